/*
 * Shows a modal list of the references stored for one material and hands the row the user picks to
 * a Callback. The constructor builds the Swing form, adds the two table columns and starts buscar,
 * which runs an SQL query on a background thread and fills both the table model and a parallel
 * list of Referencia objects in the same order. Pressing OK (or F5) passes the selected entry to
 * the callback; closing the window without OK passes null instead. A running query is stopped
 * through the thread's overridden interrupt flag whenever a new search starts, OK is pressed or
 * the window closes.
 */
package comum;

import componente.HotkeyDialog;
import componente.Util;

import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Frame;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Subclasses can hook into row loading through aposLinhaSerInserida and add components to the
 * protected pnlExtra and pnlBaixo panels.
 */
public class DlgBuscaReferencia extends HotkeyDialog {
    
    /**
     * One result row: id comes from the query's first column, referencia from the second and nome
     * from the third.
     */
    public class Referencia{
        public int id;
        public String nome;
        public String referencia;
    }   
    
    /**
     * Receives the chosen Referencia, or null when nothing was selected or the dialog was closed
     * without OK.
     */
    public static abstract class Callback{
        public abstract void acao(Referencia referencia);
    }
    
    private Callback callback;
    /**
     * Set only by the OK handler; formWindowClosed reads it to decide whether to report null to
     * the callback.
     */
    private boolean ok = false;
    
    /**
     * Rows here and entries in chavesItens are appended together, so a table row index is also the
     * index of its Referencia in chavesItens.
     */
    private EddyTableModel dados = new EddyTableModel();
    protected String id_orgao;
    protected Connection transacao;
    private ArrayList chavesItens = new ArrayList(50);
    /**
     * Sent to Util.quotarStr and used as the ID_MATERIAL filter of every search.
     */
    private String materialId;
    
    private void fechar() {
        this.dispose();
    }
    
    /**
     * Must run after initComponents, because tblPrincipal only exists from then on; it replaces
     * the empty DefaultTableModel set there with the EddyTableModel.
     */
    private void iniciarTabela() {
        // Cria uma tabela de dados;
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Referência");
        c.setAlign(4);
        c.setDataType(2);
        dados.addColumn(c);
        

        c = new EddyTableModel.Column();
        c.setColumn("Nome");
        c.setAlign(2);
        c.setDataType(12);
        dados.addColumn(c);        
       
        
        tblPrincipal.setModel(dados);
        
        // One width per column, in the order the columns were added: 80 for Referência, 400 for
        // Nome.
        int[] tamanhoColunas = new int[]{80,400};
       
        // Indexes tamanhoColunas by column, so adding a column here without adding a width would
        // throw ArrayIndexOutOfBoundsException.
        for(int i=0;i< tblPrincipal.getColumnModel().getColumnCount(); i++) {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
  
    }
    
    // Permite suprimir a exibição quando a busca já fechou o diálogo
    private boolean exibir = true;

    /**
     * Showing happens only when b is true and exibir is still true; a call with false does nothing
     * here, so the dialog is closed through fechar rather than setVisible(false).
     */
    @Override
    public void setVisible(boolean b) {
        if(b && exibir)
            super.setVisible(true);
    }
    
    
    /**
     * Passes a null parent Frame to the full constructor.
     */
    public DlgBuscaReferencia(Connection transacao, String id_orgao, Callback callback, String materialId, String descricaoJanela) {
        this(null,transacao,id_orgao, callback, materialId, descricaoJanela);        
    }
    
    public DlgBuscaReferencia(Frame parent, Connection transacao, String id_orgao, Callback callback, String materialId, String descricaoJanela) {
        super(parent, true);
        this.id_orgao = id_orgao;
        this.transacao = transacao;
        // The generated components must exist before setSize, iniciarTabela and setText use them.
        initComponents();
        // Replaces the size chosen by pack at the end of initComponents.
        setSize(600,400);
        this.callback = callback;
        // Stored before buscar, which builds its SQL from this value.
        this.materialId = materialId;
        super.centralizar();
        iniciarTabela();
        lblTexto.setText(descricaoJanela);
        // Starts the query in the background and returns at once, so the constructor does not wait
        // for rows.
        buscar(false);
    }
    
    /**
     * Called on the search thread once per row, after its Referencia has been added to chavesItens
     * and before the table is told about the row; empty by default.
     */
    protected void aposLinhaSerInserida(EddyTableModel.Row linha, Referencia referencia) {
        
     
    }
    
    /**
     * The search thread currently running, or null when none is running or the last one finished
     * without being interrupted.
     */
    private Thread thread = null;

    private void buscar() {
        buscar(false);
    }
    
    /**
     * With selecionarPrimeiroEFechar false the query runs on a new thread; with true it runs on
     * the caller's thread, so the outcome is known when this method returns.
     */
    private void buscar(final boolean selecionarPrimeiroEFechar) {
        
        final String sql = 
            "select r.ID, r.REFERENCIA, r.NOME from ESTOQUE_MATERIAL_REFERENCIA r\n" +
            "where r.ID_MATERIAL = "+Util.quotarStr(materialId)+"\n" +
            "order by r.NOME";
        
        // Only raises the previous thread's interrompido flag, which its loop checks before
        // reading each row; the old thread keeps running until that check.
        if(thread != null) {
            thread.interrupt();
            thread = null;
        }
        
        final String sql_ = sql;
        final boolean selecionarPrimeiroEFechar_ = selecionarPrimeiroEFechar;
        
        // Anonymous Thread that carries its own stop flag instead of using the standard interrupt
        // mechanism.
        thread = new Thread() {
            
            private boolean interrompido = false;
            
            @Override
            public void interrupt() {
                // Does not call super.interrupt, so a thread blocked inside the JDBC call is not
                // woken; it stops only at the next loop check.
                interrompido = true;
            }

            @Override
            public void run() {
                
                // Both collections are cleared together so row indexes and chavesItens indexes
                // stay aligned for the new result.
                dados.clearRows(true);
                chavesItens.clear();

                ResultSet qry = null;
                
                try {
                    
                    qry = transacao.createStatement().executeQuery(sql_);
                    
                    int idx = 0;
                    int count = 0;
                    
                    // The flag is tested before qry.next(), so an interrupted search stops without
                    // reading another row.
                    while(!interrompido && qry.next()) {
                        
                        count++;
                        
                        // In auto-select mode a second row means the choice is ambiguous: a normal
                        // background search is started in its place and this run returns, closing
                        // its statement in finally. Example: two rows found, so at the second row
                        // idx is 1 and the full list is loaded for the user.
                        if(selecionarPrimeiroEFechar_ && idx > 0) {
                            buscar(false);
                            return;
                        }
                        
                        // Cria uma linha em branco...
                        EddyTableModel.Row r = dados.addRow(false);
                        
                        // Preenche a linha...
                        r.setCellData(0, qry.getString(2));
                        r.setCellData(1, qry.getString(3));                        

                        // Built from the same row values as the cells, so the object returned by
                        // OK matches what the user saw.
                        Referencia f = new Referencia();
                        f.id = qry.getInt(1);
                        f.nome = qry.getString(3);
                        f.referencia = qry.getString(2);
                        chavesItens.add(f);
                        // The insert event that follows passes idx as both bounds and then
                        // advances it; for the first row it fires (0,0) and leaves idx at 1.
                        aposLinhaSerInserida(r, f);
                        
                        // Atualiza tabela incondicionalmente
                        dados.fireTableRowsInserted(idx,idx++);                        

                    }
                    
                    
                    // Auto-select with exactly one row: exibir is cleared before closing so a
                    // later setVisible(true) does not show the disposed dialog.
                    if(selecionarPrimeiroEFechar_ && chavesItens.size() == 1) {
                        exibir = false;
                        callback.acao((Referencia) chavesItens.get(0));
                        fechar();
                    }
                    
                    // Auto-select with no rows closes the dialog without calling the callback
                    // here.
                    if(selecionarPrimeiroEFechar_ && chavesItens.size() < 1) {
                        exibir = false;
                        fechar();
                    }
                    
                    // Leaves the field alone when this run was interrupted, since by then it may
                    // already hold a newer search thread.
                    if(!interrompido)
                        thread = null;
                    
                } catch (Exception e) {
                    // SQL and other errors are rethrown unchecked: to the caller in auto-select
                    // mode, otherwise out of the background thread's run.
                    throw new RuntimeException(e);
                } finally {
                    // Closing the statement that produced qry also closes qry, on both the normal
                    // and the exception path.
                    try {
                        if (qry != null)
                            qry.getStatement().close();
                    } catch (SQLException ex) {
                        ex.printStackTrace();
                    }
                }
                
            } // fim do run;
            
        }; // Fim thread;
        
        // run() executes the body directly on this thread, while start() creates a new one.
        if(selecionarPrimeiroEFechar)
            thread.run();
        else
            thread.start();
        
    }

    
    /**
     * Makes the F5 hotkey act exactly like the OK button, whose text shows F5.
     */
    @Override
    protected void eventoF5() {
        btnOkActionPerformed(null);
    }
    
    
    
    
    
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new JPanel();
        pnlCentro = new JPanel();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        jScrollPane1 = new JScrollPane();
        tblPrincipal = new JTable();
        pnlBaixo = new JPanel();
        btnOk = new JButton();
        jSeparator3 = new JSeparator();
        jPanel2 = new JPanel();
        lblTexto = new JLabel();
        jLabel6 = new JLabel();
        pnlExtra = new JPanel();

        // Closing the window disposes it, which fires windowClosed and so reaches
        // formWindowClosed.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Busca");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowActivated(java.awt.event.WindowEvent evt) {
                formWindowActivated(evt);
            }
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
        });
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
                formComponentShown(evt);
            }
        });
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });

        jPanel1.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
                jPanel1ComponentShown(evt);
            }
        });

        jPanel1.setLayout(new java.awt.BorderLayout());

        pnlCentro.setBackground(new java.awt.Color(255, 255, 255));
        pnlCentro.setLayout(new java.awt.BorderLayout());

        pnlCorpo.setBackground(new java.awt.Color(250, 250, 250));
        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));
        tblPrincipal.setFont(new java.awt.Font("Dialog", 0, 11));
        // Temporary empty model; iniciarTabela replaces it after initComponents returns.
        tblPrincipal.setModel(new DefaultTableModel(new Object [][] {

            },
            new String [] {

            }
        ));
        jScrollPane1.setViewportView(tblPrincipal);

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(2, jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 507, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 483, Short.MAX_VALUE)
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 164, Short.MAX_VALUE)
                .addContainerGap())
        );
        pnlCentro.add(pnlCorpo, java.awt.BorderLayout.CENTER);

        jPanel1.add(pnlCentro, java.awt.BorderLayout.CENTER);

        pnlBaixo.setBackground(new java.awt.Color(237, 237, 237));
        btnOk.setBackground(new java.awt.Color(250, 250, 250));
        btnOk.setFont(new java.awt.Font("Dialog", 0, 11));
        btnOk.setIcon(new ImageIcon(getClass().getResource("/img/action_check.png")));
        btnOk.setMnemonic('O');
        btnOk.setText("F5 - Ok");
        btnOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOkActionPerformed(evt);
            }
        });

        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));
        org.jdesktop.layout.GroupLayout pnlBaixoLayout = new org.jdesktop.layout.GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(2, pnlBaixoLayout.createSequentialGroup()
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(btnOk, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 95, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 507, Short.MAX_VALUE)
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(2, pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(btnOk)
                .addContainerGap())
        );
        jPanel1.add(pnlBaixo, java.awt.BorderLayout.PAGE_END);

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));
        jPanel2.setPreferredSize(new java.awt.Dimension(100, 65));
        lblTexto.setFont(new java.awt.Font("Dialog", 1, 14));
        lblTexto.setText("Descrição Técnica");
        // The lupa icon sits at the right of the header, next to lblTexto and pnlExtra.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/eddydata/img/lupa_47.png")));
        // Non-opaque so the header's white background shows behind whatever a subclass adds to
        // this panel.
        pnlExtra.setOpaque(false);
        pnlExtra.setLayout(new java.awt.BorderLayout());

        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(lblTexto)
                    .add(pnlExtra, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 424, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 59, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 65, Short.MAX_VALUE)
            .add(jPanel2Layout.createSequentialGroup()
                .add(23, 23, 23)
                .add(lblTexto)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlExtra, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 15, Short.MAX_VALUE)
                .add(2, 2, 2))
        );
        jPanel1.add(jPanel2, java.awt.BorderLayout.NORTH);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        // Computes a packed size that the constructor then overrides with setSize(600,400).
        pack();
    }//GEN-END:initComponents

    private void formComponentShown(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentShown
    }//GEN-LAST:event_formComponentShown

    private void jPanel1ComponentShown(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_jPanel1ComponentShown
        
    }//GEN-LAST:event_jPanel1ComponentShown

    private void formFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_formFocusGained
     
    }//GEN-LAST:event_formFocusGained

    /**
     * Reports null to the callback unless OK was pressed, then stops any running search.
     */
    private void formWindowClosed(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosed
        if(callback != null && !ok)
            callback.acao(null);
        if(thread != null) {
            thread.interrupt();
            thread = null;
        }
    }//GEN-LAST:event_formWindowClosed

    private void formWindowActivated(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowActivated
    }//GEN-LAST:event_formWindowActivated

    /**
     * The selected table row is used directly as the index into chavesItens; with no selection the
     * callback receives null.
     */
    private void btnOkActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnOkActionPerformed
        if(callback != null) {
            if(tblPrincipal.getSelectedRow() != -1) {
                callback.acao((Referencia) chavesItens.get(tblPrincipal.getSelectedRow()));
            } else {
                callback.acao(null);
            }
        }
        // Set before fechar, because fechar disposes the dialog and formWindowClosed then checks
        // ok to avoid calling the callback with null.
        ok = true;
        // Stops a search that is still loading rows before the dialog is disposed.
        if(thread != null) {
            thread.interrupt();
            thread = null;
        }
        fechar();
    }//GEN-LAST:event_btnOkActionPerformed
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnOk;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel lblTexto;
    /**
     * Protected, like pnlExtra, so subclasses can add components to the bottom bar.
     */
    protected JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlCorpo;
    protected JPanel pnlExtra;
    private JTable tblPrincipal;
    // End of variables declaration//GEN-END:variables
    
    
}
