/*
 * Drives the Estoque screen of the main window, opened once through its Cadastros menu on the
 * settings database, and checks each action in both the grid and the tables. Test rows are marked
 * by names starting with TESTE EST, group ids 907 to 909 and stock ids 90901 and 90902. limpar
 * deletes them before the first test and after the last. Clicks that may warn go through
 * OrcamentoCadastrosTest.avisos, which these tests expect to give null after a clean save and the
 * warning text otherwise.
 */
package comum.cadastro;

import static comum.Atendente.botao;
import static comum.Atendente.campo;
import static comum.Atendente.todos;
import static comum.cadastro.OrcamentoCadastrosTest.abrirItem;
import static comum.cadastro.OrcamentoCadastrosTest.achar;
import static comum.cadastro.OrcamentoCadastrosTest.avisos;
import static comum.cadastro.OrcamentoCadastrosTest.naGrade;
import static comum.cadastro.OrcamentoCadastrosTest.texto;
import static comum.licitacao.LicitacaoCadastrosTest.clicarLink;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import comum.Principal;
import componente.Acesso;
import componente.Util;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Cadastros → Estoque of the start: the grid and its form on the setup's database. */
public class EstoqueTest {

    private static Principal p;
    private static Acesso acesso;

    @BeforeClass
    public static void abrir() throws Exception {
        p = Principal.abrir(Principal.conectar());
        acesso = p.acesso;
        // Also called here, so rows left by an interrupted run do not block the inserts with fixed
        // ids.
        limpar();
    }

    @AfterClass
    public static void limpar() {
        acesso.executarSQL("DELETE FROM ESTOQUE WHERE NOME LIKE 'TESTE EST%'");
        // Materials are deleted before the groups they belong to.
        acesso.executarSQL("DELETE FROM ESTOQUE_MATERIAL WHERE ID_GRUPO = 909");
        acesso.executarSQL("DELETE FROM ESTOQUE_GRUPO WHERE ID_GRUPO IN (907, 908, 909)");
    }

    /** Insert, alter, filter and remove, each through the screen, each seen in the grid and the table. */
    @Test
    public void estoqueSalvoAlteradoFiltradoERemovido() {
        Estoque tela = (Estoque) abrirItem(p, "Cadastros", "Estoque");
        tela.inserir();
        texto(tela, "NOME", "TESTE EST ALMOXARIFADO");
        texto(tela, "RESPONSAVEL", "JOSE DA SILVA");
        texto(tela, "CPF", "12345678901");
        texto(tela, "RG", "123456789");
        // The órgão combo is set to the main window's id.
        Util.selecionarItemCombo(p.id_orgao, (JComboBox) achar(tela, "ID_ORGAO"));
        assertNull(avisos(() -> botao(tela, "Salvar & Fechar").doClick()));
        assertTrue(naGrade(tela, "TESTE EST ALMOXARIFADO"));
        // The masks' characters stay out of the table.
        assertEquals(p.id_orgao + " 12345678901 123456789", valor("SELECT ID_ORGAO || ' ' || CPF || ' ' || RG FROM ESTOQUE WHERE NOME = 'TESTE EST ALMOXARIFADO'"));

        // Filtered by name, the grid keeps only that row; its key is the row's ID_ESTOQUE.
        ((JComboBox) achar(tela, JComboBox.class)).setSelectedItem("Estoque");
        ((JTextField) achar(tela, JTextField.class)).setText("est almox");
        botao(tela, "Filtrar").doClick();
        JTable grade = (JTable) achar(tela, JTable.class);
        assertEquals(1, grade.getRowCount());
        grade.setRowSelectionInterval(0, 0);
        // The first key of the selected row is its ID_ESTOQUE, used for the later table checks.
        String id = tela.getChaveSelecao()[0];
        assertEquals(id, valor("SELECT ID_ESTOQUE FROM ESTOQUE WHERE NOME = 'TESTE EST ALMOXARIFADO'"));

        tela.alterar();
        // The form shows the stored digits through the CPF mask again.
        assertEquals("123.456.789-01", ((JTextField) achar(tela, "CPF")).getText());
        texto(tela, "NOME", "TESTE EST ALTERADO");
        assertNull(avisos(() -> botao(tela, "Salvar & Fechar").doClick()));
        ((JTextField) achar(tela, JTextField.class)).setText("");
        botao(tela, "Filtrar").doClick();
        assertTrue(naGrade(tela, "TESTE EST ALTERADO"));
        assertEquals("TESTE EST ALTERADO JOSE DA SILVA", valor("SELECT NOME || ' ' || RESPONSAVEL FROM ESTOQUE WHERE ID_ESTOQUE = " + id));

        for (int i = 0; i < grade.getRowCount(); i++) {
            // Column 1 holds the name; if several rows match, the last one stays selected.
            if ("TESTE EST ALTERADO".equals(grade.getValueAt(i, 1))) {
                grade.setRowSelectionInterval(i, i);
            }
        }
        clicar(tela, "Remover");
        assertFalse(naGrade(tela, "TESTE EST ALTERADO"));
        assertEquals("0", valor("SELECT COUNT(*) FROM ESTOQUE WHERE ID_ESTOQUE = " + id));
    }

    /** A removed material takes its balance row with it, a removed stock its groups and balance rows: nothing passes to the next one. */
    @Test
    public void removidosLevamSuasLinhas() {
        acesso.executarSQL("INSERT INTO ESTOQUE (ID_ESTOQUE, ID_ORGAO, NOME) VALUES (90901, '" + p.id_orgao + "', 'TESTE EST REMOVIDO')");
        acesso.executarSQL("INSERT INTO ESTOQUE_GRUPO (ID_GRUPO, ID_REAL, NOME) VALUES (909, 909, 'TESTE EST GRUPO')");
        acesso.executarSQL("INSERT INTO ESTOQUE_GRUPO_ALMOXARIFADO (ID_ESTOQUE, ID_GRUPO) VALUES (90901, 909)");
        acesso.executarSQL("INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, ID_GRUPO, NOME, INATIVO) VALUES ('9090001', 909, 'TESTE EST MATERIAL', 'N')");
        acesso.executarSQL("INSERT INTO ESTOQUE_SALDO (ID_ESTOQUE, ID_MATERIAL, ESTOQUE_MINIMO) VALUES (90901, '9090001', 2)");

        // The materials screen of stock 90901; its only row is the material just inserted.
        Material materiais = new Material(acesso, null, 90901, true, false, acesso.getUsuario(), false);
        ((JTable) achar(materiais, JTable.class)).setRowSelectionInterval(0, 0);
        clicar(materiais, "Remover");
        // Removing the material also removed its balance row.
        assertEquals("0", valor("SELECT COUNT(*) FROM ESTOQUE_SALDO WHERE ID_MATERIAL = '9090001'"));
        acesso.executarSQL("INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, ID_GRUPO, NOME, INATIVO) VALUES ('9090002', 909, 'TESTE EST MATERIAL 2', 'N')");
        // A second material with a balance is left in place, so removing the stock must delete
        // that balance row itself.
        acesso.executarSQL("INSERT INTO ESTOQUE_SALDO (ID_ESTOQUE, ID_MATERIAL, ESTOQUE_MINIMO) VALUES (90901, '9090002', 3)");

        Estoque tela = (Estoque) abrirItem(p, "Cadastros", "Estoque");
        JTable grade = (JTable) achar(tela, JTable.class);
        for (int i = 0; i < grade.getRowCount(); i++) {
            if ("TESTE EST REMOVIDO".equals(grade.getValueAt(i, 1))) {
                grade.setRowSelectionInterval(i, i);
            }
        }
        clicar(tela, "Remover");
        // Both the group link and the balance rows of the removed stock are gone.
        assertEquals("0", valor("SELECT COUNT(*) FROM ESTOQUE_GRUPO_ALMOXARIFADO WHERE ID_ESTOQUE = 90901"));
        assertEquals("0", valor("SELECT COUNT(*) FROM ESTOQUE_SALDO WHERE ID_ESTOQUE = 90901"));
    }

    /** Without a description the form warns, as EstoqueCad.salvar() does, and writes nothing. */
    @Test
    public void nomeVazioRecusado() {
        EstoqueCad cad = new EstoqueCad(acesso, null, p.id_orgao);
        texto(cad, "RESPONSAVEL", "TESTE EST SEM NOME");
        Util.selecionarItemCombo(p.id_orgao, (JComboBox) achar(cad, "ID_ORGAO"));
        // aplicar returns false, and the only message is the description warning.
        assertEquals("É necessário digitar uma descrição!", avisos(() -> assertFalse(cad.aplicar())));
        // The warning does not count as an error.
        assertNull(cad.getUltimaMsgErro());
        assertEquals("0", valor("SELECT COUNT(*) FROM ESTOQUE WHERE RESPONSAVEL = 'TESTE EST SEM NOME'"));
    }

    /** A group row altered in the form's grid is stored under the group picked, in place of the old one. */
    @Test
    public void grupoAlteradoNaGradeGravado() {
        acesso.executarSQL("INSERT INTO ESTOQUE (ID_ESTOQUE, ID_ORGAO, NOME) VALUES (90902, '" + p.id_orgao + "', 'TESTE EST GRUPOS')");
        acesso.executarSQL("INSERT INTO ESTOQUE_GRUPO (ID_GRUPO, ID_REAL, NOME) VALUES (907, 907, 'TESTE EST GRUPO A')");
        acesso.executarSQL("INSERT INTO ESTOQUE_GRUPO (ID_GRUPO, ID_REAL, NOME) VALUES (908, 908, 'TESTE EST GRUPO B')");
        acesso.executarSQL("INSERT INTO ESTOQUE_GRUPO_ALMOXARIFADO (ID_ESTOQUE, ID_GRUPO) VALUES (90902, 907)");
        // The form opens on stock 90902, whose grid lists its one group, 907.
        EstoqueCad cad = new EstoqueCad(acesso, new String[]{"90902"}, p.id_orgao);
        JTable grupos = (JTable) achar(cad, JTable.class);
        grupos.setRowSelectionInterval(0, 0);
        // a key typed on a row of the grid starts its alteration
        for (KeyListener l : grupos.getKeyListeners()) {
            l.keyPressed(new KeyEvent(grupos, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_9, '9'));
        }
        // Group 908 is picked, then saved through the form's label.
        Util.selecionarItemCombo("908", (JComboBox) campo(cad, "comboGrupo"));
        clicarLink(cad.lblSalvar);
        // LIST joins all group ids of the stock, so "908" alone shows that 907 was replaced rather
        // than kept beside it.
        assertEquals("908", valor("SELECT LIST(ID_GRUPO) FROM ESTOQUE_GRUPO_ALMOXARIFADO WHERE ID_ESTOQUE = 90902"));
    }

    /** Clicks a menu label of the screen (its listeners take the click). */
    private static void clicar(java.awt.Container c, String texto) {
        // The first JLabel with exactly that text gets one click event; if none has it, the test
        // fails.
        for (Component x : todos(c, Component.class)) {
            if (x instanceof JLabel && texto.equals(((JLabel) x).getText())) {
                x.dispatchEvent(new MouseEvent(x, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false));
                return;
            }
        }
        throw new AssertionError("Item não encontrado: " + texto);
    }

    private static String valor(String sql) {
        // First column of the first row, as trimmed text; the query must return at least one row.
        return String.valueOf(acesso.getMatrizPura(sql).get(0)[0]).trim();
    }
}
