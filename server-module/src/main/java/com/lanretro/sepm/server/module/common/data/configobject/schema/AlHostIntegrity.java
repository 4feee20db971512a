/*
 * Holds two optional enumerated settings, an operator and a host integrity status, for a schema
 * config object, and converts them between SAX attributes, a DOM element and XML text written to a
 * stream. Each setting is stored as an Integer code but exchanged in XML as a name. Paired Value
 * getters and setters map 0/1 to EQUAL/NOT_EQUAL and 0–3 to HI_PASS, HI_FAILURE, HI_PENDING and
 * HI_DISABLED. Both parsing paths go through the name setters, so an unknown name fails while
 * reading, whereas a code set directly is checked only on export or serialization. Once
 * setReadonly has run, every setter throws Error.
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

public class AlHostIntegrity extends ConfigObject {

    public static final long serialVersionUID = 1L;
    
	/**
	 * The two code sets overlap: EQUAL and HI_PASS are both 0, so a code only has meaning together
	 * with the field it is stored in.
	 */
	public final static Integer EQUAL = Integer.valueOf(0);
	public final static Integer NOT_EQUAL = Integer.valueOf(1);
	public final static Integer HI_PASS = Integer.valueOf(0);
	public final static Integer HI_FAILURE = Integer.valueOf(1);
	public final static Integer HI_PENDING = Integer.valueOf(2);
	public final static Integer HI_DISABLED = Integer.valueOf(3);
	/**
	 * Null means unset; exportToElement and doSerialize then leave the matching attribute out.
	 */
	private Integer operator;
	private Integer hostIntegrityStatus;


	public AlHostIntegrity() {
		this(true);
	}

	public AlHostIntegrity(boolean needInit) {
		super();

		nameSpace = "schema";

		if (needInit) {
			init();
		}
	}

    public String getObjectTypeName() {
        return "AlHostIntegrity";
    }

				/**
				 * The default is reported on its own and never written into the field, so
				 * getOptOperator stays null until a value is set.
				 */
				public Integer getDefOperator() { 
					return EQUAL; 
				}
				
				public Integer getOptOperator() { 
					return this.operator; 
				}
				
					/**
					 * Maps the stored code to its XML name: 1 gives "NOT_EQUAL". A code such as 5,
					 * stored through setOptOperator, throws ValidationException here.
					 */
					public String getOptOperatorValue() throws ValidationException {
						if (this.operator == null) {
							return null;
						}
						String s = null;

						switch (operator.intValue()) {
							case 0:
								s = "EQUAL";
								break;
							case 1:
								s = "NOT_EQUAL";
								break;
						default:
							throw new ValidationException("AlHostIntegrity/Operator: invalid attribute value:"+this.operator.intValue()+"!");
						}
						
						return s;
					}
					
					/**
					 * Accepts any Integer without a range check; an out-of-range code only shows
					 * up when its name is needed, during exportToElement or doSerialize.
					 */
					public void setOptOperator(Integer value) {
						if (this.isReadonly()) {
							throw new Error("The schema object is got by readonly, can't be changed!");
						}
						setDirty();
						this.operator = value;
						}

					/**
					 * Matching is exact and case-sensitive, so "equal" throws. Null clears the
					 * field, and the readonly check comes first, so parsing into a readonly object
					 * throws Error.
					 */
					public void setOptOperatorValue(String value) throws ValidationException {
						if (this.isReadonly()) {
							throw new Error("The schema object is got by readonly, can't be changed!");
						}
						if (value == null) {
							this.operator = null;
							return;
						}
						int	tempValue = 0;
						if ("EQUAL".equals(value)) {
							tempValue = 0;
						} else if ("NOT_EQUAL".equals(value)) {
							tempValue = 1;
						} else {
							throw new ValidationException("AlHostIntegrity/Operator: invalid attribute value:"+value+"!");
						}
						this.operator = Integer.valueOf(tempValue);
					}
					
				public Integer getOptHostIntegrityStatus() { 
					return this.hostIntegrityStatus; 
				}
				
					/**
					 * Uses the same mapping scheme as getOptOperatorValue, over four codes: 2
					 * gives "HI_PENDING", and any code outside 0–3 throws.
					 */
					public String getOptHostIntegrityStatusValue() throws ValidationException {
						if (this.hostIntegrityStatus == null) {
							return null;
						}
						String s = null;

						switch (hostIntegrityStatus.intValue()) {
							case 0:
								s = "HI_PASS";
								break;
							case 1:
								s = "HI_FAILURE";
								break;
							case 2:
								s = "HI_PENDING";
								break;
							case 3:
								s = "HI_DISABLED";
								break;
						default:
							throw new ValidationException("AlHostIntegrity/HostIntegrityStatus: invalid attribute value:"+this.hostIntegrityStatus.intValue()+"!");
						}
						
						return s;
					}
					
					/**
					 * No range check is done here; a bad code is caught by
					 * getOptHostIntegrityStatusValue when the object is exported.
					 */
					public void setOptHostIntegrityStatus(Integer value) {
						if (this.isReadonly()) {
							throw new Error("The schema object is got by readonly, can't be changed!");
						}
						setDirty();
						this.hostIntegrityStatus = value;
						}

					/**
					 * Converts a name to its code: "HI_DISABLED" stores 3. Any unrecognised string
					 * throws ValidationException before assignment, so the current value is kept.
					 */
					public void setOptHostIntegrityStatusValue(String value) throws ValidationException {
						if (this.isReadonly()) {
							throw new Error("The schema object is got by readonly, can't be changed!");
						}
						if (value == null) {
							this.hostIntegrityStatus = null;
							return;
						}
						int	tempValue = 0;
						if ("HI_PASS".equals(value)) {
							tempValue = 0;
						} else if ("HI_FAILURE".equals(value)) {
							tempValue = 1;
						} else if ("HI_PENDING".equals(value)) {
							tempValue = 2;
						} else if ("HI_DISABLED".equals(value)) {
							tempValue = 3;
						} else {
							throw new ValidationException("AlHostIntegrity/HostIntegrityStatus: invalid attribute value:"+value+"!");
						}
						this.hostIntegrityStatus = Integer.valueOf(tempValue);
					}
					
	public int getObjectType(){
		return SchemaConstants.AL_HOST_INTEGRITY;
	}

	public void validate() throws ValidationException{
	}

	/**
	 * Only ObsoleteItem children are kept; any other nested object is ignored.
	 */
	public void placeSonObject(AbstractSchema sonObject) throws SAXException{
		if (sonObject instanceof ObsoleteItem) {
			this.addObsoleteItem((ObsoleteItem)sonObject);
			this.setClean(false);
			return;
		}
	}
	
	public void putTextContent(String tContent) throws SAXException {
	}

	/**
	 * An invalid Operator name throws before HostIntegrityStatus is read, and that
	 * ValidationException is wrapped in SAXException. The readonly Error from the setters is not
	 * an Exception, so it passes through unwrapped.
	 */
	public void initByAttributes(Attributes attris) throws SAXException {
		try {
			String value = null;

								 		value = attris.getValue("Operator");
								 		if (value != null) {
											this.setOptOperatorValue(value);
								 		}
								
								 		value = attris.getValue("HostIntegrityStatus");
								 		if (value != null) {
											this.setOptHostIntegrityStatusValue(value);
								 		}
								
			readElement(attris);
		} catch (Exception e) {
			throw new SAXException(e);
		}
	}
	
	/**
	 * Also marks each obsolete item readonly; children from getChildren are not changed here.
	 */
	public void setReadonly() {
		super.setReadonly();
		for (int i = 0; i < getObsoleteItemCount(); i++) {
			ObsoleteItem o = getObsoleteItem(i);
			o.setReadonly();
		}
	}

	public void checkIntegrity() throws SAXException {
	}
	
	/**
	 * The tag name is checked first. Attributes are decoded by name, so Operator="1" throws,
	 * because only "EQUAL" and "NOT_EQUAL" are accepted. Each ObsoleteItem needs DeletedI, and a
	 * non-numeric DeletedT aborts with ValidationException after the attributes and earlier items
	 * have already been applied.
	 */
	public void importFromElement(Element element) throws ValidationException {
		if (!"AlHostIntegrity".equals(element.getNodeName())) {
			throw new ValidationException("AlHostIntegrity: can't import element("+element.getNodeName()+")!");
		}

		String value = null;

						 		value = XMLHelper.getAttribute(element, "Operator");
						 		if (value != null) {
									this.setOptOperatorValue(value);
						 		}
						
						 		value = XMLHelper.getAttribute(element, "HostIntegrityStatus");
						 		if (value != null) {
									this.setOptHostIntegrityStatusValue(value);
						 		}
						

		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
		for (int i = 0; i < obsoleteItems.size(); i++) {
			Element e = obsoleteItems.get(i);
			String deletedI = XMLHelper.getAttribute(e, "DeletedI");
			if (deletedI == null) {
				throw new ValidationException("AlHostIntegrity/ObsoleteItem/DeletedI: element is require!");
			}
			ObsoleteItem obItem = new ObsoleteItem(deletedI);
			String deletedT = XMLHelper.getAttribute(e, "DeletedT");
			if (deletedT != null) {
				try {
					obItem.setDeletedT(Long.parseLong(deletedT));
				} catch (Exception ex) {
					throw new ValidationException("AlHostIntegrity/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			addObsoleteItem(obItem);
		}
		readElement(element);
		this.setClean(false);
	}

	/**
	 * validate() has an empty body here, so an invalid code is caught only by the Value getters
	 * below, which throw before the element is finished.
	 */
	public Element exportToElement(Document doc) throws ValidationException {
		validate();

		Element element = doc.createElement("AlHostIntegrity");
		/* Prepared values */
		
						 		if (operator != null) {
									element.setAttribute("Operator", getOptOperatorValue());
						 		}
						
						 		if (hostIntegrityStatus != null) {
									element.setAttribute("HostIntegrityStatus", getOptHostIntegrityStatusValue());
						 		}
						
		/* Obtain the children elements */
		Vector<?> v = this.getChildren();
		for (int i = 0; i < v.size(); i++) {
			Transportable t = (Transportable)v.get(i);
			element.appendChild(t.exportToElement(doc));
		}
		/* Add the obsolete items */
		for (int i = 0; i < getObsoleteItemCount(); i++) {
			ObsoleteItem o = getObsoleteItem(i);
			Element e = doc.createElement("ObsoleteItem");
			e.setAttribute("DeletedI", o.getDeletedI());
			// A value of -1 stands for no deletion time, so the attribute is left out.
			if (o.getDeletedT() != -1) {
				e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
			}
			element.appendChild(e);
		}
	
		this.updateElement(element);
		return element;
	}

	public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
		doSerialize(os_for_xml_generating, false);
	}
    
	/**
	 * Attributes are written in the order Operator, HostIntegrityStatus, NameSpace, then _i, _t,
	 * _d and _v. With operator 0 and status 2, the tag starts <AlHostIntegrity Operator="EQUAL"
	 * HostIntegrityStatus="HI_PENDING" NameSpace="schema".
	 */
	public void doSerialize(OutputStream os_for_xml_generating,boolean appendMetadata) throws ValidationException {
		try {
			/* validate */
			this.validate();

			StringBuffer strAttrs = new StringBuffer("<");
			strAttrs.append("AlHostIntegrity").append(" ");; 

						 			
						 		if (operator != null) {
						 			strAttrs.append("Operator").append("=\"").append(this.getOptOperatorValue()).append("\" ");
								}
						
						 		if (hostIntegrityStatus != null) {
						 			strAttrs.append("HostIntegrityStatus").append("=\"").append(this.getOptHostIntegrityStatusValue()).append("\" ");
								}
						
			if (this.nameSpace != null && this.nameSpace.trim().length() > 0) {
				strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");
			}
			strAttrs.append("_i=\"").append(this.getI()).append("\" ");
			strAttrs.append("_t=\"").append(this.getT()).append("\" ");
			strAttrs.append("_d=\"").append(this.getD()).append("\" ");
			strAttrs.append("_v=\"").append(this.getV()).append("\" ");
			// trim() removes the space left after _v, so the '>' or '/>' that follows comes
			// directly after the last quote.
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			
			/* Write the sub objects */
			boolean closed = false;
			Vector<?> v = this.getChildren();
			int cNum = v.size();
			int oNum = getObsoleteItemCount();
			if (cNum > 0 || oNum > 0) {
				os_for_xml_generating.write('>');
				closed = true;
				for (int i = 0; i < v.size(); i++) {
					Transportable t = (Transportable)v.get(i);
					t.doSerialize(os_for_xml_generating);
				}

				for (int i = 0; i < getObsoleteItemCount(); i++) {
					ObsoleteItem o = getObsoleteItem(i);
					o.doSerialize(os_for_xml_generating);
				}
			}
			// Metadata opens the element if nothing else has, and it is written after the children
			// and obsolete items.
			if(appendMetadata){
				MetadataAttributes metadata = this.getMetadataAttributes();
				if(metadata != null){
					if(!closed){
						os_for_xml_generating.write('>');
						closed = true;
					}
					StringBuffer metaStr = new StringBuffer("<Metadata ");
					metaStr.append("ChechSum=\"").append(metadata.getChecksum()).append("\"");
					if(metadata.getOwner() != null){
						metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
					}
					metaStr.append("/>");
					
					os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
				}
			}
			if (!closed){
				os_for_xml_generating.write("/>".getBytes("UTF-8"));
			} else {
				os_for_xml_generating.write(("</"+"AlHostIntegrity"+">").getBytes("UTF-8"));
			}

		} catch (IOException e) {
			// Stream failures are reported as a ValidationException that carries only the message.
			throw new ValidationException(e.getMessage());
		}
		
	}			
}
