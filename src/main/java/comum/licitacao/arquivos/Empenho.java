/*
 * Plain data holder for four identifiers, three int and one String organ id; each setter stores
 * its argument unchanged with no validation, and until set the ints read 0 and the String reads
 * null.
 */
package comum.licitacao.arquivos;

public class Empenho {               

    private int idRegEmpenho;
    private int idEmpenho;
    private int idExercicio;
    private String idOrgao;

    public int getIdRegEmpenho() {
        return idRegEmpenho;
    }

    public void setIdRegEmpenho(int idRegEmpenho) {
        this.idRegEmpenho = idRegEmpenho;
    }

    public int getIdEmpenho() {
        return idEmpenho;
    }

    public void setIdEmpenho(int idEmpenho) {
        this.idEmpenho = idEmpenho;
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

    public void setIdOrgao(String idOrgao) {
        this.idOrgao = idOrgao;
    }                                                     
}
