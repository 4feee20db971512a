/*
 * Holds one server system log record and moves it between Java fields and an XML element named
 * ServerSystemLog whose attributes carry the values. A record is filled either by initByAttributes
 * from SAX attributes or by importFromElement from a DOM element. Both read the same attributes
 * and require the same ones. It leaves again through exportToElement as a DOM element, or through
 * doSerialize as UTF-8 text written to a stream. Both output paths call validate first, so six
 * fields (USN, SiteId, ServerId, TimeStamp, Severity, EventId) must be set before export, while
 * the other five may stay null and are then left out. Setters refuse changes once the object
 * reports itself read-only.
 */
package com.lanretro.sepm.server.module.common.data.configobject.table;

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

public class ServerSystemLog extends AbstractSchema {
    public final static long serialVersionUID = 1L;
    /**
     * Required; parsed from the USN attribute with new Long, so text such as "12a" or a value past
     * 9223372036854775807 is rejected with an invalid attribute value error.
     */
    private Long uSN;
    /**
     * Optional; the getter reports null as an empty string, but export and serialization leave out
     * the attribute only while this field itself is null.
     */
    private String domainId;
    private String siteId;
    private String serverId;
    /**
     * Required and parsed from text as a signed 64-bit number; no unit or range check is applied
     * beyond what new Long accepts.
     */
    private Long timeStamp;
    /**
     * Required; parsed with new Integer, so only values that fit a 32-bit int are accepted.
     */
    private Integer severity;
    private Integer eventId;
    private String eventDesc;
    /**
     * Optional; getOptMsgId returns -1 while this is null, so a caller cannot tell an absent MsgId
     * from one explicitly set to -1.
     */
    private Integer msgId;
    /**
     * Optional; behaves like msgId, with getOptErrorCode returning -1 while unset.
     */
    private Integer errorCode;
    private String stackTrace;

    public ServerSystemLog() {
        super();
        // doSerialize writes this namespace as the NameSpace attribute; exportToElement does not
        // write it.
        this.nameSpace = "table";
    }

    /**
     * Returns the same string used as the XML element name and as this type's key in
     * TableObjectManager.
     */
    public String getObjectTypeName() {
        return "ServerSystemLog";
    }

    public Long getUSN() {
        return this.uSN;
    }

    /**
     * Setters throw java.lang.Error rather than an exception once isReadonly reports true, so
     * catch(Exception) blocks such as the ones in this class do not trap it.
     */
    public void setUSN(Long value) {
        if (this.isReadonly())
            throw new Error(
                    "The schema object is got by readonly, can't be changed!");
        this.uSN = value;
    }

    /**
     * Null is reported as an empty string, so an absent DomainId and an empty one look the same to
     * callers of this getter.
     */
    public String getOptDomainId() {
        if (this.domainId == null)
            return "";
        return this.domainId;
    }

    public void setOptDomainId(String value) {
        if (this.isReadonly())
            throw new Error(
                    "The schema object is got by readonly, can't be changed!");
        this.domainId = value;
    }

    public String getSiteId() {
        return this.siteId;
    }

    public void setSiteId(String value) {
        if (this.isReadonly())
            throw new Error(
                    "The schema object is got by readonly, can't be changed!");
        this.siteId = value;
    }

    public String getServerId() {
        return this.serverId;
    }

    public void setServerId(String value) {
        if (this.isReadonly())
            throw new Error(
                    "The schema object is got by readonly, can't be changed!");
        this.serverId = value;
    }

    public Long getTimeStamp() {
        return this.timeStamp;
    }

    public void setTimeStamp(Long value) {
        if (this.isReadonly())
            throw new Error(
                    "The schema object is got by readonly, can't be changed!");
        this.timeStamp = value;
    }

    public Integer getSeverity() {
        return this.severity;
    }

    public void setSeverity(Integer value) {
        if (this.isReadonly())
            throw new Error(
                    "The schema object is got by readonly, can't be changed!");
        this.severity = value;
    }

    public Integer getEventId() {
        return this.eventId;
    }

    public void setEventId(Integer value) {
        if (this.isReadonly())
            throw new Error(
                    "The schema object is got by readonly, can't be changed!");
        this.eventId = value;
    }

    public String getOptEventDesc() {
        if (this.eventDesc == null)
            return "";
        return this.eventDesc;
    }

    public void setOptEventDesc(String value) {
        if (this.isReadonly())
            throw new Error(
                    "The schema object is got by readonly, can't be changed!");
        this.eventDesc = value;
    }

    /**
     * Returns -1 when no MsgId has been set.
     */
    public Integer getOptMsgId() {
        if (this.msgId == null)
            return -1;
        return this.msgId;
    }

    public void setOptMsgId(Integer value) {
        if (this.isReadonly())
            throw new Error(
                    "The schema object is got by readonly, can't be changed!");
        this.msgId = value;
    }

    public Integer getOptErrorCode() {
        if (this.errorCode == null)
            return -1;
        return this.errorCode;
    }

    public void setOptErrorCode(Integer value) {
        if (this.isReadonly())
            throw new Error(
                    "The schema object is got by readonly, can't be changed!");
        this.errorCode = value;
    }

    public String getOptStackTrace() {
        if (this.stackTrace == null)
            return "";
        return this.stackTrace;
    }

    public void setOptStackTrace(String value) {
        if (this.isReadonly())
            throw new Error(
                    "The schema object is got by readonly, can't be changed!");
        this.stackTrace = value;
    }

    /**
     * Equals 0x30011, the code TableObjectManager maps to and from the name ServerSystemLog.
     */
    public int getObjectType() {
        return TableConstants.SERVER_SYSTEM_LOG;
    }

    /**
     * Checks the six required fields in a fixed order and throws on the first null one, so a
     * record missing both SiteId and EventId reports only SiteId. Optional fields are not checked.
     */
    public void validate() throws ValidationException {
        if (this.uSN == null)
            throw new ValidationException(
                    "ServerSystemLog/USN: attribute is required!");
        if (this.siteId == null)
            throw new ValidationException(
                    "ServerSystemLog/SiteId: attribute is required!");
        if (this.serverId == null)
            throw new ValidationException(
                    "ServerSystemLog/ServerId: attribute is required!");
        if (this.timeStamp == null)
            throw new ValidationException(
                    "ServerSystemLog/TimeStamp: attribute is required!");
        if (this.severity == null)
            throw new ValidationException(
                    "ServerSystemLog/Severity: attribute is required!");
        if (this.eventId == null)
            throw new ValidationException(
                    "ServerSystemLog/EventId: attribute is required!");
    }

    /**
     * Left empty, so a nested object handed over while parsing is not attached here; the children
     * both export paths read are not filled from this method.
     */
    public void placeSonObject(AbstractSchema sonObject) throws SAXException {
    }

    /**
     * Text content of the element is ignored; all data arrives through attributes.
     */
    public void putTextContent(String tContent) throws SAXException {
    }

    /**
     * Reads attributes in the order USN, DomainId, SiteId, ServerId, TimeStamp, Severity, EventId,
     * EventDesc, MsgId, ErrorCode, StackTrace, and assigns each as it goes, so a failure part way
     * leaves the earlier fields already set. Every error, including the ValidationException for a
     * missing or malformed value, leaves wrapped in a SAXException so the SAX parser can pass it
     * on.
     */
    public void initByAttributes(Attributes attris) throws SAXException {
        try {
            String value = attris.getValue("USN");
            if (value == null)
                throw new ValidationException(
                        "ServerSystemLog/USN: attribute is required!");
            // new Long throws NumberFormatException for non-numeric text; for example USN="12a"
            // becomes the message "ServerSystemLog/USN: invalid attribute value:12a!".
            try {
                this.uSN = new Long(value);
            } catch (Exception e) {
                throw new ValidationException(
                        "ServerSystemLog/USN: invalid attribute value:"
                                + value + "!");
            }

            // A missing optional attribute leaves the field as it was instead of resetting it to
            // null.
            value = attris.getValue("DomainId");
            if (value != null)
                this.domainId = value;

            value = attris.getValue("SiteId");
            if (value == null)
                throw new ValidationException(
                        "ServerSystemLog/SiteId: attribute is required!");
            this.siteId = value;

            value = attris.getValue("ServerId");
            if (value == null)
                throw new ValidationException(
                        "ServerSystemLog/ServerId: attribute is required!");
            this.serverId = value;

            value = attris.getValue("TimeStamp");
            if (value == null)
                throw new ValidationException(
                        "ServerSystemLog/TimeStamp: attribute is required!");
            try {
                this.timeStamp = new Long(value);
            } catch (Exception e) {
                throw new ValidationException(
                        "ServerSystemLog/TimeStamp: invalid attribute value:"
                                + value + "!");
            }

            value = attris.getValue("Severity");
            if (value == null)
                throw new ValidationException(
                        "ServerSystemLog/Severity: attribute is required!");
            // Integer parsing rejects anything above 2147483647, so Severity="3000000000" fails
            // here even though it is numeric.
            try {
                this.severity = new Integer(value);
            } catch (Exception e) {
                throw new ValidationException(
                        "ServerSystemLog/Severity: invalid attribute value:"
                                + value + "!");
            }

            value = attris.getValue("EventId");
            if (value == null)
                throw new ValidationException(
                        "ServerSystemLog/EventId: attribute is required!");
            try {
                this.eventId = new Integer(value);
            } catch (Exception e) {
                throw new ValidationException(
                        "ServerSystemLog/EventId: invalid attribute value:"
                                + value + "!");
            }

            value = attris.getValue("EventDesc");
            if (value != null)
                this.eventDesc = value;

            // MsgId may be absent, but when present it must still parse as an int.
            value = attris.getValue("MsgId");
            if (value != null) {
                try {
                    this.msgId = new Integer(value);
                } catch (Exception e) {
                    throw new ValidationException(
                            "ServerSystemLog/MsgId: invalid attribute value:"
                                    + value + "!");
                }
            }

            value = attris.getValue("ErrorCode");
            if (value != null) {
                try {
                    this.errorCode = new Integer(value);
                } catch (Exception e) {
                    throw new ValidationException(
                            "ServerSystemLog/ErrorCode: invalid attribute value:"
                                    + value + "!");
                }
            }

            value = attris.getValue("StackTrace");
            if (value != null)
                this.stackTrace = value;
        } catch (RuntimeException e) {
            throw new SAXException(e);
        } catch (Exception e) {
            throw new SAXException(e);
        }
    }

    /**
     * Only delegates to the superclass; after this the setters above throw Error.
     */
    public void setReadonly() {
        super.setReadonly();
    }

    /**
     * No cross-field checks run after parsing; the required attributes were already enforced in
     * initByAttributes.
     */
    public void checkIntegrity() throws SAXException {
    }

    /**
     * Applies the same parsing rules as initByAttributes to a DOM element, but failures surface
     * directly as ValidationException instead of SAXException.
     */
    public void importFromElement(Element element)
            throws ValidationException {
        // Refuses any element whose node name is not exactly ServerSystemLog before reading
        // attributes, so no field is assigned for a wrong element.
        if (!"ServerSystemLog".equals(element.getNodeName()))
            throw new ValidationException("ServerSystemLog: can't import element("
                    + element.getNodeName() + ")!");
        // A null from XMLHelper.getAttribute is taken as a missing attribute, which decides
        // between the required error and the optional skip below.
        String value = XMLHelper.getAttribute(element, "USN");
        if (value == null)
            throw new ValidationException(
                    "ServerSystemLog/USN: attribute is required!");
        try {
            // As in initByAttributes, fields are assigned one by one, so a later failure leaves
            // the earlier ones already changed.
            this.uSN = new Long(value);
        } catch (Exception e) {
            throw new ValidationException(
                    "ServerSystemLog/USN: invalid attribute value:" + value
                            + "!");
        }

        value = XMLHelper.getAttribute(element, "DomainId");
        if (value != null)
            this.domainId = value;

        value = XMLHelper.getAttribute(element, "SiteId");
        if (value == null)
            throw new ValidationException(
                    "ServerSystemLog/SiteId: attribute is required!");
        this.siteId = value;

        value = XMLHelper.getAttribute(element, "ServerId");
        if (value == null)
            throw new ValidationException(
                    "ServerSystemLog/ServerId: attribute is required!");
        this.serverId = value;

        value = XMLHelper.getAttribute(element, "TimeStamp");
        if (value == null)
            throw new ValidationException(
                    "ServerSystemLog/TimeStamp: attribute is required!");
        try {
            this.timeStamp = new Long(value);
        } catch (Exception e) {
            throw new ValidationException(
                    "ServerSystemLog/TimeStamp: invalid attribute value:"
                            + value + "!");
        }

        value = XMLHelper.getAttribute(element, "Severity");
        if (value == null)
            throw new ValidationException(
                    "ServerSystemLog/Severity: attribute is required!");
        try {
            this.severity = new Integer(value);
        } catch (Exception e) {
            throw new ValidationException(
                    "ServerSystemLog/Severity: invalid attribute value:"
                            + value + "!");
        }

        value = XMLHelper.getAttribute(element, "EventId");
        if (value == null)
            throw new ValidationException(
                    "ServerSystemLog/EventId: attribute is required!");
        try {
            this.eventId = new Integer(value);
        } catch (Exception e) {
            throw new ValidationException(
                    "ServerSystemLog/EventId: invalid attribute value:" + value
                            + "!");
        }

        value = XMLHelper.getAttribute(element, "EventDesc");
        if (value != null)
            this.eventDesc = value;

        value = XMLHelper.getAttribute(element, "MsgId");
        if (value != null) {
            try {
                this.msgId = new Integer(value);
            } catch (Exception e) {
                throw new ValidationException(
                        "ServerSystemLog/MsgId: invalid attribute value:"
                                + value + "!");
            }
        }

        value = XMLHelper.getAttribute(element, "ErrorCode");
        if (value != null) {
            try {
                this.errorCode = new Integer(value);
            } catch (Exception e) {
                throw new ValidationException(
                        "ServerSystemLog/ErrorCode: invalid attribute value:"
                                + value + "!");
            }
        }

        value = XMLHelper.getAttribute(element, "StackTrace");
        if (value != null)
            this.stackTrace = value;
    }

    /**
     * Runs validate first, so a record missing a required field throws before any element is
     * created; the null checks then only decide whether each optional attribute appears. Unlike
     * doSerialize, no NameSpace attribute is written.
     */
    public Element exportToElement(Document doc) throws ValidationException {
        this.validate();
        Element element = doc.createElement("ServerSystemLog");
        if (this.uSN != null)
            element.setAttribute("USN", this.uSN.toString());
        if (this.domainId != null)
            element.setAttribute("DomainId", this.domainId);
        if (this.siteId != null)
            element.setAttribute("SiteId", this.siteId);
        if (this.serverId != null)
            element.setAttribute("ServerId", this.serverId);
        if (this.timeStamp != null)
            element.setAttribute("TimeStamp", this.timeStamp.toString());
        if (this.severity != null)
            element.setAttribute("Severity", this.severity.toString());
        if (this.eventId != null)
            element.setAttribute("EventId", this.eventId.toString());
        if (this.eventDesc != null)
            element.setAttribute("EventDesc", this.eventDesc);
        if (this.msgId != null)
            element.setAttribute("MsgId", this.msgId.toString());
        if (this.errorCode != null)
            element.setAttribute("ErrorCode", this.errorCode.toString());
        if (this.stackTrace != null)
            element.setAttribute("StackTrace", this.stackTrace);

        // Children come from the inherited list and are exported recursively after the attributes;
        // each entry is cast to Transportable, so an entry of any other type causes a
        // ClassCastException.
        Vector<?> v = this.getChildren();
        for (int i = 0; i < v.size(); i++) {
            Transportable t = (Transportable) v.get(i);
            element.appendChild(t.exportToElement(doc));
        }
        return element;
    }

    /**
     * Writes the element by hand as UTF-8 text instead of building a DOM tree. Attributes are
     * appended in the same order as exportToElement, each followed by one space; string values
     * pass through AbstractSchema.checkXMLContent, while numbers are written with toString.
     */
    public void doSerialize(OutputStream os_for_xml_generating)
            throws ValidationException {
        try {
            this.validate();
            StringBuffer strAttrs = new StringBuffer();
            strAttrs.append("<ServerSystemLog ");
            if (this.uSN != null)
                strAttrs.append("USN=\"").append(this.uSN.toString())
                        .append("\" ");
            if (this.domainId != null)
                strAttrs.append("DomainId=\"")
                        .append(AbstractSchema.checkXMLContent(this.domainId))
                        .append("\" ");
            if (this.siteId != null)
                strAttrs.append("SiteId=\"")
                        .append(AbstractSchema.checkXMLContent(this.siteId))
                        .append("\" ");
            if (this.serverId != null)
                strAttrs.append("ServerId=\"")
                        .append(AbstractSchema.checkXMLContent(this.serverId))
                        .append("\" ");
            if (this.timeStamp != null)
                strAttrs.append("TimeStamp=\"")
                        .append(this.timeStamp.toString()).append("\" ");
            if (this.severity != null)
                strAttrs.append("Severity=\"")
                        .append(this.severity.toString()).append("\" ");
            if (this.eventId != null)
                strAttrs.append("EventId=\"").append(this.eventId.toString())
                        .append("\" ");
            if (this.eventDesc != null)
                strAttrs.append("EventDesc=\"")
                        .append(AbstractSchema.checkXMLContent(this.eventDesc))
                        .append("\" ");
            if (this.msgId != null)
                strAttrs.append("MsgId=\"").append(this.msgId.toString())
                        .append("\" ");
            if (this.errorCode != null)
                strAttrs.append("ErrorCode=\"")
                        .append(this.errorCode.toString()).append("\" ");
            if (this.stackTrace != null)
                strAttrs.append("StackTrace=\"")
                        .append(
                                AbstractSchema.checkXMLContent(this.stackTrace))
                        .append("\" ");
            // NameSpace is written only when non-blank; the constructor sets it to "table".
            if (this.nameSpace != null && this.nameSpace.trim().length() > 0)
                strAttrs.append("NameSpace=\"").append(this.nameSpace).append(
                        "\" ");
            // trim drops the space after the last attribute, so a record without children comes
            // out as <ServerSystemLog USN="7" ... NameSpace="table"/> with no space before the
            // slash.
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes(
                    "UTF-8"));
            // closed records whether the start tag was ended with '>'. With no children the tag
            // closes itself with "/>"; otherwise the children are written and an end tag follows.
            boolean closed = false;
            Vector<?> v = this.getChildren();
            int cNum = v.size();
            if (cNum > 0) {
                // A single byte written directly, which is the same as '>' in UTF-8.
                os_for_xml_generating.write('>');
                closed = true;
                for (int i = 0; i < v.size(); i++) {
                    Transportable t = (Transportable) v.get(i);
                    // Each child writes itself to the same stream, so its markup lands between
                    // this start tag and the end tag.
                    t.doSerialize(os_for_xml_generating);
                }
            }
            if (!closed)
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            else
                os_for_xml_generating.write("</ServerSystemLog>".getBytes(
                        "UTF-8"));
        } catch (IOException e) {
            // Only the IOException message is kept; the original exception is not attached as a
            // cause.
            throw new ValidationException(e.getMessage());
        }
    }

}
