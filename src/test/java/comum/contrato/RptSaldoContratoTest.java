package comum.contrato;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import componente.Acesso;

import comum.Principal;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.Timer;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;
import net.sf.jasperreports.view.JasperViewer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** O saldo de contratos pelos itens de Relatórios de comum.Principal, que dão a SQL e o layout. */
public class RptSaldoContratoTest {

    private static final int ANO = Calendar.getInstance().get(Calendar.YEAR);
    private static Acesso acesso;
    private static Principal principal;
    /** A resposta que o timer dá à pergunta "Somente os contratos sem saldo?". */
    private static volatile int resposta;
    private static Timer respondedor;
    private static final Set<JOptionPane> vistos = Collections.newSetFromMap(new IdentityHashMap<JOptionPane, Boolean>());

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
        respondedor = new Timer(100, e -> {
            for (Window w : Window.getWindows()) {
                JOptionPane op = w instanceof JDialog && w.isShowing() ? achar((JDialog) w, JOptionPane.class) : null;
                if (op != null && !vistos.add(op)) {
                    // answered from the second tick on: the pane resets its value when it is first shown
                    op.setValue(resposta);
                }
            }
        });
        respondedor.start();
    }

    @AfterClass
    public static void remover() throws Exception {
        if (respondedor != null) {
            respondedor.stop();
            principal.dispose();
        }
        acesso.executarSQLbd("DELETE FROM CONTABIL_PAGAMENTO WHERE ID_PAGTO = 99031");
        acesso.executarSQLbd("DELETE FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO IN (99031, 99032)");
        acesso.executarSQLbd("DELETE FROM CONTABIL_CONTRATO WHERE ID_CONTRATO STARTING WITH '9903'");
        acesso.executarSQLbd("DELETE FROM FORNECEDOR WHERE ID_FORNECEDOR = 9903");
    }

    @Test
    public void saldoDosContratosComSeusEmpenhos() throws Exception {
        resposta = JOptionPane.NO_OPTION;
        clicarItem("Saldo de contratos");
        String linhas = textosDoVisualizador().toString();
        DecimalFormat f = new DecimalFormat("#,##0.00");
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
        resposta = JOptionPane.YES_OPTION;
        clicarItem("Saldo de contratos por fornecedor");
        String linhas = textosDoVisualizador().toString();
        assertTrue(linhas, linhas.contains("99030002, GRAFICA TESTE, "));
        assertTrue(linhas, !linhas.contains("99030001"));
    }

    private static void clicarItem(String nome) {
        for (int m = 0; m < principal.getJMenuBar().getMenuCount(); m++) {
            JMenu menu = principal.getJMenuBar().getMenu(m);
            for (int i = 0; i < menu.getItemCount(); i++) {
                if (nome.equals(menu.getItem(i).getText())) {
                    menu.getItem(i).doClick();
                    return;
                }
            }
        }
        throw new AssertionError("item " + nome);
    }

    private static List<String> textosDoVisualizador() throws Exception {
        JasperViewer viewer = null;
        for (Frame f : Frame.getFrames()) {
            if (f instanceof JasperViewer && f.isVisible()) {
                viewer = (JasperViewer) f;
            }
        }
        assertNotNull("o visualizador não abriu", viewer);
        try {
            // o JRViewer guarda o relatório num campo protegido, sem getter
            Field campo = JRViewer.class.getDeclaredField("viewerContext");
            campo.setAccessible(true);
            JasperPrint impressao = ((JRViewerController) campo.get(achar(viewer, JRViewer.class))).getJasperPrint();
            List<String> textos = new ArrayList<String>();
            for (JRPrintPage p : impressao.getPages()) {
                for (JRPrintElement e : p.getElements()) {
                    if (e instanceof JRPrintText) {
                        textos.add(((JRPrintText) e).getFullText());
                    }
                }
            }
            return textos;
        } finally {
            viewer.dispose();
        }
    }

    private static <T> T achar(Container c, Class<T> tipo) {
        for (Component filho : c.getComponents()) {
            if (tipo.isInstance(filho)) {
                return tipo.cast(filho);
            }
            if (filho instanceof Container) {
                T achado = achar((Container) filho, tipo);
                if (achado != null) {
                    return achado;
                }
            }
        }
        return null;
    }
}
