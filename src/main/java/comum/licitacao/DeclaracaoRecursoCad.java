/*
 * Loads and saves one declaration of existing budget resources: a yes/no combo plus a panel
 * holding a value, a date, seven funding-source checkboxes and a free-text note. The constructor
 * builds the widgets and labels the process. It then calls exibir(), which reads the row for
 * id_orgao and processo, fills the widgets and sets the panel's visibility from the combo. The
 * caller later calls salvarDeclaracao(), which checks the date and upserts the row through the
 * same connection. FONTES and fontes() are parallel lists: entry i of FONTES names the column that
 * stores checkbox i of fontes().
 */
package comum.licitacao;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.Util;

import comum.cadastro.ReservaDotacao_FaseIV;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * The declaration of available budget funds of a reservation's process, one
 * LICITACAO_DECLARACAO_RECURSO row per órgão and process number. The key comes as {id_processo,
 * modalidade, exercicio, orgao, processo}: the licitação found for the process, then the process
 * number typed in the reservation, which is what the row is kept under.
 */
public class DeclaracaoRecursoCad extends JPanel {

    /**
     * Column names of the seven source flags. They are in the same order as the checkboxes from
     * fontes() and as parameters 6 to 12 of the upsert, so reordering one list without the others
     * stores a flag under the wrong column.
     */
    private static final String[] FONTES = {"RECURSO_PROPRIO", "TESOURO", "TRANSF_ESTADUAL", "FUNDOS",
        "TRANSF_FEDERAL", "OP_CREDITO", "OUTRAS_FONTES"};

    /**
     * Shared with the parent screen. This panel prepares and closes its own statements on it but
     * never closes or commits the connection itself.
     */
    private final Connection transacao;
    private final String id_orgao;
    /**
     * Fifth element of the key: the process number under which the row is read and written,
     * together with id_orgao.
     */
    private final String processo;

    /** transacao is the parent's connection, in auto-commit. */
    public DeclaracaoRecursoCad(Acesso acesso, Connection transacao, String[] chave, String id_orgao, int id_exercicio, ReservaDotacao_FaseIV parent) {
        this.transacao = transacao;
        this.id_orgao = id_orgao;
        // Only chave[4] is kept for queries; chave[0] is used just for the label below.
        this.processo = chave[4];
        initComponents();
        // The licitação part appears only when chave[0] is non-empty. For example, processo "345"
        // with chave[0] "17" gives "Processo: 345   Licitação: 17", while an empty chave[0] gives
        // just "Processo: 345". This must run after initComponents(), which creates the label.
        lblProcesso.setText("Processo: " + processo + (chave[0].isEmpty() ? "" : "   Licitação: " + chave[0]));
        exibir();
    }

    /**
     * Builds a new array on each call, in the order that FONTES and the upsert parameters expect.
     */
    private JCheckBox[] fontes() {
        return new JCheckBox[]{chkRecursoProprio, chkTesouro, chkTransfEstadual, chkFundos, chkTransfFederal, chkOpCredito, chkOutrasFontes};
    }

    /**
     * Fills the widgets from the stored row. When no row exists the widgets keep their initial
     * state, so the combo stays on "NÃO" and the panel is hidden. A read failure is reported to
     * the user, and the screen then opens as if no row existed.
     */
    private void exibir() {
        try {
            PreparedStatement ps = transacao.prepareStatement("SELECT * FROM LICITACAO_DECLARACAO_RECURSO WHERE ID_ORGAO = ? AND PROCESSO = ?");
            try {
                ps.setString(1, id_orgao);
                ps.setString(2, processo);
                ResultSet rs = ps.executeQuery();
                if (rs.next()) {
                    // Only the exact value "S" selects "SIM" (index 1); null or any other text
                    // selects "NÃO".
                    cbDeclaracao.setSelectedIndex("S".equals(rs.getString("DECLARACAO")) ? 1 : 0);
                    // getDouble would turn a NULL VALOR into 0, so the field is set only when the
                    // column holds a value and stays blank otherwise.
                    if (rs.getObject("VALOR") != null) {
                        txtValor.setValue(rs.getDouble("VALOR"));
                    }
                    txtData.setText(Util.parseSqlToBrDate(rs.getDate("DATA")));
                    for (int i = 0; i < FONTES.length; i++) {
                        // Each flag is checked only for "S"; a NULL column leaves its box
                        // unchecked.
                        fontes()[i].setSelected("S".equals(rs.getString(FONTES[i])));
                    }
                    txtOutros.setText(Util.extrairStr(rs.getString("OUTROS")));
                }
            } finally {
                // Closed in finally so the statement is released even when the query or a getter
                // throws; under JDBC this also closes its result set.
                ps.close();
            }
        } catch (SQLException e) {
            Util.erro("Falha ao obter a declaração de existência de recursos.", e);
        }
        // Called outside the try so that visibility is set whether the row was found, missing or
        // unreadable.
        exibirDeclaracao();
    }

    /**
     * The panel shows only while "SIM" (index 1) is selected. The combo's listener calls this on
     * each selection.
     */
    private void exibirDeclaracao() {
        pnlDeclaracao.setVisible(cbDeclaracao.getSelectedIndex() == 1);
    }

    /** Writes the declaration; false when its date is not a date or the row cannot be written. */
    public boolean salvarDeclaracao() {
        // data only tells a blank field from a filled one. When it is empty, NULL is stored as the
        // date and no date check is made.
        String data = Util.desmascarar(txtData.getMask(), txtData.getText()).trim();
        // The check runs on the masked text, which is the same text that parseBrStrToDate converts
        // below.
        if (!data.isEmpty() && !Util.isDate(txtData.getText().trim())) {
            Util.mensagemAlerta("Digite uma data válida!");
            return false;
        }
        // Firebird's UPDATE OR INSERT ... MATCHING updates the row with the same ID_ORGAO and
        // PROCESSO, or inserts one if none exists, so saving twice keeps a single row.
        String sql = "UPDATE OR INSERT INTO LICITACAO_DECLARACAO_RECURSO (ID_ORGAO, PROCESSO, DECLARACAO, VALOR, DATA, "
                + "RECURSO_PROPRIO, TESOURO, TRANSF_ESTADUAL, FUNDOS, TRANSF_FEDERAL, OP_CREDITO, OUTRAS_FONTES, OUTROS) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) MATCHING (ID_ORGAO, PROCESSO)";
        try {
            PreparedStatement ps = transacao.prepareStatement(sql);
            try {
                ps.setString(1, id_orgao);
                ps.setString(2, processo);
                // Every field is written even when "NÃO" is selected and the panel is hidden, so
                // values typed earlier stay in the row.
                ps.setString(3, cbDeclaracao.getSelectedIndex() == 1 ? "S" : "N");
                // A blank value becomes SQL NULL. A NumberFormatException thrown while binding is
                // caught below and reported as an invalid value.
                ps.setObject(4, txtValor.getText().trim().isEmpty() ? null : Util.parseBrStrToDouble(txtValor.getText()));
                ps.setDate(5, data.isEmpty() ? null : new java.sql.Date(Util.parseBrStrToDate(txtData.getText().trim()).getTime()));
                for (int i = 0; i < FONTES.length; i++) {
                    // Parameters 6 to 12 follow FONTES order, and each is stored as "S" or "N".
                    ps.setString(6 + i, fontes()[i].isSelected() ? "S" : "N");
                }
                ps.setString(13, txtOutros.getText());
                ps.executeUpdate();
            } finally {
                ps.close();
            }
            // Reached only after executeUpdate succeeded and the statement was closed. Since the
            // connection is in auto-commit, the row is already written at this point.
            return true;
        } catch (SQLException e) {
            // A database failure is printed and reported only through the false result, with no
            // message to the user; what to show is left to the caller.
            e.printStackTrace();
            return false;
        } catch (NumberFormatException e) {
            Util.mensagemAlerta("Digite um valor válido!");
            return false;
        }
    }

    private void initComponents() {
        lblProcesso = new JLabel();
        jLabel1 = new JLabel();
        // Index 0 means no declaration and index 1 means yes. exibir(), exibirDeclaracao() and
        // salvarDeclaracao() rely on these positions, not on the labels.
        cbDeclaracao = new JComboBox(new String[]{"NÃO", "SIM"});
        pnlDeclaracao = new JPanel();
        jLabel2 = new JLabel();
        txtValor = new EddyNumericField();
        jLabel3 = new JLabel();
        txtData = new EddyFormattedTextField();
        jLabel4 = new JLabel();
        chkRecursoProprio = new JCheckBox("RECURSOS PRÓPRIOS DA ADMINISTRAÇÃO INDIRETA");
        chkTesouro = new JCheckBox("TESOURO");
        chkTransfEstadual = new JCheckBox("TRANSFERÊNCIAS E CONVÊNIOS ESTADUAIS-VINCULADOS");
        chkFundos = new JCheckBox("RECURSOS PRÓPRIOS DE FUNDOS ESPECIAIS DE DESPESA-VINCULADOS");
        chkTransfFederal = new JCheckBox("TRANSFERÊNCIAS E CONVÊNIOS FEDERAIS-VINCULADOS");
        chkOpCredito = new JCheckBox("OPERAÇÕES DE CRÉDITO");
        chkOutrasFontes = new JCheckBox("OUTRAS FONTES DE RECURSOS");
        jLabel5 = new JLabel();
        txtOutros = new JTextArea();
        JScrollPane scrlOutros = new JScrollPane(txtOutros);

        setBackground(new Color(255, 255, 255));
        pnlDeclaracao.setBackground(new Color(255, 255, 255));
        pnlDeclaracao.setBorder(javax.swing.BorderFactory.createTitledBorder("Declaração de existência de recursos"));

        lblProcesso.setFont(new Font("Dialog", 1, 11));
        jLabel1.setFont(new Font("Dialog", 1, 11));
        jLabel1.setText("Consta do procedimento declaração que atesta a existência de recursos orçamentários para a contratação:");
        cbDeclaracao.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exibirDeclaracao();
            }
        });

        jLabel2.setText("Valor da declaração da existência de recursos - R$:");
        jLabel3.setText("Data da declaração de existência de recursos:");
        // Day/month/year mask. In salvarDeclaracao() this text is checked by Util.isDate and
        // converted by parseBrStrToDate.
        txtData.setMask("##/##/####");
        jLabel4.setText("Fontes de recurso:");
        jLabel5.setText("Outros - Descreva:");
        txtOutros.setRows(3);
        // Uses fontes(), so it must run after the checkboxes above are created; otherwise the loop
        // would reach null entries.
        for (JCheckBox c : fontes()) {
            c.setBackground(new Color(255, 255, 255));
        }

        GroupLayout pnlDeclaracaoLayout = new GroupLayout(pnlDeclaracao);
        pnlDeclaracao.setLayout(pnlDeclaracaoLayout);
        pnlDeclaracaoLayout.setHorizontalGroup(
            pnlDeclaracaoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlDeclaracaoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlDeclaracaoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlDeclaracaoLayout.createSequentialGroup()
                        .add(jLabel2)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtValor, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE))
                    .add(pnlDeclaracaoLayout.createSequentialGroup()
                        .add(jLabel3)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtData, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE))
                    .add(jLabel4)
                    .add(chkRecursoProprio)
                    .add(chkTesouro)
                    .add(chkTransfEstadual)
                    .add(chkFundos)
                    .add(chkTransfFederal)
                    .add(chkOpCredito)
                    .add(chkOutrasFontes)
                    .add(jLabel5)
                    .add(scrlOutros, GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE))
                .addContainerGap())
        );
        pnlDeclaracaoLayout.setVerticalGroup(
            pnlDeclaracaoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlDeclaracaoLayout.createSequentialGroup()
                .add(pnlDeclaracaoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(txtValor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlDeclaracaoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(txtData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jLabel4)
                .add(chkRecursoProprio)
                .add(chkTesouro)
                .add(chkTransfEstadual)
                .add(chkFundos)
                .add(chkTransfFederal)
                .add(chkOpCredito)
                .add(chkOutrasFontes)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel5)
                .add(scrlOutros, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // The outer layout stacks the process label, the question, the combo and the declaration
        // panel. The panel stretches horizontally, and the free space is left at the bottom.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(lblProcesso)
                    .add(jLabel1)
                    .add(cbDeclaracao, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                    .add(pnlDeclaracao, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(lblProcesso)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(cbDeclaracao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlDeclaracao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    private JComboBox cbDeclaracao;
    private JCheckBox chkFundos;
    private JCheckBox chkOpCredito;
    private JCheckBox chkOutrasFontes;
    private JCheckBox chkRecursoProprio;
    private JCheckBox chkTesouro;
    private JCheckBox chkTransfEstadual;
    private JCheckBox chkTransfFederal;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel lblProcesso;
    private JPanel pnlDeclaracao;
    private EddyFormattedTextField txtData;
    private JTextArea txtOutros;
    private EddyNumericField txtValor;
}
