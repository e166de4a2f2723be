package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Color;
import java.sql.Types;
import java.util.List;

/**
 * Listing of CONTABIL_CONTRATO (alias C) for one organ, with ContratoMnu beside the default menu.
 * The project has no contract form, so the grid only lists and prints.
 */
public class Contrato extends ModeloAbstratoBusca {

    private final Callback callback;
    private final String id_orgao;

    /**
     * Extra conditions set by ContratoMnu, each starting with AND. The initial value matches the
     * menu's unchecked boxes: amendments (rows with ID_PARENTE) are hidden.
     */
    public String sqlCondExtra = " AND C.ID_PARENTE is NULL ";

    /**
     * The menu is added and the colouring set before preencherGrid, so the very first fill already
     * gets its colours.
     */
    public Contrato(Acesso acesso, Callback callback, String id_orgao, String usuario, String rodape) {
        super(acesso, "Contratos");
        this.callback = callback;
        this.id_orgao = id_orgao;
        addSubmenu(new ContratoMnu(this, acesso, id_orgao, usuario, rodape));
        // Rows take the colours of ContratoMnu's legends, as LEGENDA of the grid SQL says.
        setCalcularGrid(new CalcularGrid() {
            @Override
            public void calcular(EddyTableModel eddyModel, List chaves) {
                // LEGENDA is not one of the six shown columns; it is read per row from the extra
                // SQL data. Rows with neither 'V' nor 'S' keep the default colour.
                for (int i = 0; i < chaves.size(); i++) {
                    String legenda = Util.extrairStr(getExtraSqlData(i, "LEGENDA"));
                    if (legenda.equals("V")) {
                        eddyModel.getRow(i).setRowForeground(new Color(102, 102, 0));
                        // Each row is fired as it changes so the table repaints it with its new
                        // colour.
                        eddyModel.fireTableRowsUpdated(i, i);
                    } else if (legenda.equals("S")) {
                        eddyModel.getRow(i).setRowForeground(new Color(40, 104, 165));
                        eddyModel.fireTableRowsUpdated(i, i);
                    }
                }
            }
        });
        preencherGrid();
    }

    /**
     * The form ContratoMnu calls after changing sqlCondExtra; the flag changes nothing here.
     */
    public void preencherGrid(boolean b) {
        preencherGrid();
    }

    @Override
    protected String condicoesSqlGrid() {
        // sqlCondExtra is appended exactly as it stands, so every condition it holds must begin
        // with AND.
        return "C.ID_ORGAO = " + Util.quotarStr(id_orgao) + sqlCondExtra;
    }

    /**
     * LEGENDA: 'V' when the contract ends within 30 days or has ended, 'S' when its commitments
     * take all its value with its amendments (no balance left), else NULL.
     */
    @Override
    protected String getGridSql() {
        // 'V' is tested first, so a contract that both ends soon and has no balance shows 'V'.
        // Example: value 1000, amendments 200, commitments 1200 gives 'S'; missing amendments or
        // commitments count as 0. The LEFT JOIN keeps contracts without a supplier.
        return "SELECT C.ID_CONTRATO, F.NOME, C.OBJETO, C.VALOR, C.DT_INICIO, C.DT_TERMINO, C.ID_ORGAO, \n"
                + "    CASE WHEN C.DT_TERMINO <= CURRENT_DATE + 30 THEN 'V' \n"
                + "        WHEN C.VALOR + (SELECT COALESCE(SUM(A.VALOR), 0) FROM CONTABIL_CONTRATO A WHERE A.ID_PARENTE = C.ID_CONTRATO AND A.ID_ORGAO = C.ID_ORGAO) \n"
                + "            <= (SELECT COALESCE(SUM(E.VALOR), 0) FROM CONTABIL_EMPENHO E WHERE E.ID_CONTRATO = C.ID_CONTRATO AND E.ID_ORGAO = C.ID_ORGAO) THEN 'S' END AS LEGENDA \n"
                + "FROM CONTABIL_CONTRATO C \n"
                + "    LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO \n";
    }

    @Override
    protected void inserir() {
    }

    @Override
    protected void alterar() {
    }

    /**
     * Always reports that nothing was removed.
     */
    @Override
    protected boolean remover(String[] chave) {
        return false;
    }

    @Override
    protected void aoFechar() {
        if (callback != null) {
            callback.acao();
        }
    }

    @Override
    protected String getTabela() {
        return "CONTABIL_CONTRATO";
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_CONTRATO", "ID_ORGAO"};
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Contrato", "Fornecedor", "Objeto", "Valor", "Início", "Término"};
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{110, 250, 300, 100, 80, 80};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return getGridColunas();
    }

    @Override
    protected String[] getFiltrarCampos() {
        // Fields, types and the names from getGridColunas pair by position; all three arrays must
        // keep the same order and length.
        return new String[]{"C.ID_CONTRATO", "F.NOME", "C.OBJETO", "C.VALOR", "C.DT_INICIO", "C.DT_TERMINO"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.NUMERIC, Types.DATE, Types.DATE};
    }

    @Override
    protected String[] getOrdenarNomes() {
        return getFiltrarNomes();
    }

    @Override
    protected String[] getOrdenarCampos() {
        return getFiltrarCampos();
    }
}
