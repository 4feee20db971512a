/*
 * Holds two required strings, a host id and a group id, and moves them between XML and Java. SAX
 * parsing fills an instance through initByAttributes, and DOM input fills it through
 * importFromElement. Output goes to a DOM element through exportToElement or to a byte stream
 * through doSerialize. Both output paths call validate before writing anything, so both ids must
 * be non-null by then. Setters throw an Error once the inherited read-only flag is set.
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

public class ERegResult extends AbstractSchema {
	public static final long serialVersionUID = 1L;
	/**
	 * Required, like groupId; an empty string passes every check here, because only null is
	 * rejected.
	 */
	private String hostId;
	private String groupId;

	public ERegResult() {
		this.nameSpace = "rpc";
	}

	public String getObjectTypeName() {
		return "ERegResult";
	}

	public String getHostId() {
		return this.hostId;
	}

	public void setHostId(String value) {
		if (isReadonly()) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.hostId = value;
	}

	public String getGroupId() {
		return this.groupId;
	}

	public void setGroupId(String value) {
		if (isReadonly()) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.groupId = value;
	}

	public int getObjectType() {
		return RpcConstants.E_REG_RESULT;
	}

	/**
	 * After this passes, the null checks in both output methods always succeed.
	 */
	public void validate() throws ValidationException {
		if (this.hostId == null)
			throw new ValidationException("ERegResult/HostId: attribute is required!");
		if (this.groupId == null)
			throw new ValidationException("ERegResult/GroupId: attribute is required!");
	}

	public void placeSonObject(AbstractSchema sonObject)
			throws SAXException {
	}

	public void putTextContent(String tContent) throws SAXException {
	}

	/**
	 * Failures surface as SAXException. HostId is stored before GroupId is checked, so a missing
	 * GroupId leaves the new hostId already assigned.
	 */
	public void initByAttributes(Attributes attris) throws SAXException {
		try {
			String value = attris.getValue("HostId");
			if (value == null)
				throw new ValidationException(
						"ERegResult/HostId: attribute is required!");
			this.hostId = value;
			value = attris.getValue("GroupId");
			if (value == null)
				throw new ValidationException(
						"ERegResult/GroupId: attribute is required!");
			this.groupId = value;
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
	 * Node names must match exactly. Then HostId is read and stored before GroupId is checked, so
	 * the same partial assignment can happen here.
	 */
	public void importFromElement(Element element) throws ValidationException {
		if (!"ERegResult".equals(element.getNodeName())) {
			throw new ValidationException("ERegResult: can't import element("
					+ element.getNodeName() + ")!");
		}
		String value = XMLHelper.getAttribute(element, "HostId");
		if (value == null)
			throw new ValidationException(
					"ERegResult/HostId: attribute is required!");
		this.hostId = value;
		value = XMLHelper.getAttribute(element, "GroupId");
		if (value == null)
			throw new ValidationException(
					"ERegResult/GroupId: attribute is required!");
		this.groupId = value;
	}

	/**
	 * The DOM builder escapes attribute values itself, so the checkXMLContent call used by
	 * doSerialize is not needed on this path.
	 */
	public Element exportToElement(Document doc) throws ValidationException {
    validate();
    Element element = doc.createElement("ERegResult");
    if (this.hostId != null)
      element.setAttribute("HostId", this.hostId);
    if (this.groupId != null)
      element.setAttribute("GroupId", this.groupId);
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
			StringBuffer strAttrs = new StringBuffer("<ERegResult ");
			// String attributes pass through checkXMLContent before going into the quoted value;
			// NameSpace is appended as it stands.
			if (this.hostId != null)
				strAttrs.append("HostId=\"").append(checkXMLContent(this.hostId))
						.append("\" ");
			if (this.groupId != null)
				strAttrs.append("GroupId=\"").append(checkXMLContent(this.groupId))
						.append("\" ");
			if ((this.nameSpace != null) && (this.nameSpace.trim().length() > 0)) {
				strAttrs.append("NameSpace=\"").append(this.nameSpace)
						.append("\" ");
			}
			// For HostId "h1" and GroupId "g1" with no children, the output is <ERegResult
			// HostId="h1" GroupId="g1" NameSpace="rpc"/>.
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			boolean closed = false;

			Vector<?> v = getChildren();
			int cNum = v.size();
			if (cNum > 0) {
				// Byte 62 is '>', which closes the start tag before the children are written in
				// Vector order.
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
				os_for_xml_generating.write("</ERegResult>".getBytes("UTF-8"));
			}
		} catch (IOException e) {
			throw new ValidationException(e.getMessage());
		}
	}
}
