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


package com.lanretro.sepm.server.module.common.data.configobject.table;

import java.io.IOException;
import java.io.OutputStream;
import java.util.*;

import org.w3c.dom.*;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.lanretro.sepm.core.common.FrameworkConstants;
import com.lanretro.sepm.server.module.common.data.configobject.*;

/**
 * Holds one SemClient record as typed attribute fields. They are filled from SAX attributes or a
 * DOM element, checked by validate, and written back out either as a DOM element or as UTF-8 XML
 * text. ClientId, Deleted, TimeStamp and USN are required: both read paths and validate reject
 * them when missing. The other attributes may stay null and are then left out of the output.
 */
public class SemClient extends AbstractSchema
{
	// All serializable objects need to declare a version UID.
	public static final long serialVersionUID = FrameworkConstants.SERIAL_VERSION_UID;

	/**
	 * Required: validate fails while this is null, so both export paths need it set.
	 */
	private String clientId;
	/**
	 * Required Integer; when read from XML it is parsed from decimal text, so "0" gives 0.
	 */
	private Integer deleted;
	/**
	 * The string fields from here to userName, and groupIsOu and policyMode, are optional:
	 * validate never checks them, and a null value means the attribute is omitted on export.
	 */
	private String computerDomainName;
	private String computerId;
	private String computerName;
	private String domainId;
	private String groupId;
	/**
	 * Optional Integer; when read, non-numeric text raises a ValidationException instead of
	 * leaving it null.
	 */
	private Integer groupIsOu;
	private String hardwareKey;
	private String hash;
	/**
	 * Optional Integer, read and checked the same way as groupIsOu.
	 */
	private Integer policyMode;
	private String userDomainName;
	private String userName;
	/**
	 * Required Long, held as a decimal value and written back with toString.
	 */
	private Long timeStamp;
	/**
	 * Required Long; validate checks it last, so it is reported only when the other three required
	 * fields are present.
	 */
	private Long uSN;

	/**
	 * The "table" namespace set here is written as the NameSpace attribute by doSerialize only;
	 * exportToElement does not emit it.
	 */
	public SemClient()
	{
		nameSpace = "table";

	}

	public String getObjectTypeName()
	{
		// Matches the element name that importFromElement accepts and both export paths create.
		return "SemClient";
	}

	public String getClientId()
	{
		return clientId;
	}

	/**
	 * Every setter in this class throws an Error once the object is read-only. Error is unchecked,
	 * so callers are not forced to handle it. The value is stored as given, with no validation
	 * until validate or an export runs.
	 */
	public void setClientId(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		clientId = value;
	}

	public Integer getDeleted()
	{
		return deleted;
	}

	public void setDeleted(Integer value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		deleted = value;
	}

	/**
	 * Getters and setters with the Opt prefix cover exactly the attributes that validate does not
	 * require.
	 */
	public String getOptComputerDomainName()
	{
		return computerDomainName;
	}

	public void setOptComputerDomainName(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		computerDomainName = value;
	}

	public String getOptComputerId()
	{
		return computerId;
	}

	public void setOptComputerId(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		computerId = value;
	}

	public String getOptComputerName()
	{
		return computerName;
	}

	public void setOptComputerName(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		computerName = value;
	}

	public String getOptDomainId()
	{
		return domainId;
	}

	public void setOptDomainId(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		domainId = value;
	}

	public String getOptGroupId()
	{
		return groupId;
	}

	public void setOptGroupId(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		groupId = value;
	}

	public Integer getOptGroupIsOu()
	{
		return groupIsOu;
	}

	public void setOptGroupIsOu(Integer value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		groupIsOu = value;
	}

	public String getOptHardwareKey()
	{
		return hardwareKey;
	}

	public void setOptHardwareKey(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		hardwareKey = value;
	}

	public String getOptHash()
	{
		return hash;
	}

	public void setOptHash(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		hash = value;
	}

	public Integer getOptPolicyMode()
	{
		return policyMode;
	}

	public void setOptPolicyMode(Integer value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		policyMode = value;
	}

	public String getOptUserDomainName()
	{
		return userDomainName;
	}

	public void setOptUserDomainName(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		userDomainName = value;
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
		userName = value;
	}

	public Long getTimeStamp()
	{
		return timeStamp;
	}

	public void setTimeStamp(Long value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		timeStamp = value;
	}

	public Long getUSN()
	{
		return uSN;
	}

	public void setUSN(Long value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		uSN = value;
	}


	///////////////////////////////////////////////////////////////////////
	//Overwrite AbsctractSchema abstract method
	///////////////////////////////////////////////////////////////////////

	public int getObjectType()
	{
		// Type code from TableConstants that identifies this schema object to the framework.
		return TableConstants.SEM_CLIENT;
	}

	/**
	 * Checks only presence, in the order ClientId, Deleted, TimeStamp, USN, and stops at the first
	 * missing one. For example, if clientId is set but deleted is null, the message names
	 * SemClient/Deleted even when timeStamp is also null. Field contents and optional fields are
	 * not checked.
	 */
	public void validate() throws ValidationException
	{
		if (clientId == null)
			throw new ValidationException("SemClient/ClientId: attribute is required!");

		if (deleted == null)
			throw new ValidationException("SemClient/Deleted: attribute is required!");

		if (timeStamp == null)
			throw new ValidationException("SemClient/TimeStamp: attribute is required!");

		if (uSN == null)
			throw new ValidationException("SemClient/USN: attribute is required!");
	}

	/**
	 * Nested objects are not stored here; both export methods read children only through
	 * getChildren from the base class.
	 */
	public void placeSonObject(AbstractSchema sonObject) throws SAXException
	{
	}

	public void putTextContent(String tContent) throws SAXException
	{
	}

	/**
	 * SAX read path. Fields are assigned in attribute order as each one is parsed. If a later
	 * attribute fails, earlier fields keep their new values; for example, a bad TimeStamp leaves
	 * clientId and deleted already changed. Every failure leaves through the outer catch as a
	 * SAXException.
	 */
	public void initByAttributes(Attributes attris) throws SAXException
	{
		try
		{

			String value = attris.getValue("ClientId");
			// getValue returns null for an absent attribute. A present but empty value passes this
			// check and is stored as an empty string.
			if (value == null)
				throw new ValidationException("SemClient/ClientId: attribute is required!");

			clientId = value;

			value = attris.getValue("Deleted");
			if (value == null)
				throw new ValidationException("SemClient/Deleted: attribute is required!");

			try
			{
				// new Integer accepts only an optionally signed decimal that fits in 32 bits. "1"
				// parses, while " 1", "true" or "3000000000" throw and are reported as an invalid
				// value.
				deleted = new Integer(value);
			}
			catch(Exception e)
			{
				throw new ValidationException("SemClient/Deleted: invalid attribute value:" + value + "!");
			}

			// An absent optional attribute leaves its field unchanged rather than resetting it to
			// null, so reading into a reused object can keep values from before.
			value = attris.getValue("ComputerDomainName");
			if (value != null)
			{
				computerDomainName = value;
			}

			value = attris.getValue("ComputerId");
			if (value != null)
			{
				computerId = value;
			}

			value = attris.getValue("ComputerName");
			if (value != null)
			{
				computerName = value;
			}

			value = attris.getValue("DomainId");
			if (value != null)
			{
				domainId = value;
			}

			value = attris.getValue("GroupId");
			if (value != null)
			{
				groupId = value;
			}

			value = attris.getValue("GroupIsOu");
			if (value != null)
			{
				try
				{
					groupIsOu = new Integer(value);
				}
				catch(Exception e)
				{
					throw new ValidationException("SemClient/GroupIsOu: invalid attribute value:" + value + "!");
				}
			}

			value = attris.getValue("HardwareKey");
			if (value != null)
			{
				hardwareKey = value;
			}

			value = attris.getValue("Hash");
			if (value != null)
			{
				hash = value;
			}

			value = attris.getValue("PolicyMode");
			if (value != null)
			{
				try
				{
					policyMode = new Integer(value);
				}
				catch(Exception e)
				{
					throw new ValidationException("SemClient/PolicyMode: invalid attribute value:" + value + "!");
				}
			}

			value = attris.getValue("UserDomainName");
			if (value != null)
			{
				userDomainName = value;
			}

			value = attris.getValue("UserName");
			if (value != null)
			{
				userName = value;
			}

			value = attris.getValue("TimeStamp");
			if (value == null)
				throw new ValidationException("SemClient/TimeStamp: attribute is required!");

			try
			{
				// new Long accepts decimal values up to 9223372036854775807; anything else,
				// including a blank string, is reported as invalid.
				timeStamp = new Long(value);
			}
			catch(Exception e)
			{
				throw new ValidationException("SemClient/TimeStamp: invalid attribute value:" + value + "!");
			}

			value = attris.getValue("USN");
			if (value == null)
				throw new ValidationException("SemClient/USN: attribute is required!");

			try
			{
				uSN = new Long(value);
			}
			catch(Exception e)
			{
				throw new ValidationException("SemClient/USN: invalid attribute value:" + value + "!");
			}
		}
		catch(Exception e)
		{
			// Wraps any exception, including the ValidationExceptions thrown above, so SAX callers
			// see one exception type with the original as its cause.
			throw new SAXException(e);
		}
	}

	/**
	 * Delegates to the base class; the setters then throw, but the read methods here assign fields
	 * directly without checking isReadonly.
	 */
	public void setReadonly()
	{
		super.setReadonly();
	}

	public void checkIntegrity() throws SAXException
	{
	}

	/**
	 * DOM read path, following the same order and rules as initByAttributes. The difference is
	 * that failures are thrown as ValidationException directly, without wrapping. The element name
	 * is checked first, so a wrong element changes no field.
	 */
	public void importFromElement(Element element) throws ValidationException
	{
		if (!"SemClient".equals(element.getNodeName()))
			throw new ValidationException("SemClient: can't import element(" + element.getNodeName() + ")!");

		// A null result from XMLHelper.getAttribute is treated as a missing attribute.
		String value = XMLHelper.getAttribute(element, "ClientId");
		if (value == null)
			throw new ValidationException("SemClient/ClientId: attribute is required!");

		clientId = value;

		value = XMLHelper.getAttribute(element, "Deleted");
		if (value == null)
			throw new ValidationException("SemClient/Deleted: attribute is required!");

		try
		{
			// Same parsing rules as the SAX path: for example, "-1" gives -1 and "1.0" is
			// rejected.
			deleted = new Integer(value);
		}
		catch(Exception e)
		{
			throw new ValidationException("SemClient/Deleted: invalid attribute value:" + value + "!");
		}

		value = XMLHelper.getAttribute(element, "ComputerDomainName");
		if (value != null)
		{
			computerDomainName = value;
		}

		value = XMLHelper.getAttribute(element, "ComputerId");
		if (value != null)
		{
			computerId = value;
		}

		value = XMLHelper.getAttribute(element, "ComputerName");
		if (value != null)
		{
			computerName = value;
		}

		value = XMLHelper.getAttribute(element, "DomainId");
		if (value != null)
		{
			domainId = value;
		}

		value = XMLHelper.getAttribute(element, "GroupId");
		if (value != null)
		{
			groupId = value;
		}

		// As on the SAX path, an absent optional attribute keeps the field's current value.
		value = XMLHelper.getAttribute(element, "GroupIsOu");
		if (value != null)
		{
			try
			{
				groupIsOu = new Integer(value);
			}
			catch(Exception e)
			{
				throw new ValidationException("SemClient/GroupIsOu: invalid attribute value:" + value + "!");
			}
		}

		value = XMLHelper.getAttribute(element, "HardwareKey");
		if (value != null)
		{
			hardwareKey = value;
		}

		value = XMLHelper.getAttribute(element, "Hash");
		if (value != null)
		{
			hash = value;
		}

		value = XMLHelper.getAttribute(element, "PolicyMode");
		if (value != null)
		{
			try
			{
				policyMode = new Integer(value);
			}
			catch(Exception e)
			{
				throw new ValidationException("SemClient/PolicyMode: invalid attribute value:" + value + "!");
			}
		}

		value = XMLHelper.getAttribute(element, "UserDomainName");
		if (value != null)
		{
			userDomainName = value;
		}

		value = XMLHelper.getAttribute(element, "UserName");
		if (value != null)
		{
			userName = value;
		}

		value = XMLHelper.getAttribute(element, "TimeStamp");
		if (value == null)
			throw new ValidationException("SemClient/TimeStamp: attribute is required!");

		try
		{
			// Parse failures for TimeStamp and USN are reported with the offending text in the
			// message.
			timeStamp = new Long(value);
		}
		catch(Exception e)
		{
			throw new ValidationException("SemClient/TimeStamp: invalid attribute value:" + value + "!");
		}

		value = XMLHelper.getAttribute(element, "USN");
		if (value == null)
			throw new ValidationException("SemClient/USN: attribute is required!");

		try
		{
			uSN = new Long(value);
		}
		catch(Exception e)
		{
			throw new ValidationException("SemClient/USN: invalid attribute value:" + value + "!");
		}
	}

	/**
	 * Validate runs before anything is created, so a missing required field throws and produces no
	 * element. Attributes are then set in declaration order, followed by child elements.
	 */
	public Element exportToElement(Document doc) throws ValidationException
	{
		validate();

		Element element = doc.createElement("SemClient");

		// Once validate has passed, the four required attributes are always written.
		if (clientId != null)
		{
			element.setAttribute("ClientId", clientId);
		}

		if (deleted != null)
		{
			element.setAttribute("Deleted", deleted.toString());
		}

		if (computerDomainName != null)
		{
			element.setAttribute("ComputerDomainName", computerDomainName);
		}

		if (computerId != null)
		{
			element.setAttribute("ComputerId", computerId);
		}

		if (computerName != null)
		{
			element.setAttribute("ComputerName", computerName);
		}

		if (domainId != null)
		{
			element.setAttribute("DomainId", domainId);
		}

		if (groupId != null)
		{
			element.setAttribute("GroupId", groupId);
		}

		if (groupIsOu != null)
		{
			// Integer and Long values are written through toString, so 1 becomes "1".
			element.setAttribute("GroupIsOu", groupIsOu.toString());
		}

		if (hardwareKey != null)
		{
			element.setAttribute("HardwareKey", hardwareKey);
		}

		if (hash != null)
		{
			element.setAttribute("Hash", hash);
		}

		if (policyMode != null)
		{
			element.setAttribute("PolicyMode", policyMode.toString());
		}

		if (userDomainName != null)
		{
			element.setAttribute("UserDomainName", userDomainName);
		}

		if (userName != null)
		{
			element.setAttribute("UserName", userName);
		}

		if (timeStamp != null)
		{
			element.setAttribute("TimeStamp", timeStamp.toString());
		}

		if (uSN != null)
		{
			element.setAttribute("USN", uSN.toString());
		}

		// Children come from the base class. Each must be a Transportable or the cast throws
		// ClassCastException. They are appended in the order the vector holds them.
		Vector<?> v = getChildren();
		for (int i = 0; i < v.size(); i++)
		{
			Transportable t = (Transportable)v.get(i);
			element.appendChild(t.exportToElement(doc));
		}
		return element;
	}

	/**
	 * Writes the element as XML text straight to the stream. It builds the whole start tag first
	 * and then writes any children. For example, clientId "c1", deleted 0, timeStamp 5, uSN 7 and
	 * no children give <SemClient ClientId="c1" Deleted="0" TimeStamp="5" USN="7"
	 * NameSpace="table"/>.
	 */
	public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException
	{
		try
		{
			// Validation comes before the first write, so a missing required field leaves the
			// stream untouched.
			validate();

			StringBuffer strAttrs = new StringBuffer("<SemClient ");
			if (clientId != null)
			{
				// String values pass through AbstractSchema.checkXMLContent before quoting.
				// Numeric values below are appended with toString unchanged.
				strAttrs.append("ClientId=\"").append(AbstractSchema.checkXMLContent(clientId)).append("\" ");
			}
			if (deleted != null)
			{
				strAttrs.append("Deleted=\"").append(deleted.toString()).append( "\" ");
			}
			if (computerDomainName != null)
			{
				strAttrs.append("ComputerDomainName=\"").append(AbstractSchema.checkXMLContent(computerDomainName)).append("\" ");
			}
			if (computerId != null)
			{
				strAttrs.append("ComputerId=\"").append(AbstractSchema.checkXMLContent(computerId)).append("\" ");
			}
			if (computerName != null)
			{
				strAttrs.append("ComputerName=\"").append(AbstractSchema.checkXMLContent(computerName)).append("\" ");
			}
			if (domainId != null)
			{
				strAttrs.append("DomainId=\"").append(AbstractSchema.checkXMLContent(domainId)).append("\" ");
			}
			if (groupId != null)
			{
				strAttrs.append("GroupId=\"").append(AbstractSchema.checkXMLContent(groupId)).append("\" ");
			}
			if (groupIsOu != null)
			{
				strAttrs.append("GroupIsOu=\"").append(groupIsOu.toString()).append( "\" ");
			}
			if (hardwareKey != null)
			{
				strAttrs.append("HardwareKey=\"").append(AbstractSchema.checkXMLContent(hardwareKey)).append("\" ");
			}
			if (hash != null)
			{
				strAttrs.append("Hash=\"").append(AbstractSchema.checkXMLContent(hash)).append("\" ");
			}
			if (policyMode != null)
			{
				strAttrs.append("PolicyMode=\"").append(policyMode.toString()).append( "\" ");
			}
			if (userDomainName != null)
			{
				strAttrs.append("UserDomainName=\"").append(AbstractSchema.checkXMLContent(userDomainName)).append("\" ");
			}
			if (userName != null)
			{
				strAttrs.append("UserName=\"").append(AbstractSchema.checkXMLContent(userName)).append("\" ");
			}
			if (timeStamp != null)
			{
				strAttrs.append("TimeStamp=\"").append(timeStamp.toString()).append( "\" ");
			}
			if (uSN != null)
			{
				strAttrs.append("USN=\"").append(uSN.toString()).append( "\" ");
			}

			// NameSpace always comes last and is skipped when null or only whitespace.
			if (this.nameSpace != null && nameSpace.trim().length() > 0)
				strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");

			// Trimming removes the trailing space left by the last attribute, so the closing '>'
			// or '/>' follows its quote directly.
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			boolean closed = false;

			Vector<?> v = getChildren();
			int cNum = v.size();
			// With no children the tag is self-closed; otherwise it is opened here and a matching
			// end tag is written after the loop.
			if (cNum > 0)
			{
				// A single byte is enough because '>' encodes to the same byte in UTF-8.
				os_for_xml_generating.write('>');
				closed = true;
				for (int i = 0; i < v.size(); i++)
				{
					Transportable t = (Transportable)v.get(i);
					// Each child writes its own complete element into the same stream, nested
					// between this element's tags.
					t.doSerialize(os_for_xml_generating);
				}
			}


			// closed is true only if '>' was written, which picks the self-closing form or the
			// explicit end tag.
			if (!closed) 
				os_for_xml_generating.write(("/>").getBytes("UTF-8"));
			else
				os_for_xml_generating.write("</SemClient>".getBytes("UTF-8"));
		}
		catch(IOException e)
		{
			// Only the message is kept. Bytes written before the failure stay in the stream, so
			// the output may hold a partial element.
			throw new ValidationException(e.getMessage());
		}
	}
}
