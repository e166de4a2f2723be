package comum.basedados;

import static comum.Atendente.achar;
import comum.Principal;
import componente.Acesso;
import componente.Util;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.Timer;
import org.firebirdsql.management.FBManager;

/** A database of its own for a test, beside the database of the settings, dropped at the end. */
class BaseTeste {

    final String caminho;
    final Acesso acesso;

    /** A new empty database named nome and the process id, as test runs may go side by side. */
    BaseTeste(String nome) throws Exception {
        // The file goes in the directory of the settings' database, named e.g.
        // upd_teste_atualizacao_12345.fdb. The number is the part before "@" of the runtime name,
        // the process id on HotSpot.
        caminho = new File(new File(Principal.config("FB_DATABASE", "/var/lib/firebird/3.0/data/eddydata.fdb")).getParent(),
                nome + "_" + ManagementFactory.getRuntimeMXBean().getName().split("@")[0] + ".fdb").getPath();
        FBManager m = gerenciador();
        // Creates over a file of the same name left by an earlier run.
        m.setForceCreate(true);
        // The same charset the connection below uses.
        m.setDefaultCharacterSet("ISO8859_1");
        m.start();
        try {
            m.createDatabase(caminho, usuario(), senha());
        } finally {
            // The manager is stopped even when creation fails.
            m.stop();
        }
        acesso = new Acesso();
        if (!acesso.conectar("org.firebirdsql.jdbc.FBDriver", Principal.config("FB_HOST", "localhost"), caminho,
                Principal.config("FB_PORT", "3050"), usuario(), senha(), "ISO8859_1", "firebirdsql")) {
            // A failed connection becomes an exception carrying Acesso's last message.
            throw new IllegalStateException(acesso.getUltimaMensagem());
        }
    }

    /** Runs the setup's scripts, db/schema.sql and db/dados.sql, on the database. */
    BaseTeste comEsquema() throws Exception {
        for (String script : new String[]{"db/schema.sql", "db/dados.sql"}) {
            // The paths are relative to the working directory, and the scripts are read as UTF-8.
            Util.executarSQLbdLote(acesso, new String(Files.readAllBytes(Paths.get(script)), StandardCharsets.UTF_8), false);
        }
        return this;
    }

    /** Ends every connection to the database (steps leave some open) and drops it. */
    void apagar() throws Exception {
        // Firebird ends an attachment when its MON$ATTACHMENTS row is deleted. The drop below
        // cannot run while others are attached. The current connection is spared and closed next.
        acesso.executarSQLbd("DELETE FROM MON$ATTACHMENTS WHERE MON$ATTACHMENT_ID <> CURRENT_CONNECTION");
        acesso.desconectar();
        FBManager m = gerenciador();
        m.start();
        try {
            m.dropDatabase(caminho, usuario(), senha());
        } finally {
            m.stop();
        }
    }

    private static FBManager gerenciador() {
        FBManager m = new FBManager();
        m.setServer(Principal.config("FB_HOST", "localhost"));
        m.setPort(Integer.parseInt(Principal.config("FB_PORT", "3050")));
        m.setUserName(usuario());
        m.setPassword(senha());
        return m;
    }

    static String usuario() {
        return Principal.config("FB_USER", "SYSDBA");
    }

    static String senha() {
        return Principal.config("FB_PASSWORD", "masterkey");
    }

    interface Acao {

        void executar() throws Exception;
    }

    /**
     * Runs acao and returns the messages it showed, each closed; the SYSDBA password dialog, when
     * the settings have no password, gets the setup's one.
     */
    static List<String> mensagens(Acao acao) throws Exception {
        return mensagens(acao, new ArrayList<String>());
    }

    /** As mensagens(acao), the password dialogs answered in turn from senhas (null: Cancel) while it has any. */
    static List<String> mensagens(Acao acao, final List<String> senhas) throws Exception {
        final List<String> mensagens = new ArrayList<String>();
        final Map<JOptionPane, String> respostas = new IdentityHashMap<JOptionPane, String>();
        final Set<JOptionPane> vistos = Collections.newSetFromMap(new IdentityHashMap<JOptionPane, Boolean>());
        // A Swing timer, so each tick runs on the event thread every 100 ms while acao runs.
        Timer t = new Timer(100, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                for (Window w : Window.getWindows()) {
                    JOptionPane op = w instanceof JDialog && w.isShowing() ? achar((Container) w, JOptionPane.class) : null;
                    // answered from the second tick on: the pane resets its value when it is first shown
                    if (op == null || vistos.add(op)) {
                        continue;
                    }
                    JPasswordField senha = achar(op, JPasswordField.class);
                    if (senha != null) {
                        // The answer is taken once per pane, so a pane seen on several ticks uses
                        // one entry of senhas.
                        if (!respostas.containsKey(op)) {
                            // Once senhas is empty, the FB_SYSDBA_PASSWORD setting answers, or
                            // "masterkey" without it.
                            respostas.put(op, senhas.isEmpty() ? Principal.config("FB_SYSDBA_PASSWORD", "masterkey") : senhas.remove(0));
                        }
                        // A null answer presses Cancel, and the pane is not also given OK.
                        if (respostas.get(op) == null) {
                            op.setValue(JOptionPane.CANCEL_OPTION);
                            continue;
                        }
                        senha.setText(respostas.get(op));
                    } else if (respostas.put(op, "") == null) {
                        mensagens.add(String.valueOf(op.getMessage()));
                    }
                    // Closes the pane as if OK were pressed.
                    op.setValue(JOptionPane.OK_OPTION);
                }
            }
        });
        t.start();
        try {
            acao.executar();
            return mensagens;
        } finally {
            // Stopped even when acao throws, so it answers no dialog of a later test.
            t.stop();
        }
    }
}
