/*
 * Turns a JDBC result into a detached table in memory: the Query constructor copies every row and
 * the upper-cased column labels, so the ResultSet can be closed right after (Acesso.newQuery
 * closes its statement at once). Callers then move with next() and read the current row by 1-based
 * index or by label in any letter case. The typed getters turn NULL into "", 0 or 0.0.
 */
package componente;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

public class EddyDataSource {

    /** A query result read whole into memory, walked with next(); columns count from 1. */
    public static class Query {

        /**
         * Labels are stored upper-cased so that valor(String) can match any letter case with a
         * single indexOf.
         */
        private final List<String> colunas = new ArrayList<String>();
        private final List<Object[]> linhas = new ArrayList<Object[]>();
        /**
         * The cursor starts before the first row; a getter called before next() fails on
         * linhas.get(-1).
         */
        private int atual = -1;

        Query(ResultSet rs) throws SQLException {
            ResultSetMetaData md = rs.getMetaData();
            int n = md.getColumnCount();
            for (int i = 1; i <= n; i++) {
                colunas.add(md.getColumnLabel(i).toUpperCase());
            }
            while (rs.next()) {
                Object[] linha = new Object[n];
                for (int i = 1; i <= n; i++) {
                    int tipo = md.getColumnType(i);
                    // Binary columns are read as byte[] and character LOBs as String, so each row
                    // holds plain values that stay readable after the ResultSet is closed.
                    if (tipo == Types.BLOB || tipo == Types.LONGVARBINARY || tipo == Types.BINARY || tipo == Types.VARBINARY) {
                        linha[i - 1] = rs.getBytes(i);
                    } else if (tipo == Types.CLOB || tipo == Types.LONGVARCHAR) {
                        linha[i - 1] = rs.getString(i);
                    } else {
                        linha[i - 1] = rs.getObject(i);
                    }
                }
                linhas.add(linha);
            }
        }

        public boolean next() {
            // The cursor stops at size(), so calling next() again after the end keeps returning
            // false. With 2 rows, atual goes -1, 0, 1, 2 and then stays at 2.
            if (atual < linhas.size()) {
                atual++;
            }
            return atual < linhas.size();
        }

        public int getRowCount() {
            return linhas.size();
        }

        public int getCurrentRowIndex() {
            return atual;
        }

        private Object valor(int coluna) {
            return linhas.get(atual)[coluna - 1];
        }

        private Object valor(String coluna) {
            // When two columns share a label, indexOf returns the first of them.
            int i = colunas.indexOf(coluna.toUpperCase());
            if (i < 0) {
                throw new IllegalArgumentException("Coluna inexistente: " + coluna);
            }
            return valor(i + 1);
        }

        /** A NULL column reads as "", as the callers compare and concatenate the text. */
        private static String texto(Object o) {
            if (o == null) {
                return "";
            }
            // A byte[] is decoded with the platform's default charset.
            return o instanceof byte[] ? new String((byte[]) o) : o.toString();
        }

        private static int inteiro(Object o) {
            if (o == null) {
                return 0;
            }
            // A decimal Number is truncated by intValue (3.9 gives 3); text that is not an integer
            // throws NumberFormatException.
            return o instanceof Number ? ((Number) o).intValue() : Integer.parseInt(o.toString().trim());
        }

        private static double real(Object o) {
            if (o == null) {
                return 0;
            }
            return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(o.toString().trim());
        }

        public String getString(int coluna) {
            return texto(valor(coluna));
        }

        public String getString(String coluna) {
            return texto(valor(coluna));
        }

        public int getInt(int coluna) {
            return inteiro(valor(coluna));
        }

        public int getInt(String coluna) {
            return inteiro(valor(coluna));
        }

        public double getDouble(int coluna) {
            return real(valor(coluna));
        }

        public double getDouble(String coluna) {
            return real(valor(coluna));
        }

        public java.util.Date getDate(String coluna) {
            // This is only a cast: NULL gives null, and a column holding anything other than a
            // Date throws ClassCastException.
            return (java.util.Date) valor(coluna);
        }

        public byte[] getBytes(int coluna) {
            Object o = valor(coluna);
            // CLOB text is turned back into bytes with the platform's default charset; NULL gives
            // null.
            return o instanceof String ? ((String) o).getBytes() : (byte[]) o;
        }
    }
}
