package componente;

import java.awt.Cursor;

import javax.swing.JLabel;

/**
 * Label used as a link or menu item: the callers add their own MouseListener for the click.
 */
public class EddyLinkLabel extends JLabel {

    public EddyLinkLabel() {
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }
}
