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
 * Holds a node of a configuration object tree whose children fall into ten typed groups, each
 * registered in the constructor under a SchemaConstants key; nine groups accept any number of
 * entries and the LOCAL_SUBNET group at most one. The typed add, insert, set and remove methods
 * throw an Error once the object is read-only, while the read accessors fetch from, count or copy
 * the group that matches their type. The object is filled from XML either by callbacks, with
 * initByAttributes for the attributes and placeSonObject once per parsed child, or in one step by
 * importFromElement on a DOM element. It is written out either as a DOM element by exportToElement
 * or as UTF-8 bytes to a stream by doSerialize. setReadonly freezes this object first and then
 * every child and obsolete item.
 */
public class FwHostContainer extends ConfigObject 
{
	// All serializable objects need to declare a version UID.
	public static final long serialVersionUID = FrameworkConstants.SERIAL_VERSION_UID;

	public FwHostContainer()
	{
		// The no-argument form always runs the base-class init().
		this(true);
	}

	public FwHostContainer(boolean needInit)
	{
		// The namespace is set before init() runs, and doSerialize writes it as the NameSpace
		// attribute whenever it is not blank.
		nameSpace = "schema";

		// Passing false skips init() but still registers every child group below, so the accessors
		// work either way.
		if (needInit)
			init();

		// Every group used by the accessors must be put here: a getter that looks up an
		// unregistered key gets null back from children.get and throws a NullPointerException.
		// 2147483647 is Integer.MAX_VALUE, so this group and the others with that bound have no
		// practical upper limit.
		children.put(Integer.valueOf(SchemaConstants.DNS_DOMAIN), new ChildGroup(0,2147483647));
		children.put(Integer.valueOf(SchemaConstants.DNS_HOST), new ChildGroup(0,2147483647));
		children.put(Integer.valueOf(SchemaConstants.IP_ADDRESS), new ChildGroup(0,2147483647));
		children.put(Integer.valueOf(SchemaConstants.IP_RANGE), new ChildGroup(0,2147483647));
		children.put(Integer.valueOf(SchemaConstants.IPV6_ADDRESS), new ChildGroup(0,2147483647));
		children.put(Integer.valueOf(SchemaConstants.IPV6_RANGE), new ChildGroup(0,2147483647));
		children.put(Integer.valueOf(SchemaConstants.IPV6_SUB_NET), new ChildGroup(0,2147483647));
		children.put(Integer.valueOf(SchemaConstants.MAC_ADDRESS), new ChildGroup(0,2147483647));
		// This is the only group with an upper bound of 1, which matches the single-value
		// getOptLocalSubnet/setOptLocalSubnet pair in place of the add/get-by-index set used by
		// the other groups.
		children.put(Integer.valueOf(SchemaConstants.LOCAL_SUBNET), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.SUB_NET), new ChildGroup(0,2147483647));
	}

	/**
	 * Returns the same literal that importFromElement requires as the element name and that
	 * exportToElement and doSerialize write as the tag.
	 */
	public String getObjectTypeName()
	{
		return "FwHostContainer";
	}

	public void addDnsDomain(DnsDomain value)
	{
		// Every mutator repeats this guard. It throws an Error, not an Exception, so a caller's
		// catch(Exception) will not intercept it.
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		// Only the value is passed, so the base class decides which group it joins; this class
		// does not check the group's bound here.
		addChild(value);
	}

	public void addDnsDomain(int index, DnsDomain value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		// The index is handed to the base class unchanged, so what happens when it is out of range
		// depends on addChild.
		addChild(index, value);
	}

	public Vector<DnsDomain> getDnsDomain()
	{
		// Builds a new Vector on each call, so adding to or removing from the returned list does
		// not change the children; use the add and remove methods for that.
		Vector<DnsDomain> v = new Vector<DnsDomain>();
			// Each child in the group is cast to DnsDomain; anything else stored under this key
			// would raise a ClassCastException here.
			for (Transportable child : children.get(Integer.valueOf(SchemaConstants.DNS_DOMAIN)))
			{
				v.add((DnsDomain) child);
			}
		return v;
	}

	public int getDnsDomainCount()
	{
		// Counts come straight from the group's size, so for an empty group this returns 0 and
		// setReadonly's loops skip it.
		ChildGroup childGroup = children.get(Integer.valueOf(SchemaConstants.DNS_DOMAIN));
		return childGroup.size();
	}

	public DnsDomain getDnsDomain(int index)
	{
		ChildGroup childGroup = children.get(Integer.valueOf(SchemaConstants.DNS_DOMAIN));
		// The index addresses entries within the DnsDomain group only, not the whole child list;
		// for example, index 0 is the first DnsDomain even if other kinds were added earlier.
		return (DnsDomain)childGroup.get(index);
	}

	public void setDnsDomain(int index, DnsDomain value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		// Replaces the entry at the given position through the base class's setChild, under the
		// same read-only guard as the add methods.
		setChild(index, value);
	}

	public void removeDnsDomain(DnsDomain value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		// Removal goes by the value object itself, not by index.
		removeChild(value);
	}

	public void addDnsHost(DnsHost value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		// The DnsHost accessors below follow the same pattern as the DnsDomain ones, with DNS_HOST
		// as the group key.
		addChild(value);
	}

	public void addDnsHost(int index, DnsHost value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		addChild(index, value);
	}

	public Vector<DnsHost> getDnsHost()
	{
		Vector<DnsHost> v = new Vector<DnsHost>();
			for (Transportable child : children.get(Integer.valueOf(SchemaConstants.DNS_HOST)))
			{
				v.add((DnsHost) child);
			}
		return v;
	}

	public int getDnsHostCount()
	{
		ChildGroup childGroup = children.get(Integer.valueOf(SchemaConstants.DNS_HOST));
		return childGroup.size();
	}

	public DnsHost getDnsHost(int index)
	{
		ChildGroup childGroup = children.get(Integer.valueOf(SchemaConstants.DNS_HOST));
		return (DnsHost)childGroup.get(index);
	}

	public void setDnsHost(int index, DnsHost value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setChild(index, value);
	}

	public void removeDnsHost(DnsHost value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		removeChild(value);
	}

	public void addIpAddress(IpAddress value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		// The IpAddress accessors use the IP_ADDRESS group and follow the same pattern.
		addChild(value);
	}

	public void addIpAddress(int index, IpAddress value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		addChild(index, value);
	}

	public Vector<IpAddress> getIpAddress()
	{
		Vector<IpAddress> v = new Vector<IpAddress>();
			for (Transportable child : children.get(Integer.valueOf(SchemaConstants.IP_ADDRESS)))
			{
				v.add((IpAddress) child);
			}
		return v;
	}

	public int getIpAddressCount()
	{
		ChildGroup childGroup = children.get(Integer.valueOf(SchemaConstants.IP_ADDRESS));
		return childGroup.size();
	}

	public IpAddress getIpAddress(int index)
	{
		ChildGroup childGroup = children.get(Integer.valueOf(SchemaConstants.IP_ADDRESS));
		return (IpAddress)childGroup.get(index);
	}

	public void setIpAddress(int index, IpAddress value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setChild(index, value);
	}

	public void removeIpAddress(IpAddress value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		removeChild(value);
	}

	public void addIpRange(IpRange value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		// The IpRange accessors use the IP_RANGE group.
		addChild(value);
	}

	public void addIpRange(int index, IpRange value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		addChild(index, value);
	}

	public Vector<IpRange> getIpRange()
	{
		Vector<IpRange> v = new Vector<IpRange>();
			for (Transportable child : children.get(Integer.valueOf(SchemaConstants.IP_RANGE)))
			{
				v.add((IpRange) child);
			}
		return v;
	}

	public int getIpRangeCount()
	{
		ChildGroup childGroup = children.get(Integer.valueOf(SchemaConstants.IP_RANGE));
		return childGroup.size();
	}

	public IpRange getIpRange(int index)
	{
		ChildGroup childGroup = children.get(Integer.valueOf(SchemaConstants.IP_RANGE));
		return (IpRange)childGroup.get(index);
	}

	public void setIpRange(int index, IpRange value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setChild(index, value);
	}

	public void removeIpRange(IpRange value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		removeChild(value);
	}

	public void addIpv6Address(Ipv6Address value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		// The Ipv6Address accessors use the IPV6_ADDRESS group.
		addChild(value);
	}

	public void addIpv6Address(int index, Ipv6Address value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		addChild(index, value);
	}

	public Vector<Ipv6Address> getIpv6Address()
	{
		Vector<Ipv6Address> v = new Vector<Ipv6Address>();
			for (Transportable child : children.get(Integer.valueOf(SchemaConstants.IPV6_ADDRESS)))
			{
				v.add((Ipv6Address) child);
			}
		return v;
	}

	public int getIpv6AddressCount()
	{
		ChildGroup childGroup = children.get(Integer.valueOf(SchemaConstants.IPV6_ADDRESS));
		return childGroup.size();
	}

	public Ipv6Address getIpv6Address(int index)
	{
		ChildGroup childGroup = children.get(Integer.valueOf(SchemaConstants.IPV6_ADDRESS));
		return (Ipv6Address)childGroup.get(index);
	}

	public void setIpv6Address(int index, Ipv6Address value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setChild(index, value);
	}

	public void removeIpv6Address(Ipv6Address value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		removeChild(value);
	}

	public void addIpv6Range(Ipv6Range value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		// The Ipv6Range accessors use the IPV6_RANGE group.
		addChild(value);
	}

	public void addIpv6Range(int index, Ipv6Range value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		addChild(index, value);
	}

	public Vector<Ipv6Range> getIpv6Range()
	{
		Vector<Ipv6Range> v = new Vector<Ipv6Range>();
			for (Transportable child : children.get(Integer.valueOf(SchemaConstants.IPV6_RANGE)))
			{
				v.add((Ipv6Range) child);
			}
		return v;
	}

	public int getIpv6RangeCount()
	{
		ChildGroup childGroup = children.get(Integer.valueOf(SchemaConstants.IPV6_RANGE));
		return childGroup.size();
	}

	public Ipv6Range getIpv6Range(int index)
	{
		ChildGroup childGroup = children.get(Integer.valueOf(SchemaConstants.IPV6_RANGE));
		return (Ipv6Range)childGroup.get(index);
	}

	public void setIpv6Range(int index, Ipv6Range value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setChild(index, value);
	}

	public void removeIpv6Range(Ipv6Range value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		removeChild(value);
	}

	public void addIpv6SubNet(Ipv6SubNet value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		// The Ipv6SubNet accessors use the IPV6_SUB_NET group.
		addChild(value);
	}

	public void addIpv6SubNet(int index, Ipv6SubNet value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		addChild(index, value);
	}

	public Vector<Ipv6SubNet> getIpv6SubNet()
	{
		Vector<Ipv6SubNet> v = new Vector<Ipv6SubNet>();
			for (Transportable child : children.get(Integer.valueOf(SchemaConstants.IPV6_SUB_NET)))
			{
				v.add((Ipv6SubNet) child);
			}
		return v;
	}

	public int getIpv6SubNetCount()
	{
		ChildGroup childGroup = children.get(Integer.valueOf(SchemaConstants.IPV6_SUB_NET));
		return childGroup.size();
	}

	public Ipv6SubNet getIpv6SubNet(int index)
	{
		ChildGroup childGroup = children.get(Integer.valueOf(SchemaConstants.IPV6_SUB_NET));
		return (Ipv6SubNet)childGroup.get(index);
	}

	public void setIpv6SubNet(int index, Ipv6SubNet value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setChild(index, value);
	}

	public void removeIpv6SubNet(Ipv6SubNet value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		removeChild(value);
	}

	public void addMacAddress(MacAddress value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		// The MacAddress accessors use the MAC_ADDRESS group.
		addChild(value);
	}

	public void addMacAddress(int index, MacAddress value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		addChild(index, value);
	}

	public Vector<MacAddress> getMacAddress()
	{
		Vector<MacAddress> v = new Vector<MacAddress>();
			for (Transportable child : children.get(Integer.valueOf(SchemaConstants.MAC_ADDRESS)))
			{
				v.add((MacAddress) child);
			}
		return v;
	}

	public int getMacAddressCount()
	{
		ChildGroup childGroup = children.get(Integer.valueOf(SchemaConstants.MAC_ADDRESS));
		return childGroup.size();
	}

	public MacAddress getMacAddress(int index)
	{
		ChildGroup childGroup = children.get(Integer.valueOf(SchemaConstants.MAC_ADDRESS));
		return (MacAddress)childGroup.get(index);
	}

	public void setMacAddress(int index, MacAddress value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setChild(index, value);
	}

	public void removeMacAddress(MacAddress value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		removeChild(value);
	}

	public LocalSubnet getOptLocalSubnet()
	{
		// Only the first entry is returned; an empty group yields null rather than an exception,
		// which setReadonly and setOptLocalSubnet rely on.
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.LOCAL_SUBNET));
		if (childGroup.size() > 0)
			return (LocalSubnet)childGroup.get(0);
		else
			return null;
	}

	/**
	 * A null value clears the optional child, and a non-null value is stored through setChild
	 * without an index.
	 */
	public void setOptLocalSubnet(LocalSubnet value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			// The current value is looked up first so that removeChild is called only when there
			// is something to remove; with an empty group nothing happens.
			LocalSubnet obj = getOptLocalSubnet();
			if (obj != null)
			{
				removeChild(obj);
			}
		}
		else
		{
			// Unlike the indexed setters, this passes no position, so the base class picks the
			// slot from the value itself.
			setChild(value);
		}
	}

	public void addSubNet(SubNet value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		// The SubNet accessors use the SUB_NET group and follow the same pattern as the other
		// multi-valued groups.
		addChild(value);
	}

	public void addSubNet(int index, SubNet value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		addChild(index, value);
	}

	public Vector<SubNet> getSubNet()
	{
		Vector<SubNet> v = new Vector<SubNet>();
			for (Transportable child : children.get(Integer.valueOf(SchemaConstants.SUB_NET)))
			{
				v.add((SubNet) child);
			}
		return v;
	}

	public int getSubNetCount()
	{
		ChildGroup childGroup = children.get(Integer.valueOf(SchemaConstants.SUB_NET));
		return childGroup.size();
	}

	public SubNet getSubNet(int index)
	{
		ChildGroup childGroup = children.get(Integer.valueOf(SchemaConstants.SUB_NET));
		return (SubNet)childGroup.get(index);
	}

	public void setSubNet(int index, SubNet value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setChild(index, value);
	}

	public void removeSubNet(SubNet value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		removeChild(value);
	}


	///////////////////////////////////////////////////////////////////////
	//Overwrite AbsctractSchema abstract method
	///////////////////////////////////////////////////////////////////////

	public int getObjectType()
	{
		// Returns the numeric type code; getObjectTypeName returns the matching string name.
		return SchemaConstants.FW_HOST_CONTAINER;
	}

	/**
	 * No checks are made, so the validate() calls in exportToElement and doSerialize never fail
	 * because of this class.
	 */
	public void validate() throws ValidationException
	{
	}

	/**
	 * Routes one parsed child into its group by its runtime type and marks the object as changed.
	 * A child that matches none of the types below is silently dropped.
	 */
	public void placeSonObject(AbstractSchema sonObject) throws SAXException
	{
		// Obsolete items are checked first and stored apart from the typed groups; they are
		// written after the children on export.
		if (sonObject instanceof ObsoleteItem)
		{
			addObsoleteItem((ObsoleteItem)sonObject);
			// Each branch clears the clean flag only after a successful add, so a failed add
			// leaves the flag as it was.
			setClean(false);
			return;
		}

		// Any Exception from the add is wrapped in a SAXException so the parser sees a parse
		// error. The read-only Error is not an Exception and passes through unwrapped.
		if (sonObject instanceof DnsDomain){
			try
			{
				addDnsDomain((DnsDomain)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof DnsHost){
			try
			{
				addDnsHost((DnsHost)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof IpAddress){
			try
			{
				addIpAddress((IpAddress)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof IpRange){
			try
			{
				addIpRange((IpRange)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof Ipv6Address){
			try
			{
				addIpv6Address((Ipv6Address)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof Ipv6Range){
			try
			{
				addIpv6Range((Ipv6Range)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof Ipv6SubNet){
			try
			{
				addIpv6SubNet((Ipv6SubNet)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof MacAddress){
			try
			{
				addMacAddress((MacAddress)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		// LocalSubnet goes through the single-value setter instead of an add, in line with its
		// group's bound of 1.
		if (sonObject instanceof LocalSubnet){
			try
			{
				setOptLocalSubnet((LocalSubnet)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof SubNet){
			try
			{
				addSubNet((SubNet)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}
	}

	/**
	 * Text content inside this element is ignored.
	 */
	public void putTextContent(String tContent) throws SAXException
	{
	}

	/**
	 * Reads this object's own attributes from the parser's attribute list. Unlike placeSonObject,
	 * it does not clear the clean flag.
	 */
	public void initByAttributes(Attributes attris) throws SAXException
	{
		try
		{
			// Any failure in the base-class attribute reader is rethrown as a SAXException with
			// the original as its cause.
			readElement(attris);
		}
		catch(Exception e)
		{
			throw new SAXException(e);
		}
	}

	public void setReadonly()
	{
		// The parent is frozen before its children, so from this point every add, set or remove on
		// this object throws.
		super.setReadonly();

		// Each count is read once before its loop. Freezing a child does not change the group
		// size, so the bound stays valid.
		int objCnt = this.getDnsDomainCount();
		for (int i=0; i<objCnt; i++)
			this.getDnsDomain(i).setReadonly();

		objCnt = this.getDnsHostCount();
		for (int i=0; i<objCnt; i++)
			this.getDnsHost(i).setReadonly();

		objCnt = this.getIpAddressCount();
		for (int i=0; i<objCnt; i++)
			this.getIpAddress(i).setReadonly();

		objCnt = this.getIpRangeCount();
		for (int i=0; i<objCnt; i++)
			this.getIpRange(i).setReadonly();

		objCnt = this.getIpv6AddressCount();
		for (int i=0; i<objCnt; i++)
			this.getIpv6Address(i).setReadonly();

		objCnt = this.getIpv6RangeCount();
		for (int i=0; i<objCnt; i++)
			this.getIpv6Range(i).setReadonly();

		objCnt = this.getIpv6SubNetCount();
		for (int i=0; i<objCnt; i++)
			this.getIpv6SubNet(i).setReadonly();

		objCnt = this.getMacAddressCount();
		for (int i=0; i<objCnt; i++)
			this.getMacAddress(i).setReadonly();

		// The optional child is frozen only when present; getOptLocalSubnet returns null for an
		// empty group.
		if (this.getOptLocalSubnet() != null)
			this.getOptLocalSubnet().setReadonly();

		objCnt = this.getSubNetCount();
		for (int i=0; i<objCnt; i++)
			this.getSubNet(i).setReadonly();

		// Obsolete items are frozen last, and the count is re-read on each pass of this loop.
		for (int i=0; i < getObsoleteItemCount(); i++)
		{
			ObsoleteItem o = getObsoleteItem(i);
			o.setReadonly();
		}
	}

	/**
	 * No integrity checks are made after parsing.
	 */
	public void checkIntegrity() throws SAXException
	{
	}

	public void importFromElement(Element element) throws ValidationException
	{
		// The element name must be exactly FwHostContainer; any other name is rejected before any
		// child is read.
		if (!"FwHostContainer".equals(element.getNodeName()))
			throw new ValidationException("FwHostContainer: can't import element(" + element.getNodeName() + ")!");

		// Only direct children with this tag name are collected, and each becomes a new DnsDomain
		// that imports itself before it is added.
		ArrayList<Element> v = XMLHelper.getChildElementByName(element, "DnsDomain");
		for (int i = 0; i < v.size(); i++)
		{
			DnsDomain dnsDomainObj = new DnsDomain();
			dnsDomainObj.importFromElement(v.get(i));
			// The add goes through the read-only guard, so importing into a frozen object throws
			// an Error on the first child found.
			addDnsDomain(dnsDomainObj);
		}

		v = XMLHelper.getChildElementByName(element, "DnsHost");
		for (int i = 0; i < v.size(); i++)
		{
			DnsHost dnsHostObj = new DnsHost();
			dnsHostObj.importFromElement(v.get(i));
			addDnsHost(dnsHostObj);
		}

		v = XMLHelper.getChildElementByName(element, "IpAddress");
		for (int i = 0; i < v.size(); i++)
		{
			IpAddress ipAddressObj = new IpAddress();
			ipAddressObj.importFromElement(v.get(i));
			addIpAddress(ipAddressObj);
		}

		v = XMLHelper.getChildElementByName(element, "IpRange");
		for (int i = 0; i < v.size(); i++)
		{
			IpRange ipRangeObj = new IpRange();
			ipRangeObj.importFromElement(v.get(i));
			addIpRange(ipRangeObj);
		}

		v = XMLHelper.getChildElementByName(element, "Ipv6Address");
		for (int i = 0; i < v.size(); i++)
		{
			Ipv6Address ipv6AddressObj = new Ipv6Address();
			ipv6AddressObj.importFromElement(v.get(i));
			addIpv6Address(ipv6AddressObj);
		}

		v = XMLHelper.getChildElementByName(element, "Ipv6Range");
		for (int i = 0; i < v.size(); i++)
		{
			Ipv6Range ipv6RangeObj = new Ipv6Range();
			ipv6RangeObj.importFromElement(v.get(i));
			addIpv6Range(ipv6RangeObj);
		}

		v = XMLHelper.getChildElementByName(element, "Ipv6SubNet");
		for (int i = 0; i < v.size(); i++)
		{
			Ipv6SubNet ipv6SubNetObj = new Ipv6SubNet();
			ipv6SubNetObj.importFromElement(v.get(i));
			addIpv6SubNet(ipv6SubNetObj);
		}

		v = XMLHelper.getChildElementByName(element, "MacAddress");
		for (int i = 0; i < v.size(); i++)
		{
			MacAddress macAddressObj = new MacAddress();
			macAddressObj.importFromElement(v.get(i));
			addMacAddress(macAddressObj);
		}

		// Only the first LocalSubnet element is imported; for example, with two LocalSubnet
		// children the second is ignored.
		v = XMLHelper.getChildElementByName(element, "LocalSubnet");
		if (v.size() > 0)
		{
			LocalSubnet localSubnetObj = new LocalSubnet();
			localSubnetObj.importFromElement(v.get(0));
			setOptLocalSubnet(localSubnetObj);
		}

		// Groups are imported in a fixed order, DnsDomain through SubNet, so children of one kind
		// stay together even if the XML interleaves kinds.
		v = XMLHelper.getChildElementByName(element, "SubNet");
		for (int i = 0; i < v.size(); i++)
		{
			SubNet subNetObj = new SubNet();
			subNetObj.importFromElement(v.get(i));
			addSubNet(subNetObj);
		}

		// Obsolete items are read as raw attributes here rather than through an importFromElement
		// call on ObsoleteItem.
		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
		for (int i = 0; i < obsoleteItems.size(); i++)
		{
			Element e = obsoleteItems.get(i);
			// DeletedI is required; a missing attribute stops the whole import with a
			// ValidationException, and any children already added stay added.
			String deletedI = XMLHelper.getAttribute(e, "DeletedI");
			if (deletedI == null)
			{
				throw new ValidationException("FwHostContainer/ObsoleteItem/DeletedI: element is require!");
			}
			ObsoleteItem obItem = new ObsoleteItem(deletedI);
			String deletedT = XMLHelper.getAttribute(e, "DeletedT");
			if (deletedT != null)
			{
				try
				{
					// DeletedT is optional and must parse as a long; for example, DeletedT="abc"
					// makes parseLong throw, and that becomes the invalid-value
					// ValidationException below.
					obItem.setDeletedT(Long.parseLong(deletedT));
				}
				catch(Exception ex)
				{
					throw new ValidationException("FwHostContainer/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			addObsoleteItem(obItem);
		}

		// The element's own attributes are read after all the children, using the same base-class
		// reader that initByAttributes uses for SAX attributes.
		readElement(element);
		// The object is marked changed even when the element has no children.
		setClean(false);
	}

	public Element exportToElement(Document doc) throws ValidationException
	{
		// Validation runs first so that a failure produces no element.
		validate();

		Element element = doc.createElement("FwHostContainer");

		// Children are written in the order getChildren returns them, each converting itself with
		// its own exportToElement.
		Vector<?> v = getChildren();
		for (int i = 0; i < v.size(); i++)
		{
			Transportable t = (Transportable)v.get(i);
			element.appendChild(t.exportToElement(doc));
		}

		// Obsolete items follow all children, with DeletedI always written.
		for (int i = 0; i < getObsoleteItemCount(); i++)
		{
			ObsoleteItem o = getObsoleteItem(i);
			Element e = doc.createElement("ObsoleteItem");
			e.setAttribute("DeletedI", o.getDeletedI());
			// DeletedT is written only when it differs from the unassigned marker, which mirrors
			// the optional parse in importFromElement.
			if (o.getDeletedT() != ObsoleteItem.UNASSIGNED_DELETED_TIME){
				e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
			}
			element.appendChild(e);
		}

		// updateElement runs last, after all child elements have been appended.
		updateElement(element);
		return element;
	}

	public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException
	{
		// Serializes without the Metadata element.
		doSerialize(os_for_xml_generating, false);
	}

	public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException
	{
		try
		{
			// Validation runs before any bytes are written, so a failure leaves the stream
			// untouched.
			validate();

			// The start tag is built with a trailing space after each attribute; trim() below
			// removes the last one before the tag is closed.
			StringBuffer strAttrs = new StringBuffer("<FwHostContainer ");

			// NameSpace is left out when it is null or only whitespace.
			if (this.nameSpace != null && nameSpace.trim().length() > 0)
				strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");

			// The four base-class values are always written as the _i, _t, _d and _v attributes,
			// in that order.
			strAttrs.append("_i=\"").append(getI()).append("\" ");
			strAttrs.append("_t=\"").append(getT()).append("\" ");
			strAttrs.append("_d=\"").append(getD()).append("\" ");
			strAttrs.append("_v=\"").append(getV()).append("\" ");

			// The start tag is written still open, so the code below can end it with either '>' or
			// '/>'.
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			// Tracks whether '>' has been written, which decides between a self-closing tag and a
			// separate end tag.
			boolean closed = false;

			Vector<?> v = getChildren();
			int cNum = v.size();
			int oNum = getObsoleteItemCount();
			// Child content is written only when there are children or obsolete items; for
			// example, with none of either and appendMetadata false, the output ends as _v="..."/>
			// on a single tag.
			if (cNum > 0 || oNum > 0)
			{
				// Each child serializes itself to the same stream, followed by each obsolete item.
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

			// Metadata is written only when it is asked for and the base class returns non-null
			// metadata, and it comes after the children and obsolete items.
			if (appendMetadata)
			{
				MetadataAttributes metadata = this.getMetadataAttributes();
				if (metadata != null)
				{
					// If nothing has opened the element body yet, the '>' is written here so that
					// Metadata lands inside the element.
					if (!closed)
					{
						os_for_xml_generating.write('>');
						closed = true;
					}
					// The attribute name ChechSum is written exactly as spelled here, and Owner is
					// added only when it is non-null.
					StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
					metaStr.append(metadata.getChecksum()).append("\"");
					if (metadata.getOwner() != null){
						metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
					}
					metaStr.append("/>");
					os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
				}
			}

			// Ends with '/>' when no body was opened and with a matching end tag otherwise, so the
			// output is always one complete element.
			if (!closed) 
				os_for_xml_generating.write(("/>").getBytes("UTF-8"));
			else
				os_for_xml_generating.write("</FwHostContainer>".getBytes("UTF-8"));
		}
		catch(IOException e)
		{
			// Only the message of the IOException is kept in the ValidationException; the original
			// exception is not attached as a cause.
			throw new ValidationException(e.getMessage());
		}
	}
}
