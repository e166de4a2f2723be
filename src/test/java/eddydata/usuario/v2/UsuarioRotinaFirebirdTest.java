/*
 * Checks the USUARIO_ROTINA log kept by UsuarioRotinaFirebird's triggers. Each test recreates
 * TESTE_ROTINA with no log rows for it, installs the triggers, changes one row three times and
 * reads the logged ANTES and DEPOIS XML back as column maps through colunas. @After drops the
 * table and clears those rows again.
 */
package eddydata.usuario.v2;

import static org.junit.Assert.assertEquals;

import comum.Principal;
import componente.Acesso;
import eddydata.xml.Campo;
import eddydata.xml.ParserBasico;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class UsuarioRotinaFirebirdTest {

    private Acesso acesso;

    @Before
    public void criarTabela() throws Exception {
        acesso = Principal.conectar();
        // Lets a table left by an interrupted run be recreated, as CREATE TABLE fails on an
        // existing name.
        if (acesso.tabelaExiste("TESTE_ROTINA")) {
            acesso.executarSQLbd("DROP TABLE TESTE_ROTINA");
        }
        acesso.executarSQLbd("CREATE TABLE TESTE_ROTINA (ID INTEGER NOT NULL PRIMARY KEY, NOME VARCHAR(30),"
                + " VALOR NUMERIC(18,2), DATA DATE)");
        // Stale log rows for this target would break the exact count of 3 asserted later.
        acesso.executarSQLbd("DELETE FROM USUARIO_ROTINA WHERE ALVO = 'TESTE_ROTINA'");
    }

    @After
    public void apagarTabela() throws Exception {
        acesso.executarSQLbd("DROP TABLE TESTE_ROTINA");
        acesso.executarSQLbd("DELETE FROM USUARIO_ROTINA WHERE ALVO = 'TESTE_ROTINA'");
        acesso.desconectar();
    }

    @Test
    public void registraALinhaAlteradaAteSerRemovida() throws Exception {
        UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "TESTE_ROTINA");
        // a second call, as the steps make after a column change, replaces the trigger
        UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "TESTE_ROTINA");
        // The ampersand and angle brackets must be escaped in the logged XML and come back decoded
        // as the same text.
        acesso.executarSQLbd("INSERT INTO TESTE_ROTINA (ID, NOME, VALOR, DATA) VALUES (1, 'A & B <C>', 10.5, '2024-01-31')");
        acesso.executarSQLbd("UPDATE TESTE_ROTINA SET NOME = 'D', DATA = NULL WHERE ID = 1");
        acesso.executarSQLbd("DELETE FROM TESTE_ROTINA WHERE ID = 1");

        Vector<Object[]> linhas = acesso.getVector("SELECT OPERACAO, ANTES, DEPOIS FROM USUARIO_ROTINA"
                + " WHERE ALVO = 'TESTE_ROTINA' ORDER BY ID_ROTINA");
        assertEquals(3, linhas.size());
        // Sorted by ID_ROTINA, OPERACAO reads 0, 1, 2 for the insert, update and delete in that
        // order.
        assertEquals(0, ((Number) linhas.get(0)[0]).intValue());
        assertEquals(1, ((Number) linhas.get(1)[0]).intValue());
        assertEquals(2, ((Number) linhas.get(2)[0]).intValue());
        Map<String, String> inserida = colunas(linhas.get(0)[2]);
        assertEquals("A & B <C>", inserida.get("NOME"));
        // 10.5 stored in NUMERIC(18,2) is logged with its two decimals, as 10.50.
        assertEquals("10.50", inserida.get("VALOR"));
        assertEquals("2024-01-31", inserida.get("DATA"));
        // The update's before-image must be the row exactly as the insert logged it.
        assertEquals(colunas(linhas.get(0)[2]), colunas(linhas.get(1)[1]));
        // a null column is left out of the row
        Map<String, String> excluida = colunas(linhas.get(2)[1]);
        assertEquals("D", excluida.get("NOME"));
        assertEquals(false, excluida.containsKey("DATA"));

        UsuarioRotinaFirebird.removerTriggers(acesso, "TESTE_ROTINA");
        // A second removal must not throw; after it the insert of ID 2 adds no log row, so the
        // count stays 3.
        UsuarioRotinaFirebird.removerTriggers(acesso, "TESTE_ROTINA");
        acesso.executarSQLbd("INSERT INTO TESTE_ROTINA (ID) VALUES (2)");
        assertEquals(3, acesso.nItens("USUARIO_ROTINA", "ALVO = 'TESTE_ROTINA'"));
    }

    /**
     * Maps each child of the first parsed element, column name to text; a repeated name keeps its
     * last value.
     */
    private static Map<String, String> colunas(Object xml) throws Exception {
        Map<String, String> m = new HashMap<String, String>();
        for (Campo c : ParserBasico.lerXml((String) xml)[0].getFilhos()) {
            m.put(c.getNomeCampo(), c.getConteudo());
        }
        return m;
    }
}
