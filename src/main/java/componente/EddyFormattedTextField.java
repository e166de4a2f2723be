package componente;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Campo com mascara: '#' (ou '0') aceita um digito, '*' qualquer caractere, os demais sao fixos.
 * O texto tem sempre o tamanho da mascara, com espacos nas posicoes vazias ("   .   .   -  "),
 * e a digitacao sobrescreve. Sem mascara e um campo de texto comum.
 */
public class EddyFormattedTextField extends JTextField {

    private String mask;

    /**
     * Installed once here, so every edit, including setText, passes through the mask while one is
     * set.
     */
    public EddyFormattedTextField() {
        ((AbstractDocument) getDocument()).setDocumentFilter(new Filtro());
    }

    public String getMask() {
        return mask;
    }

    /** Troca a mascara e reaplica-a ao texto atual. */
    public void setMask(String mascara) {
        String texto = getText();
        // The mask is off during setText so the filter keeps the already masked text unchanged.
        this.mask = null;
        String m = mascara == null || mascara.isEmpty() ? null : mascara;
        // Example: mask "##/##" with text "1234" or "12/34" gives "12/34".
        setText(m == null ? texto : mascarar(m, "", 0, 0, texto, new int[1]));
        this.mask = m;
    }

    private static boolean coringa(char m) {
        return m == '#' || m == '0' || m == '*';
    }

    private static boolean aceita(char m, char c) {
        // '#' and '0' take a digit; '*' takes any non-control character.
        return m == '*' ? !Character.isISOControl(c) : Character.isDigit(c);
    }

    /**
     * O texto atual com [offset, offset + length) apagado e s escrito por cima a partir de offset;
     * as posicoes fixas sao puladas e um caractere igual a elas e consumido. pos[0] recebe a
     * posicao seguinte ao ultimo caractere escrito.
     */
    private static String mascarar(String mask, String atual, int offset, int length, String s, int[] pos) {
        int n = mask.length();
        char[] buf = new char[n];
        for (int i = 0; i < n; i++) {
            char m = mask.charAt(i);
            boolean apagado = i >= offset && i < offset + length;
            // A kept character must lie outside the erased range and still fit its position;
            // otherwise the position becomes a space. Literal positions always hold the mask's
            // character.
            buf[i] = !coringa(m) ? m : (!apagado && i < atual.length() && aceita(m, atual.charAt(i)) ? atual.charAt(i) : ' ');
        }
        int p = Math.min(offset, n);
        String texto = s == null ? "" : s;
        for (int i = 0; i < texto.length() && p < n; i++) {
            char c = texto.charAt(i);
            if (!coringa(mask.charAt(p))) {
                if (c == mask.charAt(p)) {
                    p++;
                    continue;
                }
                // A character that is not the literal skips ahead to the next wildcard position.
                while (p < n && !coringa(mask.charAt(p))) {
                    p++;
                }
                if (p >= n) {
                    break;
                }
            }
            // A rejected character is dropped without using up the position.
            if (aceita(mask.charAt(p), c)) {
                buf[p++] = c;
            }
        }
        pos[0] = p;
        return new String(buf);
    }

    private class Filtro extends DocumentFilter {

        @Override
        public void insertString(FilterBypass fb, int offset, String s, AttributeSet a) throws BadLocationException {
            // An insert is a replace of nothing, so typing overwrites instead of shifting the
            // text.
            replace(fb, offset, 0, s, a);
        }

        @Override
        public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
            // Deleting blanks the positions but keeps the text's length and its literals.
            replace(fb, offset, length, "", null);
        }

        @Override
        public void replace(FilterBypass fb, int offset, int length, String s, AttributeSet a) throws BadLocationException {
            if (mask == null) {
                fb.replace(offset, length, s, a);
                return;
            }
            int[] pos = new int[1];
            String atual = fb.getDocument().getText(0, fb.getDocument().getLength());
            // The whole text is rewritten each time, so its length always equals the mask's.
            fb.replace(0, atual.length(), mascarar(mask, atual, offset, length, s, pos), a);
            // Example: mask "##/##", typing '3' at offset 2 writes it at 3, past the '/', and puts
            // the caret at 4.
            setCaretPosition(s == null || s.isEmpty() ? Math.min(offset, mask.length()) : pos[0]);
        }
    }
}
