/*
 * Builds a modal-style Swing dialog that emits one of eight export reports. The user picks the
 * file kind, how to filter it (period, process or bid with modality), a sort field and which items
 * to list. Picking an entry in either combo box re-runs defineCamposTela or
 * defineCheckBoxesSelecionados, which swap field masks, visibility and the enabled sort buttons.
 * On print or preview, podeGerarArquivo validates the inputs, and gerarRelatorio then reads the
 * widgets through getProcesso, getOrderBy and getItensExibir. It builds the report object that
 * matches the cbArquivo index and calls emitir. The widget fields are the only shared state; all
 * logic reads them directly.
 */
package comum.licitacao.arquivos;

import componente.Acesso;
import componente.EddyDataSource;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import componente.Util;

import comum.consulta.DlgBuscaProcesso;

import eddydata.sql.Valor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * The three evento overrides below route to the same actions as the buttons labelled F5 -
 * Cancelar, F6 - Imprimir and F7 - Visualizar.
 */
public class RltArquivosSyriria extends HotkeyDialog {

    /**
     * Database access: used to fill the modality list, to open the transaction handed to the
     * process search, and passed to every report.
     */
    private final Acesso acesso;
    /**
     * Exercise id passed to the process search and to every report except the one for index 3.
     */
    private final int id_exercicio;
    /**
     * Organ id passed to every report and to the process search dialog.
     */
    private final String id_orgao;

    /**
     * Preview path: passing true to gerarRelatorio means emitir shows the report on screen instead
     * of printing.
     */
    protected void eventoF7() {
        gerarRelatorio(true);
    }

    protected void eventoF5() {
        fechar();
    }

    /**
     * Print path: passing false makes emitir print rather than preview.
     */
    protected void eventoF6() {
        gerarRelatorio(false);
    }
    /**
     * Set by the search callback when it receives no process; consultarProcesso resets it before
     * each search and checks it before showing the search dialog.
     */
    private boolean retornar = false;

    /**
     * The order matters: initComponents must create the widgets before defineCamposTela and
     * defineCheckBoxesSelecionados read them. Both are then called once so the initial state
     * matches the default selections, which are Período and the first file, Processo.
     */
    public RltArquivosSyriria(Acesso acesso, int id_exercicio, String id_orgao) {
        this.acesso = acesso;
        this.id_exercicio = id_exercicio;
        this.id_orgao = id_orgao;
        initComponents();            
        centralizar();
        defineCamposTela();
        defineCheckBoxesSelecionados();
    }

    /**
     * Adapts the filter row to cbGerarPor. Index 0 (Período) shows two date-mask fields joined by
     * "a". Index 1 (Processo) shows one field with a ten-character free mask and the search
     * button. Index 2 (Licitação) shows a ####/#### field, the modality combo and the search
     * button.
     */
    private void defineCamposTela() {
        // The index order is fixed by the model built in initComponents: Período, Processo,
        // Licitação.
        boolean isPeriodo = cbGerarPor.getSelectedIndex() == 0;
        boolean isLicitacao = cbGerarPor.getSelectedIndex() == 2;
        lblA.setVisible(isPeriodo);
        txtCampo2.setVisible(isPeriodo);
        
        lblModalidade.setVisible(isLicitacao);
        cbModalidade.setVisible(isLicitacao);

        // The search button is shown for both Processo and Licitação, since consultarProcesso
        // fills txtCampo1 in either mode.
        btnBuscarProcesso.setVisible(!isPeriodo);

        // The modality list is loaded lazily the first time Licitação mode is shown; later calls
        // find it non-empty and skip the query.
        if (isLicitacao) verificaPreenchimentoModalidade();

        if (isPeriodo) {
            lbTextos.setText("Intervalo:");
            // Changing the mask also changes what Util.desmascarar strips in podeGerarArquivo and
            // getProcesso, so masks and validation must stay in step.
            txtCampo1.setMask("##/##/####");
        } else {
            if (isLicitacao) {
                lbTextos.setText("Licitação:");
                txtCampo1.setMask("####/####");
            } else {
                txtCampo1.setMask("**********");
                lbTextos.setText("Processo:");
            }
        }

    }

    /**
     * Sets which sort radio buttons apply to the chosen cbArquivo entry and picks a default among
     * them. Index 0 allows process or bid order. Index 1 adds contract, index 2 adds ata, and
     * indices 4 to 6 allow all four. Indices 3 and 7 disable every button and use only Empenho.
     * The indices must match the item order set in initComponents.
     */
    private void defineCheckBoxesSelecionados() {
        boolean isAjusteSemVinculo = cbArquivo.getSelectedIndex() == 3 || cbArquivo.getSelectedIndex() == 7; 
        // Runs first so that, when leaving index 3 or 7, Empenho is hidden before a branch below
        // picks a new default.
        ajusteSemVinculo(isAjusteSemVinculo);
        if (cbArquivo.getSelectedIndex() == 0) { //Processo
            rdAta.setEnabled(false);
            rdContrato.setEnabled(false);
            rdProcesso.setEnabled(true);
            rdNroLicitacao.setEnabled(true);

            // Because the buttons share a ButtonGroup, passing false to setSelected on a selected
            // member does not clear it. The call therefore only selects Nº Processo when neither
            // Processo nor Licitação is already chosen. For example, coming from Empenho or Ata,
            // it switches to Processo.
            rdProcesso.setSelected(!rdProcesso.isSelected() && !rdNroLicitacao.isSelected());
        } else if (cbArquivo.getSelectedIndex() == 1) { //Ajuste Contrato
            rdAta.setEnabled(false);
            rdContrato.setEnabled(true);
            rdProcesso.setEnabled(true);
            rdNroLicitacao.setEnabled(true);

            // Same pattern: Nº Contrato becomes the default unless Processo or Licitação order is
            // already chosen. An earlier Ata choice is replaced, since Ata is disabled for this
            // file.
            rdContrato.setSelected(!rdProcesso.isSelected() && !rdNroLicitacao.isSelected() && !rdNroLicitacao.isSelected());
        } else if (cbArquivo.getSelectedIndex() == 2) { //Ajuste Nota Empenho
            rdAta.setEnabled(true);
            rdContrato.setEnabled(false);
            rdProcesso.setEnabled(true);
            rdNroLicitacao.setEnabled(true);
            
            // Nº Ata becomes the default unless Ata, Processo or Licitação is already selected.
            rdAta.setSelected(!rdAta.isSelected() && !rdProcesso.isSelected() && !rdNroLicitacao.isSelected());
        } else if (cbArquivo.getSelectedIndex() == 3 || cbArquivo.getSelectedIndex() == 7) { //Ajuste sem vinculo a Ata ou Contrato 
            // Forces generation by period. setSelectedIndex fires cbGerarPor's action listener,
            // which re-runs defineCamposTela. The reports for indices 3 and 7 receive only the two
            // text fields and no Processo.
            cbGerarPor.setSelectedIndex(0);
        } else if (cbArquivo.getSelectedIndex() == 4 || cbArquivo.getSelectedIndex() == 5 || cbArquivo.getSelectedIndex() == 6) { //Execucao, documento fiscal e pagamento
            rdAta.setEnabled(true);
            rdContrato.setEnabled(true);
            rdProcesso.setEnabled(true);
            rdNroLicitacao.setEnabled(true);

            // Contract order is the default here unless another of the four enabled options is
            // already selected.
            rdContrato.setSelected(!rdAta.isSelected() && !rdProcesso.isSelected() && !rdNroLicitacao.isSelected());
        }
       
    }

    /**
     * When true, disables every ordinary sort button and selects Empenho. Selecting Empenho
     * deselects the others through the ButtonGroup, which the earlier setSelected(false) alone
     * would not do. When false, it hides Empenho, but a false setSelected may leave it the group's
     * selection until the caller picks another button.
     */
    private void ajusteSemVinculo(boolean isAjusteSemVinculo) {
        if (isAjusteSemVinculo) {
            rdAta.setSelected(false);
            rdContrato.setEnabled(false);
            rdProcesso.setEnabled(false);
            rdNroLicitacao.setEnabled(false);
            rdAta.setEnabled(false);
            rdContrato.setEnabled(false);
            rdProcesso.setEnabled(false);
            rdNroLicitacao.setEnabled(false);
        }
        // Empenho is visible only for indices 3 and 7. Their reports are built without getOrderBy,
        // which has no branch for Empenho.
        rdEmpenho.setVisible(isAjusteSemVinculo);
        rdEmpenho.setSelected(isAjusteSemVinculo);
    }

    /**
     * Fills cbModalidade once from LICITACAO_MODALIDADE. Each row becomes a Valor whose alias is
     * NOME and whose value is the integer ID_MODALIDADE, and getProcesso later casts that value
     * back to Integer.
     */
    private void verificaPreenchimentoModalidade() {
        if (cbModalidade.getItemCount() == 0) {
            String sql = 
                    "SELECT ID_MODALIDADE, NOME \n" +
                    "FROM LICITACAO_MODALIDADE";
            EddyDataSource.Query qry = acesso.newQuery(sql);
            while (qry.next()) {
                Valor v = new Valor();
                v.setAlias(qry.getString("NOME"));
                v.setValor(qry.getInt("ID_MODALIDADE"));
                cbModalidade.addItem(v);
            }
            // Leaves nothing selected after loading, so podeGerarArquivo rejects Licitação mode
            // until the user picks a modality.
            cbModalidade.setSelectedIndex(-1);
        }
    }

    /**
     * Validates first and returns silently after podeGerarArquivo has shown its alert. Otherwise
     * it dispatches on the cbArquivo index to one report class and emits it. Any exception from
     * building or emitting is reported with a generic error message and printed, and the dialog
     * stays open.
     */
    private void gerarRelatorio(boolean visualizar) {
        try {
            if (!podeGerarArquivo()) return;
            //Processo
            if (cbArquivo.getSelectedIndex() == 0) {
                RptArquivoProcesso rpt = new RptArquivoProcesso(acesso, id_orgao, id_exercicio, getProcesso(), txtCampo1.getText().trim(), txtCampo2.getText().trim(), getItensExibir(),  getOrderBy());
                rpt.emitir(visualizar);
            //Ajuste Contrato / Ajuste Nota Empenho
            } else if (cbArquivo.getSelectedIndex() == 1 || cbArquivo.getSelectedIndex() == 2) {
                // Indices 1 and 2 share one report class. The boolean is true for Ajuste Contrato
                // and false for Ajuste Nota de Empenho - Ata.
                RptArquivoAjusteContratoAta rpt = new RptArquivoAjusteContratoAta(acesso, id_orgao, id_exercicio, getProcesso(), cbArquivo.getSelectedIndex() == 1, txtCampo1.getText(), txtCampo2.getText(), getItensExibir(), getOrderBy());
                rpt.emitir(visualizar);
            //Ajuste Sem vinculo a Ata ou Contrato
            } else if (cbArquivo.getSelectedIndex() == 3) {
                // Built without the exercise, a Processo or an order clause: only the organ, the
                // two period fields and the listing code.
                RptArquivoAjusteSemVinculo rpt = new RptArquivoAjusteSemVinculo(acesso, id_orgao, txtCampo1.getText().trim(), txtCampo2.getText().trim(), getItensExibir());
                rpt.emitir(visualizar);
            //Execucao
            } else if (cbArquivo.getSelectedIndex() == 4){
                RptArquivoExecucao rpt = new RptArquivoExecucao(acesso, id_orgao, id_exercicio, getProcesso(), txtCampo1.getText().trim(), txtCampo2.getText().trim(), getItensExibir(), getOrderBy());
                rpt.emitir(visualizar);
            } else if (cbArquivo.getSelectedIndex() == 5) {
                RptArquivoDocumentoFiscal rpt = new RptArquivoDocumentoFiscal(acesso, id_orgao, id_exercicio, getProcesso(), txtCampo1.getText().trim(), txtCampo2.getText().trim(), getItensExibir(), getOrderBy());
                rpt.emitir(visualizar);
            } else if (cbArquivo.getSelectedIndex() == 6) {
                RptArquivoPagamento rpt = new RptArquivoPagamento(acesso, id_orgao, id_exercicio, getProcesso(), txtCampo1.getText().trim(), txtCampo2.getText().trim(), getItensExibir(), getOrderBy());
                rpt.emitir(visualizar);
            } else if (cbArquivo.getSelectedIndex() == 7) {
                // Like index 3, this report gets no Processo and no order clause. The filter is
                // always by period because defineCheckBoxesSelecionados forced cbGerarPor to index
                // 0.
                RptEmpenhosNaoPreenchidos rpt = new RptEmpenhosNaoPreenchidos(acesso, id_orgao, id_exercicio, txtCampo1.getText().trim(), txtCampo2.getText().trim(), getItensExibir());
                rpt.emitir(visualizar);
            }
            
        } catch (Exception ex) {
            Util.mensagemErro("Erro ao emitir relatório");
            ex.printStackTrace();
        }
    }

    private String getItensExibir() {
        if (rdTodos.isSelected()) return "T";
        if (rdEnviados.isSelected()) return "E";
        return "N";
    }

    /**
     * Builds an ORDER BY fragment from the selected sort button, for example rdContrato gives
     * "ORDER BY C.ID_CONTRATO" followed by a newline. The columns are qualified by the aliases A,
     * C and P, so the fragment only fits report queries that use those aliases. With Empenho
     * selected, no branch matches and only "ORDER BY " is returned.
     */
    private String getOrderBy() {
        String retorno = "ORDER BY ";
        if (rdAta.isSelected()) {
            retorno += "A.ID_ATAREGISTRO\n";
        } else if (rdContrato.isSelected()) {
            retorno += "C.ID_CONTRATO\n";
        } else if (rdProcesso.isSelected()) {
            retorno += "P.PROCESSO \n";
        } else if (rdNroLicitacao.isSelected()) {
            retorno += "P.ID_PROCESSO \n";
        }
        return retorno;
    }

    /**
     * Returns false after showing an alert when the current mode lacks input. Período needs both
     * dates, Processo needs non-blank text, and Licitação needs a bid number and a modality.
     * Masked fields are unmasked before the blank check, so a field showing only its mask's
     * literal characters counts as empty.
     */
    private boolean podeGerarArquivo() {
        if (cbGerarPor.getSelectedIndex() == 0 && 
            (Util.desmascarar(txtCampo1.getMask(), txtCampo1.getText()).trim().isEmpty() ||
             Util.desmascarar(txtCampo2.getMask(), txtCampo2.getText()).trim().isEmpty())) {
            Util.mensagemAlerta("É necessário informar as datas referente ao período para gerar o arquivo");
            return false;
        } else if (cbGerarPor.getSelectedIndex() == 1 && txtCampo1.getText().trim().isEmpty()) {
            Util.mensagemAlerta("É necessário informar o processo");
            return false;
        } else if (cbGerarPor.getSelectedIndex() == 2 && 
                   (Util.desmascarar(txtCampo1.getMask(), txtCampo1.getText()).trim().isEmpty() ||
                    cbModalidade.getSelectedItem() == null)) {
                    Util.mensagemAlerta("É necessário informar o número da licitação e a modalidade");
                    return false;
        }
        
        return true;
    }

    /**
     * Turns the filter inputs into a Processo. In period mode it returns null, so reports receive
     * no process filter. In Processo mode only the process text is set. In Licitação mode the
     * unmasked bid number and the modality id are set.
     */
    private Processo getProcesso() {
        Processo p = new Processo();
        if (cbGerarPor.getSelectedIndex() == 0) {
            p = null;
        } else if (cbGerarPor.getSelectedIndex() == 1) {
            p.setProcesso(txtCampo1.getText().trim());
        } else {
            p.setLicitacao(Util.desmascarar(txtCampo1.getMask(), txtCampo1.getText()).trim());
            // The cast assumes a Valor is selected. gerarRelatorio calls podeGerarArquivo first,
            // which rejects a null modality in this mode.
            p.setIdModalidade((Integer)((Valor)cbModalidade.getSelectedItem()).getValor());

        }
        return p;
    }

    /**
     * Opens the process search only in Processo or Licitação mode, using a new transaction and the
     * dialog's exercise and organ. The callback writes the chosen process back into txtCampo1. In
     * Licitação mode it also selects the modality by building a Valor that holds only the id.
     */
    private void consultarProcesso() {
        retornar = false;
        if (cbGerarPor.getSelectedIndex() != 1 && cbGerarPor.getSelectedIndex() != 2) return;
        DlgBuscaProcesso dlg = new DlgBuscaProcesso(acesso.novaTransacao(), new DlgBuscaProcesso.Callback() {

            @Override
            public void acao(DlgBuscaProcesso.Processo processo) {
                // A null process sets retornar instead of touching the fields, leaving the user's
                // current input as it was.
                if (processo != null) {
                    if (cbGerarPor.getSelectedIndex() == 1) {
                        txtCampo1.setText(processo.getProcesso());
                    } else {
                        txtCampo1.setText(processo.getId_processo());
                        Valor v = new Valor();
                        v.setValor(processo.getId_modalidade());
                        cbModalidade.setSelectedItem(v);
                    }
                } else retornar = true;
            }
        }, id_exercicio, id_orgao);
        // If the callback already reported no process while the search dialog was being built, the
        // dialog is not shown.
        if (retornar) return;
        dlg.setVisible(true);
    }

    private void fechar(){
        dispose();
    }

    /**
     * Centres the window on the screen using its current size. For example, a 1920x1080 screen and
     * an 800x400 dialog give x = (1920 - 800) / 2 = 560 and y = (1080 - 400) / 2 = 340.
     */
    public void centralizar_form() {
        Dimension dimension = this.getToolkit().getScreenSize();
        int x = (int) (dimension.getWidth() - this.getSize().getWidth()) / 2;
        int y = (int) (dimension.getHeight() - this.getSize().getHeight()) / 2;
        this.setLocation(x, y);
    }

   
    /**
     * Creates and lays out all widgets. There is a title header in the north, the button bar in
     * the south, and the filter and option body in the centre. It also wires each button and combo
     * box to its handler and ends with pack(), so the dialog takes its preferred size.
     */
    private void initComponents() {

        groupOrdenar = new ButtonGroup();
        groupListar = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jLabel8 = new JLabel();
        jSeparator1 = new JSeparator();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        btnImprimir = new JButton();
        jSeparator3 = new JSeparator();
        btnVisualizar = new JButton();
        pnlCorpo = new JPanel();
        txtNProcesso = new JLabel();
        txtProcesso = new JLabel();
        txtModalidade = new JLabel();
        rdNaoEnviados = new JRadioButton();
        txtCampo2 = new EddyFormattedTextField();
        jLabel3 = new JLabel();
        cbArquivo = new JComboBox<>();
        jLabel4 = new JLabel();
        rdAta = new JRadioButton();
        lblModalidade = new JLabel();
        rdContrato = new JRadioButton();
        cbModalidade = new JComboBox<>();
        jLabel5 = new JLabel();
        rdProcesso = new JRadioButton();
        btnBuscarProcesso = new JButton();
        cbGerarPor = new JComboBox<>();
        jLabel6 = new JLabel();
        rdNroLicitacao = new JRadioButton();
        lbTextos = new JLabel();
        rdTodos = new JRadioButton();
        txtCampo1 = new EddyFormattedTextField();
        rdEnviados = new JRadioButton();
        lblA = new JLabel();
        rdEmpenho = new JRadioButton();


        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new Color(237, 237, 237));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Bitstream Vera Sans", 1, 12)); // NOI18N
        labTitulo.setText("Emissão de arquivos Syriria Fase IV");

        jLabel2.setFont(new Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        jLabel2.setText("Selecione as opções para a impressão");

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(labTitulo,GroupLayout.PREFERRED_SIZE, 296, GroupLayout.PREFERRED_SIZE)
                        .add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                            .add(jLabel8)
                            .add(33, 33, 33)))
                    .add(jLabel2))
                .addContainerGap(425, Short.MAX_VALUE))
            .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 733, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap(13, Short.MAX_VALUE)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel8)
                    .add(labTitulo,GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 6, GroupLayout.PREFERRED_SIZE))
        );

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setBackground(new Color(255, 255, 255));
        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(255, 255, 255));
        jPanel4.setOpaque(false);

        btnCancelar.setBackground(new Color(255, 255, 255));
        btnCancelar.setFont(new Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        // getResource must find each icon on the classpath. ImageIcon rejects a null URL, so a
        // missing image stops the dialog from being built.
        btnCancelar.setIcon(new ImageIcon(getClass().getResource("/img/action_delete.png")));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setBackground(new Color(255, 255, 255));
        btnImprimir.setFont(new Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        btnImprimir.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_16.png")));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        btnVisualizar.setBackground(new Color(255, 255, 255));
        btnVisualizar.setFont(new Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        btnVisualizar.setIcon(new ImageIcon(getClass().getResource("/img/lupa_16.png")));
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jSeparator3)
            .add(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .add(btnImprimir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap(392, Short.MAX_VALUE))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .add(13, 13, 13))
        );

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(255, 255, 255));

        txtNProcesso.setFont(new Font("Bitstream Vera Sans", 0, 12)); // NOI18N

        txtProcesso.setFont(new Font("Bitstream Vera Sans", 0, 12)); // NOI18N

        txtModalidade.setFont(new Font("Bitstream Vera Sans", 0, 12)); // NOI18N

        rdNaoEnviados.setBackground(new Color(255, 255, 255));
        groupListar.add(rdNaoEnviados);
        rdNaoEnviados.setFont(new Font("Ubuntu", 0, 15)); // NOI18N
        rdNaoEnviados.setText("Não enviados");

        txtCampo2.setFont(new Font("Ubuntu", 0, 15)); // NOI18N
        txtCampo2.setMask("##/##/####");

        jLabel3.setFont(new Font("Ubuntu", 0, 15)); // NOI18N
        jLabel3.setText("Arquivo:");

        cbArquivo.setBackground(new Color(255, 255, 255));
        cbArquivo.setFont(new Font("Ubuntu", 0, 15)); // NOI18N
        // The item order defines the indices tested in defineCheckBoxesSelecionados and
        // gerarRelatorio (0 Processo through 7 Empenhos não preenchidos). Inserting or reordering
        // items requires updating both methods.
        cbArquivo.setModel(new DefaultComboBoxModel<>(new String[] { "Processo", "Ajuste Contrato", "Ajuste Nota de Empenho - Ata", "Ajuste sem vínculo a Ata ou Contrato", "Execução", "Documento Fiscal", "Pagamento", "Empenhos não preenchidos" }));
        // Each selection change re-applies the sort-button rules for the new file kind.
        cbArquivo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbArquivoActionPerformed(evt);
            }
        });

        jLabel4.setFont(new Font("Ubuntu", 0, 15)); // NOI18N
        jLabel4.setText("Ordenar por:");

        rdAta.setBackground(new Color(255, 255, 255));
        groupOrdenar.add(rdAta);
        rdAta.setFont(new Font("Ubuntu", 0, 15)); // NOI18N
        rdAta.setText("Nº Ata");
        rdAta.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rdAtaActionPerformed(evt);
            }
        });

        lblModalidade.setFont(new Font("Ubuntu", 0, 15)); // NOI18N
        lblModalidade.setText("Modalidade:");

        rdContrato.setBackground(new Color(255, 255, 255));
        groupOrdenar.add(rdContrato);
        rdContrato.setFont(new Font("Ubuntu", 0, 15)); // NOI18N
        rdContrato.setText("Nº Contrato");

        cbModalidade.setBackground(new Color(255, 255, 255));

        jLabel5.setFont(new Font("Ubuntu", 0, 15)); // NOI18N
        jLabel5.setText("Gerar por:");

        rdProcesso.setBackground(new Color(255, 255, 255));
        groupOrdenar.add(rdProcesso);
        rdProcesso.setFont(new Font("Ubuntu", 0, 15)); // NOI18N
        rdProcesso.setText("Nº Processo");

        btnBuscarProcesso.setBackground(new Color(255, 255, 255));
        btnBuscarProcesso.setIcon(new ImageIcon(getClass().getResource("/img/lupa_16.png")));
        btnBuscarProcesso.setText("Buscar Processo");
        btnBuscarProcesso.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnBuscarProcessoActionPerformed(evt);
            }
        });

        cbGerarPor.setBackground(new Color(255, 255, 255));
        cbGerarPor.setFont(new Font("Ubuntu", 0, 15)); // NOI18N
        // Order gives index 0 Período, 1 Processo and 2 Licitação, the values defineCamposTela,
        // podeGerarArquivo, getProcesso and consultarProcesso all test.
        cbGerarPor.setModel(new DefaultComboBoxModel<>(new String[] { "Período", "Processo", "Licitação" }));
        cbGerarPor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbGerarPorActionPerformed(evt);
            }
        });

        jLabel6.setFont(new Font("Ubuntu", 0, 15)); // NOI18N
        jLabel6.setText("Listar:");

        rdNroLicitacao.setBackground(new Color(255, 255, 255));
        groupOrdenar.add(rdNroLicitacao);
        rdNroLicitacao.setFont(new Font("Ubuntu", 0, 15)); // NOI18N
        rdNroLicitacao.setText("Nº Licitação");
        rdNroLicitacao.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rdNroLicitacaoActionPerformed(evt);
            }
        });

        lbTextos.setFont(new Font("Ubuntu", 0, 15)); // NOI18N
        lbTextos.setText("Intervalo:");

        rdTodos.setBackground(new Color(255, 255, 255));
        groupListar.add(rdTodos);
        rdTodos.setFont(new Font("Ubuntu", 0, 15)); // NOI18N
        rdTodos.setSelected(true);
        rdTodos.setText("Todos");

        txtCampo1.setFont(new Font("Ubuntu", 0, 15)); // NOI18N
        // Starts with the date mask to match the default Período mode; defineCamposTela replaces
        // it when the mode changes.
        txtCampo1.setMask("##/##/####");

        rdEnviados.setBackground(new Color(255, 255, 255));
        groupListar.add(rdEnviados);
        rdEnviados.setFont(new Font("Ubuntu", 0, 15)); // NOI18N
        rdEnviados.setText("Enviados");

        lblA.setFont(new Font("Ubuntu", 0, 15)); // NOI18N
        lblA.setText("a");

        rdEmpenho.setBackground(new java.awt.Color(255, 255, 255));
        // Empenho joins the sort group so that selecting it clears the other sort buttons; it
        // starts unselected and is shown only for file indices 3 and 7.
        groupOrdenar.add(rdEmpenho);
        rdEmpenho.setText("Empenho");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(34, 34, 34)
                        .add(jLabel3)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(cbArquivo, GroupLayout.PREFERRED_SIZE, 266, GroupLayout.PREFERRED_SIZE)
                        .add(353, 353, 353)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(txtNProcesso)
                            .add(txtModalidade)
                            .add(txtProcesso)))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(20, 20, 20)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(jLabel5)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(cbGerarPor, GroupLayout.PREFERRED_SIZE, 157, GroupLayout.PREFERRED_SIZE))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(6, 6, 6)
                                .add(lbTextos)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtCampo1, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(lblA)))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(txtCampo2, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(lblModalidade)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(cbModalidade, GroupLayout.PREFERRED_SIZE, 206, GroupLayout.PREFERRED_SIZE))
                            .add(btnBuscarProcesso)))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                            .add(jLabel6)
                            .add(jLabel4))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(rdAta)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(rdContrato)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(rdProcesso)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(rdNroLicitacao)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(rdEmpenho))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(rdTodos)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(rdEnviados)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(rdNaoEnviados)))))
                .addContainerGap(-1, Short.MAX_VALUE))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(16, 16, 16)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel3)
                            .add(cbArquivo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(cbGerarPor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel5)
                            .add(btnBuscarProcesso)))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(txtProcesso)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtNProcesso)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtModalidade)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lbTextos)
                    .add(lblA)
                    .add(txtCampo2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(txtCampo1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblModalidade)
                    .add(cbModalidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel4)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(rdAta)
                            .add(rdContrato)
                            .add(rdProcesso)
                            .add(rdNroLicitacao)
                            .add(rdEmpenho))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(rdTodos)
                            .add(rdEnviados)
                            .add(rdNaoEnviados)
                            .add(jLabel6))))
                .addContainerGap(16, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        pack();
    }

    private void btnVisualizarActionPerformed(ActionEvent evt) {
        gerarRelatorio(true);
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    private void btnImprimirActionPerformed(ActionEvent evt) {
        gerarRelatorio(false);
    }

    private void cbArquivoActionPerformed(ActionEvent evt) {
        defineCheckBoxesSelecionados();
    }

    private void rdAtaActionPerformed(ActionEvent evt) {
    }

    private void btnBuscarProcessoActionPerformed(ActionEvent evt) {
        consultarProcesso();
    }

    private void cbGerarPorActionPerformed(ActionEvent evt) {
        defineCamposTela();
    }

    private void rdNroLicitacaoActionPerformed(ActionEvent evt) {
    }

    // Variables declaration - do not modify                     
    private JButton btnBuscarProcesso;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    /**
     * Its selected index, not its text, decides which report gerarRelatorio builds.
     */
    private JComboBox cbArquivo;
    private JComboBox cbGerarPor;
    /**
     * Holds Valor items loaded by verificaPreenchimentoModalidade; the selected item's value is
     * the modality id.
     */
    private JComboBox cbModalidade;
    private ButtonGroup groupListar;
    private ButtonGroup groupOrdenar;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JLabel lbTextos;
    private JLabel lblA;
    private JLabel lblModalidade;
    private JPanel pnlCorpo;
    private JRadioButton rdAta;
    private JRadioButton rdContrato;
    private JRadioButton rdEmpenho;
    private JRadioButton rdEnviados;
    private JRadioButton rdNaoEnviados;
    private JRadioButton rdNroLicitacao;
    private JRadioButton rdProcesso;
    private JRadioButton rdTodos;
    /**
     * Serves as the start date, the process text or the bid number depending on cbGerarPor.
     * defineCamposTela swaps its mask to suit the mode.
     */
    private EddyFormattedTextField txtCampo1;
    /**
     * End date of the period. It is visible only in Período mode, but gerarRelatorio passes its
     * text to the reports in every mode.
     */
    private EddyFormattedTextField txtCampo2;
    private JLabel txtModalidade;
    private JLabel txtNProcesso;
    private JLabel txtProcesso;
    // End of variables declaration                   

}
