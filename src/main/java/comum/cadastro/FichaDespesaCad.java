/*
 * Edits one budget expense record of CONTABIL_FICHA_DESPESA, keyed by exercise, organ and record
 * number, in the inherited ModeloCadastro frame. The constructor builds the panels and fills four
 * lookup combos from the database. It then proposes a number for a new record, or loads the stored
 * one and locks its number. salvar checks the number, three required choices and, on insert,
 * duplicates. camposExtrasInserir adds exercise and organ, and camposExtrasSalvar finds program
 * and function in the PPA tables from the chosen unit and project. On close the optional callback
 * is told first, and then the base class closes.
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
 * Edit form for an expense record (CONTABIL_FICHA_DESPESA) of one órgão and exercise, opened from
 * FichaDespesa's grid; a null chave inserts a new record with the next free number.
 */
public class FichaDespesaCad extends ModeloCadastro {

    /**
     * Used by the key generator, the duplicate count, every combo query and the PPA query.
     */
    private final Acesso acesso;
    /**
     * Together with id_exercicio and ID_FICHA this forms the key given to super. Neither organ nor
     * exercise has a field on the form, so both are written from these fields.
     */
    private final String id_orgao;
    private final int id_exercicio;
    /**
     * Set by setCallback after construction. When it is null, closing notifies nobody.
     */
    private Callback callback;

    public FichaDespesaCad(Acesso acesso, String[] chave, String id_orgao, int id_exercicio, String id_portaria, String login, int competencia) {
        super(acesso, "CONTABIL_FICHA_DESPESA", new String[]{"ID_EXERCICIO", "ID_ORGAO", "ID_FICHA"}, chave);
        this.acesso = acesso;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        initComponents();
        setRoot(pnlCorpo);
        // The combos are filled before the branch below, so on edit inserirValoresCampos runs with
        // every list already loaded.
        preencherCombos();
        if (isInsercao()) {
            // The proposed number is counted only within this exercise and organ. The field stays
            // editable on insert, which is why salvar checks the typed number for a duplicate.
            txtFicha.setText(String.valueOf(acesso.gerarChave("CONTABIL_FICHA_DESPESA", "ID_FICHA",
                    "ID_EXERCICIO = " + id_exercicio + " AND ID_ORGAO = " + Util.quotarStr(id_orgao))));
            // New records start marked as active.
            chkAtivo.setSelected(true);
        } else {
            inserirValoresCampos();
            // On edit the number is part of the key, so the field is locked.
            txtFicha.setEditable(false);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private void preencherCombos() {
        // Lists the units of the exercise, with codes shown through the mask "##.##.##".
        preencherCombo(cmbUnidade, "SELECT ID_UNIDADE, NOME FROM CONTABIL_UNIDADE WHERE ID_EXERCICIO = ? ORDER BY ID_UNIDADE",
                "##.##.##", id_exercicio);
        // Lists only expenses with NIVEL = 3. ID_REGDESPESA becomes the stored id, while
        // ID_DESPESA, the third column, is the code shown through Despesa.mascara.
        preencherCombo(cmbDespesa, "SELECT ID_REGDESPESA, NOME, ID_DESPESA FROM CONTABIL_DESPESA WHERE ID_EXERCICIO = ? AND NIVEL = 3 ORDER BY ID_DESPESA",
                Despesa.mascara, id_exercicio);
        // Lists the projects of the exercise and organ, with values bound in the order of the two
        // placeholders. The code is passed with a null mask.
        preencherCombo(cmbProjeto, "SELECT ID_PROJETO, NOME FROM CONTABIL_PROJETO WHERE ID_EXERCICIO = ? AND ID_ORGAO = ? ORDER BY ID_PROJETO",
                null, id_exercicio, id_orgao);
        // Resources are not filtered by exercise or organ, so no parameters follow the mask.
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
            // Each vararg binds to the placeholder in the same position, with JDBC counting from
            // 1.
            for (int i = 0; i < parametros.length; i++) {
                ps.setObject(i + 1, parametros[i]);
            }
            Vector<Object[]> linhas = acesso.getMatrizPura(ps.executeQuery());
            // Clearing first keeps a repeated call from appending duplicates. It runs only after
            // the query has returned.
            combo.removeAllItems();
            for (Object[] l : linhas) {
                // An expense row {"417", "Material", "33903001"} has three columns, so "33903001"
                // goes through the mask and the item's id is "417". A unit row has two columns, so
                // its first column is both shown and stored.
                String codigo = Util.extrairStr(l.length > 2 ? l[2] : l[0]).trim();
                combo.addItem(new CampoValor(Util.mascarar(mascara, codigo) + " - " + l[1], Util.extrairStr(l[0]).trim()));
            }
            // No item is left selected, so a new record starts with every combo at -1, which is
            // the value salvar refuses.
            combo.setSelectedIndex(-1);
        } catch (SQLException e) {
            // An error while preparing or running the query shows a dialog and leaves the combo
            // with the items it had before the call.
            Util.erro("Falha ao carregar a lista.", e);
        }
    }

    @Override
    protected boolean salvar() {
        // The checks run in order and stop at the first failure, each with its own alert. The
        // Aplicação combo is not among them, so it may stay empty.
        if (!Util.isInteger(txtFicha.getText().trim())) {
            Util.mensagemAlerta("Informe o número da ficha!");
            return false;
        } else if (cmbUnidade.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Selecione a unidade!");
            return false;
        } else if (cmbDespesa.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Selecione a despesa!");
            return false;
        } else if (cmbProjeto.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Selecione o projeto/atividade!");
            return false;
        } else if (isInsercao() && acesso.nItens("CONTABIL_FICHA_DESPESA", "ID_EXERCICIO = " + id_exercicio
                + " AND ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_FICHA = " + txtFicha.getText().trim()) > 0) {
            Util.mensagemAlerta("Ficha já cadastrada!");
            return false;
        }
        return true;
    }

    @Override
    protected CampoValor[] camposExtrasInserir() {
        // ID_FICHA is not listed here because the txtFicha field, named ID_FICHA, carries it.
        return new CampoValor[]{
            new CampoValor(String.valueOf(id_exercicio), "ID_EXERCICIO"),
            new CampoValor(id_orgao, "ID_ORGAO")
        };
    }

    /** Program and function of the PPA action of the unit and project picked, as the PPA import takes them. */
    @Override
    protected CampoValor[] camposExtrasSalvar() {
        // meta stays {null, null} when no PPA action matches or the query fails, and then both
        // columns receive Util.extrairStr(null).
        Object[] meta = {null, null};
        try {
            PreparedStatement ps = acesso.getConexao().prepareStatement("SELECT M.ID_PROGRAMA, M.ID_REGFUNCAO FROM PPA_ACAO A"
                    + " INNER JOIN PPA P ON P.ID_PPA = A.ID_PPA INNER JOIN PPA_META M ON M.ID_META = A.ID_META"
                    + " WHERE A.ID_ORGAO = ? AND CAST(? AS INTEGER) IN (P.ANO1, P.ANO2, P.ANO3, P.ANO4) AND A.ID_UNIDADE = ? AND A.ID_PROJETO = ?");
            ps.setString(1, id_orgao);
            ps.setInt(2, id_exercicio);
            // The casts expect a unit and a project to be selected, which salvar requires.
            ps.setString(3, ((CampoValor) cmbUnidade.getSelectedItem()).getId());
            ps.setString(4, ((CampoValor) cmbProjeto.getSelectedItem()).getId());
            // Every matching row overwrites meta, so the last row returned wins. For example, rows
            // {10, 3} and then {12, 4} store program 12 and function 4.
            for (Object[] l : acesso.getMatrizPura(ps.executeQuery())) {
                meta = l;
            }
        } catch (SQLException e) {
            Util.erro("Falha ao ler o programa do PPA.", e);
        }
        return new CampoValor[]{new CampoValor(Util.extrairStr(meta[0]), "ID_PROGRAMA"), new CampoValor(Util.extrairStr(meta[1]), "ID_REGFUNCAO")};
    }

    @Override
    public void fechar() {
        // The callback runs before super.fechar, the opposite order to ContratoPrazoCad and
        // ExercicioCad, which notify after closing.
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
        lblUnidade = new JLabel();
        cmbUnidade = new JComboBox();
        lblDespesa = new JLabel();
        cmbDespesa = new JComboBox();
        lblProjeto = new JLabel();
        cmbProjeto = new JComboBox();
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
        // The checkbox is not opaque, so the body's light grey background shows behind it.
        chkAtivo.setOpaque(false);

        lblUnidade.setFont(new Font("Dialog", 1, 11));
        lblUnidade.setText("Unidade:");
        cmbUnidade.setFont(new Font("Dialog", 0, 11));
        cmbUnidade.setName("ID_UNIDADE");

        lblDespesa.setFont(new Font("Dialog", 1, 11));
        lblDespesa.setText("Despesa:");
        cmbDespesa.setFont(new Font("Dialog", 0, 11));
        cmbDespesa.setName("ID_REGDESPESA");

        lblProjeto.setFont(new Font("Dialog", 1, 11));
        lblProjeto.setText("Projeto/Atividade:");
        cmbProjeto.setFont(new Font("Dialog", 0, 11));
        cmbProjeto.setName("ID_PROJETO");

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
        // The body is one column of label-over-field pairs. Combos may shrink to 0, prefer 500 and
        // grow with the window. The value fields stay fixed at 140 pixels, and the number at 80
        // with the checkbox beside it.
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(lblFicha)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(txtFicha, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(chkAtivo))
                    .add(lblUnidade)
                    .add(cmbUnidade, 0, 500, Short.MAX_VALUE)
                    .add(lblDespesa)
                    .add(cmbDespesa, 0, 500, Short.MAX_VALUE)
                    .add(lblProjeto)
                    .add(cmbProjeto, 0, 500, Short.MAX_VALUE)
                    .add(lblRecurso)
                    .add(cmbRecurso, 0, 500, Short.MAX_VALUE)
                    .add(lblOrcada)
                    .add(txtOrcada, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                    .add(lblSiconfi)
                    .add(txtSiconfi, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // Every field and combo is fixed at 24 pixels high, and the trailing gap absorbs any extra
        // height.
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(lblFicha)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtFicha, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                    .add(chkAtivo))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(lblUnidade)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(cmbUnidade, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(lblDespesa)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(cmbDespesa, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(lblProjeto)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(cmbProjeto, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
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
        // Alt+F saves and closes, and Alt+C on the Cancelar button below closes without saving.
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
        // The form closes only when aplicar succeeds. A failure that has a message shows it; a
        // failure with a null message leaves the form open and shows nothing more here.
        if (aplicar()) {
            fechar();
        } else if (getUltimaMsgErro() != null) {
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }

    private JButton btnCancelar;
    private JButton btnSalvar;
    private JCheckBox chkAtivo;
    private JComboBox cmbDespesa;
    private JComboBox cmbProjeto;
    private JComboBox cmbRecurso;
    private JComboBox cmbUnidade;
    private JSeparator jSeparator5;
    private JLabel lblDespesa;
    private JLabel lblFicha;
    private JLabel lblOrcada;
    private JLabel lblProjeto;
    private JLabel lblRecurso;
    private JLabel lblSiconfi;
    private JLabel lblUnidade;
    private JPanel pnlBaixo;
    private JPanel pnlCorpo;
    private JTextField txtFicha;
    private JTextField txtOrcada;
    private JTextField txtSiconfi;
}
