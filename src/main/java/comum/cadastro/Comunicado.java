/*
 * Lists COMPRA_COMUNICADOS rows (number, title, e-mail) in a searchable grid with no extra row
 * condition. Insert and edit hide the grid and embed a ComunicadoCad form built with the organ id
 * and login. The form's callback removes it, shows the grid and reloads it. remover accepts every
 * request, and closing the screen notifies the optional callback.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import javax.swing.JOptionPane;

public class Comunicado extends ModeloAbstratoBusca {

    /**
     * Called from aoFechar only when non-null.
     */
    private final Callback callback;
    private final Acesso acesso;
    private final String id_orgao;
    /**
     * Login forwarded to each ComunicadoCad together with id_orgao.
     */
    private final String login;

    public Comunicado(Acesso acesso, Callback callback, String orgao, String login) {
        super(acesso, "Comunicados");
        this.acesso = acesso;
        this.callback = callback;
        id_orgao = orgao;
        this.login = login;
        preencherGrid();
    }

    @Override
    protected String condicoesSqlGrid() {
        // Returning null adds no row condition from this screen.
        return null;
    }

    @Override
    protected void inserir() {
        // A null key opens the form for a new comunicado.
        final ComunicadoCad cad = new ComunicadoCad(acesso, null, id_orgao, login);
        cad.setCallback(new Callback() {
            @Override
            public void acao() {
                remove(cad);
                exibirGrid(true);
                preencherGrid();
            }
        });

        // Hide, add, show and focus. The callback undoes the first two and reloads the grid.
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    @Override
    protected void alterar() {
        final String[] chave = getChaveSelecao();
        // No selection gives a null key and a warning instead of a form.
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            final ComunicadoCad cad = new ComunicadoCad(acesso, chave, id_orgao, login);
            cad.setCallback(new Callback() {
                @Override
                public void acao() {
                    remove(cad);
                    exibirGrid(true);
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
        return "COMPRA_COMUNICADOS";
    }

    @Override
    protected String[] getGridColunas() {
        String[] out = {"Número", "Título", "e-mail"};
        return out;
    }

    @Override
    protected String getGridSql() {
        return "SELECT ID_COMUNICADO, TITULO, E_MAIL FROM COMPRA_COMUNICADOS";
    }

    @Override
    protected String[] getGridColunasExtras() {
        return null;
    }

    @Override
    protected int[] getGridColunasTamanho() {
        // Equal widths for the three columns.
        int[] out = {33, 33, 33};
        return out;
    }

    @Override
    protected String[] getFiltrarNomes() {
        // Filter and sort reuse the grid labels, each paired by position with the field arrays
        // below.
        return getGridColunas();
    }

    @Override
    protected String[] getFiltrarCampos() {
        String[] out = {"ID_COMUNICADO", "TITULO", "E_MAIL"};
        return out;
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[0];
    }

    @Override
    protected String[] getOrdenarNomes() {
        return getFiltrarNomes();
    }

    @Override
    protected String[] getOrdenarCampos() {
        String[] out = {"ID_COMUNICADO", "TITULO", "E_MAIL"};
        return out;
    }

    @Override
    protected String[] getChavePrimaria() {
        String[] out = {"ID_COMUNICADO"};
        return out;
    }

    @Override
    protected boolean remover(String[] chave) {     
        // There is no check on chave, so every deletion request passes.
        return true;
    }

    @Override
    protected void aposRemover(String[] chave) {
    }

    @Override
    protected void aoFechar() {
        // Tells the caller the screen closed; a null callback is skipped.
        if (callback != null) {
            callback.acao();
        }
    }
}
