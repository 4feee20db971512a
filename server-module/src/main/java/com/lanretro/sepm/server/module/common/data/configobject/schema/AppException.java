/*
 * Holds one named application exception entry: a required AppExName attribute plus any obsolete
 * items, with no child groups registered. It is filled either by a SAX parse (initByAttributes for
 * the name, placeSonObject for each ObsoleteItem) or by importFromElement from a DOM element. It
 * is written out by exportToElement or by doSerialize as UTF-8 XML. Both writers call validate
 * first, so an object with no name cannot be written. The setter throws an Error once setReadonly
 * has run.
 */
package com.lanretro.sepm.server.module.common.data.configobject.schema;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.ConfigObject;
import com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes;
import com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.XMLHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AppException extends ConfigObject {
public static final long serialVersionUID = 1l;
private String appExName;

public AppException() {
  this(true);
}
/**
 * init() runs only when needInit is true.
 */
public AppException(boolean needInit) {
  this.nameSpace ="schema";
  if( needInit )
  init();	
}
public String getObjectTypeName() {
  return "AppException";
}
public  String getAppExName(){
  return this.appExName;
}
/**
 * A read-only object throws Error rather than an Exception; otherwise the object is marked dirty
 * before the name changes.
 */
public void setAppExName(String value) {
  if (this.isReadonly())
      throw new Error("The schema object is got by readonly, can't be changed!");
  this.setDirty();
      this.appExName= value;
}

public int getObjectType() {
  return SchemaConstants.APP_EXCEPTION;
}
public void validate() throws ValidationException {
  if (this.appExName == null)
    throw new ValidationException("AppException/AppExName: attribute is required!");
}
  /**
   * Only ObsoleteItem objects are kept; any other nested object is ignored without error.
   */
  public void placeSonObject(AbstractSchema sonObject) throws SAXException {
    if (sonObject instanceof ObsoleteItem) {
      this.addObsoleteItem((ObsoleteItem) sonObject);
      this.setClean(false);
      return;
    }

  }
  public void putTextContent(String tContent) throws SAXException {
  }
  /**
   * A missing AppExName raises ValidationException, and the catch clauses below wrap it in a
   * SAXException; any value present, including an empty one, is accepted.
   */
  public void initByAttributes(Attributes attris) throws SAXException {
    try {
      String value;
      value = attris.getValue("AppExName");
      if (value == null)
        throw new ValidationException("AppException/AppExName: attribute is required!");
      this.appExName = value;

        this.readElement(attris);
    }
    catch (RuntimeException e) {
      throw new SAXException(e);
    } catch (Exception e) {
      throw new SAXException(e);

    }
    
  }

  public void setReadonly() {
    super.setReadonly();
    for (int i = 0; i < this.getObsoleteItemCount(); i++) {
      ObsoleteItem o = this.getObsoleteItem(i);
      o.setReadonly();
    }
  }
  
  /**
   * Nothing to check: this element has no required child objects.
   */
  public void checkIntegrity() throws SAXException {
  }

  /**
   * The node name must be exactly "AppException". Each ObsoleteItem element needs DeletedI, and
   * DeletedT must parse as a long if present, for example "12x" throws. If a later item fails, the
   * name and items already read stay set.
   */
  public void importFromElement(org.w3c.dom.Element element) throws ValidationException {
    if (!"AppException".equals(element.getNodeName()))
      throw new ValidationException("AppException: can't import element(" + element.getNodeName()
          + ")!");
    String value;
		value = XMLHelper.getAttribute(element, "AppExName");
    if (value == null)
      throw new ValidationException("AppException/AppExName: attribute is required!");
    this.appExName = value;
    org.w3c.dom.Element e;
    ArrayList v;// <AppExceptionContent> children
   
    v = XMLHelper.getChildElementByName(element, "ObsoleteItem");
    for (int i = 0; i < v.size(); i++) {
      String deletedI;
      String deletedT;
      e = (org.w3c.dom.Element) v.get(i);
      deletedI = XMLHelper.getAttribute(e, "DeletedI");
      if (deletedI == null)
        throw new ValidationException("AppException/ObsoleteItem/DeletedI: element is require!");
      ObsoleteItem obItem=    new ObsoleteItem(deletedI);
      deletedT = XMLHelper.getAttribute(e, "DeletedT");
       if (deletedT != null) {
         try {
          obItem.setDeletedT(Long
              .parseLong(deletedT));
        } catch (Exception ex) {
          throw new ValidationException("AppException/ObsoleteItem/DeletedT: invalid attribute value!");
        }      
       }
       this.addObsoleteItem(obItem);
    }
        this.readElement(element);
    this.setClean(false);
  }
  /**
   * The name, then every child from getChildren, then the obsolete items; a DeletedT of -1 is not
   * written.
   */
  public org.w3c.dom.Element exportToElement(Document doc) throws ValidationException {
    this.validate();
    Element element = doc.createElement("AppException");
    if (this.appExName != null) {
      element.setAttribute("AppExName", this.appExName);
    }
    Vector v = this.getChildren();
    for (int i = 0; i < v.size(); i++) {
      Transportable t = (Transportable) v.get(i);
      element.appendChild(t.exportToElement(doc));
    }
    for (int i = 0; i < this.getObsoleteItemCount(); i++) {
      ObsoleteItem o = this.getObsoleteItem(i);
      Element e = doc.createElement("ObsoleteItem");
      e.setAttribute("DeletedI", o.getDeletedI());
      if (o.getDeletedT() != -1)
        e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
      element.appendChild(e);
    }
    this.updateElement(element);

    return element;
  }
  public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
    doSerialize(os_for_xml_generating, false);
  }
  /**
   * The name is passed through checkXMLContent before it goes into the quoted attribute. The tag
   * self-closes unless there are children, obsolete items or metadata. Example: with no children,
   * no items and no metadata, the output is <AppException AppExName="x" ... _v="..."/>. An
   * IOException is turned into a ValidationException that keeps only its message.
   */
  public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException {
    try {
      this.validate();
      StringBuffer strAttrs = new StringBuffer("<AppException ");
      if (this.appExName != null) {
        strAttrs.append("AppExName=\"").append(AbstractSchema.checkXMLContent(this.appExName)).append("\" ");
      }
      if (this.nameSpace != null && this.nameSpace.trim().length() > 0) {
        strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");
      }
      strAttrs.append("_i=\"").append(this.getI()).append("\" ");
      strAttrs.append("_t=\"").append(this.getT()).append("\" ");
      strAttrs.append("_d=\"").append(this.getD()).append("\" ");
      strAttrs.append("_v=\"").append(this.getV()).append("\" ");
      os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
      boolean closed = false;
      Vector v = this.getChildren();

      int cNum = v.size();
      int oNum = this.getObsoleteItemCount();
      if (cNum > 0 || oNum > 0) {
        // Writes '>' (byte 62) to close the start tag; closed makes the end code write
        // </AppException> instead of '/>'.
        os_for_xml_generating.write(62);
        closed = true;
        for (int i = 0; i < v.size(); i++) {
          Transportable t = (Transportable) v.get(i);
          t.doSerialize(os_for_xml_generating);
        }
        for (int i = 0; i < this.getObsoleteItemCount(); i++) {
          ObsoleteItem o = this.getObsoleteItem(i);
          o.doSerialize(os_for_xml_generating);
        }
      }
      if (appendMetadata) {
          MetadataAttributes metadata = getMetadataAttributes();
          if (metadata != null) {
              if (!closed) {
                  os_for_xml_generating.write(62);
                  closed = true;
              }
              StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
              metaStr.append(metadata.getChecksum()).append("\"");
              if (metadata.getOwner() != null) {
                  metaStr.append(" Owner=\"").append(metadata.getOwner())
                          .append("\"");
              }
              metaStr.append("/>");
              os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
          }
      }
      if (!closed) {
        os_for_xml_generating.write("/>".getBytes("UTF-8"));
      } else {
        os_for_xml_generating.write("</AppException>".getBytes("UTF-8"));
      }
    } catch (IOException e) {
      throw new ValidationException(e.getMessage());
    }

  }

}
