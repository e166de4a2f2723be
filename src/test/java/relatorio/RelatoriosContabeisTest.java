/*
 * Opens three reports from Principal's menu items and checks the text the report viewer shows,
 * read through Atendente.textosDoVisualizador. Setup connects, opens Principal and clears
 * leftovers. It then seeds órgão 930000, a supplier, a unit, a resource, two expense elements,
 * ficha 9131, eight commitments, six liquidations and a chain of seven revenue rows. One Atendente
 * serves every test: its janela hook, set per test, fills and confirms each dialog as it shows;
 * answers go into respostas before each menu click; and its mensagens list is checked for
 * messages.
 */
package relatorio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import componente.Acesso;
import componente.EddyFormattedTextField;

import comum.Atendente;
import comum.DlgEmpenhoNaoLiquidado;
import comum.Principal;

import java.util.Calendar;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Empenhos não liquidados, REO (pessoal) e lista de receitas pelos itens de Relatórios de comum.Principal. */
public class RelatoriosContabeisTest {

    /**
     * Calendar year: the current commitments, the unit and the revenue rows use it, and the restos
     * commitment uses the year before.
     */
    private static final int ANO = Calendar.getInstance().get(Calendar.YEAR);
    private static Acesso acesso;
    private static Principal principal;
    private static Atendente atendente;
    /**
     * Copy of comum.cadastro.Receita.mascara, taken before the last test overwrites that static
     * field and put back in remover.
     */
    private static String mascara;

    @BeforeClass
    public static void inserir() throws Exception {
        acesso = Principal.conectar();
        principal = Principal.abrir(acesso);
        // Clears leftovers before seeding; atendente is still null here, so only the deletes run.
        // principal must be open first, because the deletes read its órgão.
        remover();
        // Quoted literal of the main órgão, passed to empenho as is.
        String o = "'" + principal.id_orgao + "'";
        acesso.executarSQLbd("INSERT INTO CONTABIL_ORGAO (ID_ORGAO, NOME) VALUES ('930000', 'CAMARA REO')");
        acesso.executarSQLbd("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (9131, " + o + ", 'FORNECEDOR EMPENHO')");
        acesso.executarSQLbd("INSERT INTO CONTABIL_UNIDADE (ID_UNIDADE, ID_EXERCICIO, ID_ORGAO, NOME, TIPO_UNIDADE) VALUES ('913100', " + ANO + ", " + o + ", 'UNIDADE EMPENHO', 'E')");
        acesso.executarSQLbd("INSERT INTO CONTABIL_RECURSO (ID_RECURSO, NOME, NIVEL) VALUES ('091310000', 'RECURSO EMPENHO', 1)");
        acesso.executarSQLbd("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, ID_EXERCICIO) VALUES (99131, '33903000', 'MATERIAL DE CONSUMO', " + ANO + ")");
        acesso.executarSQLbd("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, ID_EXERCICIO) VALUES (99132, '31901100', 'VENCIMENTOS', " + ANO + ")");
        acesso.executarSQLbd("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_EXERCICIO, ID_ORGAO, ID_UNIDADE, ID_REGDESPESA, ID_APLICACAO) VALUES (9131, " + ANO + ", " + o + ", '913100', 99131, '091310000')");
        // 9131 is ordinary, 1000 in February; 9132 is type E, 300; 9133 is 200 in April; 9134 is
        // the previous year's restos, 500.
        empenho(991301, 9131, ANO, o, "EMO", "O", ANO + "-02-10", 1000, 99131);
        empenho(991302, 9132, ANO, o, "EMO", "E", ANO + "-05-10", 300, 99131);
        empenho(991303, 9133, ANO, o, "EMO", "O", ANO + "-04-10", 200, 99131);
        empenho(991304, 9134, ANO - 1, o, "EMR", "O", (ANO - 1) + "-06-10", 500, 99131);
        // 9135 belongs to órgão 930000 and 9137 to the main one, both on the personnel element
        // 31901100.
        empenho(991305, 9135, ANO, "'930000'", "EMO", "O", ANO + "-01-05", 5000, 99132);
        // 800 committed, 100 of it annulled (an EOA row)
        empenho(991306, 9136, ANO, o, "EMO", "O", ANO + "-06-10", 800, 99131);
        empenho(991307, 9136, ANO, o, "EOA", "O", ANO + "-06-20", -100, 99131);
        empenho(991308, 9137, ANO, o, "EMO", "O", ANO + "-01-05", 500, 99132);
        // Liquidated: 400 of 9131; all 200 of 9133; 100 of 9134; 3000 in January and 700 in March
        // of 9135; all 500 of 9137 in January.
        liquidacao(991301, 991301, 400, ANO + "-03-01");
        liquidacao(991303, 991303, 200, ANO + "-04-20");
        liquidacao(991304, 991304, 100, ANO + "-03-01");
        liquidacao(991305, 991305, 3000, ANO + "-01-15");
        liquidacao(991306, 991305, 700, ANO + "-03-15");
        liquidacao(991307, 991308, 500, ANO + "-01-20");
        // receitas do exercício, categoria até o sétimo nível (códigos de 8 dígitos)
        String[][] receitas = {{"10000000", "RECEITAS CORRENTES"}, {"11000000", "IMPOSTOS"}, {"11100000", "IMPOSTOS SOBRE O PATRIMONIO"},
            {"11120000", "IPTU RUBRICA"}, {"11120200", "IPTU"}, {"11120201", "IPTU PRINCIPAL"}, {"11120201", "IPTU PRINCIPAL DETALHE"}};
        // Row n gets ID_REGRECEITA 99131 + n, level n and parent 99130 + n, which is the row
        // before. The seven rows thus form one chain from the category down, and the last two
        // share a code.
        for (int n = 0; n < receitas.length; n++) {
            acesso.executarSQLbd("INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, NOME, NIVEL, ID_PARENTE, ID_EXERCICIO) VALUES ("
                    + (99131 + n) + ", '" + receitas[n][0] + "', '" + receitas[n][1] + "', " + n + ", " + (n == 0 ? "NULL" : String.valueOf(99130 + n)) + ", " + ANO + ")");
        }
        mascara = comum.cadastro.Receita.mascara;
        // Created once the main window and the data exist; each test sets its janela hook.
        atendente = new Atendente();
    }

    private static void empenho(int reg, int id, int ano, String orgao, String tipo, String tipoEmpenho, String data, double valor, int subelemento) throws Exception {
        // Every commitment goes on ficha 9131 and supplier 9131, with VENCIMENTO equal to DATA;
        // orgao arrives already quoted.
        acesso.executarSQLbd("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, TIPO_DESPESA, TIPO_EMPENHO, DATA, VALOR, ID_SUBELEMENTO, ID_FORNECEDOR, VENCIMENTO)"
                + " VALUES (" + reg + ", " + id + ", 0, " + orgao + ", " + ano + ", 9131, '" + tipo + "', '" + tipoEmpenho + "', '" + data + "', " + valor + ", " + subelemento + ", 9131, '" + data + "')");
    }

    private static void liquidacao(int id, int reg, double valor, String data) throws Exception {
        acesso.executarSQLbd("INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, VALOR, DATA) VALUES (" + id + ", " + reg + ", " + valor + ", '" + data + "')");
    }

    @AfterClass
    public static void remover() throws Exception {
        // atendente is null when this runs from inserir, so the window and the mask are handled
        // only at class end.
        if (atendente != null) {
            atendente.parar();
            principal.dispose();
            comum.cadastro.Receita.mascara = mascara;
        }
        acesso.executarSQLbd("DELETE FROM CONTABIL_RECEITA WHERE ID_REGRECEITA BETWEEN 99131 AND 99137");
        // Removes the opening parameter the REO test inserts.
        acesso.executarSQLbd("DELETE FROM CONTABIL_PARAMETRO WHERE ID_ORGAO = '" + principal.id_orgao + "' AND ID_EXERCICIO = " + ANO);
        acesso.executarSQLbd("DELETE FROM CONTABIL_LIQUIDACAO WHERE ID_LIQUIDACAO BETWEEN 991301 AND 991307");
        acesso.executarSQLbd("DELETE FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO BETWEEN 991301 AND 991308");
        acesso.executarSQLbd("DELETE FROM CONTABIL_FICHA_DESPESA WHERE ID_FICHA = 9131 AND ID_EXERCICIO = " + ANO + " AND ID_ORGAO = '" + principal.id_orgao + "'");
        acesso.executarSQLbd("DELETE FROM CONTABIL_DESPESA WHERE ID_REGDESPESA IN (99131, 99132)");
        acesso.executarSQLbd("DELETE FROM CONTABIL_RECURSO WHERE ID_RECURSO = '091310000'");
        acesso.executarSQLbd("DELETE FROM CONTABIL_UNIDADE WHERE ID_UNIDADE = '913100' AND ID_EXERCICIO = " + ANO);
        acesso.executarSQLbd("DELETE FROM FORNECEDOR WHERE ID_FORNECEDOR = 9131 AND ID_ORGAO = '" + principal.id_orgao + "'");
        acesso.executarSQLbd("DELETE FROM CONTABIL_ORGAO WHERE ID_ORGAO = '930000'");
    }

    /** What is left to liquidate (less the annulments), with the liquidated part; the type picks the exercise's commitments or the earlier ones (restos). */
    @Test
    public void empenhosOrcamentariosERestosNaoLiquidados() throws Exception {
        // Whenever the report dialog is showing, its F7 - Visualizar button is clicked.
        atendente.janela = w -> {
            if (w instanceof DlgEmpenhoNaoLiquidado && w.isShowing()) {
                Atendente.clicarDepois((DlgEmpenhoNaoLiquidado) w, "F7 - Visualizar");
            }
        };
        // The answer is queued before the menu click: NO gives the orçamentários listing, and YES
        // below gives the restos one.
        atendente.respostas.add(JOptionPane.NO_OPTION);
        Atendente.clicarItem(principal, "Empenhos não liquidados");
        String linhas = Atendente.textosDoVisualizador();
        assertTrue(linhas, linhas.contains("LISTAGEM DE EMPENHOS ORÇAMENTARIOS NÃO LIQUIDADOS"));
        assertTrue(linhas, linhas.contains("10/02/" + ANO + ", 9131/" + ANO + ", EMO, 9131, FORNECEDOR EMPENHO, 33903000, 09.131.0000 - RECURSO EMPENHO, 91.31.00 - UNIDADE EMPENHO, 10/02/" + ANO));
        // 9131: 1000 committed, 400 liquidated, 600 left.
        assertTrue(linhas, linhas.contains("1.000,00, 400,00, 600,00"));
        assertTrue(linhas, linhas.contains("9132/" + ANO) && linhas.contains("300,00, 0,00, 300,00"));
        // 9136: 800 less the 100 annulled, nothing liquidated, 700 left.
        assertTrue("sem a anulação: " + linhas, linhas.contains("9136/" + ANO) && linhas.contains("700,00, 0,00, 700,00"));
        // 9133 is fully liquidated, 200 of 200, and 9134 belongs to the previous year.
        assertFalse("liquidado por inteiro: " + linhas, linhas.contains("9133/"));
        assertFalse("resto: " + linhas, linhas.contains("9134/"));

        atendente.respostas.add(JOptionPane.YES_OPTION);
        Atendente.clicarItem(principal, "Empenhos não liquidados");
        linhas = Atendente.textosDoVisualizador();
        assertTrue(linhas, linhas.contains("LISTAGEM GERAL DE RESTOS A PAGAR NÃO LIQUIDADOS"));
        // 9134: 500 committed, 100 liquidated, 400 left; the current year's 9131 is absent.
        assertTrue(linhas, linhas.contains("9134/" + (ANO - 1)) && linhas.contains("500,00, 100,00, 400,00"));
        assertFalse(linhas, linhas.contains("9131/" + ANO));
    }

    /** The commitment type and the period narrow the list; a period without commitments lists none. */
    @Test
    public void tipoDeEmpenhoEPeriodo() throws Exception {
        // An array, so the hook reads the values changed between runs.
        final String[] periodo = {"01/01/" + ANO, "31/05/" + ANO};
        atendente.janela = w -> {
            if (w instanceof DlgEmpenhoNaoLiquidado && w.isShowing()) {
                ((JRadioButton) Atendente.campo(w, "rdOrdinario")).setSelected(true);
                ((javax.swing.JCheckBox) Atendente.campo(w, "ckPeriodo")).setSelected(true);
                ((EddyFormattedTextField) Atendente.campo(w, "txtData1")).setText(periodo[0]);
                ((EddyFormattedTextField) Atendente.campo(w, "txtData2")).setText(periodo[1]);
                Atendente.clicarDepois((DlgEmpenhoNaoLiquidado) w, "F7 - Visualizar");
            }
        };
        atendente.respostas.add(JOptionPane.NO_OPTION);
        Atendente.clicarItem(principal, "Empenhos não liquidados");
        String linhas = Atendente.textosDoVisualizador();
        assertTrue(linhas, linhas.contains("PERÍODO 01/01/" + ANO + " À 31/05/" + ANO) && linhas.contains("9131/" + ANO));
        // 9132 is of type E and drops out once rdOrdinario is chosen.
        assertFalse("estimativa: " + linhas, linhas.contains("9132/"));

        // This December window holds no commitment, so no EMO row appears.
        periodo[0] = "20/12/" + ANO;
        periodo[1] = "21/12/" + ANO;
        atendente.respostas.add(JOptionPane.NO_OPTION);
        Atendente.clicarItem(principal, "Empenhos não liquidados");
        linhas = Atendente.textosDoVisualizador();
        assertTrue(linhas, linhas.contains("PERÍODO 20/12/" + ANO + " À 21/12/" + ANO));
        assertFalse("período vazio: " + linhas, linhas.contains("/" + ANO + ", EMO"));

        // an invalid date is told, and the dialog stays open with its choices for a second try
        final boolean[] aberto = new boolean[2];
        atendente.janela = w -> {
            if (w instanceof DlgEmpenhoNaoLiquidado && w.isShowing() && !aberto[0]) {
                aberto[0] = true;
                ((javax.swing.JCheckBox) Atendente.campo(w, "ckPeriodo")).setSelected(true);
                ((EddyFormattedTextField) Atendente.campo(w, "txtData1")).setText("");
                ((EddyFormattedTextField) Atendente.campo(w, "txtData2")).setText("31/12/" + ANO);
                Atendente.clicarDepois((DlgEmpenhoNaoLiquidado) w, "F7 - Visualizar");
            } else if (w instanceof DlgEmpenhoNaoLiquidado && w.isShowing() && !aberto[1] && atendente.mensagens.contains("Data inicial inválida")) {
                // On the dialog's second appearance, after the message, this records the checkbox
                // state, fixes the start date and clicks again with the other choices untouched.
                aberto[1] = ((javax.swing.JCheckBox) Atendente.campo(w, "ckPeriodo")).isSelected();
                ((EddyFormattedTextField) Atendente.campo(w, "txtData1")).setText("01/01/" + ANO);
                Atendente.clicarDepois((DlgEmpenhoNaoLiquidado) w, "F7 - Visualizar");
            }
        };
        atendente.respostas.add(JOptionPane.NO_OPTION);
        Atendente.clicarItem(principal, "Empenhos não liquidados");
        linhas = Atendente.textosDoVisualizador();
        assertTrue(atendente.mensagens.toString(), atendente.mensagens.contains("Data inicial inválida") && aberto[1]);
        assertTrue(linhas, linhas.contains("PERÍODO 01/01/" + ANO) && linhas.contains("9131/" + ANO));
    }

    /** The REO asks for the exercise's opening; then the personnel expenses liquidated in the twelve months to the reference month, by the órgãos ticked. */
    @Test
    public void reoPedeAAberturaEApuraAsDespesasComPessoal() throws Exception {
        // Keeps the dialog so it can be clicked again once the opening row exists; the hook acts
        // only on the dialog's first appearance.
        final DlgREO[] dlg = new DlgREO[1];
        atendente.janela = w -> {
            if (w instanceof DlgREO && w.isShowing() && dlg[0] == null) {
                dlg[0] = (DlgREO) w;
                ((JComboBox) Atendente.campo(w, "comboMes")).setSelectedIndex(1);
                JList lista = Atendente.achar(dlg[0], JList.class);
                for (int i = 0; i < lista.getModel().getSize(); i++) {
                    DlgREO.CheckableItem item = (DlgREO.CheckableItem) lista.getModel().getElementAt(i);
                    // Ticks only the órgãos whose item starts with 93.00.00 or 01.00.00.
                    item.setSelected(item.toString().startsWith("93.00.00") || item.toString().startsWith("01.00.00"));
                }
                Atendente.clicarDepois(dlg[0], "F7 - Visualizar");
            }
        };
        Atendente.clicarItem(principal, "REO");
        // Waits up to 10 s, 100 ms apart, for the opening message.
        for (int i = 0; i < 100 && !atendente.mensagens.contains("Abertura não realizada no exercício selecionado."); i++) {
            Thread.sleep(100);
        }
        assertTrue(atendente.mensagens.toString(), atendente.mensagens.contains("Abertura não realizada no exercício selecionado."));

        // With the opening recorded, the same dialog is clicked again.
        acesso.executarSQLbd("INSERT INTO CONTABIL_PARAMETRO (ID_ORGAO, ID_EXERCICIO, REALIZADO_ABERTURA) VALUES ('" + principal.id_orgao + "', " + ANO + ", 'S')");
        Atendente.clicarDepois(dlg[0], "F7 - Visualizar");
        String linhas = Atendente.textosDoVisualizador();
        dlg[0].dispose();
        // Twelve months ending at the chosen month: February of the year before through January.
        assertTrue(linhas, linhas.contains("01/02/" + (ANO - 1) + " a 31/01/" + ANO));
        // 3500 is 3000 of 9135 plus 500 of 9137, both liquidated in January; the 700 of 9135
        // liquidated in March lies after the period.
        assertTrue(linhas, linhas.contains("31901100, VENCIMENTOS, 3.500,00"));
        // 33903000 is not a personnel element.
        assertFalse("só despesas com pessoal: " + linhas, linhas.contains("33903000"));
    }

    /** Each revenue path from category to subalínea, each level's code split by the exercise's revenue mask from the start. */
    @Test
    public void listaDeReceitasComOsNiveisPelaMascara() throws Exception {
        comum.cadastro.Receita.mascara = "0000.00.00"; // as the class loads it
        // A new main window is opened after the mask is set.
        Principal inicio = Principal.abrir(acesso);
        Atendente.clicarItem(inicio, "Lista de receitas");
        String linhas = Atendente.textosDoVisualizador();
        inicio.dispose();
        // Each 8-digit code is printed in groups 1.1.1.1.2.1.1, so 11120201 becomes
        // 1.1.1.2.02.0.1.
        assertTrue(linhas, linhas.contains("1.0.0.0.00.0.0 - RECEITAS CORRENTES, 1.1.0.0.00.0.0 - IMPOSTOS, 1.1.1.0.00.0.0 - IMPOSTOS SOBRE O PATRIMONIO, "
                + "1.1.1.2.00.0.0 - IPTU RUBRICA, 1.1.1.2.02.0.0 - IPTU, 1.1.1.2.02.0.1 - IPTU PRINCIPAL"));
    }
}
