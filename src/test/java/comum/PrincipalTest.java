/*
 * Opens the main window for the connected organ and checks its title, its menu count, and that
 * exibir puts a panel in the content pane, which voltar then removes.
 */
package comum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import javax.swing.JLabel;
import org.junit.Test;

public class PrincipalTest {

    @Test
    public void abreJanelaDoOrgaoEExercicio() throws Exception {
        Principal p = Principal.abrir(Principal.conectar());
        p.setVisible(true);
        assertTrue(p.getTitle().contains("Exercício " + Calendar.getInstance().get(Calendar.YEAR)));
        // The title must start with the organ's name read from CONTABIL_ORGAO for p.id_orgao.
        assertTrue(p.getTitle().startsWith(p.acesso.getMatrizPura(
                "SELECT NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO = '" + p.id_orgao + "'").get(0)[0].toString()));
        assertEquals(8, p.getJMenuBar().getMenuCount());
        JLabel painel = new JLabel("tela");
        p.exibir(painel);
        assertEquals(p.getContentPane(), painel.getParent());
        p.voltar.acao();
        assertEquals(null, painel.getParent());
        p.dispose();
    }
}
