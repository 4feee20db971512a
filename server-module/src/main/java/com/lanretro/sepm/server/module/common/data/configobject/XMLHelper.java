/*
 * Pools of SAX and DOM parsers, configured to refuse DOCTYPE declarations and external general
 * entities, back a set of static XML utilities: parsing to DOM or to schema objects, serializing
 * DOM with two-space indentation, navigating and cloning DOM, and cleaning text. Callers take a
 * parser from its pool and use it; the parser goes back only after a successful parse, so a parser
 * whose parse throws is dropped rather than reused. Each pool keeps at most 20 idle parsers and
 * creates a new one whenever it is empty. UnknownContent uses cloneElement, serialize and parse to
 * move XML between DOM trees, byte arrays and streams.
 */
package com.lanretro.sepm.server.module.common.data.configobject;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;

public class XMLHelper {

    /* initial the size of DOM & SAX parser pools. */
    private static final int POOL_SIZE = 20;
    /**
     * The feature URIs below are compile-time constants, so the pool constructors see their values
     * even though these pool fields initialize first.
     */
    private static final SAXParserPool SAXPOOL = SAXParserPool.getIntance();
    private static final DOMParserPool DOMPOOL = DOMParserPool.getIntance();

    /*
     * The default secure settings of XML parsers.
     */
    private static final String XGE_FEATURE =
            "http://xml.org/sax/features/external-general-entities";
    private static final String DISALLOW_DOC_TYPE_FEATURE =
            "http://apache.org/xml/features/disallow-doctype-decl";

    /**
     * The SAX parsers pool
     *
     */
    private static class SAXParserPool {
        private static SAXParserPool instance = new SAXParserPool();
        private final Queue<ResetableSAXParser> pool;
        protected SAXParserFactory spf;
        /**
         * Counts the idle parsers in the queue; it is changed only inside the synchronized
         * methods.
         */
        private int curSize;

        private SAXParserPool() {
            pool = new ConcurrentLinkedQueue<>();
            spf = SAXParserFactory.newInstance();
            curSize = 0;

            // Both features are set in one try, so if the first throws, the second is not
            // attempted; either failure is only printed, and the pool is still created.
            try {
                spf.setFeature(XGE_FEATURE, false);
                spf.setFeature(DISALLOW_DOC_TYPE_FEATURE, true);
            }
            catch (SAXNotRecognizedException e) {
                e.printStackTrace();
            }
            catch (SAXNotSupportedException e) {
                e.printStackTrace();
            }
            catch (ParserConfigurationException e) {
                e.printStackTrace();
            }
        }

        public static SAXParserPool getIntance() {
            return instance;
        }

        public synchronized SAXParser getSAXParser() throws
                ParserConfigurationException, SAXException {
            ResetableSAXParser parser = null;
            // An empty pool wraps a freshly created parser with this pool as its owner. Example:
            // after three recycles curSize is 3, the next three calls reuse those parsers, and the
            // fourth creates a new one.
            if (curSize <= 0) {
                parser = new ResetableSAXParser(spf.newSAXParser(), instance);
            } else {
                --curSize;
                parser = pool.poll();
            }

            return parser;
        }

        public synchronized void recycleSAXParser(ResetableSAXParser parser) {
            // Once 20 parsers are idle, a returned parser is not kept and is left for garbage
            // collection.
            if (curSize < POOL_SIZE) {
                pool.offer(parser);
                ++curSize;
            }
        }
    }

    /**
     * A wrapper for the SAXParser class.
     * It supports to reset & later reuse the parser.
     *
     */
    private static class ResetableSAXParser extends SAXParser {
        /**
         * Shared by all wrappers: after any underlying reset throws UnsupportedOperationException,
         * no wrapper is reset or recycled again.
         */
        private static boolean isResetSupport = true;
        SAXParserPool owner;
        SAXParser parserProxy;

        public ResetableSAXParser(SAXParser parser, SAXParserPool owner) {
            parserProxy = parser;
            this.owner = owner;
        }

        /**
         * Resetting both clears the wrapped parser and returns this wrapper to its pool, so the
         * caller must not use it afterwards; parseSAX calls it only after a parse succeeds.
         */
        @Override
        public void reset() {
            if (isResetSupport) {
                try {
                    parserProxy.reset();
                    owner.recycleSAXParser(this);
                }
                catch (UnsupportedOperationException uoe) {
                    isResetSupport = false;
                }
            }
        }

        /**
         * SAXParser's own parse methods read through getXMLReader, so parsing runs on the wrapped
         * parser's reader.
         */
        @Override
        public Parser getParser() throws SAXException {
            return parserProxy.getParser();
        }

        @Override
        public Object getProperty(String name) throws SAXNotRecognizedException,
                SAXNotSupportedException {
            return parserProxy.getProperty(name);
        }

        @Override
        public XMLReader getXMLReader() throws SAXException {
            return parserProxy.getXMLReader();
        }

        @Override
        public boolean isNamespaceAware() {
            return parserProxy.isNamespaceAware();
        }

        @Override
        public boolean isValidating() {
            return parserProxy.isValidating();
        }

        @Override
        public void setProperty(String name, Object value) throws
                SAXNotRecognizedException, SAXNotSupportedException {
            parserProxy.setProperty(name, value);
        }
    }

    /**
     * DOM parsers pool
     *
     */
    private static class DOMParserPool {
        private static DOMParserPool instance = new DOMParserPool();

        /**
         * Shared by the pool: after one reset fails, builders are no longer pooled at all.
         */
        private static boolean isResetSupported = true;

        private final Queue<DocumentBuilder> pool;

        protected DocumentBuilderFactory fac;

        private int curSize;

        private DOMParserPool() {
            pool = new ConcurrentLinkedQueue<DocumentBuilder>();
            fac = DocumentBuilderFactory.newInstance();
            curSize = 0;

            try {
                fac.setFeature(XGE_FEATURE, false);
                fac.setFeature(DISALLOW_DOC_TYPE_FEATURE, true);
            }
            catch (ParserConfigurationException e) {
                e.printStackTrace();
            }
        }

        public static DOMParserPool getIntance() {
            return instance;
        }

        /**
         * Same reuse rule as the SAX pool: a new builder is created only when no idle one is
         * queued.
         */
        public synchronized DocumentBuilder newDocumentBuilder() throws
                ParserConfigurationException {
            DocumentBuilder builder = null;
            if (curSize <= 0) {
                builder = fac.newDocumentBuilder();
            } else {
                --curSize;
                builder = pool.poll();
            }
            return builder;
        }

        public synchronized void recycleDOMParser(DocumentBuilder parser) {
            // Resetting returns the builder to the state it had when the factory made it before it
            // is queued; null builders are ignored.
            if(isResetSupported && parser!= null){
                try {
                    parser.reset();
                }
                catch (UnsupportedOperationException e) {
                    isResetSupported = false;
                    return;
                }
                if (curSize < POOL_SIZE) {
                    pool.offer(parser);
                    ++curSize;
                }
            }
        }
    }

    /**
     * The builder goes back to the pool as soon as the empty document exists; a configuration
     * failure is printed and null is returned.
     */
    public static Document newDocument() {
        DocumentBuilder db = null;

        Document ret = null;

        try {
            db = DOMPOOL.newDocumentBuilder();
            ret = db.newDocument();
            DOMPOOL.recycleDOMParser(db);

        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }

        return ret;
    }

    public static Document parse(InputStream is) throws IOException, SAXException {
        return parse(is, null);
    }

    /**
     * With a blank encoding the parser detects the encoding from the bytes; otherwise the stream
     * is decoded as the named encoding. If the parse throws, the exception propagates and the
     * builder is dropped; a configuration failure returns null.
     */
    public static Document parse(InputStream is, String encoding) throws IOException, SAXException {
        DocumentBuilder db = null;

        Document ret = null;

        try {
            db = DOMPOOL.newDocumentBuilder();
            if (StringUtils.isBlank(encoding)) {
                ret = db.parse(is);
            } else {
                ret = db.parse(new InputSource(new BufferedReader(
                        new InputStreamReader(is, encoding))));
            }

            DOMPOOL.recycleDOMParser(db);

        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * The string is encoded as UTF-8, and the parser detects the encoding from those bytes.
     */
    public static Document parse(String xmlString) throws IOException, SAXException {
        return parse(new ByteArrayInputStream(xmlString.getBytes("UTF-8")));
    }

    /**
     *
     * parse XML input stream using SAX
     *
     * @param is input stream of XML data
     * @return schema object, such as Product, Setting, etc.
     * @throws SAXException
     * @throws IOException
     * @throws ValidationException
     */
    public static AbstractSchema parseSAX(InputStream is)
            throws SAXException, IOException, ValidationException {
        return parseSAX(is, false);
    }

    /**
     *
     * parse XML input stream using SAX
     *
     * @param is input stream of XML data
     * @param isReadonly are the schema object result readonly?
     * @return schema object, such as Product, Setting, etc.
     * @throws SAXException
     * @throws IOException
     * @throws ValidationException
     */
    public static AbstractSchema parseSAX(InputStream is, boolean isReadonly)
            throws SAXException, IOException, ValidationException {

        // A parser creation failure is rethrown as a SAXException, while parse errors become a
        // ValidationException carrying their message. A parser that failed is never reset, so it
        // is not pooled again; an IOException propagates as is.
        SAXParser sp = null;

        try {
            sp = SAXPOOL.getSAXParser();
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        }

        SchemaContentHandler contentHandler = new SchemaContentHandler();
        try {
            sp.parse(is, contentHandler);
            sp.reset();
        }catch (SAXException sax) {
            throw new ValidationException(sax.getMessage());
        }

        // The schema built by the handler is marked readonly only when one was produced and
        // readonly was requested.
        AbstractSchema returnValue = contentHandler.getAbstractSchema().getSchema();
        if(returnValue != null && isReadonly) {
            returnValue.setReadonly();
        }

        return returnValue;
    }


    /**
     * Any failure is printed, and null is returned instead of a string.
     */
    public static String getXmlDataFromDocument(Document document) {
        String xmlString = null;

        try {

            StringWriter writer = new StringWriter();
            Result result = new StreamResult(writer);

            transformDocumentToXML(document, result);

            xmlString = writer.toString();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return xmlString;
    }

    /**
     * The transformer used is handed back after writing, with its output properties still set.
     */
    public static Transformer transformDocumentToXML(Document document, Result result)
            throws TransformerFactoryConfigurationError, TransformerException {
        Source source = new DOMSource(document);

        Transformer xformer = newIndentingTransformer();
        xformer.transform(source, result);

        return xformer;
    }

    /** A new Transformer that indents its output by 2 spaces. */
    private static Transformer newIndentingTransformer() throws TransformerException {
        Transformer xformer = TransformerFactory.newInstance().newTransformer();
        xformer.setOutputProperty(OutputKeys.INDENT, "yes");
        // OutputKeys.INDENT alone does not fix a width; this Apache-namespace property sets it to
        // two spaces.
        xformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
        return xformer;
    }

    /**
     * A TransformerException is printed, and null is returned.
     */
    public static byte[] getXmlBytesDataFromDocument(Document document) throws IOException, SAXException {
        byte[] xmlBytes = null;

        try {
            // Output to a stream
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Result result = new StreamResult(out);

            transformDocumentToXML(document, result);

            xmlBytes = out.toByteArray();
        } catch (TransformerException e) {
            e.printStackTrace();
        }

        return xmlBytes;
    }

    /**
     * Matches direct children only, by exact case-sensitive name; returns an empty list when none
     * match.
     */
    public static ArrayList<Element> getChildElementByName(Element element, String name) {
        NodeList nl = element.getChildNodes();
        ArrayList<Element> elements = new ArrayList<Element>();

        int length = nl.getLength();
        for (int i = 0; i < length; i++) {
            Node node = nl.item(i);

            if (node.getNodeType() == Node.ELEMENT_NODE
                    && name.equals(node.getNodeName())) {
                elements.add((Element) node);
            }
        }

        return elements;
    }

    /**
     * Text, comment and other nodes are skipped; returns null when no child element exists.
     */
    public static Element getFirstChildElement(Element element) {
        Element child = null;

        NodeList nl = element.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node node = nl.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                child = (Element) node;
                break;
            }
        }

        return child;
    }

    /**
     * The name is compared case-insensitively, unlike in getChildElementByName.
     */
    public static Element getFirstChildElement(Element element, String nodeName) {
        Element child = null;

        NodeList nl = element.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node node = nl.item(i);

            if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equalsIgnoreCase(nodeName)) {
                child = (Element) node;
                break;
            }
        }

        return child;
    }

    /**
     * Walks forward one sibling per recursive call until a matching element or the end. Example:
     * for siblings A, text, B, searching "b" from A skips the text node and returns B; it returns
     * null when sibling is null or nothing matches.
     */
    public static Element getNextMatchingSibling(Node sibling, String nodeName) {
        Element match = null;

        if (sibling != null) {
            Node node = sibling.getNextSibling();
            if (node != null && node.getNodeType() == Node.ELEMENT_NODE
                    && node.getNodeName().equalsIgnoreCase(nodeName)) {
                match = (Element) node;
            } else {
                match = getNextMatchingSibling(node, nodeName);
            }
        }

        return match;
    }

    /**
     * Returns only the first text child, which may be whitespace between elements.
     */
    public static Node getTextNode(Element element) {
        Node textNode = null;

        NodeList nl = element.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node node = nl.item(i);
            if (node.getNodeType() == Node.TEXT_NODE) {
                textNode = node;
                break;
            }
        }

        return textNode;
    }

    /**
     * Joins only the first run of adjacent CDATA sections. Example: CDATA "ab", CDATA "cd", text,
     * CDATA "ef" gives "abcd"; returns null when the element has no CDATA section.
     */
    public static String getCDATASection(Element element) {
        String cdataString = null;
        String cdataText = null;

        NodeList nl = element.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node node = nl.item(i);
            if (node.getNodeType() == Node.CDATA_SECTION_NODE) {
                if (cdataText == null) {
                    cdataText = ((CDATASection) node).getData();
                } else {
                    cdataText = cdataText + ((CDATASection) node).getData();
                }

                if ((i >= nl.getLength() - 1)
                        || (nl.item(i + 1).getNodeType() != Node.CDATA_SECTION_NODE)) {
                    cdataString = cdataText;
                    break;
                }
            }
        }

        return cdataString;
    }

    /**
     * Returns null when the attribute is absent, which keeps it apart from an attribute whose
     * value is empty.
     */
    public static String getAttribute(Element element, String name) {
        String attributeString = null;
        NamedNodeMap nodeMap = element.getAttributes();
        Node node = nodeMap.getNamedItem(name);
        if(node != null) {
            attributeString = node.getNodeValue();
        }

        return attributeString;
    }

    public static void serialize(Document doc, OutputStream os) throws IOException {
        serialize(doc, os, false);
    }

    /**
     * Whether a declaration is written is decided by omitXmlDeclaration; a TransformerException is
     * rethrown wrapped in an IOException.
     */
    public static void serialize(Document doc, OutputStream os, boolean omitXmlDeclaration)
            throws IOException {
        try {
            Result result = new StreamResult(os);
            Transformer xformer = newIndentingTransformer();
            xformer.setOutputProperty(javax.xml.transform.OutputKeys.OMIT_XML_DECLARATION,
                    omitXmlDeclaration ? "yes" : "no");
            xformer.transform(new DOMSource(doc), result);
        } catch (TransformerException e) {
            throw new IOException(e);
        }
    }

    /**
     * The declaration is written here, ahead of whatever doSerialize produces.
     */
    public static void serialize(OutputStream os, AbstractSchema schemaObject, boolean omitXmlDeclaration)
            throws IOException, ValidationException {
        if(!omitXmlDeclaration) {
            os.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>".getBytes("UTF-8"));
        }

        schemaObject.doSerialize(os);
    }


    /**
     * Rebuilds the element in doc by hand, copying attributes by name and recursing into child
     * elements, text and comments. Adjacent CDATA sections are merged into one, and other node
     * types, such as processing instructions, are dropped. Elements are created with
     * createElement, so they carry no namespace URI.
     */
    public static Element cloneElement(Document doc, Element src) {
        Element e = doc.createElement(src.getNodeName());

        NamedNodeMap nodeMap = src.getAttributes();
        for(int i = 0; i < nodeMap.getLength(); ++i) {
            Node attr = nodeMap.item(i);
            e.setAttribute(attr.getNodeName(), attr.getNodeValue());
        }

        String cdata = "";
        NodeList nl = src.getChildNodes();
        for(int i = 0; i < nl.getLength(); ++i) {
            Node node = nl.item(i);
            Node newNode = null;
            switch(node.getNodeType()) {
            case Node.CDATA_SECTION_NODE:
                cdata = cdata + ((CDATASection)node).getData();
                // Adjacent sections are merged into one. Example: with sections "a" then "b", the
                // first pass stores "a" and continues, and the second creates one CDATA section
                // "ab".
                if(i < nl.getLength() - 1 && nl.item(i+1).getNodeType() == Node.CDATA_SECTION_NODE) {
                    continue;
                }
                newNode = doc.createCDATASection(cdata);
                cdata = "";
                break;
            case Node.ELEMENT_NODE:
                newNode = cloneElement(doc, (Element)node);
                break;
            case Node.COMMENT_NODE:
                newNode = doc.createComment(node.getNodeValue());
                break;
            case Node.TEXT_NODE:
                newNode = doc.createTextNode(node.getNodeValue());
                break;
            default:
                break;
            }
            if(newNode != null) {
                e.appendChild(newNode);
            }
        }

        return e;
    }

    /**
     * Replaces each character rejected by isXMLCharValid with a space; returns the same instance
     * when nothing changed, and null for null.
     */
    public static String normalizeChars(String src)
    {
        String normalizedString = null;

        if(src != null)
        {
            char[] chars = src.toCharArray();
            boolean changed = false;
            for(int i = 0; i < chars.length; i++)
            {
                if(!isXMLCharValid(chars[i]))
                {
                    chars[i] = 0x20;
                    changed = true;
                }
            }
            if(changed)
            {
                normalizedString = new String(chars);
            }
            else
            {
                normalizedString = src;
            }
        }

        return normalizedString;
    }

    /**
     * Blank input is returned unchanged. Otherwise the text is parsed, every text node is trimmed,
     * and the document is reserialized with indentation; a serialization failure yields null.
     * IOUtils.toInputStream without a charset uses the platform default.
     */
    public static String trimXML(String xml)
            throws SAXException, IOException {
        if (!StringUtils.isBlank(xml)) {
            Document document = parse(IOUtils.toInputStream(xml));
            trimWhiteSpace(document.getDocumentElement());
            return getXmlDataFromDocument(document);
        }
        return xml;
    }

    /**
     * Recurses into every child, so nested text is trimmed too; whitespace-only text becomes an
     * empty text node rather than being removed.
     */
    private static void trimWhiteSpace(Node node) {
        NodeList children = node.getChildNodes();
        int length = children.getLength();
        for (int i = 0; i < length; i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.TEXT_NODE) {
                child.setTextContent(child.getTextContent().trim());
            }

            trimWhiteSpace(child);
        }
    }

    private static boolean isXMLCharValid(char current)
    {
        boolean isValid = false;
        final char emptyChar = 0;

        if (emptyChar != current
                && (current == 0x9 || current == 0xA || current == 0xD || (current >= 0x20 && current <= 0xD7FF)
                        || (current >= 0xE000 && current <= 0xFFFD) || (current >= 0x10000 && current <= 0x10FFFF)))
        {
            isValid = true;
        }

        return isValid;
    }

}
