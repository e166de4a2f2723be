/*
 * Exercises the contract, deadline, CRC and notice screens, opened directly with the connection,
 * órgão and login the main window would pass them. The class connects once to the settings
 * database. Before each test it deletes and reinserts a supplier and three contracts whose keys
 * start with 9901; after each test it deletes those and every other row the tests may write. A
 * timer started in the class setup closes message panes and collects their text in mensagens. Each
 * test reads that list to tell a clean save from a warning. Grid values are read through coluna
 * and row colours through legenda.
 */
package comum.cadastro;

import static comum.Atendente.achar;
import static comum.Atendente.clicar;
import static comum.Atendente.escrever;
import static comum.Atendente.fechador;
import static comum.Atendente.todos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import componente.Acesso;
import componente.EddyLinkLabel;

import comum.Principal;
import comum.licitacao.DlgContratoDocumento;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.Timer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Contratos, prazos, CRC e comunicados, com os valores que os itens de comum.Principal passam. */
public class ContratosTest {

    private static Acesso acesso;
    private static String orgao;
    private static String usuario;
    private static boolean usuarioInserido;
    /** Mensagens dos JOptionPane que as telas abrem; o timer as fecha. */
    private static final List<String> mensagens = Collections.synchronizedList(new ArrayList<String>());
    private static Timer fechador;

    @BeforeClass
    public static void conectar() throws Exception {
        acesso = Principal.conectar();
        // The first órgão by id; the database must hold at least one.
        orgao = acesso.getMatrizPura("SELECT FIRST 1 ID_ORGAO FROM CONTABIL_ORGAO ORDER BY ID_ORGAO").get(0)[0].toString();
        usuario = acesso.getUsuario();
        // o comunicado é assinado pelo USUARIO do login da sessão
        usuarioInserido = acesso.nItens("USUARIO", "LOGIN = '" + usuario + "'") == 0;
        if (usuarioInserido) {
            acesso.executarSQLbd("INSERT INTO USUARIO (ID_USUARIO, LOGIN) VALUES (9901, '" + usuario + "')");
        }
        // Besides message panes, any DlgContratoDocumento that appears is recorded by name and
        // disposed, so a test can see that the print dialog opened without it staying on screen.
        fechador = fechador(mensagens, w -> {
            if (w instanceof DlgContratoDocumento) {
                mensagens.add("DlgContratoDocumento");
                w.dispose();
            }
        });
    }

    @AfterClass
    public static void desconectar() throws Exception {
        // The timer stops first; the user row, if this class inserted it, is removed before the
        // connection closes.
        fechador.stop();
        if (usuarioInserido) {
            acesso.executarSQLbd("DELETE FROM USUARIO WHERE ID_USUARIO = 9901");
        }
        acesso.desconectar();
    }

    @Before
    public void inserir() throws Exception {
        // Deleting first lets the inserts succeed even after a run that stopped before its
        // cleanup.
        limpar();
        mensagens.clear();
        acesso.executarSQLbd("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (9901, '" + orgao + "', 'FORNECEDOR CONTRATO TESTE')");
        String sql = "INSERT INTO CONTABIL_CONTRATO (ID_CONTRATO, ID_ORGAO, ID_PARENTE, SITUACAO, ID_FORNECEDOR, OBJETO, VALOR) VALUES ";
        // Fixture: 99010001 is active with value 1000, 99010002 is ended (situação 2) with 500,
        // and 9901000101 is an amendment of 99010001 with 100.
        acesso.executarSQLbd(sql + "('99010001', '" + orgao + "', NULL, 1, 9901, 'CONTRATO ATIVO', 1000)");
        acesso.executarSQLbd(sql + "('99010002', '" + orgao + "', NULL, 2, 9901, 'CONTRATO ENCERRADO', 500)");
        acesso.executarSQLbd(sql + "('9901000101', '" + orgao + "', '99010001', 1, 9901, 'ADITIVO DO ATIVO', 100)");
    }

    @After
    public void limpar() throws Exception {
        // The commitment goes before the contract it points to, and contracts go before their
        // supplier. The prefix match also takes the amendment and the 99010003 rows some tests
        // add.
        acesso.executarSQLbd("DELETE FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO = 99011");
        acesso.executarSQLbd("DELETE FROM CONTABIL_CONTRATO WHERE ID_CONTRATO STARTING WITH '9901'");
        acesso.executarSQLbd("DELETE FROM LICITACAO_CRC WHERE NUMERO_CRC STARTING WITH 'T99'");
        acesso.executarSQLbd("DELETE FROM FORNECEDOR WHERE ID_FORNECEDOR = 9901");
        acesso.executarSQLbd("DELETE FROM CONTABIL_CONTRATO_PRAZO WHERE DESCRICAO = 'PRAZO DE TESTE'");
        acesso.executarSQLbd("DELETE FROM COMPRA_COMUNICADOS WHERE TITULO = 'COMUNICADO DE TESTE'");
    }

    /** Os valores da coluna col da grade da tela. */
    static List<Object> coluna(Container tela, int col) {
        // The first grid found in the screen; rows are read in the grid's order.
        JTable grade = achar(tela, JTable.class);
        List<Object> out = new ArrayList<Object>();
        for (int i = 0; i < grade.getRowCount(); i++) {
            out.add(grade.getValueAt(i, col));
        }
        return out;
    }

    @Test
    public void contratosListadosComOFiltroDoMenu() {
        Contrato c = new Contrato(acesso, null, orgao, usuario, "");
        List<Object> ids = coluna(c, 0);
        // Amendments stay hidden until Mostrar Aditivos is checked.
        assertTrue(ids.toString(), ids.contains("99010001") && ids.contains("99010002"));
        assertTrue("os aditivos ficam de fora", !ids.contains("9901000101"));
        // Column 1 shows the supplier's name, not its id.
        assertEquals("FORNECEDOR CONTRATO TESTE", coluna(c, 1).get(ids.indexOf("99010001")));

        clicar(c, "Mostrar Aditivos");
        assertTrue(coluna(c, 0).contains("9901000101"));

        // o link do menu abre a emissão de contratos
        EddyLinkLabel imprimir = null;
        for (EddyLinkLabel l : todos(c, EddyLinkLabel.class)) {
            if ("Imprimir Contratos".equals(l.getText())) {
                imprimir = l;
            }
        }
        // A single click event is sent to the label itself, where its listeners wait.
        imprimir.dispatchEvent(new MouseEvent(imprimir, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
        // Exactly one entry: the print dialog opened and no message pane appeared.
        assertEquals("[DlgContratoDocumento]", mensagens.toString());
    }

    /** Só os ativos: situação 1 (ou sem situação) e sem aditivos, mesmo com "Mostrar Aditivos" marcado. */
    @Test
    public void somenteAtivosEscondeEncerradosEAditivos() throws Exception {
        // A contract with no situação, which the active filter must still list.
        acesso.executarSQLbd("INSERT INTO CONTABIL_CONTRATO (ID_CONTRATO, ID_ORGAO, OBJETO) VALUES ('99010003', '" + orgao + "', 'SEM SITUACAO')");
        Contrato c = new Contrato(acesso, null, orgao, usuario, "");
        clicar(c, "Somente os ativos");
        List<Object> ids = coluna(c, 0);
        assertTrue(ids.toString(), ids.contains("99010001") && ids.contains("99010003"));
        assertTrue(ids.toString(), !ids.contains("99010002") && !ids.contains("9901000101"));

        clicar(c, "Mostrar Aditivos");
        ids = coluna(c, 0);
        // Checking Mostrar Aditivos afterward brings back neither the ended contract nor the
        // amendment.
        assertTrue(ids.toString(), ids.contains("99010001") && !ids.contains("99010002") && !ids.contains("9901000101"));
    }

    /** The rows take the colours of the menu's legends: ended (or ending in 30 days), and with all the value committed. */
    @Test
    public void contratosVencidosESemSaldoNasCoresDasLegendas() throws Exception {
        // Ended yesterday, so it takes the due-or-overdue colour.
        acesso.executarSQLbd("UPDATE CONTABIL_CONTRATO SET DT_TERMINO = CURRENT_DATE - 1 WHERE ID_CONTRATO = '99010002'");
        // A commitment of 1100 against 99010001 equals its 1000 plus the amendment's 100, leaving
        // no balance.
        acesso.executarSQLbd("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, TIPO_DESPESA, VALOR, ID_CONTRATO)"
                + " VALUES (99011, 9901, 0, '" + orgao + "', 2024, 'EMO', 1100, '99010001')");
        // Due in 90 days with no commitment, so it falls under neither legend and keeps the grid's
        // plain colour.
        acesso.executarSQLbd("INSERT INTO CONTABIL_CONTRATO (ID_CONTRATO, ID_ORGAO, OBJETO, VALOR, DT_TERMINO) VALUES ('99010003', '" + orgao + "', 'EM DIA', 100, CURRENT_DATE + 90)");
        Contrato c = new Contrato(acesso, null, orgao, usuario, "");
        JTable grade = achar(c, JTable.class);
        List<Object> ids = coluna(c, 0);
        Color[] cores = new Color[3];
        for (int i = 0; i < 3; i++) {
            // For i from 0 to 2 this finds the rows of 99010001, 99010002 and 99010003.
            int linha = ids.indexOf("9901000" + (i + 1));
            // prepareRenderer returns the component as it would be painted for that cell, so its
            // colour is the one shown on screen.
            cores[i] = grade.prepareRenderer(grade.getCellRenderer(linha, 0), linha, 0).getForeground();
        }
        // 99010001: 1000 + 100 of its amendment, all committed
        assertEquals(legenda(c, "Sem saldo disponível"), cores[0]);
        assertEquals(legenda(c, "Próximo do vencimento/vencido"), cores[1]);
        assertEquals(grade.getForeground(), cores[2]);
    }

    /** The colour of the legend label with that text in the contracts' menu. */
    static Color legenda(Container tela, String texto) {
        // The first label with exactly that text wins; if none has it, the test fails.
        for (JLabel l : todos(tela, JLabel.class)) {
            if (texto.equals(l.getText())) {
                return l.getForeground();
            }
        }
        throw new AssertionError("legenda " + texto);
    }

    @Test
    public void prazoSalvoPeloFormularioApareceNaGrade() {
        ContratoPrazo p = new ContratoPrazo(acesso, null, orgao);
        p.inserir();
        ContratoPrazoCad cad = achar(p, ContratoPrazoCad.class);
        escrever(cad, "DESCRICAO", "PRAZO DE TESTE");
        clicar(cad, "Salvar & Fechar");

        // After Salvar & Fechar the form is no longer inside the screen.
        assertNull("o formulário fecha", achar(p, ContratoPrazoCad.class));
        assertEquals(1, acesso.nItens("CONTABIL_CONTRATO_PRAZO", "DESCRICAO = 'PRAZO DE TESTE' AND ID_ORGAO = '" + orgao + "'"));
        assertTrue(coluna(p, 1).contains("PRAZO DE TESTE"));
    }

    @Test
    public void crcSalvoPeloFormularioApareceNaGrade() {
        CRC crc = new CRC(acesso, null, orgao);
        crc.inserir();
        CRCCad cad = achar(crc, CRCCad.class);
        escrever(cad, "NUMERO_CRC", "T99001");
        escrever(cad, "ANO_CERTIFICADO", "2024");
        escrever(cad, "ID_FORNECEDOR", "9901");
        escrever(cad, "OBJETO_SOCIAL", "COMERCIO");
        escrever(cad, "DT_CADASTRO", "01/02/2024");
        escrever(cad, "DT_VENCIMENTO", "01/02/2025");
        clicar(cad, "Salvar & Fechar");

        // No message pane appeared, so the save passed validation.
        assertEquals(mensagens.toString(), 0, mensagens.size());
        // The órgão comes from the screen, since the form never had it typed in.
        assertEquals(orgao, acesso.getMatrizPura("SELECT ID_ORGAO FROM LICITACAO_CRC WHERE NUMERO_CRC = 'T99001'").get(0)[0]);
        List<Object> numeros = coluna(crc, 0);
        assertTrue(numeros.toString(), numeros.contains("T99001"));
        assertEquals("FORNECEDOR CONTRATO TESTE", coluna(crc, 2).get(numeros.indexOf("T99001")));
    }

    /** O CRC não vence antes de ser cadastrado, e o fornecedor tem de existir no órgão. */
    @Test
    public void crcComVencimentoAnteriorOuFornecedorInexistenteNaoESalvo() {
        CRC crc = new CRC(acesso, null, orgao);
        crc.inserir();
        CRCCad cad = achar(crc, CRCCad.class);
        escrever(cad, "NUMERO_CRC", "T99002");
        escrever(cad, "ID_FORNECEDOR", "9901");
        escrever(cad, "DT_CADASTRO", "01/02/2024");
        escrever(cad, "DT_VENCIMENTO", "31/01/2024");
        // First try: vencimento 31/01/2024 is one day before cadastro 01/02/2024.
        clicar(cad, "Salvar & Fechar");
        escrever(cad, "ID_FORNECEDOR", "9902");
        escrever(cad, "DT_VENCIMENTO", "01/02/2024");
        // Second try: the dates are equal and pass, but supplier 9902 does not exist, so only that
        // message follows.
        clicar(cad, "Salvar & Fechar");

        assertEquals("[A data de vencimento não pode ser anterior à data do cadastro!, Fornecedor não encontrado!]", mensagens.toString());
        // Neither try wrote the CRC.
        assertEquals(0, acesso.nItens("LICITACAO_CRC", "NUMERO_CRC = 'T99002'"));
    }

    @Test
    public void comunicadoSalvoPeloFormularioApareceNaGrade() {
        Comunicado c = new Comunicado(acesso, null, orgao, usuario);
        c.inserir();
        ComunicadoCad cad = achar(c, ComunicadoCad.class);
        escrever(cad, "TITULO", "COMUNICADO DE TESTE");
        escrever(cad, "E_MAIL", "compras@example.org");
        escrever(cad, "MENSAGEM", "Entrega adiada.");
        clicar(cad, "Salvar & Fechar");

        assertEquals(mensagens.toString(), 0, mensagens.size());
        // The notice's ID_USUARIO is joined back to USUARIO to check that it belongs to the
        // session's login.
        assertEquals(usuario, acesso.getMatrizPura("SELECT U.LOGIN FROM COMPRA_COMUNICADOS C INNER JOIN USUARIO U ON U.ID_USUARIO = C.ID_USUARIO"
                + " WHERE C.TITULO = 'COMUNICADO DE TESTE'").get(0)[0].toString().trim());
        assertTrue(coluna(c, 1).contains("COMUNICADO DE TESTE"));
    }
}
