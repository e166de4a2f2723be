/*
 * Shows a modal dialog for picking which entries to generate. Each entry in the constructor's list
 * is a string array whose element 1 becomes a label in the left list and whose element 0 is turned
 * into an integer id. Clicking the arrow label moves the selected left entries into the right
 * list, and pressing Delete on the right list moves the selected entries back to the end of the
 * left list. State lives in two pairs of index-aligned lists: labels and ids for the left side,
 * labels and int pairs for the right side. Every move updates both members of a pair and rebuilds
 * the list models. The Gerar button and F5 only dispose the dialog; the public right-side lists
 * keep the choice afterwards.
 */
package syriria.xml;

import componente.Acesso;
import componente.EddyLinkLabel;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * A HotkeyDialog whose F5 key closes it, as the Gerar button does, while the F6 and F7 handlers do
 * nothing.
 */
public class DlgImpressaoPeriodo extends HotkeyDialog {

    private ButtonGroup Group;
    private JButton btFechar;
    private JLabel jLabel2;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane3;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    public EddyLinkLabel lbDireita;
    /**
     * Left list of entries not yet chosen; its model is always rebuilt from naoClassificados.
     */
    private JList listaNaoClassificados;
    /**
     * Right list of chosen entries; its model is always rebuilt from resultado.
     */
    private JList listaResultado;
    private JPanel pnlCorpo;
    private JRadioButton rdMotorista4;
    private Acesso acesso;
    private final Connection transacao;

    @Override
    protected void eventoF7() {

    }
    /**
     * Builds a title band in the north, the two lists with the arrow label between them in the
     * centre, and the Gerar button in the south. It ends with pack() so the dialog has a real size
     * before centralizar_form reads it.
     */
    private void initComponents() {
        Group = new ButtonGroup();
        rdMotorista4 = new JRadioButton();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        jSeparator3 = new JSeparator();
        btFechar = new JButton();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        jLabel8 = new JLabel();
        jScrollPane1 = new JScrollPane();
        listaResultado = new JList<>();
        jScrollPane3 = new JScrollPane();
        listaNaoClassificados = new JList<>();
        jLabel9 = new JLabel();
        lbDireita = new EddyLinkLabel();

        Group.add(rdMotorista4);
        rdMotorista4.setSelected(true);
        rdMotorista4.setText("Marca");
        rdMotorista4.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new Color(250, 250, 255));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Bitstream Vera Sans", 1, 12)); // NOI18N
        labTitulo.setText("ITENS A SEREM GERADOS");

        jLabel2.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel2.setText("Selecione os itens a serem gerados no momento");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel2)
                    .add(GroupLayout.TRAILING, labTitulo, GroupLayout.DEFAULT_SIZE, 578, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(labTitulo, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel2)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        btFechar.setFont(new Font("Dialog", 0, 11));
        btFechar.setText("Gerar");
        btFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btFecharActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 588, Short.MAX_VALUE))
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(btFechar, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(btFechar)
                .addContainerGap())
        );

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(250, 250, 255));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        jLabel8.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel8.setText("Itens:");

        listaResultado.setFont(new Font("Bitstream Vera Sans", 0, 12));
        // Key release on the right list is routed to the Delete handler, which sends selected
        // entries back.
        listaResultado.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                listaResultadoKeyReleased(evt);
            }
        });
        jScrollPane1.setViewportView(listaResultado);

        listaNaoClassificados.setFont(new Font("Bitstream Vera Sans", 0, 12));
        jScrollPane3.setViewportView(listaNaoClassificados);

        jLabel9.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel9.setText("Itens a serem gerados:");

        lbDireita.setBackground(new Color(255, 255, 255));
        // The arrow icon is loaded from the img folder at the classpath root.
        lbDireita.setIcon(new ImageIcon(getClass().getResource("/img/rightArrow.gif"))); // NOI18N
        lbDireita.setFont(new Font("Dialog", 1, 11));
        lbDireita.setName("FORNECEDOR");
        lbDireita.setOpaque(false);
        lbDireita.setPreferredSize(new Dimension(10, 10));
        // A click anywhere on the arrow label moves the current left-side selection to the right.
        lbDireita.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lbDireitaMouseClicked(evt);
            }
        });

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel8)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jScrollPane3, GroupLayout.PREFERRED_SIZE, 276, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(lbDireita, GroupLayout.DEFAULT_SIZE, 16, Short.MAX_VALUE)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 276, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel9))
                .addContainerGap())
            .add(jSeparator1)
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel8)
                    .add(jLabel9))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(lbDireita, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                            .add(GroupLayout.LEADING, jScrollPane1)
                            .add(jScrollPane3, GroupLayout.DEFAULT_SIZE, 256, Short.MAX_VALUE))
                        .add(20, 20, 20)))
            )
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);
        
        pack();
    }
    /**
     * Uses indices[i] - i because getSelectedIndices returns ascending indices, and each earlier
     * removal shifts later entries left by one. For example, with {1, 3} selected, index 1 is
     * removed first, so the old entry 3 now sits at 3 - 1 = 2. Keys other than Delete are ignored.
     */
    private void listaResultadoKeyReleased(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
            int[] indices = listaResultado.getSelectedIndices();
            for (int i = 0; i < indices.length; i++) {
                int[] aux_vet = htResultado.get(indices[i] - i);

                // Returned entries are appended, so they do not go back to their original position
                // in the left list.
                naoClassificados.add(resultado.get(indices[i] - i));
                // Only the id in slot 0 goes back to the left side; slot 1 of the pair is dropped.
                htNaoClassificados.add(htResultado.get(indices[i] - i)[0]);
                // Label and pair are removed at the same index so resultado and htResultado stay
                // aligned.
                resultado.remove(indices[i] - i);
                htResultado.remove(indices[i] - i);
            }
            listaNaoClassificados.setModel(montaLista(naoClassificados));
            listaResultado.setModel(montaLista(resultado));
        }
    }
    /**
     * Works in two passes. The first pass copies every selected entry to the right side while the
     * left indices are still valid. The second pass removes them using the same shifting offset as
     * the Delete handler. An empty selection changes nothing but still rebuilds both models.
     */
    private void lbDireitaMouseClicked(MouseEvent evt) {
        int[] indices = listaNaoClassificados.getSelectedIndices();
        for (int i = 0; i < indices.length; i++) {
            resultado.add(naoClassificados.get(indices[i]));
            
            // Each chosen id is wrapped in a two-slot array whose second slot starts at 0.
            int[] aux_vet = new int[2];
            aux_vet[0] = htNaoClassificados.get(indices[i]);
            aux_vet[1] = 0;
            htResultado.add(aux_vet);
        }
        listaResultado.setModel(montaLista(resultado));
        // For example, with {0, 2} selected, index 0 is removed first and the old entry 2 is then
        // found at 2 - 1 = 1.
        for (int i = 0; i < indices.length; i++) {
            naoClassificados.remove(indices[i] - i);
            htNaoClassificados.remove(indices[i] - i);
        }
        listaNaoClassificados.setModel(montaLista(naoClassificados));
    }
    private void btFecharActionPerformed(ActionEvent evt) {
        fechar();
    }

    /**
     * Closes the dialog just like the Gerar button; nothing is validated first.
     */
    @Override
    protected void eventoF5() {
        fechar();
    }

    @Override
    protected void eventoF6() {
        
    }
    /**
     * Labels of the left list, index-aligned with htNaoClassificados.
     */
    private final List<String> naoClassificados = new ArrayList<>();
    /**
     * Labels of the right list, index-aligned with htResultado.
     */
    public final List<String> resultado = new ArrayList<>();
    /**
     * Integer ids of the left entries, one per label in naoClassificados.
     */
    private final List<Integer> htNaoClassificados = new ArrayList<>();
    /**
     * One int pair per right-side label: slot 0 holds the id and slot 1 is set to 0 when the entry
     * is added.
     */
    public List<int[]> htResultado = new ArrayList<>();
    public boolean resultado_final = false;
    /**
     * Replaced by the constructor argument. Every element needs at least two strings: index 0 for
     * the id and index 1 for the label.
     */
    List<String[]> arquivos = new ArrayList<>();
    public JComboBox cmbItens = new JComboBox<>();

    /**
     * The order matters: initComponents must run first so the lists exist and pack() has sized the
     * dialog, then centralizar_form uses that size, then preencherListas fills the left list. The
     * owner frame passed to the superclass is null.
     */
    public DlgImpressaoPeriodo(Connection transacao, List<String[]> arquivos) {
        super((java.awt.Frame) null, true);
        this.transacao = transacao;
        this.arquivos = arquivos;
        initComponents();
        centralizar_form();
        preencherListas();
    }

    /**
     * Clears both left-side lists before refilling them, so labels and ids stay aligned even if
     * this runs again. An empty arquivos list gives an empty left list. The right side is left
     * untouched.
     */
    private void preencherListas() {
        naoClassificados.clear();
        htNaoClassificados.clear();
        for (int i = 0; i < arquivos.size(); i++) {
            naoClassificados.add(arquivos.get(i)[1]);
            htNaoClassificados.add(Util.extrairInteiro(arquivos.get(i)[0]));
        }
        listaNaoClassificados.setModel(montaLista(naoClassificados));
    }

    private void fechar() {
        dispose();
    }

    /**
     * Centres the dialog by halving the free space on each axis. For example, on a 1920x1080
     * screen a 620x400 dialog goes to x = (1920 - 620) / 2 = 650 and y = (1080 - 400) / 2 = 340. A
     * dialog larger than the screen gets negative coordinates.
     */
    public void centralizar_form() {
        Dimension dimension = getToolkit().getScreenSize();
        int x, y;
        x = (int) (dimension.getWidth() - this.getSize().getWidth()) / 2;
        y = (int) (dimension.getHeight() - this.getSize().getHeight()) / 2;
        this.setLocation(x, y);
    }
    /**
     * Returns a new model holding the items in list order. The model does not track later changes
     * to the list, so callers set it again after every change.
     */
    private DefaultListModel montaLista(List itens) {
        DefaultListModel listModel = new DefaultListModel<>();
        for (Object iten : itens) {
            listModel.addElement(iten);
        }
        return listModel;
    }

    /**
     * @return the acesso
     */
    public Acesso getAcesso() {
        // The dialog only stores and returns acesso; none of its own methods read it.
        return acesso;
    }

    /**
     * @param acesso the acesso to set
     */
    public void setAcesso(Acesso acesso) {
        this.acesso = acesso;
    }
}
