package comum;

import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;
import net.sf.jasperreports.view.JasperViewer;

/**
 * For the report tests: a timer that answers the JOptionPanes a menu item opens (questions and
 * choices from the queue respostas, in order; messages are only noted and closed) and hands every
 * other dialog on screen to janela, plus the text of the report the viewer shows.
 */
public class Atendente {

    /** Integer: the button of a question; anything else: the value of a choice or text input. */
    public final ConcurrentLinkedQueue<Object> respostas = new ConcurrentLinkedQueue<Object>();
    public final List<String> mensagens = Collections.synchronizedList(new ArrayList<String>());
    /** Called on each tick for each other dialog showing; clicks go through clicarDepois. */
    public volatile Consumer<Window> janela = w -> { };
    private final Set<JOptionPane> vistos = Collections.newSetFromMap(new IdentityHashMap<JOptionPane, Boolean>());
    private final Set<JOptionPane> respondidos = Collections.newSetFromMap(new IdentityHashMap<JOptionPane, Boolean>());
    private final Timer timer;

    public Atendente() {
        timer = new Timer(100, e -> {
            for (Window w : Window.getWindows()) {
                if (!(w instanceof JDialog) || !w.isShowing()) {
                    continue;
                }
                JOptionPane op = achar((JDialog) w, JOptionPane.class);
                if (op == null) {
                    janela.accept(w);
                } else if (!vistos.add(op) && respondidos.add(op)) {
                    // answered from the second tick on: the pane resets its value when it is first shown
                    mensagens.add(String.valueOf(op.getMessage()));
                    boolean pergunta = op.getWantsInput() || op.getSelectionValues() != null || op.getOptionType() != JOptionPane.DEFAULT_OPTION;
                    Object r = pergunta ? respostas.poll() : null;
                    if (r == null || r instanceof Integer) {
                        op.setValue(r == null ? JOptionPane.OK_OPTION : r);
                    } else {
                        op.setInputValue(r);
                        op.setValue(JOptionPane.OK_OPTION);
                    }
                }
            }
        });
        timer.start();
    }

    public void parar() {
        timer.stop();
    }

    public static void clicarItem(Principal principal, String nome) {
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

    /** Clicks the button in a later event, so that a modal message it opens is answered by the timer. */
    public static void clicarDepois(Container c, String texto) {
        SwingUtilities.invokeLater(() -> {
            if (!clicar(c, texto)) {
                throw new AssertionError("botão " + texto);
            }
        });
    }

    public static boolean clicar(Container c, String texto) {
        for (Component filho : c.getComponents()) {
            if (filho instanceof AbstractButton && texto.equals(((AbstractButton) filho).getText())) {
                ((AbstractButton) filho).doClick();
                return true;
            }
            if (filho instanceof Container && clicar((Container) filho, texto)) {
                return true;
            }
        }
        return false;
    }

    /** A private field of a screen, by name. */
    @SuppressWarnings("unchecked")
    public static <T> T campo(Object tela, String nome) {
        try {
            Field f = tela.getClass().getDeclaredField(nome);
            f.setAccessible(true);
            return (T) f.get(tela);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the report in the viewer, joined by ", ", after waiting for it to show; the viewer is closed. */
    public static String textosDoVisualizador() throws Exception {
        JasperViewer viewer = null;
        for (int i = 0; i < 300 && viewer == null; i++) {
            for (Frame f : Frame.getFrames()) {
                if (f instanceof JasperViewer && f.isVisible()) {
                    viewer = (JasperViewer) f;
                }
            }
            if (viewer == null) {
                Thread.sleep(100);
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
            return String.join(", ", textos);
        } finally {
            viewer.dispose();
        }
    }

    public static <T> T achar(Container c, Class<T> tipo) {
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
