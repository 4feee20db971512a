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
 * Holds one administrator record. Its scalar attributes live in fields, and its three nested
 * objects live in the inherited children map: a required AdminPayload, an optional
 * DirectoryAuthentication and an optional TempTokenToBypass2faInRestApi. The object can be filled
 * through setters. It can also be filled by a SAX parse that calls initByAttributes, then
 * placeSonObject for each nested object, then checkIntegrity. A third route is a DOM element
 * passed to importFromElement. It is written out either as a DOM element by exportToElement or as
 * streamed UTF-8 XML by doSerialize, and both run validate first. Every setter refuses changes
 * once setReadonly has run, and setReadonly passes that state down to the children and obsolete
 * items.
 */
public class SemAdministrator extends TopLevelObject implements NamedObject
{

	// All serializable objects need to declare a version UID.
	public static final long serialVersionUID = FrameworkConstants.SERIAL_VERSION_UID;
	/**
	 * Codes kept in authenticationMethod. getOptAuthenticationMethodValue and
	 * setOptAuthenticationMethodValue map them to and from the names DEFAULT, SECURID, DIRECTORY,
	 * SMARTCARD and VIP, so for example 2 corresponds to DIRECTORY.
	 */
	public static final Integer DEFAULT                    = Integer.valueOf(0);
	public static final Integer SECURID                    = Integer.valueOf(1);
	public static final Integer DIRECTORY                  = Integer.valueOf(2);
	public static final Integer SMARTCARD                  = Integer.valueOf(3);
	public static final Integer VIP                        = Integer.valueOf(4);

	/**
	 * Id, CreationTime and Name are required: validate, initByAttributes and importFromElement
	 * reject a null value for each. The other fields are optional and stay null when absent, and
	 * exportToElement and doSerialize then leave their attributes out.
	 */
	private String id;
	private Long creationTime;
	private Integer passwordAge;
	private String name;
	private Integer authenticationMethod;
	private String emailAddress;
	private Boolean enable;
	private String fullName;
	private String passwordHash;
	private Long randomPasswordCreationTime;
	private String randomPasswordHash;
	private Integer resetPasswordTimes;
	private String sAEPRefreshToken;
	private String description;
	private String refId;

	/**
	 * Passes true, so the superclass init() runs before the child groups are registered.
	 */
	public SemAdministrator()
	{
		this(true);
	}

	/**
	 * Passing false skips init(). nameSpace is set either way, and doSerialize later writes it as
	 * the NameSpace attribute.
	 */
	public SemAdministrator(boolean needInit)
	{
		nameSpace = "schema";

		if (needInit)
			init();

		// Registers one group per child kind, keyed by its schema constant. The child getters cast
		// these lookups without a null check, so every key must be present from construction. The
		// AdminPayload group gets (1,1) and the other two get (0,1). This matches validate and
		// checkIntegrity, which require an AdminPayload and leave the other two optional.
		children.put(Integer.valueOf(SchemaConstants.ADMIN_PAYLOAD), new ChildGroup(1,1));
		children.put(Integer.valueOf(SchemaConstants.DIRECTORY_AUTHENTICATION), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.TEMP_TOKEN_TO_BYPASS2FA_IN_REST_API), new ChildGroup(0,1));
	}

	/**
	 * The same literal is the element name that importFromElement accepts and that exportToElement
	 * and doSerialize write.
	 */
	public String getObjectTypeName()
	{
		return "SemAdministrator";
	}

	public String getId()
	{
		return id;
	}

	/**
	 * The readonly guard throws an Error rather than an Exception. A catch(Exception) block, such
	 * as those in placeSonObject, therefore lets it pass unwrapped. setDirty runs before the
	 * assignment, so a rejected call changes nothing.
	 */
	public void setId(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		id = value;
	}

	public Long getCreationTime()
	{
		return creationTime;
	}

	public void setCreationTime(Long value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		creationTime = value;
	}

	/**
	 * Returns 60 whatever passwordAge holds. The stored value is available only through
	 * getOptPasswordAge, which returns null when it is unset.
	 */
	public Integer getDefPasswordAge()
	{
		return Integer.valueOf(60);
	}

	public Integer getOptPasswordAge()
	{
		return passwordAge;
	}

	public void setOptPasswordAge(Integer value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		passwordAge = value;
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

	public Integer getOptAuthenticationMethod()
	{
		return authenticationMethod;
	}

	/**
	 * Turns the stored code into its attribute name, and returns null when no code is set. A code
	 * outside 0 to 4, for example 7, throws. Both export paths call this, so such a code makes
	 * exportToElement and doSerialize fail.
	 */
	public String getOptAuthenticationMethodValue() throws ValidationException
	{
		if (authenticationMethod == null)
			return null;
		String s = null;
		switch(authenticationMethod.intValue())
		{
			case 0 :
				s = "DEFAULT";
				break;
			case 1 :
				s = "SECURID";
				break;
			case 2 :
				s = "DIRECTORY";
				break;
			case 3 :
				s = "SMARTCARD";
				break;
			case 4 :
				s = "VIP";
				break;
			default:
				throw new ValidationException("SemAdministrator/AuthenticationMethod: invalid attribute value:" + authenticationMethod.intValue() + "!");
		}

		return s;
	}

	/**
	 * Stores the raw code with no range check. An out-of-range value such as 9 is accepted here
	 * and only fails later, when getOptAuthenticationMethodValue runs during export or
	 * serialization.
	 */
	public void setOptAuthenticationMethod(Integer value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		authenticationMethod = value;
	}

	/**
	 * Matches names exactly and is case-sensitive: "DIRECTORY" stores 2, while "directory" throws
	 * ValidationException. Null clears the field. initByAttributes and importFromElement also
	 * route the AuthenticationMethod attribute through here.
	 */
	public void setOptAuthenticationMethodValue(String value) throws ValidationException
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			authenticationMethod = null;
			return;
		}

		if ("DEFAULT".equals(value))
			this.authenticationMethod = DEFAULT;
		else if ("SECURID".equals(value))
			this.authenticationMethod = SECURID;
		else if ("DIRECTORY".equals(value))
			this.authenticationMethod = DIRECTORY;
		else if ("SMARTCARD".equals(value))
			this.authenticationMethod = SMARTCARD;
		else if ("VIP".equals(value))
			this.authenticationMethod = VIP;
		else
			throw new ValidationException("SemAdministrator/AuthenticationMethod: invalid attribute value:" + value + "!");
	}

	public String getOptEmailAddress()
	{
		return emailAddress;
	}

	public void setOptEmailAddress(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		emailAddress = value;
	}

	public Boolean getOptEnable()
	{
		return enable;
	}

	/**
	 * Null and false differ on output. Null leaves the Enable attribute out, while false is
	 * written as "0".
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

	public String getOptFullName()
	{
		return fullName;
	}

	public void setOptFullName(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		fullName = value;
	}

	public String getOptPasswordHash()
	{
		return passwordHash;
	}

	public void setOptPasswordHash(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		passwordHash = value;
	}

	public Long getOptRandomPasswordCreationTime()
	{
		return randomPasswordCreationTime;
	}

	public void setOptRandomPasswordCreationTime(Long value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		randomPasswordCreationTime = value;
	}

	public String getOptRandomPasswordHash()
	{
		return randomPasswordHash;
	}

	public void setOptRandomPasswordHash(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		randomPasswordHash = value;
	}

	public Integer getOptResetPasswordTimes()
	{
		return resetPasswordTimes;
	}

	public void setOptResetPasswordTimes(Integer value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		resetPasswordTimes = value;
	}

	public String getOptSAEPRefreshToken()
	{
		return sAEPRefreshToken;
	}

	public void setOptSAEPRefreshToken(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		sAEPRefreshToken = value;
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
	 * Reads the group registered in the constructor and returns its first element. The result is
	 * null only while no payload has been placed.
	 */
	public AdminPayload getAdminPayload()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.ADMIN_PAYLOAD));
		if (childGroup.size() > 0)
			return (AdminPayload)childGroup.get(0);
		else
			return null;
	}

	/**
	 * Null removes the current payload, and does nothing if none is set. A non-null value is
	 * passed to the inherited setChild.
	 */
	public void setAdminPayload(AdminPayload value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			AdminPayload obj = getAdminPayload();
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
	 * Same lookup as getAdminPayload; null here simply means the optional child is absent.
	 */
	public DirectoryAuthentication getOptDirectoryAuthentication()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.DIRECTORY_AUTHENTICATION));
		if (childGroup.size() > 0)
			return (DirectoryAuthentication)childGroup.get(0);
		else
			return null;
	}

	/**
	 * Null removes the existing child if there is one; a non-null value goes to setChild.
	 */
	public void setOptDirectoryAuthentication(DirectoryAuthentication value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			DirectoryAuthentication obj = getOptDirectoryAuthentication();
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
	 * First element of its group, or null when the optional child was never set.
	 */
	public TempTokenToBypass2faInRestApi getOptTempTokenToBypass2faInRestApi()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.TEMP_TOKEN_TO_BYPASS2FA_IN_REST_API));
		if (childGroup.size() > 0)
			return (TempTokenToBypass2faInRestApi)childGroup.get(0);
		else
			return null;
	}

	/**
	 * Mirrors setOptDirectoryAuthentication: null removes, and a non-null value goes to setChild.
	 */
	public void setOptTempTokenToBypass2faInRestApi(TempTokenToBypass2faInRestApi value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			TempTokenToBypass2faInRestApi obj = getOptTempTokenToBypass2faInRestApi();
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
		// Type code from SchemaConstants that identifies this object kind, alongside the name from
		// getObjectTypeName.
		return SchemaConstants.SEM_ADMINISTRATOR;
	}

	/**
	 * Checks only that the four required values are present, in this order, and reports the first
	 * one missing. It does not check that authenticationMethod is within range.
	 */
	public void validate() throws ValidationException
	{
		if (id == null)
			throw new ValidationException("SemAdministrator/Id: attribute is required!");

		if (creationTime == null)
			throw new ValidationException("SemAdministrator/CreationTime: attribute is required!");

		if (name == null)
			throw new ValidationException("SemAdministrator/Name: attribute is required!");

		if (getAdminPayload() == null)
			throw new ValidationException("SemAdministrator/AdminPayload: attribute is required!");
	}

	/**
	 * Called during a SAX parse for each nested object that has been built. Each recognised kind
	 * is stored through its setter and the object is marked not clean. Any other type is ignored
	 * without an error.
	 */
	public void placeSonObject(AbstractSchema sonObject) throws SAXException
	{
		if (sonObject instanceof ObsoleteItem)
		{
			// Obsolete items go to the inherited obsolete list rather than the children map, and
			// exportToElement and doSerialize write them after the children.
			addObsoleteItem((ObsoleteItem)sonObject);
			setClean(false);
			return;
		}

		// Exceptions from the setter are wrapped in SAXException so the parser sees a parse
		// failure.
		if (sonObject instanceof AdminPayload){
			try
			{
				setAdminPayload((AdminPayload)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof DirectoryAuthentication){
			try
			{
				setOptDirectoryAuthentication((DirectoryAuthentication)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof TempTokenToBypass2faInRestApi){
			try
			{
				setOptTempTokenToBypass2faInRestApi((TempTokenToBypass2faInRestApi)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}
	}

	/**
	 * This element holds no text content of its own, so any text the parser passes in is dropped.
	 */
	public void putTextContent(String tContent) throws SAXException
	{
	}

	/**
	 * Fills the fields straight from SAX attributes. Only AuthenticationMethod goes through a
	 * setter; the other assignments skip the readonly check and setDirty. Any failure, including a
	 * missing required attribute, is wrapped in SAXException. Fields assigned before the failure
	 * keep their new values.
	 */
	public void initByAttributes(Attributes attris) throws SAXException
	{
		try
		{

			String value = attris.getValue("Id");
			if (value == null)
				throw new ValidationException("SemAdministrator/Id: attribute is required!");

			id = value;

			value = attris.getValue("CreationTime");
			if (value == null)
				throw new ValidationException("SemAdministrator/CreationTime: attribute is required!");

			try
			{
				// A value that does not parse, such as "abc", becomes a ValidationException naming
				// the attribute. The same pattern is used for the other numeric attributes.
				creationTime = new Long(value);
			}
			catch(Exception e)
			{
				throw new ValidationException("SemAdministrator/CreationTime: invalid attribute value:" + value + "!");
			}

			value = attris.getValue("PasswordAge");
			if (value != null)
			{
				try
				{
					passwordAge = new Integer(value);
				}
				catch(Exception e)
				{
					throw new ValidationException("SemAdministrator/PasswordAge: invalid attribute value:" + value + "!");
				}
			}

			value = attris.getValue("Name");
			if (value == null)
				throw new ValidationException("SemAdministrator/Name: attribute is required!");

			name = value;

			value = attris.getValue("AuthenticationMethod");
			if (value != null)
			{
				setOptAuthenticationMethodValue(value);
			}

			value = attris.getValue("EmailAddress");
			if (value != null)
			{
				emailAddress = value;
			}

			value = attris.getValue("Enable");
			if (value != null)
			{
				// Only the exact string "1" gives true. "0", "true" or any other text gives false.
				// This mirrors the "1"/"0" form written by the export paths.
				enable = Boolean.valueOf("1".equals(value));
			}

			value = attris.getValue("FullName");
			if (value != null)
			{
				fullName = value;
			}

			value = attris.getValue("PasswordHash");
			if (value != null)
			{
				passwordHash = value;
			}

			value = attris.getValue("RandomPasswordCreationTime");
			if (value != null)
			{
				try
				{
					randomPasswordCreationTime = new Long(value);
				}
				catch(Exception e)
				{
					throw new ValidationException("SemAdministrator/RandomPasswordCreationTime: invalid attribute value:" + value + "!");
				}
			}

			value = attris.getValue("RandomPasswordHash");
			if (value != null)
			{
				randomPasswordHash = value;
			}

			value = attris.getValue("ResetPasswordTimes");
			if (value != null)
			{
				try
				{
					resetPasswordTimes = new Integer(value);
				}
				catch(Exception e)
				{
					throw new ValidationException("SemAdministrator/ResetPasswordTimes: invalid attribute value:" + value + "!");
				}
			}

			value = attris.getValue("SAEPRefreshToken");
			if (value != null)
			{
				sAEPRefreshToken = value;
			}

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
			// The inherited readElement runs last, after this class has taken its own attributes
			// from the same set.
			readElement(attris);
		}
		catch(Exception e)
		{
			throw new SAXException(e);
		}
	}

	/**
	 * Calls setReadonly on the AdminPayload without a null check, so the object is expected to
	 * hold a payload, as validate requires. The optional children are checked for null first.
	 */
	public void setReadonly()
	{
		super.setReadonly();

		this.getAdminPayload().setReadonly();

		if (this.getOptDirectoryAuthentication() != null)
			this.getOptDirectoryAuthentication().setReadonly();

		if (this.getOptTempTokenToBypass2faInRestApi() != null)
			this.getOptTempTokenToBypass2faInRestApi().setReadonly();

		// Obsolete items are made readonly as well, so no part of the tree stays writable.
		for (int i=0; i < getObsoleteItemCount(); i++)
		{
			ObsoleteItem o = getObsoleteItem(i);
			o.setReadonly();
		}
	}

	/**
	 * Runs after a SAX parse to confirm that placeSonObject received an AdminPayload. The optional
	 * children are not checked.
	 */
	public void checkIntegrity() throws SAXException
	{
		int sonSize = (this.children.get(Integer.valueOf(SchemaConstants.ADMIN_PAYLOAD))).size();
		if (sonSize < 1)
			throw new SAXException("SemAdministrator: can't import element == AdminPayload!");

	}

	/**
	 * DOM counterpart of initByAttributes, reading the same attributes in the same order. It first
	 * rejects any element whose name is not SemAdministrator. Unlike the SAX path, it also builds
	 * and attaches the child objects and obsolete items itself.
	 */
	public void importFromElement(Element element) throws ValidationException
	{
		if (!"SemAdministrator".equals(element.getNodeName()))
			throw new ValidationException("SemAdministrator: can't import element(" + element.getNodeName() + ")!");

		String value = XMLHelper.getAttribute(element, "Id");
		if (value == null)
			throw new ValidationException("SemAdministrator/Id: attribute is required!");

		id = value;

		value = XMLHelper.getAttribute(element, "CreationTime");
		if (value == null)
			throw new ValidationException("SemAdministrator/CreationTime: attribute is required!");

		try
		{
			creationTime = new Long(value);
		}
		catch(Exception e)
		{
			throw new ValidationException("SemAdministrator/CreationTime: invalid attribute value:" + value + "!");
		}

		value = XMLHelper.getAttribute(element, "PasswordAge");
		if (value != null)
		{
			try
			{
				passwordAge = new Integer(value);
			}
			catch(Exception e)
			{
				throw new ValidationException("SemAdministrator/PasswordAge: invalid attribute value:" + value + "!");
			}
		}

		value = XMLHelper.getAttribute(element, "Name");
		if (value == null)
			throw new ValidationException("SemAdministrator/Name: attribute is required!");

		name = value;

		value = XMLHelper.getAttribute(element, "AuthenticationMethod");
		if (value != null)
		{
			setOptAuthenticationMethodValue(value);
		}

		value = XMLHelper.getAttribute(element, "EmailAddress");
		if (value != null)
		{
			emailAddress = value;
		}

		value = XMLHelper.getAttribute(element, "Enable");
		if (value != null)
		{
			enable = Boolean.valueOf("1".equals(value));
		}

		value = XMLHelper.getAttribute(element, "FullName");
		if (value != null)
		{
			fullName = value;
		}

		value = XMLHelper.getAttribute(element, "PasswordHash");
		if (value != null)
		{
			passwordHash = value;
		}

		value = XMLHelper.getAttribute(element, "RandomPasswordCreationTime");
		if (value != null)
		{
			try
			{
				randomPasswordCreationTime = new Long(value);
			}
			catch(Exception e)
			{
				throw new ValidationException("SemAdministrator/RandomPasswordCreationTime: invalid attribute value:" + value + "!");
			}
		}

		value = XMLHelper.getAttribute(element, "RandomPasswordHash");
		if (value != null)
		{
			randomPasswordHash = value;
		}

		value = XMLHelper.getAttribute(element, "ResetPasswordTimes");
		if (value != null)
		{
			try
			{
				resetPasswordTimes = new Integer(value);
			}
			catch(Exception e)
			{
				throw new ValidationException("SemAdministrator/ResetPasswordTimes: invalid attribute value:" + value + "!");
			}
		}

		value = XMLHelper.getAttribute(element, "SAEPRefreshToken");
		if (value != null)
		{
			sAEPRefreshToken = value;
		}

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

		// Requires exactly one AdminPayload child element. Both zero and two fail.
		ArrayList<Element> v = XMLHelper.getChildElementByName(element, "AdminPayload");
		if (v.size() != 1)
			throw new ValidationException("SemAdministrator/AdminPayload: element is require!");

		AdminPayload adminPayloadObj = new AdminPayload();
		adminPayloadObj.importFromElement(v.get(0));
		setAdminPayload(adminPayloadObj);

		// For optional children, only the first matching element is imported and any further ones
		// are ignored.
		v = XMLHelper.getChildElementByName(element, "DirectoryAuthentication");
		if (v.size() > 0)
		{
			DirectoryAuthentication directoryAuthenticationObj = new DirectoryAuthentication();
			directoryAuthenticationObj.importFromElement(v.get(0));
			setOptDirectoryAuthentication(directoryAuthenticationObj);
		}

		v = XMLHelper.getChildElementByName(element, "TempTokenToBypass2faInRestApi");
		if (v.size() > 0)
		{
			TempTokenToBypass2faInRestApi tempTokenToBypass2faInRestApiObj = new TempTokenToBypass2faInRestApi();
			tempTokenToBypass2faInRestApiObj.importFromElement(v.get(0));
			setOptTempTokenToBypass2faInRestApi(tempTokenToBypass2faInRestApiObj);
		}

		// Each ObsoleteItem element must carry DeletedI. DeletedT is optional and must parse as a
		// long, so for example "12x" fails.
		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
		for (int i = 0; i < obsoleteItems.size(); i++)
		{
			Element e = obsoleteItems.get(i);
			String deletedI = XMLHelper.getAttribute(e, "DeletedI");
			if (deletedI == null)
			{
				throw new ValidationException("SemAdministrator/ObsoleteItem/DeletedI: element is require!");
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
					throw new ValidationException("SemAdministrator/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			addObsoleteItem(obItem);
		}

		// The inherited readElement runs after everything above, and the object is then marked not
		// clean, as placeSonObject does.
		readElement(element);
		setClean(false);
	}

	/**
	 * validate runs first, so Id, CreationTime, Name and the AdminPayload are present. The
	 * remaining null checks matter only for optional values, which are left out when null.
	 */
	public Element exportToElement(Document doc) throws ValidationException
	{
		validate();

		Element element = doc.createElement("SemAdministrator");

		if (id != null)
		{
			element.setAttribute("Id", id);
		}

		if (creationTime != null)
		{
			element.setAttribute("CreationTime", creationTime.toString());
		}

		if (passwordAge != null)
		{
			element.setAttribute("PasswordAge", passwordAge.toString());
		}

		if (name != null)
		{
			element.setAttribute("Name", name);
		}

		// Writes the name, not the code. An invalid code makes getOptAuthenticationMethodValue
		// throw, and the whole export fails.
		if (authenticationMethod != null)
		{
			element.setAttribute("AuthenticationMethod", getOptAuthenticationMethodValue());
		}

		if (emailAddress != null)
		{
			element.setAttribute("EmailAddress", emailAddress);
		}

		if (enable != null)
		{
			// Written as "1" or "0", the only forms the import paths read back consistently.
			element.setAttribute("Enable", enable.booleanValue() ? "1" : "0");
		}

		if (fullName != null)
		{
			element.setAttribute("FullName", fullName);
		}

		if (passwordHash != null)
		{
			element.setAttribute("PasswordHash", passwordHash);
		}

		if (randomPasswordCreationTime != null)
		{
			element.setAttribute("RandomPasswordCreationTime", randomPasswordCreationTime.toString());
		}

		if (randomPasswordHash != null)
		{
			element.setAttribute("RandomPasswordHash", randomPasswordHash);
		}

		if (resetPasswordTimes != null)
		{
			element.setAttribute("ResetPasswordTimes", resetPasswordTimes.toString());
		}

		if (sAEPRefreshToken != null)
		{
			element.setAttribute("SAEPRefreshToken", sAEPRefreshToken);
		}

		if (description != null)
		{
			element.setAttribute("Description", description);
		}

		if (refId != null)
		{
			element.setAttribute("RefId", refId);
		}

		// Children are appended in the order getChildren returns them, with each child exporting
		// itself.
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
			// DeletedT is written only when it is set. When the UNASSIGNED marker is left in
			// place, importFromElement leaves it unassigned again.
			if (o.getDeletedT() != ObsoleteItem.UNASSIGNED_DELETED_TIME){
				e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
			}
			element.appendChild(e);
		}

		// The inherited updateElement gets the finished element before it is returned.
		updateElement(element);
		return element;
	}

	/**
	 * Serializes without the Metadata element.
	 */
	public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException
	{
		doSerialize(os_for_xml_generating, false);
	}

	/**
	 * Streams the same record as exportToElement, as UTF-8 XML written straight to the stream. It
	 * adds the NameSpace attribute and the _i, _t, _d and _v attributes, plus an optional Metadata
	 * element.
	 */
	public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException
	{
		try
		{
			validate();

			// String values go through checkXMLContent before being quoted. Numbers and the
			// authentication method name are appended as they are.
			StringBuffer strAttrs = new StringBuffer("<SemAdministrator ");
			if (id != null)
			{
				strAttrs.append("Id=\"").append(AbstractSchema.checkXMLContent(id)).append("\" ");
			}
			if (creationTime != null)
			{
				strAttrs.append("CreationTime=\"").append(creationTime.toString()).append( "\" ");
			}
			if (passwordAge != null)
			{
				strAttrs.append("PasswordAge=\"").append(passwordAge.toString()).append( "\" ");
			}
			if (name != null)
			{
				strAttrs.append("Name=\"").append(AbstractSchema.checkXMLContent(name)).append("\" ");
			}
			if (authenticationMethod != null)
			{
				strAttrs.append("AuthenticationMethod=\"").append(getOptAuthenticationMethodValue()).append( "\" ");
			}
			if (emailAddress != null)
			{
				strAttrs.append("EmailAddress=\"").append(AbstractSchema.checkXMLContent(emailAddress)).append("\" ");
			}
			if (enable != null)
			{
				// The quotes are part of the literal, unlike the other attributes, which add them
				// around the value.
				strAttrs.append("Enable=").append(enable.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (fullName != null)
			{
				strAttrs.append("FullName=\"").append(AbstractSchema.checkXMLContent(fullName)).append("\" ");
			}
			if (passwordHash != null)
			{
				strAttrs.append("PasswordHash=\"").append(AbstractSchema.checkXMLContent(passwordHash)).append("\" ");
			}
			if (randomPasswordCreationTime != null)
			{
				strAttrs.append("RandomPasswordCreationTime=\"").append(randomPasswordCreationTime.toString()).append( "\" ");
			}
			if (randomPasswordHash != null)
			{
				strAttrs.append("RandomPasswordHash=\"").append(AbstractSchema.checkXMLContent(randomPasswordHash)).append("\" ");
			}
			if (resetPasswordTimes != null)
			{
				strAttrs.append("ResetPasswordTimes=\"").append(resetPasswordTimes.toString()).append( "\" ");
			}
			if (sAEPRefreshToken != null)
			{
				strAttrs.append("SAEPRefreshToken=\"").append(AbstractSchema.checkXMLContent(sAEPRefreshToken)).append("\" ");
			}
			if (description != null)
			{
				strAttrs.append("Description=\"").append(AbstractSchema.checkXMLContent(description)).append("\" ");
			}
			if (refId != null)
			{
				strAttrs.append("RefId=\"").append(AbstractSchema.checkXMLContent(refId)).append("\" ");
			}

			// Left out when nameSpace is null or all whitespace.
			if (this.nameSpace != null && nameSpace.trim().length() > 0)
				strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");

			// These four attributes are always written, with values from the inherited getters.
			strAttrs.append("_i=\"").append(getI()).append("\" ");
			strAttrs.append("_t=\"").append(getT()).append("\" ");
			strAttrs.append("_d=\"").append(getD()).append("\" ");
			strAttrs.append("_v=\"").append(getV()).append("\" ");

			// trim removes the trailing space left by the last attribute, so the tag ends as
			// "...\">" or "...\"/>".
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			// Records whether the start tag has been ended with '>'. That decides between a
			// self-closing tag and an explicit end tag.
			boolean closed = false;

			Vector<?> v = getChildren();
			int cNum = v.size();
			int oNum = getObsoleteItemCount();
			// Children are written first, then obsolete items, inside one opened tag.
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

			// Metadata is written only when it was requested and the object has metadata. If
			// nothing else opened the tag, this opens it.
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

			// For example, with no children, no obsolete items and no metadata, the output is one
			// self-closing tag. Otherwise the output ends with an explicit SemAdministrator end
			// tag.
			if (!closed) 
				os_for_xml_generating.write(("/>").getBytes("UTF-8"));
			else
				os_for_xml_generating.write("</SemAdministrator>".getBytes("UTF-8"));
		}
		catch(IOException e)
		{
			// Only the IOException's message is carried into the ValidationException; the original
			// exception is not attached.
			throw new ValidationException(e.getMessage());
		}
	}
}
