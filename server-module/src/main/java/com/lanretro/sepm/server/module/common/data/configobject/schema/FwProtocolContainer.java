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
 * Holds an optional Enable flag plus six typed child lists, one for each of RawEthernet, RawIcmp,
 * RawIcmpv6, RawIp, RawTcp and RawUdp, and moves them in and out of XML three ways: SAX callbacks
 * (initByAttributes, placeSonObject), DOM import and export, and direct streaming in doSerialize.
 */
public class FwProtocolContainer extends ConfigObject 
{
	// All serializable objects need to declare a version UID.
	public static final long serialVersionUID = FrameworkConstants.SERIAL_VERSION_UID;

	/**
	 * Null means the attribute was never set, and then export and serialization leave Enable out;
	 * getDefEnable reports TRUE as the default, but nothing here copies it into this field.
	 */
	private Boolean enable;

	public FwProtocolContainer()
	{
		this(true);
	}

	public FwProtocolContainer(boolean needInit)
	{
		// Set before init() so that anything init() does can already see the namespace;
		// doSerialize later writes it as the NameSpace attribute.
		nameSpace = "schema";

		if (needInit)
			init();

		// Each of the six groups is registered whether or not needInit is true, and after init();
		// every count, index and list getter below does children.get on one of these keys and
		// relies on the group being present. Both ChildGroup arguments are 0 and Integer.MAX_VALUE
		// for all six types.
		children.put(Integer.valueOf(SchemaConstants.RAW_ETHERNET), new ChildGroup(0,2147483647));
		children.put(Integer.valueOf(SchemaConstants.RAW_ICMP), new ChildGroup(0,2147483647));
		children.put(Integer.valueOf(SchemaConstants.RAW_ICMPV6), new ChildGroup(0,2147483647));
		children.put(Integer.valueOf(SchemaConstants.RAW_IP), new ChildGroup(0,2147483647));
		children.put(Integer.valueOf(SchemaConstants.RAW_TCP), new ChildGroup(0,2147483647));
		children.put(Integer.valueOf(SchemaConstants.RAW_UDP), new ChildGroup(0,2147483647));
	}

	public String getObjectTypeName()
	{
		return "FwProtocolContainer";
	}

	public Boolean getDefEnable()
	{
		return Boolean.TRUE;
	}

	public Boolean getOptEnable()
	{
		return enable;
	}

	/**
	 * Marks the object dirty before storing the value, and throws an Error rather than an
	 * exception when readonly, so a catch of Exception does not stop it; passing null clears the
	 * flag so it is omitted on output.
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

	/**
	 * Only the value is passed to the inherited addChild, so which group the child lands in is
	 * decided there, not by this method's name; the other five add methods work the same way.
	 */
	public void addRawEthernet(RawEthernet value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		addChild(value);
	}

	/**
	 * Inserts at a position instead of appending, with the same readonly guard; range handling
	 * belongs to the inherited addChild(int, value).
	 */
	public void addRawEthernet(int index, RawEthernet value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		addChild(index, value);
	}

	/**
	 * Builds a new Vector on each call by casting every member of the RawEthernet group, so adding
	 * to or removing from the returned Vector does not change this object; use the add and remove
	 * methods instead.
	 */
	public Vector<RawEthernet> getRawEthernet()
	{
		Vector<RawEthernet> v = new Vector<RawEthernet>();
			for (Transportable child : children.get(Integer.valueOf(SchemaConstants.RAW_ETHERNET)))
			{
				v.add((RawEthernet) child);
			}
		return v;
	}

	/**
	 * Reads the size of the RawEthernet group directly, which is cheaper than
	 * getRawEthernet().size() because no copy is made.
	 */
	public int getRawEthernetCount()
	{
		ChildGroup childGroup = children.get(Integer.valueOf(SchemaConstants.RAW_ETHERNET));
		return childGroup.size();
	}

	public RawEthernet getRawEthernet(int index)
	{
		ChildGroup childGroup = children.get(Integer.valueOf(SchemaConstants.RAW_ETHERNET));
		return (RawEthernet)childGroup.get(index);
	}

	/**
	 * Replaces rather than inserts, via the inherited setChild; the readonly guard runs first, so
	 * nothing changes on a readonly object.
	 */
	public void setRawEthernet(int index, RawEthernet value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setChild(index, value);
	}

	/**
	 * Removal goes through the inherited removeChild with the value only, like the add methods.
	 */
	public void removeRawEthernet(RawEthernet value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		removeChild(value);
	}

	public void addRawIcmp(RawIcmp value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		addChild(value);
	}

	public void addRawIcmp(int index, RawIcmp value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		addChild(index, value);
	}

	/**
	 * Same copy-out pattern as getRawEthernet, over the RAW_ICMP group.
	 */
	public Vector<RawIcmp> getRawIcmp()
	{
		Vector<RawIcmp> v = new Vector<RawIcmp>();
			for (Transportable child : children.get(Integer.valueOf(SchemaConstants.RAW_ICMP)))
			{
				v.add((RawIcmp) child);
			}
		return v;
	}

	public int getRawIcmpCount()
	{
		ChildGroup childGroup = children.get(Integer.valueOf(SchemaConstants.RAW_ICMP));
		return childGroup.size();
	}

	public RawIcmp getRawIcmp(int index)
	{
		ChildGroup childGroup = children.get(Integer.valueOf(SchemaConstants.RAW_ICMP));
		return (RawIcmp)childGroup.get(index);
	}

	public void setRawIcmp(int index, RawIcmp value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setChild(index, value);
	}

	public void removeRawIcmp(RawIcmp value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		removeChild(value);
	}

	public void addRawIcmpv6(RawIcmpv6 value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		addChild(value);
	}

	public void addRawIcmpv6(int index, RawIcmpv6 value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		addChild(index, value);
	}

	/**
	 * Same copy-out pattern over the RAW_ICMPV6 group; the ICMP and ICMPv6 lists are held under
	 * separate keys and are not merged.
	 */
	public Vector<RawIcmpv6> getRawIcmpv6()
	{
		Vector<RawIcmpv6> v = new Vector<RawIcmpv6>();
			for (Transportable child : children.get(Integer.valueOf(SchemaConstants.RAW_ICMPV6)))
			{
				v.add((RawIcmpv6) child);
			}
		return v;
	}

	public int getRawIcmpv6Count()
	{
		ChildGroup childGroup = children.get(Integer.valueOf(SchemaConstants.RAW_ICMPV6));
		return childGroup.size();
	}

	public RawIcmpv6 getRawIcmpv6(int index)
	{
		ChildGroup childGroup = children.get(Integer.valueOf(SchemaConstants.RAW_ICMPV6));
		return (RawIcmpv6)childGroup.get(index);
	}

	public void setRawIcmpv6(int index, RawIcmpv6 value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setChild(index, value);
	}

	public void removeRawIcmpv6(RawIcmpv6 value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		removeChild(value);
	}

	public void addRawIp(RawIp value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		addChild(value);
	}

	public void addRawIp(int index, RawIp value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		addChild(index, value);
	}

	/**
	 * Copy-out over the RAW_IP group, with the same casts as the other groups.
	 */
	public Vector<RawIp> getRawIp()
	{
		Vector<RawIp> v = new Vector<RawIp>();
			for (Transportable child : children.get(Integer.valueOf(SchemaConstants.RAW_IP)))
			{
				v.add((RawIp) child);
			}
		return v;
	}

	public int getRawIpCount()
	{
		ChildGroup childGroup = children.get(Integer.valueOf(SchemaConstants.RAW_IP));
		return childGroup.size();
	}

	public RawIp getRawIp(int index)
	{
		ChildGroup childGroup = children.get(Integer.valueOf(SchemaConstants.RAW_IP));
		return (RawIp)childGroup.get(index);
	}

	public void setRawIp(int index, RawIp value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setChild(index, value);
	}

	public void removeRawIp(RawIp value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		removeChild(value);
	}

	public void addRawTcp(RawTcp value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		addChild(value);
	}

	public void addRawTcp(int index, RawTcp value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		addChild(index, value);
	}

	/**
	 * Copy-out over the RAW_TCP group.
	 */
	public Vector<RawTcp> getRawTcp()
	{
		Vector<RawTcp> v = new Vector<RawTcp>();
			for (Transportable child : children.get(Integer.valueOf(SchemaConstants.RAW_TCP)))
			{
				v.add((RawTcp) child);
			}
		return v;
	}

	public int getRawTcpCount()
	{
		ChildGroup childGroup = children.get(Integer.valueOf(SchemaConstants.RAW_TCP));
		return childGroup.size();
	}

	public RawTcp getRawTcp(int index)
	{
		ChildGroup childGroup = children.get(Integer.valueOf(SchemaConstants.RAW_TCP));
		return (RawTcp)childGroup.get(index);
	}

	public void setRawTcp(int index, RawTcp value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setChild(index, value);
	}

	public void removeRawTcp(RawTcp value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		removeChild(value);
	}

	public void addRawUdp(RawUdp value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		addChild(value);
	}

	public void addRawUdp(int index, RawUdp value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		addChild(index, value);
	}

	/**
	 * Copy-out over the RAW_UDP group, the last of the six registered in the constructor.
	 */
	public Vector<RawUdp> getRawUdp()
	{
		Vector<RawUdp> v = new Vector<RawUdp>();
			for (Transportable child : children.get(Integer.valueOf(SchemaConstants.RAW_UDP)))
			{
				v.add((RawUdp) child);
			}
		return v;
	}

	public int getRawUdpCount()
	{
		ChildGroup childGroup = children.get(Integer.valueOf(SchemaConstants.RAW_UDP));
		return childGroup.size();
	}

	public RawUdp getRawUdp(int index)
	{
		ChildGroup childGroup = children.get(Integer.valueOf(SchemaConstants.RAW_UDP));
		return (RawUdp)childGroup.get(index);
	}

	public void setRawUdp(int index, RawUdp value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setChild(index, value);
	}

	public void removeRawUdp(RawUdp value)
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
		return SchemaConstants.FW_PROTOCOL_CONTAINER;
	}

	/**
	 * Empty, so the validate() calls at the start of exportToElement and doSerialize never reject
	 * this object as written.
	 */
	public void validate() throws ValidationException
	{
	}

	/**
	 * Called during SAX parsing with each finished child object; ObsoleteItem is tested first,
	 * then each raw type, and the first match adds it and returns. Any other type falls through
	 * and is dropped without error.
	 */
	public void placeSonObject(AbstractSchema sonObject) throws SAXException
	{
		if (sonObject instanceof ObsoleteItem)
		{
			addObsoleteItem((ObsoleteItem)sonObject);
			setClean(false);
			return;
		}

		if (sonObject instanceof RawEthernet){
			try
			{
				addRawEthernet((RawEthernet)sonObject);
				// Each branch clears the clean flag after adding, so a freshly parsed object with
				// children does not count as clean.
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof RawIcmp){
			try
			{
				addRawIcmp((RawIcmp)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof RawIcmpv6){
			try
			{
				addRawIcmpv6((RawIcmpv6)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof RawIp){
			try
			{
				addRawIp((RawIp)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof RawTcp){
			try
			{
				addRawTcp((RawTcp)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof RawUdp){
			try
			{
				addRawUdp((RawUdp)sonObject);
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
	 * Only the exact string "1" gives true; any other present value, such as "true" or "0", gives
	 * false, and a missing attribute leaves enable as it was. The shared attributes then go to
	 * readElement, and any failure becomes a SAXException.
	 */
	public void initByAttributes(Attributes attris) throws SAXException
	{
		try
		{

			String value = attris.getValue("Enable");
			if (value != null)
			{
				enable = Boolean.valueOf("1".equals(value));
			}
			readElement(attris);
		}
		catch(Exception e)
		{
			throw new SAXException(e);
		}
	}

	/**
	 * The parent is marked first, then every child of each group and every obsolete item, so that
	 * setters on both this object and its children throw afterwards; each group's count is read
	 * once before its loop.
	 */
	public void setReadonly()
	{
		super.setReadonly();

		int objCnt = this.getRawEthernetCount();
		for (int i=0; i<objCnt; i++)
			this.getRawEthernet(i).setReadonly();

		objCnt = this.getRawIcmpCount();
		for (int i=0; i<objCnt; i++)
			this.getRawIcmp(i).setReadonly();

		objCnt = this.getRawIcmpv6Count();
		for (int i=0; i<objCnt; i++)
			this.getRawIcmpv6(i).setReadonly();

		objCnt = this.getRawIpCount();
		for (int i=0; i<objCnt; i++)
			this.getRawIp(i).setReadonly();

		objCnt = this.getRawTcpCount();
		for (int i=0; i<objCnt; i++)
			this.getRawTcp(i).setReadonly();

		objCnt = this.getRawUdpCount();
		for (int i=0; i<objCnt; i++)
			this.getRawUdp(i).setReadonly();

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
	 * Rejects an element whose name is not FwProtocolContainer before reading anything, so a wrong
	 * element changes no state.
	 */
	public void importFromElement(Element element) throws ValidationException
	{
		if (!"FwProtocolContainer".equals(element.getNodeName()))
			throw new ValidationException("FwProtocolContainer: can't import element(" + element.getNodeName() + ")!");

		// Uses the same rule as initByAttributes: "1" becomes TRUE, any other present value FALSE,
		// and an absent attribute keeps the current value.
		String value = XMLHelper.getAttribute(element, "Enable");
		if (value != null)
		{
			enable = Boolean.valueOf("1".equals(value));
		}

		// Children are read type by type in a fixed order: all RawEthernet, then RawIcmp,
		// RawIcmpv6, RawIp, RawTcp, RawUdp. Within one type the document order is kept, but the
		// interleaving of different types in the source element is not.
		ArrayList<Element> v = XMLHelper.getChildElementByName(element, "RawEthernet");
		for (int i = 0; i < v.size(); i++)
		{
			// Each child is built with its own importFromElement before it is added, so a
			// ValidationException from a bad child stops the import here, with the children read
			// so far already attached.
			RawEthernet rawEthernetObj = new RawEthernet();
			rawEthernetObj.importFromElement(v.get(i));
			addRawEthernet(rawEthernetObj);
		}

		v = XMLHelper.getChildElementByName(element, "RawIcmp");
		for (int i = 0; i < v.size(); i++)
		{
			RawIcmp rawIcmpObj = new RawIcmp();
			rawIcmpObj.importFromElement(v.get(i));
			addRawIcmp(rawIcmpObj);
		}

		v = XMLHelper.getChildElementByName(element, "RawIcmpv6");
		for (int i = 0; i < v.size(); i++)
		{
			RawIcmpv6 rawIcmpv6Obj = new RawIcmpv6();
			rawIcmpv6Obj.importFromElement(v.get(i));
			addRawIcmpv6(rawIcmpv6Obj);
		}

		v = XMLHelper.getChildElementByName(element, "RawIp");
		for (int i = 0; i < v.size(); i++)
		{
			RawIp rawIpObj = new RawIp();
			rawIpObj.importFromElement(v.get(i));
			addRawIp(rawIpObj);
		}

		v = XMLHelper.getChildElementByName(element, "RawTcp");
		for (int i = 0; i < v.size(); i++)
		{
			RawTcp rawTcpObj = new RawTcp();
			rawTcpObj.importFromElement(v.get(i));
			addRawTcp(rawTcpObj);
		}

		v = XMLHelper.getChildElementByName(element, "RawUdp");
		for (int i = 0; i < v.size(); i++)
		{
			RawUdp rawUdpObj = new RawUdp();
			rawUdpObj.importFromElement(v.get(i));
			addRawUdp(rawUdpObj);
		}

		// ObsoleteItem entries come after all typed children; DeletedI is required on each, and
		// the import throws if it is missing.
		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
		for (int i = 0; i < obsoleteItems.size(); i++)
		{
			Element e = obsoleteItems.get(i);
			String deletedI = XMLHelper.getAttribute(e, "DeletedI");
			if (deletedI == null)
			{
				throw new ValidationException("FwProtocolContainer/ObsoleteItem/DeletedI: element is require!");
			}
			ObsoleteItem obItem = new ObsoleteItem(deletedI);
			String deletedT = XMLHelper.getAttribute(e, "DeletedT");
			if (deletedT != null)
			{
				try
				{
					// DeletedT must parse as a long; for example "1700" is stored as 1700, while
					// "abc" or "1.5" raises a ValidationException. When the attribute is absent,
					// the item keeps its constructor default.
					obItem.setDeletedT(Long.parseLong(deletedT));
				}
				catch(Exception ex)
				{
					throw new ValidationException("FwProtocolContainer/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			addObsoleteItem(obItem);
		}

		// Shared attributes are read last, and the object is then marked not clean, like the SAX
		// path.
		readElement(element);
		setClean(false);
	}

	public Element exportToElement(Document doc) throws ValidationException
	{
		validate();

		Element element = doc.createElement("FwProtocolContainer");

		// Enable is written as "1" or "0" only when set, which matches what importFromElement
		// reads back: "1" round-trips to TRUE and "0" to FALSE.
		if (enable != null)
		{
			element.setAttribute("Enable", enable.booleanValue() ? "1" : "0");
		}

		// getChildren supplies the children of every group, and each one exports itself;
		// ObsoleteItem elements are then appended after all of them.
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
			// DeletedT is omitted when it equals UNASSIGNED_DELETED_TIME, so an item imported
			// without DeletedT is exported without it too.
			if (o.getDeletedT() != ObsoleteItem.UNASSIGNED_DELETED_TIME){
				e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
			}
			element.appendChild(e);
		}

		// updateElement runs after all children are appended and just before the element is
		// returned.
		updateElement(element);
		return element;
	}

	public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException
	{
		doSerialize(os_for_xml_generating, false);
	}

	/**
	 * Writes the XML text straight to the stream instead of building a DOM; the attributes come
	 * out in the order Enable, NameSpace, _i, _t, _d, _v.
	 */
	public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException
	{
		try
		{
			validate();

			StringBuffer strAttrs = new StringBuffer("<FwProtocolContainer ");
			if (enable != null)
			{
				strAttrs.append("Enable=").append(enable.booleanValue() ? "\"1\" " : "\"0\" ");
			}

			if (this.nameSpace != null && nameSpace.trim().length() > 0)
				strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");

			strAttrs.append("_i=\"").append(getI()).append("\" ");
			strAttrs.append("_t=\"").append(getT()).append("\" ");
			strAttrs.append("_d=\"").append(getD()).append("\" ");
			strAttrs.append("_v=\"").append(getV()).append("\" ");

			// The trailing space is trimmed and '>' is not yet written, because whether the tag
			// becomes self-closing depends on what follows; closed records whether '>' has been
			// written.
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			boolean closed = false;

			Vector<?> v = getChildren();
			int cNum = v.size();
			int oNum = getObsoleteItemCount();
			// With any child or obsolete item the tag is opened and the content written, children
			// first. For example, with enable TRUE, no children, no obsolete items and no
			// metadata, the whole output is <FwProtocolContainer Enable="1" NameSpace="schema"
			// _i=... _v=.../>.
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

			// Metadata can also open the tag: with no children but metadata present, '>' is
			// written here, so the output ends with the Metadata element and then
			// </FwProtocolContainer>.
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
					// The attribute is spelled ChechSum as written; Owner is added only when
					// non-null.
					StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
					metaStr.append(metadata.getChecksum()).append("\"");
					if (metadata.getOwner() != null){
						metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
					}
					metaStr.append("/>");
					os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
				}
			}

			// The closed flag picks between a self-closing "/>" and a full end tag, so the two can
			// never both be written.
			if (!closed) 
				os_for_xml_generating.write(("/>").getBytes("UTF-8"));
			else
				os_for_xml_generating.write("</FwProtocolContainer>".getBytes("UTF-8"));
		}
		catch(IOException e)
		{
			// Only the IOException's message is carried into the ValidationException, not the
			// exception itself.
			throw new ValidationException(e.getMessage());
		}
	}
}
