package comum.cadastro;

import componente.Acesso;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * The fixed expense of the fichas (VL_ORCADA) against their monthly forecast
 * (CONTABIL_PREVISAO_DESPESA). The órgão and exercício last checked are kept, so that
 * DlgDivergenciasPrevisaoDespesa can check them again after its corrections.
 */
public class FixacaoDespesaGeral {

    /**
     * Kept between calls; the no-argument verificarDivergencias reads them, so the three-argument
     * one must run first.
     */
    private static Acesso acesso;
    private static String id_orgao;
    private static int id_exercicio;

    /** Checks the fichas of this órgão and exercício (see verificarDivergencias()). */
    public static HashMap<Integer, Double> verificarDivergencias(Acesso acesso, String id_orgao, int id_exercicio) throws SQLException {
        FixacaoDespesaGeral.acesso = acesso;
        FixacaoDespesaGeral.id_orgao = id_orgao;
        FixacaoDespesaGeral.id_exercicio = id_exercicio;
        return verificarDivergencias();
    }

    /**
     * The fichas whose forecast total differs from their fixed value (either missing: 0), each
     * with that total, also handed to DlgDivergenciasPrevisaoDespesa.setFichasDivergentes.
     */
    public static HashMap<Integer, Double> verificarDivergencias() throws SQLException {
        HashMap<Integer, Double> divergentes = new HashMap<Integer, Double>();
        // The FULL JOIN also catches fichas with no forecast and forecasts with no ficha. Example:
        // VL_ORCADA 1000 with forecasts 400 and 500 gives (ficha, 900). A forecast of 300 with no
        // ficha compares against 0 and gives 300.
        PreparedStatement ps = acesso.getConexao().prepareStatement("SELECT COALESCE(F.ID_FICHA, P.ID_FICHA), COALESCE(SUM(P.VALOR), 0)"
                + " FROM CONTABIL_PREVISAO_DESPESA P FULL JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = P.ID_FICHA"
                + " AND F.ID_ORGAO = P.ID_ORGAO AND F.ID_EXERCICIO = P.ID_EXERCICIO"
                + " WHERE COALESCE(F.ID_ORGAO, P.ID_ORGAO) = ? AND COALESCE(F.ID_EXERCICIO, P.ID_EXERCICIO) = ?"
                + " GROUP BY COALESCE(F.ID_FICHA, P.ID_FICHA), F.VL_ORCADA HAVING COALESCE(SUM(P.VALOR), 0) <> COALESCE(F.VL_ORCADA, 0)");
        try {
            ps.setString(1, id_orgao);
            ps.setInt(2, id_exercicio);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                divergentes.put(rs.getInt(1), rs.getDouble(2));
            }
        } finally {
            ps.close();
        }
        // The dialog's list is replaced even when it is empty.
        DlgDivergenciasPrevisaoDespesa.setFichasDivergentes(divergentes);
        return divergentes;
    }
}
