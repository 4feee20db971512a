/*
 * Holds the settings of one switch object (an enable flag, a blocking mode, an attempt count and a
 * timer) and moves them between memory and XML in three ways. SAX attributes come in through
 * initByAttributes and DOM elements through importFromElement; exportToElement builds a DOM
 * element and doSerialize writes UTF-8 markup by hand. The setters refuse changes once setReadonly
 * has locked the object, and ObsoleteItem records gathered while reading are written out again by
 * both output paths. ActiveTimer is the one required attribute: validate and both readers reject a
 * missing value, and both writers call validate first. The blocking mode is stored as 0 or 1 and
 * is converted to and from its names when read or written.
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

public class MasterSwitchButton extends ConfigObject {
    public static final long serialVersionUID = 1L;
    //AllowDisableBlocking Value
    public final static Integer ALL_TRAFFIC = Integer.valueOf(0);
    public final static Integer OUTBOUND_ONLY = Integer.valueOf(1);


    //Attributes
    private Boolean enable;
    /**
     * Null means the attribute is unset and is left out of the output. Any value other than 0 or 1
     * makes every export or serialize call throw ValidationException.
     */
    private Integer allowDisableBlocking;
    private Integer allowedAttempts;
    /**
     * Required: validate fails while this is null, so an object without a timer cannot be exported
     * or serialized.
     */
    private Integer activeTimer;

    public MasterSwitchButton() {
        // Runs init() because of the true flag; use the boolean constructor to skip it.
        this(true);
    }

    public MasterSwitchButton(boolean needInit) {
        super();
        // doSerialize writes this value as the NameSpace attribute whenever it is not blank.
        nameSpace = "schema";
        if (needInit) {
            init();
        }
    }

    public String getObjectTypeName() {
        return "MasterSwitchButton";
    }

    //getter/setter methods for:enable,owner:MasterSwitchButton

    public Boolean getDefEnable() {
        // The getDef methods return fixed values and never read the fields. The getOpt getters
        // return null for an attribute that was never set.
        return Boolean.TRUE;
    }

    public Boolean getOptEnable() {
        return enable;
    }

    public void setOptEnable(Boolean value) {
        if (isReadonly()) {
            // Thrown as an Error, so the catch (Exception) blocks in the readers do not wrap it
            // and it reaches the caller unchanged.
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.setDirty();
        this.enable = value;
    }

    //getter/setter methods for:allowDisableBlocking,owner:MasterSwitchButton

    public Integer getDefAllowDisableBlocking() {
        return ALL_TRAFFIC;
    }

    public Integer getOptAllowDisableBlocking() {
        return allowDisableBlocking;
    }

    public String getOptAllowDisableBlockingValue() throws ValidationException {
        if (allowDisableBlocking == null) {
            return null;
        }
        String s = null;
        // Worked example: a stored 1 gives "OUTBOUND_ONLY", while a stored 5 throws
        // ValidationException naming the bad number.
        switch (allowDisableBlocking.intValue()) {
            case 0: {
                s = "ALL_TRAFFIC";
                break;
            }
            case 1: {
                s = "OUTBOUND_ONLY";
                break;
            }
            default: {
                throw new ValidationException("MasterSwitchButton/AllowDisableBlocking: invalid attribute value:" +
                        allowDisableBlocking.intValue() + "!");
            }
        }
        return s;
    }

    /**
     * Any Integer is accepted here without a range check. A value outside 0..1 only shows up
     * later, when export or serialize calls getOptAllowDisableBlockingValue.
     */
    public void setOptAllowDisableBlocking(Integer value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.setDirty();
        this.allowDisableBlocking = value;
    }

    public void setOptAllowDisableBlockingValue(String value) throws ValidationException {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        // A null name clears the mode, so the attribute is left out of later output.
        if (value == null) {
            allowDisableBlocking = null;
            return;
        }
        // Matching is exact and case-sensitive: "all_traffic" or a numeric "0" throws
        // ValidationException.
        if ("ALL_TRAFFIC".equals(value)) {
            allowDisableBlocking = ALL_TRAFFIC;
        } else if ("OUTBOUND_ONLY".equals(value)) {
            allowDisableBlocking = OUTBOUND_ONLY;
        } else {
            throw new ValidationException("MasterSwitchButton/AllowDisableBlocking: invalid attribute value:" +
                    value + "!");
        }
    }

    //getter/setter methods for:allowedAttempts,owner:MasterSwitchButton

    public Integer getDefAllowedAttempts() {
        return Integer.valueOf(0);
    }

    public Integer getOptAllowedAttempts() {
        return allowedAttempts;
    }

    public void setOptAllowedAttempts(Integer value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.setDirty();
        this.allowedAttempts = value;
    }

    //getter/setter methods for:activeTimer,owner:MasterSwitchButton
    public Integer getActiveTimer() {
        return activeTimer;
    }

    public void setActiveTimer(Integer value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.setDirty();
        this.activeTimer = value;
    }

    public int getObjectType() {
        return SchemaConstants.MASTER_SWITCH_BUTTON;
    }

    public void validate() throws ValidationException {
        // Only the timer is checked here. An out-of-range blocking mode is caught during export by
        // getOptAllowDisableBlockingValue.
        if (activeTimer == null) {
            throw new ValidationException("MasterSwitchButton/ActiveTimer: attribute is required!");
        }
    }

    public void placeSonObject(AbstractSchema sonObject) throws SAXException {
        // Only ObsoleteItem children are kept, and keeping one marks the object as not clean; any
        // other child object is silently ignored.
        if (sonObject instanceof ObsoleteItem) {
            this.addObsoleteItem((ObsoleteItem) sonObject);
            setClean(false);
            return;
        }
    }

    public void putTextContent(String tContent) throws SAXException {
    }

    /**
     * Reads the four attributes in a fixed order and stops at the first bad value. Fields read
     * before that point keep their new values.
     */
    public void initByAttributes(Attributes attris) throws SAXException {
        String value;
        try {

            //@Enable
            value = attris.getValue("Enable");
            if (value != null) {
                // Only the exact string "1" gives TRUE; "0", "true" or any other text gives FALSE.
                enable = "1".equals(value) ? Boolean.TRUE : Boolean.FALSE;
            }

            //@AllowDisableBlocking
            value = attris.getValue("AllowDisableBlocking");
            if (value != null) {
                // Goes through the named-value setter, so the attribute must hold a name such as
                // "OUTBOUND_ONLY". The setter's readonly check also applies here.
                setOptAllowDisableBlockingValue(value);
            }

            //@AllowedAttempts
            value = attris.getValue("AllowedAttempts");
            if (value != null) {
                try {
                    // A non-numeric value such as "3x" fails to parse and is reported as
                    // ValidationException naming the attribute.
                    allowedAttempts = new Integer(value);
                }
                catch (Exception ex1) {
                    throw new ValidationException(
                            "MasterSwitchButton/AllowedAttempts: invalid attribute value:" + value + "!");
                }
            }


            //@ActiveTimer
            value = attris.getValue("ActiveTimer");
            // A missing ActiveTimer stops the read here, before readElement runs.
            if (value == null) {
                throw new ValidationException("MasterSwitchButton/ActiveTimer: attribute is required!");
            }
            try {
                activeTimer = new Integer(value);
            }
            catch (Exception ex1) {
                throw new ValidationException("MasterSwitchButton/ActiveTimer: invalid attribute value:" + value + "!");
            }

            readElement(attris);
        }
        catch (RuntimeException re) {
            throw new SAXException(re);
        }
        catch (Exception ex) {
            throw new SAXException(ex);
        }
    }

    public void setReadonly() {
        // The lock also reaches every ObsoleteItem held so far, so none of them can be changed
        // after this call.
        super.setReadonly();
        for (int i = 0; i < getObsoleteItemCount(); i++) {
            ObsoleteItem o = getObsoleteItem(i);
            o.setReadonly();
        }
    }

    public void checkIntegrity() throws SAXException {
    }

    public void importFromElement(Element element) throws ValidationException {
        String value;
        // The node name must be exactly "MasterSwitchButton"; any other element is rejected before
        // any field is touched.
        if (!"MasterSwitchButton".equals(element.getNodeName())) {
            throw new ValidationException("MasterSwitchButton: can't import element(" + element.getNodeName() + ")!");
        }
        //@Enable
        value = XMLHelper.getAttribute(element, "Enable");
        if (value != null) {
            enable = "1".equals(value) ? Boolean.TRUE : Boolean.FALSE;
        }
        //@AllowDisableBlocking
        value = XMLHelper.getAttribute(element, "AllowDisableBlocking");
        if (value != null) {
            setOptAllowDisableBlockingValue(value);
        }

        //@AllowedAttempts
        value = XMLHelper.getAttribute(element, "AllowedAttempts");
        if (value != null) {
            try {
                allowedAttempts = new Integer(value);
            }
            catch (Exception ex1) {
                throw new ValidationException(
                        "MasterSwitchButton/AllowedAttempts: invalid attribute value:" + value + "!");
            }
        }


        //@ActiveTimer
        value = XMLHelper.getAttribute(element, "ActiveTimer");
        if (value == null) {
            throw new ValidationException("MasterSwitchButton/ActiveTimer: attribute is required!");
        }
        try {
            activeTimer = new Integer(value);
        }
        catch (Exception ex1) {
            throw new ValidationException("MasterSwitchButton/ActiveTimer: invalid attribute value:" + value + "!");
        }

        // Each ObsoleteItem child must carry DeletedI, while DeletedT is optional and must parse
        // as a long. Items are appended to those already held and do not replace them.
        ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
        for (int i = 0; i < obsoleteItems.size(); i++) {
            Element e = obsoleteItems.get(i);
            String deletedI = XMLHelper.getAttribute(e, "DeletedI");
            if (deletedI == null) {
                throw new ValidationException("MasterSwitchButton/ObsoleteItem/DeletedI: element is require!");
            }
            ObsoleteItem obItem = new ObsoleteItem(deletedI);
            String deletedT = XMLHelper.getAttribute(e, "DeletedT");
            if (deletedT != null) {
                try {
                    obItem.setDeletedT(Long.parseLong(deletedT));
                }
                catch (Exception ex) {
                    throw new ValidationException(
                            "MasterSwitchButton/ObsoleteItem/DeletedT: invalid attribute value!");
                }
            }
            this.addObsoleteItem(obItem);
        }
        readElement(element);
        // Marks the object as not clean after a successful import, as placeSonObject does for
        // parsed obsolete items.
        setClean(false);
    }

    public Element exportToElement(Document doc) throws ValidationException {
        // Validation runs before any element is created, so a missing timer fails without building
        // part of a tree.
        this.validate();
        Element element = doc.createElement("MasterSwitchButton");
        //@Enable
        if (enable != null) {
            element.setAttribute("Enable", enable.booleanValue() ? "1" : "0");
        }
        //@AllowDisableBlocking
        if (allowDisableBlocking != null) {
            element.setAttribute("AllowDisableBlocking", getOptAllowDisableBlockingValue());
        }
        //@AllowedAttempts
        if (allowedAttempts != null) {
            element.setAttribute("AllowedAttempts", allowedAttempts.toString());
        }
        //@ActiveTimer
        if (activeTimer != null) {
            element.setAttribute("ActiveTimer", activeTimer.toString());
        }

        {
            // Every child must be Transportable; any other child makes the cast throw
            // ClassCastException.
            Vector v = getChildren();
            for (int i = 0; i < v.size(); i++) {
                Transportable t = (Transportable) v.get(i);
                element.appendChild(t.exportToElement(doc));
            }
        }
        for (int i = 0; i < getObsoleteItemCount(); i++) {
            ObsoleteItem o = getObsoleteItem(i);
            Element e = doc.createElement("ObsoleteItem");
            e.setAttribute("DeletedI", o.getDeletedI());
            // A DeletedT of -1 means no time is recorded, so the attribute is omitted. A value of
            // 42 is written as DeletedT="42".
            if (o.getDeletedT() != -1l) {
                e.setAttribute("DeletedT",
                        String.valueOf(o.getDeletedT()));
            }
            element.appendChild(e);
        }

        updateElement(element);
        return element;
    }

    public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
        doSerialize(os_for_xml_generating, false);
    }

    public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException {
        try {
            this.validate();

            // The start tag is built as plain text with a trailing space after each attribute and
            // is never closed here. The code below decides between "/>" and a full end tag.
            StringBuffer strAttrs = new StringBuffer("<MasterSwitchButton ");

            //@Enable
            if (enable != null) {
                strAttrs.append("Enable=").append(enable.booleanValue() ?  "\"1\" " : "\"0\" ");
            }
            //@AllowDisableBlocking
            if (allowDisableBlocking != null) {
                strAttrs.append("AllowDisableBlocking=").append("\"").append(getOptAllowDisableBlockingValue())
                        .append("\" ");
            }

            //@AllowedAttempts
            if (allowedAttempts != null) {
                strAttrs.append("AllowedAttempts=").append("\"").append(allowedAttempts.toString()).append("\" ");
            }
            //@ActiveTimer
            if (activeTimer != null) {
                strAttrs.append("ActiveTimer=").append("\"").append(activeTimer.toString()).append("\" ");
            }



            if (nameSpace != null && nameSpace.trim().length() > 0) {
                strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
            }

            // These four bookkeeping attributes are written on every call, whatever the optional
            // fields hold.
            strAttrs.append("_i=\"").append(getI()).append("\" ");
            strAttrs.append("_t=\"").append(getT()).append("\" ");
            strAttrs.append("_d=\"").append(getD()).append("\" ");
            strAttrs.append("_v=\"").append(getV()).append("\" ");
            // Keep strAttrs unclosed to append "Metadata" element and the end tag
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

            // Records whether '>' has been written yet. Children, obsolete items or metadata each
            // need an open tag before they can be written.
            boolean closed = false;
            Vector v = getChildren();
            int cNum = v.size();
            int oNum = getObsoleteItemCount();
            // Worked example: with no children, no obsolete items and no metadata, the output is
            // the attribute list followed by "/>". With one obsolete item it is '>', that item's
            // XML, then "</MasterSwitchButton>".
            if (cNum > 0 || oNum > 0) {
                os_for_xml_generating.write('>');
                closed = true;
                for (int i = 0; i < v.size(); i++) {
                    Transportable t = (Transportable) v.get(i);
                    t.doSerialize(os_for_xml_generating);
                }

                for (int i = 0; i < getObsoleteItemCount(); i++) {
                    ObsoleteItem o = getObsoleteItem(i);
                    o.doSerialize(os_for_xml_generating);
                }
            }
            // Metadata is written only when the caller asks for it and the object has some. It is
            // the last child, and its checksum attribute name is written exactly as spelled here.
            if (appendMetadata) {
                MetadataAttributes metadata = getMetadataAttributes();
                if (metadata != null) {
                    if (!closed) {
                        os_for_xml_generating.write('>');
                        closed = true;
                    }
                    StringBuffer metaStr = new StringBuffer();
                    metaStr.append("<Metadata ChechSum=\"").append(metadata.getChecksum()).append("\"");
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
                os_for_xml_generating.write("</MasterSwitchButton>".getBytes("UTF-8"));
            }
        }
        catch (IOException ex) {
            // I/O failures become ValidationException carrying only the message, so the original
            // exception type and stack trace are lost.
            throw new ValidationException(ex.getMessage());
        }
    }
}
