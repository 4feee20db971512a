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
 * Holds one proxy-server setting record and converts it between three forms: SAX attributes via
 * initByAttributes, DOM elements via importFromElement and exportToElement, and raw UTF-8 XML
 * bytes via doSerialize. Every field may be null, meaning the attribute was absent, and every
 * export path skips null fields. Only proxyServerAddress and proxyServerPort are required, and
 * validate checks them before anything is written.
 */
public class ProxyServerConfig extends ConfigObject 
{

	// All serializable objects need to declare a version UID.
	public static final long serialVersionUID = FrameworkConstants.SERIAL_VERSION_UID;
	/**
	 * The Usage codes 0 to 2 must stay in step with the switch in getOptUsageValue and the string
	 * comparisons in setOptUsageValue, which map each code to and from its attribute name.
	 */
	public static final Integer USE_IE_SETTINGS            = Integer.valueOf(0);
	public static final Integer USE_CUSTOM                 = Integer.valueOf(1);
	public static final Integer NOT_USED                   = Integer.valueOf(2);
	/**
	 * BASIC and NTLM reuse the values 0 and 1, the same as USE_IE_SETTINGS and USE_CUSTOM, so a
	 * stored number only has meaning through the field that holds it.
	 */
	public static final Integer BASIC                      = Integer.valueOf(0);
	public static final Integer NTLM                       = Integer.valueOf(1);

	/**
	 * A null in any of these fields means the attribute was never set or read, which is different
	 * from a stored false or 0.
	 */
	private Boolean needAuthentication;
	private Integer usage;
	private Boolean enable;
	private Integer proxyAuthenticationType;
	/**
	 * This field holds encrypted text, either from encryptLatest in setOptProxyPassword or copied
	 * unchanged from XML. getOptProxyPassword is the only accessor that decrypts it.
	 */
	private String proxyPassword;
	private String proxyUserName;
	private String proxyServerAddress;
	private Integer proxyServerPort;

	public ProxyServerConfig()
	{
		this(true);
	}

	/**
	 * Passing false skips the inherited init call, so the only work done here is setting
	 * nameSpace, which doSerialize later writes out as the NameSpace attribute.
	 */
	public ProxyServerConfig(boolean needInit)
	{
		nameSpace = "schema";

		if (needInit)
			init();

	}

	public String getObjectTypeName()
	{
		return "ProxyServerConfig";
	}

	public Boolean getDefNeedAuthentication()
	{
		return Boolean.FALSE;
	}

	public Boolean getOptNeedAuthentication()
	{
		return needAuthentication;
	}

	public void setOptNeedAuthentication(Boolean value)
	{
		// The read-only check runs before setDirty, so a rejected change leaves both the value and
		// the dirty state untouched.
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		needAuthentication = value;
	}

	public Integer getDefUsage()
	{
		return USE_IE_SETTINGS;
	}

	public Integer getOptUsage()
	{
		return usage;
	}

	/**
	 * Maps the stored code back to its name. For example, usage 1 gives "USE_CUSTOM", a null usage
	 * returns null without any error, and a value set directly through setOptUsage, such as 5,
	 * throws ValidationException here and also when exporting.
	 */
	public String getOptUsageValue() throws ValidationException
	{
		if (usage == null)
			return null;
		String s = null;
		switch(usage.intValue())
		{
			case 0 :
				s = "USE_IE_SETTINGS";
				break;
			case 1 :
				s = "USE_CUSTOM";
				break;
			case 2 :
				s = "NOT_USED";
				break;
			default:
				throw new ValidationException("ProxyServerConfig/Usage: invalid attribute value:" + usage.intValue() + "!");
		}

		return s;
	}

	public void setOptUsage(Integer value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		usage = value;
	}

	/**
	 * Matching is exact and case-sensitive, so "use_custom" throws ValidationException. A null
	 * value clears the field instead of being rejected. The import paths call this method for the
	 * Usage attribute.
	 */
	public void setOptUsageValue(String value) throws ValidationException
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			usage = null;
			return;
		}

		if ("USE_IE_SETTINGS".equals(value))
			this.usage = USE_IE_SETTINGS;
		else if ("USE_CUSTOM".equals(value))
			this.usage = USE_CUSTOM;
		else if ("NOT_USED".equals(value))
			this.usage = NOT_USED;
		else
			throw new ValidationException("ProxyServerConfig/Usage: invalid attribute value:" + value + "!");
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

	public Integer getOptProxyAuthenticationType()
	{
		return proxyAuthenticationType;
	}

	/**
	 * Works the same way as getOptUsageValue: 0 gives "BASIC", 1 gives "NTLM", null gives null,
	 * and any other stored number throws ValidationException.
	 */
	public String getOptProxyAuthenticationTypeValue() throws ValidationException
	{
		if (proxyAuthenticationType == null)
			return null;
		String s = null;
		switch(proxyAuthenticationType.intValue())
		{
			case 0 :
				s = "BASIC";
				break;
			case 1 :
				s = "NTLM";
				break;
			default:
				throw new ValidationException("ProxyServerConfig/ProxyAuthenticationType: invalid attribute value:" + proxyAuthenticationType.intValue() + "!");
		}

		return s;
	}

	public void setOptProxyAuthenticationType(Integer value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		proxyAuthenticationType = value;
	}

	/**
	 * Accepts only the exact strings "BASIC" and "NTLM". A null value clears the field, and
	 * anything else throws ValidationException.
	 */
	public void setOptProxyAuthenticationTypeValue(String value) throws ValidationException
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			proxyAuthenticationType = null;
			return;
		}

		if ("BASIC".equals(value))
			this.proxyAuthenticationType = BASIC;
		else if ("NTLM".equals(value))
			this.proxyAuthenticationType = NTLM;
		else
			throw new ValidationException("ProxyServerConfig/ProxyAuthenticationType: invalid attribute value:" + value + "!");
	}

	/**
	 * Decrypts the stored text on every call. Any exception thrown by the decryption is caught,
	 * and null is returned in its place.
	 */
	public String getOptProxyPassword()
	{
		try
		{
			return com.lanretro.sepm.core.common.util.StringUtil.decryptLatestForBackwardCompatibility(proxyPassword);
		}
		catch(java.lang.Exception e)
		{
			return null;
		}
	}

	public void setOptProxyPassword(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		try
		{
			// If encryption throws, the stack trace is printed and proxyPassword keeps its
			// previous value, even though setDirty has already run.
			this.proxyPassword = com.lanretro.sepm.core.common.util.StringUtil.encryptLatest(value);
		}
		catch(java.lang.Exception e)
		{
			e.printStackTrace();
		}
	}

	public String getOptProxyUserName()
	{
		return proxyUserName;
	}

	public void setOptProxyUserName(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		proxyUserName = value;
	}

	public String getProxyServerAddress()
	{
		return proxyServerAddress;
	}

	public void setProxyServerAddress(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		proxyServerAddress = value;
	}

	public Integer getProxyServerPort()
	{
		return proxyServerPort;
	}

	public void setProxyServerPort(Integer value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		proxyServerPort = value;
	}


	///////////////////////////////////////////////////////////////////////
	//Overwrite AbsctractSchema abstract method
	///////////////////////////////////////////////////////////////////////

	public int getObjectType()
	{
		return SchemaConstants.PROXY_SERVER_CONFIG;
	}

	/**
	 * Checks only that the address and port are present, not their content or range.
	 * exportToElement and doSerialize both call this first, so neither can write an element that
	 * lacks them.
	 */
	public void validate() throws ValidationException
	{
		if (proxyServerAddress == null)
			throw new ValidationException("ProxyServerConfig/ProxyServerAddress: attribute is required!");

		if (proxyServerPort == null)
			throw new ValidationException("ProxyServerConfig/ProxyServerPort: attribute is required!");
	}

	/**
	 * Only ObsoleteItem children are kept; any other child object passed in is ignored. Each kept
	 * item also clears the clean flag.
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

	public void putTextContent(String tContent) throws SAXException
	{
	}

	/**
	 * Reads attributes in a fixed order and stops at the first error. Every exception, including
	 * the ValidationExceptions thrown here, is rethrown wrapped in a SAXException.
	 */
	public void initByAttributes(Attributes attris) throws SAXException
	{
		try
		{

			String value = attris.getValue("NeedAuthentication");
			if (value != null)
			{
				// Only the exact text "1" gives true. Any other value, such as "true" or "yes", is
				// stored as false rather than rejected.
				needAuthentication = Boolean.valueOf("1".equals(value));
			}

			value = attris.getValue("Usage");
			if (value != null)
			{
				setOptUsageValue(value);
			}

			value = attris.getValue("Enable");
			if (value != null)
			{
				enable = Boolean.valueOf("1".equals(value));
			}

			value = attris.getValue("ProxyAuthenticationType");
			if (value != null)
			{
				setOptProxyAuthenticationTypeValue(value);
			}

			value = attris.getValue("ProxyPassword");
			if (value != null)
			{
				// The attribute text is stored as is, without going through encryptLatest, so it
				// must already be in the encrypted form that getOptProxyPassword decrypts.
				proxyPassword = value;
			}

			value = attris.getValue("ProxyUserName");
			if (value != null)
			{
				proxyUserName = value;
			}

			// A missing ProxyServerAddress throws before the port is read. Fields parsed earlier
			// in the method keep their new values.
			value = attris.getValue("ProxyServerAddress");
			if (value == null)
				throw new ValidationException("ProxyServerConfig/ProxyServerAddress: attribute is required!");

			proxyServerAddress = value;

			value = attris.getValue("ProxyServerPort");
			if (value == null)
				throw new ValidationException("ProxyServerConfig/ProxyServerPort: attribute is required!");

			try
			{
				// Text such as "8080" parses to 8080, while "80a" or " 8080" makes the constructor
				// throw, and that error is reported as an invalid value. No range check is made,
				// so "-1" or "70000" is accepted.
				proxyServerPort = new Integer(value);
			}
			catch(Exception e)
			{
				throw new ValidationException("ProxyServerConfig/ProxyServerPort: invalid attribute value:" + value + "!");
			}
			// readElement runs only after every attribute above has been read without error.
			readElement(attris);
		}
		catch(Exception e)
		{
			throw new SAXException(e);
		}
	}

	/**
	 * Setting this object read-only also sets each attached ObsoleteItem read-only, so that
	 * neither the object nor its items can be changed afterwards.
	 */
	public void setReadonly()
	{
		super.setReadonly();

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
	 * Follows the same attribute rules as initByAttributes, but throws ValidationException
	 * directly. It also builds ObsoleteItem children from the child elements here, instead of
	 * receiving them through placeSonObject.
	 */
	public void importFromElement(Element element) throws ValidationException
	{
		if (!"ProxyServerConfig".equals(element.getNodeName()))
			throw new ValidationException("ProxyServerConfig: can't import element(" + element.getNodeName() + ")!");

		String value = XMLHelper.getAttribute(element, "NeedAuthentication");
		if (value != null)
		{
			needAuthentication = Boolean.valueOf("1".equals(value));
		}

		value = XMLHelper.getAttribute(element, "Usage");
		if (value != null)
		{
			setOptUsageValue(value);
		}

		value = XMLHelper.getAttribute(element, "Enable");
		if (value != null)
		{
			enable = Boolean.valueOf("1".equals(value));
		}

		value = XMLHelper.getAttribute(element, "ProxyAuthenticationType");
		if (value != null)
		{
			setOptProxyAuthenticationTypeValue(value);
		}

		value = XMLHelper.getAttribute(element, "ProxyPassword");
		if (value != null)
		{
			proxyPassword = value;
		}

		value = XMLHelper.getAttribute(element, "ProxyUserName");
		if (value != null)
		{
			proxyUserName = value;
		}

		value = XMLHelper.getAttribute(element, "ProxyServerAddress");
		if (value == null)
			throw new ValidationException("ProxyServerConfig/ProxyServerAddress: attribute is required!");

		proxyServerAddress = value;

		value = XMLHelper.getAttribute(element, "ProxyServerPort");
		if (value == null)
			throw new ValidationException("ProxyServerConfig/ProxyServerPort: attribute is required!");

		try
		{
			proxyServerPort = new Integer(value);
		}
		catch(Exception e)
		{
			throw new ValidationException("ProxyServerConfig/ProxyServerPort: invalid attribute value:" + value + "!");
		}

		// Each ObsoleteItem child must carry DeletedI. DeletedT is optional, but when present it
		// must parse as a long, so a value like "12x" throws ValidationException.
		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
		for (int i = 0; i < obsoleteItems.size(); i++)
		{
			Element e = obsoleteItems.get(i);
			String deletedI = XMLHelper.getAttribute(e, "DeletedI");
			if (deletedI == null)
			{
				throw new ValidationException("ProxyServerConfig/ObsoleteItem/DeletedI: element is require!");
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
					throw new ValidationException("ProxyServerConfig/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			addObsoleteItem(obItem);
		}

		readElement(element);
		// The object is marked not clean after an import.
		setClean(false);
	}

	/**
	 * Runs validate first, so no element is built when the address or port is missing. Coded
	 * fields are written as their names through the get...Value methods, and Boolean fields are
	 * written as "1" or "0", which matches how the import paths read them.
	 */
	public Element exportToElement(Document doc) throws ValidationException
	{
		validate();

		Element element = doc.createElement("ProxyServerConfig");

		if (needAuthentication != null)
		{
			element.setAttribute("NeedAuthentication", needAuthentication.booleanValue() ? "1" : "0");
		}

		if (usage != null)
		{
			element.setAttribute("Usage", getOptUsageValue());
		}

		if (enable != null)
		{
			element.setAttribute("Enable", enable.booleanValue() ? "1" : "0");
		}

		if (proxyAuthenticationType != null)
		{
			element.setAttribute("ProxyAuthenticationType", getOptProxyAuthenticationTypeValue());
		}

		if (proxyPassword != null)
		{
			element.setAttribute("ProxyPassword", proxyPassword);
		}

		if (proxyUserName != null)
		{
			element.setAttribute("ProxyUserName", proxyUserName);
		}

		if (proxyServerAddress != null)
		{
			element.setAttribute("ProxyServerAddress", proxyServerAddress);
		}

		if (proxyServerPort != null)
		{
			element.setAttribute("ProxyServerPort", proxyServerPort.toString());
		}

		// Each child object is cast to Transportable and exported on its own, and its element is
		// appended before the ObsoleteItem elements.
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
			// DeletedT is left out when it still equals the unassigned sentinel, which matches the
			// import path where DeletedT is optional.
			if (o.getDeletedT() != ObsoleteItem.UNASSIGNED_DELETED_TIME){
				e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
			}
			element.appendChild(e);
		}

		// updateElement is called last, after all attributes and child elements are in place.
		updateElement(element);
		return element;
	}

	public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException
	{
		doSerialize(os_for_xml_generating, false);
	}

	/**
	 * Writes the XML as text straight to the stream rather than through DOM, in this order:
	 * attributes, children, obsolete items, then optional metadata.
	 */
	public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException
	{
		try
		{
			validate();

			StringBuffer strAttrs = new StringBuffer("<ProxyServerConfig ");
			if (needAuthentication != null)
			{
				strAttrs.append("NeedAuthentication=").append(needAuthentication.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (usage != null)
			{
				strAttrs.append("Usage=\"").append(getOptUsageValue()).append( "\" ");
			}
			if (enable != null)
			{
				strAttrs.append("Enable=").append(enable.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (proxyAuthenticationType != null)
			{
				strAttrs.append("ProxyAuthenticationType=\"").append(getOptProxyAuthenticationTypeValue()).append( "\" ");
			}
			if (proxyPassword != null)
			{
				// Free-text attributes are passed through checkXMLContent. Code names, Boolean
				// flags and the port are not, because the code here limits them to fixed names,
				// "1" or "0", and digits.
				strAttrs.append("ProxyPassword=\"").append(AbstractSchema.checkXMLContent(proxyPassword)).append("\" ");
			}
			if (proxyUserName != null)
			{
				strAttrs.append("ProxyUserName=\"").append(AbstractSchema.checkXMLContent(proxyUserName)).append("\" ");
			}
			if (proxyServerAddress != null)
			{
				strAttrs.append("ProxyServerAddress=\"").append(AbstractSchema.checkXMLContent(proxyServerAddress)).append("\" ");
			}
			if (proxyServerPort != null)
			{
				strAttrs.append("ProxyServerPort=\"").append(proxyServerPort.toString()).append( "\" ");
			}

			// The NameSpace attribute is written only when nameSpace is not blank, and both
			// constructors set it to "schema".
			if (this.nameSpace != null && nameSpace.trim().length() > 0)
				strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");

			// The four underscore attributes are written every time, using the values returned by
			// the inherited getters.
			strAttrs.append("_i=\"").append(getI()).append("\" ");
			strAttrs.append("_t=\"").append(getT()).append("\" ");
			strAttrs.append("_d=\"").append(getD()).append("\" ");
			strAttrs.append("_v=\"").append(getV()).append("\" ");

			// trim removes the trailing space left by the last attribute, so the tag can be
			// followed directly by ">" or "/>".
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			boolean closed = false;

			Vector<?> v = getChildren();
			int cNum = v.size();
			int oNum = getObsoleteItemCount();
			// closed records whether the start tag has been ended with ">". Child objects,
			// obsolete items or metadata each require this open form.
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

			// The Metadata element is written only when appendMetadata is true and metadata
			// exists, using the exact attribute names shown. The Owner attribute is included only
			// when an owner is set.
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

			// With no children, no obsolete items and no metadata, the output is one self-closing
			// tag such as "<ProxyServerConfig ... _v="..."/>". Otherwise an explicit closing tag
			// is written.
			if (!closed) 
				os_for_xml_generating.write(("/>").getBytes("UTF-8"));
			else
				os_for_xml_generating.write("</ProxyServerConfig>".getBytes("UTF-8"));
		}
		catch(IOException e)
		{
			// Only the IOException's message is kept in the ValidationException that is thrown.
			throw new ValidationException(e.getMessage());
		}
	}
}
