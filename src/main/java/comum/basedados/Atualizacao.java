package comum.basedados;

/** One update step of the database; the runner applies each step once, in array order. */
public abstract class Atualizacao {

    /**
     * A throw stops the run and leaves this step to run again.
     */
    protected abstract void atualizar() throws Exception;

    /** True when no other connection may use the database while the step runs. */
    protected boolean getAcessoExclusivo() {
        return false;
    }
}
