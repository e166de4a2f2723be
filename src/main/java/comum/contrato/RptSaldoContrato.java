/*
 * Builds the header parameters and row data for a contract balance report, one report row per row
 * of a caller-supplied SQL query. The constructor stores the query, organ id, title and layout
 * path. parametrosRelatorio fills the header from CONTABIL_ORGAO. obterFonteDados walks the query
 * rows, keeping running commitment and payment balances per contract, and wraps them in a Jasper
 * map data source. The layout path also decides which columns are read and where the date comes
 * from. Rows of one contract must arrive together, because any change in ID_CONTRATO restarts the
 * balances.
 */
package comum.contrato;

import componente.Acesso;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoRelatorio;

import java.awt.Toolkit;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;

public class RptSaldoContrato extends ModeloAbstratoRelatorio {

    private Acesso acesso;
    private String sql;
    private String titulo;
    private String idOrgao;
    private String nomeUsuario;
    private String caminho;
    /**
     * Only passed on to the layout as the "apenasNegativo" parameter; the row data is built the
     * same way either way.
     */
    private boolean apenasNegativo;

    public RptSaldoContrato(Acesso acesso, String sql, String titulo, String idOrgao, String usuario, String caminho, boolean apenasNegativo) {
        super(0, caminho);
        this.acesso = acesso;
        this.sql = sql;
        this.titulo = titulo;
        this.idOrgao = idOrgao;
        this.nomeUsuario = usuario;
        // Kept because obterFonteDados compares it with layout paths to choose the date source and
        // the fornecedor column.
        this.caminho = caminho;
        this.apenasNegativo = apenasNegativo;
    }

    protected void parametrosRelatorio(Map parametros) {
        // This local query shadows the sql field, which stays reserved for the report rows.
        String sql;
        try {

            String orgao = null;
            String setor = null;
            String estado = null;

            sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(idOrgao);
            ResultSet rs = acesso.getConexao().createStatement().executeQuery(sql);
            // Only the first organ row is read; its statement is closed at the end through
            // rs.getStatement().
            rs.next();
            orgao = rs.getString(1);
            estado = rs.getString(4);
            byte[] brasao_bytes = rs.getBytes(2);
            ImageIcon brasao = new ImageIcon();
            // Without a stored crest, the logo parameter is the image of an empty ImageIcon.
            if (brasao_bytes != null) {
                brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
            }
            // The header stamp is the user name, " - " and today's date as formatted by
            // Util.parseSqlToBrDate.
            String usuarioData = nomeUsuario + " - ";
            usuarioData += Util.parseSqlToBrDate(new Date());
            parametros.put("usuarioData", usuarioData);
            parametros.put("orgao", orgao);
            parametros.put("logo", brasao.getImage());
            // setor is never assigned here, so the layout always receives null for it.
            parametros.put("setor", setor);
            parametros.put("estado", estado);
            parametros.put("titulo", "Saldo de contrato - " + titulo);
            parametros.put("apenasNegativo", apenasNegativo);

            rs.getStatement().close();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    @Override
    protected JRDataSource obterFonteDados() {

        final ArrayList<HashMap> lst = new ArrayList<HashMap>();
        try {
            // Runs on a fresh connection from novaTransacao, which is closed in the finally block
            // whether the loop succeeds or throws.
            final Connection c = acesso.novaTransacao();
            try {
                ResultSet rs = c.createStatement().executeQuery(sql);
                Double saldoEmpenhado = null, saldoPagamento = null;
                String idContrato = null;

                while (rs.next()) {

                    // A new contract id resets both balances to null, so the next row starts them
                    // again from the contract value.
                    if (idContrato == null || !idContrato.equals(rs.getString("ID_CONTRATO"))) {
                        idContrato = rs.getString("ID_CONTRATO");
                        saldoEmpenhado = null;
                        saldoPagamento = null;
                    }

                    HashMap fields = new HashMap();
                    fields.put("numContrato", idContrato);
                    double valorContrato = rs.getDouble("VL_CONTRATO");
                    fields.put("valorContrato", valorContrato);
                    double valorAditamento = rs.getDouble("VL_ADITAMENTO");
                    fields.put("valorAditamento", valorAditamento);
                    // The SaldoContrato.jasper layout takes the row's DATA column; every other
                    // layout gets the latest contract end date from getData, which runs one query
                    // per row.
                    fields.put("dtEmpenhado", caminho.equals("/rpt/SaldoContrato.jasper") ? rs.getDate("DATA") : getData(idContrato));
                    if (caminho.equals("/rpt/SaldoContratoSinteticoFornecedor.jasper")) {
                        fields.put("fornecedor", rs.getString("FORNECEDOR"));
                    }
                    // The empenho number is followed by a space and a two-letter code from
                    // getHistorico; null or unknown types leave just the trailing space.
                    fields.put("numEmpenho", rs.getString("NUM_EMPENHO") + " " + getHistorico(rs.getString("TIPO_DESPESA")));
                    double valorEmpenho = rs.getDouble("VL_EMPENHO");
                    fields.put("valorEmpenho", valorEmpenho);
                    double valorPago = rs.getDouble("VL_PAGO");
                    fields.put("valorPago", valorPago);
                    // Example: contract 1000, aditamento 200 and a first empenho of 300 give 900;
                    // a second row with empenho 400 gives 500. Payments follow the same pattern
                    // using VL_PAGO.
                    if (saldoEmpenhado == null) {
                        saldoEmpenhado = valorContrato + valorAditamento - valorEmpenho;
                        saldoPagamento = valorContrato + valorAditamento - valorPago;
                    } else {
                        saldoEmpenhado -= valorEmpenho;
                        saldoPagamento -= valorPago;
                    }
                    // Half a cent is added before Util.truncarValor keeps two decimals, and the
                    // result becomes the running balance for later rows; saldoPagamento does not
                    // go through this step.
                    saldoEmpenhado = Util.truncarValor(saldoEmpenhado + 0.005, 2);
                    // Negative balances are shown as 0, but the running value keeps its sign, so
                    // later rows keep subtracting from the negative amount.
                    fields.put("saldoEmpenhado", saldoEmpenhado < 0 ? 0 : saldoEmpenhado); //saldo restante
                    fields.put("saldoPagamento", saldoPagamento < 0 ? 0 : saldoPagamento); //saldo restante
                    lst.add(fields);
                }
                // The layouts keep or drop a whole contract by its balance after its last row.
                HashMap saldoContrato = new HashMap();
                for (HashMap fields : lst) {
                    saldoContrato.put(fields.get("numContrato"), fields.get("saldoEmpenhado"));
                }
                for (HashMap fields : lst) {
                    fields.put("saldoContrato", saldoContrato.get(fields.get("numContrato")));
                }

            } finally {
                c.close();
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

        // Each HashMap becomes one report row, and its keys are read as field names.
        JRDataSource ds = new JRMapCollectionDataSource((java.util.List) lst);
        return ds;
    }

    /**
     * Maps a TIPO_DESPESA code to the short suffix shown after the empenho number, for example
     * "EMO" to "EO" and "SEE" to "SE"; null or any other code gives an empty string.
     */
    private String getHistorico(String tipo) {
        if (tipo == null) {
            return "";
        }
        if (tipo.equals("EMO")) {
            return "EO";
        }
        if (tipo.equals("EME")) {
            return "EE";
        }
        if (tipo.equals("EMR")) {
            return "ER";
        }
        if (tipo.equals("SER")) {
            return "SR";
        }
        if (tipo.equals("SEE")) {
            return "SE";
        }
        if (tipo.equals("SEO")) {
            return "SO";
        }

        return "";
    }

    /**
     * Returns the latest DT_TERMINO among this organ's contracts whose id starts with idContrato
     * as returned by Util.desmascarar with the "####/####" mask. The match uses LIKE with a
     * trailing wildcard.
     */
    private Date getData(String idContrato) {
        String sql = " SELECT MAX(C.DT_TERMINO) \n"
                + "FROM CONTABIL_CONTRATO C\n"
                + "WHERE C.ID_CONTRATO LIKE '" + Util.desmascarar("####/####", idContrato) + "%'\n"
                + "AND C.ID_ORGAO = " + Util.quotarStr(idOrgao);
        Vector v = acesso.getMatrizPura(sql);
        // An aggregate without GROUP BY yields one row even with no matches, and its null value is
        // passed to Util.extrairDate; the empty check covers a result with no rows at all.
        if (v.isEmpty()) {
            return null;
        }
        return Util.extrairDate(((Object[]) v.get(0))[0]);
    }
}
