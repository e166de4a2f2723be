/*
 * Side menu panel for the expense ficha list, holding a single option: a checkbox that also shows
 * inactive fichas. It keeps a reference to the FichaDespesa it serves. On each toggle it rewrites
 * that list's public sqlCondExtra and asks it to refill its grid, so the two share that field as
 * state. The checkbox is enabled only for users whose name contains one of three marker words.
 */
package comum.cadastro;

import componente.Acesso;

/**
 * Menu do Cadastro de despesas
 */
public class FichaDespesaMnu2 extends javax.swing.JPanel {

	/**
	 * The list whose filter this menu changes; it is set once in the constructor.
	 */
	private FichaDespesa fichaDespesa;

	public FichaDespesaMnu2(Acesso acesso, FichaDespesa fichaDespesa) {
		// The widgets are built first, because chkInativo is null until initComponents runs.
		initComponents();
		this.fichaDespesa = fichaDespesa;
               
               
		// contains matches substrings, so a user such as X_SUPERVISOR_2 also qualifies. Anyone
		// else sees the option greyed out and keeps the default filter.
		if (!acesso.getUsuario().contains("ADMIN") && !acesso.getUsuario().contains("SUPERVISOR") && !acesso.getUsuario().contains("EDDYDATA")){
			chkInativo.setEnabled(false);
		}else{
			chkInativo.setEnabled(true);
                }

	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
    @SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {

		jPanel2 = new javax.swing.JPanel();
		jPanel10 = new javax.swing.JPanel();
		jLabel7 = new javax.swing.JLabel();
		chkInativo = new javax.swing.JCheckBox();

		setRequestFocusEnabled(false);
		setLayout(new java.awt.BorderLayout());

		jPanel2.setRequestFocusEnabled(false);
		jPanel2.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jPanel2MouseClicked(evt);
			}
		});

		// Header bar carrying the Opções label, stacked above the checkbox in the vertical group
		// of jPanel2.
		jPanel10.setBackground(new java.awt.Color(230, 225, 216));

		jLabel7.setFont(new java.awt.Font("Arial", 1, 11));
		jLabel7.setText(" Opções");

		org.jdesktop.layout.GroupLayout jPanel10Layout = new org.jdesktop.layout.GroupLayout(jPanel10);
		jPanel10.setLayout(jPanel10Layout);
		jPanel10Layout.setHorizontalGroup(
				jPanel10Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(jPanel10Layout.createSequentialGroup()
						.add(jLabel7)
						.addContainerGap(94, Short.MAX_VALUE))
		);
		jPanel10Layout.setVerticalGroup(
				jPanel10Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(jLabel7, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
		);

		chkInativo.setFont(new java.awt.Font("Dialog", 0, 11));
		chkInativo.setText("Mostrar Inativos");
		chkInativo.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				chkInativoActionPerformed(evt);
			}
		});

		org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(
				jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(jPanel10, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.add(jPanel2Layout.createSequentialGroup()
						.add(chkInativo)
						.add(0, 0, Short.MAX_VALUE))
		);
		jPanel2Layout.setVerticalGroup(
				jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(jPanel2Layout.createSequentialGroup()
						.add(jPanel10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
						.add(chkInativo)
						.addContainerGap(36, Short.MAX_VALUE))
		);

		add(jPanel2, java.awt.BorderLayout.CENTER);
	}// </editor-fold>

    private void jPanel2MouseClicked(java.awt.event.MouseEvent evt) {

    }

    private void chkInativoActionPerformed(java.awt.event.ActionEvent evt) {
        if(chkInativo.isSelected()){
            // A blank condition drops the active-only clause, so inactive fichas appear too.
            fichaDespesa.sqlCondExtra = " ";
        }else{
           // Must match the default text in FichaDespesa so that unchecking restores the original
           // filter exactly.
           fichaDespesa.sqlCondExtra = " and (IS_ATIVO = 'S' or IS_ATIVO is null)"; 
        }
        // Refills right away, so the grid reflects the new condition without any further action.
        fichaDespesa.preencherGrid();
    }
    
	// Variables declaration
	private javax.swing.JCheckBox chkInativo;
	private javax.swing.JLabel jLabel7;
	private javax.swing.JPanel jPanel10;
	private javax.swing.JPanel jPanel2;
	// End of variables declaration
}
