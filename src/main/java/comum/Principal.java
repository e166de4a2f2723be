package comum;

import componente.Acesso;
import componente.Callback;
import componente.Util;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The program's start: connects to the database of the settings and opens the main window, whose
 * menus create the screens with the órgão, the exercício and the connection of the session.
 */
public class Principal extends JFrame {

    public final Acesso acesso;
    public final String id_orgao;
    public final int id_exercicio;
    final JMenu mnuCadastros = new JMenu("Cadastros");
    final JMenu mnuOrcamento = new JMenu("Orçamento");
    final JMenu mnuCompras = new JMenu("Compras");
    final JMenu mnuLicitacao = new JMenu("Licitação");
    final JMenu mnuContratos = new JMenu("Contratos");
    final JMenu mnuPatrimonio = new JMenu("Patrimônio");
    final JMenu mnuRelatorios = new JMenu("Relatórios");
    final JMenu mnuBaseDados = new JMenu("Base de dados");

    /** Brings the empty centre back: the close action handed to each panel. */
    final Callback voltar = new Callback() {
        public void acao() {
            exibir(new JPanel());
        }
    };

    public Principal(Acesso acesso, String id_orgao, int id_exercicio, String orgao) {
        super(orgao + " - Exercício " + id_exercicio + " - " + acesso.getUsuario());
        this.acesso = acesso;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        JMenuBar barra = new JMenuBar();
        for (JMenu m : new JMenu[]{mnuCadastros, mnuOrcamento, mnuCompras, mnuLicitacao, mnuContratos,
            mnuPatrimonio, mnuRelatorios, mnuBaseDados}) {
            barra.add(m);
        }
        setJMenuBar(barra);
        // One item per job, by menu: each area adds its lines here.
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setSize(1024, 700);
        setLocationRelativeTo(null);
        exibir(new JPanel());
    }

    /** What an item opens: a panel for the centre, a dialog, or null for a job that ran without a window. */
    interface Tela {

        Component criar() throws Exception;
    }

    /** Adds an item that creates its screen anew on each click and shows it. */
    JMenuItem item(JMenu menu, final String nome, final Tela tela) {
        JMenuItem item = new JMenuItem(nome);
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    Component c = tela.criar();
                    if (c != null) {
                        exibir(c);
                    }
                } catch (Exception ex) {
                    Util.erro("Erro ao abrir " + nome, ex);
                }
            }
        });
        return menu.add(item);
    }

    /** Shows a panel in the centre, in place of the last one, or a dialog as a dialog. */
    public void exibir(Component c) {
        if (c instanceof Dialog) {
            c.setVisible(true);
            return;
        }
        BorderLayout layout = (BorderLayout) getContentPane().getLayout();
        Component ultimo = layout.getLayoutComponent(BorderLayout.CENTER);
        if (ultimo != null) {
            getContentPane().remove(ultimo);
        }
        getContentPane().add(c, BorderLayout.CENTER);
        validate();
        repaint();
    }

    /** A setting: the system property (fb.host), else the environment variable (FB_HOST), else padrao. */
    public static String config(String variavel, String padrao) {
        String valor = System.getProperty(variavel.toLowerCase().replace('_', '.'), System.getenv(variavel));
        return valor == null || valor.isEmpty() ? padrao : valor;
    }

    /** A new Acesso connected to the Firebird database of the settings. */
    public static Acesso conectar() {
        Acesso acesso = new Acesso();
        if (!acesso.conectar("org.firebirdsql.jdbc.FBDriver", config("FB_HOST", "localhost"),
                config("FB_DATABASE", "/var/lib/firebird/3.0/data/eddydata.fdb"), config("FB_PORT", "3050"),
                config("FB_USER", "SYSDBA"), config("FB_PASSWORD", "masterkey"), "ISO8859_1", "firebirdsql")) {
            throw new IllegalStateException("Sem conexão com a base de dados: " + acesso.getUltimaMensagem());
        }
        return acesso;
    }

    /** The main window on the órgão and exercício of the settings: the first órgão and this year by default. */
    public static Principal abrir(Acesso acesso) throws SQLException {
        String id_orgao = config("ID_ORGAO", "");
        int id_exercicio = Integer.parseInt(config("ID_EXERCICIO", "" + Calendar.getInstance().get(Calendar.YEAR)));
        PreparedStatement ps = acesso.getConexao().prepareStatement("SELECT FIRST 1 ID_ORGAO, NOME FROM CONTABIL_ORGAO"
                + (id_orgao.isEmpty() ? "" : " WHERE ID_ORGAO = ?") + " ORDER BY ID_ORGAO");
        try {
            if (!id_orgao.isEmpty()) {
                ps.setString(1, id_orgao);
            }
            ResultSet rs = ps.executeQuery();
            if (!rs.next()) {
                throw new IllegalStateException("Órgão não cadastrado: " + id_orgao);
            }
            return new Principal(acesso, rs.getString(1), id_exercicio, rs.getString(2));
        } finally {
            ps.close();
        }
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    abrir(conectar()).setVisible(true);
                } catch (SQLException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
