/*
 * Sends mail through a local GreenMail SMTP server, started on a free port before each test, using
 * the e-mail parameters that a test writes for the session's órgão and exercise in the accounting
 * or purchasing table. The first test stores a row in each table, sends an HTML message and one
 * with a PDF through EnviarEmail, then reads the server's messages to check type, body, sender,
 * recipients and attachment. The second leaves both tables empty and expects only a warning and no
 * mail. Parameter rows are deleted before and after each test.
 */
package comum.email;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import comum.Principal;
import componente.Util;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.sql.PreparedStatement;
import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class EnviarEmailTest {

    private static final String[] TABELAS = {"CONTABIL_PARAMETRO_EMAIL", "COMPRA_PARAMETRO_EMAIL"};
    private Principal principal;
    private GreenMail smtp;
    private int porta;

    @Before
    public void iniciar() throws Exception {
        principal = Principal.abrir(Principal.conectar());
        // Port 0 lets the system pick a free port; the socket is closed at once so GreenMail can
        // bind that port.
        ServerSocket livre = new ServerSocket(0);
        porta = livre.getLocalPort();
        livre.close();
        smtp = new GreenMail(new ServerSetup(porta, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        // The server accepts login only with this user and password, which the stored parameters
        // must reproduce.
        smtp.setUser("compras@orgao.example", "usuario", "segredo");
        smtp.start();
        apagarParametros();
    }

    @After
    public void terminar() throws Exception {
        smtp.stop();
        apagarParametros();
        principal.dispose();
        // The connection is opened per test in iniciar, so it is closed here after the window.
        principal.acesso.desconectar();
    }

    @Test
    public void enviaHtmlEPdfComOsParametrosDaContabilidadeEDeCompras() throws Exception {
        // a senha gravada como o programa a guarda: hex de criptografar32(senha, 267074), FLAG 'S'
        String cifrada = Util.criptografar32("segredo", 267074);
        // Each char of the cipher text becomes two lowercase hex digits, e.g. char 10 gives "0a";
        // the result goes into SENHA.
        StringBuilder hex = new StringBuilder();
        for (char c : cifrada.toCharArray()) {
            hex.append(String.format("%02x", (int) c));
        }
        for (String tabela : TABELAS) {
            // Only the purchasing table gets MENSAGEM_OF, the closing text added to messages with
            // a file.
            boolean compra = tabela.startsWith("COMPRA");
            String extra = compra ? ", MENSAGEM_OF) VALUES (?, ?, ?, ?, ?, 3, 'S', 'usuario', ?, 'S', 'S', 'Att. Compras')"
                    : ") VALUES (?, ?, ?, ?, ?, 3, 'S', 'usuario', ?, 'S', 'S')";
            PreparedStatement ps = principal.acesso.getConexao().prepareStatement("INSERT INTO " + tabela
                    + " (ID_ORGAO, ID_EXERCICIO, SERVIDOR_SMTP, EMAIL, PORTA, TIPO_CRIPTOGRAFIA, REQUER_AUTENTICACAO,"
                    + " USUARIO, SENHA, ATIVO, FLAG" + extra);
            ps.setString(1, principal.id_orgao);
            ps.setInt(2, principal.id_exercicio);
            ps.setString(3, "127.0.0.1");
            ps.setString(4, "compras@orgao.example");
            ps.setInt(5, porta);
            ps.setString(6, hex.toString());
            ps.executeUpdate();
            ps.close();

            EnviarEmail email = new EnviarEmail(principal.acesso, principal.id_orgao, principal.id_exercicio, compra);
            // Reading the row just inserted makes the sender active.
            assertTrue(email.isAtivo());
            email.sendHtmlMail("<b>Empenho liberado</b>", "Aviso " + tabela, "fornecedor@empresa.example");
            byte[] pdf = "%PDF-1.4 teste".getBytes("ISO-8859-1");
            assertTrue(email.sendHtmlMailWithFile("<p>Segue o pedido</p>", "Pedido " + tabela,
                    new String[]{"fornecedor@empresa.example", "setor@orgao.example"}, pdf));
        }

        MimeMessage[] recebidas = smtp.getReceivedMessages();
        // a mensagem com anexo vai a dois destinatários, e o GreenMail guarda uma cópia para cada
        assertEquals(6, recebidas.length);
        for (String tabela : TABELAS) {
            MimeMessage html = mensagem(recebidas, "Aviso " + tabela);
            assertTrue(html.getContentType().startsWith("text/html"));
            assertEquals("<b>Empenho liberado</b>", GreenMailUtil.getBody(html));
            assertEquals("compras@orgao.example", html.getFrom()[0].toString());

            MimeMessage pedido = mensagem(recebidas, "Pedido " + tabela);
            assertEquals(2, pedido.getAllRecipients().length);
            Multipart partes = (Multipart) pedido.getContent();
            assertEquals(2, partes.getCount());
            // só o parâmetro de compras tem o texto de fecho (MENSAGEM_OF)
            assertEquals(tabela.startsWith("COMPRA") ? "<p>Segue o pedido</p><br><p>Att. Compras</p>" : "<p>Segue o pedido</p>",
                    partes.getBodyPart(0).getContent());
            // The attachment name is fixed whatever the subject.
            assertEquals("Pre-Empenho.pdf", partes.getBodyPart(1).getFileName());
            assertArrayEquals("%PDF-1.4 teste".getBytes("ISO-8859-1"), ler(partes.getBodyPart(1).getInputStream()));
        }
    }

    /** Sem linha de parâmetros: só o aviso, ativo fica falso e nada é enviado. */
    @Test
    public void semParametrosNadaEEnviado() throws Exception {
        final String[] aviso = new String[1];
        // Every 100 ms, closes each showing dialog after keeping the message of its option pane;
        // the last one closed wins.
        Timer fechar = new Timer(100, e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    aviso[0] = String.valueOf(opcao(w).getMessage());
                    w.dispose();
                }
            }
        });
        fechar.start();
        try {
            EnviarEmail email = new EnviarEmail(principal.acesso, principal.id_orgao, principal.id_exercicio, true);
            assertFalse(email.isAtivo());
            email.sendHtmlMail("<b>nada</b>", "Aviso", "fornecedor@empresa.example");
            assertFalse(email.sendHtmlMailWithFile("<b>nada</b>", "Pedido", new String[]{"fornecedor@empresa.example"}, new byte[1]));
        } finally {
            fechar.stop();
        }
        assertEquals("Os parâmetros de envio de e-mail para o exercício de " + principal.id_exercicio
                + " ainda não foram preenchidos.", aviso[0]);
        // The server must have received nothing.
        assertEquals(0, smtp.getReceivedMessages().length);
    }

    private void apagarParametros() throws Exception {
        for (String tabela : TABELAS) {
            PreparedStatement ps = principal.acesso.getConexao().prepareStatement(
                    "DELETE FROM " + tabela + " WHERE ID_ORGAO = ? AND ID_EXERCICIO = ?");
            ps.setString(1, principal.id_orgao);
            ps.setInt(2, principal.id_exercicio);
            ps.executeUpdate();
            ps.close();
        }
    }

    /**
     * First message with this exact subject; copies for several recipients share it, so any one
     * serves.
     */
    private static MimeMessage mensagem(MimeMessage[] recebidas, String assunto) throws Exception {
        for (MimeMessage m : recebidas) {
            if (assunto.equals(m.getSubject())) {
                return m;
            }
        }
        throw new AssertionError("não recebida: " + assunto);
    }

    private static byte[] ler(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        // Reads in 1 KB blocks until read returns -1.
        for (int n; (n = in.read(b)) > 0; ) {
            out.write(b, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Depth-first search for the first JOptionPane inside the window; null when there is none.
     */
    private static JOptionPane opcao(Container c) {
        for (Component filho : c.getComponents()) {
            if (filho instanceof JOptionPane) {
                return (JOptionPane) filho;
            }
            if (filho instanceof Container && opcao((Container) filho) != null) {
                return opcao((Container) filho);
            }
        }
        return null;
    }
}
