package eddydata.modelo.abstrato;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Frame;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Relatório compilado (.jasper) preenchido com os parâmetros e a fonte de dados da subclasse.
 */
public abstract class ModeloAbstratoRelatorio {

    private final int modo;
    private final String jasper;
    private DlgProgresso progresso;

    /**
     * @param modo 1 mostra a janela de progresso contada pela subclasse enquanto os dados são
     *             lidos; 0 não mostra nenhuma.
     * @param jasper caminho do .jasper no classpath, ex. "/rpt/nome.jasper".
     */
    public ModeloAbstratoRelatorio(int modo, String jasper) {
        this.modo = modo;
        this.jasper = jasper;
    }

    protected abstract void parametrosRelatorio(Map parametros);

    protected abstract JRDataSource obterFonteDados();

    protected void setQuantidadeRegistro(int quantidade) {
        // Does nothing outside emitir or when modo is not 1.
        if (progresso != null) {
            progresso.setMaxProgress(quantidade);
        }
    }

    protected void incrementarProgresso() {
        if (progresso != null) {
            progresso.setProgress(progresso.getProgress() + 1);
        }
    }

    /** Preenche o relatório e o mostra no visualizador (true) ou o manda para a impressora (false). */
    public void emitir(boolean visualizar) throws JRException {
        JasperPrint impressao;
        // Only 1 shows the dialog; any other value works as 0.
        if (modo == 1) {
            progresso = new DlgProgresso((Frame) null);
            progresso.getLabel().setText("Preparando relatório...");
            progresso.setMinProgress(0);
            progresso.setVisible(true);
            // Paints at once: when called from the interface thread, the fill below holds that
            // thread, and a queued repaint would come only after the dialog had closed.
            progresso.update(progresso.getGraphics());
        }
        try {
            Map parametros = new HashMap();
            parametrosRelatorio(parametros);
            JRDataSource ds = obterFonteDados();
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream(jasper), parametros, ds);
        } finally {
            // Closed even when the fill fails.
            if (progresso != null) {
                progresso.dispose();
                progresso = null;
            }
        }
        if (visualizar) {
            // false: fechar o visualizador não encerra o programa.
            new JasperViewer(impressao, false).setVisible(true);
        } else {
            // false: prints without asking for a printer.
            JasperPrintManager.printReport(impressao, false);
        }
    }
}
