/*
 * Swing form for one ESTOQUE record: header fields and a grid of the material groups linked to it
 * through ESTOQUE_GRUPO_ALMOXARIFADO. The constructor builds the widgets, fills the combos, and
 * then either clears everything for a new record or loads the record and its grid. Grid editing
 * runs as a small state machine in statusGrid. The fields posicaoEdicao, linhaAntiga and
 * chaveValorGrupo are shared by the insert, alter, cancel, save and remove steps, and must stay in
 * step with the table model rows. Saving a grid row writes the link row directly and then calls
 * gerarMaterial, which adds any missing ESTOQUE_SALDO rows for that group's materials. The header
 * is saved through the base class, with hooks that rename the code field around each insert or
 * update.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.CorTabela;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Built on ModeloCadastro for table ESTOQUE with key column ID_ESTOQUE. Header widgets are given
 * column names through setName (NOME, ID_ORGAO, RESPONSAVEL, CPF and so on). The code field's name
 * is switched between empty, null and ID_ESTOQUE depending on the mode.
 */
public class EstoqueCad extends ModeloCadastro {

	/**
	 * Database access used for every query and statement in this form, including the separate
	 * transaction in gerarMaterial.
	 */
	private final Acesso acesso;

	/**
	 * Key values the form was opened with; null means no key was given. isUnico reads index 0 only
	 * outside insertion mode.
	 */
	private final String[] chave_valor;

	/**
	 * Optional hook run once in fechar, before the base class closes the form.
	 */
	private Callback callback;

	/**
	 * Text form of the record key. It is spliced into the grid SQL and bound as a string in
	 * gerarMaterial. It stays null when the form is opened without a key.
	 */
	private String id_estoque;

	/**
	 * acesso must be assigned before iniciarTabelaGrupo, because that method loads the group combo
	 * through it. initComponents must run first because setRoot and the grid use pnlCorpo and
	 * scrlEstoque.
	 */
	public EstoqueCad(Acesso acesso, String[] chave_valor, String orgao) {
		super(acesso, "ESTOQUE", new String[] { "ID_ESTOQUE" }, chave_valor);
		initComponents();
		requestFocus();
		this.acesso = acesso;
		this.chave_valor = chave_valor;
		setRoot(pnlCorpo);
		if (chave_valor != null) {
			id_estoque = chave_valor[0];
		}
		iniciarTabelaGrupo();
		preencherCombos();
		// A new record gets empty fields and a locked grid. An existing one names txtCodigo
		// ID_ESTOQUE so inserirValoresCampos can fill it, then loads its linked groups.
		if (isInsercao()) {
			Util.limparCampos(pnlCorpo);
			desabilitaLbls();
		} else {
			txtCodigo.setName("ID_ESTOQUE");
			inserirValoresCampos();
			preencherGridGrupo();
		}
	}

	/**
	 * In insertion mode iniciarTabelaGrupo has already opened a blank row. cancelarEstoque removes
	 * that row, finds the grid empty and adds a fresh row in INSERCAO. All five grid links are
	 * then disabled, so only the keyboard handler can act on the grid until the record exists.
	 */
	public void desabilitaLbls(){
		cancelarEstoque();
		txtCodigo.setEnabled(true);
		lblAlterar.setEnabled(false);
		lblInserir.setEnabled(false);
		lblCancelar.setEnabled(false);
		lblSalvar.setEnabled(false);
		lblRemover.setEnabled(false);
	}

	/**
	 * Returns true when the typed code is free. An empty code is checked as 0. When editing, an
	 * unchanged code passes without a query. Example: the record was opened with key 5 and the
	 * user types 7, so the count for ID_ESTOQUE = 7 must be 0 for the check to pass.
	 */
	public boolean isUnico() {
		String sql;
		String id;

		if (txtCodigo.getText().length() > 0) {
			id = txtCodigo.getText();
		} else {
			id = "0";
		}
		if (!isInsercao() && id.equals(chave_valor[0])) {
			return true;
		} else {
			sql = "SELECT COUNT(*) AS QTDE FROM ESTOQUE WHERE ID_ESTOQUE = "
					+ id;
			// getMatrizPura returns a Vector of Object[] rows. The first row's first column holds
			// QTDE.
			return (Util.extrairInteiro(((Object[]) acesso.getMatrizPura(sql)
					.get(0))[0]) == 0);
		}
	}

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
	 * Used after Salvar & Novo. It clears only the header panel; the grid keeps its rows.
	 */
	private void novoRegistro() {
		Util.limparCampos(pnlCorpo);
		txtNome.requestFocus();
	}

	/**
	 * Each item shows the organ id through the ##.##.## mask followed by the name. It carries the
	 * raw id as its value, which the ID_ORGAO-named combo supplies when saving.
	 */
	private void preencherOrgao() {
		String sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO ORDER BY ID_ORGAO";
		Vector matriz = acesso.getMatrizPura(sql);
		for (int i = 0; i < matriz.size(); i++) {
			Object[] lin = (Object[]) matriz.get(i);
			txtOrgao.addItem(new CampoValor(Util.mascarar("##.##.##",
					Util.extrairStr(lin[0]))
					+ " - " + lin[1], lin[0].toString()));
		}
	}

	/**
	 * Base join that supplies each linked group's name. preencherGridGrupo appends the estoque
	 * filter to it.
	 */
	private String  gridGrupo_sql    = "select G.ID_GRUPO, E.NOME, G.ID_ESTOQUE from ESTOQUE_GRUPO_ALMOXARIFADO G\n"
								     + "inner join ESTOQUE_GRUPO E ON E.ID_GRUPO = G.ID_GRUPO\n";
	/**
	 * Key columns for one grid row, in the order used by every String[] in chaveValorGrupo: index
	 * 0 is the estoque, index 1 is the group.
	 */
	private String []chaveEstoque  	 = {"ID_ESTOQUE", "ID_GRUPO"};
	private EddyTableModel eddyModel;
	private JTable tblGrupo;
	/**
	 * Holds one key array per model row, at the same index. Every insert or remove in the model
	 * must be mirrored here, or later saves and deletes will address the wrong link row.
	 */
	private Vector chaveValorGrupo = new Vector();
	/**
	 * Cell editors for the code and name columns. comboGrupo's selected item is also where
	 * salvarEstoque takes the group id from.
	 */
	private final EddyNumericField txtCodGrupo  = new EddyNumericField();
	private final JComboBox comboGrupo= new JComboBox();
	/**
	 * Index of the row being inserted or altered, or the last row removed. It is -1 until the
	 * first grid action sets it.
	 */
	private int posicaoEdicao = -1;
	private StatusGrid statusGrid;
	/**
	 * Copy of a row's cell data taken when altering starts. Cancel uses it to put the values back.
	 */
	private EddyTableModel.Row linhaAntiga;

	/**
	 * INSERCAO marks a new unsaved row, ALTERACAO an existing row under edit, and NAVEGACAO means
	 * no row is being edited.
	 */
	enum StatusGrid{INSERCAO, ALTERACAO, NAVEGACAO}

	/**
	 * The status is set to NAVEGACAO first so the link labels match before any row exists. The
	 * model gets two columns, and tamanhoColunas gives their widths by column index (35 and 480).
	 */
	private void iniciarTabelaGrupo() {
		alterarStatusGrid(StatusGrid.NAVEGACAO);
		tblGrupo = new JTable();
		tblGrupo.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		scrlEstoque.setViewportView(tblGrupo);
		//MODELO DA TABELA
		eddyModel = new EddyTableModel();
		EddyTableModel.Column c = new EddyTableModel.Column();
		c.setColumn("Código");
		c.setAlign(JLabel.RIGHT);
		c.setDataType(Types.INTEGER);
		eddyModel.addColumn(c);

		c = new EddyTableModel.Column();
		c.setColumn("Grupo de Estoque");
		c.setAlign(JLabel.LEFT);
		c.setDataType(Types.VARCHAR);
		eddyModel.addColumn(c);
		tblGrupo.setModel(eddyModel);

		//SETA TAMANHO E RENDER DA GRADE
		int []tamanhoColunas = {35, 480};
		// The loop covers every column, so tamanhoColunas must hold one width per column; two
		// columns, two widths.
		for (int i = 0; i < tblGrupo.getColumnModel().getColumnCount(); i++) {
			tblGrupo.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
			tblGrupo.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
		}

		//SETA CELLEDITOR PARA FACILITAR EDIÇÃO
		txtCodGrupo.setSelectAllOnFocus(false);
		tblGrupo.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(txtCodGrupo));
		tblGrupo.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(comboGrupo));
		// Must come after the editors are installed, because it casts column 0's editor to
		// DefaultCellEditor.
		instalarListenersEditores();
		preencherCombosGrupo();
		txtCodGrupo.setIntegerOnly(true);
		//LISTENERS
		tblGrupo.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				teclaPrecionada(e);
			}

		});
		// A new record starts with one blank editable row.
		if(isInsercao())
		inserirEstoque();
	}

	/**
	 * When the code editor stops, an integer value is formatted with the same 000 pattern that
	 * preencherGrupo uses for combo labels. That text is used to find the matching combo item, and
	 * the item's label is written into column 1 of row posicaoEdicao. Non-integer input leaves the
	 * row unchanged.
	 */
	private void instalarListenersEditores() {
		final DefaultCellEditor ed0 = (DefaultCellEditor) tblGrupo.getColumnModel().getColumn(0).getCellEditor();
		ed0.addCellEditorListener(new CellEditorListener() {
			public void editingStopped(ChangeEvent e) {
				String val = ed0.getCellEditorValue().toString();
				if(Util.isInteger(val)) {
					//FORMATA E BUSCA O GRUPO NO COMBO
					val = Util.formatar("000", Integer.parseInt(val));
					Util.buscarItemCombo(val, comboGrupo);
					//PEGA E SETA VALOR DA DESC NA CELULA
					val = "";
					// If the combo has no selection, the name cell gets an empty string.
					if(comboGrupo.getSelectedItem() != null){
						val = comboGrupo.getSelectedItem().toString();
						if(val == null){
							val = "";
						}
					}
					// This assumes posicaoEdicao is the row being edited, because only that row is
					// made editable by inserirEstoque or alterarEstoque.
					eddyModel.getRow(posicaoEdicao).getCell(1).setData(val);
					eddyModel.fireTableCellUpdated(posicaoEdicao, 1);
				}
			}

			public void editingCanceled(ChangeEvent e) {
			}

		});
		}

	/**
	 * The combo is cleared first so repeated loads do not duplicate items. Each item is labelled
	 * code plus name, with the raw ID_GRUPO as its id.
	 */
	private void preencherGrupo() {
		comboGrupo.removeAllItems();
		String sql = "SELECT ID_GRUPO, NOME FROM ESTOQUE_GRUPO ORDER BY ID_GRUPO";
		Vector v = acesso.getMatrizPura(sql);
		for (int i = 0; i < v.size(); i++) {
			Object []lin = (Object []) v.get(i);
			CampoValor cv = new CampoValor(Util.formatar("000", lin[0]) + " - " + lin[1], lin[0].toString());
			comboGrupo.addItem(cv);
		}
	}

	private void preencherCombosGrupo() {
		preencherGrupo();
	}

	/**
	 * The query runs once to test for rows and again inside preencherGrid. That second call fills
	 * the model and chaveValorGrupo together, so their indexes line up. An empty result leaves one
	 * blank insertion row.
	 */
	private void preencherGridGrupo() {
		String sql = this.gridGrupo_sql + " AND G.ID_ESTOQUE = " + id_estoque;
		System.out.println(sql);
		Vector qry = acesso.getMatrizPura(sql);
		if(qry.size() > 0) {
			chaveValorGrupo = new Vector();
			ModeloAbstratoBusca.preencherGrid(acesso, eddyModel, sql, chaveEstoque, chaveValorGrupo);
		}
		aposPreencherGrid();
		if(eddyModel.getRowCount() == 0) {
			inserirEstoque();
		}
	}

	private void aposPreencherGrid(){
	}

	/**
	 * Needs a selected row. In NAVEGACAO it confirms with the user, then deletes from the database
	 * before touching the grid. During INSERCAO or ALTERACAO no SQL runs, and the edited row is
	 * discarded or restored just as Cancel would do.
	 */
	private void removerEstoque() {
		if(tblGrupo.getSelectedRow() == -1){
			JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
		}else{
			if(statusGrid != StatusGrid.INSERCAO && statusGrid != StatusGrid.ALTERACAO){
				String [] opcoes = {"Sim","Não"};
				if (JOptionPane.showOptionDialog(this, "Deseja remover o item selecionado?", "Confirmação", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0])==JOptionPane.YES_OPTION) {
					// The assignment inside get makes posicaoEdicao the selected row, which the
					// removal further down relies on.
					String [] chave = (String [])chaveValorGrupo.get(posicaoEdicao = tblGrupo.getSelectedRow());
					//PRECISA REMOVER PRIMEIRO O MATERIAL
					String sql = "DELETE FROM ESTOQUE_SALDO WHERE SUBSTRING(ID_MATERIAL FROM 1 FOR 3) = " + Util.quotarStr(Util.formatar("000", Integer.valueOf(Integer.parseInt(chave[1])))) + " AND ID_ESTOQUE = " + chave[0];
					System.out.println("SQL para remover materiais: " + sql);
					if(!acesso.executarSQLDireto(sql)){
						Util.erro("Falha ao remover materiais do estoque.", acesso.getUltimaMensagem());
					}
					//AGORA REMOVE GRUPO
					sql = "DELETE FROM ESTOQUE_GRUPO_ALMOXARIFADO WHERE ID_GRUPO = " + chave[1] + " AND ID_ESTOQUE = " + chave[0];
					System.out.println("SQL para remover estoque: " + sql);
					if(acesso.executarSQLDireto(sql)){
						// The key is dropped only after the link row is gone, keeping the list
						// aligned with the model row removed below.
						chaveValorGrupo.remove(posicaoEdicao);
					}else{
						Util.erro("Falha ao remover grupo.", acesso.getUltimaMensagem());
						return;
					}
				}else{
					return;
				}
			}
			// editCellAt first stops any active cell editor, then returns false for the
			// out-of-range index. This leaves no cell in edit before rows change.
			tblGrupo.editCellAt(-1, -1);
			// Rows just deleted, and unsaved inserted rows, leave the model. An altered row gets
			// its snapshot values back instead.
			if(statusGrid != StatusGrid.ALTERACAO ){
				eddyModel.removeRow(posicaoEdicao);
			}else{
				EddyTableModel.Row row = eddyModel.getRow(posicaoEdicao);
				for (int i = 0; i < linhaAntiga.getCellCount(); i++) {
					row.setCellData(i, linhaAntiga.getCell(i).getData());
				}
				eddyModel.fireTableDataChanged();
				row.setRowEditable(false);
				row.setRowForeground(null);
				eddyModel.fireTableRowsDeleted(posicaoEdicao, posicaoEdicao);
			}

			alterarStatusGrid(StatusGrid.NAVEGACAO);
		}
	}

	/**
	 * Copies the selected row into linhaAntiga, then presets the combo and the code editor from
	 * the stored key so the editors open on the current group. The row is then made editable and
	 * coloured as altered.
	 */
	private void alterarEstoque(){
		if(tblGrupo.getSelectedRow() != -1){
			EddyTableModel.Row row = eddyModel.getRow(posicaoEdicao = tblGrupo.getSelectedRow());
			// A separate Row is built because the live row's data is overwritten during editing.
			// Cancel needs the old values.
			linhaAntiga = new EddyTableModel.Row(row.getCellCount());
			for (int i = 0; i < row.getCellCount(); i++) {
				linhaAntiga.setCellData(i, row.getCell(i).getData());
			}
			String [] chave = (String [])chaveValorGrupo.get(posicaoEdicao);
			Util.selecionarItemCombo(chave[1], comboGrupo);
			txtCodGrupo.setText(chave[1]);
			row.setRowEditable(true);
			row.setRowForeground(CorTabela.CorAlteracao);
			tblGrupo.setEditingRow(posicaoEdicao);
			alterarStatusGrid(StatusGrid.ALTERACAO);
			tblGrupo.requestFocus();
		}else{
			JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
		}
	}

	/**
	 * Sets the link labels for each state: edit states allow only Salvar and Cancelar, and
	 * navigation allows Inserir and Remover. lblAlterar is disabled in every state here, so
	 * editing an existing row starts from a keypress in teclaPrecionada.
	 */
	private void alterarStatusGrid(StatusGrid statusGrid_){
		statusGrid = statusGrid_;
		switch (statusGrid_) {
		case ALTERACAO:
		case INSERCAO:
			lblAlterar.setEnabled(false);
			lblInserir.setEnabled(false);
			lblCancelar.setEnabled(true);
			lblRemover.setEnabled(false);
			lblSalvar.setEnabled(true);
			break;
		case NAVEGACAO:
			lblAlterar.setEnabled(false);
			lblInserir.setEnabled(true);
			lblCancelar.setEnabled(false);
			lblRemover.setEnabled(true);
			lblSalvar.setEnabled(false);
			break;
		}
	}

	/**
	 * Stops the editor, then either drops the row (any state other than ALTERACAO) or restores it
	 * from linhaAntiga.
	 */
	private void cancelarEstoque() {
		tblGrupo.editCellAt(-1, -1);
		if(statusGrid != StatusGrid.ALTERACAO ){
			eddyModel.removeRow(posicaoEdicao);
		}else{
			EddyTableModel.Row row = eddyModel.getRow(posicaoEdicao);
			for (int i = 0; i < linhaAntiga.getCellCount(); i++) {
				row.setCellData(i, linhaAntiga.getCell(i).getData());
			}
			eddyModel.fireTableDataChanged();
			row.setRowEditable(false);
			row.setRowForeground(null);
			eddyModel.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
		}
		alterarStatusGrid(StatusGrid.NAVEGACAO);
		// Keeps the grid from being left empty. A blank row is added in INSERCAO, so the next save
		// would insert it.
		if(eddyModel.getRowCount() == 0){
			eddyModel.addRow();
			alterarStatusGrid(StatusGrid.INSERCAO);
		}
	}


	/**
	 * For a new record, runs the header checks in salvar and then the base insert SQL. aposInserir
	 * then renames the code field back to ID_ESTOQUE. It returns false only when the checks fail;
	 * for an existing record it returns true without doing anything.
	 */
	private boolean permitirCadastroRetencoes(){
		// SE FOR INSERÇÃO FAZ INSERT AUTOMATICO DO ESTOQUE
		if(isInsercao()){
			String sql;
			if(salvar()){
				sql = getSqlInsercao();
				acesso.executarSQL(sql);
				aposInserir();
			}else{
				return false;
			}
		}
		return true;
	}

	/**
	 * Any pending edit is cancelled first so only one row is ever open. The new row is appended at
	 * the end, so with 3 rows it gets index 3. Focus ends on the table so its key listener
	 * receives the next keys.
	 */
	private void inserirEstoque() {
		//CANCELA A EDIÇÃO EM ANDAMENTO ANTES DE INSERIR
		if(statusGrid != StatusGrid.NAVEGACAO) {
			cancelarEstoque();
		}
		//INSERE O NOVO ITEM
		EddyTableModel.Row row = eddyModel.addRow();
		posicaoEdicao = eddyModel.getRowCount() - 1;
		eddyModel.fireTableRowsInserted(posicaoEdicao, posicaoEdicao);
		row.setRowEditable(true);
		row.setRowForeground(CorTabela.CorInsercao);
		tblGrupo.setRowSelectionInterval(posicaoEdicao, posicaoEdicao);
		tblGrupo.setEditingRow(posicaoEdicao);
		alterarStatusGrid(StatusGrid.INSERCAO);
		txtCodGrupo.requestFocus();
		tblGrupo.requestFocus();
	}

	/**
	 * Grid rows are written only for an existing record, because they need id_estoque. For a new
	 * record this call only saves the header.
	 */
	private void salvarEstoque() {
		if(!permitirCadastroRetencoes()){
			return;
		}
		//CASO SEJA INSERÇÃO, NÃO GERA O MATERIAL
		if(isInsercao()){
			return;
		}
		// Commits the value being typed, which also runs the editingStopped sync of the combo.
		// getCellEditor returns null when no cell is in edit, and the resulting exception is
		// swallowed.
		try {
			tblGrupo.getCellEditor().stopCellEditing();
		} catch (Exception e) {
		}

		// BUSCA O ELEMENTO SELECIONADO COMBOGRUPO
		if(comboGrupo.getSelectedIndex() == -1){
			JOptionPane.showMessageDialog(this, "Selecione um estoque.", "Atenção", JOptionPane.WARNING_MESSAGE);
		}else{
			String sql=null;
			String id_grupo = ((CampoValor)comboGrupo.getSelectedItem()).getId();
			// For an insert, the key array is added at posicaoEdicao before the statement runs,
			// matching the row inserirEstoque appended. For an update, the WHERE clause uses the
			// old key, and the same array is then overwritten with the new group id.
			if(statusGrid == StatusGrid.INSERCAO){
				// MOTANDO SQL DE INSERT
				sql = "INSERT INTO ESTOQUE_GRUPO_ALMOXARIFADO (ID_ESTOQUE, ID_GRUPO) " + " VALUES (" + id_estoque + ", " + id_grupo + ")";
				System.out.println("SQL para inserir estoque: " + sql);
				//ATUALIZA CHAVE DA GRADE
				String [] chave = new String [chaveEstoque.length];
				chave[0] = id_estoque + "";
				chave[1] = id_grupo + "";
				chaveValorGrupo.add(posicaoEdicao, chave);
			}
			else if(statusGrid == StatusGrid.ALTERACAO){
				String [] chave = (String [])chaveValorGrupo.get(posicaoEdicao);
				sql = "UPDATE ESTOQUE_GRUPO_ALMOXARIFADO SET ID_GRUPO = " + id_grupo
				+ " WHERE ID_GRUPO = " + chave[1] + " AND ID_ESTOQUE = " + chave[0];
				//ATUALIZA CHAVE DA GRADE
				chave[0] = id_estoque;
				chave[1] = id_grupo;
				chaveValorGrupo.set(posicaoEdicao, chave);
				System.out.println("SQL para alterar estoque: " + sql);

			}
			// EXECUTANDO
			if(!acesso.executarSQLDireto(sql)){
				Util.erro("Falha ao salvar estoque.", acesso.getUltimaMensagem());
			} else {
				// GERA MATERIAIS
				gerarMaterial(id_grupo);
			}

			EddyTableModel.Row row = eddyModel.getRow(posicaoEdicao);
			row.setRowEditable(false);
			row.setRowBackground(null);
			row.setRowForeground(null);
			eddyModel.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
			alterarStatusGrid(StatusGrid.NAVEGACAO);
		}
	}


	/**
	 * Handles grid keys in the order of the checks below. Example: with 3 rows and row 2 selected,
	 * Down gives 3 == 2 + 1, so it opens a new row instead of moving. Up or Down saves only while
	 * the selection is still on the edited row when the key is pressed. Any other key except Tab,
	 * the arrows and Escape starts altering the selected row while navigating.
	 */
	private void teclaPrecionada(KeyEvent evt){
		//INSERIR NOVA LINHA NA GRADE
		if(evt.getKeyCode() == KeyEvent.VK_DOWN && eddyModel.getRowCount() == tblGrupo.getSelectedRow() + 1 && statusGrid == StatusGrid.NAVEGACAO){
			inserirEstoque();
			//SE (UP, DOWN) ESTIVER EDITANDO SALVA
		}else if((evt.getKeyCode() == KeyEvent.VK_UP || evt.getKeyCode() == KeyEvent.VK_DOWN)
				&& (statusGrid == StatusGrid.INSERCAO || statusGrid == StatusGrid.ALTERACAO)
				&& posicaoEdicao == tblGrupo.getSelectedRow()){
			salvarEstoque();

			//ESC - CANCELAR
		}else if(evt.getKeyCode() == KeyEvent.VK_ESCAPE && statusGrid != StatusGrid.NAVEGACAO){
			cancelarEstoque();

			//REMOVE SE ESTIVER EM NAVEGAÇÃO
		}else if(statusGrid == StatusGrid.NAVEGACAO && evt.getKeyCode() == KeyEvent.VK_DELETE && eddyModel.getRowCount() > 0){
			removerEstoque();

			//SE APERTAR ALGUMA TECLA, INICIA MODO DE ALTERAÇÃO, EXCEÇÃO DE ALGUMAS TECLAS ESPECIFICAS
		}else if(statusGrid == StatusGrid.NAVEGACAO
				&& eddyModel.getRowCount() > 0
				&& evt.getKeyCode() != KeyEvent.VK_TAB
				&& evt.getKeyCode() != KeyEvent.VK_UP
				&& evt.getKeyCode() != KeyEvent.VK_DOWN
				&& evt.getKeyCode() != KeyEvent.VK_ESCAPE
				&& evt.getKeyCode() != KeyEvent.VK_LEFT
				&& evt.getKeyCode() != KeyEvent.VK_RIGHT){

			alterarEstoque();
		}
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		pnlTopo = new JPanel();
		jLabel8 = new JLabel();
		jSeparator6 = new JSeparator();
		pnlCorpo = new JPanel();
		jLabel6 = new JLabel();
		jLabel7 = new JLabel();
		txtNome = new JTextField();
		jLabel10 = new JLabel();
		txtOrgao = new JComboBox<>();
		txtCodigo = new EddyNumericField();
		jLabel30 = new JLabel();
		scrlEstoque = new JScrollPane();
		txtNome1 = new JTextField();
		txtNome2 = new JTextField();
		jLabel9 = new JLabel();
		jLabel11 = new JLabel();
		txtNome3 = new JTextField();
		jLabel12 = new JLabel();
		jLabel13 = new JLabel();
		txtNome4 = new JTextField();
		jPanel1 = new JPanel();
		lblRemover = new EddyLinkLabel();
		lblCancelar = new EddyLinkLabel();
		lblSalvar = new EddyLinkLabel();
		lblAlterar = new EddyLinkLabel();
		lblInserir = new EddyLinkLabel();
		jLabel14 = new JLabel();
		jLabel15 = new JLabel();
		txtCPF = new EddyFormattedTextField();
		txtRg = new EddyFormattedTextField();
		pnlBaixo = new JPanel();
		jSeparator5 = new JSeparator();
		btnSalvar = new JButton();
		btnCancelar = new JButton();
		btnIncluir = new JButton();
		labAjuda1 = new EddyLinkLabel();
	
		// Focus landing on the form itself is passed to the description field.
		addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusGained(java.awt.event.FocusEvent evt) {
				formFocusGained(evt);
			}
		});
		setLayout(new java.awt.BorderLayout());
		pnlTopo.setBackground(new java.awt.Color(255, 255, 255));
		pnlTopo.setPreferredSize(new java.awt.Dimension(100, 23));
		jLabel8.setFont(new java.awt.Font("Dialog", Font.BOLD, 11));
		jLabel8.setForeground(new java.awt.Color(0, 102, 153));
		jLabel8.setText("Dados do Estoque");
		jSeparator6.setBackground(new java.awt.Color(238, 238, 238));
		jSeparator6.setForeground(new java.awt.Color(0, 51, 153));
		GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
		pnlTopo.setLayout(pnlTopoLayout);
		pnlTopoLayout.setHorizontalGroup(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING).add(jSeparator6, GroupLayout.DEFAULT_SIZE, 1032, Short.MAX_VALUE).add(pnlTopoLayout.createSequentialGroup().add(jLabel8).addContainerGap(933, Short.MAX_VALUE)));
		pnlTopoLayout.setVerticalGroup(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup().add(jLabel8).addPreferredGap(LayoutStyle.RELATED , GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));
		add(pnlTopo, java.awt.BorderLayout.NORTH);
		pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));
		jLabel6.setFont(new java.awt.Font("Dialog", Font.BOLD, 11));
		jLabel6.setText("Código:");
		jLabel7.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		jLabel7.setText("Descrição:");
		txtNome.setFont(new java.awt.Font("Dialog", Font.BOLD, 11));
		// Component names are column names that the base class pairs with values.
		txtNome.setName("NOME");
		jLabel10.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		jLabel10.setText("Orgão Público:");
		txtOrgao.setBackground(new java.awt.Color(250, 250, 250));
		txtOrgao.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		// Holds CampoValor items from preencherOrgao, whose id is the raw ID_ORGAO.
		txtOrgao.setName("ID_ORGAO");
		txtCodigo.setDecimalFormat("");
		txtCodigo.setFont(new java.awt.Font("Dialog", Font.BOLD, 11));
		txtCodigo.setIntegerOnly(true);
		// Left empty here. The constructor and the hooks below set it to ID_ESTOQUE or null
		// depending on the mode.
		txtCodigo.setName("");
		txtCodigo.setPreferredSize(new java.awt.Dimension(0, 21));
		jLabel30.setFont(new java.awt.Font("Dialog", Font.BOLD, 11));
		jLabel30.setForeground(new java.awt.Color(204, 0, 0));
		jLabel30.setText("Grupos de Materiais");
		scrlEstoque.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		txtNome1.setFont(new java.awt.Font("Dialog", Font.BOLD, 11));
		txtNome1.setName("RESPONSAVEL");
		txtNome2.setFont(new java.awt.Font("Dialog", Font.BOLD, 11));
		txtNome2.setName("TELEFONE");
		jLabel9.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		jLabel9.setText("Responsável:");
		jLabel11.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		jLabel11.setText("Telefone:");
		txtNome3.setFont(new java.awt.Font("Dialog", Font.BOLD, 11));
		txtNome3.setName("FAX");
		jLabel12.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		jLabel12.setText("Fax:");
		jLabel13.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		jLabel13.setText("Local Entrega:");
		txtNome4.setFont(new java.awt.Font("Dialog", Font.BOLD, 11));
		txtNome4.setName("LOCAL_ENTREGA");
		jPanel1.setBackground(new java.awt.Color(255, 255, 255));
		lblRemover.setBackground(new java.awt.Color(255, 255, 255));
		lblRemover.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/excluir_16.png")));
		lblRemover.setToolTipText("Remover");
		lblRemover.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		lblRemover.setName("");
		lblRemover.setOpaque(false);
		lblRemover.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				lblRemoverMouseClicked(evt);
			}
		});
		lblCancelar.setBackground(new java.awt.Color(255, 255, 255));
		lblCancelar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/cancelar_16.png")));
		lblCancelar.setToolTipText("Cancelar");
		lblCancelar.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		lblCancelar.setName("");
		lblCancelar.setOpaque(false);
		lblCancelar.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				lblCancelarMouseClicked(evt);
			}
		});
		lblSalvar.setBackground(new java.awt.Color(255, 255, 255));
		lblSalvar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/salvar_16.png")));
		lblSalvar.setToolTipText("Salvar");
		lblSalvar.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		lblSalvar.setName("");
		lblSalvar.setOpaque(false);
		lblSalvar.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				lblSalvarMouseClicked(evt);
			}
		});
		lblAlterar.setBackground(new java.awt.Color(255, 255, 255));
		lblAlterar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/alterar_16.png")));
		lblAlterar.setToolTipText("Alterar");
		lblAlterar.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		lblAlterar.setName("");
		lblAlterar.setOpaque(false);
		lblAlterar.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				lblAlterarMouseClicked(evt);
			}
		});
		lblInserir.setBackground(new java.awt.Color(255, 255, 255));
		lblInserir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/incluir_16.png")));
		lblInserir.setToolTipText("Incluir");
		lblInserir.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		lblInserir.setName("");
		lblInserir.setOpaque(false);
		lblInserir.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				lblInserirMouseClicked(evt);
			}
		});
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(lblInserir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(lblAlterar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(lblSalvar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(lblCancelar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(lblRemover, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(0, 14, Short.MAX_VALUE)));
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, lblRemover, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(GroupLayout.TRAILING, lblCancelar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(GroupLayout.TRAILING, lblSalvar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(GroupLayout.TRAILING, lblAlterar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(GroupLayout.TRAILING, lblInserir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
		jLabel14.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		jLabel14.setText("CPF:");
		jLabel15.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		jLabel15.setText("RG:");
		txtCPF.setForeground(new java.awt.Color(0, 0, 255));
		// Starts with the blank form of the CPF mask. salvar compares against exactly this text to
		// detect a CPF that was never typed.
		txtCPF.setText("   .   .   -  ");
		txtCPF.setFont(new java.awt.Font("Dialog", Font.BOLD, 11));
		txtCPF.setMask("###.###.###-##");
		txtCPF.setName("CPF");
		txtRg.setForeground(new java.awt.Color(0, 0, 255));
		txtRg.setFont(new java.awt.Font("Dialog", Font.BOLD, 11));
		// salvar treats the RG as missing when its text equals the mask's blank form.
		txtRg.setMask("##.###.###-#");
		txtRg.setName("RG");
		txtRg.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				txtRgActionPerformed(evt);
			}
		});
		GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
		pnlCorpo.setLayout(pnlCorpoLayout);
		pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(scrlEstoque, GroupLayout.DEFAULT_SIZE, 1020, Short.MAX_VALUE).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING).add(jLabel13).add(jLabel9).add(jLabel11).add(jLabel7).add(jLabel6).add(jLabel10)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, txtNome4, GroupLayout.DEFAULT_SIZE, 945, Short.MAX_VALUE).add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup().add(txtCodigo, GroupLayout.PREFERRED_SIZE, 53, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED, 892, Short.MAX_VALUE)).add(GroupLayout.TRAILING, txtNome, GroupLayout.DEFAULT_SIZE, 945, Short.MAX_VALUE).add(GroupLayout.TRAILING, txtNome1, GroupLayout.DEFAULT_SIZE, 945, Short.MAX_VALUE).add(pnlCorpoLayout.createSequentialGroup().add(txtNome2, GroupLayout.PREFERRED_SIZE, 117, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED, 685, Short.MAX_VALUE).add(jLabel12).addPreferredGap(LayoutStyle.RELATED).add(txtNome3, GroupLayout.PREFERRED_SIZE, 117, GroupLayout.PREFERRED_SIZE)).add(txtOrgao, 0, 945, Short.MAX_VALUE))).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jLabel30).add(pnlCorpoLayout.createSequentialGroup().add(47, 47, 47).add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING).add(jLabel14).add(jLabel15)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(txtCPF, GroupLayout.PREFERRED_SIZE, 141, GroupLayout.PREFERRED_SIZE).add(txtRg, GroupLayout.PREFERRED_SIZE, 141, GroupLayout.PREFERRED_SIZE)))).add(0, 0, Short.MAX_VALUE))).addContainerGap()));
		pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(txtCodigo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(jLabel6)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel7).add(txtNome, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(txtNome1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(jLabel9, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)).add(6, 6, 6).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(jLabel14, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE).add(txtCPF, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel15, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE).add(txtRg, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(txtNome2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(jLabel11, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE).add(txtNome3, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(jLabel12, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(txtNome4, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(jLabel13, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(txtOrgao, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(jLabel10)).addPreferredGap(LayoutStyle.RELATED).add(jLabel30).addPreferredGap(LayoutStyle.RELATED).add(scrlEstoque, GroupLayout.DEFAULT_SIZE, 145, Short.MAX_VALUE).addPreferredGap(LayoutStyle.RELATED).add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap()));
		add(pnlCorpo, java.awt.BorderLayout.CENTER);
		pnlBaixo.setBackground(new java.awt.Color(255, 255, 255));
		jSeparator5.setBackground(new java.awt.Color(238, 238, 238));
		jSeparator5.setForeground(new java.awt.Color(0, 51, 153));
		btnSalvar.setBackground(new java.awt.Color(204, 204, 204));
		btnSalvar.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		btnSalvar.setMnemonic('F');
		btnSalvar.setText("Salvar & Fechar");
		btnSalvar.setToolTipText("Salvar & Fechar - F6");
		// Salvar & Fechar closes only after aplicar succeeds.
		btnSalvar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnSalvarActionPerformed(evt);
			}
		});
		btnCancelar.setBackground(new java.awt.Color(204, 204, 204));
		btnCancelar.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		btnCancelar.setMnemonic('C');
		btnCancelar.setText("Cancelar");
		btnCancelar.setToolTipText("Cancelar - F5");
		btnCancelar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnCancelarActionPerformed(evt);
			}
		});
		btnIncluir.setBackground(new java.awt.Color(204, 204, 204));
		btnIncluir.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		btnIncluir.setMnemonic('O');
		btnIncluir.setText("Salvar & Novo");
		btnIncluir.setToolTipText("Salvar & Novo - F3");
		btnIncluir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnIncluirActionPerformed(evt);
			}
		});
		labAjuda1.setBackground(new java.awt.Color(255, 255, 255));
		labAjuda1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/ajuda_16.png")));
		labAjuda1.setText("Ajuda");
		labAjuda1.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		labAjuda1.setName("");
		labAjuda1.setOpaque(false);
		labAjuda1.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				labAjuda1MouseClicked(evt);
			}
		});
		GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
		pnlBaixo.setLayout(pnlBaixoLayout);
		pnlBaixoLayout.setHorizontalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlBaixoLayout.createSequentialGroup().add(btnIncluir).addPreferredGap(LayoutStyle.RELATED).add(btnSalvar).addPreferredGap(LayoutStyle.RELATED).add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED, 651, Short.MAX_VALUE).add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap()).add(GroupLayout.TRAILING, jSeparator5, GroupLayout.DEFAULT_SIZE, 1032, Short.MAX_VALUE));
		pnlBaixoLayout.setVerticalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlBaixoLayout.createSequentialGroup().add(jSeparator5, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE).add(btnIncluir).add(btnSalvar).add(btnCancelar).add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		add(pnlBaixo, java.awt.BorderLayout.SOUTH);
	}

	private void lblRemoverMouseClicked(MouseEvent evt) {
		removerEstoque();
	}

	private void lblCancelarMouseClicked(MouseEvent evt) {
		cancelarEstoque();
	}

	private void lblSalvarMouseClicked(MouseEvent evt) {
		salvarEstoque();
	}

	private void lblAlterarMouseClicked(MouseEvent evt) {
		alterarEstoque();
	}

	private void lblInserirMouseClicked(MouseEvent evt) {
		inserirEstoque();
	}

	private void formFocusGained(java.awt.event.FocusEvent evt) {
		txtNome.requestFocus();
	}

	/**
	 * On success the header is cleared for the next record. A failure shows an error only when
	 * getUltimaMsgErro has text.
	 */
	private void btnIncluirActionPerformed(ActionEvent evt) {
		if (aplicar()) {
			novoRegistro();
		} else {
			if (getUltimaMsgErro() != null) {
				Util.erro("Falha ao salvar.", getUltimaMsgErro());
			}
		}
	}

	private void btnCancelarActionPerformed(ActionEvent evt) {
		fechar();
	}

	private void btnSalvarActionPerformed(ActionEvent evt) {
		if (aplicar()) {
			fechar();
		} else {
			if (getUltimaMsgErro() != null) {
				Util.erro("Falha ao salvar.", getUltimaMsgErro());
			}
		}
	}

	private void labAjuda1MouseClicked(MouseEvent evt) {
		Util.abrirURL("http://www2.ajuda.example/helpwiki/index.php/Comum/Cadastro de Estoque");
	}

	private void txtRgActionPerformed(ActionEvent evt) {
	}


	/**
	 * Uses its own transaction from novaTransacao. It lists the distinct materials of this group
	 * that are linked to this estoque, then inserts an ESTOQUE_SALDO row for each material that
	 * has none. Running it again adds only missing rows.
	 */
	private void gerarMaterial(String id_grupo){
		Connection conn = null;
		String sql = "select distinct G.ID_MATERIAL from ESTOQUE_MATERIAL G\n"
			+" inner join ESTOQUE_GRUPO_ALMOXARIFADO A ON A.ID_GRUPO = G.ID_GRUPO where A.ID_ESTOQUE = ? AND A.ID_GRUPO = ?";
		conn = acesso.novaTransacao();
		PreparedStatement psMaterial = null;
		PreparedStatement psSaldo = null;
		ResultSet rs = null;
		try {
			psMaterial = conn.prepareStatement(sql);
			psMaterial.setString(1, id_estoque);
			psMaterial.setString(2, id_grupo);
			rs = psMaterial.executeQuery();
			while(rs.next()){
			// A statement is prepared and closed on every pass. Under JDBC, closing an already
			// closed statement again in finally has no effect.
			sql = "select count(*) from ESTOQUE_SALDO WHERE ID_ESTOQUE = ? AND ID_MATERIAL = ?";
			psSaldo = conn.prepareStatement(sql);
			psSaldo.setString(1, id_estoque);
			psSaldo.setString(2, rs.getString(1));
			ResultSet rs_ = psSaldo.executeQuery();
			// COUNT(*) always returns exactly one row, so next() needs no check.
			rs_.next();
			if(rs_.getInt(1) == 0){
			sql = "INSERT INTO ESTOQUE_SALDO (ID_ESTOQUE, ID_MATERIAL) " + " VALUES (?, ?)";
			PreparedStatement ps = conn.prepareStatement(sql);
			ps.setString(1, id_estoque);
			ps.setString(2, rs.getString(1));
			ps.executeUpdate();
			ps.close();
			}
			rs_.close();
			psSaldo.close();
			}
			// Commit is reached only when every query and insert succeeded. On an SQLException the
			// trace is printed and the connection is closed without committing.
			conn.commit();
		} catch (SQLException ex) {
			ex.printStackTrace();
		} finally {
			try { if (psSaldo != null) psSaldo.close(); } catch (SQLException e) { }
			try { if (rs != null) rs.close(); } catch (SQLException e) { }
			try { if (psMaterial != null) psMaterial.close(); } catch (SQLException e) { }
			try { if (conn != null) conn.close(); } catch (SQLException e) { }
		}
	}

	/**
	 * Clears the code field's name while a record is inserted or updated. The key for inserts
	 * comes from camposExtrasInserir.
	 */
	@Override
	protected void antesInserir() {
		txtCodigo.setName(null);
	}

	/**
	 * Restores the name so the field maps to ID_ESTOQUE again after an insert.
	 */
	protected void aposInserir() {
		txtCodigo.setName("ID_ESTOQUE");
	}

	/**
	 * Updates drop the code field's name exactly as inserts do. aposAlterar puts it back.
	 */
	@Override
	protected void antesAlterar() {
		antesInserir();
	}

	protected void aposAlterar() {
		txtCodigo.setName("ID_ESTOQUE");
	}

	protected CampoValor[] camposExtrasSalvar() {
		return null;
	}

	/**
	 * Gets a new key from gerarChave and returns it as a single pair. The argument order matches
	 * the combos, with the value text first and the column name ID_ESTOQUE as id. The local
	 * id_estoque hides the field of the same name, which this method leaves unchanged.
	 */
	protected CampoValor[] camposExtrasInserir() {
		CampoValor[] cv = new CampoValor[1];
		int id_estoque  = acesso.gerarChave("ESTOQUE", "ID_ESTOQUE", "");

		cv[0] = new CampoValor(  String.valueOf(id_estoque), "ID_ESTOQUE" );

		return cv;
	}

	/**
	 * Checks run in order, and only the first failure is shown before returning false. A literal's
	 * equals returns false for null, so the null tests after it are still reached.
	 */
	protected boolean salvar(){
		boolean out = true;
		if(!isUnico()){
			JOptionPane.showMessageDialog( this, "O código do grupo já está cadastrado!", "Atenção", JOptionPane.WARNING_MESSAGE );
			out =  false;
		} else if(txtNome.getText().length() == 0){
			JOptionPane.showMessageDialog( this, "É necessário digitar uma descrição!", "Atenção", JOptionPane.WARNING_MESSAGE );
			out =  false;
		}else if ( txtOrgao.getSelectedIndex() == -1){
			JOptionPane.showMessageDialog( this, "É necessário selecionar um Orgão!", "Atenção", JOptionPane.WARNING_MESSAGE );
			out =  false;
		} else if ("   .   .   -  ".equals( txtCPF.getText() ) || txtCPF.getText() == null ){
			JOptionPane.showMessageDialog( this, "Atenção é necessario digitar o CPF do responsavel!", "Atenção", JOptionPane.WARNING_MESSAGE );
			out = false;
		} else if ("  .   .   - ".equals( txtRg.getText() ) || txtRg.getText() == null){
			JOptionPane.showMessageDialog( this, "Atenção é necessario digitar o RG do responsavel!", "Atenção", JOptionPane.WARNING_MESSAGE );
			out = false;
		}
		return out;
	}

	private void preencherCombos(){
		preencherOrgao();
	}

	private JButton btnCancelar;
	private JButton btnIncluir;
	private JButton btnSalvar;
	private JLabel jLabel10;
	private JLabel jLabel11;
	private JLabel jLabel12;
	private JLabel jLabel13;
	private JLabel jLabel14;
	private JLabel jLabel15;
	private JLabel jLabel30;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JLabel jLabel9;
	private JPanel jPanel1;
	private JSeparator jSeparator5;
	private JSeparator jSeparator6;
	/**
	 * These link labels are public. alterarStatusGrid and desabilitaLbls drive their enabled
	 * state.
	 */
	public EddyLinkLabel labAjuda1;
	public EddyLinkLabel lblAlterar;
	public EddyLinkLabel lblCancelar;
	public EddyLinkLabel lblInserir;
	public EddyLinkLabel lblRemover;
	public EddyLinkLabel lblSalvar;
	private JPanel pnlBaixo;
	private JPanel pnlCorpo;
	private JPanel pnlTopo;
	private JScrollPane scrlEstoque;
	private EddyFormattedTextField txtCPF;
	private EddyNumericField txtCodigo;
	private JTextField txtNome;
	private JTextField txtNome1;
	private JTextField txtNome2;
	private JTextField txtNome3;
	private JTextField txtNome4;
	/**
	 * Raw JComboBox that holds CampoValor items.
	 */
	private JComboBox txtOrgao;
	private EddyFormattedTextField txtRg;

}
