package eddydata.modelo.tabela;

import java.awt.Color;

/** Foreground colours of a grid row while it is being inserted or altered. */
public class CorTabela {

    /**
     * Dark green, for rows being inserted.
     */
    public static final Color CorInsercao = new Color(0, 128, 0);

    /**
     * Blue, for rows being altered.
     */
    public static final Color CorAlteracao = new Color(0, 0, 200);
}
