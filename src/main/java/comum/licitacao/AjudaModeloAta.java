/*
 * Shows a read-only, word-wrapped help text about the minutes model of a modalidade. The Fechar
 * button and the window's close box both dispose the window.
 */
package comum.licitacao;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

/** Help window of the minutes model editor of ModalidadeCad ("Modelo de ata" tab). */
public class AjudaModeloAta extends JDialog {

    public AjudaModeloAta() {
        setTitle("Ajuda - Modelo de ata");
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        JTextArea txtAjuda = new JTextArea(
                "O modelo de ata é o texto da ata de licitação desta modalidade.\n\n"
                + "Digite o texto na área de edição. Os botões N, I e S aplicam negrito, itálico e "
                + "sublinhado ao texto selecionado ou, sem seleção, ao texto digitado em seguida.\n\n"
                + "O modelo é gravado ao salvar a alteração de uma modalidade já cadastrada.");
        txtAjuda.setEditable(false);
        txtAjuda.setLineWrap(true);
        txtAjuda.setWrapStyleWord(true);
        txtAjuda.setRows(10);
        txtAjuda.setColumns(40);
        JButton btnFechar = new JButton("Fechar");
        btnFechar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel pnlBaixo = new JPanel();
        pnlBaixo.add(btnFechar);
        getContentPane().add(new JScrollPane(txtAjuda), BorderLayout.CENTER);
        getContentPane().add(pnlBaixo, BorderLayout.SOUTH);
        // pack sizes the window to the 10-row by 40-column text area first, so that
        // setLocationRelativeTo(null) centers the final size on screen.
        pack();
        setLocationRelativeTo(null);
    }
}
