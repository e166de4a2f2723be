/*
 * Lists fiscal years, with the Ordenador column taken from AUT_DESPESA, in a search grid, and
 * swaps the grid for an ExercicioCad editor to open or change a year. The year and órgão given to
 * the constructor are handed to each editor but never filter the grid, whose condition is empty.
 * Editor callbacks take the editor off, show the grid and refill it, while aoFechar tells the
 * caller's callback that the list closed.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import javax.swing.JOptionPane;

/**
 * Modelo de exibição resumida dos cadastros
 */
public class Exercicio  extends ModeloAbstratoBusca {

    private Callback callback;
    private Acesso acesso;
    private final int exercicio;
    /**
     * Starts empty but is overwritten by the constructor before any editor is built.
     */
    private String orgao = "";
    public Exercicio(Acesso acesso, int exercicio,String orgao, Callback callback) {
        super(acesso, "Abertura de Exerc\u00eccio");
        this.acesso = acesso;
        this.callback = callback;
        this.exercicio = exercicio;
        this.orgao = orgao;
        preencherGrid();
    }

    @Override
    protected String condicoesSqlGrid() {
        // An empty condition, so every year in EXERCICIO is listed, not only the one held in
        // exercicio.
        return "";
    }

    @Override
    protected void inserir() {
        final Exercicio self = this;
	// The null key as last argument makes ExercicioCad start a new year; alterar passes the
	// selected key in that same position.
	final ExercicioCad cad = new ExercicioCad(acesso, exercicio,orgao, null);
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
    }

    @Override
    protected void alterar() {
	// A null key means no grid row is chosen, so only a warning is shown and no editor opens.
	String[] chave = getChaveSelecao();
	if (chave == null) {
            JOptionPane.showMessageDialog(this,
                        "Selecione um item!",
                        "Atenção", JOptionPane.WARNING_MESSAGE);
	} else {
            final Exercicio self = this;
            final ExercicioCad cad = new ExercicioCad(acesso, exercicio,orgao, chave);
                cad.setCallback(new Callback() {
                    @Override
                    public void acao() {
                        // self is the panel; inside the anonymous Callback, this would refer to
                        // the callback.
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
        return "EXERCICIO";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{
                "Exercício",
                "Ordenador"
	};
    }
    @Override
    protected String getGridSql() {
        return "SELECT ID_EXERCICIO, AUT_DESPESA FROM EXERCICIO";
    }

    @Override
    protected String[] getGridColunasExtras() {
        return null;
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{100, 500};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return getGridColunas();
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[]{
                "ID_EXERCICIO",
                "AUT_DESPESA"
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
        // Reuses the filter fields so that sorting and filtering stay aligned, by position, with
        // the two column names.
        return getFiltrarCampos();
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{
			"ID_EXERCICIO"
		};
    }

    @Override
    protected boolean remover(String[] chave) {
        return true;
    }
    
    @Override
    protected void aoFechar() {
        if (callback != null) {
            callback.acao();
        }
    }

}
