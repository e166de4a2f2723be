/*
 * Builds a small legend panel with a "Legendas" header and one entry, "Próximo do
 * vencimento/vencido", which explains the highlight used for commissions near or past their end
 * date. The constructor first lays out the components and then centres the panel on the screen.
 * fechar detaches the panel from whatever container holds it.
 */
package comum.licitacao;

import java.awt.Dimension;

public class ComissaoLicitacaoMnu extends javax.swing.JPanel {
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel8;
    
    public ComissaoLicitacaoMnu() {
        initComponents();
        centralizar_form();
    }


    /**
     * Offsets are half the difference between the screen size and the panel's current size. On a
     * 1920x1080 screen a 200x100 panel lands at (860, 490).
     */
    private void centralizar_form() {
        Dimension dimension = getToolkit().getScreenSize();
        int x = (int) (dimension.getWidth() - getSize().getWidth()) / 2;
        int y = (int) (dimension.getHeight() - getSize().getHeight()) / 2;
        setLocation(x, y);
    }

    /**
     * Does nothing if the panel has not yet been added to a container.
     */
    public void fechar() {
        if (getParent() != null) {
            getParent().remove(this);
        }
    }

    private void initComponents() {
        jPanel2 = new javax.swing.JPanel();
        jPanel8 = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        setLayout(new java.awt.BorderLayout());

        jPanel2.setRequestFocusEnabled(false);
        jPanel8.setBackground(new java.awt.Color(230, 225, 216));
        jLabel5.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel5.setText(" Legendas");
        org.jdesktop.layout.GroupLayout jPanel8Layout = new org.jdesktop.layout.GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        // The header sits at the left edge, followed by a gap that starts at 147 and can grow.
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel8Layout.createSequentialGroup()
                .add(jLabel5)
                .addContainerGap(147, Short.MAX_VALUE))
        );
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jLabel5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );
        jLabel1.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel1.setForeground(new java.awt.Color(102, 102, 0));
        // The icon is loaded from the classpath. If the resource is missing, getResource yields
        // null and the ImageIcon constructor fails.
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/leg_3.png")));
        jLabel1.setText("Próximo do vencimento/vencido");
        jLabel1.setToolTipText("Próximo do vencimento/vencido");
        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // Both the header strip and the legend entry stretch to the full width of the panel.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel8, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
        );
        // The header and the entry are stacked top to bottom with a related gap between them. A
        // trailing gap of 61, which can grow, takes up the extra height.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(jPanel8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel1)
                .addContainerGap(61, Short.MAX_VALUE))
        );
        // Placed in the CENTER of the BorderLayout, so the content fills the whole panel.
        add(jPanel2, java.awt.BorderLayout.CENTER);
    }
}
