/*
 * Edits one public-body record of the CONTABIL_ORGAO table, keyed by ID_ORGAO, in a Swing form
 * built on ModeloCadastro. A constructor builds the widgets, fills three combo boxes with fixed
 * label/code pairs, and then either clears the inputs or loads an existing record, also pulling
 * the crest image from the BRASAO column by key. The crest does not travel with the other inputs:
 * it sits in the pnlBrasao image panel and goes back to the table only through a separate UPDATE
 * run from aposInserir or aposAlterar, so chave_primaria_valor must hold the key before either
 * runs. The two save buttons call aplicar(), clear the form when it succeeds, and Salvar & Fechar
 * then closes the form and fires the optional callback.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.Util;

import eddydata.modelo.ModeloCadastro;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Form panel for one row of CONTABIL_ORGAO, built on ModeloCadastro. The superclass is handed the
 * table name, the key column ID_ORGAO and the key values, and it supplies aplicar, setChaveValor,
 * getUltimaMsgErro, isInsercao and the base fechar. This class adds the combo contents, the name
 * check in salvar, and the reading and writing of the crest image, which it does with its own SQL
 * through the shared Acesso.
 */
public class OrgPublicoCad extends ModeloCadastro {

    /**
     * Database access object kept from the constructor. exibirBrasao runs its SELECT through it
     * and atualizarBrasao prepares its UPDATE through it, so both constructors must store it
     * before the combos are filled.
     */
    private Acesso acesso;

    private String[] chave_valor;

    /**
     * Key of the record being edited; element 0 is the ID_ORGAO value that is pasted into the
     * crest SELECT and UPDATE. It is null after the two-argument constructor, so exibirBrasao
     * returns early in that case. aposInserir replaces it with the code read from txtCodigo before
     * the crest is written, and atualizarBrasao reads element 0 without a null check, so it must
     * be set by then.
     */
    private String[] chave_primaria_valor;

    /**
     * Set to true by Salvar & Novo and to false by Salvar & Fechar just before aplicar() runs,
     * recording which of the two buttons started the save.
     */
    private boolean _novoRegistro;

    /**
     * Listener whose acao() runs after the form closes. Only setCallback and the two-argument
     * constructor assign it, so fechar skips the call while it is still null.
     */
    private Callback callback;

    /**
     * Set to true only by the two-argument constructor, which always opens the form for a new
     * record.
     */
    private boolean insercao;

    private boolean mudando_valor = false;

    private boolean fornecedor_encontrado = false;

    /**
     * True while the four-argument constructor is filling and loading the form, and set to false
     * in both of its branches once loading ends.
     */
    private boolean iniciando = true;

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnIncluir;
    private javax.swing.JButton btnSalvarFechar;
    /**
     * Holds the CEP column, under the mask "#####-###", despite its generic name.
     */
    private componente.EddyFormattedTextField eddyFormattedTextField2;
    private componente.EddyLinkLabel eddyLinkLabel1;
    private componente.EddyLinkLabel eddyLinkLabel2;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator6;
    public componente.EddyLinkLabel labAjuda1;
    private javax.swing.JLabel labEstado;
    private javax.swing.JLabel labEstado1;
    private javax.swing.JLabel labEstado2;
    private javax.swing.JLabel labEstado3;
    private javax.swing.JLabel labEstado4;
    private javax.swing.JLabel labEstado5;
    private javax.swing.JLabel labEstado6;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JPanel pnlBaixo;
    /**
     * Image panel showing the crest. Its bytes are set by exibirBrasao and trocarBrasao, cleared
     * by limparBrasao, and read back by atualizarBrasao when a save finishes.
     */
    private componente.EddyImagem pnlBrasao;
    /**
     * Holds pnlCorpo in its center; the two-argument constructor passes this panel to setRoot
     * instead of pnlCorpo.
     */
    private javax.swing.JPanel pnlCentro;
    /**
     * Panel with all the record inputs. The four-argument constructor passes it to setRoot, and
     * Util.limparCampos clears the inputs inside it.
     */
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JPanel pnlTopo;
    private javax.swing.JTextField txtBairro;
    private componente.EddyFormattedTextField txtCPFCNPJ;
    private javax.swing.JTextField txtCidade;
    private componente.EddyFormattedTextField txtCodigo;
    /**
     * Combo named CODIGO_PO_SICONFI, filled with the fixed entries from preencherPOSICONFI and
     * wired to txtCodigoPOActionPerformed.
     */
    private javax.swing.JComboBox txtCodigoPO;
    private javax.swing.JTextField txtEndereco;
    private javax.swing.JTextField txtEstado;
    /**
     * Despite its name this field holds the TELEFONE column; it sits beside the "Telefone:" label.
     */
    private javax.swing.JTextField txtEstado1;
    /**
     * Holds the FAX column and sits beside the "Fax:" label.
     */
    private javax.swing.JTextField txtEstado2;
    /**
     * Holds the INSC_ESTADUAL column, shown next to the "Insc. Est.:" label.
     */
    private javax.swing.JTextField txtEstado3;
    /**
     * Holds the EMAIL column, drawn in blue like the "Email:" label beside it.
     */
    private javax.swing.JTextField txtEstado4;
    /**
     * Holds the SITE column, drawn in blue like the "Site:" label before it.
     */
    private javax.swing.JTextField txtEstado5;
    private javax.swing.JComboBox txtFuncaoAutarquia;
    /**
     * Named ID_IBGE for its column, but in the layout it sits after the "Cód. SICONFI:" label.
     */
    private javax.swing.JTextField txtIbge;
    private javax.swing.JTextField txtNome;
    private componente.EddyNumericField txtNumero;
    private componente.EddyNumericField txtSiafi;
    private javax.swing.JComboBox txtTipo;
    private componente.EddyNumericField txtTribunal;
    private javax.swing.JTextField txtUf;

    // End of variables declaration//GEN-END:variables

    public OrgPublicoCad(Callback callback, Acesso acesso, String[] chave) {
        // The superclass receives the table, the one-column key array and the caller's key values,
        // so isInsercao() below can already answer from them.
        super(acesso, "CONTABIL_ORGAO", new String[]{"ID_ORGAO"}, chave);
        this.acesso = acesso;
        this.chave_primaria_valor = chave;

        // Every widget is created here, so this call must come before setRoot and before any combo
        // is filled; moving those steps above it would hit null fields.
        initComponents();

        // Registers pnlCorpo as the root of the inputs with the superclass, whereas the other
        // constructor registers pnlCentro.
        setRoot(pnlCorpo);
        // The combos are empty until filled, so both branches fill each one exactly once; calling
        // a fill method again would add duplicate entries.
        if (isInsercao()) {
            preencherFuncaoAutarquia();
            preencherTipo();
            preencherPOSICONFI();
            // Clears the inputs only after the combos are filled, so the freshly added items are
            // in place before the clearing runs.
            Util.limparCampos(pnlCorpo);
            iniciando = false;
        }
        else {
            // preencherCombo fills the same three combos as the insert branch and also loads the
            // crest for chave_primaria_valor, which was stored just above.
            preencherCombo();
            // Fills the inputs from the stored record after the combos are filled, so a stored
            // TIPO_ORGAO, FUNCAO or CODIGO_PO_SICONFI value has a matching item to pick.
            inserirValoresCampos();
            iniciando = false;
        }
    }

    /**
     * Opens an empty form for a new record: the superclass gets a null key, chave_primaria_valor
     * stays null, and the callback is stored for fechar.
     */
    public OrgPublicoCad(Callback callback, Acesso a) {
        super(a, "CONTABIL_ORGAO", new String[]{"ID_ORGAO"}, null);
        initComponents();
        // pnlCentro is the root here, which encloses pnlCorpo and therefore the same inputs.
        setRoot(pnlCentro);
        this.acesso = a;
        this.insercao = true;
        this.callback = callback;
        // Its exibirBrasao step returns at once because chave_primaria_valor was never assigned in
        // this constructor, so the crest panel stays empty.
        preencherCombo();
    }

    /**
     * Replaces the listener run by fechar; passing null turns the notification off.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Resets the form for another entry: the superclass key becomes null, every input under
     * pnlCorpo is cleared, and txtNumero is made editable and focusable and then focused.
     * chave_primaria_valor keeps its old value until aposInserir overwrites it on the next insert.
     */
    private void novoRegistro() {
        // A null key lets the superclass treat the next save as a new record rather than an update
        // of the one just saved.
        setChaveValor(null);
        Util.limparCampos(pnlCorpo);
        txtNumero.setEditable(true);
        txtNumero.setFocusable(true);
        // requestFocus comes after setFocusable(true), because a component that cannot take focus
        // would ignore the request.
        txtNumero.requestFocus();
    }

    /**
     * Validation hook that blocks a save when the NOME input is empty by showing a warning dialog
     * and returning false. The check is on length only, so a name made only of spaces passes and
     * the method returns true.
     */
    public boolean salvar() {
        if (txtNome.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "Informe a descção da ficha extra!",
                    "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    @Override
    public void antesInserir() {
    }

    /**
     * Returns null, so no extra column/value pairs are supplied for an insert.
     */
    public CampoValor[] camposExtrasInserir() {
        return null;
    }

    /**
     * Returns null, so no extra column/value pairs are supplied for a save.
     */
    public CampoValor[] camposExtrasSalvar() {
        return null;
    }

    /**
     * Closes through the superclass first and only then calls the callback, so the listener runs
     * after the form is closed. Nothing is called when no callback was stored through setCallback
     * or the two-argument constructor.
     */
    @Override
    public void fechar() {
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * Blanks only the NUMERO and NOME inputs, leaving every other input and the crest as they are,
     * unlike novoRegistro which clears all of pnlCorpo.
     */
    private void limparFichaExtra() {
        txtNumero.setText("");
        txtNome.setText("");
    }

    /**
     * Loads the stored crest of the current key into pnlBrasao. It reads one column of the first
     * matching row and hands the raw bytes to the image panel. When no row matches, the panel
     * keeps what it already showed.
     */
    private void exibirBrasao() {
        // sem registro carregado, não há brasão a exibir
        if (chave_primaria_valor == null) {
            return;
        }

        // The key is pasted straight into the text, so element 0 must be a bare ID_ORGAO value for
        // the query to match.
        String sql = "SELECT BRASAO "
                + "FROM CONTABIL_ORGAO "
                + "WHERE ID_ORGAO = " + chave_primaria_valor[0];

        // getQuery returns the open result set, and its statement is closed further down once the
        // row has been read.
        ResultSet qry = acesso.getQuery(sql);

        try {
            if (qry.next()) {
                // Column 1 is BRASAO, the only column selected, read as a raw byte array.
                byte[] bytes = qry.getBytes(1);
                pnlBrasao.setImageBytes(bytes);
                // Marks the panel for layout after the new image is set.
                pnlBrasao.invalidate();
            }
            // Closes the statement behind the result set once the row, if any, has been read.
            qry.getStatement().close();
        } catch (Exception e) {
            System.out.println("Falha ao obter brasao. " + e);
        }
    }

    /**
     * Empties the crest panel and repaints it. The table is untouched until a save, when
     * atualizarBrasao writes whatever pnlBrasao then holds.
     */
    private void limparBrasao() {
        pnlBrasao.setImageBytes(null);
        pnlBrasao.repaint();
    }

    /**
     * Runs after a new row is inserted. The key of the new row is rebuilt from txtCodigo, because
     * the two-argument constructor left chave_primaria_valor null, and atualizarBrasao needs
     * element 0 for its WHERE clause.
     */
    protected void aposInserir() {
        // Util.desmascarar is given the txtCodigo mask "##.##.##" together with the displayed text
        // to produce the stored key value.
        chave_primaria_valor = new String[]{Util.desmascarar(txtCodigo.getMask(), txtCodigo.getText())};
        // Must follow the key assignment above; in the other order atualizarBrasao would read
        // element 0 of a null array.
        atualizarBrasao();
    }

    @Override
    protected void antesAlterar() {
    }

    /**
     * After an update the key already holds the edited record's ID_ORGAO from the constructor, so
     * the crest can be written at once.
     */
    protected void aposAlterar() {
        atualizarBrasao();
    }

    /**
     * Writes the bytes held by pnlBrasao into the BRASAO column of the current key. The image goes
     * in as a bound parameter while the key is part of the SQL text. A SQLException is printed and
     * not rethrown, so a failed crest write does not undo the save that came before it.
     */
    private void atualizarBrasao() {
        String sql = "UPDATE CONTABIL_ORGAO "
                + "SET BRASAO = ? "
                + "WHERE ID_ORGAO = " + chave_primaria_valor[0];
        // Reads the panel just before the statement is built, so a crest swapped or cleared since
        // the record was loaded is what ends up stored.
        byte[] bytes = pnlBrasao.getImageBytes();
        java.sql.PreparedStatement pstm = acesso.prepareStatement(sql);

        try {
            // Index 1 is the single placeholder, the new BRASAO value.
            pstm.setBytes(1, bytes);
            pstm.execute();
            pstm.close();
        } catch (SQLException ex) {
            System.out.println("Falha ao atualizar brasao. " + ex);
        }
    }

    /**
     * Lets the user pick an image file, reads all of its bytes into one array and shows them in
     * pnlBrasao. Nothing is stored until the next save. Cancelling the dialog leaves the current
     * crest in place.
     */
    private void trocarBrasao() {
        JFileChooser arquivo = new JFileChooser();

        //Abre a tela de busca do windows
        if (arquivo.showOpenDialog(arquivo)
                == JFileChooser.APPROVE_OPTION) {

            //Obtem o caminho do arquivo selecionado
            String cam = arquivo.getSelectedFile().getAbsoluteFile().toString();
            // A missing file ends here with an "Arquivo não encontrado!" dialog, and the panel is
            // left as it was.
            try {
                //Le o arquivo do computador
                File f = new File(cam);
                FileInputStream arq = new FileInputStream(f);

                //Dados necessários para converter em byteArray
                byte[] buffer = new byte[4096];
                // The target array is sized from the file length, and the loop below fills it
                // chunk by chunk from the 4096-byte buffer.
                byte[] bs = new byte[(int) f.length()];
                try {
                    int bread;
                    // lastindex is the write position in bs and grows by each read count. For a
                    // 10000-byte file the reads return 4096, 4096 and 1808 bytes, copied at
                    // offsets 0, 4096 and 8192, and lastindex ends at 10000 when read returns -1.
                    for (int lastindex = 0;
                            (bread = arq.read(buffer)) != -1;
                            lastindex += bread) {
                        //converte o arquivo em byteArray
                        System.arraycopy(buffer, 0, bs, lastindex, bread);
                    }
                } catch (IOException ex) {
                    // A read error shows a dialog and falls through, so the array still goes to
                    // the panel with only the bytes copied so far.
                    javax.swing.JOptionPane.showMessageDialog(this,
                            "Falha ao ler arquivo.",
                            "Erro",
                            JOptionPane.ERROR_MESSAGE);
                }

                // Passes the array to the panel and repaints it at once, so the new crest shows
                // before any save.
                if (bs != null) {
                    pnlBrasao.setImageBytes(bs);
                    pnlBrasao.repaint();
                }
                else {
                    javax.swing.JOptionPane.showMessageDialog(this,
                            "Falha ao carregar imagem.",
                            "Erro",
                            JOptionPane.ERROR_MESSAGE);
                }
                // The stream is closed in its own try, so a close failure is only printed and does
                // not hide the image just shown.
                try {
                    arq.close();
                } catch (IOException ex) {
                    System.out.println("Falha ao fechar arquivo. " + ex);
                }
            } catch (FileNotFoundException ex) {
                javax.swing.JOptionPane.showMessageDialog(this,
                        "Arquivo não encontrado!",
                        "Erro",
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Adds the four FUNCAO choices; each CampoValor pairs a visible label with the one-letter code
     * that is stored. Call it once per form, since every call appends another set of items.
     */
    private void preencherFuncaoAutarquia() {
        txtFuncaoAutarquia.addItem(new CampoValor("FUNDO DE PREVIDÊNCIA", "F"));
        txtFuncaoAutarquia.addItem(new CampoValor("EDUCAÇÃO", "E"));
        txtFuncaoAutarquia.addItem(new CampoValor("ÁGUA ESGOTO", "A"));
        txtFuncaoAutarquia.addItem(new CampoValor("OUTROS", "O"));
    }

    /**
     * Fills all three combos and then loads the crest for the current key. Used by the edit branch
     * and by the two-argument constructor, and like the fill methods it must run only once per
     * instance.
     */
    private void preencherCombo() {
        preencherFuncaoAutarquia();
        preencherTipo();
        preencherPOSICONFI();
        exibirBrasao();
    }

    /**
     * Adds the six TIPO_ORGAO choices. The stored letters are all different; EMPRESA PÚBLICA keeps
     * E, while EMPRESA PRIVADA is stored as R.
     */
    private void preencherTipo() {
        txtTipo.addItem(new CampoValor("PREFEITURA", "P"));
        txtTipo.addItem(new CampoValor("CÂMARA", "C"));
        txtTipo.addItem(new CampoValor("AUTARQUIA", "A"));
        txtTipo.addItem(new CampoValor("FUNDAÇÃO", "F"));
        txtTipo.addItem(new CampoValor("EMPRESA PÚBLICA", "E"));
        txtTipo.addItem(new CampoValor("EMPRESA PRIVADA", "R"));
    }

    /**
     * Adds the 93 CODIGO_PO_SICONFI choices. Each label repeats the five-digit code that is stored
     * as the value, followed by the power and the body, so the list reads in code order.
     */
    private void preencherPOSICONFI() {
        txtCodigoPO.addItem(new CampoValor("10101 - Poder Executivo - Governo Federal", "10101"));
        txtCodigoPO.addItem(new CampoValor("10102 - Poder Executivo - RPPS Federal", "10102"));
        txtCodigoPO.addItem(new CampoValor("10111 - Poder Executivo - Governo Estadual", "10111"));
        txtCodigoPO.addItem(new CampoValor("10112 - Poder Executivo - RPPS Estadual", "10112"));
        txtCodigoPO.addItem(new CampoValor("10121 - Poder Executivo - Governo do Distrito Federal", "10121"));
        txtCodigoPO.addItem(new CampoValor("10122 - Poder Executivo - RPPS Distrito Federal", "10122"));
        txtCodigoPO.addItem(new CampoValor("10131 - Poder Executivo - Prefeitura Municipal", "10131"));
        txtCodigoPO.addItem(new CampoValor("10132 - Poder Executivo - RPPS Municipal", "10132"));
        txtCodigoPO.addItem(new CampoValor("20201 - Poder Legislativo - Câmara dos Deputados", "20201"));
        txtCodigoPO.addItem(new CampoValor("20202 - Poder Legislativo - Senado Federal", "20202"));
        txtCodigoPO.addItem(new CampoValor("20203 - Poder Legislativo - Tribunal de Contas da União", "20203"));
        txtCodigoPO.addItem(new CampoValor("20211 - Poder Legislativo - Assembleia Legislativa", "20211"));
        txtCodigoPO.addItem(new CampoValor("20212 - Poder Legislativo - Tribunal de Contas do Estado", "20212"));
        txtCodigoPO.addItem(new CampoValor("20213 - Poder Legislativo - Tribunal de Contas dos Municípios", "20213"));
        txtCodigoPO.addItem(new CampoValor("20214 - Poder Legislativo - Ministério Público de Contas do Estado", "20214"));
        txtCodigoPO.addItem(new CampoValor("20215 - Poder Legislativo - Ministério Público de Contas dos Municípios", "20215"));
        txtCodigoPO.addItem(new CampoValor("20221 - Poder Legislativo - Câmara Legislativa do Distrito Federal", "20221"));
        txtCodigoPO.addItem(new CampoValor("20222 - Poder Legislativo - Tribunal de Contas do Distrito Federal", "20222"));
        txtCodigoPO.addItem(new CampoValor("20231 - Poder Legislativo - Câmara Municipal", "20231"));
        txtCodigoPO.addItem(new CampoValor("20232 - Poder Legislativo - Tribunal de Contas do Município", "20232"));
        txtCodigoPO.addItem(new CampoValor("30301 - Poder Judiciário - Supremo Tribunal Federal", "30301"));
        txtCodigoPO.addItem(new CampoValor("30302 - Poder Judiciário - Conselho Nacional de Justiça", "30302"));
        txtCodigoPO.addItem(new CampoValor("30303 - Poder Judiciário - Superior Tribunal de Justiça", "30303"));
        txtCodigoPO.addItem(new CampoValor("30304 - Poder Judiciário - Superior Tribunal Militar", "30304"));
        txtCodigoPO.addItem(new CampoValor("30305 - Poder Judiciário - TJ do DF e Territórios", "30305"));
        txtCodigoPO.addItem(new CampoValor("30310 - Poder Judiciário - Conselho da Justiça Federal", "30310"));
        txtCodigoPO.addItem(new CampoValor("30311 - Poder Judiciário - TRF - 1ª Região", "30311"));
        txtCodigoPO.addItem(new CampoValor("30312 - Poder Judiciário - TRF - 2ª Região", "30312"));
        txtCodigoPO.addItem(new CampoValor("30313 - Poder Judiciário - TRF - 3ª Região", "30313"));
        txtCodigoPO.addItem(new CampoValor("30314 - Poder Judiciário - TRF - 4ª Região", "30314"));
        txtCodigoPO.addItem(new CampoValor("30315 - Poder Judiciário - TRF - 5ª Região", "30315"));
        txtCodigoPO.addItem(new CampoValor("30330 - Poder Judiciário - Superior Tribunal do Trabalho", "30330"));
        txtCodigoPO.addItem(new CampoValor("30331 - Poder Judiciário - TRT - 1ª Região", "30331"));
        txtCodigoPO.addItem(new CampoValor("30332 - Poder Judiciário - TRT - 2ª Região", "30332"));
        txtCodigoPO.addItem(new CampoValor("30333 - Poder Judiciário - TRT - 3ª Região", "30333"));
        txtCodigoPO.addItem(new CampoValor("30334 - Poder Judiciário - TRT - 4ª Região", "30334"));
        txtCodigoPO.addItem(new CampoValor("30335 - Poder Judiciário - TRT - 5ª Região", "30335"));
        txtCodigoPO.addItem(new CampoValor("30336 - Poder Judiciário - TRT - 6ª Região", "30336"));
        txtCodigoPO.addItem(new CampoValor("30337 - Poder Judiciário - TRT - 7ª Região", "30337"));
        txtCodigoPO.addItem(new CampoValor("30338 - Poder Judiciário - TRT - 8ª Região", "30338"));
        txtCodigoPO.addItem(new CampoValor("30339 - Poder Judiciário - TRT - 9ª Região", "30339"));
        txtCodigoPO.addItem(new CampoValor("30340 - Poder Judiciário - TRT - 10ª Região", "30340"));
        txtCodigoPO.addItem(new CampoValor("30341 - Poder Judiciário - TRT - 11ª Região", "30341"));
        txtCodigoPO.addItem(new CampoValor("30342 - Poder Judiciário - TRT - 12ª Região", "30342"));
        txtCodigoPO.addItem(new CampoValor("30343 - Poder Judiciário - TRT - 13ª Região", "30343"));
        txtCodigoPO.addItem(new CampoValor("30344 - Poder Judiciário - TRT - 14ª Região", "30344"));
        txtCodigoPO.addItem(new CampoValor("30345 - Poder Judiciário - TRT - 15ª Região", "30345"));
        txtCodigoPO.addItem(new CampoValor("30346 - Poder Judiciário - TRT - 16ª Região", "30346"));
        txtCodigoPO.addItem(new CampoValor("30347 - Poder Judiciário - TRT - 17ª Região", "30347"));
        txtCodigoPO.addItem(new CampoValor("30348 - Poder Judiciário - TRT - 18ª Região", "30348"));
        txtCodigoPO.addItem(new CampoValor("30349 - Poder Judiciário - TRT - 19ª Região", "30349"));
        txtCodigoPO.addItem(new CampoValor("30350 - Poder Judiciário - TRT - 20ª Região", "30350"));
        txtCodigoPO.addItem(new CampoValor("30351 - Poder Judiciário - TRT - 21ª Região", "30351"));
        txtCodigoPO.addItem(new CampoValor("30352 - Poder Judiciário - TRT - 22ª Região", "30352"));
        txtCodigoPO.addItem(new CampoValor("30353 - Poder Judiciário - TRT - 23ª Região", "30353"));
        txtCodigoPO.addItem(new CampoValor("30354 - Poder Judiciário - TRT - 24ª Região", "30354"));
        txtCodigoPO.addItem(new CampoValor("30360 - Poder Judiciário - Superior Tribunal Eleitoral", "30360"));
        txtCodigoPO.addItem(new CampoValor("30361 - Poder Judiciário - TRE - AC", "30361"));
        txtCodigoPO.addItem(new CampoValor("30362 - Poder Judiciário - TRE - AL", "30362"));
        txtCodigoPO.addItem(new CampoValor("30363 - Poder Judiciário - TRE - AM", "30363"));
        txtCodigoPO.addItem(new CampoValor("30364 - Poder Judiciário - TRE - AP", "30364"));
        txtCodigoPO.addItem(new CampoValor("30365 - Poder Judiciário - TRE - BA", "30365"));
        txtCodigoPO.addItem(new CampoValor("30366 - Poder Judiciário - TRE - CE", "30366"));
        txtCodigoPO.addItem(new CampoValor("30367 - Poder Judiciário - TRE - DF", "30367"));
        txtCodigoPO.addItem(new CampoValor("30368 - Poder Judiciário - TRE - ES", "30368"));
        txtCodigoPO.addItem(new CampoValor("30369 - Poder Judiciário - TRE - GO", "30369"));
        txtCodigoPO.addItem(new CampoValor("30370 - Poder Judiciário - TRE - MA", "30370"));
        txtCodigoPO.addItem(new CampoValor("30371 - Poder Judiciário - TRE - MG", "30371"));
        txtCodigoPO.addItem(new CampoValor("30372 - Poder Judiciário - TRE - MS", "30372"));
        txtCodigoPO.addItem(new CampoValor("30373 - Poder Judiciário - TRE - MT", "30373"));
        txtCodigoPO.addItem(new CampoValor("30374 - Poder Judiciário - TRE - PA", "30374"));
        txtCodigoPO.addItem(new CampoValor("30375 - Poder Judiciário - TRE - PB", "30375"));
        txtCodigoPO.addItem(new CampoValor("30376 - Poder Judiciário - TRE - PE", "30376"));
        txtCodigoPO.addItem(new CampoValor("30377 - Poder Judiciário - TRE - PI", "30377"));
        txtCodigoPO.addItem(new CampoValor("30378 - Poder Judiciário - TRE - PR", "30378"));
        txtCodigoPO.addItem(new CampoValor("30379 - Poder Judiciário - TRE - RJ", "30379"));
        txtCodigoPO.addItem(new CampoValor("30380 - Poder Judiciário - TRE - RN", "30380"));
        txtCodigoPO.addItem(new CampoValor("30381 - Poder Judiciário - TRE - RO", "30381"));
        txtCodigoPO.addItem(new CampoValor("30382 - Poder Judiciário - TRE - RR", "30382"));
        txtCodigoPO.addItem(new CampoValor("30383 - Poder Judiciário - TRE - RS", "30383"));
        txtCodigoPO.addItem(new CampoValor("30384 - Poder Judiciário - TRE - SC", "30384"));
        txtCodigoPO.addItem(new CampoValor("30385 - Poder Judiciário - TRE - SE", "30385"));
        txtCodigoPO.addItem(new CampoValor("30386 - Poder Judiciário - TRE - SP", "30386"));
        txtCodigoPO.addItem(new CampoValor("30387 - Poder Judiciário - TRE - TO", "30387"));
        txtCodigoPO.addItem(new CampoValor("30390 - Poder Judiciário - Tribunal de Justiça", "30390"));
        txtCodigoPO.addItem(new CampoValor("30391 - Poder Judiciário - Tribunal de Justiça Militar", "30391"));
        txtCodigoPO.addItem(new CampoValor("50501 - Ministério Público da União", "50501"));
        txtCodigoPO.addItem(new CampoValor("50502 - Ministério Público do Distrito Federal e Territórios", "50502"));
        txtCodigoPO.addItem(new CampoValor("50503 - Conselho Nacional do Ministério Público", "50503"));
        txtCodigoPO.addItem(new CampoValor("50511 - Ministério Público do Estado", "50511"));
        txtCodigoPO.addItem(new CampoValor("60601 - Defensoria Pública da União", "60601"));
        txtCodigoPO.addItem(new CampoValor("60611 - Defensoria Pública do Estado", "60611"));
        txtCodigoPO.addItem(new CampoValor("60621 - Defensoria Pública do Distrito Federal", "60621"));
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Builds the whole form: jPanel1 uses BorderLayout with pnlTopo at the north, pnlCentro
        // (holding pnlCorpo) in the center and pnlBaixo at the south, and jPanel1 fills this
        // panel's center. Every input gets a name equal to a column of CONTABIL_ORGAO, such as
        // ID_ORGAO for txtCodigo, the same key column given to the superclass. Listeners are
        // attached to the two link labels, the two combos, the three buttons, the help label and
        // the panel itself.
        jPanel1 = new javax.swing.JPanel();
        pnlTopo = new javax.swing.JPanel();
        labTitulo = new javax.swing.JLabel();
        jSeparator6 = new javax.swing.JSeparator();
        pnlCentro = new javax.swing.JPanel();
        pnlCorpo = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        txtCodigo = new componente.EddyFormattedTextField();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        labEstado = new javax.swing.JLabel();
        labEstado2 = new javax.swing.JLabel();
        jLabel16 = new javax.swing.JLabel();
        labEstado5 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        pnlBrasao = new componente.EddyImagem();
        eddyLinkLabel2 = new componente.EddyLinkLabel();
        eddyLinkLabel1 = new componente.EddyLinkLabel();
        jLabel12 = new javax.swing.JLabel();
        txtTipo = new javax.swing.JComboBox<>();
        txtEstado5 = new javax.swing.JTextField();
        txtCPFCNPJ = new componente.EddyFormattedTextField();
        txtEstado1 = new javax.swing.JTextField();
        txtEstado = new javax.swing.JTextField();
        txtCidade = new javax.swing.JTextField();
        txtBairro = new javax.swing.JTextField();
        txtEndereco = new javax.swing.JTextField();
        txtNome = new javax.swing.JTextField();
        jLabel13 = new javax.swing.JLabel();
        txtTribunal = new componente.EddyNumericField();
        txtIbge = new javax.swing.JTextField();
        jLabel14 = new javax.swing.JLabel();
        jLabel17 = new javax.swing.JLabel();
        txtSiafi = new componente.EddyNumericField();
        eddyFormattedTextField2 = new componente.EddyFormattedTextField();
        jLabel9 = new javax.swing.JLabel();
        labEstado1 = new javax.swing.JLabel();
        txtUf = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        txtNumero = new componente.EddyNumericField();
        txtEstado2 = new javax.swing.JTextField();
        labEstado3 = new javax.swing.JLabel();
        txtEstado3 = new javax.swing.JTextField();
        labEstado4 = new javax.swing.JLabel();
        labEstado6 = new javax.swing.JLabel();
        txtEstado4 = new javax.swing.JTextField();
        jLabel15 = new javax.swing.JLabel();
        txtFuncaoAutarquia = new javax.swing.JComboBox<>();
        jLabel18 = new javax.swing.JLabel();
        txtCodigoPO = new javax.swing.JComboBox<>();
        pnlBaixo = new javax.swing.JPanel();
        jSeparator5 = new javax.swing.JSeparator();
        btnSalvarFechar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();
        btnIncluir = new javax.swing.JButton();
        labAjuda1 = new componente.EddyLinkLabel();

        // Sends focus on to txtCodigo whenever the panel itself gains focus; see formFocusGained.
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.BorderLayout());

        // White title strip whose preferred height is 23 pixels.
        pnlTopo.setBackground(new java.awt.Color(255, 255, 255));
        pnlTopo.setPreferredSize(new java.awt.Dimension(100, 23));

        // Style 1 is Font.BOLD, so the title is bold 11-point Dialog.
        labTitulo.setFont(new java.awt.Font("Dialog", 1, 11));
        labTitulo.setText("Dados do Orgão Público");

        jSeparator6.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator6.setForeground(new java.awt.Color(0, 102, 0));

        // Uses the GroupLayout from the org.jdesktop.layout package, not the javax.swing one, so
        // that library must be on the classpath.
        org.jdesktop.layout.GroupLayout pnlTopoLayout = new org.jdesktop.layout.GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        // Horizontally the separator spans the strip, starting at 884 pixels and free to grow,
        // while the title keeps its natural width at the left.
        pnlTopoLayout.setHorizontalGroup(
            pnlTopoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 884, Short.MAX_VALUE)
            .add(pnlTopoLayout.createSequentialGroup()
                .addContainerGap()
                .add(labTitulo)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically the title is fixed at 15 pixels and the separator is pushed to the bottom by
        // a stretchable gap.
        pnlTopoLayout.setVerticalGroup(
            pnlTopoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup()
                .add(labTitulo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jSeparator6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );

        jPanel1.add(pnlTopo, java.awt.BorderLayout.NORTH);

        pnlCentro.setBackground(new java.awt.Color(255, 255, 255));
        pnlCentro.setLayout(new java.awt.BorderLayout());

        // Light grey background that marks the input area inside the white pnlCentro.
        pnlCorpo.setBackground(new java.awt.Color(250, 250, 250));
        pnlCorpo.setFont(new java.awt.Font("Dialog", 1, 11));

        // Style 1 is bold, so the "Código:" and "Nome:" labels stand out, while the other labels
        // use style 0 (plain).
        jLabel3.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel3.setText("Código:");

        txtCodigo.setFont(new java.awt.Font("Tahoma", 1, 11));
        // The code is typed as three two-character groups separated by dots, and aposInserir hands
        // this same mask to Util.desmascarar.
        txtCodigo.setMask("##.##.##");
        // The name matches the key column given to the superclass constructor.
        txtCodigo.setName("ID_ORGAO"); // NOI18N
        txtCodigo.setPreferredSize(new java.awt.Dimension(153, 21));

        jLabel4.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel4.setText("Nome:");

        jLabel5.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel5.setText("Endereço:");

        jLabel7.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel7.setText("Bairro:");

        jLabel11.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel11.setText("Cidade:");

        labEstado.setFont(new java.awt.Font("Dialog", 0, 11));
        labEstado.setText("Estado:");

        labEstado2.setFont(new java.awt.Font("Dialog", 0, 11));
        labEstado2.setText("Telefone:");

        jLabel16.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel16.setText("CNPJ:");

        labEstado5.setFont(new java.awt.Font("Dialog", 0, 11));
        labEstado5.setForeground(new java.awt.Color(0, 0, 204));
        labEstado5.setText("Site:");

        jLabel10.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel10.setText("Tipo:");

        // Raised etched border around the crest picture.
        pnlBrasao.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED, new java.awt.Color(122, 138, 153), new java.awt.Color(255, 255, 255)));

        // The crest panel has no children; its groups only set a minimum of 129 by 106 pixels that
        // can grow.
        org.jdesktop.layout.GroupLayout pnlBrasaoLayout = new org.jdesktop.layout.GroupLayout(pnlBrasao);
        pnlBrasao.setLayout(pnlBrasaoLayout);
        pnlBrasaoLayout.setHorizontalGroup(
            pnlBrasaoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 129, Short.MAX_VALUE)
        );
        pnlBrasaoLayout.setVerticalGroup(
            pnlBrasaoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 106, Short.MAX_VALUE)
        );

        // "Limpar" clears the crest on mouse click; its mouse-release handler is empty.
        eddyLinkLabel2.setText("Limpar");
        eddyLinkLabel2.setFont(new java.awt.Font("Dialog", 0, 11));
        eddyLinkLabel2.setOpaque(false);
        eddyLinkLabel2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                eddyLinkLabel2MouseClicked(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                eddyLinkLabel2MouseReleased(evt);
            }
        });

        // "Trocar" opens the file chooser on mouse release, not on click as "Limpar" does.
        eddyLinkLabel1.setText("Trocar");
        eddyLinkLabel1.setFont(new java.awt.Font("Dialog", 0, 11));
        eddyLinkLabel1.setOpaque(false);
        eddyLinkLabel1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                eddyLinkLabel1MouseReleased(evt);
            }
        });

        jLabel12.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel12.setText("Brasão:");

        // TIPO_ORGAO combo, filled by preencherTipo with one-letter codes.
        txtTipo.setFont(new java.awt.Font("Dialog", 0, 12));
        txtTipo.setName("TIPO_ORGAO"); // NOI18N
        txtTipo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtTipoActionPerformed(evt);
            }
        });

        txtEstado5.setForeground(new java.awt.Color(0, 0, 204));
        txtEstado5.setName("SITE"); // NOI18N
        txtEstado5.setPreferredSize(new java.awt.Dimension(69, 21));

        txtCPFCNPJ.setFont(new java.awt.Font("Dialog", 1, 11));
        // Mask for a 14-digit CNPJ grouped as 2.3.3/4-2 with its separators.
        txtCPFCNPJ.setMask("##.###.###/####-##");
        txtCPFCNPJ.setName("CNPJ"); // NOI18N

        txtEstado1.setName("TELEFONE"); // NOI18N
        txtEstado1.setPreferredSize(new java.awt.Dimension(69, 21));

        txtEstado.setName("ESTADO"); // NOI18N
        txtEstado.setPreferredSize(new java.awt.Dimension(69, 21));

        txtCidade.setName("CIDADE"); // NOI18N
        txtCidade.setPreferredSize(new java.awt.Dimension(69, 21));

        txtBairro.setName("BAIRRO"); // NOI18N
        txtBairro.setPreferredSize(new java.awt.Dimension(69, 21));

        txtEndereco.setName("ENDERECO"); // NOI18N
        txtEndereco.setPreferredSize(new java.awt.Dimension(69, 21));

        txtNome.setFont(new java.awt.Font("Tahoma", 1, 11));
        txtNome.setName("NOME"); // NOI18N
        txtNome.setPreferredSize(new java.awt.Dimension(69, 21));

        jLabel13.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel13.setText("Cód. tribunal:");

        // Integer-only numeric field with an empty decimal format; SIAFI and NUMERO are set up the
        // same way.
        txtTribunal.setDecimalFormat("");
        txtTribunal.setIntegerOnly(true);
        txtTribunal.setName("ID_TRIBUNAL"); // NOI18N
        txtTribunal.setPreferredSize(new java.awt.Dimension(114, 21));

        // ID_IBGE input; the layout places it after the SICONFI label jLabel17.
        txtIbge.setName("ID_IBGE"); // NOI18N
        txtIbge.setPreferredSize(new java.awt.Dimension(69, 21));

        jLabel14.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel14.setText("Cód. SIAFI:");

        jLabel17.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel17.setText("Cód. SICONFI:");

        txtSiafi.setDecimalFormat("");
        txtSiafi.setIntegerOnly(true);
        txtSiafi.setName("ID_SIAFI"); // NOI18N
        txtSiafi.setPreferredSize(new java.awt.Dimension(114, 21));

        // CEP mask: five characters, a hyphen, then three more.
        eddyFormattedTextField2.setMask("#####-###");
        eddyFormattedTextField2.setName("CEP"); // NOI18N
        eddyFormattedTextField2.setPreferredSize(new java.awt.Dimension(153, 21));

        jLabel9.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel9.setText("CEP:");

        labEstado1.setFont(new java.awt.Font("Dialog", 0, 11));
        labEstado1.setText("UF:");

        txtUf.setName("UF"); // NOI18N
        txtUf.setPreferredSize(new java.awt.Dimension(69, 21));

        jLabel6.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel6.setText("Número:");

        // NUMERO is the field that novoRegistro makes editable and focuses for the next entry.
        txtNumero.setDecimalFormat("");
        txtNumero.setIntegerOnly(true);
        txtNumero.setName("NUMERO"); // NOI18N
        txtNumero.setPreferredSize(new java.awt.Dimension(114, 21));

        txtEstado2.setName("FAX"); // NOI18N
        txtEstado2.setPreferredSize(new java.awt.Dimension(69, 21));

        labEstado3.setFont(new java.awt.Font("Dialog", 0, 11));
        labEstado3.setText("Fax:");

        txtEstado3.setName("INSC_ESTADUAL"); // NOI18N
        txtEstado3.setPreferredSize(new java.awt.Dimension(69, 21));

        labEstado4.setFont(new java.awt.Font("Dialog", 0, 11));
        labEstado4.setText("Insc. Est.:");

        labEstado6.setFont(new java.awt.Font("Dialog", 0, 11));
        labEstado6.setForeground(new java.awt.Color(0, 0, 204));
        labEstado6.setText("Email:");

        // Blue text, matching the blue "Email:" and "Site:" labels.
        txtEstado4.setForeground(new java.awt.Color(0, 0, 204));
        txtEstado4.setName("EMAIL"); // NOI18N
        txtEstado4.setPreferredSize(new java.awt.Dimension(69, 21));

        jLabel15.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel15.setText("Função autarquia:");

        // FUNCAO combo filled by preencherFuncaoAutarquia.
        txtFuncaoAutarquia.setFont(new java.awt.Font("Dialog", 0, 12));
        txtFuncaoAutarquia.setName("FUNCAO"); // NOI18N

        jLabel18.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel18.setText("Cód. P.O:");

        // CODIGO_PO_SICONFI combo filled by preencherPOSICONFI with 93 entries.
        txtCodigoPO.setFont(new java.awt.Font("Dialog", 0, 12));
        txtCodigoPO.setName("CODIGO_PO_SICONFI"); // NOI18N
        txtCodigoPO.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtCodigoPOActionPerformed(evt);
            }
        });

        // pnlCorpo is laid out as label/field rows. Codes come first, then name, address, district
        // with CEP and UF, city with number, state, phone and fax, CNPJ and state registration,
        // site and email, type and function, P.O. code, and last the crest with its two links.
        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Horizontally the labels of each block are right-aligned in one column. Name, address,
        // state and the combos stretch to the panel edge, while code, tribunal, IBGE, SIAFI, CNPJ,
        // UF and number keep fixed widths.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                            .add(jLabel5)
                            .add(jLabel4)
                            .add(jLabel3)
                            .add(jLabel7)
                            .add(jLabel11)
                            .add(labEstado))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
                                .add(txtCodigo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                                .add(jLabel13)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtTribunal, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                                .add(jLabel17)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtIbge, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 87, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                                .add(jLabel14)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtSiafi, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(0, 211, Short.MAX_VALUE))
                            .add(org.jdesktop.layout.GroupLayout.LEADING, txtNome, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, txtEndereco, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(txtCidade, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(jLabel6))
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(txtBairro, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(jLabel9)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(eddyFormattedTextField2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 71, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(labEstado1)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(txtUf, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 27, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                    .add(txtNumero, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 62, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                            .add(org.jdesktop.layout.GroupLayout.LEADING, txtEstado, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(14, 14, 14)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                            .add(labEstado5)
                            .add(jLabel16)
                            .add(labEstado2))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
                                .add(txtEstado5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 187, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(labEstado6))
                            .add(org.jdesktop.layout.GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
                                .add(txtCPFCNPJ, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 153, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(labEstado4))
                            .add(org.jdesktop.layout.GroupLayout.LEADING, txtEstado1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 133, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                            .add(txtEstado4, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(txtEstado3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(labEstado3)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtEstado2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 126, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(19, 19, 19)
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                                    .add(jLabel12, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .add(jLabel10)))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(jLabel18)))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(txtCodigoPO, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(pnlBrasao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                            .add(eddyLinkLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                            .add(eddyLinkLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                        .add(91, 91, 91))
                                    .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                                        .add(txtTipo, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(jLabel15)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)))
                                .add(txtFuncaoAutarquia, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        // Vertically each row is a baseline group, so labels and fields share a text line. The
        // combo rows are fixed at 21 pixels high, and a stretchable gap at the bottom keeps the
        // rows packed at the top.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(txtSiafi, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(jLabel14))
                    .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(jLabel17)
                        .add(txtIbge, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(txtCodigo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(jLabel3)
                        .add(txtTribunal, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(jLabel13)))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtNome, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel4))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtEndereco, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel5))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel7)
                    .add(txtBairro, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtUf, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(labEstado1)
                    .add(jLabel9)
                    .add(eddyFormattedTextField2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel11)
                    .add(txtCidade, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtNumero, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel6))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(labEstado)
                    .add(txtEstado, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(txtEstado1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(labEstado2))
                    .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(txtEstado2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(labEstado3)))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(txtCPFCNPJ, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(txtEstado3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(jLabel16))
                    .add(labEstado4))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtEstado4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtEstado5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(labEstado5)
                    .add(labEstado6))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtFuncaoAutarquia, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtTipo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel10)
                    .add(jLabel15))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel18)
                    .add(txtCodigoPO, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel12)
                    .add(pnlBrasao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(eddyLinkLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(eddyLinkLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // pnlCorpo fills the center of pnlCentro, which is why either panel can serve as the root
        // passed to setRoot.
        pnlCentro.add(pnlCorpo, java.awt.BorderLayout.CENTER);

        jPanel1.add(pnlCentro, java.awt.BorderLayout.CENTER);

        pnlBaixo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator5.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator5.setForeground(new java.awt.Color(0, 102, 0));

        // Save and Close: mnemonic F, handled by btnSalvarFecharActionPerformed.
        btnSalvarFechar.setBackground(new java.awt.Color(204, 204, 204));
        btnSalvarFechar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar");
        btnSalvarFechar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalvarFecharActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new java.awt.Color(204, 204, 204));
        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        // Cancelar, mnemonic C, only calls fechar, so unsaved changes are dropped and the callback
        // still fires.
        btnCancelar.setLabel("Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setBackground(new java.awt.Color(204, 204, 204));
        btnIncluir.setFont(new java.awt.Font("Dialog", 0, 11));
        // Save and New: mnemonic O, handled by btnIncluirActionPerformed.
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        labAjuda1.setBackground(new java.awt.Color(255, 255, 255));
        // Loads the help icon from the classpath resource /img/ajuda_16.png, which must be present
        // when the form is built.
        labAjuda1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/ajuda_16.png"))); // NOI18N
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        labAjuda1.setName(""); // NOI18N
        labAjuda1.setOpaque(false);
        labAjuda1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labAjuda1MouseClicked(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlBaixoLayout = new org.jdesktop.layout.GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        // Horizontally the buttons run left to right as Salvar & Novo, Salvar & Fechar and a
        // 95-pixel Cancelar, while the help link is pushed to the right edge by a gap of at least
        // 827 pixels.
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 884, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnIncluir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnSalvarFechar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 95, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(537, Short.MAX_VALUE))
            .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                    .addContainerGap(827, Short.MAX_VALUE)
                    .add(labAjuda1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .addContainerGap()))
        );
        // Vertically a 2-pixel separator sits above the baseline-aligned buttons, and the help
        // link is placed 14 pixels from the top in its own group.
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnSalvarFechar)
                    .add(btnCancelar)
                    .add(btnIncluir))
                .addContainerGap(13, Short.MAX_VALUE))
            .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(pnlBaixoLayout.createSequentialGroup()
                    .add(14, 14, 14)
                    .add(labAjuda1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(14, Short.MAX_VALUE)))
        );

        // The button strip sits at the south of jPanel1, under the inputs.
        jPanel1.add(pnlBaixo, java.awt.BorderLayout.SOUTH);

        // jPanel1, holding all three strips, fills this panel's BorderLayout center.
        add(jPanel1, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Whenever the panel itself gains focus, focus moves on to the code input.
     */
    private void formFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_formFocusGained
        txtCodigo.requestFocus();
    }//GEN-LAST:event_formFocusGained

    /**
     * Saves and keeps the form open for another record. When aplicar() succeeds, novoRegistro
     * clears the inputs and the key. When it fails with a stored message, that message is shown; a
     * failure with no message shows nothing more here.
     */
    private void btnIncluirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnIncluirActionPerformed
        // Set before aplicar() so the flag already names this button while the save runs.
        _novoRegistro = true;
        if (aplicar()) {
            novoRegistro();
        }
        else if (getUltimaMsgErro() != null) {
            // Util.erro shows the fixed title "Falha ao salvar." together with the superclass's
            // last error text.
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }//GEN-LAST:event_btnIncluirActionPerformed

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Saves and closes. On success the form is reset with novoRegistro before fechar, so the
     * fields and key are already blank when the callback runs. On failure the form stays open,
     * with the stored error shown if there is one.
     */
    private void btnSalvarFecharActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalvarFecharActionPerformed
        // False marks this save as coming from Salvar & Fechar, the counterpart of the true set by
        // Salvar & Novo.
        _novoRegistro = false;
        if (aplicar()) {
            novoRegistro();
            // Runs only after a successful save, closing the form and then firing the callback.
            fechar();
        }
        else if (getUltimaMsgErro() != null) {
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }//GEN-LAST:event_btnSalvarFecharActionPerformed

    private void labAjuda1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labAjuda1MouseClicked
    }//GEN-LAST:event_labAjuda1MouseClicked

    /**
     * A click on "Limpar" clears only the crest on screen; the stored BRASAO changes only if the
     * record is saved afterwards.
     */
    private void eddyLinkLabel2MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_eddyLinkLabel2MouseClicked
        /*limpar brasão*/
        limparBrasao();
    }//GEN-LAST:event_eddyLinkLabel2MouseClicked

    private void eddyLinkLabel2MouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_eddyLinkLabel2MouseReleased
    }//GEN-LAST:event_eddyLinkLabel2MouseReleased

    /**
     * Releasing the mouse on "Trocar" opens the file chooser; the chosen image is written to the
     * table only by the next successful save.
     */
    private void eddyLinkLabel1MouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_eddyLinkLabel1MouseReleased
        /*trocar brasão*/
        trocarBrasao();
    }//GEN-LAST:event_eddyLinkLabel1MouseReleased

    private void txtTipoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtTipoActionPerformed

    }//GEN-LAST:event_txtTipoActionPerformed

    private void txtCodigoPOActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtCodigoPOActionPerformed

    }//GEN-LAST:event_txtCodigoPOActionPerformed

}
