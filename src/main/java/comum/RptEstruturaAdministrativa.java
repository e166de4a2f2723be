/*
 * Builds and shows a JasperReports listing of the administrative structure of one PPA: each organ
 * with its top-level units and the executing units beneath them. The constructor opens a progress
 * dialog. exibirRelatorio calls getDetalhes, which queries the structure and moves the dialog
 * forward while building one Acao bean per row. It then reads secretaria and setor from PPA and
 * the city and crest of organ 020000, fills EstruturaAdministrativa.jasper and closes the dialog.
 */
package comum;

import componente.Acesso;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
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

public class RptEstruturaAdministrativa {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Plan id; it filters both the structure query and the PPA header lookup.
     */
    private int ppa = 0;
    private String usuario = "";
    private String rodape = "";

    public RptEstruturaAdministrativa(Acesso acesso, int ppa, String usuario, String rodape) {
        this.acesso = acesso;
        this.ppa = ppa;
        this.usuario = usuario;
        this.rodape = rodape;

        // Shown before any query runs and disposed at the end of exibirRelatorio.
        progress = new DlgProgresso(null);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * Header lookup failures are only logged, leaving secretaria, setor, city or crest null. A
     * fill or view failure shows an error dialog. The progress dialog is closed either way.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = null; // nome da cidade no cadastro de orgaos
        String ano1 = null;
        String ano2 = null;
        String ano3 = null;
        String ano4 = null;
        String secretaria = null;
        String setor = null;
        // Runs first, so the progress dialog tracks the row loop.
        List lista = getDetalhes();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        // obtem secretaria, setor
        String sql = "SELECT SECRETARIA, SETOR FROM PPA WHERE ID_PPA = " + Integer.toString(ppa);
        ResultSet qry = acesso.getQuery(sql);
        try {
            qry.next();
            secretaria = qry.getString(1);
            setor = qry.getString(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter PPA. " + e);
        }


        //--------------------------------------------
        // obtem dados da prefeitura (brasao + cidade)
        sql = "SELECT NOME, BRASAO, CIDADE FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr("020000");
        qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            qry.next();
            // Column 3 is CIDADE and column 2 is BRASAO. A null crest leaves the logo parameter
            // null.
            cidade = qry.getString(3);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        String usuario_data = usuario + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        Map parametros = new HashMap();
        parametros.put("municipio", cidade);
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
            // A single classpath template; no year parameter is passed.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/EstruturaAdministrativa.jasper"), parametros, ds);
            // With false, closing the viewer does not exit the application.
            JasperViewer viewer = new JasperViewer(impressao, false);
            viewer.setVisible(true);

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        progress.dispose();
    }

    /**
     * Only units with no parent are listed as units. Because of the left join on ID_PARENTE, a unit
     * without executing sub-units produces one row with an empty executing unit. Each other row
     * pairs one unit with one executing sub-unit.
     */
    public List getDetalhes() {
        List lista = new ArrayList();

        String sql = "SELECT O.ID_ORGAO, O.NOME AS ORGAO, U.ID_UNIDADE, U.NOME AS UNIDADE, E.ID_UNIDADE AS ID_EXECUTORA, E.NOME AS EXECUTORA \n"
                + "FROM CONTABIL_ORGAO O\n"
                + "INNER JOIN PPA_UNIDADE U ON U.ID_ORGAO = O.ID_ORGAO\n"
                + "LEFT JOIN PPA_UNIDADE E ON U.ID_UNIDADE = E.ID_PARENTE AND U.ID_PPA = E.ID_PPA\n"
                + "WHERE U.ID_PPA = " + ppa + " AND U.ID_PARENTE IS NULL\n"
                + "ORDER BY U.ID_ORGAO, U.ID_UNIDADE, E.ID_UNIDADE";

        ResultSet qry = acesso.getQuery(sql);
        Vector matriz = acesso.getMatrizPura(qry);

        // The last row index, matching setProgress(i) below.
        progress.setMaxProgress(matriz.size() - 1);

        for (int i = 0; i < matriz.size(); i++) {
            progress.setProgress(i);
            Object[] itm = (Object[]) matriz.get(i);

            Acao d = new Acao();
            String tipo = "" + itm[0].toString().charAt(0);

            // The organ is shown as its id formatted with the mask ##.##.##, then " - " and its
            // name. The unit and the executing unit use the same format.
            d.setOrgao(Util.mascarar("##.##.##", Util.extrairStr(itm[0])) + " - " + Util.extrairStr(itm[1]));
            String tmp = Util.extrairStr(itm[2]);
            // When the unit id yields empty text, unidade is left null rather than set to a lone "
            // - ".
            if (tmp.length() > 0) {
                d.setUnidade(Util.mascarar("##.##.##", tmp) + " - " + Util.extrairStr(itm[3]));
            }
            tmp = Util.extrairStr(itm[4]);
            // When column 4 yields empty text, executora is left null and the template receives a
            // null field.
            if (tmp.length() > 0) {
                d.setExecutora(Util.mascarar("##.##.##", tmp) + " - " + Util.extrairStr(itm[5]));
            }
            // Every row is added with no filter, so an organ and its unit repeat on each of their
            // executing-unit rows.
            lista.add(d);
        }
        return lista;
    }

    /**
     * Row bean read by the template through its getters for unidade, orgao and executora. Fields
     * that were never set reach the report as null.
     */
    public class Acao {

        private String unidade;
        private String orgao;
        private String executora;
        
        public String getUnidade() {
            return unidade;
        }
        public void setUnidade(String unidade) {
            this.unidade = unidade;
        }
        public String getOrgao() {
            return orgao;
        }
        public void setOrgao(String orgao) {
            this.orgao = orgao;
        }
        public void setExecutora(String executora) {
            this.executora = executora;
        }
        public String getExecutora() {
            return executora;
        }

    }
}
