/*
 * Edits one application code of CONTABIL_RECURSO: a masked code, a description, two optional
 * classification lists, a Siconfi source and an active flag. The constructor builds the components
 * before rooting pnlCorpo. It then either clears the form for an insert, with the code starting as
 * active, or loads the row and locks the code. salvar rejects a save with an alert when required
 * fields are blank and, when the constructor's flag asks for it, when the code lacks nine digits.
 * Saving and cancelling both close through fechar, which then runs the optional callback.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Form for one CONTABIL_RECURSO row (an application code), keyed by ID_RECURSO (null key:
 * insert). The code is typed as ##.###.#### and kept without the dots.
 */
public class CodigoAplicacaoCad extends ModeloCadastro {

    /**
     * Optional; run by fechar after the base close.
     */
    private Callback callback;
    /**
     * Fixed at construction; when false, any non-empty code passes, even a partial one.
     */
    private final boolean validarCodAplicacao;

    public CodigoAplicacaoCad(Acesso acesso, String[] chave, String id_orgao, int id_exercicio, String id_portaria, int competencia, boolean validarCodAplicacao) {
        // ID_RECURSO is both the key column and the name given to txtCodigo.
        super(acesso, "CONTABIL_RECURSO", new String[]{"ID_RECURSO"}, chave);
        this.validarCodAplicacao = validarCodAplicacao;
        // initComponents comes first because it creates pnlCorpo, which setRoot needs.
        initComponents();
        setRoot(pnlCorpo);
        if (isInsercao()) {
            Util.limparCampos(pnlCorpo);
            // Set after the clearing call, so whatever limparCampos does to the box, a new code
            // starts checked.
            chkAtivo.setSelected(true);
        } else {
            inserirValoresCampos();
            // The code is the row key, so it is locked once an existing row is loaded.
            txtCodigo.setEditable(false);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * The code and the description are required; with validarCodAplicacao the code must also
     * have all its nine digits.
     */
    @Override
    protected boolean salvar() {
        // Under the mask ##.###.####, a complete entry unmasks to the nine digits that the pattern
        // below expects; a shorter result such as 12345 fails it.
        String codigo = Util.desmascarar(txtCodigo.getMask(), txtCodigo.getText()).trim();
        if (codigo.isEmpty() || txtNome.getText().trim().isEmpty()) {
            Util.mensagemAlerta("É necessário informar o código e a descrição!");
            return false;
        }
        // String.matches tests the whole string, so nine digits followed by anything else also
        // fail; with validarCodAplicacao false this test is skipped.
        if (validarCodAplicacao && !codigo.matches("\\d{9}")) {
            Util.mensagemAlerta("Código de aplicação incompleto!");
            return false;
        }
        return true;
    }

    /** Codes entered here are listed: the grid shows only NIVEL above 0. */
    @Override
    protected CampoValor[] camposExtrasInserir() {
        // NIVEL has no field on the form, so inserts made here carry the text "1" for it.
        return new CampoValor[]{new CampoValor("1", "NIVEL")};
    }

    @Override
    public void fechar() {
        // Base close first, then the callback.
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    private void initComponents() {
        pnlCorpo = new JPanel();
        lblCodigo = new JLabel();
        txtCodigo = new EddyFormattedTextField();
        lblNome = new JLabel();
        txtNome = new JTextField();
        lblQuadro = new JLabel();
        cmbQuadro = new JComboBox();
        lblQuadroSaude = new JLabel();
        cmbQuadroSaude = new JComboBox();
        lblSiconfi = new JLabel();
        txtSiconfi = new JTextField();
        chkAtivo = new JCheckBox();
        pnlBaixo = new JPanel();
        jSeparator1 = new JSeparator();
        btnSalvar = new JButton();
        btnCancelar = new JButton();

        setLayout(new BorderLayout());

        pnlCorpo.setBackground(new Color(255, 255, 255));

        lblCodigo.setText("Código de aplicação:");
        txtCodigo.setMask("##.###.####");
        txtCodigo.setName("ID_RECURSO");

        lblNome.setText("Descrição:");
        txtNome.setName("NOME");

        lblQuadro.setText("Quadro ensino:");
        // Each item pairs a caption with a code: 1A gives 11, and 2A to 2D give 21 to 24. The
        // first item pairs "-" with an empty string for no choice.
        cmbQuadro.addItem(new CampoValor("-", ""));
        cmbQuadro.addItem(new CampoValor("QUADRO ENSINO 1A", "11"));
        cmbQuadro.addItem(new CampoValor("QUADRO ENSINO 2A", "21"));
        cmbQuadro.addItem(new CampoValor("QUADRO ENSINO 2B", "22"));
        cmbQuadro.addItem(new CampoValor("QUADRO ENSINO 2C", "23"));
        cmbQuadro.addItem(new CampoValor("QUADRO ENSINO 2D", "24"));
        cmbQuadro.setName("QUADRO");

        lblQuadroSaude.setText("Quadro saúde:");
        cmbQuadroSaude.addItem(new CampoValor("-", ""));
        // Adds SIOPS 1 to SIOPS 6 with codes "1" to "6", giving seven items counting the leading
        // "-".
        for (int i = 1; i <= 6; i++) {
            cmbQuadroSaude.addItem(new CampoValor("SIOPS " + i, "" + i));
        }
        cmbQuadroSaude.setName("QUADRO_SAUDE");

        lblSiconfi.setText("Fonte Siconfi:");
        txtSiconfi.setName("FONTE_RECURSO_SICONFI");

        chkAtivo.setBackground(new Color(255, 255, 255));
        chkAtivo.setText("Ativo");
        // The box is named after the IS_ATIVO column, and the constructor checks it for new codes.
        chkAtivo.setName("IS_ATIVO");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Labels in one column and inputs in the next; only the description widens with the
        // window, and the checkbox sits in the input column with no label.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(lblCodigo)
                    .add(lblNome)
                    .add(lblQuadro)
                    .add(lblQuadroSaude)
                    .add(lblSiconfi))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                    .add(txtNome, GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE)
                    .add(cmbQuadro, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                    .add(cmbQuadroSaude, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                    .add(txtSiconfi, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                    .add(chkAtivo))
                .addContainerGap())
        );
        // The checkbox gets its own row with no label, and the stretching final gap takes any
        // extra height.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblCodigo)
                    .add(txtCodigo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblNome)
                    .add(txtNome, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblQuadro)
                    .add(cmbQuadro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblQuadroSaude)
                    .add(cmbQuadroSaude, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblSiconfi)
                    .add(txtSiconfi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkAtivo)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        add(pnlCorpo, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator1.setForeground(new Color(0, 51, 153));

        // Style 0 is Font.PLAIN.
        btnSalvar.setFont(new Font("Dialog", 0, 11));
        btnSalvar.setText("Salvar & Fechar");
        btnSalvar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setText("Cancelar");
        // Cancel closes without aplicar, but fechar still fires the callback.
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fechar();
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator1, GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnSalvar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnSalvar)
                    .add(btnCancelar))
                .addContainerGap())
        );

        add(pnlBaixo, BorderLayout.SOUTH);
    }

    /**
     * A true result from aplicar closes the form and fires the callback. False keeps it open and
     * shows a dialog only when the base class has an error message.
     */
    private void btnSalvarActionPerformed(ActionEvent evt) {
        if (aplicar()) {
            fechar();
        } else if (getUltimaMsgErro() != null) {
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }

    /**
     * Components built in initComponents; the input names are ID_RECURSO, NOME, QUADRO,
     * QUADRO_SAUDE, FONTE_RECURSO_SICONFI and IS_ATIVO.
     */
    private JButton btnCancelar;
    private JButton btnSalvar;
    private JCheckBox chkAtivo;
    private JComboBox cmbQuadro;
    private JComboBox cmbQuadroSaude;
    private JSeparator jSeparator1;
    private JLabel lblCodigo;
    private JLabel lblNome;
    private JLabel lblQuadro;
    private JLabel lblQuadroSaude;
    private JLabel lblSiconfi;
    private JPanel pnlBaixo;
    private JPanel pnlCorpo;
    private EddyFormattedTextField txtCodigo;
    private JTextField txtNome;
    private JTextField txtSiconfi;
}
