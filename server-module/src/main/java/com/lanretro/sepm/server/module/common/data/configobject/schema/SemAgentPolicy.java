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
 * Holds one agent policy record: a required Id attribute plus one slot for each child section,
 * where AutoLocation, Communication and Log must be present and nine other sections are optional.
 * Each child sits in the inherited children map, keyed by a SchemaConstants code; getters read the
 * first entry of that group, and setters pass through a readonly check and then setChild or
 * removeChild. Data comes in either from SAX parsing (initByAttributes for the Id, placeSonObject
 * for each parsed child, checkIntegrity for the required groups) or from a DOM Element through
 * importFromElement. Data goes out through exportToElement or doSerialize, and both call validate
 * first. setReadonly locks this object together with every child and obsolete item it holds.
 */
public class SemAgentPolicy extends TopLevelObject 
{
	// All serializable objects need to declare a version UID.
	public static final long serialVersionUID = FrameworkConstants.SERIAL_VERSION_UID;

	/**
	 * Value of the Id attribute; validate, initByAttributes and importFromElement all reject null,
	 * but setId accepts null, so a null only surfaces at the next validate or export.
	 */
	private String id;

	/**
	 * Delegates with needInit true, so the inherited init() runs before the child groups are
	 * registered.
	 */
	public SemAgentPolicy()
	{
		this(true);
	}

	/**
	 * With needInit false, init() is skipped, but nameSpace and every child group are still set
	 * up. nameSpace "schema" is later written by doSerialize as the NameSpace attribute.
	 */
	public SemAgentPolicy(boolean needInit)
	{
		nameSpace = "schema";

		if (needInit)
			init();

		// Every getter casts children.get(...) without a null check, so each code that a getter
		// uses must be registered here or the getter throws NullPointerException. The three groups
		// that validate and checkIntegrity treat as required are built with (1,1).
		children.put(Integer.valueOf(SchemaConstants.AUTO_LOCATION), new ChildGroup(1,1));
		children.put(Integer.valueOf(SchemaConstants.COMMUNICATION), new ChildGroup(1,1));
		children.put(Integer.valueOf(SchemaConstants.LOG), new ChildGroup(1,1));
		// The nine optional sections are built with (0,1); their getters return null when nothing
		// has been placed.
		children.put(Integer.valueOf(SchemaConstants.COMPUTER_LOCKDOWN_PROTECTION), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.EXTERNAL_COMMUNICATION), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.IDS), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.LU_CONTENT_SELECTION), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.PASSWORD_PROTECTION), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.PRESTARTING_PROTECTION), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.REBOOT_OPTIONS), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.TAMPER_PROTECTION_POLICY), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.SERVER_CERTIFICATE), new ChildGroup(0,1));
	}

	public String getObjectTypeName()
	{
		return "SemAgentPolicy";
	}

	public String getId()
	{
		return id;
	}

	/**
	 * Throws Error, not an Exception, when the object is readonly, so ordinary catch(Exception)
	 * blocks do not intercept it. setDirty runs before the assignment.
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

	/**
	 * Returns the first element of the AutoLocation group, or null when the group is empty, as it
	 * is on a freshly built object.
	 */
	public AutoLocation getAutoLocation()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.AUTO_LOCATION));
		if (childGroup.size() > 0)
			return (AutoLocation)childGroup.get(0);
		else
			return null;
	}

	/**
	 * A null value removes the current AutoLocation, if there is one, and does nothing if the slot
	 * is already empty. A non-null value goes to the inherited setChild, which receives only the
	 * object, so choosing its group is left to that method.
	 */
	public void setAutoLocation(AutoLocation value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			AutoLocation obj = getAutoLocation();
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
	 * Same lookup as getAutoLocation; it returns null until a Communication has been placed.
	 */
	public Communication getCommunication()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.COMMUNICATION));
		if (childGroup.size() > 0)
			return (Communication)childGroup.get(0);
		else
			return null;
	}

	/**
	 * Same readonly check and null-means-remove rule as setAutoLocation.
	 */
	public void setCommunication(Communication value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			Communication obj = getCommunication();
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
	 * Returns null until a Log has been set, which validate reports as an error.
	 */
	public Log getLog()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.LOG));
		if (childGroup.size() > 0)
			return (Log)childGroup.get(0);
		else
			return null;
	}

	/**
	 * Same pattern as the other required setters; passing null empties the required Log slot,
	 * which validate then reports.
	 */
	public void setLog(Log value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			Log obj = getLog();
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
	 * The Opt-prefixed accessors follow the same pattern, but for sections that validate does not
	 * require, so a null result is a normal state.
	 */
	public ComputerLockdownProtection getOptComputerLockdownProtection()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.COMPUTER_LOCKDOWN_PROTECTION));
		if (childGroup.size() > 0)
			return (ComputerLockdownProtection)childGroup.get(0);
		else
			return null;
	}

	/**
	 * Null clears the optional section; the readonly check comes first, so even a no-op clear
	 * throws on a readonly object.
	 */
	public void setOptComputerLockdownProtection(ComputerLockdownProtection value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			ComputerLockdownProtection obj = getOptComputerLockdownProtection();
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

	public ExternalCommunication getOptExternalCommunication()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.EXTERNAL_COMMUNICATION));
		if (childGroup.size() > 0)
			return (ExternalCommunication)childGroup.get(0);
		else
			return null;
	}

	public void setOptExternalCommunication(ExternalCommunication value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			ExternalCommunication obj = getOptExternalCommunication();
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
	 * Returns the IDS section, or null when the group registered in the constructor is empty.
	 */
	public IDS getOptIDS()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.IDS));
		if (childGroup.size() > 0)
			return (IDS)childGroup.get(0);
		else
			return null;
	}

	public void setOptIDS(IDS value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			IDS obj = getOptIDS();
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

	public LuContentSelection getOptLuContentSelection()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.LU_CONTENT_SELECTION));
		if (childGroup.size() > 0)
			return (LuContentSelection)childGroup.get(0);
		else
			return null;
	}

	/**
	 * Same readonly check and clear-on-null rule as the other optional setters.
	 */
	public void setOptLuContentSelection(LuContentSelection value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			LuContentSelection obj = getOptLuContentSelection();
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

	public PasswordProtection getOptPasswordProtection()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.PASSWORD_PROTECTION));
		if (childGroup.size() > 0)
			return (PasswordProtection)childGroup.get(0);
		else
			return null;
	}

	public void setOptPasswordProtection(PasswordProtection value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			PasswordProtection obj = getOptPasswordProtection();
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

	public PrestartingProtection getOptPrestartingProtection()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.PRESTARTING_PROTECTION));
		if (childGroup.size() > 0)
			return (PrestartingProtection)childGroup.get(0);
		else
			return null;
	}

	public void setOptPrestartingProtection(PrestartingProtection value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			PrestartingProtection obj = getOptPrestartingProtection();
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
	 * Null when the policy carries no reboot section.
	 */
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

	public TamperProtectionPolicy getOptTamperProtectionPolicy()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.TAMPER_PROTECTION_POLICY));
		if (childGroup.size() > 0)
			return (TamperProtectionPolicy)childGroup.get(0);
		else
			return null;
	}

	public void setOptTamperProtectionPolicy(TamperProtectionPolicy value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			TamperProtectionPolicy obj = getOptTamperProtectionPolicy();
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
	 * Last optional accessor; null when no ServerCertificate child has been placed.
	 */
	public ServerCertificate getOptServerCertificate()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.SERVER_CERTIFICATE));
		if (childGroup.size() > 0)
			return (ServerCertificate)childGroup.get(0);
		else
			return null;
	}

	/**
	 * Clearing works like the other optional setters: null removes the current ServerCertificate,
	 * if any.
	 */
	public void setOptServerCertificate(ServerCertificate value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			ServerCertificate obj = getOptServerCertificate();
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
		// Type code that identifies this class among schema objects; getObjectTypeName returns the
		// matching element name.
		return SchemaConstants.SEM_AGENT_POLICY;
	}

	/**
	 * Checks Id first, then the required children in the order AutoLocation, Communication, Log,
	 * and reports only the first one missing. Optional sections and the children's own contents
	 * are not examined here.
	 */
	public void validate() throws ValidationException
	{
		if (id == null)
			throw new ValidationException("SemAgentPolicy/Id: attribute is required!");

		if (getAutoLocation() == null)
			throw new ValidationException("SemAgentPolicy/AutoLocation: attribute is required!");

		if (getCommunication() == null)
			throw new ValidationException("SemAgentPolicy/Communication: attribute is required!");

		if (getLog() == null)
			throw new ValidationException("SemAgentPolicy/Log: attribute is required!");
	}

	/**
	 * Dispatches a parsed child by its runtime type to the matching setter and marks the object
	 * not clean. ObsoleteItem instances go to the obsolete list instead of a child group. An
	 * object of any other type matches no branch and is dropped silently.
	 */
	public void placeSonObject(AbstractSchema sonObject) throws SAXException
	{
		if (sonObject instanceof ObsoleteItem)
		{
			addObsoleteItem((ObsoleteItem)sonObject);
			setClean(false);
			return;
		}

		if (sonObject instanceof AutoLocation){
			// The catch covers Exception only, so the Error from a readonly setter passes through
			// unwrapped, while other failures are rethrown as SAXException for the parser.
			try
			{
				setAutoLocation((AutoLocation)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof Communication){
			try
			{
				setCommunication((Communication)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof Log){
			try
			{
				setLog((Log)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof ComputerLockdownProtection){
			try
			{
				setOptComputerLockdownProtection((ComputerLockdownProtection)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof ExternalCommunication){
			try
			{
				setOptExternalCommunication((ExternalCommunication)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof IDS){
			try
			{
				setOptIDS((IDS)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof LuContentSelection){
			try
			{
				setOptLuContentSelection((LuContentSelection)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof PasswordProtection){
			try
			{
				setOptPasswordProtection((PasswordProtection)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof PrestartingProtection){
			try
			{
				setOptPrestartingProtection((PrestartingProtection)sonObject);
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

		if (sonObject instanceof TamperProtectionPolicy){
			try
			{
				setOptTamperProtectionPolicy((TamperProtectionPolicy)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof ServerCertificate){
			try
			{
				setOptServerCertificate((ServerCertificate)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}
	}

	/**
	 * The element carries no text content, so any text reported by the parser is ignored.
	 */
	public void putTextContent(String tContent) throws SAXException
	{
	}

	/**
	 * Reads only Id from the SAX attributes and assigns the field directly, skipping setId's
	 * readonly check and setDirty. A missing Id becomes a ValidationException wrapped in
	 * SAXException, and the full attribute set is then passed to the inherited readElement.
	 */
	public void initByAttributes(Attributes attris) throws SAXException
	{
		try
		{

			String value = attris.getValue("Id");
			if (value == null)
				throw new ValidationException("SemAgentPolicy/Id: attribute is required!");

			id = value;
			readElement(attris);
		}
		catch(Exception e)
		{
			throw new SAXException(e);
		}
	}

	/**
	 * The three required children are dereferenced without null checks, so this method throws
	 * NullPointerException if AutoLocation, Communication or Log has not been set. The optional
	 * sections are locked only when present.
	 */
	public void setReadonly()
	{
		super.setReadonly();

		this.getAutoLocation().setReadonly();

		this.getCommunication().setReadonly();

		this.getLog().setReadonly();

		if (this.getOptComputerLockdownProtection() != null)
			this.getOptComputerLockdownProtection().setReadonly();

		if (this.getOptExternalCommunication() != null)
			this.getOptExternalCommunication().setReadonly();

		if (this.getOptIDS() != null)
			this.getOptIDS().setReadonly();

		if (this.getOptLuContentSelection() != null)
			this.getOptLuContentSelection().setReadonly();

		if (this.getOptPasswordProtection() != null)
			this.getOptPasswordProtection().setReadonly();

		if (this.getOptPrestartingProtection() != null)
			this.getOptPrestartingProtection().setReadonly();

		if (this.getOptRebootOptions() != null)
			this.getOptRebootOptions().setReadonly();

		if (this.getOptTamperProtectionPolicy() != null)
			this.getOptTamperProtectionPolicy().setReadonly();

		if (this.getOptServerCertificate() != null)
			this.getOptServerCertificate().setReadonly();

		// Obsolete items are locked as well, so none of the objects reachable from this policy
		// stays writable.
		for (int i=0; i < getObsoleteItemCount(); i++)
		{
			ObsoleteItem o = getObsoleteItem(i);
			o.setReadonly();
		}
	}

	/**
	 * Checks only that each required group holds at least one element; optional groups and upper
	 * limits are not checked. For example, a parse that placed Log and Communication but no
	 * AutoLocation fails on the first check.
	 */
	public void checkIntegrity() throws SAXException
	{
		int sonSize = (this.children.get(Integer.valueOf(SchemaConstants.AUTO_LOCATION))).size();
		if (sonSize < 1)
			throw new SAXException("SemAgentPolicy: can't import element == AutoLocation!");

		sonSize = (this.children.get(Integer.valueOf(SchemaConstants.COMMUNICATION))).size();
		if (sonSize < 1)
			throw new SAXException("SemAgentPolicy: can't import element == Communication!");

		sonSize = (this.children.get(Integer.valueOf(SchemaConstants.LOG))).size();
		if (sonSize < 1)
			throw new SAXException("SemAgentPolicy: can't import element == Log!");

	}

	/**
	 * The element name must equal "SemAgentPolicy" exactly. Fields are overwritten as they are
	 * read, so a failure partway through leaves the object partly updated. For example, a missing
	 * Communication element throws after id and AutoLocation have already been replaced.
	 */
	public void importFromElement(Element element) throws ValidationException
	{
		if (!"SemAgentPolicy".equals(element.getNodeName()))
			throw new ValidationException("SemAgentPolicy: can't import element(" + element.getNodeName() + ")!");

		String value = XMLHelper.getAttribute(element, "Id");
		if (value == null)
			throw new ValidationException("SemAgentPolicy/Id: attribute is required!");

		id = value;

		// Requires exactly one match: zero or two AutoLocation children both fail with the same
		// message.
		ArrayList<Element> v = XMLHelper.getChildElementByName(element, "AutoLocation");
		if (v.size() != 1)
			throw new ValidationException("SemAgentPolicy/AutoLocation: element is require!");

		// A new child is built and filled from its element before it is attached, so an import
		// error inside the child never reaches setAutoLocation.
		AutoLocation autoLocationObj = new AutoLocation();
		autoLocationObj.importFromElement(v.get(0));
		setAutoLocation(autoLocationObj);

		v = XMLHelper.getChildElementByName(element, "Communication");
		if (v.size() != 1)
			throw new ValidationException("SemAgentPolicy/Communication: element is require!");

		Communication communicationObj = new Communication();
		communicationObj.importFromElement(v.get(0));
		setCommunication(communicationObj);

		v = XMLHelper.getChildElementByName(element, "Log");
		if (v.size() != 1)
			throw new ValidationException("SemAgentPolicy/Log: element is require!");

		Log logObj = new Log();
		logObj.importFromElement(v.get(0));
		setLog(logObj);

		// Optional sections are imported only when at least one element is present, and only the
		// first match is used; any further duplicates are ignored. A section absent from the
		// element keeps whatever value this object already held.
		v = XMLHelper.getChildElementByName(element, "ComputerLockdownProtection");
		if (v.size() > 0)
		{
			ComputerLockdownProtection computerLockdownProtectionObj = new ComputerLockdownProtection();
			computerLockdownProtectionObj.importFromElement(v.get(0));
			setOptComputerLockdownProtection(computerLockdownProtectionObj);
		}

		v = XMLHelper.getChildElementByName(element, "ExternalCommunication");
		if (v.size() > 0)
		{
			ExternalCommunication externalCommunicationObj = new ExternalCommunication();
			externalCommunicationObj.importFromElement(v.get(0));
			setOptExternalCommunication(externalCommunicationObj);
		}

		v = XMLHelper.getChildElementByName(element, "IDS");
		if (v.size() > 0)
		{
			IDS iDSObj = new IDS();
			iDSObj.importFromElement(v.get(0));
			setOptIDS(iDSObj);
		}

		v = XMLHelper.getChildElementByName(element, "LuContentSelection");
		if (v.size() > 0)
		{
			LuContentSelection luContentSelectionObj = new LuContentSelection();
			luContentSelectionObj.importFromElement(v.get(0));
			setOptLuContentSelection(luContentSelectionObj);
		}

		v = XMLHelper.getChildElementByName(element, "PasswordProtection");
		if (v.size() > 0)
		{
			PasswordProtection passwordProtectionObj = new PasswordProtection();
			passwordProtectionObj.importFromElement(v.get(0));
			setOptPasswordProtection(passwordProtectionObj);
		}

		v = XMLHelper.getChildElementByName(element, "PrestartingProtection");
		if (v.size() > 0)
		{
			PrestartingProtection prestartingProtectionObj = new PrestartingProtection();
			prestartingProtectionObj.importFromElement(v.get(0));
			setOptPrestartingProtection(prestartingProtectionObj);
		}

		v = XMLHelper.getChildElementByName(element, "RebootOptions");
		if (v.size() > 0)
		{
			RebootOptions rebootOptionsObj = new RebootOptions();
			rebootOptionsObj.importFromElement(v.get(0));
			setOptRebootOptions(rebootOptionsObj);
		}

		v = XMLHelper.getChildElementByName(element, "TamperProtectionPolicy");
		if (v.size() > 0)
		{
			TamperProtectionPolicy tamperProtectionPolicyObj = new TamperProtectionPolicy();
			tamperProtectionPolicyObj.importFromElement(v.get(0));
			setOptTamperProtectionPolicy(tamperProtectionPolicyObj);
		}

		v = XMLHelper.getChildElementByName(element, "ServerCertificate");
		if (v.size() > 0)
		{
			ServerCertificate serverCertificateObj = new ServerCertificate();
			serverCertificateObj.importFromElement(v.get(0));
			setOptServerCertificate(serverCertificateObj);
		}

		// DeletedI is required on every ObsoleteItem. DeletedT is optional and must parse as a
		// long: "1500" becomes 1500L, while "15x0" throws NumberFormatException, which is reported
		// as an invalid attribute value.
		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
		for (int i = 0; i < obsoleteItems.size(); i++)
		{
			Element e = obsoleteItems.get(i);
			String deletedI = XMLHelper.getAttribute(e, "DeletedI");
			if (deletedI == null)
			{
				throw new ValidationException("SemAgentPolicy/ObsoleteItem/DeletedI: element is require!");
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
					throw new ValidationException("SemAgentPolicy/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			addObsoleteItem(obItem);
		}

		// The remaining attributes go to the inherited readElement, and the object is then marked
		// not clean, matching the SAX path.
		readElement(element);
		setClean(false);
	}

	/**
	 * validate runs first, so a policy missing Id or a required child throws before any element is
	 * created.
	 */
	public Element exportToElement(Document doc) throws ValidationException
	{
		validate();

		Element element = doc.createElement("SemAgentPolicy");

		if (id != null)
		{
			element.setAttribute("Id", id);
		}

		// Children are appended in the order getChildren returns them, and each child exports
		// itself recursively.
		Vector<?> v = getChildren();
		for (int i = 0; i < v.size(); i++)
		{
			Transportable t = (Transportable)v.get(i);
			element.appendChild(t.exportToElement(doc));
		}

		// Obsolete items follow the children. DeletedT is written only when it differs from
		// UNASSIGNED_DELETED_TIME, which is the mirror of importFromElement leaving it unset when
		// the attribute is absent.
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

		// Runs after all children are appended, letting the inherited updateElement add its own
		// content to the finished element.
		updateElement(element);
		return element;
	}

	public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException
	{
		// Serializes without the Metadata element.
		doSerialize(os_for_xml_generating, false);
	}

	/**
	 * Writes UTF-8 XML straight to the stream. The opening tag is built with attributes only, and
	 * trim removes the trailing space, so the tag is left open without '>'. The closed flag
	 * records whether '>' was written, and that decides between a self-closing tag and an explicit
	 * end tag.
	 */
	public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException
	{
		try
		{
			validate();

			StringBuffer strAttrs = new StringBuffer("<SemAgentPolicy ");
			if (id != null)
			{
				// Only the Id value is passed through checkXMLContent; the other attribute values
				// are appended as they are.
				strAttrs.append("Id=\"").append(AbstractSchema.checkXMLContent(id)).append("\" ");
			}

			// NameSpace is omitted when null or blank; the constructors set it to "schema", so it
			// appears unless it is changed later.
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
			// Children and obsolete items each write their own markup, in the same order
			// exportToElement uses.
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
					// Metadata alone is enough to force an opening '>', so a policy with no
					// children but with metadata still gets a closing </SemAgentPolicy>.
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

			// Example: with no children, no obsolete items and appendMetadata false, the output is
			// the opening tag followed directly by "/>", as in <SemAgentPolicy Id="p1"
			// NameSpace="schema" _i=... _v=.../>.
			if (!closed) 
				os_for_xml_generating.write(("/>").getBytes("UTF-8"));
			else
				os_for_xml_generating.write("</SemAgentPolicy>".getBytes("UTF-8"));
		}
		catch(IOException e)
		{
			// Only the message of the IOException is kept; the stack trace and cause are not
			// passed on to callers.
			throw new ValidationException(e.getMessage());
		}
	}
}
