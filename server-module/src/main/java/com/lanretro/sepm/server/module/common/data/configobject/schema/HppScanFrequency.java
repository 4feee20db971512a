/*
 * Holds six optional scan-frequency settings (three flags, one integer interval and a lock flag
 * for each of the three value settings) and moves them between XML and memory. Values come in
 * through SAX attributes (initByAttributes), a DOM element (importFromElement) or the setters.
 * They go out through a DOM element (exportToElement) or streamed UTF-8 text (doSerialize). Each
 * field stays null until an attribute or setter supplies it, and null fields are left out of both
 * outputs. Obsolete items travel with the object on every path, and setReadonly freezes them
 * together with the object.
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

public class HppScanFrequency extends ConfigObject {

	public static final long serialVersionUID = 1L;

	// Attributes
	private Boolean useDefaultScanFrequency;

	private Boolean scanNewProcesses;

	/**
	 * Stored exactly as parsed from the attribute or passed to the setter; nothing here enforces a
	 * range, so zero or negative values are kept and written back unchanged.
	 */
	private Integer incrementalScanInterval;

	/**
	 * The lock flags are read, stored and written just like the value flags; nothing in this class
	 * consults them before letting a setter change a value.
	 */
	private Boolean lockUseDefaultScanFrequency;

	private Boolean lockScanNewProcesses;

	private Boolean lockIncrementalScanInterval;

	public HppScanFrequency() {
		// Delegates with needInit true, so a default-constructed object has always had init() run.
		this(true);
	}

	/**
	 * Passing false skips init(); nameSpace is assigned first so it already holds "schema"
	 * whenever init() does run.
	 */
	public HppScanFrequency(boolean needInit) {
		this.nameSpace = "schema";
		if (needInit)
			init();
	}

	public String getObjectTypeName() {
		return "HppScanFrequency";
	}

	// attribute method
	public Boolean getDefUseDefaultScanFrequency() {
		// Returns the fixed default regardless of the stored field, whereas
		// getOptUseDefaultScanFrequency returns null until a value is read or set, so an unset
		// value can be told apart from an explicit one.
		return Boolean.TRUE;
	}

	public Boolean getOptUseDefaultScanFrequency() {
		return useDefaultScanFrequency;
	}

	public void setOptUseDefaultScanFrequency(Boolean value) {
		// Throws Error rather than an Exception, so a catch (Exception) block will not intercept
		// it; the check comes before setDirty, so a read-only object is neither marked dirty nor
		// changed.
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		this.useDefaultScanFrequency = value;
	}

	public Boolean getDefScanNewProcesses() {
		return Boolean.FALSE;
	}

	public Boolean getOptScanNewProcesses() {
		return scanNewProcesses;
	}

	public void setOptScanNewProcesses(Boolean value) {
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		this.scanNewProcesses = value;
	}

	public Integer getDefIncrementalScanInterval() {
		return 3600;
	}

	public Integer getOptIncrementalScanInterval() {
		return incrementalScanInterval;
	}

	public void setOptIncrementalScanInterval(Integer value) {
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		this.incrementalScanInterval = value;
	}

	public Boolean getDefLockUseDefaultScanFrequency() {
		return Boolean.FALSE;
	}

	public Boolean getOptLockUseDefaultScanFrequency() {
		return lockUseDefaultScanFrequency;
	}

	public void setOptLockUseDefaultScanFrequency(Boolean value) {
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		this.lockUseDefaultScanFrequency = value;
	}

	public Boolean getDefLockScanNewProcesses() {
		return Boolean.FALSE;
	}

	public Boolean getOptLockScanNewProcesses() {
		return lockScanNewProcesses;
	}

	public void setOptLockScanNewProcesses(Boolean value) {
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		this.lockScanNewProcesses = value;
	}

	public Boolean getDefLockIncrementalScanInterval() {
		return Boolean.FALSE;
	}

	public Boolean getOptLockIncrementalScanInterval() {
		return lockIncrementalScanInterval;
	}

	public void setOptLockIncrementalScanInterval(Boolean value) {
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		this.lockIncrementalScanInterval = value;
	}

	@Override
	public int getObjectType() {
		return SchemaConstants.HPP_SCAN_FREQUENCY;
	}

	@Override
	public void validate() throws ValidationException {
	}

	@Override
	public void placeSonObject(AbstractSchema sonObject) throws SAXException {
		// Only ObsoleteItem sons are kept; any other son object passed in is ignored, and adding
		// an item marks the object not clean.
		if (sonObject instanceof ObsoleteItem) {
			addObsoleteItem((ObsoleteItem) sonObject);
			this.setClean(false);
		}
	}

	@Override
	public void putTextContent(String tContent) throws SAXException {
		// do nothing
	}

	@Override
	public void initByAttributes(Attributes attris) throws SAXException {
		try {
			// Only the exact string "1" yields true: "0", "true" or "yes" all yield false, and an
			// absent attribute leaves the field as it was.
			String value = attris.getValue("UseDefaultScanFrequency");
			if (value != null) {
				this.useDefaultScanFrequency = "1".equals(value);
			}

			// no check of UseDefaultScanFrequency

			value = attris.getValue("ScanNewProcesses");
			if (value != null) {
				this.scanNewProcesses = "1".equals(value);
			}

			// no check of ScanNewProcesses

			value = attris.getValue("IncrementalScanInterval");
			if (value != null) {
				try {
					// A non-numeric value such as "1h" makes the Integer constructor throw,
					// reported as ValidationException; the two fields assigned above keep their
					// new values.
					this.incrementalScanInterval = new Integer(value);
				} catch (Exception e) {
					throw new ValidationException("HppScanFrequency/IncrementalScanInterval: invalid attribute value:" + value + "!");

				}
			}

			// no check of IncrementalScanInterval

			value = attris.getValue("LockUseDefaultScanFrequency");
			if (value != null) {
				this.lockUseDefaultScanFrequency = "1".equals(value);
			}

			// no check of LockUseDefaultScanFrequency

			value = attris.getValue("LockScanNewProcesses");
			if (value != null) {
				this.lockScanNewProcesses = "1".equals(value);
			}

			// no check of LockScanNewProcesses

			value = attris.getValue("LockIncrementalScanInterval");
			if (value != null) {
				this.lockIncrementalScanInterval = "1".equals(value);
			}

			// no check of LockIncrementalScanInterval

			// Read the child elements
			readElement(attris);
		} catch (RuntimeException validExe) {
			// Both branches wrap the cause in SAXException, so a ValidationException raised above
			// reaches the parser's caller as a SAXException.
			throw new SAXException(validExe);
		} catch (Exception e) {
			throw new SAXException(e);
		}
	}

	@Override
	public void setReadonly() {
		// Read-only state is pushed down to each obsolete item so they cannot be changed through
		// this object either; the children from getChildren are not visited here.
		super.setReadonly();
		for (int i = 0; i < this.getObsoleteItemCount(); i++) {
			ObsoleteItem o = getObsoleteItem(i);
			o.setReadonly();
		}
	}

	@Override
	public void checkIntegrity() throws SAXException {
	}

	@Override
	public void importFromElement(Element element) throws ValidationException {
		// Check the element itself
		if (!"HppScanFrequency".equals(element.getNodeName())) {
			throw new ValidationException("HppScanFrequency: can't import element(" + element.getNodeName() + ")!");
		}
		String value;

		// Attributes missing from the element leave their fields untouched, so importing into an
		// already populated object overlays values rather than resetting them.
		value = XMLHelper.getAttribute(element, "UseDefaultScanFrequency");
		if (value != null) {
			this.useDefaultScanFrequency = "1".equals(value);
		}
		// No check for UseDefaultScanFrequency

		value = XMLHelper.getAttribute(element, "ScanNewProcesses");
		if (value != null) {
			this.scanNewProcesses = "1".equals(value);
		}
		// No check for ScanNewProcesses

		value = XMLHelper.getAttribute(element, "IncrementalScanInterval");
		if (value != null) {
			try {
				this.incrementalScanInterval = new Integer(value);
			} catch (Exception e) {
				throw new ValidationException("HppScanFrequency/IncrementalScanInterval: invalid attribute value:" + value + "!");

			}
		}
		// No check for IncrementalScanInterval

		value = XMLHelper.getAttribute(element, "LockUseDefaultScanFrequency");
		if (value != null) {
			this.lockUseDefaultScanFrequency = "1".equals(value);
		}
		// No check for LockUseDefaultScanFrequency

		value = XMLHelper.getAttribute(element, "LockScanNewProcesses");
		if (value != null) {
			this.lockScanNewProcesses = "1".equals(value);
		}
		// No check for LockScanNewProcesses

		value = XMLHelper.getAttribute(element, "LockIncrementalScanInterval");
		if (value != null) {
			this.lockIncrementalScanInterval = "1".equals(value);
		}
		// No check for LockIncrementalScanInterval

		// Get ObsoleteItem
		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
		// Each ObsoleteItem child must carry DeletedI; DeletedT is optional but must parse as a
		// long, so "42" is accepted while "abc" aborts the whole import.
		for (int i = 0; i < obsoleteItems.size(); i++) {
			Element e = obsoleteItems.get(i);
			String deletedI = XMLHelper.getAttribute(e, "DeletedI");
			if (deletedI == null) {
				throw new ValidationException("HppScanFrequency/ObsoleteItem/DeletedI: element is require!");
			}
			ObsoleteItem obItem = new ObsoleteItem(deletedI);
			String deletedT = XMLHelper.getAttribute(e, "DeletedT");
			if (deletedT != null) {
				try {
					obItem.setDeletedT(Long.parseLong(deletedT));
				} catch (Exception ex) {
					throw new ValidationException("HppScanFrequency/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			addObsoleteItem(obItem);
		}

		// Read the child elements
		readElement(element);

		// Marks the object not clean after an import, as placeSonObject does when it adds an item.
		setClean(false);
	}

	@Override
	public Element exportToElement(Document doc) throws ValidationException {
		// validate() runs before anything is built, so an object that fails validation throws
		// without producing a partial element.
		validate();

		Element element = doc.createElement("HppScanFrequency");
		if (this.useDefaultScanFrequency != null) {
			element.setAttribute("UseDefaultScanFrequency", this.useDefaultScanFrequency.booleanValue() ? "1" : "0");
		}
		if (this.scanNewProcesses != null) {
			element.setAttribute("ScanNewProcesses", this.scanNewProcesses.booleanValue() ? "1" : "0");
		}
		if (this.incrementalScanInterval != null) {
			element.setAttribute("IncrementalScanInterval", this.incrementalScanInterval.toString());
		}
		if (this.lockUseDefaultScanFrequency != null) {
			element.setAttribute("LockUseDefaultScanFrequency", this.lockUseDefaultScanFrequency.booleanValue() ? "1" : "0");
		}
		if (this.lockScanNewProcesses != null) {
			element.setAttribute("LockScanNewProcesses", this.lockScanNewProcesses.booleanValue() ? "1" : "0");
		}
		if (this.lockIncrementalScanInterval != null) {
			element.setAttribute("LockIncrementalScanInterval", this.lockIncrementalScanInterval.booleanValue() ? "1" : "0");
		}

		// Children are exported before obsolete items; each child must implement Transportable or
		// the cast throws ClassCastException.
		Vector<?> v = getChildren();
		for (int i = 0; i < v.size(); i++) {
			Transportable t = (Transportable) v.get(i);
			element.appendChild(t.exportToElement(doc));
		}

		// output ObsoleteItem
		for (int i = 0; i < this.getObsoleteItemCount(); i++) {
			ObsoleteItem o = getObsoleteItem(i);
			Element e = doc.createElement("ObsoleteItem");
			e.setAttribute("DeletedI", o.getDeletedI());
			// A DeletedT of -1 is treated as no timestamp and the attribute is omitted.
			if (o.getDeletedT() != -1L)
				e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));

			element.appendChild(e);
		}

		updateElement(element);
		return element;
	}

	@Override
	public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
		doSerialize(os_for_xml_generating, false);
	}

	@Override
	public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException {
		try {
			validate();

			StringBuffer strAttrs = new StringBuffer("<HppScanFrequency ");

			if (this.useDefaultScanFrequency != null) {
				strAttrs.append("UseDefaultScanFrequency=").append(this.useDefaultScanFrequency.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (this.scanNewProcesses != null) {
				strAttrs.append("ScanNewProcesses=").append(this.scanNewProcesses.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (this.incrementalScanInterval != null) {
				strAttrs.append("IncrementalScanInterval=\"").append(this.incrementalScanInterval.toString()).append("\" ");
			}
			if (this.lockUseDefaultScanFrequency != null) {
				strAttrs.append("LockUseDefaultScanFrequency=").append(this.lockUseDefaultScanFrequency.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (this.lockScanNewProcesses != null) {
				strAttrs.append("LockScanNewProcesses=").append(this.lockScanNewProcesses.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (this.lockIncrementalScanInterval != null) {
				strAttrs.append("LockIncrementalScanInterval=").append(this.lockIncrementalScanInterval.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			// The constructor sets nameSpace to "schema", so it is normally written; a blank or
			// null value is skipped.
			if (nameSpace != null && nameSpace.trim().length() > 0) {
				strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
			}

			// serialized to string
			strAttrs.append("_i=\"").append(getI()).append("\" ");
			strAttrs.append("_t=\"").append(getT()).append("\" ");
			strAttrs.append("_d=\"").append(getD()).append("\" ");
			strAttrs.append("_v=\"").append(getV()).append("\" ");

			// Each attribute was appended with a trailing space; trim() drops the last one. With
			// only IncrementalScanInterval set to 3600, the bytes so far read <HppScanFrequency
			// IncrementalScanInterval="3600" NameSpace="schema" _i=... _v="...", and the tag is
			// still open.
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

			boolean closed = false;

			Vector<?> v = getChildren();

			// output children
			int cNum = v.size();
			int oNum = this.getObsoleteItemCount();

			// The start tag is closed with '>' only when there is content to write; otherwise it
			// stays open for the self-closing "/>" at the end. Children precede obsolete items,
			// matching exportToElement.
			if (cNum > 0 || oNum > 0) {
				os_for_xml_generating.write('>');
				closed = true;

				for (int i = 0; i < v.size(); i++) {
					Transportable t = (Transportable) v.get(i);
					t.doSerialize(os_for_xml_generating);
				}

				for (int i = 0; i < this.getObsoleteItemCount(); i++) {
					ObsoleteItem o = getObsoleteItem(i);
					o.doSerialize(os_for_xml_generating);
				}
			}

			// Metadata also forces the open form, so an object with no children but with metadata
			// is written as <HppScanFrequency ...><Metadata .../></HppScanFrequency>; Owner is
			// added only when non-null.
			if (appendMetadata) {
				MetadataAttributes metadata = getMetadataAttributes();
				if (metadata != null) {
					if (!closed) {
						os_for_xml_generating.write('>');
						closed = true;
					}
					StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"").append(metadata.getChecksum()).append("\"");
					if (metadata.getOwner() != null) {
						metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
					}
					metaStr.append("/>");
					os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
				}
			}

			if (!closed) {
				os_for_xml_generating.write("/>".getBytes("UTF-8"));
			} else {
				os_for_xml_generating.write("</HppScanFrequency>".getBytes("UTF-8"));
			}

		} catch (IOException ioEx) {
			// The IOException becomes a ValidationException carrying only its message; bytes
			// already written to the stream stay there.
			throw new ValidationException(ioEx.getMessage());
		}
	}
}
