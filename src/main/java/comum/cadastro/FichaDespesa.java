/*
 * Lists the expense fichas of one exercício and órgão in a search grid, opens a FichaDespesaCad
 * editor in place of the grid to add or change one, and renumbers the later fichas after a
 * removal. The grid condition is built from id_exercicio, id_orgao and the public sqlCondExtra,
 * which FichaDespesaMnu2 rewrites to show or hide inactive fichas before asking for a refill. A
 * second constructor adds that menu and the login, and exibirImportarPpa can add an import menu;
 * the editor and menu callbacks all end by refilling the grid.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableModel;

import javax.swing.JOptionPane;

/**
 * Modelo de exibição resumida dos cadastros
 */
public class FichaDespesa extends ModeloAbstratoBusca {

    private Callback callback;
    private Acesso acesso;
    private String id_orgao;
    private int id_exercicio;
    private String id_portaria;
    private String login;
    private boolean administrador;
    private int competencia;
    private int idSiops;
    
    /**
     * Appended as is after the fixed conditions, so it must start with and or be blank. The
     * default keeps rows marked 'S' or with no mark.
     */
    public String sqlCondExtra = " and (IS_ATIVO = 'S' or IS_ATIVO is null)";
    
    public FichaDespesa(Acesso acesso, Callback callback, String id_orgao, int id_exercicio, String id_portaria, boolean administrador,String login, int competencia) {
        // Delegation fills the grid before login is set; login is read only later, when editors
        // are built.
        this(acesso, callback, id_orgao, id_exercicio, id_portaria, administrador, competencia);
        this.login = login;
        FichaDespesaMnu2 mnu = new FichaDespesaMnu2(acesso, this);
        super.addSubmenu(mnu);
        
    }
    
    public void exibirImportarPpa(){
        FichaDespesaMnu mnu = new FichaDespesaMnu(acesso, new Callback() {

            @Override
            public void acao() {
                
                 preencherGrid(); 

            }
        }, id_orgao, id_exercicio, administrador);
        // Non-administrators still see the menu, only with its import disabled.
        if(administrador == false){
            mnu.desativarImportar();
        }
        addSubmenu(mnu);
        
    }
    
    /**
     * Used on its own, this constructor leaves login null and adds no options menu, so the editors
     * receive a null login.
     */
    public FichaDespesa(Acesso acesso, Callback callback, String id_orgao, int id_exercicio, String id_portaria, boolean administrador,int competencia) {
        super(acesso, "Fichas de Despesa");
        this.acesso = acesso;
        this.callback = callback;
        this.id_exercicio = id_exercicio;
        this.id_orgao = id_orgao;
        this.id_portaria = id_portaria;
        this.administrador =  administrador;
        this.competencia = competencia;
        super.addExternalFilter(new EddyTableModel.ExternalFilter() {

            @Override
            public Object filter(EddyTableModel eddyModel, Object val, int row, int col) {
                // Column 1 is the second select column, U.ID_UNIDADE, shown as Unidade; its value
                // is masked with ##.##.## for display and must not be null, since toString is
                // called on it. Other cells pass through unchanged.
                if (col==1){
                        return Util.mascarar("##.##.##", val.toString());
                }
                return val;
            }
        });
        // Runs last, once id_exercicio and id_orgao hold the values that condicoesSqlGrid reads.
        preencherGrid();
    }

    @Override
    protected String condicoesSqlGrid() {
        // For exercício 3 this gives F.ID_EXERCICIO = 3 AND F.ID_ORGAO = the órgão quoted by
        // Util.quotarStr, followed by whatever text sqlCondExtra holds.
        return "F.ID_EXERCICIO = " + id_exercicio + " AND F.ID_ORGAO = " + Util.quotarStr(id_orgao) + ""+sqlCondExtra ;
    }

    @Override
    protected void inserir() {
        final FichaDespesa self = this;
        final FichaDespesaCad cad = new FichaDespesaCad(acesso, null, id_orgao, id_exercicio, id_portaria, login, competencia);
        cad.setCallback(new Callback() {

            @Override
            public void acao() {
                self.remove(cad);
                self.exibirGrid(true);
                preencherGrid();
            }
        });
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus(); 
    }

    @Override
    protected void alterar() {
        String[] chave = getChaveSelecao();
        if (chave == null) {
            JOptionPane.showMessageDialog(this,
                    "Selecione um item!",
                    "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            final FichaDespesa self = this;
            final FichaDespesaCad cad = new FichaDespesaCad(acesso, chave, id_orgao, id_exercicio, id_portaria, login, competencia);
            cad.setCallback(new Callback() {

                @Override
                public void acao() {
                    self.remove(cad);
                    self.exibirGrid(true);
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
        return "CONTABIL_FICHA_DESPESA";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{
                    "Ficha N.º",
                    "Unidade",
                    "Cód. despesa",
                    "Descrição Despesa",
                    "Orçada",
                    "Projeto Atividade",
                    "Aplicação",
                    "SICONFI"

        };
    }

    @Override
    protected String getGridSql() {
        // The left join keeps fichas with no matching despesa, leaving its code and name null. The
        // inner joins drop fichas whose project (same exercício and órgão) or unit (same
        // exercício) is missing. The eight displayed columns come first; the trailing ones include
        // the ID_EXERCICIO and ID_ORGAO of the key.
        return "SELECT F.ID_FICHA, U.ID_UNIDADE AS UNIDADE, R.ID_DESPESA, R.NOME AS DESPESA, F.VL_ORCADA, P.ID_PROJETO||' '||P.NOME AS PROJETO, F.ID_APLICACAO, F.FONTE_RECURSO_SICONFI, F.ID_EXERCICIO, F.ID_ORGAO, F.ID_UNIDADE, F.ID_PROGRAMA, F.ID_PROJETO\n"
                + "FROM CONTABIL_FICHA_DESPESA F\n"
                + "LEFT JOIN CONTABIL_DESPESA R ON R.ID_REGDESPESA = F.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_PROJETO P ON P.ID_PROJETO = F.ID_PROJETO AND P.ID_EXERCICIO = F.ID_EXERCICIO AND P.ID_ORGAO = F.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = F.ID_UNIDADE AND U.ID_EXERCICIO = F.ID_EXERCICIO";
    }

    @Override
    protected String[] getGridColunasExtras() {
        return null;
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{95, 100, 100, 500, 200, 300};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return getGridColunas();
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[]{
                    "F.ID_FICHA",
                    "F.ID_UNIDADE",
                    "R.ID_DESPESA",
                    "R.NOME",
                    "F.VL_ORCADA",
                    "P.ID_PROJETO",
                    "F.ID_APLICACAO",
                    "F.FONTE_RECURSO_SICONFI"

        };
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{
                };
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
        // The order matters, because aposRemover reads the ficha number from index 2.
        return new String[]{
                    "ID_EXERCICIO",
                    "ID_ORGAO",
                    "ID_FICHA"
        };
    }

    @Override
    protected boolean remover(String[] chave) {
        return true;
    }

    @Override
    protected void aposRemover(String[] chave) {
        // Removing ficha 5 starts the chain at 6, and each following number moves down by one to
        // close the gap. parseInt throws if the key value is not numeric.
        renumerar(Integer.parseInt(chave[2]) + 1);
    }

    @Override
    protected void aoFechar() {
        if (callback != null) {
            callback.acao();
        }
    }

    // Desloca recursivamente as fichas seguintes uma posição para baixo
    private void renumerar(int ficha) {
        // Checks whether the next number exists in the same exercício and órgão. A count of zero
        // ends the chain, so with fichas 6, 7 and 9 after a removed 5, only 6 and 7 move down and
        // 9 keeps its number.
        String sql = "ID_EXERCICIO = " + id_exercicio + " AND ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_FICHA = " + ficha;
        int num = acesso.nItens("CONTABIL_FICHA_DESPESA", sql);
        if (num == 0) {
            return;
        }
        // The number ficha-1 is free at this point, vacated by the removal or by the previous
        // step, so fichas are moved one at a time in ascending order.
        sql = "UPDATE CONTABIL_FICHA_DESPESA SET ID_FICHA = " + (ficha - 1) + " WHERE ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio + " AND ID_FICHA = " + ficha;
        acesso.executarSQL(sql);
        // The chain recurses one level for each consecutive ficha it moves.
        renumerar(ficha + 1);

    }
}
