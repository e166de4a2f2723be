/*
 * Extends the shared supplier search dialog for one exercise. A red legend label is added to
 * pnlExtra. After each result row is inserted, the winning item values of that supplier in the
 * organ and exercise are summed, and the row text turns red when the total reaches 17,600. Each
 * row costs one extra query on the dialog's transaction.
 */
package comum.rcms;

import componente.Util;

import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Color;
import java.awt.Font;
import java.sql.Connection;
import java.sql.ResultSet;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class DlgBuscaFornecedor extends comum.DlgBuscaFornecedor {
	
	/**
	 * Exercise that scopes the per-supplier sum.
	 */
	private int id_exercicio; 

	private JLabel lbl;
	public DlgBuscaFornecedor(Connection transacao, String id_orgao, Callback callback, String condExtra, String descricaoJanela, int id_exercicio) {
		super(transacao, id_orgao, callback, condExtra, descricaoJanela, false);
		this.id_exercicio = id_exercicio;
		lbl=new JLabel();
		lbl.setFont(new Font("Dialog",Font.PLAIN,11));
		lbl.setForeground(new Color(255,0,0));
		lbl.setIcon(new ImageIcon(getClass().getResource("/img/leg_1.png")));
		lbl.setText("Fornecedores cujo valor requisitado ultrapassou 17.600,00 no exercício");
		pnlExtra.add(lbl);
	}
	
	/**
	 * Counts only winning items of requisitions that are not excluded, have a positive id, have
	 * modality 5 and are not cotação/processo. With no matching rows SUM gives SQL NULL, getDouble
	 * reads it as 0, and the result is false. For example, items of 10,000 and 7,600 give 17,600,
	 * which is true.
	 */
	private boolean fornecedorNoLimite8k(int id_fornecedor) {
		String sql =  
		  	  "SELECT SUM(RFI.VALOR) \n"
			+ "FROM RCMS_FORNECE_ITEM RFI \n"
			+ "    INNER JOIN RCMS_ITEM RI ON RI.ID_REGRCMS = RFI.ID_REGRCMS \n"
			+ "        AND RI.ID_ORGAO = RFI.ID_ORGAO \n"
			+ "        AND RI.ID_EXERCICIO = RFI.ID_EXERCICIO \n"
			+ "        AND RFI.VENCEDOR = 'S'\n"
			+ "    INNER JOIN RCMS R ON R.ID_RCMS = RI.ID_RCMS \n"
			+ "        AND R.ID_EXERCICIO = RI.ID_EXERCICIO \n"
			+ "        AND R.ID_ORGAO = RI.ID_ORGAO \n"
			+ "        AND R.EXCLUIDA <> 'S' \n"
			+ "        AND R.ID_RCMS > 0 \n"
			+ "        AND R.ID_MODALIDADE = 5 \n"
			+ "WHERE RFI.ID_FORNECEDOR = " + id_fornecedor + "\n"
			+ "    AND R.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
			+ "    AND R.ID_EXERCICIO = " + id_exercicio + "\n"
			+ "    AND RFI.VENCEDOR = 'S' \n" // somente os itens vencedores
			+ "    AND R.COTACAO_PROCESSO <> 'S'"; // desconsiderar cotação / processo

		try {
			ResultSet rs = transacao.createStatement().executeQuery(sql);			
			rs.next();				
			double vl = rs.getDouble(1); 			
			rs.getStatement().close();
			return (vl >= 17600f);						
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}		
	}
	
	/**
	 * Called once per inserted row, so each row runs the sum query.
	 */
	@Override
	protected void aposLinhaSerInserida(EddyTableModel.Row linha, Fornecedor fornecedor) {		
		if (fornecedorNoLimite8k(fornecedor.id_fornecedor)) {
			linha.setRowForeground(Color.RED);                                                                         
		}
	}
}
