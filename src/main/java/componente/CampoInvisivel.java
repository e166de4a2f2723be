package componente;

import javax.swing.JComponent;

/**
 * Hidden component named after a column (setName) that carries a value, so the panel helpers of
 * Util send it with the visible fields.
 */
public class CampoInvisivel extends JComponent {

    private String info;

    public CampoInvisivel() {
        // Hidden, so it takes no space, yet Util still collects it by its name.
        setVisible(false);
    }

    public String getInfo() {
        return info;
    }

    /**
     * A null or blank info is sent as SQL NULL.
     */
    public void setInfo(String info) {
        this.info = info;
    }
}
