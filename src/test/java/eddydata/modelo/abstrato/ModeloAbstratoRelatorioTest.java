/*
 * Checks that ModeloAbstratoRelatorio fills a compiled report resource with its parameters and
 * bean rows and opens it in a viewer. After emitir(true) the test finds the visible JasperViewer
 * frame, locates the JRViewer inside it, and reads the filled JasperPrint through reflection to
 * compare every text element in page order. It also checks that no progress dialog remains
 * displayable, and disposes the viewer at the end.
 */
package eddydata.modelo.abstrato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;
import net.sf.jasperreports.view.JasperViewer;

import org.junit.Test;

public class ModeloAbstratoRelatorioTest {

    /**
     * Bean row for the report; its getters supply the properties nome and quantidade, which the
     * bean data source reads by name.
     */
    public static class Linha {

        private final String nome;
        private final Integer quantidade;

        public Linha(String nome, Integer quantidade) {
            this.nome = nome;
            this.quantidade = quantidade;
        }

        public String getNome() {
            return nome;
        }

        public Integer getQuantidade() {
            return quantidade;
        }
    }

    /** Relatório de teste: o título vem dos parâmetros, as linhas de uma lista de beans. */
    static class RptTeste extends ModeloAbstratoRelatorio {

        RptTeste() {
            super(1, "/rpt/teste_relatorio.jasper");
        }

        @Override
        protected void parametrosRelatorio(Map parametros) {
            // The key must match the parameter name in the report for the title to print.
            parametros.put("titulo", "Estoque por almoxarifado");
        }

        @Override
        protected JRDataSource obterFonteDados() {
            List<Linha> lista = Arrays.asList(new Linha("Papel A4", 12), new Linha("Caneta azul", 40));
            // The total is set before any increment, and there is one increment per bean, so the
            // increments match the total of 2.
            setQuantidadeRegistro(lista.size());
            for (int i = 0; i < lista.size(); i++) {
                incrementarProgresso();
            }
            return new JRBeanCollectionDataSource(lista);
        }
    }

    @Test
    public void emitirPreencheComParametrosELinhasEAbreOVisualizador() throws Exception {
        new RptTeste().emitir(true);

        JasperViewer viewer = null;
        for (Frame f : Frame.getFrames()) {
            // Keeps the last visible viewer frame found.
            if (f instanceof JasperViewer && f.isVisible()) {
                viewer = (JasperViewer) f;
            }
        }
        assertNotNull("o visualizador não abriu", viewer);
        try {
            // o JRViewer guarda o relatório num campo protegido, sem getter
            Field campo = JRViewer.class.getDeclaredField("viewerContext");
            campo.setAccessible(true);
            // The JRViewer sits inside the frame's component tree, so it is searched for before
            // the field is read.
            JasperPrint impressao = ((JRViewerController) campo.get(procurarViewer(viewer))).getJasperPrint();
            assertEquals(1, impressao.getPages().size());
            List<String> textos = new ArrayList<String>();
            for (JRPrintElement e : impressao.getPages().get(0).getElements()) {
                if (e instanceof JRPrintText) {
                    textos.add(((JRPrintText) e).getFullText());
                }
            }
            // Expected order: the title, the two column headings, then each bean's name and
            // quantity, the Integer printed as plain digits.
            assertEquals(Arrays.asList("Estoque por almoxarifado", "Nome", "Quantidade",
                    "Papel A4", "12", "Caneta azul", "40"), textos);

            // a janela de progresso fecha ao fim do preenchimento
            for (Window w : Window.getWindows()) {
                assertFalse(w instanceof DlgProgresso && w.isDisplayable());
            }
        } finally {
            // Disposed in finally so a failed check does not leave the frame open.
            viewer.dispose();
        }
    }

    /**
     * Depth-first search of the component tree; returns the first JRViewer found, or null when
     * there is none.
     */
    private static JRViewer procurarViewer(Container c) {
        for (Component filho : c.getComponents()) {
            if (filho instanceof JRViewer) {
                return (JRViewer) filho;
            }
            if (filho instanceof Container) {
                JRViewer v = procurarViewer((Container) filho);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
