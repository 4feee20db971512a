/*
 * Holds the virus-definition notice settings (an outdated-definition flag, two day thresholds, a
 * missing-definition flag and an attempt count) and two optional message child objects. Values
 * arrive either through SAX, with initByAttributes for the attributes and placeSonObject for each
 * child, or from a DOM element through importFromElement. They leave either as a DOM element from
 * exportToElement or as UTF-8 XML written to a stream by doSerialize. A null field means the
 * attribute was never set and is left out of all output, while the getDef methods return fixed
 * fallback values that do not depend on the fields. After setReadonly the object and its children
 * reject changes by throwing Error.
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

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AvVirusDefOptions extends ConfigObject {
	public static final long serialVersionUID = 1L;
        /* attributes */
	private java.lang.Boolean displayOutdatedMessage;
	/**
	 * Stays null until it is set or parsed; the getDef counterpart gives 90 when a caller needs a
	 * value regardless.
	 */
	private java.lang.Long warnAfterDays;
	/**
	 * Parsed and written the same way as warnAfterDays; its fallback from getDefWarnAfterDaysLB is
	 * 30.
	 */
	private java.lang.Long warnAfterDaysLB;
	private java.lang.Boolean displayMissingDefMessage;
	/**
	 * Null unless set; getDefDisplayAttempts supplies 2 as the fallback.
	 */
	private java.lang.Long displayAttempts;
	/* methods */
	public AvVirusDefOptions() {
		// Delegates with needInit true, so init() runs before the child groups are registered.
		this(true);
	}
	/**
	 * Passing false skips init(), but both child groups are still registered, so the child getters
	 * can look up their group either way.
	 */
	public AvVirusDefOptions(boolean needInit)  {
		nameSpace = "schema";
		if (needInit)
			init();
		// The getters below look up these keys and call size() on the result, so they rely on this
		// registration being done in every constructor path.
		children.put(SchemaConstants.PATTERN_WARNING_MESSAGE, new ChildGroup(0, 1));
		children.put(SchemaConstants.MISSING_DEF_MESSAGE_TO_DISPLAY, new ChildGroup(0, 1));
	}
	public String getObjectTypeName() {
		return "AvVirusDefOptions";
	}
	public java.lang.Boolean getDefDisplayOutdatedMessage() {
		// Returns a constant fallback. It does not report whether displayOutdatedMessage was ever
		// set; use getOptDisplayOutdatedMessage for that.
		return Boolean.TRUE;
	}

	public java.lang.Boolean getOptDisplayOutdatedMessage() {
		return this.displayOutdatedMessage;
	}
	public void setOptDisplayOutdatedMessage(java.lang.Boolean value) {
		// The check uses Error rather than an Exception, so catch(Exception) blocks such as those
		// in placeSonObject do not intercept it.
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		// The object is marked dirty before the field is assigned, and this also happens when the
		// new value equals the old one or is null.
		setDirty();

		this.displayOutdatedMessage = value;
	}
	public java.lang.Long getDefWarnAfterDays() {
		return 90L;
	}

	public java.lang.Long getOptWarnAfterDays() {
		return this.warnAfterDays;
	}
	public void setOptWarnAfterDays(java.lang.Long value) {
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		setDirty();

		this.warnAfterDays = value;
	}
	public java.lang.Long getDefWarnAfterDaysLB() {
		return 30L;
	}

	public java.lang.Long getOptWarnAfterDaysLB() {
		return this.warnAfterDaysLB;
	}
	public void setOptWarnAfterDaysLB(java.lang.Long value) {
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		setDirty();

		this.warnAfterDaysLB = value;
	}
	public java.lang.Boolean getDefDisplayMissingDefMessage() {
		return Boolean.TRUE;
	}

	public java.lang.Boolean getOptDisplayMissingDefMessage() {
		return this.displayMissingDefMessage;
	}
	public void setOptDisplayMissingDefMessage(java.lang.Boolean value) {
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		setDirty();

		this.displayMissingDefMessage = value;
	}
	public java.lang.Long getDefDisplayAttempts() {
		return 2L;
	}

	public java.lang.Long getOptDisplayAttempts() {
		return this.displayAttempts;
	}
	public void setOptDisplayAttempts(java.lang.Long value) {
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		setDirty();

		this.displayAttempts = value;
	}
	public PatternWarningMessage getOptPatternWarningMessage() {
		// Only the first entry of the group is used; if the group is empty the method returns
		// null.
		ChildGroup childGroup = children.get(SchemaConstants.PATTERN_WARNING_MESSAGE);
		if (childGroup.size() > 0)
			return (PatternWarningMessage)childGroup.get(0);
		return null;
	}

	public void setOptPatternWarningMessage(PatternWarningMessage value) {
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		// A null value removes the current child if one exists, so the matching attribute is
		// dropped from later output. A non-null value goes to setChild.
		if (value == null) {
			PatternWarningMessage obj = getOptPatternWarningMessage();
			if (obj != null)
				removeChild(obj);
		}
		else
			setChild(value);
	}
	public MissingDefMessageToDisplay getOptMissingDefMessageToDisplay() {
		ChildGroup childGroup = children.get(SchemaConstants.MISSING_DEF_MESSAGE_TO_DISPLAY);
		if (childGroup.size() > 0)
			return (MissingDefMessageToDisplay)childGroup.get(0);
		return null;
	}

	public void setOptMissingDefMessageToDisplay(MissingDefMessageToDisplay value) {
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		if (value == null) {
			MissingDefMessageToDisplay obj = getOptMissingDefMessageToDisplay();
			if (obj != null)
				removeChild(obj);
		}
		else
			setChild(value);
	}
	public int getObjectType() {
		return SchemaConstants.AV_VIRUS_DEF_OPTIONS;
	}
	public void validate() throws com.lanretro.sepm.server.module.common.data.configobject.ValidationException {
	}
	public void placeSonObject(AbstractSchema sonObject) throws SAXException {
		// Obsolete items are recorded separately from the regular child groups and mark the object
		// not clean.
		if (sonObject instanceof ObsoleteItem) {
			addObsoleteItem((ObsoleteItem)sonObject);
			setClean(false);
			return;
		}

		// process non-tag children
		if (sonObject instanceof PatternWarningMessage) {
			try {
				setOptPatternWarningMessage((PatternWarningMessage)sonObject);
				setClean(false);
			}
			catch(Exception e) {
				// Any Exception from the setter is wrapped so the SAX parser sees a SAXException.
				// The readonly Error is not an Exception, so it propagates unwrapped.
				throw new SAXException(e);
			}
			// Child types other than the three tested here fall through and are ignored without an
			// error.
			return;
		}
		if (sonObject instanceof MissingDefMessageToDisplay) {
			try {
				setOptMissingDefMessageToDisplay((MissingDefMessageToDisplay)sonObject);
				setClean(false);
			}
			catch(Exception e) {
				throw new SAXException(e);
			}
			return;
		}
	}
	public void putTextContent(String tContent) throws SAXException {
		// Text content inside this element is discarded.
		return;
	}
	public void initByAttributes(Attributes attris) throws SAXException {
		String value;
		try {
			// deal with optional atrribute DisplayOutdatedMessage
			value = attris.getValue("DisplayOutdatedMessage");
			// Only the exact string "1" yields true. For example "0", "true" or "yes" all yield
			// false, and an absent attribute leaves the field unchanged.
			if (value != null)
				displayOutdatedMessage = "1".equals(value);

			// deal with optional atrribute WarnAfterDays
			value = attris.getValue("WarnAfterDays");
			if (value != null) {
				try {
					// A non-numeric value such as "abc" makes the Long constructor throw. The
					// resulting ValidationException is caught by the outer catch(Exception) and
					// rethrown as a SAXException with it as the cause.
					warnAfterDays = new Long(value);
				}
				catch(Exception e) {
					throw new ValidationException ("AvVirusDefOptions/WarnAfterDays: invalid attribute value:" + value + "!");
				}
			}

			// deal with optional atrribute WarnAfterDaysLB
			value = attris.getValue("WarnAfterDaysLB");
			if (value != null) {
				try {
					warnAfterDaysLB = new Long(value);
				}
				catch(Exception e) {
					throw new ValidationException ("AvVirusDefOptions/WarnAfterDaysLB: invalid attribute value:" + value + "!");
				}
			}

			// deal with optional atrribute DisplayMissingDefMessage
			value = attris.getValue("DisplayMissingDefMessage");
			if (value != null)
				displayMissingDefMessage = "1".equals(value);

			// deal with optional atrribute DisplayAttempts
			value = attris.getValue("DisplayAttempts");
			if (value != null) {
				try {
					displayAttempts = new Long(value);
				}
				catch(Exception e) {
					throw new ValidationException ("AvVirusDefOptions/DisplayAttempts: invalid attribute value:" + value + "!");
				}
			}

			// deal with common attributes
			readElement(attris);
			return;
		}
		catch (RuntimeException e) {
			throw new SAXException(e);
		}
		catch (Exception e) {
			throw new SAXException(e);
		}
	}
	public void setReadonly () {
		// The parent is frozen first, then each child present and each obsolete item, so no part
		// of the tree stays writable.
		super.setReadonly();
		if (getOptPatternWarningMessage() != null)
			getOptPatternWarningMessage().setReadonly();
		if (getOptMissingDefMessageToDisplay() != null)
			getOptMissingDefMessageToDisplay().setReadonly();
		for (int i = 0; i < getObsoleteItemCount(); i++) {
			ObsoleteItem o = getObsoleteItem(i);
			o.setReadonly();
		}
	}
	public void checkIntegrity() throws SAXException {
    }
	/* 从一个标准的ConfigObject元素中创建相应的对象 */
	public void importFromElement(Element element) throws com.lanretro.sepm.server.module.common.data.configobject.ValidationException {
		// The node name must match exactly; any other element is rejected before any field is
		// touched.
		if (!"AvVirusDefOptions".equals(element.getNodeName()))
			throw new ValidationException("AvVirusDefOptions: can't import element(" + element.getNodeName() + ")!");
		java.lang.String value;
		value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "DisplayOutdatedMessage");
		if (value != null)
			displayOutdatedMessage = "1".equals(value);
		value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "WarnAfterDays");
		if (value != null) {
			try {
				warnAfterDays = new java.lang.Long(value);
			}
			catch(Exception e) {
				throw new ValidationException ("AvVirusDefOptions/WarnAfterDays: invalid attribute value:" + value + "!");
			}
		}
		value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "WarnAfterDaysLB");
		if (value != null) {
			try {
				warnAfterDaysLB = new java.lang.Long(value);
			}
			catch(Exception e) {
				throw new ValidationException ("AvVirusDefOptions/WarnAfterDaysLB: invalid attribute value:" + value + "!");
			}
		}
		value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "DisplayMissingDefMessage");
		if (value != null)
			displayMissingDefMessage = "1".equals(value);
		value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "DisplayAttempts");
		if (value != null) {
			try {
				displayAttempts = new java.lang.Long(value);
			}
			catch(Exception e) {
				throw new ValidationException ("AvVirusDefOptions/DisplayAttempts: invalid attribute value:" + value + "!");
			}
		}
		ArrayList<Element> v;
		v = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getChildElementByName(element,"PatternWarningMessage");
		// If several PatternWarningMessage elements exist, only the first is imported and the rest
		// are ignored.
		if (v.size() > 0) {
			PatternWarningMessage patternWarningMessageObj = new PatternWarningMessage();
			patternWarningMessageObj.importFromElement(v.get(0));
			// This goes through the public setter, so importing into a readonly object throws
			// Error here partway through, after the attributes have already been assigned.
			setOptPatternWarningMessage(patternWarningMessageObj);
		}
		v = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getChildElementByName(element,"MissingDefMessageToDisplay");
		if (v.size() > 0) {
			MissingDefMessageToDisplay missingDefMessageToDisplayObj = new MissingDefMessageToDisplay();
			missingDefMessageToDisplayObj.importFromElement(v.get(0));
			setOptMissingDefMessageToDisplay(missingDefMessageToDisplayObj);
		}
		// add obsolete items
		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
		for (int i =0; i < obsoleteItems.size(); i++) {
			Element e = obsoleteItems.get(i);
			String deletedI = XMLHelper.getAttribute(e, "DeletedI");
			// DeletedI is mandatory. DeletedT is optional and, when present, must parse as a long,
			// otherwise the whole import fails.
			if (deletedI == null)
				throw new ValidationException("AvVirusDefOptions/ObsoleteItem/DeletedI: element is require!");
			ObsoleteItem obItem = new ObsoleteItem(deletedI);
			String deletedT = XMLHelper.getAttribute(e, "DeletedT");
			if (deletedT != null) {
				try {
					obItem.setDeletedT(Long.parseLong(deletedT));
				}
				catch(Exception ex) {
					throw new ValidationException("AvVirusDefOptions/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			addObsoleteItem(obItem);
		}
		// import common attributes and update children of parent
		readElement(element);
		// Marks the object not clean after the import, matching what placeSonObject does for each
		// child on the SAX path.
		setClean(false);
	}
	public Element exportToElement(Document doc) throws ValidationException {

		// Validation runs before anything is built, so a failure leaves no partial element behind.
		validate();
		Vector<?> v;
		Transportable t;
		Element element = doc.createElement("AvVirusDefOptions");
		// add optional atrribute DisplayOutdatedMessage
		if (displayOutdatedMessage != null)
			element.setAttribute("DisplayOutdatedMessage", displayOutdatedMessage.booleanValue() ? "1":"0");
		// add optional atrribute WarnAfterDays
		if (warnAfterDays != null)
			element.setAttribute("WarnAfterDays", warnAfterDays.toString());
		// add optional atrribute WarnAfterDaysLB
		if (warnAfterDaysLB != null)
			element.setAttribute("WarnAfterDaysLB", warnAfterDaysLB.toString());
		// add optional atrribute DisplayMissingDefMessage
		if (displayMissingDefMessage != null)
			element.setAttribute("DisplayMissingDefMessage", displayMissingDefMessage.booleanValue() ? "1":"0");
		// add optional atrribute DisplayAttempts
		if (displayAttempts != null)
			element.setAttribute("DisplayAttempts", displayAttempts.toString());
		// Children are appended in the order getChildren returns them, followed by all obsolete
		// items.
		v = getChildren(); // 按顺序建立Children
		for (int i = 0; i < v.size(); i++) {
			t = (Transportable)v.get(i);
			element.appendChild(t.exportToElement(doc));
		}
		for (int i = 0; i < getObsoleteItemCount(); i++) {
			ObsoleteItem o = getObsoleteItem(i);
			Element e = doc.createElement("ObsoleteItem");
			e.setAttribute("DeletedI", o.getDeletedI());
			// A DeletedT of -1 is left out of the exported element; any other value, including 0,
			// is written.
			if (o.getDeletedT() != -1)
				e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
			element.appendChild(e);
		}
		// Common attributes are applied to the element last, after every child has been appended.
		updateElement(element);
		return element;
	}
	public void doSerialize (OutputStream os_for_xml_generating) throws ValidationException {
		// Delegates with appendMetadata false, so no Metadata element is written.
		doSerialize (os_for_xml_generating, false);
	}
	public void doSerialize (OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException {
		try {
			validate();
			Vector<?> v;

			// 先生成属性串并写入流中
			StringBuffer strAttrs = new StringBuffer("<AvVirusDefOptions ");
			if (displayOutdatedMessage != null)
				strAttrs.append("DisplayOutdatedMessage=").append(displayOutdatedMessage.booleanValue() ? "\"1\" ":"\"0\" ");
			if (warnAfterDays != null)
				strAttrs.append("WarnAfterDays=\"").append(warnAfterDays.toString()).append("\" ");
			if (warnAfterDaysLB != null)
				strAttrs.append("WarnAfterDaysLB=\"").append(warnAfterDaysLB.toString()).append("\" ");
			if (displayMissingDefMessage != null)
				strAttrs.append("DisplayMissingDefMessage=").append(displayMissingDefMessage.booleanValue() ? "\"1\" ":"\"0\" ");
			if (displayAttempts != null)
				strAttrs.append("DisplayAttempts=\"").append(displayAttempts.toString()).append("\" ");

			if (nameSpace != null && nameSpace.trim().length() > 0) {
				strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
			}
			strAttrs.append("_i=\"").append(getI()).append("\" ");
			strAttrs.append("_t=\"").append(getT()).append("\" ");
			strAttrs.append("_d=\"").append(getD()).append("\" ");
			strAttrs.append("_v=\"").append(getV()).append("\" ");
			// trim() drops the trailing space left by the last attribute. For example a bare
			// object produces "<AvVirusDefOptions NameSpace=\"schema\" _i=...\" _v=\"...\"" with
			// no trailing space.
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			boolean closed = false;
			v = getChildren(); // 按顺序建立Children
			int cNum = v.size();
			int oNum = getObsoleteItemCount();
			// The start tag is closed with ">" only when there is content. The closed flag records
			// this so the end tag matches.
			if (cNum > 0 || oNum > 0) {
				os_for_xml_generating.write('>');
				closed = true;
				// 写子元素
				for (int i = 0; i < v.size(); i++) {
					Transportable t =(Transportable)v.get(i);
					t.doSerialize(os_for_xml_generating);
				}
				for (int i = 0; i < getObsoleteItemCount(); i++) {
					ObsoleteItem o = getObsoleteItem(i);
					o.doSerialize(os_for_xml_generating);
				}
			}
			if (appendMetadata) {
				MetadataAttributes metadata = getMetadataAttributes();
				if (metadata != null) {
					// writer metadata
					if (!closed) {
						os_for_xml_generating.write('>');
						closed = true;
					}
					StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
					metaStr.append(metadata.getChecksum()).append("\"");
					// Owner is written only when present, while the checksum attribute is always
					// written.
					if (metadata.getOwner() != null) {
						metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
					}
					metaStr.append("/>");
					os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
				}
			} // write metadata
			// Without children, obsolete items or metadata the element self-closes. For example a
			// fresh object with no values set produces "<AvVirusDefOptions NameSpace=\"schema\"
			// _i=... _v=\"...\"/>".
			if (!closed)
				os_for_xml_generating.write("/>".getBytes("UTF-8"));
			else {
				os_for_xml_generating.write("</AvVirusDefOptions>".getBytes("UTF-8"));
			}
		}
		catch (IOException e) {
			// Write failures are rethrown as ValidationException carrying only the IOException
			// message, not the exception as a cause.
			throw new ValidationException(e.getMessage());
		}
	}
}
