/*
 * Drives the budget registration screens through the main window's menus as a user would:
 * abrirItem clicks a menu item and returns the screen shown in the centre, texto and achar fill
 * fields found by name or class, avisos runs a click while closing message dialogs, and naGrade
 * and valor check the result in the grid and in the database. The main window and its database
 * access are shared by all tests through static fields set once in abrir. Fixed codes keep the
 * test rows apart, and each test deletes what it wrote.
 */
package comum.cadastro;

import static comum.Atendente.botao;
import static comum.Atendente.fechador;
import static comum.Atendente.todos;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import comum.Principal;
import componente.Acesso;
import componente.EddyImagem;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Activities, units, exercises and the public body, opened from the start's menus. */
public class OrcamentoCadastrosTest {

    /**
     * Fixed codes for the rows these tests write; limpar deletes by them.
     */
    private static final String UNIDADE = "990601";
    private static final String EXECUTORA = "990602";
    private static final String ORGAO = "990006";
    private static final int ANO = 2906;

    private static Principal p;
    private static Acesso acesso;

    @BeforeClass
    public static void abrir() throws Exception {
        p = Principal.abrir(Principal.conectar());
        acesso = p.acesso;
        // Run before the tests as well as after, so rows left by an interrupted earlier run cannot
        // collide with the fixed keys.
        limpar();
    }

    @AfterClass
    public static void limpar() {
        // Activities are removed by the shared name prefix, since the ones saved through the form
        // get an id the test does not set.
        acesso.executarSQL("DELETE FROM ATIVIDADE WHERE NOME LIKE 'TESTE ORG%'");
        acesso.executarSQL("DELETE FROM CONTABIL_UNIDADE WHERE ID_UNIDADE IN ('" + UNIDADE + "', '" + EXECUTORA + "')");
        acesso.executarSQL("DELETE FROM EXERCICIO WHERE ID_EXERCICIO = " + ANO);
        acesso.executarSQL("DELETE FROM CONTABIL_ORGAO WHERE ID_ORGAO = '" + ORGAO + "'");
    }

    @Test
    public void atividadeSalvaApareceNaGrade() {
        Atividade tela = (Atividade) abrirItem(p, "Orçamento", "Atividades");
        tela.inserir();
        texto(tela, "NOME", "TESTE ORG ATIVIDADE");
        // Save & Close must raise no message; the grid check then shows the list was reloaded
        // after the form closed.
        assertNull(avisos(() -> botao(tela, "Salvar & Fechar").doClick()));
        assertTrue(naGrade(tela, "TESTE ORG ATIVIDADE"));
        acesso.executarSQL("DELETE FROM ATIVIDADE WHERE NOME LIKE 'TESTE ORG%'");
    }

    /** Filtered by Nome, the grid keeps only the activities whose name has the text. */
    @Test
    public void atividadeFiltradaPeloNome() {
        acesso.executarSQL("INSERT INTO ATIVIDADE (ID_ATIVIDADE, NOME) VALUES (99061, 'TESTE ORG ILUMINACAO')");
        acesso.executarSQL("INSERT INTO ATIVIDADE (ID_ATIVIDADE, NOME) VALUES (99062, 'TESTE ORG LIMPEZA')");
        // achar takes the first combo box and first text field it meets, so the column and text go
        // to the filter bar; the lowercase text must still match the uppercase name.
        Atividade tela = (Atividade) abrirItem(p, "Orçamento", "Atividades");
        ((JComboBox) achar(tela, JComboBox.class)).setSelectedItem("Nome");
        ((JTextField) achar(tela, JTextField.class)).setText("ilum");
        botao(tela, "Filtrar").doClick();
        assertTrue(naGrade(tela, "TESTE ORG ILUMINACAO"));
        assertFalse(naGrade(tela, "TESTE ORG LIMPEZA"));
        acesso.executarSQL("DELETE FROM ATIVIDADE WHERE NOME LIKE 'TESTE ORG%'");
    }

    @Test
    public void unidadeAdmSalvaApareceNaGrade() {
        UnidadeAdm tela = (UnidadeAdm) abrirItem(p, "Orçamento", "Unidades administrativas");
        tela.inserir();
        texto(tela, "ID_UNIDADE", UNIDADE);
        texto(tela, "NOME", "TESTE ORG ADMINISTRATIVA");
        assertNull(avisos(() -> botao(tela, "Salvar & Fechar").doClick()));
        assertTrue(naGrade(tela, "TESTE ORG ADMINISTRATIVA"));
        // The unit is stored with type U under the session's exercise and órgão.
        assertEquals("U", valor("SELECT TIPO_UNIDADE FROM CONTABIL_UNIDADE WHERE ID_UNIDADE = '" + UNIDADE
                + "' AND ID_EXERCICIO = " + p.id_exercicio + " AND ID_ORGAO = '" + p.id_orgao + "'"));
        acesso.executarSQL("DELETE FROM CONTABIL_UNIDADE WHERE ID_UNIDADE = '" + UNIDADE + "'");
    }

    @Test
    public void unidadeExecutoraSalvaApareceNaGrade() {
        // A parent of type U must exist first so the ID_PARENTE combo can offer it.
        acesso.executarSQL("INSERT INTO CONTABIL_UNIDADE (ID_UNIDADE, ID_EXERCICIO, ID_ORGAO, NOME, TIPO_UNIDADE) VALUES ('"
                + UNIDADE + "', " + p.id_exercicio + ", '" + p.id_orgao + "', 'TESTE ORG PAI', 'U')");
        UnidadeExecutoraN tela = (UnidadeExecutoraN) abrirItem(p, "Orçamento", "Unidades executoras");
        tela.inserir();
        texto(tela, "ID_UNIDADE", EXECUTORA);
        texto(tela, "NOME", "TESTE ORG EXECUTORA");
        Util.selecionarItemCombo(UNIDADE, (JComboBox) achar(tela, "ID_PARENTE"));
        assertNull(avisos(() -> botao(tela, "Salvar & Fechar").doClick()));
        assertTrue(naGrade(tela, "TESTE ORG EXECUTORA"));
        // The executor grid does not list the parent unit saved above.
        assertFalse(naGrade(tela, "TESTE ORG PAI"));
        // The SQL joins type and parent with a space, so a unit saved as executor under UNIDADE
        // reads "E 990601".
        assertEquals("E " + UNIDADE, valor("SELECT TIPO_UNIDADE || ' ' || ID_PARENTE FROM CONTABIL_UNIDADE WHERE ID_UNIDADE = '"
                + EXECUTORA + "'"));
        acesso.executarSQL("DELETE FROM CONTABIL_UNIDADE WHERE ID_UNIDADE IN ('" + UNIDADE + "', '" + EXECUTORA + "')");
    }

    @Test
    public void exercicioAbertoApareceNaGrade() {
        Exercicio tela = (Exercicio) abrirItem(p, "Orçamento", "Exercícios");
        tela.inserir();
        // The opening proposes the year after the session's exercise.
        assertEquals(String.valueOf(p.id_exercicio + 1), ((JTextComponent) achar(tela, "ID_EXERCICIO")).getText());
        // ANO replaces the proposed year before saving.
        texto(tela, "ID_EXERCICIO", String.valueOf(ANO));
        texto(tela, "AUT_DESPESA", "TESTE ORG ORDENADOR");
        assertNull(avisos(() -> botao(tela, "Salvar & Fechar").doClick()));
        assertTrue(naGrade(tela, "TESTE ORG ORDENADOR"));
        acesso.executarSQL("DELETE FROM EXERCICIO WHERE ID_EXERCICIO = " + ANO);
    }

    /** Without a row for the start's órgão the item opens a new one; saved, it opens again with its crest. */
    @Test
    public void orgaoSalvoComBrasaoELidoDeNovo() throws Exception {
        // A window for ORGAO, which limpar has removed, so the Órgão público item finds no row and
        // shows an empty form.
        Principal semOrgao = new Principal(acesso, ORGAO, p.id_exercicio, "TESTE");
        OrgPublicoCad novo = (OrgPublicoCad) abrirItem(semOrgao, "Cadastros", "Órgão público");
        // A PNG built in memory, whose bytes the reread form must return unchanged.
        byte[] brasao = png();
        texto(novo, "ID_ORGAO", ORGAO);
        texto(novo, "NOME", "TESTE ORG CAMARA");
        texto(novo, "CIDADE", "CAMPINAS");
        // Chosen by the code C; reread, the combo shows the label CÂMARA.
        Util.selecionarItemCombo("C", (JComboBox) achar(novo, "TIPO_ORGAO"));
        ((EddyImagem) achar(novo, EddyImagem.class)).setImageBytes(brasao);
        assertNull(avisos(() -> botao(novo, "Salvar & Fechar").doClick()));

        OrgPublicoCad lido = (OrgPublicoCad) abrirItem(semOrgao, "Cadastros", "Órgão público");
        assertEquals("TESTE ORG CAMARA", ((JTextComponent) achar(lido, "NOME")).getText());
        assertEquals("CAMPINAS", ((JTextComponent) achar(lido, "CIDADE")).getText());
        assertEquals("CÂMARA", ((JComboBox) achar(lido, "TIPO_ORGAO")).getSelectedItem().toString());
        assertArrayEquals(brasao, ((EddyImagem) achar(lido, EddyImagem.class)).getImageBytes());
        semOrgao.dispose();
        acesso.executarSQL("DELETE FROM CONTABIL_ORGAO WHERE ID_ORGAO = '" + ORGAO + "'");
    }

    /** The same unit code is taken once per exercise: again in another year, refused in the same one. */
    @Test
    public void chaveDaUnidadePorExercicio() {
        // The same code is saved once in the session's exercise and once in the next; both must
        // pass.
        for (int ano : new int[]{p.id_exercicio, p.id_exercicio + 1}) {
            UnidadeAdmCad cad = new UnidadeAdmCad(acesso, ano, p.id_orgao);
            texto(cad, "ID_UNIDADE", UNIDADE);
            texto(cad, "NOME", "TESTE ORG " + ano);
            assertTrue(cad.aplicar());
        }
        UnidadeAdmCad repetida = new UnidadeAdmCad(acesso, p.id_exercicio, p.id_orgao);
        texto(repetida, "ID_UNIDADE", UNIDADE);
        texto(repetida, "NOME", "TESTE ORG REPETIDA");
        // A third save in the session's exercise is refused, and the count stays at 2, one per
        // year.
        assertEquals("Código já cadastrado neste exercício!", avisos(() -> assertFalse(repetida.aplicar())));
        assertEquals("2", valor("SELECT COUNT(*) FROM CONTABIL_UNIDADE WHERE ID_UNIDADE = '" + UNIDADE + "'"));
        acesso.executarSQL("DELETE FROM CONTABIL_UNIDADE WHERE ID_UNIDADE = '" + UNIDADE + "'");
    }

    /** The opening takes a four-digit year that is not open yet. */
    @Test
    public void aberturaDeExercicioVerificaOAno() {
        // The same form is reused; each aplicar reads the field as it stands.
        ExercicioCad cad = new ExercicioCad(acesso, p.id_exercicio, p.id_orgao, null);
        // Two digits fail the length check.
        texto(cad, "ID_EXERCICIO", "26");
        assertEquals("Informe o exercício (ano com quatro dígitos)!", avisos(() -> assertFalse(cad.aplicar())));
        texto(cad, "ID_EXERCICIO", "2026");
        assertEquals("O exercício 2026 já está aberto!", avisos(() -> assertFalse(cad.aplicar())));
    }

    /** Each form refuses to save without its name, with its own warning, and writes nothing. */
    @Test
    public void nomeVazioRecusado() {
        // The activity form gets nothing and the others only a code, so each aplicar meets an
        // empty name.
        AtividadeCad atividade = new AtividadeCad(acesso, null);
        assertEquals("Informe o nome da atividade!", avisos(() -> assertFalse(atividade.aplicar())));
        UnidadeExecutoraNCad unidade = new UnidadeExecutoraNCad(acesso, null, null, p.id_orgao, p.id_exercicio);
        texto(unidade, "ID_UNIDADE", EXECUTORA);
        assertEquals("Informe o nome da unidade!", avisos(() -> assertFalse(unidade.aplicar())));
        OrgPublicoCad orgao = new OrgPublicoCad(null, acesso);
        texto(orgao, "ID_ORGAO", ORGAO);
        assertEquals("Informe a descção da ficha extra!", avisos(() -> assertFalse(orgao.aplicar())));
        // "0" shows that neither refused save wrote a row.
        assertEquals("0", valor("SELECT COUNT(*) FROM CONTABIL_UNIDADE WHERE ID_UNIDADE = '" + EXECUTORA + "'"));
        assertEquals("0", valor("SELECT COUNT(*) FROM CONTABIL_ORGAO WHERE ID_ORGAO = '" + ORGAO + "'"));
    }

    // ---- helpers ----

    /** Clicks menu → item of the start and returns what it shows in the centre. */
    static Component abrirItem(Principal janela, String menu, String item) {
        // The inner loop's condition skips menus whose text differs, so only items of the named
        // menu are compared.
        for (int i = 0; i < janela.getJMenuBar().getMenuCount(); i++) {
            JMenu m = janela.getJMenuBar().getMenu(i);
            for (int j = 0; m.getText().equals(menu) && j < m.getItemCount(); j++) {
                if (m.getItem(j).getText().equals(item)) {
                    final AbstractButton b = m.getItem(j);
                    assertNull(avisos(() -> b.doClick()));
                    // Opened screens sit in the content pane's CENTER, so the cast assumes a
                    // BorderLayout there.
                    return ((BorderLayout) janela.getContentPane().getLayout()).getLayoutComponent(BorderLayout.CENTER);
                }
            }
        }
        throw new AssertionError("Item não encontrado: " + menu + " → " + item);
    }

    /** Runs acao, closing each message dialog it opens; the text of the last one, or null for none. */
    static String avisos(Runnable acao) {
        // Synchronized because the Swing timer fires on the event thread while acao may run on the
        // caller's.
        List<String> msgs = Collections.synchronizedList(new ArrayList<String>());
        Timer t = fechador(msgs, w -> {
            msgs.add(null);
            w.dispose();
        });
        try {
            acao.run();
        } finally {
            // Stopped in finally so the closer does not keep running into the next test when acao
            // throws.
            t.stop();
        }
        // Only the last message counts; with two warnings the first is dropped.
        return msgs.isEmpty() ? null : msgs.get(msgs.size() - 1);
    }

    static Component achar(Container c, Object nomeOuClasse) {
        for (Component x : todos(c, Component.class)) {
            if (nomeOuClasse.equals(x.getName()) || nomeOuClasse.equals(x.getClass())) {
                return x;
            }
        }
        return null;
    }

    static void texto(Container c, String nome, String valor) {
        ((JTextComponent) achar(c, nome)).setText(valor);
    }

    /**
     * Checks every cell of the first JTable for a trimmed exact match; a null cell becomes "null",
     * and partial text does not count.
     */
    static boolean naGrade(Container c, String valor) {
        JTable t = (JTable) achar(c, JTable.class);
        for (int i = 0; i < t.getRowCount(); i++) {
            for (int j = 0; j < t.getColumnCount(); j++) {
                if (valor.equals(String.valueOf(t.getValueAt(i, j)).trim())) {
                    return true;
                }
            }
        }
        return false;
    }

    static String valor(String sql) {
        // First column of the first row as trimmed text, so COUNT(*) gives "2"; a query with no
        // rows throws.
        return String.valueOf(acesso.getMatrizPura(sql).get(0)[0]).trim();
    }

    static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }
}
