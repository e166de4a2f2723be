/*
 * Builds a Jasper report listing empenhos tied to either contracts or atas de registro, together
 * with their licitação process and phase IV sending status, filtered by one process or by a date
 * range. The constructor stores the filters and, when a Processo is passed, completes it in place
 * from LICITACAO_PROCESSO, so the caller's object is modified. getRelatorio assembles the SQL from
 * getJoins and getWhere and maps each row to a Tabela bean, which obterFonteDados wraps;
 * parametrosRelatorio supplies the organ header, filter text and labels. The isContrato flag
 * switches the selected column, join, column label and title together.
 */
package comum.licitacao.arquivos;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoRelatorio;

import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RptArquivoAjusteContratoAta extends ModeloAbstratoRelatorio {
    
    private final Acesso acesso;
    private final String id_orgao;
    private final int id_exercicio;
    private final Processo processo;
    private final boolean isContrato;
    /**
     * Brazilian-format date strings; they are shown as typed in the filter text and parsed only
     * when no Processo is given.
     */
    private final String data_inicial;
    private final String data_final;
    /**
     * Phase IV filter code read by getWhere; it must not be null, because getWhere calls equals on
     * it.
     */
    private final String listar;
    /**
     * Raw SQL ordering text, appended as is at the end of getWhere.
     */
    private final String orderBy;

    public RptArquivoAjusteContratoAta(Acesso acesso, String id_orgao, int id_exercicio, Processo processo, boolean isContrato, String data_inicial, String data_final, String listar, String orderBy) {
        super(1, "/rpt/arquivo_ajuste_contrato_ata_iv.jasper");
        this.acesso = acesso;
        this.id_exercicio = id_exercicio;
        this.id_orgao = id_orgao;
        this.processo = processo;
        this.isContrato = isContrato;
        this.data_final = data_final;
        this.data_inicial = data_inicial;
        this.listar = listar;
        this.orderBy = orderBy;
        
        // Completes the caller's Processo at once, so getFiltro and getWhere see both its number
        // and its licitação id.
        if (processo != null)
            completaProcesso();
    }

    private List getRelatorio() {
        // Runs the lookup again; after a successful first pass the number is set, so this pass
        // takes the other branch and re-reads ID_PROCESSO and ID_MODALIDADE by that number.
        if (this.processo != null)
            completaProcesso();
        // getWhere starts with a space and ends with the ordering, so it has to be the last piece
        // after WHERE.
        String sql = "SELECT E.ID_EMPENHO, E.NUMERO, E.DATA, P.PROCESSO, P.ID_PROCESSO, " + (isContrato ? "C.ID_CONTRATO" : "A.ID_ATAREGISTRO") + ", P.CODIGO_SYRIRIA, E.CODIGO_AJUSTE, E.ENVIADO_FASE_IV \n"
                + "FROM CONTABIL_EMPENHO E \n" + getJoins() + "WHERE" + getWhere();
        List lista = new ArrayList();
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // Gives the base class the row count before the loop, and the loop then calls
        // incrementarProgresso once per row.
        super.setQuantidadeRegistro(qry.getRowCount());
        while (qry.next()) {
            Tabela tab = new Tabela();
            // The label is the empenho id plus the number when it is positive: id 123 with NUMERO
            // 2 gives "123 - 2", and with NUMERO 0 it gives just "123".
            tab.setEmpenho(qry.getInt("ID_EMPENHO") + (qry.getInt("NUMERO") > 0 ? " - " + qry.getInt("NUMERO") : ""));
            tab.setData(Util.parseSqlToBrDate(qry.getDate("DATA")));
            tab.setProcesso(qry.getString("PROCESSO"));
            tab.setLicitacao(Util.mascarar("####/####", qry.getString("ID_PROCESSO")));
            // Holds the contract or ata number depending on isContrato, shown under the header
            // sent as the "coluna" parameter.
            tab.setValor_coluna(Util.mascarar("####/####", qry.getString((isContrato ? "ID_CONTRATO" : "ID_ATAREGISTRO"))));
            tab.setCodigo_licitacao(qry.getString("CODIGO_SYRIRIA"));
            tab.setCodigo_ajuste(qry.getString("CODIGO_AJUSTE"));
            // Only an exact "S" reads as Sim; null or any other value reads as Não.
            tab.setEnviado_fase_iv("S".equals(qry.getString("ENVIADO_FASE_IV")) ? "Sim" : "Não");
            lista.add(tab);
            super.incrementarProgresso();
        }
        // Adds one blank row so the bean data source is never empty.
        if (lista.isEmpty())
            lista.add(new Tabela());
        return lista;
    }

    /**
     * Fills the header from CONTABIL_ORGAO for id_orgao, plus fixed labels; any failure is
     * rethrown as an unchecked exception.
     */
    @Override
    protected void parametrosRelatorio(Map parametros) {
        try {
            ImageIcon brasao = new ImageIcon();
            String orgao;
            String estado;
            String sql = "SELECT NOME, BRASAO, ESTADO \n"
                    + "FROM CONTABIL_ORGAO \n"
                    + "WHERE ID_ORGAO = " + Util.quotarStr(id_orgao);
            EddyDataSource.Query qry = acesso.newQuery(sql);
            qry.next();
            orgao = qry.getString(1);
            byte[] brasao_bytes = qry.getBytes(2);
            estado = qry.getString(3);
            // Without stored BRASAO bytes the empty icon holds no image, so "logo" is put as null.
            if (brasao_bytes != null)
                brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
            
            parametros.put("orgao", orgao);
            parametros.put("logo", brasao.getImage());
            parametros.put("estado", estado);
            parametros.put("setor", "Divisão de Licitações e Compras");
            parametros.put("filtro", getFiltro());
            parametros.put("coluna", isContrato ? "Contrato Nº" : "Ata Nº");
            parametros.put("titulo_relatorio", "Relatório de Ajuste de " + (isContrato ? "Contratos" : "Atas de Registro"));
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Describes the active filter: the process number when a Processo was given, otherwise the raw
     * date strings.
     */
    private String getFiltro() {
        if (processo != null)
            return "Ajuste de " + (isContrato ? "Contratos" : "Atas de Registro") + " do Processo : " + processo.getProcesso();
        return "Intervalo: " + data_inicial + " à " + data_final;
    }

    /**
     * Atas match on id, organ and exercício, while contracts match only on id and organ; in both
     * cases the process table is then joined by matching P.PROCESSO to that row's ID_PROCESSO
     * within the same organ.
     */
    private String getJoins() {                                   
        String retorno = "";
        retorno += (isContrato ? 
                "    INNER JOIN CONTABIL_CONTRATO C ON C.ID_CONTRATO = E.ID_CONTRATO \n"
                    + "        AND C.ID_ORGAO = E.ID_ORGAO \n" 
            : 
                "    INNER JOIN LICITACAO_ATAREGISTRO A ON A.ID_ATAREGISTRO = E.ID_ATAREGISTRO \n"
                    + "        AND A.ID_ORGAO = E.ID_ORGAO \n"
                    + "        AND A.ID_EXERCICIO = E.ID_EXERCICIO \n");
        retorno += "    INNER JOIN LICITACAO_PROCESSO P ON P.PROCESSO = " + (isContrato ? "C.ID_PROCESSO" : "A.ID_PROCESSO") + "\n"
                + "        AND P.ID_ORGAO = " + (isContrato ? "C.ID_ORGAO" : "A.ID_ORGAO") + "\n";
        return retorno;
    }                                                     
       
    /**
     * Returns the text after WHERE, in this order: the process or date filter, the phase IV
     * filter, the organ filter and the ordering.
     */
    private String getWhere() {
        String retorno;
        
        // In date mode, each Brazilian date string is parsed, reformatted and quoted; BETWEEN
        // includes both end dates.
        if (processo == null)
            retorno = " E.DATA BETWEEN " + Util.quotarStr(Util.parseDateToXML(Util.parseBrStrToDate(data_inicial))) + " AND " + Util.quotarStr(Util.parseDateToXML(Util.parseBrStrToDate(data_final))) + "\n";
        else 
            retorno = " P.ID_PROCESSO = " + Util.quotarStr(processo.getLicitacao()) + "\n"
                    + "    AND P.ID_MODALIDADE = " + processo.getIdModalidade() + "\n"
                    + "    AND P.PROCESSO = " + Util.quotarStr(processo.getProcesso()) + "\n";
        // "T" adds no condition, "E" keeps only rows marked 'S', and any other code keeps rows
        // that are null or not 'S'.
        if (!listar.equals("T")) {
            if (listar.equals("E"))
                retorno += "    AND E.ENVIADO_FASE_IV = 'S' \n";
            else
                retorno += "    AND (E.ENVIADO_FASE_IV IS NULL OR E.ENVIADO_FASE_IV <> 'S') \n";
        }
        // The exercício restriction applies only in process mode, so a date range may span
        // exercícios.
        retorno += "    AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" + (processo != null ? "    AND P.ID_EXERCICIO = " + id_exercicio + "\n" : "");
        // orderBy must be a full ORDER BY clause naming at least one column; for example "ORDER BY
        // E.ID_EMPENHO" becomes "ORDER BY E.ID_EMPENHO, E.NUMERO".
        retorno += orderBy + ", E.NUMERO";
        return retorno;
    }                                               

    /**
     * Fills the missing half of the shared Processo from LICITACAO_PROCESSO within this organ and
     * exercício. Without a number, it looks the number up by licitação id and modality; otherwise
     * it looks those two up by the number. Only the first row is used, and with no row the
     * Processo is left as it was. Callers ignore the returned reference, which is the same object.
     */
    private Processo completaProcesso() { 
        String sql = processo.getProcesso() == null ? "SELECT PROCESSO \n"
                    + "FROM LICITACAO_PROCESSO \n"
                    + "WHERE ID_PROCESSO = " + Util.quotarStr(processo.getLicitacao()) + "\n"
                    + "    AND ID_MODALIDADE = " + processo.getIdModalidade() : "SELECT ID_PROCESSO, ID_MODALIDADE \n"
                   + "FROM LICITACAO_PROCESSO \n"
                   + "WHERE PROCESSO = " + Util.quotarStr(processo.getProcesso()) + "\n";
        // Both branches end without a trailing AND, so the shared organ and exercício conditions
        // can be appended to either one.
        sql += "    AND ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
             + "    AND ID_EXERCICIO = " + id_exercicio;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            if (processo.getProcesso() == null)
                processo.setProcesso(qry.getString("PROCESSO"));
            else {
                processo.setLicitacao(qry.getString("ID_PROCESSO"));
                processo.setIdModalidade(qry.getInt("ID_MODALIDADE"));
            }
        }
        return processo;
    }

    /**
     * Wraps getRelatorio's beans; on any exception the stack trace is printed and null is returned
     * instead of a data source.
     */
    @Override
    protected JRDataSource obterFonteDados() {
        try {
            return new JRBeanCollectionDataSource(getRelatorio());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
    
    /**
     * One report row; the report reads its fields through these JavaBean getters by property name.
     */
    public class Tabela {

        private String empenho;
        private String data;
        private String processo;
        private String licitacao;
        private String valor_coluna;
        private String codigo_licitacao;
        private String codigo_ajuste;
        private String enviado_fase_iv;

        public Tabela() {
        }

        public String getEmpenho() {
            return empenho;
        }

        public void setEmpenho(String empenho) {
            this.empenho = empenho;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getProcesso() {
            return processo;
        }

        public void setProcesso(String processo) {
            this.processo = processo;
        }

        public String getLicitacao() {
            return licitacao;
        }

        public void setLicitacao(String licitacao) {
            this.licitacao = licitacao;
        }

        public String getValor_coluna() {
            return valor_coluna;
        }

        public void setValor_coluna(String valor_coluna) {
            this.valor_coluna = valor_coluna;
        }

        public String getCodigo_licitacao() {
            return codigo_licitacao;
        }

        public void setCodigo_licitacao(String codigo_licitacao) {
            this.codigo_licitacao = codigo_licitacao;
        }

        public String getCodigo_ajuste() {
            return codigo_ajuste;
        }

        public void setCodigo_ajuste(String codigo_ajuste) {
            this.codigo_ajuste = codigo_ajuste;
        }

        public String getEnviado_fase_iv() {
            return enviado_fase_iv;
        }

        public void setEnviado_fase_iv(String enviado_fase_iv) {
            this.enviado_fase_iv = enviado_fase_iv;
        }                       
    }
}
