package eddydata.xml;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/** Leitor mínimo de XML sobre o DOM do JDK. */
public class ParserBasico {

    /**
     * Devolve os elementos de primeiro nível do texto, cada um com seus filhos. O texto é
     * envolvido numa raiz própria, então pode trazer mais de um elemento no primeiro nível.
     */
    public static Campo[] lerXml(String xml) throws Exception {
        // The wrapper root itself is never returned; an empty text yields an empty array.
        Element raiz = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader("<raiz>" + xml + "</raiz>")))
                .getDocumentElement();
        return filhos(raiz);
    }

    private static Campo[] filhos(Element pai) {
        List<Campo> lista = new ArrayList<Campo>();
        NodeList nos = pai.getChildNodes();
        for (int i = 0; i < nos.getLength(); i++) {
            Node no = nos.item(i);
            // Text, comments and other non-element nodes are skipped.
            if (no.getNodeType() == Node.ELEMENT_NODE) {
                Element e = (Element) no;
                // getTextContent joins the text of all descendants, so a parent's conteudo also
                // holds its children's text.
                lista.add(new Campo(e.getTagName(), e.getTextContent(), filhos(e)));
            }
        }
        return lista.toArray(new Campo[lista.size()]);
    }
}
