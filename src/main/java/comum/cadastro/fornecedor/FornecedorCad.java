/*
 * Swing form that shows one supplier row through the inherited ModeloCadastro loading. The
 * constructor builds a tabbed panel and makes the data panel the root. It fills the person-type
 * combo from FORNECEDOR_TIPO, then loads the row into the named fields. If asked, it adds a
 * Documentos panel for the same supplier as a second tab. Every text field is non-editable and the
 * combo is disabled, so nothing typed here can change the row.
 */
package comum.cadastro.fornecedor;

import componente.Acesso;
import componente.CampoValor;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * The FORNECEDOR record of one supplier, keyed by {ID_FORNECEDOR, ID_ORGAO}, with
 * its documents (Documentos) on a second tab. Its only caller, ConsultaFornecedor, opens it to look
 * at a supplier, so the fields are shown, not edited.
 */
public class FornecedorCad extends ModeloCadastro {

    /**
     * Kept for the type query and handed to the documents panel.
     */
    private final Acesso acesso;

    /**
     * @param opcao passed as -1 by ConsultaFornecedor; no caller shows its use, so it is not read.
     * @param consulta true opens the documents read-only.
     * @param exibirDocumentos true adds the documents tab.
     * @param usuario not read: nothing here is recorded under the user.
     */
    public FornecedorCad(Acesso acesso, String[] chave, String id_orgao, int opcao, boolean consulta,
            boolean exibirDocumentos, String usuario) {
        // chave[1] comes quoted from ConsultaFornecedor; the framework quotes the key itself, so the
        // plain id_orgao goes in its place.
        super(acesso, "FORNECEDOR", new String[]{"ID_FORNECEDOR", "ID_ORGAO"}, new String[]{chave[0], id_orgao});
        // Only chave[0] is read from the key array, so it must have at least one element.
        this.acesso = acesso;
        initComponents();
        setRoot(pnlCorpo);
        // Filled before inserirValoresCampos so the stored ID_TIPO can find a matching item.
        preencherTipos();
        inserirValoresCampos();
        if (exibirDocumentos) {
            Documentos documentos = new Documentos(acesso, id_orgao, consulta);
            // chave[0] must be numeric; a value like "12" gives 12, while a non-numeric key throws
            // NumberFormatException here, after the data tab is already built.
            documentos.setId_fornecedor(Integer.valueOf(chave[0]));
            tabFornecedor.addTab("Documentos", documentos);
        }
    }

    private void preencherTipos() {
        // Ordered by ID_TIPO, so the combo lists the types in id order; an empty table leaves the
        // combo with no items.
        Vector<Object[]> tipos = acesso.getMatrizPura("SELECT ID_TIPO, NOME FROM FORNECEDOR_TIPO ORDER BY ID_TIPO");
        for (Object[] t : tipos) {
            // Each item shows the type name and holds the id as its value. A null column becomes
            // the text "null" through String.valueOf.
            cmbTipo.addItem(new CampoValor(String.valueOf(t[1]), String.valueOf(t[0])));
        }
    }

    private void initComponents() {
        tabFornecedor = new JTabbedPane();
        pnlCorpo = new JPanel();
        lblCodigo = new JLabel();
        txtCodigo = new JTextField();
        lblNome = new JLabel();
        txtNome = new JTextField();
        lblFantasia = new JLabel();
        txtFantasia = new JTextField();
        lblTipo = new JLabel();
        cmbTipo = new JComboBox();
        lblCpfCnpj = new JLabel();
        txtCpfCnpj = new JTextField();
        lblAtividade = new JLabel();
        txtAtividade = new JTextField();

        setLayout(new BorderLayout());

        pnlCorpo.setBackground(new Color(255, 255, 255));

        lblCodigo.setText("Código:");
        // Component names match FORNECEDOR columns, with ID_FORNECEDOR the first key column.
        txtCodigo.setName("ID_FORNECEDOR");
        txtCodigo.setEditable(false);

        lblNome.setText("Razão social:");
        txtNome.setName("NOME");
        txtNome.setEditable(false);

        lblFantasia.setText("Nome fantasia:");
        txtFantasia.setName("FANTASIA");
        txtFantasia.setEditable(false);

        lblTipo.setText("Tipo de pessoa:");
        cmbTipo.setName("ID_TIPO");
        // Disabled rather than non-editable, so the user cannot pick another type.
        cmbTipo.setEnabled(false);

        lblCpfCnpj.setText("CPF/CNPJ:");
        txtCpfCnpj.setName("CPF_CNPJ");
        txtCpfCnpj.setEditable(false);

        lblAtividade.setText("Atividade:");
        txtAtividade.setName("ATIVIDADE");
        txtAtividade.setEditable(false);

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Name, trade name and activity stretch with the window (Short.MAX_VALUE); code, type and
        // CPF/CNPJ keep fixed widths.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(lblCodigo)
                    .add(lblNome)
                    .add(lblFantasia)
                    .add(lblTipo)
                    .add(lblCpfCnpj)
                    .add(lblAtividade))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                    .add(txtNome, GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE)
                    .add(txtFantasia, GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE)
                    .add(cmbTipo, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                    .add(txtCpfCnpj, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                    .add(txtAtividade, GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE))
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
                    .add(lblNome)
                    .add(txtNome, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblFantasia)
                    .add(txtFantasia, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblTipo)
                    .add(cmbTipo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblCpfCnpj)
                    .add(txtCpfCnpj, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblAtividade)
                    .add(txtAtividade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Added here, before the constructor adds the documents tab, so the data tab is always
        // first.
        tabFornecedor.addTab("Dados do fornecedor", pnlCorpo);
        add(tabFornecedor, BorderLayout.CENTER);
    }

    private JComboBox cmbTipo;
    private JLabel lblAtividade;
    private JLabel lblCodigo;
    private JLabel lblCpfCnpj;
    private JLabel lblFantasia;
    private JLabel lblNome;
    private JLabel lblTipo;
    private JPanel pnlCorpo;
    private JTabbedPane tabFornecedor;
    private JTextField txtAtividade;
    private JTextField txtCodigo;
    private JTextField txtCpfCnpj;
    private JTextField txtFantasia;
    private JTextField txtNome;
}
