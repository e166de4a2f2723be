/*
 * Exercises the material, class and group forms, mostly built directly with their constructors;
 * one test opens a form through the main window's Cadastros menu. One connection is opened for the
 * class and the lowest órgão id is read from CONTABIL_ORGAO. The shared fechador timer collects
 * message texts in mensagens, which tests compare with the warnings they expect. Before every
 * test, limpar removes rows keyed by 901, 902, 9901 and 99001, and then group 901 and stocks 901
 * and 902 are inserted. limpar runs again after each test.
 */
package comum.cadastro;

import static comum.Atendente.achar;
import static comum.Atendente.botao;
import static comum.Atendente.campo;
import static comum.Atendente.chamado;
import static comum.Atendente.clicar;
import static comum.Atendente.escrever;
import static comum.Atendente.fechador;
import static comum.licitacao.LicitacaoCadastrosTest.clicarLink;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import componente.Acesso;
import componente.Util;

import comum.Atendente;
import comum.Principal;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Materiais, classes e grupos, com os valores que os itens de Cadastros de comum.Principal passam. */
public class MaterialTest {

    private static Acesso acesso;
    private static String orgao;
    /**
     * Current calendar year, used as the exercise for GrupoCad and for the expense rows the group
     * tests insert.
     */
    private static final int ANO = Calendar.getInstance().get(Calendar.YEAR);
    /** Mensagens dos JOptionPane que os formulários abrem; o timer as fecha. */
    private static final List<String> mensagens = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Stopped and restarted around grupoNaoCadastradoNaoAbre, where an Atendente answers the
     * dialogs instead.
     */
    private static Timer fechador;

    @BeforeClass
    public static void conectar() {
        acesso = Principal.conectar();
        // FIRST 1 with ORDER BY is Firebird syntax for the smallest órgão id; get(0) fails if the
        // table is empty.
        orgao = acesso.getMatrizPura("SELECT FIRST 1 ID_ORGAO FROM CONTABIL_ORGAO ORDER BY ID_ORGAO").get(0)[0].toString();
        // The empty lambda adds no action of its own for each closed window.
        fechador = fechador(mensagens, w -> { });
    }

    @AfterClass
    public static void desconectar() {
        // The timer is stopped before the connection it may still be reading through is closed.
        fechador.stop();
        acesso.desconectar();
    }

    @Before
    public void inserirGrupo() throws Exception {
        limpar();
        // Cleared so each test sees only the messages its own forms raised.
        mensagens.clear();
        // Group 901 with real code 901; the material codes the tests use start with it.
        acesso.executarSQLbd("INSERT INTO ESTOQUE_GRUPO (ID_GRUPO, ID_REAL, NOME) VALUES (901, 901, 'GRUPO DE TESTE')");
        acesso.executarSQLbd("INSERT INTO ESTOQUE (ID_ESTOQUE, NOME) VALUES (901, 'ESTOQUE DE TESTE')");
        acesso.executarSQLbd("INSERT INTO ESTOQUE (ID_ESTOQUE, NOME) VALUES (902, 'ESTOQUE DE TESTE 2')");
    }

    @After
    public void limpar() throws Exception {
        // Material, sub-element and stock rows go before the groups they point to; STARTING WITH
        // is Firebird's prefix match.
        acesso.executarSQLbd("DELETE FROM ESTOQUE WHERE ID_ESTOQUE IN (901, 902)");
        acesso.executarSQLbd("DELETE FROM ESTOQUE_MATERIAL WHERE ID_MATERIAL STARTING WITH '901'");
        acesso.executarSQLbd("DELETE FROM ESTOQUE_GRUPO_SUBELEMENTO WHERE ID_GRUPO IN (901, 902)");
        acesso.executarSQLbd("DELETE FROM ESTOQUE_GRUPO WHERE ID_GRUPO IN (901, 902)");
        acesso.executarSQLbd("DELETE FROM CONTABIL_DESPESA WHERE ID_REGDESPESA = 99001");
        acesso.executarSQLbd("DELETE FROM COMPRA_CLASSE WHERE CODIGO = 9901");
    }

    @Test
    public void materialSalvoPeloFormularioApareceNaGrade() {
        // Material screen for stock 901 with the flags used here, which let it open the material
        // form.
        Material m = new Material(acesso, null, 901, true, false, "SYSDBA", false);
        m.setId_orgao(orgao);
        m.inserir();
        MaterialCad cad = achar(m, MaterialCad.class);
        // The group is picked by its id in the combo.
        Util.selecionarItemCombo("901", (JComboBox) chamado(cad, "ID_GRUPO"));
        escrever(cad, "NOME", "PAPEL A4 TESTE");
        escrever(cad, "UNIDADE", "CX");
        clicar(cad, "Salvar & Fechar");

        assertNull("o formulário fecha", achar(m, MaterialCad.class));
        JTable grade = achar(m, JTable.class);
        assertEquals(1, grade.getRowCount());
        // Material 9010001, the group's code followed by sequence 0001, is shown masked as
        // 901.0001; the database keeps it without the dot.
        assertEquals("901.0001", grade.getValueAt(0, 0));
        assertEquals("PAPEL A4 TESTE", grade.getValueAt(0, 1));
        // A material saved through the form is stored active, with INATIVO 'N'.
        assertEquals("N", acesso.getMatrizPura("SELECT INATIVO FROM ESTOQUE_MATERIAL WHERE ID_MATERIAL = '9010001'").get(0)[0]);

        // Alterar carrega o material selecionado e grava a mudança
        grade.setRowSelectionInterval(0, 0);
        m.alterar();
        cad = achar(m, MaterialCad.class);
        assertEquals("PAPEL A4 TESTE", ((JTextComponent) chamado(cad, "NOME")).getText());
        escrever(cad, "NOME", "PAPEL A3 TESTE");
        clicar(cad, "Salvar & Fechar");
        assertEquals("PAPEL A3 TESTE", acesso.getMatrizPura("SELECT NOME FROM ESTOQUE_MATERIAL WHERE ID_MATERIAL = '9010001'").get(0)[0]);
    }

    @Test
    public void fichaDoMaterialGravaOCatalogo() throws Exception {
        acesso.executarSQLbd("INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, ID_GRUPO, NOME, UNIDADE, INATIVO) VALUES ('9010005', 901, 'GRAMPO TESTE', 'CX', 'N')");
        // Opens the dialog straight on material 9010005, with no list screen around it.
        MaterialCadDialog d = new MaterialCadDialog(acesso, new String[]{"9010005"}, -1, true, false, "SYSDBA", false);
        assertEquals("GRAMPO TESTE", ((JTextComponent) chamado(d.getContentPane(), "NOME")).getText());
        escrever(d.getContentPane(), "ID_CATALOGO", "77");
        clicar(d.getContentPane(), "Salvar & Fechar");
        assertEquals(77, ((Number) acesso.getMatrizPura("SELECT ID_CATALOGO FROM ESTOQUE_MATERIAL WHERE ID_MATERIAL = '9010005'").get(0)[0]).intValue());
        // rcmsItem is true once Salvar & Fechar has run.
        assertTrue(d.rcmsItem);
    }

    /** A ficha mostra a data de cadastro como dd/MM/yyyy. */
    @Test
    public void fichaDoMaterialMostraADataDeCadastro() throws Exception {
        // DATA_CAD is stored as an ISO date.
        acesso.executarSQLbd("INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, ID_GRUPO, NOME, UNIDADE, INATIVO, DATA_CAD) VALUES ('9010006', 901, 'BORRACHA TESTE', 'UN', 'N', '2026-03-25')");
        MaterialCadDialog d = new MaterialCadDialog(acesso, new String[]{"9010006"}, -1, true, false, "SYSDBA", false);
        // The field shows that date as day/month/year with slashes.
        assertEquals("25/03/2026", ((JTextComponent) chamado(d.getContentPane(), "DATA_CAD")).getText());
    }

    /** Os inativos aparecem de início, com a caixa marcada; desmarcá-la os esconde. */
    @Test
    public void caixaDeInativosComecaComoAGrade() throws Exception {
        acesso.executarSQLbd("INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, ID_GRUPO, NOME, UNIDADE, INATIVO) VALUES ('9010003', 901, 'LAPIS INATIVO', 'UN', 'S')");
        // The balance row ties the inactive material to stock 901, which this screen is built for.
        acesso.executarSQLbd("INSERT INTO ESTOQUE_SALDO (ID_ESTOQUE, ID_MATERIAL) VALUES (901, '9010003')");
        Material m = new Material(acesso, null, 901, true, false, "SYSDBA", false);
        AbstractButton caixa = botao(m, "Exibir materiais inativados");
        assertEquals(1, achar(m, JTable.class).getRowCount());
        // The box starts ticked, matching the grid that already lists the inactive row.
        assertTrue(caixa.isSelected());
        caixa.doClick();
        assertEquals(0, achar(m, JTable.class).getRowCount());
    }

    /** Quem não pode cadastrar materiais só vincula ao seu estoque um material já cadastrado. */
    @Test
    public void cadastroBloqueadoVinculaMaterialExistente() throws Exception {
        acesso.executarSQLbd("INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, ID_GRUPO, NOME, UNIDADE, INATIVO) VALUES ('9010002', 901, 'CANETA TESTE', 'UN', 'N')");
        // Compared with the first test, the stock is 902, the second and third flags are swapped
        // and the user differs. With these, the screen only links existing materials.
        Material m = new Material(acesso, null, 902, false, true, "JOAO", false);
        // Stock 902 lists nothing yet, although material 9010002 exists.
        assertEquals(0, achar(m, JTable.class).getRowCount());
        m.inserir();
        // inserir opens the link form instead of the material form.
        assertNull(achar(m, MaterialCad.class));
        MaterialAssociacao a = achar(m, MaterialAssociacao.class);
        Util.selecionarItemCombo("9010002", (JComboBox) chamado(a, "ID_MATERIAL"));
        escrever(a, "ESTOQUE_MINIMO", "2");
        escrever(a, "ESTOQUE_MAXIMO", "10");
        clicar(a, "Salvar & Fechar");

        assertEquals(2.0, ((Number) acesso.getMatrizPura("SELECT ESTOQUE_MINIMO FROM ESTOQUE_SALDO WHERE ID_ESTOQUE = 902 AND ID_MATERIAL = '9010002'").get(0)[0]).doubleValue(), 0);
        JTable grade = achar(m, JTable.class);
        assertEquals(1, grade.getRowCount());
        assertEquals("CANETA TESTE", grade.getValueAt(0, 1));
        // No material other than 9010002 exists under prefix 901, so linking created no new
        // material.
        assertEquals(0, acesso.nItens("ESTOQUE_MATERIAL", "ID_MATERIAL STARTING WITH '901' AND ID_MATERIAL <> '9010002'"));

        grade.setRowSelectionInterval(0, 0);
        m.alterar();
        a = achar(m, MaterialAssociacao.class);
        // A stored maximum may show as 10,00; the regex strips the comma and trailing zeros, so
        // 10,00 becomes 10.
        assertEquals("10", ((JTextComponent) chamado(a, "ESTOQUE_MAXIMO")).getText().replaceAll(",0+$", ""));
        escrever(a, "ESTOQUE_MAXIMO", "20");
        clicar(a, "Salvar & Fechar");
        assertEquals(20.0, ((Number) acesso.getMatrizPura("SELECT ESTOQUE_MAXIMO FROM ESTOQUE_SALDO WHERE ID_ESTOQUE = 902 AND ID_MATERIAL = '9010002'").get(0)[0]).doubleValue(), 0);
    }

    @Test
    public void classeEGrupoSalvosPelosFormularios() {
        Classe c = new Classe(acesso, null, orgao);
        c.inserir();
        ClasseCad cc = achar(c, ClasseCad.class);
        escrever(cc, "codigo", "9901");
        escrever(cc, "nome", "CLASSE TESTE");
        clicar(cc, "Salvar & Fechar");
        // The class is saved with the órgão passed to the Classe screen.
        assertEquals(orgao, acesso.getMatrizPura("SELECT ID_ORGAO FROM COMPRA_CLASSE WHERE CODIGO = 9901").get(0)[0]);

        // alterar abre o formulário com o código da classe
        JTable grade = achar(c, JTable.class);
        // Selects the row named CLASSE TESTE in column 1; if several rows matched, the last one
        // would stay selected.
        for (int i = 0; i < grade.getRowCount(); i++) {
            if ("CLASSE TESTE".equals(grade.getValueAt(i, 1))) {
                grade.setRowSelectionInterval(i, i);
            }
        }
        c.alterar();
        cc = achar(c, ClasseCad.class);
        // Trimmed because the code field's text may carry padding around 9901.
        assertEquals("9901", ((JTextComponent) chamado(cc, "codigo")).getText().trim());
        escrever(cc, "nome", "CLASSE ALTERADA");
        clicar(cc, "Salvar & Fechar");
        assertEquals("CLASSE ALTERADA", acesso.getMatrizPura("SELECT NOME FROM COMPRA_CLASSE WHERE CODIGO = 9901").get(0)[0]);

        // No ids are given, so the form opens for a new group.
        GrupoCad g = new GrupoCad(acesso, null, true, false, ANO);
        escrever(g, "ID_REAL", "902");
        escrever(g, "NOME", "GRUPO NOVO TESTE");
        clicar(g, "Salvar & Fechar");
        // Looked up by ID_GRUPO 902 after typing only ID_REAL 902, so the group id is expected to
        // equal the real code here.
        Object[] grupo = acesso.getMatrizPura("SELECT ID_REAL, NOME, EXIGE_INCORPORACAO FROM ESTOQUE_GRUPO WHERE ID_GRUPO = 902").get(0);
        assertEquals(902, ((Number) grupo[0]).intValue());
        assertEquals("GRUPO NOVO TESTE", grupo[1]);
        // A new group saved without touching the flag gets EXIGE_INCORPORACAO 'N'.
        assertEquals("N", grupo[2]);
    }

    /** Grupo novo: o Inserir de sub-elemento grava o grupo uma vez, o item é gravado com o código dele e Salvar & Fechar altera o grupo. */
    @Test
    public void subelementoEmGrupoNovo() throws Exception {
        // Level 6 expense row 99001 for the current year, for the sub-element combo to offer.
        acesso.executarSQLbd("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (99001, '33903001', 'MATERIAL DE CONSUMO', 6, " + ANO + ")");
        GrupoCad g = new GrupoCad(acesso, null, true, false, ANO);
        escrever(g, "ID_REAL", "902");
        escrever(g, "NOME", "GRUPO NOVO TESTE");
        // The Inserir and Salvar links are labels, clicked through clicarLink from
        // LicitacaoCadastrosTest.
        clicarLink(campo(g, "labInserir"));
        Util.selecionarItemCombo("99001", campo(g, "edtSubelemento"));
        clicarLink(campo(g, "labSalvar"));
        // Exactly one link row for group 902, although the group itself was never saved with
        // Salvar & Fechar.
        assertEquals(1, acesso.nItens("ESTOQUE_GRUPO_SUBELEMENTO", "ID_GRUPO = 902 AND ID_REGDESPESA = 99001"));
        escrever(g, "NOME", "GRUPO NOVO ALTERADO");
        clicar(g, "Salvar & Fechar");
        // No message box came up during the whole sequence.
        assertEquals(Collections.emptyList(), mensagens);
        assertEquals("GRUPO NOVO ALTERADO", acesso.getMatrizPura("SELECT NOME FROM ESTOQUE_GRUPO WHERE ID_GRUPO = 902").get(0)[0]);
    }

    /** Os sub-elementos do grupo aparecem com a máscara do código da despesa. */
    @Test
    public void subelementoDoGrupoComMascaraDaDespesa() throws Exception {
        acesso.executarSQLbd("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (99001, '33903001', 'MATERIAL DE CONSUMO', 6, " + ANO + ")");
        // Links group 901 to the expense row so the group form lists it.
        acesso.executarSQLbd("INSERT INTO ESTOQUE_GRUPO_SUBELEMENTO (ID_GRUPO, ID_REGDESPESA) VALUES (901, 99001)");
        // the group's S/N flags stay NULL, as in groups made before the step that adds them
        GrupoCad g = new GrupoCad(acesso, new String[]{"901"}, true, false, ANO);
        assertEquals("GRUPO DE TESTE", ((JTextComponent) chamado(g, "NOME")).getText());
        // 33903001 is split by the expense mask as 3|3|90|30|01, giving 3.3.90.30.01 before the
        // name.
        assertEquals("3.3.90.30.01 - MATERIAL DE CONSUMO", achar(g, JTable.class).getValueAt(0, 0));
    }

    /** Cadastros → Grupos com um código que não existe: um aviso e nenhum formulário. */
    @Test
    public void grupoNaoCadastradoNaoAbre() throws Exception {
        // The shared closer is stopped so it does not take the dialogs the Atendente must answer.
        fechador.stop();
        Atendente atendente = new Atendente();
        try {
            Principal principal = Principal.abrir(acesso);
            // 999 is queued as the answer to the group code prompt.
            atendente.respostas.add("999");
            assertTrue(!(Atendente.abrirItem(principal, "Grupos") instanceof GrupoCad));
            // The messages come in order: first the prompt text, then the warning for the unknown
            // code.
            assertEquals("[Código do grupo (vazio para um novo):, Grupo 999 não cadastrado.]", atendente.mensagens.toString());
            principal.dispose();
        } finally {
            atendente.parar();
            // Restarted in finally, so later tests get their dialogs closed even if an assertion
            // here failed.
            fechador.start();
        }
    }

    /** Campo obrigatório vazio: o formulário avisa e não grava. */
    @Test
    public void campoObrigatorioVazioRecusado() {
        Classe c = new Classe(acesso, null, orgao);
        c.inserir();
        ClasseCad cc = achar(c, ClasseCad.class);
        escrever(cc, "codigo", "9901");
        // Only the code is filled; the name stays empty.
        clicar(cc, "Salvar & Fechar");
        assertEquals(Collections.singletonList("É necessário informar o nome da classe"), mensagens);
        assertNotNull("o formulário continua aberto", achar(c, ClasseCad.class));
        // Nothing was written for class 9901.
        assertEquals(0, acesso.nItens("COMPRA_CLASSE", "CODIGO = 9901"));
    }
}
