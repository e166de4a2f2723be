/*
 * Copies user, profile and permission data from the older layout into the newer SISTEMA,
 * USUARIO_PERFIL, USUARIO_PERMISSAO, USUARIO_SISTEMA and ADMINISTRACAO_USUARIO tables, and offers
 * Firebird maintenance helpers that run as SYSDBA. armazenarEstruturaAnterior must run first: it
 * fills the three static lists, which converterEstrutura then reads and partly rewrites.
 * liberarRecursos sets those lists to null and does not recreate them, so neither method can run
 * after it. The backup, shutdown, online and trigger-rebuild methods do not use the lists; each
 * opens its own SYSDBA service or connection.
 */
package comum.basedados;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;
import eddydata.usuario.v2.DlgSysdbaFirebird;
import eddydata.usuario.v2.UsuarioRotinaFirebird;

import java.awt.Frame;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.firebirdsql.gds.impl.GDSType;
import org.firebirdsql.management.FBBackupManager;
import org.firebirdsql.management.FBMaintenanceManager;
import org.firebirdsql.management.MaintenanceManager;

public class Conversao2008para2009 {

    /**
     * Replaces the connection held by the given Acesso in place with a SYSDBA login to the same
     * host, path and port, so callers pass a clone when the original login must survive.
     */
    public static void logarSysdba(Acesso acesso, String senhaSysdba) {
        String drv = "org.firebirdsql.jdbc.FBDriver";
        String host = acesso.getHost();
        String cam = acesso.getCaminho();
        String port = acesso.getPorta();
        String usr = "SYSDBA";
        String sen = senhaSysdba;
        String encode = "ISO8859_1";
        String sgbd = "firebirdsql";
        acesso.desconectar();
        acesso.conectar(drv, host, cam, port, usr, sen, encode, sgbd);
    }

    /**
     * One distinct SISTEMA value read from the old USUARIO table; it is written as both the id and
     * the name of the new SISTEMA row.
     */
    private static class Sistema {

        String id_sistema;
    }

    /**
     * One USUARIO_PERMISSAO row that belongs to a profile.
     */
    private static class Permissao {

        String id_permissao;
        String status;
    }

    /**
     * Snapshot of an old USUARIO_PERFIL row together with its permission rows.
     */
    private static class Usuario_Perfil {

        int id_perfil;
        String id_orgao;
        String nome;
        String descricao;
        String sistema;
        ArrayList<Permissao> permissoes = new ArrayList<Permissao>();
    }

    /**
     * Snapshot of an old USUARIO row; converterEstrutura may change id_perfil to a newly created
     * administrator profile or set it to null.
     */
    private static class Usuario {

        String login;
        String sistema;
        String id_unidade;
        Integer id_estoque;
        Integer id_perfil;
        String fone2;
        String fone1;
        String cpf;
        String rg;
        String nome;
        String senha;
        Integer id_exercicio;
        String id_orgao;
    }
    /**
     * Shared between the read and write steps; they are only ever appended to, so calling
     * armazenarEstruturaAnterior twice stores every row twice.
     */
    private static ArrayList<Sistema> sistemas = new ArrayList<Sistema>();
    private static ArrayList<Usuario_Perfil> perfis = new ArrayList<Usuario_Perfil>();
    private static ArrayList<Usuario> usuarios = new ArrayList<Usuario>();

    /**
     * After this call the lists are null, and any later call to armazenarEstruturaAnterior or
     * converterEstrutura throws NullPointerException when it touches them.
     */
    public static void liberarRecursos() {
        sistemas = null;
        perfis = null;
        usuarios = null;
        System.gc();
    }

    /**
     * Writes the lists captured earlier into the new tables in one transaction with two commits.
     * The first commit covers systems, profiles and permissions; the second covers users, their
     * system links and their exercise links.
     */
    public static void converterEstrutura(Acesso acesso) throws SQLException {
        Connection c = acesso.novaTransacao();
        Map<String, Integer> adminPerfil = new HashMap<String, Integer>();
        try {
            String sql = "insert into SISTEMA (ID_SISTEMA, NOME) values (?, ?)";
            // For each old system, insert the SISTEMA row, then create one ADMINISTRADOR profile
            // for each organ in CONTABIL_ORGAO.
            for (Sistema s : sistemas) {
                PreparedStatement ps = c.prepareStatement(sql);
                ps.setString(1, s.id_sistema);
                ps.setString(2, s.id_sistema);
                ps.executeUpdate();
                ps.close();
                Vector<Object[]> v = acesso.getVector("select ID_ORGAO from CONTABIL_ORGAO");
                for (Object[] obj : v) {
                    // Runs on c, so it sees the profiles already inserted in this transaction;
                    // each new id is one below the current minimum, for example -1, -2, -3 when
                    // the table starts empty.
                    int admin = acesso.getPrimeiroValorInt(c, "select coalesce(min(ID_PERFIL), 0) - 1 from USUARIO_PERFIL");
                    String sqlPerfil = "insert into USUARIO_PERFIL (ID_PERFIL, ID_ORGAO, NOME, DESCRICAO, ID_SISTEMA) values (?, ?, ?, ?, ?)";
                    PreparedStatement psPerfil = c.prepareStatement(sqlPerfil);
                    psPerfil.setInt(1, admin);
                    psPerfil.setString(2, (String) obj[0]);
                    psPerfil.setString(3, "ADMINISTRADOR");
                    psPerfil.setString(4, null);
                    psPerfil.setString(5, s.id_sistema);
                    psPerfil.executeUpdate();
                    psPerfil.close();
                    // The key joins organ and system with an underscore, for example organ "1" and
                    // system "X" give "1_X"; user and profile lookups below build the same key.
                    String id_sistema = ((String) obj[0] + "_" + s.id_sistema);
                    adminPerfil.put(id_sistema, admin);
                }
            }
            sql = "insert into USUARIO_PERFIL (ID_PERFIL, ID_ORGAO, NOME, DESCRICAO, ID_SISTEMA) values (?, ?, ?, ?, ?)";
            for (Usuario_Perfil p : perfis) {
                // Old ADMINISTRADOR profiles are not copied; each user that pointed at one is
                // moved to the new administrator profile with the same organ and system, or gets a
                // null profile if none exists.
                if (p.nome.trim().equalsIgnoreCase("ADMINISTRADOR")) {
                    for (Usuario u : usuarios) {
                        if ((u.id_perfil != null) && (u.id_perfil.intValue() == p.id_perfil)) {
                            Integer id_perfil = adminPerfil.get(p.id_orgao + "_" + p.sistema);
                            if (id_perfil != null) {
                                u.id_perfil = id_perfil;
                            } else {
                                u.id_perfil = null;
                            }
                        }
                    }
                } else {
                    // Other profiles keep their original ids, so their permissions and their
                    // users' id_perfil still match without remapping.
                    PreparedStatement ps = c.prepareStatement(sql);
                    ps.setInt(1, p.id_perfil);
                    ps.setString(2, p.id_orgao);
                    ps.setString(3, p.nome);
                    ps.setString(4, p.descricao);
                    ps.setString(5, p.sistema);
                    ps.executeUpdate();
                    ps.close();
                    String sqlPermissao = "insert into USUARIO_PERMISSAO (ID_PERMISSAO, STATUS, ID_PERFIL) values (?, ?, ?)";
                    for (Permissao per : p.permissoes) {
                        PreparedStatement psPermissao = c.prepareStatement(sqlPermissao);
                        psPermissao.setString(1, per.id_permissao);
                        psPermissao.setString(2, per.status);
                        psPermissao.setInt(3, p.id_perfil);
                        psPermissao.executeUpdate();
                        psPermissao.close();
                    }
                }
            }
            // From here, systems, profiles and permissions stay written even if the user step
            // below throws.
            c.commit();
            for (Usuario u : usuarios) {
                // Reuses an existing login, so a login that appears under several old systems
                // produces a single USUARIO row and several USUARIO_SISTEMA rows.
                sql = "select ID_USUARIO from USUARIO where LOGIN = " + Util.quotarStr(u.login);
                Integer id_usuario = acesso.getPrimeiroValorInt(c, sql);
                if (id_usuario == null) {
                    // The id is taken from the USUARIO_ID_USUARIO generator before the insert,
                    // because the same value is needed for the link rows below.
                    id_usuario = acesso.getPrimeiroValorInt(c, "select GEN_ID(USUARIO_ID_USUARIO, 1) from RDB$DATABASE");
                    sql = "insert into USUARIO (ID_USUARIO, LOGIN, NOME, RG, CPF, FONE1, FONE2) values (?, ?, ?, ?, ?, ?, ?)";
                    PreparedStatement ps = c.prepareStatement(sql);
                    ps.setInt(1, id_usuario);
                    ps.setString(2, u.login);
                    ps.setString(3, u.nome);
                    ps.setString(4, u.rg);
                    ps.setString(5, u.cpf);
                    ps.setString(6, u.fone1);
                    ps.setString(7, u.fone2);
                    ps.executeUpdate();
                    ps.close();
                }
                // A system link is written only when an administrator profile exists for the
                // user's organ and system. A user with no profile of their own falls back to that
                // administrator profile; otherwise the user's own profile is kept.
                Integer id_perfil = adminPerfil.get(u.id_orgao + "_" + u.sistema);
                if (id_perfil != null) {
                    sql = "insert into USUARIO_SISTEMA (ID_USUARIO, ID_PERFIL, SENHA) values (?, ?, ?)";
                    PreparedStatement ps = c.prepareStatement(sql);
                    ps.setInt(1, id_usuario);
                    if (u.id_perfil == null) {
                        ps.setObject(2, id_perfil);
                    } else {
                        ps.setObject(2, u.id_perfil);
                    }
                    ps.setString(3, u.senha);
                    ps.executeUpdate();
                    ps.close();
                } else {
                    // Without an administrator profile, the user keeps the USUARIO row but gets no
                    // USUARIO_SISTEMA row; only this console line records it.
                    System.out.println("Administrador do sistema não encontrado: " + u.id_orgao + "_" + u.sistema);
                }
                // Runs only for users with an exercise; the count check keeps a login seen under
                // several systems from adding the same user and exercise pair twice.
                if (u.id_exercicio != null) {
                    // só insere se ainda não houver vínculo do usuário com o exercício
                    if (acesso.getPrimeiroValorInt(c, "select count(1) from ADMINISTRACAO_USUARIO where ID_USUARIO = " + id_usuario + " and ID_EXERCICIO = " + u.id_exercicio) == 0) {
                        sql = "insert into ADMINISTRACAO_USUARIO (ID_USUARIO, ID_EXERCICIO, ID_UNIDADE, ID_ESTOQUE)"
                            + " values (?, ?, ?, ?)";
                        PreparedStatement ps = c.prepareStatement(sql);
                        ps.setInt(1, id_usuario);
                        ps.setInt(2, u.id_exercicio);
                        ps.setString(3, u.id_unidade);
                        ps.setObject(4, u.id_estoque);
                        // An insert failure here is printed and the loop continues, so one bad row
                        // does not roll back the other users.
                        try {
                            ps.executeUpdate();
                            ps.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
            // Commits the USUARIO, USUARIO_SISTEMA and ADMINISTRACAO_USUARIO rows written by the
            // loop above.
            c.commit();
        } finally {
            try {
                c.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Reads the old layout through a read-only transaction into the static lists: distinct
     * systems, then each profile with a separate permission query keyed by its id, then every
     * user. Nullable integer columns are read with getObject and cast to Integer, so SQL nulls
     * become Java null instead of 0.
     */
    public static void armazenarEstruturaAnterior(Acesso acesso) throws SQLException {
        Connection c = acesso.novaTransacao();
        try {
            c.setReadOnly(true);
            String sql = "select distinct SISTEMA from USUARIO";
            ResultSet rs = c.createStatement().executeQuery(sql);
            while (rs.next()) {
                Sistema s = new Sistema();
                s.id_sistema = rs.getString(1);
                sistemas.add(s);
            }
            sistemas.trimToSize();
            rs.getStatement().close();
            sql = "select distinct ID_PERFIL, SISTEMA, NOME, DESCRICAO, ID_ORGAO from USUARIO_PERFIL";
            rs = c.createStatement().executeQuery(sql);
            while (rs.next()) {
                Usuario_Perfil u = new Usuario_Perfil();
                u.id_perfil = rs.getInt(1);
                u.sistema = rs.getString(2);
                u.nome = rs.getString(3);
                u.descricao = rs.getString(4);
                u.id_orgao = rs.getString(5);
                perfis.add(u);
                sql = "select ID_PERMISSAO, STATUS from USUARIO_PERMISSAO where ID_PERFIL = " + u.id_perfil;
                ResultSet rsPermissao = c.createStatement().executeQuery(sql);
                while (rsPermissao.next()) {
                    Permissao p = new Permissao();
                    p.id_permissao = rsPermissao.getString(1);
                    p.status = rsPermissao.getString(2);
                    u.permissoes.add(p);
                }
                rsPermissao.getStatement().close();
                u.permissoes.trimToSize();
            }
            perfis.trimToSize();
            rs.getStatement().close();
            System.gc();
            sql = "select LOGIN, SISTEMA, SENHA, NOME, RG, CPF, FONE1, FONE2, ID_PERFIL, ID_ESTOQUE, ID_UNIDADE, ID_EXERCICIO, ID_ORGAO from USUARIO";
            rs = c.createStatement().executeQuery(sql);
            while (rs.next()) {
                Usuario u = new Usuario();
                u.login = rs.getString(1);
                u.sistema = rs.getString(2);
                u.senha = rs.getString(3);
                u.nome = rs.getString(4);
                u.rg = rs.getString(5);
                u.cpf = rs.getString(6);
                u.fone1 = rs.getString(7);
                u.fone2 = rs.getString(8);
                u.id_perfil = (Integer) rs.getObject(9);
                u.id_estoque = (Integer) rs.getObject(10);
                u.id_unidade = rs.getString(11);
                u.id_exercicio = (Integer) rs.getObject(12);
                u.id_orgao = rs.getString(13);
                usuarios.add(u);
            }
            rs.getStatement().close();
            usuarios.trimToSize();
        } finally {
            try {
                c.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Backs up the database through the Firebird service manager as SYSDBA. The .fbk file goes in
     * the database file's folder: lowercase file name, a dot, the current timestamp with "-", ":"
     * and "/" removed and spaces turned into "_", then ".fbk".
     */
    static void backupFBDatabase(Acesso a, String senhaSysdba) throws SQLException {
        FBBackupManager backup
                = new FBBackupManager(GDSType.getType("PURE_JAVA"));
        backup.setUser("SYSDBA");
        backup.setHost(a.getHost());
        int porta;
        try {
            // A port that is missing or not numeric falls back to 3050, the Firebird default; the
            // other two service methods use the same fallback.
            porta = new Integer(a.getPorta());
        } catch (Exception ex) {
            porta = 3050;
        }
        backup.setPort(porta);
        backup.setPassword(senhaSysdba);
        backup.setDatabase(a.getCaminho());
        File database = new File(a.getCaminho());
        String backup_path = new File(database.getParent() + "/"
                + database.getName().toLowerCase()
                + "."
                + Util.parseSqlToBrTimestamp(new Date()).replaceAll("-", "").replaceAll(":", "").replaceAll(" ", "_").replaceAll("/", "")
                + ".fbk").getAbsolutePath();
        backup.setBackupPath(backup_path);
        backup.setVerbose(true);
        // Verbose backup output goes to standard output.
        backup.setLogger(System.out); // will print verbose output
        backup.backupDatabase();
    }

    /**
     * Shuts the database down through the service manager as SYSDBA, passing the arguments 7 and 0
     * to shutdownDatabase; onlineFBDatabase reverses it.
     */
    static void shutdownFBDatabase(Acesso a, String senhaSysdba) throws SQLException {
        MaintenanceManager maintenance
                = new FBMaintenanceManager();
        maintenance.setUser("SYSDBA");
        maintenance.setHost(a.getHost());
        int porta;
        try {
            porta = new Integer(a.getPorta());
        } catch (Exception ex) {
            porta = 3050;
        }
        maintenance.setPort(porta);
        maintenance.setPassword(senhaSysdba);
        maintenance.setDatabase(a.getCaminho());
        maintenance.setLogger(System.out); // will print verbose output
        maintenance.shutdownDatabase(7, 0);
    }

    /**
     * Brings the database back online through the service manager as SYSDBA, using the same host,
     * path and port rules as the other service methods.
     */
    static void onlineFBDatabase(Acesso a, String senhaSysdba) throws SQLException {
        MaintenanceManager maintenance
                = new FBMaintenanceManager();
        maintenance.setUser("SYSDBA");
        maintenance.setHost(a.getHost());
        int porta;
        try {
            porta = new Integer(a.getPorta());
        } catch (Exception ex) {
            porta = 3050;
        }
        maintenance.setPort(porta);
        maintenance.setPassword(senhaSysdba);
        maintenance.setDatabase(a.getCaminho());
        maintenance.setLogger(System.out); // will print verbose output
        maintenance.bringDatabaseOnline();
    }

    /**
     * Recria as triggers para todas as tabelas da base de dados. Necessário
     * SYSDBA.
     *
     * @param acesso
     * @throws SQLException
     * @throws CloneNotSupportedException
     */
    public static void recriarTriggers(Acesso acesso) throws SQLException, CloneNotSupportedException {
        // This first transaction only serves the SYSDBA password prompt and is closed right after
        // it; the variable is then reused for the SYSDBA transaction.
        Connection c = acesso.novaTransacao();
        try {
            // The clone is logged in as SYSDBA, so the caller's Acesso keeps its own login for the
            // table query below.
            Acesso aSysdba = acesso.clone();
            String sysdbaPassword;
            try {
                sysdbaPassword = DlgSysdbaFirebird.getSysdbaPassword(acesso, c, (Frame) null);
            } finally {
                c.close();
            }
            logarSysdba(aSysdba, sysdbaPassword);
            // The trigger grants run on this SYSDBA transaction, and the trigger creation also
            // uses the SYSDBA clone.
            c = aSysdba.novaTransacao();
            DlgProgresso progress = new DlgProgresso(null, false);
            progress.getLabel().setText("Recriando triggers. Aguarde...");
            progress.setMinProgress(0);
            progress.setVisible(true);
            // chama repaint para ele aparecer antes de recriar as triggers e não ficar travado
            progress.update(progress.getGraphics());
            try {
                // Lists user tables only: views and system relations are filtered out, as are the
                // named log, cache, backup, version and CONTABIL tables.
                String sql = "select rdb$relation_name\n"
                        + "from rdb$relations\n"
                        + "where rdb$view_blr is null \n"
                        + "and (rdb$system_flag is null or rdb$system_flag = 0)\n"
                        + "AND rdb$relation_name NOT LIKE 'ACESSO%' AND rdb$relation_name <> 'ATUALIZACAO' AND rdb$relation_name <> 'AUDITORIA_LOG'\n"
                        + "AND rdb$relation_name NOT LIKE 'BKP%' AND rdb$relation_name NOT LIKE 'CACHE%' AND rdb$relation_name NOT LIKE 'CONTABIL%' \n"
                        + "AND rdb$relation_name <> 'EXPTXT_LAYOUT' AND rdb$relation_name <> 'USUARIO_ROTINA'\n"
                        + "AND rdb$relation_name <> 'USUARIO_LOG' AND rdb$relation_name NOT LIKE 'VERSAO%'\n"
                        + "ORDER BY rdb$relation_name";
                // The table list is read through the caller's original Acesso, not through the
                // SYSDBA connection.
                EddyDataSource.Query qry = acesso.newQuery(sql);
                // The bar is set to the table count; each step shows the number of tables already
                // finished before the current one.
                progress.setMaxProgress(qry.getRowCount());
                int i = 0;
                while (qry.next()) {
                    String tabela = qry.getString(1).trim();
                    System.out.println("\n\n***" + tabela + "***");
                    progress.getLabel().setText("Recriando triggers da tabela " + tabela);
                    progress.setProgress(i);
                    Connection conexaoSysdba = c;
                    sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE "
                            + "ON " + tabela
                            + " TO  \"EDDYDATA_2007//6966\" WITH GRANT OPTION;";
                    // Each grant is committed right away, so the tables already handled keep their
                    // grants if a later table fails.
                    conexaoSysdba.createStatement().executeUpdate(sql);
                    conexaoSysdba.commit();
                    sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE "
                            + "ON " + tabela
                            + " TO  \"PUBLIC\" WITH GRANT OPTION;";
                    conexaoSysdba.createStatement().executeUpdate(sql);
                    conexaoSysdba.commit();
                    // Uses the SYSDBA clone, so trigger creation gets the same SYSDBA rights as
                    // the grants above.
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(aSysdba, tabela);
                    i++;
                }
                c.commit();
            } finally {
                // Closes the SYSDBA transaction and removes the progress dialog even when a grant
                // or trigger step throws.
                c.close();
                progress.dispose();
            }
        } finally {
            try {
                c.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
    }
}
