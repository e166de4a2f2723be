package eddydata.xml;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ParserBasicoTest {

    // Como Atualizacoes4 lê o ANTES do log de rotinas: os filhos do primeiro elemento são as colunas.
    @Test
    public void leColunasDoPrimeiroElementoComTextoDecodificado() throws Exception {
        // The entities in HISTORICO must come back decoded, so the parser has to turn &amp;, &lt;
        // and &gt; into plain characters.
        Campo[] campos = ParserBasico.lerXml("<CONTABIL_LANCTO_RECEITA><ID_LANCTO>7</ID_LANCTO>"
                + "<HISTORICO>Taxa &amp; multa &lt;2011&gt;</HISTORICO></CONTABIL_LANCTO_RECEITA>");

        // Only the root element is at the top level. Its children, the columns, are read through
        // getFilhos in document order.
        assertEquals(1, campos.length);
        Campo[] colunas = campos[0].getFilhos();
        assertEquals(2, colunas.length);
        assertEquals("ID_LANCTO", colunas[0].getNomeCampo());
        assertEquals("7", colunas[0].getConteudo());
        assertEquals("HISTORICO", colunas[1].getNomeCampo());
        assertEquals("Taxa & multa <2011>", colunas[1].getConteudo());
    }
}
