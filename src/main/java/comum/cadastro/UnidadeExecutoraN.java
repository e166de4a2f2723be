/*
 * Lists executing units, the CONTABIL_UNIDADE rows with TIPO_UNIDADE 'E', for one orgão and
 * exercise in a ModeloAbstratoBusca search grid. To insert or edit one, it swaps in a
 * UnidadeExecutoraNCad form. The form's callback removes it, restores grid and menu, and reloads
 * the grid. aoFechar reports back through the caller's callback.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.sql.Types;

import javax.swing.JOptionPane;

public class UnidadeExecutoraN extends ModeloAbstratoBusca {

    private Callback callback;
    private Acesso acesso;
    private String id_orgao;
    private Integer id_exercicio;

    public UnidadeExecutoraN(Acesso acesso, Callback callback, String id_orgao, Integer id_exercicio) {
        super(acesso, "Unidades Executoras");
        this.acesso = acesso;
        this.callback = callback;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        preencherGrid();
    }

    @Override
    protected String condicoesSqlGrid() {
        // 'E' separates executing units from the administrative ones ('U') kept in the same table,
        // and the orgão and exercise limit the rows to the current context.
        return "TIPO_UNIDADE = 'E' AND U.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND U.ID_EXERCICIO = " + id_exercicio;
    }

    @Override
    protected String getOrderGroupBy() {
        return null;
    }

    @Override
    protected void inserir() {
        final UnidadeExecutoraN self = this;
        // Insert passes this screen's callback and a null key; alterar passes a null callback and
        // the selected key.
        final UnidadeExecutoraNCad cad = new UnidadeExecutoraNCad(acesso, callback, null, id_orgao, id_exercicio);
        // When the form is done it is removed, the grid and menu return, and preencherGrid reloads
        // the list.
        cad.setCallback(
                new Callback() {
                    @Override
                    public void acao() {
                        self.remove(cad);
                        self.exibirGrid(true);
                        self.exibirMenuPadrao(true);
                        self.preencherGrid();
                    }
                }
        );
        // Grid and menu are hidden before the form is added, so the form is shown alone.
        this.exibirMenuPadrao(false);
        this.exibirGrid(false);
        this.add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    @Override
    protected void alterar() {
        String[] chave = getChaveSelecao();
        // A null key means no row is selected, so the warning is shown instead of the form.
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            final UnidadeExecutoraN self = this;
            final UnidadeExecutoraNCad cad = new UnidadeExecutoraNCad(acesso, null, chave, id_orgao, id_exercicio);
            cad.setCallback(
                    new Callback() {
                        @Override
                        public void acao() {
                            self.remove(cad);
                            self.exibirGrid(true);
                            self.exibirMenuPadrao(true);
                            self.preencherGrid();
                        }
                    }
            );
            this.exibirMenuPadrao(false);
            this.exibirGrid(false);
            this.add(cad);
            cad.setVisible(true);
            cad.requestFocus();
        }
    }

    @Override
    protected String getTabela() {
        return "CONTABIL_UNIDADE";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Código", "Unidade Administrativa", "Orgão", "Cód. tribunal"};
    }

    @Override
    protected String getGridSql() {
        // Unlike UnidadeAdm, U.NOME keeps its own column name here. The inner join keeps only
        // units that have a matching orgão row.
        return "SELECT U.ID_UNIDADE, U.NOME, O.NOME AS ORGAO, U.ID_TRIBUNAL, U.SECRETARIO, U.CPF, U.ATO, U.TIPO_UNIDADE, U.ID_EXERCICIO FROM CONTABIL_UNIDADE U\n"
                + "INNER JOIN CONTABIL_ORGAO O ON U.ID_ORGAO = O.ID_ORGAO";
    }

    @Override
    protected String[] getGridColunasExtras() {
        return null;
    }

    @Override
    protected int[] getGridColunasTamanho() {
        int[] t = {110, 650};
        return t;
    }

    @Override
    protected String[] getFiltrarNomes() {
        // Filter labels reuse the grid titles and pair by position with getFiltrarCampos.
        return getGridColunas();
    }

    @Override
    protected String[] getFiltrarCampos() {
        String[] n = {"U.ID_UNIDADE", "U.NOME", "O.NOME", "U.ID_TRIBUNAL"};
        return n;
    }

    @Override
    protected int[] getFiltrarTipo() {
        // There is one type per filter field, by position: U.ID_TRIBUNAL is filtered as an INTEGER
        // and the others as text.
        int[] n = {Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.INTEGER};
        return n;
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
        // A unit is identified by its code plus the exercise, so one code may repeat across
        // exercises.
        String[] s = {"ID_UNIDADE", "ID_EXERCICIO"};
        return s;
    }

    @Override
    protected boolean remover(String[] chave) {
        // Removal is always allowed, and the before and after hooks do nothing.
        return true;
    }

    @Override
    protected void antesRemover(String[] chave) {
    }

    @Override
    protected void aposRemover(String[] chave) {
    }

    @Override
    protected void aoFechar() {
        if (callback != null)
            callback.acao();
    }
}
