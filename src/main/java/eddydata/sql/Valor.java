package eddydata.sql;

/** Item de combo: o apelido e mostrado, o valor e guardado; dois itens sao iguais pelo valor. */
public class Valor {

    private String alias;
    private Object valor;

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public Object getValor() {
        return valor;
    }

    public void setValor(Object valor) {
        this.valor = valor;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Valor)) {
            return false;
        }
        // The alias is left out, so items with different labels and the same value are equal;
        // hashCode follows the same rule.
        Object outro = ((Valor) o).valor;
        return valor == null ? outro == null : valor.equals(outro);
    }

    @Override
    public int hashCode() {
        return valor == null ? 0 : valor.hashCode();
    }

    @Override
    public String toString() {
        return alias;
    }
}
