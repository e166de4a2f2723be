/*
 * Runs two Patrimônio reports from the menu of an opened Principal against four assets of one test
 * group and reads the viewer text through Atendente. inserir clears leftovers and inserts the
 * group, its plan account, stock group, material and assets. It then sets an Atendente callback
 * that fills each DlgData with the next queued date and schedules a click on F6 - Ok. Tests queue
 * dates and JOptionPane answers before clicking a menu item. remover stops the callback, closes
 * Principal and deletes in the reverse of insert order.
 */
package patrimonio.relatorio;

import static org.junit.Assert.assertTrue;

import componente.Acesso;
import componente.EddyFormattedTextField;

import comum.Atendente;
import comum.DlgData;
import comum.Principal;

import java.util.Calendar;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.swing.JOptionPane;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Baixas por variação e grupos de bens pelos itens de Patrimônio, com as datas pedidas no DlgData. */
public class RelatoriosPatrimonioTest {

    /**
     * Taken once at class load, so every date and exercise below follows the current calendar
     * year.
     */
    private static final int ANO = Calendar.getInstance().get(Calendar.YEAR);
    private static Acesso acesso;
    private static Principal principal;
    private static Atendente atendente;
    /** The dates typed in each DlgData that shows up, in order. */
    private static final ConcurrentLinkedQueue<String> datas = new ConcurrentLinkedQueue<String>();

    @BeforeClass
    public static void inserir() throws Exception {
        acesso = Principal.conectar();
        principal = Principal.abrir(acesso);
        // Runs before any insert to clear rows an interrupted run left; atendente is still null
        // then, so only the deletes run.
        remover();
        // The organ id wrapped in quotes, ready to splice into the SQL text.
        String o = "'" + principal.id_orgao + "'";
        acesso.executarSQLbd("INSERT INTO PATRIMONIO_GRUPO_SYRIRIA (ID_GRUPO_SYRIRIA, NOME, ID_PLANO) VALUES (9131, 'VEICULOS TESTE', '123110103')");
        acesso.executarSQLbd("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, ID_EXERCICIO) VALUES (99131, '123110103', 'VEICULOS', " + ANO + ")");
        acesso.executarSQLbd("INSERT INTO ESTOQUE_GRUPO (ID_GRUPO, ID_REAL, NOME, ID_SUBGRUPO) VALUES (9131, 9131, 'GRUPO VEICULOS', 9131)");
        acesso.executarSQLbd("INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, ID_GRUPO, NOME, UNIDADE) VALUES ('9131001', 9131, 'AUTOMOVEL', 'UN')");
        bem(99131, 91311, o, (ANO - 1) + "-05-01", 50000, 40000, "A", null);
        bem(99132, 91312, o, ANO + "-02-01", 30000, 28000, "A", null);
        bem(99133, 91313, o, (ANO - 1) + "-03-01", 20000, 15000, "B", ANO + "-03-10");
        // written off before the exercise: not in its Valor anterior
        bem(99134, 91314, o, (ANO - 2) + "-05-01", 1000, 500, "B", (ANO - 1) + "-08-15");
        atendente = new Atendente();
        atendente.janela = w -> {
            // A DlgData that appears when no date is queued is left alone.
            if (w instanceof DlgData && !datas.isEmpty()) {
                Atendente.achar((DlgData) w, EddyFormattedTextField.class).setText(datas.poll());
                Atendente.clicarDepois((DlgData) w, "F6 - Ok");
            }
        };
    }

    /**
     * Builds the insert text. A null baixa becomes the SQL NULL literal, otherwise a quoted date,
     * and the doubles print as e.g. 50000.0.
     */
    private static void bem(int id, int placa, String orgao, String cadastro, double valor, double atual, String ativo, String baixa) throws Exception {
        acesso.executarSQLbd("INSERT INTO PATRIMONIO_TOMBAMENTO (ID_TOMBAMENTO, PLACA, ID_ORGAO, ID_MATERIAL, DT_CADASTRO, VALOR, VALOR_ATUAL, ATIVO, DT_BAIXA) VALUES ("
                + id + ", " + placa + ", " + orgao + ", '9131001', '" + cadastro + "', " + valor + ", " + atual + ", '" + ativo + "', " + (baixa == null ? "NULL" : "'" + baixa + "'") + ")");
    }

    @AfterClass
    public static void remover() throws Exception {
        if (atendente != null) {
            atendente.parar();
            principal.dispose();
        }
        acesso.executarSQLbd("DELETE FROM PATRIMONIO_TOMBAMENTO WHERE ID_TOMBAMENTO BETWEEN 99131 AND 99134");
        acesso.executarSQLbd("DELETE FROM ESTOQUE_MATERIAL WHERE ID_MATERIAL = '9131001'");
        acesso.executarSQLbd("DELETE FROM ESTOQUE_GRUPO WHERE ID_GRUPO = 9131");
        acesso.executarSQLbd("DELETE FROM CONTABIL_PLANO_CONTA WHERE ID_REGPLANO = 99131");
        acesso.executarSQLbd("DELETE FROM PATRIMONIO_GRUPO_SYRIRIA WHERE ID_GRUPO_SYRIRIA = 9131");
    }

    /** The assets written off in the period the two DlgData hand back, with the account of their group. */
    @Test
    public void baixasDoPeriodo() throws Exception {
        datas.add("01/03/" + ANO);
        datas.add("31/03/" + ANO);
        Atendente.clicarItem(principal, "Baixas por variação");
        String linhas = Atendente.textosDoVisualizador();
        assertTrue(linhas, linhas.contains("01/03/" + ANO + " a 31/03/" + ANO));
        // Only 99133 was written off inside March; its line shows the material, the group's plan
        // account and its current value of 15.000,00.
        assertTrue(linhas, linhas.contains(ANO + "-03-10, 91313, AUTOMOVEL, 123110103, VEICULOS, 15.000,00"));
    }

    /** Per group at the date: the written-off assets come off the totals; the depreciation layout adds the value carried from before the exercise (without the assets written off before it). */
    @Test
    public void gruposDeBensSemEComDepreciacao() throws Exception {
        String grupo = "9131, 1.2.3.1.1.01.03, VEICULOS TESTE, 2, ";
        // The NO_OPTION run expects the plain layout and the YES_OPTION run the one with the extra
        // leading amount, each with its own queued date.
        for (int resposta : new int[]{JOptionPane.NO_OPTION, JOptionPane.YES_OPTION}) {
            datas.add("30/06/" + ANO);
            atendente.respostas.add(resposta);
            Atendente.clicarItem(principal, "Grupos de bens");
            String linhas = Atendente.textosDoVisualizador();
            assertTrue(linhas, linhas.contains("Posição em 30/06/" + ANO));
            // 2 active assets. 80.000,00 is 50.000 + 30.000 of original value, 68.000,00 is 40.000
            // + 28.000 of current value, and 12.000,00 is their difference, with 99133 and 99134
            // left out as written off by 30/06. The 55.000,00 of the YES run matches 40.000 +
            // 15.000, the current values of the two assets registered before the exercise.
            assertTrue(linhas, linhas.contains(grupo + (resposta == JOptionPane.YES_OPTION ? "55.000,00, " : "") + "80.000,00, 12.000,00, 68.000,00"));
        }
    }
}
