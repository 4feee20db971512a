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
 * Holds one override rule and moves it between SAX parsing, a DOM tree and raw XML text. The rule
 * has a required action kept as an Integer code from 0 to 3, two optional string attributes, and
 * at most one child of each of seven override types, each held in its own ChildGroup keyed by a
 * SchemaConstants value. Parsing comes in through initByAttributes and placeSonObject, or through
 * importFromElement. Output goes through exportToElement or doSerialize, and both call validate
 * first, so the action must be set before either is used. setReadonly freezes this object, every
 * present child and every obsolete item.
 */
public class OverrideItem extends ConfigObject 
{

	// All serializable objects need to declare a version UID.
	public static final long serialVersionUID = FrameworkConstants.SERIAL_VERSION_UID;
	/**
	 * These codes are the only values that getActionValue and setActionValue translate to and from
	 * names. A new code needs a matching case in the switch and a matching branch in the setter.
	 */
	public static final Integer BLOCK                      = Integer.valueOf(0);
	public static final Integer IGNORE                     = Integer.valueOf(1);
	public static final Integer LOG_ONLY                   = Integer.valueOf(2);
	public static final Integer QUARANTINE                 = Integer.valueOf(3);

	/**
	 * Stays null until set. validate rejects null, and any code outside 0 to 3 makes
	 * getActionValue throw, which stops export.
	 */
	private Integer action;
	/**
	 * Optional, like the field below it. Each is written as an attribute only when it is non-null.
	 */
	private String source;
	private String sysferExclusionFileControlOverride;

	public OverrideItem()
	{
		// Delegates with needInit true, so init runs before the child groups are registered.
		this(true);
	}

	public OverrideItem(boolean needInit)
	{
		nameSpace = "schema";

		if (needInit)
			init();

		// The groups are registered after the needInit branch, so they exist even when init is
		// skipped. Every getOpt accessor casts what children.get returns and calls size on it, so
		// each child type needs its group registered here.
		children.put(Integer.valueOf(SchemaConstants.CERTIFICATE_OVERRIDE), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.DNS_HOST_FILE_OVERRIDE), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.HEURISTIC_POLICY_OVERRIDE), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.NON_PE_FILE_OVERRIDE), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.SECURITY_RISK_OVERRIDE), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.TAMPER_PROTECTION_OVERRIDE), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.URL_DOMAIN_OVERRIDE), new ChildGroup(0,1));
	}

	public String getObjectTypeName()
	{
		return "OverrideItem";
	}

	public Integer getAction()
	{
		return action;
	}

	/**
	 * Translates the stored code to its attribute name, for example 2 gives "LOG_ONLY". Null gives
	 * null, and a code such as 7 throws ValidationException. Export and doSerialize rely on this
	 * for the Action attribute.
	 */
	public String getActionValue() throws ValidationException
	{
		if (action == null)
			return null;
		String s = null;
		switch(action.intValue())
		{
			case 0 :
				s = "BLOCK";
				break;
			case 1 :
				s = "IGNORE";
				break;
			case 2 :
				s = "LOG_ONLY";
				break;
			case 3 :
				s = "QUARANTINE";
				break;
			default:
				throw new ValidationException("OverrideItem/Action: invalid attribute value:" + action.intValue() + "!");
		}

		return s;
	}

	/**
	 * Takes any Integer without a range check. A value such as 9 is accepted here and only fails
	 * later, when getActionValue runs during export.
	 */
	public void setAction(Integer value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		action = value;
	}

	/**
	 * Matching is exact and case-sensitive, so "block" or a null value throws ValidationException.
	 * Unlike setAction, this does not call setDirty.
	 */
	public void setActionValue(String value) throws ValidationException
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		// For example, "QUARANTINE" stores the shared constant 3.
		if ("BLOCK".equals(value))
			this.action = BLOCK;
		else if ("IGNORE".equals(value))
			this.action = IGNORE;
		else if ("LOG_ONLY".equals(value))
			this.action = LOG_ONLY;
		else if ("QUARANTINE".equals(value))
			this.action = QUARANTINE;
		else
			throw new ValidationException("OverrideItem/Action: invalid attribute value:" + value + "!");
	}

	public String getOptSource()
	{
		return source;
	}

	/**
	 * Here, as in the other setters, the readonly check throws an Error, not a checked exception,
	 * so callers cannot catch it as ValidationException.
	 */
	public void setOptSource(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		source = value;
	}

	public String getOptSysferExclusionFileControlOverride()
	{
		return sysferExclusionFileControlOverride;
	}

	public void setOptSysferExclusionFileControlOverride(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		sysferExclusionFileControlOverride = value;
	}

	/**
	 * Returns only the first entry of the certificate group, or null when the group is empty.
	 */
	public CertificateOverride getOptCertificateOverride()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.CERTIFICATE_OVERRIDE));
		if (childGroup.size() > 0)
			return (CertificateOverride)childGroup.get(0);
		else
			return null;
	}

	/**
	 * A null argument removes the current child if there is one and does nothing otherwise. A
	 * non-null argument is handed to setChild.
	 */
	public void setOptCertificateOverride(CertificateOverride value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			CertificateOverride obj = getOptCertificateOverride();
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
	 * Reads the DNS host file group the same way the certificate accessor does.
	 */
	public DnsHostFileOverride getOptDnsHostFileOverride()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.DNS_HOST_FILE_OVERRIDE));
		if (childGroup.size() > 0)
			return (DnsHostFileOverride)childGroup.get(0);
		else
			return null;
	}

	/**
	 * Follows the same rule: null removes the current child, non-null goes through setChild.
	 */
	public void setOptDnsHostFileOverride(DnsHostFileOverride value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			DnsHostFileOverride obj = getOptDnsHostFileOverride();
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
	 * Reads the first entry of the heuristic policy group, or null when it is empty.
	 */
	public HeuristicPolicyOverride getOptHeuristicPolicyOverride()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.HEURISTIC_POLICY_OVERRIDE));
		if (childGroup.size() > 0)
			return (HeuristicPolicyOverride)childGroup.get(0);
		else
			return null;
	}

	/**
	 * Null removes the current heuristic policy child, non-null goes through setChild.
	 */
	public void setOptHeuristicPolicyOverride(HeuristicPolicyOverride value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			HeuristicPolicyOverride obj = getOptHeuristicPolicyOverride();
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
	 * Reads the first entry of the non-PE file group, or null when it is empty.
	 */
	public NonPEFileOverride getOptNonPEFileOverride()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.NON_PE_FILE_OVERRIDE));
		if (childGroup.size() > 0)
			return (NonPEFileOverride)childGroup.get(0);
		else
			return null;
	}

	/**
	 * Null removes the current non-PE file child, non-null goes through setChild.
	 */
	public void setOptNonPEFileOverride(NonPEFileOverride value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			NonPEFileOverride obj = getOptNonPEFileOverride();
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
	 * Reads the first entry of the security risk group, or null when it is empty.
	 */
	public SecurityRiskOverride getOptSecurityRiskOverride()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.SECURITY_RISK_OVERRIDE));
		if (childGroup.size() > 0)
			return (SecurityRiskOverride)childGroup.get(0);
		else
			return null;
	}

	/**
	 * Null removes the current security risk child, non-null goes through setChild.
	 */
	public void setOptSecurityRiskOverride(SecurityRiskOverride value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			SecurityRiskOverride obj = getOptSecurityRiskOverride();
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
	 * Reads the first entry of the tamper protection group, or null when it is empty.
	 */
	public TamperProtectionOverride getOptTamperProtectionOverride()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.TAMPER_PROTECTION_OVERRIDE));
		if (childGroup.size() > 0)
			return (TamperProtectionOverride)childGroup.get(0);
		else
			return null;
	}

	/**
	 * Null removes the current tamper protection child, non-null goes through setChild.
	 */
	public void setOptTamperProtectionOverride(TamperProtectionOverride value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			TamperProtectionOverride obj = getOptTamperProtectionOverride();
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
	 * Reads the first entry of the URL domain group, or null when it is empty.
	 */
	public URLDomainOverride getOptURLDomainOverride()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.URL_DOMAIN_OVERRIDE));
		if (childGroup.size() > 0)
			return (URLDomainOverride)childGroup.get(0);
		else
			return null;
	}

	/**
	 * Null removes the current URL domain child, non-null goes through setChild.
	 */
	public void setOptURLDomainOverride(URLDomainOverride value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			URLDomainOverride obj = getOptURLDomainOverride();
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
		return SchemaConstants.OVERRIDE_ITEM;
	}

	/**
	 * Only the action is checked. Optional attributes and children are not inspected, and this
	 * runs before any output is built or written.
	 */
	public void validate() throws ValidationException
	{
		if (action == null)
			throw new ValidationException("OverrideItem/Action: attribute is required!");
	}

	/**
	 * The SAX parser passes each parsed child here, and it is routed by its runtime type. A type
	 * that matches none of the checks is dropped without any error.
	 */
	public void placeSonObject(AbstractSchema sonObject) throws SAXException
	{
		if (sonObject instanceof ObsoleteItem)
		{
			addObsoleteItem((ObsoleteItem)sonObject);
			setClean(false);
			return;
		}

		// An Exception from the setter is wrapped as SAXException for the parser. The readonly
		// Error is not an Exception, so it passes through unwrapped.
		if (sonObject instanceof CertificateOverride){
			try
			{
				setOptCertificateOverride((CertificateOverride)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof DnsHostFileOverride){
			try
			{
				setOptDnsHostFileOverride((DnsHostFileOverride)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof HeuristicPolicyOverride){
			try
			{
				setOptHeuristicPolicyOverride((HeuristicPolicyOverride)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof NonPEFileOverride){
			try
			{
				setOptNonPEFileOverride((NonPEFileOverride)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof SecurityRiskOverride){
			try
			{
				setOptSecurityRiskOverride((SecurityRiskOverride)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof TamperProtectionOverride){
			try
			{
				setOptTamperProtectionOverride((TamperProtectionOverride)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof URLDomainOverride){
			try
			{
				setOptURLDomainOverride((URLDomainOverride)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}
	}

	/**
	 * Text inside this element has no field to hold it, so it is discarded.
	 */
	public void putTextContent(String tContent) throws SAXException
	{
	}

	/**
	 * The attribute values are checked in order: a missing or unknown Action makes this throw
	 * before Source is read. Any failure, including ValidationException, is rethrown as
	 * SAXException.
	 */
	public void initByAttributes(Attributes attris) throws SAXException
	{
		try
		{

			String value = attris.getValue("Action");
			if (value == null)
				throw new ValidationException("OverrideItem/Action: attribute is required!");

			// For example, Action="IGNORE" stores code 1.
			setActionValue(value);

			value = attris.getValue("Source");
			if (value != null)
			{
				// This assigns the field directly, so it skips the readonly check and setDirty
				// that setOptSource performs. The same applies to the attribute below.
				source = value;
			}

			value = attris.getValue("SysferExclusionFileControlOverride");
			if (value != null)
			{
				sysferExclusionFileControlOverride = value;
			}
			// The base class reads its own attributes last, after the fields of this class are
			// filled.
			readElement(attris);
		}
		catch(Exception e)
		{
			throw new SAXException(e);
		}
	}

	/**
	 * super runs first, then each present child and then each obsolete item. Each getter is called
	 * twice, once for the null test and once for the call.
	 */
	public void setReadonly()
	{
		super.setReadonly();

		if (this.getOptCertificateOverride() != null)
			this.getOptCertificateOverride().setReadonly();

		if (this.getOptDnsHostFileOverride() != null)
			this.getOptDnsHostFileOverride().setReadonly();

		if (this.getOptHeuristicPolicyOverride() != null)
			this.getOptHeuristicPolicyOverride().setReadonly();

		if (this.getOptNonPEFileOverride() != null)
			this.getOptNonPEFileOverride().setReadonly();

		if (this.getOptSecurityRiskOverride() != null)
			this.getOptSecurityRiskOverride().setReadonly();

		if (this.getOptTamperProtectionOverride() != null)
			this.getOptTamperProtectionOverride().setReadonly();

		if (this.getOptURLDomainOverride() != null)
			this.getOptURLDomainOverride().setReadonly();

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
	 * This is the DOM counterpart of the SAX path. It rejects any element whose node name is not
	 * exactly OverrideItem.
	 */
	public void importFromElement(Element element) throws ValidationException
	{
		if (!"OverrideItem".equals(element.getNodeName()))
			throw new ValidationException("OverrideItem: can't import element(" + element.getNodeName() + ")!");

		String value = XMLHelper.getAttribute(element, "Action");
		if (value == null)
			throw new ValidationException("OverrideItem/Action: attribute is required!");

		setActionValue(value);

		value = XMLHelper.getAttribute(element, "Source");
		if (value != null)
		{
			source = value;
		}

		value = XMLHelper.getAttribute(element, "SysferExclusionFileControlOverride");
		if (value != null)
		{
			sysferExclusionFileControlOverride = value;
		}

		// Only the first matching child element is imported and any extra ones are ignored. Each
		// child builds itself with importFromElement before it is attached.
		ArrayList<Element> v = XMLHelper.getChildElementByName(element, "CertificateOverride");
		if (v.size() > 0)
		{
			CertificateOverride certificateOverrideObj = new CertificateOverride();
			certificateOverrideObj.importFromElement(v.get(0));
			setOptCertificateOverride(certificateOverrideObj);
		}

		v = XMLHelper.getChildElementByName(element, "DnsHostFileOverride");
		if (v.size() > 0)
		{
			DnsHostFileOverride dnsHostFileOverrideObj = new DnsHostFileOverride();
			dnsHostFileOverrideObj.importFromElement(v.get(0));
			setOptDnsHostFileOverride(dnsHostFileOverrideObj);
		}

		v = XMLHelper.getChildElementByName(element, "HeuristicPolicyOverride");
		if (v.size() > 0)
		{
			HeuristicPolicyOverride heuristicPolicyOverrideObj = new HeuristicPolicyOverride();
			heuristicPolicyOverrideObj.importFromElement(v.get(0));
			setOptHeuristicPolicyOverride(heuristicPolicyOverrideObj);
		}

		v = XMLHelper.getChildElementByName(element, "NonPEFileOverride");
		if (v.size() > 0)
		{
			NonPEFileOverride nonPEFileOverrideObj = new NonPEFileOverride();
			nonPEFileOverrideObj.importFromElement(v.get(0));
			setOptNonPEFileOverride(nonPEFileOverrideObj);
		}

		v = XMLHelper.getChildElementByName(element, "SecurityRiskOverride");
		if (v.size() > 0)
		{
			SecurityRiskOverride securityRiskOverrideObj = new SecurityRiskOverride();
			securityRiskOverrideObj.importFromElement(v.get(0));
			setOptSecurityRiskOverride(securityRiskOverrideObj);
		}

		v = XMLHelper.getChildElementByName(element, "TamperProtectionOverride");
		if (v.size() > 0)
		{
			TamperProtectionOverride tamperProtectionOverrideObj = new TamperProtectionOverride();
			tamperProtectionOverrideObj.importFromElement(v.get(0));
			setOptTamperProtectionOverride(tamperProtectionOverrideObj);
		}

		v = XMLHelper.getChildElementByName(element, "URLDomainOverride");
		if (v.size() > 0)
		{
			URLDomainOverride uRLDomainOverrideObj = new URLDomainOverride();
			uRLDomainOverrideObj.importFromElement(v.get(0));
			setOptURLDomainOverride(uRLDomainOverrideObj);
		}

		// DeletedI is required and DeletedT is optional but must parse as a long. For example,
		// DeletedT="abc" makes this throw ValidationException.
		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
		for (int i = 0; i < obsoleteItems.size(); i++)
		{
			Element e = obsoleteItems.get(i);
			String deletedI = XMLHelper.getAttribute(e, "DeletedI");
			if (deletedI == null)
			{
				throw new ValidationException("OverrideItem/ObsoleteItem/DeletedI: element is require!");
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
					throw new ValidationException("OverrideItem/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			addObsoleteItem(obItem);
		}

		// readElement picks up the base attributes. setClean(false) then marks the freshly
		// imported object as not clean.
		readElement(element);
		setClean(false);
	}

	/**
	 * Children are appended in the order getChildren returns them, then the obsolete items, and
	 * updateElement finishes the element.
	 */
	public Element exportToElement(Document doc) throws ValidationException
	{
		validate();

		Element element = doc.createElement("OverrideItem");

		if (action != null)
		{
			element.setAttribute("Action", getActionValue());
		}

		if (source != null)
		{
			element.setAttribute("Source", source);
		}

		if (sysferExclusionFileControlOverride != null)
		{
			element.setAttribute("SysferExclusionFileControlOverride", sysferExclusionFileControlOverride);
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
			// The sentinel value means no deletion time, so the attribute is left out. This
			// mirrors import, which leaves DeletedT unset when the attribute is absent.
			if (o.getDeletedT() != ObsoleteItem.UNASSIGNED_DELETED_TIME){
				e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
			}
			element.appendChild(e);
		}

		updateElement(element);
		return element;
	}

	/**
	 * Writes no metadata. Nested children are also written through this one-argument form, so they
	 * never get metadata.
	 */
	public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException
	{
		doSerialize(os_for_xml_generating, false);
	}

	/**
	 * Builds XML text directly on the stream instead of through DOM. Source and the exclusion
	 * attribute are escaped with checkXMLContent, while NameSpace and the _i, _t, _d and _v values
	 * are appended as they are.
	 */
	public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException
	{
		try
		{
			validate();

			StringBuffer strAttrs = new StringBuffer("<OverrideItem ");
			if (action != null)
			{
				strAttrs.append("Action=\"").append(getActionValue()).append( "\" ");
			}
			if (source != null)
			{
				strAttrs.append("Source=\"").append(AbstractSchema.checkXMLContent(source)).append("\" ");
			}
			if (sysferExclusionFileControlOverride != null)
			{
				strAttrs.append("SysferExclusionFileControlOverride=\"").append(AbstractSchema.checkXMLContent(sysferExclusionFileControlOverride)).append("\" ");
			}

			if (this.nameSpace != null && nameSpace.trim().length() > 0)
				strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");

			strAttrs.append("_i=\"").append(getI()).append("\" ");
			strAttrs.append("_t=\"").append(getT()).append("\" ");
			strAttrs.append("_d=\"").append(getD()).append("\" ");
			strAttrs.append("_v=\"").append(getV()).append("\" ");

			// The trim removes the trailing space, so the next bytes, ">" or "/>", follow the last
			// quote directly.
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			// Set to true once ">" has been written, which means the element must end with a
			// closing tag instead of "/>".
			boolean closed = false;

			Vector<?> v = getChildren();
			int cNum = v.size();
			int oNum = getObsoleteItemCount();
			// Example: with no children, no obsolete items and no metadata, the output is the
			// start tag followed by "/>", such as <OverrideItem Action="BLOCK" NameSpace="schema"
			// ... _v="..."/>.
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

			// Metadata comes after children and obsolete items. If the start tag is still open, it
			// is closed first. The attribute is spelled ChechSum, Owner is written only when it is
			// non-null, and neither value is escaped.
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
				os_for_xml_generating.write("</OverrideItem>".getBytes("UTF-8"));
		}
		catch(IOException e)
		{
			// Only the message of the IOException is kept. Bytes already written to the stream
			// stay there.
			throw new ValidationException(e.getMessage());
		}
	}
}
