/*
 * Builds the rows and header parameters for a JasperReports report of execution records from
 * CONTABIL_CONTRATO_EXEC tied to empenhos of licitação processes, selected either by an empenho
 * date range or by one process. When a Processo is given, completaProcesso fills its missing
 * identifiers from LICITACAO_PROCESSO, first in the constructor and again in getRelatorio, and it
 * updates the caller's object in place. getRelatorio runs a three-branch UNION whose shared
 * condition comes from getWhere and turns each row into a Tabela bean, which obterFonteDados wraps
 * for the engine. parametrosRelatorio supplies the órgão name, coat of arms, state and the caption
 * from getFiltro.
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

public class RptArquivoExecucao extends ModeloAbstratoRelatorio {

    private final Acesso acesso;
    private final String id_orgao;
    private final int id_exercicio;
    private final Processo processo;
    private final String data_inicial;
    private final String data_final;
    private final String listar;
    /**
     * Text searched for key names (ATAREGISTRO, ID_CONTRATO, P.PROCESSO) to choose the row order;
     * it never enters the SQL itself and must not be null when getRelatorio runs.
     */
    private String orderBy;

    public RptArquivoExecucao(Acesso acesso, String id_orgao, int id_exercicio, Processo processo, 
                String data_inicial, String data_final, String listar, String orderBy) {
        super(1, "/rpt/arquivo_execucao_iv.jasper");
        this.acesso = acesso;
        this.id_exercicio = id_exercicio;
        this.id_orgao = id_orgao;
        this.processo = processo;
        this.data_final = data_final;
        this.data_inicial = data_inicial;
        this.listar = listar;
        this.orderBy = orderBy;
        // Completing here lets getFiltro and getWhere see both the process number and the
        // ID_PROCESSO/modality pair; see completaProcesso for which half it fills.
        if (processo != null)
            this.completaProcesso();
    }

    private List getRelatorio() {
        // If the constructor found the number, getProcesso is now set, so this pass takes the
        // other branch and re-reads ID_PROCESSO and ID_MODALIDADE from that number.
        if (this.processo != null)
            this.completaProcesso();

        // ORDEM, column 9 of every branch, ranks the branches: a linked branch gets 1 when orderBy
        // names its key and 2 otherwise, and unlinked executions always get 3. For orderBy
        // "A.ID_ATAREGISTRO", ata rows get 1 and contract rows 2, so ORDER BY 9 lists ata rows
        // first.
        int ordem_ata = (this.orderBy.contains("ATAREGISTRO") ? 1 : 2);
        int ordem_contrato = (this.orderBy.contains("ID_CONTRATO") ? 1 : 2);
        // Executions linked by ID_ATAREGISTRO must match the empenho's ata, órgão and empenho id,
        // and the empenho's process must exist with the same órgão, modality and exercise.
        // ID_CONTRATO is selected as NULL so all three branches have the same eleven columns for
        // the UNION.
        String sql_ata_registro =   "SELECT E.ID_EMPENHO, A.ID_ATAREGISTRO, NULL AS ID_CONTRATO, \n" +
                                    "E.CODIGO_AJUSTE, X.NUMERO, X.NUMERO_MEDICAO, X.VALOR_DOCUMENTO, \n" +
                                    "X.ARQUIVO_EXPORTADO, " + ordem_ata + " AS ORDEM, E.ID_PROCESSO, E.ID_LICITACAO \n" +
                                    "FROM CONTABIL_EMPENHO E \n" +
                                    "    INNER JOIN LICITACAO_ATAREGISTRO A ON A.ID_ATAREGISTRO = E.ID_ATAREGISTRO \n" +
                                    "        AND A.ID_ORGAO = E.ID_ORGAO \n" +
                                    "        AND A.ID_EXERCICIO = E.ID_EXERCICIO \n" +
                                    "    INNER JOIN CONTABIL_CONTRATO_EXEC X ON X.ID_ATAREGISTRO = A.ID_ATAREGISTRO \n" +
                                    "        AND X.ID_ORGAO = E.ID_ORGAO \n" +
                                    "        AND X.ID_EMPENHO = E.ID_EMPENHO \n" +
                                    "    INNER JOIN LICITACAO_PROCESSO P ON P.ID_PROCESSO = E.ID_LICITACAO \n" +
                                    "        AND P.ID_ORGAO = E.ID_ORGAO \n" +
                                    "        AND P.ID_MODALIDADE = E.ID_MODALIDADE \n" +
                                    "        AND P.ID_EXERCICIO = E.ID_EXERCICIO \n" +
                                    "WHERE" + this.getWhere();
        // Executions linked through the empenho's contract, joined on contract id and órgão;
        // ID_ATAREGISTRO is selected as NULL here.
        String sql_contrato =   "SELECT E.ID_EMPENHO, NULL AS ID_ATAREGISTRO, C.ID_CONTRATO, \n" +
                                "E.CODIGO_AJUSTE, X.NUMERO, X.NUMERO_MEDICAO, X.VALOR_DOCUMENTO, \n" +
                                "X.ARQUIVO_EXPORTADO, " + ordem_contrato + " AS ORDEM, E.ID_PROCESSO, E.ID_LICITACAO  \n" +
                                "FROM CONTABIL_EMPENHO E \n" +
                                "    INNER JOIN CONTABIL_CONTRATO C ON C.ID_CONTRATO = E.ID_CONTRATO \n" +
                                "        AND C.ID_ORGAO = E.ID_ORGAO \n" +
                                "    INNER JOIN CONTABIL_CONTRATO_EXEC X ON X.ID_CONTRATO = C.ID_CONTRATO \n" +
                                "        AND X.ID_ORGAO = C.ID_ORGAO \n" +
                                "        AND X.ID_EMPENHO = E.ID_EMPENHO \n" +
                                "    INNER JOIN LICITACAO_PROCESSO P ON P.ID_PROCESSO = E.ID_LICITACAO \n" +
                                "        AND P.ID_ORGAO = E.ID_ORGAO \n" +
                                "        AND P.ID_MODALIDADE = E.ID_MODALIDADE \n" +
                                "        AND P.ID_EXERCICIO = E.ID_EXERCICIO \n" +
                                "WHERE" + this.getWhere();
        // Only executions with neither contract nor ata reach this branch, so its rows never
        // duplicate the other two. Like them, it matches X.ID_ORGAO against the empenho.
        String sql_sem_vinculo ="SELECT E.ID_EMPENHO, NULL AS ID_ATAREGISTRO, NULL AS ID_CONTRATO, \n" +
                                "E.CODIGO_AJUSTE, X.NUMERO, X.NUMERO_MEDICAO, X.VALOR_DOCUMENTO, \n" +
                                "X.ARQUIVO_EXPORTADO, 3 AS ORDEM, E.ID_PROCESSO, E.ID_LICITACAO  \n" +
                                "FROM CONTABIL_EMPENHO E \n" +
                                "    INNER JOIN CONTABIL_CONTRATO_EXEC X ON X.ID_EMPENHO = E.ID_EMPENHO \n" +
                                "        AND X.ID_ORGAO = E.ID_ORGAO \n" +
                                "        AND X.ID_CONTRATO IS NULL \n" +
                                "        AND X.ID_ATAREGISTRO IS NULL \n" +
                                "    INNER JOIN LICITACAO_PROCESSO P ON P.ID_PROCESSO = E.ID_LICITACAO \n" +
                                "        AND P.ID_ORGAO = E.ID_ORGAO \n" +
                                "        AND P.ID_MODALIDADE = E.ID_MODALIDADE \n" +
                                "        AND P.ID_EXERCICIO = E.ID_EXERCICIO \n" +
                                "WHERE " + this.getWhere();
        // Only the text order of the two linked branches depends on orderBy; UNION also drops
        // identical rows, and the final row order comes from the ORDER BY appended below.
        String sql = orderBy.contains("A.ID_ATAREGISTRO")
                                     ? (sql_ata_registro + "UNION \n" + sql_contrato)
                                     : (sql_contrato + "UNION \n" + sql_ata_registro);
        sql += "UNION\n" + sql_sem_vinculo;
        // Positional ORDER BY over the shared column list: 9 is ORDEM, 10 is E.ID_PROCESSO, 11 is
        // E.ID_LICITACAO. Any ata or contract key takes precedence over P.PROCESSO, and with none
        // of these keys rows sort by ID_LICITACAO.
        sql += (this.orderBy.contains("ATAREGISTRO") || this.orderBy.contains("ID_CONTRATO"))
               ? "ORDER BY 9"
               : (this.orderBy.contains("P.PROCESSO")? "ORDER BY 10" : "ORDER BY 11");

        List lista = new ArrayList();
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // The row count goes to the base class before the loop and incrementarProgresso runs once
        // per row, so the two stay in step.
        super.setQuantidadeRegistro(qry.getRowCount());
        while (qry.next()) {
            Tabela tab = new Tabela();
            tab.setEmpenho(qry.getInt("ID_EMPENHO"));
            // Ata and contract ids are shown through the ####/#### mask; a NULL id, as the
            // branches select for the link they lack, becomes an empty string.
            tab.setAta_registro((qry.getString("ID_ATAREGISTRO") != null 
                                  ? Util.mascarar("####/####", qry.getString("ID_ATAREGISTRO"))
                                  : ""));
            tab.setContrato((qry.getString("ID_CONTRATO") != null 
                                  ? Util.mascarar("####/####", qry.getString("ID_CONTRATO"))
                                  : ""));
            tab.setCodigo_ajuste(qry.getString("CODIGO_AJUSTE"));
            tab.setExecucao(qry.getInt("NUMERO"));
            tab.setMedicao(qry.getInt("NUMERO_MEDICAO"));
            tab.setValor_nota(Util.parseSqlToBrFloat(qry.getDouble("VALOR_DOCUMENTO")));
            // Only the exact flag "S" reads as Sim; NULL or any other value reads as Não.
            tab.setEnviado_fase_iv(("S".equals(qry.getString("ARQUIVO_EXPORTADO"))? "Sim" : "Não"));
            lista.add(tab);
            super.incrementarProgresso();
        }
        // An empty result still yields one Tabela with every field unset, so the data source
        // handed to the report is never empty.
        if(lista.isEmpty()) lista.add(new Tabela());
        return lista;
    }

    /**
     * Reads the órgão's NOME, BRASAO bytes and ESTADO into the report parameters, along with a
     * fixed sector caption and the filter text. Without coat-of-arms bytes the ImageIcon holds no
     * image, so the logo parameter is null. Any failure is rethrown as an unchecked exception.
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
     * Header caption: the process number when filtering by process, otherwise the date strings
     * exactly as they were passed in.
     */
    private String getFiltro() {
        if (this.processo != null)
            return "Arquivos de Execução do Processo : " + this.processo.getProcesso();
        return "Intervalo: " + this.data_inicial + " à " + this.data_final;
    }

    /**
     * Returns the condition shared by all three branches; it starts with a space and ends with a
     * newline so it fits after "WHERE" and before the next UNION. Date mode filters E.DATA;
     * process mode matches P.ID_PROCESSO, P.ID_MODALIDADE and P.PROCESSO together. The exercise
     * filter is added only in process mode, so a date range is not limited to id_exercicio.
     */
    private String getWhere() {
        String retorno;
        if (this.processo == null) {
            // Brazilian-format date strings are parsed and reformatted through Util before being
            // quoted into the SQL.
            retorno = " E.DATA BETWEEN " + Util.quotarStr(Util.parseDateToXML(Util.parseBrStrToDate(this.data_inicial))) +
                      " AND " + Util.quotarStr(Util.parseDateToXML(Util.parseBrStrToDate(this.data_final))) + "\n";
        } else {
            retorno = " P.ID_PROCESSO = " + Util.quotarStr(this.processo.getLicitacao()) + "\n" +
                      "    AND P.ID_MODALIDADE = " + this.processo.getIdModalidade() + "\n" +
                      "    AND P.PROCESSO = " + Util.quotarStr(this.processo.getProcesso()) + "\n";
        }
        // listar "T" lists everything, "E" only exported executions, and any other value the rest,
        // where a NULL flag counts as not exported.
        if (!this.listar.equals("T")) {
            if (this.listar.equals("E"))
                retorno += "    AND X.ARQUIVO_EXPORTADO = 'S' \n";
            else
                retorno += "    AND (X.ARQUIVO_EXPORTADO IS NULL OR X.ARQUIVO_EXPORTADO <> 'S') \n";
        }
        retorno += "    AND P.ID_ORGAO = " + Util.quotarStr(this.id_orgao) + "\n" +
                    (this.processo != null ? ("    AND P.ID_EXERCICIO = " + this.id_exercicio +"\n") : "");
        return retorno;
    }

    /**
     * Fills whichever half of the Processo is missing, searching only this órgão and exercise:
     * without a process number it looks the number up by ID_PROCESSO and modality, otherwise it
     * looks up ID_PROCESSO and modality by the number. Only the first row is read, and when
     * nothing matches the Processo is left as it was.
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
     * An exception while building the list is printed, and null is returned instead of a data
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
     * Row bean for JRBeanCollectionDataSource, which reads each report field through the getter of
     * the same property name, so renaming a property must be matched in the .jasper layout.
     */
    public class Tabela {
        private int empenho;
        private String ata_registro;
        private String contrato;
        private String codigo_ajuste;
        private int execucao;
        private int medicao;
        private String valor_nota;
        private String enviado_fase_iv;

        public int getEmpenho() {
            return empenho;
        }

        public void setEmpenho(int empenho) {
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

        public int getExecucao() {
            return execucao;
        }

        public void setExecucao(int execucao) {
            this.execucao = execucao;
        }

        public int getMedicao() {
            return medicao;
        }

        public void setMedicao(int medicao) {
            this.medicao = medicao;
        }

        public String getValor_nota() {
            return valor_nota;
        }

        public void setValor_nota(String valor_nota) {
            this.valor_nota = valor_nota;
        }

        public String getEnviado_fase_iv() {
            return enviado_fase_iv;
        }

        public void setEnviado_fase_iv(String enviado_fase_iv) {
            this.enviado_fase_iv = enviado_fase_iv;
        }
    }
}
