/*
 * CommandParameter keeps an embedded XML document as a byte array in the "schema" name space. DOM
 * import serializes the first child element of a CommandParameter element into those bytes, then
 * reads ObsoleteItem children and the common attributes. DOM export parses the bytes again and
 * clones their root element into the target document. The SAX path reads only the common
 * attributes, because son objects and text are ignored. doSerialize writes the _d, _i, _t and _v
 * attributes and wraps the content in a CDATA section, and the content array is copied on get, set
 * and clone.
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

/**
 * Schema object that carries an arbitrary XML document as its content.
 */
public class CommandParameter extends ConfigObject {

    static final long serialVersionUID = 1L;

    private byte[] content;
    
    public CommandParameter() {
        // Delegates with needInit true, so the no-argument constructor always runs init().
        this(true);
    }

    /**
     * construct the class according the giving need.
     * 
     * @param needInit boolean - whether need the initialization.       
     */
    public CommandParameter(boolean needInit) {
        // Both constructors pass through here, so nameSpace is never null; AbstractSchema.equals
        // calls nameSpace.equals and depends on that.
        nameSpace = "schema";
        if (needInit) {
            init();
        }
    }

    @Override
    public String getObjectTypeName() {
        return "UnkownContent";
    }

    public byte[] getContent() {
        byte[] copyOfContent = null;
        if (content != null) {
            // Hands out a copy so callers can't change the stored bytes; a null content stays
            // null.
            copyOfContent = Arrays.copyOf(content, content.length);
        }
        return copyOfContent;
    }
    
    public void setContent(byte[] bytes) {
        // The read-only check happens before anything is copied, so a rejected call leaves content
        // untouched; it throws an Error, not a checked exception.
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        byte[] copyOfBytes = null;
        if (bytes != null) {
            copyOfBytes = Arrays.copyOf(bytes, bytes.length);
        }
        content = copyOfBytes;
    }
    

    @Override
    public int getObjectType() {
        // Parents look up the ChildGroup for this object under this type number when it is added,
        // set or removed.
        return 2;
    }

    @Override
    public void validate() throws ValidationException {
        // Only a null content fails; exportToElement calls this first, so an object with no
        // content can't be exported.
        if (content == null) {
            throw new ValidationException("CommandParameter: content is required!");
        }
    }

    @Override
    public void importFromElement(Element element) throws ValidationException {
        if (!"CommandParameter".equals(element.getNodeName())) {
            throw new ValidationException("CommandParameter: can't import element("
                + element.getNodeName() + ")!");
        }
        // Only the first child element becomes the content, and a CommandParameter with no child
        // element is rejected.
        Element child = XMLHelper.getFirstChildElement(element);
        if (child == null) {
            throw new ValidationException("CommandParameter: child element is required!");
        }
        try {
            Document doc = XMLHelper.newDocument();
            // The child belongs to the source document, so it is cloned into a fresh document
            // before serializing.
            doc.appendChild(XMLHelper.cloneElement(doc, child));

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            XMLHelper.serialize(doc, bos, true);
            bos.close();

            content = bos.toByteArray();
        } catch (IOException e) {
            // I/O failures surface as ValidationException carrying the original message.
            throw new ValidationException(e.getMessage());
        }

        // read obsoleteItems
        ArrayList<Element> obsoleteItems =
            XMLHelper.getChildElementByName(element, "ObsoleteItem");
        for (int i = 0; i < obsoleteItems.size(); i++) {
            Element e = obsoleteItems.get(i);
            String deletedI = XMLHelper.getAttribute(e, "DeletedI");
            // A missing DeletedI aborts the import, though content has already been replaced by
            // then.
            if (deletedI == null) {
                throw new ValidationException("CommandParameter/ObsoleteItem/DeletedI: attribute is require!");
            }
            addObsoleteItem(new ObsoleteItem(deletedI));
        }

        readElement(element);
        setClean(false);
    }

    @Override
    public Element exportToElement(Document doc) throws ValidationException {
        validate();

        Element element = doc.createElement("CommandParameter");

        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(content);
            Document newDoc = XMLHelper.parse(bis);
            bis.close();
            
            // copy newDoc to doc. A node of another document can't be
            // appended directly, so the root element is cloned into doc.
            
            Element root = newDoc.getDocumentElement();

            // root belongs to newDoc, so it is cloned into doc before being appended.
            element.appendChild(XMLHelper.cloneElement(doc, root));
        } catch (IOException e) {
            throw new ValidationException(e.getMessage());
        } catch (SAXException e) {
            // Any parse failure of the stored bytes is reported without the parser's own message.
            throw new ValidationException("CommandParameter: invalid content!");
        }

        // get result.
        updateElement(element);

        return element;
    }

    /**
     * Reads only the common attributes; the content can't be imported by
     * using the SAX interface.
     */
    @Override
    public void initByAttributes(Attributes attributes) throws SAXException {
        // SAX callbacks may only throw SAXException, so the ValidationException is wrapped.
        try {
            readElement(attributes);
        } catch (ValidationException ve) {
            throw new SAXException(ve);
        }
    }

    @Override
    public void placeSonObject(AbstractSchema sonObject) throws SAXException {
        // do nothing
    }

    @Override
    public void checkIntegrity() throws SAXException {
        // do nothing
    }

    @Override
    public void putTextContent(String content) throws SAXException {
        // do nothing
    }

    @Override
    public void doSerialize(OutputStream os) throws ValidationException {
        try {
            StringBuffer sb = new StringBuffer("<");
            sb.append("CommandParameter");
            sb.append(" _d=\"").append(getD());
            sb.append("\" _i=\"").append(getI());
            sb.append("\" _t=\"").append(getT());
            sb.append("\" _v=\"").append(getV());
            sb.append("\">");
            os.write(sb.toString().getBytes("UTF-8"));
            // With null content the element is written empty, with no CDATA section.
            if (content != null) {
                os.write("<![CDATA[".getBytes("UTF-8"));
                // We try to parse the content as schema object. We print them
                // out as a best effort. If we fail to parse the content, we
                // just print out the raw data. 
                try {
                    // The content is read back as a schema object and written through the
                    // serializer when that works; any exception falls back to copying the raw
                    // bytes into the CDATA section.
                    AbstractSchema unknownSchema = AbstractSchema.readXML(content);
                    XMLHelper.serialize(os, unknownSchema, true);
                } catch (Exception ex) {
                    os.write(content);
                }
                os.write("]]>".getBytes("UTF-8"));
            }
            os.write("</CommandParameter>".getBytes("UTF-8"));
        } catch (IOException e) {
            throw new ValidationException(e.getMessage());
        }
    }

    @Override
    public Object clone() {
        CommandParameter obj = (CommandParameter) (super.clone());
        if (content != null) {
            // super.clone copies fields shallowly, so without this the copy would share the
            // content array with this object.
            obj.content = content.clone();
        }

        return obj;
    }

    @Override
    public void setReadonly() {
        super.setReadonly();
    }

    /**
     * Implement hash code.
     */
    @Override
    public int hashCode() {
        // Mixes the content bytes into the inherited hash with factor 31, so objects that equals
        // treats as equal by content value also hash alike.
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result
            + Arrays.hashCode(this.content);
        return result;
    }    
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj == null) || !(obj instanceof CommandParameter)) {
            return false;
        }
        if (!super.equals(obj)) { 
            return false;
        }
        CommandParameter other = (CommandParameter)obj;
        // Arrays.equals compares the bytes themselves, and two null contents count as equal.
        if (!Arrays.equals(content, other.content)) {
            return false;
        }
        return true;
    }
    

    @Override
    protected void readElement(String i, boolean d, long t, long v) {
        super.readElement(i, d, t, v);
        // we don't need read any addiontal info from input. Just use default value.
    }
}
