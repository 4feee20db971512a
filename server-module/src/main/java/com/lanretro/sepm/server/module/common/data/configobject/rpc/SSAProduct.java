/*
 * Holds one SSAProduct record with a single required Version attribute and converts it between XML
 * and Java in the same way as SSAOS. initByAttributes fills it from SAX attributes and
 * importFromElement fills it from a DOM element. exportToElement or doSerialize write it back out
 * after validate confirms that Version is set. The setter throws an Error while the object is
 * read-only.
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
 * SSAProduct Object Definition
 * 
 */
public class SSAProduct extends AbstractSchema {

	/**
	 * default versionUID
	 */

	public static final long serialVersionUID = 1L;

	/**
	 * Required; both import paths and validate reject a null value, so an exported SSAProduct
	 * always carries Version.
	 */
	private String version;

	public SSAProduct() {
		// Inherited nameSpace; doSerialize emits it as NameSpace="rpc", but exportToElement does
		// not.
		nameSpace = "rpc";
	}

	public String getObjectTypeName() {
		return "SSAProduct";
	}

	public String getVersion() {
		return this.version;
	}

	public void setVersion(String value) {
		// Throws java.lang.Error, not a checked exception, when the object is read-only.
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		this.version = value;
	}

	public int getObjectType() {
		return RpcConstants.SSA_PRODUCT;
	}

	public void validate() throws ValidationException {
		if (this.version == null)
			throw new ValidationException("SSAProduct/Version: attribute is required!");

	}

	public void placeSonObject(AbstractSchema sonObject) throws SAXException {

	}

	public void putTextContent(String tContent) throws SAXException {

	}

	/**
	 * A missing Version raises a ValidationException, which the catch below wraps in a
	 * SAXException for the parser.
	 */
	public void initByAttributes(Attributes attris) throws SAXException {
		try {
			String value = attris.getValue("Version");
			if (value == null)
				throw new ValidationException("SSAProduct/Version: attribute is required!");
			this.version = value;
		}
		catch (RuntimeException e) {
			throw new SAXException(e);
		}
		catch (Exception e) {
			throw new SAXException(e);
		}
	}

	public void setReadonly() {
		super.setReadonly();
	}

	public void checkIntegrity() throws SAXException {
	}

	/**
	 * Accepts only an element named exactly SSAProduct; any other name is rejected before Version
	 * is read.
	 */
	public void importFromElement(Element element) throws ValidationException {
		if (!"SSAProduct".equals(element.getNodeName()))
			throw new ValidationException("SSAProduct: can't import element(" + element.getNodeName() + ")!");
		String value = XMLHelper.getAttribute(element, "Version");
		if (value == null)
			throw new ValidationException("SSAProduct/Version: attribute is required!");
		this.version = value;
	}

	/**
	 * Validates first, then writes Version and appends each child's exported element in
	 * getChildren order; no NameSpace attribute is added here.
	 */
	public Element exportToElement(Document doc) throws ValidationException {
		validate();
		Element element = doc.createElement("SSAProduct");
		if (this.version != null)
			element.setAttribute("Version", this.version);
		Vector<?> v = getChildren();
		for (int i = 0; i < v.size(); i++) {
			Transportable t = (Transportable) v.get(i);
			element.appendChild(t.exportToElement(doc));
		}
		return element;
	}

	/**
	 * Streams the tag as UTF-8. The attribute text is trimmed of its trailing space, then followed
	 * by either "/>" when there are no children, or ">", the children and "</SSAProduct>". Example
	 * with Version set and no children: <SSAProduct Version="..." NameSpace="rpc"/>.
	 */
	public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
		try {
			validate();
			StringBuffer strAttrs = new StringBuffer("<SSAProduct ");
			if (this.version != null)
				strAttrs.append("Version=\"").append(AbstractSchema.checkXMLContent(this.version)).append("\" ");
			if (nameSpace != null && nameSpace.trim().length() > 0)
				strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			boolean closed = false;
			Vector<?> v = getChildren();
			int cNum = v.size();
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
				os_for_xml_generating.write("</SSAProduct>".getBytes("UTF-8"));
			}
		}
		catch (IOException e) {
			// Stream failures surface as a ValidationException that carries only the IOException
			// message.
			throw new ValidationException(e.getMessage());
		}
	}
}
