/*
 * A Swing panel that lists, edits, uploads and opens the documents attached to one supplier, kept
 * in the FORNECEDOR_DOCUMENTO table. Setting the supplier id loads that supplier's rows for the
 * panel's organ id into a three-column table. Edits stay in the table model, and removals stay in
 * the removidos list, until salvar writes inserts, updates and deletes over a connection the
 * caller supplies. Upload first runs salvar on its own transaction so the selected row has an id,
 * then stores the file and commits. Download writes the stored bytes to a temporary file and opens
 * it.
 */
package comum.cadastro.fornecedor;

import componente.Acesso;
import componente.EddyLinkLabel;
import componente.Util;

import eddydata.modelo.tabela.ModeloTeclasPadrao;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;

public class Documentos extends JPanel
{
  private Acesso acesso;
  private String id_orgao;
  /**
   * Null means no supplier is loaded: salvar then does nothing and upload stops after its
   * selection check.
   */
  private Integer id_fornecedor;
  private ModeloTeclasPadrao modeloTeclas;
  /**
   * Ids of already persisted rows removed from the table, added by podeRemoverLinha and turned
   * into deletes by salvar; only limpar clears it.
   */
  private List<Integer> removidos = new ArrayList();
  private JScrollPane jScrollPane2;
  public EddyLinkLabel lblInserir;
  public EddyLinkLabel lblRemover;
  public EddyLinkLabel lblUpload;
  public EddyLinkLabel lblVisualizar;
  private JTable tblDocumentos;
  
  Integer getId_fornecedor()
  {
    return this.id_fornecedor;
  }
  

  /**
   * Reloads the table right away; an SQL failure is shown through Util.erro and not thrown to the
   * caller.
   */
  void setId_fornecedor(Integer id_fornecedor)
  {
    this.id_fornecedor = id_fornecedor;
    try
    {
      preencherTabela();
    }
    catch (SQLException ex) {
      Util.erro("Falha ao preencher atividades.", ex);
    }
  }
  
  /**
   * Leaves one blank row, as in the initial model, so there is always a line to type into, and
   * forgets pending removals and the supplier.
   */
  public void limpar() {
    DefaultTableModel mdl = (DefaultTableModel)this.tblDocumentos.getModel();
    this.removidos.clear();
    mdl.getDataVector().removeAllElements();
    mdl.addRow(new Vector());
    this.id_fornecedor = null;
  }
  
  /**
   * Does not commit or close the connection, so the caller owns the transaction. Inserts and
   * updates run before the queued deletes.
   */
  public void salvar(Connection c) throws SQLException {
    if (this.id_fornecedor != null) {
      DefaultTableModel mdl = (DefaultTableModel)this.tblDocumentos.getModel();
      Statement s = c.createStatement();
      try {
        for (int i = 0; i < mdl.getRowCount(); i++) {
          Vector row = (Vector)mdl.getDataVector().get(i);
          Integer id_documento = (Integer)row.get(0);
          String descricao = (String)row.get(1);
          String sql;
          
          // Blank new rows, such as the placeholder row added on load or by limpar, are skipped so
          // they never create empty records.
          if (id_documento == null && Util.extrairStr(descricao).trim().length() == 0) {
            continue;
          }
          
          if (id_documento == null) {
            // The next id is read on the same connection just before each insert, so two new rows
            // in one pass get consecutive ids: with a current maximum of 7 they get 8 and then 9.
            id_documento = Integer.valueOf(this.acesso.getPrimeiroValorInt(c, "select coalesce(max(ID_DOCUMENTO), 0) + 1 from FORNECEDOR_DOCUMENTO"));
            
            sql = "insert into FORNECEDOR_DOCUMENTO (ID_DOCUMENTO, DESCRICAO, ID_ORGAO, ID_FORNECEDOR) values (" + id_documento + ", " + Util.quotarStr(descricao) + ", " + Util.quotarStr(this.id_orgao) + ", " + this.id_fornecedor + ")";
            // The id is written back into column 0, so a later salvar updates this row instead of
            // inserting it again, and upload can read the id.
            row.set(0, id_documento);
          } else { 
            sql = "update FORNECEDOR_DOCUMENTO set DESCRICAO = " + Util.quotarStr(descricao) + " where ID_DOCUMENTO = " + id_documento;
          }
          s.executeUpdate(sql);
        }
        // The list is not cleared here, so each later call repeats these deletes.
        for (int id_documento : this.removidos) {
          String sql = "delete from FORNECEDOR_DOCUMENTO where ID_DOCUMENTO = " + id_documento;
          
          s.executeUpdate(sql);
        }
      } finally {
        s.close();
      }
    }
  }
  
  /**
   * Uses its own transaction, which is closed without a commit because it only reads. The rows of
   * the model are replaced by this supplier's rows for this organ.
   */
  private void preencherTabela() throws SQLException
  {
    Connection c = this.acesso.novaTransacao();
    try {
      String sql = "select ID_DOCUMENTO, DESCRICAO, DT_ATUALIZACAO from FORNECEDOR_DOCUMENTO where ID_FORNECEDOR = " + this.id_fornecedor + " and ID_ORGAO = " + Util.quotarStr(this.id_orgao);
      
      ResultSet rs = c.createStatement().executeQuery(sql);
      DefaultTableModel mdl = (DefaultTableModel)this.tblDocumentos.getModel();
      mdl.getDataVector().clear();
      
      while (rs.next()) {
        Vector row = new Vector();
        row.add(Integer.valueOf(rs.getInt(1)));
        row.add(rs.getString(2));
        
        Date dt = rs.getDate(3);
        // When DT_ATUALIZACAO is null the row has only two elements; DefaultTableModel pads it to
        // three columns, leaving that column empty.
        if (dt != null)
        {
          row.add(Util.parseSqlToBrTimestamp(rs.getDate(3)));
        }
        
        mdl.addRow(row);
      }
      


      // Keeps one blank editable row when the supplier has no documents yet.
      if (mdl.getRowCount() == 0) {
        mdl.addRow(new Vector());
      }
    }
    finally
    {
      c.close();
    }
  }
  
  /**
   * When consulta is true, all four action labels are hidden. The description column itself stays
   * editable. The 13-point font and the row height of 25 replace the 11-point font set in
   * initComponents.
   */
  public Documentos(Acesso acesso, String id_orgao, boolean consulta)
  {
    initComponents();
    this.acesso = acesso;
    this.id_orgao = id_orgao;
    
    if (consulta) {
      this.lblInserir.setVisible(false);
      this.lblUpload.setVisible(false);
      this.lblVisualizar.setVisible(false);
      this.lblRemover.setVisible(false);
    }
    
    this.tblDocumentos.setFont(new Font("Dialog", 0, 13));
    this.tblDocumentos.setRowHeight(25);
    
    // Created after initComponents because it needs the table. Its two overrides decide whether a
    // row may be added or removed.
    this.modeloTeclas = new ModeloTeclasPadrao(this.tblDocumentos)
    {
      public boolean podeInserirNovaLinha(Vector ultimaLinha) {
        try {
          // Ends any edit in progress so the last row's typed description reaches the model before
          // it is checked. getCellEditor returns null when no cell is being edited, and the
          // resulting exception is ignored.
          Documentos.this.tblDocumentos.getCellEditor().stopCellEditing();
        }
        catch (Exception e) {}
        
        // A new row is refused while the last row's description is blank.
        if (Util.extrairStr(ultimaLinha.get(1)).trim().length() == 0) {
          Util.mensagemAlerta("É necessário digitar uma descrição!");
          return false;
        }
        
        return true;
      }
      
      public boolean podeRemoverLinha(Vector selecao)
      {
        // After the user confirms, a persisted id is queued for deletion by salvar. A row without
        // an id simply leaves the table.
        Integer id_documento = (Integer)selecao.get(0);
        
        if (!Util.confirmado("Deseja remover a atividade selecionada?")) {
          return false;
        }
        
        if (id_documento != null) {
          Documentos.this.removidos.add(id_documento);
        }
        
        return true;
      }
    };
  }
  


  /**
   * Needs a selected row and a loaded supplier. The whole file is read into memory before the
   * database is touched. The file's bytes, name and the current time are then written to the
   * selected row, and the table's date cell is updated in place.
   */
  private void upload()
    throws Exception
  {
    if (this.tblDocumentos.getSelectedRow() == -1) {
      Util.mensagemInformacao("Selecione um documento!");
    
    }
    else if (this.id_fornecedor != null)
    {

      JFileChooser jFileChooser = new JFileChooser();
      // 0 is JFileChooser.APPROVE_OPTION; cancelling the dialog does nothing.
      if (jFileChooser.showOpenDialog((Window)getTopLevelAncestor()) == 0) {
        File f = jFileChooser.getSelectedFile();
        Connection c = this.acesso.novaTransacao(); FileInputStream fis = new FileInputStream(f);
        // The file length is only the initial capacity of the buffer; the loop below reads until
        // end of stream.
        ByteArrayOutputStream baos = new ByteArrayOutputStream((int)f.length());
        try {
          byte[] buffer = new byte[4096];
          
          int count;
          
          while ((count = fis.read(buffer)) != -1) {
            baos.write(buffer, 0, count);
          }
        }
        finally
        {
          fis.close();
        }
        


        try
        {
          // Saving first gives a newly typed row its id in column 0. Those writes and the file
          // update below share one transaction.
          salvar(c);
          

          // Read only after salvar, because salvar may have just assigned the id. A selected new
          // row with a blank description gets no id, so the unboxing throws and the click handler
          // reports it.
          int id_documento = ((Integer)this.tblDocumentos.getValueAt(this.tblDocumentos.getSelectedRow(), 0)).intValue();
          String sql = "update FORNECEDOR_DOCUMENTO set BINARIO = ?, DT_ATUALIZACAO = ?, NOME_ARQUIVO = ? where ID_DOCUMENTO = ?";
          
          PreparedStatement ps = c.prepareStatement(sql);
          ps.setBytes(1, baos.toByteArray());
          // One millisecond value is used both for the stored timestamp and for the date shown in
          // column 2, so the two match.
          long now = System.currentTimeMillis();
          ps.setTimestamp(2, new Timestamp(now));
          ps.setString(3, f.getName());
          ps.setInt(4, id_documento);
          ps.executeUpdate();
          // A single commit covers both salvar's changes and the file columns.
          c.commit();
          
          Date nowdt = new Date(now);
          
          DefaultTableModel mdl = (DefaultTableModel)this.tblDocumentos.getModel();
          // Only the date cell is updated; the table is not reloaded.
          mdl.setValueAt(Util.parseSqlToBrTimestamp(nowdt), this.tblDocumentos.getSelectedRow(), 2);
          mdl.fireTableCellUpdated(this.tblDocumentos.getSelectedRow(), 2);
          
          Util.mensagemInformacao("Arquivo enviado com sucesso!");
        }
        finally {
          c.close();
        }
      }
    }
  }
  
  /**
   * Needs a selected row that already has an id. The file columns are read in a separate
   * transaction, which is closed without a commit.
   */
  private void download() throws Exception {
    if (this.tblDocumentos.getSelectedRow() == -1) {
      Util.mensagemInformacao("Selecione um documento!");
    } else {
      Integer id_documento = (Integer)this.tblDocumentos.getValueAt(this.tblDocumentos.getSelectedRow(), 0);
      
      if (id_documento == null) {
        Util.mensagemInformacao("Não há documento no servidor!");
      }
      else
      {
        Connection c = this.acesso.novaTransacao();
        try {
          String sql = "select BINARIO, NOME_ARQUIVO from FORNECEDOR_DOCUMENTO where ID_DOCUMENTO = " + id_documento;
          
          ResultSet rs = c.createStatement().executeQuery(sql);
          
          // If no row matches the id, nothing is shown.
          if (rs.next()) {
            byte[] bytes = rs.getBytes(1);
            
            if (bytes != null) {
              // The prefix is built from the id with the "000" pattern, and the stored file name
              // is the suffix, so the temporary file keeps the file's extension. createTempFile
              // puts generated characters between the two parts and uses ".tmp" if the name is
              // null.
              File f = File.createTempFile(Util.formatarDecimal("000", id_documento.intValue()), rs.getString(2));
              FileOutputStream fos = new FileOutputStream(f);
              try {
                fos.write(bytes);
              }
              finally {
                fos.close();
              }
              
              // The written file is opened through a file URL handed to Util.abrirURL.
              String url = "file://" + f.getAbsolutePath();
              Util.abrirURL(url);
            } else {
              Util.mensagemInformacao("Não há documento no servidor!");
            }
          }
        }
        finally {
          c.close();
        }
      }
    }
  }
  
  private void initComponents()
  {
    this.jScrollPane2 = new JScrollPane();
    this.tblDocumentos = new JTable();
    this.lblInserir = new EddyLinkLabel();
    this.lblRemover = new EddyLinkLabel();
    this.lblUpload = new EddyLinkLabel();
    this.lblVisualizar = new EddyLinkLabel();
    
    setBackground(new Color(255, 255, 255));

    this.tblDocumentos.setFont(new Font("Dialog", 0, 11));
    // Starts with one null row so there is an editable line before any supplier is loaded. Only
    // the description column can be edited, and the id and date columns are filled only by code.
    this.tblDocumentos.setModel(new DefaultTableModel(new Object[][] { { null, null, null } }, new String[] { "Cód. documento", "Descrição", "Última alteração" })
    {
Class<?>[] types = { Integer.class, String.class, String.class };
      
      boolean[] canEdit = { false, true, false };
      
      public Class<?> getColumnClass(int columnIndex) {
        return this.types[columnIndex];
      }
      
      public boolean isCellEditable(int rowIndex, int columnIndex) {
        return this.canEdit[columnIndex];
      }
      

    });
    this.tblDocumentos.setCursor(new Cursor(0));
    // 0 is single selection, which matches upload and download reading one selected row.
    this.tblDocumentos.setSelectionMode(0);
    this.jScrollPane2.setViewportView(this.tblDocumentos);
    this.tblDocumentos.getColumnModel().getColumn(0).setPreferredWidth(120);
    this.tblDocumentos.getColumnModel().getColumn(1).setPreferredWidth(400);
    this.tblDocumentos.getColumnModel().getColumn(2).setPreferredWidth(180);
    
    this.lblInserir.setBackground(new Color(255, 255, 255));
    this.lblInserir.setIcon(new ImageIcon(getClass().getResource("/img/incluir_16.png")));
    this.lblInserir.setText("Inserir");
    this.lblInserir.setFont(new Font("Dialog", 0, 11));
    this.lblInserir.setName("");
    this.lblInserir.setOpaque(false);
    this.lblInserir.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent evt) {
        Documentos.this.lblInserirMouseClicked(evt);
      }
      

    });
    this.lblRemover.setBackground(new Color(255, 255, 255));
    this.lblRemover.setIcon(new ImageIcon(getClass().getResource("/img/excluir_16.png")));
    this.lblRemover.setText("Remover");
    this.lblRemover.setFont(new Font("Dialog", 0, 11));
    this.lblRemover.setName("");
    this.lblRemover.setOpaque(false);
    this.lblRemover.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent evt) {
        Documentos.this.lblRemoverMouseClicked(evt);
      }
      

    });
    this.lblUpload.setBackground(new Color(255, 255, 255));
    this.lblUpload.setIcon(new ImageIcon(getClass().getResource("/img/clip.png")));
    this.lblUpload.setText("Upload de documento");
    this.lblUpload.setFont(new Font("Dialog", 0, 11));
    this.lblUpload.setName("");
    this.lblUpload.setOpaque(false);
    this.lblUpload.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent evt) {
        Documentos.this.lblUploadMouseClicked(evt);
      }
      

    });
    this.lblVisualizar.setBackground(new Color(255, 255, 255));
    this.lblVisualizar.setIcon(new ImageIcon(getClass().getResource("/img/binoculo_16.png")));
    this.lblVisualizar.setText("Visualizar");
    this.lblVisualizar.setFont(new Font("Dialog", 0, 11));
    this.lblVisualizar.setName("");
    this.lblVisualizar.setOpaque(false);
    this.lblVisualizar.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent evt) {
        Documentos.this.lblVisualizarMouseClicked(evt);
      }
      

    });
    // The four labels sit in one row above the scroll pane, whose height is fixed at 550.
    GroupLayout layout = new GroupLayout(this);
    setLayout(layout);
    layout.setHorizontalGroup(layout
      .createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup().addContainerGap()
      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.jScrollPane2, -1, 560, 32767)
      .addGroup(layout.createSequentialGroup().addComponent(this.lblInserir, -2, -1, -2)
      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
      .addComponent(this.lblRemover, -2, -1, -2)
      .addGap(18, 18, 18)
      .addComponent(this.lblVisualizar, -2, -1, -2)
      .addGap(18, 18, 18)
      .addComponent(this.lblUpload, -2, -1, -2)
      .addGap(0, 0, 32767)))
      .addContainerGap()));
    
    layout.setVerticalGroup(layout
      .createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(GroupLayout.Alignment.TRAILING, layout
      .createSequentialGroup()
      .addContainerGap()
      .addGroup(layout
      .createParallelGroup(GroupLayout.Alignment.BASELINE)
      .addComponent(this.lblInserir, -2, -1, -2)
      .addComponent(this.lblRemover, -2, -1, -2)
      .addComponent(this.lblUpload, -2, -1, -2)
      .addComponent(this.lblVisualizar, -2, -1, -2))
      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
      .addComponent(this.jScrollPane2, -2, 550, -2)
      .addGap(33, 33, 33)));
  }
  

  private void lblInserirMouseClicked(MouseEvent evt)
  {
    // Goes through modeloTeclas, so the blank-description check in podeInserirNovaLinha applies to
    // clicks too.
    this.modeloTeclas.invocarInserir();
  }
  
  private void lblRemoverMouseClicked(MouseEvent evt) {
    // Goes through modeloTeclas, so the confirmation and id queueing in podeRemoverLinha apply.
    this.modeloTeclas.invocarRemover();
  }
  
  private void lblUploadMouseClicked(MouseEvent evt) {
    try {
      // Any exception from the file, the dialog or the database is caught and shown to the user.
      upload();
    } catch (Exception ex) {
      Util.erro("Falha ao enviar arquivo.", ex);
    }
  }
  
  private void lblVisualizarMouseClicked(MouseEvent evt) {
    try {
      // Failures from the query or from writing the temporary file are caught and shown to the
      // user.
      download();
    } catch (Exception ex) {
      Util.erro("Falha ao baixar arquivo.", ex);
    }
  }
}
