/*
 * Lists the atas de registro of one órgão, optionally narrowed to one process, in a searchable
 * grid, and manages their creation, editing and deletion. Insert and edit swap the grid for an
 * AtaRegistroCadNew form in the same panel, and the form's callback restores the grid and reloads
 * it. Deletion first runs podeExcluirAta, which looks for purchases and empenhos tied to the ata,
 * then deletes the items and the header in one transaction. The two execution flags are handed to
 * every form opened afterwards, and closing the screen fires the callback given to the
 * constructor.
 */
package comum.licitacao;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableModel;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import javax.swing.JOptionPane;

public class AtaRegistroNew extends ModeloAbstratoBusca
{
    /**
     * Run by aoFechar when the screen closes; may be null, in which case nothing is notified.
     */
    private Callback callback;
    private Acesso acesso;

    private String id_orgao, id_processo;
    /**
     * id_exercicio, id_estoque and usarDescricao are not used by the grid itself; they are only
     * passed through to each AtaRegistroCadNew.
     */
    private int id_exercicio;
    private int id_estoque;
    private int usarDescricao;

    /**
     * Both flags are copied into a form when cadastro builds it, so changing them affects only
     * forms opened afterwards.
     */
    private boolean exibirMensagemExecucao;
    private boolean bloquearExecucao;

    public AtaRegistroNew(final Acesso acesso, Callback callback, String id_processo, String id_orgao, int id_exercicio, int usarDescricao, int id_estoque)
    {
        super(acesso, "Ata de Registro");
        this.callback = callback;
        this.acesso = acesso;
        this.id_orgao = id_orgao;
        this.id_processo = id_processo;
        this.id_estoque = id_estoque;
        this.usarDescricao = usarDescricao;
        this.id_exercicio = id_exercicio;

        // Registered before the first preencherGrid so the number column is already formatted when
        // rows first load.
        super.addExternalFilter(new EddyTableModel.ExternalFilter()
        {
            public Object filter(EddyTableModel eddyModel, Object val, int row, int col)
            {
                // Only column 0, the ata number, is masked: a value longer than eight characters,
                // e.g. nine, gets the #####/#### pattern, while eight or fewer get ####/####.
                // Every other cell passes through unchanged.
                if (col == 0)
                {
                    if (val.toString().length() > 8)
                    {
                        return Util.mascarar("#####/####", val.toString());
                    } else
                    {
                        return Util.mascarar("####/####", val.toString());
                    }
                }


                return val;
            }

        });

        preencherGrid();
    }

    @Override
    protected String condicoesSqlGrid()
    {
        // The órgão filter always applies, and the process filter is added only when id_processo
        // is non-null; with a null process, every ata of the órgão is listed.
        return "AR.ID_ORGAO = " + Util.quotarStr(id_orgao) + (id_processo != null ? " AND AR.ID_PROCESSO = " + Util.quotarStr(id_processo) : "");
    }

    @Override
    protected void inserir()
    {
        cadastro(ModeloCadastro.TipoOperacao.insercao, null);
    }

    @Override
    protected void alterar()
    {
        // A null key means no grid row is selected, so the user is told to pick one and no form
        // opens.
        String[] chave = getChaveSelecao();

        if (chave == null)
        {
            Util.mensagemInformacao("Selecione um item!");
        } else
        {
            cadastro(ModeloCadastro.TipoOperacao.alteracao, chave);
        }
    }

    protected void cadastro(ModeloCadastro.TipoOperacao operacao, String[] chave)
    {
        // Forces a null key on insertion, so a key passed by mistake cannot turn an insert into an
        // edit.
        if (operacao == ModeloCadastro.TipoOperacao.insercao)
            chave = null;

        final AtaRegistroCadNew cad = new AtaRegistroCadNew(acesso, chave, id_orgao, id_exercicio, id_estoque, usarDescricao);


        cad.setExibirMensagemExecucao(exibirMensagemExecucao);
        cad.setBloquearExecucao(bloquearExecucao);
        // The callback must be set before the form is shown: it removes the form, brings back the
        // grid and menu, and refills the grid so saved changes appear.
        cad.setCallback(new Callback()
        {
            @Override
            public void acao()
            {
                AtaRegistroNew.this.remove(cad);
                AtaRegistroNew.this.exibirGrid(true);
                AtaRegistroNew.this.pnlMenuPrincipal.setVisible(true);
                AtaRegistroNew.this.preencherGrid();
            }
        });

        // Grid and menu are hidden while the form occupies the panel, so only one of the two is
        // visible at a time.
        exibirGrid(false);
        pnlMenuPrincipal.setVisible(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    protected String getTabela()
    {
        return "LICITACAO_ATAREGISTRO";
    }

    protected String[] getGridColunas()
    {
        return new String[]{"Número", "Processo", "Fornecedor", "Início", "Término"};
    }

    protected String getGridSql()
    {
        // DISTINCT is needed because the LEFT JOIN to items returns one row per item, and the
        // material join exists only so the Cód Material and Nome Material filters have columns to
        // match. The columns after TERMINO are selected beyond the five shown, so órgão, exercício
        // and fornecedor are present in each result row.
        return " SELECT DISTINCT AR.ID_ATAREGISTRO," +
                " AR.ID_PROCESSO," +
                " F.NOME," +
                " AR.INICIO," +
                " AR.TERMINO," +
                " AR.ID_ORGAO," +
                " AR.ID_EXERCICIO," +
                " AR.ID_FORNECEDOR" +

                " FROM LICITACAO_ATAREGISTRO AR" +

                "     INNER JOIN FORNECEDOR F on (AR.ID_FORNECEDOR = F.ID_FORNECEDOR" +
                "         AND AR.ID_ORGAO = F.ID_ORGAO)" +

                "    LEFT JOIN LICITACAO_ATAREGISTRO_ITEM ARI ON AR.ID_ATAREGISTRO = ARI.ID_ATAREGISTRO" +
                "         AND AR.ID_ORGAO = ARI.ID_ORGAO" +
                "         AND AR.ID_EXERCICIO = ARI.ID_EXERCICIO" +

                "     LEFT JOIN ESTOQUE_MATERIAL EM ON ARI.ID_MATERIAL = EM.ID_MATERIAL";
    }

    protected int[] getGridColunasTamanho()
    {
        // Widths line up one-to-one with the five names in getGridColunas.
        return new int[]{65, 65, 400, 65, 65};
    }

    protected String[] getFiltrarNomes()
    {
        return new String[]{"Número", "Processo", "Fornecedor", "Início", "Término", "Cód Material", "Nome Material"};
    }

    protected String[] getFiltrarCampos()
    {
        // Same order as getFiltrarNomes and getFiltrarTipo, so entry i of each describes one
        // filter; the last two reach the material join in getGridSql.
        return new String[]{"AR.ID_ATAREGISTRO", "AR.ID_PROCESSO", "F.NOME", "AR.INICIO", "AR.TERMINO", "EM.ID_MATERIAL", "EM.NOME"};
    }

    protected int[] getFiltrarTipo()
    {
        // Início and Término are filtered as dates and everything else as text, including the
        // numeric ata number.
        int[] filtrarTipo = {Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.DATE, Types.DATE, Types.VARCHAR, Types.VARCHAR};
        return filtrarTipo;
    }

    protected String[] getOrdenarNomes()
    {
        return getFiltrarNomes();
    }

    protected String[] getOrdenarCampos()
    {
        return getFiltrarCampos();
    }

    protected String[] getChavePrimaria()
    {
        // podeExcluirAta and remover read chave[0] as the ata number, chave[1] as the órgão
        // (quoted) and chave[2] as the exercício, matching this order.
        return new String[]{"ID_ATAREGISTRO", "ID_ORGAO", "ID_EXERCICIO", "ID_FORNECEDOR"};
    }

    private boolean podeExcluirAta(String[] chave)
    {
        boolean resultado = true;

        // Counts purchases whose ATA_REGISTRO points at this ata, reported to the user as
        // requisitions.
        String sqlVal = "SELECT DISTINCT count(c.ID_RCMS) AS contador\n" +
                "FROM LICITACAO_ATAREGISTRO la\n" +
                "INNER JOIN COMPRA c\n" +
                "\tON (la.ID_ORGAO = c.ID_ORGAO AND la.ID_ATAREGISTRO = c.ATA_REGISTRO)\n" +
                "WHERE\n" +
                "\t(c.ATA_REGISTRO IS NOT NULL)\n" +
                "AND la.ID_ORGAO = " + Util.quotarStr(chave[1]) + "\n" +
                "AND la.ID_EXERCICIO = " + chave[2] + "\n" +
                "AND la.ID_ATAREGISTRO = " + chave[0];

        // Counts empenhos linked to this ata through ID_ATAREGISTRO within the same órgão.
        String sqlVal2 = "SELECT DISTINCT count(ce.ID_EMPENHO) AS contador\n" +
                "FROM LICITACAO_ATAREGISTRO la\n" +
                "INNER JOIN CONTABIL_EMPENHO ce\n" +
                "\tON (la.ID_ORGAO = ce.ID_ORGAO AND la.ID_ATAREGISTRO = ce.ID_ATAREGISTRO)\n" +
                "WHERE\n" +
                "\t(ce.ID_ATAREGISTRO IS NOT NULL)\n" +
                "AND la.ID_ORGAO = " + Util.quotarStr(chave[1]) + "\n" +
                "AND la.ID_EXERCICIO = " + chave[2] + "\n" +
                "AND la.ID_ATAREGISTRO = " + chave[0];

        // Finds empenhos of this ata that have an AJUSTE_EMPENHO row in the same órgão and
        // exercício.
        String sqlVal3 = "SELECT A.ID_ATAREGISTRO" +
                " FROM LICITACAO_ATAREGISTRO A" +
                "     INNER JOIN CONTABIL_EMPENHO C ON C.ID_ATAREGISTRO = A.ID_ATAREGISTRO" +
                "         AND C.ID_ORGAO = A.ID_ORGAO" +
                "         AND C.ID_EXERCICIO = A.ID_EXERCICIO" +
                "     INNER JOIN AJUSTE_EMPENHO J ON J.ID_EMPENHO = C.ID_EMPENHO" +
                "         AND J.ID_ORGAO = C.ID_ORGAO" +
                "         AND J.ID_EXERCICIO = C.ID_EXERCICIO" +
                " WHERE A.ID_ORGAO = " + Util.quotarStr(chave[1]) +
                "     AND A.ID_EXERCICIO = " + chave[2] +
                "     AND A.ID_ATAREGISTRO = " + chave[0];
        try
        {
            ResultSet rsReq = getTransacao().createStatement().executeQuery(sqlVal);
            ResultSet rsEmp = getTransacao().createStatement().executeQuery(sqlVal2);
            ResultSet rsAju = getTransacao().createStatement().executeQuery(sqlVal3);
            // A count with no GROUP BY returns exactly one row, so both next() calls succeed and
            // the pair of counts picks the message. For example, counts 2 and 0 give the
            // requisitions alert and false, while 0 and 0 leave the result true.
            if (rsReq.next() && rsEmp.next())
            {
                if (rsReq.getInt("contador") > 0 && rsEmp.getInt("contador") > 0)
                {
                    Util.mensagemAlerta("A Ata não pode ser excluida,\npor estar vinculada a requisições e\nempenhos!");
                    resultado = false;
                } else if (rsReq.getInt("contador") > 0 && rsEmp.getInt("contador") == 0)
                {
                    Util.mensagemAlerta("A Ata não pode ser excluida,\npor estar vinculada a requisições!");
                    resultado = false;
                } else if (rsReq.getInt("contador") == 0 && rsEmp.getInt("contador") > 0)
                {
                    Util.mensagemAlerta("A Ata não pode ser excluida,\npor estar vinculada a empenhos!");
                    resultado = false;
                }
            } else if (!rsReq.next() && rsEmp.next())
            {
                if (rsReq.next() && !rsEmp.next())
                {
                    if (rsAju.next())
                        Util.mensagemAlerta("A Ata não pode ser excluída,\npor estar vinculada a um ajuste");
                } else if (rsReq.getInt("contador") == 0 && rsEmp.getInt("contador") > 0)
                {
                    Util.mensagemAlerta("A Ata não pode ser excluida,\npor estar vinculada a empenhos!");
                    resultado = false;
                }
            } else if (rsReq.getInt("contador") > 0 && rsEmp.getInt("contador") == 0)
            {
                Util.mensagemAlerta("A Ata não pode ser excluida,\npor estar vinculada a requisições!");
                resultado = false;
            }
            rsReq.getStatement().close();
            rsReq.close();
            rsEmp.getStatement().close();
            rsEmp.close();
        } catch (SQLException e)
        {
            // On SQLException the error is only printed and the method returns its initial value
            // of true.
            System.out.println(e);
        }
        return resultado;


    }

    protected boolean remover(String[] chave)
    {
        String[] opcoes = {"Sim", "Não"};

        // The confirmation dialog is shown only when podeExcluirAta allowed deletion; index 0 of
        // the options is Sim.
        if (podeExcluirAta(chave))
            if (JOptionPane.showOptionDialog(this, "Deseja excluir a ata de registro?", "Confirmacao",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null, opcoes,
                    opcoes[0]) == 0)
            {
                try
                {
                    // Items are deleted before the header so no item rows are left pointing at a
                    // removed ata.
                    String sql = "delete from LICITACAO_ATAREGISTRO_ITEM where  ID_ATAREGISTRO=" + chave[0]
                            + " and  ID_ORGAO=" + Util.quotarStr(chave[1])
                            + " and  ID_EXERCICIO=" + chave[2];

                    Statement s = getTransacao().createStatement();

                    s.executeUpdate(sql);
                    s.close();

                    sql = "delete from LICITACAO_ATAREGISTRO where  ID_ATAREGISTRO=" + chave[0]
                            + " and  ID_ORGAO=" + Util.quotarStr(chave[1])
                            + " and  ID_EXERCICIO=" + chave[2];

                    s = getTransacao().createStatement();

                    s.executeUpdate(sql);
                    s.close();
                    // A single commit after both deletes makes the removal all-or-nothing; any
                    // exception rolls back both and shows an alert.
                    getTransacao().commit();

                } catch (Exception e)
                {
                    e.printStackTrace();
                    try
                    {
                        getTransacao().rollback();
                    } catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                    Util.mensagemAlerta("Não foi possível excluir a ata de registro!");
                }
            }
        // The grid is refilled here whether or not anything was deleted, and the method returns
        // false afterwards.
        super.preencherGrid();
        return false;
    }

    protected void aoFechar()
    {
        // Notifies whoever opened the screen, so it can react when the screen closes.
        if (callback != null)
            callback.acao();
    }

    public boolean isExibirMensagemExecucao()
    {
        return exibirMensagemExecucao;
    }

    public void setExibirMensagemExecucao(boolean exibirMensagemExecucao)
    {
        this.exibirMensagemExecucao = exibirMensagemExecucao;
    }

    public boolean isBloquearExecucao()
    {
        return bloquearExecucao;
    }

    public void setBloquearExecucao(boolean bloquearExecucao)
    {
        this.bloquearExecucao = bloquearExecucao;
    }
}
