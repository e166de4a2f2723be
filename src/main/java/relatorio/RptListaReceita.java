/*
 * Lists the revenue classification for one exercicio as a Jasper report, one line per distinct
 * path from a level-0 category down to a level-5 entry that has at least one level-6 child. The
 * constructor shows a progress dialog. exibirRelatorio calls getRelatorio, fills
 * /rpt/ListaReceita.jasper with the Receita beans and an empty parameter map, then opens a viewer
 * or prints. getRelatorio reads the query in descending order and inserts each row at the front,
 * so the list comes out ascending.
 */
package relatorio;

import componente.Acesso;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptListaReceita {
    
	private Acesso acesso;
	private DlgProgresso progress;
        private Boolean ver_tela = true;
	private final Integer id_exercicio;
        
	/**
	 * The progress dialog has no owner window and is painted at once, before the query in
	 * getRelatorio runs.
	 */
	public RptListaReceita (Acesso acesso, Boolean visualizar, int id_exercicio) {
                this.acesso = acesso;
                this.ver_tela = visualizar;
		this.id_exercicio = id_exercicio;
		progress = new DlgProgresso(null);
		progress.getLabel().setText("Preparando relatório...");
		progress.setMinProgress(0);
		progress.setVisible(true);
		progress.update(progress.getGraphics());
	}

	public void exibirRelatorio() {
            
			InputStream gif_data = null;
			String cidade = null;
			String estado = null;
			String setor = null;
			
			List lista = getRelatorio();
			

			JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

			// Left empty, so the template is filled from the bean fields alone.
			Map parametros = new HashMap();
			
			
		JasperPrint impressao = null;
                try {
                   // The dialog is hidden, not disposed; the dispose after the catch runs on both
                   // success and failure.
                   progress.setVisible(false);
                   impressao = JasperFillManager.fillReport(this.getClass().getResourceAsStream( "/rpt/ListaReceita.jasper"), parametros, ds);
                        if (ver_tela) {
                            JasperViewer viewer = new JasperViewer(impressao,false); 
                            viewer.setVisible(true); 
                        }
                        else {
                            // Printing here passes true, so the print dialog is shown before the
                            // report is sent.
                            JasperPrintManager.printReport(impressao, true);
                        }
			
                      } 
		catch (Exception e) {
                        // Any failure in loading the template, filling, viewing or printing ends
                        // in this generic message; the cause goes only to standard output.
                        JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
                        System.out.println("Falha ao gerar relatorio. "+e);
                }
                progress.dispose();
            
	}
	
      public List getRelatorio () {
        
         List dados = new ArrayList();
	// Self-joins CONTABIL_RECEITA once per level, each ID_PARENTE pointing at the ID_REGRECEITA of
	// the level above, and builds each column as "ID_RECEITA - NOME". The join to D at level 6
	// only filters, keeping paths whose level-5 entry has a child; GROUP BY 1 to 6 then collapses
	// the repeats that several such children would produce.
	String sql = new StringBuilder()
            .append("SELECT C.ID_RECEITA || ' - ' || C.NOME AS CATEGORIA,\n")
            .append("SC.ID_RECEITA || ' - ' || SC.NOME AS SUBCATEGORIA,\n")
            .append("F.ID_RECEITA || ' - ' || F.NOME AS FONTE,\n")
            .append("R.ID_RECEITA || ' - ' || R.NOME AS RUBRICA,\n")
            .append("A.ID_RECEITA || ' - ' || A.NOME AS ALINEA,\n")
            .append("SA.ID_RECEITA || ' - ' || SA.NOME AS SUBALINEA\n")
            .append("FROM CONTABIL_RECEITA C\n")
            .append("INNER JOIN CONTABIL_RECEITA SC ON SC.ID_PARENTE = C.ID_REGRECEITA AND SC.NIVEL = 1\n")
            .append("INNER JOIN CONTABIL_RECEITA F ON F.ID_PARENTE = SC.ID_REGRECEITA AND F.NIVEL = 2\n")
            .append("INNER JOIN CONTABIL_RECEITA R ON R.ID_PARENTE = F.ID_REGRECEITA AND R.NIVEL = 3\n")
            .append("INNER JOIN CONTABIL_RECEITA A ON A.ID_PARENTE = R.ID_REGRECEITA AND A.NIVEL = 4\n")
            .append("INNER JOIN CONTABIL_RECEITA SA ON SA.ID_PARENTE = A.ID_REGRECEITA AND SA.NIVEL = 5\n")
            .append("INNER JOIN CONTABIL_RECEITA D ON D.ID_PARENTE = SA.ID_REGRECEITA AND D.NIVEL = 6\n")
            .append("WHERE c.ID_EXERCICIO = ").append(id_exercicio).append(" and C.NIVEL = 0").append('\n')
            .append("GROUP BY 1, 2, 3, 4, 5, 6").append('\n')
            .append("ORDER BY 1 DESC, 2 DESC, 3 DESC, 4 DESC, 5 DESC, 6 DESC").toString();

            Vector matriz = acesso.getMatrizPura(sql);
            // Progress is set to the zero-based row index, so the maximum is size - 1; with no
            // rows the loop body never runs and an empty list is returned.
            progress.setMaxProgress(matriz.size()-1);
            String u[] = new String[6];
            // The mask is the cadastro Receita mask with '*' appended, and it is applied to the
            // whole "id - name" text of each column.
            String mascara = comum.cadastro.Receita.mascara+'*';
            

            for (int i=0;i<matriz.size();i++){
                progress.setProgress(i);
                Receita row = new Receita();
                Object[] itm = (Object[]) matriz.get(i);

                if (!itm[0].toString().equals(u[0]))
			u[0] = itm[0].toString();

                if (!itm[1].toString().equals(u[1]))
			u[1] = itm[1].toString();

                if (!itm[2].toString().equals(u[2]))
			u[2] = itm[2].toString();

                if (!itm[3].toString().equals(u[3]))
			u[3] = itm[3].toString();

                if (!itm[4].toString().equals(u[4]))
			u[4] = itm[4].toString();
		
                if (!itm[5].toString().equals(u[5]))
			u[5] = itm[5].toString();

                row.setCategoria(Util.mascarar(mascara, itm[0].toString()));
                row.setSubcategoria(Util.mascarar(mascara, itm[1].toString()));
                row.setFonte(Util.mascarar(mascara, itm[2].toString()));
                row.setRubrica(Util.mascarar(mascara, itm[3].toString()));
                row.setAlinea(Util.mascarar(mascara, itm[4].toString()));
                row.setSubalinea(Util.mascarar(mascara, itm[5].toString()));

                // Inserting at index 0 reverses the DESC order of the query: rows read as C3, C2,
                // C1 end up in the list as C1, C2, C3.
                dados.add(0, row);
           }

         return dados;
     }

     /**
      * Bean for one report line; the template reads these six properties through the getters, so
      * their names must match its field names.
      */
     public class Receita
     {
         private String categoria;
         private String subcategoria;
         private String fonte;
         private String rubrica;
         private String alinea;
         private String subalinea;
         
        public void setCategoria(String val) {
             categoria = val;
         }

        public String getCategoria() {
             return categoria;
         }

        public void setSubcategoria(String val) {
             subcategoria = val;
         }

        public String getSubcategoria() {
             return subcategoria;
         }

        public void setFonte(String val) {
             fonte = val;
         }
        
        public String getFonte() {
             return fonte;
         }

        public void setRubrica(String val) {
             rubrica = val;
         }
        
        public String getRubrica() {
             return rubrica;
         }

        public void setAlinea(String val) {
             alinea = val;
         }
        
        public String getAlinea() {
             return alinea;
         }

        public void setSubalinea(String val) {
             subalinea = val;
         }
        
        public String getSubalinea() {
             return subalinea;
         }
     }
}
