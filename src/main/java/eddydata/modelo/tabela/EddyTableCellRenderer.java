package eddydata.modelo.tabela;

import componente.Util;

import java.awt.Color;
import java.awt.Component;
import java.sql.Types;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws the cells of an EddyTableModel with each Row's colours and each Column's alignment. Dates
 * show as dd/MM/yyyy, and non-integer numbers of decimal columns in the Brazilian format.
 */
public class EddyTableCellRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable tabela, Object valor, boolean selecionado,
            boolean foco, int linha, int coluna) {
        if (!(tabela.getModel() instanceof EddyTableModel)) {
            return super.getTableCellRendererComponent(tabela, valor, selecionado, foco, linha, coluna);
        }
        EddyTableModel model = (EddyTableModel) tabela.getModel();
        // Model indexes, because the view may reorder columns or sort rows.
        EddyTableModel.Column c = model.getColumn(tabela.convertColumnIndexToModel(coluna));
        EddyTableModel.Row r = model.getRow(tabela.convertRowIndexToModel(linha));
        // Dates are checked first; java.sql.Date and Timestamp are Dates too.
        if (valor instanceof Date) {
            valor = Util.parseSqlToBrDate(valor);
        } else if (valor instanceof Number && decimal(c.getTipo()) && !inteiro(valor)) {
            valor = Util.parseSqlToBrFloat(valor);
        }
        super.getTableCellRendererComponent(tabela, valor, selecionado, foco, linha, coluna);
        // Set on every call because this one component draws every cell. Otherwise the previous
        // cell's value would linger.
        setHorizontalAlignment(c.getAlinhamento());
        // Selected rows keep the table's selection colours.
        if (!selecionado) {
            setForeground(cor(r.getRowForeground(), tabela.getForeground()));
            setBackground(cor(r.getRowBackground(), tabela.getBackground()));
        }
        return this;
    }

    private static boolean decimal(int tipo) {
        return tipo == Types.NUMERIC || tipo == Types.DECIMAL || tipo == Types.DOUBLE || tipo == Types.FLOAT
                || tipo == Types.REAL;
    }

    /** Whole-number values (an OF number, an exercício) show as they are, also in a NUMERIC column. */
    private static boolean inteiro(Object valor) {
        // Example: a Long 2024 in a NUMERIC column shows as 2024, while a BigDecimal 2024 is
        // formatted.
        return valor instanceof Integer || valor instanceof Long || valor instanceof Short || valor instanceof Byte;
    }

    private static Color cor(Color cor, Color padrao) {
        return cor != null ? cor : padrao;
    }
}
