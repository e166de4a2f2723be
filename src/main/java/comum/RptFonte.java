/*
 * Builds and shows a revenue-source report for one PPA from the database. The constructor stores
 * the filters and opens a progress dialog right away. exibirRelatorio calls getFonte, which picks
 * one of four SQL groupings by modelo, narrows the rows by approval and law, and maps each row
 * into a Fonte_ppa bean while advancing the progress bar. It then reads the four plan years and
 * the municipality crest, fills the compiled Jasper report with those beans and parameters, shows
 * it in a viewer and closes the progress dialog.
 */
package comum;

import componente.Acesso;
import componente.Util;

import comum.cadastro.Receita;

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

public class RptFonte
{
	/**
	 * Runs every query, including the PPA and organ lookups in exibirRelatorio as well as the
	 * getFonte queries.
	 */
	private Acesso acesso;
	/**
	 * Opened in the constructor and closed only at the end of exibirRelatorio, so calling getFonte
	 * on its own leaves the dialog on screen.
	 */
	private DlgProgresso progress;
	/**
	 * Id of the PPA, used both to filter PPA_FONTE and to read the plan's four year labels.
	 */
	private int ppa;
	/**
	 * Picks the query shape in getFonte: 1 gives one line per PPA_FONTE row, 3 sums per receita, 2
	 * groups five parent levels up, and any other value walks six levels up but still groups by
	 * the base receita.
	 */
	private int modelo;
	/**
	 * An empty string turns the law filter off; otherwise it must parse as a long.
	 */
	private String id_lei;
	/**
	 * When true, getFonte keeps only rows with APROVADO = 'S'.
	 */
	private boolean aprovado;
	private String rodape = "";
	private String usuario = "";
	
	public RptFonte(Acesso acesso, int ppa,int modelo, String id_lei, boolean aprovado, String usuario, String rodape)
	{
		this.acesso = acesso;
		this.ppa = ppa;
		this.modelo = modelo;
		this.id_lei = id_lei;
		this.aprovado = aprovado;
		this.rodape = rodape;
		this.usuario = usuario;

                // The dialog is shown and repainted at once so the message appears before the slow
                // queries in exibirRelatorio begin.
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
		String sql;
		// Runs before the header queries, so the progress bar moves while the data rows load, and
		// the bean list is wrapped for Jasper to read through the getters.
		List listafonte = getFonte();
		JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(listafonte);

		sql = "SELECT ANO1, ANO2, ANO3, ANO4 FROM PPA WHERE ID_PPA = "+Integer.toString(ppa);
		ResultSet qry = acesso.getQuery(sql);
		try
		{
			// The result of next() is not checked, so if no PPA row exists the first getString
			// throws, the catch prints it, and all four years stay null.
			qry.next();
			ano1 = qry.getString(1);
			ano2 = qry.getString(2);
			ano3 = qry.getString(3);
			ano4 = qry.getString(4);
		}catch(Exception e) { System.out.println("Falha ao obter PPA. "+e);}
		
		// Reads the header data from a single fixed organ row; only CIDADE and BRASAO are used.
		sql = "SELECT NOME, BRASAO, CIDADE FROM CONTABIL_ORGAO WHERE ID_ORGAO = "+Util.quotarStr("020000");
		qry = acesso.getQuery(sql);
		byte[] brasao_bytes = null;
		try
		{
			qry.next();
			cidade = qry.getString(3);
			brasao_bytes = qry.getBytes(2);
		}catch(Exception e) { System.out.println("Falha ao obter orgao. "+e);}
		
		ImageIcon brasao = new ImageIcon();
		// With no crest bytes the ImageIcon stays empty and its getImage() yields null, so the
		// "logo" parameter is null.
		if (brasao_bytes != null)
		{
			brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
		}
		
                String usuario_data = usuario+" - ";
                usuario_data += Util.parseSqlToBrDate(new java.util.Date());

		Map parametros = new HashMap();
		parametros.put("municipio",cidade);
		parametros.put("ano1",ano1);
		parametros.put("ano2",ano2);
		parametros.put("ano3",ano3);
		parametros.put("ano4",ano4);
		parametros.put("logo",brasao.getImage());
		parametros.put("empresa", rodape);
		parametros.put("usuario_data", usuario_data);
		if (brasao_bytes != null)
		{
			parametros.put("img",gif_data);
		}

		JasperPrint impressao = null;
		try
		{
			// The compiled template is loaded from the classpath; the false flag keeps the JVM
			// running when the viewer window is closed.
			impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/Fonte.jasper"), parametros, ds);
			JasperViewer viewer = new JasperViewer(impressao,false);
			viewer.setVisible(true);
		}catch(Exception e) { 
                    // A fill or viewer error is caught here, so execution still reaches the
                    // dispose below.
                    JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
                    System.out.println("Falha ao gerar relatorio. "+e);}

                progress.dispose();
	}

	public List getFonte()
	{
		List listafonte = new ArrayList();
		ResultSet qry;
		Date dt_vigor = null;
                String sql_where = "";

                // The newline-led fragments are appended after "WHERE F.ID_PPA = n", so each one
                // must start with "and".
                if (aprovado) sql_where = "\nand F.APROVADO = 'S'";

                if (id_lei.length() > 0)
                {
                    // The round trip through Long trims and normalises the id, so " 0012" becomes
                    // "12"; a non-numeric id throws NumberFormatException.
                    String lei = Long.toString(Long.parseLong(id_lei.trim()));
                    String sql_lei = "select DT_VIGOR from PPA_LEI where ID_LEI = "+lei;
                    qry = acesso.getQuery(sql_lei);
                    try
                    {
                        // If the law is not found, a far-future date is used so the subquery below
                        // accepts every law's entries.
                        if (qry.next()) dt_vigor = qry.getDate("DT_VIGOR");
                        else dt_vigor = Util.parseBrStrToDate("01/01/2050");
                    }catch (SQLException ex)
                    {
                        System.out.println("Falha ao obter. "+ex);
                    }
                    
                    // This keeps only the PPA_FONTE row whose ID_FONTE is the highest among rows
                    // of the same PPA and receita whose law took effect on or before dt_vigor. Later versions
                    // of an estimate then replace earlier ones.
                    sql_where = sql_where+"\nand F.ID_FONTE = (select max(P.ID_FONTE) from PPA_FONTE P \n"+
                                "inner join PPA_LEI L on L.ID_LEI = P.ID_LEI\n"+
                                "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = P.ID_REGRECEITA\n"+
                                "where P.ID_REGRECEITA = F.ID_REGRECEITA and P.ID_PPA = F.ID_PPA and L.DT_VIGOR <= "+Util.parseSqlDate(dt_vigor)+")";
                    
                    // On top of the latest-version rule, rows must also belong to the chosen law
                    // itself.
                    sql_where = sql_where+"\nand F.ID_LEI = "+lei;
                }

		// All four queries return the same ten columns in the same order (code, name, then
		// DIRETA/INDIRETA for years 1 to 4), which the loop below reads by index 0 to 9. The INNER
		// JOINs on ID_PARENTE in the grouped forms drop any receita that lacks enough ancestor
		// levels.
		if (modelo == 1) qry = acesso.getQuery("SELECT R.ID_RECEITA, R.NOME, F.DIRETA1, F.INDIRETA1, F.DIRETA2, F.INDIRETA2, F.DIRETA3, F.INDIRETA3, F.DIRETA4, F.INDIRETA4 FROM CONTABIL_RECEITA R INNER JOIN PPA_FONTE F ON F.ID_REGRECEITA = R.ID_REGRECEITA WHERE F.ID_PPA = "+ppa+sql_where+" ORDER BY R.ID_RECEITA");
		else if (modelo == 3) qry = acesso.getQuery("SELECT R.ID_RECEITA, R.NOME, sum(F.DIRETA1), sum(F.INDIRETA1), sum(F.DIRETA2), sum(F.INDIRETA2), sum(F.DIRETA3), sum(F.INDIRETA3), sum(F.DIRETA4), sum(F.INDIRETA4) FROM PPA_FONTE F INNER JOIN CONTABIL_RECEITA R ON F.ID_REGRECEITA = R.ID_REGRECEITA WHERE F.ID_PPA = "+ppa+sql_where+" GROUP BY R.ID_RECEITA, R.NOME ORDER BY R.ID_RECEITA");
		else if (modelo == 2) qry = acesso.getQuery("SELECT SU.ID_RECEITA, SU.NOME, SUM(F.DIRETA1), SUM(F.INDIRETA1), SUM(F.DIRETA2), SUM(F.INDIRETA2), SUM(F.DIRETA3), SUM(F.INDIRETA3), SUM(F.DIRETA4), SUM(F.INDIRETA4) FROM PPA_FONTE F INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = F.ID_REGRECEITA INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE INNER JOIN CONTABIL_RECEITA FO ON FO.ID_REGRECEITA = R.ID_PARENTE INNER JOIN CONTABIL_RECEITA SU ON SU.ID_REGRECEITA = FO.ID_PARENTE WHERE F.ID_PPA = "+ppa+sql_where+" GROUP BY SU.ID_RECEITA, SU.NOME ORDER BY SU.ID_RECEITA");
		else qry = acesso.getQuery("SELECT D.ID_RECEITA, D.NOME, SUM(F.DIRETA1), SUM(F.INDIRETA1), SUM(F.DIRETA2), SUM(F.INDIRETA2), SUM(F.DIRETA3), SUM(F.INDIRETA3), SUM(F.DIRETA4), SUM(F.INDIRETA4)\n"+
                    "FROM PPA_FONTE F\n"+
                    "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = F.ID_REGRECEITA\n"+
                    "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"+
                    "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"+
                    "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"+
                    "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"+
                    "INNER JOIN CONTABIL_RECEITA FO ON FO.ID_REGRECEITA = R.ID_PARENTE\n"+
                    "INNER JOIN CONTABIL_RECEITA SU ON SU.ID_REGRECEITA = FO.ID_PARENTE\n"+
                    "WHERE F.ID_PPA = "+ppa+sql_where+" GROUP BY D.ID_RECEITA, D.NOME ORDER BY D.ID_RECEITA");

		// Each element is an Object[] row in the query's column order.
		Vector matriz = acesso.getMatrizPura(qry);
		// The maximum is size minus 1 because setProgress receives the zero-based index; with 3
		// rows the bar runs 0, 1, 2 out of 2.
		progress.setMaxProgress(matriz.size()-1);
		for (int i=0; i<matriz.size(); i++)
		{
			progress.setProgress(i);
			Object itm[] = (Object[]) matriz.get(i);
			Fonte_ppa fonte = new Fonte_ppa();
			// The raw receita code is formatted with the receita mask before it is shown.
			fonte.setCodigo(Util.mascarar(Receita.mascara, itm[0].toString()));
			fonte.setNome(Util.extrairStr(itm[1]));
			fonte.setDireta1(Util.extrairDouble(itm[2]));
			fonte.setIndireta1(Util.extrairDouble(itm[3]));
			fonte.setDireta2(Util.extrairDouble(itm[4]));
			fonte.setIndireta2(Util.extrairDouble(itm[5]));
			fonte.setDireta3(Util.extrairDouble(itm[6]));
			fonte.setIndireta3(Util.extrairDouble(itm[7]));
			fonte.setDireta4(Util.extrairDouble(itm[8]));
			fonte.setIndireta4(Util.extrairDouble(itm[9]));
			listafonte.add(fonte);
		}

		return listafonte;
	}

	/**
	 * A non-static inner bean, so it needs an RptFonte instance to be created.
	 * JRBeanCollectionDataSource reads it through its getters, so report field names must match
	 * codigo, nome and direta1 to indireta4.
	 */
	public class Fonte_ppa
	{
		private String codigo;
		private String nome;
		private double direta1;
		private double indireta1;
		private double direta2;
		private double indireta2;
		private double direta3;
		private double indireta3;
		private double direta4;
		private double indireta4;

		public String getCodigo()
		{
			return this.codigo;
		}

		public void setCodigo(String codigo)
		{
			this.codigo = codigo;
		}

		public String getNome()
		{
			return this.nome;
		}

		public void setNome(String nome)
		{
			this.nome = nome;
		}

		public double getDireta1()
		{
			return this.direta1;
		}

		public void setDireta1(double direta1)
		{
			this.direta1 = direta1;
		}

		public double getIndireta1()
		{
			return this.indireta1;
		}

		public void setIndireta1(double indireta1)
		{
			this.indireta1 = indireta1;
		}

		public double getDireta2()
		{
			return this.direta2;
		}

		public void setDireta2(double direta2)
		{
			this.direta2 = direta2;
		}

		public double getIndireta2()
		{
			return this.indireta2;
		}

		public void setIndireta2(double indireta2)
		{
			this.indireta2 = indireta2;
		}

		public double getDireta3()
		{
			return this.direta3;
		}

		public void setDireta3(double direta3)
		{
			this.direta3 = direta3;
		}

		public double getIndireta3()
		{
			return this.indireta3;
		}

		public void setIndireta3(double indireta3)
		{
			this.indireta3 = indireta3;
		}

		public double getDireta4()
		{
			return this.direta4;
		}

		public void setDireta4(double direta4)
		{
			this.direta4 = direta4;
		}

		public double getIndireta4()
		{
			return this.indireta4;
		}

		public void setIndireta4(double indireta4)
		{
			this.indireta4 = indireta4;
		}
	}
}
