/*
 * Represents a schema configuration node for process tamper settings, holding an optional
 * TamperProtectionSettings child, taken from the first slot of its child group, and a list of
 * obsolete-item records. SAX parsing fills it through initByAttributes and placeSonObject,
 * importFromElement and exportToElement map it to and from a DOM element, and doSerialize writes
 * it as UTF-8 XML text. It is laid out the same way as TamperNamedObjectSettings and differs in
 * its element name and object type. setReadonly freezes the whole subtree against further setter
 * calls.
 */
package com.lanretro.sepm.server.module.common.data.configobject.schema;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.ChildGroup;
import com.lanretro.sepm.server.module.common.data.configobject.ConfigObject;
import com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes;
import com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.XMLHelper;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Inherits the children map, the readonly and clean flags, the obsolete-item list and attribute
 * handling from ConfigObject and adds no instance state.
 */
public class TamperProcessSettings extends ConfigObject {

	public static final long serialVersionUID = 1;

	public TamperProcessSettings() {
		this(true);
	}

	/**
	 * The child group is added even when init() is skipped, so the getter always finds a group in
	 * the map.
	 */
	public TamperProcessSettings(boolean needInit) {
		this.nameSpace = "schema";
		if (needInit)
			init();
		// child group 768 holds the optional TamperProtectionSettings
		children.put(SchemaConstants.TAMPER_PROTECTION_SETTINGS, new ChildGroup(0, 1));
	}

	public String getObjectTypeName() {
		return ("TamperProcessSettings");
	}

	/**
	 * Returns the first element of the group, or null when it is empty; the cast expects only
	 * TamperProtectionSettings objects here.
	 */
	public TamperProtectionSettings getOptTamperProtectionSettings() {
		ChildGroup childGroup = children.get(SchemaConstants.TAMPER_PROTECTION_SETTINGS);
		if (childGroup.size() > 0) {
			return (TamperProtectionSettings) childGroup.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Throws an Error, not an exception, on a readonly object, before any change. A null value
	 * removes the existing child if there is one, and a non-null value goes through setChild.
	 */
	public void setOptTamperProtectionSettings(TamperProtectionSettings value) {
		if (this.isReadonly())
			throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
		if (value == null) {
			TamperProtectionSettings obj = getOptTamperProtectionSettings();
			if (obj != null)
				removeChild(obj);
		} else {
			setChild(value);
		}
	}

	public int getObjectType() {
		return SchemaConstants.TAMPER_PROCESS_SETTINGS;
	}

	/**
	 * Empty, yet export and serialize both call it first, so adding a rule here can stop either
	 * output.
	 */
	public void validate() throws ValidationException {
	}

	/**
	 * Invoked as the parser finishes each child element; unrecognised types are dropped without
	 * error and leave the clean flag alone.
	 */
	public void placeSonObject(AbstractSchema sonObject) throws SAXException {
		if (sonObject instanceof ObsoleteItem) {
			this.addObsoleteItem((ObsoleteItem) sonObject);
			this.setClean(false);
		} else if (sonObject instanceof TamperProtectionSettings) {
			// An Error from the readonly check escapes this catch, since Error is not an
			// Exception; everything else is wrapped for the parser.
			try {
				this.setOptTamperProtectionSettings((TamperProtectionSettings) sonObject);
				this.setClean(false);
			} catch (Exception e) {
				throw new SAXException(e);
			}
		}
	}

	public void putTextContent(String tContent) throws SAXException {
	}

	/**
	 * Any Exception from readElement, runtime or checked, is wrapped in SAXException.
	 */
	public void initByAttributes(Attributes attris) throws SAXException {
		try {
			this.readElement(attris);
		} catch (java.lang.RuntimeException e) {
			throw new SAXException(e);
		} catch (Exception e) {
			throw new SAXException(e);
		}
	}

	/**
	 * Freezes this node before its child and obsolete items, so afterwards no setter in the
	 * subtree accepts changes.
	 */
	public void setReadonly() {
		super.setReadonly();

		if (getOptTamperProtectionSettings() != null)
			getOptTamperProtectionSettings().setReadonly();

		for (int i = 0; i < this.getObsoleteItemCount(); i++) {
			ObsoleteItem o = this.getObsoleteItem(i);
			o.setReadonly();
		}
	}

	public void checkIntegrity() throws SAXException {
	}

	public void importFromElement(org.w3c.dom.Element element)
			throws ValidationException {
		// A mismatched element name fails at once with ValidationException.
		if ("TamperProcessSettings".equals(element.getNodeName())) {

			// sub elements
			java.util.ArrayList v;
			// TamperProtectionSettings
			v = XMLHelper.getChildElementByName(element, "TamperProtectionSettings");
			// Only the first TamperProtectionSettings child element is used; it is fully imported
			// before being attached here.
			if (v.size() > 0) {
				TamperProtectionSettings tamperProtectionSettingsObj = new TamperProtectionSettings();
				tamperProtectionSettingsObj.importFromElement((org.w3c.dom.Element) v.get(0));
				this.setOptTamperProtectionSettings(tamperProtectionSettingsObj);
			}

			// DeletedI is required for each ObsoleteItem; DeletedT may be absent, but a value such
			// as "abc" that is not a long aborts the import.
			java.util.ArrayList<org.w3c.dom.Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
			for (int i = 0; i < obsoleteItems.size(); i++) {
				org.w3c.dom.Element e = obsoleteItems.get(i);
				String deletedI = XMLHelper.getAttribute(e, "DeletedI");
				if (deletedI != null) {
					ObsoleteItem obItem = new ObsoleteItem(deletedI);
					String deletedT = XMLHelper.getAttribute(e, "DeletedT");
					if (deletedT != null) {
						try {
							obItem.setDeletedT(Long.parseLong(deletedT));
						} catch (Exception ex) {
							throw new ValidationException("TamperProcessSettings/ObsoleteItem/DeletedT: invalid attribute value!");
						}
					}
					this.addObsoleteItem(obItem);
				} else {
					throw new ValidationException("TamperProcessSettings/ObsoleteItem/DeletedI: element is require!");
				}
			}

			// Own attributes are read last, then the object is marked changed.
			this.readElement(element);
			this.setClean(false);
		} else
			throw new ValidationException("TamperProcessSettings: can't import element(" + element.getNodeName() + ")!");
	}

	/**
	 * Child elements are written first, in getChildren order, then the obsolete records; DeletedT
	 * is left out when it equals -1.
	 */
	public org.w3c.dom.Element exportToElement(org.w3c.dom.Document doc)
			throws ValidationException {
		this.validate();
		org.w3c.dom.Element element = doc.createElement("TamperProcessSettings");
		java.util.Vector v = this.getChildren();
		for (int i = 0; i < v.size(); i++) {
			Transportable t = (Transportable) v.get(i);
			element.appendChild(t.exportToElement(doc));
		}
		for (int i = 0; i < this.getObsoleteItemCount(); i++) {
			ObsoleteItem o = this.getObsoleteItem(i);
			org.w3c.dom.Element e = doc.createElement("ObsoleteItem");
			e.setAttribute("DeletedI", o.getDeletedI());
			if (o.getDeletedT() != -1)
				e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
			element.appendChild(e);
		}
		// This node's own attributes are written onto the element after its children have been
		// appended.
		this.updateElement(element);
		return element;
	}

	/**
	 * Writes without metadata.
	 */
	public void doSerialize(java.io.OutputStream os_for_xml_generating)
			throws ValidationException {
		this.doSerialize(os_for_xml_generating, false);
	}

	/**
	 * The trim drops the last attribute's trailing space before '>' or '/>'. An object with no
	 * children, no obsolete items and no metadata becomes one self-closing tag with
	 * NameSpace="schema" and the _i, _t, _d and _v attributes.
	 */
	public void doSerialize(java.io.OutputStream os_for_xml_generating, boolean appendMetadata)
			throws ValidationException {
		try {
			this.validate();
			StringBuffer strAttrs = new StringBuffer("<TamperProcessSettings ");
			if (this.nameSpace != null && this.nameSpace.trim().length() > 0) {
				strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");
			}
			strAttrs.append("_i=\"").append(this.getI()).append("\" ");
			strAttrs.append("_t=\"").append(this.getT()).append("\" ");
			strAttrs.append("_d=\"").append(this.getD()).append("\" ");
			strAttrs.append("_v=\"").append(this.getV()).append("\" ");

			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

			// Set once '>' has been written, so the end writes a full closing tag instead of '/>'.
			boolean closed = false;

			java.util.Vector v = this.getChildren();
			int cNum = v.size();
			int oNum = this.getObsoleteItemCount();
			if (cNum > 0 || oNum > 0) {
				os_for_xml_generating.write((byte) '>');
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

			// Add for metadata
			if (appendMetadata) {
				// Written only when requested and not null, so metadata alone can open an
				// otherwise empty element; Owner appears only when it is set.
				MetadataAttributes metadata = this.getMetadataAttributes();
				if (metadata != null) {
					if (!closed) {
						os_for_xml_generating.write((byte) '>');
						closed = true;
					}
					StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
					metaStr.append(metadata.getChecksum()).append("\"");
					if (metadata.getOwner() != null)
						metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
					metaStr.append("/>");
					os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
				}
			}
			// End for metadata

			if (!closed)
				os_for_xml_generating.write("/>".getBytes("UTF-8"));
			else
				os_for_xml_generating.write("</TamperProcessSettings>".getBytes("UTF-8"));
		} catch (java.io.IOException e) {
			// The IOException is reduced to its message text.
			throw new ValidationException(e.getMessage());
		}
	}
}
