/*
 * Builds the personnel expense report for a twelve-month window. The constructor parses the
 * reference month and opens a progress dialog. exibirRelatorio loads the coat of arms of orgao,
 * fills /rpt/pessoal_apuracao.jasper with header parameters and the rows from getRelatorio, then
 * shows or prints the result. Both exibirRelatorio and getRelatorio call getPeriodo, so the dates
 * in the header and the dates bound into the query come from the same calculation. setPublica, if
 * used, must come before exibirRelatorio, which reads the flag once.
 */
package relatorio;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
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
 * Demonstrativo de apuração das despesas com pessoal: what the órgãos of orgao_in (a quoted SQL
 * list built by DlgREO) liquidated on personnel expenses (codes starting with 31) in the twelve
 * months that end with the reference month of ano, one line per expense.
 */
public class RptPessoalApuracao1 {

    private final Acesso acesso;
    private final boolean visualizar;
    private final int mes;
    private final String orgao_in;
    private final String ref_titulo;
    private final int ano;
    private final String orgao;
    private final String usuario;
    private final String rodape;
    private final String nomeOrgao;
    /**
     * Not final because setPublica sets it after construction; it is false unless set.
     */
    private boolean publica;
    private final DlgProgresso progress;

    /**
     * referencia is the last month (1 to 12) of the period; ref_titulo is shown as the reference.
     * semestre and the last flag are not read: DlgREO always passes 0 and true.
     */
    public RptPessoalApuracao1(DlgREO parent, Acesso acesso, boolean visualizar, String referencia, String orgao_in, String ref_titulo,
            int semestre, int ano, String orgao, String usuario, String rodape, String nomeOrgao, boolean consolidado) {
        this.acesso = acesso;
        this.visualizar = visualizar;
        // Parsed before the dialog opens, so a non-numeric referencia throws NumberFormatException
        // from the constructor and leaves nothing on screen; surrounding spaces are allowed, so "
        // 5" gives 5.
        this.mes = Integer.parseInt(referencia.trim());
        this.orgao_in = orgao_in;
        this.ref_titulo = ref_titulo;
        this.ano = ano;
        this.orgao = orgao;
        this.usuario = usuario;
        this.rodape = rodape;
        this.nomeOrgao = nomeOrgao;
        progress = new DlgProgresso(parent, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /** The version for publication; handed to the layout as the "publica" parameter. */
    public void setPublica(boolean publica) {
        this.publica = publica;
    }

    public void exibirRelatorio() {
        byte[] brasao_bytes = null;
        // The coat of arms comes from orgao alone, while the name shown is nomeOrgao and the data
        // covers every órgão in orgao_in.
        EddyDataSource.Query qry = acesso.newQuery("SELECT BRASAO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(orgao));
        if (qry.next()) {
            brasao_bytes = qry.getBytes(1);
        }
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        Date[] periodo = getPeriodo();

        Map parametros = new HashMap();
        parametros.put("orgao", nomeOrgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", rodape);
        parametros.put("usuario_data", usuario + " - " + Util.parseSqlToBrDate(new Date()));
        parametros.put("referencia", "Referência: " + ref_titulo);
        // For mes 6 of 2024 the header reads 01/07/2023 a 30/06/2024.
        parametros.put("periodo", Util.parseSqlToBrDate(periodo[0]) + " a " + Util.parseSqlToBrDate(periodo[1]));
        parametros.put("exercicio", String.valueOf(ano));
        parametros.put("publica", publica);
        try {
            JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(getRelatorio());
            progress.setVisible(false);
            InputStream input = getClass().getResourceAsStream("/rpt/pessoal_apuracao.jasper");
            JasperPrint impressao = JasperFillManager.fillReport(input, parametros, ds);
            if (visualizar) {
                new JasperViewer(impressao, false).setVisible(true);
            } else {
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Placed after the try, so the dialog is disposed after success or after a caught
        // Exception.
        progress.dispose();
    }

    /** First and last day of the twelve months ending with mes of ano: mes 1 gives 01/02 of the year before to 31/01. */
    public Date[] getPeriodo() {
        Calendar fim = Calendar.getInstance();
        // clear drops the current time of day, so both dates fall at midnight and only their date
        // parts matter.
        fim.clear();
        fim.set(ano, mes - 1, 1);
        // The day is set to 1 first so the month is exact; getActualMaximum then gives that
        // month's real length, 29 for February 2024 and 28 for February 2023.
        fim.set(Calendar.DAY_OF_MONTH, fim.getActualMaximum(Calendar.DAY_OF_MONTH));
        Calendar inicio = Calendar.getInstance();
        inicio.clear();
        inicio.set(ano, mes - 1, 1);
        // Going back 11 months from day 1 of mes makes a window of twelve months that includes
        // mes, e.g. mes 6 of 2024 starts on 01/07/2023; add moves the year back when needed.
        inicio.add(Calendar.MONTH, -11);
        return new Date[]{inicio.getTime(), fim.getTime()};
    }

    public List getRelatorio() throws SQLException {
        List lista = new ArrayList();
        Date[] periodo = getPeriodo();
        // Sums the liquidated values per expense for the órgãos in orgao_in whose code begins with
        // 31, giving one row per code and name, ordered by code.
        PreparedStatement ps = acesso.getConexao().prepareStatement("SELECT D.ID_DESPESA, D.NOME, SUM(L.VALOR)\n"
                + "FROM CONTABIL_LIQUIDACAO L\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                + "WHERE E.ID_ORGAO IN (" + orgao_in + ") AND L.DATA BETWEEN ? AND ? AND D.ID_DESPESA LIKE '31%'\n"
                + "GROUP BY D.ID_DESPESA, D.NOME ORDER BY D.ID_DESPESA");
        try {
            // Only the date parts are bound, the first and last day of the window, and BETWEEN
            // includes both ends.
            ps.setDate(1, new java.sql.Date(periodo[0].getTime()));
            ps.setDate(2, new java.sql.Date(periodo[1].getTime()));
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                Tabela tab = new Tabela();
                tab.setDespesa(rs.getString(1));
                tab.setNome(rs.getString(2));
                // getDouble gives 0 for an SQL NULL sum.
                tab.setValor(rs.getDouble(3));
                lista.add(tab);
            }
        } finally {
            // Closing the statement also closes its ResultSet under JDBC; the connection comes
            // from acesso and is left open.
            ps.close();
        }
        return lista;
    }

    /** One personnel expense with what was liquidated on it in the period. */
    public class Tabela {

        private String despesa;
        private String nome;
        /**
         * The sum of L.VALOR over the window for this expense.
         */
        private double valor;

        public String getDespesa() {
            return despesa;
        }

        public void setDespesa(String despesa) {
            this.despesa = despesa;
        }

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public double getValor() {
            return valor;
        }

        public void setValor(double valor) {
            this.valor = valor;
        }
    }
}
