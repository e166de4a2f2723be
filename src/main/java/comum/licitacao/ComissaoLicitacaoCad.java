/*
 * Edits one commission row and writes it itself. The constructor builds the form, registers
 * pnlCorpo as the field root, and either clears the fields or fills them from the stored row with
 * the code locked. Salvar & Fechar calls gravar, which validates with salvar, takes the insert or
 * update SQL from the superclass, runs it on the shared Connection, and commits or rolls back. The
 * form closes only after a commit, Cancelar closes at once, and fechar runs the optional callback
 * after either close.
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
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Form for one licitacao_comissao_syriria row (the commission sent to the audit), keyed by
 * id_comissao; a null key inserts. The row is written on the grid's transaction, which is
 * committed here.
 */
public class ComissaoLicitacaoCad extends ModeloCadastro {

    /**
     * Supplied by the caller. gravar commits and rolls back on it, which also covers any other
     * uncommitted work on this connection, but never closes it.
     */
    private final Connection transacao;
    /**
     * Returned with id_exercicio by camposExtrasInserir as ID_ORGAO and ID_EXERCICIO, since the
     * form has no inputs for them.
     */
    private final String id_orgao;
    private final int id_exercicio;
    /**
     * Optional; fechar runs it after both Save and Cancel.
     */
    private Callback callback;

    public ComissaoLicitacaoCad(Acesso acesso, Connection transacao, String[] chave, String id_orgao, int id_exercicio) {
        super(acesso, "licitacao_comissao_syriria", new String[]{"id_comissao"}, chave);
        this.transacao = transacao;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        initComponents();
        // setRoot receives pnlCorpo, so initComponents must create the panel first.
        setRoot(pnlCorpo);
        if (isInsercao()) {
            Util.limparCampos(pnlCorpo);
        } else {
            inserirValoresCampos();
            // ID_COMISSAO is the key, so the code cannot change on a stored row.
            txtCodigo.setEditable(false);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected boolean salvar() {
        // The code is the only required text. Besides it, only the two vigência dates are checked,
        // not the publication date.
        if (txtCodigo.getText().trim().isEmpty()) {
            Util.mensagemAlerta("É necessário informar o código da comissão!");
            return false;
        }
        // Util.isDate judges the masked text of the two vigência fields, and either one failing
        // gives a single alert.
        if (!Util.isDate(txtInicio.getText()) || !Util.isDate(txtFinal.getText())) {
            Util.mensagemAlerta("É necessário informar o início e o fim da vigência!");
            return false;
        }
        return true;
    }

    @Override
    protected CampoValor[] camposExtrasInserir() {
        // Both values are given as text, e.g. exercício 15 becomes "15".
        return new CampoValor[]{new CampoValor(id_orgao, "ID_ORGAO"), new CampoValor(id_exercicio + "", "ID_EXERCICIO")};
    }

    /** Writes the row on the grid's transaction and commits it; false when refused or failed. */
    boolean gravar() {
        // Refusal alerts come from salvar, so no further message is needed here.
        if (!salvar()) {
            return false;
        }
        // isInsercao picks the statement: the superclass's insert SQL for a new row,
        // gerarSqlAlteracao for a stored one. The text is fixed before limparCamposInvisiveis
        // runs, so that call does not change this write.
        String sql = isInsercao() ? getSqlInsercao() : gerarSqlAlteracao();
        limparCamposInvisiveis();
        try {
            // The statement is closed in finally before the commit, whether executeUpdate
            // succeeded or not.
            Statement st = transacao.createStatement();
            try {
                st.executeUpdate(sql);
            } finally {
                st.close();
            }
            // The commit happens only after executeUpdate returns, and an exception from either
            // one lands in the catch below.
            transacao.commit();
            return true;
        } catch (SQLException e) {
            // Rollback undoes everything pending on the shared connection. If the rollback itself
            // fails, it is only printed, and the original error is still shown to the user.
            try {
                transacao.rollback();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            Util.erro("Falha ao salvar a comissão.", e);
            return false;
        }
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
        lblCodigo = new JLabel();
        txtCodigo = new EddyNumericField();
        lblPublicacao = new JLabel();
        txtPublicacao = new EddyFormattedTextField();
        lblInicio = new JLabel();
        txtInicio = new EddyFormattedTextField();
        lblFinal = new JLabel();
        txtFinal = new EddyFormattedTextField();
        pnlBaixo = new JPanel();
        jSeparator1 = new JSeparator();
        btnSalvar = new JButton();
        btnCancelar = new JButton();

        setLayout(new BorderLayout());

        pnlCorpo.setBackground(new Color(255, 255, 255));

        lblCodigo.setText("Código:");
        // Only whole numbers are accepted for the code.
        txtCodigo.setIntegerOnly(true);
        txtCodigo.setName("ID_COMISSAO");

        lblPublicacao.setText("Publicação:");
        // All three dates use the ##/##/#### mask; salvar checks only DATA_INICIO and DATA_FINAL.
        txtPublicacao.setMask("##/##/####");
        txtPublicacao.setName("DATA_PUBLICACAO");

        lblInicio.setText("Início da vigência:");
        txtInicio.setMask("##/##/####");
        txtInicio.setName("DATA_INICIO");

        lblFinal.setText("Fim da vigência:");
        txtFinal.setMask("##/##/####");
        txtFinal.setName("DATA_FINAL");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Labels share one column and inputs another. The inputs keep fixed widths, 80 for the
        // code and 90 for each date, and extra width goes to the trailing gap.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(lblCodigo)
                    .add(lblPublicacao)
                    .add(lblInicio)
                    .add(lblFinal))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                    .add(txtPublicacao, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                    .add(txtInicio, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                    .add(txtFinal, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblCodigo)
                    .add(txtCodigo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblPublicacao)
                    .add(txtPublicacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblInicio)
                    .add(txtInicio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblFinal)
                    .add(txtFinal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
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
                // The form closes only after a commit; on refusal or failure it stays open with
                // the user's input.
                if (gravar()) {
                    fechar();
                }
            }
        });

        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Cancel discards the edits, and fechar still runs the callback.
                fechar();
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator1, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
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
    private JSeparator jSeparator1;
    private JLabel lblCodigo;
    private JLabel lblFinal;
    private JLabel lblInicio;
    private JLabel lblPublicacao;
    private JPanel pnlBaixo;
    private JPanel pnlCorpo;
    private EddyNumericField txtCodigo;
    private EddyFormattedTextField txtFinal;
    private EddyFormattedTextField txtInicio;
    private EddyFormattedTextField txtPublicacao;
}
