/*
 * Seeds two suppliers, four contracts (one an addendum of another), five commitments and three
 * payments for the session's órgão, then runs the contract balance reports from the main window's
 * menu and checks the text the viewer shows. Atendente answers the report's yes/no question from a
 * queue that each test fills just before clicking, so the tests do not depend on their order. Rows
 * use ids starting with 9903 and are deleted before seeding and after the class.
 */
package comum.contrato;

import static org.junit.Assert.assertTrue;

import componente.Acesso;

import comum.Atendente;
import comum.Principal;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.JOptionPane;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** O saldo de contratos pelos itens de Relatórios de comum.Principal, que dão a SQL e o layout. */
public class RptSaldoContratoTest {

    /**
     * Current calendar year, used for the exercise and every date, so the expected dates are built
     * from it too.
     */
    private static final int ANO = Calendar.getInstance().get(Calendar.YEAR);
    private static Acesso acesso;
    private static Principal principal;
    /** Responde à pergunta "Somente os contratos sem saldo?". */
    private static Atendente atendente;

    @BeforeClass
    public static void inserir() throws Exception {
        acesso = Principal.conectar();
        principal = Principal.abrir(acesso);
        // Runs while atendente is still null, so only the deletes run, clearing leftovers of an
        // earlier run.
        remover();
        String o = "'" + principal.id_orgao + "'";
        acesso.executarSQLbd("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (9903, " + o + ", 'GRAFICA TESTE')");
        acesso.executarSQLbd("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (9904, " + o + ", 'EDITORA TESTE')");
        String contrato = "INSERT INTO CONTABIL_CONTRATO (ID_CONTRATO, ID_ORGAO, ID_PARENTE, ID_FORNECEDOR, VALOR, DT_TERMINO) VALUES ";
        acesso.executarSQLbd(contrato + "('99030001', " + o + ", NULL, 9903, 1000, '" + ANO + "-12-31')");
        // An addendum: ID_PARENTE points to 99030001, whose 1000 grows by these 200 in the
        // reports.
        acesso.executarSQLbd(contrato + "('9903000101', " + o + ", '99030001', 9903, 200, '" + ANO + "-12-31')");
        // Value 100 against 150 committed below; the report shows its balance as zero.
        acesso.executarSQLbd(contrato + "('99030002', " + o + ", NULL, 9903, 100, '" + ANO + "-06-30')");
        acesso.executarSQLbd(contrato + "('99030003', " + o + ", NULL, 9904, 5000, '" + ANO + "-12-31')");
        String empenho = "INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, TIPO_DESPESA, DATA, VALOR, ID_CONTRATO) VALUES ";
        acesso.executarSQLbd(empenho + "(99031, 931, 0, " + o + ", " + ANO + ", 'EMO', '" + ANO + "-02-01', 300, '99030001')");
        acesso.executarSQLbd(empenho + "(99032, 932, 0, " + o + ", " + ANO + ", 'EMO', '" + ANO + "-02-02', 150, '99030002')");
        acesso.executarSQLbd(empenho + "(99033, 933, 0, " + o + ", " + ANO + ", 'EMO', '" + ANO + "-02-03', 3000, '99030003')");
        // Second commitment of 99030003; the per-supplier layout shows the balance after it, 5000
        // - 3000 - 1000 = 1000.
        acesso.executarSQLbd(empenho + "(99034, 934, 0, " + o + ", " + ANO + ", 'EMO', '" + ANO + "-04-01', 1000, '99030003')");
        // 99030001 ends without balance only with its second commitment
        acesso.executarSQLbd(empenho + "(99035, 935, 0, " + o + ", " + ANO + ", 'EMO', '" + ANO + "-03-05', 900, '99030001')");
        String pagamento = "INSERT INTO CONTABIL_PAGAMENTO (ID_PAGTO, ID_REGEMPENHO, DATA, VALOR, ANULACAO) VALUES ";
        acesso.executarSQLbd(pagamento + "(99031, 99031, '" + ANO + "-03-01', 100, 'N')");
        // 2000 paid, 500 of it annulled
        acesso.executarSQLbd(pagamento + "(99032, 99033, '" + ANO + "-03-02', 2000, 'N')");
        // An annulment is a negative payment flagged S, so paid nets to 1500.
        acesso.executarSQLbd(pagamento + "(99033, 99033, '" + ANO + "-03-03', -500, 'S')");
        atendente = new Atendente();
    }

    @AfterClass
    public static void remover() throws Exception {
        if (atendente != null) {
            atendente.parar();
            principal.dispose();
        }
        acesso.executarSQLbd("DELETE FROM CONTABIL_PAGAMENTO WHERE ID_PAGTO IN (99031, 99032, 99033)");
        acesso.executarSQLbd("DELETE FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO IN (99031, 99032, 99033, 99034, 99035)");
        // STARTING WITH also takes the addendum's ten-digit id.
        acesso.executarSQLbd("DELETE FROM CONTABIL_CONTRATO WHERE ID_CONTRATO STARTING WITH '9903'");
        acesso.executarSQLbd("DELETE FROM FORNECEDOR WHERE ID_FORNECEDOR IN (9903, 9904)");
    }

    @Test
    public void saldoDosContratosComSeusEmpenhos() throws Exception {
        atendente.respostas.add(JOptionPane.NO_OPTION);
        Atendente.clicarItem(principal, "Saldo de contratos");
        String linhas = Atendente.textosDoVisualizador();
        // pt-BR symbols print 1000 as 1.000,00. The last two values of each row are contract plus
        // addenda less committed and less paid: 99030001 gives 1200 - 300 = 900 and 1200 - 100 =
        // 1100; 99030003 gives 5000 - 3000 = 2000 and 5000 - 1500 = 3500.
        DecimalFormat f = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(new Locale("pt", "BR")));
        // 99030001: 1000 + 200 do aditivo - 300 empenhados; pago 100
        assertTrue(linhas, linhas.contains("99030001, " + f.format(1000) + ", " + f.format(200) + ", 01/02/" + ANO + ", 931/" + ANO + " EO, "
                + f.format(300) + ", " + f.format(100) + ", " + f.format(900) + ", " + f.format(1100)));
        // 99030002 empenhou mais que o valor: o saldo sai zero
        assertTrue(linhas, linhas.contains("99030002, " + f.format(100) + ", " + f.format(0) + ", 02/02/" + ANO + ", 932/" + ANO + " EO, "
                + f.format(150) + ", " + f.format(0) + ", " + f.format(0) + ", " + f.format(100)));
        assertTrue("aditivos não são linhas próprias", !linhas.contains("9903000101"));
        // 99030003: the annulment takes 500 off the 2000 paid
        assertTrue(linhas, linhas.contains("99030003, " + f.format(5000) + ", " + f.format(0) + ", 03/02/" + ANO + ", 933/" + ANO + " EO, "
                + f.format(3000) + ", " + f.format(1500) + ", " + f.format(2000) + ", " + f.format(3500)));
    }

    /** Somente os sem saldo: ficam os contratos cujo último saldo é zero, com todos os seus empenhos (layout por fornecedor). */
    @Test
    public void somenteSemSaldoPorFornecedor() throws Exception {
        // YES keeps 99030001 and 99030002, whose last balances are 1200 - 1200 = 0 and the clamped
        // 0, and drops 99030003, which still has 1000.
        atendente.respostas.add(JOptionPane.YES_OPTION);
        Atendente.clicarItem(principal, "Saldo de contratos por fornecedor");
        String linhas = Atendente.textosDoVisualizador();
        assertTrue(linhas, linhas.contains("GRAFICA TESTE, 99030001, 31/12/" + ANO + ", 1.000,00, 200,00, 1.200,00, 100,00, 0,00, 1.100,00, 99030002, "));
        assertTrue(linhas, !linhas.contains("99030003"));
    }

    /** Por fornecedor: uma linha por contrato (empenhado e pago somados, o saldo do último empenho) e a soma do fornecedor. */
    @Test
    public void sinteticoAgrupaESomaPorFornecedor() throws Exception {
        atendente.respostas.add(JOptionPane.NO_OPTION);
        Atendente.clicarItem(principal, "Saldo de contratos por fornecedor");
        String linhas = Atendente.textosDoVisualizador();
        // GRAFICA's totals: 1000 + 100 = 1100, committed 1200 + 150 = 1350, and balance for
        // payment 1100 + 100 = 1200.
        assertTrue(linhas, linhas.contains("Saldo empenhado, Saldo pagamento, EDITORA TESTE, 99030003, 31/12/" + ANO + ", 5.000,00, 0,00, 4.000,00, 1.500,00, 1.000,00, 3.500,00, "
                + "Total do fornecedor, 5.000,00, 0,00, 4.000,00, 1.500,00, 1.000,00, 3.500,00, GRAFICA TESTE, "
                + "99030001, 31/12/" + ANO + ", 1.000,00, 200,00, 1.200,00, 100,00, 0,00, 1.100,00, 99030002, 30/06/" + ANO + ", 100,00, 0,00, 150,00, 0,00, 0,00, 100,00, "
                + "Total do fornecedor, 1.100,00, 200,00, 1.350,00, 100,00, 0,00, 1.200,00"));
    }
}
