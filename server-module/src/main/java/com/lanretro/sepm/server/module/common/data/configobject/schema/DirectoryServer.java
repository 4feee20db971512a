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
 * Directory-server configuration record in the "schema" namespace. Its attributes are plain
 * fields, and its single optional ReplicationDirectoryServer child lives in the inherited children
 * map. It is filled from SAX attributes or a DOM element, and written back either as a DOM element
 * or as raw UTF-8 XML on a stream.
 */
public class DirectoryServer extends ConfigObject implements NamedObject
{

	// All serializable objects need to declare a version UID.
	public static final long serialVersionUID = FrameworkConstants.SERIAL_VERSION_UID;
	/**
	 * These are the only two codes the Type attribute accepts. getTypeValue maps 0 to "ADDC" and 1
	 * to "LDAP", setTypeValue maps those names back, and any other stored integer makes
	 * getTypeValue throw.
	 */
	public static final Integer ADDC                       = Integer.valueOf(0);
	public static final Integer LDAP                       = Integer.valueOf(1);

	/**
	 * A null field means the attribute is absent, and every exporter below skips null fields;
	 * validate requires only name, serverAddress and type to be non-null.
	 */
	private Boolean useSSL;
	private String name;
	private String baseDN;
	private String guid;
	private String password;
	private Long port;
	private String username;
	private String serverAddress;
	private Integer type;
	private String description;
	private String refId;

	/**
	 * Delegates with needInit true, so the inherited init step runs before the child group is
	 * registered.
	 */
	public DirectoryServer()
	{
		this(true);
	}

	/**
	 * Passing false skips init, but the child group is registered either way, so the children
	 * lookup by REPLICATION_DIRECTORY_SERVER always finds a group.
	 */
	public DirectoryServer(boolean needInit)
	{
		nameSpace = "schema";

		if (needInit)
			init();

		// The (0,1) bounds allow at most one replication child.
		children.put(Integer.valueOf(SchemaConstants.REPLICATION_DIRECTORY_SERVER), new ChildGroup(0,1));
	}

	public String getObjectTypeName()
	{
		return "DirectoryServer";
	}

	/**
	 * The stored useSSL stays null when the attribute is absent; this reports the value to assume
	 * in that case, false, without touching the field.
	 */
	public Boolean getDefUseSSL()
	{
		return Boolean.FALSE;
	}

	public Boolean getOptUseSSL()
	{
		return useSSL;
	}

	/**
	 * Every setter follows the same pattern: it throws Error once setReadonly has run, otherwise
	 * it calls setDirty before storing the value, null included.
	 */
	public void setOptUseSSL(Boolean value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		useSSL = value;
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

	public String getOptBaseDN()
	{
		return baseDN;
	}

	public void setOptBaseDN(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		baseDN = value;
	}

	public String getOptGuid()
	{
		return guid;
	}

	public void setOptGuid(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		guid = value;
	}

	public String getOptPassword()
	{
		return password;
	}

	public void setOptPassword(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		password = value;
	}

	public Long getOptPort()
	{
		return port;
	}

	public void setOptPort(Long value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		port = value;
	}

	public String getOptUsername()
	{
		return username;
	}

	public void setOptUsername(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		username = value;
	}

	public String getServerAddress()
	{
		return serverAddress;
	}

	public void setServerAddress(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		serverAddress = value;
	}

	public Integer getType()
	{
		return type;
	}

	/**
	 * Converts the stored code to its schema name; for example type 1 gives "LDAP", null gives
	 * null, and 5 throws ValidationException.
	 */
	public String getTypeValue() throws ValidationException
	{
		if (type == null)
			return null;
		String s = null;
		switch(type.intValue())
		{
			case 0 :
				s = "ADDC";
				break;
			case 1 :
				s = "LDAP";
				break;
			default:
				throw new ValidationException("DirectoryServer/Type: invalid attribute value:" + type.intValue() + "!");
		}

		return s;
	}

	public void setType(Integer value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		type = value;
	}

	/**
	 * Matching is exact and case-sensitive, so "ldap" throws. Unlike setType this assigns the
	 * field without calling setDirty; both parsers below reach it to set Type.
	 */
	public void setTypeValue(String value) throws ValidationException
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if ("ADDC".equals(value))
			this.type = ADDC;
		else if ("LDAP".equals(value))
			this.type = LDAP;
		else
			throw new ValidationException("DirectoryServer/Type: invalid attribute value:" + value + "!");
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
	 * The group cannot be null because the constructor always registers it; the result is its
	 * first element, or null when the group is empty.
	 */
	public ReplicationDirectoryServer getOptReplicationDirectoryServer()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.REPLICATION_DIRECTORY_SERVER));
		if (childGroup.size() > 0)
			return (ReplicationDirectoryServer)childGroup.get(0);
		else
			return null;
	}

	/**
	 * A null argument removes the current child if there is one, and a non-null one goes to the
	 * inherited setChild; both paths are blocked when read-only.
	 */
	public void setOptReplicationDirectoryServer(ReplicationDirectoryServer value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			ReplicationDirectoryServer obj = getOptReplicationDirectoryServer();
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
		return SchemaConstants.DIRECTORY_SERVER;
	}

	/**
	 * Only the three required attributes are checked, and the first missing one decides the
	 * message. Both exporters call this first, so an object without a name cannot be written out.
	 */
	public void validate() throws ValidationException
	{
		if (name == null)
			throw new ValidationException("DirectoryServer/Name: attribute is required!");

		if (serverAddress == null)
			throw new ValidationException("DirectoryServer/ServerAddress: attribute is required!");

		if (type == null)
			throw new ValidationException("DirectoryServer/Type: attribute is required!");
	}

	/**
	 * Parser callback for each finished child object: obsolete items join the obsolete list, a
	 * replication server becomes the single child, and any other type is ignored without error.
	 */
	public void placeSonObject(AbstractSchema sonObject) throws SAXException
	{
		if (sonObject instanceof ObsoleteItem)
		{
			addObsoleteItem((ObsoleteItem)sonObject);
			setClean(false);
			return;
		}

		if (sonObject instanceof ReplicationDirectoryServer){
			try
			{
				setOptReplicationDirectoryServer((ReplicationDirectoryServer)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				// Exceptions from the setter are rethrown as SAXException so the parser stops on
				// them.
				throw new SAXException(e);
			}
		}
	}

	public void putTextContent(String tContent) throws SAXException
	{
	}

	/**
	 * Fills fields straight from the start-tag attributes, bypassing setDirty and the read-only
	 * check except through setTypeValue. Name, ServerAddress and Type are required, and the first
	 * missing one aborts the parse wrapped in SAXException.
	 */
	public void initByAttributes(Attributes attris) throws SAXException
	{
		try
		{

			String value = attris.getValue("UseSSL");
			if (value != null)
			{
				// Only the exact text "1" gives true; "true", "0" or any other value gives false.
				useSSL = Boolean.valueOf("1".equals(value));
			}

			value = attris.getValue("Name");
			if (value == null)
				throw new ValidationException("DirectoryServer/Name: attribute is required!");

			name = value;

			value = attris.getValue("BaseDN");
			if (value != null)
			{
				baseDN = value;
			}

			value = attris.getValue("Guid");
			if (value != null)
			{
				guid = value;
			}

			value = attris.getValue("Password");
			if (value != null)
			{
				password = value;
			}

			value = attris.getValue("Port");
			if (value != null)
			{
				try
				{
					// Accepts a signed decimal such as "389"; text like "abc" or " 389" fails to
					// parse and becomes a ValidationException naming the bad value.
					port = new Long(value);
				}
				catch(Exception e)
				{
					throw new ValidationException("DirectoryServer/Port: invalid attribute value:" + value + "!");
				}
			}

			value = attris.getValue("Username");
			if (value != null)
			{
				username = value;
			}

			value = attris.getValue("ServerAddress");
			if (value == null)
				throw new ValidationException("DirectoryServer/ServerAddress: attribute is required!");

			serverAddress = value;

			value = attris.getValue("Type");
			if (value == null)
				throw new ValidationException("DirectoryServer/Type: attribute is required!");

			// Going through setTypeValue limits Type to "ADDC" or "LDAP".
			setTypeValue(value);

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
			// Runs last with the same attribute set, so it is reached only when every required
			// attribute was present and parsed.
			readElement(attris);
		}
		catch(Exception e)
		{
			throw new SAXException(e);
		}
	}

	/**
	 * Cascades the read-only flag to the replication child and every obsolete item, after which
	 * their setters also throw Error.
	 */
	public void setReadonly()
	{
		super.setReadonly();

		if (this.getOptReplicationDirectoryServer() != null)
			this.getOptReplicationDirectoryServer().setReadonly();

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
	 * DOM counterpart of initByAttributes with the same attribute rules. It also builds the
	 * replication child and the obsolete items, and rejects an element whose node name is not
	 * DirectoryServer.
	 */
	public void importFromElement(Element element) throws ValidationException
	{
		if (!"DirectoryServer".equals(element.getNodeName()))
			throw new ValidationException("DirectoryServer: can't import element(" + element.getNodeName() + ")!");

		String value = XMLHelper.getAttribute(element, "UseSSL");
		if (value != null)
		{
			useSSL = Boolean.valueOf("1".equals(value));
		}

		value = XMLHelper.getAttribute(element, "Name");
		if (value == null)
			throw new ValidationException("DirectoryServer/Name: attribute is required!");

		name = value;

		value = XMLHelper.getAttribute(element, "BaseDN");
		if (value != null)
		{
			baseDN = value;
		}

		value = XMLHelper.getAttribute(element, "Guid");
		if (value != null)
		{
			guid = value;
		}

		value = XMLHelper.getAttribute(element, "Password");
		if (value != null)
		{
			password = value;
		}

		value = XMLHelper.getAttribute(element, "Port");
		if (value != null)
		{
			try
			{
				port = new Long(value);
			}
			catch(Exception e)
			{
				throw new ValidationException("DirectoryServer/Port: invalid attribute value:" + value + "!");
			}
		}

		value = XMLHelper.getAttribute(element, "Username");
		if (value != null)
		{
			username = value;
		}

		value = XMLHelper.getAttribute(element, "ServerAddress");
		if (value == null)
			throw new ValidationException("DirectoryServer/ServerAddress: attribute is required!");

		serverAddress = value;

		value = XMLHelper.getAttribute(element, "Type");
		if (value == null)
			throw new ValidationException("DirectoryServer/Type: attribute is required!");

		setTypeValue(value);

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

		// Only the first ReplicationDirectoryServer element is imported; any further ones are
		// ignored, which keeps the (0,1) child bound.
		ArrayList<Element> v = XMLHelper.getChildElementByName(element, "ReplicationDirectoryServer");
		if (v.size() > 0)
		{
			ReplicationDirectoryServer replicationDirectoryServerObj = new ReplicationDirectoryServer();
			replicationDirectoryServerObj.importFromElement(v.get(0));
			// The child is attached only after its own import has succeeded, so a failing child
			// leaves this object without one.
			setOptReplicationDirectoryServer(replicationDirectoryServerObj);
		}

		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
		for (int i = 0; i < obsoleteItems.size(); i++)
		{
			Element e = obsoleteItems.get(i);
			// Every ObsoleteItem element must carry DeletedI, while DeletedT is optional and, when
			// present, must parse as a long.
			String deletedI = XMLHelper.getAttribute(e, "DeletedI");
			if (deletedI == null)
			{
				throw new ValidationException("DirectoryServer/ObsoleteItem/DeletedI: element is require!");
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
					throw new ValidationException("DirectoryServer/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			addObsoleteItem(obItem);
		}

		readElement(element);
		// Runs after all fields, children and obsolete items are in place, so a failed import
		// above never reaches it.
		setClean(false);
	}

	/**
	 * Calls validate first, then writes each non-null attribute, then child elements, then
	 * ObsoleteItem elements in that order. Finally it gives updateElement the finished element.
	 */
	public Element exportToElement(Document doc) throws ValidationException
	{
		validate();

		Element element = doc.createElement("DirectoryServer");

		if (useSSL != null)
		{
			// Writes "1" or "0", the same forms the parsers read back.
			element.setAttribute("UseSSL", useSSL.booleanValue() ? "1" : "0");
		}

		if (name != null)
		{
			element.setAttribute("Name", name);
		}

		if (baseDN != null)
		{
			element.setAttribute("BaseDN", baseDN);
		}

		if (guid != null)
		{
			element.setAttribute("Guid", guid);
		}

		if (password != null)
		{
			element.setAttribute("Password", password);
		}

		if (port != null)
		{
			element.setAttribute("Port", port.toString());
		}

		if (username != null)
		{
			element.setAttribute("Username", username);
		}

		if (serverAddress != null)
		{
			element.setAttribute("ServerAddress", serverAddress);
		}

		if (type != null)
		{
			// The integer code is written as its name, for example 0 becomes "ADDC", so an
			// out-of-range code throws here.
			element.setAttribute("Type", getTypeValue());
		}

		if (description != null)
		{
			element.setAttribute("Description", description);
		}

		if (refId != null)
		{
			element.setAttribute("RefId", refId);
		}

		Vector<?> v = getChildren();
		for (int i = 0; i < v.size(); i++)
		{
			// Each child must implement Transportable, since it is exported through its own
			// exportToElement.
			Transportable t = (Transportable)v.get(i);
			element.appendChild(t.exportToElement(doc));
		}

		for (int i = 0; i < getObsoleteItemCount(); i++)
		{
			ObsoleteItem o = getObsoleteItem(i);
			Element e = doc.createElement("ObsoleteItem");
			e.setAttribute("DeletedI", o.getDeletedI());
			// DeletedT is omitted when it holds UNASSIGNED_DELETED_TIME, so re-importing leaves
			// that item's DeletedT unset.
			if (o.getDeletedT() != ObsoleteItem.UNASSIGNED_DELETED_TIME){
				e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
			}
			element.appendChild(e);
		}

		updateElement(element);
		return element;
	}

	/**
	 * Delegates with appendMetadata false, so no Metadata element is written.
	 */
	public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException
	{
		doSerialize(os_for_xml_generating, false);
	}

	/**
	 * Builds the start tag as text, writes children and obsolete items, and optionally writes
	 * metadata. The closed flag then picks the ending: with no content and no metadata the output
	 * is a single self-closing tag such as <DirectoryServer Name="a" ServerAddress="h" Type="LDAP"
	 * ... _v="..."/>.
	 */
	public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException
	{
		try
		{
			validate();

			StringBuffer strAttrs = new StringBuffer("<DirectoryServer ");
			if (useSSL != null)
			{
				strAttrs.append("UseSSL=").append(useSSL.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (name != null)
			{
				// Free-text attribute values pass through checkXMLContent. Port, Type and the
				// framework attributes are written as-is because their text comes from
				// Long.toString, the fixed type names or inherited getters.
				strAttrs.append("Name=\"").append(AbstractSchema.checkXMLContent(name)).append("\" ");
			}
			if (baseDN != null)
			{
				strAttrs.append("BaseDN=\"").append(AbstractSchema.checkXMLContent(baseDN)).append("\" ");
			}
			if (guid != null)
			{
				strAttrs.append("Guid=\"").append(AbstractSchema.checkXMLContent(guid)).append("\" ");
			}
			if (password != null)
			{
				strAttrs.append("Password=\"").append(AbstractSchema.checkXMLContent(password)).append("\" ");
			}
			if (port != null)
			{
				strAttrs.append("Port=\"").append(port.toString()).append( "\" ");
			}
			if (username != null)
			{
				strAttrs.append("Username=\"").append(AbstractSchema.checkXMLContent(username)).append("\" ");
			}
			if (serverAddress != null)
			{
				strAttrs.append("ServerAddress=\"").append(AbstractSchema.checkXMLContent(serverAddress)).append("\" ");
			}
			if (type != null)
			{
				strAttrs.append("Type=\"").append(getTypeValue()).append( "\" ");
			}
			if (description != null)
			{
				strAttrs.append("Description=\"").append(AbstractSchema.checkXMLContent(description)).append("\" ");
			}
			if (refId != null)
			{
				strAttrs.append("RefId=\"").append(AbstractSchema.checkXMLContent(refId)).append("\" ");
			}

			// NameSpace is written only when non-blank; the constructor sets it to "schema".
			if (this.nameSpace != null && nameSpace.trim().length() > 0)
				strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");

			// These four framework attributes are always written, whatever the schema fields hold.
			strAttrs.append("_i=\"").append(getI()).append("\" ");
			strAttrs.append("_t=\"").append(getT()).append("\" ");
			strAttrs.append("_d=\"").append(getD()).append("\" ");
			strAttrs.append("_v=\"").append(getV()).append("\" ");

			// trim drops the trailing space left by the last attribute, so either '>' or "/>"
			// follows the last quote directly.
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			boolean closed = false;

			Vector<?> v = getChildren();
			int cNum = v.size();
			int oNum = getObsoleteItemCount();
			// The start tag gets '>' only when there is at least one child or obsolete item;
			// otherwise it stays open until the metadata or closing step.
			if (cNum > 0 || oNum > 0)
			{
				os_for_xml_generating.write('>');
				closed = true;
				for (int i = 0; i < v.size(); i++)
				{
					Transportable t = (Transportable)v.get(i);
					// Children go through the one-argument form, so metadata is never appended for
					// them.
					t.doSerialize(os_for_xml_generating);
				}

				for (int i = 0; i < getObsoleteItemCount(); i++)
				{
					ObsoleteItem o = getObsoleteItem(i);
					o.doSerialize(os_for_xml_generating);
				}
			}

			// Metadata is written only when requested and present, and it opens the start tag
			// itself if no child did.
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
					// A single empty Metadata element carries the checksum and, when present, the
					// owner.
					StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
					metaStr.append(metadata.getChecksum()).append("\"");
					if (metadata.getOwner() != null){
						metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
					}
					metaStr.append("/>");
					os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
				}
			}

			// closed is true exactly when something was written inside the element, which decides
			// between "/>" and a full end tag.
			if (!closed) 
				os_for_xml_generating.write(("/>").getBytes("UTF-8"));
			else
				os_for_xml_generating.write("</DirectoryServer>".getBytes("UTF-8"));
		}
		catch(IOException e)
		{
			// Write failures surface as ValidationException carrying only the IOException's
			// message, so callers handle one exception type.
			throw new ValidationException(e.getMessage());
		}
	}
}
