/*
 * Holds three optional channel failover settings, an Enabled flag, a DisconnectDuration number and
 * an hours-or-minutes frequency code, and converts them to and from XML. Input arrives either
 * through the SAX callbacks initByAttributes and placeSonObject or from a DOM element passed to
 * importFromElement. Output is either a DOM element built by exportToElement or UTF-8 text
 * streamed by doSerialize. Unset fields are null and are left out of both outputs, while the
 * getDef methods supply fallback values separately. Once setReadonly has run, each setter throws
 * Error, and the readonly state is also passed to every obsolete item.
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
import org.xml.sax.SAXException;

/**
 * Describes ChannelFailoverMode configuration.
 */
public class LUChannelFailoverMode extends ConfigObject {
    public static final long serialVersionUID = 1L;
    // enable or disable channel failover mode. (optional field)
    private Boolean enabled;


    /**
     * Fallback value for Enabled; getOptEnabled does not fall back to it, so callers that want an
     * effective value combine the two getters themselves.
     */
    public Boolean getDefEnabled() {
        return Boolean.valueOf(true);
    }

    public Boolean getOptEnabled() {
        return enabled;
    }

    /**
     * When readonly, this throws java.lang.Error instead of a checked exception; otherwise it
     * flags the object dirty and stores the value, and null removes Enabled from both XML outputs.
     */
    public void setOptEnabled(Boolean value) {
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.setDirty();
        this.enabled = value;
    }

    // disconnect duration. (optional field)
    private Integer disconnectDuration;


    /**
     * Fallback duration of 8; like the other defaults it is reported by this getter but never
     * copied into the field here.
     */
    public Integer getDefDisconnectDuration() {
        return Integer.valueOf(8);
    }

    public Integer getOptDisconnectDuration() {
        return disconnectDuration;
    }

    /**
     * Stores any Integer, including negative numbers, because validate performs no checks; the
     * readonly guard and dirty marking match the other setters.
     */
    public void setOptDisconnectDuration(Integer value) {
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.setDirty();
        this.disconnectDuration = value;
    }

    /**
     * Codes kept in frequency; getOptFrequencyValue and setOptFrequencyValue translate 0 to HOURS
     * and 1 to MINUTES.
     */
    public static final Integer HOURS = Integer.valueOf(0);
    public static final Integer MINUTES = Integer.valueOf(1);

    // frequency type. Hours or minutes. (optional field)
    private Integer frequency;

    /**
     * Fallback frequency is HOURS, which is code 0.
     */
    public Integer getDefFrequency() {
        return HOURS;
    }

    public Integer getOptFrequency() {
        return frequency;
    }

    /**
     * Maps the stored code to its XML text: null gives null, 0 gives HOURS and 1 gives MINUTES.
     * Any other code, for instance 3 stored through setOptFrequency, throws ValidationException,
     * so a bad code fails only when exportToElement or doSerialize asks for the text.
     */
    public String getOptFrequencyValue() throws ValidationException {
        if (this.frequency == null)
            return null;
        String s = null;
        switch (this.frequency.intValue()) {
            case 0:
                s = "HOURS";
                break;
            case 1:
                s = "MINUTES";
                break;
            default:
                throw new ValidationException("LUChannelFailoverMode/Frequency: invalid attribute value:" + this.frequency.intValue() + "!");
        }
        return s;
    }

    /**
     * Accepts any code without range checking; only getOptFrequencyValue later rejects values
     * other than 0 and 1.
     */
    public void setOptFrequency(Integer value) {
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.setDirty();
        this.frequency = value;
    }

    /**
     * Parses the text form used by both XML readers. The comparison is case-sensitive, so minutes
     * is rejected while MINUTES is accepted, and null clears the frequency.
     */
    public void setOptFrequencyValue(String value) throws ValidationException {
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        if (value == null) {
            this.frequency = null;
            return;
        } else if ("HOURS".equals(value)) {
            this.frequency = HOURS;
        } else if ("MINUTES".equals(value)) {
            this.frequency = MINUTES;
        } else {
            throw new ValidationException("LUChannelFailoverMode/Frequency: invalid attribute value:" + value + "!");
        }
    }

    /**
     * <p>
     * Creates an initialized <code>LUChannelFailoverMode</code>.
     * </p>
     */
    public LUChannelFailoverMode() {
        // Calls the other constructor with needInit set to true, so the parent's init() runs
        // during construction.
        this(true);
    }

    /**
     * <p>
     * Creates a <code>LUChannelFailoverMode</code>.
     * If <code>needInit</code> is true, the object is initialized to default values.
     * </p>
     *
     * @param needInit whether init the object in the constructor
     */
    public LUChannelFailoverMode(boolean needInit) {
        super();
        // Set before init() is called, so it already holds schema during init; doSerialize writes
        // it as the NameSpace attribute when it is not blank.
        nameSpace = "schema";
        if (needInit) init();
    }

    // Description of the object type.
    public String getObjectTypeName() {
        return "LUChannelFailoverMode";
    }

    // Description of the object type.
    public int getObjectType() {
        return SchemaConstants.LU_CHANNEL_FAILOVER_MODE;
    }

    // Description of how to validate the value.
    public void validate() throws ValidationException {
    }

    // Description of how to place the element to it's parent.
    public void placeSonObject(AbstractSchema sonObject) throws org.xml.sax.SAXException {
        // Only ObsoleteItem children are kept while parsing, and any other child object is
        // ignored. setClean(false) marks the object as changed after the addition.
        if (sonObject instanceof ObsoleteItem) {
            this.addObsoleteItem((ObsoleteItem) sonObject);
            this.setClean(false);
            return;
        }
    }

    // Description of how to set the element itself's content.
    public void putTextContent(String tContent) throws org.xml.sax.SAXException {
    }

    // Description of how to set the attirbutes of the element.
    public void initByAttributes(org.xml.sax.Attributes attris) throws org.xml.sax.SAXException {
        try {
            // Enabled is true only when the attribute is exactly 1; a present value such as yes
            // gives false, and a missing attribute keeps the current value.
            String value = attris.getValue("Enabled");
            if (value != null) {
                this.enabled = "1".equals(value);
            }
            value = attris.getValue("DisconnectDuration");
            if (value != null) {

                try {
                    // A non-numeric duration such as 8h makes the Integer constructor throw, and
                    // that failure is reported as ValidationException naming DisconnectDuration.
                    this.disconnectDuration = new Integer(value);
                } catch (Exception e) {
                    throw new ValidationException("LUChannelFailoverMode/DisconnectDuration: invalid attribute value:" + value + "!");
                }
            }
            value = attris.getValue("Frequency");
            if (value != null) {
                // Uses setOptFrequencyValue, so an unknown name fails here. A readonly object
                // throws Error, which the handlers below do not catch, so it propagates unwrapped.
                this.setOptFrequencyValue(value);
            }
            // The parent receives the whole attribute set only after the three known attributes
            // have all parsed.
            this.readElement(attris);
        } catch (RuntimeException e) {
            // Runtime failures and ValidationException are both wrapped in SAXException, so the
            // parser handles a single exception type.
            throw new SAXException(e);
        } catch (Exception e) {
            throw new SAXException(e);
        }
    }

    public void setReadonly() {
        // Makes this object readonly, then each obsolete item; children returned by getChildren
        // are not visited by this loop.
        super.setReadonly();
        for (int i = 0; i < this.getObsoleteItemCount(); i++) {
            ObsoleteItem o = this.getObsoleteItem(i);
            o.setReadonly();
        }
    }

    // Description of how to check the data integrity.
    public void checkIntegrity() throws org.xml.sax.SAXException {
    }

    // Description of how to import the data from org.w3c.dom.Element.
    public void importFromElement(org.w3c.dom.Element element) throws ValidationException {
        // An element with another tag name is rejected before any field is touched.
        if (!"LUChannelFailoverMode".equals(element.getNodeName()))
            throw new ValidationException("LUChannelFailoverMode: can't import element(" + element.getNodeName() + ")!");
        // Same attribute rules as the SAX path, but errors surface as ValidationException instead
        // of SAXException.
        String value = XMLHelper.getAttribute(element, "Enabled");
        if (value != null) {
            this.enabled = "1".equals(value);
        }
        value = XMLHelper.getAttribute(element, "DisconnectDuration");
        if (value != null) {

            try {
                this.disconnectDuration = new Integer(value);
            } catch (Exception e) {
                throw new ValidationException("LUChannelFailoverMode/DisconnectDuration: invalid attribute value:" + value + "!");
            }
        }
        value = XMLHelper.getAttribute(element, "Frequency");
        if (value != null) {
            this.setOptFrequencyValue(value);
        }
        // Every ObsoleteItem child needs DeletedI, and an optional DeletedT must parse as a long:
        // 42 works, 4x2 fails. When a later item fails, the fields and earlier items already
        // applied stay in place.
        ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
        for (int i = 0; i < obsoleteItems.size(); i++) {
            Element e = obsoleteItems.get(i);
            String deletedI = XMLHelper.getAttribute(e, "DeletedI");
            if (deletedI == null)
                throw new ValidationException("LUChannelFailoverMode/ObsoleteItem/DeletedI: element is require!");
            ObsoleteItem obItem = new ObsoleteItem(deletedI);
            String deletedT = XMLHelper.getAttribute(e, "DeletedT");
            if (deletedT != null) {
                try {
                    obItem.setDeletedT(Long.parseLong(deletedT));
                } catch (Exception exp) {
                    throw new ValidationException("LUChannelFailoverMode/ObsoleteItem/DeletedT: invalid attribute value!");
                }
            }
            this.addObsoleteItem(obItem);
        }
        // readElement and setClean(false) are reached only when every attribute and obsolete item
        // has been accepted.
        this.readElement(element);
        this.setClean(false);
        return;
    }

    // Description of how to export the data to org.w3c.dom.Element.
    public Element exportToElement(Document doc) throws ValidationException {
        // validate has an empty body here, so the only check during export is the frequency
        // conversion.
        this.validate();
        Element element = doc.createElement("LUChannelFailoverMode");
        // Set attributes of the element.
        if (enabled != null) {
            // Enabled is written as 1 or 0, matching the readers, which accept only 1 as true.
            element.setAttribute("Enabled", enabled.booleanValue() ? "1" : "0");
        }
        if (disconnectDuration != null) {
            element.setAttribute("DisconnectDuration", disconnectDuration.toString());
        }
        if (frequency != null) {
            element.setAttribute("Frequency", getOptFrequencyValue());
        }
        // Add sub elements.
        Vector v = this.getChildren();
        // Ordinary children come first, then obsolete items, and each child must be Transportable
        // for the cast to succeed.
        for (int i = 0; i < v.size(); i++) {
            Transportable t = (Transportable) v.get(i);
            element.appendChild(t.exportToElement(doc));
        }
        for (int i = 0; i < this.getObsoleteItemCount(); i++) {
            ObsoleteItem o = this.getObsoleteItem(i);
            Element e = doc.createElement("ObsoleteItem");
            e.setAttribute("DeletedI", o.getDeletedI());
            // A DeletedT of -1 means no deletion time was recorded, so the attribute is skipped; a
            // later import then never calls setDeletedT for that item.
            if (o.getDeletedT() != -1) {
                e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
            }
            element.appendChild(e);
        }
        // updateElement is handed the finished element with all attributes and children in place.
        this.updateElement(element);
        return element;
    }

    // Description of how to reserialize the object to an OutputStream in XML Format.
    public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
        // Serializes without the Metadata child.
        doSerialize(os_for_xml_generating, false);
    }

    // Description of how to reserialize the object to an OutputStream in XML Format.
    public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException {
        try {
            this.validate();
            // Each attribute is followed by a space, and the final one is trimmed before writing
            // so the start tag ends directly in > or />.
            StringBuffer strAttrs = new StringBuffer("<LUChannelFailoverMode ");
            // Set attributes of the root element.
            if (enabled != null) {
                strAttrs.append("Enabled=").append(enabled.booleanValue() ? "\"1\" " : "\"0\" ");
            }
            if (disconnectDuration != null) {
                strAttrs.append("DisconnectDuration=\"").append(disconnectDuration.toString()).append("\" ");
            }
            if (frequency != null) {
                strAttrs.append("Frequency=\"").append(getOptFrequencyValue()).append("\" ");
            }
            if (nameSpace != null && nameSpace.trim().length() > 0) {
                strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
            }
            // The four underscore attributes are emitted on every call, even when all optional
            // fields are null.
            strAttrs.append("_i=\"").append(this.getI()).append("\" ");
            strAttrs.append("_t=\"").append(this.getT()).append("\" ");
            strAttrs.append("_d=\"").append(this.getD()).append("\" ");
            strAttrs.append("_v=\"").append(this.getV()).append("\" ");

            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
            // Add sub elements.
            boolean closed = false;
            Vector v = this.getChildren();
            int cNum = v.size();
            int oNum = this.getObsoleteItemCount();
            // > is written only if children or obsolete items exist. Otherwise the tag stays open
            // for a possible Metadata element, and when that is absent too the result is
            // self-closing, for example <LUChannelFailoverMode _i="a" _t="b" _d="c" _v="d"/>.
            if (cNum > 0 || oNum > 0) {
                os_for_xml_generating.write('>');
                closed = true;
                for (int i = 0; i < v.size(); i++) {
                    Transportable t = (Transportable) v.get(i);
                    t.doSerialize(os_for_xml_generating);
                }
                for (int i = 0; i < this.getObsoleteItemCount(); i++) {
                    ObsoleteItem o = this.getObsoleteItem(i);
                    o.doSerialize(os_for_xml_generating);
                }
            }

            // When metadata is requested and present, it follows all other content and may be what
            // first closes the start tag; Owner appears only if non-null.
            if (appendMetadata) {
                MetadataAttributes metadata = getMetadataAttributes();
                if (metadata != null) {
                    if (!closed) {
                        os_for_xml_generating.write('>');
                        closed = true;
                    }
                    StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
                    metaStr.append(metadata.getChecksum()).append("\"");
                    if (metadata.getOwner() != null) {
                        metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
                    }
                    metaStr.append("/>");
                    os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
                }
            }
            // closed chooses the ending: /> when no > was written, otherwise the full end tag.
            if (!closed) {
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            } else {
                os_for_xml_generating.write("</LUChannelFailoverMode>".getBytes("UTF-8"));
            }
        } catch (IOException e) {
            // I/O failures are rethrown as ValidationException holding just the original message.
            throw new ValidationException(e.getMessage());
        }
    }

}
