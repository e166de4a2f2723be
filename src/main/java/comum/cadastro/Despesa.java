package comum.cadastro;

/**
 * Classificação da despesa (CONTABIL_DESPESA): guarda a máscara do código da despesa, categoria,
 * grupo, modalidade, elemento e sub-elemento, como em 3.3.90.30.01.
 */
public class Despesa {

    /**
     * Shared and mutable; FichaDespesaCad formats expense codes through it.
     */
    public static String mascara = "0.0.00.00.00";
}
