package comum;

/** Static rules shared by the screens and the update steps. */
public class Funcao {

    /** True when the month mes of the órgão's exercise is closed in accounting (a CONTABIL_ENCERRAMENTO row). */
    public static boolean mesEncerradoContabil(componente.Acesso acesso, String id_orgao, int id_exercicio, int mes) {
        return mesEncerradoContabil(acesso.getConexao(), id_orgao, id_exercicio, mes);
    }

    public static boolean mesEncerradoContabil(java.sql.Connection c, String id_orgao, int id_exercicio, int mes) {
        try {
            java.sql.PreparedStatement ps = c.prepareStatement("SELECT 1 FROM CONTABIL_ENCERRAMENTO"
                    + " WHERE ID_ORGAO = ? AND ID_EXERCICIO = ? AND MES = ?");
            try {
                ps.setString(1, id_orgao);
                ps.setInt(2, id_exercicio);
                ps.setInt(3, mes);
                // True as soon as one row exists; duplicate rows for the month change nothing.
                return ps.executeQuery().next();
            } finally {
                ps.close();
            }
        } catch (java.sql.SQLException e) {
            // SQL failures become unchecked, so callers declare no throws and the error reaches
            // their own handler.
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * True when the expense code's element (digits 5 and 6, as in 33903900) is a service one:
     * 35 consultoria, 36 e 39 outros serviços de terceiros, 37 locação de mão-de-obra, 40 serviços de TIC.
     */
    public static boolean isCodigoDespesaServico(String id_despesa) {
        // Non-digits are removed so masked codes also match: "3.3.90.39.00" becomes "33903900",
        // digits 5 and 6 are "39", and the result is true. Null or codes under six digits give
        // false.
        String codigo = id_despesa == null ? "" : id_despesa.replaceAll("\\D", "");
        if (codigo.length() < 6) {
            return false;
        }
        String elemento = codigo.substring(4, 6);
        return elemento.equals("35") || elemento.equals("36") || elemento.equals("37") || elemento.equals("39")
                || elemento.equals("40");
    }

    /** True when the modality's EXIGIR_LICITACAO is 'S'. */
    public static boolean modalidadeExigeLicitacao(componente.Acesso acesso, int id_modalidade) {
        return "S".equals(flagModalidade(acesso, "EXIGIR_LICITACAO", id_modalidade));
    }

    /** True when the modality's EXIGIR_CONTRATO is 'S'. */
    public static boolean modalidadeExigeContrato(componente.Acesso acesso, int id_modalidade) {
        return "S".equals(flagModalidade(acesso, "EXIGIR_CONTRATO", id_modalidade));
    }

    private static String flagModalidade(componente.Acesso acesso, String coluna, int id_modalidade) {
        try {
            java.sql.PreparedStatement ps = acesso.getConexao().prepareStatement(
                    "SELECT " + coluna + " FROM LICITACAO_MODALIDADE WHERE ID_MODALIDADE = ?");
            try {
                ps.setInt(1, id_modalidade);
                java.sql.ResultSet rs = ps.executeQuery();
                // A modality without a row gives null, which the callers read as "not required".
                return rs.next() ? rs.getString(1) : null;
            } finally {
                ps.close();
            }
        } catch (java.sql.SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /** NOME of the órgão's supplier id_fornecedor; null when there is none. */
    public static String buscarNomeFornecedor(componente.Acesso acesso, String id_orgao, int id_fornecedor) {
        try {
            java.sql.PreparedStatement ps = acesso.getConexao().prepareStatement(
                    "SELECT NOME FROM FORNECEDOR WHERE ID_ORGAO = ? AND ID_FORNECEDOR = ?");
            try {
                ps.setString(1, id_orgao);
                ps.setInt(2, id_fornecedor);
                java.sql.ResultSet rs = ps.executeQuery();
                return rs.next() ? rs.getString(1) : null;
            } finally {
                ps.close();
            }
        } catch (java.sql.SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * {ID_FORNECEDOR, NOME} of the supplier picked in the search dialog among the órgão's suppliers
     * whose name contains nome; null when none is picked. With selecionarUnico, a single match (or
     * none) answers without showing the dialog.
     */
    public static String[] buscarFornecedor(componente.Acesso acesso, String id_orgao, String nome, String descricaoJanela, boolean selecionarUnico) {
        // A one-slot array lets the anonymous callback hand back the pick, since it can only
        // capture final locals.
        final String[][] escolhido = new String[1][];
        // The dialog gets its own transaction. It is closed even when the dialog throws, and a
        // close failure is only printed, so the pick is still returned.
        java.sql.Connection transacao = acesso.novaTransacao();
        try {
            new DlgBuscaFornecedor(transacao, id_orgao, new DlgBuscaFornecedor.Callback() {
                public void acao(DlgBuscaFornecedor.Fornecedor f) {
                    escolhido[0] = f == null ? null : new String[]{String.valueOf(f.id_fornecedor), f.nome};
                }
            }, "UPPER(F.NOME) LIKE " + componente.Util.quotarStr("%" + (nome == null ? "" : nome.trim().toUpperCase()) + "%"),
                    descricaoJanela, selecionarUnico).setVisible(true);
        } finally {
            try {
                transacao.close();
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return escolhido[0];
    }

    /**
     * Value of the contract's open requisitions: the winning item values of the RCMS of id_contrato
     * that are neither excluded nor settled into a purchase (BAIXA), dated from data1 to data2
     * (SQL dates; a null bound leaves that side open).
     */
    public static double getVlRcmsAberto(java.sql.Connection c, String id_orgao, String data1, String data2,
            String id_contrato) {
        // COALESCE makes the sum 0 when nothing matches, so the single rs.next() below always
        // finds a row.
        String sql = "SELECT COALESCE(SUM(RFI.VALOR), 0) FROM RCMS R"
                + " INNER JOIN RCMS_FORNECE_ITEM RFI ON RFI.ID_RCMS = R.ID_RCMS AND RFI.ID_ORGAO = R.ID_ORGAO"
                + " AND RFI.ID_EXERCICIO = R.ID_EXERCICIO AND RFI.VENCEDOR = 'S'"
                + " WHERE R.ID_ORGAO = ? AND R.ID_CONTRATO = ? AND R.EXCLUIDA = 'N' AND R.BAIXA = 'N'"
                + (data1 == null ? "" : " AND R.DATA >= ?") + (data2 == null ? "" : " AND R.DATA <= ?");
        try {
            java.sql.PreparedStatement ps = c.prepareStatement(sql);
            try {
                int i = 1;
                ps.setString(i++, id_orgao);
                ps.setString(i++, id_contrato);
                if (data1 != null) {
                    ps.setString(i++, data1);
                }
                if (data2 != null) {
                    ps.setString(i++, data2);
                }
                java.sql.ResultSet rs = ps.executeQuery();
                rs.next();
                return rs.getDouble(1);
            } finally {
                ps.close();
            }
        } catch (java.sql.SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    // ---- Saldo das fichas de despesa (reservas de dotação) ----

    /**
     * Available balance of the ficha in its exercise: its fixed value (VL_ORCADA) less its
     * commitments (EMO, with their EOA annulments) and its active reservations not cancelled.
     */
    public static double getSaldoFichaDisponivel(componente.Acesso acesso, int id_ficha, int id_exercicio, String id_orgao) {
        // Commitments and reservations dated up to the end of the exercise count; for 2024 this is
        // 2024-12-31.
        java.sql.Date fim = java.sql.Date.valueOf(id_exercicio + "-12-31");
        return valorFicha(acesso, SQL_ORCADA, id_orgao, id_exercicio, id_ficha, null)
                - valorFicha(acesso, SQL_EMPENHADA, id_orgao, id_exercicio, id_ficha, fim)
                - valorFicha(acesso, SQL_RESERVADA + " AND ATIVO = 'S'", id_orgao, id_exercicio, id_ficha, fim);
    }

    /**
     * {fixed value, committed up to data} of the ficha, the accounting view of its balance.
     * data is the SQL date literal the screens build with Util.parseSqlDate ('yyyy-mm-dd').
     */
    public static double[] getOrcadaDespesaContabil(componente.Acesso acesso, String id_orgao, int id_exercicio, int id_ficha, String data) {
        return new double[]{valorFicha(acesso, SQL_ORCADA, id_orgao, id_exercicio, id_ficha, null),
            valorFicha(acesso, SQL_EMPENHADA, id_orgao, id_exercicio, id_ficha, dataSql(data))};
    }

    /**
     * Reservations of the ficha dated up to data and not cancelled by then; with somenteAtivas,
     * only the active ones (ATIVO = 'S').
     */
    public static double getReserva(componente.Acesso acesso, String id_orgao, int id_exercicio, int id_ficha, String data, boolean somenteAtivas) {
        return valorFicha(acesso, SQL_RESERVADA + (somenteAtivas ? " AND ATIVO = 'S'" : ""), id_orgao, id_exercicio, id_ficha, dataSql(data));
    }

    /**
     * {fixed value, committed plus actively reserved up to data} of the ficha: the balance that
     * purchases may still take.
     */
    public static double[] getOrcadaDespesaCompra(componente.Acesso acesso, String id_orgao, int id_exercicio, int id_ficha, String data) {
        double[] v = getOrcadaDespesaContabil(acesso, id_orgao, id_exercicio, id_ficha, data);
        // Adds the active reservations to the committed part of the fresh array returned by
        // getOrcadaDespesaContabil.
        v[1] += getReserva(acesso, id_orgao, id_exercicio, id_ficha, data, true);
        return v;
    }

    /**
     * Every sum below binds órgão, exercício and ficha first, in this order, which valorFicha
     * relies on.
     */
    private static final String SQL_FICHA = " WHERE ID_ORGAO = ? AND ID_EXERCICIO = ? AND ID_FICHA = ?";
    private static final String SQL_ORCADA = "SELECT COALESCE(SUM(VL_ORCADA), 0) FROM CONTABIL_FICHA_DESPESA" + SQL_FICHA;
    private static final String SQL_EMPENHADA = "SELECT COALESCE(SUM(VALOR), 0) FROM CONTABIL_EMPENHO" + SQL_FICHA
            + " AND TIPO_DESPESA IN ('EMO', 'EOA') AND DATA <= ?";
    /**
     * Both dates take the same value, so a reservation cancelled after that date still counts on
     * it. Filters appended after this text must add no ? marks.
     */
    private static final String SQL_RESERVADA = "SELECT COALESCE(SUM(VALOR), 0) FROM CONTABIL_RESERVA" + SQL_FICHA
            + " AND DATA <= ? AND (DT_CANCELAMENTO IS NULL OR DT_CANCELAMENTO > ?)";

    /** The date of an SQL date literal ('2024-03-01', quotes optional). */
    private static java.sql.Date dataSql(String data) {
        // Quotes are stripped, then Date.valueOf accepts only yyyy-mm-dd; any other form throws
        // IllegalArgumentException, and a null data throws NullPointerException.
        return java.sql.Date.valueOf(data.replace("'", "").trim());
    }

    /** The single sum of sql for the ficha; every further parameter of sql takes data. */
    private static double valorFicha(componente.Acesso acesso, String sql, String id_orgao, int id_exercicio, int id_ficha, java.sql.Date data) {
        try {
            java.sql.PreparedStatement ps = acesso.getConexao().prepareStatement(sql);
            try {
                ps.setString(1, id_orgao);
                ps.setInt(2, id_exercicio);
                ps.setInt(3, id_ficha);
                // SQL_ORCADA has no fourth parameter, so its null date is never bound. The other
                // sums bind one or two dates.
                for (int i = 4; i <= ps.getParameterMetaData().getParameterCount(); i++) {
                    ps.setDate(i, data);
                }
                java.sql.ResultSet rs = ps.executeQuery();
                rs.next();
                return rs.getDouble(1);
            } finally {
                ps.close();
            }
        } catch (java.sql.SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
