package eddydata.usuario.v2;

import componente.Acesso;
import java.sql.SQLException;

/**
 * The audit ("rotina") trigger of a table: after each insert, update or delete it writes a row
 * into USUARIO_ROTINA with the table (ALVO), the operation (0 insert, 1 update, 2 delete), the
 * time, the user and the row before (ANTES) and after (DEPOIS) as XML: one element named after
 * the table, one child per column that is not null (blobs left out).
 */
public class UsuarioRotinaFirebird {

    /** Creates or rewrites the table's trigger from its current columns; run again after a column change. */
    public static void criarTriggersUsuarioRotina(Acesso acesso, String tabela) throws SQLException {
        StringBuilder antes = new StringBuilder("    ANTES = '<" + tabela + ">';\n");
        StringBuilder depois = new StringBuilder("    DEPOIS = '<" + tabela + ">';\n");
        // tabela goes into the query as it is, so it must match RDB$RELATION_NAME exactly;
        // computed columns are left out and the rest come in column order.
        for (Object[] o : acesso.getVector("select trim(RF.RDB$FIELD_NAME), F.RDB$FIELD_TYPE from RDB$RELATION_FIELDS RF"
                + " join RDB$FIELDS F on F.RDB$FIELD_NAME = RF.RDB$FIELD_SOURCE"
                + " where RF.RDB$RELATION_NAME = '" + tabela + "' and F.RDB$COMPUTED_BLR is null"
                + " order by RF.RDB$FIELD_POSITION")) {
            String campo = (String) o[0];
            int tipo = ((Number) o[1]).intValue();
            if (tipo == 261) {
                continue; // blob
            }
            antes.append(elemento("ANTES", "OLD", campo, tipo));
            depois.append(elemento("DEPOIS", "NEW", campo, tipo));
        }
        // CREATE OR ALTER replaces a trigger of the same name; POSITION 32000 places it after
        // triggers with a lower position.
        acesso.executarSQLbd("CREATE OR ALTER TRIGGER " + nomeTrigger(tabela) + " FOR " + tabela + "\n"
                + "ACTIVE AFTER INSERT OR UPDATE OR DELETE POSITION 32000 AS\n"
                + "DECLARE VARIABLE ANTES BLOB SUB_TYPE TEXT;\n"
                + "DECLARE VARIABLE DEPOIS BLOB SUB_TYPE TEXT;\n"
                + "BEGIN\n"
                + "  IF (NOT INSERTING) THEN BEGIN\n" + antes + "    ANTES = ANTES || '</" + tabela + ">';\n  END\n"
                + "  IF (NOT DELETING) THEN BEGIN\n" + depois + "    DEPOIS = DEPOIS || '</" + tabela + ">';\n  END\n"
                + "  INSERT INTO USUARIO_ROTINA (ID_ROTINA, ALVO, OPERACAO, HORARIO, USUARIO, ANTES, DEPOIS)\n"
                + "  VALUES (GEN_ID(GEN_USUARIO_ROTINA, 1), '" + tabela + "', IIF(INSERTING, 0, IIF(UPDATING, 1, 2)),\n"
                + "    CURRENT_TIMESTAMP, CURRENT_USER, :ANTES, :DEPOIS);\n"
                + "END");
    }

    /** Drops the table's trigger, when there is one. */
    public static void removerTriggers(Acesso acesso, String tabela) throws SQLException {
        String nome = nomeTrigger(tabela);
        // Looked up first because DROP TRIGGER fails when the trigger does not exist.
        if (!acesso.getVector("select 1 from RDB$TRIGGERS where RDB$TRIGGER_NAME = '" + nome + "'").isEmpty()) {
            acesso.executarSQLbd("DROP TRIGGER " + nome);
        }
    }

    // Trigger names hold 31 characters: a longer table name is cut and told apart by its hash.
    private static String nomeTrigger(String tabela) {
        String nome = "UR$" + tabela;
        if (nome.length() > 31) {
            // Example: a 29-character table name gives 32; it becomes the first 22 characters, a
            // '$' and 8 hex digits of the hash, 31 in all.
            nome = nome.substring(0, 22) + "$" + String.format("%08X", tabela.hashCode());
        }
        return nome;
    }

    private static String elemento(String variavel, String linha, String campo, int tipo) {
        String valor = linha + ".\"" + campo + "\"";
        // text is escaped for XML; numbers and dates are cast as they are
        String texto = tipo == 14 || tipo == 37 || tipo == 40
                ? "REPLACE(REPLACE(REPLACE(" + valor + ", '&', '&amp;'), '<', '&lt;'), '>', '&gt;')"
                : "CAST(" + valor + " AS VARCHAR(64))";
        // A null column is skipped, because concatenating null would turn the whole variable null.
        return "    IF (" + valor + " IS NOT NULL) THEN " + variavel + " = " + variavel + " || '<" + campo + ">' || "
                + texto + " || '</" + campo + ">';\n";
    }
}
