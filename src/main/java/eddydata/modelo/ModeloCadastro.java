package eddydata.modelo;

import componente.Acesso;
import componente.CampoInvisivel;
import componente.Util;

import eddydata.sql.Valor;

import java.awt.Component;
import java.awt.Container;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

/**
 * Formulario de cadastro ligado a uma tabela: os componentes nomeados (setName) com as colunas
 * sao lidos e gravados. Sem valores de chave o formulario insere, com eles altera o registro.
 */
public abstract class ModeloCadastro extends JPanel {

    /**
     * Operation kinds exposed by the form model.
     */
    public enum TipoOperacao {
        insercao, alteracao
    }

    /** Colunas da chave primaria (estilo com setTabela). */
    public class ChavePrimaria {

        /** O tipo e o valor nao sao usados: os valores da chave chegam por setValor e vao citados ao WHERE. */
        public void addCampo(String coluna, int tipoSql, Object valor) {
            // Only the column name is kept, in call order. That order must match the values given
            // to setValor.
            chaveNomes.add(coluna);
        }
    }

    private final Acesso acesso;
    private String tabela;
    private final List<String> chaveNomes = new ArrayList<String>();
    private final ChavePrimaria chavePrimaria = new ChavePrimaria();
    private String[] chaveValores;
    private JPanel root;
    private final List<JPanel> containers = new ArrayList<JPanel>();
    private final List<eddydata.sql.CampoValor> camposInternos = new ArrayList<eddydata.sql.CampoValor>();
    private final List<CampoInvisivel> camposInvisiveis = new ArrayList<CampoInvisivel>();
    private Connection transacao;
    private String ultimaMsgErro;

    /**
     * The key names are copied. The values stay positional, in the same order as the names.
     */
    public ModeloCadastro(Acesso acesso, String tabela, String[] chaveNomes, String[] chaveValores) {
        this.acesso = acesso;
        this.tabela = tabela;
        for (String nome : chaveNomes) {
            this.chaveNomes.add(nome);
        }
        this.chaveValores = chaveValores;
    }

    /**
     * Table and key start empty. setTabela and getChavePrimaria().addCampo fill them in.
     */
    public ModeloCadastro(Acesso acesso) {
        this.acesso = acesso;
    }

    // ---- Ganchos das subclasses ----

    /** Validacao antes de gravar; false cancela sem mensagem de erro. */
    protected boolean salvar() {
        return true;
    }

    /** Pares (valor, coluna) gravados so na insercao; pode ser null ou ter posicoes null. */
    protected componente.CampoValor[] camposExtrasInserir() {
        return null;
    }

    /** Pares (valor, coluna) gravados na insercao e na alteracao. */
    protected componente.CampoValor[] camposExtrasSalvar() {
        return null;
    }

    protected void antesInserir() {
    }

    protected void antesAlterar() {
    }

    protected void aposInserir() {
    }

    protected void aposAlterar() {
    }

    /** Esconde o formulario, tira-o do painel que o contem e fecha a sua transacao. */
    public void fechar() {
        setVisible(false);
        Container pai = getParent();
        if (pai != null) {
            pai.remove(this);
            pai.validate();
            pai.repaint();
        }
        // A failure while closing is only printed, so closing the form always completes.
        if (transacao != null) {
            try {
                transacao.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            transacao = null;
        }
    }

    // ---- Estado ----

    public void setRoot(JPanel raiz) {
        this.root = raiz;
    }

    public void setTabela(String tabela) {
        this.tabela = tabela;
    }

    public ChavePrimaria getChavePrimaria() {
        return chavePrimaria;
    }

    public boolean isInsercao() {
        return chaveValores == null;
    }

    /** Valores da chave; null passa a inserir um novo registro. */
    public void setChaveValor(String[] valores) {
        this.chaveValores = valores;
    }

    public void setValor(String[] valoresChave) {
        setChaveValor(valoresChave);
    }

    public String[] getValor() {
        return chaveValores;
    }

    public String getUltimaMsgErro() {
        return ultimaMsgErro;
    }

    public void addContainer(JPanel p) {
        containers.add(p);
    }

    /** Coluna sem componente; o valor e posto pelo codigo antes de gerar o SQL. */
    public eddydata.sql.CampoValor addCampoInterno(String coluna, int tipoSql, Object valor) {
        eddydata.sql.CampoValor c = new eddydata.sql.CampoValor(coluna, tipoSql, valor);
        camposInternos.add(c);
        return c;
    }

    /** A transacao do formulario, aberta no primeiro uso; quem a usa faz commit ou rollback. */
    public Connection getTransacao() {
        if (transacao == null) {
            transacao = acesso.novaTransacao();
        }
        return transacao;
    }

    /** Troca a transacao (ja confirmada ou desfeita) por uma nova. */
    public void novaTransacao() {
        if (transacao != null) {
            try {
                transacao.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        transacao = acesso.novaTransacao();
    }

    /** Poe o foco no primeiro campo editavel do formulario. */
    public void obterFocoPadrao() {
        Component c = primeiroCampo(root != null ? root : this);
        if (c != null) {
            c.requestFocusInWindow();
        } else {
            requestFocusInWindow();
        }
    }

    private static Component primeiroCampo(Container p) {
        for (Component c : p.getComponents()) {
            // Hidden or disabled components are skipped together with everything inside them.
            if (!c.isVisible() || !c.isEnabled()) {
                continue;
            }
            boolean campo = c instanceof JTextComponent || c instanceof JComboBox || c instanceof JCheckBox;
            // Read-only text fields are passed over. A component recognised as a field is never
            // searched inside.
            if (campo && c.isFocusable() && !(c instanceof JTextComponent && !((JTextComponent) c).isEditable())) {
                return c;
            }
            if (!campo && c instanceof Container) {
                Component achado = primeiroCampo((Container) c);
                if (achado != null) {
                    return achado;
                }
            }
        }
        return null;
    }

    // ---- Leitura ----

    /** Preenche os campos nomeados com o registro da chave; um unico registro e esperado. */
    public void inserirValoresCampos() {
        preencherCampos(true);
    }

    /** Preenche os containers e os campos internos com o registro da chave (o flag nao muda nada). */
    public void preencherCampos(boolean b) {
        String where = getWhere();
        int n = acesso.nItens(tabela, where);
        // No row or a duplicate row leaves every field unchanged.
        if (n != 1) {
            Util.mensagemErro("Itens encontrados: " + n + ". Um item único era esperado.");
            return;
        }
        ResultSet rs = acesso.getQuery("SELECT * FROM " + tabela + " WHERE " + where);
        try {
            // The count above was 1, so next() lands on that row.
            rs.next();
            for (JPanel p : paineis()) {
                Util.inserirCampos_valores(p, rs);
            }
            for (JComboBox combo : combosValor()) {
                // Combos holding Valor items are selected by the stored value, not by their text.
                selecionarValor(combo, rs.getObject(combo.getName()));
            }
            for (eddydata.sql.CampoValor c : camposInternos) {
                c.setValor(rs.getObject(c.getColuna()));
            }
        } catch (SQLException e) {
            Util.erro("Não foi possível extrair os valores da tabela.", e);
        } finally {
            fecharConsulta(rs);
        }
    }

    // ---- Gravacao ----

    /**
     * Grava o formulario: salvar(), depois INSERT (com os extras de insercao e de salvar) ou
     * UPDATE (com os extras de salvar) e os ganchos. False quando salvar() recusa ou a gravacao
     * falha; na falha, o motivo fica em getUltimaMsgErro().
     */
    public boolean aplicar() {
        // Cleared first, so a message from an earlier save does not survive a later success.
        ultimaMsgErro = null;
        if (!salvar()) {
            return false;
        }
        try {
            boolean insercao = isInsercao();
            String sql;
            if (insercao) {
                // The extras must become invisible fields in root before the SQL is generated,
                // because the values are collected from components.
                sql = getSqlInsercao();
            } else {
                processarCamposExtras(camposExtrasSalvar());
                antesAlterar();
                sql = gerarSqlAlteracao();
            }
            // The invisible fields are removed before execution on every outcome, so they do not
            // pile up across saves. The catch does the same.
            limparCamposInvisiveis();
            if (!acesso.executarSQL(sql)) {
                ultimaMsgErro = acesso.getUltimaMensagem();
                return false;
            }
            if (insercao) {
                aposInserir();
            } else {
                aposAlterar();
            }
            return true;
        } catch (RuntimeException e) {
            limparCamposInvisiveis();
            // A message-less exception still leaves a non-null reason.
            ultimaMsgErro = e.getMessage() != null ? e.getMessage() : e.toString();
            return false;
        }
    }

    /**
     * O INSERT que aplicar() executaria, sem executa-lo: os extras viram campos invisiveis no
     * root (ficam la ate limparCamposInvisiveis()) e antesInserir() roda antes de montar.
     */
    public String getSqlInsercao() {
        processarCamposExtras(camposExtrasInserir());
        processarCamposExtras(camposExtrasSalvar());
        antesInserir();
        return gerarSqlInsercao();
    }

    /** INSERT com os campos nomeados (root e containers) e os campos internos. */
    public String gerarSqlInsercao() {
        return Util.montarInsert(camposValores(), tabela);
    }

    /** UPDATE do registro da chave com os campos nomeados e os campos internos. */
    public String gerarSqlAlteracao() {
        return Util.montarUpdate(camposValores(), tabela, getWhere());
    }

    /** Tira do root os campos invisiveis postos pelos extras da ultima gravacao. */
    public void limparCamposInvisiveis() {
        for (CampoInvisivel ci : camposInvisiveis) {
            if (ci.getParent() != null) {
                ci.getParent().remove(ci);
            }
        }
        camposInvisiveis.clear();
    }

    private void processarCamposExtras(componente.CampoValor[] c) {
        // Without a root, the extras are dropped.
        if (c == null || root == null) {
            return;
        }
        for (componente.CampoValor cv : c) {
            if (cv != null) {
                CampoInvisivel ci = new CampoInvisivel();
                ci.setName(cv.getCampo());
                ci.setInfo(cv.getValor());
                root.add(ci);
                camposInvisiveis.add(ci);
            }
        }
    }

    private List<JPanel> paineis() {
        List<JPanel> out = new ArrayList<JPanel>();
        if (root != null) {
            out.add(root);
        }
        for (JPanel p : containers) {
            // The root is not read twice when it was also added as a container.
            if (!out.contains(p)) {
                out.add(p);
            }
        }
        return out;
    }

    /** Pares {coluna, literal SQL}; uma coluna repetida fica com o ultimo valor. */
    private Vector<String[]> camposValores() {
        Map<String, String[]> pares = new LinkedHashMap<String, String[]>();
        // WHERE 1 = 0 returns no rows. Only the column metadata is needed for the types.
        ResultSet meta = acesso.getQuery("SELECT * FROM " + tabela + " WHERE 1 = 0");
        try {
            for (JPanel p : paineis()) {
                for (String[] par : Util.obterCampos_valores(p, meta)) {
                    // Removing before putting moves the column to the end. A later panel therefore
                    // overrides an earlier one: if root and a container both name DATA, the
                    // container's value is written.
                    pares.remove(par[0].toUpperCase());
                    pares.put(par[0].toUpperCase(), par);
                }
            }
        } finally {
            fecharConsulta(meta);
        }
        for (JComboBox combo : combosValor()) {
            String coluna = combo.getName().toUpperCase();
            // A combo only replaces a column already collected from a panel.
            if (pares.containsKey(coluna)) {
                pares.put(coluna, new String[]{combo.getName(), literalValor(combo.getSelectedItem())});
            }
        }
        for (eddydata.sql.CampoValor c : camposInternos) {
            // Internal fields override any component that has the same column name.
            pares.remove(c.getColuna().toUpperCase());
            pares.put(c.getColuna().toUpperCase(), new String[]{c.getColuna(), literal(c)});
        }
        return new Vector<String[]>(pares.values());
    }

    private static String literal(eddydata.sql.CampoValor c) {
        Object v = c.getValor();
        // Null or blank becomes NULL for every type.
        if (v == null || Util.extrairStr(v).trim().isEmpty()) {
            return "NULL";
        }
        switch (c.getTipo()) {
            case Types.DATE:
            case Types.TIMESTAMP:
                return Util.parseSqlDate(Util.extrairDate(v));
            case Types.SMALLINT:
            case Types.INTEGER:
            case Types.BIGINT:
            case Types.NUMERIC:
            case Types.DECIMAL:
            case Types.FLOAT:
            case Types.DOUBLE:
                // Numbers are written unquoted, as the value's text.
                return Util.extrairStr(v).trim();
            default:
                return Util.quotarStr(Util.extrairStr(v));
        }
    }

    /** Combos nomeados cujos itens sao eddydata.sql.Valor: gravados e lidos pelo valor, nao pelo texto. */
    private List<JComboBox> combosValor() {
        List<JComboBox> out = new ArrayList<JComboBox>();
        for (JPanel p : paineis()) {
            combosValor(p, out);
        }
        return out;
    }

    private static void combosValor(Container p, List<JComboBox> out) {
        for (Component c : p.getComponents()) {
            if (c instanceof JComboBox) {
                JComboBox combo = (JComboBox) c;
                if (combo.getName() != null && !combo.getName().trim().isEmpty()
                        && combo.getItemCount() > 0 && combo.getItemAt(0) instanceof Valor) {
                    out.add(combo);
                }
            } else if (c instanceof Container) {
                combosValor((Container) c, out);
            }
        }
    }

    private static String literalValor(Object item) {
        Object v = item instanceof Valor ? ((Valor) item).getValor() : null;
        if (v == null) {
            return "NULL";
        }
        return v instanceof Number ? Util.extrairStr(v) : Util.quotarStr(v.toString());
    }

    private static void selecionarValor(JComboBox combo, Object valor) {
        String procurado = Util.extrairStr(valor).trim();
        int achado = -1;
        // A null value matches nothing, and index -1 clears the selection.
        for (int i = 0; valor != null && i < combo.getItemCount(); i++) {
            Object item = combo.getItemAt(i);
            if (item instanceof Valor && Util.extrairStr(((Valor) item).getValor()).trim().equals(procurado)) {
                achado = i;
                break;
            }
        }
        combo.setSelectedIndex(achado);
    }

    private String getWhere() {
        List<String> itens = new ArrayList<String>();
        for (int i = 0; i < chaveNomes.size(); i++) {
            // o valor vem como texto (o da grade); o Firebird converte o literal para o tipo da coluna
            itens.add(chaveNomes.get(i) + " = " + Util.quotarStr(chaveValores[i]));
        }
        return Util.colocarAnd(itens);
    }

    private static void fecharConsulta(ResultSet rs) {
        try {
            // Closing the statement also closes the ResultSet.
            rs.getStatement().close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
