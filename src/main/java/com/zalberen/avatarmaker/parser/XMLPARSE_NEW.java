/*
 * Thin wrapper over the JDK DOM parser. getDomElement turns a response string into a Document, and
 * getValue reads one tag's text from an element.
 */
package com.zalberen.avatarmaker.parser;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * DOM helpers for the server's XML answers.
 */
public class XMLPARSE_NEW {

    public Document getDomElement(String xml) throws Exception {
        // Throws on malformed XML; SubCategoryParser catches Exception around this call.
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml)));
    }

    /**
     * The text of the first child element named tag, or "" when there is none.
     */
    public String getValue(Element item, String tag) {
        // getElementsByTagName matches descendants at any depth in document order, not only direct
        // children, so a nested element of the same name can be the one returned.
        NodeList nodes = item.getElementsByTagName(tag);
        return nodes.getLength() > 0 ? nodes.item(0).getTextContent() : "";
    }
}
