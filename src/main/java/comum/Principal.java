/*
 * Starts the program: main, on the Swing event thread, connects with the settings of conectar and
 * lets abrir choose the órgão and exercício for the main window. The constructor fills eight menus
 * through item, and each item keeps a Tela lambda that runs on every click, so a screen is always
 * built anew with the session's acesso, id_orgao and id_exercicio. Whatever the lambda returns
 * goes to exibir: a dialog is made visible, any other component takes the window's centre, and
 * panels get voltar to put an empty centre back. The pick-list helpers (linhas, escolher, codigo
 * and the escolher* methods) return null on cancel, and every lambda then returns null, which ends
 * the item without changing the window.
 */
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
    /**
     * These three values are fixed for the window's life, and every menu lambda reads them when it
     * is clicked.
     */
    public final int id_exercicio;
    /**
     * The menus appear on the bar in the order of the array in the constructor, not in the order
     * of these declarations.
     */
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
        // With órgão "Câmara", exercício 2024 and user ADMIN the title reads "Câmara - Exercício
        // 2024 - ADMIN".
        super(orgao + " - Exercício " + id_exercicio + " - " + acesso.getUsuario());
        this.acesso = acesso;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        if (id_exercicio >= 2018) { // the revenue code structure SubalineaCadP sets for these years
            // mascara is a static field, so this affects every Receita screen in the program; for
            // years before 2018 this constructor leaves it untouched.
            comum.cadastro.Receita.mascara = "0.0.0.0.00.0.0";
        }
        JMenuBar barra = new JMenuBar();
        for (JMenu m : new JMenu[]{mnuCadastros, mnuOrcamento, mnuCompras, mnuLicitacao, mnuContratos,
            mnuPatrimonio, mnuRelatorios, mnuBaseDados}) {
            barra.add(m);
        }
        setJMenuBar(barra);
        // One item per job, by menu: each area adds its lines here.
        item(mnuCadastros, "Órgão público", () -> { if (acesso.nItens("CONTABIL_ORGAO", "ID_ORGAO = " + Util.quotarStr(id_orgao)) == 0) return new comum.cadastro.OrgPublicoCad(voltar, acesso); comum.cadastro.OrgPublicoCad o = new comum.cadastro.OrgPublicoCad(voltar, acesso, new String[]{id_orgao}); o.setCallback(voltar); return o; });
        item(mnuOrcamento, "Atividades", () -> new comum.cadastro.Atividade(acesso, voltar));
        item(mnuOrcamento, "Unidades administrativas", () -> new comum.cadastro.UnidadeAdm(voltar, id_orgao, acesso, String.valueOf(id_exercicio), id_exercicio));
        item(mnuOrcamento, "Unidades executoras", () -> new comum.cadastro.UnidadeExecutoraN(acesso, voltar, id_orgao, id_exercicio));
        item(mnuOrcamento, "Exercícios", () -> new comum.cadastro.Exercicio(acesso, id_exercicio, id_orgao, voltar));
        item(mnuOrcamento, "Receita do exercício anterior", () -> new contabil.receita.anterior.ReceitaAnterior(acesso, voltar, id_exercicio));
        // Calendar.MONTH counts from zero, so the +1 gives the calendar month: in March 2 + 1 = 3.
        // exibirImportarPpa is called on the new screen before it is shown.
        item(mnuOrcamento, "Fichas de despesa", () -> { comum.cadastro.FichaDespesa f = new comum.cadastro.FichaDespesa(acesso, voltar, id_orgao, id_exercicio, null, administrador(), acesso.getUsuario(), Calendar.getInstance().get(Calendar.MONTH) + 1); f.exibirImportarPpa(); return f; });
        item(mnuOrcamento, "Fichas de receita", () -> new comum.cadastro.FichaReceita(voltar, acesso, id_orgao, id_exercicio, null, administrador(), Calendar.getInstance().get(Calendar.MONTH) + 1, acesso.getUsuario(), ""));
        item(mnuOrcamento, "Sub-alíneas", () -> { comum.cadastro.SubalineaP s = new comum.cadastro.SubalineaP(voltar, acesso, null, id_orgao, id_exercicio, ""); s.setMes((byte) (Calendar.getInstance().get(Calendar.MONTH) + 1)); return s; });
        item(mnuOrcamento, "Sub-elementos", () -> new comum.cadastro.Subelemento(acesso, voltar, null, id_exercicio));
        item(mnuOrcamento, "Códigos de aplicação", () -> new comum.cadastro.CodigoAplicacao(acesso, voltar, id_orgao, id_exercicio, null, Calendar.getInstance().get(Calendar.MONTH) + 1));
        item(mnuOrcamento, "Programação financeira da despesa", () -> new comum.cadastro.ProgramacaoFinanceira(acesso, voltar, true, id_exercicio, id_orgao));
        item(mnuOrcamento, "Programação financeira da receita", () -> new comum.cadastro.ProgramacaoFinanceira(acesso, voltar, false, id_exercicio, id_orgao));
        // The question about the annual quota is asked on each click, before the screen is built:
        // Yes passes true.
        item(mnuOrcamento, "Reserva de dotação", () -> new comum.cadastro.ReservaDotacao(voltar, acesso, administrador(), id_orgao, id_exercicio, acesso.getUsuario(), "", javax.swing.JOptionPane.showConfirmDialog(this, "Controlar o saldo pela cota anual?", "Reserva de dotação", javax.swing.JOptionPane.YES_NO_OPTION) == javax.swing.JOptionPane.YES_OPTION, Calendar.getInstance().get(Calendar.MONTH) + 1));
        item(mnuOrcamento, "Reserva de dotação (fase IV)", () -> new comum.cadastro.ReservaDotacao_FaseIV(voltar, acesso, administrador(), id_orgao, id_exercicio, acesso.getUsuario(), "", javax.swing.JOptionPane.showConfirmDialog(this, "Controlar o saldo pela cota anual?", "Reserva de dotação", javax.swing.JOptionPane.YES_NO_OPTION) == javax.swing.JOptionPane.YES_OPTION, Calendar.getInstance().get(Calendar.MONTH) + 1));
        // Cancelling any of the three questions ends the item. A non-numeric ID_REGPLANO makes
        // Integer.parseInt throw, and item shows that as an error. The new application is passed
        // before the current one.
        item(mnuOrcamento, "Desdobrar liquidações", () -> { String antigo = javax.swing.JOptionPane.showInputDialog(this, "Aplicação atual das liquidações (ID_REGPLANO):"); if (antigo == null) return null; String novo = javax.swing.JOptionPane.showInputDialog(this, "Nova aplicação (ID_REGPLANO):"); if (novo == null) return null; String despesa = javax.swing.JOptionPane.showInputDialog(this, "Desdobramento (código da despesa):"); if (despesa == null) return null; return new comum.cadastro.DlgDesdobrar(acesso, Integer.parseInt(novo.trim()), Integer.parseInt(antigo.trim()), id_exercicio, javax.swing.JOptionPane.showConfirmDialog(this, "Liquidações de restos a pagar?", "Desdobrar liquidações", javax.swing.JOptionPane.YES_NO_OPTION) == javax.swing.JOptionPane.YES_OPTION, despesa.trim()); });
        // The divergences are checked before the dialog is built, and the dialog receives their
        // result.
        item(mnuOrcamento, "Divergências da previsão", () -> new comum.cadastro.DlgDivergenciasPrevisaoDespesa(this, true, comum.cadastro.FixacaoDespesaGeral.verificarDivergencias(acesso, id_orgao, id_exercicio), id_exercicio, id_orgao, acesso));
        item(mnuCadastros, "Estoque", () -> new comum.cadastro.Estoque(acesso, voltar, id_orgao));
        // The same flag goes in twice, once as is and once negated, so administrators and other
        // users get opposite settings in those two parameters.
        item(mnuCadastros, "Materiais", () -> { Integer e = escolherEstoque(); if (e == null) return null; comum.cadastro.Material m = new comum.cadastro.Material(acesso, voltar, e, administrador(), !administrador(), acesso.getUsuario(), false); m.setId_orgao(id_orgao); return m; });
        item(mnuCadastros, "Classes", () -> new comum.cadastro.Classe(acesso, voltar, id_orgao));
        // An empty code opens the form for a new group; a given code is first looked up in
        // ESTOQUE_GRUPO, and an unknown one only shows an alert.
        item(mnuCadastros, "Grupos", () -> { String g = javax.swing.JOptionPane.showInputDialog(this, "Código do grupo (vazio para um novo):"); if (g == null) return null; String[] chave = g.trim().isEmpty() ? null : new String[]{Util.parseSqlInt(g)}; if (chave != null && linhas("SELECT ID_GRUPO FROM ESTOQUE_GRUPO WHERE ID_GRUPO = ?", Long.valueOf(chave[0])).isEmpty()) { Util.mensagemAlerta("Grupo " + chave[0] + " não cadastrado."); return null; } comum.cadastro.GrupoCad cad = new comum.cadastro.GrupoCad(acesso, chave, true, false, id_exercicio); cad.setCallback(voltar); return cad; });
        // The typed code is passed through Util.desmascarar with the mask "###.####" before it
        // becomes the record key.
        item(mnuCadastros, "Material (ficha)", () -> { String m = javax.swing.JOptionPane.showInputDialog(this, "Código do material:"); if (m == null || m.trim().isEmpty()) return null; return new comum.cadastro.MaterialCadDialog(acesso, new String[]{Util.desmascarar("###.####", m.trim())}, -1, administrador(), false, acesso.getUsuario(), false); });
        // The search dialog works on its own connection from acesso.novaTransacao().
        item(mnuCadastros, "Referências de material", () -> { String m = javax.swing.JOptionPane.showInputDialog(this, "Código do material:"); if (m == null || m.trim().isEmpty()) return null; return new comum.DlgBuscaReferencia(acesso.novaTransacao(), id_orgao, null, Util.desmascarar("###.####", m.trim()), "Referências do material " + m.trim()); });
        // The report is shown here and the lambda returns null, so the window's centre stays as it
        // was.
        item(mnuRelatorios, "Lista de materiais", () -> { Integer e = escolherEstoque(); if (e != null) new relatorio.RptMaterialLista(acesso, true, id_orgao, id_exercicio, e, "", acesso.getUsuario(), false).exibirRelatorio(); return null; });
        item(mnuContratos, "Contratos", () -> new comum.cadastro.Contrato(acesso, voltar, id_orgao, acesso.getUsuario(), ""));
        item(mnuContratos, "Prazos", () -> new comum.cadastro.ContratoPrazo(acesso, voltar, id_orgao));
        item(mnuContratos, "CRC", () -> new comum.cadastro.CRC(acesso, voltar, id_orgao));
        item(mnuContratos, "Consulta de fornecedores", () -> new comum.consulta.ConsultaFornecedor(acesso, id_orgao, "", acesso.getUsuario(), voltar));
        item(mnuCompras, "Comunicados", () -> new comum.cadastro.Comunicado(acesso, voltar, id_orgao, acesso.getUsuario()));
        // The callback gets null when nothing is picked and then shows nothing.
        item(mnuCompras, "Buscar OF", () -> new comum.consulta.DlgBuscaOf(acesso.getConexao(), new comum.consulta.DlgBuscaOf.Callback() { public void acao(comum.consulta.DlgBuscaOf.Compra c) { if (c != null) Util.mensagemInformacao("OF " + c.getId_compra() + "/" + c.getId_exercicio()); } }, id_exercicio, id_orgao));
        // This item and the next share the query of sqlSaldoContrato and differ only in the report
        // layout; the answer about contracts without balance becomes the last argument.
        item(mnuRelatorios, "Saldo de contratos", () -> { new comum.contrato.RptSaldoContrato(acesso, sqlSaldoContrato(), "Exercício " + id_exercicio, id_orgao, acesso.getUsuario(), "/rpt/SaldoContrato.jasper", javax.swing.JOptionPane.showConfirmDialog(this, "Somente os contratos sem saldo?", "Saldo de contratos", javax.swing.JOptionPane.YES_NO_OPTION) == javax.swing.JOptionPane.YES_OPTION).emitir(true); return null; });
        item(mnuRelatorios, "Saldo de contratos por fornecedor", () -> { new comum.contrato.RptSaldoContrato(acesso, sqlSaldoContrato(), "Exercício " + id_exercicio, id_orgao, acesso.getUsuario(), "/rpt/SaldoContratoSinteticoFornecedor.jasper", javax.swing.JOptionPane.showConfirmDialog(this, "Somente os contratos sem saldo?", "Saldo de contratos", javax.swing.JOptionPane.YES_NO_OPTION) == javax.swing.JOptionPane.YES_OPTION).emitir(true); return null; });
        item(mnuRelatorios, "Documento de contrato", () -> new comum.licitacao.DlgContratoDocumento(acesso, "Emissão de Contratos", id_orgao, acesso.getUsuario(), ""));
        // Contracts are chosen by the year of DT_RESCISAO compared with the exercício; contract
        // dates that are missing become empty strings through COALESCE.
        item(mnuRelatorios, "Rescisão de contratos", () -> { new relatorio.RptContratoRescisao(acesso, true, "SELECT C.ID_CONTRATO, C.ID_PROCESSO, C.ID_LICITACAO, M.NOME AS MODALIDADE, F.NOME AS FORNECEDOR, C.OBJETO, C.DT_RESCISAO, C.MOTIVO_RESCISAO AS DESCRICAO, COALESCE(CAST(C.DT_INICIO AS VARCHAR(10)), '') AS DT_INICIO, COALESCE(CAST(C.DT_TERMINO AS VARCHAR(10)), '') AS DT_TERMINO, C.ID_CONTRATACAO, C.VALOR, COALESCE(PR.DESCRICAO, '') AS PRAZO FROM CONTABIL_CONTRATO C LEFT JOIN LICITACAO_MODALIDADE M ON M.ID_MODALIDADE = C.ID_MODALIDADE LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO LEFT JOIN CONTABIL_CONTRATO_PRAZO PR ON PR.ID_PRAZO = C.ID_PRAZO AND PR.ID_ORGAO = C.ID_ORGAO WHERE C.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND EXTRACT(YEAR FROM C.DT_RESCISAO) = " + Util.quotarStr(String.valueOf(id_exercicio)) + " ORDER BY C.DT_RESCISAO, C.ID_CONTRATO", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "Exercício " + id_exercicio, acesso.getUsuario(), "", id_orgao, this).exibirRelatorio(); return null; });
        item(mnuCompras, "Crédito de cota", () -> new comum.rcms.CreditoCota(acesso, voltar, acesso.getUsuario(), null, administrador(), id_orgao, id_exercicio, Calendar.getInstance().get(Calendar.MONTH) + 1));
        // An empty number opens a new requisition; a number is completed with the órgão and
        // exercício to form the record key.
        item(mnuCompras, "Requisição", () -> { String r = javax.swing.JOptionPane.showInputDialog(this, "Número da requisição (vazio para uma nova):"); if (r == null) return null; comum.rcms.RCMSCad cad = new comum.rcms.RCMSCad(acesso, r.trim().isEmpty() ? null : new String[]{Util.parseSqlInt(r), id_orgao, String.valueOf(id_exercicio)}, id_orgao, id_exercicio); cad.setCallback(voltar); return cad; });
        // The callback shows the thirteen answers of the form in one message, in the order listed.
        item(mnuCompras, "Dados do formulário de obras", () -> new comum.rcms.DlgDadosFormularioObras(new comum.rcms.DlgDadosFormularioObras.Callback() { public void acao(comum.rcms.DlgDadosFormularioObras d) { comum.rcms.DadosFormularioObras f = d.dadosFormularioObras; Util.mensagemInformacao("Formulário de obras: " + String.join(", ", f.getRelatorioImpactoAmbiental(), f.getExigenciasArtigos11e14(), f.getAlvaraConstrucaoObra(), f.getObraRodoviariaOuSaneamento(), f.getLevantamentoCondicoesFisicas(), f.getCriteriosTecnicosArtigoSexto(), f.getHouvePadronizacao(), f.getAnotacaoResponsabilidadeTecnica(), f.getLicencaAmbiental(), f.getAutorizacaoAmbiental(), f.getLicencasInstalacao(), f.getLicencasOperacao(), f.getLicencaPrevia())); } }));
        item(mnuCompras, "Buscar fornecedor", () -> new comum.rcms.DlgBuscaFornecedor(acesso.novaTransacao(), id_orgao, new comum.DlgBuscaFornecedor.Callback() { public void acao(comum.DlgBuscaFornecedor.Fornecedor f) { if (f != null) Util.mensagemInformacao("Fornecedor " + f.id_fornecedor + " - " + f.nome); } }, null, "Fornecedores", id_exercicio));
        item(mnuRelatorios, "Pedidos", () -> new comum.DlgImprimirPedido(acesso, id_orgao, id_exercicio, acesso.getUsuario(), ""));
        item(mnuRelatorios, "Ordens de conferência", () -> new comum.DlgImprimirOrdemConferencia(acesso, id_orgao, id_exercicio, acesso.getUsuario(), ""));
        // One row per OF item, because the GROUP BY includes IC.ID_ITEMCOMPRA. SALDO_PENDENTE is
        // the item value less the ordered quantities times their unit prices: an item of 1000 with
        // orders of 3 × 100 and 2 × 150 leaves 1000 − 600 = 400. Through the LEFT JOIN an item
        // with no orders has QTD 0 and its whole value pending.
        item(mnuRelatorios, "Controle de OF", () -> { new relatorio.RptControleOF(acesso, true, "SELECT C.DATA, C.ID_COMPRA, IC.DESCRICAO, COALESCE(SUM(CPI.QUANTIDADE), 0) AS QTD, IC.VALOR, IC.VALOR - COALESCE(SUM(CPI.QUANTIDADE * CPI.VL_UNITARIO), 0) AS SALDO_PENDENTE, F.NOME AS FORNECEDOR, IC.ID_MATERIAL, IC.VL_UNITARIO, IC.UNIDADE FROM COMPRA C INNER JOIN COMPRA_ITEM IC ON IC.ID_COMPRA = C.ID_COMPRA AND IC.ID_ORGAO = C.ID_ORGAO AND IC.ID_EXERCICIO = C.ID_EXERCICIO LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO LEFT JOIN COMPRA_PEDIDO_ITEM CPI ON CPI.ID_ITEMCOMPRA = IC.ID_ITEMCOMPRA", " WHERE C.EXCLUIDA = 'N' AND C.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND C.ID_EXERCICIO = " + Util.quotarStr(String.valueOf(id_exercicio)) + " GROUP BY C.DATA, C.ID_COMPRA, IC.ID_ITEMCOMPRA, IC.DESCRICAO, IC.VALOR, F.NOME, IC.ID_MATERIAL, IC.VL_UNITARIO, IC.UNIDADE ORDER BY C.ID_COMPRA, IC.ID_ITEMCOMPRA", id_orgao, javax.swing.JOptionPane.showConfirmDialog(this, "Relatório detalhado?", "Controle de OF", javax.swing.JOptionPane.YES_NO_OPTION) == javax.swing.JOptionPane.YES_OPTION, this).exibirRelatorio(); return null; });
        // The unit filter takes requisitions whose ficha belongs to the typed unit or to a unit
        // whose ID_PARENTE is that code; VALOR sums only the winning supplier items.
        item(mnuRelatorios, "RCMS por unidade", () -> { String u = javax.swing.JOptionPane.showInputDialog(this, "Código da unidade:"); if (u == null || u.trim().isEmpty()) return null; new relatorio.RptListaRcmsUnidade(null, acesso, true, "SELECT R.ID_RCMS, R.DATA, R.REQUERENTE, D.NOME, R.ID_LICITACAO, R.ID_MODALIDADE, R.ID_FICHA, (SELECT COALESCE(SUM(RFI.VALOR), 0) FROM RCMS_FORNECE_ITEM RFI WHERE RFI.ID_RCMS = R.ID_RCMS AND RFI.ID_ORGAO = R.ID_ORGAO AND RFI.ID_EXERCICIO = R.ID_EXERCICIO AND RFI.VENCEDOR = 'S') AS VALOR FROM RCMS R INNER JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = R.ID_FICHA AND FD.ID_ORGAO = R.ID_ORGAO AND FD.ID_EXERCICIO = R.ID_EXERCICIO INNER JOIN CONTABIL_UNIDADE E ON E.ID_UNIDADE = FD.ID_UNIDADE AND E.ID_EXERCICIO = FD.ID_EXERCICIO LEFT JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = R.ID_DESTINO WHERE R.EXCLUIDA = 'N' AND R.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND R.ID_EXERCICIO = " + Util.quotarStr(String.valueOf(id_exercicio)) + " AND (E.ID_UNIDADE = " + Util.quotarStr(u.trim()) + " OR E.ID_PARENTE = " + Util.quotarStr(u.trim()) + ") ORDER BY R.ID_RCMS", acesso.getUsuario(), "", id_orgao, id_exercicio, "Requisições da unidade " + u.trim()).exibirRelatorio(); return null; });
        // This item and the next two follow one pattern: an empty code opens the form without a
        // key, for a new record.
        item(mnuLicitacao, "Comissões", () -> { String c = javax.swing.JOptionPane.showInputDialog(this, "Código da comissão (vazio para uma nova):"); if (c == null) return null; comum.licitacao.ComissaoCad cad = new comum.licitacao.ComissaoCad(acesso, c.trim().isEmpty() ? null : new String[]{c.trim()}); cad.setCallback(voltar); return cad; });
        item(mnuLicitacao, "Comissões de licitação", () -> new comum.licitacao.ComissaoLicitacao(acesso, voltar, id_orgao, id_exercicio));
        item(mnuLicitacao, "Servidores", () -> { String c = javax.swing.JOptionPane.showInputDialog(this, "Código do servidor (vazio para um novo):"); if (c == null) return null; comum.licitacao.ServidoresCad cad = new comum.licitacao.ServidoresCad(acesso, c.trim().isEmpty() ? null : new String[]{c.trim()}); cad.setCallback(voltar); return cad; });
        item(mnuLicitacao, "Pessoas", () -> { String c = javax.swing.JOptionPane.showInputDialog(this, "Código da pessoa (vazio para uma nova):"); if (c == null) return null; comum.licitacao.PessoaCad cad = new comum.licitacao.PessoaCad(acesso, c.trim().isEmpty() ? null : new String[]{c.trim()}); cad.setCallback(voltar); return cad; });
        item(mnuLicitacao, "Títulos extras", () -> new comum.licitacao.ModalidadeN(voltar, acesso));
        item(mnuLicitacao, "Modalidades", () -> new comum.licitacao.Modalidade(acesso, voltar));
        // An empty process is passed as null, for all processes.
        item(mnuLicitacao, "Atas de registro de preço", () -> { String p = javax.swing.JOptionPane.showInputDialog(this, "Processo (vazio para todos):"); if (p == null) return null; return new comum.licitacao.AtaRegistroNew(acesso, voltar, p.trim().isEmpty() ? null : p.trim(), id_orgao, id_exercicio, 0, 0); });
        item(mnuLicitacao, "SICONFI", () -> new comum.licitacao.Siconfi(acesso, voltar, acesso.getUsuario(), "", administrador()));
        item(mnuLicitacao, "Arquivos do tribunal", () -> new comum.licitacao.arquivos.RltArquivosSyriria(acesso, id_exercicio, id_orgao));
        // The seven pairs give the dialog a code and a label for each kind of XML; after it
        // closes, a non-empty resultado is listed in one message.
        item(mnuLicitacao, "Impressão de XML por período", () -> { syriria.xml.DlgImpressaoPeriodo d = new syriria.xml.DlgImpressaoPeriodo(acesso.getConexao(), java.util.Arrays.asList(new String[]{"1", "Processo"}, new String[]{"2", "Ajuste Contrato"}, new String[]{"3", "Ajuste Nota de Empenho - Ata"}, new String[]{"4", "Ajuste sem vínculo a Ata ou Contrato"}, new String[]{"5", "Execução"}, new String[]{"6", "Documento Fiscal"}, new String[]{"7", "Pagamento"})); d.setAcesso(acesso); d.setVisible(true); if (!d.resultado.isEmpty()) Util.mensagemInformacao("Itens a serem gerados: " + String.join(", ", d.resultado)); return null; });
        item(mnuCompras, "Pedido", () -> { comum.licitacao.PedidoCad p = new comum.licitacao.PedidoCad(acesso, null); p.setCallback(voltar); return p; });
        item(mnuBaseDados, "Atualizar base de dados", () -> { new comum.basedados.AtualizadorBase(acesso).executar(); return null; });
        item(mnuBaseDados, "Converter usuários para o modelo 2009", () -> { new comum.basedados.ConversaoUsuarios(acesso).executar(); return null; });
        item(mnuBaseDados, "Recriar triggers", () -> { comum.basedados.Conversao2008para2009.recriarTriggers(acesso); Util.mensagemInformacao("Triggers recriadas."); return null; });
        // Yes selects the EMR commitments and the restos a pagar title; No selects EMO and the
        // exercise's title.
        item(mnuRelatorios, "Empenhos não liquidados", () -> { boolean restos = javax.swing.JOptionPane.showConfirmDialog(this, "Restos a pagar? (Não: empenhos do exercício)", "Empenhos não liquidados", javax.swing.JOptionPane.YES_NO_OPTION) == javax.swing.JOptionPane.YES_OPTION; return new DlgEmpenhoNaoLiquidado(acesso, restos ? "RESTOS A PAGAR NÃO LIQUIDADOS" : "EMPENHOS NÃO LIQUIDADOS", restos ? "EMR" : "EMO", "N", id_orgao, id_exercicio, acesso.getUsuario(), ""); });
        item(mnuRelatorios, "REO", () -> new relatorio.DlgREO(acesso, "RREO", "", id_exercicio, id_orgao, acesso.getUsuario(), "", orgao));
        item(mnuRelatorios, "Lista de receitas", () -> { new relatorio.RptListaReceita(acesso, true, id_exercicio).exibirRelatorio(); return null; });
        // Each pick runs only when the one before it gave a value, so cancelling any step ends the
        // item with no report. A law of "" means no law filter.
        item(mnuRelatorios, "PPA: ações", () -> { Integer p = escolherPpa(); String lei = p == null ? null : escolherLei(); if (lei != null) new RptAcao(acesso, p, lei, somenteAprovadas(), acesso.getUsuario(), "").exibirRelatorio(); return null; });
        // The year passed is the position 1 to 4 within the PPA, not the calendar year.
        item(mnuRelatorios, "PPA: ações da LDO", () -> { Integer p = escolherPpa(); Integer a = p == null ? null : escolherAno(p); String lei = a == null ? null : escolherLei(); if (lei != null) new RptAcaoLdo(acesso, p, a, lei, somenteAprovadas(), false, acesso.getUsuario(), "").exibirRelatorio(); return null; });
        item(mnuRelatorios, "PPA: ações da LDO executadas", () -> { Integer p = escolherPpa(); Integer a = p == null ? null : escolherAno(p); String lei = a == null ? null : escolherLei(); if (lei != null) new RptAcaoLdo(acesso, p, a, lei, somenteAprovadas(), true, acesso.getUsuario(), "").exibirRelatorio(); return null; });
        item(mnuRelatorios, "PPA: estrutura administrativa", () -> { Integer p = escolherPpa(); if (p != null) new RptEstruturaAdministrativa(acesso, p, acesso.getUsuario(), "").exibirRelatorio(); return null; });
        // The model number comes from the start of the picked line: "2 - Por categoria econômica"
        // gives 2.
        item(mnuRelatorios, "PPA: fontes", () -> { Integer p = escolherPpa(); String m = p == null ? null : escolher("Modelo", java.util.Arrays.asList("1 - Cada previsão", "2 - Por categoria econômica", "3 - Por receita", "4 - Por receita do sétimo nível")); String lei = m == null ? null : escolherLei(); if (lei != null) new RptFonte(acesso, p, Integer.parseInt(codigo(m)), lei, somenteAprovadas(), acesso.getUsuario(), "").exibirRelatorio(); return null; });
        item(mnuRelatorios, "RRM", () -> { new comum.rrm.RptRRM(acesso, "SELECT M.DATA, M.ID_DESTINO, D.NOME AS DESTINO, MA.NOME AS MATERIAL, MA.UNIDADE, I.ID_MATERIAL, M.DOCUMENTO, I.QUANTIDADE, M.REQUERENTE FROM RRM_MOVIMENTO M INNER JOIN RRM_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = M.ID_MOVIMENTO LEFT JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = M.ID_DESTINO LEFT JOIN ESTOQUE_MATERIAL MA ON MA.ID_MATERIAL = I.ID_MATERIAL WHERE M.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND M.ID_EXERCICIO = " + Util.quotarStr(String.valueOf(id_exercicio)) + " ORDER BY M.DATA, M.DOCUMENTO, I.ID_ITEM", "Exercício " + id_exercicio, "", true, this, id_orgao, id_exercicio, acesso.getUsuario(), "").exibirRelatorio(); return null; });
        item(mnuRelatorios, "RRM listagem", () -> { new comum.rrm.RptRRMListagem(acesso, "SELECT M.DATA, M.ID_DESTINO, D.NOME AS DESTINO, M.DOCUMENTO, M.REQUERENTE, M.SITUACAO FROM RRM_MOVIMENTO M LEFT JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = M.ID_DESTINO WHERE M.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND M.ID_EXERCICIO = " + Util.quotarStr(String.valueOf(id_exercicio)) + " ORDER BY M.DATA, M.DOCUMENTO", "Exercício " + id_exercicio, "", true, this, id_orgao, id_exercicio, acesso.getUsuario(), "").exibirRelatorio(); return null; });
        // Either date may be cancelled, which ends the item. The aliases rename the plate and
        // material name to ID_FICHA and NOME_FICHA, the field names this report reads; only
        // written-off assets (ATIVO = 'B') in the period are listed.
        item(mnuPatrimonio, "Baixas por variação", () -> { String d1 = DlgData.lerData(this, "Baixas desde:", id_exercicio); String d2 = d1 == null ? null : DlgData.lerData(this, "Baixas até:", id_exercicio); if (d2 == null) return null; patrimonio.relatorio.RptBaixaPatrimonioVar r = new patrimonio.relatorio.RptBaixaPatrimonioVar(acesso, true, "SELECT T.DT_BAIXA AS DATA, T.PLACA AS ID_FICHA, M.NOME AS NOME_FICHA, G.ID_PLANO, P.NOME AS NOME_PLANO, T.VALOR_ATUAL AS VALOR" + sqlBens() + " LEFT JOIN CONTABIL_PLANO_CONTA P ON P.ID_PLANO = G.ID_PLANO AND P.ID_EXERCICIO = " + Util.quotarStr(String.valueOf(id_exercicio)) + " WHERE T.ATIVO = 'B' AND T.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND T.DT_BAIXA BETWEEN " + Util.parseSqlDate(d1) + " AND " + Util.parseSqlDate(d2) + " ORDER BY T.DT_BAIXA, T.PLACA", d1 + " a " + d2, "", null); r.setIdOrgao(id_orgao); r.setIdExercicio(id_exercicio); r.setRodaPe(""); r.setUsuario(acesso.getUsuario()); r.exibirRelatorio(); return null; });
        // The same date builds both queries, the grouped totals and the write-offs; the
        // depreciation answer only selects the layout file.
        item(mnuPatrimonio, "Grupos de bens", () -> { String d = DlgData.lerData(this, "Posição dos bens em:", id_exercicio); if (d == null) return null; boolean depreciacao = javax.swing.JOptionPane.showConfirmDialog(this, "Com a depreciação?", "Grupos de bens", javax.swing.JOptionPane.YES_NO_OPTION) == javax.swing.JOptionPane.YES_OPTION; patrimonio.relatorio.RptGrupoSyriria r = new patrimonio.relatorio.RptGrupoSyriria(acesso, true, sqlBensPorGrupo(d, false), "Posição em " + d, sqlBensPorGrupo(d, true), depreciacao ? "/rpt/grupo_syriria_depreciacao.jasper" : "/rpt/grupo_syriria.jasper", null); r.setIdOrgao(id_orgao); r.setIdExercicio(id_exercicio); r.setRodaPe(""); r.setUsuario(acesso.getUsuario()); r.exibirRelatorio(); return null; });
        // Closing the main window ends the program.
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setSize(1024, 700);
        setLocationRelativeTo(null);
        // The window starts with an empty centre, the same state voltar restores.
        exibir(new JPanel());
    }

    /** The session's user administers materials when it is SYSDBA or ADMIN; any other user only links them to a stock. */
    boolean administrador() {
        // The comparison ignores case, so "sysdba" counts as well.
        return "SYSDBA".equalsIgnoreCase(acesso.getUsuario()) || "ADMIN".equalsIgnoreCase(acesso.getUsuario());
    }

    /** The stock of the órgão that the user picks for a materials screen; null when there is none or the user cancels. */
    Integer escolherEstoque() throws SQLException {
        java.util.List<String> estoques = new java.util.ArrayList<String>();
        // The statement is closed in the finally block after all rows are read, even when reading
        // fails.
        PreparedStatement ps = acesso.getConexao().prepareStatement("SELECT ID_ESTOQUE, NOME FROM ESTOQUE WHERE ID_ORGAO = ? ORDER BY ID_ESTOQUE");
        try {
            ps.setString(1, id_orgao);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                estoques.add(rs.getInt(1) + " - " + rs.getString(2));
            }
        } finally {
            ps.close();
        }
        if (estoques.isEmpty()) {
            Util.mensagemAlerta("Nenhum estoque cadastrado para o órgão.");
            return null;
        }
        // The first stock is preselected in the list.
        Object e = javax.swing.JOptionPane.showInputDialog(this, "Estoque:", "Estoque", javax.swing.JOptionPane.QUESTION_MESSAGE, null, estoques.toArray(), estoques.get(0));
        // The id is the text before " - ": "7 - Almoxarifado" gives 7.
        return e == null ? null : Integer.valueOf(e.toString().substring(0, e.toString().indexOf(" - ")));
    }

    /** The contracts' commitments of the exercício, one row each in contract order, for RptSaldoContrato. */
    String sqlSaldoContrato() {
        // Only top-level contracts (ID_PARENTE null) are listed; VL_ADITAMENTO sums their child
        // contracts and VL_PAGO the payments of each commitment. The inner join keeps only
        // contracts with commitments in the exercício, one row per commitment.
        return "SELECT C.ID_CONTRATO, C.VALOR AS VL_CONTRATO, (SELECT COALESCE(SUM(A.VALOR), 0) FROM CONTABIL_CONTRATO A WHERE A.ID_PARENTE = C.ID_CONTRATO AND A.ID_ORGAO = C.ID_ORGAO) AS VL_ADITAMENTO,"
                + " E.DATA, E.ID_EMPENHO || '/' || E.ID_EXERCICIO AS NUM_EMPENHO, E.TIPO_DESPESA, E.VALOR AS VL_EMPENHO,"
                + " (SELECT COALESCE(SUM(P.VALOR), 0) FROM CONTABIL_PAGAMENTO P WHERE P.ID_REGEMPENHO = E.ID_REGEMPENHO) AS VL_PAGO, F.NOME AS FORNECEDOR"
                + " FROM CONTABIL_CONTRATO C INNER JOIN CONTABIL_EMPENHO E ON E.ID_CONTRATO = C.ID_CONTRATO AND E.ID_ORGAO = C.ID_ORGAO"
                + " LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO"
                + " WHERE C.ID_PARENTE IS NULL AND C.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND E.ID_EXERCICIO = " + Util.quotarStr(String.valueOf(id_exercicio))
                + " ORDER BY C.ID_CONTRATO, E.DATA";
    }

    /** Rows of sql (its ? filled with valores) as lines "first - second - ...", for the user to pick one. */
    java.util.List<String> linhas(String sql, Object... valores) throws SQLException {
        // Each row becomes one line with its columns joined by " - ": the row (3, '2022 a 2025')
        // gives "3 - 2022 a 2025", which codigo later turns back into "3".
        java.util.List<String> linhas = new java.util.ArrayList<String>();
        PreparedStatement ps = acesso.getConexao().prepareStatement(sql);
        try {
            for (int i = 0; i < valores.length; i++) {
                ps.setObject(i + 1, valores[i]);
            }
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                StringBuilder linha = new StringBuilder(Util.extrairStr(rs.getObject(1)));
                for (int c = 2; c <= rs.getMetaData().getColumnCount(); c++) {
                    linha.append(" - ").append(Util.extrairStr(rs.getObject(c)));
                }
                linhas.add(linha.toString());
            }
        } finally {
            ps.close();
        }
        return linhas;
    }

    /** The line the user picks; null when there is none or the user cancels. */
    String escolher(String titulo, java.util.List<String> linhas) {
        // An empty list alerts the user and returns null, the same answer as a cancel.
        if (linhas.isEmpty()) {
            Util.mensagemAlerta("Nenhum registro: " + titulo + ".");
            return null;
        }
        Object l = javax.swing.JOptionPane.showInputDialog(this, titulo + ":", titulo, javax.swing.JOptionPane.QUESTION_MESSAGE, null, linhas.toArray(), linhas.get(0));
        return l == null ? null : l.toString();
    }

    /** The code of a picked line: what comes before its first " - ". */
    static String codigo(String linha) {
        // A line without " - " returns the whole line, trimmed.
        return linha.split(" - ")[0].trim();
    }

    /** The PPA the user picks; null when there is none or the user cancels. */
    Integer escolherPpa() throws SQLException {
        // Each PPA is listed as its id and the span of its first and fourth years.
        String l = escolher("PPA", linhas("SELECT ID_PPA, ANO1 || ' a ' || ANO4 FROM PPA ORDER BY ID_PPA"));
        return l == null ? null : Integer.valueOf(codigo(l));
    }

    /** Which of the PPA's four years (1 to 4) the user picks; null when the user cancels. */
    Integer escolherAno(int ppa) throws SQLException {
        // The four branches give the same PPA's years numbered 1 to 4, so the same id is bound to
        // all four placeholders.
        String l = escolher("Ano", linhas("SELECT 1, ANO1 FROM PPA WHERE ID_PPA = ? UNION ALL SELECT 2, ANO2 FROM PPA WHERE ID_PPA = ?"
                + " UNION ALL SELECT 3, ANO3 FROM PPA WHERE ID_PPA = ? UNION ALL SELECT 4, ANO4 FROM PPA WHERE ID_PPA = ?", ppa, ppa, ppa, ppa));
        return l == null ? null : Integer.valueOf(codigo(l));
    }

    /** The PPA law the user picks: its id, "" for none (no law filter), null when the user cancels. */
    String escolherLei() throws SQLException {
        java.util.List<String> leis = linhas("SELECT ID_LEI, DT_VIGOR FROM PPA_LEI ORDER BY DT_VIGOR, ID_LEI");
        // "Nenhuma" is put first, so it is the preselected choice, and it maps to "" below.
        leis.add(0, "Nenhuma");
        String l = escolher("Lei", leis);
        return l == null ? null : "Nenhuma".equals(l) ? "" : codigo(l);
    }

    /**
     * The question is asked on every report, right before the report is built.
     */
    boolean somenteAprovadas() {
        return javax.swing.JOptionPane.showConfirmDialog(this, "Somente as previsões aprovadas?", "PPA", javax.swing.JOptionPane.YES_NO_OPTION) == javax.swing.JOptionPane.YES_OPTION;
    }

    /** FROM of the assets (PATRIMONIO_TOMBAMENTO) with their material M and the audit court's group G of the material's group. */
    static String sqlBens() {
        // The audit court's group is reached through the material's stock group, joining
        // EG.ID_SUBGRUPO to G.ID_GRUPO_SYRIRIA; assets without that chain are left out by the
        // inner joins.
        return " FROM PATRIMONIO_TOMBAMENTO T INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = T.ID_MATERIAL"
                + " INNER JOIN ESTOQUE_GRUPO EG ON EG.ID_GRUPO = M.ID_GRUPO INNER JOIN PATRIMONIO_GRUPO_SYRIRIA G ON G.ID_GRUPO_SYRIRIA = EG.ID_SUBGRUPO";
    }

    /**
     * The órgão's assets registered up to data (dd/MM/yyyy), one row per group, for RptGrupoSyriria:
     * all of them, with VALOR_ANTERIOR the current value of those registered before the exercise and not
     * written off before it; or
     * (baixas) those written off up to data, without GROUP BY, which the report adds per group.
     */
    String sqlBensPorGrupo(String data, boolean baixas) {
        // VALOR_DEPRECIADO is the initial value less the current one: 5000 − 3500 = 1500. For
        // exercício 2024, VALOR_ANTERIOR counts assets registered before 2024-01-01 and not
        // written off before that date. GROUP BY 1, 2, 3 groups by position, on the three group
        // columns.
        return "SELECT G.ID_GRUPO_SYRIRIA, G.ID_PLANO, G.NOME, COUNT(*) AS QUANTIDADE, SUM(T.VALOR) AS VALOR_INICIAL, SUM(T.VALOR_ATUAL) AS VALOR,"
                + " SUM(T.VALOR - T.VALOR_ATUAL) AS VALOR_DEPRECIADO"
                + (baixas ? "" : ", SUM(CASE WHEN T.DT_CADASTRO < " + Util.quotarStr(id_exercicio + "-01-01") + " AND (T.DT_BAIXA IS NULL OR T.DT_BAIXA >= " + Util.quotarStr(id_exercicio + "-01-01") + ") THEN T.VALOR_ATUAL ELSE 0 END) AS VALOR_ANTERIOR")
                + sqlBens() + " WHERE T.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND T.DT_CADASTRO <= " + Util.parseSqlDate(data)
                + (baixas ? " AND T.ATIVO = 'B' AND T.DT_BAIXA <= " + Util.parseSqlDate(data) : " GROUP BY 1, 2, 3 ORDER BY 1");
    }

    /** What an item opens: a panel for the centre, a dialog, or null for a job that ran without a window. */
    interface Tela {

        /**
         * Any exception thrown here is caught by the listener built in item.
         */
        Component criar() throws Exception;
    }

    /** Adds an item that creates its screen anew on each click and shows it. */
    JMenuItem item(JMenu menu, final String nome, final Tela tela) {
        JMenuItem item = new JMenuItem(nome);
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The lambda runs inside the listener, so its questions and queries happen on the
                // click, on the event thread.
                try {
                    Component c = tela.criar();
                    if (c != null) {
                        exibir(c);
                    }
                } catch (java.util.concurrent.CancellationException ex) {
                    // cancelled by the user (the SYSDBA password dialog): the job stops quietly
                } catch (Exception ex) {
                    // Every other failure, NumberFormatException and SQLException included, is
                    // reported with the item's name and leaves the window as it was.
                    Util.erro("Erro ao abrir " + nome, ex);
                }
            }
        });
        return menu.add(item);
    }

    /** Shows a panel in the centre, in place of the last one, or a dialog as a dialog. */
    public void exibir(Component c) {
        // A dialog is only made visible and never enters the centre, so the current panel stays.
        if (c instanceof Dialog) {
            c.setVisible(true);
            return;
        }
        // The cast relies on the content pane keeping the BorderLayout that JFrame uses by
        // default.
        BorderLayout layout = (BorderLayout) getContentPane().getLayout();
        Component ultimo = layout.getLayoutComponent(BorderLayout.CENTER);
        if (ultimo != null) {
            getContentPane().remove(ultimo);
        }
        getContentPane().add(c, BorderLayout.CENTER);
        // validate and repaint are needed after the swap; without them the old panel could stay
        // drawn until the next layout.
        validate();
        repaint();
    }

    /** A setting: the system property (fb.host), else the environment variable (FB_HOST), else padrao. */
    public static String config(String variavel, String padrao) {
        // For "FB_HOST" the property is "fb.host"; the property wins over the environment, and an
        // empty value counts as missing, so the default applies.
        String valor = System.getProperty(variavel.toLowerCase().replace('_', '.'), System.getenv(variavel));
        return valor == null || valor.isEmpty() ? padrao : valor;
    }

    /** A new Acesso connected to the Firebird database of the settings. */
    public static Acesso conectar() {
        Acesso acesso = new Acesso();
        if (!acesso.conectar("org.firebirdsql.jdbc.FBDriver", config("FB_HOST", "localhost"),
                config("FB_DATABASE", "/var/lib/firebird/3.0/data/eddydata.fdb"), config("FB_PORT", "3050"),
                config("FB_USER", "SYSDBA"), config("FB_PASSWORD", "masterkey"), "ISO8859_1", "firebirdsql")) {
            // A failed connection stops startup with the driver's last message rather than opening
            // a window without a database.
            throw new IllegalStateException("Sem conexão com a base de dados: " + acesso.getUltimaMensagem());
        }
        return acesso;
    }

    /** The main window on the órgão and exercício of the settings: the first órgão and this year by default. */
    public static Principal abrir(Acesso acesso) throws SQLException {
        String id_orgao = config("ID_ORGAO", "");
        // Without ID_EXERCICIO the current year is used; a non-numeric setting makes
        // Integer.parseInt throw here.
        int id_exercicio = Integer.parseInt(config("ID_EXERCICIO", "" + Calendar.getInstance().get(Calendar.YEAR)));
        PreparedStatement ps = acesso.getConexao().prepareStatement("SELECT FIRST 1 ID_ORGAO, NOME FROM CONTABIL_ORGAO"
                + (id_orgao.isEmpty() ? "" : " WHERE ID_ORGAO = ?") + " ORDER BY ID_ORGAO");
        try {
            if (!id_orgao.isEmpty()) {
                ps.setString(1, id_orgao);
            }
            ResultSet rs = ps.executeQuery();
            if (!rs.next()) {
                // A configured órgão that does not exist ends startup here.
                throw new IllegalStateException("Órgão não cadastrado: " + id_orgao);
            }
            // The órgão's NOME becomes the start of the window title.
            return new Principal(acesso, rs.getString(1), id_exercicio, rs.getString(2));
        } finally {
            ps.close();
        }
    }

    public static void main(String[] args) {
        // The connection and the window are built on the event thread, where Swing components must
        // be created; an SQLException leaves it wrapped as IllegalStateException.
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
