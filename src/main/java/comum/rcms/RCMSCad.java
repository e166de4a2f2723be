/*
 * Edits one purchase requisition through ModeloCadastro's bound fields, with two tabs: the tender
 * import and the item/supplier list. Balances come from somar, a single-value query helper: the
 * ficha's available balance and its quota, each less the winning values of open requisitions drawn
 * on the same ficha. The import panel pulls these figures through ObterSaldos. After importing, it
 * calls back so the item list and balance labels are refreshed. The requisition must be saved
 * first, since the key generated at insertion is what the import and the item list query by.
 */
package comum.rcms;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.Util;

import comum.Funcao;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * The purchase requisition (RCMS) form. chave is {ID_RCMS, ID_ORGAO, ID_EXERCICIO}, or null to
 * insert. Once saved, the items of its tender (the process, with its contract or price-registry
 * minute) are loaded into the embedded RCMSImportarLicitacao and imported within the balances of
 * its expense ficha: the appropriation, and the quota when the ficha has quota credits
 * (CONTABIL_CREDITO_COTA).
 */
public class RCMSCad extends ModeloCadastro {

    private final Acesso acesso;
    private final String id_orgao;
    private final int id_exercicio;
    private Callback callback;
    /**
     * Zero until the record is inserted or loaded from chave; the item list and getSaldoFicha's
     * exclusion use it.
     */
    private int id_rcms;
    /** When set, a material that a reserved-quota minute offers cheaper is refused, not only warned. */
    boolean bloquearCota;
    /** Requisitions draw on an expense ficha, whose balance limits what is imported. */
    final boolean usarFichaDespesa = true;
    /** A purchase order (COMPRA) already made from this requisition: nothing more is imported. */
    boolean temOf;
    private final RCMSImportarLicitacao importar;
    private final ItemFornecedor itens;

    public RCMSCad(Acesso acesso, String[] chave, String id_orgao, int id_exercicio) {
        super(acesso, "RCMS", new String[]{"ID_RCMS", "ID_ORGAO", "ID_EXERCICIO"}, chave);
        this.acesso = acesso;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        initComponents();
        // ModeloCadastro fills this panel from the record, reads it to save and appends the
        // insertion extras to it, so it must be set before inserirValoresCampos or any save.
        setRoot(pnlCorpo);
        itens = new ItemFornecedor(acesso, id_orgao, id_exercicio);
        // Entry [1] passes Integer.MIN_VALUE to requisitado, which excludes no requisition, so
        // this requisition's own winners count too, unlike getSaldoFicha. Example: available 1000,
        // this requisition won 200, others 300. The label then shows 700, while the import may
        // still draw only 500.
        importar = new RCMSImportarLicitacao(acesso, id_orgao, id_exercicio, usarFichaDespesa, new ItemFornecedor.ObterSaldos() {
            public double[] obter() {
                int ficha = getFicha();
                return new double[]{getSaldoCota(), Funcao.getSaldoFichaDisponivel(RCMSCad.this.acesso, ficha, RCMSCad.this.id_exercicio, RCMSCad.this.id_orgao)
                    - requisitado(ficha, Integer.MIN_VALUE)};
            }
        }, new Callback() {
            // Runs after an import: the items are reloaded with the current id, and the balances
            // are recomputed because new winners lower both.
            public void acao() {
                itens.preencher(getId_rcms());
                atualizarSaldos();
            }
        }, this);
        abas.addTab("Importar licitação", importar);
        abas.addTab("Itens", itens);
        txtNumero.setEditable(false);
        txtCota.setEditable(false);
        // A new requisition has no id yet, so its fields are cleared and the import is disabled.
        // Otherwise the record is loaded and the id is parsed from the trimmed first key value.
        if (isInsercao()) {
            Util.limparCampos(pnlCorpo);
            importar.clearAndDisable();
        } else {
            inserirValoresCampos();
            id_rcms = Integer.parseInt(chave[0].trim());
            itens.preencher(id_rcms);
        }
        // Must run after the fields are filled, because it reads the ficha from txtFicha.
        atualizarSaldos();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public int getId_rcms() {
        return id_rcms;
    }

    public boolean getCompraAutomatica() {
        return chkCompraAutomatica.isSelected();
    }

    private int getFicha() {
        // Empty or non-numeric text yields ficha 0, which atualizarSaldos treats as no ficha.
        return Util.isInteger(txtFicha.getText().trim()) ? Integer.parseInt(txtFicha.getText().trim()) : 0;
    }

    /**
     * The ficha's available balance (Funcao.getSaldoFichaDisponivel) less the values won in the
     * other open requisitions (neither excluded nor settled) drawn on it.
     */
    public double getSaldoFicha() {
        int ficha = getFicha();
        // Leaves out this requisition's own winners, so the figure is what the ficha has apart
        // from it.
        return Funcao.getSaldoFichaDisponivel(acesso, ficha, id_exercicio, id_orgao) - requisitado(ficha, id_rcms);
    }

    /** The ficha's quota: credited less reduced (CONTABIL_CREDITO_COTA) less the values won in its open requisitions. */
    double getSaldoCota() {
        int ficha = getFicha();
        String cota = " FROM CONTABIL_CREDITO_COTA WHERE ID_ORGAO = ? AND ID_EXERCICIO = ? AND ";
        // Credits are matched on ID_FICHA and reductions on ID_FICHA1. Example: credited 500,
        // reduced 100 and winners of open requisitions 150 gives 250. This requisition's winners
        // are included, since MIN_VALUE excludes none.
        return somar("SELECT COALESCE(SUM(VALOR), 0)" + cota + "ID_FICHA = ?", id_orgao, id_exercicio, ficha)
                - somar("SELECT COALESCE(SUM(VALOR_ANULADO), 0)" + cota + "ID_FICHA1 = ?", id_orgao, id_exercicio, ficha)
                - requisitado(ficha, Integer.MIN_VALUE);
    }

    /** Winning values of the ficha's open requisitions other than requisition exceto. */
    private double requisitado(int ficha, int exceto) {
        // Only winning quotes (VENCEDOR = 'S') of requisitions neither excluded nor settled count,
        // and COALESCE turns no rows into 0.
        return somar("SELECT COALESCE(SUM(RFI.VALOR), 0) FROM RCMS R INNER JOIN RCMS_FORNECE_ITEM RFI ON RFI.ID_RCMS = R.ID_RCMS"
                + " AND RFI.ID_ORGAO = R.ID_ORGAO AND RFI.ID_EXERCICIO = R.ID_EXERCICIO AND RFI.VENCEDOR = 'S'"
                + " WHERE R.ID_ORGAO = ? AND R.ID_EXERCICIO = ? AND R.ID_FICHA = ? AND R.EXCLUIDA = 'N' AND R.BAIXA = 'N'"
                + " AND R.ID_RCMS <> ?", id_orgao, id_exercicio, ficha, exceto);
    }

    /**
     * True when another price-registry minute of the same process (a reserved-quota lot) offers
     * material m for less than valor_unitario.
     */
    boolean verificarAtaCotaReservada(String processo, int id_modalidade, RCMSImportarLicitacao.Material m, float qtd, float valor_unitario) {
        // Without a material code there is nothing to compare, so there is no warning.
        if (m.id_material == null) {
            return false;
        }
        String ata = txtAta.getText().trim();
        // Counts minutes of the same process and órgão, other than the one typed in txtAta, whose
        // price for this material is below valor_unitario. The minute id is cast to text to
        // compare with the field, and the float price is widened to double for binding.
        return somar("SELECT COUNT(*) FROM LICITACAO_ATAREGISTRO A INNER JOIN LICITACAO_ATAREGISTRO_ITEM ARI"
                + " ON ARI.ID_ATAREGISTRO = A.ID_ATAREGISTRO AND ARI.ID_ORGAO = A.ID_ORGAO AND ARI.ID_EXERCICIO = A.ID_EXERCICIO"
                + " WHERE A.ID_PROCESSO = ? AND A.ID_ORGAO = ? AND ARI.ID_MATERIAL = ? AND ARI.VALOR < ?"
                + " AND CAST(A.ID_ATAREGISTRO AS VARCHAR(20)) <> ?", processo, id_orgao, m.id_material, (double) valor_unitario, ata) > 0;
    }

    private double somar(String sql, Object... valores) {
        try {
            // Binds valores positionally with setObject and reads the first column of the first
            // row. Every query passed here is a COUNT or COALESCE(SUM), so that row always exists.
            PreparedStatement ps = acesso.getConexao().prepareStatement(sql);
            try {
                for (int i = 0; i < valores.length; i++) {
                    ps.setObject(i + 1, valores[i]);
                }
                ResultSet rs = ps.executeQuery();
                rs.next();
                return rs.getDouble(1);
            } finally {
                ps.close();
            }
        } catch (SQLException e) {
            // When this comes from salvar's checks, aplicar catches it and shows its message as
            // the save error; from other callers it propagates.
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /** Shows the ficha's balance, and its quota when the ficha has quota credits or reductions. */
    private void atualizarSaldos() {
        int ficha = getFicha();
        // The quota row and field show only when some credit row names the ficha in either column;
        // ficha 0 skips the query.
        boolean temCota = ficha != 0 && somar("SELECT COUNT(*) FROM CONTABIL_CREDITO_COTA WHERE ID_ORGAO = ? AND ID_EXERCICIO = ?"
                + " AND (ID_FICHA = ? OR ID_FICHA1 = ?)", id_orgao, id_exercicio, ficha, ficha) > 0;
        lblSaldo.setText(ficha == 0 ? "" : "Saldo da ficha: " + Util.parseSqlToBrFloat(getSaldoFicha()));
        lblCota.setVisible(temCota);
        txtCota.setVisible(temCota);
        txtCota.setText(temCota ? Util.parseSqlToBrFloat(getSaldoCota()) : "");
        // Visibility may have changed, so the layout is recomputed.
        pnlCorpo.revalidate();
    }

    @Override
    protected boolean salvar() {
        // The date must parse and fall in the year id_exercicio; a date from any other year is
        // refused.
        if (!Util.isDate(txtData.getText()) || Util.getAno(Util.parseBrStrToDate(txtData.getText())) != id_exercicio) {
            Util.mensagemAlerta("Informe uma data do exercício " + id_exercicio + "!");
            return false;
        }
        // The ficha must exist in CONTABIL_FICHA_DESPESA for this órgão and year; unreadable ficha
        // text is checked as 0.
        if (somar("SELECT COUNT(*) FROM CONTABIL_FICHA_DESPESA WHERE ID_ORGAO = ? AND ID_EXERCICIO = ? AND ID_FICHA = ?",
                id_orgao, id_exercicio, getFicha()) == 0) {
            Util.mensagemAlerta("Ficha de despesa não encontrada!");
            return false;
        }
        return true;
    }

    @Override
    protected CampoValor[] camposExtrasInserir() {
        // ModeloCadastro calls this before building the INSERT. The number is generated per órgão
        // and year and kept in id_rcms for aposInserir.
        id_rcms = acesso.gerarChave("RCMS", "ID_RCMS", "ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio);
        // EXCLUIDA and BAIXA start as 'N', so the new requisition counts in requisitado as soon as
        // it wins quotes.
        return new CampoValor[]{new CampoValor(id_rcms + "", "ID_RCMS"), new CampoValor(id_orgao, "ID_ORGAO"),
            new CampoValor(id_exercicio + "", "ID_EXERCICIO"), new CampoValor("N", "EXCLUIDA"), new CampoValor("N", "BAIXA"),
            new CampoValor("N", "COTACAO_PROCESSO")};
    }

    @Override
    protected void aposInserir() {
        // Setting the key makes isInsercao false, so the next save is an UPDATE and the tender can
        // be loaded.
        setChaveValor(new String[]{id_rcms + "", id_orgao, id_exercicio + ""});
        txtNumero.setText(id_rcms + "");
    }

    /** Loads the tender's items for the saved requisition; new or with an order, the import stays off. */
    private void carregarLicitacao() {
        // The import and the COMPRA check use id_rcms, which exists only after the first save.
        if (isInsercao()) {
            Util.mensagemAlerta("Salve a requisição antes de carregar os itens da licitação!");
            return;
        }
        String contrato = txtContrato.getText().trim();
        // A contract number, when given, needs at least eight characters.
        if (!contrato.isEmpty() && contrato.length() < 8) {
            Util.mensagemAlerta("Contrato inválido!");
            return;
        }
        String ata = txtAta.getText().trim();
        // Computed just before setProcesso, so the import panel sees whether a purchase order
        // already exists.
        temOf = somar("SELECT COUNT(*) FROM COMPRA WHERE ID_RCMS = ? AND ID_ORGAO = ? AND ID_EXERCICIO = ?", id_rcms, id_orgao, id_exercicio) > 0;
        // A blank contract or minute goes as null, numeric fields pass through
        // Util.extrairInteiro, and the modality is passed less one.
        importar.setProcesso(id_rcms, Util.extrairInteiro(txtEstoque.getText()), txtProcesso.getText().trim(),
                contrato.isEmpty() ? null : contrato, Util.extrairInteiro(txtFornecedor.getText()), ata.isEmpty() ? null : ata,
                Util.extrairInteiro(txtModalidade.getText()) - 1);
    }

    @Override
    public void fechar() {
        // The base hides and detaches the form and closes its transaction, and the callback then
        // lets the opener refresh.
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    private void initComponents() {
        pnlCorpo = new JPanel();
        txtNumero = new JTextField();
        txtData = new EddyFormattedTextField();
        txtRequerente = new JTextField();
        txtDestino = new JTextField();
        txtFicha = new JTextField();
        txtEstoque = new JTextField();
        txtModalidade = new JTextField();
        txtProcesso = new JTextField();
        txtLicitacao = new EddyFormattedTextField();
        txtContrato = new JTextField();
        txtAta = new JTextField();
        txtFornecedor = new JTextField();
        chkCompraAutomatica = new JCheckBox("Compra automática");
        lblSaldo = new JLabel();
        lblCota = new JLabel("Saldo da cota:");
        txtCota = new JTextField();
        abas = new JTabbedPane();
        JPanel pnlBaixo = new JPanel();
        JButton btnSalvar = new JButton("Salvar");
        JButton btnCarregar = new JButton("Carregar itens da licitação");
        JButton btnFechar = new JButton("Fechar");

        setLayout(new BorderLayout());
        pnlCorpo.setBackground(new Color(255, 255, 255));
        chkCompraAutomatica.setOpaque(false);

        // The names are RCMS column names, which ModeloCadastro matches to read and write the
        // record.
        txtNumero.setName("ID_RCMS");
        txtData.setMask("##/##/####");
        txtData.setName("DATA");
        txtRequerente.setName("REQUERENTE");
        txtDestino.setName("ID_DESTINO");
        txtFicha.setName("ID_FICHA");
        txtEstoque.setName("ID_ESTOQUE");
        txtModalidade.setName("ID_MODALIDADE");
        txtProcesso.setName("ID_PROCESSO");
        txtLicitacao.setMask("####/####");
        txtLicitacao.setName("ID_LICITACAO");
        txtContrato.setName("ID_CONTRATO");
        txtAta.setName("ATA_REGISTRO");
        txtFornecedor.setName("ID_FORNECEDOR");
        chkCompraAutomatica.setName("COMPRA_AUTOMATICA");
        // Leaving the ficha field recomputes the balances, so the labels follow the typed ficha
        // even before saving.
        txtFicha.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                atualizarSaldos();
            }
        });

        // rotulos and campos are parallel arrays of equal length; a null entry gives an empty
        // label for the check box and the balance line.
        String[] rotulos = {"Número:", "Data:", "Requerente:", "Destino:", "Ficha:", "Estoque:", "Modalidade:", "Processo:", "Licitação:",
            "Contrato:", "Ata de registro:", "Fornecedor:", null, null};
        JComponent[] campos = {txtNumero, txtData, txtRequerente, txtDestino, txtFicha, txtEstoque, txtModalidade, txtProcesso, txtLicitacao,
            txtContrato, txtAta, txtFornecedor, chkCompraAutomatica, lblSaldo};
        GroupLayout layout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(layout);
        // The quota row is placed in both columns here and appended after the loop as the last
        // row, so hiding it leaves the rows above in place.
        GroupLayout.ParallelGroup colRotulos = layout.createParallelGroup(GroupLayout.LEADING).add(lblCota);
        GroupLayout.ParallelGroup colCampos = layout.createParallelGroup(GroupLayout.LEADING)
                .add(txtCota, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE);
        GroupLayout.SequentialGroup linhas = layout.createSequentialGroup().addContainerGap();
        for (int i = 0; i < campos.length; i++) {
            JLabel rotulo = new JLabel(rotulos[i] == null ? "" : rotulos[i]);
            colRotulos.add(rotulo);
            // the unlabelled rows (the check box, the ficha's balance) take their own width, so they print whole
            colCampos.add(campos[i], GroupLayout.PREFERRED_SIZE, rotulos[i] == null ? GroupLayout.DEFAULT_SIZE : 150, GroupLayout.PREFERRED_SIZE);
            linhas.add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rotulo)
                    .add(campos[i], GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.RELATED);
        }
        linhas.add(layout.createParallelGroup(GroupLayout.BASELINE)
                .add(lblCota)
                .add(txtCota, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
        layout.setHorizontalGroup(layout.createSequentialGroup()
                .addContainerGap()
                .add(colRotulos)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(colCampos)
                .addContainerGap());
        // The final gap grows, which keeps the fields at the top of the panel.
        layout.setVerticalGroup(linhas.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        add(pnlCorpo, BorderLayout.WEST);
        add(abas, BorderLayout.CENTER);

        for (JButton b : new JButton[]{btnSalvar, btnCarregar, btnFechar}) {
            b.setFont(new Font("Dialog", 0, 11));
            pnlBaixo.add(b);
        }
        btnSalvar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // aplicar runs salvar and then the SQL, and on success the balances are redone
                // because this requisition is now saved. A refusal by salvar leaves no message, so
                // only its own alert shows.
                if (aplicar()) {
                    atualizarSaldos();
                } else if (getUltimaMsgErro() != null) {
                    Util.erro("Falha ao salvar.", getUltimaMsgErro());
                }
            }
        });
        btnCarregar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                carregarLicitacao();
            }
        });
        btnFechar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                fechar();
            }
        });
        add(pnlBaixo, BorderLayout.SOUTH);
    }

    private JPanel pnlCorpo;
    private JTextField txtNumero;
    private EddyFormattedTextField txtData;
    private JTextField txtRequerente;
    private JTextField txtDestino;
    private JTextField txtFicha;
    private JTextField txtEstoque;
    private JTextField txtModalidade;
    JTextField txtProcesso;
    EddyFormattedTextField txtLicitacao;
    private JTextField txtContrato;
    private JTextField txtAta;
    private JTextField txtFornecedor;
    private JCheckBox chkCompraAutomatica;
    private JLabel lblSaldo;
    private JLabel lblCota;
    JTextField txtCota;
    private JTabbedPane abas;
}
