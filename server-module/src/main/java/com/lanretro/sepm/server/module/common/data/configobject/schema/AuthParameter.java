/*
 * Holds five optional Integer attributes as one schema config object and moves them between
 * in-memory fields and XML. Values come in through SAX attributes (initByAttributes, plus
 * placeSonObject for nested obsolete-item records) or through a DOM element (importFromElement).
 * They go out as a DOM element (exportToElement) or as raw UTF-8 bytes written to a stream
 * (doSerialize). Each field stays null until set, and both output forms leave a null field out;
 * the getDef methods return fixed constants and never read the fields. Setters refuse changes once
 * the object is read-only, and setReadonly also passes read-only on to each attached obsolete
 * item.
 */
package com.lanretro.sepm.server.module.common.data.configobject.schema;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.ConfigObject;
import com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes;
import com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.XMLHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AuthParameter extends ConfigObject
{
    public static final long serialVersionUID = 1L;

    /**
     * Null means the attribute was absent; exportToElement and doSerialize skip null fields rather
     * than writing a default, and the same holds for the four fields below.
     */
    private Integer authPort;

    private Integer authPacket;

    private Integer packetInterval;

    private Integer rejectTime;

    private Integer allowTime;

    /**
     * Delegates to the flag constructor with true, so init() runs.
     */
    public AuthParameter()
    {
        this(true);
    }

    /**
     * nameSpace is assigned before the optional init() call and is set even when needInit is
     * false; doSerialize later emits it as the NameSpace attribute when it is non-blank.
     */
    public AuthParameter(boolean needInit)
    {
        nameSpace = "schema";
        if (needInit) {
            init();
        }
    }

    public String getObjectTypeName()
    {
        return "AuthParameter";
    }

    /**
     * Returns a fixed default independent of authPort; getOptAuthPort returns null when nothing
     * was set, so a caller needing a value in that case must fall back to this itself.
     */
    public Integer getDefAuthPort()
    {
        return 39999;
    }

    public Integer getOptAuthPort()
    {
        return authPort;
    }

    /**
     * Throws Error, not an Exception, when read-only, so a caller catching Exception will not stop
     * it; otherwise the object is marked dirty before the field is assigned. Passing null clears
     * the setting so it is omitted on export. The other four setters follow the same pattern.
     */
    public void setOptAuthPort(Integer value)
    {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        } else {
            setDirty();
        }
        authPort = value;
    }

    public Integer getDefAuthPacket()
    {
        return 10;
    }

    public Integer getOptAuthPacket()
    {
        return authPacket;
    }

    public void setOptAuthPacket(Integer value)
    {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        } else {
            setDirty();
        }
        authPacket = value;
    }

    public Integer getDefPacketInterval()
    {
        return 3;
    }

    public Integer getOptPacketInterval()
    {
        return packetInterval;
    }

    public void setOptPacketInterval(Integer value)
    {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        } else {
            setDirty();
        }
        packetInterval = value;
    }

    public Integer getDefRejectTime()
    {
        return 30;
    }

    public Integer getOptRejectTime()
    {
        return rejectTime;
    }

    public void setOptRejectTime(Integer value)
    {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        } else {
            setDirty();
        }
        rejectTime = value;
    }

    public Integer getDefAllowTime()
    {
        return 30;
    }

    public Integer getOptAllowTime()
    {
        return allowTime;
    }

    public void setOptAllowTime(Integer value)
    {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        } else {
            setDirty();
        }
        allowTime = value;
    }

    public int getObjectType()
    {
        return SchemaConstants.AUTH_PARAMETER;
    }

    /**
     * Empty, so the validate() calls at the start of exportToElement and doSerialize never reject
     * this object.
     */
    public void validate() throws ValidationException
    {
    }

    /**
     * Only ObsoleteItem children are accepted; any other nested object is ignored without error.
     * Adding one marks the object not clean.
     */
    public void placeSonObject(AbstractSchema sonObject) throws SAXException
    {
        if (sonObject instanceof ObsoleteItem) {
            this.addObsoleteItem((ObsoleteItem) sonObject);
            setClean(false);
            return;
        }
    }

    /**
     * Text content of the element is ignored.
     */
    public void putTextContent(String tContent) throws SAXException
    {
    }

    /**
     * Each attribute is parsed with new Integer, so "39999" becomes 39999 while "abc" or "1.5"
     * throws NumberFormatException, reported as a ValidationException naming the attribute. The
     * outer catches wrap that, and any runtime failure, in SAXException. Fields assigned before a
     * failing attribute keep their new values, because parsing stops at the first bad one.
     */
    public void initByAttributes(Attributes attris) throws SAXException
    {

        try {
            String value;
            value = attris.getValue("AuthPort");
            if (value != null) {
                try {
                    authPort = new Integer(value);
                } catch (Exception e) {
                    throw new ValidationException("AuthParameter/AuthPort: invalid attribute value:" + value + "!");
                }
            }
            value = attris.getValue("AuthPacket");
            if (value != null) {
                try {
                    authPacket = new Integer(value);
                } catch (Exception e) {
                    throw new ValidationException("AuthParameter/AuthPacket: invalid attribute value:" + value + "!");
                }
            }
            value = attris.getValue("PacketInterval");
            if (value != null) {
                try {
                    packetInterval = new Integer(value);
                } catch (Exception e) {
                    throw new ValidationException("AuthParameter/PacketInterval: invalid attribute value:" + value + "!");
                }
            }
            value = attris.getValue("RejectTime");
            if (value != null) {
                try {
                    rejectTime = new Integer(value);
                } catch (Exception e) {
                    throw new ValidationException("AuthParameter/RejectTime: invalid attribute value:" + value + "!");
                }
            }
            value = attris.getValue("AllowTime");
            if (value != null) {
                try {
                    allowTime = new Integer(value);
                } catch (Exception e) {
                    throw new ValidationException("AuthParameter/AllowTime: invalid attribute value:" + value + "!");
                }
            }
            // Passes the same attributes to the inherited readElement after the five fields; any
            // exception from it is also wrapped as SAXException.
            readElement(attris);
        } catch (RuntimeException e) {
            throw new SAXException(e);
        } catch (Exception e) {
            throw new SAXException(e);
        }
    }

    /**
     * Also calls setReadonly on each obsolete item attached at this moment; items added later are
     * not reached by this loop.
     */
    public void setReadonly()
    {
        super.setReadonly();
        for (int i = 0; i < getObsoleteItemCount(); i++) {
            ObsoleteItem o = getObsoleteItem(i);
            o.setReadonly();
        }
    }

    public void checkIntegrity() throws SAXException
    {
    }

    public void importFromElement(Element element) throws ValidationException
    {
        // The element name must be exactly AuthParameter; a mismatch is rejected before any field
        // changes.
        if (!"AuthParameter".equals(element.getNodeName())) {
            throw new ValidationException("AuthParameter: can't import element(" + element.getNodeName() + ")!");
        }
        String value;

        // Same parsing rules as initByAttributes, but failures surface directly as
        // ValidationException instead of being wrapped in SAXException.
        value = XMLHelper.getAttribute(element, "AuthPort");
        if (value != null) {
            try {
                authPort = new Integer(value);
            } catch (Exception e) {
                throw new ValidationException("AuthParameter/AuthPort: invalid attribute value:" + value + "!");
            }
        }
        value = XMLHelper.getAttribute(element, "AuthPacket");
        if (value != null) {
            try {
                authPacket = new Integer(value);
            } catch (Exception e) {
                throw new ValidationException("AuthParameter/AuthPacket: invalid attribute value:" + value + "!");
            }
        }
        value = XMLHelper.getAttribute(element, "PacketInterval");
        if (value != null) {
            try {
                packetInterval = new Integer(value);
            } catch (Exception e) {
                throw new ValidationException("AuthParameter/PacketInterval: invalid attribute value:" + value + "!");
            }
        }
        value = XMLHelper.getAttribute(element, "RejectTime");
        if (value != null) {
            try {
                rejectTime = new Integer(value);
            } catch (Exception e) {
                throw new ValidationException("AuthParameter/RejectTime: invalid attribute value:" + value + "!");
            }
        }
        value = XMLHelper.getAttribute(element, "AllowTime");
        if (value != null) {
            try {
                allowTime = new Integer(value);
            } catch (Exception e) {
                throw new ValidationException("AuthParameter/AllowTime: invalid attribute value:" + value + "!");
            }
        }
        // Each ObsoleteItem child must carry DeletedI; DeletedT is optional and parsed with
        // Long.parseLong, so "1700" sets 1700 while a non-numeric value fails the whole import.
        // Items are appended to any already attached, with no duplicate check here.
        ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
        for (int i = 0; i < obsoleteItems.size(); i++) {
            Element e = obsoleteItems.get(i);
            String deletedI = XMLHelper.getAttribute(e, "DeletedI");
            if (deletedI == null) {
                throw new ValidationException("AuthParameter/ObsoleteItem/DeletedI: element is require!");
            }
            ObsoleteItem obItem = new ObsoleteItem(deletedI);
            String deletedT = XMLHelper.getAttribute(e, "DeletedT");
            if (deletedT != null) {
                try {
                    obItem.setDeletedT(Long.parseLong(deletedT));
                } catch (Exception ex) {
                    throw new ValidationException("AuthParameter/ObsoleteItem/DeletedT: invalid attribute value!");
                }
            }
            this.addObsoleteItem(obItem);
        }
        readElement(element);

        // Marks the object not clean after import, as placeSonObject does for parsed obsolete
        // items.
        setClean(false);
    }

    /**
     * Writes the set attributes, then each child's own exported element, then one ObsoleteItem
     * element per obsolete item, in that order. DeletedT is left out when it equals -1, which this
     * method treats as no timestamp. updateElement runs last, after all attributes and children
     * are in place.
     */
    public Element exportToElement(Document doc) throws ValidationException
    {
        validate();

        Element element = doc.createElement("AuthParameter");

        if (authPort != null) {
            element.setAttribute("AuthPort", authPort.toString());
        }
        if (authPacket != null) {
            element.setAttribute("AuthPacket", authPacket.toString());
        }
        if (packetInterval != null) {
            element.setAttribute("PacketInterval", packetInterval.toString());
        }
        if (rejectTime != null) {
            element.setAttribute("RejectTime", rejectTime.toString());
        }
        if (allowTime != null) {
            element.setAttribute("AllowTime", allowTime.toString());
        }
        Vector<?> v = getChildren();
        for (int i = 0; i < v.size(); i++) {
            // Children are cast to Transportable; a child of any other type throws
            // ClassCastException.
            Transportable t = (Transportable) v.get(i);
            element.appendChild(t.exportToElement(doc));
        }
        for (int i = 0; i < this.getObsoleteItemCount(); i++) {
            ObsoleteItem o = this.getObsoleteItem(i);
            Element e = doc.createElement("ObsoleteItem");
            e.setAttribute("DeletedI", o.getDeletedI());
            if (o.getDeletedT() != -1) {
                e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
            }
            element.appendChild(e);
        }
        updateElement(element);
        return element;
    }

    public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException
    {
        doSerialize(os_for_xml_generating, false);
    }

    /**
     * Builds the start tag in a buffer: each non-null attribute is written as name="value"
     * followed by a space, then NameSpace when non-blank, then the _i, _t, _d and _v values from
     * the inherited getters. trim() drops the trailing space so the tag can be finished by either
     * ">" or "/>".
     */
    public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException
    {
        try {
            validate();
            StringBuffer strAttrs = new StringBuffer("<AuthParameter ");
            if (authPort != null) {
                strAttrs.append("AuthPort=\"").append(authPort.toString()).append("\" ");
            }
            if (authPacket != null) {
                strAttrs.append("AuthPacket=\"").append(authPacket.toString()).append("\" ");
            }
            if (packetInterval != null) {
                strAttrs.append("PacketInterval=\"").append(packetInterval.toString()).append("\" ");
            }
            if (rejectTime != null) {
                strAttrs.append("RejectTime=\"").append(rejectTime.toString()).append("\" ");
            }
            if (allowTime != null) {
                strAttrs.append("AllowTime=\"").append(allowTime.toString()).append("\" ");
            }
            if (nameSpace != null && nameSpace.trim().length() > 0) {
                strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
            }
            strAttrs.append("_i=\"").append(getI()).append("\" ");
            strAttrs.append("_t=\"").append(getT()).append("\" ");
            strAttrs.append("_d=\"").append(getD()).append("\" ");
            strAttrs.append("_v=\"").append(getV()).append("\" ");
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

            // closed records whether the start tag has already been ended with '>'; if so the
            // element must end with </AuthParameter>, otherwise it is self-closing. For example,
            // with only AuthPort set to 39999, nameSpace still "schema", no children, no obsolete
            // items and no metadata, the output is <AuthParameter AuthPort="39999"
            // NameSpace="schema" _i="…" _t="…" _d="…" _v="…"/>.
            boolean closed = false;
            Vector<?> v = getChildren();
            int cNum = v.size();
            int oNum = this.getObsoleteItemCount();
            if (cNum > 0 || oNum > 0) {
                os_for_xml_generating.write('>');
                closed = true;
                for (int i = 0; i < v.size(); i++) {
                    Transportable t = (Transportable) v.get(i);
                    t.doSerialize(os_for_xml_generating);
                }
                // Obsolete items are written after all children, the same order exportToElement
                // uses.
                for (int i = 0; i < this.getObsoleteItemCount(); i++) {
                    ObsoleteItem o = this.getObsoleteItem(i);
                    o.doSerialize(os_for_xml_generating);
                }
            }
            // Metadata is written only when requested and present; if nothing else opened the
            // body, the start tag is ended here first so the Metadata element becomes a child. The
            // attribute is written as ChechSum, and Owner is omitted when null.
            if (appendMetadata) {
                MetadataAttributes metadata = this.getMetadataAttributes();
                if (metadata != null) {
                    if (!closed) {
                        os_for_xml_generating.write('>');
                        closed = true;
                    }
                    // <Metadata ChechSum="..." Owner="..."/>
                    StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
                    metaStr.append(metadata.getChecksum()).append("\"");
                    if (metadata.getOwner() != null) {
                        metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
                    }
                    metaStr.append("/>");
                    os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
                }
            }
            if (!closed) {
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            } else {
                os_for_xml_generating.write("</AuthParameter>".getBytes("UTF-8"));
            }
        } catch (IOException e) {
            // Stream failures become a ValidationException carrying only the IOException's
            // message.
            throw new ValidationException(e.getMessage());
        }
    }

}
