/*
 * Grid screen listing CODIGO and NOME from COMPRA_CLASSE that opens ClasseCad forms to insert and
 * edit. Its fields are final, set once in the constructor, which then loads the grid. id_orgao is
 * passed to every form but adds no condition to the grid query. Each form's callback removes the
 * form, shows the grid again and reloads it; unlike Atividade, the default menu is never hidden.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import javax.swing.JOptionPane;

public class Classe extends ModeloAbstratoBusca {

    private final Callback callback;
    private final Acesso acesso;
    private final String id_orgao;

    public Classe(Acesso acesso, Callback callback, String orgao) {
        super(acesso, "Classes");
        this.acesso = acesso;
        this.callback = callback;
        this.id_orgao = orgao;
        preencherGrid();
    }

    @Override
    protected String condicoesSqlGrid() {
        return null;
    }

    @Override
    protected void inserir() {
        // A null key means a new record; ClasseCad takes the key before id_orgao, the reverse of
        // CRCCad's argument order.
        final ClasseCad cad = new ClasseCad(acesso, null, id_orgao);
        cad.setCallback(new Callback() {

            @Override
            public void acao() {
                Classe.this.remove(cad);
                Classe.this.exibirGrid(true);
                Classe.this.preencherGrid();
            }
        });
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    @Override
    protected void alterar() {
        final String[] chave = getChaveSelecao();
        // With no row selected, the user is warned and no form opens.
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            final ClasseCad cad = new ClasseCad(acesso, chave, id_orgao);
            cad.setCallback(new Callback() {

                @Override
                public void acao() {
                    Classe.this.remove(cad);
                    Classe.this.exibirGrid(true);
                    Classe.this.preencherGrid();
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
        return "COMPRA_CLASSE";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Código", "Nome"};
    }

    @Override
    protected String getGridSql() {
        return "SELECT CODIGO, NOME FROM COMPRA_CLASSE";
    }

    @Override
    protected String[] getGridColunasExtras() {
        return null;
    }

    @Override
    protected int[] getGridColunasTamanho() {
        // Widths for "Código" and "Nome", in column order.
        return new int[]{33, 33};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return getGridColunas();
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[]{"CODIGO", "NOME"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{};
    }

    @Override
    protected String[] getOrdenarNomes() {
        return getFiltrarNomes();
    }

    @Override
    protected String[] getOrdenarCampos() {
        // Sorting uses the same two columns as filtering, in the same order as the titles.
        return new String[]{"CODIGO", "NOME"};
    }

    @Override
    protected String[] getChavePrimaria() {
        // CODIGO is the key column, so its value identifies the record that alterar hands to
        // ClasseCad.
        return new String[]{"CODIGO"};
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
}
