/*
 * Side panel with one option checkbox under an "Opções" header strip. Each toggle of chkAno asks
 * the SubalineaP given at construction to rebuild its grid.
 */
package comum.cadastro;

import componente.Acesso;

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
 * Side panel for SubalineaP: chkAno limits the grid to the sub-items that have a revenue record
 * (CONTABIL_FICHA_RECEITA) of the órgão in the exercise.
 */
public class SubalineaMnu extends JPanel {

    /**
     * Grid panel reloaded on every toggle of chkAno.
     */
    private SubalineaP subalinea;

    public SubalineaMnu(Acesso acesso, SubalineaP subalinea, String id_orgao) {
        initComponents();
        this.subalinea = subalinea;
    }

    /**
     * Builds a beige header strip holding the bold "Opções" label, then places the checkbox below
     * it.
     */
    private void initComponents() {
        jPanel9 = new JPanel();
        jLabel6 = new JLabel();
        chkAno = new JCheckBox();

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

        chkAno.setFont(new Font("Dialog", 0, 11));
        chkAno.setText("Somente com ficha no exercício");
        chkAno.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkAnoActionPerformed(evt);
            }
        });

        // The header spans the full width. The checkbox sits below it after an unrelated-size gap,
        // with container gaps keeping it off the left edge.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, jPanel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(layout.createSequentialGroup()
                    .addContainerGap()
                    .add(chkAno)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                    .add(jPanel9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.UNRELATED)
                    .add(chkAno)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    /**
     * Reloads on checking and on unchecking alike. The checkbox state is not passed along, so any
     * code that filters by it has to read chkAno itself.
     */
    private void chkAnoActionPerformed(ActionEvent evt) {
        subalinea.preencherGrid();
    }

    /**
     * Package-private, unlike the other components, so classes in comum.cadastro can read whether
     * it is checked.
     */
    JCheckBox chkAno;
    private JLabel jLabel6;
    private JPanel jPanel9;
}
