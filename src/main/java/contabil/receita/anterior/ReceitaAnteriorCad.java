/*
 * Edits one row of CONTABIL_RECEITA_ANTERIOR, keyed by ID_REGRECEITA_ANTERIOR, linking a typed
 * previous revenue code to a current revenue picked from a combo of level-7 revenues of the given
 * exercise. The constructor builds the panels and fills the combo. It then either clears the
 * fields for an insert, or loads the stored values, locks the code field and selects the matching
 * combo item. Before an insert a Firebird generator supplies the key and ID_EXERCICIO is added as
 * an extra column. After the insert an optional callback receives the unmasked code, and closing
 * runs the owner's callback.
 */
package contabil.receita.anterior;

import componente.Acesso;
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
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class ReceitaAnteriorCad extends ModeloCadastro {

    private final Acesso acesso;
    /**
     * The key given at construction. selecionarReceita reads its first element, which happens only
     * when editing.
     */
    private final String[] chaveValor;
    /**
     * Written fully qualified because the nested Callback class below hides that simple name
     * inside this class. This one is run by fechar.
     */
    private componente.Callback callback;
    /**
     * Optional. aposInserir hands it the previous revenue code without its mask after each insert.
     */
    private Callback callbackNovoRegistro;
    private int exercicio;

    
    /**
     * Unlike componente.Callback, acao here receives a String value.
     */
    public abstract static class Callback {

        public abstract void acao(String valor);
    }
    
    public void setCallbackNovoRegistro(Callback callbackNovo) {
        this.callbackNovoRegistro = callbackNovo;
    }

    /**
     * ID_EXERCICIO has no field on the form, so it is supplied as an extra insert column. It holds
     * the exercise passed to the constructor, converted by Util.extrairStr.
     */
    protected CampoValor[] camposExtrasInserir() {
        CampoValor[] out = new CampoValor[1];
        out[0] = new CampoValor(Util.extrairStr(exercicio), "ID_EXERCICIO");
        return out;
    }
    
    public ReceitaAnteriorCad(Acesso acesso, String[] chave_valor, int exercicio) {
        super(acesso, "CONTABIL_RECEITA_ANTERIOR", new String[]{"ID_REGRECEITA_ANTERIOR"}, chave_valor);
        this.exercicio = exercicio;
        this.acesso = acesso;
        this.chaveValor = chave_valor;
        // Order matters here. The components must exist before preencherReceita fills the combo,
        // and the combo must be filled before selecionarReceita can find the stored item. setRoot
        // comes before the fields are cleared or loaded.
        initComponents();
        preencherReceita();
        setRoot(pnlCorpo);        
        if (isInsercao()) {
            Util.limparCampos(pnlCorpo);
        } else {
            inserirValoresCampos();
            // The previous revenue code is locked when editing an existing row, and novoRegistro
            // unlocks it again.
            txtIdReceita.setEnabled(false);
            selecionarReceita();
        }
    }
    
    public void setCallback(componente.Callback callback) {
        this.callback = callback;
    }
    
    /**
     * Reads the ID_REGRECEITA stored for the current key and selects the combo item whose
     * CampoValor id, parsed as an integer, equals it. The loop does not stop at a match, so with
     * duplicates the last one wins. With no match the combo keeps the empty selection
     * preencherReceita left. Errors are only printed to the console.
     */
    private void selecionarReceita() {
        String sql = "SELECT ID_REGRECEITA FROM CONTABIL_RECEITA_ANTERIOR WHERE ID_REGRECEITA_ANTERIOR = " + chaveValor[0];
        try {
            ResultSet qry = acesso.getQuery(sql);
            if(qry.next()) {
                for(int i = 0; i < comboidRegReceita.getItemCount(); i++) {
                    CampoValor cv = (CampoValor) comboidRegReceita.getItemAt(i);
                    if(Util.extrairInteiro(cv.getId()) == qry.getInt(1)) {
                        comboidRegReceita.setSelectedIndex(i);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    private void novoRegistro() {
        // Clearing the key turns the form back into a new record. The code field locked by edit
        // mode is then enabled and focused again.
        setChaveValor(null);
        Util.limparCampos(pnlCorpo);
        txtIdReceita.setEditable(true);
        txtIdReceita.setEnabled(true);
        txtIdReceita.setFocusable(true);
        txtIdReceita.requestFocus();
    } 

    public boolean salvar() {
        // The trimmed text must have at least 9 characters. 123456789 passes, while 12345678 is
        // rejected and the method returns false here.
        if (txtIdReceita.getText().trim().length() < 9) {
            Util.mensagemAlerta("Digite uma receita válida (maior ou igual a 9 dígitos)!");
            return false;
        }
        
        // Index -1 means no current revenue was picked, which is the state preencherReceita
        // leaves.
        if(comboidRegReceita.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Selecione uma receita atual!");
            return false;
        }
        
        
        return true;
    }
    

    @Override
    public void antesInserir() {
        // Fills the key field, named ID_REGRECEITA_ANTERIOR, with the next value of
        // GEN_CONTABIL_RECEITA_ANTERIOR read in a new transaction. Adding an empty string turns
        // the number into text.
        txtId.setText(acesso.generatorFirebird(acesso.novaTransacao(),
                "GEN_CONTABIL_RECEITA_ANTERIOR") + "");
    }

    public CampoValor[] camposExtrasSalvar() {
        // No extra columns are added when saving, unlike camposExtrasInserir.
        return null;
    }

    @Override
    public void fechar() {
        // The owner's callback runs after the base close. In ReceitaAnterior that callback removes
        // this form and reloads the grid.
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        jPanel1 = new JPanel();
        pnlTopo = new JPanel();
        jLabel8 = new JLabel();
        jSeparator6 = new JSeparator();
        pnlCentro = new JPanel();
        pnlCorpo = new JPanel();
        jLabel15 = new JLabel();
        txtIdReceita = new EddyFormattedTextField();
        jLabel16 = new JLabel();
        txtId = new EddyFormattedTextField();
        jLabel17 = new JLabel();
        comboidRegReceita = new JComboBox();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvarFechar = new JButton();
        btnCancelar = new JButton();
        btnIncluir = new JButton();

        // Focus on the form itself is passed on to the previous revenue code field.
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new BorderLayout());

        jPanel1.setLayout(new BorderLayout());

        pnlTopo.setBackground(new Color(250, 250, 250));

        jLabel8.setFont(new Font("Dialog", 1, 11)); // NOI18N
        jLabel8.setText("Dados da Receita Anterior");

        jSeparator6.setBackground(new Color(238, 238, 238));
        jSeparator6.setForeground(new Color(0, 102, 0));

        org.jdesktop.layout.GroupLayout pnlTopoLayout = new org.jdesktop.layout.GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
            pnlTopoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlTopoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel8)
                .addContainerGap(333, Short.MAX_VALUE))
            .add(jSeparator6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 487, Short.MAX_VALUE)
        );
        pnlTopoLayout.setVerticalGroup(
            pnlTopoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup()
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jLabel8)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jSeparator6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );

        jPanel1.add(pnlTopo, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));
        pnlCentro.setLayout(new BorderLayout());

        pnlCorpo.setBackground(new Color(250, 250, 250));
        pnlCorpo.setFont(new Font("Dialog", 1, 11)); // NOI18N

        jLabel15.setFont(new Font("Dialog", 1, 11)); // NOI18N
        jLabel15.setText("Receita Anterior:");

        txtIdReceita.setFont(new Font("Dialog", 0, 11)); // NOI18N
        // The component name matches the column ID_RECEITA. txtId and the combo below are named
        // after their columns in the same way.
        txtIdReceita.setName("ID_RECEITA"); // NOI18N

        jLabel16.setFont(new Font("Dialog", 1, 11)); // NOI18N
        jLabel16.setText("Número");

        // Not editable because its value is filled in by antesInserir.
        txtId.setEditable(false);
        txtId.setFont(new Font("Dialog", 0, 11)); // NOI18N
        txtId.setName("ID_REGRECEITA_ANTERIOR"); // NOI18N
        txtId.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtIdFocusGained(evt);
            }
        });
        txtId.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtIdActionPerformed(evt);
            }
        });

        jLabel17.setFont(new Font("Dialog", 1, 11)); // NOI18N
        jLabel17.setText("Receita Atual:");

        comboidRegReceita.setBackground(new Color(254, 254, 254));
        comboidRegReceita.setFont(new Font("Dialog", 0, 11)); // NOI18N
        comboidRegReceita.setForeground(new Color(0, 0, 255));
        // Named after ID_REGRECEITA, the value held in each item's CampoValor id.
        comboidRegReceita.setName("ID_REGRECEITA"); // NOI18N

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel15)
                    .add(jLabel17)
                    .add(jLabel16))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                            .add(txtIdReceita, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 101, Short.MAX_VALUE)
                            .add(txtId, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .add(0, 264, Short.MAX_VALUE))
                    .add(comboidRegReceita, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel16)
                    .add(txtId, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel15)
                    .add(txtIdReceita, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel17)
                    .add(comboidRegReceita, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(80, Short.MAX_VALUE))
        );

        pnlCentro.add(pnlCorpo, BorderLayout.CENTER);

        jPanel1.add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 102, 0));

        btnSalvarFechar.setBackground(new Color(204, 204, 204));
        btnSalvarFechar.setFont(new Font("Dialog", 0, 11)); // NOI18N
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar");
        btnSalvarFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalvarFecharActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Dialog", 0, 11)); // NOI18N
        btnCancelar.setMnemonic('C');
        btnCancelar.setLabel("Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        // Labelled Salvar & Novo: it saves and leaves the form open for another record.
        btnIncluir.setBackground(new Color(204, 204, 204));
        btnIncluir.setFont(new Font("Dialog", 0, 11)); // NOI18N
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlBaixoLayout = new org.jdesktop.layout.GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 487, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnIncluir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnSalvarFechar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 95, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(158, Short.MAX_VALUE))
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnSalvarFechar)
                    .add(btnCancelar)
                    .add(btnIncluir))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel1.add(pnlBaixo, BorderLayout.SOUTH);

        add(jPanel1, BorderLayout.CENTER);
    }// </editor-fold>                        

    private void formFocusGained(FocusEvent evt) {                                 
        txtIdReceita.requestFocus();
    }                                

    private void btnIncluirActionPerformed(ActionEvent evt) {                                           
        // After a successful aplicar the form is reset for a new record. On failure the stored
        // error is shown only when one exists, so a failure with no stored message shows nothing
        // further here.
        if (aplicar()) {
            novoRegistro();
        } else {
            if (getUltimaMsgErro() != null) {
                Util.erro("Falha ao salvar.", getUltimaMsgErro());
            }
        }
    }                                          

    private void btnCancelarActionPerformed(ActionEvent evt) {                                            
        fechar();
    }                                           

    private void btnSalvarFecharActionPerformed(ActionEvent evt) {                                                
        // The form is reset before fechar, so the owner's callback fires after the key and fields
        // are already cleared.
        if (aplicar()) {
            novoRegistro();
            fechar();
        } else {
            if (getUltimaMsgErro() != null) {
                Util.erro("Falha ao salvar.", getUltimaMsgErro());
            }
        }
    }                                               

    private void txtIdFocusGained(FocusEvent evt) {                                  
    }                                 

    private void txtIdActionPerformed(ActionEvent evt) {                                      
    }                                     

    @Override
    protected void antesAlterar() {
    }

    protected void aposAlterar() {
    }

    protected void aposInserir() {
        if(callbackNovoRegistro != null) {
            // Util.desmascarar strips the mask of txtIdReceita from its text before the code is
            // passed on.
            callbackNovoRegistro.acao(Util.desmascarar(txtIdReceita.getMask(), txtIdReceita.getText()));
        }
    }

    /**
     * Loads the revenues of this exercise at nivel 7, ordered by code, each as a CampoValor whose
     * text joins code and name and whose id is id_regreceita. For code 411, name Tax and
     * id_regreceita 12, the item reads 411 - Tax with id 12. The selection is then cleared so no
     * revenue is chosen by default. A failing query shows an error and may leave the combo partly
     * filled.
     */
    private void preencherReceita() {
        ResultSet qry = acesso.getQuery("select r.id_receita, r.nome, r.id_regreceita from contabil_receita r where r.id_exercicio = " + exercicio + "\n" +
            "and r.nivel = 7 order by id_receita");
        try {
            while(qry.next()) {
                comboidRegReceita.addItem(new CampoValor(qry.getString(1) + " - " + qry.getString(2), qry.getString(3)));
            }
            comboidRegReceita.setSelectedIndex(-1);
        } catch (Exception e) {
            Util.erro("Falha ao preencher receitas. ", e);
        }
        
    }
    // Variables declaration - do not modify                     
    private JButton btnCancelar;
    private JButton btnIncluir;
    private JButton btnSalvarFechar;
    /**
     * Holds the CampoValor items added by preencherReceita.
     */
    private JComboBox comboidRegReceita;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlCorpo;
    private JPanel pnlTopo;
    private EddyFormattedTextField txtId;
    private EddyFormattedTextField txtIdReceita;
    // End of variables declaration                   
}
