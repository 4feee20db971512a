/*
 * Holds three optional settings, an Enabled flag, an AvDefinitionAge number and an hours-or-days
 * frequency code, and moves them between Java fields and XML. Data comes in through the SAX
 * callbacks initByAttributes and placeSonObject, or from a DOM element through importFromElement.
 * It goes out either as a DOM element from exportToElement or as UTF-8 text written by
 * doSerialize. Each field stays null until it is set, and both output paths leave out any
 * attribute whose field is null. The getDef methods report fallback values separately, and
 * setReadonly blocks the setters and also passes the readonly state to every obsolete item.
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
import java.util.ArrayList;
import java.util.Vector;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Describes AvDefinitionCheck configuration.
 */
public class LUAvDefinitionCheck extends ConfigObject {
    public static final long serialVersionUID = 1L;
    // enable or disable the definition check. (optional field)
    private Boolean enabled;


    /**
     * Fallback value for Enabled; getOptEnabled never substitutes it, so a caller that wants an
     * effective value must combine the two getters itself.
     */
    public Boolean getDefEnabled() {
        return Boolean.valueOf(true);
    }

    public Boolean getOptEnabled() {
        return enabled;
    }

    /**
     * Throws java.lang.Error, not a checked exception, once the object is readonly; otherwise it
     * marks the object dirty and stores the value, and null clears the setting so neither XML
     * output writes Enabled.
     */
    public void setOptEnabled(Boolean value) {
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.setDirty();
        this.enabled = value;
    }

    // age of the AV definitions.
    private Integer avDefinitionAge; // Optional field


    /**
     * Fallback age of 2, reported separately from the field just as the other getDef methods are;
     * nothing in this class applies it automatically.
     */
    public Integer getDefAvDefinitionAge() {
        return Integer.valueOf(2);
    }

    public Integer getOptAvDefinitionAge() {
        return avDefinitionAge;
    }

    /**
     * Same readonly guard and dirty marking as the other setters; any Integer is accepted,
     * including negative values, because validate performs no checks.
     */
    public void setOptAvDefinitionAge(Integer value) {
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.setDirty();
        this.avDefinitionAge = value;
    }

    /**
     * Numeric codes stored in frequency; getOptFrequencyValue and setOptFrequencyValue map 0 to
     * the text HOURS and 1 to DAYS.
     */
    public static final Integer HOURS = Integer.valueOf(0);
    public static final Integer DAYS = Integer.valueOf(1);

    // frequency type. Hours or days. (optional field)
    private Integer frequency;

    /**
     * Fallback frequency is DAYS, which is code 1.
     */
    public Integer getDefFrequency() {
        return DAYS;
    }

    public Integer getOptFrequency() {
        return frequency;
    }

    /**
     * Converts the stored code to the text written to XML: null gives null, 0 gives HOURS and 1
     * gives DAYS. Any other code, such as 5 stored through setOptFrequency, throws
     * ValidationException, and this is where a bad code first fails during export or
     * serialization.
     */
    public java.lang.String getOptFrequencyValue() throws ValidationException {
        if (this.frequency == null)
            return null;
        String s = null;
        switch (this.frequency.intValue()) {
            case 0:
                s = "HOURS";
                break;
            case 1:
                s = "DAYS";
                break;
            default:
                throw new ValidationException("LUAvDefinitionCheck/Frequency: invalid attribute value:" + this.frequency.intValue() + "!");
        }
        return s;
    }

    /**
     * Stores the code without a range check; an out-of-range value is rejected only later, when
     * getOptFrequencyValue converts it.
     */
    public void setOptFrequency(Integer value) {
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.setDirty();
        this.frequency = value;
    }

    /**
     * Text form used by both XML readers. Matching is case-sensitive, so days is rejected while
     * DAYS is accepted, and a null name clears the frequency.
     */
    public void setOptFrequencyValue(java.lang.String value) throws ValidationException {
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        if (value == null) {
            this.frequency = null;
            return;
        } else if ("HOURS".equals(value)) {
            this.frequency = HOURS;
        } else if ("DAYS".equals(value)) {
            this.frequency = DAYS;
        } else {
            throw new ValidationException("LUAvDefinitionCheck/Frequency: invalid attribute value:" + value + "!");
        }
    }

    /**
     * <p>
     * Creates an initialized <code>LUAvDefinitionCheck</code>.
     * </p>
     */
    public LUAvDefinitionCheck() {
        // Delegates with needInit set to true, so the parent's init() runs during construction.
        this(true);
    }

    /**
     * <p>
     * Creates a <code>LUAvDefinitionCheck</code>.
     * If <code>needInit</code> is true, the object is initialized to default values.
     * </p>
     *
     * @param needInit whether init the object in the constructor
     */
    public LUAvDefinitionCheck(boolean needInit) {
        super();
        // Assigned before init() runs, so it is already set at that point; doSerialize writes it
        // as the NameSpace attribute whenever it is not blank.
        nameSpace = "schema";
        if (needInit) init();
    }

    // Description of the object type.
    public java.lang.String getObjectTypeName() {
        return "LUAvDefinitionCheck";
    }

    // Description of the object type.
    public int getObjectType() {
        return SchemaConstants.LU_AV_DEFINITION_CHECK;
    }

    // Description of how to validate the value.
    public void validate() throws ValidationException {
    }

    // Description of how to place the element to it's parent.
    public void placeSonObject(AbstractSchema sonObject) throws org.xml.sax.SAXException {
        // During SAX parsing only ObsoleteItem children are kept, and any other child object is
        // dropped silently. setClean(false) records the addition as a change.
        if (sonObject instanceof ObsoleteItem) {
            this.addObsoleteItem((ObsoleteItem) sonObject);
            this.setClean(false);
            return;
        }
    }

    // Description of how to set the element itself's content.
    public void putTextContent(java.lang.String tContent) throws org.xml.sax.SAXException {
    }

    // Description of how to set the attirbutes of the element.
    public void initByAttributes(org.xml.sax.Attributes attris) throws org.xml.sax.SAXException {
        // Enabled becomes true only for the exact text 1; any other value present, such as true or
        // 0, gives false, and an absent attribute leaves the field as it was.
        try {
            java.lang.String value = attris.getValue("Enabled");
            if (value != null) {
                this.enabled = "1".equals(value);
            }
            value = attris.getValue("AvDefinitionAge");
            if (value != null) {

                try {
                    // A non-numeric age such as 2d makes the Integer constructor throw, and that
                    // failure is rethrown as ValidationException naming the attribute.
                    this.avDefinitionAge = new Integer(value);
                } catch (Exception e) {
                    throw new ValidationException("LUAvDefinitionCheck/AvDefinitionAge: invalid attribute value:" + value + "!");
                }
            }
            value = attris.getValue("Frequency");
            if (value != null) {
                // Goes through setOptFrequencyValue, so an unknown name fails here. The Error
                // thrown for a readonly object is neither a RuntimeException nor an Exception, so
                // the handlers below let it pass unchanged.
                this.setOptFrequencyValue(value);
            }
            // The parent receives the full attribute set only after all three known attributes
            // have been parsed successfully.
            this.readElement(attris);
        } catch (RuntimeException e) {
            // Runtime failures and ValidationException are both wrapped in SAXException, so the
            // parser sees a single exception type.
            throw new SAXException(e);
        } catch (Exception e) {
            throw new SAXException(e);
        }
    }

    public void setReadonly() {
        // Passes the readonly state to each obsolete item after this object; the children returned
        // by getChildren are not visited by this loop.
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
        // A different tag name is rejected before anything is read, so a mismatched element leaves
        // the object unchanged.
        if (!"LUAvDefinitionCheck".equals(element.getNodeName()))
            throw new ValidationException("LUAvDefinitionCheck: can't import element(" + element.getNodeName() + ")!");
        // Attributes are read with the same rules as initByAttributes, but failures surface as
        // ValidationException instead of SAXException.
        String value = XMLHelper.getAttribute(element, "Enabled");
        if (value != null) {
            this.enabled = "1".equals(value);
        }
        value = XMLHelper.getAttribute(element, "AvDefinitionAge");
        if (value != null) {

            try {
                this.avDefinitionAge = new Integer(value);
            } catch (Exception e) {
                throw new ValidationException("LUAvDefinitionCheck/AvDefinitionAge: invalid attribute value:" + value + "!");
            }
        }
        value = XMLHelper.getAttribute(element, "Frequency");
        if (value != null) {
            this.setOptFrequencyValue(value);
        }
        // Each ObsoleteItem child must carry DeletedI, and its optional DeletedT must parse as a
        // long: 1700 is accepted, 17x is not. Fields and any items added before a failing item
        // remain on the object.
        ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
        for (int i = 0; i < obsoleteItems.size(); i++) {
            Element e = obsoleteItems.get(i);
            String deletedI = XMLHelper.getAttribute(e, "DeletedI");
            if (deletedI == null)
                throw new ValidationException("LUAvDefinitionCheck/ObsoleteItem/DeletedI: element is require!");
            ObsoleteItem obItem = new ObsoleteItem(deletedI);
            String deletedT = XMLHelper.getAttribute(e, "DeletedT");
            if (deletedT != null) {
                try {
                    obItem.setDeletedT(Long.parseLong(deletedT));
                } catch (Exception exp) {
                    throw new ValidationException("LUAvDefinitionCheck/ObsoleteItem/DeletedT: invalid attribute value!");
                }
            }
            this.addObsoleteItem(obItem);
        }
        // readElement and setClean(false) run only after every attribute and obsolete item has
        // been accepted.
        this.readElement(element);
        this.setClean(false);
        return;
    }

    // Description of how to export the data to org.w3c.dom.Element.
    public org.w3c.dom.Element exportToElement(org.w3c.dom.Document doc) throws ValidationException {
        // validate has an empty body in this class, so the only check during export is the
        // frequency conversion below.
        this.validate();
        Element element = doc.createElement("LUAvDefinitionCheck");
        // Set attributes of the element.
        if (enabled != null) {
            // Booleans are written as 1 or 0, which matches the readers, since they treat only 1
            // as true.
            element.setAttribute("Enabled", enabled.booleanValue() ? "1" : "0");
        }
        if (avDefinitionAge != null) {
            element.setAttribute("AvDefinitionAge", avDefinitionAge.toString());
        }
        if (frequency != null) {
            element.setAttribute("Frequency", getOptFrequencyValue());
        }
        // Add sub elements.
        Vector v = this.getChildren();
        // Generic children are written before obsolete items, and each child must be Transportable
        // or the cast fails.
        for (int i = 0; i < v.size(); i++) {
            Transportable t = (Transportable) v.get(i);
            element.appendChild(t.exportToElement(doc));
        }
        for (int i = 0; i < this.getObsoleteItemCount(); i++) {
            ObsoleteItem o = this.getObsoleteItem(i);
            Element e = doc.createElement("ObsoleteItem");
            e.setAttribute("DeletedI", o.getDeletedI());
            // A DeletedT of -1 means the item has no deletion time, so the attribute is omitted;
            // on read-back importFromElement then skips setDeletedT.
            if (o.getDeletedT() != -1) {
                e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
            }
            element.appendChild(e);
        }
        // updateElement receives the completed element, with attributes and all children already
        // present.
        this.updateElement(element);
        return element;
    }

    // Description of how to reserialize the object to an OutputStream in XML Format.
    public void doSerialize(java.io.OutputStream os_for_xml_generating) throws ValidationException {
        // Writes the element without metadata.
        doSerialize(os_for_xml_generating, false);
    }

    // Description of how to reserialize the object to an OutputStream in XML Format.
    public void doSerialize(java.io.OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException {
        try {
            this.validate();
            // Every attribute ends with a space, and the last one is trimmed before writing so the
            // tag runs straight into > or />.
            StringBuffer strAttrs = new StringBuffer("<LUAvDefinitionCheck ");
            // Set attributes of the root element.
            if (enabled != null) {
                strAttrs.append("Enabled=").append(enabled.booleanValue() ? "\"1\" " : "\"0\" ");
            }
            if (avDefinitionAge != null) {
                strAttrs.append("AvDefinitionAge=\"").append(avDefinitionAge.toString()).append("\" ");
            }
            if (frequency != null) {
                strAttrs.append("Frequency=\"").append(getOptFrequencyValue()).append("\" ");
            }
            if (nameSpace != null && nameSpace.trim().length() > 0) {
                strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
            }
            // The four underscore attributes are written on every call, whatever the optional
            // fields hold.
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
            // The start tag is closed with > only when content follows. With no children, no
            // obsolete items and no metadata, the output is a single self-closing tag such as
            // <LUAvDefinitionCheck Enabled="1" ... _v="x"/>.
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

            // Metadata is written after children and obsolete items, and on its own it can turn a
            // self-closing tag into an open one; Owner is added only when it is non-null.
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
            // closed records whether > was already written, which decides between /> and a
            // matching end tag.
            if (!closed) {
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            } else {
                os_for_xml_generating.write("</LUAvDefinitionCheck>".getBytes("UTF-8"));
            }
        } catch (IOException e) {
            // A write failure becomes a ValidationException that carries only the IOException
            // message.
            throw new ValidationException(e.getMessage());
        }
    }

}
