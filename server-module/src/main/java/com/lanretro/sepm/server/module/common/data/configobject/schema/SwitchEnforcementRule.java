/*
 * Holds one switch enforcement rule with three optional check outcomes, a required action, and
 * optional VLAN guid, id and comment. The check outcomes are each stored as PASSED, FAILED or
 * UNAVAILABLE (0, 1, 2), and the action as OPEN_PORT, CLOSE_PORT or ASSIGN_VLAN (0, 1, 2). Values
 * arrive from SAX attributes through initByAttributes or from a DOM element through
 * importFromElement. Both routes turn the attribute text into codes through the *Value setters.
 * Values leave as a DOM element through exportToElement or as UTF-8 XML bytes through doSerialize,
 * and both call validate first, so a rule with no action is never written. Every setter refuses
 * changes once the object is readonly, and obsolete items travel with the rule as ObsoleteItem
 * children.
 */
package com.lanretro.sepm.server.module.common.data.configobject.schema;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.ConfigObject;
import com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes;
import com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.XMLHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SwitchEnforcementRule extends ConfigObject
{
	public static final long serialVersionUID = 1L;
	
	/**
	 * Codes shared by checkEap, checkHi and checkProfile; the *Value methods translate between
	 * these and attribute text, e.g. FAILED is stored as 1 and written as "FAILED".
	 */
	public static final Integer PASSED = 0;
	public static final Integer FAILED = 1;
	public static final Integer UNAVAILABLE = 2;
	
	/**
	 * Action codes reuse 0..2 like the check codes, so a bare Integer does not show which set it
	 * belongs to; only the field it sits in does.
	 */
	public static final Integer OPEN_PORT = 0;
	public static final Integer CLOSE_PORT = 1;
	public static final Integer ASSIGN_VLAN = 2;
	
	/**
	 * A null check field means unset, and the matching attribute is left out on export.
	 */
	private Integer checkEap;
	private Integer checkHi;
	private Integer checkProfile;
	/**
	 * Required: validate, initByAttributes and importFromElement all reject a null action.
	 */
	private Integer action;
	/**
	 * The VLAN fields are stored as given; vlanId is parsed from text on import and written with
	 * toString.
	 */
	private String vlanGuid;
	private Integer vlanId;
	private String vlanIdComment;

	public SwitchEnforcementRule()
	{
		this(true);
	}

	/**
	 * Passing false skips init(); the no-arg constructor passes true. nameSpace is set to "schema"
	 * either way, and doSerialize writes it as the NameSpace attribute.
	 */
	public SwitchEnforcementRule(boolean needInit)
	{
		nameSpace = "schema";
		if (needInit)
			init();
	}
	public String getObjectTypeName()
	{
		return "SwitchEnforcementRule";
	}
	public Integer getOptCheckEap()
	{
		return checkEap;
	}
	/**
	 * Returns null for an unset field. A stored code outside 0..2, which setOptCheckEap accepts,
	 * raises ValidationException here and therefore also during export.
	 */
	public String getOptCheckEapValue()throws ValidationException
	{
		if (checkEap == null)
			return null;
		String s = null;
		switch(checkEap.intValue())
		{
		case 0:
			s = "PASSED";
			break;
		case 1:
			s = "FAILED";
			break;
		case 2:
			s = "UNAVAILABLE";
			break;
		default:
			throw new ValidationException("SwitchEnforcementRule/CheckEap: invalid attribute value:" + checkEap.intValue() + "!");
		}
		return s;
	}
	/**
	 * Accepts any Integer, including null or out-of-range codes; the range is checked only when
	 * the text form is requested.
	 */
	public void setOptCheckEap(Integer value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		checkEap = value;
	}
	/**
	 * Maps the text name back to its code, and null clears the field. It does not call setDirty;
	 * importFromElement marks the object with setClean(false) itself.
	 */
	public void setOptCheckEapValue(String value) throws ValidationException
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		if (value == null)
		{
			checkEap = null;
			return;
		}
		if ("PASSED".equals(value))
			checkEap = PASSED;
		else
		if ("FAILED".equals(value))
			checkEap = FAILED;
		else
		if ("UNAVAILABLE".equals(value))
			checkEap = UNAVAILABLE;
		else
			throw new ValidationException("SwitchEnforcementRule/CheckEap: invalid attribute value:" + value + "!");
	}
	public Integer getOptCheckHi()
	{
		return checkHi;
	}
	/**
	 * Same mapping and error behaviour as getOptCheckEapValue, applied to checkHi.
	 */
	public String getOptCheckHiValue()throws ValidationException
	{
		if (checkHi == null)
			return null;
		String s = null;
		switch(checkHi.intValue())
		{
		case 0:
			s = "PASSED";
			break;
		case 1:
			s = "FAILED";
			break;
		case 2:
			s = "UNAVAILABLE";
			break;
		default:
			throw new ValidationException("SwitchEnforcementRule/CheckHi: invalid attribute value:" + checkHi.intValue() + "!");
		}
		return s;
	}
	public void setOptCheckHi(Integer value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		checkHi = value;
	}
	public void setOptCheckHiValue(String value) throws ValidationException
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		if (value == null)
		{
			checkHi = null;
			return;
		}
		if ("PASSED".equals(value))
			checkHi = PASSED;
		else
		if ("FAILED".equals(value))
			checkHi = FAILED;
		else
		if ("UNAVAILABLE".equals(value))
			checkHi = UNAVAILABLE;
		else
			throw new ValidationException("SwitchEnforcementRule/CheckHi: invalid attribute value:" + value + "!");
	}
	public Integer getOptCheckProfile()
	{
		return checkProfile;
	}
	/**
	 * Same mapping and error behaviour as getOptCheckEapValue, applied to checkProfile.
	 */
	public String getOptCheckProfileValue()throws ValidationException
	{
		if (checkProfile == null)
			return null;
		String s = null;
		switch(checkProfile.intValue())
		{
		case 0:
			s = "PASSED";
			break;
		case 1:
			s = "FAILED";
			break;
		case 2:
			s = "UNAVAILABLE";
			break;
		default:
			throw new ValidationException("SwitchEnforcementRule/CheckProfile: invalid attribute value:" + checkProfile.intValue() + "!");
		}
		return s;
	}
	public void setOptCheckProfile(Integer value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		checkProfile = value;
	}
	public void setOptCheckProfileValue(String value) throws ValidationException
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		if (value == null)
		{
			checkProfile = null;
			return;
		}
		if ("PASSED".equals(value))
			checkProfile = PASSED;
		else
		if ("FAILED".equals(value))
			checkProfile = FAILED;
		else
		if ("UNAVAILABLE".equals(value))
			checkProfile = UNAVAILABLE;
		else
			throw new ValidationException("SwitchEnforcementRule/CheckProfile: invalid attribute value:" + value + "!");
	}
	public Integer getAction()
	{
		return action;
	}
	/**
	 * Maps the action code to its name, e.g. 2 gives "ASSIGN_VLAN"; any other unknown code throws.
	 */
	public String getActionValue()throws ValidationException
	{
		if (action == null)
			return null;
		String s = null;
		switch(action.intValue())
		{
		case 0:
			s = "OPEN_PORT";
			break;
		case 1:
			s = "CLOSE_PORT";
			break;
		case 2:
			s = "ASSIGN_VLAN";
			break;
		default:
			throw new ValidationException("SwitchEnforcementRule/Action: invalid attribute value:" + action.intValue() + "!");
		}
		return s;
	}
	public void setAction(Integer value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		action = value;
	}
	/**
	 * Unlike the check setters, null is not accepted here: it fails every equals test and raises
	 * ValidationException, so the action cannot be cleared through its text form.
	 */
	public void setActionValue(String value) throws ValidationException
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		if ("OPEN_PORT".equals(value))
			action = OPEN_PORT;
		else
		if ("CLOSE_PORT".equals(value))
			action = CLOSE_PORT;
		else
		if ("ASSIGN_VLAN".equals(value))
			action = ASSIGN_VLAN;
		else
			throw new ValidationException("SwitchEnforcementRule/Action: invalid attribute value:" + value + "!");
	}
	public String getOptVlanGuid()
	{
		return vlanGuid;
	}
	public void setOptVlanGuid(String value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		vlanGuid = value;
	}
	public Integer getOptVlanId()
	{
		return vlanId;
	}
	public void setOptVlanId(Integer value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		vlanId = value;
	}
	public String getOptVlanIdComment()
	{
		return vlanIdComment;
	}
	public void setOptVlanIdComment(String value)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		vlanIdComment = value;
	}
	public int getObjectType()
	{
		return SchemaConstants.SWITCH_ENFORCEMENT_RULE;
	}
	/**
	 * Only action is required; the checks and VLAN fields may all be null, even when action is
	 * ASSIGN_VLAN.
	 */
	public void validate() throws ValidationException
	{
		if (action == null)
			throw new ValidationException("SwitchEnforcementRule/Action: attribute is required!");
	}
	/**
	 * During SAX parsing, only ObsoleteItem children are kept and any other child is ignored;
	 * setClean(false) marks the object as changed.
	 */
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
	/**
	 * Reads attributes in a fixed order, so a bad CheckEap fails before Action is examined. A
	 * missing Action or a non-numeric VlanId raises ValidationException, and every exception,
	 * including one from readElement, is wrapped in SAXException for the parser.
	 */
	public void initByAttributes(Attributes attris) throws SAXException
	{
		try
		{
			String value = attris.getValue("CheckEap");
			if (value != null)
			{
				setOptCheckEapValue(value);
			}
			value = attris.getValue("CheckHi");
			if (value != null)
			{
				setOptCheckHiValue(value);
			}
			value = attris.getValue("CheckProfile");
			if (value != null)
			{
				setOptCheckProfileValue(value);
			}
			value = attris.getValue("Action");
			if (value == null)
				throw new ValidationException("SwitchEnforcementRule/Action: attribute is required!");
			setActionValue(value);
			value = attris.getValue("VlanGuid");
			if (value != null)
			{
				// The VLAN fields are assigned directly, bypassing the readonly check and setDirty
				// in their setters.
				vlanGuid = value;
			}
			value = attris.getValue("VlanId");
			if (value != null)
			{
				try
				{
					// For example, "10" gives 10, while "ten" or "" makes the constructor throw,
					// which is reported as an invalid VlanId.
					vlanId = new Integer(value);
				}
				catch(Exception e)
				{
					throw new ValidationException("SwitchEnforcementRule/VlanId: invalid attribute value:" + value + "!");
				}
			}
			value = attris.getValue("VlanIdComment");
			if (value != null)
			{
				vlanIdComment = value;
			}
			readElement(attris);
		}
		catch(Exception e)
		{
			throw new SAXException(e);
		}
	}
	/**
	 * After the base class, also calls setReadonly on each obsolete item held by this rule.
	 */
	public void setReadonly()
	{
		super.setReadonly();
		for(int i = 0; i < getObsoleteItemCount(); i++)
		{
			ObsoleteItem o = getObsoleteItem(i);
			o.setReadonly();
		}
	}
	public void checkIntegrity()throws SAXException
	{
	}
	/**
	 * Rejects elements with any other tag name. Attribute handling matches initByAttributes, but
	 * errors surface directly as ValidationException, and ObsoleteItem children are read here from
	 * the DOM rather than delivered through placeSonObject.
	 */
	public void importFromElement(Element element) throws ValidationException
	{
		if (!"SwitchEnforcementRule".equals(element.getNodeName()))
			throw new ValidationException("SwitchEnforcementRule: can't import element(" + element.getNodeName() + ")!");
		String value = XMLHelper.getAttribute(element, "CheckEap");
		if (value != null)
		{
			setOptCheckEapValue(value);
		}
		value = XMLHelper.getAttribute(element, "CheckHi");
		if (value != null)
		{
			setOptCheckHiValue(value);
		}
		value = XMLHelper.getAttribute(element, "CheckProfile");
		if (value != null)
		{
			setOptCheckProfileValue(value);
		}
		value = XMLHelper.getAttribute(element, "Action");
		if (value == null)
			throw new ValidationException("SwitchEnforcementRule/Action: attribute is required!");
		setActionValue(value);
		value = XMLHelper.getAttribute(element, "VlanGuid");
		if (value != null)
		{
			vlanGuid = value;
		}
		value = XMLHelper.getAttribute(element, "VlanId");
		if (value != null)
		{
			try
			{
				vlanId = new Integer(value);
			}
			catch(Exception e)
			{
				throw new ValidationException("SwitchEnforcementRule/VlanId: invalid attribute value:" + value + "!");
			}
		}
		value = XMLHelper.getAttribute(element, "VlanIdComment");
		if (value != null)
		{
			vlanIdComment = value;
		}
		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
		for(int i = 0; i < obsoleteItems.size(); i++)
		{
			Element e = obsoleteItems.get(i);
			// DeletedI is required on each item. DeletedT is optional but must parse as a long,
			// e.g. "1700" gives 1700; otherwise the import fails.
			String deletedI = XMLHelper.getAttribute(e, "DeletedI");
			if (deletedI == null)
				throw new ValidationException("SwitchEnforcementRule/ObsoleteItem/DeletedI: element is require!");
			ObsoleteItem obItem = new ObsoleteItem(deletedI);
			String deletedT = XMLHelper.getAttribute(e, "DeletedT");
			if (deletedT != null)
			{
				try
				{
					obItem.setDeletedT(Long.parseLong(deletedT));
				}
				catch (Exception e1)
				{
					throw new ValidationException("SwitchEnforcementRule/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			addObsoleteItem(obItem);
		}
		// readElement runs after the typed attributes and obsolete items have been read; then
		// setClean(false) marks the imported object as changed.
		readElement(element);
		setClean(false);
	}
	/**
	 * validate runs first, so a rule without an action never produces an element. Attributes are
	 * written only for non-null fields, followed by the child objects, then one ObsoleteItem
	 * element per item; updateElement receives the finished element last.
	 */
	public Element exportToElement(Document doc) throws ValidationException
	{
		validate();
		Element element = doc.createElement("SwitchEnforcementRule");
		if (checkEap != null)
			element.setAttribute("CheckEap", getOptCheckEapValue());
		if (checkHi != null)
			element.setAttribute("CheckHi", getOptCheckHiValue());
		if (checkProfile != null)
			element.setAttribute("CheckProfile", getOptCheckProfileValue());
		if (action != null)
			element.setAttribute("Action", getActionValue());
		if (vlanGuid != null)
			element.setAttribute("VlanGuid", vlanGuid);
		if (vlanId != null)
			element.setAttribute("VlanId", vlanId.toString());
		if (vlanIdComment != null)
			element.setAttribute("VlanIdComment", vlanIdComment);
		Vector<?> v = getChildren();
		for(int i = 0; i< v.size(); i++)
		{
			Transportable t = (Transportable)v.get(i);
			element.appendChild(t.exportToElement(doc));
		}
		for(int i = 0; i < getObsoleteItemCount(); i++)
		{
			ObsoleteItem o = getObsoleteItem(i);
			Element e = doc.createElement("ObsoleteItem"); 
			e.setAttribute("DeletedI", o.getDeletedI());
			// A DeletedT of -1 is not written, so the attribute is absent for such items.
			if (o.getDeletedT() != -1)
				e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
			element.appendChild(e);
		}
		updateElement(element);
		return element;
	}
	/**
	 * Writes without a Metadata element.
	 */
	public void doSerialize(OutputStream os_for_xml_generating)throws ValidationException
	{
		doSerialize(os_for_xml_generating, false);
	}
	
	/**
	 * Builds the start tag in a buffer and writes it trimmed, which drops the trailing space
	 * before '>' or '/>'. The free-text VLAN fields pass through checkXMLContent, while enum names
	 * and numbers are written as they are.
	 */
	public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata)throws ValidationException
	{
		try
		{
			validate();
			StringBuffer strAttrs = new StringBuffer("<SwitchEnforcementRule ");
			if (checkEap != null)
			{
				strAttrs.append("CheckEap=\"").append(getOptCheckEapValue()).append("\" ");
			}
			if (checkHi != null)
			{
				strAttrs.append("CheckHi=\"").append(getOptCheckHiValue()).append("\" ");
			}
			if (checkProfile != null)
			{
				strAttrs.append("CheckProfile=\"").append(getOptCheckProfileValue()).append("\" ");
			}
			if (action != null)
			{
				strAttrs.append("Action=\"").append(getActionValue()).append("\" ");
			}
			if (vlanGuid != null)
			{
				strAttrs.append("VlanGuid=\"").append(checkXMLContent(vlanGuid)).append("\" ");
			}
			if (vlanId != null)
			{
				strAttrs.append("VlanId=\"").append(vlanId.toString()).append("\" ");
			}
			if (vlanIdComment != null)
			{
				strAttrs.append("VlanIdComment=\"").append(checkXMLContent(vlanIdComment)).append("\" ");
			}
			if (nameSpace != null && nameSpace.trim().length() > 0)
				strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
			// The base-class values _i, _t, _d and _v are always written, after the optional
			// NameSpace.
			strAttrs.append("_i=\"").append(getI()).append("\" ");
			strAttrs.append("_t=\"").append(getT()).append("\" ");
			strAttrs.append("_d=\"").append(getD()).append("\" ");
			strAttrs.append("_v=\"").append(getV()).append("\" ");
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			// closed records whether '>' has already been written; it decides between a
			// self-closing tag and an explicit end tag.
			boolean closed = false;
			Vector<?> v = getChildren();
			int cNum = v.size();
			int oNum = getObsoleteItemCount();
			// With no children, no obsolete items and no metadata, the output stays one tag, e.g.
			// <SwitchEnforcementRule Action="OPEN_PORT" ... _v="..."/>.
			if ((cNum > 0) || (oNum > 0))
			{
				os_for_xml_generating.write('>');
				closed = true;
				for(int i = 0; i< v.size(); i++)
				{
					Transportable t = (Transportable)v.get(i);
					t.doSerialize(os_for_xml_generating);
				}
				for(int i = 0; i < getObsoleteItemCount(); i++)
				{
					ObsoleteItem o = getObsoleteItem(i);
					o.doSerialize(os_for_xml_generating);
				}
			}
			if(appendMetadata){
                MetadataAttributes metadata = getMetadataAttributes();
                if(metadata != null){
                    // Metadata alone also forces the long form, because the Metadata element must
                    // sit inside the rule element.
                    if (!closed) {
                        os_for_xml_generating.write('>');
                        closed = true;
                    }
                    StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
                    metaStr.append(metadata.getChecksum()).append("\"");
                    if(metadata.getOwner() != null){
                        metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
                    }

                    metaStr.append("/>");

                    os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
                }
            }
			if (!closed)
				os_for_xml_generating.write("/>".getBytes("UTF-8"));
			else
				os_for_xml_generating.write("</SwitchEnforcementRule>".getBytes("UTF-8"));
		}
		catch (IOException e)
		{
			// I/O failures are rethrown as ValidationException, carrying only the original
			// message.
			throw new ValidationException(e.getMessage());
		}
	}	
}
