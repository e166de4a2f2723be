/*
 * Drives four purchase reports from an opened Principal and checks the text its viewer shows. The
 * data is a supplier, a parent unit with a child unit holding an expense ficha, one OF of two
 * items, a pedido delivering part of one item, and an RCMS with a winning supplier bid. inserir
 * clears leftovers, inserts those rows and sets an Atendente callback that schedules a click on F7
 * - Visualizar in each print dialog. Tests that open a JOptionPane queue its answer in
 * atendente.respostas before clicking the menu item. remover stops the callback, closes Principal
 * and deletes in reverse insert order.
 */
package relatorio;

import static org.junit.Assert.assertTrue;

import componente.Acesso;

import comum.Atendente;
import comum.DlgImprimirOrdemConferencia;
import comum.DlgImprimirPedido;
import comum.Principal;

import java.awt.Window;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Pedidos, ordens de conferência, controle de OF e RCMS por unidade pelos itens de Relatórios de comum.Principal. */
public class RelatoriosComprasTest {

    private static final int ANO = Calendar.getInstance().get(Calendar.YEAR);
    private static Acesso acesso;
    private static Principal principal;
    /**
     * Print dialogs already handled; Set.add returns false for a window seen before, so the
     * callback clicks Visualizar only once per dialog.
     */
    private static final Set<Window> tratadas = new HashSet<Window>();
    private static Atendente atendente;

    @BeforeClass
    public static void inserir() throws Exception {
        acesso = Principal.conectar();
        principal = Principal.abrir(acesso);
        // Must follow Principal.abrir, since remover reads principal.id_orgao; atendente is null
        // here, so nothing is stopped.
        remover();
        String o = "'" + principal.id_orgao + "'";
        acesso.executarSQLbd("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME, ENDERECO, CIDADE) VALUES (9125, " + o + ", 'PAPELARIA RELATORIO', 'RUA DAS FLORES', 'CAMPINAS')");
        acesso.executarSQLbd("INSERT INTO CONTABIL_UNIDADE (ID_UNIDADE, ID_EXERCICIO, ID_ORGAO, NOME, TIPO_UNIDADE) VALUES ('T9125', " + ANO + ", " + o + ", 'SECRETARIA TESTE', 'U')");
        // T9126 hangs under T9125 through ID_PARENTE, and the ficha below sits in T9126.
        acesso.executarSQLbd("INSERT INTO CONTABIL_UNIDADE (ID_UNIDADE, ID_EXERCICIO, ID_ORGAO, NOME, TIPO_UNIDADE, ID_PARENTE) VALUES ('T9126', " + ANO + ", " + o + ", 'ALMOXARIFADO TESTE', 'E', 'T9125')");
        acesso.executarSQLbd("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, ID_EXERCICIO) VALUES (99125, '33903000', 'MATERIAL DE CONSUMO', " + ANO + ")");
        acesso.executarSQLbd("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_EXERCICIO, ID_ORGAO, ID_UNIDADE, ID_REGDESPESA, VL_ORCADA) VALUES (9125, " + ANO + ", " + o + ", 'T9126', 99125, 1000)");
        // OF 9125 of supplier 9125 on ficha 9125, dated 1 March and due 31 March, tied to process
        // P9125 and RCMS 9125.
        acesso.executarSQLbd("INSERT INTO COMPRA (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, ID_FORNECEDOR, EXCLUIDA, DATA, VENCIMENTO, ID_FICHA, ID_SUBELEMENTO, ID_PROCESSO, ID_RCMS)"
                + " VALUES (9125, " + ANO + ", " + o + ", 9125, 'N', '" + ANO + "-03-01', '" + ANO + "-03-31', 9125, 99125, 'P9125', 9125)");
        acesso.executarSQLbd("INSERT INTO COMPRA_ITEM (ID_ITEMCOMPRA, ID_COMPRA, ID_MATERIAL, ID_ORGAO, ID_EXERCICIO, DESCRICAO, QUANTIDADE, VL_UNITARIO, UNIDADE, VALOR)"
                + " VALUES (99125, 9125, '9125001', " + o + ", " + ANO + ", 'GRAMPEADOR', 100, 5, 'UN', 500)");
        acesso.executarSQLbd("INSERT INTO COMPRA_ITEM (ID_ITEMCOMPRA, ID_COMPRA, ID_MATERIAL, ID_ORGAO, ID_EXERCICIO, DESCRICAO, QUANTIDADE, VL_UNITARIO, UNIDADE, VALOR)"
                + " VALUES (99126, 9125, '9125002', " + o + ", " + ANO + ", 'CLIPES', 10, 2, 'CX', 20)");
        acesso.executarSQLbd("INSERT INTO COMPRA_PEDIDO (ID_PEDIDO, ID_ORGAO, ID_EXERCICIO, DATA, REQUISITANTE, ID_PEDIDO_OF) VALUES (9125, " + o + ", " + ANO + ", '" + ANO + "-03-05', 'JOAO PEDIDO', 1)");
        // The pedido carries 30 of the 100 GRAMPEADOR units at 5, that is 150,00, and none of the
        // CLIPES.
        acesso.executarSQLbd("INSERT INTO COMPRA_PEDIDO_ITEM (ID_PEDIDO, ID_ORGAO, ID_EXERCICIO, ID_ITEMCOMPRA, QUANTIDADE, VL_UNITARIO) VALUES (9125, " + o + ", " + ANO + ", 99125, 30, 5)");
        acesso.executarSQLbd("INSERT INTO LICITACAO_MODALIDADE (ID_MODALIDADE, NOME) VALUES (9125, 'MODALIDADE RELATORIO')");
        acesso.executarSQLbd("INSERT INTO ESTOQUE_DESTINO (ID_DESTINO, NOME) VALUES (9125, 'ESCOLA CENTRAL')");
        // The licitação id is stored as 0125 followed by the year; the RCMS report is expected to
        // show it as 0125/year.
        acesso.executarSQLbd("INSERT INTO RCMS (ID_RCMS, ID_EXERCICIO, ID_ORGAO, DATA, EXCLUIDA, BAIXA, ID_FICHA, REQUERENTE, ID_LICITACAO, ID_MODALIDADE, ID_DESTINO)"
                + " VALUES (9125, " + ANO + ", " + o + ", '" + ANO + "-02-10', 'N', 'N', 9125, 'MARIA REQUISICAO', '0125" + ANO + "', 9125, 9125)");
        acesso.executarSQLbd("INSERT INTO RCMS_FORNECE_ITEM (ID_REGRCMS, ID_EXERCICIO, ID_ORGAO, ID_RCMS, ID_FORNECEDOR, VALOR, VENCEDOR) VALUES (99125, " + ANO + ", " + o + ", 9125, 9125, 50, 'S')");
        atendente = new Atendente();
        atendente.janela = w -> {
            if ((w instanceof DlgImprimirPedido || w instanceof DlgImprimirOrdemConferencia) && tratadas.add(w)) {
                Atendente.clicarDepois((JDialog) w, "F7 - Visualizar");
            }
        };
    }

    @AfterClass
    public static void remover() throws Exception {
        if (atendente != null) {
            atendente.parar();
            principal.dispose();
        }
        // Scopes the deletes of organ-keyed tables to the organ the rows were inserted with.
        String o = " AND ID_ORGAO = '" + principal.id_orgao + "'";
        acesso.executarSQLbd("DELETE FROM RCMS_FORNECE_ITEM WHERE ID_REGRCMS = 99125" + o);
        acesso.executarSQLbd("DELETE FROM RCMS WHERE ID_RCMS = 9125 AND ID_EXERCICIO = " + ANO + o);
        acesso.executarSQLbd("DELETE FROM ESTOQUE_DESTINO WHERE ID_DESTINO = 9125");
        acesso.executarSQLbd("DELETE FROM LICITACAO_MODALIDADE WHERE ID_MODALIDADE = 9125");
        acesso.executarSQLbd("DELETE FROM COMPRA_PEDIDO_ITEM WHERE ID_ITEMCOMPRA = 99125");
        acesso.executarSQLbd("DELETE FROM COMPRA_PEDIDO WHERE ID_PEDIDO = 9125 AND ID_EXERCICIO = " + ANO + o);
        acesso.executarSQLbd("DELETE FROM COMPRA_ITEM WHERE ID_ITEMCOMPRA IN (99125, 99126)");
        acesso.executarSQLbd("DELETE FROM COMPRA WHERE ID_COMPRA = 9125 AND ID_EXERCICIO = " + ANO + o);
        acesso.executarSQLbd("DELETE FROM CONTABIL_FICHA_DESPESA WHERE ID_FICHA = 9125 AND ID_EXERCICIO = " + ANO + o);
        acesso.executarSQLbd("DELETE FROM CONTABIL_DESPESA WHERE ID_REGDESPESA = 99125");
        acesso.executarSQLbd("DELETE FROM CONTABIL_UNIDADE WHERE ID_UNIDADE IN ('T9125', 'T9126') AND ID_EXERCICIO = " + ANO);
        acesso.executarSQLbd("DELETE FROM FORNECEDOR WHERE ID_FORNECEDOR = 9125" + o);
    }

    @Test
    public void pedidosDaOfNoVisualizador() throws Exception {
        Atendente.clicarItem(principal, "Pedidos");
        String linhas = Atendente.textosDoVisualizador();
        assertTrue(linhas, linhas.contains("9125, 05/03/" + ANO + ", JOAO PEDIDO, 9125, 1, "));
        assertTrue(linhas, linhas.contains("PAPELARIA RELATORIO, RUA DAS FLORES, CAMPINAS, "));
        // The material code 9125001 is shown masked as 912.5001; 30,00 × 5,00 gives the 150,00 of
        // the delivered line.
        assertTrue(linhas, linhas.contains("912.5001, GRAMPEADOR, UN, 30,00, 5,00, 150,00"));
    }

    @Test
    public void ordensDeConferenciaNoVisualizador() throws Exception {
        Atendente.clicarItem(principal, "Ordens de conferência");
        String linhas = Atendente.textosDoVisualizador();
        // Only the GRAMPEADOR line is asserted. It follows the header built from the OF, its
        // ficha's expense and unit, the supplier, process P9125, an empty field and the
        // destination of RCMS 9125.
        assertTrue(linhas, linhas.contains("9125, 01/03/" + ANO + ", 31/03/" + ANO + ", 9125, 33903000 - MATERIAL DE CONSUMO, T9126 - ALMOXARIFADO TESTE, 9125 - PAPELARIA RELATORIO, P9125, , ESCOLA CENTRAL, "
                + "912.5001, GRAMPEADOR, UN, 100,00, 5,00, 500,00"));
    }

    /** 30 das 100 unidades entregues por pedido: R$ 350,00 pendentes; o resumo dá uma linha por OF com as somas, o detalhado uma por item. */
    @Test
    public void controleDeOfResumidoEDetalhado() throws Exception {
        // Must be queued before the click that opens the question; NO selects the summary.
        atendente.respostas.add(JOptionPane.NO_OPTION);
        Atendente.clicarItem(principal, "Controle de OF");
        String linhas = Atendente.textosDoVisualizador();
        // 520,00 is 500 + 20 for the two items, and 370,00 is 520 less the 150 delivered by the
        // pedido.
        assertTrue(linhas, linhas.contains("Controle de OF, ") && linhas.contains("OF, Data, Fornecedor, Valor, Saldo pendente, 9125, 01/03/" + ANO + ", PAPELARIA RELATORIO, 520,00, 370,00"));
        // The summary carries no item names.
        assertTrue(linhas, !linhas.contains("GRAMPEADOR"));

        atendente.respostas.add(JOptionPane.YES_OPTION);
        Atendente.clicarItem(principal, "Controle de OF");
        linhas = Atendente.textosDoVisualizador();
        assertTrue(linhas, linhas.contains("Controle de OF - detalhado"));
        // Per item: GRAMPEADOR is 100 × 5 = 500 with 30 delivered and 70 × 5 = 350 pending. CLIPES
        // is 10 × 2 = 20 with none delivered and 20 pending. Here the material code is shown
        // unmasked.
        assertTrue(linhas, linhas.contains("Qtd. entregue, Saldo pendente, 9125, 01/03/" + ANO + ", PAPELARIA RELATORIO, 9125001, GRAMPEADOR, UN, 5,00, 500,00, 30,00, 350,00, "
                + "9125, 01/03/" + ANO + ", PAPELARIA RELATORIO, 9125002, CLIPES, CX, 2,00, 20,00, 0,00, 20,00"));
    }

    @Test
    public void rcmsDaUnidadeNoVisualizador() throws Exception {
        // A string answer this time: the unit code T9125, the parent of the ficha's unit T9126.
        atendente.respostas.add("T9125");
        Atendente.clicarItem(principal, "RCMS por unidade");
        String linhas = Atendente.textosDoVisualizador();
        assertTrue(linhas, linhas.contains("Requisições da unidade T9125 - Exercício " + ANO));
        // The RCMS's ficha belongs to T9126, so this line expects a child unit's requisitions to
        // be listed under its parent; 50,00 is the winning bid.
        assertTrue(linhas, linhas.contains("9125, 10/02/" + ANO + ", MARIA REQUISICAO, ESCOLA CENTRAL, 0125/" + ANO + ", MODALIDADE RELATORIO, 9125, 50,00"));
    }
}
