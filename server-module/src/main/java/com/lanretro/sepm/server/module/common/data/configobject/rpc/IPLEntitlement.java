/*
 * Holds a record for the rpc namespace made of a serial number, carried as an XML attribute, and a
 * body text, carried as CDATA. It is filled from SAX, where initByAttributes reads the attribute
 * and putTextContent takes the body, or from a DOM element. It is written out to a DOM element or
 * straight to a stream as UTF-8 markup. The setters refuse changes once the object is read-only,
 * but the import paths assign fields directly.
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
import org.w3c.dom.Node;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class IPLEntitlement extends AbstractSchema {
    public static final long serialVersionUID = 1L;

    private String iPLSerialNumber;

    private String content;

    /**
     * Default namespace, written as the NameSpace attribute by doSerialize only.
     */
    public IPLEntitlement() {
        nameSpace = "rpc";
    }

    @Override
    public String getObjectTypeName() {
        return "IPLEntitlement";
    }

    public String getOptIPLSerialNumber() {
        return iPLSerialNumber;
    }

    public void setOptIPLSerialNumber(String value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }

        this.iPLSerialNumber = value;
    }

    public String getOptContent() {
        return content;
    }

    public void setOptContent(String value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }

        this.content = value;
    }

    @Override
    public int getObjectType() {
        return 262247;
    }

    @Override
    public void validate() throws ValidationException {
    }

    @Override
    public void placeSonObject(AbstractSchema sonObject) throws SAXException {
    }

    @Override
    public void putTextContent(String tContent) throws SAXException {
        // Replaces rather than appends, so if the text arrives in several calls only the last
        // piece is kept.
        content = tContent;
    }

    @Override
    public void initByAttributes(Attributes attris) throws SAXException {
        try {
            // An absent attribute leaves iPLSerialNumber unchanged.
            String value = attris.getValue("IPLSerialNumber");
            if (value != null) {
                iPLSerialNumber = value;
            }
        } catch (Exception e) {
            throw new SAXException(e);
        }
    }

    @Override
    public void setReadonly() {
        super.setReadonly();
    }

    @Override
    public void checkIntegrity() throws SAXException {
    }

    @Override
    public void importFromElement(Element element) throws ValidationException {
        if (!"IPLEntitlement".equals(element.getNodeName())) {
            throw new ValidationException("IPLEntitlement: can't import element(" + element.getNodeName() + ")!");
        }

        String value = XMLHelper.getAttribute(element, "IPLSerialNumber");
        if (value != null) {
            iPLSerialNumber = value;
        }
        // Content is always overwritten with what the helper returns, unlike the serial number,
        // which is kept when its attribute is missing.
        content = XMLHelper.getCDATASection(element);
    }

    @Override
    public Element exportToElement(Document doc) throws ValidationException {
        validate();
        Element element = doc.createElement("IPLEntitlement");
        if (iPLSerialNumber != null) {
            element.setAttribute("IPLSerialNumber", iPLSerialNumber);
        }
        if (content != null) {
            // The content becomes a CDATA node, and any children are appended after it.
            Node n = doc.createCDATASection(content);
            element.appendChild(n);
        }

        Vector<?> v = getChildren();
        for (int i = 0; i < v.size(); i++) {
            Transportable t = (Transportable) v.get(i);
            element.appendChild(t.exportToElement(doc));
        }
        return element;
    }

    @Override
    public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
        try {
            validate();
            StringBuffer strAttrs = new StringBuffer("<IPLEntitlement ");
            if (iPLSerialNumber != null) {
                // The serial number goes through checkXMLContent before it is placed inside the
                // quotes.
                strAttrs.append("IPLSerialNumber=\"").append(AbstractSchema.checkXMLContent(iPLSerialNumber)).append("\" ");
            }
            if (nameSpace != null && nameSpace.trim().length() > 0) {
                strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
            }

            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

            StringBuffer strSimple = new StringBuffer(">");
            // When content is set, the element is closed here and the method returns, so children
            // are serialized only when content is null. For content a]]>b the body becomes
            // <![CDATA[a]]]]><![CDATA[>b]]>.
            if (content != null) {
                // a "]]>" inside the content would end the CDATA section early, so split it
                strSimple.append("<![CDATA[").append(content.replace("]]>", "]]]]><![CDATA[>")).append("]]>");

                strSimple.append("</IPLEntitlement>");

                os_for_xml_generating.write(strSimple.toString().getBytes("UTF-8"));
                return;
            }

            // Reached only when content is null. Children, if any, go between '>' and the end tag;
            // otherwise the element self-closes.
            boolean closed = false;
            Vector<?> v = getChildren();
            int cNum = v.size();
            if (cNum > 0) {
                os_for_xml_generating.write('>');
                closed = true;
                for (int i = 0; i < v.size(); i++) {
                    Transportable t = (Transportable) v.get(i);
                    t.doSerialize(os_for_xml_generating);
                }
            }
            if (!closed) {
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            } else {
                os_for_xml_generating.write("</IPLEntitlement>".getBytes("UTF-8"));
            }
        } catch (IOException e) {
            // The IOException is reduced to its message inside a ValidationException.
            throw new ValidationException(e.getMessage());
        }

    }
}
