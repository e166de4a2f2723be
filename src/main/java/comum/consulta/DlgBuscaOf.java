/*
 * Modal search dialog that lists purchases (OFs) from the compra table, joined with their modality
 * and supplier, and hands the one the user picks to a Callback. Each constructor builds the Swing
 * form in initComponents and then has iniciarTabela swap in a four-column EddyTableModel; the
 * five-argument constructor also runs a search at once. buscar clears the table and the parallel
 * chavesItens list, builds a SQL filter from the two text fields and the orgao field, and refills
 * both in step, so table row i always matches list index i. The OK button and eventoF5 report the
 * selected Compra or null to the callback and dispose the dialog; the ok flag stops the close
 * handler from reporting a second time.
 */
package comum.consulta;

import componente.HotkeyDialog;
import componente.Util;

import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Search dialog for OFs; the result is delivered only through the Callback given to the
 * constructor, never as a return value.
 */
public class DlgBuscaOf extends HotkeyDialog {

    // variaveis declaradas de uso negocio
    private Callback callback;
    /**
     * Set to true only by btnOkActionPerformed, just before disposal, so formWindowClosed can tell
     * an OK close from a plain window close and skip its null callback.
     */
    private boolean ok = false;
    /**
     * Backing model of tblPrincipal; its four columns are created by iniciarTabela and its rows
     * are replaced on every buscar.
     */
    private EddyTableModel dadosProcesso = new EddyTableModel();
    /**
     * Connection used for every query in buscar; it must be open before any search runs, including
     * the one in the five-argument constructor.
     */
    private Connection transacao;   // conexão a ser utilizada pela busca
    /**
     * Parallel to the table rows: buscar adds one Compra per row in the same loop, so index i here
     * is the purchase shown in row i. The selected row index is used directly as an index into
     * this list.
     */
    private ArrayList chavesItens = new ArrayList(50);

    // variaveis declaradas de uso geral
    private boolean exibirProcessosComItens = true;
    private boolean exibirProcessosComProponentes = true; // exibe processos com proponentes, ou não
    private boolean justNonEstimatedProcesses = false;
    
    private int exercicio;
    /**
     * The organ filter of every search. The two-argument constructor leaves it null, and then the
     * OFs of every organ are listed.
     */
    private String orgao;
    
    /**
     * Value holder handed to Callback.acao for the chosen OF.
     */
    public static class Compra {
        private int id_compra;
        private int id_exercicio;
        private String modalidade;
        private String fornecedor;

        public String getFornecedor() {
            return fornecedor;
        }

        public void setFornecedor(String fornecedor) {
            this.fornecedor = fornecedor;
        }

        
        public int getId_compra() {
            return id_compra;
        }

        public void setId_compra(int id_compra) {
            this.id_compra = id_compra;
        }

        public int getId_exercicio() {
            return id_exercicio;
        }

        public void setId_exercicio(int id_exercicio) {
            this.id_exercicio = id_exercicio;
        }

        public String getModalidade() {
            return modalidade;
        }

        public void setModalidade(String modalidade) {
            this.modalidade = modalidade;
        }
        
        
        
    }

    /**
     * Receives the outcome of the dialog: the chosen Compra, or null when OK is pressed with no
     * row selected or the window is closed without OK.
     */
    public static abstract class Callback {
        public abstract void acao(Compra item);
    }

    private void fechar() {
        this.dispose();
    }

    /**
     * Must run after initComponents, because tblPrincipal only exists from then on; setModel
     * replaces the empty placeholder model set there. Each column is right after the previous one,
     * so column order here is the index order used by setCellData in buscar.
     */
    private void iniciarTabela() {
        // montar estrutura da tabela
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("OF");
        c.setAlign(2);
        c.setDataType(Types.NUMERIC);
        dadosProcesso.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Exercicio");
        c.setAlign(2);
        c.setDataType(Types.NUMERIC);
        dadosProcesso.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Modalidade");
        c.setAlign(2);
        c.setDataType(Types.VARCHAR);
        dadosProcesso.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Fornecedor");
        c.setAlign(2);
        c.setDataType(Types.VARCHAR);
        dadosProcesso.addColumn(c);

        tblPrincipal.setModel(dadosProcesso);

        // configura a largura
        int tamanhoColunas[] = {80, 180, 180, 400};
        // tamanhoColunas holds one width per column, four in all; adding a column here without
        // extending that array makes this loop throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);

        }

    }
    /**
     * Cleared by setBusca when the search finds exactly one OF; setVisible then refuses to show
     * the dialog.
     */
    private boolean exibir = true;

    /**
     * Lets a caller search without user input: with exactly one match the callback fires at once
     * with that Compra and the dialog is never shown, so a modal setVisible(true) afterwards
     * returns immediately. With zero or several rows the dialog shows normally.
     */
    public void setBusca(String busca) {

        txtBusca.setText(busca);
        buscar();
        if (dadosProcesso.getRowCount() == 1) {
            exibir = false;
            callback.acao((Compra) chavesItens.get(0));
        }
    }

    /**
     * Only a request to show passes through, and only while exibir is true; setVisible(false) is
     * ignored, so the dialog is closed through dispose (fechar) instead.
     */
    @Override
    public void setVisible(boolean b) {
        if (b && exibir) {
            super.setVisible(true);
        }
    }

    /**
     * Cria um novo formulario de busca com uma conexao a base de dados
     * explicitamente informada
     */
    public DlgBuscaOf(Connection transacao, Callback callback) {

        // Modal dialog with no owner; setVisible(true) blocks the caller until the dialog is
        // disposed.
        super(null, true);
        this.transacao = transacao; // muda escopo da conexao
        initComponents();
        // Runs after initComponents, whose pack() call would otherwise decide the size;
        // centralizar runs after this so it sees the final size.
        this.setSize(600, 400);
        this.callback = callback;
        super.centralizar();

        iniciarTabela();
    }

    /**
     * Same set-up as the two-argument constructor, but stores exercicio and the orgao that buscar
     * uses as a filter.
     */
    public DlgBuscaOf(Connection transacao, Callback callback, int exercicio, String orgao) {

        super(null, true);
        this.transacao = transacao; // muda escopo da conexao
        this.exercicio = exercicio;
        this.orgao = orgao;
        initComponents();
        this.setSize(600, 400);
        this.callback = callback;
        super.centralizar();

        iniciarTabela();
    }

    /**
     * Runs the search inside the constructor with pesquisa as the OF number, so transacao and the
     * table model must be ready before buscar is called, as the order here ensures.
     */
    public DlgBuscaOf(Connection transacao, Callback callback, int exercicio, String orgao, String pesquisa) {

        super(null, true);
        this.transacao = transacao; // muda escopo da conexao
        this.exercicio = exercicio;
        this.orgao = orgao;
        initComponents();
        this.setSize(600, 400);
        this.callback = callback;
        super.centralizar();
        iniciarTabela();
        txtBusca.setText(pesquisa);
        buscar();

    }

    /**
     * Runs the query for the current field values and refills the table and chavesItens. Any
     * failure, including SQL errors, is rethrown as RuntimeException after the table has already
     * been cleared.
     */
    private void buscar() {

        // limpa tabela
        dadosProcesso.clearRows(false);
        chavesItens.clear();
        // -- variaveis da busca
       int n_of = 0;
       int id_exercicio = 0;

        if (!"".equals(txtBusca.getText().trim()) && Util.isNumeric(txtBusca.getText().trim())) {
            n_of = Util.extrairInteiro(txtBusca.getText().trim());
        }
        
        if (!"".equals(txtBuscaExercicio.getText().trim()) && Util.isNumeric(txtBuscaExercicio.getText().trim())) {
            id_exercicio = Util.extrairInteiro(txtBuscaExercicio.getText().trim());
        }
        
        // Filters are appended only for fields that are not blank. Example: OF field "12" gives
        // n_of 12 and the condition like '12%', which matches 12, 120 and 1234; exercise field "7"
        // adds C.id_exercicio = 7. A non-blank but non-numeric OF field still adds the like
        // filter, as '0%'. Only modalidade ids 5 and 6 and ids above 0 are listed, and the
        // supplier join also requires the same id_orgao on both tables.
        String sqlOF =  "select  C.id_compra, C.id_exercicio, C.id_modalidade,LM.nome, F.nome from compra C \n"
                        +" inner join  licitacao_modalidade LM on (C.id_modalidade = LM.id_modalidade)\n"
                        +" inner join fornecedor F on (F.id_fornecedor = C.id_fornecedor and F.id_orgao = C.id_orgao)\n"
                        +" where C.id_compra > 0 \n"
                        +" and C.id_modalidade in (5,6) "
                        + ("".equals(txtBusca.getText().trim()) ? "" : "\n and cast(C.id_compra as varchar(255)) like " +  Util.quotarStr(n_of + "%"))
                        + (orgao == null ? "" : "\n and C.id_orgao = " + Util.quotarStr(orgao))
                        + ("".equals(txtBuscaExercicio.getText().trim()) ? "" : "\n and C.id_exercicio = " + id_exercicio)
                        + "\n order by  C.id_compra, C.id_exercicio";

            try {
                
                // Columns by position: 1 id_compra, 2 id_exercicio, 3 id_modalidade, 4 modality
                // name, 5 supplier name.
                ResultSet rs = transacao.createStatement().executeQuery(sqlOF);
                while (rs.next()) {
                    EddyTableModel.Row r = dadosProcesso.addRow(false);
                    r.setCellData(0, rs.getInt(1));
                    r.setCellData(1, rs.getInt(2));
                    // Shows modality id and name together, e.g. id 5 and name X become "5 - X".
                    r.setCellData(2, rs.getString(3) + " - " + rs.getString(4));
                    r.setCellData(3, rs.getString(5));
                    // Only the OF id and exercise are copied into the Compra passed on to the
                    // callback.
                    Compra c = new Compra();
                    c.setId_compra(rs.getInt(1));
                    c.setId_exercicio(rs.getInt(2));
                    
                    chavesItens.add(c);
                }
                // Closing the statement also closes this ResultSet.
                rs.getStatement().close();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        
        // mostra resultados
        dadosProcesso.fireTableDataChanged();

    }

    /**
     * Takes the same path as the OK button; the null event is never read there.
     */
    protected void eventoF5() {
        btnOkActionPerformed(null);
    }

    public boolean isExibirProcessosUtilizados() {
        return exibirProcessosComItens;
    }

    public void setExibirProcessosComItens(boolean exibirProcessosUtilizados) {
        this.exibirProcessosComItens = exibirProcessosUtilizados;
    }

    public void setJustNonEstimatedProcesses(boolean justNonEstimatedProcesses) {
        this.justNonEstimatedProcesses = justNonEstimatedProcesses;
    }

    public boolean isExibitProcessosComProponentes() {
        return exibirProcessosComProponentes;
    }

    public void setExibirProcessosComProponentes(boolean exibitProcessosComProponentes) {
        this.exibirProcessosComProponentes = exibitProcessosComProponentes;
    }

    // <editor-fold defaultstate="collapsed" desc=" Wizard ">
    private void initComponents() {//GEN-BEGIN:initComponents
        btnOk1 = new JButton();
        jPanel1 = new JPanel();
        pnlCentro = new JPanel();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        jLabel1 = new JLabel();
        txtBusca = new JTextField();
        jScrollPane1 = new JScrollPane();
        tblPrincipal = new JTable();
        txtBuscaExercicio = new JTextField();
        jLabel3 = new JLabel();
        btnBuscar = new JButton();
        pnlBaixo = new JPanel();
        btnOk = new JButton();
        jSeparator3 = new JSeparator();
        jPanel2 = new JPanel();
        lblTexto = new JLabel();
        jLabel6 = new JLabel();

        btnOk1.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnOk1.setMnemonic('O');
        btnOk1.setText("F5 - Ok");
        btnOk1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOk1ActionPerformed(evt);
            }
        });

        // Closing with the window button disposes the dialog, which fires windowClosed and so the
        // null callback in formWindowClosed, since ok is still false.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Busca");
        addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                formComponentShown(evt);
            }
        });
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        addWindowListener(new WindowAdapter() {
            public void windowActivated(WindowEvent evt) {
                formWindowActivated(evt);
            }
            public void windowClosed(WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        jPanel1.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                jPanel1ComponentShown(evt);
            }
        });
        jPanel1.setLayout(new BorderLayout());

        pnlCentro.setBackground(new Color(255, 255, 255));
        pnlCentro.setLayout(new BorderLayout());

        pnlCorpo.setBackground(new Color(250, 250, 250));
        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        jLabel1.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel1.setText("Nº OF:");
        txtBusca.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtBusca.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtBuscaKeyPressed(evt);
            }
        });

        tblPrincipal.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));

        jScrollPane1.setViewportView(tblPrincipal);

        txtBuscaExercicio.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtBuscaExercicio.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtBuscaExercicioKeyPressed(evt);
            }
        });

        jLabel3.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel3.setText("Exercicio OF:");

        btnBuscar.setFont(new Font("Dialog", 0, 11));
        btnBuscar.setText("Buscar OF");
        btnBuscar.setMaximumSize(new Dimension(59, 24));
        btnBuscar.setMinimumSize(new Dimension(59, 24));
        btnBuscar.setPreferredSize(new Dimension(59, 24));
        btnBuscar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnBuscarActionPerformed(evt);
            }
        });

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // The table spans the full width; above it sit the OF field (143 px), the exercise field,
        // which takes the remaining width, and the 95 px Buscar button.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(2, jSeparator1)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel1)
                            .add(txtBusca, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(jLabel3)
                                .add(101, 101, 101))
                            .add(txtBuscaExercicio))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(btnBuscar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(jLabel3))
                .add(6, 6, 6)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(btnBuscar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(txtBusca, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                        .add(txtBuscaExercicio, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 186, Short.MAX_VALUE)
                .addContainerGap())
        );
        pnlCentro.add(pnlCorpo, BorderLayout.CENTER);

        jPanel1.add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(237, 237, 237));
        btnOk.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnOk.setMnemonic('O');
        btnOk.setText("F5 - Ok");
        btnOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOkActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(2, pnlBaixoLayout.createSequentialGroup()
                .addContainerGap(330, Short.MAX_VALUE)
                .add(btnOk, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 435, Short.MAX_VALUE)
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(2, pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(btnOk)
                .addContainerGap())
        );
        // Bottom bar holding the OK button, pushed to the right edge by a stretching gap.
        jPanel1.add(pnlBaixo, BorderLayout.PAGE_END);

        jPanel2.setBackground(new Color(255, 255, 255));
        jPanel2.setPreferredSize(new Dimension(100, 65));
        lblTexto.setFont(new Font("Bitstream Vera Sans", 1, 12));
        lblTexto.setText("Busca por OF");

        // The icon must be on the classpath at this path; getResource returns null otherwise and
        // building the ImageIcon throws, so no constructor completes.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/eddydata/img/lupa_47.png")));

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(2, jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(lblTexto)
                .addPreferredGap(LayoutStyle.RELATED, 290, Short.MAX_VALUE)
                .add(jLabel6, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jLabel6, GroupLayout.DEFAULT_SIZE, 65, Short.MAX_VALUE)
            .add(jPanel2Layout.createSequentialGroup()
                .add(23, 23, 23)
                .add(lblTexto)
                .addContainerGap(27, Short.MAX_VALUE))
        );
        // Header with the title on the left and the icon on the right.
        jPanel1.add(jPanel2, BorderLayout.NORTH);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        // Packs to preferred sizes; each constructor then overrides the size with setSize.
        pack();
    }//GEN-END:initComponents

    /**
     * Puts the cursor in the OF field so typing, Enter and the arrow keys work as soon as the
     * dialog appears.
     */
    private void formComponentShown(ComponentEvent evt) {//GEN-FIRST:event_formComponentShown
        txtBusca.requestFocus();

}//GEN-LAST:event_formComponentShown

    private void jPanel1ComponentShown(ComponentEvent evt) {//GEN-FIRST:event_jPanel1ComponentShown

    }//GEN-LAST:event_jPanel1ComponentShown

    private void formFocusGained(FocusEvent evt) {//GEN-FIRST:event_formFocusGained

        
}//GEN-LAST:event_formFocusGained

    /**
     * Enter runs the search; Up and Down move the table selection while focus stays in the text
     * field.
     */
    private void txtBuscaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtBuscaKeyPressed
        // Sentinel -1 means no row was chosen, and then no scrolling happens.
        int i = -1;

        switch (evt.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                // Both branches call buscar, so Enter searches whether or not the field is blank.
                if (txtBusca.getText().trim().equals("")) {
                        buscar();
                } else {
                    buscar();
                }
                break;
            case KeyEvent.VK_DOWN:
                if (tblPrincipal.getModel().getRowCount() != 0) {
                    // With no row selected getSelectedRow is -1, so Down selects row 0; at the
                    // last row i equals the row count and the selection is left unchanged.
                    i = tblPrincipal.getSelectedRow() + 1;
                    if (i < tblPrincipal.getModel().getRowCount()) {
                        tblPrincipal.setRowSelectionInterval(i, i);
                    }
                }
                break;
            case KeyEvent.VK_UP:
                if (tblPrincipal.getModel().getRowCount() != 0) {
                    // From row 0 this gives -1, the sentinel, so neither the selection nor the
                    // scroll position changes.
                    i = tblPrincipal.getSelectedRow() - 1;
                    if (i >= 0) {
                        tblPrincipal.setRowSelectionInterval(i, i);
                    }
                }
                break;

        }

        if (i != -1) {
            // Scrolls the viewport so the newly selected row is visible.
            Rectangle r = tblPrincipal.getCellRect(i, i, true);
            tblPrincipal.scrollRectToVisible(r);
        }


}//GEN-LAST:event_txtBuscaKeyPressed

    private void formWindowClosed(WindowEvent evt) {//GEN-FIRST:event_formWindowClosed

        // Reports a close without OK as a null selection; after OK, ok is true and the callback
        // has already run once.
        if ((callback != null) && (!ok)) {
            callback.acao(null);
        }

}//GEN-LAST:event_formWindowClosed

    private void formWindowActivated(WindowEvent evt) {//GEN-FIRST:event_formWindowActivated

}//GEN-LAST:event_formWindowActivated

    /**
     * The callback receives the Compra of the selected row, or null when none is selected; with no
     * callback the dialog still closes.
     */
    private void btnOkActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnOkActionPerformed

        if (callback != null) {

            if (tblPrincipal.getSelectedRow() != -1) {
                // Row and list indexes match because buscar fills both in the same loop.
                callback.acao((Compra) chavesItens.get(tblPrincipal.getSelectedRow()));
            } else {
                callback.acao(null); 
            }
        }

        // Set before fechar because dispose fires windowClosed, whose handler reads this flag; in
        // the other order the callback would be called again with null.
        ok = true;
        fechar();

}//GEN-LAST:event_btnOkActionPerformed

    /**
     * Same keys and behaviour as txtBuscaKeyPressed, so Enter in the exercise field also searches
     * using both fields.
     */
    private void txtBuscaExercicioKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtBuscaExercicioKeyPressed
       int i = -1;

        switch (evt.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                if (txtBusca.getText().trim().equals("")) {
                        buscar();
                } else {
                    buscar();
                }
                break;
            case KeyEvent.VK_DOWN:
                if (tblPrincipal.getModel().getRowCount() != 0) {
                    i = tblPrincipal.getSelectedRow() + 1;
                    if (i < tblPrincipal.getModel().getRowCount()) {
                        tblPrincipal.setRowSelectionInterval(i, i);
                    }
                }
                break;
            case KeyEvent.VK_UP:
                if (tblPrincipal.getModel().getRowCount() != 0) {
                    i = tblPrincipal.getSelectedRow() - 1;
                    if (i >= 0) {
                        tblPrincipal.setRowSelectionInterval(i, i);
                    }
                }
                break;

        }

        if (i != -1) {
            Rectangle r = tblPrincipal.getCellRect(i, i, true);
            tblPrincipal.scrollRectToVisible(r);
        }
    }//GEN-LAST:event_txtBuscaExercicioKeyPressed

    private void btnOk1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnOk1ActionPerformed

    }//GEN-LAST:event_btnOk1ActionPerformed

    /**
     * Runs the same search that Enter triggers in either text field.
     */
    private void btnBuscarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnBuscarActionPerformed

         buscar();
    }//GEN-LAST:event_btnBuscarActionPerformed
                                    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnBuscar;
    private JButton btnOk;
    private JButton btnOk1;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel lblTexto;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlCorpo;
    private JTable tblPrincipal;
    private JTextField txtBusca;
    private JTextField txtBuscaExercicio;
    // End of variables declaration//GEN-END:variables
// </editor-fold>
}
