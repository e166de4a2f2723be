package eddydata.usuario.v2;

import comum.Principal;
import componente.Acesso;
import java.awt.Frame;
import java.sql.Connection;
import java.util.concurrent.CancellationException;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

/** The SYSDBA password that the update steps log in with. */
public class DlgSysdbaFirebird {

    /**
     * Static, so one remembered password serves every caller in this JVM until it ends.
     */
    private static String digitada;

    /**
     * The setting FB_SYSDBA_PASSWORD (fb.sysdba.password) when set, else a password dialog; a typed
     * password that logs in is kept for the rest of the session, so a run of steps asks once. Cancel
     * throws CancellationException, which stops the job.
     */
    public static String getSysdbaPassword(Acesso acesso, Connection c, Frame owner) {
        // The setting wins over a remembered password and is returned without a test login.
        String senha = Principal.config("FB_SYSDBA_PASSWORD", null);
        if (senha != null) {
            return senha;
        }
        if (digitada != null) {
            return digitada;
        }
        JPasswordField txt = new JPasswordField(20);
        if (JOptionPane.showConfirmDialog(owner, txt, "Senha do SYSDBA", JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE) != JOptionPane.OK_OPTION) {
            throw new CancellationException("Senha do SYSDBA não informada.");
        }
        senha = new String(txt.getPassword());
        Acesso teste = new Acesso();
        // Only a password that logs in as SYSDBA is remembered; a failing one is still returned,
        // and the next call asks again.
        if (teste.conectar("org.firebirdsql.jdbc.FBDriver", acesso.getHost(), acesso.getCaminho(), acesso.getPorta(),
                "SYSDBA", senha, "ISO8859_1", "firebirdsql")) {
            teste.desconectar();
            digitada = senha;
        }
        return senha;
    }
}
