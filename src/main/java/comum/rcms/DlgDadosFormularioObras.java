/*
 * Shows a form of yes/no questions about construction works and environmental licences, and copies
 * the answers into a DadosFormularioObras record. Construction builds the widgets, fills nine
 * combo boxes with Valor items whose codes are "S", "N" and, on five boxes, "A", and leaves them
 * all unselected. When an existing record is passed in, its values are then preselected.
 * Confirming through the F6 hook or the Ok button runs isFormValid, writes the choices into
 * dadosFormularioObras, disposes the dialog and only then calls the Callback with the dialog
 * itself. Cancelling through F5, Cancelar or the window's close box disposes without touching the
 * record or calling back.
 */
package comum.rcms;

import componente.HotkeyDialog;
import componente.Util;

import eddydata.sql.Valor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class DlgDadosFormularioObras extends HotkeyDialog {

    /**
     * Hook run once per successful confirmation, after the dialog is disposed. It is assigned
     * right after initComponents and never replaced.
     */
    private final Callback callback;
    /**
     * Record the form reads from and writes to. It is public so the callback can reach the answers
     * through the dialog passed to acao. After a confirm, its combo fields hold "S", "N" or "A"
     * and its checkbox fields hold "S" or "N".
     */
    public DadosFormularioObras dadosFormularioObras;

    /**
     * Caller-supplied reaction to a confirmed form. It receives the dialog rather than the record,
     * so it can read dadosFormularioObras and anything else on the dialog.
     */
    public abstract static class Callback {

        public abstract void acao(DlgDadosFormularioObras dialogo);
    }

    /**
     * Blank-form constructor. initComponents must run first because it creates the combo boxes
     * that preencheCombosSimNao fills. The record starts as a new empty DadosFormularioObras, so
     * every question opens unanswered.
     */
    public DlgDadosFormularioObras(Callback callback) {
        initComponents();
        this.callback = callback;
        preencheCombosSimNao();
        dadosFormularioObras = new DadosFormularioObras();
    }

    /**
     * Editing constructor. The given record is stored as is, not copied, so a confirm writes the
     * answers into the caller's own object. atribuiValores(false) runs only after the combos are
     * filled, because selecting by value needs the items to be present already. A null record is
     * replaced by an empty one inside atribuiValores.
     */
    public DlgDadosFormularioObras(Callback callback, DadosFormularioObras dados) {
        initComponents();
        this.callback = callback;
        preencheCombosSimNao();
        this.dadosFormularioObras = dados;
        atribuiValores(false);
    }

    /**
     * F5 hook from HotkeyDialog, matching the "F5 - Cancelar" button. It closes without
     * validation, saving or callback.
     */
    @Override
    protected void eventoF5() {
        fechar(false);
    }

    /**
     * F6 hook, on the same path as the Ok button. It validates, saves and calls back, or leaves
     * the dialog open when validation fails.
     */
    @Override
    protected void eventoF6() {
        fechar(true);
    }

    /**
     * Gives each question its choice list. Three Valor objects are built, and each is shared by
     * several combos. "Sim"/"S" sits at index 0 and "Não"/"N" at index 1 on all nine boxes. "Não
     * se aplica"/"A" sits at index 2 only on combos 1, 2, 3, 7 and 8, so combos 4, 5, 6 and 9
     * offer just two choices. These positions matter because isFormValid reads index 0 of
     * jComboBox9 as "Sim".
     */
    private void preencheCombosSimNao() {
        Valor v = new Valor();
        v.setAlias("Sim");
        v.setValor("S");
        jComboBox1.addItem(v);
        jComboBox3.addItem(v);
        jComboBox2.addItem(v);
        jComboBox4.addItem(v);
        jComboBox5.addItem(v);
        jComboBox6.addItem(v);
        jComboBox7.addItem(v);
        jComboBox8.addItem(v);
        jComboBox9.addItem(v);

        // A new object is required for each option. Calling the setters on the same v would change
        // the "Sim" item already added to the boxes.
        v = new Valor();
        v.setAlias("Não");
        v.setValor("N");
        jComboBox1.addItem(v);
        jComboBox3.addItem(v);
        jComboBox2.addItem(v);
        jComboBox4.addItem(v);
        jComboBox5.addItem(v);
        jComboBox6.addItem(v);
        jComboBox7.addItem(v);
        jComboBox8.addItem(v);
        jComboBox9.addItem(v);

        v = new Valor();
        v.setAlias("Não se aplica");
        v.setValor("A");
        jComboBox1.addItem(v);
        jComboBox3.addItem(v);
        jComboBox2.addItem(v);
        jComboBox7.addItem(v);
        jComboBox8.addItem(v);

        // Adding the first item to an empty JComboBox model selects it automatically, so each box
        // is reset to -1 here. The form then opens with no answer chosen, which lets isFormValid
        // detect questions left untouched.
        jComboBox1.setSelectedIndex(-1);
        jComboBox2.setSelectedIndex(-1);
        jComboBox3.setSelectedIndex(-1);
        jComboBox4.setSelectedIndex(-1);
        jComboBox5.setSelectedIndex(-1);
        jComboBox6.setSelectedIndex(-1);
        jComboBox7.setSelectedIndex(-1);
        jComboBox8.setSelectedIndex(-1);
        jComboBox9.setSelectedIndex(-1);
    }

    /**
     * Returns true only when every combo has a selection and, if the licence answer is "Sim"
     * (index 0 of jComboBox9), at least one of the four licence checkboxes is ticked. On failure
     * it shows its own alert and returns false. Example: all nine answered, jComboBox9 at index 1
     * ("Não") and no box ticked gives true. The same form with jComboBox9 at index 0 shows
     * "Indique ao menos uma licença expedida" and gives false.
     */
    public boolean isFormValid() {
        if (jComboBox1.getSelectedIndex() >= 0 &&
                jComboBox3.getSelectedIndex() >= 0 &&
                jComboBox2.getSelectedIndex() >= 0 &&
                jComboBox4.getSelectedIndex() >= 0 &&
                jComboBox5.getSelectedIndex() >= 0 &&
                jComboBox6.getSelectedIndex() >= 0 &&
                jComboBox7.getSelectedIndex() >= 0 &&
                jComboBox8.getSelectedIndex() >= 0 &&
                jComboBox9.getSelectedIndex() >= 0) {
            // The checkboxes are required only when the licence answer is yes. With "Não", their
            // states are still saved by atribuiValores but are not checked here.
            if (jComboBox9.getSelectedIndex() == 0 && !jCheckBox1.isSelected() && !jCheckBox2.isSelected() && !jCheckBox3.isSelected() && !jCheckBox4.isSelected()) {
                Util.mensagemAlerta("Formulário de obras.\nIndique ao menos uma licença expedida");
                return false;
            }
            return true;
        } else {
            // Any single unanswered combo ends up here, with one general message that does not
            // name the empty question.
            Util.mensagemAlerta("Preencha o formulário de obras");
            return false;
        }
    }

    /**
     * Moves data in one direction, chosen by the flag. true copies the widgets into
     * dadosFormularioObras, and false copies the record into the widgets.
     */
    private void atribuiValores(boolean fromInputs) {
        if (fromInputs) {
            // Each combo stores the code of its selected Valor. This relies on every box having a
            // selection, which fechar ensures by calling isFormValid first. With an unselected
            // box, getSelectedItem returns null and this chain would throw. The pairings follow
            // the screen layout: jComboBox3 answers the articles 11–14 question and jComboBox2 the
            // building-permit question.
            dadosFormularioObras.setRelatorioImpactoAmbiental(((Valor) jComboBox1.getSelectedItem()).getValor().toString());
            dadosFormularioObras.setExigenciasArtigos11e14(((Valor) jComboBox3.getSelectedItem()).getValor().toString());
            dadosFormularioObras.setAlvaraConstrucaoObra(((Valor) jComboBox2.getSelectedItem()).getValor().toString());
            dadosFormularioObras.setObraRodoviariaOuSaneamento(((Valor) jComboBox4.getSelectedItem()).getValor().toString());
            dadosFormularioObras.setLevantamentoCondicoesFisicas(((Valor) jComboBox5.getSelectedItem()).getValor().toString());
            dadosFormularioObras.setCriteriosTecnicosArtigoSexto(((Valor) jComboBox6.getSelectedItem()).getValor().toString());
            dadosFormularioObras.setHouvePadronizacao(((Valor) jComboBox7.getSelectedItem()).getValor().toString());
            dadosFormularioObras.setAnotacaoResponsabilidadeTecnica(((Valor) jComboBox8.getSelectedItem()).getValor().toString());
            dadosFormularioObras.setLicencaAmbiental(((Valor) jComboBox9.getSelectedItem()).getValor().toString());
            // A ticked checkbox becomes "S" and an unticked one "N", so after a confirm these four
            // fields are never null.
            dadosFormularioObras.setAutorizacaoAmbiental(jCheckBox1.isSelected() ? "S" : "N");
            dadosFormularioObras.setLicencasInstalacao(jCheckBox2.isSelected() ? "S" : "N");
            dadosFormularioObras.setLicencasOperacao(jCheckBox3.isSelected() ? "S" : "N");
            dadosFormularioObras.setLicencaPrevia(jCheckBox4.isSelected() ? "S" : "N");
        } else {
            // Protects the editing constructor against a null record. The new empty record then
            // drives all the selections below.
            if (dadosFormularioObras == null) {
                dadosFormularioObras = new DadosFormularioObras();
            }
            // A new Valor holding only the stored code is passed to setSelectedItem, which looks
            // for an equal item in the list; whether one matches depends on Valor's equality test.
            // If nothing matches, for example with a null or unknown code, a non-editable
            // JComboBox keeps its current selection. Here that is the -1 set by
            // preencheCombosSimNao, so the question shows as unanswered.
            Valor v = new Valor();
            v.setValor(dadosFormularioObras.getRelatorioImpactoAmbiental());
            jComboBox1.setSelectedItem(v);
            v = new Valor();
            v.setValor(dadosFormularioObras.getExigenciasArtigos11e14());
            jComboBox3.setSelectedItem(v);
            v = new Valor();
            v.setValor(dadosFormularioObras.getAlvaraConstrucaoObra());
            jComboBox2.setSelectedItem(v);
            v = new Valor();
            v.setValor(dadosFormularioObras.getObraRodoviariaOuSaneamento());
            jComboBox4.setSelectedItem(v);
            v = new Valor();
            v.setValor(dadosFormularioObras.getLevantamentoCondicoesFisicas());
            jComboBox5.setSelectedItem(v);
            v = new Valor();
            v.setValor(dadosFormularioObras.getCriteriosTecnicosArtigoSexto());
            jComboBox6.setSelectedItem(v);
            v = new Valor();
            v.setValor(dadosFormularioObras.getHouvePadronizacao());
            jComboBox7.setSelectedItem(v);
            v = new Valor();
            v.setValor(dadosFormularioObras.getAnotacaoResponsabilidadeTecnica());
            jComboBox8.setSelectedItem(v);
            v = new Valor();
            v.setValor(dadosFormularioObras.getLicencaAmbiental());
            jComboBox9.setSelectedItem(v);
            // "S".equals(...) keeps a null field from throwing and treats any value other than "S"
            // as unticked.
            jCheckBox1.setSelected("S".equals(dadosFormularioObras.getAutorizacaoAmbiental()));
            jCheckBox2.setSelected("S".equals(dadosFormularioObras.getLicencasInstalacao()));
            jCheckBox3.setSelected("S".equals(dadosFormularioObras.getLicencasOperacao()));
            jCheckBox4.setSelected("S".equals(dadosFormularioObras.getLicencaPrevia()));
        }
    }

    /**
     * Common exit for every button, hotkey and window-close path. With validar true and a valid
     * form, the order is save, dispose, callback, so the callback sees the updated record after
     * the dialog is gone. With validar true and an invalid form, neither branch runs: the alert
     * from isFormValid is the only effect and the dialog stays open. With validar false, it only
     * disposes.
     */
    private void fechar(boolean validar) {
        if (validar && isFormValid()) {
            atribuiValores(true);
            super.dispose();
            executeCallback();
        } else if (!validar) {
            super.dispose();
        }
    }

    /**
     * Reached only from the confirm branch of fechar. It passes the dialog itself, so the callback
     * reads the answers through dadosFormularioObras.
     */
    private void executeCallback() {
        this.callback.acao(this);
    }

    /**
     * Builds the widget tree and creates no options or selections. A grey header holds the title
     * and hint, the Cancelar and Ok buttons sit at the bottom, and a scroll pane in the centre
     * holds pnlPrincipal. In pnlPrincipal, every question sits in one left-aligned column. The
     * constructors add the combo options and selections afterwards.
     */
    private void initComponents() {

        buttonGroup = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
        grupoModelo = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnOk = new JButton();
        jSeparator3 = new JSeparator();
        btnOk1 = new JButton();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        scrollPrincipal = new JScrollPane();
        pnlPrincipal = new JPanel();
        jLabel1 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jComboBox1 = new JComboBox<>();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        jComboBox2 = new JComboBox<>();
        jLabel9 = new JLabel();
        jComboBox3 = new JComboBox<>();
        jLabel10 = new JLabel();
        jComboBox4 = new JComboBox<>();
        jLabel11 = new JLabel();
        jComboBox5 = new JComboBox<>();
        jLabel12 = new JLabel();
        jLabel13 = new JLabel();
        jComboBox6 = new JComboBox<>();
        jLabel14 = new JLabel();
        jLabel15 = new JLabel();
        jLabel16 = new JLabel();
        jLabel17 = new JLabel();
        jLabel18 = new JLabel();
        jComboBox7 = new JComboBox<>();
        jLabel19 = new JLabel();
        jLabel20 = new JLabel();
        jComboBox8 = new JComboBox<>();
        jLabel21 = new JLabel();
        jLabel22 = new JLabel();
        jComboBox9 = new JComboBox<>();
        jLabel23 = new JLabel();
        jCheckBox1 = new JCheckBox();
        jCheckBox2 = new JCheckBox();
        jCheckBox3 = new JCheckBox();
        jCheckBox4 = new JCheckBox();

        // Closing the window disposes it and, through the listener below, also runs fechar(false).
        // A closed window therefore behaves like Cancelar and never reaches the callback.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        setResizable(false);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }

            @Override
            public void windowOpened(WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        jPanel1.setBackground(new Color(237, 237, 237));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Dialog", Font.BOLD, 14));
        labTitulo.setText("Formulário de obras");

        jLabel2.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel2.setText("Preencha o formulário abaixo");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(labTitulo)
                                        .add(jLabel2))
                                .addContainerGap(492, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .add(labTitulo)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel2)
                                .add(12, 12, 12))
        );

        getContentPane().add(jPanel1, BorderLayout.PAGE_START);

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnOk.setFont(new Font("Dialog", Font.PLAIN, 12));
        // The icon is loaded from /img on the classpath while the dialog is being built.
        btnOk.setIcon(new ImageIcon(getClass().getResource("/img/action_check.png")));
        btnOk.setMnemonic('C');
        btnOk.setText("F6 - Ok");
        // Ok takes the same path as the F6 hook.
        btnOk.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnOkActionPerformed(evt);
            }
        });

        jSeparator3.setForeground(new Color(183, 206, 228));

        btnOk1.setFont(new Font("Dialog", Font.PLAIN, 12));
        btnOk1.setIcon(new ImageIcon(getClass().getResource("/img/action_delete.png")));
        btnOk1.setMnemonic('C');
        btnOk1.setText("F5 - Cancelar");
        // btnOk1 is the Cancelar button and calls fechar(false), like the F5 hook.
        btnOk1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnOk1ActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // A flexible leading gap pushes the buttons to the right, with Cancelar placed before Ok.
        // The separator spans the full width above them.
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                                .addContainerGap(-1, Short.MAX_VALUE)
                                .add(btnOk1)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(btnOk)
                                .addContainerGap())
                        .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 672, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(btnOk, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                        .add(btnOk1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap())
        );

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(255, 255, 255));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        scrollPrincipal.setBackground(new Color(255, 255, 255));

        pnlPrincipal.setBackground(new Color(255, 255, 255));

        jLabel1.setFont(new Font("Ubuntu", Font.BOLD, 15));
        jLabel1.setText("EXIGÊNCIAS DE OBRAS");

        jLabel3.setText("Consta nos autos o relatório de impacto ambiental? (quando tratar-se de obra");

        jLabel4.setText("modificadora do meio ambiente - Lei 8.666/93, art. 12 e Resolução CONAMA 001, de");

        jLabel5.setText("23.01.86, art. 2°)");

        jComboBox1.setBackground(new Color(255, 255, 255));

        jLabel6.setText("O projeto da obra contempla as exigências contidas nos artigos 11 a 14 da Lei Estadual n.°");

        jLabel7.setText("11.263/02, de forma a assegurar o acesso de pessoas portadoras de deficiência ou com");

        jLabel8.setText("mobilidade reduzida? (banheiros acessíveis, rampas de acesso, elevadores acessíveis, etc...)");

        jComboBox2.setBackground(new Color(255, 255, 255));

        jLabel9.setText("Consta nos autos o alvará de Construção da Obra?");

        jComboBox3.setBackground(new Color(255, 255, 255));

        jLabel10.setText("Trata-se de obra rodoviária ou de saneamento?");

        jComboBox4.setBackground(new Color(255, 255, 255));

        jLabel11.setText("Na definição dessas áreas foram adotados critérios técnicos contidos no art. 6°, IX da Lei");

        jComboBox5.setBackground(new Color(255, 255, 255));

        jLabel12.setText("Houve levantamento das condições físicas das áreas selecionadas?");

        jLabel13.setText("8.666/93?");

        jComboBox6.setBackground(new Color(255, 255, 255));

        jLabel14.setText("Num conjunto de obras, para um mesmo fim, houve padronização por tipo ou classe de");

        jLabel15.setText("acordo com projeto? (Lei 8.666/93, art.11).\"Art.\u00a011.\u00a0\u00a0As obras e serviços destinados aos");

        jLabel16.setText("mesmos fins terão projetos padronizados por tipos, categorias ou classes, exceto quando o");

        jLabel17.setText("projeto-padrão não atender às condições peculiares do local ou às exigências específicas do");

        jLabel18.setText("empreendimento.\"");

        jComboBox7.setBackground(new Color(255, 255, 255));

        jLabel19.setText("Há Anotação da Responsabilidade Técnica? ART, do CREA, do responsável técnico pela");

        jLabel20.setText("obra?");

        jComboBox8.setBackground(new Color(255, 255, 255));

        jLabel21.setFont(new Font("Ubuntu", Font.BOLD, 15));
        jLabel21.setText("LICENÇA AMBIENTAL");

        jLabel22.setText("Existe Licença ambiental?");

        jComboBox9.setBackground(new Color(255, 255, 255));

        jLabel23.setText("Identifique a(s) licenças expedidas(s):");

        jCheckBox1.setBackground(new Color(255, 255, 255));
        jCheckBox1.setText("Autorização Ambiental");

        jCheckBox2.setBackground(new Color(255, 255, 255));
        jCheckBox2.setText("Licenças de Instalação");

        jCheckBox3.setBackground(new Color(255, 255, 255));
        jCheckBox3.setText("Licença de Operação");

        jCheckBox4.setBackground(new Color(255, 255, 255));
        jCheckBox4.setText("Licença Prévia");

        GroupLayout pnlPrincipalLayout = new GroupLayout(pnlPrincipal);
        pnlPrincipal.setLayout(pnlPrincipalLayout);
        // The horizontal layout is a single leading-aligned column. Every combo is fixed at a
        // preferred width of 221, and the trailing gap grows, so extra width ends up on the right.
        pnlPrincipalLayout.setHorizontalGroup(
                pnlPrincipalLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlPrincipalLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(pnlPrincipalLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(jLabel1)
                                        .add(jLabel3)
                                        .add(jLabel4)
                                        .add(jLabel5)
                                        .add(jComboBox1, GroupLayout.PREFERRED_SIZE, 221, GroupLayout.PREFERRED_SIZE)
                                        .add(jLabel6)
                                        .add(jLabel7)
                                        .add(jLabel8)
                                        .add(jComboBox2, GroupLayout.PREFERRED_SIZE, 221, GroupLayout.PREFERRED_SIZE)
                                        .add(jLabel9)
                                        .add(jComboBox3, GroupLayout.PREFERRED_SIZE, 221, GroupLayout.PREFERRED_SIZE)
                                        .add(jLabel10)
                                        .add(jComboBox4, GroupLayout.PREFERRED_SIZE, 221, GroupLayout.PREFERRED_SIZE)
                                        .add(jLabel11)
                                        .add(jComboBox5, GroupLayout.PREFERRED_SIZE, 221, GroupLayout.PREFERRED_SIZE)
                                        .add(jLabel12)
                                        .add(jLabel13)
                                        .add(jComboBox6, GroupLayout.PREFERRED_SIZE, 221, GroupLayout.PREFERRED_SIZE)
                                        .add(jLabel14)
                                        .add(jLabel15)
                                        .add(jLabel16)
                                        .add(jLabel17)
                                        .add(jLabel18)
                                        .add(jComboBox7, GroupLayout.PREFERRED_SIZE, 221, GroupLayout.PREFERRED_SIZE)
                                        .add(jLabel19)
                                        .add(jLabel20)
                                        .add(jComboBox8, GroupLayout.PREFERRED_SIZE, 221, GroupLayout.PREFERRED_SIZE)
                                        .add(jLabel21)
                                        .add(jLabel22)
                                        .add(jComboBox9, GroupLayout.PREFERRED_SIZE, 221, GroupLayout.PREFERRED_SIZE)
                                        .add(jLabel23)
                                        .add(jCheckBox1)
                                        .add(jCheckBox2)
                                        .add(jCheckBox3)
                                        .add(jCheckBox4))
                                .addContainerGap(82, Short.MAX_VALUE))
        );
        // The vertical sequence, not the order in the horizontal group, sets what the user sees.
        // jComboBox3 appears under the articles 11–14 question and jComboBox2 under the
        // building-permit question. jComboBox5 follows the physical-conditions question and
        // jComboBox6 the technical-criteria one. If rows are moved, the pairings in atribuiValores
        // must be updated to match.
        pnlPrincipalLayout.setVerticalGroup(
                pnlPrincipalLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlPrincipalLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(jLabel1)
                                .add(18, 18, 18)
                                .add(jLabel3)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel4)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel5)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jComboBox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel6)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel7)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel8)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jComboBox3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel9)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jComboBox2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel10)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jComboBox4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel12)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jComboBox5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel11)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel13)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jComboBox6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel14)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel15)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel16)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel17)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel18)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jComboBox7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel19)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel20)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jComboBox8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(jLabel21)
                                .add(18, 18, 18)
                                .add(jLabel22)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jComboBox9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel23)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jCheckBox1)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jCheckBox2)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jCheckBox3)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jCheckBox4)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // pnlPrincipal is the scroll pane's viewport, so the tall column scrolls instead of making
        // the dialog taller.
        scrollPrincipal.setViewportView(pnlPrincipal);

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(jSeparator1)
                        .add(scrollPrincipal, GroupLayout.DEFAULT_SIZE, 672, Short.MAX_VALUE)
        );
        pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlCorpoLayout.createSequentialGroup()
                                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(scrollPrincipal))
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // pack sizes the dialog from the preferred sizes, which give a body width of 672. Because
        // setResizable(false) was called, the user cannot change that size.
        pack();
    }

    /**
     * Empty handler called by the windowOpened listener; opening the dialog has no extra effect.
     */
    private void formWindowOpened(WindowEvent evt) {
    }

    private void btnOkActionPerformed(ActionEvent evt) {
        fechar(true);
    }

    private void btnOk1ActionPerformed(ActionEvent evt) {
        fechar(false);
    }

    /**
     * Closing the window counts as a cancel: the dialog is disposed without saving or calling
     * back.
     */
    private void formWindowClosing(WindowEvent evt) {
        fechar(false);
    }


    private ButtonGroup GroupOrdem;
    private JButton btnOk;
    private JButton btnOk1;
    private ButtonGroup buttonGroup;
    private ButtonGroup grupoModelo;
    /**
     * The four licence checkboxes are independent and belong to no button group, so any
     * combination can be ticked. isFormValid only demands one when the licence answer is "Sim".
     */
    private JCheckBox jCheckBox1;
    private JCheckBox jCheckBox2;
    private JCheckBox jCheckBox3;
    private JCheckBox jCheckBox4;
    /**
     * These boxes hold Valor items, which is why getSelectedItem results are cast to Valor. The
     * numbering does not follow the on-screen order: see the vertical layout and atribuiValores
     * for which question each box answers.
     */
    private JComboBox jComboBox1;
    private JComboBox jComboBox2;
    private JComboBox jComboBox3;
    private JComboBox jComboBox4;
    private JComboBox jComboBox5;
    private JComboBox jComboBox6;
    private JComboBox jComboBox7;
    private JComboBox jComboBox8;
    private JComboBox jComboBox9;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JPanel pnlPrincipal;
    private JScrollPane scrollPrincipal;
}
