/*
 * Holds one traffic-log setting record as seven nullable attribute fields and moves it between XML
 * and Java. Values arrive either from a SAX parser (initByAttributes for attributes,
 * placeSonObject for child objects) or from a DOM element (importFromElement). They leave either
 * as a DOM element (exportToElement) or as UTF-8 XML bytes written to a stream (doSerialize).
 * Booleans travel as "1"/"0", and UploadFilter travels as one of three names mapped to the
 * integers 0 to 2. Obsolete items are read and written next to the attributes, and setReadonly
 * locks both this object and those items against the setters.
 */
package com.lanretro.sepm.server.module.common.data.configobject.schema;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.ConfigObject;
import com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.XMLHelper;

import java.util.ArrayList;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A null field means the attribute is absent: both exporters skip it, and the import methods leave
 * a field untouched when its attribute is missing.
 */
public class SeTrafficLogSetting extends ConfigObject
{
	public static final long serialVersionUID = 1L;

	// pre-define integer value for constraint "UploadFilter"
	public static final Integer ALL_TRAFFIC= Integer.valueOf(0);
	/**
	 * The only three UploadFilter codes: getOptUploadFilterValue and setOptUploadFilterValue map
	 * exactly these to and from their names.
	 */
	public static final Integer ONLY_BLOCKED_TRAFFIC= Integer.valueOf(1);
	public static final Integer ONLY_ALLOWED_TRAFFIC= Integer.valueOf(2);


	// the attribute variable declare 
	// Attribute Enable
	private Boolean enable;
	// Attribute MaxLogSize
	private Long maxLogSize;
	// Attribute MaxLogDays
	private Integer maxLogDays;
	// Attribute MaxLogDamperIdleTime
	private Integer maxLogDamperIdleTime;
	// Attribute MaxLogDamperPeriod
	private Integer maxLogDamperPeriod;
	// Attribute UploadIt
	private Boolean uploadIt;
	// Attribute UploadFilter
	private Integer uploadFilter;

	/**
	 * Constructor
	 */
	public SeTrafficLogSetting()
	{
		// Passes true, so a plainly constructed object always runs init.
		this(true);
	}

	/**
	 * Constructor. If needInit is true, it will call method initialize.
	 */
	public SeTrafficLogSetting(boolean needInit)
	{
		// Set before init so it is in place whatever init does; doSerialize writes it as a
		// NameSpace attribute when it is not blank.
		nameSpace = "schema";

		// With false, init is skipped and the fields stay null until a setter or import fills
		// them.
		if (needInit)
			this.init();
	}

	public String getObjectTypeName()
	{
		return "SeTrafficLogSetting";
	}

	/**
	 * Default getters only report a value; nothing in this class copies a default into its field,
	 * so an unset field still exports as absent.
	 */
	public java.lang.Boolean getDefEnable()
	{
			return Boolean.TRUE;

	}
	public java.lang.Boolean getOptEnable()
	{
		return enable;
	}
	public void setOptEnable(java.lang.Boolean value)
	{
		// readonly check for setter
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");

		// The readonly check throws Error rather than an exception, so callers that catch
		// Exception will not stop it; the object is marked dirty before the value changes.
		setDirty();
		this.enable= value;
	}
	public java.lang.Long getDefMaxLogSize()
	{
			// 512 shifted left by 10 is 512 * 1024 = 524288.
			return 512L<<10;

	}
	public java.lang.Long getOptMaxLogSize()
	{
		return maxLogSize;
	}
	public void setOptMaxLogSize(java.lang.Long value)
	{
		// readonly check for setter
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");

		setDirty();
		this.maxLogSize= value;
	}
	/**
	 * MaxLogDays has no default getter, unlike the other numeric settings.
	 */
	public java.lang.Integer getOptMaxLogDays()
	{
		return maxLogDays;
	}
	public void setOptMaxLogDays(java.lang.Integer value)
	{
		// readonly check for setter
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");

		setDirty();
		this.maxLogDays= value;
	}
	public java.lang.Integer getDefMaxLogDamperIdleTime()
	{
		// Returned as a plain int and autoboxed to Integer.
		return 60;

	}
	public java.lang.Integer getOptMaxLogDamperIdleTime()
	{
		return maxLogDamperIdleTime;
	}
	public void setOptMaxLogDamperIdleTime(java.lang.Integer value)
	{
		// readonly check for setter
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");

		setDirty();
		this.maxLogDamperIdleTime= value;
	}
	public java.lang.Integer getDefMaxLogDamperPeriod()
	{
		return 7200;

	}
	public java.lang.Integer getOptMaxLogDamperPeriod()
	{
		return maxLogDamperPeriod;
	}
	public void setOptMaxLogDamperPeriod(java.lang.Integer value)
	{
		// readonly check for setter
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");

		setDirty();
		this.maxLogDamperPeriod= value;
	}
	public java.lang.Boolean getDefUploadIt()
	{
			return Boolean.FALSE;

	}
	public java.lang.Boolean getOptUploadIt()
	{
		return uploadIt;
	}
	public void setOptUploadIt(java.lang.Boolean value)
	{
		// readonly check for setter
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");

		setDirty();
		this.uploadIt= value;
	}
	public java.lang.Integer getDefUploadFilter()
	{
		// Defaults to code 1, ONLY_BLOCKED_TRAFFIC.
		return ONLY_BLOCKED_TRAFFIC;

	}
	public java.lang.Integer getOptUploadFilter()
	{
		return uploadFilter;
	}
	/**
	 * Turns the stored code into its name, e.g. 2 gives "ONLY_ALLOWED_TRAFFIC". setOptUploadFilter
	 * accepts any Integer, so a code such as 5 is caught only here, and therefore only when either
	 * exporter calls this method.
	 */
	public String getOptUploadFilterValue() throws ValidationException
	{
		// null for optional attribute, if it's null
		if (this.uploadFilter == null)
			return null;

		// parse value
		String s= null;
		switch(this.uploadFilter.intValue())
		{
		case 0:
			s= "ALL_TRAFFIC";
			break;
		case 1:
			s= "ONLY_BLOCKED_TRAFFIC";
			break;
		case 2:
			s= "ONLY_ALLOWED_TRAFFIC";
			break;
		default:
			throw new ValidationException("SeTrafficLogSetting"+
				"/UploadFilter: invalid attribute value:"+this.uploadFilter.intValue()+"!");
		}
		return s;
	}
	/**
	 * Stores the code without range checking; use setOptUploadFilterValue when the input is a
	 * name.
	 */
	public void setOptUploadFilter(java.lang.Integer value)
	{
		// readonly check for setter
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");

		setDirty();
		this.uploadFilter= value;
	}
	/**
	 * Case-sensitive exact match: "all_traffic" is rejected with a ValidationException, and null
	 * clears the field. Both import paths route UploadFilter through this method, so they get its
	 * readonly check too.
	 */
	public void setOptUploadFilterValue(String value) throws ValidationException
	{
		// readonly check for setter
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");

		// set null value
		if (value == null)
		{
			this.uploadFilter= null;
			return;
		}

		// parse value
		if ("ALL_TRAFFIC".equals(value))
			this.uploadFilter= ALL_TRAFFIC;
		else if ("ONLY_BLOCKED_TRAFFIC".equals(value))
			this.uploadFilter= ONLY_BLOCKED_TRAFFIC;
		else if ("ONLY_ALLOWED_TRAFFIC".equals(value))
			this.uploadFilter= ONLY_ALLOWED_TRAFFIC;
		else
			throw new ValidationException("SeTrafficLogSetting"+
				"/UploadFilter: invalid attribute value:"+value+"!");
	}

	public int getObjectType()
	{
		return SchemaConstants.SE_TRAFFIC_LOG_SETTING;
	}

	/**
	 * Empty, so the validate calls at the start of both exporters never fail here.
	 */
	public void validate() throws com.lanretro.sepm.server.module.common.data.configobject.ValidationException
	{
	
	}

	// ParseHandler for hypersax start
	public void placeSonObject(AbstractSchema sonObject) throws org.xml.sax.SAXException
	{
		// Only ObsoleteItem children are kept; they are added to the obsolete list and the object
		// is marked not clean. Any other child object is ignored.
		if (sonObject instanceof com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem)
		{
			this.addObsoleteItem((com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem)sonObject);
			this.setClean(false);
			return;
		}

	}

	public void putTextContent(String tContent) throws org.xml.sax.SAXException
	{
		// do nothing
	}

	/**
	 * For the boolean attributes, only "1" gives true; any other present value, such as "true",
	 * gives false. Numbers are parsed with the Long and Integer constructors, so "1.5", "abc" or
	 * "3000000000" for an Integer field become a ValidationException. Except for UploadFilter,
	 * fields are assigned directly, without the readonly check or setDirty.
	 */
	public void initByAttributes(org.xml.sax.Attributes attris) throws org.xml.sax.SAXException
	{
		// initialize all attribute for the object
		try
		{
			// Reused for each attribute in turn; a null means the attribute is missing and the
			// field is left unchanged.
			String value;

			// import attribute Enable
			value= attris.getValue("Enable");
			if (value != null)
				this.enable= Boolean.valueOf("1".equals(value));

			// import attribute MaxLogSize
			value= attris.getValue("MaxLogSize");
			if (value != null)
			{
				// Any parse failure is replaced by a ValidationException naming the attribute and
				// the raw value, and the original cause is dropped.
				try {this.maxLogSize= new Long(value);}
				catch(Exception e) {throw new ValidationException("SeTrafficLogSetting"+
					"/MaxLogSize: invalid attribute value:"+value+"!");}
			}

			// import attribute MaxLogDays
			value= attris.getValue("MaxLogDays");
			if (value != null)
			{
				try {this.maxLogDays= new Integer(value);}
				catch(Exception e) {throw new ValidationException("SeTrafficLogSetting"+
					"/MaxLogDays: invalid attribute value:"+value+"!");}
			}

			// import attribute MaxLogDamperIdleTime
			value= attris.getValue("MaxLogDamperIdleTime");
			if (value != null)
			{
				try {this.maxLogDamperIdleTime= new Integer(value);}
				catch(Exception e) {throw new ValidationException("SeTrafficLogSetting"+
					"/MaxLogDamperIdleTime: invalid attribute value:"+value+"!");}
			}

			// import attribute MaxLogDamperPeriod
			value= attris.getValue("MaxLogDamperPeriod");
			if (value != null)
			{
				try {this.maxLogDamperPeriod= new Integer(value);}
				catch(Exception e) {throw new ValidationException("SeTrafficLogSetting"+
					"/MaxLogDamperPeriod: invalid attribute value:"+value+"!");}
			}

			// import attribute UploadIt
			value= attris.getValue("UploadIt");
			if (value != null)
				this.uploadIt= Boolean.valueOf("1".equals(value));

			// import attribute UploadFilter
			value= attris.getValue("UploadFilter");
			if (value != null)
				this.setOptUploadFilterValue(value);

			// read external attribute
			this.readElement(attris);

		} catch(RuntimeException re)
		{
			// Both branches wrap the failure in a SAXException, which is the only exception type
			// the parser contract allows.
			throw new org.xml.sax.SAXException(re);
		} catch (Exception e)
		{
			throw new org.xml.sax.SAXException(e);
		}
	}

	public void setReadonly()
	{
		// After locking this object, each obsolete item is locked too, so none of them can be
		// changed through this record.
		super.setReadonly();

		for(int i = 0; i < this.getObsoleteItemCount() ; i ++){
			com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem o= this.getObsoleteItem(i);
			o.setReadonly();
		}

	}

	public void checkIntegrity() throws org.xml.sax.SAXException
	{

	}

	// ParseHandler for hypersax end

	/**
	 * Import an XML element and generate the config object from the element.
	 */
	public void importFromElement(Element element) throws
				com.lanretro.sepm.server.module.common.data.configobject.ValidationException
	{
		// make sure this element is match the object
		if (!"SeTrafficLogSetting".equals(element.getNodeName()))
			throw new ValidationException("SeTrafficLogSetting"+": can't import "+
				"element("+element.getNodeName()+")!");

		// The element's name has already been checked, so a wrong element fails before any field
		// is touched. Attributes are parsed with the same rules as initByAttributes, but failures
		// stay ValidationException.
		String value;

		// import attribute Enable
		value= XMLHelper.getAttribute(element, "Enable");
		if (value != null)
			this.enable= Boolean.valueOf("1".equals(value));

		// import attribute MaxLogSize
		value= XMLHelper.getAttribute(element, "MaxLogSize");
		if (value != null)
		{
			try {this.maxLogSize= new Long(value);}
			catch(Exception e) {throw new ValidationException("SeTrafficLogSetting"+
				"/MaxLogSize: invalid attribute value:"+value+"!");}
		}

		// import attribute MaxLogDays
		value= XMLHelper.getAttribute(element, "MaxLogDays");
		if (value != null)
		{
			try {this.maxLogDays= new Integer(value);}
			catch(Exception e) {throw new ValidationException("SeTrafficLogSetting"+
				"/MaxLogDays: invalid attribute value:"+value+"!");}
		}

		// import attribute MaxLogDamperIdleTime
		value= XMLHelper.getAttribute(element, "MaxLogDamperIdleTime");
		if (value != null)
		{
			try {this.maxLogDamperIdleTime= new Integer(value);}
			catch(Exception e) {throw new ValidationException("SeTrafficLogSetting"+
				"/MaxLogDamperIdleTime: invalid attribute value:"+value+"!");}
		}

		// import attribute MaxLogDamperPeriod
		value= XMLHelper.getAttribute(element, "MaxLogDamperPeriod");
		if (value != null)
		{
			try {this.maxLogDamperPeriod= new Integer(value);}
			catch(Exception e) {throw new ValidationException("SeTrafficLogSetting"+
				"/MaxLogDamperPeriod: invalid attribute value:"+value+"!");}
		}

		// import attribute UploadIt
		value= XMLHelper.getAttribute(element, "UploadIt");
		if (value != null)
			this.uploadIt= Boolean.valueOf("1".equals(value));

		// import attribute UploadFilter
		value= XMLHelper.getAttribute(element, "UploadFilter");
		if (value != null)
			this.setOptUploadFilterValue(value);

		// call Transportable import function start
		ArrayList<Element> obsoleteItems= XMLHelper.getChildElementByName(element, "ObsoleteItem");
		// Each ObsoleteItem child must carry DeletedI; if one lacks it, the import stops, and
		// items added before it stay in the list.
		for(int i= 0; i < obsoleteItems.size() ; i ++)
		{
			Element e= obsoleteItems.get(i);
			String deletedI= XMLHelper.getAttribute(e, "DeletedI");
			if (deletedI == null)
				throw new ValidationException("SeTrafficLogSetting"+"/ObsoleteItem/DeletedI: element is require!");

			com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem obItem= 
						new com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem(deletedI);

			String deletedT= XMLHelper.getAttribute(e, "DeletedT");
			// The try block is the whole body of this if, so DeletedT is parsed only when present;
			// "12x" raises a ValidationException.
			if (deletedT != null)
			try
			{
				obItem.setDeletedT(Long.parseLong(deletedT));
			} catch(Exception ex)
			{
				throw new ValidationException("SeTrafficLogSetting"+"/ObsoleteItem/DeletedT: invalid attribute value!");
			}

			// Items are appended to whatever obsolete items the object already holds; nothing is
			// cleared first.
			addObsoleteItem(obItem);
		}

		// call Transportable import function end
		this.readElement(element);


		// mark the imported object as not clean
		this.setClean(false);
	}

	/**
	 * Writes only non-null attributes, then each child's own element, then one ObsoleteItem
	 * element per obsolete item. Unlike doSerialize, this method itself writes no NameSpace, _i,
	 * _t, _d or _v attributes.
	 */
	public Element exportToElement(Document doc) throws ValidationException
	{
		// validate before exporting
		this.validate();

		Element element = doc.createElement("SeTrafficLogSetting");

		// export attribute Enable
		if (enable != null)
			element.setAttribute("Enable", enable.booleanValue()?"1":"0");
		// export attribute MaxLogSize
		if (maxLogSize != null)
			element.setAttribute("MaxLogSize", maxLogSize.toString());
		// export attribute MaxLogDays
		if (maxLogDays != null)
			element.setAttribute("MaxLogDays", maxLogDays.toString());
		// export attribute MaxLogDamperIdleTime
		if (maxLogDamperIdleTime != null)
			element.setAttribute("MaxLogDamperIdleTime", maxLogDamperIdleTime.toString());
		// export attribute MaxLogDamperPeriod
		if (maxLogDamperPeriod != null)
			element.setAttribute("MaxLogDamperPeriod", maxLogDamperPeriod.toString());
		// export attribute UploadIt
		if (uploadIt != null)
			element.setAttribute("UploadIt", uploadIt.booleanValue()?"1":"0");
		// export attribute UploadFilter
		if (uploadFilter != null)
			element.setAttribute("UploadFilter",getOptUploadFilterValue());

		// call Transportable export function start
		Vector<?> v= this.getChildren();
		for(int i= 0; i < v.size() ; i ++)
		{
			// Every child must implement Transportable; any other child makes this cast throw
			// ClassCastException.
			Transportable t= (Transportable)v.get(i);
			element.appendChild(t.exportToElement(doc));
		}

		for(int i = 0; i < this.getObsoleteItemCount() ; i ++){
			com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem o= this.getObsoleteItem(i);

			Element e = doc.createElement("ObsoleteItem");

			e.setAttribute("DeletedI", o.getDeletedI());
			// A DeletedT of -1 is left out of the element, so only real times are exported.
			if (o.getDeletedT() != -1) {
				e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
			}

			element.appendChild(e);
		}

		// call Transportable export function end
		this.updateElement(element);

		return element;
	}

	/**
	 * Serialize this object as XML without metadata.
	 */
	public void doSerialize(java.io.OutputStream os_for_xml_generating) throws ValidationException
	{
		this.doSerialize(os_for_xml_generating, false);
	}

	/**
	 * Builds the start tag as text, then decides between the self-closing form and an open tag
	 * with content, depending on whether any children, obsolete items or metadata follow.
	 */
	public void doSerialize(java.io.OutputStream os_for_xml_generating, boolean appendMetadata)
			throws ValidationException
	{
		try
		{
			// validate before exporting
			this.validate();

			StringBuffer strAttrs = new StringBuffer("<SeTrafficLogSetting ");
			// export attribute Enable
			if (enable != null)
				strAttrs.append("Enable=").append(enable.booleanValue()?"\"1\" ":"\"0\" ");
			// export attribute MaxLogSize
			if (maxLogSize != null)
				strAttrs.append("MaxLogSize=\"").append(maxLogSize.toString()).append("\" ");
			// export attribute MaxLogDays
			if (maxLogDays != null)
				strAttrs.append("MaxLogDays=\"").append(maxLogDays.toString()).append("\" ");
			// export attribute MaxLogDamperIdleTime
			if (maxLogDamperIdleTime != null)
				strAttrs.append("MaxLogDamperIdleTime=\"").append(maxLogDamperIdleTime.toString()).append("\" ");
			// export attribute MaxLogDamperPeriod
			if (maxLogDamperPeriod != null)
				strAttrs.append("MaxLogDamperPeriod=\"").append(maxLogDamperPeriod.toString()).append("\" ");
			// export attribute UploadIt
			if (uploadIt != null)
				strAttrs.append("UploadIt=").append(uploadIt.booleanValue()?"\"1\" ":"\"0\" ");
			// export attribute UploadFilter
			if (uploadFilter != null)
				strAttrs.append("UploadFilter=\"").append(getOptUploadFilterValue()).append("\" ");

			// export Namespace
			if (nameSpace != null && nameSpace.trim().length() > 0)
				strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");

			// export iType
			strAttrs.append("_i=\"").append(this.getI()).append("\" ");
			// The _i, _t, _d and _v attributes are always written, whatever their values, unlike
			// the optional settings above.
			strAttrs.append("_t=\"").append(this.getT()).append("\" ");
			strAttrs.append("_d=\"").append(this.getD()).append("\" ");
			strAttrs.append("_v=\"").append(this.getV()).append("\" ");

			// trim removes the trailing space left by the last append, so the tag text ends just
			// before ">" or "/>".
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

			// call Transportable export function start
			boolean closed = false;

			// The child count and the obsolete-item count are taken once and decide whether the
			// start tag must be closed with ">".
			Vector<?> v= this.getChildren();
			int _cNum_= v.size();

			int oNum = this.getObsoleteItemCount();

			if ( _cNum_>0 || oNum > 0 )
			{
				// Byte 62 is ">" in ASCII, which ends the start tag; closed records this so the
				// end of the method writes a closing tag instead of "/>".
				os_for_xml_generating.write(62);
				closed = true;
				for(int i= 0; i < v.size() ; i ++)
				{
				Transportable t= (Transportable)v.get(i);
				t.doSerialize(os_for_xml_generating);
				}

				for(int i = 0; i < this.getObsoleteItemCount() ; i ++)
				{
					com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem o= this.getObsoleteItem(i);
					o.doSerialize(os_for_xml_generating);
				}
			}

			if (appendMetadata) {
				MetadataAttributes metadata = getMetadataAttributes();
				if (metadata != null) {
					// Metadata is content, so if no children were written the start tag is closed
					// here first.
					if(!closed) {
						os_for_xml_generating.write(62);
						closed = true;
					}
					StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
					metaStr.append(metadata.getChecksum()).append("\"");
					if (metadata.getOwner() != null) {
						metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");}
					metaStr.append("/>");
					os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
				}
			}
			// Example: with no children, no obsolete items and no metadata, the output is a single
			// self-closing tag such as <SeTrafficLogSetting Enable="1" ... _v="..."/>.
			if (!closed)
			{
				os_for_xml_generating.write("/>".getBytes("UTF-8"));;
			}
			else
			{
				os_for_xml_generating.write("</SeTrafficLogSetting>".getBytes("UTF-8"));;
			}


		}catch(java.io.IOException e)
		{
			// Only the message is kept; the IOException itself is not attached to the
			// ValidationException.
			throw new ValidationException(e.getMessage());
		}
	}

}
