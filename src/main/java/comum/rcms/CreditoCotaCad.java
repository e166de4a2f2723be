/*
 * Edits a quota credit in CONTABIL_CREDITO_COTA through the ModeloCadastro base: a date, a ficha
 * to enlarge with its value, and a ficha to reduce with its value. salvar() checks that the date
 * falls in the exercise and that at least one ficha is given. It then checks each given ficha
 * through fichaValida(), which counts matching expense fichas with acesso.nItens. On insert,
 * camposExtrasInserir() supplies the generated key plus the órgão and exercise, which have no
 * field on the form. Closing, by save or cancel, runs the optional callback.
 */
package comum.rcms;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Form for one CONTABIL_CREDITO_COTA row: the quota credited to one expense ficha (VALOR on
 * ID_FICHA) and the quota taken from another (VALOR_ANULADO on ID_FICHA1). chave is the grid's
 * key {ID_CREDCOTA}, or null to insert. Without admin, both fichas must belong to the user's unit
 * (the parent of the ficha's unit, as the grid filters them).
 */
public class CreditoCotaCad extends ModeloCadastro {

    /**
     * Used both to count matching fichas and to generate the new key.
     */
    private final Acesso acesso;
    /**
     * The unit the fichas must belong to when admin is false; it is compared with the ficha unit's
     * ID_PARENTE.
     */
    private final String id_unidade;
    /**
     * When true, fichas of any unit within the órgão and exercise are accepted.
     */
    private final boolean admin;
    private final String id_orgao;
    private final int id_exercicio;
    private Callback callback;

    public CreditoCotaCad(Acesso acesso, String[] chave, String id_usuario, String id_unidade, boolean admin, String id_orgao, int id_exercicio, int mes) {
        super(acesso, "CONTABIL_CREDITO_COTA", new String[]{"ID_CREDCOTA"}, chave);
        this.acesso = acesso;
        this.id_unidade = id_unidade;
        this.admin = admin;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        initComponents();
        setRoot(pnlCorpo);
        // The code is never typed: on insert it comes from camposExtrasInserir(), and on edit it
        // is the existing key.
        txtCodigo.setEditable(false);
        if (isInsercao()) {
            Util.limparCampos(pnlCorpo);
        } else {
            inserirValoresCampos();
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected boolean salvar() {
        // isDate is checked first, and the short-circuit || means parsing runs only on a valid
        // date. With exercise N, a valid date in year N-1 or N+1 is refused with the same message
        // as a malformed one.
        if (!Util.isDate(txtData.getText()) || Util.getAno(Util.parseBrStrToDate(txtData.getText())) != id_exercicio) {
            Util.mensagemAlerta("Informe uma data do exercício " + id_exercicio + "!");
            return false;
        }
        // Refuses only when both fichas are blank; one side alone is enough, for example ficha 12
        // enlarged by 100 with no ficha to reduce.
        if (txtFicha.getText().trim().isEmpty() && txtFicha1.getText().trim().isEmpty()) {
            Util.mensagemAlerta("Informe a ficha a ampliar ou a ficha a reduzir!");
            return false;
        }
        // && stops at the first failure, so the reduce side is checked only when the enlarge side
        // passed, and the user sees one alert at a time.
        return fichaValida(txtFicha, txtValor, "ampliar") && fichaValida(txtFicha1, txtValorAnulado, "reduzir");
    }

    /** An empty ficha is left out; a given one must exist (in the user's unit without admin) and carry a value above zero. */
    private boolean fichaValida(JTextField ficha, JTextField valor, String acao) {
        // A blank ficha skips both the lookup and the value check, so its value field is not
        // examined.
        String f = ficha.getText().trim();
        if (f.isEmpty()) {
            return true;
        }
        // The filter always limits to the órgão and exercise. id_orgao is quoted, and the ficha
        // number goes in through Util.parseSqlInt.
        String where = "F.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND F.ID_EXERCICIO = " + id_exercicio
                + " AND F.ID_FICHA = " + Util.parseSqlInt(f);
        String tabela = "CONTABIL_FICHA_DESPESA F";
        // Without admin, the ficha's unit in the same exercise must have the user's unit as
        // ID_PARENTE. With admin, any unit passes.
        if (!admin) {
            tabela += " INNER JOIN CONTABIL_UNIDADE E ON E.ID_UNIDADE = F.ID_UNIDADE AND E.ID_EXERCICIO = F.ID_EXERCICIO";
            where += " AND E.ID_PARENTE = " + Util.quotarStr(id_unidade);
        }
        // A ficha text rejected by Util.isInteger, or zero matching rows, is reported as not
        // found.
        if (!Util.isInteger(f) || acesso.nItens(tabela, where) == 0) {
            Util.mensagemAlerta("Ficha a " + acao + " não encontrada!");
            return false;
        }
        // The value must parse and be above zero, so 0 or a negative amount is refused for a ficha
        // that was given.
        if (!Util.isBrFloat(valor.getText()) || Util.parseBrStrToDouble(valor.getText()) <= 0) {
            Util.mensagemAlerta("Informe o valor da ficha a " + acao + "!");
            return false;
        }
        return true;
    }

    @Override
    protected CampoValor[] camposExtrasInserir() {
        // A new key is drawn on each insert. Each CampoValor takes the value as text first and the
        // column name second.
        int id = acesso.gerarChave("CONTABIL_CREDITO_COTA", "ID_CREDCOTA", null);
        // ID_ORGAO and ID_EXERCICIO come from the constructor, not from the form, so each inserted
        // row belongs to the current órgão and exercise.
        return new CampoValor[]{new CampoValor(id + "", "ID_CREDCOTA"), new CampoValor(id_orgao, "ID_ORGAO"),
            new CampoValor(id_exercicio + "", "ID_EXERCICIO")};
    }

    @Override
    public void fechar() {
        // The base closes first, and only then does the callback run.
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    private void initComponents() {
        pnlCorpo = new JPanel();
        JLabel lblCodigo = new JLabel("Código:");
        txtCodigo = new JTextField();
        JLabel lblData = new JLabel("Data:");
        txtData = new EddyFormattedTextField();
        JLabel lblFicha = new JLabel("Ficha a ampliar:");
        txtFicha = new JTextField();
        JLabel lblValor = new JLabel("Valor ampliado:");
        txtValor = new JTextField();
        JLabel lblFicha1 = new JLabel("Ficha a reduzir:");
        txtFicha1 = new JTextField();
        JLabel lblValorAnulado = new JLabel("Valor reduzido:");
        txtValorAnulado = new JTextField();
        JPanel pnlBaixo = new JPanel();
        JSeparator jSeparator1 = new JSeparator();
        JButton btnSalvar = new JButton();
        JButton btnCancelar = new JButton();

        setLayout(new BorderLayout());
        pnlCorpo.setBackground(new Color(255, 255, 255));

        // Each field is named after its column in CONTABIL_CREDITO_COTA; ID_CREDCOTA is also the
        // key passed to the base.
        txtCodigo.setName("ID_CREDCOTA");
        txtData.setMask("##/##/####");
        txtData.setName("DATA");
        txtFicha.setName("ID_FICHA");
        txtValor.setName("VALOR");
        txtFicha1.setName("ID_FICHA1");
        txtValorAnulado.setName("VALOR_ANULADO");

        // Labels and fields are parallel arrays: entry i of each forms one row, so both must keep
        // the same length and order.
        JLabel[] rotulos = {lblCodigo, lblData, lblFicha, lblValor, lblFicha1, lblValorAnulado};
        JTextField[] campos = {txtCodigo, txtData, txtFicha, txtValor, txtFicha1, txtValorAnulado};
        GroupLayout layout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(layout);
        GroupLayout.ParallelGroup colRotulos = layout.createParallelGroup(GroupLayout.LEADING);
        GroupLayout.ParallelGroup colCampos = layout.createParallelGroup(GroupLayout.LEADING);
        GroupLayout.SequentialGroup linhas = layout.createSequentialGroup().addContainerGap();
        // Each pass adds the label to the left column and the field, at a fixed width of 120, to
        // the right column. It also appends one baseline row, followed by a gap, to the vertical
        // sequence.
        for (int i = 0; i < rotulos.length; i++) {
            colRotulos.add(rotulos[i]);
            colCampos.add(campos[i], GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE);
            linhas.add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rotulos[i])
                    .add(campos[i], GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.RELATED);
        }
        layout.setHorizontalGroup(layout.createSequentialGroup()
                .addContainerGap()
                .add(colRotulos)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(colCampos)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        layout.setVerticalGroup(linhas.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        add(pnlCorpo, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));
        jSeparator1.setForeground(new Color(0, 51, 153));
        btnSalvar.setFont(new Font("Dialog", 0, 11));
        btnSalvar.setText("Salvar & Fechar");
        btnSalvar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Closes only after aplicar() succeeds. Otherwise the form stays open and shows
                // the base's recorded error, when there is one.
                if (aplicar()) {
                    fechar();
                } else if (getUltimaMsgErro() != null) {
                    Util.erro("Falha ao salvar.", getUltimaMsgErro());
                }
            }
        });
        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                fechar();
            }
        });
        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator1, GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnSalvar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnSalvar)
                    .add(btnCancelar))
                .addContainerGap())
        );
        add(pnlBaixo, BorderLayout.SOUTH);
    }

    private JPanel pnlCorpo;
    private JTextField txtCodigo;
    private EddyFormattedTextField txtData;
    private JTextField txtFicha;
    private JTextField txtValor;
    private JTextField txtFicha1;
    private JTextField txtValorAnulado;
}
