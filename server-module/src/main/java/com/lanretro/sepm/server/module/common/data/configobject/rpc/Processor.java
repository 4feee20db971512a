/*
 * Holds one processor description, a required type string plus an optional integer clock and
 * count, and moves it between three XML forms. A SAX parser fills it through initByAttributes, and
 * a DOM element fills it through importFromElement. It is written back either as a DOM element by
 * exportToElement or as UTF-8 text by doSerialize, both of which call validate first, so an object
 * without a type cannot be emitted. Setters refuse changes once the inherited readonly flag is
 * set. SAX text and child objects are ignored, though both writers still emit whatever getChildren
 * returns.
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
public class Processor extends AbstractSchema
{	 
	 public static final long serialVersionUID = 1L;
     /**
      * Required; validate, initByAttributes and importFromElement all reject a null value here.
      */
     private String processorType;

     /**
      * Optional; when null, both writers leave the ProcessorClock attribute out.
      */
     private Integer processorClock;

     private Integer processorNum;

    public Processor()
    {
        // Default namespace; doSerialize writes it as a NameSpace attribute whenever it is
        // non-blank, while exportToElement does not write it at all.
        nameSpace = "rpc"; //default
    }

	 public String  getObjectTypeName()
	 {
          return "Processor";
     }

     public String getProcessorType()
     {
          return processorType;
     }

     public void setProcessorType(String value)
     {
     		// Throws an Error rather than a checked exception once setReadonly has run; the parse
     		// and import methods below assign the fields directly and do not consult this flag.
     		if (isReadonly())
     		{
     			throw new Error("The schema object is got by readonly, can't be changed!");     			
     		}
          processorType = value;
     }

     public Integer getOptProcessorClock()
     {
          return processorClock;
     }

     public void setOptProcessorClock(Integer value)
     {
     		if (isReadonly())
     		{
     			throw new Error("The schema object is got by readonly, can't be changed!");     			
     		}
          processorClock = value;
     }

     public Integer getOptProcessorNum()
     {
          return processorNum;
     }

     public void setOptProcessorNum(Integer value)
     {
     		if (isReadonly())
     		{
     			throw new Error("The schema object is got by readonly, can't be changed!");     			
     		}
          processorNum = value;
     }

     public int getObjectType()
     {
     		return RpcConstants.PROCESSOR;
     }
          
     public void validate() throws ValidationException
     {
          // Only the type is checked, so clock and count may both be null and still pass.
          if (processorType == null)
          {
             	throw new ValidationException("Processor/ProcessorType: attribute is required!");
          }
     }

	 /**
	  * Child objects handed over by the SAX side are dropped silently rather than rejected.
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
		// Every failure, including the ValidationException thrown below and any runtime exception,
		// leaves as a SAXException wrapping the cause; fields assigned before the failure keep
		// their new values.
		try
		{
         String value = attris.getValue("ProcessorType");

         if (value == null)
         {
             throw new ValidationException("Processor/ProcessorType: attribute is required!");
         }
         else
         {
             processorType = value;
         }

         // An absent attribute keeps the current field value instead of clearing it to null.
         value = attris.getValue("ProcessorClock");

         if (value == null)
         {
         }
         else
         {
             try
             {
                // new Integer accepts only a decimal int: "2400" gives 2400, while "2.4GHz" or
                // "3000000000" throw and are reported as "Processor/ProcessorClock: invalid
                // attribute value:2.4GHz!".
                processorClock = new Integer(value);
             }
             catch(Exception e)
             {
                throw new ValidationException("Processor/ProcessorClock: invalid attribute value:" + value + "!");
             }
         }

         value = attris.getValue("ProcessorNum");

         if (value == null)
         {
         }
         else
         {
             try
             {
                processorNum = new Integer(value);
             }
             catch(Exception e)
             {
                throw new ValidationException("Processor/ProcessorNum: invalid attribute value:" + value + "!");
             }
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
         // getNodeName returns the qualified name, so a prefixed or differently cased tag is
         // refused before any field changes.
         if (!"Processor".equals(element.getNodeName()))
         {
             throw new ValidationException("Processor: can't import element(" + element.getNodeName() + ")!");
         }

         //attributes
         String value = XMLHelper.getAttribute(element,"ProcessorType");

         // Same rules as initByAttributes, but failures here surface as ValidationException
         // directly, with no SAX wrapping.
         if (value == null)
         {
             throw new ValidationException("Processor/ProcessorType: attribute is required!");
         }
         else
         {
             processorType = value;
         }

         value = XMLHelper.getAttribute(element,"ProcessorClock");

         if (value == null)
         {
         }
         else
         {
             try
             {
                processorClock = new Integer(value);
             }
             catch(Exception e)
             {
                throw new ValidationException("Processor/ProcessorClock: invalid attribute value:" + value + "!");
             }
         }

         value = XMLHelper.getAttribute(element,"ProcessorNum");

         if (value == null)
         {
         }
         else
         {
             try
             {
                processorNum = new Integer(value);
             }
             catch(Exception e)
             {
                throw new ValidationException("Processor/ProcessorNum: invalid attribute value:" + value + "!");
             }
         }
    }

     public Element exportToElement(Document doc) throws ValidationException
     {
          // Validation runs before any element is created, so a missing type throws and nothing is
          // built.
          validate();

          Element element = doc.createElement("Processor");

          if (processorType != null)
          {
              element.setAttribute("ProcessorType", processorType);
          }

          if (processorClock != null)
          {
              element.setAttribute("ProcessorClock", processorClock.toString());
          }

          if (processorNum != null)
          {
              element.setAttribute("ProcessorNum", processorNum.toString());
          }

          // Children come from the inherited list; each is exported into the same doc and appended
          // in list order.
          Vector<?> v = getChildren();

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

             StringBuffer strAttrs = new StringBuffer("<Processor ");

              if (processorType != null)
              {
                  // Only the string attribute goes through checkXMLContent; the integers are
                  // written with toString, whose digits and minus sign need no escaping.
                  strAttrs.append("ProcessorType=\"").append(checkXMLContent(processorType)).append("\" ");
              }

              if (processorClock != null)
              {
                  strAttrs.append("ProcessorClock=\"").append(processorClock.toString()).append("\" ");
              }

              if (processorNum != null)
              {
                  strAttrs.append("ProcessorNum=\"").append(processorNum.toString()).append("\" ");
              }

              // A blank namespace such as "  " is left out entirely.
              if (nameSpace != null && nameSpace.trim().length() > 0 )
              {
                  strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
              }

              // trim drops the trailing space after the last attribute, so the tag ends right
              // before '>' or "/>": type "x", count 4 and namespace "rpc" give <Processor
              // ProcessorType="x" ProcessorNum="4" NameSpace="rpc"/>.
              os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

              boolean closed = false;

             //now the child elements
             Vector<?> v = getChildren();

             int cNum = v.size();

             // With children, a single '>' byte closes the start tag, each child writes itself to
             // the same stream, and an explicit end tag follows; with none, the element
             // self-closes.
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
                 os_for_xml_generating.write("</Processor>".getBytes("UTF-8"));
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
