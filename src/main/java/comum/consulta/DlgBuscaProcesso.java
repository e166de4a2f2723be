/*
 * Builds the table and search box, runs one search right away, and reruns it whenever Enter is
 * pressed in the box or Buscar is clicked. Each run empties both the table model and the processos
 * list and refills them in the same result loop, which keeps row indexes and list indexes aligned.
 * OK, F5 and closing the window all end in responder. Its respondido flag lets only the first
 * answer reach the callback, so a pick followed by dispose and its window-closed event still makes
 * at most one call.
 */
package comum.consulta;

import componente.HotkeyDialog;
import componente.Util;

import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Modal search over the licitação processes (LICITACAO_PROCESSO) of one órgão and exercício. The
 * chosen process is handed to the Callback, which gets null when the dialog closes without a pick.
 */
public class DlgBuscaProcesso extends HotkeyDialog {

    /** One row of the result, kept in processos at the same index as its row in the table. */
    public static class Processo {

        private String processo;
        private String id_processo;
        /**
         * Read with ResultSet.getInt, so a NULL ID_MODALIDADE is stored as 0, not null.
         */
        private Integer id_modalidade;

        public String getProcesso() {
            return processo;
        }

        public String getId_processo() {
            return id_processo;
        }

        public Integer getId_modalidade() {
            return id_modalidade;
        }
    }

    /** Receives the chosen process, or null, once. */
    public static abstract class Callback {

        public abstract void acao(Processo processo);
    }

    /**
     * The dialog only prepares statements on this connection; it never commits or closes it.
     */
    private final Connection transacao;
    private final Callback callback;
    private final int id_exercicio;
    private final String id_orgao;
    private final EddyTableModel dados = new EddyTableModel();
    /**
     * Rebuilt together with dados on every search; btnOkActionPerformed indexes it by the selected
     * table row.
     */
    private final List<Processo> processos = new ArrayList<Processo>();
    /** Set once the callback has had its answer, so closing the window sends no second null. */
    private boolean respondido = false;

    /**
     * Lists the processes at once. When the exercício has none, the callback gets null here, before
     * the caller shows the dialog.
     */
    public DlgBuscaProcesso(Connection transacao, Callback callback, int id_exercicio, String id_orgao) {
        super(null, true);
        this.transacao = transacao;
        this.callback = callback;
        this.id_exercicio = id_exercicio;
        this.id_orgao = id_orgao;
        // initComponents must run before buscar: the search reads txtBusca and writes into the
        // columns that initComponents adds to dados.
        initComponents();
        // Replaces the size chosen by pack inside initComponents.
        setSize(600, 400);
        centralizar();
        // txtBusca is still empty here, so this first search lists every process of the órgão and
        // exercício.
        buscar();
        if (processos.isEmpty()) {
            Util.mensagemAlerta("Nenhum processo cadastrado no exercício " + id_exercicio);
            responder(null);
            dispose();
        }
    }

    /** Fills the table with the processes whose number starts with the text typed. */
    private void buscar() {
        // Both lists are emptied first, so a search with no match leaves an empty table and no
        // stale entries for OK to pick.
        dados.clearRows(false);
        processos.clear();
        try {
            // STARTING WITH is a prefix match. COALESCE turns a NULL PROCESSO into an empty
            // string, which only an empty search text matches, so such rows appear only in the
            // unfiltered list. ORDER BY fixes the order that row indexes follow, and the LEFT JOIN
            // keeps processes with no matching modalidade, whose NOME is then null.
            PreparedStatement ps = transacao.prepareStatement("SELECT P.PROCESSO, P.ID_PROCESSO, P.ID_MODALIDADE, M.NOME \n"
                    + "FROM LICITACAO_PROCESSO P \n"
                    + "    LEFT JOIN LICITACAO_MODALIDADE M ON M.ID_MODALIDADE = P.ID_MODALIDADE \n"
                    + "WHERE P.ID_ORGAO = ? AND P.ID_EXERCICIO = ? AND COALESCE(P.PROCESSO, '') STARTING WITH ? \n"
                    + "ORDER BY P.PROCESSO, P.ID_PROCESSO");
            try {
                ps.setString(1, id_orgao);
                ps.setInt(2, id_exercicio);
                // Surrounding spaces are dropped, so "  12 " searches for numbers starting with
                // "12".
                ps.setString(3, txtBusca.getText().trim());
                ResultSet rs = ps.executeQuery();
                while (rs.next()) {
                    Processo p = new Processo();
                    p.processo = rs.getString(1);
                    p.id_processo = rs.getString(2);
                    p.id_modalidade = rs.getInt(3);
                    processos.add(p);
                    // The Processo and its table row are added in the same iteration, which keeps
                    // both at the same index.
                    EddyTableModel.Row r = dados.addRow(false);
                    r.setCellData(0, p.processo);
                    // The cell shows ID_PROCESSO through Util.mascarar with the ####/#### mask,
                    // while the Processo keeps the raw value.
                    r.setCellData(1, Util.mascarar("####/####", p.id_processo));
                    // Reads as id, dash, name: id 3 with NOME N gives "3 - N".
                    r.setCellData(2, p.id_modalidade + " - " + rs.getString(4));
                }
            } finally {
                // The statement is released even when a read fails partway; rows already added
                // stay in both lists.
                ps.close();
            }
        } catch (SQLException e) {
            // Failures surface as unchecked exceptions. From the constructor, this means no dialog
            // is returned; from Enter or Buscar, the table misses its final refresh.
            throw new RuntimeException(e);
        }
        dados.fireTableDataChanged();
    }

    /**
     * Delivers p to the callback at most once. A null callback still sets respondido, so later
     * answers are dropped either way.
     */
    private void responder(Processo p) {
        if (!respondido) {
            respondido = true;
            if (callback != null) {
                callback.acao(p);
            }
        }
    }

    /** F5 works as the OK button. */
    @Override
    protected void eventoF5() {
        btnOkActionPerformed();
    }

    /** The selected row's process, or null with no row selected; then the dialog closes. */
    private void btnOkActionPerformed() {
        // getSelectedRow gives -1 with nothing selected, which answers null; otherwise the row
        // index picks the matching Processo.
        int linha = tblPrincipal.getSelectedRow();
        // responder runs before dispose, so the flag is already set when the window-closed handler
        // calls responder(null).
        responder(linha == -1 ? null : processos.get(linha));
        dispose();
    }

    private void initComponents() {
        JPanel pnlTopo = new JPanel();
        JLabel lblTexto = new JLabel();
        JLabel lblLupa = new JLabel();
        JPanel pnlCorpo = new JPanel();
        JLabel lblBusca = new JLabel();
        txtBusca = new JTextField();
        JButton btnBuscar = new JButton();
        tblPrincipal = new JTable();
        JScrollPane scroll = new JScrollPane(tblPrincipal);
        JPanel pnlBaixo = new JPanel();
        JButton btnOk = new JButton();

        // The frame's close box disposes the dialog, which fires windowClosed and answers null
        // unless an answer has already gone out.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Busca");
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent evt) {
                responder(null);
            }
        });

        pnlTopo.setBackground(Color.WHITE);
        pnlTopo.setLayout(new BorderLayout());
        lblTexto.setFont(new Font("Bitstream Vera Sans", 1, 12));
        lblTexto.setText("  Busca por processo");
        lblLupa.setIcon(new ImageIcon(getClass().getResource("/eddydata/img/lupa_47.png")));
        pnlTopo.add(lblTexto, BorderLayout.CENTER);
        pnlTopo.add(lblLupa, BorderLayout.EAST);

        lblBusca.setFont(new Font("Bitstream Vera Sans", 0, 11));
        lblBusca.setText("Processo:");
        txtBusca.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                // Enter reruns the search with the current text, just like the Buscar button.
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    buscar();
                }
            }
        });
        btnBuscar.setFont(new Font("Dialog", 0, 11));
        btnBuscar.setText("Buscar");
        btnBuscar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buscar();
            }
        });

        // Three titles and three widths, matched by index. The width loop runs after setModel, so
        // the column model already holds one column per title, 120 + 120 + 300 = 540 pixels
        // preferred.
        String[] titulos = {"Processo", "Licitação", "Modalidade"};
        int[] tamanhoColunas = {120, 120, 300};
        for (String titulo : titulos) {
            EddyTableModel.Column c = new EddyTableModel.Column();
            c.setColumn(titulo);
            c.setAlign(SwingConstants.LEFT);
            c.setDataType(Types.VARCHAR);
            dados.addColumn(c);
        }
        tblPrincipal.setModel(dados);
        for (int i = 0; i < tamanhoColunas.length; i++) {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // The search row keeps txtBusca at 143 pixels, while the scroll pane takes the remaining
        // width and height as the dialog grows.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(lblBusca)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtBusca, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(btnBuscar))
                    .add(scroll, GroupLayout.DEFAULT_SIZE, 560, Short.MAX_VALUE))
                .addContainerGap()
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblBusca)
                    .add(txtBusca, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(btnBuscar))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(scroll, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                .addContainerGap()
        );

        btnOk.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnOk.setMnemonic('O');
        // The label advertises F5, which eventoF5 routes to the same handler as this button.
        btnOk.setText("F5 - Ok");
        btnOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOkActionPerformed();
            }
        });
        pnlBaixo.setLayout(new FlowLayout(FlowLayout.RIGHT));
        pnlBaixo.add(btnOk);

        getContentPane().add(pnlTopo, BorderLayout.NORTH);
        getContentPane().add(pnlCorpo, BorderLayout.CENTER);
        getContentPane().add(pnlBaixo, BorderLayout.SOUTH);
        pack();
    }

    private JTable tblPrincipal;
    private JTextField txtBusca;
}
