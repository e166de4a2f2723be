/*
 * Builds the unliquidated-commitments report and either shows it in a viewer or sends it to the
 * printer. The constructor stores the options and puts the progress dialog on screen.
 * exibirRelatorio then reads the organ's name and crest, sets the report parameters and calls
 * getRelatorio. getRelatorio turns each row of the dialog's SQL into a Tabela bean after two
 * lookups per row, one for liquidations and one for annulments. getRelatorio sets and advances the
 * shared progress dialog; exibirRelatorio hides it before filling and disposes it after the catch,
 * so also when an Exception was caught.
 */
package relatorio;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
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
 * The commitments (CONTABIL_EMPENHO) of the SQL built by DlgEmpenhoNaoLiquidado, each with its value
 * less its annulments and what was liquidated up to data2, and what is left to liquidate. data1 and data2 are yyyy-MM-dd: the period
 * of the dialog, or the whole exercise when no period was chosen.
 */
public class RptEmpenhoNaoLiquidado {

    private final Acesso acesso;
    /**
     * Boxed flag read in exibirRelatorio: true opens a JasperViewer and false prints at once with
     * no print dialog; a null throws on unboxing inside the try, so it ends in the error message.
     */
    private final Boolean ver_tela;
    private final String sql;
    private final String titulo;
    private final String subtitulo;
    private final String tipo;
    private final boolean somenteSaldo;
    private final String data1;
    /**
     * Only data2 bounds the lookups, and java.sql.Date.valueOf parses it again on every row; data1
     * is used just for the period text.
     */
    private final String data2;
    private final boolean divididaRecurso;
    /**
     * When both flags are true the resource wins, because the grouping test checks divididaRecurso
     * first.
     */
    private final boolean divididaUnidade;
    private final String id_orgao;
    private final int exercicio;
    private final String rodape;
    private final String usuario_nome;
    private final DlgProgresso progress;

    /**
     * somenteSaldo: a commitment with nothing left to liquidate up to data2 stays out (the dialog
     * always asks for that). divididaRecurso / divididaUnidade fill each row's group with its
     * resource or its unit, in the order the dialog's SQL sorts them.
     */
    public RptEmpenhoNaoLiquidado(Dialog parent, Acesso acesso, Boolean visualizar, String sql, String titulo, String subtitulo,
            String tipo, boolean somenteSaldo, String data1, String data2, boolean divididaRecurso, boolean divididaUnidade,
            String id_orgao, int exercicio, String rodape, String usuario_nome) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.sql = sql;
        this.titulo = titulo;
        this.subtitulo = subtitulo;
        this.tipo = tipo;
        this.somenteSaldo = somenteSaldo;
        this.data1 = data1;
        this.data2 = data2;
        this.divididaRecurso = divididaRecurso;
        this.divididaUnidade = divididaUnidade;
        this.id_orgao = id_orgao;
        this.exercicio = exercicio;
        this.rodape = rodape;
        this.usuario_nome = usuario_nome;
        progress = new DlgProgresso(parent, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog at once instead of waiting for the event queue, so its label shows
        // while this thread goes on working.
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {
        String orgao = null;
        byte[] brasao_bytes = null;
        EddyDataSource.Query qry = acesso.newQuery("SELECT NOME, BRASAO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(id_orgao));
        // Only the first matching row is read; with no match orgao stays null and the crest bytes
        // stay null.
        if (qry.next()) {
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
        }
        // An ImageIcon with no image set returns null from getImage, so without a crest the logo
        // parameter is null.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        Map parametros = new HashMap();
        parametros.put("titulo", titulo);
        parametros.put("subtitulo", subtitulo);
        // Both dates go through Util.parseSqlToBrDate and are joined with " a ".
        parametros.put("periodo", Util.parseSqlToBrDate(data1) + " a " + Util.parseSqlToBrDate(data2));
        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", rodape);
        parametros.put("usuario_data", usuario_nome + " - " + Util.parseSqlToBrDate(new Date()));
        parametros.put("exercicio", String.valueOf(exercicio));
        try {
            // The beans are built first, while the progress dialog still shows; the template is
            // filled only after it is hidden.
            JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(getRelatorio());
            progress.setVisible(false);
            // Loaded from the classpath; a missing resource gives a null stream, and the failing
            // fill lands in the catch below.
            InputStream input = getClass().getResourceAsStream("/rpt/empenho_nao_liquidado.jasper");
            JasperPrint impressao = JasperFillManager.fillReport(input, parametros, ds);
            if (ver_tela) {
                new JasperViewer(impressao, false).setVisible(true);
            } else {
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Query, template, viewer and printer failures all end here with the same message;
            // only standard output gets the exception text.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        progress.dispose();
    }

    public List getRelatorio() throws SQLException {
        List lista = new ArrayList();
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // The maximum is the query's full row count, including rows that somenteSaldo later skips.
        progress.setMaxProgress(qry.getRowCount());
        // Both statements are prepared once and reused for every row, with only their parameters
        // rebound each time.
        PreparedStatement liquidado = acesso.getConexao().prepareStatement(
                "SELECT COALESCE(SUM(VALOR), 0) FROM CONTABIL_LIQUIDACAO WHERE ID_REGEMPENHO = ? AND DATA <= ?");
        // the commitment's annulments (EOA rows, negative values) up to data2
        PreparedStatement anulado = acesso.getConexao().prepareStatement("SELECT COALESCE(SUM(VALOR), 0) FROM CONTABIL_EMPENHO"
                + " WHERE ID_EMPENHO = ? AND NUMERO = ? AND ID_ORGAO = ? AND ID_EXERCICIO = ? AND TIPO_DESPESA = 'EOA' AND DATA <= ?");
        try {
            int i = 0;
            while (qry.next()) {
                progress.setProgress(i++);
                liquidado.setInt(1, qry.getInt("ID_REGEMPENHO"));
                // Liquidations dated on or before data2 count, with no lower bound taken from
                // data1.
                liquidado.setDate(2, java.sql.Date.valueOf(data2));
                ResultSet rs = liquidado.executeQuery();
                // An aggregate with COALESCE always returns one row, holding zero when nothing
                // matches, so next() is not checked.
                rs.next();
                double vl_liquidado = rs.getDouble(1);
                rs.close();
                anulado.setInt(1, qry.getInt("ID_EMPENHO"));
                anulado.setInt(2, qry.getInt("NUMERO"));
                anulado.setString(3, id_orgao);
                anulado.setInt(4, qry.getInt("ID_EXERCICIO"));
                anulado.setDate(5, java.sql.Date.valueOf(data2));
                rs = anulado.executeQuery();
                rs.next();
                // Net value: the original VALOR plus the annulment sum, which is negative; e.g.
                // 1000 with annulments of -200 gives 800, and with 300 liquidated the saldo below
                // is 500.
                double valor = qry.getDouble("VALOR") + rs.getDouble(1);
                rs.close();
                double saldo = valor - vl_liquidado;
                // A commitment fully liquidated, or liquidated beyond its value, has a saldo of
                // zero or below and is left out; e.g. 800 against 800 liquidated.
                if (somenteSaldo && saldo <= 0) {
                    continue;
                }
                Tabela tab = new Tabela();
                tab.setData(Util.parseSqlToBrDate(qry.getDate("DATA")));
                // The commitment id and its exercise joined by a slash.
                tab.setEmpenho(qry.getString("ID_EMPENHO") + "/" + qry.getString("ID_EXERCICIO"));
                tab.setTipo(tipo);
                tab.setFicha(qry.getString("ID_FICHA"));
                tab.setFornecedor(qry.getString("FORNECEDOR"));
                tab.setDespesa(qry.getString("DESPESA"));
                // The code is formatted by the mask and followed by " - " and the name from
                // Util.extrairStr; the unit on the next line follows the same pattern.
                tab.setRecurso(Util.mascarar("##.###.#####", qry.getString("ID_APLICACAO")) + " - " + Util.extrairStr(qry.getString("RECURSO")));
                tab.setUnidade(Util.mascarar("##.##.##", qry.getString("ID_UNIDADE")) + " - " + Util.extrairStr(qry.getString("NOME")));
                tab.setVencimento(Util.parseSqlToBrDate(qry.getDate("VENCIMENTO")));
                tab.setCompra(qry.getString("ID_COMPRA"));
                tab.setRcms(qry.getString("ID_RCMS"));
                tab.setValor(valor);
                tab.setLiquidado(vl_liquidado);
                tab.setSaldo(saldo);
                // With neither flag set, grupo is empty, so every row has the same group value.
                tab.setGrupo(divididaRecurso ? tab.getRecurso() : divididaUnidade ? tab.getUnidade() : "");
                lista.add(tab);
            }
        } finally {
            // Both statements are closed even when a lookup throws, and the exception still
            // reaches exibirRelatorio.
            liquidado.close();
            anulado.close();
        }
        return lista;
    }

    /** One commitment; JRBeanCollectionDataSource reads it through the getters. */
    public class Tabela {

        /**
         * Dates are kept as display strings already converted by Util.parseSqlToBrDate.
         */
        private String data;
        private String empenho;
        private String tipo;
        private String ficha;
        private String fornecedor;
        private String despesa;
        private String recurso;
        private String unidade;
        private String vencimento;
        private String compra;
        private String rcms;
        /**
         * valor is net of annulments up to data2, liquidado sums liquidations up to data2, and
         * saldo is valor minus liquidado.
         */
        private double valor;
        private double liquidado;
        private double saldo;
        /**
         * Resource text, unit text or empty, as chosen by the constructor's flags.
         */
        private String grupo;

        /**
         * The getter names follow JavaBeans rules, so the template field data maps to getData, and
         * likewise for the others.
         */
        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getEmpenho() {
            return empenho;
        }

        public void setEmpenho(String empenho) {
            this.empenho = empenho;
        }

        public String getTipo() {
            return tipo;
        }

        public void setTipo(String tipo) {
            this.tipo = tipo;
        }

        public String getFicha() {
            return ficha;
        }

        public void setFicha(String ficha) {
            this.ficha = ficha;
        }

        public String getFornecedor() {
            return fornecedor;
        }

        public void setFornecedor(String fornecedor) {
            this.fornecedor = fornecedor;
        }

        public String getDespesa() {
            return despesa;
        }

        public void setDespesa(String despesa) {
            this.despesa = despesa;
        }

        public String getRecurso() {
            return recurso;
        }

        public void setRecurso(String recurso) {
            this.recurso = recurso;
        }

        public String getUnidade() {
            return unidade;
        }

        public void setUnidade(String unidade) {
            this.unidade = unidade;
        }

        public String getVencimento() {
            return vencimento;
        }

        public void setVencimento(String vencimento) {
            this.vencimento = vencimento;
        }

        public String getCompra() {
            return compra;
        }

        public void setCompra(String compra) {
            this.compra = compra;
        }

        public String getRcms() {
            return rcms;
        }

        public void setRcms(String rcms) {
            this.rcms = rcms;
        }

        public double getValor() {
            return valor;
        }

        public void setValor(double valor) {
            this.valor = valor;
        }

        public double getLiquidado() {
            return liquidado;
        }

        public void setLiquidado(double liquidado) {
            this.liquidado = liquidado;
        }

        /**
         * Zero or negative only when somenteSaldo is false.
         */
        public double getSaldo() {
            return saldo;
        }

        public void setSaldo(double saldo) {
            this.saldo = saldo;
        }

        public String getGrupo() {
            return grupo;
        }

        public void setGrupo(String grupo) {
            this.grupo = grupo;
        }
    }
}
