/*
 * Converts a users database in the older layout and checks the new tables that ConversaoUsuarios
 * fills. In that layout users are keyed by login and sistema, and profiles carry their sistema.
 * Each test gets a fresh database from the @Before method, so the conversion always starts from
 * the same rows. The @After method drops it along with the .fbk files beside it. The conversion
 * runs inside BaseTeste.mensagens, so any message it shows is answered and does not block the
 * test.
 */
package comum.basedados;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ConversaoUsuariosTest {

    private BaseTeste base;

    /** A 2008 database: users per login and sistema, profiles per sistema. */
    @Before
    public void criarBase2008() throws Exception {
        // No schema scripts are run here: only the tables of the old layout are created.
        base = new BaseTeste("upd_teste_conversao");
        for (String sql : new String[]{
            "CREATE TABLE CONTABIL_ORGAO (ID_ORGAO VARCHAR(8) NOT NULL PRIMARY KEY, NOME VARCHAR(100))",
            "CREATE TABLE EXERCICIO (ID_EXERCICIO INTEGER NOT NULL PRIMARY KEY)",
            "CREATE TABLE USUARIO_PERFIL (ID_PERFIL INTEGER NOT NULL PRIMARY KEY, SISTEMA VARCHAR(20), NOME VARCHAR(50),"
            + " DESCRICAO VARCHAR(100), ID_ORGAO VARCHAR(8))",
            // USUARIO references USUARIO_PERFIL: the conversion drops them in that order
            "CREATE TABLE USUARIO (LOGIN VARCHAR(30) NOT NULL, SISTEMA VARCHAR(20) NOT NULL, SENHA VARCHAR(30), NOME VARCHAR(100),"
            + " RG VARCHAR(20), CPF VARCHAR(14), FONE1 VARCHAR(20), FONE2 VARCHAR(20), ID_PERFIL INTEGER REFERENCES USUARIO_PERFIL (ID_PERFIL),"
            + " ID_ESTOQUE INTEGER, ID_UNIDADE VARCHAR(8), ID_EXERCICIO INTEGER, ID_ORGAO VARCHAR(8), PRIMARY KEY (LOGIN, SISTEMA))",
            "CREATE TABLE USUARIO_PERMISSAO (ID_PERMISSAO VARCHAR(50) NOT NULL, STATUS VARCHAR(1),"
            + " ID_PERFIL INTEGER NOT NULL REFERENCES USUARIO_PERFIL (ID_PERFIL))",
            "INSERT INTO CONTABIL_ORGAO VALUES ('000001', 'PREFEITURA')",
            "INSERT INTO EXERCICIO VALUES (2024)",
            "INSERT INTO USUARIO_PERFIL VALUES (1, 'COMPRA', 'Administrador', NULL, '000001')",
            "INSERT INTO USUARIO_PERFIL VALUES (2, 'COMPRA', 'ALMOXARIFE', 'ESTOQUE', '000001')",
            "INSERT INTO USUARIO_PERMISSAO VALUES ('ESTOQUE_INCLUIR', 'S', 2)",
            "INSERT INTO USUARIO_PERMISSAO VALUES ('ESTOQUE_EXCLUIR', 'N', 2)",
            "INSERT INTO USUARIO VALUES ('ANA', 'COMPRA', 's1', 'ANA', NULL, NULL, NULL, NULL, 1, 3, '01', 2024, '000001')",
            "INSERT INTO USUARIO VALUES ('ANA', 'CONTABIL', 's2', 'ANA', NULL, NULL, NULL, NULL, NULL, NULL, '02', 2024, '000001')",
            "INSERT INTO USUARIO VALUES ('BIA', 'COMPRA', 's3', 'BIA', '12345', NULL, NULL, NULL, 2, NULL, NULL, NULL, '000001')"}) {
            // Statements run in list order, so referenced tables and rows exist before the rows
            // that point to them.
            base.acesso.executarSQLbd(sql);
        }
    }

    @After
    public void apagarBase() throws Exception {
        base.apagar();
        File bd = new File(base.caminho);
        File[] copias = bd.getParentFile().listFiles();
        for (int i = 0; copias != null && i < copias.length; i++) {
            // Only files whose name is the database file's name in lower case, then a dot, and
            // ends in .fbk are deleted; a failed delete is ignored.
            if (copias[i].getName().startsWith(bd.getName().toLowerCase() + ".") && copias[i].getName().endsWith(".fbk")) {
                copias[i].delete();
            }
        }
    }

    @Test
    public void converteUsuariosEPerfisParaOModelo2009() throws Exception {
        final ConversaoUsuarios conversao = new ConversaoUsuarios(base.acesso);
        final boolean[] convertida = {false};
        BaseTeste.mensagens(new BaseTeste.Acao() {
            public void executar() throws Exception {
                // The result is kept in an array because the anonymous action cannot assign a
                // local variable.
                convertida[0] = conversao.converter();
            }
        });
        assertTrue(convertida[0]);

        // One sistema row for each sistema found in the old rows: COMPRA and CONTABIL.
        assertEquals("COMPRA CONTABIL", valores("SELECT ID_SISTEMA FROM SISTEMA ORDER BY 1"));
        // one administrator per órgão and sistema, with ids below the old ones; the old one is not copied
        String adminCompra = valores("SELECT ID_PERFIL FROM USUARIO_PERFIL WHERE NOME = 'ADMINISTRADOR' AND ID_SISTEMA = 'COMPRA'");
        String adminContabil = valores("SELECT ID_PERFIL FROM USUARIO_PERFIL WHERE NOME = 'ADMINISTRADOR' AND ID_SISTEMA = 'CONTABIL'");
        // Ids below 1 cannot clash with the old ids 1 and 2 that the copied profiles keep.
        assertTrue(Integer.parseInt(adminCompra) < 1 && Integer.parseInt(adminContabil) < 1);
        assertEquals("2 ALMOXARIFE COMPRA", valores("SELECT ID_PERFIL, NOME, ID_SISTEMA FROM USUARIO_PERFIL WHERE ID_PERFIL > 0"));
        assertEquals("ESTOQUE_EXCLUIR N ESTOQUE_INCLUIR S", valores("SELECT ID_PERMISSAO, STATUS FROM USUARIO_PERMISSAO"
                + " WHERE ID_PERFIL = 2 ORDER BY 1"));
        // The new administrator profiles get no permissions.
        assertEquals("0", valores("SELECT COUNT(*) FROM USUARIO_PERMISSAO WHERE ID_PERFIL < 1"));

        // a login of two sistemas is one user; the old administrator's user and the user without
        // a profile get the new administrator profile of their sistema
        assertEquals("ANA null BIA 12345", valores("SELECT LOGIN, RG FROM USUARIO ORDER BY LOGIN"));
        // Trace: ANA's COMPRA row had the old administrator profile 1 and her CONTABIL row had
        // none, so both of her sistema rows take that sistema's new administrator. BIA keeps
        // profile 2, and passwords stay per sistema.
        assertEquals("ANA " + adminCompra + " s1 ANA " + adminContabil + " s2 BIA 2 s3", valores("SELECT U.LOGIN, S.ID_PERFIL, S.SENHA"
                + " FROM USUARIO_SISTEMA S JOIN USUARIO U ON U.ID_USUARIO = S.ID_USUARIO ORDER BY U.LOGIN, S.SENHA"));
        // the exercício link is made once per user, from its first row
        assertEquals("ANA 2024 01 3", valores("SELECT U.LOGIN, A.ID_EXERCICIO, A.ID_UNIDADE, A.ID_ESTOQUE FROM ADMINISTRACAO_USUARIO A"
                + " JOIN USUARIO U ON U.ID_USUARIO = A.ID_USUARIO"));

        // A second call finds the new layout and returns false.
        assertFalse(conversao.converter());
    }

    private String valores(String sql) {
        StringBuilder s = new StringBuilder();
        for (Object[] linha : base.acesso.getVector(sql)) {
            for (Object o : linha) {
                // A null column is written as "null", which the RG check expects for ANA.
                s.append(s.length() == 0 ? "" : " ").append(String.valueOf(o).trim());
            }
        }
        return s.toString();
    }
}
