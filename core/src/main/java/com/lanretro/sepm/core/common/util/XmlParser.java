package com.lanretro.sepm.core.common.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class is utility functions to read or write Xml files
 * 
 */
public class XmlParser {

    /**
     * Each instance keeps one builder and the last parsed document; DocumentBuilder is not
     * thread-safe, so an instance must not be shared between threads.
     */
    Document document = null;

    DocumentBuilder builder = null;

    private static Logger logger = LoggerFactory
            .getLogger(XmlParser.class.getName());

    public static final String XGE_FEATURE =
            "http://xml.org/sax/features/external-general-entities";
    
    public static final String DISALLOW_DOC_TYPE_FEATURE =
            "http://apache.org/xml/features/disallow-doctype-decl";

    /**
     * Constructor
     */
    public XmlParser() {
        // Null when the factory cannot be configured; reads then fail and return false, while
        // newDocument throws.
        builder = getDocumentBuilder();
    }


    /**
     * Read the given Xml file
     * 
     * @param fileName
     * @return true if success
     */
    public boolean readXmlFile(String fileName) {
        InputStream is = null;
        try {
            is = new BufferedInputStream(new FileInputStream(fileName));
            // The document field changes only when parsing succeeds, so after a failed read the
            // previous document stays in place. Any input with a DOCTYPE declaration fails here.
            document = builder.parse(is);
            return document != null;
        } catch (Exception ex) {
            logger.error("readXmlFile(fileName)>> Exception: " + ex.getMessage(), ex);
            return false;
        } finally {
            FileUtil.closeInputStream(is);
        }

    }

    /**
     * Read the given XML Bytes
     * 
     * @param data : XML BYtes
     * @return true if success
     */

    public boolean readXmlBytes(byte[] data) {
        try {
            // Same rule as readXmlFile: a failed parse leaves the previous document, and null data
            // is caught and reported as false.
            document = builder.parse(new ByteArrayInputStream(data));
            return document != null;
        } catch (Exception ex) {
            logger.error("readXmlBytes(data)>> Exception: " + ex.getMessage(), ex);
            return false;
        }

    }


    /**
     * Create a new document
     * 
     * @return
     */
    public Document newDocument() {
        return document = builder.newDocument();
    }


    /**
     * Get the DOM Document
     * 
     * @return
     */
    public Document getDocument() {
        return document;
    }


    /**
     * Get the Root Element
     * 
     * @return
     */
    public Element getRootElement() {
        // Throws NullPointerException when nothing has been read or created yet.
        return document.getDocumentElement();
    }

    /**
     * Get the Element by Name Path
     * 
     * @param listPath: Element list path
     * @return
     */
    public final Element getElementByPath(ArrayList<String> listPath) {
        return (getElementByPath(listPath, document));

    }
    

    /**
     * Get the Element by Name Path
     * 
     * @param listPath: Element list path
     * @return
     */
    public static final Element getElementByPath(ArrayList<String> listPath, Document doc) {
        // The root name is optional in the path: when the first entry matches the root, it is
        // removed from the caller's list, which this method modifies. With root <config>,
        // ["config", "server"] and ["server"] both find config/server, and the first list is left
        // as ["server"]. An empty list throws IndexOutOfBoundsException.
        Element el = doc.getDocumentElement();
        if (el == null) {
            return null;
        } else if (el.getNodeName().equals(listPath.get(0))) {
            listPath.remove(0);
        }

        if (listPath.size() < 1) {
            return el;
        } else {
            return getChildElementByPath(listPath, el);
        }
    }
    
    /**
     * Get DocumetnBuilder for the XML parsing
     * 
     * @return
     */
    public static final DocumentBuilder getDocumentBuilder() {
        try {

            DocumentBuilderFactory dbf = getSecureDocumentBuilderFactory();
            return dbf.newDocumentBuilder();

        } catch (Exception ex) {
            logger.error("getDocumentBuilder>> Exception: " + ex.getMessage(), ex);
            return null;
        }
    }


    /**
     * Get the next available element in the given path
     * 
     * @param currentElement
     * @param searchSibling
     * @return
     */
    public static Element getNextElement(Element currentElement,
                    boolean searchSibling) {
        Node node =
                (searchSibling) ? currentElement.getNextSibling()
                                : currentElement.getFirstChild();

        // Skips text, comment and other non-element nodes; searchSibling false starts from the
        // first child, true from the next sibling.
        while (!(node instanceof Element) && (node != null)) {
            node = node.getNextSibling();
        }

        return ((node != null) ? (Element) node : null);
    }


    /**
     * Get the child element by the given path
     * 
     * @param listPath: Element Path
     * @param parentElement
     * @return
     */
    public static final Element getChildElementByPath(ArrayList<String> listPath,
                    Element parentElement) {

        if (parentElement == null) {
            return null;
        }

        if ((listPath == null) || (listPath.size() < 1)) {
            return null;
        }

        Element e = parentElement;
        // Each step descends to the first element child and scans its siblings for an exact,
        // case-sensitive name. The first match is followed, and a missing step returns null.
        for (int i = 0; i < listPath.size(); i++) {
            e = getNextElement(e, false);

            if (e == null) {
                break;
            } else {
                String path = listPath.get(i);

                boolean found = false;

                while (e != null) {
                    if (e.getNodeName().equals(path)) {
                        found = true;
                        break;
                    } else {
                        e = getNextElement(e, true);
                    }
                }
                if (!found) {
                    e = null;
                    break;
                }
            }

        }
        return e;

    }


    /**
     * Get the child element by the given path
     * 
     * @param listPath: Element Path
     * @param parentElement
     * @return
     */
    public static final ArrayList<Element> getChildElementsByPath(ArrayList<String> listPath,
                    Element parentElement) {
        ArrayList<Element> elements = new ArrayList<Element>(2);

        if (parentElement == null) {
            return null;
        }

        if ((listPath == null) || (listPath.size() < 1)) {
            return null;
        }

        // Earlier steps follow the first match; the last step gathers every element at that level
        // whose name equals it exactly. A null parent or empty path returns null, while no match
        // returns an empty list.
        Element e = parentElement;
        for (int i = 0; i < listPath.size(); i++) {
            e = getNextElement(e, false);

            if (e == null) {
                break;
            } else {
                String path = listPath.get(i);
                boolean last = (i == listPath.size() - 1);

                while (e != null) {
                    if (e.getNodeName().equals(path)) {
                        if (!last) {
                            break;
                        }
                        elements.add(e);
                    }
                    e = getNextElement(e, true);
                }
                if (e == null) {
                    break;
                }
            }

        }
        return elements;

    }


    /**
     * Get the first Child Element of the given element with the name
     * 
     * @param el: Parent Element
     * @param nodeName: Node name
     * @return
     */
    public static final Element getFirstChildElement(Element el, String nodeName) {

        // Direct children only, matched ignoring case, unlike the path methods, which compare
        // names exactly.
        NodeList nl = el.getChildNodes();
        for (int cnt = 0; cnt < nl.getLength(); cnt++) {

            Node node = nl.item(cnt);
            if ((node.getNodeType() == Node.ELEMENT_NODE)
                            && node.getNodeName().equalsIgnoreCase(nodeName))
                return ((Element) node);

        }

        return null;

    }


    /**
     * Get the next elemnent with the same node name
     * 
     * @param el: Element
     * @param nodeName: Node name
     * @return
     */
    public static final Element getNextMatchingSibling(Node el, String nodeName) {

        if (el == null) {
            return null;
        }

        // The start node itself is never returned. Each skipped sibling adds one recursive call,
        // so stack depth grows with the number of siblings passed over.
        Node node = el.getNextSibling();

        if ((node != null)
                        && (node.getNodeType() == Node.ELEMENT_NODE)
                        && node.getNodeName().equalsIgnoreCase(nodeName)) {

            return ((Element) node);

        } else {

            return getNextMatchingSibling(node, nodeName);
        }
    }


    /**
     * Get the child element list for the given node nodeName
     * 
     * @param el
     * @param nodeName
     * @return
     */
    public static final Vector<Node> getChildElements(Element el, String nodeName) {

        // Direct children only, matched ignoring case; returns an empty Vector, never null, when
        // none match.
        Vector<Node> elements = new Vector<Node>();

        NodeList nl = el.getChildNodes();

        for (int i = 0; i < nl.getLength(); i++) {

            Node node = nl.item(i);

            if ((node.getNodeType() == Node.ELEMENT_NODE)
                            && node.getNodeName().equalsIgnoreCase(nodeName)) {
                elements.add(node);
            }
        }
        return elements;
    }


    // For secure parsing of XML coming in from outside sources, including the client.
    // This will prevent external entity attacks.
    public static DocumentBuilderFactory getSecureDocumentBuilderFactory()
            throws ParserConfigurationException {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

        // With doctype declarations disallowed, parsing any document that has one fails outright.
        // setFeature throws for a parser that lacks either feature, which getDocumentBuilder turns
        // into a null builder.
        dbf.setFeature(XGE_FEATURE, false);
        dbf.setFeature(DISALLOW_DOC_TYPE_FEATURE, true);

        return dbf;
    }
}
