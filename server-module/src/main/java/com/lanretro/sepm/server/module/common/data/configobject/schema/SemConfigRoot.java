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
 * Holds the schema root: two attributes (Id and IsPSWRecoverable) and eight single-slot child
 * groups keyed by SchemaConstants values. initByAttributes and placeSonObject fill it from SAX
 * attributes and parsed child objects, and importFromElement fills it from a DOM element.
 * exportToElement writes it back to DOM, and doSerialize writes it straight to a byte stream.
 */
public class SemConfigRoot extends TopLevelObject 
{
	// All serializable objects need to declare a version UID.
	public static final long serialVersionUID = FrameworkConstants.SERIAL_VERSION_UID;

	/**
	 * Required. validate, initByAttributes and importFromElement each reject an object or input
	 * without it.
	 */
	private String id;
	/**
	 * Stays null when the attribute was never given, and then export and doSerialize leave the
	 * attribute out. Callers wanting a value should fall back to getDefIsPSWRecoverable.
	 */
	private Boolean isPSWRecoverable;

	public SemConfigRoot()
	{
		this(true);
	}

	/**
	 * Passing false only skips the inherited init(). The namespace and all child groups are set up
	 * either way, so the getters below still work.
	 */
	public SemConfigRoot(boolean needInit)
	{
		// doSerialize writes this as the NameSpace attribute, because it is not blank.
		nameSpace = "schema";

		if (needInit)
			init();

		// Every getter and setter below looks its group up in this map. A child type not
		// registered here would make its getter call size() on null. The groups built with first
		// argument 1 (License, SemDomainArray, SemSiteArray) are exactly the ones validate and
		// checkIntegrity insist on.
		children.put(Integer.valueOf(SchemaConstants.LICENSE), new ChildGroup(1,1));
		children.put(Integer.valueOf(SchemaConstants.COMPANY_INFORMATION), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.GLOBAL_OBJECT_POOL), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.TDAD_GLOBAL), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.TELEMETRY_CLIENT_INSTALL_DATA), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.TELEMETRY_METADATA), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.SEM_DOMAIN_ARRAY), new ChildGroup(1,1));
		children.put(Integer.valueOf(SchemaConstants.SEM_SITE_ARRAY), new ChildGroup(1,1));
	}

	public String getObjectTypeName()
	{
		return "SemConfigRoot";
	}

	public String getId()
	{
		return id;
	}

	public void setId(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		id = value;
	}

	/**
	 * Only a fallback for when getOptIsPSWRecoverable returns null. Nothing in this class applies
	 * it on its own.
	 */
	public Boolean getDefIsPSWRecoverable()
	{
		return Boolean.FALSE;
	}

	public Boolean getOptIsPSWRecoverable()
	{
		return isPSWRecoverable;
	}

	/**
	 * As with every setter in this class, a read-only object makes it throw an Error rather than
	 * an exception, before anything is marked dirty. Passing null clears the field, so the
	 * attribute is omitted on output.
	 */
	public void setOptIsPSWRecoverable(Boolean value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		isPSWRecoverable = value;
	}

	/**
	 * Returns index 0 of the License group, or null when the group is empty, for example after
	 * setLicense(null) or before any import.
	 */
	public License getLicense()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.LICENSE));
		if (childGroup.size() > 0)
			return (License)childGroup.get(0);
		else
			return null;
	}

	/**
	 * Checks read-only first. A null value removes the current License, if there is one, through
	 * the inherited removeChild. A non-null value is handed to the inherited setChild.
	 */
	public void setLicense(License value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		// Clearing a required child is accepted here. The gap is reported only later, by validate
		// or checkIntegrity.
		if (value == null)
		{
			License obj = getLicense();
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
	 * The six other child accessors follow the License pattern exactly: an empty group gives null,
	 * and null passed to the setter removes the present child.
	 */
	public CompanyInformation getOptCompanyInformation()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.COMPANY_INFORMATION));
		if (childGroup.size() > 0)
			return (CompanyInformation)childGroup.get(0);
		else
			return null;
	}

	public void setOptCompanyInformation(CompanyInformation value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			CompanyInformation obj = getOptCompanyInformation();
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

	public GlobalObjectPool getOptGlobalObjectPool()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.GLOBAL_OBJECT_POOL));
		if (childGroup.size() > 0)
			return (GlobalObjectPool)childGroup.get(0);
		else
			return null;
	}

	public void setOptGlobalObjectPool(GlobalObjectPool value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			GlobalObjectPool obj = getOptGlobalObjectPool();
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

	public TdadGlobal getOptTdadGlobal()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.TDAD_GLOBAL));
		if (childGroup.size() > 0)
			return (TdadGlobal)childGroup.get(0);
		else
			return null;
	}

	public void setOptTdadGlobal(TdadGlobal value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			TdadGlobal obj = getOptTdadGlobal();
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

	public TelemetryClientInstallData getOptTelemetryClientInstallData()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.TELEMETRY_CLIENT_INSTALL_DATA));
		if (childGroup.size() > 0)
			return (TelemetryClientInstallData)childGroup.get(0);
		else
			return null;
	}

	public void setOptTelemetryClientInstallData(TelemetryClientInstallData value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			TelemetryClientInstallData obj = getOptTelemetryClientInstallData();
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

	public TelemetryMetadata getOptTelemetryMetadata()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.TELEMETRY_METADATA));
		if (childGroup.size() > 0)
			return (TelemetryMetadata)childGroup.get(0);
		else
			return null;
	}

	public void setOptTelemetryMetadata(TelemetryMetadata value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			TelemetryMetadata obj = getOptTelemetryMetadata();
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

	public SemDomainArray getSemDomainArray()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.SEM_DOMAIN_ARRAY));
		if (childGroup.size() > 0)
			return (SemDomainArray)childGroup.get(0);
		else
			return null;
	}

	public void setSemDomainArray(SemDomainArray value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			SemDomainArray obj = getSemDomainArray();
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

	public SemSiteArray getSemSiteArray()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.SEM_SITE_ARRAY));
		if (childGroup.size() > 0)
			return (SemSiteArray)childGroup.get(0);
		else
			return null;
	}

	public void setSemSiteArray(SemSiteArray value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			SemSiteArray obj = getSemSiteArray();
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
		return SchemaConstants.SEM_CONFIG_ROOT;
	}

	/**
	 * Checks presence only, in this order: Id, License, SemDomainArray, SemSiteArray. It throws on
	 * the first one missing. It does not check optional children or call validate on any child.
	 */
	public void validate() throws ValidationException
	{
		if (id == null)
			throw new ValidationException("SemConfigRoot/Id: attribute is required!");

		if (getLicense() == null)
			throw new ValidationException("SemConfigRoot/License: attribute is required!");

		if (getSemDomainArray() == null)
			throw new ValidationException("SemConfigRoot/SemDomainArray: attribute is required!");

		if (getSemSiteArray() == null)
			throw new ValidationException("SemConfigRoot/SemSiteArray: attribute is required!");
	}

	/**
	 * Routes a parsed child by its runtime type to the matching setter and clears the clean flag.
	 * An object of any type not listed falls through to the end and is ignored without error.
	 */
	public void placeSonObject(AbstractSchema sonObject) throws SAXException
	{
		// Obsolete items are stored apart from the child groups and are tested before any child
		// type.
		if (sonObject instanceof ObsoleteItem)
		{
			addObsoleteItem((ObsoleteItem)sonObject);
			setClean(false);
			return;
		}

		if (sonObject instanceof License){
			try
			{
				setLicense((License)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				// Only Exceptions are wrapped. The Error a read-only setter throws is not an
				// Exception, so it escapes this catch unwrapped.
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof CompanyInformation){
			try
			{
				setOptCompanyInformation((CompanyInformation)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof GlobalObjectPool){
			try
			{
				setOptGlobalObjectPool((GlobalObjectPool)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof TdadGlobal){
			try
			{
				setOptTdadGlobal((TdadGlobal)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof TelemetryClientInstallData){
			try
			{
				setOptTelemetryClientInstallData((TelemetryClientInstallData)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof TelemetryMetadata){
			try
			{
				setOptTelemetryMetadata((TelemetryMetadata)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof SemDomainArray){
			try
			{
				setSemDomainArray((SemDomainArray)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof SemSiteArray){
			try
			{
				setSemSiteArray((SemSiteArray)sonObject);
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
	 * Assigns the fields directly, so unlike setId it neither checks read-only nor marks dirty.
	 * Any failure, including a missing Id, is rethrown as a SAXException wrapping the original.
	 */
	public void initByAttributes(Attributes attris) throws SAXException
	{
		try
		{

			String value = attris.getValue("Id");
			if (value == null)
				throw new ValidationException("SemConfigRoot/Id: attribute is required!");

			id = value;

			value = attris.getValue("IsPSWRecoverable");
			if (value != null)
			{
				// Only the exact text "1" gives TRUE. Texts such as "0", "true" or "yes" all give
				// FALSE. When the attribute is absent, the earlier field value is kept as it was.
				isPSWRecoverable = Boolean.valueOf("1".equals(value));
			}
			// The whole attribute list is then passed to the inherited readElement, after the
			// known attributes have been taken.
			readElement(attris);
		}
		catch(Exception e)
		{
			throw new SAXException(e);
		}
	}

	/**
	 * License, SemDomainArray and SemSiteArray are dereferenced without a null test, so they must
	 * be present, as validate demands, before this runs. Optional children are tested for null
	 * first.
	 */
	public void setReadonly()
	{
		super.setReadonly();

		this.getLicense().setReadonly();

		if (this.getOptCompanyInformation() != null)
			this.getOptCompanyInformation().setReadonly();

		if (this.getOptGlobalObjectPool() != null)
			this.getOptGlobalObjectPool().setReadonly();

		if (this.getOptTdadGlobal() != null)
			this.getOptTdadGlobal().setReadonly();

		if (this.getOptTelemetryClientInstallData() != null)
			this.getOptTelemetryClientInstallData().setReadonly();

		if (this.getOptTelemetryMetadata() != null)
			this.getOptTelemetryMetadata().setReadonly();

		this.getSemDomainArray().setReadonly();

		this.getSemSiteArray().setReadonly();

		// Obsolete items are locked as well, since both export paths write them.
		for (int i=0; i < getObsoleteItemCount(); i++)
		{
			ObsoleteItem o = getObsoleteItem(i);
			o.setReadonly();
		}
	}

	/**
	 * Reports the first empty required group as a SAXException. Unlike validate, it does not look
	 * at Id.
	 */
	public void checkIntegrity() throws SAXException
	{
		int sonSize = (this.children.get(Integer.valueOf(SchemaConstants.LICENSE))).size();
		if (sonSize < 1)
			throw new SAXException("SemConfigRoot: can't import element == License!");

		sonSize = (this.children.get(Integer.valueOf(SchemaConstants.SEM_DOMAIN_ARRAY))).size();
		if (sonSize < 1)
			throw new SAXException("SemConfigRoot: can't import element == SemDomainArray!");

		sonSize = (this.children.get(Integer.valueOf(SchemaConstants.SEM_SITE_ARRAY))).size();
		if (sonSize < 1)
			throw new SAXException("SemConfigRoot: can't import element == SemSiteArray!");

	}

	/**
	 * Reads attributes, then the children in schema order, then obsolete items. A throw partway
	 * leaves every field and child set so far in place.
	 */
	public void importFromElement(Element element) throws ValidationException
	{
		// Rejects an element with any other node name before reading anything from it.
		if (!"SemConfigRoot".equals(element.getNodeName()))
			throw new ValidationException("SemConfigRoot: can't import element(" + element.getNodeName() + ")!");

		String value = XMLHelper.getAttribute(element, "Id");
		if (value == null)
			throw new ValidationException("SemConfigRoot/Id: attribute is required!");

		id = value;

		value = XMLHelper.getAttribute(element, "IsPSWRecoverable");
		if (value != null)
		{
			isPSWRecoverable = Boolean.valueOf("1".equals(value));
		}

		// A required child must appear exactly once, so zero or two License elements both fail the
		// import.
		ArrayList<Element> v = XMLHelper.getChildElementByName(element, "License");
		if (v.size() != 1)
			throw new ValidationException("SemConfigRoot/License: element is require!");

		License licenseObj = new License();
		licenseObj.importFromElement(v.get(0));
		// Attaching through the public setter means a read-only object stops the import here with
		// an Error.
		setLicense(licenseObj);

		// An optional child uses only the first matching element. Further elements of the same
		// name are ignored.
		v = XMLHelper.getChildElementByName(element, "CompanyInformation");
		if (v.size() > 0)
		{
			CompanyInformation companyInformationObj = new CompanyInformation();
			companyInformationObj.importFromElement(v.get(0));
			setOptCompanyInformation(companyInformationObj);
		}

		v = XMLHelper.getChildElementByName(element, "GlobalObjectPool");
		if (v.size() > 0)
		{
			GlobalObjectPool globalObjectPoolObj = new GlobalObjectPool();
			globalObjectPoolObj.importFromElement(v.get(0));
			setOptGlobalObjectPool(globalObjectPoolObj);
		}

		v = XMLHelper.getChildElementByName(element, "TdadGlobal");
		if (v.size() > 0)
		{
			TdadGlobal tdadGlobalObj = new TdadGlobal();
			tdadGlobalObj.importFromElement(v.get(0));
			setOptTdadGlobal(tdadGlobalObj);
		}

		v = XMLHelper.getChildElementByName(element, "TelemetryClientInstallData");
		if (v.size() > 0)
		{
			TelemetryClientInstallData telemetryClientInstallDataObj = new TelemetryClientInstallData();
			telemetryClientInstallDataObj.importFromElement(v.get(0));
			setOptTelemetryClientInstallData(telemetryClientInstallDataObj);
		}

		v = XMLHelper.getChildElementByName(element, "TelemetryMetadata");
		if (v.size() > 0)
		{
			TelemetryMetadata telemetryMetadataObj = new TelemetryMetadata();
			telemetryMetadataObj.importFromElement(v.get(0));
			setOptTelemetryMetadata(telemetryMetadataObj);
		}

		v = XMLHelper.getChildElementByName(element, "SemDomainArray");
		if (v.size() != 1)
			throw new ValidationException("SemConfigRoot/SemDomainArray: element is require!");

		SemDomainArray semDomainArrayObj = new SemDomainArray();
		semDomainArrayObj.importFromElement(v.get(0));
		setSemDomainArray(semDomainArrayObj);

		v = XMLHelper.getChildElementByName(element, "SemSiteArray");
		if (v.size() != 1)
			throw new ValidationException("SemConfigRoot/SemSiteArray: element is require!");

		SemSiteArray semSiteArrayObj = new SemSiteArray();
		semSiteArrayObj.importFromElement(v.get(0));
		setSemSiteArray(semSiteArrayObj);

		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
		for (int i = 0; i < obsoleteItems.size(); i++)
		{
			Element e = obsoleteItems.get(i);
			// An obsolete item without DeletedI fails the whole import.
			String deletedI = XMLHelper.getAttribute(e, "DeletedI");
			if (deletedI == null)
			{
				throw new ValidationException("SemConfigRoot/ObsoleteItem/DeletedI: element is require!");
			}
			ObsoleteItem obItem = new ObsoleteItem(deletedI);
			String deletedT = XMLHelper.getAttribute(e, "DeletedT");
			if (deletedT != null)
			{
				try
				{
					// A DeletedT such as "12a" makes parseLong throw. It is reported as an invalid
					// attribute value without the offending text.
					obItem.setDeletedT(Long.parseLong(deletedT));
				}
				catch(Exception ex)
				{
					throw new ValidationException("SemConfigRoot/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			addObsoleteItem(obItem);
		}

		readElement(element);
		// Cleared after a complete import, so the object counts as not clean.
		setClean(false);
	}

	/**
	 * validate runs first, so an incomplete object throws before any element is created in doc.
	 */
	public Element exportToElement(Document doc) throws ValidationException
	{
		validate();

		Element element = doc.createElement("SemConfigRoot");

		if (id != null)
		{
			element.setAttribute("Id", id);
		}

		if (isPSWRecoverable != null)
		{
			element.setAttribute("IsPSWRecoverable", isPSWRecoverable.booleanValue() ? "1" : "0");
		}

		// Children are appended in the order getChildren returns them, followed by the obsolete
		// items, so the output order does not depend on how children were added.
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
			// DeletedT is written only when it differs from the UNASSIGNED_DELETED_TIME marker,
			// matching the optional read in importFromElement.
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
	 * Writes the element as UTF-8 text without building a DOM. It writes the start tag with its
	 * attributes, then the children and obsolete items, then an optional Metadata element, then
	 * the end tag.
	 */
	public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException
	{
		try
		{
			validate();

			StringBuffer strAttrs = new StringBuffer("<SemConfigRoot ");
			if (id != null)
			{
				// Id passes through checkXMLContent before being placed inside the quotes.
				strAttrs.append("Id=\"").append(AbstractSchema.checkXMLContent(id)).append("\" ");
			}
			if (isPSWRecoverable != null)
			{
				// Booleans are written as "1" or "0", the form both input paths read back, so TRUE
				// and FALSE survive a round trip.
				strAttrs.append("IsPSWRecoverable=").append(isPSWRecoverable.booleanValue() ? "\"1\" " : "\"0\" ");
			}

			if (this.nameSpace != null && nameSpace.trim().length() > 0)
				strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");

			// These four inherited values are appended on every call, after the schema attributes
			// and NameSpace.
			strAttrs.append("_i=\"").append(getI()).append("\" ");
			strAttrs.append("_t=\"").append(getT()).append("\" ");
			strAttrs.append("_d=\"").append(getD()).append("\" ");
			strAttrs.append("_v=\"").append(getV()).append("\" ");

			// trim removes the space left after the last attribute, so the tag ends as ..._v="..."
			// directly before ">" or "/>".
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			boolean closed = false;

			Vector<?> v = getChildren();
			int cNum = v.size();
			int oNum = getObsoleteItemCount();
			// ">" is written only when there is child content, and closed records this so the
			// final step writes "</SemConfigRoot>" rather than "/>".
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
					// Metadata alone also counts as content, so the start tag is finished here if
					// no child has already done it.
					if (!closed)
					{
						os_for_xml_generating.write('>');
						closed = true;
					}
					// The attribute name is written exactly as shown, and the checksum and owner
					// go in unescaped.
					StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
					metaStr.append(metadata.getChecksum()).append("\"");
					if (metadata.getOwner() != null){
						metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
					}
					metaStr.append("/>");
					os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
				}
			}

			// With no children, no obsolete items and no metadata written, the element closes
			// itself.
			if (!closed) 
				os_for_xml_generating.write(("/>").getBytes("UTF-8"));
			else
				os_for_xml_generating.write("</SemConfigRoot>".getBytes("UTF-8"));
		}
		catch(IOException e)
		{
			// A write failure surfaces as a ValidationException carrying only the IOException
			// message.
			throw new ValidationException(e.getMessage());
		}
	}
}
