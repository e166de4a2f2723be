/*
 * Builds an ordered list of database schema and data updates in the atualizacoes array. Each entry
 * is an anonymous Atualizacao whose atualizar method runs Firebird SQL through the Acesso handed
 * to the constructor. Most entries open their own transaction with acesso.novaTransacao, run DDL
 * or data changes, commit, and close the connection in a finally block; a few call
 * acesso.executarSQLbd or getVector instead. After changing a table, many entries rebuild its
 * triggers through UsuarioRotinaFirebird, and after new tables, views or procedures they refresh
 * permissions through atualizarPermissoes. Later entries use tables, columns and generators that
 * earlier ones create, so the array order carries real dependencies.
 */
package comum.basedados;

import componente.Acesso;
import componente.Util;

import comum.Funcao;

import eddydata.usuario.v2.UsuarioRotinaFirebird;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Keeps no state beyond the array of entries. Every entry reaches the database only through the
 * Acesso captured when the array is built.
 */
public class Atualizacoes3  {
        
    /**
     * Filled once by the constructor and not reassigned in this class. The index order is the
     * declaration order below, and later entries rely on objects that earlier ones create.
     * Package-private, so other classes in comum.basedados can read it directly.
     */
    Atualizacao[] atualizacoes;

    /**
     * Delegates to Atualizacoes2.atualizarPermissoes. Entries here call it after creating tables,
     * views or the DIGITSONLY procedure, and one entry calls it after each group of objects it
     * creates. The SQLException it declares propagates out of the calling atualizar.
     */
    static void atualizarPermissoes(Acesso acesso) throws SQLException {        
        Atualizacoes2.atualizarPermissoes(acesso);
    }

    /**
     * Only builds the array, and no SQL runs here. Each anonymous entry captures the final acesso
     * parameter, so all entries share one Acesso and open their own connections from it when their
     * atualizar is called.
     */
    public Atualizacoes3(final Acesso acesso) {
        atualizacoes = new Atualizacao[] {
            new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {
                // The entry takes a fresh transaction connection and closes it in finally, so no
                // open transaction carries over from one entry to the next.
                Connection conexao = acesso.novaTransacao();
                try {
                    // The tabelaExiste guard lets this entry run again without recreating
                    // anything. The three foreign keys need CONTABIL_FICHA_RECEITA,
                    // CONTABIL_CONTRATO and CONTABIL_CONVENIO to exist already. ID_CONVENIO and
                    // ID_CONTRATO are nullable, so a restitution can carry neither, and a
                    // composite key with a null part is not checked.
                    if (!acesso.tabelaExiste("CONTABIL_RESTITUICAO")) {
                        String sql = "create table CONTABIL_RESTITUICAO (\n" +
                                "\tID_RESTITUICAO integer not null primary key,\n" +
                                "\tID_FICHA integer not null,\n" +
                                "\tID_ORGAO varchar(8) not null,\n" +
                                "\tID_EXERCICIO integer not null,\n" +
                                "\tDATA date not null,\n" +
                                "\tID_CONVENIO varchar(8),\n" +
                                "\tID_CONTRATO varchar(16),\n" +
                                " BAIXA char(1) default 'N' not null,\n" +
                                "\tconstraint \"FK_CONTABIL_RESTITUICAO1\"\n" +
                                "\t\tforeign key (ID_EXERCICIO, ID_ORGAO, ID_FICHA) references\n" +
                                "\t\tCONTABIL_FICHA_RECEITA (ID_EXERCICIO, ID_ORGAO, ID_FICHA) on update cascade,\n" +
                                "\tconstraint \"FK_CONTABIL_RESTITUICAO2\" foreign key (ID_CONTRATO, ID_ORGAO) references\n" +
                                "\t\tCONTABIL_CONTRATO (ID_CONTRATO, ID_ORGAO) on update cascade,\n" +
                                "\tconstraint \"FK_CONTABIL_RESTITUICAO3\" foreign key (ID_CONVENIO, ID_ORGAO) references\n" +
                                "\t\tCONTABIL_CONVENIO (ID_CONVENIO, ID_ORGAO) on update CASCADE)";
                        conexao.createStatement().executeUpdate(sql);
                        // The create is committed before the trigger call, which receives acesso
                        // rather than this connection, so the new table exists once that call
                        // runs.
                        conexao.commit();
                        UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_RESTITUICAO");
                    }
                    // Checked separately from the header table, so a database that already has
                    // CONTABIL_RESTITUICAO still gets the item table. ON DELETE CASCADE removes a
                    // restitution's items along with it, and ON UPDATE CASCADE carries a changed
                    // ID_RESTITUICAO into them.
                    if (!acesso.tabelaExiste("CONTABIL_RESTITUICAO_ITEM")) {
                        String sql = "create table CONTABIL_RESTITUICAO_ITEM (\n" +
                                "\tID_ITEM integer not null primary key,\n" +
                                "    ID_RESTITUICAO integer not null,\n" +
                                "    DOCUMENTO varchar(40) not null,\n" +
                                "    VALOR numeric(18, 2) not null,\n" +
                                "    constraint \"FK_CONTABIL_RESTITUICAO_ITEM1\" foreign key (ID_RESTITUICAO) \n" +
                                "    \treferences CONTABIL_RESTITUICAO (ID_RESTITUICAO) on update cascade on delete cascade)";
                        conexao.createStatement().executeUpdate(sql);
                        conexao.commit();
                        UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_RESTITUICAO_ITEM");
                    }
                    // Runs whether or not either table was created, so permissions are refreshed
                    // on every run of this entry.
                    atualizarPermissoes(acesso);
                } finally {
                    conexao.close();
                }
            }   
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {                
                // The aggregate always returns exactly one row with one column, so lista.get(0)[0]
                // is the current highest ID_LANCTO. On an empty table that value is SQL null.
                Vector<Object[]> lista = acesso.getVector("select max(ID_LANCTO) from CONTABIL_LANCTO_RECEITA");
                Integer aux = Util.extrairInteiro(lista.get(0)[0]);
                // These statements go through acesso.executarSQLbd rather than a connection opened
                // here, so this entry has no local commit or close. CREATE GENERATOR raises if
                // GEN_LANCTO_RECEITA already exists, and the exception leaves atualizar before the
                // SET.
                String sql = "CREATE GENERATOR GEN_LANCTO_RECEITA;";
                acesso.executarSQLbd(sql);
                // A generator set to n returns n + 1 on its next GEN_ID(..., 1). With a max
                // ID_LANCTO of 120, the next number issued is 121. The value is concatenated into
                // the statement text rather than bound as a parameter.
                sql = "SET GENERATOR GEN_LANCTO_RECEITA TO " + aux;
                acesso.executarSQLbd(sql);
                
                // Index over TIPO, ID_ORGAO and ID_EXERCICIO of CONTABIL_LANCTO_RECEITA. Like the
                // generator, it has no existence check.
                sql = "CREATE INDEX CONTABIL_LANCTO_RECEITA_IDX1 ON CONTABIL_LANCTO_RECEITA (TIPO, ID_ORGAO, ID_EXERCICIO);";
                acesso.executarSQLbd(sql);                                
            }   
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {                
                Connection conexao = acesso.novaTransacao();
                try {
                    // Depends on the first entry having created CONTABIL_RESTITUICAO. The new
                    // column is committed on its own before the constraint statement below refers
                    // to it.
                    if (!acesso.campoExiste("CONTABIL_RESTITUICAO", "ID_CONTA")) {
                        String sql = "alter table CONTABIL_RESTITUICAO add ID_CONTA integer not null";
                        conexao.createStatement().executeUpdate(sql);
                        conexao.commit();
                    }
                    
                    // The foreign key runs on every execution of this entry, outside the
                    // campoExiste check. It needs the name FK_CONTABIL_RESTITUICAO4 to be unused,
                    // because Firebird rejects a second constraint with the same name on a table.
                    String sql = "alter table CONTABIL_RESTITUICAO add constraint \"FK_CONTABIL_RESTITUICAO4\"\n" +
                            "     foreign key (ID_ORGAO, ID_CONTA) references CONTABIL_CONTA" +
                            "      (ID_ORGAO, ID_CONTA) on update cascade";
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_RESTITUICAO");
                } finally {
                    conexao.close();
                }
            }   
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {                
                Connection conexao = acesso.novaTransacao();
                try {
                    if (!acesso.campoExiste("CONTABIL_RESTITUICAO_ITEM", "ID_FORNECEDOR")) {
                        // ID_FORNECEDOR is added NOT NULL and ID_ORGAO nullable, in one ALTER.
                        // Only ID_FORNECEDOR is checked, so a table that already has it skips both
                        // adds, even if ID_ORGAO is missing.
                        String sql = "alter table CONTABIL_RESTITUICAO_ITEM add ID_FORNECEDOR integer not null,\n" +
                                "add ID_ORGAO varchar(8)";
                        conexao.createStatement().executeUpdate(sql);
                        conexao.commit();
                    }
                    
                    // As in the previous entry, the constraint sits outside the existence check.
                    // An item whose ID_ORGAO is null is not checked against FORNECEDOR, because a
                    // composite foreign key with a null part is not enforced.
                    String sql = "alter table CONTABIL_RESTITUICAO_ITEM add constraint \"FK_CONTABIL_RESTITUICAO_ITEM2\" foreign key (ID_ORGAO, ID_FORNECEDOR) references FORNECEDOR (ID_ORGAO, ID_FORNECEDOR) on update cascade";
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_RESTITUICAO_ITEM");
                } finally {
                    conexao.close();
                }
            }   
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {                   
                    Connection conexao = acesso.novaTransacao();
                    try {
                        // Both indexes share one transaction and a single commit. If the second
                        // CREATE INDEX raises, the exception leaves atualizar before commit, and
                        // finally still closes the connection.
                        String sql = "CREATE INDEX IDX_CONTABIL_DIARIO3 ON CONTABIL_DIARIO(ID_CONVENIO);";
                        conexao.createStatement().executeUpdate(sql);
                        sql = "CREATE INDEX IDX_CONTABIL_DIARIO4 ON CONTABIL_DIARIO(ID_CONTRATO);";
                        conexao.createStatement().executeUpdate(sql);                        
                        conexao.commit();
                        
                    } finally {
                        conexao.close();
                    }
                }            
            }, new Atualizacao() {
                @Override
                protected void atualizar() throws Exception {
                    Connection conexao = acesso.novaTransacao();
                    try {
                        // The saldo rows reference CONTABIL_RECURSO with ON DELETE CASCADE, so
                        // deleting a recurso deletes its saldo rows too.
                        if (!acesso.tabelaExiste("CONTABIL_RECURSO_SALDO")) {
                            String sql = "create table CONTABIL_RECURSO_SALDO (\n" +
                                  "    ID_RECURSOSALDO integer not null primary key,\n" +
                                  "    ID_RECURSO varchar(9) not null,\n" +
                                  "    ID_EXERCICIO integer not null,\n" +
                                  "    VALOR numeric(18, 2) not null,\n" +
                                  "    constraint \"FK_CONTABIL_RECURSO_SALDO1\" foreign key (ID_RECURSO) \n" +
                                  "    \treferences CONTABIL_RECURSO (ID_RECURSO) on update cascade on delete cascade)";

                            conexao.createStatement().executeUpdate(sql);
                            // CREATE SEQUENCE is the SQL-standard spelling of CREATE GENERATOR in
                            // Firebird. The generator is created only together with the table and
                            // shares its commit, so on a database that already has the table
                            // neither statement runs.
                            sql = "CREATE SEQUENCE GEN_RECURSO_SALDO;";
                            conexao.createStatement().executeUpdate(sql);
                            conexao.commit();
                            UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_RECURSO_SALDO");
                        }
                        // Refreshed on every run, even when the table already existed.
                        atualizarPermissoes(acesso);
                    } finally {
                        conexao.close();
                    }
                }
            }, new Atualizacao() {
                @Override
                protected void atualizar() throws Exception {                                        
                    // removerTriggers runs before any connection is opened here, so if it throws,
                    // no connection is taken and nothing below runs.
                    UsuarioRotinaFirebird.removerTriggers(acesso, "CONTABIL_PRECATORIO");

                    Connection conexao = acesso.novaTransacao();
                    try {
                        // The stored VL_PAGO is dropped and committed before a computed column
                        // with the same name is added. Between the two commits the table has no
                        // VL_PAGO column at all.
                        String sql = "alter table CONTABIL_PRECATORIO drop VL_PAGO";
                        conexao.createStatement().executeUpdate(sql);
                        conexao.commit();
                        
                        // VL_PAGO becomes a value computed on every read. It sums
                        // CONTABIL_PAGAMENTO.VALOR over payments on the empenhos linked to this
                        // precatório by NUM_ACAO, NUM_PRECATORIO and ID_ORGAO. The paying row E_
                        // must share ID_EMPENHO, órgão and exercício with the linked empenho and
                        // have TIPO_DESPESA EMO or SEO. With no matching payment the sum over zero
                        // rows is null, not 0. Two payments of 100.00 and 50.00 read as 150.00.
                        sql = "alter table CONTABIL_PRECATORIO add VL_PAGO COMPUTED BY ((select sum(P.VALOR) from CONTABIL_PRECATORIO PR\n" +
                    "inner join CONTABIL_EMPENHO E on E.NUM_ACAO = PR.NUM_ACAO and\n" +
                    "\tPR.NUM_PRECATORIO = E.NUM_PRECATORIO and PR.ID_ORGAO = E.ID_ORGAO\n" +
                    "inner join CONTABIL_EMPENHO E_ on E.ID_EMPENHO = E_.ID_EMPENHO and\n" +
                    "\tE.ID_ORGAO = E_.ID_ORGAO and E.ID_EXERCICIO = E_.ID_EXERCICIO\n" +
                    "    and E_.TIPO_DESPESA in ('EMO', 'SEO')\n" +
                    "inner join CONTABIL_PAGAMENTO P on P.ID_REGEMPENHO = E_.ID_REGEMPENHO\n" +
                    "where PR.NUM_ACAO = CONTABIL_PRECATORIO.NUM_ACAO\n" +
                    "\tand PR.NUM_PRECATORIO = CONTABIL_PRECATORIO.NUM_PRECATORIO\n" +
                    "        and PR.ID_ORGAO = CONTABIL_PRECATORIO.ID_ORGAO))";                                                
                        conexao.createStatement().executeUpdate(sql);
                        conexao.commit();
                        // Triggers are rebuilt only after both ALTERs are committed. If either
                        // ALTER raises, the triggers removed at the start of the entry are not
                        // recreated by it.
                        UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_PRECATORIO");
                    } finally {
                        conexao.close();
                    }
                }
            }, new Atualizacao() {
                @Override
                protected void atualizar() throws Exception {                    
                    Connection conexao = acesso.novaTransacao();
                    try {
                        // DROP VIEW needs ESTOQUE_CONFERENCIA to exist and no other object to
                        // depend on it. The drop is committed before the new definition is
                        // created.
                        String sql = "DROP VIEW ESTOQUE_CONFERENCIA";
                        conexao.createStatement().executeUpdate(sql);
                        conexao.commit();
                        
                        // Lists compras whose subelemento despesa has characters 5 and 6 of
                        // ID_DESPESA equal to 30, 32 or 52; for example, 33903000 gives 30 and is
                        // kept. Each compra is left-joined to its stock movements, its empenho
                        // rows and their liquidações, so one compra can yield several rows. D is
                        // left-joined but tested in the where clause, so compras without a
                        // matching despesa are excluded as well.
                        sql = "CREATE VIEW ESTOQUE_CONFERENCIA(" + 
                                " ID_REGEMPENHO," + 
                                " ID_MOVIMENTO," + 
                                " ID_LIQUIDACAO," + 
                                " ID_COMPRA," + 
                                " ID_FORNECEDOR," + 
                                " DT_COMPRA," + 
                                " DT_MOVIMENTO," + 
                                " DT_LIQUIDACAO," + 
                                " ID_EXERCICIO," + 
                                " ID_EXERCICIOOF," + 
                                " ID_ORGAO," + 
                                " ID_ESTOQUE)" + 
                                " AS" + 
                                " select E.ID_REGEMPENHO," + 
                                " EM.ID_MOVIMENTO," + 
                                " L.ID_LIQUIDACAO," + 
                                " C.ID_COMPRA," + 
                                " C.ID_FORNECEDOR," + 
                                " C.DATA as DT_COMPRA," + 
                                " EM.DATA as DT_MOVIMENTO," + 
                                " L.DATA as DT_LIQUIDACAO," + 
                                " EM.ID_EXERCICIO," + 
                                " C.ID_EXERCICIO as ID_EXERCICIOOF," + 
                                " C.ID_ORGAO," + 
                                " EM.ID_ESTOQUE" + 
                                " from COMPRA C" + 
                                " left join ESTOQUE_MOVIMENTO EM on C.ID_COMPRA = EM.ID_COMPRA and C.ID_EXERCICIO = EM.ID_EXERCICIOOF and C.ID_ORGAO = EM.ID_ORGAO" +
                                " left join CONTABIL_DESPESA D on D.ID_REGDESPESA = C.ID_SUBELEMENTO" +
                                " left join CONTABIL_EMPENHO E_ on C.ID_COMPRA = E_.ID_COMPRA and C.ID_ORGAO = E_.ID_ORGAO and C.ID_EXERCICIO = E_.ID_EXERCICIO" +
                                " left join CONTABIL_EMPENHO E on E.ID_EMPENHO = E_.ID_EMPENHO and E.ID_ORGAO = C.ID_ORGAO and E.ID_EXERCICIO = C.ID_EXERCICIO and E.TIPO_DESPESA in ('EMO', 'SEO', 'EMR', 'SER')" +
                                " left join CONTABIL_LIQUIDACAO L on L.ID_REGEMPENHO = E.ID_REGEMPENHO" +
                                " where substring(D.ID_DESPESA from 5 for 2) in ('30', '32', '52');";
                        conexao.createStatement().executeUpdate(sql);
                        conexao.commit();
                        
                        // The cache table is optional. It gets the same ID_ESTOQUE column as the
                        // view only when it exists, and this ALTER is committed before
                        // close.
                        if (acesso.tabelaExiste("cache_estoque_conferencia")) {
                            sql = "alter table cache_estoque_conferencia add id_estoque integer";
                            conexao.createStatement().executeUpdate(sql);                            
                            conexao.commit();
                        }
                        // The view was dropped and recreated, and dropping an object removes the
                        // grants on it, so permissions are refreshed here.
                        atualizarPermissoes(acesso);
                    } finally {
                        conexao.close();
                    }
                }
            }, new Atualizacao() {
                @Override
                protected void atualizar() throws Exception {                
                    // Re-synchronises the generator created by the earlier entry with the current
                    // maximum, without creating it again. A max of 300 makes the next GEN_ID
                    // return 301.
                    Vector<Object[]> lista = acesso.getVector("select max(ID_LANCTO) from CONTABIL_LANCTO_RECEITA");
                    Integer aux = Util.extrairInteiro(lista.get(0)[0]);
                    String sql = "SET GENERATOR GEN_LANCTO_RECEITA TO " + aux;
                    acesso.executarSQLbd(sql);                                
                }
            }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {                
                Connection conexao = acesso.novaTransacao();
                try {
                    // Removes credit rows with no CONTABIL_DECRETO row matching on all six key
                    // columns, so the foreign key added next can be created over the existing
                    // data. A credit row with null in any of those columns matches nothing,
                    // because = against null is never true, so it is deleted too. The delete is
                    // committed in its own transaction and stays committed even if the constraint
                    // step fails.
                    String sql = "delete from CONTABIL_CREDITO C where (select count(1) from CONTABIL_DECRETO D where D.ID_DECRETO = C.ID_DECRETO and D.ID_EXERCICIO = C.ID_EXERCICIO and D.ID_ORGAO = C.ID_ORGAO and D.ID_LEI = C.ID_LEI and D.ID_TIPOCRED = C.ID_TIPOCRED and D.CREDITO_ADICIONAL = C.CREDITO_ADICIONAL) = 0";
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();
                } finally {
                    conexao.close();
                }
                
                // Second transaction, for the constraint only. Its failure is printed and
                // swallowed, so the entry ends normally even when FK_CONTABIL_CREDITO_DECRETO
                // already exists or remaining data violates it.
                conexao = acesso.novaTransacao();
                try {
                    String sql = "alter table CONTABIL_CREDITO add constraint \"FK_CONTABIL_CREDITO_DECRETO\" foreign key (ID_DECRETO, ID_EXERCICIO, ID_ORGAO, ID_LEI, ID_TIPOCRED, CREDITO_ADICIONAL) references CONTABIL_DECRETO (ID_DECRETO, ID_EXERCICIO, ID_ORGAO, ID_LEI, ID_TIPOCRED, CREDITO_ADICIONAL) on update cascade";
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    conexao.close();
                }
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {                
                Connection conexao = acesso.novaTransacao();
                try {                                        
                    // Drop and create use the same connection, with the drop committed first, as
                    // in the other view redefinitions in this array.
                    String sql = "DROP VIEW SYRIRIA_QUITACAO_CONVENIO";
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();
                    
                    // Yields one row per CONTABIL_DIARIO entry except TIPO GEN. Debit and credit
                    // accounts come from inner joins, so an entry whose ID_DEVEDORA or ID_CREDORA
                    // finds no account is left out. MES is 0 for TIPO ABE, and a null or empty
                    // NATUREZA reads as D. In the FORNECEDOR join, AND binds tighter than OR: the
                    // entry's own ID_FORNECEDOR is used when present, otherwise the supplier whose
                    // CPF_CNPJ and órgão match the convênio.
                    sql = "CREATE VIEW SYRIRIA_QUITACAO_CONVENIO(\n" + 
                            "  ID_PLANO_DEBITO,\n" + 
                            "  ID_PLANO_CREDITO,\n" + 
                            "  ID_REGPLANO_DEBITO,\n" + 
                            "  ID_REGPLANO_CREDITO,\n" + 
                            "  CPF_CNPJ,\n" + 
                            "  ID_TIPO,\n" + 
                            "  ID_FORNECEDOR,\n" + 
                            "  ID_CONVENIO,\n" + 
                            "  DATA_QUITACAO,\n" + 
                            "  MES,\n" + 
                            "  VALOR,\n" + 
                            "  ID_EXERCICIO,\n" + 
                            "  ID_TRIBUNAL,\n" + 
                            "  NATUREZA_DEBITO,\n" + 
                            "  NATUREZA_CREDITO,\n" + 
                            "  ID_ORGAO,\n" + 
                            "  TIPO,\n" + 
                            "  ID_LANCTO)\n" + 
                            "AS\n" + 
                            "select\n" + 
                            "PD.ID_PLANO as ID_PLANO_DEBITO,\n" + 
                            "PC.ID_PLANO as ID_PLANO_CREDITO,\n" + 
                            "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" + 
                            "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n" + 
                            "F.CPF_CNPJ,\n" + 
                            "F.ID_TIPO,\n" + 
                            "F.ID_FORNECEDOR,\n" + 
                            "C.ID_CONVENIO,\n" + 
                            "C.DT_QUITACAO as DATA_QUITACAO,\n" + 
                            "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n" + 
                            "D.VALOR,\n" + 
                            "D.ID_EXERCICIO,\n" + 
                            "O.ID_TRIBUNAL,\n" + 
                            "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n" + 
                            "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n" + 
                            "D.ID_ORGAO,\n" + 
                            "D.TIPO,\n" + 
                            "D.ID_LANCTO\n" + 
                            "from CONTABIL_DIARIO D\n" + 
                            "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" + 
                            "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" + 
                            "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n" + 
                            "left join CONTABIL_CONVENIO C on C.ID_CONVENIO = D.ID_CONVENIO and D.ID_ORGAO = C.ID_ORGAO\n" + 
                            "left join FORNECEDOR F on F.ID_FORNECEDOR = D.ID_FORNECEDOR and F.ID_ORGAO = D.ID_ORGAO and\n" + 
                            "\tD.ID_FORNECEDOR is not null or F.CPF_CNPJ = C.CPF_CNPJ and F.ID_ORGAO = C.ID_ORGAO and\n" + 
                            "    D.ID_FORNECEDOR is null\n" +
                            "where D.TIPO <> 'GEN';";
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();
                } finally {
                    conexao.close();
                }
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {                        
                atualizarPermissoes(acesso);
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {                
                Connection conexao = acesso.novaTransacao();                
                try {    
                    // In this view the NATUREZA columns pass through unchanged, without the 'D'
                    // default used by the other SYRIRIA views.
                    String sql = "DROP VIEW SYRIRIA_RECEBIMENTO_CONVENIO";
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();
                                        
                    // The convênio is reached through the receita lançamento, the entry's own
                    // convênio for TIPO QCO or VAR, or the opening record for ABE. CPF_CNPJ and
                    // ID_TIPO come from the convênio and fall back to the entry's supplier when
                    // the convênio is missing or its value is null. DATA_RECEBIMENTO is the
                    // convênio's DT_VIGENCIA_FINAL, so it is null whenever no convênio matched.
                    sql = "CREATE VIEW SYRIRIA_RECEBIMENTO_CONVENIO(\n" + 
                            "  ID_TRIBUNAL,\n" + 
                            "  CPF_CNPJ,\n" + 
                            "  ID_TIPO,\n" + 
                            "  ID_CONVENIO,\n" + 
                            "  DATA_RECEBIMENTO,\n" + 
                            "  ID_REGPLANO_DEBITO,\n" + 
                            "  ID_REGPLANO_CREDITO,\n" + 
                            "  ID_PLANO_DEBITO,\n" + 
                            "  ID_PLANO_CREDITO,\n" + 
                            "  MES,\n" + 
                            "  VALOR,\n" + 
                            "  ID_ORGAO,\n" + 
                            "  ID_EXERCICIO,\n" + 
                            "  NATUREZA_CREDITO,\n" + 
                            "  NATUREZA_DEBITO)\n" + 
                            "AS\n" + 
                            "select\n" + 
                            "O.ID_TRIBUNAL,\n" + 
                            "coalesce(C.CPF_CNPJ, F.CPF_CNPJ) as CPF_CNPJ,\n" + 
                            "coalesce(C.ID_TIPO_FORNECEDOR, F.ID_TIPO) as ID_TIPO,\n" + 
                            "C.ID_CONVENIO,\n" + 
                            "C.DT_VIGENCIA_FINAL as DATA_RECEBIMENTO,\n" + 
                            "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" + 
                            "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n" + 
                            "PD.ID_PLANO as ID_PLANO_DEBITO,\n" + 
                            "PC.ID_PLANO as ID_PLANO_CREDITO,\n" + 
                            "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n" + 
                            "D.VALOR,\n" + 
                            "D.ID_ORGAO,\n" + 
                            "D.ID_EXERCICIO,\n" + 
                            "PC.NATUREZA AS NATUREZA_CREDITO,\n" + 
                            "PD.NATUREZA AS NATUREZA_DEBITO\n" + 
                            "from CONTABIL_DIARIO D\n" + 
                            "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" + 
                            "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" + 
                            "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n" + 
                            "left join CONTABIL_LANCTO_RECEITA LR on LR.ID_LANCTO = D.ID_LANCTO and LR.TIPO = D.TIPO\n" + 
                            "left join CONTABIL_ABERTURA AB on AB.ID_ABERTURA = D.ID_LANCTO and D.TIPO = 'ABE'\n" + 
                            "left join CONTABIL_CONVENIO C on (C.ID_CONVENIO = LR.ID_CONVENIO and C.ID_ORGAO = LR.ID_ORGAO) or\n" + 
                            "(D.TIPO = 'QCO' and C.ID_CONVENIO = D.ID_CONVENIO and C.ID_ORGAO = D.ID_ORGAO) or\n" + 
                            "(AB.ID_CONVENIO = C.ID_CONVENIO and AB.ID_ORGAO = C.ID_ORGAO and D.TIPO = 'ABE') or\n" + 
                            "(D.ID_CONVENIO = C.ID_CONVENIO and D.ID_ORGAO = C.ID_ORGAO and D.TIPO = 'VAR')\n" + 
                            "left join FORNECEDOR F on F.ID_FORNECEDOR = D.ID_FORNECEDOR and F.ID_ORGAO = D.ID_ORGAO\n" + 
                            "where D.TIPO <> 'GEN';\n";
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();
                    
                    atualizarPermissoes(acesso);
                } finally {
                    conexao.close();
                }                
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {                        
                Connection conexao = acesso.novaTransacao();
                
                try {                    
                    // Drop committed before the new definition, so the create below never meets an
                    // existing view of the same name.
                    String sql = "DROP VIEW SYRIRIA_DEVOLUCAO_ADIANTAMENTO";
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();
                    
                    // DATA is the variação date for TIPO VAR entries. Otherwise it is the date of
                    // a payment marked ANULACAO S on the same empenho registration, picked by
                    // first 1 with no order by, so with several such payments which date is taken
                    // is not fixed. UE is the unidade of the empenho's despesa ficha and UO its
                    // parent, both as ID_TRIBUNAL codes, and both are null for entries without an
                    // empenho.
                    sql = "CREATE VIEW SYRIRIA_DEVOLUCAO_ADIANTAMENTO(\n" + 
                            "  ID_PLANO_DEBITO,\n" + 
                            "  ID_PLANO_CREDITO,\n" + 
                            "  ID_REGPLANO_DEBITO,\n" + 
                            "  ID_REGPLANO_CREDITO,\n" + 
                            "  ID_EMPENHO,\n" + 
                            "  DATA,\n" + 
                            "  UE,\n" + 
                            "  UO,\n" + 
                            "  ID_TIPO,\n" + 
                            "  CPF_CNPJ,\n" + 
                            "  MES,\n" + 
                            "  VALOR,\n" + 
                            "  ID_EXERCICIO,\n" + 
                            "  ID_TRIBUNAL,\n" + 
                            "  NATUREZA_DEBITO,\n" + 
                            "  NATUREZA_CREDITO,\n" + 
                            "  ID_ORGAO,\n" + 
                            "  ID_EXERCICIO_EMP)\n" + 
                            "AS\n" + 
                            "select\n" + 
                            "PD.ID_PLANO as ID_PLANO_DEBITO,\n" + 
                            "PC.ID_PLANO as ID_PLANO_CREDITO,\n" + 
                            "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" + 
                            "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n" + 
                            "E.ID_EMPENHO,\n" + 
                            "coalesce(V.DATA, (select first 1 PG.DATA from CONTABIL_PAGAMENTO PG where PG.ID_REGEMPENHO = D.ID_REGEMPENHO and PG.ANULACAO = 'S')) as DATA,\n" + 
                            "UE.ID_TRIBUNAL as UE,\n" + 
                            "UO.ID_TRIBUNAL as UO,\n" + 
                            "FO.ID_TIPO,\n" + 
                            "FO.CPF_CNPJ,\n" + 
                            "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n" + 
                            "D.VALOR,\n" + 
                            "D.ID_EXERCICIO,\n" + 
                            "O.ID_TRIBUNAL,\n" + 
                            "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n" + 
                            "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n" + 
                            "D.ID_ORGAO,\n" + 
                            "E.ID_EXERCICIO as ID_EXERCICIO_EMP\n" + 
                            "from CONTABIL_DIARIO D\n" + 
                            "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" + 
                            "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" + 
                            "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n" + 
                            "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n" + 
                            "left join CONTABIL_VARIACAO V on V.ID_VARIACAO = D.ID_LANCTO and D.TIPO = 'VAR'\n" + 
                            "left join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = E.ID_FICHA and FD.ID_ORGAO = E.ID_ORGAO and FD.ID_EXERCICIO = E.ID_EXERCICIO\n" + 
                            "left join CONTABIL_UNIDADE UE on UE.ID_UNIDADE = FD.ID_UNIDADE and UE.ID_EXERCICIO = FD.ID_EXERCICIO\n" + 
                            "left join CONTABIL_UNIDADE UO on UO.ID_UNIDADE = UE.ID_PARENTE and UO.ID_EXERCICIO = UE.ID_EXERCICIO\n" + 
                            "left join FORNECEDOR FO on FO.ID_FORNECEDOR = E.ID_FORNECEDOR and E.ID_ORGAO = FO.ID_ORGAO\n" + 
                            "where D.TIPO <> 'GEN';\n";
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();
                    
                    atualizarPermissoes(acesso);
                    
                } finally {
                    conexao.close();
                }
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {                                        
                Connection conexao = acesso.novaTransacao();
                
                try {
                    // Drop committed first, then the new definition is created on the same
                    // connection.
                    String sql = "DROP VIEW SYRIRIA_CONCESSAO_ADIANTAMENTO";
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();
                    
                    // DT_PAGTO is the latest non-annulled payment date on the entry's own empenho
                    // registration. Failing that, the second subquery takes the latest payment
                    // date of a sub-empenho with NUMERO other than 0 whose TIPO_DESPESA is SE
                    // followed by the third letter of its empenho's type; for example, EMO gives
                    // SE || O = SEO. The other columns follow the SYRIRIA pattern: MES 0 for ABE,
                    // NATUREZA defaulting to D, GEN excluded.
                    sql = "CREATE VIEW SYRIRIA_CONCESSAO_ADIANTAMENTO(\n" + 
                            "  ID_PLANO_DEBITO,\n" + 
                            "  ID_PLANO_CREDITO,\n" + 
                            "  ID_REGPLANO_DEBITO,\n" + 
                            "  ID_REGPLANO_CREDITO,\n" + 
                            "  ID_EMPENHO,\n" + 
                            "  DATA,\n" + 
                            "  UE,\n" + 
                            "  UO,\n" + 
                            "  ID_TIPO,\n" + 
                            "  CPF_CNPJ,\n" + 
                            "  DT_PAGTO,\n" + 
                            "  MES,\n" + 
                            "  VALOR,\n" + 
                            "  ID_EXERCICIO,\n" + 
                            "  ID_TRIBUNAL,\n" + 
                            "  NATUREZA_DEBITO,\n" + 
                            "  NATUREZA_CREDITO,\n" + 
                            "  ID_ORGAO,\n" + 
                            "  TIPO,\n" + 
                            "  ID_LANCTO,\n" + 
                            "  ID_EXERCICIO_EMP)\n" + 
                            "AS\n" + 
                            "select\n" + 
                            "PD.ID_PLANO as ID_PLANO_DEBITO,\n" + 
                            "PC.ID_PLANO as ID_PLANO_CREDITO,\n" + 
                            "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" + 
                            "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n" + 
                            "E.ID_EMPENHO,\n" + 
                            "E.DATA,\n" + 
                            "UE.ID_TRIBUNAL as UE,\n" + 
                            "UO.ID_TRIBUNAL as UO,\n" + 
                            "FO.ID_TIPO,\n" + 
                            "FO.CPF_CNPJ,\n" + 
                            "coalesce((select first 1 PG.DATA from CONTABIL_PAGAMENTO PG where PG.ID_REGEMPENHO = D.ID_REGEMPENHO and PG.ANULACAO = 'N' order by 1 desc), (select first 1 PG.DATA from CONTABIL_PAGAMENTO PG inner join CONTABIL_EMPENHO SE on SE.ID_REGEMPENHO = PG.ID_REGEMPENHO inner join CONTABIL_EMPENHO E on E.ID_EMPENHO = SE.ID_EMPENHO and E.ID_ORGAO = SE.ID_ORGAO and E.ID_EXERCICIO = SE.ID_EXERCICIO and SE.NUMERO <> 0 and SE.TIPO_DESPESA = 'SE' || substring(E.TIPO_DESPESA from 3 for 1) order by 1 desc)) as DT_PAGTO,\n" + 
                            "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n" + 
                            "D.VALOR,\n" + 
                            "D.ID_EXERCICIO,\n" + 
                            "O.ID_TRIBUNAL,\n" + 
                            "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n" + 
                            "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n" + 
                            "D.ID_ORGAO,\n" + 
                            "D.TIPO,\n" + 
                            "D.ID_LANCTO,\n" + 
                            "E.ID_EXERCICIO as ID_EXERCICIO_EMP\n" + 
                            "from CONTABIL_DIARIO D\n" + 
                            "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" + 
                            "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" + 
                            "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n" + 
                            "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n" + 
                            "left join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = E.ID_FICHA and FD.ID_ORGAO = E.ID_ORGAO and FD.ID_EXERCICIO = E.ID_EXERCICIO\n" + 
                            "left join CONTABIL_UNIDADE UE on UE.ID_UNIDADE = FD.ID_UNIDADE and UE.ID_EXERCICIO = FD.ID_EXERCICIO\n" + 
                            "left join CONTABIL_UNIDADE UO on UO.ID_UNIDADE = UE.ID_PARENTE and UO.ID_EXERCICIO = UE.ID_EXERCICIO\n" + 
                            "left join FORNECEDOR FO on FO.ID_FORNECEDOR = E.ID_FORNECEDOR and E.ID_ORGAO = FO.ID_ORGAO\n" + 
                            "where D.TIPO <> 'GEN';";
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();

                    atualizarPermissoes(acesso);
                } finally {
                    conexao.close();
                }
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {                       
                Connection conexao = acesso.novaTransacao();
                
                try {
                    // Without PATRIMONIO_DEPRECIACAO the whole entry, trigger rebuild included, is
                    // skipped. When the table exists, the triggers are rebuilt even if REFERENCIA
                    // was already there.
                    if (acesso.tabelaExiste("PATRIMONIO_DEPRECIACAO")) {
                        if (!acesso.campoExiste("PATRIMONIO_DEPRECIACAO", "REFERENCIA")) {                            
                            String sql = "ALTER TABLE PATRIMONIO_DEPRECIACAO add REFERENCIA VARCHAR(8)";                    
                            conexao.createStatement().executeUpdate(sql);
                            conexao.commit();
                        }                        
                        UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "PATRIMONIO_DEPRECIACAO");
                    }
                } finally {
                    conexao.close();
                }
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {                       
                Connection conexao = acesso.novaTransacao();
                
                try {
                    // Only ANO is checked before ANO and MES are both added in one statement, so a
                    // table that already has ANO but lacks MES does not get MES here.
                    if (acesso.tabelaExiste("PATRIMONIO_DEPRECIACAO")) {
                        if (!acesso.campoExiste("PATRIMONIO_DEPRECIACAO", "ANO")) {                            
                            String sql = "ALTER TABLE PATRIMONIO_DEPRECIACAO add ANO INTEGER, ADD MES INTEGER";                    
                            conexao.createStatement().executeUpdate(sql);
                            conexao.commit();
                        }                        
                        UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "PATRIMONIO_DEPRECIACAO");
                    }
                } finally {
                    conexao.close();
                }
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {                       
                Connection conexao = acesso.novaTransacao();
                
                try {
                    // NUM_ACAO and NUM_PRECATORIO are added in one transaction and committed
                    // together before the constraint names them. There is no existence check, so
                    // an existing column raises and leaves atualizar before the constraint.
                    String sql = "alter table COMPRA add NUM_ACAO varchar(30)";                    
                    conexao.createStatement().executeUpdate(sql);
                    
                    sql = "alter table COMPRA add NUM_PRECATORIO varchar(30)";                    
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();               
                    
                    // The referenced columns NUM_ACAO, NUM_PRECATORIO and ID_ORGAO must form a
                    // primary or unique key of CONTABIL_PRECATORIO for this constraint to be
                    // created. A compra with either new column null is not checked.
                    sql = "alter table COMPRA add CONSTRAINT \"FK_COMPRA_PRECATORIO\" foreign key (NUM_ACAO, NUM_PRECATORIO, ID_ORGAO) references CONTABIL_PRECATORIO (NUM_ACAO, NUM_PRECATORIO, ID_ORGAO) on update cascade";
                    conexao.createStatement().executeUpdate(sql);
                    
                    conexao.commit();
                    
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "COMPRA");
                } finally {
                    conexao.close();
                }
            }   
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {                       
                Connection conexao = acesso.novaTransacao();
                
                try {
                    // Unchecked column add, committed before the trigger rebuild.
                    String sql = "alter table COMPRA add OBSERVACAO varchar(500)";                    
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();
                    
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "COMPRA");
                } finally {
                    conexao.close();
                }
            }   
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {                       
                Connection conexao = acesso.novaTransacao();
                
                try {
                    // Marks as BAIXA S every requisition still at N that already has at least one
                    // COMPRA with the same ID_RCMS, exercício and órgão.
                    String sql = "update RCMS R set BAIXA = 'S' where BAIXA = 'N' and\n" +
                            "(select count(1) from COMPRA C where C.ID_RCMS = R.ID_RCMS and\n" +
                            "C.ID_EXERCICIO = R.ID_EXERCICIO and C.ID_ORGAO = R.ID_ORGAO) <> 0";
                    
                    // executeUpdate returns how many RCMS rows the update changed, and that count
                    // decides between rollback and commit.
                    int count = conexao.createStatement().executeUpdate(sql);
                    // Above 50 changed rows the whole update is rolled back. With 51 matching
                    // requisitions all keep BAIXA N; with 50 all are committed as S. The entry
                    // returns normally either way.
                    if (count > 50)
                        conexao.rollback();
                    else
                        conexao.commit();
                    
                } finally {
                    conexao.close();
                }
            }   
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {                       
                Connection conexao = acesso.novaTransacao();
                
                try {
                    // Widens CONVENENTE to 120 characters. Firebird does not accept a new VARCHAR
                    // length shorter than the current one, so this succeeds only when the column
                    // is at most 120 already.
                    String sql = "ALTER TABLE CONTABIL_CONVENIO ALTER COLUMN CONVENENTE TYPE VARCHAR(120)";                    
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();                                        
                } finally {
                    conexao.close();
                }
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {                       
                Connection conexao = acesso.novaTransacao();
                
                try {
                    // Each column is added only if missing, and both adds share the single commit
                    // below.
                    if (!acesso.campoExiste("CONTABIL_CONVENIO", "PROPOSTA_SICONV")) {
                        String sql = "alter table CONTABIL_CONVENIO add PROPOSTA_SICONV varchar(15)";                    
                        conexao.createStatement().executeUpdate(sql);
                    }
                    
                    if (!acesso.campoExiste("CONTABIL_CONVENIO", "ID_UNIDADE")) {
                        String sql = "alter table CONTABIL_CONVENIO add ID_UNIDADE varchar(8)";                    
                        conexao.createStatement().executeUpdate(sql);
                    }                                                            
                    
                    conexao.commit();                      
                    
                    // The foreign key and the trigger rebuild are each wrapped so that their
                    // failures are only printed. Once the columns are committed, the entry
                    // completes even if FK_CONTABIL_CONVENIO_UNIDADE exists or existing rows
                    // violate it.
                    try {
                        String sql = "alter table CONTABIL_CONVENIO add constraint \"FK_CONTABIL_CONVENIO_UNIDADE\" foreign key (ID_EXERCICIO, ID_UNIDADE) references CONTABIL_UNIDADE (ID_EXERCICIO, ID_UNIDADE) on update cascade";                    
                        conexao.createStatement().executeUpdate(sql);
                        conexao.commit();                                                              
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    
                    try {
                        UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_CONVENIO");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    
                } finally {
                    // Errors from close are ignored here, whereas in most other entries an
                    // exception from close leaves atualizar.
                    try {
                        conexao.close();
                    } catch (Exception e) {}
                }
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {
                Connection conexao = acesso.novaTransacao();                
                try {
                    // An exception from the create or the commit, such as the index name already
                    // existing, is printed and swallowed here.
                    String sql = "CREATE INDEX IDX_PATRIMONIO_TOMBAMENTO ON PATRIMONIO_TOMBAMENTO(PLACA)";
                    conexao.createStatement().executeUpdate(sql);                    
                    conexao.commit();                    
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    conexao.close();
                }
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {                       
                Connection conexao = acesso.novaTransacao();                
                try {
                    // Index on ESPECIE, with the same print-and-swallow handling as the PLACA
                    // index above.
                    String sql = "CREATE INDEX IDX_CONTABIL_MOVIMENTO_BANCO3 ON CONTABIL_MOVIMENTO_BANCO(ESPECIE);";
                    conexao.createStatement().executeUpdate(sql);                    
                    conexao.commit();                    
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    conexao.close();
                }
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {                       
                Connection conexao = acesso.novaTransacao();                
                try {                
                    // Limited to the órgão code and the two exercício values written in the query.
                    // Each contabil_ficha_extra row of the later exercício with a null id_recurso
                    // takes the id_recurso of the row with the same id_extra, órgão and tipo_ficha
                    // in the earlier exercício. With no such row the subquery yields null and the
                    // value stays null; two such rows would make the scalar subquery raise.
                    String sql = "update contabil_ficha_extra fe set fe.id_recurso = (select fh.id_recurso\n" +
                                "from contabil_ficha_extra fh \n" +
                                "where fh.id_extra = fe.id_extra and fh.id_orgao = fe.id_orgao \n" +
                                "and fh.tipo_ficha = fe.tipo_ficha \n" +
                                "and fh.id_exercicio = 2010 and fh.id_orgao = '020000') \n" +
                                "where fe.id_exercicio = 2011 and fe.id_orgao = '020000' and fe.id_recurso is null";                    
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();                                        
                } finally {
                    conexao.close();
                }
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {                       
                Connection conexao = acesso.novaTransacao();                
                try {
                    // Each index has its own try, so when one fails, for example because it
                    // already exists, the failure is printed and the next index is still tried on
                    // the same connection.
                    try {
                        String sql = "CREATE INDEX IDX_FROTA_SOLICITACAO ON FROTA_SOLICITACAO(ID_ESTOQUE,BAIXA);";
                        conexao.createStatement().executeUpdate(sql);                    
                        conexao.commit();                       
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }         
                    
                    try {
                        String sql = "CREATE INDEX IDX_FROTA_SOLICITACAO2 ON FROTA_SOLICITACAO(DATA_SAIDA);";
                        conexao.createStatement().executeUpdate(sql);                    
                        conexao.commit();                       
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }           
                    
                    try {
                        String sql = "CREATE INDEX IDX_FROTA_SOLICITACAO3 ON FROTA_SOLICITACAO(negada);";
                        conexao.createStatement().executeUpdate(sql);                    
                        conexao.commit();                       
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } finally {
                    conexao.close();
                }
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {
                Connection conexao = acesso.novaTransacao();                
                try {
                    // Both columns are added in one transaction, without existence checks. Only
                    // the trigger rebuild below is allowed to fail quietly.
                    String sql = "alter table EXERCICIO add CONTROLE varchar(50)";
                    conexao.createStatement().executeUpdate(sql);
                    sql = "alter table EXERCICIO add CARGO_CONTROLE varchar(40)";
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();
                    try {
                        UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "EXERCICIO");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } finally {
                    conexao.close();
                }
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {
                Connection conexao = acesso.novaTransacao();                
                try {
                    // The prazo table, CONTABIL_CONTRATO.ID_PRAZO and the linking foreign key are
                    // created only when the prazo table is missing. Each is committed before the
                    // next statement refers to it: the table before the constraint points at it,
                    // and the column before the constraint names it.
                    if (!acesso.tabelaExiste("CONTABIL_CONTRATO_PRAZO")) {
                        String sql = "create table CONTABIL_CONTRATO_PRAZO (\n" +
                                "ID_PRAZO integer not null,\n" +
                                "ID_ORGAO varchar(8) not null,\n" +
                                "DESCRICAO varchar(60) not null,\n" +
                                "constraint \"PK_CONTABIL_CONTRATO_PRAZO\" primary key\n" +
                                " (ID_PRAZO, ID_ORGAO),\n" +
                                "constraint \"FK_CONTABIL_CONTRATO_PRAZO1\" foreign key\n" +
                                " (ID_ORGAO) references CONTABIL_ORGAO (ID_ORGAO) on update cascade\n" +
                                ")";
                        conexao.createStatement().executeUpdate(sql);
                        conexao.commit();
                        UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_CONTRATO_PRAZO");
                        
                        sql = "alter table CONTABIL_CONTRATO add ID_PRAZO integer";
                        conexao.createStatement().executeUpdate(sql);
                        conexao.commit();
                        
                        sql = "alter table CONTABIL_CONTRATO add constraint \"FK_CONTABIL_CONTRATO_PRAZO\" foreign key (ID_PRAZO, ID_ORGAO) references CONTABIL_CONTRATO_PRAZO (ID_PRAZO, ID_ORGAO) on update cascade";
                        conexao.createStatement().executeUpdate(sql);
                        conexao.commit();
                        
                        UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_CONTRATO");
                    }
                    
                    // Seeding runs outside the existence check, for every órgão in CONTABIL_ORGAO.
                    // It needs no órgão to have prazos 1, 2 or 3 yet, since (ID_PRAZO, ID_ORGAO)
                    // is the primary key. With two órgãos the loop inserts six rows, all committed
                    // together at the end.
                    String sql = "select ID_ORGAO from CONTABIL_ORGAO";
                    ResultSet rs = conexao.createStatement().executeQuery(sql);
                    while (rs.next()) {
                        sql = "insert into CONTABIL_CONTRATO_PRAZO (ID_PRAZO, ID_ORGAO, DESCRICAO) values (?, ?, ?)";
                        // The same insert text is prepared and closed once per prazo, and
                        // rs.getString(1) is read again for each of the three rows of the current
                        // órgão.
                        PreparedStatement ps = conexao.prepareStatement(sql);
                        ps.setInt(1, 1);
                        ps.setString(2, rs.getString(1));
                        ps.setString(3, "A vista");
                        ps.executeUpdate();
                        ps.close();
                        
                        ps = conexao.prepareStatement(sql);
                        ps.setInt(1, 2);
                        ps.setString(2, rs.getString(1));
                        ps.setString(3, "30 dias");
                        ps.executeUpdate();
                        ps.close();   
                        
                        ps = conexao.prepareStatement(sql);
                        ps.setInt(1, 3);
                        ps.setString(2, rs.getString(1));
                        // The description is written with Java unicode escapes, so the accented
                        // letters are kept even in an ASCII source file.
                        ps.setString(3, "Contra apresenta\u00e7\u00e3o");
                        ps.executeUpdate();
                        ps.close();                        
                    }
                    // Closing the Statement behind the ResultSet also closes that ResultSet, after
                    // the loop has read every órgão.
                    rs.getStatement().close();
                                        
                    conexao.commit();
                } finally {
                    conexao.close();
                }
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {
                // Entry whose only work is the permission refresh, placed right after the entry
                // that creates the prazo table.
                atualizarPermissoes(acesso);
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {                
                Connection conexao = acesso.novaTransacao();
                try {
                    // Drop committed first, then the view is recreated with select distinct and an
                    // inner join on CONTABIL_DESPESA.
                    String sql = "DROP VIEW ESTOQUE_CONFERENCIA";
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();
                    
                    // A liquidação is attached to an EMO or SEO empenho only when no EMR or SER
                    // row exists with the same ID_EMPENHO, NUMERO, órgão and exercício. For the
                    // other empenho types, any liquidação of the registration is attached. For
                    // example, an EMO empenho with a matching EMR row gets no liquidação here,
                    // while the EMR row gets its own. Distinct collapses rows that the joins
                    // duplicate.
                    sql = "CREATE VIEW ESTOQUE_CONFERENCIA(\n" +
                        "  ID_REGEMPENHO,\n" +
                        "  ID_MOVIMENTO,\n" +
                        "  ID_LIQUIDACAO,\n" +
                        "  ID_COMPRA,\n" +
                        "  ID_FORNECEDOR,\n" +
                        "  DT_COMPRA,\n" +
                        "  DT_MOVIMENTO,\n" +
                        "  DT_LIQUIDACAO,\n" +
                        "  ID_EXERCICIO,\n" +
                        "  ID_EXERCICIOOF,\n" +
                        "  ID_ORGAO,\n" +
                        "  ID_ESTOQUE)\n" +
                        "AS\n" +
                        "select distinct\n" +
                        "    E.ID_REGEMPENHO,\n" +
                        "    EM.ID_MOVIMENTO,\n" +
                        "    L.ID_LIQUIDACAO,\n" +
                        "    C.ID_COMPRA,\n" +
                        "    C.ID_FORNECEDOR,\n" +
                        "    C.DATA as DT_COMPRA,\n" +
                        "    EM.DATA as DT_MOVIMENTO,\n" +
                        "    L.DATA as DT_LIQUIDACAO,\n" +
                        "    EM.ID_EXERCICIO,\n" +
                        "    C.ID_EXERCICIO as ID_EXERCICIOOF,\n" +
                        "    C.ID_ORGAO,\n" +
                        "    EM.ID_ESTOQUE\n" +
                        "from COMPRA C\n" +
                        "\tleft join ESTOQUE_MOVIMENTO EM on C.ID_COMPRA = EM.ID_COMPRA and C.ID_EXERCICIO = EM.ID_EXERCICIOOF and C.ID_ORGAO = EM.ID_ORGAO\n" +
                        "\tinner join CONTABIL_DESPESA D on D.ID_REGDESPESA = C.ID_SUBELEMENTO\n" +
                        "\tleft join CONTABIL_EMPENHO E_ on C.ID_COMPRA = E_.ID_COMPRA and C.ID_ORGAO = E_.ID_ORGAO and C.ID_EXERCICIO = E_.ID_EXERCICIO\n" +
                        "\tleft join CONTABIL_EMPENHO E on E.ID_EMPENHO = E_.ID_EMPENHO and E.ID_ORGAO = E_.ID_ORGAO and E.ID_EXERCICIO = E_.ID_EXERCICIO and E.TIPO_DESPESA in ('EMO', 'SEO', 'EMR', 'SER')\n" +
                        "\tleft join CONTABIL_LIQUIDACAO L on L.ID_REGEMPENHO = E.ID_REGEMPENHO and \n" +
                        "    \t(E.TIPO_DESPESA not in ('SEO', 'EMO') or E.TIPO_DESPESA in ('SEO', 'EMO') and \n" +
                        "        \t(select count(1) from CONTABIL_EMPENHO E__ where\n" +
                        "                        E__.ID_EMPENHO = E.ID_EMPENHO and E__.NUMERO = E.NUMERO and\n" +
                        "                        E__.ID_ORGAO = E.ID_ORGAO and E__.ID_EXERCICIO = E.ID_EXERCICIO and\n" +
                        "                        E__.TIPO_DESPESA in ('EMR', 'SER')) = 0)\n" +
                        "where substring(D.ID_DESPESA from 5 for 2) in ('30', '32', '52');\n";                    
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();
                    atualizarPermissoes(acesso);
                } finally {
                    conexao.close();
                }                
            }   
        } , new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {
                Connection conexao = acesso.novaTransacao();                
                try {
                    // No existence check or catch: if IDX_CONTABIL_VARIACAO already exists, the
                    // exception leaves atualizar after finally has closed the connection.
                    String sql = "CREATE INDEX IDX_CONTABIL_VARIACAO ON CONTABIL_VARIACAO(ID_EMPENHO,ANO,ID_ORGAO);";
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();     
                    
                } finally {
                    conexao.close();
                }                
            }   
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {
                Connection conexao = acesso.novaTransacao();                
                try {
                    // Makes ID_PARENTE a self-reference to ID_REGPLANO within
                    // CONTABIL_PLANO_CONTA. A row whose parent does not exist blocks the
                    // constraint, and that failure is only printed.
                    String sql = "ALTER TABLE CONTABIL_PLANO_CONTA ADD CONSTRAINT FK_CONTABIL_PLANO_CONTA FOREIGN KEY (ID_PARENTE) REFERENCES CONTABIL_PLANO_CONTA(ID_REGPLANO) ON UPDATE CASCADE;";
                    conexao.createStatement().executeUpdate(sql);                    
                    conexao.commit();    
                } catch (Exception ex) {
                    ex.printStackTrace();                    
                } finally {
                    conexao.close();
                }
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {
                Connection conexao = acesso.novaTransacao();                
                try {
                    // Repeats the ANO/MES addition without first checking that
                    // PATRIMONIO_DEPRECIACAO exists. Any failure here, a missing table included,
                    // is printed and swallowed, so the trigger rebuild can be skipped while the
                    // entry still returns normally.
                    if (!acesso.campoExiste("PATRIMONIO_DEPRECIACAO", "ANO")) {
                        String sql = "ALTER TABLE PATRIMONIO_DEPRECIACAO ADD ANO INTEGER, ADD MES INTEGER;";
                        conexao.createStatement().executeUpdate(sql);                                    
                        conexao.commit();  
                    }
                    
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "PATRIMONIO_DEPRECIACAO");
                    
                } catch (Exception ex) {
                    ex.printStackTrace();                    
                } finally {
                    conexao.close();
                }
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {
                Connection conexao = acesso.novaTransacao();                
                try {
                    // Only BLOQUEIO_INCORP_MANUAL is checked before both flag columns are added in
                    // one statement.
                    if (!acesso.campoExiste("PATRIMONIO_PARAMETRO", "BLOQUEIO_INCORP_MANUAL")) {
                        String sql = "ALTER TABLE PATRIMONIO_PARAMETRO ADD BLOQUEIO_INCORP_MANUAL CHAR(1), ADD BLOQUEIO_INCORP_LOTE CHAR(1);";
                        conexao.createStatement().executeUpdate(sql);                    
                        conexao.commit();                    
                    }
                    
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "PATRIMONIO_PARAMETRO");
                } catch (Exception ex) {
                    ex.printStackTrace();                    
                } finally {
                    conexao.close();
                }
            }
        }, new Atualizacao() {
            // Answers true to getAcessoExclusivo, while most entries keep the inherited answer.
            // The entries that seed generators from a table maximum below carry the same override.
            @Override
            protected boolean getAcessoExclusivo() {
                return true;
            }
            
            @Override
            protected void atualizar() throws Exception {
                Connection conexao = acesso.novaTransacao();                
                try {
                    // The generator is created and committed before SET GENERATOR refers to it.
                    String sql = "CREATE GENERATOR GEN_ID_REGEMPENHO";
                    conexao.createStatement().executeUpdate(sql);                    
                    conexao.commit();  
                    
                    // Set to max + 1, where coalesce turns an empty table into 0 + 1 = 1. Because
                    // the next GEN_ID(..., 1) adds one more, a max ID_REGEMPENHO of 41 makes the
                    // first new value 43, and an empty table gives 2.
                    sql = "SET GENERATOR GEN_ID_REGEMPENHO TO " + acesso.getPrimeiroValorInt(conexao,
                            "select coalesce(max(ID_REGEMPENHO), 0) + 1 from CONTABIL_EMPENHO");
                    conexao.createStatement().executeUpdate(sql);                    
                    conexao.commit();  
                    
                    // Both MIN_VERSAO updates share one commit. A SISTEMA value with no row in
                    // VERSAO simply updates nothing.
                    sql = "update VERSAO set MIN_VERSAO = 110103 where SISTEMA = 'COMPRA'";
                    conexao.createStatement().executeUpdate(sql);                                      
                    
                    sql = "update VERSAO set MIN_VERSAO = 110109 where SISTEMA = 'CONTABIL'";                    
                    conexao.createStatement().executeUpdate(sql);                                      
                    conexao.commit();
                } finally {
                    conexao.close();
                }
            }
        },  new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {
                Connection conexao = acesso.novaTransacao();                
                try {
                    // The column add and the backfill are committed separately, so the column
                    // exists before the update writes to it.
                    String sql = "alter table RCMS_PARAMETRO add LIMITE_DISPENSA numeric(18, 2) default 8000.00";
                    conexao.createStatement().executeUpdate(sql);                    
                    conexao.commit();
                    
                    // Writes 8000.00 into every existing RCMS_PARAMETRO row, overwriting any
                    // earlier value. The column default only affects rows inserted later.
                    sql = "update RCMS_PARAMETRO set LIMITE_DISPENSA = 8000.00";
                    conexao.createStatement().executeUpdate(sql);                    
                    conexao.commit();
                    
                } finally {
                    conexao.close();
                }                
            }   
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {
                Connection conexao = acesso.novaTransacao();                
                try {
                    // ID_RECURSO is committed before the constraint naming it. The RECURSO_EMPENHO
                    // flag added last is read per órgão and exercício by a later entry to decide
                    // which empenhos keep their recurso.
                    String sql = "alter table CONTABIL_EMPENHO add ID_RECURSO varchar(10)";
                    conexao.createStatement().executeUpdate(sql);                    
                    conexao.commit();
                    
                    sql = "ALTER TABLE CONTABIL_EMPENHO ADD CONSTRAINT FK_CONTABIL_EMPENHO_RECURSO FOREIGN KEY (ID_RECURSO) REFERENCES CONTABIL_RECURSO(ID_RECURSO) ON UPDATE CASCADE;";
                    conexao.createStatement().executeUpdate(sql);                                      
                    conexao.commit();
                    
                    sql = "alter table CONTABIL_PARAMETRO add RECURSO_EMPENHO char(1)";
                    conexao.createStatement().executeUpdate(sql);                                      
                    conexao.commit();
                } finally {
                    conexao.close();
                }                
            }   
        }, new Atualizacao() {
            @Override
            protected boolean getAcessoExclusivo() {
                return true;
            }
            
            @Override
            protected void atualizar() throws Exception {
                Connection conexao = acesso.novaTransacao();                
                try {
                    // The generator is created and committed on its own before SET GENERATOR uses
                    // it.
                    String sql = "CREATE GENERATOR GEN_ID_ITEMCOMPRA";                        
                    conexao.createStatement().executeUpdate(sql);                    
                    conexao.commit();  
                    
                    // Same seeding rule as GEN_ID_REGEMPENHO: set to max + 1, or to 1 on an empty
                    // COMPRA_ITEM. The first value handed out is max + 2, or 2.
                    sql = "SET GENERATOR GEN_ID_ITEMCOMPRA TO " + acesso.getPrimeiroValorInt(conexao,
                            "SELECT coalesce(MAX(ID_ITEMCOMPRA), 0) + 1 AS REG FROM COMPRA_ITEM");
                    conexao.createStatement().executeUpdate(sql);                    
                    conexao.commit();  
                    
                    // Both version rows are updated and committed together.
                    sql = "update VERSAO set MIN_VERSAO = 110104 where SISTEMA = 'COMPRA'";
                    conexao.createStatement().executeUpdate(sql);                                      
                    
                    sql = "update VERSAO set MIN_VERSAO = 110102 where SISTEMA = 'LICITACAO'";
                    conexao.createStatement().executeUpdate(sql);                    
                    conexao.commit();
                } finally {
                    conexao.close();
                }                
            }   
        },  new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {
                Connection conexao = acesso.novaTransacao();                
                try {
                    // The default S covers rows inserted later. The update below sets S on every
                    // existing row.
                    String sql = "alter table RCMS_PARAMETRO add DISPENSA_SUBELEMENTO char(1) default 'S'";
                    conexao.createStatement().executeUpdate(sql);                    
                    conexao.commit();
                    
                    sql = "update RCMS_PARAMETRO set DISPENSA_SUBELEMENTO = 'S'";
                    conexao.createStatement().executeUpdate(sql);                    
                    conexao.commit();
                    
                } finally {
                    conexao.close();
                }                
            }   
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {
                Connection conexao = acesso.novaTransacao();       
                try {        
                    // Visits every exercício and, within it, every órgão, so the parameter lookup
                    // runs once per pair; 3 exercícios and 4 órgãos give 12 lookups. All updates
                    // share this transaction and commit once at the end.
                    String sql = "select ID_EXERCICIO from EXERCICIO";
                    ResultSet rsExer = conexao.createStatement().executeQuery(sql);
                    
                    while (rsExer.next()) {
                        int id_exercicio = rsExer.getInt(1);
                        // The órgão query is issued again for each exercício on a new Statement,
                        // while the outer exercício ResultSet stays open on the same connection.
                        sql = "select ID_ORGAO from CONTABIL_ORGAO";
                        ResultSet rsOrg = conexao.createStatement().executeQuery(sql);
                        while (rsOrg.next()) {                        
                            String id_orgao = rsOrg.getString(1);
                            
                            // The órgão string is quoted with Util.quotarStr, and the exercício is
                            // an int concatenated as a plain number.
                            sql = "select RECURSO_EMPENHO from CONTABIL_PARAMETRO where ID_ORGAO = " + Util.quotarStr(id_orgao) + " and ID_EXERCICIO = " + id_exercicio;
                            ResultSet rs = conexao.createStatement().executeQuery(sql);
                            // Only pairs with a CONTABIL_PARAMETRO row are touched. rs.next() is
                            // false when the row is missing, and the short-circuit && then skips
                            // the flag test. When the row exists and RECURSO_EMPENHO is anything
                            // but S, every empenho of that órgão and exercício loses its
                            // ID_RECURSO.
                            if (rs.next() && !Util.extrairStr(rs.getString(1)).equals("S")) {
                                sql = "update CONTABIL_EMPENHO set ID_RECURSO = null where ID_ORGAO = " + Util.quotarStr(id_orgao) + " and ID_EXERCICIO = " + id_exercicio;
                                conexao.createStatement().executeUpdate(sql);
                            }
                        }
                    }
                    
                    conexao.commit();
                    
                } finally {
                    conexao.close();
                }                
            }   
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {
                Connection conexao = acesso.novaTransacao();                
                try {
                    // VINCULO_CONVENIO defaults to N for rows inserted later. Existing rows are
                    // not backfilled in this entry.
                    String sql = "alter table CONTABIL_RECURSO add VINCULO_CONVENIO char(1) default 'N'";
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();
                    
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_RECURSO");
                    
                } finally {
                    conexao.close();
                }                
            }   
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {
                Connection conexao = acesso.novaTransacao();                
                try {
                    // RCMS.ID_PRAZO is committed before the constraint. The reference needs
                    // CONTABIL_CONTRATO_PRAZO, which the earlier prazo entry creates.
                    String sql = "alter table RCMS add ID_PRAZO integer";
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();
                    
                    sql = "alter table RCMS add constraint \"FK_RCMS_PRAZO\" foreign key (ID_PRAZO, ID_ORGAO) references CONTABIL_CONTRATO_PRAZO (ID_PRAZO, ID_ORGAO) on update cascade";
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();
                } finally {
                    conexao.close();
                }                
            }   
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {
                Connection conexao = acesso.novaTransacao();                
                try {
                    // Each column has its own check and commit. Both tables get their triggers
                    // rebuilt whether or not anything was added.
                    if (!acesso.campoExiste("COMPRA_PARAMETRO", "EXIGE_INCORP_GRUPO")) {
                        String sql = "ALTER TABLE COMPRA_PARAMETRO ADD EXIGE_INCORP_GRUPO CHAR(1);";
                        conexao.createStatement().executeUpdate(sql);                    
                        conexao.commit();                    
                    }
                    
                    if (!acesso.campoExiste("ESTOQUE_GRUPO", "EXIGE_INCORPORACAO")) {
                        String sql = "ALTER TABLE ESTOQUE_GRUPO ADD EXIGE_INCORPORACAO CHAR(1);";
                        conexao.createStatement().executeUpdate(sql);                    
                        conexao.commit();                    
                    }
                    
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "COMPRA_PARAMETRO");
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "ESTOQUE_GRUPO");
                } finally {
                    conexao.close();
                }
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {
                Connection conexao = acesso.novaTransacao();                
                try {
                    // Applies the two checks of the previous entry again and also adds PLACA to
                    // PATRIMONIO_TOMBAMENTO_TEMP. Where the previous entry already ran, only PLACA
                    // is new.
                    if (!acesso.campoExiste("COMPRA_PARAMETRO", "EXIGE_INCORP_GRUPO")) {
                        String sql = "ALTER TABLE COMPRA_PARAMETRO ADD EXIGE_INCORP_GRUPO CHAR(1);";
                        conexao.createStatement().executeUpdate(sql);                    
                        conexao.commit();                    
                    }
                    
                    if (!acesso.campoExiste("PATRIMONIO_TOMBAMENTO_TEMP", "PLACA")) {
                        String sql = "ALTER TABLE PATRIMONIO_TOMBAMENTO_TEMP ADD PLACA INTEGER;";
                        conexao.createStatement().executeUpdate(sql);                    
                        conexao.commit();                    
                    }
                    
                    if (!acesso.campoExiste("ESTOQUE_GRUPO", "EXIGE_INCORPORACAO")) {
                        String sql = "ALTER TABLE ESTOQUE_GRUPO ADD EXIGE_INCORPORACAO CHAR(1);";
                        conexao.createStatement().executeUpdate(sql);                    
                        conexao.commit();                    
                    }
                    
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "COMPRA_PARAMETRO");
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "PATRIMONIO_TOMBAMENTO_TEMP");
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "ESTOQUE_GRUPO");

                } finally {
                    conexao.close();
                }
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {
                Connection conexao = acesso.novaTransacao();                
                try {
                    // Single guarded flag column, committed before the trigger rebuild, which runs
                    // either way.
                    if (!acesso.campoExiste("PATRIMONIO_PARAMETRO", "BLOQUEIO_AQUISICAO_COMPRA")) {
                        String sql = "ALTER TABLE PATRIMONIO_PARAMETRO ADD BLOQUEIO_AQUISICAO_COMPRA CHAR(1);";
                        conexao.createStatement().executeUpdate(sql);                    
                        conexao.commit();                    
                    }
                    
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "PATRIMONIO_PARAMETRO");
                } finally {
                    conexao.close();
                }
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {
                Connection conexao = acesso.novaTransacao();                
                try {
                    // Two unchecked column adds, each with its own commit. BLOQUEADO defaults to N
                    // only for rows inserted later.
                    String sql = "alter table RCMS_PARAMETRO add ID_PROCESSO_DISP varchar(15)";
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();
                    
                    sql = "alter table RCMS add BLOQUEADO char(1) default 'N'";
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();
                    
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "RCMS_PARAMETRO");
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "RCMS");
                    
                } catch (Exception ex) {
                    // A failure from either ALTER or either trigger rebuild is printed and
                    // swallowed. A column added before the failure stays committed.
                    ex.printStackTrace();
                } finally {
                    conexao.close();
                }
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {
                Connection conexao = acesso.novaTransacao();                
                try {
                    // Takes distinct DOCUMENTO and ID_FORNECEDOR pairs of temp tombamentos still
                    // lacking ID_EMPENHO. Each pair is resolved once, and the update below covers
                    // all temp rows of that pair together.
                    String sql =    " SELECT DISTINCT DOCUMENTO, ID_FORNECEDOR" +
                                    " FROM PATRIMONIO_TOMBAMENTO_TEMP" +
                                    " WHERE ID_EMPENHO is null ";
                                                
                    ResultSet rs = conexao.createStatement().executeQuery(sql);
                    
                    while (rs.next()) {                        
                        // The document is quoted, but the supplier is concatenated raw. A null
                        // ID_FORNECEDOR becomes the text null, and = null matches no movement, so
                        // such pairs stay unlinked.
                        String sql_mov =    "select data, id_compra, id_exercicioof, id_fornecedor" +
                                " from estoque_movimento " +
                                " WHERE DOCUMENTO = " + Util.quotarStr(rs.getString("DOCUMENTO")) +                                                                      
                                " AND ID_FORNECEDOR = " + rs.getString("ID_FORNECEDOR");
                      
                        ResultSet rs_mov = conexao.createStatement().executeQuery(sql_mov);
                        
                        // When several movements share the document and supplier, only the first
                        // row returned is used, with no ordering applied.
                        if (rs_mov.next()) {
                            // Copies the movement's ID_COMPRA into ID_EMPENHO and its
                            // ID_EXERCICIOOF into ID_EXERCICIO. The ID_EMPENHO is null condition
                            // leaves already linked rows alone. All updates commit together after
                            // the loop.
                            String update = "UPDATE PATRIMONIO_TOMBAMENTO_TEMP "
                                    + "SET ID_EMPENHO = " + rs_mov.getString("ID_COMPRA") + ", "
                                    + "ID_EXERCICIO = " + rs_mov.getString("ID_EXERCICIOOF")
                                    + " WHERE DOCUMENTO = " + Util.quotarStr(rs.getString("DOCUMENTO"))
                                    + " AND ID_FORNECEDOR = " + rs.getString("ID_FORNECEDOR")
                                    + " AND ID_EMPENHO is null";
                            
                            conexao.createStatement().executeUpdate(update);                            
                        }
                        // Closing the per-pair Statement releases its ResultSet before the next
                        // document is looked up.
                        rs_mov.getStatement().close();                                 
                    }
                    rs.getStatement().close();
                    conexao.commit();
                } finally {
                    conexao.close();
                }
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {
                Connection conexao = acesso.novaTransacao();                
                try {
                    // Only the main table is checked. The temp table gets DT_LIQUIDACAO in the
                    // same branch, so when the main table already has the column, the temp add is
                    // skipped as well.
                    if (!acesso.campoExiste("PATRIMONIO_TOMBAMENTO", "DT_LIQUIDACAO")) {                
                        String sql =    "ALTER TABLE PATRIMONIO_TOMBAMENTO "
                                      + "ADD DT_LIQUIDACAO DATE";               
                        conexao.createStatement().executeUpdate(sql);
                        conexao.commit();
                        
                        sql =    "ALTER TABLE PATRIMONIO_TOMBAMENTO_TEMP "
                               + "ADD DT_LIQUIDACAO DATE";               
                        conexao.createStatement().executeUpdate(sql);
                        conexao.commit();
                    }
                    
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "PATRIMONIO_TOMBAMENTO");
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "PATRIMONIO_TOMBAMENTO_TEMP");
                } finally {
                    conexao.close();
                }
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {
                Connection conexao = acesso.novaTransacao();                
                try {
                    // Groups tombamentos by empenho, exercício and órgão within the exercício
                    // range in the query, with positive ID_EMPENHO and a known órgão. Because
                    // DT_LIQUIDACAO is in the select list, an empenho whose tombamentos hold
                    // different dates appears once per date and is updated once for each
                    // appearance.
                    String sql =    " select  DISTINCT ID_EMPENHO, ID_EXERCICIO, ID_ORGAO, DT_LIQUIDACAO" +
                                    "   FROM PATRIMONIO_TOMBAMENTO" +
                                    "   WHERE ID_EXERCICIO BETWEEN 2010 AND 2011 AND ID_EMPENHO > 0 AND ID_ORGAO IS NOT NULL " +
                                    " ORDER BY  ID_EXERCICIO, ID_EMPENHO ";
                    ResultSet rs = conexao.createStatement().executeQuery(sql);
                    while (rs.next()) {
                        
                        // Uses the first liquidação row returned for the empenho, with no ordering
                        // and no annulment filter.
                        String sql_liq =    "SELECT L.DATA FROM CONTABIL_LIQUIDACAO L " +
                                            " INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO " +
                                          " WHERE E.ID_EMPENHO = " + rs.getString("ID_EMPENHO") +
                                          " AND E.ID_ORGAO = " + Util.quotarStr(rs.getString("ID_ORGAO")) +
                                          " AND E.ID_EXERCICIO = " + rs.getString("ID_EXERCICIO");
                        ResultSet rs_liq = conexao.createStatement().executeQuery(sql_liq);
                        
                        if (rs_liq.next()) {
                            // Writes the date back as a quoted copy of getString's text, which the
                            // database parses. Every tombamento of that empenho, órgão and
                            // exercício is overwritten, including those that already had a date.
                            String update = "UPDATE PATRIMONIO_TOMBAMENTO "
                                          + "SET DT_LIQUIDACAO = " + Util.quotarStr(rs_liq.getString(1))
                                          + " WHERE ID_EMPENHO = " + rs.getString("ID_EMPENHO")
                                          + " AND ID_ORGAO = " + Util.quotarStr(rs.getString("ID_ORGAO"))
                                          + " AND ID_EXERCICIO = " + rs.getString("ID_EXERCICIO");
                            conexao.createStatement().executeUpdate(update);
                        }
                        rs_liq.getStatement().close();
                    }
                    rs.getStatement().close();
                    conexao.commit();
                } finally {
                    conexao.close();
                }
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {
                Connection conexao = acesso.novaTransacao();                
                try {
                    // Table holding the tombamento columns plus USUARIO_EXCLUSAO and DT_EXCLUSAO.
                    // It is created with its triggers only when missing, and a later entry adds
                    // ID_ESTOQUE to it.
                    if (!acesso.tabelaExiste("PATRIMONIO_TOMBAMENTO_EXCLUIDO")) {
                        String sql = "CREATE TABLE PATRIMONIO_TOMBAMENTO_EXCLUIDO (" +
                                "  ID_TOMBO_EXCLUIDO INTEGER NOT NULL primary key," +
                                "  PLACA INTEGER," +
                                "  ID_EXERCICIO INTEGER," +
                                "  ID_ORGAO VARCHAR(8) CHARACTER SET ISO8859_1 COLLATE ISO8859_1," +
                                "  ID_FORNECEDOR INTEGER," +
                                "  ID_MATERIAL VARCHAR(8) CHARACTER SET ISO8859_1 COLLATE ISO8859_1," +
                                "  ID_EMPENHO INTEGER," +
                                "  AQUISICAO CHAR(1) CHARACTER SET ISO8859_1 COLLATE ISO8859_1," +
                                "  CONSERVACAO CHAR(1) CHARACTER SET ISO8859_1 COLLATE ISO8859_1," +
                                "  DOCUMENTO VARCHAR(30) CHARACTER SET ISO8859_1 COLLATE ISO8859_1," +
                                "  VALOR NUMERIC(15, 2)," +
                                "  VALOR_ATUAL NUMERIC(15, 2)," +
                                "  DT_CADASTRO DATE," +
                                "  ATIVO CHAR(1) CHARACTER SET ISO8859_1 COLLATE ISO8859_1," +
                                "  DT_LANCADO_ALMOX DATE," +
                                "  DT_LIQUIDACAO DATE," +
                                "  USUARIO_EXCLUSAO VARCHAR(30) CHARACTER SET ISO8859_1 COLLATE ISO8859_1," +
                                "  DT_EXCLUSAO DATE);";
                        
                        conexao.createStatement().executeUpdate(sql);
                        conexao.commit();
                        
                        UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "PATRIMONIO_TOMBAMENTO_EXCLUIDO");
                    }
                } finally {
                    conexao.close();
                }
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {
                Connection conexao = acesso.novaTransacao();                
                try {
                    if (acesso.tabelaExiste("PATRIMONIO_TOMBAMENTO_TEMP")) {

                        // The starting number comes from the temp table, then from active
                        // main-table plates (ativo A or B), then defaults to 1. ResultSet.getInt
                        // returns 0 for SQL null, so an empty table or all-null PLACA falls
                        // through to the next source. For example, a null temp max and a main max
                        // of 500 start numbering at 501.
                        int id_placa = 0;
                        
                        String sql_max =    "SELECT MAX(PLACA) FROM PATRIMONIO_TOMBAMENTO_TEMP";
                        ResultSet rs_max = conexao.createStatement().executeQuery(sql_max);
                        
                        rs_max.next();                
                        if (rs_max.getInt(1) > 0) { // já existem placas cadastradas na temp, pego a placa seguinte
                            id_placa = rs_max.getInt(1) + 1;
                        } else { // não existem placas na temp
                            String sql_max1 =    "SELECT MAX(PLACA) FROM PATRIMONIO_TOMBAMENTO where ativo in('A', 'B')";
                            ResultSet rs_max1 = conexao.createStatement().executeQuery(sql_max1);

                            rs_max1.next();                
                            if (rs_max1.getInt(1) > 0) { // já existem placas cadastradas no cadastro principal, pego a proxima placa
                                id_placa = rs_max1.getInt(1) + 1;
                            } else { // não existem placas cadastradas nem na temp nem no principal, começo placa 1
                                id_placa = 1;
                            }
                            rs_max1.getStatement().close();
                        }
                        rs_max.getStatement().close();                        

                        // Rows without a plate are numbered consecutively in DT_LANCADO_ALMOX
                        // order from id_placa; with a start of 501, three such rows get 501, 502
                        // and 503. Rows with the same date have no fixed order among themselves.
                        String sql =    " select ID_TOMBO_TEMP, PLACA" +
                                        " FROM PATRIMONIO_TOMBAMENTO_TEMP" +
                                        " WHERE PLACA IS NULL" +  
                                        " ORDER BY DT_LANCADO_ALMOX";
                        ResultSet rs = conexao.createStatement().executeQuery(sql);

                        while (rs.next()) {
                            String update = "UPDATE PATRIMONIO_TOMBAMENTO_TEMP "
                                      + "SET PLACA = " + id_placa
                                      + " WHERE ID_TOMBO_TEMP = " + rs.getString("ID_TOMBO_TEMP");

                            conexao.createStatement().executeUpdate(update);
                            id_placa++;
                        }
                        rs.getStatement().close();
                        // All plate updates share this single commit, which is reached only when
                        // the temp table exists.
                        conexao.commit();
                    }                        
                } finally {
                    conexao.close();
                }
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {
                Connection conexao = acesso.novaTransacao();                
                try {
                    // Only the temp table is checked. PATRIMONIO_TOMBAMENTO_EXCLUIDO gets
                    // ID_ESTOQUE in the same branch, so it must already exist, as created by the
                    // earlier entry.
                    if (!acesso.campoExiste("PATRIMONIO_TOMBAMENTO_TEMP", "ID_ESTOQUE")) {
                        String sql = "ALTER TABLE PATRIMONIO_TOMBAMENTO_TEMP "
                                + "ADD ID_ESTOQUE INTEGER ";
                        conexao.createStatement().executeUpdate(sql);
                        conexao.commit();
                        
                        sql = "ALTER TABLE PATRIMONIO_TOMBAMENTO_EXCLUIDO "
                                + "ADD ID_ESTOQUE INTEGER ";
                        conexao.createStatement().executeUpdate(sql);
                        conexao.commit();
                    }
                    
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "PATRIMONIO_TOMBAMENTO_EXCLUIDO");
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "PATRIMONIO_TOMBAMENTO_TEMP");
                } finally {
                    conexao.close();
                }
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {
                Connection conexao = acesso.novaTransacao();                
                try {
                    // Triggers are removed before PRAZO's type change and rebuilt after the
                    // commit.
                    UsuarioRotinaFirebird.removerTriggers(acesso, "RCMS");
                    String sql = "ALTER TABLE RCMS\n" +
                            "ALTER COLUMN PRAZO\n" +
                            "TYPE VARCHAR(60)";
                    
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit(); 
                    
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "RCMS");
                } finally {
                    conexao.close();
                }
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {
                Connection conexao = acesso.novaTransacao();                
                try {
                    // Two foreign keys in one transaction with a single commit. If the second
                    // raises, the exception leaves atualizar and this code never commits the
                    // first.
                    String sql = "ALTER TABLE CONTABIL_GRUPO_RECEITA "
                            + "ADD CONSTRAINT FK_CONTABIL_GRUPO_RECEITA FOREIGN KEY (ID_ORGAO) REFERENCES CONTABIL_ORGAO(ID_ORGAO) "
                            + "ON UPDATE CASCADE;\n";
                    conexao.createStatement().executeUpdate(sql);                    
                    
                    sql = "ALTER TABLE CONTABIL_GRUPO_RECEITA "
                            + "ADD CONSTRAINT FK_CONTABIL_GRUPO_RECEITA1 FOREIGN KEY (ID_EXERCICIO) REFERENCES EXERCICIO(ID_EXERCICIO) "
                            + "ON UPDATE CASCADE;\n";
                    conexao.createStatement().executeUpdate(sql);                                      
                                                            
                    conexao.commit();  
                } finally {
                    conexao.close();
                }
            }   
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {
                Connection conexao = acesso.novaTransacao();                
                try {
                    // Deletes every ATUALIZACAO row whose SISTEMA is COMPONENTE.
                    String sql = "delete from ATUALIZACAO where SISTEMA = 'COMPONENTE'";
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();
                } finally {
                    conexao.close();
                }
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {
                Connection conexao = acesso.novaTransacao();                
                try {                     
                    // TERCEIRO_SETOR uses the ISO8859_1 character set and collation like the other
                    // text columns added here, and triggers are rebuilt after the commit.
                    String sql = "ALTER TABLE CONTABIL_FICHA_DESPESA "
                            + "ADD TERCEIRO_SETOR CHAR(1) CHARACTER SET ISO8859_1 COLLATE ISO8859_1;";
                    conexao.createStatement().executeUpdate(sql);                    
                                                            
                    conexao.commit();  
                    
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_FICHA_DESPESA");
                    
                } finally {
                    conexao.close();
                }
            }   
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {
                Connection conexao = acesso.novaTransacao();                
                try {        
                    // INTERVALO and INTERVALO_QTD are added in one transaction and committed
                    // together. A later entry fills them for prazo 2.
                    String sql = "alter table CONTABIL_CONTRATO_PRAZO"
                            + " add INTERVALO varchar(20)";
                    conexao.createStatement().executeUpdate(sql);
                    
                    sql = "alter table CONTABIL_CONTRATO_PRAZO"
                            + " add INTERVALO_QTD integer";
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();
                    
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_CONTRATO_PRAZO");
                    
                } finally {
                    conexao.close();
                }
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {
                Connection conexao = acesso.novaTransacao();                
                try {        
                    // Four unchecked column adds, each committed separately. A failure part-way
                    // leaves the earlier columns committed and the later ones absent.
                    String sql = "ALTER TABLE EXERCICIO ADD SEC_EDUCACAO VARCHAR(50) CHARACTER SET ISO8859_1 COLLATE ISO8859_1;";
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();
                    
                    sql = "ALTER TABLE EXERCICIO ADD CARGO_SEC_EDUCACAO VARCHAR(50) CHARACTER SET ISO8859_1 COLLATE ISO8859_1;";
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();
                    
                    sql = "ALTER TABLE EXERCICIO ADD PRES_EDUCACAO VARCHAR(50) CHARACTER SET ISO8859_1 COLLATE ISO8859_1;";
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();
                    
                    sql = "ALTER TABLE EXERCICIO ADD CARGO_PRES_EDUCACAO VARCHAR(50) CHARACTER SET ISO8859_1 COLLATE ISO8859_1;";
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();
                    
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "EXERCICIO");
                    
                } finally {
                    conexao.close();
                }
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {
                Connection conexao = acesso.novaTransacao();                
                try {        
                    // Both columns are added in a single ALTER with a single commit.
                    String sql = "alter table CONTABIL_SYRIRIA_CONCIL_AJUSTE"
                            + " add OBSERVACAO varchar(2000),"
                            + " add DT_REGULARIZACAO date";
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();
                    
                } finally {
                    conexao.close();
                }
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {
                Connection conexao = acesso.novaTransacao();                
                try {        
                    // Applies to prazo 2 of every órgão, because ID_ORGAO is not in the where
                    // clause. Uses execute rather than executeUpdate, which has the same effect
                    // for an update.
                    String sql = "update CONTABIL_CONTRATO_PRAZO"
                            + " set INTERVALO = 'Dia \u00fatil', INTERVALO_QTD = 30 where ID_PRAZO = 2";
                    conexao.createStatement().execute(sql);
                    conexao.commit();                    
                } finally {
                    conexao.close();
                }
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {                
                // removerTriggers runs outside the try, so its failure ends the entry. A failure
                // of the type change itself is printed and swallowed, and the triggers are rebuilt
                // either way.
                UsuarioRotinaFirebird.removerTriggers(acesso, "PPA_LEI");                
                try {                    
                    Connection conexao = acesso.novaTransacao();
                    try {
                        String sql = "ALTER TABLE PPA_LEI\n" +
                                "ALTER COLUMN TIPO_LEI\n" +
                                "TYPE CHAR(2)";
                        conexao.createStatement().executeUpdate(sql);
                        conexao.commit(); 
                    } finally {
                        conexao.close();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }                
                
                UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "PPA_LEI");
            }
        }, new Atualizacao() {
            // Does nothing when run. Removing it would shift the index of every later entry in the
            // array.
            @Override
            protected void atualizar() throws Exception {}
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {                                
                // Same shape as the TIPO_LEI entry above, but instead of using ALTER it writes
                // RDB$FIELD_LENGTH and RDB$CHARACTER_LENGTH of one RDB$FIELDS row directly. The
                // row is chosen by the field-name literal in the where clause.
                UsuarioRotinaFirebird.removerTriggers(acesso, "PPA_LEI");
                try {                    
                    Connection conexao = acesso.novaTransacao();
                    try {
                        String sql = "update RDB$FIELDS set\n" +
                        "RDB$FIELD_LENGTH = 2,\n" +
                        "RDB$CHARACTER_LENGTH = 2\n" +
                        "where RDB$FIELD_NAME = 'RDB$1395'";
                        conexao.createStatement().executeUpdate(sql);
                        conexao.commit(); 
                    } finally {
                        conexao.close();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }                
                
                UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "PPA_LEI");
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {
                Connection conexao = acesso.novaTransacao();                
                try {
                    // Single guarded flag column, followed by a trigger rebuild that runs even if
                    // the column was already present.
                    if (!acesso.campoExiste("ESTOQUE_PARAMETRO", "BLOQUEAR_EXCLUIRENTRADALIQ")) {
                        String sql = "ALTER TABLE ESTOQUE_PARAMETRO ADD BLOQUEAR_EXCLUIRENTRADALIQ CHAR(1) ";
                        conexao.createStatement().executeUpdate(sql);                    
                        conexao.commit();                    
                    }
                    
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "ESTOQUE_PARAMETRO");
                    
                } finally {
                    conexao.close();
                }
            }
        }, new Atualizacao() {
            @Override
            protected boolean getAcessoExclusivo() {
                return true;
            }
            
            @Override
            protected void atualizar() throws Exception {                
                // max(ID_TOMBAMENTO) seeds GEN_PATRIMONIO_TOMBAMENTO directly, so the first new id
                // is max + 1; a max of 900 gives 901. executarSQLbd runs each statement without a
                // connection opened in this entry.
                Vector<Object[]> lista = acesso.getVector("select max(ID_TOMBAMENTO) from PATRIMONIO_TOMBAMENTO");
                Integer aux = Util.extrairInteiro(lista.get(0)[0]);
                String sql = "CREATE GENERATOR GEN_PATRIMONIO_TOMBAMENTO;";
                acesso.executarSQLbd(sql);
                sql = "SET GENERATOR GEN_PATRIMONIO_TOMBAMENTO TO " + aux;
                acesso.executarSQLbd(sql);
            }   
        }, new Atualizacao() {
            @Override
            protected boolean getAcessoExclusivo() {
                return true;
            }
            
            @Override
            protected void atualizar() throws Exception {                
                // Same seeding for the temp table's generator: it is set to max(ID_TOMBO_TEMP),
                // and the next id is max + 1.
                Vector<Object[]> lista = acesso.getVector("select max(ID_TOMBO_TEMP) from PATRIMONIO_TOMBAMENTO_TEMP");
                Integer aux = Util.extrairInteiro(lista.get(0)[0]);
                String sql = "CREATE GENERATOR GEN_PATRIMONIO_TOMBAMENTO_TEMP;";
                acesso.executarSQLbd(sql);
                sql = "SET GENERATOR GEN_PATRIMONIO_TOMBAMENTO_TEMP TO " + aux;
                acesso.executarSQLbd(sql);
            }
        }, new Atualizacao() {
            @Override
            protected boolean getAcessoExclusivo() {
                return true;
            }
            
            @Override
            protected void atualizar() throws Exception {            
                Connection conexao = acesso.novaTransacao();
                try {
                    // Also answers true to getAcessoExclusivo, although it only adds a guarded
                    // column and rebuilds triggers.
                    if (!acesso.campoExiste("PATRIMONIO_TOMBAMENTO_TEMP", "DESTINO_ALMOXARIFADO")) {
                        String sql = "ALTER TABLE PATRIMONIO_TOMBAMENTO_TEMP ADD DESTINO_ALMOXARIFADO VARCHAR(100) ";
                        conexao.createStatement().executeUpdate(sql);                    
                        conexao.commit();                    
                    }
                    
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "PATRIMONIO_TOMBAMENTO_TEMP");
                                       
                } finally {
                    conexao.close();
                }
            }   
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {            
                Connection conexao = acesso.novaTransacao();
                try {
                    // Sets id_extra to 1 and tipo_ficha to E on every EMR or SER empenho lacking
                    // id_extra. Rows that already have an id_extra keep both values.
                    String sql = "update contabil_empenho set id_extra = 1, tipo_ficha = 'E'"
                            + " where tipo_despesa in ('EMR', 'SER') and id_extra is null";
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();
                } finally {
                    conexao.close();
                }
            }   
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {            
                Connection conexao = acesso.novaTransacao();
                try {
                    // Guarded flag column on ESTOQUE_PARAMETRO; the triggers are rebuilt whether
                    // or not it was added.
                    if (!acesso.campoExiste("ESTOQUE_PARAMETRO", "LIBERAR_ENTRADA_NOTA_IGUAL")) {
                        String sql = "ALTER TABLE ESTOQUE_PARAMETRO ADD LIBERAR_ENTRADA_NOTA_IGUAL CHAR(1) ";
                        conexao.createStatement().executeUpdate(sql);                    
                        conexao.commit();                    
                    }
                    
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "ESTOQUE_PARAMETRO");
                                       
                } finally {
                    conexao.close();
                }
            }   
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {            
                Connection conexao = acesso.novaTransacao();
                try {
                    // The column and its foreign key are created only when ID_LIQUIDACAO is
                    // missing, with the column committed before the constraint names it.
                    if (!acesso.campoExiste("CONTABIL_RETENCAO", "ID_LIQUIDACAO")) {
                        String sql = "alter table CONTABIL_RETENCAO add ID_LIQUIDACAO integer";
                        conexao.createStatement().executeUpdate(sql);
                        conexao.commit();
                        
                        sql = "alter table CONTABIL_RETENCAO add constraint FK_CONTABIL_RETENCAO_LIQ foreign key (ID_LIQUIDACAO) references CONTABIL_LIQUIDACAO (ID_LIQUIDACAO) on update cascade";
                        conexao.createStatement().executeUpdate(sql);
                        conexao.commit();
                    }
                    
                    // Runs every time and overwrites each retention's ID_LIQUIDACAO with the
                    // highest non-annulled liquidação (ANULACAO N) of the same empenho
                    // registration. A retention whose empenho has none gets null.
                    String sql = "update CONTABIL_RETENCAO R set R.ID_LIQUIDACAO = \n" +
                            "\t(select max(L.ID_LIQUIDACAO) from CONTABIL_LIQUIDACAO L\n" +
                            "\twhere L.ID_REGEMPENHO = R.ID_REGEMPENHO and L.ANULACAO = 'N')";
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();
                } finally {
                    conexao.close();
                }
            }   
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {
                Connection conexao = acesso.novaTransacao();
                try {
                    // Drop committed first, then the view is recreated on the same connection.
                    String sql = "DROP VIEW SYRIRIA_IRP_NAO_PROCESSADO";
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();
                    
                    // DATA prefers the date of the EMR row with NUMERO 0 for the same empenho,
                    // órgão and exercício, and falls back to the empenho's own date; more than one
                    // such row would make the scalar subquery raise. UE and UO come from the
                    // entry's own ficha, through ID_EXERCICIO_FICHA, and read 0 when no unidade
                    // matches. ANO is the empenho's exercício.
                    sql = "CREATE VIEW SYRIRIA_IRP_NAO_PROCESSADO(\n" +
                            "  NATUREZA_DEBITO,\n" +
                            "  NATUREZA_CREDITO,\n" +
                            "  ID_REGPLANO_DEBITO,\n" +
                            "  ID_REGPLANO_CREDITO,\n" +
                            "  ID_PLANO_DEBITO,\n" +
                            "  ID_PLANO_CREDITO,\n" +
                            "  ID_TRIBUNAL,\n" +
                            "  ID_EMPENHO,\n" +
                            "  \"DATA\",\n" +
                            "  ID_ORGAO,\n" +
                            "  ANO,\n" +
                            "  UE,\n" +
                            "  UO,\n" +
                            "  MES,\n" +
                            "  ID_EXERCICIO,\n" +
                            "  VALOR,\n" +
                            "  TIPO,\n" +
                            "  ID_LANCTO)\n" +
                            "AS\n" +
                            "select\n" +
                            "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n" +
                            "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n" +
                            "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" +
                            "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n" +
                            "PD.ID_PLANO as ID_PLANO_DEBITO,\n" +
                            "PC.ID_PLANO as ID_PLANO_CREDITO,\n" +
                            "O.ID_TRIBUNAL,\n" +
                            "E.ID_EMPENHO,\n" +
                            "coalesce((select EE.DATA from CONTABIL_EMPENHO EE where EE.ID_EMPENHO = E.ID_EMPENHO AND\n" +
                            "\tEE.ID_ORGAO = E.ID_ORGAO and EE.ID_EXERCICIO = E.ID_EXERCICIO and EE.TIPO_DESPESA = 'EMR'\n" +
                            "    and EE.NUMERO = 0), E.DATA) as DATA,\n" +
                            "D.ID_ORGAO,\n" +
                            "E.ID_EXERCICIO as ANO,\n" +
                            "coalesce(UE.ID_TRIBUNAL, 0) as UE,\n" +
                            "coalesce(UO.ID_TRIBUNAL, 0) as UO,\n" +
                            "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n" +
                            "D.ID_EXERCICIO,\n" +
                            "D.VALOR,\n" +
                            "D.TIPO,\n" +
                            "D.ID_LANCTO\n" +
                            "from CONTABIL_DIARIO D\n" +
                            "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                            "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                            "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n" +
                            "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n" +
                            "left join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = D.ID_FICHA and FD.ID_ORGAO = D.ID_ORGAO and FD.ID_EXERCICIO = D.ID_EXERCICIO_FICHA\n" +
                            "left join CONTABIL_UNIDADE UE on UE.ID_UNIDADE = FD.ID_UNIDADE and UE.ID_EXERCICIO = FD.ID_EXERCICIO\n" +
                            "left join CONTABIL_UNIDADE UO on UO.ID_UNIDADE = UE.ID_PARENTE and UO.ID_EXERCICIO = UE.ID_EXERCICIO\n" +
                            "where D.TIPO <> 'GEN'";
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();
                } finally {
                    conexao.close();
                }
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {                                
                // Entry whose only work is the permission refresh, placed after the view
                // redefinition above.
                atualizarPermissoes(acesso);
            }
        }, new Atualizacao() {
            @Override
            protected boolean getAcessoExclusivo() {
                return true;
            }
            
            @Override
            protected void atualizar() throws Exception {                
                Connection conexao = acesso.novaTransacao();
                try {
                    // A failure to remove the triggers is ignored, so the key change below is
                    // still tried.
                    UsuarioRotinaFirebird.removerTriggers(acesso, "CONTABIL_RETENCAO");
                } catch (Exception e) {}
                
                try {
                    // Drops the current primary key, adds ID_RETENCAO and creates its generator in
                    // one transaction. Any exception returns quietly from the catch while finally
                    // still closes the connection, so the entry ends normally whether or not the
                    // changes were committed. The next entry needs both the column and the
                    // generator.
                    String sql = "ALTER TABLE CONTABIL_RETENCAO DROP CONSTRAINT PK_CONTABIL_RETENCAO";
                    conexao.createStatement().executeUpdate(sql);                    
                    
                    sql = "ALTER TABLE CONTABIL_RETENCAO ADD ID_RETENCAO INTEGER NOT NULL";
                    conexao.createStatement().executeUpdate(sql);
                    
                    sql = "CREATE GENERATOR GEN_CONTABIL_RETENCAO";
                    conexao.createStatement().executeUpdate(sql);
                    
                    conexao.commit();
                } catch (Exception e) {
                    return;
                } finally {
                    conexao.close();
                }                
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {                
                Connection conexao = acesso.novaTransacao();
                try {                
                    // Numbers every retention with the generator from the previous entry. A new
                    // generator starts at 0, so rows receive 1, 2, 3 and so on, in the order the
                    // update visits them. The numbering is committed and closed before the key is
                    // added.
                    String sql = "update CONTABIL_RETENCAO set ID_RETENCAO = GEN_ID(GEN_CONTABIL_RETENCAO, 1)";
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();
                } finally {
                    conexao.close();
                }
                
                // Waits three seconds between closing the numbering transaction and opening the
                // one that adds the primary key.
                Thread.sleep(3000);
                
                conexao = acesso.novaTransacao();
                try {                                    
                    // The primary key needs every ID_RETENCAO to be filled and distinct, which the
                    // generator numbering above provides.
                    String sql = "alter table CONTABIL_RETENCAO add constraint \"PK_CONTABIL_RETENCAO\" primary key (ID_RETENCAO)";
                    conexao.createStatement().executeUpdate(sql);                    
                    conexao.commit();
                } finally {
                    conexao.close();
                }                
                
                try {
                    // A trigger rebuild failure is ignored here. A later entry rebuilds
                    // CONTABIL_RETENCAO triggers again, but only when it adds
                    // CONTABIL_PREVISAO_DESPESA.DATA.
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_RETENCAO");
                } catch (Exception e) {}
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {                                
                Connection conexao = acesso.novaTransacao();
                try {
                    // Fills ID_CONVENIO on EOA empenhos that lack one, taking it from the EMO row
                    // with the same ID_EMPENHO, órgão and exercício. The identical subquery in the
                    // where clause limits the update to rows whose EMO row has a convênio. More
                    // than one EMO row for the same key makes the scalar subquery raise.
                    String sql = "update contabil_empenho e set e.ID_CONVENIO = (select ea.ID_CONVENIO from CONTABIL_EMPENHO ea\n" +
                            "where ea.ID_EMPENHO = e.ID_EMPENHO and ea.ID_ORGAO = e.ID_ORGAO\n" +
                            "and ea.ID_EXERCICIO = e.ID_EXERCICIO and ea.TIPO_DESPESA = 'EMO')\n" +
                            "where e.TIPO_DESPESA = 'EOA' and e.ID_CONVENIO is null\n" +
                            "and (select ea.ID_CONVENIO from CONTABIL_EMPENHO ea where ea.ID_EMPENHO = e.ID_EMPENHO\n" +
                            "and ea.ID_ORGAO = e.ID_ORGAO and ea.ID_EXERCICIO = e.ID_EXERCICIO\n" +
                            "and ea.TIPO_DESPESA = 'EMO' ) is not null";
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();
                } finally {
                    conexao.close();
                }
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {                                
                Connection conexao = acesso.novaTransacao();
                try {
                    // Guarded single column; this entry rebuilds no triggers.
                    if (!acesso.campoExiste("CONTABIL_LIQUIDACAO", "CEI")) {
                        String sql = "alter table CONTABIL_LIQUIDACAO add CEI varchar(25)";
                        conexao.createStatement().executeUpdate(sql);
                        conexao.commit();
                    }
                } finally {
                    conexao.close();
                }
            } 
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {                                
                Connection conexao = acesso.novaTransacao();
                try {
                    // Guarded single column, again with no trigger rebuild in this entry.
                    if (!acesso.campoExiste("CONTABIL_RETENCAO", "USUARIO")) {
                        String sql = "alter table CONTABIL_RETENCAO add USUARIO varchar(10)";
                        conexao.createStatement().executeUpdate(sql);
                        conexao.commit();
                    }
                } finally {
                    conexao.close();
                }
            } 
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {                                
                Connection conexao = acesso.novaTransacao();
                try {
                    // Triggers for all three tables are rebuilt only inside this branch, so none
                    // of them is rebuilt here on a database that already has
                    // CONTABIL_PREVISAO_DESPESA.DATA.
                    if (!acesso.campoExiste("CONTABIL_PREVISAO_DESPESA", "DATA")) {
                        String sql = "alter table CONTABIL_PREVISAO_DESPESA add DATA date";
                        conexao.createStatement().executeUpdate(sql);
                        conexao.commit();
                        
                        UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_PREVISAO_DESPESA");
                        UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_RETENCAO");
                        UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_LIQUIDACAO");
                    }
                } finally {
                    conexao.close();
                }
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {                                
                Connection conexao = acesso.novaTransacao();
                try {
                    // The column is guarded, but FK_COMPRA_PRAZO is created on every run and needs
                    // CONTABIL_CONTRATO_PRAZO to exist.
                    if (!acesso.campoExiste("COMPRA", "ID_PRAZO")) {
                        String sql = "alter table COMPRA add ID_PRAZO integer";
                        conexao.createStatement().executeUpdate(sql);
                        conexao.commit();
                    }
                    
                    String sql = "alter table COMPRA add constraint \"FK_COMPRA_PRAZO\" foreign key (ID_PRAZO, ID_ORGAO) references CONTABIL_CONTRATO_PRAZO (ID_PRAZO, ID_ORGAO) on update cascade";
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();
                    
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "COMPRA");
                } finally {
                    conexao.close();
                }
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {                                
                Connection conexao = acesso.novaTransacao();
                try {
                    // Copies ID_PRAZO from the requisition each compra came from, matched on
                    // ID_RCMS, órgão and exercício. Compras whose requisition has no prazo, or
                    // that have no requisition, stay null. Relies on both ID_PRAZO columns added
                    // by earlier entries.
                    String sql = "update COMPRA C set C.ID_PRAZO = \n" +
                            "(select R.ID_PRAZO from RCMS R where R.ID_RCMS = C.ID_RCMS and R.ID_ORGAO = C.ID_ORGAO and R.ID_EXERCICIO = C.ID_EXERCICIO) where C.ID_PRAZO is null";
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();
                } finally {
                    conexao.close();
                }
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {                                
                Connection conexao = acesso.novaTransacao();
                try {
                    // Adds DATA_PAGTO, which the following view redefinitions use as the last
                    // fallback for DT_PAGTO.
                    if (!acesso.campoExiste("CONTABIL_ABERTURA", "DATA_PAGTO")) {
                        String sql = "alter table CONTABIL_ABERTURA add DATA_PAGTO DATE";
                        conexao.createStatement().executeUpdate(sql);
                        conexao.commit();
                    }
                    
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_ABERTURA");
                } finally {
                    conexao.close();
                }
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {                
                Connection conexao = acesso.novaTransacao();
                try {
                    // Drop committed before the create that follows on the same connection.
                    String sql = "DROP VIEW SYRIRIA_CONCESSAO_ADIANTAMENTO";
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();
                    
                    // DT_PAGTO now falls back to the opening record's DATA_PAGTO. For entries
                    // without an empenho, the supplier comes from the opening record, because AND
                    // binds tighter than OR in the FO join. The opening record is matched by
                    // AB.TIPO_ABERTURA against D.ID_LANCTO. The next entry recreates the view
                    // matching AB.ID_ABERTURA instead.
                    sql = "CREATE VIEW SYRIRIA_CONCESSAO_ADIANTAMENTO(\n" +
                            "  ID_PLANO_DEBITO,\n" +
                            "  ID_PLANO_CREDITO,\n" +
                            "  ID_REGPLANO_DEBITO,\n" +
                            "  ID_REGPLANO_CREDITO,\n" +
                            "  ID_EMPENHO,\n" +
                            "  DATA,\n" +
                            "  UE,\n" +
                            "  UO,\n" +
                            "  ID_TIPO,\n" +
                            "  CPF_CNPJ,\n" +
                            "  DT_PAGTO,\n" +
                            "  MES,\n" +
                            "  VALOR,\n" +
                            "  ID_EXERCICIO,\n" +
                            "  ID_TRIBUNAL,\n" +
                            "  NATUREZA_DEBITO,\n" +
                            "  NATUREZA_CREDITO,\n" +
                            "  ID_ORGAO,\n" +
                            "  TIPO,\n" +
                            "  ID_LANCTO,\n" +
                            "  ID_EXERCICIO_EMP)\n" +
                            "AS\n" +
                            "select\n" +
                            "PD.ID_PLANO as ID_PLANO_DEBITO,\n" +
                            "PC.ID_PLANO as ID_PLANO_CREDITO,\n" +
                            "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" +
                            "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n" +
                            "E.ID_EMPENHO,\n" +
                            "E.DATA,\n" +
                            "UE.ID_TRIBUNAL as UE,\n" +
                            "UO.ID_TRIBUNAL as UO,\n" +
                            "FO.ID_TIPO,\n" +
                            "FO.CPF_CNPJ,\n" +
                            "coalesce((select first 1 PG.DATA from CONTABIL_PAGAMENTO PG where PG.ID_REGEMPENHO = D.ID_REGEMPENHO and PG.ANULACAO = 'N' order by 1 desc), (select first 1 PG.DATA from CONTABIL_PAGAMENTO PG inner join CONTABIL_EMPENHO SE on SE.ID_REGEMPENHO = PG.ID_REGEMPENHO inner join CONTABIL_EMPENHO E on E.ID_EMPENHO = SE.ID_EMPENHO and E.ID_ORGAO = SE.ID_ORGAO and E.ID_EXERCICIO = SE.ID_EXERCICIO and SE.NUMERO <> 0 and SE.TIPO_DESPESA = 'SE' || substring(E.TIPO_DESPESA from 3 for 1) order by 1 desc), AB.DATA_PAGTO) as DT_PAGTO,\n" +
                            "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n" +
                            "D.VALOR,\n" +
                            "D.ID_EXERCICIO,\n" +
                            "O.ID_TRIBUNAL,\n" +
                            "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n" +
                            "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n" +
                            "D.ID_ORGAO,\n" +
                            "D.TIPO,\n" +
                            "D.ID_LANCTO,\n" +
                            "E.ID_EXERCICIO as ID_EXERCICIO_EMP\n" +
                            "from CONTABIL_DIARIO D\n" +
                            "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                            "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                            "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n" +
                            "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n" +
                            "left join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = E.ID_FICHA and FD.ID_ORGAO = E.ID_ORGAO and FD.ID_EXERCICIO = E.ID_EXERCICIO\n" +
                            "left join CONTABIL_UNIDADE UE on UE.ID_UNIDADE = FD.ID_UNIDADE and UE.ID_EXERCICIO = FD.ID_EXERCICIO\n" +
                            "left join CONTABIL_UNIDADE UO on UO.ID_UNIDADE = UE.ID_PARENTE and UO.ID_EXERCICIO = UE.ID_EXERCICIO\n" +
                            "left join CONTABIL_ABERTURA AB on AB.TIPO_ABERTURA = D.ID_LANCTO and D.TIPO = 'ABE' and AB.ID_ORGAO = D.ID_ORGAO and AB.ID_EXERCICIO = D.ID_EXERCICIO\n" +
                            "left join FORNECEDOR FO on FO.ID_FORNECEDOR = E.ID_FORNECEDOR and E.ID_ORGAO = FO.ID_ORGAO and E.ID_EMPENHO is not null\n" +
                            "\tor E.ID_EMPENHO is null and FO.ID_FORNECEDOR = AB.ID_FORNECEDOR and FO.ID_ORGAO = AB.ID_ORGAO\n" +
                            "where D.TIPO <> 'GEN';\n";
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();
                    
                    atualizarPermissoes(acesso);
                } finally {
                    conexao.close();
                }                
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {                
                Connection conexao = acesso.novaTransacao();
                try {
                    String sql = "DROP VIEW SYRIRIA_CONCESSAO_ADIANTAMENTO";
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();
                    
                    // Same columns as the previous definition. Opening records are matched by
                    // ID_ABERTURA, órgão and exercício, and FO is the empenho's supplier when the
                    // entry has an empenho and the opening record's supplier otherwise.
                    sql = "CREATE VIEW SYRIRIA_CONCESSAO_ADIANTAMENTO(\n" +
                            "  ID_PLANO_DEBITO,\n" +
                            "  ID_PLANO_CREDITO,\n" +
                            "  ID_REGPLANO_DEBITO,\n" +
                            "  ID_REGPLANO_CREDITO,\n" +
                            "  ID_EMPENHO,\n" +
                            "  DATA,\n" +
                            "  UE,\n" +
                            "  UO,\n" +
                            "  ID_TIPO,\n" +
                            "  CPF_CNPJ,\n" +
                            "  DT_PAGTO,\n" +
                            "  MES,\n" +
                            "  VALOR,\n" +
                            "  ID_EXERCICIO,\n" +
                            "  ID_TRIBUNAL,\n" +
                            "  NATUREZA_DEBITO,\n" +
                            "  NATUREZA_CREDITO,\n" +
                            "  ID_ORGAO,\n" +
                            "  TIPO,\n" +
                            "  ID_LANCTO,\n" +
                            "  ID_EXERCICIO_EMP)\n" +
                            "AS\n" +
                            "select\n" +
                            "PD.ID_PLANO as ID_PLANO_DEBITO,\n" +
                            "PC.ID_PLANO as ID_PLANO_CREDITO,\n" +
                            "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" +
                            "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n" +
                            "E.ID_EMPENHO,\n" +
                            "E.DATA,\n" +
                            "UE.ID_TRIBUNAL as UE,\n" +
                            "UO.ID_TRIBUNAL as UO,\n" +
                            "FO.ID_TIPO,\n" +
                            "FO.CPF_CNPJ,\n" +
                            "coalesce((select first 1 PG.DATA from CONTABIL_PAGAMENTO PG where PG.ID_REGEMPENHO = D.ID_REGEMPENHO and PG.ANULACAO = 'N' order by 1 desc), (select first 1 PG.DATA from CONTABIL_PAGAMENTO PG inner join CONTABIL_EMPENHO SE on SE.ID_REGEMPENHO = PG.ID_REGEMPENHO inner join CONTABIL_EMPENHO E on E.ID_EMPENHO = SE.ID_EMPENHO and E.ID_ORGAO = SE.ID_ORGAO and E.ID_EXERCICIO = SE.ID_EXERCICIO and SE.NUMERO <> 0 and SE.TIPO_DESPESA = 'SE' || substring(E.TIPO_DESPESA from 3 for 1) order by 1 desc), AB.DATA_PAGTO) as DT_PAGTO,\n" +
                            "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n" +
                            "D.VALOR,\n" +
                            "D.ID_EXERCICIO,\n" +
                            "O.ID_TRIBUNAL,\n" +
                            "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n" +
                            "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n" +
                            "D.ID_ORGAO,\n" +
                            "D.TIPO,\n" +
                            "D.ID_LANCTO,\n" +
                            "E.ID_EXERCICIO as ID_EXERCICIO_EMP\n" +
                            "from CONTABIL_DIARIO D\n" +
                            "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                            "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                            "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n" +
                            "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n" +
                            "left join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = E.ID_FICHA and FD.ID_ORGAO = E.ID_ORGAO and FD.ID_EXERCICIO = E.ID_EXERCICIO\n" +
                            "left join CONTABIL_UNIDADE UE on UE.ID_UNIDADE = FD.ID_UNIDADE and UE.ID_EXERCICIO = FD.ID_EXERCICIO\n" +
                            "left join CONTABIL_UNIDADE UO on UO.ID_UNIDADE = UE.ID_PARENTE and UO.ID_EXERCICIO = UE.ID_EXERCICIO\n" +
                            "left join CONTABIL_ABERTURA AB on AB.ID_ABERTURA = D.ID_LANCTO and D.TIPO = 'ABE' and AB.ID_ORGAO = D.ID_ORGAO and AB.ID_EXERCICIO = D.ID_EXERCICIO\n" +
                            "left join FORNECEDOR FO on FO.ID_FORNECEDOR = E.ID_FORNECEDOR and E.ID_ORGAO = FO.ID_ORGAO and E.ID_EMPENHO is not null\n" +
                            "\tor E.ID_EMPENHO is null and FO.ID_FORNECEDOR = AB.ID_FORNECEDOR and FO.ID_ORGAO = AB.ID_ORGAO\n" +
                            "where D.TIPO <> 'GEN';\n";
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();
                    
                    atualizarPermissoes(acesso);
                } finally {
                    conexao.close();
                }                
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {   
                Connection conexao = acesso.novaTransacao();
                try {
                    // Only the table creation is guarded. The primary key, foreign key and
                    // generator statements run every time and need their names to be free, so a
                    // second run raises at the primary key.
                    if (!acesso.tabelaExiste("CONTABIL_CONTRATO_ESTORNO")) {
                        String sql = "CREATE TABLE CONTABIL_CONTRATO_ESTORNO (\n" +
                                "  ID_ESTORNO INTEGER NOT NULL,\n" +
                                "  ID_CONTRATO VARCHAR(16) CHARACTER SET ISO8859_1 NOT NULL COLLATE ISO8859_1,\n" +
                                "  ID_ORGAO VARCHAR(8) CHARACTER SET ISO8859_1 NOT NULL COLLATE ISO8859_1,\n" +
                                "  VL_ESTORNO NUMERIC(18, 2) NOT NULL,\n" +
                                "  DT_ESTORNO DATE NOT NULL,\n" +
                                "  OBSERVACAO VARCHAR(120) CHARACTER SET ISO8859_1 COLLATE ISO8859_1);\n";
                        conexao.createStatement().executeUpdate(sql);
                        conexao.commit();
                    }
                    
                    String sql = "ALTER TABLE CONTABIL_CONTRATO_ESTORNO ADD CONSTRAINT \"PK_CONTRATO_ESTORNO\"  PRIMARY KEY (ID_ESTORNO);";
                    conexao.createStatement().executeUpdate(sql);                
                    conexao.commit();
                    
                    sql = "ALTER TABLE CONTABIL_CONTRATO_ESTORNO ADD CONSTRAINT \"FK_CONTABIL_CONTRATO_ESTORNO\" FOREIGN KEY (ID_CONTRATO,ID_ORGAO) REFERENCES CONTABIL_CONTRATO(ID_CONTRATO,ID_ORGAO) ON UPDATE CASCADE;";
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();
                    
                    sql = "CREATE GENERATOR GEN_CONTABIL_CONTRATO_ESTORNO;";
                    conexao.createStatement().executeUpdate(sql);                    
                    conexao.commit();
                    
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_CONTRATO_ESTORNO");
                    atualizarPermissoes(acesso);
                } finally {
                    conexao.close();
                }   
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {   
                Connection conexao = acesso.novaTransacao();
                try {
                    // Six contact columns are added in one ALTER with one commit, all as ISO8859_1
                    // text.
                    String sql = "ALTER TABLE EXERCICIO ADD COMPRAS_CONTATO1_NOME VARCHAR(50) CHARACTER SET ISO8859_1 COLLATE ISO8859_1, \n" +
                            "ADD COMPRAS_CONTATO2_NOME VARCHAR(50) CHARACTER SET ISO8859_1 COLLATE ISO8859_1,\n" +
                            "ADD COMPRAS_CONTATO1_EMAIL VARCHAR(30) CHARACTER SET ISO8859_1 COLLATE ISO8859_1,\n" +
                            "ADD COMPRAS_CONTATO2_EMAIL VARCHAR(30) CHARACTER SET ISO8859_1 COLLATE ISO8859_1,\n" +
                            "ADD COMPRAS_CONTATO1_TELEFONE VARCHAR(30) CHARACTER SET ISO8859_1 COLLATE ISO8859_1,\n" +
                            "ADD COMPRAS_CONTATO2_TELEFONE VARCHAR(30) CHARACTER SET ISO8859_1 COLLATE ISO8859_1;";
                    
                    conexao.createStatement().executeUpdate(sql);                    
                    conexao.commit();
                    
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "EXERCICIO");
                    atualizarPermissoes(acesso);
                } finally {
                    conexao.close();
                }   
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {   
                Connection conexao = acesso.novaTransacao();
                try {
                    // Triggers are removed before OBSERVACAO is widened to 300 characters and
                    // rebuilt after the commit. Firebird accepts the change only when the column
                    // is not already longer.
                    UsuarioRotinaFirebird.removerTriggers(acesso, "CONTABIL_RESERVA");
                    String sql = "ALTER TABLE CONTABIL_RESERVA ALTER OBSERVACAO TYPE VARCHAR(300)";
                    conexao.createStatement().executeUpdate(sql);                    
                    conexao.commit();
                    
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_RESERVA");
                    atualizarPermissoes(acesso);
                } finally {
                    conexao.close();
                }   
            }            
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {                
                Connection conexao = acesso.novaTransacao();
                try {
                    // MATERIAL is committed first so the per-row updates below can write it.
                    String sql = "alter table CONTABIL_DESPESA add MATERIAL char(1)";
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();
                    
                    // Only NIVEL 5 despesas are classified. Funcao.isCodigoDespesaServico decides
                    // from ID_DESPESA, giving N for service codes and S otherwise, and other
                    // levels keep MATERIAL null. A later ESTOQUE_CONFERENCIA definition selects on
                    // MATERIAL = S.
                    sql = "select ID_DESPESA, ID_REGDESPESA from CONTABIL_DESPESA where NIVEL = 5";
                    ResultSet rs = conexao.createStatement().executeQuery(sql);
                    while (rs.next()) {
                        String material = Funcao.isCodigoDespesaServico(rs.getString(1)) ? "N" : "S";
                        sql = "update CONTABIL_DESPESA set MATERIAL = " + Util.quotarStr(material) + " where ID_REGDESPESA = " + rs.getInt(2);
                        // Each update uses its own Statement, closed right away, while the outer
                        // ResultSet stays open. All updates commit once after the loop.
                        Statement comando = conexao.createStatement();
                        comando.executeUpdate(sql);
                        comando.close();
                    }
                    rs.getStatement().close();
                    
                    conexao.commit();
                    
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_DESPESA");
                    
                } finally {
                    conexao.close();
                }                
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {   
                Connection conexao = acesso.novaTransacao();
                try {
                    // Triggers are removed before the column add and rebuilt after its commit.
                    UsuarioRotinaFirebird.removerTriggers(acesso, "COMPRA_PARAMETRO");
                    String sql = "ALTER TABLE COMPRA_PARAMETRO ADD UTILIZAR_COND_PGTO CHAR(1) CHARACTER SET ISO8859_1 COLLATE ISO8859_1;";
                    conexao.createStatement().executeUpdate(sql);                    
                    conexao.commit();
                    
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "COMPRA_PARAMETRO");
                    atualizarPermissoes(acesso);
                } finally {
                    conexao.close();
                }   
            }            
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {   
                Connection conexao = acesso.novaTransacao();
                try {
                    UsuarioRotinaFirebird.removerTriggers(acesso, "CONTABIL_EVOLUCAO_RECEITA");
                    // Setting RDB$NULL_FLAG to 1 for ID_EVOLUCAO in the system catalogue marks the
                    // column NOT NULL without an ALTER and without checking existing rows.
                    String sql = "UPDATE RDB$RELATION_FIELDS SET\n" +
                            "RDB$NULL_FLAG = 1\n" +
                            "WHERE (RDB$FIELD_NAME = 'ID_EVOLUCAO')\n" +
                            "AND (RDB$RELATION_NAME = 'CONTABIL_EVOLUCAO_RECEITA');";
                    conexao.createStatement().executeUpdate(sql);                    
                    conexao.commit();
                    
                    // From here on the entry runs a long chain of separately committed statements
                    // across three tables. If any one raises, the earlier ones stay committed and
                    // the rest are not run.
                    sql = "CREATE GENERATOR GEN_CONTABIL_EVOLUCAO_RECEITA;";
                    conexao.createStatement().executeUpdate(sql);                    
                    conexao.commit();
                    
                    sql = "ALTER TABLE CONTABIL_EVOLUCAO_RECEITA ADD CONSTRAINT FK_CONTABIL_EVOLUCAO_RECEITA FOREIGN KEY (ID_EXERCICIO) REFERENCES EXERCICIO(ID_EXERCICIO);";
                    conexao.createStatement().executeUpdate(sql);                    
                    conexao.commit();
                    
                    sql = "ALTER TABLE CONTABIL_EVOLUCAO_RECEITA ADD CONSTRAINT FK_CONTABIL_EVOLUCAO_RECEITA1 FOREIGN KEY (ID_ORGAO) REFERENCES CONTABIL_ORGAO(ID_ORGAO);";
                    conexao.createStatement().executeUpdate(sql);                    
                    conexao.commit();
                    
                    sql = "ALTER TABLE CONTABIL_EVOLUCAO_RECEITA ADD CONSTRAINT FK_CONTABIL_EVOLUCAO_RECEITA2 FOREIGN KEY (ID_REGRECEITA) REFERENCES CONTABIL_RECEITA(ID_REGRECEITA);";
                    conexao.createStatement().executeUpdate(sql);                    
                    conexao.commit();
                    
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_EVOLUCAO_RECEITA");
                    atualizarPermissoes(acesso);
                    
                    // Second table handled by this entry: its triggers are removed, ID and NOME
                    // are added, and the triggers are rebuilt.
                    UsuarioRotinaFirebird.removerTriggers(acesso, "CONTABIL_DEMONSTRATIVO_RPPS");
                    sql = "ALTER TABLE CONTABIL_DEMONSTRATIVO_RPPS ADD ID VARCHAR(10) CHARACTER SET ISO8859_1 COLLATE ISO8859_1;";
                    conexao.createStatement().executeUpdate(sql);                    
                    conexao.commit();
                    
                    sql = "ALTER TABLE CONTABIL_DEMONSTRATIVO_RPPS ADD NOME VARCHAR(120) CHARACTER SET ISO8859_1 COLLATE ISO8859_1;";
                    conexao.createStatement().executeUpdate(sql);                    
                    conexao.commit();
                    
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_DEMONSTRATIVO_RPPS");
                    atualizarPermissoes(acesso);
                    
                    // Creates CONTABIL_EVOLUCAO_DESPESA without an existence check. Its primary
                    // key, three foreign keys and generator follow, each committed on its own
                    // after the table's commit.
                    sql = "CREATE TABLE CONTABIL_EVOLUCAO_DESPESA (\n" +
                        "ID_EVOLUCAO INTEGER NOT NULL,\n" +
                        "ID_EXERCICIO INTEGER,\n" +
                        "ID_ORGAO VARCHAR(8) CHARACTER SET ISO8859_1 COLLATE ISO8859_1,\n" +
                        "ID_REGDESPESA INTEGER,\n" +
                        "VL_PREVISAO NUMERIC(18, 2),\n" +
                        "VL_JAN NUMERIC(18, 2),\n" +
                        "VL_FEV NUMERIC(18, 2),\n" +
                        "VL_MAR NUMERIC(18, 2),\n" +
                        "VL_ABR NUMERIC(18, 2),\n" +
                        "VL_MAI NUMERIC(18, 2),\n" +
                        "VL_JUN NUMERIC(18, 2),\n" +
                        "VL_JUL NUMERIC(18, 2),\n" +
                        "VL_AGO NUMERIC(18, 2),  \n" +
                        "VL_SET NUMERIC(18, 2),\n" +
                        "VL_OUT NUMERIC(18, 2),\n" +
                        "VL_NOV NUMERIC(18, 2),\n" +
                        "VL_DEZ NUMERIC(18, 2));";

                    conexao.createStatement().executeUpdate(sql);                    
                    conexao.commit();
                    
                    sql = "ALTER TABLE CONTABIL_EVOLUCAO_DESPESA  ADD CONSTRAINT PK_CONTABIL_EVOLUCAO_DESPESA PRIMARY KEY (ID_EVOLUCAO);";
                    conexao.createStatement().executeUpdate(sql);                    
                    conexao.commit();
                    
                    sql = "ALTER TABLE CONTABIL_EVOLUCAO_DESPESA ADD CONSTRAINT FK_CONTABIL_EVOLUCAO_DESPESA FOREIGN KEY (ID_REGDESPESA) REFERENCES CONTABIL_DESPESA(ID_REGDESPESA);";
                    conexao.createStatement().executeUpdate(sql);                    
                    conexao.commit();
                    
                    sql = "ALTER TABLE CONTABIL_EVOLUCAO_DESPESA ADD CONSTRAINT FK_CONTABIL_EVOLUCAO_DESPESA1 FOREIGN KEY (ID_ORGAO) REFERENCES CONTABIL_ORGAO(ID_ORGAO);";
                    conexao.createStatement().executeUpdate(sql);                    
                    conexao.commit();
                    
                    sql = "CREATE GENERATOR GEN_CONTABIL_EVOLUCAO_DESPESA;";
                    conexao.createStatement().executeUpdate(sql);                    
                    conexao.commit();
                    
                    sql = "ALTER TABLE CONTABIL_EVOLUCAO_DESPESA ADD CONSTRAINT FK_CONTABIL_EVOLUCAO_DESPESA2 FOREIGN KEY (ID_EXERCICIO) REFERENCES EXERCICIO(ID_EXERCICIO);";
                    conexao.createStatement().executeUpdate(sql);                    
                    conexao.commit();
                    
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_EVOLUCAO_DESPESA");
                    atualizarPermissoes(acesso);
                    
                } finally {
                    conexao.close();
                }   
            }            
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {
                // campoExiste is checked before any connection is opened, so when the column
                // exists no connection is taken at all.
                if (!acesso.campoExiste("CONTABIL_BANCO", "COD_CONVENIO_FEBRABAN")) {
                    Connection conexao = acesso.novaTransacao();
                    try {
                        String sql = "alter table CONTABIL_BANCO add COD_CONVENIO_FEBRABAN varchar(20)";
                        conexao.createStatement().executeUpdate(sql);
                        conexao.commit();

                        UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_BANCO");
                    } finally {
                        conexao.close();
                    }
                }
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {                
                Connection conexao = acesso.novaTransacao();
                try {
                    // Unchecked CREATE GENERATOR; if the generator already exists, the exception
                    // leaves atualizar after the connection is closed.
                    String sql = "CREATE GENERATOR GEN_OP_FEBRABAN_ARQ";
                    conexao.createStatement().executeUpdate(sql);                    
                    conexao.commit();                    
                } finally {
                    conexao.close();
                }                
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {                
                Connection conexao = acesso.novaTransacao();
                try {
                    // Unchecked column add with no trigger rebuild.
                    String sql = "alter table CONTABIL_ORDEM_PAGTO add EXPORTADO_FEBRABAN char(1)";
                    conexao.createStatement().executeUpdate(sql);                    
                    conexao.commit();                    
                } finally {
                    conexao.close();
                }                
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {
                Connection conexao = acesso.novaTransacao();
                try {

                    // C, the contrato, is found according to the entry type. For LEO, LOA, PGO,
                    // PGR, POA and PRA it comes through the empenho; for VAR through the variação;
                    // for ABE through the opening record; for REO and ROA through the receita
                    // lançamento. COT entries, and ABE entries without an opening record, use the
                    // entry's own ID_CONTRATO. Supplier fields prefer the contrato's supplier F_
                    // over the entry's own F.
                    String sql = "DROP VIEW SYRIRIA_CONTRATO";
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();

                    // ID_CONTRATO is the first four characters of the opening record's contrato
                    // when that part is non-empty, otherwise of C's contrato, falling back to the
                    // entry's full ID_CONTRATO. ANO is characters 5 to 8 of the same sources, cast
                    // to INTEGER. A contrato of 00150007 yields ID_CONTRATO 0015 and ANO 7.
                    // Non-digits in those positions make the cast raise when the view is read.
                    sql = "CREATE VIEW SYRIRIA_CONTRATO(\n" +
                            "  ID_TRIBUNAL,\n" +
                            "  CPF_CNPJ,\n" +
                            "  ID_TIPO,\n" +
                            "  ID_FORNECEDOR,\n" +
                            "  ID_EXERCICIO,\n" +
                            "  ID_ORGAO,\n" +
                            "  ID_PLANO_DEBITO,\n" +
                            "  ID_PLANO_CREDITO,\n" +
                            "  ID_REGPLANO_DEBITO,\n" +
                            "  ID_REGPLANO_CREDITO,\n" +
                            "  NATUREZA_DEBITO,\n" +
                            "  NATUREZA_CREDITO,\n" +
                            "  MES,\n" +
                            "  VALOR,\n" +
                            "  ID_CONTRATO,\n" +
                            "  ANO,\n" +
                            "  TIPO,\n" +
                            "  ID_LANCTO)\n" +
                            "AS\n" +
                            "select\n" +
                            "O.ID_TRIBUNAL,\n" +
                            "coalesce(F_.CPF_CNPJ, F.CPF_CNPJ) as CPF_CNPJ,\n" +
                            "coalesce(F_.ID_TIPO, F.ID_TIPO) as ID_TIPO,\n" +
                            "coalesce(F_.ID_FORNECEDOR, F.ID_FORNECEDOR) as ID_FORNECEDOR,\n" +
                            "D.ID_EXERCICIO,\n" +
                            "D.ID_ORGAO,\n" +
                            "PD.ID_PLANO as ID_PLANO_DEBITO,\n" +
                            "PC.ID_PLANO as ID_PLANO_CREDITO,\n" +
                            "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" +
                            "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n" +
                            "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n" +
                            "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n" +
                            "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n" +
                            "D.VALOR,\n" +
                            "coalesce(case coalesce(substring(AB.ID_CONTRATO from 1 for 4), '') when '' then substring(C.ID_CONTRATO from 1 for 4) else substring(AB.ID_CONTRATO from 1 for 4) end, D.ID_CONTRATO) as ID_CONTRATO,\n" +
                            "coalesce(case coalesce(substring(AB.ID_CONTRATO from 5 for 4), '') when '' then cast(substring(C.ID_CONTRATO from 5 for 4) as INTEGER) else cast(substring(AB.ID_CONTRATO from 5 for 4) as INTEGER) end, cast(substring(D.ID_CONTRATO from 5 for 4) as INTEGER)) as ANO,\n" +
                            "D.TIPO,\n" +
                            "D.ID_LANCTO\n" +
                            "from CONTABIL_DIARIO D\n" +
                            "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                            "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                            "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n" +
                            "left join CONTABIL_ABERTURA AB on AB.ID_ABERTURA = D.ID_LANCTO and D.TIPO = 'ABE'\n" +
                            "left join FORNECEDOR F on F.ID_FORNECEDOR = D.ID_FORNECEDOR and F.ID_ORGAO = D.ID_ORGAO\n" +
                            "left join CONTABIL_VARIACAO V on V.ID_VARIACAO = D.ID_LANCTO and D.TIPO in ('VAR', 'COT')\n" +
                            "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n" +
                            "left join CONTABIL_LANCTO_RECEITA LR on LR.ID_LANCTO = D.ID_LANCTO and D.TIPO = LR.TIPO and LR.TIPO IN ('REO', 'ROA')\n" +
                            "left join CONTABIL_CONTRATO C on C.ID_ORGAO = D.ID_ORGAO and ((E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'LEO') or" +
                            "      (E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'LOA') or (E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'PGO') or" +
                            "      (E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'PGR') or (E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'POA') or" +
                            "      (E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'PRA') or (V.ID_CONTRATO = C.ID_CONTRATO and D.TIPO in ('VAR')) or" +
                            "      (AB.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'ABE') or (LR.ID_CONTRATO = C.ID_CONTRATO and D.TIPO IN ('REO', 'ROA')) or" +
                            "      (D.TIPO = 'COT' and D.ID_CONTRATO = C.ID_CONTRATO) or" +
                            "      (D.TIPO = 'ABE' and AB.ID_ABERTURA is null and D.ID_CONTRATO = C.ID_CONTRATO))\n" +
                            "left join FORNECEDOR F_ on F_.ID_FORNECEDOR = C.ID_FORNECEDOR and F_.ID_ORGAO = C.ID_ORGAO\n" +
                            "where D.TIPO <> 'GEN';\n";

                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();
                    
                    atualizarPermissoes(acesso);
                } finally {
                    conexao.close();
                }
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {                                                
                Connection conexao = acesso.novaTransacao();
                try {

                    // Drop committed before the create that follows on the same connection.
                    String sql = "DROP VIEW SYRIRIA_LIQUIDACAO_EMPENHO";
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();

                    // DATA is the liquidação's own date when the entry is a LEO or LOA liquidação.
                    // Otherwise it is the date of the latest non-annulled liquidação on the same
                    // empenho registration by ID_LIQUIDACAO, and finally the empenho date. UE and
                    // UO come from the entry's own ficha and ficha exercício, and GEN entries are
                    // excluded.
                    sql = "CREATE VIEW SYRIRIA_LIQUIDACAO_EMPENHO(\n" +
                            "  TIPO,\n" +
                            "  ID_LANCTO,\n" +
                            "  NATUREZA_DEBITO,\n" +
                            "  NATUREZA_CREDITO,\n" +
                            "  ID_REGPLANO_DEBITO,\n" +
                            "  ID_REGPLANO_CREDITO,\n" +
                            "  ID_PLANO_DEBITO,\n" +
                            "  ID_PLANO_CREDITO,\n" +
                            "  ID_TRIBUNAL,\n" +
                            "  ID_ORGAO,\n" +
                            "  ID_EMPENHO,\n" +
                            "  \"DATA\",\n" +
                            "  UE,\n" +
                            "  UO,\n" +
                            "  ID_EXERCICIO_EMPENHO,\n" +
                            "  MES,\n" +
                            "  VALOR,\n" +
                            "  ID_EXERCICIO)\n" +
                            "AS\n" +
                            "select\n" +
                            "D.TiPO,\n" +
                            "D.ID_LANCTO,\n" +
                            "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n" +
                            "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n" +
                            "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" +
                            "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n" +
                            "PD.ID_PLANO as ID_PLANO_DEBITO,\n" +
                            "PC.ID_PLANO as ID_PLANO_CREDITO,\n" +
                            "O.ID_TRIBUNAL,\n" +
                            "D.ID_ORGAO,\n" +
                            "E.ID_EMPENHO,\n" +
                            "coalesce(L.DATA, coalesce((select first 1 L.DATA from CONTABIL_LIQUIDACAO L where L.ID_REGEMPENHO = D.ID_REGEMPENHO and L.ANULACAO = 'N' order by ID_LIQUIDACAO desc), E.DATA)) as DATA,\n" +
                            "UE.ID_TRIBUNAL as UE,\n" +
                            "UO.ID_TRIBUNAL as UO,\n" +
                            "E.ID_EXERCICIO as ID_EXERCICIO_EMPENHO,\n" +
                            "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n" +
                            "D.VALOR,\n" +
                            "D.ID_EXERCICIO\n" +
                            "from CONTABIL_DIARIO D\n" +
                            "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                            "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                            "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n" +
                            "left join CONTABIL_LIQUIDACAO L on (L.ID_LIQUIDACAO = D.ID_LANCTO and D.TIPO in ('LEO', 'LOA'))\n" +
                            "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n" +
                            "left join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = D.ID_FICHA and FD.ID_ORGAO = D.ID_ORGAO and FD.ID_EXERCICIO = D.ID_EXERCICIO_FICHA\n" +
                            "left join CONTABIL_UNIDADE UE on UE.ID_UNIDADE = FD.ID_UNIDADE and UE.ID_EXERCICIO = FD.ID_EXERCICIO\n" +
                            "left join CONTABIL_UNIDADE UO on UO.ID_UNIDADE = UE.ID_PARENTE and UO.ID_EXERCICIO = UE.ID_EXERCICIO\n" +
                            "where D.TIPO <> 'GEN';\n";

                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();

                    atualizarPermissoes(acesso);
                } finally {
                    conexao.close();
                }
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {
                Connection conexao = acesso.novaTransacao();

                try {
                    // The group table, the ESTOQUE_DESTINO column and both trigger rebuilds happen
                    // only when the group table is missing. No foreign key links the two tables
                    // here.
                    if (!acesso.tabelaExiste ("ESTOQUE_DESTINO_GRUPO")) {
                        String sql = "create table ESTOQUE_DESTINO_GRUPO (\n" +
                            "ID_DESTINO_GRUPO integer not null,\n" +
                            "NOME varchar(150),\n" +
                            "constraint \"PK_ESTOQUE_DESTINO_GRUPO\" primary key\n" +
                            " (ID_DESTINO_GRUPO)\n" +
                            ")";
                        conexao.createStatement().executeUpdate(sql);
                        conexao.commit();
                        UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "ESTOQUE_DESTINO_GRUPO");

                        sql = "alter table ESTOQUE_DESTINO add ID_DESTINO_GRUPO integer";
                        conexao.createStatement().executeUpdate(sql);
                        conexao.commit();
                        UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "ESTOQUE_DESTINO");
                    }
                    atualizarPermissoes(acesso);
                } finally {
                    conexao.close();
                }
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {                
                Connection conexao = acesso.novaTransacao();
                try {
                    // The same CLASSIFICACAO column is added to both program tables, each
                    // committed before the next, without existence checks.
                    String sql = "alter table PPA_PROGRAMA add CLASSIFICACAO integer";
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();
                    
                    sql = "alter table CONTABIL_PROGRAMA add CLASSIFICACAO integer";
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();

                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "PPA_PROGRAMA");
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_PROGRAMA");
                } finally {
                    conexao.close();
                }
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {                
                Connection conexao = acesso.novaTransacao();
                try {
                    // Same pattern as the previous entry, for PRIORIZADO.
                    String sql = "alter table PPA_PROGRAMA add PRIORIZADO char(1)";
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();
                    
                    sql = "alter table CONTABIL_PROGRAMA add PRIORIZADO char(1)";
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();

                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "PPA_PROGRAMA");
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_PROGRAMA");
                } finally {
                    conexao.close();
                }
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {                
                Connection conexao = acesso.novaTransacao();
                try {
                    // Three unchecked priority columns, each committed separately.
                    String sql = "alter table PPA_PROGRAMA add PRIORIZADO2 char(1)";
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();
                    
                    sql = "alter table PPA_PROGRAMA add PRIORIZADO3 char(1)";
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();
                    
                    sql = "alter table PPA_PROGRAMA add PRIORIZADO4 char(1)";
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();

                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "PPA_PROGRAMA");
                } finally {
                    conexao.close();
                }
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {                
                Connection conexao = acesso.novaTransacao();
                try {
                    // Selectable procedure that returns the digits of STR as a BIGINT. TMP starts
                    // as 0 and each character from 0 to 9 is appended, so 12.345-6 becomes 0123456
                    // and returns 123456, and text without digits returns 0. For null input EXIT
                    // comes before SUSPEND, so no row is returned. TMP is one character longer
                    // than STR to hold the leading 0. The length comes from a LENGTHOF procedure
                    // that must already exist.
                    String sql = "CREATE PROCEDURE DIGITSONLY(\n" +
                            "  STR VARCHAR(20))\n" +
                            "RETURNS(\n" +
                            "  RESULT BIGINT)\n" +
                            "AS\n" +
                            "DECLARE VARIABLE TMP VARCHAR(21);\n" +
                            "DECLARE VARIABLE LENG INTEGER;\n" +
                            "DECLARE VARIABLE IDX INTEGER;\n" +
                            "DECLARE VARIABLE CH VARCHAR(1);\n" +
                            "BEGIN\n" +
                            "  RESULT = NULL;\n" +
                            "  IF (STR IS NULL) THEN EXIT;\n" +
                            "  TMP = '0';\n" +
                            "  SELECT RESULT FROM LENGTHOF(:STR) INTO :LENG;\n" +
                            "  IDX = 1;\n" +
                            "  WHILE (IDX <= :LENG) DO BEGIN\n" +
                            "    CH = SUBSTRING(STR FROM :IDX FOR 1);\n" +
                            "    IF (CH IN ('0', '1', '2', '3', '4', '5', '6', '7', '8', '9')) THEN BEGIN\n" +
                            "      TMP = :TMP || CH;\n" +
                            "    END\n" +
                            "    IDX = :IDX + 1;\n" +
                            "  END\n" +
                            "  RESULT = CAST(TMP AS BIGINT);\n" +
                            "  SUSPEND;\n" +
                            "END;\n";
                    conexao.createStatement().executeUpdate(sql);                    
                    conexao.commit();
                    
                    atualizarPermissoes(acesso);
                } finally {
                    conexao.close();
                }
            }
        }, new Atualizacao() {            
            @Override
            protected void atualizar() throws Exception {                                                
                Connection conexao = acesso.novaTransacao();
                try {
                    // Grants execute on DIGITSONLY to PUBLIC, together with the right to pass the
                    // grant on.
                    String sql = "grant execute on procedure DIGITSONLY to PUBLIC with grant option;";
                    conexao.createStatement().executeUpdate(sql);                    
                    conexao.commit();
                } finally {
                    conexao.close();
                }                
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {                                                
                Connection conexao = acesso.novaTransacao();
                try {
                    // The drop is not committed separately here: drop and create share one
                    // transaction and one commit.
                    String sql = "DROP VIEW SYRIRIA_CONCESSAO_ADIANTAMENTO";
                    conexao.createStatement().executeUpdate(sql);
                    
                    // Entries without an empenho now take ID_EMPENHO from the opening record and
                    // ID_EXERCICIO_EMP from its ANO, so ABE entries still carry an empenho number
                    // and year.
                    sql = "\n" +
                        "CREATE VIEW SYRIRIA_CONCESSAO_ADIANTAMENTO(\n" +
                        "  ID_PLANO_DEBITO,\n" +
                        "  ID_PLANO_CREDITO,\n" +
                        "  ID_REGPLANO_DEBITO,\n" +
                        "  ID_REGPLANO_CREDITO,\n" +
                        "  ID_EMPENHO,\n" +
                        "  DATA,\n" +
                        "  UE,\n" +
                        "  UO,\n" +
                        "  ID_TIPO,\n" +
                        "  CPF_CNPJ,\n" +
                        "  DT_PAGTO,\n" +
                        "  MES,\n" +
                        "  VALOR,\n" +
                        "  ID_EXERCICIO,\n" +
                        "  ID_TRIBUNAL,\n" +
                        "  NATUREZA_DEBITO,\n" +
                        "  NATUREZA_CREDITO,\n" +
                        "  ID_ORGAO,\n" +
                        "  TIPO,\n" +
                        "  ID_LANCTO,\n" +
                        "  ID_EXERCICIO_EMP)\n" +
                        "AS\n" +
                        "select\n" +
                        "PD.ID_PLANO as ID_PLANO_DEBITO,\n" +
                        "PC.ID_PLANO as ID_PLANO_CREDITO,\n" +
                        "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" +
                        "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n" +
                        "case when E.ID_EMPENHO is null then AB.ID_EMPENHO else E.ID_EMPENHO end as ID_EMPENHO,\n" +
                        "E.DATA,\n" +
                        "UE.ID_TRIBUNAL as UE,\n" +
                        "UO.ID_TRIBUNAL as UO,\n" +
                        "FO.ID_TIPO,\n" +
                        "FO.CPF_CNPJ,\n" +
                        "coalesce((select first 1 PG.DATA from CONTABIL_PAGAMENTO PG where PG.ID_REGEMPENHO = D.ID_REGEMPENHO and PG.ANULACAO = 'N' order by 1 desc), (select first 1 PG.DATA from CONTABIL_PAGAMENTO PG inner join CONTABIL_EMPENHO SE on SE.ID_REGEMPENHO = PG.ID_REGEMPENHO inner join CONTABIL_EMPENHO E on E.ID_EMPENHO = SE.ID_EMPENHO and E.ID_ORGAO = SE.ID_ORGAO and E.ID_EXERCICIO = SE.ID_EXERCICIO and SE.NUMERO <> 0 and SE.TIPO_DESPESA = 'SE' || substring(E.TIPO_DESPESA from 3 for 1) order by 1 desc), AB.DATA_PAGTO) as DT_PAGTO,\n" +
                        "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n" +
                        "D.VALOR,\n" +
                        "D.ID_EXERCICIO,\n" +
                        "O.ID_TRIBUNAL,\n" +
                        "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n" +
                        "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n" +
                        "D.ID_ORGAO,\n" +
                        "D.TIPO,\n" +
                        "D.ID_LANCTO,\n" +
                        "case when E.ID_EXERCICIO is null then AB.ANO else E.ID_EXERCICIO end as ID_EXERCICIO_EMP\n" +
                        "from CONTABIL_DIARIO D\n" +
                        "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                        "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                        "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n" +
                        "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n" +
                        "left join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = E.ID_FICHA and FD.ID_ORGAO = E.ID_ORGAO and FD.ID_EXERCICIO = E.ID_EXERCICIO\n" +
                        "left join CONTABIL_UNIDADE UE on UE.ID_UNIDADE = FD.ID_UNIDADE and UE.ID_EXERCICIO = FD.ID_EXERCICIO\n" +
                        "left join CONTABIL_UNIDADE UO on UO.ID_UNIDADE = UE.ID_PARENTE and UO.ID_EXERCICIO = UE.ID_EXERCICIO\n" +
                        "left join CONTABIL_ABERTURA AB on AB.ID_ABERTURA = D.ID_LANCTO and D.TIPO = 'ABE' and AB.ID_ORGAO = D.ID_ORGAO and AB.ID_EXERCICIO = D.ID_EXERCICIO\n" +
                        "left join FORNECEDOR FO on FO.ID_FORNECEDOR = E.ID_FORNECEDOR and E.ID_ORGAO = FO.ID_ORGAO and E.ID_EMPENHO is not null\n" +
                        "\tor E.ID_EMPENHO is null and FO.ID_FORNECEDOR = AB.ID_FORNECEDOR and FO.ID_ORGAO = AB.ID_ORGAO\n" +
                        "where D.TIPO <> 'GEN'";
                    conexao.createStatement().executeUpdate(sql);                    
                    conexao.commit();
                    
                    atualizarPermissoes(acesso);
                } finally {
                    conexao.close();
                }                
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {                                                
                Connection conexao = acesso.novaTransacao();
                try {
                    // The column, its foreign key and the trigger rebuild happen only when
                    // ID_RECURSO is missing; a failure of the foreign key is only printed. The
                    // backfill below runs every time.
                    if (!acesso.campoExiste("CONTABIL_ORDEM_ITEM", "ID_RECURSO")) {
                        String sql = "ALTER TABLE CONTABIL_ORDEM_ITEM ADD ID_RECURSO VARCHAR(9);";
                        conexao.createStatement().executeUpdate(sql);                    
                        conexao.commit();
                        
                        try {
                            sql = "ALTER TABLE CONTABIL_ORDEM_ITEM ADD CONSTRAINT FK_CONTABIL_ORDEM_ITEM FOREIGN KEY (ID_RECURSO) REFERENCES CONTABIL_RECURSO(ID_RECURSO);";
                            conexao.createStatement().executeUpdate(sql);
                            conexao.commit();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                                            
                        
                        UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_ORDEM_ITEM");
                    }
                  
                    // Copies each item's recurso from its ordem de pagamento, matched on ID_ORDEM,
                    // exercício and órgão, overwriting values already set. An item whose ordem is
                    // missing gets null.
                    String sql = "update CONTABIL_ORDEM_ITEM OI SET OI.ID_RECURSO = (SELECT OP.ID_RECURSO \n" +
                                                "FROM CONTABIL_ORDEM_PAGTO OP\n" +
                                                "WHERE OP.ID_ORDEM = OI.ID_ORDEM\n" +
                                                "AND OP.ID_EXERCICIO = OI.ID_EXERCICIO\n" +
                                                "AND OP.ID_ORGAO = OI.ID_ORGAO)";

                    conexao.createStatement().executeUpdate(sql);                    
                    conexao.commit();
                } finally {
                    conexao.close();
                }
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {                                                
                Connection conexao = acesso.novaTransacao();
                try {
                    String sql = "alter table CONTABIL_CHEQUE add DT_REGULARIZACAO date";
                    conexao.createStatement().executeUpdate(sql);                    
                    conexao.commit();
                } finally {
                    conexao.close();
                }
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {                                                
                Connection conexao = acesso.novaTransacao();
                try {
                  // Runs the same backfill as the entry above, so every item again takes its
                  // ordem's current ID_RECURSO.
                  String sql = "update CONTABIL_ORDEM_ITEM OI SET OI.ID_RECURSO = (SELECT OP.ID_RECURSO \n" +
                                                "FROM CONTABIL_ORDEM_PAGTO OP\n" +
                                                "WHERE OP.ID_ORDEM = OI.ID_ORDEM\n" +
                                                "AND OP.ID_EXERCICIO = OI.ID_EXERCICIO\n" +
                                                "AND OP.ID_ORGAO = OI.ID_ORGAO)";

                    conexao.createStatement().executeUpdate(sql);                    
                    conexao.commit();                    
                } finally {
                    conexao.close();
                }
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {                                                
                Connection conexao = acesso.novaTransacao();
                try {
                    // The trigger rebuild happens only when the column was just added.
                    if (!acesso.campoExiste("PATRIMONIO_PARAMETRO", "BLOQUEIO_ESTOQUE_DIFERENTE")) {
                        String sql = "ALTER TABLE PATRIMONIO_PARAMETRO ADD BLOQUEIO_ESTOQUE_DIFERENTE CHAR(1);";
                        conexao.createStatement().executeUpdate(sql);                    
                        conexao.commit();                    
                        
                        UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "PATRIMONIO_PARAMETRO");
                    }
                } finally {
                    conexao.close();
                }
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {
                Connection conexao = acesso.novaTransacao();
                try {
                    // Each column is checked separately, but the trigger rebuild follows only the
                    // VL_INFLACIONARIA add. A table that gets only VL_VEGETATIVO here keeps its
                    // old triggers.
                    if (!acesso.campoExiste("CONTABIL_FICHA_RECEITA", "VL_VEGETATIVO")) {
                        String sql = "ALTER TABLE CONTABIL_FICHA_RECEITA ADD VL_VEGETATIVO NUMERIC(18, 2);";
                        conexao.createStatement().executeUpdate(sql);
                        conexao.commit();
                    }
                    
                    if (!acesso.campoExiste("CONTABIL_FICHA_RECEITA", "VL_INFLACIONARIA")) {
                        String sql = "ALTER TABLE CONTABIL_FICHA_RECEITA ADD VL_INFLACIONARIA NUMERIC(18, 2);";
                        conexao.createStatement().executeUpdate(sql);
                        conexao.commit();
                        
                        UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_FICHA_RECEITA");
                    }
                } finally {
                    conexao.close();
                }                
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {
                Connection conexao = acesso.novaTransacao();                
                try {
                    // Drop committed first, then the view is recreated on the same connection.
                    String sql = "DROP VIEW SYRIRIA_RECEBIMENTO_CONVENIO";
                    conexao.createStatement().executeUpdate(sql);                    
                    conexao.commit();           
                    
                    // Adds a fifth path to the convênio. For ABE entries without an opening
                    // record, it takes the convênio of the CONTABIL_VARIACAO row whose ID_VARIACAO
                    // equals the entry's ID_LANCTO in the same órgão and exercício. The subquery's
                    // own D.TIPO = ABE test makes it return nothing for other entry types.
                    sql = "CREATE VIEW SYRIRIA_RECEBIMENTO_CONVENIO(\n" +
                            "  ID_TRIBUNAL,\n" +
                            "  CPF_CNPJ,\n" +
                            "  ID_TIPO,\n" +
                            "  ID_CONVENIO,\n" +
                            "  DATA_RECEBIMENTO,\n" +
                            "  ID_REGPLANO_DEBITO,\n" +
                            "  ID_REGPLANO_CREDITO,\n" +
                            "  ID_PLANO_DEBITO,\n" +
                            "  ID_PLANO_CREDITO,\n" +
                            "  MES,\n" +
                            "  VALOR,\n" +
                            "  ID_ORGAO,\n" +
                            "  ID_EXERCICIO,\n" +
                            "  NATUREZA_CREDITO,\n" +
                            "  NATUREZA_DEBITO)\n" +
                            "AS\n" +
                            "select\n" +
                            "O.ID_TRIBUNAL,\n" +
                            "coalesce(C.CPF_CNPJ, F.CPF_CNPJ) as CPF_CNPJ,\n" +
                            "coalesce(C.ID_TIPO_FORNECEDOR, F.ID_TIPO) as ID_TIPO,\n" +
                            "C.ID_CONVENIO,\n" +
                            "C.DT_VIGENCIA_FINAL as DATA_RECEBIMENTO,\n" +
                            "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" +
                            "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n" +
                            "PD.ID_PLANO as ID_PLANO_DEBITO,\n" +
                            "PC.ID_PLANO as ID_PLANO_CREDITO,\n" +
                            "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n" +
                            "D.VALOR,\n" +
                            "D.ID_ORGAO,\n" +
                            "D.ID_EXERCICIO,\n" +
                            "PC.NATUREZA AS NATUREZA_CREDITO,\n" +
                            "PD.NATUREZA AS NATUREZA_DEBITO\n" +
                            "from CONTABIL_DIARIO D\n" +
                            "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                            "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                            "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n" +
                            "left join CONTABIL_LANCTO_RECEITA LR on LR.ID_LANCTO = D.ID_LANCTO and LR.TIPO = D.TIPO\n" +
                            "left join CONTABIL_ABERTURA AB on AB.ID_ABERTURA = D.ID_LANCTO and D.TIPO = 'ABE'\n" +
                            "left join CONTABIL_CONVENIO C on (C.ID_CONVENIO = LR.ID_CONVENIO and C.ID_ORGAO = LR.ID_ORGAO) or\n" +
                            "(D.TIPO = 'QCO' and C.ID_CONVENIO = D.ID_CONVENIO and C.ID_ORGAO = D.ID_ORGAO) or\n" +
                            "(AB.ID_CONVENIO = C.ID_CONVENIO and AB.ID_ORGAO = C.ID_ORGAO and D.TIPO = 'ABE') or\n" +
                            "(D.ID_CONVENIO = C.ID_CONVENIO and D.ID_ORGAO = C.ID_ORGAO and D.TIPO = 'VAR') or (AB.ID_ABERTURA is null and C.ID_ORGAO = D.ID_ORGAO and C.ID_CONVENIO = (select V.ID_CONVENIO from CONTABIL_VARIACAO V where V.ID_ORGAO = D.ID_ORGAO and V.ID_EXERCICIO = D.ID_EXERCICIO and V.ID_VARIACAO = D.ID_LANCTO and D.TIPO = 'ABE'))\n" +
                            "left join FORNECEDOR F on F.ID_FORNECEDOR = D.ID_FORNECEDOR and F.ID_ORGAO = D.ID_ORGAO\n" +
                            "where D.TIPO <> 'GEN';\n";
                    conexao.createStatement().executeUpdate(sql);                    
                    conexao.commit();
                    
                    atualizarPermissoes(acesso);
                } finally {
                    conexao.close();
                }                
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {                
                Connection conexao = acesso.novaTransacao();
                try {
                    // Drop committed before the view is recreated on the same connection.
                    String sql = "DROP VIEW ESTOQUE_CONFERENCIA";
                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();
                    
                    // Keeps the liquidação rule of the earlier distinct definition but changes the
                    // despesa filter. Rows pass when characters 5 and 6 of ID_DESPESA are 30 or
                    // 52, or when MATERIAL is S as set by the classification entry. Code 32 is not
                    // listed, so such despesas appear only when flagged as material.
                    sql = "CREATE VIEW ESTOQUE_CONFERENCIA(\n" +
                            "  ID_REGEMPENHO,\n" +
                            "  ID_MOVIMENTO,\n" +
                            "  ID_LIQUIDACAO,\n" +
                            "  ID_COMPRA,\n" +
                            "  ID_FORNECEDOR,\n" +
                            "  DT_COMPRA,\n" +
                            "  DT_MOVIMENTO,\n" +
                            "  DT_LIQUIDACAO,\n" +
                            "  ID_EXERCICIO,\n" +
                            "  ID_EXERCICIOOF,\n" +
                            "  ID_ORGAO,\n" +
                            "  ID_ESTOQUE)\n" +
                            "AS\n" +
                            "select distinct\n" +
                            "    E.ID_REGEMPENHO,\n" +
                            "    EM.ID_MOVIMENTO,\n" +
                            "    L.ID_LIQUIDACAO,\n" +
                            "    C.ID_COMPRA,\n" +
                            "    C.ID_FORNECEDOR,\n" +
                            "    C.DATA as DT_COMPRA,\n" +
                            "    EM.DATA as DT_MOVIMENTO,\n" +
                            "    L.DATA as DT_LIQUIDACAO,\n" +
                            "    EM.ID_EXERCICIO,\n" +
                            "    C.ID_EXERCICIO as ID_EXERCICIOOF,\n" +
                            "    C.ID_ORGAO,\n" +
                            "    EM.ID_ESTOQUE\n" +
                            "from COMPRA C\n" +
                            "\tleft join ESTOQUE_MOVIMENTO EM on C.ID_COMPRA = EM.ID_COMPRA and C.ID_EXERCICIO = EM.ID_EXERCICIOOF and C.ID_ORGAO = EM.ID_ORGAO\n" +
                            "\tinner join CONTABIL_DESPESA D on D.ID_REGDESPESA = C.ID_SUBELEMENTO\n" +
                            "\tleft join CONTABIL_EMPENHO E_ on C.ID_COMPRA = E_.ID_COMPRA and C.ID_ORGAO = E_.ID_ORGAO and C.ID_EXERCICIO = E_.ID_EXERCICIO\n" +
                            "\tleft join CONTABIL_EMPENHO E on E.ID_EMPENHO = E_.ID_EMPENHO and E.ID_ORGAO = E_.ID_ORGAO and E.ID_EXERCICIO = E_.ID_EXERCICIO and E.TIPO_DESPESA in ('EMO', 'SEO', 'EMR', 'SER')\n" +
                            "\tleft join CONTABIL_LIQUIDACAO L on L.ID_REGEMPENHO = E.ID_REGEMPENHO and \n" +
                            "    \t(E.TIPO_DESPESA not in ('SEO', 'EMO') or E.TIPO_DESPESA in ('SEO', 'EMO') and \n" +
                            "        \t(select count(1) from CONTABIL_EMPENHO E__ where\n" +
                            "                        E__.ID_EMPENHO = E.ID_EMPENHO and E__.NUMERO = E.NUMERO and\n" +
                            "                        E__.ID_ORGAO = E.ID_ORGAO and E__.ID_EXERCICIO = E.ID_EXERCICIO and\n" +
                            "                        E__.TIPO_DESPESA in ('EMR', 'SER')) = 0)\n" +
                            "where substring(D.ID_DESPESA from 5 for 2) in ('30', '52') or D.MATERIAL = 'S';\n";
                    
                    conexao.createStatement().executeUpdate(sql);                    
                    conexao.commit();
                    atualizarPermissoes(acesso);
                } finally {
                    conexao.close();
                }
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {                
                // The whole entry is skipped without FROTA_UNIDADE. When that table exists, the
                // column is guarded, but FK_CONTABIL_UNIDADE_FROTA is created on every run.
                if (acesso.tabelaExiste("FROTA_UNIDADE")) {
                    Connection conexao = acesso.novaTransacao();
                    try {
                        if (!acesso.campoExiste("CONTABIL_UNIDADE", "ID_UNIDADE_FROTA")) {
                            String sql = "alter table CONTABIL_UNIDADE add ID_UNIDADE_FROTA integer";
                            conexao.createStatement().executeUpdate(sql);
                            conexao.commit();
                        }

                        String sql = "alter table CONTABIL_UNIDADE add constraint \"FK_CONTABIL_UNIDADE_FROTA\" foreign key (ID_UNIDADE_FROTA) references FROTA_UNIDADE (ID_UNIDADE) on update cascade";
                        conexao.createStatement().executeUpdate(sql);
                        conexao.commit();
                    } finally {
                        conexao.close();
                    }
                }
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {                
                Connection conexao = acesso.novaTransacao();
                try {
                    // Widens PLACA_VEHICULO to 40 characters; Firebird allows this only when the
                    // current length does not exceed that.
                    String sql = "ALTER TABLE RCMS\n" +
                            "ALTER COLUMN PLACA_VEICULO\n" +
                            "TYPE VARCHAR(40)\n";

                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();
                } finally {
                    conexao.close();
                }
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {                
                Connection conexao = acesso.novaTransacao();
                try {
                    // Widens DOCUMENTO to 500 characters, under the same rule that a VARCHAR
                    // cannot be shortened this way.
                    String sql = "ALTER TABLE CONTABIL_PAGAMENTO\n" +
                            "ALTER COLUMN DOCUMENTO\n" +
                            "TYPE VARCHAR(500);\n";

                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();
                } finally {
                    conexao.close();
                }
            }
        }, new Atualizacao() {
            @Override
            protected void atualizar() throws Exception {                
                Connection conexao = acesso.novaTransacao();
                try {
                    // Unchecked column add on COMPRA.
                    String sql = "ALTER TABLE COMPRA ADD PREV_PGTO INTEGER;";

                    conexao.createStatement().executeUpdate(sql);
                    conexao.commit();
                } finally {
                    conexao.close();
                }
                // The trigger rebuild runs after finally has closed the connection, outside the
                // try, so it is reached only when the ALTER and commit succeeded.
                UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "COMPRA");
            }
        }};
    }
}
