/*
 * Form that creates or edits one ATIVIDADE row on top of ModeloCadastro, which receives the table,
 * the key column ID_ATIVIDADE and the record's key (null for a new record). The constructor builds
 * the Swing layout, hands pnlCorpo to the superclass as the root of the fields, then either clears
 * the fields or loads the record. Both save buttons go through aplicar, whose validation hook
 * salvar requires only a non-empty name. On insert, camposExtrasInserir adds a newly generated
 * ID_ATIVIDADE. Every close goes through fechar, which runs the callback the grid installed so the
 * grid takes the screen back.
 */
package comum.cadastro;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;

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

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class AtividadeCad extends ModeloCadastro {

    private Acesso acesso;
    /**
     * Key of the record being edited; null when the form was opened for a new record.
     */
    private String[] chave_valor;
    /**
     * Set by the owning grid through setCallback and run after every close.
     */
    private componente.Callback callback;
    private AtividadeCad.Callback callbackNovoRegistro;
    private JButton btnCancelar;
    private JButton btnIncluir;
    private JButton btnSalvarFechar;
    private JLabel jLabel15;
    private JLabel jLabel4;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    public EddyLinkLabel labAjuda1;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlCorpo;
    private JPanel pnlTopo;
    /**
     * Name field; its component name NOME matches the table column.
     */
    private JTextField txtNome;
    /**
     * Key field, named ID_ATIVIDADE; the constructor disables it because the key comes from
     * camposExtrasInserir on insert.
     */
    private EddyNumericField txtNumero;

    /**
     * Callback whose acao receives a key as a String, unlike componente.Callback, whose acao takes
     * no arguments.
     */
    public static abstract class Callback {

        public abstract void acao(String chave);
    }

    public void setCallbackNovoRegistro(AtividadeCad.Callback c) {
        callbackNovoRegistro = c;
    }

    public AtividadeCad(Acesso acesso, String[] chave_valor) {
        // The table, key column list and key value go to the superclass; a null chave_valor means
        // a new record.
        super(acesso, "ATIVIDADE", new String[]{"ID_ATIVIDADE"}, chave_valor);
        this.acesso = acesso;
        this.chave_valor = chave_valor;
        // initComponents must run before setRoot, because pnlCorpo does not exist until it has
        // run.
        initComponents();
        // pnlCorpo holds txtNumero and txtNome, so clearing and loading values act on those
        // fields.
        setRoot(pnlCorpo);
        txtNumero.setEnabled(false);
        preencherCombos();
        // A new record gets blank fields; an existing record has its values loaded into the named
        // fields.
        if (isInsercao()) {
            Util.limparCampos(pnlCorpo);
        } else {
            inserirValoresCampos();
        }
    }

    public void setCallback(componente.Callback callback) {
        this.callback = callback;
    }

    /**
     * Drops the current key and clears the fields so the form is ready for another record, then
     * moves focus to the number field.
     */
    private void novoRegistro() {
        setChaveValor(null);
        Util.limparCampos(pnlCorpo);
        txtNumero.setEditable(true);
        txtNumero.setFocusable(true);
        txtNumero.requestFocus();
    }

    @Override
    public boolean salvar() {
        boolean out = true;
        if (txtNome.getText().equals("")) {
            JOptionPane.showMessageDialog(this, "Informe o nome da atividade!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        }
        return out;
    }

    private void preencherCombos() {
    }

    @Override
    public void antesInserir() {
    }

    @Override
    public CampoValor[] camposExtrasInserir() {
        // Exactly one extra column is sent on insert: ID_ATIVIDADE, taken from acesso.gerarChave
        // for table ATIVIDADE and column ID_ATIVIDADE with an empty third argument. For example, a
        // generated id of 42 is sent as the string "42".
        CampoValor[] campos = new CampoValor[1];
        int id = acesso.gerarChave("ATIVIDADE", "ID_ATIVIDADE", "");
        campos[0] = new CampoValor(id + "", "ID_ATIVIDADE");
        return campos;
    }

    @Override
    public CampoValor[] camposExtrasSalvar() {
        // No extra columns are supplied when saving.
        return null;
    }

    @Override
    protected void antesAlterar() {
    }

    @Override
    public void fechar() {
        // The superclass close runs first, then the owner's callback, which in Atividade removes
        // this form and reloads the grid.
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    public void aposInserir() {
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // jPanel1 fills the form: pnlTopo with the title sits at the top, pnlCentro with pnlCorpo
        // in the middle, and pnlBaixo with the buttons at the bottom.
        jPanel1 = new JPanel();
        pnlTopo = new JPanel();
        jLabel8 = new JLabel();
        jSeparator6 = new JSeparator();
        pnlCentro = new JPanel();
        pnlCorpo = new JPanel();
        jLabel15 = new JLabel();
        jLabel4 = new JLabel();
        txtNome = new JTextField();
        txtNumero = new EddyNumericField();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvarFechar = new JButton();
        btnCancelar = new JButton();
        btnIncluir = new JButton();
        labAjuda1 = new EddyLinkLabel();

        // Whenever the form gains focus it hands focus to the number field; Atividade calls
        // requestFocus on the form right after adding it.
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new BorderLayout());

        jPanel1.setLayout(new BorderLayout());

        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 23));

        // Font style 1 is Font.BOLD; style 0 used further down is Font.PLAIN.
        jLabel8.setFont(new Font("Dialog", 1, 11));
        jLabel8.setForeground(new Color(34, 120, 236));
        jLabel8.setText("Atividades");

        jSeparator6.setBackground(new Color(238, 238, 238));
        jSeparator6.setForeground(new Color(0, 102, 0));

        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator6, GroupLayout.DEFAULT_SIZE, 447, Short.MAX_VALUE)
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

        jPanel1.add(pnlTopo, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));
        pnlCentro.setLayout(new BorderLayout());

        pnlCorpo.setBackground(new Color(250, 250, 250));
        pnlCorpo.setFont(new Font("Dialog", 1, 11));

        jLabel15.setFont(new Font("Dialog", 1, 11));
        jLabel15.setText("N°:");

        jLabel4.setFont(new Font("Dialog", 1, 11));
        jLabel4.setText("Nome:");

        txtNome.setFont(new Font("Dialog", 1, 11));
        txtNome.setName("NOME");
        txtNome.setPreferredSize(new Dimension(69, 21));

        txtNumero.setDecimalFormat("");
        txtNumero.setFont(new Font("Dialog", 0, 11));
        // Integer-only input, since the key is a whole number.
        txtNumero.setIntegerOnly(true);
        txtNumero.setName("ID_ATIVIDADE");

        // The fields stack vertically: label "N°", the number field 70 wide, label "Nome", then
        // the name field 348 wide; both fields are 25 high.
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel15)
                    .add(txtNumero, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel4)
                    .add(txtNome, GroupLayout.PREFERRED_SIZE, 348, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(87, Short.MAX_VALUE))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel15)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtNumero, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel4)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtNome, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(56, Short.MAX_VALUE))
        );

        pnlCentro.add(pnlCorpo, BorderLayout.CENTER);

        jPanel1.add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 102, 0));

        btnSalvarFechar.setBackground(new Color(204, 204, 204));
        btnSalvarFechar.setFont(new Font("Dialog", 0, 11));
        // Keyboard mnemonics: F saves and closes, C cancels, O saves and starts a new record.
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar");
        btnSalvarFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalvarFecharActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setLabel("Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setBackground(new Color(204, 204, 204));
        btnIncluir.setFont(new Font("Dialog", 0, 11));
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        labAjuda1.setBackground(new Color(255, 255, 255));
        // The icon is read from the classpath resource /img/ajuda_16.png, and ImageIcon fails on
        // the null URL that getResource returns when that resource is absent.
        labAjuda1.setIcon(new ImageIcon(getClass().getResource("/img/ajuda_16.png")));
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new Font("Dialog", 0, 11));
        labAjuda1.setName("");
        labAjuda1.setOpaque(false);
        labAjuda1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labAjuda1MouseClicked(evt);
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        // Bottom bar: "Salvar & Novo", "Salvar & Fechar", then "Cancelar" at 95 wide; a stretching
        // gap of at least 41 pushes the help link to the right edge.
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 447, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnIncluir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnSalvarFechar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 41, Short.MAX_VALUE)
                .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnSalvarFechar)
                    .add(btnCancelar)
                    .add(btnIncluir)
                    .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel1.add(pnlBaixo, BorderLayout.SOUTH);

        add(jPanel1, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Sends focus to the number field whenever the form itself receives focus.
     */
    private void formFocusGained(FocusEvent evt) {//GEN-FIRST:event_formFocusGained
        txtNumero.requestFocus();
    }//GEN-LAST:event_formFocusGained

    /**
     * On a successful save the form resets for the next record. When the save fails, the
     * superclass's last error message is shown if one was stored; if none was stored, nothing more
     * is shown here.
     */
    private void btnIncluirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnIncluirActionPerformed
        if (aplicar()) {
            novoRegistro();
        } else {
            if (getUltimaMsgErro() != null) {
                Util.erro("Falha ao salvar.", getUltimaMsgErro());
            }
        }
    }//GEN-LAST:event_btnIncluirActionPerformed

    private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        // Closes without saving; fechar still runs the owner's callback.
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    private void btnSalvarFecharActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSalvarFecharActionPerformed
        // On a successful save the form is reset and then closed, so the grid reloads through the
        // callback. A failed save keeps the form open and shows the stored error, if there is one.
        if (aplicar()) {
            novoRegistro();
            fechar();
        } else {
            if (getUltimaMsgErro() != null) {
                Util.erro("Falha ao salvar.", getUltimaMsgErro());
            }
        }
    }//GEN-LAST:event_btnSalvarFecharActionPerformed

    private void labAjuda1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_labAjuda1MouseClicked
        // Opens the help page for this screen through Util.abrirURL.
        Util.abrirURL("http://www2.ajuda-sistema.example/helpwiki/index.php/Comum/Cadastro de Atividades");
    }//GEN-LAST:event_labAjuda1MouseClicked

    protected void aposAlterar() {
    }
}
