package com.hp.mqm.qa.rest.api.utils;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Small XML helpers for response bodies.
 */
public final class XmlUtils {

    private XmlUtils() {
    }

    /**
     * Maps each child element of the first element named elementName to its text content, e.g.
     * {@code <error><error_code>x</error_code></error>} gives {error_code=x}. Nested elements are
     * flattened into their parent's text, and a repeated child name keeps the last value. The map
     * is empty when no such element exists; a body that does not parse throws a RuntimeException.
     */
    public static Map<String, String> XMLFlatToMap(String xml, String elementName) {
        Map<String, String> result = new HashMap<>();
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();

        try {
            // These features and the flag keep the parser from loading external entities or an
            // external DTD named in the body.
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            dbFactory.setExpandEntityReferences(false);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            // The body is read from a String, so its XML encoding declaration plays no part in
            // decoding.
            Document doc = dBuilder.parse(new InputSource(new StringReader(xml)));

            NodeList elements = doc.getElementsByTagName(elementName);
            if (elements.getLength() > 0) {
                // Only the first match is read; later elements with the same name are ignored.
                NodeList children = elements.item(0).getChildNodes();
                for (int i = 0; i < children.getLength(); i++) {
                    Node child = children.item(i);
                    // Skips the text, whitespace and comment nodes that sit between child
                    // elements.
                    if (child.getNodeType() == Node.ELEMENT_NODE) {
                        result.put(child.getNodeName(), child.getTextContent());
                    }
                }
            }
        } catch (Exception e) {
            // Wraps the checked parser and configuration errors, including a feature this parser
            // does not support, so callers need no throws clause.
            throw new RuntimeException("XmlUtils.XMLFlatToMap(String xml, String elementName) exception: ", e);
        }
        return result;
    }
}
