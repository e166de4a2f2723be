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

    private static final int ANO = Calendar.getInstance().get(Calendar.YEAR);
    private static Acesso acesso;
    private static Principal principal;
    /** Responde à pergunta "Somente os contratos sem saldo?". */
    private static Atendente atendente;

    @BeforeClass
    public static void inserir() throws Exception {
        acesso = Principal.conectar();
        principal = Principal.abrir(acesso);
        remover();
        String o = "'" + principal.id_orgao + "'";
        acesso.executarSQLbd("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (9903, " + o + ", 'GRAFICA TESTE')");
        String contrato = "INSERT INTO CONTABIL_CONTRATO (ID_CONTRATO, ID_ORGAO, ID_PARENTE, ID_FORNECEDOR, VALOR, DT_TERMINO) VALUES ";
        acesso.executarSQLbd(contrato + "('99030001', " + o + ", NULL, 9903, 1000, '" + ANO + "-12-31')");
        acesso.executarSQLbd(contrato + "('9903000101', " + o + ", '99030001', 9903, 200, '" + ANO + "-12-31')");
        acesso.executarSQLbd(contrato + "('99030002', " + o + ", NULL, 9903, 100, '" + ANO + "-06-30')");
        String empenho = "INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, TIPO_DESPESA, DATA, VALOR, ID_CONTRATO) VALUES ";
        acesso.executarSQLbd(empenho + "(99031, 931, 0, " + o + ", " + ANO + ", 'EMO', '" + ANO + "-02-01', 300, '99030001')");
        acesso.executarSQLbd(empenho + "(99032, 932, 0, " + o + ", " + ANO + ", 'EMO', '" + ANO + "-02-02', 150, '99030002')");
        acesso.executarSQLbd("INSERT INTO CONTABIL_PAGAMENTO (ID_PAGTO, ID_REGEMPENHO, DATA, VALOR, ANULACAO) VALUES (99031, 99031, '" + ANO + "-03-01', 100, 'N')");
        atendente = new Atendente();
    }

    @AfterClass
    public static void remover() throws Exception {
        if (atendente != null) {
            atendente.parar();
            principal.dispose();
        }
        acesso.executarSQLbd("DELETE FROM CONTABIL_PAGAMENTO WHERE ID_PAGTO = 99031");
        acesso.executarSQLbd("DELETE FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO IN (99031, 99032)");
        acesso.executarSQLbd("DELETE FROM CONTABIL_CONTRATO WHERE ID_CONTRATO STARTING WITH '9903'");
        acesso.executarSQLbd("DELETE FROM FORNECEDOR WHERE ID_FORNECEDOR = 9903");
    }

    @Test
    public void saldoDosContratosComSeusEmpenhos() throws Exception {
        atendente.respostas.add(JOptionPane.NO_OPTION);
        Atendente.clicarItem(principal, "Saldo de contratos");
        String linhas = Atendente.textosDoVisualizador();
        DecimalFormat f = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(new Locale("pt", "BR")));
        // 99030001: 1000 + 200 do aditivo - 300 empenhados; pago 100
        assertTrue(linhas, linhas.contains("99030001, " + f.format(1000) + ", " + f.format(200) + ", 01/02/" + ANO + ", 931/" + ANO + " EO, "
                + f.format(300) + ", " + f.format(100) + ", " + f.format(900) + ", " + f.format(1100)));
        // 99030002 empenhou mais que o valor: o saldo sai zero
        assertTrue(linhas, linhas.contains("99030002, " + f.format(100) + ", " + f.format(0) + ", 02/02/" + ANO + ", 932/" + ANO + " EO, "
                + f.format(150) + ", " + f.format(0) + ", " + f.format(0) + ", " + f.format(100)));
        assertTrue("aditivos não são linhas próprias", !linhas.contains("9903000101"));
    }

    /** Somente os sem saldo: fica só o contrato cujo empenho passou do valor (layout por fornecedor). */
    @Test
    public void somenteSemSaldoPorFornecedor() throws Exception {
        atendente.respostas.add(JOptionPane.YES_OPTION);
        Atendente.clicarItem(principal, "Saldo de contratos por fornecedor");
        String linhas = Atendente.textosDoVisualizador();
        assertTrue(linhas, linhas.contains("99030002, GRAFICA TESTE, "));
        assertTrue(linhas, !linhas.contains("99030001"));
    }
}
