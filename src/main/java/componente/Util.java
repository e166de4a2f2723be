/*
 * Static helpers shared by the screens. The form helpers walk a panel's component tree (campos)
 * and pick the inputs named after table columns: obterCampos_valores turns them into {coluna,
 * literal} pairs, typed by a result's metadata, for montarInsert and montarUpdate, and
 * inserirCampos_valores fills them back from a row. The number and date helpers convert between
 * Brazilian text ("1.234,56", dd/MM/yyyy), SQL literals and Java values. executarSQLbdLote splits
 * a script with separarComandos and runs each statement through Acesso. No method keeps state; the
 * patterns are compiled once.
 */
package componente;

import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Font;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.JTextComponent;

/** Static helpers: messages, SQL literals, Brazilian dates, numbers and masks, form panels. */
public final class Util {

    /**
     * Fixed pt-BR locale, so number formats use '.' for thousands and ',' for decimals whatever
     * the JVM default is.
     */
    private static final Locale BR = new Locale("pt", "BR");
    /**
     * Checks the shape only; parseBrStrToDate rejects impossible days, such as the 31st of
     * February, through its non-lenient format.
     */
    private static final Pattern DATA_BR = Pattern.compile("\\d{1,2}/\\d{1,2}/\\d{4}");
    /**
     * Captures the leading yyyy-MM-dd of a date or timestamp text. DOTALL lets the trailing part
     * span line breaks.
     */
    private static final Pattern DATA_SQL = Pattern.compile("(\\d{4}-\\d{2}-\\d{2}).*", Pattern.DOTALL);
    /**
     * Matches only integers grouped in thousands, such as "1.234" or "-12.345.678", which
     * parseBrStrToDouble treats as Brazilian; "1.5" does not match.
     */
    private static final Pattern MILHAR_BR = Pattern.compile("-?\\d{1,3}(\\.\\d{3})+");
    /**
     * Accepts "1.234,56", "1234,5" and "12", but not "1234.5".
     */
    private static final Pattern FLOAT_BR = Pattern.compile("-?(\\d{1,3}(\\.\\d{3})+|\\d+)(,\\d+)?");
    /**
     * group(1) is the new terminator: "SET TERM ^" gives "^".
     */
    private static final Pattern SET_TERM = Pattern.compile("(?is)SET\\s+TERM\\s+(\\S+)");
    /**
     * Statements matched whole here are isql-only commands dropped from a script: COMMIT [WORK],
     * and SET SQL DIALECT, NAMES or AUTODDL with any arguments.
     */
    private static final Pattern SO_ISQL = Pattern.compile("(?is)(COMMIT(\\s+WORK)?|SET\\s+(SQL\\s+DIALECT|NAMES|AUTODDL)\\b.*)");

    private Util() {
    }

    // ---- Messages ----

    public static void mensagemAlerta(String msg) {
        JOptionPane.showMessageDialog(null, msg, "Atenção", JOptionPane.WARNING_MESSAGE);
    }

    public static void mensagemErro(String msg) {
        JOptionPane.showMessageDialog(null, msg, "Erro", JOptionPane.ERROR_MESSAGE);
    }

    public static void mensagemInformacao(String msg) {
        JOptionPane.showMessageDialog(null, msg, "Informação", JOptionPane.INFORMATION_MESSAGE);
    }

    public static boolean confirmado(String pergunta) {
        // Closing the dialog counts as "no".
        return JOptionPane.showConfirmDialog(null, pergunta, "Confirmação",
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
    }

    public static void erro(String msg, Exception e) {
        e.printStackTrace();
        // Falls back to toString when the exception has no message, so the dialog never shows
        // "null".
        mensagemErro(msg + "\n" + (e.getMessage() == null ? e.toString() : e.getMessage()));
    }

    public static void erro(String msg, String detalhe) {
        System.err.println(msg + " " + detalhe);
        // A null detalhe shows msg alone in the dialog, while the console line still prints
        // "null".
        mensagemErro(detalhe == null ? msg : msg + "\n" + detalhe);
    }

    public static void abrirURL(String url) {
        try {
            // Spaces become %20 first, because URI.create rejects a raw space; toASCIIString then
            // percent-encodes non-ASCII characters.
            Desktop.getDesktop().browse(new URI(URI.create(url.trim().replace(" ", "%20")).toASCIIString()));
        } catch (Exception e) {
            erro("Não foi possível abrir " + url, e);
        }
    }

    // ---- SQL literals and statements ----

    public static String quotarStr(String s) {
        // Doubling the single quotes keeps the text one SQL string: d'agua becomes 'd''agua'.
        return s == null ? "NULL" : "'" + s.replace("'", "''") + "'";
    }

    public static String parseSqlStr(String s) {
        return quotarStr(s);
    }

    public static String parseSqlStr(double v) {
        return numeroSql(v);
    }

    public static String parseSqlInt(String s) {
        if (s == null || s.trim().isEmpty()) {
            return "NULL";
        }
        // Dots are removed first, so a grouped "1.234" gives 1234. Text that is not digits throws
        // NumberFormatException.
        return String.valueOf(Long.parseLong(s.trim().replace(".", "")));
    }

    public static String parseSqlInt(int v) {
        return String.valueOf(v);
    }

    /** 'yyyy-MM-dd' literal from dd/MM/yyyy text; NULL for null or blank, unchecked exception when invalid. */
    public static String parseSqlDate(String ddMMyyyy) {
        if (ddMMyyyy == null || ddMMyyyy.trim().isEmpty()) {
            return "NULL";
        }
        // The text is parsed strictly as dd/MM/yyyy and written back as a quoted 'yyyy-MM-dd'
        // literal.
        return quotarStr(parseDateToXML(parseBrStrToDate(ddMMyyyy)));
    }

    public static String parseSqlDate(Date d) {
        return d == null ? "NULL" : quotarStr(parseDateToXML(d));
    }

    public static String brToJavaDate(String ddMMyyyy) {
        return parseDateToXML(parseBrStrToDate(ddMMyyyy));
    }

    public static String parseDateToXML(Date d) {
        // A new SimpleDateFormat on each call, since a shared one is not thread-safe. It uses the
        // default time zone.
        return d == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(d);
    }

    public static String colocarAnd(Collection<?> itens) {
        return juntar(itens, " AND ");
    }

    public static String colocarVirgula(Collection<?> itens) {
        return juntar(itens, ", ");
    }

    /** INSERT from String[2]{coluna, literalSql} pairs. */
    public static String montarInsert(List<?> camposValores, String tabela) {
        StringBuilder colunas = new StringBuilder();
        StringBuilder valores = new StringBuilder();
        for (Object o : camposValores) {
            // Each element must be a String[] holding the column at 0 and a ready SQL literal at
            // 1, as obterCampos_valores returns. An empty list gives "INSERT INTO t () VALUES ()".
            String[] par = (String[]) o;
            if (colunas.length() > 0) {
                colunas.append(", ");
                valores.append(", ");
            }
            colunas.append(par[0]);
            valores.append(par[1]);
        }
        return "INSERT INTO " + tabela + " (" + colunas + ") VALUES (" + valores + ")";
    }

    public static String montarUpdate(List<?> camposValores, String tabela, String where) {
        StringBuilder sql = new StringBuilder("UPDATE " + tabela + " SET ");
        boolean primeiro = true;
        for (Object o : camposValores) {
            String[] par = (String[]) o;
            // Values are appended as they are, so par[1] must already be a literal: quoted text, a
            // number or NULL.
            sql.append(primeiro ? "" : ", ").append(par[0]).append(" = ").append(par[1]);
            primeiro = false;
        }
        // A blank where updates every row of the table.
        if (where != null && !where.trim().isEmpty()) {
            sql.append(" WHERE ").append(where);
        }
        return sql.toString();
    }

    /**
     * Runs a Firebird script statement by statement through a.executarSQLbd. SET TERM changes the
     * terminator; comments, blank statements, COMMIT and isql-only SETs are skipped.
     * b = continue after a failing statement; callers pass false, so the first error is thrown.
     */
    public static void executarSQLbdLote(Acesso a, String script, boolean b) throws SQLException {
        for (String cmd : separarComandos(script)) {
            try {
                a.executarSQLbd(cmd);
            } catch (SQLException e) {
                if (!b) {
                    // Rethrows with the failing statement appended and keeps the SQLState and
                    // error code. The rest of the script is skipped, but the statements already
                    // run stay applied, since executarSQLbd runs in auto-commit.
                    throw new SQLException(e.getMessage() + "\nComando: " + cmd, e.getSQLState(), e.getErrorCode(), e);
                }
                // With b true the failure is only printed, and the loop goes on to the next
                // statement.
                System.err.println("Falha ignorada: " + e.getMessage() + "\nComando: " + cmd);
            }
        }
    }

    static List<String> separarComandos(String script) {
        List<String> out = new ArrayList<String>();
        // The terminator starts as ';' until a SET TERM statement changes it.
        String term = ";";
        StringBuilder cmd = new StringBuilder();
        int i = 0;
        int n = script.length();
        while (i < n) {
            char c = script.charAt(i);
            int fim;
            // Quoted text is copied whole up to the matching quote, so a terminator or comment
            // marker inside a string does not split it. An unclosed quote takes the rest of the
            // script. A doubled '' closes and reopens the quote, which gives the same text.
            if (c == '\'' || c == '"') {
                fim = script.indexOf(c, i + 1);
                fim = fim < 0 ? n : fim + 1;
                cmd.append(script, i, fim);
                i = fim;
            } else if (script.startsWith("--", i)) {
                // A line comment is dropped up to the newline, but the newline itself is kept, so
                // it still separates tokens.
                fim = script.indexOf('\n', i);
                i = fim < 0 ? n : fim;
            } else if (script.startsWith("/*", i)) {
                fim = script.indexOf("*/", i + 2);
                i = fim < 0 ? n : fim + 2;
            } else if (script.startsWith(term, i)) {
                i += term.length();
                // fecharComando returns a new terminator only for SET TERM and the current one
                // otherwise.
                term = fecharComando(cmd.toString().trim(), term, out);
                cmd.setLength(0);
            } else {
                cmd.append(c);
                i++;
            }
        }
        // Text after the last terminator still counts as a statement, so a script without a final
        // ';' loses nothing.
        fecharComando(cmd.toString().trim(), term, out);
        return out;
    }

    private static String fecharComando(String cmd, String term, List<String> out) {
        Matcher m = SET_TERM.matcher(cmd);
        // The SET TERM statement itself is not added to out.
        if (m.matches()) {
            return m.group(1);
        }
        if (!cmd.isEmpty() && !SO_ISQL.matcher(cmd).matches()) {
            out.add(cmd);
        }
        return term;
    }

    public static String lerTxt(String recurso, Class<?> c) throws IOException {
        // A name not starting with '/' is resolved relative to c's package.
        InputStream in = c.getResourceAsStream(recurso);
        if (in == null) {
            throw new FileNotFoundException("Recurso não encontrado: " + recurso);
        }
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            // The loop stops when read returns -1 at the end of the stream.
            for (int n = in.read(b); n > 0; n = in.read(b)) {
                buf.write(b, 0, n);
            }
            String s = new String(buf.toByteArray(), StandardCharsets.UTF_8);
            // A leading byte order mark is removed, so the first statement does not start with
            // U+FEFF.
            return s.startsWith("\uFEFF") ? s.substring(1) : s;
        } finally {
            in.close();
        }
    }

    // ---- Form panels: input components named (setName) after the table's columns ----

    public static Vector<String> obterCampos_nomes(JPanel p) {
        Vector<String> nomes = new Vector<String>();
        for (Component c : campos(p, new ArrayList<Component>(), false)) {
            // Names keep the order they are first seen in, and each appears once.
            if (!nomes.contains(c.getName())) {
                nomes.add(c.getName());
            }
        }
        return nomes;
    }

    /**
     * {coluna, literalSql} pairs typed by the columns of meta. Names that are not columns of meta
     * are left out; a name seen twice keeps the last component (hidden extras are added last).
     */
    public static Vector<String[]> obterCampos_valores(JPanel p, ResultSet meta) {
        Map<String, Integer> tipos = new HashMap<String, Integer>();
        try {
            ResultSetMetaData md = meta.getMetaData();
            for (int i = 1; i <= md.getColumnCount(); i++) {
                tipos.put(md.getColumnLabel(i).toUpperCase(), md.getColumnType(i));
            }
        } catch (SQLException e) {
            throw new IllegalStateException("Falha ao ler as colunas da tabela", e);
        }
        Map<String, String[]> pares = new LinkedHashMap<String, String[]>();
        for (Component c : campos(p, new ArrayList<Component>(), false)) {
            // Component names are matched to column labels in any letter case; other names are
            // skipped.
            Integer tipo = tipos.get(c.getName().toUpperCase());
            if (tipo != null) {
                // Removing before put moves the key to the end of the LinkedHashMap. Fields A, B,
                // A give the order B, A, with the value of the second A.
                pares.remove(c.getName().toUpperCase());
                pares.put(c.getName().toUpperCase(), new String[]{c.getName(), literal(c, tipo)});
            }
        }
        return new Vector<String[]>(pares.values());
    }

    /** Fills the named components from the current row of rs. */
    public static void inserirCampos_valores(JPanel p, ResultSet rs) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        Map<String, Integer> colunas = new HashMap<String, Integer>();
        for (int i = 1; i <= md.getColumnCount(); i++) {
            colunas.put(md.getColumnLabel(i).toUpperCase(), i);
        }
        for (Component c : campos(p, new ArrayList<Component>(), false)) {
            // Components with no matching column keep their current value.
            Integer col = colunas.get(c.getName().toUpperCase());
            if (col == null) {
                continue;
            }
            Object v = rs.getObject(col);
            String texto = extrairStr(v);
            // A CampoInvisivel gets null for NULL, so NULL stays distinct from empty text.
            if (c instanceof CampoInvisivel) {
                ((CampoInvisivel) c).setInfo(v == null ? null : texto);
            } else if (c instanceof JCheckBox) {
                ((JCheckBox) c).setSelected("S".equals(texto.trim()));
            } else if (c instanceof JComboBox) {
                // BigDecimal keys lose trailing zeros, so NUMERIC 5.00 selects the item with id
                // "5".
                selecionarItemCombo(semZeros(v, texto).trim(), (JComboBox) c);
            } else {
                if (v instanceof Double || v instanceof Float) {
                    // A Double is shown with 2 to 4 decimals, rounded HALF_UP: 1234.5 gives
                    // "1.234,50" and 0.12345 gives "0,1235".
                    texto = formatarBr(((Number) v).doubleValue(), 2, 4);
                } else if (v instanceof BigDecimal && ((BigDecimal) v).scale() > 0) {
                    // The column's scale sets the decimals. 2.500 with scale 3 gives a minimum of
                    // 2 and a maximum of 3 decimals, so "2,50"; a scale of 1 shows exactly 1.
                    int casas = ((BigDecimal) v).scale();
                    texto = formatarBr(((BigDecimal) v).doubleValue(), Math.min(2, casas), casas);
                }
                // Masked fields get the raw value laid out by mascarar: "12345678" with
                // "#####-###" shows "12345-678".
                String mascara = mascara(c);
                ((JTextComponent) c).setText(mascara == null ? texto : mascarar(mascara, texto));
            }
        }
    }

    /** Clears the named input components and every check box; unnamed combos (e.g. one with an empty first item) and texts keep their state. */
    public static void limparCampos(JPanel p) {
        // true also collects unnamed check boxes, so every check box is cleared.
        for (Component c : campos(p, new ArrayList<Component>(), true)) {
            if (c instanceof CampoInvisivel) {
                ((CampoInvisivel) c).setInfo(null);
            } else if (c instanceof JCheckBox) {
                ((JCheckBox) c).setSelected(false);
            } else if (c instanceof JComboBox) {
                ((JComboBox<?>) c).setSelectedIndex(-1);
            } else {
                ((JTextComponent) c).setText("");
            }
        }
    }

    /** Selects the first item whose text starts with texto (none for empty text or no match). */
    public static void buscarItemCombo(String texto, JComboBox combo) {
        int achado = -1;
        // The prefix match is case-sensitive. Null or empty text leaves achado at -1, which clears
        // the selection.
        for (int i = 0; texto != null && !texto.isEmpty() && i < combo.getItemCount(); i++) {
            Object item = combo.getItemAt(i);
            if (item != null && String.valueOf(item).startsWith(texto)) {
                achado = i;
                break;
            }
        }
        combo.setSelectedIndex(achado);
    }

    /** Selects the CampoValor item whose getId() is chave (or an item whose text is chave). */
    public static void selecionarItemCombo(String chave, JComboBox combo) {
        int achado = -1;
        for (int i = 0; chave != null && i < combo.getItemCount(); i++) {
            Object item = combo.getItemAt(i);
            String id = item instanceof CampoValor ? ((CampoValor) item).getId() : String.valueOf(item);
            // Item ids are trimmed before the comparison; a null chave selects nothing.
            if (chave.equals(id == null ? null : id.trim())) {
                achado = i;
                break;
            }
        }
        combo.setSelectedIndex(achado);
    }

    /** Table column edited and shown as a Brazilian number; the cell value is a Double (null when empty). */
    public static void addOnColumnEddyDoubleEditor(Font f, TableColumn col) {
        final JTextField txt = new JTextField();
        txt.setFont(f);
        txt.setHorizontalAlignment(JTextField.RIGHT);
        col.setCellEditor(new DefaultCellEditor(txt) {
            @Override
            public Component getTableCellEditorComponent(JTable t, Object v, boolean sel, int lin, int coluna) {
                Component c = super.getTableCellEditorComponent(t, v, sel, lin, coluna);
                // The value is rewritten in pt-BR each time editing starts, so 1234.5 shows as
                // "1.234,50".
                txt.setText(v == null ? "" : formatarBr(extrairDouble(v), 2, 4));
                return c;
            }

            @Override
            public Object getCellEditorValue() {
                String s = txt.getText().trim();
                // Text that is not a number throws NumberFormatException, which stopCellEditing
                // catches.
                return s.isEmpty() ? null : Double.valueOf(parseBrStrToDouble(s));
            }

            @Override
            public boolean stopCellEditing() {
                try {
                    // A value that cannot be parsed keeps the editor open instead of committing
                    // it.
                    getCellEditorValue();
                } catch (NumberFormatException e) {
                    return false;
                }
                return super.stopCellEditing();
            }
        });
        DefaultTableCellRenderer r = new DefaultTableCellRenderer() {
            @Override
            protected void setValue(Object v) {
                // Values that are not numbers are shown through extrairStr; null shows as empty.
                setText(v instanceof Number ? formatarBr(((Number) v).doubleValue(), 2, 4) : extrairStr(v));
            }
        };
        r.setHorizontalAlignment(JTextField.RIGHT);
        col.setCellRenderer(r);
    }

    /** The named fields of p; with caixasSemNome, also its check boxes that have no name. */
    private static List<Component> campos(Container p, List<Component> out, boolean caixasSemNome) {
        for (Component c : p.getComponents()) {
            boolean campo = c instanceof CampoInvisivel || c instanceof JTextComponent
                    || c instanceof JComboBox || c instanceof JCheckBox;
            if (campo) {
                // Fields with a null or blank name are skipped, except unnamed check boxes when
                // caixasSemNome is true.
                if (c.getName() != null && !c.getName().trim().isEmpty()
                        || caixasSemNome && c instanceof JCheckBox) {
                    out.add(c);
                }
            } else if (c instanceof JPanel || c instanceof JScrollPane || c instanceof JViewport
                    || c instanceof JTabbedPane || c instanceof JSplitPane || c instanceof JLayeredPane) {
                campos((Container) c, out, caixasSemNome);
            }
        }
        return out;
    }

    private static String literal(Component c, int tipo) {
        String texto;
        if (c instanceof CampoInvisivel) {
            texto = ((CampoInvisivel) c).getInfo();
        } else if (c instanceof JCheckBox) {
            // Check boxes are stored as 'S' or 'N', matching the "S" test in
            // inserirCampos_valores.
            texto = ((JCheckBox) c).isSelected() ? "S" : "N";
        } else if (c instanceof JComboBox) {
            Object item = ((JComboBox<?>) c).getSelectedItem();
            // A combo gives its CampoValor key, or else the item's text; no selection gives NULL.
            texto = item instanceof CampoValor ? ((CampoValor) item).getId() : (item == null ? null : item.toString());
        } else {
            texto = ((JTextComponent) c).getText();
            String mascara = mascara(c);
            // A masked field with nothing typed becomes NULL instead of its bare literal
            // characters.
            if (mascara != null && desmascarar(mascara, texto).trim().isEmpty()) {
                texto = null;
            } else if (mascara != null && tipo != Types.DATE && tipo != Types.TIMESTAMP) {
                texto = desmascarar(mascara, texto);
            }
        }
        if (texto == null || texto.trim().isEmpty()) {
            return "NULL";
        }
        texto = texto.trim();
        switch (tipo) {
            case Types.SMALLINT:
            case Types.INTEGER:
            case Types.BIGINT:
            case Types.TINYINT:
            case Types.NUMERIC:
            case Types.DECIMAL:
            case Types.FLOAT:
            case Types.REAL:
            case Types.DOUBLE:
                // Whole numbers pass through BigDecimal exactly, so "-0012" gives "-12". Other
                // text is read as Brazilian, so "1.234,5" gives 1234.5.
                return texto.matches("-?\\d+") ? new BigDecimal(texto).toPlainString() : numeroSql(parseBrStrToDouble(texto));
            case Types.DATE:
            case Types.TIMESTAMP:
                // Only the first 10 characters are used, which drops the time from "dd/MM/yyyy
                // HH:mm:ss".
                return parseSqlDate(texto.length() > 10 ? texto.substring(0, 10) : texto);
            default:
                return quotarStr(texto);
        }
    }

    /** Mask of a masked text field (EddyFormattedTextField.getMask()), or null. */
    private static String mascara(Component c) {
        String m = c instanceof EddyFormattedTextField ? ((EddyFormattedTextField) c).getMask() : null;
        return m == null || m.isEmpty() ? null : m;
    }

    // ---- Masks and number formats ----

    private static boolean coringa(char c) {
        return c == '#' || c == '0' || c == '*';
    }

    /**
     * Each '#', '0' or '*' of the mask takes the next character of the value, other characters are
     * copied (and skipped in the value when it already has them); stops when the value runs out. A
     * final '*' also takes the rest of the value.
     */
    public static String mascarar(String mascara, String valor) {
        if (valor == null) {
            return "";
        }
        if (mascara == null) {
            return valor;
        }
        StringBuilder sb = new StringBuilder();
        int v = 0;
        // The loop ends when the value runs out, so the trailing literals are not added. With
        // "#####-###", "12345" gives "12345", and both "12345678" and "12345-678" give
        // "12345-678", because a '-' already in the value is consumed.
        for (int m = 0; m < mascara.length() && v < valor.length(); m++) {
            char c = mascara.charAt(m);
            if (coringa(c)) {
                sb.append(valor.charAt(v++));
            } else {
                sb.append(c);
                if (valor.charAt(v) == c) {
                    v++;
                }
            }
        }
        // The trailing '*' takes the rest of the value, even when the value is longer than the
        // mask.
        if (mascara.endsWith("*") && v < valor.length()) {
            sb.append(valor.substring(v));
        }
        return sb.toString();
    }

    /** Removes the mask's literal characters (all but '#', '0' and '*') from the text. */
    public static String desmascarar(String mascara, String texto) {
        if (texto == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : texto.toCharArray()) {
            // Any character that appears among the mask's literals is removed wherever it is in
            // the text: with "##.###-###", every '.' and '-' goes.
            if (mascara == null || coringa(c) || mascara.indexOf(c) < 0) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String formatar(String padrao, Object numero) {
        if (numero == null) {
            return "";
        }
        Object n = numero;
        if (!(numero instanceof Number)) {
            try {
                // Number text is parsed as plain BigDecimal ("1234.5"), not as Brazilian; text
                // that cannot be parsed is returned unchanged.
                n = new BigDecimal(numero.toString().trim());
            } catch (NumberFormatException e) {
                return numero.toString();
            }
        }
        return new DecimalFormat(padrao, new DecimalFormatSymbols(BR)).format(n);
    }

    public static String formatarDecimal(String padrao, int n) {
        return formatar(padrao, n);
    }

    private static String formatarBr(double v, int minCasas, int maxCasas) {
        DecimalFormat f = new DecimalFormat("#,##0", new DecimalFormatSymbols(BR));
        f.setMinimumFractionDigits(minCasas);
        f.setMaximumFractionDigits(maxCasas);
        // HALF_UP instead of DecimalFormat's default HALF_EVEN, so 2.125 with 2 decimals gives
        // "2,13".
        f.setRoundingMode(RoundingMode.HALF_UP);
        return f.format(v);
    }

    private static String numeroSql(double v) {
        // BigDecimal.valueOf goes through Double.toString, so 0.1 gives "0.1", and toPlainString
        // avoids an exponent: 1.0E7 gives "10000000".
        return BigDecimal.valueOf(v).toPlainString();
    }

    /** Number, or number text (SQL "1234.5" or already Brazilian "1.234,5"); null or blank gives "". */
    public static String parseSqlToBrFloat(Object v) {
        if (v instanceof Number) {
            // Always exactly 2 decimals: 3 gives "3,00".
            return formatarBr(((Number) v).doubleValue(), 2, 2);
        }
        String s = v == null ? "" : v.toString().trim();
        if (s.isEmpty()) {
            return "";
        }
        try {
            // SQL-style text is tried first, so "1.234" is read as 1.234 and gives "1,23", while
            // "1.234,5" fails here and gives "1.234,50".
            return formatarBr(Double.parseDouble(s), 2, 2);
        } catch (NumberFormatException e) {
            return formatarBr(parseBrStrToDouble(s), 2, 2);
        }
    }

    /**
     * "1.234,5678" -> 1234.5678; empty -> 0. Text without a comma is Brazilian only when it is
     * grouped in thousands ("1.234"), otherwise plain number text ("1234.5", as extrairStr gives).
     */
    public static double parseBrStrToDouble(String s) {
        if (s == null || s.trim().isEmpty()) {
            return 0;
        }
        String t = s.trim();
        if (t.indexOf(',') >= 0 || MILHAR_BR.matcher(t).matches()) {
            // "1.234,56" becomes "1234.56" and "1.234" becomes "1234", while "1234.5" is left as
            // it is.
            t = t.replace(".", "").replace(',', '.');
        }
        // Any other text throws NumberFormatException.
        return Double.parseDouble(t);
    }

    public static boolean isBrFloat(String s) {
        return s != null && FLOAT_BR.matcher(s.trim()).matches();
    }

    public static boolean isInteger(String s) {
        try {
            // No trimming is done, so " 12" gives false.
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isNumeric(String s) {
        // Only unsigned digits: "-1" and "1,5" give false.
        return s != null && s.trim().matches("\\d+");
    }

    public static double truncarValor(double v, int casas) {
        // FLOOR rounds toward negative infinity: 2.567 with 2 places gives 2.56, and -2.561 gives
        // -2.57.
        return BigDecimal.valueOf(v).setScale(casas, RoundingMode.FLOOR).doubleValue();
    }

    // ---- Dates ----

    /** dd/MM/yyyy, not lenient; IllegalArgumentException when invalid. */
    public static Date parseBrStrToDate(String ddMMyyyy) {
        String s = ddMMyyyy == null ? "" : ddMMyyyy.trim();
        // The regex runs first because the format alone would accept other shapes, such as a
        // two-digit year.
        if (DATA_BR.matcher(s).matches()) {
            SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
            f.setLenient(false);
            ParsePosition pos = new ParsePosition(0);
            Date d = f.parse(s, pos);
            // The index check rejects trailing text that the parser would otherwise ignore;
            // non-lenient parsing rejects day 32 or month 13.
            if (d != null && pos.getIndex() == s.length()) {
                return d;
            }
        }
        throw new IllegalArgumentException("Data inválida: " + ddMMyyyy);
    }

    public static boolean isDate(String s) {
        try {
            parseBrStrToDate(s);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** Date, or SQL date text "yyyy-MM-dd[ ...]", as dd/MM/yyyy; null gives "", other text is returned as is. */
    public static String parseSqlToBrDate(Object data) {
        if (data == null) {
            return "";
        }
        if (data instanceof Date) {
            return new SimpleDateFormat("dd/MM/yyyy").format((Date) data);
        }
        String s = data.toString().trim();
        Matcher m = DATA_SQL.matcher(s);
        if (m.matches()) {
            String[] p = m.group(1).split("-");
            // Only the parts are rearranged, without checking them; anything after the date, such
            // as a time, is dropped.
            return p[2] + "/" + p[1] + "/" + p[0];
        }
        return s;
    }

    public static String parseSqlToBrTimestamp(Date d) {
        return d == null ? "" : new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(d);
    }

    public static int getAno(Date d) {
        return campoData(d, Calendar.YEAR);
    }

    public static int getMes(Date d) {
        // Calendar counts months from 0, hence the +1.
        return campoData(d, Calendar.MONTH) + 1;
    }

    private static int campoData(Date d, int campo) {
        // Uses the default time zone; a null date throws NullPointerException.
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return c.get(campo);
    }

    // ---- Null-tolerant extraction ----

    /** null -> "", dates as dd/MM/yyyy, numbers as plain text ("1234.5"), the rest by toString. */
    public static String extrairStr(Object o) {
        if (o == null) {
            return "";
        }
        if (o instanceof Date) {
            return parseSqlToBrDate(o);
        }
        if ((o instanceof Double || o instanceof Float) && !Double.isNaN(((Number) o).doubleValue())
                && !Double.isInfinite(((Number) o).doubleValue())) {
            // valueOf gives the shortest decimal form: 1234.5 gives "1234.5" and 1e10 gives
            // "10000000000". NaN and infinities fall through to toString.
            return BigDecimal.valueOf(((Number) o).doubleValue()).toPlainString();
        }
        if (o instanceof BigDecimal) {
            return ((BigDecimal) o).toPlainString();
        }
        return o.toString();
    }

    public static int extrairInteiro(Object o) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        String s = extrairStr(o).trim();
        if (s.isEmpty()) {
            return 0;
        }
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            // Text that is not an integer is truncated toward zero: "1.234,56" gives 1234.
            return (int) parseBrStrToDouble(s);
        }
    }

    public static double extrairDouble(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : parseBrStrToDouble(extrairStr(o));
    }

    /** Date, SQL date text or dd/MM/yyyy text; null or blank gives null. */
    public static Date extrairDate(Object o) {
        if (o == null || o instanceof Date) {
            return (Date) o;
        }
        String s = parseSqlToBrDate(o);
        // Both SQL and Brazilian text become dd/MM/yyyy first; anything after the tenth character
        // is cut off before the strict parse.
        return s.isEmpty() ? null : parseBrStrToDate(s.length() > 10 ? s.substring(0, 10) : s);
    }

    private static String semZeros(Object v, String texto) {
        return v instanceof BigDecimal ? ((BigDecimal) v).stripTrailingZeros().toPlainString() : texto;
    }

    private static String juntar(Collection<?> itens, String sep) {
        StringBuilder sb = new StringBuilder();
        for (Object o : itens) {
            sb.append(sb.length() > 0 ? sep : "").append(o);
        }
        return sb.toString();
    }

    // ---- Stored password encoding ----

    /**
     * Symmetric: each character's low byte is XORed with a byte stream drawn from chave, so
     * criptografar32(criptografar32(s, k), k) == s. A password is stored as the hex of
     * criptografar32(senha, chave) and read back with criptografar32(decriptografarHex(hex), chave).
     */
    public static String criptografar32(String s, int chave) {
        StringBuilder sb = new StringBuilder(s.length());
        int x = chave;
        for (int i = 0; i < s.length(); i++) {
            // x wraps around on int overflow. Bits 16 to 23 give each character's mask byte, and
            // the character's high byte is left as it is. The same key gives the same sequence,
            // which is why applying it twice restores the text.
            x = x * 1103515245 + 12345;
            sb.append((char) (s.charAt(i) ^ ((x >>> 16) & 0xFF)));
        }
        return sb.toString();
    }

    /** Hex text (two digits a character) back to its characters. */
    public static String decriptografarHex(String s) {
        StringBuilder sb = new StringBuilder(s.length() / 2);
        for (int i = 0; i + 1 < s.length(); i += 2) {
            // Each pair of hex digits becomes one character. A final odd digit is ignored, and a
            // pair that is not hex throws NumberFormatException.
            sb.append((char) Integer.parseInt(s.substring(i, i + 2), 16));
        }
        return sb.toString();
    }
}
