package componente;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.Vector;

/**
 * Access to one database: a main connection in auto-commit, new transactions on demand, and the
 * query helpers the screens use. A failed statement leaves its text in getUltimaMensagem().
 */
public class Acesso implements Cloneable {

    private String driver;
    private String host;
    private String caminho;
    private String porta;
    private String usuario;
    private String senha;
    private String encoding;
    private String sgbd;
    private Connection conexao;
    private String ultimaMensagem = "";

    /** Opens the main connection; false, with the reason in getUltimaMensagem(), when it fails. */
    public boolean conectar(String driver, String host, String caminho, String porta, String usuario,
            String senha, String encoding, String sgbd) {
        this.driver = driver;
        this.host = host;
        this.caminho = caminho;
        this.porta = porta;
        this.usuario = usuario;
        this.senha = senha;
        this.encoding = encoding;
        this.sgbd = sgbd;
        try {
            // Any earlier conexao is replaced by the new one.
            conexao = abrirConexao();
            return true;
        } catch (SQLException e) {
            ultimaMensagem = e.getMessage();
            return false;
        } catch (ClassNotFoundException e) {
            ultimaMensagem = e.getMessage();
            return false;
        }
    }

    /**
     * Class.forName loads and registers the JDBC driver before DriverManager looks for it.
     * Example: host "h", porta "3050", caminho "c" gives "jdbc:" + sgbd + "://h:3050/c". A null or
     * empty porta leaves out the ":3050" part.
     */
    private Connection abrirConexao() throws SQLException, ClassNotFoundException {
        Class.forName(driver);
        String endereco = porta == null || porta.isEmpty() ? host : host + ":" + porta;
        Properties p = new Properties();
        // Properties rejects null values, so usuario, senha and encoding must not be null.
        p.setProperty("user", usuario);
        p.setProperty("password", senha);
        p.setProperty("encoding", encoding);
        return DriverManager.getConnection("jdbc:" + sgbd + "://" + endereco + "/" + caminho, p);
    }

    public void desconectar() {
        try {
            if (conexao != null) {
                conexao.close();
            }
        } catch (SQLException e) {
            ultimaMensagem = e.getMessage();
        }
        // Cleared even when close fails, so every later use of the main connection meets null
        // until conectar runs again.
        conexao = null;
    }

    /** A copy with the same settings and a connection of its own. */
    @Override
    public Acesso clone() {
        try {
            Acesso a = (Acesso) super.clone();
            // super.clone copies the conexao reference; clearing it keeps the copy from ever
            // sharing or closing this object's main connection.
            a.conexao = null;
            // When this fails, the copy is still returned, with a null connection and the reason
            // in its own getUltimaMensagem().
            a.conectar(driver, host, caminho, porta, usuario, senha, encoding, sgbd);
            return a;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new connection with auto-commit off; the caller commits and closes it. */
    public Connection novaTransacao() {
        try {
            Connection c = abrirConexao();
            // With auto-commit off, nothing done on c is kept until the caller commits.
            c.setAutoCommit(false);
            return c;
        } catch (Exception e) {
            // Every failure, a missing driver class included, becomes an IllegalStateException
            // carrying the same message.
            throw falha(e);
        }
    }

    /**
     * Returns rather than throws, so callers write "throw falha(e)" and the branch visibly ends.
     */
    private RuntimeException falha(Exception e) {
        ultimaMensagem = e.getMessage();
        return new IllegalStateException(ultimaMensagem, e);
    }

    public Connection getConexao() {
        return conexao;
    }

    public String getHost() {
        return host;
    }

    public String getPorta() {
        return porta;
    }

    public String getCaminho() {
        return caminho;
    }

    public String getUsuario() {
        return usuario;
    }

    public String getUltimaMensagem() {
        return ultimaMensagem;
    }

    public Statement createStatement() throws SQLException {
        return conexao.createStatement();
    }

    public PreparedStatement prepareStatement(String sql) {
        try {
            return conexao.prepareStatement(sql);
        } catch (SQLException e) {
            throw falha(e);
        }
    }

    /**
     * The open result of sql on the main connection; the caller closes its statement. Holdable, so
     * it stays readable while other statements run in auto-commit (forms read its columns later).
     */
    public ResultSet getQuery(String sql) {
        try {
            // The Statement stays open because closing it would close the ResultSet; the caller
            // reaches it through rs.getStatement().
            return conexao.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY,
                    ResultSet.HOLD_CURSORS_OVER_COMMIT).executeQuery(sql);
        } catch (SQLException e) {
            throw falha(e);
        }
    }

    /**
     * The rows are copied into memory and the statement is closed even on failure, so the Query no
     * longer needs the connection.
     */
    public EddyDataSource.Query newQuery(String sql) {
        ResultSet rs = getQuery(sql);
        try {
            return new EddyDataSource.Query(rs);
        } catch (SQLException e) {
            throw falha(e);
        } finally {
            fechar(rs);
        }
    }

    private static void fechar(ResultSet rs) {
        try {
            // Closing the statement also closes rs.
            rs.getStatement().close();
        } catch (SQLException e) {
            // the rows are already read
        }
    }

    /** Every row of rs as an Object[], then its statement is closed. */
    public Vector<Object[]> getMatrizPura(ResultSet rs) {
        Vector<Object[]> v = new Vector<Object[]>();
        try {
            int n = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                Object[] linha = new Object[n];
                for (int i = 0; i < n; i++) {
                    linha[i] = rs.getObject(i + 1);
                }
                v.add(linha);
            }
            return v;
        } catch (SQLException e) {
            throw falha(e);
        } finally {
            fechar(rs);
        }
    }

    public Vector<Object[]> getMatrizPura(String sql) {
        return getMatrizPura(getQuery(sql));
    }

    public Vector<Object[]> getVector(String sql) {
        return getMatrizPura(sql);
    }

    /** Rows of tabela, filtered by where (a condition without WHERE) when given. */
    public int nItens(String tabela, String where) {
        // tabela and where go into the SQL text as they are, so any literal in where must already
        // be quoted (Util.quotarStr).
        String sql = "SELECT COUNT(*) FROM " + tabela;
        if (where != null && !where.trim().isEmpty()) {
            sql += " WHERE " + where;
        }
        // COUNT(*) returns exactly one row even for an empty table. Reading it through Number
        // accepts whatever numeric type the driver returns.
        return ((Number) getMatrizPura(sql).get(0)[0]).intValue();
    }

    private boolean existe(String sql, String... valores) throws SQLException {
        PreparedStatement ps = conexao.prepareStatement(sql);
        try {
            for (int i = 0; i < valores.length; i++) {
                // Firebird stores unquoted names in upper case, padded with spaces, hence the TRIM
                // in the queries. A name created quoted in lower case is not found.
                ps.setString(i + 1, valores[i].toUpperCase());
            }
            return ps.executeQuery().next();
        } finally {
            ps.close();
        }
    }

    public boolean tabelaExiste(String tabela) throws SQLException {
        return existe("SELECT 1 FROM RDB$RELATIONS WHERE TRIM(RDB$RELATION_NAME) = ?", tabela);
    }

    public boolean campoExiste(String tabela, String campo) throws SQLException {
        return existe("SELECT 1 FROM RDB$RELATION_FIELDS WHERE TRIM(RDB$RELATION_NAME) = ? AND TRIM(RDB$FIELD_NAME) = ?",
                tabela, campo);
    }

    private static Object primeiroValor(Connection c, String sql) throws SQLException {
        Statement st = c.createStatement();
        try {
            ResultSet rs = st.executeQuery(sql);
            // Only the first row is read; closing st in finally also closes rs.
            return rs.next() ? rs.getObject(1) : null;
        } finally {
            st.close();
        }
    }

    /** First column of the first row on transaction c; null without a row. */
    public Integer getPrimeiroValorInt(Connection c, String sql) throws SQLException {
        Object o = primeiroValor(c, sql);
        // null for no row or a NULL value; a non-numeric value throws ClassCastException.
        return o == null ? null : ((Number) o).intValue();
    }

    public double getPrimeiroValorDbl(Connection c, String sql) {
        try {
            Object o = primeiroValor(c, sql);
            // 0 for no row or NULL. Unlike the Int and Str variants, a failure is thrown as
            // IllegalStateException.
            return o == null ? 0 : ((Number) o).doubleValue();
        } catch (SQLException e) {
            throw falha(e);
        }
    }

    public String getPrimeiroValorStr(Connection c, String sql) throws SQLException {
        Object o = primeiroValor(c, sql);
        return o == null ? null : o.toString();
    }

    /** Runs sql in auto-commit; false, with the reason in getUltimaMensagem(), when it fails. */
    public boolean executarSQL(String sql) {
        try {
            executarSQLbd(sql);
            return true;
        } catch (SQLException e) {
            ultimaMensagem = e.getMessage();
            return false;
        }
    }

    public boolean executarSQLDireto(String sql) {
        return executarSQL(sql);
    }

    /**
     * Throws instead of reporting; Util.executarSQLbdLote relies on this to stop at the first
     * failing statement.
     */
    public void executarSQLbd(String sql) throws SQLException {
        Statement st = conexao.createStatement();
        try {
            st.execute(sql);
        } finally {
            st.close();
        }
    }

    /** Rows changed by sql on the caller's transaction, which it commits; 0 when it fails. */
    public int executarUpdate(Connection transacao, String sql) {
        try {
            Statement st = transacao.createStatement();
            try {
                // The transaction is neither committed nor rolled back here.
                return st.executeUpdate(sql);
            } finally {
                st.close();
            }
        } catch (SQLException e) {
            ultimaMensagem = e.getMessage();
            // A failure returns 0, the same as matching no rows; only getUltimaMensagem() tells
            // the two apart.
            return 0;
        }
    }

    /** The next key of campo in tabela: its highest value (among the rows of where) plus one. */
    public int gerarChave(String tabela, String campo, String where) {
        String sql = "SELECT MAX(" + campo + ") FROM " + tabela;
        if (where != null && !where.trim().isEmpty()) {
            sql += " WHERE " + where;
        }
        // MAX over no rows still returns one row holding NULL, which gives key 1. A highest value
        // of 41 gives 42.
        Object max = getMatrizPura(sql).get(0)[0];
        return max == null ? 1 : ((Number) max).intValue() + 1;
    }

    /** The next value of the named generator, drawn on c. */
    public static int generatorFirebird(Connection c, String generator) {
        try {
            // GEN_ID(g, 1) advances the generator and returns the new value. RDB$DATABASE has
            // exactly one row. The increment is not undone if c rolls back.
            return ((Number) primeiroValor(c, "SELECT GEN_ID(" + generator + ", 1) FROM RDB$DATABASE")).intValue();
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public static int generator(Connection c, String generator) {
        return generatorFirebird(c, generator);
    }
}
