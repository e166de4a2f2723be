/*
 * Options panel for the CodigoAplicacao grid with one "Mostrar Inativas" checkbox. Toggling it
 * rewrites the grid's sqlCondExtra and refills the grid at once, so inactive rows are included or
 * left out. The checkbox is enabled only for user names containing one of three marker strings;
 * for other users it stays disabled and the grid keeps its default clause.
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

public class CodigoAplicacaoMnu extends JPanel {
    
    private CodigoAplicacao codAplica;
    
    /**
     * codAplica is stored after initComponents, and the listener reads it only on a click, so it
     * is set by then. The check is a substring match, so a user name such as "ADMIN2" also
     * qualifies.
     */
    public CodigoAplicacaoMnu(CodigoAplicacao codAplica, Acesso acesso) {
        initComponents();
        this.codAplica = codAplica;
        if (acesso.getUsuario().contains("ADMIN") || acesso.getUsuario().contains("SUPERVISOR") || acesso.getUsuario().contains("EDDYDATA")) {
            ckInativo.setEnabled(true);
        } else {
            ckInativo.setEnabled(false);
        }
    }
    
   
    private void initComponents() {
        jPanel9 = new JPanel();
        jLabel6 = new JLabel();
        ckInativo = new JCheckBox();
        
        // Header band that holds the "Opções" label above the checkbox.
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

        ckInativo.setFont(new Font("Dialog", 0, 11));
        ckInativo.setText("Mostrar Inativas");
        // Starts disabled until the constructor checks the user.
        ckInativo.setEnabled(false);
        ckInativo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ckInativoActionPerformed(evt);
            }
        });
        
        GroupLayout layout = new GroupLayout(this);          
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, jPanel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(layout.createSequentialGroup()
                    .addContainerGap()
                        .add(ckInativo)
                .addContainerGap(64, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                    .add(jPanel9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(ckInativo)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
            
    }

    /**
     * Checked sets a blank clause, so condicoesSqlGrid keeps only NIVEL > 0. Unchecked restores
     * the active-only clause, which must match the initializer in CodigoAplicacao. preencherGrid
     * then reloads with the new condition.
     */
    private void ckInativoActionPerformed(ActionEvent evt) {                                          
        if (ckInativo.isSelected()) {
            codAplica.sqlCondExtra = " ";
        } else {
            codAplica.sqlCondExtra = " and (IS_ATIVO = 'S' or IS_ATIVO is null)";
        }
        codAplica.preencherGrid();
    }                                         


    private JCheckBox ckInativo;
    private JLabel jLabel6;
    private JPanel jPanel9;
}
