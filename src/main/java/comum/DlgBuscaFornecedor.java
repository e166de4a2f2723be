/*
 * Shows a modal table of one órgão's suppliers, filled by a query that runs on a background
 * thread, and passes the one the user picks to a Callback. The constructor builds the window and
 * either searches at once on the calling thread or queues a search on the event thread. Rows go
 * into the table model and the fornecedores list together, so a selected row index also indexes
 * the list. The respondido flag means the callback is answered only once, whether by the OK
 * button, F5, the single-result shortcut or closing the window; dispose waits for the search
 * thread before closing.
 */
package comum;

import componente.HotkeyDialog;
import componente.Util;

import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Modal dialog that lists the órgão's suppliers (FORNECEDOR, alias F) matching condExtra and hands
 * the chosen one to the Callback; null when it closes without a confirmed choice.
 */
public class DlgBuscaFornecedor extends HotkeyDialog {

    /** One row of the result, kept in fornecedores at the same index as its row in the table. */
    public class Fornecedor {
        public int id_fornecedor;
        public String nome;
    }

    /** Receives the chosen supplier, or null, once. */
    public static abstract class Callback {
        public abstract void acao(Fornecedor fornecedor);
    }

    protected String id_orgao;
    protected Connection transacao;
    private final Callback callback;
    private final String condExtra;
    private final EddyTableModel dados = new EddyTableModel();
    private final List<Fornecedor> fornecedores = new ArrayList<Fornecedor>();
    /** Set once the callback has had its answer, so closing the window sends no second null. */
    private boolean respondido = false;
    /** Cleared when the search already closed the dialog, so a later setVisible(true) shows nothing. */
    private boolean exibir = true;
    /**
     * The latest search; buscar replaces it, and dispose and closing the window ask it to stop.
     */
    private Thread thread;

    /**
     * condExtra: an SQL condition over F (null or empty lists them all). With
     * selecionarUnicoEFechar, the search runs here and a single supplier found (or none) answers
     * the callback and closes the dialog without showing it.
     */
    public DlgBuscaFornecedor(Connection transacao, String id_orgao, Callback callback, String condExtra, String descricaoJanela, boolean selecionarUnicoEFechar) {
        super(null, true);
        this.transacao = transacao;
        this.id_orgao = id_orgao;
        this.callback = callback;
        this.condExtra = condExtra;
        initComponents();
        setSize(600, 400);
        centralizar();
        lblTexto.setText(descricaoJanela);
        if (selecionarUnicoEFechar) {
            // Runs on this thread before the constructor returns; if it answered and disposed,
            // exibir is false and no second search is queued.
            buscar(true);
        }
        if (exibir) {
            // Started after the constructors of subclasses have set their fields, which
            // aposLinhaSerInserida may read.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // Skips the search when the dialog was disposed before this queued task ran.
                    if (isDisplayable()) {
                        buscar(false);
                    }
                }
            });
        }
    }

    @Override
    public void setVisible(boolean b) {
        // Hiding is always passed through; showing only happens while exibir is still true.
        if (!b || exibir) {
            super.setVisible(b);
        }
    }

    /** The search stops before the dialog goes, so whoever waits on the dialog may close the connection. */
    @Override
    public void dispose() {
        // Read into a local so a search replaced meanwhile does not change which thread is joined.
        Thread t = thread;
        if (t != null) {
            t.interrupt();
            try {
                t.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag that join cleared, so the caller can still see it.
                Thread.currentThread().interrupt();
            }
        }
        super.dispose();
    }

    /** Hook run on the search thread after each row is filled; a subclass may change the row. */
    protected void aposLinhaSerInserida(EddyTableModel.Row linha, Fornecedor fornecedor) {
    }

    private void buscar(final boolean selecionarUnicoEFechar) {
        // The órgão id goes through Util.quotarStr, and condExtra is wrapped in parentheses so
        // that an OR inside it stays under the órgão filter: "A OR B" becomes "AND (A OR B)".
        final String sql = "SELECT F.ID_FORNECEDOR, F.NOME FROM FORNECEDOR F\n"
                + "WHERE F.ID_ORGAO = " + Util.quotarStr(id_orgao)
                + (condExtra == null || condExtra.trim().isEmpty() ? "" : "\nAND (" + condExtra + ")")
                + "\nORDER BY F.NOME";
        // Asks any earlier search to stop before this one starts filling the same model and list.
        if (thread != null) {
            thread.interrupt();
        }
        thread = new Thread() {
            private boolean interrompido = false;

            // Overridden to only set a flag; the row loop checks it before each row, so a stop
            // takes effect between rows rather than during the query.
            @Override
            public void interrupt() {
                interrompido = true;
            }

            @Override
            public void run() {
                // The model and the list are cleared together so their indexes stay aligned.
                dados.clearRows(true);
                fornecedores.clear();
                ResultSet qry = null;
                try {
                    qry = transacao.createStatement().executeQuery(sql);
                    int idx = 0;
                    while (!interrompido && qry.next()) {
                        EddyTableModel.Row r = dados.addRow(false);
                        r.setCellData(0, qry.getInt(1));
                        r.setCellData(1, qry.getString(2));
                        Fornecedor f = new Fornecedor();
                        f.id_fornecedor = qry.getInt(1);
                        f.nome = qry.getString(2);
                        fornecedores.add(f);
                        aposLinhaSerInserida(r, f);
                        // Passes the same index as first and last row and then advances it; for
                        // the third row this fires (2, 2) and leaves idx at 3.
                        dados.fireTableRowsInserted(idx, idx++);
                    }
                    // Zero rows answer null and one row answers that supplier; with two or more
                    // the dialog stays open for a choice.
                    if (selecionarUnicoEFechar && fornecedores.size() <= 1) {
                        exibir = false;
                        responder(fornecedores.isEmpty() ? null : fornecedores.get(0));
                        // Here dispose runs on the calling thread, and this thread object was
                        // never started, so the join in dispose returns at once.
                        dispose();
                    }
                } catch (SQLException e) {
                    // On the background thread this ends the search with an uncaught exception; on
                    // the synchronous path it propagates out of the constructor.
                    throw new RuntimeException(e);
                } finally {
                    try {
                        if (qry != null) {
                            // Closing the statement created for the query also closes its result
                            // set, as JDBC requires.
                            qry.getStatement().close();
                        }
                    } catch (SQLException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        };
        if (selecionarUnicoEFechar) {
            // run executes on the current thread without starting a new one, so the constructor
            // knows the outcome before deciding on exibir.
            thread.run();
        } else {
            thread.start();
        }
    }

    /**
     * Later calls do nothing, and a null callback still marks the dialog as answered.
     */
    private void responder(Fornecedor f) {
        if (!respondido) {
            respondido = true;
            if (callback != null) {
                callback.acao(f);
            }
        }
    }

    /** F5 works as the OK button. */
    @Override
    protected void eventoF5() {
        btnOkActionPerformed();
    }

    /** The selected row's supplier, or null with no row selected; then the dialog closes. */
    private void btnOkActionPerformed() {
        int linha = tblPrincipal.getSelectedRow();
        // The row index works as a list index because both were filled in the same order; -1 means
        // nothing is selected.
        responder(linha == -1 ? null : fornecedores.get(linha));
        if (thread != null) {
            thread.interrupt();
        }
        dispose();
    }

    private void initComponents() {
        JPanel pnlTopo = new JPanel();
        lblTexto = new JLabel();
        JLabel lblLupa = new JLabel();
        pnlExtra = new JPanel();
        tblPrincipal = new JTable();
        JScrollPane scroll = new JScrollPane(tblPrincipal);
        pnlBaixo = new JPanel();
        btnOk = new JButton();

        // Closing with the window button disposes the dialog, which fires windowClosed below.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Busca");
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosed(java.awt.event.WindowEvent evt) {
                // After any dispose, including the one after OK, this sends null only if nothing
                // was answered yet.
                responder(null);
                if (thread != null) {
                    thread.interrupt();
                }
            }
        });

        pnlTopo.setBackground(Color.WHITE);
        lblTexto.setFont(new Font("Dialog", 1, 14));
        lblLupa.setIcon(new ImageIcon(getClass().getResource("/eddydata/img/lupa_47.png")));
        pnlExtra.setOpaque(false);
        pnlExtra.setLayout(new BorderLayout());
        GroupLayout topo = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(topo);
        topo.setHorizontalGroup(topo.createSequentialGroup()
                .addContainerGap()
                .add(topo.createParallelGroup(GroupLayout.LEADING)
                        .add(lblTexto)
                        .add(pnlExtra, GroupLayout.DEFAULT_SIZE, 424, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(lblLupa, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE));
        topo.setVerticalGroup(topo.createParallelGroup(GroupLayout.LEADING)
                .add(lblLupa, GroupLayout.DEFAULT_SIZE, 65, Short.MAX_VALUE)
                .add(topo.createSequentialGroup()
                        .add(23, 23, 23)
                        .add(lblTexto)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlExtra, GroupLayout.DEFAULT_SIZE, 15, Short.MAX_VALUE)
                        .add(2, 2, 2)));

        // Column 0 holds the integer id and column 1 the name, matching the setCellData indexes
        // used by the search.
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Código");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.INTEGER);
        dados.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Nome");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        dados.addColumn(c);
        tblPrincipal.setFont(new Font("Dialog", 0, 11));
        tblPrincipal.setModel(dados);
        // Preferred widths in pixels for the code and name columns, in that order.
        int[] tamanhoColunas = new int[]{80, 400};
        for (int i = 0; i < tamanhoColunas.length; i++) {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }

        btnOk.setFont(new Font("Dialog", 0, 11));
        btnOk.setIcon(new ImageIcon(getClass().getResource("/img/action_check.png")));
        btnOk.setMnemonic('O');
        btnOk.setText("F5 - Ok");
        btnOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOkActionPerformed();
            }
        });
        pnlBaixo.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
        pnlBaixo.add(btnOk);

        getContentPane().add(pnlTopo, BorderLayout.NORTH);
        getContentPane().add(scroll, BorderLayout.CENTER);
        getContentPane().add(pnlBaixo, BorderLayout.SOUTH);
        pack();
    }

    private JButton btnOk;
    private JLabel lblTexto;
    /**
     * Protected, so subclasses can reach the bottom bar that holds the OK button, right-aligned.
     */
    protected JPanel pnlBaixo;
    /**
     * Protected panel under the title label in the top area, using a BorderLayout and left
     * transparent over the white background.
     */
    protected JPanel pnlExtra;
    private JTable tblPrincipal;
}
