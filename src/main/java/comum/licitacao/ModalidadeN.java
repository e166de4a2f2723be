/*
 * A searchable grid of LICITACAO_MODALIDADE rows, showing code and name, built on
 * ModeloAbstratoBusca. Inserting or editing hides the grid and menu and adds a ModalidadeCadN in
 * the same container. When that form closes, its callback removes it, shows the grid and menu
 * again, and reloads the grid.
 */
package comum.licitacao;

import componente.Acesso;
import componente.Callback;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.sql.Types;

import javax.swing.JOptionPane;

public class ModalidadeN extends ModeloAbstratoBusca {
	private Callback callback;
	private Acesso acesso;

	public ModalidadeN(Callback callback, Acesso acesso) {
		super(acesso, "Tipos de Modalidade");
		this.acesso = acesso;
		this.callback = callback;
		preencherGrid();
	}

	/**
	 * Adds a WHERE clause only when the no-argument condicoesSqlGrid returns non-empty text. Since
	 * that method returns null here, the grid SQL passes through unchanged.
	 */
	protected String condicoesSqlGrid(String sql) {
		String condicoes = condicoesSqlGrid();
		if (condicoes != null && condicoes.length() > 0)
			condicoes = sql + " WHERE " + condicoes;
		else
			condicoes = sql;
		return condicoes;
	}

	protected String getOrderGroupBy() {
		return null;
	}

	protected String getTabela() {
		return "LICITACAO_MODALIDADE";
	}

	protected String[] getGridColunas() {
		return new String[] { "Cód. Modalidade", "Descrição" };
	}

	protected String getGridSql() {
		return "SELECT ID_MODALIDADE, NOME FROM LICITACAO_MODALIDADE";
	}

	protected String[] getGridColunasExtras() {
		return null;
	}

	protected int[] getGridColunasTamanho() {
		return new int[] { 110, 650 };
	}

	/**
	 * Filtering and sorting reuse the grid headers as labels, matched by index to ID_MODALIDADE
	 * (INTEGER) and NOME (VARCHAR).
	 */
	protected String[] getFiltrarNomes() {
		return getGridColunas();
	}

	protected String[] getFiltrarCampos() {
		return new String[] { "ID_MODALIDADE", "NOME" };
	}

	protected int[] getFiltrarTipo() {
		return new int[] { Types.INTEGER, Types.VARCHAR };
	}

	protected String[] getOrdenarNomes() {
		return getFiltrarNomes();
	}

	protected String[] getOrdenarCampos() {
		return getFiltrarCampos();
	}

	protected String[] getChavePrimaria() {
		return new String[] { "ID_MODALIDADE" };
	}

	protected boolean remover(String[] chave) {
		return true;
	}

	protected void aoFechar() {
		if (callback != null)
			callback.acao();
	}
	
	protected void antesRemover(String[] chave) {
	}

	protected void aposRemover(String[] chave) {
	}

	protected String condicoesSqlGrid() {
		return null;
	}

	/**
	 * Opens an empty ModalidadeCadN, since a null key makes it start as a new row. The callback
	 * restores the grid view once the form closes.
	 */
	protected void inserir() {
		final ModalidadeN self = this;
		final ModalidadeCadN cad = new ModalidadeCadN(acesso, null);
		cad.setCallback(new Callback() {
			public void acao() {
				self.remove(cad);
				self.exibirGrid(true);
				self.exibirMenuPadrao(true);
				self.preencherGrid();
			}
		});
		exibirMenuPadrao(false);
		exibirGrid(false);
		add(cad);
		cad.setVisible(true);
		cad.requestFocus();
	}

	/**
	 * Requires a selected row. Its key is passed to ModalidadeCadN, which loads that row for
	 * editing; with no selection, only a warning is shown.
	 */
	protected void alterar() {
		String[] chave = getChaveSelecao();
		if (chave == null) {
			JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
		} else {
			final ModalidadeN self = this;
			final ModalidadeCadN cad = new ModalidadeCadN(acesso, chave);
			cad.setCallback(new Callback() {
				public void acao() {
					self.remove(cad);
					self.exibirGrid(true);
					self.exibirMenuPadrao(true);
					self.preencherGrid();
				}
			});
			exibirMenuPadrao(false);
			exibirGrid(false);
			add(cad);
			cad.setVisible(true);
			cad.requestFocus();
		}
	}
}
