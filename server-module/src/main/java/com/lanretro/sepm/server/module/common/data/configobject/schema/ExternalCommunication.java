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
 * Holds the external-communication settings as nullable attribute values plus child objects kept
 * in the inherited children groups, and moves them between three forms: SAX parsing
 * (initByAttributes, then placeSonObject once per nested object), DOM (importFromElement and
 * exportToElement) and streamed XML text (doSerialize). A null field means the attribute was never
 * set, and it is left out of both output forms. The getDef methods only report a fallback, and no
 * reader or writer here consults them. Mutators refuse with an Error once setReadonly has run, and
 * setReadonly passes that state down to every child and obsolete item.
 */
public class ExternalCommunication extends ConfigObject 
{

	// All serializable objects need to declare a version UID.
	public static final long serialVersionUID = FrameworkConstants.SERIAL_VERSION_UID;
	/**
	 * Codes stored in privateInsightServerType; 0 and 1 are the only values
	 * getOptPrivateInsightServerTypeValue can turn back into text, so any other Integer makes
	 * export and serialization fail.
	 */
	public static final Integer ATP                        = Integer.valueOf(0);
	public static final Integer INSIGHT                    = Integer.valueOf(1);

	/**
	 * Each Boolean setting stays null until set or read from XML; null differs from false, because
	 * export writes "0" for false but omits the attribute entirely for null.
	 */
	private Boolean enableClientDataSubmissions;
	private Boolean enableFailoverToSymantecServer;
	private Boolean enableIntrusionPrevSubmissions;
	private Boolean enableMrCleanSubmissions;
	private Boolean enablePrivateInsightServer;
	private Boolean enableSONARAdvGoodSubmissions;
	private Boolean enableStatPings;
	private Boolean enableSubmissions;
	private Boolean lockEnableSubmissions;
	/**
	 * Holds one of the codes above, or null when absent.
	 */
	private Integer privateInsightServerType;
	private Boolean enableReputation;

	/**
	 * Same as passing true: init() runs before the child groups are registered.
	 */
	public ExternalCommunication()
	{
		this(true);
	}

	/**
	 * With needInit false, init() is skipped, but the child groups below are still registered, so
	 * the child accessors find a group in either case.
	 */
	public ExternalCommunication(boolean needInit)
	{
		nameSpace = "schema";

		if (needInit)
			init();

		// One group per child element kind, keyed by its schema constant. The server group is
		// given Integer.MAX_VALUE as its upper bound. The other four are given 1 and are reached
		// only through getOpt/setOpt pairs that read index 0.
		children.put(Integer.valueOf(SchemaConstants.PRIVATE_INSIGHT_SERVER_GROUP), new ChildGroup(0,2147483647));
		children.put(Integer.valueOf(SchemaConstants.AML_LOW_BANDWIDTH), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.LU_HTTP_PROXY), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.LU_HTTPS_PROXY), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.MAC_PROXY_SETTINGS), new ChildGroup(0,1));
	}

	public String getObjectTypeName()
	{
		return "ExternalCommunication";
	}

	/**
	 * Fallback reported to callers; nothing in this class substitutes it for a null field.
	 */
	public Boolean getDefEnableClientDataSubmissions()
	{
		return Boolean.TRUE;
	}

	public Boolean getOptEnableClientDataSubmissions()
	{
		return enableClientDataSubmissions;
	}

	/**
	 * Every setter here first checks the read-only state, then calls setDirty before storing, so a
	 * rejected change leaves no dirty mark; the guard throws an Error, which catch(Exception)
	 * blocks such as those in placeSonObject do not intercept.
	 */
	public void setOptEnableClientDataSubmissions(Boolean value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		enableClientDataSubmissions = value;
	}

	public Boolean getDefEnableFailoverToSymantecServer()
	{
		return Boolean.TRUE;
	}

	public Boolean getOptEnableFailoverToSymantecServer()
	{
		return enableFailoverToSymantecServer;
	}

	public void setOptEnableFailoverToSymantecServer(Boolean value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		enableFailoverToSymantecServer = value;
	}

	public Boolean getDefEnableIntrusionPrevSubmissions()
	{
		return Boolean.TRUE;
	}

	public Boolean getOptEnableIntrusionPrevSubmissions()
	{
		return enableIntrusionPrevSubmissions;
	}

	public void setOptEnableIntrusionPrevSubmissions(Boolean value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		enableIntrusionPrevSubmissions = value;
	}

	public Boolean getDefEnableMrCleanSubmissions()
	{
		return Boolean.TRUE;
	}

	public Boolean getOptEnableMrCleanSubmissions()
	{
		return enableMrCleanSubmissions;
	}

	public void setOptEnableMrCleanSubmissions(Boolean value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		enableMrCleanSubmissions = value;
	}

	public Boolean getDefEnablePrivateInsightServer()
	{
		return Boolean.TRUE;
	}

	public Boolean getOptEnablePrivateInsightServer()
	{
		return enablePrivateInsightServer;
	}

	public void setOptEnablePrivateInsightServer(Boolean value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		enablePrivateInsightServer = value;
	}

	public Boolean getDefEnableSONARAdvGoodSubmissions()
	{
		return Boolean.TRUE;
	}

	public Boolean getOptEnableSONARAdvGoodSubmissions()
	{
		return enableSONARAdvGoodSubmissions;
	}

	public void setOptEnableSONARAdvGoodSubmissions(Boolean value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		enableSONARAdvGoodSubmissions = value;
	}

	public Boolean getDefEnableStatPings()
	{
		return Boolean.TRUE;
	}

	public Boolean getOptEnableStatPings()
	{
		return enableStatPings;
	}

	public void setOptEnableStatPings(Boolean value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		enableStatPings = value;
	}

	public Boolean getDefEnableSubmissions()
	{
		return Boolean.TRUE;
	}

	public Boolean getOptEnableSubmissions()
	{
		return enableSubmissions;
	}

	public void setOptEnableSubmissions(Boolean value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		enableSubmissions = value;
	}

	/**
	 * Unlike the other flags, this one falls back to false.
	 */
	public Boolean getDefLockEnableSubmissions()
	{
		return Boolean.FALSE;
	}

	public Boolean getOptLockEnableSubmissions()
	{
		return lockEnableSubmissions;
	}

	public void setOptLockEnableSubmissions(Boolean value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		lockEnableSubmissions = value;
	}

	/**
	 * Fallback is the ATP code, 0.
	 */
	public Integer getDefPrivateInsightServerType()
	{
		return ATP;
	}

	public Integer getOptPrivateInsightServerType()
	{
		return privateInsightServerType;
	}

	/**
	 * Converts the stored code to attribute text: 0 gives "ATP", 1 gives "INSIGHT" and null gives
	 * null. Any other number, such as 7 stored through setOptPrivateInsightServerType, throws
	 * ValidationException. exportToElement and doSerialize both call this, so such a value blocks
	 * both.
	 */
	public String getOptPrivateInsightServerTypeValue() throws ValidationException
	{
		if (privateInsightServerType == null)
			return null;
		String s = null;
		switch(privateInsightServerType.intValue())
		{
			case 0 :
				s = "ATP";
				break;
			case 1 :
				s = "INSIGHT";
				break;
			default:
				throw new ValidationException("ExternalCommunication/PrivateInsightServerType: invalid attribute value:" + privateInsightServerType.intValue() + "!");
		}

		return s;
	}

	/**
	 * Accepts any Integer without a range check; an invalid code surfaces only when the value is
	 * converted back to text.
	 */
	public void setOptPrivateInsightServerType(Integer value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		privateInsightServerType = value;
	}

	/**
	 * Parses attribute text into a code. The match is exact and case-sensitive, so "atp" or " ATP"
	 * throws ValidationException, and null clears the field. Both XML readers route
	 * PrivateInsightServerType through here, which is how bad input is rejected at load time.
	 */
	public void setOptPrivateInsightServerTypeValue(String value) throws ValidationException
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			privateInsightServerType = null;
			return;
		}

		if ("ATP".equals(value))
			this.privateInsightServerType = ATP;
		else if ("INSIGHT".equals(value))
			this.privateInsightServerType = INSIGHT;
		else
			throw new ValidationException("ExternalCommunication/PrivateInsightServerType: invalid attribute value:" + value + "!");
	}

	public Boolean getOptEnableReputation()
	{
		return enableReputation;
	}

	public void setOptEnableReputation(Boolean value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		enableReputation = value;
	}

	/**
	 * Appends to the multi-valued group; the overload below inserts at a given index instead.
	 */
	public void addPrivateInsightServerGroup(PrivateInsightServerGroup value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		addChild(value);
	}

	public void addPrivateInsightServerGroup(int index, PrivateInsightServerGroup value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		addChild(index, value);
	}

	/**
	 * Builds a fresh Vector on each call, so adding to or removing from the returned Vector does
	 * not change this object, though its elements are the live children.
	 */
	public Vector<PrivateInsightServerGroup> getPrivateInsightServerGroup()
	{
		Vector<PrivateInsightServerGroup> v = new Vector<PrivateInsightServerGroup>();
			for (Transportable child : children.get(Integer.valueOf(SchemaConstants.PRIVATE_INSIGHT_SERVER_GROUP)))
			{
				v.add((PrivateInsightServerGroup) child);
			}
		return v;
	}

	/**
	 * Reads the group size directly, without the copy the list getter makes; pair it with the
	 * indexed getter for loops.
	 */
	public int getPrivateInsightServerGroupCount()
	{
		ChildGroup childGroup = children.get(Integer.valueOf(SchemaConstants.PRIVATE_INSIGHT_SERVER_GROUP));
		return childGroup.size();
	}

	public PrivateInsightServerGroup getPrivateInsightServerGroup(int index)
	{
		ChildGroup childGroup = children.get(Integer.valueOf(SchemaConstants.PRIVATE_INSIGHT_SERVER_GROUP));
		return (PrivateInsightServerGroup)childGroup.get(index);
	}

	public void setPrivateInsightServerGroup(int index, PrivateInsightServerGroup value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setChild(index, value);
	}

	public void removePrivateInsightServerGroup(PrivateInsightServerGroup value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		removeChild(value);
	}

	/**
	 * Returns the group's first entry, or null when the group is empty; the three single-valued
	 * children below follow the same pattern.
	 */
	public AmlLowBandwidth getOptAmlLowBandwidth()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.AML_LOW_BANDWIDTH));
		if (childGroup.size() > 0)
			return (AmlLowBandwidth)childGroup.get(0);
		else
			return null;
	}

	/**
	 * Null means remove: the current child, if any, is looked up and removed, and null with
	 * nothing stored does nothing. A non-null value is handed to the inherited single-argument
	 * setChild.
	 */
	public void setOptAmlLowBandwidth(AmlLowBandwidth value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			AmlLowBandwidth obj = getOptAmlLowBandwidth();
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

	public LuHttpsProxy getOptLuHttpsProxy()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.LU_HTTPS_PROXY));
		if (childGroup.size() > 0)
			return (LuHttpsProxy)childGroup.get(0);
		else
			return null;
	}

	public void setOptLuHttpsProxy(LuHttpsProxy value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			LuHttpsProxy obj = getOptLuHttpsProxy();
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

	public MacProxySettings getOptMacProxySettings()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.MAC_PROXY_SETTINGS));
		if (childGroup.size() > 0)
			return (MacProxySettings)childGroup.get(0);
		else
			return null;
	}

	public void setOptMacProxySettings(MacProxySettings value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			MacProxySettings obj = getOptMacProxySettings();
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
		return SchemaConstants.EXTERNAL_COMMUNICATION;
	}

	/**
	 * Has no checks, so validate never rejects this object; failures in export and serialization
	 * come only from an unmappable server type or from the children.
	 */
	public void validate() throws ValidationException
	{
	}

	/**
	 * Called on the SAX side once per parsed nested object. Each instanceof test routes one child
	 * kind to its adder or setter, clears the clean flag and returns. An object of any other type
	 * is silently dropped.
	 */
	public void placeSonObject(AbstractSchema sonObject) throws SAXException
	{
		if (sonObject instanceof ObsoleteItem)
		{
			addObsoleteItem((ObsoleteItem)sonObject);
			setClean(false);
			return;
		}

		if (sonObject instanceof PrivateInsightServerGroup){
			try
			{
				addPrivateInsightServerGroup((PrivateInsightServerGroup)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof AmlLowBandwidth){
			try
			{
				setOptAmlLowBandwidth((AmlLowBandwidth)sonObject);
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

		if (sonObject instanceof LuHttpsProxy){
			try
			{
				setOptLuHttpsProxy((LuHttpsProxy)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof MacProxySettings){
			try
			{
				setOptMacProxySettings((MacProxySettings)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}
	}

	/**
	 * Text content handed over by the parser is ignored.
	 */
	public void putTextContent(String tContent) throws SAXException
	{
	}

	/**
	 * Reads each attribute that is present; an absent attribute leaves its field unchanged rather
	 * than resetting it to null. Fields are assigned directly, without setDirty or the read-only
	 * check, except PrivateInsightServerType, which goes through its parsing setter.
	 */
	public void initByAttributes(Attributes attris) throws SAXException
	{
		try
		{

			String value = attris.getValue("EnableClientDataSubmissions");
			if (value != null)
			{
				// Only the exact string "1" yields true; "0", "true" or "yes" all yield false,
				// matching the "1"/"0" form written by export.
				enableClientDataSubmissions = Boolean.valueOf("1".equals(value));
			}

			value = attris.getValue("EnableFailoverToSymantecServer");
			if (value != null)
			{
				enableFailoverToSymantecServer = Boolean.valueOf("1".equals(value));
			}

			value = attris.getValue("EnableIntrusionPrevSubmissions");
			if (value != null)
			{
				enableIntrusionPrevSubmissions = Boolean.valueOf("1".equals(value));
			}

			value = attris.getValue("EnableMrCleanSubmissions");
			if (value != null)
			{
				enableMrCleanSubmissions = Boolean.valueOf("1".equals(value));
			}

			value = attris.getValue("EnablePrivateInsightServer");
			if (value != null)
			{
				enablePrivateInsightServer = Boolean.valueOf("1".equals(value));
			}

			value = attris.getValue("EnableSONARAdvGoodSubmissions");
			if (value != null)
			{
				enableSONARAdvGoodSubmissions = Boolean.valueOf("1".equals(value));
			}

			value = attris.getValue("EnableStatPings");
			if (value != null)
			{
				enableStatPings = Boolean.valueOf("1".equals(value));
			}

			value = attris.getValue("EnableSubmissions");
			if (value != null)
			{
				enableSubmissions = Boolean.valueOf("1".equals(value));
			}

			value = attris.getValue("LockEnableSubmissions");
			if (value != null)
			{
				lockEnableSubmissions = Boolean.valueOf("1".equals(value));
			}

			value = attris.getValue("PrivateInsightServerType");
			if (value != null)
			{
				// An unknown value throws ValidationException, which the catch below wraps in
				// SAXException, so parsing stops.
				setOptPrivateInsightServerTypeValue(value);
			}

			value = attris.getValue("EnableReputation");
			if (value != null)
			{
				enableReputation = Boolean.valueOf("1".equals(value));
			}
			// The inherited readElement is applied after the fields above.
			readElement(attris);
		}
		catch(Exception e)
		{
			throw new SAXException(e);
		}
	}

	/**
	 * Marks this object first, then each server group, each present single-valued child and each
	 * obsolete item, so the whole subtree rejects later changes.
	 */
	public void setReadonly()
	{
		super.setReadonly();

		int objCnt = this.getPrivateInsightServerGroupCount();
		for (int i=0; i<objCnt; i++)
			this.getPrivateInsightServerGroup(i).setReadonly();

		if (this.getOptAmlLowBandwidth() != null)
			this.getOptAmlLowBandwidth().setReadonly();

		if (this.getOptLuHttpProxy() != null)
			this.getOptLuHttpProxy().setReadonly();

		if (this.getOptLuHttpsProxy() != null)
			this.getOptLuHttpsProxy().setReadonly();

		if (this.getOptMacProxySettings() != null)
			this.getOptMacProxySettings().setReadonly();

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
	 * Fills this object from a DOM element whose name must be exactly "ExternalCommunication";
	 * otherwise ValidationException is thrown before any field changes. Fields are set only for
	 * attributes that are present, so importing into an already populated object keeps the values
	 * the element does not mention.
	 */
	public void importFromElement(Element element) throws ValidationException
	{
		if (!"ExternalCommunication".equals(element.getNodeName()))
			throw new ValidationException("ExternalCommunication: can't import element(" + element.getNodeName() + ")!");

		String value = XMLHelper.getAttribute(element, "EnableClientDataSubmissions");
		if (value != null)
		{
			enableClientDataSubmissions = Boolean.valueOf("1".equals(value));
		}

		value = XMLHelper.getAttribute(element, "EnableFailoverToSymantecServer");
		if (value != null)
		{
			enableFailoverToSymantecServer = Boolean.valueOf("1".equals(value));
		}

		value = XMLHelper.getAttribute(element, "EnableIntrusionPrevSubmissions");
		if (value != null)
		{
			enableIntrusionPrevSubmissions = Boolean.valueOf("1".equals(value));
		}

		value = XMLHelper.getAttribute(element, "EnableMrCleanSubmissions");
		if (value != null)
		{
			enableMrCleanSubmissions = Boolean.valueOf("1".equals(value));
		}

		value = XMLHelper.getAttribute(element, "EnablePrivateInsightServer");
		if (value != null)
		{
			enablePrivateInsightServer = Boolean.valueOf("1".equals(value));
		}

		value = XMLHelper.getAttribute(element, "EnableSONARAdvGoodSubmissions");
		if (value != null)
		{
			enableSONARAdvGoodSubmissions = Boolean.valueOf("1".equals(value));
		}

		value = XMLHelper.getAttribute(element, "EnableStatPings");
		if (value != null)
		{
			enableStatPings = Boolean.valueOf("1".equals(value));
		}

		value = XMLHelper.getAttribute(element, "EnableSubmissions");
		if (value != null)
		{
			enableSubmissions = Boolean.valueOf("1".equals(value));
		}

		value = XMLHelper.getAttribute(element, "LockEnableSubmissions");
		if (value != null)
		{
			lockEnableSubmissions = Boolean.valueOf("1".equals(value));
		}

		value = XMLHelper.getAttribute(element, "PrivateInsightServerType");
		if (value != null)
		{
			// Rejects text other than "ATP" or "INSIGHT" with ValidationException, aborting the
			// import partway.
			setOptPrivateInsightServerTypeValue(value);
		}

		value = XMLHelper.getAttribute(element, "EnableReputation");
		if (value != null)
		{
			enableReputation = Boolean.valueOf("1".equals(value));
		}

		// Each PrivateInsightServerGroup element is imported and appended in document order; if
		// one child's import throws, the ones before it stay added.
		ArrayList<Element> v = XMLHelper.getChildElementByName(element, "PrivateInsightServerGroup");
		for (int i = 0; i < v.size(); i++)
		{
			PrivateInsightServerGroup privateInsightServerGroupObj = new PrivateInsightServerGroup();
			privateInsightServerGroupObj.importFromElement(v.get(i));
			addPrivateInsightServerGroup(privateInsightServerGroupObj);
		}

		// Only the first matching element is imported for each single-valued child; duplicates,
		// such as a second AmlLowBandwidth element, are ignored.
		v = XMLHelper.getChildElementByName(element, "AmlLowBandwidth");
		if (v.size() > 0)
		{
			AmlLowBandwidth amlLowBandwidthObj = new AmlLowBandwidth();
			amlLowBandwidthObj.importFromElement(v.get(0));
			setOptAmlLowBandwidth(amlLowBandwidthObj);
		}

		v = XMLHelper.getChildElementByName(element, "LuHttpProxy");
		if (v.size() > 0)
		{
			LuHttpProxy luHttpProxyObj = new LuHttpProxy();
			luHttpProxyObj.importFromElement(v.get(0));
			setOptLuHttpProxy(luHttpProxyObj);
		}

		v = XMLHelper.getChildElementByName(element, "LuHttpsProxy");
		if (v.size() > 0)
		{
			LuHttpsProxy luHttpsProxyObj = new LuHttpsProxy();
			luHttpsProxyObj.importFromElement(v.get(0));
			setOptLuHttpsProxy(luHttpsProxyObj);
		}

		v = XMLHelper.getChildElementByName(element, "MacProxySettings");
		if (v.size() > 0)
		{
			MacProxySettings macProxySettingsObj = new MacProxySettings();
			macProxySettingsObj.importFromElement(v.get(0));
			setOptMacProxySettings(macProxySettingsObj);
		}

		// DeletedI is mandatory. DeletedT is optional but must parse as a long, so "12x" throws
		// ValidationException, while an absent DeletedT leaves the item's own default.
		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
		for (int i = 0; i < obsoleteItems.size(); i++)
		{
			Element e = obsoleteItems.get(i);
			String deletedI = XMLHelper.getAttribute(e, "DeletedI");
			if (deletedI == null)
			{
				throw new ValidationException("ExternalCommunication/ObsoleteItem/DeletedI: element is require!");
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
					throw new ValidationException("ExternalCommunication/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			addObsoleteItem(obItem);
		}

		// Inherited element data is applied after all attributes and children, then the clean flag
		// is cleared.
		readElement(element);
		setClean(false);
	}

	/**
	 * Builds a DOM element that importFromElement can read back: each non-null field becomes an
	 * attribute, booleans as "1" or "0", and the server type as its text name.
	 */
	public Element exportToElement(Document doc) throws ValidationException
	{
		validate();

		Element element = doc.createElement("ExternalCommunication");

		if (enableClientDataSubmissions != null)
		{
			element.setAttribute("EnableClientDataSubmissions", enableClientDataSubmissions.booleanValue() ? "1" : "0");
		}

		if (enableFailoverToSymantecServer != null)
		{
			element.setAttribute("EnableFailoverToSymantecServer", enableFailoverToSymantecServer.booleanValue() ? "1" : "0");
		}

		if (enableIntrusionPrevSubmissions != null)
		{
			element.setAttribute("EnableIntrusionPrevSubmissions", enableIntrusionPrevSubmissions.booleanValue() ? "1" : "0");
		}

		if (enableMrCleanSubmissions != null)
		{
			element.setAttribute("EnableMrCleanSubmissions", enableMrCleanSubmissions.booleanValue() ? "1" : "0");
		}

		if (enablePrivateInsightServer != null)
		{
			element.setAttribute("EnablePrivateInsightServer", enablePrivateInsightServer.booleanValue() ? "1" : "0");
		}

		if (enableSONARAdvGoodSubmissions != null)
		{
			element.setAttribute("EnableSONARAdvGoodSubmissions", enableSONARAdvGoodSubmissions.booleanValue() ? "1" : "0");
		}

		if (enableStatPings != null)
		{
			element.setAttribute("EnableStatPings", enableStatPings.booleanValue() ? "1" : "0");
		}

		if (enableSubmissions != null)
		{
			element.setAttribute("EnableSubmissions", enableSubmissions.booleanValue() ? "1" : "0");
		}

		if (lockEnableSubmissions != null)
		{
			element.setAttribute("LockEnableSubmissions", lockEnableSubmissions.booleanValue() ? "1" : "0");
		}

		if (privateInsightServerType != null)
		{
			element.setAttribute("PrivateInsightServerType", getOptPrivateInsightServerTypeValue());
		}

		if (enableReputation != null)
		{
			element.setAttribute("EnableReputation", enableReputation.booleanValue() ? "1" : "0");
		}

		// Children are appended in getChildren order, followed by the obsolete items as
		// ObsoleteItem elements.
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
			// DeletedT is omitted while it still equals UNASSIGNED_DELETED_TIME, so after a round
			// trip through importFromElement the item's DeletedT comes from its own default again.
			if (o.getDeletedT() != ObsoleteItem.UNASSIGNED_DELETED_TIME){
				e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
			}
			element.appendChild(e);
		}

		// Inherited element data is written last, after attributes and children.
		updateElement(element);
		return element;
	}

	public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException
	{
		doSerialize(os_for_xml_generating, false);
	}

	/**
	 * Streams the element as UTF-8 text without building a DOM. Each attribute fragment ends with
	 * a space, and the start tag is trimmed before writing, which drops the last one. For example,
	 * with only enableStatPings set to false, the output begins <ExternalCommunication
	 * EnableStatPings="0" NameSpace="schema" _i="…" and ends the start tag at _v="…" with no
	 * trailing space.
	 */
	public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException
	{
		try
		{
			validate();

			StringBuffer strAttrs = new StringBuffer("<ExternalCommunication ");
			if (enableClientDataSubmissions != null)
			{
				strAttrs.append("EnableClientDataSubmissions=").append(enableClientDataSubmissions.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (enableFailoverToSymantecServer != null)
			{
				strAttrs.append("EnableFailoverToSymantecServer=").append(enableFailoverToSymantecServer.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (enableIntrusionPrevSubmissions != null)
			{
				strAttrs.append("EnableIntrusionPrevSubmissions=").append(enableIntrusionPrevSubmissions.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (enableMrCleanSubmissions != null)
			{
				strAttrs.append("EnableMrCleanSubmissions=").append(enableMrCleanSubmissions.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (enablePrivateInsightServer != null)
			{
				strAttrs.append("EnablePrivateInsightServer=").append(enablePrivateInsightServer.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (enableSONARAdvGoodSubmissions != null)
			{
				strAttrs.append("EnableSONARAdvGoodSubmissions=").append(enableSONARAdvGoodSubmissions.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (enableStatPings != null)
			{
				strAttrs.append("EnableStatPings=").append(enableStatPings.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (enableSubmissions != null)
			{
				strAttrs.append("EnableSubmissions=").append(enableSubmissions.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (lockEnableSubmissions != null)
			{
				strAttrs.append("LockEnableSubmissions=").append(lockEnableSubmissions.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			// The text comes from getOptPrivateInsightServerTypeValue. Its ValidationException is
			// not an IOException, so it propagates unchanged, and nothing has been written yet
			// because the start tag is built in memory first.
			if (privateInsightServerType != null)
			{
				strAttrs.append("PrivateInsightServerType=\"").append(getOptPrivateInsightServerTypeValue()).append( "\" ");
			}
			if (enableReputation != null)
			{
				strAttrs.append("EnableReputation=").append(enableReputation.booleanValue() ? "\"1\" " : "\"0\" ");
			}

			if (this.nameSpace != null && nameSpace.trim().length() > 0)
				strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");

			strAttrs.append("_i=\"").append(getI()).append("\" ");
			strAttrs.append("_t=\"").append(getT()).append("\" ");
			strAttrs.append("_d=\"").append(getD()).append("\" ");
			strAttrs.append("_v=\"").append(getV()).append("\" ");

			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			// Records whether the start tag has been ended with '>', which decides between a
			// self-closing "/>" and a full end tag.
			boolean closed = false;

			Vector<?> v = getChildren();
			int cNum = v.size();
			int oNum = getObsoleteItemCount();
			// With no children, no obsolete items and no metadata, the result is
			// <ExternalCommunication …/>; with one child it is <ExternalCommunication …>child
			// text</ExternalCommunication>.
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

			// Metadata is written only when it is requested and present, after all children, and
			// it closes the start tag if nothing else has. The one-argument overload always passes
			// false.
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
				os_for_xml_generating.write("</ExternalCommunication>".getBytes("UTF-8"));
		}
		catch(IOException e)
		{
			// I/O failures surface as ValidationException carrying only the message, so callers
			// deal with one exception type, but the original exception is not attached.
			throw new ValidationException(e.getMessage());
		}
	}
}
