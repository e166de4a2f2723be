/*
 * Lists the items of a bidding process, contract or price-registry record as checkable table rows,
 * each with its remaining balance, and writes the checked rows into an RCMS requisition.
 * setProcesso builds one of several SQL queries from the contract, ata, modalidade, lot and
 * automatic-purchase inputs, works out each item's balance and fills the table model, while a
 * model listener keeps the total column in step with the typed quantity. importar walks the
 * checked rows inside one transaction, validates them against balances, replaces any existing
 * requisition item for the same material, and queues supplier-quote inserts that run on another
 * connection after the commit. importar reads id_rcms, id_estoque, id_modalidade, temContratoAta
 * and id_fornecedor, which are set by setProcesso and the setters, so those calls must come first.
 */
package comum.rcms;

import componente.Acesso;
import componente.Callback;
import componente.EddyDataSource;
import componente.Util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * The panel holds a reference to the owning RCMSCad and reads its fields and methods (temOf,
 * txtLicitacao, txtProcesso, txtCota, bloquearCota, usarFichaDespesa, getSaldoFicha,
 * getCompraAutomatica, getId_rcms, verificarAtaCotaReservada) while it loads and imports, so it
 * cannot work without that owner.
 */
@SuppressWarnings({"serial", "sync-override"})
class RCMSImportarLicitacao extends JPanel {

    // Organ key. It is quoted into every query as a filter and bound as a string in the RCMS_ITEM
    // and RCMS_FORNECEDOR inserts.
    private final String id_orgao;
    // Exercise key for the requisition rows this panel writes. It is also the exercise filter in
    // the automatic-purchase query, getOrdens and getQuantidadeUtilizada.
    private final int id_exercicio;
    // Set by setProcesso. importar writes it into each new RCMS_ITEM and uses it to find an
    // existing item for the same material.
    private int id_estoque;
    // Requisition the import writes into. setProcesso sets it and clearAndDisable sets it back to
    // null, so importar needs a setProcesso call after any clear, because it unboxes this value
    // with ps.setInt.
    private Integer id_rcms;
    // When true, importar calls obterSaldos once and checks each row total against the two
    // returned figures. This is separate from the rcms.usarFichaDespesa check, which reads the
    // owner's flag.
    private final boolean usarFichaDespesa;
    private final Acesso acesso;
    // Model behind tblItens. Each row is a Vector of 10 cells: import flag, item orders text,
    // Material, description, quantity text, balance text, unit price Double, total Double,
    // Fornecedor, process item id.
    private DefaultTableModel mdl;
    // Supplies a double array in which importar treats index 0 as the quota balance and index 1 as
    // the dotação balance.
    private final ItemFornecedor.ObterSaldos obterSaldos;
    // Invoked by importar only after a run that commits and reaches the success message, so the
    // owner can reload its view.
    private final Callback refreshCallback;
    private final RCMSCad rcms;
    // Replaced by a new list on each setProcesso call. It then gains one entry per loaded row,
    // which may be null for rows without a material.
    private List<String> ids_material = new ArrayList<>();
    // When true, importar skips linking suppliers in RCMS_FORNECEDOR and forces every imported
    // row's supplier id to id_fornecedor.
    private boolean temContratoAta;
    // Written only through setId_fornecedor. setProcesso has a parameter with the same name that
    // hides this field, so the queries there use the argument, not this value.
    private int id_fornecedor;
    // Stored by setProcesso as modalidade + 1 before the row loop. getOrdens picks its query by
    // comparing it with 7, and importar passes it to verificarAtaCotaReservada.
    private int id_modalidade;

    // Builds the widgets, then keeps the model and the collaborators. It hides the process-item
    // column and installs the quantity listener, so a new instance shows an empty table until
    // setProcesso fills it.
    RCMSImportarLicitacao(Acesso acesso, String id_orgao, int id_exercicio, boolean usarFichaDespesa, ItemFornecedor.ObterSaldos obterSaldos, Callback refreshCallback, RCMSCad rcms) {
        initComponents();

        // The cast holds because initComponents installs an anonymous DefaultTableModel subclass
        // as the table model.
        mdl = (DefaultTableModel) tblItens.getModel();

        this.acesso = acesso;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.usarFichaDespesa = usarFichaDespesa;
        this.obterSaldos = obterSaldos;
        this.refreshCallback = refreshCallback;
        this.rcms = rcms;

        // Removes only the view column. Model index 9 still exists, which importar relies on when
        // it reads row.get(9). View indices 0 to 8 still match the model, so the editors installed
        // below address the price and total columns.
        tblItens.removeColumn(tblItens.getColumnModel().getColumn(9));

        // Keeps column 7 equal to quantity times unit price whenever the quantity cell changes.
        // Its own setValueAt on column 7 fires an event for column 7, which the column check
        // ignores, so the listener does not loop.
        mdl.addTableModelListener(new TableModelListener() {

            @Override
            public void tableChanged(TableModelEvent e) {
                // Bulk events from fireTableDataChanged and addRow report all columns (-1), not 4,
                // so select-all, invert and row loading leave the totals as they are.
                if (e.getColumn() == 4) {
                    // Walks every row the event covers, so a multi-row update to column 4
                    // recalculates each of them. For example, quantity "3" and unit price 10.0
                    // give a total of 30.0.
                    for (int row = e.getFirstRow(); row <= e.getLastRow(); row++) {
                        Double quantidade;
                        try {
                            // The quantity column holds text typed by the user, so it is parsed
                            // with Util.parseBrStrToDouble rather than read as a number.
                            quantidade = Util.parseBrStrToDouble(Util.extrairStr(mdl.getValueAt(row, 4)));
                        } catch (NumberFormatException ex) {
                            quantidade = null; // letters: the total waits for a number
                        }
                        // Column 6 holds the boxed double that setProcesso stored, so this cast
                        // matches what the load puts there.
                        Double valorUnitario = (Double) mdl.getValueAt(row, 6);

                        // If either value is missing, the existing total stays untouched instead
                        // of being cleared.
                        if (quantidade != null && valorUnitario != null) {
                            mdl.setValueAt(quantidade * valorUnitario, row, 7);
                        }
                    }
                }
            }
        });

        // Installs the EddyDouble cell editor on the price and total columns, using the table's
        // font.
        Util.addOnColumnEddyDoubleEditor(tblItens.getFont(), tblItens.getColumnModel().getColumn(6));
        Util.addOnColumnEddyDoubleEditor(tblItens.getFont(), tblItens.getColumnModel().getColumn(7));
    }

    // Creates the table with ten typed columns and per-column editable flags, two exclusive radio
    // buttons with selective import preselected, and three link labels wired to their handlers. It
    // then lays them out with GroupLayout, radios on top, table in the middle and links at the
    // bottom.
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblItens = new javax.swing.JTable();
        jRadioButton1 = new javax.swing.JRadioButton();
        jRadioButton2 = new javax.swing.JRadioButton();
        lblImportar = new componente.EddyLinkLabel();
        lblSelecionarTudo = new componente.EddyLinkLabel();
        lblInverter = new componente.EddyLinkLabel();

        tblItens.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        tblItens.setModel(new javax.swing.table.DefaultTableModel(
                new Object [][] {

                },
                new String [] {
                    "Importar", "Cód. item", "Cód. material", "Descrição", "Qtd.", "Saldo disponível", "Valor unit.", "Valor total", "Fornecedor", "ID_PROCESSO_ITEM"
                }
                ) {
            // getColumnClass returns these types, so column 0 renders as a checkbox, while
            // quantity (column 4) is plain String text that is parsed later.
            Class[] types = new Class [] {
                Boolean.class, Integer.class, String.class, String.class, String.class, Integer.class, Double.class, Double.class, String.class, Integer.class
            };
            // Only the import flag (column 0) and the quantity (column 4) accept edits. Every
            // other value comes from setProcesso.
            boolean[] canEdit = new boolean [] {
                true, false, false, false, true, false, false, false, false, false
            };

            @Override
            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jScrollPane1.setViewportView(tblItens);
        // The widths are applied while all ten columns are still in the view, which is before the
        // constructor removes column 9.
        if (tblItens.getColumnModel().getColumnCount() > 0) {
            tblItens.getColumnModel().getColumn(0).setPreferredWidth(50);
            tblItens.getColumnModel().getColumn(1).setPreferredWidth(70);
            tblItens.getColumnModel().getColumn(2).setPreferredWidth(70);
            tblItens.getColumnModel().getColumn(4).setPreferredWidth(150);
            tblItens.getColumnModel().getColumn(5).setPreferredWidth(80);
            tblItens.getColumnModel().getColumn(6).setPreferredWidth(80);
            tblItens.getColumnModel().getColumn(7).setPreferredWidth(150);
            tblItens.getColumnModel().getColumn(9).setResizable(false);
        }

        // Grouping makes the two radio buttons mutually exclusive.
        buttonGroup1.add(jRadioButton1);
        jRadioButton1.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jRadioButton1.setText("Importar tudo");
        jRadioButton1.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButton1ActionPerformed(evt);
            }
        });

        buttonGroup1.add(jRadioButton2);
        jRadioButton2.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        // Selective import is the starting mode, and setProcesso selects it again on every load.
        jRadioButton2.setSelected(true);
        jRadioButton2.setText("Importação seletiva");
        jRadioButton2.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButton2ActionPerformed(evt);
            }
        });

        lblImportar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/save.png"))); // NOI18N
        lblImportar.setText("Importar registros selecionados");
        lblImportar.setFont(new java.awt.Font("Dialog", 0, 11));
        lblImportar.setName(""); // NOI18N
        lblImportar.setOpaque(false);
        // A mouse click on the label, not a button press, starts the import flow through
        // lblImportarMouseClicked.
        lblImportar.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblImportarMouseClicked(evt);
            }
        });

        lblSelecionarTudo.setText("Selecionar tudo");
        lblSelecionarTudo.setFont(new java.awt.Font("Dialog", 0, 11));
        lblSelecionarTudo.setName(""); // NOI18N
        lblSelecionarTudo.setOpaque(false);
        lblSelecionarTudo.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblSelecionarTudoMouseClicked(evt);
            }
        });

        lblInverter.setText("Inverter seleção");
        lblInverter.setFont(new java.awt.Font("Dialog", 0, 11));
        lblInverter.setName(""); // NOI18N
        lblInverter.setOpaque(false);
        lblInverter.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblInverterMouseClicked(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // The table stretches horizontally. A growable gap pushes the invert and select-all links
        // to the right of the import link.
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 575, Short.MAX_VALUE)
                                .addGroup(layout.createSequentialGroup()
                                        .addComponent(jRadioButton1)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jRadioButton2))
                                .addGroup(layout.createSequentialGroup()
                                        .addComponent(lblImportar, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 238, Short.MAX_VALUE)
                                        .addComponent(lblInverter, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(lblSelecionarTudo, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)))
                        .addContainerGap())
                );
        // The table takes the extra vertical space between the radio row and the link row.
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(jRadioButton1)
                                .addComponent(jRadioButton2))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 270, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(lblImportar, javax.swing.GroupLayout.PREFERRED_SIZE, 16, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(lblSelecionarTudo, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(lblInverter, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addContainerGap())
                );
    }// </editor-fold>//GEN-END:initComponents

    // importar runs only after the user confirms. Declining leaves the table and the database
    // untouched.
    private void lblImportarMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblImportarMouseClicked

        if (Util.confirmado("Tem certeza que deseja importar os itens da Licitação?")) {
            importar();
        }

    }//GEN-LAST:event_lblImportarMouseClicked

    // "Import all" ticks every row and then disables the select-all and invert links. The table
    // stays enabled, so rows can still be unticked by hand before importing.
    private void jRadioButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButton1ActionPerformed

        tblItens.setEnabled(false);

        // Writes straight into the row vectors, so no TableModelEvent is fired here, unlike the
        // select-all link, which fires one.
        for (int i = 0; i < mdl.getRowCount(); i++) {
            Vector row = (Vector) mdl.getDataVector().get(i);
            row.set(0, true);
        }

        tblItens.setEnabled(true);

        // These links come back only through jRadioButton2ActionPerformed, meaning a click on the
        // selective radio.
        lblInverter.setEnabled(false);
        lblSelecionarTudo.setEnabled(false);

    }//GEN-LAST:event_jRadioButton1ActionPerformed

    // Returns to selective mode and re-enables the selection links. It does not untick rows that
    // "import all" ticked.
    private void jRadioButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButton2ActionPerformed

        tblItens.setEnabled(true);

        lblInverter.setEnabled(true);
        lblSelecionarTudo.setEnabled(true);

    }//GEN-LAST:event_jRadioButton2ActionPerformed

    // Ticks every row through the data vector, then fires one data-changed event so the view
    // repaints. That event reports all columns, so totals are not recalculated.
    private void lblSelecionarTudoMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblSelecionarTudoMouseClicked

        for (int i = 0; i < mdl.getRowCount(); i++) {
            Vector row = (Vector) mdl.getDataVector().get(i);
            row.set(0, true);
        }

        mdl.fireTableDataChanged();

    }//GEN-LAST:event_lblSelecionarTudoMouseClicked

    // Flips each row's import flag. A missing flag counts as unticked, so it becomes ticked.
    private void lblInverterMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblInverterMouseClicked

        for (int i = 0; i < mdl.getRowCount(); i++) {
            Vector row = (Vector) mdl.getDataVector().get(i);
            Boolean b = (Boolean) row.get(0);

            if (b == null) {
                b = false;
            }

            // The new value is a boxed Boolean, which column 0's checkbox renderer expects.
            row.set(0, !b);
        }

        mdl.fireTableDataChanged();

    }//GEN-LAST:event_lblInverterMouseClicked

    // Puts the panel in an idle state: no requisition, no rows, table and import link disabled.
    // setProcesso re-enables the table at the end of a load and sets the import link from
    // rcms.temOf.
    void clearAndDisable() {

        id_rcms = null;
        // Clears the backing vector directly, so no model event is fired for the removal.
        mdl.getDataVector().clear();
        tblItens.setEnabled(false);
        lblImportar.setEnabled(false);

    }

    // Imports the ticked rows in one transaction from acesso.novaTransacao. For each row it links
    // the supplier, validates quantity and balances, merges with any existing item of the same
    // material, inserts RCMS_ITEM and queues a winning quote. Any failed check shows a warning,
    // rolls back and returns, so either all rows of a run are committed or none. Queued quote
    // inserts run after the commit.
    private void importar() {

        try {

            // Reassigned for each row, not accumulated. It holds only the current row's quantity
            // times unit price.
            float saldoTotalLicitacao = 0;
            Connection c = acesso.novaTransacao();
            // Fetched once per import and reduced in memory after each accepted row, so later rows
            // are checked against what is left. For example, with {1000, 800}, a first row of 300
            // leaves {700, 500}, and a second row of 600 then fails the dotação check.
            double[] saldosFicha = usarFichaDespesa ? obterSaldos.obter() : null;
            // Quote inserts are held as SQL text here and executed only after c.commit, each on
            // acesso.getConexao rather than on c.
            List<String> inserts_cotacao = new ArrayList<>();

            try {

                // Indexes the data vector directly, so the order follows the model rows, not any
                // view sorting.
                for (int i = 0; i < mdl.getRowCount(); i++) {

                    Vector row = (Vector) mdl.getDataVector().get(i);

                    // Unticked rows are skipped entirely. They are not validated and nothing is
                    // written for them.
                    if ((Boolean) row.get(0)) {

                        Fornecedor f;
                        // Without a contract or ata flag, each row's own supplier is linked to the
                        // requisition as a non-winning participant.
                        if (temContratoAta == false) {

                            f = (Fornecedor) row.get(8);

                            String sql = "select count(1) from RCMS_FORNECEDOR where ID_FORNECEDOR = " + f.id_fornecedor
                                    + " and ID_ORGAO = " + Util.quotarStr(id_orgao) + " and ID_EXERCICIO = " + id_exercicio
                                    + " and ID_RCMS = " + id_rcms;

                            // Inserts the link only when none exists. The count runs on the same
                            // transaction, so a second ticked row with the same supplier sees the
                            // first insert and skips it.
                            if (acesso.getPrimeiroValorInt(c, sql) == 0) {

                                sql = "insert into RCMS_FORNECEDOR (ID_EXERCICIO, ID_ORGAO, ID_RCMS, ID_FORNECEDOR, VENCEDOR) values (?, ?, ?, ?, ?)";
                                PreparedStatement ps = c.prepareStatement(sql);

                                ps.setInt(1, id_exercicio);
                                ps.setString(2, id_orgao);
                                ps.setInt(3, id_rcms);
                                ps.setInt(4, f.id_fornecedor);
                                ps.setString(5, "N");

                                ps.executeUpdate();
                                ps.close();
                            }
                        } else {

                            // This mutates the Fornecedor object stored in the table row, so the
                            // forced id stays in that row for any later import from the same load.
                            f = (Fornecedor) row.get(8);
                            f.id_fornecedor = id_fornecedor;
                        }

                        Material m = (Material) row.get(2);
                        // Parses through a double, its string form and Float, so the quantity is
                        // held as a float. Text that does not parse throws NumberFormatException,
                        // which ends in the "Falha ao importar licitação." error.
                        float quantidade = Float.parseFloat(String.valueOf(Util.parseBrStrToDouble(Util.extrairStr(row.get(4)))));
                        float saldoDisponivel = Float.parseFloat(String.valueOf(Util.parseBrStrToDouble(Util.extrairStr(row.get(5)))));
                        // A negative quantity, or one above the row's balance (for example 12
                        // against a balance of 10), undoes everything this run has written so far.
                        // Nothing is committed until after the loop.
                        if (quantidade < 0) {
                            Util.mensagemAlerta("A quantidade é digitada é inválida!");
                            c.rollback();
                            return;
                        } else if (quantidade > saldoDisponivel) {
                            Util.mensagemAlerta("A quantidade é maior que o saldo disponível!");
                            c.rollback();
                            return;
                        }
                        // Stays 0 when the sum is SQL NULL, because getFloat returns 0 for NULL.
                        float total_ja_cotado = 0;
                        
                        // Adds up the winning quote values already stored for this requisition.
                        // Quotes queued earlier in this run are not yet in the table, and any
                        // existing item for this material is still counted, because its deletion
                        // comes later.
                        String sql = "SELECT SUM(VALOR) AS TOTAL FROM RCMS_FORNECE_ITEM WHERE ID_RCMS = " + id_rcms + " AND ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio + " AND VENCEDOR = 'S'";
                        ResultSet rs = c.createStatement().executeQuery(sql);
                        if (rs.next()) {
                            total_ja_cotado = rs.getFloat("TOTAL");
                        }
                        // Column 6 holds a Double from setProcesso. Its extracted text is parsed
                        // with Float.parseFloat, not with the Brazilian-format parser used for the
                        // quantity.
                        float valor_unitario = Float.parseFloat(Util.extrairStr(row.get(6)));
                        // When the owner reports a reserved-quota ata with a better offer for this
                        // material, a warning is always shown. The import is cancelled only if
                        // rcms.bloquearCota is set; otherwise the row continues.
                        if (rcms.verificarAtaCotaReservada(rcms.txtProcesso.getText(),
                                id_modalidade, m, Float.parseFloat(String.valueOf(Util.parseBrStrToDouble(Util.extrairStr(row.get(5))))),
                                valor_unitario)) {
                            Util.mensagemAlerta("O Material " + m.exibicao + " - " + m.descricao + " existe em Ata de Cota Reservada com proposta mais vantajosa!");
                            if (rcms.bloquearCota) {
                                c.rollback();
                                return;
                            }
                        }
                        // For example, quantity 4 and unit price 2.5 give 10.0.
                        saldoTotalLicitacao = (quantidade * valor_unitario);
                        // Compares the owner's ficha balance with this row plus what is already
                        // quoted. For example, a balance of 100, 80 already quoted and a row worth
                        // 30 give 110, which rejects the whole run.
                        if (rcms.usarFichaDespesa) {
                            if (rcms.getSaldoFicha() < saldoTotalLicitacao + total_ja_cotado) {
                                Util.mensagemAlerta("O valor total da(s) licitação é maior que o saldo disponível na ficha!");
                                c.rollback();
                                return;
                            }
                        }
                        // The process item id comes from model column 9, which is hidden in the
                        // view but still present in each row vector.
                        int id_processo_item = Integer.parseInt(row.get(9).toString());

                        // A zero quantity passes validation but writes no item and no quote for
                        // the row.
                        if (quantidade != 0) {
                            // Looks for an item of the same material and stock already on this
                            // requisition, so the import merges with it instead of adding a second
                            // line.
                            sql = "SELECT DISTINCT ID_REGRCMS, QUANTIDADE"
                                    + "\nFROM RCMS_ITEM"
                                    + "\nWHERE ID_RCMS = " + id_rcms
                                    + "\nAND ID_EXERCICIO = " + id_exercicio
                                    + "\nAND ID_ORGAO = " + Util.quotarStr(id_orgao)
                                    + "\nAND ID_MATERIAL = " + Util.quotarStr(m.id_material)
                                    + "\nAND ID_ESTOQUE = " + id_estoque;
                            ResultSet rsRegRcms = c.createStatement().executeQuery(sql);

                            // Only the first returned row is used.
                            if (rsRegRcms.next()) {
                                int id_regrcms = rsRegRcms.getInt("ID_REGRCMS");
                                // The existing quantity is folded into the new one. For example, 5
                                // already on the requisition plus 3 imported gives an item of 8.
                                // The balance check above compared only the 3.
                                quantidade += rsRegRcms.getDouble("QUANTIDADE");

                                // The quote rows keyed by the old item id are removed before the
                                // item itself, so no quote is left for an item that no longer
                                // exists.
                                sql = "DELETE FROM RCMS_FORNECE_ITEM WHERE ID_REGRCMS = " + id_regrcms;
                                Statement s = c.createStatement();
                                s.executeUpdate(sql);
                                s.close();

                                sql = "DELETE FROM RCMS_ITEM WHERE ID_REGRCMS = " + id_regrcms;
                                s = c.createStatement();
                                s.executeUpdate(sql);
                                s.close();
                            }

                            sql = "INSERT INTO RCMS_ITEM (ID_REGRCMS, QUANTIDADE, UNIDADE, DESCRICAO, ID_RCMS, ID_EXERCICIO, ID_ORGAO, ID_MATERIAL, ID_ESTOQUE, ID_PROCESSO_ITEM)"
                                    + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

                            PreparedStatement ps = c.prepareStatement(sql);

                            // Each insert takes a new key from the GEN_RCMS_ITEM generator, so a
                            // merged item ends up with a different ID_REGRCMS than before.
                            int id_regrcms = Acesso.generatorFirebird(c, "GEN_RCMS_ITEM");

                            ps.setInt(1, id_regrcms);
                            ps.setDouble(2, quantidade);
                            ps.setString(3, m.unidade);
                            ps.setString(4, m.descricao);
                            ps.setInt(5, id_rcms);
                            ps.setInt(6, id_exercicio);
                            ps.setString(7, id_orgao);
                            ps.setString(8, m.id_material);
                            ps.setInt(9, id_estoque);
                            ps.setInt(10, id_processo_item);

                            ps.executeUpdate();
                            ps.close();

                            // Recomputed in double, using the possibly merged quantity. 0.00005 is
                            // added before Util.truncarValor with 4 places; for example, 2 times
                            // 10.5 becomes 21.00005 before the call.
                            double valorUnitario = (Double) row.get(6);
                            double total = Util.truncarValor(((quantidade * valorUnitario) + 0.00005), 4);

                            // The quota check applies only while the owner's txtCota field is
                            // visible. The dotação check applies whenever the ficha is in use.
                            if (usarFichaDespesa) {

                                //VERIFICA SE A IMPORTAÇÃO NÃO ESTOURA O LIMITE DA COTA
                                if (total > saldosFicha[0] && rcms.txtCota.isVisible()) {
                                    Util.mensagemAlerta("Cota insuficiente para a importação!");
                                    c.rollback();
                                    return;
                                }

                                //VERIFICA SE A IMPORTAÇÃO NÃO ESTOURA O LIMITE DA DOTAÇÃO
                                if (total > saldosFicha[1]) {
                                    Util.mensagemAlerta("Dotação insuficiente para a importação!");
                                    c.rollback();
                                    return;

                                }

                                // Deducts the accepted total from both running balances so the
                                // next ticked row is checked against the remainder.
                                saldosFicha[0] -= total;
                                saldosFicha[1] -= total;
                            }

                            // The quote is recorded as the winner ('S') for the new item id at the
                            // computed total, under the row's supplier id, which is the forced id
                            // when temContratoAta is set.
                            sql = "INSERT INTO RCMS_FORNECE_ITEM (ID_REGRCMS, ID_EXERCICIO, ID_ORGAO, ID_RCMS, ID_FORNECEDOR, VALOR, VENCEDOR) VALUES ("
                                    + id_regrcms + ", "
                                    + id_exercicio + ", "
                                    + Util.quotarStr(id_orgao) + ", "
                                    + id_rcms + ", "
                                    + f.id_fornecedor + ", "
                                    + total
                                    + ", 'S')";

                            inserts_cotacao.add(sql);
                        }
                    }
                }
                // Items and supplier links become permanent here. The queued quote inserts then
                // run one by one outside this transaction; a failing insert shows an error and the
                // loop moves on to the next one.
                c.commit();
                for (String insert : inserts_cotacao) {
                    try {
                        acesso.getConexao().createStatement().execute(insert);
                    } catch (Exception ex) {
                        Util.mensagemErro("Erro ao inserir cotação de fornecedor");
                        ex.printStackTrace();
                    }
                }
                // The success message and the refresh follow the queued inserts even when some of
                // those inserts failed.
                Util.mensagemInformacao("Importação realizada com sucesso!");

                refreshCallback.acao();
            } finally {
                // Runs on every exit, including the early returns after a rollback, so the
                // transaction connection is released.
                c.close();
            }
        } catch (Exception ex) {
            // Parse errors and SQL errors from any step arrive here. The finally block closes the
            // connection without an explicit rollback on this path.
            Util.erro("Falha ao importar licitação.", ex);
        }
    }

    // Holds a supplier's display name and id for the table. toString makes the cell show the name.
    private class Fornecedor {

        String exibicao;
        int id_fornecedor;

        @Override
        public String toString() {
            return exibicao;
        }
    }

    // Holds the material data that importar copies into RCMS_ITEM. toString shows the masked code,
    // which is null for items without a material.
    public class Material {

        String exibicao;
        String id_material;
        String unidade;
        String descricao;

        @Override
        public String toString() {
            return exibicao;
        }
    }

    // Loads the items for the given process into the table. It resets the panel, derives the
    // contract prefix and year, and picks a query, where later branches replace earlier ones:
    // first the base query, then the ata query, then the automatic-purchase query, then ata with
    // lots. It then turns each result row into a table row with a computed balance.
    void setProcesso(int id_rcms, int id_estoque, String processo, String contrato, int id_fornecedor, String ata, int modalidade) {

        // setSelected does not fire an ActionEvent, so the handler for the selective radio does
        // not run, and the link enable states stay as they were.
        jRadioButton2.setSelected(true);
        this.ids_material = new ArrayList<>();
        // Importing is allowed only when the owner's temOf flag is false.
        lblImportar.setEnabled(!rcms.temOf);
        // Old rows are dropped straight from the vector. The following addRow calls fire the
        // insert events that refresh the view.
        mdl.getDataVector().clear();
        this.id_rcms = id_rcms;
        this.id_estoque = id_estoque;
        // Keeps the first 8 characters, which matches the SUBSTRING(... FROM 1 FOR 8) comparisons
        // used on contract ids in the queries.
        if (contrato != null) {
            contrato = contrato.substring(0, 8);
        }
        // The year comes from the unmasked licitação text after its first 4 characters, for
        // example "00052023" gives "2023". A contract of at least 8 characters takes precedence.
        // The result feeds the exercise filter of the per-row price query.
        String licitacao = Util.desmascarar(rcms.txtLicitacao.getMask(), rcms.txtLicitacao.getText());
        String ano = "";
        if (licitacao != null && licitacao.length() >= 8) {
            ano = licitacao.substring(4);

        }
        if (contrato != null && contrato.length() >= 8) {
            ano = contrato.substring(4);
        }
        try {
            // This transaction connection runs only the main item query. The helper lookups go
            // through acesso's own statements and queries.
            Connection c = acesso.novaTransacao();
            try {
                // Uses modalidade + 1, the same offset stored in id_modalidade and used by the
                // queries.
                boolean temLotes = temLotes(processo, modalidade + 1);
                String sql;
                // Empty when there is no contract. Otherwise it restricts suppliers to the one on
                // the contract with that 8-character prefix. It is spliced into the first query
                // branch, the automatic-purchase query and getOrdens.
                String joinContrato = contrato != null ? "    INNER JOIN CONTABIL_CONTRATO CO ON SUBSTRING(CO.ID_CONTRATO FROM 1 FOR 8) = " + Util.quotarStr(contrato)
                        + "\n         AND CO.ID_FORNECEDOR = F.ID_FORNECEDOR "
                        + "\n         AND CO.ID_ORGAO = F.ID_ORGAO \n" : "";
                // Quantity already used from the ata: purchases under the process and ata (counted
                // as negative when their unit price or value is negative), plus quantities on
                // winning, non-excluded, non-closed requisitions of the same process and ata. It
                // depends on the aliases A and LPL or LPI of the query it is placed in.
                String sqlQtdUtilizadaAta = "((SELECT COALESCE(SUM(CASE WHEN (CI.VL_UNITARIO < 0 or (ci.valor<0)) THEN CI.QUANTIDADE * -1 ELSE CI.QUANTIDADE END), 0) "
                        + "\n      FROM COMPRA_ITEM CI "
                        + "\n          INNER JOIN COMPRA C ON (CI.ID_COMPRA = C.ID_COMPRA "
                        + "\n              AND CI.ID_ORGAO = C.ID_ORGAO "
                        + "\n              AND CI.ID_EXERCICIO = C.ID_EXERCICIO "
                        + "\n              AND CI.ID_MATERIAL = " + (temLotes ? "LPL" : "LPI") + ".ID_MATERIAL) "
                        + "\n          LEFT JOIN CONTABIL_EMPENHO E ON E.ID_COMPRA = C.ID_COMPRA  "
                        + "\n             AND E.ID_ORGAO = C.ID_ORGAO "
                        + "\n             AND E.ID_EXERCICIO = C.ID_EXERCICIO "
                        + "\n             AND E.TIPO_DESPESA = 'EOA' "
                        + "\n      WHERE C.ID_PROCESSO = A.ID_PROCESSO "
                        + "\n          AND (C.EXCLUIDA IS NULL OR C.EXCLUIDA = 'N') "
                        + "\n          AND C.ID_COMPRA > 0 "
                        + "\n          AND A.ID_ATAREGISTRO = C.ATA_REGISTRO "
                        + "\n          AND A.ID_ORGAO = C.ID_ORGAO"
                        + "\n          AND A.ID_ATAREGISTRO = " + Util.quotarStr(ata)
                        + ") \n"
                        + "+ (SELECT DISTINCT(COALESCE((SELECT SUM(RI.QUANTIDADE) "
                        + "\n                                 FROM RCMS R "
                        + "\n                                     INNER JOIN RCMS_ITEM RI ON RI.ID_RCMS = R.ID_RCMS "
                        + "\n                                         AND RI.ID_ORGAO = R.ID_ORGAO "
                        + "\n                                         AND RI.ID_EXERCICIO = R.ID_EXERCICIO "
                        + "\n                                     INNER JOIN RCMS_FORNECE_ITEM RFI ON RFI.ID_RCMS = R.ID_RCMS "
                        + "\n                                         AND RFI.ID_ORGAO = R.ID_ORGAO "
                        + "\n                                         AND RFI.ID_EXERCICIO = R.ID_EXERCICIO "
                        + "\n                                         AND RFI.VENCEDOR = 'S' "
                        + "\n                                         AND RFI.ID_REGRCMS = RI.ID_REGRCMS "
                        + "\n                                 WHERE R.ID_PROCESSO = A.ID_PROCESSO "
                        + "\n                                     AND R.ATA_REGISTRO = A.ID_ATAREGISTRO "
                        + "\n                                     AND R.EXCLUIDA = 'N' "
                        + "\n                                     AND RI.ID_MATERIAL = " + (temLotes ? "LPL" : "LPI") + ".ID_MATERIAL "
                        + "\n                                     AND R.BAIXA = 'N'), 0)) AS QTD_REQUISITADA "
                        + "\n       FROM LICITACAO_PROCESSO LP "
                        + "\n       WHERE LP.PROCESSO = A.ID_PROCESSO "
                        + "\n           AND LP.ID_ORGAO = A.ID_ORGAO))";
                // Used-quantity subquery for the non-ata queries. It is assembled in two halves
                // whose parentheses pair up across the two if blocks.
                String sqlQtdeJaComprado;

                if (ata != null) {
                    // With an ata, it sums positive-value purchase items of the process that have
                    // no EOA commitment. The statement closes with the ata filter added below.
                    sqlQtdeJaComprado = "(SELECT SUM(CI.QUANTIDADE) \n"
                            + "FROM COMPRA_ITEM CI \n"
                            + "    INNER JOIN COMPRA C ON (CI.ID_COMPRA = C.ID_COMPRA \n"
                            + "        AND CI.ID_ORGAO = C.ID_ORGAO \n"
                            + "        AND CI.ID_EXERCICIO = C.ID_EXERCICIO \n"
                            + "        AND CI.ID_MATERIAL = M.ID_MATERIAL) \n"
                            + "    LEFT JOIN CONTABIL_EMPENHO E ON E.ID_COMPRA = C.ID_COMPRA  \n"
                            + "        AND E.ID_ORGAO = C.ID_ORGAO \n"
                            + "        AND E.ID_EXERCICIO = C.ID_EXERCICIO \n"
                            + "        AND E.TIPO_DESPESA = 'EOA' \n"
                            + "WHERE C.ID_PROCESSO = A.ID_PROCESSO \n"
                            + "    AND (C.EXCLUIDA IS NULL OR C.EXCLUIDA = 'N') \n"
                            + "    AND E.ID_REGEMPENHO IS NULL \n"
                            + "    AND CI.VALOR > 0 \n";
                } else {
                    // Without an ata, it counts positive-value purchases without an EOA commitment
                    // under the same 8-character contract prefix. It is later extended with
                    // quantities requested on other requisitions of that contract.
                    sqlQtdeJaComprado = "(COALESCE((SELECT SUM(CI.QUANTIDADE) \n"
                            + "            FROM COMPRA_ITEM CI "
                            + "                INNER JOIN COMPRA C ON (CI.ID_COMPRA = C.ID_COMPRA \n"
                            + "                    AND CI.ID_ORGAO = C.ID_ORGAO \n"
                            + "                    AND CI.ID_EXERCICIO = C.ID_EXERCICIO \n"
                            + "                    AND CI.ID_MATERIAL = PI.ID_MATERIAL) \n"
                            + "                LEFT JOIN CONTABIL_EMPENHO E ON E.ID_COMPRA = C.ID_COMPRA  \n"
                            + "                    AND E.ID_ORGAO = C.ID_ORGAO \n"
                            + "                    AND E.ID_EXERCICIO = C.ID_EXERCICIO \n"
                            + "                    AND E.TIPO_DESPESA = 'EOA' \n"
                            + "            WHERE SUBSTRING(CO.ID_CONTRATO FROM 1 FOR 8) = SUBSTRING(C.ID_CONTRATO FROM 1 FOR 8) \n"
                            + "                AND CO.ID_ORGAO = C.ID_ORGAO \n"
                            + "                AND (C.EXCLUIDA IS NULL OR C.EXCLUIDA = 'N') \n"
                            + "                AND CI.VALOR > 0 \n"
                            + "                AND C.ID_COMPRA > 0 \n"
                            + "                AND E.ID_REGEMPENHO IS NULL \n"
                            + "                AND SUBSTRING(CO.ID_CONTRATO FROM 1 FOR 8) = " + Util.quotarStr(contrato) + "), 0)\n";

                }
                // Finishes the subquery opened above. The ata half closes the parenthesis left
                // open, and the contract half adds the requested-quantity term.
                if (ata != null) {
                    sqlQtdeJaComprado += " AND A.ID_ATAREGISTRO = " + Util.quotarStr(ata) + ") \n";
                } else {
                    // Counts non-excluded, non-closed requisitions of the same contract that have
                    // no purchase yet, skipping the owner's current requisition, so this
                    // requisition's own items are not counted against it.
                    sqlQtdeJaComprado += "+ COALESCE((SELECT SUM(RI.QUANTIDADE) \n"
                            + "        FROM RCMS R \n"
                            + "            INNER JOIN RCMS_ITEM RI ON RI.ID_RCMS = R.ID_RCMS \n"
                            + "                AND RI.ID_ORGAO = R.ID_ORGAO \n"
                            + "                AND RI.ID_EXERCICIO = R.ID_EXERCICIO \n"
                            + "        WHERE SUBSTRING(R.ID_CONTRATO FROM 1 FOR 8) = SUBSTRING(CO.ID_CONTRATO FROM 1 FOR 8) \n"
                            + "            AND R.ID_ORGAO = CO.ID_ORGAO \n"
                            + "            AND R.EXCLUIDA = 'N' \n"
                            + "            AND RI.ID_MATERIAL = " + (temLotes ? "LPL" : "PI") + ".ID_MATERIAL\n"
                            + "            and (select count(*) from COMPRA C where C.ID_RCMS = R.ID_RCMS \n"
                            + "            and C.ID_EXERCICIO = R.ID_EXERCICIO and C.ID_ORGAO = R.ID_ORGAO) = 0\n"
                            + "            AND R.ID_RCMS <> " + rcms.getId_rcms() + "\n"
                            + "            AND R.BAIXA = 'N'),0 ))";

                }
                // Must be set before the row loop, because getOrdens reads this field for every
                // row.
                id_modalidade = modalidade + 1;
                // Alias for the quantity columns: lot rows when the process has lots, process
                // items otherwise.
                String sigla = temLotes ? "LPL" : "PI";
                boolean considerar_item = false;
                // When the contract has item rows, the queries add a join that keeps only process
                // items matching a contract item by material, or by description against its
                // service text.
                if (contrato != null) {
                    String sql_contrato_item = "select id_contrato from contabil_contrato_item where id_contrato = " + Util.quotarStr(contrato) + "and id_orgao = " + Util.quotarStr(id_orgao);
                    ResultSet qry_item = acesso.getQuery(sql_contrato_item);
                    if (qry_item.next()) {
                        considerar_item = true;
                    }
                }
                // Base query. When modalidade + 1 is 7, prices come from negotiations with status
                // 3; otherwise they come from quotations with VENCEDOR 2 joined to the contract by
                // process and supplier. Both return QTD_ORIGINAL (contract or item quantity plus
                // summed additive quantities), QTD_UTILIZADA, QTD_COMPRADA, material, description,
                // price, supplier, unit and process item.
                sql = ((modalidade + 1) == 7
                        ? "SELECT DISTINCT COALESCE(" + sigla + ".QUANTIDADE_CONTRATO, " + sigla + ".QUANTIDADE) + COALESCE((SELECT SUM(A.QTD_ADITIVADA) \n"
                        + "                                 FROM CONTABIL_CONTRATO_ADITIVOS A\n"
                        + "                                 WHERE SUBSTRING(A.ID_CONTRATO FROM 1 FOR 8) = SUBSTRING(CO.ID_CONTRATO FROM 1 FOR 8)\n"
                        + "                                     AND A.ID_PROCESSO_ITEM = PI.ID_PROCESSO_ITEM\n"
                        + "                                     AND A.ID_ORGAO = CO.ID_ORGAO\n"
                        + "                                     AND A.ID_EXERCICIO = PI.ID_EXERCICIO\n"
                        + "                                     AND A.ID_PROCESSO = PI.ID_PROCESSO\n"
                        + "                                     AND A.ID_MODALIDADE = PI.ID_MODALIDADE), 0) AS QTD_ORIGINAL, "
                        + sqlQtdeJaComprado + " AS QTD_UTILIZADA, "
                        + "\n(COALESCE((SELECT SUM(CI.QUANTIDADE) "
                        + "\n            FROM COMPRA_ITEM CI "
                        + "\n                INNER JOIN COMPRA C ON (CI.ID_COMPRA = C.ID_COMPRA "
                        + "\n                    AND CI.ID_ORGAO = C.ID_ORGAO "
                        + "\n                    AND CI.ID_EXERCICIO = C.ID_EXERCICIO "
                        + "\n                    AND CI.ID_MATERIAL = PI.ID_MATERIAL) "
                        + "\n            WHERE SUBSTRING(CO.ID_CONTRATO FROM 1 FOR 8) = SUBSTRING(C.ID_CONTRATO FROM 1 FOR 8) "
                        + "\n                AND CO.ID_ORGAO = C.ID_ORGAO "
                        + "\n                AND (C.EXCLUIDA IS NULL OR C.EXCLUIDA = 'N') "
                        + "\n                AND CI.VALOR > 0 "
                        + "\n                AND C.ID_COMPRA > 0 "
                        + "\n                AND SUBSTRING(CO.ID_CONTRATO FROM 1 FOR 8) = " + Util.quotarStr(contrato) + "), 0)) AS QTD_COMPRADA, "
                        + "\n" + (temLotes ? "LPL" : "PI") + ".ID_MATERIAL, "
                        + "CASE WHEN M.ID_MATERIAL IS NULL THEN PI.DESCRICAO ELSE (SELECT descricao FROM ESTOQUE_MATERIAL em WHERE ID_MATERIAL = m.ID_MATERIAL) END AS DESCRICAO, "
                        + "\n" + (temLotes ? "LPL.VL_UNITARIO" : "LPN.VALOR_UNITARIO") + " AS VL_UNITARIO, F.NOME, LC.ID_FORNECEDOR, "
                        + "\n     CASE WHEN PI.ID_MATERIAL IS NOT NULL THEN M.UNIDADE ELSE PI.UNIDADE END AS UNIDADE, "
                        + "\n     PI.ID_PROCESSO_ITEM, PI.ORDEM "
                        + "\nFROM LICITACAO_PROCESSO LP "
                        + "\nINNER JOIN LICITACAO_COTACAO LC ON LC.ID_PROCESSO = LP.ID_PROCESSO "
                        + "\n    AND LC.ID_MODALIDADE = LP.ID_MODALIDADE "
                        + "\n    AND LC.ID_EXERCICIO = LP.ID_EXERCICIO "
                        + "\n    AND LC.ID_ORGAO = LP.ID_ORGAO "
                        + "\nINNER JOIN LICITACAO_PROCESSO_ITEM PI ON PI.ID_PROCESSO_ITEM = LC.ID_PROCESSO_ITEM "
                        + "\n" + (temLotes ? "INNER JOIN LICITACAO_PROCESSO_LOTE LPL ON LPL.ID_PROCESSO_ITEM = PI.ID_PROCESSO_ITEM \n" : "")
                        + "INNER JOIN LICITACAO_PREGAO_NEGOCIACAO LPN ON lpn.id_processo_item = pi.id_processo_item "
                        + "\n    AND LPN.ID_fORNECEDOR = LC.ID_FORNECEDOR "
                        + "\nLEFT JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = " + (temLotes ? "LPL" : "PI") + ".ID_MATERIAL \n"
                        + (considerar_item ? "    INNER JOIN CONTABIL_CONTRATO_ITEM CCI ON CCI.ID_CONTRATO = " + Util.quotarStr(contrato) + " "
                                + "\n        AND CCI.ID_ORGAO = PI.ID_ORGAO "
                                + "\n        AND (CCI.ID_MATERIAL = PI.ID_MATERIAL or PI.descricao = cci.servico) \n" : "")
                        + "INNER JOIN FORNECEDOR F ON lpn.ID_FORNECEDOR = F.ID_FORNECEDOR "
                        + "\n    AND lpn.ID_ORGAO = F.ID_ORGAO \n"
                        + joinContrato
                        + "WHERE LP.PROCESSO = " + Util.quotarStr(processo)
                        + "\n    AND LPN.STATUS = 3 "
                        + "\n    AND LP.ID_ORGAO = " + Util.quotarStr(id_orgao)
                        : "SELECT distinct COALESCE(" + sigla + ".QUANTIDADE_CONTRATO, " + sigla + ".QUANTIDADE) + COALESCE((SELECT SUM(A.QTD_ADITIVADA) \n"
                        + "                                 FROM CONTABIL_CONTRATO_ADITIVOS A\n"
                        + "                                 WHERE SUBSTRING(A.ID_CONTRATO FROM 1 FOR 8) = SUBSTRING(CO.ID_CONTRATO FROM 1 FOR 8)\n"
                        + "                                     AND A.ID_PROCESSO_ITEM = PI.ID_PROCESSO_ITEM\n"
                        + "                                     AND A.ID_ORGAO = CO.ID_ORGAO\n"
                        + "                                     AND A.ID_EXERCICIO = PI.ID_EXERCICIO\n"
                        + "                                     AND A.ID_PROCESSO = PI.ID_PROCESSO\n"
                        + "                                     AND A.ID_MODALIDADE = PI.ID_MODALIDADE), 0) AS QTD_ORIGINAL, "
                        + sqlQtdeJaComprado + " AS QTD_UTILIZADA, "
                        + "\n(COALESCE((SELECT SUM(CI.QUANTIDADE) "
                        + "\n            FROM COMPRA_ITEM CI "
                        + "\n                INNER JOIN COMPRA C ON (CI.ID_COMPRA = C.ID_COMPRA "
                        + "\n                    AND CI.ID_ORGAO = C.ID_ORGAO "
                        + "\n                    AND CI.ID_EXERCICIO = C.ID_EXERCICIO "
                        + "\n                    AND CI.ID_MATERIAL = PI.ID_MATERIAL) "
                        + "\n            WHERE SUBSTRING(CO.ID_CONTRATO FROM 1 FOR 8) = SUBSTRING(C.ID_CONTRATO FROM 1 FOR 8) "
                        + "\n                AND CO.ID_ORGAO = C.ID_ORGAO "
                        + "\n                AND (C.EXCLUIDA IS NULL OR C.EXCLUIDA = 'N') "
                        + "\n                AND CI.VALOR > 0 "
                        + "\n                AND C.ID_COMPRA > 0 "
                        + "\n                AND SUBSTRING(CO.ID_CONTRATO FROM 1 FOR 8) = " + Util.quotarStr(contrato) + "), 0)) AS QTD_COMPRADA, "
                        + "\n" + (temLotes ? "LPL" : "PI") + ".ID_MATERIAL, "
                        + "CASE WHEN M.ID_MATERIAL IS NULL THEN PI.DESCRICAO ELSE M.NOME END AS DESCRICAO, "
                        + "\n" + (temLotes ? "LPL" : "LC") + ".VL_UNITARIO, F.NOME, LC.ID_FORNECEDOR, CASE WHEN PI.ID_MATERIAL IS NOT NULL THEN M.UNIDADE ELSE PI.UNIDADE END AS UNIDADE, "
                        + "\n     PI.ID_PROCESSO_ITEM, PI.ORDEM "
                        + "\nFROM LICITACAO_PROCESSO LP "
                        + "\nINNER JOIN LICITACAO_COTACAO LC ON LC.ID_PROCESSO = LP.ID_PROCESSO "
                        + "\n    AND LC.ID_MODALIDADE = LP.ID_MODALIDADE "
                        + "\n    AND LC.ID_EXERCICIO = LP.ID_EXERCICIO "
                        + "\n    AND LC.ID_ORGAO = LP.ID_ORGAO "
                        + "\nINNER JOIN LICITACAO_PROCESSO_ITEM PI ON PI.ID_PROCESSO_ITEM = LC.ID_PROCESSO_ITEM "
                        + "\n" + (temLotes ? "INNER JOIN LICITACAO_PROCESSO_LOTE LPL ON LPL.ID_PROCESSO_ITEM = PI.ID_PROCESSO_ITEM \n" : "")
                        + "LEFT JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = " + (temLotes ? "LPL" : "PI") + ".ID_MATERIAL \n"
                        + (considerar_item ? "    INNER JOIN CONTABIL_CONTRATO_ITEM CCI ON CCI.ID_CONTRATO = " + Util.quotarStr(contrato) + " "
                                + "\n        AND CCI.ID_ORGAO = PI.ID_ORGAO "
                                + "\n        AND (CCI.ID_MATERIAL = PI.ID_MATERIAL or PI.descricao = cci.servico) \n" : "")
                        + "INNER JOIN CONTABIL_CONTRATO CO ON CO.ID_PROCESSO = LP.PROCESSO "
                        + "\n    AND CO.ID_ORGAO = LP.ID_ORGAO "
                        + "\n    AND CO.ID_FORNECEDOR = LC.ID_FORNECEDOR \n"
                        + "INNER JOIN FORNECEDOR F ON CO.ID_FORNECEDOR = F.ID_FORNECEDOR "
                        + "\n    AND CO.ID_ORGAO = F.ID_ORGAO "
                        + "\nWHERE LP.PROCESSO = " + Util.quotarStr(processo)
                        + "\n    AND LC.VENCEDOR = 2 "
                        + "\n    AND LP.ID_ORGAO = " + Util.quotarStr(id_orgao)
                );

                // Adds the contract-prefix filter and sorts by column 4 (ID_MATERIAL) and then
                // column 1. Sorting puts rows of the same material next to each other, which the
                // balance carry-over in the row loop depends on.
                sql += ("\n    AND SUBSTRING(CO.ID_CONTRATO FROM 1 FOR 8) = " + Util.quotarStr(contrato)
                        + "    ORDER BY 4,1");

                // With an ata, the base query is replaced. Both versions take the price from the
                // ata item, require the process item quantity to equal the ata item quantity, and
                // keep only the supplier passed in as id_fornecedor.
                if (ata != null) {
                    // modalidade 6 is the same case as modalidade + 1 == 7 above. It selects
                    // through negotiations with status 3; the else branch selects through
                    // quotations with VENCEDOR 2.
                    if (modalidade == 6) {
                        sql = " SELECT DISTINCT LPI.QUANTIDADE AS QTD_ORIGINAL, \n"
                                + sqlQtdUtilizadaAta + " AS QTD_UTILIZADA, \n"
                                + "(SELECT COALESCE(SUM(CASE WHEN (CI.VL_UNITARIO < 0 or (ci.valor<0)) THEN CI.QUANTIDADE * -1 ELSE CI.QUANTIDADE END), 0) \n"
                                + "      FROM COMPRA_ITEM CI \n"
                                + "          INNER JOIN COMPRA C ON (CI.ID_COMPRA = C.ID_COMPRA \n"
                                + "              AND CI.ID_ORGAO = C.ID_ORGAO \n"
                                + "              AND CI.ID_EXERCICIO = C.ID_EXERCICIO \n"
                                + "              AND CI.ID_MATERIAL = " + (temLotes ? "LPL" : "LPI") + ".ID_MATERIAL) \n"
                                + "          LEFT JOIN CONTABIL_EMPENHO E ON E.ID_COMPRA = C.ID_COMPRA  \n"
                                + "             AND E.ID_ORGAO = C.ID_ORGAO \n"
                                + "             AND E.ID_EXERCICIO = C.ID_EXERCICIO \n"
                                + "             AND E.TIPO_DESPESA = 'EOA' \n"
                                + "      WHERE C.ID_PROCESSO = A.ID_PROCESSO \n"
                                + "          AND (C.EXCLUIDA IS NULL OR C.EXCLUIDA = 'N') \n"
                                + "          AND C.ID_COMPRA > 0 \n"
                                + "          AND A.ID_ATAREGISTRO = C.ATA_REGISTRO \n"
                                + "          AND A.ID_ATAREGISTRO = " + Util.quotarStr(ata) + ") AS QTD_COMPRADA, \n"
                                + "M.ID_MATERIAL, CASE WHEN M.ID_MATERIAL IS NULL THEN LPI.DESCRICAO ELSE M.NOME END AS DESCRICAO, \n"
                                + "ARI.VALOR AS VL_UNITARIO, F.NOME, \n"
                                + "A.ID_FORNECEDOR, LPI.UNIDADE, LPI.ID_PROCESSO_ITEM \n"
                                + "    FROM LICITACAO_PROCESSO LP \n"
                                + "        INNER JOIN LICITACAO_ATAREGISTRO A ON A.ID_ATAREGISTRO = " + Util.quotarStr(ata) + "\n"
                                + "        INNER JOIN LICITACAO_ATAREGISTRO_ITEM ARI ON A.ID_ATAREGISTRO = ARI.ID_ATAREGISTRO\n"
                                + "            AND A.ID_ORGAO = ARI.ID_ORGAO\n"
                                + "            AND A.ID_EXERCICIO = ARI.ID_EXERCICIO\n"
                                + "        INNER JOIN LICITACAO_PROCESSO_ITEM LPI ON LPI.ID_PROCESSO = LP.ID_PROCESSO\n"
                                + "            AND LPI.ID_EXERCICIO = LP.ID_EXERCICIO \n"
                                + "            AND LPI.ID_ORGAO = LP.ID_ORGAO \n"
                                + "            AND LPI.ID_MODALIDADE = LP.ID_MODALIDADE\n"
                                + "            AND LPI.ID_MATERIAL = ARI.ID_MATERIAL\n"
                                + "            and lpi.quantidade = ari.quantidade\n"
                                + "        INNER JOIN LICITACAO_PREGAO_NEGOCIACAO LPN ON LPN.ID_PROCESSO_ITEM = LPI.ID_PROCESSO_ITEM \n"
                                + "            AND LPN.ID_FORNECEDOR = a.ID_FORNECEDOR \n"
                                + "            AND LPN.ID_ORGAO = lpi.ID_ORGAO \n"
                                + "        LEFT JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = LPI.ID_MATERIAL \n"
                                + "        INNER JOIN FORNECEDOR F ON a.ID_FORNECEDOR = F.ID_FORNECEDOR \n"
                                + "            AND a.ID_ORGAO = F.ID_ORGAO \n"
                                + "WHERE LP.PROCESSO = " + Util.quotarStr(processo) + "\n"
                                + "    AND LPN.STATUS = 3 \n"
                                + "    AND F.ID_FORNECEDOR = " + id_fornecedor + "\n"
                                + "    AND LP.ID_ORGAO = " + Util.quotarStr(id_orgao)
                                + "\nORDER BY 4, 1";

                    } else {
                        sql = "SELECT DISTINCT LPI.QUANTIDADE AS QTD_ORIGINAL,\n"
                                + sqlQtdUtilizadaAta + " AS QTD_UTILIZADA, \n"
                                + "(SELECT COALESCE(SUM(CASE WHEN (CI.VL_UNITARIO < 0 or (ci.valor<0)) THEN CI.QUANTIDADE * -1 ELSE CI.QUANTIDADE END), 0) \n"
                                + "      FROM COMPRA_ITEM CI \n"
                                + "          INNER JOIN COMPRA C ON (CI.ID_COMPRA = C.ID_COMPRA \n"
                                + "              AND CI.ID_ORGAO = C.ID_ORGAO \n"
                                + "              AND CI.ID_EXERCICIO = C.ID_EXERCICIO \n"
                                + "              AND CI.ID_MATERIAL = " + (temLotes ? "LPL" : "LPI") + ".ID_MATERIAL) \n"
                                + "          LEFT JOIN CONTABIL_EMPENHO E ON E.ID_COMPRA = C.ID_COMPRA  \n"
                                + "             AND E.ID_ORGAO = C.ID_ORGAO \n"
                                + "             AND E.ID_EXERCICIO = C.ID_EXERCICIO \n"
                                + "             AND E.TIPO_DESPESA = 'EOA' \n"
                                + "      WHERE C.ID_PROCESSO = A.ID_PROCESSO \n"
                                + "          AND (C.EXCLUIDA IS NULL OR C.EXCLUIDA = 'N') \n"
                                + "          AND C.ID_COMPRA > 0 \n"
                                + "          AND A.ID_ATAREGISTRO = C.ATA_REGISTRO \n"
                                + "          AND A.ID_ATAREGISTRO = " + Util.quotarStr(ata) + ") AS QTD_COMPRADA, \n"
                                + "M.ID_MATERIAL, CASE WHEN M.ID_MATERIAL IS NULL THEN LPI.DESCRICAO ELSE M.NOME END AS DESCRICAO, \n"
                                + "ARI.VALOR AS VL_UNITARIO, F.NOME, A.ID_FORNECEDOR, LPI.UNIDADE, LPI.ID_PROCESSO_ITEM \n"
                                + "FROM LICITACAO_PROCESSO LP \n"
                                + "    INNER JOIN LICITACAO_COTACAO LC ON LC.ID_PROCESSO = LP.ID_PROCESSO \n"
                                + "        AND LC.ID_MODALIDADE = LP.ID_MODALIDADE \n"
                                + "        AND LC.ID_EXERCICIO = LP.ID_EXERCICIO \n"
                                + "        AND LC.ID_ORGAO = LP.ID_ORGAO \n"
                                + "    INNER JOIN LICITACAO_ATAREGISTRO A ON A.ID_ATAREGISTRO = " + Util.quotarStr(ata) + "\n"
                                + "    INNER JOIN LICITACAO_ATAREGISTRO_ITEM ARI ON A.ID_ATAREGISTRO = ARI.ID_ATAREGISTRO\n"
                                + "        AND A.ID_ORGAO = ARI.ID_ORGAO\n"
                                + "        AND A.ID_EXERCICIO = ARI.ID_EXERCICIO\n"
                                + "    INNER JOIN LICITACAO_PROCESSO_ITEM LPI ON LPI.ID_PROCESSO = LP.ID_PROCESSO \n"
                                + "        AND LPI.ID_EXERCICIO = LP.ID_EXERCICIO \n"
                                + "        AND LC.ID_PROCESSO_ITEM = LPI.ID_PROCESSO_ITEM \n"
                                + "        AND LPI.ID_MATERIAL = ARI.ID_MATERIAL\n"
                                + "            and lpi.quantidade = ari.quantidade\n"
                                + "    LEFT JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = LPI.ID_MATERIAL \n"
                                + "    INNER JOIN FORNECEDOR F ON a.ID_FORNECEDOR = F.ID_FORNECEDOR \n"
                                + "        AND a.ID_ORGAO = F.ID_ORGAO \n"
                                + "WHERE LP.PROCESSO = " + Util.quotarStr(processo) + "\n"
                                + "    AND LC.VENCEDOR = 2 \n"
                                + "    AND f.id_fornecedor = " + id_fornecedor + "\n"
                                + "    AND LP.ID_ORGAO = " + Util.quotarStr(id_orgao)
                                + "\nORDER BY 4, 1";
                    }

                }
                // Automatic purchase replaces any earlier choice. It groups quantities per
                // material, price, supplier and unit, and returns QTD_ADITIVADA instead of
                // QTD_UTILIZADA, so the loop takes the additive and used quantities from the
                // helper methods instead.
                if (rcms.getCompraAutomatica()) {
                    sql = "SELECT distinct SUM(LPI.QUANTIDADE) AS QTD_ORIGINAL, \n"
                            + "COALESCE(SUM(LPI.QUANTIDADE_ADITIVO), 0) AS QTD_ADITIVADA, \n"
                            + "LPI.ID_MATERIAL, \n"
                            + "CASE WHEN M.ID_MATERIAL IS NULL THEN LPI.DESCRICAO ELSE M.NOME END as descricao, \n"
                            + "LPN.VALOR_UNITARIO AS VL_UNITARIO, F.NOME, \n"
                            + "LPN.ID_FORNECEDOR, M.UNIDADE, LPI.ID_PROCESSO_ITEM \n"
                            + "FROM LICITACAO_PREGAO_NEGOCIACAO LPN\n"
                            + "    INNER JOIN LICITACAO_PROCESSO_ITEM LPI ON LPN.ID_PROCESSO_ITEM = LPI.ID_PROCESSO_ITEM \n"
                            + "    INNER JOIN LICITACAO_PROCESSO LP ON LP.ID_PROCESSO = LPI.ID_PROCESSO \n"
                            + "        AND LP.ID_MODALIDADE = LPI.ID_MODALIDADE \n"
                            + "        AND LP.ID_EXERCICIO = LPI.ID_EXERCICIO \n"
                            + "        AND LP.ID_ORGAO = LPI.ID_ORGAO \n"
                            + "    LEFT JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = LPI.ID_MATERIAL \n"
                            + "    INNER JOIN FORNECEDOR F ON LPN.ID_FORNECEDOR = F.ID_FORNECEDOR \n"
                            + "        AND LPN.ID_ORGAO = F.ID_ORGAO \n"
                            + joinContrato
                            + "INNER JOIN LICITACAO_COTACAO LC ON LC.ID_PROCESSO_ITEM = LPI.id_processo_item \n"
                            + "    AND LC.ID_FORNECEDOR = LPN.ID_FORNECEDOR \n"
                            + "    AND LC.id_orgao = LPN.id_orgao \n"
                            + (considerar_item ? "    INNER JOIN CONTABIL_CONTRATO_ITEM CCI ON CCI.ID_CONTRATO = " + Util.quotarStr(contrato) + " "
                                    + "\n        AND CCI.ID_ORGAO = LPI.ID_ORGAO "
                                    + "\n        AND (CCI.ID_MATERIAL = LPI.ID_MATERIAL or LPI.descricao = cci.servico) \n" : "")
                            + "WHERE LP.PROCESSO = " + Util.quotarStr(processo) + "\n"
                            + "    AND LPI.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                            + "    AND LPI.ID_EXERCICIO = " + id_exercicio + "\n"
                            + "    AND LPN.ID_FORNECEDOR = " + id_fornecedor + "\n"
                            + "    AND LPN.STATUS = 3 \n"
                            + "GROUP BY 3, 4, 5, 6, 7, 8 \n"
                            + "ORDER BY M.NOME";
                }

                // Ata with lots is checked last, so it overrides the automatic-purchase query as
                // well. Quantities and prices come from the lot rows that match the ata items by
                // material and quantity.
                if (ata != null && temLotes == true) {
                    sql = "SELECT distinct LPL.QUANTIDADE AS QTD_ORIGINAL, \n"
                            + sqlQtdUtilizadaAta + " AS QTD_UTILIZADA, LPL.ID_MATERIAL, \n"
                            + "(SELECT COALESCE(SUM(CASE WHEN (CI.VL_UNITARIO < 0) THEN CI.QUANTIDADE * -1 ELSE CI.QUANTIDADE END), 0) \n"
                            + "      FROM COMPRA_ITEM CI \n"
                            + "          INNER JOIN COMPRA C ON (CI.ID_COMPRA = C.ID_COMPRA \n"
                            + "              AND CI.ID_ORGAO = C.ID_ORGAO \n"
                            + "              AND CI.ID_EXERCICIO = C.ID_EXERCICIO \n"
                            + "              AND CI.ID_MATERIAL = " + (temLotes ? "LPL" : "LPI") + ".ID_MATERIAL) \n"
                            + "      WHERE C.ID_PROCESSO = A.ID_PROCESSO \n"
                            + "          AND (C.EXCLUIDA IS NULL OR C.EXCLUIDA = 'N') \n"
                            + "          AND C.ID_COMPRA > 0 \n"
                            + "          AND A.ID_ATAREGISTRO = C.ATA_REGISTRO \n"
                            + "          AND A.ID_ATAREGISTRO = " + Util.quotarStr(ata) + ") AS QTD_COMPRADA, \n"
                            + "CASE WHEN LPL.ID_MATERIAL IS NULL THEN LPL.DESCRICAO ELSE M.NOME END AS DESCRICAO, \n"
                            + "LPL.VL_UNITARIO, F.NOME, A.ID_FORNECEDOR, LPI.UNIDADE, LPI.ID_PROCESSO_ITEM \n"
                            + "FROM LICITACAO_PROCESSO LP \n"
                            + "    INNER JOIN LICITACAO_ATAREGISTRO A ON A.ID_ATAREGISTRO = " + Util.quotarStr(ata) + "\n"
                            + "        AND A.ID_PROCESSO = LP.PROCESSO \n"
                            + "    INNER JOIN LICITACAO_ATAREGISTRO_ITEM ARI ON A.ID_ATAREGISTRO = ARI.ID_ATAREGISTRO \n"
                            + "        AND A.ID_ORGAO = ARI.ID_ORGAO \n"
                            + "        AND A.ID_EXERCICIO = ARI.ID_EXERCICIO \n"
                            + "    INNER JOIN LICITACAO_PROCESSO_ITEM LPI ON LPI.ID_PROCESSO = LP.ID_PROCESSO \n"
                            + "        AND LPI.ID_EXERCICIO = LP.ID_EXERCICIO \n"
                            + "        AND LPI.ID_ORGAO = LP.ID_ORGAO \n"
                            + "        AND LPI.ID_MODALIDADE = LP.ID_MODALIDADE \n"
                            + "    INNER JOIN LICITACAO_PROCESSO_LOTE LPL ON LPL.ID_PROCESSO_ITEM = LPI.ID_PROCESSO_ITEM \n"
                            + "        AND LPL.ID_MATERIAL = ARI.ID_MATERIAL \n"
                            + "        AND LPL.QUANTIDADE = ARI.QUANTIDADE \n"
                            + "    INNER JOIN LICITACAO_PREGAO_NEGOCIACAO LPN ON LPN.ID_PROCESSO_ITEM = LPI.ID_PROCESSO_ITEM \n"
                            + "        AND LPN.ID_FORNECEDOR = A.ID_FORNECEDOR \n"
                            + "        AND LPN.ID_ORGAO = LPI.ID_ORGAO \n"
                            + "    LEFT JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = LPL.ID_MATERIAL \n"
                            + "    INNER JOIN FORNECEDOR F ON A.ID_FORNECEDOR = F.ID_FORNECEDOR \n"
                            + "        AND A.ID_ORGAO = F.ID_ORGAO \n"
                            + "WHERE LP.PROCESSO = " + Util.quotarStr(processo) + "\n"
                            + "    AND LPN.STATUS = 3 \n"
                            + "    AND F.ID_FORNECEDOR = " + id_fornecedor + "\n"
                            + "    AND LP.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                            + "ORDER BY 4, 1";
                }
                // State carried from one result row to the next, so a material that appears in
                // consecutive rows shares one used quantity instead of having it deducted from
                // every row.
                String id_material_anterior = "";
                double qtd_proximo = 0;
                double qtd_utilizada_anterior = 0;
                double valor;
                boolean is_servico = false;
                ResultSet rs = c.createStatement().executeQuery(sql);

                while (rs.next()) {

                    // Price lookup for this row: negotiations with status 3 for the given supplier
                    // and material, under the licitação, modalidade and year from the owner's
                    // fields. Only the first row, ordered by supplier name and item order, is read
                    // below.
                    String sqlMenorPreco = "SELECT lpn.VALOR_UNITARIO AS MENOR_VALOR \n"
                            + "FROM LICITACAO_PREGAO_NEGOCIACAO LPN \n"
                            + "    INNER JOIN LICITACAO_PROCESSO_ITEM LPI ON lpn.ID_PROCESSO_ITEM = LPI.ID_PROCESSO_ITEM \n"
                            + "    INNER JOIN FORNECEDOR F ON lpn.ID_FORNECEDOR = F.ID_FORNECEDOR \n"
                            + "        AND lpn.ID_ORGAO = F.ID_ORGAO \n"
                            + "    INNER JOIN LICITACAO_COTACAO LC ON (LC.ID_PROCESSO_ITEM = LPI.ID_PROCESSO_ITEM \n"
                            + "        AND LC.ID_FORNECEDOR = LPN.ID_FORNECEDOR \n"
                            + "        AND LC.ID_ORGAO = lpn.ID_ORGAO) \n"
                            + "    INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = LPI.ID_MATERIAL\n"
                            + "WHERE LPI.ID_PROCESSO = " + Util.quotarStr(licitacao) + "\n"
                            + "    AND LPI.ID_MODALIDADE = " + (modalidade + 1) + "\n"
                            + "    AND LPI.ID_eXERCICIO = " + ano + "\n"
                            + "    AND LPI.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                            + "    AND LPN.ID_FORNECEDOR = " + id_fornecedor + "\n"
                            + "    AND LPN.STATUS = 3 \n"
                            + "    AND LPI.ID_MATERIAL = " + rs.getString("ID_MATERIAL") + "\n"
                            + "ORDER BY F.NOME,LPI.ORDEM";

                    // Runs on a statement from acesso, not on the transaction connection c.
                    ResultSet rsMenorValor = acesso.createStatement().executeQuery(sqlMenorPreco);
                    double menorValorItem = 0;

                    if (rsMenorValor.next()) {
                        menorValorItem = rsMenorValor.getDouble("MENOR_VALOR");
                    }
                    // Cells must be added in the model's column order, because importar and the
                    // listener read them by index.
                    Vector row = new Vector();
                    row.add(false);
                    String id_material = rs.getString("id_material");
                    // Uses the method's id_fornecedor argument, which hides the field of the same
                    // name.
                    String ordens = getOrdens(processo, id_orgao, id_exercicio, id_fornecedor, joinContrato, id_material);
                    row.add(ordens);
                    double qtdOriginal = rs.getDouble("QTD_ORIGINAL");
                    double qtdUtilizada;
                    // The automatic-purchase query has no QTD_UTILIZADA column. The original
                    // quantity gets the contract additives added, and the used quantity comes from
                    // getQuantidadeUtilizada.
                    if (rcms.getCompraAutomatica()) {
                        qtdOriginal += getQuantidadeAditivada(contrato, rs.getString("ID_MATERIAL"));
                        qtdUtilizada = getQuantidadeUtilizada(rs.getString("ID_MATERIAL"), processo);
                    } else {
                        qtdUtilizada = rs.getDouble("QTD_UTILIZADA");
                    }

                    double percentualAjustado = 0;
                    // Reads the contract's item-quantity adjustment percentage, with 0 when the
                    // column is null. percentualAjustado stays 0 when no contract row matches.
                    sql = "select COALESCE(VL_AJUSTE_QTD_ITEM, 0)\n"
                            + "from CONTABIL_CONTRATO\n"
                            + "where (ID_CONTRATO = " + Util.quotarStr(contrato) + "\n"
                            + ") and ID_ORGAO = " + Util.quotarStr(id_orgao);
                    EddyDataSource.Query qry = acesso.newQuery(sql);
                    if (qry.next()) {
                        percentualAjustado = qry.getDouble(1);
                    }

                    // is_servico still holds the previous row's status here. After a row without a
                    // material, rows are compared by description; otherwise they are compared by
                    // material id.
                    String item = is_servico ? rs.getString("DESCRICAO") : rs.getString("ID_MATERIAL");

                    // A repeated item takes its own original quantity minus the excess carried
                    // from the previous row. If the used quantity differs from the previous row's,
                    // it also loses the absolute difference.
                    if (id_material_anterior.equals(item)) {
                        valor = qtdOriginal - qtd_proximo;

                        if (qtd_utilizada_anterior != qtdUtilizada) {
                            double diferenca = qtdUtilizada - qtd_utilizada_anterior;
                            valor = valor - (diferenca < 0 ? diferenca * -1 : diferenca);
                        }
                    } else {
                        // Aqui soma-se o ajuste percentual de quantidade do contrato
                        valor = (qtdOriginal * ((percentualAjustado / 100) + 1)) - qtdUtilizada;
                    }

                    qtd_utilizada_anterior = qtdUtilizada;
                    // Services (no material id) are keyed by description, so consecutive service
                    // rows with the same text count as the same item.
                    id_material_anterior = rs.getString("ID_MATERIAL") != null ? rs.getString("ID_MATERIAL") : rs.getString("DESCRICAO");
                    is_servico = rs.getString("ID_MATERIAL") == null;

                    // A negative balance is shown as 0, and the excess is carried to the next row
                    // of the same item. For example, original 10 and used 14 give 0 here and carry
                    // 4, so a next row with original 6 and the same used amount gets 2.
                    if (valor < 0) {
                        qtd_proximo = qtdUtilizada - qtdOriginal;
                        valor = 0;
                    } else if (valor == 0) {
                        qtd_proximo = 0;
                    } else {
                        qtd_proximo = 0;
                    }

                    // The balance shown and the balance used for the initial total are truncated
                    // to 2 places by Util.truncarValor.
                    double saldoItem = Util.truncarValor(valor, 2);

                    ids_material.add(rs.getString("ID_MATERIAL"));

                    Material material = new Material();
                    // Material codes are shown with the ###.#### mask. Items without a material
                    // get a null label.
                    material.exibicao = rs.getString("ID_MATERIAL") == null ? null : Util.mascarar("###.####", rs.getString("ID_MATERIAL"));
                    material.id_material = rs.getString("ID_MATERIAL");
                    material.unidade = rs.getString("UNIDADE");
                    material.descricao = rs.getString("DESCRICAO");

                    row.add(material);

                    // Caso o item seja serviço o sistema irá buscar a descrição
                    row.add((rs.getString("DESCRICAO") != null ? rs.getString("DESCRICAO").trim() : ""));

                    // The quantity cell starts with the original quantity as Brazilian-formatted
                    // text, not the balance, so the user usually has to lower it before importar
                    // accepts it.
                    String qnt = Util.parseSqlToBrFloat(Util.extrairStr(qtdOriginal));
                    row.add(qnt);

                    row.add(Util.parseSqlToBrFloat(Double.valueOf(saldoItem)));

                    // Falls back to the query's unit price when the lookup found nothing or a zero
                    // price, and always uses the query's price when an ata is given.
                    if (menorValorItem == 0 || ata != null) {
                        menorValorItem = rs.getDouble("VL_UNITARIO");
                    }

                    row.add(menorValorItem);
                    // The initial total is price times balance. After the user edits the quantity,
                    // the listener replaces it with price times quantity.
                    row.add(menorValorItem * saldoItem);

                    Fornecedor fornecedor = new Fornecedor();
                    fornecedor.exibicao = rs.getString("NOME").trim();
                    fornecedor.id_fornecedor = rs.getInt("ID_FORNECEDOR");

                    row.add(fornecedor);
                    // Stored in model column 9, which the view hides. importar writes it into
                    // RCMS_ITEM.ID_PROCESSO_ITEM.
                    row.add(rs.getInt("ID_PROCESSO_ITEM"));
                    mdl.addRow(row);
                }

                // Enabled even when the query returned no rows.
                tblItens.setEnabled(true);

            } finally {

                // Rows added before an exception stay in the table, because the model is filled
                // one row at a time.
                c.close();
            }
        } catch (Exception ex) {
            Util.erro("Falha ao obter itens da licitação.", ex);
        }
    }

    // Sums the additive quantities recorded for additives whose id starts with the contract text
    // and whose process item has this material. A NULL sum, no match or any exception gives 0.
    private double getQuantidadeAditivada(String contrato, String id_material) {
        double result = 0;

        try {
            
            String sql = "select sum(h.qtd_aditivada) \n"
                    + "from contabil_aditivo_hist h\n"
                    + "inner join licitacao_processo_item i on i.id_processo_item = h.id_processo_item\n"
                    + "where h.id_aditivo like " + Util.quotarStr(contrato + "%") + "\n"
                    + "and i.id_material = " + Util.quotarStr(id_material);
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            if (rs.next()) {
                result = rs.getDouble(1);
            }
            
            rs.close();
        } catch (Exception e) {

        }

        return result;
    }

    // Collects the order numbers of the process items for this material, joined by "/". For
    // example, orders 3 and 7 become "3/7/" and then "3/7" once the trailing slash is cut. Any
    // exception is swallowed and the result stays an empty string.
    private String getOrdens(String processo, String idOrgao, int idExercicio, int idFornecedor, String joinContrato, String idMaterial) {
        StringBuilder ordens = new StringBuilder();
        String ordem = "";

        try {

            // When id_modalidade is 7, it reads orders through negotiations with status 3 for the
            // supplier and the optional contract join; otherwise it reads them through quotations
            // with VENCEDOR 2.
            String sql = ((id_modalidade == 7)
                    ? "select lpi.ordem \n"
                    + "from licitacao_pregao_negociacao lpn \n"
                    + "    inner join licitacao_processo_item lpi on lpn.id_processo_item = lpi.id_processo_item \n"
                    + "    inner join licitacao_processo lp on lp.id_processo = lpi.id_processo \n"
                    + "        and lp.id_modalidade = lpi.id_modalidade \n"
                    + "        and lp.id_exercicio = lpi.id_exercicio \n"
                    + "        and lp.id_orgao = lpi.id_orgao \n"
                    + "    inner join estoque_material m on m.id_material = lpi.id_material \n"
                    + "    inner join fornecedor f on lpn.id_fornecedor = f.id_fornecedor \n"
                    + "        and lpn.id_orgao = f.id_orgao \n"
                    + joinContrato
                    + "    inner join licitacao_cotacao lc on lc.id_processo_item = lpi.id_processo_item \n"
                    + "        and lc.id_fornecedor = lpn.id_fornecedor \n"
                    + "        and lc.id_orgao = lpn.id_orgao \n"
                    + "where lp.processo = " + Util.quotarStr(processo) + "\n"
                    + "    and lpi.id_orgao = " + Util.quotarStr(idOrgao) + "\n"
                    + "    and lpi.id_exercicio = " + idExercicio + "\n"
                    + "    and lpn.id_fornecedor = " + idFornecedor + "\n"
                    + "    and lpn.status = 3 \n"
                    + "    and m.id_material = " + Util.quotarStr(idMaterial)
                    : "SELECT LPI.ORDEM FROM LICITACAO_PROCESSO_ITEM LPI "
                    + "    INNER JOIN LICITACAO_COTACAO LC ON LC.ID_PROCESSO_ITEM = LPI.ID_PROCESSO_ITEM \n"
                    + "        AND LC.ID_ORGAO = LPI.ID_ORGAO \n"
                    + "    INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = LC.ID_FORNECEDOR \n"
                    + "        AND LC.ID_ORGAO = F.ID_ORGAO \n"
                    + "    INNER JOIN LICITACAO_PROCESSO LP ON LP.ID_PROCESSO = LPI.ID_PROCESSO \n"
                    + "        AND LP.ID_ORGAO = LPI.ID_ORGAO \n"
                    + "        AND LP.ID_EXERCICIO = LPI.ID_EXERCICIO \n"
                    + "        AND LP.ID_MODALIDADE = LPI.ID_MODALIDADE \n"
                    + "WHERE LP.PROCESSO = " + Util.quotarStr(processo) + "\n"
                    + "    AND LPI.ID_ORGAO = " + Util.quotarStr(idOrgao) + "\n"
                    + "    AND LPI.ID_EXERCICIO = " + idExercicio + "\n"
                    + "    AND LC.VENCEDOR = 2\n"
                    + "    AND LPI.ID_MATERIAL = " + Util.quotarStr(idMaterial));

            ResultSet rs = acesso.createStatement().executeQuery(sql);

            while (rs.next()) {
                ordens.append(rs.getString(1));
                ordens.append("/");
            }
            // The cut happens only when something was appended, so an empty result is returned
            // as-is.
            if (!ordens.toString().equals("")) {
                ordem = ordens.toString().substring(0, ordens.toString().length() - 1);
            }

            rs.close();

        } catch (Exception e) {
        }

        return ordem;
    }

    // Returns the first column, the ata item quantity minus the summed non-excluded purchases of
    // that material in the process. When there are no purchases the subtraction is SQL NULL and
    // getDouble yields 0. Errors show a message and also return 0.
    private double getQuantidadeUtilizada(String id_material, String processo) {
        double result = 0;

        try {
            String sql = "SELECT (ARI.QUANTIDADE -\n"
                    + "(SELECT SUM(CI.QUANTIDADE) FROM COMPRA_ITEM CI INNER JOIN COMPRA C ON (CI.ID_COMPRA=C.ID_COMPRA \n"
                    + "AND CI.ID_ORGAO = C.ID_ORGAO \n"
                    + "AND CI.ID_EXERCICIO = C.ID_EXERCICIO AND CI.ID_MATERIAL = ARI.ID_MATERIAL)\n"
                    + "WHERE C.ID_PROCESSO = AR.ID_PROCESSO AND (C.EXCLUIDA IS NULL OR C.EXCLUIDA = 'N') \n"
                    + "AND AR.ID_PROCESSO = " + Util.quotarStr(processo) + ")) AS SALDO, ARI.QUANTIDADE \n"
                    + "FROM LICITACAO_ATAREGISTRO_ITEM ARI\n"
                    + "INNER JOIN LICITACAO_ATAREGISTRO AR ON (ARI.ID_ATAREGISTRO=AR.ID_ATAREGISTRO \n"
                    + "AND ARI.ID_ORGAO=AR.ID_ORGAO AND ARI.ID_EXERCICIO=AR.ID_EXERCICIO)\n"
                    + "WHERE AR.ID_PROCESSO = " + Util.quotarStr(processo) + " AND ARI.ID_MATERIAL= " + Util.quotarStr(id_material) + "\n"
                    + "AND AR.ID_EXERCICIO = " + id_exercicio + " AND AR.ID_ORGAO = " + Util.quotarStr(id_orgao);

            ResultSet rs = acesso.createStatement().executeQuery(sql);

            if (rs.next()) {
                result = rs.getDouble(1);
            }
            rs.close();
        } catch (Exception ex) {
            Util.mensagemErro("Erro ao verificar quantidade utilizada");
            ex.printStackTrace();
        }

        return result;
    }

    // Reports whether any lot row exists for the process, modalidade and organ, using Firebird's
    // FIRST 1 as an existence probe. A query error shows an empty error message and returns false.
    private boolean temLotes(String processo, int id_modalidade) {
        boolean tem_lotes = false;
        // getExercicioProcesso runs while this string is built, outside the try, so its exceptions
        // reach setProcesso's handler instead of the catch below.
        String sql = "SELECT FIRST 1 1 \n"
                + "FROM LICITACAO_PROCESSO_LOTE LPL \n"
                + "    INNER JOIN LICITACAO_PROCESSO_ITEM LPI ON LPI.ID_PROCESSO_ITEM = LPL.ID_PROCESSO_ITEM \n"
                + "    INNER JOIN LICITACAO_PROCESSO LP ON LP.ID_PROCESSO = LPI.ID_PROCESSO \n"
                + "        AND LP.ID_ORGAO = LPI.ID_ORGAO \n"
                + "        AND LP.ID_EXERCICIO = LPI.ID_EXERCICIO \n"
                + "        AND LP.ID_MODALIDADE = LPI.ID_MODALIDADE \n"
                + "WHERE LP.PROCESSO = " + Util.quotarStr(processo) + "\n"
                + "    AND LP.ID_MODALIDADE = " + id_modalidade + "\n"
                + "    AND LP.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                + "    AND LP.ID_EXERCICIO = " + getExercicioProcesso(processo, id_modalidade, id_orgao);

        try {
            EddyDataSource.Query qry = acesso.newQuery(sql);
            if (qry.next()) {
                tem_lotes = true;
            }

        } catch (Exception ex) {
            Util.mensagemErro("");
            ex.printStackTrace();
        }
        return tem_lotes;
    }

    // Returns the exercise of the first matching process row, or 0 when none matches, in which
    // case temLotes finds no lots.
    private int getExercicioProcesso(String processo, int id_modalidade, String id_orgao) {

        String sql = "SELECT ID_EXERCICIO \n"
                + "FROM LICITACAO_PROCESSO \n"
                + "WHERE PROCESSO = " + Util.quotarStr(processo) + "\n"
                + "    AND ID_MODALIDADE = " + id_modalidade + "\n"
                + "    AND ID_ORGAO = " + Util.quotarStr(id_orgao);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            return qry.getInt("ID_EXERCICIO");
        }
        return 0;
    }

    // Reports the flag that decides, in importar, whether suppliers are linked or forced to
    // id_fornecedor.
    public boolean isTemContratoAta() {
        return temContratoAta;
    }

    // Must be set before importar, which reads it once per ticked row.
    public void setTemContratoAta(boolean temContratoAta) {
        this.temContratoAta = temContratoAta;
    }

    // Returns the supplier id that importar forces onto rows when temContratoAta is set.
    public int getId_fornecedor() {
        return id_fornecedor;
    }

    // The only writer of this field. setProcesso does not store its id_fornecedor argument here.
    public void setId_fornecedor(int id_fornecedor) {
        this.id_fornecedor = id_fornecedor;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JRadioButton jRadioButton1;
    private javax.swing.JRadioButton jRadioButton2;
    private javax.swing.JScrollPane jScrollPane1;
    // Declared public, so code outside this class can reach the import link directly. Its enabled
    // state is otherwise set by setProcesso and clearAndDisable.
    public componente.EddyLinkLabel lblImportar;
    public componente.EddyLinkLabel lblInverter;
    public componente.EddyLinkLabel lblSelecionarTudo;
    // Shows the model rows except the process-item column, which the constructor removes from its
    // column model.
    private javax.swing.JTable tblItens;
    // End of variables declaration//GEN-END:variables
}
