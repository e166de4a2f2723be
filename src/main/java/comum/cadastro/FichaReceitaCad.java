/*
 * Edit form for one revenue record, keyed by exercise, órgão and record number. The constructor
 * builds the fields and fills the revenue and resource lists. For a new record it then proposes
 * the next number and checks Ativa; for an existing one it loads the stored values and locks the
 * number. salvar validates before the inherited aplicar writes, camposExtrasInserir supplies the
 * two key parts that have no field on the form, and fechar runs the callback on every close so the
 * caller can refresh. Each input is named with a column name such as ID_FICHA or VL_ORCADA.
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
import java.sql.SQLException;
import java.util.Vector;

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
 * Edit form for a revenue record (CONTABIL_FICHA_RECEITA) of one órgão and exercise, opened from
 * FichaReceita's grid; a null chave inserts a new record with the next free number.
 */
public class FichaReceitaCad extends ModeloCadastro {

    /**
     * Used for key generation, the list queries and the duplicate check.
     */
    private final Acesso acesso;
    /**
     * Together with id_exercicio, the fixed key part of every record this form touches; neither
     * has a field on the form.
     */
    private final String id_orgao;
    private final int id_exercicio;
    /**
     * Null until setCallback is called; while null, fechar runs nothing extra.
     */
    private Callback callback;

    /**
     * Insertion form: passes a null key to the full constructor.
     */
    public FichaReceitaCad(FichaReceita parent, Callback callbackTela, Acesso acesso, String id_orgao, int id_exercicio, String portaria, int competencia, String login, String perfilUsuario) {
        this(parent, callbackTela, acesso, null, id_orgao, id_exercicio, portaria, competencia, login, perfilUsuario);
    }

    public FichaReceitaCad(FichaReceita parent, Callback callbackTela, Acesso acesso, String[] chave, String id_orgao, int id_exercicio, String portaria, int competencia, String login, String perfilUsuario) {
        // The three strings are the key columns, matched in order to chave when one is given.
        super(acesso, "CONTABIL_FICHA_RECEITA", new String[]{"ID_EXERCICIO", "ID_ORGAO", "ID_FICHA"}, chave);
        this.acesso = acesso;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        // Order matters: the components must exist before setRoot receives the body panel, and the
        // lists must be filled before the stored values are loaded into them.
        initComponents();
        setRoot(pnlCorpo);
        preencherCombos();
        if (isInsercao()) {
            // Proposes a number from gerarChave, limited to this exercise and órgão. The field
            // stays editable, and salvar rejects a number that is already taken.
            txtFicha.setText(String.valueOf(acesso.gerarChave("CONTABIL_FICHA_RECEITA", "ID_FICHA",
                    "ID_EXERCICIO = " + id_exercicio + " AND ID_ORGAO = " + Util.quotarStr(id_orgao))));
            chkAtivo.setSelected(true);
        } else {
            inserirValoresCampos();
            // The number is part of the key, so it cannot change on an existing record.
            txtFicha.setEditable(false);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private void preencherCombos() {
        // The sub-items, at the level SubalineaP lists them: 6 up to 2017, 7 from 2018 on.
        preencherCombo(cmbReceita, "SELECT ID_REGRECEITA, NOME, ID_RECEITA FROM CONTABIL_RECEITA WHERE ID_EXERCICIO = ? AND NIVEL = ? ORDER BY ID_RECEITA",
                Receita.mascara, id_exercicio, id_exercicio > 2017 ? 7 : 6);
        // A two-column query, so the code shown and the stored id both come from ID_RECURSO.
        preencherCombo(cmbRecurso, "SELECT ID_RECURSO, NOME FROM CONTABIL_RECURSO ORDER BY ID_RECURSO",
                "##.###.####");
    }

    /**
     * Items "code - name" whose id is the first column; the code shown is the third column when
     * there is one, else the first, through the mask when given.
     */
    private void preencherCombo(JComboBox combo, String sql, String mascara, Object... parametros) {
        try {
            PreparedStatement ps = acesso.getConexao().prepareStatement(sql);
            // Parameters bind in the order given; for the revenue list that is the exercise, then
            // the level.
            for (int i = 0; i < parametros.length; i++) {
                ps.setObject(i + 1, parametros[i]);
            }
            // The list is cleared only after the rows are read, so a failed query shows the error
            // and leaves the list as it was.
            Vector<Object[]> linhas = acesso.getMatrizPura(ps.executeQuery());
            combo.removeAllItems();
            for (Object[] l : linhas) {
                // Rows of three columns show the third column as the code but store the first as
                // the id, so the revenue list shows ID_RECEITA and keeps ID_REGRECEITA.
                String codigo = Util.extrairStr(l.length > 2 ? l[2] : l[0]).trim();
                combo.addItem(new CampoValor(Util.mascarar(mascara, codigo) + " - " + l[1], Util.extrairStr(l[0]).trim()));
            }
            // Leaves nothing chosen, so a new record must pick a revenue before salvar accepts it.
            combo.setSelectedIndex(-1);
        } catch (SQLException e) {
            Util.erro("Falha ao carregar a lista.", e);
        }
    }

    @Override
    protected boolean salvar() {
        // The checks run in order and stop at the first failure, each with its own alert. The
        // number is checked as an integer first, so the text concatenated into the duplicate
        // condition below has already passed that check.
        if (!Util.isInteger(txtFicha.getText().trim())) {
            Util.mensagemAlerta("Informe o número da ficha!");
            return false;
        } else if (cmbReceita.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Selecione a receita!");
            return false;
        } else if (isInsercao() && acesso.nItens("CONTABIL_FICHA_RECEITA", "ID_EXERCICIO = " + id_exercicio
                + " AND ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_FICHA = " + txtFicha.getText().trim()) > 0) {
            Util.mensagemAlerta("Ficha já cadastrada!");
            return false;
        }
        return true;
    }

    @Override
    protected CampoValor[] camposExtrasInserir() {
        // Exercise and órgão complete the key together with ID_FICHA, because the form has no
        // inputs for them.
        return new CampoValor[]{
            new CampoValor(String.valueOf(id_exercicio), "ID_EXERCICIO"),
            new CampoValor(id_orgao, "ID_ORGAO")
        };
    }

    @Override
    public void fechar() {
        // The callback runs before the form closes, both on Cancelar and after a successful save.
        if (callback != null) {
            callback.acao();
        }
        super.fechar();
    }

    private void initComponents() {
        pnlCorpo = new JPanel();
        lblFicha = new JLabel();
        txtFicha = new JTextField();
        chkAtivo = new JCheckBox();
        lblReceita = new JLabel();
        cmbReceita = new JComboBox();
        lblRecurso = new JLabel();
        cmbRecurso = new JComboBox();
        lblOrcada = new JLabel();
        txtOrcada = new JTextField();
        lblSiconfi = new JLabel();
        txtSiconfi = new JTextField();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvar = new JButton();
        btnCancelar = new JButton();

        setLayout(new BorderLayout());

        pnlCorpo.setBackground(new Color(250, 250, 250));

        lblFicha.setFont(new Font("Dialog", 1, 11));
        lblFicha.setText("Ficha N.º:");
        txtFicha.setFont(new Font("Dialog", 0, 11));
        txtFicha.setName("ID_FICHA");

        chkAtivo.setFont(new Font("Dialog", 0, 11));
        chkAtivo.setText("Ativa");
        chkAtivo.setName("IS_ATIVO");
        chkAtivo.setOpaque(false);

        lblReceita.setFont(new Font("Dialog", 1, 11));
        lblReceita.setText("Receita:");
        cmbReceita.setFont(new Font("Dialog", 0, 11));
        cmbReceita.setName("ID_REGRECEITA");

        lblRecurso.setFont(new Font("Dialog", 1, 11));
        lblRecurso.setText("Aplicação:");
        cmbRecurso.setFont(new Font("Dialog", 0, 11));
        cmbRecurso.setName("ID_APLICACAO");

        lblOrcada.setFont(new Font("Dialog", 1, 11));
        lblOrcada.setText("Orçada:");
        txtOrcada.setFont(new Font("Dialog", 0, 11));
        txtOrcada.setName("VL_ORCADA");

        lblSiconfi.setFont(new Font("Dialog", 1, 11));
        lblSiconfi.setText("Fonte de recurso SICONFI:");
        txtSiconfi.setFont(new Font("Dialog", 0, 11));
        txtSiconfi.setName("FONTE_RECURSO_SICONFI");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // A single column of labels above their fields. The two lists start 500 wide and grow with
        // the window, while the number, value and SICONFI fields keep fixed widths.
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(lblFicha)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(txtFicha, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(chkAtivo))
                    .add(lblReceita)
                    .add(cmbReceita, 0, 500, Short.MAX_VALUE)
                    .add(lblRecurso)
                    .add(cmbRecurso, 0, 500, Short.MAX_VALUE)
                    .add(lblOrcada)
                    .add(txtOrcada, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                    .add(lblSiconfi)
                    .add(txtSiconfi, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(lblFicha)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtFicha, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                    .add(chkAtivo))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(lblReceita)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(cmbReceita, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(lblRecurso)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(cmbRecurso, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(lblOrcada)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtOrcada, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(lblSiconfi)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtSiconfi, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        add(pnlCorpo, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 102, 0));

        btnSalvar.setBackground(new Color(204, 204, 204));
        btnSalvar.setFont(new Font("Dialog", 0, 11));
        btnSalvar.setMnemonic('F');
        btnSalvar.setText("Salvar & Fechar");
        btnSalvar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fechar();
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnSalvar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlBaixoLayout.setVerticalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnSalvar)
                    .add(btnCancelar))
                .addContainerGap(13, Short.MAX_VALUE))
        );

        add(pnlBaixo, BorderLayout.SOUTH);
    }

    private void btnSalvarActionPerformed(ActionEvent evt) {
        // Closes only when aplicar succeeds; otherwise the form stays open and shows the last
        // error, if one was recorded.
        if (aplicar()) {
            fechar();
        } else if (getUltimaMsgErro() != null) {
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }

    private JButton btnCancelar;
    private JButton btnSalvar;
    private JCheckBox chkAtivo;
    private JComboBox cmbReceita;
    private JComboBox cmbRecurso;
    private JSeparator jSeparator5;
    private JLabel lblFicha;
    private JLabel lblOrcada;
    private JLabel lblRecurso;
    private JLabel lblSiconfi;
    private JLabel lblReceita;
    private JPanel pnlBaixo;
    private JPanel pnlCorpo;
    private JTextField txtFicha;
    private JTextField txtOrcada;
    private JTextField txtSiconfi;
}
