/*
 * Holds four required integer settings for a P2P authentication configuration object and converts
 * them to and from XML in three ways. The ways are SAX parsing (initByAttributes, plus
 * placeSonObject for nested obsolete-item markers), DOM import and export, and direct streaming of
 * XML text through doSerialize. Each setter refuses changes once setReadonly has been called and
 * marks the object dirty, while the parsers assign fields directly and skip both steps. validate()
 * requires all four values, and both export paths call it first, so an object with any unset value
 * cannot be written out. Obsolete items inherited from ConfigObject travel with the values on
 * every path and are frozen together with the object.
 */
package com.lanretro.sepm.server.module.common.data.configobject.schema;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.ConfigObject;
import com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes;
import com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.XMLHelper;

public class P2PAuthParameter extends ConfigObject {
    public static final long serialVersionUID = 1L;
    /**
     * Each of the four values stays null until it is set or parsed, and a null in any of them
     * makes validate() throw.
     */
    private Integer authPacket;
    private Integer packetInterval;
    private Integer rejectTime;
    private Integer allowTime;

    public P2PAuthParameter() {
        this(true);
    }

    /**
     * Passing false skips init(). nameSpace is set either way, and doSerialize later writes it as
     * the NameSpace attribute.
     */
    public P2PAuthParameter(boolean needInit) {
        nameSpace = "schema";
        if (needInit) {
            init();
        }
    }

    public String getObjectTypeName() {
        return "P2PAuthParameter";
    }

    public Integer getAuthPacket() {
        return (this.authPacket);
    }

    /**
     * A read-only object rejects the change with an Error rather than a checked exception.
     * setDirty runs before the value is stored, and it runs even when the new value equals the old
     * one.
     */
    public void setAuthPacket(Integer value) {
        if (isReadonly()) {
            throw new Error(
                    "The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        this.authPacket = value;
    }

    public Integer getPacketInterval() {
        return (this.packetInterval);
    }

    /**
     * Follows the same read-only and dirty rules as setAuthPacket, as do the two setters below.
     */
    public void setPacketInterval(Integer value) {
        if (isReadonly()) {
            throw new Error(
                    "The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        this.packetInterval = value;
    }

    public Integer getRejectTime() {
        return (this.rejectTime);
    }

    public void setRejectTime(Integer value) {
        if (isReadonly()) {
            throw new Error(
                    "The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        this.rejectTime = value;
    }

    public Integer getAllowTime() {
        return (this.allowTime);
    }

    public void setAllowTime(Integer value) {
        if (isReadonly()) {
            throw new Error(
                    "The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        this.allowTime = value;
    }

    public int getObjectType() {
        return SchemaConstants.P2P_AUTH_PARAMETER;
    }

    /**
     * Fields are checked in declaration order and only the first missing one is reported. For
     * example, with AuthPacket and AllowTime both null, only the AuthPacket message is thrown.
     * Values are not range-checked, so zero or negative numbers pass.
     */
    public void validate() throws ValidationException {
        if (authPacket == null) {
            throw new ValidationException(
                    "P2PAuthParameter/AuthPacket: attribute is required!");
        }
        if (packetInterval == null) {
            throw new ValidationException(
                    "P2PAuthParameter/PacketInterval: attribute is required!");
        }
        if (rejectTime == null) {
            throw new ValidationException(
                    "P2PAuthParameter/RejectTime: attribute is required!");
        }
        if (allowTime == null) {
            throw new ValidationException(
                    "P2PAuthParameter/AllowTime: attribute is required!");
        }
    }

    /**
     * Called for each nested element the SAX parser builds. Only an ObsoleteItem is kept, and it
     * also marks the object as not clean. Any other son object is dropped without an error.
     */
    public void placeSonObject(AbstractSchema sonObject)
            throws org.xml.sax.SAXException {
        if (sonObject instanceof com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem) {
            addObsoleteItem((com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem) sonObject);
            setClean(false);
            return;
        }
    }

    /**
     * Text between the tags carries no data for this type and is discarded.
     */
    public void putTextContent(String tContent) throws org.xml.sax.SAXException {
        return;
    }

    /**
     * Each attribute must be present and must parse as a decimal int through new Integer(...). For
     * example, AuthPacket="10" gives 10, while "10.5", " 10" or a value above Integer.MAX_VALUE
     * throws NumberFormatException, which is reported as an invalid attribute value. Fields are
     * assigned directly, so neither the read-only check nor setDirty runs. A failure part-way
     * leaves the earlier fields already replaced.
     */
    public void initByAttributes(org.xml.sax.Attributes attris)
            throws org.xml.sax.SAXException {
        try {
            String value;
            value = attris.getValue("AuthPacket");
            if (value == null) {
                throw new ValidationException(
                        "P2PAuthParameter/AuthPacket: attribute is required!");
            }
            try {
                this.authPacket = new Integer(value);
            } catch (Exception e) {
                throw new ValidationException(
                        "P2PAuthParameter/AuthPacket: invalid attribute value:"
                                + value + "!");
            }
            ;
            value = attris.getValue("PacketInterval");
            if (value == null) {
                throw new ValidationException(
                        "P2PAuthParameter/PacketInterval: attribute is required!");
            }
            try {
                this.packetInterval = new Integer(value);
            } catch (Exception e) {
                throw new ValidationException(
                        "P2PAuthParameter/PacketInterval: invalid attribute value:"
                                + value + "!");
            }
            ;
            value = attris.getValue("RejectTime");
            if (value == null) {
                throw new ValidationException(
                        "P2PAuthParameter/RejectTime: attribute is required!");
            }
            try {
                this.rejectTime = new Integer(value);
            } catch (Exception e) {
                throw new ValidationException(
                        "P2PAuthParameter/RejectTime: invalid attribute value:"
                                + value + "!");
            }
            ;
            value = attris.getValue("AllowTime");
            if (value == null) {
                throw new ValidationException(
                        "P2PAuthParameter/AllowTime: attribute is required!");
            }
            try {
                this.allowTime = new Integer(value);
            } catch (Exception e) {
                throw new ValidationException(
                        "P2PAuthParameter/AllowTime: invalid attribute value:"
                                + value + "!");
            }
            ;
            // After the four values are stored, the whole attribute set is handed to the inherited
            // readElement.
            this.readElement(attris);
        } catch (RuntimeException ex) {
            throw new org.xml.sax.SAXException(ex);
        } catch (Exception e) {
            throw new org.xml.sax.SAXException(e);
        }
    }

    /**
     * The superclass flag is set first, and then each obsolete item is marked read-only as well,
     * so the whole object is frozen together.
     */
    public void setReadonly() {
        super.setReadonly();
        ObsoleteItem o;
        for (int i = 0; i < getObsoleteItemCount(); i++) {
            o = getObsoleteItem(i);
            o.setReadonly();
        }

    }

    /**
     * Nothing is checked here. Required values are enforced by the parsers as they read and by
     * validate() before export.
     */
    public void checkIntegrity() throws org.xml.sax.SAXException {
    }

    /**
     * An element with any other tag name is rejected before any field is touched. Attributes are
     * then read in the same order, with the same messages, as in initByAttributes, and the same
     * partial-update rule applies if one fails.
     */
    public void importFromElement(
            org.w3c.dom.Element e)
            throws ValidationException {
        if (!("P2PAuthParameter".equals(e.getNodeName()))) {
            throw new ValidationException(
                    "P2PAuthParameter: can't import element("
                            + e.getNodeName() + ")!");
        }
        String value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.
                getAttribute(e,
                        "AuthPacket");
        if (value == null) {
            throw new ValidationException(
                    "P2PAuthParameter/AuthPacket: attribute is required!");
        }
        try {
            this.authPacket = new Integer(value);
        } catch (Exception ex) {
            throw new ValidationException(
                    "P2PAuthParameter/AuthPacket: invalid attribute value:"
                            + value + "!");
        }
        value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.
                getAttribute(e, "PacketInterval");
        if (value == null) {
            throw new ValidationException(
                    "P2PAuthParameter/PacketInterval: attribute is required!");
        }
        try {
            this.packetInterval = new Integer(value);
        } catch (Exception ex) {
            throw new ValidationException(
                    "P2PAuthParameter/PacketInterval: invalid attribute value:"
                            + value + "!");
        }
        value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.
                getAttribute(e,
                        "RejectTime");
        if (value == null) {
            throw new ValidationException(
                    "P2PAuthParameter/RejectTime: attribute is required!");
        }
        try {
            this.rejectTime = new Integer(value);
        } catch (Exception ex) {
            throw new ValidationException(
                    "P2PAuthParameter/RejectTime: invalid attribute value:"
                            + value + "!");
        }
        value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.
                getAttribute(e,
                        "AllowTime");
        if (value == null) {
            throw new ValidationException(
                    "P2PAuthParameter/AllowTime: attribute is required!");
        }
        try {
            this.allowTime = new Integer(value);
        } catch (Exception ex) {
            throw new ValidationException(
                    "P2PAuthParameter/AllowTime: invalid attribute value:"
                            + value + "!");
        }
        // Every ObsoleteItem child becomes an entry. DeletedI is required. DeletedT is optional
        // and parsed with Long.parseLong, so "42" gives 42L, while "abc" or an empty string fails
        // with a ValidationException.
        java.util.ArrayList<org.w3c.dom.Element> obsoleteItems = XMLHelper.getChildElementByName(
                e,
                "ObsoleteItem");
        for (int i = 0; i < obsoleteItems.size(); i++) {
            org.w3c.dom.Element obItemE = obsoleteItems.
                    get(i);
            String deletedI = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.
                    getAttribute(obItemE,
                            "DeletedI");
            if (deletedI == null) {
                throw new ValidationException(
                        "P2PAuthParameter/ObsoleteItem/DeletedI: element is require!");
            }
            com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem obItem = new com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem(
                    deletedI);
            String deletedT = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.
                    getAttribute(obItemE,
                            "DeletedT");
            if (deletedT != null) {
                try {
                    obItem.setDeletedT(Long.parseLong(deletedT));
                } catch (Exception ex) {
                    throw new ValidationException(
                            "P2PAuthParameter/ObsoleteItem/DeletedT: invalid attribute value!");
                }
            }
            addObsoleteItem(obItem);
        }
        // Inherited state is read from the same element, and the object is then marked not clean,
        // just as the SAX path does when it receives an obsolete item.
        this.readElement(e);
        setClean(false);
        return;
    }

    /**
     * validate() runs first, so a missing value throws before any element is created. Once it
     * passes, each null guard below holds and all four attributes are written as decimal strings.
     */
    public org.w3c.dom.Element exportToElement(org.w3c.dom.Document doc) throws
            ValidationException {
        validate();
        org.w3c.dom.Element e = doc.createElement("P2PAuthParameter");
        if (this.authPacket != null) {
            e.setAttribute("AuthPacket", this.authPacket.toString());
        }
        ;
        if (this.packetInterval != null) {
            e.setAttribute("PacketInterval", this.packetInterval.toString());
        }
        ;
        if (this.rejectTime != null) {
            e.setAttribute("RejectTime", this.rejectTime.toString());
        }
        ;
        if (this.allowTime != null) {
            e.setAttribute("AllowTime", this.allowTime.toString());
        }
        ;
        Transportable t;
        // Generic children are exported before obsolete items, which is the same order doSerialize
        // writes them in.
        java.util.Vector<?> v = this.getChildren();
        for (int i = 0; i < v.size(); i++) {
            t = (Transportable) v.get(i);
            e.appendChild(t.exportToElement(doc));
        }
        ObsoleteItem o;
        org.w3c.dom.Element oe;
        for (int i = 0; i < getObsoleteItemCount(); i++) {
            o = getObsoleteItem(i);
            oe = doc.createElement("ObsoleteItem");
            oe.setAttribute("DeletedI", o.getDeletedI());
            // A DeletedT of -1 is omitted, and any other value is written as its decimal string.
            if (o.getDeletedT() != -1) {
                oe.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
            }
            e.appendChild(oe);
        }
        // The finished element is passed to the inherited updateElement before it is returned.
        this.updateElement(e);
        return e;
    }

    /**
     * This overload never writes the Metadata element.
     */
    public void doSerialize(java.io.OutputStream os_for_xml_generating) throws
            ValidationException {
        doSerialize(os_for_xml_generating, false);
    }

    /**
     * Writes the element as UTF-8 text straight to the stream without building a DOM. The start
     * tag is left open until it is known whether any content follows, because that decides between
     * a self-closing tag and a separate end tag.
     */
    public void doSerialize(java.io.OutputStream os_for_xml_generating,
            boolean appendMetadata) throws ValidationException {
        try {
            validate();
            // Each attribute is appended with a trailing space, and trim() removes the last space
            // before writing. For example, the values 3, 5, 60 and 30 produce <P2PAuthParameter
            // AuthPacket="3" PacketInterval="5" RejectTime="60" AllowTime="30" NameSpace="schema"
            // _i="…" _t="…" _d="…" _v="…", still without a closing bracket.
            StringBuffer strAttrs = new StringBuffer("<P2PAuthParameter ");
            if (this.authPacket != null) {
                strAttrs.append("AuthPacket=\"").append(this.authPacket.
                        toString()).
                        append("\" ");
            }
            ;
            if (this.packetInterval != null) {
                strAttrs.append("PacketInterval=\"").append(this.packetInterval.
                        toString()).append("\" ");
            }
            ;
            if (this.rejectTime != null) {
                strAttrs.append("RejectTime=\"").append(this.rejectTime.
                        toString()).
                        append("\" ");
            }
            ;
            if (this.allowTime != null) {
                strAttrs.append("AllowTime=\"").append(this.allowTime.toString()).
                        append(
                                "\" ");
            }
            ;
            // NameSpace is skipped when it is null or contains only whitespace.
            if (nameSpace != null && nameSpace.trim().length() > 0) {
                strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
            }
            strAttrs.append("_i=\"").append(getI()).append("\" ");
            strAttrs.append("_t=\"").append(getT()).append("\" ");
            strAttrs.append("_d=\"").append(getD()).append("\" ");
            strAttrs.append("_v=\"").append(getV()).append("\" ");
            os_for_xml_generating.write(strAttrs.toString().
                    trim().getBytes("UTF-8"));
            boolean closed = false;
            Transportable t;
            java.util.Vector<?> v = this.getChildren();
            int cNum = v.size();
            int oNum = getObsoleteItemCount();
            // The start tag is closed with '>' only when children or obsolete items exist. closed
            // records whether this happened, so the matching ending can be chosen at the end.
            if (cNum > 0 || oNum > 0) {
                os_for_xml_generating.write('>');
                closed = true;
                for (int i = 0; i < v.size(); i++) {
                    t = (Transportable) v.get(i);
                    t.
                            doSerialize(os_for_xml_generating);
                }
                ObsoleteItem o;
                for (int i = 0; i < getObsoleteItemCount(); i++) {
                    o = getObsoleteItem(i);
                    o.
                            doSerialize(
                                    os_for_xml_generating);
                }
            }
            // Metadata is written last inside the element, and it can open the start tag itself if
            // nothing else did. Owner is added only when it is non-null.
            if (appendMetadata) {
                MetadataAttributes metadata = this.getMetadataAttributes();
                if (metadata != null) {
                    if (!closed) {
                        os_for_xml_generating.write('>');
                        closed = true;
                    }
                    StringBuffer metaStr = new StringBuffer(
                            "<Metadata ChechSum=\"");
                    metaStr.append(metadata.getChecksum()).append("\"");
                    if (metadata.getOwner() != null) {
                        metaStr.append(" Owner=\"").append(metadata.getOwner()).
                                append("\"");
                    }
                    metaStr.append("/>");
                    os_for_xml_generating.write(metaStr.toString().
                            getBytes("UTF-8"));
                }
            }

            // With no content the element closes itself, for example <P2PAuthParameter … _v="…"/>.
            // Otherwise an end tag follows the content.
            if (!closed) {
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            } else {
                os_for_xml_generating.write(
                        "</P2PAuthParameter>".getBytes("UTF-8"));
            }
        } catch (java.io.IOException e) {
            throw new ValidationException(e.getMessage());
        }
    }
}
