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
 * Holds one file record and moves it between SAX parsing, DOM elements and a UTF-8 XML byte
 * stream. The record has seven required values (Id, CreationTime, FileChecksum,
 * FileLastModifiedTime, FileName, FileSize, Name), an optional Description and RefId, exactly one
 * ObjReference child and any number of obsolete items. The SAX path fills the fields through
 * initByAttributes, then placeSonObject for each child, then checkIntegrity. importFromElement
 * fills everything in one pass from a DOM element. exportToElement and doSerialize both call
 * validate before producing output, so a record missing a required value is never written.
 */
public class PhysicalFile extends TopLevelObject implements NamedObject
{
	// All serializable objects need to declare a version UID.
	public static final long serialVersionUID = FrameworkConstants.SERIAL_VERSION_UID;

	/**
	 * Required. validate, initByAttributes and importFromElement each reject a record whose Id is
	 * missing.
	 */
	private String id;
	/**
	 * Parsed from the decimal text of the CreationTime attribute. It is a boxed Long so that null
	 * can mean "not set", which validate rejects; the same holds for the other two Long fields.
	 */
	private Long creationTime;
	private String fileChecksum;
	private Long fileLastModifiedTime;
	private String fileName;
	private Long fileSize;
	private String name;
	/**
	 * Optional. While it is null, both export paths leave the Description attribute out; refId
	 * below behaves the same way.
	 */
	private String description;
	private String refId;

	public PhysicalFile()
	{
		this(true);
	}

	/**
	 * When needInit is false, init() is skipped. The namespace and the ObjReference child group
	 * are still set up either way, so later lookups of that group key find a group.
	 */
	public PhysicalFile(boolean needInit)
	{
		nameSpace = "schema";

		if (needInit)
			init();

		// The group is built with bounds 1 and 1. The shown code requires one reference in three
		// places: importFromElement needs exactly one element, checkIntegrity needs at least one,
		// and validate needs a non-null reference.
		children.put(Integer.valueOf(SchemaConstants.OBJ_REFERENCE), new ChildGroup(1,1));
	}

	public String getObjectTypeName()
	{
		return "PhysicalFile";
	}

	public String getId()
	{
		return id;
	}

	/**
	 * Every setter runs in the same order: reject the change when the object is read-only, mark
	 * the object dirty, then assign. The rejection is an Error, not an Exception, so
	 * catch(Exception) blocks such as the one in placeSonObject do not wrap it. Null is accepted
	 * here; for required fields it is only caught later by validate.
	 */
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

	public String getFileChecksum()
	{
		return fileChecksum;
	}

	public void setFileChecksum(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		fileChecksum = value;
	}

	public Long getFileLastModifiedTime()
	{
		return fileLastModifiedTime;
	}

	public void setFileLastModifiedTime(Long value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		fileLastModifiedTime = value;
	}

	public String getFileName()
	{
		return fileName;
	}

	public void setFileName(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		fileName = value;
	}

	public Long getFileSize()
	{
		return fileSize;
	}

	public void setFileSize(Long value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		fileSize = value;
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
	 * Returns the first member of the ObjReference group, or null when the group is empty, for
	 * example after setObjReference(null) or before parsing has placed a child.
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
	 * A null value removes the current reference, if there is one; a non-null value is handed to
	 * setChild. Neither branch calls setDirty directly in this method.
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
		return SchemaConstants.PHYSICAL_FILE;
	}

	/**
	 * Checks the required values in declaration order and throws on the first one missing. The
	 * message therefore names only one problem even when several values are absent. Description
	 * and RefId are not checked.
	 */
	public void validate() throws ValidationException
	{
		if (id == null)
			throw new ValidationException("PhysicalFile/Id: attribute is required!");

		if (creationTime == null)
			throw new ValidationException("PhysicalFile/CreationTime: attribute is required!");

		if (fileChecksum == null)
			throw new ValidationException("PhysicalFile/FileChecksum: attribute is required!");

		if (fileLastModifiedTime == null)
			throw new ValidationException("PhysicalFile/FileLastModifiedTime: attribute is required!");

		if (fileName == null)
			throw new ValidationException("PhysicalFile/FileName: attribute is required!");

		if (fileSize == null)
			throw new ValidationException("PhysicalFile/FileSize: attribute is required!");

		if (name == null)
			throw new ValidationException("PhysicalFile/Name: attribute is required!");

		if (getObjReference() == null)
			throw new ValidationException("PhysicalFile/ObjReference: attribute is required!");
	}

	/**
	 * Called during SAX parsing for each finished child element. An ObsoleteItem is added to the
	 * obsolete list and an ObjReference goes through setObjReference; each of these placements is
	 * followed by setClean(false). Any other child type is ignored without an error.
	 */
	public void placeSonObject(AbstractSchema sonObject) throws SAXException
	{
		if (sonObject instanceof ObsoleteItem)
		{
			addObsoleteItem((ObsoleteItem)sonObject);
			setClean(false);
			return;
		}

		if (sonObject instanceof ObjReference){
			try
			{
				setObjReference((ObjReference)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				// A failing setter that throws an Exception is rethrown as SAXException so the
				// parse stops. The read-only Error is not an Exception, so it passes through
				// unchanged.
				throw new SAXException(e);
			}
		}
	}

	/**
	 * This element carries no text content, so any text the parser reports is discarded.
	 */
	public void putTextContent(String tContent) throws SAXException
	{
	}

	/**
	 * Reads the attributes in a fixed order and assigns the fields directly, bypassing the
	 * setters, so neither the read-only check nor setDirty runs. A failure partway leaves the
	 * fields read before it already assigned. Every ValidationException, whether for a missing or
	 * a non-numeric value, is rethrown wrapped in a SAXException.
	 */
	public void initByAttributes(Attributes attris) throws SAXException
	{
		try
		{

			String value = attris.getValue("Id");
			if (value == null)
				throw new ValidationException("PhysicalFile/Id: attribute is required!");

			id = value;

			value = attris.getValue("CreationTime");
			if (value == null)
				throw new ValidationException("PhysicalFile/CreationTime: attribute is required!");

			try
			{
				// For example, "1048576" becomes 1048576L. An empty string, "12.5" or a value
				// beyond the long range throws NumberFormatException, which is turned into the
				// invalid-value message.
				creationTime = new Long(value);
			}
			catch(Exception e)
			{
				throw new ValidationException("PhysicalFile/CreationTime: invalid attribute value:" + value + "!");
			}

			value = attris.getValue("FileChecksum");
			if (value == null)
				throw new ValidationException("PhysicalFile/FileChecksum: attribute is required!");

			fileChecksum = value;

			value = attris.getValue("FileLastModifiedTime");
			if (value == null)
				throw new ValidationException("PhysicalFile/FileLastModifiedTime: attribute is required!");

			try
			{
				fileLastModifiedTime = new Long(value);
			}
			catch(Exception e)
			{
				throw new ValidationException("PhysicalFile/FileLastModifiedTime: invalid attribute value:" + value + "!");
			}

			value = attris.getValue("FileName");
			if (value == null)
				throw new ValidationException("PhysicalFile/FileName: attribute is required!");

			fileName = value;

			value = attris.getValue("FileSize");
			if (value == null)
				throw new ValidationException("PhysicalFile/FileSize: attribute is required!");

			try
			{
				fileSize = new Long(value);
			}
			catch(Exception e)
			{
				throw new ValidationException("PhysicalFile/FileSize: invalid attribute value:" + value + "!");
			}

			value = attris.getValue("Name");
			if (value == null)
				throw new ValidationException("PhysicalFile/Name: attribute is required!");

			name = value;

			// An optional attribute overwrites its field only when present, so a missing
			// Description keeps whatever value the field already held.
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
			// Runs only after all schema attributes have been read and checked, and receives the
			// same attribute set.
			readElement(attris);
		}
		catch(Exception e)
		{
			throw new SAXException(e);
		}
	}

	/**
	 * Passes the read-only state downward: first to this object, then to its ObjReference, then to
	 * each obsolete item. It relies on the reference being present, as validate and checkIntegrity
	 * require.
	 */
	public void setReadonly()
	{
		super.setReadonly();

		this.getObjReference().setReadonly();

		for (int i=0; i < getObsoleteItemCount(); i++)
		{
			ObsoleteItem o = getObsoleteItem(i);
			o.setReadonly();
		}
	}

	/**
	 * Called once SAX parsing of the element has finished. It fails when placeSonObject never
	 * received an ObjReference.
	 */
	public void checkIntegrity() throws SAXException
	{
		int sonSize = (this.children.get(Integer.valueOf(SchemaConstants.OBJ_REFERENCE))).size();
		if (sonSize < 1)
			throw new SAXException("PhysicalFile: can't import element == ObjReference!");

	}

	/**
	 * DOM counterpart of initByAttributes and placeSonObject together. It checks the tag name and
	 * applies the same required and optional attribute rules, then imports the single ObjReference
	 * and every ObsoleteItem child. Unlike the SAX path, errors stay as ValidationException and
	 * are not wrapped.
	 */
	public void importFromElement(Element element) throws ValidationException
	{
		if (!"PhysicalFile".equals(element.getNodeName()))
			throw new ValidationException("PhysicalFile: can't import element(" + element.getNodeName() + ")!");

		String value = XMLHelper.getAttribute(element, "Id");
		if (value == null)
			throw new ValidationException("PhysicalFile/Id: attribute is required!");

		id = value;

		value = XMLHelper.getAttribute(element, "CreationTime");
		if (value == null)
			throw new ValidationException("PhysicalFile/CreationTime: attribute is required!");

		try
		{
			creationTime = new Long(value);
		}
		catch(Exception e)
		{
			throw new ValidationException("PhysicalFile/CreationTime: invalid attribute value:" + value + "!");
		}

		value = XMLHelper.getAttribute(element, "FileChecksum");
		if (value == null)
			throw new ValidationException("PhysicalFile/FileChecksum: attribute is required!");

		fileChecksum = value;

		value = XMLHelper.getAttribute(element, "FileLastModifiedTime");
		if (value == null)
			throw new ValidationException("PhysicalFile/FileLastModifiedTime: attribute is required!");

		try
		{
			fileLastModifiedTime = new Long(value);
		}
		catch(Exception e)
		{
			throw new ValidationException("PhysicalFile/FileLastModifiedTime: invalid attribute value:" + value + "!");
		}

		value = XMLHelper.getAttribute(element, "FileName");
		if (value == null)
			throw new ValidationException("PhysicalFile/FileName: attribute is required!");

		fileName = value;

		value = XMLHelper.getAttribute(element, "FileSize");
		if (value == null)
			throw new ValidationException("PhysicalFile/FileSize: attribute is required!");

		try
		{
			fileSize = new Long(value);
		}
		catch(Exception e)
		{
			throw new ValidationException("PhysicalFile/FileSize: invalid attribute value:" + value + "!");
		}

		value = XMLHelper.getAttribute(element, "Name");
		if (value == null)
			throw new ValidationException("PhysicalFile/Name: attribute is required!");

		name = value;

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

		// Both zero and two ObjReference elements fail here. The child is fully imported before it
		// is attached, so a bad child throws before the current reference is replaced.
		ArrayList<Element> v = XMLHelper.getChildElementByName(element, "ObjReference");
		if (v.size() != 1)
			throw new ValidationException("PhysicalFile/ObjReference: element is require!");

		ObjReference objReferenceObj = new ObjReference();
		objReferenceObj.importFromElement(v.get(0));
		setObjReference(objReferenceObj);

		// Each ObsoleteItem must carry DeletedI. DeletedT is optional, but when present it must
		// parse as a long: "1234" is accepted and "abc" fails.
		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
		for (int i = 0; i < obsoleteItems.size(); i++)
		{
			Element e = obsoleteItems.get(i);
			String deletedI = XMLHelper.getAttribute(e, "DeletedI");
			if (deletedI == null)
			{
				throw new ValidationException("PhysicalFile/ObsoleteItem/DeletedI: element is require!");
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
					throw new ValidationException("PhysicalFile/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			addObsoleteItem(obItem);
		}

		// readElement runs after all schema content has been read. setClean(false) then marks the
		// imported state.
		readElement(element);
		setClean(false);
	}

	/**
	 * Calls validate before building anything, so a missing required value throws and no element
	 * is produced. Optional values that are null only omit their attribute. Children are appended
	 * in getChildren order, then the obsolete items, and updateElement receives the finished
	 * element last.
	 */
	public Element exportToElement(Document doc) throws ValidationException
	{
		validate();

		Element element = doc.createElement("PhysicalFile");

		if (id != null)
		{
			element.setAttribute("Id", id);
		}

		if (creationTime != null)
		{
			element.setAttribute("CreationTime", creationTime.toString());
		}

		if (fileChecksum != null)
		{
			element.setAttribute("FileChecksum", fileChecksum);
		}

		if (fileLastModifiedTime != null)
		{
			element.setAttribute("FileLastModifiedTime", fileLastModifiedTime.toString());
		}

		if (fileName != null)
		{
			element.setAttribute("FileName", fileName);
		}

		if (fileSize != null)
		{
			element.setAttribute("FileSize", fileSize.toString());
		}

		if (name != null)
		{
			element.setAttribute("Name", name);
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
			// An item whose time equals ObsoleteItem.UNASSIGNED_DELETED_TIME is written without
			// DeletedT, so only assigned times appear in the output.
			if (o.getDeletedT() != ObsoleteItem.UNASSIGNED_DELETED_TIME){
				e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
			}
			element.appendChild(e);
		}

		updateElement(element);
		return element;
	}

	/**
	 * Same as the two-argument form with appendMetadata false, so no Metadata element is written.
	 */
	public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException
	{
		doSerialize(os_for_xml_generating, false);
	}

	/**
	 * Writes the element straight to the stream as UTF-8 bytes instead of building a DOM. validate
	 * runs first, so nothing at all is written for an invalid record.
	 */
	public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException
	{
		try
		{
			validate();

			StringBuffer strAttrs = new StringBuffer("<PhysicalFile ");
			if (id != null)
			{
				// String values pass through AbstractSchema.checkXMLContent before being quoted.
				// The three Long values are written with toString.
				strAttrs.append("Id=\"").append(AbstractSchema.checkXMLContent(id)).append("\" ");
			}
			if (creationTime != null)
			{
				strAttrs.append("CreationTime=\"").append(creationTime.toString()).append( "\" ");
			}
			if (fileChecksum != null)
			{
				strAttrs.append("FileChecksum=\"").append(AbstractSchema.checkXMLContent(fileChecksum)).append("\" ");
			}
			if (fileLastModifiedTime != null)
			{
				strAttrs.append("FileLastModifiedTime=\"").append(fileLastModifiedTime.toString()).append( "\" ");
			}
			if (fileName != null)
			{
				strAttrs.append("FileName=\"").append(AbstractSchema.checkXMLContent(fileName)).append("\" ");
			}
			if (fileSize != null)
			{
				strAttrs.append("FileSize=\"").append(fileSize.toString()).append( "\" ");
			}
			if (name != null)
			{
				strAttrs.append("Name=\"").append(AbstractSchema.checkXMLContent(name)).append("\" ");
			}
			if (description != null)
			{
				strAttrs.append("Description=\"").append(AbstractSchema.checkXMLContent(description)).append("\" ");
			}
			if (refId != null)
			{
				strAttrs.append("RefId=\"").append(AbstractSchema.checkXMLContent(refId)).append("\" ");
			}

			// NameSpace is written only when it is non-blank; with the constructor's value the
			// output contains NameSpace="schema".
			if (this.nameSpace != null && nameSpace.trim().length() > 0)
				strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");

			// The four underscore attributes are always written, whatever getI, getT, getD and
			// getV return.
			strAttrs.append("_i=\"").append(getI()).append("\" ");
			strAttrs.append("_t=\"").append(getT()).append("\" ");
			strAttrs.append("_d=\"").append(getD()).append("\" ");
			strAttrs.append("_v=\"").append(getV()).append("\" ");

			// trim drops the trailing space left after the last attribute, so the start tag stays
			// open and can end with either '>' or "/>".
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			boolean closed = false;

			Vector<?> v = getChildren();
			int cNum = v.size();
			int oNum = getObsoleteItemCount();
			// The start tag is closed with '>' only when there is nested content, and closed
			// records that choice for the final step. With no children, no obsolete items and no
			// metadata the output is <PhysicalFile ... _v="x"/>. With one child it is
			// <PhysicalFile ...>child</PhysicalFile>.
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

			// Metadata is written only when it is requested and present. If nothing else has
			// opened the tag yet, it is opened here so that Metadata nests inside the element.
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
					// Owner is added only when it is non-null; the checksum attribute is always
					// written.
					if (metadata.getOwner() != null){
						metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
					}
					metaStr.append("/>");
					os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
				}
			}

			// The choice of self-closing form or end tag depends only on whether a '>' was written
			// above.
			if (!closed) 
				os_for_xml_generating.write(("/>").getBytes("UTF-8"));
			else
				os_for_xml_generating.write("</PhysicalFile>".getBytes("UTF-8"));
		}
		catch(IOException e)
		{
			// An IOException from the stream becomes a ValidationException carrying the same
			// message. Bytes already written stay in the stream.
			throw new ValidationException(e.getMessage());
		}
	}
}
