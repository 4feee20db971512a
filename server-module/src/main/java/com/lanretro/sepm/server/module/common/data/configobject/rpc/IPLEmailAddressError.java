/*
 * Holds one error record for the rpc namespace: an info type code, a reason code, an error code
 * and a message token, and moves it between Java fields and XML. Info type and reason are stored
 * as Integer codes but cross into XML as names, converted by the getOpt…Value and setOpt…Value
 * pairs. Values come in through the public setters, through SAX attributes in initByAttributes, or
 * through a DOM element in importFromElement. They go out as a DOM element from exportToElement,
 * or as UTF-8 markup written straight to a stream by doSerialize. Every public setter refuses
 * changes once the object is read-only.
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

public class IPLEmailAddressError extends AbstractSchema {
    public static final long serialVersionUID = 1L;

    /**
     * Info type codes. UNKNOWN is 4, and setOptReasonValue also uses this constant for the reason
     * field, where it means 4 as well.
     */
    public static final Integer COMPANY = Integer.valueOf(0);
    public static final Integer TECHNICAL_CONTACT = Integer.valueOf(1);
    public static final Integer UNKNOWN = Integer.valueOf(4);

    /**
     * Reason codes 0 to 3; the reason's fifth code, UNKNOWN, comes from the UNKNOWN constant
     * above.
     */
    public static final Integer DOUBLE_BYTE_CHAR = Integer.valueOf(0);
    public static final Integer FIELD_IS_MANDATORY = Integer.valueOf(1);
    public static final Integer INVALID_FORMAT = Integer.valueOf(2);
    public static final Integer MAX_SIZE_EXCEEDED = Integer.valueOf(3);

    /**
     * infoType: 0: COMPANY, 1: TECHNICAL_CONTACT, 4: UNKNOWN
     */
    private Integer infoType;

    private String errorCode;

    private String errorMessageToken;

    /**
     * reason: 0: DOUBLE_BYTE_CHAR, 1: FIELD_IS_MANDATORY, 2: INVALID_FORMAT, 3:
     * MAX_SIZE_EXCEEDED, 4: UNKNOWN
     */
    private Integer reason;

    /**
     * Sets the namespace that doSerialize writes out as the NameSpace attribute.
     */
    public IPLEmailAddressError() {
        nameSpace = "rpc";
    }

    @Override
    public String getObjectTypeName() {
        return "IPLEmailAddressError";
    }

    public Integer getOptInfoType() {
        return infoType;
    }

    /**
     * Turns the stored code into its XML name. A null code gives null, so callers can leave the
     * attribute out.
     */
    public String getOptInfoTypeValue() throws ValidationException {
        if (infoType == null) {
            return null;
        }

        String s = null;
        // Unboxing cannot hit null because of the early return above. Codes 2 and 4 both give
        // UNKNOWN, and setOptInfoTypeValue turns UNKNOWN into 4, so a stored 2 becomes 4 after a
        // round trip. Any other code, such as 7 set through setOptInfoType, throws.
        switch (infoType) {
            case 0:
                s = "COMPANY";
                break;
            case 1:
                s = "TECHNICAL_CONTACT";
                break;
            case 2:
            case 4:
                s = "UNKNOWN";
                break;
            default:
                throw new ValidationException("IPLEmailAddressError/InfoType: invalid attribute value:" + infoType.intValue() + "!");
        }
        return s;
    }

    /**
     * Stores the raw code without checking it. A code outside the switch in getOptInfoTypeValue
     * fails only later, when export or serialization calls that method.
     */
    public void setOptInfoType(Integer value) {
        if (isReadonly()) {
            // Error is unchecked and is not an Exception, so it passes through blocks that catch
            // Exception.
            throw new Error("The schema object is got by readonly, can't be changed!");
        }

        this.infoType = value;
    }

    /**
     * Parses an XML name back into its code. Names must match exactly, including case, and null
     * clears the field.
     */
    public void setOptInfoTypeValue(String value) throws ValidationException {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }

        if (value == null) {
            infoType = null;
            return;
        }
        if ("COMPANY".equals(value)) {
            infoType = COMPANY;
        } else if ("TECHNICAL_CONTACT".equals(value)) {
            infoType = TECHNICAL_CONTACT;
        } else if ("UNKNOWN".equals(value)) {
            infoType = UNKNOWN;
        } else {
            throw new ValidationException("IPLEmailAddressError/InfoType: invalid attribute value:" + value + "!");
        }
    }

    public String getOptErrorCode() {
        return errorCode;
    }

    public void setOptErrorCode(String value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }

        this.errorCode = value;
    }

    public String getOptErrorMessageToken() {
        return errorMessageToken;
    }

    public void setOptErrorMessageToken(String value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }

        this.errorMessageToken = value;
    }

    public Integer getOptReason() {
        return reason;
    }

    /**
     * Unlike the info type mapping, this one is one-to-one: codes 0 to 4 map to five distinct
     * names, and any other code throws.
     */
    public String getOptReasonValue() throws ValidationException {
        if (reason == null) {
            return null;
        }

        String s = null;
        switch (reason) {
            case 0:
                s = "DOUBLE_BYTE_CHAR";
                break;
            case 1:
                s = "FIELD_IS_MANDATORY";
                break;
            case 2:
                s = "INVALID_FORMAT";
                break;
            case 3:
                s = "MAX_SIZE_EXCEEDED";
                break;
            case 4:
                s = "UNKNOWN";
                break;
            default:
                throw new ValidationException("IPLEmailAddressError/Reason: invalid attribute value:" + reason.intValue() + "!");
        }
        return s;
    }

    public void setOptReason(Integer value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }

        this.reason = value;
    }

    /**
     * Inverse of getOptReasonValue; UNKNOWN sets reason to the shared constant 4.
     */
    public void setOptReasonValue(String value) throws ValidationException {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }

        if (value == null) {
            reason = null;
            return;
        }
        if ("DOUBLE_BYTE_CHAR".equals(value)) {
            reason = DOUBLE_BYTE_CHAR;
        } else if ("FIELD_IS_MANDATORY".equals(value)) {
            reason = FIELD_IS_MANDATORY;
        } else if ("INVALID_FORMAT".equals(value)) {
            reason = INVALID_FORMAT;
        } else if ("MAX_SIZE_EXCEEDED".equals(value)) {
            reason = MAX_SIZE_EXCEEDED;
        } else if ("UNKNOWN".equals(value)) {
            reason = UNKNOWN;
        } else {
            throw new ValidationException("IPLEmailAddressError/Reason: invalid attribute value:" + value + "!");
        }
    }

    @Override
    public int getObjectType() {
        return 262256;
    }

    @Override
    public void validate() throws ValidationException {
    }

    @Override
    public void placeSonObject(AbstractSchema sonObject) throws SAXException {
    }

    @Override
    public void putTextContent(String tContent) throws SAXException {
    }

    /**
     * Fills fields from SAX start-tag attributes. An attribute that is absent leaves its field as
     * it was.
     */
    @Override
    public void initByAttributes(Attributes attris) throws SAXException {
        try {
            String value = attris.getValue("InfoType");
            if (value != null) {
                setOptInfoTypeValue(value);
            }
            value = attris.getValue("ErrorCode");
            if (value != null) {
                // Assigned directly, so the read-only check in setOptErrorCode is skipped on this
                // path.
                errorCode = value;
            }
            value = attris.getValue("ErrorMessageToken");
            if (value != null) {
                errorMessageToken = value;
            }
            value = attris.getValue("Reason");
            if (value != null) {
                setOptReasonValue(value);
            }
        } catch (Exception e) {
            // A ValidationException from an unknown InfoType or Reason name reaches here and is
            // rethrown as a SAXException. The read-only Error is not an Exception and passes
            // through unwrapped.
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
        // Only an element named exactly IPLEmailAddressError is accepted. Attributes missing from
        // it leave current values in place, so importing into a used object can mix old and new
        // values.
        if (!"IPLEmailAddressError".equals(element.getNodeName())) {
            throw new ValidationException("IPLEmailAddressError: can't import element(" + element.getNodeName() + ")!");
        }

        String value = XMLHelper.getAttribute(element, "InfoType");
        if (value != null) {
            setOptInfoTypeValue(value);
        }
        value = XMLHelper.getAttribute(element, "ErrorCode");
        if (value != null) {
            errorCode = value;
        }
        value = XMLHelper.getAttribute(element, "ErrorMessageToken");
        if (value != null) {
            errorMessageToken = value;
        }
        value = XMLHelper.getAttribute(element, "Reason");
        if (value != null) {
            setOptReasonValue(value);
        }
    }

    @Override
    public Element exportToElement(Document doc) throws ValidationException {
        // validate has an empty body in this class, so export goes ahead with whatever values are
        // set.
        validate();
        Element element = doc.createElement("IPLEmailAddressError");
        if (infoType != null) {
            // Throws ValidationException if infoType holds a code that has no name.
            element.setAttribute("InfoType", getOptInfoTypeValue());
        }
        if (errorCode != null) {
            element.setAttribute("ErrorCode", errorCode);
        }
        if (errorMessageToken != null) {
            element.setAttribute("ErrorMessageToken", errorMessageToken);
        }
        if (reason != null) {
            element.setAttribute("Reason", getOptReasonValue());
        }

        // Children come from the inherited list. Each must be a Transportable, or the cast throws
        // ClassCastException.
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
            // Each attribute is appended with a trailing space, and the trim before writing
            // removes the last one. Free-text values go through checkXMLContent, while coded
            // values are written as fixed names. With infoType 0, nothing else set and no
            // children, the output is <IPLEmailAddressError InfoType="COMPANY" NameSpace="rpc"/>.
            StringBuffer strAttrs = new StringBuffer("<IPLEmailAddressError ");
            if (infoType != null) {
                strAttrs.append("InfoType=\"").append(getOptInfoTypeValue()).append("\" ");
            }
            if (errorCode != null) {
                strAttrs.append("ErrorCode=\"").append(AbstractSchema.checkXMLContent(errorCode)).append("\" ");
            }
            if (errorMessageToken != null) {
                strAttrs.append("ErrorMessageToken=\"").append(AbstractSchema.checkXMLContent(errorMessageToken)).append("\" ");
            }
            if (reason != null) {
                strAttrs.append("Reason=\"").append(getOptReasonValue()).append("\" ");
            }
            // NameSpace is written only here, not by exportToElement; a blank or whitespace-only
            // namespace is left out.
            if (nameSpace != null && nameSpace.trim().length() > 0) {
                strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
            }

            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

            // Records whether the start tag was closed with '>'. With no children the element
            // self-closes with />, and otherwise a full end tag follows the children.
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
                os_for_xml_generating.write("</IPLEmailAddressError>".getBytes("UTF-8"));
            }
        } catch (IOException e) {
            // Only the IOException's message is kept; the exception itself is not attached.
            throw new ValidationException(e.getMessage());
        }

    }
}
