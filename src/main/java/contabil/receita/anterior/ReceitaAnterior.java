/*
 * Lists the rows of contabil_receita_anterior joined to their current revenue in contabil_receita,
 * and gives the grid a condition on the exercise passed in. Inserts and edits open
 * ReceitaAnteriorCad inside this same panel. While a form is open the grid and default menu are
 * hidden; the form's callback removes it, shows both again and reloads the grid. A
 * ReceitaAnteriorMnu for the same exercise is attached as a submenu, and closing this screen runs
 * the caller's callback.
 */
package contabil.receita.anterior;

import componente.Acesso;
import componente.Callback;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import javax.swing.JOptionPane;

public class ReceitaAnterior extends ModeloAbstratoBusca {

    private Callback callback;
    private Acesso acesso;
    private int exercicio;
    
    /**
     * The fields are assigned before preencherGrid so that condicoesSqlGrid sees the exercise
     * given here and not zero.
     */
    public ReceitaAnterior(Acesso acesso, Callback callback, int exercicio) {
        super(acesso, "Classificação Receita Anterior");
        this.acesso = acesso;
        this.callback = callback;
        this.exercicio = exercicio;
        preencherGrid();
        ReceitaAnteriorMnu mnu = new ReceitaAnteriorMnu(acesso, exercicio);
        super.addSubmenu(mnu);
    }

    protected String condicoesSqlGrid() {
        // The leading newline keeps the condition on its own line of SQL, and alias A matches the
        // lowercase a of getGridSql in SQL. With exercicio 5 the result is a newline followed by
        // A.id_exercicio = 5.
        return "\nA.id_exercicio = " + exercicio;
    }

    protected String getOrderGroupBy() {
        return null;
    }

    protected void inserir() {
        // A null key is passed in place of a selected row, unlike alterar. cad is final so the
        // callback can remove this exact form.
        final ReceitaAnteriorCad cad = new ReceitaAnteriorCad(acesso, null, exercicio);
        cad.setCallback(new Callback() {
            @Override
            public void acao() {
                remove(cad);
                exibirGrid(true);
                exibirMenuPadrao(true);
                preencherGrid();
            }
        });
        
        // Menu and grid are hidden before the form is added. The callback reverses these steps and
        // then reloads the grid so a newly saved row shows up.
        exibirMenuPadrao(false);
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
        
    }

    protected void alterar() {
        String[] chave = getChaveSelecao();
        // getChaveSelecao gives null when no grid row is selected, so only a warning is shown and
        // no form opens.
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            final ReceitaAnteriorCad cad = new ReceitaAnteriorCad(acesso, chave, exercicio);
            cad.setCallback(new Callback() {
            @Override
            public void acao() {
                remove(cad);
                exibirGrid(true);
                exibirMenuPadrao(true);
                preencherGrid();
            }
        });
            exibirMenuPadrao(false);
            exibirGrid(false);
            add(cad);
            cad.setVisible(true);
            cad.requestFocus();
        }
    }

    protected String getTabela() {
        return "contabil_receita_anterior";
    }

    protected String[] getGridColunas() {
        return new String[]{"Id", "Receita Anterior", "Receita Atual"};
    }

    protected String getGridSql() {
        // Column order must match getGridColunas: the key, the previous revenue code, and the code
        // of the current revenue reached through id_regreceita. The inner join leaves out rows
        // whose id_regreceita has no match in contabil_receita.
        return "select a.id_regreceita_anterior, a.id_receita, r.id_receita\nfrom contabil_receita_anterior a\ninner join contabil_receita r on r.id_regreceita = a.id_regreceita";
    }

    protected String[] getGridColunasExtras() {
        return null;
    }

    protected int[] getGridColunasTamanho() {
        return new int[]{100, 150, 550};
    }

    protected String[] getFiltrarNomes() {
        return new String[]{"Registro", "Receita Anterior", "Receita Atual"};
    }

    protected String[] getFiltrarCampos() {
        // Filter fields pair with getFiltrarNomes by index, and ordering reuses both arrays. A
        // field added here needs its label at the same position there.
        return new String[]{"a.id_regreceita_anterior", "a.id_receita", "r.id_receita"};
    }

    protected int[] getFiltrarTipo() {
        return new int[0];
    }

    protected String[] getOrdenarNomes() {
        return getFiltrarNomes();
    }

    protected String[] getOrdenarCampos() {
        return getFiltrarCampos();
    }

    protected String[] getChavePrimaria() {
        return new String[]{"ID_REGRECEITA_ANTERIOR"};
    }

    protected boolean remover(String[] chave) {
        return true;
    }

    protected void aoFechar() {
        // callback may be null when the caller passed none, and closing then does nothing extra.
        if (callback != null) {
            callback.acao();
        }
    }

    protected void antesRemover(String[] chave) {
    }

    protected void aposRemover(String[] chave) {
    }



}
