/********************************************************************************************************
 * EXAMPLECO:     Copyright (c) 2015 Exampleco Corporation. All rights reserved.
 *
 * THIS SOFTWARE CONTAINS CONFIDENTIAL INFORMATION AND TRADE SECRETS OF EXAMPLECO CORPORATION.  USE,
 * DISCLOSURE OR REPRODUCTION IS PROHIBITED WITHOUT THE PRIOR EXPRESS WRITTEN PERMISSION OF EXAMPLECO
 * CORPORATION.
 *
 * The Licensed Software and Documentation are deemed to be commercial computer software as defined in
 * FAR 12.212 and subject to restricted rights as defined in FAR Section 52.227-19 "Commercial Computer
 * Software - Restricted Rights" and DFARS 227.7202, Rights in "Commercial Computer Software or Commercial
 * Computer Software Documentation," as applicable, and any successor regulations, whether delivered by
 * Exampleco as on premises or hosted services.  Any use, modification, reproduction release, performance,
 * display or disclosure of the Licensed Software and Documentation by the U.S. Government shall be solely
 * in accordance with the terms of this Agreement.
 ********************************************************************************************************/
/*
 * !!!!!!!!!!!!!!!!!!!!!!!!!!!!!   WARNING WARNING WARNING    !!!!!!!!!!!!!!!!!!!!!!!!!!!!! 
 * This is an automatically generated class from the schema(src/conf/*.xsd) file. 
 * Manual editing should not be done to this file.
 * If you want to make any changes, follow the following procedure: 
 * 1)Checkout and update the corresponding *.xsd file
 * 2)Checkout the corresponding directory where the generated schema objects are checked in.
 * 3)Run the com.lanretro.sepm.server.tools.configgenerator.ConfigObjectGenerator by supplying the schema name as argument.
 *   The schema name could be schema, rpc, table, agent, enforcer, hi, or report.
 * 4)Now revert the unchanged files in the Perforce. Now you can see what files have been actually modified.
 * 5)Test and check in the files.
 */


package com.lanretro.sepm.server.module.common.data.configobject.schema;

import java.io.IOException;
import java.io.OutputStream;
import java.util.*;

import org.w3c.dom.*;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.lanretro.sepm.core.common.FrameworkConstants;
import com.lanretro.sepm.server.module.common.data.configobject.*;

/**
 * Holds a named override record and moves it between SAX parsing, DOM elements and a UTF-8 XML
 * stream, like the other schema objects. It has a required Id and Name, an optional Enable flag,
 * ten optional lock flags, an optional Description and RefId, any number of OverrideItem and
 * SourceInfo children, and any number of obsolete items. Each Boolean is carried in XML as "1" or
 * "0". Every mutator refuses changes once setReadonly has run.
 */
public class PolicyOverride extends TopLevelObject implements NamedObject, EnabledObject
{
	// All serializable objects need to declare a version UID.
	public static final long serialVersionUID = FrameworkConstants.SERIAL_VERSION_UID;

	private String id;
	/**
	 * Three states: null means the Enable attribute was absent, and getDefEnable supplies TRUE as
	 * the fallback. Parsing and export never substitute that default themselves.
	 */
	private Boolean enable;
	/**
	 * Like each lock flag below, null means the attribute was absent; the matching getDef method
	 * returns FALSE.
	 */
	private Boolean lockCertificate;
	private Boolean lockDetectedProcesses;
	private Boolean lockDirectory;
	private Boolean lockDirectoryForTruScan;
	private Boolean lockDnsOrHostFileChange;
	private Boolean lockExtension;
	private Boolean lockFile;
	private Boolean lockKnownRisk;
	private Boolean lockSecurityRisk;
	private Boolean lockURLDomain;
	/**
	 * Required together with id. These are the only two values validate checks.
	 */
	private String name;
	private String description;
	private String refId;

	public PolicyOverride()
	{
		this(true);
	}

	/**
	 * The namespace and both child groups are set up whether or not init() runs.
	 */
	public PolicyOverride(boolean needInit)
	{
		nameSpace = "schema";

		if (needInit)
			init();

		// Bounds 0 and 2147483647 (Integer.MAX_VALUE), so both groups may be empty; checkIntegrity
		// therefore checks nothing.
		children.put(Integer.valueOf(SchemaConstants.OVERRIDE_ITEM), new ChildGroup(0,2147483647));
		children.put(Integer.valueOf(SchemaConstants.SOURCE_INFO), new ChildGroup(0,2147483647));
	}

	public String getObjectTypeName()
	{
		return "PolicyOverride";
	}

	public String getId()
	{
		return id;
	}

	public void setId(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		id = value;
	}

	/**
	 * Returns a constant rather than the field. getOptEnable returns the stored value, which may
	 * be null.
	 */
	public Boolean getDefEnable()
	{
		return Boolean.TRUE;
	}

	public Boolean getOptEnable()
	{
		return enable;
	}

	/**
	 * Setting null clears the flag, so both export paths then omit the Enable attribute.
	 */
	public void setOptEnable(Boolean value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		enable = value;
	}

	/**
	 * Every lock flag defaults to FALSE, while Enable defaults to TRUE.
	 */
	public Boolean getDefLockCertificate()
	{
		return Boolean.FALSE;
	}

	public Boolean getOptLockCertificate()
	{
		return lockCertificate;
	}

	public void setOptLockCertificate(Boolean value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		lockCertificate = value;
	}

	public Boolean getDefLockDetectedProcesses()
	{
		return Boolean.FALSE;
	}

	public Boolean getOptLockDetectedProcesses()
	{
		return lockDetectedProcesses;
	}

	public void setOptLockDetectedProcesses(Boolean value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		lockDetectedProcesses = value;
	}

	public Boolean getDefLockDirectory()
	{
		return Boolean.FALSE;
	}

	public Boolean getOptLockDirectory()
	{
		return lockDirectory;
	}

	public void setOptLockDirectory(Boolean value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		lockDirectory = value;
	}

	public Boolean getDefLockDirectoryForTruScan()
	{
		return Boolean.FALSE;
	}

	public Boolean getOptLockDirectoryForTruScan()
	{
		return lockDirectoryForTruScan;
	}

	public void setOptLockDirectoryForTruScan(Boolean value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		lockDirectoryForTruScan = value;
	}

	public Boolean getDefLockDnsOrHostFileChange()
	{
		return Boolean.FALSE;
	}

	public Boolean getOptLockDnsOrHostFileChange()
	{
		return lockDnsOrHostFileChange;
	}

	public void setOptLockDnsOrHostFileChange(Boolean value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		lockDnsOrHostFileChange = value;
	}

	public Boolean getDefLockExtension()
	{
		return Boolean.FALSE;
	}

	public Boolean getOptLockExtension()
	{
		return lockExtension;
	}

	public void setOptLockExtension(Boolean value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		lockExtension = value;
	}

	public Boolean getDefLockFile()
	{
		return Boolean.FALSE;
	}

	public Boolean getOptLockFile()
	{
		return lockFile;
	}

	public void setOptLockFile(Boolean value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		lockFile = value;
	}

	public Boolean getDefLockKnownRisk()
	{
		return Boolean.FALSE;
	}

	public Boolean getOptLockKnownRisk()
	{
		return lockKnownRisk;
	}

	public void setOptLockKnownRisk(Boolean value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		lockKnownRisk = value;
	}

	public Boolean getDefLockSecurityRisk()
	{
		return Boolean.FALSE;
	}

	public Boolean getOptLockSecurityRisk()
	{
		return lockSecurityRisk;
	}

	public void setOptLockSecurityRisk(Boolean value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		lockSecurityRisk = value;
	}

	public Boolean getDefLockURLDomain()
	{
		return Boolean.FALSE;
	}

	public Boolean getOptLockURLDomain()
	{
		return lockURLDomain;
	}

	public void setOptLockURLDomain(Boolean value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		lockURLDomain = value;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * Null is accepted here but then fails validate, so export throws until a Name is set.
	 */
	public void setName(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		name = value;
	}

	public String getOptDescription()
	{
		return description;
	}

	public void setOptDescription(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		description = value;
	}

	public String getOptRefId()
	{
		return refId;
	}

	public void setOptRefId(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		refId = value;
	}

	/**
	 * The read-only check comes first, then addChild appends the item. The indexed variant below
	 * inserts at the given position instead.
	 */
	public void addOverrideItem(OverrideItem value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		addChild(value);
	}

	public void addOverrideItem(int index, OverrideItem value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		addChild(index, value);
	}

	/**
	 * Builds a new Vector on each call by casting every member of the OverrideItem group. Adding
	 * to or removing from the returned Vector does not change this object; use the add and remove
	 * methods for that.
	 */
	public Vector<OverrideItem> getOverrideItem()
	{
		Vector<OverrideItem> v = new Vector<OverrideItem>();
			for (Transportable child : children.get(Integer.valueOf(SchemaConstants.OVERRIDE_ITEM)))
			{
				v.add((OverrideItem) child);
			}
		return v;
	}

	/**
	 * Reads the group size directly without building the copy that getOverrideItem() makes.
	 */
	public int getOverrideItemCount()
	{
		ChildGroup childGroup = children.get(Integer.valueOf(SchemaConstants.OVERRIDE_ITEM));
		return childGroup.size();
	}

	/**
	 * Indexes straight into the group and casts the member to OverrideItem.
	 */
	public OverrideItem getOverrideItem(int index)
	{
		ChildGroup childGroup = children.get(Integer.valueOf(SchemaConstants.OVERRIDE_ITEM));
		return (OverrideItem)childGroup.get(index);
	}

	/**
	 * Replaces the member at index through setChild, after the read-only check.
	 */
	public void setOverrideItem(int index, OverrideItem value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setChild(index, value);
	}

	public void removeOverrideItem(OverrideItem value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		removeChild(value);
	}

	public void addSourceInfo(SourceInfo value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		addChild(value);
	}

	public void addSourceInfo(int index, SourceInfo value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		addChild(index, value);
	}

	/**
	 * Same copying pattern as getOverrideItem(): the returned Vector is independent of the
	 * SourceInfo group.
	 */
	public Vector<SourceInfo> getSourceInfo()
	{
		Vector<SourceInfo> v = new Vector<SourceInfo>();
			for (Transportable child : children.get(Integer.valueOf(SchemaConstants.SOURCE_INFO)))
			{
				v.add((SourceInfo) child);
			}
		return v;
	}

	public int getSourceInfoCount()
	{
		ChildGroup childGroup = children.get(Integer.valueOf(SchemaConstants.SOURCE_INFO));
		return childGroup.size();
	}

	public SourceInfo getSourceInfo(int index)
	{
		ChildGroup childGroup = children.get(Integer.valueOf(SchemaConstants.SOURCE_INFO));
		return (SourceInfo)childGroup.get(index);
	}

	public void setSourceInfo(int index, SourceInfo value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setChild(index, value);
	}

	public void removeSourceInfo(SourceInfo value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		removeChild(value);
	}


	///////////////////////////////////////////////////////////////////////
	//Overwrite AbsctractSchema abstract method
	///////////////////////////////////////////////////////////////////////

	public int getObjectType()
	{
		return SchemaConstants.POLICY_OVERRIDE;
	}

	/**
	 * Only Id and Name are required. The flags, Description, RefId and both child lists may all be
	 * absent or empty.
	 */
	public void validate() throws ValidationException
	{
		if (id == null)
			throw new ValidationException("PolicyOverride/Id: attribute is required!");

		if (name == null)
			throw new ValidationException("PolicyOverride/Name: attribute is required!");
	}

	/**
	 * SAX placement. ObsoleteItem, OverrideItem and SourceInfo children are appended in the order
	 * the parser delivers them, and each is followed by setClean(false). Other types are ignored.
	 * Exceptions from the add methods become SAXException; the read-only Error is not caught.
	 */
	public void placeSonObject(AbstractSchema sonObject) throws SAXException
	{
		if (sonObject instanceof ObsoleteItem)
		{
			addObsoleteItem((ObsoleteItem)sonObject);
			setClean(false);
			return;
		}

		if (sonObject instanceof OverrideItem){
			try
			{
				addOverrideItem((OverrideItem)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof SourceInfo){
			try
			{
				addSourceInfo((SourceInfo)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}
	}

	public void putTextContent(String tContent) throws SAXException
	{
	}

	/**
	 * Assigns the fields directly, bypassing setters. A flag is true only when its value is
	 * exactly "1". For example, "1" gives TRUE, while "0", "true" and "" all give FALSE. An absent
	 * flag attribute leaves its field unchanged. All failures are wrapped in SAXException.
	 */
	public void initByAttributes(Attributes attris) throws SAXException
	{
		try
		{

			String value = attris.getValue("Id");
			if (value == null)
				throw new ValidationException("PolicyOverride/Id: attribute is required!");

			id = value;

			value = attris.getValue("Enable");
			if (value != null)
			{
				enable = Boolean.valueOf("1".equals(value));
			}

			value = attris.getValue("LockCertificate");
			if (value != null)
			{
				lockCertificate = Boolean.valueOf("1".equals(value));
			}

			value = attris.getValue("LockDetectedProcesses");
			if (value != null)
			{
				lockDetectedProcesses = Boolean.valueOf("1".equals(value));
			}

			value = attris.getValue("LockDirectory");
			if (value != null)
			{
				lockDirectory = Boolean.valueOf("1".equals(value));
			}

			value = attris.getValue("LockDirectoryForTruScan");
			if (value != null)
			{
				lockDirectoryForTruScan = Boolean.valueOf("1".equals(value));
			}

			value = attris.getValue("LockDnsOrHostFileChange");
			if (value != null)
			{
				lockDnsOrHostFileChange = Boolean.valueOf("1".equals(value));
			}

			value = attris.getValue("LockExtension");
			if (value != null)
			{
				lockExtension = Boolean.valueOf("1".equals(value));
			}

			value = attris.getValue("LockFile");
			if (value != null)
			{
				lockFile = Boolean.valueOf("1".equals(value));
			}

			value = attris.getValue("LockKnownRisk");
			if (value != null)
			{
				lockKnownRisk = Boolean.valueOf("1".equals(value));
			}

			value = attris.getValue("LockSecurityRisk");
			if (value != null)
			{
				lockSecurityRisk = Boolean.valueOf("1".equals(value));
			}

			value = attris.getValue("LockURLDomain");
			if (value != null)
			{
				lockURLDomain = Boolean.valueOf("1".equals(value));
			}

			// Name is checked only after every flag has been read. A record missing Name therefore
			// already has its Id and flags assigned when the SAXException is thrown.
			value = attris.getValue("Name");
			if (value == null)
				throw new ValidationException("PolicyOverride/Name: attribute is required!");

			name = value;

			value = attris.getValue("Description");
			if (value != null)
			{
				description = value;
			}

			value = attris.getValue("RefId");
			if (value != null)
			{
				refId = value;
			}
			// Runs after all schema attributes, with the same attribute set.
			readElement(attris);
		}
		catch(Exception e)
		{
			throw new SAXException(e);
		}
	}

	/**
	 * Marks this object read-only, then every OverrideItem, SourceInfo and obsolete item. Each
	 * group's count is read once, before its loop.
	 */
	public void setReadonly()
	{
		super.setReadonly();

		int objCnt = this.getOverrideItemCount();
		for (int i=0; i<objCnt; i++)
			this.getOverrideItem(i).setReadonly();

		objCnt = this.getSourceInfoCount();
		for (int i=0; i<objCnt; i++)
			this.getSourceInfo(i).setReadonly();

		for (int i=0; i < getObsoleteItemCount(); i++)
		{
			ObsoleteItem o = getObsoleteItem(i);
			o.setReadonly();
		}
	}

	/**
	 * Empty because both child groups accept zero members.
	 */
	public void checkIntegrity() throws SAXException
	{
	}

	/**
	 * DOM counterpart of the SAX path. It checks the tag name and applies the same attribute
	 * rules, then imports the OverrideItem, SourceInfo and ObsoleteItem children in document
	 * order. Errors stay as ValidationException.
	 */
	public void importFromElement(Element element) throws ValidationException
	{
		if (!"PolicyOverride".equals(element.getNodeName()))
			throw new ValidationException("PolicyOverride: can't import element(" + element.getNodeName() + ")!");

		String value = XMLHelper.getAttribute(element, "Id");
		if (value == null)
			throw new ValidationException("PolicyOverride/Id: attribute is required!");

		id = value;

		value = XMLHelper.getAttribute(element, "Enable");
		if (value != null)
		{
			enable = Boolean.valueOf("1".equals(value));
		}

		value = XMLHelper.getAttribute(element, "LockCertificate");
		if (value != null)
		{
			lockCertificate = Boolean.valueOf("1".equals(value));
		}

		value = XMLHelper.getAttribute(element, "LockDetectedProcesses");
		if (value != null)
		{
			lockDetectedProcesses = Boolean.valueOf("1".equals(value));
		}

		value = XMLHelper.getAttribute(element, "LockDirectory");
		if (value != null)
		{
			lockDirectory = Boolean.valueOf("1".equals(value));
		}

		value = XMLHelper.getAttribute(element, "LockDirectoryForTruScan");
		if (value != null)
		{
			lockDirectoryForTruScan = Boolean.valueOf("1".equals(value));
		}

		value = XMLHelper.getAttribute(element, "LockDnsOrHostFileChange");
		if (value != null)
		{
			lockDnsOrHostFileChange = Boolean.valueOf("1".equals(value));
		}

		value = XMLHelper.getAttribute(element, "LockExtension");
		if (value != null)
		{
			lockExtension = Boolean.valueOf("1".equals(value));
		}

		value = XMLHelper.getAttribute(element, "LockFile");
		if (value != null)
		{
			lockFile = Boolean.valueOf("1".equals(value));
		}

		value = XMLHelper.getAttribute(element, "LockKnownRisk");
		if (value != null)
		{
			lockKnownRisk = Boolean.valueOf("1".equals(value));
		}

		value = XMLHelper.getAttribute(element, "LockSecurityRisk");
		if (value != null)
		{
			lockSecurityRisk = Boolean.valueOf("1".equals(value));
		}

		value = XMLHelper.getAttribute(element, "LockURLDomain");
		if (value != null)
		{
			lockURLDomain = Boolean.valueOf("1".equals(value));
		}

		value = XMLHelper.getAttribute(element, "Name");
		if (value == null)
			throw new ValidationException("PolicyOverride/Name: attribute is required!");

		name = value;

		value = XMLHelper.getAttribute(element, "Description");
		if (value != null)
		{
			description = value;
		}

		value = XMLHelper.getAttribute(element, "RefId");
		if (value != null)
		{
			refId = value;
		}

		// Each OverrideItem is fully imported before it is added, so a failing child throws
		// without being attached. Children already added before it remain.
		ArrayList<Element> v = XMLHelper.getChildElementByName(element, "OverrideItem");
		for (int i = 0; i < v.size(); i++)
		{
			OverrideItem overrideItemObj = new OverrideItem();
			overrideItemObj.importFromElement(v.get(i));
			addOverrideItem(overrideItemObj);
		}

		v = XMLHelper.getChildElementByName(element, "SourceInfo");
		for (int i = 0; i < v.size(); i++)
		{
			SourceInfo sourceInfoObj = new SourceInfo();
			sourceInfoObj.importFromElement(v.get(i));
			addSourceInfo(sourceInfoObj);
		}

		// Each ObsoleteItem must carry DeletedI. DeletedT is optional, but when present it must
		// parse as a long.
		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
		for (int i = 0; i < obsoleteItems.size(); i++)
		{
			Element e = obsoleteItems.get(i);
			String deletedI = XMLHelper.getAttribute(e, "DeletedI");
			if (deletedI == null)
			{
				throw new ValidationException("PolicyOverride/ObsoleteItem/DeletedI: element is require!");
			}
			ObsoleteItem obItem = new ObsoleteItem(deletedI);
			String deletedT = XMLHelper.getAttribute(e, "DeletedT");
			if (deletedT != null)
			{
				try
				{
					obItem.setDeletedT(Long.parseLong(deletedT));
				}
				catch(Exception ex)
				{
					throw new ValidationException("PolicyOverride/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			addObsoleteItem(obItem);
		}

		// readElement runs after all schema content. setClean(false) then marks the imported
		// state.
		readElement(element);
		setClean(false);
	}

	/**
	 * Calls validate first, so a missing Id or Name throws before any element exists. Flags are
	 * written as "1" or "0", followed by the children in getChildren order, then the obsolete
	 * items, then updateElement.
	 */
	public Element exportToElement(Document doc) throws ValidationException
	{
		validate();

		Element element = doc.createElement("PolicyOverride");

		if (id != null)
		{
			element.setAttribute("Id", id);
		}

		if (enable != null)
		{
			// For example, enable set to FALSE gives Enable="0". A null value writes nothing, so
			// importing the result leaves the field null again.
			element.setAttribute("Enable", enable.booleanValue() ? "1" : "0");
		}

		if (lockCertificate != null)
		{
			element.setAttribute("LockCertificate", lockCertificate.booleanValue() ? "1" : "0");
		}

		if (lockDetectedProcesses != null)
		{
			element.setAttribute("LockDetectedProcesses", lockDetectedProcesses.booleanValue() ? "1" : "0");
		}

		if (lockDirectory != null)
		{
			element.setAttribute("LockDirectory", lockDirectory.booleanValue() ? "1" : "0");
		}

		if (lockDirectoryForTruScan != null)
		{
			element.setAttribute("LockDirectoryForTruScan", lockDirectoryForTruScan.booleanValue() ? "1" : "0");
		}

		if (lockDnsOrHostFileChange != null)
		{
			element.setAttribute("LockDnsOrHostFileChange", lockDnsOrHostFileChange.booleanValue() ? "1" : "0");
		}

		if (lockExtension != null)
		{
			element.setAttribute("LockExtension", lockExtension.booleanValue() ? "1" : "0");
		}

		if (lockFile != null)
		{
			element.setAttribute("LockFile", lockFile.booleanValue() ? "1" : "0");
		}

		if (lockKnownRisk != null)
		{
			element.setAttribute("LockKnownRisk", lockKnownRisk.booleanValue() ? "1" : "0");
		}

		if (lockSecurityRisk != null)
		{
			element.setAttribute("LockSecurityRisk", lockSecurityRisk.booleanValue() ? "1" : "0");
		}

		if (lockURLDomain != null)
		{
			element.setAttribute("LockURLDomain", lockURLDomain.booleanValue() ? "1" : "0");
		}

		if (name != null)
		{
			element.setAttribute("Name", name);
		}

		if (description != null)
		{
			element.setAttribute("Description", description);
		}

		if (refId != null)
		{
			element.setAttribute("RefId", refId);
		}

		// Both child kinds come out in a single pass over getChildren.
		Vector<?> v = getChildren();
		for (int i = 0; i < v.size(); i++)
		{
			Transportable t = (Transportable)v.get(i);
			element.appendChild(t.exportToElement(doc));
		}

		for (int i = 0; i < getObsoleteItemCount(); i++)
		{
			ObsoleteItem o = getObsoleteItem(i);
			Element e = doc.createElement("ObsoleteItem");
			e.setAttribute("DeletedI", o.getDeletedI());
			// Only assigned deletion times are written; an item with UNASSIGNED_DELETED_TIME gets
			// no DeletedT.
			if (o.getDeletedT() != ObsoleteItem.UNASSIGNED_DELETED_TIME){
				e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
			}
			element.appendChild(e);
		}

		updateElement(element);
		return element;
	}

	public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException
	{
		doSerialize(os_for_xml_generating, false);
	}

	/**
	 * Streams the element as UTF-8 bytes. validate runs first, so nothing is written for a record
	 * missing Id or Name.
	 */
	public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException
	{
		try
		{
			validate();

			StringBuffer strAttrs = new StringBuffer("<PolicyOverride ");
			if (id != null)
			{
				strAttrs.append("Id=\"").append(AbstractSchema.checkXMLContent(id)).append("\" ");
			}
			if (enable != null)
			{
				// The quotes and the trailing space are part of the ternary literals; TRUE appends
				// Enable="1" followed by a space.
				strAttrs.append("Enable=").append(enable.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (lockCertificate != null)
			{
				strAttrs.append("LockCertificate=").append(lockCertificate.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (lockDetectedProcesses != null)
			{
				strAttrs.append("LockDetectedProcesses=").append(lockDetectedProcesses.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (lockDirectory != null)
			{
				strAttrs.append("LockDirectory=").append(lockDirectory.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (lockDirectoryForTruScan != null)
			{
				strAttrs.append("LockDirectoryForTruScan=").append(lockDirectoryForTruScan.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (lockDnsOrHostFileChange != null)
			{
				strAttrs.append("LockDnsOrHostFileChange=").append(lockDnsOrHostFileChange.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (lockExtension != null)
			{
				strAttrs.append("LockExtension=").append(lockExtension.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (lockFile != null)
			{
				strAttrs.append("LockFile=").append(lockFile.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (lockKnownRisk != null)
			{
				strAttrs.append("LockKnownRisk=").append(lockKnownRisk.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (lockSecurityRisk != null)
			{
				strAttrs.append("LockSecurityRisk=").append(lockSecurityRisk.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (lockURLDomain != null)
			{
				strAttrs.append("LockURLDomain=").append(lockURLDomain.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (name != null)
			{
				// String values pass through AbstractSchema.checkXMLContent; flag values need no
				// escaping because they are only ever "1" or "0".
				strAttrs.append("Name=\"").append(AbstractSchema.checkXMLContent(name)).append("\" ");
			}
			if (description != null)
			{
				strAttrs.append("Description=\"").append(AbstractSchema.checkXMLContent(description)).append("\" ");
			}
			if (refId != null)
			{
				strAttrs.append("RefId=\"").append(AbstractSchema.checkXMLContent(refId)).append("\" ");
			}

			// NameSpace is written only when it is non-blank.
			if (this.nameSpace != null && nameSpace.trim().length() > 0)
				strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");

			strAttrs.append("_i=\"").append(getI()).append("\" ");
			strAttrs.append("_t=\"").append(getT()).append("\" ");
			strAttrs.append("_d=\"").append(getD()).append("\" ");
			strAttrs.append("_v=\"").append(getV()).append("\" ");

			// trim removes the trailing space after the last attribute, so the start tag is left
			// open for '>' or "/>".
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			boolean closed = false;

			Vector<?> v = getChildren();
			int cNum = v.size();
			int oNum = getObsoleteItemCount();
			// The tag is opened with '>' only when there are children or obsolete items. For
			// example, an override with no items, no sources and no metadata comes out as
			// <PolicyOverride ... _v="x"/>.
			if (cNum > 0 || oNum > 0)
			{
				os_for_xml_generating.write('>');
				closed = true;
				for (int i = 0; i < v.size(); i++)
				{
					Transportable t = (Transportable)v.get(i);
					t.doSerialize(os_for_xml_generating);
				}

				for (int i = 0; i < getObsoleteItemCount(); i++)
				{
					ObsoleteItem o = getObsoleteItem(i);
					o.doSerialize(os_for_xml_generating);
				}
			}

			// Metadata is written only when requested and present, and opens the tag itself when
			// nothing else has.
			if (appendMetadata)
			{
				MetadataAttributes metadata = this.getMetadataAttributes();
				if (metadata != null)
				{
					if (!closed)
					{
						os_for_xml_generating.write('>');
						closed = true;
					}
					StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
					metaStr.append(metadata.getChecksum()).append("\"");
					if (metadata.getOwner() != null){
						metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
					}
					metaStr.append("/>");
					os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
				}
			}

			// The self-closing form is chosen only when no '>' was written above.
			if (!closed) 
				os_for_xml_generating.write(("/>").getBytes("UTF-8"));
			else
				os_for_xml_generating.write("</PolicyOverride>".getBytes("UTF-8"));
		}
		catch(IOException e)
		{
			// A stream IOException becomes a ValidationException with the same message. Partial
			// output already written is not undone.
			throw new ValidationException(e.getMessage());
		}
	}
}
