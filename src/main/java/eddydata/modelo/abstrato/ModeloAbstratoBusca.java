package eddydata.modelo.abstrato;

import componente.Acesso;
import componente.EddyLinkLabel;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * Search screen: a title, the default menu (inserir, alterar, remover, fechar), a filter and an
 * order choice, and a grid filled from the subclass's SQL. The subclass fills the grid itself with
 * preencherGrid() once its fields are set, and shows its forms in this panel's centre, in place of
 * the grid (exibirGrid(false), add(form)).
 */
public abstract class ModeloAbstratoBusca extends JPanel {

    /** Runs after each fill, with the key of each row (String[]) in the rows' order. */
    public static interface CalcularGrid {

        void calcular(EddyTableModel model, List chaves);
    }

    private final Acesso acesso;
    private Connection transacao;
    private CalcularGrid calcularGrid;
    /**
     * Set by the first fill only. Columns and widths are never rebuilt, so later fills must return
     * the same leading SQL columns.
     */
    private boolean colunasMontadas;
    /**
     * One key per model row, at the same index as the rows of eddyModel. preencherGrid clears and
     * refills both together.
     */
    private final List<String[]> chaves = new ArrayList<String[]>();
    /**
     * Every SQL column of each row, in SQL order, including the ones not shown. Indexed like
     * chaves.
     */
    private final List<Object[]> dadosSql = new ArrayList<Object[]>();
    private final List<String> nomesSql = new ArrayList<String>();

    private final JPanel pnlMenuPadrao = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 2));
    private final JPanel pnlGrid = new JPanel(new BorderLayout());
    final JTextField txtValorFiltro = new JTextField(20);
    final JComboBox<String> cmbOrdenar = new JComboBox<String>();

    protected final JPanel pnlMenuPrincipal = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    protected final EddyTableModel eddyModel = new EddyTableModel();
    protected final JTable tblListagem = new JTable(eddyModel);
    protected final JComboBox<String> txtFiltrar = new JComboBox<String>();
    protected final EddyLinkLabel lblAlterar = new EddyLinkLabel();

    public ModeloAbstratoBusca(Acesso acesso, String titulo) {
        this.acesso = acesso;
        setLayout(new BorderLayout());

        JLabel lblTitulo = new JLabel(titulo);
        lblTitulo.setFont(lblTitulo.getFont().deriveFont(Font.BOLD, 14f));
        lblTitulo.setBorder(javax.swing.BorderFactory.createEmptyBorder(4, 8, 4, 8));
        EddyLinkLabel lblInserir = new EddyLinkLabel();
        EddyLinkLabel lblRemover = new EddyLinkLabel();
        EddyLinkLabel lblFechar = new EddyLinkLabel();
        lblInserir.setText("Inserir");
        lblAlterar.setText("Alterar");
        lblRemover.setText("Remover");
        lblFechar.setText("Fechar");
        lblInserir.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                inserir();
            }
        });
        lblAlterar.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                alterar();
            }
        });
        lblRemover.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                removerSelecao();
            }
        });
        lblFechar.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                fechar();
            }
        });
        pnlMenuPadrao.add(lblInserir);
        pnlMenuPadrao.add(lblAlterar);
        pnlMenuPadrao.add(lblRemover);
        pnlMenuPadrao.add(lblFechar);
        pnlMenuPrincipal.add(pnlMenuPadrao);
        JPanel pnlTopo = new JPanel(new BorderLayout());
        pnlTopo.add(lblTitulo, BorderLayout.NORTH);
        pnlTopo.add(pnlMenuPrincipal, BorderLayout.CENTER);
        add(pnlTopo, BorderLayout.NORTH);

        // Runs inside the super constructor, before the subclass's fields are set, so
        // getFiltrarNomes and getOrdenarNomes must not depend on them. A null array leaves the
        // combo empty.
        preencherCombo(txtFiltrar, getFiltrarNomes());
        preencherCombo(cmbOrdenar, getOrdenarNomes());
        JButton btnFiltrar = new JButton("Filtrar");
        ActionListener filtrar = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                filtrar();
            }
        };
        btnFiltrar.addActionListener(filtrar);
        txtValorFiltro.addActionListener(filtrar);
        // Registered after the combo is filled, so adding its items fires no fill. Until the
        // subclass's first preencherGrid has built the columns, changing the order does nothing.
        cmbOrdenar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (colunasMontadas) {
                    preencherGrid();
                }
            }
        });
        JPanel pnlFiltro = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pnlFiltro.add(new JLabel("Filtrar por:"));
        pnlFiltro.add(txtFiltrar);
        pnlFiltro.add(txtValorFiltro);
        pnlFiltro.add(btnFiltrar);
        pnlFiltro.add(new JLabel("Ordenar por:"));
        pnlFiltro.add(cmbOrdenar);

        tblListagem.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tblListagem.setDefaultRenderer(Object.class, new EddyTableCellRenderer());
        tblListagem.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // A single click only selects; a double click on a row acts like Alterar.
                if (e.getClickCount() == 2 && tblListagem.getSelectedRow() >= 0) {
                    alterar();
                }
            }
        });
        pnlGrid.add(pnlFiltro, BorderLayout.NORTH);
        pnlGrid.add(new JScrollPane(tblListagem), BorderLayout.CENTER);
        add(pnlGrid, BorderLayout.CENTER);
    }

    private static void preencherCombo(JComboBox<String> combo, String[] nomes) {
        if (nomes != null) {
            for (String n : nomes) {
                combo.addItem(n);
            }
        }
    }

    // ---- Hooks ----

    /** SELECT ... FROM ... without WHERE; the shown columns come first, keys and extras may follow. */
    protected abstract String getGridSql();

    /** WHERE conditions without the keyword; null for none. */
    protected abstract String condicoesSqlGrid();

    /** Clause put after the WHERE (e.g. GROUP BY); null for none. */
    protected String getOrderGroupBy() {
        return null;
    }

    protected abstract String getTabela();

    protected abstract String[] getChavePrimaria();

    /** Headers of the shown columns, one per SQL column from the left. */
    protected abstract String[] getGridColunas();

    protected abstract int[] getGridColunasTamanho();

    protected String[] getGridColunasExtras() {
        return null;
    }

    protected abstract String[] getFiltrarNomes();

    protected abstract String[] getFiltrarCampos();

    /** java.sql.Types of each filter field; a field without a type is filtered as text. */
    protected abstract int[] getFiltrarTipo();

    protected abstract String[] getOrdenarNomes();

    protected abstract String[] getOrdenarCampos();

    protected abstract void inserir();

    protected abstract void alterar();

    /** true: the base deletes the row from getTabela() by its key; false: it does nothing. */
    protected abstract boolean remover(String[] chave);

    protected void antesRemover(String[] chave) {
    }

    protected void aposRemover(String[] chave) {
    }

    protected abstract void aoFechar();

    protected void cadastro(ModeloCadastro.TipoOperacao operacao, String[] chave) {
    }

    // ---- Grid ----

    /** The full grid SQL: grid SQL, conditions, the user's filter (as a parameter), group and order. */
    protected String getSql() {
        String sql = getGridSql();
        String cond = condicoesSqlGrid();
        // A blank condition counts as none.
        boolean temCond = cond != null && !cond.trim().isEmpty();
        Object[] filtro = filtroValido();
        // Conditions are bracketed so an OR inside them cannot escape the filter's AND. The
        // filter's ? is the only parameter preencherGrid binds (index 1), so the grid SQL,
        // conditions and group clause must hold no other ?.
        if (temCond && filtro != null) {
            sql += " WHERE (" + cond + ") AND " + filtro[0];
        } else if (temCond) {
            sql += " WHERE " + cond;
        } else if (filtro != null) {
            sql += " WHERE " + filtro[0];
        }
        String grupo = getOrderGroupBy();
        if (grupo != null) {
            sql += " " + grupo;
        }
        String[] ordem = getOrdenarCampos();
        int i = cmbOrdenar.getSelectedIndex();
        // An absent or out-of-range selection leaves the SQL without ORDER BY.
        if (ordem != null && i >= 0 && i < ordem.length) {
            sql += " ORDER BY " + ordem[i];
        }
        return sql;
    }

    /**
     * The predicate and value of the filter chosen in txtFiltrar, or null without text or field.
     * Numbers compare with =, dates by day, the rest as upper-case text containing the value.
     * IllegalArgumentException when the text does not suit the type.
     */
    private Object[] filtro() {
        // Trimmed: "  12 " filters by 12, and a text of only spaces means no filter.
        String texto = txtValorFiltro.getText().trim();
        String[] campos = getFiltrarCampos();
        int i = txtFiltrar.getSelectedIndex();
        if (texto.isEmpty() || campos == null || i < 0 || i >= campos.length) {
            return null;
        }
        int[] tipos = getFiltrarTipo();
        // When the types are null or shorter than the fields, the remaining fields filter as text.
        int tipo = tipos != null && i < tipos.length ? tipos[i] : Types.VARCHAR;
        String campo = campos[i];
        switch (tipo) {
            case Types.INTEGER:
            case Types.SMALLINT:
            case Types.BIGINT:
            case Types.TINYINT:
                // A NumberFormatException from Long.valueOf is an IllegalArgumentException, which
                // filtroValido and filtrar catch.
                return new Object[]{campo + " = ?", Long.valueOf(texto)};
            case Types.NUMERIC:
            case Types.DECIMAL:
            case Types.DOUBLE:
            case Types.FLOAT:
            case Types.REAL:
                return new Object[]{campo + " = ?", BigDecimal.valueOf(Util.parseBrStrToDouble(texto))};
            case Types.DATE:
            case Types.TIMESTAMP:
                // Casting the column to DATE lets a TIMESTAMP match at any time of that day.
                return new Object[]{"CAST(" + campo + " AS DATE) = ?",
                    new java.sql.Date(Util.parseBrStrToDate(texto).getTime())};
            // Text matches anywhere and ignores case: "ab" finds "xABy". A % or _ typed by the
            // user acts as a LIKE wildcard.
            default:
                // The cast keeps the parameter from taking the (short) type of a number column.
                return new Object[]{"UPPER(" + campo + ") LIKE UPPER(CAST(? AS VARCHAR(255)))", "%" + texto + "%"};
        }
    }

    /** The filter, or null when its text does not suit its type (filtrar() tells the user). */
    private Object[] filtroValido() {
        try {
            return filtro();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    void filtrar() {
        try {
            // Parsed here only to warn the user; preencherGrid parses it again. With an invalid
            // value the grid keeps its rows.
            filtro();
        } catch (IllegalArgumentException e) {
            Util.mensagemAlerta("Valor inválido para o filtro!");
            return;
        }
        preencherGrid();
    }

    /** (Re)fills the grid from getSql(), then runs the CalcularGrid, if set. */
    public void preencherGrid() {
        String sql = getSql();
        // The same result getSql got, so a ? is in the SQL exactly when filtro is non-null.
        Object[] filtro = filtroValido();
        try {
            PreparedStatement ps = acesso.getConexao().prepareStatement(sql);
            try {
                if (filtro != null) {
                    ps.setObject(1, filtro[1]);
                }
                // Old rows are cleared only after the query has run, so a failing query leaves the
                // grid as it was.
                ResultSet rs = ps.executeQuery();
                eddyModel.clearRows(false);
                chaves.clear();
                dadosSql.clear();
                nomesSql.clear();
                ResultSetMetaData md = rs.getMetaData();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    nomesSql.add(md.getColumnLabel(i));
                }
                if (!colunasMontadas) {
                    montarColunas(md);
                }
                // After this, an index in chaves and dadosSql equals the model row index.
                preencher(rs, eddyModel, getChavePrimaria(), chaves, dadosSql);
            } finally {
                ps.close();
            }
        } catch (SQLException e) {
            Util.erro("Falha ao carregar a listagem!", e);
            return;
        }
        // Not reached when loading failed.
        if (calcularGrid != null) {
            calcularGrid.calcular(eddyModel, chaves);
        }
    }

    public void atualizarGrid() {
        preencherGrid();
    }

    private void montarColunas(ResultSetMetaData md) throws SQLException {
        String[] titulos = getGridColunas();
        // SQL columns past the headers are not shown, but they stay readable through
        // getExtraSqlData and as keys.
        int n = Math.min(titulos.length, md.getColumnCount());
        for (int i = 0; i < n; i++) {
            int tipo = md.getColumnType(i + 1);
            EddyTableModel.Column c = new EddyTableModel.Column();
            c.setColumn(titulos[i]);
            c.setDataType(tipo);
            c.setAlign(numerico(tipo) ? SwingConstants.RIGHT : SwingConstants.LEFT);
            eddyModel.addColumn(c);
        }
        int[] tamanhos = getGridColunasTamanho();
        for (int i = 0; tamanhos != null && i < tamanhos.length && i < n; i++) {
            tblListagem.getColumnModel().getColumn(i).setPreferredWidth(tamanhos[i]);
        }
        colunasMontadas = true;
    }

    private static boolean numerico(int tipo) {
        return tipo == Types.INTEGER || tipo == Types.SMALLINT || tipo == Types.BIGINT || tipo == Types.NUMERIC
                || tipo == Types.DECIMAL || tipo == Types.DOUBLE || tipo == Types.FLOAT;
    }

    /**
     * Runs sql and appends one Row per result row to model, whose Columns the caller has added:
     * the first SQL columns, one per Column, as the database gives them (through the model's
     * external filters). The values of the chaveNomes columns go to chaveValores as one String[]
     * per row, not into the table. The model is not cleared first.
     */
    public static void preencherGrid(Acesso acesso, EddyTableModel model, String sql, String[] chaveNomes,
            Vector chaveValores) {
        try {
            Statement st = acesso.getConexao().createStatement();
            try {
                preencher(st.executeQuery(sql), model, chaveNomes, chaveValores, null);
            } finally {
                st.close();
            }
        } catch (SQLException e) {
            Util.erro("Falha ao carregar a listagem!", e);
        }
    }

    @SuppressWarnings("unchecked")
    private static void preencher(ResultSet rs, EddyTableModel model, String[] chaveNomes, List chaveValores,
            List<Object[]> dados) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        int n = md.getColumnCount();
        int[] indices = new int[chaveNomes.length];
        // Scans from the right, so the leftmost column whose label matches (ignoring case) wins. A
        // key with no matching column stays -1 and gives null in every row.
        for (int j = 0; j < chaveNomes.length; j++) {
            indices[j] = -1;
            for (int i = n; i >= 1; i--) {
                if (md.getColumnLabel(i).equalsIgnoreCase(chaveNomes[j])) {
                    indices[j] = i;
                }
            }
        }
        // SQL columns past the model's columns are not shown. With fewer SQL columns, the extra
        // model columns stay empty.
        int exibidas = Math.min(n, model.getColumnCount());
        while (rs.next()) {
            Object[] linha = new Object[n];
            for (int i = 0; i < n; i++) {
                linha[i] = rs.getObject(i + 1);
            }
            String[] chave = new String[chaveNomes.length];
            for (int j = 0; j < chave.length; j++) {
                chave[j] = indices[j] < 0 ? null : rs.getString(indices[j]);
            }
            // The index the new row will have, read before addRow so filtrar receives it.
            int r = model.getRowCount();
            EddyTableModel.Row row = model.addRow(false);
            for (int i = 0; i < exibidas; i++) {
                row.setCellData(i, model.filtrar(linha[i], r, i));
            }
            // One entry per added row, even when every key value is null.
            chaveValores.add(chave);
            if (dados != null) {
                dados.add(linha);
            }
        }
        model.fireTableDataChanged();
    }

    /** Key of the selected row, in getChavePrimaria() order; null when nothing is selected. */
    public String[] getChaveSelecao() {
        int linha = tblListagem.getSelectedRow();
        if (linha < 0) {
            return null;
        }
        // Converted because chaves follows the model's order, not a sorted view.
        return chaves.get(tblListagem.convertRowIndexToModel(linha));
    }

    /** Value of the SQL column coluna (shown or not) in grid row row. */
    protected Object getExtraSqlData(int row, String coluna) {
        // row is a model row index. The first SQL column matching case-insensitively wins; an
        // unknown name throws IllegalArgumentException.
        for (int i = 0; i < nomesSql.size(); i++) {
            if (nomesSql.get(i).equalsIgnoreCase(coluna)) {
                return dadosSql.get(row)[i];
            }
        }
        throw new IllegalArgumentException("Coluna inexistente: " + coluna);
    }

    // ---- Remove and close ----

    void removerSelecao() {
        String[] chave = getChaveSelecao();
        if (chave == null) {
            Util.mensagemAlerta("Selecione um item!");
            return;
        }
        // antesRemover runs even if remover then declines. aposRemover and the refill run only
        // after the delete has committed.
        antesRemover(chave);
        if (remover(chave) && excluir(chave)) {
            aposRemover(chave);
            preencherGrid();
        }
    }

    /** Deletes the row of chave from getTabela() on the screen's transaction and commits. */
    private boolean excluir(String[] chave) {
        String[] nomes = getChavePrimaria();
        String sql = "DELETE FROM " + getTabela() + " WHERE ";
        for (int i = 0; i < nomes.length; i++) {
            // Example: key columns {"a","b"} give DELETE FROM t WHERE a = ? AND b = ?, bound as
            // strings in the same order.
            sql += (i > 0 ? " AND " : "") + nomes[i] + " = ?";
        }
        Connection c = getTransacao();
        try {
            PreparedStatement ps = c.prepareStatement(sql);
            try {
                for (int i = 0; i < nomes.length; i++) {
                    ps.setString(i + 1, chave[i]);
                }
                ps.executeUpdate();
            } finally {
                ps.close();
            }
            // Commits everything pending on the screen's transaction, not only this delete.
            c.commit();
            return true;
        } catch (SQLException e) {
            try {
                // Also discards any other uncommitted work on that transaction.
                c.rollback();
            } catch (SQLException ex) {
                // the delete's own error is the one reported
            }
            Util.erro("Falha ao remover o item!", e);
            return false;
        }
    }

    /** Runs aoFechar, then ends the screen's transaction. */
    void fechar() {
        // aoFechar runs before the rollback, so it can still commit on getTransacao().
        aoFechar();
        if (transacao != null) {
            try {
                // Uncommitted work is discarded. Nulling the field lets a later getTransacao open
                // a new one.
                transacao.rollback();
                transacao.close();
            } catch (SQLException e) {
                // the screen is closed either way
            }
            transacao = null;
        }
    }

    /** The screen's transaction, opened on first use; whoever writes on it commits. */
    protected Connection getTransacao() {
        if (transacao == null) {
            // Kept until fechar. The grid reads through acesso.getConexao(), not through this
            // transaction.
            transacao = acesso.novaTransacao();
        }
        return transacao;
    }

    // ---- Layout ----

    /** Shows or hides the filter and the grid; a form added to this panel takes their place. */
    public void exibirGrid(boolean exibir) {
        // A form added at CENTER displaces pnlGrid from the layout, so the grid is put back before
        // it is shown.
        if (exibir && ((BorderLayout) getLayout()).getLayoutComponent(BorderLayout.CENTER) != pnlGrid) {
            add(pnlGrid, BorderLayout.CENTER);
        }
        pnlGrid.setVisible(exibir);
        revalidate();
        repaint();
    }

    public void exibirMenuPadrao(boolean exibir) {
        pnlMenuPadrao.setVisible(exibir);
    }

    /** Adds a menu panel beside the default menu. */
    protected void addSubmenu(JPanel submenu) {
        pnlMenuPrincipal.add(submenu);
        pnlMenuPrincipal.revalidate();
    }

    protected void addExternalFilter(EddyTableModel.ExternalFilter filtro) {
        eddyModel.addExternalFilter(filtro);
    }

    protected void setCalcularGrid(CalcularGrid calcularGrid) {
        this.calcularGrid = calcularGrid;
    }

    // The callers show no effect of this flag: every row of the SQL is loaded either way.
    protected void setExibirItensParcialmente(boolean exibirItensParcialmente) {
    }
}
