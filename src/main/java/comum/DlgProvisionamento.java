/*
 * Prints the reservation report: the constructor keeps the órgão, exercício and reservation key,
 * and setVisible(true) hands the work to the report base through emitir(true). The two overrides
 * supply that base with the header parameters (parametrosRelatorio) and the report lines
 * (obterFonteDados), and both read the database through consultar. A failing query shows its error
 * and yields no rows, so the report comes out empty rather than aborting. The id_registro "0"
 * switches both the title and the row filter from a single reservation to every active,
 * uncancelled one.
 */
package comum;

import componente.Acesso;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoRelatorio;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * "Imprimir reserva de dotação" of ReservaDotacao and ReservaDotacao_FaseIV: the reservation
 * id_registro (ID_RESERVA of CONTABIL_RESERVA), or with "0" every active, uncancelled reservation
 * of the órgão and exercício, printed through the report base (/rpt/ReservaDotacao.jasper). The
 * callers show it with setVisible(true), which opens the report in the viewer.
 */
public class DlgProvisionamento extends ModeloAbstratoRelatorio {

    private final Acesso acesso;
    private final String id_orgao;
    private final int id_exercicio;
    /**
     * "0" selects every active reservation; any other value must be a reservation number, because
     * obterFonteDados parses it with Integer.valueOf.
     */
    private final String id_registro;

    public DlgProvisionamento(Acesso acesso, String id_orgao, int id_exercicio, String id_registro) {
        super(0, "/rpt/ReservaDotacao.jasper");
        this.acesso = acesso;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.id_registro = id_registro;
    }

    /** true fills the report and shows it in the viewer; false does nothing. */
    public void setVisible(boolean visivel) {
        if (visivel) {
            try {
                emitir(true);
            } catch (JRException e) {
                // The report error is shown to the user and not rethrown, so the calling screen
                // carries on.
                Util.erro("Falha ao emitir a reserva de dotação.", e);
            }
        }
    }

    @Override
    protected void parametrosRelatorio(Map parametros) {
        List<Object[]> nome = consultar("SELECT NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO = ?", id_orgao);
        // An órgão with no CONTABIL_ORGAO row prints with an empty name.
        parametros.put("orgao", nome.isEmpty() ? "" : Util.extrairStr(nome.get(0)[0]));
        // With id_registro "12" and exercício 2024 the title is "Reserva 12 do exercício 2024";
        // with "0" it is "Reservas ativas do exercício 2024".
        parametros.put("titulo", "0".equals(id_registro) ? "Reservas ativas do exercício " + id_exercicio
                : "Reserva " + id_registro + " do exercício " + id_exercicio);
    }

    @Override
    protected JRDataSource obterFonteDados() {
        boolean todas = "0".equals(id_registro);
        List<Reserva> lista = new ArrayList<Reserva>();
        // The filter and the parameter array are chosen by the same flag, so the query has two
        // placeholders for "0" and three otherwise. A non-numeric id_registro makes
        // Integer.valueOf throw NumberFormatException before any query runs.
        for (Object[] l : consultar("SELECT ID_RESERVA, ID_FICHA, DATA, VALOR, VALOR_MES, ID_PROCESSO, OBSERVACAO FROM CONTABIL_RESERVA"
                + " WHERE ID_ORGAO = ? AND ID_EXERCICIO = ?" + (todas ? " AND ATIVO = 'S' AND DT_CANCELAMENTO IS NULL" : " AND ID_RESERVA = ?")
                + " ORDER BY ID_RESERVA", todas ? new Object[]{id_orgao, id_exercicio} : new Object[]{id_orgao, id_exercicio, Integer.valueOf(id_registro)})) {
            Reserva r = new Reserva();
            // Casting to Number accepts whichever numeric type the driver returns for the column.
            // Only the reservation id is read without a null check.
            r.reserva = ((Number) l[0]).intValue();
            r.ficha = l[1] == null ? null : ((Number) l[1]).intValue();
            r.data = Util.parseSqlToBrDate(l[2]);
            r.valor = l[3] == null ? null : ((Number) l[3]).doubleValue();
            r.valorMes = l[4] == null ? null : ((Number) l[4]).doubleValue();
            r.processo = Util.extrairStr(l[5]);
            r.observacao = Util.extrairStr(l[6]);
            lista.add(r);
        }
        // The bean data source reads each line through the getters of Reserva, so the report's
        // field names must match reserva, ficha, data, valor, valorMes, processo and observacao.
        return new JRBeanCollectionDataSource(lista);
    }

    /** Rows of sql with its ? filled with valores; none when the query fails (the error is shown). */
    private List<Object[]> consultar(String sql, Object... valores) {
        try {
            PreparedStatement ps = acesso.getConexao().prepareStatement(sql);
            try {
                for (int i = 0; i < valores.length; i++) {
                    ps.setObject(i + 1, valores[i]);
                }
                ResultSet rs = ps.executeQuery();
                // getMatrizPura reads the result set here, before the finally block closes the
                // statement.
                return acesso.getMatrizPura(rs);
            } finally {
                ps.close();
            }
        } catch (SQLException e) {
            Util.erro("Falha ao obter as reservas.", e);
            // Callers cannot tell a failed query from one that matched nothing; both give an empty
            // list.
            return new ArrayList<Object[]>();
        }
    }

    /** One reservation: a line of the report. */
    public static class Reserva {

        /**
         * The fields have no setters; obterFonteDados, in the enclosing class, assigns them
         * directly.
         */
        private Integer reserva;
        private Integer ficha;
        private String data;
        private Double valor;
        private Double valorMes;
        private String processo;
        private String observacao;

        public Integer getReserva() {
            return reserva;
        }

        public Integer getFicha() {
            return ficha;
        }

        public String getData() {
            return data;
        }

        public Double getValor() {
            return valor;
        }

        public Double getValorMes() {
            return valorMes;
        }

        public String getProcesso() {
            return processo;
        }

        public String getObservacao() {
            return observacao;
        }
    }
}
