/*
 * Shows a ListModel in a single-selection dialog and reports the user's choice to the Callback,
 * then disposes the dialog. A double click on an item, the Ok button or Enter (the default button)
 * pass the selected index. Cancel and the window's close button pass -1.
 */
package eddydata.modelo.janela;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

/**
 * Dialogo para escolher um item de uma lista. O callback recebe o indice escolhido (duplo
 * clique ou "Ok"), ou -1 quando o dialogo e fechado sem escolha.
 */
public class DlgLista extends JDialog {

    public interface Callback {

        void acao(int indice);
    }

    private final JList lista;
    private final Callback callback;

    public DlgLista(Frame owner, boolean modal, ListModel model, Callback callback, String titulo) {
        super(owner, titulo, modal);
        this.callback = callback;
        lista = new JList(model);
        lista.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lista.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A double click can land where no item is selected; that case is ignored rather
                // than reported as -1.
                if (e.getClickCount() == 2 && lista.getSelectedIndex() != -1) {
                    responder(lista.getSelectedIndex());
                }
            }
        });
        JButton btnOk = new JButton("Ok");
        btnOk.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // With nothing selected, getSelectedIndex() gives -1, so Ok then reports the same
                // as Cancel.
                responder(lista.getSelectedIndex());
            }
        });
        JButton btnCancelar = new JButton("Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                responder(-1);
            }
        });
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                responder(-1);
            }
        });
        // Closing is left to the windowClosing listener, so the window only goes away through
        // responder, after the callback has run.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btnOk);
        botoes.add(btnCancelar);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(lista), BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        // Enter anywhere in the dialog presses Ok.
        getRootPane().setDefaultButton(btnOk);
        setSize(400, 300);
        setLocationRelativeTo(owner);
    }

    /**
     * The callback runs before dispose(), so it still sees the dialog open.
     */
    private void responder(int indice) {
        callback.acao(indice);
        dispose();
    }
}
