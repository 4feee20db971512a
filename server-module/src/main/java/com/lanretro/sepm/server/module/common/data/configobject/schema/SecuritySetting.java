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
 * Holds seventeen optional child setting objects and has no attribute field of its own. They move
 * between SAX parsing through placeSonObject, DOM import and export, and direct UTF-8 stream
 * output. Every setter throws Error once setReadonly has run.
 */
public class SecuritySetting extends ConfigObject 
{
	// All serializable objects need to declare a version UID.
	public static final long serialVersionUID = FrameworkConstants.SERIAL_VERSION_UID;

	public SecuritySetting()
	{
		this(true);
	}

	/**
	 * needInit false skips init(). All seventeen groups are registered either way, so the lookup
	 * in each getter always finds an entry.
	 */
	public SecuritySetting(boolean needInit)
	{
		nameSpace = "schema";

		if (needInit)
			init();

		// Each child type gets its own group keyed by its SchemaConstants code, and the getter for
		// that type reads the group under the same key, so the key and the cast in each getter
		// must stay paired.
		children.put(Integer.valueOf(SchemaConstants.ASK_APP_PROMPT), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.FW_ACTIVE_RESPONSE), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.FW_ANTI_IP_SPOOFING), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.FW_ANTI_MAC_SPOOFING), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.FW_DOS_PROTECTION), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.FW_NETBIOS_PROTECTION), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.FW_OS_FINGERPRINT_MASQ), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.FW_PORT_SCAN), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.FW_REVERSE_DNS), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.FW_SMART_DHCP), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.FW_SMART_DNS), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.FW_SMART_WINS), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.FW_STEALTH_MODE_BROWSING), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.FW_TOKEN_RING_TRAFFIC), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.LOCAL_APP_BLOCKING_NOTIFICATION), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.P2P), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.WINDOWS_INTEGRATION), new ChildGroup(0,1));
	}

	public String getObjectTypeName()
	{
		// Must match the tag name that importFromElement checks and that both export paths write.
		return "SecuritySetting";
	}

	/**
	 * Returns the first AskAppPrompt in its group, or null when the group is empty. Every getter
	 * below has this shape and never indexes an empty group.
	 */
	public AskAppPrompt getOptAskAppPrompt()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.ASK_APP_PROMPT));
		if (childGroup.size() > 0)
			return (AskAppPrompt)childGroup.get(0);
		else
			return null;
	}

	/**
	 * The readonly check runs before the null test, so even clearing a readonly object throws
	 * Error. Null removes only the object the getter returned; a non-null value goes to setChild.
	 */
	public void setOptAskAppPrompt(AskAppPrompt value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			AskAppPrompt obj = getOptAskAppPrompt();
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
	 * The same first-slot lookup, under FW_ACTIVE_RESPONSE.
	 */
	public FwActiveResponse getOptFwActiveResponse()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.FW_ACTIVE_RESPONSE));
		if (childGroup.size() > 0)
			return (FwActiveResponse)childGroup.get(0);
		else
			return null;
	}

	/**
	 * Also called from placeSonObject and importFromElement, so the readonly Error blocks those
	 * paths as well.
	 */
	public void setOptFwActiveResponse(FwActiveResponse value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			FwActiveResponse obj = getOptFwActiveResponse();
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

	public FwAntiIpSpoofing getOptFwAntiIpSpoofing()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.FW_ANTI_IP_SPOOFING));
		if (childGroup.size() > 0)
			return (FwAntiIpSpoofing)childGroup.get(0);
		else
			return null;
	}

	/**
	 * Clearing an empty slot makes no removeChild call at all, because removal acts only on the
	 * object the getter found.
	 */
	public void setOptFwAntiIpSpoofing(FwAntiIpSpoofing value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			FwAntiIpSpoofing obj = getOptFwAntiIpSpoofing();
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

	public FwAntiMacSpoofing getOptFwAntiMacSpoofing()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.FW_ANTI_MAC_SPOOFING));
		if (childGroup.size() > 0)
			return (FwAntiMacSpoofing)childGroup.get(0);
		else
			return null;
	}

	/**
	 * Like every setter here, it does not mark the object unclean; placeSonObject and
	 * importFromElement call setClean(false) after using it.
	 */
	public void setOptFwAntiMacSpoofing(FwAntiMacSpoofing value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			FwAntiMacSpoofing obj = getOptFwAntiMacSpoofing();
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

	public FwDosProtection getOptFwDosProtection()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.FW_DOS_PROTECTION));
		if (childGroup.size() > 0)
			return (FwDosProtection)childGroup.get(0);
		else
			return null;
	}

	/**
	 * setChild is called even when the same object is already stored; nothing here compares the
	 * old value with the new one.
	 */
	public void setOptFwDosProtection(FwDosProtection value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			FwDosProtection obj = getOptFwDosProtection();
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

	public FwNetbiosProtection getOptFwNetbiosProtection()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.FW_NETBIOS_PROTECTION));
		if (childGroup.size() > 0)
			return (FwNetbiosProtection)childGroup.get(0);
		else
			return null;
	}

	/**
	 * A null argument removes the current child and is the only way these setters clear a slot.
	 */
	public void setOptFwNetbiosProtection(FwNetbiosProtection value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			FwNetbiosProtection obj = getOptFwNetbiosProtection();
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

	public FwOsFingerprintMasq getOptFwOsFingerprintMasq()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.FW_OS_FINGERPRINT_MASQ));
		if (childGroup.size() > 0)
			return (FwOsFingerprintMasq)childGroup.get(0);
		else
			return null;
	}

	/**
	 * Readonly is checked on this object only, not on the value passed in.
	 */
	public void setOptFwOsFingerprintMasq(FwOsFingerprintMasq value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			FwOsFingerprintMasq obj = getOptFwOsFingerprintMasq();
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

	public FwPortScan getOptFwPortScan()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.FW_PORT_SCAN));
		if (childGroup.size() > 0)
			return (FwPortScan)childGroup.get(0);
		else
			return null;
	}

	/**
	 * The same pattern as the setters above, keyed through getOptFwPortScan.
	 */
	public void setOptFwPortScan(FwPortScan value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			FwPortScan obj = getOptFwPortScan();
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

	public FwReverseDNS getOptFwReverseDNS()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.FW_REVERSE_DNS));
		if (childGroup.size() > 0)
			return (FwReverseDNS)childGroup.get(0);
		else
			return null;
	}

	/**
	 * The getter above decides what is removed, so the getter and setter must agree on type and
	 * key.
	 */
	public void setOptFwReverseDNS(FwReverseDNS value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			FwReverseDNS obj = getOptFwReverseDNS();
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

	public FwSmartDhcp getOptFwSmartDhcp()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.FW_SMART_DHCP));
		if (childGroup.size() > 0)
			return (FwSmartDhcp)childGroup.get(0);
		else
			return null;
	}

	/**
	 * A null on a readonly object still throws, because the check comes before the null branch.
	 */
	public void setOptFwSmartDhcp(FwSmartDhcp value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			FwSmartDhcp obj = getOptFwSmartDhcp();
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

	public FwSmartDns getOptFwSmartDns()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.FW_SMART_DNS));
		if (childGroup.size() > 0)
			return (FwSmartDns)childGroup.get(0);
		else
			return null;
	}

	/**
	 * No validation is done on the value; validate() for this class is empty.
	 */
	public void setOptFwSmartDns(FwSmartDns value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			FwSmartDns obj = getOptFwSmartDns();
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

	public FwSmartWins getOptFwSmartWins()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.FW_SMART_WINS));
		if (childGroup.size() > 0)
			return (FwSmartWins)childGroup.get(0);
		else
			return null;
	}

	/**
	 * Reached during SAX parsing through the FwSmartWins branch of placeSonObject.
	 */
	public void setOptFwSmartWins(FwSmartWins value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			FwSmartWins obj = getOptFwSmartWins();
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

	public FwStealthModeBrowsing getOptFwStealthModeBrowsing()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.FW_STEALTH_MODE_BROWSING));
		if (childGroup.size() > 0)
			return (FwStealthModeBrowsing)childGroup.get(0);
		else
			return null;
	}

	/**
	 * Reached during DOM import only when the element contains an FwStealthModeBrowsing child.
	 */
	public void setOptFwStealthModeBrowsing(FwStealthModeBrowsing value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			FwStealthModeBrowsing obj = getOptFwStealthModeBrowsing();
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

	public FwTokenRingTraffic getOptFwTokenRingTraffic()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.FW_TOKEN_RING_TRAFFIC));
		if (childGroup.size() > 0)
			return (FwTokenRingTraffic)childGroup.get(0);
		else
			return null;
	}

	/**
	 * Clearing uses getOptFwTokenRingTraffic, so it removes only the first entry of the group.
	 */
	public void setOptFwTokenRingTraffic(FwTokenRingTraffic value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			FwTokenRingTraffic obj = getOptFwTokenRingTraffic();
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

	public LocalAppBlockingNotification getOptLocalAppBlockingNotification()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.LOCAL_APP_BLOCKING_NOTIFICATION));
		if (childGroup.size() > 0)
			return (LocalAppBlockingNotification)childGroup.get(0);
		else
			return null;
	}

	/**
	 * After setReadonly this throws Error even when called with the value already stored.
	 */
	public void setOptLocalAppBlockingNotification(LocalAppBlockingNotification value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			LocalAppBlockingNotification obj = getOptLocalAppBlockingNotification();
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

	public P2P getOptP2P()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.P2P));
		if (childGroup.size() > 0)
			return (P2P)childGroup.get(0);
		else
			return null;
	}

	/**
	 * The same guard-then-assign pattern under the P2P key.
	 */
	public void setOptP2P(P2P value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			P2P obj = getOptP2P();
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

	public WindowsIntegration getOptWindowsIntegration()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.WINDOWS_INTEGRATION));
		if (childGroup.size() > 0)
			return (WindowsIntegration)childGroup.get(0);
		else
			return null;
	}

	/**
	 * The last of the seventeen pairs; the child setter calls in placeSonObject, setReadonly and
	 * importFromElement follow the same order as this list.
	 */
	public void setOptWindowsIntegration(WindowsIntegration value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			WindowsIntegration obj = getOptWindowsIntegration();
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
		return SchemaConstants.SECURITY_SETTING;
	}

	/**
	 * Empty, so the validate() calls in both export paths reject nothing for this class.
	 */
	public void validate() throws ValidationException
	{
	}

	/**
	 * Routes a parsed object to its slot by runtime type and marks this object not clean after
	 * each placement. ObsoleteItem is tested first, and an object matching none of the eighteen
	 * types is ignored without error.
	 */
	public void placeSonObject(AbstractSchema sonObject) throws SAXException
	{
		if (sonObject instanceof ObsoleteItem)
		{
			addObsoleteItem((ObsoleteItem)sonObject);
			setClean(false);
			return;
		}

		// Each branch wraps only Exception; the Error thrown by a readonly setter is not caught
		// and propagates unwrapped.
		if (sonObject instanceof AskAppPrompt){
			try
			{
				setOptAskAppPrompt((AskAppPrompt)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		// The return inside try stops the later type tests once a match is placed.
		if (sonObject instanceof FwActiveResponse){
			try
			{
				setOptFwActiveResponse((FwActiveResponse)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof FwAntiIpSpoofing){
			try
			{
				setOptFwAntiIpSpoofing((FwAntiIpSpoofing)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof FwAntiMacSpoofing){
			try
			{
				setOptFwAntiMacSpoofing((FwAntiMacSpoofing)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof FwDosProtection){
			try
			{
				setOptFwDosProtection((FwDosProtection)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof FwNetbiosProtection){
			try
			{
				setOptFwNetbiosProtection((FwNetbiosProtection)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof FwOsFingerprintMasq){
			try
			{
				setOptFwOsFingerprintMasq((FwOsFingerprintMasq)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof FwPortScan){
			try
			{
				setOptFwPortScan((FwPortScan)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		// As in the other branches, setClean(false) runs only when the setter returns normally.
		if (sonObject instanceof FwReverseDNS){
			try
			{
				setOptFwReverseDNS((FwReverseDNS)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof FwSmartDhcp){
			try
			{
				setOptFwSmartDhcp((FwSmartDhcp)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof FwSmartDns){
			try
			{
				setOptFwSmartDns((FwSmartDns)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof FwSmartWins){
			try
			{
				setOptFwSmartWins((FwSmartWins)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof FwStealthModeBrowsing){
			try
			{
				setOptFwStealthModeBrowsing((FwStealthModeBrowsing)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof FwTokenRingTraffic){
			try
			{
				setOptFwTokenRingTraffic((FwTokenRingTraffic)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof LocalAppBlockingNotification){
			try
			{
				setOptLocalAppBlockingNotification((LocalAppBlockingNotification)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof P2P){
			try
			{
				setOptP2P((P2P)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		// Unmatched objects fall through past this last test with no state change.
		if (sonObject instanceof WindowsIntegration){
			try
			{
				setOptWindowsIntegration((WindowsIntegration)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}
	}

	/**
	 * Empty, so any text inside the element is discarded.
	 */
	public void putTextContent(String tContent) throws SAXException
	{
	}

	/**
	 * No attribute of this class is read here; the attribute set goes only to readElement, and any
	 * failure comes back wrapped in SAXException.
	 */
	public void initByAttributes(Attributes attris) throws SAXException
	{
		try
		{
			readElement(attris);
		}
		catch(Exception e)
		{
			throw new SAXException(e);
		}
	}

	/**
	 * Flags this object first, then each present child, then every obsolete item, so the whole
	 * subtree is marked.
	 */
	public void setReadonly()
	{
		super.setReadonly();

		// Each getter is called twice, once for the null test and once for the call; both return
		// the same first-slot entry.
		if (this.getOptAskAppPrompt() != null)
			this.getOptAskAppPrompt().setReadonly();

		if (this.getOptFwActiveResponse() != null)
			this.getOptFwActiveResponse().setReadonly();

		if (this.getOptFwAntiIpSpoofing() != null)
			this.getOptFwAntiIpSpoofing().setReadonly();

		if (this.getOptFwAntiMacSpoofing() != null)
			this.getOptFwAntiMacSpoofing().setReadonly();

		if (this.getOptFwDosProtection() != null)
			this.getOptFwDosProtection().setReadonly();

		if (this.getOptFwNetbiosProtection() != null)
			this.getOptFwNetbiosProtection().setReadonly();

		if (this.getOptFwOsFingerprintMasq() != null)
			this.getOptFwOsFingerprintMasq().setReadonly();

		if (this.getOptFwPortScan() != null)
			this.getOptFwPortScan().setReadonly();

		if (this.getOptFwReverseDNS() != null)
			this.getOptFwReverseDNS().setReadonly();

		if (this.getOptFwSmartDhcp() != null)
			this.getOptFwSmartDhcp().setReadonly();

		if (this.getOptFwSmartDns() != null)
			this.getOptFwSmartDns().setReadonly();

		if (this.getOptFwSmartWins() != null)
			this.getOptFwSmartWins().setReadonly();

		if (this.getOptFwStealthModeBrowsing() != null)
			this.getOptFwStealthModeBrowsing().setReadonly();

		if (this.getOptFwTokenRingTraffic() != null)
			this.getOptFwTokenRingTraffic().setReadonly();

		if (this.getOptLocalAppBlockingNotification() != null)
			this.getOptLocalAppBlockingNotification().setReadonly();

		if (this.getOptP2P() != null)
			this.getOptP2P().setReadonly();

		if (this.getOptWindowsIntegration() != null)
			this.getOptWindowsIntegration().setReadonly();

		// Obsolete items are flagged as well, so they are covered along with the children.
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
	 * An element with any other tag name is rejected before any state changes. Children missing
	 * from the element keep their current value rather than being cleared, and assignment goes
	 * through the setters, so a readonly object throws Error here.
	 */
	public void importFromElement(Element element) throws ValidationException
	{
		if (!"SecuritySetting".equals(element.getNodeName()))
			throw new ValidationException("SecuritySetting: can't import element(" + element.getNodeName() + ")!");

		// Only the first AskAppPrompt child element is used, and extra siblings are ignored; every
		// block below follows the same rule for its own name.
		ArrayList<Element> v = XMLHelper.getChildElementByName(element, "AskAppPrompt");
		if (v.size() > 0)
		{
			AskAppPrompt askAppPromptObj = new AskAppPrompt();
			// The child is fully imported before it is attached, so a ValidationException from it
			// leaves this slot unchanged, though earlier slots are already set.
			askAppPromptObj.importFromElement(v.get(0));
			setOptAskAppPrompt(askAppPromptObj);
		}

		v = XMLHelper.getChildElementByName(element, "FwActiveResponse");
		if (v.size() > 0)
		{
			FwActiveResponse fwActiveResponseObj = new FwActiveResponse();
			fwActiveResponseObj.importFromElement(v.get(0));
			setOptFwActiveResponse(fwActiveResponseObj);
		}

		v = XMLHelper.getChildElementByName(element, "FwAntiIpSpoofing");
		if (v.size() > 0)
		{
			FwAntiIpSpoofing fwAntiIpSpoofingObj = new FwAntiIpSpoofing();
			fwAntiIpSpoofingObj.importFromElement(v.get(0));
			setOptFwAntiIpSpoofing(fwAntiIpSpoofingObj);
		}

		v = XMLHelper.getChildElementByName(element, "FwAntiMacSpoofing");
		if (v.size() > 0)
		{
			FwAntiMacSpoofing fwAntiMacSpoofingObj = new FwAntiMacSpoofing();
			fwAntiMacSpoofingObj.importFromElement(v.get(0));
			setOptFwAntiMacSpoofing(fwAntiMacSpoofingObj);
		}

		v = XMLHelper.getChildElementByName(element, "FwDosProtection");
		if (v.size() > 0)
		{
			FwDosProtection fwDosProtectionObj = new FwDosProtection();
			fwDosProtectionObj.importFromElement(v.get(0));
			setOptFwDosProtection(fwDosProtectionObj);
		}

		v = XMLHelper.getChildElementByName(element, "FwNetbiosProtection");
		if (v.size() > 0)
		{
			FwNetbiosProtection fwNetbiosProtectionObj = new FwNetbiosProtection();
			fwNetbiosProtectionObj.importFromElement(v.get(0));
			setOptFwNetbiosProtection(fwNetbiosProtectionObj);
		}

		v = XMLHelper.getChildElementByName(element, "FwOsFingerprintMasq");
		if (v.size() > 0)
		{
			FwOsFingerprintMasq fwOsFingerprintMasqObj = new FwOsFingerprintMasq();
			fwOsFingerprintMasqObj.importFromElement(v.get(0));
			setOptFwOsFingerprintMasq(fwOsFingerprintMasqObj);
		}

		v = XMLHelper.getChildElementByName(element, "FwPortScan");
		if (v.size() > 0)
		{
			FwPortScan fwPortScanObj = new FwPortScan();
			fwPortScanObj.importFromElement(v.get(0));
			setOptFwPortScan(fwPortScanObj);
		}

		v = XMLHelper.getChildElementByName(element, "FwReverseDNS");
		if (v.size() > 0)
		{
			FwReverseDNS fwReverseDNSObj = new FwReverseDNS();
			fwReverseDNSObj.importFromElement(v.get(0));
			setOptFwReverseDNS(fwReverseDNSObj);
		}

		v = XMLHelper.getChildElementByName(element, "FwSmartDhcp");
		if (v.size() > 0)
		{
			FwSmartDhcp fwSmartDhcpObj = new FwSmartDhcp();
			fwSmartDhcpObj.importFromElement(v.get(0));
			setOptFwSmartDhcp(fwSmartDhcpObj);
		}

		v = XMLHelper.getChildElementByName(element, "FwSmartDns");
		if (v.size() > 0)
		{
			FwSmartDns fwSmartDnsObj = new FwSmartDns();
			fwSmartDnsObj.importFromElement(v.get(0));
			setOptFwSmartDns(fwSmartDnsObj);
		}

		v = XMLHelper.getChildElementByName(element, "FwSmartWins");
		if (v.size() > 0)
		{
			FwSmartWins fwSmartWinsObj = new FwSmartWins();
			fwSmartWinsObj.importFromElement(v.get(0));
			setOptFwSmartWins(fwSmartWinsObj);
		}

		v = XMLHelper.getChildElementByName(element, "FwStealthModeBrowsing");
		if (v.size() > 0)
		{
			FwStealthModeBrowsing fwStealthModeBrowsingObj = new FwStealthModeBrowsing();
			fwStealthModeBrowsingObj.importFromElement(v.get(0));
			setOptFwStealthModeBrowsing(fwStealthModeBrowsingObj);
		}

		v = XMLHelper.getChildElementByName(element, "FwTokenRingTraffic");
		if (v.size() > 0)
		{
			FwTokenRingTraffic fwTokenRingTrafficObj = new FwTokenRingTraffic();
			fwTokenRingTrafficObj.importFromElement(v.get(0));
			setOptFwTokenRingTraffic(fwTokenRingTrafficObj);
		}

		v = XMLHelper.getChildElementByName(element, "LocalAppBlockingNotification");
		if (v.size() > 0)
		{
			LocalAppBlockingNotification localAppBlockingNotificationObj = new LocalAppBlockingNotification();
			localAppBlockingNotificationObj.importFromElement(v.get(0));
			setOptLocalAppBlockingNotification(localAppBlockingNotificationObj);
		}

		v = XMLHelper.getChildElementByName(element, "P2P");
		if (v.size() > 0)
		{
			P2P p2PObj = new P2P();
			p2PObj.importFromElement(v.get(0));
			setOptP2P(p2PObj);
		}

		// The last named child block; ObsoleteItem elements are handled next.
		v = XMLHelper.getChildElementByName(element, "WindowsIntegration");
		if (v.size() > 0)
		{
			WindowsIntegration windowsIntegrationObj = new WindowsIntegration();
			windowsIntegrationObj.importFromElement(v.get(0));
			setOptWindowsIntegration(windowsIntegrationObj);
		}

		// Each ObsoleteItem must have DeletedI, or the import stops with ValidationException after
		// all child slots above are already set. DeletedT is optional but must parse as a long:
		// "42" is accepted, while "4.2" throws.
		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
		for (int i = 0; i < obsoleteItems.size(); i++)
		{
			Element e = obsoleteItems.get(i);
			String deletedI = XMLHelper.getAttribute(e, "DeletedI");
			if (deletedI == null)
			{
				throw new ValidationException("SecuritySetting/ObsoleteItem/DeletedI: element is require!");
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
					throw new ValidationException("SecuritySetting/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			addObsoleteItem(obItem);
		}

		// Runs only after all children and obsolete items are in place.
		readElement(element);
		setClean(false);
	}

	/**
	 * The element has no attribute of its own; it holds only children in getChildren order, then
	 * obsolete items, and updateElement is applied last.
	 */
	public Element exportToElement(Document doc) throws ValidationException
	{
		validate();

		Element element = doc.createElement("SecuritySetting");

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
			// import, where it is set only when the attribute is present.
			if (o.getDeletedT() != ObsoleteItem.UNASSIGNED_DELETED_TIME){
				e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
			}
			element.appendChild(e);
		}

		updateElement(element);
		return element;
	}

	/**
	 * Writes without metadata.
	 */
	public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException
	{
		doSerialize(os_for_xml_generating, false);
	}

	/**
	 * Writes the XML by hand as UTF-8 bytes. The start tag carries only NameSpace and the _i, _t,
	 * _d and _v values.
	 */
	public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException
	{
		try
		{
			validate();

			StringBuffer strAttrs = new StringBuffer("<SecuritySetting ");

			// Written only when the namespace is not blank; the constructor sets "schema".
			if (this.nameSpace != null && nameSpace.trim().length() > 0)
				strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");

			strAttrs.append("_i=\"").append(getI()).append("\" ");
			strAttrs.append("_t=\"").append(getT()).append("\" ");
			strAttrs.append("_d=\"").append(getD()).append("\" ");
			strAttrs.append("_v=\"").append(getV()).append("\" ");

			// Each attribute ends with a space, and the trim drops the last one before the tag is
			// closed or continued.
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			boolean closed = false;

			Vector<?> v = getChildren();
			int cNum = v.size();
			int oNum = getObsoleteItemCount();
			// Any child or obsolete item makes this an open element. Children are written first,
			// then obsolete items, each serializing itself into the same stream.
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

			// Metadata follows all other body content. With an empty body it opens the tag itself:
			// no children, no obsolete items and a metadata object give the start tag, ">", one
			// Metadata element and "</SecuritySetting>". A null from getMetadataAttributes adds
			// nothing.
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
					// Owner is added only when it is not null; the checksum is always written.
					if (metadata.getOwner() != null){
						metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
					}
					metaStr.append("/>");
					os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
				}
			}

			// closed records whether ">" has been written, so exactly one of "/>" or the end tag
			// is emitted.
			if (!closed) 
				os_for_xml_generating.write(("/>").getBytes("UTF-8"));
			else
				os_for_xml_generating.write("</SecuritySetting>".getBytes("UTF-8"));
		}
		catch(IOException e)
		{
			// Only the message survives; the IOException itself is not attached as a cause.
			throw new ValidationException(e.getMessage());
		}
	}
}
