package comum.basedados;

import componente.Acesso;
import java.sql.SQLException;

/** The grants that the update steps refresh after creating a table, view or procedure. */
public class Atualizacoes2 {

    /**
     * The quoted name keeps its case and slashes as an identifier in the GRANT statements.
     */
    private static final String[] USUARIOS = {"PUBLIC", "\"EDDYDATA_2007//6966\""};

    /**
     * Gives each user table and view the grants of the rest (every privilege, with grant option,
     * to PUBLIC and EDDYDATA_2007//6966) and each procedure EXECUTE to PUBLIC. Only the objects
     * still without them are granted, so the many calls of a run stay cheap.
     */
    static void atualizarPermissoes(Acesso acesso) throws SQLException {
        for (String usuario : USUARIOS) {
            // RDB$USER holds the name without the delimiting quotes, so the lookup uses the bare
            // form.
            String nome = usuario.replace("\"", "");
            // A table or view counts as done once the user holds SELECT on it; the other
            // privileges are not checked. The names are trimmed because RDB$RELATION_NAME is
            // space-padded.
            for (Object[] o : acesso.getVector("select trim(R.RDB$RELATION_NAME) from RDB$RELATIONS R"
                    + " where coalesce(R.RDB$SYSTEM_FLAG, 0) = 0 and not exists (select 1 from RDB$USER_PRIVILEGES P"
                    + " where P.RDB$RELATION_NAME = R.RDB$RELATION_NAME and P.RDB$USER = '" + nome + "'"
                    + " and P.RDB$PRIVILEGE = 'S')")) {
                acesso.executarSQLbd("GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON " + o[0] + " TO "
                        + usuario + " WITH GRANT OPTION");
            }
        }
        // Procedures go to PUBLIC only; 'X' is the EXECUTE privilege.
        for (Object[] o : acesso.getVector("select trim(R.RDB$PROCEDURE_NAME) from RDB$PROCEDURES R"
                + " where coalesce(R.RDB$SYSTEM_FLAG, 0) = 0 and not exists (select 1 from RDB$USER_PRIVILEGES P"
                + " where P.RDB$RELATION_NAME = R.RDB$PROCEDURE_NAME and P.RDB$USER = 'PUBLIC'"
                + " and P.RDB$PRIVILEGE = 'X')")) {
            acesso.executarSQLbd("GRANT EXECUTE ON PROCEDURE " + o[0] + " TO PUBLIC WITH GRANT OPTION");
        }
    }
}
