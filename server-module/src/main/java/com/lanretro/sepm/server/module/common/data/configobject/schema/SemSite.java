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
 * Represents a site with two required attributes, Id and Name, and three optional ones:
 * EnableSymQual, Description and RefId. It also has seven single-valued child slots in the
 * inherited children map; DatabaseArray, Replication and ServerArray are required and the other
 * four are optional. A SAX parse fills it through initByAttributes and placeSonObject, and
 * checkIntegrity then confirms that the required children arrived; importFromElement applies the
 * same rules when reading a DOM element. Both export paths, exportToElement and doSerialize, run
 * validate first and fail on any missing required attribute or child. Every setter refuses changes
 * once setReadonly has run, and setReadonly passes the flag to each child that is present.
 */
public class SemSite extends TopLevelObject implements NamedObject
{
	// All serializable objects need to declare a version UID.
	public static final long serialVersionUID = FrameworkConstants.SERIAL_VERSION_UID;

	/**
	 * Required attribute; validate, initByAttributes and importFromElement each reject a null Id.
	 */
	private String id;
	/**
	 * Optional; null means the attribute is absent and it is left out of export. The default TRUE
	 * is reported separately by getDefEnableSymQual and is never stored in this field.
	 */
	private Boolean enableSymQual;
	/**
	 * Required attribute with the same null rules as Id.
	 */
	private String name;
	private String description;
	/**
	 * Optional string copied as it is on import; it is not checked against any other object.
	 */
	private String refId;

	public SemSite()
	{
		this(true);
	}

	public SemSite(boolean needInit)
	{
		nameSpace = "schema";

		if (needInit)
			init();

		// Each slot is a ChildGroup with a minimum and a maximum count. (1,1) makes DatabaseArray,
		// Replication and ServerArray exactly-one, and (0,1) makes the other four optional
		// singles. Every slot getter looks up its group by one of these keys.
		children.put(Integer.valueOf(SchemaConstants.DATABASE_ARRAY), new ChildGroup(1,1));
		children.put(Integer.valueOf(SchemaConstants.ENFORCER_GROUP_TREE), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.LU_CONFIG), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.REPORTING), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.TDAD_SERVER), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.REPLICATION), new ChildGroup(1,1));
		children.put(Integer.valueOf(SchemaConstants.SERVER_ARRAY), new ChildGroup(1,1));
	}

	public String getObjectTypeName()
	{
		return "SemSite";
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
	 * Returns a fixed TRUE whatever the stored field holds; getOptEnableSymQual returns null when
	 * the attribute was never set.
	 */
	public Boolean getDefEnableSymQual()
	{
		return Boolean.TRUE;
	}

	public Boolean getOptEnableSymQual()
	{
		return enableSymQual;
	}

	public void setOptEnableSymQual(Boolean value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		enableSymQual = value;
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
	 * Reads only index 0, since the group holds at most one child, and returns null when the slot
	 * is empty.
	 */
	public DatabaseArray getDatabaseArray()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.DATABASE_ARRAY));
		if (childGroup.size() > 0)
			return (DatabaseArray)childGroup.get(0);
		else
			return null;
	}

	/**
	 * Null removes the current DatabaseArray if there is one and does nothing on an empty slot;
	 * any other value is placed through setChild.
	 */
	public void setDatabaseArray(DatabaseArray value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			DatabaseArray obj = getDatabaseArray();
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

	public EnforcerGroupTree getOptEnforcerGroupTree()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.ENFORCER_GROUP_TREE));
		if (childGroup.size() > 0)
			return (EnforcerGroupTree)childGroup.get(0);
		else
			return null;
	}

	/**
	 * Uses the same null-removes pattern as setDatabaseArray; this pattern is repeated for each
	 * remaining slot below.
	 */
	public void setOptEnforcerGroupTree(EnforcerGroupTree value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			EnforcerGroupTree obj = getOptEnforcerGroupTree();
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

	public LuConfig getOptLuConfig()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.LU_CONFIG));
		if (childGroup.size() > 0)
			return (LuConfig)childGroup.get(0);
		else
			return null;
	}

	public void setOptLuConfig(LuConfig value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			LuConfig obj = getOptLuConfig();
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

	public Reporting getOptReporting()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.REPORTING));
		if (childGroup.size() > 0)
			return (Reporting)childGroup.get(0);
		else
			return null;
	}

	public void setOptReporting(Reporting value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			Reporting obj = getOptReporting();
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

	public TdadServer getOptTdadServer()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.TDAD_SERVER));
		if (childGroup.size() > 0)
			return (TdadServer)childGroup.get(0);
		else
			return null;
	}

	public void setOptTdadServer(TdadServer value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			TdadServer obj = getOptTdadServer();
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

	public Replication getReplication()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.REPLICATION));
		if (childGroup.size() > 0)
			return (Replication)childGroup.get(0);
		else
			return null;
	}

	public void setReplication(Replication value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			Replication obj = getReplication();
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

	public ServerArray getServerArray()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.SERVER_ARRAY));
		if (childGroup.size() > 0)
			return (ServerArray)childGroup.get(0);
		else
			return null;
	}

	public void setServerArray(ServerArray value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			ServerArray obj = getServerArray();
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
		return SchemaConstants.SEM_SITE;
	}

	/**
	 * Checks run in this order, so the first missing item is the one reported: Id, Name,
	 * DatabaseArray, Replication, ServerArray. Optional attributes and slots are not checked.
	 */
	public void validate() throws ValidationException
	{
		if (id == null)
			throw new ValidationException("SemSite/Id: attribute is required!");

		if (name == null)
			throw new ValidationException("SemSite/Name: attribute is required!");

		if (getDatabaseArray() == null)
			throw new ValidationException("SemSite/DatabaseArray: attribute is required!");

		if (getReplication() == null)
			throw new ValidationException("SemSite/Replication: attribute is required!");

		if (getServerArray() == null)
			throw new ValidationException("SemSite/ServerArray: attribute is required!");
	}

	/**
	 * Tests the child's type against each slot in turn and stores it with that slot's setter, so a
	 * second element of a single-valued type goes through setChild again and is not rejected here.
	 * A child of an unmatched type is ignored without error.
	 */
	public void placeSonObject(AbstractSchema sonObject) throws SAXException
	{
		if (sonObject instanceof ObsoleteItem)
		{
			addObsoleteItem((ObsoleteItem)sonObject);
			setClean(false);
			return;
		}

		if (sonObject instanceof DatabaseArray){
			try
			{
				setDatabaseArray((DatabaseArray)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof EnforcerGroupTree){
			try
			{
				setOptEnforcerGroupTree((EnforcerGroupTree)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof LuConfig){
			try
			{
				setOptLuConfig((LuConfig)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof Reporting){
			try
			{
				setOptReporting((Reporting)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof TdadServer){
			try
			{
				setOptTdadServer((TdadServer)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof Replication){
			try
			{
				setReplication((Replication)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof ServerArray){
			try
			{
				setServerArray((ServerArray)sonObject);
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
	 * Reads Id and Name as required and the other three attributes as optional, then passes the
	 * attributes to readElement. Any error is wrapped as a SAXException.
	 */
	public void initByAttributes(Attributes attris) throws SAXException
	{
		try
		{

			String value = attris.getValue("Id");
			if (value == null)
				throw new ValidationException("SemSite/Id: attribute is required!");

			id = value;

			value = attris.getValue("EnableSymQual");
			if (value != null)
			{
				// Only the exact string "1" becomes TRUE; "0", "true" or any other text becomes
				// FALSE, which matches the "1"/"0" form that export writes.
				enableSymQual = Boolean.valueOf("1".equals(value));
			}

			value = attris.getValue("Name");
			if (value == null)
				throw new ValidationException("SemSite/Name: attribute is required!");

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
			readElement(attris);
		}
		catch(Exception e)
		{
			throw new SAXException(e);
		}
	}

	/**
	 * The three required children are dereferenced without a null check, so this expects a
	 * complete site, such as one that has passed validate or checkIntegrity. The optional children
	 * are marked only when present.
	 */
	public void setReadonly()
	{
		super.setReadonly();

		this.getDatabaseArray().setReadonly();

		if (this.getOptEnforcerGroupTree() != null)
			this.getOptEnforcerGroupTree().setReadonly();

		if (this.getOptLuConfig() != null)
			this.getOptLuConfig().setReadonly();

		if (this.getOptReporting() != null)
			this.getOptReporting().setReadonly();

		if (this.getOptTdadServer() != null)
			this.getOptTdadServer().setReadonly();

		this.getReplication().setReadonly();

		this.getServerArray().setReadonly();

		for (int i=0; i < getObsoleteItemCount(); i++)
		{
			ObsoleteItem o = getObsoleteItem(i);
			o.setReadonly();
		}
	}

	/**
	 * Runs after SAX parsing and reports the first required slot that is still empty, checking
	 * DatabaseArray, then Replication, then ServerArray.
	 */
	public void checkIntegrity() throws SAXException
	{
		int sonSize = (this.children.get(Integer.valueOf(SchemaConstants.DATABASE_ARRAY))).size();
		if (sonSize < 1)
			throw new SAXException("SemSite: can't import element == DatabaseArray!");

		sonSize = (this.children.get(Integer.valueOf(SchemaConstants.REPLICATION))).size();
		if (sonSize < 1)
			throw new SAXException("SemSite: can't import element == Replication!");

		sonSize = (this.children.get(Integer.valueOf(SchemaConstants.SERVER_ARRAY))).size();
		if (sonSize < 1)
			throw new SAXException("SemSite: can't import element == ServerArray!");

	}

	/**
	 * Attributes are read and checked first, then child elements in slot order. Each required slot
	 * needs exactly one matching element. For an optional slot only the first match is imported
	 * and any further matches are ignored.
	 */
	public void importFromElement(Element element) throws ValidationException
	{
		if (!"SemSite".equals(element.getNodeName()))
			throw new ValidationException("SemSite: can't import element(" + element.getNodeName() + ")!");

		String value = XMLHelper.getAttribute(element, "Id");
		if (value == null)
			throw new ValidationException("SemSite/Id: attribute is required!");

		id = value;

		value = XMLHelper.getAttribute(element, "EnableSymQual");
		if (value != null)
		{
			enableSymQual = Boolean.valueOf("1".equals(value));
		}

		value = XMLHelper.getAttribute(element, "Name");
		if (value == null)
			throw new ValidationException("SemSite/Name: attribute is required!");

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

		ArrayList<Element> v = XMLHelper.getChildElementByName(element, "DatabaseArray");
		// Both zero and two DatabaseArray elements fail this test; Replication and ServerArray
		// below follow the same exactly-one rule.
		if (v.size() != 1)
			throw new ValidationException("SemSite/DatabaseArray: element is require!");

		DatabaseArray databaseArrayObj = new DatabaseArray();
		databaseArrayObj.importFromElement(v.get(0));
		setDatabaseArray(databaseArrayObj);

		v = XMLHelper.getChildElementByName(element, "EnforcerGroupTree");
		if (v.size() > 0)
		{
			EnforcerGroupTree enforcerGroupTreeObj = new EnforcerGroupTree();
			enforcerGroupTreeObj.importFromElement(v.get(0));
			setOptEnforcerGroupTree(enforcerGroupTreeObj);
		}

		v = XMLHelper.getChildElementByName(element, "LuConfig");
		if (v.size() > 0)
		{
			LuConfig luConfigObj = new LuConfig();
			luConfigObj.importFromElement(v.get(0));
			setOptLuConfig(luConfigObj);
		}

		v = XMLHelper.getChildElementByName(element, "Reporting");
		if (v.size() > 0)
		{
			Reporting reportingObj = new Reporting();
			reportingObj.importFromElement(v.get(0));
			setOptReporting(reportingObj);
		}

		v = XMLHelper.getChildElementByName(element, "TdadServer");
		if (v.size() > 0)
		{
			TdadServer tdadServerObj = new TdadServer();
			tdadServerObj.importFromElement(v.get(0));
			setOptTdadServer(tdadServerObj);
		}

		v = XMLHelper.getChildElementByName(element, "Replication");
		if (v.size() != 1)
			throw new ValidationException("SemSite/Replication: element is require!");

		Replication replicationObj = new Replication();
		replicationObj.importFromElement(v.get(0));
		setReplication(replicationObj);

		v = XMLHelper.getChildElementByName(element, "ServerArray");
		if (v.size() != 1)
			throw new ValidationException("SemSite/ServerArray: element is require!");

		ServerArray serverArrayObj = new ServerArray();
		serverArrayObj.importFromElement(v.get(0));
		setServerArray(serverArrayObj);

		// Each ObsoleteItem needs DeletedI. DeletedT is optional and must parse as a long: "12"
		// sets 12, while "x" throws.
		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
		for (int i = 0; i < obsoleteItems.size(); i++)
		{
			Element e = obsoleteItems.get(i);
			String deletedI = XMLHelper.getAttribute(e, "DeletedI");
			if (deletedI == null)
			{
				throw new ValidationException("SemSite/ObsoleteItem/DeletedI: element is require!");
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
					throw new ValidationException("SemSite/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			addObsoleteItem(obItem);
		}

		readElement(element);
		setClean(false);
	}

	/**
	 * validate runs first, so an incomplete site fails before any element is created.
	 * EnableSymQual is written as "1" or "0" to match what import reads.
	 */
	public Element exportToElement(Document doc) throws ValidationException
	{
		validate();

		Element element = doc.createElement("SemSite");

		if (id != null)
		{
			element.setAttribute("Id", id);
		}

		if (enableSymQual != null)
		{
			element.setAttribute("EnableSymQual", enableSymQual.booleanValue() ? "1" : "0");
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

		// getChildren returns the children of all slots as one list, and its order sets the order
		// of the child elements in the output.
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
			// DeletedT is written only when it differs from UNASSIGNED_DELETED_TIME, which mirrors
			// import reading it only when present.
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
	 * Writes the opening tag, then either "/>" or a body of children, obsolete items and optional
	 * metadata, followed by an end tag. An IOException is rethrown as a ValidationException that
	 * keeps only its message.
	 */
	public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException
	{
		try
		{
			validate();

			StringBuffer strAttrs = new StringBuffer("<SemSite ");
			if (id != null)
			{
				// The free-text attributes Id, Name, Description and RefId pass through
				// checkXMLContent; the namespace and the _i, _t, _d and _v values are appended as
				// they are.
				strAttrs.append("Id=\"").append(AbstractSchema.checkXMLContent(id)).append("\" ");
			}
			if (enableSymQual != null)
			{
				// The quotes are part of the appended literal, so the output is EnableSymQual="1"
				// or EnableSymQual="0" followed by a space.
				strAttrs.append("EnableSymQual=").append(enableSymQual.booleanValue() ? "\"1\" " : "\"0\" ");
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

			if (this.nameSpace != null && nameSpace.trim().length() > 0)
				strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");

			strAttrs.append("_i=\"").append(getI()).append("\" ");
			strAttrs.append("_t=\"").append(getT()).append("\" ");
			strAttrs.append("_d=\"").append(getD()).append("\" ");
			strAttrs.append("_v=\"").append(getV()).append("\" ");

			// The trailing space is trimmed and the tag is left open, so the later writes choose
			// between ">" and "/>".
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			// Records whether ">" has been written, which decides the closing form and keeps ">"
			// from being written twice when metadata follows the children.
			boolean closed = false;

			Vector<?> v = getChildren();
			int cNum = v.size();
			int oNum = getObsoleteItemCount();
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

			// Metadata is added only when it is requested and present. If nothing else opened the
			// tag, this block writes ">" before the Metadata element.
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

			// Without a body the element self-closes; otherwise it ends with the SemSite end tag.
			if (!closed) 
				os_for_xml_generating.write(("/>").getBytes("UTF-8"));
			else
				os_for_xml_generating.write("</SemSite>".getBytes("UTF-8"));
		}
		catch(IOException e)
		{
			throw new ValidationException(e.getMessage());
		}
	}
}
