/*
 * Builds a Jasper report from the rows of a caller-supplied SQL query, headed with one orgao's
 * name and crest, and shows it in a viewer or prints it. The constructor stores the inputs and
 * shows a progress dialog at once. exibirRelatorio reads the orgao header, calls getRelatorio to
 * turn each row into a Tabela bean, fills /rpt/listaRcmsUnidade.jasper and disposes the dialog.
 * Both methods drive that one shared dialog, and getRelatorio advances it once per row.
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
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptListaRcmsUnidade {

    private final Acesso acesso;
    private final DlgProgresso progress;
    /**
     * Row query run by getRelatorio; it must return the columns ID_rCMS, DATA, REQUERENTE, NOME,
     * ID_LICITACAO, ID_MODALIDADE, ID_FICHA and VALOR, which the loop reads by name.
     */
    private String sql = "";
    private String usuario = "";
    private String rodape = "";
    private String id_orgao = "";
    private String titulo = "";
    private final int id_exercicio;
    private Boolean ver_tela = true;


    /**
     * The update call paints the dialog right away, before the queries that follow block the
     * calling thread.
     */
    public RptListaRcmsUnidade (Dialog dlg, Acesso acesso, Boolean visualizar, String sql, String usuario,String rodape, String id_orgao, int id_exercicio, String titulo) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.sql = sql;
        this.usuario = usuario;
        this.rodape = rodape;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.titulo = titulo;
        progress = new DlgProgresso(dlg, 0,0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * Synchronized on the instance, so concurrent calls on one object run one after the other.
     */
    public synchronized void exibirRelatorio() {

        String sql, orgao=null;

        sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO \n"
                + "FROM CONTABIL_ORGAO \n"
                + "WHERE ID_ORGAO = " + Util.quotarStr(id_orgao);

        EddyDataSource.Query qry = acesso.newQuery(sql);
        byte[] brasao_bytes = null;
        // With no orgao row or a failed read, the error is only logged; orgao and brasao_bytes
        // stay null and the report is still built.
        try {
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = (byte[]) qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. "+e);
        }

        ImageIcon brasao = new ImageIcon();
        // Without crest bytes the icon holds no image, so the logo parameter is null.
        if (brasao_bytes != null)
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        String usuario_data = usuario + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        // cria a colecao de dados
        List lista = getRelatorio();

        // cria o data source para o relatorio
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        // carrega os parametros do relatorio
        Map parametros = new HashMap();
        // Keys must match the parameters declared in the template; the exercicio number goes in as
        // text, e.g. 12 becomes "12".
        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", rodape);
        parametros.put("usuario_data", usuario_data);
        parametros.put("titulo", titulo);
        parametros.put("exercicio", String.valueOf(id_exercicio));
        // prepara o relatorio
        JasperPrint impressao = null;
        try {
            // The dialog is only hidden here; the dispose after the try block runs whether filling
            // succeeds or fails.
            progress.setVisible(false);
            InputStream input = this.getClass().getResourceAsStream("/rpt/listaRcmsUnidade.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            if (ver_tela){
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else{
                // false skips the print dialog and sends the report to the default printer.
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Any failure in loading, filling, viewing or printing ends here with a generic
            // message; the cause goes only to standard output.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatório. "+e);
        }
        progress.dispose();
    }

    /**
     * Makes one extra query per call, and getRelatorio calls it once for each report row; returns
     * an empty string when no modality has that id.
     */
    private String getModalidade(int id){
        String sql_ = "SELECT NOME FROM LICITACAO_MODALIDADE L\n"
                + "WHERE ID_MODALIDADE = " + id;
        Vector v = acesso.getMatrizPura(sql_);
        return v.isEmpty() ? "" : Util.extrairStr(((Object[]) v.get(0))[0]);
    }

    public List getRelatorio () {

        List lista = new ArrayList();
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // The maximum is rowCount - 1 because progress is set to the zero-based row index: for 5
        // rows the bar runs 0 to 4.
        progress.setMaxProgress(qry.getRowCount()-1);
        if (qry.getRowCount() == 0) {
           return lista;
        }
        int i = 0;
        while(qry.next()){
            progress.setProgress(i);
            Tabela tab = new Tabela();
            tab.setNumero(Util.formatar("0000", qry.getInt("ID_rCMS")));
            tab.setData(Util.parseSqlToBrDate(qry.getDate("DATA")));
            tab.setRequerente(Util.extrairStr(qry.getString("REQUERENTE")));
            tab.setDestino(Util.extrairStr(qry.getString("NOME")));
            // The ID_LICITACAO text is shaped with the mask ####/####, and the modality id is
            // resolved to its name through getModalidade.
            tab.setLicitacao(Util.mascarar("####/####",Util.extrairStr(qry.getString("ID_LICITACAO"))));
            tab.setModalidade(getModalidade(Util.extrairInteiro(qry.getInt("ID_MODALIDADE"))));
            tab.setFicha(Util.extrairStr(qry.getInt("ID_FICHA")));
            tab.setValor(Util.extrairDouble(qry.getDouble("VALOR")));
            lista.add(tab);
            i++;
        }

        return lista;
    }

    /**
     * Bean for one report line; JRBeanCollectionDataSource reads it through these getters, so the
     * property names must match the field names in the template.
     */
    public class Tabela {
         private String numero;
         private String data;
         private String requerente;
         private String destino;
         private String licitacao;
         private String modalidade;
         private String ficha;
         private Double valor;
         
        public String getNumero() {
             return this.numero;
         }

        public void setNumero(String numero) {
             this.numero = numero;
         }

        public String getData() {
             return this.data;
         }

        public void setData(String data) {
             this.data = data;
         }

        public String getRequerente() {
             return this.requerente;
         }

        public void setRequerente(String requerente) {
             this.requerente = requerente;
         }

        public String getDestino() {
             return this.destino;
         }

        public void setDestino(String destino) {
             this.destino = destino;
         }

        public String getLicitacao() {
             return this.licitacao;
         }

        public void setLicitacao(String licitacao) {
             this.licitacao = licitacao;
         }

        public String getModalidade() {
             return this.modalidade;
         }

        public void setModalidade(String modalidade) {
             this.modalidade = modalidade;
         }

        public String getFicha() {
             return this.ficha;
         }

        public void setFicha(String ficha) {
             this.ficha = ficha;
         }

        public Double getValor() {
             return this.valor;
         }

        public void setValor(Double valor) {
             this.valor = valor;
         }
     }

}
