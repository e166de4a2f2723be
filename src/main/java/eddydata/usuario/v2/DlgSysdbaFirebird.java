package eddydata.usuario.v2;

import comum.Principal;
import componente.Acesso;
import java.awt.Frame;
import java.sql.Connection;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

/** The SYSDBA password that the update steps log in with. */
public class DlgSysdbaFirebird {

    private static String digitada;

    /**
     * The setting FB_SYSDBA_PASSWORD (fb.sysdba.password) when set, else a password dialog; the
     * typed password is kept for the rest of the session, so a run of steps asks once. Null on cancel.
     */
    public static String getSysdbaPassword(Acesso acesso, Connection c, Frame owner) {
        String senha = Principal.config("FB_SYSDBA_PASSWORD", null);
        if (senha != null) {
            return senha;
        }
        if (digitada == null) {
            JPasswordField txt = new JPasswordField(20);
            if (JOptionPane.showConfirmDialog(owner, txt, "Senha do SYSDBA", JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION) {
                digitada = new String(txt.getPassword());
            }
        }
        return digitada;
    }
}
