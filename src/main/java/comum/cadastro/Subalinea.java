package comum.cadastro;

import javax.swing.JPanel;

/**
 * Painel pai do formulário de sub-alínea (SubalineaCadP): o formulário, ao fechar, pede-lhe que
 * se mostre de novo.
 */
public class Subalinea extends JPanel {

    /**
     * Called by the form when it closes, to show and redraw this panel.
     */
    public void exibirPanel() {
        setVisible(true);
        revalidate();
        repaint();
    }
}
