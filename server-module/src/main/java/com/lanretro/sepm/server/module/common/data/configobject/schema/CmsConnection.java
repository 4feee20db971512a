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

/**
 * It is used to describe the configuration information for CmsConnection object.
 *
 */
public class CmsConnection extends ConfigObject {
	//used for serialization.
	public static final long serialVersionUID = 1L;
	//constants of enumeration values for attribute 'Operator'
	public static final Integer EQUAL = 0;
	/**
	 * These codes must match the cases in getOptOperatorValue.
	 */
	public static final Integer NOT_EQUAL = 1;
	
	//private members for attributes
	private Integer operator;
	/**
	 * Required: validate() and both import paths reject null.
	 */
	private Long connectionStatus;
	
	/**
	 * default constructor with auto initialization
	 */
	public CmsConnection() {
		this(true);
	}
	
	/**
	 * constructor with option for auto initialization
	 * @param autoInit - auto initialize the object if true
	 */
	public CmsConnection(boolean autoInit) {
		nameSpace = "schema";
		if(autoInit) {init();}
	}
	
	public String getObjectTypeName() {
		return "CmsConnection";
	}
	
	/**
	 *
	 * @return default value
	 */
	
	public Integer getDefOperator() {
		return EQUAL;
	}
	
	/**
	 * @return the operator
	 */
	
	public Integer getOptOperator() {
		return operator;
	}
	
	public String getOptOperatorValue() throws ValidationException {
		if(operator == null) {return null;}
		String rtn = null;
		switch(operator) {
			case 0:
				rtn = "EQUAL";
				break;
			case 1:
				rtn = "NOT_EQUAL";
				break;
			default:
				// setOptOperator accepts any Integer; an out-of-range value fails only here,
				// during export or serialization.
				throw new ValidationException("CmsConnection/Operator: invalid attribute value:"+operator+ "!");
		}
		return rtn;
	}
	
	/**
	 * @param value the operator to set
	 */
	
	public void setOptOperator(Integer value) {
		if(isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		this.operator = value;
	}
	
	
	
	/**
	 * @param value the operator to set, in literation
	 */
	
	public void setOptOperatorValue(String value) throws ValidationException {
		// Unlike setOptOperator, this setter does not call setDirty.
		if(isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
		if(value == null) {
			operator = null;
		} else if("EQUAL".equals(value)) {
			operator = EQUAL;
		} else if("NOT_EQUAL".equals(value)) {
			operator = NOT_EQUAL;
		} else {
			// Case-sensitive; "equal" is rejected.
			throw new ValidationException("CmsConnection/Operator: invalid attribute value:"+value+ "!");}
	}
	
	
	
	/**
	 *
	 * @return attribute value
	 */
	
	
	public Long getConnectionStatus() {
		return connectionStatus;
	}
	
	/**
	 * @param value the connectionStatus to set
	 */
	
	public void setConnectionStatus(Long value) {
		// Null may be set here, but then validate(), and with it every export, throws.
		if(isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		this.connectionStatus = value;
	}
	
	
	
	public int getObjectType() {
		return SchemaConstants.CMS_CONNECTION;
	}
	
	public void validate() throws ValidationException {
		// Because of this check, exportToElement and doSerialize fail on an object whose
		// ConnectionStatus was never set.
		if(connectionStatus == null) {
			throw new ValidationException("CmsConnection/ConnectionStatus: attribute is required!");
		}
	}
	
	/**
	 * @param obj the object to place
	 */
	
	public void placeSonObject(AbstractSchema obj) throws SAXException {
		// Only ObsoleteItem children are kept; other son objects are ignored.
		if(obj instanceof ObsoleteItem) {
			addObsoleteItem((ObsoleteItem)obj);
			setClean(false);
		}
	}
	
	/**
	 * put the text content of the element into object
	 * @param textStr the text content of the element
	 * @throws SAXException
	 */
	
	public void putTextContent(String textStr) throws SAXException {
	}
	
	/**
	 * init the object by attributes
	 * @param attris - attribute list
	 */
	
	public void initByAttributes(Attributes attris) throws SAXException {
		try {
			String attValueStr = null;
			//attribute 'Operator'
			attValueStr = attris.getValue("Operator");
			if(attValueStr != null) {
				setOptOperatorValue(attValueStr);}
			
			
			//attribute 'ConnectionStatus'
			attValueStr = attris.getValue("ConnectionStatus");
			// Unlike Operator, a missing ConnectionStatus fails the whole SAX parse.
			if(attValueStr == null) {
				throw new ValidationException("CmsConnection/ConnectionStatus: attribute is required!");
			}
			try{
				// Decimal long parsing; "abc" or a value past the long range becomes a
				// ValidationException.
				this.connectionStatus = new Long(attValueStr);
			}catch(Exception e) {
				throw new ValidationException(
				"CmsConnection/ConnectionStatus: invalid attribute value:"+attValueStr+ "!");
			}
			readElement(attris);
			
		} catch(Exception e) {
			// Wraps every Exception for the SAX parser; an Error from a read-only setter is not
			// caught.
			throw new SAXException(e);
		}
	}
	
	/**
	 * To set this CmsConnection object to read-only.
	 * When a CmsConnection object is set to be read-only, its all of sub-objects will be set to
	 * read- only too.
	 */
	
	public void setReadonly() {
		super.setReadonly();
		//set sub-elements readonly
		for(int i=0; i<getObsoleteItemCount(); i++) {
			ObsoleteItem obsoleteItem = getObsoleteItem(i);
			obsoleteItem.setReadonly();
		}
	}
	
	public void checkIntegrity() throws SAXException {
	}
	//////////////////////////////Export functions block////////////////////////////////////
	
	/**
	 * import from XML element
	 */
	
	public void importFromElement(Element element) throws ValidationException {
		
		// The node name must equal "CmsConnection" exactly.
		if(!"CmsConnection".equals(element.getNodeName()))
		throw new ValidationException("CmsConnection: can't import element("+element.getNodeName()+")!");
		String attVValue = null;
		//attribute 'Operator'
		attVValue = XMLHelper.getAttribute(element, "Operator");
		if(attVValue != null) {
			setOptOperatorValue(attVValue);}
		
		
		//attribute 'ConnectionStatus'
		attVValue = XMLHelper.getAttribute(element, "ConnectionStatus");
		if(attVValue == null) {
			throw new ValidationException("CmsConnection/ConnectionStatus: attribute is required!");
		} else {
			try{
				// Assigned directly, so no read-only check and no setDirty.
				this.connectionStatus = new Long(attVValue);
			}catch(Exception e) {
				throw new ValidationException(
				"CmsConnection/ConnectionStatus: invalid attribute value:"+attVValue+ "!");
			}
		}
		
		
		//sub-element(ObsoleteItem)
		ArrayList<Element> ObsoleteItemList = XMLHelper.getChildElementByName(element, "ObsoleteItem");
		for(int i=0; i<ObsoleteItemList.size(); i++) {
			Element subElement = ObsoleteItemList.get(i);
			// Each ObsoleteItem needs DeletedI; DeletedT is optional and must parse as a long.
			attVValue = XMLHelper.getAttribute(subElement, "DeletedI");
			if(attVValue == null) {
				throw new ValidationException("CmsConnection/ObsoleteItem/DeletedI: element is require!");}
			ObsoleteItem _ObsoleteItem = new ObsoleteItem(attVValue);
			attVValue = XMLHelper.getAttribute(subElement, "DeletedT");
			if(attVValue != null) {
				try{
					_ObsoleteItem.setDeletedT(Long.parseLong(attVValue));
				}catch(Exception e) {
					throw new ValidationException("CmsConnection/ObsoleteItem/DeletedT: invalid attribute value!");}
			}
			addObsoleteItem(_ObsoleteItem);
		}
		
		readElement(element);
		
		// Marks the object as not clean after import.
		setClean(false);
	}
	
	/**
	 * export to XML element object
	 * @param doc - the document object
	 */
	
	public Element exportToElement(Document doc) throws ValidationException {
		validate();
		//Use the XML document in order to construct the DOM tree
		Element element = doc.createElement("CmsConnection");
		
		//attribute 'Operator'
		if(operator != null) {
			element.setAttribute("Operator", getOptOperatorValue());
		}
		
		
		//attribute 'ConnectionStatus'
		if(connectionStatus != null) {
			// validate() already rejected null, so this attribute is always written.
			element.setAttribute("ConnectionStatus", connectionStatus.toString());
		}
		
		
		Transportable child = null;
		Vector v = getChildren();
		for(int i=0; i<v.size(); i++) {
			child = (Transportable)v.get(i);
			element.appendChild(child.exportToElement(doc));
		}
		//get ObsoleteItem element
		for(int i=0; i<getObsoleteItemCount(); i++) {
			ObsoleteItem obsoleteItem = getObsoleteItem(i);
			Element subEl = doc.createElement("ObsoleteItem");
			subEl.setAttribute("DeletedI", obsoleteItem.getDeletedI());
			// -1 is the unset marker and is not written.
			if(obsoleteItem.getDeletedT() != -1) {
				subEl.setAttribute("DeletedT", String.valueOf(obsoleteItem.getDeletedT()));}
			element.appendChild(subEl);
		}
		updateElement(element);
		return element;
	}
	
	//////////////////Serialize functions block//////////////
	
	/**
	 * Do serialization, the stream will convert to UTF-8 encoding.
	 */
	
	public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException  {
		doSerialize(os_for_xml_generating, false);
	}
	
	/**
	 * Do serialization, the stream will convert to UTF-8 encoding.
	 */
	
	public void doSerialize(OutputStream os_for_xml_generating, boolean bNeedMetadata) throws ValidationException  {
		try {
			validate();
			StringBuffer strAttrs = new StringBuffer("<CmsConnection ");
			//attr:Operator
			if(operator != null){
				strAttrs.append("Operator=\"").append(getOptOperatorValue()).append("\" ");}
			//attr:ConnectionStatus
			if(connectionStatus != null){
				// Always present after validate(), so serialized output always carries
				// ConnectionStatus.
				strAttrs.append("ConnectionStatus=\"").append(connectionStatus.toString()).append("\" ");}
			
			if(nameSpace != null && nameSpace.trim().length()>0) {
				strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
			}
			strAttrs.append("_i=\"").append(getI()).append("\" ");
			strAttrs.append("_t=\"").append(getT()).append("\" ");
			strAttrs.append("_d=\"").append(getD()).append("\" ");
			strAttrs.append("_v=\"").append(getV()).append("\" ");
			// trim() removes the trailing space before '>' or "/>".
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			
			//sub-element serialization
			boolean isClosed = false;
			Vector v = getChildren();
			int cNum = v.size();
			int oNum = getObsoleteItemCount();
			// Children come before obsolete items, in the same order as exportToElement.
			if(cNum > 0 || oNum>0)	{
				os_for_xml_generating.write('>');
				isClosed = true;
				for(int i=0; i<v.size(); i++) {
					Transportable child = (Transportable)v.get(i);
					child.doSerialize(os_for_xml_generating);
				}
				for(int i=0; i<getObsoleteItemCount(); i++) {
					ObsoleteItem obsoleteItem = getObsoleteItem(i);
					obsoleteItem.doSerialize(os_for_xml_generating);
				}
			}
			if(bNeedMetadata) {
				MetadataAttributes md = getMetadataAttributes();
				if(md != null) {
					// Metadata forces an open start tag even with no sub-elements.
					if(!isClosed) {
						os_for_xml_generating.write('>');
						isClosed = true;
					}
					StringBuffer strXML = new StringBuffer("<Metadata ");
					strXML.append("ChechSum=\"").append(md.getChecksum()).append("\"");
					if(md.getOwner() != null) {
						strXML.append(" Owner=\"").append(md.getOwner()).append("\"");
					}
					strXML.append("/>");
					os_for_xml_generating.write(strXML.toString().getBytes("UTF-8"));
				}
			}
			// Example: no sub-elements and no metadata → <CmsConnection ConnectionStatus="0"
			// NameSpace="schema" _i=… _v="…"/>.
			if(!isClosed) {
				os_for_xml_generating.write("/>".getBytes("UTF-8"));
			} else {
				os_for_xml_generating.write("</CmsConnection>".getBytes("UTF-8"));
			}
		} catch(IOException ie) {
			// Only the message survives; the IOException itself is dropped.
			throw new ValidationException(ie.getMessage());
		}
	}
}
