/*
 * Holds one optional string attribute of an rpc-namespace element named IPLSerialNumber and
 * converts it between SAX attributes, a DOM element and UTF-8 XML text. Reading goes through
 * initByAttributes during SAX parsing or through importFromElement from a DOM tree. Writing goes
 * through exportToElement or doSerialize: both call validate first, emit the attribute only when
 * it is non-null, and then add any children returned by getChildren. Once the object is read-only
 * the public setter throws an Error, but both import paths assign the field directly without that
 * check.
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

public class IPLSerialNumber extends com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema {

  public static final long serialVersionUID = 1L;
    
  /**
   * Null means the attribute is absent, and every output path then leaves it out rather than
   * writing an empty value.
   */
  private String iPLSerialNumber;
    
  public String getOptIPLSerialNumber()
  {
    return iPLSerialNumber;
  }

  public void setOptIPLSerialNumber(String value)
  {
    // Throws an unchecked Error rather than a ValidationException, so callers that catch only
    // exceptions will not intercept it.
    if(this.isReadonly())
    {
      throw new Error("The schema object is got by readonly, can't be changed!");
    }
    this.iPLSerialNumber = value;
  }

    public IPLSerialNumber()
    {
        // doSerialize writes this as a NameSpace attribute whenever it is non-blank;
        // exportToElement never writes it.
        super.nameSpace = "rpc";
    }

    public String getObjectTypeName()
    {
    	return "IPLSerialNumber";
    }  

    public int getObjectType()
    {
    	return 262264;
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
         value = attris.getValue("IPLSerialNumber");
         // A missing attribute keeps the current value instead of clearing it, so parsing into an
         // object that already has a value merges rather than resets.
         if( value != null )
         {
           this.iPLSerialNumber = value;
         }
      }
      catch(Exception e)
      {
        // Wraps any failure so the SAX parser receives a SAXException.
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
    // The node name must match exactly; for example, passing an IPLSerialNumberError element
    // throws a ValidationException that names that element.
    if( !"IPLSerialNumber".equals(element.getNodeName()) )
    {
       throw new ValidationException("IPLSerialNumber: can't import element("+element.getNodeName()+")!");
    }
    String value = XMLHelper.getAttribute(element, "IPLSerialNumber");
    if( value != null )
    {
       this.iPLSerialNumber = value;
    }
  }

  public org.w3c.dom.Element exportToElement(org.w3c.dom.Document doc) throws ValidationException
  {
    this.validate();
    
    org.w3c.dom.Element element = doc.createElement("IPLSerialNumber");

    if( this.iPLSerialNumber != null )
    {
      element.setAttribute("IPLSerialNumber", this.iPLSerialNumber);
    }

    // Children are appended in vector order after the attribute, each one built by its own
    // exportToElement.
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

    		// Each attribute is appended with a trailing space, and the trim before writing drops
    		// the last one so that the tag runs straight into '>' or '/>'.
    		StringBuffer strAttrs = new StringBuffer("<IPLSerialNumber ");

    		if(this.iPLSerialNumber != null)
    		{
          strAttrs.append("IPLSerialNumber=\"").append(checkXMLContent(this.iPLSerialNumber)).append("\" ");
    		}

    		if(nameSpace != null && nameSpace.trim().length() > 0)
      {
        strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");        	
        	}
    		os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
            
            boolean closed = false;
            java.util.Vector<?> v = getChildren();
            int cNum = v.size();
            // With no children the tag closes itself, giving <IPLSerialNumber
            // IPLSerialNumber="..." NameSpace="rpc"/>. With children it writes '>', then the
            // children's own XML, then an explicit end tag.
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
              os_for_xml_generating.write("</IPLSerialNumber>".getBytes("UTF-8"));
            }        
        }
        catch(IOException e)
        {
        	// Only the IOException's message is kept; its cause and stack trace are not carried
        	// into the ValidationException.
        	throw new ValidationException(e.getMessage());
        }
    }

}
