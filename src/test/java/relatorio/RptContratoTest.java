/*
 * Checks the contract document and the contract rescission report against three contracts of one
 * test supplier and modality. The first contract has a readjustment, a reversal, a paid empenho,
 * an open RCMS and an OF. inserir picks the first organ by id, clears leftovers and inserts the
 * rows; remover deletes them in reverse insert order. The document test drives
 * DlgContratoDocumento directly with a January period, while the rescission test opens a Principal
 * and goes through its menu item.
 */
package relatorio;

import static comum.Atendente.clicar;
import static comum.Atendente.clicarItem;
import static comum.Atendente.textosDoVisualizador;
import static comum.Atendente.todos;
import static org.junit.Assert.assertTrue;

import componente.Acesso;
import componente.EddyFormattedTextField;

import comum.Principal;
import comum.licitacao.DlgContratoDocumento;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Locale;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** O documento e a rescisão de contratos, preenchidos com as linhas inseridas aqui. */
public class RptContratoTest {

    private static final int ANO = Calendar.getInstance().get(Calendar.YEAR);
    private static Acesso acesso;
    private static String orgao;

    @BeforeClass
    public static void inserir() throws Exception {
        acesso = Principal.conectar();
        // The lowest ID_ORGAO in CONTABIL_ORGAO; every organ-keyed row below uses it.
        orgao = acesso.getMatrizPura("SELECT FIRST 1 ID_ORGAO FROM CONTABIL_ORGAO ORDER BY ID_ORGAO").get(0)[0].toString();
        // Runs after orgao is known and before any insert, clearing rows an interrupted run left.
        remover();
        String o = "'" + orgao + "'";
        acesso.executarSQLbd("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (9902, " + o + ", 'CONSTRUTORA TESTE')");
        acesso.executarSQLbd("INSERT INTO LICITACAO_MODALIDADE (ID_MODALIDADE, NOME) VALUES (9902, 'CONCORRENCIA TESTE')");
        acesso.executarSQLbd("INSERT INTO CONTABIL_CONTRATO_PRAZO (ID_PRAZO, ID_ORGAO, DESCRICAO) VALUES (9902, " + o + ", '12 MESES')");
        // Shared column list; each insert below appends one VALUES tuple to it.
        String contrato = "INSERT INTO CONTABIL_CONTRATO (ID_CONTRATO, ID_ORGAO, ID_PROCESSO, ID_MODALIDADE, ID_LICITACAO, ID_CONTRATACAO,"
                + " ID_FORNECEDOR, OBJETO, VALOR, DT_INICIO, DT_VIGENCIA, DT_TERMINO, ID_PRAZO, DT_RESCISAO, MOTIVO_RESCISAO, DT_ASSINATURA) VALUES ";
        acesso.executarSQLbd(contrato + "('99020001', " + o + ", '12/" + ANO + "', 9902, '3/" + ANO + "', 3, 9902, 'PAVIMENTACAO', 1000,"
                + " '" + ANO + "-01-10', '" + ANO + "-12-31', '" + ANO + "-12-31', 9902, NULL, NULL, '" + ANO + "-01-05')");
        // Signed in February of the previous year, so it falls outside the January period of the
        // document test, and rescinded on 20 May of the current year.
        acesso.executarSQLbd(contrato + "('99020002', " + o + ", '13/" + ANO + "', 9902, '4/" + ANO + "', 3, 9902, 'DRENAGEM', 800,"
                + " '" + (ANO - 1) + "-03-01', '" + ANO + "-12-31', '" + ANO + "-12-31', 9902, '" + ANO + "-05-20', 'INADIMPLENCIA DA CONTRATADA', '" + (ANO - 1) + "-02-20')");
        // sem prazo, vigência e término, e sem licitação: essas colunas vêm NULL; assinado em janeiro, começa em fevereiro
        acesso.executarSQLbd(contrato + "('99020003', " + o + ", '14/" + ANO + "', 9902, NULL, 3, 9902, 'ILUMINACAO', 500,"
                + " '" + ANO + "-02-01', NULL, NULL, NULL, '" + ANO + "-06-01', 'A PEDIDO', '" + ANO + "-01-15')");
        // saldo do 99020001: 1000 + 50 de reajuste - 25 de estorno - 100 de requisição aberta - 300 empenhados - 100 de OF
        acesso.executarSQLbd("INSERT INTO CONTABIL_CONTRATO_REAJUSTE (ID_REAJUSTE, ID_CONTRATO, ID_ORGAO, VL_REAJUSTE, DT_REAJUSTE) VALUES (99021, '99020001', " + o + ", 50, '" + ANO + "-02-01')");
        acesso.executarSQLbd("INSERT INTO CONTABIL_CONTRATO_ESTORNO (ID_ESTORNO, ID_CONTRATO, ID_ORGAO, VL_ESTORNO, DT_ESTORNO) VALUES (99021, '99020001', " + o + ", 25, '" + ANO + "-02-02')");
        acesso.executarSQLbd("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, TIPO_DESPESA, DATA, VALOR, ID_CONTRATO)"
                + " VALUES (99021, 99021, 0, " + o + ", " + ANO + ", 'EMO', '" + ANO + "-02-10', 300, '99020001')");
        // 200 of the 300 empenhados are liquidated and 100 paid.
        acesso.executarSQLbd("INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, VALOR) VALUES (99021, 99021, 200)");
        acesso.executarSQLbd("INSERT INTO CONTABIL_PAGAMENTO (ID_PAGTO, ID_REGEMPENHO, DATA, VALOR, ANULACAO) VALUES (99021, 99021, '" + ANO + "-03-01', 100, 'N')");
        acesso.executarSQLbd("INSERT INTO RCMS (ID_RCMS, ID_EXERCICIO, ID_ORGAO, DATA, ID_CONTRATO, EXCLUIDA, BAIXA) VALUES (99021, " + ANO + ", " + o + ", '" + ANO + "-03-05', '99020001', 'N', 'N')");
        acesso.executarSQLbd("INSERT INTO RCMS_FORNECE_ITEM (ID_REGRCMS, ID_EXERCICIO, ID_ORGAO, ID_RCMS, ID_FORNECEDOR, VALOR, VENCEDOR) VALUES (99021, " + ANO + ", " + o + ", 99021, 9902, 100, 'S')");
        acesso.executarSQLbd("INSERT INTO COMPRA (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, ID_FORNECEDOR, ID_CONTRATO, EXCLUIDA) VALUES (99021, " + ANO + ", " + o + ", 9902, '99020001', 'N')");
        acesso.executarSQLbd("INSERT INTO COMPRA_ITEM (ID_ITEMCOMPRA, ID_COMPRA, ID_ORGAO, ID_EXERCICIO, QUANTIDADE, VL_UNITARIO) VALUES (99021, 99021, " + o + ", " + ANO + ", 2, 50)");
    }

    @AfterClass
    public static void remover() throws Exception {
        acesso.executarSQLbd("DELETE FROM COMPRA_ITEM WHERE ID_ITEMCOMPRA = 99021");
        acesso.executarSQLbd("DELETE FROM COMPRA WHERE ID_COMPRA = 99021");
        acesso.executarSQLbd("DELETE FROM RCMS_FORNECE_ITEM WHERE ID_REGRCMS = 99021");
        acesso.executarSQLbd("DELETE FROM RCMS WHERE ID_RCMS = 99021");
        acesso.executarSQLbd("DELETE FROM CONTABIL_PAGAMENTO WHERE ID_PAGTO = 99021");
        acesso.executarSQLbd("DELETE FROM CONTABIL_LIQUIDACAO WHERE ID_LIQUIDACAO = 99021");
        acesso.executarSQLbd("DELETE FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO = 99021");
        acesso.executarSQLbd("DELETE FROM CONTABIL_CONTRATO_ESTORNO WHERE ID_ESTORNO = 99021");
        acesso.executarSQLbd("DELETE FROM CONTABIL_CONTRATO_REAJUSTE WHERE ID_REAJUSTE = 99021");
        // STARTING WITH '9902' removes all three contracts, 99020001 to 99020003, in one
        // statement.
        acesso.executarSQLbd("DELETE FROM CONTABIL_CONTRATO WHERE ID_CONTRATO STARTING WITH '9902'");
        acesso.executarSQLbd("DELETE FROM CONTABIL_CONTRATO_PRAZO WHERE ID_PRAZO = 9902");
        acesso.executarSQLbd("DELETE FROM LICITACAO_MODALIDADE WHERE ID_MODALIDADE = 9902");
        acesso.executarSQLbd("DELETE FROM FORNECEDOR WHERE ID_FORNECEDOR = 9902");
    }

    @Test
    public void documentoDosContratosAssinadosNoPeriodo() throws Exception {
        DlgContratoDocumento dlg = new DlgContratoDocumento(acesso, "Emissão de Contratos", orgao, "TESTE", "");
        // The first two formatted fields found in the content pane are taken as the start and end
        // of the period.
        List<EddyFormattedTextField> datas = todos(dlg.getContentPane(), EddyFormattedTextField.class);
        datas.get(0).setText("01/01/" + ANO);
        datas.get(1).setText("31/01/" + ANO);
        // Contracts signed from 1 to 31 January qualify: 99020001 on the 5th and 99020003 on the
        // 15th.
        clicar(dlg.getContentPane(), "F7 - Visualizar");

        String linhas = textosDoVisualizador();
        // Fixed to pt-BR so the expected amounts use dot grouping and comma decimals whatever the
        // JVM locale, e.g. 1025 becomes 1.025,00.
        DecimalFormat f = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(new Locale("pt", "BR")));
        // 1025 is the value 1000 plus the 50 readjustment less the 25 reversal; 525 is the saldo
        // traced in inserir; 200 matches the liquidated amount.
        assertTrue(linhas, linhas.contains("OBJETO : PAVIMENTACAO, CONCORRENCIA TESTE, CONSTRUTORA TESTE, OBRAS, 12 MESES, 10/01/" + ANO
                + ", 31/12/" + ANO + ", 31/12/" + ANO + ", " + f.format(1025) + ", " + f.format(525) + ", " + f.format(100) + ", " + f.format(200)));
        // The NULL prazo, vigência and término print as empty fields around the start date,
        // followed by the value 500.
        assertTrue(linhas, linhas.contains("OBJETO : ILUMINACAO, CONCORRENCIA TESTE, CONSTRUTORA TESTE, OBRAS, , 01/02/" + ANO + ", , , " + f.format(500)));
        assertTrue("fora do período", !linhas.contains("DRENAGEM"));
    }

    @Test
    public void rescisoesDoExercicioPeloItemDoMenu() throws Exception {
        // A Principal of its own, disposed in finally so a failed assertion still closes it.
        Principal p = Principal.abrir(acesso);
        try {
            clicarItem(p, "Rescisão de contratos");
            String linhas = textosDoVisualizador();
            // The line for 99020002 runs: process, licitação number and modality separated only by
            // a space, supplier, object, prazo, start, vigência, then rescission date and reason.
            assertTrue(linhas, linhas.contains("13/" + ANO + ", 4/" + ANO + " CONCORRENCIA TESTE, CONSTRUTORA TESTE, DRENAGEM, OBRAS, 12 MESES, 01/03/" + (ANO - 1)
                    + ", 31/12/" + ANO + ", 20/05/" + ANO + ", INADIMPLENCIA DA CONTRATADA"));
            // 99020001 has no rescission date, so it is left out.
            assertTrue("sem rescisão", !linhas.contains("PAVIMENTACAO"));
            // With a NULL licitação the modality follows a blank, hence the double space after the
            // comma.
            assertTrue(linhas, linhas.contains("14/" + ANO + ",  CONCORRENCIA TESTE, CONSTRUTORA TESTE, ILUMINACAO"));
        } finally {
            p.dispose();
        }
    }
}
