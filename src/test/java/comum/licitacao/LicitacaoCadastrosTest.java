/*
 * Drives the licitação registration screens against a live database: each test builds a form,
 * fills its named fields, presses its buttons, then checks the rows written or the dialog texts
 * collected. One connection and one message-closing timer are opened for the whole class and
 * shared by every test. The limpar method deletes the rows the tests create, found by ids
 * 9901–9909, 'TESTE' name prefixes, 'T99' processes and the Cheque or null payment form, both
 * before and after each test so leftovers of a failed run do not break the next one. Small helpers
 * read text fields, button state, combo items, a grid column, a single SQL value and a date
 * counted from today.
 */
package comum.licitacao;

import static comum.Atendente.achar;
import static comum.Atendente.botao;
import static comum.Atendente.campo;
import static comum.Atendente.chamado;
import static comum.Atendente.clicar;
import static comum.Atendente.escrever;
import static comum.Atendente.fechador;
import static comum.Atendente.todos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import componente.Acesso;
import componente.EddyLinkLabel;

import comum.Funcao;
import comum.Principal;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Licitação: comissões, servidores, pessoas, modalidades, atas, SICONFI e pedido, com os valores dos itens de comum.Principal. */
public class LicitacaoCadastrosTest {

    /**
     * Shared connection, opened once in conectar and closed in desconectar; every helper and test
     * goes through it.
     */
    private static Acesso acesso;
    /**
     * Lowest ID_ORGAO in CONTABIL_ORGAO, used as the organ for commission and ata rows and for the
     * screens built with an organ.
     */
    private static String orgao;
    /**
     * Current calendar year, read once when the class loads; rows inserted with it match the
     * exercise the screens are opened for.
     */
    private static final int EXERCICIO = Calendar.getInstance().get(Calendar.YEAR);
    /** Mensagens dos JOptionPane que as telas abrem; o timer as fecha. */
    private static final List<String> mensagens = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Swing timer returned by fechador; it must be stopped in desconectar, since a started Swing
     * Timer keeps firing until stopped.
     */
    private static Timer fechador;

    @BeforeClass
    public static void conectar() {
        acesso = Principal.conectar();
        // FIRST 1 with ORDER BY picks the smallest organ id; get(0) throws if CONTABIL_ORGAO is
        // empty, so the class needs at least one organ.
        orgao = acesso.getMatrizPura("SELECT FIRST 1 ID_ORGAO FROM CONTABIL_ORGAO ORDER BY ID_ORGAO").get(0)[0].toString();
        // The second argument is a lambda that does nothing; tests only read mensagens, so the
        // timer must be running before any form is built.
        fechador = fechador(mensagens, w -> { });
    }

    @AfterClass
    public static void desconectar() {
        // The timer is stopped before the connection opened in conectar is closed.
        fechador.stop();
        acesso.desconectar();
    }

    /**
     * Runs before each test to clear an aborted run's leftovers and after it to leave the tables
     * as found; each delete is bounded by the reserved ids, name prefixes or payment forms the
     * tests use.
     */
    @Before
    @After
    public void limpar() throws Exception {
        // Clearing first means each test's assertions see only the dialogs raised by its own
        // steps.
        mensagens.clear();
        acesso.executarSQLbd("DELETE FROM LICITACAO_COMISSAO WHERE ID_COMISSAO BETWEEN 9901 AND 9909");
        acesso.executarSQLbd("DELETE FROM LICITACAO_COMISSAO_SYRIRIA WHERE ID_COMISSAO BETWEEN 9901 AND 9909");
        acesso.executarSQLbd("DELETE FROM SERVIDOR WHERE NOME STARTING WITH 'SERVIDOR TESTE'");
        // Items are deleted before pedidos and pedidos before pessoas, following how the pedido
        // tests link them: item to pedido number, pedido to ID_PESSOA.
        acesso.executarSQLbd("DELETE FROM TESTE_PEDIDO_ITEM WHERE PRODUTO STARTING WITH 'ITEM TESTE'");
        acesso.executarSQLbd("DELETE FROM TESTE_PEDIDO WHERE FORMA_PAGAMENTO = 'Cheque' OR FORMA_PAGAMENTO IS NULL");
        acesso.executarSQLbd("DELETE FROM TESTE_PESSOA WHERE NOME STARTING WITH 'PESSOA TESTE'");
        acesso.executarSQLbd("DELETE FROM LICITACAO_MODALIDADE WHERE NOME STARTING WITH 'MODALIDADE TESTE'");
        acesso.executarSQLbd("DELETE FROM LICITACAO_ATAREGISTRO WHERE ID_PROCESSO STARTING WITH 'T99'");
        acesso.executarSQLbd("DELETE FROM FORNECEDOR WHERE ID_FORNECEDOR = 9901");
        // CONTABIL_SICONFI may be absent from a database, so its cleanup runs only when
        // tabelaExiste reports it.
        if (acesso.tabelaExiste("CONTABIL_SICONFI")) {
            acesso.executarSQLbd("DELETE FROM CONTABIL_SICONFI WHERE ID_SICONFI = 9901");
        }
    }

    static String texto(Container c, String nome) {
        // The component chamado returns for nome is cast to JTextComponent, so a name that is not
        // a text component fails with ClassCastException.
        return ((JTextComponent) chamado(c, nome)).getText();
    }

    /** Se a caixa de texto texto está marcada. */
    static boolean marcado(Container c, String texto) {
        // Selection state of the button botao finds by its label, used for the checkboxes of the
        // modalidade forms.
        return botao(c, texto).isSelected();
    }

    public static void clicarLink(EddyLinkLabel l) {
        // A synthetic MOUSE_CLICKED with click count 1 at (1,1), dispatched straight to the label
        // so its mouse listeners run as for a user click.
        l.dispatchEvent(new MouseEvent(l, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
    }

    /** Seleciona o item do combo cujo texto é item. */
    static void escolher(JComboBox combo, String item) {
        // Items are compared by String.valueOf, so combos holding value objects match on their
        // toString; the first match wins.
        for (int i = 0; i < combo.getItemCount(); i++) {
            if (item.equals(String.valueOf(combo.getItemAt(i)))) {
                combo.setSelectedIndex(i);
                return;
            }
        }
        // No item matched: the test fails naming the missing text instead of going on with the old
        // selection.
        throw new AssertionError("item " + item);
    }

    static List<Object> coluna(Container tela, int col) {
        // Reads the JTable achar returns, in view row order; values keep their model types, so a
        // code column yields Integer 9901, not the text "9901".
        JTable grade = achar(tela, JTable.class);
        List<Object> out = new ArrayList<Object>();
        for (int i = 0; i < grade.getRowCount(); i++) {
            out.add(grade.getValueAt(i, col));
        }
        return out;
    }

    static Object valor(String sql) {
        // First column of the first row of the result; an empty result makes get(0) throw.
        return acesso.getMatrizPura(sql).get(0)[0];
    }

    static String data(int dias) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, dias);
        // Today moved by dias days, in dd/MM/yyyy like the dates typed in the forms; data(10) is
        // ten days ahead, data(-1) yesterday.
        return new SimpleDateFormat("dd/MM/yyyy").format(c.getTime());
    }

    // ---- Comissões ----

    @Test
    public void comissaoComMembrosSalvaELidaDeVolta() {
        // A null key opens the form empty for a new commission; the String[] key further down
        // opens an existing one.
        ComissaoCad cad = new ComissaoCad(acesso, null);
        escrever(cad, "ID_COMISSAO", "9901");
        escrever(cad, "PORTARIA", "12/2024");
        escolher((JComboBox) chamado(cad, "TIPOLICITACAO"), "PREGÃO");
        escrever(cad, "PRESIDENTE", "ANA PREGOEIRA");
        escrever(cad, "CPF_PRESIDENTE", "11122233344");
        escrever(cad, "MEMBRO_01", "BRUNO APOIO");
        escrever(cad, "CPF_MEMBRO_01", "55566677788");
        clicar(cad, "Salvar & Fechar");
        // The message list is the assertion text, so a failure shows which dialogs appeared.
        assertEquals(mensagens.toString(), 0, mensagens.size());
        // PREGÃO chosen in the combo is stored as the code P.
        assertEquals("P", valor("SELECT TIPOLICITACAO FROM LICITACAO_COMISSAO WHERE ID_COMISSAO = 9901"));

        // alterada pela chave que o item do menu passa: o próprio código não é "já cadastrado"
        cad = new ComissaoCad(acesso, new String[]{"9901"});
        // The stored P is shown back in the combo as PREGÃO, and the first save's members are
        // loaded.
        assertEquals("PREGÃO", String.valueOf(((JComboBox) chamado(cad, "TIPOLICITACAO")).getSelectedItem()));
        assertEquals("BRUNO APOIO", texto(cad, "MEMBRO_01"));
        escrever(cad, "MEMBRO_02", "CARLA APOIO");
        clicar(cad, "Salvar & Fechar");
        assertEquals(mensagens.toString(), 0, mensagens.size());
        // The added MEMBRO_02 is saved while PRESIDENTE keeps the first save's value.
        assertEquals("CARLA APOIO", valor("SELECT MEMBRO_02 FROM LICITACAO_COMISSAO WHERE ID_COMISSAO = 9901"));
        assertEquals("ANA PREGOEIRA", valor("SELECT PRESIDENTE FROM LICITACAO_COMISSAO WHERE ID_COMISSAO = 9901"));
    }

    @Test
    public void comissaoRepetidaOuSemCodigoNaoESalva() {
        // Existing commission 9902, so the first save below meets a code already in use.
        acesso.executarSQL("INSERT INTO LICITACAO_COMISSAO (ID_COMISSAO, PRESIDENTE) VALUES (9902, 'EXISTENTE')");
        ComissaoCad cad = new ComissaoCad(acesso, null);
        escrever(cad, "ID_COMISSAO", "9902");
        // Both attempts use Salvar & Novo on the same form; each refusal appends one text, in
        // order: duplicate code, then empty code.
        clicar(cad, "Salvar & Novo");
        escrever(cad, "ID_COMISSAO", "");
        clicar(cad, "Salvar & Novo");
        assertEquals("[Comissão já cadastrada!, É necessário digitar um código para a comissão!]", mensagens.toString());
        // Still exactly one row 9902: the refused save wrote nothing.
        assertEquals(1, acesso.nItens("LICITACAO_COMISSAO", "ID_COMISSAO = 9902"));
    }

    @Test
    public void comissaoDeLicitacaoSalvaPeloFormularioApareceNaGrade() {
        // Grid screen for the organ and exercise; inserir opens a ComissaoLicitacaoCad inside it,
        // which achar then finds.
        ComissaoLicitacao c = new ComissaoLicitacao(acesso, null, orgao, EXERCICIO);
        c.inserir();
        ComissaoLicitacaoCad cad = achar(c, ComissaoLicitacaoCad.class);
        escrever(cad, "ID_COMISSAO", "9901");
        escrever(cad, "DATA_PUBLICACAO", "02/01/2024");
        escrever(cad, "DATA_INICIO", "05/01/2024");
        // The term ends 365 days from today, a date computed at run time.
        escrever(cad, "DATA_FINAL", data(365));
        clicar(cad, "Salvar & Fechar");

        assertNull("o formulário fecha", achar(c, ComissaoLicitacaoCad.class));
        // ID_ORGAO is never typed; the form takes it from the screen's organ.
        assertEquals(orgao, valor("SELECT ID_ORGAO FROM LICITACAO_COMISSAO_SYRIRIA WHERE ID_COMISSAO = 9901"));
        // Column 0 holds the code as a number, hence contains(9901) with an int rather than a
        // string.
        assertTrue(coluna(c, 0).contains(9901));

        // sem o fim da vigência o formulário recusa
        c.inserir();
        cad = achar(c, ComissaoLicitacaoCad.class);
        escrever(cad, "ID_COMISSAO", "9902");
        escrever(cad, "DATA_INICIO", "05/01/2024");
        clicar(cad, "Salvar & Fechar");
        // DATA_FINAL is left empty: one refusal and no row 9902.
        assertEquals("[É necessário informar o início e o fim da vigência!]", mensagens.toString());
        assertEquals(0, acesso.nItens("LICITACAO_COMISSAO_SYRIRIA", "ID_COMISSAO = 9902"));
    }

    /** Vencidas e a até 30 dias do fim da vigência ficam na cor da legenda; as demais, na cor da grade. */
    @Test
    public void comissoesVencidasOuPertoDoVencimentoDestacadas() {
        // Three commissions: 9901 ended in 2020, 9902 ends in 10 days and 9903 in 90, so against
        // the 30-day limit the first two are highlighted and 9903 is not.
        String sql = "INSERT INTO LICITACAO_COMISSAO_SYRIRIA (ID_COMISSAO, ID_ORGAO, ID_EXERCICIO, DATA_INICIO, DATA_FINAL) VALUES ";
        acesso.executarSQL(sql + "(9901, '" + orgao + "', " + EXERCICIO + ", '2020-01-01', '2020-12-31')");
        // brToJavaDate converts the dd/MM/yyyy text from data for the SQL literal, next to the
        // literal yyyy-MM-dd start dates.
        acesso.executarSQL(sql + "(9902, '" + orgao + "', " + EXERCICIO + ", '2020-01-01', '" + componente.Util.brToJavaDate(data(10)) + "')");
        acesso.executarSQL(sql + "(9903, '" + orgao + "', " + EXERCICIO + ", '2020-01-01', '" + componente.Util.brToJavaDate(data(90)) + "')");
        ComissaoLicitacao c = new ComissaoLicitacao(acesso, null, orgao, EXERCICIO);
        // ComissaoLicitacaoMnu is checked as the legend and must be visible on this screen.
        assertTrue("a legenda", achar(c, ComissaoLicitacaoMnu.class).isVisible());
        JTable grade = achar(c, JTable.class);
        List<Object> codigos = coluna(c, 0);
        // Highlight colour, RGB 153, 153, 0.
        Color oliva = new Color(153, 153, 0);
        // Rows are found by code, not position, so the grid's order does not matter.
        assertEquals(oliva, cor(grade, codigos.indexOf(9901)));
        assertEquals(oliva, cor(grade, codigos.indexOf(9902)));
        assertEquals(grade.getForeground(), cor(grade, codigos.indexOf(9903)));
    }

    private static Color cor(JTable grade, int linha) {
        // Foreground the cell renderer produces for column 0 of the row through prepareRenderer,
        // which applies the table's own rendering.
        return grade.prepareRenderer(grade.getCellRenderer(linha, 0), linha, 0).getForeground();
    }

    // ---- Servidores e pessoas ----

    @Test
    public void servidorSalvoELidoDeVolta() {
        ServidoresCad cad = new ServidoresCad(acesso, null);
        escrever(cad, "NOME", "SERVIDOR TESTE");
        escrever(cad, "CARGO", "PREGOEIRO");
        clicar(cad, "Salvar & Fechar");
        assertEquals(mensagens.toString(), 0, mensagens.size());
        // The id is assigned on save, so it is read back by the name typed.
        String id = valor("SELECT ID FROM SERVIDOR WHERE NOME = 'SERVIDOR TESTE'").toString();

        // Reopened with its id as key, the form loads CARGO for editing.
        cad = new ServidoresCad(acesso, new String[]{id});
        assertEquals("PREGOEIRO", texto(cad, "CARGO"));
        escrever(cad, "CARGO", "APOIO");
        clicar(cad, "Salvar & Fechar");
        assertEquals("APOIO", valor("SELECT CARGO FROM SERVIDOR WHERE ID = " + id));

        cad = new ServidoresCad(acesso, null);
        escrever(cad, "NOME", "SERVIDOR TESTE SEM CARGO");
        clicar(cad, "Salvar & Fechar");
        // Without CARGO the save is refused and no row with that name exists.
        assertEquals("[É necessário especificar o cargo.]", mensagens.toString());
        assertEquals(0, acesso.nItens("SERVIDOR", "NOME = 'SERVIDOR TESTE SEM CARGO'"));
    }

    @Test
    public void pessoaSalvaELidaDeVolta() throws Exception {
        PessoaCad cad = new PessoaCad(acesso, null);
        escrever(cad, "Nome", "PESSOA TESTE");
        escrever(cad, "Endereco", "RUA A");
        escrever(cad, "Numero", "10");
        escrever(cad, "Bairro", "CENTRO");
        escrever(cad, "Cep", "01001000");
        escrever(cad, "Telefone", "11987654321");
        escrever(cad, "cpf", "12345678901");
        escrever(cad, "Data_Nascimento", "15/03/1980");
        escrever(cad, "obs", "SEM OBSERVACOES");
        // The sex is chosen in the JComboBox achar returns for the form.
        escolher(achar(cad, JComboBox.class), "M");
        clicar(cad, "Salvar & Fechar");
        assertEquals(mensagens.toString(), 0, mensagens.size());
        Object[] p = acesso.getMatrizPura("SELECT ID, SEXO, ATIVO, CPF, CEP, DATA_CADASTRO FROM TESTE_PESSOA WHERE NOME = 'PESSOA TESTE'").get(0);
        assertEquals("M", p[1]);
        // ATIVO was not set by the test yet saves as S, and DATA_CADASTRO is filled by the save
        // itself.
        assertEquals("S", p[2]);
        assertEquals("12345678901", p[3]);
        assertEquals("01001000", p[4]);
        assertTrue(p[5] != null);

        // desmarcar "Ativar" na alteração grava N
        cad = new PessoaCad(acesso, new String[]{p[0].toString()});
        // The stored sex and observation load back into the form.
        assertEquals("M", String.valueOf(achar(cad, JComboBox.class).getSelectedItem()));
        assertEquals("SEM OBSERVACOES", texto(cad, "obs"));
        clicar(cad, "Ativar");
        clicar(cad, "Salvar & Fechar");
        assertEquals("N", valor("SELECT ATIVO FROM TESTE_PESSOA WHERE ID = " + p[0]));
    }

    @Test
    public void pessoaSemNomeOuSexoNaoESalva() throws Exception {
        PessoaCad cad = new PessoaCad(acesso, null);
        clicar(cad, "Salvar & Fechar");
        cad = new PessoaCad(acesso, null);
        escrever(cad, "Nome", "PESSOA TESTE SEM SEXO");
        clicar(cad, "Salvar & Fechar");
        // Two forms, two refusals: the empty form gives the name text, the named form without a
        // sex selection gives the second.
        assertEquals("[É necessário digitar o nome para a pessoa, É necessário selecionar uma modalidade!]", mensagens.toString());
        assertEquals(0, acesso.nItens("TESTE_PESSOA", "NOME STARTING WITH 'PESSOA TESTE'"));
    }

    // ---- Modalidades ----

    @Test
    public void modalidadeComModeloDeAtaSalvaELidaDeVolta() {
        Modalidade m = new Modalidade(acesso, null);
        m.inserir();
        ModalidadeCad cad = achar(m, ModalidadeCad.class);
        escrever(cad, "NOME", "MODALIDADE TESTE");
        // VL_LIMITE is typed in Brazilian format, 1.500,00, and stored as 1500.0.
        escrever(cad, "VL_LIMITE", "1.500,00");
        clicar(cad, "Exigir licitação");
        clicar(cad, "Salvar & Fechar");
        assertEquals(mensagens.toString(), 0, mensagens.size());
        assertNull("o formulário fecha", achar(m, ModalidadeCad.class));
        Object[] r = acesso.getMatrizPura("SELECT ID_MODALIDADE, EXIGIR_LICITACAO, EXIGIR_CONTRATO, VL_LIMITE FROM LICITACAO_MODALIDADE WHERE NOME = 'MODALIDADE TESTE'").get(0);
        assertEquals("S", r[1]);
        // Exigir contrato was not clicked, so it saves as N.
        assertEquals("N", r[2]);
        assertEquals(1500.0, ((Number) r[3]).doubleValue(), 0.001);

        // o modelo de ata é gravado na alteração da modalidade escolhida na grade
        JTable grade = achar(m, JTable.class);
        // Column 1 holds the name; its row is selected so alterar opens that modalidade.
        int linha = coluna(m, 1).indexOf("MODALIDADE TESTE");
        grade.setRowSelectionInterval(linha, linha);
        // alterar opens a ModalidadeCad for the selected row, loaded with the stored flags.
        m.alterar();
        cad = achar(m, ModalidadeCad.class);
        assertTrue(marcado(cad, "Exigir licitação"));
        assertFalse(marcado(cad, "Exigir contrato"));
        achar(cad, JTextPane.class).setText("Ata de julgamento da sessao publica");
        clicar(cad, "Salvar & Fechar");
        // MODELO_ATA comes back as bytes holding RTF, decoded with the platform charset; the check
        // needs only the RTF header and the typed text.
        String rtf = new String((byte[]) valor("SELECT MODELO_ATA FROM LICITACAO_MODALIDADE WHERE ID_MODALIDADE = " + r[0]));
        assertTrue(rtf, rtf.startsWith("{\\rtf") && rtf.contains("Ata de julgamento da sessao publica"));

        // Built directly with the id as key, the form loads the RTF back into the text pane; trim
        // removes surrounding whitespace before comparing.
        cad = new ModalidadeCad(m, null, acesso, new String[]{r[0].toString()});
        assertEquals("Ata de julgamento da sessao publica", achar(cad, JTextPane.class).getText().trim());
    }

    /** O modelo digitado na inclusão é gravado; depois de Salvar & Novo a próxima modalidade começa sem ele e sem as exigências. */
    @Test
    public void modeloDeAtaDigitadoNaInclusaoEGravado() {
        Modalidade m = new Modalidade(acesso, null);
        m.inserir();
        ModalidadeCad cad = achar(m, ModalidadeCad.class);
        escrever(cad, "NOME", "MODALIDADE TESTE ATA");
        achar(cad, JTextPane.class).setText("Ata da inclusao");
        clicar(cad, "Exigir licitação");
        // Salvar & Novo saves the first modalidade and leaves the same form ready for the next
        // one.
        clicar(cad, "Salvar & Novo");
        escrever(cad, "NOME", "MODALIDADE TESTE SEM ATA");
        clicar(cad, "Salvar & Fechar");
        String rtf = new String((byte[]) valor("SELECT MODELO_ATA FROM LICITACAO_MODALIDADE WHERE NOME = 'MODALIDADE TESTE ATA'"));
        assertTrue(rtf, rtf.contains("Ata da inclusao"));
        rtf = new String((byte[]) valor("SELECT MODELO_ATA FROM LICITACAO_MODALIDADE WHERE NOME = 'MODALIDADE TESTE SEM ATA'"));
        assertFalse(rtf, rtf.contains("Ata da inclusao"));
        assertEquals("N", valor("SELECT EXIGIR_LICITACAO FROM LICITACAO_MODALIDADE WHERE NOME = 'MODALIDADE TESTE SEM ATA'"));
    }

    /** As exigências de licitação e de contrato vêm de EXIGIR_LICITACAO e EXIGIR_CONTRATO; sem a modalidade, nenhuma. */
    @Test
    public void exigenciasDaModalidade() {
        acesso.executarSQL("INSERT INTO LICITACAO_MODALIDADE (ID_MODALIDADE, NOME, EXIGIR_LICITACAO, EXIGIR_CONTRATO) VALUES (9901, 'MODALIDADE TESTE A', 'S', 'N')");
        // 9902 has NULL in EXIGIR_LICITACAO, which modalidadeExigeLicitacao reports as false, like
        // an N.
        acesso.executarSQL("INSERT INTO LICITACAO_MODALIDADE (ID_MODALIDADE, NOME, EXIGIR_LICITACAO, EXIGIR_CONTRATO) VALUES (9902, 'MODALIDADE TESTE B', NULL, 'S')");
        assertTrue(Funcao.modalidadeExigeLicitacao(acesso, 9901));
        assertFalse(Funcao.modalidadeExigeContrato(acesso, 9901));
        assertFalse(Funcao.modalidadeExigeLicitacao(acesso, 9902));
        assertTrue(Funcao.modalidadeExigeContrato(acesso, 9902));
        assertFalse(Funcao.modalidadeExigeLicitacao(acesso, 9903));
        assertFalse(Funcao.modalidadeExigeContrato(acesso, 9903));

        // o formulário de títulos extras mostra as exigências gravadas
        ModalidadeCadN cad = new ModalidadeCadN(acesso, new String[]{"9902"});
        assertFalse(marcado(cad, "Exigir licitação"));
        assertTrue(marcado(cad, "Exigir contrato"));
    }

    @Test
    public void modalidadeSemNomeNaoESalva() {
        Modalidade m = new Modalidade(acesso, null);
        m.inserir();
        clicar(achar(m, ModalidadeCad.class), "Salvar & Fechar");
        // ModalidadeN takes the connection as its second argument, unlike Modalidade.
        ModalidadeN n = new ModalidadeN(null, acesso);
        n.inserir();
        clicar(achar(n, ModalidadeCadN.class), "Salvar & Fechar");
        // Each empty save is refused; the texts arrive in order, ModalidadeCad's first, then
        // ModalidadeCadN's.
        assertEquals("[É necessário digitar uma discriminação para a meta!, Informe a descção da ficha extra!]", mensagens.toString());
    }

    @Test
    public void tituloExtraSalvoPeloFormularioApareceNaGrade() {
        ModalidadeN n = new ModalidadeN(null, acesso);
        n.inserir();
        ModalidadeCadN cad = achar(n, ModalidadeCadN.class);
        escrever(cad, "NOME", "MODALIDADE TESTE EXTRA");
        clicar(cad, "Exigir contrato");
        clicar(cad, "Salvar & Fechar");
        assertEquals(mensagens.toString(), 0, mensagens.size());
        assertNull("o formulário fecha", achar(n, ModalidadeCadN.class));
        // Only Exigir contrato was clicked, so EXIGIR_LICITACAO saves as N and EXIGIR_CONTRATO as
        // S.
        assertEquals("N", valor("SELECT EXIGIR_LICITACAO FROM LICITACAO_MODALIDADE WHERE NOME = 'MODALIDADE TESTE EXTRA'"));
        assertEquals("S", valor("SELECT EXIGIR_CONTRATO FROM LICITACAO_MODALIDADE WHERE NOME = 'MODALIDADE TESTE EXTRA'"));
        assertTrue(coluna(n, 1).contains("MODALIDADE TESTE EXTRA"));
    }

    // ---- Atas de registro de preço e SICONFI ----

    @Test
    public void ataDoProcessoSalvaPeloFormularioApareceNaGrade() {
        // Fornecedor 9901 is the one chosen by name in the form below.
        acesso.executarSQL("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (9901, '" + orgao + "', 'FORNECEDOR ATA TESTE')");
        // An ata of another process, T99002, with the same fornecedor; the grid opened for T99001
        // must not list it.
        acesso.executarSQL("INSERT INTO LICITACAO_ATAREGISTRO (ID_ATAREGISTRO, ID_ORGAO, ID_EXERCICIO, ID_FORNECEDOR, ID_PROCESSO) VALUES (99022024, '"
                + orgao + "', " + EXERCICIO + ", 9901, 'T99002')");
        AtaRegistroNew a = new AtaRegistroNew(acesso, null, "T99001", orgao, EXERCICIO, 0, 0);
        a.inserir();
        AtaRegistroCadNew cad = achar(a, AtaRegistroCadNew.class);
        escrever(cad, "ID_ATAREGISTRO", "99012024");
        escrever(cad, "ID_PROCESSO", "T99001");
        escrever(cad, "INICIO", "01/02/2024");
        escrever(cad, "TERMINO", "31/01/2025");
        clicar(cad, "Salvar & Fechar");
        // No fornecedor chosen yet: the save is refused with one message.
        assertEquals("[É necessário informar o número, o processo e o fornecedor da ata!]", mensagens.toString());
        escolher((JComboBox) chamado(cad, "ID_FORNECEDOR"), "FORNECEDOR ATA TESTE");
        clicar(cad, "Salvar & Fechar");

        // Still one message: the second save added none.
        assertEquals(mensagens.toString(), 1, mensagens.size());
        // ID_EXERCICIO is not typed but comes from the screen's exercise; below, ID_ATAREGISTRO
        // 99012024 is listed as 9901/2024 and T99002's 99022024 does not appear.
        assertEquals(EXERCICIO, valor("SELECT ID_EXERCICIO FROM LICITACAO_ATAREGISTRO WHERE ID_PROCESSO = 'T99001' AND ID_FORNECEDOR = 9901"));
        // só as atas do processo escolhido no item, com o número mascarado
        assertEquals("[9901/2024]", coluna(a, 0).toString());
        assertEquals("FORNECEDOR ATA TESTE", coluna(a, 2).get(0));
    }

    @Test
    public void siconfiSalvoPeloFormularioApareceNaGrade() {
        Siconfi s = new Siconfi(acesso, null, acesso.getUsuario(), "", true);
        s.inserir();
        SiconfiCad cad = achar(s, SiconfiCad.class);
        escrever(cad, "ID_SICONFI", "9901");
        clicar(cad, "Salvar & Fechar");
        // The code alone is refused; the text names both code and description.
        assertEquals("[É necessário informar o código e a descrição do Siconfi!]", mensagens.toString());
        escrever(cad, "SICONFI", "SICONFI DE TESTE");
        clicar(cad, "Salvar & Fechar");

        // Still one message after the second, complete save.
        assertEquals(mensagens.toString(), 1, mensagens.size());
        assertNull("o formulário fecha", achar(s, SiconfiCad.class));
        assertTrue(coluna(s, 1).contains("SICONFI DE TESTE"));
    }

    // ---- Pedido ----

    /** Preenche a linha em edição da grade de itens: pedido, produto, quantidade, unitário e total. */
    private static void item(JTable itens, Object pedido, String produto, String qtde, String unitario, String total) {
        // The last row of the grid is the one being edited; columns 1 and 3 to 6 are set, columns
        // 0 and 2 are left as the form put them.
        int linha = itens.getRowCount() - 1;
        itens.setValueAt(pedido, linha, 1);
        itens.setValueAt(produto, linha, 3);
        itens.setValueAt(qtde, linha, 4);
        itens.setValueAt(unitario, linha, 5);
        itens.setValueAt(total, linha, 6);
    }

    /** Um pedido novo (Compras → Pedido) com a forma de pagamento Cheque e, quando dono, a pessoa de teste como proprietário. */
    private static PedidoCad pedido(boolean dono) throws Exception {
        // Pessoa 9901 is inserted on every call, so pedido is called once per test; limpar removes
        // it by its 'PESSOA TESTE' name.
        acesso.executarSQL("INSERT INTO TESTE_PESSOA (ID, NOME) VALUES (9901, 'PESSOA TESTE PEDIDO')");
        PedidoCad p = new PedidoCad(acesso, null);
        // The payment form is set on every pedido, including those without an owner.
        escolher((JComboBox) chamado(p, "forma_pagamento"), "Cheque");
        for (JComboBox c : todos(p, JComboBox.class)) {
            // The owner combo has no name: a null or empty getName tells it apart from
            // forma_pagamento and the other named combos.
            if (dono && (c.getName() == null || c.getName().isEmpty())) {
                escolher(c, "PESSOA TESTE PEDIDO");
            }
        }
        return p;
    }

    @Test
    public void pedidoComItensSalvoELidoDeVolta() throws Exception {
        PedidoCad p = pedido(true);
        JTable itens = achar(p, JTable.class);
        // Column 1 of the first row already holds the number the form assigned to the new pedido;
        // every item here reuses it.
        Object pedido = itens.getValueAt(0, 1);
        item(itens, pedido, "ITEM TESTE CANETA", "3", "2,50", "7,50");
        // lblSalvar saves the edited item; lblInserir then adds a new row, which item fills as the
        // last row.
        clicarLink(p.lblSalvar);
        clicarLink(p.lblInserir);
        // 1.234,5 is read as 1234.5 and 2.469,00 as 2469.0; with 7,50 from the first item the sum
        // is 2476.5.
        item(itens, pedido, "ITEM TESTE PAPEL", "2", "1.234,5", "2.469,00");
        clicarLink(p.lblSalvar);

        assertEquals(mensagens.toString(), 0, mensagens.size());
        assertEquals("Cheque", valor("SELECT FORMA_PAGAMENTO FROM TESTE_PEDIDO WHERE ID = " + pedido));
        // os itens levam o número do pedido mostrado na tela, e os valores digitados no formato brasileiro
        List<Object[]> r = acesso.getMatrizPura("SELECT P.ID, I.PRODUTO, I.QTDE, I.VALOR_UNITARIO, I.VALOR_TOTAL FROM TESTE_PEDIDO_ITEM I"
                + " INNER JOIN TESTE_PEDIDO P ON P.ID = I.ID_PEDIDO WHERE I.PRODUTO STARTING WITH 'ITEM TESTE' ORDER BY I.PRODUTO");
        // Ordered by produto, CANETA comes before PAPEL, so row 0 is the first item.
        assertEquals(2, r.size());
        assertEquals("ITEM TESTE CANETA", r.get(0)[1]);
        assertEquals(2.5, ((Number) r.get(0)[3]).doubleValue(), 0.0001);
        assertEquals(1234.5, ((Number) r.get(1)[3]).doubleValue(), 0.0001);
        assertEquals(2469.0, ((Number) r.get(1)[4]).doubleValue(), 0.0001);
        assertEquals(2476.5, ((Number) valor("SELECT SUM(VALOR_TOTAL) FROM TESTE_PEDIDO_ITEM WHERE ID_PEDIDO = " + pedido)).doubleValue(), 0.0001);
        // o total do pedido é a soma dos itens, na tabela e na tela
        assertEquals(2476.5, ((Number) valor("SELECT TOTAL FROM TESTE_PEDIDO WHERE ID = " + pedido)).doubleValue(), 0.0001);
        // The total field shows 2476.5 in Brazilian format with two decimals.
        assertEquals("2.476,50", ((JTextComponent) campo(p, "txtTotal")).getText());
    }

    @Test
    public void pedidoSemProprietarioNaoGravaOCabecalho() throws Exception {
        // Without an owner the item save is refused, and no header row with this number is
        // written.
        PedidoCad p = pedido(false);
        JTable itens = achar(p, JTable.class);
        Object pedido = itens.getValueAt(0, 1);
        item(itens, pedido, "ITEM TESTE SEM DONO", "1", "1,00", "1,00");
        clicarLink(p.lblSalvar);
        assertEquals("[O priprietario não foi selecionada]", mensagens.toString());
        assertEquals(0, acesso.nItens("TESTE_PEDIDO", "ID = " + pedido));
    }

    @Test
    public void pedidoGravaOIdDoProprietario() throws Exception {
        PedidoCad p = pedido(true);
        JTable itens = achar(p, JTable.class);
        Object pedido = itens.getValueAt(0, 1);
        item(itens, pedido, "ITEM TESTE DONO", "1", "1,00", "1,00");
        clicarLink(p.lblSalvar);
        // ID_PESSOA holds 9901, the pessoa chosen by name in the owner combo.
        assertEquals(9901, ((Number) valor("SELECT ID_PESSOA FROM TESTE_PEDIDO WHERE ID = " + pedido)).intValue());
    }

    @Test
    public void segundoItemLevaONumeroDoPedido() throws Exception {
        PedidoCad p = pedido(true);
        JTable itens = achar(p, JTable.class);
        item(itens, itens.getValueAt(0, 1), "ITEM TESTE PRIMEIRO", "1", "1,00", "1,00");
        clicarLink(p.lblSalvar);
        clicarLink(p.lblInserir);
        // After the first item is saved, the row lblInserir adds carries the same pedido number in
        // column 1.
        assertEquals(itens.getValueAt(0, 1), itens.getValueAt(1, 1));
    }

    @Test
    public void salvarENovoCancelarItemESalvarEFechar() throws Exception {
        PedidoCad p = pedido(true);
        // A one-element array lets the callback lambda set a flag the test reads at the end.
        boolean[] fechou = {false};
        p.setCallback(() -> fechou[0] = true);
        JTable itens = achar(p, JTable.class);
        Object pedido = itens.getValueAt(0, 1);
        item(itens, pedido, "ITEM TESTE NOVO", "1", "1,00", "1,00");
        // Salvar & Novo saves the pedido with its item and starts another, whose number now shows
        // in column 1.
        clicar(p, "Salvar & Novo");
        Object novo = itens.getValueAt(0, 1);
        assertNotEquals(pedido, novo);
        escolher((JComboBox) chamado(p, "forma_pagamento"), "Cheque");
        item(itens, novo, "ITEM TESTE CANCELADO", "1", "1,00", "1,00");
        // lblCancelar discards the unsaved item, leaving its produto cell (column 3) empty.
        clicarLink(p.lblCancelar);
        assertNull(itens.getValueAt(0, 3));
        item(itens, novo, "ITEM TESTE FECHAR", "1", "1,00", "1,00");
        // Salvar & Fechar saves the pending item and runs the callback set above.
        clicar(p, "Salvar & Fechar");
        assertEquals(mensagens.toString(), 0, mensagens.size());
        // One item under each number: the cancelled item was never written.
        assertEquals(1, acesso.nItens("TESTE_PEDIDO_ITEM", "ID_PEDIDO = " + pedido));
        assertEquals(1, acesso.nItens("TESTE_PEDIDO_ITEM", "ID_PEDIDO = " + novo + " AND PRODUTO = 'ITEM TESTE FECHAR'"));
        assertTrue(fechou[0]);
    }

    /** Salvo o item, Salvar e Cancelar ficam cinza e não agem. */
    @Test
    public void linksCinzaNaoAgem() throws Exception {
        PedidoCad p = pedido(true);
        JTable itens = achar(p, JTable.class);
        item(itens, itens.getValueAt(0, 1), "ITEM TESTE CINZA", "1", "1,00", "1,00");
        clicarLink(p.lblSalvar);
        // Cancelar is disabled once the item is saved, and the clicks below leave the saved
        // produto in place.
        assertFalse(p.lblCancelar.isEnabled());
        clicarLink(p.lblCancelar);
        clicarLink(p.lblSalvar);
        assertEquals("ITEM TESTE CINZA", itens.getValueAt(0, 3));
    }

    @Test
    public void cliqueNaAreaVaziaDaGradeDeItens() throws Exception {
        PedidoCad p = pedido(false);
        JScrollPane area = achar(p, JScrollPane.class);
        // A click at (5, 200) in the scroll pane, below the only row, adds no row.
        area.dispatchEvent(new MouseEvent(area, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 200, 1, false));
        assertEquals(1, achar(p, JTable.class).getRowCount());
    }

    @Test
    public void pedidoSemFormaDePagamentoOuItemSemProdutoNaoGravaOItem() throws Exception {
        // Built by hand instead of with pedido so forma_pagamento starts unselected.
        acesso.executarSQL("INSERT INTO TESTE_PESSOA (ID, NOME) VALUES (9901, 'PESSOA TESTE PEDIDO')");
        PedidoCad p = new PedidoCad(acesso, null);
        JTable itens = achar(p, JTable.class);
        Object pedido = itens.getValueAt(0, 1);
        for (JComboBox c : todos(p, JComboBox.class)) {
            if (c.getName() == null || c.getName().isEmpty()) {
                escolher(c, "PESSOA TESTE PEDIDO");
            }
        }
        item(itens, pedido, "ITEM TESTE SEM PAGAMENTO", "1", "1,00", "1,00");
        clicarLink(p.lblSalvar);
        escolher((JComboBox) chamado(p, "forma_pagamento"), "Cheque");
        // Second attempt: payment set, produto empty; together with the first it must give two
        // refusals and no saved item.
        item(itens, pedido, "", "1", "1,00", "1,00");
        clicarLink(p.lblSalvar);
        assertEquals("[A forma de pagamento não foi selecionada, Preencha a descrição do produto!]", mensagens.toString());
        assertEquals(0, acesso.nItens("TESTE_PEDIDO_ITEM", "ID_PEDIDO = " + pedido));
    }
}
