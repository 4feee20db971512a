/*
 * Holds six optional login-policy settings and converts them between SAX attributes, DOM elements
 * and streamed UTF-8 XML. Each field stays null until set, and null fields are left out of every
 * output, so a round trip keeps an unset setting distinct from an explicit value. Booleans are
 * written as "1" or "0" and read back as true only for "1". Integers go through the Integer
 * constructor, and a bad value becomes a ValidationException. Setters refuse changes after
 * setReadonly, which also freezes each obsolete-item child.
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

public class LoginConfig extends ConfigObject {

	public static final long serialVersionUID = 1L;

	/**
	 * A null field means the attribute was absent. Only non-null fields are emitted by
	 * exportToElement and doSerialize.
	 */
	private Boolean enableEmailAlertWhenFailure;
	private Integer attemptThresholdBeforeAlert;
	private Boolean lockAccountUponAlert;
	private Integer lockTime;
	private Boolean showWelcomePage;
	private Integer attemptThresholdForPasswordVerification;

	public LoginConfig() {
		this(true);
	}
	
	public LoginConfig(boolean needInit) {
		this.nameSpace = "schema";
		if(needInit) init();
	}

	public String getObjectTypeName() {
		return "LoginConfig";
	}
	

	/**
	 * Each getDef* method returns a fixed boxed constant (FALSE here, then 5, TRUE, 900, TRUE and
	 * 3). None reads the stored field, and none returns null.
	 */
	public Boolean getDefEnableEmailAlertWhenFailure() {
		return Boolean.FALSE;
	}

	public Boolean getOptEnableEmailAlertWhenFailure() {
		return this.enableEmailAlertWhenFailure;
	}

	/**
	 * Like every setter here, it throws an Error on a read-only object and marks the object dirty
	 * before storing. Passing null clears the setting, so it is omitted on export.
	 */
	public void setOptEnableEmailAlertWhenFailure(Boolean value) {
		if(this.isReadonly()) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.setDirty();
		this.enableEmailAlertWhenFailure = value;
	}

	public Integer getDefAttemptThresholdBeforeAlert() {
		return 5;
	}

	public Integer getOptAttemptThresholdBeforeAlert() {
		return this.attemptThresholdBeforeAlert;
	}

	public void setOptAttemptThresholdBeforeAlert(Integer value) {
		if(this.isReadonly()) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.setDirty();
		this.attemptThresholdBeforeAlert = value;
	}

	public Boolean getDefLockAccountUponAlert() {
		return Boolean.TRUE;
	}

	public Boolean getOptLockAccountUponAlert() {
		return this.lockAccountUponAlert;
	}

	public void setOptLockAccountUponAlert(Boolean value) {
		if(this.isReadonly()) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.setDirty();
		this.lockAccountUponAlert = value;
	}

	public Integer getDefLockTime() {
		return 900;
	}

	public Integer getOptLockTime() {
		return this.lockTime;
	}

	public void setOptLockTime(Integer value) {
		if(this.isReadonly()) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.setDirty();
		this.lockTime = value;
	}

	public Boolean getDefShowWelcomePage() {
		return Boolean.TRUE;
	}

	public Boolean getOptShowWelcomePage() {
		return this.showWelcomePage;
	}

	public void setOptShowWelcomePage(Boolean value) {
		if(this.isReadonly()) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.setDirty();
		this.showWelcomePage = value;
	}

	public Integer getDefAttemptThresholdForPasswordVerification() {
		return 3;
	}

	public Integer getOptAttemptThresholdForPasswordVerification() {
		return this.attemptThresholdForPasswordVerification;
	}

	public void setOptAttemptThresholdForPasswordVerification(Integer value) {
		if(this.isReadonly()) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.setDirty();
		this.attemptThresholdForPasswordVerification = value;
	}

	public int getObjectType() {
		return SchemaConstants.LOGIN_CONFIG;
	}
	
	/**
	 * Performs no checks, so the validate() calls in exportToElement and doSerialize accept any
	 * stored values, including negative thresholds or lock times.
	 */
	public void validate() throws ValidationException {
	}

	/**
	 * set Sonobj
	 */
	@SuppressWarnings("unchecked")
	public void placeSonObject(AbstractSchema sonObject) throws SAXException {
		// Only obsolete items are kept as child objects; other children are ignored.
		if(sonObject instanceof ObsoleteItem) {
			addObsoleteItem((ObsoleteItem)sonObject);
			this.setClean(false);
			return;
		}
	}
	
	/**
	 * Any text inside the element is discarded; every setting comes from attributes.
	 */
	public void putTextContent(String tContent) throws SAXException {
	}

	public void initByAttributes(Attributes attris) throws SAXException {
		try {
		
			/***************************** attribute: specific ***********************************/
			String value = attris.getValue("EnableEmailAlertWhenFailure");

			if(value != null) {
				// Only the exact string "1" gives true, so "0", "true" or an empty value all give
				// false. An absent attribute leaves the field as it was.
				this.enableEmailAlertWhenFailure = "1".equals(value);
			}

			value = attris.getValue("AttemptThresholdBeforeAlert");

			if(value != null) {
		 		try {
					// A value such as "abc", "" or " 5" (whitespace is not allowed) makes the
					// Integer constructor throw. The ValidationException raised here is then
					// wrapped in a SAXException by the outer catch.
					this.attemptThresholdBeforeAlert = new Integer(value);
				} catch(Exception e) {
					throw new ValidationException("LoginConfig/AttemptThresholdBeforeAlert: invalid attribute value:" + value + "!");
				}
			}

			value = attris.getValue("LockAccountUponAlert");

			if(value != null) {
				this.lockAccountUponAlert = "1".equals(value);
			}

			value = attris.getValue("LockTime");

			if(value != null) {
		 		try {
					this.lockTime = new Integer(value);
				} catch(Exception e) {
					throw new ValidationException("LoginConfig/LockTime: invalid attribute value:" + value + "!");
				}
			}

			value = attris.getValue("ShowWelcomePage");

			if(value != null) {
				this.showWelcomePage = "1".equals(value);
			}

			value = attris.getValue("AttemptThresholdForPasswordVerification");

			if(value != null) {
		 		try {
					this.attemptThresholdForPasswordVerification = new Integer(value);
				} catch(Exception e) {
					throw new ValidationException("LoginConfig/AttemptThresholdForPasswordVerification: invalid attribute value:" + value + "!");
				}
			}

			/***************************** attribute: template ***********************************/
			readElement(attris);

		} catch (RuntimeException e) {
			// Both branches wrap the cause in a SAXException, so the parser sees one exception
			// type whatever failed, including a bad integer attribute.
			throw new SAXException(e);
		} catch (Exception e) {
			throw new SAXException(e);
		}
	}

	
	/**
	 * The obsolete items are frozen as well, so they cannot be changed through getObsoleteItem
	 * once the parent is read-only.
	 */
	public void setReadonly() {
		super.setReadonly();
		for(int i=0; i<this.getObsoleteItemCount(); i++) {
			ObsoleteItem o = this.getObsoleteItem(i);
			o.setReadonly();
		}
	}
	
	
	/**
	 * Do nothing. Here is a leaf node, no integrity check required
	 */
	public void checkIntegrity() throws SAXException {
	}

	/**
	 * Uses the same parsing rules as initByAttributes, but failures surface directly as
	 * ValidationException. Attributes missing from the element leave the current fields unchanged,
	 * so importing into a populated object overwrites only the settings present.
	 */
	public void importFromElement(Element element) throws ValidationException {
		if(!"LoginConfig".equals(element.getNodeName())) {
			throw new ValidationException("LoginConfig: can't import element("+element.getNodeName()+")!");
		}

		/***************************** attribute: specific ***********************************/
		String value = XMLHelper.getAttribute(element, "EnableEmailAlertWhenFailure");
		if(value != null) {
			this.enableEmailAlertWhenFailure = "1".equals(value);
		}
		value = XMLHelper.getAttribute(element, "AttemptThresholdBeforeAlert");
		if(value != null) {
	 		try {
				this.attemptThresholdBeforeAlert = new Integer(value);
			} catch(Exception e) {
				throw new ValidationException("LoginConfig/AttemptThresholdBeforeAlert: invalid attribute value:" + value + "!");
			}
		}
		value = XMLHelper.getAttribute(element, "LockAccountUponAlert");
		if(value != null) {
			this.lockAccountUponAlert = "1".equals(value);
		}
		value = XMLHelper.getAttribute(element, "LockTime");
		if(value != null) {
	 		try {
				this.lockTime = new Integer(value);
			} catch(Exception e) {
				throw new ValidationException("LoginConfig/LockTime: invalid attribute value:" + value + "!");
			}
		}
		value = XMLHelper.getAttribute(element, "ShowWelcomePage");
		if(value != null) {
			this.showWelcomePage = "1".equals(value);
		}
		value = XMLHelper.getAttribute(element, "AttemptThresholdForPasswordVerification");
		if(value != null) {
	 		try {
				this.attemptThresholdForPasswordVerification = new Integer(value);
			} catch(Exception e) {
				throw new ValidationException("LoginConfig/AttemptThresholdForPasswordVerification: invalid attribute value:" + value + "!");
			}
		}

		/***************************** obsolete items ********************************************/
		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
		for(int i=0; i<obsoleteItems.size(); i++) {
			Element e = obsoleteItems.get(i);
			String deletedI = XMLHelper.getAttribute(e, "DeletedI");
			// One bad obsolete item aborts the import, but only after all attributes and any
			// earlier items have already been applied to this object.
			if(deletedI == null) {
				throw new ValidationException("LoginConfig/ObsoleteItem/DeletedI: element is require!");
			}
			ObsoleteItem obItem = new ObsoleteItem(deletedI);
			String deletedT = XMLHelper.getAttribute(e, "DeletedT");
			if(deletedT != null) {
				try {
					obItem.setDeletedT(Long.parseLong(deletedT));
				} catch(Exception ex) {
					throw new ValidationException("LoginConfig/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			this.addObsoleteItem(obItem);
		}
		
		// read & init from elements
		this.readElement(element);
		
		// Marks the object not clean after import, as placeSonObject does after a parsed obsolete
		// item.
		this.setClean(false);
	}

	public Element exportToElement(Document doc) throws ValidationException {
		
		// call validate... may throw ValidationException
		validate();
		
		// create the root element of this object
		Element element = doc.createElement("LoginConfig");
	
		// add attributes if any
		/***************************** attribute: specific ***********************************/
		if(this.enableEmailAlertWhenFailure != null) {
			// TRUE is written as "1" and FALSE as "0", which the readers above map back to the
			// same values.
			element.setAttribute("EnableEmailAlertWhenFailure", 
				this.enableEmailAlertWhenFailure.booleanValue()?"1":"0");
		}
		if(this.attemptThresholdBeforeAlert != null) {
			element.setAttribute("AttemptThresholdBeforeAlert", 
				this.attemptThresholdBeforeAlert.toString());
		}
		if(this.lockAccountUponAlert != null) {
			element.setAttribute("LockAccountUponAlert", 
				this.lockAccountUponAlert.booleanValue()?"1":"0");
		}
		if(this.lockTime != null) {
			element.setAttribute("LockTime", 
				this.lockTime.toString());
		}
		if(this.showWelcomePage != null) {
			element.setAttribute("ShowWelcomePage", 
				this.showWelcomePage.booleanValue()?"1":"0");
		}
		if(this.attemptThresholdForPasswordVerification != null) {
			element.setAttribute("AttemptThresholdForPasswordVerification", 
				this.attemptThresholdForPasswordVerification.toString());
		}
		
		// create high level children
		Vector<?> v = getChildren();
		for(int i=0; i<v.size(); i++) {
			Transportable t = (Transportable)v.get(i);
			element.appendChild(t.exportToElement(doc));
		}
		
		// create obsolete item elements
		for(int i=0; i<getObsoleteItemCount(); i++) {
			ObsoleteItem o = getObsoleteItem(i);
			Element e = doc.createElement("ObsoleteItem");
			e.setAttribute("DeletedI", o.getDeletedI());
			// A DeletedT of -1 is treated as unset and the attribute is left out.
			if(o.getDeletedT() != -1)
				e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
			element.appendChild(e);
		}
		
		// update the root element
		updateElement(element);
	
		return element;
	}

	public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
		doSerialize(os_for_xml_generating, false);
	}
	
	public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException {
		try {
			validate();
			
			// The tag is left open without '>' because it ends as '/>' or '>' depending on whether
			// children or metadata follow.
			StringBuffer strAttrs = new StringBuffer("<LoginConfig ");
		// append attributes
		/***************************** attribute: specific ***********************************/

			if(this.enableEmailAlertWhenFailure != null) {
				// Here the quotes are part of the appended literal, giving the same
				// EnableEmailAlertWhenFailure="1" shape, plus a trailing space, as the integer
				// attributes.
				strAttrs.append("EnableEmailAlertWhenFailure=")
				.append(this.enableEmailAlertWhenFailure.booleanValue()?"\"1\" ":"\"0\" ");
			}
			if(this.attemptThresholdBeforeAlert != null) {
				strAttrs.append("AttemptThresholdBeforeAlert=\"")
				.append(this.attemptThresholdBeforeAlert.toString())
				.append("\" ");
			}
			if(this.lockAccountUponAlert != null) {
				strAttrs.append("LockAccountUponAlert=")
				.append(this.lockAccountUponAlert.booleanValue()?"\"1\" ":"\"0\" ");
			}
			if(this.lockTime != null) {
				strAttrs.append("LockTime=\"")
				.append(this.lockTime.toString())
				.append("\" ");
			}
			if(this.showWelcomePage != null) {
				strAttrs.append("ShowWelcomePage=")
				.append(this.showWelcomePage.booleanValue()?"\"1\" ":"\"0\" ");
			}
			if(this.attemptThresholdForPasswordVerification != null) {
				strAttrs.append("AttemptThresholdForPasswordVerification=\"")
				.append(this.attemptThresholdForPasswordVerification.toString())
				.append("\" ");
			}
		/***************************** attribute: template ***********************************/

			if(nameSpace != null && nameSpace.trim().length() > 0) {
				// Specific settings are written before the shared template attributes. A null or
				// blank namespace is omitted.
				strAttrs.append("NameSpace=\"")
				.append(this.nameSpace)
				.append("\" ");
			}
			
			strAttrs.append("_i=\"")
	 		.append(this.getI())
	 		.append("\" ");
			strAttrs.append("_t=\"")
	 		.append(this.getT())
	 		.append("\" ");
			strAttrs.append("_d=\"")
	 		.append(this.getD())
	 		.append("\" ");
			strAttrs.append("_v=\"")
	 		.append(this.getV())
	 		.append("\" ");
			
			// trim() removes the space after the last attribute, so the tag ends right before '>'
			// or '/>'.
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
	
			boolean closed = false;
		// append high-level children
			Vector<?> v = getChildren();
			int cNum = v.size();
			int oNum = this.getObsoleteItemCount();
			
			// With no children and no obsolete items the start tag stays open here, so metadata
			// can still turn it into a full element below.
			if((cNum > 0) || (oNum > 0)) {
				os_for_xml_generating.write('>');
				closed = true;

				for(int i=0; i<v.size(); i++) {
					Transportable t = (Transportable)v.get(i);
					t.doSerialize(os_for_xml_generating);
				}
				
				for(int i=0; i<this.getObsoleteItemCount(); i++) {
					ObsoleteItem o = this.getObsoleteItem(i);
					o.doSerialize(os_for_xml_generating);
				}
			}

			// append metadata
			if(appendMetadata) {
				MetadataAttributes metadata = this.getMetadataAttributes();
				
				if(metadata != null) {
					// Metadata alone forces the '>' and a matching end tag. With no children,
					// items or metadata, the output is a single self-closing tag such as
					// '<LoginConfig LockTime="900" NameSpace="schema" _i=... _v=.../>'.
					if(!closed) {
						os_for_xml_generating.write('>');
						closed = true;
					}
					
					StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
					metaStr.append(metadata.getChecksum()).append("\"");
					if(metadata.getOwner() != null) {
						metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
					}
					metaStr.append("/>");
					os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
				}
			}
			
			if(!closed) {
				os_for_xml_generating.write("/>".getBytes("UTF-8"));
			} else {
				os_for_xml_generating.write("</LoginConfig>".getBytes("UTF-8"));
			}
		} catch(IOException e) {
			// Only the IOException's message is kept in the ValidationException.
			throw new ValidationException(e.getMessage());
		}
	}

}
