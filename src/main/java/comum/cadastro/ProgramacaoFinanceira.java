/*
 * Loads, edits and saves twelve monthly percentages, one per month, in
 * CONTABIL_PROGRAMACAO_FINANCEIRA for one ID_ORGAO, one ID_EXERCICIO and one TIPO, either expense
 * ("D") or revenue ("R"). The constructor builds the form, fixes TIPO from the despesa flag and
 * fills the fields from stored rows through exibir. Saving checks that the twelve values add up to
 * no more than 100, then writes each month as an insert or an update and finally calls fechar.
 * fechar detaches the panel and runs the callback. Fields and table rows are linked only through
 * component names "1" to "12", which equal the MES column values.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.EddyDataSource;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.HotkeyPanel;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ProgramacaoFinanceira extends HotkeyPanel {

    /**
     * Database access used by the load query, by each per-month count and write, and as the source
     * of the error text shown when a write fails.
     */
    private Acesso acesso;
    /**
     * Run by fechar after the panel is removed, on both save and cancel; when null, closing only
     * removes the panel.
     */
    private Callback callback;
    /**
     * Either "D" or "R", set once in the constructor. It appears in every WHERE clause and is
     * written to the TIPO column, so expense and revenue percentages for the same ID_ORGAO and
     * year are kept as separate rows.
     */
    private String tipo;
    /**
     * Together with exercicio, tipo and the month, this forms the key used to find, insert or
     * update a row.
     */
    private String id_orgao;
    private int exercicio;
    /**
     * Page name appended to the help path when the Ajuda link is clicked; it is chosen in the same
     * branch as tipo.
     */
    private String urlAjuda;

    /**
     * Creates new form ProgramacaoFinanceira
     */
    public ProgramacaoFinanceira(Acesso acesso, Callback callback, boolean despesa, int exercicio, String id_orgao) {

        // Must run first: lblTipo and the twelve numeric fields are created here, and both the
        // label text set below and exibir use them.
        initComponents();

        this.acesso = acesso;
        this.callback = callback;
        this.exercicio = exercicio;
        this.id_orgao = id_orgao;

        // The flag decides the TIPO value, the heading text and the help page together, so all
        // three always agree.
        if (despesa) {

            tipo = "D";
            lblTipo.setText("PERCENTUAIS MENSAIS - DESPESA");
            urlAjuda = "Percentuais para Fixação da Despesa";

        } else {

            tipo = "R";
            lblTipo.setText("PERCENTUAIS MENSAIS - RECEITA");
            urlAjuda = "Percentuais para Programação Financeira";

        }

        // Loads last, after tipo, id_orgao and exercicio are set, because the query uses all
        // three.
        exibir();
    }

    /**
     * Fills the month fields from stored rows. For each row it scans the children of pnlCorpo for
     * the one whose name equals the MES value as text. For example, a row with MES 3 is placed in
     * the field named "3", which is txtReceita2. Months without a row leave their field untouched
     * and empty; the save path later treats an empty field as 0.
     */
    private void exibir() {

        // The MES range keeps out rows for month numbers that have no field on the form.
        String sql = "select VALOR, MES from CONTABIL_PROGRAMACAO_FINANCEIRA where ID_ORGAO = "
                + Util.quotarStr(id_orgao)
                + " and ID_EXERCICIO = " + exercicio
                + " and MES between 1 and 12"
                + " and TIPO = " + Util.quotarStr(tipo);

        EddyDataSource.Query qry = acesso.newQuery(sql);

        // Each row is matched on its own, so the full component scan runs once per returned row.
        while (qry.next()) {

            String mes = qry.getString("MES");

            for (int i = 0; i < pnlCorpo.getComponentCount(); i++) {

                Component c = pnlCorpo.getComponent(i);

                // Labels, buttons and other children of pnlCorpo never get a name, so their
                // getName is null and only the numbered fields can match. Column 1 of the query is
                // VALOR, the first selected column.
                if ((c.getName() != null) && (c.getName().equals(mes))) {

                    ((EddyNumericField) c).setValue(qry.getDouble(1));
                }
            }
        }
    }

    /**
     * Writes one month's value as an upsert. It builds column/value pairs, counts rows with the
     * same key, then builds an INSERT when none exists or an UPDATE limited to that key otherwise.
     * The no-argument salvar calls it once per month, so a full save issues twelve count queries
     * and twelve writes.
     */
    private void salvar(byte mes, double valor) {

        // Each entry is a two-element array of column name and a value already turned into SQL
        // text by the Util parse helpers. The same list feeds both montarInsert and montarUpdate,
        // so an update also rewrites the key columns with their current values.
        List l = new ArrayList();
        String v[] = new String[2];

        v[0] = "ID_ORGAO";
        v[1] = Util.parseSqlStr(id_orgao);
        l.add(v);

        v = new String[2];
        v[0] = "ID_EXERCICIO";
        v[1] = Util.parseSqlInt(exercicio);
        l.add(v);

        v = new String[2];
        v[0] = "MES";
        v[1] = Util.parseSqlInt(mes);
        l.add(v);

        v = new String[2];
        v[0] = "VALOR";
        v[1] = Util.parseSqlStr(valor);
        l.add(v);

        v = new String[2];
        v[0] = "TIPO";
        v[1] = Util.parseSqlStr(tipo);
        l.add(v);

        String sql;

        // Same key as the load query in exibir, but narrowed to a single month.
        String where = "ID_ORGAO = " + Util.quotarStr(id_orgao)
                + " and ID_EXERCICIO = " + exercicio
                + " and MES = " + mes
                + " and TIPO = " + Util.quotarStr(tipo);

        sql = "select count(*) from CONTABIL_PROGRAMACAO_FINANCEIRA where " + where;

        EddyDataSource.Query qry = acesso.newQuery(sql);
        // A count(*) query returns exactly one row, so next is called once without checking its
        // result.
        qry.next();

        // Zero matching rows means this month was never stored for this key and TIPO; any positive
        // count takes the update branch.
        if (qry.getInt(1) == 0) {

            sql = Util.montarInsert(l, "CONTABIL_PROGRAMACAO_FINANCEIRA");

        } else {

            sql = Util.montarUpdate(l, "CONTABIL_PROGRAMACAO_FINANCEIRA", where);
        }

        // A failed write is reported to the user but not passed back. The caller moves on to the
        // next month and still closes the panel.
        if (!acesso.executarSQL(sql)) {

            Util.erro("Falha ao salvar programação financeira.", acesso.getUltimaMensagem());

        }
    }

    /**
     * Validates and saves all twelve fields. Blank fields are first set to "0" so that
     * getDoubleValue can read them, then the values are summed. A ParseException in any field
     * stops the whole save before anything is written.
     */
    private void salvar() {
        
        double total = 0;
        
        try {
            // Each blank field becomes "0" here, and that value is also saved, so a month left
            // empty is stored as 0 rather than skipped.
            if (txtReceita.getText().equals("")) {
                txtReceita.setText("0");
            }
            if (txtReceita1.getText().equals("")) {
                txtReceita1.setText("0");
            }
            if (txtReceita2.getText().equals("")) {
                txtReceita2.setText("0");
            }
            if (txtReceita3.getText().equals("")) {
                txtReceita3.setText("0");
            }
            if (txtReceita4.getText().equals("")) {
                txtReceita4.setText("0");
            }
            if (txtReceita5.getText().equals("")) {
                txtReceita5.setText("0");
            }
            if (txtReceita6.getText().equals("")) {
                txtReceita6.setText("0");
            }
            if (txtReceita7.getText().equals("")) {
                txtReceita7.setText("0");
            }
            if (txtReceita8.getText().equals("")) {
                txtReceita8.setText("0");
            }
            if (txtReceita9.getText().equals("")) {
                txtReceita9.setText("0");
            }
            if (txtReceita10.getText().equals("")) {
                txtReceita10.setText("0");
            }
            if (txtReceita11.getText().equals("")) {
                txtReceita11.setText("0");
            }
            // The sum covers all twelve fields, txtReceita through txtReceita11, in month order.
            total = txtReceita.getDoubleValue() + txtReceita1.getDoubleValue() + txtReceita2.getDoubleValue()
                    + txtReceita3.getDoubleValue() + txtReceita4.getDoubleValue() + txtReceita5.getDoubleValue()
                    + txtReceita6.getDoubleValue() + txtReceita7.getDoubleValue() + txtReceita8.getDoubleValue()
                    + txtReceita9.getDoubleValue() + txtReceita10.getDoubleValue() + txtReceita11.getDoubleValue();
        } catch (ParseException ex) {
            // After logging and the alert, the return leaves every row unchanged and the panel
            // open for correction.
            Logger.getLogger(ProgramacaoFinanceira.class.getName()).log(Level.SEVERE, null, ex);
            Util.mensagemAlerta("Valor inválido em um dos percentuais mensais.");
            return;
        }
        // The total is passed through Util.truncarValor with four places, matching the four
        // fraction digits each field accepts, before the limit check and before it is shown in the
        // alert.
        total = Util.truncarValor(total,4);
        // The limit is inclusive. Twelve months of 8.3333 add up to 99.9996 and pass, and exactly
        // 100 passes. Fifty plus 50.5 gives 100.5, which is refused with that total in the
        // message, and the panel stays open. Totals below 100 are accepted, so the months need not
        // add up to a full 100.
        if (total <= 100) {

            // The byte counter covers months 1 to 12. It supplies both the text used for the name
            // match and the MES value passed to the per-month salvar.
            for (byte i = 1; i <= 12; i++) {

                // Concatenating with "" gives "1" through "12", the same strings given to the
                // fields with setName in initComponents.
                String mes = i + "";

                for (int j = 0; j < pnlCorpo.getComponentCount(); j++) {

                    Component c = pnlCorpo.getComponent(j);

                    if ((c.getName() != null) && (c.getName().equals(mes))) {

                        // The value written is parsed again from the field's text with
                        // parseBrStrToDouble, not taken from getDoubleValue. Every month is
                        // written, including zeros.
                        salvar(i, Util.parseBrStrToDouble(((EddyNumericField) c).getText()));
                    }
                }
            }

            // Reached after all twelve writes, whether or not each one succeeded.
            fechar();

        } else {

            Util.mensagemAlerta("O valor acumulado dos percentuais não pode ser superior a 100%\nValor acumulado atual: " + total + "%");
        }
    }

    /**
     * Closes the form by detaching it from its parent container, then notifies the caller. Save
     * and cancel both end here; cancel comes here directly, so nothing typed is written.
     */
    private void fechar() {

        // The panel may not be inside any container, in which case only the callback step applies.
        if (getParent() != null) {

            getParent().remove(this);
        }

        // The callback runs after removal, so whatever it does sees the panel already gone from
        // its parent.
        if (callback != null) {

            callback.acao();
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // Only pnlCorpo holds the numbered fields. exibir and salvar scan pnlCorpo's direct
        // children only, so a month field placed in any other panel would be neither loaded nor
        // saved.
        pnlTopo = new JPanel();
        lblTipo = new JLabel();
        pnlCentro = new JPanel();
        pnlCorpo = new JPanel();
        jLabel4 = new JLabel();
        txtReceita = new EddyNumericField();
        jLabel5 = new JLabel();
        txtReceita1 = new EddyNumericField();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();
        jLabel11 = new JLabel();
        jLabel12 = new JLabel();
        jLabel13 = new JLabel();
        jLabel14 = new JLabel();
        jLabel15 = new JLabel();
        jLabel16 = new JLabel();
        txtReceita2 = new EddyNumericField();
        txtReceita3 = new EddyNumericField();
        txtReceita4 = new EddyNumericField();
        txtReceita5 = new EddyNumericField();
        txtReceita6 = new EddyNumericField();
        txtReceita7 = new EddyNumericField();
        txtReceita8 = new EddyNumericField();
        txtReceita9 = new EddyNumericField();
        txtReceita10 = new EddyNumericField();
        txtReceita11 = new EddyNumericField();
        btnSalvar = new JButton();
        btnCancelar = new JButton();
        pnlBaixo = new JPanel();
        labAjuda1 = new EddyLinkLabel();

        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new BorderLayout());

        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 53));

        // This default heading is always replaced by the constructor with the expense or revenue
        // text.
        lblTipo.setFont(new Font("SansSerif", 0, 24));
        lblTipo.setText("PERCENTUAIS MENSAIS");

        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlTopoLayout.createSequentialGroup()
                .add(40, 40, 40)
                .add(lblTipo)
                .addContainerGap(248, Short.MAX_VALUE))
        );
        pnlTopoLayout.setVerticalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup()
                .add(0, 21, Short.MAX_VALUE)
                .add(lblTipo))
        );

        add(pnlTopo, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));
        pnlCentro.setLayout(new BorderLayout());

        pnlCorpo.setBackground(new Color(250, 250, 250));
        pnlCorpo.setOpaque(false);

        jLabel4.setFont(new Font("Dialog", 0, 11));
        jLabel4.setText("Janeiro: (%)");

        // Every month field uses this same four-decimal pattern and limit, which the four-place
        // check of the total in salvar matches.
        txtReceita.setDecimalFormat("#,##0.0000");
        txtReceita.setMaximumFractionDigits(4);
        // The name is the month number and the only link between this field and the MES column in
        // exibir and salvar. Each name "1" to "12" must therefore be unique within pnlCorpo.
        // txtReceita is January.
        txtReceita.setName("1");

        jLabel5.setFont(new Font("Dialog", 0, 11));
        jLabel5.setText("Fevereiro: (%)");

        txtReceita1.setDecimalFormat("#,##0.0000");
        txtReceita1.setMaximumFractionDigits(4);
        // From here on each field's suffix is one less than its month: txtReceita1 is "2", and so
        // on up to txtReceita11, which is "12".
        txtReceita1.setName("2");

        jLabel6.setFont(new Font("Dialog", 0, 11));
        jLabel6.setText("Março: (%)");

        jLabel7.setFont(new Font("Dialog", 0, 11));
        jLabel7.setText("Abril: (%)");

        jLabel9.setFont(new Font("Dialog", 0, 11));
        jLabel9.setText("Maio: (%)");

        jLabel10.setFont(new Font("Dialog", 0, 11));
        jLabel10.setText("Junho: (%)");

        jLabel11.setFont(new Font("Dialog", 0, 11));
        jLabel11.setText("Julho: (%)");

        jLabel12.setFont(new Font("Dialog", 0, 11));
        jLabel12.setText("Agosto: (%)");

        jLabel13.setFont(new Font("Dialog", 0, 11));
        jLabel13.setText("Setembro: (%)");

        jLabel14.setFont(new Font("Dialog", 0, 11));
        jLabel14.setText("Novembro: (%)");

        jLabel15.setFont(new Font("Dialog", 0, 11));
        jLabel15.setText("Outubro: (%)");

        jLabel16.setFont(new Font("Dialog", 0, 11));
        jLabel16.setText("Dezembro: (%)");

        txtReceita2.setDecimalFormat("#,##0.0000");
        txtReceita2.setMaximumFractionDigits(4);
        txtReceita2.setName("3");

        txtReceita3.setDecimalFormat("#,##0.0000");
        txtReceita3.setMaximumFractionDigits(4);
        txtReceita3.setName("4");

        txtReceita4.setDecimalFormat("#,##0.0000");
        txtReceita4.setMaximumFractionDigits(4);
        txtReceita4.setName("5");

        txtReceita5.setDecimalFormat("#,##0.0000");
        txtReceita5.setMaximumFractionDigits(4);
        txtReceita5.setName("6");

        txtReceita6.setDecimalFormat("#,##0.0000");
        txtReceita6.setMaximumFractionDigits(4);
        txtReceita6.setName("7");

        txtReceita7.setDecimalFormat("#,##0.0000");
        txtReceita7.setMaximumFractionDigits(4);
        txtReceita7.setName("8");

        txtReceita8.setDecimalFormat("#,##0.0000");
        txtReceita8.setMaximumFractionDigits(4);
        txtReceita8.setName("9");

        txtReceita9.setDecimalFormat("#,##0.0000");
        txtReceita9.setMaximumFractionDigits(4);
        txtReceita9.setName("10");

        txtReceita10.setDecimalFormat("#,##0.0000");
        txtReceita10.setMaximumFractionDigits(4);
        txtReceita10.setName("11");

        txtReceita11.setDecimalFormat("#,##0.0000");
        txtReceita11.setMaximumFractionDigits(4);
        txtReceita11.setName("12");

        // Save is bound to Alt+F and leads to the no-argument salvar through
        // btnSalvarActionPerformed.
        btnSalvar.setBackground(new Color(0, 153, 51));
        btnSalvar.setFont(new Font("Dialog", 1, 11));
        btnSalvar.setForeground(new Color(255, 255, 255));
        btnSalvar.setMnemonic('F');
        btnSalvar.setText("Salvar & Fechar");
        btnSalvar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        // Cancel is bound to Alt+C and leads straight to fechar without saving.
        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setLabel("Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Horizontal layout: two label/field column pairs, January to June on the left and July to
        // December on the right, with fields 123 pixels wide and the two buttons on a row below.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(46, 46, 46)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                            .add(jLabel10)
                            .add(jLabel9)
                            .add(jLabel7)
                            .add(jLabel4)
                            .add(jLabel6)
                            .add(jLabel5))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
                                .add(txtReceita, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(txtReceita1, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE))
                            .add(txtReceita2, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE)
                            .add(txtReceita3, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE)
                            .add(txtReceita4, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE)
                            .add(txtReceita5, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE))
                        .add(91, 91, 91)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                            .add(jLabel12)
                            .add(jLabel11)
                            .add(jLabel15)
                            .add(jLabel13)
                            .add(jLabel16)
                            .add(jLabel14))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(txtReceita6, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE)
                            .add(txtReceita7, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE)
                            .add(txtReceita8, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE)
                            .add(txtReceita9, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE)
                            .add(txtReceita10, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE)
                            .add(txtReceita11, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE)))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(btnSalvar)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(33, Short.MAX_VALUE))
        );
        // Vertical layout: each field is 32 pixels high and sits on its label's baseline, with a
        // fixed 50-pixel gap above the button row.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(txtReceita, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel4))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(txtReceita1, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel5))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel6)
                            .add(txtReceita2, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel7)
                            .add(txtReceita3, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel9)
                            .add(txtReceita4, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel10)
                            .add(txtReceita5, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel11)
                            .add(txtReceita6, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel12)
                            .add(txtReceita7, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel13)
                            .add(txtReceita8, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel15)
                            .add(txtReceita9, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(txtReceita10, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel14))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(txtReceita11, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel16))))
                .add(50, 50, 50)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnSalvar)
                    .add(btnCancelar))
                .addContainerGap(58, Short.MAX_VALUE))
        );

        pnlCentro.add(pnlCorpo, BorderLayout.CENTER);

        add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        // The help link sits in the bottom panel, outside pnlCorpo, so the month scans never reach
        // it.
        labAjuda1.setBackground(new Color(255, 255, 255));
        labAjuda1.setIcon(new ImageIcon(getClass().getResource("/img/ajuda_16.png")));
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new Font("Dialog", 0, 11));
        labAjuda1.setName("");
        labAjuda1.setOpaque(false);
        labAjuda1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labAjuda1MouseClicked(evt);
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        // The gap grows to keep the help link at the right edge of the bottom panel.
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                .addContainerGap(509, Short.MAX_VALUE)
                .add(labAjuda1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(11, 11, 11)
                .add(labAjuda1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(15, Short.MAX_VALUE))
        );

        add(pnlBaixo, BorderLayout.SOUTH);
    }// </editor-fold>//GEN-END:initComponents

    private void formFocusGained(FocusEvent evt) {//GEN-FIRST:event_formFocusGained
    }//GEN-LAST:event_formFocusGained

    /**
     * Discards any edits; nothing is written before fechar removes the panel.
     */
    private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed

        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Delegates the whole validation and write sequence to the no-argument salvar, which closes
     * the panel only when the total is within the limit.
     */
    private void btnSalvarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSalvarActionPerformed

        salvar();
    }//GEN-LAST:event_btnSalvarActionPerformed

    /**
     * Opens the help page whose last path segment is urlAjuda, so the expense and revenue forms
     * open different pages.
     */
    private void labAjuda1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_labAjuda1MouseClicked

        Util.abrirURL("http://help.example/helpwiki/index.php/Comum/" + urlAjuda);
    }//GEN-LAST:event_labAjuda1MouseClicked
    // Variables declaration//GEN-BEGIN:variables
    private JButton btnCancelar;
    private JButton btnSalvar;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel9;
    /**
     * The only component declared public; the other widgets are private to this panel.
     */
    public EddyLinkLabel labAjuda1;
    private JLabel lblTipo;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlCorpo;
    private JPanel pnlTopo;
    /**
     * The January field; together with the other eleven fields below, it holds the values that
     * salvar sums and writes.
     */
    private EddyNumericField txtReceita;
    private EddyNumericField txtReceita1;
    private EddyNumericField txtReceita10;
    private EddyNumericField txtReceita11;
    private EddyNumericField txtReceita2;
    private EddyNumericField txtReceita3;
    private EddyNumericField txtReceita4;
    private EddyNumericField txtReceita5;
    private EddyNumericField txtReceita6;
    private EddyNumericField txtReceita7;
    private EddyNumericField txtReceita8;
    private EddyNumericField txtReceita9;
    // End of variables declaration//GEN-END:variables
}
