/*
 * Runs a Swing form that creates or edits one row of the teste_pessoa table on top of the
 * ModeloCadastro base class. The constructor builds the widgets, then hands the table, key and
 * panel to the base class; a null key array opens the form for insertion, any other value loads
 * the stored row and fetches ativo, sexo and obs with its own query. Saving checks that every
 * input is filled and sets the id, sex, active flag and date itself. It then runs the base class's
 * generated SQL in its transaction and commits only when exactly one row changed. Afterwards the
 * form either resets for another insert or closes and fires the optional callback; operacao
 * decides which SQL is generated.
 */
package comum.licitacao;

import componente.Acesso;
import componente.Callback;
import componente.EddyFormattedTextField;
import componente.EddyLinkLabel;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.sql.CampoValor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import javax.swing.ImageIcon;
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
 * Screen for one person record; it keeps the current mode in operacao and four column values it
 * writes itself, while the other columns go through the base class.
 */
public class PessoaCad extends ModeloCadastro
{

    /**
     * Optional listener run by fechar after the form closes, whether it was closed by saving or by
     * cancelling; null means nobody is notified.
     */
    private Callback callback;
    /**
     * Same database access object given to the base constructor; used here for the direct select
     * on edit and for executing the generated update.
     */
    private Acesso acesso;
    /**
     * Insert or update mode; set by iniciarCadastro, reset to insert by novoRegistro, and read by
     * salvarRegistro to choose both the key handling and the SQL.
     */
    private ModeloCadastro.TipoOperacao operacao;
    /**
     * Key column value: read on edit to fill txtCodigo, and on insert assigned one more than the
     * largest stored ID just before the insert is built.
     */
    private CampoValor Id;
    /**
     * Column value for sex, copied from the combo's selected item on every save, since the combo
     * is not filled through the base class here.
     */
    private CampoValor sexo;
    /**
     * Column value for the active flag: always "S" on insert, and "S" or "N" from chkAtivo on
     * update.
     */
    private CampoValor ativo;
    /**
     * Registration date column; set to the current time only on insert, so an update leaves
     * whatever value it already has.
     */
    private CampoValor dtCadastro;
    private JButton btnCancelar;
    private JButton btnSalvarFechar;
    private JButton btnSalvarNovo;
    private JComboBox cboSexo;
    private JCheckBox chkAtivo;
    
    private JLabel jLabel10;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    /**
     * Public, unlike the other widgets, so code outside this class can reach the help link.
     */
    public EddyLinkLabel labAjuda1;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlTopo;
    private JTextField txtBairro;
    private EddyFormattedTextField txtCep;
    private JTextField txtCodigo;
    private EddyFormattedTextField txtCpf;
    private EddyFormattedTextField txtDataAbertura;
    private EddyFormattedTextField txtDataNascimento;
    private JTextField txtEndereco;
    private JTextField txtNome;
    private JTextField txtNumero;
    private JTextArea txtObservacao;
    private EddyFormattedTextField txtTelefone;

    /**
     * Creates every widget, styles it and lays out three panels in a BorderLayout: a title strip
     * at the top, the input fields in the centre, and the buttons with the help link at the
     * bottom. Must run before iniciarCadastro, which uses pnlCentro and cboSexo.
     */
    private void initComponents()
    {

        txtDataAbertura = new EddyFormattedTextField();
        pnlTopo = new JPanel();
        jLabel8 = new JLabel();
        jSeparator6 = new JSeparator();
        pnlCentro = new JPanel();
        jLabel3 = new JLabel();
        txtCodigo = new JTextField();
        jLabel5 = new JLabel();
        txtEndereco = new JTextField();
        cboSexo = new JComboBox();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();
        txtNome = new JTextField();
        txtNumero = new JTextField();
        jLabel12 = new JLabel();
        txtBairro = new JTextField();
        jLabel13 = new JLabel();
        jLabel14 = new JLabel();
        jLabel15 = new JLabel();
        jLabel16 = new JLabel();
        jLabel17 = new JLabel();
        jScrollPane1 = new JScrollPane();
        txtObservacao = new JTextArea();
        jLabel18 = new JLabel();
        txtDataNascimento = new EddyFormattedTextField();
        jLabel19 = new JLabel();
        txtTelefone = new EddyFormattedTextField();
        txtCep = new EddyFormattedTextField();
        chkAtivo = new JCheckBox();
        txtCpf = new EddyFormattedTextField();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvarFechar = new JButton();
        btnCancelar = new JButton();
        btnSalvarNovo = new JButton();
        labAjuda1 = new EddyLinkLabel();

        // Font style 0 is plain and 1 is bold throughout this method, following the AWT Font
        // constants.
        txtDataAbertura.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtDataAbertura.setMask("##/##/####");
        txtDataAbertura.setName("DT_ABERTURA");
        // When the form itself gains focus, formFocusGained moves it straight to the name field.
        addFocusListener(new FocusAdapter()
        {

            public void focusGained(FocusEvent evt)
            {
                formFocusGained(evt);
            }
        });
        setLayout(new BorderLayout());

        // The top and centre panels share a white background.
        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 23));

        jLabel8.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel8.setForeground(new Color(0, 102, 204));

        jSeparator6.setBackground(new Color(238, 238, 238));
        jSeparator6.setForeground(new Color(0, 102, 0));

        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING).add(jSeparator6, GroupLayout.DEFAULT_SIZE, 652, Short.MAX_VALUE).add(pnlTopoLayout.createSequentialGroup().addContainerGap().add(jLabel8).addContainerGap(-1, Short.MAX_VALUE)));
        pnlTopoLayout.setVerticalGroup(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup().add(jLabel8).addPreferredGap(LayoutStyle.RELATED, 21, Short.MAX_VALUE).add(jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));

        // String constraints "North", "Center" and "South" are the BorderLayout region names.
        add(pnlTopo, "North");

        pnlCentro.setBackground(new Color(255, 255, 255));
        pnlCentro.setName("txtEndereco");

        jLabel3.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel3.setText("C\u00f3digo:");

        // The code field is display only; iniciarCadastro writes the stored ID into it, and the
        // user never types a key.
        txtCodigo.setEditable(false);
        txtCodigo.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtCodigo.setName("");
        txtCodigo.setPreferredSize(new Dimension(128, 21));

        jLabel5.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel5.setText("Nome:");

        txtEndereco.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtEndereco.setName("Endereco");
        txtEndereco.setPreferredSize(new Dimension(67, 21));

        cboSexo.setBackground(new Color(250, 250, 255));
        cboSexo.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cboSexo.setForeground(new Color(0, 0, 102));
        cboSexo.setName("");

        jLabel9.setFont(new Font("Bitstream Vera Sans", 1, 11));


        jLabel10.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel10.setText("Endere\u00e7o:");

        txtNome.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtNome.setName("Nome");
        txtNome.setPreferredSize(new Dimension(67, 21));

        txtNumero.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtNumero.setInheritsPopupMenu(true);
        txtNumero.setName("Numero");
        txtNumero.setPreferredSize(new Dimension(67, 21));

        jLabel12.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel12.setText("Bairro:");

        txtBairro.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtBairro.setName("Bairro");
        txtBairro.setPreferredSize(new Dimension(67, 21));

        jLabel13.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel13.setText("Numero:");

        jLabel14.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel14.setText("CEP:");

        jLabel15.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel15.setText("Sexo:");

        jLabel16.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel16.setText("CPF:");

        jLabel17.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel17.setText("Telefone:");

        txtObservacao.setColumns(20);
        txtObservacao.setRows(5);
        txtObservacao.setName("obs");
        jScrollPane1.setViewportView(txtObservacao);

        jLabel18.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel18.setText("Observa\u00e7\u00e3o:");

        txtDataNascimento.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtDataNascimento.setMask("##/##/####");
        txtDataNascimento.setName("Data_Nascimento");
        jLabel19.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel19.setText("Data nascimento:");

        txtTelefone.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtTelefone.setMask("(##) #####-####");
        txtTelefone.setName("Telefone");
        txtTelefone.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                txtTelefoneActionPerformed(evt);
            }
        });
        txtCep.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtCep.setMask("#####-###");
        txtCep.setName("Cep");
        txtCep.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                txtCepActionPerformed(evt);
            }
        });
        // Checked by default for a new record; on update its state decides whether "S" or "N" is
        // saved.
        chkAtivo.setText("Ativar");

    txtCpf.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
    // The mask fixes how the CPF is typed; permitirSalvar only checks that the field is not empty.
    txtCpf.setMask("###.###.### - ##");
    txtCpf.setName("cpf");

    GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
    pnlCentro.setLayout(pnlCentroLayout);
    // Horizontal layout of the centre panel: one column of labels and fields, with sex, CPF and
    // birth date side by side, and number with district, CEP with phone paired on their rows. The
    // observation area is fixed at 614 pixels wide.
    pnlCentroLayout.setHorizontalGroup(
      pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
      .add(pnlCentroLayout.createSequentialGroup()
        .addContainerGap()
        .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
          .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING, false)            .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE)
            .add(jLabel5)
            .add(pnlCentroLayout.createSequentialGroup()
              .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 614, GroupLayout.PREFERRED_SIZE)
              .add(13, 13, 13)
              .add(jLabel9))
            .add(jLabel3)
            .add(2, txtEndereco, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(2, txtNome, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(pnlCentroLayout.createSequentialGroup()
              .add(86, 86, 86)
              .add(jLabel12))
            .add(pnlCentroLayout.createSequentialGroup()
              .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                .add(cboSexo, GroupLayout.PREFERRED_SIZE, 55, GroupLayout.PREFERRED_SIZE)
                .add(jLabel15))
              .add(18, 18, 18)
              .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jLabel16)
                .add(txtCpf, GroupLayout.PREFERRED_SIZE, 186, GroupLayout.PREFERRED_SIZE))
              .add(18, 18, 18)
              .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jLabel19)
                .add(pnlCentroLayout.createSequentialGroup()
                  .add(txtDataNascimento, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE)
                  .add(18, 18, 18)
                  .add(chkAtivo))))
            .add(jLabel10)
            .add(jLabel13)
            .add(pnlCentroLayout.createSequentialGroup()
              .add(txtNumero, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
              .addPreferredGap(LayoutStyle.RELATED)
              .add(txtBairro, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .add(pnlCentroLayout.createSequentialGroup()
              .add(jLabel14)
              .add(102, 102, 102)
              .add(jLabel17)))
          .add(jLabel18)
          .add(pnlCentroLayout.createSequentialGroup()
            .add(txtCep, GroupLayout.PREFERRED_SIZE, 119, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(txtTelefone, GroupLayout.PREFERRED_SIZE, 153, GroupLayout.PREFERRED_SIZE)))
        .addContainerGap(13, Short.MAX_VALUE))
    );
    // Vertical order matches the horizontal rows: code, name, the sex/CPF/birth row, address,
    // number and district, CEP and phone, then the observation box, which is 191 pixels tall.
    pnlCentroLayout.setVerticalGroup(
      pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
      .add(pnlCentroLayout.createSequentialGroup()
        .add(jLabel3)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
        .add(18, 18, 18)
        .add(jLabel5)
        .add(1, 1, 1)
        .add(txtNome, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
          .add(jLabel15)
          .add(jLabel16)
          .add(jLabel19))
        .addPreferredGap(LayoutStyle.RELATED)
        .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
          .add(cboSexo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .add(txtDataNascimento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .add(chkAtivo)
          .add(txtCpf, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .add(18, 18, 18)
        .add(jLabel10)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(txtEndereco, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
          .add(jLabel13)
          .add(jLabel12))
        .addPreferredGap(LayoutStyle.RELATED)
        .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
          .add(txtNumero, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
          .add(txtBairro, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.UNRELATED)
        .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
          .add(jLabel14)
          .add(jLabel17))
        .add(9, 9, 9)
        .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
          .add(txtCep, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .add(txtTelefone, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.RELATED, 31, Short.MAX_VALUE)
        .add(jLabel18, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
          .add(2, pnlCentroLayout.createSequentialGroup()
            .add(jLabel9)
            .add(88, 88, 88))
          .add(2, pnlCentroLayout.createSequentialGroup()
            .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 191, GroupLayout.PREFERRED_SIZE)
            .add(30, 30, 30))))
    );

    // The centre panel is also the container passed to the base class in iniciarCadastro.
    add(pnlCentro, "Center");

    pnlBaixo.setBackground(new Color(255, 255, 255));

    jSeparator5.setBackground(new Color(238, 238, 238));
    jSeparator5.setForeground(new Color(0, 102, 0));

    btnSalvarFechar.setBackground(new Color(204, 204, 204));
    btnSalvarFechar.setFont(new Font("Bitstream Vera Sans", 0, 11));
    // Mnemonics give the three buttons keyboard shortcuts, F, C and O, with Alt under the usual
    // look and feel.
    btnSalvarFechar.setMnemonic('F');
    btnSalvarFechar.setText("Salvar & Fechar");
    // Save and close: calls salvarRegistro(false), which closes only if the save commits.
    btnSalvarFechar.addActionListener(new ActionListener()
        {

                    public void actionPerformed(ActionEvent evt)
                    {
                        btnSalvarFecharActionPerformed(evt);
                    }
                });


    btnCancelar.setBackground(new Color(204, 204, 204));
    btnCancelar.setFont(new Font("Bitstream Vera Sans", 0, 11));
    btnCancelar.setMnemonic('C');
    btnCancelar.setText("Cancelar");
    btnCancelar.addActionListener(new ActionListener()
        {

                    public void actionPerformed(ActionEvent evt)
                    {
                        btnCancelarActionPerformed(evt);
                    }
                });


    btnSalvarNovo.setBackground(new Color(204, 204, 204));
    btnSalvarNovo.setFont(new Font("Bitstream Vera Sans", 0, 11));
    btnSalvarNovo.setMnemonic('O');
    btnSalvarNovo.setText("Salvar & Novo");
    // Save and new: calls salvarRegistro(true), which clears the form for another insert after a
    // commit.
    btnSalvarNovo.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent evt) {
            btnSalvarNovoActionPerformed(evt);
        }
    });

    labAjuda1.setBackground(new Color(255, 255, 255));
    // The icon is loaded from the classpath; if the resource is not there, getResource yields null
    // and creating the icon fails, so the form is not built.
    labAjuda1.setIcon(new ImageIcon(getClass().getResource("/img/ajuda_16.png"))); // NOI18N
    labAjuda1.setText("Ajuda");
    labAjuda1.setFont(new Font("Dialog", 0, 11));
    labAjuda1.setName("");
    labAjuda1.setOpaque(false);
    // Clicking the help label opens the help page through Util.abrirURL.
    labAjuda1.addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent evt) {
            labAjuda1MouseClicked(evt);
        }
    });

    GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
    pnlBaixo.setLayout(pnlBaixoLayout);
    // Two groups overlap here: the button row runs from the left edge, while the help link is
    // pushed to the right by a container gap of at least 592 pixels.
    pnlBaixoLayout.setHorizontalGroup(
      pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
      .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 652, Short.MAX_VALUE)
      .add(pnlBaixoLayout.createSequentialGroup()
        .addContainerGap()
        .add(btnSalvarNovo)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(btnSalvarFechar)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
        .addContainerGap(319, Short.MAX_VALUE))
      .add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
        .add(2, pnlBaixoLayout.createSequentialGroup()
          .addContainerGap(592, Short.MAX_VALUE)
          .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addContainerGap())
      )
    );
    // The buttons sit under a 2 pixel separator; the help link is placed on its own, 14 pixels
    // from the top, so it does not move with the button row.
    pnlBaixoLayout.setVerticalGroup(
      pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
      .add(pnlBaixoLayout.createSequentialGroup()
        .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
          .add(btnSalvarFechar)
          .add(btnCancelar)
          .add(btnSalvarNovo))
        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      .add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
        .add(pnlBaixoLayout.createSequentialGroup()
          .add(14, 14, 14)
          .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addContainerGap(15, Short.MAX_VALUE))
      )
    );

    add(pnlBaixo, "South");

    }

    /**
     * Forwards focus from the whole form to the name field, the first field the user must fill.
     */
    private void formFocusGained(FocusEvent evt)
    {
        txtNome.requestFocus();
    }

    /**
     * Saves, then keeps the form open for a new record.
     */
    private void btnSalvarNovoActionPerformed(ActionEvent evt)
    {
        salvarRegistro(true);
    }

    /**
     * Closes without saving; the callback still runs, because cancelar goes through fechar.
     */
    private void btnCancelarActionPerformed(ActionEvent evt)
    {
        cancelar();
    }

    /**
     * Saves, then closes the form and fires the callback.
     */
    private void btnSalvarFecharActionPerformed(ActionEvent evt)
    {
        salvarRegistro(false);
    }

    /**
     * Opens the help page; nothing else on the form changes.
     */
    private void labAjuda1MouseClicked(MouseEvent evt){

    Util.abrirURL("http://wiki.example/helpwiki/index.php/Comum/Cadastro de Modalidades");
	}

    private void txtTelefoneActionPerformed(ActionEvent evt)
    {}

    private void txtCepActionPerformed(ActionEvent evt)
    {}

    /**
     * Passing null opens an empty form for insertion; passing key values loads that record.
     * Widgets are built before iniciarCadastro because it fills the combo and hands pnlCentro to
     * the base class. SQLException from loading the record escapes the constructor.
     */
    public PessoaCad(Acesso acesso, String valorChavePrimaria[]) throws SQLException
    {
        super(acesso);
        this.acesso = acesso;
        initComponents();
        iniciarCadastro(valorChavePrimaria);
    }

    /**
     * Sets up the base class model and the initial state of the widgets; in edit mode it also
     * reads the stored row once, with its own query.
     */
    private void iniciarCadastro(String valorChavePrimaria[]) throws SQLException
    {
        // Table name and the single key column ID are registered with the base class before it is
        // given the key values.
        super.setTabela("teste_pessoa");
        super.getChavePrimaria().addCampo("ID", 4, null);
        // Receives the constructor's array unchanged, so null marks a new record.
        super.setValor(valorChavePrimaria);
        super.addContainer(pnlCentro);
        // These four columns are set from code rather than from a widget, so this class keeps
        // references to them and writes them in salvarRegistro.
        Id = super.addCampoInterno("ID", 4, null);
        sexo = super.addCampoInterno("sexo", 12, null);
        ativo = super.addCampoInterno("ativo", 12, null);
        dtCadastro = super.addCampoInterno("data_cadastro", 91, null);
        // Item order matters: index 0 is F and index 1 is M, and the edit branch below selects by
        // index.
        cboSexo.addItem(new componente.CampoValor("F", "F"));
        cboSexo.addItem(new componente.CampoValor("M", "M"));
        
        // No sex is selected at first, so permitirSalvar refuses to save until the user picks one.
        cboSexo.setSelectedIndex(-1);
        // A null key means insertion, and the active box starts checked; a given key means update,
        // and the stored values are loaded.
        if(valorChavePrimaria == null)
        {
            operacao = ModeloCadastro.TipoOperacao.insercao;
            chkAtivo.setSelected(true);
        } else
        {
            operacao = ModeloCadastro.TipoOperacao.alteracao;
            // Id is read next, and on this path nothing in this class sets it, so its value has to
            // come through the base class.
            super.preencherCampos(true);
            txtCodigo.setText(String.valueOf(Id.getValor()));
            // ativo, sexo and obs are read with a separate query because this class sets those
            // widgets by hand.
            String sql = "select ativo, sexo, obs from teste_pessoa where id = ?";
            
            PreparedStatement ps = acesso.getConexao().prepareStatement(sql);
            // The ID is parsed back from the text just written to txtCodigo; text that is not an
            // integer makes parseInt throw NumberFormatException.
            ps.setInt(1, Integer.parseInt(this.txtCodigo.getText().trim()));
            ResultSet rs = ps.executeQuery();
            // Defaults to index 0; the local String ativo below hides the CampoValor field of the
            // same name inside this block.
            int tipo_sexo =0;
            String ativo;
            // When no row matches, the combo stays unselected and the active box stays unchecked.
            if(rs.next())
            {   
                ativo = rs.getString("ativo");
                // Only "M" selects index 1; "F", null or any other value selects index 0, which is
                // F. For example, a stored "m" in lower case shows as F.
                if("M".equals(rs.getString("sexo"))){ tipo_sexo =1;}
                txtObservacao.setText(rs.getString("obs"));
                
                cboSexo.setSelectedIndex(tipo_sexo);
                // Only the exact value "S" checks the box; anything else, null included, leaves it
                // unchecked.
                if("S".equals(ativo)){chkAtivo.setSelected(true);}
            }
        }
    }

    /**
     * Closing without saving; it has the same effect as fechar, callback included.
     */
    private void cancelar()
    {
        fechar();
    }

    /**
     * Validates, fills the columns set by this class, runs the generated insert or update in the
     * base class transaction, and commits only when exactly one row was affected. Any failure
     * inside the save rolls back and shows one error message. With inserirNovo true a successful
     * save resets the form for a new insert; otherwise it closes.
     */
    public void salvarRegistro(boolean inserirNovo)
    {
        // Stops at the first empty input, after permitirSalvar has shown its own alert; nothing is
        // written.
        if(!permitirSalvar()) return;
        // Safe to cast because permitirSalvar has just rejected an empty selection, so the
        // selected item is one of the two CampoValor entries.
        sexo.setValor(((componente.CampoValor)cboSexo.getSelectedItem()).getId());
        int registrosAfetados = 0;
        // Insert mode ignores chkAtivo: a new record is always saved as active, with the current
        // date and time as its registration date.
        if(operacao == ModeloCadastro.TipoOperacao.insercao)
        {    
            ativo.setValor("S");
            dtCadastro.setValor(new Date());
            // Atribui o novo valor da chave primária.
            try
            {
                // The new key is one more than the largest ID; an empty table gives max(ID) null,
                // so coalesce yields 0. For example, stored IDs 3 and 41 give 42.
                String sql = "select coalesce(max(ID)+1, 0)from teste_pessoa";
                ResultSet rs = this.getTransacao().createStatement().executeQuery(sql);
                // An aggregate without GROUP BY always returns one row, so next() is not checked.
                rs.next();
                Id.setValor(rs.getInt(1));
                // Closing the statement behind the result set releases both once the value has
                // been read.
                rs.getStatement().close();
            }
            catch(SQLException ex)
            {
                // Rethrown unchecked before the try block below, so neither the rollback nor the
                // error dialog in this method runs for this failure.
                throw new RuntimeException(ex);
            }
        }
        // The SQL is generated by the base class from the values set so far, and it runs in the
        // same transaction that is committed or rolled back below.
        try
        {
            switch(operacao)
            {
            case insercao: 
                {
                String sql = super.gerarSqlInsercao();
                registrosAfetados = acesso.executarUpdate(getTransacao(), sql);
            }
                break;

            case alteracao:
            {
                // Only updates take the active flag from the checkbox: checked gives "S",
                // unchecked gives "N".
                if(this.chkAtivo.isSelected()){    
                    ativo.setValor("S"); 
                
                }
                else{ativo.setValor("N");} 
                String sql = super.gerarSqlAlteracao();
                registrosAfetados = acesso.executarUpdate(getTransacao(), sql);
                
            }
            }
            // Exactly one affected row commits. Zero throws, and so does more than one, which
            // first rolls back here. Both throws land in the catch below, which rolls back again
            // and reports the error.
            if(registrosAfetados == 0) throw new Exception("O registro n\u00e3o foi salvo.");
            else
            if(registrosAfetados == 1)
            {
                getTransacao().commit();
            } else
            if(registrosAfetados > 1)
            {
                getTransacao().rollback();
                throw new Exception("M\u00faltiplos registros afetados.");
            }
        }
        catch(Exception e)
        {
            // The rollback is attempted for any failure; an error during rollback is only printed,
            // so the user still sees the original error.
            try
            {
                getTransacao().rollback();
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
            // The message shown to the user is followed by a return, so the form keeps its current
            // mode and inputs.
            Util.erro("Falha ao salvar registro.", e);
            return;
        }
        // This runs only after a successful save. A failed save returns above once the error has
        // been shown, so the form stays open with what the user entered.
        if(inserirNovo) novoRegistro(); else fechar();
    }

    /**
     * Puts the form back into insert mode after a committed save: clears the key and the fields,
     * checks the active box, and opens a fresh transaction because the previous one has been
     * committed.
     */
    private void novoRegistro()
    {
        operacao = ModeloCadastro.TipoOperacao.insercao;
        // Setting the key values to null is the same state the constructor sets for a new record,
        // so the next save inserts.
        super.setValor(null);
        // Clears the widgets inside the centre panel through Util.limparCampos, so none of the
        // previous person's values remain.
        Util.limparCampos(pnlCentro);
        chkAtivo.setSelected(true); // a new person starts active, as the form opens
        // Every save commits or rolls back the current transaction, so the next insert needs a new
        // one from the base class.
        novaTransacao();
        txtEndereco.requestFocus();
    }

    /**
     * Closes through the base class first, then runs the callback if one has been set; both save
     * and cancel end here.
     */
    public void fechar()
    {
        super.fechar();
        // With no callback set, closing notifies no one.
        if(callback != null) callback.acao();
    }

    /**
     * Checks the inputs in form order and stops at the first empty one, showing an alert for it.
     * Only length is tested, so text made of spaces passes.
     */
    private boolean permitirSalvar(){

        // Name is the first check, so with several inputs empty the user is told about the name
        // first.
        if(txtNome.getText().length() == 0){
        Util.mensagemAlerta("\u00c9 necess\u00e1rio digitar o nome para a pessoa");
        return false;}

        // Index -1 means no sex is selected; it holds for a new record until the user picks one.
        if(cboSexo.getSelectedIndex() == -1){
        Util.mensagemAlerta("\u00c9 necess\u00e1rio selecionar uma modalidade!");
        return false;
        }
        if(txtCpf.getText().length() == 0){
        Util.mensagemAlerta("\u00c9 necess\u00e1rio digitar o CPF para a pessoa");
        return false;}

        if(txtDataNascimento.getText().length() == 0){
        Util.mensagemAlerta("\u00c9 necess\u00e1rio digitar o data nascimento para a pessoa");
        return false;}

        if(txtEndereco.getText().length() == 0){
        Util.mensagemAlerta("\u00c9 necess\u00e1rio digitar o endere\u00e7o para a pessoa");
        return false;}

        if(txtNumero.getText().length() == 0){
        Util.mensagemAlerta("\u00c9 necess\u00e1rio digitar o numero para a pessoa");
        return false;}

        if(txtBairro.getText().length() == 0){
        Util.mensagemAlerta("\u00c9 necess\u00e1rio digitar o bairro para a pessoa");
        return false;}

        if(txtCep.getText().length() == 0){
        Util.mensagemAlerta("\u00c9 necess\u00e1rio digitar o CEP para a pessoa");
        return false;}

        if(txtTelefone.getText().length() == 0){
        Util.mensagemAlerta("\u00c9 necess\u00e1rio digitar o telefone para a pessoa");
        return false;}

        // The observation text is required too; true is returned only when all ten inputs have
        // passed.
        if(txtObservacao.getText().length() == 0){
        Util.mensagemAlerta("\u00c9 necess\u00e1rio digitar o telefone para a pessoa");
        return false;}
        else return true;

        }
    /**
     * Returns the listener that fechar runs, or null when none has been set.
     */
    public Callback getCallback()
    {
        return callback;
    }

    /**
     * Sets the listener that fechar runs after closing; it can be replaced at any time, and null
     * turns the notice off.
     */
    public void setCallback(Callback callback)
    {
        this.callback = callback;
    }

}
