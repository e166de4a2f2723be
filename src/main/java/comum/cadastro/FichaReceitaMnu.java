/*
 * Side panel with one check box that switches FichaReceita's grid between active records only and
 * all records. The handler writes the filter text directly into FichaReceita's sqlCondExtra and
 * then runs the callback. That callback must be set through setCallback for the change to reach
 * the grid.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Side panel for FichaReceita: shows or hides the inactive records. After a change it runs the
 * callback set by FichaReceita, which brings the grid back and reloads it.
 */
public class FichaReceitaMnu extends JPanel {

    /**
     * The screen whose filter field this panel writes.
     */
    private FichaReceita fichaReceita;
    /**
     * Null until setCallback is called; without it the filter changes but nothing reloads.
     */
    private Callback callback;

    /**
     * Of the arguments, only the FichaReceita is kept.
     */
    public FichaReceitaMnu(Acesso acesso, Callback callbackTela, FichaReceita fichaReceita, int id_exercicio, String orgao) {
        initComponents();
        this.fichaReceita = fichaReceita;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private void initComponents() {
        jPanel9 = new JPanel();
        jLabel6 = new JLabel();
        chkInativo = new JCheckBox();

        jPanel9.setBackground(new Color(230, 225, 216));

        jLabel6.setFont(new Font("Dialog", 1, 11));
        jLabel6.setText("Opções");

        GroupLayout jPanel9Layout = new GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel9Layout.createSequentialGroup()
                .add(jLabel6)
                .addContainerGap(131, Short.MAX_VALUE))
        );
        jPanel9Layout.setVerticalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jLabel6, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );

        chkInativo.setFont(new Font("Dialog", 0, 11));
        chkInativo.setText("Mostrar Inativas");
        chkInativo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkInativoActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, jPanel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(layout.createSequentialGroup()
                    .addContainerGap()
                    .add(chkInativo)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                    .add(jPanel9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.UNRELATED)
                    .add(chkInativo)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    /** The unchecked text is FichaReceita's initial sqlCondExtra. */
    private void chkInativoActionPerformed(ActionEvent evt) {
        if (chkInativo.isSelected()) {
            // Checked: a single space, so no condition is added and inactive records also show.
            fichaReceita.sqlCondExtra = " ";
        } else {
            // Unchecked: only records with IS_ATIVO 'S' or null, so a record that was never marked
            // counts as active.
            fichaReceita.sqlCondExtra = " and (F.IS_ATIVO = 'S' or F.IS_ATIVO is null)";
        }
        // The callback is what applies the new filter to the grid.
        if (callback != null) {
            callback.acao();
        }
    }

    private JCheckBox chkInativo;
    private JLabel jLabel6;
    private JPanel jPanel9;
}
