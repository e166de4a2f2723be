package comum.email;

import javax.mail.PasswordAuthentication;

/**
 * The SMTP login of EnviarEmail: answers the session with the user and password of the parameter row.
 */
public class Authenticator extends javax.mail.Authenticator {

    private final String user;
    private final String pass;

    public Authenticator(String user, String pass) {
        this.user = user;
        this.pass = pass;
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        // The mail session calls this when the server asks for a login. It returns the same pair
        // every time.
        return new PasswordAuthentication(user, pass);
    }
}
