/*
 * Fills a JasperReports template (/rpt/rrm.jasper) and either shows or prints it, with one row per
 * record of a caller-supplied SQL query: date, destination, material, unit, material code,
 * document, quantity and requester. The constructor stores the inputs and opens a progress dialog
 * at once. exibirRelatorio then reads the organisation's name and crest from CONTABIL_ORGAO. It
 * calls getRelatorio to turn the query into Tabela beans while advancing that dialog, fills the
 * template with the beans and a parameter map, and sends the result to a viewer or the printer.
 * The dialog is shared by these steps and is disposed at the end of exibirRelatorio.
 */
package comum.rrm;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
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
 * Classe de visualizacao de relatorios.
 * Utilizando o Jasper Report
 * 
 */

public class RptRRM {

  private Acesso acesso;
  private DlgProgresso progress;
  /**
   * True sends the filled report to an on-screen viewer; false sends it to the default printer
   * without a print dialog.
   */
  private Boolean ver_tela = true;

  private int saida = 0;
  /**
   * SQL run by getRelatorio; its result must expose the columns DATA, ID_DESTINO, DESTINO,
   * MATERIAL, UNIDADE, ID_MATERIAL, DOCUMENTO, QUANTIDADE and REQUERENTE, which are read by name.
   */
  private String cmd="";
  /**
   * Passed unchanged to the template as parameter param1; param2 is handled the same way.
   */
  private String param1="";
  private String param2="";
  private String idOrgao = null;
  private int idExercicio = 0;
  private String usuarioNome = null;
  private String rodapeRelatorio = null;

  /**
   * jan only decides the owner of the progress dialog, which becomes visible here, before any
   * query runs.
   */
  public RptRRM(Acesso a,String cmdsql,String p1,String p2,boolean opcao,Component jan,String idOrgao,int idExercicio,String usuarioNome, String rodapeRelatorio) {

    acesso = a;
    ver_tela = opcao;
    cmd=cmdsql;
    param1=p1;
    param2=p2;
    this.idOrgao = idOrgao;
    this.idExercicio = idExercicio;
    this.usuarioNome = usuarioNome;
    this.rodapeRelatorio = rodapeRelatorio;
    
    // A Frame or Dialog owner goes to the matching DlgProgresso constructor; any other component,
    // or null, gives an ownerless dialog.
    if (jan instanceof Frame)
       progress = new DlgProgresso((Frame)jan);
    else if (jan instanceof Dialog)
       progress = new DlgProgresso((Dialog)jan,0,0);
    else
       progress = new DlgProgresso(null);
    
    progress.getLabel().setText("Preparando relatório...");
    progress.setMinProgress(0);
    progress.setVisible(true);
    // Paints the dialog at once on the calling thread instead of waiting for a queued repaint, so
    // its label shows while the queries below run.
    progress.update(progress.getGraphics());
    
  }
  
  /**
   * A failure reading the organisation row is only logged, and the report is still produced with a
   * null name and no crest. A failure while filling, viewing or printing shows an error dialog and
   * is logged.
   */
  public void exibirRelatorio() {
    //Obtendo o Brasao e o Nome do Orgao da organizacao
    String cidade = null, endereco = null, setor = null;
    String estado = null, orgao = null;
    String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = "+Util.quotarStr(idOrgao);
    ResultSet qry = acesso.getQuery(sql);
    byte[] brasao_bytes = null;
    try {
      // Only the first row is read; if there is none, the getters throw and the catch leaves every
      // value null.
      qry.next();
      orgao = qry.getString (1);
      brasao_bytes = qry.getBytes(2);
      cidade = qry.getString(3);
      estado = qry.getString(4);
      endereco = qry.getString(5);
    } catch (Exception e) {
    	System.out.println("Falha ao obter orgao. "+e);
    }
    // With no crest bytes the icon holds no image, so the brasao parameter is null.
    ImageIcon brasao = new ImageIcon();
    if (brasao_bytes!=null) {
      brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
    }
    
    //Montando o campo usuario_data
    String usuario_data = usuarioNome+" - ";
    // Gives the user name, " - " and today's date as formatted by Util.parseSqlToBrDate; a null
    // user name prints as "null".
    usuario_data+=Util.parseSqlToBrDate(new java.util.Date());

    //Montando a lista com os dados
    List lista = getRelatorio();
    // getRelatorio runs here, after the organisation query, and drives the progress bar.
    JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        
    //Passando os parametros
    Map parametros = new HashMap();
    // Keys must match the parameter names declared in the template; exercicio is sent as text.
    parametros.put("orgao", orgao);
    parametros.put("brasao", brasao.getImage());
    parametros.put("empresa", rodapeRelatorio);
    parametros.put("usuario_data",usuario_data);
    parametros.put("param1", param1);
    parametros.put("param2", param2);
    parametros.put("exercicio",String.valueOf(idExercicio));
        
    //Geracao o JasperPrint
    JasperPrint impressao = null;
    try {
      // The template is loaded from the classpath; a missing resource or a fill error ends in the
      // catch below.
      InputStream input = this.getClass().getResourceAsStream("/rpt/rrm.jasper");
      impressao = JasperFillManager.fillReport(input, parametros, ds);
      //Tela ou impressora ?
      if (ver_tela) {
          // false keeps the application running when the viewer window is closed.
          JasperViewer viewer = new JasperViewer(impressao,false);
          viewer.setVisible(true);
      } else {
          // On the print path the progress dialog is hidden first; on the viewer path it stays
          // until the dispose below.
          progress.setVisible(false);
          JasperPrintManager.printReport(impressao,false);
      }
    } catch (Exception e) {
        javax.swing.JOptionPane.showMessageDialog(null,"Falha ao gerar relatório!","Erro",javax.swing.JOptionPane.ERROR_MESSAGE);
        System.out.println("Falha ao gerar relatorio. "+e);
    }           
        
    // Reached after either output path and after any exception caught above.
    progress.dispose(); //fecha dialog progress
  }

  /**
   * Retorna o conteudo do relatorio
   * @return lista de tabelas
   */
  public List getRelatorio() {
    List  lista = new ArrayList();
    EddyDataSource.Query qry = acesso.newQuery(cmd);
    // The bar's maximum is the row count, while the loop sets values from 0 to count minus one;
    // for example, 5 rows show 0 through 4.
    progress.setMaxProgress(qry.getRowCount());
    // With no rows an empty list is returned, and the template is filled from an empty data
    // source.
    if (qry.getRowCount()==0)
      return lista;

    int i=0;
    while (qry.next()) {
      progress.setProgress(i);
      i++;
      Tabela tab = new Tabela();
      tab.setData(Util.parseSqlToBrDate(qry.getString("DATA")));
      // Joins code and name; for example, 12 and ALMOXARIFADO give "12 - ALMOXARIFADO". A null
      // part prints as "null".
      tab.setDestino(qry.getString("ID_DESTINO")+" - "+qry.getString("DESTINO"));
      tab.setMaterial(qry.getString("MATERIAL"));
      tab.setUnidade(qry.getString("UNIDADE"));
      // The raw material code is reformatted by Util.mascarar with the mask ###.####.
      tab.setId_material(Util.mascarar("###.####",qry.getString("ID_MATERIAL")));
      tab.setDoc(qry.getString("DOCUMENTO"));
      tab.setQtde(qry.getDouble("QUANTIDADE"));
      tab.setRequerente(qry.getString("REQUERENTE"));
      lista.add(tab);
    }
    return lista;
  }

  /**
   * Classe interna para guardar os dados de cada registro
   */
  public class Tabela {
    /**
     * JRBeanCollectionDataSource reads each bean through these getters by property name, so
     * renaming a getter changes the field name the template must use.
     */
    private String data,unidade,id_material,material,destino;
    private double qtde;
    private String doc,requerente;

    public String getData() {
      return data;
    }
    public void setData(String data) {
      this.data = data;
    }
    public String getDestino() {
      return destino;
    }
    public void setDestino(String destino) {
      this.destino = destino;
    }
    public String getDoc() {
      return doc;
    }
    public void setDoc(String doc) {
      this.doc = doc;
    }
    public String getId_material() {
      return id_material;
    }
    public void setId_material(String id_material) {
      this.id_material = id_material;
    }
    public String getMaterial() {
      return material;
    }
    public void setMaterial(String material) {
      this.material = material;
    }
    public double getQtde() {
      return qtde;
    }
    public void setQtde(double qtde) {
      this.qtde = qtde;
    }
    public String getRequerente() {
      return requerente;
    }
    public void setRequerente(String requerente) {
      this.requerente = requerente;
    }
    public String getUnidade() {
      return unidade;
    }
    public void setUnidade(String unidade) {
      this.unidade = unidade;
    }
  }


}
