/*
 * Swing screen that lists, creates, edits and deletes rows of CONTABIL_RESERVA for one expense
 * ficha, within the órgão and exercise given to the constructor. Leaving the txtDespesa combo
 * reloads tblMain through preencherTabela and preencherLicitacao. The F3–F8 keys and buttons then
 * move the grid between NAVEGACAO, INSERCAO and ALTERACAO through alterarStatusGrid, with
 * posicaoEdicao naming the open row and chaveValor holding each row's ID_RESERVA at the same
 * index. salvar validates the open row, checks the ficha's balance through the Funcao helpers and
 * runs one INSERT or UPDATE, while remover deletes by key. A second tab, built by
 * adicionarAbaDeclaracao from the selected row's process columns, hosts a DeclaracaoRecursoCad
 * that btnSalvarActionPerformed saves right after the reservation.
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
import comum.licitacao.DeclaracaoRecursoCad;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.CorTabela;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;
import eddydata.sql.Valor;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Overrides HotkeyPanel's eventoF hooks so function keys drive the same actions as the bottom
 * buttons. Besides the reservation grid it carries a declaration-of-resources form with state,
 * federal and financing sub-tables.
 */
public class ReservaDotacao_FaseIV extends HotkeyPanel {
    
    /**
     * Edit mode of tblMain. NAVEGACAO allows inserting, altering and removing. INSERCAO and
     * ALTERACAO mean one row at posicaoEdicao is open and only Salvar and Cancelar work. cancelar
     * and salvar read the mode to decide whether the open row is new (drop it, or INSERT it) or
     * existing (restore it from linhaAntiga, or UPDATE it).
     */
    enum StatusGrid { INSERCAO, ALTERACAO, NAVEGACAO };
    
    /**
     * Database access used for every query and statement in the class, including the Funcao
     * balance helpers and the key generator.
     */
    private Acesso acesso;
    /**
     * Notified through acao() right after fechar detaches the panel; null is allowed and simply
     * skips the notification.
     */
    private Callback callback;
    /**
     * Connection taken from acesso in the constructor; its only use is to be handed to the
     * DeclaracaoRecursoCad built for the second tab.
     */
    private Connection transacao;
    /**
     * Base grid query, positional by design: the first seventeen select columns map one to one
     * onto the seventeen grid columns made in iniciarTabela. The second item (a VALOR) only fills
     * the Saldo Disponível slot until preencherTabela overwrites it, and P.ID_PROCESSO through
     * P.ID_ORGAO land in columns 13–16. ID_RESERVA, named in chave, and OUTROS come after them.
     * The string ends with a space and no WHERE, because preencherTabela appends the whole filter.
     * The LEFT JOIN keeps reservations without a matching process, leaving columns 13–16 null for
     * them.
     */
    private String grid_sql = "SELECT R.ID_FICHA, R.VALOR, R.DATA, R.ATIVO, R.DEDUZ_COTA, R.VALOR, R.VALOR_MES, R.ID_PROCESSO, "
    		+ "R.DT_ADJUDICA, R.VL_ADJUDICA, R.DT_LIBERACAO, R.OBSERVACAO, R.DT_CANCELAMENTO, P.ID_PROCESSO, P.ID_MODALIDADE, P.ID_EXERCICIO, P.ID_ORGAO,"
    		+ "R.ID_RESERVA, r.OUTROS FROM CONTABIL_RESERVA R LEFT JOIN LICITACAO_PROCESSO P ON R.ID_PROCESSO = P.PROCESSO ";
    /**
     * Key column handed to ModeloAbstratoBusca.preencherGrid. The rest of the class reads each
     * chaveValor entry as a String[] of this length, with the ID_RESERVA value at index 0.
     */
    private String[] chave = { "ID_RESERVA" };
    /**
     * Reservation keys kept at the same indexes as the grid rows. salvar inserts a key at
     * posicaoEdicao for a new row, remover removes the key at the deleted row's index, and UPDATE,
     * DELETE and exibirPrevisao read idx[0] as ID_RESERVA. Any code that adds, removes or reorders
     * grid rows must change this vector in step, or later statements would address a different
     * reservation.
     */
    private Vector chaveValor = new Vector();
    private boolean admin = false;
    private String id_orgao;
    private int id_exercicio;
    private String usuario;
    private String rodape;
    /**
     * Gate for txtDespesaFocusLost. It is false while the constructor fills the combo and builds
     * the table, and becomes true just before the first load, so only focus changes after
     * construction reload the grid.
     */
    private boolean mudando_valor = false;
    private double[] vlOrcada;
    
    /**
     * Copy of the open row's cell data, taken by alterar before any edit. cancelar writes it back
     * cell by cell, so it is only meaningful while statusGrid is ALTERACAO.
     */
    private EddyTableModel.Row linhaAntiga;
    /**
     * Liberation date of the row being saved, as produced by Util.parseSqlDate, or null when the
     * cell is blank. It is reset at the start of every salvar and concatenated straight into the
     * SQL text, where a null becomes the literal word null.
     */
    private String dataLiberacao;

    /**
     * Current mode. It is assigned only inside alterarStatusGrid, which keeps the buttons in step,
     * and is first set when iniciarTabela calls it with NAVEGACAO.
     */
    private StatusGrid statusGrid;
    /**
     * tblMain's model, taken in iniciarTabela. Columns are addressed by fixed index everywhere: 0
     * ficha, 1 saldo, 2 data, 3 ativo, 4 deduz cota, 5 valor, 6 valor mês, 7 processo, 8 dt
     * adjudica, 9 vl adjudica, 10 dt liberação, 11 observação, 12 dt cancelamento, 13–16 licitação
     * id, modality, exercise and órgão.
     */
    private EddyTableModel eddyModel;
    /**
     * Text editors bound to grid columns in iniciarTabela. Each field is wrapped by its own
     * DefaultCellEditor, so one field serves exactly one column and its font is set there as well.
     */
    private final JTextField edtProc = new JTextField();
    private final JTextField edtObs = new JTextField();
    private final JTextField edtLicitacao = new JTextField();
    private final JTextField edtModalidade = new JTextField();
    private final JTextField edtExercicio = new JTextField();
    private final JTextField edtOrgao = new JTextField();
    
    /**
     * Numeric editors for valor (column 5) and valor mês (column 6); salvar reads their committed
     * text back with parseBrStrToDouble.
     */
    private final EddyNumericField edtValor = new EddyNumericField();
    private final EddyNumericField edtValorMes = new EddyNumericField();
    /**
     * Date editors that get the ##/##/#### mask in iniciarTabela. An untouched masked cell reads
     * as "  /  /    ", which salvar treats as blank for the liberation and cancellation dates.
     */
    private final EddyFormattedTextField edtData = new EddyFormattedTextField();
    private final EddyFormattedTextField edtDataLiberacao = new EddyFormattedTextField();
    private final EddyFormattedTextField edtDtAdj = new EddyFormattedTextField();
    private final EddyNumericField edtVlAdj = new EddyNumericField();
    private final EddyFormattedTextField edtDtCancela = new EddyFormattedTextField();
    /**
     * Keep the Boolean editors installed on columns 3 and 4; both come from
     * tblMain.getDefaultEditor(Boolean.class).
     */
    private TableCellEditor editorAtivo;
    private TableCellEditor editorDeduzCota;
    private TableCellEditor editorOutros;
    /**
     * Model row currently being inserted, altered, removed or viewed, and -1 before any action.
     * salvar, cancelar and the ficha editor's listener all read it, so it must point at the open
     * row whenever statusGrid is not NAVEGACAO.
     */
    private int posicaoEdicao = -1;
    /**
     * Selects salvar's balance check. When true, only Funcao.getSaldoFichaDisponivel is compared
     * against the value. When false, four checks run on the contábil and compras budgets, at the
     * reservation date and at 31/12 of the exercise.
     */
    private boolean cotaAnual;
    private int mes;
    /**
     * Panel shown as the second tab. adicionarAbaDeclaracao creates a fresh one for each request,
     * and btnSalvarActionPerformed saves it while that tab exists.
     */
    private DeclaracaoRecursoCad declaracaoRecursoCad;
    /**
     * Grid row whose process columns were used to build the current declaration tab.
     */
    private int posicaoEdicaoDeclaracao = -1;
    /**
     * Models for the three declaration sub-tables. The inserir methods append four-cell rows to
     * them and the remover methods delete the selected row.
     */
    private EddyTableModel mdlFederal;
    private EddyTableModel mdlEstadual;
    private EddyTableModel mdlFinanciamento;

    /**
     * Each function-key hook runs its action only while the matching button is enabled, so the
     * modes set by alterarStatusGrid govern shortcuts as well as clicks. For example, F7 does
     * nothing in NAVEGACAO because Salvar is disabled there.
     */
    protected void eventoF3() {
        if(btnInserir.isEnabled()) {
            inserir();
        }
    }

    protected void eventoF4() {
        if(btnAlterar.isEnabled()) {
            alterar();
        }
    }

    protected void eventoF5() {
        if(btnExcluir.isEnabled()) {
            remover();
        }
    }

    protected void eventoF7() {
        if(btnSalvar.isEnabled()) {
            salvar();
        }
    }

    protected void eventoF8() {
        if(btnCancelar.isEnabled()) {
            cancelar();
        }
    }

    /**
     * btnFechar is not disabled anywhere in this class, so F12 closes the panel in every mode.
     */
    protected void eventoF12() {
        if(btnFechar.isEnabled()) {
            fechar();
        }
    }
    
    /**
     * Order matters. initComponents creates the widgets. preencherDespesa fills txtDespesa, and a
     * JComboBox selects the first item added, so a ficha is chosen when any exist. iniciarTabela
     * then builds the columns and takes eddyModel, and only after that can preencherTabela query.
     * With no fichas at all, the selection stays -1 and the grid loads empty.
     */
    public ReservaDotacao_FaseIV(Callback callback, Acesso acesso, boolean administrador, String id_orgao, int id_exercicio, String usuario, String rodape, boolean cotaAnual, int mes) {
        this.acesso = acesso;
        this.callback = callback;
        this.admin = administrador;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.cotaAnual = cotaAnual;
        this.mes = mes;
        // Kept only to pass on to DeclaracaoRecursoCad; every query in this class goes through
        // acesso itself.
        transacao = acesso.getConexao();
        this.usuario = usuario;
        initComponents();
        preencherDespesa();
        iniciarTabela();
        // From here on, focus leaving txtDespesa reloads the grid for the chosen ficha.
        mudando_valor = true;
        preencherTabela();
        preencherLicitacao();
        // Drops the static declaration tab built in initComponents (index 1). That leaves only the
        // reservation tab until adicionarAbaDeclaracao adds a DeclaracaoRecursoCad, whose presence
        // btnSalvarActionPerformed detects by the tab count of 2.
        this.jTabbedPane3.remove(1);
        // Shows the balance of the initially selected ficha in txtSaldo.
        calcularTotal();
    }
    
    /**
     * Fills columns 13–16 (process id, modality, exercise, órgão) by looking up each row's
     * Processo text from column 7 in LICITACAO_PROCESSO. A row whose process isn't found keeps
     * whatever the grid query put there. An exception on one row is printed and the loop moves to
     * the next row, so one bad lookup doesn't stop the others.
     */
    private void preencherLicitacao() {
        String proc = "";
        if(proc.length() > 15) {
            proc = proc.substring(0, 15);
        }
        for(int i=1; i<eddyModel.getRowCount(); i++) {
            proc = Util.extrairStr(eddyModel.getValueAt(i,7));
            // The process text goes through Util.quotarStr before being placed in the WHERE
            // clause, and the match is on ID_PROCESSO.
            String sql = "SELECT P.ID_PROCESSO, P.ID_MODALIDADE, P.ID_EXERCICIO, P.ID_ORGAO "+
                    "\nFROM LICITACAO_PROCESSO P \nWHERE P.ID_PROCESSO = " + Util.quotarStr(proc);
            try {
                ResultSet rs = acesso.createStatement().executeQuery(sql);
                if(rs.next()) {
                    // Modality and exercise are read with getInt, so a NULL in the database
                    // becomes 0 per JDBC and shows as that text. Process id and órgão are read as
                    // strings, so a NULL stays null.
                    eddyModel.setValueAt(rs.getString(1), i, 13);
                    eddyModel.setValueAt(Util.extrairStr(rs.getInt(2)), i, 14);
                    eddyModel.setValueAt(Util.extrairStr(rs.getInt(3)), i, 15);
                    eddyModel.setValueAt(rs.getString(4), i, 16);
                    eddyModel.isCellEditable(i, 13);
                    eddyModel.isCellEditable(i, 14);
                    eddyModel.isCellEditable(i, 15);
                    eddyModel.isCellEditable(i, 16);
                }
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * Reloads tblMain for the ficha selected in txtDespesa, then converts each row's raw database
     * values to display form. With no selection id_ficha is the text NULL, so the WHERE compares
     * R.ID_FICHA = NULL, which matches no row in SQL. The loop then never runs, and
     * Integer.parseInt never sees that text. Clearing the rows also discards any row still open
     * for insertion or alteration, while statusGrid keeps its value.
     */
    private void preencherTabela() {
        eddyModel.clearRows();
        String id_ficha;
        if(this.txtDespesa.getSelectedIndex() != -1) {
            id_ficha = ((CampoValor)this.txtDespesa.getSelectedItem()).getId();
        }
        else {
            id_ficha = "NULL";
        }
        
        // Rows are limited to the panel's órgão, exercise and ficha and ordered by ATIVO. With
        // plain character ordering, 'N' rows come before 'S' rows.
        String sql = grid_sql + " WHERE R.ID_ORGAO = " + Util.quotarStr(id_orgao) + 
        		" AND R.ID_FICHA = " + id_ficha + " AND R.ID_EXERCICIO = " + id_exercicio +
                " ORDER BY R.ATIVO";
        // A fresh key vector for each load. It is handed to preencherGrid, and the rest of the
        // class relies on it holding one key array per grid row, in row order.
        chaveValor = new Vector();        
        ModeloAbstratoBusca.preencherGrid(this.acesso, this.eddyModel, sql, chave, chaveValor);
        // Column 0 gets the selected ficha id and column 1 the ficha's available balance. All rows
        // share the ficha, so every row shows the same balance figure.
        for(int i=0; i<eddyModel.getRowCount(); i++) {
            eddyModel.setValueAt(id_ficha, i, 0);
            double saldo = Funcao.getSaldoFichaDisponivel(acesso, Integer.parseInt(id_ficha), id_exercicio, id_orgao);
            eddyModel.setValueAt(saldo, i, 1);
            eddyModel.setValueAt(Util.parseSqlToBrDate(eddyModel.getRow(i).getCell(2).getData()), i, 2);
            // ATIVO and DEDUZ_COTA become Booleans, where exactly "S" gives true and any other
            // text gives false. The check-box renderer and editor on columns 3 and 4 need this
            // type, and salvar casts the cells back to Boolean.
            boolean b = Util.extrairStr(eddyModel.getRow(i).getCell(3).getData()).equals("S");
            eddyModel.setValueAt(b, i, 3);
            b = Util.extrairStr(eddyModel.getRow(i).getCell(4).getData()).equals("S");
            eddyModel.setValueAt(b, i, 4);
            // Valor and valor mês turn from SQL number text into Brazilian-format text; salvar
            // parses them back with parseBrStrToDouble before writing.
            eddyModel.setValueAt(Util.parseSqlToBrFloat(eddyModel.getRow(i).getCell(5).getData()), i, 5);
            eddyModel.setValueAt(Util.parseSqlToBrFloat(eddyModel.getRow(i).getCell(6).getData()), i, 6);

            // Dates in columns 8, 10 and 12 and the adjudicated value in column 9 get the same
            // conversion to Brazilian display form; column 2 was converted above.
            eddyModel.setValueAt(Util.parseSqlToBrDate(eddyModel.getRow(i).getCell(8).getData()), i, 8);
            eddyModel.setValueAt(Util.parseSqlToBrFloat(eddyModel.getRow(i).getCell(9).getData()), i, 9);
            eddyModel.setValueAt(Util.parseSqlToBrDate(eddyModel.getRow(i).getCell(10).getData()), i, 10);
            eddyModel.setValueAt(Util.parseSqlToBrDate(eddyModel.getRow(i).getCell(12).getData()), i, 12);
        } 
    }    

    /**
     * Sets the mode and the five edit buttons together. INSERCAO and ALTERACAO enable the same set
     * (Salvar and Cancelar only), while NAVEGACAO enables exactly the opposite three. Fechar is
     * left as it is in every mode.
     */
    private void alterarStatusGrid(StatusGrid statusGrid) {
        this.statusGrid = statusGrid;
        switch(statusGrid) {
            case INSERCAO:
                this.btnAlterar.setEnabled(false);
                this.btnInserir.setEnabled(false);
                this.btnSalvar.setEnabled(true);
                this.btnExcluir.setEnabled(false);
                this.btnCancelar.setEnabled(true);
                break;
                
            case ALTERACAO:
                this.btnAlterar.setEnabled(false);
                this.btnInserir.setEnabled(false);
                this.btnSalvar.setEnabled(true);
                this.btnExcluir.setEnabled(false);
                this.btnCancelar.setEnabled(true);
                break;
                
            case NAVEGACAO:
                this.btnAlterar.setEnabled(true);
                this.btnInserir.setEnabled(true);
                this.btnSalvar.setEnabled(false);
                this.btnExcluir.setEnabled(true);
                this.btnCancelar.setEnabled(false);
                break;
        }
    }
    
    /**
     * Builds the seventeen grid columns with their renderers, widths and editors, including the
     * ficha combo for column 0. It must run before preencherTabela, which needs eddyModel and
     * these column indexes. It ends by calling instalarListenersEditores, which reads the editors
     * installed here.
     */
    private void iniciarTabela() {
        edtData.setFont(new Font("Dialog", 0, 11));
        edtDtAdj.setFont(new Font("Dialog", 0, 11));
        edtDtCancela.setFont(new Font("Dialog", 0, 11));
        edtVlAdj.setFont(new Font("Dialog", 0, 11));
        edtDataLiberacao.setFont(new Font("Dialog", 0, 11));
        edtObs.setFont(new Font("Dialog", 0, 11));
        edtProc.setFont(new Font("Dialog", 0, 11));
        edtValor.setFont(new Font("Dialog", 0, 11));
        edtValorMes.setFont(new Font("Dialog", 0, 11));        
        // Editor for the Ficha column. It is filled with the same ficha ids as txtDespesa, but as
        // bare strings, so column 0 always holds a String that salvar can cast and parse.
        JComboBox comboBox = new JComboBox();        
        comboBox.setFont(new Font("Dialog", 0, 11));
        preencherCombos(comboBox);
        // When a ficha is picked in the grid, this listener refreshes column 1 and txtSaldo with
        // that ficha's balance and moves txtDespesa to the matching entry. It reads the ficha
        // already stored in column 0 of the open row, and uses 0 when that cell is null or the
        // empty string.
        comboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String id_ficha; 
                if(eddyModel.getValueAt(posicaoEdicao, 0) != null && eddyModel.getValueAt(posicaoEdicao, 0) != "") {
                    id_ficha = (String) eddyModel.getValueAt(posicaoEdicao, 0);
                }
                else {
                    id_ficha = "0";
                }
                // Integer.parseInt needs column 0 to hold a numeric id, which the ficha combo
                // supplies.
                double saldo = Funcao.getSaldoFichaDisponivel(acesso, Integer.parseInt(id_ficha), id_exercicio, id_orgao);
                eddyModel.setValueAt(saldo, posicaoEdicao, 1);
                eddyModel.fireTableCellUpdated(posicaoEdicao, 1);
                txtSaldo.setValue(saldo);
                // Reposiciona a despesa selecionada de acordo com a ficha escolhida
                String ficha = Integer.parseInt(id_ficha) + "";
                for(int i=0; i<txtDespesa.getItemCount(); i++) {
                    if(((CampoValor)txtDespesa.getItemAt(i)).getId().equals(ficha)) {
                        txtDespesa.setSelectedIndex(i);
                        break;
                    }
                }
            }
        });

        // Puts the buttons in navigation state and sets statusGrid for the first time. The F-key
        // hooks depend on this initial state.
        alterarStatusGrid(StatusGrid.NAVEGACAO);
        scrlPlano.setViewportView(tblMain);
        // Reuses the blank model installed in initComponents; the columns below are added to it
        // rather than replacing it.
        eddyModel = (EddyTableModel)tblMain.getModel();        
        
        // Columns are added in the same order as grid_sql's select list. Every index used
        // elsewhere in the class depends on this order, so a new column must go in at the same
        // position both here and in the query.
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Ficha");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Saldo Disponível");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Data");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.DATE);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Ativo");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Deduz na cota");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Valor");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Valor mês");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Processo");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Dt. Adjudica");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.DATE);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Vl. Adjudica");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Dt Liberação");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.DATE);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Observação");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Dt. Cancelamento");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.DATE);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Nº Licitação");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Modalidade");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Exercício");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Órgão");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);        
        
        tblMain.setModel(eddyModel);
        // One preferred width per column, in model order. The array length must equal the column
        // count, or the loop throws ArrayIndexOutOfBoundsException at the first extra column.
        // Observação (index 11) gets 700 pixels, and with auto-resize off these widths are used as
        // given.
        final int[] tamanhoColunas = {70, 120, 100, 100, 80, 120, 120, 120, 100, 90, 100, 700, 120, 90, 90, 90, 90};
        for (int i = 0; i < tblMain.getColumnModel().getColumnCount(); i++) {
            // Columns 3 and 4 use JTable's Boolean renderer (a check box) to match the Boolean
            // values preencherTabela stores. All other columns use EddyTableCellRenderer.
            if (i != 3 && i != 4) {
                tblMain.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            }
            else {
                tblMain.getColumnModel().getColumn(i).setCellRenderer(tblMain.getDefaultRenderer(Boolean.class));
            }
            tblMain.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
        // Each editable column gets a DefaultCellEditor around its field. The edited value reaches
        // the model only when editing stops, which is why salvar and cancelar stop the active
        // editor before reading or restoring cells.
        tblMain.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(comboBox));
        tblMain.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(edtData));
        // Both Boolean columns take the table's default Boolean editor. JTable keeps one such
        // editor per column class, so editorAtivo and editorDeduzCota refer to the same object.
        tblMain.getColumnModel().getColumn(3).setCellEditor(editorAtivo = tblMain.getDefaultEditor(Boolean.class));
        tblMain.getColumnModel().getColumn(4).setCellEditor(editorDeduzCota = tblMain.getDefaultEditor(Boolean.class));
        tblMain.getColumnModel().getColumn(5).setCellEditor(new DefaultCellEditor(edtValor));
        tblMain.getColumnModel().getColumn(6).setCellEditor(new DefaultCellEditor(edtValorMes));
        tblMain.getColumnModel().getColumn(7).setCellEditor(new DefaultCellEditor(edtProc));
        tblMain.getColumnModel().getColumn(8).setCellEditor(new DefaultCellEditor(edtDtAdj));
        tblMain.getColumnModel().getColumn(9).setCellEditor(new DefaultCellEditor(edtVlAdj));
        tblMain.getColumnModel().getColumn(10).setCellEditor(new DefaultCellEditor(edtDataLiberacao));
        tblMain.getColumnModel().getColumn(11).setCellEditor(new DefaultCellEditor(edtObs));
        tblMain.getColumnModel().getColumn(12).setCellEditor(new DefaultCellEditor(edtDtCancela));
        tblMain.getColumnModel().getColumn(13).setCellEditor(new DefaultCellEditor(edtLicitacao));
        tblMain.getColumnModel().getColumn(14).setCellEditor(new DefaultCellEditor(edtModalidade));                        
        tblMain.getColumnModel().getColumn(15).setCellEditor(new DefaultCellEditor(edtExercicio));
        tblMain.getColumnModel().getColumn(16).setCellEditor(new DefaultCellEditor(edtOrgao));

        // The four date editors share the dd/mm/yyyy-style mask. A blank masked value reads as "
        // /  /    ", the text salvar checks for.
        edtData.setMask("##/##/####");
        edtDataLiberacao.setMask("##/##/####");
        edtDtAdj.setMask("##/##/####");
        edtDtCancela.setMask("##/##/####");

        // Reads back the editors installed above, so this call must stay after the setCellEditor
        // calls.
        instalarListenersEditores();
    }
    
    /**
     * Attaches CellEditorListeners to the editors of columns 2, 3 and 4. The casts require those
     * editors to be DefaultCellEditor instances. That holds for the wrapper on column 2 and for
     * JTable's Boolean editor on columns 3 and 4, which is the same object, so it receives two
     * listeners. The callbacks have empty bodies.
     */
    private void instalarListenersEditores() {
        DefaultCellEditor ed2 = (DefaultCellEditor)tblMain.getColumnModel().getColumn(2).getCellEditor();
        ed2.addCellEditorListener(new CellEditorListener() {
            public void editingStopped(ChangeEvent e) {
            }
            
            public void editingCanceled(ChangeEvent e) {
            }
        });
        DefaultCellEditor ed3 = (DefaultCellEditor)tblMain.getColumnModel().getColumn(3).getCellEditor();
        ed3.addCellEditorListener(new CellEditorListener() {
            public void editingStopped(ChangeEvent e) {
            }
            
            public void editingCanceled(ChangeEvent e) {
            }
        });
        DefaultCellEditor ed4 = (DefaultCellEditor)tblMain.getColumnModel().getColumn(4).getCellEditor();
        ed4.addCellEditorListener(new CellEditorListener() {
            public void editingStopped(ChangeEvent e) {
            }
            
            public void editingCanceled(ChangeEvent e) {
            }
        });
    }

    /**
     * Detaches the panel from its container before notifying the callback. The panel must have a
     * parent at this point, since getParent() would otherwise return null.
     */
    private void fechar() {
        getParent().remove(this);
        if(callback != null) {
            callback.acao();
        }
    }

    private void preencherDeclaracao() {
    	String sql = "SELECT *FROM ";
    	try {
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            if(rs.next()) {

            }
    	} catch(Exception ex) {
            ex.printStackTrace();
    	}
    }
    
    /**
     * Fills txtDespesa with one CampoValor per expense ficha of the órgão and exercise, in ficha
     * order. The label joins the ficha (formatted with pattern 0000), the expense name, the
     * aplicação id and the resource name. The id is the raw ficha, which preencherTabela and
     * calcularTotal parse. Inner joins leave out fichas without a matching expense or resource
     * row. An exception part way keeps the items added so far and prints a message.
     */
    private void preencherDespesa() {
        String sql = "SELECT F.ID_FICHA, R.NOME, F.ID_APLICACAO, RE.NOME FROM CONTABIL_FICHA_DESPESA F INNER JOIN CONTABIL_DESPESA R "
                + "ON R.ID_REGDESPESA = F.ID_REGDESPESA INNER JOIN CONTABIL_RECURSO RE ON RE.ID_RECURSO = F.ID_APLICACAO "
                + "WHERE f.ID_EXERCICIO = " + id_exercicio + " AND f.ID_ORGAO = " + Util.quotarStr(id_orgao)
                + " ORDER BY F.ID_FICHA";
        Vector matriz = this.acesso.getMatrizPura(sql);
        try {
            for(int i=0; i<matriz.size(); i++) {
                Object[] obj = (Object[]) matriz.get(i);
                String mostrar = Util.formatar("0000", obj[0]) + " - " + obj[1].toString() + " | " + obj[2].toString() + " " + obj[3].toString();
                String id = obj[0].toString();
                txtDespesa.addItem(new CampoValor(mostrar, id));
            }
        }
        catch(Exception e) {
            System.out.println("Falha ao obter despesa. " + e);
        }
    }
    
    /**
     * Writes into txtSaldo the available balance of the selected ficha, or of ficha 0 when nothing
     * is selected. txtTotal is not written here.
     */
    private void calcularTotal() {
        int id_ficha = this.txtDespesa.getSelectedIndex() != -1? Integer.parseInt(((CampoValor)txtDespesa.getSelectedItem()).getId()) : 0;
        double saldo = Funcao.getSaldoFichaDisponivel(acesso, id_ficha, id_exercicio, id_orgao);
        txtSaldo.setValue(saldo);
    }
    
    /**
     * Undoes the open row without any database work, since salvar is the only method that writes
     * reservations. Outside ALTERACAO the row at posicaoEdicao is deleted. chaveValor needs no
     * change then, because a new row gets its key only when salvar succeeds in building the
     * INSERT. In ALTERACAO the cells are restored from linhaAntiga and the row loses its edit
     * styling and editability.
     */
    private void cancelar() {
        // JTable.editCellAt first asks any active editor to stop, so this ends editing before the
        // row is touched. The out-of-range cell itself starts no new edit.
        tblMain.editCellAt(-1, -1);
        if(statusGrid != StatusGrid.ALTERACAO) {
            eddyModel.removeRow(posicaoEdicao);
        } 
        else {
            EddyTableModel.Row row = eddyModel.getRow(posicaoEdicao);
            for(int i=0; i<linhaAntiga.getCellCount(); i++) {
                row.setCellData(i, linhaAntiga.getCell(i).getData());
            }
            // The whole-table event repaints the restored values; the row event below repaints the
            // reset colours.
            eddyModel.fireTableDataChanged();
            row.setRowEditable(false);
            row.setRowBackground(null);
            row.setRowForeground(null);
            eddyModel.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
        }
        alterarStatusGrid(StatusGrid.NAVEGACAO);
    }
    
    /**
     * Fills the given combo with bare ficha ids, using the same joins and filters as
     * preencherDespesa so both lists offer the same fichas. A query failure prints a message and
     * leaves the combo with whatever was added before it.
     */
    private void preencherCombos(JComboBox txt) { 
        String sql = "SELECT F.ID_FICHA FROM CONTABIL_FICHA_DESPESA F INNER JOIN CONTABIL_DESPESA R "
                + "ON R.ID_REGDESPESA = F.ID_REGDESPESA INNER JOIN CONTABIL_RECURSO RE ON RE.ID_RECURSO = F.ID_APLICACAO "
                + "WHERE f.ID_EXERCICIO = " + id_exercicio + " AND f.ID_ORGAO = " + Util.quotarStr(id_orgao)
                + " ORDER BY F.ID_FICHA";
        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            while(rs.next()) {
                String id_ficha = rs.getString(1);
                txt.addItem(id_ficha);
            }
        }
        catch(Exception e) {
            System.out.println("Falha ao preencher despesas. " + e);
        }
    }
    
    /**
     * Validates and writes the row at posicaoEdicao, then returns the grid to navigation. Any
     * failed check shows a message and returns, leaving the row open for correction. The steps run
     * in this order: commit the editor, validate the required cells, convert the dates, check the
     * balance (cotaAnual chooses which checks), apply a final balance gate for both modes, then
     * build and run one INSERT or UPDATE.
     */
    private void salvar() {
        double vl_alteracao;
        // Rounds balances to two decimals. Under a locale with a comma separator it gives, for
        // example, 1234,57 for 1234.567, so the code below turns commas into dots before
        // Double.valueOf. Under a dot locale the replace changes nothing.
        DecimalFormat df = new DecimalFormat("##########.00");
        try {
            // Commits the value still in the cell editor so the checks below see it. When nothing
            // is being edited, getCellEditor returns null and the resulting exception is
            // swallowed.
            tblMain.getCellEditor().stopCellEditing();
        }
        catch(Exception e) {}
        // The required cells are checked in this order: ficha filled, valor greater than zero,
        // valor mês zero or more, and processo neither empty nor "0". Each failure shows its
        // message and keeps the row open.
        if(Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 0)).equals("")) {
            Util.mensagemAlerta("O número da ficha deve ser preenchido!");
            return;
        }
        else if(Util.parseBrStrToDouble(Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 5))) <= 0 || 
                Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 5)).trim().isEmpty()) {
            JOptionPane.showMessageDialog(this, "O valor da reserva deve ser maior que zero!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return;
        }
        else if(Util.parseBrStrToDouble(Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 6))) < 0 || 
                Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 6)).trim().isEmpty()) {
            JOptionPane.showMessageDialog(this, "O valor mês deve ser maior ou igual a zero!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return;
        }
        else if(Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 7)) == null || 
                Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 7)).equals("") ||
                Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 7)).equals("0")) {
            JOptionPane.showMessageDialog(this, "É necessário preencher o número do processo!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return;
        }
        String sql = "";
        String id_ficha = (String) eddyModel.getValueAt(posicaoEdicao, 0);
        // Booleans become quoted SQL literals 'S' or 'N', and a null cell (a new row whose box was
        // never clicked) counts as 'N'. The balance checks below compare against the quoted form.
        String ativo = eddyModel.getValueAt(posicaoEdicao, 3) != null && (Boolean) eddyModel.getValueAt(posicaoEdicao, 3)? "'S'" : "'N'";
        String deduzCota = eddyModel.getValueAt(posicaoEdicao, 4) != null &&(Boolean) eddyModel.getValueAt(posicaoEdicao, 4)? "'S'" : "'N'";
        // OUTROS is written as 'S' on every INSERT; the UPDATE below doesn't include that column.
        String outros = "'S'";
        String obs = Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 11));
        // Observação is cut to 150 characters and processo to 15 before quoting; for example, a
        // 20-character process number keeps only its first 15.
        if(obs.length() > 150) {
            obs = obs.substring(0, 150);
        }
        String proc = Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 7));
        if(proc.length() > 15) {
            proc = proc.substring(0, 15);
        }
        String data = "";
        // The reservation date is required. Any exception while converting it, including a null
        // cell, shows "Digite uma data válida!" and aborts the save.
        try {            
            data = Util.parseSqlDate(eddyModel.getValueAt(posicaoEdicao, 2).toString());            
        }
        catch(Exception ex) {
            Util.mensagemAlerta("Digite uma data válida!");
            return;
        }
        // Optional adjudication date. It stays the SQL literal null when the cell is null or
        // empty; otherwise it is converted, and a value that won't convert aborts the save.
        String dtadj = "null";
        if(eddyModel.getValueAt(posicaoEdicao, 8) != null && !eddyModel.getValueAt(posicaoEdicao, 8).toString().equals("")) {
            try {
                dtadj = Util.parseSqlDate(eddyModel.getValueAt(posicaoEdicao, 8).toString());
            }
            catch(Exception ex) {
                Util.mensagemAlerta("Digite uma data válida!");
                return;
            }
        }
        // Cancellation date has three outcomes. The literal null is used when the cell is null or
        // empty. The sentinel 00/00/0000 is used when the cell holds zeros or the blank mask "  /
        // /    ". Anything else is converted to a date. The sentinel leaves DT_CANCELAMENTO out of
        // the INSERT and sets it to NULL in the UPDATE, while the literal null is written as it
        // stands in both.
        String dtCancela = "null";
        if(eddyModel.getValueAt(posicaoEdicao, 12) != null && !eddyModel.getValueAt(posicaoEdicao, 12).toString().equals("")) {
            try {
                if(!eddyModel.getValueAt(posicaoEdicao,12).equals("00/00/0000") && !eddyModel.getValueAt(posicaoEdicao,12).equals("") && !eddyModel.getValueAt(posicaoEdicao,12).equals("  /  /    ")) {
                    dtCancela = Util.parseSqlDate(eddyModel.getValueAt(posicaoEdicao, 12).toString());
                }
                else {
                    dtCancela = "00/00/0000";
                } 
            }
            catch(Exception ex) {
                Util.mensagemAlerta("Digite uma data de cancelamento válida!");
                return;
            }
        }
        // Reset before each save so a previous row's date cannot carry over. A null, blank-mask or
        // empty cell leaves it null, which concatenates into the SQL as null.
        dataLiberacao = null;
        if(eddyModel.getValueAt(posicaoEdicao, 10) != null && !eddyModel.getValueAt(posicaoEdicao, 10).toString().equals("  /  /    ") && !eddyModel.getValueAt(posicaoEdicao, 10).toString().equals("")) {
            System.out.println(eddyModel.getValueAt(posicaoEdicao, 10).toString().length());
            try {
                dataLiberacao = Util.parseSqlDate(eddyModel.getValueAt(posicaoEdicao, 10).toString());
            }
            catch(Exception ex) {
                Util.mensagemAlerta("Digite uma data de liberação válida!");
                return;
            }
        }
        // Valor and valor mês have already passed validation. Valor adjudica is optional and stays
        // 0 when its cell is null.
        double valor = Util.parseBrStrToDouble(eddyModel.getValueAt(posicaoEdicao, 5).toString());
        double valorMes = Util.parseBrStrToDouble(eddyModel.getValueAt(posicaoEdicao, 6).toString());
        double valorAdj = 0;
        if(eddyModel.getValueAt(posicaoEdicao, 9) != null) {
            valorAdj = Util.parseBrStrToDouble(eddyModel.getValueAt(posicaoEdicao, 9).toString());
        }
        // Column 5 is rewritten in Brazilian format from the parsed number, so the grid shows the
        // value normalized after saving.
        eddyModel.setValueAt(Util.parseSqlToBrFloat(valor), posicaoEdicao, 5);
        int id_ficha_ = Integer.parseInt(id_ficha);
        // Stored VALOR of the reservation when altering, 0 when inserting. It is added back to
        // every balance, so an existing reservation isn't counted against itself. Example: balance
        // 500, stored 300, new 700 gives 500 + 300 − 700 = 100, which is enough.
        vl_alteracao = 0;
        double saldo_ficha_anterior;
        // Annual-quota mode uses a single comparison against Funcao.getSaldoFichaDisponivel. That
        // same figure becomes SALDO_ANTERIOR in the statement.
        if(cotaAnual) {
            double saldo_ficha = Funcao.getSaldoFichaDisponivel(acesso, id_ficha_, id_exercicio, id_orgao);
            saldo_ficha_anterior = saldo_ficha;
            boolean comSaldo;
            if(statusGrid == StatusGrid.INSERCAO) {
                comSaldo = (saldo_ficha - valor) >= 0;
            }
            else {
                // Reads the stored VALOR of this reservation through its ID_RESERVA from
                // chaveValor, so the comparison measures only the change. Example: saldo 200,
                // stored 300, new 450 gives 200 − 450 + 300 = 50, which passes.
                String[] idx = (String[]) chaveValor.get(posicaoEdicao);
                sql = "select VALOR from CONTABIL_RESERVA where ID_RESERVA = " + idx[0];
                EddyDataSource.Query qry = acesso.newQuery(sql);
                qry.next();
                vl_alteracao = qry.getDouble(1);
                //Atencao: acrescentar o que retornou da query. Se o novo valor reservado for maior que o antigo, devemos descontar a diferenca
                comSaldo = (saldo_ficha - valor + vl_alteracao) >= 0;
            }
            // Inactive reservations skip this block. For an active one, users named SUPERVISOR or
            // ADMSISTEMA (any letter case) see the alert but continue, and everyone else stops
            // here.
            if(!comSaldo && ativo.equals("'S'")) {
                Util.mensagemAlerta("Ficha sem saldo para reserva.");
                if(!usuario.equalsIgnoreCase("SUPERVISOR") && !usuario.equalsIgnoreCase("ADMSISTEMA")) {
                    return;
                }
            }
        }
        else {
            // Monthly mode. The stored value comes from acesso.getPrimeiroValorDbl on a fresh
            // connection from acesso, and four checks follow. Only the first check, at the
            // reservation date on the contábil budget, lets the two privileged users continue.
            if(statusGrid == StatusGrid.ALTERACAO) {
                String[] idx = (String[]) chaveValor.get(posicaoEdicao);
                sql = "select VALOR from CONTABIL_RESERVA where ID_RESERVA = " + idx[0];
                vl_alteracao = acesso.getPrimeiroValorDbl(acesso.getConexao(), sql);
            }
            else {
                vl_alteracao = 0;
            }
            
            /************************/
            /*VERIFICAR SALDO DA FICHA*/
            double[] vls = Funcao.getOrcadaDespesaContabil(acesso, id_orgao, id_exercicio, id_ficha_, data);
            Funcao.getReserva(acesso, id_orgao, id_exercicio, id_ficha_, data, true);
            saldo_ficha_anterior = (vls[0] - vls[1]);
            saldo_ficha_anterior = Double.valueOf(df.format(saldo_ficha_anterior).replaceAll(",", "."));
            // Example: balance 1000.00, stored 0, new 1200 gives −200, so an active reservation is
            // refused unless the user is privileged.
            double saldo_ficha_contabil = ((saldo_ficha_anterior + vl_alteracao) - valor);
            if(saldo_ficha_contabil < 0 && ativo.equals("'S'")) {
                Util.mensagemAlerta("Ficha sem saldo para reserva.");
                if(!usuario.equalsIgnoreCase("SUPERVISOR") && !usuario.equalsIgnoreCase("ADMSISTEMA")) {
                    return;
                }
            }
            
            // Converts "31/12/" followed by the exercise to SQL date form, so the next checks look
            // at the whole year.
            String anoTodo = Util.parseSqlDate("31/12/" + id_exercicio);
            vls = Funcao.getOrcadaDespesaContabil(acesso, id_orgao, id_exercicio, id_ficha_, anoTodo);
            // Reservations already recorded up to year end are subtracted as well. This check has
            // no privileged-user bypass. saldo_ficha_anterior is reassigned here, so in this mode
            // SALDO_ANTERIOR receives the year-end contábil figure.
            double vl_reserva_futuro = Funcao.getReserva(acesso, id_orgao, id_exercicio, id_ficha_, anoTodo, true);
            saldo_ficha_anterior = (vls[0] - vls[1]);
            saldo_ficha_anterior = Double.valueOf(df.format(saldo_ficha_anterior).replaceAll(",", "."));
            saldo_ficha_contabil = ((saldo_ficha_anterior + vl_alteracao) - valor - vl_reserva_futuro);
            if(saldo_ficha_contabil < 0 && ativo.equals("'S'")) {
                Util.mensagemAlerta("Ficha sem saldo para reserva.");
                return;
            }
            
            // Same balance test on the compras budget at the reservation date. vl_alteracao is
            // added back, but other reservations are not subtracted, and no user may bypass it.
            vls = Funcao.getOrcadaDespesaCompra(acesso, id_orgao, id_exercicio, id_ficha_, data);
            double saldo_ficha_compra = (vls[0] - vls[1]);
            saldo_ficha_compra = Double.valueOf(df.format(saldo_ficha_compra).replaceAll(",", "."));
            saldo_ficha_compra = ((saldo_ficha_compra + vl_alteracao) - valor);
            if(saldo_ficha_compra < 0 && ativo.equals("'S'")) {
                Util.mensagemAlerta("Ficha sem saldo para reserva (Compras).");
                return;
            }
            // Compras budget at year end, with the same formula and no bypass. Example: 5000 −
            // 4800 + 0 − 300 = −100 refuses an active reservation.
            vls = Funcao.getOrcadaDespesaCompra(acesso, id_orgao, id_exercicio, id_ficha_, anoTodo);
            saldo_ficha_compra = (vls[0] - vls[1]);//Ano
            saldo_ficha_compra = Double.valueOf(df.format(saldo_ficha_compra).replaceAll(",", "."));
            saldo_ficha_compra = ((saldo_ficha_compra + vl_alteracao) - valor);
            if(saldo_ficha_compra < 0 && ativo.equals("'S'")) {
                Util.mensagemAlerta("Ficha sem saldo para reserva (Compras).");
                return;
            }
            
            /************************/
        }
        
        // Final gate, applied to every user including the privileged ones. The ficha's available
        // balance is read again. An active insertion must not exceed it, and an active alteration
        // may grow by at most that amount. Example: available 100, stored 300, new 350 passes (50
        // ≤ 100), while new 450 fails (150 > 100). Inactive rows always pass.
        double saldo_ficha = Funcao.getSaldoFichaDisponivel(acesso, id_ficha_, id_exercicio, id_orgao);
        if(statusGrid == StatusGrid.INSERCAO && (valor <= saldo_ficha || ativo.equals("'N'"))) {
            // The new key comes from gerarChave on CONTABIL_RESERVA.ID_RESERVA. The column list
            // and the VALUES list are built in parallel, so an optional column must be appended to
            // both at the same position, as DT_CANCELAMENTO is.
            int id_reserva = acesso.gerarChave("CONTABIL_RESERVA", "ID_RESERVA", "");
            sql = "INSERT INTO CONTABIL_RESERVA (ID_RESERVA, ATIVO, DEDUZ_COTA, VALOR, OBSERVACAO, ID_PROCESSO, ID_EXERCICIO, ID_ORGAO, ID_FICHA, DATA, DT_ADJUDICA, VL_ADJUDICA, SALDO_ANTERIOR, VALOR_MES, OUTROS";
            if(!dtCancela.equals("00/00/0000")) {
                sql += ", DT_CANCELAMENTO";
            }
            sql += ", DT_LIBERACAO) VALUES "
                + "(" + id_reserva + ", " + ativo + ", " + deduzCota + ", " + valor + ", " + Util.quotarStr(obs) + ", " + Util.quotarStr(proc) +
                ", " + id_exercicio + ", " + Util.quotarStr(id_orgao) + ", " + id_ficha + ", " + data + ", " + dtadj + ", " + valorAdj +
                ", " + saldo_ficha_anterior + ", " + valorMes + ", " + outros;
            if(!dtCancela.equals("00/00/0000")) {
                sql += ", " + dtCancela;
            }
            sql += ", " + dataLiberacao + ")";
            System.out.println("SQL para inserir reserva: " + sql);
            // Refreshes the balance display before the statement runs; it is refreshed again after
            // execution below.
            calcularTotal();
            // The new key goes into chaveValor at posicaoEdicao, the same index inserir gave the
            // grid row, so keys and rows stay aligned for later UPDATE and DELETE calls.
            String[] idx = new String[this.chave.length];
            idx[0] = id_reserva + "";
            chaveValor.add(posicaoEdicao, idx);
        }
        else if(statusGrid == StatusGrid.ALTERACAO && ((valor - vl_alteracao) <= saldo_ficha || ativo.equals("'N'"))) {
            String[] idx = (String[]) chaveValor.get(posicaoEdicao);
            String where = " WHERE ID_RESERVA = " + idx[0];
            sql = "UPDATE CONTABIL_RESERVA SET DATA = "+data+", ATIVO = "+ativo+", OBSERVACAO = "+Util.quotarStr(obs)+", ID_PROCESSO = "+Util.quotarStr(proc)+", DT_ADJUDICA = "+dtadj+", VL_ADJUDICA = "+valorAdj;
            
            if(!dtCancela.equals("00/00/0000")) {
                sql += ", DT_CANCELAMENTO = "+dtCancela;
            }
            else {
                sql += ", DT_CANCELAMENTO = NULL";
            }
            
            // The WHERE clause comes last, after every SET item, including the conditional
            // DT_CANCELAMENTO one.
            sql += ", DT_LIBERACAO = "+dataLiberacao+", VALOR = "+valor+", DEDUZ_COTA = "+deduzCota+", SALDO_ANTERIOR = "+saldo_ficha_anterior+", VALOR_MES = "+valorMes+where;
            chaveValor.set(posicaoEdicao, idx);
            System.out.println("SQL para alterar reserva VALOR < SaldoFicha: " + sql);
            calcularTotal();
        }
        else {
            Util.mensagemAlerta("Ficha sem saldo para reserva.");
            return;
        }
        
        // executarSQL reports failure by returning false; the database message then comes from
        // getUltimaMensagem.
        if(!acesso.executarSQL(sql)) {
            Util.erro("Falha ao salvar reserva.", acesso.getUltimaMensagem());
        }
        calcularTotal();
        // The row leaves edit styling, becomes read-only, and the buttons return to navigation
        // state.
        EddyTableModel.Row row = eddyModel.getRow(posicaoEdicao);
        row.setRowEditable(false);
        row.setRowBackground(null);
        row.setRowForeground(null);
        eddyModel.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
        alterarStatusGrid(StatusGrid.NAVEGACAO);
    }

    /**
     * Opens a new blank row for editing. Any row still open is first undone through cancelar, so
     * at most one row is ever in edit mode.
     */
    private void inserir() {
        if(statusGrid != StatusGrid.NAVEGACAO) {
            cancelar();
        }
        // The new row goes in at the selected row's index, pushing it down, or at the end when
        // nothing is selected. posicaoEdicao then names that row for salvar and cancelar.
        posicaoEdicao = tblMain.getSelectedRow();
        EddyTableModel.Row row;
        if(posicaoEdicao == -1) {
            posicaoEdicao = eddyModel.getRowCount();
            row = eddyModel.addRow();
        }
        else {
            row = eddyModel.addRow(posicaoEdicao);
        }
        eddyModel.fireTableRowsInserted(posicaoEdicao, posicaoEdicao);
        row.setRowEditable(true);
        // Insertion colour marks the new row until salvar or cancelar clears it.
        row.setRowForeground(CorTabela.CorInsercao);
        tblMain.setRowSelectionInterval(posicaoEdicao, posicaoEdicao);
        
        // Marks the row as the table's editing row, then repaints it so the editable styling
        // shows.
        tblMain.setEditingRow(posicaoEdicao);
        eddyModel.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);

        alterarStatusGrid(StatusGrid.INSERCAO);
        tblMain.requestFocus();
    }
    
    /**
     * Opens the selected row for editing, after copying it into linhaAntiga so cancelar can
     * restore it. With nothing selected it shows a warning and the mode stays NAVEGACAO.
     */
    private void alterar() {
        if (tblMain.getSelectedRow() != -1) {
            posicaoEdicao = tblMain.getSelectedRow();
            EddyTableModel.Row row = eddyModel.getRow(posicaoEdicao);

            // Each cell's data is copied into a new Row of the same size, so later edits to the
            // grid row don't change the snapshot.
            linhaAntiga = new EddyTableModel.Row(row.getCellCount());
            for(int i=0; i<row.getCellCount(); i++) {
                linhaAntiga.setCellData(i, row.getCell(i).getData());
            }

            String[] idx = (String[]) chaveValor.get(posicaoEdicao);
            edtObs.setText(Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 3)));
            edtValor.setText(Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 4)));
            // The liberation-date editor is disabled first and then set from the checkbox, so it
            // ends up enabled only when automatic liberation is ticked.
            edtDataLiberacao.setEnabled(false);

            bloquearDesbloquearCampoLiberacaoReserva();

            row.setRowEditable(true);
            alterarStatusGrid(StatusGrid.ALTERACAO);
            // Alteration colour marks the row until salvar or cancelar resets it.
            row.setRowForeground(CorTabela.CorAlteracao);
            
            tblMain.setEditingRow(posicaoEdicao);
            eddyModel.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
            tblMain.requestFocus();
        }
        else {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        }
    }

    /*Habilita/Desabilita o campo de liberacao da reserva*/
    private void bloquearDesbloquearCampoLiberacaoReserva() {
        // Runs from alterar and on every toggle of jCheckLiberacaoAutomatica, so the editor's
        // state always follows the checkbox.
        if (jCheckLiberacaoAutomatica.isSelected()) {
            edtDataLiberacao.setEnabled(true);
        } else {
            edtDataLiberacao.setEnabled(false);
        }
    }

    /**
     * Replaces any existing second tab with a new DeclaracaoRecursoCad for the selected grid row.
     * It needs a selected row, which btnDeclaracaoActionPerformed checks first. Only one
     * declaration tab exists at a time, at index 1.
     */
    private void adicionarAbaDeclaracao() {
    	if(this.jTabbedPane3.getTabCount() >= 2) {
            this.jTabbedPane3.remove(1);
    	}

    	// The key passed to the declaration panel is, in order: process id, modality, exercise and
    	// órgão from columns 13–16 (filled by preencherLicitacao), then the processo text from
    	// column 7.
    	String id_processo = Util.extrairStr(tblMain.getValueAt(tblMain.getSelectedRow(),13));
    	String modalidade = Util.extrairStr(tblMain.getValueAt(tblMain.getSelectedRow(),14));
    	String exercicio = Util.extrairStr(tblMain.getValueAt(tblMain.getSelectedRow(),15));
    	String orgao = Util.extrairStr(tblMain.getValueAt(tblMain.getSelectedRow(),16));
    	String processo = Util.extrairStr(tblMain.getValueAt(tblMain.getSelectedRow(),7));
    	String chaveValorDeclaracao[] = {id_processo, modalidade, exercicio, orgao, processo};

        posicaoEdicaoDeclaracao = tblMain.getSelectedRow();

        // The panel receives the shared connection and this panel. It is added as tab index 1, the
        // tab that btnSalvarActionPerformed looks for by count.
        declaracaoRecursoCad = new DeclaracaoRecursoCad(acesso, transacao, chaveValorDeclaracao, id_orgao, id_exercicio, this);
        this.jTabbedPane3.add("Declaração de existência de recursos", declaracaoRecursoCad);
    }

    /**
     * Deletes the selected reservation after a confirmation dialog. With nothing selected it only
     * warns.
     */
    private void remover() {
        if (tblMain.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else if (Util.confirmado("Deseja remover o item selecionado?")) {
            posicaoEdicao = tblMain.getSelectedRow();
            String[] idx = (String[]) chaveValor.get(posicaoEdicao);
            // The statement deletes by the row's ID_RESERVA. The key and the grid row are removed
            // only if it succeeds, and both at the same index, which keeps chaveValor aligned with
            // the grid.
            String sql = "DELETE FROM CONTABIL_RESERVA WHERE ID_RESERVA = " + idx[0];
            System.out.println("SQL para remover reserva: " + sql);
            if(acesso.executarSQL(sql)) {
                chaveValor.remove(posicaoEdicao);
                calcularTotal();
                // Any active cell edit is stopped before the row is removed from the model.
                tblMain.editCellAt(-1, -1);
                eddyModel.removeRow(posicaoEdicao);
            }
            else {
                Util.erro("Falha ao remover reserva.", acesso.getUltimaMensagem());
            }
        }
    }

    /**
     * Opens DlgProvisionamento for the selected reservation's ID_RESERVA, or with id "0" when
     * nothing is selected. As a side effect it moves posicaoEdicao to the selected row.
     */
    private void exibirPrevisao() {
        String id_registro = "0";
        if (tblMain.getSelectedRow() != -1) {
            posicaoEdicao = tblMain.getSelectedRow();
            String[] idx = (String[]) chaveValor.get(posicaoEdicao);
            String cmd = "";
            id_registro = idx[0];
        }
        DlgProvisionamento dlg = new DlgProvisionamento(acesso, id_orgao, id_exercicio, id_registro);
        dlg.setVisible(true);
    }

   /**
    * Creates and lays out every widget. Tab 0 holds the ficha combo, balance, grid, total and
    * buttons. Tab 1 holds a declaration-of-resources form with fund-source checkboxes and
    * sub-panels for state agreements, federal agreements and financing, each with its own small
    * table. The constructor removes tab 1 right after this runs.
    */
   private void initComponents() {

        jPanel2 = new javax.swing.JPanel();
        jTabbedPane3 = new javax.swing.JTabbedPane();
        jPanel1 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        labTitulo = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        txtDespesa = new javax.swing.JComboBox<>();
        scrlPlano = new javax.swing.JScrollPane();
        tblMain = new javax.swing.JTable();
        labAjuda1 = new componente.EddyLinkLabel();
        jLabel7 = new javax.swing.JLabel();
        txtSaldo = new componente.EddyNumericField();
        lblUnidadeAdministrativa1 = new componente.EddyLinkLabel();
        jLabel3 = new javax.swing.JLabel();
        txtTotal = new componente.EddyNumericField();
        jLabel1 = new javax.swing.JLabel();
        btnDeclaracao = new javax.swing.JButton();
        jCheckLiberacaoAutomatica = new javax.swing.JCheckBox();
        jButton1 = new javax.swing.JButton();
        pnlBaixo = new javax.swing.JPanel();
        jSeparator5 = new javax.swing.JSeparator();
        btnFechar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();
        btnSalvar = new javax.swing.JButton();
        btnExcluir = new javax.swing.JButton();
        btnAlterar = new javax.swing.JButton();
        btnInserir = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        jScrollPane2 = new javax.swing.JScrollPane();
        jScrollPane3 = new javax.swing.JScrollPane();
        jPanel36 = new javax.swing.JPanel();
        jLabel102 = new javax.swing.JLabel();
        cbDeclaracao = new javax.swing.JComboBox<>();
        panelDeclaracao = new javax.swing.JPanel();
        jLabel105 = new javax.swing.JLabel();
        txtDeclaracaoValor = new componente.EddyNumericField();
        jLabel104 = new javax.swing.JLabel();
        txtDeclaracaoData = new componente.EddyFormattedTextField();
        lblOutros = new javax.swing.JLabel();
        jScrollPane16 = new javax.swing.JScrollPane();
        txtDeclaracaoOutros = new javax.swing.JTextArea();
        jLabel111 = new javax.swing.JLabel();
        chkRecursoProprio = new javax.swing.JCheckBox();
        chkTesouro = new javax.swing.JCheckBox();
        chkTransfEstadual = new javax.swing.JCheckBox();
        chkOutrasFontes = new javax.swing.JCheckBox();
        chkFundos = new javax.swing.JCheckBox();
        chkTransfFederal = new javax.swing.JCheckBox();
        chkOpCredito = new javax.swing.JCheckBox();
        panelEstadual = new javax.swing.JPanel();
        jLabel119 = new javax.swing.JLabel();
        txtNumConvenio = new javax.swing.JTextField();
        jLabel120 = new javax.swing.JLabel();
        txtAnoConvenio = new javax.swing.JTextField();
        btnAdicionarEstadual = new javax.swing.JButton();
        jLabel122 = new javax.swing.JLabel();
        txtValorRepasse = new componente.EddyNumericField();
        txtValorContrapartida = new componente.EddyNumericField();
        jLabel123 = new javax.swing.JLabel();
        jScrollPane8 = new javax.swing.JScrollPane();
        tblEstadual = new javax.swing.JTable();
        lblRemoverEstadual = new componente.EddyLinkLabel();
        panelFederal = new javax.swing.JPanel();
        jLabel124 = new javax.swing.JLabel();
        txtConvenioFed = new javax.swing.JTextField();
        jLabel125 = new javax.swing.JLabel();
        txtAnoFed = new javax.swing.JTextField();
        jButton11 = new javax.swing.JButton();
        jLabel126 = new javax.swing.JLabel();
        txtRepasseFed = new componente.EddyNumericField();
        txtContrapartidaFed = new componente.EddyNumericField();
        jLabel127 = new javax.swing.JLabel();
        jScrollPane9 = new javax.swing.JScrollPane();
        tblFederal = new javax.swing.JTable();
        lblRemoverFederal = new componente.EddyLinkLabel();
        panelFinanciamento = new javax.swing.JPanel();
        jLabel128 = new javax.swing.JLabel();
        txtAgente = new javax.swing.JTextField();
        jLabel129 = new javax.swing.JLabel();
        txtNumeroContrato = new javax.swing.JTextField();
        btnAdicionarFinanc = new javax.swing.JButton();
        jLabel130 = new javax.swing.JLabel();
        txtAnoContrato = new componente.EddyNumericField();
        txtValorRepasseFinanc = new componente.EddyNumericField();
        jLabel131 = new javax.swing.JLabel();
        jScrollPane10 = new javax.swing.JScrollPane();
        tblFinanciamento = new javax.swing.JTable();
        lblRemoverFinanc = new componente.EddyLinkLabel();

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(0, 100, Short.MAX_VALUE));
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(0, 100, Short.MAX_VALUE));

        // The panel's only child is jTabbedPane3, added at the centre at the end of this method.
        setLayout(new java.awt.BorderLayout());

        labTitulo.setFont(new java.awt.Font("SansSerif", 0, 24));
        labTitulo.setText("Reserva de Dotação");

        jLabel6.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel6.setText("Selecione a Despesa Orçamentária:");

        // The ficha selector. Its focus-lost handler reloads the grid, while its action handler
        // has an empty body, so picking an item reloads nothing until focus leaves the combo.
        txtDespesa.setBackground(new java.awt.Color(254, 254, 254));
        txtDespesa.setFont(new java.awt.Font("Dialog", 1, 11));
        txtDespesa.setName("ID_PORTARIA");
        txtDespesa.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtDespesaFocusLost(evt);
            }
        });
        txtDespesa.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtDespesaActionPerformed(evt);
            }
        });

        scrlPlano.setFont(new java.awt.Font("Dialog", 0, 11));

        tblMain.setFont(new java.awt.Font("Dialog", 0, 11));
        // Blank model that iniciarTabela later takes as eddyModel and fills with the seventeen
        // columns.
        tblMain.setModel(new EddyTableModel());
        // Auto-resize is off so the widths set in iniciarTabela hold and the wide grid scrolls
        // horizontally.
        tblMain.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        scrlPlano.setViewportView(tblMain);

        labAjuda1.setBackground(new java.awt.Color(255, 255, 255));
        labAjuda1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/ajuda_16.png"))); // NOI18N
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new java.awt.Font("Dialog", 0, 11));
        labAjuda1.setName("");
        labAjuda1.setOpaque(false);
        // Clicking the help link opens the help page through labAjuda1MouseClicked.
        labAjuda1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labAjuda1MouseClicked(evt);
            }
        });

        jLabel7.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel7.setText("Saldo disponível:");

        // Read-only, unfocusable display for the balance written by calcularTotal and by the ficha
        // editor's listener.
        txtSaldo.setEditable(false);
        txtSaldo.setBackground(new java.awt.Color(255, 255, 255));
        txtSaldo.setForeground(new java.awt.Color(204, 0, 0));
        txtSaldo.setDisabledTextColor(new java.awt.Color(255, 255, 255));
        txtSaldo.setFocusable(false);
        txtSaldo.setFont(new java.awt.Font("SansSerif", 1, 14));
        txtSaldo.setName("");

        lblUnidadeAdministrativa1.setText("Imprimir reserva de dotação");
        lblUnidadeAdministrativa1.setFont(new java.awt.Font("Dialog", 0, 11));
        lblUnidadeAdministrativa1.setName("UNIDADE");
        // Clicking this link runs exibirPrevisao, which opens DlgProvisionamento for the selected
        // reservation.
        lblUnidadeAdministrativa1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblUnidadeAdministrativa1MouseClicked(evt);
            }
        });

        jLabel3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/impressora_24.png"))); // NOI18N

        // Read-only, unfocusable total display; no method in this class assigns it a value.
        txtTotal.setEditable(false);
        txtTotal.setBackground(new java.awt.Color(255, 255, 255));
        txtTotal.setForeground(new java.awt.Color(0, 0, 255));
        txtTotal.setFocusable(false);
        txtTotal.setFont(new java.awt.Font("SansSerif", 1, 14));
        txtTotal.setName("");

        jLabel1.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel1.setText("Total:");

        btnDeclaracao.setFont(new java.awt.Font("Dialog", 1, 11));
        btnDeclaracao.setText("Declaração de existência de recursos");
        // Builds the declaration tab for the selected row, or asks the user to select one.
        btnDeclaracao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDeclaracaoActionPerformed(evt);
            }
        });

        jCheckLiberacaoAutomatica.setFont(new java.awt.Font("Dialog", 0, 11));
        jCheckLiberacaoAutomatica.setText("Liberação automática da reserva");
        jCheckLiberacaoAutomatica.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        // Toggling the checkbox enables or disables the liberation-date editor through
        // bloquearDesbloquearCampoLiberacaoReserva.
        jCheckLiberacaoAutomatica.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckLiberacaoAutomaticaActionPerformed(evt);
            }
        });

        jButton1.setText("Buscar"); // NOI18N

        // Tab 0 layout: title and help link, ficha combo beside the balance, the grid at 258
        // pixels high, the print link with the total, and the declaration button below.
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                                .add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                                                .add(780, 780, 780)
                                                .add(btnDeclaracao))
                                        .add(jPanel4Layout.createSequentialGroup()
                                                .addContainerGap()
                                                .add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                                                        .add(jPanel4Layout.createSequentialGroup()
                                                                .add(jLabel3)
                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                .add(lblUnidadeAdministrativa1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                .add(613, 613, 613)
                                                                .add(jLabel1)
                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                .add(txtTotal, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE))
                                                        .add(GroupLayout.TRAILING, scrlPlano)
                                                        .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                                                                .add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                                                                        .add(jPanel4Layout.createSequentialGroup()
                                                                                .add(jLabel6)
                                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                                .add(jCheckLiberacaoAutomatica)
                                                                                .add(0, 0, Short.MAX_VALUE))
                                                                        .add(jPanel4Layout.createSequentialGroup()
                                                                                .add(labTitulo, GroupLayout.DEFAULT_SIZE, 278, Short.MAX_VALUE)
                                                                                .add(624, 624, 624))
                                                                        .add(jPanel4Layout.createSequentialGroup()
                                                                                .add(txtDespesa, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                                .addPreferredGap(LayoutStyle.UNRELATED)
                                                                                .add(jButton1)))
                                                                .add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                                                                        .add(jPanel4Layout.createSequentialGroup()
                                                                                .add(94, 94, 94)
                                                                                .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                                                        .add(jPanel4Layout.createSequentialGroup()
                                                                                .add(12, 12, 12)
                                                                                .add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                                                                                        .add(jLabel7)
                                                                                        .add(txtSaldo, GroupLayout.PREFERRED_SIZE, 133, GroupLayout.PREFERRED_SIZE))))))))
                                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel4Layout.createSequentialGroup()
                                .addContainerGap()
                                .add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(labTitulo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .add(jPanel4Layout.createSequentialGroup()
                                                .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .add(0, 0, Short.MAX_VALUE)))
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(jPanel4Layout.createParallelGroup(GroupLayout.TRAILING)
                                        .add(jPanel4Layout.createSequentialGroup()
                                                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                                                        .add(jLabel6)
                                                        .add(jCheckLiberacaoAutomatica))
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(txtDespesa, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                                        .add(jPanel4Layout.createSequentialGroup()
                                                .add(jLabel7)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                                                        .add(txtSaldo, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                                                        .add(jButton1))))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(scrlPlano, GroupLayout.PREFERRED_SIZE, 258, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(jLabel3)
                                        .add(lblUnidadeAdministrativa1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .add(txtTotal, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                                        .add(jLabel1))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(btnDeclaracao)
                                .addContainerGap())
        );

        // Bottom bar: Inserir, Alterar, Excluir, Salvar and Cancelar in a row, with Fechar at the
        // right.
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
        // Cancelar and Salvar start disabled, which matches the NAVEGACAO state that iniciarTabela
        // sets right afterwards.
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

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
                pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlBaixoLayout.createSequentialGroup()
                                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.TRAILING)
                                        .add(pnlBaixoLayout.createSequentialGroup()
                                                .add(btnInserir, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(btnAlterar, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(btnExcluir, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(btnSalvar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .add(264, 264, 264))
                                        .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 811, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.RELATED, 38, Short.MAX_VALUE)
                                .add(btnFechar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .add(31, 31, 31))
        );
        pnlBaixoLayout.setVerticalGroup(
                pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlBaixoLayout.createSequentialGroup()
                                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(btnInserir, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                        .add(btnAlterar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                        .add(btnExcluir, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                        .add(btnSalvar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                        .add(btnCancelar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .add(btnFechar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Stacks the top area (jPanel4) over the button bar (pnlBaixo) as the content of the first
        // tab.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(jPanel1Layout.createSequentialGroup()
                                                .add(pnlBaixo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .add(0, 0, Short.MAX_VALUE))
                                        .add(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .add(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .add(18, 18, 18)
                                .add(pnlBaixo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(201, Short.MAX_VALUE))
        );

        // Tab index 0; it is the only tab left after the constructor removes index 1.
        jTabbedPane3.addTab("Reserva de Dotação", jPanel1);

        jScrollPane2.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        jScrollPane3.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        jPanel36.setBackground(new java.awt.Color(255, 255, 255));

        jLabel102.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel102.setText("Consta do procedimento declaração que atesta a existência de recursos orçamentários para a contratação:");

        // The handler shows panelDeclaracao only when the selected item is a Valor holding "S".
        cbDeclaracao.setBackground(new java.awt.Color(250, 250, 255));
        cbDeclaracao.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cbDeclaracao.setForeground(new java.awt.Color(0, 0, 102));
        cbDeclaracao.setName("TIPO_JULGAMENTO");
        cbDeclaracao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbDeclaracaoActionPerformed(evt);
            }
        });

        panelDeclaracao.setBackground(new java.awt.Color(255, 255, 255));
        panelDeclaracao.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Declaração de existência de recursos", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Bitstream Vera Sans", 1, 11)));

        jLabel105.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel105.setText("Valor da declaração da existência de recursos - R$:");

        // The initial texts of these numeric fields are layout placeholders; the insert methods
        // check for non-blank text, not for a valid number.
        txtDeclaracaoValor.setText("eddyNumericField1");
        txtDeclaracaoValor.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtDeclaracaoValor.setMaximumFractionDigits(4);
        txtDeclaracaoValor.setName("VL_ESTIMADO");

        jLabel104.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel104.setText("Data da declaração de existência de recursos:");

        txtDeclaracaoData.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtDeclaracaoData.setMask("##/##/####");
        txtDeclaracaoData.setName("DT_ABERTURA");

        lblOutros.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        lblOutros.setText("Outros - Descreva:");

        txtDeclaracaoOutros.setColumns(20);
        txtDeclaracaoOutros.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtDeclaracaoOutros.setRows(5);
        txtDeclaracaoOutros.setName("OBJETO");
        txtDeclaracaoOutros.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDeclaracaoOutrosKeyPressed(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtDeclaracaoOutrosKeyReleased(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtDeclaracaoOutrosKeyTyped(evt);
            }
        });
        jScrollPane16.setViewportView(txtDeclaracaoOutros);

        jLabel111.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel111.setText("Fontes de recurso:");

        // Of the seven fund-source checkboxes, four have handlers: estadual, federal, outras
        // fontes and operações de crédito each show or hide their part of the form. Tesouro,
        // fundos and recursos próprios have no listener.
        chkRecursoProprio.setBackground(new java.awt.Color(255, 255, 255));
        chkRecursoProprio.setFont(new java.awt.Font("Dialog", 0, 11));
        chkRecursoProprio.setText("RECURSOS PRÓPRIOS DA ADMINISTRAÇÃO INDIRETA");
        chkRecursoProprio.setName("");

        chkTesouro.setBackground(new java.awt.Color(255, 255, 255));
        chkTesouro.setFont(new java.awt.Font("Dialog", 0, 11));
        chkTesouro.setText("TESOURO");
        chkTesouro.setName("");

        chkTransfEstadual.setBackground(new java.awt.Color(255, 255, 255));
        chkTransfEstadual.setFont(new java.awt.Font("Dialog", 0, 11));
        chkTransfEstadual.setText("TRANSFERÊNCIAS E CONVÊNIOS ESTADUAIS-VINCULADOS");
        chkTransfEstadual.setName("");
        chkTransfEstadual.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkTransfEstadualActionPerformed(evt);
            }
        });

        chkOutrasFontes.setBackground(new java.awt.Color(255, 255, 255));
        chkOutrasFontes.setFont(new java.awt.Font("Dialog", 0, 11));
        chkOutrasFontes.setText("OUTRAS FONTES DE RECURSOS");
        chkOutrasFontes.setName("");
        chkOutrasFontes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkOutrasFontesActionPerformed(evt);
            }
        });

        chkFundos.setBackground(new java.awt.Color(255, 255, 255));
        chkFundos.setFont(new java.awt.Font("Dialog", 0, 11));
        chkFundos.setText("RECURSOS PRÓPRIOS DE FUNDOS ESPECIAIS DE DESPESA-VINCULADOS");
        chkFundos.setName("");

        chkTransfFederal.setBackground(new java.awt.Color(255, 255, 255));
        chkTransfFederal.setFont(new java.awt.Font("Dialog", 0, 11));
        chkTransfFederal.setText("TRANSFERÊNCIAS E CONVÊNIOS FEDERAIS-VINCULADOS");
        chkTransfFederal.setName("");
        chkTransfFederal.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkTransfFederalActionPerformed(evt);
            }
        });

        chkOpCredito.setBackground(new java.awt.Color(255, 255, 255));
        chkOpCredito.setFont(new java.awt.Font("Dialog", 0, 11));
        chkOpCredito.setText("OPERAÇÕES DE CRÉDITO");
        chkOpCredito.setName("");
        chkOpCredito.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkOpCreditoActionPerformed(evt);
            }
        });

        // State-agreement entry form. Number, year, transfer and counterpart values are added as
        // one row of tblEstadual by btnAdicionarEstadual, and lblRemoverEstadual deletes the
        // selected row.
        panelEstadual.setBackground(new java.awt.Color(255, 255, 255));
        panelEstadual.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Convênio Estadual", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Bitstream Vera Sans", 1, 11)));

        jLabel119.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel119.setText("Número de Convênio:");

        txtNumConvenio.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtNumConvenio.setName("PRAZO_ENTREGA");
        txtNumConvenio.setPreferredSize(new java.awt.Dimension(128, 21));

        jLabel120.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel120.setText("Ano do convênio");

        txtAnoConvenio.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtAnoConvenio.setName("PRAZO_ENTREGA");
        txtAnoConvenio.setPreferredSize(new java.awt.Dimension(128, 21));

        btnAdicionarEstadual.setBackground(new java.awt.Color(204, 204, 204));
        btnAdicionarEstadual.setFont(new java.awt.Font("Dialog", 0, 11));
        btnAdicionarEstadual.setText("Adicionar");
        btnAdicionarEstadual.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAdicionarEstadualActionPerformed(evt);
            }
        });

        jLabel122.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel122.setText("Valor de repasse R$:");

        txtValorRepasse.setText("eddyNumericField1");
        txtValorRepasse.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtValorRepasse.setMaximumFractionDigits(4);
        txtValorRepasse.setName("VL_ESTIMADO");

        txtValorContrapartida.setText("eddyNumericField1");
        txtValorContrapartida.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtValorContrapartida.setMaximumFractionDigits(4);
        txtValorContrapartida.setName("VL_ESTIMADO");

        jLabel123.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel123.setText("Valor de contrapartida R$:");

        jScrollPane8.setBackground(new java.awt.Color(255, 255, 255));

        // A blank model, like the other two sub-tables.
        tblEstadual.setModel(new EddyTableModel());
        jScrollPane8.setViewportView(tblEstadual);

        lblRemoverEstadual.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/excluir_16.png"))); // NOI18N
        lblRemoverEstadual.setText("Remover");
        lblRemoverEstadual.setFont(new java.awt.Font("Dialog", 0, 11));
        lblRemoverEstadual.setName("");
        lblRemoverEstadual.setOpaque(false);
        lblRemoverEstadual.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblRemoverEstadualMouseClicked(evt);
            }
        });

        GroupLayout panelEstadualLayout = new GroupLayout(panelEstadual);
        panelEstadual.setLayout(panelEstadualLayout);
        panelEstadualLayout.setHorizontalGroup(
                panelEstadualLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(panelEstadualLayout.createSequentialGroup()
                                .add(panelEstadualLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(btnAdicionarEstadual)
                                        .add(panelEstadualLayout.createSequentialGroup()
                                                .add(panelEstadualLayout.createParallelGroup(GroupLayout.TRAILING, false)
                                                        .add(panelEstadualLayout.createSequentialGroup()
                                                                .add(jLabel122)
                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                .add(txtValorRepasse, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE))
                                                        .add(panelEstadualLayout.createSequentialGroup()
                                                                .add(jLabel119)
                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                .add(txtNumConvenio, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE)))
                                                .addPreferredGap(LayoutStyle.UNRELATED)
                                                .add(panelEstadualLayout.createParallelGroup(GroupLayout.LEADING, false)
                                                        .add(panelEstadualLayout.createSequentialGroup()
                                                                .add(jLabel120)
                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                .add(txtAnoConvenio, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                        .add(panelEstadualLayout.createSequentialGroup()
                                                                .add(jLabel123)
                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                .add(txtValorContrapartida, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)))))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(panelEstadualLayout.createParallelGroup(GroupLayout.TRAILING)
                                        .add(lblRemoverEstadual, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .add(jScrollPane8, GroupLayout.PREFERRED_SIZE, 491, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        panelEstadualLayout.setVerticalGroup(
                panelEstadualLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(panelEstadualLayout.createSequentialGroup()
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(panelEstadualLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(panelEstadualLayout.createSequentialGroup()
                                                .add(jScrollPane8, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(lblRemoverEstadual, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .add(panelEstadualLayout.createSequentialGroup()
                                                .add(panelEstadualLayout.createParallelGroup(GroupLayout.BASELINE)
                                                        .add(jLabel119)
                                                        .add(txtNumConvenio, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                                                        .add(jLabel120)
                                                        .add(txtAnoConvenio, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(panelEstadualLayout.createParallelGroup(GroupLayout.BASELINE)
                                                        .add(jLabel122)
                                                        .add(txtValorRepasse, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                        .add(jLabel123)
                                                        .add(txtValorContrapartida, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(LayoutStyle.UNRELATED)
                                                .add(btnAdicionarEstadual))))
        );

        // Federal-agreement entry form with the same four fields as the state one. jButton11 adds
        // a row and lblRemoverFederal deletes the selected one.
        panelFederal.setBackground(new java.awt.Color(255, 255, 255));
        panelFederal.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Convênio Federal", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Bitstream Vera Sans", 1, 11)));

        jLabel124.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel124.setText("Número de Convênio:");

        txtConvenioFed.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtConvenioFed.setName("PRAZO_ENTREGA");
        txtConvenioFed.setPreferredSize(new java.awt.Dimension(128, 21));

        jLabel125.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel125.setText("Ano do convênio");

        txtAnoFed.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtAnoFed.setName("PRAZO_ENTREGA");
        txtAnoFed.setPreferredSize(new java.awt.Dimension(128, 21));

        jButton11.setBackground(new java.awt.Color(204, 204, 204));
        jButton11.setFont(new java.awt.Font("Dialog", 0, 11));
        jButton11.setText("Adicionar");
        jButton11.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton11ActionPerformed(evt);
            }
        });

        jLabel126.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel126.setText("Valor de repasse R$:");

        txtRepasseFed.setText("eddyNumericField1");
        txtRepasseFed.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtRepasseFed.setMaximumFractionDigits(4);
        txtRepasseFed.setName("VL_ESTIMADO");

        txtContrapartidaFed.setText("eddyNumericField1");
        txtContrapartidaFed.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtContrapartidaFed.setMaximumFractionDigits(4);
        txtContrapartidaFed.setName("VL_ESTIMADO");

        jLabel127.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel127.setText("Valor de contrapartida R$:");

        jScrollPane9.setBackground(new java.awt.Color(255, 255, 255));

        tblFederal.setModel(new EddyTableModel());
        jScrollPane9.setViewportView(tblFederal);

        lblRemoverFederal.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/excluir_16.png"))); // NOI18N
        lblRemoverFederal.setText("Remover");
        lblRemoverFederal.setFont(new java.awt.Font("Dialog", 0, 11));
        lblRemoverFederal.setName("");
        lblRemoverFederal.setOpaque(false);
        lblRemoverFederal.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblRemoverFederalMouseClicked(evt);
            }
        });

        GroupLayout panelFederalLayout = new GroupLayout(panelFederal);
        panelFederal.setLayout(panelFederalLayout);
        panelFederalLayout.setHorizontalGroup(
                panelFederalLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(panelFederalLayout.createSequentialGroup()
                                .add(panelFederalLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(jButton11)
                                        .add(panelFederalLayout.createSequentialGroup()
                                                .add(panelFederalLayout.createParallelGroup(GroupLayout.TRAILING, false)
                                                        .add(panelFederalLayout.createSequentialGroup()
                                                                .add(jLabel126)
                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                .add(txtRepasseFed, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE))
                                                        .add(panelFederalLayout.createSequentialGroup()
                                                                .add(jLabel124)
                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                .add(txtConvenioFed, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE)))
                                                .addPreferredGap(LayoutStyle.UNRELATED)
                                                .add(panelFederalLayout.createParallelGroup(GroupLayout.LEADING, false)
                                                        .add(panelFederalLayout.createSequentialGroup()
                                                                .add(jLabel125)
                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                .add(txtAnoFed, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                        .add(panelFederalLayout.createSequentialGroup()
                                                                .add(jLabel127)
                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                .add(txtContrapartidaFed, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)))))
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(panelFederalLayout.createParallelGroup(GroupLayout.TRAILING)
                                        .add(lblRemoverFederal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .add(jScrollPane9, GroupLayout.PREFERRED_SIZE, 491, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        panelFederalLayout.setVerticalGroup(
                panelFederalLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(panelFederalLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(panelFederalLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(panelFederalLayout.createSequentialGroup()
                                                .add(jScrollPane9, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(lblRemoverFederal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .add(panelFederalLayout.createSequentialGroup()
                                                .add(panelFederalLayout.createParallelGroup(GroupLayout.BASELINE)
                                                        .add(jLabel124)
                                                        .add(txtConvenioFed, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                                                        .add(jLabel125)
                                                        .add(txtAnoFed, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(panelFederalLayout.createParallelGroup(GroupLayout.BASELINE)
                                                        .add(jLabel126)
                                                        .add(txtRepasseFed, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                        .add(jLabel127)
                                                        .add(txtContrapartidaFed, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(LayoutStyle.UNRELATED)
                                                .add(jButton11)))
                                .add(0, 12, Short.MAX_VALUE))
        );

        // Financing entry form: agent, contract number, contract year and transfer value, added
        // through btnAdicionarFinanc.
        panelFinanciamento.setBackground(new java.awt.Color(255, 255, 255));
        panelFinanciamento.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Financiamento", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Bitstream Vera Sans", 1, 11)));

        jLabel128.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel128.setText("Qual agente financeiro?:");

        txtAgente.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtAgente.setName("PRAZO_ENTREGA");
        txtAgente.setPreferredSize(new java.awt.Dimension(128, 21));

        jLabel129.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel129.setText("Número do contrato de financiamento:");

        txtNumeroContrato.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtNumeroContrato.setName("PRAZO_ENTREGA");
        txtNumeroContrato.setPreferredSize(new java.awt.Dimension(128, 21));

        btnAdicionarFinanc.setBackground(new java.awt.Color(204, 204, 204));
        btnAdicionarFinanc.setFont(new java.awt.Font("Dialog", 0, 11));
        btnAdicionarFinanc.setText("Adicionar");
        btnAdicionarFinanc.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAdicionarFinancActionPerformed(evt);
            }
        });

        jLabel130.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel130.setText("Ano do contrato de financiamento:");

        txtAnoContrato.setText("eddyNumericField1");
        txtAnoContrato.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtAnoContrato.setMaximumFractionDigits(4);
        txtAnoContrato.setName("VL_ESTIMADO");

        txtValorRepasseFinanc.setText("eddyNumericField1");
        txtValorRepasseFinanc.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtValorRepasseFinanc.setMaximumFractionDigits(4);
        txtValorRepasseFinanc.setName("VL_ESTIMADO");

        jLabel131.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel131.setText("Valor do repasse - R$:");

        jScrollPane10.setBackground(new java.awt.Color(255, 255, 255));

        tblFinanciamento.setModel(new EddyTableModel());
        jScrollPane10.setViewportView(tblFinanciamento);

        lblRemoverFinanc.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/excluir_16.png"))); // NOI18N
        lblRemoverFinanc.setText("Remover");
        lblRemoverFinanc.setFont(new java.awt.Font("Dialog", 0, 11));
        lblRemoverFinanc.setName("");
        lblRemoverFinanc.setOpaque(false);
        lblRemoverFinanc.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblRemoverFinancMouseClicked(evt);
            }
        });

        GroupLayout panelFinanciamentoLayout = new GroupLayout(panelFinanciamento);
        panelFinanciamento.setLayout(panelFinanciamentoLayout);
        panelFinanciamentoLayout.setHorizontalGroup(
                panelFinanciamentoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(panelFinanciamentoLayout.createSequentialGroup()
                                .add(panelFinanciamentoLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(btnAdicionarFinanc)
                                        .add(panelFinanciamentoLayout.createSequentialGroup()
                                                .add(panelFinanciamentoLayout.createParallelGroup(GroupLayout.LEADING, false)
                                                        .add(panelFinanciamentoLayout.createSequentialGroup()
                                                                .add(jLabel130)
                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                .add(txtAnoContrato, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                        .add(panelFinanciamentoLayout.createSequentialGroup()
                                                                .add(jLabel128)
                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                .add(txtAgente, GroupLayout.PREFERRED_SIZE, 176, GroupLayout.PREFERRED_SIZE)))
                                                .addPreferredGap(LayoutStyle.UNRELATED)
                                                .add(panelFinanciamentoLayout.createParallelGroup(GroupLayout.LEADING)
                                                        .add(panelFinanciamentoLayout.createSequentialGroup()
                                                                .add(jLabel129)
                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                .add(txtNumeroContrato, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE))
                                                        .add(panelFinanciamentoLayout.createSequentialGroup()
                                                                .add(jLabel131)
                                                                .addPreferredGap(LayoutStyle.UNRELATED)
                                                                .add(txtValorRepasseFinanc, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)))))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(panelFinanciamentoLayout.createParallelGroup(GroupLayout.TRAILING)
                                        .add(lblRemoverFinanc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .add(jScrollPane10, GroupLayout.PREFERRED_SIZE, 491, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(187, Short.MAX_VALUE))
        );
        panelFinanciamentoLayout.setVerticalGroup(
                panelFinanciamentoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(panelFinanciamentoLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(panelFinanciamentoLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(panelFinanciamentoLayout.createSequentialGroup()
                                                .add(jScrollPane10, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(lblRemoverFinanc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .add(panelFinanciamentoLayout.createSequentialGroup()
                                                .add(panelFinanciamentoLayout.createParallelGroup(GroupLayout.BASELINE)
                                                        .add(jLabel128)
                                                        .add(txtAgente, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                                                        .add(jLabel129)
                                                        .add(txtNumeroContrato, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(panelFinanciamentoLayout.createParallelGroup(GroupLayout.BASELINE)
                                                        .add(jLabel130)
                                                        .add(txtAnoContrato, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                        .add(jLabel131)
                                                        .add(txtValorRepasseFinanc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(LayoutStyle.UNRELATED)
                                                .add(btnAdicionarFinanc)))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The declaration panel puts value, date and the "outros" text on the left and the
        // fund-source checkboxes on the right, then stacks the state, federal and financing panels
        // beneath.
        GroupLayout panelDeclaracaoLayout = new GroupLayout(panelDeclaracao);
        panelDeclaracao.setLayout(panelDeclaracaoLayout);
        panelDeclaracaoLayout.setHorizontalGroup(
                panelDeclaracaoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(panelDeclaracaoLayout.createSequentialGroup()
                                .add(panelDeclaracaoLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(panelEstadual, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .add(panelFederal, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .add(panelFinanciamento, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .add(panelDeclaracaoLayout.createSequentialGroup()
                                                .add(panelDeclaracaoLayout.createParallelGroup(GroupLayout.LEADING, false)
                                                        .add(panelDeclaracaoLayout.createSequentialGroup()
                                                                .add(jLabel105)
                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                .add(txtDeclaracaoValor, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE))
                                                        .add(panelDeclaracaoLayout.createSequentialGroup()
                                                                .add(jLabel104)
                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                .add(txtDeclaracaoData, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                        .add(lblOutros)
                                                        .add(GroupLayout.TRAILING, jScrollPane16))
                                                .add(40, 40, 40)
                                                .add(jLabel111)
                                                .addPreferredGap(LayoutStyle.UNRELATED)
                                                .add(panelDeclaracaoLayout.createParallelGroup(GroupLayout.LEADING)
                                                        .add(chkTransfEstadual)
                                                        .add(chkTesouro)
                                                        .add(chkFundos)
                                                        .add(chkOutrasFontes)
                                                        .add(chkRecursoProprio)
                                                        .add(panelDeclaracaoLayout.createParallelGroup(GroupLayout.TRAILING)
                                                                .add(GroupLayout.LEADING, chkOpCredito)
                                                                .add(chkTransfFederal)))
                                                .add(0, 0, Short.MAX_VALUE)))
                                .addContainerGap())
        );
        panelDeclaracaoLayout.setVerticalGroup(
                panelDeclaracaoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(panelDeclaracaoLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(panelDeclaracaoLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(panelDeclaracaoLayout.createSequentialGroup()
                                                .add(chkTesouro)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(chkTransfEstadual)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(chkFundos)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(chkRecursoProprio)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(chkTransfFederal)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(chkOutrasFontes)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(chkOpCredito))
                                        .add(panelDeclaracaoLayout.createSequentialGroup()
                                                .add(panelDeclaracaoLayout.createParallelGroup(GroupLayout.LEADING)
                                                        .add(panelDeclaracaoLayout.createParallelGroup(GroupLayout.BASELINE)
                                                                .add(jLabel105)
                                                                .add(txtDeclaracaoValor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                                        .add(jLabel111))
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(panelDeclaracaoLayout.createParallelGroup(GroupLayout.BASELINE)
                                                        .add(jLabel104)
                                                        .add(txtDeclaracaoData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                                .add(14, 14, 14)
                                                .add(lblOutros)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(jScrollPane16, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)))
                                .add(18, 18, 18)
                                .add(panelEstadual, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(panelFederal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(panelFinanciamento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout jPanel36Layout = new GroupLayout(jPanel36);
        jPanel36.setLayout(jPanel36Layout);
        jPanel36Layout.setHorizontalGroup(
                jPanel36Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel36Layout.createSequentialGroup()
                                .addContainerGap()
                                .add(jPanel36Layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(jPanel36Layout.createSequentialGroup()
                                                .add(jLabel102)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(cbDeclaracao, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE))
                                        .add(panelDeclaracao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(167, Short.MAX_VALUE))
        );
        jPanel36Layout.setVerticalGroup(
                jPanel36Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel36Layout.createSequentialGroup()
                                .addContainerGap()
                                .add(jPanel36Layout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(jLabel102)
                                        .add(cbDeclaracao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(panelDeclaracao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(136, Short.MAX_VALUE))
        );

        // The declaration content passes through three nested scroll panes before becoming the
        // second tab.
        jScrollPane3.setViewportView(jPanel36);

        jScrollPane2.setViewportView(jScrollPane3);

        jScrollPane1.setViewportView(jScrollPane2);

        // Tab index 1, which the constructor removes and adicionarAbaDeclaracao later fills with a
        // DeclaracaoRecursoCad.
        jTabbedPane3.addTab("Declaração da existência de recursos", jScrollPane1);

        add(jTabbedPane3, java.awt.BorderLayout.CENTER);
    }

    /**
     * Opens the help page for reservations through Util.abrirURL.
     */
    private void labAjuda1MouseClicked(java.awt.event.MouseEvent evt) {                                       
        Util.abrirURL("http://ajuda.example/helpwiki/index.php/Comum/Reservas de Dotação");
    }                                      

    /**
     * Adds one row to mdlFinanciamento only when all four fields have non-blank text. The cells
     * hold the raw field text (agent, contract number, year, transfer value), not parsed numbers,
     * and the fields are cleared afterwards. If any field is blank, an alert shows and nothing is
     * added.
     */
    private void inserirFinanciamento() {                                         
        if(!txtAgente.getText().trim().equals("") && !txtNumeroContrato.getText().trim().equals("") && !txtAnoContrato.getText().trim().equals("") && !txtValorRepasseFinanc.getText().trim().equals("")) {
            String agente = txtAgente.getText();
            String numero_contrato = txtNumeroContrato.getText();
            String ano_contrato = txtAnoContrato.getText();
            String valor_repasse = txtValorRepasseFinanc.getText();
            EddyTableModel.Row r = mdlFinanciamento.addRow();
            r.setCellData(0, agente);
            r.setCellData(1, numero_contrato);
            r.setCellData(2, ano_contrato);
            r.setCellData(3, valor_repasse);
            mdlFinanciamento.fireTableDataChanged();
            txtAgente.setText("");
            txtNumeroContrato.setText("");
            txtAnoContrato.setText("");
            txtValorRepasseFinanc.setText("");
        }
        else {
            Util.mensagemAlerta("Informe todos campos!");      
        }
    }                                        

    /**
     * Removes the selected financing row. The view's selected index is passed directly as the
     * model index, and with no selection it only alerts.
     */
    private void removerFinanciamento() {                                          
        if(tblFinanciamento.getSelectedRow() == -1) {
            Util.mensagemAlerta("Selecione um item!");
            return;
        }
        mdlFinanciamento.removeRow(tblFinanciamento.getSelectedRow());
    }                                         

    /**
     * Removes the selected federal-agreement row, using the view index as the model index; with no
     * selection it only alerts.
     */
    private void removerFederal() {                                       
        if(tblFederal.getSelectedRow() == -1) {
            Util.mensagemAlerta("Selecione um item!");
            return;
        }
        mdlFederal.removeRow(tblFederal.getSelectedRow());
    }                                      

    /**
     * Adds one federal-agreement row (number, year, transfer, counterpart as raw text) when all
     * four fields are non-blank, then clears them. A blank field alerts and adds nothing.
     */
    private void inserirFederal() {                                       
        if(!txtConvenioFed.getText().trim().equals("") && !txtAnoFed.getText().trim().equals("") && !txtRepasseFed.getText().trim().equals("") && !txtContrapartidaFed.getText().trim().equals("")) {
            String numero = txtConvenioFed.getText();
            String ano = txtAnoFed.getText();
            String valor_repasse = txtRepasseFed.getText();
            String valor_contrapartida = txtContrapartidaFed.getText();
            EddyTableModel.Row r = mdlFederal.addRow();
            r.setCellData(0, numero);
            r.setCellData(1, ano);
            r.setCellData(2, valor_repasse);
            r.setCellData(3, valor_contrapartida);
            mdlFederal.fireTableDataChanged();
            txtConvenioFed.setText("");
            txtAnoFed.setText("");
            txtRepasseFed.setText("");
            txtContrapartidaFed.setText("");
        }
        else {
            Util.mensagemAlerta("Informe todos campos!");      
        }
    }                                      

    /**
     * Removes the selected state-agreement row, using the view index as the model index; with no
     * selection it only alerts.
     */
    private void removerEstadual() {                                           
        if(tblEstadual.getSelectedRow() == -1) {
            Util.mensagemAlerta("Selecione um item!");
            return;
        }
        mdlEstadual.removeRow(tblEstadual.getSelectedRow());
    }                                          

    /**
     * Adds one state-agreement row (number, year, transfer, counterpart as raw text) when all four
     * fields are non-blank, then clears them. A blank field alerts and adds nothing.
     */
    private void inserirEstadual() {                                          
       if(!txtNumConvenio.getText().trim().equals("") && !txtAnoConvenio.getText().trim().equals("") && !txtValorRepasse.getText().trim().equals("") && !txtValorContrapartida.getText().trim().equals("")) {
           String numero = txtNumConvenio.getText();
           String ano = txtAnoConvenio.getText();
           String valor_repasse = txtValorRepasse.getText();
           String valor_contrapartida = txtValorContrapartida.getText();
           EddyTableModel.Row r = mdlEstadual.addRow();
           r.setCellData(0, numero);
           r.setCellData(1, ano);
           r.setCellData(2, valor_repasse);
           r.setCellData(3, valor_contrapartida);
           mdlEstadual.fireTableDataChanged();
           txtNumConvenio.setText("");
           txtAnoConvenio.setText("");
           txtValorRepasse.setText("");
           txtValorContrapartida.setText("");
       }
       else {
           Util.mensagemAlerta("Informe todos campos!");      
       }
    }                                         

    private void btnFecharActionPerformed(java.awt.event.ActionEvent evt) {                                          
        fechar();
    }                                         

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {                                            
        cancelar();
    }                                           

    /**
     * salvar returns no result, so whenever the declaration tab is open (tab count 2) it is saved
     * after salvar however salvar ended. A failed declaration save shows its own error message.
     */
    private void btnSalvarActionPerformed(java.awt.event.ActionEvent evt) {                                          
        salvar();

        // Salvar aba de declaração
        if(this.jTabbedPane3.getTabCount() == 2) {
            boolean salvouDeclaracao = declaracaoRecursoCad.salvarDeclaracao();
            if(!salvouDeclaracao)
                Util.mensagemErro("Erro ao salvar Declaração de existência de recursos!");
        }
    }                                         

    private void btnExcluirActionPerformed(java.awt.event.ActionEvent evt) {                                           
        remover();
    }                                          

    private void btnAlterarActionPerformed(java.awt.event.ActionEvent evt) {                                           
        alterar();
    }                                          

    private void btnInserirActionPerformed(java.awt.event.ActionEvent evt) {                                           
        inserir();
    }                                          

    /**
     * Only builds the declaration tab when a grid row is selected; otherwise it shows an
     * information message.
     */
    private void btnDeclaracaoActionPerformed(java.awt.event.ActionEvent evt) {                                              
        if(tblMain.getSelectedRow() > -1) {
            adicionarAbaDeclaracao();
        }else{
            Util.mensagemInformacao("Selecione uma linha!");
        }

    }                                             

    private void lblUnidadeAdministrativa1MouseClicked(java.awt.event.MouseEvent evt) {                                                       
        exibirPrevisao();
    }                                                      

    private void jCheckLiberacaoAutomaticaActionPerformed(java.awt.event.ActionEvent evt) {                                                          
        bloquearDesbloquearCampoLiberacaoReserva();
    }                                                         

    private void lblRemoverFinancMouseClicked(java.awt.event.MouseEvent evt) {                                              
        removerFinanciamento();
    }                                             

    private void btnAdicionarFinancActionPerformed(java.awt.event.ActionEvent evt) {                                               
        inserirFinanciamento();
    }                                              

    private void lblRemoverFederalMouseClicked(java.awt.event.MouseEvent evt) {                                               
        removerFederal();
    }                                              

    private void jButton11ActionPerformed(java.awt.event.ActionEvent evt) {                                          
        inserirFederal();
    }                                         

    private void lblRemoverEstadualMouseClicked(java.awt.event.MouseEvent evt) {                                                
        removerEstadual();
    }                                               

    private void btnAdicionarEstadualActionPerformed(java.awt.event.ActionEvent evt) {                                                   
        inserirEstadual();
    }                                                  

    private void chkOpCreditoActionPerformed(java.awt.event.ActionEvent evt) {                                             
        // Shows the financing panel only while operações de crédito is ticked.
        panelFinanciamento.setVisible(chkOpCredito.isSelected());
    }                                            

    private void chkTransfFederalActionPerformed(java.awt.event.ActionEvent evt) {                                                 
        // Shows the federal-agreement panel only while its checkbox is ticked.
        panelFederal.setVisible(chkTransfFederal.isSelected());
    }                                                

    private void chkOutrasFontesActionPerformed(java.awt.event.ActionEvent evt) {                                                
        // Shows or hides the "outros" label and text area with the checkbox; the scroll pane
        // around the area keeps its visibility.
        lblOutros.setVisible(chkOutrasFontes.isSelected());
        txtDeclaracaoOutros.setVisible(chkOutrasFontes.isSelected());
    }                                               

    private void chkTransfEstadualActionPerformed(java.awt.event.ActionEvent evt) {                                                  
        // Shows the state-agreement panel only while its checkbox is ticked.
        panelEstadual.setVisible(chkTransfEstadual.isSelected());
    }                                                 

    private void txtDeclaracaoOutrosKeyTyped(java.awt.event.KeyEvent evt) {                                             
    }                                            

    private void txtDeclaracaoOutrosKeyReleased(java.awt.event.KeyEvent evt) {                                               
    }                                              

    private void txtDeclaracaoOutrosKeyPressed(java.awt.event.KeyEvent evt) {                                               
    }                                              

    /**
     * The cast requires the combo's items to be Valor objects whose getValor returns a String.
     * With no selection, or any value other than "S", the declaration panel is hidden.
     */
    private void cbDeclaracaoActionPerformed(java.awt.event.ActionEvent evt) {                                             
        if(cbDeclaracao.getSelectedIndex() > -1){
            String valor = (String) ((Valor)cbDeclaracao.getSelectedItem()).getValor();
            if(valor.equals("S")) panelDeclaracao.setVisible(true);
            else panelDeclaracao.setVisible(false);
        }else
            panelDeclaracao.setVisible(false);
    }                                            

    /**
     * Reloads grid rows, process columns and balance for the chosen ficha whenever focus leaves
     * the combo, once the constructor has set mudando_valor and an item is selected. The reload
     * clears all rows, including any row still open for editing.
     */
    private void txtDespesaFocusLost(java.awt.event.FocusEvent evt) {                                     
        if(mudando_valor && txtDespesa.getSelectedItem() != null) {
            preencherTabela();
            preencherLicitacao();
            calcularTotal();
        }
    }                                    

    private void txtDespesaActionPerformed(java.awt.event.ActionEvent evt) {                                           

    }                                          
    private javax.swing.JButton btnAdicionarEstadual;
    private javax.swing.JButton btnAdicionarFinanc;
    private javax.swing.JButton btnAlterar;
    /**
     * btnCancelar, btnFechar and btnSalvar are public. alterarStatusGrid sets the enabled state of
     * Cancelar and Salvar, and that state also gates F8 and F7.
     */
    public javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnDeclaracao;
    private javax.swing.JButton btnExcluir;
    public javax.swing.JButton btnFechar;
    private javax.swing.JButton btnInserir;
    public javax.swing.JButton btnSalvar;
    private javax.swing.JComboBox cbDeclaracao;
    private javax.swing.JCheckBox chkFundos;
    private javax.swing.JCheckBox chkOpCredito;
    private javax.swing.JCheckBox chkOutrasFontes;
    private javax.swing.JCheckBox chkRecursoProprio;
    private javax.swing.JCheckBox chkTesouro;
    private javax.swing.JCheckBox chkTransfEstadual;
    private javax.swing.JCheckBox chkTransfFederal;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton11;
    /**
     * Its state decides whether alterar leaves the liberation-date editor enabled.
     */
    private javax.swing.JCheckBox jCheckLiberacaoAutomatica;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel102;
    private javax.swing.JLabel jLabel104;
    private javax.swing.JLabel jLabel105;
    private javax.swing.JLabel jLabel111;
    private javax.swing.JLabel jLabel119;
    private javax.swing.JLabel jLabel120;
    private javax.swing.JLabel jLabel122;
    private javax.swing.JLabel jLabel123;
    private javax.swing.JLabel jLabel124;
    private javax.swing.JLabel jLabel125;
    private javax.swing.JLabel jLabel126;
    private javax.swing.JLabel jLabel127;
    private javax.swing.JLabel jLabel128;
    private javax.swing.JLabel jLabel129;
    private javax.swing.JLabel jLabel130;
    private javax.swing.JLabel jLabel131;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel36;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane10;
    private javax.swing.JScrollPane jScrollPane16;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JScrollPane jScrollPane8;
    private javax.swing.JScrollPane jScrollPane9;
    private javax.swing.JSeparator jSeparator5;
    /**
     * Holds the reservation tab at index 0 and, after adicionarAbaDeclaracao, a declaration tab at
     * index 1; btnSalvarActionPerformed tests for exactly two tabs.
     */
    private javax.swing.JTabbedPane jTabbedPane3;
    public componente.EddyLinkLabel labAjuda1;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JLabel lblOutros;
    public componente.EddyLinkLabel lblRemoverEstadual;
    public componente.EddyLinkLabel lblRemoverFederal;
    public componente.EddyLinkLabel lblRemoverFinanc;
    public componente.EddyLinkLabel lblUnidadeAdministrativa1;
    private javax.swing.JPanel panelDeclaracao;
    private javax.swing.JPanel panelEstadual;
    private javax.swing.JPanel panelFederal;
    private javax.swing.JPanel panelFinanciamento;
    private javax.swing.JPanel pnlBaixo;
    private javax.swing.JScrollPane scrlPlano;
    private javax.swing.JTable tblEstadual;
    private javax.swing.JTable tblFederal;
    private javax.swing.JTable tblFinanciamento;
    /**
     * Main reservation grid; its model is eddyModel, and its selected row drives alterar, remover,
     * exibirPrevisao and the declaration tab.
     */
    private javax.swing.JTable tblMain;
    private javax.swing.JTextField txtAgente;
    private componente.EddyNumericField txtAnoContrato;
    private javax.swing.JTextField txtAnoConvenio;
    private javax.swing.JTextField txtAnoFed;
    private componente.EddyNumericField txtContrapartidaFed;
    private javax.swing.JTextField txtConvenioFed;
    private componente.EddyFormattedTextField txtDeclaracaoData;
    private javax.swing.JTextArea txtDeclaracaoOutros;
    private componente.EddyNumericField txtDeclaracaoValor;
    /**
     * Items are CampoValor objects whose getId is the ficha; preencherTabela and calcularTotal
     * cast the selected item to read it.
     */
    private javax.swing.JComboBox txtDespesa;
    private javax.swing.JTextField txtNumConvenio;
    private javax.swing.JTextField txtNumeroContrato;
    private componente.EddyNumericField txtRepasseFed;
    /**
     * Shows the available balance of the current ficha in bold red.
     */
    private componente.EddyNumericField txtSaldo;
    private componente.EddyNumericField txtTotal;
    private componente.EddyNumericField txtValorContrapartida;
    private componente.EddyNumericField txtValorRepasse;
    private componente.EddyNumericField txtValorRepasseFinanc;
    // End of variables declaration                   
}
