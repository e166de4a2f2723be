/*
 * Panel that maps F3, F4, F5, F7, F8 and F12 to protected no-op hooks, so a subclass overrides
 * only the keys it needs. The bindings are registered on the panel's own input and action maps in
 * WHEN_IN_FOCUSED_WINDOW scope.
 */
package componente;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Painel cujas teclas F3, F4, F5, F7, F8 e F12 chamam os ganchos eventoF* das subclasses
 * enquanto ele esta na janela com o foco.
 */
public class HotkeyPanel extends JPanel {

    public HotkeyPanel() {
        int[] teclas = {KeyEvent.VK_F3, KeyEvent.VK_F4, KeyEvent.VK_F5, KeyEvent.VK_F7, KeyEvent.VK_F8, KeyEvent.VK_F12};
        // Each action captures its own final key value, so it dispatches the key it was bound to.
        for (final int tecla : teclas) {
            String nome = "evento" + tecla;
            getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(tecla, 0), nome);
            getActionMap().put(nome, new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    evento(tecla);
                }
            });
        }
    }

    private void evento(int tecla) {
        switch (tecla) {
            case KeyEvent.VK_F3:
                eventoF3();
                break;
            case KeyEvent.VK_F4:
                eventoF4();
                break;
            case KeyEvent.VK_F5:
                eventoF5();
                break;
            case KeyEvent.VK_F7:
                eventoF7();
                break;
            case KeyEvent.VK_F8:
                eventoF8();
                break;
            // Only F12 reaches this branch. A key added to the array without its own case would
            // also run eventoF12.
            default:
                eventoF12();
        }
    }

    protected void eventoF3() {
    }

    protected void eventoF4() {
    }

    protected void eventoF5() {
    }

    protected void eventoF7() {
    }

    protected void eventoF8() {
    }

    protected void eventoF12() {
    }
}
