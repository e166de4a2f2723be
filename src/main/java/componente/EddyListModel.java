package componente;

import javax.swing.DefaultListModel;

/** Lista de textos mostrada por eddydata.modelo.janela.DlgLista. */
public class EddyListModel extends DefaultListModel<String> {
}
