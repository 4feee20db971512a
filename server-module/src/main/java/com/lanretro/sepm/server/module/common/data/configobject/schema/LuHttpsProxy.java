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
 * Holds one HTTPS proxy record as nine nullable attributes plus inherited obsolete items. It moves
 * that record between Java fields, SAX attributes, DOM elements and a streamed UTF-8 XML string.
 * Only Mode is mandatory: validate, initByAttributes and importFromElement each reject a missing
 * Mode.
 */
public class LuHttpsProxy extends ConfigObject 
{
	// All serializable objects need to declare a version UID.
	public static final long serialVersionUID = FrameworkConstants.SERIAL_VERSION_UID;

	/**
	 * Each field stays null until it is set or read from XML, and a null field is skipped on
	 * export and serialization. AuthenticationType and Mode are Integers parsed from text, while
	 * Port is kept as an unparsed String.
	 */
	private Integer authenticationType;
	private Boolean requireAuthentication;
	private Integer mode;
	private String host;
	private String ntlmDomainName;
	private String port;
	private String userName;
	private String ntlmPassword;
	private String password;

	public LuHttpsProxy()
	{
		this(true);
	}

	/**
	 * needInit only decides whether init() runs; nameSpace is assigned either way, so every
	 * instance carries "schema", which doSerialize later writes as the NameSpace attribute.
	 */
	public LuHttpsProxy(boolean needInit)
	{
		nameSpace = "schema";

		if (needInit)
			init();

	}

	public String getObjectTypeName()
	{
		return "LuHttpsProxy";
	}

	/**
	 * Returns a fixed default of 0 that is never stored in authenticationType, so
	 * getOptAuthenticationType still returns null when the attribute was never supplied.
	 */
	public Integer getDefAuthenticationType()
	{
		return Integer.valueOf(0);
	}

	public Integer getOptAuthenticationType()
	{
		return authenticationType;
	}

	/**
	 * Every setter follows the same order: throw an Error if the object is read-only, call
	 * setDirty(), then assign. Because Error is not an Exception, callers that catch Exception do
	 * not intercept the read-only failure. A null value is accepted and drops the attribute from
	 * later output.
	 */
	public void setOptAuthenticationType(Integer value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		authenticationType = value;
	}

	/**
	 * Fixed default FALSE, kept apart from the requireAuthentication field in the same way as the
	 * authentication type default.
	 */
	public Boolean getDefRequireAuthentication()
	{
		return Boolean.FALSE;
	}

	public Boolean getOptRequireAuthentication()
	{
		return requireAuthentication;
	}

	public void setOptRequireAuthentication(Boolean value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		requireAuthentication = value;
	}

	public Integer getMode()
	{
		return mode;
	}

	/**
	 * Mode has no getDef/getOpt pair. Setting it to null is allowed here, but afterwards validate,
	 * exportToElement and doSerialize all throw.
	 */
	public void setMode(Integer value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		mode = value;
	}

	public String getOptHost()
	{
		return host;
	}

	public void setOptHost(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		host = value;
	}

	public String getOptNtlmDomainName()
	{
		return ntlmDomainName;
	}

	public void setOptNtlmDomainName(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		ntlmDomainName = value;
	}

	public String getOptPort()
	{
		return port;
	}

	public void setOptPort(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		port = value;
	}

	public String getOptUserName()
	{
		return userName;
	}

	public void setOptUserName(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		userName = value;
	}

	public String getOptNtlmPassword()
	{
		return ntlmPassword;
	}

	public void setOptNtlmPassword(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		ntlmPassword = value;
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


	///////////////////////////////////////////////////////////////////////
	//Overwrite AbsctractSchema abstract method
	///////////////////////////////////////////////////////////////////////

	public int getObjectType()
	{
		return SchemaConstants.LU_HTTPS_PROXY;
	}

	public void validate() throws ValidationException
	{
		// Only Mode is checked; the other eight attributes may all be null.
		if (mode == null)
			throw new ValidationException("LuHttpsProxy/Mode: attribute is required!");
	}

	/**
	 * ObsoleteItem is the only child type accepted from the parser. Any other son object is
	 * dropped without error, and the object is marked not clean only when an item is stored.
	 */
	public void placeSonObject(AbstractSchema sonObject) throws SAXException
	{
		if (sonObject instanceof ObsoleteItem)
		{
			addObsoleteItem((ObsoleteItem)sonObject);
			setClean(false);
			return;
		}
	}

	/**
	 * Text between the tags is discarded; all state comes from attributes.
	 */
	public void putTextContent(String tContent) throws SAXException
	{
	}

	public void initByAttributes(Attributes attris) throws SAXException
	{
		// Every failure inside, including the ValidationExceptions thrown below, reaches the outer
		// catch and leaves as a SAXException wrapping it. Fields assigned before the failing
		// attribute keep their new values, e.g. authenticationType stays set when Mode is missing.
		try
		{

			String value = attris.getValue("AuthenticationType");
			if (value != null)
			{
				try
				{
					// new Integer parses decimal text without trimming, so "2" succeeds while
					// "two" or " 2" fails and is reported with the offending text.
					authenticationType = new Integer(value);
				}
				catch(Exception e)
				{
					throw new ValidationException("LuHttpsProxy/AuthenticationType: invalid attribute value:" + value + "!");
				}
			}

			value = attris.getValue("RequireAuthentication");
			if (value != null)
			{
				// Only the exact text "1" yields TRUE; "0", "true" or "yes" all become FALSE,
				// which matches the "1"/"0" form written on export.
				requireAuthentication = Boolean.valueOf("1".equals(value));
			}

			// Mode is checked for presence before parsing, so a missing Mode and a malformed one
			// give different messages.
			value = attris.getValue("Mode");
			if (value == null)
				throw new ValidationException("LuHttpsProxy/Mode: attribute is required!");

			try
			{
				mode = new Integer(value);
			}
			catch(Exception e)
			{
				throw new ValidationException("LuHttpsProxy/Mode: invalid attribute value:" + value + "!");
			}

			value = attris.getValue("Host");
			if (value != null)
			{
				host = value;
			}

			value = attris.getValue("NtlmDomainName");
			if (value != null)
			{
				ntlmDomainName = value;
			}

			value = attris.getValue("Port");
			if (value != null)
			{
				port = value;
			}

			value = attris.getValue("UserName");
			if (value != null)
			{
				userName = value;
			}

			value = attris.getValue("NtlmPassword");
			if (value != null)
			{
				ntlmPassword = value;
			}

			value = attris.getValue("Password");
			if (value != null)
			{
				password = value;
			}
			// readElement is handed the full attribute set after the typed fields are filled.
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

		// Read-only status is pushed down to each obsolete item after the object itself is locked.
		for (int i=0; i < getObsoleteItemCount(); i++)
		{
			ObsoleteItem o = getObsoleteItem(i);
			o.setReadonly();
		}
	}

	public void checkIntegrity() throws SAXException
	{
	}

	public void importFromElement(Element element) throws ValidationException
	{
		// The element name must match exactly, and it is checked before any field is touched.
		if (!"LuHttpsProxy".equals(element.getNodeName()))
			throw new ValidationException("LuHttpsProxy: can't import element(" + element.getNodeName() + ")!");

		// The attribute order and rules mirror initByAttributes, but failures surface directly as
		// ValidationException instead of being wrapped in SAXException.
		String value = XMLHelper.getAttribute(element, "AuthenticationType");
		if (value != null)
		{
			try
			{
				authenticationType = new Integer(value);
			}
			catch(Exception e)
			{
				throw new ValidationException("LuHttpsProxy/AuthenticationType: invalid attribute value:" + value + "!");
			}
		}

		value = XMLHelper.getAttribute(element, "RequireAuthentication");
		if (value != null)
		{
			requireAuthentication = Boolean.valueOf("1".equals(value));
		}

		value = XMLHelper.getAttribute(element, "Mode");
		if (value == null)
			throw new ValidationException("LuHttpsProxy/Mode: attribute is required!");

		try
		{
			mode = new Integer(value);
		}
		catch(Exception e)
		{
			throw new ValidationException("LuHttpsProxy/Mode: invalid attribute value:" + value + "!");
		}

		value = XMLHelper.getAttribute(element, "Host");
		if (value != null)
		{
			host = value;
		}

		value = XMLHelper.getAttribute(element, "NtlmDomainName");
		if (value != null)
		{
			ntlmDomainName = value;
		}

		value = XMLHelper.getAttribute(element, "Port");
		if (value != null)
		{
			port = value;
		}

		value = XMLHelper.getAttribute(element, "UserName");
		if (value != null)
		{
			userName = value;
		}

		value = XMLHelper.getAttribute(element, "NtlmPassword");
		if (value != null)
		{
			ntlmPassword = value;
		}

		value = XMLHelper.getAttribute(element, "Password");
		if (value != null)
		{
			password = value;
		}

		// Each ObsoleteItem child needs DeletedI. DeletedT is optional and must parse as a long,
		// e.g. "42" works but "4x2" is rejected. Items are appended in the order the helper
		// returns them.
		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
		for (int i = 0; i < obsoleteItems.size(); i++)
		{
			Element e = obsoleteItems.get(i);
			String deletedI = XMLHelper.getAttribute(e, "DeletedI");
			if (deletedI == null)
			{
				throw new ValidationException("LuHttpsProxy/ObsoleteItem/DeletedI: element is require!");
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
					throw new ValidationException("LuHttpsProxy/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			addObsoleteItem(obItem);
		}

		// readElement runs after the attributes and obsolete items, then setClean(false) marks the
		// freshly imported state.
		readElement(element);
		setClean(false);
	}

	public Element exportToElement(Document doc) throws ValidationException
	{
		// Validation runs before any node is created, so a missing Mode aborts without touching
		// doc.
		validate();

		Element element = doc.createElement("LuHttpsProxy");

		// Attributes are set only for non-null fields; numbers use toString and the boolean
		// becomes "1" or "0".
		if (authenticationType != null)
		{
			element.setAttribute("AuthenticationType", authenticationType.toString());
		}

		if (requireAuthentication != null)
		{
			element.setAttribute("RequireAuthentication", requireAuthentication.booleanValue() ? "1" : "0");
		}

		if (mode != null)
		{
			element.setAttribute("Mode", mode.toString());
		}

		if (host != null)
		{
			element.setAttribute("Host", host);
		}

		if (ntlmDomainName != null)
		{
			element.setAttribute("NtlmDomainName", ntlmDomainName);
		}

		if (port != null)
		{
			element.setAttribute("Port", port);
		}

		if (userName != null)
		{
			element.setAttribute("UserName", userName);
		}

		if (ntlmPassword != null)
		{
			element.setAttribute("NtlmPassword", ntlmPassword);
		}

		if (password != null)
		{
			element.setAttribute("Password", password);
		}

		// Generic children from getChildren are appended first, in their stored order, followed by
		// the obsolete items.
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
			// DeletedT is omitted when it equals ObsoleteItem.UNASSIGNED_DELETED_TIME, and
			// importFromElement then skips setDeletedT for that item.
			if (o.getDeletedT() != ObsoleteItem.UNASSIGNED_DELETED_TIME){
				e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
			}
			element.appendChild(e);
		}

		// updateElement receives the finished element, children included, as the last step.
		updateElement(element);
		return element;
	}

	public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException
	{
		// Serializes without the Metadata child.
		doSerialize(os_for_xml_generating, false);
	}

	public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException
	{
		try
		{
			validate();

			// Each attribute is appended with a trailing space. String fields pass through
			// AbstractSchema.checkXMLContent, while the Integer and Boolean values are written
			// directly.
			StringBuffer strAttrs = new StringBuffer("<LuHttpsProxy ");
			if (authenticationType != null)
			{
				strAttrs.append("AuthenticationType=\"").append(authenticationType.toString()).append( "\" ");
			}
			if (requireAuthentication != null)
			{
				strAttrs.append("RequireAuthentication=").append(requireAuthentication.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (mode != null)
			{
				strAttrs.append("Mode=\"").append(mode.toString()).append( "\" ");
			}
			if (host != null)
			{
				strAttrs.append("Host=\"").append(AbstractSchema.checkXMLContent(host)).append("\" ");
			}
			if (ntlmDomainName != null)
			{
				strAttrs.append("NtlmDomainName=\"").append(AbstractSchema.checkXMLContent(ntlmDomainName)).append("\" ");
			}
			if (port != null)
			{
				strAttrs.append("Port=\"").append(AbstractSchema.checkXMLContent(port)).append("\" ");
			}
			if (userName != null)
			{
				strAttrs.append("UserName=\"").append(AbstractSchema.checkXMLContent(userName)).append("\" ");
			}
			if (ntlmPassword != null)
			{
				strAttrs.append("NtlmPassword=\"").append(AbstractSchema.checkXMLContent(ntlmPassword)).append("\" ");
			}
			if (password != null)
			{
				strAttrs.append("Password=\"").append(AbstractSchema.checkXMLContent(password)).append("\" ");
			}

			if (this.nameSpace != null && nameSpace.trim().length() > 0)
				strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");

			// The four values from getI, getT, getD and getV are always written, even when every
			// optional field is null.
			strAttrs.append("_i=\"").append(getI()).append("\" ");
			strAttrs.append("_t=\"").append(getT()).append("\" ");
			strAttrs.append("_d=\"").append(getD()).append("\" ");
			strAttrs.append("_v=\"").append(getV()).append("\" ");

			// trim drops the last trailing space, so the tag ends right after the final quote,
			// before either '>' or "/>" follows.
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			// closed records whether '>' has already been written; once it is true, the element
			// must end with the full end tag instead of "/>".
			boolean closed = false;

			Vector<?> v = getChildren();
			int cNum = v.size();
			int oNum = getObsoleteItemCount();
			// Example: with Mode 1, no children and no obsolete items, nothing is written here,
			// and without metadata the output becomes <LuHttpsProxy Mode="1" NameSpace="schema"
			// plus the four underscore attributes, then "/>".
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

			// Metadata is written after all children and obsolete items. If nothing else opened
			// the body, '>' is written first so the Metadata tag lands inside the element.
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

			// Only closed decides the ending: "/>" for an empty element, otherwise the matching
			// end tag.
			if (!closed) 
				os_for_xml_generating.write(("/>").getBytes("UTF-8"));
			else
				os_for_xml_generating.write("</LuHttpsProxy>".getBytes("UTF-8"));
		}
		catch(IOException e)
		{
			// Write failures surface as a ValidationException built from the IOException's
			// message.
			throw new ValidationException(e.getMessage());
		}
	}
}
