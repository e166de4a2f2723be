/*
 * Exercises ModeloAbstratoBusca through Busca, a search over TESTE_BUSCA whose key is GRUPO plus
 * ID. The table is created once for the class, filled with four rows before each test and emptied
 * after it, so every test starts from IDs 1, 2 and 14 in group 10 and ID 3 in group 20. Busca's
 * fixed condition keeps group 20 out of every grid, and its parallel name, field and type arrays
 * drive the filter and order choices. The last test calls the static preencherGrid directly on a
 * hand-built model.
 */
package eddydata.modelo.abstrato;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import componente.Acesso;
import comum.Principal;
import eddydata.modelo.tabela.EddyTableModel;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class ModeloAbstratoBuscaTest {

    private static Acesso acesso;

    /** Shows NOME and ID; GRUPO (part of the key) and DATA are selected but not shown. */
    static class Busca extends ModeloAbstratoBusca {

        /**
         * remover returns podeRemover, aposRemover records each removed key in removidas, and the
         * grid callback stores the key list of the latest fill in chavesCalculadas.
         */
        boolean podeRemover;
        final List<String[]> removidas = new ArrayList<String[]>();
        List chavesCalculadas;

        Busca() {
            super(acesso, "Teste");
            // The callback is set before the first preencherGrid, so that first fill already
            // reports its keys.
            setCalcularGrid(new CalcularGrid() {
                public void calcular(EddyTableModel model, List chaves) {
                    chavesCalculadas = chaves;
                }
            });
            preencherGrid();
        }

        protected String getGridSql() {
            // Column order matters: the first two feed the shown columns, while GRUPO and DATA
            // stay reachable as extra data per row.
            return "SELECT T.NOME, T.ID, T.GRUPO, T.DATA FROM TESTE_BUSCA T";
        }

        protected String condicoesSqlGrid() {
            // ANDed in front of any filter, giving WHERE (T.GRUPO = 10) AND UPPER(T.NOME) LIKE ...
            // for a name filter.
            return "T.GRUPO = 10";
        }

        protected String getTabela() {
            return "TESTE_BUSCA";
        }

        protected String[] getChavePrimaria() {
            // Keys come out in this order, so row ID 2 yields {"10", "2"} rather than the table's
            // ID, GRUPO order.
            return new String[]{"GRUPO", "ID"};
        }

        protected String[] getGridColunas() {
            return new String[]{"Nome", "Código"};
        }

        protected int[] getGridColunasTamanho() {
            // Only the first of the two columns gets a width.
            return new int[]{200};
        }

        protected String[] getFiltrarNomes() {
            return new String[]{"Nome", "Código", "Data", "Código como texto"};
        }

        protected String[] getFiltrarCampos() {
            // Matched by index with getFiltrarNomes and getFiltrarTipo; T.ID appears twice so the
            // same column can be filtered as a number or as text.
            return new String[]{"T.NOME", "T.ID", "T.DATA", "T.ID"};
        }

        protected int[] getFiltrarTipo() {
            // The fourth field has no type: it is filtered as text.
            return new int[]{Types.VARCHAR, Types.INTEGER, Types.DATE};
        }

        protected String[] getOrdenarNomes() {
            return new String[]{"Código", "Nome decrescente"};
        }

        protected String[] getOrdenarCampos() {
            // An entry may carry DESC; the first entry is the default order.
            return new String[]{"T.ID", "T.NOME DESC"};
        }

        protected void inserir() {
        }

        protected void alterar() {
        }

        protected boolean remover(String[] chave) {
            // Returning false vetoes the deletion: the row stays and aposRemover is not called.
            return podeRemover;
        }

        protected void aposRemover(String[] chave) {
            // Reached only after remover has accepted the deletion.
            removidas.add(chave);
        }

        protected void aoFechar() {
        }
    }

    @BeforeClass
    public static void criarTabela() throws Exception {
        acesso = Principal.conectar();
        acesso.executarSQLbd("RECREATE TABLE TESTE_BUSCA (ID INTEGER NOT NULL, GRUPO INTEGER NOT NULL, "
                + "NOME VARCHAR(30), DATA DATE, PRIMARY KEY (ID, GRUPO))");
    }

    @AfterClass
    public static void removerTabela() throws Exception {
        acesso.executarSQLbd("DROP TABLE TESTE_BUSCA");
        acesso.desconectar();
    }

    @Before
    public void inserirLinhas() throws Exception {
        acesso.executarSQLbd("INSERT INTO TESTE_BUSCA VALUES (1, 10, 'Alfa', '2024-01-05')");
        acesso.executarSQLbd("INSERT INTO TESTE_BUSCA VALUES (2, 10, 'Beta', '2024-02-10')");
        acesso.executarSQLbd("INSERT INTO TESTE_BUSCA VALUES (3, 20, 'Alfabeto', '2024-01-05')");
        acesso.executarSQLbd("INSERT INTO TESTE_BUSCA VALUES (14, 10, 'Gama', '2024-03-15')");
    }

    @After
    public void limpar() throws Exception {
        acesso.executarSQLbd("DELETE FROM TESTE_BUSCA");
    }

    private static List<Object> coluna(ModeloAbstratoBusca b, int col) {
        // Reads one grid column from the model, top to bottom.
        List<Object> v = new ArrayList<Object>();
        for (int i = 0; i < b.eddyModel.getRowCount(); i++) {
            v.add(b.eddyModel.getValueAt(i, col));
        }
        return v;
    }

    @Test
    public void gridComCondicaoFiltroEOrdem() {
        Busca b = new Busca();
        // Four columns are selected, but only the two named in getGridColunas are shown.
        assertEquals(2, b.eddyModel.getColumnCount());
        assertEquals("Código", b.eddyModel.getColumnName(1));
        // Condition only, ordered by the first order choice.
        assertEquals(java.util.Arrays.<Object>asList("Alfa", "Beta", "Gama"), coluna(b, 0));
        // One key per shown row; ID 3 is outside the group condition.
        assertEquals(3, b.chavesCalculadas.size());

        // Choice 1 is T.NOME DESC.
        b.cmbOrdenar.setSelectedIndex(1);
        assertEquals(java.util.Arrays.<Object>asList("Gama", "Beta", "Alfa"), coluna(b, 0));

        b.txtFiltrar.setSelectedIndex(0);
        // Lower-case alf still matches Alfa through UPPER; Alfabeto would match too but belongs to
        // group 20.
        b.txtValorFiltro.setText("alf");
        b.filtrar();
        assertTrue(b.getSql().contains("WHERE (T.GRUPO = 10) AND UPPER(T.NOME) LIKE"));
        assertEquals(java.util.Arrays.<Object>asList("Alfa"), coluna(b, 0));

        b.txtFiltrar.setSelectedIndex(1);
        // Filtered as INTEGER on T.ID, 2 keeps only Beta.
        b.txtValorFiltro.setText("2");
        b.filtrar();
        assertEquals(java.util.Arrays.<Object>asList("Beta"), coluna(b, 0));

        b.txtFiltrar.setSelectedIndex(2);
        // Typed day first, this matches DATA 2024-03-15, the Gama row.
        b.txtValorFiltro.setText("15/03/2024");
        b.filtrar();
        assertEquals(java.util.Arrays.<Object>asList("Gama"), coluna(b, 0));

        // Untyped field: text containing "4", even longer than the number column's text.
        b.txtFiltrar.setSelectedIndex(3);
        // As text, 4 occurs only in 14.
        b.txtValorFiltro.setText("4");
        b.filtrar();
        assertEquals(java.util.Arrays.<Object>asList("Gama"), coluna(b, 0));
        // Twenty digits would not fit an INTEGER, but as text the filter simply matches nothing
        // and the grid empties.
        b.txtValorFiltro.setText("12345678901234567890");
        b.filtrar();
        assertEquals(0, b.eddyModel.getRowCount());
    }

    @Test
    public void chaveDaLinhaSelecionada() {
        Busca b = new Busca();
        // With no row selected there is no key.
        assertNull(b.getChaveSelecao());
        b.tblListagem.setRowSelectionInterval(1, 1);
        // Row 1 in the default order is ID 2 of group 10.
        assertArrayEquals(new String[]{"10", "2"}, b.getChaveSelecao());
        // DATA is not shown but can still be read for row 1 by its column name.
        assertEquals("2024-02-10", b.getExtraSqlData(1, "data").toString());
    }

    @Test
    public void removePelaChaveSoQuandoRemoverAceita() {
        Busca b = new Busca();
        b.tblListagem.setRowSelectionInterval(1, 1);
        // Vetoed: the row stays and nothing is recorded.
        b.podeRemover = false;
        b.removerSelecao();
        assertEquals(1, acesso.nItens("TESTE_BUSCA", "ID = 2"));
        assertEquals(0, b.removidas.size());

        b.podeRemover = true;
        b.removerSelecao();
        assertEquals(0, acesso.nItens("TESTE_BUSCA", "ID = 2"));
        // Only ID 2 went; the group 20 row is among the three left.
        assertEquals(3, acesso.nItens("TESTE_BUSCA", null));
        assertArrayEquals(new String[]{"10", "2"}, b.removidas.get(0));
        // The grid is refilled without the removed row.
        assertEquals(java.util.Arrays.<Object>asList("Alfa", "Gama"), coluna(b, 0));
        b.fechar();
    }

    @Test
    public void preencherGridEstaticoGuardaAsChavesForaDaTabela() {
        // preencherGrid is given a model that already holds a row and a filter, so it must append.
        EddyTableModel model = new EddyTableModel();
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Nome");
        model.addColumn(c);
        model.addRow().setCellData(0, "já estava");
        // Wraps each value in angle brackets.
        model.addExternalFilter(new EddyTableModel.ExternalFilter() {
            public Object filter(EddyTableModel m, Object val, int row, int col) {
                return "<" + val + ">";
            }
        });
        Vector chaves = new Vector();
        // Only NOME fits the single column; ID and GRUPO, named as key columns, go into chaves in
        // that order instead of the row.
        ModeloAbstratoBusca.preencherGrid(acesso, model, "SELECT NOME, ID, GRUPO FROM TESTE_BUSCA WHERE GRUPO = 10 ORDER BY ID",
                new String[]{"ID", "GRUPO"}, chaves);
        // Removing the filter before reading shows the wrapping was applied while filling, not on
        // read, and the row already present was not wrapped.
        model.removeExternarFilter(0);

        assertEquals(4, model.getRowCount());
        // The row added before the fill stays first.
        assertEquals("já estava", model.getValueAt(0, 0));
        assertEquals("<Alfa>", model.getValueAt(1, 0));
        assertEquals("<Gama>", model.getValueAt(3, 0));
        assertEquals(1, model.getRow(1).getCellCount());
        assertEquals(3, chaves.size());
        // The third key is ID 14 of group 10, in the order the key columns were given.
        assertArrayEquals(new String[]{"14", "10"}, (String[]) chaves.get(2));
    }
}
