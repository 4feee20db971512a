/*
 * Models one license chain record: scalar license attributes plus an ordered list of ElsLicense
 * children and obsolete-item markers, all stored in the ConfigObject base. Instances are filled
 * either by a SAX parse (initByAttributes for attributes, placeSonObject for each nested object)
 * or from a DOM element through importFromElement. They are written back out either as a DOM
 * element (exportToElement) or as raw UTF-8 XML text (doSerialize), and both paths call validate
 * first. Every mutator checks isReadonly before changing state, and setReadonly spreads that lock
 * down to every child.
 */
package com.lanretro.sepm.server.module.common.data.configobject.schema;

import com.lanretro.sepm.server.module.common.data.configobject.ChildGroup;
import com.lanretro.sepm.server.module.common.data.configobject.ConfigObject;
import com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes;
import com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * All scalar fields are optional except id; a null field means the attribute is absent and is
 * skipped on every export path.
 */
public class LicenseChain extends ConfigObject {
	public static final long serialVersionUID = 1L;

        /**
         * Integer codes held in clientProductType; getOptClientProductTypeValue and
         * setOptClientProductTypeValue translate between them and the attribute text "SEP" and
         * "SNAC".
         */
        public static final Integer SEP = 0;
        public static final Integer SNAC = 1;

	/**
	 * Required: validate, initByAttributes and importFromElement all throw ValidationException
	 * when it is null or the Id attribute is missing.
	 */
	private String id;
	/**
	 * The three Long fields are read from decimal attribute text with new Long(value), so "12x" or
	 * an empty string fails with a ValidationException naming the attribute.
	 */
	private Long endDate;
	private Long expireDate;
	private Long warnDate;
	private String checksum;
	private Integer meterCount;
	private Integer graceCount;
	/**
	 * Only 0 and 1 can be turned back into text; any other value stored through
	 * setOptClientProductType makes both export paths throw.
	 */
	private Integer clientProductType;
	private String renewalURL;
	/**
	 * Written as "1" for true and "0" for false; null leaves the attribute out, and
	 * getDefSuspended gives FALSE as the default in that case.
	 */
	private Boolean suspended;

	public LicenseChain() {
		this(true);
	}

	/**
	 * The ElsLicense group under key 18 is registered whether or not init runs. The ElsLicense
	 * accessors fetch that group and use it without a null check, so they rely on it being
	 * present.
	 */
	public LicenseChain(boolean needInit) {
		nameSpace = "schema";
		if (needInit) init();
		children.put(18, new ChildGroup(0, Integer.MAX_VALUE));
	}

	public String getObjectTypeName()
	{
		return "LicenseChain";
	}
	public String getId()
	{
		return id;
	}
	public void setId(String value)
	{
		// Each setter follows the same order: throw java.lang.Error if the object is readonly,
		// then mark it dirty, then assign.
		if (isReadonly())
			throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		id = value;
	}
	public Long getOptEndDate()
	{
		return endDate;
	}
	public void setOptEndDate(Long value)
	{
		if (isReadonly())
			throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		endDate = value;
	}
	public Long getOptExpireDate()
	{
		return expireDate;
	}
	public void setOptExpireDate(Long value)
	{
		if (isReadonly())
			throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		expireDate = value;
	}
	public Long getOptWarnDate()
	{
		return warnDate;
	}
	public void setOptWarnDate(Long value)
	{
		if (isReadonly())
			throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		warnDate = value;
	}
	public String getOptChecksum()
	{
		return checksum;
	}
	public void setOptChecksum(String value)
	{
		if (isReadonly())
			throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		checksum = value;
	}
	public Integer getOptMeterCount()
	{
		return meterCount;
	}
	public void setOptMeterCount(Integer value)
	{
		if (isReadonly())
			throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		meterCount = value;
	}
	public Integer getOptGraceCount()
	{
		return graceCount;
	}
	public void setOptGraceCount(Integer value)
	{
		if (isReadonly())
			throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		graceCount = value;
	}
	public Integer getOptClientProductType()
	{
		return clientProductType;
	}
	/**
	 * Maps the stored code to its attribute text. For example, null gives null, 0 gives "SEP", 1
	 * gives "SNAC", and 2 throws ValidationException. Both exportToElement and doSerialize use it,
	 * so a bad code stops export.
	 */
	public String getOptClientProductTypeValue() throws ValidationException
	{
		if (clientProductType == null) return null;
		int num = clientProductType.intValue();
		String s = null;
		switch(num)
		{
		case 0: s = "SEP";break;
		case 1: s = "SNAC";break;
		default:
			throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("LicenseChain/ClientProductType: invalid attribute value:" + clientProductType + "!");
		}
		return s;
	}
	public void setOptClientProductType(Integer value)
	{
		if (isReadonly())
			throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		clientProductType = value;
	}
	/**
	 * Case-sensitive match: "SNAC" stores 1, while "snac" throws. Passing null clears the field.
	 * Both parsers route the ClientProductType attribute through here, so a readonly object
	 * rejects parsing as well.
	 */
	public void setOptClientProductTypeValue(String s) throws ValidationException
	{
		if (isReadonly())
			throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
		if (s == null)
		{
			clientProductType = null;
			return;
		}
		if ("SEP".equals(s))
			clientProductType = SEP;
		else if ("SNAC".equals(s))
			clientProductType = SNAC;
		else
			throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("LicenseChain/ClientProductType: invalid attribute value:" + s + "!");
	}
	public String getOptRenewalURL()
	{
		return renewalURL;
	}
	public void setOptRenewalURL(String value)
	{
		if (isReadonly())
			throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		renewalURL = value;
	}
	public Boolean getDefSuspended()
	{
		return Boolean.FALSE;
	}
	public Boolean getOptSuspended()
	{
		return suspended;
	}
	public void setOptSuspended(Boolean value)
	{
		if (isReadonly())
			throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		suspended = value;
	}

	/**
	 * Insertion goes through the base addChild, which decides where the child is stored. The
	 * readonly check stops a locked chain from gaining licenses.
	 */
	public void addElsLicense(ElsLicense value)
	{
		if (isReadonly())
			throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
		addChild(value);
	}
	public void addElsLicense(int index, ElsLicense value)
	{
		if (isReadonly())
			throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
		addChild(index, value);
	}
	/**
	 * Copies the group into a new Vector on every call; adding to or removing from the returned
	 * Vector leaves the chain's own children unchanged.
	 */
	public java.util.Vector<ElsLicense> getElsLicense()
	{
		java.util.Vector<ElsLicense> v = new java.util.Vector<ElsLicense>();
		ChildGroup childGroup = (ChildGroup)children.get(18);
		for(com.lanretro.sepm.server.module.common.data.configobject.Transportable child: childGroup)
		{
			v.add((ElsLicense)child);
		}
		return v;
	}
	/**
	 * Counts only the ElsLicense group under key 18, not obsolete items.
	 */
	public int getElsLicenseCount()
	{
		int ret = 0;
		ChildGroup childGroup = (ChildGroup)children.get(18);
		ret = childGroup.size();
		return ret;
	}
   	public ElsLicense getElsLicense(int index)
	{
		ChildGroup childGroup = (ChildGroup)children.get(18);
		return (ElsLicense)childGroup.get(index);
	}
	public void setElsLicense(int index, ElsLicense value)
	{
		if (isReadonly())
			throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
		setChild(index, value);
	}
	public void removeElsLicense(ElsLicense  value)
	{
		if (isReadonly())
			throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
		removeChild(value);
	}

	public int getObjectType() {
		return 19;
	}

	/**
	 * Only id is checked; missing dates, counts or product type still pass validation.
	 */
	public void validate() throws ValidationException
	{
		if (id == null) throw new ValidationException("LicenseChain/Id: attribute is required!");
	}

	/**
	 * Called by the SAX parser for each nested object once it is built. ObsoleteItem and
	 * ElsLicense are attached and the object is marked not clean; any other type is ignored.
	 * Exceptions from addElsLicense are wrapped in SAXException, but the readonly Error is not an
	 * Exception and propagates as is.
	 */
	public void placeSonObject(com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema sonObject) throws SAXException
	{
		if (sonObject instanceof ObsoleteItem)
		{
			this.addObsoleteItem((com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem)sonObject);
			setClean(false);
			return;
		}
		else if (sonObject instanceof ElsLicense)
		{
			try {
				this.addElsLicense((ElsLicense)sonObject);
				setClean(false);
			}
			catch(Exception e)
			{
				throw new SAXException(e);
			}
			return;
		}
	}
	public void putTextContent(String tContent) throws SAXException
	{
	}
	/**
	 * Reads attributes in a fixed order and stops at the first bad one, so fields read before the
	 * failure keep their new values. Suspended is true only for exactly "1"; for example "true" or
	 * "yes" give FALSE.
	 */
	public void initByAttributes(Attributes attris) throws SAXException
	{
		try {
			String value;
			value = attris.getValue("Id");
			if (value == null)
				throw new ValidationException("LicenseChain/Id: attribute is required!");
			id = value;
			value = attris.getValue("EndDate");
			if (value != null)
			{
				try {
					endDate = new Long(value);
				} catch (Exception e) {
						throw new ValidationException("LicenseChain/EndDate: invalid attribute value:" + value + "!");
				}
			}
			value = attris.getValue("ExpireDate");
			if (value != null)
			{
				try {
					expireDate = new Long(value);
				} catch (Exception e) {
						throw new ValidationException("LicenseChain/ExpireDate: invalid attribute value:" + value + "!");
				}
			}
			value = attris.getValue("WarnDate");
			if (value != null)
			{
				try {
					warnDate = new Long(value);
				} catch (Exception e) {
						throw new ValidationException("LicenseChain/WarnDate: invalid attribute value:" + value + "!");
				}
			}
			value = attris.getValue("Checksum");
			if (value != null)
			{
				checksum = value;
			}
			value = attris.getValue("MeterCount");
			if (value != null)
			{
				try {
					meterCount = new Integer(value);
				} catch (Exception e) {
						throw new ValidationException("LicenseChain/MeterCount: invalid attribute value:" + value + "!");
				}
			}
			value = attris.getValue("GraceCount");
			if (value != null)
			{
				try {
					graceCount = new Integer(value);
				} catch (Exception e) {
						throw new ValidationException("LicenseChain/GraceCount: invalid attribute value:" + value + "!");
				}
			}
			value = attris.getValue("ClientProductType");
			if (value != null)
			{
				setOptClientProductTypeValue(value);
			}
			value = attris.getValue("RenewalURL");
			if (value != null)
			{
				renewalURL = value;
			}
			value = attris.getValue("Suspended");
			if (value != null)
			{
				suspended = "1".equals(value)?Boolean.TRUE:Boolean.FALSE;
			}
			// Base-class hook, run after all known attributes have been stored.
			readElement(attris);
		}
		catch(RuntimeException e)
		{
			throw new SAXException(e);
		}
		catch(Exception e)
		{
			throw new SAXException(e);
		}
	}

	/**
	 * Locks this object first, then each ElsLicense child and each obsolete item, so a readonly
	 * chain cannot be changed through a child it returns.
	 */
	public void setReadonly() {
		super.setReadonly();
		int objCnt = getElsLicenseCount();
		for (int i = 0; i < objCnt; i++) {
			ElsLicense abstractSchema = getElsLicense(i);
			abstractSchema.setReadonly();
		}

		for (int i = 0; i < getObsoleteItemCount(); i++) {
			ObsoleteItem o = getObsoleteItem(i);
			o.setReadonly();
		}
	}

	public void checkIntegrity() throws SAXException
	{
	}

	/**
	 * Fills this object from a DOM element whose node name must be exactly "LicenseChain". An
	 * optional attribute that is absent leaves the field's current value in place rather than
	 * clearing it. Children are appended after any the object already holds.
	 */
	public void importFromElement(org.w3c.dom.Element element) throws com.lanretro.sepm.server.module.common.data.configobject.ValidationException{
		if (!"LicenseChain".equals(element.getNodeName()))
				throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("LicenseChain: can't import element(" + element.getNodeName() + ")!");
		String value;
		value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "Id");
		if (value == null)
			throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("LicenseChain/Id: attribute is required!");
		id = value;
		value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "EndDate");
		if (value != null)
		{
			try{
				endDate = new Long(value);
			}catch(Exception e)
			{
				throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("LicenseChain/EndDate: invalid attribute value:" + value + "!");
			}
		}
		value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "ExpireDate");
		if (value != null)
		{
			try{
				expireDate = new Long(value);
			}catch(Exception e)
			{
				throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("LicenseChain/ExpireDate: invalid attribute value:" + value + "!");
			}
		}
		value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "WarnDate");
		if (value != null)
		{
			try{
				warnDate = new Long(value);
			}catch(Exception e)
			{
				throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("LicenseChain/WarnDate: invalid attribute value:" + value + "!");
			}
		}
		value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "Checksum");
		if (value != null)
		{
			checksum = value;
		}
		value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "MeterCount");
		if (value != null)
		{
			try{
				meterCount = new Integer(value);
			}catch(Exception e)
			{
				throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("LicenseChain/MeterCount: invalid attribute value:" + value + "!");
			}
		}
		value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "GraceCount");
		if (value != null)
		{
			try{
				graceCount = new Integer(value);
			}catch(Exception e)
			{
				throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("LicenseChain/GraceCount: invalid attribute value:" + value + "!");
			}
		}
		value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "ClientProductType");
		if (value != null)
		{
			setOptClientProductTypeValue(value);
		}
		value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "RenewalURL");
		if (value != null)
		{
			renewalURL = value;
		}
		value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "Suspended");
		if (value != null)
		{
			suspended = "1".equals(value)?Boolean.TRUE:Boolean.FALSE;
		}
		// Each matching child element becomes a new ElsLicense, imported recursively before it is
		// appended. A failure part-way leaves the earlier children attached.
		ArrayList<Element> v = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getChildElementByName(element, "ElsLicense");
		for(int i=0;i< v.size();i++){
			ElsLicense elsLicenseObj = new ElsLicense();
			elsLicenseObj.importFromElement((Element)v.get(i));
			addElsLicense(elsLicenseObj);
		}
		/** import obsoletedItem */
		ArrayList<Element> obsoleteItems = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getChildElementByName(element, "ObsoleteItem");
		// DeletedI is required; DeletedT is optional and must parse as a long. For example, "abc"
		// throws, and the error does not carry the bad value.
		for(int i = 0; i < obsoleteItems.size(); i++){
			Element e = (Element)obsoleteItems.get(i);
			String deletedI = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(e, "DeletedI");
			if (deletedI == null)
				throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("LicenseChain/ObsoleteItem/DeletedI: element is require!");
			ObsoleteItem obItem = new com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem(deletedI);
			String deletedT = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(e, "DeletedT");
			if (deletedT != null)
				try{
					obItem.setDeletedT(Long.parseLong(deletedT));
				}catch(Exception ex){
					throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("LicenseChain/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			addObsoleteItem(obItem);
		}
		// Base hook and dirty marking run only after every attribute and child has been read
		// without error.
		readElement(element);
		setClean(false);
	}

	/**
	 * Runs validate first, so a missing id throws before anything is built. Attributes are written
	 * only for non-null fields, in the same form that importFromElement reads back.
	 */
	public org.w3c.dom.Element exportToElement(org.w3c.dom.Document doc) throws com.lanretro.sepm.server.module.common.data.configobject.ValidationException {
		validate();
		org.w3c.dom.Element element = doc.createElement("LicenseChain");
		if (id != null) element.setAttribute("Id", id);
		if (endDate != null) element.setAttribute("EndDate", endDate.toString());
		if (expireDate != null) element.setAttribute("ExpireDate", expireDate.toString());
		if (warnDate != null) element.setAttribute("WarnDate", warnDate.toString());
		if (checksum != null) element.setAttribute("Checksum", checksum);
		if (meterCount != null) element.setAttribute("MeterCount", meterCount.toString());
		if (graceCount != null) element.setAttribute("GraceCount", graceCount.toString());
		if (clientProductType != null) element.setAttribute("ClientProductType", getOptClientProductTypeValue());
		if (renewalURL != null) element.setAttribute("RenewalURL", renewalURL);
		if (suspended != null) element.setAttribute("Suspended", suspended.booleanValue()?"1":"0");
		// getChildren comes from the base and covers every child group; each child exports itself,
		// in the order the base returns them.
		java.util.Vector<?> v = getChildren();
		for(int i=0;i< v.size();i++){
			com.lanretro.sepm.server.module.common.data.configobject.Transportable t = (com.lanretro.sepm.server.module.common.data.configobject.Transportable)v.get(i);
			element.appendChild(t.exportToElement(doc));
		}
		/** export obsoletedItem */
		for(int i = 0; i < getObsoleteItemCount(); i++){
			ObsoleteItem o = getObsoleteItem(i);
			org.w3c.dom.Element e = doc.createElement("ObsoleteItem");
			e.setAttribute("DeletedI", o.getDeletedI());
			// A DeletedT of -1 is not written, so a re-import leaves that item's DeletedT unset.
			if (o.getDeletedT() != -1L)
				e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
			element.appendChild(e);
		}
		// Base hook, applied after all attributes and child elements are in place.
		updateElement(element);
		return element;
	}

	/**
	 * Shorthand for serializing without the Metadata element.
	 */
	public void doSerialize(java.io.OutputStream os_for_xml_generating) throws ValidationException
	{
		doSerialize(os_for_xml_generating, false);
	}
	/**
	 * Writes XML text straight to the stream as UTF-8. The start tag is written without its
	 * closing '>', which is added later only if content follows.
	 */
	public void doSerialize(java.io.OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException
	{
		try {
			validate();
		}
		catch(Exception e)
		{
			throw e;
		}
		try {
			StringBuffer strAttrs = new StringBuffer("<LicenseChain ");
			// Only the free-text fields Id, Checksum and RenewalURL go through checkXMLContent;
			// numbers and the fixed product-type text need no escaping.
			if (id != null) strAttrs.append("Id=\"").append(checkXMLContent(id)).append("\" ");
			if (endDate != null) strAttrs.append("EndDate=\"").append(endDate.toString()).append("\" ");
			if (expireDate != null) strAttrs.append("ExpireDate=\"").append(expireDate.toString()).append("\" ");
			if (warnDate != null) strAttrs.append("WarnDate=\"").append(warnDate.toString()).append("\" ");
			if (checksum != null) strAttrs.append("Checksum=\"").append(checkXMLContent(checksum)).append("\" ");
			if (meterCount != null) strAttrs.append("MeterCount=\"").append(meterCount.toString()).append("\" ");
			if (graceCount != null) strAttrs.append("GraceCount=\"").append(graceCount.toString()).append("\" ");
			if (clientProductType != null) strAttrs.append("ClientProductType=\"").append(getOptClientProductTypeValue()).append("\" ");
			if (renewalURL != null) strAttrs.append("RenewalURL=\"").append(checkXMLContent(renewalURL)).append("\" ");
			if (suspended != null) strAttrs.append("Suspended=").append(suspended.booleanValue()?"\"1\" ":"\"0\" ");

			if (nameSpace != null && nameSpace.trim().length() > 0)
			{
				strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
			}
			// The four underscore attributes come from base-class getters and are always written,
			// even when their values are empty or null.
			strAttrs.append("_i=\"").append(getI()).append("\" ");
			strAttrs.append("_t=\"").append(getT()).append("\" ");
			strAttrs.append("_d=\"").append(getD()).append("\" ");
			strAttrs.append("_v=\"").append(getV()).append("\" ");
			// trim drops the trailing space left by the last append, so the tag can be closed
			// directly. For example, a chain with no content ends as ..._v="x"/>.
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			boolean closed = false;
			java.util.Vector<?> v = getChildren();
			int cNum = v.size();
			int oNum = getObsoleteItemCount();
			// The first kind of content found writes '>' and sets closed, which later decides
			// between "/>" and an explicit end tag. ElsLicense children go first, then obsolete
			// items.
			if (cNum > 0 || oNum > 0)
			{
				os_for_xml_generating.write('>');
				closed = true;
				for(int i=0;i< v.size();i++){
					Transportable t = (Transportable)v.get(i);
					t.doSerialize(os_for_xml_generating);
				}

				for(int i = 0; i < getObsoleteItemCount(); i++){
				ObsoleteItem o = getObsoleteItem(i);
					o.doSerialize(os_for_xml_generating);
				}
			}

			// Metadata is added only when asked for and when the base holds some; it can also be
			// what forces the tag open. Owner is left out when null.
			if (appendMetadata)
			{
				MetadataAttributes metadata = getMetadataAttributes();
			    if (metadata != null)
			    {
				if (!closed)
				{
					os_for_xml_generating.write('>');
					closed = true;
				}
				StringBuffer metaStr=new StringBuffer("<Metadata ChechSum=\"");
				metaStr.append(metadata.getChecksum()).append("\"");
				if (metadata.getOwner() != null)
					metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
				metaStr.append("/>");
				os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
			    }
			}

			// An empty element becomes self-closing; otherwise the end tag matches the name used
			// in the start tag.
			if (!closed) os_for_xml_generating.write("/>".getBytes("UTF-8"));
			else os_for_xml_generating.write("</LicenseChain>".getBytes("UTF-8"));
		}
		catch(java.io.IOException e)
		{
			throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException(e.getMessage());
		}
	}
}
