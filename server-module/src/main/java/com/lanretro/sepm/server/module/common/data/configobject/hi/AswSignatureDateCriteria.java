/*
 * Holds one date-comparison criterion: an optional enable flag, a required operator kept as an
 * Integer code from 0 to 3 that is mapped to and from its name, a required date value, and an
 * optional time value and time-zone flag. Values come in from SAX attributes through
 * initByAttributes or from a DOM element through importFromElement. They go out as a DOM element
 * through exportToElement or as UTF-8 XML text through doSerialize, and both output paths call
 * validate first. Setters stop working once setReadonly has run, and setReadonly also reaches each
 * held ObsoleteItem. ObsoleteItem entries travel as "ObsoleteItem" child elements after the
 * inherited children.
 */
package com.lanretro.sepm.server.module.common.data.configobject.hi;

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

public class AswSignatureDateCriteria extends ConfigObject {

    public final static long serialVersionUID = 1;

    //Enumerated value: the attribute values;
    public final static Integer EQUAL = 0;
    public final static Integer NOT_EQUAL = 1;
    public final static Integer LESS_THAN = 2;
    public final static Integer GREATER_THAN = 3;

    public AswSignatureDateCriteria() {
        this(true);
    }

    /**
     * nameSpace is set to "hi" whether or not init() runs, and doSerialize writes it as the
     * NameSpace attribute. Passing false skips init(); the no-argument constructor passes true.
     */
    public AswSignatureDateCriteria(boolean needInit) {
        this.nameSpace = "hi";
        if (needInit) {
            init();
        }
    }

    public String getObjectTypeName() {
        return "AswSignatureDateCriteria";
    }
    /**
     * A null flag means the attribute is absent, and both output paths then omit it. On input "1"
     * becomes true and any other present string becomes false, so "true" reads as false.
     */
    private Boolean enable;

    public Boolean getOptEnable() {
        return enable;
    }

    /**
     * Like the other plain setters, this throws an Error rather than a checked exception on a
     * read-only object, and it marks the object dirty before storing the value.
     */
    public void setOptEnable(Boolean value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        enable = value;
    }
    /**
     * Holds one of the codes EQUAL..GREATER_THAN; validate rejects null, but nothing here rejects
     * an out-of-range code until the name is requested.
     */
    private Integer dateOperator;

    public Integer getDateOperator() {
        return dateOperator;
    }

    /**
     * Turns the stored code into the attribute text used by both exporters, e.g. 2 gives
     * "LESS_THAN". Null gives null, and a code outside 0..3 such as 7 throws ValidationException,
     * which makes export fail.
     */
    public String getDateOperatorValue() throws ValidationException {
        if (dateOperator == null) {
            return null;
        }
        String s = null;
        switch (dateOperator) {
            case 0:
                s = "EQUAL";
                break;
            case 1:
                s = "NOT_EQUAL";
                break;
            case 2:
                s = "LESS_THAN";
                break;
            case 3:
                s = "GREATER_THAN";
                break;
            default:
                throw new ValidationException("AswSignatureDateCriteria/DateOperator: invalid attribute value:" + dateOperator.intValue() + '!');
        }
        return s;
    }

    public void setDateOperator(Integer value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        dateOperator = value;
    }

    /**
     * Matching is exact and case-sensitive, so "less_than" or null falls through to
     * ValidationException. Unlike setDateOperator, this path does not call setDirty, and the
     * import methods reach the operator only through here.
     */
    public void setDateOperatorValue(String value) throws ValidationException {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        if ("EQUAL".equals(value)) {
            this.dateOperator = EQUAL;
        } else if ("NOT_EQUAL".equals(value)) {
            this.dateOperator = NOT_EQUAL;
        } else if ("LESS_THAN".equals(value)) {
            this.dateOperator = LESS_THAN;
        } else if ("GREATER_THAN".equals(value)) {
            this.dateOperator = GREATER_THAN;
        } else {
            throw new ValidationException("AswSignatureDateCriteria/DateOperator: invalid attribute value:" + value + '!');
        }
    }
    private Long dateValue;

    public Long getDateValue() {
        return dateValue;
    }

    public void setDateValue(Long value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        dateValue = value;
    }
    private Long timeValue;

    public Long getOptTimeValue() {
        return timeValue;
    }

    public void setOptTimeValue(Long value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        timeValue = value;
    }
    private Boolean hasTimeZone;

    public Boolean getOptHasTimeZone() {
        return hasTimeZone;
    }

    public void setOptHasTimeZone(Boolean value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        hasTimeZone = value;
    }

    public int getObjectType() {
        return HiConstants.ASW_SIGNATURE_DATE_CRITERIA;
    }

    /**
     * Only the two required fields are checked here; the operator's range is checked later by
     * getDateOperatorValue during export, and the optional fields are never checked.
     */
    public void validate() throws ValidationException {
        if (dateOperator == null) {
            throw new ValidationException("AswSignatureDateCriteria/DateOperator: attribute is required!");
        }
        if (dateValue == null) {
            throw new ValidationException("AswSignatureDateCriteria/DateValue: attribute is required!");
        }
    }

    /**
     * Only ObsoleteItem children are kept. Any other child object is ignored without error, and
     * setClean(false) records the change only for obsolete items.
     */
    public void placeSonObject(AbstractSchema sonObject) throws SAXException {
        if (sonObject instanceof ObsoleteItem) {
            addObsoleteItem((ObsoleteItem) sonObject);
            setClean(false);
            return;
        }
    }

    public void putTextContent(String tContent) throws SAXException {
    }

    /**
     * Fields are assigned directly, so apart from the operator these assignments skip the
     * read-only check and the dirty mark. Every failure, including a missing required attribute or
     * an unparsable number, leaves the method as a SAXException that wraps the cause. Fields set
     * before the failing attribute stay set.
     */
    public void initByAttributes(Attributes attris) throws SAXException {
        try {
            String value;
            value = attris.getValue("Enable");
            if (value != null) {
                enable = "1".equals(value);
            }
            value = attris.getValue("DateOperator");
            if (value == null) {
                throw new ValidationException("AswSignatureDateCriteria/DateOperator: attribute is required!");
            }
            setDateOperatorValue(value);
            value = attris.getValue("DateValue");
            if (value == null) {
                throw new ValidationException("AswSignatureDateCriteria/DateValue: attribute is required!");
            }
            try {
                // Parses a signed decimal whole number, e.g. "123" becomes 123, while "12.5" or an
                // empty string throws and is reported as an invalid DateValue.
                dateValue = new Long(value);
            } catch (Exception exc) {
                throw new ValidationException("AswSignatureDateCriteria/DateValue: invalid attribute value:" + value + '!');
            }
            value = attris.getValue("TimeValue");
            if (value != null) {
                try {
                    timeValue = new Long(value);
                } catch (Exception exc) {
                    throw new ValidationException("AswSignatureDateCriteria/TimeValue: invalid attribute value:" + value + '!');
                }
            }
            value = attris.getValue("HasTimeZone");
            if (value != null) {
                hasTimeZone = "1".equals(value);
            }
            // Runs only after every known attribute has parsed, so a bad value here means
            // readElement is never reached.
            readElement(attris);
        } catch (Exception exc) {
            throw new SAXException(exc);
        }
    }

    /**
     * The base class is locked first, and then each obsolete item is locked too, so none of them
     * can be changed through this object afterward.
     */
    public void setReadonly() {
        super.setReadonly();
        //To deal with ObsoleteItem.
        for (int i = 0; i < this.getObsoleteItemCount(); i++) {
            ObsoleteItem o = this.getObsoleteItem(i);
            o.setReadonly();
        }
    }

    public void checkIntegrity() throws SAXException {
    }

    /**
     * The element name must be exactly "AswSignatureDateCriteria". The attribute rules match
     * initByAttributes, but errors come out as ValidationException instead of being wrapped.
     */
    public void importFromElement(Element element) throws ValidationException {
        if (!"AswSignatureDateCriteria".equals(element.getNodeName())) {
            throw new ValidationException("AswSignatureDateCriteria: can't import element(" + element.getNodeName() + ")!");
        }
        String value;
        value = XMLHelper.getAttribute(element, "Enable");
        if (value != null) {
            enable = "1".equals(value);
        }
        value = XMLHelper.getAttribute(element, "DateOperator");
        if (value == null) {
            throw new ValidationException("AswSignatureDateCriteria/DateOperator: attribute is required!");
        }
        setDateOperatorValue(value);
        value = XMLHelper.getAttribute(element, "DateValue");
        if (value == null) {
            throw new ValidationException("AswSignatureDateCriteria/DateValue: attribute is required!");
        }
        try {
            dateValue = new Long(value);
        } catch (Exception exc) {
            throw new ValidationException("AswSignatureDateCriteria/DateValue: invalid attribute value:" + value + '!');
        }
        value = XMLHelper.getAttribute(element, "TimeValue");
        if (value != null) {
            try {
                timeValue = new Long(value);
            } catch (Exception exc) {
                throw new ValidationException("AswSignatureDateCriteria/TimeValue: invalid attribute value:" + value + '!');
            }
        }
        value = XMLHelper.getAttribute(element, "HasTimeZone");
        if (value != null) {
            hasTimeZone = "1".equals(value);
        }

        //To deal with Son Nodes
        ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
        // Each ObsoleteItem child needs a DeletedI attribute. DeletedT is optional and must parse
        // as a long, e.g. "42" is stored as 42. Any bad entry stops the import, and the items
        // added before it stay added.
        for (int i = 0; i < obsoleteItems.size(); i++) {
            Element e = obsoleteItems.get(i);
            String deletedI = XMLHelper.getAttribute(e, "DeletedI");
            if (deletedI == null) {
                throw new ValidationException("AswSignatureDateCriteria/ObsoleteItem/DeletedI: element is require!");
            }
            ObsoleteItem obItem = new ObsoleteItem(deletedI);
            String deletedT = XMLHelper.getAttribute(e, "DeletedT");
            if (deletedT != null) {
                try {
                    obItem.setDeletedT(Long.parseLong(deletedT));
                } catch (Exception exc) {
                    throw new ValidationException("AswSignatureDateCriteria/ObsoleteItem/DeletedT: invalid attribute value!");
                }
            }
            addObsoleteItem(obItem);
        }

        // setClean(false) runs only after readElement returns, so an import that throws partway
        // never reaches it.
        readElement(element);
        setClean(false);
    }

    /**
     * validate runs first, so a missing operator or date value stops the export before any element
     * is built. That means DateOperator and DateValue are always written.
     */
    public Element exportToElement(Document doc) throws ValidationException {
        this.validate();
        Element element = doc.createElement("AswSignatureDateCriteria");
        if (enable != null) {
            element.setAttribute("Enable", enable.booleanValue() ? "1" : "0");
        }
        if (dateOperator != null) {
            element.setAttribute("DateOperator", getDateOperatorValue());
        }
        if (dateValue != null) {
            element.setAttribute("DateValue", dateValue.toString());
        }
        if (timeValue != null) {
            element.setAttribute("TimeValue", timeValue.toString());
        }
        if (hasTimeZone != null) {
            element.setAttribute("HasTimeZone", hasTimeZone.booleanValue() ? "1" : "0");
        }
        // Inherited children are exported first and obsolete items after them; this matches the
        // order doSerialize writes them in.
        Vector<?> v = this.getChildren();
        for (int i = 0; i < v.size(); i++) {
            Transportable t = (Transportable) v.get(i);
            element.appendChild(t.exportToElement(doc));
        }
        //To deal with Son Nodes for ObsoleteItem
        for (int i = 0; i < this.getObsoleteItemCount(); i++) {
            ObsoleteItem o = this.getObsoleteItem(i);
            Element e = doc.createElement("ObsoleteItem");
            e.setAttribute("DeletedI", o.getDeletedI());
            // A DeletedT of -1 stands for "no time", so the attribute is left out and an import
            // then reads it as absent.
            if (o.getDeletedT() != -1L) {
                e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
            }
            element.appendChild(e);
        }

        updateElement(element);
        return element;
    }

    @Override
    public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
        doSerialize(os_for_xml_generating, false);
    }

    /**
     * Writes the element straight to the stream as text, without building a DOM. Attribute values
     * are written between double quotes exactly as returned, and the four underscore attributes
     * _i, _t, _d and _v are always written, even when NameSpace is omitted.
     */
    @Override
    public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException {
        try {
            this.validate();
            StringBuffer strAttrs = new StringBuffer("<AswSignatureDateCriteria ");
            if (enable != null) {
                strAttrs.append("Enable=").append(enable.booleanValue() ? '\"' + "1" + '\"' + " " : '\"' + "0" + '\"' + " ");
            }
            if (dateOperator != null) {
                strAttrs.append("DateOperator=").append('\"').append(getDateOperatorValue()).append('\"').append(" ");
            }
            if (dateValue != null) {
                strAttrs.append("DateValue=").append('\"').append(dateValue.toString()).append('\"').append(" ");
            }
            if (timeValue != null) {
                strAttrs.append("TimeValue=").append('\"').append(timeValue.toString()).append('\"').append(" ");
            }
            if (hasTimeZone != null) {
                strAttrs.append("HasTimeZone=").append(hasTimeZone.booleanValue() ? '\"' + "1" + '\"' + " " : '\"' + "0" + '\"' + " ");
            }
            if (nameSpace != null && nameSpace.trim().length() > 0) {
                strAttrs.append("NameSpace=").append('\"').append(nameSpace).append('\"').append(" ");
            }
            // These always follow the optional attributes, so a minimal object still ends its
            // start tag with _i, _t, _d and _v.
            strAttrs.append("_i=").append('\"').append(this.getI()).append('\"').append(" ");
            strAttrs.append("_t=").append('\"').append(this.getT()).append('\"').append(" ");
            strAttrs.append("_d=").append('\"').append(this.getD()).append('\"').append(" ");
            strAttrs.append("_v=").append('\"').append(this.getV()).append('\"').append(" ");

            // trim removes the trailing space left by the last attribute, so the next byte
            // written, '>' or "/>", closes the start tag directly.
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
            boolean closed = false;
            Vector<?> v = this.getChildren();
            int cNum = v.size();
            int oNum = this.getObsoleteItemCount();
            // closed records whether the start tag has been ended with '>' and so needs an end
            // tag. For example, with no children, no obsolete items and no metadata written, the
            // output ends in "/>" instead.
            if (cNum > 0 || oNum > 0) {
                os_for_xml_generating.write('>');
                closed = true;

                for (int i = 0; i < v.size(); i++) {
                    Transportable t = (Transportable) v.get(i);
                    t.doSerialize(os_for_xml_generating);
                }
                //To deal with Son Nodes for Obsolete Item.
                for (int i = 0; i < this.getObsoleteItemCount(); i++) {
                    ObsoleteItem o = this.getObsoleteItem(i);
                    o.doSerialize(os_for_xml_generating);
                }
            }
            // Metadata is written after the children and the obsolete items. It can end the start
            // tag by itself when nothing else did, so an otherwise empty element still gets a
            // matching end tag.
            if (appendMetadata) {
                MetadataAttributes metadata = this.getMetadataAttributes();
                if (metadata != null) {
                    if (!closed) {
                        os_for_xml_generating.write('>');
                        closed = true;
                    }
                    // The attribute name "ChechSum" is written exactly as spelled; readers of this
                    // output need to expect that name. Owner is added only when it is not null.
                    StringBuffer metaStr = new StringBuffer("<").append("Metadata").append(" ").append("ChechSum").append("=").append('\"').append(metadata.getChecksum()).append('\"');
                    if (metadata.getOwner() != null) {
                        metaStr.append(" ").append("Owner").append("=").append('\"').append(metadata.getOwner()).append('\"');
                    }
                    metaStr.append("/>");
                    os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
                }
            }
            if (!closed) {
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            } else {
                os_for_xml_generating.write("</AswSignatureDateCriteria>".getBytes("UTF-8"));
            }
        } catch (IOException exc) {
            throw new ValidationException(exc.getMessage());
        }
    }
}
