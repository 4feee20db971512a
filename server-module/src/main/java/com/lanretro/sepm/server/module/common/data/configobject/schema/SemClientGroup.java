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
 * Holds one client group's attributes together with two child slots: nested SemClientGroup
 * children (zero or more) and exactly one ObjReference. It is filled either from SAX attributes
 * plus placeSonObject calls, or from a DOM element through importFromElement. It is written out
 * either as a DOM element or as UTF-8 XML bytes on a stream.
 */
public class SemClientGroup extends TopLevelObject implements NamedObject
{

	// All serializable objects need to declare a version UID.
	public static final long serialVersionUID = FrameworkConstants.SERIAL_VERSION_UID;
	/**
	 * Codes 0 to 4 for the Type attribute. getOptTypeValue and setOptTypeValue map each code to
	 * and from the same upper-case name, so a new code must be added to both switches as well as
	 * here.
	 */
	public static final Integer ADNODE                     = Integer.valueOf(0);
	public static final Integer ADTREE                     = Integer.valueOf(1);
	public static final Integer CLOUDNODE                  = Integer.valueOf(2);
	public static final Integer NATIVE                     = Integer.valueOf(3);
	public static final Integer TEMPORARY                  = Integer.valueOf(4);

	/**
	 * Required: validate, initByAttributes and importFromElement all reject a group without an Id.
	 */
	private String id;
	/**
	 * Optional: null means the Type attribute is left out on export and serialization. A non-null
	 * value outside 0 to 4 only fails later, when getOptTypeValue is called.
	 */
	private Integer type;
	private String name;
	private String extReferenceId;
	/**
	 * Parsed from a decimal string with new Long, so "1700" is accepted and "17.5" or an empty
	 * value becomes a ValidationException.
	 */
	private Long creationTime;
	private String creator;
	private Long modifiedTime;
	/**
	 * Read and written as "1" or "0". Any other text on input, such as "true", is read as false.
	 */
	private Boolean blockNewClient;
	private String description;
	private String refId;

	public SemClientGroup()
	{
		// The no-argument form always runs init() before the child slots are registered.
		this(true);
	}

	public SemClientGroup(boolean needInit)
	{
		// Written as the NameSpace attribute by doSerialize only; exportToElement does not emit
		// it.
		nameSpace = "schema";

		// Passing false skips init(); the child slots below are still registered, so the child
		// accessors work on either path.
		if (needInit)
			init();

		// The child slots must exist before any accessor runs, because getSemClientGroupCount,
		// getObjReference and checkIntegrity call children.get without a null check. The bounds
		// are 0 to 2147483647 (Integer.MAX_VALUE) nested groups and exactly one ObjReference.
		children.put(Integer.valueOf(SchemaConstants.SEM_CLIENT_GROUP), new ChildGroup(0,2147483647));
		children.put(Integer.valueOf(SchemaConstants.OBJ_REFERENCE), new ChildGroup(1,1));
	}

	public String getObjectTypeName()
	{
		return "SemClientGroup";
	}

	public String getId()
	{
		return id;
	}

	public void setId(String value)
	{
		// Every mutator follows this pattern. A read-only object throws java.lang.Error, which a
		// catch(Exception) block does not intercept. setDirty is called before the field changes.
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		id = value;
	}

	/**
	 * Always returns the NATIVE constant, whatever the stored type is; use getOptType for the
	 * value that was actually set.
	 */
	public Integer getDefType()
	{
		return NATIVE;
	}

	public Integer getOptType()
	{
		return type;
	}

	/**
	 * Converts the stored code to its attribute text. For example, type 2 gives "CLOUDNODE", null
	 * gives null, and type 7 throws ValidationException. exportToElement and doSerialize call this
	 * method, so a bad code stops output.
	 */
	public String getOptTypeValue() throws ValidationException
	{
		if (type == null)
			return null;
		String s = null;
		switch(type.intValue())
		{
			case 0 :
				s = "ADNODE";
				break;
			case 1 :
				s = "ADTREE";
				break;
			case 2 :
				s = "CLOUDNODE";
				break;
			case 3 :
				s = "NATIVE";
				break;
			case 4 :
				s = "TEMPORARY";
				break;
			default:
				throw new ValidationException("SemClientGroup/Type: invalid attribute value:" + type.intValue() + "!");
		}

		return s;
	}

	/**
	 * No range check is made here; the value is checked only when getOptTypeValue runs.
	 */
	public void setOptType(Integer value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		type = value;
	}

	/**
	 * Matching is exact and case-sensitive, so "Native" is rejected with ValidationException. A
	 * null value clears the type. initByAttributes and importFromElement both route the Type
	 * attribute through this method.
	 */
	public void setOptTypeValue(String value) throws ValidationException
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			type = null;
			return;
		}

		if ("ADNODE".equals(value))
			this.type = ADNODE;
		else if ("ADTREE".equals(value))
			this.type = ADTREE;
		else if ("CLOUDNODE".equals(value))
			this.type = CLOUDNODE;
		else if ("NATIVE".equals(value))
			this.type = NATIVE;
		else if ("TEMPORARY".equals(value))
			this.type = TEMPORARY;
		else
			throw new ValidationException("SemClientGroup/Type: invalid attribute value:" + value + "!");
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

	public String getOptExtReferenceId()
	{
		return extReferenceId;
	}

	public void setOptExtReferenceId(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		extReferenceId = value;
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

	public String getCreator()
	{
		return creator;
	}

	public void setCreator(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		creator = value;
	}

	public Long getModifiedTime()
	{
		return modifiedTime;
	}

	public void setModifiedTime(Long value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		modifiedTime = value;
	}

	public Boolean getOptBlockNewClient()
	{
		return blockNewClient;
	}

	public void setOptBlockNewClient(Boolean value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		blockNewClient = value;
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
	 * Appends through the base addChild; placeSonObject and importFromElement use this during
	 * parsing.
	 */
	public void addSemClientGroup(SemClientGroup value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		addChild(value);
	}

	public void addSemClientGroup(int index, SemClientGroup value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		addChild(index, value);
	}

	/**
	 * Builds a new Vector on each call, so adding to or removing from the result does not change
	 * this object's children. The elements are the same child objects, not copies.
	 */
	public Vector<SemClientGroup> getSemClientGroup()
	{
		Vector<SemClientGroup> v = new Vector<SemClientGroup>();
			for (Transportable child : children.get(Integer.valueOf(SchemaConstants.SEM_CLIENT_GROUP)))
			{
				v.add((SemClientGroup) child);
			}
		return v;
	}

	/**
	 * Reads the size of the SemClientGroup slot registered in the constructor.
	 */
	public int getSemClientGroupCount()
	{
		ChildGroup childGroup = children.get(Integer.valueOf(SchemaConstants.SEM_CLIENT_GROUP));
		return childGroup.size();
	}

	public SemClientGroup getSemClientGroup(int index)
	{
		ChildGroup childGroup = children.get(Integer.valueOf(SchemaConstants.SEM_CLIENT_GROUP));
		return (SemClientGroup)childGroup.get(index);
	}

	public void setSemClientGroup(int index, SemClientGroup value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setChild(index, value);
	}

	public void removeSemClientGroup(SemClientGroup value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		removeChild(value);
	}

	/**
	 * Returns the single ObjReference, or null when the slot is empty; validate treats null as a
	 * missing required element.
	 */
	public ObjReference getObjReference()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.OBJ_REFERENCE));
		if (childGroup.size() > 0)
			return (ObjReference)childGroup.get(0);
		else
			return null;
	}

	/**
	 * A null value removes the current reference if there is one; a non-null value is stored
	 * through the base setChild.
	 */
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


	///////////////////////////////////////////////////////////////////////
	//Overwrite AbsctractSchema abstract method
	///////////////////////////////////////////////////////////////////////

	public int getObjectType()
	{
		return SchemaConstants.SEM_CLIENT_GROUP;
	}

	/**
	 * Checks the required fields in a fixed order and throws on the first one missing, so only one
	 * problem is reported per call. Type, ExtReferenceId, BlockNewClient, Description and RefId
	 * are optional. Nested groups are not checked here; each one validates itself when its own
	 * export runs.
	 */
	public void validate() throws ValidationException
	{
		if (id == null)
			throw new ValidationException("SemClientGroup/Id: attribute is required!");

		if (name == null)
			throw new ValidationException("SemClientGroup/Name: attribute is required!");

		if (creationTime == null)
			throw new ValidationException("SemClientGroup/CreationTime: attribute is required!");

		if (creator == null)
			throw new ValidationException("SemClientGroup/Creator: attribute is required!");

		if (modifiedTime == null)
			throw new ValidationException("SemClientGroup/ModifiedTime: attribute is required!");

		if (getObjReference() == null)
			throw new ValidationException("SemClientGroup/ObjReference: attribute is required!");
	}

	/**
	 * Receives each child object parsed under this element during SAX reading and files it by
	 * class: ObsoleteItem, SemClientGroup or ObjReference. Any other type is ignored. A successful
	 * placement calls setClean(false). Exceptions are rethrown as SAXException, but the read-only
	 * Error passes through unwrapped.
	 */
	public void placeSonObject(AbstractSchema sonObject) throws SAXException
	{
		if (sonObject instanceof ObsoleteItem)
		{
			addObsoleteItem((ObsoleteItem)sonObject);
			setClean(false);
			return;
		}

		if (sonObject instanceof SemClientGroup){
			try
			{
				addSemClientGroup((SemClientGroup)sonObject);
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
	}

	/**
	 * Text between the tags is discarded; this element carries data only in attributes and child
	 * elements.
	 */
	public void putTextContent(String tContent) throws SAXException
	{
	}

	/**
	 * SAX counterpart of importFromElement: it reads the same attributes with the same required
	 * and optional rules. Fields are assigned directly, without the read-only check or setDirty;
	 * only Type goes through setOptTypeValue. Every failure ends as a SAXException. For example,
	 * CreationTime="abc" raises NumberFormatException, which becomes ValidationException and then
	 * SAXException.
	 */
	public void initByAttributes(Attributes attris) throws SAXException
	{
		try
		{

			String value = attris.getValue("Id");
			if (value == null)
				throw new ValidationException("SemClientGroup/Id: attribute is required!");

			id = value;

			value = attris.getValue("Type");
			if (value != null)
			{
				setOptTypeValue(value);
			}

			value = attris.getValue("Name");
			if (value == null)
				throw new ValidationException("SemClientGroup/Name: attribute is required!");

			name = value;

			value = attris.getValue("ExtReferenceId");
			if (value != null)
			{
				extReferenceId = value;
			}

			value = attris.getValue("CreationTime");
			if (value == null)
				throw new ValidationException("SemClientGroup/CreationTime: attribute is required!");

			try
			{
				creationTime = new Long(value);
			}
			catch(Exception e)
			{
				throw new ValidationException("SemClientGroup/CreationTime: invalid attribute value:" + value + "!");
			}

			value = attris.getValue("Creator");
			if (value == null)
				throw new ValidationException("SemClientGroup/Creator: attribute is required!");

			creator = value;

			value = attris.getValue("ModifiedTime");
			if (value == null)
				throw new ValidationException("SemClientGroup/ModifiedTime: attribute is required!");

			try
			{
				modifiedTime = new Long(value);
			}
			catch(Exception e)
			{
				throw new ValidationException("SemClientGroup/ModifiedTime: invalid attribute value:" + value + "!");
			}

			value = attris.getValue("BlockNewClient");
			if (value != null)
			{
				// Only the exact string "1" gives true.
				blockNewClient = Boolean.valueOf("1".equals(value));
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
			readElement(attris);
		}
		catch(Exception e)
		{
			throw new SAXException(e);
		}
	}

	/**
	 * Marks this object read-only, then each nested group recursively, the ObjReference and every
	 * obsolete item. The ObjReference must already be set, since its setReadonly is called on the
	 * value of getObjReference without a null check.
	 */
	public void setReadonly()
	{
		super.setReadonly();

		// The count is read once before the loop, using the slot registered in the constructor.
		int objCnt = this.getSemClientGroupCount();
		for (int i=0; i<objCnt; i++)
			this.getSemClientGroup(i).setReadonly();

		this.getObjReference().setReadonly();

		for (int i=0; i < getObsoleteItemCount(); i++)
		{
			ObsoleteItem o = getObsoleteItem(i);
			o.setReadonly();
		}
	}

	/**
	 * Called after SAX parsing, where attributes were already checked in initByAttributes. Only
	 * the required ObjReference child is verified here: an empty slot is rejected.
	 */
	public void checkIntegrity() throws SAXException
	{
		int sonSize = (this.children.get(Integer.valueOf(SchemaConstants.OBJ_REFERENCE))).size();
		if (sonSize < 1)
			throw new SAXException("SemClientGroup: can't import element == ObjReference!");

	}

	/**
	 * DOM reading path. It checks the node name, then reads the attributes with the same rules as
	 * initByAttributes but throws ValidationException directly. Nested SemClientGroup elements are
	 * imported recursively, then the single ObjReference and the obsolete items. Zero ObjReference
	 * elements or two of them are both rejected.
	 */
	public void importFromElement(Element element) throws ValidationException
	{
		if (!"SemClientGroup".equals(element.getNodeName()))
			throw new ValidationException("SemClientGroup: can't import element(" + element.getNodeName() + ")!");

		String value = XMLHelper.getAttribute(element, "Id");
		if (value == null)
			throw new ValidationException("SemClientGroup/Id: attribute is required!");

		id = value;

		value = XMLHelper.getAttribute(element, "Type");
		if (value != null)
		{
			setOptTypeValue(value);
		}

		value = XMLHelper.getAttribute(element, "Name");
		if (value == null)
			throw new ValidationException("SemClientGroup/Name: attribute is required!");

		name = value;

		value = XMLHelper.getAttribute(element, "ExtReferenceId");
		if (value != null)
		{
			extReferenceId = value;
		}

		value = XMLHelper.getAttribute(element, "CreationTime");
		if (value == null)
			throw new ValidationException("SemClientGroup/CreationTime: attribute is required!");

		try
		{
			creationTime = new Long(value);
		}
		catch(Exception e)
		{
			throw new ValidationException("SemClientGroup/CreationTime: invalid attribute value:" + value + "!");
		}

		value = XMLHelper.getAttribute(element, "Creator");
		if (value == null)
			throw new ValidationException("SemClientGroup/Creator: attribute is required!");

		creator = value;

		value = XMLHelper.getAttribute(element, "ModifiedTime");
		if (value == null)
			throw new ValidationException("SemClientGroup/ModifiedTime: attribute is required!");

		try
		{
			modifiedTime = new Long(value);
		}
		catch(Exception e)
		{
			throw new ValidationException("SemClientGroup/ModifiedTime: invalid attribute value:" + value + "!");
		}

		value = XMLHelper.getAttribute(element, "BlockNewClient");
		if (value != null)
		{
			blockNewClient = Boolean.valueOf("1".equals(value));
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

		ArrayList<Element> v = XMLHelper.getChildElementByName(element, "SemClientGroup");
		for (int i = 0; i < v.size(); i++)
		{
			// Each nested element gets a freshly initialised instance, which validates its own
			// name and attributes before it is added here.
			SemClientGroup semClientGroupObj = new SemClientGroup();
			semClientGroupObj.importFromElement(v.get(i));
			addSemClientGroup(semClientGroupObj);
		}

		v = XMLHelper.getChildElementByName(element, "ObjReference");
		if (v.size() != 1)
			throw new ValidationException("SemClientGroup/ObjReference: element is require!");

		ObjReference objReferenceObj = new ObjReference();
		objReferenceObj.importFromElement(v.get(0));
		setObjReference(objReferenceObj);

		// Each ObsoleteItem needs a DeletedI attribute. DeletedT is optional; if present it must
		// parse with Long.parseLong, so "12" passes and "x" fails.
		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
		for (int i = 0; i < obsoleteItems.size(); i++)
		{
			Element e = obsoleteItems.get(i);
			String deletedI = XMLHelper.getAttribute(e, "DeletedI");
			if (deletedI == null)
			{
				throw new ValidationException("SemClientGroup/ObsoleteItem/DeletedI: element is require!");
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
					throw new ValidationException("SemClientGroup/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			addObsoleteItem(obItem);
		}

		// Marks the object not clean only after all attributes and children were read, so a
		// failure partway through throws before this point.
		readElement(element);
		setClean(false);
	}

	/**
	 * validate runs first, so a group with a missing required attribute or ObjReference produces
	 * no element. Optional attributes that are null are left out. Children are exported in
	 * getChildren order, and each child runs its own validate. Obsolete items follow, with
	 * DeletedT left out when it equals UNASSIGNED_DELETED_TIME.
	 */
	public Element exportToElement(Document doc) throws ValidationException
	{
		validate();

		Element element = doc.createElement("SemClientGroup");

		if (id != null)
		{
			element.setAttribute("Id", id);
		}

		if (type != null)
		{
			// May throw ValidationException if the stored code is outside 0 to 4.
			element.setAttribute("Type", getOptTypeValue());
		}

		if (name != null)
		{
			element.setAttribute("Name", name);
		}

		if (extReferenceId != null)
		{
			element.setAttribute("ExtReferenceId", extReferenceId);
		}

		if (creationTime != null)
		{
			element.setAttribute("CreationTime", creationTime.toString());
		}

		if (creator != null)
		{
			element.setAttribute("Creator", creator);
		}

		if (modifiedTime != null)
		{
			element.setAttribute("ModifiedTime", modifiedTime.toString());
		}

		if (blockNewClient != null)
		{
			// Uses the same "1"/"0" encoding that the readers expect.
			element.setAttribute("BlockNewClient", blockNewClient.booleanValue() ? "1" : "0");
		}

		if (description != null)
		{
			element.setAttribute("Description", description);
		}

		if (refId != null)
		{
			element.setAttribute("RefId", refId);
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
			if (o.getDeletedT() != ObsoleteItem.UNASSIGNED_DELETED_TIME){
				e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
			}
			element.appendChild(e);
		}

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
	 * Writes the XML text by hand, straight to the stream. String attributes pass through
	 * checkXMLContent; numbers and Type names are written as they are. IOException is turned into
	 * a ValidationException that carries only its message.
	 */
	public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException
	{
		try
		{
			validate();

			StringBuffer strAttrs = new StringBuffer("<SemClientGroup ");
			if (id != null)
			{
				strAttrs.append("Id=\"").append(AbstractSchema.checkXMLContent(id)).append("\" ");
			}
			if (type != null)
			{
				strAttrs.append("Type=\"").append(getOptTypeValue()).append( "\" ");
			}
			if (name != null)
			{
				strAttrs.append("Name=\"").append(AbstractSchema.checkXMLContent(name)).append("\" ");
			}
			if (extReferenceId != null)
			{
				strAttrs.append("ExtReferenceId=\"").append(AbstractSchema.checkXMLContent(extReferenceId)).append("\" ");
			}
			if (creationTime != null)
			{
				strAttrs.append("CreationTime=\"").append(creationTime.toString()).append( "\" ");
			}
			if (creator != null)
			{
				strAttrs.append("Creator=\"").append(AbstractSchema.checkXMLContent(creator)).append("\" ");
			}
			if (modifiedTime != null)
			{
				strAttrs.append("ModifiedTime=\"").append(modifiedTime.toString()).append( "\" ");
			}
			if (blockNewClient != null)
			{
				strAttrs.append("BlockNewClient=").append(blockNewClient.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (description != null)
			{
				strAttrs.append("Description=\"").append(AbstractSchema.checkXMLContent(description)).append("\" ");
			}
			if (refId != null)
			{
				strAttrs.append("RefId=\"").append(AbstractSchema.checkXMLContent(refId)).append("\" ");
			}

			// Written only when the namespace is non-blank; the constructor sets it to "schema".
			if (this.nameSpace != null && nameSpace.trim().length() > 0)
				strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");

			// These four base-class values are always written, after the schema attributes.
			strAttrs.append("_i=\"").append(getI()).append("\" ");
			strAttrs.append("_t=\"").append(getT()).append("\" ");
			strAttrs.append("_d=\"").append(getD()).append("\" ");
			strAttrs.append("_v=\"").append(getV()).append("\" ");

			// trim drops the trailing space, so the tag ends directly in '>' or "/>".
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			boolean closed = false;

			Vector<?> v = getChildren();
			int cNum = v.size();
			int oNum = getObsoleteItemCount();
			// The start tag is closed with '>' only when there are children or obsolete items.
			// Otherwise the choice waits for the metadata step, so an element with nothing inside
			// can still be self-closed.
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

			// Metadata goes after children and obsolete items, before the end tag. If nothing was
			// written inside yet, the start tag is closed here first. The Owner attribute is
			// written only when it is non-null.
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

			// With no children, obsolete items or metadata, the result is a self-closing tag, such
			// as <SemClientGroup Id="a" ... _v="1"/>.
			if (!closed) 
				os_for_xml_generating.write(("/>").getBytes("UTF-8"));
			else
				os_for_xml_generating.write("</SemClientGroup>".getBytes("UTF-8"));
		}
		catch(IOException e)
		{
			throw new ValidationException(e.getMessage());
		}
	}
}
