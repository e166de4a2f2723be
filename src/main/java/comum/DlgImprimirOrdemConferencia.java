/*
 * Builds a modal filter dialog for a report titled "EMISSÃO DE OFs". It turns the user's choices
 * into one SQL statement and hands it to RptOrdemConferencia for printing or preview. The
 * constructor stores the organ, default exercise, user and footer, builds the widgets and centres
 * the window. Typing in a filter field ticks its checkbox, and the supplier fields run lookups
 * that set fornecedor_encontrado. ok() appends WHERE, filter and ORDER BY text to the fixed SELECT
 * in sql, checks the exercise and supplier inputs, closes the dialog and then shows the report.
 */
package comum;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import relatorio.RptOrdemConferencia;

public class DlgImprimirOrdemConferencia extends HotkeyDialog {

    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    /**
     * Holds rdTodos and rdParcial, so at most one of them is selected; rdTodos starts selected,
     * and ok() reads this group to decide whether to filter by operator.
     */
    private ButtonGroup buttonGroup;
    private JCheckBox ckExercicio;
    private JCheckBox ckFicha;
    private JCheckBox ckFornecedor;
    private JCheckBox ckPeriodo;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JSeparator jSeparator4;
    private JSeparator jSeparator6;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rdParcial;
    private JRadioButton rdTodos;
    private EddyNumericField txtCodFornecedor;
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    private EddyNumericField txtExercicio;
    private EddyNumericField txtFicha1;
    private EddyNumericField txtFicha2;
    private JTextField txtFornecedor;

    /**
     * Passed unchanged to the supplier lookups in Funcao and to the report, so it must be set
     * before any lookup or print runs.
     */
    Acesso acesso;

    /**
     * Uses the dialog's current size, so it only centres properly after pack() has sized the
     * window. For example, with a 1920-pixel-wide screen and a 406-pixel dialog, x is (1920 - 406)
     * / 2 = 757.
     */
    public void centralizarForm() {

        java.awt.Dimension dimension = this.getToolkit().getScreenSize();
        int x = (int) (dimension.getWidth() - this.getSize().getWidth()) / 2;
        int y = (int) (dimension.getHeight() - this.getSize().getHeight()) / 2;
        this.setLocation(x, y);
    }

    /**
     * Creates new form DlgImprimirOrdemConferencia
     */
    public DlgImprimirOrdemConferencia(java.awt.Frame parent, boolean modal) {

        // Only the superclass is set up here; initComponents is not called, so every widget field
        // stays null until the five-argument constructor runs it.
        super(parent, modal);

    }

    /**
     * Passes a null parent and modal true. initComponents must run first, because rdParcial and
     * the pack()-derived size that centralizarForm reads both exist only after it.
     */
    public DlgImprimirOrdemConferencia(Acesso acesso, String id_orgao, int id_exercicio, String usuario, String rodape) {
        this(null, true);
        initComponents();
        this.id_orgao = id_orgao;
        // This is the default exercise, which ok() applies when neither the exercise box nor the
        // period box is ticked.
        this.id_exercicio = id_exercicio;
        this.rodape = rodape;
        this.usuario = usuario;
        // Shows the same user name that ok() compares against C.OPERADOR when this option is
        // chosen.
        this.rdParcial.setText("Somente as do usuário: " + usuario);
        this.acesso = acesso;
        centralizarForm();
    }

    /**
     * Lays out three regions: a white header at the top, the button bar at the bottom and the
     * filter body in the centre. It wires each widget to its handler and ends with pack().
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
        ckFicha = new javax.swing.JCheckBox();
        txtFicha1 = new componente.EddyNumericField();
        txtFicha2 = new componente.EddyNumericField();
        jLabel1 = new javax.swing.JLabel();
        txtData1 = new componente.EddyFormattedTextField();
        jLabel3 = new javax.swing.JLabel();
        txtData2 = new componente.EddyFormattedTextField();
        rdParcial = new javax.swing.JRadioButton();
        rdTodos = new javax.swing.JRadioButton();
        jSeparator4 = new javax.swing.JSeparator();
        jSeparator1 = new javax.swing.JSeparator();
        ckFornecedor = new javax.swing.JCheckBox();
        txtCodFornecedor = new componente.EddyNumericField();
        txtFornecedor = new javax.swing.JTextField();
        jSeparator6 = new javax.swing.JSeparator();
        ckExercicio = new javax.swing.JCheckBox();
        txtExercicio = new componente.EddyNumericField();

        // Closing the window disposes it the same way fechar() does, so no report is produced.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14));
        labTitulo.setText("EMISSÃO DE OFs");

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as opções para a impressão");

        jLabel4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The flexible gap between the text column and the icon pushes the printer icon to the
        // right edge as the dialog widens.
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                .add(labTitulo)
                                .add(jLabel2))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 121, Short.MAX_VALUE)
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

        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // Each button calls the same action as its F-key handler: Cancelar closes, Imprimir
        // prints, Visualizar previews.
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setFont(new java.awt.Font("Dialog", 0, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        btnVisualizar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // The leading gap can grow, which keeps the three buttons right-aligned while the
        // separator spans the full width.
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                        .addContainerGap(93, Short.MAX_VALUE)
                        .add(btnImprimir)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(btnVisualizar)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(btnCancelar)
                        .addContainerGap())
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 406, Short.MAX_VALUE)
        );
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
        ckPeriodo.setFont(new java.awt.Font("Dialog", 0, 11));
        ckPeriodo.setText("Período:");
        ckPeriodo.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        ckPeriodo.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // Only a user click fires this listener; the setSelected calls made by the date key
        // handlers do not trigger it.
        ckPeriodo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ckPeriodoActionPerformed(evt);
            }
        });

        ckFicha.setBackground(new java.awt.Color(250, 250, 250));
        ckFicha.setFont(new java.awt.Font("Dialog", 0, 11));
        ckFicha.setText("Número :");
        ckFicha.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        ckFicha.setMargin(new java.awt.Insets(0, 0, 0, 0));

        txtFicha1.setForeground(new java.awt.Color(0, 0, 255));
        txtFicha1.setDecimalFormat("");
        txtFicha1.setFont(new java.awt.Font("Dialog", 1, 11));
        // An integer-only field, so ok() passes whole numbers to Util.parseSqlInt for the
        // order-number range.
        txtFicha1.setIntegerOnly(true);
        txtFicha1.setName("");
        txtFicha1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFicha1KeyPressed(evt);
            }
        });

        txtFicha2.setForeground(new java.awt.Color(0, 0, 255));
        txtFicha2.setDecimalFormat("");
        txtFicha2.setFont(new java.awt.Font("Dialog", 1, 11));
        txtFicha2.setIntegerOnly(true);
        txtFicha2.setName("");
        txtFicha2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFicha2KeyPressed(evt);
            }
        });

        jLabel1.setText("à");

        txtData1.setForeground(new java.awt.Color(0, 0, 255));
        txtData1.setFont(new java.awt.Font("Dialog", 1, 11));
        // Enforces a day/month/year mask; ok() turns this text into a SQL date with
        // Util.parseSqlDate.
        txtData1.setMask("##/##/####");
        txtData1.setName("");
        txtData1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtData1KeyPressed(evt);
            }
        });

        jLabel3.setText("à");

        txtData2.setForeground(new java.awt.Color(0, 0, 255));
        txtData2.setFont(new java.awt.Font("Dialog", 1, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName("");
        txtData2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtData2KeyPressed(evt);
            }
        });

        rdParcial.setBackground(new java.awt.Color(250, 250, 250));
        // Joining buttonGroup makes this option and rdTodos exclusive. The placeholder text is
        // replaced with the user name in the constructor.
        buttonGroup.add(rdParcial);
        rdParcial.setFont(new java.awt.Font("Dialog", 0, 11));
        rdParcial.setText("Somente as do usuário:");
        rdParcial.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdParcial.setMargin(new java.awt.Insets(0, 0, 0, 0));

        rdTodos.setBackground(new java.awt.Color(250, 250, 250));
        buttonGroup.add(rdTodos);
        rdTodos.setFont(new java.awt.Font("Dialog", 0, 11));
        rdTodos.setSelected(true);
        rdTodos.setText("Todos as ordens de fornecimento");
        rdTodos.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdTodos.setMargin(new java.awt.Insets(0, 0, 0, 0));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        ckFornecedor.setBackground(new java.awt.Color(250, 250, 250));
        ckFornecedor.setFont(new java.awt.Font("Dialog", 0, 11));
        ckFornecedor.setText("Fornecedor:");
        ckFornecedor.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtCodFornecedor.setBackground(new java.awt.Color(250, 250, 250));
        txtCodFornecedor.setDecimalFormat("");
        txtCodFornecedor.setFont(new java.awt.Font("Dialog", 1, 11));
        txtCodFornecedor.setIntegerOnly(true);
        txtCodFornecedor.setName("ID_FORNECEDOR");
        // Leaving the code field looks the supplier up by id. Key presses only tick the supplier
        // checkbox.
        txtCodFornecedor.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCodFornecedorFocusLost(evt);
            }
        });
        txtCodFornecedor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCodFornecedorKeyPressed(evt);
            }
        });

        txtFornecedor.setBackground(new java.awt.Color(250, 250, 250));
        txtFornecedor.setFont(new java.awt.Font("Dialog", 1, 11));
        // Leaving the name field runs a name search that can rewrite both supplier fields and the
        // found flag.
        txtFornecedor.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtFornecedorFocusLost(evt);
            }
        });
        txtFornecedor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFornecedorKeyPressed(evt);
            }
        });

        ckExercicio.setBackground(new java.awt.Color(250, 250, 250));
        ckExercicio.setFont(new java.awt.Font("Dialog", 0, 11));
        ckExercicio.setText("Exercicio:");
        ckExercicio.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        ckExercicio.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // Like ckPeriodo, this fires only on user clicks; it clears any period the user had
        // chosen.
        ckExercicio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ckExercicioActionPerformed(evt);
            }
        });

        txtExercicio.setForeground(new java.awt.Color(0, 0, 255));
        txtExercicio.setDecimalFormat("");
        txtExercicio.setFont(new java.awt.Font("Dialog", 1, 11));
        txtExercicio.setIntegerOnly(true);
        txtExercicio.setName("");
        txtExercicio.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtExercicioKeyPressed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Separators span the full width. The rows align labels in one column, the first fields in
        // the next, then "à" with the second field, and the supplier row on its own.
        pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jSeparator4, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 406, Short.MAX_VALUE)
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 406, Short.MAX_VALUE)
                .add(jSeparator6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 406, Short.MAX_VALUE)
                .add(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                                .add(rdParcial)
                                                .add(rdTodos)
                                                .add(pnlCorpoLayout.createSequentialGroup()
                                                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                                                .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                                                        .add(ckPeriodo)
                                                                        .add(ckFicha, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 65, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                                                .add(ckExercicio))
                                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                                                                .add(txtExercicio, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 67, Short.MAX_VALUE)
                                                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                                                                        .add(txtFicha1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
                                                                        .add(txtData1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 67, Short.MAX_VALUE)))
                                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                                                                .add(pnlCorpoLayout.createSequentialGroup()
                                                                        .add(jLabel3)
                                                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                                                        .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 67, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                                                .add(pnlCorpoLayout.createSequentialGroup()
                                                                        .add(jLabel1)
                                                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                                                        .add(txtFicha2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)))))
                                        .add(0, 0, Short.MAX_VALUE))
                                .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(ckFornecedor)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(txtCodFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 52, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(txtFornecedor, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 245, Short.MAX_VALUE)))
                        .addContainerGap())
        );
        // From top to bottom: separator, the two scope options, separator, period, number range,
        // exercise, separator, supplier.
        pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(9, 9, 9)
                        .add(rdTodos)
                        .add(18, 18, 18)
                        .add(rdParcial)
                        .add(15, 15, 15)
                        .add(jSeparator4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                .add(ckPeriodo)
                                .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(jLabel3)
                                .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                .add(ckFicha)
                                .add(txtFicha1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(jLabel1)
                                .add(txtFicha2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                .add(ckExercicio)
                                .add(txtExercicio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jSeparator6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                .add(ckFornecedor)
                                .add(txtCodFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(txtFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(18, Short.MAX_VALUE))
        );

        // pack() sizes the dialog to the preferred sizes set above; centralizarForm depends on
        // this size.
        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        pack();
    }

    /**
     * Passes null, which is harmless because txtFicha1KeyPressed ignores its event; typing in
     * either range field ticks ckFicha.
     */
    private void txtFicha2KeyPressed(KeyEvent evt) {
        txtFicha1KeyPressed(null);
    }

    private void txtFicha1KeyPressed(KeyEvent evt) {
        ckFicha.setSelected(true);
    }

    /**
     * Same delegation as the number fields; a key in either date ticks ckPeriodo.
     */
    private void txtData2KeyPressed(KeyEvent evt) {
        txtData1KeyPressed(null);
    }

    private void txtData1KeyPressed(KeyEvent evt) {
        ckPeriodo.setSelected(true);
    }

    private void btnVisualizarActionPerformed(ActionEvent evt) {
        // true asks for a preview instead of printing.
        ok(true);
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    private void btnImprimirActionPerformed(ActionEvent evt) {
        // false asks RptOrdemConferencia to print instead of preview.
        ok(false);
    }

    /**
     * On leaving the code field, a numeric code is looked up by id and its name is shown. Any
     * non-integer text, including an empty field, clears the name and marks the supplier not
     * found.
     */
    private void txtCodFornecedorFocusLost(FocusEvent evt) {
        if (Util.isInteger(txtCodFornecedor.getText())) {
            // buscarFornecedor(int) also sets fornecedor_encontrado, and returns an empty string
            // for an unknown id, so the name field clears and printing with the supplier box
            // ticked is blocked.
            txtFornecedor.setText(buscarFornecedor(Integer.parseInt(txtCodFornecedor.getText())));
        } else {
            txtFornecedor.setText("");
            fornecedor_encontrado = false;
        }
    }

    private void txtCodFornecedorKeyPressed(KeyEvent evt) {
        // Typing in either supplier field ticks ckFornecedor, so ok() then requires a successful
        // lookup.
        ckFornecedor.setSelected(true);
    }

    private void txtFornecedorFocusLost(FocusEvent evt) {
        // A failed search clears both supplier fields and the flag, while a successful one also
        // fills the code that ok() puts in the filter.
        buscarFornecedor(txtFornecedor.getText());
    }

    private void txtFornecedorKeyPressed(KeyEvent evt) {
        ckFornecedor.setSelected(true);
    }

    private void txtExercicioKeyPressed(KeyEvent evt) {
    }

    /**
     * When this box is toggled, any ticked exercise is unticked and its year cleared, so clicking
     * cannot leave both boxes ticked. That matters because ok() drops the default exercise clause
     * when either is ticked.
     */
    private void ckPeriodoActionPerformed(ActionEvent evt) {
        if (ckExercicio.isSelected()) {
            ckExercicio.setSelected(false);
            txtExercicio.setText(null);
        }
    }

    /**
     * Mirror of ckPeriodoActionPerformed: choosing an exercise unticks the period and empties both
     * dates.
     */
    private void ckExercicioActionPerformed(ActionEvent evt) {
        if (ckPeriodo.isSelected()) {
            ckPeriodo.setSelected(false);
            txtData1.setText(null);
            txtData2.setText(null);
        }
    }

    protected void eventoF5() {
        // Same action as the Cancelar button, whose label names F5.
        fechar();
    }

    protected void eventoF6() {
        // Same action as the Imprimir button, whose label names F6.
        ok(false);
    }

    protected void eventoF7() {
        // Same action as the Visualizar button, whose label names F7.
        ok(true);
    }
    int n_tent = 0;
    /**
     * Starts as the constructor's default. ok() overwrites it with the typed year when the
     * exercise box is ticked, and the report receives whichever value is current.
     */
    int id_exercicio;
    /**
     * Quoted into the WHERE clause and passed to both supplier lookups, so orders and suppliers
     * come from the same organ.
     */
    String id_orgao;
    /**
     * Used for the rdParcial label, the operator filter and the report.
     */
    String usuario;
    /**
     * Not used in this class except to pass it to the report.
     */
    String rodape;
    int id_estoque;

    private void fechar() {
        // ok() calls this before showing the report, so a successful print or preview always
        // closes the dialog.
        dispose();
    }
    /**
     * The fixed SELECT, with no WHERE clause. The inner join to COMPRA_ITEM gives one row per
     * order item, and the left joins keep orders that lack a supplier, request, destination,
     * material or term. DESCRICAO uses the catalogue material name when the item is linked and the
     * item's own text otherwise. In standard SQL, concatenation with null yields null, so PRAZO
     * falls back to R.PRAZO when C.ID_PRAZO or the term row is missing; ID_PRAZO 3 with
     * description X gives "3-X". The trailing newline lets the WHERE text start on its own line.
     */
    static public final String sql = "SELECT C.ID_COMPRA, C.DATA, C.VENCIMENTO, C.ID_FICHA, C.TIPO_COMPRA, C.ID_MODALIDADE,\n"
            + "D.ID_DESPESA, D.NOME, S.ID_DESPESA, S.NOME,\n"
            + "F.ID_FORNECEDOR, F.NOME, F.ENDERECO, F.BAIRRO, F.CIDADE, F.ESTADO, \n"
            + "F.CPF_CNPJ, U.ID_UNIDADE, U.NOME, E.ID_UNIDADE, E.NOME, \n"
            + "IC.QUANTIDADE, IC.UNIDADE, IC.ID_MATERIAL, \n"
            + "case when M.ID_MATERIAL is null then IC.DESCRICAO else M.NOME end as DESCRICAO, IC.VL_UNITARIO, IC.VALOR,\n"
            + "F.ID_TIPO, C.VL_DESCONTO, C.OPERADOR, C.ID_RCMS, C.ID_PROCESSO, C.ID_LICITACAO, \n"
            + "C.VL_IPI, F.NUMERO, F.CEP, F.FONE_DDD, F.FONE, DE.NOME, R.OBSERVACAO, C.ID_CONTRATO,  coalesce(C.ID_PRAZO || '-' || CP.DESCRICAO, R.PRAZO) AS PRAZO \n"
            + "FROM COMPRA C\n"
            + "INNER JOIN COMPRA_ITEM IC ON IC.ID_COMPRA = C.ID_COMPRA AND IC.ID_ORGAO = C.ID_ORGAO AND IC.ID_EXERCICIO = C.ID_EXERCICIO\n"
            + "LEFT JOIN ESTOQUE_MATERIAL M ON IC.ID_MATERIAL = M.ID_MATERIAL\n"
            + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO\n"
            + "INNER JOIN CONTABIL_DESPESA D ON  D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
            + "INNER JOIN CONTABIL_DESPESA S ON  S.ID_REGDESPESA = C.ID_SUBELEMENTO\n"
            + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO\n"
            + "INNER JOIN CONTABIL_UNIDADE E ON  E.ID_UNIDADE = FH.ID_UNIDADE AND E.ID_EXERCICIO = FH.ID_EXERCICIO\n"
            + "LEFT JOIN CONTABIL_UNIDADE U ON  U.ID_UNIDADE = E.ID_PARENTE AND U.ID_EXERCICIO = E.ID_EXERCICIO\n"
            + "LEFT JOIN RCMS R ON R.ID_RCMS = C.ID_RCMS AND R.ID_ORGAO = C.ID_ORGAO AND R.ID_EXERCICIO = C.ID_EXERCICIO\n"
            + "LEFT JOIN CONTABIL_CONTRATO_PRAZO CP ON CP.ID_PRAZO = C.ID_PRAZO AND CP.ID_ORGAO = C.ID_ORGAO \n"
            + "LEFT JOIN ESTOQUE_DESTINO DE ON DE.ID_DESTINO = R.ID_DESTINO\n";

    /**
     * Builds the query in three parts: where (not excluded, organ, exercise), cmd (scope, period,
     * number range, supplier) and ord. Each validation failure shows an alert and returns before
     * fechar(), so the dialog stays open with its inputs for correction.
     */
    private void ok(Boolean visualizar) {
        // The default exercise clause is added only when neither exercise nor period is ticked. A
        // period search therefore covers every exercise of the organ, and a ticked exercise adds
        // its own clause below.
        String where = "WHERE C.EXCLUIDA = 'N' AND C.ID_ORGAO = " + Util.quotarStr(id_orgao)
                + ((!ckExercicio.isSelected() && !ckPeriodo.isSelected()) ? "\nAND C.ID_EXERCICIO = " + id_exercicio : "") + '\n';
        String cmd = "";
        String ord = "";
        if (ckExercicio.isSelected()) {
            // An empty year stops here; the field is integer-only, so the parseInt below receives
            // digits once this check passes.
            if (txtExercicio.getText().trim().isEmpty()) {
                Util.mensagemAlerta("Informe um exercicio!");
                return;
            }
            where += "\nAND C.ID_EXERCICIO = " + txtExercicio.getText() + '\n';
            // Replaces the default so the report is told which year was actually filtered.
            id_exercicio = Integer.parseInt(txtExercicio.getText());
        }

        // cmd starts here and later filters append to it. rdTodos contributes only a newline,
        // while rdParcial keeps only orders whose OPERADOR equals this dialog's user.
        if (buttonGroup.isSelected(rdTodos.getModel())) {
            cmd = "\n";
        } else if (buttonGroup.isSelected(rdParcial.getModel())) {
            cmd = "AND C.OPERADOR = " + Util.quotarStr(usuario) + '\n';
        }

        if (ckPeriodo.isSelected()) {
            // BETWEEN includes both ends, so choosing the same date twice selects exactly that
            // day.
            cmd += "AND C.DATA BETWEEN "
                    + Util.parseSqlDate(txtData1.getText()) + " AND " + Util.parseSqlDate(txtData2.getText()) + '\n';
        }

        if (ckFicha.isSelected()) {
            // An inclusive order-number range; for example, 10 to 20 covers orders 10 through 20,
            // eleven numbers, with all of their items.
            cmd += "AND C.ID_COMPRA BETWEEN "
                    + Util.parseSqlInt(txtFicha1.getText()) + " AND " + Util.parseSqlInt(txtFicha2.getText()) + '\n';
        }

        // fornecedor_encontrado is set only on focus loss of the supplier fields. A
        // checked supplier box therefore needs a successful lookup before printing, and the code
        // in txtCodFornecedor is what goes into the filter.
        if (ckFornecedor.isSelected()) {
            if (!fornecedor_encontrado) {
                Util.mensagemAlerta("Nenhum fornecedor foi selecionado!");
                return;
            }
            // Uses the code field's text, which a successful lookup by id or by name has left
            // holding the supplier's code.
            cmd += "AND C.ID_FORNECEDOR = " + txtCodFornecedor.getText() + '\n';
        }
        // Groups each order's rows together and sorts its items by IC.DESCRICAO, the item's own
        // text, not by the computed DESCRICAO column.
        ord = "ORDER BY C.ID_COMPRA, IC.DESCRICAO";

        // Writes the final statement to standard output before the report runs.
        System.out.println(sql + where + cmd + ord);
        // The report receives the preview flag, the full SQL text, and the exercise, organ, user
        // and footer values current at this point.
        RptOrdemConferencia rpt = new RptOrdemConferencia(acesso, visualizar, sql + where + cmd + ord,id_exercicio,id_orgao,usuario,rodape);
        // The dialog is disposed first, so the report appears only after the dialog has closed.
        fechar();
        rpt.exibirRelatorio();
    }
    /**
     * Written by both lookups and by the non-integer branch of the code field, and read only in
     * ok(); it reflects the last lookup, not the current text of the fields.
     */
    private boolean fornecedor_encontrado = false;

    /**
     * Asks Funcao.buscarNomeFornecedor for the name within this organ. A null result counts as not
     * found, clears the flag and returns an empty string for the name field.
     */
    private String buscarFornecedor(int id_fornecedor) {
        String saida = Funcao.buscarNomeFornecedor(this.acesso, this.id_orgao, id_fornecedor);
        if (saida != null) {
            fornecedor_encontrado = true;
            return saida;
        }
        fornecedor_encontrado = false;
        return "";
    }

    private void buscarFornecedor(String nome) {
        // Supplies the default description text passed to the name search.
        buscarFornecedor(nome, "Fornecedores similares");
    }

    private void buscarFornecedor(String nome, String descricao) {
        // A non-null result is read as an array whose first element is the code and second the
        // name. Null clears both fields and the flag, so ok() will refuse a ticked supplier
        // filter.
        String[] fornecedor = Funcao.buscarFornecedor(this.acesso, this.id_orgao, nome, descricao, false);
        if (fornecedor != null) {
            txtCodFornecedor.setText(fornecedor[0]);
            txtFornecedor.setText(fornecedor[1]);
            fornecedor_encontrado = true;
        } else {
            txtCodFornecedor.setText("");
            txtFornecedor.setText("");
            fornecedor_encontrado = false;
        }
    }
}
