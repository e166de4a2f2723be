/*
 * Holds an element's tag name, its text and its child elements, all fixed at construction;
 * getFilhos returns the stored array itself, so changes to it show here.
 */
package eddydata.xml;

/** Elemento de um XML: nome, texto e elementos filhos. */
public class Campo {

    private final String nomeCampo;
    private final String conteudo;
    private final Campo[] filhos;

    public Campo(String nomeCampo, String conteudo, Campo[] filhos) {
        this.nomeCampo = nomeCampo;
        this.conteudo = conteudo;
        this.filhos = filhos;
    }

    public String getNomeCampo() {
        return nomeCampo;
    }

    public String getConteudo() {
        return conteudo;
    }

    public Campo[] getFilhos() {
        return filhos;
    }
}
