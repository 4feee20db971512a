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
 * It is used to describe the configuration information for CloudScan object.
 *
 */
public class CloudScan extends ConfigObject {
	//used for serialization.
	public static final long serialVersionUID = 1L;
	//constants of enumeration values for attribute 'ApplyModeEnabledCloudScan'
	public static final Integer ADMIN = 0;
	/**
	 * These codes must match the cases in getOptApplyModeEnabledCloudScanValue; changing a value
	 * here without changing the switch makes export fail.
	 */
	public static final Integer USER = 1;
	
	//private members for attributes
	private Boolean enabledCloudScan;
	private Integer applyModeEnabledCloudScan;
	private Integer cloudScanThreshold;
	
	/**
	 * default constructor with auto initialization
	 */
	public CloudScan() {
		// Passing true runs init(); use CloudScan(false) to skip it.
		this(true);
	}
	
	/**
	 * constructor with option for auto initialization
	 * @param autoInit - auto initialize the object if true
	 */
	public CloudScan(boolean autoInit) {
		// Non-blank, so doSerialize always writes a NameSpace attribute unless a caller changes
		// this field.
		nameSpace = "schema";
		if(autoInit) {init();}
	}
	
	public String getObjectTypeName() {
		return "CloudScan";
	}
	
	/**
	 *
	 * @return default value
	 */
	
	public Boolean getDefEnabledCloudScan() {
		// The default is only reported, never stored; the field stays null until it is set or
		// imported.
		return true;
	}
	
	/**
	 *
	 * @return attribute value
	 */
	
	public Boolean getOptEnabledCloudScan() {
		return enabledCloudScan;
	}
	
	/**
	 * @param value the enabledCloudScan to set
	 */
	
	public void setOptEnabledCloudScan(Boolean value) {
		// Read-only violations throw Error, which the catch(Exception) blocks in the import paths
		// do not catch.
		if(isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		this.enabledCloudScan = value;
	}
	
	
	/**
	 *
	 * @return default value
	 */
	
	public Integer getDefApplyModeEnabledCloudScan() {
		return ADMIN;
	}
	
	/**
	 * @return the applyModeEnabledCloudScan
	 */
	
	public Integer getOptApplyModeEnabledCloudScan() {
		return applyModeEnabledCloudScan;
	}
	
	/**
	 *
	 * @return attribute value in literation
	 */
	
	public String getOptApplyModeEnabledCloudScanValue() throws ValidationException {
		// Null means unset; both export paths then leave the attribute out.
		if(applyModeEnabledCloudScan == null) {return null;}
		String rtn = null;
		switch(applyModeEnabledCloudScan) {
			case 0:
				rtn = "ADMIN";
				break;
			case 1:
				rtn = "USER";
				break;
			// setOptApplyModeEnabledCloudScan accepts any Integer, so a value such as 2 is only
			// rejected here, when exporting or serializing.
			default:
				throw new ValidationException(
				"CloudScan/ApplyModeEnabledCloudScan: invalid attribute value:"+applyModeEnabledCloudScan+ "!");
		}
		return rtn;
	}
	
	/**
	 * @param value the applyModeEnabledCloudScan to set
	 */
	
	public void setOptApplyModeEnabledCloudScan(Integer value) {
		if(isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		this.applyModeEnabledCloudScan = value;
	}
	
	
	
	/**
	 * @param value the applyModeEnabledCloudScan to set, in literation
	 */
	
	public void setOptApplyModeEnabledCloudScanValue(String value) throws ValidationException {
		// Unlike setOptApplyModeEnabledCloudScan, this setter does not call setDirty.
		if(isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
		if(value == null) {
			applyModeEnabledCloudScan = null;
		} else if("ADMIN".equals(value)) {
			applyModeEnabledCloudScan = ADMIN;
		} else if("USER".equals(value)) {
			applyModeEnabledCloudScan = USER;
		} else {
			// Matching is case-sensitive, so "admin" is rejected.
			throw new ValidationException(
			"CloudScan/ApplyModeEnabledCloudScan: invalid attribute value:"+value+ "!");}
	}
	
	
	/**
	 *
	 * @return default value
	 */
	
	
	public Integer getDefCloudScanThreshold() {
		// Like the other defaults, 500 is returned and never applied to the field.
		return 500;
	}
	
	/**
	 * @return the cloudScanThreshold
	 */
	
	public Integer getOptCloudScanThreshold() {
		return cloudScanThreshold;
	}
	
	/**
	 * @param value the cloudScanThreshold to set
	 */
	
	public void setOptCloudScanThreshold(Integer value) {
		if(isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		this.cloudScanThreshold = value;
	}
	
	
	public int getObjectType() {
		return SchemaConstants.CLOUD_SCAN;
	}
	
	/**
	 * There are no required attributes, so the validate() calls before export never fail.
	 */
	public void validate() throws ValidationException {
	}
	
	/**
	 * @param obj the object to place
	 */
	
	public void placeSonObject(AbstractSchema obj) throws SAXException {
		// Only ObsoleteItem children are kept; any other son object is dropped without error.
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
			//attribute 'EnabledCloudScan'
			attValueStr = attris.getValue("EnabledCloudScan");
			if(attValueStr != null) {
				// Only "1" gives true; "true" or "0" both give false. Direct field assignment
				// skips the read-only check and setDirty.
				this.enabledCloudScan = "1".equals(attValueStr);}
			
			
			//attribute 'ApplyModeEnabledCloudScan'
			attValueStr = attris.getValue("ApplyModeEnabledCloudScan");
			if(attValueStr != null) {
				// This goes through the setter, so an unknown name fails the parse and a read-only
				// object throws Error.
				setOptApplyModeEnabledCloudScanValue(attValueStr);}
			
			
			//attribute 'CloudScanThreshold'
			attValueStr = attris.getValue("CloudScanThreshold");
			if(attValueStr != null) {
				try{
					// Parses decimal text only; "abc" or a value past the int range, e.g.
					// "3000000000", becomes a ValidationException.
					this.cloudScanThreshold = new Integer(attValueStr);
				}catch(Exception e) {
					throw new ValidationException(
					"CloudScan/CloudScanThreshold: invalid attribute value:"+attValueStr+ "!");
				}
			}
			
			
			
			readElement(attris);
			
		} catch(Exception e) {
			// Every Exception, including ValidationException, reaches the SAX parser wrapped in
			// SAXException.
			throw new SAXException(e);
		}
	}
	
	/**
	 * To set this CloudScan object to read-only.
	 * When a CloudScan object is set to be read-only, its all of sub-objects will be set to
	 * read- only too.
	 */
	
	public void setReadonly() {
		// Only obsolete items are made read-only here; the entries from getChildren() are not
		// visited.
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
		// The node name must equal "CloudScan" exactly.
		if(!"CloudScan".equals(element.getNodeName()))
		throw new ValidationException("CloudScan: can't import element("+element.getNodeName()+")!");
		String attVValue = null;
		//attribute 'EnabledCloudScan'
		attVValue = XMLHelper.getAttribute(element, "EnabledCloudScan");
		if(attVValue != null) {
			this.enabledCloudScan = "1".equals(attVValue);}
		
		
		//attribute 'ApplyModeEnabledCloudScan'
		attVValue = XMLHelper.getAttribute(element, "ApplyModeEnabledCloudScan");
		if(attVValue != null) {
			setOptApplyModeEnabledCloudScanValue(attVValue);}
		
		
		//attribute 'CloudScanThreshold'
		attVValue = XMLHelper.getAttribute(element, "CloudScanThreshold");
		if(attVValue != null) {
			try{
				this.cloudScanThreshold = new Integer(attVValue);
			}catch(Exception e) {
				throw new ValidationException(
				"CloudScan/CloudScanThreshold: invalid attribute value:"+attVValue+ "!");
			}
		}
		
		
		
		//sub-element(ObsoleteItem)
		ArrayList<Element> ObsoleteItemList = XMLHelper.getChildElementByName(element, "ObsoleteItem");
		for(int i=0; i<ObsoleteItemList.size(); i++) {
			Element subElement = ObsoleteItemList.get(i);
			// DeletedI is required, while DeletedT is optional.
			attVValue = XMLHelper.getAttribute(subElement, "DeletedI");
			if(attVValue == null) {
				throw new ValidationException("CloudScan/ObsoleteItem/DeletedI: element is require!");}
			ObsoleteItem _ObsoleteItem = new ObsoleteItem(attVValue);
			attVValue = XMLHelper.getAttribute(subElement, "DeletedT");
			if(attVValue != null) {
				try{
					// If DeletedT is absent, the ObsoleteItem keeps its own value; export omits
					// DeletedT when that value is -1.
					_ObsoleteItem.setDeletedT(Long.parseLong(attVValue));
				}catch(Exception e) {
					throw new ValidationException("CloudScan/ObsoleteItem/DeletedT: invalid attribute value!");}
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
		Element element = doc.createElement("CloudScan");
		
		//attribute 'EnabledCloudScan'
		if(enabledCloudScan != null) {
			element.setAttribute("EnabledCloudScan", enabledCloudScan?"1":"0");
		}
		
		
		//attribute 'ApplyModeEnabledCloudScan'
		if(applyModeEnabledCloudScan != null) {
			element.setAttribute("ApplyModeEnabledCloudScan", getOptApplyModeEnabledCloudScanValue());
		}
		
		
		//attribute 'CloudScanThreshold'
		if(cloudScanThreshold != null) {
			element.setAttribute("CloudScanThreshold", cloudScanThreshold.toString());
		}
		
		
		
		Transportable child = null;
		// Children are written before obsolete items; doSerialize keeps the same order.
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
			StringBuffer strAttrs = new StringBuffer("<CloudScan ");
			//attr:EnabledCloudScan
			if(enabledCloudScan != null){
				// Written as "1"/"0", matching the "1" test used on import.
				strAttrs.append("EnabledCloudScan=").append(enabledCloudScan?"\"1\" ":"\"0\" ");}
			//attr:ApplyModeEnabledCloudScan
			if(applyModeEnabledCloudScan != null){
				strAttrs.append("ApplyModeEnabledCloudScan=\"").append(getOptApplyModeEnabledCloudScanValue()).append("\" ");}
			//attr:CloudScanThreshold
			if(cloudScanThreshold != null){
				strAttrs.append("CloudScanThreshold=\"").append(cloudScanThreshold.toString()).append("\" ");}
			if(nameSpace != null && nameSpace.trim().length()>0) {
				strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
			}
			strAttrs.append("_i=\"").append(getI()).append("\" ");
			strAttrs.append("_t=\"").append(getT()).append("\" ");
			strAttrs.append("_d=\"").append(getD()).append("\" ");
			strAttrs.append("_v=\"").append(getV()).append("\" ");
			// trim() drops the trailing space, so the tag ends in "…_v=\"x\">" or "…_v=\"x\"/>".
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			
			//sub-element serialization
			boolean isClosed = false;
			Vector v = getChildren();
			int cNum = v.size();
			int oNum = getObsoleteItemCount();
			// The start tag is left open only if content follows; otherwise it is self-closed
			// below.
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
					// Metadata also needs an open start tag, even with no children.
					if(!isClosed) {
						os_for_xml_generating.write('>');
						isClosed = true;
					}
					StringBuffer strXML = new StringBuffer("<Metadata ");
					// The attribute is written as ChechSum; changing that spelling changes the
					// output format.
					strXML.append("ChechSum=\"").append(md.getChecksum()).append("\"");
					if(md.getOwner() != null) {
						strXML.append(" Owner=\"").append(md.getOwner()).append("\"");
					}
					strXML.append("/>");
					os_for_xml_generating.write(strXML.toString().getBytes("UTF-8"));
				}
			}
			// Example: no children, no obsolete items, no metadata → <CloudScan
			// EnabledCloudScan="1" NameSpace="schema" _i=… _v="…"/>.
			if(!isClosed) {
				os_for_xml_generating.write("/>".getBytes("UTF-8"));
			} else {
				os_for_xml_generating.write("</CloudScan>".getBytes("UTF-8"));
			}
		} catch(IOException ie) {
			// Only the IOException message is kept; the cause is not attached.
			throw new ValidationException(ie.getMessage());
		}
	}
}
