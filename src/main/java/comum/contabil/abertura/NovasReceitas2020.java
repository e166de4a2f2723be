/*
 * Builds in-memory reference tables of eight-digit revenue codes with their titles and
 * descriptions, all from literals in the constructor. Index-aligned String arrays hold three
 * groups of codes plus a one-code title change, and a map translates 21 codes to replacement
 * codes. Public maps and lists expose the same codes keyed by code. The constructor fills the
 * arrays and the translation map for any mesAno. The two private loaders and getReceitasNovasList
 * add entries only when mesAno equals "042020", while getReceitasOrigemList fills its list on
 * every call. Getters hand out the live internal objects.
 */
package comum.contabil.abertura;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each instance builds its own copies of every table, and nothing is static, so two instances with
 * different mesAno values differ only in whether the maps and the new-code list get filled. The
 * arrays come in triples that must stay index-aligned: at the same index, the receitas array holds
 * the code, the nomes array its title and the discrinacoes array its description. Replacing one
 * member of a triple through a setter without the others breaks that pairing.
 */
public class NovasReceitas2020 {
    
    /**
     * Four codes paired with nomes4 and discrinacoes4. Three of them, 17181300, 19221200 and
     * 71280200, appear again in receitas5 with the same titles, so a consumer walking both arrays
     * meets those codes twice. 11280200 appears only here.
     */
    private String[] receitas4;
    private String[] nomes4;
    private String[] discrinacoes4;
    /**
     * 26 codes, aligned with nomes5 and discrinacoes5. Several share their first six digits with a
     * receitas4 code: 11280230 and 11280290 fall under 11280200, 17181310 under 17181300, 19221210
     * under 19221200, and 71280230 and 71280290 under 71280200.
     */
    private String[] receitas5;
    private String[] nomes5;
    private String[] discrinacoes5;
    /**
     * 58 codes, aligned with nomes6 and discrinacoes6. 55 of them share their first seven digits
     * with a receitas5 code, for example 11280231 through 11280239 under 11280230. The three codes
     * 79100915 to 79100917 have no such parent anywhere in this class.
     */
    private String[] receitas6;
    private String[] nomes6;
    private String[] discrinacoes6;
    /**
     * First of a one-element triple, with the two arrays below, that gives a new title and
     * description for code 24180510. That code appears in no other array and in neither map, so it
     * can only be read through its own getters.
     */
    private String[] receitaAlterada5;
    private String[] nomeReceitaAlterada5;
    private String[] discriminacoesReceitaAlterada5;
    /**
     * One-element triple for 24180511, which shares its first seven digits with 24180510. Like
     * that parent, it is absent from receitas6 and from the maps.
     */
    private String[] receitaAlterada6;
    private String[] nomeReceitaAlterada6;
    private String[] discriminacoesReceitaAlterada6;
    /**
     * Translation from 21 codes that appear nowhere else in this class to codes that are all
     * listed in receitas6 and mapReceitasNovas, so a translated code can be resolved to a title
     * there. A HashMap keeps no order, so iteration order must not be relied on, and get returns
     * null for a code that is not a key.
     */
    private Map<String, String> mapDepara2020 = new HashMap<>();
    /**
     * Code-to-title lookup filled only by carregarNovasReceitas. It is public, mutable and never
     * cleared by this class, so entries last for the object's life and outside code can change
     * them directly. For any mesAno other than "042020" it stays empty.
     */
    public Map<String, String> mapReceitasNovas = new HashMap<>();
    /**
     * Code-to-description lookup filled in the same guarded block as mapReceitasNovas and with the
     * same 85 keys, so a code found in one map is found in the other.
     */
    public Map<String, String> mapReceitasNovasDiscrim = new HashMap<>();
    /**
     * Title lookup for 26 group codes that end in six zeros, filled only when mesAno is "042020".
     * Its keys are the same numbers getReceitasOrigemList adds, but stored as Strings instead of
     * Integers.
     */
    public Map<String, String> mapReceitasOrigem = new HashMap<>();
    public Map<String, String> mapReceitasOrigemDiscrim = new HashMap<>();    
    /**
     * Raw List that getReceitasNovasList rebuilds with autoboxed Integer codes, not Strings. To
     * look an element up in the String-keyed maps, convert it first, for example with
     * String.valueOf. An Integer never equals a String, so get would return null.
     */
    public List receitasNovasList = new ArrayList();
    /**
     * Raw List of Integer group codes that getReceitasOrigemList clears and rebuilds on every
     * call. Because the field is public, anything added to it directly is lost at the next call.
     */
    public List receitasOrigemList = new ArrayList();
    
    /**
     * Key that gates the two loaders and getReceitasNovasList. Only the exact literal "042020"
     * enables them, compared with String.equals, so extra spaces or another format turn every
     * guarded block off. Being final, it cannot change after construction.
     */
    private final String mesAno;
    
    /**
     * Builds every table in one pass. It stores mesAno, fills the translation map and the array
     * triples unconditionally, then runs the two guarded loaders. A null mesAno makes the first
     * loader's equals call throw NullPointerException before the constructor returns, so callers
     * must pass a non-null value.
     */
    public NovasReceitas2020(String mesAno){
        
        // This assignment must come before the loader calls at the end of the constructor, because
        // both loaders call equals on mesAno. Moved below them, they would read null and throw
        // NullPointerException.
        this.mesAno = mesAno;
        
        ///////Elemento de Receita depara 2020
        
        mapDepara2020.put("11220111", "11280291");
        // Each key from 11220111 to 11220119 maps to the code with the same last digit in the run
        // 11280291 to 11280299. For example, 11220113 becomes 11280293. The targets are the nine
        // variants of 11280290 listed in receitas6.
        mapDepara2020.put("11220112", "11280292");
        mapDepara2020.put("11220113", "11280293");
        mapDepara2020.put("11220114", "11280294");
        mapDepara2020.put("11220115", "11280295");
        mapDepara2020.put("11220116", "11280296");
        mapDepara2020.put("11220117", "11280297");
        mapDepara2020.put("11220118", "11280298");
        mapDepara2020.put("11220119", "11280299");

        // These three keys follow another pattern: the tail ...81011 becomes ...80191, so 17681011
        // becomes 17680191. Each target is a receitas6 code whose title ends in "Anteriormente -
        // Principal".
        mapDepara2020.put("17681011", "17680191");
        mapDepara2020.put("17781011", "17780191");
        mapDepara2020.put("24681011", "24680191");

        // Mirror of the 1122011x run for codes with a leading 7, again keeping the last digit:
        // 71220115 becomes 71280295.
        mapDepara2020.put("71220111", "71280291");
        mapDepara2020.put("71220112", "71280292");
        mapDepara2020.put("71220113", "71280293");
        mapDepara2020.put("71220114", "71280294");
        mapDepara2020.put("71220115", "71280295");
        mapDepara2020.put("71220116", "71280296");
        mapDepara2020.put("71220117", "71280297");
        mapDepara2020.put("71220118", "71280298");
        mapDepara2020.put("71220119", "71280299");
        
        //////Construir a partir das origens 
        
        ///11280200 - Taxas pela Prestação de Serviços
        ///17181300 - Transferências Decorrentes de Decisão Judicial (precatórios) Relativas ao Fundo de Manutenção e Desenvolvimento do Ensino Fundamental e de Valorização do Magistério - FUNDEF
        ///19221200 - Restituição de Depósitos de Sentenças Judiciais não Sacados
        ///71280200 - Taxas pela Prestação de Serviços - Intra OFSS
        
        receitas4 = new String[]{"11280200","17181300","19221200","71280200"};
        // Titles in receitas4 order. The second title is joined with + across lines, and Java
        // folds that into one constant, so its text equals the single-line FUNDEF title used in
        // nomes5 and in mapReceitasNovas.
        nomes4 = new String[]{"Taxas pela Prestação de Serviços",
            "Transferências Decorrentes de Decisão Judicial (precatórios) Relativas ao Fundo de Manutenção e Desenvolvimento do Ensino "
                    + "Fundamental e de Valorização do Magistério - FUNDEF",
            "Restituição de Depósitos de Sentenças Judiciais não Sacados",
            "Taxas pela Prestação de Serviços - Intra OFSS"};
        // Descriptions in receitas4 order. The last entry is the first entry's text plus the
        // sentence "Operações Intra OFSS.", just as its code 71280200 is 11280200 with a leading
        // 7. The concatenated pieces of the second entry keep their trailing spaces; without them,
        // words such as "na" and "complementação" would run together.
        discrinacoes4 = new String[]{"Agrega receitas que se originaram de taxas pela utilização efetiva ou potencial de serviço público específico e divisível, prestado ao contribuinte ou posto à sua disposição.",
            "Agrega o valor total dos recursos de transferências da União em decorrência de decisão judicial que versem sobre diferenças na "
                    + "complementação, devida pela União, no âmbito do Fundo de Manutenção e Desenvolvimento do Ensino Fundamental e de Valorização do "
                    + "Magistério - FUNDEF, pagas por meio de precatórios, recebidos pelos Estados, Distrito Federal e Municípios, guardada estrita "
                    + "vinculação de tais recursos com os termos constantes no art. 21, da Lei nº 11.494/2007 c/c o art. 60 do ADCT.",
            "Agrega receitas decorrentes de restituições, ao órgão concedente, de depósitos relativos a precatórios e a sentenças de pequeno valor "
                    + "que não foram sacados pelos respectivos beneficiários há mais de dois anos.",
            "Agrega receitas que se originaram de taxas pela utilização efetiva ou potencial de serviço público específico e divisível, prestado ao contribuinte ou posto à sua disposição. Operações Intra OFSS."};
       
        
        //////Receitas Reclassificadas
        
        ///Receitas Principais
        
        receitas5 = new String[] {"11280230","11280290","17180550", "17180560", "17180570", "17180580", "17181300", 
         "17181310", "17480120", "17480190", "17680120", "17680190", 
         "17780120", "17780190", "19221200", "19221210", "24180520",
         "24180590", "24480120",
         "24480190",
         "24680120",
         "24680190",
         "24780120",     
        "71280200",
         "71280230",
         "71280290"
        };
        
        // Titles in receitas5 order. Indexes 6 and 7 both hold the FUNDEF title, for 17181300 and
        // 17181310, and indexes 14 and 15 both hold the restitution title, for 19221200 and
        // 19221210. A title alone therefore does not identify a code here.
        nomes5 = new String[] {"Taxa de Estudo de Impacto de Vizinhança (EIV)",
        "Taxas pela Prestação de Serviços - Outras",
        "Programa Nacional de Inclusão de Jovens - Projovem Urbano",
        "Programa Nacional de Inclusão de Jovens - Projovem Campo",
        "Programa Brasil Alfabetizado - PBA",
        "Programa de Apoio aos Sistemas de Ensino para Atendimento à Educação de Jovens e Adultos - PEJA",
        "Transferências Decorrentes de Decisão Judicial (precatórios) Relativas ao Fundo de Manutenção e Desenvolvimento do Ensino Fundamental e de Valorização do Magistério - FUNDEF",
        "Transferências Decorrentes de Decisão Judicial (precatórios) Relativas ao Fundo de Manutenção e Desenvolvimento do Ensino Fundamental e de Valorização do Magistério - FUNDEF",
        "Transferências de Convênios de Instituições Privadas para Programas de Educação",
        "Outras Transferências de Convênios de Instituições Privadas",
        "Transferência de Convênios do Exterior - Programas de Educação",
        "Outras Transferência de Convênios do Exterior - Não Especificadas Anteriormente",
        "Transferências de Pessoas Físicas - Específicas de Estados, DF, Municípios - Programas de Educação",
        "Transferências de Pessoas Físicas - Específicas de Estados, DF, Municípios - Não Especificadas Anteriormente",
        "Restituição de Depósitos de Sentenças Judiciais não Sacados",
        "Restituição de Depósitos de Sentenças Judiciais não Sacados",
        "Programa Nacional de Reestruturação e Aquisição de Equipamentos para a Rede Escolar Pública de Educação Infantil - PROINFÂNCIA",
        "Outras transferências destinadas a Programas de Educação",
        "Transferências de Convênios de Instituições Privadas Destinados a Programas de Educação",
        "Outras Transferências de Convênios de Instituições Privadas",
        "Transferências do Exterior para Programas de Educação",
        "Outras Transferências do Exterior Não Especificadas Anteriormente",
        "Transferências de Pessoas Físicas para Programas de Educação",
        "Taxas pela Prestação de Serviços - Intra OFSS",
        "Taxa de Estudo de Impacto de Vizinhança (EIV) - Intra OFSS",
        "Taxas pela Prestação de Serviços - Outras - Intra OFSS"};
        
        
        // Descriptions in receitas5 order. The two FUNDEF codes and the two restitution codes
        // share identical texts. The last three entries add "Operações Intra OFSS." to the texts
        // for 11280200, 11280230 and 11280290, matching how their codes swap the leading 1 for 7.
        discrinacoes5 = new String[]{"Agrega as receitas relativas à Taxa de Estudo de Impacto de Vizinhança (EIV), estabelecidas conforme a Lei nº 10.257/2001.",
            "Agrega receitas que se originaram de taxas pela utilização efetiva ou potencial de serviço público específico e divisível, prestado ao contribuinte ou posto à sua disposição, não especificadas anteriormente.",
            "Agrega o valor dos recursos de transferências da União aos Estados, Distrito Federal e Municípios, referentes ao Programa Nacional de Inclusão de Jovens - Projovem Urbano. Lei nº 11.692, de 10 de junho de 2008.",
            "Agrega o valor dos recursos de transferências da União aos Estados, Distrito Federal e Municípios, referentes ao Programa Nacional de Inclusão de Jovens - Projovem Campo. Lei nº 11.692, de 10 de junho de 2008.",
            "Agrega o valor dos recursos de transferências da União aos Estados, Distrito Federal e Municípios, referentes ao Programa Brasil Alfabetizado - PBA. Lei nº 10.880, de 09 de junho de 2004.",
            "Agrega o valor dos recursos de transferências da União aos Estados, Distrito Federal e Municípios, referentes ao Programa de Apoio aos Sistemas de Ensino para Atendimento à Educação de Jovens e Adultos - PEJA. Lei nº 10.880, de 9 de junho de 2004.",
            "Agrega o valor total dos recursos de transferências da União em decorrência de decisão judicial que versem sobre diferenças na complementação, devida pela União, no âmbito do Fundo de Manutenção e Desenvolvimento do Ensino Fundamental e de Valorização do Magistério - FUNDEF, pagas por meio de precatórios, recebidos pelos Estados, Distrito Federal e Municípios, guardada estrita vinculação de tais recursos com os termos constantes no art. 21, da Lei nº 11.494/2007 c/c o art. 60 do ADCT.",
            "Agrega o valor total dos recursos de transferências da União em decorrência de decisão judicial que versem sobre diferenças na complementação, devida pela União, no âmbito do Fundo de Manutenção e Desenvolvimento do Ensino Fundamental e de Valorização do Magistério - FUNDEF, pagas por meio de precatórios, recebidos pelos Estados, Distrito Federal e Municípios, guardada estrita vinculação de tais recursos com os termos constantes no art. 21, da Lei nº 11.494/2007 c/c o art. 60 do ADCT.",
            "Agrega as receitas provenientes de recursos financeiros recebidos de instituições dotadas de personalidade jurídica de direito privado, decorrentes de convênios, quando destinados a atender despesas classificáveis como correntes, na área de programas de educação. Específica para transferências aos Estados, Distrito Federal e Municípios.",
            "Agrega o valor total dos recursos oriundos de outros convênios firmados, com ou sem contraprestações de serviços, com instituições privadas, para a realização de objetivos de interesse comum dos partícipes, destinados a custear despesas correntes, não especificadas anteriormente.",
            "Agrega o valor total dos recursos oriundos de convênios firmados com organismos e fundos internacionais, governos estrangeiros e instituições privadas internacionais, especificamente destinados a programas de educação.",
            "Agrega o valor total dos recursos oriundos de Outras Transferência de Convênios do Exterior - Não Especificadas Anteriormente",
            "Agrega o valor total dos recursos financeiros recebidos de pessoas físicas, decorrentes de doações, contratos, acordos, ajustes ou outros instrumentos, quando destinados a atender despesas especificamente destinados a programas de educação.",
            "Registra as receitas provenientes de recursos financeiros recebidos de pessoas físicas, decorrentes de doações, contratos, acordos, ajustes ou outros instrumentos, quando destinados a atender despesas classificáveis como correntes, para transferências aos Estados, Distrito Federal e Municípios, não especificados nos itens anteriores.",
            "Agrega receitas decorrentes de restituições, ao órgão concedente, de depósitos relativos a precatórios e a sentenças de pequeno valor que não foram sacados pelos respectivos beneficiários há mais de dois anos.",
            "Agrega receitas decorrentes de restituições, ao órgão concedente, de depósitos relativos a precatórios e a sentenças de pequeno valor que não foram sacados pelos respectivos beneficiários há mais de dois anos.",
            "Agrega o valor das transferências de capital da União recebidas pelos Estados, Distrito Federal e Municípios, referentes ao Programa Nacional de Reestruturação e Aquisição de Equipamentos para a Rede Escolar Pública de Educação Infantil (Proinfância), instituído pela Resolução nº 6, de 24 de abril de 2007.",
            "Registra o valor das transferências de capital da União recebidas pelos Estados, Distrito Federal e Municípios, referentes a programas de educação, não especificados anteriormente.",
            "Agrega o valor total dos recursos oriundos de convênios firmados, com ou sem contraprestações de serviços, com instituições privadas, para a realização de objetivos de interesse comum dos partícipes, destinados a custear despesas de capital com Programas de Educação.",
            "Agrega o valor total dos recursos oriundos de outros convênios firmados, com ou sem contraprestações de serviços, com instituições privadas, para a realização de objetivos de interesse comum dos partícipes, destinados a custear despesas de capital, não especificadas anteriormente.",
            "Agrega as receitas provenientes de recursos financeiros recebidos do exterior, decorrentes de doações, contratos, acordos, ajustes ou outros instrumentos, quando destinados a atender despesas classificáveis como de capital, específicas para Programas de Educação.",
            "Agrega as receitas provenientes de recursos financeiros recebidos do exterior, decorrentes de doações, contratos, acordos, ajustes ou outros instrumentos, quando destinados a atender despesas classificáveis como de capital, não especificadas anteriormente.",
            "Agrega o valor total das receitas recebidas por meio de transferências de capital provenientes de pessoas físicas, específicas para Programas de Educação.",
            "Agrega receitas que se originaram de taxas pela utilização efetiva ou potencial de serviço público específico e divisível, prestado ao contribuinte ou posto à sua disposição. Operações Intra OFSS.",
            "Agrega as receitas relativas à Taxa de Estudo de Impacto de Vizinhança (EIV), estabelecidas conforme a Lei nº 10.257/2001. Operações Intra OFSS.",
            "Agrega receitas que se originaram de taxas pela utilização efetiva ou potencial de serviço público específico e divisível, prestado ao contribuinte ou posto à sua disposição, não especificadas anteriormente. Operações Intra OFSS."};
       
                        
        ///Receitas Desmembradas
        
        receitas6 = new String[] {"11280231",
          "11280232",
          "11280233",
          "11280234",
          "11280235",
          "11280236",
          "11280237",
          "11280238",
          "11280239",
          "11280291",
          "11280292",
          "11280293",
          "11280294",
          "11280295",
          "11280296",
          "11280297",
          "11280298",
          "11280299",
          "17180551",
          "17180561",
          "17180571",
          "17180581",
          "17181311",
          "17480121",
          "17480191",
          "17680121",
          "17680191",
          "17780121",
          "17780191",
          "19221211",
          "24180521",
          "24180591",
          "24480121",
          "24480191",
          "24680121",
          "24680191",
          "24780121",
          "71280231",
          "71280232",
          "71280233",
          "71280234",
          "71280235",
          "71280236",
          "71280237",
          "71280238",
          "71280239",
          "71280291",
          "71280292",
          "71280293",
          "71280294",
          "71280295",
          "71280296",
          "71280297",
          "71280298",
          "71280299",
          "79100915",
          "79100916",
          "79100917"
        };
    
                    // Titles in receitas6 order. In each nine-code run the last digit selects the
                    // variant: ...231 is Principal, ...232 Multas e Juros, ...234 Dívida Ativa -
                    // Multas e Juros and ...239 Dívida Ativa - Atualização Monetária. The runs
                    // starting with 7 repeat that order with " - Intra OFSS" at the end.
                    nomes6 = new String[] {
          "Taxa de Estudo de Impacto de Vizinhança (EIV) - Principal",
          "Taxa de Estudo de Impacto de Vizinhança (EIV) - Multas e Juros",
          "Taxa de Estudo de Impacto de Vizinhança (EIV) - Dívida Ativa",
          "Taxa de Estudo de Impacto de Vizinhança (EIV) - Dívida Ativa - Multas e Juros",
          "Taxa de Estudo de Impacto de Vizinhança (EIV) - Multas com Destinação Diferenciada por Legislação Pertinente",
          "Taxa de Estudo de Impacto de Vizinhança (EIV) - Juros  com Destinação Diferenciada por Legislação Pertinente",
          "Taxa de Estudo de Impacto de Vizinhança (EIV) - Dívida Ativa - Multas com Destinação Diferenciada por Legislação Pertinente",
          "Taxa de Estudo de Impacto de Vizinhança (EIV) - Dívida Ativa - Juros com Destinação Diferenciada por Legislação Pertinente",
          "Taxa de Estudo de Impacto de Vizinhança (EIV) - Dívida Ativa - Atualização Monetária",
          "Taxas pela Prestação de Serviços - Outras - Principal",
          "Taxas pela Prestação de Serviços - Outras - Multas e Juros",
          "Taxas pela Prestação de Serviços - Outras - Dívida Ativa",
          "Taxas pela Prestação de Serviços - Outras - Dívida Ativa - Multas e Juros ",
          "Taxas pela Prestação de Serviços - Outras - Multas com Destinação Diferenciada por Legislação Pertinente ",
          "Taxas pela Prestação de Serviços - Outras - Juros  com Destinação Diferenciada por Legislação Pertinente ",
          "Taxas pela Prestação de Serviços - Outras - Dívida Ativa - Multas com Destinação Diferenciada por Legislação Pertinente ",
          "Taxas pela Prestação de Serviços - Outras - Dívida Ativa - Juros com Destinação Diferenciada por Legislação Pertinente ",
          "Taxas pela Prestação de Serviços - Outras - Dívida Ativa - Atualização Monetária ",
          "Programa Nacional de Inclusão de Jovens - Projovem Urbano - Principal",
          "Programa Nacional de Inclusão de Jovens - Projovem Campo - Principal",
          "Programa Brasil Alfabetizado - PBA - Principal",
          "Programa de Apoio aos Sistemas de Ensino para Atendimento à Educação de Jovens e Adultos - PEJA - Principal",
          "Transferências Decorrentes de Decisão Judicial (precatórios) Relativas ao Fundo de Manutenção e Desenvolvimento do Ensino Fundamental e de Valorização do Magistério - FUNDEF - Principal",
          "Transferências de Convênios de Instituições Privadas para Programas de Educação - Principal",
          "Outras Transferências de Convênios de Instituições Privadas - Principal",
          "Transferência de Convênios do Exterior - Programas de Educação - Principal",
          "Outras Transferência de Convênios do Exterior - Não Especificadas Anteriormente - Principal",
          "Transferências de Pessoas Físicas - Específicas de Estados, DF, Municípios - Programas de Educação - Principal",
          "Transferências de Pessoas Físicas - Específicas de Estados, DF, Municípios - Não Especificadas Anteriormente - Principal",
          "Restituição de Depósitos de Sentenças Judiciais não Sacados - Principal",
          "Programa Nacional de Reestruturação e Aquisição de Equipamentos para a Rede Escolar Pública de Educação Infantil - PROINFÂNCIA - Principal",
          "Outras transferências destinadas a Programas de Educação - Principal",
          "Transferências de Convênios de Instituições Privadas Destinados a Programas de Educação - Principal",
          "Outras Transferências de Convênios de Instituições Privadas - Principal",
          "Transferências do Exterior para Programas de Educação - Principal",
          "Outras Transferências do Exterior Não Especificadas Anteriormente - Principal",
          "Transferências de Pessoas Físicas para Programas de Educação - Principal",
          "Taxa de Estudo de Impacto de Vizinhança (EIV) - Principal - Intra OFSS",
          "Taxa de Estudo de Impacto de Vizinhança (EIV) - Multas e Juros - Intra OFSS",
          "Taxa de Estudo de Impacto de Vizinhança (EIV) - Dívida Ativa - Intra OFSS",
          "Taxa de Estudo de Impacto de Vizinhança (EIV) - Dívida Ativa - Multas e Juros - Intra OFSS",
          "Taxa de Estudo de Impacto de Vizinhança (EIV) - Multas com Destinação Diferenciada por Legislação Pertinente - Intra OFSS",
          "Taxa de Estudo de Impacto de Vizinhança (EIV) - Juros  com Destinação Diferenciada por Legislação Pertinente - Intra OFSS",
          "Taxa de Estudo de Impacto de Vizinhança (EIV) - Dívida Ativa - Multas com Destinação Diferenciada por Legislação Pertinente - Intra OFSS",
          "Taxa de Estudo de Impacto de Vizinhança (EIV) - Dívida Ativa - Juros com Destinação Diferenciada por Legislação Pertinente - Intra OFSS",
          "Taxa de Estudo de Impacto de Vizinhança (EIV) - Dívida Ativa - Atualização Monetária - Intra OFSS",
          "Taxas pela Prestação de Serviços - Outras - Principal - Intra OFSS",
          "Taxas pela Prestação de Serviços - Outras - Multas e Juros - Intra OFSS",
          "Taxas pela Prestação de Serviços - Outras - Dívida Ativa - Intra OFSS",
          "Taxas pela Prestação de Serviços - Outras - Dívida Ativa - Multas e Juros - Intra OFSS",
          "Taxas pela Prestação de Serviços - Outras - Multas com Destinação Diferenciada por Legislação Pertinente - Intra OFSS",
          "Taxas pela Prestação de Serviços - Outras - Juros  com Destinação Diferenciada por Legislação Pertinente - Intra OFSS",
          "Taxas pela Prestação de Serviços - Outras - Dívida Ativa - Multas com Destinação Diferenciada por Legislação Pertinente - Intra OFSS",
          "Taxas pela Prestação de Serviços - Outras - Dívida Ativa - Juros com Destinação Diferenciada por Legislação Pertinente - Intra OFSS",
          "Taxas pela Prestação de Serviços - Outras - Dívida Ativa - Atualização Monetária - Intra OFSS",
          "Multas e Juros Previstos em Contratos - Multas com Destinação Diferenciada por Legislação Pertinente - Intra OFSS",
          "Multas e Juros Previstos em Contratos - Juros com Destinação Diferenciada por Legislação Pertinente - Intra OFSS",
          "Multas e Juros Previstos em Contratos - Dívida Ativa - Multas com Destinação Diferenciada por Legislação Pertinente - Intra OFSS"
        };  
                    
        // Descriptions in receitas6 order. In each nine-code run only the Principal entry has a
        // full text, and the other eight hold the shared "Vide código de receita principal." text,
        // so a full description for those codes comes from the Principal entry. The three 7910091x
        // codes hold that shared text followed by an Intra OFSS sentence.
        discrinacoes6 = new String[] {"Registra as receitas relativas à Taxa de Estudo de Impacto de Vizinhança (EIV), estabelecidas conforme a Lei nº 10.257/2001.",
          "Vide código de receita principal.",
          "Vide código de receita principal.",
          "Vide código de receita principal.",
          "Vide código de receita principal.",
          "Vide código de receita principal.",
          "Vide código de receita principal.",
          "Vide código de receita principal.",
          "Vide código de receita principal.",
          "Registra as receitas que se originaram de taxas pela utilização efetiva ou potencial de serviço público específico e divisível, prestado ao contribuinte ou posto à sua disposição, não especificadas anteriormente.",
          "Vide código de receita principal.",
          "Vide código de receita principal.",
          "Vide código de receita principal.",
          "Vide código de receita principal.",
          "Vide código de receita principal.",
          "Vide código de receita principal.",
          "Vide código de receita principal.",
          "Vide código de receita principal.",
          "Registra o valor dos recursos de transferências da União aos Estados, Distrito Federal e Municípios, referentes ao Programa Nacional de Inclusão de Jovens - Projovem Urbano. Lei nº 11.692, de 10 de junho de 2008.",
          "Registra o valor dos recursos de transferências da União aos Estados, Distrito Federal e Municípios, referentes ao Programa Nacional de Inclusão de Jovens - Projovem Campo. Lei nº 11.692, de 10 de junho de 2008.",
          "Registra o valor dos recursos de transferências da União aos Estados, Distrito Federal e Municípios, referentes ao Programa Brasil Alfabetizado - PBA. Lei nº 10.880, de 09 de junho de 2004.",
          "Registra o valor dos recursos de transferências da União aos Estados, Distrito Federal e Municípios, referentes ao Programa de Apoio aos Sistemas de Ensino para Atendimento à Educação de Jovens e Adultos - PEJA. Lei nº 10.880, de 9 de junho de 2004.",
          "Registra o valor total dos recursos de transferências da União em decorrência de decisão judicial que versem sobre diferenças na complementação, devida pela União, no âmbito do Fundo de Manutenção e Desenvolvimento do Ensino Fundamental e de Valorização do Magistério - FUNDEF, pagas por meio de precatórios, recebidos pelos Estados, Distrito Federal e Municípios, guardada estrita vinculação de tais recursos com os termos constantes no art. 21, da Lei nº 11.494/2007 c/c o art. 60 do ADCT.",
          "Registra as receitas provenientes de recursos financeiros recebidos de instituições dotadas de personalidade jurídica de direito privado, decorrentes de convênios, quando destinados a atender despesas classificáveis como correntes, na área de programas de educação. Específica para transferências aos Estados, Distrito Federal e Municípios.",
          "Registra o valor total dos recursos oriundos de outros convênios firmados, com ou sem contraprestações de serviços, com instituições privadas, para a realização de objetivos de interesse comum dos partícipes, destinados a custear despesas correntes, não especificadas anteriormente.",
          "Registra o valor total dos recursos oriundos de convênios firmados com organismos e fundos internacionais, governos estrangeiros e instituições privadas internacionais, especificamente destinados a programas de educação.",
          "Registra o valor total dos recursos oriundos de Outras Transferência de Convênios do Exterior - Não Especificadas Anteriormente - Principal",
          "Agrega o valor total dos recursos financeiros recebidos de pessoas físicas, decorrentes de doações, contratos, acordos, ajustes ou outros instrumentos, quando destinados a atender despesas especificamente destinados a programas de educação.",
          "Registra as receitas provenientes de recursos financeiros recebidos de pessoas físicas, decorrentes de doações, contratos, acordos, ajustes ou outros instrumentos, quando destinados a atender despesas classificáveis como correntes, para transferências aos Estados, Distrito Federal e Municípios, não especificados nos itens anteriores.",
          "Agrega receitas decorrentes de restituições, ao órgão concedente, de depósitos relativos a precatórios e a sentenças de pequeno valor que não foram sacados pelos respectivos beneficiários há mais de dois anos.",
          "Registra o valor das transferências de capital da União recebidas pelos Estados, Distrito Federal e Municípios, referentes ao Programa Nacional de Reestruturação e Aquisição de Equipamentos para a Rede Escolar Pública de Educação Infantil (Proinfância), instituído pela Resolução nº 6, de 24 de abril de 2007.",
          "Registra o valor das transferências de capital da União recebidas pelos Estados, Distrito Federal e Municípios, referentes a programas de educação, não especificados anteriormente.",
          "Registra o valor total dos recursos oriundos de convênios firmados, com ou sem contraprestações de serviços, com instituições privadas, para a realização de objetivos de interesse comum dos partícipes, destinados a custear despesas de capital com Programas de Educação.",
          "Registra o valor total dos recursos oriundos de outros convênios firmados, com ou sem contraprestações de serviços, com instituições privadas, para a realização de objetivos de interesse comum dos partícipes, destinados a custear despesas de capital, não especificadas anteriormente.",
          "Registra as receitas provenientes de recursos financeiros recebidos do exterior, decorrentes de doações, contratos, acordos, ajustes ou outros instrumentos, quando destinados a atender despesas classificáveis como de capital, específicas para Programas de Educação.",
          "Registra as receitas provenientes de recursos financeiros recebidos do exterior, decorrentes de doações, contratos, acordos, ajustes ou outros instrumentos, quando destinados a atender despesas classificáveis como de capital, não especificadas anteriormente.",
          "Registra o valor total das receitas recebidas por meio de transferências de capital provenientes de pessoas físicas, específicas para Programas de Educação.",
          "Registra as receitas relativas à Taxa de Estudo de Impacto de Vizinhança (EIV), estabelecidas conforme a Lei nº 10.257/2001. Operações Intra OFSS.",
          "Vide código de receita principal.",
          "Vide código de receita principal.",
          "Vide código de receita principal.",
          "Vide código de receita principal.",
          "Vide código de receita principal.",
          "Vide código de receita principal.",
          "Vide código de receita principal.",
          "Vide código de receita principal.",
          "Registra as receitas que se originaram de taxas pela utilização efetiva ou potencial de serviço público específico e divisível, prestado ao contribuinte ou posto à sua disposição, não especificadas anteriormente. Operações Intra OFSS.",
          "Vide código de receita principal.",
          "Vide código de receita principal.",
          "Vide código de receita principal.",
          "Vide código de receita principal.",
          "Vide código de receita principal.",
          "Vide código de receita principal.",
          "Vide código de receita principal.",
          "Vide código de receita principal.",
          "Vide código de receita principal. Operações Intra OFSS.",
          "Vide código de receita principal. Operações Intra OFSS.",
          "Vide código de receita principal. Operações Intra OFSS."
        };       

        // Caminho da Escola: novo título e nova discriminação da receita 24180510 e do seu desdobramento 24180511
        
        receitaAlterada5 = new String[]{"24180510"};
        // Replacement title for 24180510, paired with receitaAlterada5 at index 0.
        nomeReceitaAlterada5 = new String[]{"Programa de Apoio ao Transporte Escolar para Educação Básica - CAMINHO DA ESCOLA"};
        // Replacement description joined from two literals. The first literal ends with a space,
        // so the joined text reads "Estados, Distrito Federal" without words running together.
        discriminacoesReceitaAlterada5 = new String[]{"Agrega o valor das transferências de capital da União recebidas pelos Estados, "
            + "Distrito Federal e Municípios, referentes ao programas Caminho da Escola, conforme Lei nº 12.816 de 05 de junho de 2013."};

        // Code one level below 24180510, paired at index 0 with the title and description that
        // follow.
        receitaAlterada6 = new String[]{"24180511"};
        // The parent title from nomeReceitaAlterada5 plus " - Principal", the same suffix that the
        // Principal entries of nomes6 carry.
        nomeReceitaAlterada6 = new String[]{"Programa de Apoio ao Transporte Escolar para Educação Básica - CAMINHO DA ESCOLA - Principal"};
        // Same text as the parent description except that it opens with Registra instead of
        // Agrega. The same contrast appears between 11280230 in discrinacoes5 and its child
        // 11280231 in discrinacoes6.
        discriminacoesReceitaAlterada6 = new String[]{"Registra o valor das transferências de capital da União recebidas pelos Estados, "
            + "Distrito Federal e Municípios, referentes ao programas Caminho da Escola, conforme Lei nº 12.816 de 05 de junho de 2013."};
        
        // Runs last so that the guarded loaders see the stored mesAno. The two loaders write to
        // separate maps, so swapping their order would not change the result.
        this.carregarNovasReceitas();
        // After this call the object is fully built. For any mesAno other than "042020",
        // mapReceitasNovas, mapReceitasNovasDiscrim and mapReceitasOrigem are all still empty at
        // this point.
        this.carregarOrigemReceitas();
        
    }

    /**
     * Adds 26 group codes and titles to mapReceitasOrigem when mesAno is "042020", and otherwise
     * returns without change. It only calls put, so running it a second time would overwrite the
     * same keys with the same values rather than add duplicates.
     */
    private void carregarOrigemReceitas() {
        
        // The match is exact and case-sensitive, with no trimming, so " 042020" leaves the map
        // empty.
        if (mesAno.equals("042020")){
            
            // Group keys are two significant digits followed by six zeros. Keys starting with 1
            // carry the titles up to Outras Receitas Correntes, and keys starting with 2 the
            // capital titles, for example 24000000 for Transferências de Capital.
            mapReceitasOrigem.put("11000000","Receita de Impostos, Taxas e Contribuições de Melhoria");
            mapReceitasOrigem.put("12000000","Receita de Contribuições");
            mapReceitasOrigem.put("13000000","Receita Patrimonial");
            mapReceitasOrigem.put("14000000","Receita Agropecuária");
            mapReceitasOrigem.put("15000000","Receita Industrial");
            mapReceitasOrigem.put("16000000","Receita de Serviços");
            mapReceitasOrigem.put("17000000","Transferências Correntes");
            mapReceitasOrigem.put("19000000","Outras Receitas Correntes");
            mapReceitasOrigem.put("21000000","Operações de Crédito");
            mapReceitasOrigem.put("22000000","Alienação de Bens");
            mapReceitasOrigem.put("23000000","Amortização de Empréstimos");
            mapReceitasOrigem.put("24000000","Transferências de Capital");
            mapReceitasOrigem.put("29000000","Outras Receitas de Capital");
            // Each Intra OFSS key is its counterpart plus 60000000, for example 11000000 becomes
            // 71000000 and 24000000 becomes 84000000. Its title is the counterpart title followed
            // by " - Intra OFSS".
            mapReceitasOrigem.put("71000000","Receita de Impostos, Taxas e Contribuições de Melhoria - Intra OFSS");
            mapReceitasOrigem.put("72000000","Receita de Contribuições - Intra OFSS");
            mapReceitasOrigem.put("73000000","Receita Patrimonial - Intra OFSS");
            mapReceitasOrigem.put("74000000","Receita Agropecuária - Intra OFSS");
            mapReceitasOrigem.put("75000000","Receita Industrial - Intra OFSS");
            mapReceitasOrigem.put("76000000","Receita de Serviços - Intra OFSS");
            mapReceitasOrigem.put("77000000","Transferências Correntes - Intra OFSS");
            mapReceitasOrigem.put("79000000","Outras Receitas Correntes - Intra OFSS");
            mapReceitasOrigem.put("81000000","Operações de Crédito - Intra OFSS");
            mapReceitasOrigem.put("82000000","Alienação de Bens - Intra OFSS");
            mapReceitasOrigem.put("83000000","Amortização de Empréstimos - Intra OFSS");
            mapReceitasOrigem.put("84000000","Transferências de Capital - Intra OFSS");
            mapReceitasOrigem.put("89000000","Outras Receitas de Capital - Intra OFSS");    
            
        }
            
    }
    
    
    /**
     * Fills mapReceitasNovas and mapReceitasNovasDiscrim with a title and a description for each
     * of 85 codes when mesAno is "042020". The key set equals the union of receitas4, receitas5
     * and receitas6 with the three shared codes counted once: 4 + 26 + 58 - 3 = 85. So any array
     * code can be looked up here when the guard passes.
     */
    private void carregarNovasReceitas() {        
        
        // Same exact match as in carregarOrigemReceitas. The loaders and getReceitasNovasList must
        // keep the same literal, or the maps and the list would describe different code sets.
        if (mesAno.equals("042020")){
        
            // 11280200 is the only receitas4 code not repeated in receitas5, so it enters this map
            // as a receitas4 code alone.
            mapReceitasNovas.put("11280200","Taxas pela Prestação de Serviços");
            mapReceitasNovas.put("11280230","Taxa de Estudo de Impacto de Vizinhança (EIV)");
            mapReceitasNovas.put("11280231","Taxa de Estudo de Impacto de Vizinhança (EIV) - Principal");
            mapReceitasNovas.put("11280232","Taxa de Estudo de Impacto de Vizinhança (EIV) - Multas e Juros");
            mapReceitasNovas.put("11280233","Taxa de Estudo de Impacto de Vizinhança (EIV) - Dívida Ativa");
            mapReceitasNovas.put("11280234","Taxa de Estudo de Impacto de Vizinhança (EIV) - Dívida Ativa - Multas e Juros");
            mapReceitasNovas.put("11280235","Taxa de Estudo de Impacto de Vizinhança (EIV) - Multas com Destinação Diferenciada por Legislação Pertinente");
            mapReceitasNovas.put("11280236","Taxa de Estudo de Impacto de Vizinhança (EIV) - Juros  com Destinação Diferenciada por Legislação Pertinente");
            mapReceitasNovas.put("11280237","Taxa de Estudo de Impacto de Vizinhança (EIV) - Dívida Ativa - Multas com Destinação Diferenciada por Legislação Pertinente");
            mapReceitasNovas.put("11280238","Taxa de Estudo de Impacto de Vizinhança (EIV) - Dívida Ativa - Juros com Destinação Diferenciada por Legislação Pertinente");
            mapReceitasNovas.put("11280239","Taxa de Estudo de Impacto de Vizinhança (EIV) - Dívida Ativa - Atualização Monetária");
            // Same nine-variant layout as the run above: 11280290 is the parent and 11280291 to
            // 11280299 its variants. Several of these titles end with a trailing space, kept
            // identical to nomes6, so exact string comparisons against them must include that
            // space.
            mapReceitasNovas.put("11280290","Taxas pela Prestação de Serviços - Outras");
            mapReceitasNovas.put("11280291","Taxas pela Prestação de Serviços - Outras - Principal");
            mapReceitasNovas.put("11280292","Taxas pela Prestação de Serviços - Outras - Multas e Juros");
            mapReceitasNovas.put("11280293","Taxas pela Prestação de Serviços - Outras - Dívida Ativa");
            mapReceitasNovas.put("11280294","Taxas pela Prestação de Serviços - Outras - Dívida Ativa - Multas e Juros ");
            mapReceitasNovas.put("11280295","Taxas pela Prestação de Serviços - Outras - Multas com Destinação Diferenciada por Legislação Pertinente ");
            mapReceitasNovas.put("11280296","Taxas pela Prestação de Serviços - Outras - Juros  com Destinação Diferenciada por Legislação Pertinente ");
            mapReceitasNovas.put("11280297","Taxas pela Prestação de Serviços - Outras - Dívida Ativa - Multas com Destinação Diferenciada por Legislação Pertinente ");
            mapReceitasNovas.put("11280298","Taxas pela Prestação de Serviços - Outras - Dívida Ativa - Juros com Destinação Diferenciada por Legislação Pertinente ");
            mapReceitasNovas.put("11280299","Taxas pela Prestação de Serviços - Outras - Dívida Ativa - Atualização Monetária ");
            mapReceitasNovas.put("17180550","Programa Nacional de Inclusão de Jovens - Projovem Urbano");
            mapReceitasNovas.put("17180551","Programa Nacional de Inclusão de Jovens - Projovem Urbano - Principal");
            mapReceitasNovas.put("17180560","Programa Nacional de Inclusão de Jovens - Projovem Campo");
            mapReceitasNovas.put("17180561","Programa Nacional de Inclusão de Jovens - Projovem Campo - Principal");
            mapReceitasNovas.put("17180570","Programa Brasil Alfabetizado - PBA");
            mapReceitasNovas.put("17180571","Programa Brasil Alfabetizado - PBA - Principal");
            mapReceitasNovas.put("17180580","Programa de Apoio aos Sistemas de Ensino para Atendimento à Educação de Jovens e Adultos - PEJA");
            mapReceitasNovas.put("17180581","Programa de Apoio aos Sistemas de Ensino para Atendimento à Educação de Jovens e Adultos - PEJA - Principal");
            // 17181300 and 17181310 receive the same title, so a reverse lookup from title to code
            // would be ambiguous. Only 17181311 differs, by its " - Principal" suffix.
            mapReceitasNovas.put("17181300","Transferências Decorrentes de Decisão Judicial (precatórios) Relativas ao Fundo de Manutenção e Desenvolvimento do Ensino Fundamental e de Valorização do Magistério - FUNDEF");
            mapReceitasNovas.put("17181310","Transferências Decorrentes de Decisão Judicial (precatórios) Relativas ao Fundo de Manutenção e Desenvolvimento do Ensino Fundamental e de Valorização do Magistério - FUNDEF");
            mapReceitasNovas.put("17181311","Transferências Decorrentes de Decisão Judicial (precatórios) Relativas ao Fundo de Manutenção e Desenvolvimento do Ensino Fundamental e de Valorização do Magistério - FUNDEF - Principal");
            mapReceitasNovas.put("17480120","Transferências de Convênios de Instituições Privadas para Programas de Educação");
            mapReceitasNovas.put("17480121","Transferências de Convênios de Instituições Privadas para Programas de Educação - Principal");
            mapReceitasNovas.put("17480190","Outras Transferências de Convênios de Instituições Privadas");
            mapReceitasNovas.put("17480191","Outras Transferências de Convênios de Instituições Privadas - Principal");
            mapReceitasNovas.put("17680120","Transferência de Convênios do Exterior - Programas de Educação");
            mapReceitasNovas.put("17680121","Transferência de Convênios do Exterior - Programas de Educação - Principal");
            mapReceitasNovas.put("17680190","Outras Transferência de Convênios do Exterior - Não Especificadas Anteriormente");
            mapReceitasNovas.put("17680191","Outras Transferência de Convênios do Exterior - Não Especificadas Anteriormente - Principal");
            mapReceitasNovas.put("17780120","Transferências de Pessoas Físicas - Específicas de Estados, DF, Municípios - Programas de Educação");
            mapReceitasNovas.put("17780121","Transferências de Pessoas Físicas - Específicas de Estados, DF, Municípios - Programas de Educação - Principal");
            mapReceitasNovas.put("17780190","Transferências de Pessoas Físicas - Específicas de Estados, DF, Municípios - Não Especificadas Anteriormente");
            mapReceitasNovas.put("17780191","Transferências de Pessoas Físicas - Específicas de Estados, DF, Municípios - Não Especificadas Anteriormente - Principal");
            // Same situation as the FUNDEF codes above: 19221200 and 19221210 share one title, and
            // 19221211 differs only by the Principal suffix.
            mapReceitasNovas.put("19221200","Restituição de Depósitos de Sentenças Judiciais não Sacados");
            mapReceitasNovas.put("19221210","Restituição de Depósitos de Sentenças Judiciais não Sacados");
            mapReceitasNovas.put("19221211","Restituição de Depósitos de Sentenças Judiciais não Sacados - Principal");
            mapReceitasNovas.put("24180520","Programa Nacional de Reestruturação e Aquisição de Equipamentos para a Rede Escolar Pública de Educação Infantil - PROINFÂNCIA");
            mapReceitasNovas.put("24180521","Programa Nacional de Reestruturação e Aquisição de Equipamentos para a Rede Escolar Pública de Educação Infantil - PROINFÂNCIA - Principal");
            mapReceitasNovas.put("24180590","Outras transferências destinadas a Programas de Educação");
            mapReceitasNovas.put("24180591","Outras transferências destinadas a Programas de Educação - Principal");
            mapReceitasNovas.put("24480120","Transferências de Convênios de Instituições Privadas Destinados a Programas de Educação");
            mapReceitasNovas.put("24480121","Transferências de Convênios de Instituições Privadas Destinados a Programas de Educação - Principal");
            mapReceitasNovas.put("24480190","Outras Transferências de Convênios de Instituições Privadas");
            mapReceitasNovas.put("24480191","Outras Transferências de Convênios de Instituições Privadas - Principal");
            mapReceitasNovas.put("24680120","Transferências do Exterior para Programas de Educação");
            mapReceitasNovas.put("24680121","Transferências do Exterior para Programas de Educação - Principal");
            mapReceitasNovas.put("24680190","Outras Transferências do Exterior Não Especificadas Anteriormente");
            mapReceitasNovas.put("24680191","Outras Transferências do Exterior Não Especificadas Anteriormente - Principal");
            mapReceitasNovas.put("24780120","Transferências de Pessoas Físicas para Programas de Educação");
            mapReceitasNovas.put("24780121","Transferências de Pessoas Físicas para Programas de Educação - Principal");
            // Intra OFSS block. Each key is its non-Intra counterpart plus 60000000, for example
            // 11280231 becomes 71280231. Its title adds " - Intra OFSS" at the end, after
            // "Principal" where present.
            mapReceitasNovas.put("71280200","Taxas pela Prestação de Serviços - Intra OFSS");
            mapReceitasNovas.put("71280230","Taxa de Estudo de Impacto de Vizinhança (EIV) - Intra OFSS");
            mapReceitasNovas.put("71280231","Taxa de Estudo de Impacto de Vizinhança (EIV) - Principal - Intra OFSS");
            mapReceitasNovas.put("71280232","Taxa de Estudo de Impacto de Vizinhança (EIV) - Multas e Juros - Intra OFSS");
            mapReceitasNovas.put("71280233","Taxa de Estudo de Impacto de Vizinhança (EIV) - Dívida Ativa - Intra OFSS");
            mapReceitasNovas.put("71280234","Taxa de Estudo de Impacto de Vizinhança (EIV) - Dívida Ativa - Multas e Juros - Intra OFSS");
            mapReceitasNovas.put("71280235","Taxa de Estudo de Impacto de Vizinhança (EIV) - Multas com Destinação Diferenciada por Legislação Pertinente - Intra OFSS");
            mapReceitasNovas.put("71280236","Taxa de Estudo de Impacto de Vizinhança (EIV) - Juros  com Destinação Diferenciada por Legislação Pertinente - Intra OFSS");
            mapReceitasNovas.put("71280237","Taxa de Estudo de Impacto de Vizinhança (EIV) - Dívida Ativa - Multas com Destinação Diferenciada por Legislação Pertinente - Intra OFSS");
            mapReceitasNovas.put("71280238","Taxa de Estudo de Impacto de Vizinhança (EIV) - Dívida Ativa - Juros com Destinação Diferenciada por Legislação Pertinente - Intra OFSS");
            mapReceitasNovas.put("71280239","Taxa de Estudo de Impacto de Vizinhança (EIV) - Dívida Ativa - Atualização Monetária - Intra OFSS");
            mapReceitasNovas.put("71280290","Taxas pela Prestação de Serviços - Outras - Intra OFSS");
            mapReceitasNovas.put("71280291","Taxas pela Prestação de Serviços - Outras - Principal - Intra OFSS");
            mapReceitasNovas.put("71280292","Taxas pela Prestação de Serviços - Outras - Multas e Juros - Intra OFSS");
            mapReceitasNovas.put("71280293","Taxas pela Prestação de Serviços - Outras - Dívida Ativa - Intra OFSS");
            mapReceitasNovas.put("71280294","Taxas pela Prestação de Serviços - Outras - Dívida Ativa - Multas e Juros - Intra OFSS");
            mapReceitasNovas.put("71280295","Taxas pela Prestação de Serviços - Outras - Multas com Destinação Diferenciada por Legislação Pertinente - Intra OFSS");
            mapReceitasNovas.put("71280296","Taxas pela Prestação de Serviços - Outras - Juros  com Destinação Diferenciada por Legislação Pertinente - Intra OFSS");
            mapReceitasNovas.put("71280297","Taxas pela Prestação de Serviços - Outras - Dívida Ativa - Multas com Destinação Diferenciada por Legislação Pertinente - Intra OFSS");
            mapReceitasNovas.put("71280298","Taxas pela Prestação de Serviços - Outras - Dívida Ativa - Juros com Destinação Diferenciada por Legislação Pertinente - Intra OFSS");
            mapReceitasNovas.put("71280299","Taxas pela Prestação de Serviços - Outras - Dívida Ativa - Atualização Monetária - Intra OFSS");
            // These three codes have no parent key in this map or in receitas5, so they appear
            // only through receitas6, these maps and the new-code list.
            mapReceitasNovas.put("79100915","Multas e Juros Previstos em Contratos - Multas com Destinação Diferenciada por Legislação Pertinente - Intra OFSS");
            mapReceitasNovas.put("79100916","Multas e Juros Previstos em Contratos - Juros com Destinação Diferenciada por Legislação Pertinente - Intra OFSS");
            mapReceitasNovas.put("79100917","Multas e Juros Previstos em Contratos - Dívida Ativa - Multas com Destinação Diferenciada por Legislação Pertinente - Intra OFSS");

            // Descriptions keyed by the same 85 codes as the titles above. A HashMap keeps no
            // insertion order, so the listing order here does not affect iteration.
            mapReceitasNovasDiscrim.put("11280200","Agrega receitas que se originaram de taxas pela utilização efetiva ou potencial de serviço público específico e divisível, prestado ao contribuinte ou posto à sua disposição.");
            mapReceitasNovasDiscrim.put("11280230","Agrega as receitas relativas à Taxa de Estudo de Impacto de Vizinhança (EIV), estabelecidas conforme a Lei nº 10.257/2001.");
            mapReceitasNovasDiscrim.put("11280231","Registra as receitas relativas à Taxa de Estudo de Impacto de Vizinhança (EIV), estabelecidas conforme a Lei nº 10.257/2001.");
            // Non-Principal variants get the shared "Vide" text, so showing a full description for
            // one of these codes means reading the 11280231 entry.
            mapReceitasNovasDiscrim.put("11280232","Vide código de receita principal.");
            mapReceitasNovasDiscrim.put("11280233","Vide código de receita principal.");
            mapReceitasNovasDiscrim.put("11280234","Vide código de receita principal.");
            mapReceitasNovasDiscrim.put("11280235","Vide código de receita principal.");
            mapReceitasNovasDiscrim.put("11280236","Vide código de receita principal.");
            mapReceitasNovasDiscrim.put("11280237","Vide código de receita principal.");
            mapReceitasNovasDiscrim.put("11280238","Vide código de receita principal.");
            mapReceitasNovasDiscrim.put("11280239","Vide código de receita principal.");
            mapReceitasNovasDiscrim.put("11280290","Agrega receitas que se originaram de taxas pela utilização efetiva ou potencial de serviço público específico e divisível, prestado ao contribuinte ou posto à sua disposição, não especificadas anteriormente.");
            mapReceitasNovasDiscrim.put("11280291","Registra as receitas que se originaram de taxas pela utilização efetiva ou potencial de serviço público específico e divisível, prestado ao contribuinte ou posto à sua disposição, não especificadas anteriormente.");
            mapReceitasNovasDiscrim.put("11280292","Vide código de receita principal.");
            mapReceitasNovasDiscrim.put("11280293","Vide código de receita principal.");
            mapReceitasNovasDiscrim.put("11280294","Vide código de receita principal.");
            mapReceitasNovasDiscrim.put("11280295","Vide código de receita principal.");
            mapReceitasNovasDiscrim.put("11280296","Vide código de receita principal.");
            mapReceitasNovasDiscrim.put("11280297","Vide código de receita principal.");
            mapReceitasNovasDiscrim.put("11280298","Vide código de receita principal.");
            mapReceitasNovasDiscrim.put("11280299","Vide código de receita principal.");
            mapReceitasNovasDiscrim.put("17180550","Agrega o valor dos recursos de transferências da União aos Estados, Distrito Federal e Municípios, referentes ao Programa Nacional de Inclusão de Jovens - Projovem Urbano. Lei nº 11.692, de 10 de junho de 2008.");
            mapReceitasNovasDiscrim.put("17180551","Registra o valor dos recursos de transferências da União aos Estados, Distrito Federal e Municípios, referentes ao Programa Nacional de Inclusão de Jovens - Projovem Urbano. Lei nº 11.692, de 10 de junho de 2008.");
            mapReceitasNovasDiscrim.put("17180560","Agrega o valor dos recursos de transferências da União aos Estados, Distrito Federal e Municípios, referentes ao Programa Nacional de Inclusão de Jovens - Projovem Campo. Lei nº 11.692, de 10 de junho de 2008.");
            mapReceitasNovasDiscrim.put("17180561","Registra o valor dos recursos de transferências da União aos Estados, Distrito Federal e Municípios, referentes ao Programa Nacional de Inclusão de Jovens - Projovem Campo. Lei nº 11.692, de 10 de junho de 2008.");
            mapReceitasNovasDiscrim.put("17180570","Agrega o valor dos recursos de transferências da União aos Estados, Distrito Federal e Municípios, referentes ao Programa Brasil Alfabetizado - PBA. Lei nº 10.880, de 09 de junho de 2004.");
            mapReceitasNovasDiscrim.put("17180571","Registra o valor dos recursos de transferências da União aos Estados, Distrito Federal e Municípios, referentes ao Programa Brasil Alfabetizado - PBA. Lei nº 10.880, de 09 de junho de 2004.");
            mapReceitasNovasDiscrim.put("17180580","Agrega o valor dos recursos de transferências da União aos Estados, Distrito Federal e Municípios, referentes ao Programa de Apoio aos Sistemas de Ensino para Atendimento à Educação de Jovens e Adultos - PEJA. Lei nº 10.880, de 9 de junho de 2004.");
            mapReceitasNovasDiscrim.put("17180581","Registra o valor dos recursos de transferências da União aos Estados, Distrito Federal e Municípios, referentes ao Programa de Apoio aos Sistemas de Ensino para Atendimento à Educação de Jovens e Adultos - PEJA. Lei nº 10.880, de 9 de junho de 2004.");
            mapReceitasNovasDiscrim.put("17181300","Agrega o valor total dos recursos de transferências da União em decorrência de decisão judicial que versem sobre diferenças na complementação, devida pela União, no âmbito do Fundo de Manutenção e Desenvolvimento do Ensino Fundamental e de Valorização do Magistério - FUNDEF, pagas por meio de precatórios, recebidos pelos Estados, Distrito Federal e Municípios, guardada estrita vinculação de tais recursos com os termos constantes no art. 21, da Lei nº 11.494/2007 c/c o art. 60 do ADCT.");
            mapReceitasNovasDiscrim.put("17181310","Agrega o valor total dos recursos de transferências da União em decorrência de decisão judicial que versem sobre diferenças na complementação, devida pela União, no âmbito do Fundo de Manutenção e Desenvolvimento do Ensino Fundamental e de Valorização do Magistério - FUNDEF, pagas por meio de precatórios, recebidos pelos Estados, Distrito Federal e Municípios, guardada estrita vinculação de tais recursos com os termos constantes no art. 21, da Lei nº 11.494/2007 c/c o art. 60 do ADCT.");
            mapReceitasNovasDiscrim.put("17181311","Registra o valor total dos recursos de transferências da União em decorrência de decisão judicial que versem sobre diferenças na complementação, devida pela União, no âmbito do Fundo de Manutenção e Desenvolvimento do Ensino Fundamental e de Valorização do Magistério - FUNDEF, pagas por meio de precatórios, recebidos pelos Estados, Distrito Federal e Municípios, guardada estrita vinculação de tais recursos com os termos constantes no art. 21, da Lei nº 11.494/2007 c/c o art. 60 do ADCT.");
            mapReceitasNovasDiscrim.put("17480120","Agrega as receitas provenientes de recursos financeiros recebidos de instituições dotadas de personalidade jurídica de direito privado, decorrentes de convênios, quando destinados a atender despesas classificáveis como correntes, na área de programas de educação. Específica para transferências aos Estados, Distrito Federal e Municípios.");
            mapReceitasNovasDiscrim.put("17480121","Registra as receitas provenientes de recursos financeiros recebidos de instituições dotadas de personalidade jurídica de direito privado, decorrentes de convênios, quando destinados a atender despesas classificáveis como correntes, na área de programas de educação. Específica para transferências aos Estados, Distrito Federal e Municípios.");
            mapReceitasNovasDiscrim.put("17480190","Agrega o valor total dos recursos oriundos de outros convênios firmados, com ou sem contraprestações de serviços, com instituições privadas, para a realização de objetivos de interesse comum dos partícipes, destinados a custear despesas correntes, não especificadas anteriormente.");
            mapReceitasNovasDiscrim.put("17480191","Registra o valor total dos recursos oriundos de outros convênios firmados, com ou sem contraprestações de serviços, com instituições privadas, para a realização de objetivos de interesse comum dos partícipes, destinados a custear despesas correntes, não especificadas anteriormente.");
            mapReceitasNovasDiscrim.put("17680120","Agrega o valor total dos recursos oriundos de convênios firmados com organismos e fundos internacionais, governos estrangeiros e instituições privadas internacionais, especificamente destinados a programas de educação.");
            mapReceitasNovasDiscrim.put("17680121","Registra o valor total dos recursos oriundos de convênios firmados com organismos e fundos internacionais, governos estrangeiros e instituições privadas internacionais, especificamente destinados a programas de educação.");
            mapReceitasNovasDiscrim.put("17680190","Agrega o valor total dos recursos oriundos de Outras Transferência de Convênios do Exterior - Não Especificadas Anteriormente");
            mapReceitasNovasDiscrim.put("17680191","Registra o valor total dos recursos oriundos de Outras Transferência de Convênios do Exterior - Não Especificadas Anteriormente - Principal");
            mapReceitasNovasDiscrim.put("17780120","Agrega o valor total dos recursos financeiros recebidos de pessoas físicas, decorrentes de doações, contratos, acordos, ajustes ou outros instrumentos, quando destinados a atender despesas especificamente destinados a programas de educação.");
            // 17780121 keeps the Agrega wording of its parent 17780120, while 17480121 above
            // switches to Registra. The texts follow discrinacoes6 for the same code.
            mapReceitasNovasDiscrim.put("17780121","Agrega o valor total dos recursos financeiros recebidos de pessoas físicas, decorrentes de doações, contratos, acordos, ajustes ou outros instrumentos, quando destinados a atender despesas especificamente destinados a programas de educação.");
            mapReceitasNovasDiscrim.put("17780190","Registra as receitas provenientes de recursos financeiros recebidos de pessoas físicas, decorrentes de doações, contratos, acordos, ajustes ou outros instrumentos, quando destinados a atender despesas classificáveis como correntes, para transferências aos Estados, Distrito Federal e Municípios, não especificados nos itens anteriores.");
            mapReceitasNovasDiscrim.put("17780191","Registra as receitas provenientes de recursos financeiros recebidos de pessoas físicas, decorrentes de doações, contratos, acordos, ajustes ou outros instrumentos, quando destinados a atender despesas classificáveis como correntes, para transferências aos Estados, Distrito Federal e Municípios, não especificados nos itens anteriores.");
            mapReceitasNovasDiscrim.put("19221200","Agrega receitas decorrentes de restituições, ao órgão concedente, de depósitos relativos a precatórios e a sentenças de pequeno valor que não foram sacados pelos respectivos beneficiários há mais de dois anos.");
            mapReceitasNovasDiscrim.put("19221210","Agrega receitas decorrentes de restituições, ao órgão concedente, de depósitos relativos a precatórios e a sentenças de pequeno valor que não foram sacados pelos respectivos beneficiários há mais de dois anos.");
            mapReceitasNovasDiscrim.put("19221211","Agrega receitas decorrentes de restituições, ao órgão concedente, de depósitos relativos a precatórios e a sentenças de pequeno valor que não foram sacados pelos respectivos beneficiários há mais de dois anos.");
            mapReceitasNovasDiscrim.put("24180520","Agrega o valor das transferências de capital da União recebidas pelos Estados, Distrito Federal e Municípios, referentes ao Programa Nacional de Reestruturação e Aquisição de Equipamentos para a Rede Escolar Pública de Educação Infantil (Proinfância), instituído pela Resolução nº 6, de 24 de abril de 2007.");
            mapReceitasNovasDiscrim.put("24180521","Registra o valor das transferências de capital da União recebidas pelos Estados, Distrito Federal e Municípios, referentes ao Programa Nacional de Reestruturação e Aquisição de Equipamentos para a Rede Escolar Pública de Educação Infantil (Proinfância), instituído pela Resolução nº 6, de 24 de abril de 2007.");
            mapReceitasNovasDiscrim.put("24180590","Registra o valor das transferências de capital da União recebidas pelos Estados, Distrito Federal e Municípios, referentes a programas de educação, não especificados anteriormente.");
            mapReceitasNovasDiscrim.put("24180591","Registra o valor das transferências de capital da União recebidas pelos Estados, Distrito Federal e Municípios, referentes a programas de educação, não especificados anteriormente.");
            mapReceitasNovasDiscrim.put("24480120","Agrega o valor total dos recursos oriundos de convênios firmados, com ou sem contraprestações de serviços, com instituições privadas, para a realização de objetivos de interesse comum dos partícipes, destinados a custear despesas de capital com Programas de Educação.");
            mapReceitasNovasDiscrim.put("24480121","Registra o valor total dos recursos oriundos de convênios firmados, com ou sem contraprestações de serviços, com instituições privadas, para a realização de objetivos de interesse comum dos partícipes, destinados a custear despesas de capital com Programas de Educação.");
            mapReceitasNovasDiscrim.put("24480190","Agrega o valor total dos recursos oriundos de outros convênios firmados, com ou sem contraprestações de serviços, com instituições privadas, para a realização de objetivos de interesse comum dos partícipes, destinados a custear despesas de capital, não especificadas anteriormente.");
            mapReceitasNovasDiscrim.put("24480191","Registra o valor total dos recursos oriundos de outros convênios firmados, com ou sem contraprestações de serviços, com instituições privadas, para a realização de objetivos de interesse comum dos partícipes, destinados a custear despesas de capital, não especificadas anteriormente.");
            mapReceitasNovasDiscrim.put("24680120","Agrega as receitas provenientes de recursos financeiros recebidos do exterior, decorrentes de doações, contratos, acordos, ajustes ou outros instrumentos, quando destinados a atender despesas classificáveis como de capital, específicas para Programas de Educação.");
            mapReceitasNovasDiscrim.put("24680121","Registra as receitas provenientes de recursos financeiros recebidos do exterior, decorrentes de doações, contratos, acordos, ajustes ou outros instrumentos, quando destinados a atender despesas classificáveis como de capital, específicas para Programas de Educação.");
            mapReceitasNovasDiscrim.put("24680190","Agrega as receitas provenientes de recursos financeiros recebidos do exterior, decorrentes de doações, contratos, acordos, ajustes ou outros instrumentos, quando destinados a atender despesas classificáveis como de capital, não especificadas anteriormente.");
            mapReceitasNovasDiscrim.put("24680191","Registra as receitas provenientes de recursos financeiros recebidos do exterior, decorrentes de doações, contratos, acordos, ajustes ou outros instrumentos, quando destinados a atender despesas classificáveis como de capital, não especificadas anteriormente.");
            mapReceitasNovasDiscrim.put("24780120","Agrega o valor total das receitas recebidas por meio de transferências de capital provenientes de pessoas físicas, específicas para Programas de Educação.");
            mapReceitasNovasDiscrim.put("24780121","Registra o valor total das receitas recebidas por meio de transferências de capital provenientes de pessoas físicas, específicas para Programas de Educação.");
            // Intra OFSS descriptions add "Operações Intra OFSS." to the counterpart text. The
            // 7128023x and 7128029x variants below are the exception: they keep the plain "Vide"
            // text.
            mapReceitasNovasDiscrim.put("71280200","Agrega receitas que se originaram de taxas pela utilização efetiva ou potencial de serviço público específico e divisível, prestado ao contribuinte ou posto à sua disposição. Operações Intra OFSS.");
            mapReceitasNovasDiscrim.put("71280230","Agrega as receitas relativas à Taxa de Estudo de Impacto de Vizinhança (EIV), estabelecidas conforme a Lei nº 10.257/2001. Operações Intra OFSS.");
            mapReceitasNovasDiscrim.put("71280231","Registra as receitas relativas à Taxa de Estudo de Impacto de Vizinhança (EIV), estabelecidas conforme a Lei nº 10.257/2001. Operações Intra OFSS.");
            mapReceitasNovasDiscrim.put("71280232","Vide código de receita principal.");
            mapReceitasNovasDiscrim.put("71280233","Vide código de receita principal.");
            mapReceitasNovasDiscrim.put("71280234","Vide código de receita principal.");
            mapReceitasNovasDiscrim.put("71280235","Vide código de receita principal.");
            mapReceitasNovasDiscrim.put("71280236","Vide código de receita principal.");
            mapReceitasNovasDiscrim.put("71280237","Vide código de receita principal.");
            mapReceitasNovasDiscrim.put("71280238","Vide código de receita principal.");
            mapReceitasNovasDiscrim.put("71280239","Vide código de receita principal.");
            mapReceitasNovasDiscrim.put("71280290","Agrega receitas que se originaram de taxas pela utilização efetiva ou potencial de serviço público específico e divisível, prestado ao contribuinte ou posto à sua disposição, não especificadas anteriormente. Operações Intra OFSS.");
            mapReceitasNovasDiscrim.put("71280291","Registra as receitas que se originaram de taxas pela utilização efetiva ou potencial de serviço público específico e divisível, prestado ao contribuinte ou posto à sua disposição, não especificadas anteriormente. Operações Intra OFSS.");
            mapReceitasNovasDiscrim.put("71280292","Vide código de receita principal.");
            mapReceitasNovasDiscrim.put("71280293","Vide código de receita principal.");
            mapReceitasNovasDiscrim.put("71280294","Vide código de receita principal.");
            mapReceitasNovasDiscrim.put("71280295","Vide código de receita principal.");
            mapReceitasNovasDiscrim.put("71280296","Vide código de receita principal.");
            mapReceitasNovasDiscrim.put("71280297","Vide código de receita principal.");
            mapReceitasNovasDiscrim.put("71280298","Vide código de receita principal.");
            mapReceitasNovasDiscrim.put("71280299","Vide código de receita principal.");
            // The 7910091x entries are the only "Vide" texts here that carry the Intra OFSS
            // sentence.
            mapReceitasNovasDiscrim.put("79100915","Vide código de receita principal. Operações Intra OFSS.");
            mapReceitasNovasDiscrim.put("79100916","Vide código de receita principal. Operações Intra OFSS.");
            mapReceitasNovasDiscrim.put("79100917","Vide código de receita principal. Operações Intra OFSS.");
            
        }        
        
    }

    /**
     * Returns the internal array itself, not a copy. Writing into the returned array changes what
     * every later caller sees and can break the index pairing with nomes4 and discrinacoes4.
     */
    public String[] getReceitas4() {
        return receitas4;
    }

    /**
     * Replaces the reference only and leaves nomes4 and discrinacoes4 as they are. Callers must
     * supply an array of matching length and order, or set all three arrays together.
     */
    public void setReceitas4(String[] receitas4) {
        this.receitas4 = receitas4;
    }

    /**
     * nomes4[i] is the title of receitas4[i]. The returned array is the live one, so
     * index-by-index reads stay paired only while no setter swaps one side.
     */
    public String[] getNomes4() {
        return nomes4;
    }

    public void setNomes4(String[] nomes4) {
        this.nomes4 = nomes4;
    }

    public String[] getDiscrinacoes4() {
        return discrinacoes4;
    }

    public void setDiscrinacoes4(String[] discrinacoes4) {
        this.discrinacoes4 = discrinacoes4;
    }

    /**
     * Returns the live 26-element array. Index i pairs with getNomes5()[i] and
     * getDiscrinacoes5()[i].
     */
    public String[] getReceitas5() {
        return receitas5;
    }

    /**
     * Does not touch mapReceitasNovas, so after a replacement the array and the map can disagree
     * about which codes exist.
     */
    public void setReceitas5(String[] receitas5) {
        this.receitas5 = receitas5;
    }

    /**
     * Titles at indexes 6 and 7, and at 14 and 15, are identical, so match on the code from
     * getReceitas5 rather than on the title.
     */
    public String[] getNomes5() {
        return nomes5;
    }

    /**
     * Accepts an array of any length without checking it against receitas5's 26 entries. A shorter
     * array makes index-by-index loops over receitas5 throw ArrayIndexOutOfBoundsException.
     */
    public void setNomes5(String[] nomes5) {
        this.nomes5 = nomes5;
    }

    public String[] getDiscrinacoes5() {
        return discrinacoes5;
    }

    public void setDiscrinacoes5(String[] discrinacoes5) {
        this.discrinacoes5 = discrinacoes5;
    }

    /**
     * Returns the live 58-element array. It contains every target value of mapDepara2020, so a
     * translated code can be found here by a linear search.
     */
    public String[] getReceitas6() {
        return receitas6;
    }

    /**
     * Assigning null makes later getReceitas6 calls return null. Nothing in this class rebuilds
     * the array from the maps.
     */
    public void setReceitas6(String[] receitas6) {
        this.receitas6 = receitas6;
    }

    /**
     * Titles in receitas6 order. The last digit of a code in a nine-code run selects the suffix,
     * so index lookups by code are the reliable path.
     */
    public String[] getNomes6() {
        return nomes6;
    }

    public void setNomes6(String[] nomes6) {
        this.nomes6 = nomes6;
    }

    /**
     * Eight of every nine entries in the EIV and Outras runs hold the shared "Vide" text. A
     * display needing real content should fall back to the Principal entry with the same first
     * seven digits.
     */
    public String[] getDiscrinacoes6() {
        return discrinacoes6;
    }

    public void setDiscrinacoes6(String[] discrinacoes6) {
        this.discrinacoes6 = discrinacoes6;
    }

    /**
     * Returns the live map. A caller translating an old code calls get and treats null as "no
     * translation": get("11220111") gives "11280291", while get("11280291") gives null because
     * target codes are not keys.
     */
    public Map<String, String> getMapDepara2020() {
        return mapDepara2020;
    }

    /**
     * Replaces the map built by the constructor, so its 21 entries are no longer reachable through
     * this object. Later changes to the passed map are visible through getMapDepara2020, since no
     * copy is made.
     */
    public void setMapDepara2020(Map<String, String> mapDepara2020) {
        this.mapDepara2020 = mapDepara2020;
    }

    /**
     * Returns a one-element array. Pair index 0 with getNomeReceitaAlterada5 and
     * getDiscriminacoesReceitaAlterada5.
     */
    public String[] getReceitaAlterada5() {
        return receitaAlterada5;
    }

    public void setReceitaAlterada5(String[] receitaAlterada5) {
        this.receitaAlterada5 = receitaAlterada5;
    }

    /**
     * Index 0 is the new title for 24180510. The maps still give no title for that code, so this
     * getter is the only source.
     */
    public String[] getNomeReceitaAlterada5() {
        return nomeReceitaAlterada5;
    }

    public void setNomeReceitaAlterada5(String[] nomeReceitaAlterada5) {
        this.nomeReceitaAlterada5 = nomeReceitaAlterada5;
    }

    public String[] getDiscriminacoesReceitaAlterada5() {
        return discriminacoesReceitaAlterada5;
    }

    public void setDiscriminacoesReceitaAlterada5(String[] discriminacoesReceitaAlterada5) {
        this.discriminacoesReceitaAlterada5 = discriminacoesReceitaAlterada5;
    }

    /**
     * One-element array holding 24180511, paired at index 0 with getNomeReceitaAlterada6 and
     * getDiscriminacoesReceitaAlterada6.
     */
    public String[] getReceitaAlterada6() {
        return receitaAlterada6;
    }

    public void setReceitaAlterada6(String[] receitaAlterada6) {
        this.receitaAlterada6 = receitaAlterada6;
    }

    public String[] getNomeReceitaAlterada6() {
        return nomeReceitaAlterada6;
    }

    public void setNomeReceitaAlterada6(String[] nomeReceitaAlterada6) {
        this.nomeReceitaAlterada6 = nomeReceitaAlterada6;
    }

    /**
     * The returned description starts with Registra and is otherwise equal to the parent text
     * returned by getDiscriminacoesReceitaAlterada5.
     */
    public String[] getDiscriminacoesReceitaAlterada6() {
        return discriminacoesReceitaAlterada6;
    }

    public void setDiscriminacoesReceitaAlterada6(String[] discriminacoesReceitaAlterada6) {
        this.discriminacoesReceitaAlterada6 = discriminacoesReceitaAlterada6;
    }

    /**
     * Rebuilds and returns the shared public list. For mesAno "042020" it clears the list and adds
     * the 85 new codes as Integers in ascending order, the same set as the keys of
     * mapReceitasNovas. For any other mesAno it returns the list untouched, which is empty unless
     * filled through the public field or the setter.
     */
    public List getReceitasNovasList() {
        
        // Same guard as the loaders. The clear sits inside it, so with another mesAno earlier
        // contents are neither removed nor refreshed.
        if (mesAno.equals("042020")){
        
            // Clearing first keeps repeated calls from stacking duplicates: two calls leave 85
            // elements, not 170. Because the same list object is reused, a reference kept from an
            // earlier call also sees the refill.
            receitasNovasList.clear();
            // The raw add autoboxes the int literal to Integer. Every code here starts with a
            // non-zero digit and stays below Integer.MAX_VALUE (2147483647), so no digit is lost.
            // A code with a leading zero would lose that zero as an int.
            receitasNovasList.add(11280200); ///    11280200,"Taxas pela Prestação de Serviços"
            receitasNovasList.add(11280230); ///    11280230,Taxa de Estudo de Impacto de Vizinhança (EIV)
            receitasNovasList.add(11280231); ///    11280231,Taxa de Estudo de Impacto de Vizinhança (EIV) - Principal
            receitasNovasList.add(11280232); ///    11280232,Taxa de Estudo de Impacto de Vizinhança (EIV) - Multas e Juros
            receitasNovasList.add(11280233); ///    11280233,Taxa de Estudo de Impacto de Vizinhança (EIV) - Dívida Ativa
            receitasNovasList.add(11280234); ///    11280234,Taxa de Estudo de Impacto de Vizinhança (EIV) - Dívida Ativa - Multas e Juros
            receitasNovasList.add(11280235); ///    11280235,Taxa de Estudo de Impacto de Vizinhança (EIV) - Multas com Destinação Diferenciada por Legislação Pertinente
            receitasNovasList.add(11280236); ///    11280236,Taxa de Estudo de Impacto de Vizinhança (EIV) - Juros  com Destinação Diferenciada por Legislação Pertinente
            receitasNovasList.add(11280237); ///    11280237,Taxa de Estudo de Impacto de Vizinhança (EIV) - Dívida Ativa - Multas com Destinação Diferenciada por Legislação Pertinente
            receitasNovasList.add(11280238); ///    11280238,Taxa de Estudo de Impacto de Vizinhança (EIV) - Dívida Ativa - Juros com Destinação Diferenciada por Legislação Pertinente
            receitasNovasList.add(11280239); ///    11280239,Taxa de Estudo de Impacto de Vizinhança (EIV) - Dívida Ativa - Atualização Monetária
            receitasNovasList.add(11280290); ///    11280290,Taxas pela Prestação de Serviços - Outras
            receitasNovasList.add(11280291); ///    11280291,Taxas pela Prestação de Serviços - Outras - Principal
            receitasNovasList.add(11280292); ///    11280292,Taxas pela Prestação de Serviços - Outras - Multas e Juros
            receitasNovasList.add(11280293); ///    11280293,Taxas pela Prestação de Serviços - Outras - Dívida Ativa
            receitasNovasList.add(11280294); ///    11280294,Taxas pela Prestação de Serviços - Outras - Dívida Ativa - Multas e Juros 
            receitasNovasList.add(11280295); ///    11280295,Taxas pela Prestação de Serviços - Outras - Multas com Destinação Diferenciada por Legislação Pertinente 
            receitasNovasList.add(11280296); ///    11280296,Taxas pela Prestação de Serviços - Outras - Juros  com Destinação Diferenciada por Legislação Pertinente 
            receitasNovasList.add(11280297); ///    11280297,Taxas pela Prestação de Serviços - Outras - Dívida Ativa - Multas com Destinação Diferenciada por Legislação Pertinente 
            receitasNovasList.add(11280298); ///    11280298,Taxas pela Prestação de Serviços - Outras - Dívida Ativa - Juros com Destinação Diferenciada por Legislação Pertinente 
            receitasNovasList.add(11280299); ///    11280299,Taxas pela Prestação de Serviços - Outras - Dívida Ativa - Atualização Monetária 
            receitasNovasList.add(17180550); ///    17180550,Programa Nacional de Inclusão de Jovens - Projovem Urbano
            receitasNovasList.add(17180551); ///    17180551,Programa Nacional de Inclusão de Jovens - Projovem Urbano - Principal
            receitasNovasList.add(17180560); ///    17180560,Programa Nacional de Inclusão de Jovens - Projovem Campo
            receitasNovasList.add(17180561); ///    17180561,Programa Nacional de Inclusão de Jovens - Projovem Campo - Principal
            receitasNovasList.add(17180570); ///    17180570,Programa Brasil Alfabetizado - PBA
            receitasNovasList.add(17180571); ///    17180571,Programa Brasil Alfabetizado - PBA - Principal
            receitasNovasList.add(17180580); ///    17180580,Programa de Apoio aos Sistemas de Ensino para Atendimento à Educação de Jovens e Adultos - PEJA
            receitasNovasList.add(17180581); ///    17180581,Programa de Apoio aos Sistemas de Ensino para Atendimento à Educação de Jovens e Adultos - PEJA - Principal
            receitasNovasList.add(17181300); ///    17181300,Transferências Decorrentes de Decisão Judicial (precatórios) Relativas ao Fundo de Manutenção e Desenvolvimento do Ensino Fundamental e de Valorização do Magistério - FUNDEF
            receitasNovasList.add(17181310); ///    17181310,Transferências Decorrentes de Decisão Judicial (precatórios) Relativas ao Fundo de Manutenção e Desenvolvimento do Ensino Fundamental e de Valorização do Magistério - FUNDEF
            receitasNovasList.add(17181311); ///    17181311,Transferências Decorrentes de Decisão Judicial (precatórios) Relativas ao Fundo de Manutenção e Desenvolvimento do Ensino Fundamental e de Valorização do Magistério - FUNDEF - Principal
            receitasNovasList.add(17480120); ///    17480120,Transferências de Convênios de Instituições Privadas para Programas de Educação
            receitasNovasList.add(17480121); ///    17480121,Transferências de Convênios de Instituições Privadas para Programas de Educação - Principal
            receitasNovasList.add(17480190); ///    17480190,Outras Transferências de Convênios de Instituições Privadas
            receitasNovasList.add(17480191); ///    17480191,Outras Transferências de Convênios de Instituições Privadas - Principal
            receitasNovasList.add(17680120); ///    17680120,Transferência de Convênios do Exterior - Programas de Educação
            receitasNovasList.add(17680121); ///    17680121,Transferência de Convênios do Exterior - Programas de Educação - Principal
            receitasNovasList.add(17680190); ///    17680190,Outras Transferência de Convênios do Exterior - Não Especificadas Anteriormente
            receitasNovasList.add(17680191); ///    17680191,Outras Transferência de Convênios do Exterior - Não Especificadas Anteriormente - Principal
            receitasNovasList.add(17780120); ///    17780120,Transferências de Pessoas Físicas - Específicas de Estados, DF, Municípios - Programas de Educação
            receitasNovasList.add(17780121); ///    17780121,Transferências de Pessoas Físicas - Específicas de Estados, DF, Municípios - Programas de Educação - Principal
            receitasNovasList.add(17780190); ///    17780190,Transferências de Pessoas Físicas - Específicas de Estados, DF, Municípios - Não Especificadas Anteriormente
            receitasNovasList.add(17780191); ///    17780191,Transferências de Pessoas Físicas - Específicas de Estados, DF, Municípios - Não Especificadas Anteriormente - Principal
            receitasNovasList.add(19221200); ///    19221200,Restituição de Depósitos de Sentenças Judiciais não Sacados
            receitasNovasList.add(19221210); ///    19221210,Restituição de Depósitos de Sentenças Judiciais não Sacados
            receitasNovasList.add(19221211); ///    19221211,Restituição de Depósitos de Sentenças Judiciais não Sacados - Principal
            receitasNovasList.add(24180520); ///    24180520,Programa Nacional de Reestruturação e Aquisição de Equipamentos para a Rede Escolar Pública de Educação Infantil - PROINFÂNCIA
            receitasNovasList.add(24180521); ///    24180521,Programa Nacional de Reestruturação e Aquisição de Equipamentos para a Rede Escolar Pública de Educação Infantil - PROINFÂNCIA - Principal
            receitasNovasList.add(24180590); ///    24180590,Outras transferências destinadas a Programas de Educação
            receitasNovasList.add(24180591); ///    24180591,Outras transferências destinadas a Programas de Educação - Principal
            receitasNovasList.add(24480120); ///    24480120,Transferências de Convênios de Instituições Privadas Destinados a Programas de Educação
            receitasNovasList.add(24480121); ///    24480121,Transferências de Convênios de Instituições Privadas Destinados a Programas de Educação - Principal
            receitasNovasList.add(24480190); ///    24480190,Outras Transferências de Convênios de Instituições Privadas
            receitasNovasList.add(24480191); ///    24480191,Outras Transferências de Convênios de Instituições Privadas - Principal
            receitasNovasList.add(24680120); ///    24680120,Transferências do Exterior para Programas de Educação
            receitasNovasList.add(24680121); ///    24680121,Transferências do Exterior para Programas de Educação - Principal
            receitasNovasList.add(24680190); ///    24680190,Outras Transferências do Exterior Não Especificadas Anteriormente
            receitasNovasList.add(24680191); ///    24680191,Outras Transferências do Exterior Não Especificadas Anteriormente - Principal
            receitasNovasList.add(24780120); ///    24780120,Transferências de Pessoas Físicas para Programas de Educação
            receitasNovasList.add(24780121); ///    24780121,Transferências de Pessoas Físicas para Programas de Educação - Principal
            receitasNovasList.add(71280200); ///    71280200,Taxas pela Prestação de Serviços - Intra OFSS
            receitasNovasList.add(71280230); ///    71280230,Taxa de Estudo de Impacto de Vizinhança (EIV) - Intra OFSS
            receitasNovasList.add(71280231); ///    71280231,Taxa de Estudo de Impacto de Vizinhança (EIV) - Principal - Intra OFSS
            receitasNovasList.add(71280232); ///    71280232,Taxa de Estudo de Impacto de Vizinhança (EIV) - Multas e Juros - Intra OFSS
            receitasNovasList.add(71280233); ///    71280233,Taxa de Estudo de Impacto de Vizinhança (EIV) - Dívida Ativa - Intra OFSS
            receitasNovasList.add(71280234); ///    71280234,Taxa de Estudo de Impacto de Vizinhança (EIV) - Dívida Ativa - Multas e Juros - Intra OFSS
            receitasNovasList.add(71280235); ///    71280235,Taxa de Estudo de Impacto de Vizinhança (EIV) - Multas com Destinação Diferenciada por Legislação Pertinente - Intra OFSS
            receitasNovasList.add(71280236); ///    71280236,Taxa de Estudo de Impacto de Vizinhança (EIV) - Juros  com Destinação Diferenciada por Legislação Pertinente - Intra OFSS
            receitasNovasList.add(71280237); ///    71280237,Taxa de Estudo de Impacto de Vizinhança (EIV) - Dívida Ativa - Multas com Destinação Diferenciada por Legislação Pertinente - Intra OFSS
            receitasNovasList.add(71280238); ///    71280238,Taxa de Estudo de Impacto de Vizinhança (EIV) - Dívida Ativa - Juros com Destinação Diferenciada por Legislação Pertinente - Intra OFSS
            receitasNovasList.add(71280239); ///    71280239,Taxa de Estudo de Impacto de Vizinhança (EIV) - Dívida Ativa - Atualização Monetária - Intra OFSS
            receitasNovasList.add(71280290); ///    71280290,Taxas pela Prestação de Serviços - Outras - Intra OFSS
            receitasNovasList.add(71280291); ///    71280291,Taxas pela Prestação de Serviços - Outras - Principal - Intra OFSS
            receitasNovasList.add(71280292); ///    71280292,Taxas pela Prestação de Serviços - Outras - Multas e Juros - Intra OFSS
            receitasNovasList.add(71280293); ///    71280293,Taxas pela Prestação de Serviços - Outras - Dívida Ativa - Intra OFSS
            receitasNovasList.add(71280294); ///    71280294,Taxas pela Prestação de Serviços - Outras - Dívida Ativa - Multas e Juros - Intra OFSS
            receitasNovasList.add(71280295); ///    71280295,Taxas pela Prestação de Serviços - Outras - Multas com Destinação Diferenciada por Legislação Pertinente - Intra OFSS
            receitasNovasList.add(71280296); ///    71280296,Taxas pela Prestação de Serviços - Outras - Juros  com Destinação Diferenciada por Legislação Pertinente - Intra OFSS
            receitasNovasList.add(71280297); ///    71280297,Taxas pela Prestação de Serviços - Outras - Dívida Ativa - Multas com Destinação Diferenciada por Legislação Pertinente - Intra OFSS
            receitasNovasList.add(71280298); ///    71280298,Taxas pela Prestação de Serviços - Outras - Dívida Ativa - Juros com Destinação Diferenciada por Legislação Pertinente - Intra OFSS
            receitasNovasList.add(71280299); ///    71280299,Taxas pela Prestação de Serviços - Outras - Dívida Ativa - Atualização Monetária - Intra OFSS
            receitasNovasList.add(79100915); ///    79100915,Multas e Juros Previstos em Contratos - Multas com Destinação Diferenciada por Legislação Pertinente - Intra OFSS
            receitasNovasList.add(79100916); ///    79100916,Multas e Juros Previstos em Contratos - Juros com Destinação Diferenciada por Legislação Pertinente - Intra OFSS
            receitasNovasList.add(79100917); ///    79100917,Multas e Juros Previstos em Contratos - Dívida Ativa - Multas com Destinação Diferenciada por Legislação Pertinente - Intra OFSS
        
        }
        
        // Returns the field itself rather than a copy, so a caller that modifies the result
        // changes the list that the next guarded call clears.
        return receitasNovasList;
    }

    /**
     * The next getReceitasNovasList call with mesAno "042020" clears and refills whatever list is
     * assigned here. An unmodifiable list makes that call throw UnsupportedOperationException, and
     * a null list makes it throw NullPointerException.
     */
    public void setReceitasNovasList(List receitasNovasList) {
        this.receitasNovasList = receitasNovasList;
    }
    
    /**
     * Unlike getReceitasNovasList, this getter has no mesAno guard. Every call clears the list and
     * adds the same 26 group codes, so the list is filled even when mapReceitasOrigem is empty.
     */
    public List getReceitasOrigemList() {
        
        // Runs on every call, so anything assigned through setReceitasOrigemList or added to the
        // public field is discarded here. An unmodifiable list or a null list makes this line
        // throw.
        receitasOrigemList.clear();
        // Codes are added as autoboxed Integers in ascending order, and the last thirteen are the
        // first thirteen plus 60000000. Convert them with String.valueOf before looking them up in
        // mapReceitasOrigem, whose keys are Strings.
        receitasOrigemList.add(11000000); ///    11000000,Receita de Impostos, Taxas e Contribuições de Melhoria
        receitasOrigemList.add(12000000); ///    12000000,Receita de Contribuições
        receitasOrigemList.add(13000000); ///    13000000,Receita Patrimonial
        receitasOrigemList.add(14000000); ///    14000000,Receita Agropecuária
        receitasOrigemList.add(15000000); ///    15000000,Receita Industrial
        receitasOrigemList.add(16000000); ///    16000000,Receita de Serviços
        receitasOrigemList.add(17000000); ///    17000000,Transferências Correntes
        receitasOrigemList.add(19000000); ///    19000000,Outras Receitas Correntes
        receitasOrigemList.add(21000000); ///    21000000,Operações de Crédito
        receitasOrigemList.add(22000000); ///    22000000,Alienação de Bens
        receitasOrigemList.add(23000000); ///    23000000,Amortização de Empréstimos
        receitasOrigemList.add(24000000); ///    24000000,Transferências de Capital
        receitasOrigemList.add(29000000); ///    29000000,Outras Receitas de Capital
        receitasOrigemList.add(71000000); ///    71000000,Receita de Impostos, Taxas e Contribuições de Melhoria - Intra OFSS
        receitasOrigemList.add(72000000); ///    72000000,Receita de Contribuições - Intra OFSS
        receitasOrigemList.add(73000000); ///    73000000,Receita Patrimonial - Intra OFSS
        receitasOrigemList.add(74000000); ///    74000000,Receita Agropecuária - Intra OFSS
        receitasOrigemList.add(75000000); ///    75000000,Receita Industrial - Intra OFSS
        receitasOrigemList.add(76000000); ///    76000000,Receita de Serviços - Intra OFSS
        receitasOrigemList.add(77000000); ///    77000000,Transferências Correntes - Intra OFSS
        receitasOrigemList.add(79000000); ///    79000000,Outras Receitas Correntes - Intra OFSS
        receitasOrigemList.add(81000000); ///    81000000,Operações de Crédito - Intra OFSS
        receitasOrigemList.add(82000000); ///    82000000,Alienação de Bens - Intra OFSS
        receitasOrigemList.add(83000000); ///    83000000,Amortização de Empréstimos - Intra OFSS
        receitasOrigemList.add(84000000); ///    84000000,Transferências de Capital - Intra OFSS
        receitasOrigemList.add(89000000); ///    89000000,Outras Receitas de Capital - Intra OFSS        
        
        // Returns the shared instance, so two callers holding results of separate calls hold the
        // same list, refilled by the latest call.
        return receitasOrigemList;
    }

    /**
     * Only swaps the reference. The next getReceitasOrigemList call clears the new list before
     * filling it, so its previous contents do not survive.
     */
    public void setReceitasOrigemList(List receitasOrigemList) {
        this.receitasOrigemList = receitasOrigemList;
    }  
    
    
}
