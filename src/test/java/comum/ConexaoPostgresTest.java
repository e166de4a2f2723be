/*
 * Opens a PostgreSQL connection with settings read through Principal.config, each with a local
 * default, then runs a trivial query on the shared static statement and disconnects.
 */
package comum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ConexaoPostgresTest {

    @Test
    public void conexaoPostgresExecutaComando() throws Exception {
        new ConexaoPostgres(Principal.config("PG_HOST", "localhost"), Principal.config("PG_PORT", "5432"),
                Principal.config("PG_DATABASE", "postgres"), Principal.config("PG_USER", "postgres"),
                Principal.config("PG_PASSWORD", "postgres"));
        // JDBC execute returns true when the statement yields a result set, as SELECT does.
        assertTrue(ConexaoPostgres.stmtP.execute("SELECT 1"));
        assertEquals(2, ConexaoPostgres.desconecta());
    }
}
