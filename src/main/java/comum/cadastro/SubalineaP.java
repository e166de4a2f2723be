/*
 * Lists revenue sub-alíneas from CONTABIL_RECEITA in a ModeloAbstratoBusca search grid, and swaps
 * in a SubalineaCadP form to insert or edit one. Each row is joined to its parent alínea and to an
 * optional plan account, and condicoesSqlGrid narrows the rows according to the SubalineaMnu
 * checkbox. Insert, edit and removal first ask mesEncerrado whether the month in mes is closed for
 * this orgão and exercise. The form's callback then returns control to the grid.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.sql.Types;

import javax.swing.JOptionPane;

public class SubalineaP extends ModeloAbstratoBusca {

    private Callback callback;
    private Acesso acesso;
    private String id_portaria;
    private Integer id_exercicio;
    private String id_orgao;
    private Subalinea pai;
    private SubalineaMnu menu;
    /**
     * Month checked by mesEncerrado; it stays 0 until setMes is called.
     */
    private byte mes;
    private String perfilUsuario;
    
    public SubalineaP(Callback callback, Acesso acesso, String id_portaria, String id_orgao, Integer id_exercicio, String perfilUsuario) {
        super(acesso, "Sub-alínea da receita");
        this.acesso = acesso;
        this.id_exercicio = id_exercicio;
        this.id_portaria = id_portaria;
        this.id_orgao = id_orgao;
        this.callback = callback;
        this.perfilUsuario = perfilUsuario;
        // The menu is built and assigned before preencherGrid runs below, because the grid query
        // calls condicoesSqlGrid, which reads menu.
        super.addSubmenu(menu = new SubalineaMnu(acesso, this, id_orgao));
        // 0 is JTable.AUTO_RESIZE_OFF, so columns keep their set widths and the table scrolls
        // sideways.
        super.tblListagem.setAutoResizeMode(0);
        setExibirItensParcialmente(true);
        preencherGrid();
        // Index 1 selects the second filter, "Descrição Sub-alínea", as the default search field.
        super.txtFiltrar.setSelectedIndex(1);
    }

    @Override
    protected String condicoesSqlGrid() {
        // When checked, only sub-alíneas of this exercise are listed that have a
        // CONTABIL_FICHA_RECEITA row with the same ID_REGRECEITA, exercise and orgão. When
        // unchecked, every row of the exercise at one fixed level is listed instead.
        if (menu.chkAno.isSelected())
            return "se.ID_EXERCICIO = " + this.id_exercicio + " and SE.ID_REGRECEITA in (select RR.ID_REGRECEITA from CONTABIL_FICHA_RECEITA rr where rr.ID_REGRECEITA = se.ID_REGRECEITA and rr.ID_EXERCICIO = " + this.id_exercicio + " and rr.ID_ORGAO = " + Util.quotarStr(this.id_orgao) + ")";
        else {
            // Example: id_exercicio 2017 keeps level 6 and gives "se.ID_EXERCICIO = 2017 and
            // SE.NIVEL = 6", while 2018 or later switches to level 7.
            int nivel = 6;
            if (id_exercicio > 2017)
                nivel = 7;
            return "se.ID_EXERCICIO = " + this.id_exercicio + " and SE.NIVEL = " + nivel;
        }
    }

    @Override
    protected String getOrderGroupBy() {
        return null;
    }

    @Override
    protected void inserir() {
        // Stops before any form opens when the month is closed; mesEncerrado has already shown the
        // warning.
        if (this.mesEncerrado())
            return;
        final SubalineaP self = this;
        final SubalineaCadP cad = new SubalineaCadP(pai, callback, acesso, id_portaria, id_exercicio, id_orgao, perfilUsuario);
        // When the form finishes, it is removed, grid and menu come back, and the grid is reloaded
        // to show the change.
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

    @Override
    protected void alterar() {
        if (this.mesEncerrado())
            return;
        
        String[] chave = getChaveSelecao();
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            final SubalineaCadP cad = new SubalineaCadP(pai, callback, acesso, chave, id_portaria, id_exercicio, id_orgao, perfilUsuario);
            cad.setCallback(
                    new Callback() {
                        @Override
                        public void acao() {
                            SubalineaP.this.remove(cad);
                            SubalineaP.this.exibirGrid(true);
                            SubalineaP.this.exibirMenuPadrao(true);
                            SubalineaP.this.preencherGrid();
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
        return "CONTABIL_RECEITA";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Cód. Sub-alinea", "Descrição", "Alínea", "Conta Contábil"};
    }

    @Override
    protected String getGridSql() {
        // The inner join drops sub-alíneas whose ID_PARENTE matches no receipt row, and the left
        // join keeps rows that have no plan account, with ID_PLANO null. SE.ID_REGRECEITA is the
        // key column named in getChavePrimaria.
        return
                "SELECT SE.ID_RECEITA, SE.NOME, E.ID_RECEITA || ' - ' || E.NOME AS ALINEA, p.ID_PLANO, SE.ID_REGRECEITA FROM CONTABIL_RECEITA SE\n" +
                "INNER JOIN CONTABIL_RECEITA E ON E.ID_REGRECEITA = SE.ID_PARENTE\n" +
                "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = SE.ID_REGPLANO";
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
        String[] n = {"Cód. Sub-alínea", "Descrição Sub-alínea", "Cód. Alínea", "Cód. Contábil", "Cód. Siope"};
        return n;
    }

    @Override
    protected String[] getFiltrarCampos() {
        // These match getFiltrarNomes by position; SE.ID_RECEITA_SIOPE can be filtered though it
        // is not among the selected columns.
        String[] n = {"SE.ID_RECEITA", "SE.NOME", "E.ID_RECEITA", "P.ID_PLANO", "SE.ID_RECEITA_SIOPE"};
        return n;
    }

    @Override
    protected int[] getFiltrarTipo() {
        int[] n = {Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR};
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
        String[] s = {"ID_REGRECEITA"};
        return s;
    }

    @Override
    protected boolean remover(String[] chave) {
        // Answers false when the month is closed, after mesEncerrado's warning, and true
        // otherwise.
        if (this.mesEncerrado())
            return false;
        else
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
    
    /**
     * Returns true, and shows a warning with no parent window, when
     * comum.Funcao.mesEncerradoContabil reports the month in mes closed for this orgão and
     * exercise.
     */
    private boolean mesEncerrado() {
        //----------------- Meses encerrados
        if (comum.Funcao.mesEncerradoContabil(acesso, this.id_orgao, this.id_exercicio, this.mes)) {
            JOptionPane.showMessageDialog(null, "Mês encerrado!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return true;
        } else {
            return false;
        }
    }

    public byte getMes() {
        return mes;
    }

    public void setMes(byte mes) {
        this.mes = mes;
    }
}
