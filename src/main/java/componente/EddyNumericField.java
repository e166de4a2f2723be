/*
 * Text field for numbers. A key listener drops typed characters that cannot be part of a number,
 * and a focus listener selects all the text so that typing replaces it. setValue writes a double
 * through a pt-BR DecimalFormat built from the current settings, and getDoubleValue reads it back
 * through Util.parseBrStrToDouble. A changed setting only shows on the next setValue call.
 */
package componente;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.JTextField;

/**
 * Campo numerico em formato brasileiro ("1.234,56"). Digitando, aceita so digitos (e, fora do
 * modo inteiro, ',', '.' e '-'); o texto posto pelo programa nao e filtrado.
 */
public class EddyNumericField extends JTextField {

    private String decimalFormat = "";
    private boolean integerOnly;
    /**
     * -1 keeps the fraction digits of the pattern. With the default "#,##0.00" and 4, the value
     * 1.23456 is shown as "1,2346".
     */
    private int maximumFractionDigits = -1;
    private boolean selectAllOnFocus = true;

    public EddyNumericField() {
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                char c = e.getKeyChar();
                // ISO control characters such as backspace pass, so editing keys still work. '-'
                // and the separators are accepted at any position, so "1-2" can be typed;
                // getDoubleValue then throws ParseException for it.
                boolean aceito = Character.isDigit(c) || Character.isISOControl(c)
                        || (!integerOnly && (c == ',' || c == '.' || c == '-'));
                if (!aceito) {
                    e.consume();
                }
            }
        });
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                if (selectAllOnFocus) {
                    selectAll();
                }
            }
        });
    }

    /** Padrao de DecimalFormat usado por setValue; vazio usa "#,##0.00" (ou "0" no modo inteiro). */
    public void setDecimalFormat(String padrao) {
        this.decimalFormat = padrao;
    }

    public void setIntegerOnly(boolean b) {
        this.integerOnly = b;
    }

    public void setMaximumFractionDigits(int n) {
        this.maximumFractionDigits = n;
    }

    public void setSelectAllOnFocus(boolean b) {
        this.selectAllOnFocus = b;
    }

    public void setValue(double v) {
        String padrao = decimalFormat != null && !decimalFormat.isEmpty() ? decimalFormat
                : (integerOnly ? "0" : "#,##0.00");
        // The symbols are fixed to pt-BR whatever the default locale: '.' groups thousands and ','
        // marks decimals, so 1234.5 with "#,##0.00" gives "1.234,50".
        DecimalFormat f = new DecimalFormat(padrao, new DecimalFormatSymbols(new Locale("pt", "BR")));
        if (integerOnly) {
            // In integer mode fractions are dropped even when a custom pattern has decimals.
            // DecimalFormat rounds HALF_EVEN, so 2.5 gives "2".
            f.setMaximumFractionDigits(0);
        } else if (maximumFractionDigits >= 0) {
            f.setMaximumFractionDigits(maximumFractionDigits);
        }
        setText(f.format(v));
    }

    /** O valor do texto ("1.234,56" da 1234.56); ParseException quando vazio ou nao numerico. */
    public double getDoubleValue() throws ParseException {
        String texto = getText() == null ? "" : getText().trim();
        if (texto.isEmpty()) {
            throw new ParseException("Campo numérico vazio", 0);
        }
        try {
            // Text with no comma that is not grouped in thousands is read as plain: "1.5" gives
            // 1.5, while "1.500" gives 1500.
            return Util.parseBrStrToDouble(texto);
        } catch (NumberFormatException e) {
            throw new ParseException("Número inválido: " + texto, 0);
        }
    }
}
