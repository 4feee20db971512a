/*
 * Holds an optional address string and a required integer status, and converts them between XML
 * and Java both ways. A SAX parser fills an instance through initByAttributes, and a DOM element
 * fills it through importFromElement. Output goes to a DOM element through exportToElement or as
 * UTF-8 bytes through doSerialize. Both output paths call validate first, so an instance whose
 * status is still null cannot be written. Setters refuse changes once the inherited read-only flag
 * is set, but the two import methods assign the fields directly without that check.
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

public class EDRInfo extends AbstractSchema {
	public static final long serialVersionUID = 1L;
	private String aTPServerAddress;
	/**
	 * Required: validate rejects null, and both import paths throw when the EDRStatus attribute is
	 * absent.
	 */
	private Integer eDRStatus;

	public EDRInfo() {
		this.nameSpace = "rpc";
	}

	public String getObjectTypeName() {
		return "EDRInfo";
	}

	public String getOptATPServerAddress() {
		return this.aTPServerAddress;
	}

	/**
	 * Throws an Error, not a checked exception, once isReadonly reports true.
	 */
	public void setOptATPServerAddress(String value) {
		if (isReadonly()) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.aTPServerAddress = value;
	}

	public Integer getEDRStatus() {
		return this.eDRStatus;
	}

	public void setEDRStatus(Integer value) {
		if (isReadonly()) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.eDRStatus = value;
	}

	public int getObjectType() {
		return RpcConstants.EDR_INFO;
	}

	public void validate() throws ValidationException {
		if (this.eDRStatus == null)
			throw new ValidationException("EDRInfo/EDRStatus: attribute is required!");
	}

	public void placeSonObject(AbstractSchema sonObject)
			throws SAXException {
	}

	public void putTextContent(String tContent) throws SAXException {
	}

	/**
	 * A missing or non-numeric EDRStatus reaches the SAX parser as a SAXException wrapping the
	 * ValidationException; an absent ATPServerAddress leaves the field unchanged.
	 */
	public void initByAttributes(Attributes attris) throws SAXException {
		try {
			String value = attris.getValue("ATPServerAddress");
			if (value != null) {
				this.aTPServerAddress = value;
			}
			value = attris.getValue("EDRStatus");
			if (value == null)
				throw new ValidationException(
						"EDRInfo/EDRStatus: attribute is required!");
			try {
				// Parses in base 10 with no trimming: "7" gives 7, while " 7", "7.0" or
				// "2147483648" fail and are reported as an invalid value.
				this.eDRStatus = new Integer(value);
			} catch (Exception e) {
				throw new ValidationException(
						"EDRInfo/EDRStatus: invalid attribute value:" + value
								+ "!");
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

	public void importFromElement(Element element) throws ValidationException {
		if (!"EDRInfo".equals(element.getNodeName())) {
			throw new ValidationException("EDRInfo: can't import element("
					+ element.getNodeName() + ")!");
		}
		String value = XMLHelper.getAttribute(element, "ATPServerAddress");
		if (value != null) {
			this.aTPServerAddress = value;
		}
		value = XMLHelper.getAttribute(element, "EDRStatus");
		if (value == null)
			throw new ValidationException(
					"EDRInfo/EDRStatus: attribute is required!");
		try {
			this.eDRStatus = new Integer(value);
		} catch (Exception e) {
			throw new ValidationException(
					"EDRInfo/EDRStatus: invalid attribute value:" + value + "!");
		}
	}

	/**
	 * Unlike doSerialize, this path adds no NameSpace attribute to the element.
	 */
	public Element exportToElement(Document doc) throws ValidationException {
    validate();
    Element element = doc.createElement("EDRInfo");
    if (this.aTPServerAddress != null)
      element.setAttribute("ATPServerAddress", this.aTPServerAddress);
    if (this.eDRStatus != null)
      element.setAttribute("EDRStatus", this.eDRStatus.toString());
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
			// Each appended attribute ends in a space, and the trim before writing drops the last
			// one.
			StringBuffer strAttrs = new StringBuffer("<EDRInfo ");
			if (this.aTPServerAddress != null)
				strAttrs.append("ATPServerAddress=\"")
						.append(checkXMLContent(this.aTPServerAddress))
						.append("\" ");
			if (this.eDRStatus != null)
				strAttrs.append("EDRStatus=\"").append(this.eDRStatus.toString())
						.append("\" ");
			if ((this.nameSpace != null) && (this.nameSpace.trim().length() > 0)) {
				strAttrs.append("NameSpace=\"").append(this.nameSpace)
						.append("\" ");
			}
			// With status 3 and no address, the bytes so far are <EDRInfo EDRStatus="3"
			// NameSpace="rpc", and with no children "/>" is appended next.
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			boolean closed = false;

			Vector<?> v = getChildren();
			int cNum = v.size();
			if (cNum > 0) {
				// Byte 62 is '>' in UTF-8, which ends the start tag so that child elements can
				// follow.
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
				os_for_xml_generating.write("</EDRInfo>".getBytes("UTF-8"));
			}
		} catch (IOException e) {
			throw new ValidationException(e.getMessage());
		}
	}
}
