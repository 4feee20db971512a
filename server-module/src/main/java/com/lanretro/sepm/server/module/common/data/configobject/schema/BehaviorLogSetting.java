/*
 * Models a behaviour-log settings object with six optional attributes (Enable, MaxLogSize,
 * MaxLogDays, MaxLogDamperIdleTime, MaxLogDamperPeriod, UploadIt) and no child groups of its own,
 * only obsolete items. Values enter through SAX (initByAttributes for attributes, placeSonObject
 * for nested obsolete items) or through importFromElement from a DOM Element. They leave through
 * exportToElement or doSerialize. Each field stays null until set, and null fields are omitted
 * from output instead of being replaced by their getDef defaults. Setters throw java.lang.Error
 * once the object is read-only, and setReadonly passes that mark down to the obsolete items.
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
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class BehaviorLogSetting extends ConfigObject {
    public static final long serialVersionUID = 1L;
    /**
     * Null means the Enable attribute was never given; the default of TRUE is only reported by
     * getDefEnable.
     */
    private Boolean   /*optional*/    enable;

    /**
     * Each Integer field stays null until set from an attribute or a setter, and each has a
     * matching getDef method that reports, but does not apply, a fallback value.
     */
    private Integer   /*optional*/    maxLogSize;
    private Integer   /*optional*/    maxLogDays;
    private Integer   /*optional*/    maxLogDamperIdleTime;
    private Integer   /*optional*/    maxLogDamperPeriod;
    /**
     * Boolean read from "1" and written as "1" or "0", like enable.
     */
    private Boolean   /*optional*/    uploadIt;

    public BehaviorLogSetting () {
        this(true);
    }

    /**
     * Unlike a parent object, registers no child groups, so placeSonObject accepts only obsolete
     * items.
     */
    public BehaviorLogSetting (boolean needInit) {
        this.nameSpace = "schema";
        if (needInit) {
            init();
        }
    }

    public String getObjectTypeName() {
        return "BehaviorLogSetting";
    }

    /* enable */
    public Boolean getDefEnable() {
        // Reported default only; getOptEnable still returns null when unset.
        return Boolean.TRUE;
    }
    public Boolean getOptEnable() {
        return enable;
    }
    public void setOptEnable(Boolean value) {
        if (isReadonly())
            throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
        // Reached only after the read-only check passes, so a refused change does not mark the
        // object dirty.
        setDirty();
        this.enable = value;
    }


    /* maxLogSize */
    public Integer getDefMaxLogSize() {
        // The fallback for MaxLogSize when the attribute is absent; a caller must apply it,
        // because getOptMaxLogSize returns null in that case.
        return 524288;
    }
    public Integer getOptMaxLogSize() {
        return maxLogSize;
    }
    public void setOptMaxLogSize(Integer value) {
        if (isReadonly())
            throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
        // A null argument clears the value, so later exports omit MaxLogSize.
        setDirty();
        this.maxLogSize = value;
    }


    /* maxLogDays */
    public Integer getDefMaxLogDays() {
        // Fallback for MaxLogDays, reported only; 65535 is the largest unsigned 16-bit value, well
        // inside int range.
        return 65535;
    }
    public Integer getOptMaxLogDays() {
        return maxLogDays;
    }
    public void setOptMaxLogDays(Integer value) {
        if (isReadonly())
            throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
        // Marks the object dirty before storing, so a later save can detect the change.
        setDirty();
        this.maxLogDays = value;
    }


    /* maxLogDamperIdleTime */
    public Integer getDefMaxLogDamperIdleTime() {
        // Fallback for MaxLogDamperIdleTime, reported only.
        return 60;
    }
    public Integer getOptMaxLogDamperIdleTime() {
        return maxLogDamperIdleTime;
    }
    public void setOptMaxLogDamperIdleTime(Integer value) {
        if (isReadonly())
            throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
        // As with the other setters, the read-only check throws Error, which is not an Exception.
        setDirty();
        this.maxLogDamperIdleTime = value;
    }


    /* maxLogDamperPeriod */
    public Integer getDefMaxLogDamperPeriod() {
        // Fallback for MaxLogDamperPeriod, reported only.
        return 7200;
    }
    public Integer getOptMaxLogDamperPeriod() {
        return maxLogDamperPeriod;
    }
    public void setOptMaxLogDamperPeriod(Integer value) {
        if (isReadonly())
            throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
        // Accepts any Integer, including negatives; no range is enforced here.
        setDirty();
        this.maxLogDamperPeriod = value;
    }


    /* uploadIt */
    public Boolean getDefUploadIt() {
        // UploadIt is the only attribute here whose default is FALSE.
        return Boolean.FALSE;
    }
    public Boolean getOptUploadIt() {
        return uploadIt;
    }
    public void setOptUploadIt(Boolean value) {
        if (isReadonly())
            throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
        // Setting null clears the flag, so the UploadIt attribute disappears from output.
        setDirty();
        this.uploadIt = value;
    }


    public int getObjectType() {
        return SchemaConstants.BEHAVIOR_LOG_SETTING;
    }
    
    public void validate() throws ValidationException {
    }

    
    /**
     * Only ObsoleteItem objects are kept; any other type returns early without calling
     * setClean(false).
     */
    public void placeSonObject(AbstractSchema sonObject) throws SAXException {
        if (sonObject instanceof ObsoleteItem)
            this.addObsoleteItem((ObsoleteItem)sonObject);
        else
            return;  /* unknown object type? */
        this.setClean(false);
    }

    public void putTextContent(String tContent) throws SAXException {
        /*
        never has text value
        */
    }

    
    /**
     * Applies the start-tag attributes of a SAX element; a field is touched only when its
     * attribute is present.
     */
    public void initByAttributes(Attributes attris) throws SAXException {
        try {
            String value;
            if ((value = attris.getValue("Enable")) != null)
                this.enable = "1".equals(value) ? true : false;

            if ((value = attris.getValue("MaxLogSize")) != null)
                try {
                    // Parsed as a signed decimal int. For example, "1024" gives 1024, while "1k",
                    // "" or "3000000000" (beyond int range) throw NumberFormatException, which
                    // becomes a ValidationException naming the attribute and value and is then
                    // wrapped in SAXException below.
                    this.maxLogSize = new Integer(value);
                } catch (Exception e) {
                    throw new ValidationException("BehaviorLogSetting/MaxLogSize: invalid attribute value:" + value + "!");
                }

            if ((value = attris.getValue("MaxLogDays")) != null)
                try {
                    this.maxLogDays = new Integer(value);
                } catch (Exception e) {
                    throw new ValidationException("BehaviorLogSetting/MaxLogDays: invalid attribute value:" + value + "!");
                }

            if ((value = attris.getValue("MaxLogDamperIdleTime")) != null)
                try {
                    this.maxLogDamperIdleTime = new Integer(value);
                } catch (Exception e) {
                    throw new ValidationException("BehaviorLogSetting/MaxLogDamperIdleTime: invalid attribute value:" + value + "!");
                }

            if ((value = attris.getValue("MaxLogDamperPeriod")) != null)
                try {
                    this.maxLogDamperPeriod = new Integer(value);
                } catch (Exception e) {
                    throw new ValidationException("BehaviorLogSetting/MaxLogDamperPeriod: invalid attribute value:" + value + "!");
                }

            if ((value = attris.getValue("UploadIt")) != null)
                this.uploadIt = "1".equals(value) ? true : false;


            // readElement runs after the six fields are read, and receives the same attributes.
            readElement(attris);
        } catch (RuntimeException e) {
            throw new SAXException(e);
        } catch (Exception e) {
            throw new SAXException(e);
        }
    }

    public void setReadonly() {
        // With no child groups, the read-only mark passes down only to obsolete items.
        super.setReadonly();

        for (int i=0; i < getObsoleteItemCount(); i++) {
            ObsoleteItem o = getObsoleteItem(i);
            o.setReadonly();
        }
    }

    public void checkIntegrity() throws SAXException {
    }

    /**
     * The element name must match exactly; a mismatch is rejected before any field changes.
     */
    public void importFromElement(org.w3c.dom.Element element) throws ValidationException {
        if (!"BehaviorLogSetting".equals(element.getNodeName()))
            throw new ValidationException("BehaviorLogSetting: can't import element(" + element.getNodeName() + ")!");

        String value = XMLHelper.getAttribute(element, "Enable");
        if (value != null)
            this.enable = "1".equals(value) ? true : false;

        // If a number fails to parse, fields read earlier keep their new values, because each
        // attribute is assigned as soon as it is parsed.
        value = XMLHelper.getAttribute(element, "MaxLogSize");
        if (value != null)
            try {
                this.maxLogSize = new Integer(value);
            } catch (Exception e) {
                throw new ValidationException("BehaviorLogSetting/MaxLogSize: invalid attribute value:" + value + "!");
            }

        value = XMLHelper.getAttribute(element, "MaxLogDays");
        if (value != null)
            try {
                this.maxLogDays = new Integer(value);
            } catch (Exception e) {
                throw new ValidationException("BehaviorLogSetting/MaxLogDays: invalid attribute value:" + value + "!");
            }

        value = XMLHelper.getAttribute(element, "MaxLogDamperIdleTime");
        if (value != null)
            try {
                this.maxLogDamperIdleTime = new Integer(value);
            } catch (Exception e) {
                throw new ValidationException("BehaviorLogSetting/MaxLogDamperIdleTime: invalid attribute value:" + value + "!");
            }

        value = XMLHelper.getAttribute(element, "MaxLogDamperPeriod");
        if (value != null)
            try {
                this.maxLogDamperPeriod = new Integer(value);
            } catch (Exception e) {
                throw new ValidationException("BehaviorLogSetting/MaxLogDamperPeriod: invalid attribute value:" + value + "!");
            }

        value = XMLHelper.getAttribute(element, "UploadIt");
        if (value != null)
            this.uploadIt = "1".equals(value) ? true : false;


        // DeletedI is required for each ObsoleteItem element; DeletedT is optional and must parse
        // as a long.
        java.util.ArrayList<org.w3c.dom.Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
        for (int i = 0; i < obsoleteItems.size(); ++i) {
            org.w3c.dom.Element e = obsoleteItems.get(i);
            String deletedI = XMLHelper.getAttribute(e, "DeletedI");
            if (deletedI == null)
                throw new ValidationException("BehaviorLogSetting/ObsoleteItem/DeletedI: element is require!");
            ObsoleteItem obItem = new ObsoleteItem(deletedI);
            String deletedT = XMLHelper.getAttribute(e, "DeletedT");
            if (deletedT != null)
                try {
                    obItem.setDeletedT(Long.parseLong(deletedT));
                } catch (Exception ex) {
                    throw new ValidationException("BehaviorLogSetting/ObsoleteItem/DeletedT: invalid attribute value!");
                }
            addObsoleteItem(obItem);
        }

        readElement(element);
        // Marks the object as changed once the import completes.
        this.setClean(false);
    }

    /**
     * Builds a DOM element after validate, writing each non-null field as an attribute in
     * declaration order, then any children, then obsolete items.
     */
    public org.w3c.dom.Element exportToElement(Document doc) throws ValidationException {
        validate();
        Element element = doc.createElement("BehaviorLogSetting");
        if (this.enable != null)
            element.setAttribute("Enable", this.enable ? "1" : "0");
        // Integers are written with toString, so 524288 becomes "524288" and parses back unchanged
        // on import.
        if (this.maxLogSize != null)
            element.setAttribute("MaxLogSize", this.maxLogSize.toString());
        if (this.maxLogDays != null)
            element.setAttribute("MaxLogDays", this.maxLogDays.toString());
        if (this.maxLogDamperIdleTime != null)
            element.setAttribute("MaxLogDamperIdleTime", this.maxLogDamperIdleTime.toString());
        if (this.maxLogDamperPeriod != null)
            element.setAttribute("MaxLogDamperPeriod", this.maxLogDamperPeriod.toString());
        if (this.uploadIt != null)
            element.setAttribute("UploadIt", this.uploadIt ? "1" : "0");
        Vector<?> v = this.getChildren();
        for (int i = 0; i < v.size(); ++i) {
            Transportable t = (Transportable)v.get(i);
            element.appendChild(t.exportToElement(doc));
        }
        for (int i = 0; i < getObsoleteItemCount(); ++i) {
            ObsoleteItem o = getObsoleteItem(i);
            Element e = doc.createElement("ObsoleteItem");
            e.setAttribute("DeletedI", o.getDeletedI());
            // A DeletedT of -1 is not written.
            if (o.getDeletedT() != -1)
                e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
            element.appendChild(e);
        }

        // updateElement is applied last, to the finished element.
        updateElement(element);
        return element;
    }


    /**
     * Same output as the two-argument form with no Metadata element.
     */
    public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
        doSerialize(os_for_xml_generating, false);
    }

    /**
     * Writes UTF-8 bytes directly. The attribute order is Enable, MaxLogSize, MaxLogDays,
     * MaxLogDamperIdleTime, MaxLogDamperPeriod, UploadIt, NameSpace, then _i, _t, _d and _v. For
     * example, with only maxLogSize set to 1024, the tag begins with MaxLogSize="1024" followed by
     * NameSpace="schema".
     */
    public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException {
        try {
            this.validate();

            /* generate the attributes */
            StringBuffer strAttrs = new StringBuffer("<BehaviorLogSetting ");
            if (this.enable != null)
                strAttrs.append("Enable=").append(this.enable ? "\"1\" " : "\"0\" ");
            if (this.maxLogSize != null)
                strAttrs.append("MaxLogSize=\"").append(this.maxLogSize.toString()).append("\" ");
            if (this.maxLogDays != null)
                strAttrs.append("MaxLogDays=\"").append(this.maxLogDays.toString()).append("\" ");
            if (this.maxLogDamperIdleTime != null)
                strAttrs.append("MaxLogDamperIdleTime=\"").append(this.maxLogDamperIdleTime.toString()).append("\" ");
            if (this.maxLogDamperPeriod != null)
                strAttrs.append("MaxLogDamperPeriod=\"").append(this.maxLogDamperPeriod.toString()).append("\" ");
            if (this.uploadIt != null)
                strAttrs.append("UploadIt=").append(this.uploadIt ? "\"1\" " : "\"0\" ");

            // NameSpace is written only when it is non-blank; the constructor sets it to "schema".
            if (nameSpace != null && nameSpace.trim().length() > 0)
                strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
            strAttrs.append("_i=\"").append(this.getI()).append("\" ");
            strAttrs.append("_t=\"").append(this.getT()).append("\" ");
            strAttrs.append("_d=\"").append(this.getD()).append("\" ");
            strAttrs.append("_v=\"").append(this.getV()).append("\" ");
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8")); // don't forget to trim the attributes...

            // Tracks whether '>' has been written, so the end writes either "/>" or the closing
            // tag.
            boolean closed = false;
            /* generate the children */
            Vector<?> v = this.getChildren();
            int cNum = v.size(), oNum = getObsoleteItemCount();
            // Since no child groups are registered, content usually comes only from obsolete
            // items; without them the tag stays open for possible metadata.
            if (cNum > 0 || oNum > 0) {
                os_for_xml_generating.write('>');
                closed = true;
                for (int i = 0; i < v.size(); ++i) {
                    Transportable t = (Transportable)v.get(i);
                    t.doSerialize(os_for_xml_generating);
                }
                for (int i = 0; i < getObsoleteItemCount(); ++i) {
                    ObsoleteItem o = getObsoleteItem(i);
                    o.doSerialize(os_for_xml_generating);
                }
            }

            // process metadata
            if (appendMetadata) {
                MetadataAttributes metadata = getMetadataAttributes();
                if (metadata != null) {
                    // If nothing has opened the tag, metadata opens it, and the element then ends
                    // with a full closing tag instead of "/>".
                    if (!closed) {
                        os_for_xml_generating.write('>');
                        closed = true;
                    }

                    // <Metadata ChechSum="xxxxxx" Owner="xxxxxx" />
                    StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
                    metaStr.append(metadata.getChecksum()).append("\"");
                    // Owner is added only when non-null; the checksum is always written.
                    if (metadata.getOwner() != null)
                        metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
                    metaStr.append("/>");
                    os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
                }
            }

            /* close the element */
            if (! closed)
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            else
                os_for_xml_generating.write("</BehaviorLogSetting>".getBytes("UTF-8"));
        } catch (IOException e) {
            // Stream failures are reported as ValidationException carrying only the IOException
            // message.
            throw new ValidationException(e.getMessage());
        }
    }
}
