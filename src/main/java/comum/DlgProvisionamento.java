package comum;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Provisioning forecast of a reservation (CONTABIL_RESERVA): from the month of its date, each
 * month provisions VALOR_MES until VALOR is reached. id_registro "0" forecasts every active,
 * uncancelled reservation of the órgão and exercício together.
 */
public class DlgProvisionamento extends HotkeyDialog {

    private static final String[] MESES = {"JANEIRO", "FEVEREIRO", "MARÇO", "ABRIL", "MAIO", "JUNHO",
        "JULHO", "AGOSTO", "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO"};

    private final DefaultTableModel modelo = new DefaultTableModel(new Object[]{"Mês", "Valor provisionado"}, 0) {
        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };

    public DlgProvisionamento(Acesso acesso, String id_orgao, int id_exercicio, String id_registro) {
        super(null, true);
        setTitle("Previsão de provisionamento");
        boolean todas = "0".equals(id_registro);
        initComponents(todas ? "Reservas ativas do exercício " + id_exercicio : "Reserva " + id_registro);
        double[] meses = new double[12];
        String sql = "SELECT DATA, VALOR, VALOR_MES FROM CONTABIL_RESERVA WHERE ID_ORGAO = ? AND ID_EXERCICIO = ?"
                + (todas ? " AND ATIVO = 'S' AND DT_CANCELAMENTO IS NULL" : " AND ID_RESERVA = ?");
        try {
            PreparedStatement ps = acesso.getConexao().prepareStatement(sql);
            try {
                ps.setString(1, id_orgao);
                ps.setInt(2, id_exercicio);
                if (!todas) {
                    ps.setInt(3, Integer.parseInt(id_registro));
                }
                ResultSet rs = ps.executeQuery();
                while (rs.next()) {
                    Calendar c = Calendar.getInstance();
                    c.setTime(rs.getDate(1));
                    provisionar(meses, c.get(Calendar.MONTH), rs.getDouble(2), rs.getDouble(3));
                }
            } finally {
                ps.close();
            }
        } catch (SQLException e) {
            Util.erro("Falha ao obter as reservas.", e);
        }
        double total = 0;
        for (int i = 0; i < 12; i++) {
            modelo.addRow(new Object[]{MESES[i], Util.parseSqlToBrFloat(meses[i])});
            total += meses[i];
        }
        lblTotal.setText("Total: " + Util.parseSqlToBrFloat(total));
    }

    /**
     * Adds to meses, from month inicio (0 = January), valorMes a month until valor is provisioned.
     * Without a monthly value the whole value falls in the first month, and December takes what
     * the year leaves over.
     */
    private static void provisionar(double[] meses, int inicio, double valor, double valorMes) {
        double restante = valor;
        for (int m = inicio; m < 12 && restante > 0; m++) {
            double parcela = (valorMes <= 0 || m == 11) ? restante : Math.min(valorMes, restante);
            meses[m] += parcela;
            restante -= parcela;
        }
    }

    private void initComponents(String titulo) {
        JLabel lblTitulo = new JLabel(titulo);
        lblTitulo.setFont(new Font("Dialog", 1, 14));
        lblTitulo.setBorder(javax.swing.BorderFactory.createEmptyBorder(8, 8, 8, 8));
        getContentPane().add(lblTitulo, BorderLayout.NORTH);

        JTable tabela = new JTable(modelo);
        tabela.setFont(new Font("Dialog", 0, 11));
        getContentPane().add(new JScrollPane(tabela), BorderLayout.CENTER);

        JPanel pnlBaixo = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        pnlBaixo.setBackground(new Color(255, 255, 255));
        lblTotal = new JLabel();
        lblTotal.setFont(new Font("Dialog", 1, 12));
        JButton btnFechar = new JButton("Fechar");
        btnFechar.setFont(new Font("Dialog", 0, 11));
        btnFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });
        pnlBaixo.add(lblTotal);
        pnlBaixo.add(btnFechar);
        getContentPane().add(pnlBaixo, BorderLayout.SOUTH);

        setSize(400, 330);
        centralizar();
    }

    private JLabel lblTotal;
}
