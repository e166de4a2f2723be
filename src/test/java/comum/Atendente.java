package comum;

import static org.junit.Assert.assertNotNull;

import java.awt.BorderLayout;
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
import javax.swing.text.JTextComponent;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;
import net.sf.jasperreports.view.JasperViewer;

/**
 * For the screen and report tests: a timer that answers the JOptionPanes a menu item opens (questions
 * and choices from the queue respostas, in order; messages are only noted and closed) and hands every
 * other dialog on screen to janela; finding components, clicking buttons and menu items; and the text
 * of the report the viewer shows.
 */
public class Atendente {

    /** Integer: the button of a question; anything else: the value of a choice or text input. */
    public final ConcurrentLinkedQueue<Object> respostas = new ConcurrentLinkedQueue<Object>();
    /**
     * Synchronized because the timer adds on the event thread while the test thread reads the
     * list.
     */
    public final List<String> mensagens = Collections.synchronizedList(new ArrayList<String>());
    /** Called on each tick for each other dialog showing; clicks go through clicarDepois. */
    public volatile Consumer<Window> janela = w -> { };
    /**
     * Panes met on an earlier tick, kept by identity so each pane instance counts once.
     */
    private final Set<JOptionPane> vistos = Collections.newSetFromMap(new IdentityHashMap<JOptionPane, Boolean>());
    /**
     * Panes already answered, so one pane never takes a second answer from the queue.
     */
    private final Set<JOptionPane> respondidos = Collections.newSetFromMap(new IdentityHashMap<JOptionPane, Boolean>());
    private final Timer timer;

    public Atendente() {
        // Runs every 100 ms on the event thread. A modal dialog keeps events flowing, so it also
        // ticks while a menu item waits on a JOptionPane.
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
                    // Only questions, choices and inputs take an answer from the queue. A plain
                    // message takes none, so the queue stays in step with the questions.
                    boolean pergunta = op.getWantsInput() || op.getSelectionValues() != null || op.getOptionType() != JOptionPane.DEFAULT_OPTION;
                    // An empty queue gives null, which answers OK like a message.
                    Object r = pergunta ? respostas.poll() : null;
                    if (r == null || r instanceof Integer) {
                        op.setValue(r == null ? JOptionPane.OK_OPTION : r);
                    } else {
                        // The input value is set before the value, so it is in place when the pane
                        // closes on setValue.
                        op.setInputValue(r);
                        op.setValue(JOptionPane.OK_OPTION);
                    }
                }
            }
        });
        timer.start();
    }

    /**
     * Stop this when the test ends, or the timer goes on answering the panes of later tests.
     */
    public void parar() {
        timer.stop();
    }

    /**
     * Starts a timer that closes (disposes) each JOptionPane dialog on sight, adding its message to
     * mensagens, and hands every other dialog showing to outra. Closing answers a question "closed", not yes.
     */
    public static Timer fechador(List<String> mensagens, Consumer<Window> outra) {
        // Unlike Atendente, this takes no answers. Every pane is disposed on the first tick it is
        // seen showing.
        Timer t = new Timer(100, e -> {
            for (Window w : Window.getWindows()) {
                JOptionPane op = w instanceof JDialog && w.isShowing() ? achar((JDialog) w, JOptionPane.class) : null;
                if (op != null) {
                    mensagens.add(String.valueOf(op.getMessage()));
                    w.dispose();
                } else if (w instanceof JDialog && w.isShowing()) {
                    outra.accept(w);
                }
            }
        });
        t.start();
        return t;
    }

    public static void clicarItem(Principal principal, String nome) {
        // Only the items directly under each top-level menu are searched. The first with the text
        // is clicked.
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
        SwingUtilities.invokeLater(() -> clicar(c, texto));
    }

    /** Clicks the menu item of the start and returns what it shows in its centre. */
    public static Component abrirItem(Principal principal, String nome) {
        clicarItem(principal, nome);
        // Requires the content pane to use a BorderLayout, or the cast fails.
        return ((BorderLayout) principal.getContentPane().getLayout()).getLayoutComponent(BorderLayout.CENTER);
    }

    /** Clicks the button (or check box) whose text is texto. */
    public static void clicar(Container c, String texto) {
        botao(c, texto).doClick();
    }

    public static AbstractButton botao(Container c, String texto) {
        for (AbstractButton b : todos(c, AbstractButton.class)) {
            if (texto.equals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("botão " + texto);
    }

    /** The component named nome (the column of a field). */
    public static Component chamado(Container c, String nome) {
        for (Component filho : todos(c, Component.class)) {
            if (nome.equals(filho.getName())) {
                return filho;
            }
        }
        throw new AssertionError("campo " + nome);
    }

    /**
     * Fails with a ClassCastException when the named component is not a text component.
     */
    public static void escrever(Container c, String nome, String texto) {
        ((JTextComponent) chamado(c, nome)).setText(texto);
    }

    /** The components of the type inside c, at any depth, in order. */
    public static <T> List<T> todos(Container c, Class<T> tipo) {
        // Depth-first pre-order: a container comes before its own contents, then its later
        // siblings.
        List<T> achados = new ArrayList<T>();
        for (Component filho : c.getComponents()) {
            if (tipo.isInstance(filho)) {
                achados.add(tipo.cast(filho));
            }
            if (filho instanceof Container) {
                achados.addAll(todos((Container) filho, tipo));
            }
        }
        return achados;
    }

    /** A private field of a screen, by name. */
    @SuppressWarnings("unchecked")
    public static <T> T campo(Object tela, String nome) {
        try {
            // getDeclaredField looks only at the exact class of tela, not its superclasses. A
            // missing field becomes an AssertionError.
            Field f = tela.getClass().getDeclaredField(nome);
            f.setAccessible(true);
            return (T) f.get(tela);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the report in the viewer, joined by ", ", after waiting for it to show; the viewer is closed. */
    public static String textosDoVisualizador() throws Exception {
        return String.join(", ", textosDoRelatorio());
    }

    /** The texts of the report in the viewer, in order, after waiting for it to show; the viewer is closed. */
    public static List<String> textosDoRelatorio() throws Exception {
        JasperViewer viewer = null;
        // Up to 300 tries of 100 ms, about 30 seconds, for the viewer to become visible.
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
            // The first JRViewer inside the frame, by achar.
            JasperPrint impressao = ((JRViewerController) campo.get(achar(viewer, JRViewer.class))).getJasperPrint();
            List<String> textos = new ArrayList<String>();
            for (JRPrintPage p : impressao.getPages()) {
                for (JRPrintElement e : p.getElements()) {
                    if (e instanceof JRPrintText) {
                        // Texts come page by page, in each page's element order. Other elements
                        // are left out.
                        textos.add(((JRPrintText) e).getFullText());
                    }
                }
            }
            return textos;
        } finally {
            // Disposed even when reading fails, so a stale viewer is not found by the next test.
            viewer.dispose();
        }
    }

    /**
     * Depth-first. Returns the first match, or null when none is found at any depth.
     */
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
