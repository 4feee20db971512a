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
 * Holds one enrollment record as string attributes plus one nullable Boolean, and moves it between
 * three forms: SAX attributes through initByAttributes, DOM elements through importFromElement and
 * exportToElement, and raw UTF-8 XML text through doSerialize. Id, Email, EpmpCustomerId and
 * EpmpDomainId are required on every path. The other attributes are optional: they stay null when
 * absent, and a null field is left out of any exported form.
 */
public class EpmpCloudEnrollment extends TopLevelObject 
{
	// All serializable objects need to declare a version UID.
	public static final long serialVersionUID = FrameworkConstants.SERIAL_VERSION_UID;

	/**
	 * This field and the next three are required: validate, initByAttributes and importFromElement
	 * each throw a ValidationException when one is null or missing.
	 */
	private String id;
	private String email;
	private String epmpCustomerId;
	private String epmpDomainId;
	/**
	 * The fields from here on are optional, and null means the attribute was absent.
	 */
	private String clientRegistryId;
	private String cloudPasswd;
	private String cloudUser;
	private String deviceId;
	private String encryptedPassword;
	private String enrollmentTimestamp;
	private String masterSiteId;
	/**
	 * Holds three states. Null means absent. Otherwise the value is written as "1" or "0", and it
	 * is read back as true only for the exact text "1".
	 */
	private Boolean policySyncEnabled;
	private String productId;
	private String policySyncEnabledTimestamp;

	public EpmpCloudEnrollment()
	{
		// Delegates with needInit true, so a plainly constructed object always runs init().
		this(true);
	}

	public EpmpCloudEnrollment(boolean needInit)
	{
		// The namespace is emitted by doSerialize as the NameSpace attribute whenever it is not
		// blank.
		nameSpace = "schema";

		// Passing false skips init(). The fields stay null until a setter or one of the import
		// methods fills them.
		if (needInit)
			init();

	}

	public String getObjectTypeName()
	{
		return "EpmpCloudEnrollment";
	}

	public String getId()
	{
		return id;
	}

	/**
	 * Every setter follows the same order. It first refuses changes on a read-only object by
	 * throwing Error, which a catch of Exception does not intercept. It then calls setDirty and
	 * finally stores the value. setDirty runs even when the new value equals the old one.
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

	public String getEmail()
	{
		return email;
	}

	public void setEmail(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		email = value;
	}

	public String getEpmpCustomerId()
	{
		return epmpCustomerId;
	}

	public void setEpmpCustomerId(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		epmpCustomerId = value;
	}

	public String getEpmpDomainId()
	{
		return epmpDomainId;
	}

	public void setEpmpDomainId(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		epmpDomainId = value;
	}

	/**
	 * Opt-prefixed accessors cover the optional attributes and may return null. Passing null to
	 * their setters removes the attribute from later exports.
	 */
	public String getOptClientRegistryId()
	{
		return clientRegistryId;
	}

	public void setOptClientRegistryId(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		clientRegistryId = value;
	}

	public String getOptCloudPasswd()
	{
		return cloudPasswd;
	}

	public void setOptCloudPasswd(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		cloudPasswd = value;
	}

	public String getOptCloudUser()
	{
		return cloudUser;
	}

	public void setOptCloudUser(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		cloudUser = value;
	}

	public String getOptDeviceId()
	{
		return deviceId;
	}

	public void setOptDeviceId(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		deviceId = value;
	}

	public String getOptEncryptedPassword()
	{
		return encryptedPassword;
	}

	public void setOptEncryptedPassword(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		encryptedPassword = value;
	}

	public String getOptEnrollmentTimestamp()
	{
		return enrollmentTimestamp;
	}

	public void setOptEnrollmentTimestamp(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		enrollmentTimestamp = value;
	}

	public String getOptMasterSiteId()
	{
		return masterSiteId;
	}

	public void setOptMasterSiteId(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		masterSiteId = value;
	}

	public Boolean getOptPolicySyncEnabled()
	{
		return policySyncEnabled;
	}

	/**
	 * Null clears the flag, so neither PolicySyncEnabled form is written on export.
	 */
	public void setOptPolicySyncEnabled(Boolean value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		policySyncEnabled = value;
	}

	public String getOptProductId()
	{
		return productId;
	}

	public void setOptProductId(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		productId = value;
	}

	public String getOptPolicySyncEnabledTimestamp()
	{
		return policySyncEnabledTimestamp;
	}

	public void setOptPolicySyncEnabledTimestamp(String value)
	{
		if (this.isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		policySyncEnabledTimestamp = value;
	}


	///////////////////////////////////////////////////////////////////////
	//Overwrite AbsctractSchema abstract method
	///////////////////////////////////////////////////////////////////////

	public int getObjectType()
	{
		// This is the type code that identifies this class within SchemaConstants.
		return SchemaConstants.EPMP_CLOUD_ENROLLMENT;
	}

	/**
	 * Only null is rejected, so an empty string passes. Both export paths call this first, so an
	 * object missing any of the four required fields cannot be exported at all.
	 */
	public void validate() throws ValidationException
	{
		if (id == null)
			throw new ValidationException("EpmpCloudEnrollment/Id: attribute is required!");

		if (email == null)
			throw new ValidationException("EpmpCloudEnrollment/Email: attribute is required!");

		if (epmpCustomerId == null)
			throw new ValidationException("EpmpCloudEnrollment/EpmpCustomerId: attribute is required!");

		if (epmpDomainId == null)
			throw new ValidationException("EpmpCloudEnrollment/EpmpDomainId: attribute is required!");
	}

	/**
	 * Only ObsoleteItem children are taken from the SAX parse, and any other child object falls
	 * through and is ignored. setClean(false) records that the object changed after the item is
	 * added.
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

	/**
	 * Text between the tags is ignored, because this element carries all of its data in
	 * attributes.
	 */
	public void putTextContent(String tContent) throws SAXException
	{
	}

	/**
	 * The required attributes are checked in the order Id, Email, EpmpCustomerId, EpmpDomainId, so
	 * the first missing one is the one reported. Fields are assigned directly rather than through
	 * the setters, so neither the read-only check nor setDirty runs here.
	 */
	public void initByAttributes(Attributes attris) throws SAXException
	{
		try
		{

			String value = attris.getValue("Id");
			if (value == null)
				throw new ValidationException("EpmpCloudEnrollment/Id: attribute is required!");

			id = value;

			value = attris.getValue("Email");
			if (value == null)
				throw new ValidationException("EpmpCloudEnrollment/Email: attribute is required!");

			email = value;

			value = attris.getValue("EpmpCustomerId");
			if (value == null)
				throw new ValidationException("EpmpCloudEnrollment/EpmpCustomerId: attribute is required!");

			epmpCustomerId = value;

			value = attris.getValue("EpmpDomainId");
			if (value == null)
				throw new ValidationException("EpmpCloudEnrollment/EpmpDomainId: attribute is required!");

			epmpDomainId = value;

			value = attris.getValue("ClientRegistryId");
			if (value != null)
			{
				clientRegistryId = value;
			}

			value = attris.getValue("CloudPasswd");
			if (value != null)
			{
				cloudPasswd = value;
			}

			value = attris.getValue("CloudUser");
			if (value != null)
			{
				cloudUser = value;
			}

			value = attris.getValue("DeviceId");
			if (value != null)
			{
				deviceId = value;
			}

			value = attris.getValue("EncryptedPassword");
			if (value != null)
			{
				encryptedPassword = value;
			}

			value = attris.getValue("EnrollmentTimestamp");
			if (value != null)
			{
				enrollmentTimestamp = value;
			}

			value = attris.getValue("MasterSiteId");
			if (value != null)
			{
				masterSiteId = value;
			}

			value = attris.getValue("PolicySyncEnabled");
			if (value != null)
			{
				// Any text other than exactly "1" becomes false. For example, "true" or "0" both
				// read as false, while a missing attribute leaves the field null.
				policySyncEnabled = Boolean.valueOf("1".equals(value));
			}

			value = attris.getValue("ProductId");
			if (value != null)
			{
				productId = value;
			}

			value = attris.getValue("PolicySyncEnabledTimestamp");
			if (value != null)
			{
				policySyncEnabledTimestamp = value;
			}
			// The whole attribute set is passed on to readElement after the named attributes have
			// been taken from it.
			readElement(attris);
		}
		catch(Exception e)
		{
			// Every failure reaches the SAX parser wrapped in a SAXException, including the
			// ValidationException for a missing required attribute.
			throw new SAXException(e);
		}
	}

	/**
	 * The read-only state is pushed down to each obsolete item as well, so the items share this
	 * object's read-only status.
	 */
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

	/**
	 * The DOM path mirrors initByAttributes. It checks the element name, then the same required
	 * and optional attributes, and then rebuilds the obsolete items. Here failures surface
	 * directly as ValidationException. Fields are set without the setters, so a field keeps its
	 * earlier value when its optional attribute is absent.
	 */
	public void importFromElement(Element element) throws ValidationException
	{
		if (!"EpmpCloudEnrollment".equals(element.getNodeName()))
			throw new ValidationException("EpmpCloudEnrollment: can't import element(" + element.getNodeName() + ")!");

		String value = XMLHelper.getAttribute(element, "Id");
		if (value == null)
			throw new ValidationException("EpmpCloudEnrollment/Id: attribute is required!");

		id = value;

		value = XMLHelper.getAttribute(element, "Email");
		if (value == null)
			throw new ValidationException("EpmpCloudEnrollment/Email: attribute is required!");

		email = value;

		value = XMLHelper.getAttribute(element, "EpmpCustomerId");
		if (value == null)
			throw new ValidationException("EpmpCloudEnrollment/EpmpCustomerId: attribute is required!");

		epmpCustomerId = value;

		value = XMLHelper.getAttribute(element, "EpmpDomainId");
		if (value == null)
			throw new ValidationException("EpmpCloudEnrollment/EpmpDomainId: attribute is required!");

		epmpDomainId = value;

		value = XMLHelper.getAttribute(element, "ClientRegistryId");
		if (value != null)
		{
			clientRegistryId = value;
		}

		value = XMLHelper.getAttribute(element, "CloudPasswd");
		if (value != null)
		{
			cloudPasswd = value;
		}

		value = XMLHelper.getAttribute(element, "CloudUser");
		if (value != null)
		{
			cloudUser = value;
		}

		value = XMLHelper.getAttribute(element, "DeviceId");
		if (value != null)
		{
			deviceId = value;
		}

		value = XMLHelper.getAttribute(element, "EncryptedPassword");
		if (value != null)
		{
			encryptedPassword = value;
		}

		value = XMLHelper.getAttribute(element, "EnrollmentTimestamp");
		if (value != null)
		{
			enrollmentTimestamp = value;
		}

		value = XMLHelper.getAttribute(element, "MasterSiteId");
		if (value != null)
		{
			masterSiteId = value;
		}

		value = XMLHelper.getAttribute(element, "PolicySyncEnabled");
		if (value != null)
		{
			policySyncEnabled = Boolean.valueOf("1".equals(value));
		}

		value = XMLHelper.getAttribute(element, "ProductId");
		if (value != null)
		{
			productId = value;
		}

		value = XMLHelper.getAttribute(element, "PolicySyncEnabledTimestamp");
		if (value != null)
		{
			policySyncEnabledTimestamp = value;
		}

		// Each ObsoleteItem child must carry DeletedI. DeletedT is optional but must parse as a
		// long: "42" is stored as 42, while "abc" fails with a ValidationException.
		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
		for (int i = 0; i < obsoleteItems.size(); i++)
		{
			Element e = obsoleteItems.get(i);
			String deletedI = XMLHelper.getAttribute(e, "DeletedI");
			if (deletedI == null)
			{
				throw new ValidationException("EpmpCloudEnrollment/ObsoleteItem/DeletedI: element is require!");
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
					throw new ValidationException("EpmpCloudEnrollment/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			// Each parsed item is handed to addObsoleteItem in document order.
			addObsoleteItem(obItem);
		}

		readElement(element);
		// Marks the object as changed after the import, the same way placeSonObject does after
		// adding an item.
		setClean(false);
	}

	/**
	 * Calls validate() first, so a missing required field throws before any element is created.
	 * Attributes are set in a fixed order, then child objects are appended, then obsolete items.
	 * Finally the element passes through updateElement before it is returned.
	 */
	public Element exportToElement(Document doc) throws ValidationException
	{
		validate();

		Element element = doc.createElement("EpmpCloudEnrollment");

		// After validate() has passed, these four checks on required fields always succeed. They
		// keep the same shape as the checks on the optional fields.
		if (id != null)
		{
			element.setAttribute("Id", id);
		}

		if (email != null)
		{
			element.setAttribute("Email", email);
		}

		if (epmpCustomerId != null)
		{
			element.setAttribute("EpmpCustomerId", epmpCustomerId);
		}

		if (epmpDomainId != null)
		{
			element.setAttribute("EpmpDomainId", epmpDomainId);
		}

		if (clientRegistryId != null)
		{
			element.setAttribute("ClientRegistryId", clientRegistryId);
		}

		if (cloudPasswd != null)
		{
			element.setAttribute("CloudPasswd", cloudPasswd);
		}

		if (cloudUser != null)
		{
			element.setAttribute("CloudUser", cloudUser);
		}

		if (deviceId != null)
		{
			element.setAttribute("DeviceId", deviceId);
		}

		if (encryptedPassword != null)
		{
			element.setAttribute("EncryptedPassword", encryptedPassword);
		}

		if (enrollmentTimestamp != null)
		{
			element.setAttribute("EnrollmentTimestamp", enrollmentTimestamp);
		}

		if (masterSiteId != null)
		{
			element.setAttribute("MasterSiteId", masterSiteId);
		}

		if (policySyncEnabled != null)
		{
			// Writes the Boolean as "1" or "0", the same form that both import paths read back.
			element.setAttribute("PolicySyncEnabled", policySyncEnabled.booleanValue() ? "1" : "0");
		}

		if (productId != null)
		{
			element.setAttribute("ProductId", productId);
		}

		if (policySyncEnabledTimestamp != null)
		{
			element.setAttribute("PolicySyncEnabledTimestamp", policySyncEnabledTimestamp);
		}

		// Each child exports itself into the same document, and the results are appended in list
		// order.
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
			// DeletedT is written only when it differs from UNASSIGNED_DELETED_TIME. DeletedI is
			// always written.
			if (o.getDeletedT() != ObsoleteItem.UNASSIGNED_DELETED_TIME){
				e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
			}
			element.appendChild(e);
		}

		updateElement(element);
		return element;
	}

	/**
	 * Writes the XML without a Metadata element.
	 */
	public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException
	{
		doSerialize(os_for_xml_generating, false);
	}

	/**
	 * Streams the element as UTF-8 text straight to the given stream instead of building a DOM.
	 * The start tag is left open after its attributes. closed records whether '>' has been
	 * written, and that decides between a self-closing "/>" and a full end tag.
	 */
	public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException
	{
		try
		{
			validate();

			StringBuffer strAttrs = new StringBuffer("<EpmpCloudEnrollment ");
			if (id != null)
			{
				// Each string value goes through AbstractSchema.checkXMLContent before it is
				// placed inside the double quotes.
				strAttrs.append("Id=\"").append(AbstractSchema.checkXMLContent(id)).append("\" ");
			}
			if (email != null)
			{
				strAttrs.append("Email=\"").append(AbstractSchema.checkXMLContent(email)).append("\" ");
			}
			if (epmpCustomerId != null)
			{
				strAttrs.append("EpmpCustomerId=\"").append(AbstractSchema.checkXMLContent(epmpCustomerId)).append("\" ");
			}
			if (epmpDomainId != null)
			{
				strAttrs.append("EpmpDomainId=\"").append(AbstractSchema.checkXMLContent(epmpDomainId)).append("\" ");
			}
			if (clientRegistryId != null)
			{
				strAttrs.append("ClientRegistryId=\"").append(AbstractSchema.checkXMLContent(clientRegistryId)).append("\" ");
			}
			if (cloudPasswd != null)
			{
				strAttrs.append("CloudPasswd=\"").append(AbstractSchema.checkXMLContent(cloudPasswd)).append("\" ");
			}
			if (cloudUser != null)
			{
				strAttrs.append("CloudUser=\"").append(AbstractSchema.checkXMLContent(cloudUser)).append("\" ");
			}
			if (deviceId != null)
			{
				strAttrs.append("DeviceId=\"").append(AbstractSchema.checkXMLContent(deviceId)).append("\" ");
			}
			if (encryptedPassword != null)
			{
				strAttrs.append("EncryptedPassword=\"").append(AbstractSchema.checkXMLContent(encryptedPassword)).append("\" ");
			}
			if (enrollmentTimestamp != null)
			{
				strAttrs.append("EnrollmentTimestamp=\"").append(AbstractSchema.checkXMLContent(enrollmentTimestamp)).append("\" ");
			}
			if (masterSiteId != null)
			{
				strAttrs.append("MasterSiteId=\"").append(AbstractSchema.checkXMLContent(masterSiteId)).append("\" ");
			}
			if (policySyncEnabled != null)
			{
				// The quotes are part of the literal here because the value can only be "1" or
				// "0".
				strAttrs.append("PolicySyncEnabled=").append(policySyncEnabled.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (productId != null)
			{
				strAttrs.append("ProductId=\"").append(AbstractSchema.checkXMLContent(productId)).append("\" ");
			}
			if (policySyncEnabledTimestamp != null)
			{
				strAttrs.append("PolicySyncEnabledTimestamp=\"").append(AbstractSchema.checkXMLContent(policySyncEnabledTimestamp)).append("\" ");
			}

			// A null or blank namespace is left out. With the "schema" value set by the
			// constructors, this writes NameSpace="schema".
			if (this.nameSpace != null && nameSpace.trim().length() > 0)
				strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");

			// The four base-class values _i, _t, _d and _v are always written, and they come after
			// this object's own attributes.
			strAttrs.append("_i=\"").append(getI()).append("\" ");
			strAttrs.append("_t=\"").append(getT()).append("\" ");
			strAttrs.append("_d=\"").append(getD()).append("\" ");
			strAttrs.append("_v=\"").append(getV()).append("\" ");

			// trim() removes the trailing space left by the last attribute, so the open tag ends
			// directly after the closing quote of _v.
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			boolean closed = false;

			Vector<?> v = getChildren();
			int cNum = v.size();
			int oNum = getObsoleteItemCount();
			// The start tag is closed with '>' only when there is nested content. The loops below
			// re-read the sizes rather than using cNum and oNum.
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

			// Metadata is written only when it is requested and present. If nothing has been
			// nested yet, the start tag is closed here first so that Metadata lands inside it. For
			// example, with no children, no items and some metadata, the output is
			// <EpmpCloudEnrollment ...><Metadata .../></EpmpCloudEnrollment>.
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
					// The checksum attribute is always present, and Owner is added only when it is
					// non-null.
					StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
					metaStr.append(metadata.getChecksum()).append("\"");
					if (metadata.getOwner() != null){
						metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
					}
					metaStr.append("/>");
					os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
				}
			}

			// With no children, no obsolete items and no metadata written, the element self-closes
			// as <EpmpCloudEnrollment Id="..." ... _v="..."/>.
			if (!closed) 
				os_for_xml_generating.write(("/>").getBytes("UTF-8"));
			else
				os_for_xml_generating.write("</EpmpCloudEnrollment>".getBytes("UTF-8"));
		}
		catch(IOException e)
		{
			// I/O failures reach callers as a ValidationException that carries only the
			// IOException's message.
			throw new ValidationException(e.getMessage());
		}
	}
}
