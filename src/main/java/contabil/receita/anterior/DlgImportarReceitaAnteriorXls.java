/*
 * Imports a de-para spreadsheet that links each revenue code of one exercise to revenue codes of
 * the exercise before it, storing the pairs in CONTABIL_RECEITA_ANTERIOR. The user picks or types
 * a path, then the import button opens a transaction and starts a worker thread that reads the
 * first sheet of an HSSF workbook row by row. For each row, buscarReceitaAtual and
 * buscaReceitasAnteriores expand the two codes by their first eight characters into level-7 and
 * level-6 records. inserirPlanosAnterior then pairs the two sets. The delete of the exercise's old
 * rows and every insert share the one transaction, committed at the end or rolled back on any
 * failure.
 */
package contabil.receita.anterior;

import componente.Acesso;
import componente.EddyDataSource;

import eddydata.modelo.janela.DlgProgresso;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Importar Receitas Anteriores
 *
 * Importa de-paras a partir do Excel
 *
 */
public class DlgImportarReceitaAnteriorXls extends componente.HotkeyDialog {

    /**
     * Progress dialog owned by this dialog and reused for each import; the worker thread shows it,
     * updates it per row, and hides it on success, cancel or failure.
     */
    private final DlgProgresso dlgProgresso = new DlgProgresso(this, 0, 0);
    /**
     * Opened fresh by importarDepara on each click and closed in the worker thread's finally
     * block; jaExistePlanoContaAnterior and inserirPlanoAnterior run their statements on it, so
     * they are only usable while an import is running.
     */
    private Connection transacao;
    /**
     * Kept as a field so the same chooser instance, and with it the last folder browsed, is reused
     * between clicks on the browse button.
     */
    private final JFileChooser arquivo;
    private Acesso acesso;
    /**
     * Target exercise for every delete, insert and current-code lookup; the previous-code lookup
     * uses this value minus one.
     */
    private int exercicio;

    /**
     * Builds the layout first so that lblDescricao already holds its fixed prefix when the
     * exercise number is appended to it.
     */
    public DlgImportarReceitaAnteriorXls(Acesso pAcesso, int pExercicio) {
        initComponents();

        acesso = pAcesso;             
        arquivo = new JFileChooser();
        // Produces "Planilha a ser importada:  " followed by the exercise, for example "Planilha a
        // ser importada:  2015" when pExercicio is 2015.
        lblDescricao.setText(lblDescricao.getText() + pExercicio);
        exercicio = pExercicio;
    }

    /**
     * Builds a three-part BorderLayout: a white header with title, exercise label and icon at the
     * north, the path field, browse button and template link in the centre, and the import and
     * cancel buttons at the south.
     */
    private void initComponents() {

        buttonGroup = new javax.swing.ButtonGroup();
        GroupRpt = new javax.swing.ButtonGroup();
        GroupOpt = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        labTitulo = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        lblDescricao = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        btnCancelar = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        btnExportar = new javax.swing.JButton();
        pnlCorpo = new javax.swing.JPanel();
        jSeparator1 = new javax.swing.JSeparator();
        jLabel1 = new javax.swing.JLabel();
        txtCaminho = new javax.swing.JTextField();
        btnProcurar = new javax.swing.JButton();
        eddyLinkLabel1 = new componente.EddyLinkLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Importar");

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14));
        labTitulo.setText("Importar De-Para de Receitas Anterior");

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/mail_48.png")));

        lblDescricao.setText("Planilha a ser importada:  ");

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(lblDescricao))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 263, Short.MAX_VALUE)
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
                        .add(lblDescricao)
                        .add(0, 0, Short.MAX_VALUE))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setBackground(new java.awt.Color(204, 204, 204));
        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        btnExportar.setBackground(new java.awt.Color(204, 204, 204));
        btnExportar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnExportar.setMnemonic('O');
        btnExportar.setText("F6 - Importar");
        btnExportar.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnExportarActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jPanel4Layout.createSequentialGroup()
                    .add(180, 180, 180)
                    .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 163, Short.MAX_VALUE)
                    .add(btnExportar)
                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                    .add(btnCancelar)
                    .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jPanel4Layout.createSequentialGroup()
                    .add(15, 15, 15)
                    .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(btnExportar)
                            .add(btnCancelar))
                        .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(16, 16, 16))
        );

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(250, 250, 250));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        jLabel1.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel1.setText("Caminho a importar:");

        txtCaminho.setFont(new java.awt.Font("Dialog", 0, 11));

        btnProcurar.setBackground(new java.awt.Color(204, 204, 204));
        btnProcurar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnProcurar.setText("Navegar");
        btnProcurar.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnProcurarActionPerformed(evt);
            }
        });

        eddyLinkLabel1.setBackground(new java.awt.Color(250, 250, 250));
        eddyLinkLabel1.setForeground(new java.awt.Color(51, 51, 255));
        eddyLinkLabel1.setText("Download Modelo");
        eddyLinkLabel1.setFont(new java.awt.Font("Dialog", 0, 11));
        eddyLinkLabel1.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                eddyLinkLabel1MouseClicked(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator1)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(jLabel1)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 308, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                                .add(txtCaminho, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 449, Short.MAX_VALUE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(btnProcurar)))
                        .add(11, 11, 11))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(eddyLinkLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 11, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel1)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtCaminho, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnProcurar))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 55, Short.MAX_VALUE)
                .add(eddyLinkLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        setSize(new java.awt.Dimension(565, 295));
        setLocationRelativeTo(null);
    }

    private void btnProcurarActionPerformed(java.awt.event.ActionEvent evt) {

        selecionarDiretorio();

    }

    private void btnExportarActionPerformed(java.awt.event.ActionEvent evt) {

        importarDepara();

    }

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {

        fechar();

    }

    private void eddyLinkLabel1MouseClicked(java.awt.event.MouseEvent evt) {

        // Opens the downloadable template spreadsheet in the system browser through
        // componente.Util.abrirURL; nothing in this dialog reads that copy.
        componente.Util.abrirURL("http://www2.fornecedor.example/ArquivosExtrasSistemas/de-para.xls");

    }

    private void fechar() {
        dispose();
    }

    /**
     * Fills txtCaminho from the chooser; cancelling or closing the chooser clears the field, which
     * then makes importarDepara refuse to start.
     */
    private void selecionarDiretorio() {

        // Removes the chooser's "all files" entry from its filter list.
        arquivo.setAcceptAllFileFilterUsed(false);

        if (arquivo.showOpenDialog(arquivo) == JFileChooser.APPROVE_OPTION) {

            String cam = arquivo.getSelectedFile().getAbsoluteFile().toString();

            txtCaminho.setText(cam);

        } else {
            txtCaminho.setText("");
        }

    }

    /**
     * Counts rows in contabil_plano_conta_anterior with the given id_plano for this exercise and
     * answers true when the count is above zero. It runs on transacao, so it sees rows written
     * earlier in the same open import.
     */
    private boolean jaExistePlanoContaAnterior(String idPlano) throws SQLException {

        //SQL para verificar se já existe este plano importado.
        String sql = "select count(1)\n"
                + "from contabil_plano_conta_anterior p\n"
                + "where p.id_plano = " + componente.Util.quotarStr(idPlano) + "\n"
                + "and p.id_exercicio = " + exercicio;

        Statement s = transacao.createStatement();
        ResultSet rs = s.executeQuery(sql);
        // A result with no row, or a count of zero, both give false.
        if (rs.next() && rs.getInt(1) > 0) {
            return true;
        }
        return false;
    }

    /**
     * Pairs every current record id (the map's keys, id_regreceita) with previous codes from
     * planoAnterior and inserts one row per pair. Keys come in the HashMap's own iteration order,
     * not the query's row order, so which id gets which code follows that order. An empty array is
     * replaced by {"0"}, so every key is then paired with "0".
     */
    private void inserirPlanosAnterior(Map<Integer, String> idRegPlano, String[] planoAnterior) throws Exception {

        int controle = 0;

        if (planoAnterior.length == 0) {
            planoAnterior = new String[]{"0"};
        }

        String planoAnteriorAux = planoAnterior[0];

        // More ids than codes: the codes are used in order once, then every remaining id gets the
        // first code. Example: four ids with codes [A, B] insert A, B, A, A.
        if (idRegPlano.size() > planoAnterior.length) {

            // Each key is an Integer; it is turned to text and back to an int through
            // componente.Util.extrairInteiro before the insert.
            for (Object o : idRegPlano.keySet()) {

                inserirPlanoAnterior(componente.Util.extrairInteiro(o.toString()), planoAnteriorAux);
                controle++;
                if (planoAnterior.length <= controle) {
                    planoAnteriorAux = planoAnterior[0];
                } else {
                    planoAnteriorAux = planoAnterior[controle];
                }

            }

        } else if (idRegPlano.size() < planoAnterior.length) {

            // Fewer ids than codes: after the ids are paired in order, the id kept here (the last
            // one iterated) receives every leftover code.
            String idRegPlanoAux = "";

            for (Object o : idRegPlano.keySet()) {

                inserirPlanoAnterior(componente.Util.extrairInteiro(o.toString()), planoAnteriorAux);
                controle++;
                if (planoAnterior.length <= controle) {
                    planoAnteriorAux = planoAnterior[0];
                } else {
                    planoAnteriorAux = planoAnterior[controle];
                }

                idRegPlanoAux = o.toString();
            }

            // Example: two ids with codes [A, B, C, D] insert id1-A and id2-B in the loop, then
            // diferenca is 2 and id2 also gets planoAnterior[2] = C and planoAnterior[3] = D.
            int diferenca = planoAnterior.length - idRegPlano.size();

            for (int i = 0; i < diferenca; i++) {

                inserirPlanoAnterior(componente.Util.extrairInteiro(idRegPlanoAux == null ? 0 : idRegPlanoAux), planoAnterior[i + idRegPlano.size()]);

            }

        } else {

            // Same number of ids and codes: a strict one-to-one pairing, with the bound check
            // stopping the last step from reading past the array.
            for (Object o : idRegPlano.keySet()) {

                inserirPlanoAnterior(componente.Util.extrairInteiro(o.toString()), planoAnteriorAux);
                controle++;
                if (controle < planoAnterior.length) {
                    planoAnteriorAux = planoAnterior[controle];
                }

            }

        }

    }

    /**
     * Inserts one de-para row for this exercise, with a new key taken from the
     * GEN_CONTABIL_RECEITA_ANTERIOR generator inside the same transaction.
     */
    private void inserirPlanoAnterior(int idRegReceita, String idReceitaAnterior) throws Exception {

        int idRegReceitaAnterior = Acesso.generator(transacao, "GEN_CONTABIL_RECEITA_ANTERIOR");

        // idReceitaAnterior is placed in the statement as an unquoted literal, so it must be a
        // number as read from the sheet, with its dots and apostrophes already stripped by the
        // caller.
        String sql = "insert into CONTABIL_RECEITA_ANTERIOR "
                + " (ID_REGRECEITA_ANTERIOR, ID_REGRECEITA,"
                + "ID_RECEITA, ID_EXERCICIO) "
                + "values ("
                + idRegReceitaAnterior
                + "," + idRegReceita
                + "," + idReceitaAnterior
                + "," + exercicio
                + ")";

        Statement s = transacao.createStatement();
        s.executeUpdate(sql);

        // Not committed here: importarDepara commits the delete and all inserts together at the
        // end, or rolls them all back on a failure.

    }

    /**
     * Handler for the import button. It checks the path, shows the progress dialog, and runs the
     * whole read, delete and insert on a separate thread so that the dialog can still repaint
     * while rows are processed.
     */
    private void importarDepara() {

        // The transaction is opened before the path check, and the worker thread is the one that
        // commits, rolls back and closes it.
        transacao = acesso.novaTransacao();

        if (txtCaminho.getText().trim().isEmpty()) {
            componente.Util.mensagemAlerta("Selecione um arquivo!");
            return;
        }

        dlgProgresso.setTitle("Importando...");

        dlgProgresso.setVisible(true);

        // Everything from opening the file to the commit runs inside this thread's single try
        // block, so an exception at any step rolls back the delete together with every insert made
        // so far.
        new Thread() {

            @Override
            public void run() {

                // Reads the file from the path in txtCaminho, whether it came from the chooser or
                // was typed into the field by hand.
                String cam = txtCaminho.getText().trim();

                // Index of the sheet row being read, kept outside the try so that the error
                // message can report the row that failed.
                int i = 0;
                // Set when a row's current code matches no level-7 record; the next row whose
                // previous code also matches nothing clears it and is skipped instead of being
                // inserted.
                boolean receitaAtualNaoEncontrada = false;

                try {

                    File f = new File(cam);
                    FileInputStream fis = new FileInputStream(f);
                    HSSFWorkbook workbook = new HSSFWorkbook(fis);
                    HSSFSheet sheet = workbook.getSheetAt(0);

                    // Counts only rows that physically exist in the sheet, so the bound can fall
                    // short of the last row index when the sheet has gaps; the loop also stops at
                    // the first missing row.
                    int num_total_linha = sheet.getPhysicalNumberOfRows();

                    // The bar runs up to one step past the row count, matching the loop's upper
                    // bound of num_total_linha.
                    dlgProgresso.setMaxProgress(num_total_linha + 1);

                    // The confirmation comes after the workbook has been opened, so an unreadable
                    // file fails before the user is asked to confirm and before anything is
                    // deleted.
                    if (!componente.Util.confirmado("Atenção, esta operação é irreversível! Continuar assim mesmo?")) {
                        dlgProgresso.setVisible(false);
                        return;
                    }

                    //Apagar Registros
                    Statement s = transacao.createStatement();
                    // Every existing de-para row for the exercise is deleted before the new rows
                    // are read in. The delete is committed together with the inserts at the end,
                    // or rolled back on a failure.
                    String sql = "delete from  CONTABIL_RECEITA_ANTERIOR\n"
                            + "\n"
                            + "where id_exercicio = " + exercicio;

                    s.executeUpdate(sql);

                    // Holds the first eight characters of each previous code already imported; a
                    // later row whose previous code shares that prefix is skipped even when its
                    // current code differs.
                    List receitasAtuais = new ArrayList();

                    String receitaAnteriorAux = "";
                    String receitaAtualAux = "";

                    // i is incremented before each read, so row index 0 is never read (taken as
                    // the header) and data starts at sheet row 1.
                    while (i <= num_total_linha) {

                        i++;

                        dlgProgresso.getLabel().setText("Importando " + "(" + i + "/" + num_total_linha + ")");
                        dlgProgresso.setProgress(i);

                        //Lê a linha; uma linha vazia encerra a importação
                        HSSFRow row = sheet.getRow(i);

                        if (row == null) {
                            break;
                        }

                        // Column A holds the previous-exercise code and column B the
                        // current-exercise code.
                        int posReceitaAnterior = 0;
                        int posReceitaAtual = 1;

                        // These two checks only log an empty cell; the row is still processed,
                        // with the missing value filled in from the row above.
                        if (sheet.getRow(i).getCell(posReceitaAnterior) == null || sheet.getRow(i).getCell(posReceitaAnterior).toString().equals("")) {
                            System.out.println("Receita Anterior não preenchida.");
                        }

                        if (sheet.getRow(i).getCell(posReceitaAtual) == null || sheet.getRow(i).getCell(posReceitaAtual).toString().equals("")) {
                            System.out.println("Receita Atual não preenchida.");
                        }

                        //Célula vazia repete o código da linha anterior
                        String idReceita = "";

                        if (sheet.getRow(i).getCell(posReceitaAtual) != null && !sheet.getRow(i).getCell(posReceitaAtual).toString().equals("")) {

                            // Cell text is trimmed and stripped of dots and apostrophes, so
                            // "4.1.1.2.0.00.00" becomes "41120000000", which is the form the
                            // lookups and the insert expect.
                            idReceita = sheet.getRow(i).getCell(posReceitaAtual).toString().trim().replace(".", "").replace("'", "");
                            receitaAtualAux = idReceita;

                        } else {
                            idReceita = receitaAtualAux;
                        }

                        String idReceitaAnterior = "";

                        if (sheet.getRow(i).getCell(posReceitaAnterior) != null && !sheet.getRow(i).getCell(posReceitaAnterior).toString().equals("")) {

                            idReceitaAnterior = sheet.getRow(i).getCell(posReceitaAnterior).toString().trim().replace(".", "").replace("'", "");
                            receitaAnteriorAux = idReceitaAnterior;

                        } else {

                            idReceitaAnterior = receitaAnteriorAux;
                        }

                        // Both lookups match on the first eight characters, so a code shorter than
                        // eight characters fails inside them and comes back as an empty map or a
                        // null array.
                        Map<Integer, String> idRegPlano = buscarReceitaAtual(idReceita);

                        String[] receitasAnteriores = buscaReceitasAnteriores(idReceitaAnterior);

                        // A current code with no level-7 match never reaches the insert; the row
                        // is only logged and flagged.
                        if (idRegPlano == null || idRegPlano.size() == 0) {

                            System.out.println("não encontrado: " + idReceita);
                            receitaAtualNaoEncontrada = true;

                            continue;
                        }

                        // When the flag is not set, the row carries on; an empty array then
                        // reaches inserirPlanosAnterior, which pairs the current records with "0".
                        if (receitasAnteriores == null || receitasAnteriores.length == 0) {

                            System.out.println("não encontrado: " + idReceitaAnterior);

                            if (receitaAtualNaoEncontrada) {

                                receitaAtualNaoEncontrada = false;
                                continue;
                            }

                        }

                        // The prefix is taken from the previous code, not the current one; a code
                        // shorter than eight characters throws here, which ends the loop and rolls
                        // back the whole import.
                        if (!receitasAtuais.isEmpty() && receitasAtuais.contains(idReceitaAnterior.subSequence(0, 8))) {
                            continue;
                        }

                        receitasAtuais.add(idReceitaAnterior.subSequence(0, 8));

                        if (sheet.getRow(i).getCell(posReceitaAnterior) != null && !sheet.getRow(i).getCell(posReceitaAnterior).equals("")) {

                            inserirPlanosAnterior(idRegPlano, receitasAnteriores);

                        }

                    }

                    // Reached only after the loop ends, either past num_total_linha or at the
                    // first missing row, so the delete and every insert become permanent together.
                    transacao.commit();

                    componente.Util.mensagemInformacao("Importação finalizada!");
                    dlgProgresso.setVisible(false);

                } catch (Exception ex) {

                    ex.printStackTrace();

                    // Rollback undoes the delete as well, so a failed import leaves the exercise's
                    // earlier de-para rows in place.
                    try {
                        transacao.rollback();
                    } catch (SQLException ex1) {
                    }
                    dlgProgresso.setVisible(false);
                    // i + 1 turns the zero-based sheet index into the row number shown in Excel; a
                    // failure while reading sheet row index 3 reports "Linha:4".
                    componente.Util.erro("Falha ao importar. Linha:" + (i + 1), ex);

                } finally {

                    // Closing here runs after commit, after rollback and after the early return
                    // when the user declines the confirmation.
                    try {
                        transacao.close();
                    } catch (SQLException ex2) {

                    }
                }
            }
        }.start();
    }

    /**
     * Returns the level-7 records of this exercise whose code starts with the same eight
     * characters as idReceita, keyed by id_regreceita. The query runs through acesso.newQuery
     * rather than transacao, and any exception is only printed, so a failing lookup looks the same
     * to the caller as no match: an empty map.
     */
    private Map buscarReceitaAtual(String idReceita) throws SQLException {

        Map<Integer, String> receitasAnt = new HashMap();

        try {
            //Busca as receitas de nível 7 do exercício com o mesmo prefixo.
            String sql = "select id_regreceita, id_receita\n"
                    + "from contabil_receita p\n"
                    + "where p.id_receita like " + componente.Util.quotarStr(idReceita.subSequence(0, 8) + "%") + "\n"
                    + "and p.id_exercicio = " + exercicio + "\n"
                    + "and p.nivel = 7";

            EddyDataSource.Query qry = acesso.newQuery(sql);

            while (qry.next()) {

                int regReceita = qry.getInt(1);
                String receita = qry.getString(2);

                // Keys are unique per record, so each matching record gives one map entry.
                receitasAnt.put(regReceita, receita);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        return receitasAnt;
    }

    /**
     * Returns the level-6 codes of the previous exercise sharing the first eight characters of
     * idReceitaAnterior, in the order the query returns them. On any exception it returns null
     * instead of an empty array.
     */
    private String[] buscaReceitasAnteriores(String idReceitaAnterior) {

        String[] receitasAnt = null;

        try {
            //Busca as receitas de nível 6 do exercício anterior com o mesmo prefixo.
            String sql = "select id_receita\n"
                    + "from contabil_receita p\n"
                    + "where p.id_receita like " + componente.Util.quotarStr(idReceitaAnterior.subSequence(0, 8) + "%") + "\n"
                    + "and p.id_exercicio = " + (exercicio - 1) + "\n"
                    + "and p.nivel = 6";

            EddyDataSource.Query qry = acesso.newQuery(sql);
            // The array is sized from the query's row count before iterating, so zero matches give
            // an empty array, not null.
            receitasAnt = new String[qry.getRowCount()];
            
            while (qry.next()) {
                
                // Each value is stored at the query's current row index, so the array positions
                // follow the result order; inserirPlanosAnterior relies on that order when it
                // pairs codes with ids.
                receitasAnt[qry.getCurrentRowIndex()] = qry.getString(1);
                
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        return receitasAnt;

    }

    // Variables declaration - do not modify
    private javax.swing.ButtonGroup GroupOpt;
    /**
     * Form components created and laid out in initComponents; only txtCaminho, lblDescricao and
     * the three buttons' handlers take part in the import logic.
     */
    private javax.swing.ButtonGroup GroupRpt;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnExportar;
    private javax.swing.JButton btnProcurar;
    private javax.swing.ButtonGroup buttonGroup;
    private componente.EddyLinkLabel eddyLinkLabel1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JLabel lblDescricao;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JTextField txtCaminho;
    // End of variables declaration
}
