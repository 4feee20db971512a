/*
 * Holds a named record of one Integer, ten Long values and two strings as a schema object in the
 * "rpc" name space, and converts it between Java fields and XML. Data comes in either from SAX
 * attributes through initByAttributes or from a DOM element through importFromElement; both
 * require every attribute and parse the numeric ones. Data goes out either as a DOM element
 * through exportToElement or as UTF-8 text through doSerialize; both call validate first and then
 * emit the attributes followed by any children from the inherited getChildren. Setters refuse
 * changes once the inherited read-only flag is set.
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

/**
 * Extends AbstractSchema, from which it takes nameSpace, the read-only flag, getChildren and
 * checkXMLContent. The parser callbacks below decide which XML content this type accepts, and
 * attributes are the only content kept.
 */
public class ThreadInfo extends AbstractSchema {
    public static final long serialVersionUID = 1;

    /**
     * All thirteen fields are boxed so that null marks a value never set, and validate treats
     * every one of them as required. Each XML attribute name is the field name with its first
     * letter upper-cased, for example totalElapsTime is stored as TotalElapsTime.
     */
    private String name;
    private Integer status;
    private Long number;
    private Long creationTime;
    private Long totalElapsTime;
    private Long maxElapsTime;
    private Long lastElapsTime;
    private Long totalInterval;
    private Long minInterval;
    private Long lastStartTime;
    private Long lastEndTime;
    private Long errorCount;
    private String lastError;

    public ThreadInfo() {
        // The inherited nameSpace starts as "rpc". doSerialize writes it out as a NameSpace
        // attribute, but exportToElement does not.
        this.nameSpace = "rpc";
    }

    /**
     * Matches the element name hard-coded in importFromElement, exportToElement and doSerialize,
     * so any rename has to be made in all four places.
     */
    public String getObjectTypeName() {
        return "ThreadInfo";
    }

    public String getName() {
        return this.name;
    }

    public void setName(String value) {
        // Once the inherited read-only flag is set, every setter throws java.lang.Error, which
        // callers' catch (Exception) blocks do not catch. initByAttributes and importFromElement
        // assign the fields directly, so they do not go through this check.
        if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
        this.name = value;
    }

    public Integer getStatus() {
        return this.status;
    }

    public void setStatus(Integer value) {
        if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
        this.status = value;
    }

    public Long getNumber() {
        return this.number;
    }

    public void setNumber(Long value) {
        if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
        this.number = value;
    }

    public Long getCreationTime() {
        return this.creationTime;
    }

    public void setCreationTime(Long value) {
        if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
        this.creationTime = value;
    }

    public Long getTotalElapsTime() {
        return this.totalElapsTime;
    }

    public void setTotalElapsTime(Long value) {
        if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
        this.totalElapsTime = value;
    }

    public Long getMaxElapsTime() {
        return this.maxElapsTime;
    }

    public void setMaxElapsTime(Long value) {
        if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
        this.maxElapsTime = value;
    }

    public Long getLastElapsTime() {
        return this.lastElapsTime;
    }

    public void setLastElapsTime(Long value) {
        if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
        this.lastElapsTime = value;
    }

    public Long getTotalInterval() {
        return this.totalInterval;
    }

    public void setTotalInterval(Long value) {
        if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
        this.totalInterval = value;
    }

    public Long getMinInterval() {
        return this.minInterval;
    }

    public void setMinInterval(Long value) {
        if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
        this.minInterval = value;
    }

    public Long getLastStartTime() {
        return this.lastStartTime;
    }

    public void setLastStartTime(Long value) {
        if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
        this.lastStartTime = value;
    }

    public Long getLastEndTime() {
        return this.lastEndTime;
    }

    public void setLastEndTime(Long value) {
        if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
        this.lastEndTime = value;
    }

    public Long getErrorCount() {
        return this.errorCount;
    }

    public void setErrorCount(Long value) {
        if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
        this.errorCount = value;
    }

    public String getLastError() {
        return this.lastError;
    }

    public void setLastError(String value) {
        if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
        this.lastError = value;
    }

    public int getObjectType() {
        // The numeric type code comes from RpcConstants; TpmDevice takes its own code, RPC
        // TPM_DEVICE, from the same class.
        return RpcConstants.THREAD_INFO;
    }

    /**
     * Checks the fields in declaration order and stops at the first null, so the message names
     * only that field. For example, a record with name set and status null fails with
     * "ThreadInfo/Status: attribute is required!" no matter what else is missing. No range check
     * or check between values is made.
     */
    public void validate() throws ValidationException {
        if (this.name == null) {
            throw new ValidationException("ThreadInfo/Name" + ": " + "attribute is required!");
        }

        if (this.status == null) {
            throw new ValidationException("ThreadInfo/Status" + ": " + "attribute is required!");
        }

        if (this.number == null) {
            throw new ValidationException("ThreadInfo/Number" + ": " + "attribute is required!");
        }

        if (this.creationTime == null) {
            throw new ValidationException("ThreadInfo/CreationTime" + ": " + "attribute is required!");
        }

        if (this.totalElapsTime == null) {
            throw new ValidationException("ThreadInfo/TotalElapsTime" + ": " + "attribute is required!");
        }

        if (this.maxElapsTime == null) {
            throw new ValidationException("ThreadInfo/MaxElapsTime" + ": " + "attribute is required!");
        }

        if (this.lastElapsTime == null) {
            throw new ValidationException("ThreadInfo/LastElapsTime" + ": " + "attribute is required!");
        }

        if (this.totalInterval == null) {
            throw new ValidationException("ThreadInfo/TotalInterval" + ": " + "attribute is required!");
        }

        if (this.minInterval == null) {
            throw new ValidationException("ThreadInfo/MinInterval" + ": " + "attribute is required!");
        }

        if (this.lastStartTime == null) {
            throw new ValidationException("ThreadInfo/LastStartTime" + ": " + "attribute is required!");
        }

        if (this.lastEndTime == null) {
            throw new ValidationException("ThreadInfo/LastEndTime" + ": " + "attribute is required!");
        }

        if (this.errorCount == null) {
            throw new ValidationException("ThreadInfo/ErrorCount" + ": " + "attribute is required!");
        }

        if (this.lastError == null) {
            throw new ValidationException("ThreadInfo/LastError" + ": " + "attribute is required!");
        }

    }

    /**
     * Nested elements are not attached by the SAX path, so any children exported later come only
     * from what the inherited getChildren already holds.
     */
    public void placeSonObject(AbstractSchema sonObject) throws SAXException {
    }

    /**
     * Character content inside the element is ignored; all data travels in attributes.
     */
    public void putTextContent(String tContent) throws SAXException {
    }

    /**
     * Fills every field from one SAX start tag, in the same order that validate checks them. Each
     * attribute must be present. Numeric values are parsed with the Integer or Long string
     * constructor, so "42" gives 42, while "4.2", " 42" or a Long above 9223372036854775807 raise
     * NumberFormatException. Fields are assigned as they are read, so a failure at CreationTime
     * leaves name, status and number already changed.
     */
    public void initByAttributes(Attributes attris) throws SAXException {
        String value = null;
        try {
//Process Detail Attributes;
            value = attris.getValue("Name");
            if (value == null) {
                throw new ValidationException("ThreadInfo/Name" + ": " + "attribute is required!");
            }
            this.name = value;
            value = attris.getValue("Status");
            if (value == null) {
                throw new ValidationException("ThreadInfo/Status" + ": " + "attribute is required!");
            }
            try {
                // Any parse failure is caught as Exception and replaced by a ValidationException
                // that quotes the offending text. The original exception is not passed on.
                this.status = new Integer(value);
            } catch (Exception ex) {
                throw new ValidationException("ThreadInfo/Status" + ": " + "invalid attribute value:" + value + "!");
            }
            value = attris.getValue("Number");
            if (value == null) {
                throw new ValidationException("ThreadInfo/Number" + ": " + "attribute is required!");
            }
            try {
                this.number = new Long(value);
            } catch (Exception ex) {
                throw new ValidationException("ThreadInfo/Number" + ": " + "invalid attribute value:" + value + "!");
            }
            value = attris.getValue("CreationTime");
            if (value == null) {
                throw new ValidationException("ThreadInfo/CreationTime" + ": " + "attribute is required!");
            }
            try {
                this.creationTime = new Long(value);
            } catch (Exception ex) {
                throw new ValidationException("ThreadInfo/CreationTime" + ": " + "invalid attribute value:" + value + "!");
            }
            value = attris.getValue("TotalElapsTime");
            if (value == null) {
                throw new ValidationException("ThreadInfo/TotalElapsTime" + ": " + "attribute is required!");
            }
            try {
                this.totalElapsTime = new Long(value);
            } catch (Exception ex) {
                throw new ValidationException("ThreadInfo/TotalElapsTime" + ": " + "invalid attribute value:" + value + "!");
            }
            value = attris.getValue("MaxElapsTime");
            if (value == null) {
                throw new ValidationException("ThreadInfo/MaxElapsTime" + ": " + "attribute is required!");
            }
            try {
                this.maxElapsTime = new Long(value);
            } catch (Exception ex) {
                throw new ValidationException("ThreadInfo/MaxElapsTime" + ": " + "invalid attribute value:" + value + "!");
            }
            value = attris.getValue("LastElapsTime");
            if (value == null) {
                throw new ValidationException("ThreadInfo/LastElapsTime" + ": " + "attribute is required!");
            }
            try {
                this.lastElapsTime = new Long(value);
            } catch (Exception ex) {
                throw new ValidationException("ThreadInfo/LastElapsTime" + ": " + "invalid attribute value:" + value + "!");
            }
            value = attris.getValue("TotalInterval");
            if (value == null) {
                throw new ValidationException("ThreadInfo/TotalInterval" + ": " + "attribute is required!");
            }
            try {
                this.totalInterval = new Long(value);
            } catch (Exception ex) {
                throw new ValidationException("ThreadInfo/TotalInterval" + ": " + "invalid attribute value:" + value + "!");
            }
            value = attris.getValue("MinInterval");
            if (value == null) {
                throw new ValidationException("ThreadInfo/MinInterval" + ": " + "attribute is required!");
            }
            try {
                this.minInterval = new Long(value);
            } catch (Exception ex) {
                throw new ValidationException("ThreadInfo/MinInterval" + ": " + "invalid attribute value:" + value + "!");
            }
            value = attris.getValue("LastStartTime");
            if (value == null) {
                throw new ValidationException("ThreadInfo/LastStartTime" + ": " + "attribute is required!");
            }
            try {
                this.lastStartTime = new Long(value);
            } catch (Exception ex) {
                throw new ValidationException("ThreadInfo/LastStartTime" + ": " + "invalid attribute value:" + value + "!");
            }
            value = attris.getValue("LastEndTime");
            if (value == null) {
                throw new ValidationException("ThreadInfo/LastEndTime" + ": " + "attribute is required!");
            }
            try {
                this.lastEndTime = new Long(value);
            } catch (Exception ex) {
                throw new ValidationException("ThreadInfo/LastEndTime" + ": " + "invalid attribute value:" + value + "!");
            }
            value = attris.getValue("ErrorCount");
            if (value == null) {
                throw new ValidationException("ThreadInfo/ErrorCount" + ": " + "attribute is required!");
            }
            try {
                this.errorCount = new Long(value);
            } catch (Exception ex) {
                throw new ValidationException("ThreadInfo/ErrorCount" + ": " + "invalid attribute value:" + value + "!");
            }
            value = attris.getValue("LastError");
            if (value == null) {
                throw new ValidationException("ThreadInfo/LastError" + ": " + "attribute is required!");
            }
            // LastError, like Name, is stored verbatim with no parsing; only its absence is
            // rejected.
            this.lastError = value;
        }
        catch (RuntimeException e) {
            throw new SAXException(e);
        }
        catch (Exception e) {
            throw new SAXException(e);
        }
    }

    /**
     * Only delegates to the superclass; no field here needs extra handling when the object becomes
     * read-only.
     */
    public void setReadonly() {
        super.setReadonly();
    }

    /**
     * No cross-field check runs after parsing; only the per-attribute presence and format checks
     * apply.
     */
    public void checkIntegrity() throws SAXException {
    }

    /**
     * Applies the same attribute rules as initByAttributes to a DOM element, but first requires
     * the node name to be exactly "ThreadInfo". Because getNodeName returns the qualified name, a
     * prefixed element such as rpc:ThreadInfo is rejected. Errors surface as ValidationException
     * rather than SAXException, and fields read before a failing attribute keep their new values.
     */
    public void importFromElement(Element element) throws ValidationException {
        if (!"ThreadInfo".equals(element.getNodeName())) {
            throw new ValidationException("ThreadInfo" + ": " + "can't import element(" +
                    element.getNodeName() + ")!");
        }
        String value = null;

        // A null from XMLHelper.getAttribute is treated as a missing attribute.
        value = XMLHelper.getAttribute(element, "Name");
        if (value == null) {
            throw new ValidationException("ThreadInfo/Name" + ": " + "attribute is required!");
        }
        this.name = value;
        value = XMLHelper.getAttribute(element, "Status");
        if (value == null) {
            throw new ValidationException("ThreadInfo/Status" + ": " + "attribute is required!");
        }
        try {
            this.status = new Integer(value);
        } catch (Exception ex) {
            throw new ValidationException("ThreadInfo/Status" + ": " + "invalid attribute value:" + value + "!");
        }
        value = XMLHelper.getAttribute(element, "Number");
        if (value == null) {
            throw new ValidationException("ThreadInfo/Number" + ": " + "attribute is required!");
        }
        try {
            this.number = new Long(value);
        } catch (Exception ex) {
            throw new ValidationException("ThreadInfo/Number" + ": " + "invalid attribute value:" + value + "!");
        }
        value = XMLHelper.getAttribute(element, "CreationTime");
        if (value == null) {
            throw new ValidationException("ThreadInfo/CreationTime" + ": " + "attribute is required!");
        }
        try {
            this.creationTime = new Long(value);
        } catch (Exception ex) {
            throw new ValidationException("ThreadInfo/CreationTime" + ": " + "invalid attribute value:" + value + "!");
        }
        value = XMLHelper.getAttribute(element, "TotalElapsTime");
        if (value == null) {
            throw new ValidationException("ThreadInfo/TotalElapsTime" + ": " + "attribute is required!");
        }
        try {
            this.totalElapsTime = new Long(value);
        } catch (Exception ex) {
            throw new ValidationException("ThreadInfo/TotalElapsTime" + ": " + "invalid attribute value:" + value + "!");
        }
        value = XMLHelper.getAttribute(element, "MaxElapsTime");
        if (value == null) {
            throw new ValidationException("ThreadInfo/MaxElapsTime" + ": " + "attribute is required!");
        }
        try {
            this.maxElapsTime = new Long(value);
        } catch (Exception ex) {
            throw new ValidationException("ThreadInfo/MaxElapsTime" + ": " + "invalid attribute value:" + value + "!");
        }
        value = XMLHelper.getAttribute(element, "LastElapsTime");
        if (value == null) {
            throw new ValidationException("ThreadInfo/LastElapsTime" + ": " + "attribute is required!");
        }
        try {
            this.lastElapsTime = new Long(value);
        } catch (Exception ex) {
            throw new ValidationException("ThreadInfo/LastElapsTime" + ": " + "invalid attribute value:" + value + "!");
        }
        value = XMLHelper.getAttribute(element, "TotalInterval");
        if (value == null) {
            throw new ValidationException("ThreadInfo/TotalInterval" + ": " + "attribute is required!");
        }
        try {
            this.totalInterval = new Long(value);
        } catch (Exception ex) {
            throw new ValidationException("ThreadInfo/TotalInterval" + ": " + "invalid attribute value:" + value + "!");
        }
        value = XMLHelper.getAttribute(element, "MinInterval");
        if (value == null) {
            throw new ValidationException("ThreadInfo/MinInterval" + ": " + "attribute is required!");
        }
        try {
            this.minInterval = new Long(value);
        } catch (Exception ex) {
            throw new ValidationException("ThreadInfo/MinInterval" + ": " + "invalid attribute value:" + value + "!");
        }
        value = XMLHelper.getAttribute(element, "LastStartTime");
        if (value == null) {
            throw new ValidationException("ThreadInfo/LastStartTime" + ": " + "attribute is required!");
        }
        try {
            this.lastStartTime = new Long(value);
        } catch (Exception ex) {
            throw new ValidationException("ThreadInfo/LastStartTime" + ": " + "invalid attribute value:" + value + "!");
        }
        value = XMLHelper.getAttribute(element, "LastEndTime");
        if (value == null) {
            throw new ValidationException("ThreadInfo/LastEndTime" + ": " + "attribute is required!");
        }
        try {
            this.lastEndTime = new Long(value);
        } catch (Exception ex) {
            throw new ValidationException("ThreadInfo/LastEndTime" + ": " + "invalid attribute value:" + value + "!");
        }
        value = XMLHelper.getAttribute(element, "ErrorCount");
        if (value == null) {
            throw new ValidationException("ThreadInfo/ErrorCount" + ": " + "attribute is required!");
        }
        try {
            this.errorCount = new Long(value);
        } catch (Exception ex) {
            throw new ValidationException("ThreadInfo/ErrorCount" + ": " + "invalid attribute value:" + value + "!");
        }
        value = XMLHelper.getAttribute(element, "LastError");
        if (value == null) {
            throw new ValidationException("ThreadInfo/LastError" + ": " + "attribute is required!");
        }
        this.lastError = value;
    }

    /**
     * Calls validate first, so an incomplete record throws before any element is created. Once it
     * passes, every null guard below is true and all thirteen attributes are set. Numbers are
     * written with toString, for example status 3 gives Status="3". No NameSpace attribute is
     * written here.
     */
    public Element exportToElement(Document doc) throws ValidationException {
        this.validate();
        Element element = doc.createElement("ThreadInfo");
        if (this.name != null) element.setAttribute("Name", this.name);
        if (this.status != null) element.setAttribute("Status", this.status.toString());
        if (this.number != null) element.setAttribute("Number", this.number.toString());
        if (this.creationTime != null) element.setAttribute("CreationTime", this.creationTime.toString());
        if (this.totalElapsTime != null) element.setAttribute("TotalElapsTime", this.totalElapsTime.toString());
        if (this.maxElapsTime != null) element.setAttribute("MaxElapsTime", this.maxElapsTime.toString());
        if (this.lastElapsTime != null) element.setAttribute("LastElapsTime", this.lastElapsTime.toString());
        if (this.totalInterval != null) element.setAttribute("TotalInterval", this.totalInterval.toString());
        if (this.minInterval != null) element.setAttribute("MinInterval", this.minInterval.toString());
        if (this.lastStartTime != null) element.setAttribute("LastStartTime", this.lastStartTime.toString());
        if (this.lastEndTime != null) element.setAttribute("LastEndTime", this.lastEndTime.toString());
        if (this.errorCount != null) element.setAttribute("ErrorCount", this.errorCount.toString());
        if (this.lastError != null) element.setAttribute("LastError", this.lastError);

        // Each child must implement Transportable, or the cast throws ClassCastException. Child
        // elements are appended after the attributes, in Vector order.
        Vector v = this.getChildren();
        for (int i = 0; i < v.size(); i++) {
            Transportable t = (Transportable) v.get(i);
            element.appendChild(t.exportToElement(doc));
        }

        return element;
    }

    /**
     * Writes the record to the stream as UTF-8 XML text without building a DOM. validate runs
     * first, so a missing field throws before any byte is written. An IOException during writing
     * becomes a ValidationException. The stream is neither flushed nor closed here.
     */
    public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
        try {
            this.validate();

            // Every attribute is followed by a space, and the trim before writing removes the last
            // one, so the tag ends as ...NameSpace="rpc" with no trailing blank.
            StringBuffer strAttrs = new StringBuffer("<ThreadInfo ");
            // The two string fields go through the inherited checkXMLContent before being placed
            // inside quotes. Numeric values are written as their toString digits.
            if (this.name != null)
                strAttrs.append("Name=\"").append(checkXMLContent(this.name)).append("\" ");
            if (this.status != null)
                strAttrs.append("Status=\"").append(this.status.toString()).append("\" ");
            if (this.number != null)
                strAttrs.append("Number=\"").append(this.number.toString()).append("\" ");
            if (this.creationTime != null)
                strAttrs.append("CreationTime=\"").append(this.creationTime.toString()).append("\" ");
            if (this.totalElapsTime != null)
                strAttrs.append("TotalElapsTime=\"").append(this.totalElapsTime.toString()).append("\" ");
            if (this.maxElapsTime != null)
                strAttrs.append("MaxElapsTime=\"").append(this.maxElapsTime.toString()).append("\" ");
            if (this.lastElapsTime != null)
                strAttrs.append("LastElapsTime=\"").append(this.lastElapsTime.toString()).append("\" ");
            if (this.totalInterval != null)
                strAttrs.append("TotalInterval=\"").append(this.totalInterval.toString()).append("\" ");
            if (this.minInterval != null)
                strAttrs.append("MinInterval=\"").append(this.minInterval.toString()).append("\" ");
            if (this.lastStartTime != null)
                strAttrs.append("LastStartTime=\"").append(this.lastStartTime.toString()).append("\" ");
            if (this.lastEndTime != null)
                strAttrs.append("LastEndTime=\"").append(this.lastEndTime.toString()).append("\" ");
            if (this.errorCount != null)
                strAttrs.append("ErrorCount=\"").append(this.errorCount.toString()).append("\" ");
            if (this.lastError != null)
                strAttrs.append("LastError=\"").append(checkXMLContent(this.lastError)).append("\" ");
            // nameSpace is written only when it has non-blank text; with the constructor's value
            // this adds NameSpace="rpc" as the last attribute.
            if (this.nameSpace != null && this.nameSpace.trim().length() > 0)
                strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");

            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
            // isNotClosed records that the start tag was ended with '>' and therefore needs a
            // matching end tag.
            boolean isNotClosed = false;

            Vector v = this.getChildren();
            int cNum = v.size();

            // Without children the tag is self-closed, as in <ThreadInfo ... NameSpace="rpc"/>.
            // With children it becomes <ThreadInfo ...>...</ThreadInfo>, and each child writes
            // itself to the same stream in Vector order.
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
                os_for_xml_generating.write("</ThreadInfo>".getBytes("UTF-8"));
        } catch (IOException ex) {
            // Only the IOException's message is passed on, and that message may be null.
            throw new ValidationException(ex.getMessage());
        }


    }


}
