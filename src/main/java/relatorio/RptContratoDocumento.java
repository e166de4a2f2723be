/*
 * Builds a per-contract financial report and either shows it on screen or sends it to the printer.
 * The constructor stores the row SQL, organ id and header labels and opens a progress dialog.
 * exibirRelatorio then reads the organ's name and crest and calls getRelatorio. getRelatorio turns
 * each row of the stored SQL into a Tabela bean, running further queries for contract value,
 * balance, liquidated and paid amounts. The beans and header values fill a compiled Jasper
 * template. The progress dialog is shared state: shown by the constructor, advanced by
 * getRelatorio, hidden before filling and disposed at the end of exibirRelatorio, so the
 * constructor must run first.
 */
package relatorio;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Holds one report run: each instance is meant to be built once and then used through a single
 * call to exibirRelatorio.
 */
public class RptContratoDocumento {
    private Acesso acesso;
    /**
     * Row SQL run through acesso.newQuery; its rows must expose CONTRATO, PROCESSO, OBJETO,
     * FINALIDADE, MODALIDADE, FORNECEDOR, CONTRATA, PRAZO, ADITIVO, INICIO, VIGENCIA and TERMINO,
     * since getRelatorio reads them by name.
     */
    private String cmd = "";
    private String periodo = "";
    private String nome_usuario = "";
    private String empresa = "";
    /**
     * Organ key quoted with Util.quotarStr into every query, so every total and the header are
     * limited to this one organ.
     */
    private String id_orgao = "";
    private DlgProgresso progress;
    /**
     * True opens a JasperViewer window; false prints straight to the default printer without a
     * print dialog.
     */
    private Boolean ver_tela = true;

    /**
     * The dialog owner is chosen from the parent's runtime type; a parent that is neither a Frame
     * nor a Dialog, null included, gives the dialog no owner.
     */
    public RptContratoDocumento(Acesso a, Boolean visualizar, String sql, String periodo, String nome_usuario, String empresa, String id_orgao, Component parent) {
        acesso = a;
        ver_tela = visualizar;
        cmd = sql;
        this.periodo = periodo;
        this.nome_usuario = nome_usuario;
        this.empresa = empresa;
        this.id_orgao = id_orgao;
        if (parent instanceof Frame) {
            progress = new DlgProgresso((Frame)parent);
        }
        else if (parent instanceof Dialog) {
            progress = new DlgProgresso((Dialog)parent,0,0);
        }
        else {
            progress = new DlgProgresso(null);
        }
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog synchronously so the label is visible before the long, blocking query
        // work starts on this same thread.
        progress.update(progress.getGraphics());
    }

    /**
     * Loads the organ header, builds the bean list, fills the template and shows or prints it.
     * Failures in the header query or in filling only print a message to the console, so a report
     * can still come out with a null organ name or no crest.
     */
    public void exibirRelatorio() {
        String cidade=null;
        String endereco=null;
        String setor=null;
        String estado=null;
        String orgao=null;
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO "
                   + "FROM CONTABIL_ORGAO WHERE ID_ORGAO = "+Util.quotarStr(id_orgao);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // Only the first row is read; when the organ is not found, reading the columns throws,
            // the exception is caught, and orgao and brasao_bytes stay null.
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            endereco = qry.getString(5);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // With no crest bytes the icon stays empty, so the "brasao" parameter becomes null rather
        // than an image.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Footer text: the user name, " - ", then today's date as formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = nome_usuario + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        // All per-contract queries run here while the progress dialog is still visible; it is
        // hidden only afterwards, just before filling.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", empresa);
        parametros.put("usuario_data", usuario_data);
        parametros.put("periodo", periodo);
        JasperPrint impressao=null;
        try {
            progress.setVisible(false);
            // The template is a compiled .jasper resource loaded from the classpath root. A
            // missing resource or a fill error falls into the catch below and is only logged.
            InputStream input = getClass().getResourceAsStream("/rpt/contrato_documento.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            if (ver_tela) {
                // The false flag keeps the application running when the viewer window is closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            }
            else {
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Runs on both the success and failure paths, so the dialog never outlives this call.
        progress.dispose();
    }
    
    /**
     * Returns the contract's base value plus its adjustments. It sums CONTABIL_CONTRATO.VALOR and
     * then CONTABIL_CONTRATO_REAJUSTE.VL_REAJUSTE for the contract in this organ. A SUM over no
     * rows is SQL NULL, which getDouble reads as 0. For example, a value of 1000.00 with
     * adjustments of 50.00 and 25.00 gives 1075.00. On a SQLException it shows an error and
     * returns 0.0.
     */
    private double getVlContrato(String contrato) {
        try {
            double total = 0.0;
            String sql = "select sum(c.VALOR) \n" +
                "from CONTABIL_CONTRATO c \n" +
                "where c.ID_CONTRATO = " + Util.quotarStr(contrato) + "\n" +
                "and c.ID_ORGAO=" + Util.quotarStr(id_orgao);
            java.sql.ResultSet qry = acesso.createStatement().executeQuery(sql);
            qry.next();
            double vlContrato = qry.getDouble(1);
            // Closing the statement also closes its result set, so each query releases its
            // resources before the next one runs.
            qry.getStatement().close();

            sql = "select sum(VL_REAJUSTE) \n" +
                "from CONTABIL_CONTRATO_REAJUSTE \n" +
                "where ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                "and ID_CONTRATO = " + Util.quotarStr(contrato);
            qry = acesso.createStatement().executeQuery(sql);
            qry.next();
            double vlReajuste = qry.getDouble(1);
            qry.getStatement().close();
            total = vlContrato + vlReajuste;
            return total;
        } catch (SQLException ex) {
            Util.erro("Falha ao obter valor do contrato.", ex);
        }
        return 0.0;
    }

    /**
     * Builds one Tabela per row of cmd. Some per-contract queries run on a separate transaction
     * connection c, others on acesso's own statements. The connection is opened before the empty
     * check, so both return paths must close it through fecharTransacao.
     */
    public List getRelatorio() {
        List lista = new ArrayList();
        EddyDataSource.Query qry = acesso.newQuery(cmd);
        Connection c = acesso.novaTransacao();
        // The bar's maximum is the row count, and progress is set before the counter increments,
        // so the last value shown is count - 1.
        progress.setMaxProgress(qry.getRowCount());
        // No rows yields an empty list, and the template is then filled with no beans.
        if (qry.getRowCount() == 0) {
            fecharTransacao(c);
            return lista;
        }
        int i = 0;
        while (qry.next()) {
            progress.setProgress(i);
            i++;
            boolean aditivo = false;
            Tabela tab = new Tabela();
            // The contract key is shown through the "####/####-####" mask, while every sub-query
            // below uses the raw CONTRATO value.
            tab.setId_contrato(Util.mascarar("####/####-####", qry.getString("CONTRATO")));
            tab.setId_processo(qry.getString("PROCESSO"));
            String objeto = qry.getString("OBJETO");
            String finalidade = qry.getString("FINALIDADE");
            String objetoFinalidade = "OBJETO : " + objeto;
            tab.setObjeto(objetoFinalidade);
            tab.setModalidade(qry.getString("MODALIDADE"));
            tab.setFornecedor(qry.getString("FORNECEDOR"));
            // The numeric CONTRATA code becomes a label; codes outside the mapped set give an
            // empty string.
            tab.setTipo_contrata(getTipoContrato(qry.getInt("CONTRATA")));
            // PRAZO, INICIO, VIGENCIA and TERMINO are compared with "": a NULL column reads as "".
            if (!qry.getString("PRAZO").equals("")) {
                tab.setPrazo(qry.getString("PRAZO"));
            } else {
                tab.setPrazo("");
            }
            if ("S".equals(qry.getString("ADITIVO"))) {
                aditivo = true;
            }
            if (!qry.getString("INICIO").equals("")) {
                tab.setDt_inicio(Util.parseSqlToBrDate(qry.getString("INICIO")));
            } else {
                tab.setDt_inicio("");
            }
            if (!qry.getString("VIGENCIA").equals("")) {
                tab.setDt_vigencia(Util.parseSqlToBrDate(qry.getString("VIGENCIA")));
            } else {
                tab.setDt_vigencia("");
            }
            if (!qry.getString("TERMINO").equals("")) {
                tab.setDt_termino(Util.parseSqlToBrDate(qry.getString("TERMINO")));
            } else {
                tab.setDt_termino("");
            }
            double saldo = 0.0;
            double vl_pago = 0.0;
            double vl_liquidado = 0.0;
            String sql = "";
            // Base value plus adjustments; reversals are subtracted further down, once the payment
            // query has run.
            double vl_contrato = getVlContrato(qry.getString("CONTRATO"));
            // Value still open in requisitions tied to this contract, computed by Funcao on
            // acesso's main connection.
            double vl_rcms_aberto = Funcao.getVlRcmsAberto(acesso.getConexao(), id_orgao, null, null, qry.getString("CONTRATO"));
            double valorEmpenhos = 0.0;
            double valorOfs = 0.0;
            ResultSet qry_1;
            try {
                // Commitment total: for each 'EMO' commitment of the contract that has no purchase
                // link (ID_COMPRA IS NULL), column 3 is its value plus matching 'EOA' rows with
                // the same number plus variations posted to the listed accounts. With no
                // commitment, the LEFT JOIN still returns one row whose column 3 is NULL, so 0 is
                // added. DISTINCT collapses rows with identical number, date and amounts.
                sql = "SELECT DISTINCT E.ID_EMPENHO || '/' || E.ID_EXERCICIO as NUM_EMPENHO, \n"
                + "	           E.DATA, E.VALOR + COALESCE((SELECT SUM(E__.VALOR) \n"
                + "                                        FROM CONTABIL_EMPENHO E__ \n"
                + "                                        WHERE E__.ID_EMPENHO = E.ID_EMPENHO \n"
                + "                                            AND E__.NUMERO = E.NUMERO \n"
                + "                                            AND E__.ID_ORGAO = E.ID_ORGAO \n"
                + "                                            AND E__.ID_EXERCICIO = E.ID_EXERCICIO \n"
                + "                                            AND (E.TIPO_DESPESA = 'EMO' \n"
                + "                                            AND E__.TIPO_DESPESA = 'EOA')), 0) \n"
                + "                            + COALESCE((SELECT SUM(V.VALOR) \n"
                    + "                                        FROM CONTABIL_VARIACAO V \n"
                    + "                                            LEFT JOIN CONTABIL_EVENTO ev on ev.ID_FICHA = v.ID_FICHA \n"
                    + "                                                AND ev.ID_EXERCICIO = v.ID_EXERCICIO \n"
                    + "                                            LEFT JOIN CONTABIL_EVENTO_ITEM EI on EI.ID_EVENTO = ev.ID_EVENTO and EI.TIPO_EVENTO = ev.TIPO_EVENTO \n"
                    + "                                            LEFT JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = EI.ID_DEBITO \n"
                    + "                                            LEFT JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = EI.ID_CREDITO \n"
                    + "                                        WHERE ((PD.id_plano in ( '632910100', '631990000') or  PC.id_plano in ( '632910100', '631990000')) \n"
                    + "                                                    or (PD.id_plano in ( '195920000', '195910000') or  PC.id_plano in ( '195920000', '195910000') )) \n"
                + "                                            AND V.ID_EMPENHO = E.ID_EMPENHO \n"
                + "                                            AND V.ANO = E.ID_EXERCICIO \n"
                + "                                            AND V.ID_ORGAO = E.ID_ORGAO), 0) as VL_EMPENHO, \n"
                + "(SELECT COALESCE(SUM(L.VALOR), 0.00) FROM CONTABIL_LIQUIDACAO L \n"
                + "     INNER JOIN CONTABIL_EMPENHO EE ON EE.ID_REGEMPENHO = L.ID_REGEMPENHO \n"
                + "     WHERE EE.ID_EMPENHO = E.ID_EMPENHO \n"
                + "     AND EE.ID_ORGAO = E.ID_ORGAO AND EE.ID_EXERCICIO = E.ID_EXERCICIO AND EE.TIPO_DESPESA IN ('SEO', 'SOA', 'EMO', 'EOA'))"
                + "FROM CONTABIL_CONTRATO C \n"
                + "    LEFT JOIN CONTABIL_EMPENHO E on E.ID_CONTRATO = C.ID_CONTRATO  \n"
                + "        AND E.ID_ORGAO = C.ID_ORGAO \n"
                + "        AND E.TIPO_DESPESA in ('EMO')\n"
                     + "WHERE C.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                     + "    AND C.ID_CONTRATO = " + Util.quotarStr(qry.getString("CONTRATO")) + "\n"
                + "    AND E.ID_COMPRA IS NULL \n"                
                     + "ORDER BY 1, 2";
                     
               qry_1 = c.createStatement().executeQuery(sql); 
               while(qry_1.next()){
                  valorEmpenhos += qry_1.getDouble(3);
               }

               qry_1.close();

               // Liquidated total across every 'EMO' commitment of the contract, this time
               // including ones tied to a purchase. For each commitment it sums liquidations
               // recorded under types SEO, SOA, EMO and EOA with the same commitment number.
               sql = "SELECT DISTINCT E.ID_EMPENHO || '/' || E.ID_EXERCICIO as NUM_EMPENHO, \n"
                    + "	           E.DATA,(SELECT COALESCE(SUM(L.VALOR), 0.00) FROM CONTABIL_LIQUIDACAO L \n"
                    + "     INNER JOIN CONTABIL_EMPENHO EE ON EE.ID_REGEMPENHO = L.ID_REGEMPENHO \n"
                    + "     WHERE EE.ID_EMPENHO = E.ID_EMPENHO \n"
                    + "     AND EE.ID_ORGAO = E.ID_ORGAO AND EE.ID_EXERCICIO = E.ID_EXERCICIO AND EE.TIPO_DESPESA IN ('SEO', 'SOA', 'EMO', 'EOA'))"
                    + "FROM CONTABIL_CONTRATO C \n"
                    + "    LEFT JOIN CONTABIL_EMPENHO E on E.ID_CONTRATO  = C.ID_CONTRATO  \n"
                    + "        AND E.ID_ORGAO = C.ID_ORGAO \n"
                    + "        AND E.TIPO_DESPESA in ('EMO')\n"
                    + "WHERE C.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                    + "    AND C.ID_CONTRATO = " + Util.quotarStr(qry.getString("CONTRATO")) + "\n"
                    + "ORDER BY 1, 2";
                qry_1 = c.createStatement().executeQuery(sql); 
                while(qry_1.next()){
                   vl_liquidado += qry_1.getDouble(3);
                }

                qry_1.close();
                // Total of purchase items (quantity times unit price) for this contract's
                // purchases that are not flagged EXCLUIDA = 'S' and have a positive id. For
                // example, items 10 x 2.50 and 4 x 5.00 give 45.00; no items gives NULL, read as
                // 0.
                sql = "SELECT SUM(I.QUANTIDADE * I.VL_UNITARIO) \n"
                          + "FROM COMPRA C \n"
                          + "    INNER JOIN COMPRA_ITEM I ON I.ID_COMPRA = C.ID_COMPRA \n"
                          + "        AND I.ID_ORGAO = C.ID_ORGAO \n"
                          + "        AND I.ID_EXERCICIO = C.ID_EXERCICIO \n"
                          + "WHERE C.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                          + "    AND C.ID_CONTRATO = " + Util.quotarStr(qry.getString("CONTRATO")) + "\n"
                          + "    AND C.EXCLUIDA <> 'S' \n"
                          + "    AND C.ID_COMPRA > 0";
                qry_1 = c.createStatement().executeQuery(sql);
                
                if (qry_1.next()) {
                  valorOfs = qry_1.getDouble(1);
                }
                qry_1.close();
                     
               }
               catch (Exception ex) {
                  Util.erro("Falha ao calcular saldo do contrato. Erro: "+ ex.getMessage(), "ERRO");
               }
            
               // Paid total, covering both 'EMO' and 'EME' commitments. Column 5 adds two
               // subqueries, each gated on the outer commitment's type, so for any row at most one
               // contributes: 'EMO' rows take payments of their related types, 'EME' rows take
               // 'EME'/'SEE' payments. Only payments on commitments with a contract are counted.
               // DT_PAGTO is the date of the highest-id non-reversed payment.
               String sql_vlpago = "select distinct\n"
                     + "	E.ID_EMPENHO || '/' || E.ID_EXERCICIO as NUM_EMPENHO,\n"
                     + "	E.DATA,\n"
                     + "    E.VALOR + coalesce((select SUM(E__.VALOR) from CONTABIL_EMPENHO E__ where E__.ID_EMPENHO = E.ID_EMPENHO and E__.NUMERO = E.NUMERO\n"
                     + "    	and E__.ID_ORGAO = E.ID_ORGAO and E__.ID_EXERCICIO = E.ID_EXERCICIO\n"
                     + "        and (E.TIPO_DESPESA IN ('EMO', 'EME') and E__.TIPO_DESPESA IN ('EOA', 'EEA'))), 0) +\n"
                     + "        coalesce((\n"
                     + "             select sum(V.VALOR)\n"
                        + "             from CONTABIL_VARIACAO V\n"
                        + "             LEFT JOIN CONTABIL_EVENTO ev on ev.ID_FICHA = v.ID_FICHA and ev.ID_EXERCICIO = v.ID_EXERCICIO\n"
                        + "             LEFT JOIN CONTABIL_EVENTO_ITEM EI on EI.ID_EVENTO = ev.ID_EVENTO and EI.TIPO_EVENTO = ev.TIPO_EVENTO\n"
                        + "             LEFT JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = EI.ID_DEBITO\n"
                        + "             LEFT JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = EI.ID_CREDITO\n"
                        + "             where (PD.id_plano in ( '632910100', '631990000') or  PC.id_plano in ( '632910100', '631990000') )\n"
                     + "             AND V.ID_EMPENHO = E.ID_EMPENHO \n"
                        + "             and V.ANO = E.ID_EXERCICIO and V.ID_ORGAO = E.ID_ORGAO\n"
                     + "         ), 0) as VL_EMPENHO,\n"
                     + "(select first 1 P.DATA from CONTABIL_PAGAMENTO P\n"
                     + "	inner join CONTABIL_EMPENHO E__ on E__.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                     + "	where \n"
                     + "    	(E.TIPO_DESPESA IN ('EMO', 'EME') and E__.TIPO_DESPESA  IN ('EMO', 'SEO', 'EMR', 'SER', 'EME', 'SEE', 'SEA', 'EEA'))\n"
                     + "    and E__.ID_EXERCICIO = E.ID_EXERCICIO and E__.ID_ORGAO = E.ID_ORGAO and \n"
                     + "    E__.ID_EMPENHO = E.ID_EMPENHO and P.ANULACAO = 'N' order by P.ID_PAGTO desc) as DT_PAGTO,\n"
                     + "	(select coalesce(sum(P.VALOR), 0) from CONTABIL_PAGAMENTO P\n"
                     + "	inner join CONTABIL_EMPENHO E__ on E__.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                     + "	where \n"
                     + "    	(E.TIPO_DESPESA IN ('EMO') and E__.TIPO_DESPESA IN ('EMO', 'SEO', 'EMR', 'SER', 'SEA', 'EEA'))\n"
                     + "    and E__.ID_EXERCICIO = E.ID_EXERCICIO and E__.ID_ORGAO = E.ID_ORGAO and \n"
                     + "    E__.ID_EMPENHO = E.ID_EMPENHO and E__.ID_CONTRATO is not null) + " + "    \n"
                     + "    (select coalesce(sum(P.VALOR), 0) from CONTABIL_PAGAMENTO P \n"
                     + "    inner join CONTABIL_EMPENHO E__ on E__.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                     + "    where \n" + "    (E.TIPO_DESPESA IN ('EME') and E__.TIPO_DESPESA IN ('EME', 'SEE'))\n"
                     + "    and E__.ID_EXERCICIO = E.ID_EXERCICIO and E__.ID_ORGAO = E.ID_ORGAO and \n"
                     + "    E__.ID_EMPENHO = E.ID_EMPENHO and E__.ID_CONTRATO is not null) as VL_PAGO, \n" +
                     "E.CODIGO_AJUSTE \n" + 
                     "from CONTABIL_CONTRATO C\n"
                     + "left join CONTABIL_EMPENHO E on E.ID_CONTRATO  = C.ID_CONTRATO and\n"
                     + "	E.ID_ORGAO = C.ID_ORGAO and E.TIPO_DESPESA IN ('EMO', 'EME')\n"
                     + "where C.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                     + " and C.ID_CONTRATO = " + Util.quotarStr(qry.getString("CONTRATO")) + "\n"
            + "ORDER BY E.DATA ASC";
            double sumPago = 0;
            try {
                ResultSet qry_pago = acesso.createStatement().executeQuery(sql_vlpago);
                while (qry_pago.next()) {
                    sumPago += qry_pago.getDouble(5);
                }
                qry_pago.getStatement().close();

                // Contract reversals are deducted from the contract value. If this or the payment
                // query fails, the stack trace is printed and vl_contrato keeps its value without
                // the deduction.
                String sql_estorno = "select sum(e.VL_ESTORNO) from CONTABIL_CONTRATO_ESTORNO e where e.ID_CONTRATO = " + Util.quotarStr(qry.getString("CONTRATO")) + " and e.ID_ORGAO = " + Util.quotarStr(id_orgao);
                ResultSet qry_estorno = acesso.createStatement().executeQuery(sql_estorno);
                qry_estorno.next();
                double vlEstorno = qry_estorno.getDouble(1);
                qry_estorno.getStatement().close();

                vl_contrato -= vlEstorno;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Balance is the contract value minus open requisitions, commitments and purchase
            // items. For example, 1075.00 - 75.00 reversed = 1000.00, minus 100.00 open, 600.00
            // committed and 45.00 in items, leaves 255.00.
            saldo = vl_contrato - vl_rcms_aberto - valorEmpenhos - valorOfs;
            vl_pago = sumPago;
            // The value shown is net of reversals, the same figure the balance starts from.
            tab.setValor(vl_contrato);
            tab.setSaldo(saldo);
            tab.setValor_liquidado(vl_liquidado);
            tab.setValor_pago(vl_pago);
            lista.add(tab);
        }
        // Reached only after every row is processed; an unchecked exception inside the loop would
        // leave c open.
        fecharTransacao(c);
        return lista;
    }

    /** Ends the read-only transaction that novaTransacao opened (never null, auto-commit off). */
    private void fecharTransacao(Connection c) {
        try {
            // Rollback ends the transaction without writing anything. Close sits in its own try,
            // so the connection is still closed when the rollback fails.
            c.rollback();
        } catch (SQLException e) {
            System.out.println("Falha ao encerrar transacao. " + e);
        }
        try {
            c.close();
        } catch (SQLException e) {
            System.out.println("Falha ao fechar conexao. " + e);
        }
    }

    /**
     * Maps a contract-type code to its label through fixed codes 1 to 11 and 96 to 99. Any other
     * value, zero included, returns an empty string, which then prints as a blank type.
     */
    private String getTipoContrato(int id) {
        String out = "";
        if (id == 6) {
            out = "CONTRATO DE GESTAO";
        } else if (id == 10) {
            out = "CONSORCIOS";
        } else if (id == 1) {
            out = "FORNECIMENTO DE MATERIAL";
        } else if (id == 2) {
            out = "FORNECIMENTO DE SERVICOS";
        } else if (id == 4) {
            out = "LOCACAO";
        } else if (id == 8) {
            out = "PARCERIA PUBLICO PRIVADA";
        } else if (id == 11) {
            out = "PERMISSAO/CONCESSAO";
        } else if (id == 3) {
            out = "OBRAS";
        } else if (id == 9) {
            out = "OPERACOES DE CREDITO";
        } else if (id == 99) {
            out = "OUTROS";
        } else if (id == 96) {
            out = "OUTROS - SEGUROS";
        } else if (id == 98) {
            out = "OUTROS - EMPRÉSTIMOS";
        } else if (id == 97) {
            out = "OUTROS - PARCELAMENTOS";
        } else if (id == 5) {
            out = "SERVICOS DE UTILIDADE PUBLICA";
        } else if (id == 7) {
            out = "TERMO DE PARCERIA";
        }
        return out;
    }

    /**
     * Row bean read by JRBeanCollectionDataSource through its getters. Each template field name
     * must match a property name, such as valor_pago for getValor_pago, or the fill fails for that
     * field. It is an inner class, so instances exist only through an enclosing report object.
     */
    public class Tabela {
        private String id_contrato;
        private String id_processo;
        private String objeto;
        private String modalidade;
        private String fornecedor;
        private String tipo_contrata;
        private String prazo;
        /**
         * The three date fields hold text already converted by Util.parseSqlToBrDate, or an empty
         * string when the source column was empty.
         */
        private String dt_inicio;
        private String dt_vigencia;
        private String dt_termino;
        /**
         * Contract value net of reversals, the starting point of saldo.
         */
        private double valor;
        /**
         * Value left after requisitions, commitments and purchase items; it can be negative when
         * these exceed the contract value.
         */
        private double saldo;
        /**
         * Sum of column 5 of the payment query across all 'EMO' and 'EME' commitments of the
         * contract.
         */
        private double valor_pago;
        private double valor_liquidado;

        public String getId_contrato() {
            return id_contrato;
        }

        public void setId_contrato(String id_contrato) {
            this.id_contrato = id_contrato;
        }

        public String getId_processo() {
            return id_processo;
        }

        public void setId_processo(String id_processo) {
            this.id_processo = id_processo;
        }

        public String getObjeto() {
            return objeto;
        }

        public void setObjeto(String objeto) {
            this.objeto = objeto;
        }

        public String getModalidade() {
            return modalidade;
        }

        public void setModalidade(String modalidade) {
            this.modalidade = modalidade;
        }

        public String getFornecedor() {
            return fornecedor;
        }

        public void setFornecedor(String fornecedor) {
            this.fornecedor = fornecedor;
        }

        public String getTipo_contrata() {
            return tipo_contrata;
        }

        public void setTipo_contrata(String tipo_contrata) {
            this.tipo_contrata = tipo_contrata;
        }

        public String getPrazo() {
            return prazo;
        }

        public void setPrazo(String prazo) {
            this.prazo = prazo;
        }

        public String getDt_inicio() {
            return dt_inicio;
        }

        public void setDt_inicio(String dt_inicio) {
            this.dt_inicio = dt_inicio;
        }

        public String getDt_vigencia() {
            return dt_vigencia;
        }

        public void setDt_vigencia(String dt_vigencia) {
            this.dt_vigencia = dt_vigencia;
        }

        public String getDt_termino() {
            return dt_termino;
        }

        public void setDt_termino(String dt_termino) {
            this.dt_termino = dt_termino;
        }

        public double getValor() {
            return valor;
        }

        public void setValor(double valor) {
            this.valor = valor;
        }

        public double getSaldo() {
            return saldo;
        }

        public void setSaldo(double saldo) {
            this.saldo = saldo;
        }

        public double getValor_pago() {
            return valor_pago;
        }

        public void setValor_pago(double valor_pago) {
            this.valor_pago = valor_pago;
        }

        public double getValor_liquidado() {
            return valor_liquidado;
        }

        public void setValor_liquidado(double valor_liquidado) {
            this.valor_liquidado = valor_liquidado;
        }
    }

}
