/*
 * Checks two RRM reports against one requisition fixture. Class setup connects, opens the main
 * window and inserts a destination, a material, a movement and its item, all with id 9131. The
 * movement uses the window's organ and the current year. Each test clicks a report menu item
 * through Atendente and searches the text taken from the viewer for one expected line. remover
 * disposes the window and deletes the rows, items before movements.
 */
package comum.rrm;

import static org.junit.Assert.assertTrue;

import componente.Acesso;

import comum.Atendente;
import comum.Principal;

import java.util.Calendar;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** RRM e RRM listagem pelos itens de Relatórios, com a SQL do exercício. */
public class RptRRMTest {

    private static final int ANO = Calendar.getInstance().get(Calendar.YEAR);
    private static Acesso acesso;
    private static Principal principal;

    @BeforeClass
    public static void inserir() throws Exception {
        acesso = Principal.conectar();
        principal = Principal.abrir(acesso);
        // Deletes leftover 9131 rows so the inserts below do not collide.
        remover();
        acesso.executarSQLbd("INSERT INTO ESTOQUE_DESTINO (ID_DESTINO, NOME) VALUES (9131, 'ESCOLA TESTE')");
        acesso.executarSQLbd("INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, NOME, UNIDADE) VALUES ('9131002', 'PAPEL A4', 'RESMA')");
        // Status 'P' is the value the listing prints as ENTR. PARCIAL.
        acesso.executarSQLbd("INSERT INTO RRM_MOVIMENTO (ID_MOVIMENTO, ID_ORGAO, ID_EXERCICIO, DATA, DOCUMENTO, REQUERENTE, ID_DESTINO, SITUACAO)"
                + " VALUES (9131, '" + principal.id_orgao + "', " + ANO + ", '" + ANO + "-04-05', 'DOC-9131', 'JOSE REQUERENTE', 9131, 'P')");
        acesso.executarSQLbd("INSERT INTO RRM_MOVIMENTO_ITEM (ID_ITEM, ID_MOVIMENTO, ID_MATERIAL, QUANTIDADE) VALUES (9131, 9131, '9131002', 10)");
    }

    @AfterClass
    public static void remover() throws Exception {
        // principal is null when setup failed before opening it.
        if (principal != null) {
            principal.dispose();
        }
        acesso.executarSQLbd("DELETE FROM RRM_MOVIMENTO_ITEM WHERE ID_ITEM = 9131");
        acesso.executarSQLbd("DELETE FROM RRM_MOVIMENTO WHERE ID_MOVIMENTO = 9131");
        acesso.executarSQLbd("DELETE FROM ESTOQUE_MATERIAL WHERE ID_MATERIAL = '9131002'");
        acesso.executarSQLbd("DELETE FROM ESTOQUE_DESTINO WHERE ID_DESTINO = 9131");
    }

    @Test
    public void itensDasRequisicoes() throws Exception {
        Atendente.clicarItem(principal, "RRM");
        String linhas = Atendente.textosDoVisualizador();
        // The whole report text is the failure message.
        assertTrue(linhas, linhas.contains("Exercício " + ANO));
        // Detail line: date, document, requester, destination id and name, material code printed
        // as 913.1002, name, unit and quantity 10,00.
        assertTrue(linhas, linhas.contains("05/04/" + ANO + ", DOC-9131, JOSE REQUERENTE, 9131 - ESCOLA TESTE, 913.1002, PAPEL A4, RESMA, 10,00"));
    }

    /** One line per requisition, its status in words. */
    @Test
    public void listagemComASituacao() throws Exception {
        Atendente.clicarItem(principal, "RRM listagem");
        String linhas = Atendente.textosDoVisualizador();
        assertTrue(linhas, linhas.contains("05/04/" + ANO + ", DOC-9131, JOSE REQUERENTE, 9131 - ESCOLA TESTE, ENTR. PARCIAL"));
    }
}
