/*
 * Edits one stock material in ESTOQUE_MATERIAL, together with its minimum and maximum in
 * ESTOQUE_SALDO for the stock given at construction. The constructor builds the Swing form and
 * loads the group combo. When a key is given, it also fills the fields from the stored row and its
 * saldo. Saving goes through the base class: salvar validates, antesInserir generates the code
 * from the chosen group, and camposExtrasInserir adds the registration date. Then aposInserir or
 * aposAlterar writes the saldo row under that same code. Both buttons end in fechar, which
 * notifies the callback before the base class closes the form.
 */
package comum.cadastro;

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
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Formulário de ESTOQUE_MATERIAL aberto na grade de Material, para inserir (chave null) ou alterar.
 * O código do material é o grupo (3 dígitos) seguido de uma sequência (4 dígitos), mostrado como
 * ###.####. O estoque mínimo e o máximo ficam na linha de ESTOQUE_SALDO do material no estoque
 * da grade; na inserção essa linha é criada, e o material passa a aparecer na grade.
 */
public class MaterialCad extends ModeloCadastro {

    /**
     * Database access shared with the base class; used here for the group list, the saldo reads
     * and writes, and the code sequence query.
     */
    private final Acesso acesso;
    /**
     * Stock whose ESTOQUE_SALDO row holds this material's minimum and maximum; every saldo read
     * and write filters on it.
     */
    private final int id_estoque;
    /**
     * Stays null, and is then skipped on close, unless setCallback is called after construction.
     */
    private Callback callback;
    private String id_orgao;

    /**
     * A null chave means insertion. The order matters: components must exist before
     * setRoot(pnlCorpo), and the group items must be loaded before inserirValoresCampos, so the
     * stored ID_GRUPO already has an item in the combo when the row's values are put in.
     */
    public MaterialCad(Acesso acesso, String[] chave, int id_estoque, boolean administrador, boolean patrimonio, String usuario, boolean exige_incorp_grupo) {
        super(acesso, "ESTOQUE_MATERIAL", new String[]{"ID_MATERIAL"}, chave);
        this.acesso = acesso;
        this.id_estoque = id_estoque;
        initComponents();
        setRoot(pnlCorpo);
        preencherGrupos(patrimonio);
        if (isInsercao()) {
            Util.limparCampos(pnlCorpo);
        } else {
            inserirValoresCampos();
            // O grupo faz parte do código: não muda depois de cadastrado.
            cmbGrupo.setEnabled(false);
            // chave[0] is the ID_MATERIAL value, the only key column passed to super.
            preencherSaldo(chave[0]);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setId_orgao(String id_orgao) {
        this.id_orgao = id_orgao;
    }

    /**
     * Adds one CampoValor per ESTOQUE_GRUPO row, ordered by ID_GRUPO. The label is the id padded
     * with "000" plus the name, and the value is the plain id. For example, group 5 named Limpeza
     * shows as "005 - Limpeza" and carries id "5". With patrimonio the list is narrowed by the
     * ID_GRUPOAUDESP condition.
     */
    private void preencherGrupos(boolean patrimonio) {
        String sql = "SELECT ID_GRUPO, NOME FROM ESTOQUE_GRUPO";
        if (patrimonio) {
            sql += " WHERE ID_GRUPOAUDESP IN (8)";
        }
        Vector matriz = acesso.getMatrizPura(sql + " ORDER BY ID_GRUPO");
        for (int i = 0; i < matriz.size(); i++) {
            Object[] lin = (Object[]) matriz.get(i);
            cmbGrupo.addItem(new CampoValor(Util.formatar("000", lin[0]) + " - " + lin[1], lin[0].toString()));
        }
    }

    /**
     * Reads minimum and maximum from this material's saldo row in id_estoque. With no such row
     * both fields keep whatever they held before. The statement is closed in finally even when the
     * query throws. A failure is reported through Util.erro, and the form still opens.
     */
    private void preencherSaldo(String id_material) {
        try {
            PreparedStatement ps = acesso.prepareStatement("SELECT ESTOQUE_MINIMO, ESTOQUE_MAXIMO FROM ESTOQUE_SALDO WHERE ID_ESTOQUE = ? AND ID_MATERIAL = ?");
            try {
                ps.setInt(1, id_estoque);
                ps.setString(2, id_material);
                ResultSet rs = ps.executeQuery();
                if (rs.next()) {
                    txtMinimo.setValue(rs.getDouble(1));
                    txtMaximo.setValue(rs.getDouble(2));
                }
            } finally {
                ps.close();
            }
        } catch (SQLException ex) {
            Util.erro("Falha ao buscar o saldo do material!", ex);
        }
    }

    @Override
    protected boolean salvar() {
        // Checks run in this order and stop at the first failure, each with its own alert: a group
        // is chosen, the name is not blank, the unit is not blank, and the trimmed unit is at most
        // 3 characters. So " KG " passes and "UNID" is refused.
        if (cmbGrupo.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Selecione o grupo do material!");
            return false;
        } else if (txtNome.getText().trim().isEmpty()) {
            Util.mensagemAlerta("É necessário informar o nome do material!");
            return false;
        } else if (txtUnidade.getText().trim().isEmpty()) {
            Util.mensagemAlerta("É necessário informar a unidade!");
            return false;
        } else if (txtUnidade.getText().trim().length() > 3) {
            Util.mensagemAlerta("Permitido apenas 3 digitos!");
            return false;
        }
        return true;
    }

    @Override
    protected CampoValor[] camposExtrasInserir() {
        // DATA_CAD is the current date, converted by Util.parseSqlToBrDate; this hook adds it only
        // for inserts.
        return new CampoValor[]{new CampoValor(Util.parseSqlToBrDate(new Date()), "DATA_CAD")};
    }

    /** Gera o código: o maior código do grupo mais um, ou a primeira sequência do grupo. */
    @Override
    protected void antesInserir() {
        // Runs before the insert, so txtCodigo, named ID_MATERIAL, holds the new code when the row
        // is written. Example: group 5 gives prefix 005. If the highest code with that prefix is
        // 0050012, substring(3) gives 0012, seq becomes 13 and the code is 0050013. If the group
        // has no material yet, MAX is null and the code is 0050001.
        String grupo = Util.formatar("000", ((CampoValor) cmbGrupo.getSelectedItem()).getId());
        try {
            PreparedStatement ps = acesso.prepareStatement("SELECT MAX(ID_MATERIAL) FROM ESTOQUE_MATERIAL WHERE ID_MATERIAL STARTING WITH ?");
            try {
                ps.setString(1, grupo);
                ResultSet rs = ps.executeQuery();
                // An aggregate without GROUP BY always returns exactly one row, so next() needs no
                // check; only the value in it can be null.
                rs.next();
                String max = rs.getString(1);
                int seq = max == null ? 1 : Integer.parseInt(max.substring(3).trim()) + 1;
                txtCodigo.setText(grupo + Util.formatar("0000", seq));
            } finally {
                ps.close();
            }
        } catch (SQLException ex) {
            // Rethrown unchecked, so the SQL failure leaves antesInserir instead of returning with
            // txtCodigo unchanged.
            throw new IllegalStateException(ex.getMessage(), ex);
        }
    }

    @Override
    protected void aposInserir() {
        // Creates the saldo row for the newly coded material in id_estoque.
        gravarSaldo("INSERT INTO ESTOQUE_SALDO (ESTOQUE_MINIMO, ESTOQUE_MAXIMO, ID_ESTOQUE, ID_MATERIAL) VALUES (?, ?, ?, ?)");
    }

    @Override
    protected void aposAlterar() {
        // Updates only the saldo row of this material in id_estoque.
        gravarSaldo("UPDATE ESTOQUE_SALDO SET ESTOQUE_MINIMO = ?, ESTOQUE_MAXIMO = ? WHERE ID_ESTOQUE = ? AND ID_MATERIAL = ?");
    }

    /**
     * Both statements take their parameters in the same order (minimum, maximum, stock, material),
     * which lets one binder serve insert and update. The material code is read back from txtCodigo
     * without its mask, so 005.0013 becomes 0050013. Failures are reported through Util.erro and
     * not rethrown.
     */
    private void gravarSaldo(String sql) {
        try {
            PreparedStatement ps = acesso.prepareStatement(sql);
            try {
                ps.setDouble(1, valor(txtMinimo));
                ps.setDouble(2, valor(txtMaximo));
                ps.setInt(3, id_estoque);
                ps.setString(4, Util.desmascarar(txtCodigo.getMask(), txtCodigo.getText()).trim());
                ps.executeUpdate();
            } finally {
                ps.close();
            }
        } catch (SQLException ex) {
            Util.erro("Falha ao gravar o saldo do material!", ex);
        }
    }

    /**
     * A blank field counts as 0; any other text is parsed by Util.parseBrStrToDouble.
     */
    private static double valor(EddyNumericField campo) {
        return campo.getText().trim().isEmpty() ? 0 : Util.parseBrStrToDouble(campo.getText());
    }

    @Override
    public void fechar() {
        // Both buttons reach this method, so the callback fires after a save and after a cancel
        // alike. It runs before the base class closes the form.
        if (callback != null) {
            callback.acao();
        }
        super.fechar();
    }

    /**
     * Builds pnlCorpo, the root handed to setRoot, and the button bar below it. Component names
     * match the columns they stand for, and ID_MATERIAL is also the key column given to super.
     * txtMinimo and txtMaximo are left unnamed; their values reach ESTOQUE_SALDO only through
     * preencherSaldo and gravarSaldo.
     */
    private void initComponents() {
        pnlCorpo = new JPanel();
        txtCodigo = new EddyFormattedTextField();
        cmbGrupo = new JComboBox();
        txtNome = new JTextField();
        txtDescricao = new JTextArea(4, 20);
        txtUnidade = new JTextField();
        chkInativo = new JCheckBox("Inativo");
        txtMinimo = new EddyNumericField();
        txtMaximo = new EddyNumericField();
        JLabel lblCodigo = new JLabel("Código:");
        JLabel lblGrupo = new JLabel("Grupo:");
        JLabel lblNome = new JLabel("Nome:");
        JLabel lblDescricao = new JLabel("Descrição:");
        JLabel lblUnidade = new JLabel("Unidade:");
        JLabel lblMinimo = new JLabel("Estoque mínimo:");
        JLabel lblMaximo = new JLabel("Estoque máximo:");
        JScrollPane sclDescricao = new JScrollPane(txtDescricao);
        JPanel pnlBaixo = new JPanel();
        JSeparator jSeparator = new JSeparator();
        JButton btnSalvar = new JButton("Salvar & Fechar");
        JButton btnCancelar = new JButton("Cancelar");

        setLayout(new BorderLayout());
        pnlCorpo.setBackground(Color.WHITE);
        chkInativo.setOpaque(false);

        txtCodigo.setMask("###.####");
        txtCodigo.setName("ID_MATERIAL");
        // The code is never typed: antesInserir fills it on insert, and on alteration it comes
        // from the stored row.
        txtCodigo.setEditable(false);
        cmbGrupo.setName("ID_GRUPO");
        txtNome.setName("NOME");
        txtDescricao.setName("DESCRICAO");
        txtUnidade.setName("UNIDADE");
        chkInativo.setName("INATIVO");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlCorpoLayout.createSequentialGroup()
                                .add(16, 16, 16)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(lblCodigo)
                                        .add(lblGrupo)
                                        .add(lblNome)
                                        .add(lblDescricao)
                                        .add(lblUnidade)
                                        .add(lblMinimo))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(pnlCorpoLayout.createSequentialGroup()
                                                .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                                                .add(18, 18, 18)
                                                .add(chkInativo))
                                        .add(cmbGrupo, GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE)
                                        .add(txtNome, GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE)
                                        .add(sclDescricao, GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE)
                                        .add(txtUnidade, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                                        .add(pnlCorpoLayout.createSequentialGroup()
                                                .add(txtMinimo, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                                .add(18, 18, 18)
                                                .add(lblMaximo)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(txtMaximo, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlCorpoLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(lblCodigo)
                                        .add(txtCodigo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .add(chkInativo))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(lblGrupo)
                                        .add(cmbGrupo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(lblNome)
                                        .add(txtNome, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(lblDescricao)
                                        .add(sclDescricao, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(lblUnidade)
                                        .add(txtUnidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(lblMinimo)
                                        .add(txtMinimo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .add(lblMaximo)
                                        .add(txtMaximo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(22, Short.MAX_VALUE))
        );
        add(pnlCorpo, BorderLayout.CENTER);

        pnlBaixo.setBackground(Color.WHITE);
        jSeparator.setForeground(new Color(0, 51, 153));
        btnSalvar.setFont(new Font("Dialog", 0, 11));
        btnSalvar.setMnemonic('F');
        btnSalvar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });
        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                fechar();
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
                pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(jSeparator, GroupLayout.DEFAULT_SIZE, 654, Short.MAX_VALUE)
                        .add(pnlBaixoLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(btnSalvar)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlBaixoLayout.setVerticalGroup(
                pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlBaixoLayout.createSequentialGroup()
                                .add(jSeparator, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(btnSalvar)
                                        .add(btnCancelar))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        add(pnlBaixo, BorderLayout.SOUTH);
    }

    private void btnSalvarActionPerformed(ActionEvent evt) {
        // aplicar runs the base save cycle, and the form closes only when it succeeds. A failure
        // is shown only when the base class recorded a last error. A refusal from salvar has
        // already shown its own alert.
        if (aplicar()) {
            fechar();
        } else if (getUltimaMsgErro() != null) {
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }

    private JComboBox cmbGrupo;
    private JCheckBox chkInativo;
    private JPanel pnlCorpo;
    private EddyFormattedTextField txtCodigo;
    private JTextArea txtDescricao;
    private EddyNumericField txtMaximo;
    private EddyNumericField txtMinimo;
    private JTextField txtNome;
    private JTextField txtUnidade;
}
