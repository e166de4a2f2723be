/*
 * Swing panel that lists, inserts, edits and deletes budget reservations (CONTABIL_RESERVA rows)
 * for one expense ficha chosen in a combo, within a fixed órgão and exercício. The constructor
 * builds the layout, fills the ficha combo, configures the grid columns and editors, loads the
 * reservations and shows the ficha's available balance. Grid rows and the chaveValor vector hold,
 * at the same index, a reservation's displayed data and its ID_RESERVA key, and every insert, save
 * and delete keeps the two aligned. A statusGrid state drives the buttons and the F-key shortcuts.
 * inserir or alterar put one row (posicaoEdicao) into editing, then salvar validates it, checks
 * the balance and writes SQL, or cancelar discards or restores it.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.HotkeyPanel;
import componente.Util;

import comum.DlgProvisionamento;
import comum.Funcao;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.CorTabela;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.sql.Types;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

public class ReservaDotacao extends HotkeyPanel {
    /**
     * The SELECT column order is the grid column order: the 11 columns created in iniciarTabela
     * match the first 11 selected columns by position, and preencherTabela and salvar read cells
     * by these indexes. ID_RESERVA, the twelfth column, is the one named in chave.
     */
    private String grid_sql = "SELECT R.DATA, R.ATIVO, R.DEDUZ_COTA, R.VALOR, R.VALOR_MES, R.ID_PROCESSO, R.DT_ADJUDICA, R.VL_ADJUDICA, R.OBSERVACAO, r.OUTROS, R.DT_CANCELAMENTO, R.ID_RESERVA FROM CONTABIL_RESERVA R";
 
    /**
     * Key column names passed to preencherGrid. salvar builds key arrays of chave.length but only
     * fills element 0, so the code relies on a single key column.
     */
    private String[] chave = {"ID_RESERVA"};
    private EddyTableModel eddyModel;
    /**
     * One String[] per grid row, at the same index as the row, whose element 0 is that row's
     * ID_RESERVA. UPDATE, DELETE, the alteration balance lookup and the print dialog all read the
     * key here by row index, so any row insert or removal must be mirrored in this vector.
     */
    private Vector chaveValor = new Vector();
    private final EddyNumericField edtValor = new EddyNumericField();
    private final EddyNumericField edtValorMes = new EddyNumericField();
    private final EddyNumericField edtVlAdj = new EddyNumericField();
    private final EddyFormattedTextField edtData = new EddyFormattedTextField();
    private final EddyFormattedTextField edtDtAdj = new EddyFormattedTextField();
    private final EddyFormattedTextField edtDtCancela = new EddyFormattedTextField();
    private final JTextField edtObs = new JTextField();
    private final JTextField edtProc = new JTextField();
    /**
     * Model index of the row being inserted or edited, or the last row acted on. It starts at -1
     * and is set by inserir, alterar, remover and exibirPrevisao. cancelar and salvar read it
     * without checking it.
     */
    private int posicaoEdicao = -1;    
    /**
     * Current grid mode. It is null until iniciarTabela sets NAVEGACAO. cancelar and salvar branch
     * on it to decide between removing or restoring a row and between INSERT or UPDATE.
     */
    private StatusGrid statusGrid;
    /**
     * Copy of the edited row's cell data, taken by alterar before editing starts, which cancelar
     * writes back when an alteration is abandoned.
     */
    private EddyTableModel.Row linhaAntiga;
    private Acesso acesso;
    private Callback callback;        
    
    /**
     * INSERCAO means a new unsaved row is open, ALTERACAO means an existing row is open for
     * editing, and NAVEGACAO means no row is being edited.
     */
    enum StatusGrid {
        INSERCAO,
        ALTERACAO,
        NAVEGACAO
    }
    
    private boolean admin = false;
    private String id_orgao;
    private int id_exercicio;
    private String usuario;
    private String rodape;
    /**
     * Stays false while the constructor fills the combo, so the selection events fired by addItem
     * do not trigger the listener's reload before the grid model exists. The constructor sets it
     * to true before the first load.
     */
    private boolean mudando_valor = false;    
    private double vlOrcada[];
    /**
     * References to the Boolean editors of the Ativo, Deduz na cota and Outros columns, assigned
     * in iniciarTabela when the editors are installed.
     */
    private TableCellEditor editorAtivo;
    private TableCellEditor editorDeduzCota;
    private TableCellEditor editorOutros;
    /**
     * Chooses the balance check in salvar. When true, the new value is compared with the current
     * available balance. When false, accounting and purchase balances are checked at the
     * reservation date and at year end.
     */
    private boolean cotaAnual;
    private int mes;
    private javax.swing.JButton btnAlterar;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnExcluir;
    private javax.swing.JButton btnFechar;
    private javax.swing.JButton btnInserir;
    private javax.swing.JButton btnSalvar;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JSeparator jSeparator5;
    public componente.EddyLinkLabel labAjuda1;
    private javax.swing.JLabel labTitulo;
    public componente.EddyLinkLabel lblUnidadeAdministrativa1;
    private javax.swing.JPanel pnlBaixo;
    private javax.swing.JPanel pnlCentro;
    private javax.swing.JPanel pnlTopo1;
    private javax.swing.JScrollPane scrlPlano;
    private javax.swing.JTable tblMain;
    private javax.swing.JComboBox txtDespesa;
    private componente.EddyNumericField txtSaldo;
    private componente.EddyNumericField txtTotal;
    
    // Atalhos Teclado
    protected void eventoF3() {if (btnInserir.isEnabled()) {inserir();}}
    protected void eventoF4() {if (btnAlterar.isEnabled()) {alterar();}}
    protected void eventoF5() {if (btnExcluir.isEnabled()) {remover();}}
    protected void eventoF7() {if (btnSalvar.isEnabled()) {salvar();}}
    protected void eventoF8() {if (btnCancelar.isEnabled()) {cancelar();}}
    protected void eventoF12() {if (btnFechar.isEnabled()) {fechar();}}        
    
    /** Creates new form ReservaDotacao */
    public ReservaDotacao(Callback callback, Acesso acesso, boolean administrador, String id_orgao, int id_exercicio, String usuario, String rodape, boolean cotaAnual, int mes) {
        this.acesso = acesso;
        this.callback = callback;
        this.admin = administrador;
        this.id_orgao = id_orgao;        
        this.id_exercicio = id_exercicio;
        this.cotaAnual = cotaAnual;
        this.mes = mes;
        this.usuario = usuario;
        // The order matters: initComponents creates tblMain and the combo, preencherDespesa fills
        // the combo while mudando_valor is still false, and iniciarTabela takes the table model
        // and sets NAVEGACAO. Only then are combo events enabled and the grid and balance loaded
        // for the first selected ficha.
        initComponents();
        preencherDespesa();
        iniciarTabela();
        preencherCombos();     
        mudando_valor = true;        
        preencherTabela();
        calcularTotal();
    }
    
    /**
     * Rebuilds the grid for the selected ficha. It clears the rows, queries the reservations of
     * this órgão, ficha and exercício ordered by ATIVO, and lets preencherGrid fill the model and
     * a fresh chaveValor together. It then converts each row's raw database values into the
     * display forms that salvar later parses back.
     */
    private void preencherTabela() {
        eddyModel.clearRows();
        String id_ficha;
        if (txtDespesa.getSelectedIndex()!=-1) {
            id_ficha = ((CampoValor)txtDespesa.getSelectedItem()).getId();
        } else {id_ficha = "NULL";}
        String sql = grid_sql + " WHERE R.ID_ORGAO = "+Util.quotarStr(id_orgao)+" AND R.ID_FICHA = "+id_ficha+" AND R.ID_EXERCICIO = "+id_exercicio+" ORDER BY R.ATIVO";
        // A new vector is needed before preencherGrid runs so that keys of the previously shown
        // ficha are not left in front of the new rows' keys.
        chaveValor = new Vector();                                        
        ModeloAbstratoBusca.preencherGrid(acesso, eddyModel, sql, chave, chaveValor);  
        for (int i=0;i<eddyModel.getRowCount();i++) {
            // Flag columns 1, 2 and 9 arrive as text and are replaced by Boolean so that the
            // checkbox renderer and editor work. "S" becomes true and any other value becomes
            // false.
            boolean b = Util.extrairStr(eddyModel.getRow(i).getCell(1).getData()).equals("S");
            eddyModel.setValueAt(b, i, 1);
            
            b = Util.extrairStr(eddyModel.getRow(i).getCell(2).getData()).equals("S");
            eddyModel.setValueAt(b, i, 2);
            
            b = Util.extrairStr(eddyModel.getRow(i).getCell(9).getData()).equals("S");
            eddyModel.setValueAt(b, i, 9);
            
            // Date columns 0, 6 and 10 are turned from SQL form into the dd/mm/yyyy display form
            // that the masked editors and Util.parseSqlDate in salvar expect.
            eddyModel.setValueAt(Util.parseSqlToBrDate(eddyModel.getRow(i).getCell(0).getData()), i, 0);
            eddyModel.setValueAt(Util.parseSqlToBrDate(eddyModel.getRow(i).getCell(6).getData()), i, 6);
                        
            // Value columns 3, 4 and 7 are reformatted in Brazilian decimal form, which salvar
            // reads back with Util.parseBrStrToDouble.
            eddyModel.setValueAt(Util.parseSqlToBrFloat(eddyModel.getRow(i).getCell(3).getData()), i, 3);
            eddyModel.setValueAt(Util.parseSqlToBrFloat(eddyModel.getRow(i).getCell(4).getData()), i, 4);
            eddyModel.setValueAt(Util.parseSqlToBrFloat(eddyModel.getRow(i).getCell(7).getData()), i, 7);
            
            eddyModel.setValueAt(Util.parseSqlToBrDate(eddyModel.getRow(i).getCell(10).getData()), i, 10);
        }
    }
    
    /**
     * INSERCAO and ALTERACAO enable only Salvar and Cancelar, and NAVEGACAO enables the opposite
     * set. Fechar is left as it is in every mode, and the F-key shortcuts follow these enabled
     * states.
     */
    private void alterarStatusGrid(StatusGrid statusGrid) {    
        this.statusGrid = statusGrid;
        switch (statusGrid) {
            case INSERCAO:
                btnAlterar.setEnabled(false);
                btnInserir.setEnabled(false);
                btnSalvar.setEnabled(true);
                btnExcluir.setEnabled(false);
                btnCancelar.setEnabled(true);                                              
                break;
            case ALTERACAO:
                btnAlterar.setEnabled(false);
                btnInserir.setEnabled(false);
                btnSalvar.setEnabled(true);
                btnExcluir.setEnabled(false);
                btnCancelar.setEnabled(true); 
                break;
            case NAVEGACAO:
                btnAlterar.setEnabled(true);
                btnInserir.setEnabled(true);
                btnSalvar.setEnabled(false);                
                btnExcluir.setEnabled(true);                
                btnCancelar.setEnabled(false);                                                
        }
    }

    /**
     * Sets up the grid once. It gives the cell editors a common font, defines the 11 columns in
     * the order of grid_sql, installs renderers, widths and editors per column, and puts masks on
     * the date editors.
     */
    private void iniciarTabela() {
        edtData.setFont(new java.awt.Font("Dialog", 0, 11));
        edtDtAdj.setFont(new java.awt.Font("Dialog", 0, 11));
        edtDtCancela.setFont(new java.awt.Font("Dialog", 0, 11));
        edtVlAdj.setFont(new java.awt.Font("Dialog", 0, 11));
        edtObs.setFont(new java.awt.Font("Dialog", 0, 11));
        edtProc.setFont(new java.awt.Font("Dialog", 0, 11));
        edtValor.setFont(new java.awt.Font("Dialog", 0, 11));
        edtValorMes.setFont(new java.awt.Font("Dialog", 0, 11));        
        // Buttons already exist from initComponents, and statusGrid must be non-null before any
        // action method compares it.
        alterarStatusGrid(StatusGrid.NAVEGACAO);        
        scrlPlano.setViewportView(tblMain);
        // Reuses the EddyTableModel instance created in initComponents, so the columns added below
        // belong to the model the table already shows.
        eddyModel = (EddyTableModel) tblMain.getModel();        
        EddyTableModel.Column c = new EddyTableModel.Column(); 
        // The position of each addColumn call is the column index used everywhere else: 0 Data, 1
        // Ativo, 2 Deduz na cota, 3 Valor, 4 Valor mês, 5 Processo, 6 Dt. Adjudica, 7 Vl.
        // Adjudica, 8 Observação, 9 Outros, 10 Dt. Cancelamento.
        c.setColumn("Data"); c.setAlign(SwingConstants.LEFT); c.setDataType(Types.DATE); eddyModel.addColumn(c);
        c = new EddyTableModel.Column(); c.setColumn("Ativo");c.setAlign(SwingConstants.LEFT);c.setDataType(Types.VARCHAR); eddyModel.addColumn(c);
        c = new EddyTableModel.Column(); c.setColumn("Deduz na cota");c.setAlign(SwingConstants.LEFT);c.setDataType(Types.VARCHAR); eddyModel.addColumn(c);
        c = new EddyTableModel.Column(); c.setColumn("Valor"); c.setAlign(SwingConstants.RIGHT); c.setDataType(Types.NUMERIC); eddyModel.addColumn(c);
        c = new EddyTableModel.Column(); c.setColumn("Valor mês"); c.setAlign(SwingConstants.RIGHT); c.setDataType(Types.NUMERIC); eddyModel.addColumn(c);
        c = new EddyTableModel.Column(); c.setColumn("Processo"); c.setAlign(SwingConstants.LEFT); c.setDataType(Types.VARCHAR); eddyModel.addColumn(c);
        c = new EddyTableModel.Column(); c.setColumn("Dt. Adjudica"); c.setAlign(SwingConstants.LEFT); c.setDataType(Types.DATE); eddyModel.addColumn(c);
        c = new EddyTableModel.Column(); c.setColumn("Vl. Adjudica"); c.setAlign(SwingConstants.RIGHT); c.setDataType(Types.NUMERIC); eddyModel.addColumn(c);
        c = new EddyTableModel.Column(); c.setColumn("Observação"); c.setAlign(SwingConstants.LEFT); c.setDataType(Types.VARCHAR); eddyModel.addColumn(c);
        c = new EddyTableModel.Column(); c.setColumn("Outros *"); c.setAlign(SwingConstants.LEFT); c.setDataType(Types.VARCHAR); eddyModel.addColumn(c);
        c = new EddyTableModel.Column(); c.setColumn("Dt. Cancelamento"); c.setAlign(SwingConstants.LEFT); c.setDataType(Types.DATE); eddyModel.addColumn(c);
        tblMain.setModel(eddyModel);
        // Holds one width per column in column order. A new column needs a new entry here, or the
        // loop below indexes past the end of the array.
        int tamanhoColunas[] = {120,90,90,120,120,120,120,90,700,90,120};                
        for (int i=0;i<tblMain.getColumnModel().getColumnCount();i++) {
            // Flag columns 1, 2 and 9 hold Boolean values, so they get JTable's Boolean renderer
            // and show as checkboxes. All other columns use EddyTableCellRenderer.
            if ((i != 1) && (i != 2) && (i != 9)) {
                tblMain.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            } else {
                tblMain.getColumnModel().getColumn(i).setCellRenderer(tblMain.getDefaultRenderer(Boolean.class));
            }
            tblMain.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }               
        // Each text column gets its own DefaultCellEditor wrapping one of the fields built above,
        // so formatting and masks apply per column.
        tblMain.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(edtData));
        tblMain.getColumnModel().getColumn(1).setCellEditor(editorAtivo = tblMain.getDefaultEditor(Boolean.class));
        tblMain.getColumnModel().getColumn(2).setCellEditor(editorDeduzCota = tblMain.getDefaultEditor(Boolean.class));
        tblMain.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(edtValor));
        tblMain.getColumnModel().getColumn(4).setCellEditor(new DefaultCellEditor(edtValorMes));
        tblMain.getColumnModel().getColumn(5).setCellEditor(new DefaultCellEditor(edtProc));
        tblMain.getColumnModel().getColumn(6).setCellEditor(new DefaultCellEditor(edtDtAdj));
        tblMain.getColumnModel().getColumn(7).setCellEditor(new DefaultCellEditor(edtVlAdj));
        tblMain.getColumnModel().getColumn(8).setCellEditor(new DefaultCellEditor(edtObs));
        tblMain.getColumnModel().getColumn(9).setCellEditor(editorOutros = tblMain.getDefaultEditor(Boolean.class));
        tblMain.getColumnModel().getColumn(10).setCellEditor(new DefaultCellEditor(edtDtCancela));
        // The masks force dd/mm/yyyy input, the format that salvar passes to Util.parseSqlDate.
        edtData.setMask("##/##/####");
        edtDtAdj.setMask("##/##/####");
        edtDtCancela.setMask("##/##/####");									
        // Must run after the editors are set, because it reads them back from the column model.
        instalarListenersEditores();
    }
    
    /**
     * Attaches listeners to the editors of columns 0, 1 and 2. The casts hold because column 0
     * received a DefaultCellEditor above, and JTable's default Boolean editor is a
     * DefaultCellEditor subclass.
     */
    private void instalarListenersEditores() {
        DefaultCellEditor ed0 = (DefaultCellEditor) tblMain.getColumnModel().getColumn(0).getCellEditor();
        ed0.addCellEditorListener(new CellEditorListener() {
            public void editingStopped(ChangeEvent e) {
            }
            public void editingCanceled(ChangeEvent e) {
            }
        });   
        DefaultCellEditor ed1 = (DefaultCellEditor) tblMain.getColumnModel().getColumn(1).getCellEditor();
        ed1.addCellEditorListener(new CellEditorListener() {
            public void editingStopped(ChangeEvent e) {
            }
            public void editingCanceled(ChangeEvent e) {
            }
        });   
        DefaultCellEditor ed2 = (DefaultCellEditor) tblMain.getColumnModel().getColumn(2).getCellEditor();
        ed2.addCellEditorListener(new CellEditorListener() {
            public void editingStopped(ChangeEvent e) {
            }
            public void editingCanceled(ChangeEvent e) {
            }
        });           
    }

    /**
     * Detaches this panel from its container first, then notifies the optional callback so the
     * owner can react to the closed screen.
     */
    private void fechar() {
        getParent().remove(this);          
        if (callback!=null) {callback.acao();}        
    }
    
    /**
     * Fills the ficha combo with the fichas of this exercício and órgão ordered by ID_FICHA. Each
     * item shows the ficha number formatted with the "0000" pattern, the expense name, the
     * aplicação code and the resource name, and carries the ficha id as text, which later code
     * parses as an integer.
     */
    private void preencherDespesa() {
        String sql = "SELECT F.ID_FICHA, R.NOME, F.ID_APLICACAO, RE.NOME FROM CONTABIL_FICHA_DESPESA F INNER JOIN CONTABIL_DESPESA R ON R.ID_REGDESPESA = F.ID_REGDESPESA INNER JOIN CONTABIL_RECURSO RE ON RE.ID_RECURSO = F.ID_APLICACAO "+
                     "WHERE f.ID_EXERCICIO = " + id_exercicio + " AND f.ID_ORGAO = " + Util.quotarStr(id_orgao) + " ORDER BY F.ID_FICHA";
        Vector matriz = acesso.getMatrizPura(sql);
        try {
            for (int i = 0; i < matriz.size(); i++) {                    
                Object[] obj = (Object[]) matriz.elementAt(i);
                String mostrar = Util.formatar("0000", obj[0]) + " - " + obj[1].toString() + " | " + obj[2].toString() + " " + obj[3].toString();
                String id = obj[0].toString();           
                txtDespesa.addItem(new CampoValor(mostrar, id));               
            }
        } catch (Exception e) {
            System.out.println("Falha ao obter despesa. " + e);
        }        
    }
    
    /**
     * Despite its name, this method writes the selected ficha's available balance into txtSaldo,
     * and uses ficha 0 when nothing is selected. salvar and remover call it after changes so that
     * the balance shown follows the database.
     */
    private void calcularTotal() {
        int id_ficha = (txtDespesa.getSelectedIndex()!=-1 ? Integer.parseInt(((CampoValor)txtDespesa.getSelectedItem()).getId()) : 0);        
        double saldo = Funcao.getSaldoFichaDisponivel(acesso, id_ficha,id_exercicio, id_orgao);              
        txtSaldo.setValue(saldo);
    }        
        
    private void cancelar() {
        // editCellAt(-1,-1) first stops any active cell editor and then refuses the invalid cell,
        // so no editor is left writing into a row that is about to be removed or restored.
        tblMain.editCellAt(-1,-1);
        // In INSERCAO the unsaved row at posicaoEdicao is dropped. No key was added to chaveValor
        // for it yet, so grid and keys stay aligned.
        if (statusGrid!=StatusGrid.ALTERACAO) {
            eddyModel.removeRow(posicaoEdicao);
        } else {
            // In ALTERACAO every cell is overwritten with the snapshot taken by alterar, and the
            // row loses its edit state and highlight colours.
            EddyTableModel.Row row = eddyModel.getRow(posicaoEdicao);            
            for (int i=0;i<linhaAntiga.getCellCount();i++) {
                row.setCellData(i, linhaAntiga.getCell(i).getData());
            }            
            eddyModel.fireTableDataChanged();
            row.setRowEditable(false);
            row.setRowBackground(null);
            row.setRowForeground(null);   
            eddyModel.fireTableRowsUpdated(posicaoEdicao,posicaoEdicao);
        }
        alterarStatusGrid(StatusGrid.NAVEGACAO);
    }
    
    private void preencherCombos() {}
    
    /**
     * Saves the row at posicaoEdicao. It checks the value is above zero, the monthly value is not
     * negative and the processo is filled, then parses flags and dates. Next comes the balance
     * check chosen by cotaAnual, and finally an INSERT or UPDATE. Any failed check shows a message
     * and returns, leaving the row open for editing.
     */
    private void salvar() {

        // Commits the value still in an active cell editor into the model before cells are read.
        // When no cell is being edited getCellEditor returns null and the exception is swallowed.
        try {tblMain.getCellEditor().stopCellEditing();} catch (Exception e) {}                
            
        // The reservation value must be greater than zero and non-blank.
        if (Util.parseBrStrToDouble(Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 3)))<=0 || Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 3)).trim().isEmpty()) {
            JOptionPane.showMessageDialog(this, "O valor da reserva deve ser maior que zero!", "Atenção", JOptionPane.WARNING_MESSAGE);           
        } else {
            // The monthly value may be zero but not negative or blank. For example, "0,00" passes
            // and "-1,00" is rejected.
            if (Util.parseBrStrToDouble(Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 4)))<0 || Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 4)).trim().isEmpty()) {
                JOptionPane.showMessageDialog(this, "O valor mês deve ser maior ou igual a zero!", "Atenção", JOptionPane.WARNING_MESSAGE);
            } else {            
                // A processo is required: an empty text and the text "0" are both rejected.
                if (Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 5))!=null && !Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 5)).equals("") && !Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 5)).equals("0")) {
                    String sql = null;                                                                                  
                    String id_ficha = ((CampoValor)txtDespesa.getSelectedItem()).getId();
                    // Each flag becomes the quoted SQL literal 'S' when its cell holds true, and
                    // 'N' when the cell is false or null.
                    String ativo = ((eddyModel.getValueAt(posicaoEdicao, 1)!=null) && ((Boolean) eddyModel.getValueAt(posicaoEdicao, 1)).booleanValue()) ? "'S'" : "'N'";
                    String deduzCota = ((eddyModel.getValueAt(posicaoEdicao, 2)!=null) && ((Boolean) eddyModel.getValueAt(posicaoEdicao, 2)).booleanValue()) ? "'S'" : "'N'";
                    String outros = ((eddyModel.getValueAt(posicaoEdicao, 9)!=null) && ((Boolean) eddyModel.getValueAt(posicaoEdicao, 9)).booleanValue()) ? "'S'" : "'N'";
                    String obs = Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 8));
                    // Observação is cut to 150 characters and processo to 15 before being quoted
                    // into the SQL.
                    if (obs.length() > 150) {
                        obs = obs.substring(0, 150);
                    }
                    String proc = Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 5));
                    if (proc.length() > 15) {
                        proc = proc.substring(0, 15);
                    }
                    String data;
                    try {
                        // The reservation date is required. A null cell or unparsable text both
                        // end in the alert, because the catch takes any exception, including the
                        // NullPointerException from toString.
                        data = Util.parseSqlDate(eddyModel.getValueAt(posicaoEdicao, 0).toString());
                    } catch (Exception ex) {
                        Util.mensagemAlerta("Digite uma data válida!");
                        return;
                    }
                    // Optional dates default to the unquoted SQL literal null, so an empty Dt.
                    // Adjudica or Dt. Cancelamento is stored as NULL.
                    String dtadj = "null";
                    if ((eddyModel.getValueAt(posicaoEdicao, 6)!=null) && (!eddyModel.getValueAt(posicaoEdicao, 6).toString().equals(""))) {
                        try {
                            dtadj = Util.parseSqlDate(eddyModel.getValueAt(posicaoEdicao, 6).toString());
                        } catch (Exception ex) {
                            Util.mensagemAlerta("Digite uma data válida!");
                            return;
                        }
                    }
                    String dtCancela = "null";
                    if ((eddyModel.getValueAt(posicaoEdicao, 10)!=null) && (!eddyModel.getValueAt(posicaoEdicao, 10).toString().equals(""))) {
                        try {
                            dtCancela = Util.parseSqlDate(eddyModel.getValueAt(posicaoEdicao, 10).toString());
                        } catch (Exception ex) {
                            Util.mensagemAlerta("Digite uma data de cancelamento válida!");
                            return;
                        }
                    }
                    
                    // The values are parsed from their Brazilian display form. Column 3 is then
                    // rewritten in normalised display form, and an empty adjudication value counts
                    // as 0.
                    double valor = Util.parseBrStrToDouble(eddyModel.getValueAt(posicaoEdicao, 3).toString());
                    double valorMes = Util.parseBrStrToDouble(eddyModel.getValueAt(posicaoEdicao, 4).toString());
                    double valorAdj = 0;
                    if (eddyModel.getValueAt(posicaoEdicao, 7)!=null) {
                        valorAdj = Util.parseBrStrToDouble(eddyModel.getValueAt(posicaoEdicao, 7).toString());
                    }
                    eddyModel.setValueAt(Util.parseSqlToBrFloat(valor), posicaoEdicao, 3);
                    
                    int id_ficha_ = Integer.parseInt(id_ficha);
                    double vl_alteracao = 0;
                    double saldo_ficha_anterior = 0;
                    
                    // Annual-quota check against the ficha's current available balance. On insert
                    // the new value must fit: a saldo of 1000 accepts a value of 1000 and rejects
                    // 1000,01. On alteration the stored VALOR is added back first, because it
                    // already reduced the balance. For example, saldo 200, stored 500 and new 700
                    // give 200 - 700 + 500 = 0, which is accepted.
                    if (cotaAnual) {
                        double saldo_ficha = Funcao.getSaldoFichaDisponivel(acesso, id_ficha_, id_exercicio, id_orgao);
                        // This figure is what gets written to SALDO_ANTERIOR in this mode.
                        saldo_ficha_anterior = saldo_ficha;
                        boolean comSaldo = false;                        
                        if (statusGrid==StatusGrid.INSERCAO) {                            
                            comSaldo = ((saldo_ficha - valor) >= 0);                            
                        } else {
                            // The row's ID_RESERVA comes from chaveValor at the same index. The
                            // query assumes the reservation still exists in the database.
                            String idx[] = (String[]) chaveValor.elementAt(posicaoEdicao);
                            sql = "select VALOR from CONTABIL_RESERVA where ID_RESERVA = " + idx[0];
                            EddyDataSource.Query qry = acesso.newQuery(sql);
                            qry.next();
                            vl_alteracao = qry.getDouble(1);
                            
                            comSaldo = (((saldo_ficha - valor) + vl_alteracao) >= 0);
                        }
                        if (!comSaldo) {
                            Util.mensagemAlerta("Ficha sem saldo para reserva.");
                            return;
                        }
                    } else {
                        // Primeiro verificar a data específica atualizada
                        if (statusGrid==StatusGrid.ALTERACAO) { // Obtém o valor da reserva atual
                            String idx[] = (String[]) chaveValor.elementAt(posicaoEdicao);
                            sql = "select VALOR from CONTABIL_RESERVA where ID_RESERVA = " + idx[0];
                            vl_alteracao = acesso.getPrimeiroValorDbl(acesso.getConexao(), sql);
                        } else {
                            vl_alteracao = 0;
                        }
                        
                        double vls[] = null;
                        double saldo_ficha_contabil = 0;
                        double saldo_ficha_compra = 0;
                        
                        // Calcula o saldo anterior
                        vls = Funcao.getOrcadaDespesaContabil(acesso, id_orgao, id_exercicio, id_ficha_, data);
                        double vl_reserva_atual = Funcao.getReserva(acesso, id_orgao, id_exercicio, id_ficha_, data, true);
                        saldo_ficha_anterior = (vls[0]-vls[1]);
                        saldo_ficha_contabil = (saldo_ficha_anterior + vl_alteracao) - valor;
                        if (saldo_ficha_contabil < 0) {
                            Util.mensagemAlerta("Ficha sem saldo para reserva.");
                            return;
                        }                                                
                        
                        // Depois verificar a data de todo o ano
                        String anoTodo = Util.parseSqlDate("31/12/"+id_exercicio);                                                
                        vls = Funcao.getOrcadaDespesaContabil(acesso, id_orgao, id_exercicio, id_ficha_, anoTodo);                        
                        double vl_reserva_futuro = Funcao.getReserva(acesso, id_orgao, id_exercicio, id_ficha_, anoTodo, true);                        
                        // This overwrites the date-level figure, so in this mode SALDO_ANTERIOR is
                        // saved with the year-end difference.
                        saldo_ficha_anterior = (vls[0]-vls[1]);
                        saldo_ficha_contabil = (saldo_ficha_anterior + vl_alteracao - valor) - vl_reserva_futuro;
                        if (saldo_ficha_contabil<0) {
                            Util.mensagemAlerta("Ficha sem saldo para reserva.");
                            return;
                        }
                        
                        // Validação para compras
                        vls = Funcao.getOrcadaDespesaCompra(acesso, id_orgao, id_exercicio, id_ficha_, data);                        
                        saldo_ficha_compra = vls[0]-vls[1];
                        saldo_ficha_compra = saldo_ficha_compra + vl_alteracao - valor;
                        if (saldo_ficha_compra<0) {
                            Util.mensagemAlerta("Ficha sem saldo para reserva (Compras).");
                            return;
                        }
                        vls = Funcao.getOrcadaDespesaCompra(acesso, id_orgao, id_exercicio, id_ficha_, anoTodo);                        
                        saldo_ficha_compra = vls[0]-vls[1];
                        saldo_ficha_compra = saldo_ficha_compra + vl_alteracao - valor;
                        if (saldo_ficha_compra<0) {
                            Util.mensagemAlerta("Ficha sem saldo para reserva (Compras).");
                            return;
                        }      
                        
                        
                    }
                    
                    // Applies one last test against a freshly read available balance in both
                    // modes. An insert needs valor <= saldo. An alteration needs only the increase
                    // to fit: new 700, stored 500 and saldo 200 give 200 <= 200, which is
                    // accepted.
                    double saldo_ficha = Funcao.getSaldoFichaDisponivel(acesso, id_ficha_, id_exercicio, id_orgao);                    
                    if ((statusGrid==StatusGrid.INSERCAO) && valor <= saldo_ficha) {
                        // A new ID_RESERVA is generated for the table before the INSERT text is
                        // built.
                        int id_reserva = acesso.gerarChave("CONTABIL_RESERVA", "ID_RESERVA", "");
                        sql = "INSERT INTO CONTABIL_RESERVA (ID_RESERVA, ATIVO, DEDUZ_COTA, VALOR, OBSERVACAO, ID_PROCESSO, ID_EXERCICIO, ID_ORGAO, ID_FICHA, DATA, DT_ADJUDICA, VL_ADJUDICA, SALDO_ANTERIOR, VALOR_MES, OUTROS, DT_CANCELAMENTO) "+
                              "VALUES ("+id_reserva+", "+ativo+", "+deduzCota+", "+valor+", "+Util.quotarStr(obs)+", "+Util.quotarStr(proc)+", "+id_exercicio+", "+Util.quotarStr(id_orgao)+", "+id_ficha+", "+data+", "+dtadj+", "+valorAdj+", "+saldo_ficha_anterior+", "+valorMes+", "+outros+", "+dtCancela+")";
                        System.out.println("SQL para inserir reserva: " + sql);
                        calcularTotal();
                        // The new key is inserted into chaveValor at posicaoEdicao, the same index
                        // at which inserir placed the grid row, which may be in the middle of the
                        // table. This keeps later keys shifted in step with their rows.
                        String idx[] = new String[chave.length];
                        idx[0] = id_reserva + "";
                        chaveValor.add(posicaoEdicao,idx);
                    } else if ((statusGrid==StatusGrid.ALTERACAO) && (valor-vl_alteracao <= saldo_ficha)) {                            // Pega a chave atual
                        // An alteration keeps the row's existing key and limits the UPDATE to that
                        // ID_RESERVA.
                        String idx[] = (String[])chaveValor.elementAt(posicaoEdicao);
                        String where = " WHERE ID_RESERVA = " + idx[0];
                        sql = "UPDATE CONTABIL_RESERVA SET DATA = " + data + ", ATIVO = " + ativo + ", OBSERVACAO = " + Util.quotarStr(obs) + ", ID_PROCESSO = " + Util.quotarStr(proc) + ", DT_ADJUDICA = " + dtadj + 
                              ", VL_ADJUDICA = " + valorAdj + ", DT_CANCELAMENTO = " + dtCancela + ", VALOR = " + valor + ", DEDUZ_COTA = " + deduzCota + ", OUTROS = " + outros + ", SALDO_ANTERIOR = " + saldo_ficha_anterior + ", VALOR_MES = " + valorMes + where;
                        chaveValor.set(posicaoEdicao,idx);
                        System.out.println("SQL para alterar reserva VALOR < SaldoFicha: " + sql);
                        calcularTotal();
                    } else {
                        Util.mensagemAlerta("Ficha sem saldo para reserva.");
                        return;
                    }            
                    // When the statement fails, the database message is shown, but the row is
                    // still closed for editing and the grid returns to NAVEGACAO.
                    if (!acesso.executarSQL(sql)) {Util.erro("Falha ao salvar reserva.",acesso.getUltimaMensagem());}
                    calcularTotal();
                    EddyTableModel.Row row = eddyModel.getRow(posicaoEdicao);                                        
                    row.setRowEditable(false);
                    row.setRowBackground(null);
                    row.setRowForeground(null);
                    eddyModel.fireTableRowsUpdated(posicaoEdicao,posicaoEdicao);                    
                    alterarStatusGrid(StatusGrid.NAVEGACAO);                            
                } else {
                    JOptionPane.showMessageDialog(this, "É necessário preencher o número do processo!", "Atenção", JOptionPane.WARNING_MESSAGE);                    
                }
            }
        }
    }   
    
    /**
     * Opens a new editable row. A pending insert or edit is cancelled first. The row is placed
     * above the selected row, or appended when nothing is selected, and the grid switches to
     * INSERCAO. No key is added to chaveValor until salvar succeeds.
     */
    private void inserir() {                                      
        if (statusGrid!=StatusGrid.NAVEGACAO) {cancelar();}
        posicaoEdicao = tblMain.getSelectedRow();        
        EddyTableModel.Row row;
        // With no selection the row goes at the end, so posicaoEdicao is set to the old row count,
        // which is the index addRow will use.
        if (posicaoEdicao==-1) {
            posicaoEdicao = eddyModel.getRowCount();
            row = eddyModel.addRow();
        } else {
            row = eddyModel.addRow(posicaoEdicao);           
        }
        eddyModel.fireTableRowsInserted(posicaoEdicao,posicaoEdicao);        
        // Outros starts checked, marking the new reservation as one not to be accounted, as the
        // "*" legend under the grid explains.
        eddyModel.setValueAt(true, posicaoEdicao, 9);
        row.setRowEditable(true);
        row.setRowForeground(CorTabela.CorInsercao);
        tblMain.setRowSelectionInterval(posicaoEdicao,posicaoEdicao);
                       
        tblMain.setEditingRow(posicaoEdicao);
        eddyModel.fireTableRowsUpdated(posicaoEdicao,posicaoEdicao);
        alterarStatusGrid(StatusGrid.INSERCAO);        
        tblMain.requestFocus();
    }
    
    /**
     * Opens the selected row for editing. It snapshots every cell into linhaAntiga so that
     * cancelar can restore it, marks the row with the alteration colour and switches to ALTERACAO.
     * Without a selection it only warns.
     */
    private void alterar() {
        if (tblMain.getSelectedRow()!=-1) {
            EddyTableModel.Row row = eddyModel.getRow(posicaoEdicao = tblMain.getSelectedRow());
            linhaAntiga = new EddyTableModel.Row(row.getCellCount());
            for (int i=0;i<row.getCellCount();i++) {
                linhaAntiga.setCellData(i,row.getCell(i).getData());
            }            
            String idx[] = (String[]) chaveValor.elementAt(posicaoEdicao);
            edtObs.setText(Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 1)));
            edtValor.setText(Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 2)));
            row.setRowEditable(true);
            row.setRowForeground(CorTabela.CorAlteracao);
            tblMain.setEditingRow(posicaoEdicao);
            eddyModel.fireTableRowsUpdated(posicaoEdicao,posicaoEdicao);
            alterarStatusGrid(StatusGrid.ALTERACAO);
            tblMain.requestFocus();
        } else {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        }        
    }        
    
    /**
     * The row is deleted in the database first. Only when that succeeds are its key and its grid
     * row removed, at the same index, so the two lists stay aligned. Does nothing except warn
     * when no row is selected.
     */
    private void remover() {        
        if (tblMain.getSelectedRow()==-1) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else if (Util.confirmado("Deseja remover o item selecionado?")) {
            // The selected row index also selects the key, since chaveValor is aligned with the
            // grid.
            String idx[] = (String[]) chaveValor.elementAt(posicaoEdicao = tblMain.getSelectedRow());
            String sql = "DELETE FROM CONTABIL_RESERVA WHERE ID_RESERVA = " + idx[0];
            System.out.println("SQL para remover reserva: " + sql);
            // Any active cell editor is stopped before the row can disappear from the model.
            tblMain.editCellAt(-1,-1);
            if (acesso.executarSQL(sql)) {
                chaveValor.remove(posicaoEdicao);
                calcularTotal();
                eddyModel.removeRow(posicaoEdicao);           
            } else {
                Util.erro("Falha ao remover reserva.",acesso.getUltimaMensagem());
            }
        }            
    }
    
    /**
     * Opens the provisioning dialog for the selected reservation's ID_RESERVA, or for "0" when no
     * row is selected.
     */
    private void exibirPrevisao() {
        // Decidir qual o id_registro passar para o relatório
        String id_registro = "0";
        if (tblMain.getSelectedRow()!=-1) {
            String idx[] = (String[]) chaveValor.elementAt(posicaoEdicao = tblMain.getSelectedRow());
            String cmd = "";
            id_registro = idx[0];
        }
        DlgProvisionamento dlg = new DlgProvisionamento(this.acesso, this.id_orgao,this.id_exercicio,id_registro);
        dlg.setVisible(true);
    }
            
    /**
     * Builds the three regions of the panel: a title and help link at the top, the ficha combo,
     * balance field, grid, print link, legend and total field in the centre, and the action
     * buttons at the bottom. It wires each control to its handler.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        pnlTopo1 = new javax.swing.JPanel();
        labTitulo = new javax.swing.JLabel();
        labAjuda1 = new componente.EddyLinkLabel();
        pnlCentro = new javax.swing.JPanel();
        txtDespesa = new javax.swing.JComboBox();
        scrlPlano = new javax.swing.JScrollPane();
        tblMain = new javax.swing.JTable();
        jLabel6 = new javax.swing.JLabel();
        txtSaldo = new componente.EddyNumericField();
        jLabel7 = new javax.swing.JLabel();
        txtTotal = new componente.EddyNumericField();
        jLabel1 = new javax.swing.JLabel();
        lblUnidadeAdministrativa1 = new componente.EddyLinkLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        pnlBaixo = new javax.swing.JPanel();
        jSeparator5 = new javax.swing.JSeparator();
        btnFechar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();
        btnSalvar = new javax.swing.JButton();
        btnExcluir = new javax.swing.JButton();
        btnAlterar = new javax.swing.JButton();
        btnInserir = new javax.swing.JButton();

        setLayout(new java.awt.BorderLayout());

        pnlTopo1.setBackground(new java.awt.Color(255, 255, 255));
        pnlTopo1.setPreferredSize(new java.awt.Dimension(100, 43));
        labTitulo.setFont(new java.awt.Font("SansSerif", 0, 24));
        labTitulo.setText("Reserva de Dotação");

        labAjuda1.setBackground(new java.awt.Color(255, 255, 255));
        labAjuda1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/ajuda_16.png")));
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new java.awt.Font("Dialog", 0, 11));
        labAjuda1.setName("");
        labAjuda1.setOpaque(false);
        labAjuda1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labAjuda1MouseClicked(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlTopo1Layout = new org.jdesktop.layout.GroupLayout(pnlTopo1);
        pnlTopo1.setLayout(pnlTopo1Layout);
        pnlTopo1Layout.setHorizontalGroup(
            pnlTopo1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlTopo1Layout.createSequentialGroup()
                .addContainerGap()
                .add(labTitulo)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 1050, Short.MAX_VALUE)
                .add(labAjuda1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        pnlTopo1Layout.setVerticalGroup(
            pnlTopo1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlTopo1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(labTitulo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 43, Short.MAX_VALUE)
                .add(labAjuda1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );
        add(pnlTopo1, java.awt.BorderLayout.NORTH);

        pnlCentro.setBackground(new java.awt.Color(255, 255, 255));
        txtDespesa.setBackground(new java.awt.Color(254, 254, 254));
        txtDespesa.setFont(new java.awt.Font("Dialog", 1, 11));
        txtDespesa.setName("ID_PORTARIA");
        txtDespesa.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtDespesaActionPerformed(evt);
            }
        });

        scrlPlano.setFont(new java.awt.Font("Dialog", 0, 11));
        tblMain.setFont(new java.awt.Font("Dialog", 0, 11));
        // This model instance is later taken over by iniciarTabela, which adds the columns to it.
        tblMain.setModel(new eddydata.modelo.tabela.EddyTableModel());
        // Auto-resize is off, so the fixed widths from iniciarTabela apply and the grid scrolls
        // horizontally inside scrlPlano.
        tblMain.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        scrlPlano.setViewportView(tblMain);

        jLabel6.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel6.setText("Selecione a Despesa Orçamentária:");

        // The balance field is display-only, and calcularTotal is what writes to it.
        txtSaldo.setEditable(false);
        txtSaldo.setBackground(new java.awt.Color(255, 255, 255));
        txtSaldo.setForeground(new java.awt.Color(204, 0, 0));
        txtSaldo.setDisabledTextColor(new java.awt.Color(255, 255, 255));
        txtSaldo.setFocusable(false);
        txtSaldo.setFont(new java.awt.Font("SansSerif", 1, 14));
        txtSaldo.setName("");

        jLabel7.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel7.setText("Saldo disponível:");

        txtTotal.setEditable(false);
        txtTotal.setBackground(new java.awt.Color(255, 255, 255));
        txtTotal.setForeground(new java.awt.Color(0, 0, 255));
        txtTotal.setFocusable(false);
        txtTotal.setFont(new java.awt.Font("SansSerif", 1, 14));
        txtTotal.setName("");

        jLabel1.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel1.setText("Total:");

        lblUnidadeAdministrativa1.setBackground(new java.awt.Color(255, 255, 255));
        lblUnidadeAdministrativa1.setText("Imprimir reserva de dotação");
        lblUnidadeAdministrativa1.setFont(new java.awt.Font("Dialog", 0, 11));
        lblUnidadeAdministrativa1.setName("UNIDADE");
        lblUnidadeAdministrativa1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblUnidadeAdministrativa1MouseClicked(evt);
            }
        });

        jLabel3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/impressora_24.png")));

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 11));
        // The legend explains the "*" in the Outros column header.
        jLabel2.setText("* Identifica que não é uma reserva para ser contabilizada");

        org.jdesktop.layout.GroupLayout pnlCentroLayout = new org.jdesktop.layout.GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(
            pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, scrlPlano)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(pnlCentroLayout.createSequentialGroup()
                                .add(jLabel6)
                                .add(0, 0, Short.MAX_VALUE))
                            .add(txtDespesa, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .add(18, 18, 18)
                        .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                            .add(pnlCentroLayout.createSequentialGroup()
                                .add(jLabel7)
                                .add(48, 48, 48))
                            .add(txtSaldo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(jLabel3)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(lblUnidadeAdministrativa1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(28, 28, 28)
                        .add(jLabel2)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 683, Short.MAX_VALUE)
                        .add(jLabel1)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtTotal, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 130, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        pnlCentroLayout.setVerticalGroup(
            pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel6)
                    .add(jLabel7))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtDespesa, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtSaldo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(scrlPlano, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 219, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(lblUnidadeAdministrativa1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtTotal, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel1)
                    .add(jLabel2))
                .addContainerGap())
        );
        add(pnlCentro, java.awt.BorderLayout.CENTER);

        pnlBaixo.setBackground(new java.awt.Color(255, 255, 255));
        jSeparator5.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator5.setForeground(new java.awt.Color(204, 204, 204));
        btnFechar.setBackground(new java.awt.Color(204, 204, 204));
        btnFechar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnFechar.setMnemonic('F');
        btnFechar.setText("F12 - Fechar");
        btnFechar.setMaximumSize(new java.awt.Dimension(90, 25));
        btnFechar.setMinimumSize(new java.awt.Dimension(90, 25));
        btnFechar.setPreferredSize(new java.awt.Dimension(110, 25));
        btnFechar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnFecharActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new java.awt.Color(204, 204, 204));
        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('m');
        btnCancelar.setText("F8 - Cancelar");
        // Cancelar and Salvar start disabled, matching the NAVEGACAO state that iniciarTabela then
        // sets.
        btnCancelar.setEnabled(false);
        btnCancelar.setMaximumSize(new java.awt.Dimension(90, 25));
        btnCancelar.setMinimumSize(new java.awt.Dimension(90, 25));
        btnCancelar.setPreferredSize(new java.awt.Dimension(110, 25));
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnSalvar.setBackground(new java.awt.Color(204, 204, 204));
        btnSalvar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnSalvar.setMnemonic('m');
        btnSalvar.setText("F7 - Salvar");
        btnSalvar.setEnabled(false);
        btnSalvar.setMaximumSize(new java.awt.Dimension(90, 25));
        btnSalvar.setMinimumSize(new java.awt.Dimension(90, 25));
        btnSalvar.setPreferredSize(new java.awt.Dimension(110, 25));
        btnSalvar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        btnExcluir.setBackground(new java.awt.Color(204, 204, 204));
        btnExcluir.setFont(new java.awt.Font("Dialog", 0, 11));
        btnExcluir.setMnemonic('E');
        btnExcluir.setText("F5 - Excluir");
        btnExcluir.setMaximumSize(new java.awt.Dimension(90, 25));
        btnExcluir.setMinimumSize(new java.awt.Dimension(90, 25));
        btnExcluir.setPreferredSize(new java.awt.Dimension(110, 25));
        btnExcluir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnExcluirActionPerformed(evt);
            }
        });

        btnAlterar.setBackground(new java.awt.Color(204, 204, 204));
        btnAlterar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnAlterar.setMnemonic('A');
        btnAlterar.setText("F4 - Alterar");
        btnAlterar.setMaximumSize(new java.awt.Dimension(90, 25));
        btnAlterar.setMinimumSize(new java.awt.Dimension(90, 25));
        btnAlterar.setPreferredSize(new java.awt.Dimension(110, 25));
        btnAlterar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAlterarActionPerformed(evt);
            }
        });

        btnInserir.setBackground(new java.awt.Color(204, 204, 204));
        btnInserir.setFont(new java.awt.Font("Dialog", 0, 11));
        btnInserir.setMnemonic('I');
        btnInserir.setText("F3 - Inserir");
        btnInserir.setMaximumSize(new java.awt.Dimension(90, 25));
        btnInserir.setMinimumSize(new java.awt.Dimension(90, 25));
        btnInserir.setPreferredSize(new java.awt.Dimension(110, 25));
        btnInserir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnInserirActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlBaixoLayout = new org.jdesktop.layout.GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 1328, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnInserir, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 98, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnAlterar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 97, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnExcluir, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 96, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnSalvar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 602, Short.MAX_VALUE)
                .add(btnFechar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(75, 75, 75))
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnInserir, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnAlterar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnExcluir, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnSalvar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnFechar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        add(pnlBaixo, java.awt.BorderLayout.SOUTH);

    }//GEN-END:initComponents

    /**
     * The print link opens the provisioning dialog for the selected reservation.
     */
    private void lblUnidadeAdministrativa1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblUnidadeAdministrativa1MouseClicked
        exibirPrevisao();
    }//GEN-LAST:event_lblUnidadeAdministrativa1MouseClicked

    private void txtDespesaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtDespesaActionPerformed
        // Reacts only after construction has finished (mudando_valor) and while an item is
        // selected. Any pending insert or edit is cancelled first, then the grid and the balance
        // are reloaded for the new ficha.
        if (mudando_valor && txtDespesa.getSelectedItem()!=null) {
            if (statusGrid!=StatusGrid.NAVEGACAO) {cancelar();}
            preencherTabela();
            calcularTotal();
        }
    }//GEN-LAST:event_txtDespesaActionPerformed

    /**
     * Each button delegates to the same private action that its F-key shortcut calls, so both
     * paths share one set of rules.
     */
    private void btnInserirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnInserirActionPerformed
        inserir();
    }//GEN-LAST:event_btnInserirActionPerformed

    private void btnAlterarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAlterarActionPerformed
        alterar();
    }//GEN-LAST:event_btnAlterarActionPerformed

    private void btnExcluirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnExcluirActionPerformed
        remover();
    }//GEN-LAST:event_btnExcluirActionPerformed

    private void btnSalvarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalvarActionPerformed
        salvar();
    }//GEN-LAST:event_btnSalvarActionPerformed

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        cancelar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    private void btnFecharActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnFecharActionPerformed
        fechar();
    }//GEN-LAST:event_btnFecharActionPerformed

    /**
     * Opens the screen's help page through Util.abrirURL.
     */
    private void labAjuda1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labAjuda1MouseClicked
        Util.abrirURL("http://ajuda.example/helpwiki/index.php/Comum/Reservas de Dotação");
    }//GEN-LAST:event_labAjuda1MouseClicked
        
}
