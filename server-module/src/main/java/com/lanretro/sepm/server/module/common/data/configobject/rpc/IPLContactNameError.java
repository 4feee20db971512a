/*
 * Carries an error record made of three coded fields (info type, name type, reason) and two
 * free-text strings (error code, message token), and converts it between XML and Java objects. The
 * coded fields are stored as Integer codes and turned into fixed attribute names, and back, by the
 * *Value getters and setters. Both readers (initByAttributes for SAX attributes, importFromElement
 * for DOM) and both writers (exportToElement, doSerialize) go through those converters, so an
 * unknown name fails on input and an unmapped code fails on output. Setters throw Error once
 * setReadonly has been called, and children kept by the base class are written after the
 * attributes.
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

public class IPLContactNameError extends AbstractSchema
{
    public static final long serialVersionUID = 1L;

    /**
     * The constant groups reuse the same numbers (COMPANY, FIRST and CONTAINS_DIGITS are all 0),
     * so a code means nothing without the field it is stored in; UNKNOWN is the one constant the
     * setters of all three fields use.
     */
    public  static final Integer COMPANY          = 0;
    public  static final Integer TECHNICAL_CONTACT = 1;
    public  static final Integer UNKNOWN       = 5;
    public  static final Integer FIRST            = 0;
    public  static final Integer LAST         = 1;
    public  static final Integer CONTAINS_DIGITS       = 0;
    public  static final Integer DOUBLE_BYTE_CHAR  = 1;
    public  static final Integer FIELD_IS_MANDATORY   = 2;
    public  static final Integer INVALID_USE_OF_SPECIAL_CHARS  = 3;
    public  static final Integer MAX_SIZE_EXCEEDED       = 4;

    /**
     * Null means the attribute is absent; each coded field stays null until set and is then left
     * out of both XML outputs.
     */
    private Integer   infoType;
    private Integer   nameType;
    private String  errorCode;
    private String errorMessageToken;
    private Integer   reason;

    public IPLContactNameError()
    {
        super();
        nameSpace="rpc";
    }

    public String getObjectTypeName() { return "IPLContactNameError"; }

    public Integer getOptInfoType()
    {
        return infoType;
    }
    /**
     * Maps the stored code to its attribute name; null gives null, and any code other than 0, 1, 2
     * or 5 throws ValidationException, which is where a bad code set through setOptInfoType first
     * surfaces during export.
     */
    public String getOptInfoTypeValue() throws ValidationException
    {
        if (infoType == null)
        {
            return null;
        }

        String result = null;
        switch(infoType.intValue())
        {
            case 0:
                result = "COMPANY";
                break;
            case 1:
                result = "TECHNICAL_CONTACT";
                break;
            // Code 2 also prints as UNKNOWN, but setOptInfoTypeValue turns UNKNOWN back into 5, so
            // a stored 2 becomes 5 after an XML round trip.
            case 2:
            case 5:
                // UNKNOWN is shared with Reason and holds 5
                result = "UNKNOWN";
                break;
            default:
                throw new ValidationException("IPLContactNameError/InfoType: invalid attribute value:"+infoType.intValue()+"!");
        }
        return result;
    }
    /**
     * Stores the raw code without a range check; only the value getter and the XML writers reject
     * codes outside the mapped set.
     */
    public void setOptInfoType(Integer value)
    {
        // Failing here throws Error, not ValidationException, so callers that catch only checked
        // exceptions will not handle it.
        if (isReadonly())
        {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        infoType = value;
    }
    /**
     * Reverse of getOptInfoTypeValue: matching is exact and case-sensitive, null clears the field,
     * and any other text throws ValidationException and keeps the old value; for example "company"
     * fails.
     */
    public void setOptInfoTypeValue(String value) throws ValidationException
    {
        if (isReadonly())
        {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }

        if (value == null)
        {
            infoType = null;
        }
        else if ("COMPANY".equals(value))
        {
            infoType = COMPANY;
        }
        else if ("TECHNICAL_CONTACT".equals(value))
        {
            infoType = TECHNICAL_CONTACT;
        }
        else if ("UNKNOWN".equals(value))
        {
            infoType = UNKNOWN;
        }
        else
        {
            throw new ValidationException("IPLContactNameError/InfoType: invalid attribute value:"+value+"!");
        }
    }
    public Integer getOptNameType()
    {
        return nameType;
    }
    public String getOptNameTypeValue() throws ValidationException
    {
        if (nameType == null)
        {
            return null;
        }

        String result = null;
        switch(nameType.intValue())
        {
            case 0:
                result = "FIRST";
                break;
            case 1:
                result = "LAST";
                break;
            // As with InfoType, a stored 2 prints as UNKNOWN and reads back as 5.
            case 2:
            case 5:
                // UNKNOWN is shared with Reason and holds 5
                result = "UNKNOWN";
                break;
            default:
                throw new ValidationException("IPLContactNameError/NameType: invalid attribute value:"+nameType.intValue()+"!");
        }
        return result;
    }
    public void setOptNameType(Integer value)
    {
        if (isReadonly())
        {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        nameType = value;
    }
    /**
     * Only FIRST, LAST and UNKNOWN are accepted, giving 0, 1 and 5; null clears the field and
     * other text throws.
     */
    public void setOptNameTypeValue(String value) throws ValidationException
    {
        if (isReadonly())
        {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }

        if (value == null)
        {
            nameType = null;
        }
        else if ("FIRST".equals(value))
        {
            nameType = FIRST;
        }
        else if ("LAST".equals(value))
        {
            nameType = LAST;
        }
        else if ("UNKNOWN".equals(value))
        {
            nameType = UNKNOWN;
        }
        else
        {
            throw new ValidationException("IPLContactNameError/NameType: invalid attribute value:"+value+"!");
        }
    }
    public String getOptErrorCode()
    {
        return errorCode;
    }
    public void setOptErrorCode(String value)
    {
        if (isReadonly())
        {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        errorCode = value;
    }
    public String getOptErrorMessageToken()
    {
        return errorMessageToken;
    }
    public void setOptErrorMessageToken(String value)
    {
        if (isReadonly())
        {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        errorMessageToken = value;
    }
    public Integer getOptReason()
    {
        return reason;
    }
    /**
     * Unlike the other two coded fields, every code from 0 to 5 has its own name here, so a Reason
     * code survives a round trip unchanged; any other code throws.
     */
    public String getOptReasonValue() throws ValidationException
    {
        if (reason == null)
        {
            return null;
        }

        String result = null;
        switch(reason.intValue())
        {
            case 0:
                result = "CONTAINS_DIGITS";
                break;
            case 1:
                result = "DOUBLE_BYTE_CHAR";
                break;
            case 2:
                result = "FIELD_IS_MANDATORY";
                break;
            case 3:
                result = "INVALID_USE_OF_SPECIAL_CHARS";
                break;
            case 4:
                result = "MAX_SIZE_EXCEEDED";
                break;
            case 5:
                result = "UNKNOWN";
                break;
            default:
                throw new ValidationException("IPLContactNameError/Reason: invalid attribute value:"+reason.intValue()+"!");
        }
        return result;
    }
    public void setOptReason(Integer value)
    {
        if (isReadonly())
        {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        reason = value;
    }
    public void setOptReasonValue(String value) throws ValidationException
    {
        if (isReadonly())
        {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }

        if (value == null)
        {
            reason = null;
        }
        else if ("CONTAINS_DIGITS".equals(value))
        {
            reason = CONTAINS_DIGITS;
        }
        else if ("DOUBLE_BYTE_CHAR".equals(value))
        {
            reason = DOUBLE_BYTE_CHAR;
        }
        else if ("FIELD_IS_MANDATORY".equals(value))
        {
            reason = FIELD_IS_MANDATORY;
        }
        else if ("INVALID_USE_OF_SPECIAL_CHARS".equals(value))
        {
            reason = INVALID_USE_OF_SPECIAL_CHARS;
        }
        else if ("MAX_SIZE_EXCEEDED".equals(value))
        {
            reason = MAX_SIZE_EXCEEDED;
        }
        else if ("UNKNOWN".equals(value))
        {
            reason = UNKNOWN;
        }
        else
        {
            throw new ValidationException("IPLContactNameError/Reason: invalid attribute value:"+value+"!");
        }
    }
	public int getObjectType()
	{
		return 262254;
	}
    
    /**
     * Holds no checks, so before export only the coded-value getters can reject this object.
     */
    public void validate() throws ValidationException
    {
    }
    /**
     * Child elements and text content from a SAX parse are ignored; the object is built from
     * attributes alone.
     */
    public  void placeSonObject(AbstractSchema sonObject) throws SAXException
    {
    }
    public void putTextContent(String tContent) throws SAXException
    {
    }
    /**
     * Each attribute is applied only when present, so absent ones leave earlier values in place.
     * Coded attributes go through the *Value setters, which check readonly and names, while
     * ErrorCode and ErrorMessageToken are assigned directly without the readonly check. Any
     * Exception, such as ValidationException for an unknown name, is wrapped in SAXException; the
     * Error from a readonly setter is not an Exception and passes through unwrapped.
     */
    public void initByAttributes(Attributes attris) throws SAXException
    {
        try
        {
            String value = null;
            value=attris.getValue("InfoType");
            if (value != null)
            {
                setOptInfoTypeValue(value);
            }

            value=attris.getValue("NameType");
            if (value != null)
            {
                setOptNameTypeValue(value);
            }

            value=attris.getValue("ErrorCode");
            if (value != null)
            {
                errorCode = value;
            }

            value=attris.getValue("ErrorMessageToken");
            if (value != null)
            {
                errorMessageToken = value;
            }

            value=attris.getValue("Reason");
            if (value != null)
            {
                setOptReasonValue(value);
            }

        }
        catch (Exception e)
        {
            throw new SAXException(e);
        }
    }
    public void setReadonly()
    {
        super.setReadonly();
    }
    public void checkIntegrity() throws SAXException
    {
    }

    
    /**
     * DOM counterpart of initByAttributes: the element must be named IPLContactNameError, and the
     * same per-attribute rules apply, but ValidationException propagates unwrapped. A failure
     * partway leaves the attributes read before it already applied.
     */
    public void importFromElement(Element element) throws ValidationException
    {
        if (!"IPLContactNameError".equals(element.getNodeName()))
        {
            throw new ValidationException("IPLContactNameError: can't import element("+element.getNodeName()+")!");
        }

        String value = null;
        value=XMLHelper.getAttribute(element, "InfoType");
        if (value != null)
        {
            setOptInfoTypeValue(value);
        }

        value=XMLHelper.getAttribute(element, "NameType");
        if (value != null)
        {
            setOptNameTypeValue(value);
        }

        value=XMLHelper.getAttribute(element, "ErrorCode");
        if (value != null)
        {
            errorCode = value;
        }

        value=XMLHelper.getAttribute(element, "ErrorMessageToken");
        if (value != null)
        {
            errorMessageToken = value;
        }

        value=XMLHelper.getAttribute(element, "Reason");
        if (value != null)
        {
            setOptReasonValue(value);
        }
    }
    /**
     * Builds a DOM element with one attribute per non-null field, then appends each child's own
     * element in order; unlike doSerialize, it writes no NameSpace attribute.
     */
    public Element exportToElement(Document doc) throws ValidationException
    {
        this.validate();
        Element element = doc.createElement("IPLContactNameError");
        if (infoType != null)
        {
            element.setAttribute("InfoType", getOptInfoTypeValue());
        }

        if (nameType != null)
        {
            element.setAttribute("NameType", getOptNameTypeValue());
        }

        if (errorCode != null)
        {
            element.setAttribute("ErrorCode", errorCode);
        }

        if (errorMessageToken != null)
        {
            element.setAttribute("ErrorMessageToken", errorMessageToken);
        }

        if (reason != null)
        {
            element.setAttribute("Reason", getOptReasonValue());
        }

        // Children come from the base class as a raw Vector; each must be Transportable, or the
        // cast throws ClassCastException.
        @SuppressWarnings("rawtypes") Vector children = this.getChildren();
        for (int i=0; i<children.size(); i++)
        {
            Transportable child = (Transportable)children.get(i);
            element.appendChild(child.exportToElement(doc));
        }
        return element;
    }
    /**
     * Writes the element straight to the stream as UTF-8. Free-text fields pass through
     * checkXMLContent, and coded fields are written as their fixed names. Example: with reason 4,
     * no other fields and no children, the output is <IPLContactNameError
     * Reason="MAX_SIZE_EXCEEDED" NameSpace="rpc"/>.
     */
    public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException
    {
        try
        {
            validate();

            StringBuffer strAttrs=new StringBuffer();
            strAttrs.append("<IPLContactNameError ");
            if (infoType != null)
            {
                strAttrs.append("InfoType=\"").append(getOptInfoTypeValue()).append("\" ");
            }

            if (nameType != null)
            {
                strAttrs.append("NameType=\"").append(getOptNameTypeValue()).append("\" ");
            }

            if (errorCode != null)
            {
                strAttrs.append("ErrorCode=\"").append(checkXMLContent(errorCode)).append("\" ");
            }

            if (errorMessageToken != null)
            {
                strAttrs.append("ErrorMessageToken=\"").append(checkXMLContent(errorMessageToken)).append("\" ");
            }

            if (reason != null)
            {
                strAttrs.append("Reason=\"").append(getOptReasonValue()).append("\" ");
            }

            if (nameSpace != null && nameSpace.trim().length() > 0)
            {
                strAttrs.append("NameSpace=").append("\"").append(nameSpace).append("\" ");
            }

            // trim drops the space left after the last attribute, so the tag closes as .../> or
            // ...> without a gap.
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

            boolean closed = false;
            @SuppressWarnings("rawtypes") Vector children = this.getChildren();
            int childCount=children.size();
            // With children, the start tag is closed with > and each child serializes itself in
            // place before a full end tag; without children, the tag self-closes.
            if (childCount > 0)
            {
                os_for_xml_generating.write('>');
                closed = true;
                for (int i=0; i<children.size(); i++)
                {
                    Transportable child = (Transportable)children.get(i);
                    child.doSerialize(os_for_xml_generating);
                }
            }

            if (!closed)
            {
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            }
            else
            {
                os_for_xml_generating.write("</IPLContactNameError>".getBytes("UTF-8"));
            }
        }
        catch (IOException e)
        {
            // IOException is reported as ValidationException carrying only its message; the
            // original exception is not attached.
            throw new ValidationException(e.getMessage());
        }
    }

}
