/*
 * Tests the Util helpers that build SQL text and convert between Brazilian-formatted strings and
 * values: quoting, masks, dates, numbers, INSERT and UPDATE assembly, reading the fields of a
 * Swing panel, running a script statement by statement, and the cipher round trip. The panel test
 * gets its column types from proxy objects built by colunas instead of from a database. The script
 * test records statements through an Acesso subclass.
 */
package componente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import org.junit.Test;

public class UtilTest {

    @Test
    public void quotarStr() {
        assertEquals("'abc'", Util.quotarStr("abc"));
        // Single quotes inside the text are doubled and null becomes a bare SQL NULL; parseSqlInt
        // drops spaces and thousands dots.
        assertEquals("'D''Ávila'", Util.quotarStr("D'Ávila"));
        assertEquals("NULL", Util.quotarStr(null));
        assertEquals("NULL", Util.parseSqlInt(""));
        assertEquals("1234", Util.parseSqlInt(" 1.234 "));
    }

    @Test
    public void mascaras() {
        assertEquals("123.4567", Util.mascarar("###.####", "1234567"));
        assertEquals("2020/0001", Util.mascarar("####/####", "20200001"));
        // A value shorter than the mask stops after its last digit, so no separator is left
        // dangling at the end.
        assertEquals("02.01", Util.mascarar("##.##.##", "0201"));
        // 0 in the mask is a digit slot, like #.
        assertEquals("1.1.1.2.01.0.1", Util.mascarar("0.0.0.0.00.0.0", "11120101"));
        // A trailing * copies the rest of the value unchanged, here the name after the code.
        assertEquals("3.3.90.30 - NOME", Util.mascarar("#.#.##.##*", "339030 - NOME"));
        assertEquals("1234567", Util.desmascarar("###.####", "123.4567"));
        assertEquals("11120101", Util.desmascarar("0.0.0.0.00.0.0", "1.1.1.2.01.0.1"));
        // With only separators as the mask, every occurrence of them is removed from the value.
        assertEquals("12345678000199", Util.desmascarar("./-\\", "12.345.678/0001-99"));
        assertEquals("0007", Util.formatar("0000", 7));
        assertEquals("007", Util.formatarDecimal("000", 7));
    }

    @Test
    public void datasBrasileiras() {
        Date d = Util.parseBrStrToDate("05/03/2021");
        assertEquals("05/03/2021", Util.parseSqlToBrDate(d));
        assertEquals("05/03/2021", Util.parseSqlToBrDate(new java.sql.Date(d.getTime())));
        // Besides Date and java.sql.Date, a database timestamp string is accepted; null yields an
        // empty string.
        assertEquals("05/03/2021", Util.parseSqlToBrDate("2021-03-05 00:00:00"));
        assertEquals("", Util.parseSqlToBrDate(null));
        // parseSqlDate returns a quoted ISO date ready for SQL, and NULL for empty input.
        assertEquals("'2021-03-05'", Util.parseSqlDate("05/03/2021"));
        assertEquals("'2021-03-05'", Util.parseSqlDate(d));
        assertEquals("NULL", Util.parseSqlDate(""));
        assertEquals("2021-03-05", Util.brToJavaDate("05/03/2021"));
        assertEquals(2021, Util.getAno(d));
        assertEquals(3, Util.getMes(d));
        assertTrue(Util.isDate("29/02/2020"));
        assertFalse(Util.isDate("29/02/2021"));
        // A blank masked date field reads as "  /  /    ", and like an impossible day it throws
        // instead of becoming NULL.
        for (String invalida : new String[]{"31/02/2021", "  /  /    ", "abc"}) {
            try {
                Util.parseSqlDate(invalida);
                fail(invalida);
            } catch (IllegalArgumentException esperado) {
                // the callers show "Digite uma data válida!"
            }
        }
    }

    @Test
    public void numerosBrasileiros() {
        assertEquals(1234.5678, Util.parseBrStrToDouble("1.234,5678"), 0);
        // A lone dot is a thousands separator, not a decimal point.
        assertEquals(1234, Util.parseBrStrToDouble("1.234"), 0);
        assertEquals(1234.5, Util.parseBrStrToDouble(Util.extrairStr(Double.valueOf(1234.5))), 0);
        assertEquals(0, Util.parseBrStrToDouble(""), 0);
        assertEquals("1.234,50", Util.parseSqlToBrFloat(1234.5));
        assertEquals("1.234,50", Util.parseSqlToBrFloat("1234.5"));
        assertEquals("0,00", Util.parseSqlToBrFloat(Integer.valueOf(0)));
        assertTrue(Util.isBrFloat("1.234,56"));
        assertFalse(Util.isBrFloat("12a"));
        // Digits past the fourth are cut, not rounded.
        assertEquals(1.2345, Util.truncarValor(1.23456, 4), 0);
        // RptSaldoContrato rounds with truncarValor(saldo + 0.005, 2): a negative balance too
        assertEquals(-100.0, Util.truncarValor(-100.0 + 0.005, 2), 0);
        // parseSqlStr writes a dot decimal for SQL, the reverse of parseSqlToBrFloat.
        assertEquals("1234.5", Util.parseSqlStr(1234.5));
        assertEquals(0, Util.extrairInteiro(null));
        assertEquals("", Util.extrairStr(null));
    }

    @Test
    public void insertEUpdateDePares() {
        List<String[]> l = new ArrayList<String[]>();
        l.add(new String[]{"ID", "1"});
        l.add(new String[]{"NOME", Util.quotarStr("A")});
        // Values in the pairs go into the SQL exactly as given, so the caller must already have
        // quoted any text.
        assertEquals("INSERT INTO T (ID, NOME) VALUES (1, 'A')", Util.montarInsert(l, "T"));
        assertEquals("UPDATE T SET ID = 1, NOME = 'A' WHERE ID = 1 AND X = 2",
                Util.montarUpdate(l, "T", Util.colocarAnd(new Vector<String>(Arrays.asList("ID = 1", "X = 2")))));
    }

    @Test
    public void camposDoPainel() throws Exception {
        JPanel p = new JPanel();
        JPanel interno = new JPanel();
        p.add(interno);
        JTextField nome = new JTextField("O'Neil");
        nome.setName("NOME");
        EddyFormattedTextField codigo = new EddyFormattedTextField();
        codigo.setMask("#.#.##");
        codigo.setText("3.3.90");
        codigo.setName("ID_DESPESA");
        JTextField valor = new JTextField("1.234,50");
        valor.setName("VALOR");
        JTextField data = new JTextField("");
        data.setName("DATA");
        JComboBox<CampoValor> combo = new JComboBox<CampoValor>();
        combo.addItem(new CampoValor("Um", "1"));
        combo.addItem(new CampoValor("Dois", "2"));
        combo.setName("ID_PARENTE");
        Util.selecionarItemCombo("2", combo);
        interno.add(nome);
        interno.add(codigo);
        p.add(valor);
        p.add(data);
        p.add(combo);
        CampoInvisivel extra = new CampoInvisivel();
        extra.setInfo("7");
        extra.setName("ID_REG");
        p.add(extra);
        ResultSet meta = colunas("NOME", Types.VARCHAR, "ID_DESPESA", Types.VARCHAR, "VALOR", Types.NUMERIC,
                "DATA", Types.DATE, "ID_PARENTE", Types.INTEGER, "ID_REG", Types.INTEGER);

        // Names come from the named components in the order they were added, going into nested
        // panels, so interno's two fields come first.
        assertEquals("NOME, ID_DESPESA, VALOR, DATA, ID_PARENTE, ID_REG", Util.colocarVirgula(Util.obterCampos_nomes(p)));
        // Each value is converted by its column type: text is quoted with doubled quotes, the
        // masked code is unmasked to 3390, the numeric field is parsed from 1.234,50, the empty
        // date is written as NULL, the combo gives its selected item's code 2 and the invisible
        // field gives its info 7.
        assertEquals("INSERT INTO T (NOME, ID_DESPESA, VALOR, DATA, ID_PARENTE, ID_REG) VALUES ('O''Neil', '3390', 1234.5, NULL, 2, 7)",
                Util.montarInsert(Util.obterCampos_valores(p, meta), "T"));
        Util.limparCampos(p);
        assertEquals("", nome.getText());
        // Clearing empties the text fields and leaves the combo with no selection.
        assertEquals(-1, combo.getSelectedIndex());
    }

    /** ResultSet that only answers getMetaData with the given (name, type) columns. */
    private static ResultSet colunas(final Object... nomeTipo) {
        final ResultSetMetaData md = (ResultSetMetaData) Proxy.newProxyInstance(UtilTest.class.getClassLoader(),
                new Class<?>[]{ResultSetMetaData.class}, new InvocationHandler() {
            public Object invoke(Object proxy, Method m, Object[] args) {
                if (m.getName().equals("getColumnCount")) {
                    // The column count is half the array, because names and types alternate.
                    return nomeTipo.length / 2;
                }
                // Column n maps to pair index (n - 1) * 2: column 3 gives index 4, name VALOR and
                // type Types.NUMERIC; any method other than getColumnType gets the name.
                int i = ((Integer) args[0] - 1) * 2;
                return m.getName().equals("getColumnType") ? nomeTipo[i + 1] : nomeTipo[i];
            }
        });
        return (ResultSet) Proxy.newProxyInstance(UtilTest.class.getClassLoader(),
                new Class<?>[]{ResultSet.class}, new InvocationHandler() {
            public Object invoke(Object proxy, Method m, Object[] args) {
                // Every call, not only getMetaData, returns the metadata proxy.
                return md;
            }
        });
    }

    @Test
    public void loteComSetTerm() throws Exception {
        final List<String> executados = new ArrayList<String>();
        Acesso gravador = new Acesso() {
            @Override
            public void executarSQLbd(String sql) throws SQLException {
                // Any statement starting with FALHA throws, so the batch's failure handling can be
                // exercised; every other statement is recorded in order.
                if (sql.startsWith("FALHA")) {
                    throw new SQLException("falhou");
                }
                executados.add(sql);
            }
        };
        String script = "-- tabela\n"
                + "CREATE TABLE X (ID INTEGER, NOME VARCHAR(10));\n\n"
                + "INSERT INTO X VALUES (1, 'a;b');\n"
                + "COMMIT;\n"
                + "SET TERM ^ ;\n"
                + "CREATE TRIGGER X_BI FOR X BEFORE INSERT AS\nBEGIN\n  NEW.ID = 1;\nEND^\n"
                + "SET TERM ; ^\n"
                + "/* fim */\n"
                + "SET GENERATOR G TO 5;\n";
        // Expected split: comments are dropped, a ';' inside quotes is kept, COMMIT and both SET
        // TERM lines are not passed on, the trigger keeps its inner ';' while ^ is the terminator,
        // and terminators are stripped.
        Util.executarSQLbdLote(gravador, script, false);
        assertEquals(Arrays.asList(
                "CREATE TABLE X (ID INTEGER, NOME VARCHAR(10))",
                "INSERT INTO X VALUES (1, 'a;b')",
                "CREATE TRIGGER X_BI FOR X BEFORE INSERT AS\nBEGIN\n  NEW.ID = 1;\nEND",
                "SET GENERATOR G TO 5"), executados);

        executados.clear();
        try {
            // With false, the first failure stops the batch and propagates, so the INSERT after it
            // never runs.
            Util.executarSQLbdLote(gravador, "FALHA 1; INSERT INTO X VALUES (2, 'c');", false);
            fail();
        } catch (SQLException esperado) {
            assertTrue(executados.isEmpty());
        }
        // With true, the failure is passed over and the INSERT still runs.
        Util.executarSQLbdLote(gravador, "FALHA 1; INSERT INTO X VALUES (2, 'c');", true);
        assertEquals(1, executados.size());
    }

    @Test
    public void senhaGuardada() {
        // The same number must be given on both sides of the round trip.
        String cifrada = Util.criptografar32("segredo", 267074);
        StringBuilder hex = new StringBuilder();
        for (char c : cifrada.toCharArray()) {
            // Each character becomes two hex digits, which holds only for values below 0x100.
            hex.append(String.format("%02x", (int) c));
        }
        // Reading the hex back and applying criptografar32 with the same number must give the
        // plain text again.
        assertEquals("segredo", Util.criptografar32(Util.decriptografarHex(hex.toString()), 267074));
    }
}
