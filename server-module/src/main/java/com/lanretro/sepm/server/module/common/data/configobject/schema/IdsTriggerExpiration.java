/*
 * Holds two required long values, Time and PacketNumber, plus a list of obsolete items, and
 * converts them between SAX attributes, a DOM element and hand-written UTF-8 XML. initByAttributes
 * and importFromElement parse the two values in the same way and must be kept in step.
 * exportToElement and doSerialize call validate() first, so both values are always written as
 * attributes. Setters throw an Error once setReadonly() has run, and setReadonly() passes that
 * flag to each obsolete item.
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

public class IdsTriggerExpiration extends ConfigObject{
	public static final long serialVersionUID = 1L;

private Long time;
		
private Long packetNumber;
		
	
	/**
	 * Runs init() by default; pass false to the other constructor to skip it.
	 */
	public IdsTriggerExpiration(){
		this(true);
	}
	
	/**
	 * nameSpace is set to "schema" in both cases, and doSerialize writes it as the NameSpace
	 * attribute.
	 */
	public IdsTriggerExpiration(boolean needInit){
		super();
		nameSpace = "schema";
		if(needInit)
			init();
	}
	
	public String getObjectTypeName(){
		return "IdsTriggerExpiration";
	}
	
	public Long getTime(){
		return time;
	}
	
	/**
	 * Throws an Error, not an exception, on a read-only object, so a catch of Exception will not
	 * stop it; setDirty() runs before the value is stored.
	 */
	public void setTime(Long value){
		if(isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		this.time = value;
		
		
	}
	
	public Long getPacketNumber(){
		return packetNumber;
	}
	
	/**
	 * Follows the same read-only rule as setTime; null is accepted here but rejected later by
	 * validate().
	 */
	public void setPacketNumber(Long value){
		if(isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		this.packetNumber = value;
		
		
	}
	
	
	public int getObjectType() {
		return SchemaConstants.IDS_TRIGGER_EXPIRATION;
	}
	
	/**
	 * Time is checked before PacketNumber, so when both are missing the message names Time.
	 */
	public void validate() throws ValidationException{
		
	if(time==null){
	 throw new ValidationException("IdsTriggerExpiration/Time: attribute is required!");
	}
	if(packetNumber==null){
	 throw new ValidationException("IdsTriggerExpiration/PacketNumber: attribute is required!");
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
	 * Text content is dropped; this object keeps its data only in attributes.
	 */
	public void putTextContent(String tContent) throws SAXException{
		 
	}
	
	/**
	 * Every failure, including the ValidationExceptions thrown inside, is caught by the outer
	 * catch and rethrown as a SAXException. time is assigned before PacketNumber is read, so a
	 * missing PacketNumber still leaves the new time in place.
	 */
	public void initByAttributes(Attributes attris) throws SAXException{
		try{
		String value = attris.getValue("Time");
		if(value==null)
			throw new ValidationException("IdsTriggerExpiration/Time: attribute is required!");
		try{
		 // new Long takes an optional sign and decimal digits: "30" gives 30, while "30s" or ""
		 // throws and is reported together with the offending value.
		 time = new Long(value);
		} catch(Exception e){
			throw new ValidationException("IdsTriggerExpiration/Time: invalid attribute value:"+value+"!");
		}
		
		value = attris.getValue("PacketNumber");
		if(value==null)
			throw new ValidationException("IdsTriggerExpiration/PacketNumber: attribute is required!");
		try{
		packetNumber = new Long(value);
		} catch(Exception e){
			throw new ValidationException("IdsTriggerExpiration/PacketNumber: invalid attribute value:"+value+"!");
		}

		readElement(attris);  //need read metadata attributes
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
	
	/**
	 * Unlike initByAttributes, failures here surface directly as ValidationException. Time and
	 * PacketNumber are replaced before obsolete items are read, so a bad ObsoleteItem leaves them
	 * changed and the earlier items already added.
	 */
	public void importFromElement(Element element) throws ValidationException{
		if(!"IdsTriggerExpiration".equals(element.getNodeName()))
			throw new ValidationException("IdsTriggerExpiration: can't import element("+element.getNodeName()+")!");
		
		String value = XMLHelper.getAttribute(element,"Time");
		if(value==null)
			throw new ValidationException("IdsTriggerExpiration/Time: attribute is required!");
		try{
		 time = new Long(value);
		} catch(Exception e){
			throw new ValidationException("IdsTriggerExpiration/Time: invalid attribute value:"+value+"!");
		}
		
		value = XMLHelper.getAttribute(element,"PacketNumber");
		if(value==null)
			throw new ValidationException("IdsTriggerExpiration/PacketNumber: attribute is required!");
		try{
		packetNumber = new Long(value);
		} catch(Exception e){
			throw new ValidationException("IdsTriggerExpiration/PacketNumber: invalid attribute value:"+value+"!");
		}

		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
		for(int i = 0; i<obsoleteItems.size(); i++){
			Element e = obsoleteItems.get(i);
			// DeletedI is required; DeletedT is optional but must parse as a long, so
			// DeletedT="abc" ends in a ValidationException.
			String deletedI = XMLHelper.getAttribute(e, "DeletedI");
			if(deletedI==null)
				throw new ValidationException("IdsTriggerExpiration/ObsoleteItem/DeletedI: element is require!");
			ObsoleteItem obItem = new ObsoleteItem(deletedI);
			String deletedT = XMLHelper.getAttribute(e, "DeletedT");
			if(deletedT!=null){
			  try{
			  	obItem.setDeletedT(Long.parseLong(deletedT));
			  } catch(Exception e1){
			  	throw new ValidationException("IdsTriggerExpiration/ObsoleteItem/DeletedT: invalid attribute value!");
			  }
			  
			}
			
			addObsoleteItem(obItem);
			
		}
		
        
		readElement(element); //need to read metadata inf
		setClean(false);
	}
	
	/**
	 * Children are appended before obsolete items, and updateElement runs last.
	 */
	public Element exportToElement(Document doc) throws ValidationException{
		validate();
		Element element = doc.createElement("IdsTriggerExpiration");
		
	
		if(time!=null)
			element.setAttribute("Time", time.toString());
		if(packetNumber!=null)
			element.setAttribute("PacketNumber", packetNumber.toString());

		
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
	 * Output follows the same order as exportToElement: the attributes, then children, obsolete
	 * items and the optional Metadata, then the closing tag.
	 */
	public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException{
		try{
		validate();
		StringBuffer strAttrs = new StringBuffer( "<IdsTriggerExpiration ");
		if(time!=null)
				strAttrs.append("Time=\"").append(time.toString()).append("\" ");
		if(packetNumber!=null)
				strAttrs.append("PacketNumber=\"").append(packetNumber.toString()).append("\" ");

		if(nameSpace!=null&&nameSpace.trim().length()>0)
		  strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
		strAttrs.append("_i=\"").append(getI()).append("\" ");
		strAttrs.append("_t=\"").append(getT()).append("\" ");
		strAttrs.append("_d=\"").append(getD()).append("\" ");
		strAttrs.append("_v=\"").append(getV()).append("\" ");
		// Example: time=30 and packetNumber=5 write <IdsTriggerExpiration Time="30"
		// PacketNumber="5" NameSpace="schema" _i="…" _t="…" _d="…" _v="…", with the trailing space
		// trimmed before '>' or '/>' follows.
		os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
		
		
		// closed records whether '>' has been written, so the start tag is finished exactly once
		// and the output ends with either "/>" or the end tag. With no children, no obsolete items
		// and no metadata, the element closes itself.
		boolean closed = false;
		Vector<?> v = getChildren();
		int cNum = v.size();
		int oNum = getObsoleteItemCount();
		if(cNum>0||oNum>0){			
		  os_for_xml_generating.write('>');
		  closed = true;
		  
		  for(int i  = 0; i<v.size(); i++){
			Transportable t = (Transportable)v.get(i);
			// Children are written with the one-argument doSerialize, so they carry no Metadata
			// element even when appendMetadata is true.
			t.doSerialize(os_for_xml_generating);
		  }
		  	for(int i = 0; i< getObsoleteItemCount(); i++){
		  	  ObsoleteItem o = getObsoleteItem(i);
		  	  o.doSerialize(os_for_xml_generating);
		  	}	
		 }
		
	//start appending metadata
		if(appendMetadata){
				// A null metadata object writes nothing; otherwise the element gets ChechSum, plus
				// Owner only when the owner is not null.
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
				os_for_xml_generating.write("</IdsTriggerExpiration>".getBytes("UTF-8"));
		} catch(IOException e){
			// IOException is turned into a ValidationException that keeps only the message, so
			// callers deal with a single exception type.
			throw new ValidationException(e.getMessage());
		}
	}
	
}
