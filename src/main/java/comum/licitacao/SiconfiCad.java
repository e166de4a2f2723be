/*
 * Edits one SICONFI code and its description in CONTABIL_SICONFI through the ModeloCadastro base.
 * The constructor builds the widgets and registers pnlCorpo as the root. It then clears the fields
 * for an insert, or loads the existing row and locks the code for an edit. "Salvar & Fechar" calls
 * the base's aplicar() and closes only when it returns true. Both buttons close through fechar(),
 * which afterwards runs the optional callback.
 */
package comum.licitacao;

import componente.Acesso;
import componente.Callback;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Form for one CONTABIL_SICONFI row, keyed by ID_SICONFI (null key: insert). The code is typed by
 * the user, as it comes from the SICONFI list.
 */
public class SiconfiCad extends ModeloCadastro {

    /**
     * Optional action, set after construction and run once the form closes, whether by saving or
     * cancelling.
     */
    private Callback callback;

    public SiconfiCad(Acesso acesso, String[] chave) {
        super(acesso, "CONTABIL_SICONFI", new String[]{"ID_SICONFI"}, chave);
        initComponents();
        // pnlCorpo holds the fields named ID_SICONFI and SICONFI. It is registered as root before
        // those fields are cleared or filled.
        setRoot(pnlCorpo);
        if (isInsercao()) {
            Util.limparCampos(pnlCorpo);
        } else {
            inserirValoresCampos();
            // On edit the code is the row's key, so it is locked. On insert the user types it,
            // because no key is generated here.
            txtCodigo.setEditable(false);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected boolean salvar() {
        // Both fields are required, and text made only of spaces counts as empty. salvar performs
        // no write itself; it returns true once both fields are filled.
        if (txtCodigo.getText().trim().isEmpty() || txtSiconfi.getText().trim().isEmpty()) {
            Util.mensagemAlerta("É necessário informar o código e a descrição do Siconfi!");
            return false;
        }
        return true;
    }

    @Override
    public void fechar() {
        // The base closes first and the callback runs after, so a caller refreshing its list does
        // so once the form is gone.
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    private void initComponents() {
        pnlCorpo = new JPanel();
        lblCodigo = new JLabel();
        txtCodigo = new EddyNumericField();
        lblSiconfi = new JLabel();
        txtSiconfi = new JTextField();
        pnlBaixo = new JPanel();
        jSeparator1 = new JSeparator();
        btnSalvar = new JButton();
        btnCancelar = new JButton();

        setLayout(new BorderLayout());

        pnlCorpo.setBackground(new Color(255, 255, 255));

        lblCodigo.setText("Código:");
        // The code field accepts whole numbers only.
        txtCodigo.setIntegerOnly(true);
        // Named after the key column passed to the constructor; the name SICONFI below matches the
        // other column.
        txtCodigo.setName("ID_SICONFI");

        lblSiconfi.setText("Siconfi:");
        txtSiconfi.setName("SICONFI");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(lblCodigo)
                    .add(lblSiconfi))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                    .add(txtSiconfi, GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblCodigo)
                    .add(txtCodigo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblSiconfi)
                    .add(txtSiconfi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        add(pnlCorpo, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator1.setForeground(new Color(0, 51, 153));

        btnSalvar.setFont(new Font("Dialog", 0, 11));
        btnSalvar.setText("Salvar & Fechar");
        btnSalvar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Closes only when aplicar() succeeds. On failure the form stays open and shows
                // the base's recorded error message, when there is one.
                if (aplicar()) {
                    fechar();
                } else if (getUltimaMsgErro() != null) {
                    Util.erro("Falha ao salvar.", getUltimaMsgErro());
                }
            }
        });

        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Cancel closes without saving, but still runs the callback through fechar().
                fechar();
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator1, GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnSalvar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnSalvar)
                    .add(btnCancelar))
                .addContainerGap())
        );

        add(pnlBaixo, BorderLayout.SOUTH);
    }

    private JButton btnCancelar;
    private JButton btnSalvar;
    private JSeparator jSeparator1;
    private JLabel lblCodigo;
    private JLabel lblSiconfi;
    private JPanel pnlBaixo;
    private JPanel pnlCorpo;
    private EddyNumericField txtCodigo;
    private JTextField txtSiconfi;
}
