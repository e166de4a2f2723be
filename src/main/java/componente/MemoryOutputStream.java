package componente;

import java.io.ByteArrayOutputStream;

/** Saida em memoria cujos bytes sao lidos de volta com read(). */
public class MemoryOutputStream extends ByteArrayOutputStream {

    /** Todos os bytes escritos ate agora. */
    public byte[] read() {
        // toByteArray returns a copy, so later writes do not change an array already read.
        return toByteArray();
    }
}
