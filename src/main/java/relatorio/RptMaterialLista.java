/*
 * Reports the materials held in one estoque with their unit and maximum and minimum stock, sorted
 * by name, optionally limited to materials whose group has ID_GRUPOAUDESP 8. The constructor
 * stores the filters and header values and shows a progress dialog. exibirRelatorio reads the
 * orgao name and crest, calls getRelatorio to build Tabela beans from ESTOQUE_SALDO rows, fills
 * /rpt/material_lista.jasper, and opens a viewer or prints without a dialog. getRelatorio advances
 * the shared dialog once per row, and exibirRelatorio disposes it at the end.
 */
package relatorio;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptMaterialLista {
    
	private Acesso acesso;
	private DlgProgresso progress;
        private boolean ver_tela = true;
        /**
         * When true, getRelatorio adds the ID_GRUPOAUDESP IN (8) filter.
         */
        private boolean patrimonio = false;
	private String id_orgao = "";
	private int id_exercicio;
        private int id_estoque;
        private String rodape = "";
        private String usuario_nome = "";


	/**
	 * visualizar is unboxed into the primitive ver_tela, so passing null throws
	 * NullPointerException here.
	 */
	public RptMaterialLista (Acesso acesso, Boolean visualizar, String id_orgao, int id_exercicio, int id_estoque, String rodape, String usuario_nome, boolean patrimonio) {
		this.acesso = acesso;
                this.ver_tela = visualizar;
		this.id_orgao = id_orgao;
		this.id_exercicio = id_exercicio;
                this.id_estoque = id_estoque;
                this.rodape = rodape;
                this.usuario_nome = usuario_nome;
                this.patrimonio = patrimonio;

		progress = new DlgProgresso(null);
		progress.getLabel().setText("Preparando relatório...");
		progress.setMinProgress(0);
		progress.setVisible(true);
		progress.update(progress.getGraphics());
	}

	public void exibirRelatorio() {
			String cidade=null, endereco=null, setor=null, estado=null, orgao=null;
			String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO "
				+ "WHERE ID_ORGAO = " + Util.quotarStr(id_orgao);

			ResultSet qry = acesso.getQuery(sql);
			
			byte[] brasao_bytes = null;
			// A failed read is only logged; every header value not yet read stays null and the
			// report is still built.
			try {
				qry.next();
				orgao = qry.getString(1);
				brasao_bytes = (byte[]) qry.getBytes(2);
				cidade = qry.getString(3);
				estado = qry.getString(4);
				endereco = qry.getString(5);
			} catch (Exception e) {
                                System.out.println("Falha ao obter orgao. "+e);
			}
			
			ImageIcon brasao = new ImageIcon();
            // Without crest bytes the icon has no image, so the brasao parameter is null.
            if (brasao_bytes != null)
					brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
			String usuario_data = usuario_nome + " - ";
			usuario_data += Util.parseSqlToBrDate(new Date());

			// cria a colecao de dados
                        List lista = getRelatorio();

			// cria o data source para o relatorio
			JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
			// carrega os parametros do relatorio
			Map parametros = new HashMap();
			// Keys must match the parameters declared in material_lista.jasper; exercicio goes in
			// as text.
			parametros.put("orgao", orgao);
			parametros.put("brasao", brasao.getImage());
                        parametros.put("empresa", rodape);
                        parametros.put("usuario_data", usuario_data);
			parametros.put("exercicio", String.valueOf(id_exercicio));
			// prepara o relatorio
			JasperPrint impressao = null;
			try {
                            // The dialog is only hidden here; the dispose after the catch runs on
                            // success and failure alike.
                            progress.setVisible(false);
 			   InputStream input = this.getClass().getResourceAsStream( "/rpt/material_lista.jasper");                            
			   impressao = JasperFillManager.fillReport(input, parametros, ds);
                            if (ver_tela){
                                JasperViewer viewer = new JasperViewer(impressao, false); 
                                viewer.setVisible(true); 
                            }else{
 				// false skips the print dialog and sends the report to the default printer.
 				JasperPrintManager.printReport(impressao, false);
                            }
                        } 
			catch (Exception e) {
                            // Any failure in loading, filling, viewing or printing ends here with
                            // a generic message; the cause goes only to standard output.
                            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
                            System.out.println("Falha ao gerar relatorio. "+e);
                        }
                        progress.dispose();
	}

	public List getRelatorio () {
        
            List lista = new ArrayList();
            // Only materials with a balance row in the chosen estoque and a matching group are
            // listed; the group join supplies the column for the patrimonio filter.
            String sql = " SELECT M.ID_MATERIAL, M.NOME, M.UNIDADE, S.ESTOQUE_MAXIMO, S.ESTOQUE_MINIMO "
                    + " FROM ESTOQUE_MATERIAL M "
                    + " INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO "
                    + " INNER JOIN ESTOQUE_SALDO S ON M.ID_MATERIAL=S.ID_MATERIAL"
                    + " WHERE S.ID_ESTOQUE = " + (id_estoque);
            if (patrimonio)
                sql += " AND G.ID_GRUPOAUDESP IN (8) ";
            // Column 2 is M.NOME, so lines come out in name order.
            String ordem = " ORDER BY 2";
            EddyDataSource.Query qry = acesso.newQuery(sql + ordem );
            // The maximum is rowCount while progress takes the zero-based index, so for 10 rows
            // the last value set is 9.
            progress.setMaxProgress(qry.getRowCount());
            if (qry.getRowCount() == 0) {
               return lista;
            }

            int i = 0;
            while(qry.next()){
                progress.setProgress(i);
                i++;
                Tabela tab = new Tabela();
                // The material id text is shaped with the mask ###.####; the stock levels are read
                // as doubles.
                tab.setId_material(Util.mascarar("###.####",qry.getString("ID_MATERIAL")));
                tab.setNome(qry.getString("NOME"));
                tab.setUnidade(qry.getString("UNIDADE"));
                tab.setEstoque_maximo(qry.getDouble("ESTOQUE_MAXIMO"));
                tab.setEstoque_minimo(qry.getDouble("ESTOQUE_MINIMO"));
                lista.add(tab);
            }

            return lista;
	}

	/**
	 * Bean for one report line; the template reads its properties through these getters, so their
	 * names must match its field names.
	 */
	public class Tabela {
		private String id_material;
		private String nome;
                private String unidade;
		private double estoque_maximo;
                private double estoque_minimo;

        public String getId_material() {
            return id_material;
        }

        public void setId_material(String id_material) {
            this.id_material = id_material;
        }

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public String getUnidade() {
            return unidade;
        }

        public void setUnidade(String unidade) {
            this.unidade = unidade;
        }

        public double getEstoque_maximo() {
            return estoque_maximo;
        }

        public void setEstoque_maximo(double estoque_maximo) {
            this.estoque_maximo = estoque_maximo;
        }

        public double getEstoque_minimo() {
            return estoque_minimo;
        }

        public void setEstoque_minimo(double estoque_minimo) {
            this.estoque_minimo = estoque_minimo;
        }

    }
    
}
