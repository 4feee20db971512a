/*
 * Holds one SSAOS record of thirteen attributes and converts it between XML and Java. Three
 * attributes are required (Type, Version, Desc) and ten are optional. Input comes either from SAX
 * attributes through initByAttributes or from a DOM element through importFromElement, and both
 * parse the integer attributes and reject a missing required one. Output goes either to a DOM
 * element via exportToElement or straight to a UTF-8 byte stream via doSerialize; both call
 * validate first, so an object lacking a required field is never written. Setters refuse changes
 * while the object reports itself read-only, but the two import paths assign fields directly.
 */
package com.lanretro.sepm.server.module.common.data.configobject.rpc;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.XMLHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * SSAOS Object Definition
 * 
 */
public class SSAOS extends AbstractSchema {

	/**
	 * default versionUID
	 */

	public static final long serialVersionUID = 1L;

	/**
	 * Required Type attribute, stored as an Integer; a non-numeric value fails import with an
	 * "invalid attribute value" ValidationException.
	 */
	private Integer type;

	/**
	 * Version and Desc below are required strings; validate rejects either one when it is null.
	 */
	private String version;

	private String desc;

	/**
	 * This and the following fields are optional attributes reached through getOpt/setOpt
	 * accessors. Import leaves them untouched when the attribute is absent, so an object that is
	 * imported into twice keeps any earlier optional values.
	 */
	private String kernel;

	private String servicePack;

	/**
	 * The optional integer fields (language, servicePackMajor, servicePackMinor, buildNumber,
	 * productType) are parsed with new Integer, so text such as "7.1" or "" fails import.
	 */
	private Integer language;

	private String osBitType;

	private Integer servicePackMajor;

	private Integer servicePackMinor;

	private Integer buildNumber;

	private Integer productType;

	private String osBaseStringKey;

	private String osFlavorStringKey;

	/**
	 * Sets the inherited nameSpace to "rpc"; doSerialize writes it as the NameSpace attribute,
	 * while exportToElement does not write it.
	 */
	public SSAOS() {
		nameSpace = "rpc";
	}

	/**
	 * Returns the same tag name that importFromElement accepts and that both export paths emit.
	 */
	public String getObjectTypeName() {
		return "SSAOS";
	}

	public Integer getType() {
		return this.type;
	}

	public void setType(Integer value) {
		// When isReadonly() is true, every setter throws java.lang.Error rather than a checked
		// exception, so ordinary catch (Exception) handlers do not catch it; make changes before
		// the object becomes read-only.
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		this.type = value;
	}

	public String getVersion() {
		return this.version;
	}

	public void setVersion(String value) {
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		this.version = value;
	}

	public String getDesc() {
		return this.desc;
	}

	public void setDesc(String value) {
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		this.desc = value;
	}

	public String getOptKernel() {
		return this.kernel;
	}

	public void setOptKernel(String value) {
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		this.kernel = value;
	}

	public String getOptServicePack() {
		return this.servicePack;
	}

	public void setOptServicePack(String value) {
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		this.servicePack = value;
	}

	public Integer getOptLanguage() {
		return this.language;
	}

	public void setOptLanguage(Integer value) {
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		this.language = value;
	}

	public String getOptOsBitType() {
		return this.osBitType;
	}

	public void setOptOsBitType(String value) {
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		this.osBitType = value;
	}

	public Integer getOptServicePackMajor() {
		return this.servicePackMajor;
	}

	public void setOptServicePackMajor(Integer value) {
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		this.servicePackMajor = value;
	}

	public Integer getOptServicePackMinor() {
		return this.servicePackMinor;
	}

	public void setOptServicePackMinor(Integer value) {
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		this.servicePackMinor = value;
	}

	public Integer getOptBuildNumber() {
		return this.buildNumber;
	}

	public void setOptBuildNumber(Integer value) {
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		this.buildNumber = value;
	}

	public Integer getOptProductType() {
		return this.productType;
	}

	public void setOptProductType(Integer value) {
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		this.productType = value;
	}

	public String getOptOsBaseStringKey() {
		return this.osBaseStringKey;
	}

	public void setOptOsBaseStringKey(String value) {
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		this.osBaseStringKey = value;
	}

	public String getOptOsFlavorStringKey() {
		return this.osFlavorStringKey;
	}

	public void setOptOsFlavorStringKey(String value) {
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		this.osFlavorStringKey = value;
	}

	/**
	 * Numeric type code taken from RpcConstants, kept separate from the textual name returned by
	 * getObjectTypeName.
	 */
	public int getObjectType() {
		return RpcConstants.SSAOS;
	}

	/**
	 * Checks only the three required fields, in the order Type, Version, Desc, and reports the
	 * first one that is null; optional fields and value ranges are not checked.
	 */
	public void validate() throws ValidationException {
		if (this.type == null)
			throw new ValidationException("SSAOS/Type: attribute is required!");
		if (this.version == null)
			throw new ValidationException("SSAOS/Version: attribute is required!");
		if (this.desc == null)
			throw new ValidationException("SSAOS/Desc: attribute is required!");

	}

	/**
	 * Ignores the child object it is given, so nothing is attached to this record from here.
	 */
	public void placeSonObject(AbstractSchema sonObject) throws SAXException {

	}

	/**
	 * Text content between tags is discarded; all of this record's data travels in attributes.
	 */
	public void putTextContent(String tContent) throws SAXException {

	}

	/**
	 * Reads the attributes in the same order and with the same rules as importFromElement, but
	 * every failure, including each ValidationException thrown inside, is wrapped in a
	 * SAXException for the parser. Example: Type="abc" makes new Integer throw
	 * NumberFormatException, which becomes ValidationException "SSAOS/Type: invalid attribute
	 * value:abc!" and then a SAXException.
	 */
	public void initByAttributes(Attributes attris) throws SAXException {
		try {
			String value = attris.getValue("Type");
			// A missing required attribute stops parsing at once; any fields read earlier in this
			// call stay assigned.
			if (value == null)
				throw new ValidationException("SSAOS/Type: attribute is required!");
			try {
				this.type = new Integer(value);
			}
			catch (Exception e) {
				throw new ValidationException("SSAOS/Type: invalid attribute value:" + value + "!");
			}
			value = attris.getValue("Version");
			if (value == null)
				throw new ValidationException("SSAOS/Version: attribute is required!");
			this.version = value;
			value = attris.getValue("Desc");
			if (value == null)
				throw new ValidationException("SSAOS/Desc: attribute is required!");
			this.desc = value;
			value = attris.getValue("Kernel");
			if (value != null)
				this.kernel = value;
			value = attris.getValue("ServicePack");
			if (value != null)
				this.servicePack = value;
			value = attris.getValue("Language");
			if (value != null) {
				try {
					this.language = new Integer(value);
				}
				catch (Exception e) {
					throw new ValidationException("SSAOS/Language: invalid attribute value:" + value + "!");
				}
			}
			value = attris.getValue("OsBitType");
			if (value != null)
				this.osBitType = value;
			value = attris.getValue("ServicePackMajor");
			if (value != null) {
				try {
					this.servicePackMajor = new Integer(value);
				}
				catch (Exception e) {
					throw new ValidationException("SSAOS/ServicePackMajor: invalid attribute value:" + value + "!");
				}
			}
			value = attris.getValue("ServicePackMinor");
			if (value != null) {
				try {
					this.servicePackMinor = new Integer(value);
				}
				catch (Exception e) {
					throw new ValidationException("SSAOS/ServicePackMinor: invalid attribute value:" + value + "!");
				}
			}
			value = attris.getValue("BuildNumber");
			if (value != null) {
				try {
					this.buildNumber = new Integer(value);
				}
				catch (Exception e) {
					throw new ValidationException("SSAOS/BuildNumber: invalid attribute value:" + value + "!");
				}
			}
			value = attris.getValue("ProductType");
			if (value != null) {
				try {
					this.productType = new Integer(value);
				}
				catch (Exception e) {
					throw new ValidationException("SSAOS/ProductType: invalid attribute value:" + value + "!");
				}
			}
			value = attris.getValue("OsBaseStringKey");
			if (value != null)
				this.osBaseStringKey = value;
			value = attris.getValue("OsFlavorStringKey");
			if (value != null)
				this.osFlavorStringKey = value;
		}
		catch (RuntimeException e) {
			// Runtime failures, such as a null attris, are wrapped in a SAXException the same way
			// as checked ones.
			throw new SAXException(e);
		}
		catch (Exception e) {
			throw new SAXException(e);
		}
	}

	/**
	 * Only delegates to AbstractSchema; no field-level work happens here.
	 */
	public void setReadonly() {
		super.setReadonly();
	}

	/**
	 * Performs no checks; the import methods and validate enforce the required attributes instead.
	 */
	public void checkIntegrity() throws SAXException {
	}

	/**
	 * Rejects any element whose node name is not exactly SSAOS before reading attributes. It then
	 * parses like initByAttributes but throws ValidationException directly instead of
	 * SAXException. Values come from XMLHelper.getAttribute, and only a null return counts as
	 * missing.
	 */
	public void importFromElement(Element element) throws ValidationException {
		if (!"SSAOS".equals(element.getNodeName()))
			throw new ValidationException("SSAOS: can't import element(" + element.getNodeName() + ")!");
		String value = XMLHelper.getAttribute(element, "Type");
		if (value == null)
			throw new ValidationException("SSAOS/Type: attribute is required!");
		try {
			this.type = new Integer(value);
		}
		catch (Exception e) {
			throw new ValidationException("SSAOS/Type: invalid attribute value:" + value + "!");
		}
		value = XMLHelper.getAttribute(element, "Version");
		if (value == null)
			throw new ValidationException("SSAOS/Version: attribute is required!");
		this.version = value;
		value = XMLHelper.getAttribute(element, "Desc");
		if (value == null)
			throw new ValidationException("SSAOS/Desc: attribute is required!");
		this.desc = value;
		value = XMLHelper.getAttribute(element, "Kernel");
		if (value != null)
			this.kernel = value;
		value = XMLHelper.getAttribute(element, "ServicePack");
		if (value != null)
			this.servicePack = value;
		value = XMLHelper.getAttribute(element, "Language");
		if (value != null) {
			try {
				this.language = new Integer(value);
			}
			catch (Exception e) {
				throw new ValidationException("SSAOS/Language: invalid attribute value:" + value + "!");
			}
		}
		value = XMLHelper.getAttribute(element, "OsBitType");
		if (value != null)
			this.osBitType = value;
		value = XMLHelper.getAttribute(element, "ServicePackMajor");
		if (value != null) {
			try {
				this.servicePackMajor = new Integer(value);
			}
			catch (Exception e) {
				throw new ValidationException("SSAOS/ServicePackMajor: invalid attribute value:" + value + "!");
			}
		}
		value = XMLHelper.getAttribute(element, "ServicePackMinor");
		if (value != null) {
			try {
				this.servicePackMinor = new Integer(value);
			}
			catch (Exception e) {
				throw new ValidationException("SSAOS/ServicePackMinor: invalid attribute value:" + value + "!");
			}
		}
		value = XMLHelper.getAttribute(element, "BuildNumber");
		if (value != null) {
			try {
				this.buildNumber = new Integer(value);
			}
			catch (Exception e) {
				throw new ValidationException("SSAOS/BuildNumber: invalid attribute value:" + value + "!");
			}
		}
		value = XMLHelper.getAttribute(element, "ProductType");
		if (value != null) {
			try {
				this.productType = new Integer(value);
			}
			catch (Exception e) {
				throw new ValidationException("SSAOS/ProductType: invalid attribute value:" + value + "!");
			}
		}
		value = XMLHelper.getAttribute(element, "OsBaseStringKey");
		if (value != null)
			this.osBaseStringKey = value;
		value = XMLHelper.getAttribute(element, "OsFlavorStringKey");
		if (value != null)
			this.osFlavorStringKey = value;
	}

	/**
	 * Calls validate first, so a ValidationException is thrown before any element is created when
	 * a required field is null. Only non-null fields become attributes, with integers converted
	 * through toString. Every child from getChildren is exported recursively and appended in
	 * vector order.
	 */
	public Element exportToElement(Document doc) throws ValidationException {
		validate();
		Element element = doc.createElement("SSAOS");
		if (this.type != null)
			element.setAttribute("Type", this.type.toString());
		if (this.version != null)
			element.setAttribute("Version", this.version);
		if (this.desc != null)
			element.setAttribute("Desc", this.desc);
		if (this.kernel != null)
			element.setAttribute("Kernel", this.kernel);
		if (this.servicePack != null)
			element.setAttribute("ServicePack", this.servicePack);
		if (this.language != null)
			element.setAttribute("Language", this.language.toString());
		if (this.osBitType != null)
			element.setAttribute("OsBitType", this.osBitType);
		if (this.servicePackMajor != null)
			element.setAttribute("ServicePackMajor", this.servicePackMajor.toString());
		if (this.servicePackMinor != null)
			element.setAttribute("ServicePackMinor", this.servicePackMinor.toString());
		if (this.buildNumber != null)
			element.setAttribute("BuildNumber", this.buildNumber.toString());
		if (this.productType != null)
			element.setAttribute("ProductType", this.productType.toString());
		if (this.osBaseStringKey != null)
			element.setAttribute("OsBaseStringKey", this.osBaseStringKey);
		if (this.osFlavorStringKey != null)
			element.setAttribute("OsFlavorStringKey", this.osFlavorStringKey);
		// Each child must implement Transportable; otherwise the cast fails with
		// ClassCastException.
		Vector<?> v = getChildren();
		for (int i = 0; i < v.size(); i++) {
			Transportable t = (Transportable) v.get(i);
			element.appendChild(t.exportToElement(doc));
		}
		return element;
	}

	/**
	 * Writes the same element as text straight to the stream: the start tag with its attributes,
	 * then either "/>" when there are no children, or ">", each child's own serialization and
	 * "</SSAOS>". String values pass through AbstractSchema.checkXMLContent, while integers and
	 * nameSpace are written as they are. Example with no children: <SSAOS Type="1" ...
	 * NameSpace="rpc"/>.
	 */
	public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
		try {
			validate();
			StringBuffer strAttrs = new StringBuffer("<SSAOS ");
			if (this.type != null)
				strAttrs.append("Type=\"").append(this.type.toString()).append("\" ");
			if (this.version != null)
				strAttrs.append("Version=\"").append(AbstractSchema.checkXMLContent(this.version)).append("\" ");
			if (this.desc != null)
				strAttrs.append("Desc=\"").append(AbstractSchema.checkXMLContent(this.desc)).append("\" ");
			if (this.kernel != null)
				strAttrs.append("Kernel=\"").append(AbstractSchema.checkXMLContent(this.kernel)).append("\" ");
			if (this.servicePack != null)
				strAttrs.append("ServicePack=\"").append(AbstractSchema.checkXMLContent(this.servicePack))
						.append("\" ");
			if (this.language != null)
				strAttrs.append("Language=\"").append(this.language.toString()).append("\" ");
			if (this.osBitType != null)
				strAttrs.append("OsBitType=\"").append(AbstractSchema.checkXMLContent(this.osBitType)).append("\" ");
			if (this.servicePackMajor != null)
				strAttrs.append("ServicePackMajor=\"").append(this.servicePackMajor.toString()).append("\" ");
			if (this.servicePackMinor != null)
				strAttrs.append("ServicePackMinor=\"").append(this.servicePackMinor.toString()).append("\" ");
			if (this.buildNumber != null)
				strAttrs.append("BuildNumber=\"").append(this.buildNumber.toString()).append("\" ");
			if (this.productType != null)
				strAttrs.append("ProductType=\"").append(this.productType.toString()).append("\" ");
			if (this.osBaseStringKey != null)
				strAttrs.append("OsBaseStringKey=\"").append(AbstractSchema.checkXMLContent(this.osBaseStringKey))
						.append("\" ");
			if (this.osFlavorStringKey != null)
				strAttrs.append("OsFlavorStringKey=\"").append(AbstractSchema.checkXMLContent(this.osFlavorStringKey))
						.append("\" ");
			if (nameSpace != null && nameSpace.trim().length() > 0)
				strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
			// Each attribute is appended with a trailing space; trim drops the last one so the tag
			// ends as ..."/> rather than ..." />.
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			boolean closed = false;
			Vector<?> v = getChildren();
			int cNum = v.size();
			// The closed flag records whether '>' was written, and that decides between the
			// self-closing form and an explicit end tag.
			if (cNum > 0) {
				os_for_xml_generating.write('>');
				closed = true;
				for (int i = 0; i < v.size(); i++) {
					Transportable t = (Transportable) v.get(i);
					t.doSerialize(os_for_xml_generating);
				}
			}
			if (!closed)
				os_for_xml_generating.write("/>".getBytes("UTF-8"));
			else {
				os_for_xml_generating.write("</SSAOS>".getBytes("UTF-8"));
			}
		}
		catch (IOException e) {
			// An IOException from the stream becomes a ValidationException that carries only its
			// message; bytes already written to the stream stay written.
			throw new ValidationException(e.getMessage());
		}
	}
}
