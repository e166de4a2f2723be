/*
 * Builds the side panel shown next to the material grid. It holds a colour legend that matches the
 * row colours Material paints, and a checkbox that controls whether inactive materials are listed.
 * The constructor runs initComponents first, then keeps the collaborators and sets the checkbox
 * from the Material's current flag, so the box starts in step with the grid filter. Ticking the
 * box flips that flag on the Material and reloads its grid. Material's condicoesSqlGrid adds the
 * INATIVO = 'N' restriction whenever the flag is false.
 */
package comum.cadastro;

import componente.Acesso;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class MaterialMnu extends JPanel {

    /**
     * Given by the creator. In Material it returns the selected row's first key parsed as an int,
     * or -1 when no row is selected.
     */
    private Callback callback;
    private Acesso acesso;
    /**
     * The screen whose inactive flag and grid the checkbox drives. It must not be null, since the
     * constructor reads its flag right away.
     */
    private Material material;
    private JCheckBox ckMateriaisInativos;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JPanel jPanel10;
    private JPanel jPanel2;
    private JPanel jPanel8;
    /**
     * Holds only the "Inativo" entry, so exibirLegenda hides or shows that one entry while the
     * other three legend labels stay visible.
     */
    private JPanel pnlLegenda;

    public void exibirLegenda(boolean exibir) {
        pnlLegenda.setVisible(exibir);
    }

    /**
     * Separate from componente.Callback, whose acao returns nothing; this acao returns an int id
     * so the menu can ask for the current selection.
     */
    public static abstract class Callback {

        public abstract int acao();
    }

    public MaterialMnu(Acesso acesso, Callback callback, Material material) {
        // Must come first: ckMateriaisInativos is null until initComponents creates it. The later
        // setSelected call does not fire the ActionListener, so syncing the box does not flip the
        // flag back.
        initComponents();
        this.acesso = acesso;
        this.callback = callback;
        this.material = material;
        ckMateriaisInativos.setSelected(material.isExibirInativos());
    }

    /**
     * Detaches this panel from whatever container holds it; if it was never added, nothing
     * happens.
     */
    public void fechar() {
        if (getParent() != null) {
            getParent().remove(this);
        }
    }

    private void initComponents() {

        jPanel2 = new JPanel();
        jPanel10 = new JPanel();
        pnlLegenda = new JPanel();
        jLabel4 = new JLabel();
        jPanel8 = new JPanel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        ckMateriaisInativos = new JCheckBox();
        jLabel8 = new JLabel();

        setLayout(new BorderLayout());

        jPanel2.setRequestFocusEnabled(false);
        jPanel2.addMouseListener(new MouseAdapter() {
            @Override

            public void mouseClicked(MouseEvent evt) {
                jPanel2MouseClicked(evt);
            }
        });

        jPanel10.setBackground(new Color(230, 225, 216));

        GroupLayout jPanel10Layout = new GroupLayout(jPanel10);
        jPanel10.setLayout(jPanel10Layout);

        jPanel10Layout.setHorizontalGroup(jPanel10Layout.createParallelGroup(GroupLayout.LEADING).add(0, 0, Short.MAX_VALUE));
        jPanel10Layout.setVerticalGroup(jPanel10Layout.createParallelGroup(GroupLayout.LEADING).add(0, 0, Short.MAX_VALUE));

        pnlLegenda.setOpaque(false);

        jLabel4.setFont(new Font("Dialog", 0, 11));
        // Each legend colour equals a row foreground set in Material's CalcularGrid: (153,153,0)
        // inactive only, (66,100,139) used in an RCMS, (255,0,0) used in a purchase, (0,102,51)
        // inactive and used in an RCMS.
        jLabel4.setForeground(new Color(153, 153, 0));
        jLabel4.setIcon(new ImageIcon(getClass().getResource("/img/leg_3.png")));
        jLabel4.setText("Inativo");
        jLabel4.setToolTipText("RCMS não concluído");

        GroupLayout pnlLegendaLayout = new GroupLayout(pnlLegenda);
        pnlLegenda.setLayout(pnlLegendaLayout);
        pnlLegendaLayout.setHorizontalGroup(pnlLegendaLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, pnlLegendaLayout.createSequentialGroup().addContainerGap(-1, Short.MAX_VALUE).add(jLabel4, -2, 80, -2).addContainerGap()));
        pnlLegendaLayout.setVerticalGroup(pnlLegendaLayout.createParallelGroup(GroupLayout.LEADING).add(jLabel4));

        jPanel8.setBackground(new Color(230, 225, 216));

        jLabel5.setFont(new Font("Dialog", 1, 11));
        jLabel5.setText(" Legendas");

        GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(jPanel8Layout.createParallelGroup(GroupLayout.LEADING).add(jLabel5, -1, -1, Short.MAX_VALUE));
        jPanel8Layout.setVerticalGroup(jPanel8Layout.createParallelGroup(GroupLayout.LEADING).add(jLabel5, -1, 25, Short.MAX_VALUE));

        jLabel6.setFont(new Font("Dialog", 0, 11));
        jLabel6.setForeground(new Color(66, 100, 139));
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/leg_4.png")));
        jLabel6.setText("Material Utilizado na RCMS");
        jLabel6.setToolTipText("RCMS não concluído");

        jLabel7.setFont(new Font("Dialog", 0, 11));
        jLabel7.setForeground(new Color(255, 0, 0));
        jLabel7.setIcon(new ImageIcon(getClass().getResource("/img/leg_1.png")));
        jLabel7.setText("Material Utilizado na Compra");
        jLabel7.setToolTipText("RCMS não concluído");

        ckMateriaisInativos.setFont(new Font("Dialog", 0, 11));
        ckMateriaisInativos.setText("Exibir materiais inativados");
        ckMateriaisInativos.setHorizontalAlignment(SwingConstants.RIGHT);
        ckMateriaisInativos.setName("");
        ckMateriaisInativos.addActionListener(new ActionListener() {
            @Override

            public void actionPerformed(ActionEvent evt) {
                ckMateriaisInativosActionPerformed(evt);
            }
        });

        jLabel8.setFont(new Font("Dialog", 0, 11));
        jLabel8.setForeground(new Color(0, 102, 51));
        jLabel8.setIcon(new ImageIcon(getClass().getResource("/img/leg_0.png")));
        jLabel8.setText("Inativo Utilizado na RCMS");
        jLabel8.setToolTipText("RCMS não concluído");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // Horizontally, the top strip, the legend header and the Inativo legend span the full
        // width. The three usage labels and the checkbox share one column, indented by the
        // container gap.
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel10, -1, -1, Short.MAX_VALUE).add(jPanel2Layout.createSequentialGroup().add(pnlLegenda, -2, -1, -2).addContainerGap(-1, Short.MAX_VALUE)).add(jPanel8, -1, -1, Short.MAX_VALUE).add(jPanel2Layout.createSequentialGroup().addContainerGap().add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING).add(jLabel6, -1, -1, Short.MAX_VALUE).add(jLabel7, -1, -1, Short.MAX_VALUE).add(jLabel8, -1, 179, Short.MAX_VALUE).add(jPanel2Layout.createSequentialGroup().add(ckMateriaisInativos).add(0, 0, Short.MAX_VALUE)))));
        // Vertical order from top to bottom: the coloured strip, the "Legendas" header, the
        // Inativo entry, the three usage labels, and then the checkbox at a fixed height of 22
        // with a wider gap above it.
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel2Layout.createSequentialGroup().add(jPanel10, -2, -1, -2).addPreferredGap(LayoutStyle.RELATED).add(jPanel8, -2, -1, -2).addPreferredGap(LayoutStyle.RELATED).add(pnlLegenda, -2, -1, -2).addPreferredGap(LayoutStyle.RELATED).add(jLabel6).addPreferredGap(LayoutStyle.RELATED).add(jLabel7).addPreferredGap(LayoutStyle.RELATED).add(jLabel8).addPreferredGap(LayoutStyle.UNRELATED).add(ckMateriaisInativos, -2, 22, -2).addContainerGap(13, Short.MAX_VALUE)));

        add(jPanel2, BorderLayout.CENTER);
    }

    private void jPanel2MouseClicked(MouseEvent evt) {

    }

    private void ckMateriaisInativosActionPerformed(ActionEvent evt) {
        // Flips the material's own flag; the box starts in the state of that flag (see the
        // constructor), so the two stay in step.
        material.setExibirInativos(!material.isExibirInativos());
        // Reloads the grid so the changed condition from condicoesSqlGrid applies at once. Without
        // this call, the list would keep showing the old rows until some other reload.
        material.preencherGrid();

    }

}
