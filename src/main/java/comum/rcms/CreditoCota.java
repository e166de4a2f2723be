/*
 * Lists the credit quota records of one organ and exercise in a searchable grid, and lets users
 * add or edit them through an embedded CreditoCotaCad form. Non-administrators tied to a unit only
 * see records where either expense record's parent unit is theirs, through the u and u2 aliases
 * that getGridSql joins and condicoesSqlGrid filters on. Opening the form hides the grid, and the
 * form's callback removes it, shows the grid again and reloads it. Insert, edit and delete are
 * refused while the accounting month is closed, and closing the screen fires the caller's
 * callback.
 */
package comum.rcms;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import comum.Funcao;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.sql.Types;

public class CreditoCota  extends ModeloAbstratoBusca {

	private Callback callback;
	private Acesso acesso;
	private String id_usuario;
	private String id_unidade;
	private boolean administrador;
	private String id_orgao;
	private int id_exercicio;
	/**
	 * Month checked by mesEncerrado before every insert, edit or delete; it is also handed to the
	 * form.
	 */
	private int mes;

	public CreditoCota(Acesso acesso, final Callback callback, String id_usuario, String id_unidade, boolean administrador, String id_orgao, int id_exercicio, int mes) {
		super(acesso, "Manutenção das Cotas");

		super.lblAlterar.setVisible(false);

		this.acesso = acesso;
		this.callback = callback;
		this.id_usuario = id_usuario;
		this.id_exercicio = id_exercicio;
		this.administrador = administrador;
		this.id_unidade = id_unidade;
		this.id_orgao = id_orgao;
		this.mes = mes;
		this.setExibirItensParcialmente(true);
		
		// Must stay after the field assignments, because loading the grid calls condicoesSqlGrid,
		// which reads id_orgao, id_exercicio and id_unidade.
		preencherGrid();
		
	}	
		
	/**
	 * Administrators, and users whose unit is null or empty, get only the organ and exercise
	 * filter. Otherwise a row also needs u or u2 to match the unit. For example, with unit "02", a
	 * record whose ID_FICHA1 record sits under parent "02" is listed even if its ID_FICHA record
	 * does not.
	 */
	protected String condicoesSqlGrid() {
		
	if (!this.administrador ) {
			if (this.id_unidade == null || this.id_unidade.length() == 0){
				return "c.ID_ORGAO = " + Util.quotarStr(this.id_orgao)+" AND c.ID_EXERCICIO = " + this.id_exercicio;
			} else {
			return "c.ID_ORGAO = " + Util.quotarStr(this.id_orgao)+" AND c.ID_EXERCICIO = " + this.id_exercicio+" AND (u.ID_UNIDADE = "+Util.quotarStr(this.id_unidade)+" or u2.ID_UNIDADE = " + Util.quotarStr(this.id_unidade) + ")";
			}
		}
		return "c.ID_ORGAO = " + Util.quotarStr(this.id_orgao)+" AND c.ID_EXERCICIO = " + this.id_exercicio;
	}	
	
	/**
	 * Does nothing past the alert when the month is closed. On insertion the key is dropped so the
	 * form starts empty. The form gets admin true under the same rule that widens the grid filter.
	 */
	protected void cadastro (final ModeloCadastro.TipoOperacao operacao, String[] chave) {
	if(! mesEncerrado()) {
		if (operacao==ModeloCadastro.TipoOperacao.insercao) chave = null;
		boolean admin = false;
		if(this.administrador || this.id_unidade == null || this.id_unidade.length() == 0){
			admin = true;
		}
		final CreditoCotaCad cad = new CreditoCotaCad(acesso, chave, this.id_usuario, this.id_unidade, admin, id_orgao, id_exercicio, this.mes);
		// Runs when the form finishes: removes it, shows the grid again and reloads it so saved
		// changes appear.
		cad.setCallback(new componente.Callback() {
			public void acao() {
				CreditoCota.this.remove(cad);
				CreditoCota.this.exibirGrid(true);
				CreditoCota.this.preencherGrid();
			}
		});

		// The grid is hidden before the form is added, so only one of them is visible at a time.
		exibirGrid(false);
		add(cad);
		cad.setVisible(true);
		cad.obterFocoPadrao();
	}
	}
	
	
		@Override
	protected void inserir() {
		cadastro(ModeloCadastro.TipoOperacao.insercao, null);
	}

	@Override
	protected void alterar() {
		// A null key means no row is selected.
		String[] chave = getChaveSelecao();
		if (chave == null) {
			Util.mensagemInformacao("Selecione um item!");
		} else {
			cadastro(ModeloCadastro.TipoOperacao.alteracao, chave);
		}
	}

	protected String getTabela() {
		return "CONTABIL_CREDITO_COTA";
	}

	protected String[] getGridColunas() {
		return new String[]{
			"Id.", "Data", "Ficha ampliar", "Ficha reduzir", "Valor ampliado", "Valor reduzido"};
	}

	/**
	 * Each of the two fichas is followed to its expense record, then to its unit (E, E2), then to
	 * that unit's parent (U, U2), all within the record's organ and exercise. Left joins keep
	 * records whose ficha or unit has no match.
	 */
	protected String getGridSql() {
		return "select c.ID_CREDCOTA, c.DATA, c.ID_FICHA, c.ID_FICHA1, c.VALOR, c.VALOR_ANULADO\n"
				+ "from CONTABIL_CREDITO_COTA c\n"
				+ "left join CONTABIL_FICHA_DESPESA fd on fd.ID_FICHA = c.ID_FICHA and FD.ID_ORGAO = C.ID_ORGAO and FD.ID_EXERCICIO = C.ID_EXERCICIO\n\n"
				+ "left join CONTABIL_UNIDADE E ON E.ID_UNIDADE = FD.ID_UNIDADE AND E.ID_EXERCICIO = FD.ID_EXERCICIO\n\n"
				+ "left join CONTABIL_UNIDADE U ON U.ID_UNIDADE = E.ID_PARENTE AND U.ID_EXERCICIO = E.ID_EXERCICIO\n\n"
				+ "left join CONTABIL_FICHA_DESPESA fd2 on fd2.ID_FICHA = c.ID_FICHA1 and FD2.ID_ORGAO = C.ID_ORGAO and FD2.ID_EXERCICIO = C.ID_EXERCICIO\n\n"
				+ "left join CONTABIL_UNIDADE E2 ON E2.ID_UNIDADE = FD2.ID_UNIDADE AND E2.ID_EXERCICIO = FD2.ID_EXERCICIO\n\n"
				+ "left join CONTABIL_UNIDADE U2 ON U2.ID_UNIDADE = E2.ID_PARENTE AND U2.ID_EXERCICIO = E2.ID_EXERCICIO\n";
	}

	protected int[] getGridColunasTamanho() {
		return new int[]{
			80, 100, 80, 80, 100, 100};
	}


	protected String[] getFiltrarNomes() {
		return getGridColunas();
	}

	/**
	 * Kept index by index in step with getGridColunas and getFiltrarTipo.
	 */
	protected String[] getFiltrarCampos() {
		return new String[]{
			"c.ID_CREDCOTA", "c.DATA", "c.ID_FICHA", "c.ID_FICHA1", "c.VALOR", "c.VALOR_ANULADO"};
	}

	protected int[] getFiltrarTipo() {
		return new int[]{
			Types.INTEGER, Types.DATE, Types.INTEGER, Types.INTEGER, Types.NUMERIC, Types.NUMERIC};
	}

	protected String[] getOrdenarNomes() {
		return getFiltrarNomes();
	}

	protected String[] getOrdenarCampos() {

		// Only the date sorts newest first.
		return new String[]{
			"c.ID_CREDCOTA", "c.DATA DESC", "c.ID_FICHA", "c.ID_FICHA1", "c.VALOR", "c.VALOR_ANULADO"};


	}

	protected String[] getChavePrimaria() {
		return new String[]{
			"ID_CREDCOTA"};
	}

	/**
	 * Returning false stops the deletion when the month is closed.
	 */
	protected boolean remover(String[] chave) {		
		if(mesEncerrado())
			return false;
		return true;
	}
	
	protected void antesRemover(String[] chave) {
    }
	
    protected void aposRemover(String[] chave) {
    }

	@Override
	protected void aoFechar() {
		if (callback != null) {
			callback.acao();
		}
	}

	
	/**
	 * Método que verifica se o mês está encerrado.
	 */
	private boolean mesEncerrado(){
		if(Funcao.mesEncerradoContabil(getTransacao(), id_orgao, id_exercicio, mes)){
			Util.mensagemAlerta("Mês encerrado!");
			return true;
		}
		return false;
	}
}
