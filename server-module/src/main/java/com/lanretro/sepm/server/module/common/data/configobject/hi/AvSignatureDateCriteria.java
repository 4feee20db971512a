/*
 * Holds one signature-date filter: a required comparison operator and date value, plus optional
 * enable flag, time value and time-zone flag. It can be filled from SAX attributes
 * (initByAttributes) or a DOM element (importFromElement), and written out as a DOM element
 * (exportToElement) or as raw UTF-8 XML (doSerialize). Every output path calls validate first, so
 * the two required fields must be set before export. Setters refuse changes once setReadonly has
 * run, and setReadonly also locks the attached obsolete items.
 */
package com.lanretro.sepm.server.module.common.data.configobject.hi;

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

public class AvSignatureDateCriteria extends ConfigObject{
	public static final long serialVersionUID = 1;

	/**
	 * Integer codes for the comparison; getDateOperatorValue and setDateOperatorValue map them to
	 * and from their text names, e.g. 2 becomes "LESS_THAN".
	 */
	public static final Integer EQUAL = 0;
	public static final Integer NOT_EQUAL = 1;
	public static final Integer LESS_THAN = 2;
	public static final Integer GREATER_THAN = 3;
	 
	private Boolean enable;

	/**
	 * Any Integer can be stored here; the 0 to 3 range is checked only when the code is turned
	 * into text, so a stored 7 passes validate but then fails export with a ValidationException.
	 */
	private Integer dateOperator;
	private Long dateValue;
	private Long timeValue;

	private Boolean hasTimeZone;

	/**
	 * The no-argument form always runs init.
	 */
	public AvSignatureDateCriteria(){
		this(true);
	}

	/**
	 * With needInit false, init is skipped but the namespace is still set to "hi".
	 */
	public AvSignatureDateCriteria(boolean needInit){
		this.nameSpace = "hi";
		if(needInit)
			init();
	}

	public String getObjectTypeName() {
		return "AvSignatureDateCriteria";
	}

	/**
	 * get the value of attribute "Enable"
	 * It's an optional attribute.
	 */
	public Boolean getOptEnable()  
	{
		return enable;
	}

	/**
	 * set the value of attribute "Enable"
	 * It's an optional attribute.
	 * @param: value, new bool value
	 */
	public void setOptEnable(Boolean value)  
	{
		// A read-only object fails with an unchecked Error, so callers that handle only
		// ValidationException will not catch it.
		if(this.isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		this.enable = value;
	}

	/**
	 * get the value of attribute "DateOperator"
	 * It's an required attribute.
	 */
	public Integer getDateOperator() 
	{
		return dateOperator;
	}

	/**
	 * get the value of attribute "DateOperator"
	 * It's an required attribute.
	 */
	public String getDateOperatorValue() throws ValidationException
	{ 
		if(dateOperator == null)
			return null;

		String s = null;
		// Null was handled above, so intValue cannot throw here; any code outside 0 to 3 reaches
		// the default branch.
		switch(dateOperator.intValue()){
		case 0:
			s = "EQUAL";
			break;
		case 1:
			s = "NOT_EQUAL";
			break;
		case 2:
			s = "LESS_THAN";
			break;
		case 3:
			s = "GREATER_THAN";
			break;
		default:
			throw new ValidationException("AvSignatureDateCriteria/DateOperator: invalid attribute value:" + dateOperator.intValue() + "!");
		}

		return s;
	}

	/**
	 * set the value of attribute "DateOperator"
	 * It's an required attribute.
	 * @param: value, new DateOperator value 
	                 The definition of const values
	                                  EQUAL = 0
	                                  NOT_EQUAL = 1
	                                  LESS_THAN = 2
	                                  GREATER_THAN = 3
	 */
	public void setDateOperator(Integer value) 
	{
		if(this.isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		this.dateOperator = value;
	}

	/**
	 * set the value of attribute "DateOperator" by text string
	 * It's an required attribute.
	 * @param: value, new DateOperator value  
	                 The definition of value
	                                  EQUAL = "EQUAL"
	                                  NOT_EQUAL = "NOT_EQUAL"
	                                  LESS_THAN = "LESS_THAN"
	                                  GREATER_THAN = "GREATER_THAN"
	 */
	public void setDateOperatorValue(String value) throws ValidationException
	{
		if(this.isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		// Matching is exact and case-sensitive, so "equal" or null is rejected with a
		// ValidationException and the stored operator is left unchanged.
		if("EQUAL".equals(value))
			this.dateOperator = EQUAL;
		else if("NOT_EQUAL".equals(value))
			this.dateOperator = NOT_EQUAL;
		else if("LESS_THAN".equals(value))
			this.dateOperator = LESS_THAN;
		else if("GREATER_THAN".equals(value))
			this.dateOperator = GREATER_THAN;
		else
			throw new ValidationException("AvSignatureDateCriteria/DateOperator: invalid attribute value:" + value + "!");
	}

	/**
	 * get the value of attribute "DateValue"
	 * It's an required attribute.
	 */
	public Long getDateValue() 
	{
		return dateValue;
	}

	/**
	 * set the value of attribute "DateValue"
	 * It's an required attribute.
	 * @param: value, new DateValue value 
	 */
	public void setDateValue(Long value) 
	{
		if(this.isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		this.dateValue = value;
	}

	/**
	 * get the value of attribute "TimeValue"
	 * It's an optional attribute.
	 */
	public Long getOptTimeValue()  
	{
		return timeValue;
	}

	/**
	 * set the value of attribute "TimeValue"
	 * It's an optional attribute.
	 * @param: value, new Long value
	 */
	public void setOptTimeValue(Long value)  
	{
		if(this.isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		this.timeValue = value;
	}

	/**
	 * get the value of attribute "HasTimeZone"
	 * It's an optional attribute.
	 */
	public Boolean getOptHasTimeZone()  
	{
		return hasTimeZone;
	}

	/**
	 * set the value of attribute "HasTimeZone"
	 * It's an optional attribute.
	 * @param: value, new bool value
	 */
	public void setOptHasTimeZone(Boolean value)  
	{
		if(this.isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		this.hasTimeZone = value;
	}

	public int getObjectType() {
		return HiConstants.AV_SIGNATURE_DATE_CRITERIA;
	}

	/**
	 * Checks only presence; the operator range is left to getDateOperatorValue, and the optional
	 * fields are not checked.
	 */
	public void validate() throws ValidationException{
		if(dateOperator == null)
			throw new ValidationException("AvSignatureDateCriteria/DateOperator: attribute is required!");
		if(dateValue == null)
			throw new ValidationException("AvSignatureDateCriteria/DateValue: attribute is required!");
	}

	public void placeSonObject(AbstractSchema sonObject) throws SAXException {
		// Only obsolete items are taken as nested objects here; any other child type is ignored
		// without error.
		if(sonObject instanceof ObsoleteItem){
			addObsoleteItem( (com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem) sonObject );
			setClean(false);
		}
	}

	public void putTextContent(String tContent) throws SAXException {
	}

	public void initByAttributes(Attributes attris) throws SAXException {
		//ATTRIBUTE:Enable
		try{
			String value = attris.getValue("Enable");
			if(value != null){
				// Only the exact text "1" gives true; "0", "true" or any other present value gives
				// false, while an absent attribute leaves the field as it was.
				enable = "1".equals(value);
			}
			value = attris.getValue("DateOperator");
			if(value == null)
				throw new ValidationException("AvSignatureDateCriteria/DateOperator: attribute is required!");
			// The text form is used so that an unknown operator name fails at once with a message
			// naming the attribute.
			setDateOperatorValue(value);
			value = attris.getValue("DateValue");
			if(value == null)
				throw new ValidationException("AvSignatureDateCriteria/DateValue: attribute is required!");
			try{
				// A non-numeric text such as "12a" makes the Long constructor throw, and that is
				// reported as an invalid DateValue.
				dateValue = new Long(value);
			}catch(Exception ignored){
				throw new ValidationException("AvSignatureDateCriteria/DateValue: invalid attribute value:" + value + "!");
			}
			value = attris.getValue("TimeValue");
			if(value != null){
				try{
					timeValue = new Long(value);
				}catch(Exception ignored){
					throw new ValidationException("AvSignatureDateCriteria/TimeValue: invalid attribute value:" + value + "!");
				}
			}
			value = attris.getValue("HasTimeZone");
			if(value != null){
				hasTimeZone = "1".equals(value);
			}

			//Element section
			readElement(attris);
		}catch(Exception e){
			// Every failure, including the ValidationExceptions above, is wrapped for the SAX
			// parser, and fields assigned before the failure keep their new values.
			throw new SAXException(e);
		}
	}

	public void setReadonly() {
		super.setReadonly();
		// Obsolete items are locked as well, so none of this object's data can be changed after
		// this call.
		for(int i=0; i < getObsoleteItemCount(); i++){
			ObsoleteItem o=getObsoleteItem(i);
			o.setReadonly();
		}
	}

	public void checkIntegrity() throws SAXException{
	}

	public void importFromElement(Element element) throws ValidationException{
		// The element must be named exactly AvSignatureDateCriteria; this prevents another element
		// type from being read into this object.
		if(!"AvSignatureDateCriteria".equals(element.getNodeName()))
			throw new ValidationException("AvSignatureDateCriteria: can't import element(" + element.getNodeName() + ")!");
		String value = XMLHelper.getAttribute(element, "Enable");
		if(value != null){
			enable = "1".equals(value);
		}
		// The attribute rules match initByAttributes, but here the ValidationException reaches the
		// caller directly without being wrapped.
		value = XMLHelper.getAttribute(element, "DateOperator");
		if(value == null)
			throw new ValidationException("AvSignatureDateCriteria/DateOperator: attribute is required!");
		setDateOperatorValue(value);
		value = XMLHelper.getAttribute(element, "DateValue");
		if(value == null)
			throw new ValidationException("AvSignatureDateCriteria/DateValue: attribute is required!");
		try{
			dateValue = new Long(value);
		}catch(Exception ignored){
			throw new ValidationException("AvSignatureDateCriteria/DateValue: invalid attribute value:" + value + "!");
		}
		value = XMLHelper.getAttribute(element, "TimeValue");
		if(value != null){
			try{
				timeValue = new Long(value);
			}catch(Exception ignored){
				throw new ValidationException("AvSignatureDateCriteria/TimeValue: invalid attribute value:" + value + "!");
			}
		}
		value = XMLHelper.getAttribute(element, "HasTimeZone");
		if(value != null){
			hasTimeZone = "1".equals(value);
		}

		ArrayList<Element> v;
		//SonElement: ObsoleteItem
		v = XMLHelper.getChildElementByName(element, "ObsoleteItem");
		// Each ObsoleteItem child needs a DeletedI; DeletedT is optional, but when present it must
		// parse as a long or the whole import fails.
		for(int i=0; i<v.size(); i++){
			Element e=v.get(i);
			String deletedI = XMLHelper.getAttribute(e, "DeletedI");
			if(deletedI == null)
				throw new ValidationException("AvSignatureDateCriteria/ObsoleteItem/DeletedI: element is require!");
			ObsoleteItem obItem = new ObsoleteItem(deletedI);
			String deletedT = XMLHelper.getAttribute(e, "DeletedT");
			if(deletedT != null){
				try{
					obItem.setDeletedT( Long.parseLong(deletedT) );
				}catch(Exception ignored){
					throw new ValidationException("AvSignatureDateCriteria/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			addObsoleteItem( obItem );
		}

		//Element section
		readElement(element);
		// Runs after all attributes and items are read, so the imported object is marked as not
		// clean.
		setClean(false);
	}

	public Element exportToElement(Document doc) throws ValidationException{
		// Runs before the element is created, so a missing operator or date leaves the document
		// unchanged; because of this, the null checks below only affect the optional fields.
		validate();
		Element element=doc.createElement("AvSignatureDateCriteria");
		if(enable!=null){
			// Booleans are written as "1" or "0", matching the "1" test used on import.
			element.setAttribute("Enable", (enable.booleanValue() ? "1" : "0"));
		}
		if(dateOperator!=null)
			element.setAttribute("DateOperator", getDateOperatorValue());
		if(dateValue!=null)
			element.setAttribute("DateValue", dateValue.toString());
		if(timeValue!=null)
			element.setAttribute("TimeValue", timeValue.toString());
		if(hasTimeZone!=null){
			element.setAttribute("HasTimeZone", (hasTimeZone.booleanValue() ? "1" : "0"));
		}
		Vector<?> v;

		v = getChildren();
		Transportable t;
		// Children are appended in the order getChildren returns them, each built by its own
		// exportToElement.
		for(int i=0; i<v.size(); i++){
			t=(Transportable)v.get(i);
			element.appendChild(t.exportToElement(doc));
		}

		//SonElement: ObsoleteItem
		for(int i=0; i < getObsoleteItemCount(); i++){
			ObsoleteItem o=getObsoleteItem(i);
			Element e=doc.createElement("ObsoleteItem");
			e.setAttribute("DeletedI", o.getDeletedI());
			// A DeletedT of -1 is left out of the element.
			if(o.getDeletedT() != -1){
				e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
			}
			element.appendChild(e);
		}

		// Called last so that it acts on the element once its attributes and children are all in
		// place.
		updateElement(element);
		return element;
	} 

	public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException{
		doSerialize(os_for_xml_generating, false);
	}

	public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException{
		try{
		validate();
		// The tag is built as text; attribute values are appended without escaping.
		StringBuffer strAttrs = new StringBuffer("<AvSignatureDateCriteria ");

		//ATTRIBUTE:Enable
		if(enable!=null){
			strAttrs.append("Enable=").append( (enable.booleanValue() ? "\"1\" " : "\"0\" ") );
		}

		//ATTRIBUTE:DateOperator
		if(dateOperator != null)
			strAttrs.append("DateOperator=\"").append( getDateOperatorValue() ).append("\" ");
		//ATTRIBUTE:DateValue
		if(dateValue != null)
			strAttrs.append("DateValue=\"").append( dateValue.toString() ).append("\" ");
		//ATTRIBUTE:TimeValue
		if(timeValue != null)
			strAttrs.append("TimeValue=\"").append( timeValue.toString() ).append("\" ");
		//ATTRIBUTE:HasTimeZone
		if(hasTimeZone!=null)
			strAttrs.append("HasTimeZone=").append( (hasTimeZone.booleanValue() ? "\"1\" " : "\"0\" ") );

		//ATTRIBUTE:NameSpace
		if(nameSpace != null && nameSpace.trim().length() > 0)
			strAttrs.append("NameSpace=\"").append( nameSpace ).append("\" ");
		//internal attribute _i
		strAttrs.append("_i=\"").append(getI()).append("\" ");
		//internal attribute _t
		strAttrs.append("_t=\"").append(getT()).append("\" ");
		//internal attribute _d
		strAttrs.append("_d=\"").append(getD()).append("\" ");
		//internal attribute _v
		strAttrs.append("_v=\"").append(getV()).append("\" ");

		// trim removes the trailing space left by the last attribute, so the tag ends right after
		// the _v value, ready for ">" or "/>".
		os_for_xml_generating.write( strAttrs.toString().trim().getBytes("UTF-8") );
		boolean closed = false;
		Vector<?> v;

		int cNum, oNum;
		v = getChildren();
		cNum = v.size();
		oNum = getObsoleteItemCount();
		Transportable t;

		// The tag stays open only while there is nothing to nest; for example, with no children,
		// no obsolete items and no metadata it ends as <AvSignatureDateCriteria
		// DateOperator="EQUAL" ... _v="..."/>.
		if(cNum > 0 || oNum > 0){
			// Byte 62 is the ASCII ">" character, which ends the opening tag so that child content
			// can follow.
			os_for_xml_generating.write((byte)62);	// should close the element before child serializing.
			closed = true;
			for(int i=0; i < v.size(); i++){
				t=(Transportable)v.get(i);
				t.doSerialize(os_for_xml_generating);
			}

			//SonElement: ObsoleteItem
			for(int i=0; i < getObsoleteItemCount(); i++){
				ObsoleteItem o = getObsoleteItem(i);
				o.doSerialize(os_for_xml_generating);
			}
		}
		 // Metadata is written only when the caller asks for it and metadata exists; it is placed
		 // after the children and obsolete items.
		 if(appendMetadata){
			MetadataAttributes metadata = this.getMetadataAttributes();
			if(metadata != null){
				// If nothing has been nested yet, the open tag must first be ended with ">" so the
				// Metadata element sits inside it.
				if(!closed){
					os_for_xml_generating.write((byte)62);
					closed = true;
				}
				StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
				metaStr.append(metadata.getChecksum()).append("\"");
				if(metadata.getOwner() != null)
					metaStr.append(" Owner=\"").append( metadata.getOwner()).append("\"");
				metaStr.append("/>");
				os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
			}
		}

		// The closed flag decides the ending: an empty element gets "/>", and one with nested
		// content gets a full closing tag.
		if(!closed){
			os_for_xml_generating.write("/>".getBytes("UTF-8"));
		}else{
			os_for_xml_generating.write("</AvSignatureDateCriteria>".getBytes("UTF-8"));
		}
		}catch(IOException e){
			// Stream failures are reported as ValidationException with only the IOException's
			// message, so the stack trace of the cause is lost.
			throw new ValidationException( e.getMessage() );
		}
	} 
}
