/*
 * Holds two optional settings, Enable and RemindMePeriod, each with a fixed default from
 * getDefEnable or getDefRemindMePeriod and a stored value from getOptEnable or
 * getOptRemindMePeriod that is null when never set or parsed. The values travel through SAX
 * parsing (initByAttributes, placeSonObject), DOM import and export (importFromElement,
 * exportToElement) and direct byte output (doSerialize), together with the base class's
 * ObsoleteItem records. Enable is written as "1" or "0" on both output paths, and "1" is the only
 * input read as true. validate has no checks, so any combination, including both values null, can
 * be exported.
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

public class AdditionalUserInfoSnooze extends ConfigObject {
	
	public static final long serialVersionUID = 1L;
	/**
	 * Null means not set; the default is not substituted here, so callers pick between the getOpt
	 * and getDef accessors themselves.
	 */
	private java.lang.Boolean enable;
	private java.lang.Integer remindMePeriod;

	public AdditionalUserInfoSnooze() {
		this(true);
	}
	
	public AdditionalUserInfoSnooze(boolean needInit) {
		this.nameSpace = "schema";
		if(needInit) init();
	}
	
	public String getObjectTypeName() {
		return "AdditionalUserInfoSnooze";
	}
	
	/**
	 * Returns a constant; the stored enable value is not consulted.
	 */
	public java.lang.Boolean getDefEnable(){
		return java.lang.Boolean.TRUE;
	}

	public java.lang.Boolean getOptEnable(){
		return enable;
	}

	
	public void setOptEnable(java.lang.Boolean value){
		if (isReadonly()) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		enable = value;
	}

	/**
	 * Constant default of 1800, independent of the stored remindMePeriod.
	 */
	public java.lang.Integer getDefRemindMePeriod(){
		return java.lang.Integer.valueOf(1800);
	}

	public java.lang.Integer getOptRemindMePeriod(){
		return remindMePeriod;
	}

	
	/**
	 * Same read-only guard as setOptEnable; there is no range check, so zero, negative or null
	 * values are stored as given.
	 */
	public void setOptRemindMePeriod(java.lang.Integer value){
		if (isReadonly()) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		remindMePeriod = value;
	}

	public int getObjectType() {
		return SchemaConstants.ADDITIONAL_USER_INFO_SNOOZE;
	}

	/**
	 * Neither attribute is required, so this never throws and export and serialization always get
	 * past validation.
	 */
	public void validate() throws ValidationException {
	}

	@Override
	public void placeSonObject(AbstractSchema sonObject) throws SAXException {
		// Only ObsoleteItem children are kept; other child objects from the parser are dropped
		// without error.
		if (sonObject instanceof ObsoleteItem) {
			addObsoleteItem((ObsoleteItem)sonObject);
			setClean(false);
			return;
		}
	}


	@Override
	public void putTextContent(String tContent) throws SAXException {
		//Ignore text content
	}

	@Override
	public void initByAttributes(Attributes attris) throws SAXException {
		try {
			String value = null;
			// Enable is true only for exactly "1"; Enable="true" or "yes" parses to FALSE, and an
			// absent attribute leaves enable untouched.
			value=attris.getValue("Enable");
			if(value != null) {
				enable = java.lang.Boolean.valueOf("1".equals(value));
			}
			// RemindMePeriod must parse as an int when present, so "600" gives 600 while "600s" is
			// rejected and wrapped in a SAXException below.
			value=attris.getValue("RemindMePeriod");
			if(value != null) {
				try {
					remindMePeriod = new java.lang.Integer(value);
				} catch (Exception ex) {
					throw new ValidationException("AdditionalUserInfoSnooze/RemindMePeriod: invalid attribute value:"+value+"!");
				}
			}
            // Base-class attributes are read after both settings, so a bad RemindMePeriod stops
            // before readElement.
            readElement(attris);
		} catch (RuntimeException ex) {
			throw new SAXException(ex);
		} catch (Exception ex) {
			throw new SAXException(ex);			
		}
	}
	
    @Override
    public void setReadonly() {
        super.setReadonly();
        // Read-only state is pushed to each obsolete item as well.
        for (int i = 0; i < getObsoleteItemCount(); i ++) {
        	ObsoleteItem o = getObsoleteItem(i);
        	o.setReadonly();
        }
    }

	@Override
    public void checkIntegrity() throws SAXException {
    
    }

	public void importFromElement(org.w3c.dom.Element element) throws ValidationException {
		// Rejects an element with any other tag name before reading attributes.
		if (!"AdditionalUserInfoSnooze".equals(element.getNodeName())) {
			throw new ValidationException("AdditionalUserInfoSnooze: can't import element("+element.getNodeName() + ")!");
		}
		String value = null;
		// Decodes Enable the same way as the SAX path, so both parse routes agree on "1" versus
		// anything else.
		value=XMLHelper.getAttribute(element, "Enable");
		if(value != null) {
			enable = java.lang.Boolean.valueOf("1".equals(value));
		}
		value=XMLHelper.getAttribute(element, "RemindMePeriod");
		if(value != null) {
			try {
				remindMePeriod = new java.lang.Integer(value);
			} catch (Exception ex) {
				throw new ValidationException("AdditionalUserInfoSnooze/RemindMePeriod: invalid attribute value:"+value+"!");
			}
		}
		// Each ObsoleteItem child needs DeletedI; DeletedT is optional but must parse as a long
		// when given.
		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
		for (int i = 0; i < obsoleteItems.size(); i ++) {
			Element e = obsoleteItems.get(i);
			String deletedI = XMLHelper.getAttribute(e, "DeletedI");
        	if(deletedI == null) throw new ValidationException("AdditionalUserInfoSnooze/ObsoleteItem/DeletedI: element is require!");
        	ObsoleteItem obItem = new ObsoleteItem(deletedI);
        	String deletedT = XMLHelper.getAttribute(e, "DeletedT");
        	if(deletedT != null) {
        		try {
        			obItem.setDeletedT(Long.parseLong(deletedT));
        		} catch (Exception ex) {
        			throw new ValidationException("AdditionalUserInfoSnooze/ObsoleteItem/DeletedT: invalid attribute value!");	
        		}
        	}
        	this.addObsoleteItem(obItem);
		}
		readElement(element);
		// Marks the object not clean once the import has finished.
		setClean(false);
	}

	public org.w3c.dom.Element exportToElement(Document doc) throws ValidationException {
		validate();
		org.w3c.dom.Element element = doc.createElement("AdditionalUserInfoSnooze");
		// set Attribute
		if(enable != null) element.setAttribute("Enable", enable.booleanValue()?"1":"0");
		if(remindMePeriod != null) element.setAttribute("RemindMePeriod", remindMePeriod.toString());
		// set children objects
		Vector v = getChildren();
		for (int i = 0; i < v.size(); i++) {
			Transportable t = (Transportable) v.get(i);
			element.appendChild(t.exportToElement(doc));
		}
		for (int i = 0; i < this.getObsoleteItemCount(); i ++) {
    		ObsoleteItem o = getObsoleteItem(i);
    		Element e = doc.createElement("ObsoleteItem");
    		e.setAttribute("DeletedI", o.getDeletedI());
    		// A DeletedT of -1 counts as absent and is not written.
    		if(o.getDeletedT() != -1) e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
    		element.appendChild(e);
		}
		updateElement(element);
		return element;
	}

	public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
		doSerialize(os_for_xml_generating, false);
	}

	public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException {
		try {
			validate();
			StringBuffer strAttrs = new StringBuffer("<AdditionalUserInfoSnooze ");
			// The Enable value carries its own quotes and trailing space, and attributes follow in
			// a fixed order, giving for example <AdditionalUserInfoSnooze Enable="1"
			// RemindMePeriod="600" NameSpace="schema" _i="..." _t="..." _d="..." _v="..."> once
			// trimmed.
			if(enable != null) strAttrs.append("Enable=").append(enable.booleanValue()?"\"1\" ":"\"0\" ");
			if(remindMePeriod != null) strAttrs.append("RemindMePeriod=\"").append(remindMePeriod.toString()).append("\" ");
			if(nameSpace!=null && nameSpace.trim().length()>0) strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
			strAttrs.append("_i=\"").append(getI()).append("\" ");
			strAttrs.append("_t=\"").append(getT()).append("\" ");
			strAttrs.append("_d=\"").append(getD()).append("\" ");
			strAttrs.append("_v=\"").append(getV()).append("\" ");
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			// closed tracks whether '>' has been written; it decides between the self-closing "/>"
			// and a full closing tag at the end.
			boolean closed = false;
			Vector v = getChildren();
			int cNum = v.size();
			int oNum = getObsoleteItemCount();
			// Children are streamed before obsolete items, matching the order used by
			// exportToElement.
			if(cNum > 0 || oNum > 0) {
				os_for_xml_generating.write('>');
				closed = true;
				for (int i = 0; i < v.size(); i++) {
					Transportable t = (Transportable) v.get(i);
					t.doSerialize(os_for_xml_generating);
				}
				for (int i = 0; i < this.getObsoleteItemCount(); i ++) {
		    		ObsoleteItem o = getObsoleteItem(i);
		    		o.doSerialize(os_for_xml_generating);
		    	}
			}
			// Metadata is added only when requested and available; it forces the tag open if no
			// children or obsolete items did.
			if(appendMetadata) {
				MetadataAttributes metadata = getMetadataAttributes();
				if(metadata != null) {
					if(!closed) {
						os_for_xml_generating.write('>');
						closed = true;
					}
					StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
					metaStr.append(metadata.getChecksum()).append("\"");
					if(metadata.getOwner() != null) metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
					metaStr.append("/>");
					os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
				}
			}
			// With nothing written inside, the element self-closes, so an object with no children,
			// no obsolete items and no metadata produces a single empty tag.
			if(!closed) {
				os_for_xml_generating.write("/>".getBytes("UTF-8"));
			} else {
				os_for_xml_generating.write("</AdditionalUserInfoSnooze>".getBytes("UTF-8"));
			}
		} catch (IOException ioe) {
			throw new ValidationException(ioe.getMessage());
		}
	}
}
