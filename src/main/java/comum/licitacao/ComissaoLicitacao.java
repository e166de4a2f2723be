/*
 * Lists the bidding commissions stored in licitacao_comissao_syriria in a searchable grid and
 * colours each row whose end of term has passed or is at most 30 days away. The constructor
 * registers that colouring hook, fills the grid and attaches the legend submenu. Inserting or
 * altering hides the grid and shows a ComissaoLicitacaoCad form in the same container. The form's
 * callback removes the form, shows the grid again and reloads it. Closing the screen notifies the
 * caller's callback when one was supplied.
 */
package comum.licitacao;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Color;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Descrição: Classe de exibição das comissões da licitação (SYRIRIA).
 * 
 */
public class ComissaoLicitacao extends ModeloAbstratoBusca {

    /**
     * Run by aoFechar when the screen closes. It may be null.
     */
    private final Callback callback;

    private final Acesso acesso;

    /**
     * Passed with id_exercicio to every ComissaoLicitacaoCad. The grid query does not filter by
     * either value.
     */
    private final String id_orgao;

    private final int id_exercicio;

    private final ComissaoLicitacaoMnu mnu;

    public ComissaoLicitacao(Acesso acesso, Callback callback, String id_orgao, int id_exercicio) {
        super(acesso, "Comissão");
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.callback = callback;
        this.acesso = acesso;
        // Destaca as comissões vencidas ou a até 30 dias do fim da vigência
        setCalcularGrid(new CalcularGrid() {

            @Override
            public void calcular(EddyTableModel etm, List list) {
                Date data_vencimento, data_atual = new Date();
                long diff;
                for (int i = 0; i < etm.getRowCount(); i++) {
                    // Column 3 is "Fim da vigência" (data_final), as the column order of
                    // getGridSql shows. It is read as text and parsed as a Brazilian-format date.
                    data_vencimento = Util.parseBrStrToDate(Util.extrairStr(eddyModel.getRow(i).getCell(3).getData()));
                    diff = data_vencimento.getTime() - data_atual.getTime();
                    // The day conversion truncates toward zero. With 30 days and 23 hours left it
                    // gives 30, so the row is coloured. With 31 whole days left it gives 31, so
                    // the row is not coloured. Dates already past are caught by after().
                    if (data_atual.after(data_vencimento) || (TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) <= 30)) {
                        eddyModel.getRow(i).setRowForeground(new Color(153, 153, 0));
                    }
                }
                // Notifies the table so the new row colours are repainted.
                eddyModel.fireTableDataChanged();
            }
        });
        // The colouring hook is registered before this first fill.
        preencherGrid();
        mnu = new ComissaoLicitacaoMnu();
        super.addSubmenu(mnu);
        mnu.setVisible(true);
    }

    @Override
    protected String condicoesSqlGrid() {
        return null;
    }

    @Override
    protected void inserir() {
        cadastro(ModeloCadastro.TipoOperacao.insercao, null);
    }

    @Override
    protected void alterar() {
        String[] chave = getChaveSelecao();
        // getChaveSelecao returns null when no row is selected, so the user is told to select one.
        if (chave == null) {
            Util.mensagemInformacao("Selecione um item!");
        } else {
            cadastro(ModeloCadastro.TipoOperacao.alteracao, chave);
        }
    }

    @Override
    protected void cadastro(ModeloCadastro.TipoOperacao operacao, String[] chave) {
        // An insertion never passes a key, so the form opens without a record.
        if (operacao == ModeloCadastro.TipoOperacao.insercao) {
            chave = null;
        }
        final ComissaoLicitacaoCad cad = new ComissaoLicitacaoCad(acesso, getTransacao(),
                chave, id_orgao, id_exercicio);
        // The form is removed first, then the grid is shown and reloaded, so saved changes appear
        // in the list.
        cad.setCallback(new Callback() {

            @Override
            public void acao() {
                remove(cad);
                exibirGrid(true);
                preencherGrid();
            }
        });
        // The grid is hidden while the form takes its place in the same container.
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    @Override
    protected String getTabela() {
        return "licitacao_comissao_syriria";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Código", "Publicação", "Início da vigência",
                            "Fim da vigência"};
    }

    @Override
    protected String getGridSql() {
        // The selected columns follow the header order of getGridColunas. The filter and sort
        // field names use that same order.
        return "select id_comissao, data_publicacao, data_inicio, data_final" +
               " from licitacao_comissao_syriria";
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{25, 25, 25, 25};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return getGridColunas();
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[]{"id_comissao", "data_publicacao", "data_inicio",
                            "data_final"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return null;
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
        return new String[]{"id_comissao"};
    }

    @Override
    protected boolean remover(String[] idComissao) {
        return true;
    }

    @Override
    protected void aoFechar() {
        // The close is passed on only when a callback was supplied.
        if (callback != null)
            callback.acao();
    }

}
