/*
 * Exercises ModeloCadastro against a scratch table that is recreated once before the class and
 * dropped after it, all through one shared connection. Form sets table, key column and key value
 * in its constructor and binds components to columns by their names, saving through aplicar().
 * FormB sets up table, key, container and internal fields by calls, and the test runs the
 * generated insert and update SQL in the form's own transaction. Each test deletes its rows at the
 * end, since the row-count checks assume an empty table at start.
 */
package eddydata.modelo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;

import comum.Principal;

import eddydata.sql.Valor;

import java.sql.Connection;
import java.sql.Types;
import java.text.SimpleDateFormat;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ModeloCadastroTest {

    /**
     * Opened in criarTabela and closed in apagarTabela; both form classes read it in their
     * constructors, so forms can only be built while it is open.
     */
    private static Acesso acesso;

    @BeforeClass
    public static void criarTabela() throws Exception {
        acesso = Principal.conectar();
        // RECREATE replaces any table of this name, so rows left by an earlier interrupted run
        // cannot upset the row counts.
        acesso.executarSQLbd("RECREATE TABLE TESTE_MODELO_CADASTRO (ID INTEGER NOT NULL PRIMARY KEY, "
                + "NOME VARCHAR(40), VALOR NUMERIC(15,2), DATA DATE, CPF VARCHAR(11), TIPO CHAR(1))");
    }

    @AfterClass
    public static void apagarTabela() throws Exception {
        acesso.executarSQLbd("DROP TABLE TESTE_MODELO_CADASTRO");
        acesso.desconectar();
    }

    /** Estilo A: tabela e chave no construtor, aplicar() grava. */
    private static class Form extends ModeloCadastro {

        final JPanel pnl = new JPanel();
        final JTextField txtNome = new JTextField();
        final EddyNumericField txtValor = new EddyNumericField();
        final EddyFormattedTextField txtData = new EddyFormattedTextField();
        final EddyFormattedTextField txtCpf = new EddyFormattedTextField();
        /**
         * Has no name, so it maps to no column; the first test fills it and the insert still
         * succeeds.
         */
        final JTextField txtSemNome = new JTextField();
        /**
         * ID is bound to no component, so its insert value comes from here through
         * camposExtrasInserir; recusar makes salvar() veto the save.
         */
        String id;
        boolean recusar;

        /**
         * A null chave means insert mode, while a key such as {"1"} opens that row for editing.
         * The components are named, masked and added before setRoot(pnl), so the panel already
         * holds them when it is handed over.
         */
        Form(String[] chave) {
            super(acesso, "TESTE_MODELO_CADASTRO", new String[]{"ID"}, chave);
            txtNome.setName("NOME");
            txtValor.setName("VALOR");
            txtData.setName("DATA");
            txtData.setMask("##/##/####");
            txtCpf.setName("CPF");
            txtCpf.setMask("###.###.###-##");
            pnl.add(txtNome);
            pnl.add(txtValor);
            pnl.add(txtData);
            pnl.add(txtCpf);
            pnl.add(txtSemNome);
            setRoot(pnl);
            // Only an edit loads the stored row; a new record starts with empty fields.
            if (!isInsercao()) {
                inserirValoresCampos();
            }
        }

        @Override
        protected boolean salvar() {
            return !recusar;
        }

        @Override
        protected CampoValor[] camposExtrasInserir() {
            // The trailing null entry is tolerated, as the successful inserts show.
            return new CampoValor[]{new CampoValor(id, "ID"), null};
        }
    }

    private static Object[] linha(int id) {
        // Values come back in select order: 0 NOME, 1 VALOR, 2 DATA, 3 CPF, 4 TIPO.
        return acesso.getMatrizPura("SELECT NOME, VALOR, DATA, CPF, TIPO FROM TESTE_MODELO_CADASTRO WHERE ID = " + id).get(0);
    }

    private static String data(Object d) {
        // Comparing as yyyy-MM-dd checks only the calendar day and ignores any time part.
        return new SimpleDateFormat("yyyy-MM-dd").format(d);
    }

    @Test
    public void insereEAlteraPelosCamposNomeados() {
        Form f = new Form(null);
        assertTrue(f.isInsercao());
        f.id = "1";
        f.txtNome.setText("Almoxarifado");
        // Brazilian notation, with a dot grouping thousands and a comma before decimals, so
        // 1.234,56 is stored as 1234.56.
        f.txtValor.setText("1.234,56");
        // Digits typed into the ##/##/#### mask read day first: 12032024 becomes 12/03/2024 and is
        // stored as 2024-03-12.
        f.txtData.setText("12032024");
        // Only the 11 digits are stored, which fits CPF VARCHAR(11); the mask is put back on
        // loading.
        f.txtCpf.setText("12345678901");
        f.txtSemNome.setText("ignorado");
        assertTrue(f.aplicar());
        assertNull(f.getUltimaMsgErro());
        Object[] l = linha(1);
        assertEquals("Almoxarifado", l[0]);
        assertEquals(1234.56, ((Number) l[1]).doubleValue(), 0.001);
        assertEquals("2024-03-12", data(l[2]));
        assertEquals("12345678901", l[3]);

        // a chave da grade abre o registro para alterar: os campos vem mascarados e formatados
        Form g = new Form(new String[]{"1"});
        // Loading reformats each stored value: 1234.56 as 1.234,56, the date day first, and the
        // CPF with its mask punctuation.
        assertFalse(g.isInsercao());
        assertEquals("Almoxarifado", g.txtNome.getText());
        assertEquals("1.234,56", g.txtValor.getText());
        assertEquals("12/03/2024", g.txtData.getText());
        assertEquals("123.456.789-01", g.txtCpf.getText());
        g.txtNome.setText("Depósito");
        // An emptied date field is saved as NULL.
        g.txtData.setText("");
        assertTrue(g.aplicar());
        assertEquals("Depósito", linha(1)[0]);
        assertNull(linha(1)[2]);
        // Still one row: with a key, aplicar() updated the record instead of inserting.
        assertEquals(1, acesso.nItens("TESTE_MODELO_CADASTRO", null));

        // sem chave volta a inserir; salvar() recusando nao grava nem deixa mensagem
        g.setChaveValor(null);
        g.id = "2";
        g.recusar = true;
        // Vetoed: nothing written, and getUltimaMsgErro stays null.
        assertFalse(g.aplicar());
        assertNull(g.getUltimaMsgErro());
        g.recusar = false;
        assertTrue(g.aplicar());
        assertEquals(2, acesso.nItens("TESTE_MODELO_CADASTRO", null));

        // uma chave repetida falha com o motivo do banco
        assertFalse(g.aplicar());
        // id is still 2, so this second insert collides with the primary key.
        assertNotNull(g.getUltimaMsgErro());
        // data invalida tambem falha com motivo, sem gravar
        g.id = "3";
        // 31/02/2024 is not a real date, so the save fails with a message and writes nothing; the
        // count stays 2.
        g.txtData.setText("31022024");
        assertFalse(g.aplicar());
        assertNotNull(g.getUltimaMsgErro());
        assertEquals(2, acesso.nItens("TESTE_MODELO_CADASTRO", null));
        // Leaves the table empty for the other test.
        acesso.executarSQL("DELETE FROM TESTE_MODELO_CADASTRO");
    }

    /** Estilo B: setTabela/addContainer/addCampoInterno e a transacao do formulario. */
    private static class FormB extends ModeloCadastro {

        final JPanel pnl = new JPanel();
        final JTextField txtNome = new JTextField();
        final JComboBox<Valor> cboTipo = new JComboBox<Valor>();
        final eddydata.sql.CampoValor id;
        final eddydata.sql.CampoValor data;

        FormB(String[] chave) {
            super(acesso);
            // A mixed-case name against column NOME; the stored Pregão shows the match ignores
            // case.
            txtNome.setName("Nome");
            cboTipo.setName("TIPO");
            // Each item shows its alias, Tipo O or Tipo P, and carries the letter that goes to the
            // CHAR(1) column TIPO.
            for (String s : new String[]{"O", "P"}) {
                Valor v = new Valor();
                v.setAlias("Tipo " + s);
                v.setValor(s);
                cboTipo.addItem(v);
            }
            pnl.add(txtNome);
            pnl.add(cboTipo);
            setTabela("TESTE_MODELO_CADASTRO");
            getChavePrimaria().addCampo("ID", Types.INTEGER, null);
            // A null key leaves the form inserting; a key is set before the container and internal
            // fields are added.
            setValor(chave);
            addContainer(pnl);
            // Internal fields are columns with no component: the test sets their values directly,
            // and loading a row fills them.
            id = addCampoInterno("ID", Types.INTEGER, null);
            data = addCampoInterno("DATA", Types.DATE, null);
            if (chave != null) {
                preencherCampos(true);
            }
        }
    }

    @Test
    public void estiloComCamposInternosETransacao() throws Exception {
        FormB f = new FormB(null);
        f.txtNome.setText("Pregão");
        f.cboTipo.setSelectedIndex(1);
        f.id.setValor(7);
        f.data.setValor(new SimpleDateFormat("dd/MM/yyyy").parse("05/01/2023"));
        // The insert runs on the form's own transaction.
        Connection t = f.getTransacao();
        assertEquals(1, acesso.executarUpdate(t, f.gerarSqlInsercao()));
        // nItens does not see the uncommitted row, so the count is 0 until commit.
        assertEquals(0, acesso.nItens("TESTE_MODELO_CADASTRO", null));
        t.commit();
        Object[] l = linha(7);
        assertEquals("Pregão", l[0]);
        assertEquals("2023-01-05", data(l[2]));
        // Selecting index 1 stored the item carrying P.
        assertEquals("P", l[4]);

        FormB g = new FormB(new String[]{"7"});
        assertEquals(7, ((Number) g.id.getValor()).intValue());
        // Loading selects the combo item whose value matches the stored letter.
        assertEquals("P", ((Valor) g.cboTipo.getSelectedItem()).getValor());
        assertEquals("Pregão", g.txtNome.getText());
        g.cboTipo.setSelectedIndex(0);
        // Exactly one row updated, matched through the ID key.
        assertEquals(1, acesso.executarUpdate(g.getTransacao(), g.gerarSqlAlteracao()));
        g.getTransacao().commit();
        assertEquals("O", linha(7)[4]);
        g.novaTransacao();
        // novaTransacao swaps in a different connection that is open.
        assertTrue(g.getTransacao() != t && !g.getTransacao().isClosed());
        // Both forms are closed before the rows are deleted.
        f.fechar();
        g.fechar();
        acesso.executarSQL("DELETE FROM TESTE_MODELO_CADASTRO");
    }
}
