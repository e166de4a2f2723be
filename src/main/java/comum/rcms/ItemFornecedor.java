/*
 * Shows, in a read-only table, each item of one requisition paired with the supplier quotes
 * recorded for it. preencher refills the table on demand from the panel's connection. Also
 * declares the callback through which the requisition form gives the import panel the balances to
 * check against.
 */
package comum.rcms;

import componente.Acesso;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Font;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The requisition's items with the supplier and the value quoted for each (RCMS_ITEM and
 * RCMS_FORNECE_ITEM), read-only.
 */
public class ItemFornecedor extends JPanel {

    /** Supplies the ficha balances an import is checked against: [0] the quota, [1] the appropriation. */
    public interface ObterSaldos {

        /**
         * The requisition form's implementation builds a new pair on each call, so the figures
         * follow the current ficha and the requisitions saved so far.
         */
        double[] obter();
    }

    private final Acesso acesso;
    private final String id_orgao;
    private final int id_exercicio;
    /**
     * preencher replaces the rows wholesale, and the override keeps every cell read-only.
     */
    private final DefaultTableModel mdl = new DefaultTableModel(
            new String[]{"Cód. material", "Descrição", "Qtd.", "Fornecedor", "Valor", "Vencedor"}, 0) {
        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };

    ItemFornecedor(Acesso acesso, String id_orgao, int id_exercicio) {
        this.acesso = acesso;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        JTable tblItens = new JTable(mdl);
        tblItens.setFont(new Font("Dialog", 0, 11));
        setLayout(new BorderLayout());
        add(new JScrollPane(tblItens), BorderLayout.CENTER);
    }

    /** Lists the items of requisition id_rcms; null empties the list. */
    void preencher(Integer id_rcms) {
        // Clearing comes first, so a null id or a failed query leaves no rows from a previous
        // requisition.
        mdl.setRowCount(0);
        if (id_rcms == null) {
            return;
        }
        try {
            // Because the joins are left joins, an item with no quote still gives a row, with null
            // supplier, value and winner. An item quoted by three suppliers gives three rows, and
            // ordering by ID_REGRCMS keeps them together.
            PreparedStatement ps = acesso.getConexao().prepareStatement(
                    "SELECT RI.ID_MATERIAL, RI.DESCRICAO, RI.QUANTIDADE, F.NOME, RFI.VALOR, RFI.VENCEDOR FROM RCMS_ITEM RI"
                    + " LEFT JOIN RCMS_FORNECE_ITEM RFI ON RFI.ID_REGRCMS = RI.ID_REGRCMS"
                    + " LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = RFI.ID_FORNECEDOR AND F.ID_ORGAO = RFI.ID_ORGAO"
                    + " WHERE RI.ID_RCMS = ? AND RI.ID_ORGAO = ? AND RI.ID_EXERCICIO = ? ORDER BY RI.ID_REGRCMS");
            try {
                ps.setInt(1, id_rcms);
                ps.setString(2, id_orgao);
                ps.setInt(3, id_exercicio);
                ResultSet rs = ps.executeQuery();
                while (rs.next()) {
                    // The material code is masked as ###.####, and quantity and value go through
                    // Util.parseSqlToBrFloat for display.
                    mdl.addRow(new Object[]{Util.mascarar("###.####", rs.getString(1)), rs.getString(2),
                        Util.parseSqlToBrFloat(rs.getObject(3)), rs.getString(4), Util.parseSqlToBrFloat(rs.getObject(5)), rs.getString(6)});
                }
            } finally {
                ps.close();
            }
        } catch (SQLException e) {
            // The user sees the error, and any rows added before the failure stay in the table.
            Util.erro("Falha ao obter os itens da requisição.", e);
        }
    }
}
