/*
 * Lists the revenue fichas of one órgão and exercício in a search grid, with the budgeted amount,
 * the resource, a count of matching PASEP revenue groups and, for some resources, a SIOPS block. A
 * FichaReceitaMnu submenu and FichaReceitaCad editors reach back to the list through callbacks
 * that show the grid and refill it; editors replace the grid while they are open. Because the
 * select mixes an aggregate with plain columns, getGridSql and getOrderGroupBy must change
 * together.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import javax.swing.JOptionPane;
import javax.swing.JTable;

public class FichaReceita extends ModeloAbstratoBusca {
    private final Callback callback;
    private final Acesso acesso;
    private final int id_exercicio;
    private final String portaria;
    private final boolean administrador;
    private final int competencia;
    private final String login;
    private final String orgao;
    private final FichaReceitaMnu menu;
    private String perfilUsuario;
    /**
     * Public and appended raw after the órgão and exercício conditions. It qualifies IS_ATIVO with
     * F so that it names the ficha's own column among the joined tables.
     */
    public String sqlCondExtra = " and (F.IS_ATIVO = 'S' or F.IS_ATIVO is null)";
    
    public FichaReceita(Callback callback, Acesso acesso, String orgao, int id_exercicio, String portaria, boolean administrador,int competencia, String login, String perfilUsuario) {
        super(acesso, "Ficha de Receita");
        this.acesso = acesso;
        this.callback = callback;
        this.orgao = orgao;
        this.id_exercicio = id_exercicio;
        this.portaria = portaria;
        this.administrador = administrador;
        this.competencia = competencia;
        this.login = login;                      
        this.perfilUsuario = perfilUsuario; 
        setExibirItensParcialmente(true);
        // The menu is kept in a field so that its callback can be set right after. The caller's
        // callback is passed to it as well.
        super.addSubmenu(menu = new FichaReceitaMnu(acesso, callback, this, id_exercicio, orgao));
        menu.setCallback(new Callback() {

            @Override
            public void acao() {          
                exibirGrid(true);
                preencherGrid();                
            }
        });        
        // With auto resize off, each column keeps its width from getGridColunasTamanho instead of
        // being squeezed to the width of the view.
        super.tblListagem.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); 
        setExibirItensParcialmente(true);    
        super.txtFiltrar.setSelectedIndex(1); 
        // Filling comes after orgao and id_exercicio are set, because condicoesSqlGrid reads them.
        preencherGrid();
    }
    
    public  void exibirMenuOrcamento(){
                
    }

    @Override
    protected String condicoesSqlGrid() {
        return "F.ID_ORGAO = " + Util.quotarStr(orgao) + " AND F.ID_EXERCICIO = " + id_exercicio + sqlCondExtra ;
    }

    @Override
    protected String getOrderGroupBy() {
        // Lists every plain expression of the select, including the recurso concatenation and the
        // fields used by the SIOPS CASE, because COUNT(DISTINCT ...) turns the query into an
        // aggregate. The group-item join can give one ficha several rows, and grouping folds them
        // back into one.
        return "GROUP BY F.ID_FICHA, R.ID_RECEITA, R.NOME, F.VL_ORCADA, F.ID_APLICACAO||' - '||RE.NOME, F.ID_EXERCICIO, F.ID_ORGAO, F.TIPO_FICHA, F.ENSINO, F.SAUDE, F.ID_APLICACAO, \n" +
               "F.FONTE_RECURSO_SICONFI, F.ID_APLICACAO,CS.ID_BLOCO, CS.DESCRICAO ";
    }
            

            

    @Override
    protected void inserir() {
        final FichaReceitaCad cad = new FichaReceitaCad(this, callback, acesso, orgao, id_exercicio, portaria, competencia, login, perfilUsuario);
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

    @Override
    protected void alterar() {
        // A null key means no row is selected, so only a warning is shown.
        String[] chave = getChaveSelecao();
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            final FichaReceitaCad cad = new FichaReceitaCad(this, callback, acesso, chave, orgao, id_exercicio, portaria, competencia,login,perfilUsuario);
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
        return "CONTABIL_FICHA_RECEITA";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{
                    "Ficha N.º",
                    "Cód. receita",
                    "Descrição receita",
                    "Orçada",
                    "Recurso",
                    "Grp PASEP",
                    "SICONFI",
                    "Bloco SIOPS"
        };
    }    
    
    @Override
    protected String getGridSql() { 
        // GRP_PASEP counts distinct revenue groups of the same exercício and órgão whose items
        // name this receita directly or by prefix. For example, an item with NIVEL 4 pointing at
        // receita code 11120000 matches any receita starting with 1112. Bloco SIOPS is filled only
        // when characters 3 to 5 of ID_APLICACAO, read as a number, fall within 300..399; 01310000
        // gives 310 and shows the block. Those characters must be digits for the cast to work.
        return "SELECT F.ID_FICHA, R.ID_RECEITA, R.NOME as RECEITA, F.VL_ORCADA, F.ID_APLICACAO||' - '||RE.NOME AS RECURSO, COUNT(DISTINCT CGRI.ID_GRUPO_RECEITA) AS GRP_PASEP,\n" +
               "F.FONTE_RECURSO_SICONFI, (CASE WHEN CAST(SUBSTRING(F.ID_APLICACAO FROM 3 FOR 3) as INT) BETWEEN 300 AND 399 THEN  cs.id_bloco||' - '||cs.descricao ELSE '' END) AS ID_BLOCO, F.ID_EXERCICIO, F.ID_ORGAO, F.TIPO_FICHA, F.ENSINO, F.SAUDE, F.ID_APLICACAO\n"+
               "FROM CONTABIL_FICHA_RECEITA F\n" +
               "LEFT JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = F.ID_REGRECEITA\n" +
               "LEFT JOIN CONTABIL_GRUPO_RECEITA GR on GR.ID_EXERCICIO = F.ID_EXERCICIO and GR.ID_ORGAO = F.ID_ORGAO \n" +
               "LEFT JOIN CONTABIL_GRUPO_RECEITA_ITENS CGRI ON CGRI.ID_GRUPO_RECEITA = GR.ID_GRUPO_RECEITA and \n" +
               "(CGRI.ID_REGRECEITA = R.ID_REGRECEITA OR CGRI.ID_REGRECEITA IN (SELECT CR2.ID_REGRECEITA FROM CONTABIL_RECEITA CR2 \n" +
               "WHERE R.ID_RECEITA like SUBSTRING(CR2.ID_RECEITA FROM 1 FOR CGRI.NIVEL)||'%'))\n" +
               "LEFT JOIN CONTABIL_RECURSO RE ON RE.ID_RECURSO = F.ID_APLICACAO\n" +
               "LEFT JOIN contabil_siops cs ON SUBSTRING(R.id_RECEITA FROM 1 FOR 7) = SUBSTRING(Cs.id_BLOCO FROM 1 FOR 7)";
    }

    @Override
    protected String[] getGridColunasExtras() {
        return null;
    }

    @Override
    protected int[] getGridColunasTamanho() {
        // Eight widths, one for each displayed column, in order.
        return new int[]{40, 90, 400, 90, 300, 30, 70, 400};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return getGridColunas();
    }

    @Override
    protected String[] getFiltrarCampos () {
        return new String[]{
                    "ID_FICHA",
                    "ID_RECEITA",
                    "R.NOME",
                    "VL_ORCADA",
                    "ID_APLICACAO",
                    "COUNT(DISTINCT CGRI.ID_GRUPO_RECEITA)",
                    "F.FONTE_RECURSO_SICONFI"
        };
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{4, 12, 12, 2, 12, 12};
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
        return new String[]{"ID_EXERCICIO", "ID_ORGAO", "ID_FICHA"};
    }

    @Override
    protected boolean remover(String[] chave) {
        return true;
    }

    /**
     * Unlike FichaDespesa, no renumbering of later fichas follows a removal.
     */
    @Override
    protected void aposRemover(String[] chave) {

    }

    @Override
    protected void aoFechar() {
        // Lets the caller react when the list closes; a null callback is skipped.
        if (callback != null) {
            callback.acao();
        }
    }
}
