/*
 * Builds a JasperReports listing of asset write-offs from a caller-supplied SQL query, then either
 * shows it in a viewer or sends it to the printer. The constructor stores the queries and opens a
 * progress dialog at once. The exercise, organ id, user and footer setters must be called before
 * exibirRelatorio. That method reads the organ header row and calls getRelatorio to turn each
 * result row into a Tabela bean. It then fills patrimonio_baixa_variacao.jasper with those beans
 * plus header parameters and disposes the progress dialog whatever the outcome.
 */
package patrimonio.relatorio;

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

public class RptBaixaPatrimonioVar {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * True opens an on-screen viewer; false prints directly.
     */
    private Boolean ver_tela = true;
    private String sql = "";
    private String sql_b = "";
    /**
     * Passed unchanged to the report as the "periodo" parameter.
     */
    private String periodo = "";

    private int idExercicio;
    private String idOrgao;
    private String rodaPe;
    private String usuario;

    public RptBaixaPatrimonioVar(Acesso a, Boolean visualizar, String sql, String periodo, String sql_b, Dialog dlg) {

        acesso      = a;
        ver_tela    = visualizar;
        this.sql    = sql;
        this.sql_b   = sql_b;
        this.periodo= periodo;

        // The dialog is made visible in the constructor, and update(getGraphics()) paints it
        // immediately, so it is on screen while the caller runs the setters and exibirRelatorio.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());

    }

    /**
     * Synchronized, so concurrent calls on one instance run one after another, each sharing the
     * same progress dialog. idOrgao, usuario, rodaPe and idExercicio are read here, so their
     * setters belong before this call.
     */
    public synchronized void exibirRelatorio(){

        String cidade           = null;
        String endereco         = null;
        String setor            = null;
        String estado           = null;
        String orgao            = null;
        // This local sql shadows the field; getRelatorio still reads the field sql passed to the
        // constructor.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " +
                Util.quotarStr(idOrgao);
        EddyDataSource.Query qry    = acesso.newQuery(sql);
        byte [] brasao_bytes        = null;
        // Any failure here, such as the organ query returning no row, is only logged. The report
        // is still built, with a null organ name and no coat of arms.
        try{
            qry.next();
            orgao                   = qry.getString(1);
            brasao_bytes            = qry.getBytes(2);
            cidade                  = qry.getString(3);
            estado                  = qry.getString(4);
            endereco                = qry.getString(5);

        }catch(Exception e){
            System.out.println("Falha ao obter orgao. "+e);
        }

        // With no bytes the icon holds no image, so the "brasao" parameter below is null.
        ImageIcon brasao    = new ImageIcon();
        if(brasao_bytes != null){
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // If setUsuario was never called this text starts with "null - ".
        String usuario_data = usuario + " - ";
        usuario_data = usuario_data + Util.parseSqlToBrDate(new Date());

        List lista          = this.getRelatorio();

        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        Map parametros = new HashMap();

        parametros.put("orgao",orgao);
        parametros.put("brasao",brasao.getImage());
        parametros.put("empresa",rodaPe);
        parametros.put("usuario_data",usuario_data);
        parametros.put("periodo",periodo);
        parametros.put("exercicio",String.valueOf(idExercicio));
        
        JasperPrint impressao;
        try {
            InputStream input = getClass().getResourceAsStream("/rpt/patrimonio_baixa_variacao.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            // The false argument keeps closing the viewer from exiting the application; the
            // progress dialog stays up until the dispose below.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                // The false argument skips the print dialog, so the job goes to the default
                // printer.
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e) {
            // Report errors are shown to the user, and execution continues to progress.dispose(),
            // so the dialog never stays open.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        progress.dispose();
    }

    /**
     * Reads the field sql, which must return DATA, ID_FICHA, NOME_FICHA, ID_PLANO, NOME_PLANO and
     * VALOR. It yields one bean per row, in query order, and advances the progress bar as it goes.
     */
    public List getRelatorio() {

        List lista  = new ArrayList();

        /*MOSTRA A SQL DE BAIXAS*/
        System.out.println("SQL GERAL: "+sql);

        EddyDataSource.Query qry = acesso.newQuery(sql);
        progress.setMaxProgress(qry.getRowCount());

        // No rows gives an empty list and therefore an empty report, not an error.
        if (qry.getRowCount() == 0) {
            return lista;
        }

        int i=0;
        while (qry.next()) {
            // Progress is set before the increment, so for 5 rows it moves through 0 to 4 against
            // a maximum of 5.
            progress.setProgress(i);
            i += 1;
            
            Tabela tab          = new Tabela();

            tab.setDataBaixa(qry.getString("DATA"));
            tab.setIdFicha(qry.getString("ID_FICHA"));
            tab.setDescricaoFicha(qry.getString("NOME_FICHA"));
            tab.setIdPlano(qry.getString("ID_PLANO"));
            tab.setDescricaoPlano(qry.getString("NOME_PLANO"));
            tab.setValor(qry.getDouble("VALOR"));

            lista.add(tab);
        }

        return lista;
    }


    /**
     * Bean read by JRBeanCollectionDataSource through its getters, so the property names
     * dataBaixa, idFicha, descricaoFicha, idPlano, descricaoPlano and valor must match the
     * report's field names.
     */
    public class Tabela{
        private String dataBaixa;
        private String idFicha;
        private String descricaoFicha;
        private String idPlano;
        private String descricaoPlano;
        private double valor;

        public String getDataBaixa() {
            return dataBaixa;
        }

        public void setDataBaixa(String dataBaixa) {
            this.dataBaixa = dataBaixa;
        }

        public String getIdFicha() {
            return idFicha;
        }

        public void setIdFicha(String idFicha) {
            this.idFicha = idFicha;
        }

        public String getDescricaoFicha() {
            return descricaoFicha;
        }

        public void setDescricaoFicha(String descricaoFicha) {
            this.descricaoFicha = descricaoFicha;
        }

        public String getIdPlano() {
            return idPlano;
        }

        public void setIdPlano(String idPlano) {
            this.idPlano = idPlano;
        }

        public String getDescricaoPlano() {
            return descricaoPlano;
        }

        public void setDescricaoPlano(String descricaoPlano) {
            this.descricaoPlano = descricaoPlano;
        }

        public double getValor() {
            return valor;
        }

        public void setValor(double valor) {
            this.valor = valor;
        }

    }

    public void setIdExercicio(int idExercicio) {
        this.idExercicio = idExercicio;
    }

    public void setIdOrgao(String idOrgao) {
        this.idOrgao = idOrgao;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public void setRodaPe(String rodaPe){
        this.rodaPe = rodaPe;
    }

}
