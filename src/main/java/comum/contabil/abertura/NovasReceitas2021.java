/*
 * Holds fixed tables of eight-digit revenue codes, with each code paired by index with a name and
 * a descriptive text. It also holds a list of codes to exclude and a map from old codes to
 * replacement codes. The constructor builds every table from literals, so an instance is ready to
 * read as soon as it exists and needs no other call first. Arrays come in triples that share an
 * index: receitasN, nomesN and discriminacoesN for N from 3 to 6, and receitaAlteradaN,
 * nomeReceitaAlteradaN and discriminacoesReceitaAlteradaN for N from 4 to 6. Getters hand out the
 * stored arrays and map themselves, and setters swap in new ones without checks, while six public
 * collections start empty for callers to fill.
 */
package comum.contabil.abertura;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pure data holder with no logic beyond construction and accessors; it has no synchronization, so
 * a caller that mixes setters and getters across threads must order those calls itself.
 */
public class NovasReceitas2021 {

    /**
     * receitas3, nomes3 and discriminacoes3 form one table read by shared position: index i of
     * each array describes the same code. Here the table has one entry, "13340000", whose name and
     * text sit at index 0 of the next two arrays.
     */
    private String[] receitas3;
    /**
     * Name for each code in receitas3 at the same index; its length must match receitas3 or
     * index-based reads go out of step.
     */
    private String[] nomes3;
    /**
     * Descriptive text for each code in receitas3 at the same index, with the same length rule as
     * nomes3.
     */
    private String[] discriminacoes3;

    /**
     * Single-entry table holding "13340100", which shares its first five digits with the receitas3
     * code and differs only in the sixth digit (1 instead of 0).
     */
    private String[] receitas4;
    /**
     * Name at index 0 for the one receitas4 code.
     */
    private String[] nomes4;
    /**
     * Text at index 0 for the one receitas4 code; it carries the same wording as
     * discriminacoes3[0].
     */
    private String[] discriminacoes4;

    /**
     * Six codes, each turning into the receitas6 code at the same index by changing the last digit
     * from 0 to 1. For example, receitas5[1] "17180490" pairs with receitas6[1] "17180491".
     */
    private String[] receitas5;
    /**
     * Names for receitas5, matched by index; six entries like the code array.
     */
    private String[] nomes5;
    /**
     * Texts for receitas5, matched by index; six entries like the code array.
     */
    private String[] discriminacoes5;

    /**
     * Six codes aligned with receitas5 by index. Two of them, "17180491" at index 1 and "24180491"
     * at index 5, are the values that mapDepara2021 points to.
     */
    private String[] receitas6;
    /**
     * Names for receitas6, matched by index; six entries.
     */
    private String[] nomes6;
    /**
     * Texts for receitas6, matched by index; six entries.
     */
    private String[] discriminacoes6;

    /**
     * Five codes ending in "00", kept in the same order as their names and texts. Several
     * receitaAlterada5 codes share their first six digits with these, such as "17180310" with
     * "17180300".
     */
    private String[] receitaAlterada4;
    /**
     * Names for receitaAlterada4, one per code at the same index.
     */
    private String[] nomeReceitaAlterada4;
    /**
     * Texts for receitaAlterada4, one per code at the same index.
     */
    private String[] discriminacoesReceitaAlterada4;

    /**
     * Twenty-two codes in four runs by prefix: six starting "171803", five starting "171804", six
     * starting "241803" and five starting "241804". The name and text arrays follow the same run
     * order.
     */
    private String[] receitaAlterada5;
    /**
     * Names for receitaAlterada5 by index; twenty-two entries.
     */
    private String[] nomeReceitaAlterada5;
    /**
     * Texts for receitaAlterada5 by index; twenty-two entries.
     */
    private String[] discriminacoesReceitaAlterada5;

    /**
     * Twenty-two codes, each equal to receitaAlterada5 at the same index with the last digit
     * changed from 0 to 1, e.g. "17180310" becomes "17180311".
     */
    private String[] receitaAlterada6;
    /**
     * Names for receitaAlterada6 by index; twenty-two entries.
     */
    private String[] nomeReceitaAlterada6;
    /**
     * Texts for receitaAlterada6 by index; twenty-two entries.
     */
    private String[] discriminacoesReceitaAlterada6;

    /**
     * Four codes to drop. None of them appears in any receitas or receitaAlterada array filled by
     * the constructor, while two of them are also keys of mapDepara2021.
     */
    private String[] receitasExcluidas;

    /**
     * Maps an old code to the code that takes its place and is filled with two pairs in the
     * constructor. HashMap.get returns null for a code that is not a key, so a caller looking up
     * an arbitrary code must handle that case.
     */
    private Map<String, String> mapDepara2021 = new HashMap<>();

    /**
     * Public map that starts empty and is never written by this class; whatever it holds comes
     * from code that assigns or fills it directly, as there is no getter or setter for it.
     */
    public Map<String, String> mapReceitasNovas = new HashMap<>();
    /**
     * Public companion map to mapReceitasNovas; it is also empty at construction and only filled
     * from outside.
     */
    public Map<String, String> mapReceitasNovasDiscrim = new HashMap<>();

    /**
     * Public map that starts empty and is never filled here; callers reach it only through the
     * field.
     */
    public Map<String, String> mapReceitasOrigem = new HashMap<>();
    /**
     * Public companion map to mapReceitasOrigem; it is empty at construction.
     */
    public Map<String, String> mapReceitasOrigemDiscrim = new HashMap<>();

    /**
     * Raw List, so the compiler accepts elements of any type, and reads need a cast. The public
     * field and its getter and setter all refer to the same list object, which starts empty.
     */
    public List receitasNovasList = new ArrayList();
    /**
     * Raw List, public and empty at construction, like receitasNovasList; its getter returns this
     * same object.
     */
    public List receitasOrigemList = new ArrayList();

    /**
     * Builds every table from literal values and takes no input, so two instances hold equal
     * contents but separate array and map objects. A change made through one instance's setters or
     * returned arrays does not reach another instance.
     */
    public NovasReceitas2021() {
        // Each pair keeps the first six digits and turns the trailing "61" into "91". For example,
        // "17180461" maps to "17180491", which is receitas6[1].
        mapDepara2021.put("17180461", "17180491");
        // Same rule as the first pair, with codes starting "24": "24180461" maps to "24180491",
        // which is receitas6[5].
        mapDepara2021.put("24180461", "24180491");

        // Both mapDepara2021 keys are listed here as well, so one code can be both excluded and
        // redirected; which of the two lookups applies first is decided by the caller.
        receitasExcluidas = new String[]{"17180460", "17180461", "24180460", "24180461"};

        // Each triple is written as three separate literals. Adding a code means adding its name
        // and text at the same index in both sibling arrays, or index reads will pair the wrong
        // entries or run past the end.
        receitas3 = new String[]{"13340000"};
        nomes3 = new String[]{"Concessão para Prestação de Serviços de Energia Elétrica"};
        discriminacoes3 = new String[]{"Agrega receitas originadas de concessão para prestação de serviços de energia elétrica."};

        // One-entry triple like the one above; its name and text sit at index 0.
        receitas4 = new String[]{"13340100"};
        nomes4 = new String[]{"Concessão dos Serviços de Geração, Transmissão ou Distribuição de Energia Elétrica"};
        discriminacoes4 = new String[]{"Agrega receitas originadas de concessão para prestação de serviços de energia elétrica."};

        // Order matters: index k here matches nomes5[k] and discriminacoes5[k], and through the
        // 0-to-1 last-digit rule it also matches receitas6[k].
        receitas5 = new String[]{"13340110", "17180490", "17181120", "17181130", "17181190", "24180490"};
        // Indexes 1 and 5 carry the same name; their codes differ only in the first two digits
        // ("17" against "24"), and their texts differ between transfers described as "correntes"
        // and "de capital".
        nomes5 = new String[]{"Concessão dos Serviços de Geração, Transmissão ou Distribuição de Energia Elétrica",
            "Outras Transferências de Recursos do Sistema Único de Saúde - SUS, não detalhadas anteriormente",
            "Transferência de Recursos do Fundo Nacional de Segurança Pública - FNSP - Obrigatórias",
            "Transferência de Recursos do Fundo Nacional de Segurança Pública - FNSP - Acordadas",
            "Outras Transferências para Segurança Pública",
            "Outras Transferências de Recursos do Sistema Único de Saúde - SUS, não detalhadas anteriormente"};
        // Each text here begins with "Agrega", while the text at the same position in
        // discriminacoes6 begins with "Registra".
        discriminacoes5 = new String[]{"Agrega receitas originadas de concessão para prestação de serviços de energia elétrica.",
            "Agrega o valor das transferências correntes da União recebidas pelos Estados, Distrito Federal e Municípios, referentes ao bloco de estruturação da rede de serviços do Sistema Único de Saúde - SUS, não detalhadas anteriormente.",
            "Agrega as transferências dos recursos do FNSP destinadas aos Estados, ao Distrito Federal e aos Municípios repassadas aos entes federativos, nos termos da legislação em vigor, a título de transferência obrigatória, no mínimo, 50% (cinquenta por cento) dos recursos de que trata a alínea a do inciso II do caput do art. 3º da Lei nº 13.756/2018 para o fundo estadual ou distrital, independentemente da celebração de convênio, de contrato de repasse ou de instrumento congênere.",
            "Agrega as transferências dos recursos do FNSP destinadas aos Estados, ao Distrito Federal e aos Municípios repassadas aos entes federativos, nos termos da legislação em vigor, por meio da celebração de convênio, de contrato de repasse ou de instrumento congênere, as demais receitas destinadas ao FNSP e os recursos de que trata a alínea \"a\" do inciso II do caput do art. 3º da Lei nº 13.756/2018 não transferidos nos termos do disposto no inciso I do caput do artigo 7º da citada lei.",
            "Agrega as demais transferências para a área de segurança pública que não se enquadrem nos itens de natureza de receita anteriores.",
            "Agrega o valor das transferências de capital da União recebidas pelos Estados, Distrito Federal e Municípios, referentes ao bloco de estruturação da rede de serviços do Sistema Único de Saúde ? SUS, não detalhadas anteriormente."};

        // Six codes in the same order as receitas5; each code here is the receitas5 code at that
        // index with the last digit changed to 1.
        receitas6 = new String[]{"13340111", "17180491", "17181121", "17181131", "17181191", "24180491"};
        // Most names end with a comma inside the quotes, and only the last one does not. That
        // comma is part of the stored string, so an exact comparison against these values must
        // include it.
        nomes6 = new String[]{"Concessão dos Serviços de Geração, Transmissão ou Distribuição de Energia Elétrica,",
            "Outras Transferências de Recursos do Sistema Único de Saúde - SUS, não detalhadas anteriormente - Principal,",
            "Transferência de Recursos do Fundo Nacional de Segurança Pública - FNSP - Obrigatórias - Principal,",
            "Transferência de Recursos do Fundo Nacional de Segurança Pública - FNSP - Acordadas - Principal,",
            "Outras Transferências para Segurança Pública - Principal,",
            "Outras Transferências de Recursos do Sistema Único de Saúde - SUS, não detalhadas anteriormente - Principal"};
        // As in nomes6, every text but the last ends with a comma inside the literal, which
        // becomes part of the stored value.
        discriminacoes6 = new String[]{"Registra as receitas originadas da concessão dos serviços de geração, transmissão ou distribuição de energia elétrica.,",
            "Registra o valor das transferências correntes da União recebidas pelos Estados, Distrito Federal e Municípios, referentes ao bloco de estruturação da rede de serviços do Sistema Único de Saúde - SUS, não detalhadas anteriormente.,",
            "Registra as transferências dos recursos do FNSP destinadas aos Estados, ao Distrito Federal e aos Municípios repassadas aos entes federativos, nos termos da legislação em vigor, a título de transferência obrigatória, no mínimo, 50% (cinquenta por cento) dos recursos de que trata a alínea a do inciso II do caput do art. 3º da Lei nº 13.756/2018 para o fundo estadual ou distrital, independentemente da celebração de convênio, de contrato de repasse ou de instrumento congênere.,",
            "Registra as transferências dos recursos do FNSP destinadas aos Estados, ao Distrito Federal e aos Municípios repassadas aos entes federativos, nos termos da legislação em vigor, por meio da celebração de convênio, de contrato de repasse ou de instrumento congênere, as demais receitas destinadas ao FNSP e os recursos de que trata a alínea \"a\" do inciso II do caput do art. 3º da Lei nº 13.756/2018 não transferidos nos termos do disposto no inciso I do caput do artigo 7º da citada lei.,",
            "Registra as demais transferências para a área de segurança pública que não se enquadrem nos itens de natureza de receita anteriores.,",
            "Registra o valor das transferências de capital da União recebidas pelos Estados, Distrito Federal e Municípios, referentes ao bloco de estruturação da rede de serviços do Sistema Único de Saúde ? SUS, não detalhadas anteriormente."};

        // Five codes: the first three start with "1718" and the last two with "2418", and
        // nomeReceitaAlterada4 and its texts follow that order.
        receitaAlterada4 = new String[]{"17180300", "17180400", "17181100", "24180300", "24180400"
        };
        // Names for the five receitaAlterada4 codes; index 0 pairs with "17180300" and index 4
        // with "24180400".
        nomeReceitaAlterada4 = new String[]{"Transferência de Recursos do Sistema Único de Saúde - SUS - Repasses Fundo a Fundo Bloco de Manutenção das Ações e Serviços Públicos de Saúde,",
            "Transferências de Recursos do Sistema Único de Saúde - SUS - Bloco de Estruturação da Rede de Serviços Públicos de Saúde,",
            "Transferências de Recursos para Segurança Pública,",
            "Transferência de Recursos do Sistema Único de Saúde - SUS - Fundo a Fundo - Bloco de Manutenção das Ações e Serviços Públicos de Saúde,",
            "Transferências de Recursos do Sistema Único de Saúde - SUS - Fundo a Fundo - Bloco de Estruturação da Rede de Serviços Públicos de Saúde"};
        // Texts for the five receitaAlterada4 codes. The "1718" entries describe current transfers
        // ("correntes") and the "2418" entries describe capital transfers ("de capital").
        discriminacoesReceitaAlterada4 = new String[]{"Agrega o valor total das transferências correntes oriundas do Fundo Nacional de Saúde referentes ao bloco de manutenção das ações e serviços públicos de saúde, recebidos pelos Fundos de Saúde dos Estados, do Distrito Federal e dos Municípios.,",
            "Agrega o valor total das transferências correntes oriundas do Fundo Nacional de Saúde referentes ao bloco de estruturação da rede de serviços públicos de saúde, recebidos pelos Fundos de Saúde dos Estados, do Distrito Federal e dos Municípios.,",
            "Agrega o valor da receita de transferências de recursos da União para Estados, Distrito Federal e  Municípios especificamente para a área de segurança pública.,",
            "Agrega o valor total das transferências de capital oriundas do Fundo Nacional de Saúde referentes ao bloco de manutenção das ações e serviços públicos de saúde, recebidos pelos Fundos de Saúde dos Estados, do Distrito Federal e dos Municípios.,",
            "Agrega o valor total das transferências de capital oriundas do Fundo Nacional de Saúde referentes ao bloco de estruturação da rede de serviços públicos de saúde, recebidos pelos Fundos de Saúde dos Estados, do Distrito Federal e dos Municípios."};

        // Four runs of 6, 5, 6 and 5 codes; the last two digits within each run end in 10 to 50
        // plus 90 for the six-code runs, and 10 to 50 for the five-code runs.
        receitaAlterada5 = new String[]{"17180310", "17180320", "17180330", "17180340", "17180350", "17180390",
            "17180410", "17180420", "17180430", "17180440", "17180450",
            "24180310", "24180320", "24180330", "24180340", "24180350", "24180390",
            "24180410", "24180420", "24180430", "24180440", "24180450"
        };
        // Names at indexes 11 to 21 repeat those at 0 to 10 word for word, so a name alone does
        // not tell the "1718" code from the "2418" code; only the code or the text does.
        nomeReceitaAlterada5 = new String[]{"Transferência de Recursos do SUS - Atenção Primária,",
            "Transferência de Recursos do SUS - Atenção Especializada,",
            "Transferência de Recursos do SUS - Vigilância em Saúde,",
            "Transferência de Recursos do SUS - Assistência Farmacêutica,",
            "Transferência de Recursos do SUS - Gestão do SUS,",
            "Transferência de Recursos do SUS - Outros Programas Financiados por Transferências Fundo a Fundo,",
            "Transferências de Recursos do Sistema Único de Saúde - SUS destinados à Atenção Primária,",
            "Transferências de Recursos do Sistema Único de Saúde - SUS destinados à Atenção Especializada,",
            "Transferências de Recursos do Sistema Único de Saúde - SUS destinados à Vigilância em Saúde,",
            "Transferências de Recursos do Sistema Único de Saúde - SUS destinados à Gestão e Desenvolvimento de Tecnologias em Saúde no SUS,",
            "Transferências de Recursos do Sistema Único de Saúde - SUS destinados à Gestão do SUS,",
            "Transferência de Recursos do SUS - Atenção Primária,",
            "Transferência de Recursos do SUS - Atenção Especializada,",
            "Transferência de Recursos do SUS - Vigilância em Saúde,",
            "Transferência de Recursos do SUS - Assistência Farmacêutica,",
            "Transferência de Recursos do SUS - Gestão do SUS,",
            "Transferência de Recursos do SUS - Outros Programas Financiados por Transferências Fundo a Fundo,",
            "Transferências de Recursos do Sistema Único de Saúde - SUS destinados à Atenção Primária,",
            "Transferências de Recursos do Sistema Único de Saúde - SUS destinados à Atenção Especializada,",
            "Transferências de Recursos do Sistema Único de Saúde - SUS destinados à Vigilância em Saúde,",
            "Transferências de Recursos do Sistema Único de Saúde - SUS destinados à Gestão e Desenvolvimento de Tecnologias em Saúde no SUS,",
            "Transferências de Recursos do Sistema Único de Saúde - SUS destinados à Gestão do SUS"};
        // Texts at indexes 0 to 10 speak of "transferências correntes" and those at 11 to 21 of
        // "transferências de capital", which is what separates entries that share a name.
        discriminacoesReceitaAlterada5 = new String[]{"Agrega o valor total de transferências correntes do bloco de manutenção das ações e serviços públicos de saúde do Fundo Nacional de Saúde (União) recebidos pelos Fundos de Saúde dos Estados, do Distrito Federal e dos Municípios, referentes a gastos com atenção primária em saúde.,",
            "Agrega o valor total de transferências correntes do bloco de manutenção das ações e serviços públicos de saúde do Fundo Nacional de Saúde (União) recebidos pelos Fundos de Saúde dos Estados, do Distrito Federal e dos Municípios, referentes a gastos com atenção especializada em saúde.,",
            "Agrega o valor total de transferências correntes do bloco de manutenção das ações e serviços públicos de saúde do Fundo Nacional de Saúde (União) recebidos pelos Fundos de Saúde dos Estados, do Distrito Federal e dos Municípios, referentes a gastos com vigilância em saúde.,",
            "Agrega o valor total de transferências correntes do bloco de manutenção das ações e serviços públicos de saúde do Fundo Nacional de Saúde (União) recebidos pelos Fundos de Saúde dos Estados, do Distrito Federal e dos Municípios, referentes a gastos com assistência farmacêutica.,",
            "Agrega o valor total de transferências correntes do bloco de manutenção das ações e serviços públicos de saúde do Fundo Nacional de Saúde (União) recebidos pelos Fundos de Saúde dos Estados, do Distrito Federal e dos Municípios, referentes a gastos com gestão do SUS.,",
            "Agrega o valor total de transferências correntes do bloco de manutenção das ações e serviços públicos de saúde do Fundo Nacional de Saúde (União) recebidos pelos Fundos de Saúde dos Estados, do Distrito Federal e dos Municípios, para ações não especificados anteriormente.,",
            "Agrega o valor das transferências correntes da União recebidas pelos Estados, Distrito Federal e Municípios, referentes ao bloco de estruturação da rede de serviços do Sistema Único de Saúde - SUS, destinados à atenção primária em saúde.,",
            "Agrega o valor das transferências correntes da União recebidas pelos Estados, Distrito Federal e Municípios, referentes ao bloco de estruturação da rede de serviços do Sistema Único de Saúde - SUS, destinados à atenção especializada em saúde.,",
            "Agrega o valor das transferências correntes da União recebidas pelos Estados, Distrito Federal e Municípios, referentes ao bloco investimento na rede de serviços do Sistema Único de Saúde - SUS, destinados à Vigilância em Saúde.,",
            "Agrega o valor das transferências correntes da União recebidas pelos Estados, Distrito Federal e Municípios, referentes ao bloco de estruturação da rede de serviços do Sistema Único de Saúde - SUS, destinados à Gestão e Desenvolvimento de Tecnologias em Saúde no SUS.,",
            "Agrega o valor das transferências correntes da União recebidas pelos Estados, Distrito Federal e Municípios, referentes ao bloco de estruturação da rede de serviços do Sistema Único de Saúde - SUS, destinados à Gestão do SUS.,",
            "Agrega o valor total de transferências de capital do bloco de manutenção das ações e serviços públicos de saúde do Fundo Nacional de Saúde (União) recebidos pelos Fundos de Saúde dos Estados, do Distrito Federal e dos Municípios, referentes a gastos com atenção primária em saúde.,",
            "Agrega o valor total de transferências de capital do bloco de manutenção das ações e serviços públicos de saúde do Fundo Nacional de Saúde (União) recebidos pelos Fundos de Saúde dos Estados, do Distrito Federal e dos Municípios, referentes a gastos com atenção especializada em saúde.,",
            "Agrega o valor total de transferências de capital do bloco de manutenção das ações e serviços públicos de saúde do Fundo Nacional de Saúde (União) recebidos pelos Fundos de Saúde dos Estados, do Distrito Federal e dos Municípios, referentes a gastos com vigilância em saúde.,",
            "Agrega o valor total de transferências de capital do bloco de manutenção das ações e serviços públicos de saúde do Fundo Nacional de Saúde (União) recebidos pelos Fundos de Saúde dos Estados, do Distrito Federal e dos Municípios, referentes a gastos com assistência farmacêutica.,",
            "Agrega o valor total de transferências de capital do bloco de manutenção das ações e serviços públicos de saúde do Fundo Nacional de Saúde (União) recebidos pelos Fundos de Saúde dos Estados, do Distrito Federal e dos Municípios, referentes a gastos com gestão do SUS.,",
            "Agrega o valor total de transferências de capital do bloco de manutenção das ações e serviços públicos de saúde do Fundo Nacional de Saúde (União) recebidos pelos Fundos de Saúde dos Estados, do Distrito Federal e dos Municípios, para ações não especificados anteriormente.,",
            "Agrega o valor das transferências de capital da União recebidas pelos Estados, Distrito Federal e Municípios, referentes ao bloco de estruturação da rede de serviços do Sistema Único de Saúde - SUS, destinados à atenção primária em saúde.,",
            "Agrega o valor das transferências de capital da União recebidas pelos Estados, Distrito Federal e Municípios, referentes ao bloco de estruturação da rede de serviços do Sistema Único de Saúde - SUS, destinaos à atenção especializada em saúde.,",
            "Agrega o valor das transferências de capital da União recebidas pelos Estados, Distrito Federal e Municípios, referentes ao bloco de estruturação da rede de serviços do Sistema Único de Saúde - SUS, destinados à Vigilância em Saúde.,",
            "Agrega o valor das transferências de capital da União recebidas pelos Estados, Distrito Federal e Municípios, referentes ao bloco de estruturação da rede de serviços do Sistema Único de Saúde - SUS, destinados à Gestão e Desenvolvimento de Tecnologias em Saúde no SUS.,",
            "Agrega o valor das transferências de capital da União recebidas pelos Estados, Distrito Federal e Municípios, referentes ao bloco de estruturação da rede de serviços do Sistema Único de Saúde ? SUS, destinados à Gestão do SUS."
        };

        // Built from receitaAlterada5 position by position: "17180311" sits at index 0 because
        // "17180310" does, and the same holds for all twenty-two entries.
        receitaAlterada6 = new String[]{"17180311", "17180321", "17180331", "17180341", "17180351", "17180391",
            "17180411", "17180421", "17180431", "17180441", "17180451",
            "24180311", "24180321", "24180331", "24180341", "24180351", "24180391",
            "24180411", "24180421", "24180431", "24180441", "24180451"
        };
        // The comma after the last literal is allowed in a Java array initializer and adds no
        // element, so this array still has twenty-two entries like receitaAlterada6.
        nomeReceitaAlterada6 = new String[]{"Transferência de Recursos do SUS - Atenção Primária - Principal",
            "Transferência de Recursos do SUS - Atenção Especializada - Principal",
            "Transferência de Recursos do SUS - Vigilância em Saúde - Principal",
            "Transferência de Recursos do SUS - Assistência Farmacêutica - Principal",
            "Transferência de Recursos do SUS - Gestão do SUS - Principal",
            "Transferência de Recursos do SUS - Outros Programas Financiados por Transferências Fundo a Fundo - Principal",
            "Transferências de Recursos do Sistema Único de Saúde - SUS destinados à Atenção Primária - Principal",
            "Transferências de Recursos do Sistema Único de Saúde - SUS destinados à Atenção Especializada - Principal",
            "Transferências de Recursos do Sistema Único de Saúde - SUS destinados à Vigilância em Saúde - Principal",
            "Transferências de Recursos do Sistema Único de Saúde - SUS destinados à Gestão e Desenvolvimento de Tecnologias em Saúde no SUS - Principal",
            "Transferências de Recursos do Sistema Único de Saúde - SUS destinados à Gestão do SUS - Principal",
            "Transferência de Recursos do SUS - Atenção Primária - Principal",
            "Transferência de Recursos do SUS - Atenção Especializada - Principal",
            "Transferência de Recursos do SUS - Vigilância em Saúde - Principal",
            "Transferência de Recursos do SUS - Assistência Farmacêutica - Principal",
            "Transferência de Recursos do SUS - Gestão do SUS - Principal",
            "Transferência de Recursos do SUS - Outros Programas Financiados por Transferências Fundo a Fundo - Principal",
            "Transferências de Recursos do Sistema Único de Saúde - SUS destinados à Atenção Primária - Principal",
            "Transferências de Recursos do Sistema Único de Saúde - SUS destinados à Atenção Especializada - Principal",
            "Transferências de Recursos do Sistema Único de Saúde - SUS destinados à Vigilância em Saúde - Principal",
            "Transferências de Recursos do Sistema Único de Saúde - SUS destinados à Gestão e Desenvolvimento de Tecnologias em Saúde no SUS - Principal",
            "Transferências de Recursos do Sistema Único de Saúde - SUS destinados à Gestão do SUS - Principal",};
        // Same order as receitaAlterada6: the text at index k starts with "Registra" where
        // discriminacoesReceitaAlterada5[k] starts with "Agrega".
        discriminacoesReceitaAlterada6 = new String[]{"Registra o valor total de transferências correntes do bloco de manutenção das ações e serviços públicos de saúde do Fundo Nacional de Saúde (União) recebidos pelos Fundos de Saúde dos Estados, do Distrito Federal e dos Municípios, referentes a gastos com atenção primária em saúde.,",
            "Registra o valor total de transferências correntes do bloco de manutenção das ações e serviços públicos de saúde do Fundo Nacional de Saúde (União) recebidos pelos Fundos de Saúde dos Estados, do Distrito Federal e dos Municípios, referentes a gastos com atenção especializada em saúde.,",
            "Registra o valor total de transferências correntes do bloco de manutenção das ações e serviços públicos de saúde do Fundo Nacional de Saúde (União) recebidos pelos Fundos de Saúde dos Estados, do Distrito Federal e dos Municípios, referentes a gastos com vigilância em saúde.,",
            "Registra o valor total de transferências correntes do bloco de manutenção das ações e serviços públicos de saúde do Fundo Nacional de Saúde (União) recebidos pelos Fundos de Saúde dos Estados, do Distrito Federal e dos Municípios, referentes a gastos com assistência farmacêutica.,",
            "Registra o valor total de transferências correntes do bloco de manutenção das ações e serviços públicos de saúde do Fundo Nacional de Saúde (União) recebidos pelos Fundos de Saúde dos Estados, do Distrito Federal e dos Municípios, referentes a gastos com gestão do SUS.,",
            "Registra o valor total de transferências correntes do bloco de manutenção das ações e serviços públicos de saúde do Fundo Nacional de Saúde (União) recebidos pelos Fundos de Saúde dos Estados, do Distrito Federal e dos Municípios, para ações não especificados anteriormente.,",
            "Registra o valor das transferências correntes da União recebidas pelos Estados, Distrito Federal e Municípios, referentes ao bloco de estruturação da rede de serviços do Sistema Único de Saúde - SUS, destinados à atenção primária em saúde.,",
            "Registra o valor das transferências correntes da União recebidas pelos Estados, Distrito Federal e Municípios, referentes ao bloco de estruturação da rede de serviços do Sistema Único de Saúde - SUS, destinados à atenção especializada em saúde.,",
            "Registra o valor das transferências correntes da União recebidas pelos Estados, Distrito Federal e Municípios, referentes ao bloco investimento na rede de serviços do Sistema Único de Saúde - SUS, destinados à Vigilância em Saúde.,",
            "Registra o valor das transferências correntes da União recebidas pelos Estados, Distrito Federal e Municípios, referentes ao bloco de estruturação da rede de serviços do Sistema Único de Saúde - SUS, destinados à Gestão e Desenvolvimento de Tecnologias em Saúde no SUS.,",
            "Registra o valor das transferências correntes da União recebidas pelos Estados, Distrito Federal e Municípios, referentes ao bloco de estruturação da rede de serviços do Sistema Único de Saúde - SUS, destinados à Gestão do SUS.,",
            "Registra o valor total de transferências de capital do bloco de manutenção das ações e serviços públicos de saúde do Fundo Nacional de Saúde (União) recebidos pelos Fundos de Saúde dos Estados, do Distrito Federal e dos Municípios, referentes a gastos com atenção primária em saúde.,",
            "Registra o valor total de transferências de capital do bloco de manutenção das ações e serviços públicos de saúde do Fundo Nacional de Saúde (União) recebidos pelos Fundos de Saúde dos Estados, do Distrito Federal e dos Municípios, referentes a gastos com atenção especializada em saúde.,",
            "Registra o valor total de transferências de capital do bloco de manutenção das ações e serviços públicos de saúde do Fundo Nacional de Saúde (União) recebidos pelos Fundos de Saúde dos Estados, do Distrito Federal e dos Municípios, referentes a gastos com vigilância em saúde.,",
            "Registra o valor total de transferências de capital do bloco de manutenção das ações e serviços públicos de saúde do Fundo Nacional de Saúde (União) recebidos pelos Fundos de Saúde dos Estados, do Distrito Federal e dos Municípios, referentes a gastos com assistência farmacêutica.,",
            "Registra o valor total de transferências de capital do bloco de manutenção das ações e serviços públicos de saúde do Fundo Nacional de Saúde (União) recebidos pelos Fundos de Saúde dos Estados, do Distrito Federal e dos Municípios, referentes a gastos com gestão do SUS.,",
            "Registra o valor total de transferências de capital do bloco de manutenção das ações e serviços públicos de saúde do Fundo Nacional de Saúde (União) recebidos pelos Fundos de Saúde dos Estados, do Distrito Federal e dos Municípios, para ações não especificados anteriormente.,",
            "Registra o valor das transferências de capital da União recebidas pelos Estados, Distrito Federal e Municípios, referentes ao bloco de estruturação da rede de serviços do Sistema Único de Saúde - SUS, destinados à atenção primária em saúde.,",
            "Registra o valor das transferências de capital da União recebidas pelos Estados, Distrito Federal e Municípios, referentes ao bloco de estruturação da rede de serviços do Sistema Único de Saúde - SUS, destinaos à atenção especializada em saúde.,",
            "Registra o valor das transferências de capital da União recebidas pelos Estados, Distrito Federal e Municípios, referentes ao bloco de estruturação da rede de serviços do Sistema Único de Saúde - SUS, destinados à Vigilância em Saúde.,",
            "Registra o valor das transferências de capital da União recebidas pelos Estados, Distrito Federal e Municípios, referentes ao bloco de estruturação da rede de serviços do Sistema Único de Saúde - SUS, destinados à Gestão e Desenvolvimento de Tecnologias em Saúde no SUS.,",
            "Registra o valor das transferências de capital da União recebidas pelos Estados, Distrito Federal e Municípios, referentes ao bloco de estruturação da rede de serviços do Sistema Único de Saúde ? SUS, destinados à Gestão do SUS."
        };
    }

    /**
     * Returns the stored array itself, not a copy, so writing into the returned array changes what
     * every later reader of this instance sees.
     */
    public String[] getReceitas4() {
        return receitas4;
    }

    /**
     * Replaces only this one array. The caller must keep nomes4 and discriminacoes4 the same
     * length, since the three arrays are read by shared index, and a null argument is stored as it
     * is.
     */
    public void setReceitas4(String[] receitas4) {
        this.receitas4 = receitas4;
    }

    /**
     * Returns the stored names array; its index k matches receitas4[k].
     */
    public String[] getNomes4() {
        return nomes4;
    }

    /**
     * Replaces the names only; the codes and texts stay as they were, so the new array should keep
     * their length and order.
     */
    public void setNomes4(String[] nomes4) {
        this.nomes4 = nomes4;
    }

    public String[] getDiscriminacoes4() {
        return discriminacoes4;
    }

    public void setDiscriminacoes4(String[] discriminacoes4) {
        this.discriminacoes4 = discriminacoes4;
    }

    /**
     * Returns the live six-entry array; its order is what ties each code to receitas6 and to its
     * name and text.
     */
    public String[] getReceitas5() {
        return receitas5;
    }

    /**
     * Swapping this array without also swapping receitas6 breaks the last-digit pairing between
     * the two at each index.
     */
    public void setReceitas5(String[] receitas5) {
        this.receitas5 = receitas5;
    }

    public String[] getNomes5() {
        return nomes5;
    }

    public void setNomes5(String[] nomes5) {
        this.nomes5 = nomes5;
    }

    public String[] getDiscriminacoes5() {
        return discriminacoes5;
    }

    public void setDiscriminacoes5(String[] discriminacoes5) {
        this.discriminacoes5 = discriminacoes5;
    }

    /**
     * Returns the live array whose entries include the two values that mapDepara2021 points to.
     */
    public String[] getReceitas6() {
        return receitas6;
    }

    /**
     * Replacing this array does not touch mapDepara2021, so the map can end up pointing at codes
     * that are no longer listed here.
     */
    public void setReceitas6(String[] receitas6) {
        this.receitas6 = receitas6;
    }

    public String[] getNomes6() {
        return nomes6;
    }

    public void setNomes6(String[] nomes6) {
        this.nomes6 = nomes6;
    }

    public String[] getDiscriminacoes6() {
        return discriminacoes6;
    }

    public void setDiscriminacoes6(String[] discriminacoes6) {
        this.discriminacoes6 = discriminacoes6;
    }

    /**
     * Returns the live HashMap; entries the caller puts or removes change later lookups on this
     * same instance.
     */
    public Map<String, String> getMapDepara2021() {
        return mapDepara2021;
    }

    /**
     * Replaces the whole map, so the two pairs set by the constructor are lost unless the new map
     * contains them; a null argument makes later getters return null.
     */
    public void setMapDepara2021(Map<String, String> mapDepara2021) {
        this.mapDepara2021 = mapDepara2021;
    }

    /**
     * Returns the live twenty-two-entry array; the position of each code matches its name, its
     * text and its receitaAlterada6 counterpart.
     */
    public String[] getReceitaAlterada5() {
        return receitaAlterada5;
    }

    /**
     * Only this array is replaced, so the caller must keep the name and text arrays and
     * receitaAlterada6 aligned with the new order and length.
     */
    public void setReceitaAlterada5(String[] receitaAlterada5) {
        this.receitaAlterada5 = receitaAlterada5;
    }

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
     * Returns the live array; index k pairs with receitaAlterada5[k] by the 0-to-1 last-digit
     * rule.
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

    public String[] getDiscriminacoesReceitaAlterada6() {
        return discriminacoesReceitaAlterada6;
    }

    public void setDiscriminacoesReceitaAlterada6(String[] discriminacoesReceitaAlterada6) {
        this.discriminacoesReceitaAlterada6 = discriminacoesReceitaAlterada6;
    }

    /**
     * Returns the public list itself, so this getter and a direct field read see the same object
     * until a setter or assignment replaces it.
     */
    public List getReceitasNovasList() {
        return receitasNovasList;
    }

    /**
     * Stores the given list as it is, raw, with no copy and no check on its element types.
     */
    public void setReceitasNovasList(List receitasNovasList) {
        this.receitasNovasList = receitasNovasList;
    }

    /**
     * Returns the same object as the public receitasOrigemList field.
     */
    public List getReceitasOrigemList() {
        return receitasOrigemList;
    }

    public void setReceitasOrigemList(List receitasOrigemList) {
        this.receitasOrigemList = receitasOrigemList;
    }

    /**
     * Returns the live five-entry array whose order matches nomeReceitaAlterada4 and
     * discriminacoesReceitaAlterada4.
     */
    public String[] getReceitaAlterada4() {
        return receitaAlterada4;
    }

    public void setReceitaAlterada4(String[] receitaAlterada4) {
        this.receitaAlterada4 = receitaAlterada4;
    }

    public String[] getNomeReceitaAlterada4() {
        return nomeReceitaAlterada4;
    }

    public void setNomeReceitaAlterada4(String[] nomeReceitaAlterada4) {
        this.nomeReceitaAlterada4 = nomeReceitaAlterada4;
    }

    public String[] getDiscriminacoesReceitaAlterada4() {
        return discriminacoesReceitaAlterada4;
    }

    public void setDiscriminacoesReceitaAlterada4(String[] discriminacoesReceitaAlterada4) {
        this.discriminacoesReceitaAlterada4 = discriminacoesReceitaAlterada4;
    }

    /**
     * Returns the live one-entry array, so writing to index 0 changes the code seen alongside
     * nomes3[0].
     */
    public String[] getReceitas3() {
        return receitas3;
    }

    public void setReceitas3(String[] receitas3) {
        this.receitas3 = receitas3;
    }

    public String[] getNomes3() {
        return nomes3;
    }

    public void setNomes3(String[] nomes3) {
        this.nomes3 = nomes3;
    }

    public String[] getDiscriminacoes3() {
        return discriminacoes3;
    }

    public void setDiscriminacoes3(String[] discriminacoes3) {
        this.discriminacoes3 = discriminacoes3;
    }

    /**
     * Returns the live array of four excluded codes; changes made to it affect every later read on
     * this instance.
     */
    public String[] getReceitasExcluidas() {
        return receitasExcluidas;
    }

    /**
     * Replacing this array does not touch mapDepara2021, so a code removed from the exclusions can
     * still be redirected by that map.
     */
    public void setReceitasExcluidas(String[] receitasExcluidas) {
        this.receitasExcluidas = receitasExcluidas;
    }

}
