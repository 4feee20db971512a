/*
 * Holds one enforcer's state record and converts it to and from XML. The record has an id, an
 * owner, a product name and version, an OS, two long timestamps, and status and operation mode
 * stored as 0/1 codes, plus at most one ExternalNicInfo, InternalNicInfo and EnforcerHealth child.
 * It can be filled from SAX attributes (initByAttributes, then placeSonObject for each nested
 * object) or from a DOM element (importFromElement). It is written out either as a DOM element
 * (exportToElement) or as UTF-8 text streamed to an OutputStream (doSerialize). Once setReadonly
 * has run, the setters throw an Error, and both output paths call validate first, so Id and
 * OwnerId must be set before export.
 */
package com.lanretro.sepm.server.module.common.data.configobject.schema;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.ChildGroup;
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

public class SemEnforcerState extends TopLevelObject {
	public static final long serialVersionUID=1L;
	/**
	 * ONLINE and ACTIVE share the code 0, and OFFLINE and STANDBY share 1, so a code only has
	 * meaning together with the field that holds it: status for the first pair, operationMode for
	 * the second.
	 */
	public static final Integer ONLINE = 0;
	public static final Integer OFFLINE = 1;
	public static final Integer ACTIVE = 0;
	public static final Integer STANDBY = 1;
	private String id;
	private String ownerId;
	private String semEnforcerProductName;
	private String semEnforcerProductVersion;
	private String oS;
	/**
	 * Parsed from a decimal string with new Long(value) and written back with toString(), so
	 * "1700" round-trips as 1700L.
	 */
	private Long sererStartTime;
	private Long lastCheckpointTime;
	private Integer status;
	private Integer operationMode;

	public SemEnforcerState() {
		this(true);
	}

	/**
	 * needInit only decides whether init() runs; the three child slots are registered either way.
	 * The child getters call size() on the group they look up, so these entries must exist before
	 * any getter or setReadonly runs.
	 */
	public SemEnforcerState(boolean needInit) {
		nameSpace = "schema";
		if (needInit) {
			init();
		}

        // Each slot is created as ChildGroup(0, 1), and the getters read only entry 0. The getters
        // look the groups up with Integer.valueOf of the same SchemaConstants values, so the keys
        // must stay identical.
        children.put(SchemaConstants.EXTERNAL_NIC_INFO, new ChildGroup(0, 1));
        children.put(SchemaConstants.INTERNAL_NIC_INFO, new ChildGroup(0, 1));
        children.put(SchemaConstants.ENFORCER_HEALTH, new ChildGroup(0, 1));
	}

	public String getObjectTypeName() {
		return "SemEnforcerState";
	}

	public String getId() {
		return id;
	}

	/**
	 * The readonly check comes before setDirty, so a rejected change leaves the dirty state
	 * untouched. Error is not an Exception, so it escapes the catch (Exception) blocks in the
	 * parse paths without being wrapped.
	 */
	public void setId(String value) {
		if (isReadonly()) {
			throw new Error(
					"The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		id = value;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String value) {
		if (isReadonly()) {
			throw new Error(
					"The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		ownerId = value;
	}

	public String getOptSemEnforcerProductName() {
		return semEnforcerProductName;
	}

	public void setOptSemEnforcerProductName(String value) {
		if (isReadonly()) {
			throw new Error(
					"The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		semEnforcerProductName = value;
	}

	public String getOptSemEnforcerProductVersion() {
		return semEnforcerProductVersion;
	}

	public void setOptSemEnforcerProductVersion(String value) {
		if (isReadonly()) {
			throw new Error(
					"The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		semEnforcerProductVersion = value;
	}

	public String getOptOS() {
		return oS;
	}

	public void setOptOS(String value) {
		if (isReadonly()) {
			throw new Error(
					"The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		oS = value;
	}

	public Long getOptSererStartTime() {
		return sererStartTime;
	}

	public void setOptSererStartTime(Long value) {
		if (isReadonly()) {
			throw new Error(
					"The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		sererStartTime = value;
	}

	public Long getOptLastCheckpointTime() {
		return lastCheckpointTime;
	}

	public void setOptLastCheckpointTime(Long value) {
		if (isReadonly()) {
			throw new Error(
					"The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		lastCheckpointTime = value;
	}

	public Integer getOptStatus() {
		return status;
	}

	/**
	 * Maps 0 to "ONLINE" and 1 to "OFFLINE". setOptStatus accepts any Integer without checking it,
	 * so a stored 2 is only caught here, as a ValidationException, and that failure also stops
	 * exportToElement and doSerialize, which both call this method.
	 */
	public String getOptStatusValue() throws ValidationException {
		if (status == null)
			return null;
		String s = null;
		switch (status.intValue()) {
		case 0:
			s = "ONLINE";
			break;
		case 1:
			s = "OFFLINE";
			break;
		default:
			throw new ValidationException(
					"SemEnforcerState/Status: invalid attribute value:"
							+ status.intValue() + "!");
		}
		return s;
	}

	public void setOptStatus(Integer value) {
		if (isReadonly()) {
			throw new Error(
					"The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		status = value;
	}

	/**
	 * Matching is exact and case-sensitive, so "online" is rejected. A null value clears the
	 * field. This path checks readonly but makes no setDirty call, and both parse paths use it for
	 * the Status attribute.
	 */
	public void setOptStatusValue(String value) throws ValidationException {
		if (isReadonly()) {
			throw new Error(
					"The schema object is got by readonly, can't be changed!");
		}
		if (value == null) {
			status = null;
		} else if ("ONLINE".equals(value)) {
			status = ONLINE;
		} else if ("OFFLINE".equals(value)) {
			status = OFFLINE;
		} else
			throw new ValidationException(
					"SemEnforcerState/Status: invalid attribute value:" + value
							+ "!");
	}

	public Integer getOptOperationMode() {
		return operationMode;
	}

	/**
	 * Same mapping scheme as status: 0 becomes "ACTIVE", 1 becomes "STANDBY", and any other stored
	 * code throws.
	 */
	public String getOptOperationModeValue() throws ValidationException {
		if (operationMode == null)
			return null;
		String s = null;
		switch (operationMode.intValue()) {
		case 0:
			s = "ACTIVE";
			break;
		case 1:
			s = "STANDBY";
			break;
		default:
			throw new ValidationException(
					"SemEnforcerState/OperationMode: invalid attribute value:"
							+ operationMode.intValue() + "!");
		}
		return s;
	}

	public void setOptOperationMode(Integer value) {
		if (isReadonly()) {
			throw new Error(
					"The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		operationMode = value;
	}

	/**
	 * The inverse of getOptOperationModeValue. Null clears the field, and unknown or
	 * differently-cased names throw a ValidationException.
	 */
	public void setOptOperationModeValue(String value)
			throws ValidationException {
		if (isReadonly()) {
			throw new Error(
					"The schema object is got by readonly, can't be changed!");
		}
		if (value == null) {
			operationMode = null;
		} else if ("ACTIVE".equals(value)) {
			operationMode = ACTIVE;
		} else if ("STANDBY".equals(value)) {
			operationMode = STANDBY;
		} else
			throw new ValidationException(
					"SemEnforcerState/OperationMode: invalid attribute value:"
							+ value + "!");
	}

	/**
	 * Returns the first entry of the ExternalNicInfo group, or null when the group is empty.
	 */
	public ExternalNicInfo getOptExternalNicInfo() {
		ChildGroup childGroup = children.get(Integer.valueOf(SchemaConstants.EXTERNAL_NIC_INFO));
		if (childGroup.size() > 0) {
			return (ExternalNicInfo) childGroup.get(0);
		}
		return null;
	}

	/**
	 * Passing null removes the current child if there is one and does nothing otherwise. A
	 * non-null value is handed to the inherited setChild.
	 */
	public void setOptExternalNicInfo(ExternalNicInfo value) {
		if (isReadonly()) {
			throw new Error(
					"The schema object is got by readonly, can't be changed!");
		}
		if (value == null) {
			ExternalNicInfo o = getOptExternalNicInfo();
			if (o != null)
				removeChild(o);
		} else {
            setChild(value);
		}
	}

	/**
	 * Returns the first InternalNicInfo entry, or null when none is present.
	 */
	public InternalNicInfo getOptInternalNicInfo() {
		ChildGroup childGroup = children.get(Integer.valueOf(SchemaConstants.INTERNAL_NIC_INFO));
		if (childGroup.size() > 0) {
			return (InternalNicInfo) childGroup.get(0);
		}
		return null;
	}

	/**
	 * Null removes any existing InternalNicInfo. Other values go to setChild.
	 */
	public void setOptInternalNicInfo(InternalNicInfo value) {
		if (isReadonly()) {
			throw new Error(
					"The schema object is got by readonly, can't be changed!");
		}
		if (value == null) {
			InternalNicInfo o = getOptInternalNicInfo();
			if (o != null)
				removeChild(o);
		} else {
            setChild(value);
		}
	}

	/**
	 * Returns the first EnforcerHealth entry, or null when none is present.
	 */
	public EnforcerHealth getOptEnforcerHealth() {
		ChildGroup childGroup = children.get(Integer.valueOf(SchemaConstants.ENFORCER_HEALTH));
		if (childGroup.size() > 0) {
			return (EnforcerHealth) childGroup.get(0);
		}
		return null;
	}

	/**
	 * Null removes any existing EnforcerHealth. Other values go to setChild.
	 */
	public void setOptEnforcerHealth(EnforcerHealth value) {
		if (isReadonly()) {
			throw new Error(
					"The schema object is got by readonly, can't be changed!");
		}
		if (value == null) {
			EnforcerHealth o = getOptEnforcerHealth();
			if (o != null)
				removeChild(o);
		} else {
            setChild(value);
		}
	}

	public int getObjectType() {
		return SchemaConstants.SEM_ENFORCER_STATE;
	}

	/**
	 * Only Id and OwnerId are required. All other attributes and all three children may be absent.
	 */
	public void validate() throws ValidationException {
		if (id == null)
			throw new ValidationException(
					"SemEnforcerState/Id: attribute is required!");
		if (ownerId == null)
			throw new ValidationException(
					"SemEnforcerState/OwnerId: attribute is required!");
	}

	/**
	 * Called during SAX parsing for each nested object. Obsolete items are appended; the three
	 * known child types go through their setters, with any Exception wrapped in a SAXException.
	 * Each handled case calls setClean(false). Objects of any other type are ignored without
	 * error.
	 */
	public void placeSonObject(AbstractSchema sonObject) throws SAXException {
		if ((sonObject instanceof ObsoleteItem)) {
			addObsoleteItem((ObsoleteItem) sonObject);
			setClean(false);
			return;
        }
        if ((sonObject instanceof ExternalNicInfo)) {
            try {
                setOptExternalNicInfo((ExternalNicInfo) sonObject);
            } catch (Exception e) {
                throw new SAXException(e);
            }
			setClean(false);
			return;
        }
        if ((sonObject instanceof InternalNicInfo)) {
            try {
                setOptInternalNicInfo((InternalNicInfo) sonObject);
            } catch (Exception e) {
                throw new SAXException(e);
            }
			setClean(false);
			return;
        }
        if ((sonObject instanceof EnforcerHealth)) {
            try {
                setOptEnforcerHealth((EnforcerHealth) sonObject);
            } catch (Exception e) {
                throw new SAXException(e);
            }
			setClean(false);
			return;
		}
	}

	/**
	 * The body is empty, so text content inside the element is discarded.
	 */
	public void putTextContent(String tContent) throws SAXException {
	}

	/**
	 * Fields are assigned directly, with no readonly check or setDirty call, except Status and
	 * OperationMode, which go through their Value setters. Id is stored before OwnerId is checked,
	 * so a missing OwnerId leaves the new id in place. Optional attributes that are absent leave
	 * the field's earlier value unchanged. Timestamps go through new Long: "1700" gives 1700L,
	 * while "abc" becomes a ValidationException. Every failure leaves as a SAXException.
	 */
	public void initByAttributes(Attributes attris) throws SAXException {
		try {
			String value = attris.getValue("Id");
			if (value == null)
				throw new ValidationException(
						"SemEnforcerState/Id: attribute is required!");
			id = value;
			value = attris.getValue("OwnerId");
			if (value == null)
				throw new ValidationException(
						"SemEnforcerState/OwnerId: attribute is required!");
			ownerId = value;
			value = attris.getValue("SemEnforcerProductName");
			if (value != null)
				semEnforcerProductName = value;
			value = attris.getValue("SemEnforcerProductVersion");
			if (value != null)
				semEnforcerProductVersion = value;
			value = attris.getValue("OS");
			if (value != null)
				oS = value;
			value = attris.getValue("SererStartTime");
			if (value != null) {
				try {
					sererStartTime = new Long(value);
				} catch (Exception e) {
					throw new ValidationException(
							"SemEnforcerState/SererStartTime: invalid attribute value:"
									+ value + "!");
				}
			}
			value = attris.getValue("LastCheckpointTime");
			if (value != null) {
				try {
					lastCheckpointTime = new Long(value);
				} catch (Exception e) {
					throw new ValidationException(
							"SemEnforcerState/LastCheckpointTime: invalid attribute value:"
									+ value + "!");
				}
			}
			value = attris.getValue("Status");
			if (value != null) {
				setOptStatusValue(value);
			}
			value = attris.getValue("OperationMode");
			if (value != null) {
				setOptOperationModeValue(value);
			}
			// Runs after all typed attributes are read. It receives the same attribute set.
			readElement(attris);
		} catch (Exception e) {
			throw new SAXException(e);
		}
	}

	/**
	 * Marks this object readonly first, then any present child and every obsolete item, so none of
	 * the nested objects can be changed afterwards either.
	 */
	public void setReadonly() {
		super.setReadonly();
		if (getOptExternalNicInfo() != null)
			getOptExternalNicInfo().setReadonly();
		if (getOptInternalNicInfo() != null)
			getOptInternalNicInfo().setReadonly();
		if (getOptEnforcerHealth() != null)
			getOptEnforcerHealth().setReadonly();
		for (int i = 0; i < getObsoleteItemCount(); i++) {
			ObsoleteItem o = getObsoleteItem(i);
			o.setReadonly();
		}
	}

	/**
	 * Empty, so no cross-field integrity check is done at this point.
	 */
	public void checkIntegrity() throws SAXException {
	}

	/**
	 * The element must be named exactly "SemEnforcerState". Its attributes follow the same
	 * required and optional rules as initByAttributes. For each child kind, only the first
	 * matching element is imported and any extra ones are ignored. Each child is fully imported
	 * before it is attached, so if a child's import throws, this object's slot is left as it was,
	 * although attributes already read stay assigned.
	 */
	public void importFromElement(Element element) throws ValidationException {
		if (!"SemEnforcerState".equals(element.getNodeName())) {
			throw new ValidationException(
					"SemEnforcerState: can't import element("
							+ element.getNodeName() + ")!");
		}
		String value = XMLHelper.getAttribute(element, "Id");
		if (value == null)
			throw new ValidationException(
					"SemEnforcerState/Id: attribute is required!");
		id = value;
		value = XMLHelper.getAttribute(element, "OwnerId");
		if (value == null)
			throw new ValidationException(
					"SemEnforcerState/OwnerId: attribute is required!");
		ownerId = value;
		value = XMLHelper.getAttribute(element, "SemEnforcerProductName");
		if (value != null)
			semEnforcerProductName = value;
		value = XMLHelper.getAttribute(element, "SemEnforcerProductVersion");
		if (value != null)
			semEnforcerProductVersion = value;
		value = XMLHelper.getAttribute(element, "OS");
		if (value != null)
			oS = value;
		value = XMLHelper.getAttribute(element, "SererStartTime");
		if (value != null) {
			try {
				sererStartTime = new Long(value);
			} catch (Exception e) {
				throw new ValidationException(
						"SemEnforcerState/SererStartTime: invalid attribute value:"
								+ value + "!");
			}
		}
		value = XMLHelper.getAttribute(element, "LastCheckpointTime");
		if (value != null) {
			try {
				lastCheckpointTime = new Long(value);
			} catch (Exception e) {
				throw new ValidationException(
						"SemEnforcerState/LastCheckpointTime: invalid attribute value:"
								+ value + "!");
			}
		}
		value = XMLHelper.getAttribute(element, "Status");
		if (value != null) {
			setOptStatusValue(value);
		}
		value = XMLHelper.getAttribute(element, "OperationMode");
		if (value != null) {
			setOptOperationModeValue(value);
		}
		ArrayList<Element> v = XMLHelper.getChildElementByName(element,
				"ExternalNicInfo");
		if (v.size() > 0) {
			ExternalNicInfo externalNicInfoObj = new ExternalNicInfo();
            externalNicInfoObj.importFromElement(v.get(0));
			setOptExternalNicInfo(externalNicInfoObj);
        }
		v = XMLHelper.getChildElementByName(element, "InternalNicInfo");
		if (v.size() > 0) {
			InternalNicInfo internalNicInfoObj = new InternalNicInfo();
            internalNicInfoObj.importFromElement(v.get(0));
			setOptInternalNicInfo(internalNicInfoObj);
        }
		v = XMLHelper.getChildElementByName(element, "EnforcerHealth");
		if (v.size() > 0) {
			EnforcerHealth enforcerHealthObj = new EnforcerHealth();
            enforcerHealthObj.importFromElement(v.get(0));
			setOptEnforcerHealth(enforcerHealthObj);
        }
        // Each ObsoleteItem element needs a DeletedI attribute. DeletedT is optional and parsed
        // with Long.parseLong, so "42" sets 42 and "x" throws a ValidationException.
        ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
		for (int i = 0; i < obsoleteItems.size(); i++) {
            Element e = obsoleteItems.get(i);
            String deletedI = XMLHelper.getAttribute(e, "DeletedI");
			if (deletedI == null)
				throw new ValidationException(
						"SemEnforcerState/ObsoleteItem/DeletedI: element is require!");
			ObsoleteItem obItem = new ObsoleteItem(deletedI);
			String deletedT = XMLHelper.getAttribute(e, "DeletedT");
			if (deletedT != null) {
				try {
					obItem.setDeletedT(Long.parseLong(deletedT));
				} catch (Exception e1) {
					throw new ValidationException(
							"SemEnforcerState/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			addObsoleteItem(obItem);
		}
		// readElement runs after all typed content has been read. setClean(false) then marks the
		// imported object as not clean.
		readElement(element);
		setClean(false);
	}

	/**
	 * validate() runs first, so a missing Id or OwnerId stops the export before any element is
	 * created. Only non-null attributes are written. Children follow in getChildren() order, then
	 * the obsolete items. Unlike doSerialize, this path writes no NameSpace, _i, _t, _d or _v
	 * attributes and no Metadata element.
	 */
	public Element exportToElement(Document doc) throws ValidationException {
		validate();
		Element element = doc.createElement("SemEnforcerState");
		if (id != null) {
			element.setAttribute("Id", id);
		}
		if (ownerId != null) {
			element.setAttribute("OwnerId", ownerId);
		}
		if (semEnforcerProductName != null) {
			element.setAttribute("SemEnforcerProductName",
					semEnforcerProductName);
		}
		if (semEnforcerProductVersion != null) {
			element.setAttribute("SemEnforcerProductVersion",
					semEnforcerProductVersion);
		}
		if (oS != null) {
			element.setAttribute("OS", oS);
		}
		if (sererStartTime != null) {
			element.setAttribute("SererStartTime", sererStartTime.toString());
		}
		if (lastCheckpointTime != null) {
			element.setAttribute("LastCheckpointTime",
					lastCheckpointTime.toString());
		}
		if (status != null) {
			element.setAttribute("Status", getOptStatusValue());
		}
		if (operationMode != null) {
			element.setAttribute("OperationMode", getOptOperationModeValue());
		}

		Vector v = getChildren();
		for (int i = 0; i < v.size(); i++) {
			Transportable t = (Transportable) v.get(i);
			element.appendChild(t.exportToElement(doc));
		}
		for (int i = 0; i < getObsoleteItemCount(); i++) {
			ObsoleteItem o = getObsoleteItem(i);
			Element e = doc.createElement("ObsoleteItem");
			e.setAttribute("DeletedI", o.getDeletedI());
			// DeletedT is written only when getDeletedT() is not -1L. Otherwise the attribute is
			// left out.
			if (o.getDeletedT() != -1L) {
				e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
			}
			element.appendChild(e);
		}
		updateElement(element);
		return element;
	}

	/**
	 * Equivalent to doSerialize(os, false), which writes no Metadata element.
	 */
	public void doSerialize(OutputStream os_for_xml_generating)
			throws ValidationException {
		doSerialize(os_for_xml_generating, false);
	}

	public void doSerialize(OutputStream os_for_xml_generating,
			boolean appendMetadata) throws ValidationException {
		try {
			validate();
			// The text path builds the start tag by hand. String fields pass through
			// checkXMLContent before being quoted. The timestamps and enum names are appended as
			// they are, since they can only hold digits or one of the fixed names.
			StringBuffer strAttrs = new StringBuffer("<SemEnforcerState ");
			if (id != null) {
				strAttrs.append("Id=\"").append(checkXMLContent(id))
						.append("\" ");
			}
			if (ownerId != null) {
				strAttrs.append("OwnerId=\"").append(checkXMLContent(ownerId))
						.append("\" ");
			}
			if (semEnforcerProductName != null) {
				strAttrs.append("SemEnforcerProductName=\"")
						.append(checkXMLContent(semEnforcerProductName))
						.append("\" ");
			}
			if (semEnforcerProductVersion != null) {
				strAttrs.append("SemEnforcerProductVersion=\"")
						.append(checkXMLContent(semEnforcerProductVersion))
						.append("\" ");
			}
			if (oS != null) {
				strAttrs.append("OS=\"").append(checkXMLContent(oS))
						.append("\" ");
			}
			if (sererStartTime != null) {
				strAttrs.append("SererStartTime=\"")
						.append(sererStartTime.toString()).append("\" ");
			}
			if (lastCheckpointTime != null) {
				strAttrs.append("LastCheckpointTime=\"")
						.append(lastCheckpointTime.toString()).append("\" ");
			}
			if (status != null) {
				strAttrs.append("Status=\"").append(getOptStatusValue())
						.append("\" ");
			}
			if (operationMode != null) {
				strAttrs.append("OperationMode=\"")
						.append(getOptOperationModeValue()).append("\" ");
			}
			// NameSpace is written only when it is non-blank; the constructor sets it to "schema".
			if ((nameSpace != null) && (nameSpace.trim().length() > 0)) {
				strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
			}
            // These four attributes are always written from getI(), getT(), getD() and getV(),
            // whatever their values.
            strAttrs.append("_i=\"").append(getI()).append("\" ");
            strAttrs.append("_t=\"").append(getT()).append("\" ");
            strAttrs.append("_d=\"").append(getD()).append("\" ");
            strAttrs.append("_v=\"").append(getV()).append("\" ");
			// trim() removes the trailing space left after the last attribute. The tag is written
			// without a closing bracket, so it stays open until either '>' or "/>" follows.
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes(
					"UTF-8"));
			// closed records whether '>' has been written. Once it has, the element must end with
			// "</SemEnforcerState>" rather than "/>".
			boolean closed = false;
			Vector childVector = getChildren();
			int cNum = childVector.size();
			int oNum = getObsoleteItemCount();
			if ((cNum > 0) || (oNum > 0)) {
				// Byte 62 is ASCII '>'. It ends the start tag so that the nested children and
				// obsolete items can follow.
				os_for_xml_generating.write(62);
				closed = true;
				for (int i = 0; i < childVector.size(); i++) {
					Transportable t = (Transportable) childVector.get(i);
					t.doSerialize(os_for_xml_generating);
				}
				for (int i = 0; i < getObsoleteItemCount(); i++) {
					ObsoleteItem o = getObsoleteItem(i);
					o.doSerialize(os_for_xml_generating);
				}
			}
			// Metadata is written only when appendMetadata is true and getMetadataAttributes()
			// returns non-null. If nothing has been nested yet, this opens the start tag first.
			// The attribute name is spelled "ChechSum", and Owner is added only when it is
			// non-null.
			if (appendMetadata) {
                MetadataAttributes metadata = getMetadataAttributes();
                if (metadata != null) {
					if (!closed) {
						os_for_xml_generating.write('>');
						closed = true;
					}
					StringBuffer metaStr = new StringBuffer(
							"<Metadata ChechSum=\"");
					metaStr.append(metadata.getChecksum()).append("\"");
					if (metadata.getOwner() != null) {
						metaStr.append(" Owner=\"").append(
								metadata.getOwner()).append("\"");
                    }
					metaStr.append("/>");
					os_for_xml_generating.write(metaStr.toString().getBytes(
							"UTF-8"));
				}
			}
			// For example, with no children, no obsolete items and no metadata written, the output
			// ends as a self-closing tag. Otherwise the explicit end tag is written.
			if (!closed) {
				os_for_xml_generating.write("/>".getBytes("UTF-8"));
			} else {
				os_for_xml_generating.write("</SemEnforcerState>"
						.getBytes("UTF-8"));
			}
		} catch (IOException e) {
			throw new ValidationException(e.getMessage());
		}
	}
}
