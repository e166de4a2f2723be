/*
 * Edits a notice of COMPRA_COMUNICADOS with a title, an e-mail address and a wrapped multi-line
 * message. The number field is always read-only. An existing notice shows its stored number, and a
 * new one gets its number from GEN_COMPRA_COMUNICADOS only when the extra insert values are built.
 * The user id comes from a USUARIO lookup on the login, done in salvar to refuse unknown logins
 * and again when the insert values are built. Save closes through fechar on success, and fechar
 * runs the optional callback after the base close.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Form for one COMPRA_COMUNICADOS row, keyed by ID_COMUNICADO (null key: insert). A new notice
 * takes its number from GEN_COMPRA_COMUNICADOS and is signed by the USUARIO row of the login.
 */
public class ComunicadoCad extends ModeloCadastro {

    private final Acesso acesso;
    private final String id_orgao;
    /**
     * Login whose USUARIO row is recorded on new notices; it also appears in the alert when no
     * such row exists.
     */
    private final String login;
    /**
     * Optional; run by fechar after the base close.
     */
    private Callback callback;

    public ComunicadoCad(Acesso acesso, String[] chave, String id_orgao, String login) {
        super(acesso, "COMPRA_COMUNICADOS", new String[]{"ID_COMUNICADO"}, chave);
        this.acesso = acesso;
        this.id_orgao = id_orgao;
        this.login = login;
        initComponents();
        // pnlCorpo exists only after initComponents, so setRoot must follow it.
        setRoot(pnlCorpo);
        // Locked in both modes, before the branch, since the number is never typed: it is
        // generated on insert and is the key on edit.
        txtNumero.setEditable(false);
        if (isInsercao()) {
            Util.limparCampos(pnlCorpo);
        } else {
            inserirValoresCampos();
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** ID_USUARIO of the login, or null when the login has no USUARIO row. */
    private Integer getIdUsuario() {
        try {
            // The statement is closed in the finally block even when the query throws; under JDBC,
            // closing it also closes its result set.
            PreparedStatement ps = acesso.getConexao().prepareStatement("SELECT ID_USUARIO FROM USUARIO WHERE LOGIN = ?");
            try {
                ps.setString(1, login);
                ResultSet rs = ps.executeQuery();
                // Takes the first matching row; the int is boxed, and no row gives null rather
                // than 0.
                return rs.next() ? rs.getInt(1) : null;
            } finally {
                ps.close();
            }
        } catch (SQLException e) {
            // SQL failures become unchecked, so they propagate out of salvar or
            // camposExtrasInserir instead of producing a false result.
            throw new RuntimeException(e);
        }
    }

    @Override
    protected boolean salvar() {
        // All three fields must have non-blank content after trimming, so a message of only spaces
        // or line breaks counts as empty.
        if (txtTitulo.getText().trim().isEmpty() || txtEmail.getText().trim().isEmpty()
                || txtMensagem.getText().trim().isEmpty()) {
            Util.mensagemAlerta("É necessário informar o título, o e-mail e a mensagem!");
            return false;
        }
        // Only inserts check the user, since ID_USUARIO is supplied only among the insert values;
        // editing still works when the login has no row.
        if (isInsercao() && getIdUsuario() == null) {
            Util.mensagemAlerta("O usuário " + login + " não está cadastrado!");
            return false;
        }
        return true;
    }

    @Override
    protected CampoValor[] camposExtrasInserir() {
        // The number comes from GEN_COMPRA_COMUNICADOS through Acesso.generatorFirebird, not from
        // the read-only field, and is turned into text with + "".
        int id = Acesso.generatorFirebird(acesso.getConexao(), "GEN_COMPRA_COMUNICADOS");
        // ID_USUARIO repeats the lookup made in salvar and the organ comes from the constructor;
        // none of these three values has an editable field.
        return new CampoValor[]{new CampoValor(id + "", "ID_COMUNICADO"),
            new CampoValor(getIdUsuario() + "", "ID_USUARIO"),
            new CampoValor(id_orgao, "ID_ORGAO")};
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
        lblNumero = new JLabel();
        txtNumero = new JTextField();
        lblTitulo = new JLabel();
        txtTitulo = new JTextField();
        lblEmail = new JLabel();
        txtEmail = new JTextField();
        lblMensagem = new JLabel();
        jScrollPane1 = new JScrollPane();
        txtMensagem = new JTextArea();
        pnlBaixo = new JPanel();
        jSeparator1 = new JSeparator();
        btnSalvar = new JButton();
        btnCancelar = new JButton();

        setLayout(new BorderLayout());

        pnlCorpo.setBackground(new Color(255, 255, 255));

        lblNumero.setText("Número:");
        txtNumero.setName("ID_COMUNICADO");

        lblTitulo.setText("Título:");
        txtTitulo.setName("TITULO");

        lblEmail.setText("e-mail:");
        txtEmail.setName("E_MAIL");

        lblMensagem.setText("Mensagem:");
        txtMensagem.setName("MENSAGEM");
        // Wraps at word boundaries with eight visible rows inside jScrollPane1, so longer messages
        // scroll.
        txtMensagem.setLineWrap(true);
        txtMensagem.setWrapStyleWord(true);
        txtMensagem.setRows(8);
        jScrollPane1.setViewportView(txtMensagem);

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Labels in one column and inputs in the next; the title, e-mail and message widen with
        // the window, while the number keeps a fixed width.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(lblNumero)
                    .add(lblTitulo)
                    .add(lblEmail)
                    .add(lblMensagem))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(txtNumero, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                    .add(txtTitulo, GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE)
                    .add(txtEmail, GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE)
                    .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE))
                .addContainerGap())
        );
        // The message row aligns to the top rather than the baseline, and its scroll pane grows
        // from 150 upward. The closing gap is fixed, so extra height goes to the message.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblNumero)
                    .add(txtNumero, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblTitulo)
                    .add(txtTitulo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblEmail)
                    .add(txtEmail, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(lblMensagem)
                    .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE))
                .addContainerGap())
        );

        add(pnlCorpo, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator1.setForeground(new Color(0, 51, 153));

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
        btnCancelar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Cancel closes without aplicar, but fechar still fires the callback.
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

    private JButton btnCancelar;
    private JButton btnSalvar;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    private JLabel lblEmail;
    private JLabel lblMensagem;
    private JLabel lblNumero;
    private JLabel lblTitulo;
    private JPanel pnlBaixo;
    private JPanel pnlCorpo;
    private JTextField txtEmail;
    private JTextArea txtMensagem;
    private JTextField txtNumero;
    private JTextField txtTitulo;
}
