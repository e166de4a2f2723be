/*
 * Builds and shows a JasperReports report of PPA actions for one year of the plan, reading the
 * database through Acesso. The constructor stores the filters and opens a progress dialog at once.
 * exibirRelatorio first calls getDetalhes, which runs the action query, moves that dialog forward
 * for each row and turns each kept row into an Acao bean. It then reads header values from PPA and
 * CONTABIL_ORGAO, fills one of two compiled templates and closes the dialog. The ano field is used
 * both as a column number in PPA and as an offset into each query row, so it must be 1 to 4.
 */
package comum;

import componente.Acesso;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptAcaoLdo {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Plan identifier; the PPA header lookup and the action query both filter on ID_PPA with it.
     */
    private int ppa;
    /**
     * Year of the plan, 1 to 4. It picks column ANOn of PPA in exibirRelatorio and offsets the row
     * indexes read in getDetalhes.
     */
    private int ano;
    /**
     * Law identifier as text; empty means no law filter. When not empty it must parse as a long
     * after trimming, or getDetalhes throws NumberFormatException.
     */
    private String id_lei;
    /**
     * When true, only actions with APROVADO = 'S' are listed.
     */
    private boolean aprovado;
    /**
     * Selects the template: Acao_ldo_exec.jasper when true, Acao_ldo.jasper otherwise.
     */
    private boolean executado;
    private String usuario = "";
    /**
     * Passed to the report as the empresa parameter.
     */
    private String rodape = "";

    public RptAcaoLdo(Acesso acesso, int ppa, int ano, String id_lei, boolean aprovado, boolean executado, String usuario, String rodape) {
        this.acesso = acesso;
        this.ppa = ppa;
        this.ano = ano;
        this.id_lei = id_lei;
        this.aprovado = aprovado;
        this.executado = executado;
        this.usuario = usuario;
        this.rodape = rodape;

        // Shown before any query runs and kept open until exibirRelatorio disposes it at its end.
        progress = new DlgProgresso(null);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Forces an immediate paint of the dialog before the calling thread goes on to the
        // queries.
        progress.update(progress.getGraphics());
    }

    /**
     * Runs the whole report in order: rows, then header values, then fill and display. Failures
     * while reading the header are only logged and leave those parameters null. A failure to fill
     * or show the report is reported in an error dialog. In both cases the progress dialog is
     * closed.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = null; // nome da cidade no cadastro de orgaos
        // This local shadows the field. It holds the year label text, while this.ano is still the
        // int year index.
        String ano = null;
        String secretaria = null;
        String setor = null;
        // While it builds the beans, getDetalhes moves the progress dialog from 0 up to the last
        // row index.
        List lista = getDetalhes();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        // obtem ano, secretaria, setor
        String sql = "SELECT ANO1, ANO2, ANO3, ANO4, SECRETARIA, SETOR FROM PPA WHERE ID_PPA = " + Integer.toString(ppa);
        ResultSet qry = acesso.getQuery(sql);
        try {
            qry.next();
            // The column number comes from the field. With this.ano = 3, the third column, ANO3,
            // is read.
            ano = qry.getString(this.ano);
            secretaria = qry.getString(5);
            setor = qry.getString(6);
        } catch (Exception e) {
            System.out.println("Falha ao obter PPA. " + e);
        }

        //--------------------------------------------
        // obtem dados da prefeitura (brasao + cidade)
        sql = "SELECT NOME, BRASAO, CIDADE FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr("020000");
        // The organ code is a constant, so the city and crest always come from organ 020000.
        qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            qry.next();
            cidade = qry.getString(3);
            // Column 2 is BRASAO, read as raw image bytes. A null value leaves the icon without an
            // image.
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // An ImageIcon made with no arguments has no image, so getImage below gives null for the
        // logo when no crest was read.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        String usuario_data = usuario + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        // Keys are the template parameter names. Here ano is the label read from PPA, not the year
        // index.
        Map parametros = new HashMap();
        parametros.put("municipio", cidade);
        parametros.put("ano", ano);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", rodape);
        parametros.put("usuario_data", usuario_data);
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        JasperPrint impressao = null;
        try {
            String relatorio = "";
            if (executado) {
                relatorio = "/rpt/Acao_ldo_exec.jasper";
            } else {
                relatorio = "/rpt/Acao_ldo.jasper";
            }

            // The template is loaded from the classpath. Any exception from filling or viewing
            // lands in the catch below.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream(relatorio), parametros, ds);
            // With false, closing the viewer does not exit the application.
            JasperViewer viewer = new JasperViewer(impressao, false);
            viewer.setVisible(true);

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Reached after both success and a caught failure, so the dialog does not stay open.
        progress.dispose();
    }

    /**
     * Builds the Acao beans in query order: unit, function, sub-function, program, project. It
     * also drives the progress dialog, which the constructor has opened. Rows whose financial
     * value for the year is zero or empty are skipped.
     */
    public List getDetalhes() {
        List lista = new ArrayList();

        String sql_where = "";
        Date dt_vigor = null;
        // Each filter starts with "\nand", so the filters can follow the main WHERE clause in any
        // combination.
        if (aprovado) {
            sql_where = "\nand A.APROVADO = 'S'";
        }
        if (id_lei.length() > 0) {
            // The trimmed id is parsed as a long. Non-numeric text throws NumberFormatException
            // here, before any other query of the report runs.
            String sql_lei = "select DT_VIGOR from PPA_LEI where ID_LEI = " + Long.parseLong(id_lei.trim());
            ResultSet qry = acesso.getQuery(sql_lei);
            try {
                if (qry.next()) {
                    dt_vigor = qry.getDate("DT_VIGOR");
                } else {
                    // A law that is not found gets a far-future date, so the DT_VIGOR bound below
                    // lets through every law dated before it.
                    dt_vigor = Util.parseBrStrToDate("01/01/2050");
                }
            } catch (SQLException ex) {
                // On a SQL error, dt_vigor stays null and is still handed to Util.parseSqlDate
                // below.
                System.out.println("Falha ao obter. " + ex);
            }
            // Keeps an action in two cases. Either it has no law, or it is the highest ID_ACAO
            // among matching actions. Matching actions share the same project, PPA, indicator and
            // unit, are not inactive, have a goal with the same function record and program, and
            // have a law in force on or before dt_vigor. The subquery refers to M from the main
            // query, so the PPA_META join there is needed.
            sql_where += "\nand (A.ID_LEI IS NULL OR A.ID_ACAO = (select max(P.ID_ACAO) from PPA_ACAO P \n" +
                    "inner join PPA_LEI L on L.ID_LEI = P.ID_LEI\n" +
                    "inner join PPA_META MM on MM.ID_META = P.ID_META\n" +
                    "where P.ID_PROJETO = A.ID_PROJETO and P.ID_PPA = A.ID_PPA and p.ID_INDICADOR = a.ID_INDICADOR \n" +
                    "and (p.INATIVO IS NULL OR p.INATIVO = 'N') and  (mm.INATIVO IS NULL OR mm.INATIVO = 'N')\n" +
                    "and MM.ID_REGFUNCAO = M.ID_REGFUNCAO and MM.ID_PROGRAMA = M.ID_PROGRAMA and P.ID_UNIDADE = A.ID_UNIDADE "
                    + "and L.DT_VIGOR <= " + Util.parseSqlDate(dt_vigor) + "))";
        }

        // Column order fixes the indexes read below: 0 TIPO_PROGRAMA; 1 to 7 unit through
        // ID_PROJETO; 8 to 11 I.PREV_ANO1 to 4; 12 UND_MEDIDA; 13 to 16 A.META_ANO1 to 4; 17
        // JUSTIFICA; 18 ID_PROGRAMA; 19 PREV_TOTAL; 20 I.NOME; 21 ID_INDICADOR; 22 to 25
        // PREV_EXEC_ANO1 to 4; 26 to 29 META_EXEC_ANO1 to 4. Adding or moving a column shifts them
        // all.
        String sql = "SELECT A.TIPO_PROGRAMA, A.ID_UNIDADE, U.NOME AS UNIDADE, SF.ID_FUNCAO||' '||SF.NOME AS SUBFUNCAO, F.ID_FUNCAO||' '||F.NOME AS FUNCAO, P.NOME AS PROGRAMA, "
                + "PR.NOME AS PROJETO, A.ID_PROJETO, I.PREV_ANO1, I.PREV_ANO2, I.PREV_ANO3, I.PREV_ANO4, I.UND_MEDIDA, A.META_ANO1, "
                + "A.META_ANO2, A.META_ANO3, A.META_ANO4, A.JUSTIFICA, P.ID_PROGRAMA, A.PREV_TOTAL, I.NOME, I.ID_INDICADOR, "
                + "A.PREV_EXEC_ANO1, A.PREV_EXEC_ANO2, A.PREV_EXEC_ANO3, A.PREV_EXEC_ANO4, A.META_EXEC_ANO1, A.META_EXEC_ANO2, "
                + "A.META_EXEC_ANO3, A.META_EXEC_ANO4 \n"
                + "FROM PPA_ACAO A\n"
                + "INNER JOIN PPA_UNIDADE U ON U.ID_UNIDADE = A.ID_UNIDADE AND U.ID_PPA = A.ID_PPA\n"
                + "INNER JOIN PPA_META M ON M.ID_META = A.ID_META\n"
                + "INNER JOIN PPA_PROGRAMA P ON P.ID_PROGRAMA = M.ID_PROGRAMA AND P.ID_PPA = M.ID_PPA AND P.ID_REGFUNCAO = M.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO SF ON SF.ID_REGFUNCAO = P.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = SF.ID_PARENTE\n"
                + "INNER JOIN PPA_PROJETO PR ON PR.ID_PROJETO = A.ID_PROJETO AND PR.ID_PPA = A.ID_PPA AND PR.ID_ORGAO = A.ID_ORGAO\n"
                + "INNER JOIN PPA_INDICADOR I ON I.ID_INDICADOR = A.ID_INDICADOR\n"
                + "LEFT JOIN PPA_LEI L ON L.ID_LEI = A.ID_LEI\n"
                + "WHERE A.ID_PPA = " + ppa + sql_where + " ORDER BY A.ID_UNIDADE, F.ID_FUNCAO, SF.ID_FUNCAO, P.ID_PROGRAMA, PR.ID_PROJETO";
        System.out.println(sql);
        ResultSet qry = acesso.getQuery(sql);
        // Each element is an Object[] with one entry per selected column, in select order.
        Vector matriz = acesso.getMatrizPura(qry);

        double finan = 0;
        double finan_exec = 0;
        double fisic = 0;

        // The last index, since setProgress receives i starting from 0.
        progress.setMaxProgress(matriz.size() - 1);

        for (int i = 0; i < matriz.size(); i++) {
            progress.setProgress(i);
            Object[] itm = (Object[]) matriz.get(i);

            Acao d = new Acao();
            // A null TIPO_PROGRAMA is read as empty. The switch below looks only at the first
            // character, and an empty value is labelled "NENHUM".
            String tipo = itm[0] == null ? "" : itm[0].toString();

            //tipo programa
            if (tipo.length() != 0) {
                // Only the first character counts: "CX" would give INCLUSÃO, and any letter not
                // listed gives OUTRO.
                switch (tipo.charAt(0)) {
                    case 'A':
                        tipo = "ALTERAÇÃO";
                        break;
                    case 'C':
                        tipo = "INCLUSÃO";
                        break;
                    case 'E':
                        tipo = "EXCLUSÃO";
                        break;
                    case 'I':
                        tipo = "INICIAL";
                        break;
                    default:
                        tipo = "OUTRO";
                        break;
                }
            } else {
                tipo = "NENHUM";

            }
            d.setPrograma_tipo(tipo);

            //codigo da unidade
            d.setUnidade_cod(Util.mascarar("##.##.##", Util.extrairStr(itm[1])));

            //descrição da unidade
            d.setUnidade(Util.extrairStr(itm[2]));

            //descrição da funcao
            d.setFuncao(Util.extrairStr(itm[4]));

            //descrição da sub-funcao
            d.setSub_funcao(Util.extrairStr(itm[3]));

            //Descrição do Programa
            d.setPrograma(Util.extrairStr(itm[5]));

            // The project name, column 6, goes into acao_tipo.
            d.setAcao_tipo(Util.extrairStr(itm[6]));

            //Codigo da acao
            d.setAcao_codigo(Util.extrairStr(itm[7]));

            // Column 17 is A.JUSTIFICA.
            d.setJustificativa(Util.extrairStr(itm[17]));

            //codigo do programa
            d.setPrograma_codigo(Util.extrairStr(itm[18]));
            // Column 20 is the indicator name, I.NOME.
            d.setIndicador(Util.extrairStr(itm[20]));

            //trata meta
            String tmp = Util.extrairStr(itm[7 + ano]);
            // The value just read comes from index 7 + ano. With ano 1 that is column 8,
            // I.PREV_ANO1; with ano 4 it is column 11, I.PREV_ANO4.
            d.setFisica(tmp);

            // Index 21 + ano. Ano 1 reads column 22, A.PREV_EXEC_ANO1, and ano 4 reads column 25,
            // the last PREV_EXEC column.
            tmp = Util.extrairStr(itm[21 + ano]);
            d.setFisica_exec(tmp);

            //unidade de medida
            d.setUnd_medida(Util.extrairStr(itm[12]));

            //trata previsto
            tmp = Util.extrairStr(itm[ano + 12]);
            // The value just read comes from index ano + 12; ano 2 reads column 14, A.META_ANO2.
            // An empty value counts as 0, which drops the row at the end.
            if (tmp != null && tmp.length() > 0) {
                // parseDouble needs plain decimal text such as 1500.75. Any other text throws
                // NumberFormatException, which propagates out of getDetalhes.
                finan = Double.parseDouble(tmp);
            } else {
                finan = 0;
            }

            tmp = Util.extrairStr(itm);

            d.setFinanceira(finan);

            // Index 25 + ano. Ano 1 reads column 26, A.META_EXEC_ANO1, and ano 4 reads column 29,
            // the last column, so an ano above 4 runs past the end of the row.
            tmp = Util.extrairStr(itm[25 + ano]);
            if (tmp != null && tmp.length() > 0) {
                finan_exec = Double.parseDouble(tmp);
            } else {
                finan_exec = 0;
            }

            tmp = Util.extrairStr(itm);

            d.setFinanceira_exec(finan_exec);


            // Only rows with a non-zero value from index ano + 12 reach the report. finan_exec
            // plays no part, so a row that has only an executed value is left out.
            if (finan != 0) {
                lista.add(d);
            }
        }

        // Empty when the query finds no rows or every row is filtered out.
        return lista;
    }

    /**
     * Row bean for the template. JRBeanCollectionDataSource reads its values through these
     * getters, so a report field name follows the getter; for example, getSub_funcao gives
     * sub_funcao. As an inner class, each instance also holds a reference to the RptAcaoLdo that
     * created it.
     */
    public class Acao {

        private String programa_codigo;
        private String programa_tipo;
        private String acao_codigo;
        private String acao_tipo;
        /**
         * Financial value for the year. getDetalhes adds no bean whose value here is 0.
         */
        private double financeira;
        /**
         * Kept as text exactly as read from the row, not parsed.
         */
        private String fisica;
        private String funcao;
        private String orgao;
        private String programa;
        private String subfuncao;
        private String total;
        private String und_medida;
        private String unidade;
        private String unidade_cod;
        private String justificativa;
        private String indicador;
        private String fisica_exec;
        private double financeira_exec;

        public void setAcao_codigo(String val) {
            acao_codigo = val;
        }

        public String getAcao_codigo() {
            return acao_codigo;
        }

        public void setAcao_tipo(String val) {
            acao_tipo = val;
        }

        public String getAcao_tipo() {
            return acao_tipo;
        }

        public double getFinanceira() {
            return financeira;
        }

        public void setFinanceira(double val) {
            financeira = val;
        }

        public void setFisica(String val) {
            fisica = val;
        }

        public String getFisica() {
            return fisica;
        }

        public void setFuncao(String val) {
            funcao = val;
        }

        public String getFuncao() {
            return funcao;
        }

        public void setOrgao(String val) {
            orgao = val;
        }

        public String getOrgao() {
            return orgao;
        }

        public void setPrograma(String val) {
            this.programa = val;
        }

        public String getPrograma() {
            return programa;
        }

        public void setSub_funcao(String val) {
            this.subfuncao = val;
        }

        public String getSub_funcao() {
            return subfuncao;
        }

        public void setTotal(String val) {
            this.total = val;
        }

        public String getTotal() {
            return total;
        }

        public void setUnd_medida(String val) {
            this.und_medida = val;
        }

        public String getUnd_medida() {
            return und_medida;
        }

        public void setUnidade(String val) {
            this.unidade = val;
        }

        public String getUnidade() {
            return unidade;
        }

        public void setUnidade_cod(String val) {
            this.unidade_cod = val;
        }

        public String getUnidade_cod() {
            return unidade_cod;
        }

        public void setPrograma_tipo(String val) {
            this.programa_tipo = val;
        }

        public String getPrograma_tipo() {
            return programa_tipo;
        }

        public void setPrograma_codigo(String val) {
            this.programa_codigo = val;
        }

        public String getPrograma_codigo() {
            return programa_codigo;
        }

        public void setJustificativa(String val) {
            this.justificativa = val;
        }

        public String getJustificativa() {
            return justificativa;
        }

        public void setIndicador(String val) {
            this.indicador = val;
        }

        public String getIndicador() {
            return indicador;
        }

        /**
         * @return the fisica_exec
         */
        public String getFisica_exec() {
            return fisica_exec;
        }

        /**
         * @param fisica_exec the fisica_exec to set
         */
        public void setFisica_exec(String fisica_exec) {
            this.fisica_exec = fisica_exec;
        }

        /**
         * @return the financeira_exec
         */
        public double getFinanceira_exec() {
            return financeira_exec;
        }

        /**
         * @param financeira_exec the financeira_exec to set
         */
        public void setFinanceira_exec(double financeira_exec) {
            this.financeira_exec = financeira_exec;
        }
    }
}
