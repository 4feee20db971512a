/*
 * Holds one antivirus signature age test: an optional enable flag, a required comparison operator
 * code and a required age value, plus any obsolete items attached to the object. The object is
 * filled either from SAX attributes (initByAttributes, with obsolete items arriving through
 * placeSonObject) or from a DOM element (importFromElement). It is written back out either as a
 * DOM element (exportToElement) or as raw UTF-8 XML on a stream (doSerialize). Both output paths
 * call validate first, so operator and value must be set before any export. The public setters
 * refuse changes once the object is readonly, and setReadonly passes that state down to the
 * obsolete items.
 */
package com.lanretro.sepm.server.module.common.data.configobject.hi;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.ConfigObject;
import com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes;
import com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.XMLHelper;

public class AvSignatureAgeCriteria extends ConfigObject {
	public static final long serialVersionUID = 1L;
	/**
	 * Operator codes stored in ageOperator; getAgeOperatorValue and setAgeOperatorValue translate
	 * between these codes and the names used in XML attributes, e.g. LESS_THAN is 2 in memory and
	 * "LESS_THAN" in XML.
	 */
	public final static Integer EQUAL = Integer.valueOf(0); 
	public final static Integer NOT_EQUAL = Integer.valueOf(1); 
	public final static Integer LESS_THAN = Integer.valueOf(2); 
	public final static Integer GREATER_THAN = Integer.valueOf(3); 

	
/**
 * All three fields stay null until set or imported; validate requires ageOperator and ageValue,
 * while a null enable simply omits the Enable attribute on export.
 */
private Boolean enable;
private Integer ageOperator;
private Long ageValue;
	
	public AvSignatureAgeCriteria(){
		this(true);
	}

	/**
	 * nameSpace is set even when needInit is false, so doSerialize always writes a NameSpace="hi"
	 * attribute.
	 */
	public AvSignatureAgeCriteria(boolean needInit){
		nameSpace = "hi";
		if (needInit) {
			init();
		}
	}

	public String getObjectTypeName() {
		return "AvSignatureAgeCriteria";
	}

	public Boolean getOptEnable(){
		return this.enable;
	}

	public void setOptEnable(Boolean value){
		if (this.isReadonly()) {
       		throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		this.enable = value;
	}

	public Integer getAgeOperator(){
		return this.ageOperator;
	}

	/**
	 * A null operator yields null, which lets the export paths skip the attribute; any code
	 * outside 0 to 3, e.g. 7, throws, so a bad code set through setAgeOperator only surfaces here.
	 */
	public String getAgeOperatorValue() throws ValidationException{
		if (this.ageOperator == null) return null;
		String s = null;
		switch (this.ageOperator.intValue()) {
		case 0: s = "EQUAL";
			break;
		case 1: s = "NOT_EQUAL";
			break;
		case 2: s = "LESS_THAN";
			break;
		case 3: s = "GREATER_THAN";
			break;
		default: throw new ValidationException("AvSignatureAgeCriteria/AgeOperator: " + "invalid attribute value:" + ageOperator.intValue() + "!");
		}
		return s;
	}

	/**
	 * No range check on the code; an out-of-range integer is accepted here and rejected later by
	 * getAgeOperatorValue during export.
	 */
	public void setAgeOperator(Integer value){
		if (this.isReadonly()) {
       		throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		this.ageOperator = value;
	}

	/**
	 * Names are matched exactly and case-sensitively, so "equal" or null throws; the field is
	 * assigned directly.
	 */
	public void setAgeOperatorValue(String value) throws ValidationException{
		if (this.isReadonly()) {
       		throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if ("EQUAL".equals(value)) this.ageOperator = EQUAL;
		else if ("NOT_EQUAL".equals(value)) this.ageOperator = NOT_EQUAL;
		else if ("LESS_THAN".equals(value)) this.ageOperator = LESS_THAN;
		else if ("GREATER_THAN".equals(value)) this.ageOperator = GREATER_THAN;
		else throw new ValidationException("AvSignatureAgeCriteria/AgeOperator: invalid attribute value:" + value + "!");
	}

	public Long getAgeValue(){
		return this.ageValue;
	}

	public void setAgeValue(Long value){
		if (this.isReadonly()) {
       		throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		this.ageValue = value;
	}

	public int getObjectType(){
		return HiConstants.AV_SIGNATURE_AGE_CRITERIA;
	}
	
	/**
	 * Enable is not checked, and the operator code is not range-checked here; that happens only
	 * when the name is looked up.
	 */
	public void validate() throws ValidationException{


if (this.ageOperator == null) {
	throw new ValidationException("AvSignatureAgeCriteria/AgeOperator: attribute is required!");
}
if (this.ageValue == null) {
	throw new ValidationException("AvSignatureAgeCriteria/AgeValue: attribute is required!");
}
	}

	/**
	 * Only ObsoleteItem children are kept; any other child element handed over by the SAX parser
	 * is silently dropped.
	 */
	public void placeSonObject(AbstractSchema sonObject) throws org.xml.sax.SAXException{
		if (sonObject instanceof ObsoleteItem) {
			addObsoleteItem((ObsoleteItem)sonObject);
			setClean(false);
			return;
		}
	}

	public void putTextContent(String tContent) throws org.xml.sax.SAXException {
	
	}

	/**
	 * Enable becomes true only for the string "1"; any other present value gives false, and an
	 * absent attribute leaves the field as it was. Every failure, including ValidationException,
	 * is wrapped in a SAXException.
	 */
	public void initByAttributes(org.xml.sax.Attributes attris) throws org.xml.sax.SAXException{
		try {
			String value;
			value = attris.getValue("Enable");
			if (value != null) {
				this.enable = "1".equals(value);
			}
			value = attris.getValue("AgeOperator");
			if (value == null)	throw new ValidationException("AvSignatureAgeCriteria/AgeOperator: attribute is required!");
	
			
			setAgeOperatorValue(value);
			value = attris.getValue("AgeValue");
			if (value == null)	throw new ValidationException("AvSignatureAgeCriteria/AgeValue: attribute is required!");
	
			
			try { 
				// new Long throws NumberFormatException for input such as "12a" or an empty
				// string; it is reported as an invalid AgeValue instead.
				this.ageValue = new Long(value);
			} catch(Exception e) {
				throw new ValidationException("AvSignatureAgeCriteria/AgeValue: invalid attribute value:" + value + "!");
			}
			readElement(attris);
		}catch (Exception e) {
			throw new org.xml.sax.SAXException(e);
		}
	}	

	/**
	 * Readonly is pushed to each obsolete item so they cannot be changed through this object
	 * either.
	 */
	public void setReadonly(){
		super.setReadonly();
		for (int i = 0; i < this.getObsoleteItemCount(); i++) {
				ObsoleteItem o = this.getObsoleteItem(i);
				o.setReadonly();
		}

	}

	public void checkIntegrity() throws org.xml.sax.SAXException{
	
	}


	public void importFromElement(org.w3c.dom.Element element) throws ValidationException{
		String value;
		// The element name must match exactly; importing a differently named element fails before
		// any field is touched.
		if (!"AvSignatureAgeCriteria".equals(element.getNodeName())) { 
			throw new ValidationException("AvSignatureAgeCriteria: can't import element(" +  element.getNodeName() + ")!");
		}

		
		value = XMLHelper.getAttribute(element, "Enable");
		if (value != null) {
				this.enable = "1".equals(value);
		}
		value = XMLHelper.getAttribute(element, "AgeOperator");
		if (value == null)	throw new ValidationException("AvSignatureAgeCriteria/AgeOperator: attribute is required!");
		
		
		setAgeOperatorValue(value);
		value = XMLHelper.getAttribute(element, "AgeValue");
		if (value == null)	throw new ValidationException("AvSignatureAgeCriteria/AgeValue: attribute is required!");
		
		
		try { 
			this.ageValue = new Long(value);
		} catch(Exception e) {
			throw new ValidationException("AvSignatureAgeCriteria/AgeValue: invalid attribute value:" + value + "!");
		}
		java.util.ArrayList<org.w3c.dom.Element> obsoleteItems =
				XMLHelper.getChildElementByName(element, "ObsoleteItem");
		// Each ObsoleteItem child must carry DeletedI; DeletedT is optional and must parse as a
		// long, e.g. "abc" aborts the whole import.
		for (int i = 0; i < obsoleteItems.size(); i++) {
			org.w3c.dom.Element e = obsoleteItems.get(i);
			String deletedI = XMLHelper.getAttribute(e, "DeletedI");
			if (deletedI == null) throw new ValidationException(
				"AvSignatureAgeCriteria/ObsoleteItem/DeletedI: element is require!");
			com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem obItem =
				new com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem(deletedI);
			String deletedT = XMLHelper.getAttribute(e, "DeletedT");
			if (deletedT != null) {
				try {obItem.setDeletedT(Long.parseLong(deletedT));} 
				catch(Exception e1) {
					throw new ValidationException("AvSignatureAgeCriteria/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			addObsoleteItem(obItem);
		}

		readElement(element);
		// Marks the freshly imported state as not clean, as placeSonObject does for the SAX path.
		setClean(false);
	}

	public org.w3c.dom.Element exportToElement(org.w3c.dom.Document doc) throws ValidationException{
		// Validation runs first, so a missing operator or value throws before any element is
		// created in the document.
		validate();
		org.w3c.dom.Element element = doc.createElement("AvSignatureAgeCriteria");
		if (this.enable != null){
			element.setAttribute("Enable", this.enable.booleanValue() ? "1" : "0");
		}
		if (this.ageOperator != null) {
			element.setAttribute("AgeOperator", getAgeOperatorValue());
		}
		if (this.ageValue != null){
			element.setAttribute("AgeValue", ageValue.toString());
		}
		// Child objects are exported before obsolete items, the same order doSerialize writes
		// them.
		java.util.Vector<?> v = getChildren();
		for (int i = 0; i < v.size(); i++) {
			Transportable t = (Transportable)v.get(i);
			element.appendChild(t.exportToElement(doc));
		}
		for (int i = 0; i < this.getObsoleteItemCount(); i++) {
			ObsoleteItem o = getObsoleteItem(i);
			org.w3c.dom.Element e = doc.createElement("ObsoleteItem");
			e.setAttribute("DeletedI", o.getDeletedI());
			// A DeletedT of -1 is left out of the element; importFromElement likewise leaves
			// DeletedT unset when the attribute is absent.
			if ( o.getDeletedT() != -1) {
				e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
			}
			element.appendChild(e);
		}
		updateElement(element);		
		return element;
	}

	public void doSerialize(java.io.OutputStream os_for_xml_generating) throws ValidationException{
		doSerialize(os_for_xml_generating, false);
	}

	/**
	 * Builds the start tag in a buffer, writes the children, obsolete items and optional metadata,
	 * and then closes the tag.
	 */
	public void doSerialize(java.io.OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException{
		try {
			validate();
		
			StringBuffer strAttrs = new StringBuffer("<AvSignatureAgeCriteria ");


			if (this.enable != null){
				strAttrs.append("Enable=").append(this.enable.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (this.ageOperator != null) {
				strAttrs.append("AgeOperator=\"").append(getAgeOperatorValue()).append("\" ");
			}
			if (this.ageValue != null){
				strAttrs.append("AgeValue=\"").append(this.ageValue.toString()).append("\" ");
			}
			if (nameSpace != null && nameSpace.trim().length() > 0) {
				strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
			}
			// The _i, _t, _d and _v attributes are always written, unlike the three value
			// attributes, which depend on null checks.
			strAttrs.append("_i=\"").append(getI()).append("\" ");
			strAttrs.append("_t=\"").append(getT()).append("\" ");
			strAttrs.append("_d=\"").append(getD()).append("\" ");
			strAttrs.append("_v=\"").append(getV()).append("\" ");

			// trim removes the trailing space left by the last appended attribute, so the tag ends
			// right after a closing quote.
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

			// Records whether the start tag has been ended with '>'; if nothing follows the
			// attributes, the element is closed as an empty tag instead.
			boolean closed = false;
		
			java.util.Vector<?> v = getChildren();
			int cNum = v.size();
			int oNum = getObsoleteItemCount();
			if (cNum > 0 || oNum > 0) {
				os_for_xml_generating.write('>');
				closed = true;
				for (int i = 0; i < v.size(); i++) {
					Transportable t = (Transportable)v.get(i);
					t.doSerialize(os_for_xml_generating);
				}
				for (int i = 0; i < this.getObsoleteItemCount(); i++) {
					com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem o = this.getObsoleteItem(i);
					o.doSerialize(os_for_xml_generating);
				}
			}

			// Metadata is written only when requested and present, after children and obsolete
			// items, and it ends the start tag itself if nothing else did.
			if (appendMetadata) {
				MetadataAttributes metadata = getMetadataAttributes();
				if (metadata != null) {
					if (!closed){
						os_for_xml_generating.write('>');
						closed = true;
					}
					StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
					metaStr.append(metadata.getChecksum()).append("\"");
					if (metadata.getOwner() != null) metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
					metaStr.append("/>");
					os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
				}
			}
			// For example, with no children, no obsolete items and no metadata, the output is a
			// single self-closing tag such as <AvSignatureAgeCriteria ... />.
			if (!closed) {
				os_for_xml_generating.write("/>".getBytes("UTF-8"));
			}else{
				os_for_xml_generating.write("</AvSignatureAgeCriteria>".getBytes("UTF-8"));
			}
		}catch (java.io.IOException e) {
			// Only the IOException message is kept; the original exception is not attached.
			throw new ValidationException(e.getMessage());
		}
	}

	
}
