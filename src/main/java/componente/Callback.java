package componente;

/** Action without arguments, run after a form saves or closes. */
public interface Callback {

    /**
     * Takes no arguments and returns nothing; the form calls it after saving or closing.
     */
    void acao();
}
