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
 * Holds one administrator privilege record as a tree node: a tri-state flag, eight optional string
 * attributes and up to four child objects, of which AllowedClientGroup is the one treated as
 * required. Data comes in along two paths: SAX parsing through initByAttributes, placeSonObject
 * and checkIntegrity, or a DOM element through importFromElement. It goes out either as a DOM
 * element (exportToElement) or as hand-built UTF-8 XML written to a stream (doSerialize). Both
 * output paths call validate first, so nothing is emitted without an AllowedClientGroup. Once
 * setReadonly has run, every setter throws an Error, and setReadonly passes that state down to the
 * children and obsolete items.
 */
public class SemAdminPrivilege extends ConfigObject 
{
	// All serializable objects need to declare a version UID.
	public static final long serialVersionUID = FrameworkConstants.SERIAL_VERSION_UID;

	/**
	 * Tri-state: null means the attribute was absent and is then left out of both exports; parsing
	 * maps "1" to TRUE and any other present value to FALSE.
	 */
	private Boolean allowReadOnlyRunCommands;
	/**
	 * Each string attribute is stored exactly as given, with no format check; null means absent,
	 * and null fields are skipped on export.
	 */
	private String allowedComputer;
	private String allowedIP;
	private String allowedLegacyDomain;
	private String allowedLegacyGroup;
	private String allowedLegacyServer;
	private String allowedPane;
	private String disallowedCommand;
	private String disallowedFeature;

	/**
	 * Delegates with needInit true, so the base-class init runs before the child groups are
	 * registered.
	 */
	public SemAdminPrivilege()
	{
		this(true);
	}

	/**
	 * The namespace is set before init, and doSerialize later writes it as the NameSpace
	 * attribute. Passing false skips init but still registers the child groups, so the child
	 * getters can still look up their groups.
	 */
	public SemAdminPrivilege(boolean needInit)
	{
		nameSpace = "schema";

		if (needInit)
			init();

		// AllowedClientGroup is the only group built with (1,1); validate, checkIntegrity,
		// importFromElement and setReadonly all treat it as mandatory, while the other three
		// groups are optional.
		children.put(Integer.valueOf(SchemaConstants.ALLOWED_CLIENT_GROUP), new ChildGroup(1,1));
		children.put(Integer.valueOf(SchemaConstants.DISALLOWED_CLIENT_GROUP), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.READ_ONLY_CLIENT_GROUP), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.SITE_PRIVILEGE_SET), new ChildGroup(0,1));
	}

	public String getObjectTypeName()
	{
		return "SemAdminPrivilege";
	}

	/**
	 * Returns FALSE no matter what the field holds; to get the effective value, callers combine it
	 * with getOptAllowReadOnlyRunCommands, which returns null when the flag was never set.
	 */
	public Boolean getDefAllowReadOnlyRunCommands()
	{
		return Boolean.FALSE;
	}

	public Boolean getOptAllowReadOnlyRunCommands()
	{
		return allowReadOnlyRunCommands;
	}

	/**
	 * Throws Error rather than an Exception, so catch(Exception) blocks such as those in
	 * placeSonObject do not catch it. setDirty runs before the field changes, so a set to the same
	 * value still marks the object dirty.
	 */
	public void setOptAllowReadOnlyRunCommands(Boolean value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		allowReadOnlyRunCommands = value;
	}

	public String getOptAllowedComputer()
	{
		return allowedComputer;
	}

	/**
	 * Uses the same read-only guard and dirty marking as the other attribute setters; the value is
	 * not checked against any computer-name format.
	 */
	public void setOptAllowedComputer(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		allowedComputer = value;
	}

	public String getOptAllowedIP()
	{
		return allowedIP;
	}

	/**
	 * Takes any string; no address parsing or validation happens here or on export.
	 */
	public void setOptAllowedIP(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		allowedIP = value;
	}

	public String getOptAllowedLegacyDomain()
	{
		return allowedLegacyDomain;
	}

	public void setOptAllowedLegacyDomain(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		allowedLegacyDomain = value;
	}

	public String getOptAllowedLegacyGroup()
	{
		return allowedLegacyGroup;
	}

	public void setOptAllowedLegacyGroup(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		allowedLegacyGroup = value;
	}

	public String getOptAllowedLegacyServer()
	{
		return allowedLegacyServer;
	}

	public void setOptAllowedLegacyServer(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		allowedLegacyServer = value;
	}

	public String getOptAllowedPane()
	{
		return allowedPane;
	}

	public void setOptAllowedPane(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		allowedPane = value;
	}

	public String getOptDisallowedCommand()
	{
		return disallowedCommand;
	}

	public void setOptDisallowedCommand(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		disallowedCommand = value;
	}

	public String getOptDisallowedFeature()
	{
		return disallowedFeature;
	}

	public void setOptDisallowedFeature(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		disallowedFeature = value;
	}

	/**
	 * Returns the first entry of the group, or null when the group is empty, for example after
	 * setAllowedClientGroup(null) or before any import.
	 */
	public AllowedClientGroup getAllowedClientGroup()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.ALLOWED_CLIENT_GROUP));
		if (childGroup.size() > 0)
			return (AllowedClientGroup)childGroup.get(0);
		else
			return null;
	}

	/**
	 * Passing null removes the current child, which leaves the object failing validate until a new
	 * group is set. Unlike the attribute setters, this method does not call setDirty itself; it
	 * relies on setChild and removeChild.
	 */
	public void setAllowedClientGroup(AllowedClientGroup value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			AllowedClientGroup obj = getAllowedClientGroup();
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

	public DisallowedClientGroup getOptDisallowedClientGroup()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.DISALLOWED_CLIENT_GROUP));
		if (childGroup.size() > 0)
			return (DisallowedClientGroup)childGroup.get(0);
		else
			return null;
	}

	/**
	 * Follows the same null-removes, non-null-delegates rule as the required child, but here an
	 * empty group is allowed.
	 */
	public void setOptDisallowedClientGroup(DisallowedClientGroup value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			DisallowedClientGroup obj = getOptDisallowedClientGroup();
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

	public ReadOnlyClientGroup getOptReadOnlyClientGroup()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.READ_ONLY_CLIENT_GROUP));
		if (childGroup.size() > 0)
			return (ReadOnlyClientGroup)childGroup.get(0);
		else
			return null;
	}

	/**
	 * Null removes any existing ReadOnlyClientGroup; validate does not check this group either
	 * way.
	 */
	public void setOptReadOnlyClientGroup(ReadOnlyClientGroup value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			ReadOnlyClientGroup obj = getOptReadOnlyClientGroup();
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

	public SitePrivilegeSet getOptSitePrivilegeSet()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.SITE_PRIVILEGE_SET));
		if (childGroup.size() > 0)
			return (SitePrivilegeSet)childGroup.get(0);
		else
			return null;
	}

	/**
	 * Same pattern as the other optional children; the getter returns only index 0 of the group.
	 */
	public void setOptSitePrivilegeSet(SitePrivilegeSet value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			SitePrivilegeSet obj = getOptSitePrivilegeSet();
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
		return SchemaConstants.SEM_ADMIN_PRIVILEGE;
	}

	/**
	 * Checks only that AllowedClientGroup is present; the flag and the string attributes are not
	 * checked. exportToElement and doSerialize call this first, so a missing group stops either
	 * export before any output.
	 */
	public void validate() throws ValidationException
	{
		if (getAllowedClientGroup() == null)
			throw new ValidationException("SemAdminPrivilege/AllowedClientGroup: attribute is required!");
	}

	/**
	 * Dispatches each parsed child by type: an ObsoleteItem goes to the obsolete list, and each
	 * known child type goes through its setter. Any other type is ignored without error. Setter
	 * exceptions are wrapped in SAXException, but the read-only Error is not an Exception and
	 * passes through unwrapped.
	 */
	public void placeSonObject(AbstractSchema sonObject) throws SAXException
	{
		if (sonObject instanceof ObsoleteItem)
		{
			addObsoleteItem((ObsoleteItem)sonObject);
			setClean(false);
			return;
		}

		if (sonObject instanceof AllowedClientGroup){
			try
			{
				// setClean(false) runs only after the setter succeeds, so a failed placement
				// leaves the clean flag unchanged.
				setAllowedClientGroup((AllowedClientGroup)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof DisallowedClientGroup){
			try
			{
				setOptDisallowedClientGroup((DisallowedClientGroup)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof ReadOnlyClientGroup){
			try
			{
				setOptReadOnlyClientGroup((ReadOnlyClientGroup)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof SitePrivilegeSet){
			try
			{
				setOptSitePrivilegeSet((SitePrivilegeSet)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}
	}

	/**
	 * Text between tags is ignored; this element carries all its data in attributes and children.
	 */
	public void putTextContent(String tContent) throws SAXException
	{
	}

	/**
	 * Absent attributes leave the current field values unchanged rather than resetting them to
	 * null. readElement runs last to pick up the base-class attributes, and any failure is
	 * reported as a SAXException.
	 */
	public void initByAttributes(Attributes attris) throws SAXException
	{
		try
		{

			String value = attris.getValue("AllowReadOnlyRunCommands");
			if (value != null)
			{
				// The match is exact: "1" gives TRUE, while "true" or "0" give FALSE.
				allowReadOnlyRunCommands = Boolean.valueOf("1".equals(value));
			}

			value = attris.getValue("AllowedComputer");
			if (value != null)
			{
				allowedComputer = value;
			}

			value = attris.getValue("AllowedIP");
			if (value != null)
			{
				allowedIP = value;
			}

			value = attris.getValue("AllowedLegacyDomain");
			if (value != null)
			{
				allowedLegacyDomain = value;
			}

			value = attris.getValue("AllowedLegacyGroup");
			if (value != null)
			{
				allowedLegacyGroup = value;
			}

			value = attris.getValue("AllowedLegacyServer");
			if (value != null)
			{
				allowedLegacyServer = value;
			}

			value = attris.getValue("AllowedPane");
			if (value != null)
			{
				allowedPane = value;
			}

			value = attris.getValue("DisallowedCommand");
			if (value != null)
			{
				disallowedCommand = value;
			}

			value = attris.getValue("DisallowedFeature");
			if (value != null)
			{
				disallowedFeature = value;
			}
			readElement(attris);
		}
		catch(Exception e)
		{
			throw new SAXException(e);
		}
	}

	/**
	 * The parent is locked first and then each child. Precondition: AllowedClientGroup must be
	 * present, because it is dereferenced without the null check that the optional children get.
	 */
	public void setReadonly()
	{
		super.setReadonly();

		this.getAllowedClientGroup().setReadonly();

		if (this.getOptDisallowedClientGroup() != null)
			this.getOptDisallowedClientGroup().setReadonly();

		if (this.getOptReadOnlyClientGroup() != null)
			this.getOptReadOnlyClientGroup().setReadonly();

		if (this.getOptSitePrivilegeSet() != null)
			this.getOptSitePrivilegeSet().setReadonly();

		for (int i=0; i < getObsoleteItemCount(); i++)
		{
			ObsoleteItem o = getObsoleteItem(i);
			o.setReadonly();
		}
	}

	/**
	 * Called once SAX parsing has placed the children; zero AllowedClientGroup entries raises a
	 * SAXException. Only the lower bound is checked here.
	 */
	public void checkIntegrity() throws SAXException
	{
		int sonSize = (this.children.get(Integer.valueOf(SchemaConstants.ALLOWED_CLIENT_GROUP))).size();
		if (sonSize < 1)
			throw new SAXException("SemAdminPrivilege: can't import element == AllowedClientGroup!");

	}

	/**
	 * Attributes are written straight to the fields, so unlike the setters they skip the read-only
	 * guard and setDirty. The children go through their setters, which do check read-only.
	 * Attributes missing from the element keep their earlier values.
	 */
	public void importFromElement(Element element) throws ValidationException
	{
		if (!"SemAdminPrivilege".equals(element.getNodeName()))
			throw new ValidationException("SemAdminPrivilege: can't import element(" + element.getNodeName() + ")!");

		String value = XMLHelper.getAttribute(element, "AllowReadOnlyRunCommands");
		if (value != null)
		{
			allowReadOnlyRunCommands = Boolean.valueOf("1".equals(value));
		}

		value = XMLHelper.getAttribute(element, "AllowedComputer");
		if (value != null)
		{
			allowedComputer = value;
		}

		value = XMLHelper.getAttribute(element, "AllowedIP");
		if (value != null)
		{
			allowedIP = value;
		}

		value = XMLHelper.getAttribute(element, "AllowedLegacyDomain");
		if (value != null)
		{
			allowedLegacyDomain = value;
		}

		value = XMLHelper.getAttribute(element, "AllowedLegacyGroup");
		if (value != null)
		{
			allowedLegacyGroup = value;
		}

		value = XMLHelper.getAttribute(element, "AllowedLegacyServer");
		if (value != null)
		{
			allowedLegacyServer = value;
		}

		value = XMLHelper.getAttribute(element, "AllowedPane");
		if (value != null)
		{
			allowedPane = value;
		}

		value = XMLHelper.getAttribute(element, "DisallowedCommand");
		if (value != null)
		{
			disallowedCommand = value;
		}

		value = XMLHelper.getAttribute(element, "DisallowedFeature");
		if (value != null)
		{
			disallowedFeature = value;
		}

		ArrayList<Element> v = XMLHelper.getChildElementByName(element, "AllowedClientGroup");
		// Requires exactly one: both zero and two AllowedClientGroup elements raise the same
		// ValidationException. The optional children below accept any count but use only the
		// first.
		if (v.size() != 1)
			throw new ValidationException("SemAdminPrivilege/AllowedClientGroup: element is require!");

		AllowedClientGroup allowedClientGroupObj = new AllowedClientGroup();
		allowedClientGroupObj.importFromElement(v.get(0));
		setAllowedClientGroup(allowedClientGroupObj);

		v = XMLHelper.getChildElementByName(element, "DisallowedClientGroup");
		if (v.size() > 0)
		{
			DisallowedClientGroup disallowedClientGroupObj = new DisallowedClientGroup();
			disallowedClientGroupObj.importFromElement(v.get(0));
			setOptDisallowedClientGroup(disallowedClientGroupObj);
		}

		v = XMLHelper.getChildElementByName(element, "ReadOnlyClientGroup");
		if (v.size() > 0)
		{
			ReadOnlyClientGroup readOnlyClientGroupObj = new ReadOnlyClientGroup();
			readOnlyClientGroupObj.importFromElement(v.get(0));
			setOptReadOnlyClientGroup(readOnlyClientGroupObj);
		}

		v = XMLHelper.getChildElementByName(element, "SitePrivilegeSet");
		if (v.size() > 0)
		{
			SitePrivilegeSet sitePrivilegeSetObj = new SitePrivilegeSet();
			sitePrivilegeSetObj.importFromElement(v.get(0));
			setOptSitePrivilegeSet(sitePrivilegeSetObj);
		}

		// Each obsolete entry needs DeletedI; DeletedT is optional, but a value that does not
		// parse as a long, such as "abc", aborts the whole import.
		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
		for (int i = 0; i < obsoleteItems.size(); i++)
		{
			Element e = obsoleteItems.get(i);
			String deletedI = XMLHelper.getAttribute(e, "DeletedI");
			if (deletedI == null)
			{
				throw new ValidationException("SemAdminPrivilege/ObsoleteItem/DeletedI: element is require!");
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
					throw new ValidationException("SemAdminPrivilege/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			addObsoleteItem(obItem);
		}

		// readElement and setClean(false) run only after every child and obsolete item has been
		// read, so a failure above leaves these base-class steps undone.
		readElement(element);
		setClean(false);
	}

	/**
	 * Writes the flag as "1" or "0" and leaves null attributes out. Children are appended in
	 * getChildren order, then the obsolete items, and updateElement runs last on the built
	 * element.
	 */
	public Element exportToElement(Document doc) throws ValidationException
	{
		validate();

		Element element = doc.createElement("SemAdminPrivilege");

		if (allowReadOnlyRunCommands != null)
		{
			element.setAttribute("AllowReadOnlyRunCommands", allowReadOnlyRunCommands.booleanValue() ? "1" : "0");
		}

		if (allowedComputer != null)
		{
			element.setAttribute("AllowedComputer", allowedComputer);
		}

		if (allowedIP != null)
		{
			element.setAttribute("AllowedIP", allowedIP);
		}

		if (allowedLegacyDomain != null)
		{
			element.setAttribute("AllowedLegacyDomain", allowedLegacyDomain);
		}

		if (allowedLegacyGroup != null)
		{
			element.setAttribute("AllowedLegacyGroup", allowedLegacyGroup);
		}

		if (allowedLegacyServer != null)
		{
			element.setAttribute("AllowedLegacyServer", allowedLegacyServer);
		}

		if (allowedPane != null)
		{
			element.setAttribute("AllowedPane", allowedPane);
		}

		if (disallowedCommand != null)
		{
			element.setAttribute("DisallowedCommand", disallowedCommand);
		}

		if (disallowedFeature != null)
		{
			element.setAttribute("DisallowedFeature", disallowedFeature);
		}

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
			// DeletedT is written only when it differs from the unassigned marker, which matches
			// the import side treating it as optional.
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
	 * Builds the start tag by hand and ends it in one of two ways. With no children, no obsolete
	 * items and no metadata it self-closes with "/>"; otherwise it writes '>', the content and
	 * "</SemAdminPrivilege>". All output is encoded as UTF-8.
	 */
	public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException
	{
		try
		{
			validate();

			StringBuffer strAttrs = new StringBuffer("<SemAdminPrivilege ");
			if (allowReadOnlyRunCommands != null)
			{
				strAttrs.append("AllowReadOnlyRunCommands=").append(allowReadOnlyRunCommands.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (allowedComputer != null)
			{
				// The string attributes pass through checkXMLContent before being placed inside
				// quotes; the boolean needs no such step because it can only be "1" or "0".
				strAttrs.append("AllowedComputer=\"").append(AbstractSchema.checkXMLContent(allowedComputer)).append("\" ");
			}
			if (allowedIP != null)
			{
				strAttrs.append("AllowedIP=\"").append(AbstractSchema.checkXMLContent(allowedIP)).append("\" ");
			}
			if (allowedLegacyDomain != null)
			{
				strAttrs.append("AllowedLegacyDomain=\"").append(AbstractSchema.checkXMLContent(allowedLegacyDomain)).append("\" ");
			}
			if (allowedLegacyGroup != null)
			{
				strAttrs.append("AllowedLegacyGroup=\"").append(AbstractSchema.checkXMLContent(allowedLegacyGroup)).append("\" ");
			}
			if (allowedLegacyServer != null)
			{
				strAttrs.append("AllowedLegacyServer=\"").append(AbstractSchema.checkXMLContent(allowedLegacyServer)).append("\" ");
			}
			if (allowedPane != null)
			{
				strAttrs.append("AllowedPane=\"").append(AbstractSchema.checkXMLContent(allowedPane)).append("\" ");
			}
			if (disallowedCommand != null)
			{
				strAttrs.append("DisallowedCommand=\"").append(AbstractSchema.checkXMLContent(disallowedCommand)).append("\" ");
			}
			if (disallowedFeature != null)
			{
				strAttrs.append("DisallowedFeature=\"").append(AbstractSchema.checkXMLContent(disallowedFeature)).append("\" ");
			}

			// NameSpace is written only when non-blank; a value of "  " is skipped.
			if (this.nameSpace != null && nameSpace.trim().length() > 0)
				strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");

			// The four base-class values are always written, whatever the other attributes hold.
			strAttrs.append("_i=\"").append(getI()).append("\" ");
			strAttrs.append("_t=\"").append(getT()).append("\" ");
			strAttrs.append("_d=\"").append(getD()).append("\" ");
			strAttrs.append("_v=\"").append(getV()).append("\" ");

			// trim removes the trailing space left by the last append, so the tag text ends at a
			// closing quote before '>' or "/>" is added.
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			boolean closed = false;

			Vector<?> v = getChildren();
			int cNum = v.size();
			int oNum = getObsoleteItemCount();
			// closed records whether '>' has already been written, so the metadata block and the
			// final tag each know which form to use.
			if (cNum > 0 || oNum > 0)
			{
				os_for_xml_generating.write('>');
				closed = true;
				for (int i = 0; i < v.size(); i++)
				{
					Transportable t = (Transportable)v.get(i);
					// Children are written through the one-argument doSerialize, so metadata is
					// appended only at this level, never for the children.
					t.doSerialize(os_for_xml_generating);
				}

				for (int i = 0; i < getObsoleteItemCount(); i++)
				{
					ObsoleteItem o = getObsoleteItem(i);
					o.doSerialize(os_for_xml_generating);
				}
			}

			// Metadata goes inside the element after the children; if nothing opened the element
			// yet, '>' is written first so the Metadata tag nests correctly. Owner is added only
			// when it is non-null.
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

			// The closed flag picks the ending: "/>" for a bare tag, or the full end tag after
			// content.
			if (!closed) 
				os_for_xml_generating.write(("/>").getBytes("UTF-8"));
			else
				os_for_xml_generating.write("</SemAdminPrivilege>".getBytes("UTF-8"));
		}
		catch(IOException e)
		{
			// The IOException is reduced to its message, so the stack and cause do not reach the
			// caller.
			throw new ValidationException(e.getMessage());
		}
	}
}
