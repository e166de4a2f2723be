/*
 * Drives the date dialog through Atendente. Its callback first types a date of the previous year
 * and clicks Ok, then, once the refusal message has been noted, types a date of the current year
 * and clicks again. lerData must return that second date, and the refusal must have been shown.
 */
package comum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import componente.EddyFormattedTextField;

import java.util.Calendar;

import javax.swing.JFrame;

import org.junit.Test;

public class DlgDataTest {

    private static final int ANO = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * Step of the callback: 0 before any entry, 1 after the refused date, 2 after the accepted
     * one.
     */
    private volatile int etapa;

    /** A date of another year is refused with a message and the dialog stays; a date of the exercise is handed back. */
    @Test
    public void soADataDoExercicioEDevolvida() throws Exception {
        final Atendente atendente = new Atendente();
        final String recusa = "O ano da data deve ser igual ao do exercício corrente!";
        atendente.janela = w -> {
            if (!(w instanceof DlgData)) {
                return;
            }
            EddyFormattedTextField data = Atendente.achar((DlgData) w, EddyFormattedTextField.class);
            if (etapa == 0) {
                etapa = 1;
                data.setText("10/03/" + (ANO - 1));
                Atendente.clicarDepois((DlgData) w, "F6 - Ok");
            } else if (etapa == 1 && atendente.mensagens.contains(recusa)) {
                etapa = 2;
                data.setText("10/03/" + ANO);
                Atendente.clicarDepois((DlgData) w, "F6 - Ok");
            }
        };
        JFrame dono = new JFrame();
        try {
            // lerData returns only once the dialog hands back a date, while the timer fills and
            // clicks it.
            assertEquals("10/03/" + ANO, DlgData.lerData(dono, "Data:", ANO));
            assertTrue(atendente.mensagens.toString(), atendente.mensagens.contains(recusa));
        } finally {
            // Stops the timer and disposes the owner even on failure, so no polling or window is
            // left for later tests.
            atendente.parar();
            dono.dispose();
        }
    }
}
