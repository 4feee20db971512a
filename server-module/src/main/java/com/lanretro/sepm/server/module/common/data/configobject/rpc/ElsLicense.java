/*
 * Carries one license text, stored as element content rather than as an attribute, and converts it
 * between XML and Java. During SAX parsing the text arrives through putTextContent, and DOM import
 * reads it from a CDATA section. Both output paths wrap the text in CDATA. Validation and DOM
 * import both require the text to be non-null.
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
import org.w3c.dom.Node;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ElsLicense extends AbstractSchema {
	public static final long serialVersionUID = 1L;
	/**
	 * The body text; an empty string counts as present, because only null is rejected.
	 */
	private String content;

	public ElsLicense() {
		this.nameSpace = "rpc";
	}

	public String getObjectTypeName() {
		return "ElsLicense";
	}

	public String getContent() {
		return this.content;
	}

	public void setContent(String value) {
		if (isReadonly()) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.content = value;
	}

	public int getObjectType() {
		// Returns a fixed numeric literal as the type code instead of an RpcConstants field.
		return 262147;
	}

	public void validate() throws ValidationException {
		if (this.content == null)
			throw new ValidationException("ElsLicense: content is required!");
	}

	public void placeSonObject(AbstractSchema sonObject)
			throws SAXException {
	}

	/**
	 * Each call replaces the stored text rather than appending to it, so only the last text passed
	 * is kept.
	 */
	public void putTextContent(String tContent) throws SAXException {
		this.content = tContent;
	}

	/**
	 * The element has no attributes to read.
	 */
	public void initByAttributes(Attributes attris) throws SAXException {
	}

	public void setReadonly() {
		super.setReadonly();
	}

	public void checkIntegrity() throws SAXException {
	}

	public void importFromElement(Element element) throws ValidationException {
		if (!"ElsLicense".equals(element.getNodeName())) {
			throw new ValidationException("ElsLicense: can't import element("
					+ element.getNodeName() + ")!");
		}
		// A null result means no CDATA section was found, and the import fails in that case.
		this.content = XMLHelper.getCDATASection(element);

		if (this.content == null)
			throw new ValidationException("ElsLicense: content is require!");
	}

	public Element exportToElement(Document doc) throws ValidationException {
  	validate();
  	Element element = doc.createElement("ElsLicense");
  	if (this.content != null) {
  		// The text is stored as a CDATA node, not a plain text node.
  		Node n = doc.createCDATASection(this.content);
  		element.appendChild(n);
  	}	
  	Vector<?> v = getChildren();
  	for (int i = 0; i < v.size(); i++) {
  		Transportable t = (Transportable)v.get(i);
  		element.appendChild(t.exportToElement(doc));
  	}	
  	return element;
  }

	public void doSerialize(OutputStream os_for_xml_generating)
			throws ValidationException {
		try {
			validate();
			StringBuffer strAttrs = new StringBuffer("<ElsLicense ");
			if ((this.nameSpace != null) && (this.nameSpace.trim().length() > 0)) {
				strAttrs.append("NameSpace=\"").append(this.nameSpace)
						.append("\" ");
			}
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			// For content "abc" the full output is <ElsLicense
			// NameSpace="rpc"><![CDATA[abc]]></ElsLicense>. The method returns right after it, so
			// children are not written on this path.
			StringBuffer strSimple = new StringBuffer(">");
			if (this.content != null) {
				strSimple.append("<![CDATA[").append(this.content).append("]]>");
				strSimple.append("</ElsLicense>");
				os_for_xml_generating.write(strSimple.toString().getBytes("UTF-8"));
				return;
			}
			boolean closed = false;
			Vector<?> v = getChildren();
			int cNum = v.size();
			if (cNum > 0) {
				os_for_xml_generating.write(62);
				closed = true;
				for (int i = 0; i < v.size(); i++) {
					Transportable t = (Transportable) v.get(i);
					t.doSerialize(os_for_xml_generating);
				}
			}
			if (!closed)
				os_for_xml_generating.write("/>".getBytes("UTF-8"));
			else {
				os_for_xml_generating.write("</ElsLicense>".getBytes("UTF-8"));
			}
		} catch (IOException e) {
			throw new ValidationException(e.getMessage());
		}
	}
}
