/*
 * Swing form panel that inserts or edits one CONTABIL_RECEITA row at sub-alínea level, with the
 * parent alínea, ledger account and SIOPE revenue code picked from combos loaded from the
 * database. The constructors choose the mode: those taking chave_valor load the row by
 * ID_REGRECEITA and update it, the others start empty and insert. Components in pnlCorpo whose
 * names are column names supply most values. The new key, NIVEL, portaria, exercício, ATIVO,
 * COMPETENCIA and SIOPE code are added as invisible fields by processarCamposExtras just before
 * Util builds the INSERT or UPDATE. The save buttons validate through salvar and save through
 * aplicar; then the form either closes through fechar, which runs the callback and reshows the
 * parent, or is cleared for another insert.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.CampoInvisivel;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.EddyFormattedTextField;
import componente.EddyLinkLabel;
import componente.Util;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

@SuppressWarnings("unused")
public class SubalineaCadP extends ModeloCadastro {
    private Acesso acesso;//refetencia ao banco de dados
    private String[] chave_valor;//armazena o valor das chaves
    private final String chave_primaria[] = {"ID_REGRECEITA"};//array que preencnhe a chave primaria da tabela
    private boolean _novoRegistro;
    private Callback callback;
    /**
     * Set by the key handler of the alínea code field while it moves the alínea combo, so
     * txtAlineaActionPerformed does not overwrite the code being typed.
     */
    private boolean mudando_valor = false;
    private boolean fornecedor_encontrado = false;
    private boolean iniciando = true;
    private boolean insercao;//variavel que define se vai ser um ninsert ou um update
    private String id_portaria;
    private boolean salvou = false;
    private final String tabela = "CONTABIL_RECEITA";
    private boolean novoRegistro;//define se vai ser para adicionar um novo elemento apos salvar
    private Integer id_exercicio;
    /**
     * Key values of the row being edited, in the order of chave_primaria; null in insert mode,
     * which selecionarCodSiope uses to skip its lookup and novoRegistro() restores after a save.
     */
    private String[] chave_primaria_valor;
    /**
     * Screen that owns this panel; fechar calls its exibirPanel after this panel is removed, and
     * null skips that step.
     */
    private final Subalinea pai;
    private String id_orgao;
    /**
     * True only when an edited row's stored SIOPE code matched a combo item; codSiope then holds
     * that item's value.
     */
    private boolean temNoSiope;
    private String codSiope;
    /**
     * Profile name checked by bloquearCampos; only the non-deprecated constructors set it, and
     * only they call bloquearCampos.
     */
    private String perfilUsuario;


    //configura a tela para adicionar uma nova sub-alinea
    @Deprecated
    public SubalineaCadP(Subalinea pai, Callback callback, Acesso acesso, String id_portaria, Integer id_exercicio) {
        // Passes null as key values, where the edit constructors pass chave_valor.
        super(acesso, "CONTABIL_RECEITA", new String[]{"ID_REGRECEITA"}, null);
        initComponents();
        setRoot(pnlCorpo);
        this.pai = pai;
        this.id_portaria = id_portaria;
        this.id_exercicio = id_exercicio;
        // From 2018 the code masks change; Receita.mascara is assigned here and read by salvar,
        // preencherAlinea and the code-field key handler, so it must be set before preencherCombo
        // runs.
        if (this.id_exercicio >= 2018) {
            Receita.mascara = "0.0.0.0.00.0.0";
            txtCodReceita.setMask("#.#.#.#.##.#.#.###");
            txtCodElemento.setMask("#.#.#.#.##.#.#");
        }
        this.acesso = acesso;
        insercao = true;
        this.callback = callback;
        // Combos are filled before any selection is attempted, because selecionarCodSiope searches
        // the SIOPE combo items.
        preencherCombo(); //popula os combos
        aoExibirInserir();
        // chave_primaria_valor is never set by this constructor, so selecionarCodSiope returns
        // false at once and codSiope stays null.
        temNoSiope = selecionarCodSiope();
        if (temNoSiope) {
            codSiope = ((CampoValor) cbCodSiope.getSelectedItem()).getValor();
        }
        // Only the SIOPE label and combo are hidden; salvar skips its SIOPE check for the same
        // years.
        if (id_exercicio >= 2021) {
            // a partir do exercicio de 2021 não é necessario selecionar o codigo SIOPE
            jLabel1.setVisible(false);
            cbCodSiope.setVisible(false);
        }
    }
    //configura a tela para adicionar uma nova sub-alinea
    public SubalineaCadP(Subalinea pai, Callback callback, Acesso acesso, String id_portaria, Integer id_exercicio, String id_orgao, String perfilUsuario) {
        super(acesso, "CONTABIL_RECEITA", new String[]{"ID_REGRECEITA"}, null);
        initComponents();
        setRoot(pnlCorpo);
        this.pai = pai;
        this.id_portaria = id_portaria;
        this.id_exercicio = id_exercicio;
        if (this.id_exercicio >= 2018) {
            Receita.mascara = "0.0.0.0.00.0.0";
            txtCodReceita.setMask("#.#.#.#.##.#.#.###");
            txtCodElemento.setMask("#.#.#.#.##.#.#");
        }
        this.id_orgao = id_orgao;
        this.acesso = acesso;
        insercao = true;
        this.callback = callback;
        this.perfilUsuario = perfilUsuario;
        // Same order as the deprecated insert constructor: masks, then combos, then the SIOPE
        // lookup.
        preencherCombo(); //popula os combos
        aoExibirInserir();
        temNoSiope = selecionarCodSiope();
        if (temNoSiope) {
            codSiope = ((CampoValor) cbCodSiope.getSelectedItem()).getValor();
        }
        if (id_exercicio >= 2021) {
            // a partir do exercicio de 2021 não é necessario selecionar o codigo SIOPE
            jLabel1.setVisible(false);
            cbCodSiope.setVisible(false);
        }
        // Runs last, after the combos are filled, so the disabled fields still show their
        // contents.
        bloquearCampos();
    }
    //configura a tela para alterar uma sub-alinea
    @Deprecated
    public SubalineaCadP(Subalinea pai, Callback callback, Acesso acesso, String[] chave_valor, String id_portaria, Integer id_exercicio) {
        // Edit mode: the key values go to the superclass and to chave_primaria_valor, which the
        // loading steps below read.
        super(acesso, "CONTABIL_RECEITA", new String[]{"ID_REGRECEITA"}, chave_valor);
        initComponents();
        this.pai = pai;
        this.acesso = acesso;
        this.id_portaria = id_portaria;
        this.id_exercicio = id_exercicio;
        if (this.id_exercicio >= 2018) {
            Receita.mascara = "0.0.0.0.00.0.0";
            txtCodReceita.setMask("#.#.#.#.##.#.#.###");
            txtCodElemento.setMask("#.#.#.#.##.#.#");
        }
        insercao = false;
        this.callback = callback;
        // Must be assigned before exibirDadosItem, selecionarChecks and selecionarCodSiope, which
        // all build their WHERE clause from it.
        this.chave_primaria_valor = chave_valor;
        preencherCombo();
        // Runs after preencherCombo so the loaded ID_PARENTE and ID_REGPLANO values have combo
        // items to select.
        exibirDadosItem();
        aoExibirAlterar();
        // The two checkboxes have no component names, so exibirDadosItem cannot fill them and they
        // are read here.
        selecionarChecks();
        // Here the lookup runs, and true means the stored code was found among the combo items and
        // selected.
        temNoSiope = selecionarCodSiope();
        if (temNoSiope) {
            codSiope = ((CampoValor) cbCodSiope.getSelectedItem()).getValor();
        }
        if (id_exercicio >= 2021) {
            // a partir do exercicio de 2021 não é necessario selecionar o codigo SIOPE
            jLabel1.setVisible(false);
            cbCodSiope.setVisible(false);
        }
    }
    //configura a tela para alterar uma sub-alinea
    public SubalineaCadP(Subalinea pai, Callback callback, Acesso acesso, String[] chave_valor, String id_portaria, Integer id_exercicio, String id_orgao, String perfilUsuario) {
        super(acesso, "CONTABIL_RECEITA", new String[]{"ID_REGRECEITA"}, chave_valor);
        initComponents();
        this.pai = pai;
        this.acesso = acesso;
        this.id_portaria = id_portaria;
        this.id_exercicio = id_exercicio;
        if (this.id_exercicio >= 2018) {
            Receita.mascara = "0.0.0.0.00.0.0";
            txtCodReceita.setMask("#.#.#.#.##.#.#.###");
            txtCodElemento.setMask("#.#.#.#.##.#.#");
        }
        insercao = false;
        this.id_orgao = id_orgao;
        this.callback = callback;
        this.chave_primaria_valor = chave_valor;
        this.perfilUsuario = perfilUsuario;
        preencherCombo();
        exibirDadosItem();
        aoExibirAlterar();
        selecionarChecks();
        temNoSiope = selecionarCodSiope();
        if (temNoSiope) {
            codSiope = ((CampoValor) cbCodSiope.getSelectedItem()).getValor();
        }
        if (id_exercicio >= 2021) {
            // a partir do exercicio de 2021 não é necessario selecionar o codigo SIOPE
            jLabel1.setVisible(false);
            cbCodSiope.setVisible(false);
        }
        // Blocks fields only after the row's values have been loaded into them.
        bloquearCampos();
    }
    //valida os campos: true se estiverem corretos, false se ocorrer algum problema
    public boolean salvar() {
        // The checks run in order and stop at the first failure, which shows its own message; true
        // means every check passed.
        boolean out = true;
        if (txtNome.getText().trim().length() == 0) {
            JOptionPane.showMessageDialog(this, "É necessário digitar um nome para o alínea!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (Util.desmascarar(Receita.mascara, txtCodReceita.getText()).trim().length() == 0) {
            JOptionPane.showMessageDialog(this, "É necessário digitar uma discriminação para a conta!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if ((txtAlinea.getSelectedIndex() == -1)) {
            JOptionPane.showMessageDialog(this, "É necessário selecionar uma Alínea!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        }else if (codigoExiste(Util.desmascarar(Receita.mascara, txtCodReceita.getText())) && isInsercao()){
            Util.mensagemErro("Cód. da receita já cadastrado! Informe um novo código!");
            out = false;
        } else if (((cbCodSiope.getSelectedIndex() == -1) || (cbCodSiope.getSelectedIndex() == 0))
                && id_exercicio < 2021) { // a partir do exercicio de 2021 não é necessario selecionar o codigo SIOPE
            Util.mensagemErro("Selecione o código de Despesa SIOPE!");
            out = false;
        }
        return out;
    }
    
    /**
     * Reports whether any row of the current exercício already uses this unmasked receita code; a
     * query error is printed and reported as false.
     */
    public boolean codigoExiste(String codigo){
        boolean exist = false;
        // E.g. code 1234 in 2020 gives WHERE ID_RECEITA = the quoted code AND ID_EXERCICIO = 2020;
        // any returned row means the code exists.
        String sql = "SELECT *FROM CONTABIL_RECEITA WHERE "
                + "ID_RECEITA = " + Util.quotarStr(codigo) + "\n"
                + "AND ID_EXERCICIO = " + id_exercicio;
        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            if (rs.next()) {
                exist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exist;
    }
    //retorna um array contendo campos extras para serem incluidos
    //no sql de insersao.
    protected CampoValor[] camposExtrasInserir() {
        // Insert-only columns; alterar never adds these, so an edit keeps the row's key, level,
        // portaria and exercício.
        CampoValor[] out = null;
        //CÓDIGO DA SUBALINEA
        {
            out = new CampoValor[4];
            // New ID_REGRECEITA taken from acesso.gerarChave for this table and column.
            int chave = acesso.gerarChave("CONTABIL_RECEITA", "ID_REGRECEITA", "");
            out[0] = new CampoValor(chave+"", "ID_REGRECEITA");
            // One level below the parent alinea: preencherAlinea lists parents at level 6 from
            // 2018 on and at level 5 before that, and SubalineaP lists sub-alineas at 7 and 6.
            out[1] = new CampoValor(id_exercicio > 2017 ? "7" : "6","NIVEL");
            // id_portaria and id_exercicio come straight from the constructor arguments.
            out[2] = new CampoValor(id_portaria,"ID_PORTARIA");
            out[3] = new CampoValor(Util.extrairStr(id_exercicio),"ID_EXERCICIO");
        }
        return out;
    }
    //retorna um array contendo campos extras das operacoes comuns: ativo, competencia e receita SIOPE
    protected CampoValor[] camposExtrasSalvar() {
        // Columns saved on both insert and update: the two flags as S or N, and the SIOPE revenue
        // id.
        CampoValor[] out = new CampoValor[3];
        //ATIVO e COMPETENCIA
        {
            String ativo = chkAtivo.isSelected() ? "S" : "N";
            String comp = rdCompetencia.isSelected() ? "S" : "N";
            out[0] = new CampoValor(ativo, "ATIVO");
            out[1] = new CampoValor(comp, "COMPETENCIA");
        }
        {
            // Uses the stored value of the selected CampoValor, not its masked label.
            String idReceitaSiope = ((CampoValor) cbCodSiope.getSelectedItem()).getValor();
            
            // processando os dados da receita siope selecionada
            String[] receitaSiope = idReceitaSiope.split(" - ");      
            // Keeps the part before the first " - " and drops dots, e.g. "12.34.56.78.90 - X"
            // becomes "1234567890".
            idReceitaSiope = receitaSiope[0].trim().replace(".", "");
            
            // buscando o codigo da receita no siope
            String sqlReceitaSiope = "SELECT ID_RECEITA_SIOPE \n"
                    + "FROM CONTABIL_RECEITA_SIOPE\n"
                    + "WHERE ID_EXERCICIO = " + id_exercicio + "\n"
                    + "AND ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                    + "AND ID_RECEITA_SIOPE = " + Util.quotarStr(idReceitaSiope);
            try {
                ResultSet qry = acesso.getQuery(sqlReceitaSiope);
                if (qry.next()) {
                    idReceitaSiope = qry.getString("ID_RECEITA_SIOPE");
                }
            } catch (SQLException ex) {
                // A query error is logged and the stripped id is still saved.
                Logger.getLogger(SubalineaCadP.class.getName()).log(Level.SEVERE, null, ex);
            }
            
            // When no row matches, the dot-free id from the combo is saved unchanged.
            out[2] = new CampoValor(idReceitaSiope, "ID_RECEITA_SIOPE");
        }
        return out;
    }
    //método que carrega os combos da tela
    private void preencherCombo() {
        // Alíneas, ledger accounts, then SIOPE codes; each method only appends to or resets its
        // own combo.
        preencherAlinea();
        preencherPlanoConta();
        preencherReceitaSiope();
    }

    //método que carrega o combo com os codigos siope
    private void preencherReceitaSiope() {
            // adiciona o valor vazio no combo
            cbCodSiope.addItem(new CampoValor());
            // preenche o combo com as receitas siope do ano selecionado
            String sql = "";
            try {
                // Only SIOPE revenues of the current exercício and órgão are listed.
                sql = "SELECT ID_RECEITA_SIOPE, NOME FROM CONTABIL_RECEITA_SIOPE WHERE ID_EXERCICIO = "
                    + id_exercicio + "\n"
                    + "AND ID_ORGAO = " + Util.quotarStr(id_orgao);

                Vector v = acesso.getVector(sql);

                 for (int i = 0; i < v.size(); i++) {
                    Object[] tb = (Object[]) v.get(i);
                    // Label is the id masked as ##.##.##.##.## plus the name; the value is the raw
                    // id, which camposExtrasSalvar and selecionarCodSiope read.
                    CampoValor cv = new CampoValor(Util.mascarar("##.##.##.##.##", tb[0].toString()) + " - " + tb[1].toString(), tb[0].toString());
                    cbCodSiope.addItem(cv);
                }
                
            } catch (Exception ex) {
                // A query error is printed and the combo keeps only the blank item.
                ex.printStackTrace();
            }
    }

    /**
     * Works from the label (toString of the selected item) rather than its value, unmasking it and
     * passing the result through Util.extrairStr; null when nothing is selected.
     */
    public String getCbCodSiope() {
        if (cbCodSiope.getSelectedIndex() > -1) {
            return Util.extrairStr(Util.desmascarar("##.##.##.##.##", cbCodSiope.getSelectedItem().toString()));
        } else {
            return null;
        }
    }

    /**
     * Passes the masked code as a String, so the selection depends on the combo accepting that
     * String as one of its items; null or empty clears the selection.
     */
    public void setCbCodSiope(String codSiope) {
        if (codSiope != null && !codSiope.equals("")) {
            cbCodSiope.setSelectedItem(Util.mascarar("##.##.##.##.##", codSiope));
        } else {
            cbCodSiope.setSelectedIndex(-1);
        }
    }

    //permite definir o callback
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    //a strign assume a consulta que vai preencher o combo do Plano de Contas
    private void preencherPlanoConta() {
        // Level 6 accounts whose ID_PLANO starts with 1, 2, 3 or 4, of the current exercício,
        // ordered by ID_PLANO.
        String sql = "SELECT ID_PLANO, NOME, ID_REGPLANO FROM CONTABIL_PLANO_CONTA"
                + " WHERE NIVEL = 6 AND (ID_PLANO LIKE '1%' or ID_PLANO LIKE '2%' or ID_PLANO LIKE '3%'or ID_PLANO LIKE '4%') \n"
                + " and ID_EXERCICIO = " + id_exercicio + "ORDER BY ID_PLANO";

        Vector v = acesso.getVector(sql); //A variavel vai receber o Vetor da string SQL
        for (int i = 0; i < v.size(); i++) {//Laço de repetiçãoo com inicio no 0 e final no Vetor anterior
            Object[] tb = (Object[]) v.get(i); //Objeto Array vai receber os dados do Vetor anterior
            // Label is the masked ID_PLANO and name; the value is ID_REGPLANO, the name given to
            // this combo.
            CampoValor cv = new CampoValor(Util.mascarar("#.#.#.##.##.##", tb[0].toString()) + " - " + tb[1], tb[2].toString()); //Um objeto ira receber codigo, nome e ID da conta
            txtPlanoContas.addItem(cv); //Exibinho no combo
        }
    }
    
    /**
     * Selects the combo item matching the SIOPE id stored on the edited row and returns whether
     * one was found; insert mode returns false without querying.
     */
    private boolean selecionarCodSiope(){
        // se está em modo de inserção então não há dados para selecionar
        if (chave_primaria_valor == null) {
            return false;
        }
        
        String idReceita = "";
        // Reads ID_RECEITA_SIOPE from the edited row, joined to the SIOPE table so only ids
        // registered for this órgão count.
        String sqlReceitaSiope = "SELECT DISTINCT CR.ID_RECEITA_SIOPE \n"
                + "FROM CONTABIL_RECEITA_SIOPE RS\n"
                + "INNER JOIN CONTABIL_RECEITA CR ON CR.ID_RECEITA_SIOPE = RS.ID_RECEITA_SIOPE\n"
                + "WHERE CR.ID_EXERCICIO = " + id_exercicio + "\n"
                + "AND RS.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                + "AND CR.ID_REGRECEITA = " + chave_primaria_valor[0];
        try {
            ResultSet qry = acesso.getQuery(sqlReceitaSiope);
            if (qry.next()) {
                idReceita = qry.getString("ID_RECEITA_SIOPE").trim();
                
                // Starts at 1 to skip the blank first item.
                for(int i = 1; i < cbCodSiope.getItemCount(); i++){
                    System.out.println("Contador = " + i);
                    Object codigo = cbCodSiope.getItemAt(i);
                    CampoValor cv = (CampoValor) codigo;
                    
                    // The item value is trimmed, stripped of dots and cut to its first ten
                    // characters before being compared with the stored id.
                    if (idReceita.equals(cv.getValor().trim().replace(".", "").substring(0, 10))) {
                        cbCodSiope.setSelectedIndex(i);
                        return true;
                    }
                }
                // A stored id with no matching item leaves the selection unchanged and returns
                // false.
                return false;
            } else {
                return false;
            }
            
        } catch (SQLException ex) {
            // A query error is logged and reported as no selection.
            Logger.getLogger(SubalineaCadP.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
    }

    /**
     * Empty hook called by alterar after the extra fields are added and before values are
     * collected.
     */
    @Override
    protected void antesAlterar() {
    }

    /**
     * Empty hook called by inserir at the same point as antesAlterar.
     */
    @Override
    protected void antesInserir() {
    }

    //nao tem argumentos
    private void depoisAlterar() {
    }

    //nao tem argumentos
    private void depoisInserir() {
    }

    /**
     * Empty; called by the edit constructors after the row is loaded.
     */
    private void aoExibirAlterar() {
    }

    /**
     * Empty; called by the insert constructors after the combos are filled.
     */
    private void aoExibirInserir() {
    }

     //a strign assume a consulta que vai preencher o combo de alineas
    private void preencherAlinea() {
        // Parents are one level above the sub-alínea level used in camposExtrasInserir: 6 from
        // 2018 on, 5 before.
        int nivel = 5;
        if(id_exercicio > 2017){
            nivel = 6;
        }
        // ORDER BY 2 sorts by ID_RECEITA, so the combo lists alíneas in code order.
        String sql = "SELECT ID_REGRECEITA, ID_RECEITA, NOME FROM CONTABIL_RECEITA"
                + " WHERE ID_EXERCICIO = " + id_exercicio
                + " and NIVEL = " + nivel
                + " ORDER BY 2";
        ResultSet qry = acesso.getQuery(sql); //A variavel vai receber o resultado da string SQL
        Vector matriz = acesso.getMatrizPura(qry);
        // Emptied first so a refill does not append duplicates.
        txtAlinea.removeAllItems(); //limpa o combo antes de preenche-lo
        for (int i = 0; i < matriz.size(); i++) { //Laço de repetiçãoo com inicio no 0 e final no Vetor anterior
            Object[] lin = (Object[]) matriz.get(i); //Objeto Array vai receber os dados do Vetor anterior
            // Label is the code masked with Receita.mascara plus the name; the value is
            // ID_REGRECEITA, stored in ID_PARENTE.
            CampoValor cv = new CampoValor(Util.mascarar(Receita.mascara, lin[1].toString()) + " - " + lin[2], lin[0].toString()); //A variavel vai receber codigo, nome e ID da alinea
            txtAlinea.addItem(cv); //Exibinho no combo
        }
        // Leaves no alínea chosen, so salvar forces a choice; the combo handler ignores the
        // resulting null selection.
        txtAlinea.setSelectedIndex(-1);//reinicia o combo...
    }
    
    
    /**
     * Sets the two checkboxes from the ATIVO and COMPETENCIA columns, read by position 1 and 2, of
     * the edited row.
     */
    private void selecionarChecks(){
        String sql = "SELECT ATIVO, COMPETENCIA FROM CONTABIL_RECEITA\n"
                + "WHERE ID_REGRECEITA = " + chave_primaria_valor[0];
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        
        // A NULL flag reads as "" (unticked). This assumes the record exists.
        boolean ativo = qry.getString(1).equals("S");
        this.chkAtivo.setSelected(ativo);
        
        boolean comp = qry.getString(2).equals("S");
        this.rdCompetencia.setSelected(comp);
    }

    //esconde o painel e o remove do container pai
    private void dispose() {
        // Hides the panel and detaches it from its container; the constructor that called it
        // carries on afterwards.
        this.setVisible(false);
        if (getParent()!= null){
            getParent().remove(this);
        }
    }

    private void exibirDadosItem() {
        // With one key column, exactly one key value is required; otherwise the panel is closed
        // without loading.
        if (chave_primaria_valor.length != chave_primaria.length) {
            JOptionPane.showMessageDialog(this, "Falha ao alterar. Número de chaves e valores não conferem!", "Erro", JOptionPane.ERROR_MESSAGE);
            dispose();
        } else {
            //monta consulta para buscar item deste ID
            String select = Util.colocarVirgula(Util.obterCampos_nomes(pnlCorpo));
            // The column list is built from the names of the components in pnlCorpo, so only named
            // components are selected.
            select = "SELECT " + select;
            Vector itens = new Vector();
            // Each key becomes "column = value" unquoted, e.g. ID_REGRECEITA = 42, joined with
            // AND.
            for (int i = 0; i < chave_primaria.length; i++) {
                itens.add(chave_primaria[i] + " = " + chave_primaria_valor[i]);
            }
            String where = Util.colocarAnd(itens);
            String sql = select + " FROM " + tabela + " WHERE " + where;
            System.out.println("SQL para buscar item: " + Util.quotarStr(sql));
            // Counts matching rows first; anything but exactly one closes the panel instead of
            // loading.
            int n = acesso.nItens(tabela, where);
            if (n != 1) {
                JOptionPane.showMessageDialog(this, "Itens encontrados: " + n + ". Um item único era esperado.", "Erro", JOptionPane.ERROR_MESSAGE);
                dispose();
            } else {
                //item existe. prosseguir processando-o
                ResultSet qry = acesso.getQuery(sql);
                try {
                    // Moves to the single row, then Util writes each column into the component
                    // with the same name.
                    qry.next();
                    Util.inserirCampos_valores(pnlCorpo, qry);
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(this, "Não foi possível extrair os valores da tabela. Detalhes: " + e, "Erro", JOptionPane.ERROR_MESSAGE);
                    dispose();
                }
            }
        }
    }

    @Override
    public boolean aplicar() {
        // Mode is fixed by the constructor, and novoRegistro() switches it to insert after a
        // successful save.
        if (insercao) {
            return inserir();
        } else {
            return alterar();
        }
    }

    //funcao para inserir um novo elemento
    private boolean inserir() {
        boolean out = false;
        // Unfiltered query over the table that is handed to Util.obterCampos_valores with the
        // panel.
        ResultSet qry = acesso.getQuery("SELECT * FROM " + this.tabela);

        // Nothing is added or executed unless validation passes; the method then returns false.
        if (salvar()) {
            //itens que sao aplicados na insercao e em qualquer operacao de salvar
            processarCamposExtras(camposExtrasInserir()); // array de campos extras de uma insercao
            // The invisible fields must be in pnlCorpo before values are collected, or the key,
            // level and flags would be absent from the INSERT.
            processarCamposExtras(camposExtrasSalvar());
            antesInserir(); // porcedimento que pode ser redefinido para fazer algo antes de inserir
            // Collects the column values from the panel's named components, the invisible ones
            // included.
            Vector campos_valores = Util.obterCampos_valores(pnlCorpo, qry); // array que contem uma lista de componentes e seus respectivos valores
            String sql = Util.montarInsert(campos_valores, tabela);
            System.out.println("SQL da insercao: " + Util.quotarStr(sql));
            // On failure an error dialog is shown, the panel stays open and false is returned.
            if (!acesso.executarSQL(sql)) {
                JOptionPane.showMessageDialog(this, "Falha ao salvar!", "Erro", JOptionPane.ERROR_MESSAGE);
            } else {
                // When novoRegistro is false ("Salvar & Fechar"), the panel closes after a save.
                if (!novoRegistro) {//se nao for para incluir um novo registro, fecha a tela
                    // Marked as saved before fechar so the callback it runs already sees salvou as
                    // true.
                    setSalvou(true);
                    fechar();
                } else {
                    // Salvar & Novo keeps the panel open with cleared fields and focus on the
                    // receita code.
                    Util.limparCampos(pnlCorpo);
                    txtCodReceita.requestFocus();
                }
                out = true;
                // Runs after a save in both branches, including when the panel was just closed.
                depoisInserir();
                setSalvou(true);
            }
        }
        return out;
    }

    //funcao para alterar um elemento
    private boolean alterar() {
        // Same flow as inserir but builds an UPDATE limited to the edited row's key.
        boolean out = false;
        ResultSet qry = acesso.getQuery("SELECT * FROM " + this.tabela);
        Vector itens = new Vector();
        // WHERE comes from chave_primaria_valor, e.g. ID_REGRECEITA = 42.
        for (int i = 0; i < chave_primaria.length; i++) {
            itens.add(chave_primaria[i] + " = " + chave_primaria_valor[i]);
        }
        String where = Util.colocarAnd(itens);



        // Validation failure returns false without executing anything.
        if (salvar()) {
            //itens que sao aplicados em qualquer operacao de salvar
            processarCamposExtras(camposExtrasSalvar());
            // Only camposExtrasSalvar was added, so ATIVO, COMPETENCIA and the SIOPE id are
            // rewritten along with the named fields.
            antesAlterar();

            Vector campos_valores = Util.obterCampos_valores(pnlCorpo, qry);
            // The UPDATE sets the collected values on the rows matching the key WHERE.
            String sql = Util.montarUpdate(campos_valores, tabela, where);


            System.out.println("SQL da alteracao: " + Util.quotarStr(sql));
            if (!(acesso.executarSQL(sql))) {
                JOptionPane.showMessageDialog(this, "Falha ao salvar!", "Erro", JOptionPane.ERROR_MESSAGE);
            } else {
                // Same closing rule as inserir: Salvar & Fechar closes, Salvar & Novo clears the
                // form.
                if (!novoRegistro) {//se nao for para incluir um novo registro, fecha a tela
                    setSalvou(true);
                    fechar();
                } else {
                    Util.limparCampos(pnlCorpo);
                    txtCodReceita.requestFocus();
                }
                out = true;
                
               depoisAlterar();
                setSalvou(true);
                
            }
            
        }

        return out;
    }

    //fecha a janela e executa o callback
    @Override
    public void fechar() {
        // The callback runs before the panel is detached, then the parent screen is shown again.
        if (callback != null) {
            callback.acao();
        }
        // After removal the panel is no longer inside its container; pai, when set, is shown again
        // next.
        dispose();
        if (pai != null) {
            pai.exibirPanel();
        }
    }

    //processa um array de campos e valores extras
    private void processarCamposExtras(CampoValor[] c) {
        // null means no extra fields and leaves the panel unchanged.
        if (c != null) {
            // Each extra field becomes an invisible component whose name is the column and whose
            // info is the value, so Util can read it like any named field. These components stay
            // in pnlCorpo after the save, and each later save replaces those with the same name.
            CampoInvisivel ci[] = new CampoInvisivel[c.length];
            for (int i = 0; i < ci.length; i++) {
                // getComponents returns an array, so removing an entry while looping it does not
                // skip any component.
                for (Component comp : pnlCorpo.getComponents()) {
                    if (comp instanceof CampoInvisivel && c[i].getCampo().equals(comp.getName())) {
                        pnlCorpo.remove(comp);
                    }
                }
                // One invisible component per extra field: its name is the column and its info is
                // the value.
                ci[i] = new CampoInvisivel();
                ci[i].setInfo(c[i].getValor());
                ci[i].setName(c[i].getCampo());
                pnlCorpo.add(ci[i]);
            }
        }
    }

   /**
    * Called by both save buttons after a successful aplicar; afterwards the next aplicar inserts a
    * new row.
    */
   private void novoRegistro() {
        //Novo Registro prepara a tela para um novo registro
        setChaveValor(null); //aqui o novo registro quer dizer que a o procedimento e uma insercao
        // Insert mode: aplicar will call inserir, and selecionarCodSiope would return false
        // because the key is gone.
        insercao = true;
        chave_primaria_valor = null;
        Util.limparCampos(pnlCorpo); //essa função limpa todos os campos da pagina--
        // limparCampos leaves the unnamed text fields: the alínea code starts empty too
        txtCodElemento.setText("");
        // The alínea code field is made editable and focused so the next entry starts from it.
        txtCodElemento.setEditable(true);
        txtCodElemento.setFocusable(true);
        txtCodElemento.requestFocus();
    }

    /**
     * Set to true by inserir and alterar after a successful save.
     */
    public boolean isSalvou() {
        return salvou;
    }

    public void setSalvou(boolean salvou) {
        this.salvou = salvou;
    }
    
    /**
     * For the profile "OPERADOR SIOPE" (case ignored), every data field but the SIOPE combo is
     * disabled, so only the SIOPE code can be changed.
     */
    private void bloquearCampos(){
        if(perfilUsuario.equalsIgnoreCase("OPERADOR SIOPE")){
            txtCodReceita.setEnabled(false);
            chkAtivo.setEnabled(false);
            txtNome.setEnabled(false);
            txtCodElemento.setEnabled(false);
            txtAlinea.setEnabled(false);
            txtPlanoContas.setEnabled(false);
            rdCompetencia.setEnabled(false);
        }
        
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Builds the form; component names set here are the column names used to load and save
        // values.
        jPanel1 = new JPanel();
        pnlCentro = new JPanel();
        pnlCorpo = new JPanel();
        jLabel15 = new JLabel();
        txtCodReceita = new EddyFormattedTextField();
        chkAtivo = new JCheckBox();
        jLabel16 = new JLabel();
        txtNome = new JTextField();
        jLabel18 = new JLabel();
        txtCodElemento = new EddyFormattedTextField();
        txtAlinea = new JComboBox<>();
        jLabel26 = new JLabel();
        txtPlanoContas = new JComboBox<>();
        rdCompetencia = new JCheckBox();
        cbCodSiope = new JComboBox<>();
        jLabel1 = new JLabel();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvarFechar = new JButton();
        btnCancelar = new JButton();
        btnIncluir = new JButton();
        labAjuda1 = new EddyLinkLabel();

        // When the panel gains focus, focus moves to the alínea code field.
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new BorderLayout());

        jPanel1.setLayout(new BorderLayout());

        pnlCentro.setBackground(new Color(255, 255, 255));
        pnlCentro.setLayout(new BorderLayout());

        pnlCorpo.setBackground(new Color(250, 250, 250));
        pnlCorpo.setFont(new Font("Dialog", 1, 11));

        jLabel15.setFont(new Font("Dialog", 1, 11));
        jLabel15.setText("Cód. sub-alínea:");

        txtCodReceita.setFont(new Font("Dialog", 0, 11));
        // Initial mask; the constructors replace it for exercícios from 2018 on.
        txtCodReceita.setMask("####.##.##.###");
        // Named ID_RECEITA, so this field is loaded and saved as that column.
        txtCodReceita.setName("ID_RECEITA");

        chkAtivo.setFont(new Font("Dialog", 0, 11));
        chkAtivo.setText("Ativo");
        chkAtivo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkAtivo.setMargin(new Insets(0, 0, 0, 0));

        jLabel16.setFont(new Font("Dialog", 1, 11));
        jLabel16.setText("Descrição:");

        txtNome.setFont(new Font("Dialog", 0, 11));
        // Named NOME; salvar requires it to be non-blank.
        txtNome.setName("NOME");
        txtNome.setPreferredSize(new Dimension(69, 21));

        jLabel18.setFont(new Font("Dialog", 1, 11));
        jLabel18.setText("Alínea");

        txtCodElemento.setFont(new Font("Dialog", 0, 11));
        txtCodElemento.setMask("####.##.##.###");
        // Empty name: the alínea code is only a search aid for the combo and is not itself loaded
        // or saved.
        txtCodElemento.setName("");
        // Each key release looks up the matching alínea in the combo.
        txtCodElemento.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtCodElementoKeyReleased(evt);
            }
        });

        txtAlinea.setFont(new Font("Dialog", 0, 11));
        // Named ID_PARENTE, so the selected alínea's value, its ID_REGRECEITA, is saved as the
        // parent.
        txtAlinea.setName("ID_PARENTE");
        txtAlinea.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtAlineaActionPerformed(evt);
            }
        });

        jLabel26.setFont(new Font("Dialog", 1, 11));
        jLabel26.setForeground(new Color(0, 0, 255));
        jLabel26.setText("Conta Contábil:");

        txtPlanoContas.setBackground(new Color(254, 254, 254));
        txtPlanoContas.setFont(new Font("Dialog", 1, 11));
        txtPlanoContas.setForeground(new Color(0, 0, 255));
        // Named ID_REGPLANO, so the selected account's value is saved as that column.
        txtPlanoContas.setName("ID_REGPLANO");

        rdCompetencia.setBackground(new Color(255, 255, 255));
        // Unnamed, like chkAtivo; both flags are saved through camposExtrasSalvar and loaded by
        // selecionarChecks.
        rdCompetencia.setText("Lançamento por Competência");

        cbCodSiope.setBackground(new Color(255, 255, 255));
        cbCodSiope.setFont(new Font("Dialog", 1, 11));
        // Empty name: the SIOPE id is saved only through camposExtrasSalvar.
        cbCodSiope.setName("");
        cbCodSiope.setPreferredSize(new Dimension(31, 23));

        jLabel1.setFont(new Font("Dialog", 1, 11));
        jLabel1.setText("Informe o Código da Receita SIOPE:");

        // Generated layout: fields stacked vertically in pnlCorpo, with the code field beside
        // Ativo and the alínea code beside the alínea combo.
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(txtNome, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(txtCodElemento, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtAlinea, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(txtPlanoContas, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel15)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(txtCodReceita, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(chkAtivo))
                            .add(jLabel16)
                            .add(jLabel18)
                            .add(jLabel26)
                            .add(rdCompetencia))
                        .add(0, 0, Short.MAX_VALUE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jLabel1)
                        .add(747, 747, 747))
                    .add(cbCodSiope, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel15)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtCodReceita, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .add(chkAtivo))
                .add(18, 18, 18)
                .add(jLabel16)
                .add(8, 8, 8)
                .add(txtNome, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel18)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtCodElemento, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .add(txtAlinea, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel26)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtPlanoContas, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jLabel1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(cbCodSiope, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 19, Short.MAX_VALUE)
                .add(rdCompetencia)
                .addContainerGap())
        );

        pnlCentro.add(pnlCorpo, BorderLayout.CENTER);

        jPanel1.add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 102, 0));

        btnSalvarFechar.setBackground(new Color(204, 204, 204));
        btnSalvarFechar.setFont(new Font("Dialog", 0, 11));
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
        // The help icon is loaded from the classpath when the form is built.
        labAjuda1.setIcon(new ImageIcon(getClass().getResource("/img/ajuda_16.png")));
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new Font("Dialog", 0, 11));
        labAjuda1.setName("");
        labAjuda1.setOpaque(false);
        // The click handler it calls does nothing.
        labAjuda1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labAjuda1MouseClicked(evt);
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 999, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnIncluir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnSalvarFechar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(638, Short.MAX_VALUE))
            .add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                    .addContainerGap(936, Short.MAX_VALUE)
                    .add(labAjuda1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap()))
        );
        pnlBaixoLayout.setVerticalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnSalvarFechar)
                    .add(btnCancelar)
                    .add(btnIncluir))
                .addContainerGap(13, Short.MAX_VALUE))
            .add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlBaixoLayout.createSequentialGroup()
                    .add(14, 14, 14)
                    .add(labAjuda1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(15, Short.MAX_VALUE)))
        );

        jPanel1.add(pnlBaixo, BorderLayout.SOUTH);

        add(jPanel1, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Sends focus to the alínea code field whenever the panel itself gains focus.
     */
    private void formFocusGained(FocusEvent evt) {//GEN-FIRST:event_formFocusGained
        txtCodElemento.requestFocus();
    }//GEN-LAST:event_formFocusGained

    /**
     * Salvar & Novo: novoRegistro is set before aplicar so a successful save clears the form
     * instead of closing it.
     */
    private void btnIncluirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnIncluirActionPerformed
        novoRegistro = true;
        if (aplicar()) {
            novoRegistro();
        } else if (this.getUltimaMsgErro() != null) {
            // On failure, shows the superclass's last error message when there is one.
            Util.erro("Falha ao salvar.", this.getUltimaMsgErro());
        }
    }//GEN-LAST:event_btnIncluirActionPerformed

    private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    private void btnSalvarFecharActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSalvarFecharActionPerformed
        // Salvar & Fechar: a successful save closes through fechar, then novoRegistro() still
        // resets the form to insert mode.
        novoRegistro = false;
        if (aplicar()) {
            novoRegistro();
        } else if (this.getUltimaMsgErro() != null) {
            Util.erro("Falha ao salvar.", this.getUltimaMsgErro());
        }
    }//GEN-LAST:event_btnSalvarFecharActionPerformed

    /**
     * Empty handler for the help link.
     */
    private void labAjuda1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_labAjuda1MouseClicked
    }//GEN-LAST:event_labAjuda1MouseClicked

    private void txtCodElementoKeyReleased(KeyEvent evt) {//GEN-FIRST:event_txtCodElementoKeyReleased
        // Raised around the combo search so the selection change it causes does not trigger
        // txtAlineaActionPerformed.
        mudando_valor = true;
        String nome = Util.desmascarar(Receita.mascara, txtCodElemento.getText().trim());
        // Unmasks then remasks the text with Receita.mascara, so the search string has the same
        // format as the combo labels.
        nome = Util.mascarar(Receita.mascara, nome);
        Util.buscarItemCombo(nome, txtAlinea);
        mudando_valor = false;
    }//GEN-LAST:event_txtCodElementoKeyReleased

    private void txtAlineaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtAlineaActionPerformed
        // Skips the null selection left by preencherAlinea and changes made while the code field
        // is typing.
        if (txtAlinea.getSelectedItem()!= null && !mudando_valor){//verifica se usuario selecionou um item DO COMBO
            CampoValor cv = (CampoValor)txtAlinea.getSelectedItem();//seleciona o item no Combo Alinea
            // Queries the selected alínea's code by its id.
            String sql = "SELECT ID_RECEITA FROM CONTABIL_RECEITA WHERE ID_REGRECEITA = " + cv.getId();//a variavel aramazena a consulta do elemento da Alinea
            Vector matriz = acesso.getMatrizPura(acesso.getQuery(sql));//variavel vetor que contem o resultado da consulta
            // The first row's ID_RECEITA becomes the text of the alínea code field.
            txtCodElemento.setText(((Object[])matriz.get(0))[0].toString());//esta declaração insere o valor obtido dentro do vetor
            //no campo do codigo da alinea
        } 
    }//GEN-LAST:event_txtAlineaActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnCancelar;
    private JButton btnIncluir;
    private JButton btnSalvarFechar;
    // End of variables declaration//GEN-END:variables
    public EddyLinkLabel labAjuda1;

    // variaveis adicionadas pelo usuario

    private JCheckBox chkAtivo;
    /**
     * First item is a blank CampoValor, so index 0 means no SIOPE code.
     */
    private JComboBox cbCodSiope;
    private JLabel jLabel1;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel18;
    private JLabel jLabel26;
    private JPanel jPanel1;
    private JSeparator jSeparator5;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlCorpo;
    private JCheckBox rdCompetencia;
    /**
     * Holds alínea CampoValor items whose value is ID_REGRECEITA.
     */
    private JComboBox txtAlinea;
    private EddyFormattedTextField txtCodElemento;
    private EddyFormattedTextField txtCodReceita;
    private JTextField txtNome;
    private JComboBox txtPlanoContas;

    // fim de variaveis do usuario
}
