/*
 * Collects filters for printing or previewing purchase orders (pedidos), turns them into a WHERE
 * and ORDER BY suffix, and appends that suffix to one of two fixed SELECT statements before
 * handing the SQL to RptPedido. The data constructors build the components, store the organ,
 * exercise, user and footer context, fill the exercise field and centre the window. The three
 * buttons and the F5, F6 and F7 overrides all end in fechar or ok, and ok reads the checkbox and
 * field state to decide which clauses go in. Typing in a number or date field ticks its checkbox,
 * so the filter applies without a separate click. ok disposes the dialog after the report is
 * shown, but its validation exits leave the dialog open.
 */
package comum;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.Dimension;
import java.text.ParseException;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import relatorio.RptPedido;

/**
 * Modal filter dialog built on HotkeyDialog; the eventoF5, eventoF6 and eventoF7 overrides match
 * the "F5", "F6" and "F7" captions of the Cancel, Print and Preview buttons.
 */
public class DlgImprimirPedido extends HotkeyDialog {

    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private ButtonGroup buttonGroup;
    /**
     * Each of these four checkboxes decides whether ok adds its filter; an unticked box means its
     * field is ignored, except that an unticked exercise box still filters on the constructor's
     * exercise.
     */
    private JCheckBox ckExercicio;
    private JCheckBox ckOf;
    private JCheckBox ckPeriodo;
    private JCheckBox ckRequisitante;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    /**
     * Date fields masked as day/month/year; ok converts their text with Util.brToJavaDate before
     * putting it in the SQL.
     */
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    /**
     * Prefilled by the data constructors with the exercise they receive, so it starts equal to the
     * default that ok uses when ckExercicio is unticked.
     */
    private EddyNumericField txtExercicio;
    private EddyNumericField txtOf1;
    private EddyNumericField txtOf2;
    private JTextField txtRequisitante;

    /**
     * Database access handle, kept only to be handed on to RptPedido.
     */
    private Acesso acesso;

    /**
     * Builds three regions: the white header at PAGE_START, the button bar at SOUTH and the filter
     * panel at CENTER. pack at the end fixes the dialog size, which centralizarForm reads, so this
     * must run before centring and before ok reads any field.
     */
    private void initComponents() {

        buttonGroup = new javax.swing.ButtonGroup();
        GroupOrdem = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        labTitulo = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        btnCancelar = new javax.swing.JButton();
        btnImprimir = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        btnVisualizar = new javax.swing.JButton();
        pnlCorpo = new javax.swing.JPanel();
        ckPeriodo = new javax.swing.JCheckBox();
        ckOf = new javax.swing.JCheckBox();
        txtOf1 = new componente.EddyNumericField();
        txtOf2 = new componente.EddyNumericField();
        jLabel1 = new javax.swing.JLabel();
        txtData1 = new componente.EddyFormattedTextField();
        jLabel3 = new javax.swing.JLabel();
        txtData2 = new componente.EddyFormattedTextField();
        jSeparator1 = new javax.swing.JSeparator();
        ckRequisitante = new javax.swing.JCheckBox();
        txtRequisitante = new javax.swing.JTextField();
        ckExercicio = new javax.swing.JCheckBox();
        txtExercicio = new componente.EddyNumericField();

        // Closing the window disposes it, the same result as fechar.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        labTitulo.setText("EMISSÃO DE PEDIDO(S)");

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel2.setText("Selecione as opções para a impressão");

        // The header icon is loaded from the classpath path /img/imprimir_48.png.
        jLabel4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        // Layouts in this method use the GroupLayout of the org.jdesktop.layout library, not
        // javax.swing.GroupLayout.
        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The preferred gap of 155 that can grow to Short.MAX_VALUE pushes the icon to the right
        // edge while the title and subtitle stay left.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 155, Short.MAX_VALUE)
                .add(jLabel4)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(labTitulo)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel2)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jLabel4)
                .addContainerGap())
        );

        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_START);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // Each button listener only forwards to its named handler, so behaviour changes belong in
        // the handlers.
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        btnVisualizar.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // The leading container gap of 118 that can grow right-aligns the three buttons, with the
        // separator spanning the full width above them.
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(118, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3)
        );
        // The separator is fixed at 10 pixels high above the button row, and Cancel and Preview
        // are fixed at 25 pixels high.
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnVisualizar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(250, 250, 250));

        ckPeriodo.setBackground(new java.awt.Color(250, 250, 250));
        ckPeriodo.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        ckPeriodo.setText("Período:");
        ckPeriodo.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        ckOf.setBackground(new java.awt.Color(250, 250, 250));
        ckOf.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        ckOf.setText("Número :");
        ckOf.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtOf1.setForeground(new java.awt.Color(0, 0, 255));
        // Empty decimal format plus integer-only input, so the order-number range holds whole
        // numbers that ok casts to long.
        txtOf1.setDecimalFormat("");
        txtOf1.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        txtOf1.setIntegerOnly(true);
        txtOf1.setName("");
        // Any key press in the first order number ticks ckOf through txtOf1KeyPressed.
        txtOf1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtOf1KeyPressed(evt);
            }
        });

        txtOf2.setForeground(new java.awt.Color(0, 0, 255));
        txtOf2.setDecimalFormat("");
        txtOf2.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        txtOf2.setIntegerOnly(true);
        txtOf2.setName("");
        txtOf2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtOf2KeyPressed(evt);
            }
        });

        jLabel1.setText("à");

        txtData1.setForeground(new java.awt.Color(0, 0, 255));
        txtData1.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        // The mask fixes the shape of the text as two digits, two digits and four digits separated
        // by slashes, which is the form passed to Util.brToJavaDate.
        txtData1.setMask("##/##/####");
        txtData1.setName("");
        // A key press in either date field ticks ckPeriodo.
        txtData1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtData1KeyPressed(evt);
            }
        });

        jLabel3.setText("à");

        txtData2.setForeground(new java.awt.Color(0, 0, 255));
        txtData2.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        txtData2.setMask("##/##/####");
        txtData2.setName("");
        txtData2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtData2KeyPressed(evt);
            }
        });

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        ckRequisitante.setBackground(new java.awt.Color(250, 250, 250));
        ckRequisitante.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        ckRequisitante.setText("Requisitante :");
        ckRequisitante.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        ckExercicio.setBackground(new java.awt.Color(250, 250, 250));
        ckExercicio.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        ckExercicio.setText("Exercício:");
        ckExercicio.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtExercicio.setForeground(new java.awt.Color(0, 0, 255));
        txtExercicio.setDecimalFormat("");
        txtExercicio.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        txtExercicio.setIntegerOnly(true);
        txtExercicio.setName("");
        // Unlike the order-number and date fields, this handler is empty, so editing the exercise
        // does not tick ckExercicio; unticked, ok still filters on the constructor's id_exercicio
        // and ignores the typed value.
        txtExercicio.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtExercicioKeyPressed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // The requisitante text field stretches across the panel width, with 447 as its preferred
        // width; the other rows keep fixed widths (67 for dates, 44 for numbers) and a growable
        // trailing gap absorbs the extra space.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 471, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, txtRequisitante, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 447, Short.MAX_VALUE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(ckPeriodo)
                                .add(8, 8, 8)
                                .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 67, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(jLabel3)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 67, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(ckRequisitante)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(ckOf)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtOf1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 44, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(jLabel1)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtOf2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 44, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(18, 18, 18)
                                .add(ckExercicio)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtExercicio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 44, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Rows from top to bottom: period dates, order-number range with exercise, the
        // requisitante label, then its text field, all on baselines so labels line up with their
        // fields.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(ckPeriodo)
                    .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3)
                    .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(15, 15, 15)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(ckOf)
                    .add(txtOf1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtOf2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel1)
                    .add(ckExercicio)
                    .add(txtExercicio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(17, 17, 17)
                .add(ckRequisitante)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtRequisitante, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(25, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // Sizes the window to the preferred sizes computed by the layouts above.
        pack();
    }

    /**
     * The second order number shares the first field's handler, so both ends of the range tick the
     * same checkbox.
     */
    private void txtOf2KeyPressed(java.awt.event.KeyEvent evt) {

        txtOf1KeyPressed(evt);
    }

    /**
     * Any key, including Tab or arrows, ticks ckOf; nothing here ever unticks it.
     */
    private void txtOf1KeyPressed(java.awt.event.KeyEvent evt) {

        ckOf.setSelected(true);

    }

    /**
     * Both date fields share one handler so either end of the period ticks ckPeriodo.
     */
    private void txtData2KeyPressed(java.awt.event.KeyEvent evt) {

        txtData1KeyPressed(evt);

    }

    private void txtData1KeyPressed(java.awt.event.KeyEvent evt) {

        ckPeriodo.setSelected(true);

    }

    /**
     * Preview runs ok with visualizar true; Print runs it with false. RptPedido receives that
     * flag.
     */
    private void btnVisualizarActionPerformed(java.awt.event.ActionEvent evt) {

        ok(true);
    }

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {

        fechar();
    }

    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {

        ok(false);
    }

    private void txtExercicioKeyPressed(java.awt.event.KeyEvent evt) {

    }

    /**
     * F5 closes the dialog without building any SQL.
     */
    protected void eventoF5() {

        fechar();
    }

    /**
     * F6 and F7 run the same ok paths as the Print and Preview buttons.
     */
    protected void eventoF6() {

        ok(false);
    }

    protected void eventoF7() {

        ok(true);
    }

    private int n_tent = 0;
    /**
     * Default exercise: used in the WHERE clause when ckExercicio is unticked, and always passed
     * to RptPedido whichever box is ticked.
     */
    private int id_exercicio;
    private String id_orgao;
    private String usuario;
    private String rodape;

    private int id_estoque;

    /**
     * Chooses between sql and sqlAss3 in ok. It is unboxed there, so the six-argument constructor
     * must not receive null, or ok throws NullPointerException.
     */
    private Boolean variasAssinatPedCompra = false;

    /**
     * One row per order item: purchase, its items, the order items linked to those items, and
     * their orders. The supplier is a LEFT JOIN so a purchase without one still appears. There is
     * no WHERE here; ok appends it. ID_PEDIDO and DATA are columns 1 and 2, so ok's ORDER BY 1,2
     * sorts by order number, then date.
     */
    public static final String sql = "SELECT CP.ID_PEDIDO, CP.DATA, CP.REQUISITANTE, C.ID_COMPRA,\n"
                                     + "F.NOME, F.ENDERECO, F.CIDADE, C.ID_RCMS, F.FONE_DDD, F.FONE, \n"
                                     + "CPI.QUANTIDADE, IC.UNIDADE, IC.ID_MATERIAL, IC.DESCRICAO, CPI.VL_UNITARIO,  CP.ID_RCMS, CP.ID_PROCESSO, CP.OBSERVACAO, CP.ID_PEDIDO_OF, CP.ID_PROCESSO \n"
                                     + "FROM COMPRA C\n"
                                     + "INNER JOIN COMPRA_ITEM IC ON IC.ID_COMPRA = C.ID_COMPRA AND IC.ID_ORGAO = C.ID_ORGAO AND IC.ID_EXERCICIO = C.ID_EXERCICIO\n"
                                     + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO\n"
                                     + "INNER JOIN COMPRA_PEDIDO_ITEM CPI ON (CPI.ID_ITEMCOMPRA = IC.ID_ITEMCOMPRA) \n"
                                     + "INNER JOIN COMPRA_PEDIDO CP ON (CPI.ID_PEDIDO = CP.ID_PEDIDO AND CPI.ID_ORGAO = CP.ID_ORGAO AND CPI.ID_EXERCICIO = CP.ID_EXERCICIO) ";

    /**
     * Extends the plain query with budget data (ficha, expense, sub-element, executing unit and
     * its parent unit through ID_PARENTE), requisition, stock, destination and project. The ficha
     * join is INNER, so a purchase without a matching ficha for the same organ and exercise is
     * dropped, while the other lookups are LEFT JOINs that leave nulls. Here columns 1 and 2 are
     * ID_PEDIDO and ID_COMPRA, so ORDER BY 1,2 sorts by order, then purchase.
     */
    public static final String sqlAss3 = "SELECT CP.ID_PEDIDO, C.ID_COMPRA, CP.ID_PEDIDO_OF, CP.ID_PROCESSO, CP.ID_RCMS,"
                                         + "U.ID_UNIDADE as IDUNIDADE,U.NOME as NOMEUNIDADE,"
                                         + "E.ID_UNIDADE as IDEXECUTORA, E.NOME as NOMEEXECUTORA, "  // Unidade Executora
                                         + "D.ID_DESPESA, D.NOME as DESPESA, S.ID_DESPESA as IDSUB, S.NOME SUBELEMENTO,"
                                         + "C.ID_FICHA, PR.ID_PROJETO, PR.NOME AS PROJETO, DE.NOME as DESTINO, C.NUMERO_IMPRESSO, C.ATA_REGISTRO, "
                                         + "F.NOME as FORNECEDOR, F.INS_MUNICIPAL, F.INS_ESTADUAL, F.CPF_CNPJ, F.ENDERECO, F.NUMERO, \n"
                                         + "F.BAIRRO, F.CEP, F.CIDADE, F.E_MAIL, F.FEBRABAN, R.PLACA_VEICULO,"
                                         + "F.ID_TIPO, F.ID_FORNECEDOR, F.ESTADO, F.BANCO_AGENCIA, F.FONE_DDD, F.FONE, "
                                         + "F.FAX, F.BANCO_CONTA, CPI.QUANTIDADE, IC.ID_MATERIAL, IC.UNIDADE as UND, IC.DESCRICAO, CPI.VL_UNITARIO, R.OBSERVACAO, "
                                         + "C.VL_DESCONTO, C.VL_IPI, C.OBSERVACAO as OBSERVACAO2, CP.REQUISITANTE, ES.LOCAL_ENTREGA, CP.DATA, M.DESCRICAO as DESCRICAO_DETALHADA, C.ID_EXERCICIO\n"

                                         + "FROM COMPRA C\n"
                                         + "INNER JOIN COMPRA_ITEM              IC ON IC.ID_COMPRA = C.ID_COMPRA AND IC.ID_ORGAO = C.ID_ORGAO AND IC.ID_EXERCICIO = C.ID_EXERCICIO\n"
                                         + "LEFT  JOIN FORNECEDOR                F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO\n"
                                         + "INNER JOIN COMPRA_PEDIDO_ITEM      CPI ON (CPI.ID_ITEMCOMPRA = IC.ID_ITEMCOMPRA)\n"
                                         + "INNER JOIN COMPRA_PEDIDO            CP ON (CPI.ID_PEDIDO = CP.ID_PEDIDO AND CPI.ID_ORGAO = CP.ID_ORGAO AND CPI.ID_EXERCICIO = CP.ID_EXERCICIO) \n"
                                         + "INNER JOIN CONTABIL_FICHA_DESPESA   FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO \n"
                                         + "LEFT  JOIN CONTABIL_DESPESA          D ON  D.ID_REGDESPESA = FH.ID_REGDESPESA \n"
                                         + "LEFT  JOIN CONTABIL_DESPESA          S ON  S.ID_REGDESPESA = C.ID_SUBELEMENTO \n"
                                         + "LEFT  JOIN CONTABIL_UNIDADE          E ON  E.ID_UNIDADE = FH.ID_UNIDADE AND E.ID_EXERCICIO = FH.ID_EXERCICIO \n"
                                         + "LEFT  JOIN CONTABIL_UNIDADE          U ON  U.ID_UNIDADE = E.ID_PARENTE AND U.ID_EXERCICIO = E.ID_EXERCICIO \n"
                                         + "LEFT  JOIN RCMS                      R ON  R.ID_RCMS = C.ID_RCMS AND R.ID_ORGAO = C.ID_ORGAO AND R.ID_EXERCICIO = C.ID_EXERCICIO \n"
                                         + "LEFT  JOIN ESTOQUE_MATERIAL          M ON  M.ID_MATERIAL = IC.ID_MATERIAL \n"
                                         + "LEFT  JOIN ESTOQUE_DESTINO          DE ON DE.ID_DESTINO = R.ID_DESTINO \n"
                                         + "LEFT  JOIN ESTOQUE                  ES ON ES.ID_ESTOQUE = R.ID_ESTOQUE \n"
                                         + "LEFT  JOIN CONTABIL_CONTRATO_PRAZO  CCP ON CCP.ID_PRAZO = C.ID_PRAZO AND CCP.ID_ORGAO = C.ID_ORGAO \n"
                                         + "LEFT  JOIN CONTABIL_PROJETO         PR ON PR.ID_PROJETO = FH.ID_PROJETO AND PR.ID_ORGAO = FH.ID_ORGAO AND PR.ID_EXERCICIO = FH.ID_EXERCICIO";

    /**
     * Centraliza Formulario
     */
    public void centralizarForm() {
        // Centres on the whole screen using the size set by pack. Example: a 1366x768 screen and a
        // 500x300 dialog give x = 866/2 = 433 and y = 468/2 = 234. A dialog larger than the screen
        // gets negative coordinates.
        Dimension dimension = getToolkit().getScreenSize();
        int x = (int)(dimension.getWidth() - this.getSize().getWidth()) / 2;
        int y = (int)(dimension.getHeight() - this.getSize().getHeight()) / 2;

        this.setLocation(x, y);
    }

    /**
     * Only sets parent and modality; it does not build components, so this constructor alone
     * leaves every field null. The data constructors call it with no parent and modal true.
     */
    public DlgImprimirPedido(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    public DlgImprimirPedido(Acesso acesso, String id_orgao,
                             int id_exercicio, String usuario, String rodape) {
        // Order matters: components must exist before txtExercicio is filled, and centring must
        // follow the pack done in initComponents.
        this(null, true);

        initComponents();

        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        // Shows the default exercise in the field so that ticking ckExercicio without editing
        // gives the same filter as leaving it unticked.
        this.txtExercicio.setText(Util.extrairStr(this.id_exercicio));
        this.rodape = rodape;
        this.usuario = usuario;
        this.acesso = acesso;

        centralizarForm();
    }

    public DlgImprimirPedido(Acesso acesso, String id_orgao,
                             int id_exercicio, String usuario, String rodape,
                             Boolean variasAssinatPedCompra) {
        // Same sequence as the five-argument constructor, plus the flag that selects sqlAss3 and
        // the extended RptPedido constructor.
        this(null, true);

        initComponents();

        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.txtExercicio.setText(Util.extrairStr(this.id_exercicio));
        this.rodape = rodape;
        this.usuario = usuario;
        this.acesso = acesso;

        this.variasAssinatPedCompra = variasAssinatPedCompra;

        centralizarForm();
    }

    private void fechar() {

        dispose();
    }

    /**
     * Puts the same id in both ends of the range, so ok produces a single-order filter, e.g. "15"
     * gives "AND CP.ID_PEDIDO BETWEEN 15 AND 15". ckOf is ticked explicitly because setting the
     * text from code fires no keyPressed.
     */
    public void setId_of(String id_of) {

        txtOf1.setText(id_of);
        txtOf2.setText(id_of);
        ckOf.setSelected(true);
    }

    /**
     * Builds the SQL suffix in three parts: where holds the mandatory filters, cmd collects the
     * optional AND clauses, and ord holds the ordering. Every validation failure returns without a
     * message and leaves the dialog open.
     */
    private void ok(Boolean visualizar) {

        // The mandatory filters keep purchases not marked excluded and belonging to the dialog's
        // organ; the organ is passed through Util.quotarStr before concatenation.
        String where = "\n WHERE C.EXCLUIDA = 'N' AND C.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n";
        String cmd = "";

        String ord = "ORDER BY 1,2";

        // Filtro
        if(ckPeriodo.isSelected())
            cmd += "AND CP.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtData1.getText())) + " AND " + Util.quotarStr(Util.brToJavaDate(txtData2.getText())) + '\n';

        // The exercise filter is added in both branches. When ticked, the field value is truncated
        // to long; when a parse fails, the stack trace is printed and no report is made.
        if(ckExercicio.isSelected()) {

            long exercicio;
            try {

                exercicio = (long) txtExercicio.getDoubleValue();
            } catch (ParseException ex) {

                ex.printStackTrace();
                return;
            }
            where += " AND C.ID_EXERCICIO = " + exercicio + '\n';
        } else
            where += " AND C.ID_EXERCICIO = " + id_exercicio + '\n';

        if(ckOf.isSelected()) {

            try {

                // A reversed range such as 20 to 10 stops here with no report, while equal ends
                // select one order.
                if(txtOf1.getDoubleValue() > txtOf2.getDoubleValue())
                    return;

                // Values are cast to long so the SQL gets integers, e.g. 10 and 25 give "AND
                // CP.ID_PEDIDO BETWEEN 10 AND 25".
                cmd += "AND CP.ID_PEDIDO BETWEEN " + (long) txtOf1.getDoubleValue() + " AND " + (long) txtOf2.getDoubleValue() + '\n';
                System.out.println(cmd);
            } catch (ParseException ex) {

                ex.printStackTrace();
                return;
            }
        }

        if(ckRequisitante.isSelected()) {

            // A ticked requisitante box with empty text aborts instead of matching everything.
            if(txtRequisitante.getText().length() == 0)
                return;

            // aspas simples duplicadas para não quebrar o literal SQL
            cmd += "AND UPPER(CP.REQUISITANTE) LIKE UPPER('%" + txtRequisitante.getText().replace("'", "''") + "%')";
        }

        // Example with only the default exercise 2020 and organ X: the WHERE line keeps
        // non-excluded purchases of X, then "AND C.ID_EXERCICIO = 2020", then "ORDER BY 1,2". The
        // where, cmd, ord order keeps every AND clause after WHERE and the ordering last.
        String whereOrder = where + cmd + ord;

        RptPedido rpt;

        System.out.println("Where Order: " + whereOrder);
        // The flagged branch uses the wider query and the constructor that also receives the flag
        // and this dialog; the other branch uses the plain query.
        if( variasAssinatPedCompra){
            System.out.println(sqlAss3 + whereOrder);
            rpt = new RptPedido(acesso, visualizar, sqlAss3 + whereOrder, id_exercicio, id_orgao, usuario, rodape, variasAssinatPedCompra, this);
        } else{
            System.out.println(sql + whereOrder);
            rpt = new RptPedido(acesso, visualizar, sql + whereOrder, id_exercicio, id_orgao, usuario, rodape);
        }
        // The report is shown first and the dialog is disposed after it, so this is the only path
        // in ok that closes the window.
        rpt.exibirRelatorio();

        fechar();
    }
}
