/*
 * Collects report filters from a Swing dialog, turns them into one SQL SELECT over
 * CONTABIL_EMPENHO with its joins, and hands that text, a title, a subtitle and a date range to
 * RptEmpenhoNaoLiquidado. The eight-argument constructor builds the widgets, stores the session
 * values and loads the resource and unit combo boxes from the database. ok() then reads the
 * widgets in a fixed order, appending to the separate strings where, cmd and ord, shows the report
 * and disposes the dialog. Supplier code and name fields look each other up through Funcao and
 * share the fornecedorEncontrado flag, which decides whether leaving the code field clears both.
 */
package comum;

import componente.Acesso;
import componente.CampoValor;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.util.Vector;

import relatorio.RptEmpenhoNaoLiquidado;

/**
 * Dialogo principal para impressao de relatorios de empenho nao liquidados.
 */

public class DlgEmpenhoNaoLiquidado extends HotkeyDialog {

    /**
     * Database handle used to fill both combo boxes, for the supplier lookups, and passed on to
     * the report.
     */
    private Acesso acesso;
    /**
     * "EMO" selects TIPO_DESPESA 'EMO' rows of the current exercise; any other value selects 'EMR'
     * rows of earlier exercises.
     */
    private String tipo;
    private String anula;
    /**
     * Starts as the caller's text shown in labTitulo, but ok() replaces it with a fixed report
     * title chosen by tipo before the report is built.
     */
    private String titulo;
    /**
     * Quoted into the WHERE clause and passed to both supplier lookups, so every query is limited
     * to this organ.
     */
    private String id_orgao;
    private String usuario_nome;
    /**
     * Year used for the default period, for the unit list query, and as the bound in the exercise
     * filter.
     */
    private int exercicio;
    /**
     * Only forwarded to the report unchanged.
     */
    private String rodape;
    
    /**
     * Only calls the superclass; it does not run initComponents, so every widget field stays null
     * until the other constructor, which chains here, builds them.
     */
    public DlgEmpenhoNaoLiquidado(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Order matters: initComponents must run before labTitulo and the combo boxes are touched, and
     * exercicio must be stored before preencherUnidade, which concatenates it into its query.
     */
    public DlgEmpenhoNaoLiquidado(Acesso acesso, String titulo, String tipo, String anula, String id_orgao, int idExercicio, String usuarioNome, String rodape){
        this(null, true);
        initComponents();
        this.acesso = acesso;
        this.tipo = tipo;
        this.anula = anula;
        this.titulo = titulo;
        this.id_orgao = id_orgao;
        this.exercicio = idExercicio;
        this.usuario_nome = usuarioNome;
        this.rodape = rodape;
        this.labTitulo.setText(titulo);
        // Adding the first item to a Swing combo box with no selection makes that item selected,
        // so both lists come out of filling with their first entry chosen.
        preencherRecurso();
        preencherUnidade();
        // Clears the automatic resource selection so no resource is chosen until the user picks
        // one; the unit combo keeps its first entry.
        txtRecurso.setSelectedIndex(-1);
    }

    /**
     * Releases the window; the constructor made it modal with a null owner, so the code that
     * opened it resumes after this.
     */
    private void fechar(){
        this.dispose();
    }

    /**
     * visualizar is true from the Visualizar button and F7, false from Imprimir and F6, and is
     * only forwarded to the report. Any early return leaves the dialog open with whatever the
     * fields now contain.
     */
    private void ok(Boolean visualizar) {

        /** 
         * Verifica se a data esta correta, caso a opcao "Periodo" esteja marcada.
         * As variaveis sao assim definidas, para a criacao do relatorio nao dar erro.
         */
        if (ckPeriodo.isSelected()){
            // Both dates are checked only when the period box is ticked; the first invalid one
            // stops the report with an alert.
            if (!Util.isDate(txtData1.getText())){
                Util.mensagemAlerta("Data inicial inválida");
                return;
            } else if (!Util.isDate(txtData2.getText())){
                Util.mensagemAlerta("Data final inválida!");
                return;
            }
        } else { // se o "Periodo" esta desmarcado, sao selecionadas as datas do ano em questao
            // With no period chosen, the fields are overwritten with the first and last day of the
            // exercise, so data1 and data2 below always get a full-year range; the user sees these
            // values in the fields afterwards.
            txtData1.setText("01/01/" + exercicio);
            txtData2.setText("31/12/" + exercicio);
        }

        // The query is assembled as sql + where + cmd + ord; cmd collects every optional AND
        // condition, and subtitulo collects the matching text for the report header.
        String cmd = "";
        String ord = "";
        String subtitulo = "";
        String sql  = "";

        /** Filtrando pelo tipo: Orcamentarios ou Restos       */
        if (tipo.equals("EMO")){ /** Orcamentarios               */
            // The type condition always comes first in cmd, so every later condition can simply
            // start with AND.
            cmd = "AND E.TIPO_DESPESA = 'EMO'\n";
            // Overwrites the title received in the constructor; only this fixed text reaches the
            // report.
            titulo = "LISTAGEM DE EMPENHOS ORÇAMENTARIOS NÃO LIQUIDADOS";
        } else { /** Restos a pagar                              */
            cmd = "AND E.TIPO_DESPESA = 'EMR'\n";
            titulo = "LISTAGEM GERAL DE RESTOS A PAGAR NÃO LIQUIDADOS";
        }

        // Filtra por unidade
        if (rdUnidade.isSelected()){
            // Choosing a single unit without a unit in the combo stops here with an alert.
            if (txtUnidade.getSelectedIndex() == -1){
                Util.mensagemAlerta("Selecione uma unidade!");
                return;
            }
            // getId() is the raw ID_UNIDADE stored by preencherUnidade, not the masked label, so
            // it matches FH.ID_UNIDADE directly.
            cmd += "\nAND FH.ID_UNIDADE = " + Util.quotarStr(((CampoValor) txtUnidade.getSelectedItem()).getId())+"\n";
            // getValor() is the masked "code - name" label built in preencherUnidade.
            subtitulo += " UNIDADE EXECUTORA " + ((CampoValor) txtUnidade.getSelectedItem()).getValor();
        }

        // Kept apart from cmd because it must sit right after the FROM/JOIN block and before the
        // first AND condition.
        String where;
        // Current-year commitments use the exact exercise; the other type takes every exercise
        // strictly before it, for example all years below exercicio.
        if (tipo.equals("EMO")) {
            where = "WHERE E.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND E.ID_EXERCICIO = " + exercicio+'\n';
        } else {
            where = "WHERE E.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND E.ID_EXERCICIO < " + exercicio+'\n';
        }
        //Filtra de acordo com a opcao: Consiserar Posicao Consolidada

        if (rdPosicaoConsolidada.isSelected()){
            // Drops every commitment that has at least one row in CONTABIL_LIQUIDACAO with the
            // same ID_REGEMPENHO. The radio button is in no ButtonGroup, so clicking it again
            // clears it and the condition is left out.
            cmd += "\nAND E.ID_REGEMPENHO NOT IN (\n" +
                   "SELECT L.ID_REGEMPENHO FROM CONTABIL_EMPENHO E \n" +
                   "INNER JOIN CONTABIL_LIQUIDACAO L ON E.ID_REGEMPENHO = L.ID_REGEMPENHO)\n";
        }

       /** Montagem do sql */
        sql = "SELECT E.DATA, E.ID_EMPENHO, E.NUMERO, E.ID_FICHA, F.NOME AS FORNECEDOR, D.ID_DESPESA AS DESPESA, FH.ID_APLICACAO, FH.ID_UNIDADE, \n" +
              "R.NOME AS RECURSO, E.ID_REGEMPENHO, E.VALOR, E.ID_EXERCICIO, RC.ID_RCMS, E.TIPO_DESPESA, E.VENCIMENTO, CO.ID_COMPRA, U.NOME\n" +
              "FROM CONTABIL_EMPENHO E\n" +
              "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n" +
              "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"+
              "LEFT JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n" +
              "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"+
              "\nLEFT JOIN COMPRA CO ON CO.ID_COMPRA = E.ID_COMPRA AND CO.ID_ORGAO = E.ID_ORGAO AND CO.ID_EXERCICIO = E.ID_EXERCICIO\n" +
              "\nLEFT JOIN RCMS RC ON RC.ID_RCMS = CO.ID_RCMS AND RC.ID_ORGAO = CO.ID_ORGAO AND RC.ID_EXERCICIO = CO.ID_EXERCICIO\n" +
              "\nLEFT JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = FH.ID_UNIDADE AND U.ID_EXERCICIO = FH.ID_EXERCICIO\n";

        /** commandos adicionados */
        if (Group.isSelected(rdSelecao.getModel())){
            //Recurso selecionado            
            if (txtRecurso.getSelectedIndex() == -1){
                // A selected-resource choice with no resource in the combo ends ok() without a
                // message.
                return;
            }
            // FH.ID_APLICACAO is the same column the query joins to R.ID_RECURSO, so this keeps
            // the rows of the one resource picked in the combo.
            cmd += "AND FH.ID_APLICACAO = " + Util.quotarStr(((CampoValor) txtRecurso.getSelectedItem()).getId())+'\n';
        }

        /** Filtra pelo período           */
        if (ckPeriodo.isSelected()){
            // The date condition is added only for current-year commitments; for the other type
            // the period appears only in the subtitle and in data1/data2.
            if (tipo.equals("EMO")){
                // E.DATA is the commitment date; BETWEEN includes both ends, so rows dated on
                // either limit are kept.
                cmd += "AND E.DATA BETWEEN " + Util.parseSqlDate(txtData1.getText()) + " AND " + Util.parseSqlDate(txtData2.getText())+'\n';
            }
            subtitulo += "PERÍODO " + txtData1.getText() + " À " + txtData2.getText();
        }

        //Filtra pelo periodo OF
        if (ckPeriodoOF.isSelected()){
            // CO.DATA comes from the LEFT JOIN on COMPRA, so commitments with no linked purchase
            // have a NULL date and are excluded once this range is applied.
            cmd += "AND CO.DATA BETWEEN " + Util.parseSqlDate(txtDataOF1.getText()) + " AND " + Util.parseSqlDate(txtDataOF2.getText())+'\n';
            subtitulo += "PERÍODO OF: " + txtDataOF1.getText() + " À " + txtDataOF2.getText();
        }

        /** Filtra pela ficha        */
        if (ckFicha.isSelected()){
            try {
                // A reversed range, for example first ficha 30 and second 10, ends ok() without a
                // message.
                if ((txtFicha1.getDoubleValue()) > (txtFicha2.getDoubleValue())){
                    return;
                }
                // Both numbers go through Util.parseSqlInt, and E.ID_FICHA is compared directly
                // with no cast.
                cmd += "AND E.ID_FICHA BETWEEN " + Util.parseSqlInt(txtFicha1.getText()) + " AND " + Util.parseSqlInt(txtFicha2.getText())+'\n';

                subtitulo += "FICHA " + txtFicha1.getText() + " À " + txtFicha2.getText();
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }

        /**  Filtra pela fonte de recurso             */
        if (ckRecurso.isSelected()){
            // Casting ID_RECURSO to integer makes the range numeric rather than textual. This
            // piece starts without a space because every earlier piece ends with a newline, but it
            // adds none itself, so each later piece begins with a space.
            cmd += "and cast(R.ID_RECURSO as integer) between " + Util.parseSqlInt(txtRecurso1.getText()) + " and " + Util.parseSqlInt(txtRecurso2.getText());
            subtitulo += "RECURSO " + txtRecurso1.getText() + " AO " + txtRecurso2.getText();
        }

        /** Filtra pelo empenho                    */
        if (ckEmpenho.isSelected()){
            // The leading space keeps this condition apart from the recurso piece, which ends
            // without a newline.
            cmd += " and cast(E.ID_EMPENHO as integer) BETWEEN " + Util.parseSqlInt(txtEmpenho1.getText()) + " and " + Util.parseSqlInt(txtEmpenho2.getText());
            subtitulo += "EMPENHO " + txtEmpenho1.getText() + " AO " + txtEmpenho2.getText();
        }

        /** Filtra pelo ID_FORNECEDOR   */
        if (ckFornecedor.isSelected()){
            // Uses only the code field; the name field supplies subtitle text alone, so the two
            // can disagree if the code was typed and the name lookup failed.
            cmd += " and E.ID_FORNECEDOR = " + Util.parseSqlInt(txtCodFornecedor.getText());
            subtitulo += "FORNECEDOR: " + txtCodFornecedor.getText() + " - " + txtFornecedor.getText();
        }

        // The four tipo options share GroupTipo; Geral, the default, adds no condition and so
        // includes all three kinds.
        if (rdOrdinario.isSelected()){
            cmd += " and E.TIPO_EMPENHO = 'O'";            
        } else if (rdEstimativa.isSelected()){
            cmd += " and E.TIPO_EMPENHO = 'E'";            
        } else if (rdGlobal.isSelected()){
            cmd += " and E.TIPO_EMPENHO = 'G'";            
        }

        /** Define a ordem dependendo do filtro  */
        if (rdOrdemUnidades.isSelected() || rdDivididaUnidade.isSelected()){
            ord = "\nORDER BY FH.ID_UNIDADE, F.NOME";
        }else if (rdOrdemFornecedor.isSelected()){
            // Despite the radio's label, rows are ordered by commitment date first and supplier
            // name second.
            ord = "\nORDER BY E.DATA, F.NOME";
        } else {
            // Resource order is the fallback, used also when no order radio was chosen, since
            // GroupOrdem starts with none selected.
            ord = "\nORDER BY R.ID_RECURSO, F.NOME";
        }
        // Writes the whole final query to standard output for inspection.
        System.out.println(sql+where+cmd+ord);

         /** Chamada do metodo de impressão   */
                String data1 = Util.brToJavaDate(txtData1.getText());
                String data2 = Util.brToJavaDate(txtData2.getText());
        // Receives the same query text just printed, plus the flags of both "divided" radios;
        // Contínua has no flag of its own and is meant by both being false.
        RptEmpenhoNaoLiquidado rpt = new RptEmpenhoNaoLiquidado(this, acesso, visualizar, sql + where + cmd + ord, titulo, subtitulo, tipo, true, data1, data2, rdDivididaRecurso.isSelected(), rdDivididaUnidade.isSelected(), id_orgao, exercicio, rodape, usuario_nome);
        // The dialog closes only after exibirRelatorio returns.
        rpt.exibirRelatorio();
        fechar();
    }

    /**
     * Looks up a supplier name by code within id_orgao; a null result sets fornecedorEncontrado to
     * false and returns "" so the caller blanks the name field.
     */
    private String buscarFornecedor(int id_fornecedor){
        // Funcao.buscarNomeFornecedor signals "not found" with null, which the branch below maps
        // to the flag.
        String saida = Funcao.buscarNomeFornecedor(acesso, id_orgao, id_fornecedor);
        if (saida != null){
            fornecedorEncontrado = true;
            return saida;
        } else {
            fornecedorEncontrado = false;
            return "";
        }
    }

    /**
     * Searches by name and, when Funcao returns a row, copies element 0 into the code field and
     * element 1 into the name field; on null both fields are cleared.
     */
    private void buscarFornecedor(String nome){
        // The title string and false are passed through to Funcao.buscarFornecedor unchanged.
        String[] fornecedor = Funcao.buscarFornecedor(acesso,id_orgao, nome, "Fornecedores similares", false);
        if (fornecedor != null){
            fornecedorEncontrado = true;
            txtCodFornecedor.setText(fornecedor[0]);
            txtFornecedor.setText(fornecedor[1]);
        } else {
            fornecedorEncontrado = false;
            txtCodFornecedor.setText("");
            txtFornecedor.setText("");
        }
    }

    /**
     * Auto-gerenciamento dos componentes.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Group pairs rdTodos with rdSelecao; the other groups below tie together the period
        // boxes, order, tipo, unit and grouping options.
        Group = new javax.swing.ButtonGroup();
        GroupOrdem = new javax.swing.ButtonGroup();
        GroupPeriodo = new javax.swing.ButtonGroup();
        GroupTipo = new javax.swing.ButtonGroup();
        grupUnidade = new javax.swing.ButtonGroup();
        buttonGroup2 = new javax.swing.ButtonGroup();
        buttonGroup1 = new javax.swing.ButtonGroup();
        buttonGroup3 = new javax.swing.ButtonGroup();
        GroupAgrupar = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        labTitulo = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        btnImprimir = new javax.swing.JButton();
        btnVisualizar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        pnlCorpo = new javax.swing.JPanel();
        jSeparator1 = new javax.swing.JSeparator();
        ckPeriodo = new javax.swing.JCheckBox();
        ckFicha = new javax.swing.JCheckBox();
        txtFicha1 = new componente.EddyNumericField();
        txtFicha2 = new componente.EddyNumericField();
        jLabel1 = new javax.swing.JLabel();
        txtData1 = new componente.EddyFormattedTextField();
        jLabel3 = new javax.swing.JLabel();
        txtData2 = new componente.EddyFormattedTextField();
        rdTodos = new javax.swing.JRadioButton();
        rdSelecao = new javax.swing.JRadioButton();
        jSeparator5 = new javax.swing.JSeparator();
        txtRecurso = new javax.swing.JComboBox();
        ckRecurso = new javax.swing.JCheckBox();
        txtRecurso1 = new componente.EddyNumericField();
        jLabel4 = new javax.swing.JLabel();
        txtRecurso2 = new componente.EddyNumericField();
        ckEmpenho = new javax.swing.JCheckBox();
        txtEmpenho1 = new componente.EddyNumericField();
        jLabel5 = new javax.swing.JLabel();
        txtEmpenho2 = new componente.EddyNumericField();
        ckFornecedor = new javax.swing.JCheckBox();
        txtFornecedor = new javax.swing.JTextField();
        txtCodFornecedor = new componente.EddyNumericField();
        jSeparator6 = new javax.swing.JSeparator();
        ckPeriodoOF = new javax.swing.JCheckBox();
        txtDataOF1 = new componente.EddyFormattedTextField();
        jLabel7 = new javax.swing.JLabel();
        txtDataOF2 = new componente.EddyFormattedTextField();
        jSeparator7 = new javax.swing.JSeparator();
        rdDivididaRecurso = new javax.swing.JRadioButton();
        rdContinua = new javax.swing.JRadioButton();
        jSeparator8 = new javax.swing.JSeparator();
        jLabel8 = new javax.swing.JLabel();
        rdGeral = new javax.swing.JRadioButton();
        rdOrdinario = new javax.swing.JRadioButton();
        rdEstimativa = new javax.swing.JRadioButton();
        rdGlobal = new javax.swing.JRadioButton();
        jSeparator9 = new javax.swing.JSeparator();
        rdUnidadeTodos = new javax.swing.JRadioButton();
        rdUnidade = new javax.swing.JRadioButton();
        txtUnidade = new javax.swing.JComboBox();
        jSeparator10 = new javax.swing.JSeparator();
        rdPosicaoConsolidada = new javax.swing.JRadioButton();
        jSeparator11 = new javax.swing.JSeparator();
        rdOrdemUnidades = new javax.swing.JRadioButton();
        rdOrdemFornecedor = new javax.swing.JRadioButton();
        rdDivididaUnidade = new javax.swing.JRadioButton();

        // Closing with the window button disposes the dialog just like fechar(), without building
        // a report.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        setResizable(false);
        jPanel1.setBackground(new java.awt.Color(237, 237, 237));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));
        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14));
        labTitulo.setText("EMPENHOS NÃO LIQUIDADOS");
        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as opções para a impressão");
        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png")));
        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 323, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(labTitulo)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLabel2))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 53, Short.MAX_VALUE))
                .addContainerGap())
        );
        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());
        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);
        btnImprimir.setFont(new java.awt.Font("Dialog", 0, 11));
        // Clicks on the three buttons route to ok(false), ok(true) and fechar(); the F5 to F7 keys
        // reach the same actions through the eventoF hooks at the end.
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jPanel4.add(btnImprimir);

        btnVisualizar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        jPanel4.add(btnVisualizar);

        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        jPanel4.add(btnCancelar);

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        jScrollPane1.setPreferredSize(new java.awt.Dimension(650, 400));
        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));
        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));
        ckPeriodo.setBackground(new java.awt.Color(255, 255, 255));
        // Putting a JCheckBox in a ButtonGroup makes it exclusive with ckPeriodoOF, and once
        // either is ticked it cannot be unticked by clicking, only swapped for the other.
        GroupPeriodo.add(ckPeriodo);
        ckPeriodo.setFont(new java.awt.Font("Dialog", 0, 11));
        ckPeriodo.setText("Período:");
        ckPeriodo.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        ckFicha.setBackground(new java.awt.Color(255, 255, 255));
        ckFicha.setFont(new java.awt.Font("Dialog", 0, 11));
        ckFicha.setText("Ficha Nº:");
        ckFicha.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        txtFicha1.setForeground(new java.awt.Color(0, 0, 255));
        txtFicha1.setDecimalFormat("");
        txtFicha1.setFont(new java.awt.Font("Dialog", 1, 11));
        // Integer-only input lets parseSqlInt and getDoubleValue in ok() read the ficha limits as
        // whole numbers.
        txtFicha1.setIntegerOnly(true);
        txtFicha1.setName("");
        txtFicha1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtFicha1ActionPerformed(evt);
            }
        });

        txtFicha2.setForeground(new java.awt.Color(0, 0, 255));
        txtFicha2.setDecimalFormat("");
        txtFicha2.setFont(new java.awt.Font("Dialog", 1, 11));
        txtFicha2.setIntegerOnly(true);
        txtFicha2.setName("");
        jLabel1.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel1.setText("à");
        txtData1.setForeground(new java.awt.Color(0, 0, 255));
        txtData1.setFont(new java.awt.Font("Dialog", 1, 11));
        txtData1.setMask("##/##/####");
        txtData1.setName("");
        jLabel3.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel3.setText("à");
        txtData2.setForeground(new java.awt.Color(0, 0, 255));
        txtData2.setFont(new java.awt.Font("Dialog", 1, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName("");
        rdTodos.setBackground(new java.awt.Color(255, 255, 255));
        Group.add(rdTodos);
        rdTodos.setFont(new java.awt.Font("Dialog", 0, 11));
        // Starting on "all" keeps the resource filter off, so the cleared resource combo does not
        // make ok() return early.
        rdTodos.setSelected(true);
        rdTodos.setText("Todos os empenhos");
        rdTodos.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdSelecao.setBackground(new java.awt.Color(255, 255, 255));
        Group.add(rdSelecao);
        rdSelecao.setFont(new java.awt.Font("Dialog", 0, 11));
        rdSelecao.setText("Somente o recurso selecionado");
        rdSelecao.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        txtRecurso.setFont(new java.awt.Font("Dialog", 0, 11));
        ckRecurso.setBackground(new java.awt.Color(255, 255, 255));
        ckRecurso.setFont(new java.awt.Font("Dialog", 0, 11));
        ckRecurso.setText("Recurso:");
        ckRecurso.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        txtRecurso1.setForeground(new java.awt.Color(0, 0, 255));
        txtRecurso1.setDecimalFormat("");
        txtRecurso1.setFont(new java.awt.Font("Dialog", 1, 11));
        txtRecurso1.setIntegerOnly(true);
        txtRecurso1.setName("");
        jLabel4.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel4.setText("ao");
        txtRecurso2.setForeground(new java.awt.Color(0, 0, 255));
        txtRecurso2.setDecimalFormat("");
        txtRecurso2.setFont(new java.awt.Font("Dialog", 1, 11));
        txtRecurso2.setIntegerOnly(true);
        txtRecurso2.setName("");
        ckEmpenho.setBackground(new java.awt.Color(255, 255, 255));
        ckEmpenho.setFont(new java.awt.Font("Dialog", 0, 11));
        ckEmpenho.setText("Empenho Nº:");
        ckEmpenho.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        txtEmpenho1.setForeground(new java.awt.Color(0, 0, 255));
        txtEmpenho1.setDecimalFormat("");
        txtEmpenho1.setFont(new java.awt.Font("Dialog", 1, 11));
        txtEmpenho1.setIntegerOnly(true);
        txtEmpenho1.setName("");
        jLabel5.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel5.setText("ao");
        txtEmpenho2.setForeground(new java.awt.Color(0, 0, 255));
        txtEmpenho2.setDecimalFormat("");
        txtEmpenho2.setFont(new java.awt.Font("Dialog", 1, 11));
        txtEmpenho2.setIntegerOnly(true);
        txtEmpenho2.setName("");
        ckFornecedor.setBackground(new java.awt.Color(255, 255, 255));
        ckFornecedor.setFont(new java.awt.Font("Dialog", 0, 11));
        ckFornecedor.setText("Por Fornecedor:");
        ckFornecedor.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        txtFornecedor.setFont(new java.awt.Font("Dialog", 1, 11));
        // Leaving the name field runs a similar-name search, which may fill the code field too.
        txtFornecedor.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtFornecedorFocusLost(evt);
            }
        });

        txtCodFornecedor.setDecimalFormat("");
        txtCodFornecedor.setFont(new java.awt.Font("Dialog", 1, 11));
        txtCodFornecedor.setIntegerOnly(true);
        // Integer-only, so ok() can pass the typed code to parseSqlInt for the supplier condition.
        txtCodFornecedor.setName("ID_FORNECEDOR");
        txtCodFornecedor.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCodFornecedorFocusLost(evt);
            }
        });

        // Every key release reruns the lookup by code, so the name field follows the code as it is
        // typed.
        txtCodFornecedor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtCodFornecedorKeyReleased(evt);
            }
        });

        ckPeriodoOF.setBackground(new java.awt.Color(255, 255, 255));
        // Shares GroupPeriodo with ckPeriodo, so the commitment period and the purchase period are
        // never both applied.
        GroupPeriodo.add(ckPeriodoOF);
        ckPeriodoOF.setFont(new java.awt.Font("Dialog", 0, 11));
        ckPeriodoOF.setText("Período OF:");
        ckPeriodoOF.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        txtDataOF1.setForeground(new java.awt.Color(0, 0, 255));
        txtDataOF1.setFont(new java.awt.Font("Dialog", 1, 11));
        txtDataOF1.setMask("##/##/####");
        txtDataOF1.setName("");
        jLabel7.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel7.setText("à");
        txtDataOF2.setForeground(new java.awt.Color(0, 0, 255));
        txtDataOF2.setFont(new java.awt.Font("Dialog", 1, 11));
        txtDataOF2.setMask("##/##/####");
        txtDataOF2.setName("");
        rdDivididaRecurso.setBackground(new java.awt.Color(255, 255, 255));
        // GroupAgrupar makes the three layout radios exclusive; none is selected at start, which
        // the report receives as both divided flags false.
        GroupAgrupar.add(rdDivididaRecurso);
        rdDivididaRecurso.setFont(new java.awt.Font("Dialog", 0, 11));
        rdDivididaRecurso.setText("Dividida por recurso");
        rdDivididaRecurso.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // The listener deselects rdContinua, which the shared ButtonGroup already does, so both
        // paths end with one radio on.
        rdDivididaRecurso.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rdDivididaRecursoActionPerformed(evt);
            }
        });

        rdContinua.setBackground(new java.awt.Color(255, 255, 255));
        GroupAgrupar.add(rdContinua);
        rdContinua.setFont(new java.awt.Font("Dialog", 0, 11));
        rdContinua.setText("Contínua");
        rdContinua.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdContinua.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        rdContinua.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rdContinuaActionPerformed(evt);
            }
        });

        jSeparator8.setToolTipText("");
        jSeparator8.setName("");
        jLabel8.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel8.setText("Tipo de empenho");
        rdGeral.setBackground(new java.awt.Color(255, 255, 255));
        GroupTipo.add(rdGeral);
        rdGeral.setFont(new java.awt.Font("Dialog", 0, 11));
        // Geral on by default means no TIPO_EMPENHO condition unless the user picks another type.
        rdGeral.setSelected(true);
        rdGeral.setText("Geral");
        rdGeral.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdOrdinario.setBackground(new java.awt.Color(255, 255, 255));
        GroupTipo.add(rdOrdinario);
        rdOrdinario.setFont(new java.awt.Font("Dialog", 0, 11));
        rdOrdinario.setText("Ordinário");
        rdOrdinario.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdEstimativa.setBackground(new java.awt.Color(255, 255, 255));
        GroupTipo.add(rdEstimativa);
        rdEstimativa.setFont(new java.awt.Font("Dialog", 0, 11));
        rdEstimativa.setText("Estimativa");
        rdEstimativa.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdGlobal.setBackground(new java.awt.Color(255, 255, 255));
        GroupTipo.add(rdGlobal);
        rdGlobal.setFont(new java.awt.Font("Dialog", 0, 11));
        rdGlobal.setText("Global");
        rdGlobal.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdUnidadeTodos.setBackground(new java.awt.Color(255, 255, 255));
        // rdUnidadeTodos and rdUnidade are exclusive; only rdUnidade is read in ok().
        grupUnidade.add(rdUnidadeTodos);
        rdUnidadeTodos.setFont(new java.awt.Font("SansSerif", 0, 11));
        rdUnidadeTodos.setText("Todos as unidades:");
        rdUnidadeTodos.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdUnidade.setBackground(new java.awt.Color(255, 255, 255));
        grupUnidade.add(rdUnidade);
        rdUnidade.setFont(new java.awt.Font("SansSerif", 0, 11));
        rdUnidade.setText("Somente a unidade selecionada:");
        rdUnidade.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        txtUnidade.setFont(new java.awt.Font("SansSerif", 0, 11));
        // Any selection change in the unit combo, including the one fired while it is being
        // filled, switches to "only the selected unit".
        txtUnidade.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtUnidadeActionPerformed(evt);
            }
        });

        // Left out of every ButtonGroup, so it works as an on/off toggle independent of the other
        // options.
        rdPosicaoConsolidada.setBackground(new java.awt.Color(255, 255, 255));
        rdPosicaoConsolidada.setFont(new java.awt.Font("Dialog", 0, 11));
        rdPosicaoConsolidada.setText("Considerar Posição Consolidada");
        rdPosicaoConsolidada.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdOrdemUnidades.setBackground(new java.awt.Color(255, 255, 255));
        // Neither order radio is selected at start, which makes ok() fall back to ordering by
        // resource.
        GroupOrdem.add(rdOrdemUnidades);
        rdOrdemUnidades.setFont(new java.awt.Font("SansSerif", 0, 11));
        rdOrdemUnidades.setText("Ordem de Unidade");
        rdOrdemUnidades.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdOrdemFornecedor.setBackground(new java.awt.Color(255, 255, 255));
        GroupOrdem.add(rdOrdemFornecedor);
        rdOrdemFornecedor.setFont(new java.awt.Font("SansSerif", 0, 11));
        rdOrdemFornecedor.setText("Ordem de Data e Fornecedor");
        rdOrdemFornecedor.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdDivididaUnidade.setBackground(new java.awt.Color(255, 255, 255));
        GroupAgrupar.add(rdDivididaUnidade);
        rdDivididaUnidade.setFont(new java.awt.Font("Dialog", 0, 11));
        rdDivididaUnidade.setText("Dividida por unidade");
        rdDivididaUnidade.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Fields sit in columns: check boxes, first values, "à"/"ao" labels, second values, with
        // the resource and unit combos spanning the width.
        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator1)
            .add(jSeparator5)
            .add(jSeparator6)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator7)
            .add(jSeparator8)
            .add(jSeparator9)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator10)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator11)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(txtRecurso, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(27, 27, 27)
                                .add(txtCodFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 44, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtFornecedor))
                            .add(rdTodos)
                            .add(rdSelecao)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(ckRecurso)
                                    .add(ckEmpenho)
                                    .add(ckFicha)
                                    .add(ckPeriodoOF)
                                    .add(ckPeriodo))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                                    .add(txtData1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(txtRecurso1, 0, 1, Short.MAX_VALUE)
                                    .add(txtFicha1, 0, 0, Short.MAX_VALUE)
                                    .add(txtEmpenho1, 0, 0, Short.MAX_VALUE)
                                    .add(txtDataOF1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 72, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(jLabel3)
                                    .add(jLabel7)
                                    .add(jLabel5)
                                    .add(jLabel4)
                                    .add(jLabel1))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                                    .add(org.jdesktop.layout.GroupLayout.TRAILING, txtFicha2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                                    .add(org.jdesktop.layout.GroupLayout.TRAILING, txtEmpenho2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                                    .add(org.jdesktop.layout.GroupLayout.TRAILING, txtDataOF2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(txtData2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 69, Short.MAX_VALUE)
                                    .add(txtRecurso2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)))
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, txtUnidade, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .add(106, 106, 106))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(rdDivididaRecurso)
                                .add(5, 5, 5)
                                .add(rdContinua)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                                .add(rdDivididaUnidade))
                            .add(jLabel8)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(rdGeral)
                                .add(18, 18, 18)
                                .add(rdOrdinario)
                                .add(18, 18, 18)
                                .add(rdEstimativa)
                                .add(18, 18, 18)
                                .add(rdGlobal))
                            .add(rdUnidade)
                            .add(rdPosicaoConsolidada)
                            .add(rdOrdemFornecedor))
                        .add(0, 209, Short.MAX_VALUE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(ckFornecedor)
                            .add(rdUnidadeTodos)
                            .add(rdOrdemUnidades))
                        .addContainerGap(442, Short.MAX_VALUE))))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rdTodos, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rdSelecao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtRecurso, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(5, 5, 5)
                .add(jSeparator5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(6, 6, 6)
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(jLabel3)
                                    .add(ckPeriodo))))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(txtDataOF1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(6, 6, 6)
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(ckPeriodoOF)
                                    .add(jLabel7))))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(txtFicha1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(5, 5, 5)
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(ckFicha, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(txtEmpenho1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(6, 6, 6)
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(jLabel5)
                                    .add(ckEmpenho)))))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                        .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtDataOF2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtFicha2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtEmpenho2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .add(11, 11, 11)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(ckRecurso)
                    .add(txtRecurso1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel4)
                    .add(txtRecurso2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(12, 12, 12)
                .add(jSeparator6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(ckFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtCodFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(10, 10, 10)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(rdDivididaRecurso)
                    .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(rdContinua)
                        .add(rdDivididaUnidade)))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(rdPosicaoConsolidada)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jSeparator8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(15, 15, 15)
                .add(jLabel8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 14, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(rdGeral)
                    .add(rdGlobal)
                    .add(rdEstimativa)
                    .add(rdOrdinario))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jSeparator9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rdUnidadeTodos)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rdUnidade)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(txtUnidade, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(jSeparator11, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(rdOrdemUnidades)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rdOrdemFornecedor)
                .addContainerGap(72, Short.MAX_VALUE))
        );
        // Only the body panel scrolls; the header and the button row stay fixed in the NORTH and
        // SOUTH regions.
        jScrollPane1.setViewportView(pnlCorpo);

        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

        // pack() sizes the dialog from the preferred sizes, including the 650 by 400 scroll pane.
        pack();
    }//GEN-END:initComponents

    /**
     * Preview path: the report is shown rather than sent to print.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnVisualizarActionPerformed
        ok(true);
    }//GEN-LAST:event_btnVisualizarActionPerformed

    /**
     * Closes without building any query.
     */
    private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Print path: same query as preview, with visualizar false.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        ok(false);
    }//GEN-LAST:event_btnImprimirActionPerformed

    /**
     * Runs on every focus loss, so leaving the name field can replace a code the user typed
     * earlier.
     */
    private void txtFornecedorFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtFornecedorFocusLost
        buscarFornecedor(txtFornecedor.getText());
    }//GEN-LAST:event_txtFornecedorFocusLost

    /**
     * Uses the flag left by whichever lookup ran last; after a failed lookup by code or by name,
     * leaving the code field blanks both fields.
     */
    private void txtCodFornecedorFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtCodFornecedorFocusLost
        if (!fornecedorEncontrado){
            txtCodFornecedor.setText("");
            txtFornecedor.setText("");
        }
    }//GEN-LAST:event_txtCodFornecedorFocusLost

    private void txtCodFornecedorKeyReleased(KeyEvent evt) {//GEN-FIRST:event_txtCodFornecedorKeyReleased
        // Non-numeric text skips the lookup and blanks the name, but leaves fornecedorEncontrado
        // as the last lookup set it.
        if (Util.isInteger(txtCodFornecedor.getText())){
            // Each valid code is looked up at once, and the returned name or "" replaces the name
            // field.
            txtFornecedor.setText(buscarFornecedor(Integer.parseInt(txtCodFornecedor.getText())) );
        } else {
            txtFornecedor.setText("");
        }
    }//GEN-LAST:event_txtCodFornecedorKeyReleased

    private void txtFicha1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtFicha1ActionPerformed
}//GEN-LAST:event_txtFicha1ActionPerformed

    /**
     * Picking a unit implies filtering by it, so the matching radio is turned on.
     */
    private void txtUnidadeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtUnidadeActionPerformed
        rdUnidade.setSelected(true);
    }//GEN-LAST:event_txtUnidadeActionPerformed

    private void rdDivididaRecursoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rdDivididaRecursoActionPerformed
        // Same effect as the shared ButtonGroup: only one of the two layout choices stays
        // selected.
        rdContinua.setSelected(false);
    }//GEN-LAST:event_rdDivididaRecursoActionPerformed

    private void rdContinuaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rdContinuaActionPerformed
        // Mirror of the handler above for the continuous layout.
        rdDivididaRecurso.setSelected(false);
    }//GEN-LAST:event_rdContinuaActionPerformed

    //Atalhos do Dialog
    protected void eventoF5() {
        // F5 behaves like the Cancelar button.
        fechar();
    }
    /**
     * Disposes first and then runs the print path; ok() still reads the widget values after
     * dispose and calls fechar() again once the report returns.
     */
    protected void eventoF6() { fechar(); ok(false);    }
    /**
     * F7 behaves like the Visualizar button.
     */
    protected void eventoF7() {
        ok(true);
    }

    private void preencherRecurso(){
        String sql = "SELECT ID_RECURSO, NOME FROM CONTABIL_RECURSO WHERE NIVEL > 0 ORDER BY ID_RECURSO";
        // getMatrizPura returns one Object[] per row, with columns in SELECT order, so item[0] is
        // the id and item[1] the name.
        Vector qry = this.acesso.getMatrizPura(sql);
        for (int i = 0; i < qry.size(); i++) {
            Object[] item = (Object[]) qry.get(i);
            txtRecurso.addItem(new CampoValor(Util.mascarar("##.###.#####", Util.extrairStr(item[0])) + " - " + Util.extrairStr(item[1]), Util.extrairStr(item[0])));
        }
    }
    
    private void preencherUnidade(){
        // exercicio is concatenated into the text, so it must already be set, which the
        // constructor ensures by assigning it before this call.
        String sql = "SELECT ID_UNIDADE, NOME FROM CONTABIL_UNIDADE WHERE TIPO_UNIDADE = 'E' AND ID_EXERCICIO = "+exercicio+" ORDER BY ID_UNIDADE";
        Vector qry = this.acesso.getMatrizPura(sql);
        for (int i = 0; i < qry.size(); i++) {
            Object[] item = (Object[]) qry.get(i);
            txtUnidade.addItem(new CampoValor(Util.mascarar("##.##.##", Util.extrairStr(item[0])) + " - " + Util.extrairStr(item[1]), Util.extrairStr(item[0])));
        }
        // Runs after the items are added, so "all units" ends up selected even though filling the
        // combo fired its action listener, which selects rdUnidade.
        rdUnidadeTodos.setSelected(true);
    }
    
    // Indica se o fornecedor informado foi encontrado
    private boolean fornecedorEncontrado = false;
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup Group;
    /**
     * Groups the three layout radios; ok() reads only the two "divided" ones.
     */
    private javax.swing.ButtonGroup GroupAgrupar;
    /**
     * Order radios read at the end of ok(); with none chosen, resource order applies.
     */
    private javax.swing.ButtonGroup GroupOrdem;
    /**
     * Holds the two period check boxes, making them exclusive.
     */
    private javax.swing.ButtonGroup GroupPeriodo;
    /**
     * Tipo radios; the selected one adds at most one TIPO_EMPENHO condition.
     */
    private javax.swing.ButtonGroup GroupTipo;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnImprimir;
    private javax.swing.JButton btnVisualizar;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.ButtonGroup buttonGroup2;
    private javax.swing.ButtonGroup buttonGroup3;
    private javax.swing.JCheckBox ckEmpenho;
    private javax.swing.JCheckBox ckFicha;
    private javax.swing.JCheckBox ckFornecedor;
    private javax.swing.JCheckBox ckPeriodo;
    private javax.swing.JCheckBox ckPeriodoOF;
    private javax.swing.JCheckBox ckRecurso;
    /**
     * Unit radios; the combo listener moves the selection to rdUnidade whenever a unit is picked.
     */
    private javax.swing.ButtonGroup grupUnidade;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator10;
    private javax.swing.JSeparator jSeparator11;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator6;
    private javax.swing.JSeparator jSeparator7;
    private javax.swing.JSeparator jSeparator8;
    private javax.swing.JSeparator jSeparator9;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JRadioButton rdContinua;
    private javax.swing.JRadioButton rdDivididaRecurso;
    private javax.swing.JRadioButton rdDivididaUnidade;
    private javax.swing.JRadioButton rdEstimativa;
    private javax.swing.JRadioButton rdGeral;
    private javax.swing.JRadioButton rdGlobal;
    private javax.swing.JRadioButton rdOrdemFornecedor;
    private javax.swing.JRadioButton rdOrdemUnidades;
    private javax.swing.JRadioButton rdOrdinario;
    private javax.swing.JRadioButton rdPosicaoConsolidada;
    private javax.swing.JRadioButton rdSelecao;
    private javax.swing.JRadioButton rdTodos;
    private javax.swing.JRadioButton rdUnidade;
    private javax.swing.JRadioButton rdUnidadeTodos;
    /**
     * Supplier code, kept in step with txtFornecedor by the key and focus handlers and read by
     * ok() for the supplier condition.
     */
    private componente.EddyNumericField txtCodFornecedor;
    /**
     * Commitment period start, also the source of data1 even when no period is ticked.
     */
    private componente.EddyFormattedTextField txtData1;
    private componente.EddyFormattedTextField txtData2;
    private componente.EddyFormattedTextField txtDataOF1;
    private componente.EddyFormattedTextField txtDataOF2;
    private componente.EddyNumericField txtEmpenho1;
    private componente.EddyNumericField txtEmpenho2;
    private componente.EddyNumericField txtFicha1;
    private componente.EddyNumericField txtFicha2;
    private javax.swing.JTextField txtFornecedor;
    /**
     * Resource combo whose CampoValor ids are raw ID_RECURSO values; it starts with no selection.
     */
    private javax.swing.JComboBox txtRecurso;
    private componente.EddyNumericField txtRecurso1;
    private componente.EddyNumericField txtRecurso2;
    /**
     * Unit combo filtered by exercise and TIPO_UNIDADE 'E'; its first unit stays selected after
     * loading.
     */
    private javax.swing.JComboBox txtUnidade;
    // End of variables declaration//GEN-END:variables

}
