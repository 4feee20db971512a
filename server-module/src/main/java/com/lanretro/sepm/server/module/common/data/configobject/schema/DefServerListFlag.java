/*
 * Represents a top-level schema object whose only own data is a required Id attribute, together
 * with ObsoleteItem entries. The object can be filled from SAX callbacks or from a DOM Element,
 * and written back as a DOM Element or as UTF-8 XML text. Every entry point enforces the Id:
 * import and initByAttributes reject a missing Id, and validate runs before both export paths.
 * setId is blocked after setReadonly, which also freezes each obsolete item.
 */
package com.lanretro.sepm.server.module.common.data.configobject.schema;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes;
import com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem;
import com.lanretro.sepm.server.module.common.data.configobject.TopLevelObject;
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

public class DefServerListFlag extends TopLevelObject {
	public static final long serialVersionUID = 1L;

	/**
	 * Required identifier. It stays null only until an import or setId supplies it, and exporting
	 * with it null throws.
	 */
	private String id;

	public DefServerListFlag() {
		this(true);
	}

	/**
	 * Passing false skips init(). The "schema" namespace is assigned on both paths.
	 */
	public DefServerListFlag(boolean needInit) {
		super();
		nameSpace = "schema";
		if (needInit) {
			init();
		}
		
	}

	@Override
	public String getObjectTypeName() {
		return "DefServerListFlag";
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String value) {
		// A readonly object throws Error, which is not caught by catch (Exception) handlers.
		if (isReadonly()) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		this.id = value;
	}

	@Override
	public int getObjectType() {
		return SchemaConstants.DEF_SERVER_LIST_FLAG;
	}

	@Override
	public void validate() throws ValidationException {
		// The only rule checked. An empty string passes, and only null fails.
		if (this.id == null) {
			throw new ValidationException(
					"DefServerListFlag/Id: attribute is required!");
		}

	}
	
	@Override
	public void placeSonObject(AbstractSchema sonObject)
	throws SAXException {
		// Children other than ObsoleteItem are ignored without error.
		if (sonObject instanceof ObsoleteItem) {
			this.addObsoleteItem((ObsoleteItem) sonObject);
			setClean(false);
		}
	}

	/**
	 * Text content is ignored, because this element carries no body.
	 */
	@Override
	public void putTextContent(String tContent) throws SAXException  {

	}

	@Override
	public void initByAttributes(Attributes attris) throws SAXException {
		try {
			// id
			String value = attris.getValue("Id");
			if (value == null) {
				throw new ValidationException(
						"DefServerListFlag/Id: attribute is required!");
			}
			// Id is assigned directly rather than through setId, so no readonly check or dirty
			// marking happens during parsing.
			this.id = value;
			readElement(attris);
		} catch (RuntimeException e) {
			throw new SAXException(e);
		} catch (Exception e) {
			throw new SAXException(e);
		}
	}

	@Override
	public void setReadonly() {
		super.setReadonly();
		for (int i = 0; i < this.getObsoleteItemCount(); i++) {
			ObsoleteItem o = this.getObsoleteItem(i);
			o.setReadonly();
		}

	}
	
	@Override
	public void checkIntegrity() throws SAXException {
	}

	@Override
	public void importFromElement(Element element)
			throws ValidationException {
		// Rejects any element whose name is not exactly DefServerListFlag.
		if (!"DefServerListFlag".equals(element.getNodeName())) {
			throw new ValidationException(
					"DefServerListFlag: can't import element("
							+ element.getNodeName() + ")!");
		}

		// attributes id
		String value = XMLHelper.getAttribute(element, "Id");
		if (value == null) {
			throw new ValidationException(
					"DefServerListFlag/Id: attribute is required!");
		}
		// Assigned before obsolete items are parsed, so a later failure still leaves the new Id in
		// place.
		this.id = value;

		// obsolete item
		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(
				element, "ObsoleteItem");
		for (int i = 0; i < obsoleteItems.size(); i++) {
			Element e = obsoleteItems.get(i);
			String deletedI = XMLHelper.getAttribute(e,
					"DeletedI");
			if (deletedI == null) {
				throw new ValidationException(
						"DefServerListFlag/ObsoleteItem/DeletedI: element is require!");
			}
			ObsoleteItem obItem = new ObsoleteItem(deletedI);
			// deletedT
			String deletedT = XMLHelper.getAttribute(e,
					"DeletedT");
			if (deletedT != null) {
				try {
					// Parsing failure on input such as "x12" becomes a ValidationException naming
					// the DeletedT attribute.
					obItem.setDeletedT(Long.parseLong(deletedT));
				} catch (Exception ex) {
					throw new ValidationException(
							"DefServerListFlag/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			this.addObsoleteItem(obItem);
		}

		// read the metadata and other attributes
		this.readElement(element);
		// Follows readElement, which loads metadata and the other attributes; the object is then
		// flagged as not clean.
		setClean(false);
	}

	@Override
	public Element exportToElement(Document doc)
			throws ValidationException {
		validate();
		Element element = doc
				.createElement("DefServerListFlag");
		// append attributes

		if (this.id != null) {
			// validate has already guaranteed a non-null Id, so in practice the attribute is
			// always set.
			element.setAttribute("Id", this.id);
		}

		// append nodes
		Vector<?> v = this.getChildren();
		for (int i = 0; i < v.size(); i++) {
			Transportable t = (Transportable) v.get(i);
			element.appendChild(t.exportToElement(doc));
		}
		for (int i = 0; i < this.getObsoleteItemCount(); i++) {
			ObsoleteItem o = this.getObsoleteItem(i);
			Element e = doc.createElement("ObsoleteItem");
			e.setAttribute("DeletedI", o.getDeletedI());
			// An item whose DeletedT is -1 gets no DeletedT attribute.
			if (o.getDeletedT() != -1L) {
				e.setAttribute("DeletedT",
						String.valueOf(o.getDeletedT()));
			}
			element.appendChild(e);
		}
		// update the metadata and other attributes
		this.updateElement(element);
		return element;
	}


	@Override
	public void doSerialize(OutputStream os_for_xml_generating)
			throws ValidationException {
		// Always serializes without the Metadata element.
		this.doSerialize(os_for_xml_generating, false);
	}

	@Override
	public void doSerialize(OutputStream os_for_xml_generating,
			boolean appendMetadata) throws ValidationException {

		try {
			validate();
			// first part: append attributes and all children and obsoleteItem
			// but not close the tag.
			StringBuffer strAttrs = new StringBuffer("<");
			strAttrs.append("DefServerListFlag").append(" ");
			if (this.id != null) {
				// The Id passes through AbstractSchema.checkXMLContent before it is placed inside
				// the quoted attribute. The namespace value is appended without that step.
				strAttrs.append("Id").append("=\"").append(AbstractSchema
						.checkXMLContent(this.id)).append("\" ");
			}
			if (nameSpace != null && nameSpace.trim().length() > 0) {
				strAttrs.append("NameSpace=\"").append(nameSpace).append(
						"\" ");
			}
			strAttrs.append("_i=\"").append(this.getI()).append("\" ");
			strAttrs.append("_t=\"").append(this.getT()).append("\" ");
			strAttrs.append("_d=\"").append(this.getD()).append("\" ");
			strAttrs.append("_v=\"").append(this.getV()).append("\" ");
			// write the attributes
			os_for_xml_generating.write(strAttrs.toString().trim()
					.getBytes("UTF-8"));

			boolean closed = false;

			// output of child object
			Vector<?> v = this.getChildren();
			int cNum = v.size();
			int oNum = this.getObsoleteItemCount();
			// The start tag is ended with ">" only if children or obsolete items follow.
			if ((cNum > 0) || (oNum > 0)) {
				os_for_xml_generating.write('>');
				closed = true;
				for (int i = 0; i < v.size(); i++) {
					Transportable t = (Transportable) v.get(i);
					t.doSerialize(os_for_xml_generating);
				}
				for (int i = 0; i < this.getObsoleteItemCount(); i++) {
					ObsoleteItem o = this.getObsoleteItem(i);
					o.doSerialize(os_for_xml_generating);
				}
			}

			// metadata data
			if (appendMetadata) {
				MetadataAttributes metadata = this.getMetadataAttributes();
				if (metadata != null) {
					// Metadata alone also forces ">" so that it can nest inside the element.
					if (!closed) {
						os_for_xml_generating.write('>');
						closed = true;
					}

					StringBuffer metaStr = new StringBuffer("<");
					metaStr.append("Metadata").append(
							" ChechSum=\"").append(metadata.getChecksum())
							.append("\"");

					// whether the owner is null
					if (metadata.getOwner() != null) {
						metaStr.append(" Owner=\"").append(
								metadata.getOwner()).append("\"");
					}
					metaStr.append("/>");
					os_for_xml_generating.write(metaStr.toString().getBytes(
							"UTF-8"));
				}
			}

			// Without nested output the element self-closes, for example <DefServerListFlag Id="a"
			// NameSpace="schema" _i="…" … />.
			if (!closed) {
				os_for_xml_generating.write("/>".getBytes("UTF-8"));
			} else {
				os_for_xml_generating.write(("</" + "DefServerListFlag" + ">")
						.getBytes("UTF-8"));
			}
		} catch (IOException e) {
			// Only the IOException message is kept in the ValidationException.
			throw new ValidationException(e.getMessage());
		}

	}
}
