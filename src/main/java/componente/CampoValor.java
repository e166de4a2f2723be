package componente;

/** A (valor, campo) pair: the label and key of a combo item, or a value and its column. */
public class CampoValor {

    private String valor;
    private String campo;

    /** An empty item: its valor is "", not null (SubalineaCadP splits the valor of its empty SIOPE item). */
    public CampoValor() {
        this.valor = "";
    }

    public CampoValor(String valor, String campo) {
        this.valor = valor;
        this.campo = campo;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public String getCampo() {
        return campo;
    }

    public void setCampo(String campo) {
        this.campo = campo;
    }

    /**
     * The key that Util.selecionarItemCombo compares and that Util sends for a selected combo
     * item.
     */
    public String getId() {
        return campo;
    }

    @Override
    public String toString() {
        return valor;
    }
}
