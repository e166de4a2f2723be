/*
 * Lists LICITACAO_MODALIDADE rows by code and name in a searchable grid, and swaps the grid for a
 * ModalidadeCad form to insert or edit one. Filtering and ordering reuse the same two columns. The
 * callback given to the constructor runs when the listing closes.
 */
package comum.licitacao;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.sql.Types;

/**
 * Listing of LICITACAO_MODALIDADE that opens the older form ModalidadeCad (with its minutes
 * model) in place of the grid; the form calls exibirPanel() when it closes.
 */
public class Modalidade extends ModeloAbstratoBusca {

    private final Acesso acesso;
    private final Callback callback;

    public Modalidade(Acesso acesso, Callback callback) {
        super(acesso, "Modalidades");
        this.acesso = acesso;
        this.callback = callback;
        preencherGrid();
    }

    /** Shows the grid again, reloaded, after ModalidadeCad has closed. */
    public void exibirPanel() {
        // The grid is shown again before reloading, so the rows reflect whatever the form saved.
        exibirGrid(true);
        preencherGrid();
    }

    /**
     * The form is added to this same panel after the grid is hidden, and it stays there until it
     * calls exibirPanel().
     */
    private void exibirCadastro(ModalidadeCad cad) {
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    @Override
    protected void inserir() {
        exibirCadastro(new ModalidadeCad(this, null, acesso));
    }

    @Override
    protected void alterar() {
        String[] chave = getChaveSelecao();
        // getChaveSelecao() gives null when no row is selected, and then no form opens.
        if (chave == null) {
            Util.mensagemInformacao("Selecione um item!");
        } else {
            exibirCadastro(new ModalidadeCad(this, null, acesso, chave));
        }
    }

    @Override
    protected String getGridSql() {
        return "SELECT ID_MODALIDADE, NOME FROM LICITACAO_MODALIDADE";
    }

    @Override
    protected String condicoesSqlGrid() {
        return null;
    }

    @Override
    protected String getTabela() {
        return "LICITACAO_MODALIDADE";
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_MODALIDADE"};
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Código", "Nome"};
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{110, 650};
    }

    @Override
    protected String[] getFiltrarNomes() {
        // Names, fields and types must stay index-aligned: name i filters field i with SQL type i,
        // for example "Código" on ID_MODALIDADE as INTEGER.
        return getGridColunas();
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[]{"ID_MODALIDADE", "NOME"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{Types.INTEGER, Types.VARCHAR};
    }

    @Override
    protected String[] getOrdenarNomes() {
        // Ordering reuses the filter lists, so the same two columns are offered for sorting.
        return getFiltrarNomes();
    }

    @Override
    protected String[] getOrdenarCampos() {
        return getFiltrarCampos();
    }

    /** Modalities are not removed from this screen. */
    @Override
    protected boolean remover(String[] chave) {
        return false;
    }

    @Override
    protected void aoFechar() {
        // The callback is optional; when it is null, closing does nothing more.
        if (callback != null) {
            callback.acao();
        }
    }
}
