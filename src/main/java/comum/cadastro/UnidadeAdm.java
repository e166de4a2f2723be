/*
 * Lists administrative units, the CONTABIL_UNIDADE rows with TIPO_UNIDADE 'U', for one orgão and
 * exercise in a ModeloAbstratoBusca search grid. Inserting or editing hides the grid and menu and
 * shows a UnidadeAdmCad form. That form's callback removes it, restores the grid and reloads it.
 * Closing the screen runs the caller's callback when one was given.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.sql.Types;

import javax.swing.JOptionPane;

public class UnidadeAdm extends ModeloAbstratoBusca {

    private Callback callback;
    private Acesso acesso;
    private String id_orgao;
    private Integer id_exercicio;
    private String ano;

    public UnidadeAdm(Callback callback, String id_orgao, Acesso acesso, String ano, Integer id_exercicio) {
        super(acesso, "Unidades Administrativas");
        this.acesso = acesso;
        this.callback = callback;
        this.ano = ano;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        preencherGrid();
    }

    @Override
    protected String condicoesSqlGrid() {
        // Only 'U' units are listed; UnidadeExecutoraN reads the same table with 'E'. The orgão
        // goes through Util.quotarStr, while the exercise is appended as a number.
        return "TIPO_UNIDADE = 'U' AND U.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND U.ID_EXERCICIO = " + id_exercicio;
    }

    @Override
    protected String getOrderGroupBy() {
        return null;
    }

    @Override
    protected void inserir() {
        final UnidadeAdm self = this;
        // The three-argument constructor opens an empty form; alterar also passes the selected
        // key.
        final UnidadeAdmCad cad = new UnidadeAdmCad(acesso, id_exercicio, id_orgao);
        // Runs when the form finishes: the form is taken out, grid and menu are shown again, and
        // the grid is reloaded so changes appear.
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
        // Grid and menu are hidden first, which leaves the form as the only visible content of the
        // screen.
        this.exibirMenuPadrao(false);
        this.exibirGrid(false);
        this.add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    @Override
    protected void alterar() {
        String[] chave = getChaveSelecao();
        // With no row selected the key is null, so the user is warned and nothing opens.
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            final UnidadeAdm self = this;
            final UnidadeAdmCad cad = new UnidadeAdmCad(acesso, chave, id_exercicio, id_orgao);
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
        // The inner join on ID_ORGAO keeps only units whose orgão exists in CONTABIL_ORGAO.
        // ID_EXERCICIO is selected because it is part of the primary key.
        return "SELECT U.ID_UNIDADE, U.NOME AS ADMINISTRATIVA, O.NOME AS ORGAO, U.ID_TRIBUNAL, U.SECRETARIO, U.CPF, U.ATO, U.TIPO_UNIDADE, U.ID_EXERCICIO FROM CONTABIL_UNIDADE U\n"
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
        // Filter labels reuse the grid titles and pair by position with getFiltrarCampos; for
        // example, "Orgão" searches O.NOME.
        return getGridColunas();
    }

    @Override
    protected String[] getFiltrarCampos() {
        String[] n = {"U.ID_UNIDADE", "U.NOME", "O.NOME", "U.ID_TRIBUNAL"};
        return n;
    }

    @Override
    protected int[] getFiltrarTipo() {
        int[] n = {Types.VARCHAR, Types.VARCHAR};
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
        // Units are keyed by code and exercise together, so the same ID_UNIDADE can appear once
        // per exercise.
        String[] s = {"ID_UNIDADE", "ID_EXERCICIO"};
        return s;
    }

    @Override
    protected boolean remover(String[] chave) {
        // Removal is never refused here, and the before and after hooks do nothing.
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
        // The callback is optional; when it is null the notification is skipped.
        if (callback != null) {
            callback.acao();
        }
    }
}
