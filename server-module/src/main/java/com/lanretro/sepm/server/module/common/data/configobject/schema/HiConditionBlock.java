/*
 * Models a condition block that holds optional HiAND, HiOR, HiNOT and HiCALL children plus
 * obsolete-item markers, and converts it between three forms. SAX parsing fills it through
 * initByAttributes and placeSonObject, and importFromElement builds it from a DOM element.
 * exportToElement and doSerialize write it back out as a DOM element or as UTF-8 XML text. The
 * four slots live in the inherited children map keyed by SchemaConstants values, and every typed
 * getter and setter reads or edits that shared map. The setters throw once setReadonly has run, so
 * content must be filled in before the object is frozen.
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

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;

/**
 * Schema object for the HiConditionBlock element, holding at most one each of
 * HiAND, HiOR, HiNOT and HiCALL.
 */
public class HiConditionBlock extends ConfigObject {
  public static final long serialVersionUID = 1L;

  /**
   * Delegates with needInit true, so init() runs before the child groups are registered.
   */
  public HiConditionBlock() {
    this(true);
  }
  
  /**
   * needInit only decides whether the inherited init() runs; the four child groups are registered
   * either way, and the getters below rely on each key being present because they call size() on
   * the looked-up group without a null check.
   */
  public HiConditionBlock(boolean needInit){
    nameSpace = "schema";
    if(needInit) init();
    children.put(SchemaConstants.HI_AND, new ChildGroup(0, 1));
    children.put(SchemaConstants.HI_OR, new ChildGroup(0, 1));
    children.put(SchemaConstants.HI_NOT, new ChildGroup(0, 1));
    children.put(SchemaConstants.HI_CALL, new ChildGroup(0, 1));
  }
  
  public String getObjectTypeName(){
    return "HiConditionBlock";
  }

  /**
   * Returns the first entry of the HI_AND group, or null when the group is empty; the other three
   * getters follow the same pattern for their own keys.
   */
  public HiAND getOptHiAND(){
    ChildGroup childGroup = children.get(SchemaConstants.HI_AND);
    if(childGroup.size() > 0)
      return (HiAND)childGroup.get(0);
    return null;
  }

  /**
   * Passing null clears the slot by removing the current HiAND if there is one, while a non-null
   * value goes to the inherited setChild; the read-only guard throws Error, which is not an
   * Exception, so the catch blocks in placeSonObject let it pass unchanged.
   */
  public void setOptHiAND(HiAND value){
    if(isReadonly())
      throw new Error("The schema object is got by readonly, can't be changed!");

    HiAND obj;
    if(value == null){
      obj = getOptHiAND(); 
      if(obj != null) removeChild(obj);
    }
    else{
      setChild(value);
    }
  }

  public HiOR getOptHiOR(){
    ChildGroup childGroup = children.get(SchemaConstants.HI_OR);
    if(childGroup.size() > 0)
      return (HiOR)childGroup.get(0);
    return null;
  }

  /**
   * Same clear-or-set logic as setOptHiAND, applied to the HI_OR group.
   */
  public void setOptHiOR(HiOR value){
    if(isReadonly())
      throw new Error("The schema object is got by readonly, can't be changed!");

    HiOR obj;
    if(value == null){
      obj = getOptHiOR(); 
      if(obj != null) removeChild(obj);
    }
    else{
      setChild(value);
    }
  }

  public HiNOT getOptHiNOT(){
    ChildGroup childGroup = children.get(SchemaConstants.HI_NOT);
    if(childGroup.size() > 0)
      return (HiNOT)childGroup.get(0);
    return null;
  }

  public void setOptHiNOT(HiNOT value){
    if(isReadonly())
      throw new Error("The schema object is got by readonly, can't be changed!");

    HiNOT obj;
    if(value == null){
      obj = getOptHiNOT(); 
      if(obj != null) removeChild(obj);
    }
    else{
      setChild(value);
    }
  }

  public HiCALL getOptHiCALL(){
    ChildGroup childGroup = children.get(SchemaConstants.HI_CALL);
    if(childGroup.size() > 0)
      return (HiCALL)childGroup.get(0);
    return null;
  }

  public void setOptHiCALL(HiCALL value){
    if(isReadonly())
      throw new Error("The schema object is got by readonly, can't be changed!");

    HiCALL obj;
    if(value == null){
      obj = getOptHiCALL(); 
      if(obj != null) removeChild(obj);
    }
    else{
      setChild(value);
    }
  }

  public int getObjectType(){
    return SchemaConstants.HI_CONDITION_BLOCK;
  }

  /**
   * Performs no checks, so the validate() calls in exportToElement and doSerialize never throw
   * from here.
   */
  public void validate()
    throws ValidationException {  
  }

  /**
   * Dispatches a parsed child by its runtime type: obsolete items go to the inherited list, and
   * the four condition types go to their setters. Each accepted child marks the object as not
   * clean, and an object of any other type falls through and is dropped without error.
   */
  public void placeSonObject(AbstractSchema sonObject) throws org.xml.sax.SAXException{
    if(sonObject instanceof ObsoleteItem){
      this.addObsoleteItem((ObsoleteItem)sonObject);
      this.setClean(false);
      return;
    }

    if(sonObject instanceof HiAND){
      try{
        this.setOptHiAND((HiAND)sonObject);
        setClean(false);
      }
      catch(Exception e){
        // Wraps any Exception from the setter so the parser reports it as a SAXException with the
        // original as cause.
        throw new org.xml.sax.SAXException(e);
      }
      return;
    }

    if(sonObject instanceof HiOR){
      try{
        this.setOptHiOR((HiOR)sonObject);
        setClean(false);
      }
      catch(Exception e){
        throw new org.xml.sax.SAXException(e);
      }
      return;
    }

    if(sonObject instanceof HiNOT){
      try{
        this.setOptHiNOT((HiNOT)sonObject);
        setClean(false);
      }
      catch(Exception e){
        throw new org.xml.sax.SAXException(e);
      }
      return;
    }

    if(sonObject instanceof HiCALL){
      try{
        this.setOptHiCALL((HiCALL)sonObject);
        setClean(false);
      }
      catch(Exception e){
        throw new org.xml.sax.SAXException(e);
      }
      return;
    }

  }

  /**
   * Text content inside this element is ignored.
   */
  public void putTextContent(String tContent) throws org.xml.sax.SAXException{
  }

  /**
   * Hands the SAX attributes to the inherited readElement and rethrows any Exception from it as a
   * SAXException.
   */
  public void initByAttributes(Attributes attris) throws org.xml.sax.SAXException{
    try{
      readElement(attris);
    }
    catch(Exception e){
      throw new org.xml.sax.SAXException(e);
    }
  }

  /**
   * Freezes this object first, then each present child slot and every obsolete item, so the whole
   * subtree rejects later setter calls.
   */
  public void setReadonly(){
    super.setReadonly();

    if(getOptHiAND() != null)
      getOptHiAND().setReadonly();

    if(getOptHiOR() != null)
      getOptHiOR().setReadonly();

    if(getOptHiNOT() != null)
      getOptHiNOT().setReadonly();

    if(getOptHiCALL() != null)
      getOptHiCALL().setReadonly();

    for(int i = 0; i < this.getObsoleteItemCount(); i++){
      ObsoleteItem o = this.getObsoleteItem(i);
      o.setReadonly();
    }
  }

  public void checkIntegrity() throws org.xml.sax.SAXException{

  }

  /**
   * Rejects an element whose node name is not HiConditionBlock, then imports only the first
   * matching child of each kind; further children with the same name are not read.
   */
  public void importFromElement(Element element) throws ValidationException{
    if(!"HiConditionBlock".equals(element.getNodeName()))
      throw new ValidationException("HiConditionBlock: can't import element("+element.getNodeName()+")!");

    ArrayList<Element> v;

    v = XMLHelper.getChildElementByName(element, "HiAND");
   if(v.size() > 0){
     HiAND hiANDObj = new HiAND();
      hiANDObj.importFromElement( v.get(0));
      setOptHiAND(hiANDObj);
    }

    v = XMLHelper.getChildElementByName(element, "HiOR");
   if(v.size() > 0){
     HiOR hiORObj = new HiOR();
      hiORObj.importFromElement( v.get(0));
      setOptHiOR(hiORObj);
    }

    v = XMLHelper.getChildElementByName(element, "HiNOT");
   if(v.size() > 0){
     HiNOT hiNOTObj = new HiNOT();
      hiNOTObj.importFromElement( v.get(0));
      setOptHiNOT(hiNOTObj);
    }

    v = XMLHelper.getChildElementByName(element, "HiCALL");
   if(v.size() > 0){
     HiCALL hiCALLObj = new HiCALL();
      hiCALLObj.importFromElement( v.get(0));
      setOptHiCALL(hiCALLObj);
    }

    // Each ObsoleteItem needs DeletedI; DeletedT is optional but must parse as a long, so a value
    // such as 12x raises a ValidationException here.
    ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
    for(int i = 0; i < obsoleteItems.size(); i++){
      Element e = obsoleteItems.get(i);
      String deletedI = XMLHelper.getAttribute(e, "DeletedI");
      if(deletedI == null)
        throw new ValidationException("HiConditionBlock/ObsoleteItem/DeletedI: element is require!");
      ObsoleteItem obItem = new ObsoleteItem(deletedI);
      String deletedT = XMLHelper.getAttribute(e, "DeletedT");
      if(deletedT != null){
        try{
          obItem.setDeletedT(Long.parseLong(deletedT));
        }
        catch(Exception e1){
          throw new ValidationException("HiConditionBlock/ObsoleteItem/DeletedT: invalid attribute value!");
        }
      }
      addObsoleteItem(obItem);
    }

    // Attributes are read after the children, and setClean(false) marks the imported object as
    // changed.
    readElement(element);
    setClean(false);
  }

  /**
   * Children are appended in the order getChildren returns them, followed by one ObsoleteItem
   * element per marker.
   */
  public org.w3c.dom.Element exportToElement(Document doc) throws ValidationException{
    validate();
    
    Element element = doc.createElement("HiConditionBlock");

    Vector<?> v = getChildren();
    for(int i = 0; i < v.size(); i++){
      Transportable t = (Transportable)v.get(i);
      element.appendChild(t.exportToElement(doc));
    }

    for(int i = 0; i < this.getObsoleteItemCount(); i++){
      ObsoleteItem o = this.getObsoleteItem(i);
      Element e = doc.createElement("ObsoleteItem");
      e.setAttribute("DeletedI", o.getDeletedI());
      // A DeletedT of -1 means none was set, so the attribute is left out.
      if(o.getDeletedT() != -1)
        e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
      element.appendChild(e);
    }
    
    updateElement(element);

    return element;
  }

  public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException{
    doSerialize(os_for_xml_generating, false);
  }

  /**
   * Writes the XML straight to the stream as UTF-8 and leaves the opening tag unterminated until
   * it is known whether any content follows. With no children, no obsolete items and no metadata,
   * the result is the self-closing form, e.g. <HiConditionBlock NameSpace="schema" _i="a" _t="1"
   * _d="0" _v="2"/>. Otherwise '>' is written once, the content follows, and </HiConditionBlock>
   * ends it.
   */
  public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata)
          throws ValidationException {
    try {
      validate();
      StringBuffer strAttrs = new StringBuffer("<HiConditionBlock ");
      // NameSpace is omitted when nameSpace is null or only whitespace.
      if (nameSpace != null && nameSpace.trim().length() > 0)
        strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
      strAttrs.append("_i=\"").append(getI()).append("\" ");
      strAttrs.append("_t=\"").append(getT()).append("\" ");
      strAttrs.append("_d=\"").append(getD()).append("\" ");
      strAttrs.append("_v=\"").append(getV()).append("\" ");
      // Trimming drops the trailing space after the last attribute, so the tag can be followed
      // directly by '>' or '/>'.
      os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

      int cNum;
      int oNum;
      boolean closed = false;
      Vector<?> v = getChildren();
      cNum = v.size();
      oNum = this.getObsoleteItemCount();
      if ((cNum > 0) || (oNum > 0)) {
        os_for_xml_generating.write('>');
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
          // Metadata can force the tag open even when there are no children, so closed is checked
          // before '>' is written.
          if (!closed) {
            os_for_xml_generating.write('>');
            closed = true;
          }
          StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
          metaStr.append(metadata.getChecksum()).append("\"");
          if (metadata.getOwner() != null) {
            metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
          }
          metaStr.append("/>");
          os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
        }
      }

      // closed records whether '>' was written, which decides between the self-closing form and an
      // explicit end tag.
      if (!closed)
        os_for_xml_generating.write("/>".getBytes("UTF-8"));
      else
        os_for_xml_generating.write("</HiConditionBlock>".getBytes("UTF-8"));
    }
    catch (java.io.IOException e) {
      // An IOException from the stream surfaces as a ValidationException carrying only its
      // message.
      throw new ValidationException(e.getMessage());
    }
  }


}
