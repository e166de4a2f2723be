/*
 * Builds a purchase-order control report in a summary or detailed layout and either shows or
 * prints it. The constructor stores the query, which is two SQL strings joined together, and the
 * detail flag, and opens a progress dialog at once. exibirRelatorio loads the órgão name, state
 * and crest, then calls getRelatorio. getRelatorio runs the query and turns each row into a Tabela
 * bean, moving the progress bar as it goes. The flag picks which compiled template is filled, and
 * the result is shown in a viewer or sent to the printer. The dialog is disposed at the end, so
 * each instance serves one exibirRelatorio call.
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

public class RptControleOF {

    private Acesso acesso;
    private String cmd = "";
    /**
     * Never assigned in this class, so the "empresa" parameter always gets an empty string.
     */
    private String empresa = "";
    private String id_orgao = "";
    private DlgProgresso progress;
    private Boolean ver_tela = true;
    /**
     * Picks controleOFDetalhado.jasper when true and controleOF.jasper when false.
     */
    private Boolean relDetalhado;

    /**
     * The query is the sql argument with the cmd argument appended directly, with no separator, so
     * "SELECT ... FROM T" plus " WHERE X" gives one statement; the second string must supply its
     * own leading space.
     */
    public RptControleOF(Acesso a, Boolean visualizar, String sql, String cmd, String id_orgao, Boolean detalhado, Component parent) {

        acesso = a;
        ver_tela = visualizar;
        this.cmd = sql + cmd;
        this.relDetalhado = detalhado;
        this.id_orgao = id_orgao;

        // The dialog is owned by the caller's Frame or Dialog when there is one; anything else
        // gives an unowned dialog.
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
        // Paints the dialog right away, so it is visible before the blocking work that follows.
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {

        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String orgao = null;

        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE "
                + "ID_ORGAO = " + Util.quotarStr(id_orgao);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        // Only the first row is read; any failure is logged, and the name, state and crest stay
        // null while the report is still built.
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

        ImageIcon brasao = new ImageIcon();

        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        Map parametros = new HashMap();

        parametros.put("orgao", orgao);
        // The crest goes under the key "logo", which must match the parameter name in both
        // templates.
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", empresa);
        parametros.put("estado", estado);
        
       
        JasperPrint impressao = null;
        try {
            // Hidden before filling, so the dialog does not stay over the viewer or the print job.
            progress.setVisible(false);
            
            InputStream input;
            
            if (this.relDetalhado){
                input = this.getClass().getResourceAsStream("/rpt/controleOFDetalhado.jasper");
            }else {
                input = this.getClass().getResourceAsStream("/rpt/controleOF.jasper");
            }
            
            impressao = JasperFillManager.fillReport(input, parametros, ds);



            if (ver_tela) {
                // Passing false keeps the application alive when the viewer is closed; the else
                // branch prints with no dialog.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {

            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        // Reached after both a successful fill and a caught failure.
        progress.dispose();
    }

    public List getRelatorio() {

        List lista = new ArrayList();
        
        // Writes the full joined SQL to standard output before it runs.
        System.out.println(this.cmd);

        EddyDataSource.Query qry = acesso.newQuery(cmd);

        // The row count sets the bar's maximum; an empty result returns an empty list, and the
        // template then gets no rows.
        progress.setMaxProgress(qry.getRowCount());

        if (qry.getRowCount() == 0) {
            return lista;
        }
        int i = 0;

        while (qry.next()) {

            // Set before the increment, so N rows move the bar from 0 to N-1.
            progress.setProgress(i);
            i++;

            Tabela tab = new Tabela();

            // DATA comes in SQL date format and is stored as a display-format string.
            tab.setDataCompra(Util.parseSqlToBrDate(qry.getString("DATA")));
            tab.setIdCompra(qry.getString("ID_COMPRA"));
            // The DESCRICAO column fills the material field.
            tab.setMaterial(qry.getString("DESCRICAO"));
            tab.setQtd_entregue(qry.getDouble("QTD"));
            tab.setValor(qry.getDouble("VALOR"));
            tab.setSaldoPendente(qry.getDouble("SALDO_PENDENTE"));
            tab.setFornecedor(qry.getString("FORNECEDOR"));
            tab.setId_material(qry.getString("ID_MATERIAL"));
            tab.setValor_unitario(qry.getDouble("VL_UNITARIO"));
            tab.setUnidade(qry.getString("UNIDADE"));

         

            lista.add(tab);
        }
        return lista;
    }

    /**
     * Row bean for JRBeanCollectionDataSource; each template field is resolved through the getter
     * with the matching property name.
     */
    public class Tabela {

        private String material;
        private String dataCompra;
        private String idCompra;
        private double qtd_entregue;
        private double valor;
        private double saldo_pendente;
        private String fornecedor;
        private String id_material;
        private double valor_unitario;
        private String unidade;

        public String getUnidade() {
            return unidade;
        }

        public void setUnidade(String unidade) {
            this.unidade = unidade;
        }
        

        public String getFornecedor() {
            return fornecedor;
        }

        public void setFornecedor(String fornecedor) {
            this.fornecedor = fornecedor;
        }
        
        

        public String getId_material() {
            return id_material;
        }

        public void setId_material(String id_material) {
            this.id_material = id_material;
        }

        public double getValor_unitario() {
            return valor_unitario;
        }

        public void setValor_unitario(double valor_unitario) {
            this.valor_unitario = valor_unitario;
        }

        /**
         * This getter and getSaldoPendente below read the same field, so the templates can refer
         * to it as either saldo_pendente or saldoPendente.
         */
        public double getSaldo_pendente() {
            return saldo_pendente;
        }

        public void setSaldo_pendente(double saldo_pendente) {
            this.saldo_pendente = saldo_pendente;
        }

        public String getDataCompra() {
            return dataCompra;
        }

        public void setDataCompra(String dataCompra) {
            this.dataCompra = dataCompra;
        }

        public double getQtd_entregue() {
            return qtd_entregue;
        }

        public void setQtd_entregue(double qtd_entregue) {
            this.qtd_entregue = qtd_entregue;
        }

        public Tabela() {
        }

        public String getIdCompra() {
            return idCompra;
        }

        public void setIdCompra(String idCompra) {
            this.idCompra = idCompra;
        }

        public String getMaterial() {
            return material;
        }

        public void setMaterial(String material) {
            this.material = material;
        }

        public double getValor() {
            return valor;
        }

        public void setValor(double valor) {
            this.valor = valor;
        }

        public double getSaldoPendente() {
            return saldo_pendente;
        }

        public void setSaldoPendente(double saldo_pendente) {
            this.saldo_pendente = saldo_pendente;
        }
    }
}
