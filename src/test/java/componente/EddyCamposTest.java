/*
 * Tests the Brazilian-format input fields. EddyNumericField parses and prints numbers with dot
 * thousands and comma decimals, and filters keys in integer mode. EddyFormattedTextField keeps its
 * text laid out by a mask whose # slots take digits.
 */
package componente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.ParseException;

import javax.swing.text.BadLocationException;

import org.junit.Test;

public class EddyCamposTest {

    /**
     * Unlike Util.parseBrStrToDouble, which returns 0 for "", the field rejects both empty and
     * non-numeric text with ParseException.
     */
    private static void falhaAoLer(EddyNumericField f, String texto) {
        f.setText(texto);
        try {
            f.getDoubleValue();
            fail("ParseException esperada para '" + texto + "'");
        } catch (ParseException e) {
            // esperado
        }
    }

    @Test
    public void campoNumerico() throws ParseException {
        EddyNumericField f = new EddyNumericField();
        f.setText("1.234,56");
        assertEquals(1234.56, f.getDoubleValue(), 1e-9);
        f.setText("12");
        assertEquals(12, f.getDoubleValue(), 1e-9);
        falhaAoLer(f, "");
        falhaAoLer(f, "abc");

        f.setValue(1234.5);
        // The default format prints two decimals with grouping.
        assertEquals("1.234,50", f.getText());
        f.setDecimalFormat("#,##0.0000");
        f.setMaximumFractionDigits(4);
        // 8.33336 at four decimals becomes 8,3334, which shows that the new pattern and the digit
        // limit both apply.
        f.setValue(8.33336);
        assertEquals("8,3334", f.getText());

        // no modo inteiro a digitacao so aceita digitos
        f.setIntegerOnly(true);
        KeyEvent letra = new KeyEvent(f, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, ',');
        KeyEvent digito = new KeyEvent(f, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '7');
        // The listeners are called directly, so no window or event queue is needed; a consumed
        // event is one the filter rejected.
        for (KeyListener l : f.getKeyListeners()) {
            l.keyTyped(letra);
            l.keyTyped(digito);
        }
        assertTrue(letra.isConsumed());
        assertFalse(digito.isConsumed());
    }

    @Test
    public void campoComMascara() throws BadLocationException {
        EddyFormattedTextField f = new EddyFormattedTextField();
        f.setMask("###.###.###-##");
        assertEquals("###.###.###-##", f.getMask());
        // An empty masked field shows spaces in the digit slots and keeps the fixed characters.
        assertEquals("   .   .   -  ", f.getText());
        f.setText("12345678901");
        assertEquals("123.456.789-01", f.getText());
        f.setText("123.456.789-01");
        assertEquals("123.456.789-01", f.getText());
        assertEquals("12345678901", Util.desmascarar(f.getMask(), f.getText()));
        f.setText("");
        assertEquals("   .   .   -  ", f.getText());

        // digitar sobrescreve e pula os fixos; letras nao entram onde vai digito
        f.setCaretPosition(2);
        // At caret 2, '9' fills slot 2, the fixed '.' at 3 is passed over, 'a' is dropped and '8'
        // fills slot 4, leaving the caret at 5.
        f.replaceSelection("9a8");
        assertEquals("  9.8  .   -  ", f.getText());
        assertEquals(5, f.getCaretPosition());
        // Removing a slot blanks it instead of shifting the rest left, so the text keeps its 14
        // characters.
        f.getDocument().remove(4, 1);
        assertEquals("  9.   .   -  ", f.getText());

        // trocar a mascara reaplica-a ao texto
        f.setText("12345678901");
        f.setMask("##/##/####");
        // The new mask has only eight slots, so the last three digits are dropped.
        assertEquals("12/34/5678", f.getText());
        f.setText("12032024");
        assertEquals("12/03/2024", f.getText());
        f.setMask(null);
        f.setText("livre");
        assertEquals("livre", f.getText());
    }
}
