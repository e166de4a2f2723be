/*
 * Dialog that lists fichas whose previsão value, supplied by the caller, differs from the ficha's
 * VL_ORCADA, and lets the user correct the month-1 previsão. The static fichasDivergentes map,
 * keyed by ficha id, drives the table. preencherTabela looks up each ficha's VL_ORCADA and despesa
 * name over a connection opened in the constructor, keeps only rows with a non-zero difference and
 * totals the differences. The Atualizar Valores button runs salvar, then
 * FixacaoDespesaGeral.verificarDivergencias, then preencherTabela to rebuild the table. dispose
 * closes the connection.
 */
package comum.cadastro;

import componente.Acesso;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Color;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class DlgDivergenciasPrevisaoDespesa extends javax.swing.JDialog {
    
    private JTable tblPrincipal;
    private EddyTableModel mdlDivergencia;

    /**
     * Static, so it is shared by every instance and replaced both by the constructor and by
     * setFichasDivergentes. preencherTabela reads whichever map is held at the moment it runs.
     * Keys are ficha ids and values are previsão amounts.
     */
    private static HashMap<Integer, Double> fichasDivergentes = new HashMap<Integer, Double>();
    private Integer exercicio;
    private String id_orgao;
    /**
     * Opened once in the constructor and closed in dispose. The lookups in preencherTabela and the
     * reads, updates, commits and rollbacks in salvar all run on it.
     */
    private java.sql.Connection transacao;
    /**
     * Editor for the previsão column, which is the only column whose cells preencherTabela marks
     * as editable.
     */
    private final EddyNumericField edtValor = new EddyNumericField();
    
    /**
     * Builds no components and opens no connection. dispose still works on such an instance
     * because it checks transacao for null.
     */
    public DlgDivergenciasPrevisaoDespesa() {
        
    }
    
    /**
     * initComponents must run before iniciarTabela, which puts the table inside scrlPrevisao. The
     * map, year, órgão and connection must be set before preencherTabela, which reads all of them.
     */
    public DlgDivergenciasPrevisaoDespesa(java.awt.Frame parent, boolean modal, HashMap fichasDivergentes, Integer exercicio, String orgao, Acesso acesso) {
        super(parent, modal);
        
        initComponents();
        
        setLocationRelativeTo(parent);
        
        DlgDivergenciasPrevisaoDespesa.fichasDivergentes = fichasDivergentes;
        this.exercicio = exercicio;
        this.id_orgao = orgao;
        
        this.transacao = acesso.novaTransacao();
        
        iniciarTabela();
        preencherTabela();
        
    }
    
    @Override
    public void dispose() {
        // The window is released first and the connection closed after it. A close failure is only
        // logged.
        super.dispose();
        if (transacao != null) {
            try {
                transacao.close();
            } catch (SQLException ex) {
                Logger.getLogger(DlgDivergenciasPrevisaoDespesa.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
    
    /**
     * Builds a model with five columns: ficha, despesa name, previsão, ficha value and difference.
     * preencherTabela and salvar address cells by the indexes 0 to 4, so adding or reordering
     * columns means updating both.
     */
    private void iniciarTabela(){
        
        tblPrincipal = new JTable();
        tblPrincipal.setFont(new java.awt.Font("Dialog", 1, 11));
        tblPrincipal.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        scrlPrevisao.setViewportView(tblPrincipal);
        scrlPrevisao.createHorizontalScrollBar();
        
        mdlDivergencia = new EddyTableModel();
        
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Ficha");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.VARCHAR);
        mdlDivergencia.addColumn(c);
        
        c = new EddyTableModel.Column();
        c.setColumn("Despesa");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        mdlDivergencia.addColumn(c);
       
        c = new EddyTableModel.Column();
        c.setColumn("Valor da previsão");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        mdlDivergencia.addColumn(c);
        
        c = new EddyTableModel.Column();
        c.setColumn("Valor da ficha");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.DOUBLE);
        mdlDivergencia.addColumn(c);
        
        c = new EddyTableModel.Column();
        c.setColumn("Divergência");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.DOUBLE);
        mdlDivergencia.addColumn(c);
        
        tblPrincipal.setModel(mdlDivergencia);
        
        // One width per column, in model order. The loop indexes this array by column count, so it
        // must keep the same length as the model.
        int[] tamanhoColunas = {50,435,140,140,130};

        for(int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++){
            
            // Column 2 gets the numeric editor and keeps the table's default renderer. Every other
            // column uses EddyTableCellRenderer.
            if (i == 2) {
               
                tblPrincipal.getColumnModel().getColumn(i).setCellEditor(new DefaultCellEditor(edtValor));
                tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
                
            } else {
                tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
                tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
            }
        }
    }
    
    /**
     * For each ficha, the difference is the map's previsão minus VL_ORCADA. Example: previsão
     * 1500.00 with VL_ORCADA 1200.00 gives 300.00 in dark grey, and 1000.00 with 1200.00 gives
     * -200.00 in red. An SQLException is logged and ends the loop, and the total field is then
     * left unchanged.
     */
    private void preencherTabela(){
        mdlDivergencia.clearRows();
        Double total = 0.0;
        // The pattern 0.00 has no grouping, and its decimal separator follows the default locale,
        // giving 1234,50 or 1234.50. getDouble relies on exactly two digits after one separator.
        DecimalFormat formato = new DecimalFormat("0.00");
        try {
            for (Integer ficha : fichasDivergentes.keySet()) {
                Double vlOrcada = 0.0;
                Double diferenca = 0.0;
                String despesa = "";
                String sql = "SELECT FD.VL_ORCADA, D.NOME FROM CONTABIL_FICHA_DESPESA FD\n"
                           + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA\n"
                           + "WHERE FD.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                           + "AND FD.ID_EXERCICIO = " + exercicio + "\n"
                           + "AND FD.ID_FICHA = " + ficha;
                ResultSet rs = transacao.createStatement().executeQuery(sql);
                // When no ficha row matches, VL_ORCADA stays 0.0 and the despesa name stays empty,
                // so the whole previsão shows as divergence.
                if (rs.next()) {
                    vlOrcada = rs.getDouble(1);
                    despesa = rs.getString(2);
                }
                diferenca = (fichasDivergentes.get(ficha) - vlOrcada);
               
                // The row is added before the difference is checked, then either announced to the
                // table with fireTableRowsInserted or removed again.
                EddyTableModel.Row r = mdlDivergencia.addRow(true);
               
                r.setCellData(0, ficha);
                r.setCellData(1, despesa);
                r.setCellData(2, formato.format(fichasDivergentes.get(ficha)));
                r.setCellData(3, formato.format(vlOrcada));
                r.setCellData(4, formato.format(diferenca));
                r.getCell(2).setEditable(true);
                // A zero difference adds nothing, so the total equals the sum of the rows that
                // stay visible.
                total += diferenca;
                r.setRowForeground(diferenca < 0 ? Color.RED : Color.DARK_GRAY);
                
                // Linhas sem divergência não são exibidas
                if (diferenca != 0.0 ) {
                    mdlDivergencia.fireTableRowsInserted(mdlDivergencia.getRowIndex(r), mdlDivergencia.getRowIndex(r));
                }
                else {
                    mdlDivergencia.removeRow(r);
                }
            }
            jTxtTotal.setText(formato.format(total));
            jTxtTotal.setForeground(total < 0 ? Color.RED : Color.BLUE);
            
        } catch (SQLException ex) {
            Logger.getLogger(DlgDivergenciasPrevisaoDespesa.class.getName()).log(Level.SEVERE, null, ex);
        }
        
    }
    
    /**
     * Replaces the shared map without touching a table that is already filled. The new contents
     * appear only on the next preencherTabela call, such as the one the Atualizar Valores button
     * makes.
     */
    public static void setFichasDivergentes(HashMap<Integer, Double> divergencias) {
        fichasDivergentes = divergencias;
    }
    
    /**
     * Only rows where the orçado value equals the previsão value are touched. For these, the
     * month-1 previsão is shifted by minus the divergence. For example, month 1 at 500.00 with a
     * divergence of 200.00 becomes 300.00. Each ficha is committed separately, and any failure is
     * rolled back and logged.
     */
    private void salvar() {
        String sql = "";
        double valorPrevisto;
        for (int i = 0; i < mdlDivergencia.getRowCount(); i++) {
            // The cells are read back as text and parsed with getDouble, so they must hold two
            // digits after a single separator, as preencherTabela writes them.
            valorPrevisto = getDouble(mdlDivergencia.getCellAt(i, 2).getData().toString());
            double valorOrcado = getDouble(mdlDivergencia.getCellAt(i, 3).getData().toString());
            double diferenca   = getDouble(mdlDivergencia.getCellAt(i, 4).getData().toString());
            int fichaId = Integer.parseInt( mdlDivergencia.getCellAt(i, 0).getData().toString());
            if (valorOrcado == valorPrevisto) {
                try {
                    sql = "SELECT VALOR FROM CONTABIL_PREVISAO_DESPESA\n"
                        + "WHERE ID_EXERCICIO = " + exercicio + "\n"
                        + "AND ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                        + "AND ID_FICHA = " + fichaId + "\n"
                        + "AND MES = 1";
                    ResultSet rs = transacao.createStatement().executeQuery(sql);
                    // When the ficha has no month-1 previsão row, nothing is updated or committed
                    // for it.
                    if (rs.next()) {
                        double valorPrevistoMes1 = rs.getDouble(1);
                        valorPrevisto = valorPrevistoMes1 + (diferenca * -1);
                        sql = "UPDATE CONTABIL_PREVISAO_DESPESA\n"
                            + "SET VALOR = " + valorPrevisto + "\n"
                            + "WHERE ID_EXERCICIO = " + exercicio + "\n"
                            + "AND ID_FICHA = " + fichaId + "\n"
                            + "AND ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                            + "AND MES = 1";
                        transacao.createStatement().executeUpdate(sql);
                        transacao.commit();
                    }
                } catch (Exception ex) {
                    try {
                        transacao.rollback();
                    } catch (SQLException ex2) {
                        Logger.getLogger(DlgDivergenciasPrevisaoDespesa.class.getName()).log(Level.SEVERE, null, ex2);
                    }
                    Logger.getLogger(DlgDivergenciasPrevisaoDespesa.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }
    
    // Converte o texto formatado com duas casas decimais, qualquer que seja o separador
    private Double getDouble(String texto) {
        Double numero = null;
        
        // An empty string skips parsing and returns null.
        if (!texto.isEmpty()) {
            // Drops the separator and the two decimals, then appends a dot and those decimals.
            // Example: 1234,50 becomes 1234 + .50, parsed as 1234.5, and -200.00 becomes -200 +
            // .00.
            String aux = texto.substring(0, texto.length() - 3);
            aux += "." + texto.substring(texto.length() - 2);
            numero = Double.parseDouble(aux);
        }
        return numero;
    }
    
    /**
     * Lays out the heading, the scroll pane for the table, and a bottom row with the Atualizar
     * Valores button and the read-only total field. scrlPrevisao stays empty until iniciarTabela
     * sets its view.
     */
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        scrlPrevisao = new javax.swing.JScrollPane();
        jLabel2 = new javax.swing.JLabel();
        jTxtTotal = new javax.swing.JTextField();
        btnAtualizar = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Divergências");
        setPreferredSize(new java.awt.Dimension(949, 380));

        jLabel1.setFont(new java.awt.Font("Dialog", 1, 14));
        jLabel1.setText("Divergências entre o valor da ficha da despesa com o valor da previsão");

        jLabel2.setText("- Diferença Total:");

        jTxtTotal.setEditable(false);
        jTxtTotal.setFont(new java.awt.Font("SansSerif", 1, 12));

        btnAtualizar.setText("Atualizar Valores");
        // The handler is a MouseListener rather than an ActionListener, so it runs on mouse clicks
        // and not on keyboard activation of the button.
        btnAtualizar.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                btnAtualizarMouseClicked(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addGap(0, 408, Short.MAX_VALUE))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(btnAtualizar)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabel2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jTxtTotal, GroupLayout.PREFERRED_SIZE, 174, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(scrlPrevisao, GroupLayout.DEFAULT_SIZE, 974, Short.MAX_VALUE)
                    .addContainerGap()))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 295, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jTxtTotal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel2))
                    .addComponent(btnAtualizar, GroupLayout.Alignment.TRAILING))
                .addContainerGap())
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                    .addContainerGap(43, Short.MAX_VALUE)
                    .addComponent(scrlPrevisao, GroupLayout.PREFERRED_SIZE, 270, GroupLayout.PREFERRED_SIZE)
                    .addGap(42, 42, 42)))
        );

        pack();
    }

    /**
     * Saves first, then checks for divergences again and rebuilds the table from the shared map.
     * Only an SQLException from these last two calls is caught here; salvar logs its own failures.
     */
    private void btnAtualizarMouseClicked(java.awt.event.MouseEvent evt) {

        salvar();
        try {
            FixacaoDespesaGeral.verificarDivergencias();
            preencherTabela();
        } catch (SQLException ex) {
            Logger.getLogger(DlgDivergenciasPrevisaoDespesa.class.getName()).log(Level.SEVERE, null, ex);
        }
        
    }

    private javax.swing.JButton btnAtualizar;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JTextField jTxtTotal;
    private javax.swing.JScrollPane scrlPrevisao;

}
