/*
 * Holds the seven attribute values of a DeploymentStatus element in the rpc namespace: a status
 * code, a detail message, three version strings, a timestamp and an install type. Values arrive
 * through the setters, from SAX attributes through initByAttributes, or from a DOM element through
 * importFromElement. They leave either as a DOM element from exportToElement or as UTF-8 XML text
 * from doSerialize, and both of these call validate first. Each setter throws an Error when
 * isReadonly reports true, so changes must happen before setReadonly. Child objects handed to
 * placeSonObject are dropped, though both output paths still emit whatever getChildren returns.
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

/**
 * Schema object for a DeploymentStatus element. Six attributes are required. InstallType is the
 * only optional one, matching the Opt in its accessor names.
 */
public class DeploymentStatus extends AbstractSchema {
	public static final long serialVersionUID = 1L;
	/**
	 * Parsed with new Integer, so only decimal text that fits in an int is accepted.
	 */
	private Integer statusCode;
	private String detailedMessage;
	private String previousVersion;
	private String targetVersion;
	private String runningVersion;
	/**
	 * Held as a Long, so Timestamp values above 2147483647 parse, while the Integer fields reject
	 * them.
	 */
	private Long timestamp;
	private Integer installType;
	
	/**
	 * Every field starts as null, so validate fails until the six required values have been set or
	 * imported.
	 */
	public DeploymentStatus( ) {
		this.nameSpace = "rpc";
	}
	
	public String getObjectTypeName() {
		return "DeploymentStatus";
	}
	
	public Integer getStatusCode( ) {
		return this.statusCode;
	}
	
	/**
	 * A null value is accepted here and is only rejected later, when validate runs at export or
	 * serialization.
	 */
	public void setStatusCode(Integer value) {
		if (this.isReadonly()) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.statusCode = value;
	}
	
	public String getDetailedMessage( ) {
		return this.detailedMessage;
	}
	
	public void setDetailedMessage(String value) {
		if (this.isReadonly()) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.detailedMessage = value;
	}
	
	public String getPreviousVersion( ) {
		return this.previousVersion;
	}
	
	public void setPreviousVersion(String value) {
		if (this.isReadonly()) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.previousVersion = value;
	}
	
	public String getTargetVersion( ) {
		return this.targetVersion;
	}
	
	public void setTargetVersion(String value) {
		if (this.isReadonly()) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.targetVersion = value;
	}
	
	public String getRunningVersion( ) {
		return this.runningVersion;
	}
	
	public void setRunningVersion(String value) {
		if (this.isReadonly()) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.runningVersion = value;
	}
	
	public Long getTimestamp( ) {
		return this.timestamp;
	}
	
	public void setTimestamp(Long value) {
		if (this.isReadonly()) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.timestamp = value;
	}
	
	/**
	 * Returns null when no InstallType was ever set or imported.
	 */
	public Integer getOptInstallType( ) {
		return this.installType;
	}
	
	/**
	 * Passing null is the only way to clear the install type, because both import paths keep the
	 * old value when the attribute is absent.
	 */
	public void setOptInstallType(Integer value) {
		if (this.isReadonly()) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.installType = value;
	}
	
	public int getObjectType() {
		return RpcConstants.DEPLOYMENT_STATUS;
	}

	/**
	 * Checks run in declaration order, and only the first missing attribute is reported. An empty
	 * string passes, since only null is rejected. InstallType is not checked.
	 */
	public void validate() throws ValidationException {
		if (this.statusCode == null) {
			throw new ValidationException("DeploymentStatus/StatusCode: attribute is required!");
		}
		if (this.detailedMessage == null) {
			throw new ValidationException("DeploymentStatus/DetailedMessage: attribute is required!");
		}
		if (this.previousVersion == null) {
			throw new ValidationException("DeploymentStatus/PreviousVersion: attribute is required!");
		}
		if (this.targetVersion == null) {
			throw new ValidationException("DeploymentStatus/TargetVersion: attribute is required!");
		}
		if (this.runningVersion == null) {
			throw new ValidationException("DeploymentStatus/RunningVersion: attribute is required!");
		}
		if (this.timestamp == null) {
			throw new ValidationException("DeploymentStatus/Timestamp: attribute is required!");
		}
	}
	
	/**
	 * Any child object passed in is discarded without error, so nested elements never reach
	 * getChildren through this path.
	 */
	public void placeSonObject(AbstractSchema sonObject) throws SAXException {
	}
	
	/**
	 * Text content inside the element is ignored, since all data is carried in attributes.
	 */
	public void putTextContent(String tContent) throws SAXException {
	}
	
	/**
	 * Fields are assigned as each attribute is read, so a failure partway leaves the earlier
	 * fields set. Every ValidationException reaches the parser wrapped in a SAXException.
	 */
	public void initByAttributes(Attributes attris) throws SAXException {
		try {
			String value = null;
			// SAX Attributes.getValue returns null for an absent attribute, which is the case
			// rejected below; an empty string passes.
			value = attris.getValue("StatusCode");
			if (value == null) {
				throw new ValidationException("DeploymentStatus/StatusCode: attribute is required!");
			}
			
			try {
				// Non-numeric text, surrounding spaces or an out-of-range value all fail here; for
				// example "3000000000" is rejected because it exceeds the int maximum.
				this.statusCode = new Integer(value);
			} catch (Exception e) {
				throw new ValidationException("DeploymentStatus/StatusCode: invalid attribute value:"+value+"!");
			}
			value = attris.getValue("DetailedMessage");
			if (value == null) {
				throw new ValidationException("DeploymentStatus/DetailedMessage: attribute is required!");
			}
			
			// Stored verbatim, with no trimming or unescaping.
			this.detailedMessage = value;
			value = attris.getValue("PreviousVersion");
			if (value == null) {
				throw new ValidationException("DeploymentStatus/PreviousVersion: attribute is required!");
			}
			
			this.previousVersion = value;
			value = attris.getValue("TargetVersion");
			if (value == null) {
				throw new ValidationException("DeploymentStatus/TargetVersion: attribute is required!");
			}
			
			this.targetVersion = value;
			value = attris.getValue("RunningVersion");
			if (value == null) {
				throw new ValidationException("DeploymentStatus/RunningVersion: attribute is required!");
			}
			
			this.runningVersion = value;
			value = attris.getValue("Timestamp");
			if (value == null) {
				throw new ValidationException("DeploymentStatus/Timestamp: attribute is required!");
			}
			
			try {
				// The same "3000000000" that StatusCode rejects parses here, because this field is
				// a Long.
				this.timestamp = new Long(value);
			} catch (Exception e) {
				throw new ValidationException("DeploymentStatus/Timestamp: invalid attribute value:"+value+"!");
			}
			// A missing InstallType leaves any earlier value in place rather than resetting it to
			// null.
			value = attris.getValue("InstallType");
			if (value != null) {
				try {
					this.installType = new Integer(value);
				} catch (Exception e) {
					throw new ValidationException("DeploymentStatus/InstallType: invalid attribute value:"+value+"!");
				}
			}
			
		} catch (Exception exp) {
			// Runtime exceptions are caught here as well, so a null attris also reaches the caller
			// as a SAXException wrapping the NullPointerException.
			throw new SAXException(exp);
		}
	}
	
	/**
	 * Only the superclass flag is set, since this object keeps no children of its own to mark.
	 */
	public void setReadonly() {
		super.setReadonly();
	}

	/**
	 * No cross-field checks are made; missing values are found only by validate and the import
	 * methods.
	 */
	public void checkIntegrity() throws SAXException {}
	
	/**
	 * Follows the same rules as initByAttributes, but failures surface directly as
	 * ValidationException.
	 */
	public void importFromElement(Element element) throws ValidationException {
		// The comparison is exact and case-sensitive against getNodeName, so a prefixed name such
		// as rpc:DeploymentStatus is rejected.
		if (!"DeploymentStatus".equals(element.getNodeName())) {
			throw new ValidationException("DeploymentStatus: can't import element("+element.getNodeName()+")!");
		}
		String value = null;
		// Only a null return from XMLHelper.getAttribute is treated as a missing attribute.
		value = XMLHelper.getAttribute(element,"StatusCode");
		if (value == null) {
			throw new ValidationException("DeploymentStatus/StatusCode: attribute is required!");
		}
		try {
			this.statusCode = new Integer(value);
		} catch (Exception e) {
			throw new ValidationException("DeploymentStatus/StatusCode: invalid attribute value:"+value+"!");
		}
		
		value = XMLHelper.getAttribute(element,"DetailedMessage");
		if (value == null) {
			throw new ValidationException("DeploymentStatus/DetailedMessage: attribute is required!");
		}
		this.detailedMessage = value;
				
		value = XMLHelper.getAttribute(element,"PreviousVersion");
		if (value == null) {
			throw new ValidationException("DeploymentStatus/PreviousVersion: attribute is required!");
		}
		this.previousVersion = value;
				
		value = XMLHelper.getAttribute(element,"TargetVersion");
		if (value == null) {
			throw new ValidationException("DeploymentStatus/TargetVersion: attribute is required!");
		}
		this.targetVersion = value;
				
		value = XMLHelper.getAttribute(element,"RunningVersion");
		if (value == null) {
			throw new ValidationException("DeploymentStatus/RunningVersion: attribute is required!");
		}
		this.runningVersion = value;
				
		value = XMLHelper.getAttribute(element,"Timestamp");
		if (value == null) {
			throw new ValidationException("DeploymentStatus/Timestamp: attribute is required!");
		}
		try {
			this.timestamp = new Long(value);
		} catch (Exception e) {
			throw new ValidationException("DeploymentStatus/Timestamp: invalid attribute value:"+value+"!");
		}
		
		// As in initByAttributes, an absent InstallType keeps the previous value.
		value = XMLHelper.getAttribute(element,"InstallType");
		if (value != null) {
			try {
				this.installType = new Integer(value);
			} catch (Exception e) {
				throw new ValidationException("DeploymentStatus/InstallType: invalid attribute value:"+value+"!");
			}
		}
		
	}

	public org.w3c.dom.Element exportToElement( org.w3c.dom.Document doc ) throws ValidationException {
		// Once validate passes, only installType can still be null, so it is the only attribute
		// that may be left out.
		this.validate();
		// Values are stored raw and checkXMLContent is not called, unlike in doSerialize. No
		// NameSpace attribute is added in this path either.
		org.w3c.dom.Element element = doc.createElement("DeploymentStatus");
			if (this.statusCode != null) {
				element.setAttribute("StatusCode",this.statusCode.toString());
			}
			if (this.detailedMessage != null) {
				element.setAttribute("DetailedMessage",this.detailedMessage);
			}
			if (this.previousVersion != null) {
				element.setAttribute("PreviousVersion",this.previousVersion);
			}
			if (this.targetVersion != null) {
				element.setAttribute("TargetVersion",this.targetVersion);
			}
			if (this.runningVersion != null) {
				element.setAttribute("RunningVersion",this.runningVersion);
			}
			if (this.timestamp != null) {
				element.setAttribute("Timestamp",this.timestamp.toString());
			}
			if (this.installType != null) {
				element.setAttribute("InstallType",this.installType.toString());
			}
		// Each child exports its own element, which is appended in the order getChildren returns.
		Vector<?> v = getChildren();
		for (int i=0;i<v.size();i++) {
			Transportable t = (Transportable)v.get(i);
			element.appendChild(t.exportToElement(doc));
		}
		return element;
	}
	
	/**
	 * Writes to the given stream without flushing or closing it, so the caller owns the stream.
	 */
	public void doSerialize(java.io.OutputStream os_for_xml_generating) throws ValidationException {
		try {			
			// Validation runs before any byte is written, so a missing required attribute leaves
			// the stream untouched. A child that fails later leaves a partial element behind.
			this.validate();
			// Attributes follow declaration order with NameSpace last, for example
			// <DeploymentStatus StatusCode="0" DetailedMessage="ok" PreviousVersion="1"
			// TargetVersion="2" RunningVersion="2" Timestamp="5" NameSpace="rpc"/> when there are
			// no children.
			StringBuffer strAttrs = new StringBuffer("<DeploymentStatus ");
			
			if (this.statusCode != null) {
				strAttrs.append("StatusCode=\"").append(this.statusCode.toString()).append("\" ");
			}
			// The four free-text attributes go through checkXMLContent. The numeric ones are
			// written from toString as is.
			if (this.detailedMessage != null) {
				strAttrs.append("DetailedMessage=\"").append(AbstractSchema.checkXMLContent(this.detailedMessage)).append("\" ");
			}
			if (this.previousVersion != null) {
				strAttrs.append("PreviousVersion=\"").append(AbstractSchema.checkXMLContent(this.previousVersion)).append("\" ");
			}
			if (this.targetVersion != null) {
				strAttrs.append("TargetVersion=\"").append(AbstractSchema.checkXMLContent(this.targetVersion)).append("\" ");
			}
			if (this.runningVersion != null) {
				strAttrs.append("RunningVersion=\"").append(AbstractSchema.checkXMLContent(this.runningVersion)).append("\" ");
			}
			if (this.timestamp != null) {
				strAttrs.append("Timestamp=\"").append(this.timestamp.toString()).append("\" ");
			}
			if (this.installType != null) {
				strAttrs.append("InstallType=\"").append(this.installType.toString()).append("\" ");
			}
			// The constructor sets the namespace to "rpc", so this attribute appears unless the
			// namespace is later made null or blank.
			if (this.nameSpace != null && this.nameSpace.trim().length() > 0) {
				strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");
			}
			// trim removes the space after the last attribute, so ... NameSpace="rpc" followed by
			// a space becomes ... NameSpace="rpc" before "/>" or ">".
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			
			boolean closed = false;
			Vector<?> v = getChildren();		
			int cNum = v.size();
			// No children means a self-closing tag. Otherwise the children follow and an end tag
			// closes the element.
			if (cNum > 0) {
				// OutputStream.write(int) emits the low byte, which is the plain ASCII '>' here.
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
				os_for_xml_generating.write("</DeploymentStatus>".getBytes("UTF-8"));
			}
		} catch (java.io.IOException exp) {
			// Only the message of the IOException is kept; its cause and stack trace are not
			// passed on.
			throw new ValidationException(exp.getMessage());
		}
	}
}
