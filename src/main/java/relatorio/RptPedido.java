/*
 * Builds the purchase order report and either shows or prints it. The constructor opens a progress
 * dialog at once. exibirRelatorio then reads the órgão's name and coat of arms, turns the caller's
 * SQL into a list of Tabela beans through getRelatorio, fills /rpt/pedido.jasper with them and
 * opens a viewer or prints. The progress dialog is shared state: getRelatorio sets its range and
 * advances it per row, and only exibirRelatorio hides and disposes it, so exibirRelatorio must
 * follow construction. The caller's SQL must return every column getRelatorio reads by name.
 */
package relatorio;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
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
 * The orders (COMPRA_PEDIDO) of purchase orders, one line per ordered item, from the SQL of
 * DlgImprimirPedido: its plain query, or the one for orders with several signatures
 * (variasAssinatPedCompra), which names the supplier FORNECEDOR and the unit UND.
 */
public class RptPedido {

    private final Acesso acesso;
    /**
     * Chooses the output in exibirRelatorio: true opens a viewer, false sends the report to the
     * printer.
     */
    private final Boolean ver_tela;
    private final String sql;
    private final int id_exercicio;
    private final String id_orgao;
    private final String usuario;
    private final String rodape;
    /**
     * Picks which column names getRelatorio reads for supplier and unit, and reaches the layout as
     * variasAssinaturas; it is unboxed in getRelatorio, so it must not be null.
     */
    private final Boolean variasAssinatPedCompra;
    /**
     * Created and shown by the constructor, given its range and advanced by getRelatorio, hidden
     * once the rows are read and disposed at the end of exibirRelatorio.
     */
    private final DlgProgresso progress;

    public RptPedido(Acesso acesso, Boolean visualizar, String sql, int id_exercicio, String id_orgao, String usuario, String rodape) {
        // The short form is for single-signature orders: variasAssinatPedCompra is false and the
        // progress dialog gets no parent.
        this(acesso, visualizar, sql, id_exercicio, id_orgao, usuario, rodape, false, null);
    }

    public RptPedido(Acesso acesso, Boolean visualizar, String sql, int id_exercicio, String id_orgao, String usuario, String rodape,
            Boolean variasAssinatPedCompra, Dialog parent) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.sql = sql;
        this.id_exercicio = id_exercicio;
        this.id_orgao = id_orgao;
        this.usuario = usuario;
        this.rodape = rodape;
        this.variasAssinatPedCompra = variasAssinatPedCompra;
        // Opening the dialog here means that building the object already puts it on screen; its
        // maximum stays 0 until getRelatorio knows the row count.
        progress = new DlgProgresso(parent, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog at once, so the label shows before the work in exibirRelatorio begins.
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {
        String orgao = null;
        byte[] brasao_bytes = null;
        // Looks up the name and coat of arms of id_orgao; with no matching row, orgao stays null
        // and no image is made.
        EddyDataSource.Query qry = acesso.newQuery("SELECT NOME, BRASAO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(id_orgao));
        if (qry.next()) {
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
        }
        // An empty ImageIcon has no image, so the logo parameter is null when the órgão has no
        // coat of arms stored.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", rodape);
        // The footer is the user followed by today in dd/MM/yyyy, e.g. a user X on 05/03/2021
        // gives "X - 05/03/2021".
        parametros.put("usuario_data", usuario + " - " + Util.parseSqlToBrDate(new Date()));
        parametros.put("exercicio", String.valueOf(id_exercicio));
        // The layout receives the same flag that switched the column names in getRelatorio.
        parametros.put("variasAssinaturas", variasAssinatPedCompra);
        try {
            JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(getRelatorio());
            // Hidden only after all rows are read, so the dialog stays up for the whole query.
            progress.setVisible(false);
            // Read from the classpath as the compiled layout that the fill below uses.
            InputStream input = getClass().getResourceAsStream("/rpt/pedido.jasper");
            JasperPrint impressao = JasperFillManager.fillReport(input, parametros, ds);
            // JasperViewer with false keeps the application running when the viewer window closes;
            // the else branch prints without showing a print dialog.
            if (ver_tela) {
                new JasperViewer(impressao, false).setVisible(true);
            } else {
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // A failure in reading rows, loading the layout, filling, viewing or printing ends
            // here with a generic message, and the exception text goes to standard output only.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Placed after the try, so the dialog is released both on success and after a caught
        // Exception.
        progress.dispose();
    }

    /**
     * Runs the caller's SQL and turns each row into a Tabela in query order. It is public, but
     * called alone it leaves the progress dialog open, because only exibirRelatorio disposes it.
     */
    public List getRelatorio() {
        List lista = new ArrayList();
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // The row count becomes the bar's maximum; setProgress(i++) passes the index before the
        // increment, so rows 0 to count - 1 are reported.
        progress.setMaxProgress(qry.getRowCount());
        int i = 0;
        while (qry.next()) {
            progress.setProgress(i++);
            Tabela tab = new Tabela();
            tab.setId_pedido(qry.getString("ID_PEDIDO"));
            tab.setData(Util.parseSqlToBrDate(qry.getDate("DATA")));
            tab.setRequisitante(qry.getString("REQUISITANTE"));
            tab.setId_compra(qry.getString("ID_COMPRA"));
            // Both column choices follow the same flag, so the SQL passed in must match it, or
            // getString is asked for a column the result does not have.
            tab.setFornecedor(qry.getString(variasAssinatPedCompra ? "FORNECEDOR" : "NOME"));
            tab.setEndereco(qry.getString("ENDERECO"));
            tab.setCidade(qry.getString("CIDADE"));
            // extrairStr turns null into "", so a row with no area code gives " 3322" with a
            // leading space, and a row with neither part gives a single space.
            tab.setTelefone(Util.extrairStr(qry.getString("FONE_DDD")) + " " + Util.extrairStr(qry.getString("FONE")));
            tab.setQuantidade(qry.getDouble("QUANTIDADE"));
            tab.setUnidade(qry.getString(variasAssinatPedCompra ? "UND" : "UNIDADE"));
            // Groups the material code, e.g. "1234567" becomes "123.4567".
            tab.setId_material(Util.mascarar("###.####", qry.getString("ID_MATERIAL")));
            tab.setDescricao(qry.getString("DESCRICAO"));
            tab.setVl_unitario(qry.getDouble("VL_UNITARIO"));
            // The line total is computed here rather than read from the query, e.g. 3 × 2.50 gives
            // 7.50; it is a plain double product with no rounding.
            tab.setValor(qry.getDouble("QUANTIDADE") * qry.getDouble("VL_UNITARIO"));
            tab.setId_rcms(qry.getString("ID_RCMS"));
            tab.setId_processo(qry.getString("ID_PROCESSO"));
            tab.setObservacao(qry.getString("OBSERVACAO"));
            tab.setId_pedido_of(qry.getString("ID_PEDIDO_OF"));
            lista.add(tab);
        }
        return lista;
    }

    /** One ordered item; JRBeanCollectionDataSource reads it through the getters. */
    public class Tabela {

        private String id_pedido;
        /**
         * Already formatted as dd/MM/yyyy text, not a Date.
         */
        private String data;
        private String requisitante;
        private String id_compra;
        private String fornecedor;
        private String endereco;
        private String cidade;
        /**
         * Area code and number joined with a space.
         */
        private String telefone;
        private double quantidade;
        private String unidade;
        /**
         * The masked code, not the raw ID_MATERIAL.
         */
        private String id_material;
        private String descricao;
        private double vl_unitario;
        /**
         * Quantidade times vl_unitario, set by getRelatorio.
         */
        private double valor;
        private String id_rcms;
        private String id_processo;
        private String observacao;
        private String id_pedido_of;

        public String getId_pedido() {
            return id_pedido;
        }

        public void setId_pedido(String id_pedido) {
            this.id_pedido = id_pedido;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getRequisitante() {
            return requisitante;
        }

        public void setRequisitante(String requisitante) {
            this.requisitante = requisitante;
        }

        public String getId_compra() {
            return id_compra;
        }

        public void setId_compra(String id_compra) {
            this.id_compra = id_compra;
        }

        public String getFornecedor() {
            return fornecedor;
        }

        public void setFornecedor(String fornecedor) {
            this.fornecedor = fornecedor;
        }

        public String getEndereco() {
            return endereco;
        }

        public void setEndereco(String endereco) {
            this.endereco = endereco;
        }

        public String getCidade() {
            return cidade;
        }

        public void setCidade(String cidade) {
            this.cidade = cidade;
        }

        public String getTelefone() {
            return telefone;
        }

        public void setTelefone(String telefone) {
            this.telefone = telefone;
        }

        public double getQuantidade() {
            return quantidade;
        }

        public void setQuantidade(double quantidade) {
            this.quantidade = quantidade;
        }

        public String getUnidade() {
            return unidade;
        }

        public void setUnidade(String unidade) {
            this.unidade = unidade;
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

        public String getId_rcms() {
            return id_rcms;
        }

        public void setId_rcms(String id_rcms) {
            this.id_rcms = id_rcms;
        }

        public String getId_processo() {
            return id_processo;
        }

        public void setId_processo(String id_processo) {
            this.id_processo = id_processo;
        }

        public String getObservacao() {
            return observacao;
        }

        public void setObservacao(String observacao) {
            this.observacao = observacao;
        }

        public String getId_pedido_of() {
            return id_pedido_of;
        }

        public void setId_pedido_of(String id_pedido_of) {
            this.id_pedido_of = id_pedido_of;
        }
    }
}
