/*
 * Carries an error record made of an error code, a message token and a reason code, and converts
 * it between XML and Java objects. The reason is stored as an Integer code from 0 to 5 and
 * converted to and from its fixed name by getOptReasonValue and setOptReasonValue. Both readers
 * (initByAttributes for SAX, importFromElement for DOM) and both writers (exportToElement,
 * doSerialize) use those converters. Setters throw Error once setReadonly has been called, and
 * children kept by the base class are written after the attributes.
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

public class IPLCountryError extends AbstractSchema
{
    public static final long serialVersionUID = 1L;

    /**
     * Codes run from 0 to 5 with no gaps, and each has its own name, so a reason round-trips
     * through XML unchanged.
     */
    public  static final Integer FIELD_IS_MANDATORY          = 0;
    public  static final Integer INVALID_FORMAT                  = 1;
    public  static final Integer MAX_SIZE_EXCEEDED         = 2;
    public  static final Integer NON_US_ADDRESS = 3;
    public  static final Integer REQUIRES_A_STATE_OR_PROVINCE= 4;
    public  static final Integer UNKNOWN                = 5;

    /**
     * Null fields are left out of every XML output, and nothing here requires any of them to be
     * set.
     */
    private String    errorCode;
    private String errorMessageToken;
    private Integer   reason;

    public IPLCountryError()
    {
        super();
        nameSpace="rpc";
    }

    public String getObjectTypeName() { return "IPLCountryError"; }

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
     * Returns null when no reason is set and throws ValidationException for any code outside 0 to
     * 5; for example, 7 set through setOptReason fails only when the object is exported.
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
                result = "FIELD_IS_MANDATORY";
                break;
            case 1:
                result = "INVALID_FORMAT";
                break;
            case 2:
                result = "MAX_SIZE_EXCEEDED";
                break;
            case 3:
                result = "NON_US_ADDRESS";
                break;
            case 4:
                result = "REQUIRES_A_STATE_OR_PROVINCE";
                break;
            case 5:
                result = "UNKNOWN";
                break;
            default:
                throw new ValidationException("IPLCountryError/Reason: invalid attribute value:"+reason.intValue()+"!");
        }
        return result;
    }
    /**
     * Takes the raw code without a range check.
     */
    public void setOptReason(Integer value)
    {
        if (isReadonly())
        {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        reason = value;
    }
    /**
     * Matching is exact and case-sensitive; null clears the reason, and unknown text throws
     * ValidationException and keeps the old value.
     */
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
        else if ("FIELD_IS_MANDATORY".equals(value))
        {
            reason = FIELD_IS_MANDATORY;
        }
        else if ("INVALID_FORMAT".equals(value))
        {
            reason = INVALID_FORMAT;
        }
        else if ("MAX_SIZE_EXCEEDED".equals(value))
        {
            reason = MAX_SIZE_EXCEEDED;
        }
        else if ("NON_US_ADDRESS".equals(value))
        {
            reason = NON_US_ADDRESS;
        }
        else if ("REQUIRES_A_STATE_OR_PROVINCE".equals(value))
        {
            reason = REQUIRES_A_STATE_OR_PROVINCE;
        }
        else if ("UNKNOWN".equals(value))
        {
            reason = UNKNOWN;
        }
        else
        {
            throw new ValidationException("IPLCountryError/Reason: invalid attribute value:"+value+"!");
        }
    }
	public int getObjectType()
	{
		return 262255;
	}
    
    /**
     * Holds no checks, so before writing only getOptReasonValue can reject the object.
     */
    public void validate() throws ValidationException
    {
    }
    /**
     * Child elements and text from a SAX parse are dropped; only attributes build this object.
     */
    public  void placeSonObject(AbstractSchema sonObject) throws SAXException
    {
    }
    public void putTextContent(String tContent) throws SAXException
    {
    }
    /**
     * Present attributes overwrite and absent ones keep earlier values. ErrorCode and
     * ErrorMessageToken are set directly without the readonly check, while Reason goes through its
     * setter. Any Exception becomes a SAXException; the Error from a readonly setter is not
     * caught.
     */
    public void initByAttributes(Attributes attris) throws SAXException
    {
        try
        {
            String value = null;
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
     * Rejects an element with any other name before reading. A ValidationException from an unknown
     * Reason propagates directly, after ErrorCode and ErrorMessageToken have already been applied.
     */
    public void importFromElement(Element element) throws ValidationException
    {
        if (!"IPLCountryError".equals(element.getNodeName()))
        {
            throw new ValidationException("IPLCountryError: can't import element("+element.getNodeName()+")!");
        }

        String value = null;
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
     * Writes one attribute per non-null field and appends each Transportable child's element in
     * order; no NameSpace attribute is written here.
     */
    public Element exportToElement(Document doc) throws ValidationException
    {
        this.validate();
        Element element = doc.createElement("IPLCountryError");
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

        @SuppressWarnings("rawtypes") Vector children = this.getChildren();
        for (int i=0; i<children.size(); i++)
        {
            Transportable child = (Transportable)children.get(i);
            element.appendChild(child.exportToElement(doc));
        }
        return element;
    }
    /**
     * Streams the element as UTF-8, with free text passed through checkXMLContent. Example: with
     * reason 3, nothing else set and no children, the output is <IPLCountryError
     * Reason="NON_US_ADDRESS" NameSpace="rpc"/>.
     */
    public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException
    {
        try
        {
            validate();

            StringBuffer strAttrs=new StringBuffer();
            strAttrs.append("<IPLCountryError ");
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

            // trim removes the last attribute's trailing space before the tag is closed.
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

            boolean closed = false;
            @SuppressWarnings("rawtypes") Vector children = this.getChildren();
            int childCount=children.size();
            // Children force an open tag, nested output and an explicit end tag; otherwise the tag
            // self-closes.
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
                os_for_xml_generating.write("</IPLCountryError>".getBytes("UTF-8"));
            }
        }
        catch (IOException e)
        {
            // IOException is turned into ValidationException with only its message kept.
            throw new ValidationException(e.getMessage());
        }
    }

}
