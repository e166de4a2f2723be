/*
 * Edits one row of LICITACAO_MODALIDADE in a Swing panel: a name, a limit value, two S/N flags and
 * a rich-text minutes template stored as RTF bytes in MODELO_ATA. The constructor used sets
 * insercao, and aplicar then routes a save to inserir or alterar. Both validate with salvar, add
 * hidden key and flag fields to pnlCorpo through processarCamposExtras, have Util build the SQL
 * from the panel, and then call depoisAlterar to store the RTF keyed by chave_primaria_valor. The
 * edit constructor loads fields through exibirDadosItem and the template through aoExibirAlterar,
 * once doc exists. fechar runs the callback, detaches the panel and shows the parent.
 */
package comum.licitacao;

import componente.Acesso;
import componente.Callback;
import componente.CampoInvisivel;
import componente.CampoValor;
import componente.MemoryOutputStream;
import componente.Util;

import comum.Funcao;

import eddydata.rtf.RTFEditorKit;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

public class ModalidadeCad extends javax.swing.JPanel
{
    /**
     * Table name used by gerarChave, the row count check and the generated SELECT, INSERT and
     * UPDATE; the two RTF statements write the table name out directly, so a rename has to touch
     * both places.
     */
    private String  tabela              = "LICITACAO_MODALIDADE";    //NOME TABELA DO FORMULÁRIO
    /**
     * Key column names; each entry pairs by index with chave_primaria_valor, and exibirDadosItem
     * rejects a value array of any other length.
     */
    private String[] chave_primaria     = {"ID_MODALIDADE"};  //NOMES DOS CAMPOS CHAVES NA TABELA
    /**
     * Key values as text, parsed with Integer.parseInt wherever they are used. They are set by the
     * edit constructor, or by camposExtrasInserir on each insert. In insert mode the field is null
     * until the first insert, and depoisAlterar is only reached after that point.
     */
    private String[] chave_primaria_valor;
    private Acesso  acesso;
    /**
     * insercao picks INSERT (true) or UPDATE (false) in aplicar. It starts true only through the
     * three-argument constructor and is set to true after a successful Salvar & Novo.
     * permitirCadastro only records the last value given to setPermitirCadastro.
     */
    private boolean insercao, permitirCadastro;
    private Callback callback;
    /**
     * Set by the two save buttons before aplicar runs: false closes the panel after a successful
     * save, and true clears the fields and keeps the panel open. F6 reuses whatever value the last
     * button left, which is false if no button was pressed yet.
     */
    private boolean novoRegistro;
    /**
     * Listing panel that fechar shows again; it may be null.
     */
    private Modalidade pai;
    
    // <editor-fold defaultstate="collapsed" desc="RTF">
        boolean iniciando = true;
        /**
         * Styled document behind txtRTF. Save, load and range formatting all go through this
         * field, so it must be the same object the constructors install in the pane.
         */
        protected DefaultStyledDocument doc;
        private StyleContext sc;
        /**
         * Converts between doc and RTF bytes in both directions.
         */
        private RTFEditorKit rtfEditor = new RTFEditorKit();
        
        /**
         * Read-only stream over a byte array, so the RTF bytes fetched from MODELO_ATA can be
         * handed to rtfEditor.read. write must be called before the first read, because read
         * dereferences data.
         */
        private class MemoryInputStream extends InputStream 
        {
            /**
             * Index of the last byte returned. Starting at -1 makes the first read return data[0].
             * Past the end the index keeps growing and every further read returns -1.
             */
            int lastindex = -1;
            byte[] data;
            public int read() throws IOException 
            {
                lastindex++;
                if (lastindex >= data.length)
                {
                    return -1;
                }
                // Masking with 0xFF turns a signed byte into the range 0..255, so a stored byte of
                // -1 reads as 255 and is not taken for end of stream.
                return data[lastindex] & 0xFF;
            }
            /**
             * Keeps the array reference and does not reset lastindex, so one instance serves a
             * single pass over one array.
             */
            private void write(byte[] data) 
            {
                this.data = data;
            }
        }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Métodos a serem implementados...">
    
    public boolean unico(){ return true;}
    
    /**
     * Validation gate that inserir and alterar run before any SQL. A false result stops the save
     * with nothing written and no hidden fields added.
     */
    public boolean salvar()
    {
        boolean out = true;
        
        // Only an empty string fails; a name made of spaces passes.
        if (txtNome.getText().length() == 0)
        {
            JOptionPane.showMessageDialog(this, "É necessário digitar uma discriminação para a meta!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        }
        
        return out;
    }
    
    /**
     * Produces the single key field for an INSERT, with the value from gerarChave converted to
     * text and the column name ID_MODALIDADE. The value is kept as the form's key for
     * depoisInserir.
     */
    private CampoValor[] camposExtrasInserir()
    {
        CampoValor[] out = null;
        out = new CampoValor[1];
        int chave = acesso.gerarChave(this.tabela, chave_primaria[0], "");
        out[0] = new CampoValor(chave+"", chave_primaria[0]);
        chave_primaria_valor = new String[]{chave+""};

        return out;
    }
    
    /**
     * Maps the two check boxes to S or N for EXIGIR_LICITACAO and EXIGIR_CONTRATO, with
     * chkConvenio feeding the contract column. Both inserir and alterar call this once salvar
     * passes, so the flags are written from the current boxes on every save.
     */
    private CampoValor[] camposExtrasSalvar()
    {
        CampoValor[] out = new CampoValor[2];
        String exigirLicitacao = chkLicitacao.isSelected() ? "S" : "N";
        out[0] = new CampoValor(exigirLicitacao, "EXIGIR_LICITACAO");
        String exigirConvenio = chkConvenio.isSelected() ? "S" : "N";
        out[1] = new CampoValor(exigirConvenio, "EXIGIR_CONTRATO");

        return out;
    }

    private void preencherCombo(){}
    
    /**
     * Hook that alterar calls after the flag fields are placed and before the field values are
     * collected.
     */
    private void antesAlterar()
    {
    }
    
    /**
     * Hook that inserir calls after both sets of hidden fields are placed and before the field
     * values are collected.
     */
    private void antesInserir()
    {
    }
    
    /**
     * Runs after a successful edit, and through depoisInserir after an insert. The generic SQL
     * built from the panel fields does not carry the RTF model, so it is written here with a
     * second statement.
     */
    private void depoisAlterar()
    {     
        // <editor-fold defaultstate="collapsed" desc="Salvar conteúdo do RTF editor">
        MemoryOutputStream out = new MemoryOutputStream();
        try
        {
            // Serialises the whole document, from offset 0 through its length, into the memory
            // buffer.
            rtfEditor.write(out, doc, 0, doc.getLength());
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        String sql = "";
        sql+= 
        "UPDATE LICITACAO_MODALIDADE SET MODELO_ATA = ?"+"\n"+
        "WHERE ID_MODALIDADE = ?"
        ;
        try
        {
            // Runs on its own transaction from acesso and commits it here, separately from the
            // executarSQL call that saved the other columns. If this statement fails, those
            // columns stay saved and the row keeps its earlier template.
            Connection c = acesso.novaTransacao();
            PreparedStatement ps = c.prepareStatement(sql);
            ps.setBytes(1, out.read());
            // After an insert this is the key that camposExtrasInserir just produced; in edit mode
            // it is the key passed to the constructor.
            ps.setInt(2, Integer.parseInt(chave_primaria_valor[0]));
            ps.executeUpdate();
            c.commit();
        }
        catch (SQLException ex)
        {
            // inserir and alterar have already set their result to true by now, so this failure
            // does not change what they return.
            Util.erro("Falha ao salvar modelo.", ex);
        }
        // </editor-fold>
    }
    
    private void depoisInserir()
    {
        depoisAlterar();
    }
    
    /**
     * Shows the key and loads the stored template into doc. Only the edit constructor calls this,
     * after it has installed doc in the pane.
     */
    private void aoExibirAlterar()
    {
        try
        {
            // The key shown comes from the constructor argument, not from the row query.
            this.txtCodigo.setText(chave_primaria_valor[0]);
            
            // <editor-fold defaultstate="collapsed" desc="Consegue o conteúdo do RTF no banco">
            
            String sql = "";
            sql +=
            
            "SELECT MODELO_ATA FROM LICITACAO_MODALIDADE WHERE ID_MODALIDADE = ?"
            ;
            
            // The key is bound as an int, so a non-numeric key throws NumberFormatException, which
            // none of the catches below handle.
            PreparedStatement ps = acesso.novaTransacao().prepareStatement(sql);
            ps.setInt(1, Integer.parseInt(chave_primaria_valor[0]));
            ResultSet rs = ps.executeQuery();
            
            // ID_MODALIDADE is the key and exibirDadosItem has checked for a single row, so one
            // row is expected. A null MODELO_ATA leaves the pane empty.
            while(rs.next())
            {
                if(rs.getObject("MODELO_ATA") != null)
                {
                    MemoryInputStream in = new MemoryInputStream();
                    in.write(rs.getBytes("MODELO_ATA"));
                    // Clears the pane first, so reading at offset 0 replaces its content instead
                    // of putting the template ahead of existing text.
                    txtRTF.setText("");
                    rtfEditor.read(in, doc, 0);
                }
            }          
            // </editor-fold>
                     
        } 
        catch (SQLException ex)
        {
            Logger.getLogger(ModalidadeCad.class.getName()).log(Level.SEVERE, null, ex);
        } 
        catch (IOException ex)
        {
            Logger.getLogger(ModalidadeCad.class.getName()).log(Level.SEVERE, null, ex);
        } 
        catch (BadLocationException ex)
        {
            Logger.getLogger(ModalidadeCad.class.getName()).log(Level.SEVERE, null, ex);        
        }
        
    }
    
    private void aoExibirInserir()
    {
    }
    
    private class EventoF3 extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
        }
    }
    
    private class EventoF4 extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
        }
    }
    
    /**
     * F5 closes without saving, by the same path as the Cancelar button.
     */
    private class EventoF5 extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            fechar();
        }
    }
    
    /**
     * F6 saves through aplicar, then closes or clears the panel according to novoRegistro.
     */
    private class EventoF6 extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            aplicar();
        }
    }
    
    private class EventoF12 extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
        }
    }
    
    private class EventoENTER extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
        }
    }
    
    /**
     * One action instance per key, registered under the key's name in configurarAtalhos.
     */
    private EventoF3    evF3    = new EventoF3();
    private EventoF4    evF4    = new EventoF4();
    private EventoF5    evF5    = new EventoF5();
    private EventoF6    evF6    = new EventoF6();
    private EventoF12   evF12   = new EventoF12();
    private EventoENTER evENTER = new EventoENTER();
    
    /**
     * Binds each key in all three input maps of pnlCorpo, so it fires when the panel, one of its
     * children or anything else in the window has focus. Each input-map entry names an action key
     * that the action map resolves.
     */
    private void configurarAtalhos()
    {
        // The same three-line pattern repeats for each key; a key left out of one map would fire
        // only under the remaining focus conditions.
        pnlCorpo.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        pnlCorpo.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        pnlCorpo.getActionMap().put("F3", evF3);
        
        pnlCorpo.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        pnlCorpo.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        pnlCorpo.getActionMap().put("F4", evF4);
        
        pnlCorpo.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        pnlCorpo.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        pnlCorpo.getActionMap().put("F5", evF5);
        
        pnlCorpo.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        pnlCorpo.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        pnlCorpo.getActionMap().put("F6", evF6);
        
        pnlCorpo.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        pnlCorpo.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        pnlCorpo.getActionMap().put("F12", evF12);
        
        pnlCorpo.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
        pnlCorpo.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
        pnlCorpo.getActionMap().put("ENTER", evENTER);
    }
    
    // </editor-fold>
    
    /** Creates new form ModalidadeCad */
    public ModalidadeCad(Modalidade pai, Callback callback, Acesso acesso)
    {
        // initComponents must run first, because configurarAtalhos and the RTF setup use the
        // components it creates.
        initComponents();
        configurarAtalhos();
        
        this.pai       = pai;
        this.acesso    = acesso;
        // Insert mode: chave_primaria_valor stays null until camposExtrasInserir generates a key.
        this.insercao  = true;
        this.callback  = callback;
        
        preencherCombo();
        
        // <editor-fold defaultstate="collapsed" desc="Configura o RTF editor">
        sc = new StyleContext();
        // Replaces the pane's default document with a DefaultStyledDocument over its own
        // StyleContext; doc keeps the reference used for saving, loading and formatting.
        doc = new DefaultStyledDocument(sc);
        txtRTF.setDocument(doc);
        // </editor-fold>
        
        aoExibirInserir();
    }
    
    /** Creates new form ModalidadeCad */
    public ModalidadeCad(Modalidade pai, Callback callback, Acesso acesso, String[] chaves)
    {
        // Same order as the insert constructor, since the fields must exist before exibirDadosItem
        // fills them.
        initComponents();
        configurarAtalhos();
        
        this.pai                  = pai;
        this.acesso               = acesso;
        this.insercao             = false;
        this.callback             = callback;
        // The array is kept as given; exibirDadosItem checks its length against chave_primaria.
        this.chave_primaria_valor = chaves;
        
        preencherCombo();
        // Fills the panel fields from the row before the flags and the template are loaded.
        exibirDadosItem();
        
        // <editor-fold defaultstate="collapsed" desc="Exibir dados adicionais da modalidade">
        this.chkLicitacao.setSelected(Funcao.modalidadeExigeLicitacao(this.acesso, Integer.parseInt(chaves[0])));
        this.chkConvenio.setSelected(Funcao.modalidadeExigeContrato(this.acesso, Integer.parseInt(chaves[0])));
        // </editor-fold>
        
        // <editor-fold defaultstate="collapsed" desc="Configura o RTF editor">
        sc = new StyleContext();
        // The document is created after exibirDadosItem and before aoExibirAlterar, which reads
        // the template into it.
        doc = new DefaultStyledDocument(sc);
        txtRTF.setDocument(doc);
        // </editor-fold>
        
        aoExibirAlterar();
    }
    
    /**
     * Hides the panel and removes it from its container; if there is no parent, it is only hidden.
     */
    private void dispose()
    {
        setVisible(false);
        if (getParent() != null)
        {
            getParent().remove(this);
        }
    }
    
    // Carrega os valores do registro nos campos do formulário
    private void exibirDadosItem()
    {
        // With one key column the array must hold exactly one value; otherwise an error is shown
        // and the panel is detached.
        if (chave_primaria_valor.length != chave_primaria.length)
        {
            JOptionPane.showMessageDialog(this, "Falha ao alterar. Número de chaves e valores não conferem!", "Erro", JOptionPane.ERROR_MESSAGE);
            dispose();
        }
        else
        {
            // The column list is derived from the components of pnlCorpo, so the SELECT follows
            // what the panel holds.
            String select = Util.colocarVirgula(Util.obterCampos_nomes(pnlCorpo));
            select = "SELECT " + select;
            
            Vector itens = new Vector();
            for(int i=0; i<chave_primaria.length; i++)
            {
                // parseInt rejects a non-numeric key before it is concatenated into the WHERE.
                // With keys {"7"} the clause is ID_MODALIDADE = 7.
                itens.add(chave_primaria[i] + " = " + Integer.parseInt(chave_primaria_valor[i]));
            }
            String where = Util.colocarAnd(itens);
            
            String sql = select + " FROM " + tabela + " WHERE " + where;
            System.out.println("SQL para buscar item: " + Util.quotarStr(sql));
            
            // Requires exactly one match. Zero or several rows show the count and detach the panel
            // without loading any values.
            int n = acesso.nItens(tabela, where);
            if (n != 1)
            {
                JOptionPane.showMessageDialog(this, "Itens encontrados: " + n + ". Um item único era esperado.", "Erro", JOptionPane.ERROR_MESSAGE);
                dispose();
            }
            else
            {
                ResultSet qry = acesso.getQuery(sql);
                try
                {
                    // Moves to the single row counted above and copies its columns into the panel.
                    // Any failure shows the details and detaches the panel.
                    qry.next();
                    Util.inserirCampos_valores(pnlCorpo, qry);
                }
                catch (Exception e)
                {
                    JOptionPane.showMessageDialog(this, "Não foi possível extrair os valores da tabela. Detalhes: " + e, "Erro", JOptionPane.ERROR_MESSAGE);
                    dispose();
                }
            }
        }
    }
    
    // <editor-fold defaultstate="collapsed" desc="Gerado pelo Editor">
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnIncluir;
    private javax.swing.JToggleButton btnItalico;
    private javax.swing.JToggleButton btnNegrito;
    private javax.swing.JButton btnSalvar;
    private javax.swing.JToggleButton btnSublinhado;
    private javax.swing.JCheckBox chkConvenio;
    private javax.swing.JCheckBox chkLicitacao;
    private javax.swing.JButton jButton1;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane6;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JTabbedPane jTabbedPane1;
    public componente.EddyLinkLabel labAjuda1;
    private javax.swing.JPanel pnlBaixo;
    private javax.swing.JPanel pnlCentro;
    private javax.swing.JPanel pnlCorpo;
    private componente.EddyNumericField txtCodigo;
    private javax.swing.JTextField txtNome;
    private javax.swing.JTextPane txtRTF;
    private componente.EddyNumericField txtVlMinimo;
    // End of variables declaration//GEN-END:variables
    
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds a tabbed layout with a Dados tab holding pnlCorpo and a Modelo de ata tab holding
        // the RTF pane and its style toggles, plus a bottom bar with the save, cancel and help
        // controls, and wires each handler below.
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jPanel1 = new javax.swing.JPanel();
        pnlCentro = new javax.swing.JPanel();
        pnlCorpo = new javax.swing.JPanel();
        jLabel15 = new javax.swing.JLabel();
        jLabel16 = new javax.swing.JLabel();
        txtNome = new javax.swing.JTextField();
        txtCodigo = new componente.EddyNumericField();
        chkLicitacao = new javax.swing.JCheckBox();
        chkConvenio = new javax.swing.JCheckBox();
        txtVlMinimo = new componente.EddyNumericField();
        jLabel6 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jScrollPane6 = new javax.swing.JScrollPane();
        txtRTF = new javax.swing.JTextPane();
        btnNegrito = new javax.swing.JToggleButton();
        btnItalico = new javax.swing.JToggleButton();
        btnSublinhado = new javax.swing.JToggleButton();
        jButton1 = new javax.swing.JButton();
        pnlBaixo = new javax.swing.JPanel();
        jSeparator5 = new javax.swing.JSeparator();
        btnSalvar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();
        btnIncluir = new javax.swing.JButton();
        labAjuda1 = new componente.EddyLinkLabel();

        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });

        pnlCentro.setBackground(new java.awt.Color(255, 255, 255));

        pnlCorpo.setBackground(new java.awt.Color(250, 250, 250));
        pnlCorpo.setOpaque(false);

        jLabel15.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11)); // NOI18N
        jLabel15.setText("Número:");

        jLabel16.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11)); // NOI18N
        jLabel16.setText("Nome:");

        txtNome.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12)); // NOI18N
        // NOME matches a column of the table, the same naming convention processarCamposExtras
        // uses for its hidden fields.
        txtNome.setName("NOME"); // NOI18N
        txtNome.setPreferredSize(new java.awt.Dimension(69, 21));

        txtCodigo.setEditable(false);
        txtCodigo.setDecimalFormat("");
        txtCodigo.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12)); // NOI18N
        txtCodigo.setIntegerOnly(true);
        // Empty name, unlike NOME and VL_LIMITE; its text is set directly from the key.
        txtCodigo.setName(""); // NOI18N

        chkLicitacao.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        chkLicitacao.setText("Exigir licitação");
        chkLicitacao.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkLicitacao.setMargin(new java.awt.Insets(0, 0, 0, 0));
        chkLicitacao.setOpaque(false);

        chkConvenio.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        chkConvenio.setText("Exigir contrato");
        chkConvenio.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkConvenio.setMargin(new java.awt.Insets(0, 0, 0, 0));
        chkConvenio.setOpaque(false);

        txtVlMinimo.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12)); // NOI18N
        // Named after the VL_LIMITE column, like NOME above.
        txtVlMinimo.setName("VL_LIMITE"); // NOI18N

        jLabel6.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11)); // NOI18N
        jLabel6.setText("Valor limite:");

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(txtNome, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel15)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(txtCodigo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 86, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(chkLicitacao)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(chkConvenio))
                            .add(jLabel16)
                            .add(jLabel6)
                            .add(txtVlMinimo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 137, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .add(0, 508, Short.MAX_VALUE)))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel15)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtCodigo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(chkLicitacao)
                    .add(chkConvenio))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel16)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtNome, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel6)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtVlMinimo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(338, Short.MAX_VALUE))
        );

        org.jdesktop.layout.GroupLayout pnlCentroLayout = new org.jdesktop.layout.GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(
            pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        pnlCentroLayout.setVerticalGroup(
            pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCentro, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCentro, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        jTabbedPane1.addTab("Dados", jPanel1);

        // Both listeners refresh the style toggles from the attributes at the caret after a click
        // or a keystroke.
        txtRTF.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                txtRTFMouseReleased(evt);
            }
        });
        txtRTF.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtRTFKeyReleased(evt);
            }
        });
        jScrollPane6.setViewportView(txtRTF);

        btnNegrito.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        btnNegrito.setText("N");
        btnNegrito.setToolTipText("Negrito");
        // Not focusable, so clicking it leaves focus and the caret in the text pane.
        btnNegrito.setFocusable(false);
        btnNegrito.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNegritoActionPerformed(evt);
            }
        });

        btnItalico.setFont(new java.awt.Font("Bitstream Vera Sans", 2, 11));
        btnItalico.setText("I");
        btnItalico.setToolTipText("Itálico");
        btnItalico.setFocusable(false);
        btnItalico.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnItalicoActionPerformed(evt);
            }
        });

        btnSublinhado.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        // The HTML label draws the S underlined to match the button's effect.
        btnSublinhado.setText("<html><u>S</u></html>");
        btnSublinhado.setToolTipText("Sublinhado");
        btnSublinhado.setFocusable(false);
        btnSublinhado.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSublinhadoActionPerformed(evt);
            }
        });

        jButton1.setFont(new java.awt.Font("Dialog", 0, 11));
        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/ajuda_16.png"))); // NOI18N
        jButton1.setText("Ajuda");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap(742, Short.MAX_VALUE)
                .add(jButton1)
                .addContainerGap())
            .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jPanel2Layout.createSequentialGroup()
                    .addContainerGap()
                    .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(jPanel2Layout.createSequentialGroup()
                            .add(btnNegrito)
                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                            .add(btnItalico)
                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                            .add(btnSublinhado, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(483, 695, Short.MAX_VALUE))
                        .add(jScrollPane6))
                    .addContainerGap()))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jButton1)
                .addContainerGap(443, Short.MAX_VALUE))
            .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jPanel2Layout.createSequentialGroup()
                    .addContainerGap()
                    .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(btnNegrito)
                        .add(btnItalico)
                        .add(btnSublinhado, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                    .add(jScrollPane6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 433, Short.MAX_VALUE)
                    .addContainerGap()))
        );

        jTabbedPane1.addTab("Modelo de ata", jPanel2);

        pnlBaixo.setBackground(new java.awt.Color(255, 255, 255));
        pnlBaixo.setPreferredSize(new java.awt.Dimension(458, 50));

        jSeparator5.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator5.setForeground(new java.awt.Color(0, 102, 0));

        btnSalvar.setBackground(new java.awt.Color(204, 204, 204));
        btnSalvar.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        // The mnemonics F, C and O give Alt shortcuts to Salvar & Fechar, Cancelar and Salvar &
        // Novo.
        btnSalvar.setMnemonic('F');
        btnSalvar.setText("Salvar & Fechar");
        btnSalvar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new java.awt.Color(204, 204, 204));
        btnCancelar.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setLabel("Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setBackground(new java.awt.Color(204, 204, 204));
        btnIncluir.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        labAjuda1.setBackground(new java.awt.Color(255, 255, 255));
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
            .add(jSeparator5)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnIncluir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnSalvar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 95, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                    .addContainerGap(774, Short.MAX_VALUE)
                    .add(labAjuda1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .addContainerGap()))
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnSalvar)
                    .add(btnCancelar)
                    .add(btnIncluir))
                .addContainerGap(12, Short.MAX_VALUE))
            .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(pnlBaixoLayout.createSequentialGroup()
                    .add(14, 14, 14)
                    .add(labAjuda1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(20, Short.MAX_VALUE)))
        );

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jTabbedPane1)
            .add(pnlBaixo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 831, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jTabbedPane1)
                .add(0, 0, 0)
                .add(pnlBaixo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );
    }// </editor-fold>//GEN-END:initComponents

    // </editor-fold>
    
    private void formFocusGained(java.awt.event.FocusEvent evt)//GEN-FIRST:event_formFocusGained
    {//GEN-HEADEREND:event_formFocusGained
        // Passes focus straight to the name field whenever the panel itself gains it.
        txtNome.requestFocus();
    }//GEN-LAST:event_formFocusGained
    
    private void btnIncluirActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnIncluirActionPerformed
    {//GEN-HEADEREND:event_btnIncluirActionPerformed
        // true makes inserir or alterar clear the fields and keep the panel open after success.
        novoRegistro = true;
        if(aplicar())
        {
            // Even a panel opened for editing inserts from here on, and the next insert generates
            // a fresh key.
            insercao = true;
            // the model is written by now, so the pane starts empty for the next modality
            txtRTF.setText("");
        }
    }//GEN-LAST:event_btnIncluirActionPerformed
    
    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnCancelarActionPerformed
    {//GEN-HEADEREND:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed
    
    private void btnSalvarActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnSalvarActionPerformed
    {//GEN-HEADEREND:event_btnSalvarActionPerformed
        // false closes the panel after a successful save; failed validation or failed SQL leaves
        // it open.
        novoRegistro = false;
        aplicar();
    }//GEN-LAST:event_btnSalvarActionPerformed
    
    private void labAjuda1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labAjuda1MouseClicked
        Util.abrirURL("http://ajuda.example/helpwiki/index.php/Comum/Cadastro de Modalidades");
    }//GEN-LAST:event_labAjuda1MouseClicked

    private void txtRTFMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_txtRTFMouseReleased
        this.atualizarStatusBotoes();
    }//GEN-LAST:event_txtRTFMouseReleased

    private void txtRTFKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtRTFKeyReleased
        this.atualizarStatusBotoes();
    }//GEN-LAST:event_txtRTFKeyReleased

    private void btnNegritoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNegritoActionPerformed
        // Equal start and end means nothing is selected, so the change goes into the input
        // attributes and affects only text typed next. With a selection, the new state is merged
        // into that range. The toggle has already flipped when the action fires, so isSelected
        // gives the new state.
        if(txtRTF.getSelectionStart() == txtRTF.getSelectionEnd())
        {
            MutableAttributeSet attr = txtRTF.getInputAttributes();
            StyleConstants.setBold(attr, btnNegrito.isSelected());
        }
        else
        {
            MutableAttributeSet attr = new SimpleAttributeSet();
            StyleConstants.setBold(attr, btnNegrito.isSelected());
            this.setAttributos(attr);
        }
    }//GEN-LAST:event_btnNegritoActionPerformed

    private void btnItalicoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnItalicoActionPerformed
        // Same branching as bold, for italic.
        if(txtRTF.getSelectionStart() == txtRTF.getSelectionEnd())
        {
            MutableAttributeSet attr = txtRTF.getInputAttributes();
            StyleConstants.setItalic(attr, btnItalico.isSelected());
        }
        else
        {
            MutableAttributeSet attr = new SimpleAttributeSet();
            StyleConstants.setItalic(attr, btnItalico.isSelected());
            this.setAttributos(attr);
        }
    }//GEN-LAST:event_btnItalicoActionPerformed

    private void btnSublinhadoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSublinhadoActionPerformed
        // Same branching as bold, for underline.
        if(txtRTF.getSelectionStart() == txtRTF.getSelectionEnd())
        {
            MutableAttributeSet attr = txtRTF.getInputAttributes();
            StyleConstants.setUnderline(attr, btnSublinhado.isSelected());
        }
        else
        {
            MutableAttributeSet attr = new SimpleAttributeSet();
            StyleConstants.setUnderline(attr, btnSublinhado.isSelected());
            this.setAttributos(attr);
        }
    }//GEN-LAST:event_btnSublinhadoActionPerformed

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        new AjudaModeloAta().setVisible(true);
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Returns whether the save went through; insercao picks INSERT or UPDATE.
     */
    private boolean aplicar()
    {
        if (insercao)
        {
            return inserir();
        }
        else
        {
            return alterar();
        }
    }
    
    /**
     * Inserts a new row. Returns true once the INSERT succeeds, and false when validation or the
     * statement fails.
     */
    private boolean inserir()
    {
        boolean out    = false;
        
        // This query over the whole table is run before validation, so it runs even when salvar
        // fails.
        ResultSet qry = acesso.getQuery("SELECT * FROM " + tabela);
        
        if (salvar())
        {
            // Must come before obterCampos_valores so that the hidden ID_MODALIDADE field is part
            // of the INSERT. It also sets chave_primaria_valor for depoisInserir. A key is
            // generated on every attempt that passes salvar, even if the INSERT then fails.
            processarCamposExtras(camposExtrasInserir());
            
            processarCamposExtras(camposExtrasSalvar());
            
            antesInserir();
            
            // Reads pnlCorpo after the hidden key and flag fields were added, so their values
            // reach montarInsert.
            Vector campos_valores = Util.obterCampos_valores(pnlCorpo, qry);
            
            String sql = Util.montarInsert(campos_valores, tabela);
            
            System.out.println("SQL da insercao: " + Util.quotarStr(sql));
            // On failure the typed fields stay as they are and the panel stays open.
            if (!acesso.executarSQL(sql))
            {
                JOptionPane.showMessageDialog(this, "Falha ao salvar!", "Erro", JOptionPane.ERROR_MESSAGE);
            }
            else
            {
                // fechar or limparCampos runs before depoisInserir. The template is still saved,
                // because it comes from doc and chave_primaria_valor and not from the panel
                // fields. When the panel closes, the callback runs before the template is written.
                if(!novoRegistro)
                {
                    fechar();
                } 
                else
                {
                    // Clears pnlCorpo only; the template pane sits on the other tab and is cleared
                    // by btnIncluir after aplicar returns.
                    Util.limparCampos(pnlCorpo);
                    txtNome.requestFocus(); 
                }
                
                out = true;
                depoisInserir();
            }
        }
        return out;
    }
    
    /**
     * Updates the row named by chave_primaria_valor; it returns true or false on the same terms as
     * inserir.
     */
    private boolean alterar()
    {
        boolean out    = false;
        
        ResultSet qry = acesso.getQuery
            ("SELECT * FROM " + tabela);
        
        // The WHERE clause is built the same way as in exibirDadosItem, for example ID_MODALIDADE
        // = 7.
        Vector itens = new Vector();
        for(int i=0; i<chave_primaria.length; i++)
        {
            itens.add(chave_primaria[i] + " = " + Integer.parseInt(chave_primaria_valor[i]));
        }
        String where = Util.colocarAnd(itens);
        
        if (salvar())
        {
            // Only the flag fields are added here; the key enters the statement through the WHERE
            // clause.
            processarCamposExtras(camposExtrasSalvar());
            antesAlterar();
            Vector campos_valores = Util.obterCampos_valores(pnlCorpo, qry);
            String sql = Util.montarUpdate(campos_valores, tabela, where);
            
            System.out.println("SQL da alteracao: " + Util.quotarStr(sql));
            if (!acesso.executarSQL(sql))
            {
                JOptionPane.showMessageDialog(this, "Falha ao salvar!", "Erro", JOptionPane.ERROR_MESSAGE);
            }
            else
            {
                if(!novoRegistro)
                {
                    fechar();
                } 
                else
                {
                    Util.limparCampos(pnlCorpo);
                    txtNome.requestFocus(); 
                }

                out = true;
                // Writes the template after the other columns, as inserir does.
                depoisAlterar();
            }
        }
        return out;
    }
    
    /**
     * Closes in a fixed order: callback, detach, then show the parent. A null callback or a null
     * parent is skipped.
     */
    private void fechar()
    {
        if (callback != null)
        {
            callback.acao();
        }
        dispose();
        if (pai != null)
        {
            pai.exibirPanel();
        }
    }
    
    /**
     * Places one invisible component per column/value pair in pnlCorpo, so the values are there
     * when obterCampos_valores reads the panel. A null array does nothing.
     */
    private void processarCamposExtras(CampoValor[] c)
    {
        if (c != null)
        {
            CampoInvisivel[] ci = new CampoInvisivel[c.length];
            for (int i = 0; i < ci.length; i++)
            {
                // Removes any earlier hidden field with the same name first, so repeated saves
                // replace the value instead of stacking duplicates. For example, a second save
                // after unchecking chkLicitacao swaps EXIGIR_LICITACAO from S to N. The loop walks
                // the array that getComponents returned, so removals do not shift it.
                for (Component comp : pnlCorpo.getComponents())
                {
                    if (comp instanceof CampoInvisivel && c[i].getCampo().equals(comp.getName()))
                    {
                        pnlCorpo.remove(comp);
                    }
                }
                // The new component carries the value in its info and the column name in its name.
                ci[i] = new CampoInvisivel();
                ci[i].setInfo(c[i].getValor());
                ci[i].setName(c[i].getCampo());
                pnlCorpo.add(ci[i]);
            }
        }
    }
    
    /**
     * Sets the three toggles from the input attributes at the caret, so they show the style that
     * typed text will get.
     */
    private void atualizarStatusBotoes()
    {
        // iniciando is true only while the buttons are being set.
        this.iniciando = true;
            AttributeSet atrr = txtRTF.getInputAttributes();

            btnNegrito.setSelected(StyleConstants.isBold(atrr));
            btnItalico.setSelected(StyleConstants.isItalic(atrr));
            btnSublinhado.setSelected(StyleConstants.isUnderline(atrr));

            Color col = StyleConstants.getForeground(atrr);

            // Integer division makes each channel divided by 255 equal 1 only at 255 and 0
            // otherwise. So r is 0 or 4, g is 0 or 2 and b is 0 or 1; pure red (255, 0, 0) gives
            // 4, 0, 0.
            int r = col.getRed() / 255 * 4;
            int g = col.getGreen() / 255 * 2;
            int b = col.getBlue() / 255;
        this.iniciando = false;
    }
    
    private void setAttributos(AttributeSet attr)
    {
        // A selection from 5 to 12 gives a length of 7 characters below.
        int start = txtRTF.getSelectionStart();
        int end = txtRTF.getSelectionEnd();
        
        // Passing false merges attr with the existing attributes, so bolding a range keeps its
        // italic or underline.
        doc.setCharacterAttributes(start, end - start, attr, false);
    }
    
    public void setPermitirCadastro(boolean permitirCad)
    {
        this.permitirCadastro = permitirCad;
        
        // Only the false case acts: it disables the name, both flags and the limit value. Passing
        // true leaves the current enabled state unchanged.
        if(!this.permitirCadastro)
        {
            txtNome.setEnabled(false);
            chkLicitacao.setEnabled(false);
            this.chkConvenio.setEnabled(false);
            this.txtVlMinimo.setEnabled(false);
        }
    }
    
}
