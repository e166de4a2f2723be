package componente;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

/** Painel que mostra uma imagem dada em bytes, esticada na area dentro da borda. */
public class EddyImagem extends JPanel {

    private byte[] imageBytes;
    private BufferedImage imagem;

    /** null (ou bytes que nao sao imagem) deixa o painel vazio. */
    public void setImageBytes(byte[] bytes) {
        // The bytes are kept even when they are not an image. ImageIO.read returns null for an
        // unknown format, which leaves the panel empty.
        this.imageBytes = bytes;
        imagem = null;
        if (bytes != null) {
            try {
                imagem = ImageIO.read(new ByteArrayInputStream(bytes));
            } catch (IOException e) {
                imagem = null;
            }
        }
        repaint();
    }

    public byte[] getImageBytes() {
        return imageBytes;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (imagem != null) {
            Insets i = getInsets();
            // Stretched to the inner area without keeping the aspect ratio.
            g.drawImage(imagem, i.left, i.top, getWidth() - i.left - i.right, getHeight() - i.top - i.bottom, this);
        }
    }
}
