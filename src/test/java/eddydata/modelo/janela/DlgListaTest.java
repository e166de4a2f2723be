/*
 * Checks that DlgLista passes the chosen index to its callback: picking row 1 and pressing Ok
 * yields 1, and closing the window yields -1. The two dialogs are driven one after the other, so
 * the recorded list reads [1, -1].
 */
package eddydata.modelo.janela;

import static org.junit.Assert.assertEquals;

import componente.EddyListModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;

import org.junit.Test;

public class DlgListaTest {

    /**
     * Depth-first search; when texto is given the match is cast to JButton, so texto must only be
     * passed with the JButton type.
     */
    private static <T> T achar(Container c, Class<T> tipo, String texto) {
        for (Component f : c.getComponents()) {
            if (tipo.isInstance(f) && (texto == null || texto.equals(((JButton) f).getText()))) {
                return tipo.cast(f);
            }
            if (f instanceof Container) {
                T t = achar((Container) f, tipo, texto);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    @Test
    public void devolveOIndiceEscolhidoOuMenosUm() {
        final List<Integer> escolhas = new ArrayList<Integer>();
        DlgLista.Callback cb = new DlgLista.Callback() {
            @Override
            public void acao(int indice) {
                escolhas.add(indice);
            }
        };
        EddyListModel mdl = new EddyListModel();
        mdl.addElement("Papel");
        mdl.addElement("Caneta");

        // setVisible returns here, so the test drives the dialog itself.
        DlgLista d = new DlgLista(null, false, mdl, cb, "Consulta");
        d.setVisible(true);
        achar(d.getContentPane(), JList.class, null).setSelectedIndex(1);
        achar(d.getContentPane(), JButton.class, "Ok").doClick();

        DlgLista fechado = new DlgLista(null, false, mdl, cb, "Consulta");
        fechado.setVisible(true);
        // Sends the close request a user closing the window would send, without pressing any
        // button.
        fechado.dispatchEvent(new WindowEvent(fechado, WindowEvent.WINDOW_CLOSING));

        assertEquals("[1, -1]", escolhas.toString());
    }
}
