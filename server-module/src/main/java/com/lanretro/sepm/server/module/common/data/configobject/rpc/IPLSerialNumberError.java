/*
 * Models an rpc-namespace error element with three optional attributes, ErrorCode,
 * ErrorMessageToken and Reason, and moves it between SAX attributes, a DOM element and UTF-8 XML
 * text. Reason is stored as an Integer code but travels as a name. setOptReasonValue turns a name
 * into one of the code constants, and getOptReasonValue turns the code back into its name. Both
 * import paths and both export paths go through these two methods. Export calls validate, writes
 * each non-null attribute, and then appends the children from getChildren. Setters throw an Error
 * once the object is read-only.
 */
package com.lanretro.sepm.server.module.common.data.configobject.rpc;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.XMLHelper;

import java.io.IOException;
import java.io.OutputStream;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class IPLSerialNumberError extends com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema {

  public static final long serialVersionUID = 1L;
    
  /* The values of the Reason attribute */
  public static final Integer FIELD_IS_MANDATORY = Integer.valueOf(0);
  public static final Integer INVALID_FORMAT = Integer.valueOf(1);
  public static final Integer UNKNOWN = Integer.valueOf(2);
  
  /**
   * A null field stands for an absent attribute, and both exports leave it out.
   */
  private String errorCode;
  private String errorMessageToken;
  /**
   * Setting the reason by name always yields code 0, 1 or 2, but setOptReason accepts any Integer.
   * A code outside that range makes getOptReasonValue throw, and with it both export paths.
   */
  private Integer reason;
    
  public String getOptErrorCode()
  {
    return errorCode;
  }

  public void setOptErrorCode(String value)
  {
    if(this.isReadonly())
    {
      throw new Error("The schema object is got by readonly, can't be changed!");
    }
    this.errorCode = value;
  }

  public String getOptErrorMessageToken()
  {
    return errorMessageToken;
  }

  public void setOptErrorMessageToken(String value)
  {
    if(this.isReadonly())
    {
      throw new Error("The schema object is got by readonly, can't be changed!");
    }
    this.errorMessageToken = value;
  }

  public Integer getOptReason()
  {
    return reason;
  }

  /**
   * Returns the reason as its string name.
   */
  public String getOptReasonValue() throws ValidationException
  {
   if(reason == null)
   {
     return null;
   }  
   
   String s = null;
   // Matches on the int value, so any equal Integer works, not just the constants; for example,
   // Integer.valueOf(1) yields "INVALID_FORMAT".
   switch(reason.intValue())
   {
     case 0:
     {
       s = "FIELD_IS_MANDATORY";
       break;
     }
     case 1:
     {
       s = "INVALID_FORMAT";
       break;
     }
     case 2:
     { 
       s = "UNKNOWN";
       break;
     }
     default:
     {
       // Reached for any code other than 0, 1 or 2; for example, 7 gives a message ending in
       // "invalid attribute value:7!".
       throw new ValidationException("IPLSerialNumberError/Reason: invalid attribute value:"+reason.intValue()+"!");
     }  
   }
   return s;
  }

  public void setOptReason(Integer value)
  {
    if(this.isReadonly())
    {
      throw new Error("The schema object is got by readonly, can't be changed!");
    }
    // Stores the Integer without a range check; the code is only checked when its name is
    // requested.
    this.reason = value;
  }

  public void setOptReasonValue(String value) throws ValidationException
  {
    if(this.isReadonly())
    {
      throw new Error("The schema object is got by readonly, can't be changed!");
    }

    // A null name clears the reason, so exports then leave out the Reason attribute.
    if(value == null)
    {
     reason = null;
     return;
    }
    
    // Matching is exact and case-sensitive, so "invalid_format" falls through to the exception.
    if("FIELD_IS_MANDATORY".equals(value))
    {
      reason = IPLSerialNumberError.FIELD_IS_MANDATORY;
    }
    else    if("INVALID_FORMAT".equals(value))
    {
      reason = IPLSerialNumberError.INVALID_FORMAT;
    }
    else    if("UNKNOWN".equals(value))
    {
      reason = IPLSerialNumberError.UNKNOWN;
    }
    else 
    {
      // An unknown name leaves the previous reason unchanged.
      throw new ValidationException("IPLSerialNumberError/Reason: invalid attribute value:"+value+"!");
    }
  }

    public IPLSerialNumberError()
    {
        // Because this is non-blank, doSerialize adds NameSpace="rpc" to the tag; exportToElement
        // does not.
        super.nameSpace = "rpc";
    }

    public String getObjectTypeName()
    {
    	return "IPLSerialNumberError";
    }  

    public int getObjectType()
    {
    	return 262259;
    }  
    
    public void validate() throws com.lanretro.sepm.server.module.common.data.configobject.ValidationException
    {  
    }

    public void placeSonObject(AbstractSchema sonObject) throws SAXException
    {   
    }
    
    public void putTextContent(String tContent) throws SAXException
    {
    } 

    public void initByAttributes(Attributes attris) throws SAXException
    {  
      try
      {
         String value;
         value = attris.getValue("ErrorCode");
         // An absent attribute leaves the current field as it is rather than nulling it.
         if( value != null )
         {
           this.errorCode = value;
         }
         value = attris.getValue("ErrorMessageToken");
         if( value != null )
         {
           this.errorMessageToken = value;
         }
         // Converted by name, so an unknown name raises a ValidationException, which the catch
         // below wraps as a SAXException. The read-only Error from setOptReasonValue is not an
         // Exception, so it passes through the catch.
         value = attris.getValue("Reason");
         if( value != null )
         {
           this.setOptReasonValue(value);
         }
      }
      catch(Exception e)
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

  public void importFromElement(org.w3c.dom.Element element) throws ValidationException
  {
    // Only an element named exactly IPLSerialNumberError is accepted.
    if( !"IPLSerialNumberError".equals(element.getNodeName()) )
    {
       throw new ValidationException("IPLSerialNumberError: can't import element("+element.getNodeName()+")!");
    }
    String value = XMLHelper.getAttribute(element, "ErrorCode");
    if( value != null )
    {
       this.errorCode = value;
    }
    value = XMLHelper.getAttribute(element, "ErrorMessageToken");
    if( value != null )
    {
       this.errorMessageToken = value;
    }
    // Reason goes through setOptReasonValue, so an unknown name throws a ValidationException and a
    // read-only object throws an Error. The two string attributes are assigned directly.
    value = XMLHelper.getAttribute(element, "Reason");
    if( value != null )
    {
       this.setOptReasonValue(value);
    }
  }

  public org.w3c.dom.Element exportToElement(org.w3c.dom.Document doc) throws ValidationException
  {
    this.validate();
    
    org.w3c.dom.Element element = doc.createElement("IPLSerialNumberError");

    if( this.errorCode != null )
    {
      element.setAttribute("ErrorCode", this.errorCode);
    }
    if( this.errorMessageToken != null )
    {
      element.setAttribute("ErrorMessageToken", this.errorMessageToken);
    }
    if( this.reason != null )
    {
      // Writes the name, not the number; for example, code 0 becomes Reason="FIELD_IS_MANDATORY".
      element.setAttribute("Reason", this.getOptReasonValue());
    }

    java.util.Vector<?> v = this.getChildren();
    for(int i=0 ; i<v.size() ; i++)
    {
      Transportable t = (Transportable)v.get(i);
      element.appendChild(t.exportToElement(doc));
    }
    return element;
  }    

    public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException
    {
    	try
	    {
    		this.validate();

    		StringBuffer strAttrs = new StringBuffer("<IPLSerialNumberError ");

    		if(this.errorCode != null)
    		{
          strAttrs.append("ErrorCode=\"").append(checkXMLContent(this.errorCode)).append("\" ");
    		}

    		if(this.errorMessageToken != null)
    		{
          strAttrs.append("ErrorMessageToken=\"").append(checkXMLContent(this.errorMessageToken)).append("\" ");
    		}

    		// The reason name comes from a fixed set of names, so it is appended without passing
    		// through checkXMLContent.
    		if(this.reason != null)
    		{
          strAttrs.append("Reason=\"").append(this.getOptReasonValue()).append("\" ");
    		}

    		if(nameSpace != null && nameSpace.trim().length() > 0)
      {
        strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");        	
        	}
    		// The trim removes the space left after the last attribute before the bytes are
    		// written.
    		os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
            
            boolean closed = false;
            java.util.Vector<?> v = getChildren();
            int cNum = v.size();
            // With no children the tag closes itself; otherwise it writes '>', then each child's
            // XML in order, then the end tag.
            if( cNum > 0 )
            {
               os_for_xml_generating.write('>');
               closed = true;
               for(int i=0 ; i<v.size() ; i++)
    		   {
    		      Transportable t = (Transportable)v.get(i);
    		      t.doSerialize(os_for_xml_generating);
    		   }
            }
            
            if( !closed )
            {
              os_for_xml_generating.write("/>".getBytes("UTF-8"));
            }
            else
            {
              os_for_xml_generating.write("</IPLSerialNumberError>".getBytes("UTF-8"));
            }        
        }
        catch(IOException e)
        {
        	// The IOException is reduced to its message alone.
        	throw new ValidationException(e.getMessage());
        }
    }

}
