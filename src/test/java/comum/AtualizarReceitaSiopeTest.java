/*
 * Checks that AtualizarReceitaSiope starts with an empty map and that preencherMap fills and
 * returns that same map, checked by two sample lookups and by its first key.
 */
package comum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import org.junit.Test;

public class AtualizarReceitaSiopeTest {

    @Test
    public void mapaDeOrigemParaSubstituta() {
        AtualizarReceitaSiope a = new AtualizarReceitaSiope();
        assertTrue(a.getMapAtualizacao().isEmpty());
        LinkedHashMap<String, String> mapa = a.preencherMap();
        assertSame(mapa, a.getMapAtualizacao());
        assertEquals("1112043100", mapa.get("11130311001"));
        assertEquals("9111202000", mapa.get("11180111002"));
        // LinkedHashMap keeps insertion order, so this is the first entry put in.
        assertEquals("11120111001", mapa.keySet().iterator().next());
    }
}
