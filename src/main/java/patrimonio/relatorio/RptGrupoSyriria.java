/*
 * Fills one of two JasperReports layouts with per-group asset totals from a caller-supplied query,
 * after subtracting each group's write-offs, then shows the result in a viewer or prints it.
 * exibirRelatorio reads the organ header, calls getRelatorio, and passes the beans plus header
 * parameters to the resource at tipo_rel. getRelatorio walks the main query and, for each group,
 * runs the sql_b write-off query and subtracts its totals. It emits Tabela beans for the grid
 * layout and Tabela_Depre beans otherwise. The setters must be called before exibirRelatorio, and
 * the progress dialog opened by the constructor is disposed at its end.
 */
package patrimonio.relatorio;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Builds either the SYRIRIA group report or its depreciation variant, chosen by the classpath path
 * of the .jasper file passed as tipo_rel, with per-group write-offs subtracted from the totals.
 */
public class RptGrupoSyriria {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * True opens an on-screen viewer; false prints straight to the default printer.
     */
    private Boolean ver_tela = true;
    private String sql = "";
    /**
     * Partial query that gets " AND G.ID_GRUPO_SYRIRIA = n GROUP BY 1,2,3" appended. It must
     * therefore already contain a WHERE clause, refer to a table aliased G, and select at least
     * three leading columns plus QUANTIDADE, VALOR_INICIAL, VALOR and VALOR_DEPRECIADO.
     */
    private String sql_b = "";
    private String periodo = "";
    /**
     * Used both as the classpath resource loaded at fill time and as the bean-type switch in
     * getRelatorio.
     */
    private String tipo_rel = "";

    private int idExercicio;
    private String idOrgao;
    private String rodaPe;
    private String usuario;

    /**
     * tipo_rel is both the resource path loaded at fill time and the switch in getRelatorio; any
     * path other than "/rpt/grupo_syriria.jasper" takes the depreciation branch.
     */
    public RptGrupoSyriria(Acesso a, Boolean visualizar, String sql, String periodo, String sql_b, String tipo_rel, Dialog dlg) {

        acesso      = a;
        ver_tela    = visualizar;
        this.sql    = sql;
        this.sql_b   = sql_b;
        this.periodo= periodo;
        this.tipo_rel=tipo_rel;

        // Shown and painted immediately, so it is visible while the caller runs the setters and
        // exibirRelatorio.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());

    }

    /**
     * Synchronized per instance. idOrgao, usuario, rodaPe and idExercicio are read here, so their
     * setters must run first.
     */
    public synchronized void exibirRelatorio(){

        String cidade           = null;
        String endereco         = null;
        String setor            = null;
        String estado           = null;
        String orgao            = null;
        // Shadows the sql field; getRelatorio still uses the field.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " +
                Util.quotarStr(idOrgao);
        EddyDataSource.Query qry    = acesso.newQuery(sql);
        byte [] brasao_bytes        = null;
        // A failed or empty organ lookup is only logged. The report continues with a null organ
        // name and a null "brasao" image.
        try{
            qry.next();
            orgao                   = qry.getString(1);
            brasao_bytes            = qry.getBytes(2);
            cidade                  = qry.getString(3);
            estado                  = qry.getString(4);
            endereco                = qry.getString(5);

        }catch(Exception e){
            System.out.println("Falha ao obter orgao. "+e);
        }

        ImageIcon brasao    = new ImageIcon();
        if(brasao_bytes != null){
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Prints "null - " followed by the date if setUsuario was never called.
        String usuario_data = usuario + " - ";
        usuario_data = usuario_data + Util.parseSqlToBrDate(new Date());

        List lista          = this.getRelatorio();

        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        Map parametros = new HashMap();

        parametros.put("orgao",orgao);
        parametros.put("brasao",brasao.getImage());
        parametros.put("empresa",rodaPe);
        parametros.put("usuario_data",usuario_data);
        parametros.put("periodo",periodo);
        parametros.put("exercicio",String.valueOf(idExercicio));
        
        JasperPrint impressao;
        try {
            // getResourceAsStream returns null when tipo_rel names no classpath resource, and the
            // fill fails into the catch below.
            InputStream input = getClass().getResourceAsStream(tipo_rel);
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            if (ver_tela) {
                // The false argument keeps closing the viewer from exiting the application.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                // No print dialog is shown; the job goes to the default printer.
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e) {
            // Errors surface as a dialog, and the dispose below still runs.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        progress.dispose();
    }

    /**
     * The main query must return ID_GRUPO_SYRIRIA, ID_PLANO, NOME, QUANTIDADE, VALOR_INICIAL, VALOR
     * and VALOR_DEPRECIADO, and also VALOR_ANTERIOR in the depreciation mode. Each row runs one
     * extra query, so the number of round trips equals the number of groups plus one.
     */
    public List getRelatorio() {

        List lista  = new ArrayList();

        // Reassigned from the main row on every pass before any subtraction, so no totals carry
        // over from one group to the next.
        int quantidade  = 0;
        double vl_inicial = 0.0, vl_atual = 0.0, vl_anterior = 0.0, vl_depre = 0.0;

        /*MOSTRA A SQL GERAL*/
        System.out.println("SQL GERAL: "+sql);

        EddyDataSource.Query qry = acesso.newQuery(sql);
        progress.setMaxProgress(qry.getRowCount());

        // An empty main query gives an empty list, and no write-off queries run.
        if (qry.getRowCount() == 0) {
            return lista;
        }

        int i=0;
        while (qry.next()) {
            // Set before the increment, so 4 groups step the bar through 0 to 3 against a maximum
            // of 4.
            progress.setProgress(i);
            i += 1;
            quantidade  = qry.getInt("QUANTIDADE");
            vl_inicial  = qry.getDouble("VALOR_INICIAL");
            vl_atual    = qry.getDouble("VALOR");
            vl_depre    = qry.getDouble("VALOR_DEPRECIADO");
            // Exact, case-sensitive comparison, so the same path spelled differently takes the
            // depreciation branch.
            if(tipo_rel.equals("/rpt/grupo_syriria.jasper")){
                Tabela tab          = new Tabela();

                //Desconta as baixas do grupo
                String sql_baixa = sql_b + " AND G.ID_GRUPO_SYRIRIA = "+qry.getInt("ID_GRUPO_SYRIRIA")+" GROUP BY 1,2,3 ";
                System.out.println("SQL BAIXA: "+sql_baixa);
                EddyDataSource.Query qry_baixa = acesso.newQuery(sql_baixa);

                // Only the first row of the write-off query is subtracted. When it returns none,
                // the main-query values are used unchanged.
                if(qry_baixa.next()){
                    quantidade  -= qry_baixa.getInt("QUANTIDADE");
                    vl_inicial  -= qry_baixa.getDouble("VALOR_INICIAL");
                    vl_atual    -= qry_baixa.getDouble("VALOR");
                    vl_depre    -= qry_baixa.getDouble("VALOR_DEPRECIADO");
                }
                
                tab.setId_grupo(qry.getInt("ID_GRUPO_SYRIRIA"));
                // ID_PLANO is passed through Util.mascarar with the "#.#.#.#.#.##.##" pattern
                // before it reaches the report.
                tab.setId_syriria(Util.mascarar("#.#.#.#.#.##.##", qry.getString("ID_PLANO")));

                tab.setNome(qry.getString("NOME"));
                tab.setQuantidade(quantidade);
                tab.setValor_inicial(vl_inicial);
                tab.setValor_atual(vl_atual);
                tab.setValor_depre(vl_depre);

                lista.add(tab);
            }else{
                // VALOR_ANTERIOR is required only in this branch, and no write-off amount is
                // subtracted from it.
                vl_anterior = qry.getDouble("VALOR_ANTERIOR");
                Tabela_Depre tab    = new Tabela_Depre();
    
                //Para o relatorio de depreciação
                String sql_baixa = sql_b + " AND G.ID_GRUPO_SYRIRIA = "+qry.getInt("ID_GRUPO_SYRIRIA")+" GROUP BY 1,2,3 ";
                System.out.println(sql_baixa);
                 EddyDataSource.Query qry_baixa = acesso.newQuery(sql_baixa);
    
                 // Same subtraction as the grid branch; VALOR_ANTERIOR is left untouched.
                 if(qry_baixa.next()){
                    quantidade  -= qry_baixa.getInt("QUANTIDADE");
                    vl_inicial  -= qry_baixa.getDouble("VALOR_INICIAL");
                    vl_atual    -= qry_baixa.getDouble("VALOR");
                    vl_depre    -= qry_baixa.getDouble("VALOR_DEPRECIADO");
                }
    
                tab.setId_grupo(qry.getInt("ID_GRUPO_SYRIRIA"));
                tab.setId_syriria(Util.mascarar("#.#.#.#.#.##.##", qry.getString("ID_PLANO")));
    
                tab.setNome(qry.getString("NOME"));
                tab.setQuantidade(quantidade);
                tab.setValor_inicial(vl_inicial);
                tab.setValor_atual(vl_atual);
                tab.setValor_anterior(vl_anterior);
                tab.setValor_depre(vl_depre);
    
                lista.add(tab);
            }
        }

        return lista;
    }


    /**
     * Bean for the grid report; property names must match the fields in grupo_syriria.jasper.
     */
    public class Tabela{
        private int id_grupo;
        private String id_syriria;
        private String nome;
        private int quantidade;
        private double valor_atual;
        private double valor_depre;
        private double valor_inicial;

        public double getValor_inicial() {
            return valor_inicial;
        }

        public void setValor_inicial(double valor_inicial) {
            this.valor_inicial = valor_inicial;
        }

        public double getValor_depre() {
            return valor_depre;
        }

        public void setValor_depre(double valor_depre) {
            this.valor_depre = valor_depre;
        }

        
        public int getId_grupo() {
            return id_grupo;
        }

        public void setId_grupo(int id_grupo) {
            this.id_grupo = id_grupo;
        }

        public String getId_syriria() {
            return id_syriria;
        }

        public void setId_syriria(String id_syriria) {
            this.id_syriria = id_syriria;
        }

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public int getQuantidade() {
            return quantidade;
        }

        public void setQuantidade(int quantidade) {
            this.quantidade = quantidade;
        }

        public double getValor_atual() {
            return valor_atual;
        }

        public void setValor_atual(double valor_atual) {
            this.valor_atual = valor_atual;
        }
    }
    
    /**
     * Bean for every layout other than grupo_syriria.jasper. It carries the same properties as
     * Tabela plus valor_anterior, and those layouts' field names must match these getter names.
     */
    public class Tabela_Depre{
        private int id_grupo;
        private String id_syriria;
        private String nome;
        private int quantidade;
        private double valor_atual;
        private double valor_depre;
        private double valor_inicial;
        private double valor_anterior;

        public double getValor_anterior() {
            return valor_anterior;
        }

        public void setValor_anterior(double valor_anterior) {
            this.valor_anterior = valor_anterior;
        }

        public double getValor_inicial() {
            return valor_inicial;
        }

        public void setValor_inicial(double valor_inicial) {
            this.valor_inicial = valor_inicial;
        }

        public double getValor_depre() {
            return valor_depre;
        }

        public void setValor_depre(double valor_depre) {
            this.valor_depre = valor_depre;
        }

        
        public int getId_grupo() {
            return id_grupo;
        }

        public void setId_grupo(int id_grupo) {
            this.id_grupo = id_grupo;
        }

        public String getId_syriria() {
            return id_syriria;
        }

        public void setId_syriria(String id_syriria) {
            this.id_syriria = id_syriria;
        }

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public int getQuantidade() {
            return quantidade;
        }

        public void setQuantidade(int quantidade) {
            this.quantidade = quantidade;
        }

        public double getValor_atual() {
            return valor_atual;
        }

        public void setValor_atual(double valor_atual) {
            this.valor_atual = valor_atual;
        }
    }

    public int getIdExercicio() {
        return idExercicio;
    }

    public void setIdExercicio(int idExercicio) {
        this.idExercicio = idExercicio;
    }

    public String getIdOrgao() {
        return idOrgao;
    }

    /**
     * Quoted into the organ header query in exibirRelatorio, so it must be set before that call.
     */
    public void setIdOrgao(String idOrgao) {
        this.idOrgao = idOrgao;
    }

    public String getRodaPe() {
        return rodaPe;
    }

    public void setRodaPe(String rodaPe) {
        this.rodaPe = rodaPe;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

}
