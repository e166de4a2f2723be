package comum.basedados;

import componente.Acesso;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;
import eddydata.usuario.v2.DlgSysdbaFirebird;
import eddydata.usuario.v2.UsuarioRotinaFirebird;
import eddydata.xml.Campo;
import eddydata.xml.ParserBasico;

import java.awt.Frame;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Ordered list of schema and data upgrade steps; later steps assume objects created or changed by
 * earlier ones, so entries must not be reordered.
 */
public class Atualizacoes4 {
	Atualizacao[] atualizacoes;

	/**
	 * Each anonymous step captures this same acesso and opens its own transactions when it runs.
	 */
	public Atualizacoes4(final Acesso acesso) {
		atualizacoes = new Atualizacao[] {
        new Atualizacao() {
            protected void atualizar() throws Exception {
            	Connection c = acesso.novaTransacao();
            	try {
	                String sql = "create table CONTABIL_CONTRATO_REAJUSTE (\n" +
	                		"ID_REAJUSTE integer not null,\n" +
	                		"ID_CONTRATO varchar(16) not null,\n" +
	                		"ID_ORGAO varchar(8) not null,\n" +
	                		"VL_REAJUSTE numeric(18,2) not null,\n" +
	                		"DT_REAJUSTE date not null,\n" +
	                		"OBSERVACAO varchar(120),\n" +
	                		"constraint \"PK_CONTABIL_CONTRATO_REAJUSTE\" primary key (ID_REAJUSTE),\n" +
	                		"constraint \"FK_CONTABIL_CONTRATO_REAJUSTE\" foreign key\n" +
	                		"     (ID_CONTRATO, ID_ORGAO) references CONTABIL_CONTRATO (ID_CONTRATO, ID_ORGAO)\n" +
	                		"     on update cascade\n" +
	                		")";
					// The DDL is committed before the trigger and permission calls, which go
					// through acesso rather than c and would not see an uncommitted table.
					c.createStatement().executeUpdate(sql);
					c.commit();

					// Runs after the commit so the new table already exists when permissions are
					// refreshed.
					Atualizacoes4.atualizarPermissoes(acesso);

	                UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_CONTRATO_REAJUSTE");
            	}
            	finally {
            		c.close();
            	}
            }
            
        }
        ,
        new Atualizacao() {        
            protected void atualizar() throws Exception {
            	Connection c = acesso.novaTransacao(); 
            	try {
	                // The generator gets its own step, after the step that creates the table it
	                // numbers.
	                String sql = "CREATE GENERATOR GEN_CONTABIL_CONTRATO_REAJUSTE";
					c.createStatement().executeUpdate(sql);					
					c.commit();
            	}
            	finally {
            		c.close();
            	}
            }            
        }
        ,        
        new Atualizacao() {
            protected void atualizar() throws Exception {
            	Connection c = acesso.novaTransacao(); 
            	try {
	        		// CREATE VIEW fails if the view already exists, so it is dropped and committed
	        		// first; if the view is absent, this DROP throws and the step fails.
	        		String sql = "DROP VIEW SYRIRIA_CONTRATO";
					c.createStatement().executeUpdate(sql);
					c.commit();
					
					// Contract number and year come from the opening entry when it has one, else
					// from the linked contract, else from the journal row; characters 1–4 give the
					// number and 5–8 the year.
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
            "left join CONTABIL_CONTRATO C on C.ID_ORGAO = D.ID_ORGAO and ((E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'LEO') or "+
            "     (E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'LOA') or (E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'PGO') or "+
            "     (E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'PGR') or (E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'POA') or "+
            "     (E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'PRA') or (V.ID_CONTRATO = C.ID_CONTRATO and D.TIPO in ('VAR')) or "+
            "     (AB.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'ABE') or (LR.ID_CONTRATO = C.ID_CONTRATO and D.TIPO IN ('REO', 'ROA')) or "+
            "     (D.TIPO = 'COT' and D.ID_CONTRATO = C.ID_CONTRATO) or "+
            "     (D.TIPO = 'ABE' and AB.ID_ABERTURA is null and D.ID_CONTRATO = C.ID_CONTRATO) or (D.ID_CONTRATO = C.ID_CONTRATO and D.ID_ORGAO = C.ID_ORGAO))\n" +
						"left join FORNECEDOR F_ on F_.ID_FORNECEDOR = C.ID_FORNECEDOR and F_.ID_ORGAO = C.ID_ORGAO\n" +
						"where D.TIPO <> 'GEN';\n";					
		            c.createStatement().executeUpdate(sql);
					c.commit();					

	                // Re-run because the view was dropped and recreated.
	                atualizarPermissoes(acesso);
				}
				finally {
					c.close();
				}
			}		
		}

		,
        
        new Atualizacao() {        
            protected void atualizar() throws Exception {
            	// Triggers are removed before the column type change and rebuilt after the
            	// connection closes, so they are created against the new column definition.
            	UsuarioRotinaFirebird.removerTriggers(acesso, "CONTABIL_CONTRATO_ESTORNO");
            	Connection c = acesso.novaTransacao();
            	try {
	                String sql = "ALTER TABLE CONTABIL_CONTRATO_ESTORNO\n" +
	                		"ALTER COLUMN OBSERVACAO\n" +
	                		"TYPE VARCHAR(380);";
					c.createStatement().executeUpdate(sql);					
					c.commit();					
            	}
            	finally {
            		c.close();
            	}
            	// Outside the try block, so triggers are rebuilt only when the ALTER and its
            	// commit succeeded.
            	UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_CONTRATO_ESTORNO");
            }            
        }
		
		,
		new Atualizacao() {

			@Override
			protected void atualizar() throws Exception {
			    Connection c = acesso.novaTransacao();
				try {
					String sql = "alter table FORNECEDOR_PENALIDADE add BLOQUEIO_PAGAMENTO char(1)";
					// The existence check lets this step run again on a base that already has the
					// column.
					if (!acesso.campoExiste("FORNECEDOR_PENALIDADE", "BLOQUEIO_PAGAMENTO")) {
						c.createStatement().executeUpdate(sql);
						c.commit();
					}					
					
					sql = "alter table FORNECEDOR_PENALIDADE add BLOQUEIO_EMPENHO char(1)";
					if (!acesso.campoExiste("FORNECEDOR_PENALIDADE", "BLOQUEIO_EMPENHO")) {
						c.createStatement().executeUpdate(sql);
						c.commit();
					}					
					
					// Runs on every execution with no guard, so it resets both flags on all
					// existing rows each time.
					sql = "update FORNECEDOR_PENALIDADE set BLOQUEIO_PAGAMENTO = 'N', BLOQUEIO_EMPENHO = 'S'";
					c.createStatement().executeUpdate(sql);
					c.commit();

					// Triggers are rebuilt after both new columns exist so they cover them.
					UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "FORNECEDOR_PENALIDADE");
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
        new Atualizacao() {
            
            protected void atualizar() throws Exception {
            	Connection c = acesso.novaTransacao();
            	try {
            		String sql = "DROP VIEW SYRIRIA_RECEBIMENTO_CONVENIO";
					c.createStatement().executeUpdate(sql);
					c.commit();

					// Same drop-then-create pattern; the convenio can be reached through the
					// revenue entry, the journal row, the opening entry, or a variation row looked
					// up by a subquery.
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
							"(D.ID_CONVENIO = C.ID_CONVENIO and D.ID_ORGAO = C.ID_ORGAO and D.TIPO in ('PGO', 'PGA')) or\n" +
							"(AB.ID_CONVENIO = C.ID_CONVENIO and AB.ID_ORGAO = C.ID_ORGAO and D.TIPO = 'ABE') or\n" +
							"(D.ID_CONVENIO = C.ID_CONVENIO and D.ID_ORGAO = C.ID_ORGAO and D.TIPO = 'VAR') or (AB.ID_ABERTURA is null and C.ID_ORGAO = D.ID_ORGAO and C.ID_CONVENIO = (select V.ID_CONVENIO from CONTABIL_VARIACAO V where V.ID_ORGAO = D.ID_ORGAO and V.ID_EXERCICIO = D.ID_EXERCICIO and V.ID_VARIACAO = D.ID_LANCTO and D.TIPO = 'ABE'))\n" +
							"left join FORNECEDOR F on F.ID_FORNECEDOR = D.ID_FORNECEDOR and F.ID_ORGAO = D.ID_ORGAO\n" +
							"where D.TIPO <> 'GEN';\n";
					
					c.createStatement().executeUpdate(sql);
					c.commit();
					
					atualizarPermissoes(acesso);
            	}
            	finally {
            		c.close();
            	}
            }			
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					String sql = "DROP VIEW SYRIRIA_UTILIZADO_ADIANTAMENTO";
					c.createStatement().executeUpdate(sql);
					c.commit();
		
					// The adiantamento end date takes priority over the empenho date; unidade UO
					// is the parent of UE in the same exercise.
					sql = "CREATE VIEW SYRIRIA_UTILIZADO_ADIANTAMENTO(\n" +
							"  ID_PLANO_DEBITO,\n" +
							"  ID_PLANO_CREDITO,\n" +
							"  ID_REGPLANO_DEBITO,\n" +
							"  ID_REGPLANO_CREDITO,\n" +
							"  ID_REGEMPENHO,\n" +
							"  ID_EMPENHO,\n" +
							"  DATA,\n" +
							"  UE,\n" +
							"  UO,\n" +
							"  ID_TIPO,\n" +
							"  ID_EXERCICIO_EMP,\n" +
							"  CPF_CNPJ,\n" +
							"  MES,\n" +
							"  VALOR,\n" +
							"  ID_EXERCICIO,\n" +
							"  ID_TRIBUNAL,\n" +
							"  NATUREZA_DEBITO,\n" +
							"  NATUREZA_CREDITO,\n" +
							"  ID_ORGAO,\n" +
							"  ID_LANCTO,\n" +
							"  TIPO)\n" +
							"AS\n" +
							"select\n" +
							"PD.ID_PLANO as ID_PLANO_DEBITO,\n" +
							"PC.ID_PLANO as ID_PLANO_CREDITO,\n" +
							"PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" +
							"PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n" +
							"E.ID_REGEMPENHO,\n" +
							"E.ID_EMPENHO,\n" +
							"coalesce(A.DT_TERMINO, E.DATA) as DATA,\n" +
							"UE.ID_TRIBUNAL as UE,\n" +
							"UO.ID_TRIBUNAL as UO,\n" +
							"FO.ID_TIPO,\n" +
							"E.ID_EXERCICIO as ID_EXERCICIO_EMP,\n" +
							"FO.CPF_CNPJ,\n" +
							"case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n" +
							"D.VALOR,\n" +
							"D.ID_EXERCICIO,\n" +
							"O.ID_TRIBUNAL,\n" +
							"case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n" +
							"case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n" +
							"D.ID_ORGAO,\n" +
							"D.ID_LANCTO,\n" +
							"D.TIPO\n" +
							"from CONTABIL_DIARIO D\n" +
							"inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
							"inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
							"left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n" +
							"left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n" +
							"left join CONTABIL_ADIANTAMENTO A on A.ID_REGEMPENHO = E.ID_REGEMPENHO\n" +
							"left join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = D.ID_FICHA and FD.ID_ORGAO = D.ID_ORGAO and FD.ID_EXERCICIO = D.ID_EXERCICIO_FICHA\n" +
							"left join CONTABIL_UNIDADE UE on UE.ID_UNIDADE = FD.ID_UNIDADE and UE.ID_EXERCICIO = FD.ID_EXERCICIO\n" +
							"left join CONTABIL_UNIDADE UO on UO.ID_UNIDADE = UE.ID_PARENTE and UO.ID_EXERCICIO = UE.ID_EXERCICIO\n" +
							"left join FORNECEDOR FO on FO.ID_FORNECEDOR = E.ID_FORNECEDOR and E.ID_ORGAO = FO.ID_ORGAO\n" +
							"where D.TIPO <> 'GEN';\n";
					
					c.createStatement().executeUpdate(sql);
					c.commit();
					
					atualizarPermissoes(acesso);					
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					String sql = "alter table FORNECEDOR add CONTA_POUPANCA char(1)";
					c.createStatement().executeUpdate(sql);
					
					c.commit();
					
					UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "FORNECEDOR");					
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					String sql = "alter table CONTABIL_TRANSF_RECURSO add EXPORTADO_FEBRABAN char(1)";
					// The statement runs through acesso, not c; c is only opened and closed here.
					acesso.executarSQLbd(sql);
					
					UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_TRANSF_RECURSO");					
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					String sql = "alter table CONTABIL_TRANSF_BANCARIA add EXPORTADO_FEBRABAN char(1)";
					acesso.executarSQLbd(sql);
					
					UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_TRANSF_BANCARIA");					
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					// Widens the column on the table created by the first step in this list.
					String sql = "ALTER TABLE CONTABIL_CONTRATO_REAJUSTE\n" +
                    		"ALTER COLUMN OBSERVACAO\n" +
                    		"TYPE VARCHAR(500);";

					acesso.executarSQLbd(sql);					
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
        new Atualizacao() {
            
            protected void atualizar() throws Exception {
            	// The script and its triggers run only when the table is missing, so a re-run does
            	// nothing.
            	if (!acesso.tabelaExiste("PATRIMONIO_REAVALIACAO")) {
            		String sql = Util.lerTxt("/comum/basedados/sql/patrimonio_reavaliacao.sql", getClass());
	            	Util.executarSQLbdLote(acesso, sql, false);
	            	
	            	UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "PATRIMONIO_REAVALIACAO");
	            	UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "PATRIMONIO_REAVALIACAO_ITEM");

	            	atualizarPermissoes(acesso);
            	}
            }
        }
        ,
        
        new Atualizacao() {
            
            protected void atualizar() throws Exception {
            	Connection c = acesso.novaTransacao();
            	try {
            		// Each of these three statements may fail on its own; the error is printed and
            		// the next one still runs.
            		try {
     	            	String sql = "ALTER TABLE CONTABIL_ADIANTAMENTO DROP CONSTRAINT INTEG_1790";
    					c.createStatement().executeUpdate(sql);
    					c.commit();
            		}
            		catch (Exception ex) {
            			ex.printStackTrace();
            		}

            		try {
    	            	// Sets the not-null flag directly in the system table so ID_ORGAO can take
    	            	// part in the primary key added next.
    	            	String sql = "UPDATE RDB$RELATION_FIELDS SET RDB$NULL_FLAG = 1 WHERE (RDB$FIELD_NAME = 'ID_ORGAO') AND (RDB$RELATION_NAME = 'CONTABIL_ADIANTAMENTO')";
    					c.createStatement().executeUpdate(sql);
    					c.commit();
            		}
            		catch (Exception ex) {
            			ex.printStackTrace();
            		}

            		try {
    	            	// The foreign key FK_CONTABIL_ADIANT_AJUSTE1 below needs this three-column
    	            	// primary key to exist.
    	            	String sql = "ALTER TABLE CONTABIL_ADIANTAMENTO ADD CONSTRAINT PK_CONTABIL_ADIANTAMENTO PRIMARY KEY (ID_ADIANTAMENTO,ID_ORGAO,ID_EXERCICIO)";
    					c.createStatement().executeUpdate(sql);
    					c.commit();
            		}
            		catch (Exception ex) {
            			ex.printStackTrace();
            		}

            		// Not guarded: if the table already exists this statement throws and the step
            		// fails.
            		String sql =  "CREATE TABLE CONTABIL_ADIANTAMENTO_AJUSTE (\n" +
						"ID_REGEMPENHO INTEGER NOT NULL,\n" +
						"ID_ADIANTAMENTO INTEGER NOT NULL,\n" +
						"ID_ORGAO VARCHAR(8) NOT NULL,\n" + 
						"ID_EXERCICIO INTEGER NOT NULL," +
						"CONSTRAINT PK_CONTABIL_ADIANTAMENTO_AJUSTE PRIMARY KEY (ID_REGEMPENHO,ID_ADIANTAMENTO,ID_ORGAO,ID_EXERCICIO)," +
						"CONSTRAINT FK_CONTABIL_ADIANTAMENTO_AJUSTE FOREIGN KEY (ID_REGEMPENHO) REFERENCES CONTABIL_EMPENHO(ID_REGEMPENHO)," +
						"CONSTRAINT FK_CONTABIL_ADIANT_AJUSTE1 FOREIGN KEY (ID_ADIANTAMENTO,ID_ORGAO,ID_EXERCICIO) "+ 
	            		"REFERENCES CONTABIL_ADIANTAMENTO(ID_ADIANTAMENTO,ID_ORGAO,ID_EXERCICIO));";

					c.createStatement().executeUpdate(sql);
					c.commit();
					
					UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_ADIANTAMENTO_AJUSTE");
					atualizarPermissoes(acesso);	
            	}
            	finally {
            		c.close();
            	}
            }            
            
        }		
        
        ,
        
        new Atualizacao() {
            
            protected void atualizar() throws Exception {
            	Connection c = acesso.novaTransacao();
            	try {
            		if (!acesso.campoExiste("PATRIMONIO_PARAMETRO", "DEPRECIACAO_DT_REAVALIACAO")) {
            			String sql =  "ALTER TABLE PATRIMONIO_PARAMETRO ADD DEPRECIACAO_DT_REAVALIACAO CHAR(1);";
						c.createStatement().executeUpdate(sql);
						c.commit();
            		}
            		UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "PATRIMONIO_PARAMETRO");
            	}
            	catch (Exception ex) {            		
            		ex.printStackTrace();
            		return;
            	}
            	finally {
            		c.close();            		
            	}
            }            
            
        }

        ,
        
        new Atualizacao() {
            
            protected void atualizar() throws Exception {
	                // No connection of its own; every statement goes through acesso and commits
	                // there.
	                String sql = "CREATE TABLE CONTABIL_ADIANTAMENTO_DEVOLUCAO(\n" +
		    				"ID_ADIANTAMENTO_DEV INTEGER NOT NULL,\n" +
		    				"ID_ADIANTAMENTO INTEGER  NOT NULL,\n" +
		    				"ID_ORGAO VARCHAR(8) NOT NULL,\n" + 
		    				"ID_EXERCICIO INTEGER  NOT NULL,\n" +
		    				"OBSERVACAO VARCHAR(350),\n" +
		    				"VALOR NUMERIC(18,2),\n" +
		    				"DATA DATE,\n" +
		    				"CONSTRAINT PK_CONTABIL_ADIANTAMENTO_DEV PRIMARY KEY (ID_ADIANTAMENTO_DEV),\n" +
		    				"CONSTRAINT FK_ID_DEVOLUCAO_DEV FOREIGN KEY (ID_ADIANTAMENTO, ID_ORGAO, ID_EXERCICIO)"+ 
		    				" REFERENCES CONTABIL_ADIANTAMENTO(ID_ADIANTAMENTO, ID_ORGAO, ID_EXERCICIO) ON UPDATE CASCADE\n"+
		    				")";

					acesso.executarSQLbd(sql);
					
					UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_ADIANTAMENTO_DEVOLUCAO");
					atualizarPermissoes(acesso);
					
					// The generator and grant come after the table they refer to.
					sql =  "CREATE GENERATOR GEN_CONTABIL_ADIANTAMENTO_DEV";
					acesso.executarSQLbd(sql);
			
					sql =  "GRANT SELECT, INSERT, DELETE, REFERENCES, UPDATE ON CONTABIL_ADIANTAMENTO_DEVOLUCAO TO PUBLIC";
					acesso.executarSQLbd(sql);
            }            
            
        }
        
        ,
        
        new Atualizacao() {
            
            protected void atualizar() throws Exception {
            	Connection c = acesso.novaTransacao();
            	try {
            		String sql =  "CREATE TABLE CONTABIL_CONCIL_AJUSTE_EXTRATO (\n" +
            				"ID_CONTA INTEGER NOT NULL,\n" +
            				"ID_ORGAO VARCHAR(8) CHARACTER SET ISO8859_1 NOT NULL COLLATE ISO8859_1,\n" +
            				"ID_EXERCICIO INTEGER NOT NULL,\n" +
            				"JANEIRO NUMERIC(18, 2),\n" +
            				"FEVEREIRO NUMERIC(18, 2),\n" +
            				"MARCO NUMERIC(18, 2),\n" +
            				"ABRIL NUMERIC(18, 2),\n" +
            				"MAIO NUMERIC(18, 2),\n" +
            				"JUNHO NUMERIC(18, 2),\n" +
            				"JULHO NUMERIC(18, 2),\n" +
            				"AGOSTO NUMERIC(18, 2),\n" +
            				"SETEMBRO NUMERIC(18, 2),\n" +
            				"OUTUBRO NUMERIC(18, 2),\n" +
            				"NOVEMBRO NUMERIC(18, 2),\n" +
            				"DEZEMBRO NUMERIC(18, 2),\n" +
            				"CONSTRAINT PK_CONTABIL_AJUSTE_EXTRATO PRIMARY KEY (ID_CONTA,ID_ORGAO,ID_EXERCICIO),\n" +
            				"CONSTRAINT FK_CONCIL_AJUSTE_EXTRATO FOREIGN KEY (ID_ORGAO,ID_CONTA) REFERENCES CONTABIL_CONTA(ID_ORGAO,ID_CONTA)"+
            				")";

        			acesso.executarSQLbd(sql);					
            
        			UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_CONCIL_AJUSTE_EXTRATO");
        			atualizarPermissoes(acesso);
            	}
            	catch (Exception ex) {
            		ex.printStackTrace();
            	}
            	finally
            	{
            		c.close();
            	}			
            }            
            
        }
        
        ,
        
        new Atualizacao() {
            
            protected void atualizar() throws Exception {
            	Connection c = acesso.novaTransacao();
            	try {
                String sql = "DROP VIEW SYRIRIA_CONCESSAO_CONVENIO";
					c.createStatement().executeUpdate(sql);
					c.commit();

					sql = "CREATE VIEW SYRIRIA_CONCESSAO_CONVENIO(\n" +
							"  CPF_CNPJ,\n" +
							"  ID_TIPO,\n" +
							"  ID_PLANO_DEBITO,\n" +
							"  ID_PLANO_CREDITO,\n" +
							"  ID_REGPLANO_DEBITO,\n" +
							"  ID_REGPLANO_CREDITO,\n" +
							"  ID_FORNECEDOR,\n" +
							"  ID_CONVENIO,\n" +
							"  DATA_CONCESSAO,\n" +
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
							"F.CPF_CNPJ,\n" +
							"F.ID_TIPO,\n" +
							"PD.ID_PLANO as ID_PLANO_DEBITO,\n" +
							"PC.ID_PLANO as ID_PLANO_CREDITO,\n" +
							"PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" +
							"PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n" +
							"F.ID_FORNECEDOR,\n" +
							"C.ID_CONVENIO,\n" +
							"C.DT_VIGENCIA_INICIAL as DATA_CONCESSAO,\n" +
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
							"left join FORNECEDOR F on F.ID_FORNECEDOR = D.ID_FORNECEDOR and F.ID_ORGAO = D.ID_ORGAO\n" +
							"left join CONTABIL_ABERTURA AB on AB.ID_ABERTURA = D.ID_LANCTO and D.TIPO = 'ABE'\n" +
							"left join CONTABIL_VARIACAO V on V.ID_VARIACAO = D.ID_LANCTO and D.TIPO = 'VAR'\n" +
							"left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n" +
							"left join CONTABIL_CONVENIO C on C.ID_CONVENIO = E.ID_CONVENIO and C.ID_ORGAO = E.ID_ORGAO and D.TIPO <> 'QCO' or D.TIPO = 'QCO' and D.ID_CONVENIO = C.ID_CONVENIO and C.ID_ORGAO = D.ID_ORGAO or (AB.ID_CONVENIO = C.ID_CONVENIO and D.TIPO = 'ABE' and AB.ID_ORGAO = C.ID_ORGAO)\n" +
							"or (V.ID_CONVENIO = C.ID_CONVENIO and D.TIPO = 'VAR' and V.ID_ORGAO = C.ID_ORGAO)\n" +
							"where D.TIPO <> 'GEN';\n";
					
					c.createStatement().executeUpdate(sql);
					c.commit();
					
					atualizarPermissoes(acesso);
            	}
            	finally {
            		c.close();
            	}
            }			
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					String sql = "alter table CONTABIL_TRANSF_AUTORIZA add EXPORTADO_FEBRABAN char(1)";
					c.createStatement().executeUpdate(sql);
					
					c.commit();
					
					UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_TRANSF_AUTORIZA");					
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					String sql = "ALTER TABLE CONTABIL_CHEQUE ADD DATA_CANCELAMENTO DATE;";
						
					c.createStatement().executeUpdate(sql);
					c.commit();
					
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_CHEQUE");					
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					String sql = "ALTER TABLE EXERCICIO ADD TEC_CONTABIL VARCHAR(60) ";
						
					c.createStatement().executeUpdate(sql);
					c.commit();
					
					sql = "ALTER TABLE EXERCICIO ADD CARGO_TEC_CONTABIL VARCHAR(60)";
					
					c.createStatement().executeUpdate(sql);
					c.commit();
					
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "EXERCICIO");					
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
				
		new Atualizacao() {
			
			protected void atualizar() throws Exception {				
				try {        			
            		Connection c = acesso.novaTransacao();
            		try {
            			String sql = "delete from licitacao_comissao where id_comissao is null";
    					c.createStatement().executeUpdate(sql);
    					c.commit();
            		}
            		finally {
            			c.close();
            		}
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					String sql = "alter table FORNECEDOR add INATIVO char(1)";
					c.createStatement().executeUpdate(sql);
					c.commit();
					
					UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "FORNECEDOR");
				}
				finally {
					c.close();
				}
			}
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					String sql = "ALTER TABLE CONTABIL_RESTITUICAO_ITEM ADD IS_CHEQUE CHAR(1) CHECK ( upper(IS_CHEQUE) IN ('N','S'))";
						
					c.createStatement().executeUpdate(sql);
					c.commit();
					
					sql = "ALTER TABLE CONTABIL_RESTITUICAO_ITEM ADD DT_REGULARIZACAO DATE;";
					c.createStatement().executeUpdate(sql);
					c.commit();					
					
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_RESTITUICAO_ITEM");					
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					String sql = "ALTER TABLE COMPRA_PARAMETRO ADD MODELO2_OF CHAR(1);";
					c.createStatement().executeUpdate(sql);
					c.commit();
					
					UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "COMPRA_PARAMETRO");
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					// Triggers are removed first because they refer to the column being dropped.
					UsuarioRotinaFirebird.removerTriggers(acesso, "CONTABIL_CHEQUE");
					
					String sql = "ALTER TABLE CONTABIL_CHEQUE DROP REGISTRADO";
					c.createStatement().executeUpdate(sql);
					c.commit();
					
					// A computed column cannot be altered in place, so the stored column is
					// dropped and re-added as COMPUTED BY; 'S' when the empenho's payments have a
					// non-zero sum.
					sql = "ALTER TABLE CONTABIL_CHEQUE ADD REGISTRADO COMPUTED BY ((SELECT CASE WHEN SUM(P.VALOR) <> 0.00 THEN 'S' ELSE 'N' END FROM CONTABIL_PAGAMENTO P WHERE P.ID_REGEMPENHO = CONTABIL_CHEQUE.ID_REGEMPENHO))";
					c.createStatement().executeUpdate(sql);
					c.commit();					
					
					UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_CHEQUE");
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
				    UsuarioRotinaFirebird.removerTriggers(acesso, "CONTABIL_ADIANTAMENTO");
				
					// The current values are copied to VL_DEVOLUCAO_OLD before VL_DEVOLUCAO is
					// dropped, so they survive the switch to a computed column.
					String sql = "alter table CONTABIL_ADIANTAMENTO add VL_DEVOLUCAO_OLD numeric(18,2)";
					c.createStatement().executeUpdate(sql);
					c.commit();
					
					sql = "update CONTABIL_ADIANTAMENTO set VL_DEVOLUCAO_OLD = VL_DEVOLUCAO";
					c.createStatement().executeUpdate(sql);
					c.commit();
					
					sql = "alter table CONTABIL_ADIANTAMENTO drop VL_DEVOLUCAO";
					c.createStatement().executeUpdate(sql);
					c.commit();
					
					// The new value is the sum of devolution rows; when there are none it falls
					// back to minus the sum of annulled payments for the empenho.
					sql = "alter table CONTABIL_ADIANTAMENTO add VL_DEVOLUCAO computed by ((coalesce((select sum(D.VALOR) from CONTABIL_ADIANTAMENTO_DEVOLUCAO D where D.ID_ADIANTAMENTO = CONTABIL_ADIANTAMENTO.ID_ADIANTAMENTO and D.ID_EXERCICIO = CONTABIL_ADIANTAMENTO.ID_EXERCICIO and D.ID_ORGAO = CONTABIL_ADIANTAMENTO.ID_ORGAO), (select sum(P.VALOR) * -1 from CONTABIL_PAGAMENTO P where P.ID_REGEMPENHO =  CONTABIL_ADIANTAMENTO.ID_REGEMPENHO and P.ANULACAO = 'S'))))";
					c.createStatement().executeUpdate(sql);
					c.commit();
					
					UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_ADIANTAMENTO");
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					String sql = "CREATE TABLE CONTABIL_ADIANTAMENTO_DOC (\n" +
							"ID_ADIANTAMENTO_DOC INTEGER NOT NULL,\n" +
							"ID_ADIANTAMENTO INTEGER NOT NULL,\n" +
							"ID_ORGAO VARCHAR(8),\n" +
							"ID_EXERCICIO INTEGER NOT NULL,\n" +
							"DATA DATE,\n" +
							"DOCUMENTO VARCHAR(400),\n" +
							"CPF_CNPJ VARCHAR(18),\n" +
							"RAZAO_SOCIAL VARCHAR(400),\n" +
							"VALOR NUMERIC(18, 2),\n" +
							"\n" +
							"CONSTRAINT PK_CONTABIL_ADIANTAMENTO_DOC PRIMARY KEY (ID_ADIANTAMENTO_DOC, ID_ADIANTAMENTO, ID_ORGAO, ID_EXERCICIO),\n" +
							"CONSTRAINT FK_CONTABIL_ADIANTAMENTO_DOC FOREIGN KEY (ID_ADIANTAMENTO, ID_ORGAO, ID_EXERCICIO) REFERENCES CONTABIL_ADIANTAMENTO (ID_ADIANTAMENTO, ID_ORGAO, ID_EXERCICIO))";
					
					c.createStatement().executeUpdate(sql);
					c.commit();
					
					sql = "CREATE GENERATOR GEN_CONTABIL_ADIANTAMENTO_DOC";
					c.createStatement().executeUpdate(sql);
					c.commit();
					
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_ADIANTAMENTO_DOC");					
					
					atualizarPermissoes(acesso);
			}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					// Both columns are committed together; if the second ALTER fails, neither is
					// kept.
					String sql = "ALTER TABLE EXERCICIO ADD RESP_PROCESS VARCHAR(60);";
					c.createStatement().executeUpdate(sql);
					
					sql = "ALTER TABLE EXERCICIO ADD CARGO_RESP_PROCESS VARCHAR(60);";
					c.createStatement().executeUpdate(sql);
					
					c.commit();
					
                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "EXERCICIO");					
					
					atualizarPermissoes(acesso);
			}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					if (!acesso.campoExiste("CONTABIL_EVENTO", "REQUER_FORNECEDOR")) {
						String sql = "alter table CONTABIL_EVENTO add REQUER_FORNECEDOR char(1) default 'N';";
						
						c.createStatement().executeUpdate(sql);
						c.commit();
						
						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_EVENTO");					
						atualizarPermissoes(acesso);
					}
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
        new Atualizacao() {
            
            protected void atualizar() throws Exception {
            	Connection c = acesso.novaTransacao();
            	try {
            		String sql = "create table CONTABIL_CONVENIO_PREST (\n" +
            				"ID_PREST integer not null,\n" +
            				"ID_CONVENIO varchar(8) not null,\n" +
            				"ID_ORGAO varchar(8) not null,\n" +
            				"DT_PREST date,\n" +
            				"FINAL char(1) check (upper(FINAL) in ('N','S')),\n" +
            				"constraint \"PK_CONTABIL_CONVENIO_PREST\" primary key (ID_PREST, ID_CONVENIO, ID_ORGAO),\n" +
            				"constraint \"FK_CONTABIL_CONVENIO_PREST\" foreign key (ID_CONVENIO, ID_ORGAO) references\n" +
            				"     CONTABIL_CONVENIO (ID_CONVENIO, ID_ORGAO) on update cascade\n" +
            			")";
            		c.createStatement().executeUpdate(sql);
                	c.commit();
                	
                	atualizarPermissoes(acesso);
                	
                	UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_CONVENIO_PREST");
            	}
            	finally {
            		c.close();
            	}
            }            
            
        }	        
        
        ,
        
        new Atualizacao() {
        	
        	protected void atualizar() throws Exception {
            	Connection c = acesso.novaTransacao();
            	try {				
					String sql = "alter table CONTABIL_CONVENIO_PREST add VALOR numeric (18, 2)";
					c.createStatement().executeUpdate(sql);
					c.commit();
	                
					UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_CONVENIO_PREST");
            	}
            	finally {
            		c.close();
            	}
        	}
        	
        }

        ,
        
        new Atualizacao() {
        	
        	protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					// Builds CONTABIL_CONVENIO_PREST rows from each convenio's prestação date, one
					// organ at a time; everything is committed once at the end.
					String sql = "select ID_ORGAO from CONTABIL_ORGAO order by 1";
					ResultSet rsOrg = c.createStatement().executeQuery(sql);
					while (rsOrg.next()) {
						String id_orgao = rsOrg.getString(1);
						
						sql = "select ID_CONVENIO, DT_PRESTACAO, TIPO_FORNECEDOR, ATIVO from CONTABIL_CONVENIO where ID_ORGAO = " + Util.quotarStr(id_orgao) + " and DT_PRESTACAO is not null";
						ResultSet rsConv = c.createStatement().executeQuery(sql);
						while (rsConv.next()) {
							String id_convenio = rsConv.getString(1);
					        Date dt_prest = rsConv.getDate(2);
					        String tp_forn = rsConv.getString(3);
					        String ativo = Util.extrairStr(rsConv.getString(4));
					        
					        // Exercise and month are taken from the prestação date and passed to
					        // the totals.
					        int id_exercicio = Util.getAno(dt_prest);
					        int mes = Util.getMes(dt_prest);
					        double vl;
					        // Convenios of supplier type "C" are totalled from revenue, all others
					        // from the convenio totals.
					        if (Util.extrairStr(tp_forn).equals("C")) {
					            vl = totalReceita(c, id_convenio, id_orgao, mes, id_exercicio);
					        } else {
					            vl = totalConvenio(c, id_convenio, id_orgao, id_exercicio, mes);
					        }
							// A zero total inserts no row.
							if (vl == 0) continue;
							
							sql = "insert into CONTABIL_CONVENIO_PREST (ID_PREST, DT_PREST, FINAL, VALOR, ID_CONVENIO, ID_ORGAO) values (?, ?, ?, ?, ?, ?)";
					        
							PreparedStatement ps = c.prepareStatement(sql);
							
							// max+1 is read on the same connection, so it sees rows inserted
							// earlier in this uncommitted loop; numbering restarts at 1 for each
							// convenio and organ.
							int id_prest = acesso.getPrimeiroValorInt(c, "select coalesce(max(ID_PREST), 0) + 1 from CONTABIL_CONVENIO_PREST where ID_CONVENIO = " + Util.quotarStr(id_convenio) + " and ID_ORGAO = " + Util.quotarStr(id_orgao));
					        ps.setInt(1, id_prest);
					        ps.setDate(2, new java.sql.Date(dt_prest.getTime()));
					        // FINAL is the inverse of ATIVO: an active convenio gets 'N', anything
					        // else 'S'.
					        ps.setString(3, ativo.equals("S") ? "N" : "S");
					        // Adding 0.005 and then truncating rounds half up to cents: 10.125
					        // becomes 10.13, and 10.124 becomes 10.12.
					        ps.setDouble(4, Util.truncarValor(vl + 0.005, 2));
					        ps.setString(5, id_convenio);					        
					        ps.setString(6, id_orgao);
					        ps.executeUpdate();
					        ps.close();
						}
					}

					c.commit();
				}
				finally {
					c.close();
				}
        	}
        }
        
        ,
        
        new Atualizacao() {
			
			protected void atualizar() throws Exception {
				// The clone is taken before any connection opens; it is logged in as sysdba and
				// used for the rest of the step.
				final Acesso aSysdba = acesso.clone();
				Connection c = acesso.novaTransacao();
				String sysdbaPassword;
				try {
					// The password is read through a normal connection, which is closed before the
					// sysdba login.
					sysdbaPassword = DlgSysdbaFirebird.getSysdbaPassword(acesso, c, (Frame) null);
				}
				finally {
					c.close();
				}
				
				Conversao2008para2009.logarSysdba(aSysdba, sysdbaPassword);
				
				c = aSysdba.novaTransacao();
				
				final DlgProgresso dlg = new DlgProgresso(null);
				try {
			        // Only the USUARIO_ROTINA column is checked; both tables get M5249 together,
			        // so one check covers both.
			        if (!acesso.campoExiste("USUARIO_ROTINA", "M5249")) {
			            String sql = "alter table USUARIO_ROTINA add M5249 char(1)";
			            c.createStatement().executeUpdate(sql);
			            
			            c.commit();
	
			            sql = "alter table CONTABIL_LANCTO_RECEITA add M5249 char(1)";
			            c.createStatement().executeUpdate(sql);
			            
			            c.commit();
			        }
			        
			        // reinsere lançamentos de receita excluídos em lote, a partir do registro ANTES do log de rotinas
			        String sql = "select count(*) as quantidade, horario\n" +
			                "from USUARIO_ROTINA where ALVO = 'CONTABIL_LANCTO_RECEITA' and operacao = 2\n" +
			                "\tand horario >= '2011-11-16 00:00:00' and M5249 is null\n" +
			                "group by 2\n";
	
			        // Deletions recorded with the same timestamp form one group, and the count
			        // tells how many rows that group removed.
			        ResultSet rs = c.createStatement().executeQuery(sql);
	
					dlg.getLabel().setText("Atualizando registros. Aguarde...");
					dlg.setLocationRelativeTo(null);
					dlg.setLocation(dlg.getLocation().x, dlg.getLocation().y + dlg.getHeight());
					dlg.setVisible(true);
					
			        while (rs.next()) {
			            final int qtd = rs.getInt("quantidade");
			            // Groups with fewer than 10 deletions are skipped, so only bulk deletions
			            // are restored.
			            if (qtd < 10) continue;
			            
			            dlg.setMinProgress(0);
						dlg.setMaxProgress(qtd);
			            
			            sql = "select ID_ROTINA, ANTES\n" +
			            	"from USUARIO_ROTINA where ALVO = 'CONTABIL_LANCTO_RECEITA' and operacao = 2\n" +
			            	"\tand horario = ? and M5249 is null";
			            // The timestamp is bound as a parameter so the lookup matches the grouped
			            // value exactly.
			            PreparedStatement ps = c.prepareStatement(sql);
	                    ps.setTimestamp(1, rs.getTimestamp("horario"));
	                    
	                    ResultSet rsRot = ps.executeQuery();
	                    
	                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	                    while (rsRot.next()) {
	    					dlg.setProgress(dlg.getProgress() + 1);
	                    	
	                    	HashMap<String, String> mapReg = new HashMap<String, String>();
	                       	// The ANTES XML holds the deleted row; the children of its first
	                       	// element are its columns by name.
	                       	Campo[] lanctoReceita = ParserBasico.lerXml(rsRot.getString("ANTES"))[0].getFilhos();
	                       	for (Campo camp : lanctoReceita) {
	                       		mapReg.put(camp.getNomeCampo(), camp.getConteudo());
	                       	}
	                       	
							sql = "insert into CONTABIL_LANCTO_RECEITA (M5249, TIPO, ID_LANCTO, ID_EXERCICIO, ID_ORGAO, ID_CONTA, ID_FICHA, DATA, VALOR, HISTORICO, CREDOR, NUM_GUIA, ID_CONVENIO, ID_EXTRA, TIPO_FICHA, ID_REGEMPENHO, COMP_CADASTRO, COMP_ALTERACAO, COMPETENCIA, ID_FORNECEDOR, ID_REGPLANO, DOCUMENTO, ID_CLIENTE, ID_FATURAMENTO, ID_PARCELA, ID_MATERIAL, ID_APLICACAO, ID_CONTRATO) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
							PreparedStatement psRec = c.prepareStatement(sql);
							
							int i = 1;
							// M5249 = 'S' marks the row as restored by this step.
							psRec.setString(i++, "S");
							psRec.setString(i++, mapReg.get("TIPO"));
					        // Required integer columns go straight to parseInt; a missing value
					        // throws and aborts the whole step before its single commit.
					        psRec.setInt(i++, Integer.parseInt(mapReg.get("ID_LANCTO")));
					        psRec.setInt(i++, Integer.parseInt(mapReg.get("ID_EXERCICIO")));
					        psRec.setString(i++, mapReg.get("ID_ORGAO"));
					        psRec.setInt(i++, Integer.parseInt(mapReg.get("ID_CONTA")));
					        
					        String id_ficha = mapReg.get("ID_FICHA");
					        // Optional integer columns are bound as SQL null when absent from the
					        // XML.
					        if (id_ficha != null) {
					        	psRec.setInt(i++, Integer.parseInt(id_ficha));
					        }
					        else {
					        	psRec.setObject(i++, null);
					        }
					        
					        // DATA is stored in the XML as yyyy-MM-dd.
					        psRec.setDate(i++, new java.sql.Date(sdf.parse(mapReg.get("DATA")).getTime()));
					        psRec.setDouble(i++, Double.parseDouble(mapReg.get("VALOR")));
					        psRec.setString(i++, mapReg.get("HISTORICO"));
					        psRec.setString(i++, mapReg.get("CREDOR"));
	
					        String num_guia = mapReg.get("NUM_GUIA");
					        if (num_guia != null) {
					        	psRec.setInt(i++, Integer.parseInt(num_guia));
					        }
					        else {
					        	psRec.setObject(i++, null);
					        }
					        
					        psRec.setString(i++, mapReg.get("ID_CONVENIO"));
	
					        String id_extra = mapReg.get("ID_EXTRA");
					        if (id_extra != null) {
					        	psRec.setInt(i++, Integer.parseInt(id_extra));
					        }
					        else {
					        	psRec.setObject(i++, null);
					        }					        

					        psRec.setString(i++, mapReg.get("TIPO_FICHA"));
					        
					        String id_regempenho = mapReg.get("ID_REGEMPENHO");
					        if (id_regempenho != null) {
					        	psRec.setInt(i++, Integer.parseInt(id_regempenho));
					        }
					        else {
					        	psRec.setObject(i++, null);
					        }					        
	
					        psRec.setInt(i++, Integer.parseInt(mapReg.get("COMP_CADASTRO")));
	
					        String comp_alteracao = mapReg.get("COMP_ALTERACAO");
					        if (comp_alteracao != null) {
					        	psRec.setInt(i++, Integer.parseInt(comp_alteracao));
					        }
					        else {
					        	psRec.setObject(i++, null);
					        }					        
	
					        String competencia = mapReg.get("COMPETENCIA");
					        if (competencia != null) {
					        	psRec.setInt(i++, Integer.parseInt(competencia));
					        }
					        else {
					        	psRec.setObject(i++, null);
					        }					        
	
					        String id_fornecedor = mapReg.get("ID_FORNECEDOR");
					        if (id_fornecedor != null) {
					        	psRec.setInt(i++, Integer.parseInt(id_fornecedor));
					        }
					        else {
					        	psRec.setObject(i++, null);
					        }					        
	
					        String id_regplano = mapReg.get("ID_REGPLANO");
					        if (id_regplano != null) {
					        	psRec.setInt(i++, Integer.parseInt(id_regplano));
					        }
					        else {
					        	psRec.setObject(i++, null);
					        }

					        psRec.setString(i++, mapReg.get("DOCUMENTO"));

					        String id_cliente = mapReg.get("ID_CLIENTE");
					        if (id_cliente != null) {
					        	psRec.setInt(i++, Integer.parseInt(id_cliente));
					        }
					        else {
					        	psRec.setObject(i++, null);
					        }

					        String id_faturamento = mapReg.get("ID_FATURAMENTO");
					        if (id_faturamento != null) {
					        	psRec.setInt(i++, Integer.parseInt(id_faturamento));
					        }
					        else {
					        	psRec.setObject(i++, null);
					        }
					        
					        String id_parcela = mapReg.get("ID_PARCELA");
					        if (id_parcela != null) {
					        	psRec.setInt(i++, Integer.parseInt(id_parcela));
					        }
					        else {
					        	psRec.setObject(i++, null);
					        }
					        
					        psRec.setString(i++, mapReg.get("ID_MATERIAL"));
					        psRec.setString(i++, mapReg.get("ID_APLICACAO"));
					        psRec.setString(i++, mapReg.get("ID_CONTRATO"));
					        
					        psRec.executeUpdate();				        
							psRec.close();
							
							Statement s = c.createStatement(); 
	                   		// Marks the log row as processed, so a re-run skips it through the
	                   		// M5249 is null filter.
	                   		sql = "update USUARIO_ROTINA set M5249 = 'S' where ID_ROTINA = " + rsRot.getInt("ID_ROTINA");
					        s.executeUpdate(sql);
					        s.close();
	                    }
			        }
			        
		            // One commit covers every restored row and log mark.
		            c.commit();
				}
				finally {
					c.close();
					dlg.dispose();					
				}
            }            
            
        }
        
        ,
        
        new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					// Each reference becomes either the matching empenho or null, which clears
					// references the foreign key added below would reject.
					String sql = "update CONTABIL_LANCTO_RECEITA L set L.ID_REGEMPENHO = (select E.ID_REGEMPENHO from CONTABIL_EMPENHO E where L.ID_REGEMPENHO = E.ID_REGEMPENHO)\n" +
							"where L.ID_REGEMPENHO is not null";
						
					c.createStatement().executeUpdate(sql);
					c.commit();
				}
				finally {
					c.close();
				}				
				
				// Waits 5 seconds between committing the data and adding the constraint in a new
				// transaction.
				Thread.sleep(5000);
				
				c = acesso.novaTransacao();
				try {
					String sql = "alter table CONTABIL_LANCTO_RECEITA add constraint \"FK_CONTABIL_LANCTO_RECEITA10\" foreign key (ID_REGEMPENHO) references CONTABIL_EMPENHO (ID_REGEMPENHO) on update cascade";					
					c.createStatement().executeUpdate(sql);
					c.commit();					
				}
				finally {
					c.close();
				}
			}
			
		}
        
        ,
		
		new Atualizacao() {
        	
        	protected void atualizar() throws Exception {
            	Connection c = acesso.novaTransacao();
            	try {
            		// The backup table is created only once; later runs still copy the current
            		// rows into it.
            		if (!acesso.tabelaExiste("CONTABIL_CONVENIO_PREST_OLD")) {
						String sql = "create table CONTABIL_CONVENIO_PREST_OLD (\n" +
		            				"ID_PREST integer not null,\n" +
		            				"ID_CONVENIO varchar(8) not null,\n" +
		            				"ID_ORGAO varchar(8) not null,\n" +
		            				"DT_PREST date,\n" +
		            				"FINAL char(1) check (upper(FINAL) in ('N','S')),\n" +
		            				"VALOR numeric(18,2))";
						
						c.createStatement().executeUpdate(sql);
						c.commit();
            		}
            		
            		// Rows are backed up and then deleted in the same uncommitted transaction
            		// before being rebuilt from DT_QUITACAO.
            		String sql = "insert into CONTABIL_CONVENIO_PREST_OLD (ID_PREST, ID_CONVENIO, ID_ORGAO, DT_PREST, FINAL, VALOR) select ID_PREST, ID_CONVENIO, ID_ORGAO, DT_PREST, FINAL, VALOR from CONTABIL_CONVENIO_PREST";
					
            		c.createStatement().executeUpdate(sql);
					
					sql = "delete from CONTABIL_CONVENIO_PREST";
					c.createStatement().executeUpdate(sql);

					sql = "select ID_ORGAO from CONTABIL_ORGAO order by 1";
					ResultSet rsOrg = c.createStatement().executeQuery(sql);
					while (rsOrg.next()) {
						String id_orgao = rsOrg.getString(1);
						
						// Same rebuild as the earlier prestação step, but driven by the quitação
						// date.
						sql = "select ID_CONVENIO, DT_QUITACAO, TIPO_FORNECEDOR, ATIVO from CONTABIL_CONVENIO where ID_ORGAO = " + Util.quotarStr(id_orgao) + " and DT_QUITACAO is not null";
						ResultSet rsConv = c.createStatement().executeQuery(sql);
						while (rsConv.next()) {
							String id_convenio = rsConv.getString(1);
					        Date dt_prest = rsConv.getDate(2);
					        String tp_forn = rsConv.getString(3);
					        String ativo = Util.extrairStr(rsConv.getString(4));
					        
					        int id_exercicio = Util.getAno(dt_prest);
					        int mes = Util.getMes(dt_prest);
					        double vl;
					        if (Util.extrairStr(tp_forn).equals("C")) {
					            vl = totalReceita(c, id_convenio, id_orgao, mes, id_exercicio);
					        } else {
					            vl = totalConvenio(c, id_convenio, id_orgao, id_exercicio, mes);
					        }
							if (vl == 0) continue;
							
							sql = "insert into CONTABIL_CONVENIO_PREST (ID_PREST, DT_PREST, FINAL, VALOR, ID_CONVENIO, ID_ORGAO) values (?, ?, ?, ?, ?, ?)";
					        
							PreparedStatement ps = c.prepareStatement(sql);
							
							int id_prest = acesso.getPrimeiroValorInt(c, "select coalesce(max(ID_PREST), 0) + 1 from CONTABIL_CONVENIO_PREST where ID_CONVENIO = " + Util.quotarStr(id_convenio) + " and ID_ORGAO = " + Util.quotarStr(id_orgao));
					        ps.setInt(1, id_prest);
					        ps.setDate(2, new java.sql.Date(dt_prest.getTime()));
					        ps.setString(3, ativo.equals("S") ? "N" : "S");
					        ps.setDouble(4, Util.truncarValor(vl + 0.005, 2));
					        ps.setString(5, id_convenio);					        
					        ps.setString(6, id_orgao);
					        ps.executeUpdate();
					        ps.close();
						}
					}
					
					c.commit();
				}
				finally {
					c.close();
				}
        	}
        }	        

        ,
        
        new Atualizacao() {
        	
        	protected void atualizar() throws Exception {
            	Connection c = acesso.novaTransacao();
            	try {
            		if (!acesso.tabelaExiste("PATRIMONIO_KIT")) {
						String sql = "CREATE TABLE PATRIMONIO_KIT (\n" +
							"  ID_KIT INTEGER NOT NULL,\n" +
							"  SEQUENCIA INTEGER NOT NULL,\n" +
							"  ID_TOMBAMENTO INTEGER NOT NULL,\n" +
							"  CONSTRAINT PK_PATRIMONIO_KIT PRIMARY KEY (ID_KIT, SEQUENCIA),\n" +
							"  CONSTRAINT FK_PATRIMONIO_KIT_2 FOREIGN KEY (ID_TOMBAMENTO)\n" +
							"  REFERENCES PATRIMONIO_TOMBAMENTO (ID_TOMBAMENTO) ON UPDATE CASCADE\n" +
							"  ) ";
						
						c.createStatement().executeUpdate(sql);
						c.commit();
						
						atualizarPermissoes(acesso);
						
						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "PATRIMONIO_KIT");
            		}
            	}
            	finally {
            		c.close();
            	}
        	}
        }
        
        ,
        
        new Atualizacao() {
            protected void atualizar() throws Exception {
            	Connection c = acesso.novaTransacao();
            	try {
	                String sql = "ALTER TABLE COMPRA ADD ORIGEM VARCHAR(10);";
					acesso.executarSQLbd(sql);
					
					UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "COMPRA");					
            	}
            	finally {
            		c.close();
            	}
            }            
        }
        
        ,
        
        new Atualizacao() {
            protected void atualizar() throws Exception {
            	if (!acesso.campoExiste("CONTABIL_PARAMETRO", "ALTERAR_EMPENHO")) {
            		Connection c = acesso.novaTransacao();
            		try {
		                String sql = "alter table CONTABIL_PARAMETRO add ALTERAR_EMPENHO char(1)";
						c.createStatement().executeUpdate(sql);
						c.commit();
            		}
            		finally {
            			c.close();
            		}
            	}
            }
        }
        
        ,
        
        new Atualizacao() {
            protected void atualizar() throws Exception {
            	// Repeats the previous step; the existence check makes the second run a no-op.
            	if (!acesso.campoExiste("CONTABIL_PARAMETRO", "ALTERAR_EMPENHO")) {
            		Connection c = acesso.novaTransacao();
            		try {
		                String sql = "alter table CONTABIL_PARAMETRO add ALTERAR_EMPENHO char(1)";
						c.createStatement().executeUpdate(sql);
						c.commit();
            		}
            		finally {
            			c.close();
            		}
            	}
            }
        }
        
        ,
        
        new Atualizacao() {
            protected void atualizar() throws Exception {
            	Connection c = acesso.novaTransacao();
	            try {
		            String sql = "alter table CONTABIL_CONVENIO_PREST add VL_PRESTACAO numeric (18, 2)";
					c.createStatement().executeUpdate(sql);
					
					sql = "alter table CONTABIL_CONVENIO_PREST add PARCELA integer";
					c.createStatement().executeUpdate(sql);
						
					c.commit();
	                
					UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_CONVENIO_PREST");
	            }
            	finally {
            		c.close();
            	}           
            }
        }
        
        ,
        
        new Atualizacao() {
            protected void atualizar() throws Exception {
            	Connection c = acesso.novaTransacao();
	            try {
	                String sql = "ALTER TABLE RCMS_PARAMETRO ADD NAO_VERIFICAR_DATA_CONTRATO CHAR(1) DEFAULT 'N';";
		            c.createStatement().executeUpdate(sql);
					
					c.commit();
					
					UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "RCMS_PARAMETRO");
                    
	            }
            	finally {
            		c.close();
            	}            
            }
        }        
        
        ,
        
        new Atualizacao() {
            protected void atualizar() throws Exception {
            	Connection c = acesso.novaTransacao();
            	try {
		            String sql = "DROP VIEW SYRIRIA_QUITACAO_CONVENIO";
					c.createStatement().executeUpdate(sql);
					c.commit();
					
					sql = "CREATE VIEW SYRIRIA_QUITACAO_CONVENIO(\n" +
						"ID_PLANO_DEBITO,\n" +
						"ID_PLANO_CREDITO,\n" +
						"ID_REGPLANO_DEBITO,\n" +
						"ID_REGPLANO_CREDITO,\n" +
						"CPF_CNPJ,\n" +
						"ID_TIPO,\n" +
						"ID_FORNECEDOR,\n" +
						"ID_CONVENIO,\n" +
						"DATA_QUITACAO,\n" +
						"MES,\n" +
						"VALOR,\n" +
						"ID_EXERCICIO,\n" +
						"ID_TRIBUNAL,\n" +
						"NATUREZA_DEBITO,\n" +
						"NATUREZA_CREDITO,\n" +
						"ID_ORGAO,\n" +
						"TIPO,\n" +
						"ID_LANCTO)\n" +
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
						"D.DATA as DATA_QUITACAO,\n" +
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
						"D.ID_FORNECEDOR is not null or F.CPF_CNPJ = C.CPF_CNPJ and F.ID_ORGAO = C.ID_ORGAO and\n" +
						"D.ID_FORNECEDOR is null\n" +
						"where D.TIPO <> 'GEN';";					
		            c.createStatement().executeUpdate(sql);
					c.commit();

					atualizarPermissoes(acesso);
				}
				finally {
					c.close();
				}
            }
        }
        
        ,
        
        new Atualizacao() {
        	
        	protected void atualizar() throws Exception {
            	Connection c = acesso.novaTransacao();
            	try {
            		String sql = "CREATE TABLE CNAE (\n" + 
						"ID_CNAE INTEGER NOT NULL,\n" +
						"CLASSE INTEGER,\n" +
						"CLASSE_DESCRICAO VARCHAR(300) CHARACTER SET ISO8859_1 COLLATE ISO8859_1,\n" +
						"SUB_CLASSE INTEGER,\n" +
						"SUB_CLASSE_DESCRICAO VARCHAR(300) CHARACTER SET ISO8859_1 COLLATE ISO8859_1,\n" +
						"ID_PARENTE INTEGER,\n" +
						"CONSTRAINT PK_CNAE PRIMARY KEY (ID_CNAE));";
					
		            c.createStatement().executeUpdate(sql);
		            
		            sql = "CREATE TABLE FORNECEDOR_CNAE (\n" +
		            	"ID_ORGAO VARCHAR(8) CHARACTER SET ISO8859_1 NOT NULL COLLATE ISO8859_1,\n" +
		            	"ID_FORNECEDOR INTEGER NOT NULL,\n" +
		            	"ID_CNAE INTEGER NOT NULL,\n" +
		            	"CONSTRAINT PK_FORNECEDOR_CNAE1 PRIMARY KEY (ID_ORGAO,ID_FORNECEDOR,ID_CNAE),\n" +
		            	"CONSTRAINT FK_FORNECEDOR_CNAE1 FOREIGN KEY (ID_ORGAO,ID_FORNECEDOR) REFERENCES FORNECEDOR(ID_ORGAO,ID_FORNECEDOR) ON DELETE CASCADE ON UPDATE CASCADE,\n" +
		            	"CONSTRAINT FK_FORNECEDOR_CNAE2 FOREIGN KEY (ID_CNAE) REFERENCES CNAE(ID_CNAE)\n)";
		            	
		            c.createStatement().executeUpdate(sql);
		            
		            sql = "CREATE GENERATOR GEN_CNAE;";
		            c.createStatement().executeUpdate(sql);
		            c.commit();
		            
		            atualizarPermissoes(acesso);
		            
		            UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CNAE");
		            UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "FORNECEDOR_CNAE");
            	}
				finally {
					c.close();
				}
            }
        }

        ,
        
        new Atualizacao() {
        	
        	protected void atualizar() throws Exception {
        		Connection c = acesso.novaTransacao();
            	try {
					String sql = "ALTER TABLE FORNECEDOR ADD DT_INCLUSAO  DATE";
					c.createStatement().executeUpdate(sql);
					
					c.commit();
					
					UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "FORNECEDOR");
            	}
            	finally {
            		c.close();
            	}
            }
        }
        
        ,
        
        new Atualizacao() {
            protected void atualizar() throws Exception {
            	Connection c = acesso.novaTransacao();
		        try {
		        	String sql = "CREATE GENERATOR GEN_CONTABIL_CONVENIO_HIST;";
					c.createStatement().executeUpdate(sql);
					
					// Starts the new generator at max+1 so it does not hand out an ID_HISTORICO
					// that already exists; an empty table gives 1.
					int id_hist = acesso.getPrimeiroValorInt(c, "select coalesce(max(ID_HISTORICO), 0) + 1 from CONTABIL_CONVENIO_HISTORICO");
					
					sql = "SET GENERATOR GEN_CONTABIL_CONVENIO_HIST TO " + id_hist;
					c.createStatement().executeUpdate(sql);
					
					sql = "ALTER TABLE CONTABIL_CONVENIO_TRANSF ADD DT_RECEBIMENTO DATE";
					c.createStatement().executeUpdate(sql);

					sql = "ALTER TABLE CONTABIL_CONVENIO_TRANSF ADD VL_RECEBIDO NUMERIC(18, 2);";
					c.createStatement().executeUpdate(sql);
					
					sql = "CREATE TABLE CONTABIL_CONVENIO_EMAIL (\n" + 
						"ID_EMAIL INTEGER NOT NULL,\n" +
						"ID_CONVENIO VARCHAR(8) CHARACTER SET ISO8859_1 NOT NULL COLLATE ISO8859_1,\n" +
						"ID_ORGAO VARCHAR(8) CHARACTER SET ISO8859_1 NOT NULL COLLATE ISO8859_1,\n" +
						"NOME VARCHAR(120) CHARACTER SET ISO8859_1 NOT NULL COLLATE ISO8859_1,\n" +
						"EMAIL VARCHAR(70) CHARACTER SET ISO8859_1 NOT NULL COLLATE ISO8859_1,\n" +
						"CONSTRAINT PK_CONTABIL_CONVENIO_EMAIL PRIMARY KEY (ID_EMAIL),\n" + 
						"CONSTRAINT FK_CONTABIL_CONVENIO_EMAIL FOREIGN KEY (ID_CONVENIO,ID_ORGAO) REFERENCES CONTABIL_CONVENIO(ID_CONVENIO,ID_ORGAO));";
					
					c.createStatement().executeUpdate(sql);

					sql = "CREATE GENERATOR GEN_CONTABIL_CONVENIO_EMAIL;";
					c.createStatement().executeUpdate(sql);
					
					c.commit();
					
		            UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_CONVENIO_TRANSF");
		            UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_CONVENIO_EMAIL");
		            atualizarPermissoes(acesso);
		        }
            	finally {
            		c.close();
            	}
            }
        }

        ,
        
        new Atualizacao() {
        	protected void atualizar() throws Exception {
        		Connection c = acesso.novaTransacao();
                try {
                	String sql = "ALTER TABLE CONTABIL_PARAMETRO ADD PRAZO_PGTO CHAR(1);";
            		c.createStatement().executeUpdate(sql);
					
					c.commit();
					
					UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_PARAMETRO");
                }
                finally {
                	c.close();
                }                
			}
        }

        ,
        
        new Atualizacao() {
        	protected void atualizar() throws Exception {
        		Connection c = acesso.novaTransacao();
                try {
                	String sql = "ALTER TABLE CONTABIL_PARAMETRO ADD NUM_SUBRESTO CHAR(1);";
            		c.createStatement().executeUpdate(sql);
					
					c.commit();
					
					UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_PARAMETRO");
                }
                finally {
                	c.close();
                }                
			}
        }
        
        ,
        
        new Atualizacao() {
        	protected void atualizar() throws Exception {
        		Connection c = acesso.novaTransacao();
                try {
                	String sql = "alter table FORNECEDOR add CONTA_CONFIRMADA CHAR(1);";
            		c.createStatement().executeUpdate(sql);
					
					c.commit();
					
					UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "FORNECEDOR");
                }
                finally {
                	c.close();
                }                
			}
		}

        ,
        
        new Atualizacao() {
				protected void atualizar() throws Exception {
        		Connection c = acesso.novaTransacao();
                try {
                	String sql = "ALTER TABLE CONTABIL_RECURSO ADD VINCULO_EDUCACAO CHAR(1);";
            		c.createStatement().executeUpdate(sql);
					
					c.commit();
					
					UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_RECURSO");
                }
                finally {
                	c.close();
                }                
			}
	    }

        ,
        
        new Atualizacao() {
        	protected void atualizar() throws Exception {
        		Connection c = acesso.novaTransacao();
        		try {
					UsuarioRotinaFirebird.removerTriggers(acesso, "CONTABIL_EMPENHO");
					
                	String sql = "ALTER TABLE CONTABIL_EMPENHO ADD RETENCAO_EXTRA CHAR(1);";
            		c.createStatement().executeUpdate(sql);
					
					c.commit();
					
					UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_EMPENHO");
                }
                finally {
                	c.close();
                }                
			}
		}
        
        ,
        
        new Atualizacao() {
        	protected void atualizar() throws Exception {
        		Connection c = acesso.novaTransacao();
        		try {
					UsuarioRotinaFirebird.removerTriggers(acesso, "CONTABIL_EMPENHO");
				    UsuarioRotinaFirebird.removerTriggers(acesso, "CONTABIL_FICHA_EXTRA");
					
                	// RETENCAO_EXTRA moves from CONTABIL_EMPENHO to CONTABIL_FICHA_EXTRA; triggers
                	// on both tables are removed first and rebuilt after the commit.
                	String sql = "ALTER TABLE CONTABIL_EMPENHO DROP RETENCAO_EXTRA;";
            		c.createStatement().executeUpdate(sql);
            		
                	sql = "ALTER TABLE CONTABIL_FICHA_EXTRA ADD RETENCAO_EXTRA CHAR(1);";
            		c.createStatement().executeUpdate(sql);
            		
					c.commit();
					
					UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_EMPENHO");
					UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_FICHA_EXTRA");
                }
                finally {
                	c.close();
                }                
			}
		}
        
        ,
        
        new Atualizacao() {
        	protected void atualizar() throws Exception {
        		Connection c = acesso.novaTransacao();
        		try {
        			if (acesso.tabelaExiste("CONTABIL_RECURSO_SALDO")) {
	                	String sql = "ALTER TABLE CONTABIL_RECURSO_SALDO ADD ID_ORGAO VARCHAR(8);";
	            		c.createStatement().executeUpdate(sql);
	            		
						c.commit();
						
						// Rows left without an organ after the new column is added are assigned
						// the fixed organ '020000'.
						sql = "UPDATE CONTABIL_RECURSO_SALDO SET ID_ORGAO = '020000' WHERE ID_ORGAO IS NULL;";
	            		c.createStatement().executeUpdate(sql);
	            		
						c.commit();						
						
						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_RECURSO_SALDO");
        			}
                }
                finally {
                	c.close();
                }                
			}
		}
        
        ,
        
        new Atualizacao() {
        	protected void atualizar() throws Exception {
        		Connection c = acesso.novaTransacao();
        		try {
                	String sql = "CREATE TABLE CONTABIL_PARAMETRO_EMAIL (\n" +                    			
                			"SERVIDOR_SMTP VARCHAR(50),\n" +
                			"EMAIL VARCHAR(100),\n" +
                			"PORTA INTEGER,\n" +
                			"TIPO_CRIPTOGRAFIA INTEGER,\n" +
                			"REQUER_AUTENTICACAO CHAR(1),\n" +
                			"USUARIO VARCHAR(100),\n" +
                			"SENHA VARCHAR(100),\n" +
                			"ID_EXERCICIO INTEGER,\n" +
                			"ID_ORGAO VARCHAR(8),\n" +
                			"ATIVO CHAR(1),\n" +
                			"CONSTRAINT FK_PARAMETRO_EMAIL primary KEY(ID_ORGAO, ID_EXERCICIO));";
            		c.createStatement().executeUpdate(sql);

            		sql = "CREATE TABLE CONTABIL_EMAIL (\n" +
                			"REGEMAIL INTEGER NOT NULL,\n" +
                			"DESTINATARIO VARCHAR(70),\n" +
                			"ASSUNTO VARCHAR(50),\n" +
                			"MENSAGEM VARCHAR(1000),\n" +
                			"CONSTRAINT PK_CONTABIL_EMAIL primary key(REGEMAIL));";
            		c.createStatement().executeUpdate(sql);
            		
            		sql = "CREATE GENERATOR GEN_CONTABIL_EMAIL;";
            		c.createStatement().executeUpdate(sql);
                	
                	sql = "ALTER TABLE CONTABIL_CONVENIO ADD EMAIL_ENVIADO VARCHAR(1);";
            		c.createStatement().executeUpdate(sql);
            		
					c.commit();
					
					UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_PARAMETRO_EMAIL");
					UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_EMAIL");
					atualizarPermissoes(acesso);					
                }
                finally {
                	c.close();
                }                
			}
		}
        
        ,
        
        new Atualizacao() {
        	protected void atualizar() throws Exception {
        		Connection c = acesso.novaTransacao();
        		try {
        			if (acesso.tabelaExiste("CONTABIL_RECURSO_SALDO")) {
	                	String sql = "ALTER TABLE CONTABIL_RECURSO_SALDO ADD RESTO NUMERIC(15,2);";
	            		c.createStatement().executeUpdate(sql);
	            		
	                	sql = "ALTER TABLE CONTABIL_RECURSO_SALDO ADD LIVRE NUMERIC(15,2);";
	            		c.createStatement().executeUpdate(sql);
	            		
						c.commit();
						
						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_RECURSO_SALDO");					
        			}
                }
                finally {
                	c.close();
                }                
			}
		}
        
        ,
        
        new Atualizacao() {
        	protected void atualizar() throws Exception {
        		Connection c = acesso.novaTransacao();
        		try {
        			String sql = "drop view SYRIRIA_CREDOR_FORNECEDOR";
					c.createStatement().executeUpdate(sql);
					c.commit();
        			
        			sql = "CREATE VIEW SYRIRIA_CREDOR_FORNECEDOR(\n" +
							"  ID_LANCTO,\n" +
							"  TIPO,\n" +
							"  NATUREZA_DEBITO,\n" +
							"  NATUREZA_CREDITO,\n" +
							"  ID_TRIBUNAL,\n" +
							"  CPF_CNPJ,\n" +
							"  ID_TIPO,\n" +
							"  ID_FORNECEDOR,\n" +
							"  ID_REGPLANO_DEBITO,\n" +
							"  ID_REGPLANO_CREDITO,\n" +
							"  ID_PLANO_DEBITO,\n" +
							"  ID_PLANO_CREDITO,\n" +
							"  MES,\n" +
							"  VALOR,\n" +
							"  ID_ORGAO,\n" +
							"  ID_EXERCICIO)\n" +
							"AS\n" +
							"select\n" +
							"D.ID_LANCTO,\n" +
							"D.TIPO,\n" +
							"case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n" +
							"case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n" +
							"O.ID_TRIBUNAL,\n" +
							"coalesce(F_.CPF_CNPJ, F.CPF_CNPJ) as CPF_CNPJ,\n" +
							"coalesce(F_.ID_TIPO, F.ID_TIPO) as ID_TIPO,\n" +
							"coalesce(F_.ID_FORNECEDOR, F.ID_FORNECEDOR) as ID_FORNECEDOR,\n" +
							"PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" +
							"PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n" +
							"PD.ID_PLANO as ID_PLANO_DEBITO,\n" +
							"PC.ID_PLANO as ID_PLANO_CREDITO,\n" +
							"case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n" +
							"D.VALOR,\n" +
							"D.ID_ORGAO,\n" +
							"D.ID_EXERCICIO\n" +
							"from CONTABIL_DIARIO D\n" +
							"inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
							"inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
							"left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n" +
							"left join FORNECEDOR F on F.ID_FORNECEDOR = D.ID_FORNECEDOR and F.ID_ORGAO = D.ID_ORGAO\n" +
							"left join CONTABIL_ABERTURA AB on AB.ID_ABERTURA = D.ID_LANCTO and D.TIPO = 'ABE' and AB.ID_EXERCICIO = D.ID_EXERCICIO\n" +
							"left join CONTABIL_VARIACAO V on V.ID_VARIACAO = D.ID_LANCTO and D.TIPO = 'VAR'\n" +
							"left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n" +
							"left join CONTABIL_LANCTO_RECEITA LR on LR.ID_LANCTO = D.ID_LANCTO and D.TIPO = LR.TIPO and LR.TIPO IN ('REO', 'ROA')\n" +
							"left join CONTABIL_CONTRATO C on C.ID_ORGAO = D.ID_ORGAO and ((E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'LEO') or (E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'LOA') or (E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'PGO') or (E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'PGR') or (E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'POA') or (E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'PRA') or (V.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'VAR') or (AB.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'ABE')or (LR.ID_CONTRATO = C.ID_CONTRATO and D.TIPO IN ('REO', 'ROA')))\n" +
							"left join FORNECEDOR F_ on F_.ID_FORNECEDOR = C.ID_FORNECEDOR and F_.ID_ORGAO = C.ID_ORGAO\n" +
							"where D.TIPO <> 'GEN';                    \n";

        			c.createStatement().executeUpdate(sql);
					c.commit();					
                }
                finally {
                	c.close();
                }                
			}
		}
        
        ,
        
        new Atualizacao() {
        	protected void atualizar() throws Exception {
        		Connection c = acesso.novaTransacao();
        		try {
        			String sql = "drop view SYRIRIA_CONTRATO";
					c.createStatement().executeUpdate(sql);
					c.commit();
					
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
							"left join CONTABIL_ABERTURA AB on AB.ID_ABERTURA = D.ID_LANCTO and D.TIPO = 'ABE' and AB.ID_EXERCICIO = D.ID_EXERCICIO\n" +
							"left join FORNECEDOR F on F.ID_FORNECEDOR = D.ID_FORNECEDOR and F.ID_ORGAO = D.ID_ORGAO\n" +
							"left join CONTABIL_VARIACAO V on V.ID_VARIACAO = D.ID_LANCTO and D.TIPO in ('VAR', 'COT')\n" +
							"left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n" +
							"left join CONTABIL_LANCTO_RECEITA LR on LR.ID_LANCTO = D.ID_LANCTO and D.TIPO = LR.TIPO and LR.TIPO IN ('REO', 'ROA')\n" +
							"left join CONTABIL_CONTRATO C on C.ID_ORGAO = D.ID_ORGAO and ((E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'LEO') or "+
				        	"     (E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'LOA') or (E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'PGO') or "+
				        	"     (E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'PGR') or (E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'POA') or "+
				        	"     (E.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'PRA') or (V.ID_CONTRATO = C.ID_CONTRATO and D.TIPO in ('VAR')) or "+
				        	"     (AB.ID_CONTRATO = C.ID_CONTRATO and D.TIPO = 'ABE') or (LR.ID_CONTRATO = C.ID_CONTRATO and D.TIPO IN ('REO', 'ROA')) or "+
				        	"     (D.TIPO = 'COT' and D.ID_CONTRATO = C.ID_CONTRATO) or "+
				        	"     (D.TIPO = 'ABE' and AB.ID_ABERTURA is null and D.ID_CONTRATO = C.ID_CONTRATO) or (D.ID_CONTRATO = C.ID_CONTRATO and D.ID_ORGAO = C.ID_ORGAO))\n" +
				        	"left join FORNECEDOR F_ on F_.ID_FORNECEDOR = C.ID_FORNECEDOR and F_.ID_ORGAO = C.ID_ORGAO\n" +
							"where D.TIPO <> 'GEN';\n";
					
					c.createStatement().executeUpdate(sql);
					c.commit();					

	                atualizarPermissoes(acesso);
                }
                finally {
                	c.close();
                }                
			}
		}
        
        ,
        
        new Atualizacao() {
        	protected void atualizar() throws Exception {
        		Connection c = acesso.novaTransacao();
        		try {
        			String sql = "ALTER TABLE PPA_INDICADOR ADD QUADRIMESTRE INTEGER;";
        			c.createStatement().executeUpdate(sql);
        			
                	sql = "ALTER TABLE PPA_META ADD INATIVO CHAR(1);";
        			c.createStatement().executeUpdate(sql);
        			
        			c.commit();
					
					UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "PPA_INDICADOR");
					UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "PPA_META");
                }
                finally {
                	c.close();
                }                
			}
		}

        ,
        
        new Atualizacao() {
        	protected void atualizar() throws Exception {
        		Connection c = acesso.novaTransacao();
        		try {
        			if (!acesso.campoExiste("PPA_META", "INATIVO")) {
	                	String sql = "ALTER TABLE PPA_META ADD INATIVO CHAR(1);";
	        			c.createStatement().executeUpdate(sql);
	        			
	        			c.commit();
        			}
                }
                finally {
                	c.close();
                }                
			}
		}
        
        ,
        
        new Atualizacao() {
        	protected void atualizar() throws Exception {
        		Connection c = acesso.novaTransacao();
        		try {
        			if (!acesso.campoExiste("PPA_ACAO", "INATIVO")) {
	                	String sql = "ALTER TABLE PPA_ACAO ADD INATIVO CHAR(1);";
	        			c.createStatement().executeUpdate(sql);
	        			
	        			c.commit();
        			}
                }
                finally {
                	c.close();
                }                
			}
		}

        ,
        
        new Atualizacao() {
        	protected void atualizar() throws Exception {
        		Connection c = acesso.novaTransacao();
        		try {
        			String sql = "drop view SYRIRIA_ORGAO_RECEBEDOR";
					c.createStatement().executeUpdate(sql);
					c.commit();
					
					sql = "CREATE VIEW SYRIRIA_ORGAO_RECEBEDOR(\n" +
							"  ID_PLANO_DEBITO,\n" +
							"  ID_PLANO_CREDITO,\n" +
							"  ID_REGPLANO_DEBITO,\n" +
							"  ID_REGPLANO_CREDITO,\n" +
							"  DESTINO,\n" +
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
							"select \n" +
							"PD.ID_PLANO as ID_PLANO_DEBITO,\n" +
							"PC.ID_PLANO as ID_PLANO_CREDITO,\n" +
							"PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" +
							"PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n" +
							"DE.ID_TRIBUNAL as DESTINO,\n" +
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
							"left join CONTABIL_TRANSF_BANCARIA TB on TB.ID_TRANSFERE = D.ID_LANCTO and D.TIPO = 'TRB'\n" +
							"left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n" +
							"left join CONTABIL_FICHA_EXTRA FH on FH.ID_EXTRA = E.ID_EXTRA and FH.ID_ORGAO = E.ID_ORGAO and FH.ID_EXERCICIO = E.ID_EXERCICIO and FH.TIPO_FICHA = E.TIPO_FICHA\n" +
							"left join CONTABIL_ORGAO O on D.ID_ORGAO = O.ID_ORGAO\n" +
							"left join CONTABIL_ORGAO DE on TB.ID_DESTINO = DE.ID_ORGAO or DE.ID_ORGAO = FH.ID_ORGAO_CONTA or d.ID_ORGAO_CONTA_DEST = de.ID_ORGAO\n" +
							"inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
							"inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
							"where TIPO <> 'GEN';\n";
                	
        			c.createStatement().executeUpdate(sql);
					c.commit();

                	atualizarPermissoes(acesso);
                }
                finally {
                	c.close();
                }                
			}
		}
        
        ,

        new Atualizacao() {
        	protected void atualizar() throws Exception {
        		Connection c = acesso.novaTransacao();
        		try {
					String sql = "ALTER TABLE CONTABIL_PAGAMENTO\n" +
							"ALTER COLUMN DOCUMENTO\n" +
							"TYPE VARCHAR(1000);";

					c.createStatement().executeUpdate(sql);					
					c.commit();
                }
                finally {
                	c.close();
                }                
			}
        }
        
        ,

        new Atualizacao() {
            
            protected void atualizar() throws Exception {
            	Connection c = acesso.novaTransacao();
            	try {
            		String sql = "drop view SYRIRIA_ORGAO_CONCESSOR";
					c.createStatement().executeUpdate(sql);
					c.commit();
					
					sql = "CREATE VIEW SYRIRIA_ORGAO_CONCESSOR(\n" +
							"  NATUREZA_DEBITO,\n" +
							"  NATUREZA_CREDITO,\n" +
							"  ID_PLANO_DEBITO,\n" +
							"  ID_PLANO_CREDITO,\n" +
							"  ID_REGPLANO_DEBITO,\n" +
							"  ID_REGPLANO_CREDITO,\n" +
							"  ORIGEM,\n" +
							"  MES,\n" +
							"  ID_TRIBUNAL,\n" +
							"  ID_ORIGEM,\n" +
							"  ID_DESTINO,\n" +
							"  TIPO,\n" +
							"  ID_LANCTO,\n" +
							"  VALOR,\n" +
							"  ID_ORGAO,\n" +
							"  ID_EXERCICIO)\n" +
							"AS\n" +
							"select\n" +
							"case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n" +
							"case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n" +
							"PD.ID_PLANO as ID_PLANO_DEBITO,\n" +
							"PC.ID_PLANO as ID_PLANO_CREDITO,\n" +
							"PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" +
							"PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n" +
							"O.ID_TRIBUNAL as ORIGEM,\n" +
							"case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n" +
							"DE.ID_TRIBUNAL,\n" +
							"coalesce(TB.ID_ORIGEM, D.ID_ORGAO_CONTA),\n" +
							"OD.ID_TRIBUNAL,\n" +
							"D.TIPO,\n" +
							"D.ID_LANCTO,\n" +
							"D.VALOR,\n" +
							"D.ID_ORGAO,\n" +
							"D.ID_EXERCICIO\n" +
							"from CONTABIL_DIARIO D\n" +
							"left join CONTABIL_TRANSF_BANCARIA TB on\n" +
							"TB.ID_TRANSFERE = D.ID_LANCTO and D.TIPO = 'TRB'\n" +
							"left join CONTABIL_ORGAO O on TB.ID_ORIGEM = O.ID_ORGAO or O.ID_ORGAO = D.ID_ORGAO_CONTA\n" +
							"left join CONTABIL_ORGAO OD on TB.ID_DESTINO = OD.ID_ORGAO or OD.ID_ORGAO = D.ID_ORGAO_CONTA_DEST\n" +
							"left join CONTABIL_ORGAO DE on D.ID_ORGAO = DE.ID_ORGAO\n" +
							"inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
							"inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
							"where D.TIPO <> 'GEN'\n";
					
					c.createStatement().executeUpdate(sql);
					c.commit();					

	                atualizarPermissoes(acesso);
				}
				finally {
					c.close();
				}
			}		
		}
        
        ,
        
        new Atualizacao() {
            
            protected void atualizar() throws Exception {
            	Connection c = acesso.novaTransacao();
            	try {
            		String sql = "CREATE TABLE CONTABIL_ENTIDADE_PARTIDO(\n" +
            				"REGENTIDADE INTEGER NOT NULL,\n" +
            				"NOME VARCHAR(100) NOT NULL,\n" +
            				"EMAIL VARCHAR(70) NOT NULL,\n" +
            				"ID_EXERCICIO INTEGER NOT NULL,\n" +
            				"ID_ORGAO VARCHAR(8) NOT NULL,\n" +
            				"CONSTRAINT PK_CONTABIL_ENTIDADE PRIMARY KEY(REGENTIDADE),\n" +
            				"CONSTRAINT FK_ENTIDADE_EXERCICIO FOREIGN KEY(ID_EXERCICIO) REFERENCES EXERCICIO(ID_EXERCICIO),\n" +
            				"CONSTRAINT FK_ENTIDADE_ORGAO FOREIGN KEY(ID_ORGAO) REFERENCES CONTABIL_ORGAO(ID_ORGAO));";
        			c.createStatement().executeUpdate(sql);
        			
        			sql = "ALTER TABLE CONTABIL_PARAMETRO ADD ARQUIVO_TRANSFERENCIA BLOB;";
        			c.createStatement().executeUpdate(sql);
        			
        			sql = "ALTER TABLE CONTABIL_PARAMETRO ADD MES_EMAIL_TRANSFERENCIA SMALLINT;";
        			c.createStatement().executeUpdate(sql);
        			
                	sql = "ALTER TABLE CONTABIL_PARAMETRO ADD DATA_EMAIL_TRANSF_DIARIA DATE;";
                	c.createStatement().executeUpdate(sql);
	            		
					c.commit();
					
					UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_ENTIDADE_PARTIDO");
					UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_PARAMETRO");
					atualizarPermissoes(acesso);
            	}
            	finally {
            		c.close();
            	}			
            }
        }
        
        ,
        
        new Atualizacao() {
        	
        	protected void atualizar() throws Exception {
            	Connection c = acesso.novaTransacao();
            	try {
                	String sql = "ALTER TABLE CONTABIL_RESTITUICAO_ITEM ADD DATA_CANCELAMENTO DATE;";
					c.createStatement().executeUpdate(sql);
					
					c.commit();
					
					UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_RESTITUICAO_ITEM");
            	}
            	finally {
            		c.close();
            	}	            
            }
        }
        
        ,
        
        new Atualizacao() {
        	
        	protected void atualizar() throws Exception {
            	Connection c = acesso.novaTransacao();
            	try {
					String sql = "ALTER TABLE FORNECEDOR_CNAE ADD PRINCIPAL CHAR(1);";
					c.createStatement().executeUpdate(sql);
						
					c.commit();

					UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "FORNECEDOR_CNAE");
            	}
            	finally {
            		c.close();
            	}
            }
        }
        
        ,
        
        new Atualizacao() {
            protected void atualizar() throws Exception {
            	Connection c = acesso.novaTransacao();
            	try {
	                String sql = "CREATE TABLE CONTABIL_CONTA_CNPJ (\n" +
	                		"ID_CONTA_CNPJ INTEGER NOT NULL,\n" +
	                		"NOME VARCHAR(150),\n" +
	                		"CNPJ VARCHAR(18),\n" +
	                		"ID_ORGAO VARCHAR(8),\n" +
	                		"CONSTRAINT CONTABIL_CONTA_CNPJ PRIMARY KEY (ID_CONTA_CNPJ,ID_ORGAO),\n" +
	                		"CONSTRAINT FK_CONTABIL_CONTA_CNPJ FOREIGN KEY (ID_ORGAO) REFERENCES CONTABIL_ORGAO(ID_ORGAO)\n" +
	                		");";
					c.createStatement().executeUpdate(sql);
					
					sql = "CREATE GENERATOR GEN_CONTA_CNPJ;";
					c.createStatement().executeUpdate(sql);
					
					sql = "ALTER TABLE CONTABIL_CONTA ADD ID_CONTA_CNPJ INTEGER;";
					c.createStatement().executeUpdate(sql);
					
					sql = "ALTER TABLE CONTABIL_CONTA  ADD COD_CONVENIO_FEBRABAN VARCHAR(20);";
					c.createStatement().executeUpdate(sql);
					
					sql = "ALTER TABLE CONTABIL_CONTA ADD CONSTRAINT FK_CONTABIL_CONTA4 FOREIGN KEY (ID_CONTA_CNPJ,ID_ORGAO) REFERENCES CONTABIL_CONTA_CNPJ(ID_CONTA_CNPJ,ID_ORGAO);";
					c.createStatement().executeUpdate(sql);
	            		
					c.commit();					
					
	            	UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_CONTA_CNPJ");
	            	UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_CONTA");
					atualizarPermissoes(acesso);
            	}
            	finally {
            		c.close();
            	}					
            }            
        } 
        
        ,
        
        new Atualizacao() {
        	
        	protected void atualizar() throws Exception {
        		Connection c = acesso.novaTransacao();
	            try {
	            	// Creates one CNPJ row per organ, numbered by the generator created in the
	            	// previous step.
	            	String sql = " INSERT INTO CONTABIL_CONTA_CNPJ \n" +
	            			"(ID_CONTA_CNPJ, ID_ORGAO, NOME, CNPJ) \n" +
	            			"SELECT GEN_ID( GEN_CONTA_CNPJ, 1 ), O.ID_ORGAO, O.NOME, O.CNPJ \n" +
	            			"FROM CONTABIL_ORGAO O";
					c.createStatement().executeUpdate(sql);
					
					// The subquery must find exactly one CNPJ row per organ, which holds right
					// after the insert above.
					sql = "UPDATE CONTABIL_CONTA C\n" +
		            "SET ID_CONTA_CNPJ = (SELECT ID_CONTA_CNPJ FROM CONTABIL_CONTA_CNPJ WHERE ID_ORGAO = C.ID_ORGAO)\n"+
		            "WHERE ID_ORGAO = ID_ORGAO";
		            c.createStatement().executeUpdate(sql);
					
					// Copies each bank's FEBRABAN agreement code to its accounts; an account whose
					// bank has none gets null.
					sql = "UPDATE CONTABIL_CONTA C\n" +
		            "SET C.COD_CONVENIO_FEBRABAN = (SELECT B.COD_CONVENIO_FEBRABAN FROM CONTABIL_BANCO B WHERE B.ID_BANCO  = C.ID_BANCO)";
					c.createStatement().executeUpdate(sql);
					
					c.commit();
	            }
            	finally {
            		c.close();
            	}
	        }   
        }
        
        ,
        
        new Atualizacao() {
        	
        	protected void atualizar() throws Exception {
        		Connection c = acesso.novaTransacao();
        		try {
	                if (!acesso.campoExiste("LICITACAO_PROCESSO", "DT_RATIFICACAO")) {
	                	String sql = "ALTER TABLE LICITACAO_PROCESSO ADD DT_RATIFICACAO DATE;";
						c.createStatement().executeUpdate(sql);
						
						c.commit();

						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "LICITACAO_PROCESSO");
	                }
	            }
            	finally {
            		c.close();
            	}   
            }
        }

        ,
        
        new Atualizacao() {
            protected void atualizar() throws Exception {
            	Connection c = acesso.novaTransacao();
            	try {
	                String sql = "DROP VIEW SYRIRIA_CRONOGRAMA_DESEN;";
					c.createStatement().executeUpdate(sql);
					c.commit();
					
					sql = "CREATE VIEW SYRIRIA_CRONOGRAMA_DESEN(\n" +
							"  NATUREZA_DEBITO,\n" +
							"  NATUREZA_CREDITO,\n" +
							"  ID_REGPLANO_DEBITO,\n" +
							"  ID_PLANO_DEBITO,\n" +
							"  ID_REGPLANO_CREDITO,\n" +
							"  ID_PLANO_CREDITO,\n" +
							"  ID_TRIBUNAL,\n" +
							"  ID_EXERCICIO,\n" +
							"  VALOR,\n" +
							"  MES,\n" +
							"  MES_LANCTO,\n" +
							"  ID_RECURSO,\n" +
							"  ID_APLICACAO,\n" +
							"  GRUPO,\n" +
							"  GRUPODESPESA,\n" +
							"  ID_ORGAO)\n" +
							"AS\n" +
							"select\n" +
							"PCD.NATUREZA as NATUREZA_DEBITO,\n" +
							"PC.NATUREZA as NATUREZA_CREDITO,\n" +
							"PCD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" +
							"PCD.ID_PLANO as ID_PLANO_DEBITO,\n" +
							"PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n" +
							"PC.ID_PLANO as ID_PLANO_CREDITO,\n" +
							"O.ID_TRIBUNAL,\n" +
							"D.ID_EXERCICIO,\n" +
							"D.VALOR,\n" +
							"D.MES,\n" +
							"coalesce(case substring(D.TIPO from 1 for 1) when 'E' then extract(month from E.DATA) when 'C' then extract(month from C.DATA) when 'F' then PD.MES when 'P' then PD.MES end, 12) as MES_LANCTO,\n" +
							"substring(coalesce(D.ID_RECURSO, CONT.ID_RECURSO) from 1 for 2) as ID_RECURSO,\n" +
							"substring(coalesce(D.ID_APLICACAO, CONT.ID_RECURSO) from 3 for 3) || cast(substring(coalesce(D.ID_APLICACAO, CONT.ID_RECURSO) from 6 for 4) as INTEGER) as ID_APLICACAO,\n" +
							"substring(DE.ID_DESPESA from 1 for 2) as GRUPO,\n" +
							"case when substring(DE.ID_DESPESA from 1 for 2) = '31' then 1 when substring(DE.ID_DESPESA from 1 for 2) = '32' then 2 when substring(DE.ID_DESPESA from 1 for 2) = '33' then 3 when substring(DE.ID_DESPESA from 1 for 2) = '44' then 4 when substring(DE.ID_DESPESA from 1 for 2) = '45' then 5 when substring(DE.ID_DESPESA from 1 for 2) = '46' then 6 when substring(DE.ID_DESPESA from 1 for 2) = '99' then 9 end as GRUPODESPESA,\n" +
							"D.ID_ORGAO\n" +
							"from CONTABIL_DIARIO D\n" +
							"inner join CONTABIL_PLANO_CONTA PCD on PCD.ID_REGPLANO = D.ID_DEVEDORA\n" +
							"inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
							"left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n" +
							"left join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = D.ID_FICHA and FD.ID_ORGAO = D.ID_ORGAO and FD.ID_EXERCICIO = D.ID_EXERCICIO_FICHA\n" +
							"left join CONTABIL_DESPESA DE on DE.ID_REGDESPESA = FD.ID_REGDESPESA\n" +
							"left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_LANCTO and D.TIPO in ('EMO', 'EOA')\n" +
							"left join CONTABIL_CREDITO C on C.ID_CREDITO = D.ID_LANCTO and D.TIPO = 'CRE'\n" +
							"left join CONTABIL_PREVISAO_DESPESA PD on PD.ID_PREVISAO = D.ID_LANCTO and D.TIPO in ('FOD', 'PAD', 'PED') and PD.TIPO_PREVISAO = D.TIPO\n" +
							"left join CONTABIL_CONTA CONT on CONT.ID_CONTA = D.ID_CONTA and CONT.ID_ORGAO = D.ID_ORGAO\n" +
							"where D.TIPO <> 'GEN';\n";

					c.createStatement().executeUpdate(sql);
					c.commit();
					
					atualizarPermissoes(acesso);
            	}
				finally {
					c.close();
				}
            }            
        }
        
        ,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					if (!acesso.campoExiste("CONTABIL_CONVENIO", "ENVIAR_EMAIL")) {
						String sql = "ALTER TABLE CONTABIL_CONVENIO ADD ENVIAR_EMAIL CHAR(1);";
						c.createStatement().executeUpdate(sql);
						
						c.commit();
						
						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_CONVENIO");
					}
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					if (!acesso.campoExiste("CONTABIL_TRANSF_BANCARIA", "DEPOSITO_DESCENDIAL")) {
						String sql = "ALTER TABLE CONTABIL_TRANSF_BANCARIA ADD DEPOSITO_DESCENDIAL CHAR(1);";
						c.createStatement().executeUpdate(sql);
						
						c.commit();
						
						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_TRANSF_BANCARIA");
					}
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					if (acesso.campoExiste("CONTABIL_EMAIL", "MENSAGEM")) {
						String sql = "ALTER TABLE CONTABIL_EMAIL ALTER COLUMN MENSAGEM TYPE VARCHAR(2000);";
						c.createStatement().executeUpdate(sql);
						c.commit();
						
						UsuarioRotinaFirebird.removerTriggers(acesso, "CONTABIL_EMAIL");
						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_EMAIL");
					}
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					if (!acesso.campoExiste("CONTABIL_CONVENIO", "FORNECEDOR_C")) {
	                    UsuarioRotinaFirebird.removerTriggers(acesso, "CONTABIL_CONVENIO");
	                    String sql = "ALTER TABLE CONTABIL_CONVENIO ADD FORNECEDOR_C CHAR(1);";
	                    c.createStatement().executeUpdate(sql);
	                    c.commit();
	                
	                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_CONVENIO");
					}
					
					if (!acesso.campoExiste("CONTABIL_PARAMETRO", "FORNECEDOR_C")) {
	                    UsuarioRotinaFirebird.removerTriggers(acesso, "CONTABIL_PARAMETRO");
	                    String sql = "ALTER TABLE CONTABIL_PARAMETRO ADD FORNECEDOR_C CHAR(1);";
	                    c.createStatement().executeUpdate(sql);
	                    c.commit();
	                
	                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_PARAMETRO");						
					}
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					if (!acesso.campoExiste("CONTABIL_CHEQUE", "CPF")) {
	                    UsuarioRotinaFirebird.removerTriggers(acesso, "CONTABIL_CHEQUE");
	                    String sql = "ALTER TABLE CONTABIL_CHEQUE ADD CPF VARCHAR(11);";
	                    c.createStatement().executeUpdate(sql);
	                    c.commit();
				
	                    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_CHEQUE");						
					}
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					// The table check keeps campoExiste from being relied on for a table that is
					// not there.
					if (!acesso.campoExiste("LICITACAO_DADOS_FORNECEDOR", "DT_DEBITOS_TRABALHISTAS") && acesso.tabelaExiste("LICITACAO_DADOS_FORNECEDOR")) {
						String sql = "ALTER TABLE LICITACAO_DADOS_FORNECEDOR ADD DT_DEBITOS_TRABALHISTAS DATE;";
						c.createStatement().executeUpdate(sql);
						c.commit();
						
						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "LICITACAO_DADOS_FORNECEDOR");
					}
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					if (acesso.campoExiste("CONTABIL_LIQUIDACAO", "ID_PATRIMONIO")) {
						String sql = "ALTER TABLE CONTABIL_LIQUIDACAO ALTER COLUMN ID_PATRIMONIO TYPE VARCHAR(255);";
						c.createStatement().executeUpdate(sql);						
						c.commit();
						
						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_LIQUIDACAO");
					}
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					if (acesso.campoExiste("RCMS_ITEM", "DESCRICAO")) {
						String sql = "ALTER TABLE RCMS_ITEM ALTER COLUMN DESCRICAO TYPE VARCHAR(5000);";
						c.createStatement().executeUpdate(sql);						
						c.commit();
						
						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "RCMS_ITEM");
					}
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					if (acesso.campoExiste("COMPRA_ITEM", "DESCRICAO")) {
						String sql = "ALTER TABLE COMPRA_ITEM ALTER COLUMN DESCRICAO TYPE VARCHAR(5000);";
						c.createStatement().executeUpdate(sql);						
						c.commit();
						
						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "COMPRA_ITEM");
					}
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					if (!acesso.campoExiste("COMPRA_PARAMETRO", "IMPRIMIR_RECIBO")) {
						String sql = "ALTER TABLE COMPRA_PARAMETRO ADD IMPRIMIR_RECIBO CHAR(1)";
						c.createStatement().executeUpdate(sql);
						c.commit();

						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "COMPRA_PARAMETRO");
					}
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					if (!acesso.campoExiste("FORNECEDOR", "MEI")) {
						String sql = "ALTER TABLE FORNECEDOR ADD MEI CHAR(1)";
						c.createStatement().executeUpdate(sql);
						c.commit();

						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "FORNECEDOR");
					}
					
					if (!acesso.campoExiste("CONTABIL_LIQUIDACAO", "MEI")) {
						String sql = "ALTER TABLE CONTABIL_LIQUIDACAO ADD MEI CHAR(1)";
						c.createStatement().executeUpdate(sql);
						c.commit();
		
						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_LIQUIDACAO");
					}
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					String sql = "DROP VIEW SYRIRIA_VENCIMENTO_EMPENHO";
					c.createStatement().executeUpdate(sql);
					c.commit();
					
					sql = "CREATE VIEW SYRIRIA_VENCIMENTO_EMPENHO(\n" +
							"  NATUREZA_DEBITO,\n" +
							"  NATUREZA_CREDITO,\n" +
							"  ID_REGPLANO_DEBITO,\n" +
							"  ID_PLANO_DEBITO,\n" +
							"  ID_REGPLANO_CREDITO,\n" +
							"  ID_PLANO_CREDITO,\n" +
							"  ID_TRIBUNAL,\n" +
							"  ID_ORGAO,\n" +
							"  ID_EMPENHO,\n" +
							"  ID_EXERCICIO_EMPENHO,\n" +
							"  VENCIMENTO,\n" +
							"  UE,\n" +
							"  UO,\n" +
							"  ID_EXERCICIO,\n" +
							"  MES,\n" +
							"  VALOR,\n" +
							"  ID_LANCTO,\n" +
							"  TIPO)\n" +
							"AS\n" +
							"select \n" +
							"case coalesce(PD.NATUREZA , '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n" +
							"case coalesce(PC.NATUREZA , '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n" +
							"PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" +
							"PD.ID_PLANO as ID_PLANO_DEBITO,\n" +
							"PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n" +
							"PC.ID_PLANO as ID_PLANO_CREDITO,\n" +
							"O.ID_TRIBUNAL,\n" +
							"D.ID_ORGAO,\n" +
							"E.ID_EMPENHO,\n" +
							"E.ID_EXERCICIO as ID_EXERCICIO_EMPENHO,\n" +
							"coalesce(coalesce(V.VENCIMENTO, coalesce((select first 1 L.VENCIMENTO from CONTABIL_LIQUIDACAO L where L.ID_REGEMPENHO = D.ID_REGEMPENHO and L.ANULACAO = 'N'), E.VENCIMENTO)), (select V2.VENCIMENTO from CONTABIL_VARIACAO V2 where D.TIPO = 'ABE' and V2.ID_VARIACAO = D.ID_LANCTO)) as VENCIMENTO,\n" +
							"UE.ID_TRIBUNAL as UE,\n" +
							"UO.ID_TRIBUNAL as UO,\n" +
							"D.ID_EXERCICIO,\n" +
							"case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n" +
							"D.VALOR,\n" +
							"D.ID_LANCTO,\n" +
							"D.TIPO\n" +
							"from CONTABIL_DIARIO D\n" +
							"left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
							"left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
							"left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n" +
							"left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n" +
							"left join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = D.ID_FICHA and FD.ID_ORGAO = D.ID_ORGAO and FD.ID_EXERCICIO = D.ID_EXERCICIO_FICHA\n" +
							"left join CONTABIL_UNIDADE UE on UE.ID_UNIDADE = FD.ID_UNIDADE and UE.ID_EXERCICIO = FD.ID_EXERCICIO\n" +
							"left join CONTABIL_UNIDADE UO on UO.ID_UNIDADE = UE.ID_PARENTE and UO.ID_EXERCICIO = UE.ID_EXERCICIO\n" +
							"left join CONTABIL_VARIACAO V on D.TIPO = 'VAR' and V.ID_VARIACAO = D.ID_LANCTO\n" +
							"where D.TIPO <> 'GEN';\n";
							
                	c.createStatement().executeUpdate(sql);
					c.commit();					
					    
	                atualizarPermissoes(acesso);
				}
				finally {
					c.close();
				}
			}
			
		}
				
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					if (!acesso.campoExiste("CONTABIL_PARAMETRO", "ANULAR_OF")) {
						String sql = "ALTER TABLE CONTABIL_PARAMETRO ADD ANULAR_OF CHAR(1)";
						c.createStatement().executeUpdate(sql);
						c.commit();

						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_PARAMETRO");
					}
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					if (!acesso.campoExiste("CONTABIL_RECEITA", "ATIVO")) {
						String sql = "ALTER TABLE CONTABIL_RECEITA ADD ATIVO CHAR(1);";
						c.createStatement().executeUpdate(sql);
						c.commit();

						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_RECEITA");
					}
					
					if (!acesso.campoExiste("CONTABIL_DESPESA", "ATIVO")) {
						String sql = "ALTER TABLE CONTABIL_DESPESA ADD ATIVO CHAR(1);";
						c.createStatement().executeUpdate(sql);
						c.commit();

						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_DESPESA");
					}
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					if (!acesso.campoExiste("CONTABIL_CONVENIO", "ORIGEM")) {
						String sql = "ALTER TABLE CONTABIL_CONVENIO ADD ORIGEM CHAR(1)";
						c.createStatement().executeUpdate(sql);
						c.commit();

						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_CONVENIO");
					}
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					String sql = "alter table CONTABIL_LANCTO_RECEITA add MES_REFERENCIA integer";
					c.createStatement().executeUpdate(sql);
					c.commit();
	                
					UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_LANCTO_RECEITA");
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					String sql = "DROP VIEW SYRIRIA_PREVISAO_REC_ORC";
					c.createStatement().executeUpdate(sql);
					c.commit();
					
					sql = "CREATE VIEW SYRIRIA_PREVISAO_REC_ORC(\n" +
							"  ID_TRIBUNAL,\n" +
							"  ID_RECEITA,\n" +
							"  ID_RECURSO,\n" +
							"  ID_APLICACAO,\n" +
							"  DATA,\n" +
							"  ID_PLANO_DEBITO,\n" +
							"  ID_PLANO_CREDITO,\n" +
							"  ID_REGPLANO_DEBITO,\n" +
							"  ID_REGPLANO_CREDITO,\n" +
							"  NATUREZA_DEBITO,\n" +
							"  NATUREZA_CREDITO,\n" +
							"  MES,\n" +
							"  VALOR,\n" +
							"  TIPO,\n" +
							"  ID_LANCTO,\n" +
							"  ID_ORGAO,\n" +
							"  ID_EXERCICIO)\n" +
							"AS\n" +
							"select\n" +
							"O.ID_TRIBUNAL,\n" +
							"substring(D.ID_RECEITA from 1 for 8) as ID_RECEITA,\n" +
							"substring(D.ID_RECURSO from 1 for 2) as ID_RECURSO,\n" +
							"substring(D.ID_APLICACAO from 3 for 3) || cast(substring(D.ID_APLICACAO from 6 for 4) as INTEGER) as ID_APLICACAO,\n" +
							"coalesce(LR.MES_REFERENCIA, extract(month from DT_PREVISAO)) as DATA,\n" +
							"PD.ID_PLANO as ID_PLANO_DEBITO,\n" +
							"PC.ID_PLANO as ID_PLANO_CREDITO,\n" +
							"PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" +
							"PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n" +
							"case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n" +
							"case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n" +
							"case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n" +
							"D.VALOR,\n" +
							"D.TIPO,\n" +
							"D.ID_LANCTO,\n" +
							"D.ID_ORGAO,\n" +
							"D.ID_EXERCICIO\n" +
							"from CONTABIL_DIARIO D\n" +
							"inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
							"inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
							"left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n" +
							"left join CONTABIL_LANCTO_RECEITA LR on LR.ID_LANCTO = D.ID_LANCTO and LR.TIPO = \n" +
							"\tD.TIPO\n" +
							"where D.TIPO <> 'GEN';\n";

        			c.createStatement().executeUpdate(sql);
					c.commit();					
					
	                atualizarPermissoes(acesso);
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					if (!acesso.campoExiste("CONTABIL_FICHA_EXTRA", "ID_CONTRATO")) {
						String sql = "ALTER TABLE CONTABIL_FICHA_EXTRA ADD ID_CONTRATO VARCHAR(16)";
						c.createStatement().executeUpdate(sql);
						c.commit();

					    UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_FICHA_EXTRA");
					}
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
                    UsuarioRotinaFirebird.removerTriggers(acesso, "CONTABIL_LANCTO_RECEITA");
                    // The view reads MES_REFERENCIA, so it is dropped before that column is
                    // removed; the next step recreates it on DT_REFERENCIA.
                    String sql = "DROP VIEW SYRIRIA_PREVISAO_REC_ORC";
                    c.createStatement().executeUpdate(sql);
                    c.commit();
                
					sql = "alter table CONTABIL_LANCTO_RECEITA add DT_REFERENCIA date";
					c.createStatement().executeUpdate(sql);
					c.commit();
	                
					sql =  "select MES_REFERENCIA, ID_EXERCICIO, TIPO, ID_LANCTO from CONTABIL_LANCTO_RECEITA where MES_REFERENCIA is not null";
					ResultSet rs = c.createStatement().executeQuery(sql);
					
					sql = "update CONTABIL_LANCTO_RECEITA set DT_REFERENCIA = ? where ID_LANCTO = ? and TIPO = ?";
					while (rs.next()) {
					    PreparedStatement ps = c.prepareStatement(sql);
					    // Builds the first day of the reference month, e.g. month 3 gives "01/3/"
					    // followed by the exercise year.
					    ps.setDate(1, new java.sql.Date(Util.parseBrStrToDate("01/" + rs.getInt(1) + "/" + rs.getInt(2)).getTime()));
					    ps.setInt(2, rs.getInt(4));
					    ps.setString(3, rs.getString(3));
					    ps.executeUpdate();
					    ps.close();
					}
					
					// The converted dates are committed before MES_REFERENCIA is dropped, so no
					// value is lost.
					c.commit();
	                
					sql = "alter table CONTABIL_LANCTO_RECEITA drop MES_REFERENCIA";
					c.createStatement().executeUpdate(sql);
					c.commit();
	                
					UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_LANCTO_RECEITA");
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					// No DROP here: the previous step already removed this view.
					String sql = "CREATE VIEW SYRIRIA_PREVISAO_REC_ORC(\n" +
							"  ID_TRIBUNAL,\n" +
							"  ID_RECEITA,\n" +
							"  ID_RECURSO,\n" +
							"  ID_APLICACAO,\n" +
							"  DATA,\n" +
							"  ID_PLANO_DEBITO,\n" +
							"  ID_PLANO_CREDITO,\n" +
							"  ID_REGPLANO_DEBITO,\n" +
							"  ID_REGPLANO_CREDITO,\n" +
							"  NATUREZA_DEBITO,\n" +
							"  NATUREZA_CREDITO,\n" +
							"  MES,\n" +
							"  VALOR,\n" +
							"  TIPO,\n" +
							"  ID_LANCTO,\n" +
							"  ID_ORGAO,\n" +
							"  ID_EXERCICIO)\n" +
							"AS\n" +
							"select\n" +
							"O.ID_TRIBUNAL,\n" +
							"substring(D.ID_RECEITA from 1 for 8) as ID_RECEITA,\n" +
							"substring(D.ID_RECURSO from 1 for 2) as ID_RECURSO,\n" +
							"substring(D.ID_APLICACAO from 3 for 3) || cast(substring(D.ID_APLICACAO from 6 for 4) as INTEGER) as ID_APLICACAO,\n" +
							"coalesce(extract(month from LR.DT_REFERENCIA), extract(month from V.DT_REFERENCIA), extract(month from DT_PREVISAO)) as DATA,\n" +
							"PD.ID_PLANO as ID_PLANO_DEBITO,\n" +
							"PC.ID_PLANO as ID_PLANO_CREDITO,\n" +
							"PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" +
							"PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n" +
							"case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n" +
							"case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n" +
							"case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n" +
							"D.VALOR,\n" +
							"D.TIPO,\n" +
							"D.ID_LANCTO,\n" +
							"D.ID_ORGAO,\n" +
							"D.ID_EXERCICIO\n" +
							"from CONTABIL_DIARIO D\n" +
							"inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
							"inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
							"left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n" +
							"left join CONTABIL_LANCTO_RECEITA LR on LR.ID_LANCTO = D.ID_LANCTO and LR.TIPO = \n" +
							"\tD.TIPO\n" +
							"left join CONTABIL_VARIACAO V on V.ID_VARIACAO = D.ID_LANCTO and  D.TIPO = 'VAR' \n" +
							"where D.TIPO <> 'GEN';\n";

        			c.createStatement().executeUpdate(sql);
					c.commit();					
					
	                atualizarPermissoes(acesso);
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					String sql = "DROP VIEW SYRIRIA_ARRECADACAO_DIARIA";
					c.createStatement().executeUpdate(sql);
					c.commit();
					
					sql =  "CREATE VIEW SYRIRIA_ARRECADACAO_DIARIA(\n" +
							"  ID_PLANO_DEBITO,\n" +
							"  ID_PLANO_CREDITO,\n" +
							"  ID_REGPLANO_DEBITO,\n" +
							"  ID_REGPLANO_CREDITO,\n" +
							"  ID_RECEITA,\n" +
							"  ID_RECURSO,\n" +
							"  ID_APLICACAO,\n" +
							"  DATA,\n" +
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
							"substring(D.ID_RECEITA from 1 for 8) as ID_RECEITA,\n" +
							"substring(D.ID_RECURSO from 1 for 2) as ID_RECURSO,\n" +
							"substring(D.ID_APLICACAO from 3 for 3) || cast(substring(D.ID_APLICACAO from 6 for 4) as INTEGER) as ID_APLICACAO,\n" +
							"coalesce(LR.DT_REFERENCIA, D.DATA) as DATA,\n" +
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
							"left join CONTABIL_LANCTO_RECEITA LR on LR.ID_LANCTO = D.ID_LANCTO and LR.TIPO = D.TIPO\n" +
							"where D.TIPO <> 'GEN';\n";

					c.createStatement().executeUpdate(sql);
					c.commit();
					
	                atualizarPermissoes(acesso);
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					String sql = "DROP VIEW SYRIRIA_DISP_FINAN";
					c.createStatement().executeUpdate(sql);
					c.commit();
					
					sql = "CREATE VIEW SYRIRIA_DISP_FINAN(\n" +
							"  ID_REGPLANO_DEBITO,\n" +
							"  ID_REGPLANO_CREDITO,\n" +
							"  ID_RECURSO,\n" +
							"  ID_APLICACAO,\n" +
							"  NATUREZA_DEBITO,\n" +
							"  NATUREZA_CREDITO,\n" +
							"  ID_TRIBUNAL,\n" +
							"  ID_PLANO_DEBITO,\n" +
							"  ID_PLANO_CREDITO,\n" +
							"  MES,\n" +
							"  VALOR,\n" +
							"  ID_ORGAO,\n" +
							"  ID_EXERCICIO,\n" +
							"  TIPO,\n" +
							"  ID_LANCTO,\n" +
							"  ID_CONTA_DEST,\n" +
							"  ID_RECURSO_DEST,\n" +
							"  ID_APLICACAO_DEST)\n" +
							"AS\n" +
							"select\n" +
							"PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" +
							"PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n" +
							"case coalesce(D.ID_RECURSO, '') when '' then '01' else substring(D.ID_RECURSO from 1 for 2) end as ID_RECURSO,\n" +
							"case coalesce(D.ID_APLICACAO, '') when '' then '1100000' else trim(substring(D.ID_APLICACAO from 3 for 3) || substring(D.ID_APLICACAO from 6 for 4)) end as ID_APLICACAO,\n" +
							"case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n" +
							"case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n" +
							"O.ID_TRIBUNAL,\n" +
							"PD.ID_PLANO as ID_PLANO_DEBITO,\n" +
							"PC.ID_PLANO as ID_PLANO_CREDITO,\n" +
							"case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n" +
							"D.VALOR,\n" +
							"D.ID_ORGAO,\n" +
							"D.ID_EXERCICIO,\n" +
							"D.TIPO,\n" +
							"D.ID_LANCTO,\n" +
							"d.ID_CONTA_DEST,\n" +
				            "substring(C.ID_RECURSO from 1 for 2) as ID_RECURSO_DEST,\n" +
				            "substring(C.ID_RECURSO from 3 for 3) || substring(C.ID_RECURSO from 6 for 4) as ID_APLICACAO_DEST\n" +
							"from CONTABIL_DIARIO D\n" +
							"inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
							"inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
							"left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n" +
							"left join CONTABIL_CONTA c on c.ID_CONTA = d.ID_CONTA_DEST and c.ID_ORGAO = d.ID_ORGAO_CONTA_DEST\n" +
							"where D.TIPO <> 'GEN';";

					// Prints the view text before running it.
					System.out.println(sql);
        			c.createStatement().executeUpdate(sql);
					c.commit();					
					
	                atualizarPermissoes(acesso);
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					UsuarioRotinaFirebird.removerTriggers(acesso, "CONTABIL_TRANSF_BANCARIA");
					
					String sql = "alter table CONTABIL_TRANSF_BANCARIA add TRANSF_RECURSO VARCHAR(1)";
					c.createStatement().executeUpdate(sql);
					c.commit();
					
					// Only transfers whose document is 'TRANSF.AUTOMATICA' are flagged as resource
					// transfers.
					sql = "update CONTABIL_TRANSF_BANCARIA set TRANSF_RECURSO = 'S' where DOCUMENTO = 'TRANSF.AUTOMATICA' ";
					c.createStatement().executeUpdate(sql);
					c.commit();					
					
					UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_TRANSF_BANCARIA");
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
	
				try {
					if (!acesso.campoExiste("ESTOQUE_MOVIMENTO", "PLACA_VEICULO")) {
						String sql = "ALTER TABLE ESTOQUE_MOVIMENTO ADD PLACA_VEICULO VARCHAR(8)";	
						c.createStatement().executeUpdate(sql);
						c.commit();

						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "ESTOQUE_MOVIMENTO");
					}
					
					if (!acesso.campoExiste("ESTOQUE_PARAMETRO", "HABILITA_VEICULO")) {
						String sql = "ALTER TABLE ESTOQUE_PARAMETRO ADD HABILITA_VEICULO CHAR(1)";
						c.createStatement().executeUpdate(sql);
						c.commit();

						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "ESTOQUE_PARAMETRO");
					}
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,		
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					String sql = "DROP VIEW SYRIRIA_CRON_TRANSF_FINAN";
					c.createStatement().executeUpdate(sql);
					c.commit();
					
					sql = "CREATE VIEW SYRIRIA_CRON_TRANSF_FINAN(\n" +
							"  ID_PLANO_DEBITO,\n" +
							"  ID_PLANO_CREDITO,\n" +
							"  ID_REGPLANO_DEBITO,\n" +
							"  ID_REGPLANO_CREDITO,\n" +
							"  MES_TRANSF,\n" +
							"  ORIGEM,\n" +
							"  DESTINO,\n" +
							"  ID_RECURSO,\n" +
							"  ID_APLICACAO,\n" +
							"  ENTIDADE,\n" +
							"  MES,\n" +
							"  VALOR,\n" +
							"  ID_EXERCICIO,\n" +
							"  ID_TRIBUNAL,\n" +
							"  NATUREZA_DEBITO,\n" +
							"  NATUREZA_CREDITO,\n" +
							"  ID_ORGAO)\n" +
							"AS\n" +
							"select\n" +
							"PD.ID_PLANO as ID_PLANO_DEBITO,\n" +
							"PC.ID_PLANO as ID_PLANO_CREDITO,\n" +
							"PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" +
							"PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n" +
							"D.MES as MES_TRANSF,\n" +
							"coalesce(case when D.TIPO = 'TRB' then O.ID_TRIBUNAL else O2.ID_TRIBUNAL end, O3.ID_TRIBUNAL) as ORIGEM,\n" +
							"coalesce(case when D.TIPO = 'TRB' then DE.ID_TRIBUNAL else DE2.ID_TRIBUNAL end, DE3.ID_TRIBUNAL) as DESTINO,\n" +
							"case coalesce(D.ID_RECURSO, '') when '' then '01' else substring(D.ID_RECURSO from 1 for 2) end as ID_RECURSO,\n" +
							"case coalesce(D.ID_APLICACAO, '') when '' then '1100' else substring(D.ID_APLICACAO from 3 for 3) || cast(substring(D.ID_APLICACAO from 6 for 4) as BIGINT) end as ID_APLICACAO,\n" +
							"EN.ID_TRIBUNAL as ENTIDADE,\n" +
							"case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n" +
							"D.VALOR,\n" +
							"D.ID_EXERCICIO,\n" +
							"O.ID_TRIBUNAL,\n" +
							"case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n" +
							"case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n" +
							"D.ID_ORGAO\n" +
							"from CONTABIL_DIARIO D\n" +
							"inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
							"inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
							"left join CONTABIL_TRANSF_BANCARIA TB on TB.ID_TRANSFERE = D.ID_LANCTO and D.TIPO = 'TRB'\n" +
							"left join CONTABIL_PREVISAO_TRANSFERE PT on PT.ID_TRANSFERE = D.ID_LANCTO and D.TIPO = PT.TIPO_TRANSFERE\n" +
							"left join CONTABIL_PAGAMENTO PG on PG.ID_PAGTO = D.ID_LANCTO and D.TIPO in ('PGE', 'PEA')\n" +
							"left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n" +
							"left join CONTABIL_FICHA_EXTRA FE on FE.ID_EXTRA = E.ID_EXTRA and FE.ID_ORGAO = E.ID_ORGAO and FE.ID_EXERCICIO = E.ID_EXERCICIO and FE.TIPO_FICHA = E.TIPO_FICHA\n" +
							"left join CONTABIL_ORGAO O3 on PG.ID_ORGAO = O3.ID_ORGAO\n" +
							"left join CONTABIL_ORGAO DE3 on FE.ID_ORGAO_CONTA = DE3.ID_ORGAO\n" +
							"left join CONTABIL_ORGAO O on TB.ID_ORIGEM = O.ID_ORGAO\n" +
							"left join CONTABIL_ORGAO DE on TB.ID_DESTINO = DE.ID_ORGAO\n" +
							"left join CONTABIL_ORGAO O2 on PT.ID_CONCESSOR = O2.ID_ORGAO\n" +
							"left join CONTABIL_ORGAO DE2 on PT.ID_RECEBEDOR = DE2.ID_ORGAO\n" +
							"left join CONTABIL_ORGAO EN on EN.ID_ORGAO = D.ID_ORGAO\n" +
							"where D.TIPO <> 'GEN';\n";

        			c.createStatement().executeUpdate(sql);
					c.commit();					
					
	                atualizarPermissoes(acesso);
				}
				finally {
					c.close();
				}
			}
			
		}

		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				if (!acesso.campoExiste("CONTABIL_PARAMETRO", "ALERTA_RESTO")) {
					Connection c = acesso.novaTransacao();
					try {
						String sql = "alter table CONTABIL_PARAMETRO add ALERTA_RESTO char(1)";
						c.createStatement().executeUpdate(sql);						
						c.commit();
					}
					finally {
						c.close();
					}
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				if (!acesso.campoExiste("PATRIMONIO_PARAMETRO", "DESCRICAO_TERMO")) {
					Connection c = acesso.novaTransacao();
					try {
						String sql = "alter table PATRIMONIO_PARAMETRO add DESCRICAO_TERMO VARCHAR(2500)";
						c.createStatement().executeUpdate(sql);
						c.commit();
						
						// The default term text is written to every parameter row, only when the
						// column is first added.
						sql = "UPDATE PATRIMONIO_PARAMETRO SET DESCRICAO_TERMO =  " +
								"'Assumo total responsabilidade pelos bens patrimoniais relacionados,  " +
								"comprometendo-me a informar de imediato quaisquer altera\u00e7\u00f5es e/ou irregularidades  " +
								"ocorridas, bem como zelar pela guarda e o bom uso dom patrim\u00f4nio publico.'";
						c.createStatement().executeUpdate(sql);
						c.commit();

						atualizarPermissoes(acesso);
					}
					finally {
						c.close();
					}
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					String sql = "ALTER TABLE RCMS_PARAMETRO ADD ARREDONDAR_ITENS CHAR(1) DEFAULT 'N';";
					c.createStatement().executeUpdate(sql);
					
					c.commit();
					
					UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "RCMS_PARAMETRO");
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					if (!acesso.campoExiste("PATRIMONIO_EMPRESTIMO", "ID_SETOR_DESTINO")) {
						String sql = "ALTER TABLE PATRIMONIO_EMPRESTIMO ADD ID_SETOR_DESTINO INTEGER, ADD CARGO VARCHAR(100);";
						c.createStatement().executeUpdate(sql);
						
						c.commit();
						
						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "PATRIMONIO_EMPRESTIMO");
					}
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {				
					if (!acesso.tabelaExiste("CONTABIL_RETENCAO_IRRF")) {
		            	String sql = "CREATE TABLE CONTABIL_RETENCAO_IRRF ( ID_LANCTO INTEGER NOT NULL, ID_EXERCICIO INTEGER, DE NUMERIC(18,2), ATE NUMERIC(18,2), VALOR NUMERIC(18,2), DEDUCAO NUMERIC(18,2));";
		        		c.createStatement().executeUpdate(sql);
		        		sql = "ALTER TABLE CONTABIL_RETENCAO_IRRF ADD PRIMARY KEY (ID_LANCTO);";
		        		c.createStatement().executeUpdate(sql);
		        		sql = "ALTER TABLE CONTABIL_RETENCAO_IRRF ADD FOREIGN KEY (ID_EXERCICIO) REFERENCES EXERCICIO(ID_EXERCICIO);";
		        		c.createStatement().executeUpdate(sql);
		            	sql = "CREATE GENERATOR GEN_CONTABIL_RETENCAO_IRRF";
		                c.createStatement().executeUpdate(sql);
		                
		                c.commit();
		                
		            	UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_RETENCAO_IRRF");
		            	
		            	atualizarPermissoes(acesso);
					}
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					if (!acesso.campoExiste("CONTABIL_PARAMETRO", 
											"EMISSAO_NOTA")) {
						String sql = "ALTER TABLE CONTABIL_PARAMETRO ADD EMISSAO_NOTA VARCHAR(1);";
			    		c.createStatement().executeUpdate(sql);
			    		c.commit();
			    		
						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_PARAMETRO");
					}
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					if (!acesso.campoExiste("CONTABIL_FICHA_RECEITA", "ID_REGPLANO")) {
						String sql = "ALTER TABLE CONTABIL_FICHA_RECEITA ADD ID_REGPLANO INTEGER;";
			    		c.createStatement().executeUpdate(sql);
			    		c.commit();
			    		
						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_FICHA_RECEITA");
					}
					
					if (!acesso.campoExiste("CONTABIL_FICHA_DESPESA", "ID_REGPLANO")) {
						String sql = "ALTER TABLE CONTABIL_FICHA_DESPESA ADD ID_REGPLANO INTEGER;";
			    		c.createStatement().executeUpdate(sql);
			    		c.commit();
			    		
						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_FICHA_DESPESA");
					}					
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					if (!acesso.campoExiste("CONTABIL_PARAMETRO", 
											"CHECAR_ESTOQUE")) {
						String sql = "ALTER TABLE CONTABIL_PARAMETRO ADD CHECAR_ESTOQUE VARCHAR(1);";
			    		c.createStatement().executeUpdate(sql);
			    		c.commit();
			    		
						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_PARAMETRO");
					}
					
					if (!acesso.campoExiste("CONTABIL_CONVENIO", "ARQUIVO_MORTO")) {
						String sql = "ALTER TABLE CONTABIL_CONVENIO ADD ARQUIVO_MORTO VARCHAR(15);";
			    		c.createStatement().executeUpdate(sql);
			    		c.commit();
			    		
						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_CONVENIO");
					}					
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					if (!acesso.campoExiste("FORNECEDOR", "SERVIDOR")) {
						String sql = "ALTER TABLE FORNECEDOR ADD SERVIDOR VARCHAR(1);";
			    		c.createStatement().executeUpdate(sql);
			    		c.commit();
			    		
						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "FORNECEDOR");
					}
					
					if (!acesso.campoExiste("FORNECEDOR", "AUTARQUIA")) {
						String sql = "ALTER TABLE FORNECEDOR ADD AUTARQUIA VARCHAR(1);";
			    		c.createStatement().executeUpdate(sql);
			    		c.commit();
			    		
						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "FORNECEDOR");
					}

					if (!acesso.campoExiste("RCMS_PARAMETRO", "HABILITAR_FORNECEDOR")) {
						String sql = "ALTER TABLE RCMS_PARAMETRO ADD HABILITAR_FORNECEDOR VARCHAR(1);";
			    		c.createStatement().executeUpdate(sql);
			    		c.commit();
			    		
						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "RCMS_PARAMETRO");
					}
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					if (!acesso.campoExiste("LICITACAO_ATAREGISTRO", "ID_PRAZO")) {
						String sql = "ALTER TABLE LICITACAO_ATAREGISTRO ADD ID_PRAZO INTEGER;";
			    		c.createStatement().executeUpdate(sql);
			    		c.commit();
			    		
						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "LICITACAO_ATAREGISTRO");
					}
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					if (!acesso.campoExiste("ID_SETOR_PRIMARIO", "ADMINISTRACAO_USUARIO")) {
						UsuarioRotinaFirebird.removerTriggers(acesso, "ADMINISTRACAO_USUARIO");
						
						String sql = "ALTER TABLE ADMINISTRACAO_USUARIO ADD ID_SETOR_PRIMARIO INTEGER;";
			    		c.createStatement().executeUpdate(sql);
			    		c.commit();
			    		
						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "ADMINISTRACAO_USUARIO");
					}
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					if (!acesso.campoExiste("CONTABIL_RECEITA", "ID_REGPLANO")) {
						String sql = "ALTER TABLE CONTABIL_RECEITA ADD ID_REGPLANO INTEGER;";
			    		c.createStatement().executeUpdate(sql);
			    		c.commit();
			    		
			    		UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_RECEITA");
					}
					
					if (!acesso.campoExiste("CONTABIL_DESPESA", "ID_REGPLANO")) {
						String sql = "ALTER TABLE CONTABIL_DESPESA ADD ID_REGPLANO INTEGER;";
			    		c.createStatement().executeUpdate(sql);
			    		c.commit();
			    		
						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_DESPESA");
					}
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
	            try {
	                String sql = "DROP VIEW SYRIRIA_RECEBIMENTO_CONVENIO";
	                c.createStatement().executeUpdate(sql);
	                c.commit();
	                
	                sql = "CREATE VIEW SYRIRIA_RECEBIMENTO_CONVENIO(\n" +
	                        "ID_TRIBUNAL,\n" +
	                        "CPF_CNPJ,\n" +
	                        "ID_TIPO,\n" +
	                        "ID_CONVENIO,\n" +
	                        "TA_RECEBIMENTO,\n" +
	                        "ID_REGPLANO_DEBITO,\n" +
	                        "ID_REGPLANO_CREDITO,\n" +
	                        "ID_PLANO_DEBITO,\n" +
	                        "ID_PLANO_CREDITO,\n" +
	                        "MES,\n" +
	                        "VALOR,\n" +
	                        "ID_ORGAO,\n" +
	                        "ID_EXERCICIO,\n" +
	                        "NATUREZA_CREDITO,\n" +
	                        "NATUREZA_DEBITO)\n" +
	                        "AS select\n" +
	                        "O.ID_TRIBUNAL,\n" +
	                        "coalesce(C.CPF_CNPJ, F.CPF_CNPJ) as CPF_CNPJ,\n" +
	                        "coalesce(C.ID_TIPO_FORNECEDOR, F.ID_TIPO) as ID_TIPO,\n" +
	                        "C.ID_CONVENIO,\n" +
	                        "D.DATA as DATA_RECEBIMENTO,\n" +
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
	                        "(D.ID_CONVENIO = C.ID_CONVENIO and D.ID_ORGAO = C.ID_ORGAO and D.TIPO in ('PGO', 'PGA')) or\n" +
	                        "(AB.ID_CONVENIO = C.ID_CONVENIO and AB.ID_ORGAO = C.ID_ORGAO and D.TIPO = 'ABE') or\n" +
	                        "(D.ID_CONVENIO = C.ID_CONVENIO and D.ID_ORGAO = C.ID_ORGAO and D.TIPO = 'VAR') or (AB.ID_ABERTURA is null and C.ID_ORGAO = D.ID_ORGAO and C.ID_CONVENIO = (select V.ID_CONVENIO from CONTABIL_VARIACAO V where V.ID_ORGAO = D.ID_ORGAO and V.ID_EXERCICIO = D.ID_EXERCICIO and V.ID_VARIACAO = D.ID_LANCTO and D.TIPO = 'ABE'))\n" +
	                        "left join FORNECEDOR F on F.ID_FORNECEDOR = D.ID_FORNECEDOR and F.ID_ORGAO = D.ID_ORGAO\n" +
	                        "where D.TIPO <> 'GEN'";
	                c.createStatement().executeUpdate(sql);
	                c.commit();
					
					Atualizacoes4.atualizarPermissoes(acesso);
	            }
	            finally {
	                c.close();
	            }
	        }
	    }
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
	            try {
	                String sql = "DROP VIEW SYRIRIA_RECEBIMENTO_CONVENIO";
	                c.createStatement().executeUpdate(sql);
	                c.commit();
	                
	                sql = "CREATE VIEW SYRIRIA_RECEBIMENTO_CONVENIO(\n" +
	                        "ID_TRIBUNAL,\n" +
	                        "CPF_CNPJ,\n" +
	                        "ID_TIPO,\n" +
	                        "ID_CONVENIO,\n" +
	                        "DATA_RECEBIMENTO,\n" +
	                        "ID_REGPLANO_DEBITO,\n" +
	                        "ID_REGPLANO_CREDITO,\n" +
	                        "ID_PLANO_DEBITO,\n" +
	                        "ID_PLANO_CREDITO,\n" +
	                        "MES,\n" +
	                        "VALOR,\n" +
	                        "ID_ORGAO,\n" +
	                        "ID_EXERCICIO,\n" +
	                        "NATUREZA_CREDITO,\n" +
	                        "NATUREZA_DEBITO)\n" +
	                        "AS select\n" +
	                        "O.ID_TRIBUNAL,\n" +
	                        "coalesce(C.CPF_CNPJ, F.CPF_CNPJ) as CPF_CNPJ,\n" +
	                        "coalesce(C.ID_TIPO_FORNECEDOR, F.ID_TIPO) as ID_TIPO,\n" +
	                        "C.ID_CONVENIO,\n" +
	                        "D.DATA as DATA_RECEBIMENTO,\n" +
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
	                        "(D.ID_CONVENIO = C.ID_CONVENIO and D.ID_ORGAO = C.ID_ORGAO and D.TIPO in ('PGO', 'PGA')) or\n" +
	                        "(AB.ID_CONVENIO = C.ID_CONVENIO and AB.ID_ORGAO = C.ID_ORGAO and D.TIPO = 'ABE') or\n" +
	                        "(D.ID_CONVENIO = C.ID_CONVENIO and D.ID_ORGAO = C.ID_ORGAO and D.TIPO = 'VAR') or (AB.ID_ABERTURA is null and C.ID_ORGAO = D.ID_ORGAO and C.ID_CONVENIO = (select V.ID_CONVENIO from CONTABIL_VARIACAO V where V.ID_ORGAO = D.ID_ORGAO and V.ID_EXERCICIO = D.ID_EXERCICIO and V.ID_VARIACAO = D.ID_LANCTO and D.TIPO = 'ABE'))\n" +
	                        "left join FORNECEDOR F on F.ID_FORNECEDOR = D.ID_FORNECEDOR and F.ID_ORGAO = D.ID_ORGAO\n" +
	                        "where D.TIPO <> 'GEN'";
	                c.createStatement().executeUpdate(sql);
	                c.commit();
					
					Atualizacoes4.atualizarPermissoes(acesso);
	            }
	            finally {
	                c.close();
	            }
	        }
	    }
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					if (!acesso.campoExiste("RCMS_PARAMETRO", "VERIFICAR_DADOS_PROCESSO")) {
						String sql = "ALTER TABLE RCMS_PARAMETRO ADD VERIFICAR_DADOS_PROCESSO VARCHAR(1);";
			    		c.createStatement().executeUpdate(sql);
			    		c.commit();
				
						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "RCMS_PARAMETRO");
					}
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					if (!acesso.campoExiste("CONTABIL_EVENTO", "ID_REGDESPESA")) {
						String sql = "ALTER TABLE CONTABIL_EVENTO ADD ID_REGDESPESA INTEGER;";
			    		c.createStatement().executeUpdate(sql);
			    		c.commit();
				
						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_EVENTO");
					}
					
					if (!acesso.campoExiste("CONTABIL_EVENTO", "ID_REGRECEITA")) {
						String sql = "ALTER TABLE CONTABIL_EVENTO ADD ID_REGRECEITA INTEGER;";
			    		c.createStatement().executeUpdate(sql);
			    		c.commit();
			    		
						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_EVENTO");
					}
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					if (!acesso.campoExiste("CONTABIL_DESPESA", "ID_PARENTE_2")) {
						String sql = "ALTER TABLE CONTABIL_DESPESA ADD ID_PARENTE_2 INTEGER;";
			    		c.createStatement().executeUpdate(sql);
			    		c.commit();
			    		
						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_DESPESA");
					}
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
            	Connection c = acesso.novaTransacao();
            	try {
					String sql = "alter table CONTABIL_TRANSF_AUTORIZA add TRANFERENCIA_AUTO char(1)";
					c.createStatement().executeUpdate(sql);
					c.commit();
	                
					UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_TRANSF_AUTORIZA");
            	}
            	finally {
            		c.close();
            	}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
            	Connection c = acesso.novaTransacao();
            	try {
					if (!acesso.campoExiste("FORNECEDOR", "SIMPLES_NACIONAL")) {
						String sql = "ALTER TABLE FORNECEDOR ADD SIMPLES_NACIONAL VARCHAR(1);";
			    		c.createStatement().executeUpdate(sql);
			    		c.commit();
			    		
						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "FORNECEDOR");
					}
            	}
            	finally {
            		c.close();
            	}
			}
			
		}
		
		,

		new Atualizacao() {
			
			protected void atualizar() throws Exception {
            	Connection c = acesso.novaTransacao();
            	try {
 					if (acesso.campoExiste("CONTABIL_CONTA", "ASSINATURA")) {
 						UsuarioRotinaFirebird.removerTriggers(acesso, "CONTABIL_CONTA");
 						
 						String sql = "ALTER TABLE CONTABIL_CONTA ALTER COLUMN ASSINATURA TYPE VARCHAR(100);";
 						c.createStatement().executeUpdate(sql);
 						c.commit();
 						
 						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_CONTA");
					}
					
 					if (acesso.campoExiste("CONTABIL_CONTA", "CARGO")) {
 						UsuarioRotinaFirebird.removerTriggers(acesso, "CONTABIL_CONTA");
 						
 						String sql = "ALTER TABLE CONTABIL_CONTA ALTER COLUMN CARGO TYPE VARCHAR(100);";
 						c.createStatement().executeUpdate(sql);
 						c.commit();
 						
 						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_CONTA");
					}					
            	}
            	finally {
            		c.close();
            	}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
            	try {
            		if (!acesso.campoExiste("ESTOQUE_PARAMETRO", "INSERIR_MANUTENCAO_FROTA")) {
						String sql = "ALTER TABLE ESTOQUE_PARAMETRO ADD INSERIR_MANUTENCAO_FROTA CHAR(1);";
			    		c.createStatement().executeUpdate(sql);
			    		c.commit();
			    		
						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "ESTOQUE_PARAMETRO");
            		}
            	}
            	finally {
            		c.close();
            	}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
                try {
                	if (!acesso.campoExiste("CONTABIL_DESPESA", "ID_CONTRAPARTIDA")) {
                		UsuarioRotinaFirebird.removerTriggers(acesso, "CONTABIL_DESPESA");
 						
						String sql = "ALTER TABLE CONTABIL_DESPESA ADD ID_CONTRAPARTIDA INTEGER;";
                        c.createStatement().executeUpdate(sql);
						c.commit();
						
						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_DESPESA");
                	}
                }
                finally {
                	c.close();
                }
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
                try {
                	if (!acesso.campoExiste("CONTABIL_RECEITA", "COMPETENCIA")) {
                		UsuarioRotinaFirebird.removerTriggers(acesso, "CONTABIL_RECEITA");

						String sql = "ALTER TABLE CONTABIL_RECEITA ADD COMPETENCIA VARCHAR(1);";
                        c.createStatement().executeUpdate(sql);
						c.commit();
						
						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_RECEITA");
                	}
                }
                finally {
                	c.close();
                }
			}
			
		}
		
		,
		
		new Atualizacao() {
			protected void atualizar() throws Exception {
				if (!acesso.campoExiste("RCMS_PARAMETRO", "NAO_VERIFICAR_ATA")) {
					Connection c = acesso.novaTransacao();
					try {
						String sql = "alter table RCMS_PARAMETRO add NAO_VERIFICAR_ATA char(1)";
						c.createStatement().executeUpdate(sql);
						
						c.commit();
					}
					finally {
						c.close();
					}
				}
				
				if (!acesso.campoExiste("RCMS_PARAMETRO", "BLOQUEAR_PRAZO")) {
					Connection c = acesso.novaTransacao();
					try {
						String sql = "alter table RCMS_PARAMETRO add BLOQUEAR_PRAZO char(1)";
						c.createStatement().executeUpdate(sql);
						
						c.commit();
					}
					finally {
						c.close();
					}
				}
			}
		}
		
		,
		
		new Atualizacao() {	
			
			protected void atualizar() throws Exception {
                Connection c = acesso.novaTransacao();
 				try {
 					if (!acesso.campoExiste("CONTABIL_RECURSO", "IS_ATIVO")) {
 						String sql = "ALTER TABLE CONTABIL_RECURSO ADD IS_ATIVO VARCHAR(1) default 'S';";
 						c.createStatement().executeUpdate(sql);
 						c.commit();
 						
 						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_RECURSO");
 					}
				
 					if (!acesso.campoExiste("CONTABIL_FICHA_RECEITA", "IS_ATIVO")) {
 						String sql =  "ALTER TABLE CONTABIL_FICHA_RECEITA ADD IS_ATIVO VARCHAR(1) default 'S';";
 						c.createStatement().executeUpdate(sql);
 						c.commit();
 						
 						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_FICHA_RECEITA");
 					}
				
 					if (!acesso.campoExiste("CONTABIL_FICHA_DESPESA", "IS_ATIVO")) {
 						String sql = "ALTER TABLE CONTABIL_FICHA_DESPESA ADD IS_ATIVO VARCHAR(1) default 'S';";
 						c.createStatement().executeUpdate(sql);
 						c.commit();
 						
 						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_FICHA_DESPESA");
 					}
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				if (!acesso.campoExiste("CONTABIL_PARAMETRO", "TXT_REO_PUBLICA")) {
					Connection c = acesso.novaTransacao();
					try {
						String sql = "alter table CONTABIL_PARAMETRO add TXT_REO_PUBLICA varchar(100)";
						c.createStatement().executeUpdate(sql);
						
						c.commit();
						
						// The default text is set only when organ '020000' is in the city FRANCA;
						// it is read through acesso's main connection.
						if (Util.extrairStr(acesso.getPrimeiroValorStr(acesso.getConexao(), "select CIDADE from CONTABIL_ORGAO where ID_ORGAO = '020000'")).equalsIgnoreCase("FRANCA")) {
							sql = "UPDATE CONTABIL_PARAMETRO set TXT_REO_PUBLICA = '\u00a7 3\u00ba do art. 86 da LOMF'";
							c.createStatement().executeUpdate(sql);
							
							c.commit();
						}
					}
					finally {
						c.close();
					}
				}
			}
			
		}

		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				if (!acesso.campoExiste("FORNECEDOR", "GASTO_FIXO")) {
					Connection c = acesso.novaTransacao();
					try {
						String sql = "alter table FORNECEDOR add GASTO_FIXO char(1)";
						c.createStatement().executeUpdate(sql);
						
						c.commit();
					}
					finally {
						c.close();
					}
				}
			}
			
		}

		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				if (!acesso.campoExiste("CONTABIL_EMPENHO", "ID_ORIGEM_EXTRA")) {
					Connection c = acesso.novaTransacao();
					try {
						String sql = "alter table CONTABIL_EMPENHO add ID_ORIGEM_EXTRA integer";
						c.createStatement().executeUpdate(sql);
						c.commit();
						
						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_EMPENHO");
					}
					finally {
						c.close();
					}
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					if (!acesso.campoExiste("CONTABIL_VARIACAO", "DT_REFERENCIA")) {
						String sql = "ALTER TABLE CONTABIL_VARIACAO ADD DT_REFERENCIA DATE;";
			    		c.createStatement().executeUpdate(sql);
						c.commit();
					}
				
					if (!acesso.campoExiste("CONTABIL_EVENTO", "REQUER_MES")) {
						String sql = "ALTER TABLE CONTABIL_EVENTO ADD REQUER_MES char(1);";
			    		c.createStatement().executeUpdate(sql);
						c.commit();
					}		

					UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_VARIACAO");
					UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_EVENTO");
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
	                String sql = "DROP VIEW SYRIRIA_ARRECADACAO_DIARIA";
	                c.createStatement().executeUpdate(sql);
					c.commit();

					sql = "\n" +
						"CREATE VIEW SYRIRIA_ARRECADACAO_DIARIA(\n" +
						"ID_PLANO_DEBITO,\n" +
						"ID_PLANO_CREDITO,\n" +
						"ID_REGPLANO_DEBITO,\n" +
						"ID_REGPLANO_CREDITO,\n" +
						"ID_RECEITA,\n" +
						"ID_RECURSO,\n" +
						"ID_APLICACAO,\n" +
						"DATA,\n" +
						"MES,\n" +
						"VALOR,\n" +
						"ID_EXERCICIO,\n" +
						"ID_TRIBUNAL,\n" +
						"NATUREZA_DEBITO,\n" +
						"NATUREZA_CREDITO,\n" +
						"ID_ORGAO,\n" +
						"TIPO,\n" +
						"ID_LANCTO)\n" +
						"AS\n" +
						"select\n" +
						"PD.ID_PLANO as ID_PLANO_DEBITO,\n" +
						"PC.ID_PLANO as ID_PLANO_CREDITO,\n" +
						"PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" +
						"PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n" +
						"substring(D.ID_RECEITA from 1 for 8) as ID_RECEITA,\n" +
						"substring(D.ID_RECURSO from 1 for 2) as ID_RECURSO,\n" +
						"substring(D.ID_APLICACAO from 3 for 3) || cast(substring(D.ID_APLICACAO from 6 for 4) as INTEGER) as ID_APLICACAO,\n" +
						"coalesce(LR.DT_REFERENCIA, V.DT_REFERENCIA, D.DATA) as DATA,\n" +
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
						"left join CONTABIL_LANCTO_RECEITA LR on LR.ID_LANCTO = D.ID_LANCTO and LR.TIPO = D.TIPO\n" +
						"LEFT JOIN CONTABIL_VARIACAO V ON V.ID_VARIACAO = D.ID_LANCTO and D.TIPO = 'VAR'\n" +
						"where D.TIPO <> 'GEN';";

        			c.createStatement().executeUpdate(sql);
					c.commit();					
					
	                atualizarPermissoes(acesso);
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					String sql = "DROP VIEW SYRIRIA_CONCESSAO_ADIANTAMENTO";
					c.createStatement().executeUpdate(sql);
					c.commit();

					sql =  "\n" +
					"CREATE VIEW SYRIRIA_CONCESSAO_ADIANTAMENTO(\n" +
					"ID_PLANO_DEBITO,\n" +
					"ID_PLANO_CREDITO,\n" +
					"ID_REGPLANO_DEBITO,\n" +
					"ID_REGPLANO_CREDITO,\n" +
					"ID_EMPENHO,\n" +
					"DATA,\n" +
					"UE,\n" +
					"UO,\n" +
					"ID_TIPO,\n" +
					"CPF_CNPJ,\n" +
					"DT_PAGTO,\n" +
					"MES,\n" +
					"VALOR,\n" +
					"ID_EXERCICIO,\n" +
					"ID_TRIBUNAL,\n" +
					"NATUREZA_DEBITO,\n" +
					"NATUREZA_CREDITO,\n" +
					"ID_ORGAO,\n" +
					"TIPO,\n" +
					"ID_LANCTO,\n" +
					"ID_EXERCICIO_EMP)\n" +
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
					"coalesce(A.DT_PRESTACAO, (select first 1 PG.DATA from CONTABIL_PAGAMENTO PG \n" +
					"where PG.ID_REGEMPENHO = D.ID_REGEMPENHO and PG.ANULACAO = 'N' order by 1 desc), \n" +
					"(select first 1 PG.DATA from CONTABIL_PAGAMENTO PG \n" +
					"inner join CONTABIL_EMPENHO SE on SE.ID_REGEMPENHO = PG.ID_REGEMPENHO \n" +
					"inner join CONTABIL_EMPENHO E on E.ID_EMPENHO = SE.ID_EMPENHO and E.ID_ORGAO = SE.ID_ORGAO and E.ID_EXERCICIO = SE.ID_EXERCICIO \n" +
					"and SE.NUMERO <> 0 and SE.TIPO_DESPESA = 'SE' || substring(E.TIPO_DESPESA from 3 for 1) order by 1 desc)\n" +
					", \n" +
					"AB.DATA_PAGTO) \n" +
					"as DT_PAGTO,\n" +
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
					"left join CONTABIL_ADIANTAMENTO A ON A.ID_REGEMPENHO = E.ID_REGEMPENHO\n" +
					"left join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = E.ID_FICHA and FD.ID_ORGAO = E.ID_ORGAO and FD.ID_EXERCICIO = E.ID_EXERCICIO\n" +
					"left join CONTABIL_UNIDADE UE on UE.ID_UNIDADE = FD.ID_UNIDADE and UE.ID_EXERCICIO = FD.ID_EXERCICIO\n" +
					"left join CONTABIL_UNIDADE UO on UO.ID_UNIDADE = UE.ID_PARENTE and UO.ID_EXERCICIO = UE.ID_EXERCICIO\n" +
					"left join CONTABIL_ABERTURA AB on AB.ID_ABERTURA = D.ID_LANCTO and D.TIPO = 'ABE' and AB.ID_ORGAO = D.ID_ORGAO and AB.ID_EXERCICIO = D.ID_EXERCICIO\n" +
					"left join FORNECEDOR FO on FO.ID_FORNECEDOR = E.ID_FORNECEDOR and E.ID_ORGAO = FO.ID_ORGAO and E.ID_EMPENHO is not null\n" +
					"or E.ID_EMPENHO is null and FO.ID_FORNECEDOR = AB.ID_FORNECEDOR and FO.ID_ORGAO = AB.ID_ORGAO\n" +
					"where D.TIPO <> 'GEN'";
					
        			c.createStatement().executeUpdate(sql);
					c.commit();					
					
	                atualizarPermissoes(acesso);
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					String sql = "DROP VIEW SYRIRIA_PREVISAO_REC_ORC";
					c.createStatement().executeUpdate(sql);
					c.commit();

					sql = "CREATE VIEW SYRIRIA_PREVISAO_REC_ORC(\n" +
							"  ID_TRIBUNAL,\n" +
							"  ID_RECEITA,\n" +
							"  ID_RECURSO,\n" +
							"  ID_APLICACAO,\n" +
							"  DATA,\n" +
							"  ID_PLANO_DEBITO,\n" +
							"  ID_PLANO_CREDITO,\n" +
							"  ID_REGPLANO_DEBITO,\n" +
							"  ID_REGPLANO_CREDITO,\n" +
							"  NATUREZA_DEBITO,\n" +
							"  NATUREZA_CREDITO,\n" +
							"  MES,\n" +
							"  VALOR,\n" +
							"  TIPO,\n" +
							"  ID_LANCTO,\n" +
							"  ID_ORGAO,\n" +
							"  ID_EXERCICIO)\n" +
							"AS\n" +
							"select\n" +
							"O.ID_TRIBUNAL,\n" +
							"substring(D.ID_RECEITA from 1 for 8) as ID_RECEITA,\n" +
							"substring(D.ID_RECURSO from 1 for 2) as ID_RECURSO,\n" +
							"substring(D.ID_APLICACAO from 3 for 3) || cast(substring(D.ID_APLICACAO from 6 for 4) as INTEGER) as ID_APLICACAO,\n" +
							"coalesce(extract(month from LR.DT_REFERENCIA), extract(month from V.DT_REFERENCIA), extract(month from DT_PREVISAO)) as DATA,\n" +
							"PD.ID_PLANO as ID_PLANO_DEBITO,\n" +
							"PC.ID_PLANO as ID_PLANO_CREDITO,\n" +
							"PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" +
							"PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n" +
							"case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n" +
							"case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n" +
							"case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n" +
							"D.VALOR,\n" +
							"D.TIPO,\n" +
							"D.ID_LANCTO,\n" +
							"D.ID_ORGAO,\n" +
							"D.ID_EXERCICIO\n" +
							"from CONTABIL_DIARIO D\n" +
							"inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
							"inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
							"left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n" +
							"left join CONTABIL_LANCTO_RECEITA LR on LR.ID_LANCTO = D.ID_LANCTO and LR.TIPO = \n" +
							"\tD.TIPO\n" +
							"left join CONTABIL_VARIACAO V on V.ID_VARIACAO = D.ID_LANCTO and  D.TIPO = 'VAR' \n" +
							"where D.TIPO <> 'GEN';\n";

        			c.createStatement().executeUpdate(sql);
					c.commit();					
					
					Atualizacoes4.atualizarPermissoes(acesso);
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					if (!acesso.campoExiste("CONTABIL_LANCTO_RECEITA", "VL_ALIENACAO")) {
						String sql = "ALTER TABLE CONTABIL_LANCTO_RECEITA ADD VL_ALIENACAO NUMERIC(18,2);";
						c.createStatement().executeUpdate(sql);
						c.commit();
						
						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_LANCTO_RECEITA");
					}
				}
				finally {
					c.close();
				}
			}
		}
		
		,
		
		new Atualizacao() {
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					if (!acesso.campoExiste("licitacao_processo", "obs_descricao")) {
						String sql = "alter table licitacao_processo add obs_descricao varchar(3000)";
						c.createStatement().executeUpdate(sql);
						c.commit();
					}
		            
					if (!acesso.campoExiste("licitacao_processo", "obs_habilitacao")) {
						String sql = "alter table licitacao_processo add obs_habilitacao varchar(3000)";
						c.createStatement().executeUpdate(sql);
						c.commit();
					}

					UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "licitacao_processo");
				}
				finally {
					c.close();
				}
			}
		}
		
		,	
		
		new Atualizacao() {
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					// Several checks here repeat earlier steps, so a base that missed any of them
					// still gets the column.
					if (!acesso.campoExiste("CONTABIL_PLANO_CONTA", "ID_EXERCICIO")) {
						String sql = "alter table CONTABIL_PLANO_CONTA add ID_EXERCICIO integer";
						c.createStatement().executeUpdate(sql);
						c.commit();
		                
						sql = "ALTER TABLE CONTABIL_PLANO_CONTA ADD CONSTRAINT FK_CONTABIL_PLANO_EXERCICIO FOREIGN KEY (ID_EXERCICIO) REFERENCES EXERCICIO (ID_EXERCICIO) ON DELETE CASCADE ON UPDATE CASCADE;";
						c.createStatement().executeUpdate(sql);
						c.commit();
						
						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_PLANO_CONTA");
					}

					if (!acesso.campoExiste("CONTABIL_EVENTO", "ID_EXERCICIO")) {
						String sql = "alter table CONTABIL_EVENTO add ID_EXERCICIO integer";
						c.createStatement().executeUpdate(sql);
						c.commit();
		                
						sql = "ALTER TABLE CONTABIL_EVENTO ADD CONSTRAINT FK_CONTABIL_EVENTO_EXERCICIO FOREIGN KEY (ID_EXERCICIO) REFERENCES EXERCICIO (ID_EXERCICIO) ON DELETE CASCADE ON UPDATE CASCADE;";
						c.createStatement().executeUpdate(sql);
						c.commit();
						
						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_EVENTO");
					}
					
					if (!acesso.campoExiste("CONTABIL_DESPESA", "ID_CONTRAPARTIDA")) {
                		UsuarioRotinaFirebird.removerTriggers(acesso, "CONTABIL_DESPESA");
 						
						String sql = "ALTER TABLE CONTABIL_DESPESA ADD ID_CONTRAPARTIDA INTEGER;";
                        c.createStatement().executeUpdate(sql);
						c.commit();
						
						sql = "ALTER TABLE CONTABIL_DESPESA ADD CONSTRAINT FK_CONTABIL_DESPESA_PLANO FOREIGN KEY (ID_REGPLANO) REFERENCES CONTABIL_PLANO_CONTA (ID_REGPLANO);";
						c.createStatement().executeUpdate(sql);
						c.commit();
						
						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_DESPESA");
                	}
					
					if (!acesso.campoExiste("CONTABIL_LIQUIDACAO", "ID_APLICACAO13")) {
                		UsuarioRotinaFirebird.removerTriggers(acesso, "CONTABIL_LIQUIDACAO");

						String sql = "ALTER TABLE CONTABIL_LIQUIDACAO ADD ID_APLICACAO13 INTEGER;";
                        c.createStatement().executeUpdate(sql);
						c.commit();
						
						sql = "ALTER TABLE CONTABIL_LIQUIDACAO ADD CONSTRAINT FK_CONTABIL_LIQUIDACAO_PLANO FOREIGN KEY (ID_APLICACAO13) REFERENCES CONTABIL_PLANO_CONTA (ID_REGPLANO);";
						c.createStatement().executeUpdate(sql);
						c.commit();

						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_LIQUIDACAO");
                	}

					if (!acesso.campoExiste("CONTABIL_LANCTO_RECEITA", "VL_ALIENACAO")) {
						String sql = "ALTER TABLE CONTABIL_LANCTO_RECEITA ADD VL_ALIENACAO NUMERIC(18,2);";
						c.createStatement().executeUpdate(sql);
						c.commit();
						
						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_LANCTO_RECEITA");
					}
										
					if (!acesso.campoExiste("CONTABIL_RECEITA", "ID_REGPLANO")) {
						String sql = "ALTER TABLE CONTABIL_RECEITA ADD ID_REGPLANO INTEGER;";
			    		c.createStatement().executeUpdate(sql);
			    		c.commit();
			    		
			    		UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_RECEITA");
					}

				}
				finally {
					c.close();
				}
			}
		}
		
		,
		
		new Atualizacao() {
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					if (!acesso.campoExiste("CONTABIL_CONTA", "ID_REGPLANO13")) {
		                String sql = "alter table CONTABIL_CONTA add ID_REGPLANO13 integer";
						c.createStatement().executeUpdate(sql);
						c.commit();
						
						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_CONTA");
		            }
				}				
				finally {
					c.close();
				}
			}
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
                try {
                	if (!acesso.campoExiste("CONTABIL_RECEITA", "COMPETENCIA")) {
                		UsuarioRotinaFirebird.removerTriggers(acesso, "CONTABIL_RECEITA");

						String sql = "ALTER TABLE CONTABIL_RECEITA ADD COMPETENCIA VARCHAR(1);";
                        c.createStatement().executeUpdate(sql);
						c.commit();
						
						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_RECEITA");
                	}
                }
                finally {
                	c.close();
                }
			}
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
                try {
                	if (!acesso.tabelaExiste("ESTOQUE_SUB_GRUPO_SYRIRIA")) {
	            		// The script runs only if the table is missing, but triggers and
	            		// permissions are rebuilt on every run.
	            		String sql = Util.lerTxt("/comum/basedados/sql/estoque_sub_grupo.sql", getClass());
		            	Util.executarSQLbdLote(acesso, sql, false);
                	}

                	UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "ESTOQUE_GRUPO");
                	UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "ESTOQUE_SUB_GRUPO_SYRIRIA");
            		atualizarPermissoes(acesso);
                }
                finally {
                	c.close();
                }
			}
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
                try {
                	// The data script needs the table created by the previous step and is skipped
                	// when it is absent.
                	if (acesso.tabelaExiste("ESTOQUE_SUB_GRUPO_SYRIRIA")) {
	            		String sql = Util.lerTxt("/comum/basedados/sql/dados_sub_grupo.sql", getClass());
		            	Util.executarSQLbdLote(acesso, sql, false);
                	}
                }
                finally {
                	c.close();
                }
			}
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
                Connection c = acesso.novaTransacao();
 				try {
 					if (!acesso.campoExiste("CONTABIL_CONTRATO", "ID_FICHA_VARIACAO13")) {
 						UsuarioRotinaFirebird.removerTriggers(acesso, "CONTABIL_CONTRATO");

 						String sql = "ALTER TABLE CONTABIL_CONTRATO ADD ID_FICHA_VARIACAO13 INTEGER;";
 						c.createStatement().executeUpdate(sql);
 						c.commit();
 						
 						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_CONTRATO");
 					}
				}
				finally {
					c.close();
				}
			}
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
 				try {
 					if (!acesso.campoExiste("CONTABIL_PARAMETRO", "NOVO_MENU")) {
 						String sql = "ALTER TABLE CONTABIL_PARAMETRO ADD NOVO_MENU VARCHAR(1);";
 						c.createStatement().executeUpdate(sql);
 						c.commit();
 						
 						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_PARAMETRO");
 					}
				}
				finally {
					c.close();
				}
			}
		}
		
		,
				
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
                try {
                	if (!acesso.campoExiste("CONTABIL_ADIANTAMENTO", "ID_REGPLANO")) {
 						String sql = "ALTER TABLE CONTABIL_ADIANTAMENTO ADD ID_REGPLANO INTEGER;";
 						c.createStatement().executeUpdate(sql);						
 						c.commit();
 						
 						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_ADIANTAMENTO");
 					}
                }
                finally {
                	c.close();
                }
			}
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
                try {
                	if (!acesso.campoExiste("PATRIMONIO_PARAMETRO", "MES_FECHADO")) {
 						String sql = "ALTER TABLE PATRIMONIO_PARAMETRO ADD MES_FECHADO CHAR(2);";
 						c.createStatement().executeUpdate(sql);
 						c.commit();
 						
 						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "PATRIMONIO_PARAMETRO");
 					}
                }
                finally {
                	c.close();
                }
			}
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
                try {
                	String sql = "drop view SYRIRIA_ARRECADACAO_DIARIA";
                	c.createStatement().executeUpdate(sql);
                	c.commit();
                	
                	sql = "CREATE VIEW SYRIRIA_ARRECADACAO_DIARIA(\n" +
                			"   ID_PLANO_DEBITO,\n" +
                			"   ID_PLANO_CREDITO,\n" +
                			"   ID_REGPLANO_DEBITO,\n" +
                			"   ID_REGPLANO_CREDITO,\n" +
                			"   ID_RECEITA,\n" +
                			"   ID_RECURSO,\n" +
                			"   ID_APLICACAO,\n" +
                			"   DATA,\n" +
                			"   MES,\n" +
                			"   VALOR,\n" +
                			"   ID_EXERCICIO,\n" +
                			"   ID_TRIBUNAL,\n" +
                			"   NATUREZA_DEBITO,\n" +
                			"   NATUREZA_CREDITO,\n" +
                			"   ID_ORGAO,\n" +
                			"   TIPO,\n" +
                			"   ID_LANCTO)\n" +
                			"AS\n" +
                			"select\n" +
                			"PD.ID_PLANO as ID_PLANO_DEBITO,\n" +
                			"PC.ID_PLANO as ID_PLANO_CREDITO,\n" +
                			"PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" +
                			"PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n" +
                			"substring(D.ID_RECEITA from 1 for 8) as ID_RECEITA,\n" +
                			"substring(D.ID_RECURSO from 1 for 2) as ID_RECURSO,\n" +
                			"substring(D.ID_APLICACAO from 3 for 3) || cast(substring(D.ID_APLICACAO from 6 for 4) as INTEGER) as ID_APLICACAO,\n" +
                			"coalesce(LR.DT_REFERENCIA, V.DT_REFERENCIA, D.DATA) as DATA,\n" +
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
                			"left join CONTABIL_LANCTO_RECEITA LR on LR.ID_LANCTO = D.ID_LANCTO and LR.TIPO = (case D.TIPO when 'RPE' then 'REO' when 'RPA' then 'ROA' else D.TIPO end)\n" +
                			"LEFT JOIN CONTABIL_VARIACAO V ON V.ID_VARIACAO = D.ID_LANCTO and D.TIPO = 'VAR'\n" +
                			"where D.TIPO <> 'GEN'\n";

        			c.createStatement().executeUpdate(sql);
					c.commit();					
					
	                atualizarPermissoes(acesso);
                }
                finally {
                	c.close();
                }
			}
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
                try {
                	String sql = "DROP VIEW SYRIRIA_CONCESSAO_ADIANTAMENTO";
                	c.createStatement().executeUpdate(sql);
				    c.commit();

	                sql =  "\n" +
					"CREATE VIEW SYRIRIA_CONCESSAO_ADIANTAMENTO(\n" +
					"ID_PLANO_DEBITO,\n" +
					"ID_PLANO_CREDITO,\n" +
					"ID_REGPLANO_DEBITO,\n" +
					"ID_REGPLANO_CREDITO,\n" +
					"ID_EMPENHO,\n" +
					"DATA,\n" +
					"UE,\n" +
					"UO,\n" +
					"ID_TIPO,\n" +
					"CPF_CNPJ,\n" +
					"DT_PAGTO,\n" +
					"MES,\n" +
					"VALOR,\n" +
					"ID_EXERCICIO,\n" +
					"ID_TRIBUNAL,\n" +
					"NATUREZA_DEBITO,\n" +
					"NATUREZA_CREDITO,\n" +
					"ID_ORGAO,\n" +
					"TIPO,\n" +
					"ID_LANCTO,\n" +
					"ID_EXERCICIO_EMP)\n" +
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
					"coalesce(A.dt_liberacao, (select first 1 PG.DATA from CONTABIL_PAGAMENTO PG \n" +
					"where PG.ID_REGEMPENHO = D.ID_REGEMPENHO and PG.ANULACAO = 'N' order by 1 desc), \n" +
					"(select first 1 PG.DATA from CONTABIL_PAGAMENTO PG \n" +
					"inner join CONTABIL_EMPENHO SE on SE.ID_REGEMPENHO = PG.ID_REGEMPENHO \n" +
					"inner join CONTABIL_EMPENHO E on E.ID_EMPENHO = SE.ID_EMPENHO and E.ID_ORGAO = SE.ID_ORGAO and E.ID_EXERCICIO = SE.ID_EXERCICIO \n" +
					"and SE.NUMERO <> 0 and SE.TIPO_DESPESA = 'SE' || substring(E.TIPO_DESPESA from 3 for 1) order by 1 desc)\n" +
					", \n" +
					"AB.DATA_PAGTO) \n" +
					"as DT_PAGTO,\n" +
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
					"left join CONTABIL_ADIANTAMENTO A ON A.ID_REGEMPENHO = E.ID_REGEMPENHO\n" +
					"left join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = E.ID_FICHA and FD.ID_ORGAO = E.ID_ORGAO and FD.ID_EXERCICIO = E.ID_EXERCICIO\n" +
					"left join CONTABIL_UNIDADE UE on UE.ID_UNIDADE = FD.ID_UNIDADE and UE.ID_EXERCICIO = FD.ID_EXERCICIO\n" +
					"left join CONTABIL_UNIDADE UO on UO.ID_UNIDADE = UE.ID_PARENTE and UO.ID_EXERCICIO = UE.ID_EXERCICIO\n" +
					"left join CONTABIL_ABERTURA AB on AB.ID_ABERTURA = D.ID_LANCTO and D.TIPO = 'ABE' and AB.ID_ORGAO = D.ID_ORGAO and AB.ID_EXERCICIO = D.ID_EXERCICIO\n" +
					"left join FORNECEDOR FO on FO.ID_FORNECEDOR = E.ID_FORNECEDOR and E.ID_ORGAO = FO.ID_ORGAO and E.ID_EMPENHO is not null\n" +
					"or E.ID_EMPENHO is null and FO.ID_FORNECEDOR = AB.ID_FORNECEDOR and FO.ID_ORGAO = AB.ID_ORGAO\n" +
					"where D.TIPO <> 'GEN'";
					
        			c.createStatement().executeUpdate(sql);
					c.commit();					
					
	                atualizarPermissoes(acesso);
                }
                finally {
                	c.close();
                }
			}
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
                try {
                	String sql = "ALTER TABLE CONTABIL_RECEITA\n" +
                			"ALTER COLUMN NOME\n" +
                			"TYPE VARCHAR(150);";
                	c.createStatement().executeUpdate(sql);
	                c.commit();
	                
	                atualizarPermissoes(acesso);
	                
	                // Triggers of CONTABIL_DESPESA are rebuilt here even though the ALTER changed
	                // CONTABIL_RECEITA.
	                UsuarioRotinaFirebird.removerTriggers(acesso, "CONTABIL_DESPESA");
	                UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "CONTABIL_DESPESA");
                }
                finally {
                	c.close();
                }
			}
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
                try {
                	String sql = "DROP VIEW SYRIRIA_ANULACAO_EMPENHO";
                	c.createStatement().executeUpdate(sql);
                	c.commit();
                	
                	sql = "CREATE VIEW SYRIRIA_ANULACAO_EMPENHO(\n" +
                			"    ID_PLANO_DEBITO,\n" +
                			"    ID_PLANO_CREDITO,\n" +
                			"    ID_REGPLANO_DEBITO,\n" +
                			"    ID_REGPLANO_CREDITO,\n" +
                			"    ID_EMPENHO,\n" +
                			"    DATA,\n" +
                			"    UE,\n" +
                			"    UO,\n" +
                			"    MES,\n" +
                			"    VALOR,\n" +
                			"    ID_EXERCICIO,\n" +
                			"    ID_TRIBUNAL,\n" +
                			"    NATUREZA_DEBITO,\n" +
                			"    NATUREZA_CREDITO,\n" +
                			"    ID_ORGAO,\n" +
                			"    TIPO,\n" +
                			"    ID_LANCTO)\n" +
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
                			"case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n" +
                			"D.VALOR,\n" +
                			"D.ID_EXERCICIO,\n" +
                			"O.ID_TRIBUNAL,\n" +
                			"case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n" +
                			"case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n" +
                			"D.ID_ORGAO,\n" +
                			"d.tIPO,\n" +
                			"D.ID_LANCTO\n" +
                			"from CONTABIL_DIARIO D\n" +
                			"inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                			"inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                			"left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n" +
                			"left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n" +
                			"left join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = D.ID_FICHA and FD.ID_ORGAO = D.ID_ORGAO and FD.ID_EXERCICIO = D.ID_EXERCICIO_FICHA\n" +
                			"left join CONTABIL_UNIDADE UE on UE.ID_UNIDADE = FD.ID_UNIDADE and UE.ID_EXERCICIO = FD.ID_EXERCICIO\n" +
                			"left join CONTABIL_UNIDADE UO on UO.ID_UNIDADE = UE.ID_PARENTE and UO.ID_EXERCICIO = UE.ID_EXERCICIO\n" +
                			"where D.TIPO <> 'GEN';\n";
                	c.createStatement().executeUpdate(sql);
                	c.commit();
                	
                	atualizarPermissoes(acesso);
                }
                finally {
                	c.close();
                }
			}
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
                try {
                	String sql = "DROP VIEW SYRIRIA_DOTACAO_UTILIZADA";
                	c.createStatement().executeUpdate(sql);
                	c.commit();
                	
                	// Sub-elements starting with 339032 are all reported as 33903200; the rest
                	// keep their first 8 digits.
                	sql = "CREATE VIEW SYRIRIA_DOTACAO_UTILIZADA(\n" +
                			"    NATUREZA_DEBITO,\n" +
                			"    NATUREZA_CREDITO,\n" +
                			"    ID_REGPLANO_DEBITO,\n" +
                			"    ID_PLANO_DEBITO,\n" +
                			"    ID_PLANO_CREDITO,\n" +
                			"    ID_TRIBUNAL,\n" +
                			"    ID_RECURSO,\n" +
                			"    ID_APLICACAO,\n" +
                			"    SUBFUNCAO,\n" +
                			"    FUNCAO,\n" +
                			"    UE,\n" +
                			"    UO,\n" +
                			"    ID_DESPESA,\n" +
                			"    ID_PROGRAMA,\n" +
                			"    ID_ORGAO,\n" +
                			"    ID_PROJETO,\n" +
                			"    ID_EXERCICIO,\n" +
                			"    VALOR,\n" +
                			"    MES,\n" +
                			"    TIPO,\n" +
                			"    ID_LANCTO)\n" +
                			"AS\n" +
                			"select\n" +
                			"case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n" +
                			"case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n" +
                			"PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" +
                			"PD.ID_PLANO as ID_PLANO_DEBITO,\n" +
                			"PC.ID_PLANO as ID_PLANO_CREDITO,\n" +
                			"O.ID_TRIBUNAL,\n" +
                			"substring(D.ID_RECURSO from 1 for 2) as ID_RECURSO,\n" +
                			"substring(D.ID_APLICACAO from 3 for 3) || substring(D.ID_APLICACAO from 6 for 4) as ID_APLICACAO,\n" +
                			"SF.ID_FUNCAO as SUBFUNCAO,\n" +
                			"F.ID_FUNCAO as FUNCAO,\n" +
                			"coalesce(UE.ID_TRIBUNAL, 0) as UE,\n" +
                			"coalesce(UO.ID_TRIBUNAL, 0) as UO,\n" +
                			"case substring(DP.ID_DESPESA from 1 for 6) when '339032' then '33903200'\n" +
                			"else substring(DP.ID_DESPESA from 1 for 8) end as ID_DESPESA,\n" +
                			"FD.ID_PROGRAMA,\n" +
                			"D.ID_ORGAO,\n" +
                			"FD.ID_PROJETO,\n" +
                			"D.ID_EXERCICIO,\n" +
                			"D.VALOR,\n" +
                			"case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n" +
                			"D.TIPO,\n" +
                			"D.ID_LANCTO        \n" +
                			"from CONTABIL_DIARIO D\n" +
                			"left join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = D.ID_FICHA and \n" +
                			"FD.ID_ORGAO = D.ID_ORGAO and FD.ID_EXERCICIO = D.ID_EXERCICIO_FICHA\n" +
                			"left join CONTABIL_FUNCAO SF on SF.ID_REGFUNCAO = FD.ID_REGFUNCAO\n" +
                			"left join CONTABIL_FUNCAO F on F.ID_REGFUNCAO = SF.ID_PARENTE\n" +
                			"left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                			"left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                			"left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n" +
                			"left join CONTABIL_UNIDADE UE on UE.ID_UNIDADE = FD.ID_UNIDADE and \n" +
                			"UE.ID_EXERCICIO = FD.ID_EXERCICIO\n" +
                			"left join CONTABIL_UNIDADE UO on UO.ID_UNIDADE = UE.ID_PARENTE and \n" +
                			"UO.ID_EXERCICIO = UE.ID_EXERCICIO\n" +
                			"left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n" +
                			"left join CONTABIL_DESPESA DP on DP.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
                			"where D.TIPO <> 'GEN';\n";
                	c.createStatement().executeUpdate(sql);
                	c.commit();
                	
                	atualizarPermissoes(acesso);
                }
                finally {
                	c.close();
                }
			}
		}
		
		,
		
        new Atualizacao() {
            protected void atualizar() throws Exception {
            	Connection c = acesso.novaTransacao();
            	try {
	            	String sql = "CREATE TABLE FROTA_AUTORIZACAO (\n" +
	        			"ID_AUTORIZACAO INTEGER NOT NULL,\n" +
	        			"ID_ORGAO VARCHAR(8) CHARACTER SET ISO8859_1 NOT NULL COLLATE ISO8859_1,\n" +
	        			"ID_EXERCICIO INTEGER NOT NULL,\n" +
	        			"USUARIO_SOLICITACAO VARCHAR(40),\n" +
	        			"ID_VEICULO INTEGER NOT NULL,\n" +
	        			"ID_MOTORISTA INTEGER,\n" +
	        			"DATA DATE, \n" +
	        			"CONSTRAINT PK_FROTA_AUTORIZA PRIMARY KEY (ID_AUTORIZACAO),\n" +
	        			"CONSTRAINT FK_AUTORIZA_VEICULO FOREIGN KEY (ID_VEICULO) REFERENCES FROTA_VEICULO(ID_VEICULO),\n" +
	        			"CONSTRAINT FK_AUTORIZA_MOTORISTA FOREIGN KEY (ID_MOTORISTA) REFERENCES FROTA_MOTORISTA(ID_MOTORISTA))";
	        		
	        		// Errors are printed and swallowed; the generator for this table is created in
	        		// the next step.
	        		acesso.executarSQLbd(sql);
	        		UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "FROTA_AUTORIZACAO");
	        		
		            atualizarPermissoes(acesso);
            	}
            	catch (Exception ex) {
            		ex.printStackTrace();
            	}
            	finally {
            		c.close();
            	}
            }

        }
        
        ,

        new Atualizacao() {
            protected void atualizar() throws Exception {
            	Connection c = acesso.novaTransacao();
            	try {
	            	String sql = "CREATE GENERATOR GEN_FROTA_AUTORIZACAO";
	                c.createStatement().executeUpdate(sql);
	                c.commit();
            	}
            	finally {
            		c.close();
            	}
            }
	   }   
        
        ,
        
        new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					// tabelaExiste is used to check for the view, so the DROP runs only when it is
					// present and this step can run on a base without it.
					if (acesso.tabelaExiste("SYRIRIA_VENCIMENTO_EMPENHO")) {
						String sql = "DROP VIEW SYRIRIA_VENCIMENTO_EMPENHO";
						c.createStatement().executeUpdate(sql);
						c.commit();
					}

					String sql = "CREATE VIEW SYRIRIA_VENCIMENTO_EMPENHO(\n" +
						"    NATUREZA_DEBITO,\n" +
						"    NATUREZA_CREDITO,\n" +
						"    ID_REGPLANO_DEBITO,\n" +
						"    ID_PLANO_DEBITO,\n" +
						"    ID_REGPLANO_CREDITO,\n" +
						"    ID_PLANO_CREDITO,\n" +
						"    ID_TRIBUNAL,\n" +
						"    ID_ORGAO,\n" +
						"    ID_EMPENHO,\n" +
						"    ID_EXERCICIO_EMPENHO,\n" +
						"    VENCIMENTO,\n" +
						"    UE,\n" +
						"    UO,\n" +
						"    ID_EXERCICIO,\n" +
						"    MES,\n" +
						"    VALOR,\n" +
						"    ID_LANCTO,\n" +
						"    TIPO)\n" +
						"AS\n" +
						"select \n" +
						"case coalesce(PD.NATUREZA , '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n" +
						"case coalesce(PC.NATUREZA , '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n" +
						"PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n" +
						"PD.ID_PLANO as ID_PLANO_DEBITO,\n" +
						"PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n" +
						"PC.ID_PLANO as ID_PLANO_CREDITO,\n" +
						"O.ID_TRIBUNAL,\n" +
						"D.ID_ORGAO,\n" +
						"E.ID_EMPENHO,\n" +
						"E.ID_EXERCICIO as ID_EXERCICIO_EMPENHO,\n" +
						"coalesce(coalesce(V.VENCIMENTO, (select V2.VENCIMENTO from CONTABIL_VARIACAO V2 where D.TIPO = 'ABE' and V2.ID_VARIACAO = D.ID_LANCTO)), coalesce((select first 1 L.VENCIMENTO from CONTABIL_LIQUIDACAO L where L.ID_REGEMPENHO = D.ID_REGEMPENHO and L.ANULACAO = 'N'), E.VENCIMENTO)) as VENCIMENTO,\n" +
						"UE.ID_TRIBUNAL as UE,\n" +
						"UO.ID_TRIBUNAL as UO,\n" +
						"D.ID_EXERCICIO,\n" +
						"case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n" +
						"D.VALOR,\n" +
						"D.ID_LANCTO,\n" +
						"D.TIPO\n" +
						"from CONTABIL_DIARIO D\n" +
						"left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
						"left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
						"left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n" +
						"left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n" +
						"left join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = D.ID_FICHA and FD.ID_ORGAO = D.ID_ORGAO and FD.ID_EXERCICIO = D.ID_EXERCICIO_FICHA\n" +
						"left join CONTABIL_UNIDADE UE on UE.ID_UNIDADE = FD.ID_UNIDADE and UE.ID_EXERCICIO = FD.ID_EXERCICIO\n" +
						"left join CONTABIL_UNIDADE UO on UO.ID_UNIDADE = UE.ID_PARENTE and UO.ID_EXERCICIO = UE.ID_EXERCICIO\n" +
						"left join CONTABIL_VARIACAO V on D.TIPO = 'VAR' and V.ID_VARIACAO = D.ID_LANCTO\n" +
						"where D.TIPO <> 'GEN';\n";

					c.createStatement().executeUpdate(sql);
					c.commit();

					atualizarPermissoes(acesso);
				}
				finally {
					c.close();
				}
			}
			
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					if (!acesso.campoExiste("ESTOQUE_PARAMETRO", "LISTA_SAIDA_SALDO")) {
						String sql = "ALTER TABLE ESTOQUE_PARAMETRO ADD LISTA_SAIDA_SALDO CHAR(1);";
			    		c.createStatement().executeUpdate(sql);
			    		c.commit();
			    		
						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "ESTOQUE_PARAMETRO");
					}
				}
				finally {
					c.close();
				}
			}
		}
		
		,
		
		new Atualizacao() {
			
			protected void atualizar() throws Exception {
				Connection c = acesso.novaTransacao();
				try {
					if (acesso.tabelaExiste("FROTA_AUTORIZACAO")) {
						// The column is added only when the table from the earlier step exists and
						// lacks it.
						if (!acesso.campoExiste("FROTA_AUTORIZACAO", "AUTORIZACAO_RETORNADA")) {
							String sql = "ALTER TABLE FROTA_AUTORIZACAO ADD AUTORIZACAO_RETORNADA CHAR(1);";
							c.createStatement().executeUpdate(sql);
							c.commit();
							UsuarioRotinaFirebird.criarTriggersUsuarioRotina(acesso, "FROTA_AUTORIZACAO");
						}
					}
				}
				finally {
					c.close();
				}
			}
		}

	    };
	}

    static void atualizarPermissoes(Acesso acesso) throws SQLException {
        Atualizacoes2.atualizarPermissoes(acesso);
    }



    /**
     * Sums payments made under one agreement for one agency, restricted to expense codes whose two
     * characters from position 5 are 41, 42 or 43. Any failure is rethrown unchecked, so callers
     * get no SQLException.
     */
    private double totalConvenio(Connection transacao, String id_convenio, String id_orgao, int id_exercicio, int mes_) {
        double total = 0;
        try {
            String sql =
                    "SELECT SUM(P.VALOR)\n" +
                    "FROM CONTABIL_PAGAMENTO P\n" +
                    "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n" +
                    "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
                    "where E.ID_CONVENIO = " + Util.quotarStr(id_convenio) + "\n" +
                    "and P.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                    "and p.ID_EXERCICIO <= " + id_exercicio + "\n" +
                    "and (p.ID_EXERCICIO < " + id_exercicio + " or extract(month from p.DATA) <= " + mes_ + ")\n" +
                    "and SUBSTRING(D.ID_DESPESA FROM 5 FOR 2) IN ('41', '42', '43') ";
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            // SUM over no matching rows yields a single SQL NULL row, and getDouble reads NULL as
            // 0, so an empty match returns 0.
            qry.next();
            total = qry.getDouble(1);
            qry.getStatement().close();

            return total;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }



    /**
     * Balance for one agreement: current-year revenue up to mes_receita, plus all revenue from
     * earlier years, minus payments on expense code 93.
     */
    private double totalReceita(Connection transacao, String id_convenio, String id_orgao, int mes_receita, int id_exercicio) {
        double total = 0;
        try {

            String sql =
                    "SELECT SUM(R.VALOR)\n" +
                            "FROM CONTABIL_LANCTO_RECEITA R\n" +
                            "where R.ID_CONVENIO = " + Util.quotarStr(id_convenio) + "\n" +
                            "and R.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                            "and EXTRACT(MONTH FROM R.DATA) <= " + mes_receita + "\n" +
                            "and R.ID_EXERCICIO = " + id_exercicio;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            total = qry.getDouble(1);
            qry.getStatement().close();

            // Earlier years are summed whole, with no month limit, unlike the current-year query
            // above.
            int ano_anterior = id_exercicio - 1;
            sql =
                    "SELECT SUM(R.VALOR)\n" +
                            "FROM CONTABIL_LANCTO_RECEITA R\n" +
                            "where R.ID_CONVENIO = " + Util.quotarStr(id_convenio) + "\n" +
                            "and R.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                            "and R.ID_EXERCICIO <= " + ano_anterior;

            qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            total += qry.getDouble(1);
            qry.getStatement().close();


            sql =
                    "SELECT SUM(P.VALOR)\n" +
                            "FROM CONTABIL_PAGAMENTO P\n" +
                            "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n" +
                            "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
                            "where E.ID_CONVENIO = " + Util.quotarStr(id_convenio) + "\n" +
                            "and P.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                            "and p.ID_EXERCICIO <= " + id_exercicio + "\n" +
                            "and (p.ID_EXERCICIO < " + id_exercicio + " or extract(month from p.DATA) <= " + mes_receita + ")\n" +
                            "and SUBSTRING(D.ID_DESPESA FROM 5 FOR 2) IN ('93') ";

            qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            // Code 93 payments are subtracted; for example, revenue 1000 and code 93 payments 200
            // give 800.
            total += qry.getDouble(1) * -1;
            qry.getStatement().close();

            return total;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


}
