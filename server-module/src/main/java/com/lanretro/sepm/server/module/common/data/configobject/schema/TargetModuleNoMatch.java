/*
 * Holds an ordered group of OpModuleMatchEntity children plus a list of ObsoleteItem records, and
 * moves them between SAX parse callbacks, a W3C DOM element named TargetModuleNoMatch, and UTF-8
 * XML text written to a stream. While a document is parsed, initByAttributes reads this object's
 * own attributes and placeSonObject receives each parsed child; importFromElement does the same
 * job from a DOM element. exportToElement and doSerialize write the children first, then the
 * obsolete items, and doSerialize can then add a metadata element. Each entity mutator here checks
 * the readonly flag, which setReadonly sets on this object and passes down to its children and
 * obsolete items.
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

/**
 * Schema object holding a list of OpModuleMatchEntity children and obsolete items.
 * Supports import/export to/from a W3C DOM tree, serialization to an OutputStream,
 * validation and readonly control.
 */
public class TargetModuleNoMatch extends ConfigObject	{
  public static final long serialVersionUID=1;
  /**
  * Create a new TargetModuleNoMatch with the default initial values.
  */
  public TargetModuleNoMatch() {
     // Defaults to running init(), so a plainly constructed object starts with the initial values.
     this(true);
  }
  public TargetModuleNoMatch(boolean needInit) {
     // Written to the output as the NameSpace attribute by doSerialize.
     nameSpace="schema";
     if(needInit)
    	init(); 
     // The entity getters and the count look the group up under this same key, so it has to be
     // registered in every constructor path, whether or not init() ran.
     children.put(SchemaConstants.OP_MODULE_MATCH_ENTITY,new ChildGroup(0,Integer.MAX_VALUE));
  }
  public String getObjectTypeName() {
     return "TargetModuleNoMatch";
  }
  
  public void addOpModuleMatchEntity(OpModuleMatchEntity value) {
     // Error is thrown rather than an exception, so callers catching Exception do not see it.
     if(isReadonly())
    	 throw new Error("The schema object is got by readonly, can't be changed!");
     addChild(value);
  }
  public void addOpModuleMatchEntity(int index,OpModuleMatchEntity value) {
     if(isReadonly())
    	 throw new Error("The schema object is got by readonly, can't be changed!");
	 addChild(index,value);
  }
  public Vector<OpModuleMatchEntity> getOpModuleMatchEntity() {
     // A fresh Vector is built on each call, so adding to or removing from it leaves this object's
     // children unchanged; the elements are the stored entity objects.
     Vector<OpModuleMatchEntity> v=new Vector<OpModuleMatchEntity>();
     ChildGroup childGroup=children.get(SchemaConstants.OP_MODULE_MATCH_ENTITY);
     for(Transportable child:childGroup) {
        v.add((OpModuleMatchEntity)child);
     }
     return v;
  }
  public int getOpModuleMatchEntityCount() {
     ChildGroup childGroup=children.get(SchemaConstants.OP_MODULE_MATCH_ENTITY);
     return childGroup.size();
  }
  public OpModuleMatchEntity getOpModuleMatchEntity(int index) {
     ChildGroup childGroup=children.get(SchemaConstants.OP_MODULE_MATCH_ENTITY);
     return(OpModuleMatchEntity)childGroup.get(index);
  }
  public void setOpModuleMatchEntity(int index,OpModuleMatchEntity value) {
     if(isReadonly())
    	 throw new Error("The schema object is got by readonly, can't be changed!");
     setChild(index,value);
  }
  public void removeOpModuleMatchEntity(OpModuleMatchEntity value) {
     if(isReadonly())
    	 throw new Error("The schema object is got by readonly, can't be changed!");
     removeChild(value);
  }
  public int getObjectType() {
	  return SchemaConstants.TARGET_MODULE_NO_MATCH;
  }
  public void validate() throws ValidationException {
  }
  public void placeSonObject(AbstractSchema sonObject)throws SAXException {
	  // SAX parse hook for a finished child element: obsolete items go to their own list, entities
	  // to the child group, and any other type is ignored without error.
	  if(sonObject instanceof ObsoleteItem){
		  	addObsoleteItem((ObsoleteItem)sonObject);
		  	// Marks the object as changed because its content now differs from what was stored.
		  	setClean(false);
		  	return;
		}
	  if(sonObject instanceof OpModuleMatchEntity){
		  // Only Exception is wrapped; the readonly Error is not an Exception and passes through
		  // unwrapped.
		  try
		  {
			  addOpModuleMatchEntity((OpModuleMatchEntity)sonObject);
			  setClean(false);
		  }
		  catch(Exception e)
		  {
			  throw new SAXException(e);
		  }
		  return;
	  }
  }
  public void putTextContent(String tContent) throws SAXException {
  }
  public void initByAttributes(Attributes attris)throws SAXException {
     try {
    	// Both catch branches wrap the failure as SAXException, so the parser reports every
    	// attribute-reading problem the same way.
    	readElement(attris);
     }
     catch(RuntimeException e) {
    	 throw new SAXException(e);
     }catch(Exception e) {
     	 throw new SAXException(e);
     }
  }
  public void setReadonly() {
	 // The flag is set on this object first, then on each entity child and each obsolete item, so
	 // the whole subtree becomes read-only together.
	 super.setReadonly();
	 int objCnt=getOpModuleMatchEntityCount();
	 for(int i=0;i<objCnt;i++) {
		 getOpModuleMatchEntity(i).setReadonly();
	 }
	 for(int i=0;i<getObsoleteItemCount();i++) {
		 ObsoleteItem o=getObsoleteItem(i);
		 o.setReadonly();
	 }
  }
  public void checkIntegrity()throws SAXException{
  }
  
  public void importFromElement(Element element) throws ValidationException {
	  // The node name must match exactly, with case counted.
	  if(! "TargetModuleNoMatch".equals(element.getNodeName())) {
		  throw new ValidationException("TargetModuleNoMatch: can't import element("+
				  element.getNodeName()+")!");
	  }
	  OpModuleMatchEntity opModuleMatchEntityObj=null;
	  // Children already held are not cleared first; each imported entity is added after them in
	  // document order, and on a read-only object the first add throws Error.
	  ArrayList<Element> v=XMLHelper.getChildElementByName(element,"OpModuleMatchEntity");
	  for(int i=0;i<v.size();i++){
		  opModuleMatchEntityObj=new OpModuleMatchEntity();
		  opModuleMatchEntityObj.importFromElement(v.get(i));
		  addOpModuleMatchEntity(opModuleMatchEntityObj);
	  }
	  
	  //Import the information of obsolete items
	  ArrayList<Element> obsoleteItems=XMLHelper.getChildElementByName(element,"ObsoleteItem");
	  for(int i=0;i<obsoleteItems.size();i++) {
		  Element e=obsoleteItems.get(i);
		  String deletedI=XMLHelper.getAttribute(e,"DeletedI");
		  // A missing DeletedI stops the import, but entities added earlier in this call remain.
		  if(deletedI==null)
			  throw new ValidationException(
				  "TargetModuleNoMatch/ObsoleteItem/DeletedI: element is require!");
		  ObsoleteItem obItem=new ObsoleteItem(deletedI);

		  String deletedT=XMLHelper.getAttribute(e,"DeletedT");
		  if(deletedT!=null)
		  {
			  try
			  {
			  	// DeletedT is optional; a value such as "abc" fails Long.parseLong and becomes a
			  	// ValidationException, while an absent one leaves setDeletedT uncalled.
			  	obItem.setDeletedT(Long.parseLong(deletedT));
			  } 
			  catch(Exception ex)
			  {
			  	throw new ValidationException(
			  		"TargetModuleNoMatch/ObsoleteItem/DeletedT: invalid attribute value!");
			  }
		  }
		  addObsoleteItem(obItem);
	  }
	  
	  // The object's own attributes are read only after its children and obsolete items have been
	  // added.
	  readElement(element);	  
	  setClean(false);
	  
  }
  
  public Element exportToElement(Document doc)throws ValidationException {
	  validate();
	  Element element=doc.createElement("TargetModuleNoMatch");
      // Every registered child is exported in the order getChildren() returns, using each child's
      // own exportToElement.
      Vector<?> v=getChildren();
      for(int i=0;i<v.size();i++) {
    	  Transportable t=(Transportable)v.get(i);
    	  element.appendChild(t.exportToElement(doc));
      }
      
      //Export the information of obsolete items
      for(int i=0;i<getObsoleteItemCount();i++)
      {
      	ObsoleteItem o=getObsoleteItem(i);
      	Element e=doc.createElement("ObsoleteItem");
      	e.setAttribute("DeletedI",o.getDeletedI());
      	// A DeletedT of -1 is left out, so a later import leaves setDeletedT uncalled for that
      	// item.
      	if(o.getDeletedT()!=-1L)
      		e.setAttribute("DeletedT",String.valueOf(o.getDeletedT()));
      	element.appendChild(e);
      }
      
      // This object's own attributes go onto the element last, after the child elements are
      // appended.
      updateElement(element);
      return element;
  }
    
  //These interfaces allow the subclass of AbstractSchema to serialize
  //themselves to the specified OutputStream
  public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException{
	  // Serializes without the metadata element.
	  doSerialize(os_for_xml_generating,false);
  }
  public void doSerialize(OutputStream os_for_xml_generating,boolean appendMetadata) throws ValidationException{
	  try{
		  validate();
          // Each attribute is followed by a space, and trim() drops the final one, giving for
          // example <TargetModuleNoMatch NameSpace="schema" _i="a" _t="b" _d="c" _v="d" with the
          // tag still open.
          StringBuffer strAttrs=new StringBuffer("<TargetModuleNoMatch ");
          if(this.nameSpace!=null&&this.nameSpace.trim().length()>0)
              strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");
          strAttrs.append("_i=\"").append(this.getI()).append("\" ");
          strAttrs.append("_t=\"").append(this.getT()).append("\" ");
          strAttrs.append("_d=\"").append(this.getD()).append("\" ");
          strAttrs.append("_v=\"").append(this.getV()).append("\" ");
          os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
          
          // Records whether '>' has been written, which decides between a self-closing tag and a
          // full end tag.
          boolean closed=false;
          Vector<?> v= getChildren();
	      int cNum=v.size();
	      int oNum=getObsoleteItemCount();
	      // With no children, no obsolete items and no metadata the output is self-closing, such
	      // as <TargetModuleNoMatch ... _v="d"/>.
	      if(cNum>0||oNum>0){
	    	  os_for_xml_generating.write('>');
	    	  closed=true;
	    	  for(int i=0;i<v.size();i++){
		    	  Transportable t=(Transportable)v.get(i);
		    	  t.doSerialize(os_for_xml_generating);
		      }
		      for(int i=0;i<getObsoleteItemCount();i++) {
		    	  ObsoleteItem o=getObsoleteItem(i);
		    	  o.doSerialize(os_for_xml_generating);
		      }
	      }
	      // Metadata is written after the children and obsolete items, and only when the caller
	      // asks and metadata exists; it still forces the start tag open if nothing else did.
	      if(appendMetadata){
	    	  MetadataAttributes metadata=getMetadataAttributes();
	    	  if(metadata!=null){
	    		  if(!closed){
	    	    	  os_for_xml_generating.write('>');
	    	    	  closed=true;
	    		  }
	    		  StringBuffer metaStr=new StringBuffer("<Metadata ChechSum=\"");
	    		  metaStr.append(metadata.getChecksum()).append("\"");
	    		  if(metadata.getOwner()!=null)
	    			  metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
	    		  metaStr.append("/>");
	    		  os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
	    	  }
	      }
	      if(!closed)
	    	  os_for_xml_generating.write("/>".getBytes("UTF-8"));
	      else
	    	  os_for_xml_generating.write("</TargetModuleNoMatch>".getBytes("UTF-8"));
	  }catch(IOException e){
		  // Only the message of the IOException is kept in the ValidationException.
		  throw new ValidationException(e.getMessage());
	  }
  }
}
