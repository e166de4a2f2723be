/*
 * Tests the database updater on a Firebird database made once for this class from the setup's
 * scripts and dropped after the last test. Two tests drive it through the main window's last menu,
 * whose items are clicked while BaseTeste.mensagens answers and records the dialogs. The other two
 * subclass AtualizadorBase to replace its sets of steps, then check how a failing step or an
 * exclusive step stops a run. Tests share the database and its state. VERSAO_BD holds the last
 * version applied for each set name, and the tests read it back through valores.
 */
package comum.basedados;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import comum.Atendente;
import comum.Principal;
import eddydata.usuario.v2.DlgSysdbaFirebird;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import javax.swing.JMenu;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class AtualizadorBaseTest {

    /**
     * Created once before any test and dropped once after the last, so each test sees what earlier
     * ones left.
     */
    private static BaseTeste base;

    @BeforeClass
    public static void criarBase() throws Exception {
        base = new BaseTeste("upd_teste_atualizacao").comEsquema();
    }

    @AfterClass
    public static void apagarBase() throws Exception {
        base.apagar();
    }

    @Test
    public void itensDaBaseDeDadosNumaBaseNova() throws Exception {
        // Built on the test database's connection, so the menu items act on that database.
        Principal p = new Principal(base.acesso, "010000", Calendar.getInstance().get(Calendar.YEAR), "TESTE");
        try {
            // The first click applies every step of the real sets to the fresh schema; the second
            // finds nothing left to apply.
            assertEquals("[Base de dados atualizada: 301 atualização(ões) aplicada(s).]",
                    mensagens(p, "Atualizar base de dados").toString());
            // One row per set, ordered by name, each with that set's last version.
            assertEquals("Atualizacoes2019 42 Atualizacoes3 112 Atualizacoes4 147",
                    valores("SELECT CONJUNTO, VERSAO FROM VERSAO_BD ORDER BY 1"));
            assertEquals("[A base de dados já está atualizada.]", mensagens(p, "Atualizar base de dados").toString());

            assertEquals("[Triggers recriadas.]", mensagens(p, "Recriar triggers").toString());
            // Counts ordinary tables outside the excluded name patterns that have no trigger
            // starting with UR$; zero means each of them has one after recreation.
            assertEquals("0", valores("SELECT COUNT(*) FROM RDB$RELATIONS R WHERE R.RDB$VIEW_BLR IS NULL"
                    + " AND COALESCE(R.RDB$SYSTEM_FLAG, 0) = 0 AND R.RDB$RELATION_NAME NOT LIKE 'CONTABIL%'"
                    + " AND R.RDB$RELATION_NAME NOT LIKE 'VERSAO%' AND R.RDB$RELATION_NAME NOT LIKE 'CACHE%'"
                    + " AND R.RDB$RELATION_NAME NOT IN ('USUARIO_ROTINA', 'ATUALIZACAO')"
                    + " AND NOT EXISTS (SELECT 1 FROM RDB$TRIGGERS T WHERE T.RDB$RELATION_NAME = R.RDB$RELATION_NAME"
                    + " AND T.RDB$TRIGGER_NAME STARTING WITH 'UR$')"));

            assertEquals("[A base de dados já está no modelo 2009 de usuários.]",
                    mensagens(p, "Converter usuários para o modelo 2009").toString());
        } finally {
            p.dispose();
        }
    }

    /** A SYSDBA password that doesn't log in is not kept, so the next run asks again; Cancel stops the job quietly. */
    @Test
    public void senhaDoSysdbaErradaNaoFicaECancelarParaOTrabalho() throws Exception {
        // The static field may still hold a password typed in an earlier test; clearing it makes
        // the dialog ask here.
        Field digitada = DlgSysdbaFirebird.class.getDeclaredField("digitada");
        digitada.setAccessible(true);
        digitada.set(null, null);
        // Opens the main window on its own connection to the settings database, not on the test
        // database.
        final Principal p = Principal.abrir(Principal.conectar());
        try {
            // The first dialog gets a wrong password and the second is cancelled; an empty list
            // afterward shows the second click asked again instead of reusing the wrong one.
            List<String> senhas = new ArrayList<String>(Arrays.asList("errada", null));
            List<String> msgs = BaseTeste.mensagens(new BaseTeste.Acao() {
                public void executar() throws Exception {
                    Atendente.clicarItem(p, "Recriar triggers");
                    Atendente.clicarItem(p, "Recriar triggers");
                }
            }, senhas);
            assertTrue("a senha é pedida de novo", senhas.isEmpty());
            // The last message must be the login failure of the first click; the cancel of the
            // second adds neither an error nor a success message.
            assertTrue(msgs.toString(), !msgs.isEmpty() && msgs.get(msgs.size() - 1).startsWith("Erro ao abrir Recriar triggers\nYour user name and password"));
            assertTrue(msgs.toString(), !msgs.toString().contains("NullPointer") && !msgs.toString().contains("Triggers recriadas"));
        } finally {
            p.acesso.desconectar();
            p.dispose();
        }
    }

    @Test
    public void passoQueFalhaParaARodadaSemSerRegistrado() throws Exception {
        final List<String> feitos = new ArrayList<String>();
        // A one-element array, so the anonymous step reads a flag the test changes between runs.
        final boolean[] falhar = {true};
        AtualizadorBase atualizador = new AtualizadorBase(base.acesso) {
            @Override
            Object[][] conjuntos() {
                return new Object[][]{{"TESTE_FALHA", new Atualizacao[]{passo(feitos, "1", null), passo(feitos, "2", falhar),
                    passo(feitos, "3", null)}}};
            }
        };
        try {
            // Trace: step 1 runs and is recorded, step 2 throws, and step 3 never runs; the
            // exception names the set and the step.
            atualizador.atualizar();
            fail("a falha do passo 2 não parou a rodada");
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().contains("atualização 2 de TESTE_FALHA"));
            assertTrue(e.getMessage(), e.getMessage().contains("passo 2 falhou"));
        }
        assertEquals("[1, 2]", feitos.toString());
        // Still version 1, because the failed step is not recorded.
        assertEquals("1", valores("SELECT VERSAO FROM VERSAO_BD WHERE CONJUNTO = 'TESTE_FALHA'"));

        falhar[0] = false;
        // The second run resumes at step 2 and returns 2, the number of steps it applied, ending
        // at version 3.
        assertEquals(2, atualizador.atualizar());
        assertEquals("[1, 2, 2, 3]", feitos.toString());
        assertEquals("3", valores("SELECT VERSAO FROM VERSAO_BD WHERE CONJUNTO = 'TESTE_FALHA'"));
    }

    @Test
    public void passoExclusivoNaoRodaComOutraConexaoAberta() throws Exception {
        final List<String> feitos = new ArrayList<String>();
        AtualizadorBase atualizador = new AtualizadorBase(base.acesso) {
            @Override
            Object[][] conjuntos() {
                return new Object[][]{{"TESTE_EXCLUSIVO", new Atualizacao[]{new Atualizacao() {
                    @Override
                    protected boolean getAcessoExclusivo() {
                        return true;
                    }

                    @Override
                    protected void atualizar() {
                        feitos.add("exclusivo");
                    }
                }}}};
            }
        };
        // A second open transaction on the database is enough for the exclusive step to be refused
        // before it runs.
        Connection outra = base.acesso.novaTransacao();
        try {
            atualizador.atualizar();
            fail("o passo exclusivo rodou com outra conexão aberta");
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().contains("acesso exclusivo"));
        } finally {
            outra.close();
        }
        assertEquals("[]", feitos.toString());
        // No row for this set exists, and valores appends nothing for an empty result.
        assertEquals("", valores("SELECT VERSAO FROM VERSAO_BD WHERE CONJUNTO = 'TESTE_EXCLUSIVO'"));
    }

    /**
     * Records its name on each call and throws while falhar is given and its first element is
     * true; with a null falhar the step never fails.
     */
    private static Atualizacao passo(final List<String> feitos, final String nome, final boolean[] falhar) {
        return new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {
                feitos.add(nome);
                if (falhar != null && falhar[0]) {
                    throw new Exception("passo " + nome + " falhou");
                }
            }
        };
    }

    /**
     * Joins every column of every row, trimmed, with single spaces in row order; a null column
     * becomes "null".
     */
    private static String valores(String sql) {
        StringBuilder s = new StringBuilder();
        for (Object[] linha : base.acesso.getVector(sql)) {
            for (Object o : linha) {
                s.append(s.length() == 0 ? "" : " ").append(String.valueOf(o).trim());
            }
        }
        return s.toString();
    }

    /** Clicks the item of the Base de dados menu and returns the messages it showed. */
    private static List<String> mensagens(final Principal p, final String item) throws Exception {
        return BaseTeste.mensagens(new BaseTeste.Acao() {
            public void executar() {
                // The Base de dados menu is taken to be the bar's last menu. The item is matched
                // by exact text and clicked once, and a missing item fails the test.
                JMenu menu = p.getJMenuBar().getMenu(p.getJMenuBar().getMenuCount() - 1);
                for (int i = 0; i < menu.getItemCount(); i++) {
                    if (item.equals(menu.getItem(i).getText())) {
                        menu.getItem(i).doClick();
                        return;
                    }
                }
                throw new AssertionError("item " + item);
            }
        });
    }
}
