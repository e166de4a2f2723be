/*
 * Sends HTML e-mail, with or without a PDF attachment, through an SMTP server whose settings are
 * stored per organ and fiscal year. Both constructors call infoEmail. It loads host, sender, port,
 * encryption type, credentials and the active flag from CONTABIL_PARAMETRO_EMAIL, or from
 * COMPRA_PARAMETRO_EMAIL plus a footer message when compra is true. The send methods read those
 * fields, build a javax.mail Session on each call and do nothing unless the loaded row marked the
 * settings active. Setters can override any loaded value between construction and sending.
 */
package comum.email;

import componente.Acesso;
import componente.Util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

public class EnviarEmail {

    private String host;
    private boolean auth;
    /**
     * Encryption code from TIPO_CRIPTOGRAFIA: 1 turns on SSL and 2 turns on STARTTLS, while any
     * other value adds no encryption property. A value of 0 also makes each send re-read the code.
     */
    private int starttls;
    private String user;
    private String pass;
    private String fromAdress;
    private String idOrgao;
    /**
     * Starts empty, so appending it to a message body adds nothing when no footer was loaded.
     */
    private String mensagem = "";
    private int exercicio;
    private final Acesso acesso;
    private int porta;
    private boolean ativo;
    /**
     * In infoEmail this chooses the compra parameter table; in sendHtmlMail it lets an empty
     * recipient fall back to the sender address.
     */
    private boolean compra;
    /**
     * Key handed to Util.criptografar32 when the stored password is flagged as encoded.
     */
    private static int chave = 267074;

    /**
     * Leaves compra false, so settings come from the accounting table.
     */
    public EnviarEmail(Acesso acesso, String idOrgao, int exercicio) {
        this.idOrgao = idOrgao;
        this.exercicio = exercicio;
        this.acesso = acesso;
        infoEmail();
    }

    /**
     * compra must be set before infoEmail runs, because infoEmail picks the table by it.
     */
    public EnviarEmail(Acesso acesso, String idOrgao, int exercicio, boolean compra) {
        this.idOrgao = idOrgao;
        this.exercicio = exercicio;
        this.acesso = acesso;
        this.compra = compra;
        infoEmail();
    }

    private void infoEmail() {

        try {
            Connection c = acesso.novaTransacao();

            try {
                String sql = "SELECT C.SERVIDOR_SMTP, C.EMAIL, C.PORTA, C.TIPO_CRIPTOGRAFIA, \n"
                        + "C.REQUER_AUTENTICACAO, C.USUARIO, C.SENHA, C.ATIVO, C.FLAG \n"
                        + "FROM CONTABIL_PARAMETRO_EMAIL C \n"
                        + "WHERE C.ID_ORGAO = " + Util.quotarStr(idOrgao) + "\n"
                        + "AND C.ID_EXERCICIO = " + exercicio;

                // The compra query adds MENSAGEM_OF as column 10, which is read below only in this
                // mode.
                if (compra) {
                    sql = "SELECT C.SERVIDOR_SMTP, C.EMAIL, C.PORTA, C.TIPO_CRIPTOGRAFIA, \n"
                            + "C.REQUER_AUTENTICACAO, C.USUARIO, C.SENHA, C.ATIVO, C.FLAG, C.MENSAGEM_OF \n"
                            + "FROM COMPRA_PARAMETRO_EMAIL C \n"
                            + "WHERE C.ID_ORGAO = " + Util.quotarStr(idOrgao) + "\n"
                            + "AND C.ID_EXERCICIO = " + exercicio;
                }

                ResultSet rs = c.createStatement().executeQuery(sql);

                // Only the first matching row is used. With no row, an alert is shown and ativo
                // stays false, so both send methods do nothing.
                if (rs.next()) {
                    this.setHost(rs.getString(1));
                    this.setFromAdress(rs.getString(2));
                    this.setPorta(rs.getInt(3));
                    this.setStarttls(rs.getInt(4));//1 - SSL, 2 - TLS
                    // Column 5 is compared directly, so only "S" enables authentication.
                    this.setAuth(rs.getString(5).equals("S"));
                    this.setUser(rs.getString(6));

                    // When FLAG is "S", the SENHA column goes through Util.decriptografarHex and
                    // then Util.criptografar32 with chave. If either call throws, the raw column
                    // value is used as the password.
                    if (rs.getString(9) != null && rs.getString(9).equals("S")) {
                        try {
                            //senha criptografada
                            String senha = Util.criptografar32(Util.decriptografarHex(rs.getString(7)), chave);
                            this.setPass(senha);
                        } catch (Exception e) {
                            this.setPass(rs.getString(7));
                        }
                    } else {
                        this.setPass(rs.getString(7));
                    }
                    // A null ATIVO counts as inactive.
                    this.setAtivo(rs.getString(8) != null && rs.getString(8).equals("S"));
                    if (compra) {
                        if (rs.getString(10) != null) {
                            // The footer is wrapped as an HTML paragraph after a line break;
                            // sendHtmlMailWithFile appends it to the body, but sendHtmlMail does
                            // not.
                            this.setMensagem("<br><p>" + rs.getString(10) + "</p>");
                        }
                    }

                } else {
                    Util.mensagemAlerta("Os parâmetros de envio de e-mail para o exercício de " + exercicio + " ainda não foram preenchidos.");
                }

            } finally {
                c.close();
            }

        } catch (Exception ex) {
            // Query failures are reported through Util.erro rather than thrown, leaving default
            // field values and ativo false.
            Util.erro("Falha ao efetuar consulta.", ex);
        }
    }

    /**
     * Sends message as a UTF-8 HTML body to the addresses in to, or returns without doing anything
     * when the settings are inactive.
     */
    public void sendHtmlMail(String message, String subject, String to) throws MessagingException, UnsupportedEncodingException {

        if (isAtivo()) {
            try {
                Properties p = new Properties();
                p.put("mail.host", host);
                p.put("mail.smtp.port", Integer.toString(porta));

                if (auth) {
                    p.put("mail.smtp.auth", "true");
                }
                // A zero code is re-read from CONTABIL_PARAMETRO_EMAIL, even in compra mode, and
                // the new value is stored in the field. Any query error is ignored, which leaves
                // the code at 0.
                if (starttls == 0) {

                    Connection c = acesso.novaTransacao();
                    String sql = "SELECT TIPO_CRIPTOGRAFIA FROM CONTABIL_PARAMETRO_EMAIL WHERE ID_ORGAO = " + Util.quotarStr(idOrgao) + " AND ID_EXERCICIO = " + exercicio;

                    try {
                        ResultSet rs = c.createStatement().executeQuery(sql);
                        if (rs.next()) {
                            starttls = rs.getInt("TIPO_CRIPTOGRAFIA");
                        }
                    } catch (Exception e) {
                    }
                }
                // Only codes 1 and 2 add a property; 0, 3 and any other value send with neither
                // SSL nor STARTTLS set.
                if (starttls != 0 && starttls != 3) {
                    switch (starttls) {
                        case 1:
                            p.put("mail.smtp.ssl.enable", "true");
                            break;
                        case 2:
                            p.put("mail.smtp.starttls.enable", "true");
                            break;
                        default:
                            break;
                    }
                }
                // Session.getInstance builds a new session from these properties on each call,
                // with an Authenticator built from the loaded user and password.
                Session session = Session.getInstance(p, new Authenticator(user, pass));
                MimeMessage msg = new MimeMessage(session);
                msg.setFrom(new InternetAddress(fromAdress));
                // to is passed to setRecipients as one string, which is parsed as an address list.
                if (compra && to.equals("")) {
                    msg.setRecipients(Message.RecipientType.TO, fromAdress);
                } else {
                    msg.setRecipients(Message.RecipientType.TO, to);
                }
                msg.setSentDate(new Date());
                // Subject and body are declared as UTF-8, so non-ASCII text is encoded in the
                // header and the content.
                msg.setSubject(new String(subject.getBytes("utf-8"), "utf-8"), "utf-8");
                msg.setContent(new String(message.getBytes("utf-8"), "utf-8"), "text/html; charset=utf-8");
                Transport.send(msg);
            } catch (UnsupportedEncodingException ex) {
                throw new RuntimeException(ex);
            }
        }
    }

    /**
     * Handles settings the same way as sendHtmlMail, but builds a multipart message: the HTML body
     * plus the loaded footer, then the bytes in out attached as Pre-Empenho.pdf. Returns true
     * after Transport.send and false when the settings are inactive.
     */
    public boolean sendHtmlMailWithFile(String message, String subject, String[] to, byte[] out) throws MessagingException, UnsupportedEncodingException, IOException {

        if (isAtivo()) {
            try {
                Properties p = new Properties();
                p.put("mail.host", host);
                p.put("mail.smtp.port", Integer.toString(porta));

                if (auth) {
                    p.put("mail.smtp.auth", "true");
                }
                if (starttls == 0) {

                    Connection c = acesso.novaTransacao();
                    String sql = "SELECT TIPO_CRIPTOGRAFIA FROM CONTABIL_PARAMETRO_EMAIL WHERE ID_ORGAO = " + Util.quotarStr(idOrgao) + " AND ID_EXERCICIO = " + exercicio;

                    try {
                        ResultSet rs = c.createStatement().executeQuery(sql);
                        if (rs.next()) {
                            starttls = rs.getInt("TIPO_CRIPTOGRAFIA");
                        }
                    } catch (Exception e) {
                    }

                }
                if (starttls != 0 && starttls != 3) {
                    switch (starttls) {
                        case 1:
                            p.put("mail.smtp.ssl.enable", "true");
                            break;
                        case 2:
                            p.put("mail.smtp.starttls.enable", "true");
                            break;
                        default:
                            break;
                    }
                }

                // Appends the compra footer; when none was loaded, mensagem is empty and the body
                // is unchanged.
                message += this.mensagem;

                Session session = Session.getInstance(p, new Authenticator(user, pass));
                MimeMessage msg = new MimeMessage(session);

                //ANEXO
                MimeBodyPart mbp = new MimeBodyPart();
                // The attachment is always labelled as PDF, whatever bytes are given.
                ByteArrayDataSource data = new ByteArrayDataSource(new ByteArrayInputStream(out), "application/pdf; charset=utf-8");

                mbp.setDataHandler(new DataHandler(data));
                mbp.setFileName("Pre-Empenho.pdf");

                //MENSAGEM
                MimeBodyPart mbp2 = new MimeBodyPart();
                mbp2.setContent(new String(message.getBytes("utf-8"), "utf-8"), "text/html; charset=utf-8");
                Multipart mp = new MimeMultipart();
                // The body part goes first in the multipart and the attachment second.
                mp.addBodyPart(mbp2);
                mp.addBodyPart(mbp);

                //ENDEREÇO DE ORIGEM
                msg.setFrom(new InternetAddress(fromAdress));

                //DESTINATÁRIOS
                InternetAddress addressTo[] = new InternetAddress[to.length];
                // Each entry becomes its own InternetAddress, so one malformed address throws
                // before anything is sent.
                for (int i = 0; i < to.length; i++) {
                    addressTo[i] = new InternetAddress(to[i]);
                }
                msg.setRecipients(Message.RecipientType.TO, addressTo);

                msg.setSentDate(new Date());
                msg.setSubject(new String(subject.getBytes("utf-8"), "utf-8"), "utf-8");
                msg.setContent(mp);
                Transport.send(msg);
                return true;

            } catch (UnsupportedEncodingException ex) {
                throw new RuntimeException(ex);

            }
        }
        // Reached only when isAtivo() is false.
        return false;

    }

    public int getPorta() {
        return porta;
    }

    public void setPorta(int porta) {
        this.porta = porta;
    }

    public boolean isAtivo() {
        return ativo;
    }

    public void setAtivo(boolean ativo) {
        this.ativo = ativo;
    }

    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public int getExercicio() {
        return exercicio;
    }

    public void setExercicio(int exercicio) {
        this.exercicio = exercicio;
    }

    public String getFromAdress() {
        return fromAdress;
    }

    public void setFromAdress(String fromAdress) {
        this.fromAdress = fromAdress;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getIdOrgao() {
        return idOrgao;
    }

    public void setIdOrgao(String idOrgao) {
        this.idOrgao = idOrgao;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public int getStarttls() {
        return starttls;
    }

    /**
     * Setting 0 here makes the next send re-read the encryption code from the database.
     */
    public void setStarttls(int starttls) {
        this.starttls = starttls;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }
}
