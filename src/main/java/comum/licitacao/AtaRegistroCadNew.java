/*
 * Edits one price-registry minute through ModeloCadastro. The constructor builds the form,
 * registers pnlCorpo as the field root and loads the órgão's suppliers into the combo. It then
 * either clears the fields for a new record or fills them from the stored one with the number
 * locked. Salvar & Fechar calls aplicar and closes only when it succeeds, while Cancelar closes at
 * once. Every close goes through fechar, which then runs the optional callback, and
 * camposExtrasInserir supplies the órgão and exercício, which have no inputs on the form.
 */
package comum.licitacao;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Form for one LICITACAO_ATAREGISTRO row (a price-registry minute), keyed by ID_ATAREGISTRO,
 * ID_ORGAO, ID_EXERCICIO and ID_FORNECEDOR as the grid gives them; a null key inserts one in the
 * órgão and exercício of the screen. The supplier is picked among the órgão's FORNECEDOR rows.
 */
public class AtaRegistroCadNew extends ModeloCadastro {

    /**
     * Scope given by the screen: it filters the supplier list and, with id_exercicio, is returned
     * by camposExtrasInserir.
     */
    private final String id_orgao;
    private final int id_exercicio;
    /**
     * Optional; fechar runs it after every close, whether the form was saved or cancelled.
     */
    private Callback callback;
    private boolean exibirMensagemExecucao;
    private boolean bloquearExecucao;

    public AtaRegistroCadNew(Acesso acesso, String[] chave, String id_orgao, int id_exercicio, int id_estoque, int usarDescricao) {
        super(acesso, "LICITACAO_ATAREGISTRO", new String[]{"ID_ATAREGISTRO", "ID_ORGAO", "ID_EXERCICIO", "ID_FORNECEDOR"}, chave);
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        // setRoot receives pnlCorpo, so initComponents must create the panel first.
        initComponents();
        setRoot(pnlCorpo);
        // Suppliers load before the fields are cleared or filled, so the combo already holds its
        // items when that happens.
        preencherFornecedores(acesso);
        if (isInsercao()) {
            Util.limparCampos(pnlCorpo);
        } else {
            inserirValoresCampos();
            // ID_ATAREGISTRO is a key column, so the number is read-only once a stored minute is
            // open.
            txtNumero.setEditable(false);
        }
    }

    /**
     * Adds one item per FORNECEDOR row of id_orgao, ordered by NOME, each pairing NOME with
     * ID_FORNECEDOR. On a database error, the user is told and the form still opens, keeping any
     * items added before the failure.
     */
    private void preencherFornecedores(Acesso acesso) {
        try {
            PreparedStatement ps = acesso.getConexao().prepareStatement(
                    "SELECT ID_FORNECEDOR, NOME FROM FORNECEDOR WHERE ID_ORGAO = ? ORDER BY NOME");
            try {
                ps.setString(1, id_orgao);
                ResultSet rs = ps.executeQuery();
                while (rs.next()) {
                    cboFornecedor.addItem(new CampoValor(rs.getString(2), rs.getString(1)));
                }
            } finally {
                ps.close();
            }
        } catch (SQLException e) {
            Util.erro("Falha ao buscar os fornecedores.", e);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setExibirMensagemExecucao(boolean exibirMensagemExecucao) {
        this.exibirMensagemExecucao = exibirMensagemExecucao;
    }

    public void setBloquearExecucao(boolean bloquearExecucao) {
        this.bloquearExecucao = bloquearExecucao;
    }

    @Override
    protected boolean salvar() {
        // A negative index means no supplier is selected, as with an órgão that has no FORNECEDOR
        // rows. Any one missing item gives the same single alert: number "5" with a blank process
        // is refused.
        if (txtNumero.getText().trim().isEmpty() || txtProcesso.getText().trim().isEmpty()
                || cboFornecedor.getSelectedIndex() < 0) {
            Util.mensagemAlerta("É necessário informar o número, o processo e o fornecedor da ata!");
            return false;
        }
        // Both dates are judged by Util.isDate on the masked text, and either one failing gives a
        // single alert.
        if (!Util.isDate(txtInicio.getText()) || !Util.isDate(txtTermino.getText())) {
            Util.mensagemAlerta("É necessário informar o início e o término da ata!");
            return false;
        }
        // True lets the save go on; each false return above stops it after its alert.
        return true;
    }

    @Override
    protected CampoValor[] camposExtrasInserir() {
        // The órgão and the exercício as text, each paired with its column name, e.g. exercício 15
        // becomes "15".
        return new CampoValor[]{new CampoValor(id_orgao, "ID_ORGAO"), new CampoValor(id_exercicio + "", "ID_EXERCICIO")};
    }

    @Override
    public void fechar() {
        // The callback runs only after super.fechar returns.
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    private void initComponents() {
        pnlCorpo = new JPanel();
        lblNumero = new JLabel();
        txtNumero = new EddyNumericField();
        lblProcesso = new JLabel();
        txtProcesso = new JTextField();
        lblFornecedor = new JLabel();
        cboFornecedor = new JComboBox();
        lblInicio = new JLabel();
        txtInicio = new EddyFormattedTextField();
        lblTermino = new JLabel();
        txtTermino = new EddyFormattedTextField();
        pnlBaixo = new JPanel();
        jSeparator1 = new JSeparator();
        btnSalvar = new JButton();
        btnCancelar = new JButton();

        setLayout(new BorderLayout());

        pnlCorpo.setBackground(new Color(255, 255, 255));

        lblNumero.setText("Número:");
        // Only whole numbers are accepted for the minute number.
        txtNumero.setIntegerOnly(true);
        // Each input is named after a column; ID_ATAREGISTRO and ID_FORNECEDOR match key columns
        // given to the superclass.
        txtNumero.setName("ID_ATAREGISTRO");

        lblProcesso.setText("Processo:");
        txtProcesso.setName("ID_PROCESSO");

        lblFornecedor.setText("Fornecedor:");
        cboFornecedor.setName("ID_FORNECEDOR");

        lblInicio.setText("Início:");
        // TERMINO uses the same ##/##/#### mask, and salvar checks both dates with Util.isDate.
        txtInicio.setMask("##/##/####");
        txtInicio.setName("INICIO");

        lblTermino.setText("Término:");
        txtTermino.setMask("##/##/####");
        txtTermino.setName("TERMINO");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // cboFornecedor starts at 400 pixels and takes any extra width, while the other inputs
        // keep fixed widths of 100 or 90.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(lblNumero)
                    .add(lblProcesso)
                    .add(lblFornecedor)
                    .add(lblInicio)
                    .add(lblTermino))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(txtNumero, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                    .add(txtProcesso, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                    .add(cboFornecedor, 0, 400, Short.MAX_VALUE)
                    .add(txtInicio, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                    .add(txtTermino, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblNumero)
                    .add(txtNumero, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblProcesso)
                    .add(txtProcesso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblFornecedor)
                    .add(cboFornecedor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblInicio)
                    .add(txtInicio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblTermino)
                    .add(txtTermino, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        add(pnlCorpo, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator1.setForeground(new Color(0, 51, 153));

        btnSalvar.setFont(new Font("Dialog", 0, 11));
        btnSalvar.setText("Salvar & Fechar");
        btnSalvar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // The form closes only when aplicar succeeds. Otherwise it stays open and shows
                // getUltimaMsgErro when there is one.
                if (aplicar()) {
                    fechar();
                } else if (getUltimaMsgErro() != null) {
                    Util.erro("Falha ao salvar.", getUltimaMsgErro());
                }
            }
        });

        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Cancel closes without saving, and fechar still runs the callback.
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

    private JButton btnCancelar;
    private JButton btnSalvar;
    private JComboBox cboFornecedor;
    private JSeparator jSeparator1;
    private JLabel lblFornecedor;
    private JLabel lblInicio;
    private JLabel lblNumero;
    private JLabel lblProcesso;
    private JLabel lblTermino;
    private JPanel pnlBaixo;
    private JPanel pnlCorpo;
    private EddyFormattedTextField txtInicio;
    private EddyNumericField txtNumero;
    private JTextField txtProcesso;
    private EddyFormattedTextField txtTermino;
}
