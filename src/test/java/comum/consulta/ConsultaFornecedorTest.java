/*
 * Checks the supplier search screen and the purchase-order search dialog against the live
 * database. Setup connects, takes the lowest órgão id and clears leftovers. It then seeds a
 * supplier type, supplier 9901 with a CNPJ and one document, and purchase 99017 of the current
 * calendar year with modalidade 5. Modalidade 5 is inserted only when absent and deleted only in
 * that case, so one already there is left alone. One test goes through the menu of a visible
 * Principal; the others build the screens directly.
 */
package comum.consulta;

import static comum.Atendente.achar;
import static comum.Atendente.chamado;
import static comum.Atendente.clicar;
import static comum.Atendente.clicarItem;
import static org.junit.Assert.assertEquals;

import componente.Acesso;

import comum.Principal;
import comum.cadastro.fornecedor.Documentos;
import comum.cadastro.fornecedor.FornecedorCad;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** A consulta de fornecedores e a busca de OF, com os valores que os itens de comum.Principal passam. */
public class ConsultaFornecedorTest {

    /**
     * The calendar year, not an exercise read from the database; the purchase is inserted and
     * searched with it.
     */
    private static final int ANO = Calendar.getInstance().get(Calendar.YEAR);
    private static Acesso acesso;
    private static String orgao;
    private static boolean modalidadeInserida;

    @BeforeClass
    public static void inserir() throws Exception {
        acesso = Principal.conectar();
        orgao = acesso.getMatrizPura("SELECT FIRST 1 ID_ORGAO FROM CONTABIL_ORGAO ORDER BY ID_ORGAO").get(0)[0].toString();
        // Runs before seeding to clear an aborted run. modalidadeInserida is still false at this
        // point, so an existing modalidade 5 is not deleted here.
        remover();
        modalidadeInserida = acesso.nItens("LICITACAO_MODALIDADE", "ID_MODALIDADE = 5") == 0;
        if (modalidadeInserida) {
            acesso.executarSQLbd("INSERT INTO LICITACAO_MODALIDADE (ID_MODALIDADE, NOME) VALUES (5, 'DISPENSA')");
        }
        acesso.executarSQLbd("INSERT INTO FORNECEDOR_TIPO (ID_TIPO, NOME) VALUES (9901, 'PESSOA JURIDICA')");
        acesso.executarSQLbd("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME, FANTASIA, ID_TIPO, CPF_CNPJ, ATIVIDADE)"
                + " VALUES (9901, '" + orgao + "', 'PAPELARIA CENTRAL LTDA', 'PAPELARIA', 9901, '12345678000190', 'COMERCIO')");
        acesso.executarSQLbd("INSERT INTO FORNECEDOR_DOCUMENTO (ID_DOCUMENTO, ID_ORGAO, ID_FORNECEDOR, DESCRICAO)"
                + " VALUES (9901, '" + orgao + "', 9901, 'ALVARA DE FUNCIONAMENTO')");
        acesso.executarSQLbd("INSERT INTO COMPRA (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, ID_MODALIDADE, ID_FORNECEDOR)"
                + " VALUES (99017, " + ANO + ", '" + orgao + "', 5, 9901)");
    }

    @AfterClass
    public static void remover() throws Exception {
        // Rows that refer to others go first: the purchase and the document before the supplier,
        // and the supplier before its type.
        acesso.executarSQLbd("DELETE FROM COMPRA WHERE ID_COMPRA = 99017");
        acesso.executarSQLbd("DELETE FROM FORNECEDOR_DOCUMENTO WHERE ID_DOCUMENTO = 9901");
        acesso.executarSQLbd("DELETE FROM FORNECEDOR WHERE ID_FORNECEDOR = 9901");
        acesso.executarSQLbd("DELETE FROM FORNECEDOR_TIPO WHERE ID_TIPO = 9901");
        if (modalidadeInserida) {
            acesso.executarSQLbd("DELETE FROM LICITACAO_MODALIDADE WHERE ID_MODALIDADE = 5");
        }
    }

    /** Escolhe o filtro e busca o texto, como o botão Filtrar. */
    private static ConsultaFornecedor buscar(int filtro, String texto) {
        // A fresh screen for each search, so one call's filter and results do not carry into the
        // next.
        ConsultaFornecedor c = new ConsultaFornecedor(acesso, orgao, "", acesso.getUsuario(), null);
        achar(c, JComboBox.class).setSelectedIndex(filtro);
        achar(c, JTextField.class).setText(texto);
        clicar(c, "Filtrar");
        return c;
    }

    @Test
    public void fornecedorAchadoMostraSeusDadosEDocumentos() throws Exception {
        // pelo item do menu, na janela principal, onde as abas se mostram de verdade
        Principal p = Principal.abrir(acesso);
        try {
            p.setVisible(true);
            clicarItem(p, "Consulta de fornecedores");
            ConsultaFornecedor c = achar(p.getContentPane(), ConsultaFornecedor.class);
            achar(c, JComboBox.class).setSelectedIndex(2);
            // Lower-case text finds the upper-case name.
            achar(c, JTextField.class).setText("papelaria central");
            clicar(c, "Filtrar");
            JTable tabela = achar(c, JTable.class);
            assertEquals(1, tabela.getRowCount());
            // The id comes back as an Integer, and the CNPJ stored as digits is shown masked.
            assertEquals(9901, tabela.getValueAt(0, 0));
            assertEquals("12.345.678/0001-90", tabela.getValueAt(0, 3));

            // The row is selected before switching to the data tab, so the tab has a supplier to
            // load.
            tabela.setRowSelectionInterval(0, 0);
            achar(c, JTabbedPane.class).setSelectedIndex(1);
            // a aba de dados monta o formulário quando aparece, por eventos da fila do Swing
            FornecedorCad cad = null;
            // Polls up to 100 times, 50 ms apart, about 5 s in all. The empty invokeAndWait
            // returns only after the events queued before it have run.
            for (int i = 0; i < 100 && cad == null; i++) {
                Thread.sleep(50);
                SwingUtilities.invokeAndWait(() -> { });
                cad = achar(c, FornecedorCad.class);
            }
            assertEquals("PAPELARIA CENTRAL LTDA", ((JTextField) chamado(cad, "NOME")).getText());
            // The type combo shows the type's name.
            assertEquals("PESSOA JURIDICA", String.valueOf(((JComboBox) chamado(cad, "ID_TIPO")).getSelectedItem()));
            JTable documentos = achar(achar(cad, Documentos.class), JTable.class);
            assertEquals(1, documentos.getRowCount());
            assertEquals("ALVARA DE FUNCIONAMENTO", documentos.getValueAt(0, 1));
        } finally {
            // Disposed even when an assert fails, so no main window outlives the test.
            p.dispose();
        }
    }

    /** CPF/CNPJ é buscado sem a máscara digitada; texto que não casa não acha nada. */
    @Test
    public void buscaPorCnpjMascaradoEBuscaSemResultado() {
        // The masked CNPJ finds the row stored as plain digits.
        assertEquals(1, achar(buscar(0, "12.345.678/0001-90"), JTable.class).getRowCount());
        assertEquals(0, achar(buscar(2, "NAO EXISTE XYZ"), JTable.class).getRowCount());
    }

    @Test
    public void ofAchadaPeloNumeroVaiDiretoAoCallback() {
        final List<DlgBuscaOf.Compra> escolhidas = new ArrayList<DlgBuscaOf.Compra>();
        DlgBuscaOf.Callback callback = new DlgBuscaOf.Callback() {
            public void acao(DlgBuscaOf.Compra item) {
                escolhidas.add(item);
            }
        };
        DlgBuscaOf dlg = new DlgBuscaOf(acesso.getConexao(), callback, ANO, orgao);
        // The search text is set before setVisible, which runs the search.
        dlg.setBusca("99017");
        dlg.setVisible(true);
        // The single match reached the callback, carrying its id and exercise.
        assertEquals(1, escolhidas.size());
        assertEquals(99017, escolhidas.get(0).getId_compra());
        assertEquals(ANO, escolhidas.get(0).getId_exercicio());
        assertEquals("com um só resultado a janela não abre", false, dlg.isVisible());
        // número e exercício, colunas NUMERIC, aparecem inteiros
        JTable t = achar(dlg.getContentPane(), JTable.class);
        // prepareRenderer returns the label the cell is drawn with, so its text is what the user
        // sees.
        assertEquals("99017", ((JLabel) t.prepareRenderer(t.getCellRenderer(0, 0), 0, 0)).getText());
        assertEquals(String.valueOf(ANO), ((JLabel) t.prepareRenderer(t.getCellRenderer(0, 1), 0, 1)).getText());

        // um número sem OF deixa a janela aberta, vazia, sem chamar o callback
        DlgBuscaOf vazio = new DlgBuscaOf(acesso.getConexao(), callback, ANO, orgao);
        vazio.setBusca("99018");
        // setVisible is never called here: setBusca alone fills the grid, which stays empty, and
        // the callback count stays at 1.
        assertEquals(0, achar(vazio.getContentPane(), JTable.class).getRowCount());
        assertEquals(1, escolhidas.size());
        vazio.dispose();
        dlg.dispose();

        // built without an organ, the search does not filter by organ
        final List<DlgBuscaOf.Compra> semFiltro = new ArrayList<DlgBuscaOf.Compra>();
        // This two-argument constructor takes no exercise and no órgão.
        DlgBuscaOf semOrgao = new DlgBuscaOf(acesso.getConexao(), new DlgBuscaOf.Callback() {
            public void acao(DlgBuscaOf.Compra item) {
                semFiltro.add(item);
            }
        });
        semOrgao.setBusca("99017");
        assertEquals(99017, semFiltro.get(0).getId_compra());
        semOrgao.dispose();
    }
}
