/*
 * Keeps a Swing table's contents as a list of Column descriptors and a list of Row objects. Each
 * row owns one Cell per column, holding its value and editable flag, plus optional row colours.
 * JTable reads the model through the overrides at the end, which index linhas by row and then the
 * row's cells by column. A row is sized from the column count when it is created, so a column
 * added afterwards leaves older rows a cell short, and reading that cell throws. The external
 * filters form a chain that filtrar runs; nothing in this class calls filtrar.
 */
package eddydata.modelo.tabela;

import java.awt.Color;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

/**
 * Table model made of typed columns and of rows that carry their own colours and editable cells.
 */
public class EddyTableModel extends AbstractTableModel {

    /** Turns a value into the one stored in the grid while the grid is filled. */
    public interface ExternalFilter {

        /**
         * Gets the value left by the previous filter, or the original value for the first one, and
         * returns what the next filter receives.
         */
        Object filter(EddyTableModel model, Object valor, int row, int col);
    }

    public static class Column {

        private String titulo = "";
        private int alinhamento = SwingConstants.LEFT;
        /**
         * A java.sql.Types code; the title defaults to empty and the alignment to
         * SwingConstants.LEFT.
         */
        private int tipo = Types.VARCHAR;

        public void setColumn(String titulo) {
            this.titulo = titulo;
        }

        public void setAlign(int alinhamento) {
            this.alinhamento = alinhamento;
        }

        public void setDataType(int tipo) {
            this.tipo = tipo;
        }

        String getTitulo() {
            return titulo;
        }

        int getAlinhamento() {
            return alinhamento;
        }

        int getTipo() {
            return tipo;
        }
    }

    public static class Cell {

        private Object data;
        /**
         * Starts false, so each new cell is read-only until setEditable or setRowEditable turns it
         * on.
         */
        private boolean editavel;

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }

        public void setEditable(boolean editavel) {
            this.editavel = editavel;
        }

        boolean isEditable() {
            return editavel;
        }
    }

    public static class Row {

        private final List<Cell> celulas = new ArrayList<Cell>();
        private Color frente;
        private Color fundo;

        /**
         * Creates numeroCelulas empty, read-only cells; the count never changes afterwards.
         */
        public Row(int numeroCelulas) {
            for (int i = 0; i < numeroCelulas; i++) {
                celulas.add(new Cell());
            }
        }

        public Cell getCell(int i) {
            return celulas.get(i);
        }

        public int getCellCount() {
            return celulas.size();
        }

        public void setCellData(int i, Object data) {
            celulas.get(i).setData(data);
        }

        /** null brings back the table's colour. */
        public void setRowForeground(Color cor) {
            frente = cor;
        }

        public void setRowBackground(Color cor) {
            fundo = cor;
        }

        /** Sets every cell of the row editable or not. */
        public void setRowEditable(boolean editavel) {
            for (Cell c : celulas) {
                c.setEditable(editavel);
            }
        }

        Color getRowForeground() {
            return frente;
        }

        Color getRowBackground() {
            return fundo;
        }
    }

    private final List<Column> colunas = new ArrayList<Column>();
    private final List<Row> linhas = new ArrayList<Row>();
    private final List<ExternalFilter> filtros = new ArrayList<ExternalFilter>();

    public void addColumn(Column c) {
        colunas.add(c);
        fireTableStructureChanged();
    }

    Column getColumn(int i) {
        return colunas.get(i);
    }

    public Row addRow() {
        return addRow(false);
    }

    /** Appends an empty row; with notificar the table is told of it. */
    public Row addRow(boolean notificar) {
        // The new row gets one cell per column known at this moment.
        Row r = new Row(colunas.size());
        linhas.add(r);
        if (notificar) {
            // First and last index of the new row: after the third row is added, both are 2.
            fireTableRowsInserted(linhas.size() - 1, linhas.size() - 1);
        }
        return r;
    }

    public Row addRow(int indice) {
        Row r = new Row(colunas.size());
        // Inserts before indice and shifts the later rows down; indice may run from 0 to
        // getRowCount(), and no table event is fired.
        linhas.add(indice, r);
        return r;
    }

    public void clearRows() {
        clearRows(true);
    }

    /** Removes every row; with notificar the table is told of it. */
    public void clearRows(boolean notificar) {
        linhas.clear();
        if (notificar) {
            fireTableDataChanged();
        }
    }

    public Row getRow(int i) {
        return linhas.get(i);
    }

    /**
     * Row does not override equals, so this finds the row by identity and gives -1 when it is not
     * in the model.
     */
    public int getRowIndex(Row r) {
        return linhas.indexOf(r);
    }

    public Cell getCellAt(int row, int col) {
        return linhas.get(row).getCell(col);
    }

    public void removeRow(int i) {
        linhas.remove(i);
        // Listeners are told after the row is gone, with its old index.
        fireTableRowsDeleted(i, i);
    }

    public void removeRow(Row r) {
        int i = linhas.indexOf(r);
        if (i >= 0) {
            removeRow(i);
        }
    }

    public void addExternalFilter(ExternalFilter f) {
        filtros.add(f);
    }

    public void removeExternarFilter(int indice) {
        filtros.remove(indice);
    }

    /** valor passed through the external filters in the order they were added. */
    public Object filtrar(Object valor, int row, int col) {
        for (ExternalFilter f : filtros) {
            // Each filter's output feeds the next: with filters A then B the result is
            // B(A(valor)), and with none valor comes back unchanged.
            valor = f.filter(this, valor, row, col);
        }
        return valor;
    }

    @Override
    public int getRowCount() {
        return linhas.size();
    }

    @Override
    public int getColumnCount() {
        return colunas.size();
    }

    @Override
    public String getColumnName(int col) {
        return colunas.get(col).getTitulo();
    }

    @Override
    public Object getValueAt(int row, int col) {
        return linhas.get(row).getCell(col).getData();
    }

    @Override
    public void setValueAt(Object valor, int row, int col) {
        linhas.get(row).getCell(col).setData(valor);
        // Lets the JTable repaint just this cell.
        fireTableCellUpdated(row, col);
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        // Editability comes from each cell's own flag, so one row can mix editable and read-only
        // cells.
        return linhas.get(row).getCell(col).isEditable();
    }
}
