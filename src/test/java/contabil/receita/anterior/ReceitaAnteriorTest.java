/*
 * Tests the screen that maps previous-year revenue codes to current ones, against a live database.
 * Each test seeds CONTABIL_RECEITA rows in exercise EXERCICIO and the year before, opens a
 * Principal and reaches the screen through the Orçamento menu. It then drives either the form or
 * the XLS import. A Swing Timer answers each option pane with Yes, logging its text in avisos, and
 * feeds the temporary spreadsheet to any file chooser. terminar stops the timer, closes every
 * window and deletes the seeded rows.
 */
package contabil.receita.anterior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import comum.Principal;
import componente.Acesso;
import componente.CampoValor;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.Timer;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ReceitaAnteriorTest {

    /** Exercícios só do teste: a importação apaga o de-para do exercício inteiro. */
    private static final int EXERCICIO = 2090;
    private Acesso acesso;
    private Principal principal;
    private File planilha;
    /** Textos dos avisos que a tela abriu; o timer responde "Sim" a cada um. */
    private final List<String> avisos = new ArrayList<String>();
    private Timer atendente;

    @Before
    public void iniciar() throws Exception {
        acesso = Principal.conectar();
        apagar();
        // One revenue in the test exercise, 909001, which the form offers as current revenue, and
        // one in the year before.
        receita(909001, "1718049101", "Receita atual", EXERCICIO, 7);
        receita(909002, "1112500100", "Receita do ano anterior", EXERCICIO - 1, 6);
        principal = new Principal(acesso, "010000", EXERCICIO, "Teste");
        // responde a cada janela na segunda vez que a vê: o JOptionPane zera a resposta ao se exibir
        final Set<Window> vistas = new HashSet<Window>();
        // javax.swing.Timer fires on the event thread every 100 ms, so it can answer a modal
        // dialog while that dialog blocks its caller.
        atendente = new Timer(100, e -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && vistas.add(w)) {
                    continue;
                }
                // The message is logged before the value is set, so avisos keeps the order in
                // which the dialogs appeared.
                if (w.isShowing() && achar(w, JOptionPane.class) != null) {
                    JOptionPane op = achar(w, JOptionPane.class);
                    avisos.add(String.valueOf(op.getMessage()));
                    op.setValue(JOptionPane.YES_OPTION);
                } else if (w.isShowing() && achar(w, JFileChooser.class) != null) {
                    // Any file chooser is given the spreadsheet from importaPlanilhaXls and
                    // approved.
                    achar(w, JFileChooser.class).setSelectedFile(planilha);
                    achar(w, JFileChooser.class).approveSelection();
                }
            }
        });
        atendente.start();
    }

    @After
    public void terminar() throws Exception {
        // Stopped first, so no tick acts on windows that are being disposed.
        atendente.stop();
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
        apagar();
        // Only importaPlanilhaXls creates the file.
        if (planilha != null) {
            planilha.delete();
        }
        acesso.desconectar();
    }

    @Test
    public void salvaPeloFormularioEListaNaGrade() throws Exception {
        ReceitaAnterior tela = abrirTela();
        tela.inserir();
        ReceitaAnteriorCad cad = achar(tela, ReceitaAnteriorCad.class);
        ((JTextField) acharNome(cad, "ID_RECEITA")).setText("1112500100");
        selecionar((JComboBox) acharNome(cad, "ID_REGRECEITA"), "909001");
        botao(cad, "Salvar & Fechar").doClick();

        // A null parent shows that Salvar & Fechar detached the form from the screen.
        assertEquals(null, cad.getParent());
        JTable grade = achar(tela, JTable.class);
        assertEquals(1, grade.getRowCount());
        // Column 1 holds the previous code typed, column 2 the current code of 909001.
        assertEquals("1112500100", grade.getValueAt(0, 1));
        assertEquals("1718049101", grade.getValueAt(0, 2));
        assertEquals(1, acesso.nItens("CONTABIL_RECEITA_ANTERIOR",
                "ID_EXERCICIO = " + EXERCICIO + " AND ID_REGRECEITA = 909001 AND ID_RECEITA = '1112500100'"));
    }

    /** O formulário recusa um código com menos de 9 dígitos e a falta da receita atual, sem gravar. */
    @Test
    public void salvarRecusaCodigoCurtoEReceitaAtualVazia() throws Exception {
        ReceitaAnterior tela = abrirTela();
        tela.inserir();
        ReceitaAnteriorCad cad = achar(tela, ReceitaAnteriorCad.class);
        ((JTextField) acharNome(cad, "ID_RECEITA")).setText("11125001");
        selecionar((JComboBox) acharNome(cad, "ID_REGRECEITA"), "909001");
        botao(cad, "Salvar & Fechar").doClick();
        ((JTextField) acharNome(cad, "ID_RECEITA")).setText("1112500100");
        ((JComboBox) acharNome(cad, "ID_REGRECEITA")).setSelectedIndex(-1);
        botao(cad, "Salvar & Fechar").doClick();

        assertEquals(Arrays.asList("Digite uma receita válida (maior ou igual a 9 dígitos)!", "Selecione uma receita atual!"), avisos);
        // Both refusals keep the form on the screen and write nothing.
        assertEquals(tela, cad.getParent());
        assertEquals(0, acesso.nItens("CONTABIL_RECEITA_ANTERIOR", "ID_EXERCICIO = " + EXERCICIO));
    }

    /**
     * A planilha (coluna A: receita anterior, B: receita atual, linha 1 de títulos) substitui o
     * de-para do exercício; a linha cuja receita atual não existe no exercício fica de fora.
     */
    @Test
    public void importaPlanilhaXls() throws Exception {
        // Existing mapping that the import must replace.
        acesso.executarSQL("INSERT INTO CONTABIL_RECEITA_ANTERIOR (ID_REGRECEITA_ANTERIOR, ID_REGRECEITA, ID_RECEITA, ID_EXERCICIO)"
                + " VALUES (909999, 909001, '9999999999', " + EXERCICIO + ")");
        // two current and two previous codes under the same prefixes: each previous code once
        receita(909003, "1718049102", "Receita atual 2", EXERCICIO, 7);
        receita(909004, "1112500199", "Receita do ano anterior 2", EXERCICIO - 1, 6);
        planilha = File.createTempFile("de-para", ".xls");
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet folha = wb.createSheet();
        linha(folha, 0, "Receita Anterior", "Receita Atual");
        // Codes are written with dots. The second row's current code matches no seeded revenue, so
        // it is the line left out.
        linha(folha, 1, "1.1.1.2.50.01.00", "1.7.1.8.04.91.01");
        linha(folha, 2, "2.4.1.8.04.61.00", "1.3.3.4.01.11.00");
        FileOutputStream out = new FileOutputStream(planilha);
        wb.write(out);
        out.close();
        wb.close();

        ReceitaAnteriorMnu mnu = achar(abrirTela(), ReceitaAnteriorMnu.class);
        JLabel importar = achar(mnu, JLabel.class, "Importar Receitas Anteriores");
        // The import entry is a label in the menu panel, so a click event is dispatched to it.
        importar.dispatchEvent(new MouseEvent(importar, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
        DlgImportarReceitaAnteriorXls dlg = null;
        // Takes the import dialog that is showing among all open windows.
        for (Window w : Window.getWindows()) {
            if (w instanceof DlgImportarReceitaAnteriorXls && w.isShowing()) {
                dlg = (DlgImportarReceitaAnteriorXls) w;
            }
        }
        // Navegar opens a file chooser that the timer fills with planilha; its path then shows in
        // the dialog's text field.
        botao(dlg, "Navegar").doClick();
        assertEquals(planilha.getAbsolutePath(), achar(dlg, JTextField.class).getText());
        botao(dlg, "F6 - Importar").doClick();
        // Polls up to 300 times, 100 ms apart (30 s), for the closing message.
        for (int i = 0; i < 300 && !avisos.contains("Importação finalizada!"); i++) {
            Thread.sleep(100);
        }

        assertEquals(Arrays.asList("Atenção, esta operação é irreversível! Continuar assim mesmo?", "Importação finalizada!"), avisos);
        List<Object[]> linhas = acesso.getMatrizPura("SELECT ID_REGRECEITA, ID_RECEITA FROM CONTABIL_RECEITA_ANTERIOR"
                + " WHERE ID_EXERCICIO = " + EXERCICIO);
        Set<String> pares = new HashSet<String>();
        for (Object[] l : linhas) {
            // trim drops any padding around the stored code before comparing.
            pares.add(l[0] + " " + l[1].toString().trim());
        }
        // Exactly two rows, so both the old 9999999999 mapping and the skipped line are gone.
        assertEquals(2, linhas.size());
        // Either pairing of the two previous codes with 909001 and 909003 passes; only one
        // previous code per current revenue is fixed.
        assertTrue(pares.toString(), pares.equals(new HashSet<String>(Arrays.asList("909001 1112500100", "909003 1112500199")))
                || pares.equals(new HashSet<String>(Arrays.asList("909001 1112500199", "909003 1112500100"))));
    }

    /**
     * Clicks "Receita do exercício anterior" under the Orçamento menu. It returns what Principal's
     * content pane then holds in its CENTER region, which must be a ReceitaAnterior.
     */
    private ReceitaAnterior abrirTela() {
        JMenu menu = null;
        for (int i = 0; i < principal.getJMenuBar().getMenuCount(); i++) {
            if ("Orçamento".equals(principal.getJMenuBar().getMenu(i).getText())) {
                menu = principal.getJMenuBar().getMenu(i);
            }
        }
        for (Component c : menu.getMenuComponents()) {
            if (c instanceof JMenuItem && "Receita do exercício anterior".equals(((JMenuItem) c).getText())) {
                ((JMenuItem) c).doClick();
            }
        }
        Component centro = ((BorderLayout) principal.getContentPane().getLayout()).getLayoutComponent(BorderLayout.CENTER);
        assertTrue(centro instanceof ReceitaAnterior);
        return (ReceitaAnterior) centro;
    }

    private void receita(int id, String codigo, String nome, int exercicio, int nivel) {
        // Fails the test at once when executarSQL reports false.
        assertTrue(acesso.executarSQL("INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, NOME, ID_EXERCICIO, NIVEL) VALUES ("
                + id + ", '" + codigo + "', '" + nome + "', " + exercicio + ", " + nivel + ")"));
    }

    /**
     * Removes every mapping of the test exercise and the four seeded revenues; runs before and
     * after each test.
     */
    private void apagar() {
        acesso.executarSQL("DELETE FROM CONTABIL_RECEITA_ANTERIOR WHERE ID_EXERCICIO = " + EXERCICIO);
        acesso.executarSQL("DELETE FROM CONTABIL_RECEITA WHERE ID_REGRECEITA IN (909001, 909002, 909003, 909004)");
    }

    /**
     * Row n: column A holds the previous code, column B the current one.
     */
    private static void linha(HSSFSheet folha, int n, String anterior, String atual) {
        HSSFRow r = folha.createRow(n);
        r.createCell(0).setCellValue(anterior);
        r.createCell(1).setCellValue(atual);
    }

    /**
     * Selects the item whose CampoValor id equals id. The last match wins, and no match fails the
     * assertion.
     */
    private static void selecionar(JComboBox combo, String id) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            if (id.equals(((CampoValor) combo.getItemAt(i)).getId())) {
                combo.setSelectedIndex(i);
            }
        }
        assertFalse(combo.getSelectedIndex() < 0);
    }

    private static AbstractButton botao(Container c, String texto) {
        return achar(c, AbstractButton.class, texto);
    }

    /**
     * Depth-first search by component name; returns null when nothing in the tree has that name.
     */
    private static Component acharNome(Container c, String nome) {
        for (Component filho : c.getComponents()) {
            if (nome.equals(filho.getName())) {
                return filho;
            }
            if (filho instanceof Container && acharNome((Container) filho, nome) != null) {
                return acharNome((Container) filho, nome);
            }
        }
        return null;
    }

    private static <T extends Component> T achar(Container c, Class<T> tipo) {
        return achar(c, tipo, null);
    }

    /** O primeiro componente do tipo (e com o texto, se dado) na árvore de c. */
    private static <T extends Component> T achar(Container c, Class<T> tipo, String texto) {
        // Depth-first: each child is tested, then its own subtree, before its later siblings. Text
        // is compared only for JLabel and AbstractButton, so any other component never matches
        // when texto is given.
        for (Component filho : c.getComponents()) {
            if (tipo.isInstance(filho) && (texto == null || texto.equals(filho instanceof JLabel
                    ? ((JLabel) filho).getText() : filho instanceof AbstractButton ? ((AbstractButton) filho).getText() : null))) {
                return tipo.cast(filho);
            }
            if (filho instanceof Container) {
                T achado = achar((Container) filho, tipo, texto);
                if (achado != null) {
                    return achado;
                }
            }
        }
        return null;
    }
}
