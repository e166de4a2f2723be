/*
 * Produces a Jasper report that lists the fiscal-document numbers and measurement numbers of
 * liquidations posted against commitments of bidding processes, filtered either by one process or
 * by a date range. The constructor stores the filters and, when a process is given, has
 * completaProcesso fill in whichever identifiers it lacks from LICITACAO_PROCESSO. obterFonteDados
 * calls getRelatorio, which runs a UNION query built from getWhere plus the rewritten sort clause
 * and turns each row into a display-formatted Tabela bean. parametrosRelatorio separately loads
 * the organ's name, state and crest for the header, with a caption from getFiltro.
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

public class RptArquivoDocumentoFiscal extends ModeloAbstratoRelatorio
{
    private final Acesso        acesso;
    private final String        id_orgao;
    private final int           id_exercicio;
    private final Processo      processo;
    private final String        data_inicial;
    private final String        data_final;
    /**
     * "T" lists every liquidation, "E" only those with ENVIADO_FASE_IV = 'S', and any other value
     * only those whose flag is null or not 'S'.
     */
    private final String        listar;
    /**
     * Not final because getRelatorio rewrites it. It is appended directly after the closing
     * parenthesis of the query, so it must carry its own ORDER BY keyword or be empty; a null
     * value makes replace throw, which obterFonteDados turns into a null data source.
     */
    private String              orderBy;
	
	public RptArquivoDocumentoFiscal(Acesso _acesso, String _id_orgao, int _id_exercicio, Processo _processo, String _data_inicial, String _data_final, String _listar, String order_by) 
	{
		super(1, "/rpt/arquivo_doc_fiscal_iv.jasper");
        
        acesso       = _acesso;
		id_exercicio = _id_exercicio;
        id_orgao     = _id_orgao;
        processo     = _processo;
        data_final   = _data_final;
        data_inicial = _data_inicial;
        listar       = _listar;
        orderBy      = order_by;
        
        // Both the number and the id/modality pair must be known before getWhere can filter on all
        // three process columns.
        if(processo!=null)
            completaProcesso();
	}
    
    private List getRelatorio()
    {
        if(processo!=null)
            completaProcesso();        
        
        // The first branch takes liquidations of the commitment row itself. The second self-joins
        // on ID_EMPENHO to reach other rows with NUMERO > 0 and TIPO_DESPESA other than 'EMO',
        // taking the liquidation and the displayed NUMERO from them while the contract and process
        // columns still come from E. UNION drops rows repeated by both branches. getWhere is
        // emitted twice and its aliases E, L and P exist in each branch.
        String SQL = "SELECT ID_EMPENHO, NUMERO, ID_ATAREGISTRO, ID_CONTRATO, \n"
                   + "CODIGO_AJUSTE, NUMERO_MEDICAO, VALOR, DATA, ENVIADO_FASE_IV, \n"
                   + "ID_PROCESSO, ID_LICITACAO, NUMERO_DOC_FISCAL \n"
                   + "FROM(SELECT E.ID_EMPENHO, E.NUMERO, E.ID_ATAREGISTRO, E.ID_CONTRATO, \n"
                   + "E.CODIGO_AJUSTE, L.NUMERO_MEDICAO, L.VALOR, L.DATA, L.ENVIADO_FASE_IV, \n"
                   + "E.ID_PROCESSO, E.ID_LICITACAO, L.NUMERO_DOC_FISCAL \n"
                   + "FROM CONTABIL_EMPENHO E \n"
                   + "    INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO \n"
                   + "    INNER JOIN LICITACAO_PROCESSO P ON P.ID_PROCESSO = E.ID_LICITACAO \n"
                   + "        AND P.ID_ORGAO = E.ID_ORGAO \n"
                   + "        AND P.ID_MODALIDADE = E.ID_MODALIDADE \n"
                   + "        AND P.ID_EXERCICIO = E.ID_EXERCICIO \n"
                   + "WHERE" + getWhere()
                   + "UNION\n"
                   + "SELECT E2.ID_EMPENHO, E2.NUMERO, E.ID_ATAREGISTRO, E.ID_CONTRATO, \n"
                   + "E.CODIGO_AJUSTE, L.NUMERO_MEDICAO, L.VALOR, L.DATA, L.ENVIADO_FASE_IV, \n"
                   + "E.ID_PROCESSO, E.ID_LICITACAO, L.NUMERO_DOC_FISCAL \n"
                   + "FROM CONTABIL_EMPENHO E\n"
                   + "	INNER JOIN CONTABIL_EMPENHO E2 ON E2.ID_EMPENHO = E.ID_EMPENHO\n"
                   + "		AND E2.NUMERO > 0\n"
                   + "		AND E2.TIPO_DESPESA <> 'EMO'\n"
                   + "    INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E2.ID_REGEMPENHO \n"
                   + "    INNER JOIN LICITACAO_PROCESSO P ON P.ID_PROCESSO = E.ID_LICITACAO        \n"
                   + "    	AND P.ID_ORGAO = E.ID_ORGAO \n"
                   + "        AND P.ID_MODALIDADE = E.ID_MODALIDADE \n"
                   + "        AND P.ID_EXERCICIO = E.ID_EXERCICIO \n"
                   + "WHERE " + getWhere()
                   + ")";
        
        // map table-qualified sort columns to the subquery's columns, with nulls sorted last
        orderBy = orderBy.replace("A.ID_ATAREGISTRO", "CASE WHEN ID_ATAREGISTRO IS NULL THEN 1 ELSE 0 END, ID_ATAREGISTRO");
        // The outer select only sees the subquery's column names, so aliased names must be
        // rewritten. P.PROCESSO maps to ID_PROCESSO and P.ID_PROCESSO to ID_LICITACAO, matching
        // the join P.ID_PROCESSO = E.ID_LICITACAO. For example "ORDER BY C.ID_CONTRATO" becomes
        // "ORDER BY CASE WHEN ID_CONTRATO IS NULL THEN 1 ELSE 0 END, ID_CONTRATO".
        orderBy = orderBy.replace("C.ID_CONTRATO", "CASE WHEN ID_CONTRATO IS NULL THEN 1 ELSE 0 END, ID_CONTRATO");
        orderBy = orderBy.replace("P.PROCESSO", "CASE WHEN ID_PROCESSO IS NULL THEN 1 ELSE 0 END, ID_PROCESSO");
        orderBy = orderBy.replace("P.ID_PROCESSO", "CASE WHEN ID_LICITACAO IS NULL THEN 1 ELSE 0 END, ID_LICITACAO");
        
        SQL += orderBy;
        
        List lista;
        lista = new ArrayList();
        
        EddyDataSource.Query qry = acesso.newQuery(SQL);        
        // The total is registered before the loop so each incrementarProgresso call below advances
        // against a known count.
        super.setQuantidadeRegistro(qry.getRowCount());
        while(qry.next())
        {
            Tabela tab = new Tabela();
            
            // ID_EMPENHO 15 with NUMERO 2 gives "15 - 2"; with NUMERO 0 it gives just "15".
            tab.setEmpenho(qry.getInt("ID_EMPENHO") + (qry.getInt("NUMERO")>0?" - "+qry.getInt("NUMERO"):""));
            // A null ata stays an empty string instead of being passed to the mask.
            tab.setAta_registro(qry.getString("ID_ATAREGISTRO")!=null?Util.mascarar("####/####", qry.getString("ID_ATAREGISTRO")):"");
            tab.setContrato(qry.getString("ID_CONTRATO")!=null?Util.mascarar("####/####", qry.getString("ID_CONTRATO")):"");
            tab.setCodigo_ajuste(qry.getString("CODIGO_AJUSTE"));
            // A measurement whose extracted integer is zero or negative is stored as null.
            tab.setMedicao(Util.extrairInteiro(qry.getString("NUMERO_MEDICAO"))>0?Util.extrairInteiro(qry.getString("NUMERO_MEDICAO")):null);
            tab.setValor_liquidacao(Util.parseSqlToBrFloat(qry.getDouble("VALOR")));
            tab.setData_liquidacao(Util.parseSqlToBrDate(qry.getDate("DATA")));
            tab.setDocumento_fiscal(qry.getString("NUMERO_DOC_FISCAL"));
            // Only an exact "S" reads as "Sim"; null or any other flag reads as "Não".
            tab.setEnviado_fase_iv("S".equals(qry.getString("ENVIADO_FASE_IV"))?"Sim":"Não");
            
            lista.add(tab);
            super.incrementarProgresso();
        }
        // An empty result still yields one bean with all fields null, so the collection handed to
        // the data source is never empty.
        if(lista.isEmpty())
            lista.add(new Tabela());
		return lista;
    }
    
    /**
     * Any failure, including in the organ lookup, is rethrown unchecked. The result of qry.next()
     * is not checked before the columns are read.
     */
    protected void parametrosRelatorio(Map parametros) 
	{
		try
		{
            ImageIcon brasao = new ImageIcon();
            String    orgao;
            String    estado;            
            byte[]    brasao_bytes;
            
            String SQL = "SELECT NOME, BRASAO, ESTADO \n"
                       + "FROM CONTABIL_ORGAO \n"
                       + "WHERE ID_ORGAO = " + Util.quotarStr(id_orgao);
            
            EddyDataSource.Query qry = acesso.newQuery(SQL);
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
            estado = qry.getString(3);
            
            // Without crest bytes the icon keeps no image, so "logo" is put as null.
            if(brasao_bytes!=null)
                brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
            
            parametros.put("orgao"      , orgao                           );
            parametros.put("logo"       , brasao.getImage()               );
            parametros.put("estado"     , estado                          );
            parametros.put("setor"      , "Divisão de Licitações e Compras");
            parametros.put("filtro"     , getFiltro()                     );
		}
		catch(Exception ex)
		{
			throw new RuntimeException(ex);
		}
	}  
    
    private String getFiltro()
    {
        // The process number shown here is the one completaProcesso may have filled in.
        if(processo!=null)
            return "Documentos fiscais de Empenhos do Processo : " + processo.getProcesso();
        else
            return "Intervalo: " + data_inicial + " à " + data_final;
    }
    
    /**
     * Returns the shared filter body, starting with a space and ending each condition with a
     * newline, so it can follow "WHERE" in both branches. Date mode compares E.DATA with the
     * Brazilian-format bounds converted by parseBrStrToDate and parseDateToXML. Process mode
     * matches id, modality and number.
     */
    private String getWhere()
    {
        String retorno;
        
        if(processo==null)
            retorno = " E.DATA BETWEEN " + Util.quotarStr(Util.parseDateToXML(Util.parseBrStrToDate(data_inicial))) + " AND " 
                                         + Util.quotarStr(Util.parseDateToXML(Util.parseBrStrToDate(data_final))) + "\n";
        else
            retorno =  " P.ID_PROCESSO = " + Util.quotarStr(processo.getLicitacao()) + "\n" 
                     + "    AND P.ID_MODALIDADE = " + processo.getIdModalidade() + "\n" 
                     + "    AND P.PROCESSO = " + Util.quotarStr(processo.getProcesso()) + "\n";
        
        // For example listar "N" falls to the else branch and keeps only unsent or unflagged
        // liquidations.
        if (!listar.equals("T"))
        {
            if (listar.equals("E"))
                retorno += "    AND L.ENVIADO_FASE_IV = 'S' \n";
            else
                retorno += "    AND (L.ENVIADO_FASE_IV IS NULL OR L.ENVIADO_FASE_IV <> 'S') \n";
        }
        
        // The exercise filter applies only in process mode; a date range may span exercises.
        retorno += "    AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" 
                + (processo != null ? "    AND P.ID_EXERCICIO = " + id_exercicio + "\n" : "");

        // Excludes liquidations with no measurement number, including ones whose value is blank
        // once cast to text.
        retorno += "    AND L.NUMERO_MEDICAO IS NOT NULL \n"
                +  "   AND CAST(L.NUMERO_MEDICAO AS VARCHAR(100)) <> '' \n";
        
        return retorno;
    }
    
    /**
     * Looks up the number when only id and modality are known, or the id and modality when the
     * number is known, always within the current organ and exercise. With no matching row,
     * processo is left as it was. It mutates the shared processo in place and returns that same
     * object.
     */
    private Processo completaProcesso()
    {
        String SQL;
        if(processo.getProcesso()==null)
            SQL = "SELECT PROCESSO \n"
                + "FROM LICITACAO_PROCESSO \n"
                + "WHERE ID_PROCESSO = " + Util.quotarStr(processo.getLicitacao()) + "\n"
                + "    AND ID_MODALIDADE = " + processo.getIdModalidade();
        else
            SQL = "SELECT ID_PROCESSO, ID_MODALIDADE \n"
                + "FROM LICITACAO_PROCESSO \n"
                + "WHERE PROCESSO = " + Util.quotarStr(processo.getProcesso()) + "\n";
        
        SQL += "    AND ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                + "    AND ID_EXERCICIO = " + id_exercicio;
        
        EddyDataSource.Query qry = acesso.newQuery(SQL);
        if(qry.next()) 
        {
            // The branch is chosen by the same test as the query above, so the selected columns
            // always match what is read.
            if(processo.getProcesso()==null)
                processo.setProcesso(qry.getString("PROCESSO"));
            else
            {
                processo.setLicitacao(qry.getString("ID_PROCESSO"));
                processo.setIdModalidade(qry.getInt("ID_MODALIDADE"));
            }            
        }
        return processo;
    }
    
    @Override
    protected JRDataSource obterFonteDados()
    {
        try
        {
            // Each call reruns the query and rebuilds the bean list.
            return new JRBeanCollectionDataSource(getRelatorio());
        }
        catch(Exception ex)
        {
            // Any failure is only printed, and the report receives a null data source.
            ex.printStackTrace();
            return null;
        }
    }
    
    /**
     * One report row. The bean-collection data source reads values through these getters. Every
     * field is already formatted text except medicao, which stays an Integer so it can be null.
     */
    public class Tabela
    {
        private String  empenho;
        private String  ata_registro;
        private String  contrato;
        private String  codigo_ajuste;
        private Integer  medicao;
        private String  valor_liquidacao;
        private String  data_liquidacao;
        private String  documento_fiscal;
        private String  enviado_fase_iv;

        public String getEmpenho()
        {
            return empenho;
        }

        public void setEmpenho(String empenho)
        {
            this.empenho = empenho;
        }

        public String getAta_registro()
        {
            return ata_registro;
        }

        public void setAta_registro(String ata_registro)
        {
            this.ata_registro = ata_registro;
        }

        public String getContrato()
        {
            return contrato;
        }

        public void setContrato(String contrato)
        {
            this.contrato = contrato;
        }

        public String getCodigo_ajuste()
        {
            return codigo_ajuste;
        }

        public void setCodigo_ajuste(String codigo_ajuste)
        {
            this.codigo_ajuste = codigo_ajuste;
        }

        public Integer getMedicao()
        {
            return medicao;
        }

        public void setMedicao(Integer medicao)
        {
            this.medicao = medicao;
        }

        public String getValor_liquidacao()
        {
            return valor_liquidacao;
        }

        public void setValor_liquidacao(String valor_liquidacao)
        {
            this.valor_liquidacao = valor_liquidacao;
        }

        public String getData_liquidacao()
        {
            return data_liquidacao;
        }

        public void setData_liquidacao(String data_liquidacao)
        {
            this.data_liquidacao = data_liquidacao;
        }

        public String getDocumento_fiscal()
        {
            return documento_fiscal;
        }

        public void setDocumento_fiscal(String documento_fiscal)
        {
            this.documento_fiscal = documento_fiscal;
        }

        public String getEnviado_fase_iv()
        {
            return enviado_fase_iv;
        }

        public void setEnviado_fase_iv(String enviado_fase_iv)
        {
            this.enviado_fase_iv = enviado_fase_iv;
        }
    }
}
