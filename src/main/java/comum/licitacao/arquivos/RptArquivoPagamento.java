/*
 * Builds the rows and header parameters for a JasperReports report of payments from
 * CONTABIL_PAGAMENTO on empenhos tied to licitação processes, selected either by payment date
 * range or by one process. A given Processo has its missing identifiers filled by completaProcesso
 * in the constructor and again in getRelatorio, and the caller's object is updated in place.
 * getRelatorio wraps a two-branch UNION in an outer SELECT, appends the ORDER BY built by
 * getOrdenacao and maps each row to a Tabela bean for obterFonteDados. parametrosRelatorio adds
 * the órgão name, coat of arms, state and the caption from getFiltro.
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
import java.util.TreeMap;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RptArquivoPagamento extends ModeloAbstratoRelatorio{

    private final Acesso acesso;
    private final String id_orgao;
    private final int id_exercicio;
    private final Processo processo;
    private final String data_inicial;
    private final String data_final;
    private final String listar;
    /**
     * Searched by getOrdenacao for known column keys; null or no known key leaves the query
     * without ORDER BY.
     */
    private String orderBy;

    public RptArquivoPagamento(Acesso acesso, String id_orgao, int id_exercicio, Processo processo, 
                   String data_inicial, String data_final, String listar, String orderBy) {
        super(1, "/rpt/arquivo_pagamento_iv.jasper");
        this.acesso = acesso;
        this.id_exercicio = id_exercicio;
        this.id_orgao = id_orgao;
        this.processo = processo;
        this.data_final = data_final;
        this.data_inicial = data_inicial;
        this.listar = listar;
        this.orderBy = orderBy;
        if (processo != null)
            this.completaProcesso();
    }

    private List getRelatorio() {
        // Repeats the constructor's lookup; once the number is known this pass re-reads
        // ID_PROCESSO and ID_MODALIDADE from it.
        if (this.processo != null)
            this.completaProcesso();

        // First branch: payments on the empenho's own ID_REGEMPENHO. Second branch: payments on
        // CONTABIL_EMPENHO rows E2 with the same ID_EMPENHO, exercise and órgão, NUMERO > 0 and
        // TIPO_DESPESA other than 'EMO'; E2 supplies ID_EMPENHO, NUMERO and the payment, while
        // ata, contract, ajuste code and process ids come from E. When E itself has NUMERO > 0 it
        // joins to itself, and UNION drops that identical row.
        String sql =    "SELECT ID_EMPENHO, NUMERO, ID_ATAREGISTRO, ID_CONTRATO, CODIGO_AJUSTE, \n" +
                        "VALOR, DATA, ENVIADO_FASE_IV, ID_PROCESSO, ID_LICITACAO FROM(" +
                        "SELECT E.ID_EMPENHO, E.NUMERO, E.ID_ATAREGISTRO, E.ID_CONTRATO, E.CODIGO_AJUSTE, \n" +
                        "PA.VALOR, PA.DATA, PA.ENVIADO_FASE_IV, E.ID_PROCESSO, E.ID_LICITACAO \n" +
                        "FROM CONTABIL_EMPENHO E \n" +
                        "    INNER JOIN CONTABIL_PAGAMENTO PA ON PA.ID_REGEMPENHO = E.ID_REGEMPENHO \n" +
                        "    INNER JOIN LICITACAO_PROCESSO P ON P.ID_PROCESSO = E.ID_LICITACAO \n" +
                        "        AND P.ID_ORGAO = E.ID_ORGAO \n" +
                        "        AND P.ID_MODALIDADE = E.ID_MODALIDADE \n" +
                        "        AND P.ID_EXERCICIO = E.ID_EXERCICIO \n" +
                        "WHERE" + this.getWhere() +
                        "UNION\n" +
                        "SELECT E2.ID_EMPENHO, E2.NUMERO, E.ID_ATAREGISTRO, E.ID_CONTRATO, E.CODIGO_AJUSTE, \n" +
                        "PA.VALOR, PA.DATA, PA.ENVIADO_FASE_IV, E.ID_PROCESSO, E.ID_LICITACAO \n" +
                        "FROM CONTABIL_EMPENHO E\n" +
                        "	INNER JOIN CONTABIL_EMPENHO E2 ON E2.ID_EMPENHO = E.ID_EMPENHO\n" +
                        "		AND E2.NUMERO > 0\n" +
                        "		AND E2.TIPO_DESPESA <> 'EMO' \n" +
                        "             AND E2.ID_EXERCICIO = E.ID_EXERCICIO \n" +
                        "             AND E2.ID_ORGAO = E.ID_ORGAO \n" +
                        "    INNER JOIN CONTABIL_PAGAMENTO PA ON PA.ID_REGEMPENHO = E2.ID_REGEMPENHO \n" +
                        "    INNER JOIN LICITACAO_PROCESSO P ON P.ID_PROCESSO = E.ID_LICITACAO \n" +
                        "    	AND P.ID_ORGAO = E.ID_ORGAO \n" +
                        "        AND P.ID_MODALIDADE = E.ID_MODALIDADE \n" +
                        "        AND P.ID_EXERCICIO = E.ID_EXERCICIO \n" +
                        "WHERE "+ this.getWhere() + ")";
        // The outer SELECT exposes bare column names, which the expressions from getOrdenacao
        // refer to.
        sql +=  this.getOrdenacao();

        List lista = new ArrayList();
        EddyDataSource.Query qry = acesso.newQuery(sql);

        // Row count is set before the loop and progress advances once per mapped row.
        super.setQuantidadeRegistro(qry.getRowCount());
        while (qry.next()) {
            Tabela tab = new Tabela();
            // Empenho shows id and sequence when NUMERO > 0: id 123 with NUMERO 2 gives "123 - 2",
            // while NUMERO 0 gives "123".
            tab.setEmpenho(qry.getInt("ID_EMPENHO") + (qry.getInt("NUMERO") > 0? " - " + qry.getInt("NUMERO") : ""));
            tab.setAta_registro((qry.getString("ID_ATAREGISTRO") != null 
                                  ? Util.mascarar("####/####", qry.getString("ID_ATAREGISTRO"))
                                  : ""));
            tab.setContrato((qry.getString("ID_CONTRATO") != null 
                                  ? Util.mascarar("####/####", qry.getString("ID_CONTRATO"))
                                  : ""));
            tab.setCodigo_ajuste(qry.getString("CODIGO_AJUSTE"));
            tab.setValor_pagamento(Util.parseSqlToBrFloat(qry.getDouble("VALOR")));
            tab.setData_pagamento(Util.parseSqlToBrDate(qry.getDate("DATA")));
            // Only the exact flag "S" reads as Sim; NULL or anything else reads as Não.
            tab.setEnviado_fase_iv(("S".equals(qry.getString("ENVIADO_FASE_IV"))? "Sim" : "Não"));
            lista.add(tab);
            super.incrementarProgresso();
        }
        // An empty result becomes one blank Tabela, so the data source is never empty.
        if(lista.isEmpty()) lista.add(new Tabela());
        return lista;
    }

    /**
     * Header parameters: órgão NOME, BRASAO image (logo is null when there are no bytes), ESTADO,
     * a fixed sector caption and the filter text; any failure is rethrown unchecked.
     */
    protected void parametrosRelatorio(Map parametros) {
        try{
            ImageIcon brasao = new ImageIcon();
            String orgao, estado;
            byte[] brasao_bytes;
            String sql =    "SELECT NOME, BRASAO, ESTADO \n" +
                            "FROM CONTABIL_ORGAO \n" +
                            "WHERE ID_ORGAO = " + Util.quotarStr(this.id_orgao);
            EddyDataSource.Query qry = acesso.newQuery(sql);
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = (byte[])qry.getBytes(2);
            estado = qry.getString(3);
            if(brasao_bytes != null)
               brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
            parametros.put("orgao", orgao);
            parametros.put("logo", brasao.getImage());
            parametros.put("estado", estado);
            parametros.put("setor", "Divisão de Licitações e Compras");
            parametros.put("filtro", this.getFiltro());
        }catch(Exception ex){
            throw new RuntimeException(ex);
        }
    }

    /**
     * Builds ORDER BY from the keys found in orderBy, in the order they appear there, because the
     * TreeMap is keyed by each key's position. Each expression sorts NULLs last through a CASE
     * before the column itself. For "C.ID_CONTRATO, A.ID_ATAREGISTRO" the positions are 0 and 15,
     * giving the contract expression first, then the ata one. The key P.PROCESSO sorts by
     * ID_PROCESSO, and P.ID_PROCESSO sorts by ID_LICITACAO.
     */
    private String getOrdenacao() {
        String[][] colunas = {
            {"A.ID_ATAREGISTRO", "CASE WHEN ID_ATAREGISTRO IS NULL THEN 1 ELSE 0 END, ID_ATAREGISTRO"},
            {"C.ID_CONTRATO", "CASE WHEN ID_CONTRATO IS NULL THEN 1 ELSE 0 END, ID_CONTRATO"},
            {"P.PROCESSO", "CASE WHEN ID_PROCESSO IS NULL THEN 1 ELSE 0 END, ID_PROCESSO"},
            {"P.ID_PROCESSO", "CASE WHEN ID_LICITACAO IS NULL THEN 1 ELSE 0 END, ID_LICITACAO"}};
        TreeMap<Integer, String> selecionadas = new TreeMap<Integer, String>();
        for (String[] coluna : colunas) {
            int pos = (this.orderBy == null) ? -1 : this.orderBy.indexOf(coluna[0]);
            if (pos >= 0)
                selecionadas.put(pos, coluna[1]);
        }
        if (selecionadas.isEmpty())
            return "";
        StringBuilder ordem = new StringBuilder("\nORDER BY ");
        for (String expressao : selecionadas.values()) {
            // The prefix, a newline plus "ORDER BY ", is 10 characters long, so a longer builder
            // already holds an expression and needs a comma first.
            if (ordem.length() > 10)
                ordem.append(", ");
            ordem.append(expressao);
        }
        return ordem.toString();
    }

    /**
     * Header caption: the process number in process mode, otherwise the date strings as passed in.
     */
    private String getFiltro() {
        if (this.processo != null)
            return "Pagamento de Empenhos do Processo : " + this.processo.getProcesso();
        return "Intervalo: " + this.data_inicial + " à " + this.data_final;
    }

    /**
     * Condition inserted into both UNION branches, so its aliases E, P and PA resolve per branch.
     * Date mode filters on payment date PA.DATA; process mode matches the process id, modality and
     * number together. The órgão is always added, and the exercise only in process mode.
     */
    private String getWhere() {
        String retorno;
        if (this.processo == null)
            retorno = " PA.DATA BETWEEN " + Util.quotarStr(Util.parseDateToXML(Util.parseBrStrToDate(this.data_inicial))) + 
                      " AND " + Util.quotarStr(Util.parseDateToXML(Util.parseBrStrToDate(this.data_final))) + "\n";
        else
            retorno = " P.ID_PROCESSO = " + Util.quotarStr(this.processo.getLicitacao()) + "\n" +
                      "    AND P.ID_MODALIDADE = " + this.processo.getIdModalidade() + "\n" +
                      "    AND P.PROCESSO = " + Util.quotarStr(this.processo.getProcesso()) + "\n";
        
        // "E" keeps payments flagged 'S', and any other value except "T" keeps flags different
        // from 'S'; a NULL flag satisfies neither comparison in SQL, so such payments appear only
        // with "T".
        if (!this.listar.equals("T"))
            retorno += "    AND PA.ENVIADO_FASE_IV" + (this.listar.equals("E")? " = " : " <> ") + "'S'";
        
        retorno += "    AND P.ID_ORGAO = " + Util.quotarStr(this.id_orgao) + "\n" + 
                     (this.processo != null ? ("    AND P.ID_EXERCICIO = " + this.id_exercicio + "\n") : "");
        return retorno;
    }

    /**
     * Fills the missing half of the Processo for this órgão and exercise: the number from
     * ID_PROCESSO and modality, or those two from the number. Only the first row is read, and with
     * no match nothing changes.
     */
    private Processo completaProcesso() {
        String sql = (this.processo.getProcesso() == null) ?
                      ("SELECT PROCESSO \n" +
                       "FROM LICITACAO_PROCESSO \n" +
                       "WHERE ID_PROCESSO = " + Util.quotarStr(this.processo.getLicitacao()) + "\n" +
                       "    AND ID_MODALIDADE = " + this.processo.getIdModalidade()) :

                      ("SELECT ID_PROCESSO, ID_MODALIDADE \n" +
                       "FROM LICITACAO_PROCESSO \n" +
                       "WHERE PROCESSO = " + Util.quotarStr(this.processo.getProcesso()) + "\n");
        sql += "    AND ID_ORGAO = " + Util.quotarStr(this.id_orgao) + "\n" +
               "    AND ID_EXERCICIO = " + this.id_exercicio;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            if(this.processo.getProcesso() == null)
                this.processo.setProcesso(qry.getString("PROCESSO"));
            else {
                this.processo.setLicitacao(qry.getString("ID_PROCESSO"));
                this.processo.setIdModalidade(qry.getInt("ID_MODALIDADE"));
            }
        }
        return this.processo;
    }

    /**
     * Failures while building the list are printed, and null is returned in place of a data
     * source.
     */
    protected JRDataSource obterFonteDados(){
        try {
            return new JRBeanCollectionDataSource(this.getRelatorio());
        } catch ( Exception ex ) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Row bean read by JRBeanCollectionDataSource through getters whose property names must match
     * the field names in the .jasper layout.
     */
    public class Tabela {
        private String empenho;
        private String ata_registro;
        private String contrato;
        private String codigo_ajuste;
        private String valor_pagamento;
        private String data_pagamento;
        private String enviado_fase_iv;

        public String getEmpenho() {
            return empenho;
        }

        public void setEmpenho(String empenho) {
            this.empenho = empenho;
        }

        public String getAta_registro() {
            return ata_registro;
        }

        public void setAta_registro(String ata_registro) {
            this.ata_registro = ata_registro;
        }

        public String getContrato() {
            return contrato;
        }

        public void setContrato(String contrato) {
            this.contrato = contrato;
        }

        public String getCodigo_ajuste() {
            return codigo_ajuste;
        }

        public void setCodigo_ajuste(String codigo_ajuste) {
            this.codigo_ajuste = codigo_ajuste;
        }

        public String getValor_pagamento() {
            return valor_pagamento;
        }

        public void setValor_pagamento(String valor_pagamento) {
            this.valor_pagamento = valor_pagamento;
        }

        public String getData_pagamento() {
            return data_pagamento;
        }

        public void setData_pagamento(String data_pagamento) {
            this.data_pagamento = data_pagamento;
        }

        public String getEnviado_fase_iv() {
            return enviado_fase_iv;
        }

        public void setEnviado_fase_iv(String enviado_fase_iv) {
            this.enviado_fase_iv = enviado_fase_iv;
        }
    }
}
