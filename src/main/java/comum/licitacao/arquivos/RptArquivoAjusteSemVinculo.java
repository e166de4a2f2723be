/*
 * Builds a Jasper report of one organ's empenhos of expense type 'EMO' that have an AJUSTE_EMPENHO
 * record within a date range, showing their optional licitação process and phase IV sending
 * status. getRelatorio runs one query whose WHERE text comes from getWhere and maps its rows to
 * Tabela beans, which obterFonteDados wraps. parametrosRelatorio supplies the organ header and the
 * date-range text.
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

public class RptArquivoAjusteSemVinculo extends ModeloAbstratoRelatorio {
    
    private final Acesso acesso;
    private final String id_orgao;    
    private final String data_inicial;
    private final String data_final;
    /**
     * Phase IV filter code; it must not be null, because getWhere calls equals on it.
     */
    private final String listar;    

    public RptArquivoAjusteSemVinculo(Acesso acesso, String id_orgao, String data_inicial, String data_final, String listar) {
        super(1, "/rpt/arquivo_ajuste_sem_vinculo.jasper");
        this.acesso = acesso;
        this.id_orgao = id_orgao;
        this.data_inicial = data_inicial;
        this.data_final = data_final;
        this.listar = listar;
    }

    private List getRelatorio() {
        // AJUSTE_EMPENHO is an inner join, so only empenhos with a matching record for the same
        // organ and exercício appear. The process is a left join on licitação id, organ, modality
        // and exercício, so its columns are null when no process matches.
        String sql = "SELECT E.ID_EMPENHO, E.DATA, P.PROCESSO, P.ID_PROCESSO, P.CODIGO_SYRIRIA, E.CODIGO_AJUSTE, E.ENVIADO_FASE_IV \n"
                + "FROM CONTABIL_EMPENHO E \n"
                + "    INNER JOIN AJUSTE_EMPENHO A ON A.ID_EMPENHO = E.ID_EMPENHO \n"
                + "        AND A.ID_ORGAO = E.ID_ORGAO \n"
                + "        AND A.EXERCICIO_EMPENHO = E.ID_EXERCICIO \n"
                + "    LEFT JOIN LICITACAO_PROCESSO P ON P.ID_PROCESSO = E.ID_LICITACAO \n"
                + "        AND P.ID_ORGAO = E.ID_ORGAO \n"
                + "        AND P.ID_MODALIDADE = E.ID_MODALIDADE \n"
                + "        AND P.ID_EXERCICIO = E.ID_EXERCICIO \n"
                + "WHERE" + getWhere();
        List lista = new ArrayList();
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // Gives the base class the row count before the loop, and the loop then calls
        // incrementarProgresso once per row.
        super.setQuantidadeRegistro(qry.getRowCount());
        while (qry.next()) {
            Tabela tab = new Tabela();
            // Unlike the contract/ata report, the id is stored as an int without the empenho
            // number.
            tab.setEmpenho(qry.getInt("ID_EMPENHO"));
            tab.setData(Util.parseSqlToBrDate(qry.getDate("DATA")));
            tab.setProcesso(qry.getString("PROCESSO"));
            tab.setLicitacao(Util.mascarar("####/####", qry.getString("ID_PROCESSO")));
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
     * Fills the header from CONTABIL_ORGAO for id_orgao, plus fixed labels and the raw date
     * strings; any failure is rethrown as an unchecked exception.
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
            // Without BRASAO bytes the empty icon holds no image, so "logo" is put as null.
            if (brasao_bytes != null)
                brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
            
            parametros.put("orgao", orgao);
            parametros.put("logo", brasao.getImage());
            parametros.put("estado", estado);
            parametros.put("setor", "Divisão de Licitações e Compras");
            parametros.put("filtro", "Intervalo: " + data_inicial + " à " + data_final);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
       
    
    /**
     * Returns the text after WHERE, starting with a space and ending with a fixed ORDER BY, so it
     * must be the query's last part.
     */
    private String getWhere() {
        // Each Brazilian date string is parsed, reformatted and quoted; BETWEEN includes both end
        // dates.
        String retorno = " E.DATA BETWEEN " + Util.quotarStr(Util.parseDateToXML(Util.parseBrStrToDate(data_inicial))) + " AND " + Util.quotarStr(Util.parseDateToXML(Util.parseBrStrToDate(data_final))) + "\n";        
        // "T" adds no condition, "E" keeps only rows marked 'S', and any other code keeps rows
        // that are null or not 'S'.
        if (!listar.equals("T")) {
            if (listar.equals("E"))
                retorno += "    AND E.ENVIADO_FASE_IV = 'S' \n";
            else
                retorno += "    AND (E.ENVIADO_FASE_IV IS NULL OR E.ENVIADO_FASE_IV <> 'S') \n";
        }
        // The organ filter is on the empenho itself, so it still applies when no process matched.
        retorno += "    AND E.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                + "    AND E.TIPO_DESPESA = 'EMO' \n"
                + "ORDER BY E.ID_EMPENHO, E.NUMERO";
        return retorno;
    }    

    /**
     * On any exception the stack trace is printed and null is returned in place of a data source.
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
     * One report row, read by the report through its JavaBean getters; here empenho is an int.
     */
    public class Tabela {

        private int empenho;
        private String data;
        private String processo;
        private String licitacao;
        private String codigo_licitacao;
        private String codigo_ajuste;
        private String enviado_fase_iv;

        public Tabela() {
        }

        public int getEmpenho() {
            return empenho;
        }

        public void setEmpenho(int empenho) {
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
