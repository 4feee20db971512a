/*
 * Holds a request-setting node of the schema tree with two optional attributes and a list of
 * ObsoleteItem records; no child groups are registered. The attributes are a Boolean Cancelable
 * flag and an Integer Mode coded as NORMAL (0) or TEST (1). A SAX parser fills it through
 * initByAttributes and placeSonObject, or importFromElement fills it from a DOM element, and it is
 * written out by exportToElement or doSerialize. Mode is stored as its number but read and written
 * in XML as its name, converted by getOptModeValue and setOptModeValue. Setters refuse changes
 * after setReadonly.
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

public class HiReqSetting extends ConfigObject {
	public static final long serialVersionUID = 1L;

	/**
	 * Numeric codes kept in mode; getOptModeValue and setOptModeValue map them to and from the
	 * names NORMAL and TEST.
	 */
	public static final Integer NORMAL = 0;
	public static final Integer TEST = 1;

	/**
	 * Null means the attribute is absent; getDefCancelable and getDefMode give FALSE and NORMAL
	 * for that case without reading the fields.
	 */
	private Boolean cancelable;
	
	private Integer mode;

	public HiReqSetting() {
		this(true);
	}

	public HiReqSetting(boolean needInit) {
		super();
		nameSpace = "schema";
		if (needInit)
			init();
	}

	@Override
	public String getObjectTypeName() {
		return "HiReqSetting";
	}

	public Boolean getDefCancelable() {
		return Boolean.FALSE;
	}

	public Boolean getOptCancelable() {
		return cancelable;
	}

	public void setOptCancelable(Boolean value) {
		if (isReadonly())
			throw new Error(
					"The schema object is got by readonly, can't be changed!");
		setDirty();
		cancelable = value;
	}

	public Integer getDefMode() {
		return NORMAL;
	}

	public Integer getOptMode() {
		return mode;
	}

	/**
	 * Maps the stored number to its name, so 1 gives "TEST". Any number other than 0 or 1, which
	 * setOptMode accepts, throws here, so export and serialization fail for such a value.
	 */
	public String getOptModeValue() throws ValidationException

	{
		if (mode == null)
			return null;
		String s = null;
		switch (mode.intValue()) {
		case 0x0000:
			s = "NORMAL";
			break; 
		case 0x0001:
			s = "TEST";
			break; 
		default: 
			throw new ValidationException("HiReqSetting/Mode: invalid attribute value:" + mode.intValue() + "!"); 
		}
		return s;
	}

	public void setOptMode(Integer value) {
		if (isReadonly())
			throw new Error(
					"The schema object is got by readonly, can't be changed!");
		setDirty();
		mode = value;
	}

	public void setOptModeValue(String value) throws ValidationException {
		if (isReadonly())
			throw new Error(
					"The schema object is got by readonly, can't be changed!");
		// Null clears the mode. Any name other than exactly NORMAL or TEST throws
		// ValidationException; the match is case-sensitive, so "test" fails.
		if (value == null) {
			mode = null;
			return;
		}
		if ("NORMAL".equals(value)) 
			mode = NORMAL;
		else if ("TEST".equals(value)) 
			mode = TEST;
		else
			throw new ValidationException("HiReqSetting/Mode: invalid attribute value:" + value + "!"); 
	}

	@Override
	public int getObjectType() {
		return SchemaConstants.HI_REQ_SETTING; 
	}

	@Override
	public void validate() throws ValidationException {
	}

	/*---------------------------- interface for SAX and Importer [start] ---------------------------*/

	@Override
	public void placeSonObject(AbstractSchema sonObject) throws SAXException {

		// Only ObsoleteItem children are accepted; any other child object is dropped silently.
		if (sonObject instanceof ObsoleteItem) {
			addObsoleteItem((ObsoleteItem) sonObject);
			setClean(false);
			return;
		}

	}

	@Override
	public void putTextContent(String tContent) throws SAXException {
	}

	@Override
	public void initByAttributes(Attributes attris) throws SAXException {
		try {
			String value = attris.getValue("Cancelable"); 
			// Only the exact text "1" gives true; "0", "true" or any other value gives false.
			if (value != null)
				cancelable = Boolean.valueOf("1".equals(value)); 

			value = attris.getValue("Mode"); 
			if (value != null)
				setOptModeValue(value);

			readElement(attris);
		} catch (Exception e) {

			throw new SAXException(e);
		}
	}

	public void setReadonly() {
		// Apart from the object itself, only the obsolete items need the flag, since this type has
		// no child objects.
		super.setReadonly();

		for (int i = 0; i < getObsoleteItemCount(); i++) {
			ObsoleteItem o = getObsoleteItem(i);
			o.setReadonly();
		}
	}

	public void checkIntegrity() throws SAXException {
	}

	/*---------------------------- interface for SAX and Importer [end] ---------------------------*/

	/*---------------------------- interface for Importer/Exporter [start] ---------------------------*/

	@Override
	public void importFromElement(Element element) throws ValidationException {
		if (!"HiReqSetting".equals(element.getNodeName())) 
			throw new ValidationException("HiReqSetting: can't import element("
					+ element.getNodeName() + ")!"); 

		String value = null;
		value = XMLHelper.getAttribute(element, "Cancelable"); 
		// Same parsing as the SAX path: "1" is true and everything else is false, and Mode goes
		// through setOptModeValue and its name check.
		if (value != null)
			cancelable = Boolean.valueOf("1".equals(value)); 

		value = XMLHelper.getAttribute(element, "Mode"); 
		if (value != null)
			setOptModeValue(value);

		ArrayList<Element> v = XMLHelper.getChildElementByName(element, "ObsoleteItem"); 
		for (int i = 0; i < v.size(); i++) {
			Element e = v.get(i);
			String deletedI = XMLHelper.getAttribute(e, "DeletedI"); 
			// DeletedI must be present, and DeletedT, if given, must parse as a long; otherwise
			// import stops with a ValidationException.
			if (deletedI == null)
				throw new ValidationException(
						"HiReqSetting/ObsoleteItem/DeletedI: element is require!"); 
			ObsoleteItem obItem = new ObsoleteItem(deletedI);
			String deletedT = XMLHelper.getAttribute(e, "DeletedT"); 
			if (deletedT != null) {
				try {
					obItem.setDeletedT(Long.parseLong(deletedT));
				} catch (Exception e1) {
					throw new ValidationException(
							"HiReqSetting/ObsoleteItem/DeletedT: invalid attribute value!"); 
				}
			}
			addObsoleteItem(obItem);
		}

		readElement(element);

		setClean(false);
	}

	@Override
	public Element exportToElement(Document doc) throws ValidationException {
		validate();

		Element element = doc.createElement("HiReqSetting"); 

		// The Boolean is written back as "1" or "0", the form the readers accept; Mode is written
		// by name, so a stored 1 becomes Mode="TEST".
		if (cancelable != null)
			element
					.setAttribute(
							"Cancelable", cancelable.booleanValue() ? "1" : "0"); 

		if (mode != null)
			element.setAttribute("Mode", getOptModeValue()); 

		Vector<?> v = getChildren();
		for (int i = 0; i < v.size(); i++) {
			Transportable t = (Transportable) v.get(i);
			element.appendChild(t.exportToElement(doc));
		}

		for (int i = 0; i < getObsoleteItemCount(); i++) {
			ObsoleteItem o = getObsoleteItem(i);
			Element e = doc.createElement("ObsoleteItem"); 
			e.setAttribute("DeletedI", o.getDeletedI()); 
			if (o.getDeletedT() != -1)
				e.setAttribute("DeletedT", String.valueOf(o.getDeletedT())); 
			element.appendChild(e);
		}

		updateElement(element);
		return element;
	}

	public void doSerialize(OutputStream os_for_xml_generating)
			throws ValidationException {
		doSerialize(os_for_xml_generating, false);
	}

	/**
	 * Builds the start tag without '>' and trims the trailing space, so the tag can either end as
	 * "/>" or be opened for content.
	 */
	public void doSerialize(OutputStream os_for_xml_generating,
			boolean appendMetadata) throws ValidationException {
		try {
			validate();
			// write attributes
			StringBuffer strAttrs = new StringBuffer();
			strAttrs.append("<HiReqSetting "); 
			if (cancelable != null) {
				strAttrs.append("Cancelable=").append(
							cancelable.booleanValue() ? "\"1\" " : "\"0\" "); //$NON-NLS-1$ //$NON-NLS-2$ 
			}
			if (mode != null) {
				// getOptModeValue throws ValidationException for an unmapped number; since that is
				// not an IOException, it leaves this method unwrapped.
				strAttrs.append("Mode=\"").append(getOptModeValue()).append("\" "); 
			}
            if (this.nameSpace != null && this.nameSpace.trim().length() > 0) {
              strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" "); 
            }
            strAttrs.append("_i=\"").append(getI()).append("\" "); 
            strAttrs.append("_t=\"").append(getT()).append("\" "); 
            strAttrs.append("_d=\"").append(getD()).append("\" "); 
            strAttrs.append("_v=\"").append(getV()).append("\" "); 

			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8")); //$NON-NLS-1$
			boolean closed = false;
			Vector<?> v = getChildren();
			int cNum = v.size();
			int oNum = getObsoleteItemCount();

			// Children and then obsolete items are nested only when at least one exists; otherwise
			// the tag may still self-close.
			if ((cNum > 0) || oNum > 0) {
				os_for_xml_generating.write('>');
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
			
			// Requested metadata forces the open form and is written after the nested items, just
			// before the end tag.
			if (appendMetadata) {
				MetadataAttributes metadata = this.getMetadataAttributes();
				if (metadata != null) {
					if (!closed) {
						os_for_xml_generating.write('>');
						closed = true;
					}
					StringBuffer metaStr = new StringBuffer();
					metaStr.append("<Metadata ChechSum=\"");
					metaStr.append(metadata.getChecksum()).append("\"");
					if (metadata.getOwner() != null) {
						metaStr.append(" Owner=\"").append(metadata.getOwner())
								.append("\"");
					}
					metaStr.append("/>");
					os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
				}
			}
			if (!closed) {
				os_for_xml_generating.write("/>".getBytes("UTF-8")); 
			} else {
				os_for_xml_generating.write("</HiReqSetting>".getBytes("UTF-8")); 
			}
		} catch (IOException e) {
			// I/O errors become a ValidationException that carries only the original message.
			throw new ValidationException(e.getMessage());
		}
	}

	/*---------------------------- interface for Importer/Exporter [end] ---------------------------*/
}
