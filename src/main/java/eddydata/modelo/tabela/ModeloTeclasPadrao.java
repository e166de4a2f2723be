package eddydata.modelo.tabela;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableModel;

/**
 * Keys of a JTable with a DefaultTableModel: Insert appends an empty row, Delete removes the
 * selected one. The hooks can veto either.
 */
public class ModeloTeclasPadrao {

    private final JTable tabela;

    public ModeloTeclasPadrao(JTable tabela) {
        this.tabela = tabela;
        // Bound for when the table or any component inside it has focus, so the keys also work
        // while a cell editor is open.
        tabela.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0), "eddyInserirLinha");
        tabela.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "eddyRemoverLinha");
        tabela.getActionMap().put("eddyInserirLinha", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                invocarInserir();
            }
        });
        tabela.getActionMap().put("eddyRemoverLinha", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                invocarRemover();
            }
        });
    }

    /** Gets the data of the last row; false keeps the new row from being added. */
    public boolean podeInserirNovaLinha(Vector ultimaLinha) {
        return true;
    }

    /** Gets the data of the selected row; false keeps it in the table. */
    public boolean podeRemoverLinha(Vector selecao) {
        return true;
    }

    public void invocarInserir() {
        DefaultTableModel model = (DefaultTableModel) tabela.getModel();
        int n = model.getRowCount();
        // An empty table skips the hook, so its first row is always added.
        if (n > 0 && !podeInserirNovaLinha((Vector) model.getDataVector().get(n - 1))) {
            return;
        }
        model.addRow(new Vector());
        // The new row sits at model index n; a sorter may show it elsewhere, so the view index is
        // used for selection and scrolling.
        int linha = tabela.convertRowIndexToView(n);
        tabela.getSelectionModel().setSelectionInterval(linha, linha);
        tabela.scrollRectToVisible(tabela.getCellRect(linha, 0, true));
        tabela.requestFocusInWindow();
    }

    public void invocarRemover() {
        int linha = tabela.getSelectedRow();
        if (linha < 0) {
            return;
        }
        // Editing is cancelled first so the editor does not write its value after the row is gone.
        if (tabela.isEditing()) {
            tabela.getCellEditor().cancelCellEditing();
        }
        DefaultTableModel model = (DefaultTableModel) tabela.getModel();
        // The selection is a view index; the model row may differ when the table is sorted.
        int i = tabela.convertRowIndexToModel(linha);
        if (podeRemoverLinha((Vector) model.getDataVector().get(i))) {
            model.removeRow(i);
        }
    }
}
