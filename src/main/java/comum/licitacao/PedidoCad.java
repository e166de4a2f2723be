/*
 * Swing form that records an order in teste_pedido and its item rows in teste_pedido_item, built
 * on the ModeloCadastro base class. The constructor must run initComponents, then preencherCombos
 * and iniciarTela, before novoRegistro, because the combos, the grid table and its model only
 * exist after those calls. Grid editing is driven by two shared fields, statusGrid and
 * posicaoEdicao: inserirItem appends a row and marks it INSERCAO, while tiraEditor and
 * cancelarItem return the grid to NAVEGACAO. Saving an item goes through salvarItem, which checks
 * and inserts the order header through the base class, checks the row, inserts it, and then
 * recomputes the order total in the database and shows it in txtTotal. The bottom buttons save any
 * row still in edit and then either close the form or start a new order.
 */
package comum.licitacao;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Form bound by the base class to table teste_pedido with key column ID; the first constructor
 * treats a null key as a new order.
 */
public class PedidoCad extends ModeloCadastro {

    /**
     * Database access kept for the generators, direct SQL and the combo query; it must be set
     * before preencherCombos runs.
     */
    private Acesso acesso;
    /**
     * Key given to the first constructor; when null, the constructor fills in the current date and
     * a fresh order id.
     */
    private String[] chave_valor;
    private Callback callback;
    private boolean inclusao = true;
    private boolean inseriuItens = false;
    /**
     * When true, inserirItem and salvarItem return at once and leave the grid unchanged.
     */
    private boolean somenteLeitura = false;
    /**
     * Result of the last podeSalvarItem check; novoRegistro resets it to false.
     */
    private boolean podesalvaritem = false;
    private boolean veiculo_encontrado = false;
    private int tipo_saida;
    private boolean novoRegistro_;
    private String data = "";
    private String situacaoRRM = "";

    /**
     * Edit mode of the item grid. btnSalvar and btnIncluir save a row first while it is not
     * NAVEGACAO, and inserirItem cancels any unfinished row in that case.
     */
    private StatusGrid statusGrid;

    /**
     * Index of the grid row under edit, or -1 after novoRegistro clears the grid; inserirItem
     * points it at the appended row and every per-row method reads it.
     */
    private int posicaoEdicao = -1;
    /**
     * Copy of a row's cells as they were before an edit; cancelarItem restores them in ALTERACAO
     * mode and salvarItensPedido compares column 0 with it.
     */
    private EddyTableModel.Row linhaAntiga;
    /**
     * Order id last read from txtId by camposExtrasInserir; permitirCadastroItem hands it to
     * setChaveValor after the order insert.
     */
    private int id_pedido = -1;
    private CampoValor data_pedido;

    /**
     * Created in iniciarTela, not initComponents, so both are null until the constructor reaches
     * that call.
     */
    private JTable tblItem;
    private EddyTableModel dadosItem;

    /**
     * Key values passed to ModeloAbstratoBusca.preencherGrid together with the key column named in
     * chaveItem.
     */
    private Vector chaveValorItem = new Vector();
    private String[] chaveItem = {"teste_pedido.Id"};

    /**
     * Number and text fields whose fonts and decimal formats iniciarTela sets.
     */
    private final EddyNumericField edtIdItem = new EddyNumericField();
    private final EddyNumericField edtIdPedido = new EddyNumericField();
    private final EddyFormattedTextField edtNomeProprietario = new EddyFormattedTextField();
    private final EddyNumericField edtQtd = new EddyNumericField();
    private final JTextField edtDescricaoProduto = new JTextField();
    private final EddyNumericField edtValorUnit = new EddyNumericField();
    private final EddyNumericField edtValorTotal = new EddyNumericField();

    /**
     * Selects seven columns in the grid's order: 0 item id, 1 order id, 2 owner name, 3 product, 4
     * quantity, 5 unit value, 6 total. preencherGridItem appends the where clause.
     */
    private String grid_sql = "select teste_pedido_item.Id,teste_pedido.Id, teste_pessoa.nome, teste_pedido_item.produto,\n"
            + "teste_pedido_item.qtde,teste_pedido_item.valor_unitario,teste_pedido_item.valor_total\n"
            + "from teste_pedido_item\n"
            + "inner join teste_pedido on(teste_pedido_item.id_pedido = teste_pedido.id)\n"
            + "inner join teste_pessoa on(teste_pessoa.id = teste_pedido.id_pessoa)";

    public PedidoCad(Acesso acesso, String[] chave_valor) throws SQLException {
        // The base class is given the table teste_pedido, its key column ID and the key to load.
        super(acesso, "teste_pedido", new String[]{"ID"}, chave_valor);

        this.acesso = acesso;
        this.chave_valor = chave_valor;
        // initComponents must come first, since preencherCombos fills combos it creates and
        // iniciarTela puts the table into scrlItem.
        initComponents();
        preencherCombos();
        iniciarTela();
        setRoot(pnlMain);
        // The item Salvar and Cancelar links stay off until habilitarSalvar turns them on for a
        // row under edit.
        lblSalvar.setEnabled(false);
        lblCancelar.setEnabled(false);

        // In insertion mode the form starts blank with one editable item row, added by
        // novoRegistro through inserirItem.
        if (isInsercao()) {
            inclusao = true;
            novoRegistro();
        }

        if (chave_valor == null) {
            Date data = new Date();
            // The pattern pads day and month to two digits, the shape the ##/##/#### mask of
            // txtDataPedido expects.
            SimpleDateFormat formatador = new SimpleDateFormat("dd/MM/yyyy");
            txtDataPedido.setText(formatador.format(data));

            // The new order id goes into txtId and into column 1 of the row at posicaoEdicao, so
            // the blank item already points at this order.
            txtId.setText(gerarChave() + "");
            tblItem.setValueAt(txtId.getText(), posicaoEdicao, 1);
        }
    }

    /**
     * Resets the header fields and the grid for a new order and leaves one blank row in edit.
     */
    private void novoRegistro() {

        Util.limparCampos(pnlCorpo);
        posicaoEdicao = -1;
        // Setting NAVEGACAO before inserirItem keeps it from calling cancelarItem on posicaoEdicao
        // -1, a row the cleared grid does not have.
        statusGrid = StatusGrid.NAVEGACAO;
        dadosItem.clearRows(true);
        novoRegistro_ = true;
        inclusao = true;
        // Passing true skips permitirCadastroItem, so the blank row appears without checking or
        // inserting the order header.
        inserirItem(true);
        podesalvaritem = false;
    }

    /**
     * Every call uses up a new value from GEN_TESTE_PEDIDO, so two calls never return the same id.
     * The constructor calls it for the id of a new order.
     */
    private int gerarChave() {
        return Acesso.generatorFirebird(acesso.getConexao(), "GEN_TESTE_PEDIDO");
    }

    /**
     * In insertion mode, runs the order checks and, if they pass, executes the base class insert;
     * a failed insert only shows an error and still returns true. Outside insertion mode it
     * returns true without doing anything.
     */
    private boolean preencherCadastroItem() {
        if (isInsercao()) {
            if (salvar()) {

                String sql = getSqlInsercao();
                System.out.println("SQL de insercao do item: " + sql);
                if (!acesso.executarSQL(sql)) {
                    Util.erro("Falha ao salvar item!", acesso.getUltimaMensagem());
                }
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Appends a blank row, puts it in edit and fills its item id and order id.
     * lblInserirMouseClicked passes false, so the order header must first pass
     * permitirCadastroItem; novoRegistro passes true and skips that step.
     */
    private void inserirItem(boolean b) {
        if (somenteLeitura) {
            return;
        }

        if (!b) {
            if (!permitirCadastroItem()) {
                return;
            }
        }

        // Only one row is edited at a time: an unfinished insert is removed, or an unfinished
        // change rolled back, before the new row is added.
        if (statusGrid != StatusGrid.NAVEGACAO) {
            cancelarItem();
        }

        EddyTableModel.Row row = dadosItem.addRow();
        // The appended row is the last one: with 2 rows, addRow makes 3 and posicaoEdicao becomes
        // 2.
        posicaoEdicao = dadosItem.getRowCount() - 1;
        // The JTable only shows the new row after this event is fired on the model.
        dadosItem.fireTableRowsInserted(posicaoEdicao, posicaoEdicao);
        row.setRowBackground(java.awt.Color.BLUE);
        row.setRowForeground(java.awt.Color.BLACK);

        // Selecting the row and calling editarLinha(true) opens all seven of its cells for typing.
        tblItem.setRowSelectionInterval(posicaoEdicao, posicaoEdicao);
        editarLinha(true);
        tblItem.setEditingRow(posicaoEdicao);
        // Column 0 gets a fresh value from the GEN_TESTE_PEDIDO_ITEM generator and column 1 the
        // order id shown in txtId.
        tblItem.setValueAt(Acesso.generatorFirebird(acesso.getConexao(), "GEN_TESTE_PEDIDO_ITEM"), posicaoEdicao, 0);
        tblItem.setValueAt(txtId.getText(), posicaoEdicao, 1);

        // INSERCAO makes salvarItensPedido build an insert and makes cancelarItem remove the row
        // instead of restoring it.
        alterarStatusGrid(StatusGrid.INSERCAO);
        tblItem.setColumnSelectionInterval(0, 0);
        // Switches the links so only Salvar and Cancelar are usable while the row is in edit.
        habilitarSalvar();
    }

    /**
     * Gate for adding or saving items. In insertion mode the order header must pass
     * podeSalvarPedido and is inserted with the base class SQL, after which the base key is set to
     * id_pedido; a failed execution shows an error but the method still returns true. Outside
     * insertion mode it returns true at once.
     */
    private boolean permitirCadastroItem() {
        if (isInsercao()) {
            if (salvar()) {

                String sql = getSqlInsercao();
                System.out.println("SQL de insercao do item: " + sql);
                if (!acesso.executarSQL(sql)) {
                    Util.erro("Falha ao salvar item!", acesso.getUltimaMensagem());
                }
                setChaveValor(new String[]{id_pedido + ""});
                super.limparCamposInvisiveis();
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Turns editing of the current row's cells on or off; the bound 7 must match the column count
     * built in iniciarTela.
     */
    private void editarLinha(boolean editar) {

        for (int i = 0; i < 7; i++) {
            dadosItem.getCellAt(posicaoEdicao, i).setEditable(editar);
        }
    }

    /**
     * Saves the row under edit: the order header is checked and inserted, the row is checked and
     * inserted, the row leaves edit, and the order total is recomputed in the database. Any failed
     * check stops the chain and leaves the row in edit.
     */
    private void salvarItem() {
        try {
            // Commits text still in the cell editor into the model so the checks read it;
            // getCellEditor returns null when no cell is being edited, and the resulting exception
            // is ignored.
            tblItem.getCellEditor().stopCellEditing();
        } catch (Exception e) {
        }

        if (somenteLeitura) {
            return;
        }

        if (!permitirCadastroItem()) {
            return;
        }

        // salvarPedido runs first and podeSalvarItem only if it returns true, so an order-level
        // error is reported before any row-level one.
        if (salvarPedido() && podeSalvarItem()) {
            salvarItensPedido();
            tiraEditor();
            // The subquery sums valor_total over every item of this order and returning hands back
            // the stored result in the same statement: items of 10.0 and 5.5 store and show 15.5.
            try (java.sql.PreparedStatement ps = acesso.prepareStatement("update teste_pedido set total = (select sum(valor_total)"
                    + " from teste_pedido_item where id_pedido = teste_pedido.id) where id = ? returning total")) {
                // The order id from txtId, trimmed and parsed as an int, binds the single
                // placeholder.
                ps.setInt(1, Integer.parseInt(txtId.getText().trim()));
                ResultSet rs = ps.executeQuery();
                // With no row returned the field shows 0; a NULL sum for an order without items
                // also reads as 0, since getDouble maps SQL NULL to 0.
                txtTotal.setValue(rs.next() ? rs.getDouble(1) : 0);
            } catch (SQLException e) {
                Util.erro("Falha ao gravar o total do pedido!", e);
            }
        }

    }

    /**
     * Columns the base class adds to the teste_pedido insert. The id shown in txtId, which the
     * item rows carry in column 1, becomes id_pedido.
     */
    public CampoValor[] camposExtrasInserir() {
        CampoValor[] campos = new CampoValor[4];
        // The id is trimmed before parsing; it comes from gerarChave and txtId is read-only, so
        // the text is a plain integer.
        id_pedido = Integer.parseInt(txtId.getText().trim());

        // The ID key column takes the same id the grid rows carry in column 1.
        campos[0] = new CampoValor(id_pedido + "", "ID");
        // id_pessoa receives the person's id stored in the selected item's CampoValor.
        campos[1] = new CampoValor(((CampoValor) cboProprietarioPedido.getSelectedItem()).getCampo(), "id_pessoa");
        // The total is sent as the text shown in txtTotal, such as its starting value 0,00.
        campos[3] = new CampoValor(txtTotal.getText(), "total");
        return campos;
    }

    /**
     * The order's own checks (podeSalvarPedido), so in insertion mode the insert path in
     * permitirCadastroItem and preencherCadastroItem runs only when they pass.
     */
    public boolean salvar() {
        return podeSalvarPedido();
    }

    public CampoValor[] camposExtrasSalvar() {
        CampoValor[] out = new CampoValor[1];
        return out;
    }

    /**
     * Checks the row at posicaoEdicao column by column (order id, product, quantity, unit value,
     * total); the first empty cell shows one alert and returns false. Columns 0 and 2 are not
     * checked.
     */
    private boolean podeSalvarItem() {
        // A cell counts as empty when it is null or its text is blank after trim, so a cell
        // holding only spaces fails too.
        if (dadosItem.getValueAt(posicaoEdicao, 1) == null || dadosItem.getValueAt(posicaoEdicao, 1).toString().trim().length() == 0) {
            Util.mensagemAlerta("Preencha o id do pedido!");
            podesalvaritem = false;
            return false;
        } else if (dadosItem.getValueAt(posicaoEdicao, 3) == null || dadosItem.getValueAt(posicaoEdicao, 3).toString().trim().length() == 0) {
            Util.mensagemAlerta("Preencha a descrição do produto!");
            podesalvaritem = false;
            return false;
        } else if (dadosItem.getValueAt(posicaoEdicao, 4) == null || dadosItem.getValueAt(posicaoEdicao, 4).toString().trim().length() == 0) {
            Util.mensagemAlerta("Preencha a quantidade de items!");
            podesalvaritem = false;
            return false;
        } else if (dadosItem.getValueAt(posicaoEdicao, 5) == null || dadosItem.getValueAt(posicaoEdicao, 5).toString().trim().length() == 0) {
            Util.mensagemAlerta("Preencha o valor unitario");
            podesalvaritem = false;
            return false;
        } else if (dadosItem.getValueAt(posicaoEdicao, 6) == null || dadosItem.getValueAt(posicaoEdicao, 6).toString().trim().length() == 0) {
            Util.mensagemAlerta("Preencha o valor total!");
            podesalvaritem = false;
            return false;
        } else {
            podesalvaritem = true;
            return true;
        }
    }

    /**
     * Ends editing of the current row: it is locked, the blue highlight from inserirItem is
     * cleared by setting both colors to null, and the grid returns to NAVEGACAO.
     */
    private void tiraEditor() {
        EddyTableModel.Row row = dadosItem.getRow(posicaoEdicao);
        row.setRowEditable(false);
        row.setRowBackground(null);
        row.setRowForeground(null);

        // Repaints only the row at posicaoEdicao.
        dadosItem.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);

        alterarStatusGrid(StatusGrid.NAVEGACAO);
    }

    /**
     * Inserts the order header with the SQL built by the base class once podeSalvarPedido passes;
     * the returned value depends only on that check.
     */
    private boolean salvarPedido() {
        int registrosAfetados = 0;
        if (podeSalvarPedido()) {
            String sql = super.gerarSqlInsercao();
            // getTransacao comes from the base class, so the header insert runs in its
            // transaction.
            registrosAfetados = acesso.executarUpdate(this.getTransacao(), sql);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks the header fields in order (id, date, owner, payment form, total) and stops at the
     * first gap, so the user sees one error per attempt.
     */
    private boolean podeSalvarPedido() {
        if (txtId.getText() == null || txtId.getText().isEmpty()) {
            Util.mensagemErro("O campo id não foi preenchido");
            return false;
        }
        if (txtDataPedido.getText() == null || txtDataPedido.getText().isEmpty()) {
            Util.mensagemErro("O campo data não foi preenchido");
            return false;
        }
        // Index -1 means nothing chosen; preencherCombos leaves both combos at -1, so the user has
        // to pick each one.
        if (cboProprietarioPedido.getSelectedIndex() == -1) {
            Util.mensagemErro("O priprietario não foi selecionada");
            return false;
        }
        if (cboFormaPagamento.getSelectedIndex() == -1) {
            Util.mensagemErro("A forma de pagamento não foi selecionada");
            return false;
        }
        if (txtTotal.getText() == null || txtTotal.getText().isEmpty()) {
            Util.mensagemErro("O campo de valor total não foi preenchido");
            return false;
        }

        return true;
    }

    /**
     * Writes the row at posicaoEdicao to teste_pedido_item and then restores the link state with
     * desabilitarSalvar, whether or not the statement succeeded.
     */
    private void salvarItensPedido() {
        // Outside INSERCAO, when the item id in column 0 differs from linhaAntiga and the user
        // answers yes, the old id is put back and editing ends without writing.
        if (statusGrid != StatusGrid.INSERCAO) {
            String vl_anterior = Util.extrairStr(linhaAntiga.getCell(0).getData());
            String vl_novo = Util.extrairStr(dadosItem.getValueAt(posicaoEdicao, 0));

            if (!vl_anterior.equals(vl_novo) && !vl_anterior.equals(vl_novo)) {
                if (Util.confirmado("Os valores serão alterados você confirma a alteração?")) {

                    dadosItem.setValueAt(vl_anterior, posicaoEdicao, 0);
                    tiraEditor();
                    return;
                }
            }
        }
        
        String sql = null;
        // The stored item id is a new generator value, not the one inserirItem placed in column 0.
        int id_item = Acesso.generatorFirebird(acesso.getConexao(), "GEN_TESTE_PEDIDO_ITEM");
        // The order id cell is parsed with Util.parseBrStrToDouble and cast to int, dropping any
        // fraction: 15.0 becomes 15.
        int id_pedido = (int) Util.parseBrStrToDouble(Util.extrairStr(dadosItem.getValueAt(posicaoEdicao, 1)));
        String produto = Util.extrairStr(dadosItem.getValueAt(posicaoEdicao, 3));
        // Quantity and values are parsed the same way and later concatenated as Java doubles,
        // which print with a dot, such as 2.5.
        double quantidade = Util.parseBrStrToDouble(Util.extrairStr(dadosItem.getValueAt(posicaoEdicao, 4)));
        double vl_unitario = Util.parseBrStrToDouble(Util.extrairStr(dadosItem.getValueAt(posicaoEdicao, 5)));
        double vl_total = Util.parseBrStrToDouble(Util.extrairStr(dadosItem.getValueAt(posicaoEdicao, 6)));
        
        if (statusGrid == StatusGrid.INSERCAO) {
            // aspas simples duplicadas para o literal SQL
            sql = "insert into teste_pedido_item\n"
                    + "values( "
                    + id_item + ","
                    + id_pedido + ",'"
                    + (produto == null ? produto : produto.replace("'", "''")) + "',"
                    + quantidade + ","
                    + vl_unitario + ","
                    + vl_total
                    + ")";
            System.out.println("SQL para inserir item: " + sql);
        }
        
        // A failed statement shows the access layer's last message instead of throwing.
        if (!acesso.executarSQL(sql)) {
            Util.erro("Falha ao salvar item.", acesso.getUltimaMensagem());
        }
        desabilitarSalvar();
    }

    /**
     * Edit modes of the grid: INSERCAO for a newly added row, ALTERACAO for an existing row whose
     * old cells sit in linhaAntiga, NAVEGACAO when no row is in edit.
     */
    enum StatusGrid {
        INSERCAO, ALTERACAO, NAVEGACAO
    };

    private void inserir() {
        if (statusGrid != StatusGrid.NAVEGACAO) {
            cancelar();
        }
    }

    /**
     * Abandons the row under edit: an inserted row is removed, a changed row gets its cells back
     * from linhaAntiga, and the grid returns to NAVEGACAO.
     */
    private void cancelarItem() {
        // JTable.editCellAt first stops any active cell editor; the -1 coordinates then start no
        // new edit.
        tblItem.editCellAt(-1, -1);
        if (statusGrid != StatusGrid.ALTERACAO) {
            // A row in INSERCAO exists only in the grid, so removing it undoes the insert.
            dadosItem.removeRow(posicaoEdicao);
        } else {
            EddyTableModel.Row row = dadosItem.getRow(posicaoEdicao);
            // Cells are copied back one by one, for as many as linhaAntiga holds.
            for (int i = 0; i < linhaAntiga.getCellCount(); i++) {
                row.setCellData(i, linhaAntiga.getCell(i).getData());
            }

            // fireTableDataChanged repaints the restored values; the row is then locked and its
            // highlight cleared as in tiraEditor.
            dadosItem.fireTableDataChanged();
            row.setRowEditable(false);
            row.setRowBackground(null);
            row.setRowForeground(null);
            dadosItem.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
        }
        // The status must be NAVEGACAO before the refill below, or inserirItem would call
        // cancelarItem again on the new row.
        alterarStatusGrid(StatusGrid.NAVEGACAO);
        // An empty grid gets a fresh blank row so there is still a row to type into;
        // desabilitarSalvar runs last and turns Inserir back on even after that row was added.
        if (dadosItem.getRowCount() == 0) {
            inserirItem(true);
        }
        desabilitarSalvar();
    }

    private void inserirItem() {

    }

    /**
     * Builds the item grid: the table inside scrlItem, its model, the field formats and the seven
     * columns. The column order has to match grid_sql and the indexes 0 to 6 read by the save and
     * check methods.
     */
    private void iniciarTela() {
        StatusGrid statusGrid = this.statusGrid;
        alterarStatusGrid(StatusGrid.NAVEGACAO);

        tblItem = new javax.swing.JTable();
        tblItem.setFont(new java.awt.Font("Dialog", 0, 11));
        scrlItem.setViewportView(tblItem);

        // The model is new here and gets its columns below; tblItem.setModel binds it after all
        // seven are added.
        dadosItem = new EddyTableModel();
        edtIdItem.setFont(new java.awt.Font("Dialog", 0, 11));
        edtIdItem.setMaximumFractionDigits(6);
        edtIdPedido.setFont(new java.awt.Font("Dialog", 0, 11));
        edtIdPedido.setMaximumFractionDigits(6);
        edtNomeProprietario.setFont(new java.awt.Font("Dialog", 0, 11));

        edtDescricaoProduto.setFont(new java.awt.Font("Dialog", 0, 11));
        edtQtd.setFont(new java.awt.Font("Dialog", 0, 11));
        edtIdItem.setMaximumFractionDigits(6);
        edtValorUnit.setFont(new java.awt.Font("Dialog", 0, 11));
        edtValorUnit.setMaximumFractionDigits(4);
        // Pattern with four decimals, matching setMaximumFractionDigits(4).
        edtValorUnit.setDecimalFormat("#,####0.0000");
        edtValorTotal.setFont(new java.awt.Font("Dialog", 0, 11));
        edtValorTotal.setMaximumFractionDigits(4);
        edtValorTotal.setDecimalFormat("#,####0.0000");

        EddyTableModel.Column c;

        // Column 0, the item id; each following block appends the next column in grid_sql order.
        c = new EddyTableModel.Column();
        c.setColumn("Id do Item");
        c.setAlign(4);
        c.setDataType(4);

        dadosItem.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Id do Pedido");
        c.setAlign(4);
        c.setDataType(4);

        dadosItem.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Proprietario");
        c.setAlign(4);
        c.setDataType(12);

        dadosItem.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Produto");
        c.setAlign(4);
        c.setDataType(12);

        dadosItem.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Quantidade");
        c.setAlign(4);
        c.setDataType(4);

        dadosItem.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Valor Unitario");
        c.setAlign(4);
        c.setDataType(2);

        dadosItem.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Valor Total");
        c.setAlign(4);
        c.setDataType(2);

        dadosItem.addColumn(c);

        tblItem.setModel(dadosItem);
        // EddyTableCellRenderer is the default renderer for every Object-typed column.
        tblItem.setDefaultRenderer(Object.class, new EddyTableCellRenderer());
        // One width per column; the loop indexes this array by the table's column count, so a new
        // column needs a new width or the loop throws ArrayIndexOutOfBoundsException.
        int[] tamanhoColunas = {100, 100, 350, 400, 100, 150, 150};
        for (int i = 0; i < tblItem.getColumnModel().getColumnCount(); i++) {
            tblItem.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
    }

    /**
     * Stores the new mode; the switch has no cases, so no control changes with the mode.
     */
    private void alterarStatusGrid(StatusGrid statusGrid) {
        this.statusGrid = statusGrid;
        switch (statusGrid) {
            default:
                break;
        }
    }

    /**
     * Closes through the base class and then runs the callback, if one was set, so the caller
     * learns of the close after it happens.
     */
    @Override
    public void fechar() {
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * Closes the form; a row still under edit is not saved.
     */
    private void cancelar() {
        fechar();
    }

    /**
     * Reloads the grid for the order in txtId, handing a new Vector and chaveItem to
     * ModeloAbstratoBusca.preencherGrid along with dadosItem.
     */
    private void preencherGridItem() {
        // The id text is appended right after the filter, so an id of 15 yields where
        // teste_pedido.id = 15.
        String sql = grid_sql + " where teste_pedido.id = " + txtId.getText();
        System.out.println("SQL para buscar itens: " + sql);
        chaveValorItem = new Vector();       
        ModeloAbstratoBusca.preencherGrid(acesso, dadosItem, sql, chaveItem, chaveValorItem);

        if (dadosItem.getRowCount() == 0) {
        }
    }

    /**
     * This constructor calls iniciarTela but not novoRegistro, so the item grid starts empty.
     */
    public PedidoCad(Acesso acesso) throws SQLException {
        super(acesso);

        // acesso is stored before preencherCombos, which queries through it.
        this.acesso = acesso;
        initComponents();
        lblSalvar.setEnabled(false);
        lblCancelar.setEnabled(false);
        preencherCombos();
        // The grid is built but novoRegistro is not called, so posicaoEdicao stays -1 and
        // statusGrid stays NAVEGACAO.
        iniciarTela();
        setRoot(pnlMain);

    }

    /**
     * Builds the Swing tree: pnlCorpo at the top holds the header fields, pnlGrid in the center
     * holds the item table, links and total, and pnlBaixo at the bottom holds the three buttons;
     * each control forwards its events to a handler method.
     */
    private void initComponents() {

        pnlMain = new javax.swing.JPanel();
        pnlCorpo = new javax.swing.JPanel();
        jLabel138 = new javax.swing.JLabel();
        txtId = new javax.swing.JTextField();
        jLabel139 = new javax.swing.JLabel();
        txtDataPedido = new componente.EddyFormattedTextField();
        cboFormaPagamento = new javax.swing.JComboBox<>();
        jLabel140 = new javax.swing.JLabel();
        cboProprietarioPedido = new javax.swing.JComboBox();
        jLabel141 = new javax.swing.JLabel();
        pnlCentro = new javax.swing.JPanel();
        pnlGrid = new javax.swing.JPanel();
        scrlItem = new javax.swing.JScrollPane();
        btnAdicionar = new javax.swing.JButton();
        jLabel6 = new javax.swing.JLabel();
        txtTotal = new componente.EddyNumericField();
        jLabel5 = new javax.swing.JLabel();
        btnAdicionarDestino = new javax.swing.JButton();
        lblRemover = new componente.EddyLinkLabel();
        lblCancelar = new componente.EddyLinkLabel();
        lblSalvar = new componente.EddyLinkLabel();
        lblAlterar = new componente.EddyLinkLabel();
        lblInserir = new componente.EddyLinkLabel();
        pnlBaixo = new javax.swing.JPanel();
        jSeparator5 = new javax.swing.JSeparator();
        btnSalvar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();
        btnIncluir = new javax.swing.JButton();

        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentHidden(java.awt.event.ComponentEvent evt) {
                formComponentHidden(evt);
            }
        });
        // Gaining focus passes it on to the date field.
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new java.awt.BorderLayout());

        pnlMain.setLayout(new java.awt.BorderLayout());

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));
        pnlCorpo.setMaximumSize(new java.awt.Dimension(32767, 10000));
        pnlCorpo.setPreferredSize(new java.awt.Dimension(80, 145));

        jLabel138.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel138.setText("Id pedido:");

        // Read-only, since the id only comes from gerarChave.
        txtId.setEditable(false);
        txtId.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtId.setName("");
        txtId.setPreferredSize(new java.awt.Dimension(128, 21));

        jLabel139.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel139.setText("Data pedido:");

        txtDataPedido.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        // The mask has the dd/MM/yyyy shape that the constructor and btnIncluir write into the
        // field.
        txtDataPedido.setMask("##/##/####");
        // Only txtDataPedido and cboFormaPagamento get names here; the id, owner and total have
        // empty names and their values reach the insert through camposExtrasInserir.
        txtDataPedido.setName("data_pedido");
        txtDataPedido.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtDataPedidoActionPerformed(evt);
            }
        });

        cboFormaPagamento.setBackground(new java.awt.Color(250, 250, 255));
        cboFormaPagamento.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cboFormaPagamento.setForeground(new java.awt.Color(0, 0, 102));
        cboFormaPagamento.setName("forma_pagamento");
        cboFormaPagamento.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cboFormaPagamentoActionPerformed(evt);
            }
        });

        jLabel140.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel140.setText("Proprietario pedido:");

        cboProprietarioPedido.setBackground(new java.awt.Color(250, 250, 255));
        cboProprietarioPedido.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cboProprietarioPedido.setForeground(new java.awt.Color(0, 0, 102));
        cboProprietarioPedido.setName("");
        cboProprietarioPedido.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                cboProprietarioPedidoMouseClicked(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                cboProprietarioPedidoMousePressed(evt);
            }
        });
        cboProprietarioPedido.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cboProprietarioPedidoActionPerformed(evt);
            }
        });
        cboProprietarioPedido.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                cboProprietarioPedidoPropertyChange(evt);
            }
        });
        cboProprietarioPedido.addVetoableChangeListener(new java.beans.VetoableChangeListener() {
            public void vetoableChange(java.beans.PropertyChangeEvent evt) throws java.beans.PropertyVetoException {
                cboProprietarioPedidoVetoableChange(evt);
            }
        });

        jLabel141.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel141.setText("Foma pagamento:");

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel138)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtId, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 72, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jLabel139)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtDataPedido, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 91, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel140)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(cboProprietarioPedido, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 161, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel141)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(cboFormaPagamento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 197, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(57, 57, 57))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel140)
                    .add(txtDataPedido, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel139)
                    .add(txtId, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel138)
                    .add(cboProprietarioPedido, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 22, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel141)
                    .add(cboFormaPagamento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 22, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(110, Short.MAX_VALUE))
        );

        pnlMain.add(pnlCorpo, java.awt.BorderLayout.PAGE_START);

        pnlCentro.setBackground(new java.awt.Color(255, 255, 255));
        pnlCentro.setLayout(new java.awt.BorderLayout());

        pnlGrid.setBackground(new java.awt.Color(255, 255, 255));
        pnlGrid.setFont(new java.awt.Font("Dialog", 1, 11));

        scrlItem.setBackground(new java.awt.Color(250, 250, 250));
        scrlItem.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                scrlItemMouseClicked(evt);
            }
        });

        btnAdicionar.setBackground(new java.awt.Color(255, 255, 255));
        btnAdicionar.setFont(new java.awt.Font("Dialog", 0, 11));
        // Icons are looked up on the classpath under /img; if one is missing, getResource returns
        // null and the ImageIcon constructor throws.
        btnAdicionar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/busca_fornecedor_16.png"))); // NOI18N
        btnAdicionar.setMnemonic('A');
        btnAdicionar.setText("Pesquisar material");
        btnAdicionar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAdicionarActionPerformed(evt);
            }
        });

        jLabel6.setFont(new java.awt.Font("Dialog", 0, 9));
        jLabel6.setText("Pressione F9 para buscar material");

        // Read-only and starting at 0,00; salvarItem overwrites it with the total read back from
        // the database, and podeSalvarPedido needs it non-empty.
        txtTotal.setEditable(false);
        txtTotal.setText("0,00");
        txtTotal.setToolTipText("");
        txtTotal.setFont(new java.awt.Font("Dialog", 1, 11));
        txtTotal.setName("");
        txtTotal.setPreferredSize(new java.awt.Dimension(0, 21));
        txtTotal.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtTotalFocusGained(evt);
            }
        });

        jLabel5.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel5.setText("Total:");

        btnAdicionarDestino.setBackground(new java.awt.Color(255, 255, 255));
        btnAdicionarDestino.setFont(new java.awt.Font("Dialog", 0, 11));
        btnAdicionarDestino.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/busca_fornecedor_16.png"))); // NOI18N
        btnAdicionarDestino.setMnemonic('A');
        btnAdicionarDestino.setText("Pesquisar destino");
        btnAdicionarDestino.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAdicionarDestinoActionPerformed(evt);
            }
        });

        lblRemover.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/excluir_16.png"))); // NOI18N
        lblRemover.setText("Remover");
        lblRemover.setFont(new java.awt.Font("Dialog", 0, 11));
        lblRemover.setName("");
        lblRemover.setOpaque(false);
        lblRemover.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblRemoverMouseClicked(evt);
            }
        });

        lblCancelar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/cancelar_16.png"))); // NOI18N
        lblCancelar.setText("Cancelar");
        lblCancelar.setFont(new java.awt.Font("Dialog", 0, 11));
        lblCancelar.setName("");
        lblCancelar.setOpaque(false);
        lblCancelar.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblCancelarMouseClicked(evt);
            }
        });

        lblSalvar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/salvar_16.png"))); // NOI18N
        lblSalvar.setText("Salvar");
        lblSalvar.setFont(new java.awt.Font("Dialog", 0, 11));
        lblSalvar.setName("");
        lblSalvar.setOpaque(false);
        lblSalvar.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblSalvarMouseClicked(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                lblSalvarMouseEntered(evt);
            }
        });

        lblAlterar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/alterar_16.png"))); // NOI18N
        lblAlterar.setText("Alterar");
        lblAlterar.setFont(new java.awt.Font("Dialog", 0, 11));
        lblAlterar.setName("");
        lblAlterar.setOpaque(false);
        lblAlterar.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblAlterarMouseClicked(evt);
            }
        });

        lblInserir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/incluir_16.png"))); // NOI18N
        lblInserir.setText("Inserir");
        lblInserir.setFont(new java.awt.Font("Dialog", 0, 11));
        lblInserir.setName("");
        lblInserir.setOpaque(false);
        lblInserir.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblInserirMouseClicked(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlGridLayout = new org.jdesktop.layout.GroupLayout(pnlGrid);
        pnlGrid.setLayout(pnlGridLayout);
        pnlGridLayout.setHorizontalGroup(
            pnlGridLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlGridLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlGridLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(scrlItem)
                    .add(pnlGridLayout.createSequentialGroup()
                        .add(jLabel6)
                        .add(0, 0, Short.MAX_VALUE))
                    .add(pnlGridLayout.createSequentialGroup()
                        .add(lblInserir, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(lblAlterar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(lblSalvar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(lblCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(lblRemover, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(btnAdicionar)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(btnAdicionarDestino)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(jLabel5)
                        .add(9, 9, 9)
                        .add(txtTotal, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 124, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        pnlGridLayout.setVerticalGroup(
            pnlGridLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlGridLayout.createSequentialGroup()
                .addContainerGap()
                .add(scrlItem, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 179, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jLabel6)
                .add(18, 18, 18)
                .add(pnlGridLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlGridLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(btnAdicionar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 24, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(btnAdicionarDestino, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 24, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(jLabel5)
                        .add(txtTotal, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(pnlGridLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(lblInserir, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(lblAlterar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(lblSalvar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(lblCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(lblRemover, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );

        pnlCentro.add(pnlGrid, java.awt.BorderLayout.CENTER);

        pnlMain.add(pnlCentro, java.awt.BorderLayout.CENTER);

        add(pnlMain, java.awt.BorderLayout.CENTER);

        pnlBaixo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator5.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator5.setForeground(new java.awt.Color(0, 102, 153));

        btnSalvar.setBackground(new java.awt.Color(204, 204, 204));
        btnSalvar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnSalvar.setMnemonic('F');
        btnSalvar.setText("Salvar & Fechar");
        btnSalvar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new java.awt.Color(204, 204, 204));
        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setBackground(new java.awt.Color(204, 204, 204));
        btnIncluir.setFont(new java.awt.Font("Dialog", 0, 11));
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlBaixoLayout = new org.jdesktop.layout.GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 956, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnIncluir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnSalvar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 95, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(623, Short.MAX_VALUE))
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnSalvar)
                    .add(btnCancelar)
                    .add(btnIncluir))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        add(pnlBaixo, java.awt.BorderLayout.SOUTH);
    }

    private void formComponentHidden(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentHidden
    }//GEN-LAST:event_formComponentHidden

    /**
     * Saves any row still in edit and starts a new order only when that save ended in NAVEGACAO; a
     * failed check leaves the form and its input as they were.
     */
    private void btnIncluirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnIncluirActionPerformed
        if (statusGrid != StatusGrid.NAVEGACAO) {
            salvarItem();
        }
        if (statusGrid == StatusGrid.NAVEGACAO) {
            setChaveValor(null);
            novoRegistro();
            // novoRegistro has emptied txtId, so a new id is drawn and copied into column 1 of the
            // new blank row.
            txtId.setText(gerarChave() + "");
            tblItem.setValueAt(txtId.getText(), posicaoEdicao, 1);
            txtDataPedido.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
            // Reset to the starting text so podeSalvarPedido finds a total.
            txtTotal.setText("0,00");
        }
    }//GEN-LAST:event_btnIncluirActionPerformed

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed

        cancelar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Closes only after any row in edit was saved and left edit; a failed check keeps the form
     * open.
     */
    private void btnSalvarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalvarActionPerformed
        if (statusGrid != StatusGrid.NAVEGACAO) {
            salvarItem();
        }
        if (statusGrid == StatusGrid.NAVEGACAO) {
            fechar();
        }
    }//GEN-LAST:event_btnSalvarActionPerformed

    private void formFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_formFocusGained
        txtDataPedido.requestFocus();
    }//GEN-LAST:event_formFocusGained

    /**
     * While a row is in edit only Salvar and Cancelar are usable; desabilitarSalvar swaps the two
     * groups back.
     */
    private void habilitarSalvar() {
        lblInserir.setEnabled(false);
        lblAlterar.setEnabled(false);
        lblRemover.setEnabled(false);

        lblSalvar.setEnabled(true);
        lblCancelar.setEnabled(true);
    }

    private void desabilitarSalvar() {
        lblInserir.setEnabled(true);
        lblAlterar.setEnabled(true);
        lblRemover.setEnabled(true);

        lblSalvar.setEnabled(false);
        lblCancelar.setEnabled(false);
    }

    /**
     * Passing false makes inserirItem go through permitirCadastroItem, so the order header is
     * checked and inserted first.
     */
    private void lblInserirMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblInserirMouseClicked
        inserirItem(false);
    }//GEN-LAST:event_lblInserirMouseClicked

    private void lblAlterarMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblAlterarMouseClicked

    }//GEN-LAST:event_lblAlterarMouseClicked

    private void lblSalvarMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblSalvarMouseClicked
        salvarItem();
    }//GEN-LAST:event_lblSalvarMouseClicked

    private void lblCancelarMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblCancelarMouseClicked
        cancelarItem();
    }//GEN-LAST:event_lblCancelarMouseClicked

    private void lblRemoverMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblRemoverMouseClicked

    }//GEN-LAST:event_lblRemoverMouseClicked

    private void btnAdicionarDestinoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAdicionarDestinoActionPerformed

    }//GEN-LAST:event_btnAdicionarDestinoActionPerformed

    private void txtTotalFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtTotalFocusGained

    }//GEN-LAST:event_txtTotalFocusGained

    private void btnAdicionarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAdicionarActionPerformed

    }//GEN-LAST:event_btnAdicionarActionPerformed

    private void scrlItemMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_scrlItemMouseClicked

    }//GEN-LAST:event_scrlItemMouseClicked

    private void cboProprietarioPedidoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cboProprietarioPedidoActionPerformed
    }//GEN-LAST:event_cboProprietarioPedidoActionPerformed

    private void cboProprietarioPedidoMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_cboProprietarioPedidoMouseClicked
    }//GEN-LAST:event_cboProprietarioPedidoMouseClicked

    private void cboProprietarioPedidoMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_cboProprietarioPedidoMousePressed
    }//GEN-LAST:event_cboProprietarioPedidoMousePressed

    private void cboProprietarioPedidoPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_cboProprietarioPedidoPropertyChange

    }//GEN-LAST:event_cboProprietarioPedidoPropertyChange

    private void cboProprietarioPedidoVetoableChange(java.beans.PropertyChangeEvent evt) throws java.beans.PropertyVetoException {//GEN-FIRST:event_cboProprietarioPedidoVetoableChange
    }//GEN-LAST:event_cboProprietarioPedidoVetoableChange

    private void lblSalvarMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblSalvarMouseEntered
    }//GEN-LAST:event_lblSalvarMouseEntered

    private void txtDataPedidoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtDataPedidoActionPerformed
    }//GEN-LAST:event_txtDataPedidoActionPerformed

    private void cboFormaPagamentoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cboFormaPagamentoActionPerformed
    }//GEN-LAST:event_cboFormaPagamentoActionPerformed

    /**
     * Optional hook run by fechar after closing; with null nothing runs.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

// Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnAdicionar;
    private javax.swing.JButton btnAdicionarDestino;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnIncluir;
    private javax.swing.JButton btnSalvar;
    private javax.swing.JComboBox cboFormaPagamento;
    private javax.swing.JComboBox cboProprietarioPedido;
    private javax.swing.JLabel jLabel138;
    private javax.swing.JLabel jLabel139;
    private javax.swing.JLabel jLabel140;
    private javax.swing.JLabel jLabel141;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JSeparator jSeparator5;
    public componente.EddyLinkLabel lblAlterar;
    public componente.EddyLinkLabel lblCancelar;
    public componente.EddyLinkLabel lblInserir;
    public componente.EddyLinkLabel lblRemover;
    public componente.EddyLinkLabel lblSalvar;
    private javax.swing.JPanel pnlBaixo;
    private javax.swing.JPanel pnlCentro;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JPanel pnlGrid;
    private javax.swing.JPanel pnlMain;
    private javax.swing.JScrollPane scrlItem;
    private componente.EddyFormattedTextField txtDataPedido;
    private javax.swing.JTextField txtId;
    private componente.EddyNumericField txtTotal;
    // End of variables declaration//GEN-END:variables

    private void preencherCombos() throws SQLException {
        cboFormaPagamento.addItem(new CampoValor("Crédito", "Crédito"));
        cboFormaPagamento.addItem(new CampoValor("Débito", "Débito"));
        cboFormaPagamento.addItem(new CampoValor("Dinheiro", "Dinheiro"));
        cboFormaPagamento.addItem(new CampoValor("Ticket", "Ticket"));
        cboFormaPagamento.addItem(new CampoValor("Cheque", "Cheque"));
        // Index -1 clears the selection that adding the first item to an empty combo sets.
        cboFormaPagamento.setSelectedIndex(-1);
        
        // Runs on acesso, so acesso must be assigned first; a SQLException reaches the
        // constructor, which declares it.
        String sql = "select id, nome from teste_pessoa";
        ResultSet rs = acesso.getConexao().createStatement().executeQuery(sql);

        while (rs.next()) {
            CampoValor v = new CampoValor();
            v.setValor(rs.getString("nome"));
            v.setCampo(rs.getInt("id") + "");
            cboProprietarioPedido.addItem(v);
        }
        cboProprietarioPedido.setSelectedIndex(-1);
    }
}
