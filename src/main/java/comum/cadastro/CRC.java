/*
 * Grid screen for LICITACAO_CRC rows joined with FORNECEDOR, limited to the id_orgao value given
 * at construction, that opens CRCCad forms to insert and edit. The constructor installs a grid
 * calculation hook with an empty body and an external filter, then loads the rows. id_orgao
 * reaches the grid through condicoesSqlGrid and reaches each form through its constructor. A form
 * replaces the grid and the main menu panel, and its callback removes it, restores both and
 * reloads.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableModel;

import java.sql.Types;
import java.util.List;

public class CRC extends ModeloAbstratoBusca {

    private Callback callback;
    private Acesso acesso;
    /**
     * Value matched against C.ID_ORGAO in the grid and passed to every CRCCad.
     */
    private String id_orgao;

    public CRC(Acesso acesso, Callback callback, String id_orgao) {

        super(acesso, "CRC");
        this.acesso = acesso;
        this.callback = callback;
        this.id_orgao = id_orgao;
        // The calculation hook has an empty body, so nothing is computed over the selected rows.
        setCalcularGrid(new ModeloAbstratoBusca.CalcularGrid() {
            public void calcular(EddyTableModel etm, List linhasSelecionadas) {
            }
        });
        // Filtro externo que devolve o valor sem alterá-lo.
        super.addExternalFilter(new EddyTableModel.ExternalFilter() {
            public Object filter(EddyTableModel eddyModel, Object val, int row, int col) {
                return val;
            }
        });
        preencherGrid();
    }

    protected String condicoesSqlGrid() {
        // Limits the rows to one id_orgao, quoted by Util.quotarStr; it relies on the alias C from
        // getGridSql, so both must keep that alias.
        return "C.ID_ORGAO = " + Util.quotarStr(id_orgao);
    }

    protected String getOrderGroupBy() {
        return null;
    }

    @Override
    protected void inserir() {
        // The insert form receives only id_orgao and no key.
        final CRCCad cad = new CRCCad(acesso, id_orgao);
        cad.setCallback(new Callback() {

            @Override
            public void acao() {
                CRC.this.remove(cad);
                CRC.this.pnlMenuPrincipal.setVisible(true);
                CRC.this.exibirGrid(true);
                CRC.this.exibirMenuPadrao(true);
                CRC.this.preencherGrid();
            }
        });
        // Unlike Atividade, the default menu stays enabled here; pnlMenuPrincipal is hidden
        // instead and shown again by the callback.
        exibirMenuPadrao(true);
        super.pnlMenuPrincipal.setVisible(false);
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    @Override
    protected void alterar() {

        final String[] chave = getChaveSelecao();
        // The three-argument constructor opens the selected CRC for editing.
        final CRCCad cad = new CRCCad(acesso, id_orgao, chave);
        cad.setCallback(new Callback() {

            @Override
            public void acao() {

                CRC.this.remove(cad);
                CRC.this.pnlMenuPrincipal.setVisible(true);
                CRC.this.exibirGrid(true);
                CRC.this.exibirMenuPadrao(true);
                CRC.this.preencherGrid();
            }
        });
        exibirMenuPadrao(true);
        super.pnlMenuPrincipal.setVisible(false);
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    @Override
    protected String getTabela() {
        return "LICITACAO_CRC";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Nº CRC", "Ano Certificado", "Fornecedor", "Código do Fornecedor", "Objeto social", "Data do cadastro", "Data de vencimento", "Inscrição municipal"};
    }

    @Override
    protected String getGridSql() {

        // FIRST 200, which is Firebird syntax, caps the grid at 200 rows. The join also matches
        // ID_ORGAO, so a supplier is joined only under the same ID_ORGAO value as the CRC.
        return "SELECT FIRST 200 C.NUMERO_CRC, C.ANO_CERTIFICADO, F.NOME, F.ID_FORNECEDOR, \n"
                + "              C. OBJETO_SOCIAL, C.DT_CADASTRO, C.DT_VENCIMENTO, C.INSCRICAO_MUNICIPAL \n"
                + "FROM LICITACAO_CRC C \n"
                + "    INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR \n"
                + "        AND F.ID_ORGAO = C.ID_ORGAO \n";
    }

    @Override
    protected String[] getGridColunasExtras() {
        return null;
    }

    @Override
    protected int[] getGridColunasTamanho() {
        // Eight widths of 95, one for each grid column.
        return new int[]{95, 95, 95, 95, 95, 95, 95, 95};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return getGridColunas();
    }

    @Override
    protected String[] getFiltrarCampos() {
        // Fields use the aliases C and F from getGridSql and line up by index with the titles and
        // types; for example, index 5, "Data do cadastro", maps to C.DT_CADASTRO, which is
        // filtered as DATE.
        return new String[]{"C.NUMERO_CRC", "C.ANO_CERTIFICADO", "F.NOME", "F.ID_FORNECEDOR", "C.OBJETO_SOCIAL", "C.DT_CADASTRO", "C.DT_VENCIMENTO", "C.INSCRICAO_MUNICIPAL"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{Types.VARCHAR, Types.INTEGER, Types.VARCHAR, Types.INTEGER, Types.VARCHAR, Types.DATE, Types.DATE, Types.VARCHAR};
    }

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
        return new String[]{"NUMERO_CRC"};
    }

    /**
     * This override and the next two only delegate to the superclass.
     */
    @Override
    public String[] getChaveSelecao() {
        return super.getChaveSelecao();
    }

    @Override
    protected String getSql() {
        return super.getSql();
    }

    @Override
    public void preencherGrid() {
        super.preencherGrid();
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
        // The owner is notified only if a callback was given.
        if (callback != null) {
            callback.acao();
        }
    }

    protected void antesRemover(String[] chave) {
    }
}
