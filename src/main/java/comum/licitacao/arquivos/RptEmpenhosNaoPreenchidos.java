/*
 * Builds a report of ordinary and remainder commitments (EMO, EMR) in a date range for one organ.
 * It keeps only commitments with no adjustment row, no contract, no price-registration record and
 * modality 5, whose value exceeds 250 times the UFESP value read from COMPRA_PARAMETRO.
 * obterFonteDados calls getRelatorio, which appends getWhere to the fixed joins; getWhere calls
 * getValorUfesp to get the threshold. parametrosRelatorio fills the header from CONTABIL_ORGAO.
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
import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Relatório de empenhos que não tem licitação e não está associado a um
 * contrato quando o processo é de Dispensa Cotação.
 */

public class RptEmpenhosNaoPreenchidos extends ModeloAbstratoRelatorio {

    private final Acesso acesso;
    private final String id_orgao;
    private final int id_exercicio;
    private final String data_inicial;
    private final String data_final;
    /**
     * "T" means no send filter, "E" means ENVIADO_FASE_IV = 'S', and any other value means it is
     * null or not 'S'.
     */
    private final String listar;

    public RptEmpenhosNaoPreenchidos(Acesso acesso, String id_orgao, int id_exercicio, String data_inicial, String data_final, String listar) {
        super(1, "/rpt/arquivo_empenho_nao_preenchido_iv.jasper");   
        this.acesso = acesso;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.data_inicial = data_inicial;
        this.data_final = data_final;
        this.listar = listar;
    }

    /**
     * The LEFT JOIN to AJUSTE_EMPENHO with A.ID_AJUSTE IS NULL keeps only commitments with no
     * adjustment. The LEFT JOIN to LICITACAO_PROCESSO leaves PROCESSO null when no process
     * matches.
     */
    private List getRelatorio() {
        String sql = "SELECT E.ID_EMPENHO, E.DATA, P.PROCESSO, E.VALOR, E.TIPO_DESPESA \n"
                    + "FROM CONTABIL_EMPENHO E \n"
                    + "    LEFT JOIN AJUSTE_EMPENHO A ON A.ID_EMPENHO = E.ID_EMPENHO \n"
                    + "        AND A.ID_ORGAO = E.ID_ORGAO \n"
                    + "        AND A.EXERCICIO_EMPENHO = E.ID_EXERCICIO \n"
                    + "    LEFT JOIN LICITACAO_PROCESSO P ON P.ID_PROCESSO = E.ID_LICITACAO \n"
                    + "        AND P.ID_ORGAO = E.ID_ORGAO \n"
                    + "        AND P.ID_MODALIDADE = E.ID_MODALIDADE \n"
                    + "        AND P.ID_EXERCICIO = E.ID_EXERCICIO \n"
                    + "WHERE A.ID_AJUSTE IS NULL AND"
                    + getWhere();

        List lista = new ArrayList();
        EddyDataSource.Query qry = acesso.newQuery(sql);

        // The row count sets the progress total, and each mapped row then advances it by one.
        super.setQuantidadeRegistro(qry.getRowCount());

        while (qry.next()) {
            Tabela tab = new Tabela();

            tab.setEmpenho(qry.getInt("ID_EMPENHO"));
            tab.setData(Util.parseSqlToBrDate(qry.getDate("DATA")));
            tab.setProcesso(qry.getString("PROCESSO"));
            tab.setValor(Util.parseSqlToBrFloat(qry.getDouble("VALOR")));
            // setTipo turns the code into a label.
            tab.setTipo(qry.getString("TIPO_DESPESA"));

            lista.add(tab);
            super.incrementarProgresso();
        }

        // se o retorno for vazio, adiciona uma linha em branco
        if (lista.isEmpty()) {
            lista.add(new Tabela());
        }

        return lista;
    }

    /**
     * Unlike the process report, the filter text is always the date interval.
     */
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

            if (brasao_bytes != null) {
                brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
            }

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
     * Builds the date, send-status and fixed filters plus the ORDER BY. The threshold is built as
     * 250 * getValorUfesp(), e.g. 250 * 26.59 = 6647.5, giving "E.VALOR > 6647.5".
     */
    private String getWhere() {
        String retorno = " E.DATA BETWEEN " + Util.quotarStr(Util.parseDateToXML(Util.parseBrStrToDate(data_inicial))) + " AND " + Util.quotarStr(Util.parseDateToXML(Util.parseBrStrToDate(data_final))) + "\n";

        if (!listar.equals("T")) {
            if (listar.equals("E")) {
                retorno += "    AND E.ENVIADO_FASE_IV = 'S' \n";
            } else {
                retorno += "    AND (E.ENVIADO_FASE_IV IS NULL OR E.ENVIADO_FASE_IV <> 'S') \n";
            }
        }

        retorno += "    AND E.ID_ORGAO = " + Util.quotarStr(id_orgao)
                    + "\n    AND E.TIPO_DESPESA IN('EMO', 'EMR') \n"
                    + "    AND (E.ID_CONTRATO IS NULL OR E.ID_CONTRATO = '') \n"
                    + "    AND (E.ID_ATAREGISTRO IS NULL OR E.ID_ATAREGISTRO = '') \n"
                    + "    AND E.ID_MODALIDADE = 5 \n"
                    + "    AND E.VALOR > " + 250 * getValorUfesp() + "\n"
                    + "ORDER BY E.ID_EMPENHO, E.NUMERO";
        
        return retorno;
    }

    /**
     * Returns VALOR_UFESP for this organ and exercise when the row exists and the value is above
     * zero. Otherwise it returns the fixed 26.59 and queues an information message.
     */
    private double getValorUfesp() {
        String sql = "SELECT VALOR_UFESP \n" +
                     "FROM COMPRA_PARAMETRO \n" +
                     "WHERE ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                     " AND ID_EXERCICIO = " + id_exercicio;
                
        EddyDataSource.Query qry = acesso.newQuery(sql);
        
        if (qry.next()) {
            if (qry.getDouble("VALOR_UFESP") > 0){
                return qry.getDouble("VALOR_UFESP");
            }
        } 
        
        // invokeLater returns at once; the dialog is shown later on the Swing event thread while
        // the report goes on.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                Util.mensagemInformacao("O valor da UFESP não foi preenchido no compras, foi utilizado o valor de R$26,53 referente ao exercício de 2019");
            }
        });
        
        double valor_ufesp = 26.59;
        
        return valor_ufesp;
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
     * Row bean read by the Jasper layout through its getters. The blank row added on an empty
     * result keeps empenho at 0 and other fields null.
     */
    public class Tabela {
        private int    empenho;
        private String data;
        private String processo;
        private String valor;
        private String tipo;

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

        public String getValor() {
            return valor;
        }

        public void setValor(String valor) {
            this.valor = valor;
        }

        public String getTipo() {
            return tipo;
        }
        
        public void setTipo(String tipo) {
            // The query only returns EMO and EMR, which map to Orçamentário and Restos; any other
            // code is stored as Outros.
            switch (tipo) {
                case "EMO" :
                    this.tipo = "Orçamentário";
                    break;
                case "EMR" :
                    this.tipo = "Restos";
                    break;
                default:
                    this.tipo = "Outros";
                    break;
            }
        }
    }
}
