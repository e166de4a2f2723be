/*
 * Builds a report of licitation processes from LICITACAO_PROCESSO joined to their modality,
 * filtered either to one process or to a homologation-date range, plus a fourth-phase send-status
 * choice. When a process is given, the constructor first calls completaProcesso to look up
 * whichever key is missing, so getFiltro and getWhere see the full key. obterFonteDados calls
 * getRelatorio, which builds its WHERE clause with getWhere and turns each row into a Tabela bean.
 * parametrosRelatorio fills the header with the organ's name, coat of arms and state.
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

/**
 * Relatório do cadastro do Pacote de Documentos do Tribunal de Contas
 */
public class RptArquivoProcesso extends ModeloAbstratoRelatorio {

    private final Acesso acesso;
    private final String id_orgao;
    private final int id_exercicio;
    /**
     * Shared with the caller and changed in place by completaProcesso, which sets either its
     * PROCESSO text or its licitation id and modality.
     */
    private final Processo processo;
    private final String data_inicial;
    private final String data_final;
    /**
     * "T" lists every process, "E" only those with QUARTA_FASE = 'S', and any other value only
     * those where it is null or not 'S'.
     */
    private final String listar;
    /**
     * Appended as-is after the last filter in getWhere, so any ORDER BY text must be part of it.
     */
    private final String orderBy;

    public RptArquivoProcesso(Acesso acesso, String id_orgao, int id_exercicio, Processo processo, String data_inicial, String data_final, String listar, String orderBy) {
        super(1, "/rpt/arquivo_processo_iv.jasper");   
        this.acesso = acesso;
        this.id_exercicio = id_exercicio;
        this.id_orgao = id_orgao;
        this.processo = processo;
        this.data_final = data_final;
        this.data_inicial = data_inicial;
        this.listar = listar;
        this.orderBy = orderBy;

        // Runs the lookup at construction so the key is complete before any query is built.
        if (processo != null) {
            completaProcesso();
        }
    }

    /**
     * Runs the main query, sets the progress total from the row count, and builds one Tabela per
     * row, advancing progress after each row.
     */
    private List getRelatorio() {
        if (this.processo!= null) {
            // On a second call the process already has PROCESSO set, so the lookup runs by
            // PROCESSO and refreshes the licitation id and modality.
            completaProcesso();
        }
        
        String sql = "SELECT P.PROCESSO, P.ID_PROCESSO, P.CODIGO_SYRIRIA, M.NOME, P.DT_HOMOLOGACAO, P.QUARTA_FASE \n" +
                     "FROM LICITACAO_PROCESSO P " +
                     "    INNER JOIN LICITACAO_MODALIDADE M ON M.ID_MODALIDADE = P.ID_MODALIDADE \n" +
                     "WHERE " + getWhere();

        List lista = new ArrayList();
        EddyDataSource.Query qry = acesso.newQuery(sql);

        super.setQuantidadeRegistro(qry.getRowCount());

        while (qry.next()) {
            Tabela tab = new Tabela();

            tab.setProcesso(qry.getString("PROCESSO"));
            // The raw ID_PROCESSO is shown through the ####/#### mask.
            tab.setLicitacao(Util.mascarar("####/####", qry.getString("ID_PROCESSO")));
            tab.setCodigo_licitacao(qry.getString("CODIGO_SYRIRIA"));
            tab.setModalidade(qry.getString("NOME"));
            tab.setData_homologacao(Util.parseSqlToBrDate(qry.getDate("DT_HOMOLOGACAO")));
            // Only "S" shows as Sim; null or any other value shows Não.
            tab.setEnviado_fase_iv("S".equals(qry.getString("QUARTA_FASE")) ? "Sim" : "Não");

            lista.add(tab);
            super.incrementarProgresso();
        }

        // se o retorno for vazio, adiciona uma linha em branco
        if (lista.isEmpty()) {
            lista.add(new Tabela());
        }

        return lista;
    }

    @Override
    protected void parametrosRelatorio(Map parametros) {

        try {
            ImageIcon brasao = new ImageIcon();

            String sql = "SELECT NOME, BRASAO, ESTADO \n"
                        + "FROM CONTABIL_ORGAO \n"
                        + "WHERE ID_ORGAO = " + Util.quotarStr(id_orgao);

            EddyDataSource.Query qry = acesso.newQuery(sql);
            qry.next();
            String orgao = qry.getString(1);
            byte[] brasao_bytes = qry.getBytes(2);
            String estado = qry.getString(3);

            // With no stored BRASAO the icon keeps no image, so "logo" receives no picture.
            if (brasao_bytes != null) {
                brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
            }

            parametros.put("orgao", orgao);
            parametros.put("logo", brasao.getImage());
            parametros.put("estado", estado);
            parametros.put("setor", "Divisão de Licitações e Compras");
            parametros.put("filtro", getFiltro());
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Header text naming the process when one is set, otherwise the date range as typed, e.g.
     * "Intervalo: 01/01/2024 à 31/03/2024".
     */
    private String getFiltro() {
        if (processo != null) {
            return "Processo: " + processo.getProcesso();
        } else {
            return "Intervalo: " + data_inicial + " à " + data_final;
        }
    }

    /**
     * Builds the clause that follows WHERE. With no process it filters on the date range: the
     * dd/mm/yyyy text is parsed and re-formatted for SQL. With a process it matches id, modality
     * and PROCESSO text.
     */
    private String getWhere() {
        String retorno;
        if (this.processo == null) {
            retorno = " P.DT_HOMOLOGACAO BETWEEN " + Util.quotarStr(Util.parseDateToXML(Util.parseBrStrToDate(data_inicial))) + " AND " + Util.quotarStr(Util.parseDateToXML(Util.parseBrStrToDate(data_final))) + "\n";
        } else {
            retorno = " P.ID_PROCESSO = " + Util.quotarStr(processo.getLicitacao()) + "\n"
                + "    AND P.ID_MODALIDADE = " + processo.getIdModalidade() + "\n"
                + "    AND P.PROCESSO = " + Util.quotarStr(this.processo.getProcesso()) + "\n";
        }
        

        if (!listar.equals("T")) {
            if (listar.equals("E")) {
                retorno += "    AND P.QUARTA_FASE = 'S' \n";
            } else {
                retorno += "    AND (P.QUARTA_FASE IS NULL OR P.QUARTA_FASE <> 'S') \n";
            }
        }
                    
        // The exercise filter is added only for a single process; a date range may cross
        // exercises.
        retorno += "    AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" + (this.processo != null ? "    AND P.ID_EXERCICIO = " + this.id_exercicio + "\n" : "");
        retorno += orderBy;

        return retorno;
    }

    /**
     * Fills in the missing half of the process key within this organ and exercise: when PROCESSO
     * is null it looks it up by licitation id and modality, otherwise it looks up id and modality
     * by PROCESSO.
     */
    private Processo completaProcesso() {
        String sql = this.processo.getProcesso() == null ?
                "SELECT PROCESSO \n" +
                "FROM LICITACAO_PROCESSO \n" +
                "WHERE ID_PROCESSO = " + Util.quotarStr(this.processo.getLicitacao()) + "\n" +
                "    AND ID_MODALIDADE = " + this.processo.getIdModalidade()
                 :
                "SELECT ID_PROCESSO, ID_MODALIDADE \n" +
                "FROM LICITACAO_PROCESSO \n" +
                "WHERE PROCESSO = " + Util.quotarStr(this.processo.getProcesso()) + "\n";

        sql += "    AND ID_ORGAO = " + Util.quotarStr(this.id_orgao) + "\n" +
               "    AND ID_EXERCICIO = " + this.id_exercicio;
        
        EddyDataSource.Query qry = acesso.newQuery(sql);
        
        // If no row matches, the process is left unchanged and later filters use the values the
        // caller gave.
        if (qry.next()) {
            if (this.processo.getProcesso() == null) {
                this.processo.setProcesso(qry.getString("PROCESSO"));
            } else {
                this.processo.setLicitacao(qry.getString("ID_PROCESSO"));
                this.processo.setIdModalidade(qry.getInt("ID_MODALIDADE"));
            }
        }
        
        return this.processo;
    }

    @Override
    protected JRDataSource obterFonteDados() {
        // Any failure is printed and null is returned in place of a data source.
        try {
            return new JRBeanCollectionDataSource(getRelatorio());
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Row bean read by the Jasper layout through its getters. Every value is already formatted as
     * display text.
     */
    public class Tabela {

        private String processo;
        private String licitacao;
        private String codigo_licitacao;
        private String modalidade;
        private String data_homologacao;
        private String enviado_fase_iv;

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

        public String getModalidade() {
            return modalidade;
        }

        public void setModalidade(String modalidade) {
            this.modalidade = modalidade;
        }

        public String getData_homologacao() {
            return data_homologacao;
        }

        public void setData_homologacao(String data_homologacao) {
            this.data_homologacao = data_homologacao;
        }

        public String getEnviado_fase_iv() {
            return enviado_fase_iv;
        }

        public void setEnviado_fase_iv(String enviado_fase_iv) {
            this.enviado_fase_iv = enviado_fase_iv;
        }

    }
}
