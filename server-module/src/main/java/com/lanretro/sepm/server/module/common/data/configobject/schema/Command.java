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
 * Holds one command record: the attributes Id, Name, Feature, Description, TimeLimit, SeqNumber
 * and RefId, plus at most one each of CommandParameter, RebootOptions and UnknownContent, and a
 * separate list of obsolete items. It is filled either by a SAX parser, with initByAttributes for
 * the tag and then placeSonObject for each parsed child, or from a DOM element through
 * importFromElement. It is written either as a DOM element (exportToElement) or as UTF-8 text on a
 * stream (doSerialize); both run validate first. Every setter refuses changes once setReadonly has
 * run, and setReadonly passes that state down to the children and obsolete items.
 */
public class Command extends TopLevelObject implements NamedObject
{

	// All serializable objects need to declare a version UID.
	public static final long serialVersionUID = FrameworkConstants.SERIAL_VERSION_UID;
	/**
	 * Integer codes for the Feature attribute. getFeatureValue and setFeatureValue map them to and
	 * from their text names, but getFeatureValue switches on the literal numbers 0 to 5, so a
	 * changed code must also be changed there.
	 */
	public static final Integer ATPI                       = Integer.valueOf(0);
	public static final Integer AV                         = Integer.valueOf(1);
	public static final Integer CMC                        = Integer.valueOf(2);
	public static final Integer FW                         = Integer.valueOf(3);
	public static final Integer LICENSE                    = Integer.valueOf(4);
	public static final Integer LU                         = Integer.valueOf(5);

	/**
	 * validate requires id, name, feature and seqNumber. The other fields are optional, and null
	 * means the attribute is left out of every export.
	 */
	private String id;
	private String name;
	private Integer feature;
	private String description;
	private Long timeLimit;
	private Long seqNumber;
	private String refId;

	public Command()
	{
		this(true);
	}

	/**
	 * Passing false skips init() but still registers the three child groups. The getOpt... getters
	 * call children.get(...) on these keys without a null check, so the groups must be registered
	 * here.
	 */
	public Command(boolean needInit)
	{
		nameSpace = "schema";

		if (needInit)
			init();

		// Each ChildGroup(0,1) allows zero or one child of that type, so the optional getters
		// below only ever read index 0.
		children.put(Integer.valueOf(SchemaConstants.COMMAND_PARAMETER), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.REBOOT_OPTIONS), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.UNKNOWN_CONTENT), new ChildGroup(0,1));
	}

	public String getObjectTypeName()
	{
		return "Command";
	}

	public String getId()
	{
		return id;
	}

	/**
	 * A read-only object throws Error rather than an Exception, so catch(Exception) blocks such as
	 * the ones in placeSonObject do not wrap it. setDirty is called before the field changes.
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

	public Integer getFeature()
	{
		return feature;
	}

	/**
	 * Turns the stored code back into its name. For example, feature 3 gives "FW", and null gives
	 * null. setFeature accepts any Integer, so a code such as 7 fails only here, with a
	 * ValidationException. That can surface late, during exportToElement or doSerialize.
	 */
	public String getFeatureValue() throws ValidationException
	{
		if (feature == null)
			return null;
		String s = null;
		switch(feature.intValue())
		{
			case 0 :
				s = "ATPI";
				break;
			case 1 :
				s = "AV";
				break;
			case 2 :
				s = "CMC";
				break;
			case 3 :
				s = "FW";
				break;
			case 4 :
				s = "LICENSE";
				break;
			case 5 :
				s = "LU";
				break;
			default:
				throw new ValidationException("Command/Feature: invalid attribute value:" + feature.intValue() + "!");
		}

		return s;
	}

	public void setFeature(Integer value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		feature = value;
	}

	/**
	 * The match is exact and case-sensitive: "AV" sets AV, but "av", "" or null throws
	 * ValidationException and leaves feature unchanged. The shared constant Integer is stored, not
	 * a new one.
	 */
	public void setFeatureValue(String value) throws ValidationException
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if ("ATPI".equals(value))
			this.feature = ATPI;
		else if ("AV".equals(value))
			this.feature = AV;
		else if ("CMC".equals(value))
			this.feature = CMC;
		else if ("FW".equals(value))
			this.feature = FW;
		else if ("LICENSE".equals(value))
			this.feature = LICENSE;
		else if ("LU".equals(value))
			this.feature = LU;
		else
			throw new ValidationException("Command/Feature: invalid attribute value:" + value + "!");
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

	public Long getOptTimeLimit()
	{
		return timeLimit;
	}

	public void setOptTimeLimit(Long value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		timeLimit = value;
	}

	public Long getSeqNumber()
	{
		return seqNumber;
	}

	public void setSeqNumber(Long value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		seqNumber = value;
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
	 * Returns the single CommandParameter from its group, or null when the group is empty. The two
	 * getters that follow work the same way for their own groups.
	 */
	public CommandParameter getOptCommandParameter()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.COMMAND_PARAMETER));
		if (childGroup.size() > 0)
			return (CommandParameter)childGroup.get(0);
		else
			return null;
	}

	/**
	 * Passing null removes the current CommandParameter, and does nothing when there is none. Any
	 * other value goes to setChild. The setters for RebootOptions and UnknownContent follow the
	 * same pattern.
	 */
	public void setOptCommandParameter(CommandParameter value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			CommandParameter obj = getOptCommandParameter();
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

	public RebootOptions getOptRebootOptions()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.REBOOT_OPTIONS));
		if (childGroup.size() > 0)
			return (RebootOptions)childGroup.get(0);
		else
			return null;
	}

	public void setOptRebootOptions(RebootOptions value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			RebootOptions obj = getOptRebootOptions();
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

	public UnknownContent getOptUnknownContent()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.UNKNOWN_CONTENT));
		if (childGroup.size() > 0)
			return (UnknownContent)childGroup.get(0);
		else
			return null;
	}

	public void setOptUnknownContent(UnknownContent value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			UnknownContent obj = getOptUnknownContent();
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
		return SchemaConstants.COMMAND;
	}

	/**
	 * Both exportToElement and doSerialize call this before producing any output. A Command
	 * missing, for example, SeqNumber therefore cannot be written in either form.
	 */
	public void validate() throws ValidationException
	{
		if (id == null)
			throw new ValidationException("Command/Id: attribute is required!");

		if (name == null)
			throw new ValidationException("Command/Name: attribute is required!");

		if (feature == null)
			throw new ValidationException("Command/Feature: attribute is required!");

		if (seqNumber == null)
			throw new ValidationException("Command/SeqNumber: attribute is required!");
	}

	/**
	 * SAX callback for each finished child object. It is routed by runtime type: obsolete items go
	 * to their own list, and the three optional children go through their setters, so a later
	 * child of the same type is handed to the setter again. Objects of any other type are dropped
	 * silently. Each accepted child marks the object not clean.
	 */
	public void placeSonObject(AbstractSchema sonObject) throws SAXException
	{
		if (sonObject instanceof ObsoleteItem)
		{
			addObsoleteItem((ObsoleteItem)sonObject);
			setClean(false);
			return;
		}

		if (sonObject instanceof CommandParameter){
			try
			{
				setOptCommandParameter((CommandParameter)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof RebootOptions){
			try
			{
				setOptRebootOptions((RebootOptions)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof UnknownContent){
			try
			{
				setOptUnknownContent((UnknownContent)sonObject);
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
	 * Reads the tag's attributes in a fixed order and assigns the fields directly, without
	 * setDirty. A required attribute that is missing, or a bad number or feature name, stops the
	 * method. Fields read before the failure keep their new values. Any Exception is wrapped in a
	 * SAXException.
	 */
	public void initByAttributes(Attributes attris) throws SAXException
	{
		try
		{

			String value = attris.getValue("Id");
			if (value == null)
				throw new ValidationException("Command/Id: attribute is required!");

			id = value;

			value = attris.getValue("Name");
			if (value == null)
				throw new ValidationException("Command/Name: attribute is required!");

			name = value;

			value = attris.getValue("Feature");
			if (value == null)
				throw new ValidationException("Command/Feature: attribute is required!");

			// Goes through setFeatureValue, so the text name is checked against the six known
			// names and stored as its code.
			setFeatureValue(value);

			value = attris.getValue("Description");
			if (value != null)
			{
				description = value;
			}

			value = attris.getValue("TimeLimit");
			if (value != null)
			{
				try
				{
					// Parsed as a decimal long: "30" becomes 30, but "1.5", "" or a value beyond
					// the long range throws. That failure is reported as an invalid TimeLimit.
					timeLimit = new Long(value);
				}
				catch(Exception e)
				{
					throw new ValidationException("Command/TimeLimit: invalid attribute value:" + value + "!");
				}
			}

			value = attris.getValue("SeqNumber");
			if (value == null)
				throw new ValidationException("Command/SeqNumber: attribute is required!");

			try
			{
				// Unlike TimeLimit, SeqNumber is both required and numeric. A missing value and an
				// unparsable value give different messages.
				seqNumber = new Long(value);
			}
			catch(Exception e)
			{
				throw new ValidationException("Command/SeqNumber: invalid attribute value:" + value + "!");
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
	 * The base state is set first, and then each present child and each obsolete item is made
	 * read-only. After this, their setters throw too.
	 */
	public void setReadonly()
	{
		super.setReadonly();

		if (this.getOptCommandParameter() != null)
			this.getOptCommandParameter().setReadonly();

		if (this.getOptRebootOptions() != null)
			this.getOptRebootOptions().setReadonly();

		if (this.getOptUnknownContent() != null)
			this.getOptUnknownContent().setReadonly();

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
	 * DOM counterpart of initByAttributes, with the same attribute rules. Failures here come out
	 * as ValidationException rather than SAXException. The element name must be exactly "Command".
	 * Fields assigned before a failure stay changed.
	 */
	public void importFromElement(Element element) throws ValidationException
	{
		if (!"Command".equals(element.getNodeName()))
			throw new ValidationException("Command: can't import element(" + element.getNodeName() + ")!");

		String value = XMLHelper.getAttribute(element, "Id");
		if (value == null)
			throw new ValidationException("Command/Id: attribute is required!");

		id = value;

		value = XMLHelper.getAttribute(element, "Name");
		if (value == null)
			throw new ValidationException("Command/Name: attribute is required!");

		name = value;

		value = XMLHelper.getAttribute(element, "Feature");
		if (value == null)
			throw new ValidationException("Command/Feature: attribute is required!");

		setFeatureValue(value);

		value = XMLHelper.getAttribute(element, "Description");
		if (value != null)
		{
			description = value;
		}

		value = XMLHelper.getAttribute(element, "TimeLimit");
		if (value != null)
		{
			try
			{
				timeLimit = new Long(value);
			}
			catch(Exception e)
			{
				throw new ValidationException("Command/TimeLimit: invalid attribute value:" + value + "!");
			}
		}

		value = XMLHelper.getAttribute(element, "SeqNumber");
		if (value == null)
			throw new ValidationException("Command/SeqNumber: attribute is required!");

		try
		{
			seqNumber = new Long(value);
		}
		catch(Exception e)
		{
			throw new ValidationException("Command/SeqNumber: invalid attribute value:" + value + "!");
		}

		value = XMLHelper.getAttribute(element, "RefId");
		if (value != null)
		{
			refId = value;
		}

		// Only the first child element with each optional name is imported. Any further elements
		// with the same name are ignored.
		ArrayList<Element> v = XMLHelper.getChildElementByName(element, "CommandParameter");
		if (v.size() > 0)
		{
			CommandParameter commandParameterObj = new CommandParameter();
			commandParameterObj.importFromElement(v.get(0));
			setOptCommandParameter(commandParameterObj);
		}

		v = XMLHelper.getChildElementByName(element, "RebootOptions");
		if (v.size() > 0)
		{
			RebootOptions rebootOptionsObj = new RebootOptions();
			rebootOptionsObj.importFromElement(v.get(0));
			setOptRebootOptions(rebootOptionsObj);
		}

		v = XMLHelper.getChildElementByName(element, "UnknownContent");
		if (v.size() > 0)
		{
			UnknownContent unknownContentObj = new UnknownContent();
			unknownContentObj.importFromElement(v.get(0));
			setOptUnknownContent(unknownContentObj);
		}

		// Each ObsoleteItem element needs DeletedI. DeletedT is optional, but when it is present
		// it must parse as a long, or the whole import fails.
		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
		for (int i = 0; i < obsoleteItems.size(); i++)
		{
			Element e = obsoleteItems.get(i);
			String deletedI = XMLHelper.getAttribute(e, "DeletedI");
			if (deletedI == null)
			{
				throw new ValidationException("Command/ObsoleteItem/DeletedI: element is require!");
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
					throw new ValidationException("Command/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			addObsoleteItem(obItem);
		}

		// readElement runs after all attributes and children are read. The object is then marked
		// not clean, as in the SAX path.
		readElement(element);
		setClean(false);
	}

	/**
	 * Builds the DOM form. Attributes appear only for non-null fields. Children are appended in
	 * getChildren order, followed by one ObsoleteItem element per obsolete item. updateElement
	 * gets the finished element last.
	 */
	public Element exportToElement(Document doc) throws ValidationException
	{
		validate();

		Element element = doc.createElement("Command");

		if (id != null)
		{
			element.setAttribute("Id", id);
		}

		if (name != null)
		{
			element.setAttribute("Name", name);
		}

		if (feature != null)
		{
			// Writes the feature name, not the number. An out-of-range code throws here, even
			// though validate passed.
			element.setAttribute("Feature", getFeatureValue());
		}

		if (description != null)
		{
			element.setAttribute("Description", description);
		}

		if (timeLimit != null)
		{
			element.setAttribute("TimeLimit", timeLimit.toString());
		}

		if (seqNumber != null)
		{
			element.setAttribute("SeqNumber", seqNumber.toString());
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
			// DeletedT is left out when it holds ObsoleteItem.UNASSIGNED_DELETED_TIME. Without it,
			// importFromElement leaves the value unset, so the round trip keeps the unassigned
			// state.
			if (o.getDeletedT() != ObsoleteItem.UNASSIGNED_DELETED_TIME){
				e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
			}
			element.appendChild(e);
		}

		updateElement(element);
		return element;
	}

	public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException
	{
		doSerialize(os_for_xml_generating, false);
	}

	/**
	 * Streams the XML text directly. String attributes go through checkXMLContent, while numbers
	 * and the feature name are appended as they are. NameSpace is written only when it is not
	 * blank, and _i, _t, _d and _v are always written. The trim drops the trailing space before
	 * the tag is closed.
	 */
	public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException
	{
		try
		{
			validate();

			StringBuffer strAttrs = new StringBuffer("<Command ");
			if (id != null)
			{
				strAttrs.append("Id=\"").append(AbstractSchema.checkXMLContent(id)).append("\" ");
			}
			if (name != null)
			{
				strAttrs.append("Name=\"").append(AbstractSchema.checkXMLContent(name)).append("\" ");
			}
			if (feature != null)
			{
				strAttrs.append("Feature=\"").append(getFeatureValue()).append( "\" ");
			}
			if (description != null)
			{
				strAttrs.append("Description=\"").append(AbstractSchema.checkXMLContent(description)).append("\" ");
			}
			if (timeLimit != null)
			{
				strAttrs.append("TimeLimit=\"").append(timeLimit.toString()).append( "\" ");
			}
			if (seqNumber != null)
			{
				strAttrs.append("SeqNumber=\"").append(seqNumber.toString()).append( "\" ");
			}
			if (refId != null)
			{
				strAttrs.append("RefId=\"").append(AbstractSchema.checkXMLContent(refId)).append("\" ");
			}

			if (this.nameSpace != null && nameSpace.trim().length() > 0)
				strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");

			strAttrs.append("_i=\"").append(getI()).append("\" ");
			strAttrs.append("_t=\"").append(getT()).append("\" ");
			strAttrs.append("_d=\"").append(getD()).append("\" ");
			strAttrs.append("_v=\"").append(getV()).append("\" ");

			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			// closed records whether '>' has been written, which decides the ending. For example,
			// with no children, no obsolete items and no metadata the output is "<Command .../>".
			// With metadata alone it is "<Command ...><Metadata .../></Command>".
			boolean closed = false;

			Vector<?> v = getChildren();
			int cNum = v.size();
			int oNum = getObsoleteItemCount();
			if (cNum > 0 || oNum > 0)
			{
				// write(int) sends the single byte for '>', which is the same in UTF-8.
				os_for_xml_generating.write('>');
				closed = true;
				// Children are written before the obsolete items, the same order exportToElement
				// uses.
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

			// Metadata is added only when the caller asks for it and a MetadataAttributes object
			// exists. It still opens the tag if no child has done so yet.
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
					// The attribute name is written exactly as "ChechSum". Owner is appended only
					// when it is non-null, and it does not go through checkXMLContent.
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
				os_for_xml_generating.write("</Command>".getBytes("UTF-8"));
		}
		catch(IOException e)
		{
			// Only the IOException's message is carried over into the ValidationException. Bytes
			// already written to the stream stay written.
			throw new ValidationException(e.getMessage());
		}
	}
}
