/*
 * Holds three optional integer attributes, EWF, FBWF and UWF, and converts them between XML and
 * Java. SAX parsing sets them through initByAttributes, and DOM input sets them through
 * importFromElement. Output goes to a DOM element through exportToElement or to a byte stream
 * through doSerialize. validate checks nothing, so an instance with all three null is written as a
 * bare element. Setters throw an Error once the inherited read-only flag is set.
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

public class EmbeddedFilters extends AbstractSchema {
	public static final long serialVersionUID = 1L;
	/**
	 * Each of the three fields stays null when its attribute is absent, and null fields are left
	 * out of every output path.
	 */
	private Integer eWF;
	private Integer fBWF;
	private Integer uWF;

	public EmbeddedFilters() {
		this.nameSpace = "rpc";
	}

	public String getObjectTypeName() {
		return "EmbeddedFilters";
	}

	public Integer getOptEWF() {
		return this.eWF;
	}

	public void setOptEWF(Integer value) {
		if (isReadonly()) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.eWF = value;
	}

	public Integer getOptFBWF() {
		return this.fBWF;
	}

	public void setOptFBWF(Integer value) {
		if (isReadonly()) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.fBWF = value;
	}

	public Integer getOptUWF() {
		return this.uWF;
	}

	public void setOptUWF(Integer value) {
		if (isReadonly()) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.uWF = value;
	}

	public int getObjectType() {
		return RpcConstants.EMBEDDED_FILTERS;
	}

	/**
	 * Empty because no attribute is required; an instance can always be exported.
	 */
	public void validate() throws ValidationException {
	}

	public void placeSonObject(AbstractSchema sonObject)
			throws SAXException {
	}

	public void putTextContent(String tContent) throws SAXException {
	}

	/**
	 * Attributes are parsed in the order EWF, FBWF, UWF. A bad value stops at once, so with
	 * EWF="1" FBWF="x" the field eWF is already 1 when the SAXException is thrown.
	 */
	public void initByAttributes(Attributes attris) throws SAXException {
		try {
			String value = attris.getValue("EWF");
			if (value != null) {
				try {
					// Base-10 parse with no trimming: "0" and "-2" succeed, while "" or "1.5"
					// becomes a ValidationException naming the attribute.
					this.eWF = new Integer(value);
				} catch (Exception e) {
					throw new ValidationException(
							"EmbeddedFilters/EWF: invalid attribute value:"
									+ value + "!");
				}
			}
			value = attris.getValue("FBWF");
			if (value != null) {
				try {
					this.fBWF = new Integer(value);
				} catch (Exception e) {
					throw new ValidationException(
							"EmbeddedFilters/FBWF: invalid attribute value:"
									+ value + "!");
				}
			}
			value = attris.getValue("UWF");
			if (value != null) {
				try {
					this.uWF = new Integer(value);
				} catch (Exception e) {
					throw new ValidationException(
							"EmbeddedFilters/UWF: invalid attribute value:"
									+ value + "!");
				}
			}
		} catch (RuntimeException e) {
			throw new SAXException(e);
		} catch (Exception e) {
			throw new SAXException(e);
		}
	}

	public void setReadonly() {
		super.setReadonly();
	}

	public void checkIntegrity() throws SAXException {
	}

	/**
	 * Node names must match exactly; a missing attribute is skipped and leaves its field
	 * unchanged.
	 */
	public void importFromElement(Element element) throws ValidationException {
		if (!"EmbeddedFilters".equals(element.getNodeName())) {
			throw new ValidationException(
					"EmbeddedFilters: can't import element("
							+ element.getNodeName() + ")!");
		}
		// The same partial-assignment order applies: values parsed earlier stay set if a later
		// attribute fails.
		String value = XMLHelper.getAttribute(element, "EWF");
		if (value != null) {
			try {
				this.eWF = new Integer(value);
			} catch (Exception e) {
				throw new ValidationException(
						"EmbeddedFilters/EWF: invalid attribute value:" + value
								+ "!");
			}
		}
		value = XMLHelper.getAttribute(element, "FBWF");
		if (value != null) {
			try {
				this.fBWF = new Integer(value);
			} catch (Exception e) {
				throw new ValidationException(
						"EmbeddedFilters/FBWF: invalid attribute value:" + value
								+ "!");
			}
		}
		value = XMLHelper.getAttribute(element, "UWF");
		if (value != null) {
			try {
				this.uWF = new Integer(value);
			} catch (Exception e) {
				throw new ValidationException(
						"EmbeddedFilters/UWF: invalid attribute value:" + value
								+ "!");
			}
		}
	}

	/**
	 * Unlike doSerialize, no NameSpace attribute is written here.
	 */
	public Element exportToElement(Document doc) throws ValidationException {
    validate();
    Element element = doc.createElement("EmbeddedFilters");
    if (this.eWF != null)
      element.setAttribute("EWF", this.eWF.toString());
    if (this.fBWF != null)
      element.setAttribute("FBWF", this.fBWF.toString());
    if (this.uWF != null)
      element.setAttribute("UWF", this.uWF.toString());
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
			// Integer values are appended without checkXMLContent, since their decimal text needs
			// no escaping.
			StringBuffer strAttrs = new StringBuffer("<EmbeddedFilters ");
			if (this.eWF != null)
				strAttrs.append("EWF=\"").append(this.eWF.toString())
						.append("\" ");
			if (this.fBWF != null)
				strAttrs.append("FBWF=\"").append(this.fBWF.toString())
						.append("\" ");
			if (this.uWF != null)
				strAttrs.append("UWF=\"").append(this.uWF.toString())
						.append("\" ");
			if ((this.nameSpace != null) && (this.nameSpace.trim().length() > 0)) {
				strAttrs.append("NameSpace=\"").append(this.nameSpace)
						.append("\" ");
			}
			// With eWF=1, uWF=0 and fBWF null, the bytes so far are <EmbeddedFilters EWF="1"
			// UWF="0" NameSpace="rpc", followed by "/>" when there are no children.
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			boolean closed = false;

			Vector<?> v = getChildren();
			int cNum = v.size();
			if (cNum > 0) {
				// Byte 62 is '>' in UTF-8; children are written in Vector order, and the explicit
				// end tag is written after them.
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
				os_for_xml_generating.write("</EmbeddedFilters>".getBytes("UTF-8"));
			}
		} catch (IOException e) {
			throw new ValidationException(e.getMessage());
		}
	}
}
