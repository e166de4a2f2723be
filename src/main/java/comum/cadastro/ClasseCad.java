/*
 * Edits one COMPRA_CLASSE row, keyed by CODIGO, through a form with a ten-digit code field and a
 * name field, on top of the ModeloCadastro base that holds the key and the insert or edit mode.
 * The constructor builds the widgets, then either clears them for a new row or loads the row named
 * by chave. Both save buttons run salvar for field checks and only then aplicar for the write, so
 * a form failing those checks never reaches aplicar. One button then clears the form for another
 * row and the other closes it. Closing fires the callback, when one is set, before the base close
 * runs, which is how a caller learns the form is gone.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ClasseCad extends ModeloCadastro {

    /**
     * Set after construction through setCallback and may stay null, which fechar tolerates.
     */
    private Callback callback;
    /**
     * Organ id that camposExtrasInserir writes as ID_ORGAO; nothing else in this class reads it.
     */
    private final String id_orgao;

    /**
     * The key goes to the base class, and isInsercao later reports the mode. initComponents must
     * run first because setRoot and the clear or load steps all work on pnlCorpo.
     */
    public ClasseCad(Acesso acesso, String[] chave, String id_orgao) {
        super(acesso, "COMPRA_CLASSE", new String[]{"CODIGO"}, chave);
        initComponents();
        requestFocus();
        this.id_orgao = id_orgao;
        // Registers pnlCorpo with the base class before inserirValoresCampos runs, so loading on
        // edit has the panel whose named fields it fills.
        setRoot(pnlCorpo);
        if (isInsercao()) {
            // New rows start from blank fields.
            Util.limparCampos(pnlCorpo);
        } else {
            // On edit the code field keeps the column name, so inserirValoresCampos fills it.
            txtNumero.setName("codigo");
            inserirValoresCampos();
        }
    }

    /**
     * Call before the form closes so that fechar can notify the caller.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Used after a successful Salvar & Novo; it only clears the widgets and calls nothing on the
     * base class.
     */
    private void novoRegistro() {
        Util.limparCampos(pnlCorpo);
    }

    @Override
    public CampoValor[] camposExtrasInserir() {
        // Exactly one pair is returned, so each insert also stores ID_ORGAO with the organ id
        // given to the constructor; no null check is made here.
        CampoValor[] campos = new CampoValor[1];
        campos[0] = new CampoValor(id_orgao, "ID_ORGAO");
        return campos;
    }

    /**
     * Only checks, never writes. A blank code fails first, then a blank name, so when both are
     * blank only the code alert appears. Text made of spaces counts as blank because of trim. True
     * means aplicar may write the form.
     */
    @Override
    protected boolean salvar() {
        boolean out = true;

        if (txtNumero.getText().trim().isEmpty()) {
            Util.mensagemAlerta("É necessário informar o código da classe");
            out = false;
        } else if (txtNome.getText().trim().isEmpty()) {
            Util.mensagemAlerta("É necessário informar o nome da classe");
            out = false;
        }
        return out;
    }

    /**
     * Nothing runs after an insert.
     */
    @Override
    protected void aposInserir() {
    }

    /**
     * Delegating keeps the follow-up for edits identical to inserts, so a step added to
     * aposInserir runs after both.
     */
    @Override
    protected void aposAlterar() {
        aposInserir();
    }

    /**
     * The callback runs before super.fechar, so the caller's cleanup happens before the base class
     * closes the form.
     */
    @Override
    public void fechar() {
        if (callback != null) {
            callback.acao();
        }
        super.fechar();
    }

    /**
     * Builds the body panel with the code and name fields and a bottom bar with three buttons. The
     * names set on the two text fields are what the constructor's clear and load steps work
     * against.
     */
    private void initComponents() {
        pnlCorpo = new JPanel();
        txtNumero = new EddyFormattedTextField();
        lblNumero = new JLabel();
        lblTitulo = new JLabel();
        txtNome = new JTextField();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvar = new JButton();
        btnCancelar = new JButton();
        btnIncluir = new JButton();
        // Focus events are routed to formFocusGained, which has an empty body.
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });

        setLayout(new BorderLayout());

        pnlCorpo.setBackground(new Color(255, 255, 255));

        // Ten digit positions, so a code longer than ten digits cannot be typed.
        txtNumero.setMask("##########");
        // Same name that the constructor sets again before loading an edited row.
        txtNumero.setName("codigo");

        lblNumero.setText("Código:");

        lblTitulo.setText("Nome:");

        txtNome.setName("nome");

        // Both labels share one leading column and both fields share another. The name field
        // stretches with the width, while the code field stays at 131 pixels.
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlCorpoLayout.createSequentialGroup()
                                .add(16, 16, 16)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(lblNumero)
                                        .add(lblTitulo))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(txtNome, GroupLayout.DEFAULT_SIZE, 561, Short.MAX_VALUE)
                                        .add(pnlCorpoLayout.createSequentialGroup()
                                                .add(txtNumero, GroupLayout.PREFERRED_SIZE, 131, GroupLayout.PREFERRED_SIZE)
                                                .add(0, 0, Short.MAX_VALUE)))
                                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlCorpoLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(txtNumero, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .add(lblNumero))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(txtNome, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .add(lblTitulo))
                                .addContainerGap(22, Short.MAX_VALUE))
        );

        // CENTER gives the form body the spare space, while the button bar sits at SOUTH.
        add(pnlCorpo, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 51, 153));

        btnSalvar.setBackground(new Color(204, 204, 204));
        btnSalvar.setFont(new Font("Dialog", 0, 11));
        // The mnemonic gives Alt+F. The tooltip mentions F6, but no binding for that key is set in
        // this class.
        btnSalvar.setMnemonic('F');
        btnSalvar.setText("Salvar & Fechar");
        btnSalvar.setToolTipText("Salvar & Fechar - F6");
        btnSalvar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.setToolTipText("Cancelar - F5");
        btnCancelar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setBackground(new Color(204, 204, 204));
        btnIncluir.setFont(new Font("Dialog", 0, 11));
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.setToolTipText("Salvar & Novo - F3");
        btnIncluir.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        // Buttons run left to right as Salvar & Novo, Salvar & Fechar, Cancelar, under an 11-pixel
        // separator that spans the full width.
        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
                pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING, jSeparator5, GroupLayout.DEFAULT_SIZE, 654, Short.MAX_VALUE)
                        .add(pnlBaixoLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(btnIncluir)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(btnSalvar)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlBaixoLayout.setVerticalGroup(
                pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlBaixoLayout.createSequentialGroup()
                                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(btnIncluir)
                                        .add(btnSalvar)
                                        .add(btnCancelar))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        add(pnlBaixo, BorderLayout.SOUTH);
    }

    private void formFocusGained(FocusEvent evt) {
    }

    /**
     * && short-circuits, so aplicar runs only after salvar passes, and the form is cleared only
     * when both succeed. On failure a dialog appears only if the base class holds a last error
     * message. A salvar failure has already shown its own alert.
     */
    private void btnIncluirActionPerformed(ActionEvent evt) {
        if (salvar() && aplicar()) {
            novoRegistro();
        } else if (getUltimaMsgErro() != null) {
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }

    /**
     * Closes without saving; fechar still fires the callback.
     */
    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    /**
     * Same save sequence as Salvar & Novo, but success closes the form, which fires the callback.
     */
    private void btnSalvarActionPerformed(ActionEvent evt) {
        if (salvar() && aplicar()) {
            fechar();
        } else if (getUltimaMsgErro() != null) {
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }


    /**
     * Widgets created in initComponents; txtNumero and txtNome carry the names codigo and nome.
     */
    private JButton btnCancelar;
    private JButton btnIncluir;
    private JButton btnSalvar;
    private JSeparator jSeparator5;
    private JLabel lblNumero;
    private JLabel lblTitulo;
    private JPanel pnlBaixo;
    private JPanel pnlCorpo;
    private JTextField txtNome;
    private EddyFormattedTextField txtNumero;
}
