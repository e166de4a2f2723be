package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Color;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * Search screen over the materials linked to one stock. Rows are colored by whether the material
 * appears in a purchase request (RCMS_ITEM), in a purchase (COMPRA_ITEM), or is inactive. Insert,
 * edit and remove behave differently for non-administrators when material registration is blocked.
 */
public class Material extends ModeloAbstratoBusca {

    private Callback callback;
    private Acesso acesso;
    private int id_estoque;
    private String usuario;
    private boolean administrador = false;
    private boolean bloquearcadmaterial = false; 
    private boolean exige_incorp_grupo = false;  
    private boolean exibirInativos = true;
    private String id_orgao;

    public Material(Acesso acesso, Callback callback, int estoque, boolean administrador, boolean bloquearcadmaterial, String usuario, boolean exige_incorp_grupo) {
        super(acesso, "Itens do Estoque");
        this.acesso = acesso;
        this.callback = callback;
        this.id_estoque = estoque;
        this.usuario = usuario; 
        this.administrador = administrador;
        this.bloquearcadmaterial = bloquearcadmaterial;
        this.exige_incorp_grupo = exige_incorp_grupo;
        setExibirItensParcialmente(true);
        super.addExternalFilter(new EddyTableModel.ExternalFilter() {
            @Override
            public Object filter(EddyTableModel eddyModel, Object val, int row, int col) {
                // Máscara para garantir que o usuário veja o número no formato 000.0000 e não um inteiro
                if (col == 0) {                    
                    // Column 0 holds the material id. It is shown as ###.####, so the first three
                    // digits read as the group, which matches the SUBSTRING filter on "Grupo de
                    // Estoque".
                    return Util.mascarar("###.####", val.toString());
                }
                return val;
            }
        });
        super.setCalcularGrid(new CalcularGrid() {
            @Override
            public void calcular(EddyTableModel eddyModel, List chaves) {
                for (int i = 0; i < chaves.size(); i++) {  
                    if (((String[]) chaves.get(i))[0] != null) {
                        // The order of these checks sets row color priority. An inactive material
                        // used in an RCMS gets green, any other RCMS use gets blue, purchase use
                        // gets red, and inactive-only gets olive. Each row can run up to four
                        // queries, since verificaRCMS may be called twice.
                        if (verificaRCMS(((String[]) chaves.get(i))[0]) == true && Util.extrairStr(getExtraSqlData(i, "INATIVO")).equals("S")){
                            // These RGB values match the foreground colors of the legend labels in
                            // MaterialMnu. If one side changes, the other should change with it.
                            eddyModel.getRow(i).setRowForeground(new Color(0,102,51 ));
                            eddyModel.fireTableRowsUpdated(i, i);
                        } else if (verificaRCMS(((String[]) chaves.get(i))[0]) == true) {
                            eddyModel.getRow(i).setRowForeground(new Color(66, 100, 139));
                            eddyModel.fireTableRowsUpdated(i, i);
                        } else if (verificaCompra(((String[]) chaves.get(i))[0]) == true) {
                            eddyModel.getRow(i).setRowForeground(new Color(255, 0, 0));
                            eddyModel.fireTableRowsUpdated(i, i);
                        } else if (Util.extrairStr(getExtraSqlData(i, "INATIVO")).equals("S")) {
                            eddyModel.getRow(i).setRowForeground(new Color(153, 153, 0));
                            eddyModel.fireTableRowsUpdated(i, i);
                        }
                    }
                }
            }
        });
        // The grid is filled before the menu is created. At this point exibirInativos is still
        // true, so inactive materials appear on first load.
        preencherGrid();
        MaterialMnu mnu = new MaterialMnu(acesso, new MaterialMnu.Callback() {
            @Override
            public int acao() {
                String[] c = getChaveSelecao();
                if (c != null) {
                    // Returns -1 when nothing is selected. Integer.parseInt throws if the key is
                    // not numeric.
                    return Integer.parseInt(c[0]);
                }
                return -1;
            }
        }, this);
        this.addSubmenu(mnu);
    }
    
        /**
         * Returns true if at least one COMPRA_ITEM row references the material. On SQLException it
         * shows an error and returns false, so the row is not colored.
         */
        private boolean verificaCompra(String id_material) {
        String sql;
        ResultSet rs = null;
        boolean ret = false;
        sql = "SELECT FIRST 1(i.ID_ITEMCOMPRA) FROM COMPRA_ITEM i \n"
                + "WHERE i.ID_MATERIAL = " + id_material;
        Statement st = null;
        try {
            // The Statement is closed in the finally block together with the ResultSet.
            st = acesso.getConexao().createStatement();
            rs = st.executeQuery(sql);
            if (rs.next()) {
                ret = true;
            }
        } catch (SQLException ex) {
            Util.erro("Falha ao verificar Item!", ex);
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (st != null) {
                    st.close();
                }
            } catch (SQLException ex) {
                Logger.getLogger(Material.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return ret;

    }
    
    
        /**
         * Same as verificaCompra, but checks RCMS_ITEM. It also returns false on failure.
         */
        private boolean verificaRCMS(String id_material) {
        String sql;
        ResultSet rs = null;
        boolean ret = false;
        sql = "SELECT FIRST 1(I.ID_MATERIAL) FROM RCMS_ITEM I \n"
                + "WHERE I.ID_MATERIAL = " + id_material;
        Statement st = null;
        try {
            st = acesso.getConexao().createStatement();
            rs = st.executeQuery(sql);
            if (rs.next()) {
                ret = true;
            }
        } catch (SQLException ex) {
            Util.erro("Falha ao verificar Item!", ex);
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (st != null) {
                    st.close();
                }
            } catch (SQLException ex) {
                Logger.getLogger(Material.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return ret;

    }



    // Esta função retorna as condições que deverão ser respeitadas quando
    // o grid for carregado.
    @Override
    protected String condicoesSqlGrid() {
        // When inactive materials are hidden, only rows with INATIVO = 'N' are kept. Rows where
        // INATIVO is null are dropped as well.
        String and = exibirInativos ? "" : "\nAND M.INATIVO = 'N'";
        // Restricts the grid to materials that have a saldo row in the current stock.
        return "S.ID_ESTOQUE=" + id_estoque + and;
    }

    // Esta função verifica se houve alguma movimentação para o material selecionado
    private boolean materialmovimentado(String chave) {
        // Counts stock movements of this material in the current stock only. Movements in other
        // stocks do not block a change or removal.
        String sql = "SELECT COUNT(ID_MOVIMENTO) FROM ESTOQUE_MOVIMENTO_ITEM WHERE ID_ESTOQUE = " + id_estoque + " AND ID_MATERIAL = " + chave;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        // A count above zero shows a warning dialog as a side effect before returning true.
        if (qry.getInt("COUNT") > 0) {
            JOptionPane.showMessageDialog(null,"Este material não pode ser alterado ou excluído, pois já foi movimentado!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return true;
        }
        return false;
    }

    // Esta função é chamada quando o botão inserir é pressionado
    @Override
    protected void inserir() {
        // The value -1 marks a user with no linked stock. Insertion is refused in that case.
        if(id_estoque == -1){
            Util.mensagemAlerta("O usuário não está vinculado a um estoque. Antes de prosseguir o vincule a um estoque no cadastro de usuários.");
            return;
        }
        final Material self =this;
        // Se um usuario não administrador e bloquearcadmaterial for "true" então ele não poderá inserir novos materiais, mas poderá escolher dentre os materiais já cadstrados
        // Caso contrário ele poderá listar todos materiais
        if (!administrador && bloquearcadmaterial) {
            // A null key opens the association screen in "new" mode, where the user links an
            // existing material instead of creating one.
            final MaterialAssociacao cad = new MaterialAssociacao(acesso, null, id_estoque, administrador);
            cad.setCallback(new Callback() {
                @Override
                public void acao() {
                    // The callback removes the child form, shows the grid again and reloads it, so
                    // the grid reflects whatever was saved.
                    remove(cad);
                    exibirGrid(true);
                    preencherGrid();
                    
                }
            });                      
            // The grid is hidden while the child form is shown. Only the callback restores it.
            exibirGrid(false);
            add(cad);
            cad.setVisible(true);
            cad.requestFocus();
        } else {
            final MaterialCad cad = new MaterialCad(acesso, null, id_estoque,administrador, false, usuario, exige_incorp_grupo);
            // The organ id is passed on only when it was set. Otherwise MaterialCad keeps its own
            // default.
            if(id_orgao != null){
                cad.setId_orgao(id_orgao);
            }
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

    // Esta função é chamada quando o botão alterar é solicitado
    @Override
    protected void alterar() {
        // Se um usuario não administrador e bloquearcadmaterial for "true" então ele não poderá inserir novos materiais, mas poderá escolher dentre os materiais já cadstrados
        // Caso contrário ele poderá listar todos materiais
        if (!administrador && bloquearcadmaterial) {
            String[] chave = getChaveSelecao();
            if (chave == null) {
                JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
            } else {
                // Restricted users edit the association of the selected material with this stock,
                // not the material record itself.
                final MaterialAssociacao cad = new MaterialAssociacao(acesso, chave, id_estoque, administrador);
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
        } else {
            String[] chave = getChaveSelecao();           
            if (chave == null) {
                JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
            } else {
                final MaterialCad cad = new MaterialCad(acesso, chave, id_estoque, administrador, false, usuario, exige_incorp_grupo);
                if(id_orgao != null){
                    cad.setId_orgao(id_orgao);
                }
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
    }

    // Tabela principal
    @Override
    protected String getTabela() {
        return "ESTOQUE_MATERIAL";
    }

    // Cabeçalho do grid
    @Override
    protected String[] getGridColunas() {
        return new String[]{"Código", "Descrição Material", "Unidade"};
    }

    // SQL que carrega o grid
    @Override
    protected String getGridSql() {
        return "SELECT M.ID_MATERIAL, M.NOME, M.UNIDADE, G.ID_REAL, \n" +
        "M.INATIVO\n" +
        "FROM ESTOQUE_MATERIAL M \n"+
        "INNER JOIN ESTOQUE_SALDO S ON S.ID_MATERIAL = M.ID_MATERIAL \n"+
        "INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO ";
    }

    // Tamanho das colunas do grid
    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{50, 500, 60};
    }

    // Aqui você deve retornar os nomes dos campos que aparecerão
    // no combo da esquerda.
    // Normalmente é a mesma coisa que você colocou no getGridColunas(),
    // mas pode ser diferente, se você achar necessário.
    @Override
    protected String[] getFiltrarNomes() {
        return new String[]{"Código", "Descrição Material", "Unidade", "Grupo de Estoque"};
    }

    // Tabela principal seguida por todas as tabelas associadas.
    // Os dados devem ser colocados na mesma ordem dos campos selecionados
    // no getFiltrarNomes().
    // Coloque o campo SQL inteiro, CAMPO ou TABELA.CAMPO ou função
    @Override
    protected String[] getFiltrarCampos() {
        // The fourth filter takes the first three characters of the id, which is the group part
        // shown by the ###.#### mask.
        return new String[]{"M.ID_MATERIAL", "M.NOME", "M.UNIDADE", "SUBSTRING(M.ID_MATERIAL FROM 1 FOR 3)"};
    }
    
    @Override
    protected int[] getFiltrarTipo() {
        return new int[0];
    }

    // Aqui vale a mesma coisa do getFiltrarNomes(), ou seja,
    // ele define os nomes que aparecerão no combo de ordenação
    @Override
    protected String[] getOrdenarNomes() {
        return getFiltrarNomes();
    }

    // Mesma coisa do getFiltrarCampos().
    // Coloque os campos na mesma ordem do getOrdenarNomes ou getFiltrarNomes
    @Override
    protected String[] getOrdenarCampos() {
        // Matches getOrdenarNomes. Ordering by "Grupo de Estoque" uses the same group part as the
        // filter.
        return new String[]{"M.ID_MATERIAL", "M.NOME", "M.UNIDADE", "SUBSTRING(M.ID_MATERIAL FROM 1 FOR 3)"};
    }

    // Campos que formam a chave primária da tabela principal
    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_MATERIAL"};
    }

    // Esta função é chamada sempre que houver uma tentativa de remover um item.
    // Este valor que ela retorna deve ser colocado assim:
    // true, se o item puder ser removido
    // false, se o item NÃO pode ser removido
    @Override
    protected boolean remover(String[] chave) {
        // Movement blocks both unlinking and full removal.
        if (materialmovimentado(chave[0])) {
            return false;
        }
        // Users who are not administrators, or anyone when registration is blocked, only unlink
        // the material from this stock by deleting its saldo row. The method then returns false so
        // the base class does not delete the material itself.
        if (!administrador || bloquearcadmaterial) {
            try {
                if (Util.confirmado("Deseja desvincular o(s) item(s) selecionado(s) do seu almoxarifado?")) {
                    // chave[0] is concatenated into the SQL, so it must be a numeric id.
                    String sql = "delete from estoque_saldo where id_material=" + chave[0] + " and id_estoque=" + id_estoque;
                    Statement s = super.getTransacao().createStatement();
                    s.executeUpdate(sql);
                    // The unlink is committed immediately on the base class's transaction, before
                    // the grid refresh.
                    super.getTransacao().commit();
                    s.close();
                    super.atualizarGrid();
                }
            } catch (SQLException ex) {
                Util.erro("Falha ao remover item!", ex);
            }
            // Returns false even after a successful unlink, because the removal was already done
            // here.
            return false;
        }
        return true;
    }
    
    @Override
    protected void aoFechar() {
        // The callback is optional. When it is null, nothing is notified on close.
        if (callback != null) {
            callback.acao();
        }
    }

    public void setExibirInativos(boolean exibirInativos) {
        this.exibirInativos = exibirInativos;
    }

    public boolean isExibirInativos() {
        return exibirInativos;
    }

    public String getId_orgao() {
        return id_orgao;
    }

    public void setId_orgao(String id_orgao) {
        this.id_orgao = id_orgao;
    }

}
