package eddydata.rtf;

/** Editor RTF: o mesmo contrato do RTFEditorKit do Swing. */
public class RTFEditorKit extends javax.swing.text.rtf.RTFEditorKit {
}
