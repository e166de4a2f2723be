/*
 * Builds and shows a Jasper report of PPA actions. The constructor stores the filter options and
 * opens a progress dialog at once. exibirRelatorio first calls getDetalhes, which queries the
 * actions, advances that dialog for each row and turns each row into an Acao bean. It then reads
 * the PPA years and the organ's name and crest as report parameters. The beans feed a
 * JRBeanCollectionDataSource, the filled report opens in a JasperViewer, and exibirRelatorio
 * finally disposes the dialog the constructor opened.
 */
package comum;

import componente.Acesso;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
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

public class RptAcao
{
  /**
   * One report row. JRBeanCollectionDataSource reads it through its public getters, so report
   * field names follow the getter names (for example sub_funcao from getSub_funcao), not the
   * private field names.
   */
  public class Acao
  {
    private String unidade;
    private String unidade_cod;
    private String orgao;
    private String funcao;
    private String subfuncao;
    private String programa;
    private String acao_codigo;
    private String acao_tipo;
    private String programa_tipo;
    private String indicador;
    private String total;
    private String und_medida;
    /**
     * The per-year physical values are kept as text, while their sum in fisica_total and all
     * financial values are doubles.
     */
    private String fisica1;
    private double financeira1;
    private String fisica2;
    private double financeira2;
    private String fisica3;
    private double financeira3;
    private String fisica4;
    private double financeira4;
    private double financeira_total;
    private double fisica_total;
    
    public void setAcao_codigo(String val)
    {
      acao_codigo = val;
    }
    
    public String getAcao_codigo()
    {
      return acao_codigo;
    }
    
    public void setAcao_tipo(String val)
    {
      acao_tipo = val;
    }
    
    public String getAcao_tipo()
    {
      return acao_tipo;
    }
    
    public void setFinanceira1(double val)
    {
      financeira1 = val;
    }
    
    public double getFinanceira1()
    {
      return financeira1;
    }
    
    public void setFinanceira2(double val)
    {
      financeira2 = val;
    }
    
    public double getFinanceira2()
    {
      return financeira2;
    }
    
    public void setFinanceira3(double val)
    {
      financeira3 = val;
    }
    
    public double getFinanceira3()
    {
      return financeira3;
    }
    
    public void setFinanceira4(double val)
    {
      financeira4 = val;
    }
    
    public double getFinanceira4()
    {
      return financeira4;
    }
    
    public void setFinanceira_total(double val)
    {
      financeira_total = val;
    }
    
    public double getFinanceira_total()
    {
      return financeira_total;
    }
    
    public void setFisica1(String val)
    {
      fisica1 = val;
    }
    
    public String getFisica1()
    {
      return fisica1;
    }
    
    public void setFisica2(String val)
    {
      fisica2 = val;
    }
    
    public String getFisica2()
    {
      return fisica2;
    }
    
    public void setFisica3(String val)
    {
      fisica3 = val;
    }
    
    public String getFisica3()
    {
      return fisica3;
    }
    
    public void setFisica4(String val)
    {
      fisica4 = val;
    }
    
    public String getFisica4()
    {
      return fisica4;
    }
    
    public void setFisica_total(double val)
    {
      fisica_total = val;
    }
    
    public double getFisica_total()
    {
      return fisica_total;
    }
    
    public void setFuncao(String val)
    {
      funcao = val;
    }
    
    public String getFuncao()
    {
      return funcao;
    }
    
    public void setOrgao(String val)
    {
      orgao = val;
    }
    
    public String getOrgao()
    {
      return orgao;
    }
    
    public void setPrograma(String val)
    {
      programa = val;
    }
    
    public String getPrograma()
    {
      return programa;
    }
    
    public void setSub_funcao(String val)
    {
      subfuncao = val;
    }
    
    public String getSub_funcao()
    {
      return subfuncao;
    }
    
    public void setTotal(String val)
    {
      total = val;
    }
    
    public String getTotal()
    {
      return total;
    }
    
    public void setUnd_medida(String val)
    {
      und_medida = val;
    }
    
    public String getUnd_medida()
    {
      return und_medida;
    }
    
    public void setUnidade(String val)
    {
      unidade = val;
    }
    
    public String getUnidade()
    {
      return unidade;
    }
    
    public void setUnidade_cod(String val)
    {
      unidade_cod = val;
    }
    
    public String getUnidade_cod()
    {
      return unidade_cod;
    }
    
    public void setPrograma_tipo(String val)
    {
      programa_tipo = val;
    }
    
    public String getPrograma_tipo()
    {
      return programa_tipo;
    }
    
    public void setIndicador(String val)
    {
      indicador = val;
    }
    
    public String getIndicador()
    {
      return indicador;
    }
    
    public Acao() {}
  }
  
  private Acesso acesso;
  private DlgProgresso progress;
  /**
   * Id of the PPA, used both in the header query and as the main filter of the action query.
   */
  private int ppa;
  /**
   * Law id; an empty string turns off the law-date filter in getDetalhes, otherwise it must parse
   * as a long.
   */
  private String id_lei;
  /**
   * When true, only actions with APROVADO = 'S' are listed.
   */
  private boolean aprovado;
  private String usuario;
  private String rodape;
  
  public RptAcao(Acesso acesso, int ppa, String id_lei, boolean aprovado, String usuario, String rodape)
  {
    this.acesso = acesso;
    this.ppa = ppa;
    this.id_lei = id_lei;
    this.aprovado = aprovado;
    this.usuario = usuario;
    this.rodape = rodape;
    
    // The dialog is shown from the constructor, so it is already visible while getDetalhes sets
    // its range and progress.
    progress = new DlgProgresso(null);
    progress.getLabel().setText("Preparando relatório...");
    progress.setMinProgress(0);
    progress.setVisible(true);
    progress.update(progress.getGraphics());
  }
  
  public void exibirRelatorio()
  {
    InputStream gif_data = null;
    String cidade = null;
    String ano1 = null;
    String ano2 = null;
    String ano3 = null;
    String ano4 = null;
    String secretaria = null;
    String setor = null;

    // Details are loaded before the header queries, so the progress dialog tracks the slowest step
    // first.
    List lista = getDetalhes();
    
    JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

    String sql = "SELECT ANO1, ANO2, ANO3, ANO4, SECRETARIA, SETOR FROM PPA WHERE ID_PPA = " + Integer.toString(ppa);
    ResultSet qry = acesso.getQuery(sql);
    try
    {
      // The result of next() is not checked; if no PPA row matches, reading the columns fails, the
      // catch logs it and the year, secretaria and setor parameters stay null.
      qry.next();
      ano1 = qry.getString(1);
      ano2 = qry.getString(2);
      ano3 = qry.getString(3);
      ano4 = qry.getString(4);
      secretaria = qry.getString(5);
      setor = qry.getString(6);
    }
    catch (Exception e)
    {
      System.out.println("Falha ao obter PPA. " + e);
    }
    
    // The crest and city come from one fixed organ id, quoted as a string literal by
    // Util.quotarStr.
    sql = "SELECT NOME, BRASAO, CIDADE FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr("020000");
    qry = acesso.getQuery(sql);
    byte[] brasao_bytes = null;
    try
    {
      qry.next();
      cidade = qry.getString(3);
      brasao_bytes = qry.getBytes(2);
    }
    catch (Exception e)
    {
      System.out.println("Falha ao obter orgao. " + e);
    }
    // With no crest bytes the icon has no image, so the logo parameter is passed as null.
    ImageIcon brasao = new ImageIcon();
    if (brasao_bytes != null) {
      brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
    }
    // Footer text: the user name, then " - ", then the current date as formatted by
    // Util.parseSqlToBrDate.
    String usuario_data = usuario + " - ";
    usuario_data = usuario_data + Util.parseSqlToBrDate(new Date());
    
    Map parametros = new HashMap();
    parametros.put("municipio", cidade);
    
    parametros.put("ano1", ano1);
    parametros.put("ano2", ano2);
    parametros.put("ano3", ano3);
    parametros.put("ano4", ano4);
    parametros.put("logo", brasao.getImage());
    parametros.put("empresa", rodape);
    parametros.put("usuario_data", usuario_data);
    parametros.put("secretaria", secretaria);
    parametros.put("setor", setor);
    if (brasao_bytes != null) {
      parametros.put("img", gif_data);
    }
    JasperPrint impressao = null;
    try
    {
      // The compiled layout is loaded from the classpath at /rpt/Acao.jasper; the false flag keeps
      // closing the viewer from exiting the application.
      impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/Acao.jasper"), parametros, ds);

      JasperViewer viewer = new JasperViewer(impressao, false);
      viewer.setVisible(true);
    }
    catch (Exception e)
    {
      // Message type 0 is JOptionPane.ERROR_MESSAGE.
      JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", 0);
      System.out.println("Falha ao gerar relatorio. " + e);
    }
    
    // Reached whether filling succeeded or failed, since the catch above handles any exception
    // from filling and viewing.
    progress.dispose();
  }
  
  /**
   * Runs one query for all matching actions and maps each result row to an Acao, in the order set
   * by organ, unit, program and project, which the report relies on for grouping.
   */
  public List getDetalhes()
  {
    List lista = new ArrayList();
    
    String sql_where = "";
    Date dt_vigor = null;
    if (aprovado) {
      // The leading newline only keeps the generated SQL readable; the filter is appended after
      // the PPA condition.
      sql_where = "\nand A.APROVADO = 'S'";
    }
    if (id_lei.length() > 0)
    {
      // Long.parseLong throws NumberFormatException for a non-numeric id, and the parsed value is
      // concatenated into the SQL.
      String sql_lei = "select DT_VIGOR from PPA_LEI where ID_LEI = " + Long.parseLong(id_lei.trim());
      ResultSet qry = acesso.getQuery(sql_lei);
      try
      {
        if (qry.next()) {
          dt_vigor = qry.getDate("DT_VIGOR");
        } else {
          // An unknown law id falls back to a far-future cutoff, so every law already in force
          // counts.
          dt_vigor = Util.parseBrStrToDate("01/01/2050");
        }
      }
      catch (SQLException ex)
      {
        System.out.println("Falha ao obter. " + ex);
      }
      // For each project, only the action with the highest ID_ACAO among those whose law took
      // effect on or before dt_vigor is kept. Example: a project with action 10 under a law in
      // force before the cutoff and action 15 under a later law keeps only action 10.
      sql_where = sql_where + "\nand A.ID_ACAO = " + "(select max(P.ID_ACAO) from PPA_ACAO P " + "\ninner join PPA_LEI L on L.ID_LEI = P.ID_LEI" + "\nwhere P.ID_PROJETO = A.ID_PROJETO and P.ID_PPA = A.ID_PPA " + "and L.DT_VIGOR <= " + Util.parseSqlDate(dt_vigor) + ")";
    }
    // The "|" + "|" splits join into the SQL || concatenation operator. Result column order (0
    // type, 1 unit id, 2 unit, 3 subfunction, 4 function, 5 program, 6 project, 7 project id, 8-11
    // PREV_ANO1-4, 12 unit of measure, 13-16 META_ANO1-4, 17 PREV_TOTAL, 18 indicator) is what the
    // itm indexes below depend on.
    String sql = "SELECT A.TIPO_PROGRAMA, A.ID_UNIDADE, U.NOME AS UNIDADE, SF.ID_FUNCAO||' '|" + "|SF.NOME AS SUBFUNCAO, F.ID_FUNCAO||' '||F.NOME AS FUNCAO, P.ID_PROGRAMA|" + "|' '||P.NOME AS PROGRAMA, PR.NOME AS PROJETO, A.ID_PROJETO, A.PREV_ANO1, " + 
      "A.PREV_ANO2, A.PREV_ANO3, A.PREV_ANO4, I.UND_MEDIDA, A.META_ANO1, A.META_ANO2, " + 
      "A.META_ANO3, A.META_ANO4, A.PREV_TOTAL, I.NOME\nFROM PPA_ACAO A\nINNER JOIN " + 
      "PPA_INDICADOR I ON I.ID_INDICADOR = A.ID_INDICADOR\nINNER JOIN " + 
      "PPA_UNIDADE U ON U.ID_UNIDADE = A.ID_UNIDADE AND U.ID_PPA = A.ID_PPA\nINNER JOIN " + 
      "PPA_META M ON M.ID_META = A.ID_META\nINNER JOIN PPA_PROGRAMA P " + 
      "ON P.ID_PROGRAMA = M.ID_PROGRAMA AND P.ID_PPA = M.ID_PPA AND " + 
      "P.ID_REGFUNCAO = M.ID_REGFUNCAO\nINNER JOIN " + 
      "CONTABIL_FUNCAO SF ON SF.ID_REGFUNCAO = P.ID_REGFUNCAO\nINNER JOIN " + 
      "CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = SF.ID_PARENTE\nINNER JOIN " + 
      "PPA_PROJETO PR ON PR.ID_PROJETO = A.ID_PROJETO AND PR.ID_PPA = " + 
      "A.ID_PPA AND PR.ID_ORGAO = A.ID_ORGAO\nWHERE A.ID_PPA = " + ppa + sql_where + " ORDER BY " + "A.ID_ORGAO, A.ID_UNIDADE, " + "P.ID_PROGRAMA, A.ID_PROJETO";

    Vector matriz = acesso.getVector(sql);
    // The maximum is the last row index, so 5 rows give a range of 0 to 4 and the final
    // setProgress(4) fills the bar.
    progress.setMaxProgress(matriz.size() - 1);
    
    // These arrays are reused for every row, but each slot is overwritten on every pass, so no
    // value carries over between rows.
    double[] finan = new double[4];
    double[] fisic = new double[4];
    for (int i = 0; i < matriz.size(); i++)
    {
      progress.setProgress(i);
      
      Object[] itm = (Object[])matriz.get(i);
      Acao d = new Acao();
      // Traduz o código do tipo de programa para a descrição exibida
      String tipo = "" + itm[0].toString().charAt(0);
      String pa;
      if (tipo.length() != 0) {
        switch (tipo.charAt(0)) {
        case 'A': 
          pa = "ALTERAÇÃO";
          break;
        case 'C': 
          pa = "INCLUSÃO";
          break;
        case 'E': 
          pa = "EXCLUSÃO";
          break;
        case 'I': 
          pa = "INICIAL";
          break;
        default: 
          pa = "OUTRO";
          break;
        }
      } else {
        pa = "NENHUM";
      }
      d.setPrograma_tipo(pa);
      // The unit id is formatted with the ##.##.## mask before display.
      d.setUnidade_cod(Util.mascarar("##.##.##", itm[1].toString()));
      d.setUnidade(Util.extrairStr(itm[2]));
      d.setFuncao(Util.extrairStr(itm[4]));
      d.setSub_funcao(Util.extrairStr(itm[3]));
      d.setPrograma(Util.extrairStr(itm[5]));
      d.setAcao_tipo(Util.extrairStr(itm[6]));
      d.setAcao_codigo(Util.extrairStr(itm[7]));
      d.setIndicador(Util.extrairStr(itm[18]));
      
      String tmp = Util.extrairStr(itm[8]);
      // Physical values come from PREV_ANO1-4 and are parsed as Brazilian-format numbers; null or
      // non-numeric text becomes 0.
      if ((tmp != null) && (Util.isBrFloat(tmp))) {
        fisic[0] = Util.parseBrStrToDouble(tmp);
      } else {
        fisic[0] = 0.0D;
      }
      // Stored as the Java text of the double, so 1500 becomes "1500.0".
      d.setFisica1("" + fisic[0]);
      tmp = Util.extrairStr(itm[9]);
      if ((tmp != null) && (Util.isBrFloat(tmp))) {
        fisic[1] = Util.parseBrStrToDouble(tmp);
      } else {
        fisic[1] = 0.0D;
      }
      d.setFisica2("" + fisic[1]);
      tmp = Util.extrairStr(itm[10]);
      if ((tmp != null) && (Util.isBrFloat(tmp))) {
        fisic[2] = Util.parseBrStrToDouble(tmp);
      } else {
        fisic[2] = 0.0D;
      }
      d.setFisica3("" + fisic[2]);
      tmp = Util.extrairStr(itm[11]);
      if ((tmp != null) && (Util.isBrFloat(tmp))) {
        fisic[3] = Util.parseBrStrToDouble(tmp);
      } else {
        fisic[3] = 0.0D;
      }
      d.setFisica4("" + fisic[3]);
      
      d.setFisica_total(fisic[0] + fisic[1] + fisic[2] + fisic[3]);
      d.setUnd_medida("UNID. DE MEDIDA: " + Util.extrairStr(itm[12]));
      // With physical values 10, 20, 30 and 40 the total is 100.0 and the label reads "QUANTIDADE
      // TOTAL: 100.0".
      d.setTotal("QUANTIDADE TOTAL: " + d.getFisica_total());
      
      // Financial values come from META_ANO1-4 and go through Double.parseDouble. Null or empty
      // text becomes 0, but non-empty text it cannot read throws NumberFormatException out of
      // getDetalhes.
      tmp = Util.extrairStr(itm[13]);
      if ((tmp != null) && (tmp.length() > 0)) {
        finan[0] = Double.parseDouble(tmp);
      } else {
        finan[0] = 0.0D;
      }
      tmp = Util.extrairStr(itm[14]);
      if ((tmp != null) && (tmp.length() > 0)) {
        finan[1] = Double.parseDouble(tmp);
      } else {
        finan[1] = 0.0D;
      }
      tmp = Util.extrairStr(itm[15]);
      if ((tmp != null) && (tmp.length() > 0)) {
        finan[2] = Double.parseDouble(tmp);
      } else {
        finan[2] = 0.0D;
      }
      tmp = Util.extrairStr(itm[16]);
      if ((tmp != null) && (tmp.length() > 0)) {
        finan[3] = Double.parseDouble(tmp);
      } else {
        finan[3] = 0.0D;
      }
      d.setFinanceira1(finan[0]);
      d.setFinanceira2(finan[1]);
      d.setFinanceira3(finan[2]);
      d.setFinanceira4(finan[3]);
      // With financial values 100, 200, 0 and 50 the total is 350.0.
      d.setFinanceira_total(finan[0] + finan[1] + finan[2] + finan[3]);
      lista.add(d);
    }
    // An empty query result gives an empty list, and the report is then filled with no rows.
    return lista;
  }
}
