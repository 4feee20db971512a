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

public class DetectedProcesses extends ConfigObject 
{
	// All serializable objects need to declare a version UID.
	public static final long serialVersionUID = FrameworkConstants.SERIAL_VERSION_UID;

	private String checksum;
	private String altChecksum;
	private String company;
	private Long fileSize;
	private String path;
	private String processName;

	public DetectedProcesses()
	{
		this(true);
	}

	public DetectedProcesses(boolean needInit)
	{
		nameSpace = "schema";

		if (needInit)
			init();

	}

	public String getObjectTypeName()
	{
		return "DetectedProcesses";
	}

	public String getChecksum()
	{
		return checksum;
	}

	public void setChecksum(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		checksum = value;
	}

	public String getOptAltChecksum()
	{
		return altChecksum;
	}

	public void setOptAltChecksum(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		altChecksum = value;
	}

	public String getOptCompany()
	{
		return company;
	}

	public void setOptCompany(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		company = value;
	}

	public Long getOptFileSize()
	{
		return fileSize;
	}

	public void setOptFileSize(Long value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		fileSize = value;
	}

	public String getOptPath()
	{
		return path;
	}

	public void setOptPath(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		path = value;
	}

	public String getProcessName()
	{
		return processName;
	}

	public void setProcessName(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		processName = value;
	}


	///////////////////////////////////////////////////////////////////////
	//Overwrite AbsctractSchema abstract method
	///////////////////////////////////////////////////////////////////////

	public int getObjectType()
	{
		return SchemaConstants.DETECTED_PROCESSES;
	}

	public void validate() throws ValidationException
	{
		if (checksum == null)
			throw new ValidationException("DetectedProcesses/Checksum: attribute is required!");

		if (processName == null)
			throw new ValidationException("DetectedProcesses/ProcessName: attribute is required!");
	}

	public void placeSonObject(AbstractSchema sonObject) throws SAXException
	{
		if (sonObject instanceof ObsoleteItem)
		{
			addObsoleteItem((ObsoleteItem)sonObject);
			setClean(false);
			return;
		}
	}

	public void putTextContent(String tContent) throws SAXException
	{
	}

	public void initByAttributes(Attributes attris) throws SAXException
	{
		try
		{

			String value = attris.getValue("Checksum");
			if (value == null)
				throw new ValidationException("DetectedProcesses/Checksum: attribute is required!");

			checksum = value;

			value = attris.getValue("AltChecksum");
			if (value != null)
			{
				altChecksum = value;
			}

			value = attris.getValue("Company");
			if (value != null)
			{
				company = value;
			}

			value = attris.getValue("FileSize");
			if (value != null)
			{
				try
				{
					fileSize = new Long(value);
				}
				catch(Exception e)
				{
					throw new ValidationException("DetectedProcesses/FileSize: invalid attribute value:" + value + "!");
				}
			}

			value = attris.getValue("Path");
			if (value != null)
			{
				path = value;
			}

			value = attris.getValue("ProcessName");
			if (value == null)
				throw new ValidationException("DetectedProcesses/ProcessName: attribute is required!");

			processName = value;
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
		if (!"DetectedProcesses".equals(element.getNodeName()))
			throw new ValidationException("DetectedProcesses: can't import element(" + element.getNodeName() + ")!");

		String value = XMLHelper.getAttribute(element, "Checksum");
		if (value == null)
			throw new ValidationException("DetectedProcesses/Checksum: attribute is required!");

		checksum = value;

		value = XMLHelper.getAttribute(element, "AltChecksum");
		if (value != null)
		{
			altChecksum = value;
		}

		value = XMLHelper.getAttribute(element, "Company");
		if (value != null)
		{
			company = value;
		}

		value = XMLHelper.getAttribute(element, "FileSize");
		if (value != null)
		{
			try
			{
				fileSize = new Long(value);
			}
			catch(Exception e)
			{
				throw new ValidationException("DetectedProcesses/FileSize: invalid attribute value:" + value + "!");
			}
		}

		value = XMLHelper.getAttribute(element, "Path");
		if (value != null)
		{
			path = value;
		}

		value = XMLHelper.getAttribute(element, "ProcessName");
		if (value == null)
			throw new ValidationException("DetectedProcesses/ProcessName: attribute is required!");

		processName = value;

		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
		for (int i = 0; i < obsoleteItems.size(); i++)
		{
			Element e = obsoleteItems.get(i);
			String deletedI = XMLHelper.getAttribute(e, "DeletedI");
			if (deletedI == null)
			{
				throw new ValidationException("DetectedProcesses/ObsoleteItem/DeletedI: element is require!");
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
					throw new ValidationException("DetectedProcesses/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			addObsoleteItem(obItem);
		}

		readElement(element);
		setClean(false);
	}

	public Element exportToElement(Document doc) throws ValidationException
	{
		validate();

		Element element = doc.createElement("DetectedProcesses");

		if (checksum != null)
		{
			element.setAttribute("Checksum", checksum);
		}

		if (altChecksum != null)
		{
			element.setAttribute("AltChecksum", altChecksum);
		}

		if (company != null)
		{
			element.setAttribute("Company", company);
		}

		if (fileSize != null)
		{
			element.setAttribute("FileSize", fileSize.toString());
		}

		if (path != null)
		{
			element.setAttribute("Path", path);
		}

		if (processName != null)
		{
			element.setAttribute("ProcessName", processName);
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

	public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException
	{
		doSerialize(os_for_xml_generating, false);
	}

	public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException
	{
		try
		{
			validate();

			StringBuffer strAttrs = new StringBuffer("<DetectedProcesses ");
			if (checksum != null)
			{
				strAttrs.append("Checksum=\"").append(AbstractSchema.checkXMLContent(checksum)).append("\" ");
			}
			if (altChecksum != null)
			{
				strAttrs.append("AltChecksum=\"").append(AbstractSchema.checkXMLContent(altChecksum)).append("\" ");
			}
			if (company != null)
			{
				strAttrs.append("Company=\"").append(AbstractSchema.checkXMLContent(company)).append("\" ");
			}
			if (fileSize != null)
			{
				strAttrs.append("FileSize=\"").append(fileSize.toString()).append( "\" ");
			}
			if (path != null)
			{
				strAttrs.append("Path=\"").append(AbstractSchema.checkXMLContent(path)).append("\" ");
			}
			if (processName != null)
			{
				strAttrs.append("ProcessName=\"").append(AbstractSchema.checkXMLContent(processName)).append("\" ");
			}

			if (this.nameSpace != null && nameSpace.trim().length() > 0)
				strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");

			strAttrs.append("_i=\"").append(getI()).append("\" ");
			strAttrs.append("_t=\"").append(getT()).append("\" ");
			strAttrs.append("_d=\"").append(getD()).append("\" ");
			strAttrs.append("_v=\"").append(getV()).append("\" ");

			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			boolean closed = false;

			Vector<?> v = getChildren();
			int cNum = v.size();
			int oNum = getObsoleteItemCount();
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
				os_for_xml_generating.write("</DetectedProcesses>".getBytes("UTF-8"));
		}
		catch(IOException e)
		{
			throw new ValidationException(e.getMessage());
		}
	}
}
