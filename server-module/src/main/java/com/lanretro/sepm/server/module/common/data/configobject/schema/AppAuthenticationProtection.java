/*
 * Holds one application-authentication protection setting: tri-state enable and DLL flags, an
 * action code (0, 1 or 2, shown as ALLOW, ASK or DISALLOW), optional text, and one required
 * ExcludedAppArray child. It is filled in one of two ways: a SAX parse (initByAttributes for
 * attributes, placeSonObject for each nested object, then checkIntegrity) or importFromElement
 * from a DOM element. It is written out by exportToElement to a DOM element or by doSerialize as
 * UTF-8 XML text. Both writers call validate first. Every setter throws an Error once setReadonly
 * has run, and setReadonly passes that state down to the child and obsolete items.
 */
package com.lanretro.sepm.server.module.common.data.configobject.schema;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.ChildGroup;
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

public class AppAuthenticationProtection extends ConfigObject {
public static final long serialVersionUID = 1l;
/**
 * Codes stored in action; getActionValue and setActionValue map them to and from the strings
 * "ALLOW", "ASK" and "DISALLOW".
 */
public static final Integer ALLOW = 0;
public static final Integer ASK = 1;
public static final Integer DISALLOW = 2;
/**
 * These Boolean fields are tri-state, with null meaning the attribute was absent; the getOpt
 * accessors return null as is, and the writers omit null attributes.
 */
private Boolean enable;
private Boolean enableDllAuthentication;
/**
 * Required: validate, initByAttributes and importFromElement all reject a missing action.
 */
private Integer action;            // default null
private String additionalText;// default null
private Boolean allowNewDll;
private Boolean allowDllChange;
private Boolean allowKnownNewDll;
public AppAuthenticationProtection() {
  this(true);
}
/**
 * init() runs only when needInit is true, but the ExcludedAppArray group is registered in both
 * cases.
 */
public AppAuthenticationProtection(boolean needInit) {
  this.nameSpace ="schema";
  if( needInit )
  init();	
        // getExcludedAppArray and checkIntegrity read this group without a null check, so it has
        // to exist before either of them is called.
        this.children.put(SchemaConstants.EXCLUDED_APP_ARRAY, new ChildGroup(1,1));

}
public String getObjectTypeName() {
  return "AppAuthenticationProtection";
}
public Boolean getDefEnable(){
  return Boolean.TRUE; 
}
public  Boolean getOptEnable(){
  return this.enable;
}
/**
 * Same pattern as every setter here: a read-only object throws Error, which a catch of Exception
 * does not stop; otherwise the object is marked dirty and then the field is assigned.
 */
public void setOptEnable(Boolean value) {
  if (this.isReadonly())
      throw new Error("The schema object is got by readonly, can't be changed!");
  this.setDirty();
      this.enable= value;
}

public Boolean getDefEnableDllAuthentication(){
  return Boolean.FALSE; 
}
public  Boolean getOptEnableDllAuthentication(){
  return this.enableDllAuthentication;
}
public void setOptEnableDllAuthentication(Boolean value) {
  if (this.isReadonly())
      throw new Error("The schema object is got by readonly, can't be changed!");
  this.setDirty();
      this.enableDllAuthentication= value;
}

public Integer getAction(){
  return this.action;
}
/**
 * Example: action 1 gives "ASK" and null gives null; any code outside 0 to 2, such as 5, throws
 * ValidationException and aborts both writers.
 */
public String getActionValue() throws ValidationException {
  if (this.action == null)
    return null;
  String s = null;
  switch (this.action.intValue()) {  
    case 0: s = "ALLOW";
          break;
    case 1: s = "ASK";
          break;
    case 2: s = "DISALLOW";
          break;
    default:
      throw new ValidationException("AppAuthenticationProtection/Action: invalid attribute value:"+this.action.intValue()+"!");
  }
  return s;
}
public void setAction(Integer value) {
  if (this.isReadonly())
      throw new Error("The schema object is got by readonly, can't be changed!");
  this.setDirty();
    this.action= value;
}
/**
 * The match is exact and case-sensitive, so "ask" or a null value throws ValidationException and
 * leaves action unchanged.
 */
public void setActionValue(String value) throws ValidationException {
    if (this.isReadonly())
        throw new Error("The schema object is got by readonly, can't be changed!");
    
  if ("ALLOW".equals(value))
    this.action = ALLOW;
  else if ("ASK".equals(value))
    this.action = ASK;
  else if ("DISALLOW".equals(value))
    this.action = DISALLOW;
  else 
  throw new ValidationException("AppAuthenticationProtection/Action: invalid attribute value:"+value+"!");
}

public  String getOptAdditionalText(){
  return this.additionalText;
}
public void setOptAdditionalText(String value) {
  if (this.isReadonly())
      throw new Error("The schema object is got by readonly, can't be changed!");
  this.setDirty();
      this.additionalText= value;
}
public Boolean getDefAllowNewDll(){
  return Boolean.FALSE; 
}
public  Boolean getOptAllowNewDll(){
  return this.allowNewDll;
}
public void setOptAllowNewDll(Boolean value) {
  if (this.isReadonly())
      throw new Error("The schema object is got by readonly, can't be changed!");
  this.setDirty();
      this.allowNewDll= value;
}

public Boolean getDefAllowDllChange(){
  return Boolean.FALSE; 
}
public  Boolean getOptAllowDllChange(){
  return this.allowDllChange;
}
public void setOptAllowDllChange(Boolean value) {
  if (this.isReadonly())
      throw new Error("The schema object is got by readonly, can't be changed!");
  this.setDirty();
      this.allowDllChange= value;
}

public Boolean getDefAllowKnownNewDll(){
  return Boolean.FALSE; 
}
public  Boolean getOptAllowKnownNewDll(){
  return this.allowKnownNewDll;
}
public void setOptAllowKnownNewDll(Boolean value) {
  if (this.isReadonly())
      throw new Error("The schema object is got by readonly, can't be changed!");
  this.setDirty();
      this.allowKnownNewDll= value;
}

/**
 * Returns the first member of the group, or null when nothing has been placed yet.
 */
public ExcludedAppArray getExcludedAppArray() {
  ChildGroup childGroup = this.children.get(SchemaConstants.EXCLUDED_APP_ARRAY);
  if (childGroup.size() > 0)
    return (ExcludedAppArray) childGroup.get(0);
  else
  return null; 
}
/**
 * A null argument removes the current child if there is one; any other value is handed to
 * setChild.
 */
public void setExcludedAppArray(ExcludedAppArray value) {
  if (this.isReadonly())
      throw new Error("The schema object is got by readonly, can't be changed!");

  if (value==null) {
    ExcludedAppArray obj = this.getExcludedAppArray();
    if (obj != null) {
      this.removeChild(obj);
    }
  }
  else {
    this.setChild(value);
  }
}
public int getObjectType() {
  return SchemaConstants.APP_AUTHENTICATION_PROTECTION;
}
/**
 * Both exportToElement and doSerialize call this first, so an object with no action or no
 * ExcludedAppArray can never be written out.
 */
public void validate() throws ValidationException {
  if (this.action == null)
    throw new ValidationException("AppAuthenticationProtection/Action: attribute is required!");
  if (this.getExcludedAppArray() == null)
    throw new ValidationException("AppAuthenticationProtection/ExcludedAppArray: attribute is required!");
}
  /**
   * SAX callback for each nested object once it has been parsed. ObsoleteItem and ExcludedAppArray
   * are stored and mark the object not clean; other types are ignored without error.
   */
  public void placeSonObject(AbstractSchema sonObject) throws SAXException {
    if (sonObject instanceof ObsoleteItem) {
      this.addObsoleteItem((ObsoleteItem) sonObject);
      this.setClean(false);
      return;
    }
if (sonObject instanceof ExcludedAppArray) {
    try {
      // A read-only object raises Error here, which passes through unwrapped; only an Exception is
      // wrapped in a SAXException.
      this.setExcludedAppArray((ExcludedAppArray) sonObject);
      this.setClean(false);
      return ;
    }catch (Exception e) {
      throw new SAXException(e);
    }
}

  }
  /**
   * Text content between the tags is ignored; this element carries only attributes and child
   * elements.
   */
  public void putTextContent(String tContent) throws SAXException {
  }
  /**
   * For boolean attributes, only the exact value "1" gives true; any other value present, such as
   * "true", gives false. A missing Action is turned into a SAXException.
   */
  public void initByAttributes(Attributes attris) throws SAXException {
    try {
      String value;
      value = attris.getValue("Enable");
      if (value != null)
        this.enable = "1".equals(value);
      value = attris.getValue("EnableDllAuthentication");
      if (value != null)
        this.enableDllAuthentication = "1".equals(value);
      value = attris.getValue("Action");
      if (value == null)
        throw new ValidationException("AppAuthenticationProtection/Action: attribute is required!");
        this.setActionValue(value);//throw ValidationException
      value = attris.getValue("AdditionalText");
      if (value != null)
        this.additionalText = value;
      value = attris.getValue("AllowNewDll");
      if (value != null)
        this.allowNewDll = "1".equals(value);
      value = attris.getValue("AllowDllChange");
      if (value != null)
        this.allowDllChange = "1".equals(value);
      value = attris.getValue("AllowKnownNewDll");
      if (value != null)
        this.allowKnownNewDll = "1".equals(value);
        // Runs only after all of this class's own attributes have been read.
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
    if (this.getExcludedAppArray() != null)
      this.getExcludedAppArray().setReadonly();

    for (int i = 0; i < this.getObsoleteItemCount(); i++) {
      ObsoleteItem o = this.getObsoleteItem(i);
      o.setReadonly();
    }
  }
  
  /**
   * Runs after SAX parsing: if no ExcludedAppArray was placed through placeSonObject, the group
   * size is 0 and the parse fails.
   */
  public void checkIntegrity() throws SAXException {
    int sonSize = 0;
		sonSize = (this.children.get(SchemaConstants.EXCLUDED_APP_ARRAY)).size();
      if(sonSize < 1)
        throw new SAXException("AppAuthenticationProtection: can't import element == ExcludedAppArray!");
    
  }

  /**
   * DOM counterpart of initByAttributes and placeSonObject. The node name must be exactly
   * "AppAuthenticationProtection", and attributes follow the same "1"-means-true rule. If a later
   * step throws, the fields already assigned stay set.
   */
  public void importFromElement(org.w3c.dom.Element element) throws ValidationException {
    if (!"AppAuthenticationProtection".equals(element.getNodeName()))
      throw new ValidationException("AppAuthenticationProtection: can't import element(" + element.getNodeName()
          + ")!");
    String value;
    value = XMLHelper.getAttribute(element, "Enable");
    if (value != null)
      this.enable = "1".equals(value);
    value = XMLHelper.getAttribute(element, "EnableDllAuthentication");
    if (value != null)
      this.enableDllAuthentication = "1".equals(value);
		value = XMLHelper.getAttribute(element, "Action");
    if (value == null)
      throw new ValidationException("AppAuthenticationProtection/Action: attribute is required!");
    this.setActionValue(value);//throw ValidationException
    value = XMLHelper.getAttribute(element, "AdditionalText");
    if (value != null)
      this.additionalText = value;
    value = XMLHelper.getAttribute(element, "AllowNewDll");
    if (value != null)
      this.allowNewDll = "1".equals(value);
    value = XMLHelper.getAttribute(element, "AllowDllChange");
    if (value != null)
      this.allowDllChange = "1".equals(value);
    value = XMLHelper.getAttribute(element, "AllowKnownNewDll");
    if (value != null)
      this.allowKnownNewDll = "1".equals(value);
    org.w3c.dom.Element e;
    ArrayList v;// <AppAuthenticationProtectionContent> children
    // Exactly one ExcludedAppArray element is accepted: zero or two of them both throw.
    v = XMLHelper.getChildElementByName(element, "ExcludedAppArray");
		if (v.size() != 1)
			throw new ValidationException("AppAuthenticationProtection/ExcludedAppArray: element is require!");

    ExcludedAppArray excludedAppArrayObj = new ExcludedAppArray();
			// The child is fully imported before it replaces the current one, so a failure inside
			// it leaves the existing child attached.
			excludedAppArrayObj.importFromElement((org.w3c.dom.Element) v.get(0));

    this.setExcludedAppArray(excludedAppArrayObj);

    v = XMLHelper.getChildElementByName(element, "ObsoleteItem");
    for (int i = 0; i < v.size(); i++) {
      String deletedI;
      String deletedT;
      e = (org.w3c.dom.Element) v.get(i);
      // DeletedI is required on each ObsoleteItem element; DeletedT is optional but must parse as
      // a long, so "12x" throws ValidationException.
      deletedI = XMLHelper.getAttribute(e, "DeletedI");
      if (deletedI == null)
        throw new ValidationException("AppAuthenticationProtection/ObsoleteItem/DeletedI: element is require!");
      ObsoleteItem obItem=    new ObsoleteItem(deletedI);
      deletedT = XMLHelper.getAttribute(e, "DeletedT");
       if (deletedT != null) {
         try {
          obItem.setDeletedT(Long
              .parseLong(deletedT));
        } catch (Exception ex) {
          throw new ValidationException("AppAuthenticationProtection/ObsoleteItem/DeletedT: invalid attribute value!");
        }      
       }
       this.addObsoleteItem(obItem);
    }
        this.readElement(element);
    this.setClean(false);
  }
  /**
   * Attributes are written only when the field is non-null, then every child from getChildren,
   * then one ObsoleteItem element per obsolete item.
   */
  public org.w3c.dom.Element exportToElement(Document doc) throws ValidationException {
    this.validate();
    Element element = doc.createElement("AppAuthenticationProtection");
    if (this.enable != null) {
      element.setAttribute("Enable", this.enable.booleanValue() ? "1" : "0");
    }
    if (this.enableDllAuthentication != null) {
      element.setAttribute("EnableDllAuthentication", this.enableDllAuthentication.booleanValue() ? "1" : "0");
    }
    if (this.action != null) {
      element.setAttribute("Action", this.getActionValue());
    }
    if (this.additionalText != null) {
      element.setAttribute("AdditionalText", this.additionalText);
    }
    if (this.allowNewDll != null) {
      element.setAttribute("AllowNewDll", this.allowNewDll.booleanValue() ? "1" : "0");
    }
    if (this.allowDllChange != null) {
      element.setAttribute("AllowDllChange", this.allowDllChange.booleanValue() ? "1" : "0");
    }
    if (this.allowKnownNewDll != null) {
      element.setAttribute("AllowKnownNewDll", this.allowKnownNewDll.booleanValue() ? "1" : "0");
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
      // A DeletedT of -1 is not written, so that item is exported without the attribute.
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
   * The start tag is built in one buffer. Booleans become "1" or "0", and only AdditionalText goes
   * through checkXMLContent. The _i, _t, _d and _v values from the base class are always appended.
   * With no children, no obsolete items and no metadata, the output is a single self-closing tag
   * such as <AppAuthenticationProtection Action="ASK" ... _v="..."/>.
   */
  public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException {
    try {
      this.validate();
      StringBuffer strAttrs = new StringBuffer("<AppAuthenticationProtection ");
      if (this.enable != null) {
        strAttrs.append("Enable=").append(this.enable.booleanValue()?"\"1\" ":"\"0\" ");
      }
      if (this.enableDllAuthentication != null) {
        strAttrs.append("EnableDllAuthentication=").append(this.enableDllAuthentication.booleanValue()?"\"1\" ":"\"0\" ");
      }
      
      if (this.action != null) {
        strAttrs.append("Action=\"").append(this.getActionValue()).append("\" ");
      }      
      if (this.additionalText != null) {
        strAttrs.append("AdditionalText=\"").
          append(AbstractSchema.checkXMLContent(this.additionalText)).append("\" ");
      }
      if (this.allowNewDll != null) {
        strAttrs.append("AllowNewDll=").append(this.allowNewDll.booleanValue()?"\"1\" ":"\"0\" ");
      }
      if (this.allowDllChange != null) {
        strAttrs.append("AllowDllChange=").append(this.allowDllChange.booleanValue()?"\"1\" ":"\"0\" ");
      }
      if (this.allowKnownNewDll != null) {
        strAttrs.append("AllowKnownNewDll=").append(this.allowKnownNewDll.booleanValue()?"\"1\" ":"\"0\" ");
      }
      if (this.nameSpace != null && this.nameSpace.trim().length() > 0) {
        strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");
      }
      strAttrs.append("_i=\"").append(this.getI()).append("\" ");
      strAttrs.append("_t=\"").append(this.getT()).append("\" ");
      strAttrs.append("_d=\"").append(this.getD()).append("\" ");
      strAttrs.append("_v=\"").append(this.getV()).append("\" ");
      // trim drops the trailing space left by the last attribute, so the later '>' or '/>' follows
      // the final quote directly.
      os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
      boolean closed = false;
      Vector v = this.getChildren();

      int cNum = v.size();
      int oNum = this.getObsoleteItemCount();
      if (cNum > 0 || oNum > 0) {
        // Writes '>' (byte 62) to close the start tag; closed records that an end tag must be
        // written later.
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
      // Metadata is written as a nested element, so it also forces the start tag open when nothing
      // else did.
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
        os_for_xml_generating.write("</AppAuthenticationProtection>".getBytes("UTF-8"));
      }
    } catch (IOException e) {
      // Only the IOException message is kept; the original exception is not attached.
      throw new ValidationException(e.getMessage());
    }

  }

}
