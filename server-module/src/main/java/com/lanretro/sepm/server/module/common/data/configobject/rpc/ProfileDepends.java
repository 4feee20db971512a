/*
 * Holds one required dependency string named DependsOn and converts it between SAX attributes, a
 * DOM element and UTF-8 XML text. initByAttributes and importFromElement both demand the
 * attribute, validate demands the field, and both writers call validate before producing anything.
 * Text content and child objects offered by the SAX side are ignored, while the writers still emit
 * any children held in the inherited list. The setter refuses changes once the inherited readonly
 * flag is set.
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

//---------------------------------------------
public class ProfileDepends extends AbstractSchema
{	
	 public static final long serialVersionUID = 1L;
     private String dependsOn;

    public ProfileDepends()
    {
        // Default namespace, written as a NameSpace attribute by doSerialize only, and only when
        // non-blank.
        nameSpace = "rpc"; //default
    }

	 public String  getObjectTypeName()
	 {
          return "ProfileDepends";
     }

     public String getDependsOn()
     {
          return dependsOn;
     }

     public void setDependsOn(String value)
     {
     		// Throws an Error once setReadonly has run; initByAttributes and importFromElement
     		// assign the field without this check.
     		if (isReadonly())
     		{
     			throw new Error("The schema object is got by readonly, can't be changed!");     			
     		}
          dependsOn = value;
     }

     public int getObjectType()
     {
     		return RpcConstants.PROFILE_DEPENDS;
     }
          
     public void validate() throws ValidationException
     {
          // Only null is rejected, so an empty dependency string passes validation.
          if (dependsOn == null)
          {
             	throw new ValidationException("ProfileDepends/DependsOn: attribute is required!");
          }
     }

	 /**
	  * Child objects from the SAX side are dropped silently rather than rejected.
	  */
	 public void placeSonObject(AbstractSchema sonObject) throws SAXException
	 {
		 //No SonObject for this type
	 }

	 public void putTextContent(String tContent) throws SAXException
	 {
		 //No TextContent for this type
	 }
	 
	//transfer xml name:value pairs to object value
	//throw exception if the value is invalid.
	public void initByAttributes(Attributes  attris ) throws SAXException
	{
		// The ValidationException below and any runtime exception both leave wrapped in a
		// SAXException, so SAX callers see a single exception type.
		try
		{
         // SAX getValue returns null for an absent attribute but "" for DependsOn="", so an empty
         // value is accepted and stored as "".
         String value = attris.getValue("DependsOn");

         if (value == null)
         {
             throw new ValidationException("ProfileDepends/DependsOn: attribute is required!");
         }
         else
         {
             dependsOn = value;
         }
		}
		catch(RuntimeException e)
		{
			throw new SAXException(e);
		}
		catch(Exception e)
		{
			throw new SAXException(e);
		}
	}
	
	//defined in it's father
	public void setReadonly()
	{
		super.setReadonly();
	}

    public void checkIntegrity() throws SAXException
    {
        //do nothing
    }

    public void importFromElement(Element element) throws ValidationException
    {
         // getNodeName returns the qualified name, so a prefixed or differently named element is
         // refused before dependsOn changes.
         if (!"ProfileDepends".equals(element.getNodeName()))
         {
             throw new ValidationException("ProfileDepends: can't import element(" + element.getNodeName() + ")!");
         }

         //attributes
         String value = XMLHelper.getAttribute(element,"DependsOn");

         // A null from XMLHelper.getAttribute fails with the same message as the SAX path, but
         // unwrapped.
         if (value == null)
         {
             throw new ValidationException("ProfileDepends/DependsOn: attribute is required!");
         }
         else
         {
             dependsOn = value;
         }
    }

     public Element exportToElement(Document doc) throws ValidationException
     {
          // Validation runs before the element is created, so a missing dependency throws and
          // nothing is built.
          validate();

          Element element = doc.createElement("ProfileDepends");

          if (dependsOn != null)
          {
              element.setAttribute("DependsOn", dependsOn);
          }

          Vector<?> v = getChildren();

          // Children from the inherited list are exported into the same doc and appended in list
          // order.
          for (int i = 0 ; i < v.size(); i ++)
          {
              Transportable t = (Transportable)v.get(i);
              element.appendChild(t.exportToElement(doc));
          }

          return element;
     }

     //formal xml serialization BEGIN
     public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException
     {
          try
          {
             validate();

             //attributes

             StringBuffer strAttrs = new StringBuffer("<ProfileDepends ");

              if (dependsOn != null)
              {
                  // The string value is escaped through checkXMLContent before it goes between the
                  // quotes.
                  strAttrs.append("DependsOn=\"").append(checkXMLContent(dependsOn)).append("\" ");
              }

              if (nameSpace != null && nameSpace.trim().length() > 0 )
              {
                  strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
              }

              // trim drops the trailing space after the last attribute: dependency "base" with
              // namespace "rpc" gives <ProfileDepends DependsOn="base" NameSpace="rpc"/> when
              // there are no children.
              os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

              boolean closed = false;

             //now the child elements
             Vector<?> v = getChildren();

             int cNum = v.size();

             // With children, a single '>' byte closes the start tag, each child writes itself to
             // the same stream, and an explicit end tag follows.
             if (cNum > 0)
             {
                  os_for_xml_generating.write((int)'>');
                  closed = true;

                  for (int i = 0 ; i < v.size(); i ++)
                  {
                      Transportable t = (Transportable)v.get(i);
                      t.doSerialize(os_for_xml_generating);
                  }
             }

             if (!closed)
             {
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
             }
             else
             {
                 os_for_xml_generating.write("</ProfileDepends>".getBytes("UTF-8"));
             }
          }
          catch(IOException e)
          {
          	// Only the IOException's message is carried over; the cause object is not attached.
          	throw new ValidationException(e.getMessage());
          }
     }
     //formal xml serialization END
}
//---------------------------------------------
