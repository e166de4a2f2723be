/*
 * Builds the purchase-order conference report and either shows it in a viewer or sends it to the
 * printer. The constructor stores the caller's query and settings and shows a progress dialog.
 * exibirRelatorio reads the organ's name and crest for the header and then calls getRelatorio,
 * which copies chosen columns of each row of the given SQL into a Tabela bean. The resulting list
 * fills the compiled template. getRelatorio sets and advances the shared progress dialog;
 * exibirRelatorio hides it before filling and disposes it after the catch.
 */
package relatorio;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Frame;
import java.awt.Toolkit;
import java.io.InputStream;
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
 * The purchase orders (OF) for conference, one line per item, from DlgImprimirOrdemConferencia.sql
 * with its filters. That query repeats column names (NOME, ID_DESPESA, ID_UNIDADE), so its
 * columns are read by position.
 */
public class RptOrdemConferencia {

    private final Acesso acesso;
    /**
     * Boxed flag: true opens a JasperViewer and false prints at once without a print dialog; a
     * null throws on unboxing inside the try and ends in the error message.
     */
    private final Boolean ver_tela;
    /**
     * Read only by column position in getRelatorio, so its select list must keep the order those
     * positions assume.
     */
    private final String sql;
    private final int id_exercicio;
    private final String id_orgao;
    private final String usuario;
    private final String rodape;
    private final DlgProgresso progress;

    public RptOrdemConferencia(Acesso acesso, Boolean visualizar, String sql, int id_exercicio, String id_orgao, String usuario, String rodape) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.sql = sql;
        this.id_exercicio = id_exercicio;
        this.id_orgao = id_orgao;
        this.usuario = usuario;
        this.rodape = rodape;
        // The cast chooses which DlgProgresso constructor receives the null.
        progress = new DlgProgresso((Frame) null);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog at once rather than waiting for the event queue, so it shows while
        // this thread keeps working.
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {
        String orgao = null;
        byte[] brasao_bytes = null;
        EddyDataSource.Query qry = acesso.newQuery("SELECT NOME, BRASAO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(id_orgao));
        // Only the first matching row is read; without a match the organ in the header is null.
        if (qry.next()) {
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
        }
        // Without a crest, getImage of this empty ImageIcon is null, and so is the logo parameter.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", rodape);
        parametros.put("usuario_data", usuario + " - " + Util.parseSqlToBrDate(new Date()));
        parametros.put("exercicio", String.valueOf(id_exercicio));
        try {
            // The beans are built before the progress dialog is hidden, so it stays up during the
            // query loop.
            JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(getRelatorio());
            progress.setVisible(false);
            // A missing resource gives a null stream; the fill then fails and the catch below
            // reports it.
            InputStream input = getClass().getResourceAsStream("/rpt/ordemConferencia.jasper");
            JasperPrint impressao = JasperFillManager.fillReport(input, parametros, ds);
            if (ver_tela) {
                new JasperViewer(impressao, false).setVisible(true);
            } else {
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Every failure gets the same message; the exception text goes only to standard
            // output.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        progress.dispose();
    }

    /**
     * Each part goes through Util.extrairStr and then trim, and the two are joined as code, " - ",
     * name.
     */
    private static String juntar(String codigo, String nome) {
        return Util.extrairStr(codigo).trim() + " - " + Util.extrairStr(nome).trim();
    }

    public List getRelatorio() {
        List lista = new ArrayList();
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // The maximum is the query's row count, and each row moves the bar by one before it is
        // read.
        progress.setMaxProgress(qry.getRowCount());
        int i = 0;
        while (qry.next()) {
            progress.setProgress(i++);
            Tabela tab = new Tabela();
            // Columns 1 to 4 give the order id, its date, due date and ficha; positions not read
            // below are not copied into the bean.
            tab.setId_compra(qry.getString(1));
            // Dates arrive as strings and Util.parseSqlToBrDate converts them for display.
            tab.setData(Util.parseSqlToBrDate(qry.getString(2)));
            tab.setVencimento(Util.parseSqlToBrDate(qry.getString(3)));
            tab.setFicha(qry.getString(4));
            // Expense, supplier and unit each pair a code column with the name column after it: 7
            // and 8, 11 and 12, 20 and 21.
            tab.setDespesa(juntar(qry.getString(7), qry.getString(8)));
            tab.setFornecedor(juntar(qry.getString(11), qry.getString(12)));
            tab.setUnidade(juntar(qry.getString(20), qry.getString(21)));
            // Columns 22 to 27 hold the item: quantity, unit of measure, material code,
            // description, unit price and total.
            tab.setQuantidade(qry.getDouble(22));
            tab.setUnidade_medida(qry.getString(23));
            // The material code is formatted with the ###.#### mask of Util.mascarar.
            tab.setId_material(Util.mascarar("###.####", qry.getString(24)));
            tab.setDescricao(qry.getString(25));
            tab.setVl_unitario(qry.getDouble(26));
            // The total is taken from column 27 as it is, not computed from quantity times unit
            // price.
            tab.setValor(qry.getDouble(27));
            // Process, destination and deadline come from columns 32, 39 and 42.
            tab.setProcesso(qry.getString(32));
            tab.setDestino(qry.getString(39));
            tab.setPrazo(qry.getString(42));
            lista.add(tab);
        }
        return lista;
    }

    /** One purchase-order item; JRBeanCollectionDataSource reads it through the getters. */
    public class Tabela {

        /**
         * One field per copied column; strings are kept as already formatted for the template.
         */
        private String id_compra;
        private String data;
        private String vencimento;
        private String ficha;
        private String despesa;
        private String fornecedor;
        private String unidade;
        private double quantidade;
        private String unidade_medida;
        private String id_material;
        private String descricao;
        private double vl_unitario;
        private double valor;
        private String processo;
        private String prazo;
        private String destino;

        /**
         * The getter names follow JavaBeans rules, so the template field id_compra maps to
         * getId_compra, and likewise for the others.
         */
        public String getId_compra() {
            return id_compra;
        }

        public void setId_compra(String id_compra) {
            this.id_compra = id_compra;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getVencimento() {
            return vencimento;
        }

        public void setVencimento(String vencimento) {
            this.vencimento = vencimento;
        }

        public String getFicha() {
            return ficha;
        }

        public void setFicha(String ficha) {
            this.ficha = ficha;
        }

        public String getDespesa() {
            return despesa;
        }

        public void setDespesa(String despesa) {
            this.despesa = despesa;
        }

        public String getFornecedor() {
            return fornecedor;
        }

        public void setFornecedor(String fornecedor) {
            this.fornecedor = fornecedor;
        }

        public String getUnidade() {
            return unidade;
        }

        public void setUnidade(String unidade) {
            this.unidade = unidade;
        }

        public double getQuantidade() {
            return quantidade;
        }

        public void setQuantidade(double quantidade) {
            this.quantidade = quantidade;
        }

        public String getUnidade_medida() {
            return unidade_medida;
        }

        public void setUnidade_medida(String unidade_medida) {
            this.unidade_medida = unidade_medida;
        }

        public String getId_material() {
            return id_material;
        }

        public void setId_material(String id_material) {
            this.id_material = id_material;
        }

        public String getDescricao() {
            return descricao;
        }

        public void setDescricao(String descricao) {
            this.descricao = descricao;
        }

        public double getVl_unitario() {
            return vl_unitario;
        }

        public void setVl_unitario(double vl_unitario) {
            this.vl_unitario = vl_unitario;
        }

        public double getValor() {
            return valor;
        }

        public void setValor(double valor) {
            this.valor = valor;
        }

        public String getProcesso() {
            return processo;
        }

        public void setProcesso(String processo) {
            this.processo = processo;
        }

        /**
         * prazo is the raw text of column 42, with no date conversion.
         */
        public String getPrazo() {
            return prazo;
        }

        public void setPrazo(String prazo) {
            this.prazo = prazo;
        }

        public String getDestino() {
            return destino;
        }

        public void setDestino(String destino) {
            this.destino = destino;
        }
    }
}
