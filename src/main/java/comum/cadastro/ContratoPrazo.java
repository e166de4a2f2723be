/*
 * Search-and-list screen for contract deadline records in CONTABIL_CONTRATO_PRAZO, limited to one
 * organ. The ModeloAbstratoBusca base class drives it through these overrides, which supply the
 * table, columns, SQL, filters, ordering and primary key. Inserting or changing a record hides the
 * grid and adds a ContratoPrazoCad editor to this same panel. The editor's callback removes the
 * editor, shows the grid again and reloads it. A deadline can be removed only when no contract
 * refers to it, and closing the screen fires the callback passed in.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.sql.Connection;

public class ContratoPrazo extends ModeloAbstratoBusca {

    private Callback callback;
    private Acesso acesso;
    private String id_orgao;

    /**
     * The grid is filled only after id_orgao is assigned, because condicoesSqlGrid reads that
     * field to build the organ restriction.
     */
    public ContratoPrazo(Acesso _acesso, Callback _callback, String _id_orgao) {
        super (_acesso, "Prazo de Contratos");

        callback = _callback;
        acesso = _acesso;
        id_orgao = _id_orgao;
        
        preencherGrid();
    }

    @Override
    protected String condicoesSqlGrid() {
        return "ID_ORGAO = " + Util.quotarStr(id_orgao);
    }

    @Override
    protected void inserir() {
        cadastro(ModeloCadastro.TipoOperacao.insercao, null);
    }

    @Override
    protected void alterar() {
        // getChavePrimaria sets the key order: chave[0] is ID_PRAZO and chave[1] is ID_ORGAO.
        String[] chave = getChaveSelecao();

        if(chave == null){
            Util.mensagemInformacao("Selecione um item!");
        } else {
            cadastro(ModeloCadastro.TipoOperacao.alteracao, chave);
        }
    }

    @Override
    protected void cadastro(ModeloCadastro.TipoOperacao operacao, String[] dados) {
        // On insertion any key passed in is dropped, so the editor receives null.
        if (operacao == ModeloCadastro.TipoOperacao.insercao) dados = null;

        // The panel is captured in self because, inside the anonymous Callback, "this" refers to
        // the callback rather than the panel.
        final ContratoPrazo self = this;
        final ContratoPrazoCad cad = 
                new ContratoPrazoCad(acesso, dados, id_orgao);
        cad.setCallback(new Callback() {
            @Override
            public void acao() {
                self.remove(cad);
                self.exibirGrid(true);
                self.preencherGrid();
            }
        });

        // The grid is hidden before the editor is added, so only the editor shows until its
        // callback restores the grid.
        this.exibirGrid(false);
        this.add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    @Override
    protected String getTabela() {
        return "CONTABIL_CONTRATO_PRAZO";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Código", "Descrição"};
    }

    @Override
    protected String getGridSql() {
        // ID_ORGAO is selected alongside the two displayed columns because it is the second field
        // of the primary key.
        return "select ID_PRAZO, DESCRICAO, ID_ORGAO from CONTABIL_CONTRATO_PRAZO";
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{60, 400};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return getGridColunas();
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[] {"ID_PRAZO", "DESCRICAO"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[] {4, 12};
    }

    /**
     * Ordering reuses the filter labels and fields, so both lists stay aligned by index.
     */
    @Override
    protected String[] getOrdenarNomes() {
        return getFiltrarNomes();
    }

    @Override
    protected String[] getOrdenarCampos() {
        return getFiltrarCampos();
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[] {"ID_PRAZO", "ID_ORGAO"};
    }

    /**
     * Counts contracts that use this deadline within the same organ. A count of zero returns true;
     * otherwise an alert is shown and false is returned. The connection is closed in the finally
     * block on both paths, and any exception is rethrown wrapped in a RuntimeException.
     */
    @Override
    protected boolean remover(String[] chave) {
        Connection conexao = acesso.novaTransacao();
        try {
            try {
                String sql = "select count(1) from CONTABIL_CONTRATO where ID_PRAZO = " + chave[0] + " and ID_ORGAO = " + Util.quotarStr(chave[1]);
                if(acesso.getPrimeiroValorInt(conexao, sql) == 0) return true;

                Util.mensagemAlerta("Há contrato vinculado ao prazo!");
                return false;
            } finally {
                conexao.close();
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    protected void aoFechar() {
       // The callback may be null, in which case closing triggers nothing further.
       if (callback != null)
            callback.acao();
    }
}
