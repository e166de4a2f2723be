/*
 * Edits one contract deadline, which is a code plus a description, inside the inherited
 * ModeloCadastro frame. The constructor builds the Swing panels and hands pnlCorpo to setRoot. It
 * then either blanks the fields for a new row or loads the stored one. The Salvar button goes
 * through aplicar: salvar turns a blank description into a warning, and camposExtrasInserir
 * supplies both key columns for a new row. Either button ends in fechar, which tells the optional
 * callback once the base class has closed the form.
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

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Form for one CONTABIL_CONTRATO_PRAZO row. dados is the grid's key {ID_PRAZO, ID_ORGAO}, or null
 * to insert; the code of a new deadline is the organ's highest plus one.
 */
public class ContratoPrazoCad extends ModeloCadastro {

    /**
     * Kept for gerarChave, which produces the ID_PRAZO of a new row.
     */
    private final Acesso acesso;
    /**
     * The organ scopes the generated code and is written as ID_ORGAO on insert, because the form
     * has no field for it.
     */
    private final String id_orgao;
    /**
     * Set after construction through setCallback. When it is null, nobody is told that the form
     * closed.
     */
    private Callback callback;

    public ContratoPrazoCad(Acesso acesso, String[] dados, String id_orgao) {
        super(acesso, "CONTABIL_CONTRATO_PRAZO", new String[]{"ID_PRAZO", "ID_ORGAO"}, dados);
        this.acesso = acesso;
        this.id_orgao = id_orgao;
        initComponents();
        setRoot(pnlCorpo);
        // The code is never typed. On insert it is generated at save time, and on edit it is part
        // of the key, so the field only displays it.
        txtCodigo.setEditable(false);
        // Insert clears every field under pnlCorpo. Edit fills them from the row that dados names.
        if (isInsercao()) {
            Util.limparCampos(pnlCorpo);
        } else {
            inserirValoresCampos();
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected boolean salvar() {
        // Trimming makes a description of only spaces count as empty, so "   " is refused just
        // like "".
        if (txtDescricao.getText().trim().isEmpty()) {
            Util.mensagemAlerta("É necessário informar a descrição do prazo!");
            return false;
        }
        return true;
    }

    @Override
    protected CampoValor[] camposExtrasInserir() {
        // The filter restricts the search to this organ's rows, so each organ numbers its
        // deadlines on its own. Under the class comment's rule, an organ whose highest ID_PRAZO is
        // 7 gets 8, and other organs' rows do not count.
        int id = acesso.gerarChave("CONTABIL_CONTRATO_PRAZO", "ID_PRAZO", "ID_ORGAO = " + Util.quotarStr(id_orgao));
        // id + "" turns the int into the text that CampoValor takes. ID_ORGAO is added alongside
        // it because no field of the form carries the organ.
        return new CampoValor[]{new CampoValor(id + "", "ID_PRAZO"), new CampoValor(id_orgao, "ID_ORGAO")};
    }

    @Override
    public void fechar() {
        super.fechar();
        // The callback runs after super.fechar, so a listener that refreshes a grid sees the form
        // already closed.
        if (callback != null) {
            callback.acao();
        }
    }

    private void initComponents() {
        pnlCorpo = new JPanel();
        lblCodigo = new JLabel();
        txtCodigo = new JTextField();
        lblDescricao = new JLabel();
        txtDescricao = new JTextField();
        pnlBaixo = new JPanel();
        jSeparator1 = new JSeparator();
        btnSalvar = new JButton();
        btnCancelar = new JButton();

        setLayout(new BorderLayout());

        pnlCorpo.setBackground(new Color(255, 255, 255));

        lblCodigo.setText("Código:");
        // The name is the key column ID_PRAZO given to super. DESCRICAO below is named the same
        // way.
        txtCodigo.setName("ID_PRAZO");

        lblDescricao.setText("Descrição:");
        txtDescricao.setName("DESCRICAO");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Labels sit in the left column and fields in the right one. The code box is fixed at 80
        // pixels, while the description starts at 400 and stretches with the window.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(lblCodigo)
                    .add(lblDescricao))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                    .add(txtDescricao, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Each label shares a baseline with its field, and the trailing gap takes any extra height
        // so the rows stay at the top.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblCodigo)
                    .add(txtCodigo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblDescricao)
                    .add(txtDescricao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        add(pnlCorpo, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator1.setForeground(new Color(0, 51, 153));

        // Style 0 is Font.PLAIN at 11 points, and both buttons use it.
        btnSalvar.setFont(new Font("Dialog", 0, 11));
        btnSalvar.setText("Salvar & Fechar");
        btnSalvar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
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

    private void btnSalvarActionPerformed(ActionEvent evt) {
        // The form closes only when aplicar returns true. A failure that has a message shows it in
        // an error dialog; a failure with a null message leaves the form open and shows nothing
        // more here.
        if (aplicar()) {
            fechar();
        } else if (getUltimaMsgErro() != null) {
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }

    private JButton btnCancelar;
    private JButton btnSalvar;
    private JSeparator jSeparator1;
    private JLabel lblCodigo;
    private JLabel lblDescricao;
    private JPanel pnlBaixo;
    private JPanel pnlCorpo;
    private JTextField txtCodigo;
    private JTextField txtDescricao;
}
