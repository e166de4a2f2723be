package comum.basedados;

import comum.Principal;
import componente.Acesso;
import componente.Util;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.concurrent.CancellationException;

/**
 * Brings the database current: applies the steps of Atualizacoes3, Atualizacoes4 and
 * Atualizacoes2019, in that order and each in array order, each once. VERSAO_BD keeps, per set,
 * how many of its steps ran; the run stops at the first step that fails, which stays unrecorded.
 */
public class AtualizadorBase {

    private final Acesso acesso;

    public AtualizadorBase(Acesso acesso) {
        this.acesso = acesso;
    }

    /** The sets in the order they run, each with the name it is recorded under. */
    Object[][] conjuntos() {
        // The names are the keys of VERSAO_BD, so renaming a set runs it again from its first
        // step. New steps go only at the end of an array: a step inserted earlier shifts the
        // numbers, and the recorded count then skips the last step.
        return new Object[][]{
            {"Atualizacoes3", new Atualizacoes3(acesso).atualizacoes},
            {"Atualizacoes4", new Atualizacoes4(acesso).atualizacoes},
            {"Atualizacoes2019", new Atualizacoes2019(acesso).atualizacoes}};
    }

    /**
     * Applies the steps not yet recorded and returns how many ran; the first failure is thrown with
     * its set and number.
     */
    public int atualizar() throws Exception {
        int aplicadas = 0;
        for (Object[] conjunto : conjuntos()) {
            String nome = (String) conjunto[0];
            Atualizacao[] passos = (Atualizacao[]) conjunto[1];
            // The recorded value is a count, so it is also the index of the next step: 3 recorded
            // starts at passos[3], the fourth step. A count at or past the length runs nothing.
            for (int i = versao(nome); i < passos.length; i++) {
                try {
                    if (passos[i].getAcessoExclusivo()) {
                        exigirAcessoExclusivo();
                    }
                    passos[i].atualizar();
                } catch (CancellationException e) {
                    throw e;
                } catch (Exception e) {
                    // Numbered from 1, the same way registrar counts.
                    throw new Exception("Falha na atualização " + (i + 1) + " de " + nome + ":\n" + e.getMessage(), e);
                }
                // Recorded after each step, so a failure later in the run keeps the earlier steps
                // counted.
                registrar(nome, i + 1);
                aplicadas++;
            }
        }
        return aplicadas;
    }

    /** The menu item: runs the update and shows how it went. */
    public void executar() {
        try {
            int n = atualizar();
            Util.mensagemInformacao(n == 0 ? "A base de dados já está atualizada."
                    : "Base de dados atualizada: " + n + " atualização(ões) aplicada(s).");
        } catch (CancellationException e) {
            // the SYSDBA password was not given: the step stays to run
        } catch (Exception e) {
            Util.erro("A atualização da base de dados parou.", e);
        }
    }

    private int versao(String conjunto) throws Exception {
        // A set without a row has run nothing and starts at its first step.
        PreparedStatement ps = acesso.getConexao().prepareStatement("select VERSAO from VERSAO_BD where CONJUNTO = ?");
        try {
            ps.setString(1, conjunto);
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getInt(1) : 0;
        } finally {
            ps.close();
        }
    }

    private void registrar(String conjunto, int versao) throws Exception {
        PreparedStatement ps = acesso.getConexao().prepareStatement(
                "update or insert into VERSAO_BD (CONJUNTO, VERSAO) values (?, ?) matching (CONJUNTO)");
        try {
            ps.setString(1, conjunto);
            ps.setInt(2, versao);
            ps.executeUpdate();
        } finally {
            ps.close();
        }
    }

    // Steps that set a generator from a table's maximum want no one else writing meanwhile.
    private void exigirAcessoExclusivo() throws Exception {
        // This connection and the server's system attachments are left out of the count.
        int outras = acesso.getPrimeiroValorInt(acesso.getConexao(), "select count(*) from MON$ATTACHMENTS"
                + " where MON$ATTACHMENT_ID <> CURRENT_CONNECTION and MON$SYSTEM_FLAG = 0");
        if (outras > 0) {
            throw new Exception("Esta atualização requer acesso exclusivo à base de dados: feche as outras "
                    + outras + " conexão(ões) e repita.");
        }
    }

    /** Entry point of db/setup.sh: the database of the settings (comum.Principal.config); exit 1 on a failure. */
    public static void main(String[] args) {
        try {
            Acesso acesso = Principal.conectar();
            int n = new AtualizadorBase(acesso).atualizar();
            System.out.println("Atualizações aplicadas: " + n);
            acesso.desconectar();
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(1);
        }
    }
}
