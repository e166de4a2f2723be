package componente;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * Label used as a link or menu item: the callers add their own MouseListener for the click,
 * which a disabled (greyed) link does not run.
 */
public class EddyLinkLabel extends JLabel {

    public EddyLinkLabel() {
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    @Override
    protected void processMouseEvent(MouseEvent e) {
        // A disabled link swallows every mouse event, so the callers' listeners never see the
        // click.
        if (isEnabled()) {
            super.processMouseEvent(e);
        }
    }
}
