/*
 * Checks that function keys pressed in HotkeyPanel and HotkeyDialog reach the matching hooks that
 * subclasses override.
 */
package componente;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

import org.junit.Test;

public class HotkeyTest {

    private static void tecla(JComponent c, int tecla) {
        // Finds the action bound to the key without modifiers for the focused window and runs it
        // with a null event, as a key press would, without showing any window.
        Object nome = c.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke(tecla, 0));
        c.getActionMap().get(nome).actionPerformed(null);
    }

    @Test
    public void teclasChamamOsGanchos() {
        final StringBuilder chamados = new StringBuilder();
        HotkeyPanel p = new HotkeyPanel() {
            @Override
            protected void eventoF3() {
                chamados.append("F3 ");
            }

            @Override
            protected void eventoF7() {
                chamados.append("F7 ");
            }

            @Override
            protected void eventoF12() {
                chamados.append("F12 ");
            }
        };
        tecla(p, KeyEvent.VK_F3);
        tecla(p, KeyEvent.VK_F7);
        tecla(p, KeyEvent.VK_F12);
        // F8 here and F7 on the dialog reach hooks that are not overridden, and they add nothing
        // to the expected string.
        tecla(p, KeyEvent.VK_F8);

        HotkeyDialog d = new HotkeyDialog() {
            @Override
            protected void eventoF5() {
                chamados.append("d5 ");
            }

            @Override
            protected void eventoF6() {
                chamados.append("d6");
            }
        };
        // The dialog's bindings live on its root pane rather than on the dialog itself.
        tecla(d.getRootPane(), KeyEvent.VK_F5);
        tecla(d.getRootPane(), KeyEvent.VK_F6);
        tecla(d.getRootPane(), KeyEvent.VK_F7);
        d.dispose();
        assertEquals("F3 F7 F12 d5 d6", chamados.toString());
    }
}
