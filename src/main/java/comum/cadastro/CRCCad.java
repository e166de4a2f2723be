/*
 * Edits one certificate row of LICITACAO_CRC in a form whose save and close flow comes from
 * ModeloCadastro. The constructor builds the components and roots the panel. It then either clears
 * the fields for an insert, or fills them through inserirValoresCampos, locks the number and shows
 * the supplier's name. Leaving the supplier field looks the name up through
 * Funcao.buscarNomeFornecedor, and salvar repeats that lookup as one of its checks. Save calls
 * aplicar and closes on success; both save and cancel end in fechar, which runs the optional
 * callback after the base close.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.Util;

import comum.Funcao;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Form for one LICITACAO_CRC row (certificado de registro cadastral), keyed by NUMERO_CRC. The
 * supplier is typed by its code and must exist in the organ; the certificate expires on
 * DT_VENCIMENTO, which cannot come before DT_CADASTRO.
 */
public class CRCCad extends ModeloCadastro {

    private final Acesso acesso;
    /**
     * Organ used both to scope the supplier lookup and as the ID_ORGAO value given on insert.
     */
    private final String id_orgao;
    /**
     * Optional; fechar runs it after each close, so a caller can react whether the form was saved
     * or cancelled.
     */
    private Callback callback;

    public CRCCad(Acesso acesso, String id_orgao) {
        // Convenience entry for a new certificate: the key passed on is null.
        this(acesso, id_orgao, null);
    }

    /**
     * chave is the grid's key {NUMERO_CRC}; null (nothing selected) opens an empty form to insert.
     */
    public CRCCad(Acesso acesso, String id_orgao, String[] chave) {
        // The key array names NUMERO_CRC, the same string txtNumero later carries as its component
        // name.
        super(acesso, "LICITACAO_CRC", new String[]{"NUMERO_CRC"}, chave);
        this.acesso = acesso;
        this.id_orgao = id_orgao;
        // initComponents must run before setRoot, because pnlCorpo is only created there and would
        // otherwise be passed as null.
        initComponents();
        setRoot(pnlCorpo);
        if (isInsercao()) {
            Util.limparCampos(pnlCorpo);
        } else {
            // The load happens only in the edit branch, after all components exist.
            inserirValoresCampos();
            // The number is the key of the row being edited.
            txtNumero.setEditable(false);
            // Called after the values are loaded, so the label shows the stored supplier instead
            // of staying blank until the field first loses focus.
            exibirNomeFornecedor();
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Fills the label beside the supplier code. The trimmed text must pass Util.isInteger before
     * any lookup is made, so " 42 " looks up 42, while "abc" or an empty field skips the lookup
     * and clears the label. A null name from the lookup also clears it.
     */
    private void exibirNomeFornecedor() {
        String nome = null;
        if (Util.isInteger(txtFornecedor.getText().trim())) {
            nome = Funcao.buscarNomeFornecedor(acesso, id_orgao, Integer.parseInt(txtFornecedor.getText().trim()));
        }
        lblNomeFornecedor.setText(nome == null ? "" : nome);
    }

    @Override
    protected boolean salvar() {
        // The checks run in a fixed order and stop at the first failure, each showing one alert
        // and returning false; only a form passing all four returns true. Year, object and
        // municipal inscription are not checked.
        String fornecedor = txtFornecedor.getText().trim();
        if (txtNumero.getText().trim().isEmpty()) {
            Util.mensagemAlerta("É necessário informar o número do CRC!");
            return false;
        }
        // The supplier must be numeric and have a name in this organ: the same lookup that fills
        // the label is the existence test, so a code that leaves the label blank also fails here.
        if (!Util.isInteger(fornecedor)
                || Funcao.buscarNomeFornecedor(acesso, id_orgao, Integer.parseInt(fornecedor)) == null) {
            Util.mensagemAlerta("Fornecedor não encontrado!");
            return false;
        }
        // Both dates are tested here first, so the comparison below only runs once each text
        // passes Util.isDate.
        if (!Util.isDate(txtCadastro.getText()) || !Util.isDate(txtVencimento.getText())) {
            Util.mensagemAlerta("Informe as datas de cadastro e de vencimento!");
            return false;
        }
        // The comparison is strict: the same day in both fields passes, while a due date one day
        // before the registration date is rejected.
        if (Util.parseBrStrToDate(txtVencimento.getText()).before(Util.parseBrStrToDate(txtCadastro.getText()))) {
            Util.mensagemAlerta("A data de vencimento não pode ser anterior à data do cadastro!");
            return false;
        }
        return true;
    }

    @Override
    protected CampoValor[] camposExtrasInserir() {
        // ID_ORGAO has no component on the form, so the organ given to the constructor is supplied
        // here, paired with its column name.
        return new CampoValor[]{new CampoValor(id_orgao, "ID_ORGAO")};
    }

    @Override
    public void fechar() {
        // The base close runs first and the callback second, so a caller that refreshes its list
        // does so after the base close has run.
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    private void initComponents() {
        pnlCorpo = new JPanel();
        lblNumero = new JLabel();
        txtNumero = new JTextField();
        lblAno = new JLabel();
        txtAno = new JTextField();
        lblFornecedor = new JLabel();
        txtFornecedor = new JTextField();
        lblNomeFornecedor = new JLabel();
        lblObjeto = new JLabel();
        txtObjeto = new JTextField();
        lblCadastro = new JLabel();
        txtCadastro = new EddyFormattedTextField();
        lblVencimento = new JLabel();
        txtVencimento = new EddyFormattedTextField();
        lblInscricao = new JLabel();
        txtInscricao = new JTextField();
        pnlBaixo = new JPanel();
        jSeparator1 = new JSeparator();
        btnSalvar = new JButton();
        btnCancelar = new JButton();

        setLayout(new BorderLayout());

        pnlCorpo.setBackground(new Color(255, 255, 255));

        lblNumero.setText("Nº CRC:");
        // Component names repeat the table's column names, NUMERO_CRC matching the key given to
        // the base class.
        txtNumero.setName("NUMERO_CRC");

        lblAno.setText("Ano do certificado:");
        txtAno.setName("ANO_CERTIFICADO");

        lblFornecedor.setText("Fornecedor:");
        txtFornecedor.setName("ID_FORNECEDOR");
        // Leaving the supplier field refreshes the name label, so the user sees at once whether
        // the code is known before saving.
        txtFornecedor.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                exibirNomeFornecedor();
            }
        });

        lblObjeto.setText("Objeto social:");
        txtObjeto.setName("OBJETO_SOCIAL");

        lblCadastro.setText("Data do cadastro:");
        // The ##/##/#### mask fixes the shape of the text that salvar later passes to Util.isDate
        // and Util.parseBrStrToDate.
        txtCadastro.setMask("##/##/####");
        txtCadastro.setName("DT_CADASTRO");

        lblVencimento.setText("Data de vencimento:");
        txtVencimento.setMask("##/##/####");
        txtVencimento.setName("DT_VENCIMENTO");

        lblInscricao.setText("Inscrição municipal:");
        txtInscricao.setName("INSCRICAO_MUNICIPAL");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Two columns, labels on the left and inputs on the right; only the supplier name label
        // and the object field stretch with the width, while the other inputs keep fixed preferred
        // widths.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(lblNumero)
                    .add(lblAno)
                    .add(lblFornecedor)
                    .add(lblObjeto)
                    .add(lblCadastro)
                    .add(lblVencimento)
                    .add(lblInscricao))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(txtNumero, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                    .add(txtAno, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(txtFornecedor, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(lblNomeFornecedor, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE))
                    .add(txtObjeto, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                    .add(txtCadastro, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                    .add(txtVencimento, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                    .add(txtInscricao, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // One baseline-aligned row per field in the same order; the closing gap stretches, so
        // extra height collects below the last row.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblNumero)
                    .add(txtNumero, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblAno)
                    .add(txtAno, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblFornecedor)
                    .add(txtFornecedor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblNomeFornecedor))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblObjeto)
                    .add(txtObjeto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblCadastro)
                    .add(txtCadastro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblVencimento)
                    .add(txtVencimento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblInscricao)
                    .add(txtInscricao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        add(pnlCorpo, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator1.setForeground(new Color(0, 51, 153));

        // Style 0 is Font.PLAIN.
        btnSalvar.setFont(new Font("Dialog", 0, 11));
        btnSalvar.setText("Salvar & Fechar");
        btnSalvar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setText("Cancelar");
        // Cancel goes straight to fechar without aplicar, yet the callback still runs.
        btnCancelar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                fechar();
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        // The separator spans the full width, and the buttons stay at the left because the
        // trailing gap takes the spare width.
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
     * aplicar decides the outcome: true closes the form, which also fires the callback. False
     * keeps the form open, and a dialog appears only when the base class holds an error message.
     */
    private void btnSalvarActionPerformed(ActionEvent evt) {
        if (aplicar()) {
            fechar();
        } else if (getUltimaMsgErro() != null) {
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }

    /**
     * Created in initComponents; the text of lblNomeFornecedor is set by exibirNomeFornecedor.
     */
    private JButton btnCancelar;
    private JButton btnSalvar;
    private JSeparator jSeparator1;
    private JLabel lblAno;
    private JLabel lblCadastro;
    private JLabel lblFornecedor;
    private JLabel lblInscricao;
    private JLabel lblNomeFornecedor;
    private JLabel lblNumero;
    private JLabel lblObjeto;
    private JLabel lblVencimento;
    private JPanel pnlBaixo;
    private JPanel pnlCorpo;
    private JTextField txtAno;
    private EddyFormattedTextField txtCadastro;
    private JTextField txtFornecedor;
    private JTextField txtInscricao;
    private JTextField txtNumero;
    private JTextField txtObjeto;
    private EddyFormattedTextField txtVencimento;
}
