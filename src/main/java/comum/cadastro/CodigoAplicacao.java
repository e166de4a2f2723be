/*
 * Lists CONTABIL_RECURSO rows in a searchable grid, shows the resource code as dotted groups and
 * turns the two quadro columns into readable labels through an external filter. Rows are limited
 * to NIVEL > 0 plus sqlCondExtra, a public clause that CodigoAplicacaoMnu swaps to show or hide
 * inactive rows before refilling the grid. Inserting or editing hides the grid and embeds a
 * CodigoAplicacaoCad form, whose callback removes the form, shows the grid again and reloads it.
 * Deleting a key whose second character is '9' is blocked while its linked row exists.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableModel;

import java.sql.ResultSet;

import javax.swing.JOptionPane;

public class CodigoAplicacao extends ModeloAbstratoBusca {

    /**
     * Notified from aoFechar when this screen closes.
     */
    private Callback callback;
    /**
     * acesso through competencia are kept to pass on to each CodigoAplicacaoCad, and acesso also
     * runs the lookup in remover.
     */
    private Acesso acesso;
    private String id_orgao;
    private int id_exercicio;
    private String id_portaria;
    private int competencia;
    /**
     * Appended as-is after "NIVEL > 0", so it must start with a space and "and" or be blank. The
     * menu sets " " to drop the active filter and restores this exact text to bring it back.
     */
    public String sqlCondExtra = " and (IS_ATIVO = 'S' or IS_ATIVO is null)";
    /**
     * Options panel added as a submenu. It holds a reference back to this screen so it can change
     * sqlCondExtra.
     */
    CodigoAplicacaoMnu mnu;

    /**
     * False unless the seven-argument constructor sets it; it is only forwarded to the form.
     */
    private boolean validarCodAplicacao;

    /**
     * This six-argument form leaves validarCodAplicacao false. The filter is registered before
     * preencherGrid so that the first fill already shows the labels.
     */
    public CodigoAplicacao(Acesso acesso, Callback callback, String id_orgao, int id_exercicio, String id_portaria, int competencia) {
        super(acesso, "Código de Aplicação");
        mnu = new CodigoAplicacaoMnu(this, acesso);
        super.addSubmenu(mnu);

        this.acesso = acesso;
        this.callback = callback;
        this.id_exercicio = id_exercicio;
        this.id_orgao = id_orgao;
        this.id_portaria = id_portaria;
        this.competencia = competencia;
        // Column 2 is Quadro Ensino and column 3 is Quadro Saúde, matching getGridColunas. Each
        // listed code maps to a label, any other value shows "-", and all other columns pass
        // through unchanged. For example, a Quadro Ensino value of "22" shows as "QUADRO ENSINO
        // 2B" and "25" shows as "-".
        super.addExternalFilter(new EddyTableModel.ExternalFilter() {

            @Override
            public Object filter(EddyTableModel eddyModel, Object val, int row, int col) {
                Object out = val;

                if (col == 2) {

                    if (Util.extrairStr(val).equals("11")) {
                        return out = "QUADRO ENSINO 1A";
                    } else if (Util.extrairStr(val).equals("21")) {
                        return out = "QUADRO ENSINO 2A";
                    } else if (Util.extrairStr(val).equals("22")) {
                        return out = "QUADRO ENSINO 2B";
                    } else if (Util.extrairStr(val).equals("23")) {
                        return out = "QUADRO ENSINO 2C";
                    } else if (Util.extrairStr(val).equals("24")) {
                        return out = "QUADRO ENSINO 2D";
                    }

                    return out = "-";
                }

                if (col == 3) {

                    if (Util.extrairStr(val).equals("1")) {
                        return out = "SIOPS 1";
                    } else if (Util.extrairStr(val).equals("2")) {
                        return out = "SIOPS 2";
                    } else if (Util.extrairStr(val).equals("3")) {
                        return out = "SIOPS 3";
                    } else if (Util.extrairStr(val).equals("4")) {
                        return out = "SIOPS 4";
                    } else if (Util.extrairStr(val).equals("5")) {
                        return out = "SIOPS 5";
                    } else if (Util.extrairStr(val).equals("6")) {
                        return out = "SIOPS 6";
                    }

                    return out = "-";
                }

                return val;
            }
        });
        preencherGrid();
    }

    /**
     * Same setup as the other constructor: id, exercicio, portaria and value are stored as
     * id_orgao, id_exercicio, id_portaria and competencia, and validarCodAplicacao is kept as
     * well.
     */
    public CodigoAplicacao(Acesso acesso, Callback callback, String id, int exercicio, String portaria, int value, boolean validarCodAplicacao) {
        super(acesso, "Código de Aplicação");
        mnu = new CodigoAplicacaoMnu(this, acesso);
        super.addSubmenu(mnu);

        this.acesso = acesso;
        this.callback = callback;
        this.id_exercicio = exercicio;
        this.id_orgao = id;
        this.id_portaria = portaria;
        this.competencia = value;
        this.validarCodAplicacao = validarCodAplicacao;
        // Same mapping as the filter in the six-argument constructor, so a change to one must be
        // copied to the other.
        super.addExternalFilter(new EddyTableModel.ExternalFilter() {

            @Override
            public Object filter(EddyTableModel eddyModel, Object val, int row, int col) {
                Object out = val;

                if (col == 2) {

                    if (Util.extrairStr(val).equals("11")) {
                        return out = "QUADRO ENSINO 1A";
                    } else if (Util.extrairStr(val).equals("21")) {
                        return out = "QUADRO ENSINO 2A";
                    } else if (Util.extrairStr(val).equals("22")) {
                        return out = "QUADRO ENSINO 2B";
                    } else if (Util.extrairStr(val).equals("23")) {
                        return out = "QUADRO ENSINO 2C";
                    } else if (Util.extrairStr(val).equals("24")) {
                        return out = "QUADRO ENSINO 2D";
                    }

                    return out = "-";
                }

                if (col == 3) {

                    if (Util.extrairStr(val).equals("1")) {
                        return out = "SIOPS 1";
                    } else if (Util.extrairStr(val).equals("2")) {
                        return out = "SIOPS 2";
                    } else if (Util.extrairStr(val).equals("3")) {
                        return out = "SIOPS 3";
                    } else if (Util.extrairStr(val).equals("4")) {
                        return out = "SIOPS 4";
                    } else if (Util.extrairStr(val).equals("5")) {
                        return out = "SIOPS 5";
                    } else if (Util.extrairStr(val).equals("6")) {
                        return out = "SIOPS 6";
                    }

                    return out = "-";
                }

                return val;
            }
        });
        preencherGrid();
    }

    /**
     * With the default clause this yields "NIVEL > 0 and (IS_ATIVO = 'S' or IS_ATIVO is null)";
     * with the menu box checked it yields "NIVEL > 0 ".
     */
    @Override
    protected String condicoesSqlGrid() {
        return "NIVEL > 0" + sqlCondExtra;
    }

    @Override
    protected void inserir() {
        // self names this screen inside the anonymous Callback, where this would mean the callback
        // itself.
        final CodigoAplicacao self = this;

        // A null key opens the form for a new row.
        final CodigoAplicacaoCad cad = new CodigoAplicacaoCad(acesso, null, id_orgao, id_exercicio, id_portaria, competencia, validarCodAplicacao);
        cad.setCallback(new Callback() {
            public void acao() {
                self.remove(cad);
                exibirGrid(true);
                preencherGrid();
            }
        });
        // The grid is hidden before the form is added. The callback reverses both steps and
        // reloads, so the new row shows up.
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    @Override
    protected void alterar() {
        final String[] chave = getChaveSelecao();

        // A null key means no row is selected, and the warning is shown instead of a form.
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            final CodigoAplicacao self = this;

            // Passing the selected key makes the form load that row.
            final CodigoAplicacaoCad cad = new CodigoAplicacaoCad(acesso, chave, id_orgao, id_exercicio, id_portaria, competencia, validarCodAplicacao);
            cad.setCallback(new Callback() {
                public void acao() {
                    self.remove(cad);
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
        return "CONTABIL_RECURSO";
    }

    @Override
    protected String[] getGridColunas() {
        String[] out = {"Recurso (sem os pontos)", "Descrição", "Quadro Ensino", "Quadro Saúde", "Siconfi"};
        return out;
    }

    @Override
    protected String getGridSql() {
        // Splits ID_RECURSO at positions 1-2, 3-5 and 6-9, so "011000000" shows as "01.100.0000".
        // The raw ID_RECURSO is selected last, after the five displayed columns.
        String sql = "SELECT SUBSTRING(ID_RECURSO FROM 1 FOR 2) || '.' || SUBSTRING(ID_RECURSO FROM 3 FOR 3) || '.' || SUBSTRING(ID_RECURSO FROM 6 FOR 4) AS COD_RECURSO,"
                + " NOME, QUADRO, QUADRO_SAUDE, FONTE_RECURSO_SICONFI, ID_RECURSO"
                + " FROM CONTABIL_RECURSO";
        return sql;

    }

    @Override
    protected String[] getGridColunasExtras() {
        return null;
    }

    @Override
    protected int[] getGridColunasTamanho() {
        // Widths follow the five grid columns in order.
        int[] out = {50, 300, 80, 70, 70};
        return out;
    }

    @Override
    protected String[] getFiltrarNomes() {
        String[] out = {"Recurso (sem os pontos)", "Descrição", "Quadro Ensino", "Quadro Saúde", "Desdobramento"};
        return out;
    }

    @Override
    protected String[] getFiltrarCampos() {
        // Filtering works on the database fields ID_RECURSO and NOME.
        String[] out = {"ID_RECURSO", "NOME"};
        return out;
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[0];
    }

    @Override
    protected String[] getOrdenarNomes() {
        // Sorting reuses the five filter labels, each paired by position with an entry of
        // getOrdenarCampos.
        return getFiltrarNomes();
    }

    @Override
    protected String[] getOrdenarCampos() {
        // The last entry orders descending by the four characters from position 6, under the label
        // Desdobramento.
        String[] out = {"ID_RECURSO", "NOME", "QUADRO", "QUADRO_SAUDE", "substring(ID_RECURSO from 6 for 4) DESC"};
        return out;
    }

    @Override
    protected String[] getChavePrimaria() {
        // ID_RECURSO is the key that getChaveSelecao returns, so chave[0] in remover holds that
        // value.
        String[] out = {"ID_RECURSO"};
        return out;
    }

    /**
     * chave[0] needs at least two characters, or substring throws before the try. Keys without '9'
     * in second place are always allowed.
     */
    @Override
    protected boolean remover(String[] chave) {

        // A second character of '9' marks a linked record. Deletion is refused while the row with
        // '0' plus the first character in place of the first two characters exists, e.g. key
        // "191000000" checks "011000000". A lookup error also refuses
        // deletion.
        if (chave[0].substring(1, 2).equals("9")) {

            try {
                String vinculado = "0" + chave[0].substring(0, 1) + chave[0].substring(2, chave[0].length());
                String sql = "SELECT * FROM CONTABIL_RECURSO WHERE ID_RECURSO = '" + vinculado + "'";
                ResultSet rs = acesso.createStatement().executeQuery(sql);

                // No linked row was found, so deletion may go ahead.
                if (!rs.next()) {
                    return true;
                }

                // The alert names the linked code formatted with the ##.###.#### mask.
                Util.mensagemAlerta("Recurso bloqueado, delete o recurso " + Util.quotarStr(Util.mascarar("##.###.####", vinculado)));
                return false;
            } catch (Exception e) {
                Util.erro("Falha ao pesquisar recurso", e);
            }
            return false;
        }

        return true;
    }

    @Override
    protected void aposRemover(String[] chave) {
    }

    @Override
    protected void aoFechar() {
        // Lets the caller react when the screen closes; a null callback is skipped.
        if (callback != null) {
            callback.acao();
        }
    }
}
