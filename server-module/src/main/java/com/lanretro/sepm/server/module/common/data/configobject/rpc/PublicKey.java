/*
 * Holds a key description: a required algorithm name and integer size, an optional integer Updated
 * value and optional text content, moved between SAX events, a DOM element and UTF-8 XML text. SAX
 * parsing fills the attributes through initByAttributes and the text through putTextContent, while
 * importFromElement reads both from one element. exportToElement and doSerialize call validate
 * first, so algorithm and key size must be set before either writes anything. A missing text body
 * is allowed here, and doSerialize then falls back to children or a self-closing tag. Setters
 * refuse changes once the inherited readonly flag is set.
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
import org.w3c.dom.Node;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

//---------------------------------------------
public class PublicKey extends AbstractSchema
{	
	 public static final long serialVersionUID = 1L;
     /**
      * Required, and together with keySize checked by validate before any output.
      */
     private String algorithm;

     private Integer keySize;

     /**
      * Optional; parsed as a plain int, so only decimal values within int range are accepted.
      */
     private Integer updated;

     /**
      * Optional text body; when set, doSerialize writes it and returns without writing any
      * children.
      */
     private String content;

    public PublicKey()
    {
        // Default namespace, written only by doSerialize, and only when non-blank.
        nameSpace = "rpc"; //default
    }

	 public String  getObjectTypeName()
	 {
          return "PublicKey";
     }

     public String getAlgorithm()
     {
          return algorithm;
     }

     public void setAlgorithm(String value)
     {
     		// Throws an Error once setReadonly has run; the parse and import methods assign fields
     		// directly and do not check this flag.
     		if (isReadonly())
     		{
     			throw new Error("The schema object is got by readonly, can't be changed!");     			
     		}
          algorithm = value;
     }

     public Integer getKeySize()
     {
          return keySize;
     }

     public void setKeySize(Integer value)
     {
     		if (isReadonly())
     		{
     			throw new Error("The schema object is got by readonly, can't be changed!");     			
     		}
          keySize = value;
     }

     public Integer getOptUpdated()
     {
          return updated;
     }

     public void setOptUpdated(Integer value)
     {
     		if (isReadonly())
     		{
     			throw new Error("The schema object is got by readonly, can't be changed!");     			
     		}
          updated = value;
     }

     public String getOptContent()
     {
          return content;
     }

     public void setOptContent(String value)
     {
     		if (isReadonly())
     		{
     			throw new Error("The schema object is got by readonly, can't be changed!");     			
     		}
          content = value;
     }

     public int getObjectType()
     {
     		return RpcConstants.PUBLIC_KEY;
     }
          
     public void validate() throws ValidationException
     {
          // The checks run in order, so an object missing both values reports only the algorithm.
          if (algorithm == null)
          {
             	throw new ValidationException("PublicKey/Algorithm: attribute is required!");
          }

          if (keySize == null)
          {
             	throw new ValidationException("PublicKey/KeySize: attribute is required!");
          }
     }

	 /**
	  * Child objects from the SAX side are dropped silently rather than rejected.
	  */
	 public void placeSonObject(AbstractSchema sonObject) throws SAXException
	 {
		 //No SonObject for Simple Type!
	 }

	 public void putTextContent(String tContent) throws SAXException
	 {
          // Each call replaces the stored text rather than appending, and skips the readonly check
          // in setOptContent.
          content = tContent;
	 }
	 
	//transfer xml name:value pairs to object value
	//throw exception if the value is invalid.
	public void initByAttributes(Attributes  attris ) throws SAXException
	{
		// Every failure below leaves wrapped in a SAXException; algorithm is stored before KeySize
		// is examined, so a bad KeySize leaves the new algorithm in place.
		try
		{
         String value = attris.getValue("Algorithm");

         if (value == null)
         {
             throw new ValidationException("PublicKey/Algorithm: attribute is required!");
         }
         else
         {
             algorithm = value;
         }

         value = attris.getValue("KeySize");

         if (value == null)
         {
             throw new ValidationException("PublicKey/KeySize: attribute is required!");
         }
         else
         {
             try
             {
                // KeySize="2048" gives 2048, while "2k" or an empty value throw
                // NumberFormatException, reported as "PublicKey/KeySize: invalid attribute
                // value:2k!".
                keySize = new Integer(value);
             }
             catch(Exception e)
             {
                throw new ValidationException("PublicKey/KeySize: invalid attribute value:" + value + "!");
             }
         }

         value = attris.getValue("Updated");

         // An absent Updated keeps the current value instead of clearing it to null.
         if (value == null)
         {
         }
         else
         {
             try
             {
                updated = new Integer(value);
             }
             catch(Exception e)
             {
                throw new ValidationException("PublicKey/Updated: invalid attribute value:" + value + "!");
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
         // getNodeName returns the qualified name, so only an element named exactly PublicKey is
         // accepted, before any field changes.
         if (!"PublicKey".equals(element.getNodeName()))
         {
             throw new ValidationException("PublicKey: can't import element(" + element.getNodeName() + ")!");
         }

         //attributes
         String value = XMLHelper.getAttribute(element,"Algorithm");

         if (value == null)
         {
             throw new ValidationException("PublicKey/Algorithm: attribute is required!");
         }
         else
         {
             algorithm = value;
         }

         value = XMLHelper.getAttribute(element,"KeySize");

         if (value == null)
         {
             throw new ValidationException("PublicKey/KeySize: attribute is required!");
         }
         else
         {
             try
             {
                // Parsed the same way as in initByAttributes, but the failure is thrown as a
                // ValidationException directly.
                keySize = new Integer(value);
             }
             catch(Exception e)
             {
                throw new ValidationException("PublicKey/KeySize: invalid attribute value:" + value + "!");
             }
         }

         value = XMLHelper.getAttribute(element,"Updated");

         if (value == null)
         {
         }
         else
         {
             try
             {
                updated = new Integer(value);
             }
             catch(Exception e)
             {
                throw new ValidationException("PublicKey/Updated: invalid attribute value:" + value + "!");
             }
         }

         //direct text
         Node childTextNode = XMLHelper.getTextNode(element);

         // A missing text node is accepted and leaves content unchanged; Profile treats the same
         // case as an error.
         if (childTextNode == null)
         {
         }
         else
         {

         content = childTextNode.getNodeValue();
         }
    }

     public Element exportToElement(Document doc) throws ValidationException
     {
          // Validation runs before the element is created, so a missing algorithm or key size
          // throws and nothing is built.
          validate();

          Element element = doc.createElement("PublicKey");

          if (algorithm != null)
          {
              element.setAttribute("Algorithm", algorithm);
          }

          if (keySize != null)
          {
              element.setAttribute("KeySize", keySize.toString());
          }

          if (updated != null)
          {
              element.setAttribute("Updated", updated.toString());
          }

          // The text node is appended before any children, so it comes first inside the element.
          if (content != null)
          {
              Node n = doc.createTextNode(content);
              element.appendChild(n);
          }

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

             StringBuffer strAttrs = new StringBuffer("<PublicKey ");

              if (algorithm != null)
              {
                  // Only the string attribute is escaped; the integers are written with toString,
                  // whose digits and minus sign need no escaping.
                  strAttrs.append("Algorithm=\"").append(checkXMLContent(algorithm)).append("\" ");
              }

              if (keySize != null)
              {
                  strAttrs.append("KeySize=\"").append(keySize.toString()).append("\" ");
              }

              if (updated != null)
              {
                  strAttrs.append("Updated=\"").append(updated.toString()).append("\" ");
              }

              if (nameSpace != null && nameSpace.trim().length() > 0 )
              {
                  strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
              }

              // trim drops the trailing space after the last attribute so that '>' or "/>" follows
              // the final quote directly.
              os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

              //For SimpleType, directly return it!
              StringBuffer strSimple = new StringBuffer(">");  

              //OK, direct text goes first.
              if (content != null)
              {
                  // Text goes through checkXMLContent; the return below skips the child and
                  // self-closing branches entirely.
                  strSimple.append(checkXMLContent(content)); 
                  strSimple.append("</PublicKey>");
                  os_for_xml_generating.write(strSimple.toString().getBytes("UTF-8"));
                  return;
              }

              //now to see if there is any child.
              boolean closed = false;

             //now the child elements
             Vector<?> v = getChildren();

             int cNum = v.size();

             // Reached only without content: with children, a single '>' byte closes the start tag
             // and each child writes itself to the same stream.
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
                // With no content and no children, algorithm "RSA", size 2048 and namespace "rpc"
                // give <PublicKey Algorithm="RSA" KeySize="2048" NameSpace="rpc"/>.
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
             }
             else
             {
                 os_for_xml_generating.write("</PublicKey>".getBytes("UTF-8"));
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
