/*
 * Swing form that creates or edits one ESTOQUE_GRUPO row, and in a grid below it the
 * ESTOQUE_GRUPO_SUBELEMENTO rows that link the group to level-6 CONTABIL_DESPESA entries of one
 * exercise. The constructor fills the three combos and builds a one-column grid. It then either
 * proposes the next group code or loads the stored group, its sub-elements and its S/N flags. Grid
 * editing is a small state machine kept in statusGrid: inserirItem or alterarItem opens a row,
 * salvarItem writes it straight to the database, cancelarItem undoes it and removerItem deletes
 * the selected one. Grid row i and element i of chaveValorItem are kept in step, and working on
 * the grid of an unsaved group first stores the group through permitirCadastroItem.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Color;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Hands the parent ModeloCadastro the table ESTOQUE_GRUPO, the key column ID_GRUPO and the
 * incoming key values. The group fields go through the parent's save path (aplicar, salvar,
 * camposExtrasSalvar), while every sub-element change is written to the database at once by the
 * grid methods below.
 */
public class GrupoCad extends ModeloCadastro {

    private final Acesso acesso;
    /**
     * Key of the group being edited. The item queries, selecionarChecks and preencherTabela read
     * only element 0 and splice it into their SQL as the ID_GRUPO value. permitirCadastroItem
     * replaces the array once a new group has been stored.
     */
    private String[] chave_valor;
    private Callback callback;
    /**
     * When false, the constructor makes the description field read-only, so only the flags,
     * sub-groups and sub-elements can change.
     */
    private final boolean cadgrupo;
    /**
     * When true, preencherSubGrupoSyriria offers only the VPD sub-groups whose parent
     * ID_GRUPOAUDESP is 8.
     */
    private final boolean patrimonio;
    private EddyTableModel eddyModel;
    /**
     * Combo used as the cell editor of the grid's only column. The id of its selected CampoValor
     * is the ID_REGDESPESA that salvarItem writes for the open row.
     */
    private JComboBox edtSubelemento;
    /**
     * Null until the constructor reaches iniciarTabela, which sets NAVEGACAO before any link label
     * can be clicked.
     */
    private StatusGrid statusGrid;
    /**
     * Model index of the row that was last opened, inserted or removed. inserirItem, alterarItem
     * and removerItem set it, and salvarItem and cancelarItem read it, so it is only meaningful
     * while a row is open.
     */
    private int posicaoEdicao;
    /**
     * Snapshot of the row's cell data taken by alterarItem. Cancelling an edit copies it back, so
     * it is read only in ALTERACAO.
     */
    private EddyTableModel.Row linhaAntiga;
    /**
     * One String[2] of {ID_GRUPO, ID_REGDESPESA} per grid row, in grid order. The grid shows only
     * display text, so the UPDATE and DELETE statements need these stored keys for their WHERE
     * clauses. preencherTabela rebuilds the vector, salvarItem inserts or overwrites an entry, and
     * removerItem drops one.
     */
    private Vector chaveValorItem = new Vector();
    /**
     * Column names of the item key. preencherTabela passes them with the grid query, and
     * salvarItem uses their count, two, as the length of each new key.
     */
    private final String[] chaveItem = {"ID_GRUPO", "ID_REGDESPESA"};
    /**
     * Exercise whose level-6 CONTABIL_DESPESA rows fill the sub-element combo.
     */
    private final int id_exercicio;

    /**
     * INSERCAO is a new, not yet saved row appended at the end of the grid. ALTERACAO is an
     * existing row opened with a snapshot in linhaAntiga. NAVEGACAO means no row is open.
     */
    enum StatusGrid {

        INSERCAO,
        ALTERACAO,
        NAVEGACAO
    }

    public GrupoCad(Acesso acesso, String[] chave_valor, boolean cadgrupo, boolean patrimonio, int id_exercicio) {
        super(acesso, "ESTOQUE_GRUPO", new String[]{"ID_GRUPO"}, chave_valor);
        initComponents();
        this.requestFocus();
        this.acesso = acesso;
        this.chave_valor = chave_valor;
        this.cadgrupo = cadgrupo;
        this.patrimonio = patrimonio;
        this.id_exercicio = id_exercicio;
        setRoot(this.pnlCorpo);
        // The check uses the parameter, because the field of the same name is assigned just above
        // and holds the same value.
        if (cadgrupo == false) {
            this.txtNome.setEditable(false);
        }
        // iniciarTabela creates edtSubelemento, which preencherCombos then fills, so this order
        // must stay. Both read acesso and id_exercicio, which are already stored above.
        iniciarTabela();
        preencherCombos();
        // New group: clear every field in pnlCorpo and propose a code. The code field is editable
        // only in this branch.
        if (isInsercao()) {
            Util.limparCampos(this.pnlCorpo);
            txtCodigo.setEnabled(true);
            // The proposal is the highest ID_REAL plus one: with 41 as the highest stored code the
            // field shows 42. The user may still type another code, and salvar rejects one that
            // already exists.
            String sql = "SELECT MAX(ID_REAL) FROM ESTOQUE_GRUPO";
            EddyDataSource.Query qry = acesso.newQuery(sql);
            qry.next();
            int grupo = qry.getInt(1) + 1;
            txtCodigo.setText(Util.extrairStr(grupo));
        } else {
            // Existing group: the code is its stored key and is locked. The grid and the check
            // boxes are loaded from chave_valor[0].
            inserirValoresCampos();
            txtCodigo.setEnabled(false);
            preencherTabela();
            selecionarChecks();
        }
    }

    /**
     * Gate called before any sub-element is saved. For a new group it runs salvar's checks and
     * executes the parent's INSERT, so the ESTOQUE_GRUPO row exists before items point to it. It
     * returns false if validation or the insert fails, and true at once when the group is already
     * stored.
     */
    public boolean permitirCadastroItem() {
        if (isInsercao()) {
            if (salvar()) {
                String sql = getSqlInsercao();
                // The SQL goes to the console before it runs, so a failing insert can be read next
                // to the error dialog.
                System.out.println("SQL de insercao do grupo de estoque:" + sql);
                if (!acesso.executarSQL(sql)) {
                    Util.erro("Falha ao salvar grupo de estoque!", acesso.getUltimaMensagem());
                    return false;
                }
                // From here on the form edits the stored group, whose items take its code.
                chave_valor = new String[]{txtCodigo.getText()};
                // The parent receives the same key array, so it now addresses the row just
                // inserted. camposExtrasSalvar writes the code text into ID_GRUPO, which is why
                // that text can serve as the key.
                setChaveValor(chave_valor);
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    private void inserirItem() {
        inserirItem(false);
    }

    /**
     * With forcado true the save-group gate is skipped. Only the no-argument overload calls this,
     * and it always passes false.
     */
    private void inserirItem(boolean forcado) {

        if (!forcado && !permitirCadastroItem()) {
            return;
        }

        // Only one row may be open at a time. A pending insert is dropped and a pending edit is
        // restored before the new row is added.
        if (statusGrid != StatusGrid.NAVEGACAO) {
            cancelarItem();
        }

        // The row is appended, so its index is count minus one: a grid of 3 rows becomes 4 and
        // posicaoEdicao is 3. chaveValorItem still has 3 entries, so salvarItem's add at index 3
        // appends the matching key.
        EddyTableModel.Row row = eddyModel.addRow();
        posicaoEdicao = eddyModel.getRowCount() - 1;
        // Tells the JTable about the new row before the selection and editing calls below address
        // it.
        eddyModel.fireTableRowsInserted(posicaoEdicao, posicaoEdicao);
        row.setRowEditable(true);
        // Blue background and white text mark the open row. salvarItem and cancelarItem reset both
        // colours to null.
        row.setRowBackground(Color.BLUE);
        row.setRowForeground(Color.WHITE);
        tblPrincipal.setRowSelectionInterval(posicaoEdicao, posicaoEdicao);
        tblPrincipal.setEditingRow(posicaoEdicao);
        // Disables Inserir, Alterar and Remover until the row is saved or cancelled.
        alterarStatusGrid(StatusGrid.INSERCAO);
        edtSubelemento.requestFocus();
        tblPrincipal.requestFocus();
    }

    /**
     * Opens the selected row for editing. It does not check statusGrid itself; alterarStatusGrid
     * disables the Alterar label while another row is open.
     */
    private void alterarItem() {
        if (tblPrincipal.getSelectedRow() != -1) {
            // The selected view row is used directly as the model index and as the index into
            // chaveValorItem.
            EddyTableModel.Row row = eddyModel.getRow(posicaoEdicao = tblPrincipal.getSelectedRow());
            // Copies each cell's data into a separate Row, so edits made in the open row do not
            // reach the snapshot that cancelarItem restores.
            linhaAntiga = new EddyTableModel.Row(row.getCellCount());
            for (int i = 0; i < row.getCellCount(); i++) {
                linhaAntiga.setCellData(i, row.getCell(i).getData());
            }
            row.setRowEditable(true);
            row.setRowBackground(Color.BLUE);
            row.setRowForeground(Color.WHITE);
            tblPrincipal.setEditingRow(posicaoEdicao);
            alterarStatusGrid(StatusGrid.ALTERACAO);
            tblPrincipal.requestFocus();
            // Pre-selects the stored ID_REGDESPESA in the editor combo, so the editor opens on the
            // current sub-element rather than on whatever was chosen last.
            String[] chave = (String[]) chaveValorItem.get(posicaoEdicao);
            Util.selecionarItemCombo(chave[1], edtSubelemento);
        } else {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", 2);
        }
    }

    /**
     * Returns true when the chosen sub-element is not yet linked to this group. Example: the open
     * row has key {42, 1005}. Leaving the combo on 1005 returns true without a query. Choosing
     * 1010 counts the rows for group 42 and 1010, and a count above zero shows an alert and
     * returns false.
     */
    private boolean isItemUnico() {
        // podeSalvarItem has already rejected an empty selection, so the cast reads a chosen
        // CampoValor.
        String id_regdespesa = ((CampoValor) edtSubelemento.getSelectedItem()).getId();
        if (statusGrid == StatusGrid.ALTERACAO) {
            String[] chave = (String[]) chaveValorItem.get(posicaoEdicao);
            if (chave[1].equals(id_regdespesa)) {
                return true;
            }
        }
        // The count is limited to this group through chave_valor[0]. The same sub-element may
        // still be linked to other groups.
        String sql = "SELECT COUNT(ID_GRUPO) FROM ESTOQUE_GRUPO_SUBELEMENTO WHERE ID_GRUPO = " + chave_valor[0] + " AND ID_REGDESPESA = " + id_regdespesa;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        if (qry.getInt(1) != 0) {
            Util.mensagemAlerta("Esse sub-elemento já está cadastrado no grupo de estoque!");
            return false;
        }
        return true;
    }

    /**
     * Runs the cheap combo check first, so isItemUnico reaches the database only when a
     * sub-element is chosen.
     */
    private boolean podeSalvarItem() {
        if (edtSubelemento.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Selecione um sub-elemento!");
            return false;
        }
        return isItemUnico();
    }

    /**
     * Loads the stored links of the group into the grid and rebuilds the parallel key vector in
     * the same row order.
     */
    private void preencherTabela() {
        // The first column, the expense code and name joined by " - ", is what the grid shows. The
        // next two columns carry the key values named in chaveItem.
        String sql = "SELECT D.ID_DESPESA || ' - ' || D.NOME, GS.ID_GRUPO, GS.ID_REGDESPESA FROM ESTOQUE_GRUPO_SUBELEMENTO GS\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = GS.ID_REGDESPESA\n"
                + "WHERE GS.ID_GRUPO = " + chave_valor[0];
        // A fresh vector, so it holds exactly the keys of the rows about to be loaded.
        chaveValorItem = new Vector();
        // While the grid is filled, cell values pass through Util.mascarar with Despesa.mascara
        // plus '*'. This is the same formatting preencherSubElemento gives the combo entries.
        eddyModel.addExternalFilter(new EddyTableModel.ExternalFilter() {
            public Object filter(EddyTableModel eddyModel, Object val, int row, int col) {
                return Util.mascarar(Despesa.mascara + '*', Util.extrairStr(val));
            }
        });
        ModeloAbstratoBusca.preencherGrid(acesso, eddyModel, sql, chaveItem, chaveValorItem);
        // Drops the filter again by index 0, which assumes it is the model's first external
        // filter, so later cell edits are shown as entered.
        eddyModel.removeExternarFilter(0);
    }

    /**
     * Writes the open row to ESTOQUE_GRUPO_SUBELEMENTO at once, as an INSERT or an UPDATE
     * depending on statusGrid, then closes the row and returns the grid to navigation.
     */
    private void salvarItem() {
        // Commits the combo choice into the cell. When no editor is active, JTable.getCellEditor
        // returns null, and the resulting exception is swallowed.
        try{ tblPrincipal.getCellEditor().stopCellEditing(); } catch(Exception e){}
        // The group must be stored first, and a sub-element must be chosen and not already linked.
        // Otherwise the row stays open.
        if (permitirCadastroItem() && podeSalvarItem()) {
            String sql = null;
            // The id is the ID_REGDESPESA string that preencherSubElemento put into each
            // CampoValor.
            int id_regdespesa = Integer.parseInt(((CampoValor) edtSubelemento.getSelectedItem()).getId());
            if (statusGrid == StatusGrid.INSERCAO) {
                sql = "INSERT INTO ESTOQUE_GRUPO_SUBELEMENTO (ID_GRUPO, ID_REGDESPESA) VALUES (" + chave_valor[0] + ", " + id_regdespesa + ")";
                System.out.println("SQL para inserir sub-elemento: " + sql);
                // The new key is inserted at posicaoEdicao, which is the end of the vector because
                // inserirItem appends rows.
                String[] chave = new String[chaveItem.length];
                chave[0] = chave_valor[0];
                chave[1] = id_regdespesa + "";
                chaveValorItem.add(posicaoEdicao, chave);
            } else if (statusGrid == StatusGrid.ALTERACAO) {
                // The WHERE clause is built from the stored key before the same array is
                // overwritten with the new ID_REGDESPESA. Reversing these steps would make the
                // UPDATE look for the new value.
                String[] chave_item = (String[]) chaveValorItem.get(posicaoEdicao);
                sql = "UPDATE ESTOQUE_GRUPO_SUBELEMENTO SET ID_REGDESPESA = " + id_regdespesa + " WHERE ID_GRUPO = " + chave_item[0] + " AND ID_REGDESPESA = " + chave_item[1];
                chave_item[0] = chave_valor[0];
                chave_item[1] = id_regdespesa + "";
                chaveValorItem.set(posicaoEdicao, chave_item);
                System.out.println("SQL para alterar sub-elemento: " + sql);
            }

            // After an error dialog the method still closes the row and returns to navigation.
            if (!acesso.executarSQL(sql)) {
                Util.erro("Falha ao salvar item.", acesso.getUltimaMensagem());
            }

            // Clears the highlight and the editable flag set by inserirItem or alterarItem.
            EddyTableModel.Row row = eddyModel.getRow(posicaoEdicao);
            row.setRowEditable(false);
            row.setRowBackground(null);
            row.setRowForeground(null);
            eddyModel.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
            alterarStatusGrid(StatusGrid.NAVEGACAO);
        }
    }

    /**
     * Undoes the open row without touching the database.
     */
    private void cancelarItem() {
        // JTable.editCellAt first stops the active editor and then refuses the negative row, so
        // this call only ends editing.
        tblPrincipal.editCellAt(-1, -1);
        // A row opened by inserirItem has no key in chaveValorItem yet, so removing it keeps the
        // grid and the vector the same length.
        if (statusGrid != StatusGrid.ALTERACAO) {
            eddyModel.removeRow(posicaoEdicao);
        } else {
            EddyTableModel.Row row = eddyModel.getRow(posicaoEdicao);
            // In ALTERACAO the snapshot is copied back cell by cell, which drops any choice made
            // in the editor.
            for (int i = 0; i < linhaAntiga.getCellCount(); i++) {
                row.setCellData(i, linhaAntiga.getCell(i).getData());
            }
            eddyModel.fireTableDataChanged();
            row.setRowEditable(false);
            row.setRowBackground(null);
            row.setRowForeground(null);
            eddyModel.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
        }
        alterarStatusGrid(StatusGrid.NAVEGACAO);
    }

    /**
     * In NAVEGACAO, asks for confirmation, deletes the selected link from the database and removes
     * it from the grid. In INSERCAO or ALTERACAO the database part is skipped, and the method
     * undoes the open row as cancelarItem does.
     */
    private void removerItem() {

        if (statusGrid != StatusGrid.INSERCAO && statusGrid != StatusGrid.ALTERACAO) {
            if (tblPrincipal.getSelectedRow() == -1) {
                JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", 2);
                return;
            }
            String[] opcoes = {"Sim", "Não"};
            // Any answer other than the first option, "Sim", including closing the dialog, cancels
            // the removal.
            if (JOptionPane.showOptionDialog(this, "Deseja remover o item selecionado?", "Confirmação", JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]) != 0) {
                return;
            }
            // The key comes from the parallel vector at the selected row, and that row also
            // becomes posicaoEdicao, which the removal below uses.
            String[] chave = (String[]) chaveValorItem.get(posicaoEdicao = tblPrincipal.getSelectedRow());
            String sql = "DELETE FROM ESTOQUE_GRUPO_SUBELEMENTO WHERE ID_GRUPO = " + chave[0] + " AND ID_REGDESPESA = " + chave[1];
            System.out.println("SQL para remover sub-elemento: " + sql);
            // The key is dropped only when the DELETE succeeds. On failure the method returns
            // before the grid row is removed, so the grid and the vector stay aligned.
            if (acesso.executarSQL(sql)) {
                chaveValorItem.remove(posicaoEdicao);
            } else {
                Util.erro("Falha ao remover item.", acesso.getUltimaMensagem());
                return;
            }
        }

        tblPrincipal.editCellAt(-1, -1);
        // After a successful delete statusGrid is NAVEGACAO, so this branch removes the grid row
        // that matches the key just dropped.
        if (statusGrid != StatusGrid.ALTERACAO) {
            eddyModel.removeRow(posicaoEdicao);
        } else {
            EddyTableModel.Row row = eddyModel.getRow(posicaoEdicao);
            for (int i = 0; i < linhaAntiga.getCellCount(); i++) {
                row.setCellData(i, linhaAntiga.getCell(i).getData());
            }
            eddyModel.fireTableDataChanged();
            row.setRowEditable(false);
            row.setRowBackground(null);
            row.setRowForeground(null);
            eddyModel.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
        }
        alterarStatusGrid(StatusGrid.NAVEGACAO);
    }

    /**
     * Stores the new state and enables the link labels that fit it. INSERCAO has no break and
     * falls into ALTERACAO, which sets the same five flags, so both editing states look alike:
     * only Salvar and Cancelar are active.
     */
    private void alterarStatusGrid(StatusGrid statusGrid) {
        this.statusGrid = statusGrid;
        switch (statusGrid) {
            case INSERCAO:
                labInserir.setEnabled(false);		// Enabled inserir
                labAlterar.setEnabled(false);		// Enabled alterar
                labSalvar.setEnabled(true);	    	// Enabled salvar
                labCancelar.setEnabled(true);		// Enabled cancelar
                labRemover.setEnabled(false);		// Enabled remover
            case ALTERACAO:
                labInserir.setEnabled(false);		// Enabled inserir
                labAlterar.setEnabled(false);		// Enabled alterar
                labSalvar.setEnabled(true);	    	// Enabled salvar
                labCancelar.setEnabled(true);		// Enabled cancelar
                labRemover.setEnabled(false);		// Enabled remover
                break;
            case NAVEGACAO:
                labInserir.setEnabled(true);		// Enabled inserir
                labAlterar.setEnabled(true);		// Enabled alterar
                labSalvar.setEnabled(false);    	// Enabled salvar
                labCancelar.setEnabled(false);		// Enabled cancelar
                labRemover.setEnabled(true);		// Enabled remover
                break;
        }
    }

    /**
     * Replaces the placeholder model from initComponents with an EddyTableModel of one
     * "Sub-elemento" column, edited through edtSubelemento.
     */
    private void iniciarTabela() {
        // Runs first so statusGrid is never null when a link label is clicked and the labels start
        // in the navigation state.
        alterarStatusGrid(StatusGrid.NAVEGACAO);
        edtSubelemento = new JComboBox();
        eddyModel = new EddyTableModel();
        tblPrincipal.setModel(eddyModel);
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Sub-elemento");
        c.setAlign(JLabel.LEFT);
        c.setDataType(4);
        eddyModel.addColumn(c);
        // The combo becomes the cell editor of column 0. Its entries are added later by
        // preencherSubElemento.
        tblPrincipal.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(edtSubelemento));
        tblPrincipal.getColumnModel().getColumn(0).setCellRenderer(new EddyTableCellRenderer());
        instalarListenersEditores();
    }

    private void instalarListenersEditores() {
    }

    /**
     * Runs the registered callback, if any, before the parent closes the form, so the caller can
     * react, for example by refreshing its own list.
     */
    @Override
    public void fechar() {
        if (callback != null) {
            callback.acao();
        }
        super.fechar();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Used after "Salvar & Novo": clears the fields in pnlCorpo and puts the cursor in the
     * description field.
     */
    private void novoRegistro() {
        Util.limparCampos(this.pnlCorpo);
        txtNome.requestFocus();
    }

    /**
     * Fills the VPD sub-group combo from ESTOQUE_SUB_GRUPO_SYRIRIA, ordered by id. Each entry
     * shows the id formatted with the pattern "00" and the name, and carries the raw id.
     */
    private void preencherSubGrupoSyriria() {
        String sql = "SELECT ID_SUB_GRUPOAUDESP, NOME FROM ESTOQUE_SUB_GRUPO_SYRIRIA ";
        // In patrimonio mode only children of parent group 8 are listed, the same parent that
        // salvar requires for the Patrimônio sub-group.
        if (patrimonio) {
            sql = sql + "WHERE ID_GRUPOAUDESP IN (8)";
        }
        String ordem = "ORDER BY ID_SUB_GRUPOAUDESP";
        Vector matriz = acesso.getMatrizPura(sql + ordem);
        for (int i = 0; i < matriz.size(); i++) {
            Object[] lin = (Object[]) matriz.get(i);
            txtSubGrupoSyriria.addItem(new CampoValor(Util.formatar("00", lin[0]) + " - " + lin[1], lin[0].toString()));
        }
    }

    /**
     * Fills the Patrimônio sub-group combo ordered by name and leaves nothing selected.
     */
    private void preencherSubGrupo() {
        String sql = "SELECT ID_GRUPO_SYRIRIA, NOME FROM PATRIMONIO_GRUPO_SYRIRIA ";
        String ordem = "ORDER BY NOME";
        Vector matriz = acesso.getMatrizPura(sql + ordem);
        for (int i = 0; i < matriz.size(); i++) {
            Object[] lin = (Object[]) matriz.get(i);
            // When at least one row exists, a blank entry goes in before the first one, so index 0
            // means "none". salvar therefore tests for an index above 0. With no rows the combo
            // stays empty.
            if(i==0){
                txtSubGrupo.addItem(new CampoValor("", ""));
                txtSubGrupo.addItem(new CampoValor(Util.formatar("00", lin[0]) + " - " + lin[1], lin[0].toString()));
            } else {
                txtSubGrupo.addItem(new CampoValor(Util.formatar("00", lin[0]) + " - " + lin[1], lin[0].toString()));
            }
        }
        // Starts with no selection at all, not even the blank entry.
        txtSubGrupo.setSelectedIndex(-1);
    }

    /**
     * Fills the grid's editor combo with the level-6 expense entries of id_exercicio. Each entry's
     * id is ID_REGDESPESA, which salvarItem parses and stores.
     */
    private void preencherSubElemento() {
         String sql = "SELECT DISTINCT ID_DESPESA, NOME, ID_REGDESPESA \n"
                 + "FROM CONTABIL_DESPESA \n"
                 + "WHERE NIVEL = 6\n"
                 + "AND ID_EXERCICIO = "+ id_exercicio;
         Vector matriz = acesso.getMatrizPura(sql);

         for(int i = 0; i < matriz.size(); i++) {
            Object[] lin = (Object[]) matriz.get(i);
            // The shown code is masked the same way as the grid cells, so an entry reads like the
            // loaded rows.
            edtSubelemento.addItem(new CampoValor(Util.mascarar(Despesa.mascara + '*', Util.extrairStr(lin[0])) + " - " + lin[1], lin[2].toString()));
         }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pnlCorpo = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        txtNome = new javax.swing.JTextField();
        txtCodigo = new componente.EddyNumericField();
        jLabel11 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblPrincipal = new javax.swing.JTable();
        labRemover = new componente.EddyLinkLabel();
        labCancelar = new componente.EddyLinkLabel();
        labSalvar = new componente.EddyLinkLabel();
        labInserir = new componente.EddyLinkLabel();
        labAlterar = new componente.EddyLinkLabel();
        jLabel12 = new javax.swing.JLabel();
        txtSubGrupoSyriria = new javax.swing.JComboBox<>();
        jLabel9 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        txtValor1 = new componente.EddyNumericField();
        txtVLResidual = new componente.EddyNumericField();
        txtPorcResidual = new componente.EddyNumericField();
        jLabel13 = new javax.swing.JLabel();
        jLabel14 = new javax.swing.JLabel();
        txtSubGrupo = new javax.swing.JComboBox<>();
        cbIncorpora = new javax.swing.JCheckBox();
        cbServico = new javax.swing.JCheckBox();
        cbNaoContabilizar = new javax.swing.JCheckBox();
        cbExigePreenchimentoCatalogo = new javax.swing.JCheckBox();
        pnlBaixo = new javax.swing.JPanel();
        jSeparator5 = new javax.swing.JSeparator();
        btnSalvar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();
        btnIncluir = new javax.swing.JButton();
        labAjuda1 = new componente.EddyLinkLabel();

        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new java.awt.BorderLayout());

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        jLabel6.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jLabel6.setText("Código:");

        jLabel7.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jLabel7.setText("Descrição:");

        txtNome.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        // The component names match ESTOQUE_GRUPO column names used in this class's SQL, such as
        // ID_REAL and ID_SUB_GRUPOAUDESP.
        txtNome.setName("NOME"); // NOI18N

        txtCodigo.setDecimalFormat("");
        txtCodigo.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        // Accepts only integers, because the code text is spliced unquoted into SQL by salvar and
        // becomes the group key.
        txtCodigo.setIntegerOnly(true);
        // ID_REAL is the column read by the constructor's MAX query and by salvar's duplicate
        // check. camposExtrasSalvar also writes this text into ID_GRUPO.
        txtCodigo.setName("ID_REAL"); // NOI18N
        txtCodigo.setPreferredSize(new java.awt.Dimension(0, 21));
        txtCodigo.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtCodigoFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCodigoFocusLost(evt);
            }
        });

        jLabel11.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        jLabel11.setForeground(new java.awt.Color(0, 153, 153));
        jLabel11.setText("Informe os Sub-Elementos:");

        // Empty placeholder model. iniciarTabela replaces it from the constructor.
        tblPrincipal.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        tblPrincipal.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblPrincipalMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(tblPrincipal);

        labRemover.setBackground(new java.awt.Color(255, 255, 255));
        labRemover.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/excluir_16.png"))); // NOI18N
        labRemover.setText("Remover");
        labRemover.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        labRemover.setName(""); // NOI18N
        labRemover.setOpaque(false);
        labRemover.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labRemoverMouseClicked(evt);
            }
        });

        labCancelar.setBackground(new java.awt.Color(255, 255, 255));
        labCancelar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/cancelar_16.png"))); // NOI18N
        labCancelar.setText("Cancelar");
        labCancelar.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        labCancelar.setName(""); // NOI18N
        labCancelar.setOpaque(false);
        labCancelar.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labCancelarMouseClicked(evt);
            }
        });

        labSalvar.setBackground(new java.awt.Color(255, 255, 255));
        labSalvar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/salvar_16.png"))); // NOI18N
        labSalvar.setText("Salvar");
        labSalvar.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        labSalvar.setName(""); // NOI18N
        labSalvar.setOpaque(false);
        labSalvar.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labSalvarMouseClicked(evt);
            }
        });

        labInserir.setBackground(new java.awt.Color(255, 255, 255));
        labInserir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/incluir_16.png"))); // NOI18N
        labInserir.setText("Inserir");
        labInserir.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        labInserir.setName(""); // NOI18N
        labInserir.setOpaque(false);
        labInserir.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labInserirMouseClicked(evt);
            }
        });

        labAlterar.setBackground(new java.awt.Color(255, 255, 255));
        labAlterar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/alterar_16.png"))); // NOI18N
        labAlterar.setText("Alterar");
        labAlterar.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        labAlterar.setName(""); // NOI18N
        labAlterar.setOpaque(false);
        labAlterar.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labAlterarMouseClicked(evt);
            }
        });

        jLabel12.setFont(new java.awt.Font("Dialog", 0, 10)); // NOI18N
        jLabel12.setText("Sub-Grupo Padrão(VPDs):");

        txtSubGrupoSyriria.setBackground(new java.awt.Color(250, 250, 250));
        txtSubGrupoSyriria.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        txtSubGrupoSyriria.setName("ID_SUB_GRUPOAUDESP"); // NOI18N
        txtSubGrupoSyriria.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtSubGrupoSyririaActionPerformed(evt);
            }
        });
        txtSubGrupoSyriria.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtSubGrupoSyririaFocusLost(evt);
            }
        });

        jLabel9.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        jLabel9.setForeground(new java.awt.Color(102, 0, 0));
        jLabel9.setText("Vida Útil (Anos):");

        jLabel10.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        jLabel10.setForeground(new java.awt.Color(102, 0, 0));
        jLabel10.setText("Valor Residual:");

        txtValor1.setForeground(new java.awt.Color(102, 0, 0));
        txtValor1.setDecimalFormat("0.00");
        txtValor1.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        txtValor1.setName("VIDA_UTIL"); // NOI18N
        txtValor1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtValor1ActionPerformed(evt);
            }
        });
        txtValor1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtValor1KeyPressed(evt);
            }
        });

        txtVLResidual.setForeground(new java.awt.Color(102, 0, 0));
        txtVLResidual.setDecimalFormat("0.00");
        txtVLResidual.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        txtVLResidual.setName("VL_RESIDUAL"); // NOI18N
        txtVLResidual.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtVLResidualActionPerformed(evt);
            }
        });
        txtVLResidual.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtVLResidualKeyPressed(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtVLResidualKeyReleased(evt);
            }
        });

        txtPorcResidual.setForeground(new java.awt.Color(102, 0, 0));
        txtPorcResidual.setDecimalFormat("0.00");
        txtPorcResidual.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        txtPorcResidual.setName("PORC_RESIDUAL"); // NOI18N
        txtPorcResidual.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtPorcResidualActionPerformed(evt);
            }
        });
        txtPorcResidual.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtPorcResidualKeyPressed(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtPorcResidualKeyReleased(evt);
            }
        });

        jLabel13.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        jLabel13.setForeground(new java.awt.Color(102, 0, 0));
        jLabel13.setText("Vl. Residual ( % ):");

        jLabel14.setFont(new java.awt.Font("Dialog", 0, 10)); // NOI18N
        jLabel14.setText("Sub-Grupo(Patrimônio):");

        txtSubGrupo.setBackground(new java.awt.Color(250, 250, 250));
        txtSubGrupo.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        txtSubGrupo.setName("ID_SUBGRUPO"); // NOI18N
        txtSubGrupo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtSubGrupoActionPerformed(evt);
            }
        });

        cbIncorpora.setBackground(new java.awt.Color(255, 255, 255));
        cbIncorpora.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        cbIncorpora.setText("Exige Incorporação");
        cbIncorpora.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbIncorporaActionPerformed(evt);
            }
        });

        cbServico.setBackground(new java.awt.Color(255, 255, 255));
        cbServico.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        cbServico.setText("Serviço");
        cbServico.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbServicoActionPerformed(evt);
            }
        });

        cbNaoContabilizar.setBackground(new java.awt.Color(255, 255, 255));
        cbNaoContabilizar.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        cbNaoContabilizar.setText("Não Contabilizar");
        cbNaoContabilizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbNaoContabilizarActionPerformed(evt);
            }
        });

        cbExigePreenchimentoCatalogo.setBackground(new java.awt.Color(255, 255, 255));
        cbExigePreenchimentoCatalogo.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        cbExigePreenchimentoCatalogo.setText("Exigir CATMAT");
        cbExigePreenchimentoCatalogo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbExigePreenchimentoCatalogoActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jScrollPane1)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
                        .add(5, 5, 5)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                            .add(jLabel12)
                            .add(jLabel9)
                            .add(jLabel14)
                            .add(jLabel7)
                            .add(jLabel6))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(txtCodigo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 53, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(18, 18, 18)
                                .add(cbIncorpora)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(cbServico)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(cbNaoContabilizar)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                                .add(cbExigePreenchimentoCatalogo)
                                .add(0, 0, Short.MAX_VALUE))
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, txtNome)
                            .add(txtSubGrupo, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(txtValor1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 72, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(18, 18, 18)
                                .add(jLabel10)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtVLResidual, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 72, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 167, Short.MAX_VALUE)
                                .add(jLabel13)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtPorcResidual, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 39, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(txtSubGrupoSyriria, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jLabel11)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(labInserir, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(labAlterar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(labSalvar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(labCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(labRemover, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel6)
                    .add(txtCodigo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(cbIncorpora)
                    .add(cbServico)
                    .add(cbNaoContabilizar)
                    .add(cbExigePreenchimentoCatalogo))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel7)
                    .add(txtNome, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel9)
                    .add(txtValor1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(txtPorcResidual, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jLabel13)
                    .add(jLabel10)
                    .add(txtVLResidual, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel12)
                    .add(txtSubGrupoSyriria, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtSubGrupo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel14))
                .add(10, 10, 10)
                .add(jLabel11)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 186, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(labRemover, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(labCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(labSalvar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(labAlterar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(labInserir, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        add(pnlCorpo, java.awt.BorderLayout.CENTER);

        pnlBaixo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator5.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator5.setForeground(new java.awt.Color(0, 102, 153));

        btnSalvar.setBackground(new java.awt.Color(204, 204, 204));
        btnSalvar.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        btnSalvar.setMnemonic('F');
        btnSalvar.setText("Salvar & Fechar");
        btnSalvar.setToolTipText("Salvar & Fechar - F6");
        btnSalvar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new java.awt.Color(204, 204, 204));
        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.setToolTipText("Cancelar - F5");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setBackground(new java.awt.Color(204, 204, 204));
        btnIncluir.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.setToolTipText("Salvar & Novo - F3");
        btnIncluir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        labAjuda1.setBackground(new java.awt.Color(255, 255, 255));
        labAjuda1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/ajuda_16.png"))); // NOI18N
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        labAjuda1.setName(""); // NOI18N
        labAjuda1.setOpaque(false);
        labAjuda1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labAjuda1MouseClicked(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlBaixoLayout = new org.jdesktop.layout.GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 702, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnIncluir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnSalvar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 95, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 299, Short.MAX_VALUE)
                .add(labAjuda1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(pnlBaixoLayout.createSequentialGroup()
                        .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(btnIncluir)
                            .add(btnSalvar)
                            .add(btnCancelar))
                        .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(pnlBaixoLayout.createSequentialGroup()
                        .add(labAjuda1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())))
        );

        add(pnlBaixo, java.awt.BorderLayout.SOUTH);
    }// </editor-fold>//GEN-END:initComponents

    private void txtSubGrupoSyririaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtSubGrupoSyririaActionPerformed
    }//GEN-LAST:event_txtSubGrupoSyririaActionPerformed

    private void txtCodigoFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtCodigoFocusLost
    }//GEN-LAST:event_txtCodigoFocusLost

    private void labAlterarMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labAlterarMouseClicked
        alterarItem();
    }//GEN-LAST:event_labAlterarMouseClicked

    private void labInserirMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labInserirMouseClicked
        inserirItem();
    }//GEN-LAST:event_labInserirMouseClicked

    private void labSalvarMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labSalvarMouseClicked
        salvarItem();
    }//GEN-LAST:event_labSalvarMouseClicked

    private void labCancelarMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labCancelarMouseClicked
        cancelarItem();
    }//GEN-LAST:event_labCancelarMouseClicked

    private void labRemoverMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labRemoverMouseClicked
        removerItem();
    }//GEN-LAST:event_labRemoverMouseClicked

    private void tblPrincipalMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblPrincipalMouseClicked
    }//GEN-LAST:event_tblPrincipalMouseClicked

    private void txtCodigoFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtCodigoFocusGained
    }//GEN-LAST:event_txtCodigoFocusGained

    /**
     * Whenever the form panel itself gains focus, the focus moves on to the description field.
     */
    private void formFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_formFocusGained
        txtNome.requestFocus();
    }//GEN-LAST:event_formFocusGained

    /**
     * "Salvar & Novo": after the parent's aplicar succeeds the form is cleared for another group.
     * On failure an error is shown only when the parent left a message, so a rejection by salvar,
     * which already showed its own dialog, is not reported twice.
     */
    private void btnIncluirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnIncluirActionPerformed
        if (aplicar()) {
            novoRegistro();
        } else {
            if (getUltimaMsgErro() != null) {
                Util.erro("Falha ao salvar.", getUltimaMsgErro());
            }
        }
    }//GEN-LAST:event_btnIncluirActionPerformed

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * "Salvar & Fechar": same save path, but a successful save closes the form, which also fires
     * the callback.
     */
    private void btnSalvarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalvarActionPerformed
        if (aplicar()) {
            fechar();
        } else {
            if (getUltimaMsgErro() != null) {
                Util.erro("Falha ao salvar.", getUltimaMsgErro());
            }
        }
    }//GEN-LAST:event_btnSalvarActionPerformed

    /**
     * Opens the help page for this form through Util.abrirURL.
     */
    private void labAjuda1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labAjuda1MouseClicked
        Util.abrirURL("http://help.example/helpwiki/index.php/Comum/Cadastro de Grupos");
    }//GEN-LAST:event_labAjuda1MouseClicked

    private void txtValor1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtValor1ActionPerformed
    }//GEN-LAST:event_txtValor1ActionPerformed

    private void txtValor1KeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtValor1KeyPressed
    }//GEN-LAST:event_txtValor1KeyPressed

    private void txtVLResidualActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtVLResidualActionPerformed
    }//GEN-LAST:event_txtVLResidualActionPerformed

    private void txtVLResidualKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtVLResidualKeyPressed
    }//GEN-LAST:event_txtVLResidualKeyPressed

    private void txtPorcResidualActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtPorcResidualActionPerformed
    }//GEN-LAST:event_txtPorcResidualActionPerformed

    private void txtPorcResidualKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtPorcResidualKeyPressed
    }//GEN-LAST:event_txtPorcResidualKeyPressed

    /**
     * Residual value and residual percentage exclude each other: typing 150 into the value clears
     * the percentage. Clearing the value leaves the percentage as it is.
     */
    private void txtVLResidualKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtVLResidualKeyReleased
        if(!txtVLResidual.getText().equals("")){
            txtPorcResidual.setText("");
        }
    }//GEN-LAST:event_txtVLResidualKeyReleased

    /**
     * The mirror of the handler above: a non-empty percentage clears the absolute residual value.
     */
    private void txtPorcResidualKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtPorcResidualKeyReleased
        if(!txtPorcResidual.getText().equals("")){
            txtVLResidual.setText("");
        }
    }//GEN-LAST:event_txtPorcResidualKeyReleased

    private void txtSubGrupoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtSubGrupoActionPerformed
    }//GEN-LAST:event_txtSubGrupoActionPerformed

    private void txtSubGrupoSyririaFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtSubGrupoSyririaFocusLost
    }//GEN-LAST:event_txtSubGrupoSyririaFocusLost

    private void cbIncorporaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cbIncorporaActionPerformed
    }//GEN-LAST:event_cbIncorporaActionPerformed

    private void cbServicoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cbServicoActionPerformed
    }//GEN-LAST:event_cbServicoActionPerformed

    private void cbNaoContabilizarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cbNaoContabilizarActionPerformed
    }//GEN-LAST:event_cbNaoContabilizarActionPerformed

    private void cbExigePreenchimentoCatalogoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cbExigePreenchimentoCatalogoActionPerformed
    }//GEN-LAST:event_cbExigePreenchimentoCatalogoActionPerformed

    @Override
    protected void antesInserir() {
    }

    protected void aposInserir() {
    }
    int est_anterior = -1;

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnIncluir;
    private javax.swing.JButton btnSalvar;
    private javax.swing.JCheckBox cbExigePreenchimentoCatalogo;
    private javax.swing.JCheckBox cbIncorpora;
    private javax.swing.JCheckBox cbNaoContabilizar;
    private javax.swing.JCheckBox cbServico;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSeparator jSeparator5;
    public componente.EddyLinkLabel labAjuda1;
    public componente.EddyLinkLabel labAlterar;
    public componente.EddyLinkLabel labCancelar;
    public componente.EddyLinkLabel labInserir;
    public componente.EddyLinkLabel labRemover;
    public componente.EddyLinkLabel labSalvar;
    private javax.swing.JPanel pnlBaixo;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JTable tblPrincipal;
    private componente.EddyNumericField txtCodigo;
    private javax.swing.JTextField txtNome;
    private componente.EddyNumericField txtPorcResidual;
    private javax.swing.JComboBox txtSubGrupo;
    private javax.swing.JComboBox txtSubGrupoSyriria;
    private componente.EddyNumericField txtVLResidual;
    private componente.EddyNumericField txtValor1;
    // End of variables declaration//GEN-END:variables

    @Override
    protected void antesAlterar() {
    }

    protected void aposAlterar() {
    }

    /**
     * Supplies six extra values, each paired with the ESTOQUE_GRUPO column it belongs to: the
     * group key, the four check boxes as "S" or "N", and the parent group of the chosen VPD
     * sub-group.
     */
    protected CampoValor[] camposExtrasSalvar() {

        String chave_padrao = "";
        CampoValor[] cv = new CampoValor[6];
        String incorpora = cbIncorpora.isSelected() ? "S" : "N";
        String servico = cbServico.isSelected() ? "S" : "N";
        String naoContabilizar = cbNaoContabilizar.isSelected() ? "S"  : "N";
        String exigePreenchimentoCatalogo = cbExigePreenchimentoCatalogo.isSelected() ? "S" : "N";

        // The parent ID_GRUPOAUDESP is looked up from the chosen sub-group. If nothing is selected
        // or no row matches, the value stays an empty string. salvar uses "0" when nothing is
        // selected.
        if(txtSubGrupoSyriria.getSelectedIndex() != -1){
            String chave_subgrupopadrao = ((CampoValor)txtSubGrupoSyriria.getSelectedItem()).getId();
            String sql_chave = "SELECT ID_GRUPOAUDESP FROM ESTOQUE_SUB_GRUPO_SYRIRIA "
                             + "WHERE ID_SUB_GRUPOAUDESP = " + chave_subgrupopadrao;
            EddyDataSource.Query qry_chave = acesso.newQuery(sql_chave);
            if(qry_chave.next()){
                chave_padrao = qry_chave.getString(1);
            }
        }
        // ID_GRUPO receives the same text as the code field, so the group key equals ID_REAL.
        // permitirCadastroItem relies on this when it adopts the code as chave_valor.
        cv[0] = new CampoValor(txtCodigo.getText(), "ID_GRUPO");
        cv[1] = new CampoValor(incorpora, "EXIGE_INCORPORACAO");
        cv[2] = new CampoValor(chave_padrao, "ID_GRUPOAUDESP");
        cv[3] = new CampoValor(servico, "SERVICO");
        cv[4] = new CampoValor(naoContabilizar, "NAO_CONTABILIZAR");
        cv[5] = new CampoValor(exigePreenchimentoCatalogo, "EXIGIR_PREENCHIMENTO_CATALOGO");
        return cv;

    }

    /**
     * Validation run before the group is stored. It shows a dialog for each failure and returns
     * false; it writes nothing. The parent's save path and permitirCadastroItem both call it.
     */
    protected boolean salvar() {
        boolean out = true;
        String chave_padrao = "";
        
        // The parent group of the chosen VPD sub-group is needed only for the Patrimônio sub-group
        // rule below. "0" stands for no selection.
        if(txtSubGrupoSyriria.getSelectedIndex() != -1){
            String chave_subgrupopadrao = ((CampoValor)txtSubGrupoSyriria.getSelectedItem()).getId();
            String sql_chave = "SELECT ID_GRUPOAUDESP FROM ESTOQUE_SUB_GRUPO_SYRIRIA "
                             + "WHERE ID_SUB_GRUPOAUDESP = " + chave_subgrupopadrao;
            EddyDataSource.Query qry_chave = acesso.newQuery(sql_chave);
            if(qry_chave.next()){
                chave_padrao = qry_chave.getString(1);
            }
        } else {
            chave_padrao = "0";
        }
        // Duplicate codes are checked only for a new group, because the code is locked when
        // editing. Example: typing 5 when ID_REAL 5 exists shows an alert and clears the field.
        // The empty-code check below then shows its message as well.
        if (isInsercao() == true ) {
            if ( txtCodigo.getText().length() > 0) {
                String sql = "SELECT COUNT(ID_GRUPO) FROM ESTOQUE_GRUPO WHERE ID_REAL = " + txtCodigo.getText();
                EddyDataSource.Query qry = acesso.newQuery(sql);
                qry.next();
                if (qry.getInt(1) != 0) {
                    Util.mensagemAlerta("O código do grupo digitado já está cadastrado nesse estoque!");
                    txtCodigo.setText("");
                    out = false;
                }
            }
        }
        // These checks form one else-if chain, so only the first failing one shows its dialog.
        if (txtCodigo.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "É necessário digitar um código para o grupo!", "Atenção", 2);
            out = false;
        } else if (txtNome.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "É necessário digitar uma descrição!", "Atenção", 2);
            out = false;
        } else if(chave_padrao.equals("8") == false && txtSubGrupo.getSelectedIndex() > 0){
            JOptionPane.showMessageDialog(this, "O Sub-Grupo deve ser selecionado somente para grupos de material permanente!", "Atenção", 2);
            out = false;
            txtSubGrupo.setSelectedIndex(-1);
        }
        return out;
    }

    /**
     * Sets the four check boxes from the stored group. Only "S" checks a box; any other value
     * leaves it unchecked.
     */
    private void selecionarChecks(){

        String sql = "SELECT EXIGE_INCORPORACAO, SERVICO, NAO_CONTABILIZAR, EXIGIR_PREENCHIMENTO_CATALOGO FROM ESTOQUE_GRUPO\n"
                + "WHERE ID_GRUPO= "+ chave_valor[0];
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        cbIncorpora.setSelected(qry.getString(1).equals("S") ? true : false);
        cbServico.setSelected(qry.getString(2).equals("S") ? true : false);
        cbNaoContabilizar.setSelected(qry.getString(3).equals("S") ? true : false);
        cbExigePreenchimentoCatalogo.setSelected(qry.getString(4).equals("S") ? true : false);
    }
    /**
     * Filling order for the three combos. The constructor calls this after iniciarTabela, because
     * the first one fills the grid editor created there.
     */
    private void preencherCombos(){
        preencherSubElemento();
        preencherSubGrupoSyriria();
        preencherSubGrupo();
    }
}
