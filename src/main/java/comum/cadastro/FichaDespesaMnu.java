/*
 * Imports the expense records of one órgão and exercise from the PPA, in a single transaction,
 * when the link label is clicked and confirmed. The click handler calls importar, which reads the
 * PPA actions that have no record yet and inserts one record per action with consecutive numbers.
 * It then reports the count and runs the callback. desativarImportar turns the link off, and the
 * handler checks that state before doing anything. The órgão and exercise are fixed at
 * construction and used in every query and insert.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.EddyLinkLabel;
import componente.Util;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Side panel for FichaDespesa that imports the expense records from the PPA: each action of the
 * órgão in the PPA that covers the exercise becomes a record, unless one with its unit and project
 * is already there. The callback reloads the grid afterwards.
 */
public class FichaDespesaMnu extends JPanel {

    /**
     * Supplies the transaction and the next record number; importar owns the connection it opens
     * and closes it.
     */
    private final Acesso acesso;
    /**
     * May be null; when set, it runs after every import attempt, whether it succeeded or failed.
     */
    private final Callback callback;
    private final String id_orgao;
    private final int id_exercicio;

    /**
     * Components are built before the fields are assigned, which works because initComponents
     * reads none of them.
     */
    public FichaDespesaMnu(Acesso acesso, Callback callback, String id_orgao, int id_exercicio, boolean administrador) {
        initComponents();
        this.acesso = acesso;
        this.callback = callback;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
    }

    /**
     * Only greys out the label; lblImportarMouseClicked is what refuses to import while the label
     * is disabled.
     */
    public void desativarImportar() {
        lblImportar.setEnabled(false);
    }

    /**
     * Imports on one transaction and returns how many records were made. The planned value is the
     * action's forecast for the exercise's year of the PPA; expense and application stay empty,
     * to be filled in through the form.
     */
    int importar() throws SQLException {
        // A separate transaction, so the commit or rollback here covers exactly this import; the
        // outer finally closes it in every case.
        Connection c = acesso.novaTransacao();
        try {
            // Parameters bind in order: the year that picks the forecast column, the órgão, the
            // year the PPA must span, and the exercise for the existing-record check. The WHERE
            // keeps only PPAs whose four years include the exercise, so ELSE stands for the ANO4
            // case: with ANO1..ANO4 = 2022..2025 and exercise 2024, PREV_ANO3 is taken. Ordering
            // by unit and project fixes which action gets which number.
            PreparedStatement ps = c.prepareStatement("SELECT A.ID_UNIDADE, M.ID_PROGRAMA, A.ID_PROJETO,\n"
                    + "CASE CAST(? AS INTEGER) WHEN P.ANO1 THEN A.PREV_ANO1 WHEN P.ANO2 THEN A.PREV_ANO2 WHEN P.ANO3 THEN A.PREV_ANO3 ELSE A.PREV_ANO4 END, M.ID_REGFUNCAO\n"
                    + "FROM PPA_ACAO A\n"
                    + "INNER JOIN PPA P ON P.ID_PPA = A.ID_PPA\n"
                    + "INNER JOIN PPA_META M ON M.ID_META = A.ID_META\n"
                    + "WHERE A.ID_ORGAO = ? AND CAST(? AS INTEGER) IN (P.ANO1, P.ANO2, P.ANO3, P.ANO4)\n"
                    + "AND NOT EXISTS (SELECT 1 FROM CONTABIL_FICHA_DESPESA F WHERE F.ID_ORGAO = A.ID_ORGAO AND F.ID_EXERCICIO = ?\n"
                    + "AND F.ID_UNIDADE = A.ID_UNIDADE AND F.ID_PROJETO = A.ID_PROJETO)\n"
                    + "ORDER BY A.ID_UNIDADE, A.ID_PROJETO");
            PreparedStatement ins = c.prepareStatement("INSERT INTO CONTABIL_FICHA_DESPESA (ID_EXERCICIO, ID_ORGAO, ID_FICHA,"
                    + " ID_UNIDADE, ID_PROGRAMA, ID_PROJETO, VL_ORCADA, ID_REGFUNCAO) VALUES (?, ?, ?, ?, ?, ?, ?, ?)");
            try {
                ps.setInt(1, id_exercicio);
                ps.setString(2, id_orgao);
                ps.setInt(3, id_exercicio);
                ps.setInt(4, id_exercicio);
                ResultSet rs = ps.executeQuery();
                // The number is taken once, before the loop, and each insert adds the rows done so
                // far: starting at 15, three actions become records 15, 16 and 17, and importar
                // returns 3.
                int ficha = acesso.gerarChave("CONTABIL_FICHA_DESPESA", "ID_FICHA",
                        "ID_EXERCICIO = " + id_exercicio + " AND ID_ORGAO = " + Util.quotarStr(id_orgao));
                int n = 0;
                while (rs.next()) {
                    ins.setInt(1, id_exercicio);
                    ins.setString(2, id_orgao);
                    ins.setInt(3, ficha + n);
                    // Unit, program, project, forecast value and function register are copied
                    // unchanged, in the order of the SELECT.
                    ins.setObject(4, rs.getObject(1));
                    ins.setObject(5, rs.getObject(2));
                    ins.setObject(6, rs.getObject(3));
                    ins.setObject(7, rs.getObject(4));
                    ins.setObject(8, rs.getObject(5));
                    ins.executeUpdate();
                    n++;
                }
                // Commits only after every insert, so a failure partway through rolls back every
                // row of this import; with no rows it commits nothing and returns 0.
                c.commit();
                return n;
            } finally {
                ps.close();
                ins.close();
            }
        } catch (SQLException e) {
            // Undoes the partial inserts, then rethrows so the click handler can show the error.
            c.rollback();
            throw e;
        } finally {
            c.close();
        }
    }

    private void initComponents() {
        jPanel9 = new JPanel();
        jLabel6 = new JLabel();
        lblImportar = new EddyLinkLabel();

        jPanel9.setBackground(new Color(230, 225, 216));

        // Style 1 is Font.BOLD; the 0 used for the link is Font.PLAIN.
        jLabel6.setFont(new Font("Dialog", 1, 11));
        jLabel6.setText("PPA");

        GroupLayout jPanel9Layout = new GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel9Layout.createSequentialGroup()
                .add(jLabel6)
                .addContainerGap(131, Short.MAX_VALUE))
        );
        jPanel9Layout.setVerticalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jLabel6, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );

        lblImportar.setFont(new Font("Dialog", 0, 11));
        lblImportar.setText("Importar fichas do PPA");
        lblImportar.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblImportarMouseClicked(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, jPanel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(layout.createSequentialGroup()
                    .addContainerGap()
                    .add(lblImportar)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                    .add(jPanel9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.UNRELATED)
                    .add(lblImportar)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    private void lblImportarMouseClicked(MouseEvent evt) {
        // Stops when the label is off or the user declines the confirmation.
        if (!lblImportar.isEnabled() || !Util.confirmado("Importar as fichas de despesa do PPA?")) {
            return;
        }
        try {
            int n = importar();
            Util.mensagemInformacao(n + " ficha(s) importada(s).");
        } catch (SQLException e) {
            Util.erro("Falha ao importar do PPA.", e);
        }
        // Runs even when the import failed, so the grid is reloaded in both cases.
        if (callback != null) {
            callback.acao();
        }
    }

    private JLabel jLabel6;
    private JPanel jPanel9;
    private EddyLinkLabel lblImportar;
}
