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
 * Holds one policy record: a required id and name, optional Boolean flags and text fields, and
 * four groups of child objects. The children are a list of SourceInfo plus at most one each of
 * CustomRuleList, PEPExceptionList and PEPThreatRuleList. Data arrives either through SAX, where
 * initByAttributes fills fields and placeSonObject attaches parsed children, or through DOM via
 * importFromElement. It leaves through exportToElement or doSerialize, and both call validate
 * first, so id and name must be set before any output. Every public setter and adder refuses
 * changes once the object is read-only, and setReadonly spreads that state down to all held
 * children.
 */
public class MemPolicy extends TopLevelObject implements NamedObject, EnabledObject
{
	// All serializable objects need to declare a version UID.
	public static final long serialVersionUID = FrameworkConstants.SERIAL_VERSION_UID;

	/**
	 * Required: validate rejects a null id, and both import paths fail when the Id attribute is
	 * missing.
	 */
	private String id;
	/**
	 * Each optional Boolean stays null until a setter or an import assigns it, and null means the
	 * attribute is left out on export.
	 */
	private Boolean disableDefaultRules;
	private Boolean enable;
	private Boolean enableAdvanced;
	private Boolean enableBasicProtection;
	private Boolean globalAuditModeOverride;
	private Boolean javaSecurityManagerProtectionEnable;
	private Boolean locked;
	private String name;
	private String description;
	private String refId;

	public MemPolicy()
	{
		// Delegates with init requested, so a plain construction always runs the base init before
		// the child groups are registered.
		this(true);
	}

	public MemPolicy(boolean needInit)
	{
		// Written out as the NameSpace attribute by doSerialize whenever it is non-blank.
		nameSpace = "schema";

		// Passing false skips init() only; the child groups below are registered either way.
		if (needInit)
			init();

		// The groups must be registered here because the getters fetch them from children by
		// constant and call size() or get() on them directly. 2147483647 is Integer.MAX_VALUE,
		// giving the list-valued SourceInfo group no practical upper count, while the
		// single-object groups use 1 and are read only at index 0.
		children.put(Integer.valueOf(SchemaConstants.SOURCE_INFO), new ChildGroup(0,2147483647));
		children.put(Integer.valueOf(SchemaConstants.CUSTOM_RULE_LIST), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.PEP_EXCEPTION_LIST), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.PEP_THREAT_RULE_LIST), new ChildGroup(0,1));
	}

	public String getObjectTypeName()
	{
		return "MemPolicy";
	}

	public String getId()
	{
		return id;
	}

	public void setId(String value)
	{
		// The read-only check comes before setDirty, so a rejected change neither marks the object
		// dirty nor alters the field.
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		id = value;
	}

	/**
	 * Returns a fixed value and does not read the field; getOptDisableDefaultRules still returns
	 * null when the attribute was never set, so callers must apply this default themselves.
	 */
	public Boolean getDefDisableDefaultRules()
	{
		return Boolean.FALSE;
	}

	public Boolean getOptDisableDefaultRules()
	{
		return disableDefaultRules;
	}

	public void setOptDisableDefaultRules(Boolean value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		disableDefaultRules = value;
	}

	/**
	 * For example, with no Enable attribute imported, getOptEnable() returns null while this
	 * returns TRUE.
	 */
	public Boolean getDefEnable()
	{
		return Boolean.TRUE;
	}

	public Boolean getOptEnable()
	{
		return enable;
	}

	public void setOptEnable(Boolean value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		enable = value;
	}

	public Boolean getDefEnableAdvanced()
	{
		return Boolean.TRUE;
	}

	public Boolean getOptEnableAdvanced()
	{
		return enableAdvanced;
	}

	public void setOptEnableAdvanced(Boolean value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		enableAdvanced = value;
	}

	public Boolean getDefEnableBasicProtection()
	{
		return Boolean.TRUE;
	}

	public Boolean getOptEnableBasicProtection()
	{
		return enableBasicProtection;
	}

	public void setOptEnableBasicProtection(Boolean value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		enableBasicProtection = value;
	}

	public Boolean getDefGlobalAuditModeOverride()
	{
		return Boolean.FALSE;
	}

	public Boolean getOptGlobalAuditModeOverride()
	{
		return globalAuditModeOverride;
	}

	public void setOptGlobalAuditModeOverride(Boolean value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		globalAuditModeOverride = value;
	}

	public Boolean getDefJavaSecurityManagerProtectionEnable()
	{
		return Boolean.FALSE;
	}

	public Boolean getOptJavaSecurityManagerProtectionEnable()
	{
		return javaSecurityManagerProtectionEnable;
	}

	public void setOptJavaSecurityManagerProtectionEnable(Boolean value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		javaSecurityManagerProtectionEnable = value;
	}

	public Boolean getDefLocked()
	{
		return Boolean.FALSE;
	}

	public Boolean getOptLocked()
	{
		return locked;
	}

	public void setOptLocked(Boolean value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		locked = value;
	}

	public String getName()
	{
		return name;
	}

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
	 * Appends through the base addChild; the Error thrown for read-only objects is not caught by
	 * placeSonObject's Exception handler.
	 */
	public void addSourceInfo(SourceInfo value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		addChild(value);
	}

	/**
	 * Inserts at the given position rather than appending, so the order of later export and
	 * serialization follows this index.
	 */
	public void addSourceInfo(int index, SourceInfo value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		addChild(index, value);
	}

	/**
	 * Builds a new Vector on each call, so adding to or removing from the result leaves the held
	 * group unchanged, although the elements are the same objects.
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

	/**
	 * Counts only the SourceInfo group, not the other children or the obsolete items.
	 */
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

	/**
	 * Returns the first and only member of the group, or null when none has been set.
	 */
	public CustomRuleList getOptCustomRuleList()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.CUSTOM_RULE_LIST));
		if (childGroup.size() > 0)
			return (CustomRuleList)childGroup.get(0);
		else
			return null;
	}

	/**
	 * A null argument removes the current list when there is one and does nothing otherwise; a
	 * non-null one is handed to the base setChild.
	 */
	public void setOptCustomRuleList(CustomRuleList value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			CustomRuleList obj = getOptCustomRuleList();
			if (obj != null)
			{
				removeChild(obj);
			}
		}
		else
		{
			setChild(value);
		}
	}

	/**
	 * Same single-slot pattern as getOptCustomRuleList, over the exception-list group.
	 */
	public PEPExceptionList getOptPEPExceptionList()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.PEP_EXCEPTION_LIST));
		if (childGroup.size() > 0)
			return (PEPExceptionList)childGroup.get(0);
		else
			return null;
	}

	public void setOptPEPExceptionList(PEPExceptionList value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			PEPExceptionList obj = getOptPEPExceptionList();
			if (obj != null)
			{
				removeChild(obj);
			}
		}
		else
		{
			setChild(value);
		}
	}

	public PEPThreatRuleList getOptPEPThreatRuleList()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.PEP_THREAT_RULE_LIST));
		if (childGroup.size() > 0)
			return (PEPThreatRuleList)childGroup.get(0);
		else
			return null;
	}

	/**
	 * Same null-removes, non-null-sets pattern as setOptCustomRuleList.
	 */
	public void setOptPEPThreatRuleList(PEPThreatRuleList value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			PEPThreatRuleList obj = getOptPEPThreatRuleList();
			if (obj != null)
			{
				removeChild(obj);
			}
		}
		else
		{
			setChild(value);
		}
	}


	///////////////////////////////////////////////////////////////////////
	//Overwrite AbsctractSchema abstract method
	///////////////////////////////////////////////////////////////////////

	public int getObjectType()
	{
		return SchemaConstants.MEM_POLICY;
	}

	/**
	 * Checks only the two required string fields; flags, description, refId and the child groups
	 * are not examined.
	 */
	public void validate() throws ValidationException
	{
		if (id == null)
			throw new ValidationException("MemPolicy/Id: attribute is required!");

		if (name == null)
			throw new ValidationException("MemPolicy/Name: attribute is required!");
	}

	/**
	 * Dispatches on the runtime type of a parsed child; a type that matches none of the branches
	 * is silently ignored.
	 */
	public void placeSonObject(AbstractSchema sonObject) throws SAXException
	{
		if (sonObject instanceof ObsoleteItem)
		{
			addObsoleteItem((ObsoleteItem)sonObject);
			// Marks the object as changed after a child is attached during parsing.
			setClean(false);
			return;
		}

		// Exceptions raised while attaching are wrapped in SAXException so the parser sees a SAX
		// failure.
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

		if (sonObject instanceof CustomRuleList){
			try
			{
				setOptCustomRuleList((CustomRuleList)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof PEPExceptionList){
			try
			{
				setOptPEPExceptionList((PEPExceptionList)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof PEPThreatRuleList){
			try
			{
				setOptPEPThreatRuleList((PEPThreatRuleList)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}
	}

	/**
	 * Element text is not stored; any content passed here is discarded.
	 */
	public void putTextContent(String tContent) throws SAXException
	{
	}

	/**
	 * Assigns fields directly rather than through the setters, so no read-only check and no
	 * setDirty call happen while parsing.
	 */
	public void initByAttributes(Attributes attris) throws SAXException
	{
		try
		{

			// A missing Id stops parsing at this point, and the ValidationException reaches the
			// caller wrapped in SAXException.
			String value = attris.getValue("Id");
			if (value == null)
				throw new ValidationException("MemPolicy/Id: attribute is required!");

			id = value;

			value = attris.getValue("DisableDefaultRules");
			if (value != null)
			{
				// Only the exact string "1" gives true; any other present value, such as "true" or
				// "yes", is stored as FALSE rather than left null.
				disableDefaultRules = Boolean.valueOf("1".equals(value));
			}

			value = attris.getValue("Enable");
			if (value != null)
			{
				enable = Boolean.valueOf("1".equals(value));
			}

			value = attris.getValue("EnableAdvanced");
			if (value != null)
			{
				enableAdvanced = Boolean.valueOf("1".equals(value));
			}

			value = attris.getValue("EnableBasicProtection");
			if (value != null)
			{
				enableBasicProtection = Boolean.valueOf("1".equals(value));
			}

			value = attris.getValue("GlobalAuditModeOverride");
			if (value != null)
			{
				globalAuditModeOverride = Boolean.valueOf("1".equals(value));
			}

			value = attris.getValue("JavaSecurityManagerProtectionEnable");
			if (value != null)
			{
				javaSecurityManagerProtectionEnable = Boolean.valueOf("1".equals(value));
			}

			value = attris.getValue("Locked");
			if (value != null)
			{
				locked = Boolean.valueOf("1".equals(value));
			}

			// Name is checked after all the flags, so a record missing both Id and Name reports
			// only the Id failure.
			value = attris.getValue("Name");
			if (value == null)
				throw new ValidationException("MemPolicy/Name: attribute is required!");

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
			// Runs after the schema-specific attributes have been read, so the base class handles
			// its own attributes last.
			readElement(attris);
		}
		catch(Exception e)
		{
			throw new SAXException(e);
		}
	}

	public void setReadonly()
	{
		super.setReadonly();

		// The count is read once before the loop; each SourceInfo child is switched to read-only
		// in index order.
		int objCnt = this.getSourceInfoCount();
		for (int i=0; i<objCnt; i++)
			this.getSourceInfo(i).setReadonly();

		// Each optional child is fetched twice, once for the null test and once for the call.
		if (this.getOptCustomRuleList() != null)
			this.getOptCustomRuleList().setReadonly();

		if (this.getOptPEPExceptionList() != null)
			this.getOptPEPExceptionList().setReadonly();

		if (this.getOptPEPThreatRuleList() != null)
			this.getOptPEPThreatRuleList().setReadonly();

		// Obsolete items are made read-only as well, after all real children.
		for (int i=0; i < getObsoleteItemCount(); i++)
		{
			ObsoleteItem o = getObsoleteItem(i);
			o.setReadonly();
		}
	}

	public void checkIntegrity() throws SAXException
	{
	}

	/**
	 * The DOM counterpart of initByAttributes plus placeSonObject: it reads attributes in the same
	 * order and with the same "1"-only Boolean rule, then builds each child through its own
	 * importFromElement.
	 */
	public void importFromElement(Element element) throws ValidationException
	{
		// Rejects any element whose node name is not exactly MemPolicy before reading anything.
		if (!"MemPolicy".equals(element.getNodeName()))
			throw new ValidationException("MemPolicy: can't import element(" + element.getNodeName() + ")!");

		String value = XMLHelper.getAttribute(element, "Id");
		if (value == null)
			throw new ValidationException("MemPolicy/Id: attribute is required!");

		id = value;

		value = XMLHelper.getAttribute(element, "DisableDefaultRules");
		if (value != null)
		{
			disableDefaultRules = Boolean.valueOf("1".equals(value));
		}

		value = XMLHelper.getAttribute(element, "Enable");
		if (value != null)
		{
			enable = Boolean.valueOf("1".equals(value));
		}

		value = XMLHelper.getAttribute(element, "EnableAdvanced");
		if (value != null)
		{
			enableAdvanced = Boolean.valueOf("1".equals(value));
		}

		value = XMLHelper.getAttribute(element, "EnableBasicProtection");
		if (value != null)
		{
			enableBasicProtection = Boolean.valueOf("1".equals(value));
		}

		value = XMLHelper.getAttribute(element, "GlobalAuditModeOverride");
		if (value != null)
		{
			globalAuditModeOverride = Boolean.valueOf("1".equals(value));
		}

		value = XMLHelper.getAttribute(element, "JavaSecurityManagerProtectionEnable");
		if (value != null)
		{
			javaSecurityManagerProtectionEnable = Boolean.valueOf("1".equals(value));
		}

		value = XMLHelper.getAttribute(element, "Locked");
		if (value != null)
		{
			locked = Boolean.valueOf("1".equals(value));
		}

		value = XMLHelper.getAttribute(element, "Name");
		if (value == null)
			throw new ValidationException("MemPolicy/Name: attribute is required!");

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

		// Every SourceInfo child element is imported and appended in document order.
		ArrayList<Element> v = XMLHelper.getChildElementByName(element, "SourceInfo");
		for (int i = 0; i < v.size(); i++)
		{
			SourceInfo sourceInfoObj = new SourceInfo();
			sourceInfoObj.importFromElement(v.get(i));
			addSourceInfo(sourceInfoObj);
		}

		// Only the first CustomRuleList element is used, and any further ones are ignored; the two
		// list groups below follow the same rule.
		v = XMLHelper.getChildElementByName(element, "CustomRuleList");
		if (v.size() > 0)
		{
			CustomRuleList customRuleListObj = new CustomRuleList();
			customRuleListObj.importFromElement(v.get(0));
			setOptCustomRuleList(customRuleListObj);
		}

		v = XMLHelper.getChildElementByName(element, "PEPExceptionList");
		if (v.size() > 0)
		{
			PEPExceptionList pEPExceptionListObj = new PEPExceptionList();
			pEPExceptionListObj.importFromElement(v.get(0));
			setOptPEPExceptionList(pEPExceptionListObj);
		}

		v = XMLHelper.getChildElementByName(element, "PEPThreatRuleList");
		if (v.size() > 0)
		{
			PEPThreatRuleList pEPThreatRuleListObj = new PEPThreatRuleList();
			pEPThreatRuleListObj.importFromElement(v.get(0));
			setOptPEPThreatRuleList(pEPThreatRuleListObj);
		}

		// Each ObsoleteItem needs a DeletedI attribute, and a missing one aborts the whole import.
		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
		for (int i = 0; i < obsoleteItems.size(); i++)
		{
			Element e = obsoleteItems.get(i);
			String deletedI = XMLHelper.getAttribute(e, "DeletedI");
			if (deletedI == null)
			{
				throw new ValidationException("MemPolicy/ObsoleteItem/DeletedI: element is require!");
			}
			ObsoleteItem obItem = new ObsoleteItem(deletedI);
			String deletedT = XMLHelper.getAttribute(e, "DeletedT");
			if (deletedT != null)
			{
				try
				{
					// A DeletedT that does not parse as a long, for example "12a", becomes a
					// ValidationException; when the attribute is absent, the item keeps its
					// unassigned time.
					obItem.setDeletedT(Long.parseLong(deletedT));
				}
				catch(Exception ex)
				{
					throw new ValidationException("MemPolicy/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			addObsoleteItem(obItem);
		}

		// Base attributes are read last, after children and obsolete items, and the object is then
		// marked as not clean.
		readElement(element);
		setClean(false);
	}

	/**
	 * Builds a DOM element that mirrors importFromElement: attributes first, then children in
	 * getChildren order, then obsolete items, then base attributes through updateElement.
	 */
	public Element exportToElement(Document doc) throws ValidationException
	{
		// Throws before any element is created when id or name is null.
		validate();

		Element element = doc.createElement("MemPolicy");

		// After validate has passed, id and name are non-null, so only the optional fields can
		// actually be skipped here.
		if (id != null)
		{
			element.setAttribute("Id", id);
		}

		if (disableDefaultRules != null)
		{
			// Booleans are written as "1" or "0", which the "1"-only parsing reads back to the
			// same value.
			element.setAttribute("DisableDefaultRules", disableDefaultRules.booleanValue() ? "1" : "0");
		}

		if (enable != null)
		{
			element.setAttribute("Enable", enable.booleanValue() ? "1" : "0");
		}

		if (enableAdvanced != null)
		{
			element.setAttribute("EnableAdvanced", enableAdvanced.booleanValue() ? "1" : "0");
		}

		if (enableBasicProtection != null)
		{
			element.setAttribute("EnableBasicProtection", enableBasicProtection.booleanValue() ? "1" : "0");
		}

		if (globalAuditModeOverride != null)
		{
			element.setAttribute("GlobalAuditModeOverride", globalAuditModeOverride.booleanValue() ? "1" : "0");
		}

		if (javaSecurityManagerProtectionEnable != null)
		{
			element.setAttribute("JavaSecurityManagerProtectionEnable", javaSecurityManagerProtectionEnable.booleanValue() ? "1" : "0");
		}

		if (locked != null)
		{
			element.setAttribute("Locked", locked.booleanValue() ? "1" : "0");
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

		// All child groups are exported together in the order getChildren returns them.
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
			// DeletedT is written only when the item's time differs from
			// ObsoleteItem.UNASSIGNED_DELETED_TIME, so an item imported without DeletedT also
			// exports without it.
			if (o.getDeletedT() != ObsoleteItem.UNASSIGNED_DELETED_TIME){
				e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
			}
			element.appendChild(e);
		}

		updateElement(element);
		return element;
	}

	/**
	 * Serializes without the metadata element.
	 */
	public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException
	{
		doSerialize(os_for_xml_generating, false);
	}

	/**
	 * Writes the element straight to the stream as UTF-8 text rather than building a DOM tree,
	 * using the same attribute and child order as exportToElement.
	 */
	public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException
	{
		try
		{
			validate();

			StringBuffer strAttrs = new StringBuffer("<MemPolicy ");
			if (id != null)
			{
				// String attributes pass through AbstractSchema.checkXMLContent before being
				// placed inside quotes.
				strAttrs.append("Id=\"").append(AbstractSchema.checkXMLContent(id)).append("\" ");
			}
			if (disableDefaultRules != null)
			{
				// Boolean attributes are written as literal quoted "1" or "0", each with a
				// trailing space like every other attribute.
				strAttrs.append("DisableDefaultRules=").append(disableDefaultRules.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (enable != null)
			{
				strAttrs.append("Enable=").append(enable.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (enableAdvanced != null)
			{
				strAttrs.append("EnableAdvanced=").append(enableAdvanced.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (enableBasicProtection != null)
			{
				strAttrs.append("EnableBasicProtection=").append(enableBasicProtection.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (globalAuditModeOverride != null)
			{
				strAttrs.append("GlobalAuditModeOverride=").append(globalAuditModeOverride.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (javaSecurityManagerProtectionEnable != null)
			{
				strAttrs.append("JavaSecurityManagerProtectionEnable=").append(javaSecurityManagerProtectionEnable.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (locked != null)
			{
				strAttrs.append("Locked=").append(locked.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (name != null)
			{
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

			// NameSpace is emitted only when it is non-null and not all whitespace.
			if (this.nameSpace != null && nameSpace.trim().length() > 0)
				strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");

			// These four base attributes are always written, after all schema attributes.
			strAttrs.append("_i=\"").append(getI()).append("\" ");
			strAttrs.append("_t=\"").append(getT()).append("\" ");
			strAttrs.append("_d=\"").append(getD()).append("\" ");
			strAttrs.append("_v=\"").append(getV()).append("\" ");

			// Trimming removes the trailing space left by the last attribute, so the tag can be
			// finished by either '>' or '/>'. For example, the tag text ending in _v="3" is
			// followed directly by one of them.
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			// Records whether '>' has been written, which decides between a self-closing tag and a
			// closing tag at the end.
			boolean closed = false;

			Vector<?> v = getChildren();
			int cNum = v.size();
			int oNum = getObsoleteItemCount();
			// The start tag is opened only when there are children or obsolete items to write
			// inside it.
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

			// Metadata is written inside the element after all children, and it forces the start
			// tag open if nothing else did.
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
					// The checksum goes under the attribute name ChechSum exactly as spelled, and
					// Owner is added only when it is non-null.
					StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
					metaStr.append(metadata.getChecksum()).append("\"");
					if (metadata.getOwner() != null){
						metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
					}
					metaStr.append("/>");
					os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
				}
			}

			// With nothing written inside, the element becomes a single self-closing tag;
			// otherwise an explicit end tag closes it.
			if (!closed) 
				os_for_xml_generating.write(("/>").getBytes("UTF-8"));
			else
				os_for_xml_generating.write("</MemPolicy>".getBytes("UTF-8"));
		}
		catch(IOException e)
		{
			// Stream failures surface as a ValidationException that carries only the IOException
			// message.
			throw new ValidationException(e.getMessage());
		}
	}
}
