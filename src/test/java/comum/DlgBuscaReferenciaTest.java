/*
 * Inserts three references, two for one material and one for another, and opens the reference
 * search dialog for the first material. It waits for the table to fill, selects a row and
 * confirms, then checks that the callback receives that row's id, reference and name. The rows are
 * removed before and after the class.
 */
package comum;

import static comum.Atendente.achar;
import static comum.Atendente.botao;
import static org.junit.Assert.assertEquals;

import componente.Acesso;

import java.sql.Connection;

import javax.swing.JTable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class DlgBuscaReferenciaTest {

    private static Acesso acesso;

    @BeforeClass
    public static void inserir() throws Exception {
        acesso = Principal.conectar();
        // Clears rows left by an earlier run so the fixed IDs do not clash on insert.
        remover();
        acesso.executarSQLbd("INSERT INTO ESTOQUE_MATERIAL_REFERENCIA (ID, ID_MATERIAL, REFERENCIA, NOME) VALUES (99001, '9010003', 'R-2', 'TONER PRETO')");
        acesso.executarSQLbd("INSERT INTO ESTOQUE_MATERIAL_REFERENCIA (ID, ID_MATERIAL, REFERENCIA, NOME) VALUES (99002, '9010003', 'R-1', 'TONER AMARELO')");
        // Belongs to another material, so it must not show in the dialog's table.
        acesso.executarSQLbd("INSERT INTO ESTOQUE_MATERIAL_REFERENCIA (ID, ID_MATERIAL, REFERENCIA, NOME) VALUES (99003, '9010004', 'R-3', 'OUTRO MATERIAL')");
    }

    @AfterClass
    public static void remover() throws Exception {
        acesso.executarSQLbd("DELETE FROM ESTOQUE_MATERIAL_REFERENCIA WHERE ID BETWEEN 99001 AND 99003");
    }

    @Test
    public void referenciasDoMaterialEscolhida() throws Exception {
        // One-slot array so the anonymous callback can store the chosen reference for the asserts
        // below.
        final DlgBuscaReferencia.Referencia[] escolhida = new DlgBuscaReferencia.Referencia[1];
        Connection transacao = acesso.novaTransacao();
        DlgBuscaReferencia dlg = new DlgBuscaReferencia(transacao, "010000", new DlgBuscaReferencia.Callback() {
            public void acao(DlgBuscaReferencia.Referencia referencia) {
                escolhida[0] = referencia;
            }
        }, "9010003", "Referências do material");
        JTable tabela = achar(dlg.getContentPane(), JTable.class);
        // a busca corre em outra thread
        for (int i = 0; i < 100 && tabela.getRowCount() < 2; i++) {
            Thread.sleep(50);
        }
        assertEquals(2, tabela.getRowCount());
        // R-1 was inserted second yet comes first, so the table is sorted rather than in insertion
        // order.
        assertEquals("R-1", tabela.getValueAt(0, 0));
        assertEquals("TONER AMARELO", tabela.getValueAt(0, 1));

        // Row 1 is R-2, so the callback must get ID 99001, the first row inserted.
        tabela.setRowSelectionInterval(1, 1);
        botao(dlg.getContentPane(), "F5 - Ok").doClick();
        assertEquals(99001, escolhida[0].id);
        assertEquals("R-2", escolhida[0].referencia);
        assertEquals("TONER PRETO", escolhida[0].nome);
        transacao.close();
    }
}
