/*
 * Holds one agent record as nullable wrapper fields, where null means "not set", and moves it
 * between XML and Java in both directions. Setters write fields only while the base class's
 * readonly flag is off. The getOpt getters substitute a per-field default for null without storing
 * it. initByAttributes and importFromElement fill the same fields in the same attribute order,
 * while exportToElement and doSerialize each call validate() first and then emit only non-null
 * fields in one shared order. Child objects come from the inherited getChildren list and are
 * exported or streamed recursively inside this element.
 */
package com.lanretro.sepm.server.module.common.data.configobject.table;

import com.lanretro.sepm.core.common.util.StringUtil;
import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.XMLHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Config object for the "SemAgent" XML element. Each field maps to one attribute with the same
 * name and an initial capital. Four attributes are required: AgentId, TimeStamp, USN and Deleted.
 * Fields are loaded from SAX attributes or from a DOM element. They are written back either to a
 * DOM element or straight to a byte stream as UTF-8 XML.
 */
public class SemAgent extends AbstractSchema {
	
	public static final long serialVersionUID = 0x01;
	
	/**
	 * Required field. It stays null until a setter or an import fills it, and it is the only
	 * required field that is a String rather than a number.
	 */
	private String agentId;
	
	private String agentType;
	
	/**
	 * As with every Integer field here, null marks the attribute as absent. The importers store it
	 * only when the ROsType attribute is present and parses as a decimal int.
	 */
	private Integer rOsType;
	
	private String computerId;
	
	private String domainId;
	
	private String groupId;
	
	private String agentVersion;
	
	/**
	 * Major and minor numbers are held apart from the agentVersion string, and nothing in this
	 * class keeps the three consistent. Each is imported, set and exported on its own.
	 */
	private Integer agentVersionMajor;
	
	private Integer agentVersionMinor;
	
	private String profileVersion;
	
	private String profileSerialNo;
	
	private String profileChecksum;
	
	private String idsVersion;
	
	private String idsSerialNo;
	
	private String idsChecksum;
	
	/**
	 * One of four status fields whose getters report 0x7F, that is 127, when null. The exporters
	 * test the null itself, so 127 reaches the XML only when it was actually stored.
	 */
	private Integer pepStatus;
	
	private Integer lBStatus;
	
	private Integer hidStatus;
	
	private Integer hiStatus;
	
	private Integer hiReasoncode;
	
	private String hiReasondesc;
	
	/**
	 * Time values here are Long, so any decimal in the long range is accepted. No unit or epoch is
	 * checked anywhere in this class.
	 */
	private Long creationTime;
	
	private Integer status;
	
	private Long lastUpdateTime;
	
	private String lastServerId;
	
	private String lastSiteId;
	
	private String attributeExtension;
	
	private String fullName;
	
	private String email;
	
	private String jobTitle;
	
	private String department;
	
	private String employeeNumber;
	
	private String employmentStatus;
	
	private String officePhone;
	
	private String mobilePhone;
	
	private String homePhone;
	
	private Integer timezone;
	
	private String svaId;
	
	private Integer vsicStatus;
	
	/**
	 * Required together with uSN and deleted. Both importers read all three after the optional
	 * attributes, and validate() checks them before any export.
	 */
	private Long timeStamp;
	
	private Long uSN;
	
	private Integer deleted;
	
	/**
	 * FreeMemory and FreeHardDrive are Long, so values past the int range such as 8589934592 fit.
	 * Their getters hand back null rather than a default.
	 */
	private Long freeMemory;
	
	private Long freeHardDrive;
	
	private Integer isNPVDIClient;
	
	private String currentClientId;	
	
	private String osBitType;
	
	/**
	 * Held as raw bytes and converted to and from hex text only at the XML boundary: fromHexString
	 * on import and toHexString on export.
	 */
	private byte[] lastConnectedIpAddr;

	private Integer ntrStatus;
	
	private String ntrMessage;
	
	/**
	 * IpsServerSig, IpsOob and UrlOnOff share the read default 0x2, that is 2, while tdadStatus
	 * reads as 0. None of these defaults is stored or exported.
	 */
	private Integer ipsServerSig;
	
	private Integer ipsOob;
	
	private Integer tdadStatus;
	
	private Integer urlOnOff;
	
	/**
	 * Leaves every record field null, so a fresh instance fails validate() and both exports until
	 * AgentId, TimeStamp, USN and Deleted are given values.
	 */
	public SemAgent() {
		// doSerialize writes this value as the NameSpace attribute.
		nameSpace = "table";
	}
	
	/**
	 * Same string as the element name checked by importFromElement and written by both export
	 * methods.
	 */
	public String getObjectTypeName()
	{
		// The element name is also written as separate literals in importFromElement,
		// exportToElement and doSerialize. Changing this return alone would leave those three
		// unchanged.
		return "SemAgent";
	}
	
	/**
	 * AgentId is required and its getter has no default, so it returns null until set or imported.
	 */
	public String getAgentId()
	{
		return agentId;
	}
	
	/**
	 * Accepts null, which clears the required field. The next validate(), exportToElement or
	 * doSerialize call then throws for AgentId.
	 */
	public void setAgentId(String value)
	{
		// Setters throw Error, not an exception, once the object is readonly, so a catch of
		// Exception does not intercept it. Every setter in this class makes this check, but the
		// import methods do not.
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		agentId = value;
	}
	
	/**
	 * Opt getters for string fields never return null; an unset field reads as "". A caller cannot
	 * tell an unset value from an explicit empty string, and the default is not stored in the
	 * field.
	 */
	public String getOptAgentType()
	{
		if (agentType == null)
			return "";
		return agentType;
	}
	
	/**
	 * Passing null restores the unset state, so the getter reports "" and neither export writes
	 * AgentType. Passing "" stores it, and both exports then write AgentType with an empty value.
	 */
	public void setOptAgentType(String value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		agentType = value;
	}
	
	/**
	 * Unset integer fields read as 0 here. An explicit 0 and an unset value look the same to the
	 * caller, yet only the explicit one is exported.
	 */
	public Integer getOptROsType()
	{
		if (rOsType == null)
			return 0;
		return rOsType;
	}
	
	/**
	 * No range check is made: any Integer, negatives included, is stored and later written in
	 * decimal. For example, -3 becomes ROsType="-3".
	 */
	public void setOptROsType(Integer value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		rOsType = value;
	}
	
	/**
	 * Returns the stored String itself. Strings are immutable, so unlike getOptLastConnectedIpAddr
	 * no copy is needed to protect the field.
	 */
	public String getOptComputerId()
	{
		if (computerId == null)
			return "";
		return computerId;
	}
	
	public void setOptComputerId(String value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		computerId = value;
	}
	
	public String getOptDomainId()
	{
		if (domainId == null)
			return "";
		return domainId;
	}
	
	public void setOptDomainId(String value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		domainId = value;
	}
	
	public String getOptGroupId()
	{
		if (groupId == null)
			return "";
		return groupId;
	}
	
	public void setOptGroupId(String value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		groupId = value;
	}
	
	public String getOptAgentVersion()
	{
		if (agentVersion == null)
			return "";
		return agentVersion;
	}
	
	public void setOptAgentVersion(String value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		agentVersion = value;
	}
	
	/**
	 * Reads 0 when unset, so an agent with no AgentVersionMajor and one with an explicit 0 return
	 * the same value here.
	 */
	public Integer getOptAgentVersionMajor()
	{
		if (agentVersionMajor == null)
			return 0;
		return agentVersionMajor;
	}
	
	public void setOptAgentVersionMajor(Integer value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		agentVersionMajor = value;
	}
	
	public Integer getOptAgentVersionMinor()
	{
		if (agentVersionMinor == null)
			return 0;
		return agentVersionMinor;
	}
	
	public void setOptAgentVersionMinor(Integer value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		agentVersionMinor = value;
	}
	
	public String getOptProfileVersion()
	{
		if (profileVersion == null)
			return "";
		return profileVersion;
	}
	
	public void setOptProfileVersion(String value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		profileVersion = value;
	}
	
	public String getOptProfileSerialNo()
	{
		if (profileSerialNo == null)
			return "";
		return profileSerialNo;
	}
	
	public void setOptProfileSerialNo(String value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		profileSerialNo = value;
	}
	
	public String getOptProfileChecksum()
	{
		if (profileChecksum == null)
			return "";
		return profileChecksum;
	}
	
	public void setOptProfileChecksum(String value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		profileChecksum = value;
	}
	
	public String getOptIdsVersion()
	{
		if (idsVersion == null)
			return "";
		return idsVersion;
	}
	
	public void setOptIdsVersion(String value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		idsVersion = value;
	}
	
	public String getOptIdsSerialNo()
	{
		if (idsSerialNo == null)
			return "";
		return idsSerialNo;
	}
	
	public void setOptIdsSerialNo(String value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		idsSerialNo = value;
	}
	
	public String getOptIdsChecksum()
	{
		if (idsChecksum == null)
			return "";
		return idsChecksum;
	}
	
	public void setOptIdsChecksum(String value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		idsChecksum = value;
	}
	
	/**
	 * PepStatus, LBStatus, HidStatus and VsicStatus read as 0x7F when unset, unlike most integer
	 * fields.
	 */
	public Integer getOptPepStatus()
	{
		// 0x7F is 127 in decimal. A stored 127 and an unset field read the same here, but only the
		// stored one is exported, as PepStatus="127".
		if (pepStatus == null)
			return 0x7F;
		return pepStatus;
	}
	
	public void setOptPepStatus(Integer value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		pepStatus = value;
	}
	
	public Integer getOptLBStatus()
	{
		if (lBStatus == null)
			return 0x7F;
		return lBStatus;
	}
	
	public void setOptLBStatus(Integer value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		lBStatus = value;
	}
	
	public Integer getOptHidStatus() {
		if (hidStatus == null)
			return 0x7F;
		return hidStatus;
	}
	
	public void setOptHidStatus(Integer value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		hidStatus = value;
	}
	
	/**
	 * Unlike HidStatus just above, an unset HiStatus reads as 0, not 0x7F.
	 */
	public Integer getOptHiStatus()
	{
		if (hiStatus == null)
			return 0;
		return hiStatus;
	}
	
	public void setOptHiStatus(Integer value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		hiStatus = value;
	}
	
	public Integer getOptHiReasoncode()
	{
		if (hiReasoncode == null)
			return 0;
		return hiReasoncode;
	}
	
	public void setOptHiReasoncode(Integer value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		hiReasoncode = value;
	}
	
	public String getOptHiReasondesc()
	{
		if (hiReasondesc == null)
			return "";
		return hiReasondesc;
	}
	
	public void setOptHiReasondesc(String value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		hiReasondesc = value;
	}
	
	/**
	 * Unset time fields read as 0L, which is indistinguishable from an explicit 0.
	 */
	public Long getOptCreationTime()
	{
		if (creationTime == null)
			return 0L;
		return creationTime;
	}
	
	public void setOptCreationTime(Long value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		creationTime = value;
	}
	
	public Integer getOptStatus()
	{
		if (status == null)
			return 0;
		return status;
	}
	
	public void setOptStatus(Integer value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		status = value;
	}
	
	public Long getOptLastUpdateTime()
	{
		if (lastUpdateTime == null)
			return 0L;
		return lastUpdateTime;
	}
	
	public void setOptLastUpdateTime(Long value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		lastUpdateTime = value;
	}
	
	public String getOptLastServerId()
	{
		if (lastServerId == null)
			return "";
		return lastServerId;
	}
	
	public void setOptLastServerId(String value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		lastServerId = value;
	}
	
	public String getOptLastSiteId()
	{
		if (lastSiteId == null)
			return "";
		return lastSiteId;
	}
	
	public void setOptLastSiteId(String value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		lastSiteId = value;
	}
	
	public String getOptAttributeExtension()
	{
		if (attributeExtension == null)
			return "";
		return attributeExtension;
	}
	
	public void setOptAttributeExtension(String value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		attributeExtension = value;
	}
	
	public String getOptFullName()
	{
		if (fullName == null)
			return "";
		return fullName;
	}
	
	public void setOptFullName(String value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		fullName = value;
	}
	
	public String getOptEmail()
	{
		if (email == null)
			return "";
		return email;
	}
	
	public void setOptEmail(String value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		email = value;
	}
	
	public String getOptJobTitle()
	{
		if (jobTitle == null)
			return "";
		return jobTitle;
	}
	
	public void setOptJobTitle(String value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		jobTitle = value;
	}
	
	public String getOptDepartment()
	{
		if (department == null)
			return "";
		return department;
	}
	
	public void setOptDepartment(String value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		department = value;
	}
	
	public String getOptEmployeeNumber()
	{
		if (employeeNumber == null)
			return "";
		return employeeNumber;
	}
	
	public void setOptEmployeeNumber(String value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		employeeNumber = value;
	}
	
	public String getOptEmploymentStatus()
	{
		if (employmentStatus == null)
			return "";
		return employmentStatus;
	}
	
	public void setOptEmploymentStatus(String value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		employmentStatus = value;
	}
	
	public String getOptOfficePhone()
	{
		if (officePhone == null)
			return "";
		return officePhone;
	}
	
	public void setOptOfficePhone(String value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		officePhone = value;
	}
	
	public String getOptMobilePhone()
	{
		if (mobilePhone == null)
			return "";
		return mobilePhone;
	}
	
	public void setOptMobilePhone(String value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		mobilePhone = value;
	}
	
	public String getOptHomePhone()
	{
		if (homePhone == null)
			return "";
		return homePhone;
	}
	
	public void setOptHomePhone(String value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		homePhone = value;
	}
	
	/**
	 * No range or unit is enforced on Timezone; whatever int was stored or parsed comes back
	 * unchanged.
	 */
	public Integer getOptTimezone()
	{
		if (timezone == null)
			return 0;
		return timezone;
	}
	
	public void setOptTimezone(Integer value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		timezone = value;
	}
	
	public String getOptSvaId()
	{
		if (svaId == null)
			return "";
		return svaId;
	}
	
	public void setOptSvaId(String value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		svaId = value;
	}
	
	public Integer getOptVsicStatus()
	{
		if (vsicStatus == null)
			return 0x7F;
		return vsicStatus;
	}
	
	public void setOptVsicStatus(Integer value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		vsicStatus = value;
	}
	
	/**
	 * TimeStamp, USN and Deleted have no default. Their getters return null until a setter or an
	 * import fills them, and validate() rejects the object while any of them is null.
	 */
	public Long getTimeStamp()
	{
		return timeStamp;
	}
	
	public void setTimeStamp(Long value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		timeStamp = value;
	}
	
	/**
	 * Returns null until set, so a caller that unboxes it to a primitive long gets a
	 * NullPointerException on an unset object.
	 */
	public Long getUSN()
	{
		return uSN;
	}
	
	public void setUSN(Long value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		uSN = value;
	}
	
	/**
	 * Any int is accepted for Deleted; nothing in this class limits it to particular values.
	 */
	public Integer getDeleted()
	{
		return deleted;
	}
	
	public void setDeleted(Integer value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		deleted = value;		
	}
	
	/**
	 * Despite the Opt prefix, FreeMemory, FreeHardDrive, CurrentClientId and OsBitType return the
	 * raw field, so null comes back when they are unset.
	 */
	public Long getOptFreeMemory()
	{
		return freeMemory;		
	}
	
	public void setOptFreeMemory(Long value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		freeMemory = value;
	}
	
	public Long getOptFreeHardDrive()
	{
		return freeHardDrive;
	}
	
	public void setOptFreeHardDrive(Long value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		freeHardDrive = value;
	}
	
	/**
	 * Unlike the neighbouring FreeHardDrive and CurrentClientId getters, this one substitutes 0
	 * for null.
	 */
	public Integer getOptIsNPVDIClient()
	{
		if (isNPVDIClient == null)
			return 0;
		return isNPVDIClient;
	}
	
	public void setOptIsNPVDIClient(Integer value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		isNPVDIClient = value;
	}
	
	public String getOptCurrentClientId()
	{
		return currentClientId;
	}
	
	public void setOptCurrentClientId(String value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		currentClientId = value;
	}
	
	public String getOptOsBitType()
	{
		return osBitType;
	}
	
	public void setOptOsBitType(String value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		osBitType = value;
	}
	
	/**
	 * Returns a copy, so changing the returned array leaves the stored address intact. When unset,
	 * it returns the result of StringUtil.fromHexString on an empty string, not the null field.
	 */
	public byte[] getOptLastConnectedIpAddr()
	{
		if (lastConnectedIpAddr == null)
			return StringUtil.fromHexString("");		
		// Copies the full length, so the caller gets an independent array of the same size. A
		// stored empty array yields a new empty array rather than null.
		return Arrays.copyOf(lastConnectedIpAddr, lastConnectedIpAddr.length);
	}
	
	/**
	 * The array is copied on the way in, so later changes to the caller's array do not reach this
	 * object. null clears the field.
	 */
	public void setOptLastConnectedIpAddr(byte[] value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		if (value == null)
			lastConnectedIpAddr = null;		
		else
			lastConnectedIpAddr = Arrays.copyOf(value, value.length);
	}
	
	public Integer getOptNtrStatus()
	{
		if (ntrStatus == null)
			return 0;
		return ntrStatus;
	}
	
	public void setOptNtrStatus(Integer value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		ntrStatus = value;
	}
	
	public String getOptNtrMessage()
	{
		if (ntrMessage == null)
			return "";
		return ntrMessage;
	}
	
	public void setOptNtrMessage(String value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		ntrMessage = value;
	}
	
	/**
	 * IpsServerSig, IpsOob and UrlOnOff read as 0x2 when unset; TdadStatus reads as 0.
	 */
	public Integer getOptIpsServerSig()
	{
		if (ipsServerSig == null)
			return 0x2;
		return ipsServerSig;
	}
	
	public void setOptIpsServerSig(Integer value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		ipsServerSig = value;
	}
	
	public Integer getOptIpsOob()
	{
		if (ipsOob == null)
			return 0x2;
		return ipsOob;
	}
	
	public void setOptIpsOob(Integer value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		ipsOob = value;
	}
	
	public Integer getOptTdadStatus()
	{
		if (tdadStatus == null)
			return 0x0;
		return tdadStatus;
	}
	
	public void setOptTdadStatus(Integer value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		tdadStatus = value;
	}
	
	public Integer getOptUrlOnOff()
	{
		if (urlOnOff == null)
			return 0x2;
		return urlOnOff;
	}
	
	public void setOptUrlOnOff(Integer value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		urlOnOff = value;
	}
	
	/**
	 * The numeric type code comes from the shared TableConstants class, unlike getObjectTypeName,
	 * which returns a literal.
	 */
	public int getObjectType() {
		return TableConstants.SEM_AGENT;
	}
	
	/**
	 * Checks only that the four required fields are present. Optional fields and value ranges are
	 * not checked here.
	 */
	public void validate() throws ValidationException
	{
		// Checks run in the order AgentId, TimeStamp, USN, Deleted and stop at the first null. An
		// object missing both TimeStamp and Deleted therefore reports only TimeStamp.
		if (agentId == null)
			throw new ValidationException("SemAgent/AgentId: attribute is required!");
		if (timeStamp == null)
			throw new ValidationException("SemAgent/TimeStamp: attribute is required!");
		if (uSN == null)
			throw new ValidationException("SemAgent/USN: attribute is required!");
		if (deleted == null)
			throw new ValidationException("SemAgent/Deleted: attribute is required!");
	}
	
	/**
	 * SAX hands child objects here, but this class does not attach them, so parsing adds no
	 * children to a SemAgent this way.
	 */
	public void placeSonObject(AbstractSchema sonObject) throws SAXException
	{
	}
	
	/**
	 * Text content inside the element is ignored.
	 */
	public void putTextContent(String tContent) throws SAXException
	{
	}

	/**
	 * Fills fields straight from SAX attributes and skips the readonly check that every setter
	 * makes. Attributes are read in a fixed order and nothing is rolled back, so fields assigned
	 * before a later missing or unparseable attribute keep their new values. An absent optional
	 * attribute leaves its field as it was. An instance that is loaded twice therefore keeps stale
	 * values instead of clearing them.
	 */
	public void initByAttributes(Attributes attris) throws SAXException 
	{
		// A single try spans all attribute reads, so the first failure ends the method and no
		// later attribute is looked at.
		try {
			// AgentId is checked first, so a missing one fails before any field is touched.
			String value = attris.getValue("AgentId");
			if (value != null) {
				agentId = value;
			} else throw new ValidationException("SemAgent/AgentId: attribute is required!");
			
			// String attributes are stored as given, with no trimming, length limit or parse. A
			// present but empty value stores "" and is written back as an empty attribute on
			// export.
			value = attris.getValue("AgentType");
			if (value != null) {
				agentType = value;
			}
			
			value = attris.getValue("ROsType");
			if (value != null) {
				try {
					// new Integer(String) accepts only signed decimal. An empty string, a hex form
					// such as "0x7F", or a value past the int range such as "2147483648" throws.
					// That throw becomes a ValidationException naming the attribute and the raw
					// value.
					rOsType = new Integer(value);
				}
				catch (Exception err) {
					// The message embeds the raw text. For example, ROsType="abc" yields
					// "SemAgent/ROsType: invalid attribute value:abc!".
					throw new ValidationException("SemAgent/ROsType: invalid attribute value:" + value + "!");
				}
			}
			
			value = attris.getValue("ComputerId");
			if (value != null) {
				computerId = value;
			}
			
			value = attris.getValue("DomainId");
			if (value != null) {
				domainId = value;
			}
			
			value = attris.getValue("GroupId");
			if (value != null) {
				groupId = value;
			}
			
			value = attris.getValue("AgentVersion");
			if (value != null) {
				agentVersion = value;
			}
			
			value = attris.getValue("AgentVersionMajor");
			if (value != null) {
				try {
					// The parse rejects surrounding spaces, so " 5" throws even though the digits
					// are valid. "+5" is accepted and stored as 5.
					agentVersionMajor = new Integer(value);
				}
				catch (Exception err) {
					throw new ValidationException("SemAgent/AgentVersionMajor: invalid attribute value:" + value + "!");
				}
			}
			
			value = attris.getValue("AgentVersionMinor");
			if (value != null) {
				try {
					// Leading zeros are dropped by the parse, so "007" is stored as 7 and exported
					// as "7"; the original text is not kept.
					agentVersionMinor = new Integer(value);
				}
				catch (Exception err) {
					throw new ValidationException("SemAgent/AgentVersionMinor: invalid attribute value:" + value + "!");
				}
			}
			
			value = attris.getValue("ProfileVersion");
			if (value != null) {
				profileVersion = value;
			}
			
			value = attris.getValue("ProfileSerialNo");
			if (value != null) {
				profileSerialNo = value;
			}
			
			value = attris.getValue("ProfileChecksum");
			if (value != null) {
				profileChecksum = value;
			}
			
			value = attris.getValue("IdsVersion");
			if (value != null) {
				idsVersion = value;
			}
			
			value = attris.getValue("IdsSerialNo");
			if (value != null) {
				idsSerialNo = value;
			}
			
			value = attris.getValue("IdsChecksum");
			if (value != null) {
				idsChecksum = value;
			}
			
			value = attris.getValue("PepStatus");
			if (value != null) {
				try {
					// An absent PepStatus leaves the field as it was, which is null on a fresh
					// instance, so the getter still reports 0x7F.
					pepStatus = new Integer(value);
				}
				catch (Exception err) {
					throw new ValidationException("SemAgent/PepStatus: invalid attribute value:" + value + "!");
				}
			}
			
			value = attris.getValue("LBStatus");
			if (value != null) {
				try {
					lBStatus = new Integer(value);
				}
				catch (Exception err) {
					throw new ValidationException("SemAgent/LBStatus: invalid attribute value:" + value + "!");
				}
			}
			
			value = attris.getValue("HidStatus");
			if (value != null) {
				try {
					// A parsed HidStatus replaces the null, so its getter stops reporting the 0x7F
					// default. The text "127" stores the same number that default shows, but
					// unlike the default it is exported.
					hidStatus = new Integer(value);
				}
				catch (Exception err) {
					throw new ValidationException("SemAgent/HidStatus: invalid attribute value:" + value + "!");
				}
			}
			
			value = attris.getValue("HiStatus");
			if (value != null) {
				try {
					hiStatus = new Integer(value);
				}
				catch (Exception err) {
					throw new ValidationException("SemAgent/HiStatus: invalid attribute value:" + value + "!");
				}
			}
			
			value = attris.getValue("HiReasoncode");
			if (value != null) {
				try {
					hiReasoncode = new Integer(value);
				}
				catch (Exception err) {
					throw new ValidationException("SemAgent/HiReasoncode: invalid attribute value:" + value + "!");
				}
			}
			
			value = attris.getValue("HiReasondesc");
			if (value != null) {
				hiReasondesc = value;
			}
			
			value = attris.getValue("CreationTime");
			if (value != null) {
				try {
					// Long fields follow the same rule, so "9223372036854775808" or "1.5" is
					// rejected.
					creationTime = new Long(value);
				}
				catch (Exception err) {
					throw new ValidationException("SemAgent/CreationTime: invalid attribute value:" + value + "!");
				}
			}
			
			value = attris.getValue("Status");
			if (value != null) {
				try {
					status = new Integer(value);
				}
				catch (Exception err) {
					throw new ValidationException("SemAgent/Status: invalid attribute value:" + value + "!");
				}
			}
			
			value = attris.getValue("LastUpdateTime");
			if (value != null) {
				try {
					// Negative values parse: "-1" is stored as -1 and exported as "-1".
					lastUpdateTime = new Long(value);
				}
				catch (Exception err) {
					throw new ValidationException("SemAgent/LastUpdateTime: invalid attribute value:" + value + "!");
				}
			}
			
			value = attris.getValue("LastServerId");
			if (value != null) {
				lastServerId = value;
			}
			
			value = attris.getValue("LastSiteId");
			if (value != null) {
				lastSiteId = value;
			}
			
			value = attris.getValue("AttributeExtension");
			if (value != null) {
				// Stored as one opaque string; nothing in this class looks inside it.
				attributeExtension = value;
			}
			
			value = attris.getValue("FullName");
			if (value != null) {
				fullName = value;
			}
			
			value = attris.getValue("Email");
			if (value != null) {
				email = value;
			}
			
			value = attris.getValue("JobTitle");
			if (value != null) {
				jobTitle = value;
			}
			
			value = attris.getValue("Department");
			if (value != null) {
				department = value;
			}
			
			value = attris.getValue("EmployeeNumber");
			if (value != null) {
				employeeNumber = value;
			}
			
			// Despite its name, EmploymentStatus is a String, not one of the Integer status
			// fields, and it is stored without parsing.
			value = attris.getValue("EmploymentStatus");
			if (value != null) {
				employmentStatus = value;
			}
			
			value = attris.getValue("OfficePhone");
			if (value != null) {
				officePhone = value;
			}
			
			value = attris.getValue("MobilePhone");
			if (value != null) {
				mobilePhone = value;
			}
			
			value = attris.getValue("HomePhone");
			if (value != null) {
				homePhone = value;
			}
			
			value = attris.getValue("Timezone");
			if (value != null) {
				try {
					// A signed value such as "-480" parses, while text such as "+08:00" throws
					// because of the colon.
					timezone = new Integer(value);
				}
				catch (Exception err) {
					throw new ValidationException("SemAgent/Timezone: invalid attribute value:" + value + "!");
				}
			}
			
			value = attris.getValue("SvaId");
			if (value != null) {
				svaId = value;
			}
			
			value = attris.getValue("VsicStatus");
			if (value != null) {
				try {
					// VsicStatus is the last optional attribute read before the required numeric
					// ones.
					vsicStatus = new Integer(value);
				}
				catch (Exception err) {
					throw new ValidationException("SemAgent/VsicStatus: invalid attribute value:" + value + "!");
				}
			}
			
			// The three required numeric attributes come after about thirty optional ones. A
			// missing TimeStamp is only detected after those earlier fields have already been
			// overwritten.
			value = attris.getValue("TimeStamp");
			if (value == null) {
				throw new ValidationException("SemAgent/TimeStamp: attribute is required!");
			}
			// A TimeStamp that is present but empty is reported as an invalid value, not as a
			// missing one.
			try {
				// timeStamp is replaced only when this parse succeeds. A bad value leaves the
				// previous timeStamp in place, which is null on a fresh instance.
				timeStamp = new Long(value);
			}
			catch (Exception err) {
				throw new ValidationException("SemAgent/TimeStamp: invalid attribute value:" + value + "!");
			}
			
			// USN follows the same two steps as TimeStamp. An absent attribute gives "attribute is
			// required", and a present but unparseable one gives "invalid attribute value".
			value = attris.getValue("USN");
			if (value == null) {
				throw new ValidationException("SemAgent/USN: attribute is required!");
			}
			try {
				uSN = new Long(value);
			}
			catch (Exception err) {
				throw new ValidationException("SemAgent/USN: invalid attribute value:" + value + "!");
			}
			
			value = attris.getValue("Deleted");
			if (value == null) {
				throw new ValidationException("SemAgent/Deleted: attribute is required!");
			}
			try {
				// Deleted is parsed as an Integer, so "true" or "1.0" is rejected and only decimal
				// integers pass.
				deleted = new Integer(value);
			}
			catch (Exception err) {
				throw new ValidationException("SemAgent/Deleted: invalid attribute value:" + value + "!");
			}
			
			// Attributes from here on are reached only when all three required ones parse, so a
			// bad Deleted leaves FreeMemory through UrlOnOff untouched.
			value = attris.getValue("FreeMemory");
			if (value != null) {
				try {
					// Parsed as a Long, so "8589934592", which is past the int range, is accepted.
					freeMemory = new Long(value);
				}
				catch (Exception err) {
					throw new ValidationException("SemAgent/FreeMemory: invalid attribute value:" + value + "!");
				}
			}
			
			value = attris.getValue("FreeHardDrive");
			if (value != null) {
				try {
					freeHardDrive = new Long(value);
				}
				catch (Exception err) {
					throw new ValidationException("SemAgent/FreeHardDrive: invalid attribute value:" + value + "!");
				}
			}
			
			value = attris.getValue("IsNPVDIClient");
			if (value != null) {
				try {
					// Unlike FreeMemory and FreeHardDrive, this field has a getter default of 0.
					// Parsing follows the same strict decimal rule as the other Integer fields.
					isNPVDIClient = new Integer(value);
				}
				catch (Exception err) {
					throw new ValidationException("SemAgent/IsNPVDIClient: invalid attribute value:" + value + "!");
				}
			}
			
			// CurrentClientId and OsBitType are plain strings whose getters return null when
			// unset, so an absent attribute here leaves that null visible to callers.
			value = attris.getValue("CurrentClientId");
			if (value != null) {
				currentClientId = value;
			}
			
			value = attris.getValue("OsBitType");
			if (value != null) {
				osBitType = value;
			}
			
			value = attris.getValue("LastConnectedIpAddr");
			if (value != null) {
				try {
					// The attribute carries the address as a hex string. Any exception from
					// StringUtil.fromHexString is reported as an invalid attribute value.
					lastConnectedIpAddr = StringUtil.fromHexString(value);
				}
				catch (Exception err) {
					throw new ValidationException("SemAgent/LastConnectedIpAddr: invalid attribute value:" + value + "!");
				}
			}
			
			value = attris.getValue("NtrStatus");
			if (value != null) {
				try {
					ntrStatus = new Integer(value);
				}
				catch (Exception err) {
					throw new ValidationException("SemAgent/NtrStatus: invalid attribute value:" + value + "!");
				}
			}
			
			value = attris.getValue("NtrMessage");
			if (value != null) {
				// Free text is stored verbatim. doSerialize passes it through checkXMLContent,
				// while exportToElement hands it to the DOM unchanged.
				ntrMessage = value;
			}
			
			value = attris.getValue("IpsServerSig");
			if (value != null) {
				try {
					ipsServerSig = new Integer(value);
				}
				catch (Exception err) {
					throw new ValidationException("SemAgent/IpsServerSig: invalid attribute value:" + value + "!");
				}
			}
			
			value = attris.getValue("IpsOob");
			if (value != null) {
				try {
					ipsOob = new Integer(value);
				}
				catch (Exception err) {
					throw new ValidationException("SemAgent/IpsOob: invalid attribute value:" + value + "!");
				}
			}
			
			value = attris.getValue("TdadStatus");
			if (value != null) {
				try {
					tdadStatus = new Integer(value);
				}
				catch (Exception err) {
					throw new ValidationException("SemAgent/TdadStatus: invalid attribute value:" + value + "!");
				}
			}
			
			value = attris.getValue("UrlOnOff");
			if (value != null) {
				try {
					// UrlOnOff is the last attribute read. Reaching the end of the try means every
					// present attribute parsed and all four required ones were found.
					urlOnOff = new Integer(value);
				}
				catch (Exception err) {
					throw new ValidationException("SemAgent/UrlOnOff: invalid attribute value:" + value + "!");
				}
			}			
			
		} catch (RuntimeException err) {
			// Both catch branches wrap the cause unchanged in a SAXException. A parsing caller
			// therefore sees one exception type, whether the failure was a ValidationException or
			// an unexpected runtime error.
			throw new SAXException(err);
		} catch (Exception err) {
			throw new SAXException(err);
		}
	}

	public void setReadonly()
	{
		// Only delegates to the base class. The flag set there is what isReadonly reports to the
		// setters, which then throw Error.
		super.setReadonly();
	}

	/**
	 * No cross-field checks are made after parsing.
	 */
	public void checkIntegrity() throws SAXException
	{
	}

	/**
	 * DOM counterpart of initByAttributes, with the same attribute order, required set and parse
	 * rules. Failures are thrown as ValidationException directly instead of being wrapped. It also
	 * writes fields without the readonly check and does not roll back on a late failure.
	 */
	public void importFromElement(Element element) throws ValidationException
	{
		// The tag name must match exactly, case included. Any other element is rejected before any
		// field changes.
		if (!"SemAgent".equals(element.getNodeName())) {
			// The message names the tag actually seen, for example "SemAgent: can't import
			// element(Agent)!".
			throw new ValidationException("SemAgent: can't import element(" + element.getNodeName() + ")!");
		}
		
		// A null from XMLHelper.getAttribute is treated as an absent attribute.
		String value = XMLHelper.getAttribute(element, "AgentId");
		// AgentId is read first in this path too, right after the tag check.
		if (value != null) {
			agentId = value;
		} else throw new ValidationException("SemAgent/AgentId: attribute is required!");
		
		value = XMLHelper.getAttribute(element, "AgentType");
		if (value != null) {
			agentType = value;
		}
		
		value = XMLHelper.getAttribute(element, "ROsType");
		if (value != null) {
			try {
				// Uses the same parse as the SAX path, so both importers reject the same texts,
				// such as "12abc", with the same message text.
				rOsType = new Integer(value);
			}
			catch (Exception err) {
				throw new ValidationException("SemAgent/ROsType: invalid attribute value:" + value + "!");
			}
		}
		
		value = XMLHelper.getAttribute(element, "ComputerId");
		if (value != null) {
			computerId = value;
		}
		
		value = XMLHelper.getAttribute(element, "DomainId");
		if (value != null) {
			domainId = value;
		}
		
		value = XMLHelper.getAttribute(element, "GroupId");
		if (value != null) {
			groupId = value;
		}
		
		value = XMLHelper.getAttribute(element, "AgentVersion");
		if (value != null) {
			agentVersion = value;
		}
		
		value = XMLHelper.getAttribute(element, "AgentVersionMajor");
		if (value != null) {
			try {
				agentVersionMajor = new Integer(value);
			}
			catch (Exception err) {
				throw new ValidationException("SemAgent/AgentVersionMajor: invalid attribute value:" + value + "!");
			}
		}
		
		value = XMLHelper.getAttribute(element, "AgentVersionMinor");
		if (value != null) {
			try {
				agentVersionMinor = new Integer(value);
			}
			catch (Exception err) {
				throw new ValidationException("SemAgent/AgentVersionMinor: invalid attribute value:" + value + "!");
			}
		}
		
		value = XMLHelper.getAttribute(element, "ProfileVersion");
		if (value != null) {
			profileVersion = value;
		}
		
		value = XMLHelper.getAttribute(element, "ProfileSerialNo");
		if (value != null) {
			profileSerialNo = value;
		}
		
		value = XMLHelper.getAttribute(element, "ProfileChecksum");
		if (value != null) {
			profileChecksum = value;
		}
		
		value = XMLHelper.getAttribute(element, "IdsVersion");
		if (value != null) {
			idsVersion = value;
		}
		
		value = XMLHelper.getAttribute(element, "IdsSerialNo");
		if (value != null) {
			idsSerialNo = value;
		}
		
		value = XMLHelper.getAttribute(element, "IdsChecksum");
		if (value != null) {
			idsChecksum = value;
		}
		
		value = XMLHelper.getAttribute(element, "PepStatus");
		if (value != null) {
			try {
				// As in initByAttributes, an absent PepStatus leaves the field unchanged rather
				// than resetting it to null or 0x7F.
				pepStatus = new Integer(value);
			}
			catch (Exception err) {
				throw new ValidationException("SemAgent/PepStatus: invalid attribute value:" + value + "!");
			}
		}
		
		value = XMLHelper.getAttribute(element, "LBStatus");
		if (value != null) {
			try {
				lBStatus = new Integer(value);
			}
			catch (Exception err) {
				throw new ValidationException("SemAgent/LBStatus: invalid attribute value:" + value + "!");
			}
		}
	
		value = XMLHelper.getAttribute(element, "HidStatus");
		if (value != null) {
			try {
				hidStatus = new Integer(value);
			}
			catch (Exception err) {
				throw new ValidationException("SemAgent/HidStatus: invalid attribute value:" + value + "!");
			}
		}
	
		value = XMLHelper.getAttribute(element, "HiStatus");
		if (value != null) {
			try {
				hiStatus = new Integer(value);
			}
			catch (Exception err) {
				throw new ValidationException("SemAgent/HiStatus: invalid attribute value:" + value + "!");
			}
		}
		
		value = XMLHelper.getAttribute(element, "HiReasoncode");
		if (value != null) {
			try {
				hiReasoncode = new Integer(value);
			}
			catch (Exception err) {
				throw new ValidationException("SemAgent/HiReasoncode: invalid attribute value:" + value + "!");
			}
		}
		
		value = XMLHelper.getAttribute(element, "HiReasondesc");
		if (value != null) {
			hiReasondesc = value;
		}
		
		value = XMLHelper.getAttribute(element, "CreationTime");
		if (value != null) {
			try {
				// CreationTime is parsed as a Long here too, so a decimal with a fraction such as
				// "1.5" is rejected.
				creationTime = new Long(value);
			}
			catch (Exception err) {
				throw new ValidationException("SemAgent/CreationTime: invalid attribute value:" + value + "!");
			}
		}
		
		value = XMLHelper.getAttribute(element, "Status");
		if (value != null) {
			try {
				status = new Integer(value);
			}
			catch (Exception err) {
				throw new ValidationException("SemAgent/Status: invalid attribute value:" + value + "!");
			}
		}
		
		value = XMLHelper.getAttribute(element, "LastUpdateTime");
		if (value != null) {
			try {
				lastUpdateTime = new Long(value);
			}
			catch (Exception err) {
				throw new ValidationException("SemAgent/LastUpdateTime: invalid attribute value:" + value + "!");
			}
		}
		
		value = XMLHelper.getAttribute(element, "LastServerId");
		if (value != null) {
			lastServerId = value;
		}
		
		value = XMLHelper.getAttribute(element, "LastSiteId");
		if (value != null) {
			lastSiteId = value;
		}
		
		value = XMLHelper.getAttribute(element, "AttributeExtension");
		if (value != null) {
			attributeExtension = value;
		}
		
		value = XMLHelper.getAttribute(element, "FullName");
		if (value != null) {
			fullName = value;
		}
		
		value = XMLHelper.getAttribute(element, "Email");
		if (value != null) {
			email = value;
		}
		
		value = XMLHelper.getAttribute(element, "JobTitle");
		if (value != null) {
			jobTitle = value;
		}
		
		value = XMLHelper.getAttribute(element, "Department");
		if (value != null) {
			department = value;
		}
		
		value = XMLHelper.getAttribute(element, "EmployeeNumber");
		if (value != null) {
			employeeNumber = value;
		}
		
		value = XMLHelper.getAttribute(element, "EmploymentStatus");
		if (value != null) {
			employmentStatus = value;
		}
		
		value = XMLHelper.getAttribute(element, "OfficePhone");
		if (value != null) {
			officePhone = value;
		}
		
		value = XMLHelper.getAttribute(element, "MobilePhone");
		if (value != null) {
			mobilePhone = value;
		}
		
		value = XMLHelper.getAttribute(element, "HomePhone");
		if (value != null) {
			homePhone = value;
		}
		
		value = XMLHelper.getAttribute(element, "Timezone");
		if (value != null) {
			try {
				timezone = new Integer(value);
			}
			catch (Exception err) {
				throw new ValidationException("SemAgent/Timezone: invalid attribute value:" + value + "!");
			}
		}
		
		value = XMLHelper.getAttribute(element, "SvaId");
		if (value != null) {
			svaId = value;
		}
		
		value = XMLHelper.getAttribute(element, "VsicStatus");
		if (value != null) {
			try {
				vsicStatus = new Integer(value);
			}
			catch (Exception err) {
				throw new ValidationException("SemAgent/VsicStatus: invalid attribute value:" + value + "!");
			}
		}
		
		// The required numeric attributes are checked after the optional ones here too. A missing
		// TimeStamp leaves the earlier fields already changed.
		value = XMLHelper.getAttribute(element, "TimeStamp");
		if (value == null) {
			throw new ValidationException("SemAgent/TimeStamp: attribute is required!");
		}
		try {
			// As in the SAX path, timeStamp changes only if this parse succeeds.
			timeStamp = new Long(value);
		}
		catch (Exception err) {
			throw new ValidationException("SemAgent/TimeStamp: invalid attribute value:" + value + "!");
		}
		
		value = XMLHelper.getAttribute(element, "USN");
		if (value == null) {
			throw new ValidationException("SemAgent/USN: attribute is required!");
		}
		try {
			uSN = new Long(value);
		}
		catch (Exception err) {
			throw new ValidationException("SemAgent/USN: invalid attribute value:" + value + "!");
		}
		
		value = XMLHelper.getAttribute(element, "Deleted");
		if (value == null) {
			throw new ValidationException("SemAgent/Deleted: attribute is required!");
		}
		try {
			deleted = new Integer(value);
		}
		catch (Exception err) {
			throw new ValidationException("SemAgent/Deleted: invalid attribute value:" + value + "!");
		}
		
		// Reached only when TimeStamp, USN and Deleted all parsed. Any failure above leaves this
		// field and those after it as they were.
		value = XMLHelper.getAttribute(element, "FreeMemory");
		if (value != null) {
			try {
				freeMemory = new Long(value);
			}
			catch (Exception err) {
				throw new ValidationException("SemAgent/FreeMemory: invalid attribute value:" + value + "!");
			}
		}
		
		value = XMLHelper.getAttribute(element, "FreeHardDrive");
		if (value != null) {
			try {
				freeHardDrive = new Long(value);
			}
			catch (Exception err) {
				throw new ValidationException("SemAgent/FreeHardDrive: invalid attribute value:" + value + "!");
			}
		}
		
		value = XMLHelper.getAttribute(element, "IsNPVDIClient");
		if (value != null) {
			try {
				isNPVDIClient = new Integer(value);
			}
			catch (Exception err) {
				throw new ValidationException("SemAgent/IsNPVDIClient: invalid attribute value:" + value + "!");
			}
		}
		
		value = XMLHelper.getAttribute(element, "CurrentClientId");
		if (value != null) {
			currentClientId = value;
		}
		
		value = XMLHelper.getAttribute(element, "OsBitType");
		if (value != null) {
			osBitType = value;
		}
		
		value = XMLHelper.getAttribute(element, "LastConnectedIpAddr");
		if (value != null) {
			try {
				// The decoded array is assigned directly, unlike setOptLastConnectedIpAddr, which
				// copies its argument.
				lastConnectedIpAddr = StringUtil.fromHexString(value);
			}
			catch (Exception err) {
				throw new ValidationException("SemAgent/LastConnectedIpAddr: invalid attribute value:" + value + "!");
			}
		}
		
		value = XMLHelper.getAttribute(element, "NtrStatus");
		if (value != null) {
			try {
				ntrStatus = new Integer(value);
			}
			catch (Exception err) {
				throw new ValidationException("SemAgent/NtrStatus: invalid attribute value:" + value + "!");
			}
		}
		
		value = XMLHelper.getAttribute(element, "NtrMessage");
		if (value != null) {
			ntrMessage = value;
		}
		
		value = XMLHelper.getAttribute(element, "IpsServerSig");
		if (value != null) {
			try {
				ipsServerSig = new Integer(value);
			}
			catch (Exception err) {
				throw new ValidationException("SemAgent/IpsServerSig: invalid attribute value:" + value + "!");
			}
		}

		value = XMLHelper.getAttribute(element, "IpsOob");
		if (value != null) {
			try {
				ipsOob = new Integer(value);
			}
			catch (Exception err) {
				throw new ValidationException("SemAgent/IpsOob: invalid attribute value:" + value + "!");
			}
		}
		
		value = XMLHelper.getAttribute(element, "TdadStatus");
		if (value != null) {
			try {
				tdadStatus = new Integer(value);
			}
			catch (Exception err) {
				throw new ValidationException("SemAgent/TdadStatus: invalid attribute value:" + value + "!");
			}
		}
		
		value = XMLHelper.getAttribute(element, "UrlOnOff");
		if (value != null) {
			try {
				// No validate() or checkIntegrity call follows the last attribute, because the
				// required-field checks were already made inline above.
				urlOnOff = new Integer(value);
			}
			catch (Exception err) {
				throw new ValidationException("SemAgent/UrlOnOff: invalid attribute value:" + value + "!");
			}
		}
	}
	
	/**
	 * Builds a DOM element with the same attributes as doSerialize, except NameSpace.
	 */
	public Element exportToElement(Document doc) throws ValidationException
	{
		// validate() runs first, so no element is created for an instance that lacks AgentId,
		// TimeStamp, USN or Deleted.
		validate();
		
		// createElement only builds the node in doc; attaching it to a parent is left to the
		// caller.
		Element element = doc.createElement("SemAgent");
		
		// Only non-null fields become attributes. The defaults returned by the getOpt methods are
		// never written. An unset PepStatus, for example, reads as 0x7F through its getter but is
		// absent from the output.
		if (agentId != null)
			element.setAttribute("AgentId", agentId);
		
		if (agentType != null)
			element.setAttribute("AgentType", agentType);
		
		// Integer.toString yields plain decimal, so a value imported from "007" is written as "7".
		if (rOsType != null)
			element.setAttribute("ROsType", rOsType.toString());
		
		if (computerId != null)
			element.setAttribute("ComputerId", computerId);
		
		if (domainId != null)
			element.setAttribute("DomainId", domainId);
		
		if (groupId != null)
			element.setAttribute("GroupId", groupId);
		
		if (agentVersion != null)
			element.setAttribute("AgentVersion", agentVersion);
		
		if (agentVersionMajor != null)
			element.setAttribute("AgentVersionMajor", agentVersionMajor.toString());
		
		if (agentVersionMinor != null)
			element.setAttribute("AgentVersionMinor", agentVersionMinor.toString());
		
		if (profileVersion != null)
			element.setAttribute("ProfileVersion", profileVersion);
		
		if (profileSerialNo != null)
			element.setAttribute("ProfileSerialNo", profileSerialNo);
		
		if (profileChecksum != null)
			element.setAttribute("ProfileChecksum", profileChecksum);
		
		if (idsVersion != null)
			element.setAttribute("IdsVersion", idsVersion);
		
		if (idsSerialNo != null)
			element.setAttribute("IdsSerialNo", idsSerialNo);
		
		if (idsChecksum != null)
			element.setAttribute("IdsChecksum", idsChecksum);
		
		// Written only when stored. An instance imported without PepStatus exports without it,
		// even though getOptPepStatus reported 127.
		if (pepStatus != null)
			element.setAttribute("PepStatus", pepStatus.toString());
		
		if (lBStatus != null)
			element.setAttribute("LBStatus", lBStatus.toString());
	
		if (hidStatus != null)
			element.setAttribute("HidStatus", hidStatus.toString());
		
		if (hiStatus != null)
			element.setAttribute("HiStatus", hiStatus.toString());
		
		if (hiReasoncode != null)
			element.setAttribute("HiReasoncode", hiReasoncode.toString());
		
		if (hiReasondesc != null)
			element.setAttribute("HiReasondesc", hiReasondesc);
		
		// Long values are written in full decimal: 1234567890123 becomes "1234567890123", which
		// the Long parse on import reads back unchanged.
		if (creationTime != null)
			element.setAttribute("CreationTime", creationTime.toString());
		
		if (status != null)
			element.setAttribute("Status", status.toString());
		
		if (lastUpdateTime != null)
			element.setAttribute("LastUpdateTime", lastUpdateTime.toString());
		
		if (lastServerId != null)
			element.setAttribute("LastServerId", lastServerId);
		
		if (lastSiteId != null)
			element.setAttribute("LastSiteId", lastSiteId);
		
		if (attributeExtension != null)
			element.setAttribute("AttributeExtension", attributeExtension);
		
		if (fullName != null)
			element.setAttribute("FullName", fullName);
		
		if (email != null)
			element.setAttribute("Email", email);
		
		if (jobTitle != null)
			element.setAttribute("JobTitle", jobTitle);
		
		if (department != null)
			element.setAttribute("Department", department);
		
		if (employeeNumber != null)
			element.setAttribute("EmployeeNumber", employeeNumber);
		
		if (employmentStatus != null)
			element.setAttribute("EmploymentStatus", employmentStatus);
		
		if (officePhone != null)
			element.setAttribute("OfficePhone", officePhone);
		
		if (mobilePhone != null)
			element.setAttribute("MobilePhone", mobilePhone);
		
		if (homePhone != null)
			element.setAttribute("HomePhone", homePhone);
		
		if (timezone != null)
			element.setAttribute("Timezone", timezone.toString());
		
		if (svaId != null)
			element.setAttribute("SvaId", svaId);
		
		if (vsicStatus != null)
			element.setAttribute("VsicStatus", vsicStatus.toString());
		
		// The required attributes keep their null guards even though validate() above has already
		// ensured they are non-null.
		if (timeStamp != null)
			element.setAttribute("TimeStamp", timeStamp.toString());
		
		if (uSN != null)
			element.setAttribute("USN", uSN.toString());
		
		if (deleted != null)
			element.setAttribute("Deleted", deleted.toString());
		
		// Long values past the int range are written in full, for example 8589934592.
		if (freeMemory != null) 
			element.setAttribute("FreeMemory", freeMemory.toString());
		
		if (freeHardDrive != null)
			element.setAttribute("FreeHardDrive", freeHardDrive.toString());
		
		if (isNPVDIClient != null)
			element.setAttribute("IsNPVDIClient", isNPVDIClient.toString());
		
		if (currentClientId != null)
			element.setAttribute("CurrentClientId", currentClientId);
		
		if (osBitType != null)
			element.setAttribute("OsBitType", osBitType);
		
		// The byte array is written as a hex string. Both import methods read this attribute back
		// with StringUtil.fromHexString.
		if (lastConnectedIpAddr != null)
			element.setAttribute("LastConnectedIpAddr", StringUtil.toHexString(lastConnectedIpAddr));
		
		if (ntrStatus != null)
			element.setAttribute("NtrStatus", ntrStatus.toString());
		
		if (ntrMessage != null)
			element.setAttribute("NtrMessage", ntrMessage);
		
		if (ipsServerSig != null)
			element.setAttribute("IpsServerSig", ipsServerSig.toString());
		
		if (ipsOob != null)
			element.setAttribute("IpsOob", ipsOob.toString());
		
		if (tdadStatus != null)
			element.setAttribute("TdadStatus", tdadStatus.toString());
		
		if (urlOnOff != null)
			element.setAttribute("UrlOnOff", urlOnOff.toString());
	
		// Children are exported recursively and appended after the attributes. Every child must
		// implement Transportable, or the cast throws ClassCastException.
		Vector<?> v = getChildren();
		// v.size() is reread on each pass, and children are appended in the list's order.
		for (int i=0; i<v.size(); i++) {
			Transportable t = (Transportable)v.get(i);
			// A ValidationException from any child's exportToElement propagates, and the partly
			// built element is never returned.
			element.appendChild(t.exportToElement(doc));
		}
		
		// The returned element belongs to doc but has no parent yet.
		return element;
	}
	
	/**
	 * Writes the element as UTF-8 XML text directly to the stream, without building a DOM. The
	 * stream is neither flushed nor closed here.
	 */
	public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException
	{
		// Only IOException is caught below. Other failures from validate() or from a child's
		// doSerialize reach the caller as thrown.
		try {			
			// validate() runs first, so nothing is written for an instance that lacks AgentId,
			// TimeStamp, USN or Deleted.
			validate();
			
			// Attributes are written in the same order as in exportToElement, each followed by one
			// space. String fields pass through checkXMLContent. Numeric fields and the hex
			// address are appended exactly as toString or StringUtil.toHexString produce them.
			StringBuffer strAttrs = new StringBuffer("<SemAgent ");
			
			if (agentId != null) {
				// Attribute names are fixed literals, so only the value goes through
				// checkXMLContent.
				strAttrs.append("AgentId").append("=\"").append(checkXMLContent(agentId)).append("\" ");
			}
			
			if (agentType != null) {
				strAttrs.append("AgentType").append("=\"").append(checkXMLContent(agentType)).append("\" ");
			}
			
			if (rOsType != null) {
				// Numeric values go in without checkXMLContent. Their toString yields only digits
				// and an optional minus sign.
				strAttrs.append("ROsType").append("=\"").append(rOsType.toString()).append("\" ");
			}
			
			if (computerId != null) {
				strAttrs.append("ComputerId").append("=\"").append(checkXMLContent(computerId)).append("\" ");
			}
			
			if (domainId != null) {
				strAttrs.append("DomainId").append("=\"").append(checkXMLContent(domainId)).append("\" ");
			}
			
			if (groupId != null) {
				strAttrs.append("GroupId").append("=\"").append(checkXMLContent(groupId)).append("\" ");
			}
			
			if (agentVersion != null) {
				strAttrs.append("AgentVersion").append("=\"").append(checkXMLContent(agentVersion)).append("\" ");
			}
			
			if (agentVersionMajor != null) {
				strAttrs.append("AgentVersionMajor").append("=\"").append(agentVersionMajor.toString()).append("\" ");
			}
			
			if (agentVersionMinor != null) {
				strAttrs.append("AgentVersionMinor").append("=\"").append(agentVersionMinor.toString()).append("\" ");
			}
			
			if (profileVersion != null) {
				strAttrs.append("ProfileVersion").append("=\"").append(checkXMLContent(profileVersion)).append("\" ");
			}	
			
			if (profileSerialNo != null) {
				strAttrs.append("ProfileSerialNo").append("=\"").append(checkXMLContent(profileSerialNo)).append("\" ");
			}
			
			if (profileChecksum != null) {
				strAttrs.append("ProfileChecksum").append("=\"").append(checkXMLContent(profileChecksum)).append("\" ");
			}
			
			if (idsVersion != null) {
				strAttrs.append("IdsVersion").append("=\"").append(checkXMLContent(idsVersion)).append("\" ");
			}	
			
			if (idsSerialNo != null) {
				strAttrs.append("IdsSerialNo").append("=\"").append(checkXMLContent(idsSerialNo)).append("\" ");
			}
			
			if (idsChecksum != null) {
				strAttrs.append("IdsChecksum").append("=\"").append(checkXMLContent(idsChecksum)).append("\" ");
			}
			
			if (pepStatus != null) {
				// The 0x7F read default never appears here; PepStatus is written only when
				// pepStatus holds a stored value.
				strAttrs.append("PepStatus").append("=\"").append(pepStatus.toString()).append("\" ");
			}	
			
			if (lBStatus != null) {
				strAttrs.append("LBStatus").append("=\"").append(lBStatus.toString()).append("\" ");
			}	
			
			if (hidStatus != null) {
				strAttrs.append("HidStatus").append("=\"").append(hidStatus.toString()).append("\" ");
			}	
			
			if (hiStatus != null) {
				strAttrs.append("HiStatus").append("=\"").append(hiStatus.toString()).append("\" ");
			}	
			
			if (hiReasoncode != null) {
				strAttrs.append("HiReasoncode").append("=\"").append(hiReasoncode.toString()).append("\" ");
			}
			
			if (hiReasondesc != null) {
				strAttrs.append("HiReasondesc").append("=\"").append(checkXMLContent(hiReasondesc)).append("\" ");
			}
			
			if (creationTime != null) {
				strAttrs.append("CreationTime").append("=\"").append(creationTime.toString()).append("\" ");
			}	
			
			if (status != null) {
				strAttrs.append("Status").append("=\"").append(status.toString()).append("\" ");
			}	
			
			if (lastUpdateTime != null) {
				strAttrs.append("LastUpdateTime").append("=\"").append(lastUpdateTime.toString()).append("\" ");
			}	
			
			if (lastServerId != null) {
				strAttrs.append("LastServerId").append("=\"").append(checkXMLContent(lastServerId)).append("\" ");
			}
			
			if (lastSiteId != null) {
				strAttrs.append("LastSiteId").append("=\"").append(checkXMLContent(lastSiteId)).append("\" ");
			}
			
			if (attributeExtension != null) {
				strAttrs.append("AttributeExtension").append("=\"").append(checkXMLContent(attributeExtension)).append("\" ");
			}	
			
			if (fullName != null) {
				strAttrs.append("FullName").append("=\"").append(checkXMLContent(fullName)).append("\" ");
			}	
			
			if (email != null) {
				strAttrs.append("Email").append("=\"").append(checkXMLContent(email)).append("\" ");
			}	
			
			if (jobTitle != null) {
				strAttrs.append("JobTitle").append("=\"").append(checkXMLContent(jobTitle)).append("\" ");
			}
			
			if (department != null) {
				strAttrs.append("Department").append("=\"").append(checkXMLContent(department)).append("\" ");
			}
			
			if (employeeNumber != null) {
				strAttrs.append("EmployeeNumber").append("=\"").append(checkXMLContent(employeeNumber)).append("\" ");
			}	
			
			if (employmentStatus != null) {
				strAttrs.append("EmploymentStatus").append("=\"").append(checkXMLContent(employmentStatus)).append("\" ");
			}	
			
			if (officePhone != null) {
				strAttrs.append("OfficePhone").append("=\"").append(checkXMLContent(officePhone)).append("\" ");
			}	
			
			if (mobilePhone != null) {
				strAttrs.append("MobilePhone").append("=\"").append(checkXMLContent(mobilePhone)).append("\" ");
			}	
			
			if (homePhone != null) {
				strAttrs.append("HomePhone").append("=\"").append(checkXMLContent(homePhone)).append("\" ");
			}	
			
			if (timezone != null) {
				strAttrs.append("Timezone").append("=\"").append(timezone.toString()).append("\" ");
			}	
			
			if (svaId != null) {
				strAttrs.append("SvaId").append("=\"").append(checkXMLContent(svaId)).append("\" ");
			}	
			
			if (vsicStatus != null) {
				strAttrs.append("VsicStatus").append("=\"").append(vsicStatus.toString()).append("\" ");
			}	
			
			// validate() has already rejected a null AgentId, TimeStamp, USN or Deleted, so their
			// guarded appends run on every call that gets this far.
			if (timeStamp != null) {
				strAttrs.append("TimeStamp").append("=\"").append(timeStamp.toString()).append("\" ");
			}
		
			if (uSN != null) {
				strAttrs.append("USN").append("=\"").append(uSN.toString()).append("\" ");
			}	
			
			if (deleted != null) {
				strAttrs.append("Deleted").append("=\"").append(deleted.toString()).append("\" ");
			}
			
			if (freeMemory != null) {
				strAttrs.append("FreeMemory").append("=\"").append(freeMemory.toString()).append("\" ");
			}	
			
			if (freeHardDrive != null) {
				strAttrs.append("FreeHardDrive").append("=\"").append(freeHardDrive.toString()).append("\" ");
			}	
			
			if (isNPVDIClient != null) {
				strAttrs.append("IsNPVDIClient").append("=\"").append(isNPVDIClient.toString()).append("\" ");
			}
			
			if (currentClientId != null) {
				strAttrs.append("CurrentClientId").append("=\"").append(checkXMLContent(currentClientId)).append("\" ");
			}
			
			if (osBitType != null) {
				strAttrs.append("OsBitType").append("=\"").append(checkXMLContent(osBitType)).append("\" ");
			}
			
			if (lastConnectedIpAddr != null) {
				strAttrs.append("LastConnectedIpAddr").append("=\"").append(StringUtil.toHexString(lastConnectedIpAddr)).append("\" ");
			}
			
			if (ntrStatus != null) {
				strAttrs.append("NtrStatus").append("=\"").append(ntrStatus.toString()).append("\" ");
			}

			if (ntrMessage != null) {
				strAttrs.append("NtrMessage").append("=\"").append(checkXMLContent(ntrMessage)).append("\" ");
			}
			
			if (ipsServerSig != null) {
				strAttrs.append("IpsServerSig").append("=\"").append(ipsServerSig.toString()).append("\" ");
			}
			
			if (ipsOob != null) {
				strAttrs.append("IpsOob").append("=\"").append(ipsOob.toString()).append("\" ");
			}
			
			if (tdadStatus != null) {
				strAttrs.append("TdadStatus").append("=\"").append(tdadStatus.toString()).append("\" ");
			}
			
			if (urlOnOff != null) {
				strAttrs.append("UrlOnOff").append("=\"").append(urlOnOff.toString()).append("\" ");
			}
	
			// Only this serializer emits NameSpace. Its value is the "table" set in the
			// constructor unless nameSpace was changed. exportToElement never writes it, so the
			// two outputs differ by this attribute. A blank or whitespace-only nameSpace is left
			// out.
			if (nameSpace != null && nameSpace.trim().length() > 0) {
				// nameSpace is appended as is, without checkXMLContent, unlike the String fields
				// above.
				strAttrs.append("NameSpace").append("=\"").append(nameSpace).append("\" ");
			}
			
			// trim() drops the space left after the last attribute, so the closing "/>" or ">"
			// follows the last quote directly. For example, "<SemAgent AgentId=\"a\" " becomes
			// "<SemAgent AgentId=\"a\"".
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			
			// Set once '>' is written; it then selects the explicit end tag instead of "/>".
			boolean closed = false;
			
			Vector<?> v = getChildren();
			// Only the count decides the closing form, so an empty children list gives a
			// self-closed element.
			int cNum = v.size();
			// With no children the element is written self-closed. Otherwise '>' is written, each
			// child serializes itself into the same stream, and an explicit end tag follows.
			if (cNum > 0) {
				// write(int) emits a single byte, which is enough because '>' is ASCII and so the
				// same in UTF-8.
				os_for_xml_generating.write('>');
				closed = true;
				// Each child is cast to Transportable, so a list entry that is not one throws
				// ClassCastException after '>' has already been written.
				for (int i=0; i<v.size(); i++) {
					Transportable t = (Transportable)v.get(i);
					// Children write into the same stream right after '>', so their XML nests
					// inside this element. A failing child leaves this start tag and any earlier
					// siblings written, with no end tag.
					t.doSerialize(os_for_xml_generating);
				}				
			}
			
			if (!closed) {
				// With no children the output is one tag, for example <SemAgent AgentId="a"
				// TimeStamp="1" USN="2" Deleted="0" NameSpace="table"/>.
				os_for_xml_generating.write("/>".getBytes("UTF-8"));
			}
			else {
				// The end tag follows the last child directly, so output with one child reads
				// <SemAgent ...>, then the child's XML, then </SemAgent>, with no whitespace added
				// between them.
				os_for_xml_generating.write("</SemAgent>".getBytes("UTF-8"));
			}
		} catch (IOException err) {
			// Only the message of the IOException is kept; its cause and stack trace are not
			// carried into the ValidationException. Bytes already written to the stream stay
			// there.
			throw new ValidationException(err.getMessage());
		}
	}
}
