/*
 * Form that links an existing material to one stock, or edits the material's minimum and maximum
 * there; the record is keyed by stock and material. Without a key, the material list holds the
 * active materials not yet in this stock and the fields start empty. With a key, the list holds
 * only that material, the stored values are loaded and the choice is locked. salvar only requires
 * a chosen material, camposExtrasInserir adds the stock id, and fechar runs the callback on every
 * close.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Vínculo de um material já cadastrado com o estoque (ESTOQUE_SALDO), para o usuário que não pode
 * cadastrar materiais. Sem chave, escolhe-se um material que ainda não está no estoque; com a
 * chave, altera-se o estoque mínimo e o máximo do material no estoque.
 */
public class MaterialAssociacao extends ModeloCadastro {

    /**
     * Used for the material query.
     */
    private final Acesso acesso;
    /**
     * The stock id: the first key column and the value added on insertion.
     */
    private final int id_estoque;
    /**
     * Null until setCallback is called; while null, fechar runs nothing extra.
     */
    private Callback callback;

    public MaterialAssociacao(Acesso acesso, String[] chave, int id_estoque, boolean administrador) {
        // The caller's key holds only the material id. The full key puts the stock id before it,
        // matching the column order, and a null chave is passed on as null for the insertion case.
        super(acesso, "ESTOQUE_SALDO", new String[]{"ID_ESTOQUE", "ID_MATERIAL"},
                chave == null ? null : new String[]{String.valueOf(id_estoque), chave[0]});
        this.acesso = acesso;
        this.id_estoque = id_estoque;
        initComponents();
        setRoot(pnlCorpo);
        // The list is filled before the stored values are loaded; when editing, it holds only the
        // key's material.
        preencherMateriais(chave == null ? null : chave[0]);
        if (isInsercao()) {
            Util.limparCampos(pnlCorpo);
        } else {
            inserirValoresCampos();
            // The material is part of the key, so it cannot change on an existing link.
            cmbMaterial.setEnabled(false);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Na inserção, os materiais ativos fora deste estoque; na alteração, só o material da chave. */
    private void preencherMateriais(String id_material) {
        String sql = "SELECT M.ID_MATERIAL, M.NOME FROM ESTOQUE_MATERIAL M WHERE ";
        // Insertion excludes materials already linked to this stock and treats a null INATIVO as
        // active, while editing looks up only the key's material. Each branch has exactly one
        // parameter, bound below with the matching type.
        sql += id_material == null
                ? "COALESCE(M.INATIVO, 'N') = 'N' AND NOT EXISTS (SELECT 1 FROM ESTOQUE_SALDO S WHERE S.ID_MATERIAL = M.ID_MATERIAL AND S.ID_ESTOQUE = ?)"
                : "M.ID_MATERIAL = ?";
        try {
            // Sorted by name in both branches.
            PreparedStatement ps = acesso.prepareStatement(sql + " ORDER BY M.NOME");
            try {
                if (id_material == null) {
                    ps.setInt(1, id_estoque);
                } else {
                    ps.setString(1, id_material);
                }
                ResultSet rs = ps.executeQuery();
                while (rs.next()) {
                    // Shows the id through the ###.#### mask, followed by the name, and stores the
                    // unmasked id as the value.
                    cmbMaterial.addItem(new CampoValor(Util.mascarar("###.####", rs.getString(1)) + " - " + rs.getString(2), rs.getString(1)));
                }
            } finally {
                ps.close();
            }
        } catch (SQLException ex) {
            // A failed query shows the error; the list keeps any items added before the failure.
            Util.erro("Falha ao buscar os materiais!", ex);
        }
    }

    @Override
    protected boolean salvar() {
        // On insertion this also catches an empty list, which happens when every active material
        // is already in this stock.
        if (cmbMaterial.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Selecione um material!");
            return false;
        }
        return true;
    }

    @Override
    protected CampoValor[] camposExtrasInserir() {
        // The stock id has no input on the form, so it is supplied here to complete the key.
        return new CampoValor[]{new CampoValor(String.valueOf(id_estoque), "ID_ESTOQUE")};
    }

    @Override
    public void fechar() {
        // Runs the callback before closing, both on Cancelar and after a successful save.
        if (callback != null) {
            callback.acao();
        }
        super.fechar();
    }

    private void initComponents() {
        pnlCorpo = new JPanel();
        cmbMaterial = new JComboBox();
        txtMinimo = new EddyNumericField();
        txtMaximo = new EddyNumericField();
        JLabel lblMaterial = new JLabel("Material:");
        JLabel lblMinimo = new JLabel("Estoque mínimo:");
        JLabel lblMaximo = new JLabel("Estoque máximo:");
        JPanel pnlBaixo = new JPanel();
        JSeparator jSeparator = new JSeparator();
        JButton btnSalvar = new JButton("Salvar & Fechar");
        JButton btnCancelar = new JButton("Cancelar");

        setLayout(new BorderLayout());
        pnlCorpo.setBackground(Color.WHITE);
        // Inputs are named after columns; ID_MATERIAL is the second key column given to super.
        cmbMaterial.setName("ID_MATERIAL");
        txtMinimo.setName("ESTOQUE_MINIMO");
        txtMaximo.setName("ESTOQUE_MAXIMO");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Labels sit in one column and inputs in the next. The material list starts 500 wide and
        // grows, while the two limit fields stay 100 wide on one shared row.
        pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlCorpoLayout.createSequentialGroup()
                                .add(16, 16, 16)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(lblMaterial)
                                        .add(lblMinimo))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(cmbMaterial, GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE)
                                        .add(pnlCorpoLayout.createSequentialGroup()
                                                .add(txtMinimo, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                                .add(18, 18, 18)
                                                .add(lblMaximo)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(txtMaximo, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlCorpoLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(lblMaterial)
                                        .add(cmbMaterial, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(lblMinimo)
                                        .add(txtMinimo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .add(lblMaximo)
                                        .add(txtMaximo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(22, Short.MAX_VALUE))
        );
        add(pnlCorpo, BorderLayout.CENTER);

        pnlBaixo.setBackground(Color.WHITE);
        jSeparator.setForeground(new Color(0, 51, 153));
        btnSalvar.setFont(new Font("Dialog", 0, 11));
        btnSalvar.setMnemonic('F');
        btnSalvar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });
        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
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
                        .add(jSeparator, GroupLayout.DEFAULT_SIZE, 654, Short.MAX_VALUE)
                        .add(pnlBaixoLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(btnSalvar)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlBaixoLayout.setVerticalGroup(
                pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlBaixoLayout.createSequentialGroup()
                                .add(jSeparator, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(btnSalvar)
                                        .add(btnCancelar))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        add(pnlBaixo, BorderLayout.SOUTH);
    }

    private void btnSalvarActionPerformed(ActionEvent evt) {
        // Closes only when aplicar succeeds; otherwise the form stays open and shows the last
        // recorded error, if there is one.
        if (aplicar()) {
            fechar();
        } else if (getUltimaMsgErro() != null) {
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }

    /**
     * Only the inputs are fields; the labels, buttons and bottom panel are local to
     * initComponents.
     */
    private JComboBox cmbMaterial;
    private JPanel pnlCorpo;
    private EddyNumericField txtMaximo;
    private EddyNumericField txtMinimo;
}
