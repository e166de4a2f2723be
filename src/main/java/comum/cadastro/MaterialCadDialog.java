/*
 * Shows an existing stock material in a dialog: its registration data, the warehouses that hold a
 * balance of it, and its technical-description references. The user can also link the material to
 * a catalog entry. The constructor builds the form and both grids, then loads the material row. It
 * then derives the quoted material key that later queries concatenate directly. Last, it checks
 * movement, requisition and purchase usage to decide which fields stay editable and which warnings
 * to show. Leaving the catalog field triggers a search that fills three catalog fields. Save
 * writes only the catalog link, sets the public rcmsItem flag and closes.
 */
package comum.cadastro;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.EddyListModel;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.janela.DlgLista;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

/**
 * Every database read goes through the shared Acesso object, and values are placed into SQL text
 * with Util.quotarStr or as an already quoted key. Grid models must be created by the iniciar
 * methods before the preencher methods fill them.
 */
public class MaterialCadDialog extends HotkeyDialog {

    private boolean iniciando = true;
    /**
     * Database access used for every query, statement and update in the dialog.
     */
    private Acesso acesso;
    /**
     * Key array from the caller. Only element 0 is read: the material code, possibly with the mask
     * dot. For example "001.0023" becomes "0010023" once the dots are removed.
     */
    private String[] chave_valor;
    private FichaDespesa principal;
    private boolean mudando_valor = false;
    private int id_estoque;
    /**
     * Holds the material code already wrapped by Util.quotarStr, so the queries that use it append
     * it without quoting it again. It is set only by getMaterial.
     */
    private String id_material;
    /**
     * User name compared against fixed account names to decide whether the name field stays
     * editable.
     */
    private String usuario;
    private boolean administrador = false;
    private boolean exige_incorp_grupo = false;
    private boolean patrimonio;
    /**
     * Ends true only when a catalog id was present at save. Save sets it, and fechar clears it
     * whenever the catalog id field is blank.
     */
    public boolean rcmsItem = false;
    
    /** Creates new form MaterialCadDialog */
    public MaterialCadDialog(Acesso acesso, final String[] chave_valor, int estoque, boolean administrador, boolean patrimonio, String user, boolean exige_incorp_grupo) {
        // The form widgets, including scrlEstoque and scrlReferencia, must exist before the two
        // grid set-up calls below attach their tables to those scroll panes.
        initComponents();
        requestFocus();
        this.acesso = acesso;
        this.chave_valor = chave_valor;
        this.id_estoque = estoque;
        this.administrador = administrador;
        this.exige_incorp_grupo = exige_incorp_grupo;
        this.patrimonio = patrimonio;
        usuario = user;
        // Both grids are built before any data is loaded, because preencherGridEstoque and
        // preencherTabela fill eddyModel and modelReferencia, which these calls create.
        iniciarTabelaEstoque();
        iniciarReferencia();
        // Loads the material using the caller's code without dots. This also sets txtCodigo, which
        // getMaterial reads next.
        preencherCampos(chave_valor[0].replace(".", ""));

        try {
           
            iniciando = false;  // terminou de iniciar...
            
            // Must run after preencherCampos and before every query below, because those queries
            // concatenate id_material as-is.
            getMaterial();

            // Warehouse rows for this material; the grid stays empty when it has no balance rows.
            preencherGridEstoque();
            // References are looked up by chave_valor[0] rather than id_material, so they follow
            // the caller's key even when no material row was found.
            preencherTabela();          
            
            // A movement count above zero shows a warning and returns true. In that case the code
            // becomes read-only, and the name also becomes read-only unless the user is one of the
            // three listed accounts.
            if (materialmovimentado(id_material)) {
                txtCodigo.setEditable(false);                
                if (!usuario.equals("SUPERVISOR") && !usuario.equals("SUPORTE") && !usuario.equals("ADMIN")) {
                    txtNome.setEditable(false);
                }
                // Trims both texts so that stored padding is not shown or carried into the
                // duplicate checks on focus loss.
                txtDescricao.setText(txtDescricao.getText().trim());
                txtNome.setText(txtNome.getText().trim());
            }
            
            // caso esteja preenchido o dados do catalogo. 
            if (!txtIdCatalogo.getText().isEmpty()) {
                // This lookup runs only when the catalog id field already holds text. It fills the
                // description and BR code from ESTOQUE_CATALOGO, and leaves both fields as they
                // are when no row matches.
                String sql = "select DESCRICAO, CODIGO_BR from ESTOQUE_CATALOGO WHERE ID = " + Util.quotarStr(txtIdCatalogo.getText());
                EddyDataSource.Query qry = acesso.newQuery(sql);
                if (qry.next()) {
                    txtCatalogo.setText(qry.getString("DESCRICAO"));
                    txtCodigoBR.setText(qry.getString("CODIGO_BR"));
                }
            }
            
        } catch (Exception ex) {
            // Any failure in the loading steps above is reported here, and construction continues
            // with whatever was filled so far.
            Util.erro("Falha ao Iniciar cadastro!", ex);
        }

        // se o material ja foi usado na rcms ou compra e o usuário for diferente de adm não permite alteração...!
        if (verificaSomenteLeitura() && !usuario.equals("ADMIN")) {
            // Applies when the material appears in a requisition item or in a purchase not marked
            // as deleted, unless the user is ADMIN.
            txtNome.setEditable(false);
            Util.mensagemAlerta("Material em uso na RCMS ou Compra. Alteração permitida apenas com usuário ADMIN!");
        }
        
        // These six fields are disabled after all the checks above, whatever editability was set
        // earlier. The catalog search field is the only text field left for input.
        txtDataCadastro.setEnabled(false);
        txtNome.setEnabled(false);
        txtDescricao.setEnabled(false);
        txtUnd.setEnabled(false);
        txtCodMinisterioSaude.setEnabled(false);
        txtGrupo.setEnabled(false);
    }
    
    /**
     * Unmasks the code field with the "###.####" mask and counts matching ESTOQUE_MATERIAL rows.
     * It returns true only when the count is zero, meaning no material with that code exists.
     */
    public boolean isUnico() {
        String sql = "SELECT COUNT(*) AS QTDE FROM ESTOQUE_MATERIAL WHERE ID_MATERIAL = "+Util.quotarStr(Util.desmascarar("###.####", txtCodigo.getText()));
        // getMatrizPura returns a vector of row arrays. Row 0, column 0 holds the COUNT(*) value,
        // which is converted with Util.extrairInteiro.
        return Util.extrairInteiro(((Object[]) acesso.getMatrizPura(sql).get(0))[0]) == 0;
    }
    
    /**
     * Strips the mask and surrounding blanks from the displayed code and quotes the result. For
     * example, a field showing "001.0023" gives the SQL literal produced by quotarStr for
     * "0010023".
     */
    public void getMaterial() {
        id_material = Util.quotarStr(Util.desmascarar("###.####", txtCodigo.getText()).trim());
    }
        
    /**
     * Closes the dialog. The flag is reset first so that a blank catalog id never leaves rcmsItem
     * true after closing.
     */
    public void fechar() {
        if (rcmsItem && txtIdCatalogo.getText().trim().equals("")) {
            rcmsItem = false;
        }
        dispose();
    }
    
    /**
     * Expects an already quoted key, as held in id_material. The count is read by the column name
     * COUNT, the name the database gives the unaliased aggregate. A side effect is a warning
     * dialog whenever the count is positive.
     */
    private boolean materialmovimentado(String chave) {
        String sql = "SELECT COUNT(ID_MOVIMENTO) FROM ESTOQUE_MOVIMENTO_ITEM WHERE  ID_MATERIAL = " + chave;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        if (qry.getInt("COUNT") > 0) {
            // Shows a warning only, without blocking. The caller decides what to lock.
            JOptionPane.showMessageDialog(null, "Este material já foi movimentado! Apenas ''UNIDADE, ESTOQUE MÁXIMO E MÍNIMO'' disponíveis.", "Atenção", JOptionPane.WARNING_MESSAGE);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Puts the key into the code field first, so the field still shows the requested code when no
     * row is found. The inner join on ESTOQUE_GRUPO means a material whose group id has no match
     * returns no row, and all other fields stay blank.
     */
    private void preencherCampos(final String id_material) {        
        txtCodigo.setText(id_material);
        String sql = "SELECT E.ID_MATERIAL, E.DATA_CAD, E.NOME, E.DESCRICAO, E.UNIDADE, E.CODIGO_MINISTERIO_SAUDE, G.NOME AS GRUPO FROM ESTOQUE_MATERIAL E INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = E.ID_GRUPO WHERE ID_MATERIAL = " + Util.quotarStr(id_material);

        try {
            // Reads through a statement from acesso.novaTransacao() rather than the Query helper
            // used elsewhere. Only the first row is used.
            Statement sta = acesso.novaTransacao().createStatement();
            ResultSet rs = sta.executeQuery(sql);

            if (rs.next()) {
                txtCodigo.setText(rs.getString("ID_MATERIAL"));
                // DATA_CAD arrives in SQL date text and is converted to day/month/year for the
                // "##/##/####" mask.
                txtDataCadastro.setText(Util.parseSqlToBrDate(rs.getString("DATA_CAD")));
                txtNome.setText(rs.getString("NOME"));
                txtDescricao.setText(rs.getString("DESCRICAO"));
                txtUnd.setText(rs.getString("UNIDADE"));
                txtCodMinisterioSaude.setText(rs.getString("CODIGO_MINISTERIO_SAUDE"));
                txtGrupo.setText(rs.getString("GRUPO"));
            }
        } catch (Exception ex) {
            // A failed read shows a generic error and prints the stack trace. The fields keep
            // whatever had been set before the failure.
            Util.mensagemErro("Erro ao buscar dados do material");
            ex.printStackTrace();
        }
    }

/// GRID

    private String gridEstoque_sql = "select S.ID_ESTOQUE, E.NOME, S.ID_MATERIAL from ESTOQUE_SALDO S\n"
                               + "inner join ESTOQUE E ON E.ID_ESTOQUE = S.ID_ESTOQUE\n";    
    
    /**
     * Key columns handed to ModeloAbstratoBusca.preencherGrid for the warehouse grid. The base
     * query selects these two plus E.NOME, while the model shows only Código and Almoxarifado.
     */
    private String[] chaveEstoque = {"ID_ESTOQUE", "ID_MATERIAL"};

    /**
     * Model for the warehouse grid. It is created in iniciarTabelaEstoque and filled in
     * preencherGridEstoque.
     */
    private EddyTableModel eddyModel;
    private javax.swing.JTable tblEstoque;
    /**
     * Replaced with a new vector each time the warehouse grid is refilled. It is passed to
     * preencherGrid together with chaveEstoque.
     */
    private Vector chaveValorEstoque = new Vector();
    /**
     * Integer-only editor for the warehouse code column.
     */
    private final EddyNumericField txtCodEstoque = new EddyNumericField();
    /**
     * Editor for the warehouse name column. It is filled with every ESTOQUE row by
     * preencherEstoque.
     */
    private final JComboBox comboEstoque = new JComboBox();

    private int posicaoEdicao = -1;

    enum StatusGrid {

        INSERCAO, ALTERACAO, NAVEGACAO
    };
    
    /**
     * Builds the two-column warehouse table, shows it in scrlEstoque and installs its editors. It
     * also loads the warehouse combo, so it reads the database during construction.
     */
    private void iniciarTabelaEstoque() {
        tblEstoque = new javax.swing.JTable();
        tblEstoque.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        scrlEstoque.setViewportView(tblEstoque);

        eddyModel = new EddyTableModel();
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Código");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.INTEGER);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Almoxarifado");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        
        tblEstoque.setModel(eddyModel);

        // Definindo o tamanho das colunas
        int[] tamanhoColunas = {35, 480};

        // The width array has one entry per column. Adding a column to eddyModel without adding a
        // width here would overrun tamanhoColunas.
        for (int i = 0; i < tblEstoque.getColumnModel().getColumnCount(); i++) {
            tblEstoque.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblEstoque.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }

        // Focusing the code editor does not select its text.
        txtCodEstoque.setSelectAllOnFocus(false);
        // Column 0 is edited with the numeric field and column 1 with the warehouse combo.
        tblEstoque.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(txtCodEstoque));
        tblEstoque.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(comboEstoque));
        // Loads the combo now, so the name editor has its choices before any row is edited.
        preencherCombosEstoque();

        txtCodEstoque.setIntegerOnly(true);

    }

    /**
     * Clears the combo and adds one CampoValor per warehouse, in id order. Clearing first avoids
     * duplicate entries if it runs again.
     */
    private void preencherEstoque() { // preenche a combo de estoque
        comboEstoque.removeAllItems();

       // Ordering by ID_ESTOQUE fixes the combo order to ascending warehouse id.
       String sql = "SELECT E.ID_ESTOQUE, E.NOME FROM ESTOQUE E ORDER BY E.ID_ESTOQUE";
 
        Vector v = acesso.getMatrizPura(sql);

        for (int i = 0; i < v.size(); i++) {
            Object lin[] = (Object[]) v.get(i);
            // Label is the id padded to three digits plus the name, and the value is the plain id
            // text. For example, id 7 named Central shows "007 - Central" with value "7".
            CampoValor cv =
                    new CampoValor(Util.formatar("000", lin[0]) + " - " + lin[1], lin[0].toString());
            comboEstoque.addItem(cv);
        }
    }

    /**
     * The only step is the warehouse combo; this method exists as the single entry point for
     * loading combos.
     */
    private void preencherCombosEstoque() {
        preencherEstoque();
    }

    /**
     * Needs id_material set by getMaterial. The statement is printed to standard output before
     * running.
     */
    private void preencherGridEstoque() { 

        // The base text ends with the join's ON condition, so the appended AND adds to that
        // condition. With an inner join this keeps only balance rows for this material.
        String sql = gridEstoque_sql+" AND S.ID_MATERIAL = "+id_material;
System.out.println(sql);
        // This first run only checks whether any row exists. preencherGrid then runs the same SQL
        // again to fill the model.
        Vector qry = acesso.getMatrizPura(sql); 
           
        // With no rows, the model and chaveValorEstoque are left untouched, so the grid keeps its
        // initial empty state.
        if (qry.size() > 0) {
            chaveValorEstoque = new Vector();
            ModeloAbstratoBusca.preencherGrid(acesso, eddyModel, sql, chaveEstoque, chaveValorEstoque);
        }
    }

/// GRID REFERENCIA
    private String[] chaveReferencia = {"ID"};

    private EddyTableModel modelReferencia;
    private javax.swing.JTable tblReferencia;
    /**
     * Per-row key store for the reference grid, with ID as its single key column. It is recreated
     * on each fill.
     */
    private Vector chaveValorReferencia = new Vector();
    private final javax.swing.JTextField txtCod = new javax.swing.JTextField();
    private final javax.swing.JTextField txtNomeReferencia = new javax.swing.JTextField();

    /**
     * Loads the reference rows for the caller's material code without dots. The query returns
     * REFERENCIA, NOME, ID and ID_MATERIAL, with ID as the key column.
     */
    private void preencherTabela() {
        // Preenchendo a lista de referências
        String sql = "SELECT r.REFERENCIA, r.NOME, r.ID, r.ID_MATERIAL FROM ESTOQUE_MATERIAL_REFERENCIA r where r.ID_MATERIAL = " + Util.quotarStr(chave_valor[0].replace(".", ""));
        
        // A fresh vector per fill, so keys from an earlier fill are not kept.
        chaveValorReferencia = new Vector();
        
        // The filter returns each value unchanged, so it does not alter the cells; it is
        // registered only while the grid is being filled.
        modelReferencia.addExternalFilter(new EddyTableModel.ExternalFilter() {
            @Override
            public Object filter(EddyTableModel eddyModel, Object val, int row, int col) {
                return val;
            }
        });
        
        ModeloAbstratoBusca.preencherGrid(acesso, modelReferencia, sql, chaveReferencia, chaveValorReferencia);
        // Removal is by position. Index 0 matches the filter added above only while no other
        // filter was registered on modelReferencia earlier.
        modelReferencia.removeExternarFilter(0);
    }
    
    /**
     * Builds the reference table with a Código column and a Descrição column, shows it in
     * scrlReferencia and gives each column a plain text editor.
     */
    private void iniciarReferencia() {
        tblReferencia = new javax.swing.JTable();
        tblReferencia.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        scrlReferencia.setViewportView(tblReferencia);

        modelReferencia = new EddyTableModel();
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Código");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.INTEGER);
        modelReferencia.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Descrição");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        modelReferencia.addColumn(c);

        // Definindo o model
        tblReferencia.setModel(modelReferencia);

        // Definindo o tamanho das colunas
        int[] tamanhoColunas = {70, 790};

        // Widths 70 and 790 match the two columns. A third column would need a third width.
        for (int i = 0; i < tblReferencia.getColumnModel().getColumnCount(); i++) {
            tblReferencia.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblReferencia.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }

        // Each column gets its own text field as editor, so editing one column does not share
        // state with the other.
        tblReferencia.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(txtCod));
        tblReferencia.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(txtNomeReferencia));
    }
    
    private int obterReferencia(String materialId) {
        String sql = "select count(REFERENCIA) from ESTOQUE_MATERIAL_REFERENCIA \n"
                + "where ID_MATERIAL = " + materialId;
        EddyDataSource.Query qry = acesso.newQuery(sql);

        qry.next();
        return qry.getInt("COUNT");
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        pnlBaixo = new javax.swing.JPanel();
        jSeparator5 = new javax.swing.JSeparator();
        btnSalvar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();
        labAjuda1 = new componente.EddyLinkLabel();
        sclDados = new javax.swing.JScrollPane();
        pnlCorpo = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        txtCodigo = new componente.EddyFormattedTextField();
        jLabel7 = new javax.swing.JLabel();
        txtNome = new javax.swing.JTextField();
        jLabel9 = new javax.swing.JLabel();
        txtUnd = new javax.swing.JTextField();
        scrlEstoque = new javax.swing.JScrollPane();
        jLabel30 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        txtDescricao = new javax.swing.JTextArea();
        jLabel11 = new javax.swing.JLabel();
        txtDataCadastro = new componente.EddyFormattedTextField();
        jLabel18 = new javax.swing.JLabel();
        lblSaude = new javax.swing.JLabel();
        txtCodMinisterioSaude = new javax.swing.JTextField();
        jLabel31 = new javax.swing.JLabel();
        scrlReferencia = new javax.swing.JScrollPane();
        txtCatalogo = new javax.swing.JTextField();
        jLabel19 = new javax.swing.JLabel();
        txtCodigoBR = new javax.swing.JTextField();
        txtIdCatalogo = new javax.swing.JTextField();
        jLabel10 = new javax.swing.JLabel();
        txtGrupo = new javax.swing.JTextField();

        // When the dialog itself gains focus, focus is passed to the name field.
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });

        pnlBaixo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator5.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator5.setForeground(new java.awt.Color(0, 102, 153));

        btnSalvar.setBackground(new java.awt.Color(204, 204, 204));
        btnSalvar.setFont(new java.awt.Font("Dialog", 0, 12));
        btnSalvar.setMnemonic('F');
        btnSalvar.setText("Salvar & Fechar");
        btnSalvar.setToolTipText("Salvar & Fechar - F6");
        // Save runs btnSalvarActionPerformed, which updates the catalog link and always closes.
        // Cancel closes without writing anything.
        btnSalvar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new java.awt.Color(204, 204, 204));
        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 12));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.setToolTipText("Cancelar - F5");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        labAjuda1.setBackground(new java.awt.Color(255, 255, 255));
        // Help icon loaded from the classpath. A click opens the help page through Util.abrirURL.
        labAjuda1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/ajuda_16.png"))); // NOI18N
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new java.awt.Font("Dialog", 0, 11));
        labAjuda1.setName(""); // NOI18N
        labAjuda1.setOpaque(false);
        labAjuda1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labAjuda1MouseClicked(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlBaixoLayout = new org.jdesktop.layout.GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 754, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnSalvar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 95, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                    .addContainerGap(696, Short.MAX_VALUE)
                    .add(labAjuda1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .addContainerGap())
            )
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnSalvar)
                    .add(btnCancelar))
                .addContainerGap(15, Short.MAX_VALUE))
            .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(pnlBaixoLayout.createSequentialGroup()
                    .add(14, 14, 14)
                    .add(labAjuda1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(18, Short.MAX_VALUE))
            )
        );

        // Buttons go in the bottom panel at SOUTH, and the scrollable form body goes at CENTER.
        getContentPane().add(pnlBaixo, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        jLabel6.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel6.setText("Código:");

        // The code field is disabled and not editable from the start. It only displays the key,
        // formatted with the "###.####" mask.
        txtCodigo.setEditable(false);
        txtCodigo.setBackground(new java.awt.Color(248, 247, 247));
        txtCodigo.setDisabledTextColor(new java.awt.Color(51, 51, 51));
        txtCodigo.setEnabled(false);
        txtCodigo.setFont(new java.awt.Font("Dialog", 1, 12));
        txtCodigo.setMask("###.####");
        txtCodigo.setName(""); // NOI18N
        txtCodigo.setPreferredSize(new java.awt.Dimension(0, 21));

        jLabel7.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel7.setText("Nome:");

        txtNome.setFont(new java.awt.Font("Dialog", 1, 11));
        txtNome.setName("NOME"); // NOI18N
        // Name, unit, description and catalog fields validate or search when they lose focus, not
        // on each keystroke.
        txtNome.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtNomeFocusLost(evt);
            }
        });

        jLabel9.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel9.setText("Unidade:");

        txtUnd.setFont(new java.awt.Font("Dialog", 0, 11));
        txtUnd.setName("UNIDADE"); // NOI18N
        txtUnd.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtUndFocusLost(evt);
            }
        });

        jLabel30.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel30.setForeground(new java.awt.Color(204, 0, 0));
        jLabel30.setText("Almoxarifados:");

        txtDescricao.setColumns(20);
        txtDescricao.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtDescricao.setRows(5);
        txtDescricao.setName("DESCRICAO"); // NOI18N
        txtDescricao.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtDescricaoFocusLost(evt);
            }
        });
        jScrollPane1.setViewportView(txtDescricao);

        jLabel11.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel11.setText("Descrição:");

        txtDataCadastro.setFont(new java.awt.Font("Dialog", 1, 11));
        // Registration date uses the "##/##/####" mask that matches the day/month/year text from
        // preencherCampos.
        txtDataCadastro.setMask("##/##/####");
        txtDataCadastro.setName("DATA_CAD"); // NOI18N
        txtDataCadastro.setRequestFocusEnabled(false);
        txtDataCadastro.setSelectionColor(new java.awt.Color(0, 0, 0));

        jLabel18.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel18.setText("Data Cadastro:");

        lblSaude.setFont(new java.awt.Font("Dialog", 0, 11));
        lblSaude.setText("Código Ministério Saúde:");

        txtCodMinisterioSaude.setFont(new java.awt.Font("Dialog", 0, 11));
        txtCodMinisterioSaude.setName("CODIGO_MINISTERIO_SAUDE"); // NOI18N

        jLabel31.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel31.setForeground(new java.awt.Color(204, 0, 0));
        jLabel31.setText("Descrição Técnica");

        txtCatalogo.setFont(new java.awt.Font("Dialog", 1, 11));
        txtCatalogo.setName(""); // NOI18N
        // Leaving the catalog field starts the catalog search with the typed text.
        txtCatalogo.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCatalogoFocusLost(evt);
            }
        });

        jLabel19.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel19.setText("Catalogo");

        // BR code and catalog id are disabled here and are filled only by the catalog search or
        // the constructor lookup.
        txtCodigoBR.setEnabled(false);

        txtIdCatalogo.setEnabled(false);
        txtIdCatalogo.setName("ID_CATALOGO"); // NOI18N

        jLabel10.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel10.setText("Grupo:");

        txtGrupo.setEnabled(false);

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(25, 25, 25)
                                .add(jLabel7))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(8, 8, 8)
                                .add(jLabel11)))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                                .add(0, 0, Short.MAX_VALUE)
                                .add(lblSaude)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtCodMinisterioSaude, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 81, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, txtNome)
                            .add(jScrollPane1)))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(18, 18, 18)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                                .add(jLabel6)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtCodigo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 78, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(jLabel18)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtDataCadastro, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 91, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(jLabel9)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtUnd, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 51, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                                .add(jLabel10)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtGrupo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 280, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(0, 0, Short.MAX_VALUE))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(jLabel19)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtCatalogo)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtCodigoBR, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 104, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtIdCatalogo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 97, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                        .add(10, 62, Short.MAX_VALUE)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                .add(jLabel30)
                                .add(scrlEstoque, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 661, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                .add(jLabel31)
                                .add(scrlReferencia, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 663, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(9, 9, 9)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtCodigo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel6)
                    .add(txtDataCadastro, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel18))
                .add(2, 2, 2)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtNome, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel7))
                .add(7, 7, 7)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jScrollPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 79, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel11))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(txtUnd, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(jLabel9)
                        .add(jLabel10)
                        .add(txtGrupo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 24, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(lblSaude)
                        .add(txtCodMinisterioSaude, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel30)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(scrlEstoque, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 94, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel19)
                    .add(txtCatalogo)
                    .add(txtIdCatalogo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 24, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtCodigoBR, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 24, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel31)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(scrlReferencia, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 164, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(79, 79, 79))
        );

        // The body panel sits inside a scroll pane, so the full form can be reached when the
        // dialog is smaller than the layout.
        sclDados.setViewportView(pnlCorpo);

        getContentPane().add(sclDados, java.awt.BorderLayout.CENTER);
    }// </editor-fold>

    /**
     * Unit codes are limited to three characters. "UN" is kept, while "UNID" (four characters)
     * shows an alert and is cleared.
     */
    private void txtUndFocusLost(java.awt.event.FocusEvent evt) {
        if( txtUnd.getText().length() > 3 ) {
            Util.mensagemAlerta("Permitido apenas 3 digitos!");
            txtUnd.setText("");
        }
        
    }

    /**
     * Moves focus to the name field whenever the dialog itself receives focus.
     */
    private void formFocusGained(java.awt.event.FocusEvent evt) {
        txtNome.requestFocus();
    }

    /**
     * Cancel only closes. fechar resets rcmsItem if no catalog id is present.
     */
    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        fechar();
    }

    /**
     * Writes only the catalog link; no other field shown in the dialog is saved here. A blank
     * catalog id skips the update and sets rcmsItem to false.
     */
    private void btnSalvarActionPerformed(java.awt.event.ActionEvent evt) {            
        if ( txtIdCatalogo.getText().trim().equals("")) {
            rcmsItem = false;
        } else {
            // Uses the caller's key with blanks and dots removed, and the catalog id quoted. If
            // executarSQL returns false, an error message is shown.
            String sql = "UPDATE ESTOQUE_MATERIAL SET ID_CATALOGO = " + Util.quotarStr(txtIdCatalogo.getText()) + " WHERE ID_MATERIAL = " + Util.quotarStr(chave_valor[0].trim().replace(".", ""));
            // rcmsItem is set before the update runs, and neither error branch changes it.
            rcmsItem = true;
            try {
                if(!acesso.executarSQL(sql)) {
                    Util.mensagemErro("Erro ao tentar atualizar o catálogo do material");
                }
            } catch (Exception ex) {
                Util.mensagemErro("Erro ao atualizar o catálogo do material");
                ex.printStackTrace();
            }
        }
        // Closes whether or not the update succeeded.
        fechar();
        
    }

    /**
     * Opens the help page for material registration in the browser.
     */
    private void labAjuda1MouseClicked(java.awt.event.MouseEvent evt) {
        Util.abrirURL("http://www2.helpsite.example/helpwiki/index.php/Comum/Cadastro de Materiais");
    }

    /**
     * Checks whether another material already has the same description. The comparison ignores
     * case, and the current code without dots is excluded. For example, "caneta azul" matches a
     * stored "CANETA AZUL" on a different id, which shows that id and clears the description.
     */
    private void txtDescricaoFocusLost(java.awt.event.FocusEvent evt) {
        if( txtDescricao.getText().length() > 0 ) {
            // Unlike the name check, the description is not trimmed, so trailing spaces make the
            // texts differ.
            String sql = "SELECT M.ID_MATERIAL FROM ESTOQUE_MATERIAL M \n" +
                    "WHERE UPPER(M.DESCRICAO) = "+Util.quotarStr(txtDescricao.getText().toUpperCase())+"\n" +
                    "AND M.ID_MATERIAL <> "+Util.quotarStr(txtCodigo.getText().replace(".", ""));
            System.out.println(sql);
            EddyDataSource.Query q = acesso.newQuery(sql);
            // Only the first matching material is reported, even if several share the description.
            if (q.next()) {
                JOptionPane.showMessageDialog(this, "Mesma descrição cadastrada para o material "+q.getString("ID_MATERIAL")+"!", "Atenção", JOptionPane.WARNING_MESSAGE);
                txtDescricao.setText("");
            }
        }         
    }

    /**
     * Same duplicate check as for the description, but on NOME. The name is trimmed and
     * upper-cased before comparing, and the current code without dots is excluded.
     */
    private void txtNomeFocusLost(java.awt.event.FocusEvent evt) {
         if( txtNome.getText().length() > 0 ) {
            String sql = "SELECT M.ID_MATERIAL FROM ESTOQUE_MATERIAL M \n" +
                    "WHERE UPPER(M.NOME) = "+Util.quotarStr(txtNome.getText().toUpperCase().trim())+"\n" +
                    "AND M.ID_MATERIAL <> "+Util.quotarStr(txtCodigo.getText().replace(".", ""));
            EddyDataSource.Query q = acesso.newQuery(sql);
            // Only the first match is named in the warning.
            if (q.next()) {
                JOptionPane.showMessageDialog(this, "Mesmo nome cadastrado para o material "+q.getString("ID_MATERIAL")+"!", "Atenção", JOptionPane.WARNING_MESSAGE);
                txtDescricao.setText("");
            }
        }   
    }

    /**
     * An empty catalog field does not search, so clearing the field by hand leaves the three
     * catalog fields as they were.
     */
    private void txtCatalogoFocusLost(java.awt.event.FocusEvent evt) {
        if( txtCatalogo.getText().length() > 0 ) {
            buscarCatalogo(txtCatalogo.getText());
        }
    }
    
    /**
     * Returns {id, description, BR code} or null. The guard tests the catalog field's text, not
     * the nome parameter, and returns null when that field is blank. Zero matches return null, one
     * match is returned directly, and several matches open a list dialog.
     */
    public String[] buscarCatalogo_(String nome) {
        
        String sql = "";
        String[] obj = null;
        if (txtCatalogo.getText().trim().length() > 0) {
            // Matches the term anywhere in the description, ignoring case. For example, "pap"
            // matches both "PAPEL A4" and "PAPELAO", which opens the list dialog.
            sql = "select DISTINCT ID, DESCRICAO, CODIGO_BR from ESTOQUE_CATALOGO \n"
                    + "WHERE UPPER(DESCRICAO) LIKE " + Util.quotarStr("%" + nome.toUpperCase() + '%') + "\n"
                    + "ORDER BY DESCRICAO";
            final Vector matriz = acesso.getMatrizPura(sql);
            final String[] saida = new String[3];
            
            // The list shows one line per row from column 1 (the description), so a chosen list
            // index is also the row index in matriz.
            if (matriz.size() > 1) {

                // The callback receives the chosen index, or -1 when none is chosen, and copies
                // that row into saida. The array is final so the anonymous class can write to it.
                DlgLista.Callback callback = new DlgLista.Callback() {
                    @Override
                    public void acao(int indice) {
                        if (indice == -1) {
                            saida[0] = null;
                            saida[1] = null;
                            saida[2] = null;
                        } else {
                            Object lin[] = (Object[]) matriz.get(indice);
                            saida[0] = lin[0].toString();
                            saida[1] = lin[1].toString();
                            saida[2] = lin[2].toString();
                        }
                    }
                };

                EddyListModel mdl = new EddyListModel();

                for (int i = 0; i < matriz.size(); i++) {
                    mdl.addElement(((Object[]) matriz.get(i))[1].toString());
                }

                // saida is read right after setVisible, so this path needs the list dialog to
                // block until the user chooses or cancels.
                DlgLista lista = new DlgLista(null, true, mdl, callback, "Consulta de Catálogos");
                lista.setVisible(true);
                // All three entries null means index -1 was received, and the method returns null
                // as it does for no match.
                if(saida[0]==null && saida[1]==null && saida[2]==null) {
                    return null;
                } else {
                    return saida;
                }
            } else {
                // A single match skips the list dialog. Its values are converted with
                // Util.extrairStr, while the list path uses toString.
                if (matriz.size() == 1) {                    
                    Object lin[] = (Object[]) matriz.get(0);
                    obj = new String[3];
                    obj[0] = Util.extrairStr(lin[0]);
                    obj[1] = Util.extrairStr(lin[1]);
                    obj[2] = Util.extrairStr(lin[2]);
                } else {
                    obj = null;
                }
            }
        }
        
        return obj;
        
    }
    
    /**
     * Copies the search result into the catalog id, description and BR code fields. When there is
     * no match or the choice is cancelled, all three are cleared, which also removes the text the
     * user typed.
     */
    private void buscarCatalogo(String nome) {
        String[] catalogo = buscarCatalogo_(nome);
        if (catalogo != null) {
            txtIdCatalogo.setText(catalogo[0]);
            txtCatalogo.setText(catalogo[1]);
            txtCodigoBR.setText(catalogo[2]);            
        } else {
            txtIdCatalogo.setText("");
            txtCatalogo.setText("");
            txtCodigoBR.setText("");
        }
    }
    
    private int verificaSaude(int idGrupo){
        Integer idGrupoSyriria = 0;
        String sql = "SELECT G.ID_GRUPOAUDESP FROM ESTOQUE_GRUPO G \n"
                + " WHERE G.ID_GRUPO = " + idGrupo;

        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            idGrupoSyriria = Util.extrairInteiro(qry.getInt(1));
        }
        return idGrupoSyriria;
    }
    
    /**
     * Returns true when the material appears in at least one requisition item or in an item of a
     * purchase with EXCLUIDA = 'N'. It needs id_material, already quoted, from getMaterial.
     */
    private boolean verificaSomenteLeitura() {
       ResultSet rs = null;
        try {
            // FIRST 1 limits the check to at most one row, because only existence matters.
            String sql = "SELECT FIRST 1(MM.id_regrcms) FROM RCMS_ITEM MM WHERE MM.ID_MATERIAL = " + id_material;
            rs = acesso.getConexao().createStatement().executeQuery(sql);
            // A requisition hit returns at once, so the purchase query does not run.
            if (rs.next()) {
                return true;
            }
            // Purchase items count only when their purchase is not marked as deleted.
            sql = "SELECT FIRST 1(i.ID_ITEMCOMPRA) FROM COMPRA_ITEM i \n"
                 + "INNER JOIN COMPRA C ON C.ID_COMPRA = I.ID_COMPRA\n"
                 + "WHERE i.ID_MATERIAL = " + id_material + "\n"
                 + "AND C.EXCLUIDA = 'N'";
            rs = acesso.getConexao().createStatement().executeQuery(sql);
            if (rs.next()) {
                return true;
            }
        } catch (SQLException ex) {
            // A query failure is reported and the method falls through to return false, so the
            // name field stays editable.
            Util.erro("Falha ao verificar Itens!", ex);
            
        } finally {
            // Closes only the last result set held in rs. The one from the first query is replaced
            // when the second query runs.
            try {
                rs.close();
            } catch (SQLException ex) {
                Logger.getLogger(MaterialCadDialog.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return false;
        
    }
    
    private void setSomenteLeitura() {
        btnSalvar.setEnabled(false);
    }
    
    // Variables declaration - do not modify
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnSalvar;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel30;
    private javax.swing.JLabel jLabel31;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSeparator jSeparator5;
    /**
     * The help link is public, unlike the other widgets, so code outside this class can reach it.
     */
    public componente.EddyLinkLabel labAjuda1;
    private javax.swing.JLabel lblSaude;
    private javax.swing.JPanel pnlBaixo;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JScrollPane sclDados;
    private javax.swing.JScrollPane scrlEstoque;
    private javax.swing.JScrollPane scrlReferencia;
    private javax.swing.JTextField txtCatalogo;
    private javax.swing.JTextField txtCodMinisterioSaude;
    private componente.EddyFormattedTextField txtCodigo;
    private javax.swing.JTextField txtCodigoBR;
    private componente.EddyFormattedTextField txtDataCadastro;
    private javax.swing.JTextArea txtDescricao;
    private javax.swing.JTextField txtGrupo;
    private javax.swing.JTextField txtIdCatalogo;
    private javax.swing.JTextField txtNome;
    private javax.swing.JTextField txtUnd;
    // End of variables declaration
}
