/*
 * Holds one named, versioned top-level schema record with eight scalar attributes and a single
 * BufferOverrunAppComPackContent child, and converts it between three forms. SAX parsing fills it
 * through initByAttributes, then placeSonObject for each nested object, then checkIntegrity. DOM
 * import and export go through importFromElement and exportToElement, and doSerialize streams
 * UTF-8 XML straight to an OutputStream. Both export paths call validate first, so a missing
 * mandatory attribute or child stops output before anything is produced. Obsolete items are
 * carried beside the content child and are written after it.
 */
package com.lanretro.sepm.server.module.common.data.configobject.schema;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.ChildGroup;
import com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes;
import com.lanretro.sepm.server.module.common.data.configobject.NamedObject;
import com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem;
import com.lanretro.sepm.server.module.common.data.configobject.TopLevelObject;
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

/**
 * Every setter, including the child setter, first checks isReadonly and then calls setDirty, so a
 * read-only instance cannot be edited and any edit marks the object changed.
 */
public class BufferOverrunAppComPack extends TopLevelObject implements NamedObject {

  public static final long serialVersionUID = 1L;

  
  /**
   * Id, Name, CreationTime, Version and LastModifiedTime are mandatory: they stay null until set
   * or parsed, and validate, initByAttributes and importFromElement all reject a null one.
   */
  private String id; //mandatory(Id)
  private String name; //mandatory(Name)
  private String description; //optional(Description)
  private String refId; //optional(RefId)
  /**
   * Parsed from the ObjAttributes attribute with new Integer, so text such as "7" becomes 7, while
   * "7.5" or "abc" is reported as an invalid attribute value.
   */
  private Integer objAttributes; //optional(ObjAttributes)
  /**
   * Both timestamps are parsed with new Long and written back with toString, so "1000" round-trips
   * unchanged and non-numeric text is rejected.
   */
  private Long creationTime; //mandatory(CreationTime)
  private String version; //mandatory(Version)
  private Long lastModifiedTime; //mandatory(LastModifiedTime)
  
 
  

  /**
  * (non-javadoc)
  * 	Public constructor.(the default one)
  */
  public BufferOverrunAppComPack() {
   // Passing true makes the one-argument constructor run init() for the top-level elements.
   this(true);
  }

  /**
  * (non-javadoc)
  *     this param true means need create Top Level Object's elements, otherwise none
  */
  public BufferOverrunAppComPack(boolean bCreates) {
   // The non-blank namespace set here is what doSerialize later writes out as the NameSpace
   // attribute.
   nameSpace = "schema";
   if(bCreates) init();
   // The content group is registered whether or not bCreates is set, so the child getter and
   // checkIntegrity can always find the group and only need to test its size.
   children.put(SchemaConstants.BUFFER_OVERRUN_APP_COM_PACK_CONTENT, new ChildGroup(1,1));
  }

  /**
  * (non-javadoc)
  * 	return object type full name.
  */
  public String getObjectTypeName()
  {
    return "BufferOverrunAppComPack";
  }
 
  public String getId() {
   return id;
  }

  public void setId(String id) {
   // An Error is thrown rather than an exception, so catch (Exception) blocks such as the one in
   // placeSonObject let it pass through unwrapped.
   if (isReadonly()) {
    throw new Error("The schema object is got by readonly, can't be changed!");
   }
   // setDirty runs before the assignment and also when the new value equals the old one.
   this.setDirty();
   this.id = id;
  }
 
  public String getName() {
   return name;
  }

  public void setName(String name) {
   if (isReadonly()) {
    throw new Error("The schema object is got by readonly, can't be changed!");
   }
   this.setDirty();
   this.name = name;
  }
 
  public String getOptDescription() {
   return description;
  }

  public void setOptDescription(String strDescription) {
   if (isReadonly()) {
    throw new Error("The schema object is got by readonly, can't be changed!");
   }
   this.setDirty();
   this.description = strDescription;
  }
 
  public String getOptRefId() {
   return refId;
  }

  public void setOptRefId(String refId) {
   if (isReadonly()) {
    throw new Error("The schema object is got by readonly, can't be changed!");
   }
   this.setDirty();
   this.refId = refId;
  }
 
  public Integer getOptObjAttributes() {
   return objAttributes;
  }

  public void setOptObjAttributes(Integer objAttributes) {
   if (isReadonly()) {
    throw new Error("The schema object is got by readonly, can't be changed!");
   }
   this.setDirty();
   this.objAttributes = objAttributes;
  }
 
  public Long getCreationTime() {
   return creationTime;
  }

  public void setCreationTime(Long creationTime) {
   if (isReadonly()) {
    throw new Error("The schema object is got by readonly, can't be changed!");
   }
   this.setDirty();
   this.creationTime = creationTime;
  }
 
  public String getVersion() {
   return version;
  }

  public void setVersion(String version) {
   if (isReadonly()) {
    throw new Error("The schema object is got by readonly, can't be changed!");
   }
   this.setDirty();
   this.version = version;
  }
 
  public Long getLastModifiedTime() {
   return lastModifiedTime;
  }

  public void setLastModifiedTime(Long lastModifiedTime) {
   if (isReadonly()) {
    throw new Error("The schema object is got by readonly, can't be changed!");
   }
   this.setDirty();
   this.lastModifiedTime = lastModifiedTime;
  }
 
  
 public BufferOverrunAppComPackContent getBufferOverrunAppComPackContent()
 {
  // Returns the first entry of the content group, or null when the group is empty.
  ChildGroup cg = children.get(SchemaConstants.BUFFER_OVERRUN_APP_COM_PACK_CONTENT);
  if(cg.size() > 0){
   return (BufferOverrunAppComPackContent)cg.get(0);
  }
   return null;
 }
 public void setBufferOverrunAppComPackContent(BufferOverrunAppComPackContent bufferOverrunAppComPackContent)
 {
  if (isReadonly()) {
   throw new Error("The schema object is got by readonly, can't be changed!");
  }
  // A null argument clears the content by removing any existing child, while a non-null one is
  // handed to setChild.
  if(bufferOverrunAppComPackContent == null){
   BufferOverrunAppComPackContent bufferOverrunAppComPackContentOld = getBufferOverrunAppComPackContent();
   if(bufferOverrunAppComPackContentOld != null)
    removeChild(bufferOverrunAppComPackContentOld);
  }
  else
   setChild(bufferOverrunAppComPackContent);
 }
 
 
 
 
 public int getObjectType(){
  return SchemaConstants.BUFFER_OVERRUN_APP_COM_PACK;
 }
 
 public void validate() throws ValidationException {
  // Checks run in a fixed order and stop at the first failure, so a record missing both Name and
  // Version reports only Name.
  if ( this.id == null) throw new ValidationException("BufferOverrunAppComPack/Id: attribute is required!");
  if ( this.name == null) throw new ValidationException("BufferOverrunAppComPack/Name: attribute is required!");
  if ( this.creationTime == null) throw new ValidationException("BufferOverrunAppComPack/CreationTime: attribute is required!");
  if ( this.version == null) throw new ValidationException("BufferOverrunAppComPack/Version: attribute is required!");
  if ( this.lastModifiedTime == null) throw new ValidationException("BufferOverrunAppComPack/LastModifiedTime: attribute is required!");
  if ( this.getBufferOverrunAppComPackContent() == null) throw new ValidationException("BufferOverrunAppComPack/BufferOverrunAppComPackContent: attribute is required!");
 }
 
 public void placeSonObject(AbstractSchema sonObject) throws SAXException
 {
  // Obsolete items are taken first and appended to the list; any son type other than these two is
  // silently ignored.
  if (sonObject instanceof ObsoleteItem) {
   this.addObsoleteItem((ObsoleteItem)sonObject);
   // setClean(false) follows every placed child, so an object built from SAX counts as not clean.
   setClean(false);
   return;
  }
  if ( sonObject instanceof BufferOverrunAppComPackContent ) {
   try {
    this.setBufferOverrunAppComPackContent((BufferOverrunAppComPackContent)sonObject);
    setClean(false);
    return;
   }
   catch (Exception e) {
    // Exceptions from the setter are wrapped so the SAX parser sees a SAXException.
    throw new SAXException(e);
   }
  }
 }
 
 /**
  * The element carries only attributes and child elements, so any character data between tags is
  * dropped.
  */
 public void putTextContent(String tContent)
                         throws SAXException
 {
  //no text content
 }
 
 public void initByAttributes(Attributes attris)
                         throws SAXException
 {
  try {
   String value = null;

   // Attributes are read in a fixed order, and the first missing or malformed mandatory one aborts
   // the method, leaving any fields assigned before it in place.
   value = attris.getValue("Id");
   if (value==null) throw new ValidationException("BufferOverrunAppComPack/Id: attribute is required!");
     id = value;
   value = attris.getValue("Name");
   if (value==null) throw new ValidationException("BufferOverrunAppComPack/Name: attribute is required!");
     name = value;
   value = attris.getValue("Description");
   if (value != null){
     description = value;
   }
   value = attris.getValue("RefId");
   if (value != null){
     refId = value;
   }
   value = attris.getValue("ObjAttributes");
    if (value != null){
     try
     {
      // Optional: absent leaves objAttributes unchanged, while present but non-numeric fails the
      // whole parse.
      objAttributes = new Integer(value);
     }
     catch(Exception e)
     {
      throw new ValidationException("BufferOverrunAppComPack/ObjAttributes: invalid attribute value:"+value+"!");
     }
    }
   value = attris.getValue("CreationTime");
   if (value==null) throw new ValidationException("BufferOverrunAppComPack/CreationTime: attribute is required!");
    try
    {
     creationTime = new Long(value);
    }
    catch(Exception e)
    {
     throw new ValidationException("BufferOverrunAppComPack/CreationTime: invalid attribute value:"+value+"!");
    }
   value = attris.getValue("Version");
   if (value==null) throw new ValidationException("BufferOverrunAppComPack/Version: attribute is required!");
     version = value;
   value = attris.getValue("LastModifiedTime");
   if (value==null) throw new ValidationException("BufferOverrunAppComPack/LastModifiedTime: attribute is required!");
    try
    {
     lastModifiedTime = new Long(value);
    }
    catch(Exception e)
    {
     throw new ValidationException("BufferOverrunAppComPack/LastModifiedTime: invalid attribute value:"+value+"!");
    }
   // readElement runs only after every attribute above has been accepted.
   readElement(attris);
  }
  catch(RuntimeException e) {
   throw new SAXException(e);
  }
  catch(Exception e){
   throw new SAXException(e);
  }
 }
 
 public void setReadonly()
 {
  // Read-only status cascades to the content child and to each obsolete item, so none of them can
  // be edited through this record either.
  super.setReadonly();
  if(getBufferOverrunAppComPackContent()!=null)
   getBufferOverrunAppComPackContent().setReadonly();
  for (int i=0; i<getObsoleteItemCount(); i++) {
   ObsoleteItem o = getObsoleteItem(i);
   o.setReadonly();
  }
 }
 
 public void checkIntegrity() throws SAXException
 {
  // Called after the children are placed: a SAX-built record without a content element is rejected
  // here, while extra content elements are not counted.
  int sonSize = (children.get(SchemaConstants.BUFFER_OVERRUN_APP_COM_PACK_CONTENT)).size();
  if(sonSize < 1) throw new SAXException("BufferOverrunAppComPack: can't import element == BufferOverrunAppComPackContent!");
 }
 
 public void importFromElement(Element element) throws ValidationException {
  // The element must be named exactly BufferOverrunAppComPack; any other name fails before any
  // attribute is read.
  if (!"BufferOverrunAppComPack".equals(element.getNodeName())) throw new ValidationException("BufferOverrunAppComPack: can't import element("+element.getNodeName()+")!");
  String value = null;
  value = XMLHelper.getAttribute(element, "Id");
  if (value==null) throw new ValidationException("BufferOverrunAppComPack/Id: attribute is required!");
  this.id = value;
  value = XMLHelper.getAttribute(element, "Name");
  if (value==null) throw new ValidationException("BufferOverrunAppComPack/Name: attribute is required!");
  this.name = value;
  value = XMLHelper.getAttribute(element, "Description");
  if (value != null) {
   this.description = value;
  }
  value = XMLHelper.getAttribute(element, "RefId");
  if (value != null) {
   this.refId = value;
  }
  value = XMLHelper.getAttribute(element, "ObjAttributes");
  if (value != null) {
   try
   {
    this.objAttributes = new Integer(value);
   }
   catch(Exception e)
   {
    throw new ValidationException("BufferOverrunAppComPack/ObjAttributes: invalid attribute value:"+value+"!");
   }
  }
  value = XMLHelper.getAttribute(element, "CreationTime");
  if (value==null) throw new ValidationException("BufferOverrunAppComPack/CreationTime: attribute is required!");
  try
  {
   this.creationTime = new Long(value);
  }
  catch(Exception e)
  {
   throw new ValidationException("BufferOverrunAppComPack/CreationTime: invalid attribute value:"+value+"!");
  }
  value = XMLHelper.getAttribute(element, "Version");
  if (value==null) throw new ValidationException("BufferOverrunAppComPack/Version: attribute is required!");
  this.version = value;
  value = XMLHelper.getAttribute(element, "LastModifiedTime");
  if (value==null) throw new ValidationException("BufferOverrunAppComPack/LastModifiedTime: attribute is required!");
  try
  {
   this.lastModifiedTime = new Long(value);
  }
  catch(Exception e)
  {
   throw new ValidationException("BufferOverrunAppComPack/LastModifiedTime: invalid attribute value:"+value+"!");
  }
  // Exactly one content child is accepted, so zero or two matching elements both raise the same
  // error.
  ArrayList v = XMLHelper.getChildElementByName(element,"BufferOverrunAppComPackContent");
  if (v.size() != 1) {
   throw new ValidationException("BufferOverrunAppComPack/BufferOverrunAppComPackContent: element is require!");
  }
  // The child is fully imported before it is attached, so a failure inside it leaves this record's
  // current child unchanged.
  BufferOverrunAppComPackContent bufferOverrunAppComPackContentObj = new BufferOverrunAppComPackContent();
  bufferOverrunAppComPackContentObj.importFromElement((Element)v.get(0));
  setBufferOverrunAppComPackContent(bufferOverrunAppComPackContentObj);
  ArrayList obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
  for (int i=0; i<obsoleteItems.size(); i++) {
   Element e = (Element)obsoleteItems.get(i);
   // DeletedI is required for each obsolete item, while DeletedT is optional and must parse as a
   // long, for example "1500" gives 1500.
   String deletedI = XMLHelper.getAttribute(e, "DeletedI");
   if (deletedI == null) {
    throw new ValidationException("BufferOverrunAppComPack/ObsoleteItem/DeletedI: element is require!");
   }
   ObsoleteItem obItem = new ObsoleteItem(deletedI);
   String deletedT = XMLHelper.getAttribute(e, "DeletedT");
   if (deletedT != null) {
    try {
     obItem.setDeletedT(Long.parseLong(deletedT));
    } catch (Exception ex) {
     throw new ValidationException("BufferOverrunAppComPack/ObsoleteItem/DeletedT: invalid attribute value!");
    }
   }
   this.addObsoleteItem(obItem);
  }
  // readElement runs after every attribute and child has been imported, and the record is then
  // marked not clean.
  readElement(element);
  setClean(false);
 }

 public Element exportToElement(Document doc) throws ValidationException
 {
  // Validation comes first, so an incomplete record throws before any DOM node is created.
  validate();
  Element element = doc.createElement("BufferOverrunAppComPack");
  if (this.id != null)
   element.setAttribute("Id", this.id);
  if (this.name != null)
   element.setAttribute("Name", this.name);
  if (this.description != null)
   element.setAttribute("Description", this.description);
  if (this.refId != null)
   element.setAttribute("RefId", this.refId);
  if (this.objAttributes != null)
   element.setAttribute("ObjAttributes", this.objAttributes.toString());
  if (this.creationTime != null)
   element.setAttribute("CreationTime", this.creationTime.toString());
  if (this.version != null)
   element.setAttribute("Version", this.version);
  if (this.lastModifiedTime != null)
   element.setAttribute("LastModifiedTime", this.lastModifiedTime.toString());
  // Children are exported in the order getChildren returns them and are followed by the obsolete
  // items.
  Vector v = getChildren();
  for(int i = 0; i< v.size(); i++){
   Transportable t = (Transportable)v.get(i);
   element.appendChild(t.exportToElement(doc));
  }
  for (int i=0; i<getObsoleteItemCount(); i++) {
   ObsoleteItem o = getObsoleteItem(i);
   Element e = doc.createElement("ObsoleteItem");
   e.setAttribute("DeletedI", o.getDeletedI());
   // A DeletedT of -1 is treated as unset, and the attribute is then omitted.
   if (o.getDeletedT() != -1) {
    e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
   }
   element.appendChild(e);
  }
  // updateElement is applied last, once all attributes and child nodes are present.
  updateElement(element);
  return element;
 }
 
 public void doSerialize(OutputStream os_for_xml_generating)
                          throws ValidationException
 {
  // Same output as the two-argument form, with no Metadata element.
  doSerialize(os_for_xml_generating,false);
 }
 
 public void doSerialize(OutputStream os_for_xml_generating,boolean appendMetadata)
                          throws ValidationException
 {
  try {
   validate();
   // Each attribute is followed by a space, and the string is trimmed before writing, which leaves
   // the start tag open, for example <BufferOverrunAppComPack Id="a" ... _v="2" with no closing
   // '>'. String values pass through checkXMLContent, while numeric ones are written as they are.
   StringBuffer strAttrs = new StringBuffer("<BufferOverrunAppComPack" + " ");
   if (this.id != null)
    strAttrs.append("Id=\"").append(AbstractSchema.checkXMLContent(this.id)).append("\" ");
   if (this.name != null)
    strAttrs.append("Name=\"").append(AbstractSchema.checkXMLContent(this.name)).append("\" ");
   if (this.description != null)
    strAttrs.append("Description=\"").append(AbstractSchema.checkXMLContent(this.description)).append("\" ");
   if (this.refId != null)
    strAttrs.append("RefId=\"").append(AbstractSchema.checkXMLContent(this.refId)).append("\" ");
   if (this.objAttributes != null)
    strAttrs.append("ObjAttributes=\"").append(this.objAttributes.toString()).append("\" ");
   if (this.creationTime != null)
    strAttrs.append("CreationTime=\"").append(this.creationTime.toString()).append("\" ");
   if (this.version != null)
    strAttrs.append("Version=\"").append(AbstractSchema.checkXMLContent(this.version)).append("\" ");
   if (this.lastModifiedTime != null)
    strAttrs.append("LastModifiedTime=\"").append(this.lastModifiedTime.toString()).append("\" ");
   
   if ( this.nameSpace != null && this.nameSpace.trim().length() > 0)
    strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");
   // These four attributes are written on every call, whether or not any optional field is set.
   strAttrs.append("_i=\"").append(getI()).append("\" ");
   strAttrs.append("_t=\"").append(getT()).append("\" ");
   strAttrs.append("_d=\"").append(getD()).append("\" ");
   strAttrs.append("_v=\"").append(getV()).append("\" ");
   os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
   boolean closed = false;
   Vector v = getChildren();
   int cNum = v.size();
   int oNum = getObsoleteItemCount();
   // The open tag is closed with '>' only when children or obsolete items follow, and closed
   // records that case so the right ending is chosen below.
   if (cNum > 0 || oNum > 0) {
    os_for_xml_generating.write('>');
    closed = true;
    for(int i = 0; i< v.size(); i++){
     Transportable t = (Transportable)v.get(i);
     t.doSerialize(os_for_xml_generating);
    }
    for (int i=0; i<getObsoleteItemCount(); i++) {
     ObsoleteItem o = getObsoleteItem(i);
     o.doSerialize(os_for_xml_generating);
    }
   }
   // Metadata counts as content too: when it is present, the tag is closed first, and then a
   // self-closing Metadata element with the checksum and an optional Owner is written.
   if (appendMetadata) {
    MetadataAttributes metadata = getMetadataAttributes();
    if (metadata != null) {
     if (!closed) {
      os_for_xml_generating.write('>');
      closed = true;
     }
                 StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
                    metaStr.append(metadata.getChecksum()).append("\"");
                    if (metadata.getOwner() != null)
                    {
                     metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
                    }
                    metaStr.append("/>");
                    os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
     }
  }
   // With no children, obsolete items or metadata, the tag self-closes as <BufferOverrunAppComPack
   // ... _v="2"/>; otherwise a matching end tag is written.
   if (!closed) {
    os_for_xml_generating.write("/>".getBytes("UTF-8"));
   } else {
    os_for_xml_generating.write("</BufferOverrunAppComPack>".getBytes("UTF-8"));
   }
  } catch (IOException e) {
   throw new ValidationException(e.getMessage());
  }
 }
}
