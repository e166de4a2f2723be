/*
 * Side panel of listing options for a contract grid. Its two checkboxes rebuild an extra SQL
 * filter fragment, write it into the shared Contrato instance and ask that grid to reload. A link
 * label opens a contract-document dialog, passing along the access object, organ id, user and
 * footer the panel was built with. Event handlers read the stored fields only when the user acts,
 * so building the widgets in initComponents before the fields are assigned causes no problem.
 * fechar lets the owner detach the panel from its container.
 */
package comum.cadastro;

import componente.Acesso;
import componente.EddyLinkLabel;

import comum.licitacao.DlgContratoDocumento;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ContratoMnu extends JPanel {

    /**
     * The grid this panel drives: every checkbox change overwrites its sqlCondExtra field and then
     * calls its preencherGrid(true).
     */
    private final Contrato contrato;
    /**
     * Together with usuario and rodape, this value is only handed on, unchanged, to the document
     * dialog opened by exibirContrato.
     */
    private final String id_orgao;
    private final String usuario;
    private final String rodape;
    private final Acesso acesso;
    
    public ContratoMnu(Contrato contrato, Acesso acesso, String id_orgao, String usuario, String rodape) {
        initComponents();
        this.contrato = contrato;
        this.id_orgao = id_orgao;
        this.acesso = acesso;
        this.usuario = usuario;
        this.rodape = rodape;
        
        centralizar_form();
    }

    /**
     * Computes the top-left point that centres the panel's current size on the screen. The (int)
     * cast applies to the difference before the division, so the result is truncated by integer
     * division: a 1366-wide screen and a 201-wide panel give (1165)/2 = 582. Right after
     * construction the panel has not been sized, so both size terms are 0 and the point is the
     * screen centre, for example 960,540 on a 1920x1080 screen.
     */
    private void centralizar_form() {
        Dimension d = this.getToolkit().getScreenSize();
        
        int x = (int) (d.getWidth() - this.getSize().getWidth()) / 2;
        int y = (int) (d.getHeight() - this.getSize().getHeight()) / 2;
        
        this.setLocation(x, y);
    }

    /**
     * Does nothing when the panel is not attached to any container.
     */
    public void fechar() {
        if (this.getParent() != null) {
            this.getParent().remove(this);
        }
    }

    /**
     * Builds the panel from top to bottom: the "Opções da Listagem" header strip, the two filter
     * checkboxes, the print link, the "Legendas" header strip and two legend labels. All of them
     * sit in jPanel2, which fills the centre of this panel's BorderLayout.
     */
    private void initComponents() {

        jPanel2 = new JPanel();
        jPanel11 = new JPanel();
        jLabel8 = new JLabel();
        ckMostrarAditivo = new JCheckBox();
        labImprimir = new EddyLinkLabel();
        ckAtivos = new JCheckBox();
        jPanel8 = new JPanel();
        jLabel5 = new JLabel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();

        setLayout(new BorderLayout());

        jPanel2.setRequestFocusEnabled(false);

        jPanel11.setBackground(new Color(230, 225, 216));

        jLabel8.setFont(new Font("Arial", 1, 11));
        jLabel8.setText(" Opções da Listagem");

        // The header label sits at the left, followed by a gap that can stretch, and the strip is
        // 25 pixels high by preference.
        GroupLayout jPanel11Layout = new GroupLayout(jPanel11);
        jPanel11.setLayout(jPanel11Layout);
        jPanel11Layout.setHorizontalGroup(
            jPanel11Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel11Layout.createSequentialGroup()
                .add(jLabel8)
                .addContainerGap(97, Short.MAX_VALUE))
        );
        jPanel11Layout.setVerticalGroup(
            jPanel11Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jLabel8, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );

        ckMostrarAditivo.setFont(new Font("Dialog", 0, 11));
        ckMostrarAditivo.setText("Mostrar Aditivos");
        ckMostrarAditivo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                ckMostrarAditivoActionPerformed(evt);
            }
        });

        labImprimir.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_16.png"))); // NOI18N
        labImprimir.setText("Imprimir Contratos");
        labImprimir.setFont(new Font("Dialog", 0, 11));
        labImprimir.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                labImprimirMouseClicked(evt);
            }
        });

        ckAtivos.setFont(new Font("Dialog", 0, 11));
        ckAtivos.setText("Somente os ativos");
        ckAtivos.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                ckAtivosActionPerformed(evt);
            }
        });

        jPanel8.setBackground(new Color(230, 225, 216));

        jLabel5.setFont(new Font("Dialog", 1, 11));
        jLabel5.setText(" Legendas");

        GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel8Layout.createSequentialGroup()
                .add(jLabel5)
                .addContainerGap(147, Short.MAX_VALUE))
        );
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jLabel5, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );

        jLabel1.setFont(new Font("Dialog", 0, 11));
        jLabel1.setForeground(new Color(102, 102, 0));
        jLabel1.setIcon(new ImageIcon(getClass().getResource("/img/leg_3.png"))); // NOI18N
        jLabel1.setText("Próximo do vencimento/vencido");
        jLabel1.setToolTipText("Próximo do vencimento/vencido");

        jLabel2.setFont(new Font("Dialog", 0, 11));
        jLabel2.setForeground(new Color(40, 104, 165));
        jLabel2.setIcon(new ImageIcon(getClass().getResource("/img/leg_4.png"))); // NOI18N
        jLabel2.setText("Sem saldo disponível");
        jLabel2.setToolTipText("Próximo do vencimento/vencido");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // The header strips and legend labels span the full width. The legend labels have a
        // minimum width of 0, so they can shrink. The checkboxes and the link are inset by
        // container gaps on both sides.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(ckMostrarAditivo)
                    .add(ckAtivos)
                    .add(labImprimir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .add(jPanel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jLabel1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
            .add(jLabel2, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
        );
        // The vertical order is: header, the two checkboxes, the link, the legend header, then the
        // legends. Unrelated-sized gaps set the link apart from its neighbours, and a stretchable
        // gap at the bottom takes up any extra height.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(jPanel11, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(ckMostrarAditivo)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(ckAtivos)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(labImprimir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel2)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        add(jPanel2, BorderLayout.CENTER);
    }

    /**
     * Both checkbox handlers pass the current state of both boxes, so the rebuilt filter always
     * reflects the two boxes together, whichever one was clicked.
     */
    private void ckMostrarAditivoActionPerformed(ActionEvent evt) {
        verificarSqlCondExtra(ckMostrarAditivo.isSelected(), ckAtivos.isSelected());
    }

    private void labImprimirMouseClicked(MouseEvent evt) {
        exibirContrato();
    }

    private void ckAtivosActionPerformed(ActionEvent evt) {
        verificarSqlCondExtra(ckMostrarAditivo.isSelected(), ckAtivos.isSelected());
    }

    /**
     * A new dialog is built on every click. It is titled "Emissão de Contratos" and receives the
     * stored organ id, user and footer.
     */
    private void exibirContrato() {
        DlgContratoDocumento dlg = new DlgContratoDocumento(acesso, "Emissão de Contratos", 
                this.id_orgao,
                this.usuario,
                this.rodape);
        dlg.setVisible(true);
    }

    /**
     * Gives outside code direct access to the checkbox, so it can read its state or preset it.
     */
    public JCheckBox getCkMostrarAditivo() {
        return ckMostrarAditivo;
    }

    /**
     * The inner ternaries read the same checkbox states the callers passed in, so each one always
     * takes its non-empty branch. The four cases trace as follows. Neither box checked gives " AND
     * C.ID_PARENTE is NULL ". Only "Mostrar Aditivos" checked gives an empty string. Only "Somente
     * os ativos" checked adds the SITUACAO condition after that first fragment, so the ID_PARENTE
     * test appears twice. Both boxes checked gives only the SITUACAO fragment, which still carries
     * the ID_PARENTE test.
     */
    private void verificarSqlCondExtra(boolean aditivos, boolean ativos) {
        String sql = "";
        if(!aditivos){
            sql += ckMostrarAditivo.isSelected() ? "" 
                    : " AND C.ID_PARENTE is NULL ";
        }
        if(ativos){
            sql += ckAtivos.isSelected() ? " and (SITUACAO = 1 or SITUACAO IS NULL) AND C.ID_PARENTE is NULL " : "";
        }
        // The fragment is assigned before preencherGrid(true) is called, so the reload runs after
        // the new filter is in place.
        contrato.sqlCondExtra = sql;
        contrato.preencherGrid(true);
    }

    /**
     * All of these are created and laid out in initComponents.
     */
    private JCheckBox ckAtivos;
    private JCheckBox ckMostrarAditivo;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel5;
    private JLabel jLabel8;
    private JPanel jPanel11;
    private JPanel jPanel2;
    private JPanel jPanel8;
    private EddyLinkLabel labImprimir;
    
}
