/*
 * Holds a message flow setting made of a required mode (AUTO or MANUAL, stored as 0 or 1) and an
 * optional delay, and moves it between XML and memory. A SAX parser fills it through
 * initByAttributes and placeSonObject, and a DOM element fills it through importFromElement. It is
 * written back out either as a DOM element or as raw UTF-8 text by doSerialize. Every write path
 * calls validate first, so a missing mode stops export. Setters throw an Error once setReadonly
 * has been called, and setReadonly also locks each attached ObsoleteItem.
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

public class MessageFlowControl extends ConfigObject {
	
	public static final long serialVersionUID=1;
	
/*
 * ****schema item definition****
 * 
 * <MessageFlowControl>
 * <ObsoleteItem> *
 * </MessageFlowControl>
 */
	public static final Integer AUTO=0;
	/**
	 * These are the stored mode numbers; getModeValue and setModeValue map 0 and 1 to and from the
	 * strings AUTO and MANUAL used in XML.
	 */
	public static final Integer MANUAL=1;

/** transportal attributes **/
    private Integer mode;
    
    /**
     * Optional: null means no MessageDelay attribute is written. getDefMessageDelay returns a
     * fixed 3600, but nothing in this class substitutes it for a null delay.
     */
    private Integer messageDelay;
        
/** construction/init methods **/
	public MessageFlowControl(){
		this(true);
	}
	
	/**
	 * Passing false skips init(); the namespace is set either way, and doSerialize writes it as
	 * the NameSpace attribute.
	 */
	public MessageFlowControl(boolean needInit){
		super();
		nameSpace="schema";
		if(needInit)
			init();
	}
	
	public String getObjectTypeName(){return "MessageFlowControl";}
	
/** transportal attributes accessor **/
	public Integer getMode(){return mode;}
	/**
	 * Returns null when no mode is set. Any other number than 0 or 1, which setMode stores
	 * unchecked, raises ValidationException here, and both export paths call this.
	 */
	public String getModeValue() throws ValidationException{
		if(mode==null)
			return null;
		
		String s=null;
		switch(mode){
		case 0:s="AUTO";break;
		case 1:s="MANUAL";break;
		default:
			throw new ValidationException("MessageFlowControl/Mode: invalid attribute value:"+mode+"!");
		}
		return s;
	}
	
	/**
	 * Marks the object dirty before storing; the value is not range-checked.
	 */
	public void setMode(Integer value){
		if(isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
        setDirty();

		mode=value;
	}

	/**
	 * Matching is exact and case-sensitive, so "auto" is rejected; a null value also reaches the
	 * exception.
	 */
	public void setModeValue(String value) throws ValidationException{
		if(isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");

		if("AUTO".equals(value)){
			mode=AUTO;
		}
		else if("MANUAL".equals(value)){
			mode=MANUAL;
		}
		else throw new ValidationException("MessageFlowControl/Mode: invalid attribute value:"+value+"!");
	}
	
    public Integer getDefMessageDelay() { return 3600;}
    public Integer getOptMessageDelay() {return messageDelay;}
    public void setOptMessageDelay(Integer value) {
        if(isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
        setDirty();
        messageDelay = value;
    }
    
/** program used methods **/
	public int getObjectType(){return 108;}

/** schema consistency check methods **/
	public void validate() throws ValidationException{
		// Only mode is required; a null delay and an empty obsolete list both pass.
		if(mode==null){
			throw new ValidationException("MessageFlowControl/Mode: attribute is required!");
		}
	}

/** schema building methods (called by XMLParser) **/
	public void placeSonObject(AbstractSchema sonObject) throws SAXException{
		// Only ObsoleteItem children are kept; any other child object is ignored without error.
		if(sonObject instanceof ObsoleteItem){
			addObsoleteItem((ObsoleteItem)sonObject);
			setClean(false);
		}
		else{
			return;
		}
	}

	public void putTextContent(String tContent) throws SAXException{
		return; //no text
	}

	/**
	 * Mode is read first, so a missing or unknown Mode aborts before MessageDelay is parsed, and
	 * readElement runs only after both are accepted. Checked and runtime failures are wrapped in
	 * SAXException for the parser, but the Error thrown on a readonly object is not an Exception
	 * and passes through unwrapped.
	 */
	public void initByAttributes(Attributes attris) throws SAXException{
		try{
			String value=attris.getValue("Mode");
			if(value==null){
				throw new ValidationException("MessageFlowControl/Mode: attribute is required!");
			}
			setModeValue(value);
			
			value = attris.getValue("MessageDelay");
			if(value != null){
				try{
					// A non-numeric value such as "1h" makes the Integer constructor throw, which
					// is reported as an invalid MessageDelay.
					messageDelay = new Integer(value);
				}
				catch(Exception e){
					throw new ValidationException("MessageFlowControl/MessageDelay: invalid attribute value:"+value+"!");
				}
			}
			
			readElement(attris);
		}
		catch(RuntimeException re){
			throw new SAXException(re);
		}
		catch(Exception e){
			throw new SAXException(e);
		}
	}

/** schema use methods **/
	public void setReadonly(){
		super.setReadonly();
		// Locking cascades, so each attached ObsoleteItem becomes readonly too.
		for(int i=0;i<getObsoleteItemCount();i++){
			ObsoleteItem o=getObsoleteItem(i);
			o.setReadonly();
		}
	}

	public void checkIntegrity() throws SAXException{
	}
	
	/**
	 * Same attribute rules as initByAttributes, but obsolete items are also rebuilt here from
	 * ObsoleteItem child elements, because no placeSonObject callback happens on this path.
	 */
	public void importFromElement(Element element) throws ValidationException{
		if(!"MessageFlowControl".equals(element.getNodeName())){
			throw new ValidationException("MessageFlowControl: can't import element("+element.getNodeName()+")!");
		}

		String value=XMLHelper.getAttribute(element,"Mode");
		if(value==null){
			throw new ValidationException("MessageFlowControl/Mode: attribute is required!");
		}
		setModeValue(value);
		
		value = XMLHelper.getAttribute(element,"MessageDelay");
		if(value != null){
			try{
				messageDelay = new Integer(value);
			}
			catch(Exception e){
				throw new ValidationException("MessageFlowControl/MessageDelay: invalid attribute value:"+value+"!");
			}
		}
		
		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element,"ObsoleteItem");
		for(int i=0; i<obsoleteItems.size(); i++){
			Element e = obsoleteItems.get(i);	
			
			String deletedI=XMLHelper.getAttribute(e,"DeletedI");
			// DeletedI is mandatory for each item and DeletedT is optional. Items added before a
			// failing item stay in the list when the exception is thrown.
			if(deletedI==null){
				throw new ValidationException("MessageFlowControl/ObsoleteItem/DeletedI: element is require!");
			}
			ObsoleteItem obItem=new ObsoleteItem(deletedI);
			String deletedT=XMLHelper.getAttribute(e,"DeletedT");
			if(deletedT!=null){
				try{
					obItem.setDeletedT(Long.parseLong(deletedT));
				}
				catch(Exception ex){
					throw new ValidationException("MessageFlowControl/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			addObsoleteItem(obItem);
		}
		
    	readElement(element);
    	
        setClean(false);
	}

	public Element exportToElement(Document doc) throws ValidationException{
		validate();

		// validate has already rejected a null mode, so Mode is always written here.
		Element element=doc.createElement("MessageFlowControl");
		if(mode!=null)element.setAttribute("Mode",getModeValue());
		if(messageDelay!=null)element.setAttribute("MessageDelay",messageDelay.toString());
		
		Vector v=getChildren();
		for(int i=0;i<v.size();i++){
			Transportable t=(Transportable)v.get(i);
			element.appendChild(t.exportToElement(doc));
		}
		
		for(int i=0;i<getObsoleteItemCount();i++){
			ObsoleteItem o=getObsoleteItem(i);
			Element e=doc.createElement("ObsoleteItem");
			e.setAttribute("DeletedI",o.getDeletedI());
			// A DeletedT of -1 is treated as absent and is not written.
			if(o.getDeletedT()!=-1) e.setAttribute("DeletedT",String.valueOf(o.getDeletedT()));
			element.appendChild(e);
		}
		
		updateElement(element);
		
		return element;
	}
	
    public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException{
    	doSerialize(os_for_xml_generating,false);
    }
    
    /**
     * Writes the start tag first; closed then records whether '>' has been written. With no
     * children, no obsolete items and no metadata, the output is a self-closing tag such as
     * <MessageFlowControl Mode="AUTO" NameSpace="schema" _i=... _v=.../>. Otherwise children, then
     * obsolete items, then Metadata come before the closing tag.
     */
    public void doSerialize(OutputStream os_for_xml_generating,boolean appendMetadata) throws ValidationException{
    	try{
    		validate();
    		
    		StringBuffer strAttrs=new StringBuffer("<MessageFlowControl ");
    		if(mode != null) strAttrs.append("Mode=\"").append(getModeValue()).append("\" ");
    		if(messageDelay != null) strAttrs.append("MessageDelay=\"").append(messageDelay.toString()).append("\" ");
			if(nameSpace!=null&&nameSpace.trim().length()>0) strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
			
			strAttrs.append("_i=\"").append(getI()).append("\" ");
			strAttrs.append("_t=\"").append(getT()).append("\" ");
			strAttrs.append("_d=\"").append(getD()).append("\" ");
			strAttrs.append("_v=\"").append(getV()).append("\" ");
			
			// trim() drops the space after the last attribute, so '>' or '/>' follows the final
			// quote directly.
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			
			boolean closed=false;
			
			Vector v=getChildren();
			int cNum=v.size();
			int oNum=getObsoleteItemCount();
			
			if(cNum>0||oNum>0){
				os_for_xml_generating.write('>');
				closed=true;
				for(int i=0;i<v.size();i++){
					Transportable t=(Transportable)v.get(i);
					t.doSerialize(os_for_xml_generating);
				}
				for(int i=0;i<getObsoleteItemCount();i++){
					ObsoleteItem o=getObsoleteItem(i);
					o.doSerialize(os_for_xml_generating);
				}
			}
			
			// Metadata is written only when requested and present; if nothing else opened the tag,
			// this opens it.
			if(appendMetadata){
				MetadataAttributes metadata=getMetadataAttributes();
				if(metadata!=null){
					if(!closed){
						os_for_xml_generating.write('>');
						closed=true;
					}
					StringBuffer metaStr=new StringBuffer("<Metadata ChechSum=\"");
					metaStr.append(metadata.getChecksum()).append("\"");
					if(metadata.getOwner()!=null) metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
					metaStr.append("/>");
					os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
				}
			}
			
			if(!closed){
				os_for_xml_generating.write("/>".getBytes("UTF-8"));
			}
			else{
				os_for_xml_generating.write("</MessageFlowControl>".getBytes("UTF-8"));
			}
    	}
    	catch(IOException e){
    		// I/O failures become ValidationException, keeping only the message.
    		throw new ValidationException(e.getMessage());
    	}
    }


}
