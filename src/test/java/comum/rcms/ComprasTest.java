/*
 * Runs the purchasing screens against a live database, for the first organ found and the current
 * year. Each test starts from the fixed rows that inserir writes, with ids in the 912x range, and
 * limpar removes them again. A shared Atendente answers each dialog and collects its message in
 * mensagens, and its window hook logs and closes supplier search dialogs. Tests fill fields by
 * component name with escrever and press buttons by text with clicar. They then check the
 * messages, the components left on screen and the row counts in the tables.
 */
package comum.rcms;

import static comum.Atendente.achar;
import static comum.Atendente.clicar;
import static comum.Atendente.todos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import componente.Acesso;

import comum.Atendente;
import comum.Funcao;
import comum.Principal;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Crédito de cota, requisição com a importação da licitação, formulário de obras e busca de fornecedor. */
public class ComprasTest {

    /**
     * Current year, so every fixture row falls in the running exercise; LICITACAO is "0912"
     * followed by that year.
     */
    private static final int ANO = Calendar.getInstance().get(Calendar.YEAR);
    private static final String LICITACAO = "0912" + ANO;
    private static Acesso acesso;
    private static String orgao;
    /** Mensagens dos JOptionPane que as telas abrem; o atendente responde "sim" a cada uma. */
    private static List<String> mensagens;
    private static Atendente atendente;

    @BeforeClass
    public static void conectar() throws Exception {
        acesso = Principal.conectar();
        // Lowest organ id in CONTABIL_ORGAO, and get(0) fails on an empty table. Every insert and
        // delete in this class is scoped to this organ.
        orgao = acesso.getMatrizPura("SELECT FIRST 1 ID_ORGAO FROM CONTABIL_ORGAO ORDER BY ID_ORGAO").get(0)[0].toString();
        atendente = new Atendente();
        // The same list object is kept, so the hook below appends to the list that the Atendente
        // fills and the tests read.
        mensagens = atendente.mensagens;
        // Window hook handed to the Atendente. A supplier search dialog from package comum is
        // logged as "busca com" plus its row count, then closed. buscaSemFornecedorNaoDevolveNada
        // sees its empty result this way.
        atendente.janela = w -> {
            if (w instanceof comum.DlgBuscaFornecedor) {
                mensagens.add("busca com " + achar(w, JTable.class).getRowCount());
                w.dispose();
            }
        };
    }

    @AfterClass
    public static void desconectar() throws Exception {
        atendente.parar();
        acesso.desconectar();
    }

    @Before
    public void inserir() throws Exception {
        // Clears leftovers from an interrupted run first, so the fixed ids below do not collide.
        limpar();
        // Every test asserts the whole message list, so it must start empty.
        mensagens.clear();
        String o = "'" + orgao + "'";
        acesso.executarSQLbd("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (9121, " + o + ", 'PAPELARIA RCMS TESTE')");
        acesso.executarSQLbd("INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, NOME, UNIDADE) VALUES ('9120001', 'CANETA AZUL', 'UN')");
        String ficha = "INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_EXERCICIO, ID_ORGAO, VL_ORCADA) VALUES ";
        acesso.executarSQLbd(ficha + "(9121, " + ANO + ", " + o + ", 1000)");
        // Ficha 9122 gets only 40 of budget, below the 50 that one import costs; 9121 and 9123 get
        // 1000.
        acesso.executarSQLbd(ficha + "(9122, " + ANO + ", " + o + ", 40)");
        acesso.executarSQLbd(ficha + "(9123, " + ANO + ", " + o + ", 1000)");
        acesso.executarSQLbd("INSERT INTO LICITACAO_PROCESSO (ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, PROCESSO) VALUES ('" + LICITACAO + "', 3, " + ANO + ", " + o + ", 'P912')");
        // One tender item of 100 units of the test material, quoted below by supplier 9121 at 5
        // per unit. Importing 10 of them therefore costs 10 × 5 = 50.
        acesso.executarSQLbd("INSERT INTO LICITACAO_PROCESSO_ITEM (ID_PROCESSO_ITEM, ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, ID_MATERIAL, DESCRICAO, UNIDADE, QUANTIDADE, ORDEM)"
                + " VALUES (91201, '" + LICITACAO + "', 3, " + ANO + ", " + o + ", '9120001', 'CANETA', 'UN', 100, 1)");
        acesso.executarSQLbd("INSERT INTO LICITACAO_COTACAO (ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, ID_PROCESSO_ITEM, ID_FORNECEDOR, VL_UNITARIO, VENCEDOR)"
                + " VALUES ('" + LICITACAO + "', 3, " + ANO + ", " + o + ", 91201, 9121, 5, 2)");
        // Contract keyed by LICITACAO, for process P912 and supplier 9121, matching what the
        // requisition tests type into ID_CONTRATO and ID_FORNECEDOR.
        acesso.executarSQLbd("INSERT INTO CONTABIL_CONTRATO (ID_CONTRATO, ID_ORGAO, ID_PROCESSO, ID_FORNECEDOR, VALOR) VALUES ('" + LICITACAO + "', " + o + ", 'P912', 9121, 500)");
    }

    @After
    public void limpar() throws Exception {
        // Suffix that limits deletes on organ-scoped tables to the test organ.
        String o = " AND ID_ORGAO = '" + orgao + "'";
        // Rows are deleted in the reverse of inserir: requisition supplier and item rows first,
        // then requisitions, quotas and closings, tender rows, and lastly fichas, material and
        // supplier.
        acesso.executarSQLbd("DELETE FROM RCMS_FORNECE_ITEM WHERE ID_FORNECEDOR = 9121" + o);
        acesso.executarSQLbd("DELETE FROM RCMS_FORNECEDOR WHERE ID_FORNECEDOR = 9121" + o);
        acesso.executarSQLbd("DELETE FROM RCMS_ITEM WHERE ID_MATERIAL = '9120001'");
        // All requisitions the tests create, by form or by direct insert, use fichas 9121 to 9123,
        // so this catches every one of them.
        acesso.executarSQLbd("DELETE FROM RCMS WHERE ID_FICHA BETWEEN 9121 AND 9123" + o);
        acesso.executarSQLbd("DELETE FROM CONTABIL_CREDITO_COTA WHERE ID_FICHA BETWEEN 9121 AND 9123 OR ID_FICHA1 BETWEEN 9121 AND 9123");
        // Removes the month-1 closing that creditoDeCotaRecusadoNoMesEncerrado inserts.
        acesso.executarSQLbd("DELETE FROM CONTABIL_ENCERRAMENTO WHERE ID_EXERCICIO = " + ANO + " AND MES = 1" + o);
        acesso.executarSQLbd("DELETE FROM CONTABIL_CONTRATO WHERE ID_CONTRATO = '" + LICITACAO + "'" + o);
        acesso.executarSQLbd("DELETE FROM LICITACAO_COTACAO WHERE ID_PROCESSO_ITEM = 91201");
        acesso.executarSQLbd("DELETE FROM LICITACAO_PROCESSO_ITEM WHERE ID_PROCESSO_ITEM = 91201");
        acesso.executarSQLbd("DELETE FROM LICITACAO_PROCESSO WHERE ID_PROCESSO = '" + LICITACAO + "'" + o);
        acesso.executarSQLbd("DELETE FROM CONTABIL_FICHA_DESPESA WHERE ID_FICHA BETWEEN 9121 AND 9123 AND ID_EXERCICIO = " + ANO + o);
        acesso.executarSQLbd("DELETE FROM ESTOQUE_MATERIAL WHERE ID_MATERIAL = '9120001'");
        acesso.executarSQLbd("DELETE FROM FORNECEDOR WHERE ID_FORNECEDOR = 9121" + o);
    }

    static void escrever(Container c, String nome, String texto) {
        for (JTextComponent t : todos(c, JTextComponent.class)) {
            if (nome.equals(t.getName())) {
                t.setText(texto);
                return;
            }
        }
        throw new AssertionError("campo " + nome);
    }

    /**
     * Values of one column as strings; String.valueOf turns a null cell into "null".
     */
    static List<String> coluna(JTable grade, int col) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < grade.getRowCount(); i++) {
            out.add(String.valueOf(grade.getValueAt(i, col)));
        }
        return out;
    }

    @Test
    public void creditoDeCotaSalvoApareceNaGrade() {
        CreditoCota grade = new CreditoCota(acesso, null, acesso.getUsuario(), null, true, orgao, ANO, 1);
        // inserir places a CreditoCotaCad form inside the grid screen, where achar finds it.
        grade.inserir();
        CreditoCotaCad cad = achar(grade, CreditoCotaCad.class);
        escrever(cad, "DATA", "10/01/" + ANO);
        escrever(cad, "ID_FICHA", "9121");
        escrever(cad, "VALOR", "300,00");
        escrever(cad, "ID_FICHA1", "9123");
        escrever(cad, "VALOR_ANULADO", "300,00");
        clicar(cad, "Salvar & Fechar");

        // No dialog may appear; the list itself is the failure text, so an unexpected warning is
        // shown.
        assertEquals(mensagens.toString(), 0, mensagens.size());
        // Salvar & Fechar removes the form from the grid screen.
        assertNull("o formulário fecha", achar(grade, CreditoCotaCad.class));
        assertEquals(1, acesso.nItens("CONTABIL_CREDITO_COTA", "ID_FICHA = 9121 AND ID_FICHA1 = 9123 AND VALOR = 300 AND VALOR_ANULADO = 300"
                + " AND ID_ORGAO = '" + orgao + "' AND ID_EXERCICIO = " + ANO));
        // The grid is refreshed: column 2 now holds the ficha 9121.
        assertTrue(coluna(achar(grade, JTable.class), 2).contains("9121"));
    }

    /** Com o mês encerrado, nem o formulário de inclusão abre. */
    @Test
    public void creditoDeCotaRecusadoNoMesEncerrado() throws Exception {
        // Closes month 1 for the test organ; the screen below is built with the same 1 as its last
        // argument.
        acesso.executarSQLbd("INSERT INTO CONTABIL_ENCERRAMENTO (ID_ORGAO, ID_EXERCICIO, MES) VALUES ('" + orgao + "', " + ANO + ", 1)");
        CreditoCota grade = new CreditoCota(acesso, null, acesso.getUsuario(), null, true, orgao, ANO, 1);
        grade.inserir();
        // The refusal comes at inserir: the closing warning is the only message and no form is
        // created.
        assertEquals("[Mês encerrado!]", mensagens.toString());
        assertNull(achar(grade, CreditoCotaCad.class));
    }

    /** Carrega os itens da licitação na requisição e importa 10 das 100 unidades a R$ 5,00. */
    private RCMSCad importar(RCMSCad cad) {
        clicar(cad, "Carregar itens da licitação");
        RCMSImportarLicitacao importar = achar(cad, RCMSImportarLicitacao.class);
        DefaultTableModel mdl = (DefaultTableModel) achar(importar, JTable.class).getModel();
        // The dialog lists the single tender item. Column 3 shows the material's name from
        // ESTOQUE_MATERIAL, not the item's description, and column 5 shows the 100 tendered units.
        assertEquals(1, mdl.getRowCount());
        assertEquals("CANETA AZUL", mdl.getValueAt(0, 3));
        assertEquals("100,00", mdl.getValueAt(0, 5));
        // Ticks the row in column 0 and asks for 10 units in column 4.
        mdl.setValueAt(true, 0, 0);
        mdl.setValueAt("10,00", 0, 4);
        // The import trigger is a label, so a click event is dispatched to it directly. The
        // Atendente answers the confirmation and result dialogs that follow.
        importar.lblImportar.dispatchEvent(new MouseEvent(importar.lblImportar, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
        return cad;
    }

    @Test
    public void itensDaLicitacaoImportadosNaRequisicao() {
        // New requisition. The header values must match the tender, contract and supplier written
        // by inserir.
        RCMSCad cad = new RCMSCad(acesso, null, orgao, ANO);
        escrever(cad, "DATA", "15/02/" + ANO);
        escrever(cad, "REQUERENTE", "MARIA TESTE");
        escrever(cad, "ID_FICHA", "9121");
        escrever(cad, "ID_ESTOQUE", "1");
        escrever(cad, "ID_MODALIDADE", "3");
        escrever(cad, "ID_PROCESSO", "P912");
        escrever(cad, "ID_LICITACAO", LICITACAO);
        escrever(cad, "ID_CONTRATO", LICITACAO);
        escrever(cad, "ID_FORNECEDOR", "9121");
        // Saving gives the form an id, read back through getId_rcms for the queries below.
        clicar(cad, "Salvar");
        assertEquals(1, acesso.nItens("RCMS", "ID_RCMS = " + cad.getId_rcms() + " AND ID_FICHA = 9121 AND ID_LICITACAO = '" + LICITACAO + "'"));

        importar(cad);
        assertEquals("[Tem certeza que deseja importar os itens da Licitação?, Importação realizada com sucesso!]", mensagens.toString());
        assertEquals(1, acesso.nItens("RCMS_ITEM", "ID_RCMS = " + cad.getId_rcms() + " AND ID_MATERIAL = '9120001' AND QUANTIDADE = 10 AND ID_PROCESSO_ITEM = 91201"));
        // Supplier value is 10 units × 5 from the quote = 50, stored as winner 'S'.
        assertEquals(1, acesso.nItens("RCMS_FORNECE_ITEM", "ID_RCMS = " + cad.getId_rcms() + " AND ID_FORNECEDOR = 9121 AND VALOR = 50 AND VENCEDOR = 'S'"));
        JTable itens = achar(achar(cad, ItemFornecedor.class), JTable.class);
        // The form's supplier grid shows the supplier's name in column 3.
        assertEquals("[PAPELARIA RCMS TESTE]", coluna(itens, 3).toString());
    }

    /** O destino (ESTOQUE_DESTINO) digitado na requisição é gravado, para os relatórios que o imprimem. */
    @Test
    public void requisicaoGravaODestino() {
        RCMSCad cad = new RCMSCad(acesso, null, orgao, ANO);
        escrever(cad, "DATA", "15/02/" + ANO);
        escrever(cad, "ID_FICHA", "9121");
        escrever(cad, "ID_DESTINO", "9125");
        clicar(cad, "Salvar");
        assertEquals(1, acesso.nItens("RCMS", "ID_RCMS = " + cad.getId_rcms() + " AND ID_FICHA = 9121 AND ID_DESTINO = 9125"));
    }

    /** Na importação, o valor total acompanha a quantidade digitada: 10 unidades a R$ 5,00; letras não o mudam. */
    @Test
    public void valorTotalDaImportacaoSegueAQuantidade() throws Exception {
        // Requisition inserted directly with the tender fields, then opened by its key of id,
        // organ and year.
        acesso.executarSQLbd("INSERT INTO RCMS (ID_RCMS, ID_EXERCICIO, ID_ORGAO, DATA, EXCLUIDA, BAIXA, ID_FICHA, ID_ESTOQUE, ID_MODALIDADE, ID_PROCESSO, ID_LICITACAO, ID_CONTRATO)"
                + " VALUES (99121, " + ANO + ", '" + orgao + "', '" + ANO + "-02-15', 'N', 'N', 9121, 1, 3, 'P912', '" + LICITACAO + "', '" + LICITACAO + "')");
        RCMSCad cad = new RCMSCad(acesso, new String[]{"99121", orgao, "" + ANO}, orgao, ANO);
        clicar(cad, "Carregar itens da licitação");
        JTable grade = achar(achar(cad, RCMSImportarLicitacao.class), JTable.class);
        // Column 4 is the quantity and column 7 the total: 10 × 5 = 50.
        grade.setValueAt("10,00", 0, 4);
        assertEquals(50.0, (Double) grade.getModel().getValueAt(0, 7), 0.001);
        // Text that is not a number leaves the previous total of 50 in place.
        grade.setValueAt("abc", 0, 4);
        assertEquals(50.0, (Double) grade.getModel().getValueAt(0, 7), 0.001);
    }

    /** Ficha 9122 tem R$ 40,00 de saldo; a 9123 tem saldo, mas só R$ 30,00 de cota: os R$ 50,00 não entram em nenhuma. */
    @Test
    public void importacaoAcimaDoSaldoDaFichaOuDaCotaRecusada() throws Exception {
        String rcms = "INSERT INTO RCMS (ID_RCMS, ID_EXERCICIO, ID_ORGAO, DATA, EXCLUIDA, BAIXA, ID_FICHA, ID_ESTOQUE, ID_MODALIDADE, ID_PROCESSO, ID_LICITACAO, ID_CONTRATO)"
                + " VALUES (%d, " + ANO + ", '" + orgao + "', '" + ANO + "-02-15', 'N', 'N', %d, 1, 3, 'P912', '" + LICITACAO + "', '" + LICITACAO + "')";
        // Same requisition on ficha 9122, with a budget of 40, and on ficha 9123, with a budget of
        // 1000.
        acesso.executarSQLbd(String.format(rcms, 99122, 9122));
        acesso.executarSQLbd(String.format(rcms, 99123, 9123));
        // Gives ficha 9123 a quota of 30, below the 50 of one import.
        acesso.executarSQLbd("INSERT INTO CONTABIL_CREDITO_COTA (ID_CREDCOTA, ID_ORGAO, ID_EXERCICIO, DATA, ID_FICHA, VALOR) VALUES (99123, '" + orgao + "', " + ANO + ", '" + ANO + "-01-10', 9123, 30)");

        // Each import asks for 10 × 5 = 50, which is above 40 for the first requisition and above
        // 30 for the second.
        importar(new RCMSCad(acesso, new String[]{"99122", orgao, "" + ANO}, orgao, ANO));
        importar(new RCMSCad(acesso, new String[]{"99123", orgao, "" + ANO}, orgao, ANO));
        String confirmacao = "Tem certeza que deseja importar os itens da Licitação?";
        assertEquals("[" + confirmacao + ", O valor total da(s) licitação é maior que o saldo disponível na ficha!, "
                + confirmacao + ", Cota insuficiente para a importação!]", mensagens.toString());
        // Neither refusal leaves items behind.
        assertEquals(0, acesso.nItens("RCMS_ITEM", "ID_RCMS IN (99122, 99123)"));
    }

    @Test
    public void formularioDeObrasPreenchidoELidoDeVolta() throws Exception {
        // One-element array, so the anonymous callback can hand back the data it reads.
        final DadosFormularioObras[] lidos = new DadosFormularioObras[1];
        DlgDadosFormularioObras dlg = new DlgDadosFormularioObras(new DlgDadosFormularioObras.Callback() {
            public void acao(DlgDadosFormularioObras dialogo) {
                lidos[0] = dialogo.dadosFormularioObras;
            }
        });
        // Picks the first option of every combo box before confirming.
        for (JComboBox combo : todos(dlg.getContentPane(), JComboBox.class)) {
            combo.setSelectedIndex(0);
        }
        clicar(dlg.getContentPane(), "F6 - Ok");
        // The first OK is rejected with this message and the callback is not called.
        assertEquals("[Formulário de obras.\nIndique ao menos uma licença expedida]", mensagens.toString());
        assertNull("com licença ambiental e nenhuma licença marcada o formulário não é aceito", lidos[0]);

        // Ticking one licence makes the same choices acceptable.
        clicar(dlg.getContentPane(), "Licença Prévia");
        clicar(dlg.getContentPane(), "F6 - Ok");
        assertEquals("S", lidos[0].getRelatorioImpactoAmbiental());
        assertEquals("S", lidos[0].getLicencaAmbiental());
        assertEquals("S", lidos[0].getLicencaPrevia());
        assertEquals("N", lidos[0].getLicencasOperacao());
        assertTrue(lidos[0].isValid());

        // Built from the data just read, the dialog must restore the same combo choices and
        // exactly one ticked button.
        DlgDadosFormularioObras reaberto = new DlgDadosFormularioObras(null, lidos[0]);
        for (JComboBox combo : todos(reaberto.getContentPane(), JComboBox.class)) {
            assertEquals(0, combo.getSelectedIndex());
        }
        int marcadas = 0;
        for (AbstractButton b : todos(reaberto.getContentPane(), AbstractButton.class)) {
            marcadas += b.isSelected() ? 1 : 0;
        }
        assertEquals(1, marcadas);
        reaberto.dispose();
    }

    /** A busca de Compras mostra em vermelho o fornecedor com R$ 17.600,00 vencidos em dispensas e devolve o escolhido. */
    @Test
    public void fornecedorEncontradoEDevolvido() throws Exception {
        // Fixture for the red highlight: a winning supplier line of 17600 for supplier 9121 on a
        // requisition of ficha 9121.
        acesso.executarSQLbd("INSERT INTO RCMS (ID_RCMS, ID_EXERCICIO, ID_ORGAO, EXCLUIDA, BAIXA, COTACAO_PROCESSO, ID_MODALIDADE, ID_FICHA) VALUES (99121, " + ANO + ", '" + orgao + "', 'N', 'N', 'N', 5, 9121)");
        acesso.executarSQLbd("INSERT INTO RCMS_ITEM (ID_REGRCMS, ID_RCMS, ID_EXERCICIO, ID_ORGAO, ID_MATERIAL) VALUES (99121, 99121, " + ANO + ", '" + orgao + "', '9120001')");
        acesso.executarSQLbd("INSERT INTO RCMS_FORNECE_ITEM (ID_REGRCMS, ID_EXERCICIO, ID_ORGAO, ID_RCMS, ID_FORNECEDOR, VALOR, VENCEDOR) VALUES (99121, " + ANO + ", '" + orgao + "', 99121, 9121, 17600, 'S')");
        final comum.DlgBuscaFornecedor.Fornecedor[] escolhido = new comum.DlgBuscaFornecedor.Fornecedor[1];
        final DlgBuscaFornecedor[] dlg = new DlgBuscaFornecedor[1];
        // The dialog is built on the event thread with its own transaction; invokeAndWait returns
        // once construction ends.
        SwingUtilities.invokeAndWait(() -> dlg[0] = new DlgBuscaFornecedor(acesso.novaTransacao(), orgao, new comum.DlgBuscaFornecedor.Callback() {
            public void acao(comum.DlgBuscaFornecedor.Fornecedor f) {
                escolhido[0] = f;
            }
        }, null, "Fornecedores", ANO));
        JTable tabela = achar(dlg[0].getContentPane(), JTable.class);
        int linha = -1;
        // Rows are filled after construction, so the table is polled up to 100 times, 50 ms apart
        // (about 5 s), for the name in column 1.
        for (int i = 0; i < 100 && linha < 0; i++) {
            Thread.sleep(50);
            linha = coluna(tabela, 1).indexOf("PAPELARIA RCMS TESTE");
        }
        assertTrue(linha >= 0);
        // A further pause passes before the row's colour is read.
        Thread.sleep(200);
        final int l = linha;
        // Renderer, selection and the OK click all run on the event thread.
        SwingUtilities.invokeAndWait(() -> {
            // prepareRenderer returns the component as it is painted, so its foreground is the
            // colour on screen.
            Component c = tabela.prepareRenderer(tabela.getCellRenderer(l, 1), l, 1);
            assertEquals(Color.RED, c.getForeground());
            tabela.setRowSelectionInterval(l, l);
            clicar(dlg[0].getContentPane(), "F5 - Ok");
        });
        // The callback received the selected row's supplier.
        assertEquals(9121, escolhido[0].id_fornecedor);
        assertEquals("PAPELARIA RCMS TESTE", escolhido[0].nome);
    }

    /** A busca por nome das telas de impressão: sem fornecedor parecido, nada é devolvido. */
    @Test
    public void buscaSemFornecedorNaoDevolveNada() {
        // No name matches, so null comes back. The window hook's "busca com 0" shows that the
        // dialog did open with no rows before it was closed.
        assertNull(Funcao.buscarFornecedor(acesso, orgao, "NENHUM FORNECEDOR ASSIM", "Fornecedores similares", false));
        assertEquals("[busca com 0]", mensagens.toString());
    }
}
