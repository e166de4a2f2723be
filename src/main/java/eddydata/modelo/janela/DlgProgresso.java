package eddydata.modelo.janela;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/** Janela não modal de progresso: um texto e uma barra. */
public class DlgProgresso extends JDialog {

    /**
     * A space, not an empty text, so the label keeps its height before a text is set.
     */
    private final JLabel label = new JLabel(" ");
    private final JProgressBar barra = new JProgressBar();

    public DlgProgresso(Frame owner) {
        this(owner, false);
    }

    public DlgProgresso(Frame owner, boolean modal) {
        super(owner, "Aguarde", modal);
        montar();
    }

    // Os dois inteiros (sempre 0 nos chamadores) são tomados como mínimo e máximo iniciais da barra.
    public DlgProgresso(Dialog owner, int minimo, int maximo) {
        super(owner, "Aguarde", false);
        montar();
        barra.setMinimum(minimo);
        barra.setMaximum(maximo);
    }

    private void montar() {
        JPanel pnl = new JPanel(new BorderLayout(0, 8));
        pnl.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        pnl.add(label, BorderLayout.NORTH);
        pnl.add(barra, BorderLayout.CENTER);
        setContentPane(pnl);
        // The user cannot close it; whoever opens it must dispose it.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setSize(360, 100);
        setLocationRelativeTo(getOwner());
    }

    public JLabel getLabel() {
        return label;
    }

    public void setMinProgress(int min) {
        barra.setMinimum(min);
    }

    public void setMaxProgress(int max) {
        barra.setMaximum(max);
    }

    public int getProgress() {
        return barra.getValue();
    }

    // Os chamadores avançam a barra de dentro da thread da interface, então ela se pinta na hora.
    public void setProgress(int valor) {
        // The bar clamps a value past its maximum.
        barra.setValue(valor);
        if (isVisible()) {
            JComponent pnl = (JComponent) getContentPane();
            pnl.paintImmediately(0, 0, pnl.getWidth(), pnl.getHeight());
        }
    }
}
