/*
 * Swing panel that searches the suppliers of one organ (id_orgao) and shows the chosen one's full
 * record. The filter combo and text box feed preencherFornecedores, which builds a SQL query, runs
 * it on a connection from acesso and refills the table through mdl. Switching to the second tab
 * calls exibirFornecedor, which reads the code in the selected row and embeds a new FornecedorCad
 * for it in that tab. The Fechar button only runs the acaoVoltar callback. The constructor must
 * run initComponents before taking mdl, because the table and its model are created there.
 */
package comum.consulta;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import comum.cadastro.fornecedor.FornecedorCad;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class ConsultaFornecedor extends javax.swing.JPanel {

	/**
	 * Source of the connections used by each search; also handed to every FornecedorCad built
	 * here.
	 */
	private Acesso acesso;
	private String rodape;

	private String usuario;	
	/**
	 * Organ identifier: every search is limited to it, and it is passed quoted and unquoted to
	 * FornecedorCad.
	 */
	private String id_orgao;
	/**
	 * Model of tblFornecedores, cached once after initComponents so that searches and row lookups
	 * use the same instance.
	 */
	private DefaultTableModel mdl;
	/**
	 * Detail panel currently inside pnlFornecedor, kept so the next exibirFornecedor call can
	 * remove it first; null until a supplier is first shown.
	 */
	private FornecedorCad cad;
	/**
	 * Runs when Fechar is pressed; may be null, in which case the button does nothing.
	 */
	private Callback acaoVoltar;

	public ConsultaFornecedor(Acesso acesso, String id_orgao, String rodape, String usuario, Callback acaoVoltar) {
		this.acesso = acesso;
		this.rodape = rodape;
		this.usuario = usuario;
		this.id_orgao = id_orgao;
		this.acaoVoltar = acaoVoltar;

		initComponents();

		mdl = (DefaultTableModel) tblFornecedores.getModel();
	}

	private void preencherFornecedores() throws SQLException {
		// Rows are cleared before the query runs, so a failed query leaves the table empty rather
		// than showing stale results.
		mdl.setRowCount(0);

		// adiciona ambas colunas na consulta, caso tenha mais de um CNAE
		// vinculado e um campo pra descrição de atividade
		String column = ", F.ATIVIDADE ";
		String join = "";
		// A new connection per search, closed in the finally block even when the query or a row
		// read throws; the SQLException still reaches the caller.
		Connection c = acesso.novaTransacao();

		try {

			StringBuilder sb = new StringBuilder();
			sb.append("select F.ID_FORNECEDOR, F.NOME, FT.NOME as TIPO_PESSOA, F.CPF_CNPJ");

			// Index 4 is "CNAE/Atividade": the CNAE description takes result column 5 and
			// F.ATIVIDADE moves to column 6. With the LEFT JOINs, a supplier linked to several
			// CNAEs can appear in several rows.
			if (txtFiltrar.getSelectedIndex() == 4) {
				column = ", C.SUB_CLASSE_DESCRICAO AS ATIVIDADE, F.ATIVIDADE AS ATIVIDADE_FORN\n";
				join = "LEFT JOIN FORNECEDOR_CNAE FC ON FC.ID_FORNECEDOR = F.ID_FORNECEDOR AND FC.ID_ORGAO = F.ID_ORGAO \n"
						+ "LEFT JOIN CNAE C ON C.ID_CNAE = FC.ID_CNAE\n";
			}

			sb.append(column);

			sb.append(" from FORNECEDOR F\n" + "inner join FORNECEDOR_TIPO FT on FT.ID_TIPO = F.ID_TIPO\n");

			sb.append(join);

			sb.append("where ");

			String condicaoCNAE = "";
			// Combo indexes: 0 CPF/CNPJ (default), 1 Nome Fantasia, 2 Razão Social, 3 Código, 4
			// CNAE/Atividade. Text filters are trimmed, upper-cased and wrapped in % for a
			// substring LIKE.
			switch (txtFiltrar.getSelectedIndex()) {
			case 1: {
				sb.append("upper(F.FANTASIA) like " + Util.parseSqlStr("%" + txtBusca.getText().trim().toUpperCase() + "%"));
				break;
			}
			case 2:
				sb.append("upper(F.NOME) like " + Util.parseSqlStr("%" + txtBusca.getText().trim().toUpperCase() + "%"));

				break;
			case 3: {
				// Código filters by exact equality, so the text is passed through Util.parseSqlInt
				// instead of being matched with LIKE.
				sb.append("F.ID_FORNECEDOR = " + Util.parseSqlInt(txtBusca.getText()));

				break;
			}

			case 4:

				// A numeric text is compared exactly with C.SUB_CLASSE; any other text is matched
				// against the CNAE description. Each branch ends with ") ", which closes the
				// parenthesis opened on the appended line below.
				if (Util.isNumeric(txtBusca.getText()))
					condicaoCNAE = " C.SUB_CLASSE = " + Util.parseSqlInt(txtBusca.getText()) + ") ";
				else
					condicaoCNAE = " UPPER(C.SUB_CLASSE_DESCRICAO) LIKE " + Util.parseSqlStr("%" + txtBusca.getText().trim().toUpperCase() + "%") + ") ";
				// é necessário ter a coluna atividade para exibir o campo
				// quando em CNAEs
				sb.append(" (UPPER(F.ATIVIDADE) LIKE " + Util.parseSqlStr("%" + txtBusca.getText().trim().toUpperCase() + "%") + " \nOR " + condicaoCNAE);
				break;
			default:

				// CPF/CNPJ text is first passed through Util.desmascarar with the separator
				// characters . / - \ and then matched as a substring of F.CPF_CNPJ.
				sb.append("upper(F.CPF_CNPJ) like " + Util.parseSqlStr("%" + Util.desmascarar("./-\\", txtBusca.getText()).trim().toUpperCase() + "%"));
			}

			// Appended after every filter, so results never cross organs.
			sb.append(" and F.ID_ORGAO = " + Util.quotarStr(id_orgao));

			ResultSet rs = c.createStatement().executeQuery(sb.toString());

			while (rs.next()) {

				Vector row = new Vector();
				// Column 0 is stored as an Integer, which matches the Integer class the table
				// model declares and the cast in exibirFornecedor.
				row.add(rs.getInt(1));
				row.add(rs.getString(2));

				String tipoPesso = rs.getString(3);
				row.add(tipoPesso);
				String mask;

				// The type name is matched by fragments that skip accented letters. For example,
				// "PESSOA JURÍDICA" contains PESSOA, JUR and DICA and gets the 14-digit CNPJ mask.
				// "PESSOA FÍSICA" contains F, SICA and PESSOA and gets the 11-digit CPF mask. Any
				// other type uses "*".
				if (tipoPesso.contains("JUR") && tipoPesso.contains("DICA")
						&& tipoPesso.contains("PESSOA")) {
					mask = "##.###.###/####-##";
				} else if (tipoPesso.contains("F")
						&& tipoPesso.contains("SICA")
						&& tipoPesso.contains("PESSOA")) {
					mask = "###.###.###-##";
				} else {
					mask = "*";
				}

				String cpfCnpj = rs.getString(4);

				row.add(Util.mascarar(mask, cpfCnpj));
				// Column 6 exists only in CNAE mode. There, a supplier with no matching CNAE has a
				// null description, so F.ATIVIDADE is shown in its place. In the other modes
				// column 5 is F.ATIVIDADE itself, and null becomes "".
				String atividade = rs.getString(5) == null ? ((txtFiltrar.getSelectedIndex() == 4) ? rs.getString(6)
																								   : "") 
														   : rs.getString(5);
				row.add(atividade);

				mdl.addRow(row);
			}
		} finally {
			c.close();
		}

	}

	private void exibirFornecedor() {

		// Runs when the details tab is shown. With no row selected it switches back to the listing
		// tab (index 0) and shows a message, so the details tab is never left empty.
		if (tblFornecedores.getSelectedRow() == -1) {
			jTabbedPane1.setSelectedIndex(0);
			Util.mensagemInformacao("Selecione um fornecedor!");
		} else {

			// Reads the code from model column 0 at the selected row index.
			int id_fornecedor = (Integer) mdl.getValueAt(tblFornecedores.getSelectedRow(), 0);

			// The old panel is removed before a new one is built, so each visit to the tab shows a
			// freshly loaded record.
			if (cad != null)
				pnlFornecedor.remove(cad);

			cad = new FornecedorCad(acesso, new String[] { String.valueOf(id_fornecedor), Util.quotarStr(id_orgao) }, id_orgao, -1, true, true, usuario);

			pnlFornecedor.setViewportView(cad);
		}

	}

	private void initComponents() {

		pnlTopo1 = new javax.swing.JPanel();
		jLabel9 = new javax.swing.JLabel();
		jSeparator7 = new javax.swing.JSeparator();
		pnlCentro = new javax.swing.JPanel();
		jLabel6 = new javax.swing.JLabel();
		btnFechar1 = new javax.swing.JButton();
		txtFiltrar = new javax.swing.JComboBox<>();
		txtBusca = new javax.swing.JTextField();
		jTabbedPane1 = new javax.swing.JTabbedPane();
		pnlListagem = new javax.swing.JPanel();
		jScrollPane1 = new javax.swing.JScrollPane();
		tblFornecedores = new javax.swing.JTable();
		pnlFornecedor = new javax.swing.JScrollPane();

		btnFechar = new javax.swing.JButton();

		setLayout(new java.awt.BorderLayout());

		pnlTopo1.setBackground(new java.awt.Color(255, 255, 255));
		pnlTopo1.setPreferredSize(new java.awt.Dimension(100, 23));

		jLabel9.setFont(new java.awt.Font("Dialog", 1, 11));
		jLabel9.setForeground(new java.awt.Color(0, 153, 204));
		jLabel9.setText("Consulta de Fornecedores");

		jSeparator7.setBackground(new java.awt.Color(238, 238, 238));
		jSeparator7.setForeground(new java.awt.Color(0, 153, 204));

		javax.swing.GroupLayout pnlTopo1Layout = new javax.swing.GroupLayout(
				pnlTopo1);
		pnlTopo1.setLayout(pnlTopo1Layout);
		pnlTopo1Layout
				.setHorizontalGroup(pnlTopo1Layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addComponent(jSeparator7,
								javax.swing.GroupLayout.DEFAULT_SIZE, 610,
								Short.MAX_VALUE)
						.addGroup(
								pnlTopo1Layout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(jLabel9)
										.addContainerGap(451, Short.MAX_VALUE)));
		pnlTopo1Layout
				.setVerticalGroup(pnlTopo1Layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								javax.swing.GroupLayout.Alignment.TRAILING,
								pnlTopo1Layout
										.createSequentialGroup()
										.addComponent(jLabel9)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addComponent(jSeparator7,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)));

		add(pnlTopo1, java.awt.BorderLayout.NORTH);

		pnlCentro.setBackground(new java.awt.Color(255, 255, 255));

		jLabel6.setFont(new java.awt.Font("Dialog", 0, 11));
		jLabel6.setText("Filtrar:");

		btnFechar1.setBackground(new java.awt.Color(204, 204, 204));
		btnFechar1.setFont(new java.awt.Font("Dialog", 0, 11));
		btnFechar1.setMnemonic('F');
		btnFechar1.setText("Filtrar");
		btnFechar1.setMaximumSize(new java.awt.Dimension(90, 25));
		btnFechar1.setMinimumSize(new java.awt.Dimension(90, 25));
		btnFechar1.setPreferredSize(new java.awt.Dimension(110, 25));
		// btnFechar1 is the "Filtrar" button; it starts a search.
		btnFechar1.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				btnFechar1ActionPerformed(evt);

			}

		});

		txtFiltrar.setFont(new java.awt.Font("Dialog", 0, 11));
		// The order of these entries defines the indexes tested in preencherFornecedores;
		// reordering them changes which filter runs.
		txtFiltrar.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "CPF/CNPJ", "Nome Fantasia", "Razão Social", "Código", "CNAE/Atividade" }));

		txtBusca.setFont(new java.awt.Font("Dialog", 0, 11));
		// Enter in the search box triggers the same search as the Filtrar button.
		txtBusca.addKeyListener(new KeyAdapter() {

			public void keyReleased(KeyEvent evt) {

				txtBuscaKeyReleased(evt);

			}
		});

		pnlListagem.setOpaque(false);
		pnlListagem.addComponentListener(new ComponentAdapter() {

			@Override
			public void componentShown(ComponentEvent evt) {
				pnlListagemComponentShown(evt);

			}

		});

		tblFornecedores.setModel(new DefaultTableModel(new Object[][] {

		}, new String[] { "Cód.", "Nome", "Tipo pessoa", "CNPJ/CPF", "Desc. Atividade" }) {

			// Column types and edit flags are indexed by column. All five cells are read-only, and
			// column 0 is Integer so the table sorts and renders codes as numbers.
			Class[] types = new Class[] { Integer.class, String.class, String.class, String.class, String.class };
			boolean[] canEdit = new boolean[] { false, false, false, false, false };

			public Class getColumnClass(int columnIndex) {
				return types[columnIndex];
			}

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit[columnIndex];
			}

		});
		jScrollPane1.setViewportView(tblFornecedores);

		if (tblFornecedores.getColumnModel().getColumnCount() > 0) {
			tblFornecedores.getColumnModel().getColumn(0).setPreferredWidth(100);
			tblFornecedores.getColumnModel().getColumn(1).setPreferredWidth(400);
			tblFornecedores.getColumnModel().getColumn(2).setPreferredWidth(200);
			tblFornecedores.getColumnModel().getColumn(3).setPreferredWidth(200);
		}

		javax.swing.GroupLayout pnlListagemLayout = new javax.swing.GroupLayout(pnlListagem);
		pnlListagem.setLayout(pnlListagemLayout);
		pnlListagemLayout.setHorizontalGroup(pnlListagemLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 581, Short.MAX_VALUE));
		pnlListagemLayout.setVerticalGroup(pnlListagemLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 365, Short.MAX_VALUE));

		// Listing tab is added first (index 0), which exibirFornecedor depends on when it switches
		// back.
		jTabbedPane1.addTab("Listagem de fornecedores", pnlListagem);

		// Showing this tab, which happens when the user selects it, triggers exibirFornecedor.
		pnlFornecedor.addComponentListener(new ComponentAdapter() {

			@Override
			public void componentHidden(ComponentEvent evt) {
				pnlFornecedorComponentHidden(evt);

			}

			@Override
			public void componentShown(ComponentEvent evt) {
				pnlFornecedorComponentShown(evt);
			}
		});

		jTabbedPane1.addTab("Dados do fornecedor", pnlFornecedor);

		btnFechar.setBackground(new java.awt.Color(204, 204, 204));
		btnFechar.setFont(new java.awt.Font("Dialog", 0, 11));
		btnFechar.setText("Fechar");
		btnFechar.setMaximumSize(new java.awt.Dimension(90, 25));
		btnFechar.setMinimumSize(new java.awt.Dimension(90, 25));
		btnFechar.setPreferredSize(new java.awt.Dimension(110, 25));
		btnFechar.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				btnFecharActionPerformed(evt);

			}
		});

		javax.swing.GroupLayout pnlCentroLayout = new javax.swing.GroupLayout(pnlCentro);
		pnlCentro.setLayout(pnlCentroLayout);
		pnlCentroLayout.setHorizontalGroup(pnlCentroLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(pnlCentroLayout.createSequentialGroup().addContainerGap().addGroup(pnlCentroLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(jTabbedPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 586, Short.MAX_VALUE).addGroup(pnlCentroLayout.createSequentialGroup().addComponent(jLabel6).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(txtFiltrar, javax.swing.GroupLayout.PREFERRED_SIZE, 143, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(txtBusca, javax.swing.GroupLayout.DEFAULT_SIZE, 228, Short.MAX_VALUE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(btnFechar1, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(btnFechar, javax.swing.GroupLayout.PREFERRED_SIZE, 75, javax.swing.GroupLayout.PREFERRED_SIZE))).addContainerGap()));
		pnlCentroLayout.setVerticalGroup(pnlCentroLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(pnlCentroLayout.createSequentialGroup().addContainerGap().addGroup(pnlCentroLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(jLabel6).addComponent(txtFiltrar, javax.swing.GroupLayout.PREFERRED_SIZE, 21, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(txtBusca, javax.swing.GroupLayout.PREFERRED_SIZE, 21, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(btnFechar, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(btnFechar1, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(jTabbedPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 393, Short.MAX_VALUE).addContainerGap()));

		add(pnlCentro, java.awt.BorderLayout.CENTER);
	}

	/**
	 * Any SQLException from the search is reported through Util.erro instead of propagating to the
	 * Swing event thread.
	 */
	private void btnFechar1ActionPerformed(java.awt.event.ActionEvent evt) {

		try {

			preencherFornecedores();

		} catch (SQLException ex) {
			Util.erro("Falha ao preencher fornecedores.", ex);
		}

	}

	private void txtBuscaKeyReleased(KeyEvent evt) {

		// Compares the released key's character with '\n', the character Swing reports for Enter.
		// The event argument is not used by the search, so null is passed.
		if (evt.getKeyChar() == '\n') {
			btnFechar1ActionPerformed(null);
		}

	}

	/**
	 * Empty handler; showing the listing tab does nothing.
	 */
	private void pnlListagemComponentShown(java.awt.event.ComponentEvent evt) {
	}

	/**
	 * Empty handler; leaving the details tab keeps the current FornecedorCad until the next show
	 * replaces it.
	 */
	private void pnlFornecedorComponentHidden(java.awt.event.ComponentEvent evt) {
	}

	private void pnlFornecedorComponentShown(java.awt.event.ComponentEvent evt) {
		exibirFornecedor();
	}

	private void btnFecharActionPerformed(java.awt.event.ActionEvent evt) {
		// Closing is delegated entirely to the callback given by the owner.
		if (acaoVoltar != null)
			acaoVoltar.acao();
	}

	private javax.swing.JButton btnFechar;
	private javax.swing.JButton btnFechar1;

	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel jLabel9;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JSeparator jSeparator7;
	private javax.swing.JTabbedPane jTabbedPane1;

	private javax.swing.JPanel pnlCentro;
	private javax.swing.JScrollPane pnlFornecedor;
	private javax.swing.JPanel pnlListagem;
	private javax.swing.JPanel pnlTopo1;
	private javax.swing.JTable tblFornecedores;
	private javax.swing.JTextField txtBusca;
	/**
	 * Declared without a type parameter, although it is built with the diamond operator and filled
	 * with strings.
	 */
	private javax.swing.JComboBox txtFiltrar;
}
