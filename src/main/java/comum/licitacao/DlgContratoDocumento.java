/*
 * Shows a modal dialog where the user types a range of contract signature dates, then builds a SQL
 * query over the contracts of the id_orgao given at construction and hands it to
 * RptContratoDocumento to print or preview. The five-argument constructor stores the caller's
 * access object, id_orgao, user name and company, builds the components and centres the dialog.
 * Those fields are later read by ok(). The Imprimir and Visualizar buttons, the F6 hook and the F6
 * key binding all lead to ok() with a print or preview flag. Cancelar, F5 and a finished report
 * all end in fechar(), which disposes the dialog.
 */
package comum.licitacao;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import componente.Util;

import comum.Funcao;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptContratoDocumento;

/**
 * The caller's data and the components are only set up by the five-argument constructor, so ok()
 * relies on that constructor having been used.
 */
public class DlgContratoDocumento extends HotkeyDialog {

    /**
     * Lays out three areas on the content pane's BorderLayout: a header in the north, the button
     * bar in the south and the date body in the centre. The pack() at the end fixes the dialog
     * size that centralizar_form uses.
     */
    private void initComponents() {
        buttonGroup = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
        GroupFornecedor = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jLabel6 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        btnImprimir = new JButton();
        jSeparator3 = new JSeparator();
        btnVisualizar = new JButton();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        jPanel5 = new JPanel();
        txtDataAss2 = new EddyFormattedTextField();
        txtDataAss1 = new EddyFormattedTextField();
        jLabel3 = new JLabel();
        jLabel9 = new JLabel();

        // Closing the window frame disposes the dialog, which is the same end state that fechar()
        // produces.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new Color(250, 250, 250));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Dialog", 1, 14));
        labTitulo.setText("IMPRIMIR");

        jLabel2.setFont(new Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as opções para a impressão");

        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Title and subtitle are stacked on the left. The icon is pushed to the right edge by a
        // gap that starts at 127 pixels and can stretch without limit as the dialog widens.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED, 127, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(labTitulo)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel2))
                    .add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setBackground(new Color(250, 250, 250));
        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // Each listener only forwards to a private handler, so button clicks and keyboard hooks
        // share the same ok()/fechar() code.
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setBackground(new Color(250, 250, 250));
        btnImprimir.setFont(new Font("Dialog", 0, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        btnVisualizar.setBackground(new Color(250, 250, 250));
        btnVisualizar.setFont(new Font("Dialog", 0, 11));
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // The buttons are right-aligned by a leading container gap of at least 99 pixels that
        // absorbs extra width, in the order Imprimir, Visualizar, Cancelar. The separator spans
        // the full width.
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(99, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 412, Short.MAX_VALUE)
        );
        // The separator is fixed at 10 pixels tall above the buttons. Visualizar and Cancelar are
        // fixed at 25 pixels, while Imprimir may grow to fill the row.
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(255, 255, 255));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        jPanel5.setBackground(new Color(255, 255, 255));
        jPanel5.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jPanel5.setPreferredSize(new Dimension(338, 292));

        txtDataAss2.setForeground(new Color(0, 0, 255));
        txtDataAss2.setFont(new Font("Dialog", 1, 11));
        // The mask only shapes the typing into two, two and four digit groups. Whether the text is
        // a real date is decided later in ok() by Util.isDate.
        txtDataAss2.setMask("##/##/####");
        txtDataAss2.setName("");

        txtDataAss1.setForeground(new Color(0, 0, 255));
        txtDataAss1.setFont(new Font("Dialog", 1, 11));
        txtDataAss1.setMask("##/##/####");
        txtDataAss1.setName("");

        jLabel3.setFont(new Font("Dialog", 0, 11));
        jLabel3.setText("a");

        jLabel9.setFont(new Font("Dialog", 1, 12));
        jLabel9.setText("Intervalo de Assinatura dos Contratos:");

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        // The start date field is indented 29 pixels. The 6-pixel "a" label sits between the two
        // 80-pixel date fields, and the heading label sits on its own row above them.
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .add(jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel5Layout.createSequentialGroup()
                        .add(29, 29, 29)
                        .add(txtDataAss1, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel3, GroupLayout.PREFERRED_SIZE, 6, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtDataAss2, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                    .add(jPanel5Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(jLabel9)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .add(5, 5, 5)
                .add(jLabel9)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel5Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtDataAss2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3)
                    .add(txtDataAss1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(27, Short.MAX_VALUE))
        );

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // The bordered date panel keeps a fixed 12-pixel right margin, while the top separator
        // spans the whole body width.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 412, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel5, GroupLayout.DEFAULT_SIZE, 390, Short.MAX_VALUE)
                .add(12, 12, 12))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jPanel5, GroupLayout.DEFAULT_SIZE, 77, Short.MAX_VALUE)
                .addContainerGap())
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        pack();
    }

    /**
     * Preview path: passes true so the report is built for viewing rather than printing.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt) {
        ok(true);
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    /**
     * Print path: passes false to ok().
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {
        ok(false);
    }
    private String ult_recurso = "";
    private String ult_recurso_str = "";
    private ButtonGroup GroupFornecedor;
    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private ButtonGroup buttonGroup;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private EddyFormattedTextField txtDataAss1;
    private EddyFormattedTextField txtDataAss2;

    /**
     * Keyboard hook with the same effect as the Cancelar button.
     */
    protected void eventoF5() {
        fechar();
    }

    /**
     * Keyboard hook with the same effect as the Imprimir button.
     */
    protected void eventoF6() {
        ok(false);
    }

    private class EventoF3 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
        }
    }

    private class EventoF4 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
        }
    }

    /**
     * Action form of the F5 behaviour, so the key binding on pnlCorpo can trigger it.
     */
    private class EventoF5 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            fechar();
        }
    }

    /**
     * Action form of the F6 behaviour used by the pnlCorpo key binding. It prints, never previews.
     */
    private class EventoF6 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            ok(false);
        }
    }

    private class EventoF12 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
        }
    }

    /**
     * Makes Enter move focus to the next component, e.g. from the start date to the end date. The
     * check compares the exact class, so when a plain JButton has focus nothing happens here,
     * while any other component, including JButton subclasses, hands focus on.
     */
    private class EventoENTER extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            Component c = getFocusOwner();
            if(c.getClass() != JButton.class)
                c.transferFocus();
        }
    }

    /**
     * One action instance per key is created with the dialog and registered in configurarAtalhos.
     */
    private EventoF3 evF3 = new EventoF3();
    private EventoF4 evF4 = new EventoF4();
    private EventoF5 evF5 = new EventoF5();
    private EventoF6 evF6 = new EventoF6();
    private EventoF12 evF12 = new EventoF12();
    private EventoENTER evENTER = new EventoENTER();
    private String tipo;

    /**
     * WHEN_IN_FOCUSED_WINDOW makes each key fire whichever component inside the dialog has focus.
     * Each keystroke is first mapped to a name in the input map, then the name to its action in
     * the action map.
     */
    private void configurarAtalhos() {
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("F3"), "F3");
        pnlCorpo.getActionMap().put("F3", evF3);

        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("F4"), "F4");
        pnlCorpo.getActionMap().put("F4", evF4);

        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("F5"), "F5");
        pnlCorpo.getActionMap().put("F5", evF5);

        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("F6"), "F6");
        pnlCorpo.getActionMap().put("F6", evF6);

        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("F12"), "F12");
        pnlCorpo.getActionMap().put("F12", evF12);

        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("ENTER"), "ENTER");
        pnlCorpo.getActionMap().put("ENTER", evENTER);
    }
    private String titulo;
    private String id_orgao;
    private String nome_usuario;
    private String empresa;

    /**
     * Set by buscarFornecedor to record whether the last supplier lookup returned a name. It stays
     * false until a lookup succeeds.
     */
    private boolean fornecedor_encontrado = false;
    private Acesso acesso;

    /**
     * Only creates the dialog shell. It neither builds the components nor sets the access data.
     */
    public DlgContratoDocumento(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * The step order matters here. this(null, true) makes a modal dialog with no owner, and
     * initComponents must run before the label text is set and before centring, because centring
     * reads the packed size.
     */
    public DlgContratoDocumento(Acesso acesso, String titulo, String id_orgao, String nome_usuario, String empresa) {
        this(null, true);
        initComponents();
        this.acesso = acesso;
        this.tipo = this.tipo;
        this.id_orgao = id_orgao;
        this.nome_usuario = nome_usuario;
        this.empresa = empresa;
        this.labTitulo.setText(titulo);
        centralizar_form();
    }

    /**
     * Places the dialog's top-left corner so the dialog sits mid-screen. For example, a 1920x1080
     * screen and a 420x200 dialog give x = (1920-420)/2 = 750 and y = (1080-200)/2 = 440. Called
     * before pack(), the size would be zero and the corner would land at the screen centre.
     */
    public void centralizar_form() {
        Dimension dimension = getToolkit().getScreenSize();
        int x = (int) ((dimension.getWidth() - this.getSize().getWidth()) / 2);
        int y = (int) ((dimension.getHeight() - this.getSize().getHeight()) / 2);
        this.setLocation(x, y);
    }

    /**
     * Reached from Cancelar, F5 and the end of a successful ok().
     */
    private void fechar() {
        this.dispose();
    }

    /**
     * Runs only when both date fields pass Util.isDate. Otherwise it shows an alert and leaves the
     * dialog open so the dates can be corrected.
     */
    private void ok(Boolean visualizar) {
        String periodo = "";
        // The organisation filter is always present. It is the clause that the date condition in
        // cmd is appended to with AND.
        String where = " WHERE C.ID_ORGAO = " + Util.quotarStr(id_orgao);
        String cmd = "";            
        if (Util.isDate(txtDataAss1.getText()) && Util.isDate(txtDataAss2.getText())) {
            // The filter is applied to C.DT_ASSINATURA, matching the signature interval the fields
            // are labelled with. The typed day/month/year values are converted before quoting, e.g.
            // 05/03/2020 becomes the Java-format date string passed to the database.
            cmd += " AND C.DT_ASSINATURA BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtDataAss1.getText())) + " AND " + Util.quotarStr(Util.brToJavaDate(txtDataAss2.getText()));
            // Keeps the dates as typed, in their day/month/year form, for the text handed to the
            // report, while the query uses the converted values.
            periodo = "DATA DE ASSINATURA: " + txtDataAss1.getText() + " à " + txtDataAss2.getText();

            String group = "";               
            String ord = " ";
            String sql = "";
            // Rows are ordered by contract id.
            ord = " ORDER BY C.ID_CONTRATO ";
            // DISTINCT collapses rows that the one-to-many joins, such as the one to
            // contabil_empenho, repeat with identical selected columns. ADITIVO is 'N' when the
            // contract id has at most 8 characters and 'S' otherwise; for example, an 8-character
            // id gives 'N' and a 10-character id gives 'S'. The CC self-join through ID_PARENTE
            // supplies the parent contract's dates as INICIO2, TERMINO2 and VIGENCIA2. The process
            // join strips slashes, so a C.ID_PROCESSO of 12/2020 matches an LP.ID_PROCESSO of
            // 122020.
            sql = "SELECT DISTINCT C.ID_CONTRATO AS CONTRATO, \n C.ID_PROCESSO AS PROCESSO , "
                    + "\n C.OBJETO AS OBJETO,"
                    + "\n C.FINALIDADE AS FINALIDADE,"
                    + "\n M.NOME AS MODALIDADE, "
                    + "\n C.ID_MODALIDADE, "
                    + "\n F.NOME AS FORNECEDOR,"
                    + "\n C.VALOR AS VALOR , "
                    + "\n C.DT_INICIO AS INICIO, "
                    + "\n C.DT_TERMINO AS TERMINO ,"
                    + "\n C.DT_ASSINATURA AS DT_ASSINATURA,"
                    + "\n V.DATA_ASSINATURA AS DT_ADITIVO,"
                    + "\n C.ID_LICITACAO AS LICITACAO, \n C.ID_CONTRATACAO AS CONTRATA,"
                    + "\n C.DT_VIGENCIA AS VIGENCIA,"
                    + "\n C.DT_RESCISAO AS  RESCISAO, "
                    + "\n PR.DESCRICAO as PRAZO,"
                    + "\n CC.dt_inicio AS INICIO2, "
                    + "\n CC.dt_termino AS TERMINO2, "
                    + "\n CC.dt_vigencia AS VIGENCIA2, \n"
                    + "CASE \n"
                    + "WHEN CHAR_LENGTH(C.ID_CONTRATO) <= 8  \n"
                    + "THEN 'N' \n"
                    + "ELSE 'S' \n"
                    + "END AS ADITIVO \n"
                    + "FROM CONTABIL_CONTRATO C \n"
                    + " LEFT JOIN TERMO_ADITIVO_VINCULO V ON C.ID_CONTRATO = V.ID_CONTRATO AND C.ID_ORGAO = V.ID_ORGAO\n"
                    + "LEFT JOIN LICITACAO_MODALIDADE M ON M.ID_MODALIDADE = C.ID_MODALIDADE "
                    + "\nLEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.id_fornecedor AND F.ID_ORGAO = C.ID_ORGAO "
                    + "\nLEFT JOIN licitacao_processo_ficha LP ON (REPLACE(C.ID_PROCESSO, '/', '') = LP.ID_PROCESSO AND LP.ID_MODALIDADE = C.ID_MODALIDADE \nand LP.id_orgao = C.id_orgao) "
                    + "\nLEFT JOIN contabil_empenho e ON e.ID_CONTRATO = c.ID_CONTRATO AND c.ID_ORGAO = e.ID_ORGAO "
                    + "\nLEFT JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = e.ID_FICHA AND FD.ID_EXERCICIO = e.ID_EXERCICIO \nAND FD.ID_ORGAO = e.ID_ORGAO "
                    + "\nLEFT JOIN CONTABIL_CONTRATO_PRAZO PR ON PR.ID_PRAZO = C.ID_PRAZO AND PR.ID_ORGAO = C.ID_ORGAO"
                    + "\nLEFT JOIN CONTABIL_CONTRATO CC ON C.ID_PARENTE = CC.ID_CONTRATO AND CC.ID_ORGAO = C.ID_ORGAO";
            // Writes the complete statement to standard output before the report runs.
            System.out.println(sql + where + cmd + ord);
            // The pieces must be joined in this order: the WHERE clause, then cmd (which begins
            // with AND), then ORDER BY. The visualizar flag chooses between preview and print, and
            // this dialog is passed along to the report.
            RptContratoDocumento rpt = new RptContratoDocumento(acesso, visualizar, sql + where + cmd + ord, periodo, nome_usuario, empresa, id_orgao, this);
            rpt.exibirRelatorio();
            // The dialog is disposed once exibirRelatorio returns, so each report run needs a new
            // dialog.
            fechar();
        } else {
            Util.mensagemAlerta("Selecione corretamente o intervalo de datas de assinaturas!");
        }
    }

    /**
     * Looks up a supplier name through Funcao.buscarNomeFornecedor for this id_orgao. A null
     * result becomes an empty string and clears fornecedor_encontrado, so callers can tell a
     * missing supplier from a found one.
     */
    private String buscarFornecedor(int id_fornecedor) {
        String saida = Funcao.buscarNomeFornecedor(acesso, id_orgao, id_fornecedor);
        if (saida != null) {
            fornecedor_encontrado = true;
            return saida;
        } else {
            fornecedor_encontrado = false;
            return "";
        }
    }
}
