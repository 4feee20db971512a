/*
 * Holds a single required text value with no attributes of its own, and carries it through the
 * same SAX, DOM and stream paths as the other rpc schema objects. SAX parsing sets the text
 * through putTextContent, and importFromElement reads it from the element's text node.
 * exportToElement and doSerialize write it back after validate confirms it is present. Setters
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
public class Profile extends AbstractSchema
{	
	 public static final long serialVersionUID = 1L;
     private String content;

    public Profile()
    {
        // Default namespace, written only by doSerialize, and only when non-blank.
        nameSpace = "rpc"; //default
    }

	 public String  getObjectTypeName()
	 {
          return "Profile";
     }

     public String getContent()
     {
          return content;
     }

     public void setContent(String value)
     {
     		// Throws an Error once setReadonly has run; putTextContent and importFromElement
     		// assign the field without this check.
     		if (isReadonly())
     		{
     			throw new Error("The schema object is got by readonly, can't be changed!");     			
     		}
          content = value;
     }

     public int getObjectType()
     {
     		return RpcConstants.PROFILE;
     }
          
     public void validate() throws ValidationException
     {
          // Only null is rejected; an empty string passes.
          if (content == null)
          {
             	throw new ValidationException("Profile: content is required!");
          }
     }

	 /**
	  * Child objects from the SAX side are dropped silently.
	  */
	 public void placeSonObject(AbstractSchema sonObject) throws SAXException
	 {
		 //No SonObject for Simple Type!
	 }

	 public void putTextContent(String tContent) throws SAXException
	 {
          // Each call replaces the stored text rather than appending to it.
          content = tContent;
	 }
	 
	//no attributes to transfer
	public void initByAttributes(Attributes  attris ) throws SAXException
	{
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
         // The node name must match exactly; anything else is rejected before content changes.
         if (!"Profile".equals(element.getNodeName()))
         {
             throw new ValidationException("Profile: can't import element(" + element.getNodeName() + ")!");
         }

         //direct text
         Node childTextNode = XMLHelper.getTextNode(element);

         // What counts as the text node is decided by XMLHelper.getTextNode; when it yields none,
         // the import fails and content keeps its previous value.
         if (childTextNode == null)
         {
             throw new ValidationException("Profile: content is require!");
         }

         content = childTextNode.getNodeValue();
    }

     public Element exportToElement(Document doc) throws ValidationException
     {
          // validate runs first, so on a successful return the text node has been created and
          // comes before any children.
          validate();

          Element element = doc.createElement("Profile");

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

             StringBuffer strAttrs = new StringBuffer("<Profile ");

              if (nameSpace != null && nameSpace.trim().length() > 0 )
              {
                  strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
              }

              // trim removes the space after the tag name when no namespace is added; content "on"
              // with namespace "rpc" is written as <Profile NameSpace="rpc", then '>', the escaped
              // text and </Profile>.
              os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

              //For SimpleType, directly return it!
              StringBuffer strSimple = new StringBuffer(">");  

              //OK, direct text goes first.
              if (content != null)
              {
                  // The text passes through checkXMLContent, and the early return below means no
                  // children are written after it.
                  strSimple.append(checkXMLContent(content)); 
                  strSimple.append("</Profile>");
                  os_for_xml_generating.write(strSimple.toString().getBytes("UTF-8"));
                  return;
              }

              //now to see if there is any child.
              boolean closed = false;

             //now the child elements
             Vector<?> v = getChildren();

             int cNum = v.size();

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
                 os_for_xml_generating.write("</Profile>".getBytes("UTF-8"));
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
