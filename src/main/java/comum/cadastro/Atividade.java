/*
 * Lists the rows of the ATIVIDADE table in the searchable grid supplied by ModeloAbstratoBusca,
 * and swaps that grid for an AtividadeCad form to insert or edit a row. The superclass builds the
 * screen from the overridden hooks: table name, grid SQL, column titles and widths, filter and
 * sort fields, and the primary key. Each form gets a callback that removes it, shows the grid and
 * default menu again, and reloads the rows. The callback given to the constructor runs only from
 * aoFechar.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.sql.Types;

import javax.swing.JOptionPane;

public class Atividade extends ModeloAbstratoBusca {

    /**
     * Owner's callback, run when this screen closes; it may be null.
     */
    private Callback callback;
    private Acesso acesso;

    public Atividade(Acesso acesso, Callback callback) {
        super(acesso, "Atividades");
        this.acesso = acesso;
        this.callback = callback;
        // Fills the grid once the fields are set, using the SQL and columns from the hooks below.
        preencherGrid();
    }

    @Override
    protected String condicoesSqlGrid() {
        return null;
    }

    protected String getOrderGroupBy() {
        return null;
    }

    @Override
    protected void inserir() {
        final Atividade self = this;
        // A null key makes the form start with blank fields for a new record instead of loading
        // one.
        final AtividadeCad cad = new AtividadeCad(acesso, null);
        // AtividadeCad.fechar runs this callback, so closing the form brings the grid back and
        // reloads it to show what was saved.
        cad.setCallback(new Callback() {
            @Override
            public void acao() {
                self.remove(cad);
                self.exibirGrid(true);
                self.exibirMenuPadrao(true);
                self.preencherGrid();
            }
        });
        // Menu and grid are hidden before the form is added, so the form and the grid take turns
        // in the same container.
        exibirMenuPadrao(false);
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        // The form's focus listener passes this focus on to its number field.
        cad.requestFocus();
    }

    @Override
    protected void alterar() {
        final String[] chave = getChaveSelecao();
        // With no row selected, the user is warned and the grid stays in place.
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            final Atividade self = this;
            // The selected key makes the form load that existing record.
            final AtividadeCad cad = new AtividadeCad(acesso, chave);
            cad.setCallback(new Callback() {
                @Override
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

    @Override
    protected String getTabela() {
        return "ATIVIDADE";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"No.", "Nome"};
    }

    @Override
    protected String getGridSql() {
        return "SELECT ID_ATIVIDADE, NOME\n" +
                "FROM ATIVIDADE";
    }

    @Override
    protected String[] getGridColunasExtras() {
        return null;
    }

    @Override
    protected int[] getGridColunasTamanho() {
        // Widths in column order: 20 for "No.", 550 for "Nome".
        return new int[]{20, 550};
    }

    @Override
    protected String[] getFiltrarNomes() {
        // The filter titles reuse the grid titles, so they must stay aligned by index with
        // getFiltrarCampos and getFiltrarTipo: "No." goes with ID_ATIVIDADE as INTEGER, and "Nome"
        // goes with NOME as VARCHAR.
        return getGridColunas();
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[]{"ID_ATIVIDADE", "NOME"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{Types.INTEGER, Types.VARCHAR};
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
        // Must match the key column that AtividadeCad passes to its superclass.
        return new String[]{"ID_ATIVIDADE"};
    }

    @Override
    protected boolean remover(String[] chave) {
        return true;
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

    @Override
    protected void aposRemover(String[] chave) {
    }
}
