/*
 * Builds a PPA fixture in the database: a plan, two laws, a function tree, a programme, a goal,
 * units, a project, an indicator, two versions of one action, and a revenue with its source. It
 * then runs report menu items of one shared main window while an Atendente answers their dialogs
 * from its queue, and checks the texts the report viewer shows. All rows use fixed IDs and are
 * deleted before and after the class. The revenue mask is saved and restored because one test
 * changes it.
 */
package comum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import componente.Acesso;

import java.util.Calendar;

import javax.swing.JOptionPane;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Ações do PPA e da LDO, estrutura administrativa e fontes pelos itens de Relatórios, com o PPA e a lei escolhidos no item. */
public class RelatoriosPpaTest {

    /**
     * Plan years and the revenue exercise are set from the running year, so they match the
     * window's exercise.
     */
    private static final int ANO = Calendar.getInstance().get(Calendar.YEAR);
    private static Acesso acesso;
    private static Principal principal;
    private static Atendente atendente;
    /**
     * Receita.mascara is a shared static; its value is kept here so remover can restore it.
     */
    private static String mascara;

    @BeforeClass
    public static void inserir() throws Exception {
        acesso = Principal.conectar();
        principal = Principal.abrir(acesso);
        // Clears rows from an earlier run; atendente is still null here, so remover only runs its
        // deletes.
        remover();
        // Quoted organ ID, added to the inserts so units, project and actions belong to the
        // window's organ.
        String o = "'" + principal.id_orgao + "'";
        // Plan years run from ANO to ANO+3, so year 2 of the plan is ANO+1.
        acesso.executarSQLbd("INSERT INTO PPA (ID_PPA, ANO1, ANO2, ANO3, ANO4, SECRETARIA, SETOR) VALUES (9131, " + ANO + ", " + (ANO + 1) + ", " + (ANO + 2) + ", " + (ANO + 3) + ", 'SECRETARIA DE PLANEJAMENTO', 'SETOR DE ORCAMENTO')");
        acesso.executarSQLbd("INSERT INTO PPA_LEI (ID_LEI, DT_VIGOR) VALUES (9131, '" + ANO + "-01-01')");
        // Two laws in force at different dates of the current year; 9132 is the later one.
        acesso.executarSQLbd("INSERT INTO PPA_LEI (ID_LEI, DT_VIGOR) VALUES (9132, '" + ANO + "-06-01')");
        acesso.executarSQLbd("INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, NOME) VALUES (99131, 12, 'EDUCACAO')");
        // 361 hangs under 12 through ID_PARENTE, giving the pair printed as "12 EDUCACAO, 361
        // ENSINO FUNDAMENTAL".
        acesso.executarSQLbd("INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, NOME, ID_PARENTE) VALUES (99132, 361, 'ENSINO FUNDAMENTAL', 99131)");
        acesso.executarSQLbd("INSERT INTO PPA_PROGRAMA (ID_PROGRAMA, ID_PPA, ID_REGFUNCAO, NOME) VALUES (9131, 9131, 99132, 'EDUCACAO BASICA')");
        acesso.executarSQLbd("INSERT INTO PPA_META (ID_META, ID_PROGRAMA, ID_PPA, ID_REGFUNCAO) VALUES (9131, 9131, 9131, 99132)");
        acesso.executarSQLbd("INSERT INTO PPA_UNIDADE (ID_UNIDADE, ID_PPA, ID_ORGAO, NOME) VALUES ('913100', 9131, " + o + ", 'SECRETARIA DE EDUCACAO')");
        // 913101 sits under 913100 and is the unit the actions use; 913200 gets no child unit.
        acesso.executarSQLbd("INSERT INTO PPA_UNIDADE (ID_UNIDADE, ID_PPA, ID_ORGAO, NOME, ID_PARENTE) VALUES ('913101', 9131, " + o + ", 'DEPARTAMENTO DE ENSINO', '913100')");
        acesso.executarSQLbd("INSERT INTO PPA_UNIDADE (ID_UNIDADE, ID_PPA, ID_ORGAO, NOME) VALUES ('913200', 9131, " + o + ", 'SECRETARIA DE SAUDE')");
        acesso.executarSQLbd("INSERT INTO PPA_PROJETO (ID_PROJETO, ID_PPA, ID_ORGAO, NOME) VALUES (2913, 9131, " + o + ", 'MANUTENCAO DO ENSINO')");
        acesso.executarSQLbd("INSERT INTO PPA_INDICADOR (ID_INDICADOR, NOME, UND_MEDIDA, PREV_ANO1, PREV_ANO2, PREV_ANO3, PREV_ANO4) VALUES (9131, 'ALUNOS ATENDIDOS', 'ALUNO', '100', '110', '120', '130')");
        // the same action under two laws: 9132 is the later version
        acesso.executarSQLbd("INSERT INTO PPA_ACAO (ID_ACAO, ID_PPA, ID_ORGAO, ID_UNIDADE, ID_PROJETO, ID_META, ID_INDICADOR, ID_LEI, APROVADO, TIPO_PROGRAMA, JUSTIFICA,"
                + " PREV_ANO1, PREV_ANO2, PREV_ANO3, PREV_ANO4, META_ANO1, META_ANO2, META_ANO3, META_ANO4, PREV_EXEC_ANO1, PREV_EXEC_ANO2, PREV_EXEC_ANO3, PREV_EXEC_ANO4,"
                + " META_EXEC_ANO1, META_EXEC_ANO2, META_EXEC_ANO3, META_EXEC_ANO4) VALUES (9131, 9131, " + o + ", '913101', 2913, 9131, 9131, 9131, 'S', 'I', 'ATENDER A DEMANDA',"
                + " '10', '20', '30', '40', 1000, 2000, 3000, 4000, '8', '18', '28', '38', 900, 1900, 2900, 3900)");
        // Second version of the action, under law 9132 with other values and justification. The
        // first version has TIPO_PROGRAMA 'I', which the expected rows print as INICIAL.
        acesso.executarSQLbd("INSERT INTO PPA_ACAO (ID_ACAO, ID_PPA, ID_ORGAO, ID_UNIDADE, ID_PROJETO, ID_META, ID_INDICADOR, ID_LEI, APROVADO, TIPO_PROGRAMA, JUSTIFICA,"
                + " PREV_ANO1, PREV_ANO2, PREV_ANO3, PREV_ANO4, META_ANO1, META_ANO2, META_ANO3, META_ANO4) VALUES (9132, 9131, " + o + ", '913101', 2913, 9131, 9131, 9132, 'S', 'A', 'AMPLIAR A REDE',"
                + " '11', '21', '31', '41', 1100, 2100, 3100, 4100)");
        // Revenue 11120200 of the current exercise; the sources report prints its code shaped by
        // the mask.
        acesso.executarSQLbd("INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, NOME, NIVEL, ID_EXERCICIO) VALUES (99141, '11120200', 'IPTU', 4, " + ANO + ")");
        acesso.executarSQLbd("INSERT INTO PPA_FONTE (ID_FONTE, ID_PPA, ID_REGRECEITA, APROVADO, DIRETA1, INDIRETA1, DIRETA2, INDIRETA2, DIRETA3, INDIRETA3, DIRETA4, INDIRETA4)"
                + " VALUES (9131, 9131, 99141, 'S', 100, 10, 200, 20, 300, 30, 400, 40)");
        mascara = comum.cadastro.Receita.mascara;
        // Created last so its timer starts only once the fixture exists; remover reads its being
        // non-null as setup having got this far.
        atendente = new Atendente();
    }

    @AfterClass
    public static void remover() throws Exception {
        if (atendente != null) {
            atendente.parar();
            principal.dispose();
            comum.cadastro.Receita.mascara = mascara;
        }
        // Deletes run dependants first (source, revenue, actions), then what they reference,
        // ending with the laws and the plan.
        acesso.executarSQLbd("DELETE FROM PPA_FONTE WHERE ID_FONTE = 9131");
        acesso.executarSQLbd("DELETE FROM CONTABIL_RECEITA WHERE ID_REGRECEITA = 99141");
        acesso.executarSQLbd("DELETE FROM PPA_ACAO WHERE ID_ACAO IN (9131, 9132)");
        acesso.executarSQLbd("DELETE FROM PPA_INDICADOR WHERE ID_INDICADOR = 9131");
        acesso.executarSQLbd("DELETE FROM PPA_PROJETO WHERE ID_PPA = 9131");
        acesso.executarSQLbd("DELETE FROM PPA_UNIDADE WHERE ID_PPA = 9131");
        acesso.executarSQLbd("DELETE FROM PPA_META WHERE ID_META = 9131");
        acesso.executarSQLbd("DELETE FROM PPA_PROGRAMA WHERE ID_PROGRAMA = 9131");
        acesso.executarSQLbd("DELETE FROM CONTABIL_FUNCAO WHERE ID_REGFUNCAO IN (99131, 99132)");
        acesso.executarSQLbd("DELETE FROM PPA_LEI WHERE ID_LEI IN (9131, 9132)");
        acesso.executarSQLbd("DELETE FROM PPA WHERE ID_PPA = 9131");
    }

    /** The four years of the action, physical and financial, with their totals (no empty Órgão column); the law keeps the version in force at its date. */
    @Test
    public void acoesDoPpaNosQuatroAnosPelaLei() throws Exception {
        // Queued in the order the item asks: the PPA, then the law (both 9131), then Yes to the
        // final question.
        atendente.respostas.add("9131");
        atendente.respostas.add("9131");
        atendente.respostas.add(JOptionPane.YES_OPTION);
        Atendente.clicarItem(principal, "PPA: ações");
        String linhas = Atendente.textosDoVisualizador();
        assertTrue(linhas, linhas.contains("SECRETARIA DE PLANEJAMENTO, SETOR DE ORCAMENTO"));
        // Unit 913101 prints as 91.31.01. PREV_ANO 10+20+30+40 give 100.0, and META_ANO
        // 1000+2000+3000+4000 give 10.000,00, all from action 9131.
        assertTrue(linhas, linhas.contains("91.31.01, DEPARTAMENTO DE ENSINO, 12 EDUCACAO, 361 ENSINO FUNDAMENTAL, 9131 EDUCACAO BASICA, INICIAL, 2913, MANUTENCAO DO ENSINO, ALUNOS ATENDIDOS, UNID. DE MEDIDA: ALUNO, "
                + "10.0, 20.0, 30.0, 40.0, 100.0, QUANTIDADE TOTAL: 100.0, 1.000,00, 2.000,00, 3.000,00, 4.000,00, 10.000,00"));
        assertFalse("versão da lei posterior: " + linhas, linhas.contains("ALTERAÇÃO"));
    }

    /** One year of the PPA (no empty Órgão and Total columns); the executed layout adds what was executed of it. */
    @Test
    public void acoesDaLdoPrevistasEExecutadas() throws Exception {
        // With year 2 chosen, 110 is the indicator's PREV_ANO2 and 2.000,00 is action 9131's
        // META_ANO2.
        String prevista = "91.31.01, DEPARTAMENTO DE ENSINO, 12 EDUCACAO, 361 ENSINO FUNDAMENTAL, 9131, EDUCACAO BASICA, INICIAL, 2913, MANUTENCAO DO ENSINO, ALUNOS ATENDIDOS, ALUNO, ATENDER A DEMANDA, 110, 2.000,00";
        for (String item : new String[]{"PPA: ações da LDO", "PPA: ações da LDO executadas"}) {
            // Answers: PPA 9131, "2" for the year, "Nenhuma" for the law, then No to the last
            // question.
            atendente.respostas.add("9131");
            atendente.respostas.add("2");
            atendente.respostas.add("Nenhuma");
            atendente.respostas.add(JOptionPane.NO_OPTION);
            Atendente.clicarItem(principal, item);
            String linhas = Atendente.textosDoVisualizador();
            // Year 2 of a plan starting at ANO is ANO+1.
            assertTrue(linhas, linhas.contains(String.valueOf(ANO + 1)));
            assertTrue(linhas, linhas.contains(prevista));
            // With no law chosen, both versions are listed, so the justification of action 9132
            // appears.
            assertTrue("sem lei, as duas versões: " + linhas, linhas.contains("AMPLIAR A REDE"));
            // 18 and 1.900,00 are PREV_EXEC_ANO2 and META_EXEC_ANO2 of action 9131; they must
            // appear only in the executed layout.
            assertTrue(linhas, item.endsWith("executadas") == linhas.contains(prevista + ", 18, 1.900,00"));
        }
    }

    @Test
    public void estruturaAdministrativaDoPpa() throws Exception {
        // This item asks only for the PPA.
        atendente.respostas.add("9131");
        Atendente.clicarItem(principal, "PPA: estrutura administrativa");
        String linhas = Atendente.textosDoVisualizador();
        assertTrue(linhas, linhas.contains("01.00.00 - PREFEITURA MUNICIPAL, 91.31.00 - SECRETARIA DE EDUCACAO, 91.31.01 - DEPARTAMENTO DE ENSINO"));
        assertTrue("unidade sem executoras: " + linhas, linhas.contains("91.32.00 - SECRETARIA DE SAUDE"));
        // Splitting on the label gives n+1 parts for n occurrences, so 2 means it appears exactly
        // once.
        assertEquals("a executora não é listada como unidade: " + linhas, 2, linhas.split("91.31.01 - DEPARTAMENTO DE ENSINO", -1).length);
    }

    @Test
    public void fontesDoPpaComOCodigoPelaMascara() throws Exception {
        // Seven groups of 1,1,1,1,2,1,1 digits; applied to 11120200 this gives 1.1.1.2.02.0.0.
        // remover restores the saved mask.
        comum.cadastro.Receita.mascara = "0.0.0.0.00.0.0";
        // Answers: PPA 9131, then "1" and "Nenhuma" for the next two prompts, then Yes.
        atendente.respostas.add("9131");
        atendente.respostas.add("1");
        atendente.respostas.add("Nenhuma");
        atendente.respostas.add(JOptionPane.YES_OPTION);
        Atendente.clicarItem(principal, "PPA: fontes");
        String linhas = Atendente.textosDoVisualizador();
        // After the code and name come DIRETA and INDIRETA of years 1 to 4 from PPA_FONTE, in that
        // order.
        assertTrue(linhas, linhas.contains("1.1.1.2.02.0.0, IPTU, 100,00, 10,00, 200,00, 20,00, 300,00, 30,00, 400,00, 40,00"));
    }
}
