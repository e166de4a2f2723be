package comum.basedados;

import componente.Acesso;
import componente.Util;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Atualizacoes4 {


    Atualizacao[] atualizacoes;

    static void atualizarPermissoes(Acesso acesso) throws SQLException {
        Atualizacoes2.atualizarPermissoes(acesso);
    }



    /**
     * Sums payments made under one agreement for one agency, restricted to expense codes whose two
     * characters from position 5 are 41, 42 or 43. Any failure is rethrown unchecked, so callers
     * get no SQLException.
     */
    private double totalConvenio(Connection transacao, String id_convenio, String id_orgao, int id_exercicio, int mes_) {
        double total = 0;
        try {
            String sql =
                    "SELECT SUM(P.VALOR)\n" +
                    "FROM CONTABIL_PAGAMENTO P\n" +
                    "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n" +
                    "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
                    "where E.ID_CONVENIO = " + Util.quotarStr(id_convenio) + "\n" +
                    "and P.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                    "and p.ID_EXERCICIO <= " + id_exercicio + "\n" +
                    "and extract(month from p.DATA) <= " + mes_ + "\n" +
                    "and SUBSTRING(D.ID_DESPESA FROM 5 FOR 2) IN ('41', '42', '43') ";
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            // SUM over no matching rows yields a single SQL NULL row, and getDouble reads NULL as
            // 0, so an empty match returns 0.
            qry.next();
            total = qry.getDouble(1);
            qry.getStatement().close();

            return total;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }



    /**
     * Balance for one agreement: current-year revenue up to mes_receita, plus all revenue from
     * earlier years, minus payments on expense code 93.
     */
    private double totalReceita(Connection transacao, String id_convenio, String id_orgao, int mes_receita, int id_exercicio) {
        double total = 0;
        try {

            String sql =
                    "SELECT SUM(R.VALOR)\n" +
                            "FROM CONTABIL_LANCTO_RECEITA R\n" +
                            "where R.ID_CONVENIO = " + Util.quotarStr(id_convenio) + "\n" +
                            "and R.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                            "and EXTRACT(MONTH FROM R.DATA) <= " + mes_receita + "\n" +
                            "and R.ID_EXERCICIO = " + id_exercicio;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            total = qry.getDouble(1);
            qry.getStatement().close();

            // Earlier years are summed whole, with no month limit, unlike the current-year query
            // above.
            int ano_anterior = id_exercicio - 1;
            sql =
                    "SELECT SUM(R.VALOR)\n" +
                            "FROM CONTABIL_LANCTO_RECEITA R\n" +
                            "where R.ID_CONVENIO = " + Util.quotarStr(id_convenio) + "\n" +
                            "and R.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                            "and R.ID_EXERCICIO <= " + ano_anterior;

            qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            total += qry.getDouble(1);
            qry.getStatement().close();


            sql =
                    "SELECT SUM(P.VALOR)\n" +
                            "FROM CONTABIL_PAGAMENTO P\n" +
                            "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n" +
                            "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
                            "where E.ID_CONVENIO = " + Util.quotarStr(id_convenio) + "\n" +
                            "and P.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                            "and p.ID_EXERCICIO <= " + id_exercicio + "\n" +
                            "and extract(month from p.DATA) <= " + mes_receita + "\n" +
                            "and SUBSTRING(D.ID_DESPESA FROM 5 FOR 2) IN ('93') ";

            qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            // Code 93 payments are subtracted; for example, revenue 1000 and code 93 payments 200
            // give 800.
            total += qry.getDouble(1) * -1;
            qry.getStatement().close();

            return total;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


}
