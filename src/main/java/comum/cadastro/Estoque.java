/*
 * Lists stock records, joined to their public body, in a search grid, and opens an EstoqueCad
 * editor in place of the grid to add or change one. Each editor gets a callback that removes it,
 * shows the grid again and refills it, so grid and editor are not shown at once. The órgão given
 * to the constructor reaches only the editors, since the grid query has no condition on it.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import javax.swing.JOptionPane;

/**
 * Modelo de exibição resumida dos cadastros
 */
public class Estoque extends ModeloAbstratoBusca {

	private final Callback callback;
	private final Acesso acesso;
	private final String id_orgao;

	public Estoque(Acesso acesso, Callback callback, String orgao) {
		super(acesso, "Estoque");
		this.acesso = acesso;
		this.callback = callback;
		this.id_orgao = orgao;
		preencherGrid();
	}

	@Override
	protected String condicoesSqlGrid() {
		// No extra condition, so every stock with a matching órgão is listed, whatever id_orgao
		// holds.
		return null;
	}

	@Override
	protected void inserir() {
		// Inside the anonymous Callback, this refers to the callback itself, so the panel is
		// captured as self to remove the editor from it.
		final Estoque self = this;
		// A null key makes the editor start a new record; alterar passes the selected key in the
		// same position instead.
		final EstoqueCad cad = new EstoqueCad(acesso, null, id_orgao);
		cad.setCallback(new Callback() {

			@Override
			public void acao() {
				self.remove(cad);
				self.exibirGrid(true);
				preencherGrid();
			}
		});
		exibirGrid(false);
		add(cad);
		cad.setVisible(true);
		cad.requestFocus();
	}

	@Override
	protected void alterar() {
		String[] chave = getChaveSelecao();
		if (chave == null) {
			JOptionPane.showMessageDialog(this,
					"Selecione um item!",
					"Atenção", JOptionPane.WARNING_MESSAGE);
		} else {
			final Estoque self = this;
			final EstoqueCad cad = new EstoqueCad(acesso, chave, id_orgao);
			cad.setCallback(new Callback() {

				@Override
				public void acao() {
					self.remove(cad);
					self.exibirGrid(true);
					preencherGrid();
				}
			});
			exibirGrid(false);
			add(cad);
			cad.setVisible(true);
			cad.requestFocus();
		}
	}

	@Override
	protected String getTabela() {
		return "ESTOQUE";
	}

	@Override
	protected String[] getGridColunas() {
		return new String[]{
			"Código",
			"Estoque",
			"Orgao Publico"
		};
	}
    @Override
	protected String getGridSql() {
		// The inner join drops any stock whose ID_ORGAO has no row in CONTABIL_ORGAO. ID_ESTOQUE
		// comes first and is the key named in getChavePrimaria.
		return "SELECT E.ID_ESTOQUE, E.NOME, O.NOME FROM ESTOQUE E "+
            "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO";
	}

	@Override
	protected String[] getGridColunasExtras() {
		return null;
	}

	@Override
	protected int[] getGridColunasTamanho() {
		return new int[]{90,500,400};
	}

	@Override
	protected String[] getFiltrarNomes() {
		return getGridColunas();
	}

	@Override
	protected String[] getFiltrarCampos() {
		// These names use the E and O aliases of getGridSql and line up by position with the three
		// column names.
		return new String[]{
			"E.ID_ESTOQUE",
			"E.NOME",
			"O.NOME"
		};
	}

	@Override
	protected int[] getFiltrarTipo() {
		return new int[]{
		};
	}

	@Override
	protected String[] getOrdenarNomes() {
		return getFiltrarNomes();
	}

	@Override
	protected String[] getOrdenarCampos() {
		return new String[]{
			"E.ID_ESTOQUE",
			"E.NOME",
			"O.NOME"
		};
	}

	@Override
	protected String[] getChavePrimaria() {
		return new String[]{
			"ID_ESTOQUE"
		};
	}

	@Override
	protected boolean remover(String[] chave) {
		return true;
	}

	@Override
	protected void aposRemover(String[] chave) {

	}

	@Override
	protected void aoFechar() {
		if (callback != null) {
			callback.acao();
		}
	}
}
