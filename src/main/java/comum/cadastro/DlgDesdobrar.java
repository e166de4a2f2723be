/*
 * Modal dialog that moves liquidations from one ID_APLICACAO13 value to another, starting at a
 * chosen month. The caller passes the access object, the old and new ids, the exercise year, a
 * flag that picks the TIPO_DESPESA pair, and an ID_DESPESA code. The constructor builds the form,
 * sizes and centres it, then stores these values. Pressing Atualizar or F6 runs ok(), which reads
 * the matching empenhos, issues one UPDATE per result row and then closes the dialog. Cancelar or
 * F5 only disposes it.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.ResultSet;

import javax.swing.AbstractAction;

import org.jdesktop.layout.GroupLayout;

public class DlgDesdobrar extends componente.HotkeyDialog  {
    
    private javax.swing.ButtonGroup GroupOpcao;
    private javax.swing.ButtonGroup GroupOrdem;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnVisualizar;
    private javax.swing.ButtonGroup buttonGroup;
    private javax.swing.JComboBox comboMes;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JLabel labSubTitulo;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JPanel pnlCorpo;
        
    /**
     * Builds a BorderLayout with three regions: the grey header with the title texts at the top,
     * the Atualizar and Cancelar buttons under a separator at the bottom, and the white body
     * holding the month combo in the centre. pack() sizes the result, but centralizar_form later
     * replaces that size.
     */
    private void initComponents() {

        buttonGroup = new javax.swing.ButtonGroup();
        GroupOrdem = new javax.swing.ButtonGroup();
        GroupOpcao = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        labTitulo = new javax.swing.JLabel();
        labSubTitulo = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        btnCancelar = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        btnVisualizar = new javax.swing.JButton();
        pnlCorpo = new javax.swing.JPanel();
        jSeparator1 = new javax.swing.JSeparator();
        jLabel1 = new javax.swing.JLabel();
        comboMes = new javax.swing.JComboBox();


        // Closing from the window frame disposes the dialog, the same end state that fechar
        // reaches.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        

        jPanel1.setBackground(new java.awt.Color(237, 237, 237));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));
        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        labTitulo.setText("ATUALIZAR LIQUIDAÇÃO");

        labSubTitulo.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        labSubTitulo.setText("Selecione a referência para atualizar as liquidações");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(labSubTitulo))
                .addContainerGap(73, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(labTitulo)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labSubTitulo)
                .addContainerGap(15, Short.MAX_VALUE))
        );

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setBackground(new java.awt.Color(255, 255, 255));
        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        btnVisualizar.setBackground(new java.awt.Color(255, 255, 255));
        btnVisualizar.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F6 - Atualizar");
        btnVisualizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(176, Short.MAX_VALUE)
                .add(btnVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        jLabel1.setText("Referência");

        comboMes.setBackground(new java.awt.Color(250, 250, 250));
        comboMes.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        // The months run from January to December, so ok() can turn the selected index into a
        // month number by adding one. Reordering or inserting entries would change the month used
        // in the UPDATE filter.
        comboMes.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "JANEIRO", "FEVEREIRO", "MARÇO", "ABRIL", "MAIO", "JUNHO", "JULHO", "AGOSTO", "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO" }));

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator1, GroupLayout.DEFAULT_SIZE, 410, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel1)
                    .add(comboMes, GroupLayout.PREFERRED_SIZE, 153, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(247, Short.MAX_VALUE))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .add(30, 30, 30)
                .add(jLabel1)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(comboMes, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(24, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        pack();
    }

    private void btnVisualizarActionPerformed(ActionEvent evt) {
       ok();
    }                                              

    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }                                               

    /**
     * Overrides of the base dialog's F5 and F6 hooks, sent to the same fechar and ok that the
     * Cancelar and Atualizar buttons use, so the keyboard and the mouse take one path.
     */
    @Override
    protected void eventoF5(){
        fechar();
    }

    @Override
    protected void eventoF6(){
        ok();
    }
    
    
     private class EventoF3 extends AbstractAction {

        @Override
        public void actionPerformed(java.awt.event.ActionEvent evt) {
           
        }
    }
    
    private class EventoF4 extends AbstractAction {

        @Override
        public void actionPerformed(java.awt.event.ActionEvent evt) {
           
        }
    }
    
    /**
     * Same close path as eventoF5 and the Cancelar button, wrapped as a Swing Action.
     */
    private class EventoF5 extends AbstractAction {
        
        @Override
        public void actionPerformed(ActionEvent evt) {
            fechar();
        }
    }
    
    /**
     * Same update path as eventoF6 and the Atualizar button, wrapped as a Swing Action.
     */
    private class EventoF6 extends AbstractAction {

        @Override
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            ok();
        }
    }
    
    private class EventoF12 extends AbstractAction {

        @Override
        public void actionPerformed(java.awt.event.ActionEvent evt) {

        }
    }
    
    private EventoF3 evF3 = new EventoF3();
    private EventoF4 evF4 = new EventoF4();
    private EventoF5 evF5 = new EventoF5();
    private EventoF6 evF6 = new EventoF6();
    private EventoF12 evF12 = new EventoF12();
    
    private Acesso acesso;
    /**
     * novo_id is the ID_APLICACAO13 written into the liquidations. id_antigo is the value they
     * must hold now; it is used both to find the empenhos and to limit the UPDATE.
     */
    private int novo_id;
    private int id_antigo;
    /**
     * Compared with the year extracted from the liquidation DATA, so it holds a calendar year
     * number.
     */
    private int id_exercicio;
    /**
     * Picks the TIPO_DESPESA pair: true matches 'EMR' and 'SER', false matches 'EMO' and 'SEO'.
     */
    private boolean resto;
    /**
     * Compared with CONTABIL_DESPESA.ID_DESPESA after passing through Util.quotarStr.
     */
    private String desdobramento;
    
    /**
     * Only calls the base constructor: it builds no components and leaves acesso null. The
     * six-argument constructor chains here and then builds the form.
     */
    public DlgDesdobrar(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }
    
    /**
     * Chains with no owner and modal set to true, then builds and positions the form before it
     * stores the parameters. ok() reads the stored fields only when it is triggered, so they need
     * to be set only before the dialog is shown.
     */
    public DlgDesdobrar(Acesso acesso, int novo_id, int id_antigo, int id_exercicio, boolean resto, String desdobramento) { 
        this(null,true);
        initComponents();
        centralizar_form();
        this.acesso = acesso;
        this.novo_id = novo_id;
        this.id_antigo = id_antigo;
        this.id_exercicio = id_exercicio;
        this.resto = resto;
        this.desdobramento = desdobramento;
    }

    private void fechar() {
        dispose();
    }
    
    private void centralizar_form() {
        // This fixed size replaces the one that pack() chose in initComponents, so the centring
        // below works with 410 by 317.
        this.setSize(410, 317);
        Dimension dimension = getToolkit().getScreenSize();
        // The difference is cast to int before the division, so the result is truncated. Example:
        // on a 1366 by 768 screen, x = (1366 - 410) / 2 = 478 and y = (768 - 317) / 2 = 225.
        int x = (int) (dimension.getWidth() - this.getSize().getWidth()) / 2;
        int y = (int) (dimension.getHeight() - this.getSize().getHeight()) / 2;
        setLocation(x, y);
    }
    
    private void ok() {
        try {
            // This new connection serves only the SELECT and is closed in the finally block. Each
            // UPDATE goes through acesso.executarSQL instead, which reports failure by returning
            // false, with the text in acesso.getUltimaMensagem().
            Connection c = acesso.novaTransacao();
            // Example: MARÇO is at index 2, so mes becomes 3.
            int mes = comboMes.getSelectedIndex() + 1;
            String despesa = (resto ? "'EMR', 'SER'" : "'EMO', 'SEO'");
            try {
                // Finds the empenhos that have a liquidation tagged with id_antigo, whose
                // sub-element despesa has the given ID_DESPESA and whose TIPO_DESPESA is in the
                // chosen pair. The join yields one row per matching liquidation, so an empenho can
                // appear more than once.
                String sql = "SELECT E.ID_REGEMPENHO FROM CONTABIL_EMPENHO E \n" +
                             "INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO \n" +
                             "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO \n" +
                             "WHERE L.ID_APLICACAO13 = " + id_antigo + "\n" +
                             "AND D.ID_DESPESA = " + Util.quotarStr(desdobramento) + "\n" +
                             "AND E.TIPO_DESPESA IN (" + despesa + ")";
                
                ResultSet rs = c.createStatement().executeQuery(sql);
                while (rs.next()) {
                    // Moves only this empenho's liquidations that still carry id_antigo and are
                    // dated in id_exercicio, in month mes or later, with a year after 2012. The <>
                    // novo_id test means nothing changes when novo_id equals id_antigo. Example:
                    // mes 3 with id_exercicio 2014 moves liquidations dated March to December
                    // 2014.
                    sql = "update CONTABIL_LIQUIDACAO set ID_APLICACAO13 = " + novo_id + " where ID_APLICACAO13 <> " + novo_id + " and extract(month from DATA) >= " + mes + " and extract(year from DATA) > 2012 " +
                            " and extract(year from DATA) = " + id_exercicio + " and ID_APLICACAO13 = " + id_antigo + " and ID_REGEMPENHO = " + rs.getInt("ID_REGEMPENHO");
                    // A failed update is reported and the loop goes on with the next row. The
                    // information message below follows the loop either way.
                    if (!acesso.executarSQL(sql)) {
                        Util.erro("Falha ao atualizar liquidacao.", acesso.getUltimaMensagem());
                    }
                }
                Util.mensagemInformacao("Liquidações foram atualizadas!");
            } finally {
                c.close();
            }
        } catch (Exception ex) {
            Util.erro("Falha ao filtrar empenhos.", ex);
        }
        fechar();
    }
    
}
