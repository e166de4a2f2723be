/*
 * Integration tests of Acesso against the database that Principal.conectar opens. The class
 * creates TESTE_ACESSO once before all tests, then drops it and disconnects after them, so every
 * test shares one connection and one table. Only chavesEConsultas writes a row, and no other test
 * depends on it.
 */
package componente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import comum.Principal;
import java.sql.Connection;
import java.util.Vector;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class AcessoTest {

    private static Acesso acesso;

    @BeforeClass
    public static void criarTabela() throws Exception {
        acesso = Principal.conectar();
        // RECREATE replaces a table left over from an earlier run; FOTO is a binary blob for the
        // byte check below.
        acesso.executarSQLbd("RECREATE TABLE TESTE_ACESSO (ID INTEGER NOT NULL PRIMARY KEY, NOME VARCHAR(20), FOTO BLOB SUB_TYPE 0)");
    }

    @AfterClass
    public static void removerTabela() throws Exception {
        acesso.executarSQLbd("DROP TABLE TESTE_ACESSO");
        acesso.desconectar();
    }

    @Test
    public void catalogoDizOQueExiste() throws Exception {
        // Lower-case names still match, so the lookups do not depend on letter case.
        assertTrue(acesso.tabelaExiste("teste_acesso"));
        assertFalse(acesso.tabelaExiste("TESTE_INEXISTENTE"));
        assertTrue(acesso.campoExiste("TESTE_ACESSO", "nome"));
        assertFalse(acesso.campoExiste("TESTE_ACESSO", "IDADE"));
    }

    @Test
    public void chavesEConsultas() throws Exception {
        int chave = acesso.gerarChave("TESTE_ACESSO", "ID", "");
        assertTrue(acesso.executarSQL("INSERT INTO TESTE_ACESSO (ID, NOME, FOTO) VALUES (" + chave + ", 'UM', x'CAFE')"));
        // After the insert the next key is chave + 1, and with a filter that matches no row the
        // key starts at 1.
        assertEquals(chave + 1, acesso.gerarChave("TESTE_ACESSO", "ID", ""));
        assertEquals(1, acesso.gerarChave("TESTE_ACESSO", "ID", "NOME = 'OUTRO'"));
        assertEquals(1, acesso.nItens("TESTE_ACESSO", "NOME = 'UM'"));

        Vector<Object[]> v = acesso.getMatrizPura("SELECT ID, NOME FROM TESTE_ACESSO WHERE ID = " + chave);
        assertEquals(1, v.size());
        assertEquals("UM", v.get(0)[1]);

        EddyDataSource.Query q = acesso.newQuery("SELECT ID, NOME AS APELIDO, FOTO FROM TESTE_ACESSO WHERE ID = " + chave);
        assertEquals(1, q.getRowCount());
        assertTrue(q.next());
        // Row indexes start at 0, while getBytes(3) counts columns from 1 as JDBC does; the alias
        // is found in lower case too.
        assertEquals(0, q.getCurrentRowIndex());
        assertEquals(chave, q.getInt("ID"));
        assertEquals("UM", q.getString("apelido"));
        // x'CAFE' is a hex literal, so the first stored byte is 0xCA.
        assertEquals((byte) 0xCA, q.getBytes(3)[0]);
        assertFalse(q.next());

        Connection c = acesso.novaTransacao();
        assertEquals(1, acesso.executarUpdate(c, "UPDATE TESTE_ACESSO SET NOME = 'DOIS' WHERE ID = " + chave));
        // The update ran on its own connection from novaTransacao and is rolled back, so the
        // shared connection still reads UM; a query with no rows gives null rather than 0.
        c.rollback();
        c.close();
        assertEquals("UM", acesso.getPrimeiroValorStr(acesso.getConexao(), "SELECT NOME FROM TESTE_ACESSO WHERE ID = " + chave));
        assertNull(acesso.getPrimeiroValorInt(acesso.getConexao(), "SELECT ID FROM TESTE_ACESSO WHERE ID < 0"));
    }

    @Test
    public void falhaDeixaMensagem() {
        // Failures are reported by return value rather than by exception: false here and 0 from
        // executarUpdate, with the database message kept for getUltimaMensagem.
        assertFalse(acesso.executarSQL("INSERT INTO TESTE_INEXISTENTE VALUES (1)"));
        assertTrue(acesso.getUltimaMensagem().contains("TESTE_INEXISTENTE"));
        assertEquals(0, acesso.executarUpdate(acesso.getConexao(), "UPDATE TESTE_INEXISTENTE SET X = 1"));
    }

    @Test
    public void generatorAvanca() throws Exception {
        acesso.executarSQLbd("RECREATE SEQUENCE GEN_TESTE_ACESSO");
        int primeiro = Acesso.generatorFirebird(acesso.getConexao(), "GEN_TESTE_ACESSO");
        // Each of the two calls advances the sequence by one, whichever method is used.
        assertEquals(primeiro + 1, Acesso.generator(acesso.getConexao(), "GEN_TESTE_ACESSO"));
        acesso.executarSQLbd("DROP SEQUENCE GEN_TESTE_ACESSO");
    }

    @Test
    public void cloneTemConexaoPropria() throws Exception {
        Acesso copia = acesso.clone();
        copia.desconectar();
        // Disconnecting the clone leaves the original usable, which shows that the clone opened a
        // connection of its own.
        assertTrue(acesso.tabelaExiste("TESTE_ACESSO"));
    }
}
