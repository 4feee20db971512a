/*
 * SystemInfo holds seven optional numeric readings (CPU usage, four memory figures, two disk-space
 * figures) as nullable wrappers, together with a list of ObsoleteItem records, and moves them to
 * and from XML. Data comes in either from SAX attributes through initByAttributes, with obsolete
 * items arriving one by one through placeSonObject, or from a DOM element through
 * importFromElement. It goes out either as a DOM element through exportToElement or as UTF-8 text
 * written straight to a stream through doSerialize. Every setter refuses changes once setReadonly
 * has run and marks the object dirty otherwise, and setReadonly also locks each held obsolete
 * item.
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

public class SystemInfo extends ConfigObject {
	public static final long serialVersionUID = 1L;

	/**
	 * A null value means the attribute was absent, and null fields are left out of both export
	 * paths rather than written as empty attributes.
	 */
	private Integer cpuUsage;
	private Long committedMemory;
	private Long virtualMemoryLimit;
	private Long physicalMemory;
	private Long availPhysicalMemory;
	private Long freeSystemDiskSpace;
	private Long freeDataDiskSpace;

	public SystemInfo() {
		this(true);
	}

	/**
	 * nameSpace is assigned before the optional init() call, and passing false skips init()
	 * entirely, leaving the object to be filled by one of the import paths.
	 */
	public SystemInfo(boolean needInit) {
		nameSpace = "schema";

		if (needInit) {
			init();
		}
	}

	@Override
	public String getObjectTypeName() {
		return "SystemInfo";
	}

	public Integer getOptCpuUsage() {
		return cpuUsage;
	}

	public void setOptCpuUsage(Integer value) {
		// The read-only guard throws an Error, not an Exception, so a caller catching Exception
		// will not catch a write to a locked object.
		if (this.isReadonly()) {
			throw new Error(
					"The schema object is got by readonly, can't be changed!");
		}
		// setDirty runs before the assignment, so even writing the same value, or null, marks the
		// object dirty.
		setDirty();
		this.cpuUsage = value;
	}

	public Long getOptCommittedMemory() {
		return committedMemory;
	}

	public void setOptCommittedMemory(Long value) {
		if (this.isReadonly()) {
			throw new Error(
					"The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		this.committedMemory = value;
	}

	public Long getOptVirtualMemoryLimit() {
		return virtualMemoryLimit;
	}

	public void setOptVirtualMemoryLimit(Long value) {
		if (this.isReadonly()) {
			throw new Error(
					"The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		this.virtualMemoryLimit = value;
	}

	public Long getOptPhysicalMemory() {
		return physicalMemory;
	}

	public void setOptPhysicalMemory(Long value) {
		if (this.isReadonly()) {
			throw new Error(
					"The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		this.physicalMemory = value;
	}

	public Long getOptAvailPhysicalMemory() {
		return availPhysicalMemory;
	}

	public void setOptAvailPhysicalMemory(Long value) {
		if (this.isReadonly()) {
			throw new Error(
					"The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		this.availPhysicalMemory = value;
	}

	public Long getOptFreeSystemDiskSpace() {
		return freeSystemDiskSpace;
	}

	public void setOptFreeSystemDiskSpace(Long value) {
		if (this.isReadonly()) {
			throw new Error(
					"The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		this.freeSystemDiskSpace = value;
	}

	public Long getOptFreeDataDiskSpace() {
		return freeDataDiskSpace;
	}

	public void setOptFreeDataDiskSpace(Long value) {
		if (this.isReadonly()) {
			throw new Error(
					"The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		this.freeDataDiskSpace = value;
	}

	@Override
	public int getObjectType() {
		return SchemaConstants.SYSTEM_INFO;
	}

	/**
	 * No checks are made here, so exportToElement and doSerialize accept any combination of null
	 * and non-null readings, including negative numbers.
	 */
	@Override
	public void validate() throws ValidationException {
	}

	/**
	 * Only ObsoleteItem children are kept; a child of any other type is ignored without error, and
	 * only kept items mark the object as not clean.
	 */
	@Override
	public void placeSonObject(AbstractSchema sonObject) throws SAXException {
		if (sonObject instanceof ObsoleteItem) {
			addObsoleteItem((ObsoleteItem) sonObject);
			setClean(false);
			return;
		}
	}

	@Override
	public void putTextContent(String tContent) throws SAXException {
		// no text content for this object
	}

	@Override
	public void initByAttributes(Attributes attris) throws SAXException {
		try {
			// initial all attributes
			String value;
			// An absent attribute leaves its field as it was rather than resetting it to null; a
			// present one is parsed as a decimal integer, so "42" becomes 42, while "4.2", "" or a
			// value beyond the Integer or Long range throws, and is reported as an invalid
			// attribute value.
			value = attris.getValue("CpuUsage");

			if (value != null) {
				try {
					cpuUsage = new Integer(value);
				} catch (Exception e) {
					throw new ValidationException(
							"SystemInfo/CpuUsage: invalid attribute value:"
									+ value + "!");
				}
			}

			// Fields are assigned in order, so if a later attribute fails to parse, the earlier
			// ones have already been changed.
			value = attris.getValue("CommittedMemory");

			if (value != null) {
				try {
					committedMemory = new Long(value);
				} catch (Exception e) {
					throw new ValidationException(
							"SystemInfo/CommittedMemory: invalid attribute value:"
									+ value + "!");
				}
			}

			value = attris.getValue("VirtualMemoryLimit");

			if (value != null) {
				try {
					virtualMemoryLimit = new Long(value);
				} catch (Exception e) {
					throw new ValidationException(
							"SystemInfo/VirtualMemoryLimit: invalid attribute value:"
									+ value + "!");
				}
			}

			value = attris.getValue("PhysicalMemory");

			if (value != null) {
				try {
					physicalMemory = new Long(value);
				} catch (Exception e) {
					throw new ValidationException(
							"SystemInfo/PhysicalMemory: invalid attribute value:"
									+ value + "!");
				}
			}

			value = attris.getValue("AvailPhysicalMemory");

			if (value != null) {
				try {
					availPhysicalMemory = new Long(value);
				} catch (Exception e) {
					throw new ValidationException(
							"SystemInfo/AvailPhysicalMemory: invalid attribute value:"
									+ value + "!");
				}
			}

			value = attris.getValue("FreeSystemDiskSpace");

			if (value != null) {
				try {
					freeSystemDiskSpace = new Long(value);
				} catch (Exception e) {
					throw new ValidationException(
							"SystemInfo/FreeSystemDiskSpace: invalid attribute value:"
									+ value + "!");
				}
			}

			value = attris.getValue("FreeDataDiskSpace");

			if (value != null) {
				try {
					freeDataDiskSpace = new Long(value);
				} catch (Exception e) {
					throw new ValidationException(
							"SystemInfo/FreeDataDiskSpace: invalid attribute value:"
									+ value + "!");
				}
			}

			// read all element of SystemInfo
			readElement(attris);
		} catch (RuntimeException e) {
			// Both branches wrap whatever was thrown, including the ValidationException raised
			// above, into a SAXException, so SAX-driven callers see a single exception type with
			// the cause attached.
			throw new SAXException(e);
		} catch (Exception e) {
			throw new SAXException(e);
		}
	}

	@Override
	public void setReadonly() {
		// The base object is locked first, then each obsolete item, so setters on the held items
		// are refused as well.
		super.setReadonly();

		for (int i = 0; i < getObsoleteItemCount(); i++) {
			ObsoleteItem o = getObsoleteItem(i);
			o.setReadonly();
		}
	}

	@Override
	public void checkIntegrity() throws SAXException {
	}

	@Override
	public void importFromElement(Element element) throws ValidationException {
		// check element name
		if (!"SystemInfo".equals(element.getNodeName())) {
			// The element name is checked before any field is touched, so a wrongly named element
			// leaves the object unchanged.
			throw new ValidationException("SystemInfo: can't import element("
					+ element.getNodeName() + ")!");
		}

		// initial all attributes
		String value;
		// Parsing follows the same rules as initByAttributes, but failures surface directly as
		// ValidationException instead of being wrapped in a SAXException.
		value = XMLHelper.getAttribute(element, "CpuUsage");

		if (value != null) {
			try {
				cpuUsage = new Integer(value);
			} catch (Exception e) {
				throw new ValidationException(
						"SystemInfo/CpuUsage: invalid attribute value:" + value
								+ "!");
			}
		}

		value = XMLHelper.getAttribute(element, "CommittedMemory");

		if (value != null) {
			try {
				committedMemory = new Long(value);
			} catch (Exception e) {
				throw new ValidationException(
						"SystemInfo/CommittedMemory: invalid attribute value:"
								+ value + "!");
			}
		}

		value = XMLHelper.getAttribute(element, "VirtualMemoryLimit");

		if (value != null) {
			try {
				virtualMemoryLimit = new Long(value);
			} catch (Exception e) {
				throw new ValidationException(
						"SystemInfo/VirtualMemoryLimit: invalid attribute value:"
								+ value + "!");
			}
		}

		value = XMLHelper.getAttribute(element, "PhysicalMemory");

		if (value != null) {
			try {
				physicalMemory = new Long(value);
			} catch (Exception e) {
				throw new ValidationException(
						"SystemInfo/PhysicalMemory: invalid attribute value:"
								+ value + "!");
			}
		}

		value = XMLHelper.getAttribute(element, "AvailPhysicalMemory");

		if (value != null) {
			try {
				availPhysicalMemory = new Long(value);
			} catch (Exception e) {
				throw new ValidationException(
						"SystemInfo/AvailPhysicalMemory: invalid attribute value:"
								+ value + "!");
			}
		}

		value = XMLHelper.getAttribute(element, "FreeSystemDiskSpace");

		if (value != null) {
			try {
				freeSystemDiskSpace = new Long(value);
			} catch (Exception e) {
				throw new ValidationException(
						"SystemInfo/FreeSystemDiskSpace: invalid attribute value:"
								+ value + "!");
			}
		}

		value = XMLHelper.getAttribute(element, "FreeDataDiskSpace");

		if (value != null) {
			try {
				freeDataDiskSpace = new Long(value);
			} catch (Exception e) {
				throw new ValidationException(
						"SystemInfo/FreeDataDiskSpace: invalid attribute value:"
								+ value + "!");
			}
		}

		// Each ObsoleteItem child must carry DeletedI or the whole import fails; DeletedT is
		// optional and, when present, must parse as a long, for example "1234" gives 1234.
		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(
				element, "ObsoleteItem");

		for (int i = 0; i < obsoleteItems.size(); i++) {
			Element e = obsoleteItems.get(i);
			String deletedI = XMLHelper.getAttribute(e, "DeletedI");
			if (deletedI == null) {
				throw new ValidationException(
						"SystemInfo/ObsoleteItem/DeletedI: element is require!");
			}
			ObsoleteItem obItem = new ObsoleteItem(deletedI);

			String deletedT = XMLHelper.getAttribute(e, "DeletedT");
			if (deletedT != null) {
				try {
					obItem.setDeletedT(Long.parseLong(deletedT));
				} catch (Exception ex) {
					throw new ValidationException(
							"SystemInfo/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}

			addObsoleteItem(obItem);
		}
		
		// readElement runs only after all readings and obsolete items are in place, and the object
		// is then marked not clean so the imported state counts as a change.
		readElement(element);
		this.setClean(false);
	}

	@Override
	public Element exportToElement(Document doc) throws ValidationException {
		// validate runs before any DOM node is created, so a validation failure leaves the given
		// document untouched.
		validate();

		Element element = doc.createElement("SystemInfo");

		if (cpuUsage != null) {
			element.setAttribute("CpuUsage", cpuUsage.toString());
		}

		if (committedMemory != null) {
			element.setAttribute("CommittedMemory", committedMemory.toString());
		}

		if (virtualMemoryLimit != null) {
			element.setAttribute("VirtualMemoryLimit", virtualMemoryLimit
					.toString());
		}

		if (physicalMemory != null) {
			element.setAttribute("PhysicalMemory", physicalMemory.toString());
		}

		if (availPhysicalMemory != null) {
			element.setAttribute("AvailPhysicalMemory", availPhysicalMemory
					.toString());
		}

		if (freeSystemDiskSpace != null) {
			element.setAttribute("FreeSystemDiskSpace", freeSystemDiskSpace
					.toString());
		}

		if (freeDataDiskSpace != null) {
			element.setAttribute("FreeDataDiskSpace", freeDataDiskSpace
					.toString());
		}

		// Generic children are appended before the ObsoleteItem elements, matching the order
		// doSerialize writes them in; each child must implement Transportable or the cast fails.
		Vector<?> v = getChildren();
		for (int i = 0; i < v.size(); i++) {
			Transportable t = (Transportable) v.get(i);
			element.appendChild(t.exportToElement(doc));
		}

		for (int i = 0; i < getObsoleteItemCount(); i++) {
			ObsoleteItem o = getObsoleteItem(i);
			Element e = doc.createElement("ObsoleteItem");
			e.setAttribute("DeletedI", o.getDeletedI());
			// A DeletedT of -1 is treated as unset and left out, so an item imported without
			// DeletedT, if its default is -1, exports without it as well.
			if (o.getDeletedT() != -1) {
				e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
			}
			element.appendChild(e);
		}
		
		// updateElement is applied last, after every attribute and child is in place.
		this.updateElement(element);
		return element;
	}

	@Override
	public void doSerialize(OutputStream os_for_xml_generating)
			throws ValidationException {
		// The single-argument form never writes the Metadata element.
		doSerialize(os_for_xml_generating, false);
	}

	@Override
	public void doSerialize(OutputStream os_for_xml_generating,
			boolean appendMetadata) throws ValidationException {
		try {
			validate();

			// Each attribute is appended with a trailing space, and the trim() before writing
			// removes only the last one; for example, with only cpuUsage = 5 set, the tag starts
			// as <SystemInfo CpuUsage="5" NameSpace="schema" _i="…".
			StringBuffer strAttrs = new StringBuffer("<SystemInfo ");

			if (cpuUsage != null) {
				strAttrs.append("CpuUsage=\"").append(cpuUsage.toString())
						.append("\" ");
			}

			if (committedMemory != null) {
				strAttrs.append("CommittedMemory=\"").append(
						committedMemory.toString()).append("\" ");
			}

			if (virtualMemoryLimit != null) {
				strAttrs.append("VirtualMemoryLimit=\"").append(
						virtualMemoryLimit.toString()).append("\" ");
			}

			if (physicalMemory != null) {
				strAttrs.append("PhysicalMemory=\"").append(
						physicalMemory.toString()).append("\" ");
			}

			if (availPhysicalMemory != null) {
				strAttrs.append("AvailPhysicalMemory=\"").append(
						availPhysicalMemory.toString()).append("\" ");
			}

			if (freeSystemDiskSpace != null) {
				strAttrs.append("FreeSystemDiskSpace=\"").append(
						freeSystemDiskSpace.toString()).append("\" ");
			}

			if (freeDataDiskSpace != null) {
				strAttrs.append("FreeDataDiskSpace=\"").append(
						freeDataDiskSpace.toString()).append("\" ");
			}

			// serialize attribute for ConfigObject
			if ((nameSpace != null) && (nameSpace.trim().length() > 0)) {
				strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
			}

			// The four underscore attributes are written on every call, whatever their values,
			// unlike the readings, which are skipped when null.
			strAttrs.append("_i=\"").append(getI()).append("\" ");

			strAttrs.append("_t=\"").append(getT()).append("\" ");

			strAttrs.append("_d=\"").append(getD()).append("\" ");

			strAttrs.append("_v=\"").append(getV()).append("\" ");

			os_for_xml_generating.write(strAttrs.toString().trim().getBytes(
					"UTF-8"));

			// closed records whether the start tag has been ended with '>' (byte 62), which
			// decides whether the element is later finished with "/>" or with a closing tag.
			boolean closed = false;

			Vector<?> v = getChildren();
			int cNum = v.size();
			int oNum = getObsoleteItemCount();
			// With no children, no obsolete items and no metadata to write, nothing is written
			// after the attributes, and the tag self-closes below as <SystemInfo … _v="…"/>.
			if ((cNum > 0) || (oNum > 0)) {
				os_for_xml_generating.write(62);
				closed = true;

				for (int i = 0; i < v.size(); i++) {
					Transportable t = (Transportable) v.get(i);
					t.doSerialize(os_for_xml_generating);
				}

				for (int i = 0; i < getObsoleteItemCount(); i++) {
					ObsoleteItem o = getObsoleteItem(i);
					o.doSerialize(os_for_xml_generating);
				}
			}

			// Metadata is written only when requested and present; it forces the start tag open if
			// children did not, and it always follows the children and obsolete items.
			if (appendMetadata) {
				MetadataAttributes metadata = getMetadataAttributes();
				if (metadata != null) {
					if (!closed) {
						os_for_xml_generating.write(62);
						closed = true;
					}

					StringBuffer metaStr = new StringBuffer(
							"<Metadata ChechSum=\"");
					metaStr.append(metadata.getChecksum()).append("\"");
					if (metadata.getOwner() != null) {
						metaStr.append(" Owner=\"").append(metadata.getOwner())
								.append("\"");
					}
					metaStr.append("/>");
					os_for_xml_generating.write(metaStr.toString().getBytes(
							"UTF-8"));
				}
			}

			if (!closed) {
				os_for_xml_generating.write("/>".getBytes("UTF-8"));
			} else {
				os_for_xml_generating.write("</SystemInfo>".getBytes("UTF-8"));
			}
		} catch (IOException e) {
			// Stream failures become a ValidationException carrying only the IOException message,
			// so the original exception is not kept as a cause.
			throw new ValidationException(e.getMessage());
		}
	}
}
