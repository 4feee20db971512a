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
 * Groups up to six optional trigger objects, one per trigger type, and has no attributes of its
 * own. Each trigger lives in a ChildGroup keyed by its SchemaConstants type: the typed getters
 * read the first entry, and the setters add or remove through setChild and removeChild.
 * placeSonObject and importFromElement both route parsed triggers through those same setters.
 * Export and both serializers take the triggers from getChildren, followed by the obsolete items.
 */
public class TriggerCondition extends ConfigObject 
{
	// All serializable objects need to declare a version UID.
	public static final long serialVersionUID = FrameworkConstants.SERIAL_VERSION_UID;

	public TriggerCondition()
	{
		this(true);
	}

	/**
	 * init() runs before the six groups are registered, and the groups are registered even when
	 * needInit is false, so every getter finds its group however the object was built. The
	 * children map comes from the superclass and must already exist before these puts.
	 */
	public TriggerCondition(boolean needInit)
	{
		nameSpace = "schema";

		if (needInit)
			init();

		// Each trigger type gets its own ChildGroup. A getter for a type not registered here would
		// get null from children.get and fail on size().
		children.put(Integer.valueOf(SchemaConstants.FW_APPLICATION_TRIGGER), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.FW_HOST_TRIGGER), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.FW_NETWORK_INTERFACE_TRIGGER), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.FW_SCREEN_SAVER_TRIGGER), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.FW_SERVICE_TRIGGER), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.FW_TIME_TRIGGER), new ChildGroup(0,1));
	}

	public String getObjectTypeName()
	{
		return "TriggerCondition";
	}

	/**
	 * Returns the group's first entry, or null when the group is empty; nothing past index 0 is
	 * ever read.
	 */
	public FwApplicationTrigger getOptFwApplicationTrigger()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.FW_APPLICATION_TRIGGER));
		if (childGroup.size() > 0)
			return (FwApplicationTrigger)childGroup.get(0);
		else
			return null;
	}

	/**
	 * Null removes the current trigger of this type if there is one, and does nothing otherwise; a
	 * non-null value is passed to setChild. The read-only check comes first, so even a null
	 * removal throws on a read-only object. Unlike the attribute setters in TrafficLogSetting,
	 * this method makes no setDirty call of its own.
	 */
	public void setOptFwApplicationTrigger(FwApplicationTrigger value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			FwApplicationTrigger obj = getOptFwApplicationTrigger();
			if (obj != null)
			{
				// Removal uses the instance returned by the getter, so it targets the exact object
				// held in the group.
				removeChild(obj);
			}
		}
		else
		{
			setChild(value);
		}
	}

	public FwHostTrigger getOptFwHostTrigger()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.FW_HOST_TRIGGER));
		if (childGroup.size() > 0)
			return (FwHostTrigger)childGroup.get(0);
		else
			return null;
	}

	/**
	 * Follows the same null-removes, non-null-goes-to-setChild rule as setOptFwApplicationTrigger,
	 * here for the FW_HOST_TRIGGER group.
	 */
	public void setOptFwHostTrigger(FwHostTrigger value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			FwHostTrigger obj = getOptFwHostTrigger();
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

	public FwNetworkInterfaceTrigger getOptFwNetworkInterfaceTrigger()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.FW_NETWORK_INTERFACE_TRIGGER));
		if (childGroup.size() > 0)
			return (FwNetworkInterfaceTrigger)childGroup.get(0);
		else
			return null;
	}

	public void setOptFwNetworkInterfaceTrigger(FwNetworkInterfaceTrigger value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			FwNetworkInterfaceTrigger obj = getOptFwNetworkInterfaceTrigger();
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

	public FwScreenSaverTrigger getOptFwScreenSaverTrigger()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.FW_SCREEN_SAVER_TRIGGER));
		if (childGroup.size() > 0)
			return (FwScreenSaverTrigger)childGroup.get(0);
		else
			return null;
	}

	public void setOptFwScreenSaverTrigger(FwScreenSaverTrigger value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			FwScreenSaverTrigger obj = getOptFwScreenSaverTrigger();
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

	public FwServiceTrigger getOptFwServiceTrigger()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.FW_SERVICE_TRIGGER));
		if (childGroup.size() > 0)
			return (FwServiceTrigger)childGroup.get(0);
		else
			return null;
	}

	public void setOptFwServiceTrigger(FwServiceTrigger value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			FwServiceTrigger obj = getOptFwServiceTrigger();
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

	public FwTimeTrigger getOptFwTimeTrigger()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.FW_TIME_TRIGGER));
		if (childGroup.size() > 0)
			return (FwTimeTrigger)childGroup.get(0);
		else
			return null;
	}

	public void setOptFwTimeTrigger(FwTimeTrigger value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			FwTimeTrigger obj = getOptFwTimeTrigger();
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
		return SchemaConstants.TRIGGER_CONDITION;
	}

	/**
	 * No checks are made because all six triggers are optional, so a TriggerCondition holding none
	 * is still exported and serialized.
	 */
	public void validate() throws ValidationException
	{
	}

	/**
	 * Dispatches on the runtime type of the parsed child. The tests run in order and the first
	 * match returns; a child of any other type falls through all of them and is ignored.
	 */
	public void placeSonObject(AbstractSchema sonObject) throws SAXException
	{
		if (sonObject instanceof ObsoleteItem)
		{
			addObsoleteItem((ObsoleteItem)sonObject);
			setClean(false);
			return;
		}

		if (sonObject instanceof FwApplicationTrigger){
			try
			{
				setOptFwApplicationTrigger((FwApplicationTrigger)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				// Only Exceptions are wrapped into SAXException. The Error thrown by a setter on a
				// read-only object is not an Exception, so it passes through unwrapped.
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof FwHostTrigger){
			try
			{
				setOptFwHostTrigger((FwHostTrigger)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof FwNetworkInterfaceTrigger){
			try
			{
				setOptFwNetworkInterfaceTrigger((FwNetworkInterfaceTrigger)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof FwScreenSaverTrigger){
			try
			{
				setOptFwScreenSaverTrigger((FwScreenSaverTrigger)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof FwServiceTrigger){
			try
			{
				setOptFwServiceTrigger((FwServiceTrigger)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof FwTimeTrigger){
			try
			{
				setOptFwTimeTrigger((FwTimeTrigger)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}
	}

	/**
	 * Text between the tags is ignored.
	 */
	public void putTextContent(String tContent) throws SAXException
	{
	}

	/**
	 * No attributes of this type are parsed; only readElement sees them, and any failure reaches
	 * the SAX caller as a SAXException.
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

	public void setReadonly()
	{
		super.setReadonly();

		// Each trigger that is present is marked read-only before the obsolete items, and absent
		// ones are skipped by the null checks. Each getter is called twice, once to test and once
		// to use the result.
		if (this.getOptFwApplicationTrigger() != null)
			this.getOptFwApplicationTrigger().setReadonly();

		if (this.getOptFwHostTrigger() != null)
			this.getOptFwHostTrigger().setReadonly();

		if (this.getOptFwNetworkInterfaceTrigger() != null)
			this.getOptFwNetworkInterfaceTrigger().setReadonly();

		if (this.getOptFwScreenSaverTrigger() != null)
			this.getOptFwScreenSaverTrigger().setReadonly();

		if (this.getOptFwServiceTrigger() != null)
			this.getOptFwServiceTrigger().setReadonly();

		if (this.getOptFwTimeTrigger() != null)
			this.getOptFwTimeTrigger().setReadonly();

		for (int i=0; i < getObsoleteItemCount(); i++)
		{
			ObsoleteItem o = getObsoleteItem(i);
			o.setReadonly();
		}
	}

	public void checkIntegrity() throws SAXException
	{
	}

	public void importFromElement(Element element) throws ValidationException
	{
		// The element name is checked before any state is touched, so a wrong element leaves the
		// object unchanged.
		if (!"TriggerCondition".equals(element.getNodeName()))
			throw new ValidationException("TriggerCondition: can't import element(" + element.getNodeName() + ")!");

		// Only the first matching child element is imported, and any further FwApplicationTrigger
		// elements are ignored. A new trigger imports itself before it is attached; if that import
		// throws, the ValidationException propagates and nothing is attached for this type.
		ArrayList<Element> v = XMLHelper.getChildElementByName(element, "FwApplicationTrigger");
		if (v.size() > 0)
		{
			FwApplicationTrigger fwApplicationTriggerObj = new FwApplicationTrigger();
			fwApplicationTriggerObj.importFromElement(v.get(0));
			setOptFwApplicationTrigger(fwApplicationTriggerObj);
		}

		// A trigger type with no matching element leaves any trigger already held untouched.
		// Importing into an object that already has triggers therefore adds to them and does not
		// clear the others.
		v = XMLHelper.getChildElementByName(element, "FwHostTrigger");
		if (v.size() > 0)
		{
			FwHostTrigger fwHostTriggerObj = new FwHostTrigger();
			fwHostTriggerObj.importFromElement(v.get(0));
			setOptFwHostTrigger(fwHostTriggerObj);
		}

		v = XMLHelper.getChildElementByName(element, "FwNetworkInterfaceTrigger");
		if (v.size() > 0)
		{
			FwNetworkInterfaceTrigger fwNetworkInterfaceTriggerObj = new FwNetworkInterfaceTrigger();
			fwNetworkInterfaceTriggerObj.importFromElement(v.get(0));
			setOptFwNetworkInterfaceTrigger(fwNetworkInterfaceTriggerObj);
		}

		v = XMLHelper.getChildElementByName(element, "FwScreenSaverTrigger");
		if (v.size() > 0)
		{
			FwScreenSaverTrigger fwScreenSaverTriggerObj = new FwScreenSaverTrigger();
			fwScreenSaverTriggerObj.importFromElement(v.get(0));
			setOptFwScreenSaverTrigger(fwScreenSaverTriggerObj);
		}

		v = XMLHelper.getChildElementByName(element, "FwServiceTrigger");
		if (v.size() > 0)
		{
			FwServiceTrigger fwServiceTriggerObj = new FwServiceTrigger();
			fwServiceTriggerObj.importFromElement(v.get(0));
			setOptFwServiceTrigger(fwServiceTriggerObj);
		}

		v = XMLHelper.getChildElementByName(element, "FwTimeTrigger");
		if (v.size() > 0)
		{
			FwTimeTrigger fwTimeTriggerObj = new FwTimeTrigger();
			fwTimeTriggerObj.importFromElement(v.get(0));
			setOptFwTimeTrigger(fwTimeTriggerObj);
		}

		// Each ObsoleteItem needs DeletedI, and DeletedT is an optional long: DeletedT="42"
		// becomes 42L, while "4x" raises a ValidationException.
		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
		for (int i = 0; i < obsoleteItems.size(); i++)
		{
			Element e = obsoleteItems.get(i);
			String deletedI = XMLHelper.getAttribute(e, "DeletedI");
			if (deletedI == null)
			{
				throw new ValidationException("TriggerCondition/ObsoleteItem/DeletedI: element is require!");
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
					throw new ValidationException("TriggerCondition/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			addObsoleteItem(obItem);
		}

		// readElement and setClean(false) run only after all six trigger types and the obsolete
		// items have imported; an earlier exception leaves the triggers already attached in place.
		readElement(element);
		setClean(false);
	}

	public Element exportToElement(Document doc) throws ValidationException
	{
		validate();

		Element element = doc.createElement("TriggerCondition");

		// The element gets no attributes. Its content is every child from getChildren, exported
		// recursively, then the obsolete items.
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
			// DeletedT is left out while it still equals UNASSIGNED_DELETED_TIME.
			if (o.getDeletedT() != ObsoleteItem.UNASSIGNED_DELETED_TIME){
				e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
			}
			element.appendChild(e);
		}

		// updateElement runs last, once all children and obsolete items are appended.
		updateElement(element);
		return element;
	}

	public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException
	{
		doSerialize(os_for_xml_generating, false);
	}

	public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException
	{
		try
		{
			validate();

			// The start tag holds only NameSpace, when it is non-blank, and the four underscore
			// attributes. Its trailing space is trimmed off and the tag is left open for the code
			// below to close.
			StringBuffer strAttrs = new StringBuffer("<TriggerCondition ");

			if (this.nameSpace != null && nameSpace.trim().length() > 0)
				strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");

			strAttrs.append("_i=\"").append(getI()).append("\" ");
			strAttrs.append("_t=\"").append(getT()).append("\" ");
			strAttrs.append("_d=\"").append(getD()).append("\" ");
			strAttrs.append("_v=\"").append(getV()).append("\" ");

			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			// closed records whether '>' has been written; it chooses between "/>" and an end tag.
			boolean closed = false;

			Vector<?> v = getChildren();
			int cNum = v.size();
			int oNum = getObsoleteItemCount();
			// Example: when getChildren returns one trigger and there are no obsolete items or
			// metadata, the output is <TriggerCondition NameSpace="schema" _i=.. _v=..>, then that
			// trigger's own output, then </TriggerCondition>. With no triggers at all it collapses
			// to <TriggerCondition .../>.
			if (cNum > 0 || oNum > 0)
			{
				os_for_xml_generating.write('>');
				closed = true;
				for (int i = 0; i < v.size(); i++)
				{
					Transportable t = (Transportable)v.get(i);
					// Children are written with the one-argument doSerialize, so appendMetadata is
					// not passed down to them.
					t.doSerialize(os_for_xml_generating);
				}

				for (int i = 0; i < getObsoleteItemCount(); i++)
				{
					ObsoleteItem o = getObsoleteItem(i);
					o.doSerialize(os_for_xml_generating);
				}
			}

			// Metadata is written after the children and obsolete items, with Owner only when it
			// is non-null, and it forces '>' if nothing else has.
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
				os_for_xml_generating.write("</TriggerCondition>".getBytes("UTF-8"));
		}
		catch(IOException e)
		{
			// An IOException becomes a ValidationException that keeps only its message; output
			// already written is not undone.
			throw new ValidationException(e.getMessage());
		}
	}
}
