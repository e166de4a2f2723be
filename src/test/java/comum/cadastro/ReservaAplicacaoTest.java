/*
 * Drives the application-code, financial-programming, reservation, liquidation-split and
 * forecast-divergence screens against the live database, and checks both what the screens show and
 * the rows they write. Screens are opened through Principal's menu items or built with their
 * constructors. One Principal, its Acesso connection, órgão and exercício serve every test. Each
 * test's rows are seeded in inserir and removed in limpar, which also runs first so leftovers from
 * an aborted run do not clash with the fixed keys. Tests read mensagens, which is handed to
 * Atendente.fechador at class start, as the texts of the messages the screens raised.
 */
package comum.cadastro;

import static comum.Atendente.abrirItem;
import static comum.Atendente.achar;
import static comum.Atendente.botao;
import static comum.Atendente.chamado;
import static comum.Atendente.fechador;
import static comum.Atendente.todos;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyNumericField;

import comum.Atendente;
import comum.Funcao;
import comum.Principal;
import comum.licitacao.DeclaracaoRecursoCad;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Application codes, financial programming, budget reservations, the liquidation split and the
 * forecast divergences, on the órgão and exercício of the start. Ficha 9981 (fixed at 1.000,00,
 * with 200,00 committed in February) carries the test rows; codes start with 998.
 */
public class ReservaAplicacaoTest {

    /**
     * Opened once for the class; most tests reach their screens through its menu items.
     */
    private static Principal principal;
    private static Acesso acesso;
    /**
     * Taken from principal, so every seeded row and every query uses the órgão and exercício the
     * program started on.
     */
    private static String orgao;
    private static int ano;
    /**
     * Handed to fechador, a Swing Timer whose actions run on the event thread, while tests read
     * and clear it from the test thread; the synchronized wrapper serializes those accesses.
     */
    private static final List<String> mensagens = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Stopped in fechar before the main window is disposed and the connection closed.
     */
    private static Timer fechador;

    @BeforeClass
    public static void abrir() throws Exception {
        principal = Principal.abrir(Principal.conectar());
        acesso = principal.acesso;
        orgao = principal.id_orgao;
        ano = principal.id_exercicio;
        // The window handler passed here does nothing; only the shared list is of use to the
        // tests.
        fechador = fechador(mensagens, w -> { });
    }

    @AfterClass
    public static void fechar() {
        fechador.stop();
        principal.dispose();
        acesso.desconectar();
    }

    @Before
    public void inserir() {
        // The inserts below use fixed keys, so leftovers from an earlier failed run are deleted
        // first. Clearing mensagens keeps one test's messages out of the next.
        limpar();
        mensagens.clear();
        sql("INSERT INTO CONTABIL_RECURSO (ID_RECURSO, NOME, NIVEL) VALUES ('998100000', 'RECURSO TESTE', 1)");
        sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (998001, '99880001', 'DESPESA TESTE', 5, " + ano + ")");
        // With the 200 commitment below, 800 remains available, which is the figure the
        // reservation tests start from.
        sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_EXERCICIO, ID_ORGAO, ID_REGDESPESA, VL_ORCADA, ID_APLICACAO) VALUES (9981, " + ano + ", '" + orgao + "', 998001, 1000, '998100000')");
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, TIPO_DESPESA, DATA, VALOR, ID_SUBELEMENTO) VALUES (99801, 99801, '" + orgao + "', " + ano + ", 9981, 'EMO', '" + ano + "-02-01', 200, 998001)");
    }

    @After
    public void limpar() {
        // Rows that refer to others go first: reservations, liquidations, plan accounts and the
        // commitment, then forecasts, fichas, the expense and the resources.
        sql("DELETE FROM CONTABIL_RESERVA WHERE ID_FICHA = 9981");
        sql("DELETE FROM CONTABIL_LIQUIDACAO WHERE ID_LIQUIDACAO BETWEEN 99801 AND 99809");
        sql("DELETE FROM CONTABIL_PLANO_CONTA WHERE ID_REGPLANO BETWEEN 99801 AND 99809");
        sql("DELETE FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO = 99801");
        // Besides the seed, this removes what single tests add: ficha 9982 and its forecasts, plan
        // accounts and liquidations 99801–99809, T98 declarations and the financial programming
        // saved for this órgão and exercício.
        sql("DELETE FROM CONTABIL_PREVISAO_DESPESA WHERE ID_FICHA IN (9981, 9982)");
        sql("DELETE FROM CONTABIL_FICHA_DESPESA WHERE ID_FICHA IN (9981, 9982) AND ID_ORGAO = '" + orgao + "'");
        sql("DELETE FROM CONTABIL_DESPESA WHERE ID_REGDESPESA = 998001");
        sql("DELETE FROM CONTABIL_RECURSO WHERE ID_RECURSO STARTING WITH '998'");
        sql("DELETE FROM LICITACAO_DECLARACAO_RECURSO WHERE PROCESSO STARTING WITH 'T98'");
        sql("DELETE FROM CONTABIL_PROGRAMACAO_FINANCEIRA WHERE ID_ORGAO = '" + orgao + "' AND ID_EXERCICIO = " + ano);
    }

    // ---- One test per job ----

    @Test
    public void codigoAplicacaoSalvoEListado() {
        // Reached through the menu, so the list screen is the one the program builds; inserir
        // opens the CodigoAplicacaoCad form inside it.
        CodigoAplicacao tela = (CodigoAplicacao) abrirItem(principal, "Códigos de aplicação");
        tela.inserir();
        CodigoAplicacaoCad cad = achar(tela, CodigoAplicacaoCad.class);
        texto(cad, "ID_RECURSO").setText("99.820.0001");
        texto(cad, "NOME").setText("APLICACAO TESTE");
        // Picks the QUADRO item whose id is 22; the list shows that item's name in column 2.
        selecionar(cad, "QUADRO", "22");
        botao(cad, "Salvar & Fechar").doClick();

        // mensagens is the failure text, so any unexpected dialog is named in the report.
        assertEquals(mensagens.toString(), 0, mensagens.size());
        // The row is found by indexOf on column 0, so the column-2 check does not depend on the
        // list's order.
        List<Object> codigos = coluna(tela, 0);
        assertTrue(codigos.toString(), codigos.contains("99.820.0001"));
        assertEquals("QUADRO ENSINO 2B", coluna(tela, 2).get(codigos.indexOf("99.820.0001")));
    }

    /** December is left empty: it is saved as 0. */
    @Test
    public void percentuaisMensaisSalvos() {
        ProgramacaoFinanceira tela = (ProgramacaoFinanceira) abrirItem(principal, "Programação financeira da despesa");
        // Months 1 to 10 get 8,3333 and November gets 16,6670: 10 × 8,3333 + 16,6670 = 100,0000
        // exactly, so the total reaches but does not pass 100%. December's field is never touched.
        for (int m = 1; m <= 11; m++) {
            texto(tela, "" + m).setText(m == 11 ? "16,6670" : "8,3333");
        }
        botao(tela, "Salvar & Fechar").doClick();

        assertEquals(mensagens.toString(), 0, mensagens.size());
        // Twelve rows are expected although only eleven fields were filled, because December is
        // written too.
        assertEquals(12.0, valor("SELECT COUNT(*) FROM CONTABIL_PROGRAMACAO_FINANCEIRA WHERE TIPO = 'D' AND ID_ORGAO = '" + orgao + "' AND ID_EXERCICIO = " + ano), 0);
        assertEquals(100.0, valor("SELECT SUM(VALOR) FROM CONTABIL_PROGRAMACAO_FINANCEIRA WHERE TIPO = 'D' AND ID_ORGAO = '" + orgao + "' AND ID_EXERCICIO = " + ano), 0.00001);
        // A second screen opened from the menu reloads from the database, so its fields show what
        // was stored, with four decimals.
        Component outra = abrirItem(principal, "Programação financeira da despesa");
        assertEquals("16,6670", texto(outra, "11").getText());
        assertEquals("0,0000", texto(outra, "12").getText());
    }

    @Test
    public void reservaSalvaBaixaOSaldoDaFicha() {
        ReservaDotacao tela = (ReservaDotacao) abrirItem(principal, "Reserva de dotação");
        // Opening this screen raises only the annual-quota question. It is cleared so the later
        // checks start empty.
        assertEquals("[Controlar o saldo pela cota anual?]", mensagens.toString());
        mensagens.clear();
        selecionar(tela, "ID_PORTARIA", "9981");
        // The balance field starts at 800,00: 1000 fixed less the 200 committed in February.
        assertEquals("800,00", achar(tela, EddyNumericField.class).getText());

        // Cells by column: date, active flag, column 2 left to the screen, value 300,00, 100,00 in
        // column 4, and the process number.
        reservar(tela, new Object[]{"10/03/" + ano, true, null, "300,00", "100,00", "T98-1"});

        assertEquals(mensagens.toString(), 0, mensagens.size());
        assertEquals(300.0, valor("SELECT VALOR FROM CONTABIL_RESERVA WHERE ID_FICHA = 9981"), 0.001);
        // SALDO_ANTERIOR keeps the 800 available before this reservation; the field then drops to
        // 800 − 300 = 500.
        assertEquals(800.0, valor("SELECT SALDO_ANTERIOR FROM CONTABIL_RESERVA WHERE ID_FICHA = 9981"), 0.001);
        assertEquals("500,00", achar(tela, EddyNumericField.class).getText());
        assertEquals(500.0, Funcao.getSaldoFichaDisponivel(acesso, 9981, ano, orgao), 0.001);
    }

    /** Fase IV: the reservation is saved, and with it the declaration of funds of its process; saved again unchanged, it still fits the balance. */
    @Test
    public void reservaFaseIVSalvaComADeclaracaoDeRecursos() {
        ReservaDotacao_FaseIV tela = (ReservaDotacao_FaseIV) abrirItem(principal, "Reserva de dotação (fase IV)");
        // Discards whatever the opening raised, so only messages from the saves are checked.
        mensagens.clear();
        selecionar(tela, "ID_PORTARIA", "9981");
        JComboBox despesa = (JComboBox) chamado(tela, "ID_PORTARIA");
        // Selecting through the model moves no focus, so the screen's own focus-lost handlers for
        // the combo are run by hand, as leaving the field would do. The class-name prefix picks
        // the screen's nested and anonymous listeners and skips Swing's own.
        for (FocusListener l : despesa.getFocusListeners()) {
            if (l.getClass().getName().startsWith(ReservaDotacao_FaseIV.class.getName())) {
                l.focusLost(new FocusEvent(despesa, FocusEvent.FOCUS_LOST));
            }
        }
        // This grid has the ficha in column 0, so every cell sits one column to the right of
        // ReservaDotacao's. Reserving 600 of the 800 available leaves 200.
        reservar(tela, new Object[]{"9981", null, "10/03/" + ano, true, null, "600,00", "0,00", "T98-4"});
        assertEquals(mensagens.toString(), 0, mensagens.size());
        assertEquals(600.0, valor("SELECT VALOR FROM CONTABIL_RESERVA WHERE ID_FICHA = 9981 AND ID_PROCESSO = 'T98-4'"), 0.001);
        assertEquals(200.0, Funcao.getSaldoFichaDisponivel(acesso, 9981, ano, orgao), 0.001);

        // The declaration form gets its combo's second entry, 300,00 and the TESOURO button. The
        // reservation is then altered and saved again unchanged, and that second save must pass
        // although this reservation already holds 600 of the 800.
        botao(tela, "Declaração de existência de recursos").doClick();
        DeclaracaoRecursoCad declaracao = achar(tela, DeclaracaoRecursoCad.class);
        achar(declaracao, JComboBox.class).setSelectedIndex(1);
        achar(declaracao, EddyNumericField.class).setText("300,00");
        botao(declaracao, "TESOURO").doClick();
        botao(tela, "F4 - Alterar").doClick();
        botao(tela, "F7 - Salvar").doClick();

        assertEquals(mensagens.toString(), 0, mensagens.size());
        // The two flags are concatenated so one query checks that both read 'S'.
        assertEquals("S S", acesso.getMatrizPura("SELECT DECLARACAO || ' ' || TESOURO FROM LICITACAO_DECLARACAO_RECURSO"
                + " WHERE PROCESSO = 'T98-4' AND ID_ORGAO = '" + orgao + "' AND VALOR = 300").get(0)[0]);
    }

    @Test
    public void liquidacoesMudamDeAplicacaoAPartirDoMes() {
        // Two plan accounts, then two liquidations of commitment 99801, one in March and one in
        // May, both on account 99801.
        sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME) VALUES (99801, '998000001', 'APLICACAO ANTIGA')");
        sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME) VALUES (99802, '998000002', 'APLICACAO NOVA')");
        String liq = "INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, VALOR, DATA, ID_APLICACAO13) VALUES ";
        sql(liq + "(99801, 99801, 50, '" + ano + "-03-10', 99801)");
        sql(liq + "(99802, 99801, 50, '" + ano + "-05-10', 99801)");

        DlgDesdobrar dlg = new DlgDesdobrar(acesso, 99802, 99801, ano, false, "99880001");
        // Chooses the combo's fourth entry before updating. The asserts expect the March
        // liquidation to keep 99801 and the May one to move to 99802.
        achar(dlg.getContentPane(), JComboBox.class).setSelectedIndex(3);
        botao(dlg.getContentPane(), "F6 - Atualizar").doClick();

        assertEquals("[Liquidações foram atualizadas!]", mensagens.toString());
        assertEquals(99801.0, valor("SELECT ID_APLICACAO13 FROM CONTABIL_LIQUIDACAO WHERE ID_LIQUIDACAO = 99801"), 0);
        assertEquals(99802.0, valor("SELECT ID_APLICACAO13 FROM CONTABIL_LIQUIDACAO WHERE ID_LIQUIDACAO = 99802"), 0);
    }

    /** Ficha 9981 forecasts 1.200,00 against 1.000,00 fixed; setting its forecast to the fixed value moves January. */
    @Test
    public void fichaDivergenteListadaECorrigida() throws Exception {
        // Ficha 9982 is fixed at 500 with a 500 January forecast, so it matches and must stay out
        // of the divergences. Ficha 9981's forecasts sum to 700 + 500 = 1200.
        sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_EXERCICIO, ID_ORGAO, ID_REGDESPESA, VL_ORCADA, ID_APLICACAO) VALUES (9982, " + ano + ", '" + orgao + "', 998001, 500, '998100000')");
        String prev = "INSERT INTO CONTABIL_PREVISAO_DESPESA (ID_PREVISAO, TIPO_PREVISAO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, MES, VALOR) VALUES ";
        sql(prev + "(99801, 'FOD', '" + orgao + "', " + ano + ", 9981, 1, 700)");
        sql(prev + "(99802, 'FOD', '" + orgao + "', " + ano + ", 9981, 2, 500)");
        sql(prev + "(99803, 'FOD', '" + orgao + "', " + ano + ", 9982, 1, 500)");

        // The map goes from ficha to its forecast total, here {9981=1200.0}.
        HashMap<Integer, Double> divergentes = FixacaoDespesaGeral.verificarDivergencias(acesso, orgao, ano);
        assertEquals(Collections.singletonMap(9981, 1200.0), divergentes);
        DlgDivergenciasPrevisaoDespesa dlg = new DlgDivergenciasPrevisaoDespesa(principal, true, divergentes, ano, orgao, acesso);
        JTable tabela = achar(dlg.getContentPane(), JTable.class);
        // The expected cell texts are built with this format, so they follow the default locale's
        // decimal separator.
        DecimalFormat f = new DecimalFormat("0.00");
        assertEquals(1, tabela.getRowCount());
        // Column 4 holds the difference: 1200 − 1000 = 200.
        assertEquals(f.format(200), tabela.getValueAt(0, 4));

        // Types the fixed value, 1000, into the forecast column.
        tabela.setValueAt(f.format(1000), 0, 2);
        AbstractButton atualizar = botao(dlg.getContentPane(), "Atualizar Valores");
        // doClick fires only action events, so a MOUSE_CLICKED event is dispatched to reach
        // listeners that react to mouse clicks.
        atualizar.dispatchEvent(new MouseEvent(atualizar, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false));

        // The 200 excess comes off January: 700 − 200 = 500, with February untouched. Once the
        // ficha matches, it leaves the table.
        assertEquals(500.0, valor("SELECT VALOR FROM CONTABIL_PREVISAO_DESPESA WHERE ID_PREVISAO = 99801"), 0.001);
        assertEquals(0, tabela.getRowCount());
        dlg.dispose();
    }

    /** Ficha 9981, fixed at 1.000,00 without forecast rows, is listed with forecast 0,00. */
    @Test
    public void fichaSemPrevisaoListada() throws Exception {
        // With no forecast rows at all, 9981 still diverges: 0 forecast against 1000 fixed.
        DlgDivergenciasPrevisaoDespesa dlg = new DlgDivergenciasPrevisaoDespesa(principal, true, FixacaoDespesaGeral.verificarDivergencias(acesso, orgao, ano), ano, orgao, acesso);
        JTable tabela = achar(dlg.getContentPane(), JTable.class);
        assertEquals(1, tabela.getRowCount());
        // Ficha id from column 0 and forecast from column 2, joined into one string.
        assertEquals("9981 " + new DecimalFormat("0.00").format(0), tabela.getValueAt(0, 0) + " " + tabela.getValueAt(0, 2));
        dlg.dispose();
    }

    // ---- Rules ----

    @Test
    public void codigoIncompletoRecusadoQuandoValidado() {
        CodigoAplicacao tela = new CodigoAplicacao(acesso, null, orgao, ano, null, 3, true);
        tela.inserir();
        CodigoAplicacaoCad cad = achar(tela, CodigoAplicacaoCad.class);
        // Only the first groups of a code shaped like 99.820.0001.
        texto(cad, "ID_RECURSO").setText("99.82");
        texto(cad, "NOME").setText("APLICACAO INCOMPLETA");
        botao(cad, "Salvar & Fechar").doClick();

        assertEquals("[Código de aplicação incompleto!]", mensagens.toString());
        // Nothing was written: no resource row carries the test's name.
        assertEquals(0.0, valor("SELECT COUNT(*) FROM CONTABIL_RECURSO WHERE NOME = 'APLICACAO INCOMPLETA'"), 0);
    }

    @Test
    public void percentuaisAcimaDe100Recusados() {
        ProgramacaoFinanceira tela = new ProgramacaoFinanceira(acesso, null, false, ano, orgao);
        // Twelve months at 10 sum to 120, over the 100% limit.
        for (int m = 1; m <= 12; m++) {
            texto(tela, "" + m).setText("10");
        }
        botao(tela, "Salvar & Fechar").doClick();

        // Exactly one message, naming the limit. There are no programming rows for the órgão and
        // exercício, which limpar had emptied.
        assertEquals(1, mensagens.size());
        assertTrue(mensagens.get(0), mensagens.get(0).contains("superior a 100%"));
        assertEquals(0.0, valor("SELECT COUNT(*) FROM CONTABIL_PROGRAMACAO_FINANCEIRA WHERE ID_ORGAO = '" + orgao + "' AND ID_EXERCICIO = " + ano), 0);
    }

    /**
     * With 300,00 already reserved, 500,00 remain: both the annual-quota and the month paths refuse
     * 600,00 and take 500,00; the month path records the accounting balance (reservations aside)
     * as SALDO_ANTERIOR, the annual one the available balance.
     */
    @Test
    public void reservaAcimaDoSaldoRecusadaNosDoisCaminhos() {
        // This 300 reservation, dated 1 March, leaves 800 − 300 = 500 available.
        sql("INSERT INTO CONTABIL_RESERVA (ID_RESERVA, ID_ORGAO, ID_EXERCICIO, ID_FICHA, DATA, ATIVO, VALOR, VALOR_MES, ID_PROCESSO) VALUES (99801, '" + orgao + "', " + ano + ", 9981, '" + ano + "-03-01', 'S', 300, 0, 'T98-0')");
        // The annual-quota path (true) and then the month path (false), each on a fresh screen.
        for (boolean cotaAnual : new boolean[]{true, false}) {
            mensagens.clear();
            // 600 exceeds 500, so it is refused and no row exists for T98-2.
            reservar(cotaAnual, "600,00", "T98-2");
            assertEquals("[Ficha sem saldo para reserva.]", mensagens.toString());
            assertEquals(0.0, valor("SELECT COUNT(*) FROM CONTABIL_RESERVA WHERE ID_PROCESSO = 'T98-2'"), 0);

            // mensagens is not cleared before this call. The unchanged list therefore shows that
            // 500, equal to the balance, raised no message of its own, and it was saved.
            reservar(cotaAnual, "500,00", "T98-3");
            assertEquals("[Ficha sem saldo para reserva.]", mensagens.toString());
            // 500 = 800 − 300, and 800 = 1000 − 200.
            assertEquals(cotaAnual ? 500.0 : 800.0, valor("SELECT SALDO_ANTERIOR FROM CONTABIL_RESERVA WHERE ID_PROCESSO = 'T98-3'"), 0.001);
            // Removed so the next pass again sees only the 300 reservation.
            sql("DELETE FROM CONTABIL_RESERVA WHERE ID_PROCESSO = 'T98-3'");
        }
    }

    /** Only active reservations count, each until its cancellation; commitments count from their date. */
    @Test
    public void saldoDaFichaPorDataEReservasAtivas() {
        // Three reservations dated 15 March: 300 active, 100 inactive, and 50 active but cancelled
        // on 1 April.
        String res = "INSERT INTO CONTABIL_RESERVA (ID_RESERVA, ID_ORGAO, ID_EXERCICIO, ID_FICHA, DATA, ATIVO, VALOR, VALOR_MES, DT_CANCELAMENTO) VALUES ";
        sql(res + "(99801, '" + orgao + "', " + ano + ", 9981, '" + ano + "-03-15', 'S', 300, 0, NULL)");
        sql(res + "(99802, '" + orgao + "', " + ano + ", 9981, '" + ano + "-03-15', 'N', 100, 0, NULL)");
        sql(res + "(99803, '" + orgao + "', " + ano + ", 9981, '" + ano + "-03-15', 'S', 50, 0, '" + ano + "-04-01')");

        // 500 = 1000 − 200 committed − 300 active; the inactive 100 and the cancelled 50 are left
        // out.
        assertEquals(500.0, Funcao.getSaldoFichaDisponivel(acesso, 9981, ano, orgao), 0.001);
        // At 31 January the pair is 1000 fixed and 0, since the commitment is dated 1 February.
        assertArrayEquals(new double[]{1000, 0}, Funcao.getOrcadaDespesaContabil(acesso, orgao, ano, 9981, "'" + ano + "-01-31'"), 0.001);
        // At 31 March with true the result is 350 = 300 + 50: the 50 still counts before its
        // cancellation, and the inactive 100 is out.
        assertEquals(350.0, Funcao.getReserva(acesso, orgao, ano, 9981, "'" + ano + "-03-31'", true), 0.001);
        // At 31 December with false the result is 400 = 300 + 100, the only subset giving it. The
        // 50 cancelled in April no longer counts, while the inactive 100 does.
        assertEquals(400.0, Funcao.getReserva(acesso, orgao, ano, 9981, "'" + ano + "-12-31'", false), 0.001);
        // The second value, 500, is the 200 commitment plus the 300 active reservation.
        assertArrayEquals(new double[]{1000, 500}, Funcao.getOrcadaDespesaCompra(acesso, orgao, ano, 9981, "'" + ano + "-12-31'"), 0.001);
    }

    /** "Imprimir reserva de dotação" prints the selected reservation in the viewer; with none selected, the active ones. */
    @Test
    public void reservaImpressaNoVisualizador() throws Exception {
        // An active reservation T98-7 of 1000 with 300 in VALOR_MES, and an inactive one T98-8 of
        // 200.
        String res = "INSERT INTO CONTABIL_RESERVA (ID_RESERVA, ID_ORGAO, ID_EXERCICIO, ID_FICHA, DATA, ATIVO, VALOR, VALOR_MES, ID_PROCESSO) VALUES ";
        sql(res + "(99801, '" + orgao + "', " + ano + ", 9981, '" + ano + "-03-15', 'S', 1000, 300, 'T98-7')");
        sql(res + "(99802, '" + orgao + "', " + ano + ", 9981, '" + ano + "-11-20', 'N', 200, 0, 'T98-8')");
        ReservaDotacao tela = (ReservaDotacao) abrirItem(principal, "Reserva de dotação");
        selecionar(tela, "ID_PORTARIA", "9981");
        Component link = null;
        // Keeps the last label carrying the link's text; the variable stays null if there is none.
        for (JLabel l : todos(tela, JLabel.class)) {
            link = "Imprimir reserva de dotação".equals(l.getText()) ? l : link;
        }
        // The label is a link, so it is reached by a mouse click event rather than by an action.
        final MouseEvent clique = new MouseEvent(link, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false);
        // Dispatched later on the event thread, so the test thread is free to wait in
        // textosDoVisualizador for the viewer's text.
        SwingUtilities.invokeLater(() -> clique.getComponent().dispatchEvent(clique));
        String linhas = Atendente.textosDoVisualizador();
        // With no row selected, the active list's heading and T98-7's values are printed in grid
        // order; the inactive T98-8 is absent.
        assertTrue(linhas, linhas.contains("Reservas ativas do exercício " + ano) && linhas.contains("99801, 9981, 15/03/" + ano + ", 1.000,00, 300,00, T98-7"));
        assertFalse(linhas, linhas.contains("T98-8"));

        JTable grade = achar(tela, JTable.class);
        // Selects the row whose process column, 5, holds T98-8, so the same click now prints only
        // that reservation, inactive as it is.
        grade.setRowSelectionInterval(coluna(grade, 5).indexOf("T98-8"), coluna(grade, 5).indexOf("T98-8"));
        SwingUtilities.invokeLater(() -> clique.getComponent().dispatchEvent(clique));
        linhas = Atendente.textosDoVisualizador();
        assertTrue(linhas, linhas.contains("99802, 9981, 20/11/" + ano + ", 200,00, 0,00, T98-8"));
        assertFalse(linhas, linhas.contains("T98-7"));
    }

    // ---- Helpers ----

    /** A new reservation on ficha 9981 in a fresh ReservaDotacao, dated 10/03, active. */
    private static void reservar(boolean cotaAnual, String valor, String processo) {
        // A fresh screen for each call, so each attempt reads the balance from the database.
        ReservaDotacao tela = new ReservaDotacao(null, acesso, true, orgao, ano, acesso.getUsuario(), "", cotaAnual, 3);
        selecionar(tela, "ID_PORTARIA", "9981");
        // Same cells as in reservaSalvaBaixaOSaldoDaFicha, with 0,00 in column 4.
        reservar(tela, new Object[]{"10/03/" + ano, true, null, valor, "0,00", processo});
    }

    /** Inserts a row in the screen's grid with the cells given (null: left empty) and saves it. */
    private static void reservar(Container tela, Object[] celulas) {
        // Inserting leaves the new row selected, and its index is where the cells go.
        botao(tela, "F3 - Inserir").doClick();
        JTable grade = achar(tela, JTable.class);
        int linha = grade.getSelectedRow();
        for (int i = 0; i < celulas.length; i++) {
            // A null cell is skipped, so the screen's default for that column stays.
            if (celulas[i] != null) {
                grade.setValueAt(celulas[i], linha, i);
            }
        }
        botao(tela, "F7 - Salvar").doClick();
    }

    private static void sql(String sql) {
        // A failed statement throws with the connection's last message, so a broken seed stops the
        // test at once.
        if (!acesso.executarSQL(sql)) {
            throw new IllegalStateException(acesso.getUltimaMensagem());
        }
    }

    private static double valor(String sql) {
        // Returns the first cell of the first row as a double; COUNT, SUM and numeric columns all
        // come back as a Number.
        return ((Number) acesso.getMatrizPura(sql).get(0)[0]).doubleValue();
    }

    private static JTextComponent texto(Component c, String nome) {
        // Looks the component up by name and casts it, so a wrong type fails with
        // ClassCastException.
        return (JTextComponent) chamado((Container) c, nome);
    }

    /** Selects, in the combo named nome, the CampoValor item whose id is id. */
    private static void selecionar(Container c, String nome, String id) {
        // Every item is cast to CampoValor, and the first one with a matching id is selected.
        JComboBox combo = (JComboBox) chamado(c, nome);
        for (int i = 0; i < combo.getItemCount(); i++) {
            if (id.equals(((CampoValor) combo.getItemAt(i)).getId())) {
                combo.setSelectedIndex(i);
                return;
            }
        }
        // A missing id fails at once, naming the combo and the id.
        throw new IllegalArgumentException(nome + " sem " + id);
    }

    private static List<Object> coluna(Container tela, int col) {
        // Reads from the first JTable found inside the screen.
        return coluna(achar(tela, JTable.class), col);
    }

    private static List<Object> coluna(JTable grade, int col) {
        // Values in row order, so indexOf on one column gives the row to read in another.
        List<Object> out = new ArrayList<Object>();
        for (int i = 0; i < grade.getRowCount(); i++) {
            out.add(grade.getValueAt(i, col));
        }
        return out;
    }
}
