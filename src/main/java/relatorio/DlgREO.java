/*
 * Collects an exercise year, a month option and a set of checked organs, validates them, then runs
 * RptPessoalApuracao1 as a preview or a print job. The eight-argument constructor builds the
 * widgets, fills the month combo, and loads organs from CONTABIL_ORGAO into a checkbox list whose
 * model is kept in the model field. The Imprimir and Visualizar buttons and the F6 and F7 hotkeys
 * call ok with false or true, while Cancelar and F5 dispose the dialog. ok reads that model, then
 * checks contabil_parametro before the report starts.
 */
package relatorio;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Only the eight-argument constructor supplies the access object, the components and the organ
 * list, so the two-argument constructor alone leaves the dialog without them.
 */
public class DlgREO extends componente.HotkeyDialog {
    private int bim1;
    private int bim2;
    private double vl_rcl;
    private String valores_rcl=null;
    private String ret_subst = null;
    private int quadrimestre;
    private int semestre;
    private int mes;
    
    private int bimestre;
    /**
     * Exercise id given to the constructor. It seeds the year spinner and is the fallback year in
     * ok when the spinner holds zero or less.
     */
    private int idExercicio;
    /**
     * Organ code of the caller. createData pre-checks list rows whose first eight characters equal
     * it, and ok looks up contabil_parametro with it rather than with the checked organs.
     */
    private String orgao;
    /**
     * usuario, rodape and nomeOrgao are only stored here and are handed on unchanged to
     * RptPessoalApuracao1 in ok.
     */
    private String usuario;
    private String rodape;
    private String nomeOrgao;
    
    private javax.swing.JButton btnImprimir;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JComboBox comboMes;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JLabel labMes1;
    private javax.swing.JLabel labMes2;
    private javax.swing.JLabel labSubTitulo;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JLabel lblDtLayout;
    private javax.swing.JLabel lblLayout;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JSpinner spiAno;
    private javax.swing.JScrollPane srcOrgao;
    /**
     * Database access used by every query in the dialog. It stays null until the eight-argument
     * constructor assigns it, so queries must run after that.
     */
    private Acesso acesso;

    /**
     * Builds three regions in the content pane: a header to the north with title, subtitle and
     * icon, a button bar to the south, and a body in the center. The body holds the year spinner,
     * the month combo, an initially empty scroll pane for the organ list, and two layout labels.
     * Listeners only forward to the handler methods. pack sizes the dialog from the preferred
     * sizes set here, before the constructor fills the combo and the list.
     */
    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        labSubTitulo = new JLabel();
        jLabel6 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        jButton3 = new JButton();
        jButton2 = new JButton();
        jSeparator3 = new JSeparator();
        btnImprimir = new JButton();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        labMes1 = new JLabel();
        spiAno = new JSpinner();
        // Its viewport is filled later by preencherOrgao, so it shows nothing until then.
        srcOrgao = new JScrollPane();
        // Starts empty; preencherMes adds its items after initComponents returns.
        comboMes = new JComboBox<>();
        labMes2 = new JLabel();
        lblLayout = new JLabel();
        lblDtLayout = new JLabel();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Balancetes");

        jPanel1.setBackground(new Color(249, 249, 244));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Dialog", 1, 14)); // NOI18N
        labTitulo.setText("RREO");

        labSubTitulo.setFont(new Font("Dialog", 0, 11)); // NOI18N
        labSubTitulo.setText("Selecione o ano, bimestre ou mes");

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(labSubTitulo, GroupLayout.PREFERRED_SIZE, 195, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED, 394, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(labTitulo)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(labSubTitulo, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE))
                    .add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        jButton3.setBackground(new Color(250, 250, 250));
        jButton3.setFont(new Font("Dialog", 0, 11)); // NOI18N
        jButton3.setMnemonic('C');
        jButton3.setText("F5 - Cancelar");
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        jButton2.setBackground(new Color(250, 250, 250));
        jButton2.setFont(new Font("Dialog", 0, 11)); // NOI18N
        jButton2.setMnemonic('O');
        jButton2.setText("F7 - Visualizar");
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        btnImprimir.setBackground(new Color(250, 250, 250));
        btnImprimir.setFont(new Font("Dialog", 0, 11)); // NOI18N
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(502, 502, 502)
                .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 155, Short.MAX_VALUE))
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jButton2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jButton3)
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jButton3, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(jButton2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(btnImprimir))
                .add(114, 114, 114)
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .add(28, 28, 28))
        );

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(249, 249, 244));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        labMes1.setFont(new Font("Dialog", 0, 11)); // NOI18N
        labMes1.setText("Exercício:");

        spiAno.setFont(new Font("Dialog", 1, 11)); // NOI18N

        comboMes.setBackground(new Color(254, 254, 254));
        comboMes.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                comboMesActionPerformed(evt);
            }
        });

        labMes2.setFont(new Font("Dialog", 0, 11)); // NOI18N
        labMes2.setText("Mês:");

        lblLayout.setText("Layout:");

        lblDtLayout.setText("Data:");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jSeparator1)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(lblLayout)
                            .add(lblDtLayout, GroupLayout.PREFERRED_SIZE, 297, GroupLayout.PREFERRED_SIZE))
                        .add(0, 348, Short.MAX_VALUE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(srcOrgao)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(labMes1)
                                    .add(spiAno, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE))
                                .add(18, 18, 18)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(labMes2)
                                    .add(comboMes, GroupLayout.PREFERRED_SIZE, 169, GroupLayout.PREFERRED_SIZE))
                                .add(0, 0, Short.MAX_VALUE)))
                        .addContainerGap())))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(labMes1)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(spiAno, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                        .add(pnlCorpoLayout.createSequentialGroup()
                            .add(labMes2)
                            .add(27, 27, 27))
                        .add(comboMes, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)))
                .add(18, 18, 18)
                .add(srcOrgao, GroupLayout.DEFAULT_SIZE, 244, Short.MAX_VALUE)
                .add(56, 56, 56)
                .add(lblLayout)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(lblDtLayout))
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        pack();
    }
    /**
     * Print path, which calls ok with visualizar false. A SQLException is only logged at SEVERE;
     * the dialog stays open and the user sees no message.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {
        try {
            ok(false);
        } catch (SQLException ex) {
            Logger.getLogger(DlgREO.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    private void jButton3ActionPerformed(ActionEvent evt) {
        fechar();
    }
    /**
     * Same as the print button, but passes visualizar true.
     */
    private void jButton2ActionPerformed(ActionEvent evt) {
        try {
            ok(true);
        } catch (SQLException ex) {
            Logger.getLogger(DlgREO.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    private void comboMesActionPerformed(ActionEvent evt) {
        
    }


    /**
     * F5 closes the dialog, like the Cancelar button.
     */
    @Override
    protected void eventoF5() {
        fechar();
    }

    /**
     * F6 repeats the Imprimir button, including how a SQLException is logged.
     */
    @Override
    protected void eventoF6() {
        try {
            ok(false);
        } catch (SQLException ex) {
            Logger.getLogger(DlgREO.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * F7 repeats the Visualizar button.
     */
    @Override
    protected void eventoF7() {
        try {
            ok(true);
        } catch (SQLException ex) {
            Logger.getLogger(DlgREO.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Set by the eight-argument constructor from its tipo argument.
     */
    private String tipo="";
    /**
     * List model of the organ checklist, replaced each time preencherOrgao or preencherEntidade
     * builds a list. ok reads the check state of its items, so it must be set before ok runs.
     */
    ListModel model;
    /**
     * Keeps the dialog non-resizable. The eight-argument constructor chains here first, then sets
     * its fields and widgets.
     */
    public DlgREO(java.awt.Frame parent, boolean modal) {
        super(parent, false);
        setResizable(false);
    }
    
    /**
     * Resets the given combo to a prompt valued "0", followed by the two semesters valued "1" and
     * "2".
     */
    private void preencherSemestre(JComboBox combobox) {
        combobox.removeAllItems();
        combobox.addItem(new CampoValor("SELECIONE...", "0") );
        combobox.addItem(new CampoValor("1º SEMESTRE", "1") );
        combobox.addItem(new CampoValor("2º SEMESTRE", "2") );
    }
    
    
    /**
     * The prompt carries "-1", which ok rejects. INICIAL carries "0", which ok turns into "1"
     * before handing it to the report.
     */
    private void preencherMes ( ) {
        
        comboMes.removeAllItems();
        comboMes.addItem(new CampoValor("SELECIONE...", "-1") );
        comboMes.addItem(new CampoValor("INICIAL", "0") );
    }
    
     /**
      * Order matters here. idExercicio and orgao are set before preencherOrgao because createData
      * compares against orgao. initComponents must run before spiAno, comboMes, labTitulo or
      * srcOrgao is touched. acesso is assigned before preencherOrgao, which queries through it.
      */
     public DlgREO(Acesso acesso, String titulo, String tipo, int idExercicio, String orgao, String usuario, String rodape, String nomeOrgao ) {
        this(null, true);
        this.idExercicio = idExercicio;
        this.orgao = orgao;
        initComponents();
        setResizable(false);
        this.acesso = acesso;
        this.tipo = tipo;
        // The spinner starts at the exercise id, and ok later reads the year from it.
        spiAno.setValue(idExercicio);
        this.usuario = usuario;
        this.rodape = rodape;
        this.nomeOrgao = nomeOrgao;
        preencherMes();
        labTitulo.setText(titulo);
        preencherOrgao();
        labMes2.setVisible(true);
        comboMes.setVisible(true);
        // Both layout labels get fixed text here, not values read from the database.
        lblLayout.setText("Layout: "+"Demonstrativo de Apuracao das Despesas com Pessoal - 2020.xls");
        lblDtLayout.setText("Data última atualização: "+ "07/04/2020");
    }
     
    /**
     * For the exercise before idExercicio, returns the debit-minus-credit balance of plan accounts
     * whose ID_PLANO starts with 11, minus the credit-minus-debit balance of those starting with
     * 21. For example, 500 from the first query and 200 from the second give 300.
     */
    private Double getSuperravitF()  {
        
      int id_exercicio = idExercicio - 1;
      String where = "\nWHERE R.ID_EXERCICIO = "+id_exercicio ;
      String sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL"+
                    "\nFROM CONTABIL_RAZAO R" + 
                    "\nINNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO"; 
      // Both queries share the same WHERE on the previous exercise. They differ only in the
      // two-character prefix and in the order of the subtraction.
      String cmd_where = sql + where+"\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 2) = '11'";
      
      
      EddyDataSource.Query qry = acesso.newQuery(cmd_where);
   
      // The SUM query yields one row, so a single next positions it before TOTAL is read.
      qry.next();
      
      double total1 =  qry.getDouble("TOTAL");
      
      sql = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL"+
             "\nFROM CONTABIL_RAZAO R" + 
             "\nINNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
      cmd_where = sql +where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 2) = '21'";
      
      qry = acesso.newQuery(cmd_where);
   
      qry.next();
      
      double total2 =  qry.getDouble("TOTAL");
      
      return total1-total2;
      
        
    }
    
    private void fechar ( ) {
        dispose();
    }
    
    /**
     * Builds a checklist of four fixed entity types, with the same renderer and click handling as
     * preencherOrgao. It installs the list as the scroll pane's view and its model as model,
     * replacing any earlier list.
     */
    private void preencherEntidade() {
        
                            
                        Object[] entidade = new Object [4] ; 
                        
                        entidade[0] = new CampoValor("CÂMARA MUNICIPAL", "C") ; 
                        entidade[1] = new CampoValor("PREFEITURA MUNICIPAL", "P") ; 
                        entidade[2] = new CampoValor("AUTARQUIAS MUNICIPAIS", "A") ; 
                        entidade[3] = new CampoValor("FUNDAÇÕES MUNICIPAIS", "F") ; 
                         
        	                // createData keeps only each entry's toString text in a CheckableItem.
        	                final JList lstOrgao = new JList( createData(entidade) );
                                
        	
                          
                        lstOrgao.setFont(new Font("Dialog", Font.PLAIN, 11));
                        lstOrgao.setCellRenderer(new CheckListRenderer());
        	lstOrgao.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        	lstOrgao.setBorder(new EmptyBorder(0,4,0,0));
        	// A click toggles the check state of the item under the pointer and repaints only that
        	// cell. The JList selection itself is single-select and separate from the checks, so
        	// any number of items can be checked.
        	lstOrgao.addMouseListener(new MouseAdapter() {
        		public void mouseClicked(MouseEvent e) {
        			int index = lstOrgao.locationToIndex(e.getPoint());
        			CheckableItem item =
    						 (CheckableItem)lstOrgao.getModel().getElementAt(index);
        			item.setSelected(!item.isSelected());
        			Rectangle rect = lstOrgao.getCellBounds(index, index);
        			lstOrgao.repaint(rect);
        		}
        	});

        	
		model = lstOrgao.getModel();
                srcOrgao.setViewportView(lstOrgao);
	}
	
    private void preencherOrgao( ) {
        
      String sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO ORDER BY ID_ORGAO";
            EddyDataSource.Query qry = acesso.newQuery ( sql );
     // The array is sized from getRowCount before iterating, so the loop fills that many slots in
     // ID_ORGAO order.
     Object [] orgao = new Object [ qry.getRowCount() ] ;
     int i = 0 ;
     
    	while ( ( qry.next() ) ) {
    		
    		// Row text is the masked id, a space, then the name. ok takes its first two characters
    		// as the organ prefix, and createData compares its first eight characters with orgao.
    		orgao[i] = new CampoValor( Util.mascarar("##.##.##", qry.getString(1)) + " " +  qry.getString(2), qry.getString(1) ) ; 
    		i++;
    	}
	final JList lstOrgao = new JList( createData(orgao) );
	
        lstOrgao.setFont(new Font("Dialog", Font.PLAIN, 11));
        lstOrgao.setCellRenderer(new CheckListRenderer());
	lstOrgao.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	lstOrgao.setBorder(new EmptyBorder(0,4,0,0));
	lstOrgao.addMouseListener(new MouseAdapter() {
		public void mouseClicked(MouseEvent e) {
			int index = lstOrgao.locationToIndex(e.getPoint());
			CheckableItem item =
						 (CheckableItem)lstOrgao.getModel().getElementAt(index);
			item.setSelected(!item.isSelected());
			Rectangle rect = lstOrgao.getCellBounds(index, index);
			lstOrgao.repaint(rect);
		}
	});
	
	
        // ok reads this model, so the checks made in this list are what ok sees.
        model = lstOrgao.getModel();
        srcOrgao.setViewportView(lstOrgao);
}
    
    /**
     * Creates one unchecked CheckableItem per input from its toString text. It checks each item
     * whose first eight characters equal orgao, so the caller's organ can start checked; several
     * matches leave several checked.
     */
    private CheckableItem[] createData(Object[] strs) {
		int n = strs.length;
		CheckableItem[] items = new CheckableItem[n];
		for (int i = 0; i < n; i++) {
			
			items[i] = new CheckableItem(strs[i].toString());
                        if ( strs[i].toString().substring(0, 8).equals(orgao) ) {
                        	items[i].setSelected(true);	
                        }
		}
		
		return items;
	}
	
	/**
	 * One row of the checklist: fixed display text plus a check flag that starts false and is
	 * flipped by the list's mouse handler.
	 */
	class CheckableItem {
		private final String str;
		private boolean isSelected;

		public CheckableItem(String str) {
			this.str = str;
			isSelected = false;
		}

		public void setSelected(boolean b) {
			isSelected = b;
		}

		public boolean isSelected() {
			return isSelected;
		}

		public String toString() {
			return str;
		}
	}
	
	/**
	 * A single JCheckBox reused to paint every row. It takes its check state from the
	 * CheckableItem and ignores the isSelected and hasFocus arguments, so the JList selection is
	 * never drawn.
	 */
	class CheckListRenderer extends JCheckBox
	                                implements ListCellRenderer {
		public CheckListRenderer() {
			// Colours are read once from the look and feel's list keys, at construction.
			setBackground(UIManager.getColor("List.textBackground"));
			setForeground(UIManager.getColor("List.textForeground"));
		}

		public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean hasFocus) {
			setEnabled(list.isEnabled());
			setSelected(((CheckableItem)value).isSelected());
			setFont(list.getFont());
			setText(value.toString());
			return this;
		}
	}
                
    /**
     * Builds an IN list from the checked organs and requires a month choice. It then confirms in
     * contabil_parametro that opening was done for the spinner's year and the dialog's organ, and
     * only then creates and shows the report. Each failed check shows an alert and returns without
     * running anything.
     */
    private void ok(boolean visualizar) throws SQLException {
        
        boolean publica = false;
        
        String condicao = "";
        String prefeitura ="'X'";
        String camara = "'X'";
        String autarquia = "'X'";
        String fundacao = "'X'";
        String orgao_in ="";
        int bim = 0;
        int mes = 0;
        int ano = idExercicio;
        
                        
            //--------------------------------Alimentando Pessoal

                int n = model.getSize();
		int j = 0;
                
		for (int i=0; i<n; i++) {
			CheckableItem item = (CheckableItem)model.getElementAt(i);
			if (item.isSelected()) {
				j++;
                                        // Each checked row adds its first two characters padded
                                        // with 0000, quoted and followed by a comma. Rows starting
                                        // 01 and 02 give '010000','020000', before the trailing
                                        // comma is cut.
                                        orgao_in =orgao_in +"'" + item.toString().substring(0, 2) + "0000',";
			}
		}
		// This drops the trailing comma left by the loop. If no item is checked, orgao_in is empty
		// and the user is alerted before any report runs.
		if (orgao_in.isEmpty()) {
		    Util.mensagemAlerta("Selecione o órgão!");
		    return ;
		}
		orgao_in = orgao_in.substring(0, orgao_in.length()-1);
                // ano keeps idExercicio when the spinner holds zero or less.
                if (Util.extrairInteiro(spiAno.getValue()) > 0) {
                    ano = Util.extrairInteiro(spiAno.getValue());
                }
                
                CampoValor cv = (CampoValor) comboMes.getSelectedItem();
                String ref_titulo = cv.getCampo();
                
                
                if (ref_titulo.equals("-1")) {
                    Util.mensagemAlerta("Selecione o mês!");
                    return ;
                }
               
                
                // INICIAL is sent to the report as "1".
                if (ref_titulo.equals("0")) {
                    ref_titulo = "1";
                }
                
                // The year comes straight from the spinner, and the organ is the dialog's orgao
                // quoted by Util.quotarStr, not the checked organs.
                String sql = "select p.realizado_abertura from contabil_parametro p\n"
                    + "where p.id_exercicio = " + Util.extrairInteiro(spiAno.getValue()) + " and p.id_orgao =  " + Util.quotarStr(orgao);

                    
            EddyDataSource.Query qry = acesso.newQuery ( sql );

            if ( qry.next() ) {
                // A NULL realizado_abertura reads as "" and shows the alert.
                if(!qry.getString(1).equals("S")) {
                    Util.mensagemAlerta("Abertura não realizada no exercício selecionado.");
                    return ;
                }
                // ref_titulo fills two arguments and orgao_in carries the checked organs. The year
                // is read from the spinner again rather than from ano.
                RptPessoalApuracao1 rpt= new RptPessoalApuracao1(this, acesso, visualizar,String.valueOf(ref_titulo), orgao_in, String.valueOf(ref_titulo), semestre, Util.extrairInteiro(spiAno.getValue()), orgao,usuario,rodape,nomeOrgao,true );
                // publica is a local set to false and never changed, so the report always receives
                // false here.
                rpt.setPublica(publica);
                rpt.exibirRelatorio();
            } else {
                // A missing parameter row for that year and organ is treated the same as an
                // opening not done.
                Util.mensagemAlerta("Abertura não realizada no exercício selecionado.");
                return ;
            }
        
    }
}
