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
 * Holds one domain entry: fourteen attributes, of which Id, CreationTime and Name are required,
 * plus four single-slot child groups. It is read from SAX attributes or a DOM element and written
 * by exportToElement or doSerialize, in the same way as the root object.
 */
public class SemDomain extends TopLevelObject implements NamedObject, EnabledObject
{
	// All serializable objects need to declare a version UID.
	public static final long serialVersionUID = FrameworkConstants.SERIAL_VERSION_UID;

	private String id;
	/**
	 * Required. Both input paths parse it with new Long, so non-numeric text is rejected when
	 * read, never later.
	 */
	private Long creationTime;
	/**
	 * Each Boolean field uses null to mean the attribute was not given. Its getDef counterpart
	 * supplies the value to assume in that case.
	 */
	private Boolean allowNeverExpiringPassword;
	private Boolean autoDeleteIdleClient;
	private Boolean autoDeleteIdleNPVDIClient;
	private Boolean enable;
	/**
	 * Parsed as a 32-bit int, so text beyond 2147483647, such as "3000000000", fails to parse and
	 * is reported as an invalid value.
	 */
	private Integer maxClientIdleTime;
	private Integer maxNPVDIClientIdleTime;
	private Boolean rememberPassword;
	/**
	 * Required. validate and both input paths reject a missing Name.
	 */
	private String name;
	/**
	 * The four optional strings have no getDef counterpart, and null means the attribute is
	 * omitted on output.
	 */
	private String companyName;
	private String contactInfo;
	private String description;
	private String refId;

	public SemDomain()
	{
		this(true);
	}

	/**
	 * Passing false skips only the inherited init(). The namespace and the four child groups are
	 * set up in every case.
	 */
	public SemDomain(boolean needInit)
	{
		nameSpace = "schema";

		if (needInit)
			init();

		// AdministrativeConfig, ObjReference and ObjectPool (first argument 1) are the children
		// validate and checkIntegrity require. LoginBanner (first argument 0) is optional.
		children.put(Integer.valueOf(SchemaConstants.ADMINISTRATIVE_CONFIG), new ChildGroup(1,1));
		children.put(Integer.valueOf(SchemaConstants.OBJ_REFERENCE), new ChildGroup(1,1));
		children.put(Integer.valueOf(SchemaConstants.OBJECT_POOL), new ChildGroup(1,1));
		children.put(Integer.valueOf(SchemaConstants.LOGIN_BANNER), new ChildGroup(0,1));
	}

	public String getObjectTypeName()
	{
		return "SemDomain";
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

	public Boolean getDefAllowNeverExpiringPassword()
	{
		return Boolean.FALSE;
	}

	public Boolean getOptAllowNeverExpiringPassword()
	{
		return allowNeverExpiringPassword;
	}

	public void setOptAllowNeverExpiringPassword(Boolean value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		allowNeverExpiringPassword = value;
	}

	public Boolean getDefAutoDeleteIdleClient()
	{
		return Boolean.FALSE;
	}

	public Boolean getOptAutoDeleteIdleClient()
	{
		return autoDeleteIdleClient;
	}

	public void setOptAutoDeleteIdleClient(Boolean value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		autoDeleteIdleClient = value;
	}

	public Boolean getDefAutoDeleteIdleNPVDIClient()
	{
		return Boolean.FALSE;
	}

	public Boolean getOptAutoDeleteIdleNPVDIClient()
	{
		return autoDeleteIdleNPVDIClient;
	}

	public void setOptAutoDeleteIdleNPVDIClient(Boolean value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		autoDeleteIdleNPVDIClient = value;
	}

	/**
	 * Unlike the other Boolean defaults here, this one is TRUE, so a domain with no Enable
	 * attribute reads as enabled wherever the default is applied.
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

	/**
	 * Both idle-time defaults are 0. The getOpt getters still return null when the attribute was
	 * absent.
	 */
	public Integer getDefMaxClientIdleTime()
	{
		return Integer.valueOf(0);
	}

	public Integer getOptMaxClientIdleTime()
	{
		return maxClientIdleTime;
	}

	public void setOptMaxClientIdleTime(Integer value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		maxClientIdleTime = value;
	}

	public Integer getDefMaxNPVDIClientIdleTime()
	{
		return Integer.valueOf(0);
	}

	public Integer getOptMaxNPVDIClientIdleTime()
	{
		return maxNPVDIClientIdleTime;
	}

	public void setOptMaxNPVDIClientIdleTime(Integer value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		maxNPVDIClientIdleTime = value;
	}

	public Boolean getDefRememberPassword()
	{
		return Boolean.FALSE;
	}

	public Boolean getOptRememberPassword()
	{
		return rememberPassword;
	}

	public void setOptRememberPassword(Boolean value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		rememberPassword = value;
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

	public String getOptCompanyName()
	{
		return companyName;
	}

	public void setOptCompanyName(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		companyName = value;
	}

	public String getOptContactInfo()
	{
		return contactInfo;
	}

	public void setOptContactInfo(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		contactInfo = value;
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
	 * Returns index 0 of the group, or null when it is empty. The other three child getters work
	 * the same way.
	 */
	public AdministrativeConfig getAdministrativeConfig()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.ADMINISTRATIVE_CONFIG));
		if (childGroup.size() > 0)
			return (AdministrativeConfig)childGroup.get(0);
		else
			return null;
	}

	/**
	 * Checks read-only first. A null value removes the present child through removeChild, and a
	 * non-null value is passed to setChild. The same pattern holds for ObjReference, ObjectPool
	 * and LoginBanner.
	 */
	public void setAdministrativeConfig(AdministrativeConfig value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			AdministrativeConfig obj = getAdministrativeConfig();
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

	public ObjReference getObjReference()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.OBJ_REFERENCE));
		if (childGroup.size() > 0)
			return (ObjReference)childGroup.get(0);
		else
			return null;
	}

	public void setObjReference(ObjReference value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			ObjReference obj = getObjReference();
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

	public ObjectPool getObjectPool()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.OBJECT_POOL));
		if (childGroup.size() > 0)
			return (ObjectPool)childGroup.get(0);
		else
			return null;
	}

	public void setObjectPool(ObjectPool value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			ObjectPool obj = getObjectPool();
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

	public LoginBanner getOptLoginBanner()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.LOGIN_BANNER));
		if (childGroup.size() > 0)
			return (LoginBanner)childGroup.get(0);
		else
			return null;
	}

	public void setOptLoginBanner(LoginBanner value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			LoginBanner obj = getOptLoginBanner();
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
		return SchemaConstants.SEM_DOMAIN;
	}

	/**
	 * Checks Id, CreationTime, Name and then the three required children in that order, throwing
	 * on the first one missing. Optional attributes and LoginBanner are not looked at, and no
	 * child is validated.
	 */
	public void validate() throws ValidationException
	{
		if (id == null)
			throw new ValidationException("SemDomain/Id: attribute is required!");

		if (creationTime == null)
			throw new ValidationException("SemDomain/CreationTime: attribute is required!");

		if (name == null)
			throw new ValidationException("SemDomain/Name: attribute is required!");

		if (getAdministrativeConfig() == null)
			throw new ValidationException("SemDomain/AdministrativeConfig: attribute is required!");

		if (getObjReference() == null)
			throw new ValidationException("SemDomain/ObjReference: attribute is required!");

		if (getObjectPool() == null)
			throw new ValidationException("SemDomain/ObjectPool: attribute is required!");
	}

	/**
	 * Uses the same dispatch as the root object. ObsoleteItem is tested first, then each child
	 * type, and any other type is ignored. A read-only Error from a setter is not caught as an
	 * Exception and passes through unwrapped.
	 */
	public void placeSonObject(AbstractSchema sonObject) throws SAXException
	{
		if (sonObject instanceof ObsoleteItem)
		{
			addObsoleteItem((ObsoleteItem)sonObject);
			setClean(false);
			return;
		}

		if (sonObject instanceof AdministrativeConfig){
			try
			{
				setAdministrativeConfig((AdministrativeConfig)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof ObjReference){
			try
			{
				setObjReference((ObjReference)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof ObjectPool){
			try
			{
				setObjectPool((ObjectPool)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof LoginBanner){
			try
			{
				setOptLoginBanner((LoginBanner)sonObject);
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
	 * Reads attributes in a fixed order, and the first failure stops the rest while fields already
	 * assigned keep their new values. Every failure comes out as a SAXException wrapping the
	 * ValidationException or parse error.
	 */
	public void initByAttributes(Attributes attris) throws SAXException
	{
		try
		{

			String value = attris.getValue("Id");
			if (value == null)
				throw new ValidationException("SemDomain/Id: attribute is required!");

			id = value;

			value = attris.getValue("CreationTime");
			if (value == null)
				throw new ValidationException("SemDomain/CreationTime: attribute is required!");

			try
			{
				// new Long accepts an optional sign and decimal digits only. "1700" parses, while
				// "17.5" or "abc" throws and is reported together with the offending text.
				creationTime = new Long(value);
			}
			catch(Exception e)
			{
				throw new ValidationException("SemDomain/CreationTime: invalid attribute value:" + value + "!");
			}

			value = attris.getValue("AllowNeverExpiringPassword");
			if (value != null)
			{
				// Only "1" switches a flag on. Any other text present sets FALSE, and an absent
				// attribute keeps the earlier value.
				allowNeverExpiringPassword = Boolean.valueOf("1".equals(value));
			}

			value = attris.getValue("AutoDeleteIdleClient");
			if (value != null)
			{
				autoDeleteIdleClient = Boolean.valueOf("1".equals(value));
			}

			value = attris.getValue("AutoDeleteIdleNPVDIClient");
			if (value != null)
			{
				autoDeleteIdleNPVDIClient = Boolean.valueOf("1".equals(value));
			}

			value = attris.getValue("Enable");
			if (value != null)
			{
				enable = Boolean.valueOf("1".equals(value));
			}

			value = attris.getValue("MaxClientIdleTime");
			if (value != null)
			{
				try
				{
					// A value that is out of int range or not numeric throws
					// NumberFormatException, which is caught here and reported again with the
					// value.
					maxClientIdleTime = new Integer(value);
				}
				catch(Exception e)
				{
					throw new ValidationException("SemDomain/MaxClientIdleTime: invalid attribute value:" + value + "!");
				}
			}

			value = attris.getValue("MaxNPVDIClientIdleTime");
			if (value != null)
			{
				try
				{
					maxNPVDIClientIdleTime = new Integer(value);
				}
				catch(Exception e)
				{
					throw new ValidationException("SemDomain/MaxNPVDIClientIdleTime: invalid attribute value:" + value + "!");
				}
			}

			value = attris.getValue("RememberPassword");
			if (value != null)
			{
				rememberPassword = Boolean.valueOf("1".equals(value));
			}

			// Name is required but checked only after the optional numeric and Boolean attributes,
			// so a bad MaxClientIdleTime is reported before a missing Name.
			value = attris.getValue("Name");
			if (value == null)
				throw new ValidationException("SemDomain/Name: attribute is required!");

			name = value;

			// The optional strings are stored as given, and an absent attribute leaves the earlier
			// value in place.
			value = attris.getValue("CompanyName");
			if (value != null)
			{
				companyName = value;
			}

			value = attris.getValue("ContactInfo");
			if (value != null)
			{
				contactInfo = value;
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
			// The whole attribute list then goes to the inherited readElement.
			readElement(attris);
		}
		catch(Exception e)
		{
			throw new SAXException(e);
		}
	}

	/**
	 * The three required children are dereferenced directly, so they must exist before this runs.
	 * Only LoginBanner is tested for null.
	 */
	public void setReadonly()
	{
		super.setReadonly();

		this.getAdministrativeConfig().setReadonly();

		this.getObjReference().setReadonly();

		this.getObjectPool().setReadonly();

		if (this.getOptLoginBanner() != null)
			this.getOptLoginBanner().setReadonly();

		for (int i=0; i < getObsoleteItemCount(); i++)
		{
			ObsoleteItem o = getObsoleteItem(i);
			o.setReadonly();
		}
	}

	/**
	 * Checks only that the three required groups are not empty. The required attributes are left
	 * to validate.
	 */
	public void checkIntegrity() throws SAXException
	{
		int sonSize = (this.children.get(Integer.valueOf(SchemaConstants.ADMINISTRATIVE_CONFIG))).size();
		if (sonSize < 1)
			throw new SAXException("SemDomain: can't import element == AdministrativeConfig!");

		sonSize = (this.children.get(Integer.valueOf(SchemaConstants.OBJ_REFERENCE))).size();
		if (sonSize < 1)
			throw new SAXException("SemDomain: can't import element == ObjReference!");

		sonSize = (this.children.get(Integer.valueOf(SchemaConstants.OBJECT_POOL))).size();
		if (sonSize < 1)
			throw new SAXException("SemDomain: can't import element == ObjectPool!");

	}

	/**
	 * Checks the node name first, then parses attributes with the same rules as initByAttributes.
	 * Next it reads the required children, each exactly once, then the first LoginBanner, then the
	 * obsolete items, and finally calls readElement and clears the clean flag.
	 */
	public void importFromElement(Element element) throws ValidationException
	{
		if (!"SemDomain".equals(element.getNodeName()))
			throw new ValidationException("SemDomain: can't import element(" + element.getNodeName() + ")!");

		String value = XMLHelper.getAttribute(element, "Id");
		if (value == null)
			throw new ValidationException("SemDomain/Id: attribute is required!");

		id = value;

		value = XMLHelper.getAttribute(element, "CreationTime");
		if (value == null)
			throw new ValidationException("SemDomain/CreationTime: attribute is required!");

		try
		{
			// The same parsing rule as in initByAttributes, so both input paths accept and reject
			// the same texts.
			creationTime = new Long(value);
		}
		catch(Exception e)
		{
			throw new ValidationException("SemDomain/CreationTime: invalid attribute value:" + value + "!");
		}

		value = XMLHelper.getAttribute(element, "AllowNeverExpiringPassword");
		if (value != null)
		{
			allowNeverExpiringPassword = Boolean.valueOf("1".equals(value));
		}

		value = XMLHelper.getAttribute(element, "AutoDeleteIdleClient");
		if (value != null)
		{
			autoDeleteIdleClient = Boolean.valueOf("1".equals(value));
		}

		value = XMLHelper.getAttribute(element, "AutoDeleteIdleNPVDIClient");
		if (value != null)
		{
			autoDeleteIdleNPVDIClient = Boolean.valueOf("1".equals(value));
		}

		value = XMLHelper.getAttribute(element, "Enable");
		if (value != null)
		{
			enable = Boolean.valueOf("1".equals(value));
		}

		value = XMLHelper.getAttribute(element, "MaxClientIdleTime");
		if (value != null)
		{
			try
			{
				maxClientIdleTime = new Integer(value);
			}
			catch(Exception e)
			{
				throw new ValidationException("SemDomain/MaxClientIdleTime: invalid attribute value:" + value + "!");
			}
		}

		value = XMLHelper.getAttribute(element, "MaxNPVDIClientIdleTime");
		if (value != null)
		{
			try
			{
				maxNPVDIClientIdleTime = new Integer(value);
			}
			catch(Exception e)
			{
				throw new ValidationException("SemDomain/MaxNPVDIClientIdleTime: invalid attribute value:" + value + "!");
			}
		}

		value = XMLHelper.getAttribute(element, "RememberPassword");
		if (value != null)
		{
			rememberPassword = Boolean.valueOf("1".equals(value));
		}

		value = XMLHelper.getAttribute(element, "Name");
		if (value == null)
			throw new ValidationException("SemDomain/Name: attribute is required!");

		name = value;

		value = XMLHelper.getAttribute(element, "CompanyName");
		if (value != null)
		{
			companyName = value;
		}

		value = XMLHelper.getAttribute(element, "ContactInfo");
		if (value != null)
		{
			contactInfo = value;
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

		// Exactly one AdministrativeConfig element is allowed, and none or several fail the
		// import.
		ArrayList<Element> v = XMLHelper.getChildElementByName(element, "AdministrativeConfig");
		if (v.size() != 1)
			throw new ValidationException("SemDomain/AdministrativeConfig: element is require!");

		AdministrativeConfig administrativeConfigObj = new AdministrativeConfig();
		// The child is imported completely before it is attached, so if its import throws, this
		// domain does not keep a half-read child.
		administrativeConfigObj.importFromElement(v.get(0));
		setAdministrativeConfig(administrativeConfigObj);

		v = XMLHelper.getChildElementByName(element, "ObjReference");
		if (v.size() != 1)
			throw new ValidationException("SemDomain/ObjReference: element is require!");

		ObjReference objReferenceObj = new ObjReference();
		objReferenceObj.importFromElement(v.get(0));
		setObjReference(objReferenceObj);

		v = XMLHelper.getChildElementByName(element, "ObjectPool");
		if (v.size() != 1)
			throw new ValidationException("SemDomain/ObjectPool: element is require!");

		ObjectPool objectPoolObj = new ObjectPool();
		objectPoolObj.importFromElement(v.get(0));
		setObjectPool(objectPoolObj);

		// Only the first LoginBanner element is used. Any later ones are ignored.
		v = XMLHelper.getChildElementByName(element, "LoginBanner");
		if (v.size() > 0)
		{
			LoginBanner loginBannerObj = new LoginBanner();
			loginBannerObj.importFromElement(v.get(0));
			setOptLoginBanner(loginBannerObj);
		}

		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
		for (int i = 0; i < obsoleteItems.size(); i++)
		{
			Element e = obsoleteItems.get(i);
			String deletedI = XMLHelper.getAttribute(e, "DeletedI");
			if (deletedI == null)
			{
				throw new ValidationException("SemDomain/ObsoleteItem/DeletedI: element is require!");
			}
			// One ObsoleteItem is created per element. DeletedI is required and DeletedT is
			// optional, with a non-numeric DeletedT rejected.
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
					throw new ValidationException("SemDomain/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			addObsoleteItem(obItem);
		}

		readElement(element);
		// Cleared after a complete import, so the object counts as not clean.
		setClean(false);
	}

	/**
	 * Runs validate first, then writes an attribute only for each non-null field. Optional fields
	 * set to null are therefore dropped, and required ones are always present.
	 */
	public Element exportToElement(Document doc) throws ValidationException
	{
		validate();

		Element element = doc.createElement("SemDomain");

		if (id != null)
		{
			element.setAttribute("Id", id);
		}

		if (creationTime != null)
		{
			// Numbers are written with toString, the plain decimal form the parsers read back.
			element.setAttribute("CreationTime", creationTime.toString());
		}

		if (allowNeverExpiringPassword != null)
		{
			// Booleans become "1" or "0". Reading "1" back gives TRUE and "0" gives FALSE, so
			// values round-trip.
			element.setAttribute("AllowNeverExpiringPassword", allowNeverExpiringPassword.booleanValue() ? "1" : "0");
		}

		if (autoDeleteIdleClient != null)
		{
			element.setAttribute("AutoDeleteIdleClient", autoDeleteIdleClient.booleanValue() ? "1" : "0");
		}

		if (autoDeleteIdleNPVDIClient != null)
		{
			element.setAttribute("AutoDeleteIdleNPVDIClient", autoDeleteIdleNPVDIClient.booleanValue() ? "1" : "0");
		}

		if (enable != null)
		{
			element.setAttribute("Enable", enable.booleanValue() ? "1" : "0");
		}

		if (maxClientIdleTime != null)
		{
			element.setAttribute("MaxClientIdleTime", maxClientIdleTime.toString());
		}

		if (maxNPVDIClientIdleTime != null)
		{
			element.setAttribute("MaxNPVDIClientIdleTime", maxNPVDIClientIdleTime.toString());
		}

		if (rememberPassword != null)
		{
			element.setAttribute("RememberPassword", rememberPassword.booleanValue() ? "1" : "0");
		}

		if (name != null)
		{
			element.setAttribute("Name", name);
		}

		if (companyName != null)
		{
			element.setAttribute("CompanyName", companyName);
		}

		if (contactInfo != null)
		{
			element.setAttribute("ContactInfo", contactInfo);
		}

		if (description != null)
		{
			element.setAttribute("Description", description);
		}

		if (refId != null)
		{
			element.setAttribute("RefId", refId);
		}

		// Children go in the order getChildren returns them, then the obsolete items.
		// updateElement receives the finished element last.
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
	 * Uses the same streaming layout as the root object: start tag, children and obsolete items,
	 * an optional Metadata element, then the end tag, all as UTF-8.
	 */
	public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException
	{
		try
		{
			validate();

			StringBuffer strAttrs = new StringBuffer("<SemDomain ");
			if (id != null)
			{
				strAttrs.append("Id=\"").append(AbstractSchema.checkXMLContent(id)).append("\" ");
			}
			if (creationTime != null)
			{
				// Numeric values are written without checkXMLContent. Only the string attributes
				// pass through it.
				strAttrs.append("CreationTime=\"").append(creationTime.toString()).append( "\" ");
			}
			if (allowNeverExpiringPassword != null)
			{
				strAttrs.append("AllowNeverExpiringPassword=").append(allowNeverExpiringPassword.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (autoDeleteIdleClient != null)
			{
				strAttrs.append("AutoDeleteIdleClient=").append(autoDeleteIdleClient.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (autoDeleteIdleNPVDIClient != null)
			{
				strAttrs.append("AutoDeleteIdleNPVDIClient=").append(autoDeleteIdleNPVDIClient.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (enable != null)
			{
				strAttrs.append("Enable=").append(enable.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (maxClientIdleTime != null)
			{
				strAttrs.append("MaxClientIdleTime=\"").append(maxClientIdleTime.toString()).append( "\" ");
			}
			if (maxNPVDIClientIdleTime != null)
			{
				strAttrs.append("MaxNPVDIClientIdleTime=\"").append(maxNPVDIClientIdleTime.toString()).append( "\" ");
			}
			if (rememberPassword != null)
			{
				strAttrs.append("RememberPassword=").append(rememberPassword.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (name != null)
			{
				// Free-text values such as Name, CompanyName, ContactInfo, Description and RefId
				// pass through checkXMLContent before being quoted.
				strAttrs.append("Name=\"").append(AbstractSchema.checkXMLContent(name)).append("\" ");
			}
			if (companyName != null)
			{
				strAttrs.append("CompanyName=\"").append(AbstractSchema.checkXMLContent(companyName)).append("\" ");
			}
			if (contactInfo != null)
			{
				strAttrs.append("ContactInfo=\"").append(AbstractSchema.checkXMLContent(contactInfo)).append("\" ");
			}
			if (description != null)
			{
				strAttrs.append("Description=\"").append(AbstractSchema.checkXMLContent(description)).append("\" ");
			}
			if (refId != null)
			{
				strAttrs.append("RefId=\"").append(AbstractSchema.checkXMLContent(refId)).append("\" ");
			}

			// NameSpace comes from the constructor and is written only when it is not blank.
			if (this.nameSpace != null && nameSpace.trim().length() > 0)
				strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");

			strAttrs.append("_i=\"").append(getI()).append("\" ");
			strAttrs.append("_t=\"").append(getT()).append("\" ");
			strAttrs.append("_d=\"").append(getD()).append("\" ");
			strAttrs.append("_v=\"").append(getV()).append("\" ");

			// Trimmed so the space after the last attribute is gone before ">" or "/>".
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			boolean closed = false;

			Vector<?> v = getChildren();
			int cNum = v.size();
			int oNum = getObsoleteItemCount();
			// ">" is written and closed set only when there are children or obsolete items.
			// Otherwise the end step writes "/>" unless metadata opens the tag first.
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

			if (appendMetadata)
			{
				MetadataAttributes metadata = this.getMetadataAttributes();
				if (metadata != null)
				{
					// Metadata also needs an open start tag, so ">" is written here if no child or
					// obsolete item has done it.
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

			// closed decides the ending: "/>" for an element with no content, or "</SemDomain>"
			// after content has been written.
			if (!closed) 
				os_for_xml_generating.write(("/>").getBytes("UTF-8"));
			else
				os_for_xml_generating.write("</SemDomain>".getBytes("UTF-8"));
		}
		catch(IOException e)
		{
			// An IOException from the stream becomes a ValidationException holding only its
			// message.
			throw new ValidationException(e.getMessage());
		}
	}
}
