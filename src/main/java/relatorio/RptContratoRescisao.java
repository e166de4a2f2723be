/*
 * Builds and shows or prints a contract-termination JasperReports report. The constructor stores
 * the caller's SQL, the labelled filter parameters and the target órgão, and opens a progress
 * dialog at once. exibirRelatorio then reads the órgão's name and crest from CONTABIL_ORGAO and
 * calls getRelatorio. getRelatorio runs the stored SQL and turns each row into a Tabela bean,
 * moving the progress bar as it goes. The beans and parameters fill the compiled template, which
 * is then shown in a viewer or sent straight to the printer. The dialog is disposed at the end, so
 * each instance is meant for one exibirRelatorio call.
 */
package relatorio;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Holds one report request; the constructor must run before exibirRelatorio, because getRelatorio
 * relies on the progress dialog it creates.
 */
public class RptContratoRescisao {

    private Acesso acesso;
    /**
     * The SQL run by getRelatorio; its result must contain every column read there, such as
     * ID_CONTRATO, DT_RESCISAO, ID_CONTRATACAO and PRAZO.
     */
    private String cmd = "";
    /**
     * Each nome_paramN/paramN pair is a label and a value, passed to the template unchanged under
     * keys of the same name.
     */
    private String nome_param1 = "";
    private String param1 = "";
    private String nome_param2 = "";
    private String param2 = "";
    private String nome_param3 = "";
    private String param3 = "";
    private String nome_param4 = "";
    private String param4 = "";
    private String nome_param5 = "";
    private String param5 = "";
    private String nome_param6 = "";
    private String param6 = "";
    private String nome_param7 = "";
    private String param7 = "";
    private String periodo = "";
    private String nome_usuario = "";
    private String empresa = "";
    private String id_orgao = "";
    /**
     * Created and shown in the constructor, moved forward by getRelatorio, and disposed at the end
     * of exibirRelatorio.
     */
    private DlgProgresso progress;
    /**
     * True opens the report in a JasperViewer window; false prints it with no dialog.
     */
    private Boolean ver_tela = true;

    public RptContratoRescisao(Acesso a, Boolean visualizar, String sql,
            String nome_param1, String param1, String nome_param2, String param2,
            String nome_param3, String param3, String nome_param4, String param4,
            String nome_param5, String param5, String nome_param6, String param6,
            String nome_param7, String param7, String periodo,
            String nome_usuario, String empresa, String id_orgao, Component parent) {
        acesso = a;
        ver_tela = visualizar;
        cmd = sql;
        this.nome_param1 = nome_param1;
        this.param1 = param1;
        this.nome_param2 = nome_param2;
        this.param2 = param2;
        this.nome_param3 = nome_param3;
        this.param3 = param3;
        this.nome_param4 = nome_param4;
        this.param4 = param4;
        this.nome_param5 = nome_param5;
        this.param5 = param5;
        this.nome_param6 = nome_param6;
        this.param6 = param6;
        this.nome_param7 = nome_param7;
        this.param7 = param7;
        this.periodo = periodo;
        this.nome_usuario = nome_usuario;
        this.empresa = empresa;
        this.id_orgao = id_orgao;

        // The dialog is owned by the caller's Frame or Dialog when there is one; any other
        // Component, or null, gives an unowned dialog.
        if (parent instanceof Frame) {
            progress = new DlgProgresso((Frame) parent);
        } else if (parent instanceof Dialog) {
            progress = new DlgProgresso((Dialog) parent, 0, 0);
        } else {
            progress = new DlgProgresso((Frame) null);
        }
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog right away, so the label shows before the slower query and fill work
        // that follows on the same thread.
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {

        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String orgao = null;

        // The órgão id goes through Util.quotarStr before it is joined into the SQL text.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE "
                + "ID_ORGAO = " + Util.quotarStr(id_orgao);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        // Only the first row is read; any exception here is just logged, and orgao and the crest
        // stay null while the report is still built.
        try {
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            endereco = qry.getString(5);

        } catch (Exception e) {

            System.out.println("Falha ao obter orgao. " + e);
        }

        // With no crest bytes the icon has no image, so the "brasao" parameter is null.
        ImageIcon brasao = new ImageIcon();

        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Runs the report query and fills the bean list; with no rows the list is empty and the
        // template is filled from an empty source.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        Map parametros = new HashMap();

        // These keys must match the parameter names declared in contrato_rescisao.jasper, or the
        // template will not see the values.
        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", empresa);
        parametros.put("periodo", periodo);
        parametros.put("param1", param1);
        parametros.put("nome_param1", nome_param1);
        parametros.put("param2", param2);
        parametros.put("nome_param2", nome_param2);
        parametros.put("param2", param2);
        parametros.put("nome_param3", nome_param3);
        parametros.put("param3", param3);
        parametros.put("nome_param4", nome_param4);
        parametros.put("param4", param4);
        parametros.put("param5", param5);
        parametros.put("nome_param5", nome_param5);
        parametros.put("param6", param6);
        parametros.put("nome_param6", nome_param6);
        parametros.put("param7", param7);
        parametros.put("nome_param7", nome_param7);
        JasperPrint impressao = null;
        try {
            // Hides the progress dialog before filling, so it does not stay over the viewer or the
            // print job.
            progress.setVisible(false);

            // Loaded from the classpath root; getResourceAsStream returns null when the resource
            // is absent, and the fill is inside the same try.
            InputStream input = this.getClass().getResourceAsStream("/rpt/contrato_rescisao.jasper");

            impressao = JasperFillManager.fillReport(input, parametros, ds);

            if (ver_tela) {
                // The false argument keeps the application running when the viewer window is
                // closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The false argument prints without showing a print dialog.
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {

            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        // Reached whether the fill succeeded or was caught above, so the dialog is released in
        // both cases.
        progress.dispose();
    }

    /**
     * Runs cmd and maps each row to a Tabela whose string fields are already formatted for
     * display; also drives the progress bar.
     */
    public List getRelatorio() {

        List lista = new ArrayList();

        EddyDataSource.Query qry = acesso.newQuery(cmd);

        // The bar's maximum is the row count, and the loop below moves it one step per row.
        progress.setMaxProgress(qry.getRowCount());

        if (qry.getRowCount() == 0) {
            return lista;
        }
        int i = 0;

        while (qry.next()) {

            // Set before the increment, so three rows move the bar through 0, 1 and 2.
            progress.setProgress(i);
            i++;

            Tabela tab = new Tabela();
            // The raw contract id is formatted through the "####/####-####" mask before display.
            tab.setId_contrato(Util.mascarar("####/####-####", qry.getString("ID_CONTRATO")));
            tab.setId_processo(qry.getString("ID_PROCESSO"));
            // Joins the bid id and modality with one space, so "7" and "X" become "7 X".
            tab.setModalidade(qry.getString("ID_LICITACAO") + " " + qry.getString("MODALIDADE"));
            tab.setFornecedor(qry.getString("FORNECEDOR"));
            tab.setObjeto(qry.getString("OBJETO"));
            tab.setDt_rescisao(Util.parseSqlToBrDate(qry.getString("DT_RESCISAO")));
            
            tab.setDescricao(qry.getString("DESCRICAO"));

            // An empty date becomes an empty string instead of being passed to the date parser;
            // the same holds for DT_TERMINO below.
            if (!qry.getString("DT_INICIO").equals("")) {
                tab.setDt_inicio(Util.parseSqlToBrDate(qry.getString("DT_INICIO")));
            } else {
                tab.setDt_inicio("");
            }

            if (!qry.getString("DT_TERMINO").equals("")) {
                tab.setDt_termino(Util.parseSqlToBrDate(qry.getString("DT_TERMINO")));
            } else {
                tab.setDt_termino("");
            }

            // The numeric contracting type becomes its label through getTipoContrato.
            tab.setTipo_contrata(getTipoContrato(qry.getInt("ID_CONTRATACAO")));
            tab.setValor(qry.getDouble("VALOR"));
            if (!qry.getString("PRAZO").equals("")) {
                tab.setPrazo(qry.getString("PRAZO"));
            } else {
                tab.setPrazo("");
            }

            lista.add(tab);
        }
        return lista;
    }

    /**
     * Maps each contracting-type code to its fixed label; any code not listed, such as 0 or 12,
     * gives an empty string.
     */
    private String getTipoContrato(int id) {

        String out = "";
        if (id == 6) {
            out = "CONTRATO DE GESTAO";
        } else if (id == 10) {
            out = "CONSORCIOS";
        } else if (id == 1) {
            out = "FORNECIMENTO DE MATERIAL";
        } else if (id == 2) {
            out = "FORNECIMENTO DE SERVICOS";
        } else if (id == 4) {
            out = "LOCACAO";
        } else if (id == 8) {
            out = "PARCERIA PUBLICO PRIVADA";
        } else if (id == 11) {
            out = "PERMISSAO/CONCESSAO";
        } else if (id == 3) {
            out = "OBRAS";
        } else if (id == 9) {
            out = "OPERACOES DE CREDITO";
        } else if (id == 99) {
            out = "OUTROS";
        } else if (id == 96) {
            out = "OUTROS - SEGUROS";
        } else if (id == 98) {
            out = "OUTROS - EMPRÉSTIMOS";
        } else if (id == 97) {
            out = "OUTROS - PARCELAMENTOS";
        } else if (id == 5) {
            out = "SERVICOS DE UTILIDADE PUBLICA";
        } else if (id == 7) {
            out = "TERMO DE PARCERIA";
        }

        return out;
    }

    /**
     * Row bean read by JRBeanCollectionDataSource, which finds each report field through the
     * getter of the same property name, so renaming a getter breaks that field in the template.
     */
    public class Tabela {

        private String id_contrato;
        private String id_processo;
        private String modalidade;
        private String fornecedor;
        private String dt_inicio;
        private String objeto;
        private String dt_termino;
        private String dt_rescisao;
        private String descricao;
        private String tipo_contrata;
        /**
         * Kept as a raw double so the template can format the amount itself.
         */
        private double valor;
        private String prazo;

        public Tabela() {
        }

        public String getDt_rescisao() {
            return dt_rescisao;
        }

        public void setDt_rescisao(String dt_rescisao) {
            this.dt_rescisao = dt_rescisao;
        }

        public String getDescricao() {
            return descricao;
        }

        public void setDescricao(String descricao) {
            this.descricao = descricao;
        }

        public String getPrazo() {
            return prazo;
        }

        public void setPrazo(String prazo) {
            this.prazo = prazo;
        }

        public String getObjeto() {
            return objeto;
        }

        public void setObjeto(String objeto) {
            this.objeto = objeto;
        }

        public String getDt_inicio() {
            return dt_inicio;
        }

        public void setDt_inicio(String dt_inicio) {
            this.dt_inicio = dt_inicio;
        }

        public String getDt_termino() {
            return dt_termino;
        }

        public void setDt_termino(String dt_termino) {
            this.dt_termino = dt_termino;
        }

        public String getFornecedor() {
            return fornecedor;
        }

        public void setFornecedor(String fornecedor) {
            this.fornecedor = fornecedor;
        }

        public String getId_contrato() {
            return id_contrato;
        }

        public void setId_contrato(String id_contrato) {
            this.id_contrato = id_contrato;
        }

        public String getId_processo() {
            return id_processo;
        }

        public void setId_processo(String id_processo) {
            this.id_processo = id_processo;
        }

        public String getModalidade() {
            return modalidade;
        }

        public void setModalidade(String modalidade) {
            this.modalidade = modalidade;
        }

        public double getValor() {
            return valor;
        }

        public void setValor(double valor) {
            this.valor = valor;
        }

        public String getTipo_contrata() {
            return tipo_contrata;
        }

        public void setTipo_contrata(String tipo_contrata) {
            this.tipo_contrata = tipo_contrata;
        }

    }
}
