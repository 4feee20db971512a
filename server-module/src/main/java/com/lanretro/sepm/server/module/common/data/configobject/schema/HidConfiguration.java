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
 * Holds the HID settings as nullable attribute fields, plus at most one RepDiscoveredRule and one
 * RepPrevalenceRule child as far as the getters read them. It moves this data between SAX
 * attributes, DOM elements and a raw UTF-8 XML stream. A null field means the attribute is absent:
 * it is skipped on export and serialization, and getOpt* returns null rather than the getDef*
 * value, so callers must apply the default themselves.
 */
public class HidConfiguration extends ConfigObject 
{

	// All serializable objects need to declare a version UID.
	public static final long serialVersionUID = FrameworkConstants.SERIAL_VERSION_UID;
	/**
	 * Integer codes for the two action names. The *Value setters accept only these two names and
	 * store 0 or 1, and the *Value getters map 0 and 1 back to the names.
	 */
	public static final Integer HID_LOG_ONLY               = Integer.valueOf(0);
	public static final Integer HID_REMEDIATE              = Integer.valueOf(1);

	/**
	 * Action fields hold 0 or 1 when set by name, but setOpt*(Integer) stores any integer
	 * unchecked; such a value only fails later, when its name is needed.
	 */
	private Integer bashAction;
	private Integer bpeAction;
	private Boolean enable;
	/**
	 * hidLevel and suspiciousRiskIdLimit get no range check anywhere in this class; any text that
	 * Integer can parse is kept as is.
	 */
	private Integer hidLevel;
	private Integer securityRiskFirstAction;
	private Integer securityRiskSecondAction;
	private Integer suspiciousRiskIdLimit;
	private Boolean trustIntranet;
	private Integer viralFirstAction;
	private Integer viralSecondAction;

	public HidConfiguration()
	{
		this(true);
	}

	/**
	 * Passing false skips init(), so the object is built without whatever init() sets up in the
	 * parent class.
	 */
	public HidConfiguration(boolean needInit)
	{
		nameSpace = "schema";

		if (needInit)
			init();

		// Registers one child group per nested rule type, keyed by its schema constant. The rule
		// getters below fetch these groups and call size() on them without a null check, so both
		// keys must be registered before any getter runs.
		children.put(Integer.valueOf(SchemaConstants.REP_DISCOVERED_RULE), new ChildGroup(0,1));
		children.put(Integer.valueOf(SchemaConstants.REP_PREVALENCE_RULE), new ChildGroup(0,1));
	}

	public String getObjectTypeName()
	{
		return "HidConfiguration";
	}

	/**
	 * Returns only the default; nothing in this class copies it into bashAction, so an unset field
	 * stays null until it is set.
	 */
	public Integer getDefBashAction()
	{
		return HID_REMEDIATE;
	}

	public Integer getOptBashAction()
	{
		return bashAction;
	}

	/**
	 * Converts the stored code to its name: 0 gives "HID_LOG_ONLY", 1 gives "HID_REMEDIATE", and
	 * null gives null. Any other code, for example 2 stored through setOptBashAction, throws here,
	 * and export and serialization both call this method.
	 */
	public String getOptBashActionValue() throws ValidationException
	{
		if (bashAction == null)
			return null;
		String s = null;
		switch(bashAction.intValue())
		{
			case 0 :
				s = "HID_LOG_ONLY";
				break;
			case 1 :
				s = "HID_REMEDIATE";
				break;
			default:
				throw new ValidationException("HidConfiguration/BashAction: invalid attribute value:" + bashAction.intValue() + "!");
		}

		return s;
	}

	/**
	 * Stores the raw code with no range check and marks the object dirty. On a readonly object it
	 * throws Error, which a catch of Exception does not intercept.
	 */
	public void setOptBashAction(Integer value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		bashAction = value;
	}

	/**
	 * Matches the name exactly and case-sensitively: "HID_REMEDIATE" stores 1, while
	 * "hid_remediate" or "1" throws ValidationException. A null value clears the field and returns
	 * early.
	 */
	public void setOptBashActionValue(String value) throws ValidationException
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			bashAction = null;
			return;
		}

		if ("HID_LOG_ONLY".equals(value))
			this.bashAction = HID_LOG_ONLY;
		else if ("HID_REMEDIATE".equals(value))
			this.bashAction = HID_REMEDIATE;
		else
			throw new ValidationException("HidConfiguration/BashAction: invalid attribute value:" + value + "!");
	}

	/**
	 * Same default and name mapping as the BashAction accessors, applied to bpeAction.
	 */
	public Integer getDefBpeAction()
	{
		return HID_REMEDIATE;
	}

	public Integer getOptBpeAction()
	{
		return bpeAction;
	}

	public String getOptBpeActionValue() throws ValidationException
	{
		if (bpeAction == null)
			return null;
		String s = null;
		switch(bpeAction.intValue())
		{
			case 0 :
				s = "HID_LOG_ONLY";
				break;
			case 1 :
				s = "HID_REMEDIATE";
				break;
			default:
				throw new ValidationException("HidConfiguration/BpeAction: invalid attribute value:" + bpeAction.intValue() + "!");
		}

		return s;
	}

	public void setOptBpeAction(Integer value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		bpeAction = value;
	}

	public void setOptBpeActionValue(String value) throws ValidationException
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			bpeAction = null;
			return;
		}

		if ("HID_LOG_ONLY".equals(value))
			this.bpeAction = HID_LOG_ONLY;
		else if ("HID_REMEDIATE".equals(value))
			this.bpeAction = HID_REMEDIATE;
		else
			throw new ValidationException("HidConfiguration/BpeAction: invalid attribute value:" + value + "!");
	}

	/**
	 * The default is true, but getOptEnable returns null when the field is unset, so a caller that
	 * reads null as false gets the opposite of this default.
	 */
	public Boolean getDefEnable()
	{
		return Boolean.TRUE;
	}

	public Boolean getOptEnable()
	{
		return enable;
	}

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
	 * The default level is 0; the field itself stays null until it is set or imported.
	 */
	public Integer getDefHidLevel()
	{
		return Integer.valueOf(0);
	}

	public Integer getOptHidLevel()
	{
		return hidLevel;
	}

	public void setOptHidLevel(Integer value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		hidLevel = value;
	}

	/**
	 * Same name mapping and default as the other action fields, applied to
	 * securityRiskFirstAction.
	 */
	public Integer getDefSecurityRiskFirstAction()
	{
		return HID_REMEDIATE;
	}

	public Integer getOptSecurityRiskFirstAction()
	{
		return securityRiskFirstAction;
	}

	public String getOptSecurityRiskFirstActionValue() throws ValidationException
	{
		if (securityRiskFirstAction == null)
			return null;
		String s = null;
		switch(securityRiskFirstAction.intValue())
		{
			case 0 :
				s = "HID_LOG_ONLY";
				break;
			case 1 :
				s = "HID_REMEDIATE";
				break;
			default:
				throw new ValidationException("HidConfiguration/SecurityRiskFirstAction: invalid attribute value:" + securityRiskFirstAction.intValue() + "!");
		}

		return s;
	}

	public void setOptSecurityRiskFirstAction(Integer value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		securityRiskFirstAction = value;
	}

	public void setOptSecurityRiskFirstActionValue(String value) throws ValidationException
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			securityRiskFirstAction = null;
			return;
		}

		if ("HID_LOG_ONLY".equals(value))
			this.securityRiskFirstAction = HID_LOG_ONLY;
		else if ("HID_REMEDIATE".equals(value))
			this.securityRiskFirstAction = HID_REMEDIATE;
		else
			throw new ValidationException("HidConfiguration/SecurityRiskFirstAction: invalid attribute value:" + value + "!");
	}

	/**
	 * Same name mapping and default, applied to securityRiskSecondAction.
	 */
	public Integer getDefSecurityRiskSecondAction()
	{
		return HID_REMEDIATE;
	}

	public Integer getOptSecurityRiskSecondAction()
	{
		return securityRiskSecondAction;
	}

	public String getOptSecurityRiskSecondActionValue() throws ValidationException
	{
		if (securityRiskSecondAction == null)
			return null;
		String s = null;
		switch(securityRiskSecondAction.intValue())
		{
			case 0 :
				s = "HID_LOG_ONLY";
				break;
			case 1 :
				s = "HID_REMEDIATE";
				break;
			default:
				throw new ValidationException("HidConfiguration/SecurityRiskSecondAction: invalid attribute value:" + securityRiskSecondAction.intValue() + "!");
		}

		return s;
	}

	public void setOptSecurityRiskSecondAction(Integer value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		securityRiskSecondAction = value;
	}

	public void setOptSecurityRiskSecondActionValue(String value) throws ValidationException
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			securityRiskSecondAction = null;
			return;
		}

		if ("HID_LOG_ONLY".equals(value))
			this.securityRiskSecondAction = HID_LOG_ONLY;
		else if ("HID_REMEDIATE".equals(value))
			this.securityRiskSecondAction = HID_REMEDIATE;
		else
			throw new ValidationException("HidConfiguration/SecurityRiskSecondAction: invalid attribute value:" + value + "!");
	}

	/**
	 * The default limit is 0; like hidLevel, the stored value has no range check.
	 */
	public Integer getDefSuspiciousRiskIdLimit()
	{
		return Integer.valueOf(0);
	}

	public Integer getOptSuspiciousRiskIdLimit()
	{
		return suspiciousRiskIdLimit;
	}

	public void setOptSuspiciousRiskIdLimit(Integer value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		suspiciousRiskIdLimit = value;
	}

	/**
	 * The default is false. The flag is written to XML as "1" or "0".
	 */
	public Boolean getDefTrustIntranet()
	{
		return Boolean.FALSE;
	}

	public Boolean getOptTrustIntranet()
	{
		return trustIntranet;
	}

	public void setOptTrustIntranet(Boolean value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		trustIntranet = value;
	}

	/**
	 * Same name mapping and default, applied to viralFirstAction.
	 */
	public Integer getDefViralFirstAction()
	{
		return HID_REMEDIATE;
	}

	public Integer getOptViralFirstAction()
	{
		return viralFirstAction;
	}

	public String getOptViralFirstActionValue() throws ValidationException
	{
		if (viralFirstAction == null)
			return null;
		String s = null;
		switch(viralFirstAction.intValue())
		{
			case 0 :
				s = "HID_LOG_ONLY";
				break;
			case 1 :
				s = "HID_REMEDIATE";
				break;
			default:
				throw new ValidationException("HidConfiguration/ViralFirstAction: invalid attribute value:" + viralFirstAction.intValue() + "!");
		}

		return s;
	}

	public void setOptViralFirstAction(Integer value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		viralFirstAction = value;
	}

	public void setOptViralFirstActionValue(String value) throws ValidationException
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			viralFirstAction = null;
			return;
		}

		if ("HID_LOG_ONLY".equals(value))
			this.viralFirstAction = HID_LOG_ONLY;
		else if ("HID_REMEDIATE".equals(value))
			this.viralFirstAction = HID_REMEDIATE;
		else
			throw new ValidationException("HidConfiguration/ViralFirstAction: invalid attribute value:" + value + "!");
	}

	/**
	 * Same name mapping and default, applied to viralSecondAction.
	 */
	public Integer getDefViralSecondAction()
	{
		return HID_REMEDIATE;
	}

	public Integer getOptViralSecondAction()
	{
		return viralSecondAction;
	}

	public String getOptViralSecondActionValue() throws ValidationException
	{
		if (viralSecondAction == null)
			return null;
		String s = null;
		switch(viralSecondAction.intValue())
		{
			case 0 :
				s = "HID_LOG_ONLY";
				break;
			case 1 :
				s = "HID_REMEDIATE";
				break;
			default:
				throw new ValidationException("HidConfiguration/ViralSecondAction: invalid attribute value:" + viralSecondAction.intValue() + "!");
		}

		return s;
	}

	public void setOptViralSecondAction(Integer value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		viralSecondAction = value;
	}

	public void setOptViralSecondActionValue(String value) throws ValidationException
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			viralSecondAction = null;
			return;
		}

		if ("HID_LOG_ONLY".equals(value))
			this.viralSecondAction = HID_LOG_ONLY;
		else if ("HID_REMEDIATE".equals(value))
			this.viralSecondAction = HID_REMEDIATE;
		else
			throw new ValidationException("HidConfiguration/ViralSecondAction: invalid attribute value:" + value + "!");
	}

	/**
	 * Returns the stored rule or null. Only index 0 of its group is read, so this getter sees no
	 * further entry.
	 */
	public RepDiscoveredRule getOptRepDiscoveredRule()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.REP_DISCOVERED_RULE));
		if (childGroup.size() > 0)
			return (RepDiscoveredRule)childGroup.get(0);
		else
			return null;
	}

	/**
	 * A null value removes the current rule if there is one and does nothing otherwise. A non-null
	 * value is passed to the parent's setChild.
	 */
	public void setOptRepDiscoveredRule(RepDiscoveredRule value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			RepDiscoveredRule obj = getOptRepDiscoveredRule();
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

	public RepPrevalenceRule getOptRepPrevalenceRule()
	{
		ChildGroup childGroup = (ChildGroup)children.get(Integer.valueOf(SchemaConstants.REP_PREVALENCE_RULE));
		if (childGroup.size() > 0)
			return (RepPrevalenceRule)childGroup.get(0);
		else
			return null;
	}

	/**
	 * Same null-removes, non-null-sets pattern as setOptRepDiscoveredRule, applied to the
	 * prevalence rule group.
	 */
	public void setOptRepPrevalenceRule(RepPrevalenceRule value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if (value == null)
		{
			RepPrevalenceRule obj = getOptRepPrevalenceRule();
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
		return SchemaConstants.HID_CONFIGURATION;
	}

	/**
	 * Performs no checks. During export and serialization, bad action codes are caught only by the
	 * *Value getters.
	 */
	public void validate() throws ValidationException
	{
	}

	/**
	 * Called once per parsed child during SAX loading. The three known types are stored and mark
	 * the object not clean; a child of any other type is ignored without error.
	 */
	public void placeSonObject(AbstractSchema sonObject) throws SAXException
	{
		if (sonObject instanceof ObsoleteItem)
		{
			addObsoleteItem((ObsoleteItem)sonObject);
			setClean(false);
			return;
		}

		if (sonObject instanceof RepDiscoveredRule){
			// Wraps exceptions from the setter as SAXException so the parser reports them. The
			// readonly Error is not an Exception, so it passes through unwrapped.
			try
			{
				setOptRepDiscoveredRule((RepDiscoveredRule)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof RepPrevalenceRule){
			try
			{
				setOptRepPrevalenceRule((RepPrevalenceRule)sonObject);
				setClean(false);
				return;
			}
			catch(Exception e){
				throw new SAXException(e);
			}
		}
	}

	/**
	 * Element text is discarded; all of this object's data comes from attributes and child
	 * elements.
	 */
	public void putTextContent(String tContent) throws SAXException
	{
	}

	/**
	 * Reads each known attribute from the SAX start tag; an absent attribute leaves its field
	 * unchanged. Action names go through the *Value setters, so one bad name fails the whole
	 * element.
	 */
	public void initByAttributes(Attributes attris) throws SAXException
	{
		try
		{

			String value = attris.getValue("BashAction");
			if (value != null)
			{
				setOptBashActionValue(value);
			}

			value = attris.getValue("BpeAction");
			if (value != null)
			{
				setOptBpeActionValue(value);
			}

			value = attris.getValue("Enable");
			if (value != null)
			{
				// Only the exact string "1" gives true; "0", "true" or "yes" all give false
				// without any error.
				enable = Boolean.valueOf("1".equals(value));
			}

			value = attris.getValue("HidLevel");
			if (value != null)
			{
				try
				{
					// Non-numeric text such as "abc" makes Integer throw NumberFormatException.
					// That becomes a ValidationException, which the outer catch then wraps as
					// SAXException.
					hidLevel = new Integer(value);
				}
				catch(Exception e)
				{
					throw new ValidationException("HidConfiguration/HidLevel: invalid attribute value:" + value + "!");
				}
			}

			value = attris.getValue("SecurityRiskFirstAction");
			if (value != null)
			{
				setOptSecurityRiskFirstActionValue(value);
			}

			value = attris.getValue("SecurityRiskSecondAction");
			if (value != null)
			{
				setOptSecurityRiskSecondActionValue(value);
			}

			value = attris.getValue("SuspiciousRiskIdLimit");
			if (value != null)
			{
				try
				{
					suspiciousRiskIdLimit = new Integer(value);
				}
				catch(Exception e)
				{
					throw new ValidationException("HidConfiguration/SuspiciousRiskIdLimit: invalid attribute value:" + value + "!");
				}
			}

			value = attris.getValue("TrustIntranet");
			if (value != null)
			{
				trustIntranet = Boolean.valueOf("1".equals(value));
			}

			value = attris.getValue("ViralFirstAction");
			if (value != null)
			{
				setOptViralFirstActionValue(value);
			}

			value = attris.getValue("ViralSecondAction");
			if (value != null)
			{
				setOptViralSecondActionValue(value);
			}
			// Passes the same attributes to the parent for its own fields, after this class's
			// fields have been read.
			readElement(attris);
		}
		catch(Exception e)
		{
			throw new SAXException(e);
		}
	}

	/**
	 * Marks this object readonly, then each present rule and every obsolete item, so setters on
	 * any of them throw Error afterwards. The rule getters still work after super.setReadonly()
	 * because they only read.
	 */
	public void setReadonly()
	{
		super.setReadonly();

		if (this.getOptRepDiscoveredRule() != null)
			this.getOptRepDiscoveredRule().setReadonly();

		if (this.getOptRepPrevalenceRule() != null)
			this.getOptRepPrevalenceRule().setReadonly();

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
	 * Rebuilds the object from a DOM element in a fixed order: attributes, then nested rules, then
	 * obsolete items, then the parent's fields, and finally marks it not clean. If a step fails,
	 * the steps already applied stay in effect.
	 */
	public void importFromElement(Element element) throws ValidationException
	{
		if (!"HidConfiguration".equals(element.getNodeName()))
			throw new ValidationException("HidConfiguration: can't import element(" + element.getNodeName() + ")!");

		String value = XMLHelper.getAttribute(element, "BashAction");
		if (value != null)
		{
			setOptBashActionValue(value);
		}

		value = XMLHelper.getAttribute(element, "BpeAction");
		if (value != null)
		{
			setOptBpeActionValue(value);
		}

		value = XMLHelper.getAttribute(element, "Enable");
		if (value != null)
		{
			enable = Boolean.valueOf("1".equals(value));
		}

		value = XMLHelper.getAttribute(element, "HidLevel");
		if (value != null)
		{
			try
			{
				hidLevel = new Integer(value);
			}
			catch(Exception e)
			{
				throw new ValidationException("HidConfiguration/HidLevel: invalid attribute value:" + value + "!");
			}
		}

		value = XMLHelper.getAttribute(element, "SecurityRiskFirstAction");
		if (value != null)
		{
			setOptSecurityRiskFirstActionValue(value);
		}

		value = XMLHelper.getAttribute(element, "SecurityRiskSecondAction");
		if (value != null)
		{
			setOptSecurityRiskSecondActionValue(value);
		}

		value = XMLHelper.getAttribute(element, "SuspiciousRiskIdLimit");
		if (value != null)
		{
			try
			{
				suspiciousRiskIdLimit = new Integer(value);
			}
			catch(Exception e)
			{
				throw new ValidationException("HidConfiguration/SuspiciousRiskIdLimit: invalid attribute value:" + value + "!");
			}
		}

		value = XMLHelper.getAttribute(element, "TrustIntranet");
		if (value != null)
		{
			trustIntranet = Boolean.valueOf("1".equals(value));
		}

		value = XMLHelper.getAttribute(element, "ViralFirstAction");
		if (value != null)
		{
			setOptViralFirstActionValue(value);
		}

		value = XMLHelper.getAttribute(element, "ViralSecondAction");
		if (value != null)
		{
			setOptViralSecondActionValue(value);
		}

		// Only the first RepDiscoveredRule child element is imported and later ones are ignored.
		// The child is fully imported before it is attached, so a child that fails to import is
		// never attached.
		ArrayList<Element> v = XMLHelper.getChildElementByName(element, "RepDiscoveredRule");
		if (v.size() > 0)
		{
			RepDiscoveredRule repDiscoveredRuleObj = new RepDiscoveredRule();
			repDiscoveredRuleObj.importFromElement(v.get(0));
			setOptRepDiscoveredRule(repDiscoveredRuleObj);
		}

		// Same first-match rule for RepPrevalenceRule; the list variable is reused for this second
		// lookup.
		v = XMLHelper.getChildElementByName(element, "RepPrevalenceRule");
		if (v.size() > 0)
		{
			RepPrevalenceRule repPrevalenceRuleObj = new RepPrevalenceRule();
			repPrevalenceRuleObj.importFromElement(v.get(0));
			setOptRepPrevalenceRule(repPrevalenceRuleObj);
		}

		// Each ObsoleteItem needs a DeletedI attribute. DeletedT is optional but must parse as a
		// long; for example, "12x" throws ValidationException and stops the import.
		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
		for (int i = 0; i < obsoleteItems.size(); i++)
		{
			Element e = obsoleteItems.get(i);
			String deletedI = XMLHelper.getAttribute(e, "DeletedI");
			if (deletedI == null)
			{
				throw new ValidationException("HidConfiguration/ObsoleteItem/DeletedI: element is require!");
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
					throw new ValidationException("HidConfiguration/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			addObsoleteItem(obItem);
		}

		readElement(element);
		setClean(false);
	}

	/**
	 * Builds a DOM element with an attribute for each non-null field in alphabetical order, then
	 * children, then obsolete items, then the parent's fields through updateElement. Action names
	 * come from the *Value getters, so an out-of-range code throws here.
	 */
	public Element exportToElement(Document doc) throws ValidationException
	{
		validate();

		Element element = doc.createElement("HidConfiguration");

		if (bashAction != null)
		{
			element.setAttribute("BashAction", getOptBashActionValue());
		}

		if (bpeAction != null)
		{
			element.setAttribute("BpeAction", getOptBpeActionValue());
		}

		if (enable != null)
		{
			// Booleans are written as "1" or "0"; the import side reads back only "1" as true, so
			// the value survives a round trip.
			element.setAttribute("Enable", enable.booleanValue() ? "1" : "0");
		}

		if (hidLevel != null)
		{
			element.setAttribute("HidLevel", hidLevel.toString());
		}

		if (securityRiskFirstAction != null)
		{
			element.setAttribute("SecurityRiskFirstAction", getOptSecurityRiskFirstActionValue());
		}

		if (securityRiskSecondAction != null)
		{
			element.setAttribute("SecurityRiskSecondAction", getOptSecurityRiskSecondActionValue());
		}

		if (suspiciousRiskIdLimit != null)
		{
			element.setAttribute("SuspiciousRiskIdLimit", suspiciousRiskIdLimit.toString());
		}

		if (trustIntranet != null)
		{
			element.setAttribute("TrustIntranet", trustIntranet.booleanValue() ? "1" : "0");
		}

		if (viralFirstAction != null)
		{
			element.setAttribute("ViralFirstAction", getOptViralFirstActionValue());
		}

		if (viralSecondAction != null)
		{
			element.setAttribute("ViralSecondAction", getOptViralSecondActionValue());
		}

		// Takes children from getChildren and lets each one build its own element; the rules are
		// not exported by the code above.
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
			// When DeletedT still equals the unassigned marker, the attribute is left out. This
			// mirrors the import side, which sets DeletedT only when the attribute is present.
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
	 * Writes the element directly as UTF-8 bytes, without building a DOM. The output is either a
	 * self-closing tag, or an open tag with a body and a closing tag, depending on whether
	 * children, obsolete items or metadata are written.
	 */
	public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException
	{
		try
		{
			validate();

			StringBuffer strAttrs = new StringBuffer("<HidConfiguration ");
			// Attributes are written in the same order and format as in exportToElement. Each one
			// ends with a space, and the trim below removes the last space.
			if (bashAction != null)
			{
				strAttrs.append("BashAction=\"").append(getOptBashActionValue()).append( "\" ");
			}
			if (bpeAction != null)
			{
				strAttrs.append("BpeAction=\"").append(getOptBpeActionValue()).append( "\" ");
			}
			if (enable != null)
			{
				strAttrs.append("Enable=").append(enable.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (hidLevel != null)
			{
				strAttrs.append("HidLevel=\"").append(hidLevel.toString()).append( "\" ");
			}
			if (securityRiskFirstAction != null)
			{
				strAttrs.append("SecurityRiskFirstAction=\"").append(getOptSecurityRiskFirstActionValue()).append( "\" ");
			}
			if (securityRiskSecondAction != null)
			{
				strAttrs.append("SecurityRiskSecondAction=\"").append(getOptSecurityRiskSecondActionValue()).append( "\" ");
			}
			if (suspiciousRiskIdLimit != null)
			{
				strAttrs.append("SuspiciousRiskIdLimit=\"").append(suspiciousRiskIdLimit.toString()).append( "\" ");
			}
			if (trustIntranet != null)
			{
				strAttrs.append("TrustIntranet=").append(trustIntranet.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (viralFirstAction != null)
			{
				strAttrs.append("ViralFirstAction=\"").append(getOptViralFirstActionValue()).append( "\" ");
			}
			if (viralSecondAction != null)
			{
				strAttrs.append("ViralSecondAction=\"").append(getOptViralSecondActionValue()).append( "\" ");
			}

			// The constructor sets nameSpace to "schema", so this attribute is written unless the
			// field is later set to null or blank.
			if (this.nameSpace != null && nameSpace.trim().length() > 0)
				strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");

			strAttrs.append("_i=\"").append(getI()).append("\" ");
			strAttrs.append("_t=\"").append(getT()).append("\" ");
			strAttrs.append("_d=\"").append(getD()).append("\" ");
			strAttrs.append("_v=\"").append(getV()).append("\" ");

			// Example: with only enable true, no children, no obsolete items and no metadata, the
			// output is an open tag with Enable="1", NameSpace="schema" and the four underscore
			// attributes, closed by "/>".
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			boolean closed = false;

			Vector<?> v = getChildren();
			int cNum = v.size();
			int oNum = getObsoleteItemCount();
			// The open tag gets '>' only once a body is certain to follow. The closed flag records
			// this, so the end writes either "/>" or the closing tag.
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
					// With metadata but no children or items, the tag is opened here so the
					// Metadata element ends up inside it; the closing-tag branch then runs.
					if (!closed)
					{
						os_for_xml_generating.write('>');
						closed = true;
					}
					StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
					metaStr.append(metadata.getChecksum()).append("\"");
					// Owner is written only when it is non-null; the checksum attribute is always
					// written.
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
				os_for_xml_generating.write("</HidConfiguration>".getBytes("UTF-8"));
		}
		catch(IOException e)
		{
			// An I/O failure reaches callers as a ValidationException that carries only the
			// original message, not the IOException itself.
			throw new ValidationException(e.getMessage());
		}
	}
}
