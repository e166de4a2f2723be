/*
 * Side menu panel for the previous-revenue screen. Its one link label opens
 * DlgImportarReceitaAnteriorXls for the current exercise and then writes a line to the console.
 * The constructor lays out the components and sets a centred location before it stores the access
 * object and exercise, which are read only when the label is clicked. fechar detaches the panel
 * from whatever container holds it.
 */
package contabil.receita.anterior;

import componente.Acesso;

import java.awt.Dimension;

import javax.swing.JPanel;

public class ReceitaAnteriorMnu extends JPanel  {

    private int exercicio;
    private Acesso acesso;
    
    /**
     * The fields are assigned after initComponents and centralizar_form. Neither of those reads
     * them, so this order is harmless, but the click handler needs them set.
     */
    public ReceitaAnteriorMnu(Acesso acesso, int exercicio) {        
        initComponents();
        centralizar_form();
        this.exercicio = exercicio;
        this.acesso = acesso;
    }
    
    // Importa as receitas anteriores usadas quando o usuario clicar no label (importar receitas anteriores)
    private void importarReceitasAnteriores() {
        // The dialog receives the same access object and exercise as this menu. The console line
        // is printed once setVisible returns.
        DlgImportarReceitaAnteriorXls dlg = new DlgImportarReceitaAnteriorXls(acesso, exercicio);
        dlg.setVisible(true);
        System.out.println("Importar receitas anteriores para vinculação no de-para!");
    }

    private void centralizar_form() {
        Dimension dimension = getToolkit().getScreenSize();
        // The cast applies to the difference, and integer division then halves it. A new panel
        // still has a size of 0 by 0 here, so on a 1280 by 800 screen the location is 640, 400. An
        // odd width such as 1281 also gives 640.
        int x = (int) (dimension.getWidth() - getSize().getWidth()) / 2;
        int y = (int) (dimension.getHeight() - getSize().getHeight()) / 2;
        setLocation(x, y);
    }

    public void fechar() {
        // Without a parent there is nothing to detach from, so the call does nothing.
        if(getParent() != null) {
            getParent().remove(this);
        }
    }

    private void initComponents() {
        jPanel2 = new javax.swing.JPanel();
        jPanel11 = new javax.swing.JPanel();
        jLabel8 = new javax.swing.JLabel();
        labImprimir = new componente.EddyLinkLabel();
        jPanel8 = new javax.swing.JPanel();

        setLayout(new java.awt.BorderLayout());

        jPanel2.setRequestFocusEnabled(false);

        jPanel11.setBackground(new java.awt.Color(230, 225, 216));

        jLabel8.setFont(new java.awt.Font("Arial", 1, 11)); // NOI18N
        jLabel8.setText(" Opções");

        org.jdesktop.layout.GroupLayout jPanel11Layout = new org.jdesktop.layout.GroupLayout(jPanel11);
        jPanel11.setLayout(jPanel11Layout);
        jPanel11Layout.setHorizontalGroup(
            jPanel11Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel11Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel8)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel11Layout.setVerticalGroup(
            jPanel11Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jLabel8, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );

        labImprimir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/document_import.png"))); // NOI18N
        labImprimir.setText("Importar Receitas Anteriores");
        labImprimir.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        // A click anywhere on labImprimir starts the import.
        labImprimir.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labImprimirMouseClicked(evt);
            }
        });

        // An empty panel with the same background as the header, used as filler below the label.
        jPanel8.setBackground(new java.awt.Color(230, 225, 216));

        org.jdesktop.layout.GroupLayout jPanel8Layout = new org.jdesktop.layout.GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 213, Short.MAX_VALUE)
        );
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 25, Short.MAX_VALUE)
        );

        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel11, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(labImprimir, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(29, Short.MAX_VALUE))
            .add(jPanel8, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(jPanel11, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(labImprimir, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(55, 55, 55)
                .add(jPanel8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(23, Short.MAX_VALUE))
        );

        add(jPanel2, java.awt.BorderLayout.CENTER);
    }

    private void labImprimirMouseClicked(java.awt.event.MouseEvent evt) {                                         
        importarReceitasAnteriores();
    }                                        
    

    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel8;
    private componente.EddyLinkLabel labImprimir;
    
}
