/*
 * Checks EddyTableModel's cell and row editability and how EddyTableCellRenderer formats and
 * colors cells, then checks that ModeloTeclasPadrao's insert and remove actions honor its veto
 * methods on a plain DefaultTableModel.
 */
package eddydata.modelo.tabela;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.sql.Types;
import java.util.Vector;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import org.junit.Test;

public class EddyTableModelTest {

    @Test
    public void linhaEditavelCoresEFormato() {
        EddyTableModel model = new EddyTableModel();
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Data");
        model.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Valor");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        model.addColumn(c);
        EddyTableModel.Row r = model.addRow();
        r.setCellData(0, java.sql.Date.valueOf("2024-03-15"));
        r.setCellData(1, new java.math.BigDecimal("1234.5"));

        // Editable at cell level only: cell 0 stays locked and cell 1 opens.
        r.getCell(1).setEditable(true);
        assertFalse(model.isCellEditable(0, 0));
        assertTrue(model.isCellEditable(0, 1));
        // The row flag overrides the cells both ways: true opens cell 0, and false locks cell 1
        // despite its own flag.
        r.setRowEditable(true);
        assertTrue(model.isCellEditable(0, 0));
        r.setRowEditable(false);
        assertFalse(model.isCellEditable(0, 1));

        JTable t = new JTable(model);
        // The renderer takes the row's foreground; once it is reset to null, cells use the table's
        // own foreground.
        r.setRowForeground(CorTabela.CorInsercao);
        EddyTableCellRenderer renderer = new EddyTableCellRenderer();
        JLabel l = (JLabel) renderer.getTableCellRendererComponent(t, model.getValueAt(0, 0), false, false, 0, 0);
        // Dates show day first.
        assertEquals("15/03/2024", l.getText());
        assertEquals(CorTabela.CorInsercao, l.getForeground());
        l = (JLabel) renderer.getTableCellRendererComponent(t, model.getValueAt(0, 1), false, false, 0, 1);
        // A NUMERIC 1234.5 shows two decimals, a dot for thousands and a comma for decimals,
        // aligned right as set on the column.
        assertEquals("1.234,50", l.getText());
        assertEquals(SwingConstants.RIGHT, l.getHorizontalAlignment());
        r.setRowForeground(null);
        l = (JLabel) renderer.getTableCellRendererComponent(t, model.getValueAt(0, 0), false, false, 0, 0);
        assertEquals(t.getForeground(), l.getForeground());
    }

    @Test
    public void teclasPadraoRespeitamOsVetos() {
        DefaultTableModel dados = new DefaultTableModel(new Object[][]{{1, ""}}, new String[]{"Id", "Descrição"});
        JTable t = new JTable(dados);
        // A one-element array lets the anonymous subclass see the changes the test makes.
        final boolean[] permitir = {false};
        ModeloTeclasPadrao teclas = new ModeloTeclasPadrao(t) {
            public boolean podeInserirNovaLinha(Vector ultimaLinha) {
                return permitir[0];
            }

            public boolean podeRemoverLinha(Vector selecao) {
                return permitir[0] && Integer.valueOf(1).equals(selecao.get(0));
            }
        };
        // Vetoed: no row added.
        teclas.invocarInserir();
        assertEquals(1, dados.getRowCount());
        permitir[0] = true;
        teclas.invocarInserir();
        assertEquals(2, dados.getRowCount());
        // The appended row is selected.
        assertEquals(1, t.getSelectedRow());

        // The selection is the new row, whose Id is null, so removal is still vetoed.
        teclas.invocarRemover();
        assertEquals(2, dados.getRowCount());
        t.setRowSelectionInterval(0, 0);
        teclas.invocarRemover();
        assertEquals(1, dados.getRowCount());
        // Row 0 with Id 1 is gone; the row left is the appended one, whose Id is null.
        assertEquals(null, dados.getValueAt(0, 0));
    }
}
