package comum.basedados;

import componente.Acesso;
import componente.Util;
import eddydata.usuario.v2.DlgSysdbaFirebird;
import java.awt.Frame;
import java.sql.Connection;

/**
 * Converts the users and permissions of a 2008 database (USUARIO with SISTEMA and SENHA per row,
 * profiles by SISTEMA) to the 2009 model through Conversao2008para2009: a backup first, then the
 * old rows are read, the old tables replaced by the new ones and the rows written anew.
 */
public class ConversaoUsuarios {

    private final Acesso acesso;

    public ConversaoUsuarios(Acesso acesso) {
        this.acesso = acesso;
    }

    /** False, with nothing done, when the database already has the 2009 model. */
    public boolean converter() throws Exception {
        // Only the 2008 USUARIO has SISTEMA; the table created below lacks it, so a second call
        // returns false.
        if (!acesso.campoExiste("USUARIO", "SISTEMA")) {
            return false;
        }
        // The password is asked on its own transaction, closed whatever the outcome.
        Connection c = acesso.novaTransacao();
        String senhaSysdba;
        try {
            // A declined password throws here, before the backup or any change.
            senhaSysdba = DlgSysdbaFirebird.getSysdbaPassword(acesso, c, (Frame) null);
        } finally {
            c.close();
        }
        // The backup comes before anything is read or dropped.
        Conversao2008para2009.backupFBDatabase(acesso, senhaSysdba);
        // The old rows must be read now, because criarModelo2009 drops their tables.
        Conversao2008para2009.armazenarEstruturaAnterior(acesso);
        criarModelo2009();
        Conversao2008para2009.converterEstrutura(acesso);
        Conversao2008para2009.liberarRecursos();
        // The new tables and the generator's users need the grants the rest of the database has.
        Atualizacoes2.atualizarPermissoes(acesso);
        return true;
    }

    /** The menu item: converts and tells how it went. */
    public void executar() {
        try {
            if (converter()) {
                Util.mensagemInformacao("Usuários e permissões convertidos para o modelo 2009.");
            } else {
                Util.mensagemInformacao("A base de dados já está no modelo 2009 de usuários.");
            }
        } catch (java.util.concurrent.CancellationException e) {
            // the SYSDBA password was not given: nothing was done
        } catch (Exception e) {
            Util.erro("A conversão de usuários falhou.", e);
        }
    }

    private void criarModelo2009() throws Exception {
        acesso.executarSQLbd("DROP TABLE USUARIO_PERMISSAO");
        acesso.executarSQLbd("DROP TABLE USUARIO");
        acesso.executarSQLbd("DROP TABLE USUARIO_PERFIL");
        // SISTEMA is created before USUARIO_PERFIL, and USUARIO_PERFIL before the tables that
        // reference it.
        acesso.executarSQLbd("CREATE TABLE SISTEMA (ID_SISTEMA VARCHAR(20) NOT NULL PRIMARY KEY, NOME VARCHAR(50))");
        acesso.executarSQLbd("CREATE TABLE USUARIO (ID_USUARIO INTEGER NOT NULL PRIMARY KEY, LOGIN VARCHAR(30) NOT NULL UNIQUE,"
                + " NOME VARCHAR(100), RG VARCHAR(20), CPF VARCHAR(14), FONE1 VARCHAR(20), FONE2 VARCHAR(20))");
        acesso.executarSQLbd("CREATE GENERATOR USUARIO_ID_USUARIO");
        acesso.executarSQLbd("CREATE TABLE USUARIO_PERFIL (ID_PERFIL INTEGER NOT NULL PRIMARY KEY, ID_ORGAO VARCHAR(8),"
                + " NOME VARCHAR(50), DESCRICAO VARCHAR(100), ID_SISTEMA VARCHAR(20) REFERENCES SISTEMA (ID_SISTEMA))");
        acesso.executarSQLbd("CREATE TABLE USUARIO_PERMISSAO (ID_PERMISSAO VARCHAR(50) NOT NULL, STATUS VARCHAR(1),"
                + " ID_PERFIL INTEGER NOT NULL REFERENCES USUARIO_PERFIL (ID_PERFIL) ON DELETE CASCADE,"
                + " PRIMARY KEY (ID_PERFIL, ID_PERMISSAO))");
        acesso.executarSQLbd("CREATE TABLE USUARIO_SISTEMA (ID_USUARIO INTEGER NOT NULL REFERENCES USUARIO (ID_USUARIO),"
                + " ID_PERFIL INTEGER NOT NULL REFERENCES USUARIO_PERFIL (ID_PERFIL), SENHA VARCHAR(30),"
                + " PRIMARY KEY (ID_USUARIO, ID_PERFIL))");
        // An existing ADMINISTRACAO_USUARIO keeps its rows. A new one needs EXERCICIO to exist
        // already.
        if (!acesso.tabelaExiste("ADMINISTRACAO_USUARIO")) {
            acesso.executarSQLbd("CREATE TABLE ADMINISTRACAO_USUARIO (ID_USUARIO INTEGER NOT NULL REFERENCES USUARIO (ID_USUARIO),"
                    + " ID_EXERCICIO INTEGER NOT NULL REFERENCES EXERCICIO (ID_EXERCICIO), ID_UNIDADE VARCHAR(8), ID_ESTOQUE INTEGER,"
                    + " PRIMARY KEY (ID_USUARIO, ID_EXERCICIO))");
        }
    }
}
