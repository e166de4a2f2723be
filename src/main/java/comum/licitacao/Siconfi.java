/*
 * A search screen over the CONTABIL_SICONFI table that lists code and description in a grid and
 * opens a SiconfiCad editing panel in place of the grid to insert or change a row. The grid is
 * hidden while the panel is shown, and the panel's callback removes it, shows the grid again and
 * reloads it. Closing is passed on to the caller's callback when one was given.
 */
package comum.licitacao;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;

public class Siconfi extends ModeloAbstratoBusca {

    private Callback callback;

    private Acesso acesso;

    private String login;

    private String id_aplicativo;

    private boolean administrador;

    public Siconfi(Acesso acesso, Callback callback, String login, String id_aplicativo, boolean administrador) {
        super(acesso, "Siconfi");

        this.login = login;
        this.callback = callback;
        this.id_aplicativo = id_aplicativo;
        this.administrador = administrador;
        this.acesso = acesso;

        // Loads the grid once all fields are set.
        preencherGrid();
    }

    protected String condicoesSqlGrid() {
        return null;
    }

    protected void inserir() {
        cadastro(ModeloCadastro.TipoOperacao.insercao, null);
    }

    protected void alterar() {
        String[] chave = getChaveSelecao();
        // No selected row gives a null key, so a message is shown instead of opening the editor.
        if (chave == null) {
            Util.mensagemInformacao("Selecione um item!");
        } else {
            cadastro(ModeloCadastro.TipoOperacao.alteracao, chave);
        }
    }

    protected void cadastro(ModeloCadastro.TipoOperacao operacao, String[] chave) {
        // Insertion always starts the editor with no key, even if one was passed.
        if (operacao == ModeloCadastro.TipoOperacao.insercao) {
            chave = null;
        }
        final SiconfiCad cad = new SiconfiCad(acesso, chave);
        cad.setCallback(new Callback() {

            @Override
            public void acao() {
                // Removes the panel, then shows and refills the grid so saved changes appear.
                remove(cad);
                exibirGrid(true);
                preencherGrid();
            }
        });

        // Hides the grid first so only the editor is visible.
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    protected String getTabela() {
        return "CONTABIL_SICONFI";
    }

    protected String[] getGridColunas() {
        return new String[] {"Codigo", "Siconfi"};
    }

    protected String getGridSql() {
        return "SELECT ID_SICONFI, SICONFI FROM CONTABIL_SICONFI";
    }

    protected int[] getGridColunasTamanho() {
        // Widths pair by position with the grid columns: 25 for Codigo, 300 for Siconfi.
        return new int[] {25, 300};
    }

    protected String[] getFiltrarNomes() {
        return getGridColunas();
    }

    protected String[] getFiltrarCampos() {
        // Paired by position with the labels in getFiltrarNomes, which ordering also reuses.
        return new String[] {"ID_SICONFI", "SICONFI"};
    }

    protected int[] getFiltrarTipo() {
        return null;
    }

    protected String[] getOrdenarNomes() {
        return getFiltrarNomes();
    }

    protected String[] getOrdenarCampos() {
        return getFiltrarCampos();
    }

    protected String[] getChavePrimaria() {
        return new String[] {"ID_SICONFI"};
    }

    protected boolean remover(String[] chave) {
        return true;
    }

    protected void aoFechar() {
        if (callback != null) {
            callback.acao();
        }
    }
}
