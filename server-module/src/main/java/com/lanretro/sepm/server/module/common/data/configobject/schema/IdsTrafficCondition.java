/*
 * Holds one required text value and a list of obsolete items, and converts them between SAX
 * callbacks, a DOM element and hand-written UTF-8 XML. SAX parsing fills the object through
 * initByAttributes, putTextContent and placeSonObject, and importFromElement reads the same data
 * from a DOM element. exportToElement and doSerialize both call validate() first, so a null
 * content is never written. The setters refuse changes once setReadonly() has run, and
 * setReadonly() passes that flag on to each obsolete item.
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
import org.w3c.dom.Node;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class IdsTrafficCondition extends ConfigObject{
	public static final long serialVersionUID = 1L;

private String content;
		
	
	/**
	 * Runs init() by default; pass false to the other constructor to skip it.
	 */
	public IdsTrafficCondition(){
		this(true);
	}
	
	/**
	 * nameSpace is set to "schema" whether or not init() runs, and doSerialize writes it as the
	 * NameSpace attribute.
	 */
	public IdsTrafficCondition(boolean needInit){
		super();
		nameSpace = "schema";
		if(needInit)
			init();
	}
	
	public String getObjectTypeName(){
		return "IdsTrafficCondition";
	}
	
	public String getContent(){
		return content;
	}
	
	/**
	 * Throws an Error, not an exception, on a read-only object, so a catch of Exception will not
	 * stop it; setDirty() runs before the value is stored.
	 */
	public void setContent(String value){
		if(isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		this.content = value;
		
		
	}
	
	public int getObjectType() {
		return SchemaConstants.IDS_TRAFFIC_CONDITION;
	}
	
	/**
	 * Only null fails here; an empty string passes.
	 */
	public void validate() throws ValidationException{
		
	if(content==null){
	 throw new ValidationException("IdsTrafficCondition: content is required!");
	}
	
	}
	
	/**
	 * Child objects other than ObsoleteItem are ignored without error.
	 */
	public void placeSonObject(AbstractSchema sonObject) throws SAXException{
		if(sonObject instanceof ObsoleteItem){
			addObsoleteItem((ObsoleteItem)sonObject);
			setClean(false);
			return;
		}
		
	}
	
	/**
	 * Stores the text directly, without the read-only check and setDirty() call that setContent
	 * makes.
	 */
	public void putTextContent(String tContent) throws SAXException{
		this.content = tContent;
		
	}
	
	/**
	 * No attributes of its own are read here, and any failure from readElement is rethrown as a
	 * SAXException.
	 */
	public void initByAttributes(Attributes attris) throws SAXException{
		try{
		
		readElement(attris); //need read metadata attributes
		} catch (Exception e){
			throw new SAXException(e);
		}
	}
	

	
	
	
	/**
	 * Marks each obsolete item read-only as well; the children from getChildren() are not changed
	 * here.
	 */
	public void setReadonly(){
		super.setReadonly();
		for(int i = 0; i<getObsoleteItemCount(); i++){
			ObsoleteItem o = getObsoleteItem(i);
			o.setReadonly();
		}
				
	}
	
	public void checkIntegrity() throws SAXException{
	    
	}
	
	public void importFromElement(Element element) throws ValidationException{
		if(!"IdsTrafficCondition".equals(element.getNodeName()))
			throw new ValidationException("IdsTrafficCondition: can't import element("+element.getNodeName()+")!");
		
		// A missing text node fails the import, which matches validate() requiring content.
		Node childTextNode = XMLHelper.getTextNode(element);
		if(childTextNode==null)
			throw new ValidationException("IdsTrafficCondition: content is require!");
		
		content = childTextNode.getNodeValue();

		// Steps run in order, so a bad ObsoleteItem leaves content already replaced and the
		// earlier items already added.
		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
		for(int i = 0; i<obsoleteItems.size(); i++){
			Element e = obsoleteItems.get(i);
			// DeletedI is required; DeletedT is optional but must parse as a long, so
			// DeletedT="abc" ends in a ValidationException.
			String deletedI = XMLHelper.getAttribute(e, "DeletedI");
			if(deletedI==null)
				throw new ValidationException("IdsTrafficCondition/ObsoleteItem/DeletedI: element is require!");
			ObsoleteItem obItem = new ObsoleteItem(deletedI);
			String deletedT = XMLHelper.getAttribute(e, "DeletedT");
			if(deletedT!=null){
			  try{
			  	obItem.setDeletedT(Long.parseLong(deletedT));
			  } catch(Exception e1){
			  	throw new ValidationException("IdsTrafficCondition/ObsoleteItem/DeletedT: invalid attribute value!");
			  }
			  
			}
			
			addObsoleteItem(obItem);
			
		}
		
        
		readElement(element); //need to read metadata inf
		
		setClean(false);
	}
	
	/**
	 * validate() runs first, so the element always carries its text; children go before obsolete
	 * items, and the metadata is added last.
	 */
	public Element exportToElement(Document doc) throws ValidationException{
		validate();
		Element element = doc.createElement("IdsTrafficCondition");
		
	
		if(content!=null){
			Node n = doc.createTextNode(content);
			element.appendChild(n);
		}
		
		Vector<?> v = getChildren();
		for(int i  = 0; i<v.size(); i++){
			Transportable t = (Transportable)v.get(i);
			element.appendChild(t.exportToElement(doc));
		}
		
		for(int i = 0; i< getObsoleteItemCount(); i++){
			ObsoleteItem o = getObsoleteItem(i);
			Element e = doc.createElement("ObsoleteItem");
			e.setAttribute("DeletedI", o.getDeletedI());
			// DeletedT is written only when it is not -1, so an item whose value is -1 exports
			// with DeletedI alone.
			if(o.getDeletedT()!=-1)
			  e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
			element.appendChild(e);
		}

		updateElement(element); //we need export metadata element

 
		return element;
	}
	
	/**
	 * Delegates with appendMetadata false, so no Metadata element is written.
	 */
	public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException{
	  doSerialize(os_for_xml_generating, false);
	}
	
	/**
	 * Any IOException is turned into a ValidationException that keeps only its message.
	 */
	public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException{
		try{
		validate();
		StringBuffer strAttrs = new StringBuffer( "<IdsTrafficCondition ");
		if(nameSpace!=null&&nameSpace.trim().length()>0)
		  strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
		strAttrs.append("_i=\"").append(getI()).append("\" ");
		strAttrs.append("_t=\"").append(getT()).append("\" ");
		strAttrs.append("_d=\"").append(getD()).append("\" ");
		strAttrs.append("_v=\"").append(getV()).append("\" ");
		// trim() drops the trailing space, giving for example <IdsTrafficCondition
		// NameSpace="schema" _i="…" _t="…" _d="…" _v="…" before '>' follows.
		os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
		
		StringBuffer strSimple = new StringBuffer(">");
		if(content!=null)
			strSimple.append(checkXMLContent(content));
		
		// With content present, the method closes the element and returns here, so children,
		// obsolete items and metadata are not written on this path.
		if(content!=null){
		strSimple.append("</IdsTrafficCondition>");
		os_for_xml_generating.write(strSimple.toString().getBytes("UTF-8"));
		return;
		}
		
		boolean closed = false;
		Vector<?> v = getChildren();
		int cNum = v.size();
		int oNum = getObsoleteItemCount();
		if(cNum>0||oNum>0){			
		  os_for_xml_generating.write('>');
		  closed = true;
		  
		  for(int i  = 0; i<v.size(); i++){
			Transportable t = (Transportable)v.get(i);
			t.doSerialize(os_for_xml_generating);
		  }
		  	for(int i = 0; i< getObsoleteItemCount(); i++){
		  	  ObsoleteItem o = getObsoleteItem(i);
		  	  o.doSerialize(os_for_xml_generating);
		  	}	
		 }
		
	//start appending metadata
		if(appendMetadata){
				MetadataAttributes metadata = getMetadataAttributes();
				if(metadata!=null){
					if(!closed){
				 	  os_for_xml_generating.write('>');
				 	  closed = true;
					}
					StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
					metaStr.append(metadata.getChecksum()).append("\"");
					if(metadata.getOwner()!=null){
						metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
					}
					metaStr.append("/>");
					os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
				}
		}
		//end appending metadata
		   
			if(!closed)
		 	 os_for_xml_generating.write("/>".getBytes("UTF-8"));
		   	else
				os_for_xml_generating.write("</IdsTrafficCondition>".getBytes("UTF-8"));
		} catch(IOException e){
			throw new ValidationException(e.getMessage());
		}
	}
	
}
