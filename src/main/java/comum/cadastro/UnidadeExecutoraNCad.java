/*
 * Swing form that edits one executing-unit row of CONTABIL_UNIDADE through the inherited
 * ModeloCadastro machinery. The constructor builds the widgets and makes pnlCorpo the root. It
 * loads the administrative-unit combo, then either clears the fields for a new row or loads the
 * stored row and locks the code. Each input component is named after its column. salvar checks the
 * input and camposExtrasInserir adds the columns the form does not show. The buttons call the
 * inherited aplicar and then start a fresh record or close, and closing runs the caller's
 * callback.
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
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Form for one executing unit: a CONTABIL_UNIDADE row of type 'E' of the órgão and exercise given,
 * under an administrative unit (ID_PARENTE). The key (ID_UNIDADE, ID_EXERCICIO) comes from the
 * UnidadeExecutoraN grid; null inserts.
 */
public class UnidadeExecutoraNCad extends ModeloCadastro {

    /**
     * Kept apart from the inherited state because the duplicate check and the combo query here
     * prepare their own statements on it.
     */
    private Acesso acesso;
    /**
     * Scopes the combo query, the duplicate check and the inserted ID_EXERCICIO.
     */
    private Integer id_exercicio;
    /**
     * Scopes the combo query and is written as ID_ORGAO on insert; the duplicate check does not
     * use it.
     */
    private String id_orgao;
    /**
     * May be null; fechar checks it before calling, and setCallback can replace it after
     * construction.
     */
    private Callback callback;

    private JButton btnCancelar;
    private JButton btnIncluir;
    private JButton btnSalvarFechar;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel labTitulo;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JPanel pnlBaixo;
    private JPanel pnlCorpo;
    private JPanel pnlTopo;
    private JTextField txtAto;
    private EddyFormattedTextField txtCodigo;
    private EddyFormattedTextField txtCpf;
    private JTextField txtNome;
    private JComboBox txtParente;
    private JTextField txtSecretario;
    private EddyNumericField txtTribunal;

    public UnidadeExecutoraNCad(Acesso acesso, Callback callback, String[] chave, String id_orgao, Integer id_exercicio) {
        super(acesso, "CONTABIL_UNIDADE", new String[]{"ID_UNIDADE", "ID_EXERCICIO"}, chave);
        this.acesso = acesso;
        this.id_exercicio = id_exercicio;
        this.id_orgao = id_orgao;
        this.callback = callback;
        // Must run before setRoot, because pnlCorpo and every field are created there.
        initComponents();
        setRoot(pnlCorpo);
        // The items must be there before a stored ID_PARENTE is selected.
        preencherUnidadesAdm();
        if (isInsercao()) {
            Util.limparCampos(pnlCorpo);
        } else {
            inserirValoresCampos();
            // The code is part of the key, so on an existing row it stays locked; novoRegistro
            // unlocks it again.
            txtCodigo.setEditable(false);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Clears the key, which is the same state a null key gives at construction, so the next save
     * is a new row. The field values are wiped and the code field is editable and focused again.
     */
    private void novoRegistro() {
        setChaveValor(null);
        Util.limparCampos(pnlCorpo);
        txtCodigo.setEditable(true);
        txtCodigo.requestFocus();
    }

    /** The code (6 digits) and the name are required; a new code must not exist in this exercise. */
    @Override
    public boolean salvar() {
        // The mask is stripped first, so the check below sees only the six characters the user
        // typed, without the separators.
        String codigo = Util.desmascarar(txtCodigo.getMask(), txtCodigo.getText());
        // Exactly six digits pass. Five digits, an empty field or any letter fail, and the method
        // returns at the first failed check after showing its warning.
        if (!codigo.matches("\\d{6}")) {
            JOptionPane.showMessageDialog(this, "Informe o código da unidade!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        // Trimming makes a name of only spaces count as empty.
        if (txtNome.getText().trim().length() == 0) {
            JOptionPane.showMessageDialog(this, "Informe o nome da unidade!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        // Checked only on insertion, since an edited row keeps its locked code. The lookup matches
        // code and exercise but not órgão, so a code used by any órgão in the same exercise is
        // refused.
        if (isInsercao() && unidadeExiste(codigo)) {
            JOptionPane.showMessageDialog(this, "Código já cadastrado neste exercício!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Returns true as soon as the query yields one row, and false on an empty result.
     */
    private boolean unidadeExiste(String codigo) {
        try {
            PreparedStatement ps = acesso.prepareStatement(
                    "SELECT 1 FROM CONTABIL_UNIDADE WHERE ID_UNIDADE = ? AND ID_EXERCICIO = ?");
            try {
                ps.setString(1, codigo);
                ps.setInt(2, id_exercicio);
                return ps.executeQuery().next();
            } finally {
                // Closing in finally releases the statement whether the query returns or throws.
                ps.close();
            }
        } catch (SQLException e) {
            // SQL failures become unchecked exceptions, and nothing in this class catches them, so
            // they reach whoever called the form or the button.
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /** The administrative units (type 'U') of the same órgão and exercise. */
    private void preencherUnidadesAdm() {
        // Only appends items and never clears the combo, so a second call would list every unit
        // twice. An empty result leaves the combo with no items.
        try {
            PreparedStatement ps = acesso.prepareStatement("SELECT ID_UNIDADE, NOME FROM CONTABIL_UNIDADE "
                    + "WHERE TIPO_UNIDADE = 'U' AND ID_ORGAO = ? AND ID_EXERCICIO = ? ORDER BY ID_UNIDADE");
            try {
                ps.setString(1, id_orgao);
                ps.setInt(2, id_exercicio);
                ResultSet rs = ps.executeQuery();
                while (rs.next()) {
                    String id = rs.getString(1);
                    // The shown text is the id formatted with the code field's mask, then " - "
                    // and the name; the item's value is the raw id.
                    txtParente.addItem(new CampoValor(Util.mascarar("##.##.##", id) + " - " + rs.getString(2), id));
                }
            } finally {
                ps.close();
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    @Override
    public CampoValor[] camposExtrasInserir() {
        // Supplies columns the form has no field for. Type 'E' keeps the new row out of the 'U'
        // list the combo loads, and the exercise and órgão come from the constructor arguments.
        return new CampoValor[]{
            new CampoValor(id_exercicio + "", "ID_EXERCICIO"),
            new CampoValor(id_orgao, "ID_ORGAO"),
            new CampoValor("E", "TIPO_UNIDADE")
        };
    }

    @Override
    public void fechar() {
        // The inherited close runs first, so the callback acts only after the form is closed; it
        // runs both after a save and on Cancel.
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    private void initComponents() {
        pnlTopo = new JPanel();
        labTitulo = new JLabel();
        jSeparator1 = new JSeparator();
        pnlCorpo = new JPanel();
        jLabel1 = new JLabel();
        txtCodigo = new EddyFormattedTextField();
        jLabel2 = new JLabel();
        txtNome = new JTextField();
        jLabel3 = new JLabel();
        txtTribunal = new EddyNumericField();
        jLabel4 = new JLabel();
        txtSecretario = new JTextField();
        jLabel5 = new JLabel();
        txtCpf = new EddyFormattedTextField();
        jLabel6 = new JLabel();
        txtAto = new JTextField();
        jLabel7 = new JLabel();
        txtParente = new JComboBox();
        pnlBaixo = new JPanel();
        jSeparator2 = new JSeparator();
        btnIncluir = new JButton();
        btnSalvarFechar = new JButton();
        btnCancelar = new JButton();

        setLayout(new BorderLayout());

        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 23));
        labTitulo.setFont(new Font("Dialog", 1, 11));
        labTitulo.setForeground(new Color(34, 120, 236));
        labTitulo.setText("Unidade Executora");
        jSeparator1.setForeground(new Color(0, 102, 0));
        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator1, GroupLayout.DEFAULT_SIZE, 447, Short.MAX_VALUE)
            .add(pnlTopoLayout.createSequentialGroup()
                .addContainerGap()
                .add(labTitulo)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlTopoLayout.setVerticalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup()
                .add(labTitulo)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        add(pnlTopo, BorderLayout.NORTH);

        pnlCorpo.setBackground(new Color(250, 250, 250));
        // Code and name get bold labels (style 1) while the other labels are plain (style 0),
        // matching the only two fields salvar requires.
        jLabel1.setFont(new Font("Dialog", 1, 11));
        jLabel1.setText("Código:");
        // Same mask used when listing parent units, so both show codes in one format.
        txtCodigo.setMask("##.##.##");
        // The component names are the column names of CONTABIL_UNIDADE; ID_UNIDADE also matches
        // the first key column given to the superclass.
        txtCodigo.setName("ID_UNIDADE");
        jLabel2.setFont(new Font("Dialog", 1, 11));
        jLabel2.setText("Nome:");
        txtNome.setName("NOME");
        jLabel3.setFont(new Font("Dialog", 0, 11));
        jLabel3.setText("Cód. tribunal:");
        // Accepts whole numbers only for the tribunal code.
        txtTribunal.setIntegerOnly(true);
        txtTribunal.setName("ID_TRIBUNAL");
        jLabel4.setFont(new Font("Dialog", 0, 11));
        jLabel4.setText("Secretário:");
        txtSecretario.setName("SECRETARIO");
        jLabel5.setFont(new Font("Dialog", 0, 11));
        jLabel5.setText("CPF:");
        txtCpf.setMask("###.###.###-##");
        txtCpf.setName("CPF");
        jLabel6.setFont(new Font("Dialog", 0, 11));
        jLabel6.setText("Ato:");
        txtAto.setName("ATO");
        jLabel7.setFont(new Font("Dialog", 0, 11));
        jLabel7.setText("Unid. administrativa:");
        // The combo carries the column name like the text fields, so its selected item stands for
        // ID_PARENTE.
        txtParente.setName("ID_PARENTE");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(jLabel1)
                    .add(jLabel2)
                    .add(jLabel3)
                    .add(jLabel4)
                    .add(jLabel5)
                    .add(jLabel6)
                    .add(jLabel7))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                    .add(txtNome, GroupLayout.PREFERRED_SIZE, 400, GroupLayout.PREFERRED_SIZE)
                    .add(txtTribunal, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                    .add(txtSecretario, GroupLayout.PREFERRED_SIZE, 400, GroupLayout.PREFERRED_SIZE)
                    .add(txtCpf, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                    .add(txtAto, GroupLayout.PREFERRED_SIZE, 400, GroupLayout.PREFERRED_SIZE)
                    .add(txtParente, GroupLayout.PREFERRED_SIZE, 400, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(txtNome, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(txtTribunal, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(txtSecretario, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel5)
                    .add(txtCpf, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel6)
                    .add(txtAto, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel7)
                    .add(txtParente, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        add(pnlCorpo, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));
        jSeparator2.setForeground(new Color(0, 102, 0));
        btnIncluir.setFont(new Font("Dialog", 0, 11));
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        // "Salvar & Novo": on success the form is reset for another entry while staying open.
        btnIncluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (aplicar()) {
                    novoRegistro();
                } else if (getUltimaMsgErro() != null) {
                    Util.erro("Falha ao salvar.", getUltimaMsgErro());
                }
            }
        });
        btnSalvarFechar.setFont(new Font("Dialog", 0, 11));
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar");
        btnSalvarFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Success closes the form, which also fires the callback; failure keeps it open
                // with the entered values.
                if (aplicar()) {
                    fechar();
                } else if (getUltimaMsgErro() != null) {
                    Util.erro("Falha ao salvar.", getUltimaMsgErro());
                }
            }
        });
        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Closes without saving, but the callback still runs through fechar.
                fechar();
            }
        });
        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator2, GroupLayout.DEFAULT_SIZE, 447, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnIncluir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnSalvarFechar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator2, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnIncluir)
                    .add(btnSalvarFechar)
                    .add(btnCancelar))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        add(pnlBaixo, BorderLayout.SOUTH);
    }
}
