/*
 * Opens or edits one accounting year in the EXERCICIO table through the inherited ModeloCadastro
 * frame. The constructor builds title, body and button panels and hands pnlCorpo to setRoot. It
 * then either proposes a year for a new row, or loads the stored row and locks its year. salvar
 * checks that the year has the right form and, on insert only, asks exercicioAberto whether that
 * year is already in the table. Both buttons end in fechar, which closes the form and then calls
 * the optional callback.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Form of the exercise opening: one EXERCICIO row (the year and its expense authoriser). The key
 * ID_EXERCICIO comes from the Exercicio grid; null opens a new year.
 */
public class ExercicioCad extends ModeloCadastro {

    /**
     * Used by exercicioAberto to prepare its lookup.
     */
    private Acesso acesso;
    /**
     * Set only through setCallback. When it is null, closing notifies nobody.
     */
    private Callback callback;

    private JButton btnCancelar;
    private JButton btnSalvarFechar;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel labTitulo;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JPanel pnlBaixo;
    private JPanel pnlCorpo;
    private JPanel pnlTopo;
    private JTextField txtAutDespesa;
    private EddyNumericField txtExercicio;

    /**
     * exercicio is the year the session works in, and here it serves only to propose the next one.
     * For example, a session year of 1234 proposes 1235.
     */
    public ExercicioCad(Acesso acesso, int exercicio, String orgao, String[] chave) {
        super(acesso, "EXERCICIO", new String[]{"ID_EXERCICIO"}, chave);
        this.acesso = acesso;
        initComponents();
        setRoot(pnlCorpo);
        if (isInsercao()) {
            Util.limparCampos(pnlCorpo);
            // A new opening proposes the year after the session's exercise.
            txtExercicio.setText(String.valueOf(exercicio + 1));
        } else {
            inserirValoresCampos();
            // The year is the key ID_EXERCICIO, so an edited row cannot be moved to another year.
            txtExercicio.setEditable(false);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** The year must have four digits and, when opening, must not be open yet. */
    @Override
    public boolean salvar() {
        String ano = txtExercicio.getText().trim();
        // The trimmed text must be exactly four digits: "1234" passes, while "", "123", "12345"
        // and "12a4" are refused before any query runs.
        if (!ano.matches("\\d{4}")) {
            JOptionPane.showMessageDialog(this, "Informe o exercício (ano com quatro dígitos)!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        // The && short-circuits on edit, so the lookup runs only for a new row. parseInt cannot
        // fail here because the text is already known to be four digits.
        if (isInsercao() && exercicioAberto(Integer.parseInt(ano))) {
            JOptionPane.showMessageDialog(this, "O exercício " + ano + " já está aberto!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Returns true when EXERCICIO already has a row with this ID_EXERCICIO, since next() reports
     * whether the query returned any row.
     */
    private boolean exercicioAberto(int ano) {
        try {
            PreparedStatement ps = acesso.prepareStatement("SELECT 1 FROM EXERCICIO WHERE ID_EXERCICIO = ?");
            try {
                // The year is bound as a parameter rather than concatenated into the SQL text.
                ps.setInt(1, ano);
                return ps.executeQuery().next();
            } finally {
                // The finally closes the statement both after the return and when an exception is
                // thrown.
                ps.close();
            }
        } catch (SQLException e) {
            // The SQLException is wrapped in an unchecked exception that keeps its message and
            // cause, so salvar can keep its plain boolean signature. A database failure therefore
            // leaves salvar as an exception, not as false.
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    @Override
    public void fechar() {
        super.fechar();
        // This runs after super.fechar, so the listener learns of the close once the form is gone.
        if (callback != null) {
            callback.acao();
        }
    }

    private void initComponents() {
        pnlTopo = new JPanel();
        labTitulo = new JLabel();
        jSeparator1 = new JSeparator();
        pnlCorpo = new JPanel();
        jLabel1 = new JLabel();
        txtExercicio = new EddyNumericField();
        jLabel2 = new JLabel();
        txtAutDespesa = new JTextField();
        pnlBaixo = new JPanel();
        jSeparator2 = new JSeparator();
        btnSalvarFechar = new JButton();
        btnCancelar = new JButton();

        // The title strip goes in NORTH, the fields in CENTER and the buttons in SOUTH.
        setLayout(new BorderLayout());

        pnlTopo.setBackground(new Color(255, 255, 255));
        // Only the height of 23 counts here, because BorderLayout stretches a NORTH component
        // across the full width.
        pnlTopo.setPreferredSize(new Dimension(100, 23));
        // Style 1 is Font.BOLD at 11 points.
        labTitulo.setFont(new Font("Dialog", 1, 11));
        labTitulo.setForeground(new Color(34, 120, 236));
        labTitulo.setText("Abertura de Exercício");
        jSeparator1.setForeground(new Color(0, 102, 0));
        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator1, GroupLayout.DEFAULT_SIZE, 447, Short.MAX_VALUE)
            .add(pnlTopoLayout.createSequentialGroup()
                .addContainerGap()
                .add(labTitulo)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlTopoLayout.setVerticalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup()
                .add(labTitulo)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        add(pnlTopo, BorderLayout.NORTH);

        pnlCorpo.setBackground(new Color(250, 250, 250));
        jLabel1.setFont(new Font("Dialog", 1, 11));
        jLabel1.setText("Exercício:");
        txtExercicio.setIntegerOnly(true);
        // The field is named after the key column given to super, and AUT_DESPESA below names the
        // authoriser field the same way.
        txtExercicio.setName("ID_EXERCICIO");
        jLabel2.setFont(new Font("Dialog", 0, 11));
        jLabel2.setText("Ordenador da despesa:");
        txtAutDespesa.setName("AUT_DESPESA");
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel1)
                    .add(txtExercicio, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel2)
                    .add(txtAutDespesa, GroupLayout.PREFERRED_SIZE, 400, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Each label sits above its field, every field is fixed at 21 pixels high, and the
        // trailing gap takes the extra height.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtExercicio, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtAutDespesa, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        add(pnlCorpo, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));
        jSeparator2.setForeground(new Color(0, 102, 0));
        btnSalvarFechar.setFont(new Font("Dialog", 0, 11));
        // Alt+F triggers Salvar & Fechar and Alt+C triggers Cancelar.
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar");
        btnSalvarFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The form closes only after a successful aplicar. A failure shows
                // getUltimaMsgErro when there is one; otherwise the form simply stays open.
                if (aplicar()) {
                    fechar();
                } else if (getUltimaMsgErro() != null) {
                    Util.erro("Falha ao salvar.", getUltimaMsgErro());
                }
            }
        });
        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fechar();
            }
        });
        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator2, GroupLayout.DEFAULT_SIZE, 447, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnSalvarFechar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator2, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnSalvarFechar)
                    .add(btnCancelar))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        add(pnlBaixo, BorderLayout.SOUTH);
    }
}
