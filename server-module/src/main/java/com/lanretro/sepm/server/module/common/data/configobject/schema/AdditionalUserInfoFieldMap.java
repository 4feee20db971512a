/*
 * Holds one required integer attribute, FieldInfoList, and moves it between three forms: SAX
 * parsing through initByAttributes and placeSonObject, DOM import and export through
 * importFromElement and exportToElement, and direct streaming of XML bytes through doSerialize.
 * Both parse paths and both output paths also carry the ObsoleteItem records kept by the base
 * class, each with a required DeletedI and an optional DeletedT. The setter refuses changes once
 * setReadonly has been called, and setReadonly marks each obsolete item read-only too. Export and
 * serialization call validate first, so an object whose FieldInfoList is null cannot be written
 * out.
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

public class AdditionalUserInfoFieldMap extends ConfigObject {
	
	public static final long serialVersionUID = 1L;
	/**
	 * Null until set or parsed; validate rejects null, so it must be filled before exportToElement
	 * or doSerialize.
	 */
	private java.lang.Integer fieldInfoList;

	public AdditionalUserInfoFieldMap() {
		this(true);
	}
	
	/**
	 * When needInit is false, init is skipped, but nameSpace is set to "schema" either way and
	 * doSerialize later writes it as the NameSpace attribute.
	 */
	public AdditionalUserInfoFieldMap(boolean needInit) {
		this.nameSpace = "schema";
		if(needInit) init();
	}
	
	public String getObjectTypeName() {
		return "AdditionalUserInfoFieldMap";
	}
	
	public java.lang.Integer getFieldInfoList(){
		return fieldInfoList;
	}

	
	/**
	 * Throws Error rather than a checked exception when read-only, and calls setDirty before
	 * assigning; null is accepted here but fails later in validate.
	 */
	public void setFieldInfoList(java.lang.Integer value){
		if (isReadonly()) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		fieldInfoList = value;
	}

	public int getObjectType() {
		return SchemaConstants.ADDITIONAL_USER_INFO_FIELD_MAP;
	}

	public void validate() throws ValidationException {
		if(fieldInfoList == null){
			throw new ValidationException("AdditionalUserInfoFieldMap/FieldInfoList: attribute is required!");
		}
	}

	@Override
	public void placeSonObject(AbstractSchema sonObject) throws SAXException {
		// Only ObsoleteItem children are kept; any other child object handed over by the parser is
		// dropped without error.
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
		// Both catch branches wrap the failure in a SAXException so it reaches the SAX parser; for
		// example FieldInfoList="abc" makes the Integer constructor throw, which becomes a
		// ValidationException and is then wrapped.
		try {
			String value = null;
			value=attris.getValue("FieldInfoList");
			if(value == null){
				throw new ValidationException("AdditionalUserInfoFieldMap/FieldInfoList: attribute is required!");
			}
			try {
				fieldInfoList = new java.lang.Integer(value);
			} catch (Exception ex) {
				throw new ValidationException("AdditionalUserInfoFieldMap/FieldInfoList: invalid attribute value:"+value+"!");
			}
			// Base-class attributes are read only after FieldInfoList has parsed, so a missing or
			// bad value stops before readElement runs.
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
        // Read-only state is pushed to each obsolete item so they cannot be changed through this
        // object either.
        for (int i = 0; i < getObsoleteItemCount(); i ++) {
        	ObsoleteItem o = getObsoleteItem(i);
        	o.setReadonly();
        }
    }

	@Override
    public void checkIntegrity() throws SAXException {
    
    }

	public void importFromElement(org.w3c.dom.Element element) throws ValidationException {
		// Rejects an element with any other tag name before any attribute is read.
		if (!"AdditionalUserInfoFieldMap".equals(element.getNodeName())) {
			throw new ValidationException("AdditionalUserInfoFieldMap: can't import element("+element.getNodeName() + ")!");
		}
		String value = null;
		value=XMLHelper.getAttribute(element, "FieldInfoList");
		if(value == null){
			throw new ValidationException("AdditionalUserInfoFieldMap/FieldInfoList: attribute is required!");
		}
		try {
			fieldInfoList = new java.lang.Integer(value);
		} catch (Exception ex) {
			throw new ValidationException("AdditionalUserInfoFieldMap/FieldInfoList: invalid attribute value:"+value+"!");
		}
		// Each ObsoleteItem child must carry DeletedI; DeletedT is optional and must parse as a
		// long, so DeletedT="12" sets 12 while an absent one leaves the item's value unset.
		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
		for (int i = 0; i < obsoleteItems.size(); i ++) {
			Element e = obsoleteItems.get(i);
			String deletedI = XMLHelper.getAttribute(e, "DeletedI");
        	if(deletedI == null) throw new ValidationException("AdditionalUserInfoFieldMap/ObsoleteItem/DeletedI: element is require!");
        	ObsoleteItem obItem = new ObsoleteItem(deletedI);
        	String deletedT = XMLHelper.getAttribute(e, "DeletedT");
        	if(deletedT != null) {
        		try {
        			obItem.setDeletedT(Long.parseLong(deletedT));
        		} catch (Exception ex) {
        			throw new ValidationException("AdditionalUserInfoFieldMap/ObsoleteItem/DeletedT: invalid attribute value!");	
        		}
        	}
        	this.addObsoleteItem(obItem);
		}
		readElement(element);
		// Marks the object not clean after import, as placeSonObject does when an obsolete item
		// arrives during SAX parsing.
		setClean(false);
	}

	public org.w3c.dom.Element exportToElement(Document doc) throws ValidationException {
		// After validate returns, fieldInfoList is non-null, so the FieldInfoList attribute is
		// written on each successful export.
		validate();
		org.w3c.dom.Element element = doc.createElement("AdditionalUserInfoFieldMap");
		// set Attribute
		if(fieldInfoList != null) element.setAttribute("FieldInfoList", fieldInfoList.toString());
		// set children objects
		Vector v = getChildren();
		// Generic children from getChildren are appended first, then the obsolete items, so the
		// element's child order is always children before ObsoleteItem elements.
		for (int i = 0; i < v.size(); i++) {
			Transportable t = (Transportable) v.get(i);
			element.appendChild(t.exportToElement(doc));
		}
		for (int i = 0; i < this.getObsoleteItemCount(); i ++) {
    		ObsoleteItem o = getObsoleteItem(i);
    		Element e = doc.createElement("ObsoleteItem");
    		e.setAttribute("DeletedI", o.getDeletedI());
    		// A DeletedT of -1 is treated as absent and left off the element.
    		if(o.getDeletedT() != -1) e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
    		element.appendChild(e);
		}
		// updateElement runs last, after all attributes and children are in place.
		updateElement(element);
		return element;
	}
	
	public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
		doSerialize(os_for_xml_generating, false);
	}

	public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException {
		try {
			validate();
			// Every attribute is appended with a trailing space and the trim before writing
			// removes the last one, giving for example <AdditionalUserInfoFieldMap
			// FieldInfoList="3" NameSpace="schema" _i="..." _t="..." _d="..." _v="..."> with the
			// tag still open.
			StringBuffer strAttrs = new StringBuffer("<AdditionalUserInfoFieldMap ");
			if(fieldInfoList != null) strAttrs.append("FieldInfoList=\"").append(fieldInfoList.toString()).append("\" ");
			if(nameSpace!=null && nameSpace.trim().length()>0) strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
			strAttrs.append("_i=\"").append(getI()).append("\" ");
			strAttrs.append("_t=\"").append(getT()).append("\" ");
			strAttrs.append("_d=\"").append(getD()).append("\" ");
			strAttrs.append("_v=\"").append(getV()).append("\" ");
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			// closed records whether '>' has been written; the tag self-closes with "/>" only when
			// there are no children, no obsolete items and no metadata written.
			boolean closed = false;
			Vector v = getChildren();
			int cNum = v.size();
			int oNum = getObsoleteItemCount();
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
			// Metadata is written only when requested and present, after children and obsolete
			// items; if nothing opened the tag yet, '>' is written first so the Metadata element
			// sits inside it.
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
			if(!closed) {
				os_for_xml_generating.write("/>".getBytes("UTF-8"));
			} else {
				os_for_xml_generating.write("</AdditionalUserInfoFieldMap>".getBytes("UTF-8"));
			}
		} catch (IOException ioe) {
			throw new ValidationException(ioe.getMessage());
		}
	}
}
