/*
 * Base dialog that binds F5, F6 and F7 on its root pane in WHEN_IN_FOCUSED_WINDOW scope, so the
 * keys fire whichever child has the focus. Each binding calls an empty protected hook that a
 * subclass overrides. Every constructor calls configurarAtalhos, so the bindings exist however the
 * dialog is built.
 */
package componente;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/** Dialogo cujas teclas F5, F6 e F7 chamam os ganchos eventoF5/F6/F7 das subclasses. */
public class HotkeyDialog extends JDialog {

    public HotkeyDialog() {
        configurarAtalhos();
    }

    public HotkeyDialog(Frame owner, boolean modal) {
        super(owner, modal);
        configurarAtalhos();
    }

    public HotkeyDialog(boolean modal, Dialog owner) {
        super(owner, modal);
        configurarAtalhos();
    }

    protected void eventoF5() {
    }

    protected void eventoF6() {
    }

    protected void eventoF7() {
    }

    /** Centraliza o dialogo na tela. */
    protected void centralizar() {
        Dimension tela = Toolkit.getDefaultToolkit().getScreenSize();
        // Uses the dialog's current size, so call it after pack or setSize. A dialog larger than
        // the screen gets a negative origin.
        setLocation((tela.width - getWidth()) / 2, (tela.height - getHeight()) / 2);
    }

    private void configurarAtalhos() {
        atalho(KeyEvent.VK_F5);
        atalho(KeyEvent.VK_F6);
        atalho(KeyEvent.VK_F7);
    }

    private void atalho(final int tecla) {
        // The action key is "evento" plus the key code, so each key gets its own entry in the map.
        String nome = "evento" + tecla;
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(tecla, 0), nome);
        getRootPane().getActionMap().put(nome, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Any key other than F5 or F6 goes to eventoF7, which is correct only because just
                // these three keys are registered.
                if (tecla == KeyEvent.VK_F5) {
                    eventoF5();
                } else if (tecla == KeyEvent.VK_F6) {
                    eventoF6();
                } else {
                    eventoF7();
                }
            }
        });
    }
}
