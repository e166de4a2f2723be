/*
 * Builds an ordered list of upgrade steps for a Firebird database. Each step is an anonymous
 * Atualizacao whose atualizar() adds a column, table, view, index or row, or changes a type or
 * value. Most steps share one sequence: read the admin password over a short transaction on the
 * caller's Acesso and close it, log a clone of that Acesso in through
 * Conversao2008para2009.logarSysdba, then run the change on a fresh transaction of the clone.
 * Existence checks go through the original Acesso, so most changes are skipped once applied and
 * the step can be run again. New tables are followed by grants, sometimes a generator, and
 * triggers from UsuarioRotinaFirebird.
 */
package comum.basedados;

import componente.Acesso;
import componente.Util;

import eddydata.usuario.v2.DlgSysdbaFirebird;
import eddydata.usuario.v2.UsuarioRotinaFirebird;

import java.awt.Frame;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The constructor only builds the step objects; nothing in this class calls atualizar(), so
 * whatever reads atualizacoes decides when each step runs.
 */
public class Atualizacoes2019
{

	/**
	 * Filled once by the constructor in declaration order and written nowhere else in this class;
	 * package-private, so other classes in comum.basedados can reach it.
	 */
	Atualizacao[] atualizacoes;

	/**
	 * Hands the caller's Acesso to Atualizacoes2 unchanged; only the two TIPO_MODALIDADE steps
	 * call it, after their ALTER is committed.
	 */
	static void atualizarPermissoes(Acesso a) throws SQLException
	{
		Atualizacoes2.atualizarPermissoes(a);
	}

	/**
	 * The steps capture a and read it only when atualizar() runs, not when they are built, so a
	 * must still be open at that point.
	 */
	public Atualizacoes2019(final Acesso a)
	{
		// Entries that repeat an earlier change (TIPO_MODALIDADE, DESEMPATE_AUTOMATICO, the RCMS
		// columns, CONTABIL_SICONFI) are held back by the same existence checks, so whichever copy
		// runs second finds the object and skips its DDL.
		atualizacoes = new Atualizacao[] {
			new Atualizacao()
			{
				@Override
				protected void atualizar() throws Exception
				{
					// Cloned before any login change, so the admin credentials set by logarSysdba
					// go onto the copy while a keeps its own login for the existence checks.
					Acesso aSysdba = a.clone();
					// This transaction exists only for the password lookup; it is closed in the
					// finally even when the lookup throws, so no connection leaks on a failed
					// lookup.
					Connection c = a.novaTransacao();

					String sysdbaPassword;
					try
					{
						// A null Frame is passed as the owner, so any dialog the lookup opens has
						// no parent window.
						sysdbaPassword = DlgSysdbaFirebird.getSysdbaPassword(
								a, c, (Frame) null);
					} finally
					{
						// Closed before the admin transaction opens, so this step never holds both
						// connections at once.
						c.close();
					}

					// Logs the clone in with the password just read; every statement after this
					// runs through the clone's connection, not a's.
					Conversao2008para2009.logarSysdba(aSysdba, sysdbaPassword);

					// c now points at the admin transaction; the finally below closes this second
					// connection, the first being already closed.
					c = aSysdba.novaTransacao();

					try
					{
						// The check goes through a while the ALTER goes through c; if the column
						// is already present no statement runs and close simply ends the empty
						// transaction.
						if (!a.campoExiste("ESTOQUE_MOVIMENTO", "OPERADOR"))
						{
							String sql = "alter table estoque_movimento add OPERADOR varchar(25)";

							c.createStatement().executeUpdate(
									sql);

							// The commit sits inside the branch, so a pass that finds the column
							// commits nothing.
							c.commit();
						}
					} finally
					{
						c.close();
					}
				}
			},
			new Atualizacao()
			{
				@Override
				protected void atualizar() throws Exception
				{
					Acesso aSysdba = a.clone();
					Connection c = a.novaTransacao();

					String sysdbaPassword;
					try
					{
						sysdbaPassword = DlgSysdbaFirebird.getSysdbaPassword(
								a, c, (Frame) null);
					} finally
					{
						c.close();
					}

					Conversao2008para2009.logarSysdba(aSysdba, sysdbaPassword);

					// Same password-then-clone order as the step above: the lookup must finish and
					// its connection close before the admin transaction is opened.
					c = aSysdba.novaTransacao();

					try
					{
						// A rerun finds DESDOBRAMENTO_BAIXA already present and leaves
						// CONTABIL_PARAMETRO unchanged.
						if (!a.campoExiste("CONTABIL_PARAMETRO",
								"DESDOBRAMENTO_BAIXA"))
						{
							String sql = "alter table CONTABIL_PARAMETRO add DESDOBRAMENTO_BAIXA varchar(1)";

							c.createStatement().executeUpdate(
									sql);

							c.commit();
						}
					} finally
					{
						c.close();
					}
				}
			},
			new Atualizacao()
			{
				@Override
				protected void atualizar() throws Exception
				{
					Acesso aSysdba = a.clone();
					Connection c = a.novaTransacao();

					String sysdbaPassword;
					try
					{
						sysdbaPassword = DlgSysdbaFirebird.getSysdbaPassword(
								a, c, (Frame) null);
					} finally
					{
						c.close();
					}

					Conversao2008para2009.logarSysdba(aSysdba, sysdbaPassword);

					c = aSysdba.novaTransacao();

					try
					{
						// Everything that follows, including the permission refresh and the
						// triggers, depends on this check, so it runs only on the pass that
						// actually adds the column.
						if (!a.campoExiste("CONTABIL_CONVENIO",
								"TIPO_MODALIDADE"))
						{
							String sql = "ALTER TABLE CONTABIL_CONVENIO ADD TIPO_MODALIDADE VARCHAR(1);";
							c.createStatement().executeUpdate(
									sql);

							// Committed before atualizarPermissoes and the trigger helper run,
							// since both receive a rather than c and cannot see c's uncommitted
							// change through it.
							c.commit();

							// Refreshes permissions once, right after the new column exists, and
							// only then builds the row-tracking triggers for the table.
							atualizarPermissoes(a);

							// Given the caller's Acesso a, while the table-creating steps further
							// down give the admin clone to the same helper.
							UsuarioRotinaFirebird
								.criarTriggersUsuarioRotina(a, "CONTABIL_CONVENIO");
						}
					} finally
					{
						c.close();
					}
				}
			},
			new Atualizacao()
			{
				@Override
				protected void atualizar() throws Exception
				{
					Acesso aSysdba = a.clone();
					Connection c = a.novaTransacao();
					String sysdbaPassword;
					try
					{
						sysdbaPassword = DlgSysdbaFirebird.getSysdbaPassword(
								a, c, (Frame) null);
					} finally
					{
						c.close();
					}

					Conversao2008para2009.logarSysdba(aSysdba, sysdbaPassword);

					c = aSysdba.novaTransacao();
					try
					{
						// Repeats the check of the previous step; after either copy has added
						// TIPO_MODALIDADE this branch, with its permission and trigger calls, is
						// skipped.
						if (!a.campoExiste("CONTABIL_CONVENIO",
								"TIPO_MODALIDADE"))
						{
							String sql = "ALTER TABLE CONTABIL_CONVENIO ADD TIPO_MODALIDADE VARCHAR(1);";
							c.createStatement().executeUpdate(
									sql);

							c.commit();

							atualizarPermissoes(a);
							UsuarioRotinaFirebird
								.criarTriggersUsuarioRotina(a, "CONTABIL_CONVENIO");
						}
					} finally
					{
						c.close();
					}
				}
			},
			new Atualizacao()
			{
				@Override
				protected void atualizar() throws Exception
				{
					Acesso aSysdba = a.clone();
					Connection c = a.novaTransacao();

					String sysdbaPassword;
					try
					{
						sysdbaPassword = DlgSysdbaFirebird.getSysdbaPassword(
								a, c, (Frame) null);
					} finally
					{
						c.close();
					}

					Conversao2008para2009.logarSysdba(aSysdba, sysdbaPassword);

					c = aSysdba.novaTransacao();
					try
					{
						// DIREITO_PREFERENCIA is added as CHAR(1), the same one-character type as
						// the other LICITACAO_CONFIGURACAO flags added below.
						if (!a.campoExiste("LICITACAO_CONFIGURACAO",
								"DIREITO_PREFERENCIA"))
						{
							String sql = "ALTER TABLE LICITACAO_CONFIGURACAO ADD DIREITO_PREFERENCIA CHAR(1)";
							c.createStatement().executeUpdate(
									sql);

							c.commit();
						}
					} finally
					{
						c.close();
					}
				}
			},
			new Atualizacao()
			{
				@Override
				protected void atualizar() throws Exception
				{
					Acesso aSysdba = a.clone();
					Connection c = a.novaTransacao();

					String sysdbaPassword;
					try
					{
						sysdbaPassword = DlgSysdbaFirebird.getSysdbaPassword(
								a, c, (Frame) null);
					} finally
					{
						c.close();
					}

					Conversao2008para2009.logarSysdba(aSysdba, sysdbaPassword);

					c = aSysdba.novaTransacao();
					try
					{
						// A new CHAR(1) column with no default is null on existing rows until
						// something writes it.
						if (!a.campoExiste("LICITACAO_CONFIGURACAO",
								"EXIBIR_TODOS"))
						{
							String sql = "ALTER TABLE LICITACAO_CONFIGURACAO ADD EXIBIR_TODOS CHAR(1)";
							c.createStatement().executeUpdate(
									sql);

							c.commit();
						}
					} finally
					{
						c.close();
					}
				}
			},
			new Atualizacao()
			{
				@Override
				protected void atualizar() throws Exception
				{
					Acesso aSysdba = a.clone();
					Connection c = a.novaTransacao();

					// Here the whole body sits inside one try, so the outer finally closes
					// whichever connection c holds when an exception leaves; if the password
					// lookup fails the first connection is closed twice, which JDBC treats as a
					// no-op.
					try
					{
						String sysdbaPassword;
						try
						{
							sysdbaPassword = DlgSysdbaFirebird
								.getSysdbaPassword(a, c, (Frame) null);
						} finally
						{
							c.close();
						}

						Conversao2008para2009.logarSysdba(aSysdba, sysdbaPassword);

						c = aSysdba.novaTransacao();

						// Counts the catalog rows for this view name with RDB$FLAGS = 1; a
						// non-zero count means the view is already there and is dropped first.
						String sql = "SELECT COUNT(*) QTDE\n"
								+ "FROM RDB$RELATIONS\n"
								+ "WHERE RDB$FLAGS=1 and RDB$RELATION_NAME= 'SYRIRIA_CRON_TRANSF_FINAN'";

						ResultSet qry = c.createStatement().executeQuery(sql);

						// COUNT(*) without GROUP BY always yields one row, so next() succeeds and
						// the branch turns on QTDE alone.
						if (qry.next()
								&& qry.getInt("QTDE") != 0)
						{
							// The drop is committed on its own before the CREATE runs, so the view
							// is rebuilt from nothing instead of being altered in place.
							sql = "DROP VIEW SYRIRIA_CRON_TRANSF_FINAN;";

							c.createStatement().executeUpdate(
									sql);

							c.commit();
						}

						// One row per CONTABIL_DIARIO entry except type GEN. The 14th select
						// expression, unnamed here, becomes ID_TRIBUNAL through the column list.
						// Examples: ID_RECURSO null or '' gives '01', and '0110000' gives '01';
						// ID_APLICACAO '011100012' gives '110' followed by '0012' cast to 12, i.e.
						// '11012'; TIPO 'ABE' gives MES 0; an empty NATUREZA gives 'D'; a null
						// DT_PREVISAO with MES 7 gives MES_TRANSF 7.
						sql = "CREATE OR ALTER VIEW SYRIRIA_CRON_TRANSF_FINAN (ID_PLANO_DEBITO, ID_PLANO_CREDITO, ID_REGPLANO_DEBITO, ID_REGPLANO_CREDITO, MES_TRANSF, ORIGEM, DESTINO, ID_RECURSO, ID_APLICACAO, ENTIDADE, MES, VALOR, ID_EXERCICIO, ID_TRIBUNAL, NATUREZA_DEBITO, NATUREZA_CREDITO, ID_ORGAO)\n"
								+ "AS\n"
								+ "select\n"
								+
								"PD.ID_PLANO as ID_PLANO_DEBITO,\n"
								+
								"PC.ID_PLANO as ID_PLANO_CREDITO,\n"
								+
								"PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n"
								+
								"PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n"
								+
								"coalesce(extract(month from D.DT_PREVISAO), D.MES) as MES_TRANSF,\n"
								+
								"coalesce(case when D.TIPO = 'TRB' then O.ID_TRIBUNAL else O2.ID_TRIBUNAL end, O3.ID_TRIBUNAL) as ORIGEM,\n"
								+
								"coalesce(case when D.TIPO = 'TRB' then DE.ID_TRIBUNAL else DE2.ID_TRIBUNAL end, DE3.ID_TRIBUNAL) as DESTINO,\n"
								+
								"case coalesce(D.ID_RECURSO, '') when '' then '01' else substring(D.ID_RECURSO from 1 for 2) end as ID_RECURSO,\n"
								+
								"case coalesce(D.ID_APLICACAO, '') when '' then '1100' else substring(D.ID_APLICACAO from 3 for 3) || cast(substring(D.ID_APLICACAO from 6 for 4) as BIGINT) end as ID_APLICACAO,\n"
								+
								"EN.ID_TRIBUNAL as ENTIDADE,\n"
								+ "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n"
								+
								"D.VALOR,\n"
								+
								"D.ID_EXERCICIO,\n"
								+
								"coalesce(O.ID_TRIBUNAL, O2.ID_TRIBUNAL),\n"
								+
								"case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n"
								+
								"case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n"
								+
								"D.ID_ORGAO\n"
								+
								"from CONTABIL_DIARIO D\n"
								+
								"inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
								+
								"inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
								+
								"left join CONTABIL_TRANSF_BANCARIA TB on TB.ID_TRANSFERE = D.ID_LANCTO and D.TIPO = 'TRB'\n"
								+
								"left join CONTABIL_PREVISAO_TRANSFERE PT on PT.ID_TRANSFERE = D.ID_LANCTO and (D.TIPO = PT.TIPO_TRANSFERE or D.tipo in ('PCA', 'PRA') or  PT.tipo_transfere in ('PTE')) and pt.id_exercicio = d.id_exercicio \n"
								+
								"left join CONTABIL_PAGAMENTO PG on PG.ID_PAGTO = D.ID_LANCTO and D.TIPO in ('PGE', 'PEA')\n"
								+
								"left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n"
								+
								"left join CONTABIL_FICHA_EXTRA FE on FE.ID_EXTRA = E.ID_EXTRA and FE.ID_ORGAO = E.ID_ORGAO and FE.ID_EXERCICIO = E.ID_EXERCICIO and FE.TIPO_FICHA = E.TIPO_FICHA\n"
								+
								"left join CONTABIL_ORGAO O3 on PG.ID_ORGAO = O3.ID_ORGAO\n"
								+
								"left join CONTABIL_ORGAO DE3 on FE.ID_ORGAO_CONTA = DE3.ID_ORGAO\n"
								+
								"left join CONTABIL_ORGAO O on TB.ID_ORIGEM = O.ID_ORGAO\n"
								+
								"left join CONTABIL_ORGAO DE on TB.ID_DESTINO = DE.ID_ORGAO\n"
								+
								"left join CONTABIL_ORGAO O2 on PT.ID_CONCESSOR = O2.ID_ORGAO\n"
								+
								"left join CONTABIL_ORGAO DE2 on PT.ID_RECEBEDOR = DE2.ID_ORGAO\n"
								+
								"left join CONTABIL_ORGAO EN on EN.ID_ORGAO = D.ID_ORGAO\n"
								+ "where D.TIPO <> 'GEN'\n" +
								";\n" +
								";";

						// ORIGEM and DESTINO come from the bank transfer's organs for TRB entries
						// and from the planned transfer's concessor and receiver otherwise; when
						// both are null they fall back to the payment's organ and to the account
						// organ of the extra fiche.
						c.createStatement().executeUpdate(
								sql);

						// The view is committed before the grants, which name it.
						c.commit();

						// WITH GRANT OPTION lets the grantee pass these rights on; the same grant
						// follows for PUBLIC, each committed separately.
						sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON SYRIRIA_CRON_TRANSF_FINAN TO  \"EDDYDATA_2007//6966\" WITH GRANT OPTION;";

						c.createStatement().executeUpdate(
								sql);

						c.commit();

						sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON SYRIRIA_CRON_TRANSF_FINAN TO  \"PUBLIC\" WITH GRANT OPTION;";
						c.createStatement().executeUpdate(
								sql);

						c.commit();
					} finally
					{
						c.close();
					}
				}
			},
			new Atualizacao()
			{
				@Override
				protected void atualizar() throws Exception
				{
					Acesso aSysdba = a.clone();
					Connection c = a.novaTransacao();

					String sysdbaPassword;
					try
					{
						sysdbaPassword = DlgSysdbaFirebird.getSysdbaPassword(
								a, c, (Frame) null);
					} finally
					{
						c.close();
					}

					Conversao2008para2009.logarSysdba(aSysdba, sysdbaPassword);

					c = aSysdba.novaTransacao();

					try
					{
						// A later step issues the same guarded ALTER; whichever runs first adds
						// DESEMPATE_AUTOMATICO and the other finds it and does nothing.
						if (!a.campoExiste("LICITACAO_CONFIGURACAO",
								"DESEMPATE_AUTOMATICO"))
						{
							String sql = "ALTER TABLE LICITACAO_CONFIGURACAO ADD DESEMPATE_AUTOMATICO CHAR(1)";
							c.createStatement().executeUpdate(
									sql);

							c.commit();
						}
					} finally
					{
						c.close();
					}
				}
			},
			new Atualizacao()
			{
				@Override
				protected void atualizar() throws Exception
				{
					Acesso aSysdba = a.clone();
					Connection c = a.novaTransacao();

					String sysdbaPassword;
					try
					{
						sysdbaPassword = DlgSysdbaFirebird.getSysdbaPassword(
								a, c, (Frame) null);
					} finally
					{
						c.close();
					}

					Conversao2008para2009.logarSysdba(aSysdba, sysdbaPassword);

					c = aSysdba.novaTransacao();

					try
					{
						// Two independent columns in one step, each checked and committed
						// separately, so if the second ALTER fails a rerun adds only the one still
						// missing.
						if (!a.campoExiste("RCMS_PARAMETRO",
								"BLOQUEAR_REQUISICAO_S_COTACAO"))
						{
							String sql = "ALTER TABLE RCMS_PARAMETRO ADD BLOQUEAR_REQUISICAO_S_COTACAO CHAR(1)";
							c.createStatement().executeUpdate(
									sql);

							c.commit();
						}

						// Checked separately from RCMS_PARAMETRO: a database that already has
						// BLOQUEAR_REQUISICAO_S_COTACAO still gets AUTORIZADA_IMPRESSAO.
						if (!a.campoExiste("RCMS", "AUTORIZADA_IMPRESSAO"))
						{
							String sql = "ALTER TABLE RCMS ADD AUTORIZADA_IMPRESSAO CHAR(1)";

							c.createStatement().executeUpdate(
									sql);

							c.commit();
						}
					} finally
					{
						c.close();
					}
				}

			},
			new Atualizacao()
			{
				@Override
				protected void atualizar() throws Exception
				{
					Acesso aSysdba = a.clone();
					Connection c = a.novaTransacao();

					String sysdbaPassword;
					try
					{
						sysdbaPassword = DlgSysdbaFirebird.getSysdbaPassword(
								a, c, (Frame) null);
					} finally
					{
						c.close();
					}

					Conversao2008para2009.logarSysdba(aSysdba, sysdbaPassword);

					c = aSysdba.novaTransacao();

					try
					{
						// ARREDONDAR_TOTAL starts out null on every existing COMPRA_PARAMETRO row.
						if (!a.campoExiste("COMPRA_PARAMETRO",
								"ARREDONDAR_TOTAL"))
						{
							String sql = "ALTER TABLE COMPRA_PARAMETRO ADD ARREDONDAR_TOTAL CHAR(1)";

							c.createStatement().executeUpdate(
									sql);

							c.commit();
						}
					} finally
					{
						c.close();
					}
				}
			},
			new Atualizacao()
			{
				@Override
				protected void atualizar() throws Exception
				{
					Acesso aSysdba = a.clone();
					Connection c = a.novaTransacao();

					String sysdbaPassword;
					try
					{
						sysdbaPassword = DlgSysdbaFirebird.getSysdbaPassword(
								a, c, (Frame) null);
					} finally
					{
						c.close();
					}

					Conversao2008para2009.logarSysdba(aSysdba, sysdbaPassword);

					c = aSysdba.novaTransacao();

					try
					{
						// Once PARTICIPANTE is present on LICITACAO_PROCESSO, later passes issue
						// no DDL here.
						if (!a.campoExiste("LICITACAO_PROCESSO", "PARTICIPANTE"))
						{
							String sql = "ALTER TABLE LICITACAO_PROCESSO ADD PARTICIPANTE CHAR(1)";

							c.createStatement().executeUpdate(
									sql);

							c.commit();
						}
					} finally
					{
						c.close();
					}
				}

			},
			new Atualizacao()
			{
				@Override
				protected void atualizar() throws Exception
				{
					Acesso aSysdba = a.clone();
					Connection c = a.novaTransacao();

					String sysdbaPassword;
					try
					{
						sysdbaPassword = DlgSysdbaFirebird.getSysdbaPassword(
								a, c, (Frame) null);
					} finally
					{
						c.close();
					}

					Conversao2008para2009.logarSysdba(aSysdba, sysdbaPassword);

					c = aSysdba.novaTransacao();

					try
					{
						// The same two guards as the RCMS step above; on a database where that
						// step ran, both branches are skipped.
						if (!a.campoExiste("RCMS_PARAMETRO",
								"BLOQUEAR_REQUISICAO_S_COTACAO"))
						{
							String sql = "ALTER TABLE RCMS_PARAMETRO ADD BLOQUEAR_REQUISICAO_S_COTACAO CHAR(1)";
							c.createStatement().executeUpdate(
									sql);

							c.commit();
						}

						if (!a.campoExiste("RCMS", "AUTORIZADA_IMPRESSAO"))
						{
							String sql = "ALTER TABLE RCMS ADD AUTORIZADA_IMPRESSAO CHAR(1)";

							c.createStatement().executeUpdate(
									sql);

							c.commit();
						}
					} finally
					{
						c.close();
					}
				}

			},
			new Atualizacao()
			{
				@Override
				protected void atualizar() throws Exception
				{
					Acesso aSysdba = a.clone();
					Connection c = a.novaTransacao();

					String sysdbaPassword;
					try
					{
						sysdbaPassword = DlgSysdbaFirebird.getSysdbaPassword(
								a, c, (Frame) null);
					} finally
					{
						c.close();
					}

					Conversao2008para2009.logarSysdba(aSysdba, sysdbaPassword);

					c = aSysdba.novaTransacao();

					try
					{
						// The CREATE, the two grants, the generator and the triggers all sit
						// inside this one check on the table, so once the table exists the whole
						// branch is skipped, even if a later statement of an earlier pass failed.
						if (!a.tabelaExiste("CONTABIL_PAGAMENTO_DOC"))
						{
							String sql = "CREATE TABLE CONTABIL_PAGAMENTO_DOC(\n"
									+ "	ID_PAGAMENTO_DOC INT NOT NULL,\n"
									+ "	ID_PAGAMENTO INT NOT NULL,\n"
									+ "	CPF_CNPJ VARCHAR(18),\n"
									+
									" RAZAO_SOCIAL VARCHAR(400), \n"
									+ "	DATA DATE,\n"
									+ "	DATA_PAGAMENTO DATE,\n"
									+ "	DOCUMENTO VARCHAR(400),\n"
									+ "	ID_EXERCICIO INT NOT NULL,\n"
									+ "	ID_ORGAO VARCHAR(8) NOT NULL,\n"
									+ "	NUMERO_DOC_FISCAL VARCHAR(100),\n"
									+ "	UF_DOC_FISCAL CHAR(2),\n"
									+ "	VALOR NUMERIC(18,2),\n"
									+ "	CONSTRAINT PK_PAGAMENTO_DOC PRIMARY KEY(ID_PAGAMENTO_DOC),\n"
									+ "	CONSTRAINT FK_PAGAMENTO_DOC_ORGAO FOREIGN KEY(ID_ORGAO) REFERENCES CONTABIL_ORGAO(ID_ORGAO),\n"
									+ "	CONSTRAINT FK_PAGAMENTO_DOC_EXERCICIO FOREIGN KEY(ID_EXERCICIO) REFERENCES EXERCICIO(ID_EXERCICIO) \n"
									+ ")";

							c.createStatement().executeUpdate(
									sql);

							// The table is committed before the grants on the same connection; the
							// grants and generator then share the next transaction.
							c.commit();

							sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON CONTABIL_PAGAMENTO_DOC TO  \"EDDYDATA_2007//6966\" WITH GRANT OPTION;";

							c.createStatement().executeUpdate(
									sql);

							sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON CONTABIL_PAGAMENTO_DOC TO  \"PUBLIC\" WITH GRANT OPTION;";

							c.createStatement().executeUpdate(
									sql);

							// GEN_PAG_DOC becomes visible together with the two grants at the
							// commit below.
							sql = "CREATE GENERATOR GEN_PAG_DOC";

							c.createStatement().executeUpdate(
									sql);

							c.commit();

							// Triggers are built with the admin clone and only after the commit,
							// since the helper receives an Acesso rather than c.
							UsuarioRotinaFirebird
								.criarTriggersUsuarioRotina(aSysdba, "CONTABIL_PAGAMENTO_DOC");
						}
					} finally
					{
						c.close();
					}
				}
			},
			new Atualizacao()
			{
				@Override
				protected void atualizar() throws Exception
				{
					Acesso aSysdba = a.clone();
					Connection c = a.novaTransacao();

					String sysdbaPassword;
					try
					{
						sysdbaPassword = DlgSysdbaFirebird.getSysdbaPassword(
								a, c, (Frame) null);
					} finally
					{
						c.close();
					}

					Conversao2008para2009.logarSysdba(aSysdba, sysdbaPassword);

					c = aSysdba.novaTransacao();

					try
					{
						if (!a.tabelaExiste("CONTABIL_MSC_ARQUIVO"))
						{
							// The primary key is HORARIO plus DESCRICAO, so two files with the
							// same description must differ in timestamp; both foreign keys cascade
							// updates of the organ and exercise ids into this table.
							String sql = "CREATE TABLE CONTABIL_MSC_ARQUIVO "
									+ "(HORARIO TIMESTAMP NOT NULL,"
									+ "DESCRICAO VARCHAR(30) NOT NULL,"
									+ "DOCUMENTO BLOB SUB_TYPE 0,"
									+ "ID_ORGAO VARCHAR(8) NOT NULL,"
									+ "ID_EXERCICIO INTEGER NOT NULL,"
									+ "MES_REFERENCIA INTEGER,"
									+ "OBSERVACAO VARCHAR(150),"
									+ "REMOVIDO CHAR(1),"
									+ "COMPACTADO CHAR(1),"
									+ "ARMAZENADO CHAR(1),"
									+ "primary key (HORARIO, DESCRICAO),"
									+ "foreign key (ID_ORGAO) references CONTABIL_ORGAO (ID_ORGAO) on update cascade,"
									+ "foreign key (ID_EXERCICIO) references EXERCICIO (ID_EXERCICIO) on update cascade)";

							// DOCUMENTO is a BLOB of subtype 0, which Firebird treats as binary
							// data.
							c.createStatement().executeUpdate(
									sql);

							c.commit();

							sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON CONTABIL_MSC_ARQUIVO TO  \"EDDYDATA_2007//6966\" WITH GRANT OPTION;";

							c.createStatement().executeUpdate(
									sql);

							sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON CONTABIL_MSC_ARQUIVO TO  \"PUBLIC\" WITH GRANT OPTION;";

							c.createStatement().executeUpdate(
									sql);

							// GEN_MSC_DOC shares the transaction of the grants and is committed
							// with them just below.
							sql = "CREATE GENERATOR GEN_MSC_DOC";

							c.createStatement().executeUpdate(
									sql);

							c.commit();

							UsuarioRotinaFirebird.criarTriggersUsuarioRotina(
									aSysdba, "CONTABIL_MSC_ARQUIVO");
						}
					} finally
					{
						c.close();
					}
				}
			},
			new Atualizacao()
			{
				@Override
				protected void atualizar() throws Exception
				{
					// No admin login in this step: the check and the ALTER both run as a's own
					// user on a transaction of a.
					Connection c = a.novaTransacao();
					try
					{
						if (!(a).campoExiste("LICITACAO_CONFIGURACAO",
								"ATA_COMISSAO_SYRIRIA"))
						{
							String sql = "ALTER TABLE LICITACAO_CONFIGURACAO ADD ATA_COMISSAO_SYRIRIA CHAR(1)";
							c
								.createStatement()
								.executeUpdate(sql);
							c.commit();
						}
					}
					finally
					{
						c.close();
					}

				}
			},
			new Atualizacao()
			{
				@Override
				protected void atualizar() throws Exception
				{
					// Like the step above, this runs as a's own user without an admin login.
					Connection c = a.novaTransacao();
					try
					{
						if (!(a).campoExiste("VERSAO_BD",
								"ATUALIZA_SISTEMA"))
						{
							// ATUALIZA_SISTEMA is added to VERSAO_BD as CHAR(1) and is null on
							// existing rows.
							String sql = "ALTER TABLE VERSAO_BD\n"
									+ "ADD ATUALIZA_SISTEMA CHAR(1)";
							c
								.createStatement()
								.executeUpdate(sql);
							c.commit();
						}
					}
					finally
					{
						c.close();
					}

				}
			},
			new Atualizacao()
			{
				@Override
				protected void atualizar() throws Exception
				{
					Acesso aSysdba = a.clone();
					Connection c = a.novaTransacao();

					String sysdbaPassword;
					try
					{
						sysdbaPassword = DlgSysdbaFirebird.getSysdbaPassword(
								a, c, (Frame) null);
					} finally
					{
						c.close();
					}

					Conversao2008para2009.logarSysdba(aSysdba, sysdbaPassword);

					c = aSysdba.novaTransacao();

					try
					{
						// Second copy of the DESEMPATE_AUTOMATICO step; its check makes it do
						// nothing once the earlier copy has run.
						if (!a.campoExiste("LICITACAO_CONFIGURACAO",
								"DESEMPATE_AUTOMATICO"))
						{
							String sql = "ALTER TABLE LICITACAO_CONFIGURACAO ADD DESEMPATE_AUTOMATICO CHAR(1)";
							c.createStatement().executeUpdate(
									sql);

							c.commit();
						}
					} finally
					{
						c.close();
					}
				}
			},
			new Atualizacao()
			{
				@Override
				protected void atualizar() throws Exception
				{
					// Runs as a's own user; EXERCICIO gains ORCAMENTO_APROVADO only when the
					// column is missing.
					Connection c = a.novaTransacao();
					try
					{
						if (!(a).campoExiste("EXERCICIO",
								"ORCAMENTO_APROVADO"))
						{
							String sql = "ALTER TABLE EXERCICIO\n"
									+ "ADD ORCAMENTO_APROVADO CHAR(1)";
							c
								.createStatement()
								.executeUpdate(sql);
							c.commit();
						}
					}
					finally
					{
						c.close();
					}

				}
			},
			new Atualizacao()
			{
				@Override
				protected void atualizar() throws Exception
				{
					Acesso aSysdba = a.clone();
					Connection c = a.novaTransacao();

					String sysdbaPassword;
					try
					{
						sysdbaPassword = DlgSysdbaFirebird.getSysdbaPassword(
								a, c, (Frame) null);
					} finally
					{
						c.close();
					}

					Conversao2008para2009.logarSysdba(aSysdba, sysdbaPassword);

					c = aSysdba.novaTransacao();

					try
					{
						// The two tables are checked separately, so a database holding only one of
						// them gets the other; neither branch commits, and the single commit after
						// both covers every CREATE, grant and generator issued.
						if (!a.tabelaExiste("COMPRA_COMUNICADOS"))
						{
							String sql = "CREATE TABLE COMPRA_COMUNICADOS(\n"
									+ "	ID_COMUNICADO INT NOT NULL,\n"
									+ "	TITULO VARCHAR(200) NOT NULL,\n"
									+ "	MENSAGEM VARCHAR(3000) NOT NULL,\n"
									+ "	E_MAIL VARCHAR(200) NOT NULL,\n"
									+ "	ID_USUARIO INT NOT NULL,\n"
									+ " ID_ORGAO VARCHAR(8) NOT NULL, \n"
									+ "	CONSTRAINT PK_COMPRA_COMUNIC PRIMARY KEY(ID_COMUNICADO),\n"
									+ "	CONSTRAINT FK_COMPRA_COMUNIC_USUARIO FOREIGN KEY(ID_USUARIO) REFERENCES USUARIO(ID_USUARIO),\n"
									+
									" CONSTRAINT FK_COMPRA_COMUNIC_ORGAO FOREIGN KEY(ID_ORGAO) REFERENCES CONTABIL_ORGAO(ID_ORGAO))";

							c.createStatement().executeUpdate(
									sql);

							sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON COMPRA_COMUNICADOS TO  \"EDDYDATA_2007//6966\" WITH GRANT OPTION;";
							c.createStatement().executeUpdate(
									sql);

							sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON COMPRA_COMUNICADOS TO  \"PUBLIC\" WITH GRANT OPTION;";

							c.createStatement().executeUpdate(
									sql);

							// Issued only together with the COMPRA_COMUNICADOS table, inside its
							// branch.
							sql = "CREATE GENERATOR GEN_COMPRA_COMUNICADOS";

							c.createStatement().executeUpdate(
									sql);
						}

						if (!a.tabelaExiste("COMPRA_COMUNIC_USUARIOS"))
						{
							// The composite key ID_COMUNICADO plus ID_USUARIO allows one LIDO flag
							// per user for each notice.
							String sql = "CREATE TABLE COMPRA_COMUNIC_USUARIOS(\n"
									+ "	ID_COMUNICADO INT NOT NULL,\n"
									+ "	ID_USUARIO INT NOT NULL,\n"
									+ "	LIDO CHAR(1),\n"
									+ " ID_ORGAO VARCHAR(8) NOT NULL, \n"
									+ "	CONSTRAINT PK_COMPRA_COMUNIC_USU PRIMARY KEY(ID_COMUNICADO, ID_USUARIO),\n"
									+
									"	CONSTRAINT FK_COMPRA_COMUNIC_USU FOREIGN KEY(ID_USUARIO) REFERENCES USUARIO(ID_USUARIO), \n"
									+
									" CONSTRAINT FK_COMPRA_COMUNIC_USU_ORGAO FOREIGN KEY(ID_ORGAO) REFERENCES CONTABIL_ORGAO(ID_ORGAO))";

							c.createStatement().executeUpdate(
									sql);

							sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON COMPRA_COMUNIC_USUARIOS TO  \"EDDYDATA_2007//6966\" WITH GRANT OPTION;";

							c.createStatement().executeUpdate(
									sql);

							sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON COMPRA_COMUNIC_USUARIOS TO  \"PUBLIC\" WITH GRANT OPTION;";
							c.createStatement().executeUpdate(
									sql);
						}
						// One commit for whatever either branch issued; with both tables present
						// it commits an empty transaction.
						c.commit();

						// Trigger creation sits outside both checks, so it runs on every pass of
						// this step, not only when a table was just created.
						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(
								aSysdba, "COMPRA_COMUNICADOS");

						UsuarioRotinaFirebird.criarTriggersUsuarioRotina(
								aSysdba, "COMPRA_COMUNIC_USUARIOS");
					} finally
					{
						c.close();
					}
				}
			},
			new Atualizacao()
			{
				@Override
				protected void atualizar() throws Exception
				{
					Connection c = a.novaTransacao();
					try
					{
						// Runs as a's own user; the check and the ALTER share the try guarded by
						// the catch below.
						if (!(a).campoExiste("COMPRA_ITEM",
								"CONTROLE_OF"))
						{
							String sql = "ALTER TABLE COMPRA_ITEM ADD CONTROLE_OF CHAR(1) ;";
							c
								.createStatement()
								.executeUpdate(sql);
							c.commit();
						}
					}
					catch (Exception e)
					{
						// Any failure in the check or the ALTER is printed and the method returns
						// normally, so the caller cannot tell whether CONTROLE_OF was added; the
						// finally still closes c.
						e.printStackTrace();
						return;
					}
					finally
					{
						c.close();
					}
				}
			},
			new Atualizacao()
			{
				@Override
				protected void atualizar() throws Exception
				{
					Connection c = a.novaTransacao();
					try
					{
						// Short-circuit order: the count runs only when the table exists, on c's
						// own transaction, and the row is inserted only when the count for ID 14
						// is 0, so later passes insert nothing.
						if (a.tabelaExiste("CONTABIL_TIPO_RELATORIO")
								&& a.getPrimeiroValorInt(c, "SELECT COUNT(1) FROM CONTABIL_TIPO_RELATORIO WHERE ID = 14") == 0)
						{
							String sql = "INSERT INTO CONTABIL_TIPO_RELATORIO \n"
									+ "(ID, NOME_RELATORIO) VALUES (14, 'Balancete de Receitas Orçamentárias')";

							c
								.createStatement()
								.executeUpdate(sql);

							// The insert commits inside the branch; when the row already exists c
							// closes without a commit.
							c.commit();
						}
					}
					finally
					{
						c.close();
					}

				}
			},
			new Atualizacao()
			{
				@Override
				protected void atualizar() throws Exception
				{
					Connection c = a.novaTransacao();
					try
					{
						if (a.campoExiste("COMPRA_ITEM", "QUANTIDADE"))
						{
							// Guarded only by the column's existence, not its current type, so the
							// type change is issued on every pass where QUANTIDADE exists;
							// NUMERIC(16, 5) holds values such as 12345678901.12345.
							String sql = "ALTER TABLE COMPRA_ITEM ALTER QUANTIDADE TYPE NUMERIC(16, 5)";

							c.createStatement().executeUpdate(
									sql);

							c.commit();
						}
					}
					finally
					{
						c.close();
					}
				}
			},
			new Atualizacao()
			{
				@Override
				protected void atualizar() throws Exception
				{
					Acesso aSysdba = a.clone();
					Connection c = a.novaTransacao();
					String sysdbaPassword;
					try
					{
						sysdbaPassword = DlgSysdbaFirebird.getSysdbaPassword(
								a, c, (Frame) null);
					} finally
					{
						c.close();
					}

					Conversao2008para2009.logarSysdba(aSysdba, sysdbaPassword);

					c = aSysdba.novaTransacao();
					try
					{
						if (!(a).campoExiste("LICITACAO_COTACAO",
								"ORDEM_LANCES"))
						{
							// Existing LICITACAO_COTACAO rows get a null ORDEM_LANCES, since no
							// default is given.
							String sql = "ALTER TABLE LICITACAO_COTACAO ADD ORDEM_LANCES INT";
							c.createStatement().executeUpdate(
									sql);
							c.commit();
						}
					}
					finally
					{
						c.close();
					}
				}
			},
			new Atualizacao()
			{
				@Override
				protected void atualizar() throws Exception
				{
					Acesso aSysdba = a.clone();
					Connection c = a.novaTransacao();
					String sysdbaPassword;
					try
					{
						sysdbaPassword = DlgSysdbaFirebird.getSysdbaPassword(
								a, c, (Frame) null);
					} finally
					{
						c.close();
					}

					Conversao2008para2009.logarSysdba(aSysdba, sysdbaPassword);

					c = aSysdba.novaTransacao();
					try
					{
						// Both the check and the later ALTER refer to the same table and column;
						// ESTOQUE_PARAMETRO changes only on the first pass.
						if (!(a).campoExiste("ESTOQUE_PARAMETRO",
								"REABERTURA_LIBERADA"))
						{
							String sql = "ALTER TABLE ESTOQUE_PARAMETRO ADD REABERTURA_LIBERADA CHAR(1)";
							c.createStatement().executeUpdate(
									sql);
							c.commit();
						}
					}
					finally
					{
						c.close();
					}
				}
			},
			new Atualizacao()
			{
				@Override
				protected void atualizar() throws Exception
				{
					Acesso aSysdba = a.clone();
					Connection c = a.novaTransacao();
					String sysdbaPassword;
					try
					{
						sysdbaPassword = DlgSysdbaFirebird.getSysdbaPassword(
								a, c, (Frame) null);
					} finally
					{
						c.close();
					}

					Conversao2008para2009.logarSysdba(aSysdba, sysdbaPassword);

					c = aSysdba.novaTransacao();
					try
					{
						// UNIFICAR_JULGAMENTO follows the same single-character flag pattern as
						// the other LICITACAO_CONFIGURACAO columns.
						if (!(a).campoExiste("LICITACAO_CONFIGURACAO",
								"UNIFICAR_JULGAMENTO"))
						{
							String sql = "ALTER TABLE LICITACAO_CONFIGURACAO ADD UNIFICAR_JULGAMENTO CHAR(1)";
							c.createStatement().executeUpdate(sql);
							c.commit();
						}
					}
					finally
					{
						c.close();
					}
				}
			},
			new Atualizacao()
			{
				@Override
				protected void atualizar() throws Exception
				{
					Acesso aSysdba = a.clone();
					Connection c = a.novaTransacao();
					String sysdbaPassword;
					try
					{
						sysdbaPassword = DlgSysdbaFirebird.getSysdbaPassword(
								a, c, (Frame) null);
					} finally
					{
						c.close();
					}

					Conversao2008para2009.logarSysdba(aSysdba, sysdbaPassword);

					c = aSysdba.novaTransacao();
					try
					{
						// Two flags are added in one step, each checked and committed on its own,
						// so either may already exist without blocking the other.
						if (!(a).campoExiste("LICITACAO_CONFIGURACAO",
								"EXIBIR_MENSAGEM_EXECUCAO"))
						{
							String sql = "ALTER TABLE LICITACAO_CONFIGURACAO ADD EXIBIR_MENSAGEM_EXECUCAO CHAR(1)";
							c.createStatement().executeUpdate(sql);
							c.commit();
						}

						if (!(a).campoExiste("LICITACAO_CONFIGURACAO",
								"BLOQUEAR_EXECUCAO"))
						{
							String sql = "ALTER TABLE LICITACAO_CONFIGURACAO ADD BLOQUEAR_EXECUCAO CHAR(1)";
							c.createStatement().executeUpdate(sql);
							c.commit();
						}
					}
					finally
					{
						c.close();
					}
				}
			},
			new Atualizacao()
			{
				@Override
				protected void atualizar() throws Exception
				{
					Acesso aSysdba = a.clone();
					Connection c = a.novaTransacao();
					String sysdbaPassword;
					try
					{
						sysdbaPassword = DlgSysdbaFirebird.getSysdbaPassword(
								a, c, (Frame) null);
					} finally
					{
						c.close();
					}

					Conversao2008para2009.logarSysdba(aSysdba, sysdbaPassword);

					c = aSysdba.novaTransacao();
					try
					{
						// The same VARCHAR(5000) JUSTIFICATIVA column goes into two tables
						// independently; a failure on the second leaves the first in place and
						// committed.
						if (!(a).campoExiste("RRM_MOVIMENTO", "JUSTIFICATIVA"))
						{
							String sql = "ALTER TABLE RRM_MOVIMENTO ADD JUSTIFICATIVA VARCHAR(5000)";
							c.createStatement().executeUpdate(sql);
							c.commit();
						}

						if (!(a).campoExiste("ESTOQUE_MOVIMENTO", "JUSTIFICATIVA"))
						{
							String sql = "ALTER TABLE ESTOQUE_MOVIMENTO ADD JUSTIFICATIVA VARCHAR(5000)";
							c.createStatement().executeUpdate(sql);
							c.commit();
						}
					}
					finally
					{
						c.close();
					}
				}
			},
			new Atualizacao()
			{
				@Override
				protected void atualizar() throws Exception
				{
					Acesso aSysdba = a.clone();
					Connection c = a.novaTransacao();
					String sysdbaPassword;
					try
					{
						sysdbaPassword = DlgSysdbaFirebird.getSysdbaPassword(
								a, c, (Frame) null);
					} finally
					{
						c.close();
					}

					Conversao2008para2009.logarSysdba(aSysdba, sysdbaPassword);

					c = aSysdba.novaTransacao();
					try
					{
						// The check is on the upper-case table name while the ALTER text is
						// lower-case; Firebird folds unquoted identifiers to upper case, so both
						// refer to the same table.
						if (!(a).campoExiste("CONTABIL_FICHA_EXTRA",
								"FONTE_RECURSO_SICONFI"))
						{
							String sql = "alter table contabil_ficha_extra add FONTE_RECURSO_SICONFI varchar (100);";

							c.createStatement().executeUpdate(
									sql);

							c.commit();
						}
					}
					finally
					{
						c.close();
					}
				}
			},
			new Atualizacao()
			{
				@Override
				protected void atualizar() throws Exception
				{
					Acesso aSysdba = a.clone();
					Connection c = a.novaTransacao();
					String sysdbaPassword;
					try
					{
						sysdbaPassword = DlgSysdbaFirebird.getSysdbaPassword(
								a, c, (Frame) null);
					} finally
					{
						c.close();
					}

					Conversao2008para2009.logarSysdba(aSysdba, sysdbaPassword);

					c = aSysdba.novaTransacao();
					try
					{
						if (!a.tabelaExiste("CONTABIL_CONTRATO_ADITIVOS"))
						{
							// The key ID_CONTRATO, ID_ORGAO, ID_PROCESSO_ITEM allows one row per
							// contract item per organ; ID_EXERCICIO, ID_PROCESSO and ID_MODALIDADE
							// are stored but not part of the key.
							String sql = "CREATE TABLE CONTABIL_CONTRATO_ADITIVOS(\n"
									+ "	ID_CONTRATO VARCHAR(16) NOT NULL,\n"
									+ "	ID_ORGAO VARCHAR(8) NOT NULL,\n"
									+ "	ID_EXERCICIO INT NOT NULL,\n"
									+ "	ID_PROCESSO_ITEM INT NOT NULL,\n"
									+ "	ID_PROCESSO VARCHAR(20) NOT NULL,\n"
									+ "	ID_MODALIDADE INT NOT NULL,\n"
									+ "	QTD_ADITIVADA NUMERIC(15, 4),\n"
									+ "	PORCENTAGEM_ADITIVADA NUMERIC(15, 4),\n"
									+ "	CONSTRAINT PK_CONTABIL_CONTRATO_AD PRIMARY KEY(ID_CONTRATO, ID_ORGAO, ID_PROCESSO_ITEM),\n"
									+
									"	CONSTRAINT FK_CONTABIL_CONTRATO_AD_ORGAO FOREIGN KEY(ID_ORGAO) REFERENCES CONTABIL_ORGAO(ID_ORGAO),\n"
									+
									"	CONSTRAINT FK_CONTABIL_CONTRATO_AD_EXERC FOREIGN KEY(ID_EXERCICIO) REFERENCES EXERCICIO(ID_EXERCICIO),\n"
									+
									"	CONSTRAINT FK_CONTABIL_CONTRATO_ITEM FOREIGN KEY(ID_PROCESSO_ITEM) REFERENCES LICITACAO_PROCESSO_ITEM(ID_PROCESSO_ITEM))";

							c.createStatement().executeUpdate(
									sql);

							c.commit();

							sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON CONTABIL_CONTRATO_ADITIVOS TO  \"EDDYDATA_2007//6966\" WITH GRANT OPTION;";
							c.createStatement().executeUpdate(
									sql);

							sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON CONTABIL_CONTRATO_ADITIVOS TO  \"PUBLIC\" WITH GRANT OPTION;";

							c.createStatement().executeUpdate(
									sql);

							// The grants are committed together after the table's own commit, and
							// the triggers are added only once both are in place.
							c.commit();

							UsuarioRotinaFirebird
								.criarTriggersUsuarioRotina(aSysdba, "CONTABIL_CONTRATO_ADITIVOS");

						}
					} finally
					{
						c.close();
					}
				}
			},
			new Atualizacao()
			{
				@Override
				protected void atualizar() throws Exception
				{
					Acesso aSysdba = a.clone();
					Connection c = a.novaTransacao();
					String sysdbaPassword;
					try
					{
						sysdbaPassword = DlgSysdbaFirebird.getSysdbaPassword(
								a, c, (Frame) null);
					} finally
					{
						c.close();
					}

					Conversao2008para2009.logarSysdba(aSysdba, sysdbaPassword);

					c = aSysdba.novaTransacao();
					try
					{
						if (!a.tabelaExiste("COMPRA_LOTES"))
						{
							// ID_EXERCICIO is part of the key, so the same purchase and process
							// item may appear once per exercise; ID_ITEMCOMPRA sits outside the
							// key but must match an existing COMPRA_ITEM.
							String sql = "CREATE TABLE COMPRA_LOTES(\n"
									+ "	ID_COMPRA INT NOT NULL,\n"
									+ "	ID_ORGAO VARCHAR(8) NOT NULL,\n"
									+ "	ID_EXERCICIO INT NOT NULL,\n"
									+ "	ID_PROCESSO_ITEM INT NOT NULL,\n"
									+ " ID_ITEMCOMPRA INT NOT NULL, \n"
									+ "	CONSTRAINT PK_COMPRA_LOTES PRIMARY KEY(ID_COMPRA, ID_ORGAO, ID_EXERCICIO, ID_PROCESSO_ITEM),\n"
									+
									"	CONSTRAINT FK_COMPRA_LOTES_ORGAO FOREIGN KEY(ID_ORGAO) REFERENCES CONTABIL_ORGAO(ID_ORGAO),\n"
									+
									" CONSTRAINT FK_COMPRA_LOTES_EXERCICIO FOREIGN KEY(ID_EXERCICIO) REFERENCES EXERCICIO(ID_EXERCICIO),\n"
									+
									" CONSTRAINT FK_COMPRA_LOT_PI FOREIGN KEY(ID_PROCESSO_ITEM) REFERENCES LICITACAO_PROCESSO_ITEM(ID_PROCESSO_ITEM),\n"
									+
									" CONSTRAINT FK_COMPRA_LOT_CI FOREIGN KEY(ID_ITEMCOMPRA) REFERENCES COMPRA_ITEM(ID_ITEMCOMPRA))";

							c.createStatement().executeUpdate(
									sql);

							c.commit();

							sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON COMPRA_LOTES TO  \"EDDYDATA_2007//6966\" WITH GRANT OPTION;";
							c.createStatement().executeUpdate(
									sql);

							sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON COMPRA_LOTES TO  \"PUBLIC\" WITH GRANT OPTION;";

							c.createStatement().executeUpdate(
									sql);

							c.commit();

							UsuarioRotinaFirebird
								.criarTriggersUsuarioRotina(aSysdba, "COMPRA_LOTES");

						}
					} finally
					{
						c.close();
					}
				}
			},
			new Atualizacao()
			{
				@Override
				protected void atualizar() throws Exception
				{
					Acesso aSysdba = a.clone();
					Connection c = a.novaTransacao();
					String sysdbaPassword;
					try
					{
						sysdbaPassword = DlgSysdbaFirebird.getSysdbaPassword(
								a, c, (Frame) null);
					} finally
					{
						c.close();
					}

					Conversao2008para2009.logarSysdba(aSysdba, sysdbaPassword);

					c = aSysdba.novaTransacao();
					try
					{
						if (!(a).campoExiste("LICITACAO_CONFIGURACAO",
								"AGRUPAR_FORNECEDORES"))
						{
							String sql = "ALTER TABLE LICITACAO_CONFIGURACAO ADD AGRUPAR_FORNECEDORES CHAR(1)";
							c.createStatement().executeUpdate(sql);
							c.commit();
						}
					}
					finally
					{
						c.close();
					}
				}
			},
			new Atualizacao()
			{
				@Override
				protected void atualizar() throws Exception
				{
					Acesso aSysdba = a.clone();
					Connection c = a.novaTransacao();
					String sysdbaPassword;
					try
					{
						sysdbaPassword = DlgSysdbaFirebird.getSysdbaPassword(
								a, c, (Frame) null);
					} finally
					{
						c.close();
					}

					Conversao2008para2009.logarSysdba(aSysdba, sysdbaPassword);

					c = aSysdba.novaTransacao();

					try
					{
						// Unlike most table steps, the commit and the trigger call sit outside
						// this check, so on a database that already has CONTABIL_SICONFI they
						// still run on every pass.
						if (!a.tabelaExiste("CONTABIL_SICONFI"))
						{
							String sql = "CREATE TABLE CONTABIL_SICONFI (\n"
									+ "	ID_SICONFI INTEGER NOT NULL,\n"
									+ "	SICONFI VARCHAR(150) NOT NULL,\n"
									+
									" CONSTRAINT CONST_CONT_SICONFI PRIMARY KEY (ID_SICONFI))";

							c.createStatement().executeUpdate(
									sql);

							sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON CONTABIL_SICONFI TO  \"EDDYDATA_2007//6966\" WITH GRANT OPTION;";

							c.createStatement().executeUpdate(
									sql);

							sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON CONTABIL_SICONFI TO  \"PUBLIC\" WITH GRANT OPTION;";

							c.createStatement().executeUpdate(
									sql);

						}
						c.commit();

						UsuarioRotinaFirebird
							.criarTriggersUsuarioRotina(aSysdba, "CONTABIL_SICONFI");
					} finally
					{
						c.close();
					}
				}
			},
			new Atualizacao()
			{
				@Override
				protected void atualizar() throws Exception
				{
					// No admin login here; the SQL script goes through a, and this step's work
					// happens only when CONTABIL_SICONFI exists.
					Connection c = a.novaTransacao();
					{
						try
						{
							if (a.tabelaExiste("CONTABIL_SICONFI"))
							{
								// The script is read by path, with this anonymous class passed
								// along, and is only attempted when the table created by the
								// previous step exists.
								String sql = Util.lerTxt(
										"/comum/basedados/sql/insert_contabil_siconfi.sql",
										this.getClass());

								Util.executarSQLbdLote(a, sql, false);
							}
						}
						finally
						{
							c.close();
						}
					}
				}
			},
			new Atualizacao()
			{
				@Override
				protected void atualizar() throws Exception
				{
					Acesso aSysdba = a.clone();
					Connection c = a.novaTransacao();
					String sysdbaPassword;
					try
					{
						sysdbaPassword = DlgSysdbaFirebird.getSysdbaPassword(
								a, c, (Frame) null);
					} finally
					{
						c.close();
					}

					Conversao2008para2009.logarSysdba(aSysdba, sysdbaPassword);

					c = aSysdba.novaTransacao();

					try
					{
						// A repeat of the CONTABIL_SICONFI creation two steps back; with the table
						// present only the commit and the trigger call run.
						if (!a.tabelaExiste("CONTABIL_SICONFI"))
						{
							String sql = "CREATE TABLE CONTABIL_SICONFI (\n"
									+ "	ID_SICONFI INTEGER NOT NULL,\n"
									+ "	SICONFI VARCHAR(150) NOT NULL,\n"
									+
									" CONSTRAINT CONST_CONT_SICONFI PRIMARY KEY (ID_SICONFI))";

							c.createStatement().executeUpdate(
									sql);

							sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON CONTABIL_SICONFI TO  \"EDDYDATA_2007//6966\" WITH GRANT OPTION;";

							c.createStatement().executeUpdate(
									sql);

							sql = "GRANT DELETE, INSERT, REFERENCES, SELECT, UPDATE ON CONTABIL_SICONFI TO  \"PUBLIC\" WITH GRANT OPTION;";

							c.createStatement().executeUpdate(
									sql);

						}
						c.commit();

						UsuarioRotinaFirebird
							.criarTriggersUsuarioRotina(aSysdba, "CONTABIL_SICONFI");
					} finally
					{
						c.close();
					}
				}
			},
			new Atualizacao()
			{
				@Override
				protected void atualizar() throws Exception
				{
					Acesso aSysdba = a.clone();
					Connection c = a.novaTransacao();
					String sysdbaPassword;
					try
					{
						sysdbaPassword = DlgSysdbaFirebird.getSysdbaPassword(
								a, c, (Frame) null);
					} finally
					{
						c.close();
					}

					Conversao2008para2009.logarSysdba(aSysdba, sysdbaPassword);

					c = aSysdba.novaTransacao();
					try
					{
						// PID_PIV is added to CONTABIL_EMPENHO as VARCHAR(16) and is null on
						// existing rows.
						if (!(a).campoExiste("CONTABIL_EMPENHO",
								"PID_PIV"))
						{
							String sql = "ALTER TABLE CONTABIL_EMPENHO ADD PID_PIV VARCHAR(16)";
							c.createStatement().executeUpdate(sql);
							c.commit();
						}
					}
					finally
					{
						c.close();
					}
				}
			},
			new Atualizacao()
			{
				@Override
				protected void atualizar() throws Exception
				{
					Acesso aSysdba = a.clone();
					Connection c = a.novaTransacao();
					String sysdbaPassword;
					try
					{
						sysdbaPassword = DlgSysdbaFirebird.getSysdbaPassword(
								a, c, (Frame) null);
					} finally
					{
						c.close();
					}

					Conversao2008para2009.logarSysdba(aSysdba, sysdbaPassword);

					c = aSysdba.novaTransacao();
					try
					{
						// Guarded by the table's existence only, not by the index; the index leads
						// with id_receita, so it serves lookups on id_receita alone or on both
						// columns.
						if (a.tabelaExiste("contabil_receita"))
						{
							String sql = "CREATE INDEX receita_exercicio_idx ON contabil_receita (id_receita,id_exercicio)";
							c
								.createStatement()
								.executeUpdate(sql);
							c.commit();
						}
					}
					finally
					{
						c.close();
					}
				}
			},
			new Atualizacao()
			{
				@Override
				protected void atualizar() throws Exception
				{
					Acesso aSysdba = a.clone();
					Connection c = a.novaTransacao();
					String sysdbaPassword;
					try
					{
						sysdbaPassword = DlgSysdbaFirebird.getSysdbaPassword(
								a, c, (Frame) null);
					} finally
					{
						c.close();
					}

					Conversao2008para2009.logarSysdba(aSysdba, sysdbaPassword);

					c = aSysdba.novaTransacao();
					try
					{
						// The flag is added only when COMPRA_PARAMETRO lacks it, and is committed
						// inside the branch.
						if (!a.campoExiste("COMPRA_PARAMETRO",
								"NAO_VERIFICAR_DADOS_CONTRATO"))
						{
							String sql = "ALTER TABLE COMPRA_PARAMETRO ADD NAO_VERIFICAR_DADOS_CONTRATO CHAR(1)";
							c
								.createStatement()
								.executeUpdate(sql);
							c.commit();
						}
					}
					finally
					{
						c.close();
					}
				}
			},
			new Atualizacao()
			{
				@Override
				protected void atualizar() throws Exception
				{
					Acesso aSysdba = a.clone();
					Connection c = a.novaTransacao();
					String sysdbaPassword;
					try
					{
						sysdbaPassword = DlgSysdbaFirebird.getSysdbaPassword(
								a, c, (Frame) null);
					} finally
					{
						c.close();
					}

					Conversao2008para2009.logarSysdba(aSysdba, sysdbaPassword);

					c = aSysdba.novaTransacao();

					try
					{
						// The lookup runs on the admin connection and uses a fixed organ id, so it
						// finds at most the one row with that key.
						String sql = "SELECT NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO = '020000'";

						// The organ is read from a single fixed ID; without that row nothing
						// changes.
						ResultSet rs = c.createStatement().executeQuery(sql);

						// All three conditions are tested left to right: a row must exist, its
						// name must match exactly through String.equals, including case and
						// spaces, and the column must exist; only then is HISTORICO widened to
						// 1000 characters.
						if (rs.next() && "PREFEITURA MUNICIPAL DE RESTINGA".equals(rs.getString("NOME")) && a.campoExiste("contabil_diario", "historico"))
						{
							sql = "ALTER TABLE CONTABIL_DIARIO ALTER COLUMN HISTORICO TYPE VARCHAR(1000)";

							c.createStatement().executeUpdate(sql);

							c.commit();
						}
					}
					finally
					{
						c.close();
					}
				}
			},
			new Atualizacao()
			{
				@Override
				protected void atualizar() throws Exception
				{
					Acesso aSysdba = a.clone();
					Connection c = a.novaTransacao();
					String sysdbaPassword;
					try
					{
						sysdbaPassword = DlgSysdbaFirebird.getSysdbaPassword(
								a, c, (Frame) null);
					} finally
					{
						c.close();
					}

					Conversao2008para2009.logarSysdba(aSysdba, sysdbaPassword);

					c = aSysdba.novaTransacao();
					try
					{
						// Both checks go through a; because the type change is guarded only by
						// existence, nome is redefined as VARCHAR(150) on every pass where the
						// column exists.
						if (a.tabelaExiste("CONTABIL_FICHA_EXTRA")
							&& a.campoExiste("contabil_ficha_extra", "nome"))
						{
							String sql = "ALTER TABLE contabil_ficha_extra\n" +
									"ALTER COLUMN nome type VARCHAR(150)";
							c
								.createStatement()
								.executeUpdate(sql);
							c.commit();
						}
					}
					finally
					{
						c.close();
					}
				}
			},
			new Atualizacao()
			{
				@Override
				protected void atualizar() throws Exception
				{
					Acesso aSysdba = a.clone();
					Connection c = a.novaTransacao();
					String sysdbaPassword;
					try
					{
						sysdbaPassword = DlgSysdbaFirebird.getSysdbaPassword(
								a, c, (Frame) null);
					} finally
					{
						c.close();
					}

					Conversao2008para2009.logarSysdba(aSysdba, sysdbaPassword);

					c = aSysdba.novaTransacao();
					try
					{
						// The table is checked before the column, so campoExiste is asked about
						// contabil_ficha_receita only when the table exists.
						if (a.tabelaExiste("CONTABIL_FICHA_RECEITA")
							&& !a.campoExiste("contabil_ficha_receita",
									"retencao"))
						{
							String sql = "ALTER TABLE contabil_ficha_receita\n"
									+ "ADD retencao VARCHAR(1)";
							c
								.createStatement()
								.executeUpdate(sql);
							c.commit();
						}
					}
					finally
					{
						c.close();
					}
				}
			},
			new Atualizacao()
			{
				@Override
				protected void atualizar() throws Exception
				{
					Acesso aSysdba = a.clone();
					Connection c = a.novaTransacao();
					String sysdbaPassword;
					try
					{
						sysdbaPassword = DlgSysdbaFirebird.getSysdbaPassword(
								a, c, (Frame) null);
					} finally
					{
						c.close();
					}

					Conversao2008para2009.logarSysdba(aSysdba, sysdbaPassword);

					c = aSysdba.novaTransacao();
					try
					{
						// id_aplicacao is added as VARCHAR(9), a nine-character code of the shape
						// split apart by the view's ID_APLICACAO expression.
						if (a.tabelaExiste("CONTABIL_FICHA_EXTRA")
							&& !a.campoExiste("contabil_ficha_extra",
									"id_aplicacao"))
						{
							String sql = "ALTER TABLE contabil_ficha_extra\n"
									+ "ADD id_aplicacao VARCHAR(9)";
							c
								.createStatement()
								.executeUpdate(sql);
							c.commit();
						}
					}
					finally
					{
						c.close();
					}
				}
			},
			new Atualizacao()
			{
				@Override
				protected void atualizar() throws Exception
				{
					Acesso aSysdba = a.clone();
					Connection c = a.novaTransacao();
					String sysdbaPassword;
					try
					{
						sysdbaPassword = DlgSysdbaFirebird.getSysdbaPassword(
								a, c, (Frame) null);
					} finally
					{
						c.close();
					}

					Conversao2008para2009.logarSysdba(aSysdba, sysdbaPassword);

					c = aSysdba.novaTransacao();
					try
					{
						if (a.tabelaExiste("CONTABIL_FICHA_RECEITA"))
						{
							// Replaces the digit 0 with the letter O: a row with TIPO_FICHA '0'
							// becomes 'O'; after the first pass no rows match, so later passes
							// change nothing.
							String sql = "UPDATE CONTABIL_FICHA_RECEITA\n"
									+ "SET TIPO_FICHA = 'O'\n"
									+ "WHERE TIPO_FICHA = '0'";
							c
								.createStatement()
								.executeUpdate(sql);
							// Committed even when no row matched, which leaves the table as it
							// was.
							c.commit();
						}
					}
					finally
					{
						c.close();
					}
				}
			} };

	}
}
