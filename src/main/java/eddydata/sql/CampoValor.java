/*
 * Pairs a column name and its java.sql.Types code, both fixed once built, with a value that
 * setValor may replace at any time; null is stored as given.
 */
package eddydata.sql;

/** Coluna interna de um ModeloCadastro: nome, tipo (java.sql.Types) e valor. */
public class CampoValor {

    private final String coluna;
    private final int tipo;
    private Object valor;

    public CampoValor(String coluna, int tipo, Object valor) {
        this.coluna = coluna;
        this.tipo = tipo;
        this.valor = valor;
    }

    public String getColuna() {
        return coluna;
    }

    public int getTipo() {
        return tipo;
    }

    public Object getValor() {
        return valor;
    }

    public void setValor(Object valor) {
        this.valor = valor;
    }
}
