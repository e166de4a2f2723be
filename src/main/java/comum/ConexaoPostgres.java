package comum;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

public class ConexaoPostgres {

    private static String host;
    private static String porta;
    private static String nome_bd;
    private static String usuario;
    private static String senha;
    public static Connection conP;
    public static Connection conP1;
    public static Statement stmtP;

    /**
     * The constructor writes the static fields through this, so every instance shares one set of
     * connection settings, and the last one created wins. It connects right away and ignores the
     * result code.
     */
    public ConexaoPostgres(String host, String porta, String nome_bd, String usuario, String senha) {
        this.host = host;
        this.porta = porta;
        this.nome_bd = nome_bd;
        this.usuario = usuario;
        this.senha = senha;
        conecta();
    }
    public static String campos = "";

    /**
     * Returns 1 on success and 0 on any failure; the exception is printed to standard error. It opens two
     * separate connections to the same database, plus a statement on the first one. If the fields
     * are still unset, the URL contains "null".
     */
    public static int conecta() {
        try {
            Class.forName("org.postgresql.Driver").newInstance();
            String url = "jdbc:postgresql://" + host + ":" + porta + "/" + nome_bd;
            conP = DriverManager.getConnection(url, usuario, senha);
            stmtP = conP.createStatement();
            conP1 = DriverManager.getConnection(url, usuario, senha);
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns 2 on success and 3 on failure. A failure while closing stops the remaining closes.
     */
    public static int desconecta() {
        try {
            stmtP.close();
            conP.close();
            conP1.close();
            return 2;
        } catch (Exception e) {
            return 3;
        }
    }
}
