/*
 * Checks the revenue code tables of two classes: the 2020 one fills its maps of new and origin
 * codes only for the reference "042020", while its old-to-new mapping and origin list are filled
 * for any reference. The 2021 one is built with no argument.
 */
package comum.contabil.abertura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NovasReceitasTest {

    @Test
    public void tabelasDe2020() {
        NovasReceitas2020 n = new NovasReceitas2020("042020");
        assertEquals("11280293", n.getMapDepara2020().get("11220113"));
        assertEquals("Taxas pela Prestação de Serviços", n.mapReceitasNovas.get("11280200"));
        assertEquals("Receita Patrimonial", n.mapReceitasOrigem.get("13000000"));
        int novas = n.getReceitasNovasList().size();
        // contains takes an Integer here, and the list size must not change after it.
        assertTrue(n.getReceitasNovasList().contains(11280231));
        assertEquals(novas, n.getReceitasNovasList().size());
        assertEquals(26, n.getReceitasOrigemList().size());
        assertEquals(n.getReceitas6().length, n.getNomes6().length);
        assertEquals(n.getReceitas6().length, n.getDiscrinacoes6().length);
    }

    /** Only the reference "042020" fills the maps of new codes; the code tables are there for any. */
    @Test
    public void outraReferenciaDeixaAsNovasVazias() {
        // The month written with a slash is not equal to "042020", so the new-code maps stay
        // empty.
        NovasReceitas2020 n = new NovasReceitas2020("04/2020");
        assertTrue(n.mapReceitasNovas.isEmpty());
        assertTrue(n.mapReceitasOrigem.isEmpty());
        assertTrue(n.getReceitasNovasList().isEmpty());
        assertEquals(26, n.getReceitasOrigemList().size());
        assertEquals("11280293", n.getMapDepara2020().get("11220113"));
    }

    @Test
    public void tabelasDe2021() {
        NovasReceitas2021 n = new NovasReceitas2021();
        assertEquals("17180491", n.getMapDepara2021().get("17180461"));
        assertEquals("13340000", n.getReceitas3()[0]);
        assertEquals(4, n.getReceitasExcluidas().length);
        for (int i = 0; i < n.getReceitas5().length; i++) {
            // Each code of receitas6 is the one at the same index of receitas5 with its eighth
            // digit set to 1, e.g. "12345678" gives "12345671".
            assertEquals(n.getReceitas5()[i].substring(0, 7) + "1", n.getReceitas6()[i]);
        }
        assertEquals(22, n.getReceitaAlterada6().length);
        assertEquals(22, n.getNomeReceitaAlterada6().length);
        assertEquals(22, n.getDiscriminacoesReceitaAlterada6().length);
    }
}
