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
 * Holds one LuContentSourceInfo configuration element: fifteen optional scalar attributes, a list
 * of CentralLuServer children, and at most one each of ExplicitGupMapping, GupRuleSets, LuFtpProxy
 * and LuHttpProxy. Data comes in two ways. During a SAX parse, initByAttributes fills the
 * attributes and placeSonObject attaches each parsed child; from a DOM element, importFromElement
 * does both. Data leaves through exportToElement or the streaming doSerialize. Scalar fields stay
 * null until set or parsed, and both output forms leave out null fields, so the getDef methods
 * supply defaults separately. Every public set, add and remove method first checks isReadonly and
 * throws an Error once setReadonly has frozen this object.
 */
public class LuContentSourceInfo extends ConfigObject 
{

	// All serializable objects need to declare a version UID.
	public static final long serialVersionUID = FrameworkConstants.SERIAL_VERSION_UID;
	/**
	 * Integer codes stored in fTPMode for the two allowed FTPMode strings. getOptFTPModeValue maps
	 * 0 and 1 back to "ACTIVE" and "PASSIVE" through literal case labels, so these values and
	 * those labels must change together.
	 */
	public static final Integer ACTIVE                     = Integer.valueOf(0);
	public static final Integer PASSIVE                    = Integer.valueOf(1);

	/**
	 * Each attribute field is null until a setter, initByAttributes or importFromElement assigns
	 * it. A null field is left out of exportToElement and doSerialize output rather than written
	 * with its default.
	 */
	private Boolean dynamicGupSelected;
	private Boolean enabled3rdPartyManagement;
	private Boolean explicitGupSelected;
	private Long masterClientBypassTime;
	private Long masterClientDeleteUnusedContentsTime;
	private String masterClientHost;
	private Integer masterClientMaxDiskCache;
	private String masterClientPort;
	private Integer masterClientThreadCount;
	private Integer masterClientThrottling;
	private Boolean staticGupSelected;
	private Boolean useLiveUpdateServer;
	private Boolean useManagementServer;
	/**
	 * Holds 0 or 1 when set through setOptFTPModeValue. setOptFTPMode accepts any Integer, and a
	 * value other than 0 or 1 fails only later, when getOptFTPModeValue converts it.
	 */
	private Integer fTPMode;
	private Integer liveUpdateServerType;

	public LuContentSourceInfo()
	{
		this(true);
	}

	/**
	 * With needInit false, init() is skipped but the child groups are still registered, so both
	 * constructors end with the same five groups in children. The group accessors below look these
	 * keys up with no null check and rely on them being present.
	 */
	public LuContentSourceInfo(boolean needInit)
	{
		// nameSpace is assigned before init() runs; doSerialize later writes it as the NameSpace
		// attribute when it is not blank.
		nameSpace = "schema";

		if (needInit)
			init();

		// The central server group gets Integer.MAX_VALUE as its second argument and is handled as
		// a list. The other four groups get 1 and are read back only at index 0, as single
		// optional children.
		children.put(Integer.valueOf(SchemaConstants.CENTRAL_LU_SERVER), new ChildGroup(0,2147483647));
		children.put(Integer.valueOf(SchemaConstants.EXPLICIT_GUP_MAPPING), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.GUP_RULE_SETS), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.LU_FTP_PROXY), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.LU_HTTP_PROXY), new ChildGroup(0,1));
	}

	public String getObjectTypeName()
	{
		return "LuContentSourceInfo";
	}

	/**
	 * Def getters return a fixed default and never read the field. The paired Opt getter returns
	 * null when the attribute was never set, so an effective value needs a fallback from the Opt
	 * result to the Def result.
	 */
	public Boolean getDefDynamicGupSelected()
	{
		return Boolean.FALSE;
	}

	public Boolean getOptDynamicGupSelected()
	{
		return dynamicGupSelected;
	}

	/**
	 * The read-only check comes before setDirty, so a frozen object throws an Error without being
	 * marked dirty. Because Error is not an Exception, the catch blocks in placeSonObject and
	 * initByAttributes do not wrap it.
	 */
	public void setOptDynamicGupSelected(Boolean value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		dynamicGupSelected = value;
	}

	public Boolean getDefEnabled3rdPartyManagement()
	{
		return Boolean.TRUE;
	}

	public Boolean getOptEnabled3rdPartyManagement()
	{
		return enabled3rdPartyManagement;
	}

	public void setOptEnabled3rdPartyManagement(Boolean value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		enabled3rdPartyManagement = value;
	}

	public Boolean getDefExplicitGupSelected()
	{
		return Boolean.FALSE;
	}

	public Boolean getOptExplicitGupSelected()
	{
		return explicitGupSelected;
	}

	public void setOptExplicitGupSelected(Boolean value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		explicitGupSelected = value;
	}

	public Long getDefMasterClientBypassTime()
	{
		return Long.valueOf(0);
	}

	public Long getOptMasterClientBypassTime()
	{
		return masterClientBypassTime;
	}

	public void setOptMasterClientBypassTime(Long value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		masterClientBypassTime = value;
	}

	public Long getDefMasterClientDeleteUnusedContentsTime()
	{
		return Long.valueOf(0);
	}

	public Long getOptMasterClientDeleteUnusedContentsTime()
	{
		return masterClientDeleteUnusedContentsTime;
	}

	public void setOptMasterClientDeleteUnusedContentsTime(Long value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		masterClientDeleteUnusedContentsTime = value;
	}

	public String getDefMasterClientHost()
	{
		return "";
	}

	public String getOptMasterClientHost()
	{
		return masterClientHost;
	}

	/**
	 * Host and port are kept as plain strings, so no numeric or format check applies on parse.
	 * Only a missing attribute leaves them null.
	 */
	public void setOptMasterClientHost(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		masterClientHost = value;
	}

	public Integer getDefMasterClientMaxDiskCache()
	{
		return Integer.valueOf(0);
	}

	public Integer getOptMasterClientMaxDiskCache()
	{
		return masterClientMaxDiskCache;
	}

	public void setOptMasterClientMaxDiskCache(Integer value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		masterClientMaxDiskCache = value;
	}

	public String getDefMasterClientPort()
	{
		return "";
	}

	public String getOptMasterClientPort()
	{
		return masterClientPort;
	}

	public void setOptMasterClientPort(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		masterClientPort = value;
	}

	public Integer getDefMasterClientThreadCount()
	{
		return Integer.valueOf(0);
	}

	public Integer getOptMasterClientThreadCount()
	{
		return masterClientThreadCount;
	}

	public void setOptMasterClientThreadCount(Integer value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		masterClientThreadCount = value;
	}

	public Integer getDefMasterClientThrottling()
	{
		return Integer.valueOf(0);
	}

	public Integer getOptMasterClientThrottling()
	{
		return masterClientThrottling;
	}

	public void setOptMasterClientThrottling(Integer value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		masterClientThrottling = value;
	}

	public Boolean getDefStaticGupSelected()
	{
		return Boolean.FALSE;
	}

	public Boolean getOptStaticGupSelected()
	{
		return staticGupSelected;
	}

	public void setOptStaticGupSelected(Boolean value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		staticGupSelected = value;
	}

	public Boolean getDefUseLiveUpdateServer()
	{
		return Boolean.FALSE;
	}

	public Boolean getOptUseLiveUpdateServer()
	{
		return useLiveUpdateServer;
	}

	public void setOptUseLiveUpdateServer(Boolean value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		useLiveUpdateServer = value;
	}

	public Boolean getDefUseManagementServer()
	{
		return Boolean.FALSE;
	}

	public Boolean getOptUseManagementServer()
	{
		return useManagementServer;
	}

	public void setOptUseManagementServer(Boolean value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		useManagementServer = value;
	}

	public Integer getOptFTPMode()
	{
		return fTPMode;
	}

	/**
	 * Converts the stored code back to its XML string: null gives null, 1 gives "PASSIVE", and 2
	 * throws ValidationException. exportToElement and doSerialize both call this, so a bad code
	 * set through setOptFTPMode makes the whole export fail.
	 */
	public String getOptFTPModeValue() throws ValidationException
	{
		if (fTPMode == null)
			return null;
		String s = null;
		switch(fTPMode.intValue())
		{
			case 0 :
				s = "ACTIVE";
				break;
			case 1 :
				s = "PASSIVE";
				break;
			default:
				throw new ValidationException("LuContentSourceInfo/FTPMode: invalid attribute value:" + fTPMode.intValue() + "!");
		}

		return s;
	}

	public void setOptFTPMode(Integer value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		fTPMode = value;
	}

	/**
	 * Accepts only the exact, case-sensitive strings "ACTIVE" and "PASSIVE", so "active" throws
	 * ValidationException; null clears the field. Both parse paths route FTPMode through this
	 * method, so the read-only check also applies while parsing.
	 */
	public void setOptFTPModeValue(String value) throws ValidationException
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			fTPMode = null;
			return;
		}

		if ("ACTIVE".equals(value))
			this.fTPMode = ACTIVE;
		else if ("PASSIVE".equals(value))
			this.fTPMode = PASSIVE;
		else
			throw new ValidationException("LuContentSourceInfo/FTPMode: invalid attribute value:" + value + "!");
	}

	public Integer getOptLiveUpdateServerType()
	{
		return liveUpdateServerType;
	}

	public void setOptLiveUpdateServerType(Integer value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		liveUpdateServerType = value;
	}

	/**
	 * placeSonObject and importFromElement both add servers through this overload, with one call
	 * per parsed CentralLuServer.
	 */
	public void addCentralLuServer(CentralLuServer value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		addChild(value);
	}

	public void addCentralLuServer(int index, CentralLuServer value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		addChild(index, value);
	}

	/**
	 * Copies the group's current members into a new Vector on each call. Adding to or removing
	 * from the result leaves this object unchanged, though the CentralLuServer objects themselves
	 * are shared.
	 */
	public Vector<CentralLuServer> getCentralLuServer()
	{
		Vector<CentralLuServer> v = new Vector<CentralLuServer>();
			for (Transportable child : children.get(Integer.valueOf(SchemaConstants.CENTRAL_LU_SERVER)))
			{
				v.add((CentralLuServer) child);
			}
		return v;
	}

	/**
	 * setReadonly pairs this count with getCentralLuServer(int) to walk the list by index.
	 */
	public int getCentralLuServerCount()
	{
		ChildGroup childGroup = children.get(Integer.valueOf(SchemaConstants.CENTRAL_LU_SERVER));
		return childGroup.size();
	}

	public CentralLuServer getCentralLuServer(int index)
	{
		ChildGroup childGroup = children.get(Integer.valueOf(SchemaConstants.CENTRAL_LU_SERVER));
		return (CentralLuServer)childGroup.get(index);
	}

	public void setCentralLuServer(int index, CentralLuServer value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setChild(index, value);
	}

	public void removeCentralLuServer(CentralLuServer value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		removeChild(value);
	}

	/**
	 * Returns the first member of the group, or null when the group is empty. GupRuleSets,
	 * LuFtpProxy and LuHttpProxy below use the same pattern.
	 */
	public ExplicitGupMapping getOptExplicitGupMapping()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.EXPLICIT_GUP_MAPPING));
		if (childGroup.size() > 0)
			return (ExplicitGupMapping)childGroup.get(0);
		else
			return null;
	}

	/**
	 * Passing null removes the current mapping if there is one and does nothing when the group is
	 * already empty. The three setters below handle null the same way.
	 */
	public void setOptExplicitGupMapping(ExplicitGupMapping value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			ExplicitGupMapping obj = getOptExplicitGupMapping();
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

	public GupRuleSets getOptGupRuleSets()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.GUP_RULE_SETS));
		if (childGroup.size() > 0)
			return (GupRuleSets)childGroup.get(0);
		else
			return null;
	}

	public void setOptGupRuleSets(GupRuleSets value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			GupRuleSets obj = getOptGupRuleSets();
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

	public LuFtpProxy getOptLuFtpProxy()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.LU_FTP_PROXY));
		if (childGroup.size() > 0)
			return (LuFtpProxy)childGroup.get(0);
		else
			return null;
	}

	public void setOptLuFtpProxy(LuFtpProxy value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			LuFtpProxy obj = getOptLuFtpProxy();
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

	public LuHttpProxy getOptLuHttpProxy()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.LU_HTTP_PROXY));
		if (childGroup.size() > 0)
			return (LuHttpProxy)childGroup.get(0);
		else
			return null;
	}

	public void setOptLuHttpProxy(LuHttpProxy value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			LuHttpProxy obj = getOptLuHttpProxy();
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
		return SchemaConstants.LU_CONTENT_SOURCE_INFO;
	}

	/**
	 * The body is empty, so the validate() calls at the start of exportToElement and doSerialize
	 * add no checks for this type. Invalid values surface only from the parsing paths and from
	 * getOptFTPModeValue.
	 */
	public void validate() throws ValidationException
	{
	}

	/**
	 * Attaches a parsed child by its runtime type; each match sets the clean flag to false and
	 * returns. An object matching none of the checks is dropped silently. Exceptions from the
	 * setters are rethrown as SAXException, but an Error from a read-only object passes through
	 * unwrapped.
	 */
	public void placeSonObject(AbstractSchema sonObject) throws SAXException
	{
		// Obsolete items go through addObsoleteItem, and both export paths write them in their own
		// loop after the regular children.
		if (sonObject instanceof ObsoleteItem)
		{
			addObsoleteItem((ObsoleteItem)sonObject);
			setClean(false);
			return;
		}

		if (sonObject instanceof CentralLuServer){
			try
			{
				addCentralLuServer((CentralLuServer)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		// A second ExplicitGupMapping from the parser goes through the same setter as the first;
		// no count is checked here.
		if (sonObject instanceof ExplicitGupMapping){
			try
			{
				setOptExplicitGupMapping((ExplicitGupMapping)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof GupRuleSets){
			try
			{
				setOptGupRuleSets((GupRuleSets)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof LuFtpProxy){
			try
			{
				setOptLuFtpProxy((LuFtpProxy)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof LuHttpProxy){
			try
			{
				setOptLuHttpProxy((LuHttpProxy)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}
	}

	/**
	 * This element carries no text content, so character data passed in is ignored.
	 */
	public void putTextContent(String tContent) throws SAXException
	{
	}

	/**
	 * Reads each known attribute from the start tag in a fixed order and stops at the first bad
	 * value; fields assigned before the failure keep their new values. Any exception,
	 * ValidationException included, leaves wrapped in a SAXException. Fields other than FTPMode
	 * are written directly, bypassing setDirty.
	 */
	public void initByAttributes(Attributes attris) throws SAXException
	{
		try
		{

			// A boolean is true only for the exact string "1", so "0", "true" and "yes" all become
			// FALSE without an error.
			String value = attris.getValue("DynamicGupSelected");
			if (value != null)
			{
				dynamicGupSelected = Boolean.valueOf("1".equals(value));
			}

			value = attris.getValue("Enabled3rdPartyManagement");
			if (value != null)
			{
				enabled3rdPartyManagement = Boolean.valueOf("1".equals(value));
			}

			value = attris.getValue("ExplicitGupSelected");
			if (value != null)
			{
				explicitGupSelected = Boolean.valueOf("1".equals(value));
			}

			// Numbers go through the Long and Integer string constructors. "3600" parses, while
			// "3600s", " 3600" or a value past Long.MAX_VALUE raises NumberFormatException, which
			// is turned into a ValidationException naming the attribute.
			value = attris.getValue("MasterClientBypassTime");
			if (value != null)
			{
				try
				{
					masterClientBypassTime = new Long(value);
				}
				catch(Exception e)
				{
					throw new ValidationException("LuContentSourceInfo/MasterClientBypassTime: invalid attribute value:" + value + "!");
				}
			}

			value = attris.getValue("MasterClientDeleteUnusedContentsTime");
			if (value != null)
			{
				try
				{
					masterClientDeleteUnusedContentsTime = new Long(value);
				}
				catch(Exception e)
				{
					throw new ValidationException("LuContentSourceInfo/MasterClientDeleteUnusedContentsTime: invalid attribute value:" + value + "!");
				}
			}

			value = attris.getValue("MasterClientHost");
			if (value != null)
			{
				masterClientHost = value;
			}

			value = attris.getValue("MasterClientMaxDiskCache");
			if (value != null)
			{
				try
				{
					// Integer attributes overflow at 2147483647, so "2147483648" is rejected here,
					// though the same text would be accepted by the Long fields above.
					masterClientMaxDiskCache = new Integer(value);
				}
				catch(Exception e)
				{
					throw new ValidationException("LuContentSourceInfo/MasterClientMaxDiskCache: invalid attribute value:" + value + "!");
				}
			}

			value = attris.getValue("MasterClientPort");
			if (value != null)
			{
				masterClientPort = value;
			}

			value = attris.getValue("MasterClientThreadCount");
			if (value != null)
			{
				try
				{
					masterClientThreadCount = new Integer(value);
				}
				catch(Exception e)
				{
					throw new ValidationException("LuContentSourceInfo/MasterClientThreadCount: invalid attribute value:" + value + "!");
				}
			}

			value = attris.getValue("MasterClientThrottling");
			if (value != null)
			{
				try
				{
					masterClientThrottling = new Integer(value);
				}
				catch(Exception e)
				{
					throw new ValidationException("LuContentSourceInfo/MasterClientThrottling: invalid attribute value:" + value + "!");
				}
			}

			value = attris.getValue("StaticGupSelected");
			if (value != null)
			{
				staticGupSelected = Boolean.valueOf("1".equals(value));
			}

			value = attris.getValue("UseLiveUpdateServer");
			if (value != null)
			{
				useLiveUpdateServer = Boolean.valueOf("1".equals(value));
			}

			value = attris.getValue("UseManagementServer");
			if (value != null)
			{
				useManagementServer = Boolean.valueOf("1".equals(value));
			}

			value = attris.getValue("FTPMode");
			if (value != null)
			{
				// FTPMode is the one attribute parsed through a setter, so it gets the
				// case-sensitive ACTIVE/PASSIVE check and the read-only check.
				setOptFTPModeValue(value);
			}

			value = attris.getValue("LiveUpdateServerType");
			if (value != null)
			{
				try
				{
					liveUpdateServerType = new Integer(value);
				}
				catch(Exception e)
				{
					throw new ValidationException("LuContentSourceInfo/LiveUpdateServerType: invalid attribute value:" + value + "!");
				}
			}
			readElement(attris);
		}
		catch(Exception e)
		{
			throw new SAXException(e);
		}
	}

	/**
	 * super.setReadonly freezes this object first. The freeze is then passed to each central
	 * server, each present single child and each obsolete item in turn, so every child this object
	 * holds is asked to freeze as well.
	 */
	public void setReadonly()
	{
		super.setReadonly();

		int objCnt = this.getCentralLuServerCount();
		for (int i=0; i<objCnt; i++)
			this.getCentralLuServer(i).setReadonly();

		// The optional children are null-checked because their getters return null when the group
		// is empty. Each getter is called twice, and each call is only a lookup of index 0.
		if (this.getOptExplicitGupMapping() != null)
			this.getOptExplicitGupMapping().setReadonly();

		if (this.getOptGupRuleSets() != null)
			this.getOptGupRuleSets().setReadonly();

		if (this.getOptLuFtpProxy() != null)
			this.getOptLuFtpProxy().setReadonly();

		if (this.getOptLuHttpProxy() != null)
			this.getOptLuHttpProxy().setReadonly();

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
	 * Rebuilds state from a DOM element, whose name must be exactly LuContentSourceInfo.
	 * Attributes are parsed by the same rules as initByAttributes, then children are created and
	 * imported recursively. Only attributes present in the element overwrite held values, and the
	 * central server list is not cleared first.
	 */
	public void importFromElement(Element element) throws ValidationException
	{
		if (!"LuContentSourceInfo".equals(element.getNodeName()))
			throw new ValidationException("LuContentSourceInfo: can't import element(" + element.getNodeName() + ")!");

		String value = XMLHelper.getAttribute(element, "DynamicGupSelected");
		if (value != null)
		{
			dynamicGupSelected = Boolean.valueOf("1".equals(value));
		}

		value = XMLHelper.getAttribute(element, "Enabled3rdPartyManagement");
		if (value != null)
		{
			enabled3rdPartyManagement = Boolean.valueOf("1".equals(value));
		}

		value = XMLHelper.getAttribute(element, "ExplicitGupSelected");
		if (value != null)
		{
			explicitGupSelected = Boolean.valueOf("1".equals(value));
		}

		value = XMLHelper.getAttribute(element, "MasterClientBypassTime");
		if (value != null)
		{
			try
			{
				masterClientBypassTime = new Long(value);
			}
			catch(Exception e)
			{
				throw new ValidationException("LuContentSourceInfo/MasterClientBypassTime: invalid attribute value:" + value + "!");
			}
		}

		value = XMLHelper.getAttribute(element, "MasterClientDeleteUnusedContentsTime");
		if (value != null)
		{
			try
			{
				masterClientDeleteUnusedContentsTime = new Long(value);
			}
			catch(Exception e)
			{
				throw new ValidationException("LuContentSourceInfo/MasterClientDeleteUnusedContentsTime: invalid attribute value:" + value + "!");
			}
		}

		value = XMLHelper.getAttribute(element, "MasterClientHost");
		if (value != null)
		{
			masterClientHost = value;
		}

		value = XMLHelper.getAttribute(element, "MasterClientMaxDiskCache");
		if (value != null)
		{
			try
			{
				masterClientMaxDiskCache = new Integer(value);
			}
			catch(Exception e)
			{
				throw new ValidationException("LuContentSourceInfo/MasterClientMaxDiskCache: invalid attribute value:" + value + "!");
			}
		}

		value = XMLHelper.getAttribute(element, "MasterClientPort");
		if (value != null)
		{
			masterClientPort = value;
		}

		value = XMLHelper.getAttribute(element, "MasterClientThreadCount");
		if (value != null)
		{
			try
			{
				masterClientThreadCount = new Integer(value);
			}
			catch(Exception e)
			{
				throw new ValidationException("LuContentSourceInfo/MasterClientThreadCount: invalid attribute value:" + value + "!");
			}
		}

		value = XMLHelper.getAttribute(element, "MasterClientThrottling");
		if (value != null)
		{
			try
			{
				masterClientThrottling = new Integer(value);
			}
			catch(Exception e)
			{
				throw new ValidationException("LuContentSourceInfo/MasterClientThrottling: invalid attribute value:" + value + "!");
			}
		}

		value = XMLHelper.getAttribute(element, "StaticGupSelected");
		if (value != null)
		{
			staticGupSelected = Boolean.valueOf("1".equals(value));
		}

		value = XMLHelper.getAttribute(element, "UseLiveUpdateServer");
		if (value != null)
		{
			useLiveUpdateServer = Boolean.valueOf("1".equals(value));
		}

		value = XMLHelper.getAttribute(element, "UseManagementServer");
		if (value != null)
		{
			useManagementServer = Boolean.valueOf("1".equals(value));
		}

		value = XMLHelper.getAttribute(element, "FTPMode");
		if (value != null)
		{
			setOptFTPModeValue(value);
		}

		value = XMLHelper.getAttribute(element, "LiveUpdateServerType");
		if (value != null)
		{
			try
			{
				liveUpdateServerType = new Integer(value);
			}
			catch(Exception e)
			{
				throw new ValidationException("LuContentSourceInfo/LiveUpdateServerType: invalid attribute value:" + value + "!");
			}
		}

		// Each CentralLuServer element becomes a new object, added in element order. For each
		// single-child type, only v.get(0) is imported and any further elements with that name are
		// skipped.
		ArrayList<Element> v = XMLHelper.getChildElementByName(element, "CentralLuServer");
		for (int i = 0; i < v.size(); i++)
		{
			CentralLuServer centralLuServerObj = new CentralLuServer();
			centralLuServerObj.importFromElement(v.get(i));
			addCentralLuServer(centralLuServerObj);
		}

		v = XMLHelper.getChildElementByName(element, "ExplicitGupMapping");
		if (v.size() > 0)
		{
			ExplicitGupMapping explicitGupMappingObj = new ExplicitGupMapping();
			explicitGupMappingObj.importFromElement(v.get(0));
			setOptExplicitGupMapping(explicitGupMappingObj);
		}

		v = XMLHelper.getChildElementByName(element, "GupRuleSets");
		if (v.size() > 0)
		{
			GupRuleSets gupRuleSetsObj = new GupRuleSets();
			gupRuleSetsObj.importFromElement(v.get(0));
			setOptGupRuleSets(gupRuleSetsObj);
		}

		v = XMLHelper.getChildElementByName(element, "LuFtpProxy");
		if (v.size() > 0)
		{
			LuFtpProxy luFtpProxyObj = new LuFtpProxy();
			luFtpProxyObj.importFromElement(v.get(0));
			setOptLuFtpProxy(luFtpProxyObj);
		}

		v = XMLHelper.getChildElementByName(element, "LuHttpProxy");
		if (v.size() > 0)
		{
			LuHttpProxy luHttpProxyObj = new LuHttpProxy();
			luHttpProxyObj.importFromElement(v.get(0));
			setOptLuHttpProxy(luHttpProxyObj);
		}

		// ObsoleteItem elements are rebuilt inline. DeletedI is required, and its absence aborts
		// the import with a ValidationException. DeletedT is optional but must parse as a long, so
		// "abc" fails.
		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
		for (int i = 0; i < obsoleteItems.size(); i++)
		{
			Element e = obsoleteItems.get(i);
			String deletedI = XMLHelper.getAttribute(e, "DeletedI");
			if (deletedI == null)
			{
				throw new ValidationException("LuContentSourceInfo/ObsoleteItem/DeletedI: element is require!");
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
					throw new ValidationException("LuContentSourceInfo/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			addObsoleteItem(obItem);
		}

		// setClean(false) runs last, so an import that fails partway leaves through its exception
		// before this flag changes.
		readElement(element);
		setClean(false);
	}

	/**
	 * Mirrors importFromElement. It writes attributes only for non-null fields, with booleans as
	 * "1" or "0", then every child from getChildren, then one ObsoleteItem element per obsolete
	 * item.
	 */
	public Element exportToElement(Document doc) throws ValidationException
	{
		validate();

		Element element = doc.createElement("LuContentSourceInfo");

		if (dynamicGupSelected != null)
		{
			element.setAttribute("DynamicGupSelected", dynamicGupSelected.booleanValue() ? "1" : "0");
		}

		if (enabled3rdPartyManagement != null)
		{
			element.setAttribute("Enabled3rdPartyManagement", enabled3rdPartyManagement.booleanValue() ? "1" : "0");
		}

		if (explicitGupSelected != null)
		{
			element.setAttribute("ExplicitGupSelected", explicitGupSelected.booleanValue() ? "1" : "0");
		}

		if (masterClientBypassTime != null)
		{
			element.setAttribute("MasterClientBypassTime", masterClientBypassTime.toString());
		}

		if (masterClientDeleteUnusedContentsTime != null)
		{
			element.setAttribute("MasterClientDeleteUnusedContentsTime", masterClientDeleteUnusedContentsTime.toString());
		}

		if (masterClientHost != null)
		{
			element.setAttribute("MasterClientHost", masterClientHost);
		}

		if (masterClientMaxDiskCache != null)
		{
			element.setAttribute("MasterClientMaxDiskCache", masterClientMaxDiskCache.toString());
		}

		if (masterClientPort != null)
		{
			element.setAttribute("MasterClientPort", masterClientPort);
		}

		if (masterClientThreadCount != null)
		{
			element.setAttribute("MasterClientThreadCount", masterClientThreadCount.toString());
		}

		if (masterClientThrottling != null)
		{
			element.setAttribute("MasterClientThrottling", masterClientThrottling.toString());
		}

		if (staticGupSelected != null)
		{
			element.setAttribute("StaticGupSelected", staticGupSelected.booleanValue() ? "1" : "0");
		}

		if (useLiveUpdateServer != null)
		{
			element.setAttribute("UseLiveUpdateServer", useLiveUpdateServer.booleanValue() ? "1" : "0");
		}

		if (useManagementServer != null)
		{
			element.setAttribute("UseManagementServer", useManagementServer.booleanValue() ? "1" : "0");
		}

		// Writes the string form, not the code, so importFromElement can read it back. A code
		// other than 0 or 1 makes getOptFTPModeValue throw and aborts the export.
		if (fTPMode != null)
		{
			element.setAttribute("FTPMode", getOptFTPModeValue());
		}

		if (liveUpdateServerType != null)
		{
			element.setAttribute("LiveUpdateServerType", liveUpdateServerType.toString());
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
			// DeletedT is written only when it differs from UNASSIGNED_DELETED_TIME, and the
			// import side leaves a missing DeletedT unset.
			if (o.getDeletedT() != ObsoleteItem.UNASSIGNED_DELETED_TIME){
				e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
			}
			element.appendChild(e);
		}

		// updateElement is applied last, after all attributes and children are in place.
		updateElement(element);
		return element;
	}

	/**
	 * Streams the same content as UTF-8 text without building a DOM, and never adds metadata.
	 */
	public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException
	{
		doSerialize(os_for_xml_generating, false);
	}

	/**
	 * Writes the start tag attribute by attribute, then closes it. With no children, obsolete
	 * items or metadata, the result is one self-closing tag such as <LuContentSourceInfo
	 * NameSpace="schema" ... />. Otherwise a '>' is written once and a matching end tag closes the
	 * element.
	 */
	public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException
	{
		try
		{
			validate();

			// Every attribute is appended with a trailing space. The trim before writing removes
			// the last one, so the tag ends right before '>' or '/>'.
			StringBuffer strAttrs = new StringBuffer("<LuContentSourceInfo ");
			if (dynamicGupSelected != null)
			{
				strAttrs.append("DynamicGupSelected=").append(dynamicGupSelected.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (enabled3rdPartyManagement != null)
			{
				strAttrs.append("Enabled3rdPartyManagement=").append(enabled3rdPartyManagement.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (explicitGupSelected != null)
			{
				strAttrs.append("ExplicitGupSelected=").append(explicitGupSelected.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (masterClientBypassTime != null)
			{
				strAttrs.append("MasterClientBypassTime=\"").append(masterClientBypassTime.toString()).append( "\" ");
			}
			if (masterClientDeleteUnusedContentsTime != null)
			{
				strAttrs.append("MasterClientDeleteUnusedContentsTime=\"").append(masterClientDeleteUnusedContentsTime.toString()).append( "\" ");
			}
			if (masterClientHost != null)
			{
				// Only the two free-text attributes pass through AbstractSchema.checkXMLContent;
				// numeric, boolean and FTPMode values are written directly.
				strAttrs.append("MasterClientHost=\"").append(AbstractSchema.checkXMLContent(masterClientHost)).append("\" ");
			}
			if (masterClientMaxDiskCache != null)
			{
				strAttrs.append("MasterClientMaxDiskCache=\"").append(masterClientMaxDiskCache.toString()).append( "\" ");
			}
			if (masterClientPort != null)
			{
				strAttrs.append("MasterClientPort=\"").append(AbstractSchema.checkXMLContent(masterClientPort)).append("\" ");
			}
			if (masterClientThreadCount != null)
			{
				strAttrs.append("MasterClientThreadCount=\"").append(masterClientThreadCount.toString()).append( "\" ");
			}
			if (masterClientThrottling != null)
			{
				strAttrs.append("MasterClientThrottling=\"").append(masterClientThrottling.toString()).append( "\" ");
			}
			if (staticGupSelected != null)
			{
				strAttrs.append("StaticGupSelected=").append(staticGupSelected.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (useLiveUpdateServer != null)
			{
				strAttrs.append("UseLiveUpdateServer=").append(useLiveUpdateServer.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (useManagementServer != null)
			{
				strAttrs.append("UseManagementServer=").append(useManagementServer.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (fTPMode != null)
			{
				strAttrs.append("FTPMode=\"").append(getOptFTPModeValue()).append( "\" ");
			}
			if (liveUpdateServerType != null)
			{
				strAttrs.append("LiveUpdateServerType=\"").append(liveUpdateServerType.toString()).append( "\" ");
			}

			// The NameSpace attribute is skipped when nameSpace is null or only whitespace.
			if (this.nameSpace != null && nameSpace.trim().length() > 0)
				strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");

			// These four attributes are written on every tag, even when no other attribute is set.
			strAttrs.append("_i=\"").append(getI()).append("\" ");
			strAttrs.append("_t=\"").append(getT()).append("\" ");
			strAttrs.append("_d=\"").append(getD()).append("\" ");
			strAttrs.append("_v=\"").append(getV()).append("\" ");

			// getBytes("UTF-8") fixes the output encoding regardless of the platform default.
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			// closed records whether '>' has been written, so the start tag is closed exactly
			// once, whether children or metadata come first.
			boolean closed = false;

			Vector<?> v = getChildren();
			int cNum = v.size();
			int oNum = getObsoleteItemCount();
			// Children are streamed before obsolete items, and both come before metadata, the same
			// child order exportToElement uses.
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

			// Metadata is written only when requested and present. When it is the sole content, it
			// still forces the long form, as in <LuContentSourceInfo ...><Metadata
			// ChechSum="..."/></LuContentSourceInfo>. The Owner attribute is added only when it is
			// non-null.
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

			if (!closed) 
				os_for_xml_generating.write(("/>").getBytes("UTF-8"));
			else
				os_for_xml_generating.write("</LuContentSourceInfo>".getBytes("UTF-8"));
		}
		catch(IOException e)
		{
			// The IOException becomes a ValidationException carrying only its message. Bytes
			// already written stay in the stream, so a failure can leave a partial tag behind.
			throw new ValidationException(e.getMessage());
		}
	}
}
