/*
 * Drives the tribunal export screen, opened from Principal's "Arquivos do tribunal" menu item, and
 * checks the report text for each file type. A fixed set of rows is inserted once for the class: a
 * purchase parameter, a modalidade, two processes, a contract, an ata, three empenhos with
 * executions, a liquidation and payments. The same rows are deleted in remover, which also runs
 * first to clear leftovers of an earlier run. Each test sets the screen's private controls by
 * reflection, clicks Visualizar and joins the report texts with "|" to search them. Error dialogs
 * are closed by the Atendente into mensagens, and fechar fails the test unless that list is empty.
 */
package comum.licitacao.arquivos;

import static comum.Atendente.achar;
import static comum.Atendente.todos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import componente.Acesso;

import comum.Atendente;
import comum.Principal;
import comum.consulta.DlgBuscaProcesso;

import eddydata.sql.Valor;

import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.Timer;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Os arquivos do tribunal pelo item Licitação → Arquivos do tribunal de comum.Principal. */
public class RltArquivosSyririaTest {

    /**
     * Current year; every fixture date falls in it, so the full-year period covers all of them.
     */
    private static final int ANO = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * Whole current year in dd/MM/yyyy, the form the period text fields take.
     */
    private static final String ANO_TODO_DE = "01/01/" + ANO;
    private static final String ANO_TODO_ATE = "31/12/" + ANO;
    private static Acesso acesso;
    /**
     * Main window, opened once; its menu item opens the screen and its id_orgao is the organ of
     * the fixture rows.
     */
    private static Principal principal;
    /** Mensagens que o atendente fechou: um erro ao emitir aparece aqui em vez de prender o teste. */
    private static List<String> mensagens;
    /**
     * Set only after the fixture is inserted; remover checks it for null to know whether setup got
     * that far.
     */
    private static Atendente atendente;
    /**
     * JUnit makes a new instance per test, so this starts null and abrir's assertNotNull checks
     * that this test's screen really opened.
     */
    private RltArquivosSyriria tela;

    @BeforeClass
    public static void inserir() throws Exception {
        acesso = Principal.conectar();
        principal = Principal.abrir(acesso);
        // Clears rows with the same ids that a failed earlier run may have left.
        remover();
        String o = "'" + principal.id_orgao + "'";
        // VALOR_UFESP 5 sets the threshold for unfilled empenhos: 5 × 250 = 1250, which empenho
        // 99113's 3000 exceeds.
        sql("INSERT INTO COMPRA_PARAMETRO (ID_ORGAO, ID_EXERCICIO, VALOR_UFESP) VALUES (" + o + ", " + ANO + ", 5)");
        sql("INSERT INTO LICITACAO_MODALIDADE (ID_MODALIDADE, NOME) VALUES (9911, 'CONCORRENCIA ARQ')");
        String processo = "INSERT INTO LICITACAO_PROCESSO (ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, PROCESSO, CODIGO_SYRIRIA, DT_HOMOLOGACAO, QUARTA_FASE) VALUES ";
        // 9911/A is homologated on 10/03 with QUARTA_FASE S, 9911/B on 20/08 with NULL, which
        // drives the period and listing checks.
        sql(processo + "('99110001', 9911, " + ANO + ", " + o + ", '9911/A', 'SYR-1', '" + ANO + "-03-10', 'S')");
        sql(processo + "('99110002', 9911, " + ANO + ", " + o + ", '9911/B', 'SYR-2', '" + ANO + "-08-20', NULL)");
        // Contract 99112026 belongs to process 9911/A; ata 9911 below belongs to 9911/B.
        sql("INSERT INTO CONTABIL_CONTRATO (ID_CONTRATO, ID_ORGAO, ID_PROCESSO) VALUES ('99112026', " + o + ", '9911/A')");
        sql("INSERT INTO LICITACAO_ATAREGISTRO (ID_ATAREGISTRO, ID_ORGAO, ID_EXERCICIO, ID_FORNECEDOR, ID_PROCESSO) VALUES (9911, " + o + ", " + ANO + ", 1, '9911/B')");
        String empenho = "INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, TIPO_DESPESA, DATA, VALOR, ID_CONTRATO, ID_ATAREGISTRO, ID_LICITACAO, ID_MODALIDADE, ID_PROCESSO, CODIGO_AJUSTE, ENVIADO_FASE_IV) VALUES ";
        // Empenho 9111 goes with the contract and is marked sent (S); 9112 goes with the ata and
        // stays NULL.
        sql(empenho + "(99111, 9111, 0, " + o + ", " + ANO + ", 'EMO', '" + ANO + "-04-01', 500, '99112026', NULL, '99110001', 9911, '9911/A', 'AJ-1', 'S')");
        sql(empenho + "(99112, 9112, 0, " + o + ", " + ANO + ", 'EMO', '" + ANO + "-09-01', 700, NULL, '9911', '99110002', 9911, '9911/B', 'AJ-2', NULL)");
        // sem contrato nem ata, dispensa (modalidade 5), acima de 250 UFESP: ajuste sem vínculo e não preenchido
        sql(empenho + "(99113, 9113, 0, " + o + ", " + ANO + ", 'EMO', '" + ANO + "-05-01', 3000, NULL, NULL, NULL, 5, NULL, 'AJ-3', NULL)");
        // Ajuste row for empenho 9113, the one with neither contract nor ata.
        sql("INSERT INTO AJUSTE_EMPENHO (ID_EMPENHO, ID_ORGAO, ID_EXERCICIO, EXERCICIO_EMPENHO) VALUES (9113, " + o + ", " + ANO + ", " + ANO + ")");
        String execucao = "INSERT INTO CONTABIL_CONTRATO_EXEC (ID_ORGAO, ID_CONTRATO, ID_ATAREGISTRO, ID_EMPENHO, NUMERO, NUMERO_MEDICAO, VALOR_DOCUMENTO, ARQUIVO_EXPORTADO) VALUES ";
        // Executions: measurement 1 of the contract, 250 and exported; measurement 3 of the ata,
        // 400 and not exported.
        sql(execucao + "(" + o + ", '99112026', NULL, 9111, 1, 1, 250, 'S')");
        sql(execucao + "(" + o + ", NULL, 9911, 9112, 2, 3, 400, NULL)");
        // Only empenho 99111 gets a liquidation; both get payments, one sent S and one N.
        sql("INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, VALOR, DATA, NUMERO_MEDICAO, NUMERO_DOC_FISCAL, ENVIADO_FASE_IV) VALUES (99111, 99111, 250, '" + ANO + "-04-10', 1, 'NF-991', 'S')");
        String pagamento = "INSERT INTO CONTABIL_PAGAMENTO (ID_PAGTO, ID_REGEMPENHO, DATA, VALOR, ANULACAO, ENVIADO_FASE_IV) VALUES ";
        sql(pagamento + "(99111, 99111, '" + ANO + "-04-20', 250, 'N', 'S')");
        sql(pagamento + "(99112, 99112, '" + ANO + "-09-20', 400, 'N', 'N')");
        // The Atendente starts after the fixture; its mensagens list is shared by every test.
        atendente = new Atendente();
        mensagens = atendente.mensagens;
    }

    @AfterClass
    public static void remover() throws Exception {
        // From inserir, atendente is still null, so only the SQL deletes run then.
        if (atendente != null) {
            atendente.parar();
            principal.dispose();
        }
        String o = "'" + principal.id_orgao + "'";
        // Children go before parents: payments, liquidation, executions, ajuste, empenhos, then
        // ata, contract, processes, modalidade and parameter.
        sql("DELETE FROM CONTABIL_PAGAMENTO WHERE ID_PAGTO IN (99111, 99112)");
        sql("DELETE FROM CONTABIL_LIQUIDACAO WHERE ID_LIQUIDACAO = 99111");
        sql("DELETE FROM CONTABIL_CONTRATO_EXEC WHERE ID_EMPENHO IN (9111, 9112) AND ID_ORGAO = " + o);
        sql("DELETE FROM AJUSTE_EMPENHO WHERE ID_EMPENHO = 9113 AND ID_ORGAO = " + o);
        sql("DELETE FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO IN (99111, 99112, 99113)");
        sql("DELETE FROM LICITACAO_ATAREGISTRO WHERE ID_ATAREGISTRO = 9911 AND ID_ORGAO = " + o);
        sql("DELETE FROM CONTABIL_CONTRATO WHERE ID_CONTRATO = '99112026' AND ID_ORGAO = " + o);
        sql("DELETE FROM LICITACAO_PROCESSO WHERE ID_MODALIDADE = 9911");
        sql("DELETE FROM LICITACAO_MODALIDADE WHERE ID_MODALIDADE = 9911");
        sql("DELETE FROM COMPRA_PARAMETRO WHERE ID_ORGAO = " + o + " AND ID_EXERCICIO = " + ANO);
    }

    @Before
    public void abrir() throws Exception {
        mensagens.clear();
        // Opens the screen through the menu as a user would, then finds it among the open windows.
        Atendente.clicarItem(principal, "Arquivos do tribunal");
        for (Window w : Window.getWindows()) {
            if (w instanceof RltArquivosSyriria && w.isShowing()) {
                tela = (RltArquivosSyriria) w;
            }
        }
        assertNotNull("a tela não abriu", tela);
    }

    @After
    public void fechar() {
        tela.dispose();
        // Any dialog the Atendente closed during the test fails it here, after the screen is
        // disposed.
        assertEquals("[]", mensagens.toString());
    }

    @Test
    public void processos() throws Exception {
        // Option 0 is the process file; ID_PROCESSO 99110001 is shown as 9911/0001, and
        // QUARTA_FASE S as Sim, NULL as Não.
        String linhas = emitir(0, ANO_TODO_DE, ANO_TODO_ATE, "rdTodos");
        assertTrue(linhas, linhas.contains("Intervalo: " + ANO_TODO_DE + " à " + ANO_TODO_ATE));
        assertTrue(linhas, linhas.contains("9911/A|9911/0001|SYR-1|CONCORRENCIA ARQ|10/03/" + ANO + "|Sim"));
        assertTrue(linhas, linhas.contains("9911/B|9911/0002|SYR-2|CONCORRENCIA ARQ|20/08/" + ANO + "|Não"));
    }

    /** Um relatório para os dois ajustes: o de contrato (opção 1) e o de ata (opção 2). */
    @Test
    public void ajustesDeContratoEDeAta() throws Exception {
        String linhas = emitir(1, ANO_TODO_DE, ANO_TODO_ATE, "rdTodos");
        assertTrue(linhas, linhas.contains("Relatório de Ajuste de Contratos"));
        // Contract id 99112026 is shown as 9911/2026, and ENVIADO_FASE_IV S as Sim.
        assertTrue(linhas, linhas.contains("9111|01/04/" + ANO + "|9911/A|9911/0001|9911/2026|SYR-1|AJ-1|Sim"));
        assertFalse(linhas, linhas.contains("9112|"));
        linhas = emitir(2, ANO_TODO_DE, ANO_TODO_ATE, "rdTodos");
        assertTrue(linhas, linhas.contains("Relatório de Ajuste de Atas de Registro"));
        assertTrue(linhas, linhas.contains("9112|01/09/" + ANO + "|9911/B|9911/0002|9911|SYR-2|AJ-2|Não"));
        assertFalse(linhas, linhas.contains("9111|"));
    }

    @Test
    public void ajustesSemVinculo() throws Exception {
        String linhas = emitir(3, ANO_TODO_DE, ANO_TODO_ATE, "rdTodos");
        // Only 9113 appears, with three empty fields between its date and AJ-3.
        assertTrue(linhas, linhas.contains("9113|01/05/" + ANO + "||||AJ-3|Não"));
        assertFalse(linhas, linhas.contains("9111|"));
    }

    @Test
    public void execucoes() throws Exception {
        // Option 4 lists both executions in one run; 250 and 400 print as 250,00 and 400,00.
        String linhas = emitir(4, ANO_TODO_DE, ANO_TODO_ATE, "rdTodos");
        // ordenado por contrato: os de contrato antes dos de ata
        assertTrue(linhas, linhas.contains("9111||9911/2026|AJ-1|1|1|250,00|Sim|9112|9911||AJ-2|2|3|400,00|Não"));
    }

    @Test
    public void documentosFiscais() throws Exception {
        String linhas = emitir(5, ANO_TODO_DE, ANO_TODO_ATE, "rdTodos");
        // Only empenho 9111 has a liquidation, so it is the only fiscal document.
        assertTrue(linhas, linhas.contains("9111||9911/2026|AJ-1|1|250,00|10/04/" + ANO + "|NF-991|Sim"));
    }

    @Test
    public void pagamentos() throws Exception {
        String linhas = emitir(6, ANO_TODO_DE, ANO_TODO_ATE, "rdTodos");
        // Both payments appear, sent S as Sim and N as Não.
        assertTrue(linhas, linhas.contains("9111||9911/2026|AJ-1|250,00|20/04/" + ANO + "|Sim"));
        assertTrue(linhas, linhas.contains("9112|9911||AJ-2|400,00|20/09/" + ANO + "|Não"));
    }

    /** Só o empenho sem contrato nem ata acima de 250 UFESP do parâmetro de compras (5 × 250). */
    @Test
    public void empenhosNaoPreenchidos() throws Exception {
        String linhas = emitir(7, ANO_TODO_DE, ANO_TODO_ATE, "rdTodos");
        // 3000 prints as 3.000,00; 9111 and 9112 have a contract or ata and are left out.
        assertTrue(linhas, linhas.contains("9113|01/05/" + ANO + "||3.000,00|Orçamentário"));
        assertFalse(linhas, linhas.contains("9111|") || linhas.contains("9112|"));
    }

    /** Por licitação: a busca devolve o processo escolhido, e o relatório sai só dele. */
    @Test
    public void buscaDeProcessoDevolveOEscolhido() throws Exception {
        // Index 2 of cbGerarPor selects generation by licitação, which the process search uses.
        this.<JComboBox>campo("cbGerarPor").setSelectedIndex(2);
        // A timer firing every 100 ms looks for the search dialog, selects the row with 9911/A and
        // presses its F5 - Ok button; the finally stops it even if the search throws.
        Timer escolhedor = new Timer(100, e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof DlgBuscaProcesso && w.isShowing()) {
                    JTable tabela = achar((DlgBuscaProcesso) w, JTable.class);
                    for (int i = 0; i < tabela.getRowCount(); i++) {
                        if ("9911/A".equals(tabela.getValueAt(i, 0))) {
                            tabela.setRowSelectionInterval(i, i);
                        }
                    }
                    for (AbstractButton b : todos((DlgBuscaProcesso) w, AbstractButton.class)) {
                        if ("F5 - Ok".equals(b.getText())) {
                            b.doClick();
                        }
                    }
                }
            }
        });
        escolhedor.start();
        try {
            this.<AbstractButton>campo("btnBuscarProcesso").doClick();
        } finally {
            escolhedor.stop();
        }
        // The chosen process fills txtCampo1 with its number and cbModalidade with modalidade
        // 9911.
        assertEquals("9911/0001", this.<JTextField>campo("txtCampo1").getText());
        assertEquals(9911, ((Valor) this.<JComboBox>campo("cbModalidade").getSelectedItem()).getValor());
        // Back to the process file, now limited to the chosen process.
        this.<JComboBox>campo("cbArquivo").setSelectedIndex(0);
        String linhas = visualizar();
        assertTrue(linhas, linhas.contains("Processo: 9911/A"));
        assertTrue(linhas, linhas.contains("9911/A|9911/0001|SYR-1"));
        assertFalse(linhas, linhas.contains("9911/B"));
    }

    /** Período e "listar": T todos, E só os enviados, N os demais (nulo conta como não enviado). */
    @Test
    public void periodoEListar() throws Exception {
        // A period ending 30/06 keeps only 9911/A, homologated 10/03; 9911/B's 20/08 falls
        // outside.
        assertEquals("[9911/A]", processos("01/01/" + ANO, "30/06/" + ANO, "T").toString());
        // Over the whole year, E keeps only 9911/A, whose QUARTA_FASE is S.
        assertEquals("[9911/A]", processos(ANO_TODO_DE, ANO_TODO_ATE, "E").toString());
        // N keeps 9911/B, whose QUARTA_FASE is NULL.
        assertEquals("[9911/B]", processos(ANO_TODO_DE, ANO_TODO_ATE, "N").toString());
    }

    /** Sem nada no período o relatório ainda sai, com uma linha em branco. */
    @Test
    public void semResultadoImprimeUmaLinhaEmBranco() throws Exception {
        // Built directly, outside the screen, for 1990, a year with no rows, so the data source
        // itself can be inspected.
        JRBeanCollectionDataSource dados = (JRBeanCollectionDataSource) new RptArquivoPagamento(acesso, principal.id_orgao, ANO, null, "01/01/1990", "31/12/1990", "T", "ORDER BY C.ID_CONTRATO").obterFonteDados();
        assertEquals(1, dados.getData().size());
        assertNull(((RptArquivoPagamento.Tabela) dados.getData().iterator().next()).getEmpenho());
        String linhas = emitir(6, "01/01/1990", "31/12/1990", "rdTodos");
        // The blank row leaves only empty fields after Enviado, the last header label.
        assertTrue(linhas, linhas.endsWith("Enviado|||||||"));
    }

    /**
     * Reads the process data source directly and keeps only processes starting with 9911/, so
     * other processes in the database do not affect the checks.
     */
    private List<String> processos(String de, String ate, String listar) {
        JRBeanCollectionDataSource dados = (JRBeanCollectionDataSource) new RptArquivoProcesso(acesso, principal.id_orgao, ANO, null, de, ate, listar, "ORDER BY P.PROCESSO").obterFonteDados();
        List<String> nomes = new ArrayList<String>();
        for (Object t : dados.getData()) {
            String p = ((RptArquivoProcesso.Tabela) t).getProcesso();
            if (p != null && p.startsWith("9911/")) {
                nomes.add(p);
            }
        }
        return nomes;
    }

    /** Escolhe o arquivo, o período e o "listar" na tela e visualiza. */
    private String emitir(int arquivo, String de, String ate, String listar) throws Exception {
        // listar names the radio button field to select, such as rdTodos.
        this.<JComboBox>campo("cbArquivo").setSelectedIndex(arquivo);
        this.<JTextField>campo("txtCampo1").setText(de);
        this.<JTextField>campo("txtCampo2").setText(ate);
        this.<AbstractButton>campo(listar).setSelected(true);
        return visualizar();
    }

    /** Os textos do relatório no visualizador, separados por "|". */
    private String visualizar() throws Exception {
        this.<AbstractButton>campo("btnVisualizar").doClick();
        List<String> textos = Atendente.textosDoRelatorio();
        // Nulls become empty strings so empty cells still produce their separator, as in "||" in
        // the expected lines.
        textos.replaceAll(t -> t == null ? "" : t);
        return String.join("|", textos);
    }

    @SuppressWarnings("unchecked")
    private <T> T campo(String nome) throws Exception {
        // getDeclaredField sees only fields declared in RltArquivosSyriria and setAccessible opens
        // the private ones; the cast to T is unchecked, so a wrong type fails in the caller.
        Field f = RltArquivosSyriria.class.getDeclaredField(nome);
        f.setAccessible(true);
        return (T) f.get(tela);
    }

    private static void sql(String sql) throws Exception {
        acesso.executarSQLbd(sql);
    }
}
