/*
 * Search grid over CONTABIL_DESPESA listing, for one exercise, the level-5 rows with the code and
 * name of the parent row they join through ID_PARENTE. Insert and alter hide the grid and add an
 * NSubelementoCad form to this same panel, passing it this panel, the portaria and the exercise.
 * exibirPanel shows the grid again and reloads it. Closing the grid notifies the callback, if one
 * was given.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.sql.Types;

import javax.swing.JOptionPane;

/**
 * Grid of the expense sub-elements (CONTABIL_DESPESA rows of level 5 under their element) of one
 * exercise. It opens NSubelementoCad in its place for a new sub-element or for the selected one;
 * the form, when it closes, calls exibirPanel() to bring the grid back.
 */
public class Subelemento extends ModeloAbstratoBusca {

    private final Acesso acesso;
    private final Callback callback;
    private final String id_portaria;
    private final int id_exercicio;

    public Subelemento(Acesso acesso, Callback callback, String id_portaria, int id_exercicio) {
        super(acesso, "Sub-elementos da despesa");
        this.acesso = acesso;
        this.callback = callback;
        this.id_portaria = id_portaria;
        this.id_exercicio = id_exercicio;
        // The grid is filled as soon as the panel is built, for the exercise given here.
        preencherGrid();
    }

    /** Shows the grid again, reloaded, after the form has taken itself away. */
    public void exibirPanel() {
        // Reloads after the form has gone, so rows it saved show up in the grid.
        exibirGrid(true);
        preencherGrid();
    }

    @Override
    protected String condicoesSqlGrid() {
        // Uses the SE alias of getGridSql. id_exercicio is an int, so the text concatenated into
        // the SQL is only digits.
        return "SE.ID_EXERCICIO = " + id_exercicio + " AND SE.NIVEL = 5";
    }

    @Override
    protected void inserir() {
        // The form is built with a null key for a new row, hidden grid first, then added and
        // focused inside this panel.
        NSubelementoCad cad = new NSubelementoCad(this, null, acesso, id_portaria, id_exercicio);
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    @Override
    protected void alterar() {
        // A null key means no row is selected; the form opens only for a selected row.
        String[] chave = getChaveSelecao();
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            NSubelementoCad cad = new NSubelementoCad(this, acesso, chave, id_portaria, id_exercicio);
            exibirGrid(false);
            add(cad);
            cad.setVisible(true);
            cad.requestFocus();
        }
    }

    @Override
    protected String getTabela() {
        return "CONTABIL_DESPESA";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Cód. Sub-elemento", "Descrição", "Elemento"};
    }

    @Override
    protected String getGridSql() {
        // Each sub-element row SE is paired with its element E, the row whose ID_REGDESPESA equals
        // SE.ID_PARENTE. Rows without such a parent are dropped by the inner join. ID_REGDESPESA
        // is selected after the three titled columns and is the key named by getChavePrimaria.
        return "SELECT SE.ID_DESPESA, SE.NOME, E.ID_DESPESA || ' - ' || E.NOME AS ELEMENTO, SE.ID_REGDESPESA FROM CONTABIL_DESPESA SE\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = SE.ID_PARENTE";
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{110, 450, 450};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return new String[]{"Cód. Sub-elemento", "Descrição", "Cód. Elemento"};
    }

    @Override
    protected String[] getFiltrarCampos() {
        // Filter fields use the SE and E aliases of getGridSql, in the same order as the filter
        // names; ordering reuses both lists.
        return new String[]{"SE.ID_DESPESA", "SE.NOME", "E.ID_DESPESA"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{Types.VARCHAR, Types.VARCHAR, Types.VARCHAR};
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
        return new String[]{"ID_REGDESPESA"};
    }

    @Override
    protected boolean remover(String[] chave) {
        return true;
    }

    @Override
    protected void aoFechar() {
        // Lets the owner react when the grid closes; skipped when no callback was given.
        if (callback != null) {
            callback.acao();
        }
    }
}
