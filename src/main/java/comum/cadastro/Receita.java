package comum.cadastro;

/**
 * Classificação da receita (CONTABIL_RECEITA): a máscara do código. comum.Principal e SubalineaCadP
 * trocam-na pela estrutura de 2018 quando o exercício é 2018 ou posterior.
 */
public class Receita {

    // Até 2017: categoria, origem, espécie e rubrica (4 dígitos), alínea e sub-alínea.
    public static String mascara = "0000.00.00";
}
