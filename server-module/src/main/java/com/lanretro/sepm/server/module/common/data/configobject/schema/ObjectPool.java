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
 * Holds nineteen optional pool slots, one per pool type constant, under one configuration node and
 * moves them to and from XML. The constructor registers a ChildGroup for each constant in the
 * inherited children map. The typed getters read the first entry of a group, and the setters add
 * through setChild or remove through removeChild; both refuse with an Error once setReadonly has
 * run. Content comes in through SAX callbacks (initByAttributes, then placeSonObject for each
 * parsed child) or through importFromElement on a DOM element. It goes out through exportToElement
 * as DOM or through doSerialize as UTF-8 bytes, and ObsoleteItem entries travel with the pools in
 * every one of these paths.
 */
public class ObjectPool extends ConfigObject 
{
	// All serializable objects need to declare a version UID.
	public static final long serialVersionUID = FrameworkConstants.SERIAL_VERSION_UID;

	/**
	 * The no-argument form delegates with needInit true, so a plainly constructed pool runs init()
	 * before its child groups are registered.
	 */
	public ObjectPool()
	{
		this(true);
	}

	/**
	 * Passing false skips only init(). nameSpace and the nineteen child groups are set either way,
	 * so the typed getters also work on objects built for parsing.
	 */
	public ObjectPool(boolean needInit)
	{
		// doSerialize later writes this value as the NameSpace attribute, because it is not blank.
		nameSpace = "schema";

		if (needInit)
			init();

		// Each pool type constant gets its own ChildGroup in the inherited children map. Every
		// getter below fetches its group without a null check, so a constant missing from this
		// list would make that getter throw NullPointerException.
		children.put(Integer.valueOf(SchemaConstants.AV_POLICY_POOL), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.COMPUTER_IMAGE_POOL), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.FW_FIREWALL_POLICY_POOL), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.FW_IDS_LIBRARY_POOL), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.FW_NETWORK_HOST_GROUP_POOL), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.FW_NETWORK_INTERFACE_POOL), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.FW_NETWORK_SERVICE_POOL), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.HI_HOST_INTEGRITY_POLICY_POOL), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.HID_POLICY_POOL), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.LICENSING_SETTING_POOL), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.LU_CONTENT_POLICY_POOL), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.LU_POLICY_POOL), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.MEM_POLICY_POOL), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.NTR_POLICY_POOL), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.OP_APP_PROTECTION_POLICY_POOL), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.OP_DEVICE_POOL), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.POLICY_OVERRIDE_POOL), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.SEM_SERVER_LIST_POOL), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.TDAD_POLICY_POOL), new ChildGroup(0,1));
	}

	/**
	 * Matches the element name that importFromElement requires and that both export paths write.
	 */
	public String getObjectTypeName()
	{
		return "ObjectPool";
	}

	/**
	 * Looks up the group registered under AV_POLICY_POOL and returns its element at index 0 cast
	 * to AvPolicyPool, or null when the group is empty. Only that first entry is ever seen through
	 * this getter.
	 */
	public AvPolicyPool getOptAvPolicyPool()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.AV_POLICY_POOL));
		if (childGroup.size() > 0)
			return (AvPolicyPool)childGroup.get(0);
		else
			return null;
	}

	/**
	 * The read-only check comes first, so nothing changes on a frozen object. A null argument
	 * removes the current child if there is one and does nothing on an empty slot. A non-null one
	 * goes to the inherited setChild, which decides how it lands in the group.
	 */
	public void setOptAvPolicyPool(AvPolicyPool value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		// Null means clear, so the existing child is found through the getter and handed to
		// removeChild.
		if (value == null)
		{
			AvPolicyPool obj = getOptAvPolicyPool();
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
	 * Same first-entry lookup as getOptAvPolicyPool, for the COMPUTER_IMAGE_POOL group, which
	 * importFromElement fills from a ComputerImagePool element.
	 */
	public ComputerImagePool getOptComputerImagePool()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.COMPUTER_IMAGE_POOL));
		if (childGroup.size() > 0)
			return (ComputerImagePool)childGroup.get(0);
		else
			return null;
	}

	/**
	 * Guarded by the read-only check. Null clears the ComputerImagePool slot through removeChild;
	 * anything else is passed to setChild.
	 */
	public void setOptComputerImagePool(ComputerImagePool value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			ComputerImagePool obj = getOptComputerImagePool();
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
	 * Returns the first FwFirewallPolicyPool in its group, or null. setReadonly and the setter's
	 * null branch both rely on this null result for an empty slot.
	 */
	public FwFirewallPolicyPool getOptFwFirewallPolicyPool()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.FW_FIREWALL_POLICY_POOL));
		if (childGroup.size() > 0)
			return (FwFirewallPolicyPool)childGroup.get(0);
		else
			return null;
	}

	/**
	 * Read-only check, then clear on null or setChild otherwise. placeSonObject and
	 * importFromElement both reach this setter for FwFirewallPolicyPool children.
	 */
	public void setOptFwFirewallPolicyPool(FwFirewallPolicyPool value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			FwFirewallPolicyPool obj = getOptFwFirewallPolicyPool();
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
	 * First entry of the FW_IDS_LIBRARY_POOL group, or null when none has been set or parsed.
	 */
	public FwIdsLibraryPool getOptFwIdsLibraryPool()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.FW_IDS_LIBRARY_POOL));
		if (childGroup.size() > 0)
			return (FwIdsLibraryPool)childGroup.get(0);
		else
			return null;
	}

	/**
	 * Throws Error when read-only. Null removes the current FwIdsLibraryPool if one is present;
	 * otherwise the value goes through setChild.
	 */
	public void setOptFwIdsLibraryPool(FwIdsLibraryPool value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			FwIdsLibraryPool obj = getOptFwIdsLibraryPool();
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
	 * Reads index 0 of the FW_NETWORK_HOST_GROUP_POOL group. The cast throws ClassCastException if
	 * that group holds an object of another type.
	 */
	public FwNetworkHostGroupPool getOptFwNetworkHostGroupPool()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.FW_NETWORK_HOST_GROUP_POOL));
		if (childGroup.size() > 0)
			return (FwNetworkHostGroupPool)childGroup.get(0);
		else
			return null;
	}

	/**
	 * Same clear-or-set rule as the other setters, applied to the FwNetworkHostGroupPool slot.
	 */
	public void setOptFwNetworkHostGroupPool(FwNetworkHostGroupPool value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			FwNetworkHostGroupPool obj = getOptFwNetworkHostGroupPool();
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
	 * First FwNetworkInterfacePool in its group, or null for an empty group.
	 */
	public FwNetworkInterfacePool getOptFwNetworkInterfacePool()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.FW_NETWORK_INTERFACE_POOL));
		if (childGroup.size() > 0)
			return (FwNetworkInterfacePool)childGroup.get(0);
		else
			return null;
	}

	/**
	 * A null argument on an empty slot is a no-op: the getter returns null, so removeChild is
	 * skipped.
	 */
	public void setOptFwNetworkInterfacePool(FwNetworkInterfacePool value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			FwNetworkInterfacePool obj = getOptFwNetworkInterfacePool();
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
	 * Returns the FwNetworkServicePool held at index 0 of its group, or null.
	 */
	public FwNetworkServicePool getOptFwNetworkServicePool()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.FW_NETWORK_SERVICE_POOL));
		if (childGroup.size() > 0)
			return (FwNetworkServicePool)childGroup.get(0);
		else
			return null;
	}

	/**
	 * A read-only object rejects the call with an Error before the slot is touched. Otherwise the
	 * slot is cleared or the value goes to setChild.
	 */
	public void setOptFwNetworkServicePool(FwNetworkServicePool value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			FwNetworkServicePool obj = getOptFwNetworkServicePool();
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
	 * Lookup for the HI_HOST_INTEGRITY_POLICY_POOL group, returning its first member or null.
	 */
	public HiHostIntegrityPolicyPool getOptHiHostIntegrityPolicyPool()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.HI_HOST_INTEGRITY_POLICY_POOL));
		if (childGroup.size() > 0)
			return (HiHostIntegrityPolicyPool)childGroup.get(0);
		else
			return null;
	}

	/**
	 * Clears the HiHostIntegrityPolicyPool slot on null and otherwise delegates to setChild.
	 * Throws Error when read-only.
	 */
	public void setOptHiHostIntegrityPolicyPool(HiHostIntegrityPolicyPool value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			HiHostIntegrityPolicyPool obj = getOptHiHostIntegrityPolicyPool();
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
	 * First HidPolicyPool in its group, or null.
	 */
	public HidPolicyPool getOptHidPolicyPool()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.HID_POLICY_POOL));
		if (childGroup.size() > 0)
			return (HidPolicyPool)childGroup.get(0);
		else
			return null;
	}

	/**
	 * Same guarded clear-or-set for HidPolicyPool. importFromElement calls it only after the new
	 * child has been fully imported.
	 */
	public void setOptHidPolicyPool(HidPolicyPool value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			HidPolicyPool obj = getOptHidPolicyPool();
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
	 * Returns the first entry of the LicensingSettingPool slot, or null when it is empty.
	 */
	public LicensingSettingPool getOptLicensingSettingPool()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.LICENSING_SETTING_POOL));
		if (childGroup.size() > 0)
			return (LicensingSettingPool)childGroup.get(0);
		else
			return null;
	}

	/**
	 * Error when read-only. Null clears through removeChild, and a value goes to setChild.
	 */
	public void setOptLicensingSettingPool(LicensingSettingPool value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			LicensingSettingPool obj = getOptLicensingSettingPool();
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
	 * First LuContentPolicyPool in the LU_CONTENT_POLICY_POOL group, or null. This group is kept
	 * separate from the LuPolicyPool group.
	 */
	public LuContentPolicyPool getOptLuContentPolicyPool()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.LU_CONTENT_POLICY_POOL));
		if (childGroup.size() > 0)
			return (LuContentPolicyPool)childGroup.get(0);
		else
			return null;
	}

	/**
	 * Guarded clear-or-set for the LuContentPolicyPool slot.
	 */
	public void setOptLuContentPolicyPool(LuContentPolicyPool value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			LuContentPolicyPool obj = getOptLuContentPolicyPool();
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
	 * First entry of the LU_POLICY_POOL group, or null.
	 */
	public LuPolicyPool getOptLuPolicyPool()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.LU_POLICY_POOL));
		if (childGroup.size() > 0)
			return (LuPolicyPool)childGroup.get(0);
		else
			return null;
	}

	/**
	 * Guarded clear-or-set for LuPolicyPool. placeSonObject wraps any Exception thrown from here
	 * in a SAXException.
	 */
	public void setOptLuPolicyPool(LuPolicyPool value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			LuPolicyPool obj = getOptLuPolicyPool();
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
	 * Returns the MemPolicyPool at index 0, or null.
	 */
	public MemPolicyPool getOptMemPolicyPool()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.MEM_POLICY_POOL));
		if (childGroup.size() > 0)
			return (MemPolicyPool)childGroup.get(0);
		else
			return null;
	}

	/**
	 * Error when read-only. Null removes the present MemPolicyPool; otherwise the value goes to
	 * setChild.
	 */
	public void setOptMemPolicyPool(MemPolicyPool value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			MemPolicyPool obj = getOptMemPolicyPool();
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
	 * First NtrPolicyPool in its group, or null.
	 */
	public NtrPolicyPool getOptNtrPolicyPool()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.NTR_POLICY_POOL));
		if (childGroup.size() > 0)
			return (NtrPolicyPool)childGroup.get(0);
		else
			return null;
	}

	/**
	 * Guarded clear-or-set for the NtrPolicyPool slot.
	 */
	public void setOptNtrPolicyPool(NtrPolicyPool value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			NtrPolicyPool obj = getOptNtrPolicyPool();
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
	 * Returns the first OpAppProtectionPolicyPool, or null.
	 */
	public OpAppProtectionPolicyPool getOptOpAppProtectionPolicyPool()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.OP_APP_PROTECTION_POLICY_POOL));
		if (childGroup.size() > 0)
			return (OpAppProtectionPolicyPool)childGroup.get(0);
		else
			return null;
	}

	/**
	 * Error when read-only, removal on null, setChild for a value.
	 */
	public void setOptOpAppProtectionPolicyPool(OpAppProtectionPolicyPool value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			OpAppProtectionPolicyPool obj = getOptOpAppProtectionPolicyPool();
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
	 * First OpDevicePool in its group, or null.
	 */
	public OpDevicePool getOptOpDevicePool()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.OP_DEVICE_POOL));
		if (childGroup.size() > 0)
			return (OpDevicePool)childGroup.get(0);
		else
			return null;
	}

	/**
	 * Guarded clear-or-set for the OpDevicePool slot.
	 */
	public void setOptOpDevicePool(OpDevicePool value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			OpDevicePool obj = getOptOpDevicePool();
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
	 * Returns the first PolicyOverridePool, or null.
	 */
	public PolicyOverridePool getOptPolicyOverridePool()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.POLICY_OVERRIDE_POOL));
		if (childGroup.size() > 0)
			return (PolicyOverridePool)childGroup.get(0);
		else
			return null;
	}

	/**
	 * Error when read-only. Clears on null; otherwise calls setChild.
	 */
	public void setOptPolicyOverridePool(PolicyOverridePool value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			PolicyOverridePool obj = getOptPolicyOverridePool();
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
	 * First SemServerListPool in its group, or null.
	 */
	public SemServerListPool getOptSemServerListPool()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.SEM_SERVER_LIST_POOL));
		if (childGroup.size() > 0)
			return (SemServerListPool)childGroup.get(0);
		else
			return null;
	}

	/**
	 * Guarded clear-or-set for the SemServerListPool slot.
	 */
	public void setOptSemServerListPool(SemServerListPool value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			SemServerListPool obj = getOptSemServerListPool();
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
	 * Returns the TdadPolicyPool at index 0, or null. TDAD_POLICY_POOL is the last of the nineteen
	 * groups registered in the constructor.
	 */
	public TdadPolicyPool getOptTdadPolicyPool()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.TDAD_POLICY_POOL));
		if (childGroup.size() > 0)
			return (TdadPolicyPool)childGroup.get(0);
		else
			return null;
	}

	/**
	 * Guarded clear-or-set for the TdadPolicyPool slot, which is also the last type tested in
	 * placeSonObject.
	 */
	public void setOptTdadPolicyPool(TdadPolicyPool value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			TdadPolicyPool obj = getOptTdadPolicyPool();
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
		// Numeric type code taken from SchemaConstants, paired with the name returned by
		// getObjectTypeName.
		return SchemaConstants.OBJECT_POOL;
	}

	/**
	 * Left empty because this node has no required attributes, so validate never throws and the
	 * export paths never stop here.
	 */
	public void validate() throws ValidationException
	{
	}

	/**
	 * SAX callback for each parsed child. ObsoleteItem is tested first and stored apart from the
	 * pool groups; then each pool type is tested in turn and routed to its setter, and the first
	 * match returns. A child of any other type falls through every test and is dropped without
	 * error.
	 */
	public void placeSonObject(AbstractSchema sonObject) throws SAXException
	{
		if (sonObject instanceof ObsoleteItem)
		{
			addObsoleteItem((ObsoleteItem)sonObject);
			// Every accepted child marks the object as not clean, as importFromElement also does
			// at its end.
			setClean(false);
			return;
		}

		// Any Exception from the setter becomes a SAXException for the parser. The read-only Error
		// is not an Exception, so it passes through unwrapped.
		if (sonObject instanceof AvPolicyPool){
			try
			{
				setOptAvPolicyPool((AvPolicyPool)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof ComputerImagePool){
			try
			{
				setOptComputerImagePool((ComputerImagePool)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof FwFirewallPolicyPool){
			try
			{
				setOptFwFirewallPolicyPool((FwFirewallPolicyPool)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof FwIdsLibraryPool){
			try
			{
				setOptFwIdsLibraryPool((FwIdsLibraryPool)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof FwNetworkHostGroupPool){
			try
			{
				setOptFwNetworkHostGroupPool((FwNetworkHostGroupPool)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof FwNetworkInterfacePool){
			try
			{
				setOptFwNetworkInterfacePool((FwNetworkInterfacePool)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof FwNetworkServicePool){
			try
			{
				setOptFwNetworkServicePool((FwNetworkServicePool)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof HiHostIntegrityPolicyPool){
			try
			{
				setOptHiHostIntegrityPolicyPool((HiHostIntegrityPolicyPool)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof HidPolicyPool){
			try
			{
				setOptHidPolicyPool((HidPolicyPool)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof LicensingSettingPool){
			try
			{
				setOptLicensingSettingPool((LicensingSettingPool)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof LuContentPolicyPool){
			try
			{
				setOptLuContentPolicyPool((LuContentPolicyPool)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof LuPolicyPool){
			try
			{
				setOptLuPolicyPool((LuPolicyPool)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof MemPolicyPool){
			try
			{
				setOptMemPolicyPool((MemPolicyPool)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof NtrPolicyPool){
			try
			{
				setOptNtrPolicyPool((NtrPolicyPool)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof OpAppProtectionPolicyPool){
			try
			{
				setOptOpAppProtectionPolicyPool((OpAppProtectionPolicyPool)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof OpDevicePool){
			try
			{
				setOptOpDevicePool((OpDevicePool)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof PolicyOverridePool){
			try
			{
				setOptPolicyOverridePool((PolicyOverridePool)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof SemServerListPool){
			try
			{
				setOptSemServerListPool((SemServerListPool)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		// This is the last type tested. If sonObject matched none of the branches, the method
		// returns without changing anything.
		if (sonObject instanceof TdadPolicyPool){
			try
			{
				setOptTdadPolicyPool((TdadPolicyPool)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}
	}

	/**
	 * Text between the ObjectPool tags is ignored, because this node holds only child elements.
	 */
	public void putTextContent(String tContent) throws SAXException
	{
	}

	/**
	 * ObjectPool declares no attributes of its own, so the whole attribute set goes to the
	 * inherited readElement. Any failure there is rethrown as a SAXException for the parser.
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
	 * Freezes this object, then each pool currently present, then every obsolete item. After this,
	 * later setters on any of them throw Error.
	 */
	public void setReadonly()
	{
		// The parent call runs first, so this object's own setters already refuse changes while
		// the children are walked.
		super.setReadonly();

		// Each getter is called twice, once for the null test and once for the call, and empty
		// slots are skipped.
		if (this.getOptAvPolicyPool() != null)
			this.getOptAvPolicyPool().setReadonly();

		if (this.getOptComputerImagePool() != null)
			this.getOptComputerImagePool().setReadonly();

		if (this.getOptFwFirewallPolicyPool() != null)
			this.getOptFwFirewallPolicyPool().setReadonly();

		if (this.getOptFwIdsLibraryPool() != null)
			this.getOptFwIdsLibraryPool().setReadonly();

		if (this.getOptFwNetworkHostGroupPool() != null)
			this.getOptFwNetworkHostGroupPool().setReadonly();

		if (this.getOptFwNetworkInterfacePool() != null)
			this.getOptFwNetworkInterfacePool().setReadonly();

		if (this.getOptFwNetworkServicePool() != null)
			this.getOptFwNetworkServicePool().setReadonly();

		if (this.getOptHiHostIntegrityPolicyPool() != null)
			this.getOptHiHostIntegrityPolicyPool().setReadonly();

		if (this.getOptHidPolicyPool() != null)
			this.getOptHidPolicyPool().setReadonly();

		if (this.getOptLicensingSettingPool() != null)
			this.getOptLicensingSettingPool().setReadonly();

		if (this.getOptLuContentPolicyPool() != null)
			this.getOptLuContentPolicyPool().setReadonly();

		if (this.getOptLuPolicyPool() != null)
			this.getOptLuPolicyPool().setReadonly();

		if (this.getOptMemPolicyPool() != null)
			this.getOptMemPolicyPool().setReadonly();

		if (this.getOptNtrPolicyPool() != null)
			this.getOptNtrPolicyPool().setReadonly();

		if (this.getOptOpAppProtectionPolicyPool() != null)
			this.getOptOpAppProtectionPolicyPool().setReadonly();

		if (this.getOptOpDevicePool() != null)
			this.getOptOpDevicePool().setReadonly();

		if (this.getOptPolicyOverridePool() != null)
			this.getOptPolicyOverridePool().setReadonly();

		if (this.getOptSemServerListPool() != null)
			this.getOptSemServerListPool().setReadonly();

		if (this.getOptTdadPolicyPool() != null)
			this.getOptTdadPolicyPool().setReadonly();

		// Obsolete items are stored apart from the pool groups, so they need their own pass.
		for (int i=0; i < getObsoleteItemCount(); i++)
		{
			ObsoleteItem o = getObsoleteItem(i);
			o.setReadonly();
		}
	}

	/**
	 * No cross-child checks are made after parsing, so any mix of present and absent pools is
	 * accepted.
	 */
	public void checkIntegrity() throws SAXException
	{
	}

	/**
	 * Builds this object from a DOM element whose node name must be exactly ObjectPool. For each
	 * pool type only the first child element with that name is used, and later duplicates are
	 * ignored. Each child is imported into a fresh object before it is attached, so a
	 * ValidationException from one child leaves the slots handled earlier already set.
	 */
	public void importFromElement(Element element) throws ValidationException
	{
		if (!"ObjectPool".equals(element.getNodeName()))
			throw new ValidationException("ObjectPool: can't import element(" + element.getNodeName() + ")!");

		// An absent element leaves its slot untouched, so calling this on an object that already
		// holds a pool keeps that pool.
		ArrayList<Element> v = XMLHelper.getChildElementByName(element, "AvPolicyPool");
		if (v.size() > 0)
		{
			AvPolicyPool avPolicyPoolObj = new AvPolicyPool();
			// If the child's importFromElement throws, the setter below is never reached and this
			// slot stays as it was.
			avPolicyPoolObj.importFromElement(v.get(0));
			setOptAvPolicyPool(avPolicyPoolObj);
		}

		v = XMLHelper.getChildElementByName(element, "ComputerImagePool");
		if (v.size() > 0)
		{
			ComputerImagePool computerImagePoolObj = new ComputerImagePool();
			computerImagePoolObj.importFromElement(v.get(0));
			setOptComputerImagePool(computerImagePoolObj);
		}

		v = XMLHelper.getChildElementByName(element, "FwFirewallPolicyPool");
		if (v.size() > 0)
		{
			FwFirewallPolicyPool fwFirewallPolicyPoolObj = new FwFirewallPolicyPool();
			fwFirewallPolicyPoolObj.importFromElement(v.get(0));
			setOptFwFirewallPolicyPool(fwFirewallPolicyPoolObj);
		}

		v = XMLHelper.getChildElementByName(element, "FwIdsLibraryPool");
		if (v.size() > 0)
		{
			FwIdsLibraryPool fwIdsLibraryPoolObj = new FwIdsLibraryPool();
			fwIdsLibraryPoolObj.importFromElement(v.get(0));
			setOptFwIdsLibraryPool(fwIdsLibraryPoolObj);
		}

		v = XMLHelper.getChildElementByName(element, "FwNetworkHostGroupPool");
		if (v.size() > 0)
		{
			FwNetworkHostGroupPool fwNetworkHostGroupPoolObj = new FwNetworkHostGroupPool();
			fwNetworkHostGroupPoolObj.importFromElement(v.get(0));
			setOptFwNetworkHostGroupPool(fwNetworkHostGroupPoolObj);
		}

		v = XMLHelper.getChildElementByName(element, "FwNetworkInterfacePool");
		if (v.size() > 0)
		{
			FwNetworkInterfacePool fwNetworkInterfacePoolObj = new FwNetworkInterfacePool();
			fwNetworkInterfacePoolObj.importFromElement(v.get(0));
			setOptFwNetworkInterfacePool(fwNetworkInterfacePoolObj);
		}

		v = XMLHelper.getChildElementByName(element, "FwNetworkServicePool");
		if (v.size() > 0)
		{
			FwNetworkServicePool fwNetworkServicePoolObj = new FwNetworkServicePool();
			fwNetworkServicePoolObj.importFromElement(v.get(0));
			setOptFwNetworkServicePool(fwNetworkServicePoolObj);
		}

		v = XMLHelper.getChildElementByName(element, "HiHostIntegrityPolicyPool");
		if (v.size() > 0)
		{
			HiHostIntegrityPolicyPool hiHostIntegrityPolicyPoolObj = new HiHostIntegrityPolicyPool();
			hiHostIntegrityPolicyPoolObj.importFromElement(v.get(0));
			setOptHiHostIntegrityPolicyPool(hiHostIntegrityPolicyPoolObj);
		}

		v = XMLHelper.getChildElementByName(element, "HidPolicyPool");
		if (v.size() > 0)
		{
			HidPolicyPool hidPolicyPoolObj = new HidPolicyPool();
			hidPolicyPoolObj.importFromElement(v.get(0));
			setOptHidPolicyPool(hidPolicyPoolObj);
		}

		v = XMLHelper.getChildElementByName(element, "LicensingSettingPool");
		if (v.size() > 0)
		{
			LicensingSettingPool licensingSettingPoolObj = new LicensingSettingPool();
			licensingSettingPoolObj.importFromElement(v.get(0));
			setOptLicensingSettingPool(licensingSettingPoolObj);
		}

		v = XMLHelper.getChildElementByName(element, "LuContentPolicyPool");
		if (v.size() > 0)
		{
			LuContentPolicyPool luContentPolicyPoolObj = new LuContentPolicyPool();
			luContentPolicyPoolObj.importFromElement(v.get(0));
			setOptLuContentPolicyPool(luContentPolicyPoolObj);
		}

		v = XMLHelper.getChildElementByName(element, "LuPolicyPool");
		if (v.size() > 0)
		{
			LuPolicyPool luPolicyPoolObj = new LuPolicyPool();
			luPolicyPoolObj.importFromElement(v.get(0));
			setOptLuPolicyPool(luPolicyPoolObj);
		}

		v = XMLHelper.getChildElementByName(element, "MemPolicyPool");
		if (v.size() > 0)
		{
			MemPolicyPool memPolicyPoolObj = new MemPolicyPool();
			memPolicyPoolObj.importFromElement(v.get(0));
			setOptMemPolicyPool(memPolicyPoolObj);
		}

		v = XMLHelper.getChildElementByName(element, "NtrPolicyPool");
		if (v.size() > 0)
		{
			NtrPolicyPool ntrPolicyPoolObj = new NtrPolicyPool();
			ntrPolicyPoolObj.importFromElement(v.get(0));
			setOptNtrPolicyPool(ntrPolicyPoolObj);
		}

		v = XMLHelper.getChildElementByName(element, "OpAppProtectionPolicyPool");
		if (v.size() > 0)
		{
			OpAppProtectionPolicyPool opAppProtectionPolicyPoolObj = new OpAppProtectionPolicyPool();
			opAppProtectionPolicyPoolObj.importFromElement(v.get(0));
			setOptOpAppProtectionPolicyPool(opAppProtectionPolicyPoolObj);
		}

		v = XMLHelper.getChildElementByName(element, "OpDevicePool");
		if (v.size() > 0)
		{
			OpDevicePool opDevicePoolObj = new OpDevicePool();
			opDevicePoolObj.importFromElement(v.get(0));
			setOptOpDevicePool(opDevicePoolObj);
		}

		v = XMLHelper.getChildElementByName(element, "PolicyOverridePool");
		if (v.size() > 0)
		{
			PolicyOverridePool policyOverridePoolObj = new PolicyOverridePool();
			policyOverridePoolObj.importFromElement(v.get(0));
			setOptPolicyOverridePool(policyOverridePoolObj);
		}

		v = XMLHelper.getChildElementByName(element, "SemServerListPool");
		if (v.size() > 0)
		{
			SemServerListPool semServerListPoolObj = new SemServerListPool();
			semServerListPoolObj.importFromElement(v.get(0));
			setOptSemServerListPool(semServerListPoolObj);
		}

		v = XMLHelper.getChildElementByName(element, "TdadPolicyPool");
		if (v.size() > 0)
		{
			TdadPolicyPool tdadPolicyPoolObj = new TdadPolicyPool();
			tdadPolicyPoolObj.importFromElement(v.get(0));
			setOptTdadPolicyPool(tdadPolicyPoolObj);
		}

		// Each ObsoleteItem needs a DeletedI attribute. DeletedT is optional but must parse as a
		// long: "1500" becomes 1500L, while "15s" raises NumberFormatException, which is reported
		// as a ValidationException.
		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
		for (int i = 0; i < obsoleteItems.size(); i++)
		{
			Element e = obsoleteItems.get(i);
			String deletedI = XMLHelper.getAttribute(e, "DeletedI");
			if (deletedI == null)
			{
				throw new ValidationException("ObjectPool/ObsoleteItem/DeletedI: element is require!");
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
					throw new ValidationException("ObjectPool/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			addObsoleteItem(obItem);
		}

		// readElement receives the element after the typed children are in place, and
		// setClean(false) then marks the object not clean.
		readElement(element);
		setClean(false);
	}

	/**
	 * Builds a DOM element in the given document. Children come first, in the order getChildren
	 * returns them, then one ObsoleteItem element per obsolete item. updateElement runs last,
	 * before the element is returned.
	 */
	public Element exportToElement(Document doc) throws ValidationException
	{
		validate();

		Element element = doc.createElement("ObjectPool");

		// Each child is exported through its own exportToElement, so a ValidationException from
		// any child stops this export.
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
			// DeletedT is written only when it holds an assigned time. An item with DeletedI "x"
			// and no time is exported as an ObsoleteItem element carrying only DeletedI.
			if (o.getDeletedT() != ObsoleteItem.UNASSIGNED_DELETED_TIME){
				e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
			}
			element.appendChild(e);
		}

		updateElement(element);
		return element;
	}

	/**
	 * Shorthand for the two-argument form with appendMetadata false.
	 */
	public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException
	{
		doSerialize(os_for_xml_generating, false);
	}

	/**
	 * Writes this node straight to the stream as UTF-8 XML. The start tag is written without its
	 * closing bracket. The closed flag records whether '>' has been emitted, which happens once
	 * children, obsolete items or metadata need a body.
	 */
	public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException
	{
		try
		{
			validate();

			// NameSpace and the four underscore attributes are each followed by a space, and
			// trim() below drops the final one before writing.
			StringBuffer strAttrs = new StringBuffer("<ObjectPool ");

			if (this.nameSpace != null && nameSpace.trim().length() > 0)
				strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");

			// The four underscore attributes are written on every call, whatever the child count.
			strAttrs.append("_i=\"").append(getI()).append("\" ");
			strAttrs.append("_t=\"").append(getT()).append("\" ");
			strAttrs.append("_d=\"").append(getD()).append("\" ");
			strAttrs.append("_v=\"").append(getV()).append("\" ");

			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			boolean closed = false;

			Vector<?> v = getChildren();
			int cNum = v.size();
			int oNum = getObsoleteItemCount();
			// With no body and no metadata the tag self-closes. For example, a fresh pool with no
			// pools set and appendMetadata false writes ObjectPool with NameSpace="schema", the
			// four underscore attributes and then "/>".
			if (cNum > 0 || oNum > 0)
			{
				os_for_xml_generating.write('>');
				closed = true;
				for (int i = 0; i < v.size(); i++)
				{
					Transportable t = (Transportable)v.get(i);
					// Children are serialized through the one-argument doSerialize, so the
					// appendMetadata flag is not passed down to them.
					t.doSerialize(os_for_xml_generating);
				}

				for (int i = 0; i < getObsoleteItemCount(); i++)
				{
					ObsoleteItem o = getObsoleteItem(i);
					o.doSerialize(os_for_xml_generating);
				}
			}

			// Metadata is added only when it is requested and present. If the tag is still open it
			// is closed first, so the Metadata element lands inside the ObjectPool body.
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

			// The closed flag picks the ending: "/>" when no body was opened, otherwise a full
			// </ObjectPool> end tag.
			if (!closed) 
				os_for_xml_generating.write(("/>").getBytes("UTF-8"));
			else
				os_for_xml_generating.write("</ObjectPool>".getBytes("UTF-8"));
		}
		catch(IOException e)
		{
			// Only the IOException's message is carried into the ValidationException, not the
			// exception itself.
			throw new ValidationException(e.getMessage());
		}
	}
}
