/*
 * Holds an arbitrary XML fragment as raw bytes inside the configuration object model, and converts
 * between those bytes and a DOM "UnknownContent" wrapper element. importFromElement serializes the
 * wrapper's first child element into content and collects its ObsoleteItem children;
 * exportToElement reparses content and nests a copy of its root under a new wrapper. doSerialize
 * writes the wrapper and its _d, _i, _t and _v attributes straight to a stream. The byte array is
 * copied on get, set and clone, so later changes to a caller's array never reach the stored bytes.
 */
package com.lanretro.sepm.server.module.common.data.configobject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class UnknownContent extends ConfigObject {

    static final long serialVersionUID = 1L;
    /**
     * Serialized XML of one element, without an XML declaration when filled by importFromElement;
     * setContent may store any bytes. It stays null until set or imported, and validate rejects
     * null.
     */
    private byte[] content;

    public UnknownContent() {
        this(true);
    }

    /**
     * With needInit false, init() is skipped and only the namespace is set.
     */
    public UnknownContent(boolean needInit) {
        nameSpace = "schema";
        if (needInit) {
            init();
        }
    }

    @Override
    public String getObjectTypeName() {
        return "UnkownContent";
    }

    /**
     * get content
     * @return content
     */
    public byte[] getContent() {
        // A null content returns null, not an empty array.
        byte[] copyOfContent = null;
        if (content != null) {
            copyOfContent = Arrays.copyOf(content, content.length);
        }
        return copyOfContent;
    }
    /**
     * set a content to the UnknownContent
     * @param bytes
     */
    public void setContent(byte[] bytes) {
        // A readonly object rejects changes with an Error rather than a ValidationException, so
        // ordinary checked-exception handling does not catch it.
        if(isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }

        byte[] copyOfBytes = null;
        if (bytes != null) {
            copyOfBytes = Arrays.copyOf(bytes, bytes.length);
        }
        this.content = copyOfBytes;
    }

    @Override
    public int getObjectType() {
        return 1;
    }

    /**
     * no sub objects, so the method do nothing
     */
    @Override
    public void checkIntegrity() throws SAXException {

    }

    @Override
    public void validate() throws ValidationException {
        if(content == null) {
            throw new ValidationException("UnknownContent: content is required!");
        }
    }

    @Override
    public void importFromElement(Element element) throws ValidationException {
        if(!"UnknownContent".equals(element.getNodeName())) {
            throw new ValidationException("UnknownContent: can't import element("+ element.getNodeName() +")!");
        }

        // Only the first child element becomes content, so if an ObsoleteItem came first it would
        // itself be stored as the payload.
        Element child = XMLHelper.getFirstChildElement(element);
        if(child == null) {
            throw new ValidationException("UnknownContent: child element is required!");
        }

        try {
            // Cloning into a fresh document detaches the payload from the source tree; serializing
            // with omitXmlDeclaration true yields bytes with no declaration, indented by two
            // spaces.
            Document doc = XMLHelper.newDocument();
            doc.appendChild(XMLHelper.cloneElement(doc, child));
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            XMLHelper.serialize(doc, bos, true);
            bos.close();
            content = bos.toByteArray();
        } catch (IOException e) {
            throw new ValidationException(e.getMessage());
        }

        // Every ObsoleteItem must carry DeletedI; a missing one aborts the import after content
        // has already been replaced and earlier items added.
        ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
        for(int i = 0; i < obsoleteItems.size(); ++i) {
            Element obsoleteItem = obsoleteItems.get(i);
            String deletedI = XMLHelper.getAttribute(obsoleteItem, "DeletedI");
            if(deletedI == null) {
                throw new ValidationException("UnknownContent/ObsoleteItem/DeletedI: attribute is require!");
            }
            addObsoleteItem(new ObsoleteItem(deletedI));
        }

        readElement(element);
        setClean(false);
    }

    @Override
    public Element exportToElement(Document doc) throws ValidationException {
        // Validating first makes a null content fail as a ValidationException instead of a
        // NullPointerException from ByteArrayInputStream.
        validate();
        Element element = doc.createElement("UnknownContent");
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(content);
            // Bytes stored through setContent that are not well-formed XML surface here as
            // "invalid content".
            Document newDoc = XMLHelper.parse(bis);
            bis.close();
            Element root = newDoc.getDocumentElement();
            element.appendChild(XMLHelper.cloneElement(doc, root));
        } catch (IOException e) {
            throw new ValidationException(e.getMessage());
        } catch(SAXException e) {
            throw new ValidationException("UnknownContent: invalid content!");
        }
        updateElement(element);
        return element;
    }

    @Override
    public void initByAttributes(Attributes attributes) throws SAXException {
        try {
            readElement(attributes);
        } catch(ValidationException ve) {
            throw new SAXException(ve);
        }
    }

    @Override
    public void putTextContent(String content) throws SAXException {
        // do nothing
    }

    @Override
    public void placeSonObject(AbstractSchema sonObject) throws SAXException {
        // do nothing
    }

    @Override
    public void doSerialize(OutputStream os) throws ValidationException {
        try {
            // The start tag is built by hand from the four base-class values and written as UTF-8.
            StringBuffer sb = new StringBuffer("<UnknownContent _d=\"");
            sb.append(getD()).append("\" _i=\"");
            sb.append(getI()).append("\" _t=\"");
            sb.append(getT()).append("\" _v=\"");
            sb.append(getV()).append("\">");
            os.write(sb.toString().getBytes("UTF-8"));
            if(content != null) {
                try
                {
                    // The content is first read as a schema object, so that it is rewritten by its
                    // own doSerialize without a declaration; if reading or writing throws
                    // anything, the raw bytes are written instead.
                    AbstractSchema unknownSchema = AbstractSchema.readXML(content);
                    XMLHelper.serialize(os, unknownSchema, true);
                }
                catch(Exception ex)
                {
                    os.write(content);
                }
            }
            os.write("</UnknownContent>".getBytes("UTF-8"));
        } catch (IOException e) {
            throw new ValidationException(e.getMessage());
        }
    }

    @Override
    public Object clone() {
        // super.clone leaves both objects sharing one array, so the array is cloned to keep them
        // independent.
        UnknownContent obj = (UnknownContent) super.clone();
        if(content != null) {
            obj.content = content.clone();
        }
        return obj;
    }

    @Override
    public void setReadonly() {
        super.setReadonly();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // Content takes part by value through Arrays, which matches the Arrays.equals check in
        // equals.
        result = prime * result + Arrays.hashCode(content);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || obj instanceof UnknownContent == false) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }

        UnknownContent other = (UnknownContent) obj;
        if (!Arrays.equals(content, other.content)) {
            return false;
        }

        return true;
    }

    @Override
    protected void readElement(String i, boolean d, long t, long v) {
        super.readElement(i, d, t, v);

    }
}
