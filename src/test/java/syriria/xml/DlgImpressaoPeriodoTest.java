/*
 * Opens Impressão de XML por período from Principal's menu and plays the user with a Swing Timer.
 * The timer captures the dialog, moves two entries from the left list to the right, closes it and
 * acknowledges the message that follows, which is stored for checking. The results must then hold
 * the chosen entries in the chosen order.
 */
package syriria.xml;

import static comum.Atendente.achar;
import static comum.Atendente.clicarItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import comum.Principal;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.Timer;

import org.junit.Test;

/** Licitação → Impressão de XML por período: os arquivos passam para o resultado na ordem escolhida. */
public class DlgImpressaoPeriodoTest {

    private DlgImpressaoPeriodo dlg;
    /**
     * Fields, not locals, because the timer's lambda assigns them.
     */
    private String mensagem;

    @Test
    public void doisArquivosNaOrdemEscolhida() throws Exception {
        Principal principal = Principal.abrir(Principal.conectar());
        // o diálogo é modal: o timer faz a parte do usuário e fecha o aviso final
        Timer usuario = new Timer(100, e -> {
            for (Window w : Window.getWindows()) {
                // dlg == null makes the moves happen once, though the timer keeps firing until
                // stopped.
                if (w instanceof DlgImpressaoPeriodo && w.isShowing() && dlg == null) {
                    dlg = (DlgImpressaoPeriodo) w;
                    // Entry 4 is moved before entry 0 so that index 0 still names the same entry
                    // if moving removes an item from the left list.
                    mover(4); // Execução
                    mover(0); // Processo
                    ((AbstractButton) campo("btFechar")).doClick();
                }
                JOptionPane op = w instanceof JDialog && w.isShowing() ? achar((JDialog) w, JOptionPane.class) : null;
                if (op != null) {
                    mensagem = String.valueOf(op.getMessage());
                    op.setValue(JOptionPane.OK_OPTION);
                }
            }
        });
        usuario.start();
        try {
            clicarItem(principal, "Impressão de XML por período");
        } finally {
            usuario.stop();
            principal.dispose();
        }
        assertNotNull("o diálogo não abriu", dlg);
        assertEquals("Itens a serem gerados: Execução, Processo", mensagem);
        // The first result is entry 4, numbered one past its list index as 5; the second is entry
        // 0, as 1.
        assertEquals(5, dlg.htResultado.get(0)[0]);
        assertEquals(1, dlg.htResultado.get(1)[0]);
    }

    /** Seleciona a linha da lista da esquerda e clica na seta. */
    private void mover(int linha) {
        ((JList) campo("listaNaoClassificados")).setSelectedIndex(linha);
        // Calls each listener directly with a synthetic single click, so the move completes before
        // the next line.
        MouseEvent clique = new MouseEvent(dlg.lbDireita, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false);
        for (MouseListener l : dlg.lbDireita.getMouseListeners()) {
            l.mouseClicked(clique);
        }
    }

    /**
     * Reads a private field of dlg by reflection; a missing field becomes an IllegalStateException
     * holding the cause.
     */
    private Object campo(String nome) {
        try {
            Field f = DlgImpressaoPeriodo.class.getDeclaredField(nome);
            f.setAccessible(true);
            return f.get(dlg);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
