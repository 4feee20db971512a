/*
 * Models one DataHandler entry with two required attributes, TechID and Version, and converts it
 * to and from XML. It is filled either from SAX attributes by initByAttributes or from a DOM
 * element by importFromElement. It is written out either as a DOM element by exportToElement or as
 * UTF-8 text by doSerialize. Both exporters call validate first, and the setters refuse changes
 * once setReadonly has run.
 */
package com.lanretro.sepm.server.module.common.data.configobject.rpc;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.XMLHelper;

import java.util.Vector;

import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DataHandler extends AbstractSchema {
	public static final long serialVersionUID = 1L;
	/**
	 * Both fields stay null until set or parsed; validate and both parsers treat null as a missing
	 * required attribute.
	 */
	private String techID;
	private Integer version;
	
	public DataHandler( ) {
		// Emitted as the NameSpace attribute by doSerialize only; exportToElement does not write
		// it.
		this.nameSpace = "rpc";
	}
	
	public String getObjectTypeName() {
		return "DataHandler";
	}
	
	public String getTechID( ) {
		return this.techID;
	}
	
	public void setTechID(String value) {
		// Once readonly, setters throw an Error rather than a checked exception, so a caller's
		// catch of Exception will not trap it.
		if (this.isReadonly()) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.techID = value;
	}
	
	public Integer getVersion( ) {
		return this.version;
	}
	
	public void setVersion(Integer value) {
		if (this.isReadonly()) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.version = value;
	}
	
	public int getObjectType() {
		return RpcConstants.DATA_HANDLER;
	}

	public void validate() throws ValidationException {
		if (this.techID == null) {
			throw new ValidationException("DataHandler/TechID: attribute is required!");
		}
		if (this.version == null) {
			throw new ValidationException("DataHandler/Version: attribute is required!");
		}
	}
	
	public void placeSonObject(AbstractSchema sonObject) throws SAXException {
	}
	
	public void putTextContent(String tContent) throws SAXException {
	}
	
	/**
	 * Fields are assigned directly, without the readonly check, and every failure, including
	 * ValidationException, is wrapped in a SAXException. A missing or bad Version still leaves
	 * techID set by this call.
	 */
	public void initByAttributes(Attributes attris) throws SAXException {
		try {
			String value = null;
			value = attris.getValue("TechID");
			if (value == null) {
				throw new ValidationException("DataHandler/TechID: attribute is required!");
			}
			
			this.techID = value;
			value = attris.getValue("Version");
			if (value == null) {
				throw new ValidationException("DataHandler/Version: attribute is required!");
			}
			
			// Version must parse as a decimal int: "12" gives 12, while "1.5" or "abc" is reported
			// as an invalid attribute value.
			try {
				this.version = new Integer(value);
			} catch (Exception e) {
				throw new ValidationException("DataHandler/Version: invalid attribute value:"+value+"!");
			}
		} catch (Exception exp) {
			throw new SAXException(exp);
		}
	}
	
	public void setReadonly() {
		super.setReadonly();
	}

	public void checkIntegrity() throws SAXException {}
	
	/**
	 * Same attribute rules as initByAttributes, but failures surface as ValidationException, and
	 * the element name must be exactly DataHandler.
	 */
	public void importFromElement(Element element) throws ValidationException {
		if (!"DataHandler".equals(element.getNodeName())) {
			throw new ValidationException("DataHandler: can't import element("+element.getNodeName()+")!");
		}
		String value = null;
		value = XMLHelper.getAttribute(element,"TechID");
		if (value == null) {
			throw new ValidationException("DataHandler/TechID: attribute is required!");
		}
		this.techID = value;
				
		value = XMLHelper.getAttribute(element,"Version");
		if (value == null) {
			throw new ValidationException("DataHandler/Version: attribute is required!");
		}
		try {
			this.version = new Integer(value);
		} catch (Exception e) {
			throw new ValidationException("DataHandler/Version: invalid attribute value:"+value+"!");
		}
		
	}

	public org.w3c.dom.Element exportToElement( org.w3c.dom.Document doc ) throws ValidationException {
		this.validate();
		org.w3c.dom.Element element = doc.createElement("DataHandler");
			if (this.techID != null) {
				element.setAttribute("TechID",this.techID);
			}
			if (this.version != null) {
				element.setAttribute("Version",this.version.toString());
			}
		// Any children the base class holds are appended after the attributes, in their stored
		// order.
		Vector<?> v = getChildren();
		for (int i=0;i<v.size();i++) {
			Transportable t = (Transportable)v.get(i);
			element.appendChild(t.exportToElement(doc));
		}
		return element;
	}
	
	/**
	 * The opening tag is written without its closing bracket, so the child count below decides
	 * whether it ends as an empty element or an open one.
	 */
	public void doSerialize(java.io.OutputStream os_for_xml_generating) throws ValidationException {
		try {			
			this.validate();
			StringBuffer strAttrs = new StringBuffer("<DataHandler ");
			
			if (this.techID != null) {
				strAttrs.append("TechID=\"").append(AbstractSchema.checkXMLContent(this.techID)).append("\" ");
			}
			if (this.version != null) {
				strAttrs.append("Version=\"").append(this.version.toString()).append("\" ");
			}
			if (this.nameSpace != null && this.nameSpace.trim().length() > 0) {
				strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");
			}
			// trim drops the trailing space before the bracket is added: with Version 2 and no
			// children the output has the form <DataHandler TechID="…" Version="2"
			// NameSpace="rpc"/>.
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			
			boolean closed = false;
			Vector<?> v = getChildren();		
			int cNum = v.size();
			if (cNum > 0) {
				os_for_xml_generating.write('>');
				closed = true;
				
				for (int i=0;i<v.size();i++) {
					Transportable t = (Transportable)v.get(i);
					t.doSerialize(os_for_xml_generating);
				}
			}
			if (!closed) {
				os_for_xml_generating.write("/>".getBytes("UTF-8"));
			} else {
				os_for_xml_generating.write("</DataHandler>".getBytes("UTF-8"));
			}
		} catch (java.io.IOException exp) {
			throw new ValidationException(exp.getMessage());
		}
	}
}
