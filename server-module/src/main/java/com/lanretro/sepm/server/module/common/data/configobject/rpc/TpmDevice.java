/*
 * Holds one required Integer Id as a schema object in the "rpc" name space and converts it to and
 * from XML in the same way as ThreadInfo. SAX attributes through initByAttributes or a DOM element
 * through importFromElement fill the field. exportToElement or doSerialize write it out after
 * validate confirms that it is set. The setter refuses changes once the inherited read-only flag
 * is set.
 */
package com.lanretro.sepm.server.module.common.data.configobject.rpc;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.XMLHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TpmDevice extends AbstractSchema {
    public static final long serialVersionUID = 1;

    /**
     * Boxed so that null means unset; validate rejects that state before any export.
     */
    private Integer id;

    public TpmDevice() {
        this.nameSpace = "rpc";
    }

    public String getObjectTypeName() {
        return "TpmDevice";
    }

    public Integer getId() {
        return this.id;
    }

    public void setId(Integer value) {
        // Throws java.lang.Error on a read-only object, which catch (Exception) blocks do not
        // catch.
        if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
        this.id = value;
    }

    public int getObjectType() {
        return RpcConstants.TPM_DEVICE;
    }

    public void validate() throws ValidationException {
        if (this.id == null) {
            throw new ValidationException("TpmDevice/Id" + ": " + "attribute is required!");
        }

    }

    public void placeSonObject(AbstractSchema sonObject) throws SAXException {
    }

    public void putTextContent(String tContent) throws SAXException {
    }

    /**
     * Parses Id with the Integer string constructor, so "17" gives 17, while "abc" or a value
     * above 2147483647 becomes an "invalid attribute value" error. Every failure reaches the
     * parser wrapped in a SAXException.
     */
    public void initByAttributes(Attributes attris) throws SAXException {
        String value = null;
        try {
//Process Detail Attributes;
            value = attris.getValue("Id");
            if (value == null) {
                throw new ValidationException("TpmDevice/Id" + ": " + "attribute is required!");
            }
            try {
                this.id = new Integer(value);
            } catch (Exception ex) {
                throw new ValidationException("TpmDevice/Id" + ": " + "invalid attribute value:" + value + "!");
            }
        }
        catch (RuntimeException e) {
            throw new SAXException(e);
        }
        catch (Exception e) {
            throw new SAXException(e);
        }
    }

    public void setReadonly() {
        super.setReadonly();
    }

    public void checkIntegrity() throws SAXException {
    }

    /**
     * Requires the node name to be exactly "TpmDevice" before reading Id, and reports problems as
     * ValidationException; the SAX path wraps them in SAXException instead.
     */
    public void importFromElement(Element element) throws ValidationException {
        if (!"TpmDevice".equals(element.getNodeName())) {
            throw new ValidationException("TpmDevice" + ": " + "can't import element(" +
                    element.getNodeName() + ")!");
        }
        String value = null;

        value = XMLHelper.getAttribute(element, "Id");
        if (value == null) {
            throw new ValidationException("TpmDevice/Id" + ": " + "attribute is required!");
        }
        try {
            this.id = new Integer(value);
        } catch (Exception ex) {
            throw new ValidationException("TpmDevice/Id" + ": " + "invalid attribute value:" + value + "!");
        }
    }

    /**
     * Once validate passes, the Id guard is always true, so the element always carries Id; any
     * Transportable children are appended after it.
     */
    public Element exportToElement(Document doc) throws ValidationException {
        this.validate();
        Element element = doc.createElement("TpmDevice");
        if (this.id != null) element.setAttribute("Id", this.id.toString());

        Vector v = this.getChildren();
        for (int i = 0; i < v.size(); i++) {
            Transportable t = (Transportable) v.get(i);
            element.appendChild(t.exportToElement(doc));
        }

        return element;
    }

    public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
        try {
            this.validate();

            StringBuffer strAttrs = new StringBuffer("<TpmDevice ");
            if (this.id != null)
                strAttrs.append("Id=\"").append(this.id.toString()).append("\" ");
            if (this.nameSpace != null && this.nameSpace.trim().length() > 0)
                strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");

            // For id 7 with no children this writes <TpmDevice Id="7" NameSpace="rpc"/>, the trim
            // having removed the trailing space before the closing characters are added.
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
            boolean isNotClosed = false;

            Vector v = this.getChildren();
            int cNum = v.size();

            if (cNum > 0) {
                os_for_xml_generating.write('>');
                isNotClosed = true;

                for (int i = 0; i < v.size(); i++) {
                    Transportable t = (Transportable) v.get(i);
                    t.doSerialize(os_for_xml_generating);
                }

            }

            if (!isNotClosed)
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            else
                os_for_xml_generating.write("</TpmDevice>".getBytes("UTF-8"));
        } catch (IOException ex) {
            // Only the IOException's message is carried over into the ValidationException.
            throw new ValidationException(ex.getMessage());
        }


    }


}
