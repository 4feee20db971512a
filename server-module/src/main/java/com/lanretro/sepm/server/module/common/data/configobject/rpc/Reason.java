/*
 * Reason holds two required attributes, a TechID string and an integer Code, and sets its
 * namespace to "rpc". It can be filled from SAX attributes or from a DOM element, and written out
 * either as a DOM element or as UTF-8 XML bytes to a stream. Both output paths call validate first
 * and then emit any children returned by getChildren. The setters throw when isReadonly() is true,
 * but the two import paths assign the fields directly.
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
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class Reason extends AbstractSchema{
	public static final long serialVersionUID = 1L;
	private String techID = null;
	private Integer code = null;
	public Reason() {
		nameSpace = "rpc";
	}
	 
	public String getObjectTypeName() {
		return "Reason";
	}
	public String getTechID() {
		return techID;
	}
	public void setTechID(String value){
		// An Error is thrown rather than a checked exception, so callers are not forced to handle
		// a write to a read-only object.
		if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
		techID = value;
	}
	public Integer getCode() {
		return code;
	}
	public void setCode(Integer value){
		if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
		code = value;
	}
	public int getObjectType() {
		return RpcConstants.REASON;
	}
	public void validate() throws ValidationException {
		if (techID == null) throw new ValidationException("Reason/TechID: attribute is required!");
		if (code == null) throw new ValidationException("Reason/Code: attribute is required!");
	}
	public void placeSonObject(AbstractSchema sonObject) throws SAXException{
	}
	public void putTextContent(String tContent) throws SAXException{
	}
	/**
	 * The outer catch wraps every failure in a SAXException, including the ValidationExceptions
	 * raised inside. For example, Code="12a" gives a NumberFormatException, then a
	 * ValidationException, then a SAXException.
	 */
	public void initByAttributes(Attributes attris) throws SAXException{
		try{
			String value = attris.getValue("TechID");
			if (value == null) throw new ValidationException("Reason/TechID: attribute is required!");
			// techID is stored before Code is checked, so a bad Code still leaves the new techID
			// in place.
			techID = value;
			
			value = attris.getValue("Code");
			if (value == null) throw new ValidationException("Reason/Code: attribute is required!");
			try{
				// The value is parsed as a decimal integer, so "42" becomes 42.
				code = new Integer(value);
			}catch(Exception ee){
				throw new ValidationException("Reason/Code: invalid attribute value:" + value + "!");
			}
		}catch(Exception ee){
			throw new SAXException(ee);
		}
	}
	public void setReadonly(){
		super.setReadonly();
	}
	public void checkIntegrity() throws SAXException{
	}
	public void importFromElement(Element element) throws ValidationException{
		// The element's node name must be exactly "Reason"; any other element is rejected before
		// any field changes.
		if (!"Reason".equals(element.getNodeName())) throw new ValidationException("Reason: can't import element(" + element.getNodeName() + ")!");
		String value = XMLHelper.getAttribute(element, "TechID");
		if (value == null) throw new ValidationException("Reason/TechID: attribute is required!");
		techID = value;
		
		value = XMLHelper.getAttribute(element, "Code");
		if (value == null) throw new ValidationException("Reason/Code: attribute is required!");
		try{
			code = new Integer(value);
		}catch(Exception ee){
			throw new ValidationException("Reason/Code: invalid attribute value:" + value + "!");
		}
	}
	public Element exportToElement(Document doc) throws ValidationException{
		// Validating first means an incomplete object fails before any element is created in doc.
		validate();
		Element element = doc.createElement("Reason");
		if (techID != null) element.setAttribute("TechID", techID);
		if (code != null) element.setAttribute("Code", code.toString());
		
		// export child-elements
		Vector<?> v = getChildren();
		for(int i = 0 ; i < v.size() ; i++){
			// Each child is cast to Transportable, so any other child type fails here with a
			// ClassCastException.
			Transportable t = (Transportable)v.get(i);
			element.appendChild(t.exportToElement(doc));
		}
		return element;
	}
	public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException{
		try{
			validate();
		    StringBuffer strAttrs = new StringBuffer("<Reason ");
		    if (techID != null) strAttrs.append("TechID=\"").append(checkXMLContent(techID)).append("\" ");
		    if (code != null) strAttrs.append("Code=\"").append(code.toString()).append("\" ");
		    if (nameSpace != null && nameSpace.trim().length() > 0) strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
		    // trim drops the space left after the last attribute, giving for example <Reason
		    // TechID="a" Code="5" NameSpace="rpc" before the closing.
		    os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
		    
		    boolean closed = false;
			// export child-elements
			Vector<?> v = getChildren();
			int cNum = v.size();
			// With no children the tag self-closes as "/>"; otherwise ">" is written, then each
			// child in order, then "</Reason>".
			if(cNum > 0){
				os_for_xml_generating.write('>');
				closed = true;
				for(int i = 0 ; i < v.size() ; i++){
					Transportable t = (Transportable)v.get(i);
					t.doSerialize(os_for_xml_generating);
				}
			}		
			if (!closed){
			    os_for_xml_generating.write("/>".getBytes("UTF-8"));
			}else{
			    os_for_xml_generating.write("</Reason>".getBytes("UTF-8"));
			}
		}catch(IOException ee){
			// Only the IOException's message is kept in the ValidationException.
			throw new ValidationException(ee.getMessage());
		}
	}
}
