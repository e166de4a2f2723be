/*
 * Mutable holder for a process number, a licitação id and a modality id;
 * RptArquivoAjusteContratoAta fills in whichever side is missing from LICITACAO_PROCESSO, writing
 * back into this same instance.
 */
package comum.licitacao.arquivos;

public class Processo {
    
    private String processo;
    private String licitacao;
    private int idModalidade;

    public String getProcesso() {
        return processo;
    }

    public void setProcesso(String processo) {
        this.processo = processo;
    }

    public String getLicitacao() {
        return licitacao;
    }

    public void setLicitacao(String licitacao) {
        this.licitacao = licitacao;
    }

    public int getIdModalidade() {
        return idModalidade;
    }

    public void setIdModalidade(int idModalidade) {
        this.idModalidade = idModalidade;
    }
    
    
}
