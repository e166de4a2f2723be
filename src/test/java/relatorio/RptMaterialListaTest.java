/*
 * Renders RptMaterialLista for one test stock holding two materials of one group, each with
 * minimum and maximum levels, and checks the viewer text. inserir clears leftovers before
 * inserting; remover deletes the stock, materials and group.
 */
package relatorio;

import static org.junit.Assert.assertTrue;

import componente.Acesso;

import comum.Atendente;
import comum.Principal;

import java.util.Calendar;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class RptMaterialListaTest {

    private static Acesso acesso;

    @BeforeClass
    public static void inserir() throws Exception {
        acesso = Principal.conectar();
        // Clears rows left by an interrupted run before the inserts reuse their ids.
        remover();
        acesso.executarSQLbd("INSERT INTO ESTOQUE (ID_ESTOQUE, NOME) VALUES (903, 'ESTOQUE RELATORIO')");
        acesso.executarSQLbd("INSERT INTO ESTOQUE_GRUPO (ID_GRUPO, ID_REAL, NOME) VALUES (903, 903, 'GRUPO RELATORIO')");
        acesso.executarSQLbd("INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, ID_GRUPO, NOME, UNIDADE, INATIVO) VALUES ('9030001', 903, 'PAPEL SULFITE', 'CX', 'N')");
        acesso.executarSQLbd("INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, ID_GRUPO, NOME, UNIDADE, INATIVO) VALUES ('9030002', 903, 'CLIPS', 'UN', 'N')");
        acesso.executarSQLbd("INSERT INTO ESTOQUE_SALDO (ID_ESTOQUE, ID_MATERIAL, ESTOQUE_MINIMO, ESTOQUE_MAXIMO) VALUES (903, '9030001', 5, 50)");
        acesso.executarSQLbd("INSERT INTO ESTOQUE_SALDO (ID_ESTOQUE, ID_MATERIAL, ESTOQUE_MINIMO, ESTOQUE_MAXIMO) VALUES (903, '9030002', 1, 20)");
    }

    @AfterClass
    public static void remover() throws Exception {
        acesso.executarSQLbd("DELETE FROM ESTOQUE WHERE ID_ESTOQUE = 903");
        acesso.executarSQLbd("DELETE FROM ESTOQUE_MATERIAL WHERE ID_GRUPO = 903");
        acesso.executarSQLbd("DELETE FROM ESTOQUE_GRUPO WHERE ID_GRUPO = 903");
    }

    @Test
    public void listaDosMateriaisDoEstoqueNoVisualizador() throws Exception {
        String orgao = acesso.getMatrizPura("SELECT FIRST 1 ID_ORGAO FROM CONTABIL_ORGAO ORDER BY ID_ORGAO").get(0)[0].toString();
        // Stock 903 and the current year are passed with the first organ by id; exibirRelatorio
        // fills the viewer read below.
        new RptMaterialLista(acesso, true, orgao, Calendar.getInstance().get(Calendar.YEAR), 903, "", "TESTE", false).exibirRelatorio();

        // The minimum and maximum columns come from ESTOQUE_SALDO: 1,00 and 20,00 for CLIPS, 5,00
        // and 50,00 for PAPEL SULFITE.
        String linhas = Atendente.textosDoVisualizador();
        // ordenados pelo nome, com o código mascarado
        assertTrue(linhas, linhas.contains("903.0002, CLIPS, UN, 1,00, 20,00, 903.0001, PAPEL SULFITE, CX, 5,00, 50,00"));
    }
}
