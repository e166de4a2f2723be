/*
 * Swing form that validates and saves one CONTABIL_DESPESA row at level 5, linked to a parent row
 * picked from the level-3 rows of the same exercise. The constructor that is called sets the mode:
 * the one taking a callback starts in insert mode, and the one taking a key array loads that row
 * and its ATIVO/MATERIAL flags for editing. Saving first runs the checks in salvar. It then adds
 * hidden components for columns that have no visible field, builds INSERT or UPDATE SQL from the
 * named components of pnlCorpo and runs it. The parent code box and the parent combo update each
 * other, and mudando_valor stops the combo listener from firing back while a typed code is being
 * searched.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.CampoInvisivel;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.EddyFormattedTextField;
import componente.EddyLinkLabel;
import componente.Util;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class NSubelementoCad extends ModeloCadastro {

    /**
     * Table and key column used to build the SQL in inserir and alterar; for updates,
     * chave_primaria is paired by index with chave_primaria_valor.
     */
    private final String tabela = "CONTABIL_DESPESA";
    private final String[] chave_primaria = {"ID_REGDESPESA"};
    private final Acesso acesso;
    /**
     * Set only by the insert constructor and by a successful "Salvar & Novo", and read by aplicar
     * to choose between inserir and alterar. So after an edit is saved with "Salvar & Novo", the
     * next save inserts a new row.
     */
    private boolean insercao;
    private Callback callback;
    /**
     * Set by the button handlers just before aplicar. False closes the form after a successful
     * save; true clears the fields and keeps the form open.
     */
    private boolean novoRegistro;
    private final int id_exercicio;
    private final Subelemento pai;
    private final String id_portaria;
    /**
     * True only while txtCodElementoKeyReleased moves the combo selection, so
     * txtElementoActionPerformed does not overwrite the code being typed.
     */
    private boolean mudando_valor = false;
    /**
     * Null in insert mode. alterar and selecionarChecks index it, so they are only reached through
     * the edit constructor.
     */
    private String[] chave_primaria_valor;

    /**
     * Only validates and writes nothing. It stops at the first failed check, which shows its own
     * warning, in this order: description filled, unmasked code filled, parent selected, and code
     * prefix matching the parent.
     */
    public boolean salvar() {

        boolean out = true;

        if (txtNome.getText().trim().length() == 0) {
            JOptionPane.showMessageDialog(this, "É necessário digitar uma discriminação para a " + "conta!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (Util.desmascarar(Despesa.mascara, txtCodDespesa.getText()).trim().length() == 0) {
            JOptionPane.showMessageDialog(this, "É necessário digitar um código para o " + "elemento!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (txtElemento.getSelectedIndex() == -1) {
            JOptionPane.showMessageDialog(this, "É necessário selecionar um plano de contas!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (!verificaSubElemento()) {
            out = false;
        }

        return out;
    }

    @Override
    public boolean aplicar() {
        // Both paths return true only when validation passed and the SQL ran.
        if (insercao) {
            return inserir();
        } else {
            return alterar();
        }
    }

    private boolean inserir() {
        boolean out = false;
        Vector campos_valores;
        // The whole-table query runs before validation, so it is issued even when salvar rejects
        // the input.
        ResultSet qry = acesso.getQuery("SELECT * FROM " + tabela);

        if (salvar()) {
            // coloca os campos extras que precisam ser adicionados ao bd.
            processarCamposExtras(camposExtrasInserir());
            processarCamposExtras(camposExtrasSalvar());

            antesInserir();
            campos_valores = Util.obterCampos_valores(pnlCorpo, qry);
            String sql = Util.montarInsert(campos_valores, tabela);
            // The generated SQL is printed to standard output before it is executed.
            System.out.println("SQL da insercao: " + Util.quotarStr(sql));

            if (!acesso.executarSQL(sql)) {
                JOptionPane.showMessageDialog(this, "Falha ao salvar!", "Erro", JOptionPane.ERROR_MESSAGE);
            } else {
                // "Salvar & Fechar" closes the form; "Salvar & Novo" clears the panel and returns
                // focus to the code field for the next entry.
                if (!novoRegistro) {
                    fechar();
                } else {
                    Util.limparCampos(pnlCorpo);
                    txtCodDespesa.requestFocus();
                }
                out = true;
                // The after-insert hook runs only on success, after out is set.
                depoisInserir();
            }
        }
        return out;

    }

    private boolean alterar() {
        boolean out = false;
        Vector campos_valores;
        ResultSet qry = acesso.getQuery("SELECT * FROM " + tabela);

        //para cada chave primaria, verifica o seu respectivo campo (campo = valor)
        Vector itens = new Vector();
        // Example: chave_primaria {"ID_REGDESPESA"} with chave_primaria_valor {"42"} gives the
        // item "ID_REGDESPESA = 42", which Util.colocarAnd joins into the WHERE clause. The value
        // is put in without quotes.
        for (int i = 0; i < chave_primaria.length; i++) {
            itens.add(chave_primaria[i] + " = " + chave_primaria_valor[i]);
        }
        String where = Util.colocarAnd(itens);

        if (salvar()) {
            // Only the flags are added here, so an update leaves the stored key, level, portaria
            // and exercise as they are.
            processarCamposExtras(camposExtrasSalvar());

            antesAlterar();
            campos_valores = Util.obterCampos_valores(pnlCorpo, qry);
            String sql = Util.montarUpdate(campos_valores, tabela, where);
            System.out.println("SQL da alteracao: " + Util.quotarStr(sql));

            if (!acesso.executarSQL(sql)) {
                JOptionPane.showMessageDialog(this, "Falha ao salvar!", "Erro", JOptionPane.ERROR_MESSAGE);
            } else {
                if (!novoRegistro) {
                    fechar();
                } else {
                    Util.limparCampos(pnlCorpo);
                    txtCodDespesa.requestFocus();
                }
                out = true;
                depoisAlterar();
            }
        }
        return out;
    }

    @Override
    public void fechar() {
        // The order matters: the callback runs first, then the form is detached, then the parent
        // panel is shown again. In edit mode callback stays null unless setCallback was called.
        if (callback != null) {
            callback.acao();
        }
        dispose();
        if (pai != null) {
            pai.exibirPanel();
        }
    }

    /**
     * A null array is ignored. Each CampoValor becomes an invisible component whose name is the
     * column and whose info is the value to save.
     */
    private void processarCamposExtras(CampoValor[] c) {
        if (c != null) {
            CampoInvisivel[] ci = new CampoInvisivel[c.length];
            for (int i = 0; i < ci.length; i++) {
                ci[i] = new CampoInvisivel();
                ci[i].setInfo(c[i].getValor());
                ci[i].setName(c[i].getCampo());
                pnlCorpo.add(ci[i]);
            }
        }
    }

    /**
     * Campos extras adicionados somente na inserção.
     *
     * @return campos extras para ser adicionados
     */
    protected CampoValor[] camposExtrasInserir() {
        CampoValor[] out = null;

        out = new CampoValor[4];
        // A new key is generated on every insert attempt that passes validation, before the INSERT
        // is run.
        int chave = acesso.gerarChave("CONTABIL_DESPESA", "ID_REGDESPESA", "");
        out[0] = new CampoValor(chave + "", "ID_REGDESPESA");
        // New rows are always saved at level 5, while the parent combo lists only level-3 rows.
        out[1] = new CampoValor("5", "NIVEL");
        out[2] = new CampoValor(id_portaria, "ID_PORTARIA");
        out[3] = new CampoValor(Util.extrairStr(id_exercicio), "ID_EXERCICIO");

        return out;
    }

    /**
     * Campos extras adicionados na inserção e na alteração.
     *
     * @return campos extras para ser adicionados
     */
    protected CampoValor[] camposExtrasSalvar() {
        CampoValor[] out = null;

        out = new CampoValor[2];

        // A checked box saves "S" and an unchecked one saves "N"; selecionarChecks reads them back
        // the same way.
        String ativo = (chkAtivo.isSelected()) ? "S" : "N";
        out[0] = new CampoValor(ativo, "ATIVO");

        String material = (chkMaterial.isSelected()) ? "S" : "N";
        out[1] = new CampoValor(material, "MATERIAL");

        return out;
    }

    /**
     * Empty hooks, called after a successful insert or update and at the end of each constructor.
     */
    private void depoisInserir() {
    }

    private void depoisAlterar() {
    }

    private void aoExibirInserir() {
    }

    private void aoExibirAlterar() {
    }

    private void preencherCombo() {
        preencherElemento();
        // colocar mais combos aqui, se for necessário
    }

    private void preencherElemento() {
        // Lists the level-3 rows of the current exercise, sorted by ID_DESPESA (column 2). Each
        // item shows the masked code and the name, and carries the row's ID_REGDESPESA, which
        // txtElementoActionPerformed reads back through getId.
        String sql = "SELECT ID_REGDESPESA, ID_DESPESA, NOME"
                + " FROM CONTABIL_DESPESA"
                + " WHERE ID_EXERCICIO = " + id_exercicio
                + " and NIVEL = 3"
                + " ORDER BY 2";
        ResultSet qry = acesso.getQuery(sql);
        Vector matriz = acesso.getMatrizPura(qry);
        // The old items are removed first, so calling this again does not add duplicates.
        txtElemento.removeAllItems();
        for (int i = 0; i < matriz.size(); i++) {
            Object[] lin = (Object[]) matriz.get(i);
            CampoValor cv = new CampoValor(Util.mascarar(Despesa.mascara, lin[1].toString()) + " - " + lin[2], lin[0].toString());
            txtElemento.addItem(cv);
        }
        // The combo starts with nothing selected, so salvar rejects the form until the user picks
        // a parent or types a matching code.
        txtElemento.setSelectedIndex(-1);

    }

    private void selecionarChecks() {
        // Reads the first row for the edited key. Any stored value other than "S" leaves the box
        // unchecked.
        String sql = "SELECT ATIVO, MATERIAL FROM CONTABIL_DESPESA\n"
                + "WHERE ID_REGDESPESA = " + chave_primaria_valor[0];
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();

        boolean ativo = qry.getString(1).equals("S");
        chkAtivo.setSelected(ativo);

        boolean material = qry.getString(2).equals("S");
        chkMaterial.setSelected(material);
    }

    public NSubelementoCad(Subelemento pai, Callback callback, Acesso acesso, String id_portaria, int id_exercicio) {
        // Insert mode passes ID_DESPESA as the key column and no key values to the base form. The
        // edit constructor passes ID_REGDESPESA and the given key.
        super(acesso, "CONTABIL_DESPESA", new String[]{"ID_DESPESA"}, null);
        insercao = true;
        // The components must exist before setRoot and preencherCombo use them.
        initComponents();
        setRoot(pnlCorpo);
        this.pai = pai;
        this.callback = callback;
        this.id_portaria = id_portaria;
        this.acesso = acesso;
        this.id_exercicio = id_exercicio;
        preencherCombo();
        aoExibirInserir();
    }

    public NSubelementoCad(Subelemento pai, Acesso acesso, String[] chave, String id_portaria, int id_exercicio) {
        super(acesso, "CONTABIL_DESPESA", new String[]{"ID_REGDESPESA"}, chave);
        initComponents();
        setRoot(pnlCorpo);
        this.pai = pai;
        this.id_portaria = id_portaria;
        this.id_exercicio = id_exercicio;
        this.acesso = acesso;
        // The key is stored before selecionarChecks and any later alterar need it.
        this.chave_primaria_valor = chave;
        preencherCombo();
        // The inherited fill loads the named fields first. The checkboxes have no column name, so
        // selecionarChecks sets them separately afterwards.
        inserirValoresCampos();
        selecionarChecks();
        aoExibirAlterar();
    }

    private JButton btnCancelar;
    private JButton btnIncluir;
    private JButton btnSalvar;
    private JCheckBox chkAtivo;
    private JCheckBox chkMaterial;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel18;
    private JLabel jLabel8;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    public EddyLinkLabel labAjuda1;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlCorpo;
    private JPanel pnlTopo;
    private EddyFormattedTextField txtCodDespesa;
    private EddyFormattedTextField txtCodElemento;
    private JComboBox txtElemento;
    private JTextField txtNome;

    /**
     * Hides the form and removes it from its container, if it has one.
     */
    private void dispose() {
        setVisible(false);
        if (getParent() != null) {
            getParent().remove(this);
        }
    }

    private void initComponents() {

        pnlTopo = new JPanel();
        jLabel8 = new JLabel();
        jSeparator6 = new JSeparator();
        pnlCentro = new JPanel();
        pnlCorpo = new JPanel();
        jLabel15 = new JLabel();
        txtNome = new JTextField();
        jLabel18 = new JLabel();
        txtElemento = new JComboBox();
        jLabel16 = new JLabel();
        txtCodElemento = new EddyFormattedTextField();
        chkAtivo = new JCheckBox();
        chkMaterial = new JCheckBox();
        txtCodDespesa = new EddyFormattedTextField();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvar = new JButton();
        btnCancelar = new JButton();
        btnIncluir = new JButton();
        labAjuda1 = new EddyLinkLabel();

        // Whenever the form gets focus, focus moves on to the sub-element code field.
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new BorderLayout());

        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 23));

        jLabel8.setFont(new Font("Dialog", 1, 11));
        jLabel8.setText("Dados do Sub-Elemento");

        jSeparator6.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator6.setForeground(new java.awt.Color(0, 102, 0));

        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(pnlTopoLayout.createParallelGroup(
                GroupLayout.LEADING).add(jSeparator6,
                GroupLayout.DEFAULT_SIZE, 462, Short.MAX_VALUE).add(
                pnlTopoLayout.createSequentialGroup().addContainerGap().add(
                jLabel8).addContainerGap(
                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        pnlTopoLayout.setVerticalGroup(pnlTopoLayout.createParallelGroup(
                GroupLayout.LEADING).add(
                2,
                pnlTopoLayout.createSequentialGroup().add(jLabel8).addPreferredGap(
                LayoutStyle.RELATED,
                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(jSeparator6,
                GroupLayout.PREFERRED_SIZE,
                GroupLayout.DEFAULT_SIZE,
                GroupLayout.PREFERRED_SIZE)));
        add(pnlTopo, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));
        pnlCentro.setLayout(new BorderLayout());

        pnlCorpo.setBackground(new Color(250, 250, 250));
        pnlCorpo.setOpaque(false);

        jLabel15.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel15.setText("Cód. sub-elemento:");

        txtNome.setFont(new java.awt.Font("Dialog", 0, 11));
        // The component names NOME, ID_PARENTE and ID_DESPESA are the column names used when the
        // SQL is built from pnlCorpo.
        txtNome.setName("NOME");
        txtNome.setPreferredSize(new Dimension(69, 21));

        jLabel18.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel18.setText("Elemento:");

        txtElemento.setFont(new java.awt.Font("Dialog", 0, 11));
        txtElemento.setName("ID_PARENTE");
        txtElemento.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                txtElementoActionPerformed(evt);
            }
        });

        jLabel16.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel16.setText("Descrição:");

        txtCodElemento.setFont(new java.awt.Font("Dialog", 0, 11));
        // The parent code box has an empty name, unlike the column fields. It only serves to find
        // and check the parent.
        txtCodElemento.setMask("#.#.##.##.##");
        txtCodElemento.setName("");
        txtCodElemento.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                txtCodElementoKeyReleased(evt);
            }
        });

        chkAtivo.setFont(new java.awt.Font("Dialog", 0, 11));
        chkAtivo.setText("Ativo");
        chkAtivo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkAtivo.setMargin(new Insets(0, 0, 0, 0));
        chkAtivo.setOpaque(false);

        chkMaterial.setFont(new java.awt.Font("Dialog", 0, 11));
        chkMaterial.setText("Material");
        chkMaterial.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkMaterial.setMargin(new Insets(0, 0, 0, 0));
        chkMaterial.setOpaque(false);

        txtCodDespesa.setFont(new java.awt.Font("Dialog", 0, 11));
        txtCodDespesa.setMask("#.#.##.##.##");
        txtCodDespesa.setName("ID_DESPESA");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(
                GroupLayout.LEADING).add(
                pnlCorpoLayout.createSequentialGroup().addContainerGap().add(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(
                txtNome, GroupLayout.DEFAULT_SIZE, 442, Short.MAX_VALUE).add(
                pnlCorpoLayout.createSequentialGroup().add(
                txtCodElemento, GroupLayout.PREFERRED_SIZE,
                106,
                GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(
                txtElemento, 0, 330, Short.MAX_VALUE)).add(
                pnlCorpoLayout.createSequentialGroup().add(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(
                jLabel15).add(jLabel18).add(jLabel16).add(
                pnlCorpoLayout.createSequentialGroup().add(txtCodDespesa,
                GroupLayout.PREFERRED_SIZE, 106,
                GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(
                chkAtivo).addPreferredGap(LayoutStyle.RELATED).add(
                chkMaterial))).add(0, 0, Short.MAX_VALUE))).addContainerGap()));

        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(
                GroupLayout.LEADING).
                add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(
                jLabel15).addPreferredGap(LayoutStyle.RELATED).add(
                pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(
                chkAtivo).add(chkMaterial).add(
                txtCodDespesa, GroupLayout.PREFERRED_SIZE,
                21,
                GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.UNRELATED).add(
                jLabel16).add(8, 8, 8).add(txtNome,
                GroupLayout.PREFERRED_SIZE, 21,
                GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(
                jLabel18).addPreferredGap(
                LayoutStyle.RELATED).add(
                pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(
                txtCodElemento,
                GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(
                txtElemento,
                GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).addContainerGap(21,
                Short.MAX_VALUE)));

        pnlCentro.add(pnlCorpo, BorderLayout.CENTER);

        add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 102, 0));

        btnSalvar.setBackground(new Color(204, 204, 204));
        btnSalvar.setFont(new Font("Dialog", 0, 12));
        btnSalvar.setMnemonic('F');
        btnSalvar.setText("Salvar & Fechar");
        btnSalvar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Dialog", 0, 12));
        btnCancelar.setMnemonic('C');
        btnCancelar.setLabel("Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setBackground(new Color(204, 204, 204));
        btnIncluir.setFont(new Font("Dialog", 0, 12));
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        labAjuda1.setBackground(new Color(255, 255, 255));
        labAjuda1.setIcon(new ImageIcon(getClass().getResource("/img/ajuda_16.png")));
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new java.awt.Font("Dialog", 0, 11));
        labAjuda1.setName("");
        labAjuda1.setOpaque(false);
        labAjuda1.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                labAjuda1MouseClicked(evt);
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(pnlBaixoLayout.createParallelGroup(
                GroupLayout.LEADING).add(jSeparator5,
                GroupLayout.DEFAULT_SIZE, 462, Short.MAX_VALUE).add(
                pnlBaixoLayout.createSequentialGroup().addContainerGap().add(
                btnIncluir).addPreferredGap(LayoutStyle.RELATED).add(
                btnSalvar).addPreferredGap(LayoutStyle.RELATED).add(
                btnCancelar,
                GroupLayout.PREFERRED_SIZE, 95,
                GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED,
                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(
                labAjuda1,
                GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE).addContainerGap()));

        pnlBaixoLayout.setVerticalGroup(pnlBaixoLayout.createParallelGroup(
                GroupLayout.LEADING).add(
                pnlBaixoLayout.createSequentialGroup().add(jSeparator5,
                GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(
                pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE).add(
                btnSalvar).add(btnCancelar).add(btnIncluir).add(
                labAjuda1,
                GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(
                13,
                Short.MAX_VALUE)));
        add(pnlBaixo, BorderLayout.SOUTH);
    }

    private void formFocusGained(FocusEvent evt) {
        txtCodDespesa.requestFocus();
    }

    /**
     * The null check skips the events fired when the combo is emptied or cleared. The
     * mudando_valor check skips selections made by a typed search.
     */
    private void txtElementoActionPerformed(ActionEvent evt) {
        if (txtElemento.getSelectedItem() != null && !mudando_valor) {
            CampoValor cv = (CampoValor) txtElemento.getSelectedItem();
            String sql = "SELECT ID_DESPESA"
                    + " FROM CONTABIL_DESPESA"
                    + " WHERE ID_REGDESPESA = " + cv.getId();
            Vector matriz = acesso.getMatrizPura(acesso.getQuery(sql));
            // Copies the chosen parent's ID_DESPESA into the code box, using the first row
            // returned for that ID_REGDESPESA.
            txtCodElemento.setText(((Object[]) matriz.get(0))[0].toString());
        }

    }

    /**
     * Unmasking and then masking again puts the typed text into the same format as the combo
     * labels, so Util.buscarItemCombo can match it. The flag is set around the search and cleared
     * again afterwards.
     */
    private void txtCodElementoKeyReleased(KeyEvent evt) {
        mudando_valor = true;
        String nome = Util.desmascarar(Despesa.mascara, txtCodElemento.getText().trim());
        nome = Util.mascarar(Despesa.mascara, nome);
        Util.buscarItemCombo(nome, txtElemento);
        mudando_valor = false;
    }

    private void btnIncluirActionPerformed(ActionEvent evt) {
        // "Salvar & Novo": keeps the form open, and after a successful save switches to insert
        // mode for the next entry.
        novoRegistro = true;
        if (aplicar()) {
            insercao = true;
        }
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    private void btnSalvarActionPerformed(ActionEvent evt) {
        // "Salvar & Fechar": closes the form only if aplicar succeeds; on failure the form stays
        // open with its values.
        novoRegistro = false;
        aplicar();
    }

    private void labAjuda1MouseClicked(MouseEvent evt) {
        Util.abrirURL("http://ajuda.example/helpwiki/index.php/Comum/Cadastro de Sub-elementos");
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Compares the first six digits of the sub-element code, dots removed, with the first six
     * digits of the parent code. Example: "3.3.90.30.01" becomes "33903001", which gives "339030".
     * A parent code of "3.3.90.30.00" also gives "339030", so the check passes.
     */
    private boolean verificaSubElemento() {

        String subElemento = txtCodDespesa.getText().trim();
        if (subElemento != null) {
            subElemento = subElemento.replace(".", "");
            subElemento = subElemento.substring(0, Math.min(6, subElemento.length()));
        }

        // The parent code comes from the box that txtElementoActionPerformed fills when a parent
        // is selected.
        String elemento = txtCodElemento.getText().trim().replace(".", "").substring(0, 6);

        if (!subElemento.equals(elemento)) {
            // On a mismatch the user sees the expected prefix, and focus returns to the
            // sub-element code.
            Util.mensagemAlerta("O Cód. do sub-elemento deve começar com " + elemento);
            txtCodDespesa.requestFocus();
            return false;
        }

        return true;
    }

}
