/*
 * A Swing form that creates or edits one row of the licitacao_comissao table, keyed by
 * id_comissao. The row holds a code, a portaria, a tipo de licitação, a president/pregoeiro, five
 * members and their CPFs. It builds on ModeloCadastro: the constructor builds the widgets, then
 * iniciarCadastro binds the table and key, registers the central panel, fills the combo and picks
 * insert or edit mode. Both save buttons go through salvarRegistro, which asks permitirSalvar to
 * check the code, runs the generated SQL in the inherited transaction and then either resets the
 * form or closes it. The operacao field is the shared mode: set at start, reset by novoRegistro,
 * and read by salvarRegistro and isUnico.
 */
package comum.licitacao;

import componente.Acesso;
import componente.Callback;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.sql.Valor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.Types;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Registration screen for one commission record; the inherited transaction, table binding and SQL
 * generation are driven through super calls made in iniciarCadastro and salvarRegistro.
 */
public class ComissaoCad extends ModeloCadastro
{

    /**
     * Optional hook run by fechar after the parent closes, so whoever opened this form can react;
     * it stays null unless setCallback is called.
     */
    private Callback callback;
    /**
     * Kept here as well as passed to super, because salvarRegistro runs its INSERT or UPDATE
     * through acesso.executarUpdate.
     */
    private Acesso acesso;
    /**
     * Insert or edit mode, chosen in iniciarCadastro by whether a key was given and reset to
     * insercao by novoRegistro; salvarRegistro picks its SQL from it and isUnico uses it to decide
     * whether the loaded key must be compared.
     */
    private TipoOperacao operacao;
    private JButton btnCancelar;
    private JButton btnSalvarFechar;
    private JButton btnSalvarNovo;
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
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    public EddyLinkLabel labAjuda1;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlTopo;
    /**
     * Integer-only field holding the commission code; its name matches the id_comissao key column,
     * and isUnico and permitirSalvar read its text.
     */
    private EddyNumericField txtCodigo;
    private JTextField txtCodigo1;
    private JTextField txtNome;
    private JTextField txtNome1;
    private JTextField txtNome10;
    private JTextField txtNome11;
    private JTextField txtNome12;
    private JTextField txtNome2;
    private JTextField txtNome3;
    private JTextField txtNome4;
    private JTextField txtNome5;
    private JTextField txtNome6;
    private JTextField txtNome7;
    private JTextField txtNome8;
    private JTextField txtNome9;
    /**
     * Combo of Valor items built by preencherTipoLicitacao, each pairing a displayed description
     * with a one-letter stored value.
     */
    private JComboBox txtTipoLicitacao;

    /**
     * Builds every widget and places them in three panels stacked with BorderLayout: title at the
     * top, data fields in the centre, buttons and help link at the bottom; it must run before
     * iniciarCadastro because that method registers pnlCentro.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="initComponents">    
    private void initComponents()
    {

        jLabel15 = new JLabel();
        txtNome8 = new JTextField();
        pnlTopo = new JPanel();
        jLabel8 = new JLabel();
        jSeparator6 = new JSeparator();
        pnlCentro = new JPanel();
        jLabel3 = new JLabel();
        jLabel5 = new JLabel();
        txtNome = new JTextField();
        txtNome1 = new JTextField();
        jLabel6 = new JLabel();
        txtNome2 = new JTextField();
        jLabel7 = new JLabel();
        txtNome3 = new JTextField();
        jLabel9 = new JLabel();
        jLabel13 = new JLabel();
        txtTipoLicitacao = new JComboBox();
        txtCodigo1 = new JTextField();
        jLabel4 = new JLabel();
        txtCodigo = new EddyNumericField();
        txtNome4 = new JTextField();
        jLabel10 = new JLabel();
        txtNome5 = new JTextField();
        jLabel11 = new JLabel();
        txtNome6 = new JTextField();
        jLabel12 = new JLabel();
        jLabel14 = new JLabel();
        txtNome7 = new JTextField();
        jLabel16 = new JLabel();
        txtNome9 = new JTextField();
        jLabel17 = new JLabel();
        txtNome10 = new JTextField();
        jLabel18 = new JLabel();
        txtNome11 = new JTextField();
        jLabel19 = new JLabel();
        txtNome12 = new JTextField();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvarFechar = new JButton();
        btnCancelar = new JButton();
        btnSalvarNovo = new JButton();
        labAjuda1 = new EddyLinkLabel();

        jLabel15.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel15.setText("CPF Membro 1:");

        txtNome8.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtNome8.setHorizontalAlignment(SwingConstants.LEFT);
        txtNome8.setName("MEMBRO_01");
        txtNome8.setPreferredSize(new Dimension(67, 21));

        // When the form itself gains focus it passes focus on to the code field, so typing starts
        // in the key field.
        addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusGained(FocusEvent evt)
            {
                formFocusGained(evt);
            }
        });
        setLayout(new BorderLayout());

        // White top strip, 23 px tall, holding the screen title above a separator line.
        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 23));

        jLabel8.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel8.setForeground(new Color(0, 102, 204));


        jLabel8.setText("Comissão Julgadora / Pregoeiro - Equipe de Apoio");

        jSeparator6.setBackground(new Color(238, 238, 238));
        jSeparator6.setForeground(new Color(0, 102, 0));

        // The separator spans the whole 609 px width while the title sits at the left; vertically
        // a flexible gap pushes the separator to the bottom of the strip.
        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
                pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jSeparator6, GroupLayout.DEFAULT_SIZE, 609, Short.MAX_VALUE)
                .add(pnlTopoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel8)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );
        pnlTopoLayout.setVerticalGroup(
                pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                );

        add(pnlTopo, BorderLayout.NORTH);

        // Central panel with all the data fields; it is the container handed to addContainer and
        // later cleared by Util.limparCampos in novoRegistro.
        pnlCentro.setBackground(new Color(255, 255, 255));

        jLabel3.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel3.setText("Código:");

        jLabel5.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel5.setText("Presidente/Pregoeiro:");

        txtNome.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtNome.setName("PRESIDENTE");
        txtNome.setPreferredSize(new Dimension(67, 21));

        txtNome1.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtNome1.setHorizontalAlignment(SwingConstants.LEFT);
        txtNome1.setName("MEMBRO_01");
        txtNome1.setPreferredSize(new Dimension(67, 21));

        jLabel6.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel6.setText("Membro 1:");

        txtNome2.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtNome2.setHorizontalAlignment(SwingConstants.LEFT);
        txtNome2.setName("MEMBRO_02");
        txtNome2.setPreferredSize(new Dimension(67, 21));

        jLabel7.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel7.setText("Membro 2:");

        txtNome3.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtNome3.setHorizontalAlignment(SwingConstants.LEFT);
        txtNome3.setName("MEMBRO_03");
        txtNome3.setPreferredSize(new Dimension(67, 21));

        jLabel9.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel9.setText("Membro 3:");

        jLabel13.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel13.setText("Tipo de Licitação:");

        txtTipoLicitacao.setFont(new java.awt.Font("Dialog", 0, 11));

        // The name matches the column that receives the chosen tipo de licitação.
        txtTipoLicitacao.setName("TIPOLICITACAO");
        txtTipoLicitacao.setOpaque(false);
        txtTipoLicitacao.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                txtTipoLicitacaoActionPerformed(evt);
            }
        });
        txtTipoLicitacao.addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusGained(FocusEvent evt)
            {
                txtTipoLicitacaoFocusGained(evt);
            }
        });
        txtTipoLicitacao.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent evt)
            {
                txtTipoLicitacaoKeyPressed(evt);
            }
        });

        txtCodigo1.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtCodigo1.setName("PORTARIA");
        txtCodigo1.setPreferredSize(new Dimension(128, 21));

        jLabel4.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel4.setText("Portaria:");

        // Code shown in bold blue and restricted to whole numbers.
        txtCodigo.setForeground(new Color(0, 0, 255));
        txtCodigo.setDecimalFormat("");
        txtCodigo.setFont(new java.awt.Font("Dialog", 1, 11));
        txtCodigo.setIntegerOnly(true);
        txtCodigo.setName("ID_COMISSAO");

        txtNome4.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtNome4.setHorizontalAlignment(SwingConstants.LEFT);
        txtNome4.setName("MEMBRO_04");
        txtNome4.setPreferredSize(new Dimension(67, 21));

        jLabel10.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel10.setText("Membro 4:");

        txtNome5.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtNome5.setHorizontalAlignment(SwingConstants.LEFT);
        txtNome5.setName("MEMBRO_05");
        txtNome5.setPreferredSize(new Dimension(67, 21));

        jLabel11.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel11.setText("Membro 5:");

        txtNome6.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtNome6.setHorizontalAlignment(SwingConstants.LEFT);
        txtNome6.setName("CPF_MEMBRO_01");
        txtNome6.setPreferredSize(new Dimension(67, 21));

        jLabel12.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel12.setText("CPF Membro 1:");

        jLabel14.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel14.setText("CPF Membro 2:");

        txtNome7.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtNome7.setHorizontalAlignment(SwingConstants.LEFT);
        txtNome7.setName("CPF_MEMBRO_02");
        txtNome7.setPreferredSize(new Dimension(67, 21));

        jLabel16.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel16.setText("CPF Membro 3:");

        txtNome9.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtNome9.setHorizontalAlignment(SwingConstants.LEFT);
        txtNome9.setName("CPF_MEMBRO_03");
        txtNome9.setPreferredSize(new Dimension(67, 21));

        jLabel17.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel17.setText("CPF Membro 4:");

        txtNome10.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtNome10.setHorizontalAlignment(SwingConstants.LEFT);
        txtNome10.setName("CPF_MEMBRO_04");
        txtNome10.setPreferredSize(new Dimension(67, 21));

        jLabel18.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel18.setText("CPF Membro 5:");

        txtNome11.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtNome11.setHorizontalAlignment(SwingConstants.LEFT);
        txtNome11.setName("CPF_MEMBRO_05");
        txtNome11.setPreferredSize(new Dimension(67, 21));

        jLabel19.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel19.setText("CPF Presidente/Pregoeiro:");

        txtNome12.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtNome12.setHorizontalAlignment(SwingConstants.LEFT);
        txtNome12.setName("CPF_PRESIDENTE");
        txtNome12.setPreferredSize(new Dimension(67, 21));

        // Horizontally, every text field sits in one parallel group and stretches to the full
        // width (preferred 589, unbounded maximum). The labels sit in a sequential group that ends
        // with a flexible gap, so they keep their natural width. Only the first row puts several
        // controls side by side: Código, a 72 px field, Portaria, a 66 px field, Tipo de Licitação
        // and a 140 px combo.
        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(
                pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                .add(txtNome, GroupLayout.DEFAULT_SIZE, 589, Short.MAX_VALUE)
                .add(txtNome5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(txtNome10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(txtNome11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(txtNome1, GroupLayout.DEFAULT_SIZE, 589, Short.MAX_VALUE)
                .add(txtNome2, GroupLayout.DEFAULT_SIZE, 589, Short.MAX_VALUE)
                .add(txtNome7, GroupLayout.DEFAULT_SIZE, 589, Short.MAX_VALUE)
                .add(txtNome3, GroupLayout.DEFAULT_SIZE, 589, Short.MAX_VALUE)
                .add(txtNome9, GroupLayout.DEFAULT_SIZE, 589, Short.MAX_VALUE)
                .add(txtNome4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(txtNome12, GroupLayout.DEFAULT_SIZE, 589, Short.MAX_VALUE)
                .add(pnlCentroLayout.createSequentialGroup()
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jLabel17)
                .add(jLabel18)
                .add(pnlCentroLayout.createSequentialGroup()
                .add(jLabel3)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jLabel4)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtCodigo1, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jLabel13)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtTipoLicitacao, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE))
                .add(jLabel5)
                .add(jLabel11)
                .add(jLabel6)
                .add(jLabel12)
                .add(jLabel14)
                .add(jLabel9)
                .add(jLabel16)
                .add(jLabel10)
                .add(jLabel19)
                .add(jLabel7))
                .add(0, 0, Short.MAX_VALUE))
                .add(txtNome6, GroupLayout.DEFAULT_SIZE, 589, Short.MAX_VALUE))
                .addContainerGap())
                );
        // Vertically, the code, portaria and tipo row is baseline-aligned first. After it, each
        // label sits directly above its field in this order: president, president CPF, then each
        // member followed by that member's CPF, from 1 to 5, with 12 px of padding at the bottom.
        pnlCentroLayout.setVerticalGroup(
                pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel3)
                .add(txtTipoLicitacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(jLabel13)
                .add(txtCodigo1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .add(jLabel4)
                .add(txtCodigo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jLabel5)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtNome, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel19)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtNome12, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel6)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtNome1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel12)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtNome6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel7)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtNome2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .add(4, 4, 4)
                .add(jLabel14)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtNome7, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel9)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtNome3, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .add(1, 1, 1)
                .add(jLabel16)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(txtNome9, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel10)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtNome4, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel17)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtNome10, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel11)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtNome5, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel18)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtNome11, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .add(12, 12, 12))
                );

        // Fills the space left between the top strip and the button bar.
        add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 102, 0));

        // Mnemonics give keyboard access: F for Salvar & Fechar, C for Cancelar, O for Salvar &
        // Novo.
        btnSalvarFechar.setBackground(new Color(204, 204, 204));
        btnSalvarFechar.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar");
        btnSalvarFechar.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnSalvarFecharActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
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
        btnSalvarNovo.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        btnSalvarNovo.setMnemonic('O');
        btnSalvarNovo.setText("Salvar & Novo");
        btnSalvarNovo.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnSalvarNovoActionPerformed(evt);
            }
        });

        // Clickable Ajuda link that opens the screen's help page; its icon is loaded from the
        // classpath resource /img/ajuda_16.png.
        labAjuda1.setBackground(new Color(255, 255, 255));
        labAjuda1.setIcon(new ImageIcon(getClass().getResource("/img/ajuda_16.png")));
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new java.awt.Font("Dialog", 0, 11));
        labAjuda1.setName("");
        labAjuda1.setOpaque(false);
        labAjuda1.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent evt)
            {
                labAjuda1MouseClicked(evt);
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        // Two parallel groups overlap in the bar. The buttons run from the left, and the help link
        // is pushed right by a gap of at least 551 px, so in the 609 px default width it ends near
        // the right edge.
        pnlBaixoLayout.setHorizontalGroup(
                pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 609, Short.MAX_VALUE)
                .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnSalvarNovo)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnSalvarFechar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                .addContainerGap(551, Short.MAX_VALUE)
                .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())));
        // Vertically the buttons sit just under a 2 px separator, while the help link is placed 14
        // px from the top of the same bar, so the two overlap in height rather than stack.
        pnlBaixoLayout.setVerticalGroup(
                pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(btnSalvarFechar)
                .add(btnCancelar)
                .add(btnSalvarNovo))
                .addContainerGap(13, Short.MAX_VALUE))
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlBaixoLayout.createSequentialGroup()
                .add(14, 14, 14)
                .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(14, Short.MAX_VALUE)))
                );

        add(pnlBaixo, BorderLayout.SOUTH);

    }// </editor-fold>//GEN-END:initComponents
    
    /**
     * Routes any focus given to the whole form to the code field.
     */
    private void formFocusGained(FocusEvent evt)//GEN-FIRST:event_formFocusGained
    {//GEN-HEADEREND:event_formFocusGained
        txtCodigo.requestFocus();
    }//GEN-LAST:event_formFocusGained
    
    /**
     * Saves, then clears the form for another entry instead of closing.
     */
    private void btnSalvarNovoActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnSalvarNovoActionPerformed
    {//GEN-HEADEREND:event_btnSalvarNovoActionPerformed
        salvarRegistro(true);
    }//GEN-LAST:event_btnSalvarNovoActionPerformed
    
    /**
     * Closes without saving; nothing is written, and the callback still runs through fechar.
     */
    private void btnCancelarActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnCancelarActionPerformed
    {//GEN-HEADEREND:event_btnCancelarActionPerformed
        cancelar();
    }//GEN-LAST:event_btnCancelarActionPerformed
    
    /**
     * Saves, then closes the form.
     */
    private void btnSalvarFecharActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnSalvarFecharActionPerformed
    {//GEN-HEADEREND:event_btnSalvarFecharActionPerformed
        salvarRegistro(false);
    }//GEN-LAST:event_btnSalvarFecharActionPerformed
    
    /**
     * Passes the help page address to Util.abrirURL when the Ajuda link is clicked.
     */
    private void labAjuda1MouseClicked(MouseEvent evt)//GEN-FIRST:event_labAjuda1MouseClicked
    {//GEN-HEADEREND:event_labAjuda1MouseClicked
        Util.abrirURL("http://ajuda.example/helpwiki/index.php/Comum/Cadastro de Comissões");
    }//GEN-LAST:event_labAjuda1MouseClicked
    
    private void txtTipoLicitacaoKeyPressed(KeyEvent evt)//GEN-FIRST:event_txtTipoLicitacaoKeyPressed
    {//GEN-HEADEREND:event_txtTipoLicitacaoKeyPressed
    }//GEN-LAST:event_txtTipoLicitacaoKeyPressed
    
    private void txtTipoLicitacaoFocusGained(FocusEvent evt)//GEN-FIRST:event_txtTipoLicitacaoFocusGained
    {//GEN-HEADEREND:event_txtTipoLicitacaoFocusGained
    }//GEN-LAST:event_txtTipoLicitacaoFocusGained
    
    private void txtTipoLicitacaoActionPerformed(ActionEvent evt)//GEN-FIRST:event_txtTipoLicitacaoActionPerformed
    {//GEN-HEADEREND:event_txtTipoLicitacaoActionPerformed
    }//GEN-LAST:event_txtTipoLicitacaoActionPerformed
    
    /**
     * Opens the form for a new commission when valorChavePrimaria is null, or for editing the row
     * with that key; widgets must exist before iniciarCadastro binds the panel and loads values.
     */
    public ComissaoCad(Acesso acesso, String[] valorChavePrimaria)
    {
        super(acesso);
        this.acesso = acesso;
        initComponents();
        iniciarCadastro(valorChavePrimaria);
    }
    
    /**
     * Sets up the ModeloCadastro binding and chooses the mode; in edit mode the stored row is
     * loaded into the fields.
     */
    private void iniciarCadastro(String[] valorChavePrimaria)
    {
        super.setTabela("licitacao_comissao");
        // The key has a single field, id_comissao, declared as VARCHAR, so key values travel as
        // strings such as {"12"}; isUnico reads element 0 of this value.
        super.getChavePrimaria().addCampo("id_comissao", Types.VARCHAR, null);
        
        // A null array marks a new record; the same call with null is how novoRegistro resets the
        // key later.
        super.setValor(valorChavePrimaria);
        // Registers the central panel so the parent can map its named fields to columns when
        // generating SQL and loading values.
        super.addContainer(pnlCentro);

        // Runs before preencherCampos, so the stored record is loaded into a combo that already
        // holds both options.
        preencherCombos();
        
        if (valorChavePrimaria == null)
        {
            operacao = TipoOperacao.insercao;
        }
        else
        {
            operacao = TipoOperacao.alteracao;
            // Edit mode only: loads the existing row into the form.
            super.preencherCampos(true);
        }
    }
    
    /**
     * Cancel has no rollback or cleanup of its own; it only closes.
     */
    private void cancelar()
    {
        fechar();
    }
    
    /**
     * Saves the form in one transaction. Exactly one affected row commits. Zero rows, or an
     * exception from the update, roll back and show an error. More than one row rolls back, then
     * also throws into the same handler, so rollback runs a second time there. After a successful
     * save, the method then either clears the form for a new entry or closes it, as inserirNovo
     * asks.
     */
    public void salvarRegistro(boolean inserirNovo)
    {
        // Stops before any SQL when the code is a duplicate or blank; permitirSalvar has already
        // shown the warning.
        if (!permitirSalvar())
        {
            return;
        }
        
        // Starts at 0, so a mode not handled by the switch leaves nothing executed and is reported
        // as a failed save.
        int registrosAfetados = 0;
        String sql;
        
        try
        {
            // Insertion and alteration differ only in which SQL the parent generates; both run in
            // the same inherited transaction.
            switch (operacao)
            {
                case insercao:
                    
                    sql = super.gerarSqlInsercao();
                    registrosAfetados = acesso.executarUpdate(getTransacao(), sql);
                    break;
                
                case alteracao:
                    sql = super.gerarSqlAlteracao();
                    registrosAfetados = acesso.executarUpdate(getTransacao(), sql);
                    break;
            
            }

            if (registrosAfetados == 0)
            {
                // Zero rows means the UPDATE matched nothing or the INSERT wrote nothing; throwing
                // sends it to the catch below, so it is handled like any other failure.
                throw new Exception("O registro não foi salvo.", (Exception) null);
            }
            else if (registrosAfetados == 1)
            {
                // Only the single-row outcome commits.
                getTransacao().commit();
            }
            else if (registrosAfetados > 1)
            {
                getTransacao().rollback();
                throw new Exception("Múltiplos registros afetados.");
            }


        }
        catch (Exception e)
        {
            // The rollback is guarded on its own, so a failure while rolling back is printed and
            // the user still sees the original error.
            try
            {
                getTransacao().rollback();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            Util.erro("Falha ao salvar registro.", e);
            // Returning here keeps the form open with the typed values, so the user can correct
            // them and save again.
            return;
        }
        
        // This runs after the try/catch, and only when the save succeeded.
        if (inserirNovo)
        {
            novoRegistro();
        }
        else
        {
            fechar();
        }
    }
    
    /**
     * Prepares the form for the next insert after a committed save. Mode goes back to insercao,
     * the stored key is dropped, and the central fields are emptied. A new transaction replaces
     * the one just committed, and the cursor returns to the code field.
     */
    private void novoRegistro()
    {
        operacao = TipoOperacao.insercao;
        super.setValor(null);
        Util.limparCampos(pnlCentro);
        novaTransacao();
        txtCodigo.requestFocus();
    }
    
    /**
     * Closes through the parent first, then notifies the callback, if any, so it runs after the
     * form is closed.
     */
    @Override
    public void fechar()
    {
        super.fechar();
        if (callback != null)
        {
            callback.acao();
        }
    }
    
    /**
     * Returns true when the typed code may be saved without clashing with another row. In edit
     * mode an unchanged key needs no query; for example, editing key 12 and keeping 12 returns
     * true at once. Changing it to 15, or any insert, counts rows with id_comissao 15: a count of
     * 1 gives false and 0 gives true.
     */
    private boolean isUnico()
    {
        boolean verificar = false;
        // The typed code is trimmed and quoted once, so it can be compared with the quoted stored
        // key and inserted into the query.
        String chave = Util.quotarStr(txtCodigo.getText().trim());
        
        if (operacao == TipoOperacao.insercao)
        {
            verificar = true;
        }
        else
        {
            // Compares quoted forms on both sides, so the stored key and the typed text are
            // matched in the same format.
            if (Util.quotarStr(getValor()[0]).equals(chave))
            {
                return true;
            }
            else
            {
                verificar = true;
            }
        }
        
        if (verificar)
        {
            try
            {
                // Looks for an existing row with the typed key, inside the form's own transaction.
                String sql = "SELECT COUNT(*) "
                        + "FROM licitacao_comissao "
                        + "WHERE id_comissao = " + chave;
                
                ResultSet qry = getTransacao().createStatement().executeQuery(sql);
                System.out.println(sql);
                
                // COUNT(*) returns exactly one row, so the cursor is advanced without checking the
                // result.
                qry.next();
                int aux = qry.getInt(1);
                // Closes the statement behind the result set; the transaction stays open for the
                // save that follows.
                qry.getStatement().close();
                
                if (aux != 0)
                {
                    return false;
                }
                else
                {
                    return true;
                }
            }
            catch (Exception e)
            {
                // If the query fails, the trace is printed and control falls through to return
                // true, so the save goes ahead and the INSERT or UPDATE decides the outcome.
                e.printStackTrace();
            }
        }
        return true;
    }
    
    /**
     * Gate checked before any SQL runs. Uniqueness is tested first, so a duplicate code shows
     * "Comissão já cadastrada!" ahead of the blank-code message; each failure shows one warning
     * and returns false.
     */
    private boolean permitirSalvar()
    {
        if (!isUnico())
        {
            Util.mensagemAlerta("Comissão já cadastrada!");
            return false;
        }
        else if (txtCodigo.getText().length() == 0)
        {
            Util.mensagemAlerta("É necessário digitar um código para a comissão!");
            return false;
        }
        return true;
    }
    
    /**
     * Returns whatever hook was set, or null.
     */
    public Callback getCallback()
    {
        return callback;
    }
    
    /**
     * Replaces any earlier hook; passing null turns off notification on close.
     */
    public void setCallback(Callback callback)
    {
        this.callback = callback;
    }
    
    /**
     * Single entry point for filling combos; tipo de licitação is currently the only one.
     */
    private void preencherCombos()
    {
        preencherTipoLicitacao();
    }
    
    /**
     * Builds the two tipo de licitação options from parallel arrays matched by index. The
     * displayed alias comes from descricaocons and the stored value from siglacons, so index 0
     * shows "OUTROS" and stores "O", and index 1 shows "PREGÃO" and stores "P". Both arrays must
     * stay the same length and order.
     */
    private void preencherTipoLicitacao()
    {
        String[] siglacons = new String[2];
        siglacons[0] = "O";
        siglacons[1] = "P";
        String[] descricaocons = new String[2];
        descricaocons[0] = "OUTROS";
        descricaocons[1] = "PREGÃO";
        Valor valor;
        
        // The loop is bounded by descricaocons, so an extra code in siglacons would be ignored,
        // while an extra description would run past the end of siglacons.
        for (int i = 0; i < descricaocons.length; i++)
        {
            valor = new Valor();
            valor.setAlias(descricaocons[i]);
            valor.setValor(siglacons[i]);
            txtTipoLicitacao.addItem(valor);
        }
    }
}
