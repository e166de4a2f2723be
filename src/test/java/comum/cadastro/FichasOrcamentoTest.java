/*
 * Drives the budget screens of the shared main window end to end: each test opens a menu item or
 * form, fills it through named components, saves, then checks both the database row and the
 * screen's table. One Principal is opened for the whole class and disposed at the end. limpar
 * deletes rows keyed by 99 codes before and after every test, and inserirCadastros then adds a
 * fixed unit, project, expense element and two revenue rows. The helpers sql and valor go straight
 * to the database through the shared Acesso. selecionar, selecionarLinha and linhasCom work on
 * combo boxes and tables, and fecharDialogo closes a message box from a background thread so that
 * a blocking call can return.
 */
package comum.cadastro;

import static comum.Atendente.abrirItem;
import static comum.Atendente.achar;
import static comum.Atendente.botao;
import static comum.Atendente.chamado;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import componente.Acesso;
import componente.CampoValor;
import comum.Funcao;
import comum.Principal;

import java.awt.Container;
import java.awt.Window;
import java.util.Calendar;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Expense and revenue records, revenue sub-items and expense sub-elements, opened from the
 * Orçamento menu of the start on its órgão and exercise. Test rows use codes starting with 99.
 */
public class FichasOrcamentoTest {

    /**
     * Opened once in abrir and disposed in fechar, so every test runs against the same órgão and
     * exercise.
     */
    private static Principal principal;
    private static Acesso acesso;
    private static String orgao;
    /**
     * Exercise of the session; every inserted row carries it so the screens, which work on that
     * exercise, list them.
     */
    private static int ano;
    /**
     * Current month in the range 1..12 (Calendar.MONTH is zero-based, hence the +1); only the
     * closed-month test uses it.
     */
    private static int mes;

    @BeforeClass
    public static void abrir() throws Exception {
        principal = Principal.abrir(Principal.conectar());
        // Taken from the opened window, so the test's inserts and the screens' queries run through
        // the same Acesso.
        acesso = principal.acesso;
        orgao = principal.id_orgao;
        ano = principal.id_exercicio;
        mes = Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    @AfterClass
    public static void fechar() {
        // The window is disposed before its connection is closed.
        principal.dispose();
        acesso.desconectar();
    }

    @Before
    public void inserirCadastros() {
        // Cleans first so rows left by an interrupted earlier run don't clash with the keys
        // inserted below.
        limpar();
        sql("INSERT INTO CONTABIL_UNIDADE (ID_UNIDADE, ID_EXERCICIO, NOME) VALUES ('990100', " + ano + ", 'UNIDADE TESTE')");
        sql("INSERT INTO CONTABIL_PROJETO (ID_PROJETO, ID_EXERCICIO, ID_ORGAO, NOME) VALUES (9901, " + ano + ", '" + orgao + "', 'PROJETO TESTE')");
        // Level 3 element with code 99999900; forms pick it by its register id 990001, and
        // sub-elements are hung under it.
        sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (990001, '99999900', 'ELEMENTO TESTE', 3, " + ano + ")");
        // Level 6 alínea 990001 is the parent of the level 7 sub-alínea 990002 inserted next.
        // Fichas de receita use 990002, and new sub-alíneas are placed under 990001.
        sql("INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, NOME, NIVEL, ID_EXERCICIO) VALUES (990001, '99999900', 'ALINEA TESTE', 6, " + ano + ")");
        sql("INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, NOME, NIVEL, ID_PARENTE, ID_EXERCICIO) VALUES (990002, '99999901001', 'SUB-ALINEA TESTE', 7, 990001, " + ano + ")");
    }

    @After
    public void limpar() {
        // Order matters: fichas go before the units and elements they name, PPA actions and goals
        // before the PPA, and child revenues before their parents.
        sql("DELETE FROM CONTABIL_FICHA_DESPESA WHERE ID_UNIDADE = '990100'");
        sql("DELETE FROM PPA_ACAO WHERE ID_PPA = 9901");
        sql("DELETE FROM PPA_META WHERE ID_PPA = 9901");
        sql("DELETE FROM PPA WHERE ID_PPA = 9901");
        sql("DELETE FROM CONTABIL_FICHA_RECEITA WHERE ID_REGRECEITA IN (SELECT ID_REGRECEITA FROM CONTABIL_RECEITA WHERE ID_RECEITA LIKE '9999%')");
        sql("DELETE FROM CONTABIL_DESPESA WHERE ID_DESPESA LIKE '9999%'");
        // Child revenues first, so the parent rows deleted next are never removed while a child
        // still points to them.
        sql("DELETE FROM CONTABIL_RECEITA WHERE ID_PARENTE IS NOT NULL AND ID_RECEITA LIKE '9999%'");
        sql("DELETE FROM CONTABIL_RECEITA WHERE ID_RECEITA LIKE '9999%'");
        sql("DELETE FROM CONTABIL_PROJETO WHERE ID_PROJETO = 9901");
        sql("DELETE FROM CONTABIL_UNIDADE WHERE ID_UNIDADE = '990100'");
        // Removes every closing row of the session's órgão and exercise, including the one
        // mesEncerradoBloqueiaSubalinea adds, so later tests can open sub-item forms.
        sql("DELETE FROM CONTABIL_ENCERRAMENTO WHERE ID_ORGAO = '" + orgao + "' AND ID_EXERCICIO = " + ano);
    }

    // ---- One test per job ----

    @Test
    public void fichaDespesaSalvaEListada() {
        // abrirItem opens the Fichas de despesa menu item; inserir then opens the empty form that
        // achar returns.
        FichaDespesa tela = (FichaDespesa) abrirItem(principal, "Fichas de despesa");
        tela.inserir();
        FichaDespesaCad cad = achar(tela, FichaDespesaCad.class);
        // Combos are filled by id, not by position; selecionar throws if the form did not list the
        // inserted test row.
        selecionar(cad, "ID_UNIDADE", "990100");
        selecionar(cad, "ID_REGDESPESA", "990001");
        selecionar(cad, "ID_PROJETO", "9901");
        // Typed in Brazilian format, with a dot for thousands and a comma for decimals, and
        // checked below as 1500.0 in the database.
        texto(cad, "VL_ORCADA").setText("1.500,00");
        botao(cad, "Salvar & Fechar").doClick();

        // A null parent means Salvar & Fechar removed the form from the screen.
        assertNull(cad.getParent());
        assertEquals(1500.0, valor("SELECT VL_ORCADA FROM CONTABIL_FICHA_DESPESA WHERE ID_UNIDADE = '990100'"), 0.001);
        // Exactly one grid row mentions the element, so the save refreshed the list without
        // duplicating it.
        assertEquals(1, linhasCom(tela, "ELEMENTO TESTE"));

        // Alterar loads the selected ficha and saves its change
        selecionarLinha(tela, "ELEMENTO TESTE");
        tela.alterar();
        cad = achar(tela, FichaDespesaCad.class);
        // The stored 1500 comes back formatted as 1.500,00, proving alterar loaded the selected
        // row.
        assertEquals("1.500,00", texto(cad, "VL_ORCADA").getText());
        texto(cad, "VL_ORCADA").setText("2.000,00");
        botao(cad, "Salvar & Fechar").doClick();
        assertEquals(2000.0, valor("SELECT VL_ORCADA FROM CONTABIL_FICHA_DESPESA WHERE ID_UNIDADE = '990100'"), 0.001);
    }

    /** The form and the PPA import take the program and function of the PPA action's goal. */
    @Test
    public void fichaDespesaComProgramaEFuncaoDoPpa() throws Exception {
        // PPA covering four years, starting at the session's exercise.
        sql("INSERT INTO PPA (ID_PPA, ANO1, ANO2, ANO3, ANO4) VALUES (9901, " + ano + ", " + (ano + 1) + ", " + (ano + 2) + ", " + (ano + 3) + ")");
        // Goal carrying program 77 and function 88, which both fichas are expected to inherit.
        sql("INSERT INTO PPA_META (ID_META, ID_PROGRAMA, ID_PPA, ID_REGFUNCAO) VALUES (9901, 77, 9901, 88)");
        // Two actions of unit 990100 share the goal: project 9901 gets a ficha through the form,
        // and 9902 has none yet.
        for (int projeto : new int[]{9901, 9902}) {
            sql("INSERT INTO PPA_ACAO (ID_ACAO, ID_PPA, ID_ORGAO, ID_UNIDADE, ID_PROJETO, ID_META, PREV_ANO1) VALUES (" + projeto + ", 9901, '" + orgao + "', '990100', " + projeto + ", 9901, '100')");
        }
        FichaDespesa tela = (FichaDespesa) abrirItem(principal, "Fichas de despesa");
        tela.inserir();
        FichaDespesaCad cad = achar(tela, FichaDespesaCad.class);
        selecionar(cad, "ID_UNIDADE", "990100");
        selecionar(cad, "ID_REGDESPESA", "990001");
        selecionar(cad, "ID_PROJETO", "9901");
        botao(cad, "Salvar & Fechar").doClick();
        // The import is expected to add one ficha. With the one saved through the form that makes
        // two rows.
        assertEquals(1, achar(tela, FichaDespesaMnu.class).importar());

        // Firebird's LIST joins both rows with ', '; the two values are equal, so row order does
        // not affect the expected text.
        assertEquals("77 88, 77 88", acesso.getMatrizPura("SELECT LIST(ID_PROGRAMA || ' ' || ID_REGFUNCAO, ', ') FROM CONTABIL_FICHA_DESPESA WHERE ID_UNIDADE = '990100'").get(0)[0]);
    }

    @Test
    public void fichaReceitaSalvaEListada() {
        FichaReceita tela = (FichaReceita) abrirItem(principal, "Fichas de receita");
        tela.inserir();
        FichaReceitaCad cad = achar(tela, FichaReceitaCad.class);
        // Revenue fichas are made on the level 7 sub-alínea 990002, not on its alínea.
        selecionar(cad, "ID_REGRECEITA", "990002");
        // 250,50 in Brazilian format is checked below as 250.5.
        texto(cad, "VL_ORCADA").setText("250,50");
        botao(cad, "Salvar & Fechar").doClick();

        assertNull(cad.getParent());
        assertEquals(250.5, valor("SELECT VL_ORCADA FROM CONTABIL_FICHA_RECEITA WHERE ID_REGRECEITA = 990002"), 0.001);
        assertEquals(1, linhasCom(tela, "SUB-ALINEA TESTE"));

        selecionarLinha(tela, "SUB-ALINEA TESTE");
        tela.alterar();
        cad = achar(tela, FichaReceitaCad.class);
        assertEquals("250,50", texto(cad, "VL_ORCADA").getText());
        texto(cad, "VL_ORCADA").setText("300,00");
        botao(cad, "Salvar & Fechar").doClick();
        assertEquals(300.0, valor("SELECT VL_ORCADA FROM CONTABIL_FICHA_RECEITA WHERE ID_REGRECEITA = 990002"), 0.001);
    }

    @Test
    public void subalineaSalvaComAMascaraDoExercicio() {
        SubalineaP tela = (SubalineaP) abrirItem(principal, "Sub-alíneas");
        tela.inserir();
        SubalineaCadP cad = achar(tela, SubalineaCadP.class);
        // Opening the form left the shared static mask at the newer structure, which
        // mascaraDaReceitaMudaEm2018 ties to exercises from 2018 on.
        assertEquals("0.0.0.0.00.0.0", Receita.mascara);
        selecionar(cad, "ID_PARENTE", "990001");
        // The parent's code 99999900 is shown under the mask: its eight digits fill 0.0.0.0.00.0.0
        // as 9.9.9.9.99.0.0.
        assertEquals("9.9.9.9.99.0.0 - ALINEA TESTE", ((JComboBox) chamado(cad, "ID_PARENTE")).getSelectedItem().toString());
        texto(cad, "ID_RECEITA").setText("99999902002");
        // Eleven typed digits 99999902002 show as 9.9.9.9.99.0.2.002, the mask's eight digits plus
        // a three-digit group. The stored code, queried below, keeps no dots.
        assertEquals("9.9.9.9.99.0.2.002", texto(cad, "ID_RECEITA").getText());
        texto(cad, "NOME").setText("NOVA SUB-ALINEA");
        botao(cad, "Salvar & Fechar").doClick();

        assertNull(cad.getParent());
        // Saved at level 7 under parent 990001, one level below the alínea's 6.
        assertEquals(7.0, valor("SELECT NIVEL FROM CONTABIL_RECEITA WHERE ID_RECEITA = '99999902002' AND ID_PARENTE = 990001"), 0);
        assertEquals(1, linhasCom(tela, "NOVA SUB-ALINEA"));
    }

    /** "Salvar & Novo" saves and leaves the form open and empty for the next sub-item. */
    @Test
    public void subalineaSalvaENovaContinuaAberta() {
        SubalineaP tela = (SubalineaP) abrirItem(principal, "Sub-alíneas");
        tela.inserir();
        SubalineaCadP cad = achar(tela, SubalineaCadP.class);
        selecionar(cad, "ID_PARENTE", "990001");
        texto(cad, "ID_RECEITA").setText("99999902003");
        texto(cad, "NOME").setText("OUTRA SUB-ALINEA");
        // Competence is ticked for the first sub-item only.
        botao(cad, "Lançamento por Competência").setSelected(true);
        botao(cad, "Salvar & Novo").doClick();

        assertEquals(1.0, valor("SELECT COUNT(*) FROM CONTABIL_RECEITA WHERE ID_RECEITA = '99999902003' AND COMPETENCIA = 'S'"), 0);
        // After Salvar & Novo the form is still attached to the screen.
        assertTrue(cad.getParent() != null);
        // The parent has to be chosen again for the next sub-item.
        selecionar(cad, "ID_PARENTE", "990001");
        texto(cad, "ID_RECEITA").setText("99999902004");
        texto(cad, "NOME").setText("TERCEIRA SUB-ALINEA");
        botao(cad, "Salvar & Fechar").doClick();
        // The second row is saved with 'N', so Salvar & Novo also unticked the competence box.
        assertEquals(1.0, valor("SELECT COUNT(*) FROM CONTABIL_RECEITA WHERE ID_RECEITA = '99999902004' AND COMPETENCIA = 'N'"), 0);
    }

    @Test
    public void subelementoSalvoSobSeuElemento() {
        Subelemento tela = (Subelemento) abrirItem(principal, "Sub-elementos");
        tela.inserir();
        NSubelementoCad cad = achar(tela, NSubelementoCad.class);
        selecionar(cad, "ID_PARENTE", "990001");
        // 99999901 starts with the element code's first six digits, 999999, which
        // codigoForaDaMascaraRecusado shows is required.
        texto(cad, "ID_DESPESA").setText("99999901");
        texto(cad, "NOME").setText("SUB-ELEMENTO TESTE");
        botao(cad, "Salvar & Fechar").doClick();

        assertNull(cad.getParent());
        // Sub-elements are saved at level 5 under element 990001.
        assertEquals(5.0, valor("SELECT NIVEL FROM CONTABIL_DESPESA WHERE ID_DESPESA = '99999901' AND ID_PARENTE = 990001"), 0);
        assertEquals(1, linhasCom(tela, "SUB-ELEMENTO TESTE"));
    }

    // ---- Rules ----

    /** Inactive records are hidden; only ADMIN, SUPERVISOR or EDDYDATA users may show them. */
    @Test
    public void fichaDespesaInativaSoApareceComAOpcao() {
        // Inactive ficha written directly, with IS_ATIVO 'N', for the element and project inserted
        // before each test.
        sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_EXERCICIO, ID_ORGAO, ID_FICHA, ID_UNIDADE, ID_REGDESPESA, ID_PROJETO, IS_ATIVO)"
                + " VALUES (" + ano + ", '" + orgao + "', 99901, '990100', 990001, 9901, 'N')");
        FichaDespesa tela = (FichaDespesa) abrirItem(principal, "Fichas de despesa");
        // The grid starts without inactive rows.
        assertEquals(0, linhasCom(tela, "ELEMENTO TESTE"));
        AbstractButton chk = botao(tela, "Mostrar Inativos");
        String usuario = acesso.getUsuario();
        // The expected enabled state is computed from the connection's user name, so the check
        // holds for any user running the tests.
        assertEquals(usuario.contains("ADMIN") || usuario.contains("SUPERVISOR") || usuario.contains("EDDYDATA"), chk.isEnabled());
        // Enabled by hand so the toggling below runs whatever the user is.
        chk.setEnabled(true);
        chk.doClick();
        assertEquals(1, linhasCom(tela, "ELEMENTO TESTE"));
        // A second click hides the inactive row again.
        chk.doClick();
        assertEquals(0, linhasCom(tela, "ELEMENTO TESTE"));
    }

    /** From 2018 on the sub-item form switches the revenue mask and its code fields to the new structure. */
    @Test
    public void mascaraDaReceitaMudaEm2018() {
        // The shared static mask is set to a known non-default value first, to see which
        // constructor changes it.
        String padrao = "0000.00.00";
        Receita.mascara = padrao;
        try {
            // With exercise 2017 the constructor leaves the static mask untouched and gives the
            // code field the old mask. The null arguments are enough for building the form.
            SubalineaCadP ate2017 = new SubalineaCadP(null, null, acesso, null, 2017, orgao, "");
            assertEquals(padrao, Receita.mascara);
            assertEquals("####.##.##.###", ((componente.EddyFormattedTextField) chamado(ate2017, "ID_RECEITA")).getMask());
            // Exercise 2018 replaces the shared static mask.
            new SubalineaCadP(null, null, acesso, null, 2018, orgao, "");
            assertEquals("0.0.0.0.00.0.0", Receita.mascara);
        } finally {
            // Resets the shared static whether or not an assertion failed, so later tests start
            // from the same known value.
            Receita.mascara = padrao;
        }
    }

    /** A closed month blocks new sub-items, whichever connection asks. */
    @Test
    public void mesEncerradoBloqueiaSubalinea() throws Exception {
        // Closes the current month for the session's órgão and exercise.
        sql("INSERT INTO CONTABIL_ENCERRAMENTO (ID_ORGAO, ID_EXERCICIO, MES) VALUES ('" + orgao + "', " + ano + ", " + mes + ")");
        // Both overloads are checked, the one taking Acesso and the one taking its raw connection.
        // The following month, which wraps from 12 to 1, stays open.
        assertTrue(Funcao.mesEncerradoContabil(acesso, orgao, ano, mes));
        assertFalse(Funcao.mesEncerradoContabil(acesso.getConexao(), orgao, ano, mes == 12 ? 1 : mes + 1));

        SubalineaP tela = (SubalineaP) abrirItem(principal, "Sub-alíneas");
        // The closer must be running before inserir, since a modal message box shown by inserir
        // holds the call until something closes it.
        StringBuilder msg = fecharDialogo();
        tela.inserir();
        // msg is read only after inserir returns, once the closer thread has filled it and closed
        // the box.
        assertEquals("Mês encerrado!", msg.toString());
        // No form was opened after the warning.
        assertNull(achar(tela, SubalineaCadP.class));
    }

    /** A sub-element without a name, or whose code the mask turns blank or is not under its element, is refused. */
    @Test
    public void codigoForaDaMascaraRecusado() {
        Subelemento tela = (Subelemento) abrirItem(principal, "Sub-elementos");
        tela.inserir();
        NSubelementoCad cad = achar(tela, NSubelementoCad.class);
        selecionar(cad, "ID_PARENTE", "990001");
        // Each aplicar call can raise one blocking message, so a new closer is started before each
        // call.
        StringBuilder msg = fecharDialogo();
        // The missing name is reported first, before the code is looked at.
        assertFalse(cad.aplicar());
        assertEquals("É necessário digitar uma discriminação para a conta!", msg.toString());

        texto(cad, "NOME").setText("SUB-ELEMENTO TESTE");
        // The letters are dropped by the code field's mask, which leaves the code empty.
        texto(cad, "ID_DESPESA").setText("ab.cd");
        msg = fecharDialogo();
        assertFalse(cad.aplicar());
        assertEquals("É necessário digitar um código para o elemento!", msg.toString());

        // 99999801 does not start with 999999, the first six digits of the parent element
        // 99999900.
        texto(cad, "ID_DESPESA").setText("99999801");
        msg = fecharDialogo();
        assertFalse(cad.aplicar());
        assertEquals("O Cód. do sub-elemento deve começar com 999999", msg.toString());
        // None of the three refusals wrote a level 5 row under the element.
        assertEquals(0.0, valor("SELECT COUNT(*) FROM CONTABIL_DESPESA WHERE NIVEL = 5 AND ID_PARENTE = 990001"), 0);
    }

    // ---- Helpers ----

    private static void sql(String sql) {
        // executarSQL returns false on failure; throwing with the last message stops the test
        // instead of letting setup fail silently.
        if (!acesso.executarSQL(sql)) {
            throw new IllegalStateException(acesso.getUltimaMensagem());
        }
    }

    private static double valor(String sql) {
        // Reads the first column of the first row. Number covers integer COUNT results and decimal
        // values alike, and an empty result fails on get(0).
        return ((Number) acesso.getMatrizPura(sql).get(0)[0]).doubleValue();
    }

    private static JTextComponent texto(Container c, String nome) {
        return (JTextComponent) chamado(c, nome);
    }

    private static void selecionar(Container c, String nome, String id) {
        // Items are CampoValor entries compared by getId as text; the first match is selected.
        JComboBox combo = (JComboBox) chamado(c, nome);
        for (int i = 0; i < combo.getItemCount(); i++) {
            if (id.equals(((CampoValor) combo.getItemAt(i)).getId())) {
                combo.setSelectedIndex(i);
                return;
            }
        }
        throw new IllegalArgumentException(nome + " sem " + id);
    }

    private static void selecionarLinha(Container tela, String texto) {
        // Selects the first row any of whose cells contains the text, and throws if none does.
        JTable t = achar(tela, JTable.class);
        for (int r = 0; r < t.getRowCount(); r++) {
            if (linhaContem(t, r, texto)) {
                t.setRowSelectionInterval(r, r);
                return;
            }
        }
        throw new IllegalArgumentException("sem linha " + texto);
    }

    /**
     * Matching is by substring, so a name that contains the text counts too; for example,
     * SUB-ALINEA TESTE would count for ALINEA TESTE.
     */
    private static int linhasCom(Container tela, String texto) {
        JTable t = achar(tela, JTable.class);
        int n = 0;
        for (int r = 0; r < t.getRowCount(); r++) {
            if (linhaContem(t, r, texto)) {
                n++;
            }
        }
        return n;
    }

    private static boolean linhaContem(JTable t, int r, String texto) {
        for (int col = 0; col < t.getColumnCount(); col++) {
            // String.valueOf turns null cells into the text null instead of throwing.
            if (String.valueOf(t.getValueAt(r, col)).contains(texto)) {
                return true;
            }
        }
        return false;
    }

    /** Closes, from another thread, the next message dialog the screen shows, and keeps its text. */
    private static StringBuilder fecharDialogo() {
        // Filled by the background thread and returned at once, so the caller reads it only after
        // its blocking call returns.
        final StringBuilder msg = new StringBuilder();
        Thread t = new Thread() {
            public void run() {
                // Polls up to 400 times at 50 ms, about 20 seconds. If no box shows up, msg stays
                // empty.
                for (int i = 0; i < 400; i++) {
                    for (Window w : Window.getWindows()) {
                        // Only visible dialogs that hold a JOptionPane count, so other windows are
                        // left alone.
                        JOptionPane op = w instanceof JDialog && w.isShowing() ? achar((JDialog) w, JOptionPane.class) : null;
                        if (op != null) {
                            msg.append(op.getMessage());
                            // Disposing the dialog lets the blocked call in the test thread go on.
                            w.dispose();
                            return;
                        }
                    }
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        // Daemon, so a thread still polling does not keep the JVM alive after the tests end.
        t.setDaemon(true);
        t.start();
        return msg;
    }
}
