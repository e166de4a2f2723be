/*
 * A Swing form for creating or editing one row of LICITACAO_MODALIDADE, built on ModeloCadastro.
 * The constructor lays out the widgets, then either clears them for a new row or loads the row
 * named by the key, reading the two requirement checkboxes through Funcao. ModeloCadastro's
 * aplicar does the saving, while this class supplies a generated ID_MODALIDADE for inserts and the
 * S/N flags for every save. Closing the form runs the registered Callback, which lets the parent
 * list take back its screen space.
 */
package comum.licitacao;

import componente.Acesso;
import componente.Callback;
import componente.CampoInvisivel;
import componente.CampoValor;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.Util;

import comum.Funcao;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ModalidadeCadN extends ModeloCadastro {

	private Acesso acesso;
	/**
	 * Key values in the same order as chave_primaria; null when the form is opened for a new row.
	 */
	private String[] chave_valor;
	private boolean _novoRegistro;
	private Callback callback;
	private boolean mudando_valor = false;
	private boolean fornecedor_encontrado = false;
	private boolean iniciando = true;
	private String[] chave_primaria = { "ID_MODALIDADE" };
	private String tabela = "LICITACAO_MODALIDADE";
	private JButton btnCancelar;
	private JButton btnIncluir;
	private JButton btnSalvarFechar;
	private JCheckBox chkConvenio;
	private JCheckBox chkLicitacao;
	private JLabel jLabel15;
	private JLabel jLabel16;
	private JPanel jPanel1;
	private JSeparator jSeparator5;
	private JSeparator jSeparator6;
	public EddyLinkLabel labAjuda1;
	private JLabel labTitulo;
	private JPanel pnlBaixo;
	private JPanel pnlCentro;
	private JPanel pnlCorpo;
	private JPanel pnlTopo;
	private EddyNumericField txtCodigo;
	private JTextField txtNome;

	/**
	 * initComponents must run before setRoot, because pnlCorpo only exists after it. In edit mode,
	 * exibirDadosItem fills the named fields from the table, but the checkboxes are set afterwards
	 * from separate Funcao lookups on the same key. Integer.parseInt throws NumberFormatException
	 * if the key is not numeric. The iniciando flag marks the constructor as still loading and is
	 * cleared once the fields have been filled.
	 */
	public ModalidadeCadN(Acesso acesso, String[] chave_valor) {
		
		super(acesso, "LICITACAO_MODALIDADE", new String[] { "ID_MODALIDADE" }, chave_valor);
		this.acesso = acesso;
		this.chave_valor = chave_valor;
		initComponents();
		setRoot(pnlCorpo);
		preencherCombos();
		
		if (isInsercao()) {
			Util.limparCampos(pnlCorpo);
			iniciando = false;
		} else {
			inserirValoresCampos();
			iniciando = false;
			exibirDadosItem();
			chkLicitacao.setSelected(Funcao.modalidadeExigeLicitacao(acesso, Integer.parseInt(chave_valor[0])));
			chkConvenio.setSelected(Funcao.modalidadeExigeContrato(acesso, Integer.parseInt(chave_valor[0])));
			aoExibirAlterar();
		}
	}
	
	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	/**
	 * Prepares the form for another entry after a successful save. It clears the key held by
	 * ModeloCadastro and empties every field in pnlCorpo, then puts the cursor back on the name.
	 */
	private void novoRegistro() {
		setChaveValor(null);
		Util.limparCampos(pnlCorpo);
		txtNome.setEditable(true);
		txtNome.setFocusable(true);
		txtNome.requestFocus();
	}
	
	/**
	 * Rejects only an empty name. Any other text, including spaces alone, passes.
	 */
	public boolean salvar() {
		if (txtNome.getText().length() == 0) {
			JOptionPane.showMessageDialog(this, "Informe a descção da ficha extra!", "Atenção", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}

	private void preencherCombos() {	
	}
	
	@Override
	public void antesInserir() {
	}

	@Override
	protected void antesAlterar() {
	}
	
	protected void aposAlterar() {
	}

	/**
	 * Gives an insert its ID_MODALIDADE column, using a new key that acesso.gerarChave produces
	 * for the table. A key is generated on each call, so calling this twice produces two different
	 * keys.
	 */
	protected CampoValor[] camposExtrasInserir() {
		CampoValor[] out = null;
		out = new CampoValor[1];
		int chave = acesso.gerarChave(tabela, "ID_MODALIDADE", "");
		out[0] = new CampoValor(chave + "", "ID_MODALIDADE");
		return out;
	}

	/**
	 * Turns the two checkboxes into the S/N columns sent with a save. For example, "Exigir
	 * licitação" checked and "Exigir contrato" unchecked yields EXIGIR_LICITACAO = S and
	 * EXIGIR_CONTRATO = N.
	 */
	protected CampoValor[] camposExtrasSalvar() {
		CampoValor[] out = new CampoValor[2];
		String exigirLicitacao = chkLicitacao.isSelected() ? "S" : "N";
		out[0] = new CampoValor(exigirLicitacao, "EXIGIR_LICITACAO");
		String exigirConvenio = chkConvenio.isSelected() ? "S" : "N";
		out[1] = new CampoValor(exigirConvenio, "EXIGIR_CONTRATO");
		return out;
	}
	
	/**
	 * Closes through the base class first, then notifies the owner. When opened from ModalidadeN,
	 * that callback removes this form and refreshes the grid.
	 */
	@Override
	public void fechar() {
		super.fechar();
		if (callback != null)
			callback.acao();
	}

	/**
	 * Hides the form and detaches it from its container when a row cannot be loaded.
	 */
	private void dispose() {
		setVisible(false);
		if (getParent() != null)
			getParent().remove(this);
	}

	/**
	 * Loads the row to edit. The column list comes from the component names inside pnlCorpo, and
	 * each key pair is written as column = value, for example ID_MODALIDADE = 3, then joined by
	 * Util.colocarAnd. Before reading, it counts matching rows and requires exactly one; zero or
	 * several rows show an error and dispose the form. A key count that differs from
	 * chave_primaria, or a failure while reading the result, also disposes the form.
	 */
	private void exibirDadosItem() {
		if (chave_valor.length != chave_primaria.length) {
			JOptionPane.showMessageDialog(this, "Falha ao alterar. Número de chaves e valores não conferem!", "Erro", JOptionPane.ERROR_MESSAGE);
			dispose();
		} else {
			String select = Util.colocarVirgula(Util.obterCampos_nomes(pnlCorpo));
			select = "SELECT " + select;
			Vector itens = new Vector();
			for (int i = 0; i < chave_primaria.length; i++)
				itens.add(chave_primaria[i] + " = " + chave_valor[i]);
			String where = Util.colocarAnd(itens);
			String sql = select + " FROM " + tabela + " WHERE " + where;
			System.out.println("SQL para buscar item: " + Util.quotarStr(sql));
			int n = acesso.nItens(tabela, where);
			if (n != 1) {
				JOptionPane.showMessageDialog(this, "Itens encontrados: " + n + ". Um item único era esperado.", "Erro", JOptionPane.ERROR_MESSAGE);
				dispose();
			} else {
				ResultSet qry = acesso.getQuery(sql);
				try {
					qry.next();
					Util.inserirCampos_valores(pnlCorpo, qry);
				} catch (Exception e) {
					JOptionPane.showMessageDialog(this, "Não foi possível extrair os valores da tabela. Detalhes: " + e, "Erro", JOptionPane.ERROR_MESSAGE);
					dispose();
				}

			}
		}
	}

	/**
	 * The code field has no column name, so in edit mode it is filled directly from the key rather
	 * than by the SELECT.
	 */
	private void aoExibirAlterar() {
		txtCodigo.setText(chave_valor[0]);
	}

	/**
	 * Wraps each column/value pair in a hidden CampoInvisivel named after the column and adds it
	 * to pnlCorpo. A null array adds nothing.
	 */
	private void processarCamposExtras(CampoValor[] c) {
		if (c != null) {
			CampoInvisivel[] ci = new CampoInvisivel[c.length];
			for (int i = 0; i < ci.length; i++) {
				ci[i] = new CampoInvisivel();
				ci[i].setInfo(c[i].getValor());
				ci[i].setName(c[i].getCampo());
				pnlCorpo.add(ci[i]);
			}
		}
	}

	/**
	 * Builds three stacked panels: a title strip (pnlTopo), the data fields (pnlCorpo, inside
	 * pnlCentro) and the buttons (pnlBaixo). It also wires each button and the help label to its
	 * handler.
	 */
	private void initComponents() {
		jPanel1 = new JPanel();
		pnlTopo = new JPanel();
		labTitulo = new JLabel();
		jSeparator6 = new JSeparator();
		pnlCentro = new JPanel();
		pnlCorpo = new JPanel();
		jLabel15 = new JLabel();
		txtCodigo = new EddyNumericField();
		chkLicitacao = new JCheckBox();
		chkConvenio = new JCheckBox();
		jLabel16 = new JLabel();
		txtNome = new JTextField();
		pnlBaixo = new JPanel();
		jSeparator5 = new JSeparator();
		btnSalvarFechar = new JButton();
		btnCancelar = new JButton();
		btnIncluir = new JButton();
		labAjuda1 = new EddyLinkLabel();

		addFocusListener(new FocusAdapter() {

			public void focusGained(FocusEvent evt) {
				formFocusGained(evt);
			}
		});

		setLayout(new BorderLayout());

		jPanel1.setLayout(new BorderLayout());

		pnlTopo.setBackground(new Color(255, 255, 255));
		pnlTopo.setPreferredSize(new Dimension(100, 23));
		labTitulo.setFont(new Font("Dialog", 1, 11));
		labTitulo.setText("Dados da Modalidade");
		jSeparator6.setBackground(new Color(238, 238, 238));
		jSeparator6.setForeground(new Color(0, 102, 0));

		GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
		pnlTopo.setLayout(pnlTopoLayout);
		pnlTopoLayout.setHorizontalGroup(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING).add(jSeparator6, GroupLayout.DEFAULT_SIZE, 415, Short.MAX_VALUE).add(pnlTopoLayout.createSequentialGroup().addContainerGap().add(labTitulo).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		pnlTopoLayout.setVerticalGroup(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING,
						pnlTopoLayout.createSequentialGroup().add(labTitulo, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.add(jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));

		jPanel1.add(pnlTopo, BorderLayout.NORTH);

		pnlCentro.setBackground(new Color(255, 255, 255));
		pnlCentro.setLayout(new BorderLayout());

		pnlCorpo.setBackground(new Color(250, 250, 250));
		pnlCorpo.setFont(new Font("Dialog", 1, 11));
		jLabel15.setFont(new Font ("Bitstream Vera Sans", 0, 11));
		jLabel15.setText("Número:");

		// The number is shown read-only, because new rows get their key from camposExtrasInserir.
		txtCodigo.setEditable(false);
		txtCodigo.setDecimalFormat("");
		txtCodigo.setFont(new Font ("Bitstream Vera Sans", 0, 12));
		txtCodigo.setIntegerOnly(true);
		txtCodigo.setName("");
		
		chkLicitacao.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        chkLicitacao.setText("Exigir licitação");
        chkLicitacao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkLicitacao.setMargin(new Insets(0, 0, 0, 0));
        chkLicitacao.setOpaque(false);
        
        chkConvenio.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        chkConvenio.setText("Exigir contrato");
        chkConvenio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkConvenio.setMargin(new Insets(0, 0, 0, 0));
		chkConvenio.setOpaque(false);
		
		jLabel16.setFont(new Font ("Bitstream Vera Sans", 0, 11));
		jLabel16.setText("Nome:");

		txtNome.setFont(new Font ("Bitstream Vera Sans", 0, 12));
		// The component name NOME is the column this field is read from and saved to.
		txtNome.setName("NOME");
		txtNome.setPreferredSize(new Dimension(69, 21));

		GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
		pnlCorpo.setLayout(pnlCorpoLayout);
		// The name field stretches across the full width. Below the "Número:" label, the code
		// field (86 px) and both checkboxes share one row.
		pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(txtNome, GroupLayout.DEFAULT_SIZE, 405, Short.MAX_VALUE).add(
						pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(jLabel15).add(pnlCorpoLayout.createSequentialGroup().add(txtCodigo, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(chkLicitacao).addPreferredGap(LayoutStyle.RELATED).add(chkConvenio)).add(jLabel16)).addPreferredGap(LayoutStyle.RELATED))).addContainerGap()));
		pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).
				add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(jLabel15).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(txtCodigo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(chkLicitacao).add(chkConvenio)).addPreferredGap(LayoutStyle.RELATED).add(jLabel16).addPreferredGap(LayoutStyle.RELATED).add(txtNome, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		pnlCentro.add(pnlCorpo, BorderLayout.CENTER);

		jPanel1.add(pnlCentro, BorderLayout.CENTER);

		pnlBaixo.setBackground(new Color(255, 255, 255));
		jSeparator5.setBackground(new Color(238, 238, 238));
		jSeparator5.setForeground(new Color(0, 102, 0));
		btnSalvarFechar.setBackground(new Color(204, 204, 204));
		btnSalvarFechar.setFont(new Font("Dialog", 0, 11));
		btnSalvarFechar.setMnemonic('F');
		btnSalvarFechar.setText("Salvar & Fechar");
		btnSalvarFechar.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				btnSalvarFecharActionPerformed(evt);
			}
		});

		btnCancelar.setBackground(new Color(204, 204, 204));
		btnCancelar.setFont(new Font("Dialog", 0, 11));
		btnCancelar.setMnemonic('C');
		btnCancelar.setLabel("Cancelar");
		btnCancelar.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				btnCancelarActionPerformed(evt);
			}
		});

		btnIncluir.setBackground(new Color(204, 204, 204));
		btnIncluir.setFont(new Font("Dialog", 0, 11));
		btnIncluir.setMnemonic('O');
		btnIncluir.setText("Salvar & Novo");
		btnIncluir.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				btnIncluirActionPerformed(evt);
			}
		});

		labAjuda1.setBackground(new Color(255, 255, 255));
		labAjuda1.setIcon(new ImageIcon(getClass().getResource("/img/ajuda_16.png")));
		labAjuda1.setText("Ajuda");
		labAjuda1.setFont(new Font("Dialog", 0, 11));
		labAjuda1.setName("");
		labAjuda1.setOpaque(false);
		labAjuda1.addMouseListener(new MouseAdapter() {

			public void mouseClicked(MouseEvent evt) {
				labAjuda1MouseClicked(evt);
			}
		});

		GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
		pnlBaixo.setLayout(pnlBaixoLayout);
		// The three buttons sit left to right, and the help label is pushed to the right edge by a
		// stretchable 357 px gap in a parallel group overlaying the same area.
		pnlBaixoLayout.setHorizontalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING).add(jSeparator5, GroupLayout.DEFAULT_SIZE, 415, Short.MAX_VALUE).add(
				pnlBaixoLayout.createSequentialGroup().addContainerGap().add(btnIncluir).addPreferredGap(LayoutStyle.RELATED).add(btnSalvarFechar).addPreferredGap(LayoutStyle.RELATED).add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE).addContainerGap(86, Short.MAX_VALUE)).add(
				pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING).add(
						GroupLayout.TRAILING,
						pnlBaixoLayout
								.createSequentialGroup()
								.addContainerGap(357, Short.MAX_VALUE)
								.add(labAjuda1, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addContainerGap())));
		pnlBaixoLayout.setVerticalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlBaixoLayout.createSequentialGroup().add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE).add(btnSalvarFechar).add(btnCancelar).add(btnIncluir)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlBaixoLayout.createSequentialGroup().add(14, 14, 14).add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(14, Short.MAX_VALUE))));
		jPanel1.add(pnlBaixo, BorderLayout.SOUTH);

		add(jPanel1, BorderLayout.CENTER);

	}

	/**
	 * Sends focus on to the name field whenever the form itself receives focus.
	 */
	private void formFocusGained(FocusEvent evt) {
		txtNome.requestFocus();
	}

	/**
	 * Saves and keeps the form open: on success the fields are cleared for the next entry. On
	 * failure, the base class's last error message is shown only if one exists.
	 */
	private void btnIncluirActionPerformed(ActionEvent evt) {
		_novoRegistro = true;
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

	/**
	 * On a successful save, the fields are cleared before closing, so the callback runs with an
	 * empty form.
	 */
	private void btnSalvarFecharActionPerformed(ActionEvent evt) {
		_novoRegistro = false;
		if (aplicar()) {
			novoRegistro();
			fechar();
		} else {
			if (getUltimaMsgErro() != null) {
				Util.erro("Falha ao salvar.", getUltimaMsgErro());
			}
		}
	}

	private void labAjuda1MouseClicked(MouseEvent evt) {
		Util.abrirURL("http://www2.ajuda.example/helpwiki/index.php/Comum/Cadastro de Títulos Extras");
	}
}
