/*
 * Holds one record of a server ID, a running status, a result code, three long time values and an
 * optional run version. It moves that record between memory and XML in three ways: SAX attributes
 * (initByAttributes, with placeSonObject taking child ObsoleteItem objects), DOM elements
 * (importFromElement and exportToElement) and a UTF-8 byte stream (doSerialize). Status and result
 * are stored as Integer codes but travel in XML as names, so every path goes through the
 * get/set...Value mappings, and unknown names or codes fail with ValidationException. Both export
 * paths call validate first, so a record missing a required field is never written.
 */
package com.lanretro.sepm.server.module.common.data.configobject.schema;

import com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes;
import com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.XMLHelper;

import java.io.IOException;

import org.w3c.dom.Element;

/**
 * Object type 830 in the schema namespace; serverID, status, result and the three time fields are
 * required, and lastRunServerVersion is optional.
 */
public class LuState extends com.lanretro.sepm.server.module.common.data.configobject.ConfigObject {
	public static final long serialVersionUID = 1L;

	/** Not running */
	public static final Integer NOT_RUNNING	= Integer.valueOf(0);

	/** Is running */
	public static final Integer IS_RUNNING = Integer.valueOf(1);


	/** Success */
	public static final Integer SUCCESS	= Integer.valueOf(0);

	/** Fail */
	public static final Integer FAIL	= Integer.valueOf(1);

	/** Start */
	public static final Integer START	= Integer.valueOf(2);

	/** RetryFail */
	public static final Integer RETRYFAIL	= Integer.valueOf(3);


	private String serverID;
	/**
	 * Holds NOT_RUNNING or IS_RUNNING; setStatus accepts any code, but any other code makes
	 * getStatusValue, and so both export paths, throw.
	 */
	private Integer status;
	/**
	 * Holds one of the four result codes 0 to 3; other codes pass setResult but fail on export, as
	 * for status.
	 */
	private Integer result;
	/**
	 * The three times are parsed with new Long and written with Long.toString, so any value in
	 * long range round-trips unchanged.
	 */
	private Long lastUpdateTime;
	private Long startTime;
	private Long nextStartTime;
	/**
	 * The only field validate does not require: it is read only when the attribute is present and
	 * written only when non-null.
	 */
	private String lastRunServerVersion;

	public LuState() {
		this(true);
	}

	/**
	 * With needInit false, init() is skipped; nameSpace is set either way, and doSerialize writes
	 * it as NameSpace when it is non-blank.
	 */
	public LuState(boolean needInit) {
		nameSpace = "schema"; 
		if (needInit) init();
	}

	public String getObjectTypeName() {
		return "LuState";
	}

	public String getServerID() {
		return serverID; 
	}
	
	public void setServerID(String value) {
		// Each setter throws Error, not a checked exception, on a read-only object, so a catch of
		// Exception, like the one in initByAttributes, does not intercept it.
		if (isReadonly())  
			throw new Error("The schema object is got by readonly, can't be changed!");
		
		setDirty();
		serverID = value; 
	}

	public Integer getStatus() {
		return status; 
	}

	/**
	 * Maps the code to its name: null gives null, 1 gives "IS_RUNNING", and 7 throws a
	 * ValidationException that names the bad code.
	 */
	public String getStatusValue() throws ValidationException {
		if (status == null) return null;
		String s = null;
		switch (status.intValue()) {
                case 0 : s = "NOT_RUNNING"; break;
                case 1 : s = "IS_RUNNING"; break;
                default: throw new ValidationException("LuState/Status: invalid attribute value:"+status.intValue()+"!");
	    }
		return s;
	}
	
	public void setStatus(Integer value) {
		if (isReadonly())  
			throw new Error("The schema object is got by readonly, can't be changed!");
		
		setDirty();
		status = value; 
	}

	public void setStatusValue(String value) throws ValidationException {
		if (isReadonly())  
			throw new Error("The schema object is got by readonly, can't be changed!");
		
		// Matching is exact and case-sensitive: "is_running" or null throws and leaves status
		// unchanged.
		if ("NOT_RUNNING".equals(value))
			status = NOT_RUNNING;
		else if ("IS_RUNNING".equals(value))
			status = IS_RUNNING;
		else
			throw new ValidationException("LuState/Status: invalid attribute value:"+value+"!");
	}

	public Integer getResult() {
		return result; 
	}

	/**
	 * Codes 0 to 3 map to SUCCESS, FAIL, START and RETRYFAIL, so 2 gives "START". Codes 0 and 1
	 * are the same numbers the status codes use, so a bare code does not show which field it came
	 * from.
	 */
	public String getResultValue() throws ValidationException {
		if (result == null) return null;
		String s = null;
		switch (result.intValue()) {
                case 0 : s = "SUCCESS"; break;
                case 1 : s = "FAIL"; break;
                case 2 : s = "START"; break;
                case 3 : s = "RETRYFAIL"; break;
                default: throw new ValidationException("LuState/Result: invalid attribute value:"+result.intValue()+"!");
	    }
		return s;
	}
	
	public void setResult(Integer value) {
		if (isReadonly())  
			throw new Error("The schema object is got by readonly, can't be changed!");
		
		setDirty();
		result = value; 
	}

	public void setResultValue(String value) throws ValidationException {
		if (isReadonly())  
			throw new Error("The schema object is got by readonly, can't be changed!");
		
		// Same exact matching as setStatusValue; any other string throws before result is touched.
		if ("SUCCESS".equals(value))
			result = SUCCESS;
		else if ("FAIL".equals(value))
			result = FAIL;
		else if ("START".equals(value))
			result = START;
		else if ("RETRYFAIL".equals(value))
			result = RETRYFAIL;
		else
			throw new ValidationException("LuState/Result: invalid attribute value:"+value+"!");
	}

	public Long getLastUpdateTime() {
		return lastUpdateTime; 
	}
	
	public void setLastUpdateTime(Long value) {
		if (isReadonly())  
			throw new Error("The schema object is got by readonly, can't be changed!");
		
		setDirty();
		lastUpdateTime = value; 
	}

	public Long getStartTime() {
		return startTime; 
	}
	
	public void setStartTime(Long value) {
		if (isReadonly())  
			throw new Error("The schema object is got by readonly, can't be changed!");
		
		setDirty();
		startTime = value; 
	}

	public Long getNextStartTime() {
		return nextStartTime; 
	}
	
	public void setNextStartTime(Long value) {
		if (isReadonly())  
			throw new Error("The schema object is got by readonly, can't be changed!");
		
		setDirty();
		nextStartTime = value; 
	}

	public String getOptLastRunServerVersion() {
		return lastRunServerVersion; 
	}
	
	public void setOptLastRunServerVersion(String value) {
		if (isReadonly())  
			throw new Error("The schema object is got by readonly, can't be changed!");
		
		setDirty();
		lastRunServerVersion = value; 
	}

	public int getObjectType() { return 830; }
	
	/**
	 * Checks required fields in declaration order and reports only the first one missing; it does
	 * not check that status or result hold known codes, which is left to the name mappings during
	 * export.
	 */
	public void validate() throws ValidationException {
		if (serverID == null) throw new ValidationException("LuState/ServerID: attribute is required!");
		if (status == null) throw new ValidationException("LuState/Status: attribute is required!");
		if (result == null) throw new ValidationException("LuState/Result: attribute is required!");
		if (lastUpdateTime == null) throw new ValidationException("LuState/LastUpdateTime: attribute is required!");
		if (startTime == null) throw new ValidationException("LuState/StartTime: attribute is required!");
		if (nextStartTime == null) throw new ValidationException("LuState/NextStartTime: attribute is required!");
	}

	/**
	 * Only ObsoleteItem children are kept; any other child returns early, so setClean(false) runs
	 * only when an item was added.
	 */
	public void placeSonObject(com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema sonObject) throws org.xml.sax.SAXException {
		if (sonObject instanceof  ObsoleteItem) 			addObsoleteItem((ObsoleteItem)sonObject);
		else return;

		setClean(false);
	}

	public void putTextContent(String tContent) throws org.xml.sax.SAXException {}
	
	/**
	 * Reads attributes in a fixed order and stops at the first missing or malformed one, leaving
	 * fields read before it already assigned; every Exception, ValidationException included, is
	 * rethrown wrapped in SAXException.
	 */
	public void initByAttributes(org.xml.sax.Attributes attris) throws org.xml.sax.SAXException {
		try {
			String value;
			value = attris.getValue("ServerID");
			if (value == null) throw new ValidationException("LuState/ServerID: attribute is required!");
			// Assigned directly rather than through setServerID, so no read-only check or setDirty
			// happens for this field.
			serverID = value;
			
			value = attris.getValue("Status");
			if (value == null) throw new ValidationException("LuState/Status: attribute is required!");
			setStatusValue(value);
			
			value = attris.getValue("Result");
			if (value == null) throw new ValidationException("LuState/Result: attribute is required!");
			setResultValue(value);
			
			value = attris.getValue("LastUpdateTime");
			if (value == null) throw new ValidationException("LuState/LastUpdateTime: attribute is required!");
			// new Long accepts an optional sign and decimal digits; "12a" or a value beyond the
			// long range throws NumberFormatException, which is reported as an invalid attribute
			// value.
			try{
				lastUpdateTime = new Long(value);
			}catch(Exception e){	
				throw new ValidationException("LuState/LastUpdateTime: invalid attribute value:"+value+"!");
			}
			
			value = attris.getValue("StartTime");
			if (value == null) throw new ValidationException("LuState/StartTime: attribute is required!");
			try{
				startTime = new Long(value);
			}catch(Exception e){	
				throw new ValidationException("LuState/StartTime: invalid attribute value:"+value+"!");
			}
			
			value = attris.getValue("NextStartTime");
			if (value == null) throw new ValidationException("LuState/NextStartTime: attribute is required!");
			try{
				nextStartTime = new Long(value);
			}catch(Exception e){	
				throw new ValidationException("LuState/NextStartTime: invalid attribute value:"+value+"!");
			}
			
			value = attris.getValue("LastRunServerVersion");
			if (value != null) lastRunServerVersion = value;
			
			readElement(attris);
			
		} catch(Exception e) {
			throw new org.xml.sax.SAXException(e);
		}
	}

	/**
	 * Marks the object read-only through the superclass, then calls setReadonly on each obsolete
	 * item present at that moment.
	 */
	public void setReadonly()  {
		super.setReadonly();
		for (int i=0; i<getObsoleteItemCount(); i++) {
			ObsoleteItem o = getObsoleteItem(i);
			o.setReadonly();
		}
	}

	public void checkIntegrity() throws org.xml.sax.SAXException {}

	/**
	 * The element name must be exactly LuState; attributes are then read in the same order and
	 * with the same rules as initByAttributes, but failures reach the caller as
	 * ValidationException.
	 */
	public void importFromElement(Element element) throws ValidationException 
	{
		if(!"LuState".equals(element.getNodeName())){
			throw new ValidationException("LuState: can't import element("+element.getNodeName()+")!");
		}

		String value;
		value = XMLHelper.getAttribute(element, "ServerID");
		if (value == null) throw new ValidationException("LuState/ServerID: attribute is required!");
		serverID = value;

		value = XMLHelper.getAttribute(element, "Status");
		if (value == null) throw new ValidationException("LuState/Status: attribute is required!");
		setStatusValue(value);

		value = XMLHelper.getAttribute(element, "Result");
		if (value == null) throw new ValidationException("LuState/Result: attribute is required!");
		setResultValue(value);

		value = XMLHelper.getAttribute(element, "LastUpdateTime");
		if (value == null) throw new ValidationException("LuState/LastUpdateTime: attribute is required!");
		try{
			lastUpdateTime = new Long(value);
		}catch(Exception e){	
			throw new ValidationException("LuState/LastUpdateTime: invalid attribute value:"+value+"!");
		}

		value = XMLHelper.getAttribute(element, "StartTime");
		if (value == null) throw new ValidationException("LuState/StartTime: attribute is required!");
		try{
			startTime = new Long(value);
		}catch(Exception e){	
			throw new ValidationException("LuState/StartTime: invalid attribute value:"+value+"!");
		}

		value = XMLHelper.getAttribute(element, "NextStartTime");
		if (value == null) throw new ValidationException("LuState/NextStartTime: attribute is required!");
		try{
			nextStartTime = new Long(value);
		}catch(Exception e){	
			throw new ValidationException("LuState/NextStartTime: invalid attribute value:"+value+"!");
		}

		value = XMLHelper.getAttribute(element, "LastRunServerVersion");
		if (value != null) lastRunServerVersion = value;


        // Each ObsoleteItem child must carry DeletedI; DeletedT is optional and parsed with
        // Long.parseLong, so "42" becomes 42 and "x" throws.
        java.util.ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
        for(int i = 0; i < obsoleteItems.size(); i ++)
        {
            Element e	 = obsoleteItems.get(i);
            String deletedI = XMLHelper.getAttribute(e, "DeletedI");
            if (deletedI == null) throw new ValidationException("LuState/ObsoleteItem/DeletedI: element is require!");
            ObsoleteItem obItem = new ObsoleteItem(deletedI); 

            String deletedT = XMLHelper.getAttribute(e, "DeletedT");
            if (deletedT != null)
            {
                try{
                    obItem.setDeletedT(Long.parseLong(deletedT));
                }catch(Exception ee){
                    throw new ValidationException("LuState/ObsoleteItem/DeletedT: invalid attribute value!");
                }
            }
            addObsoleteItem(obItem);
        }	   
				
		// readElement gets the whole element only after all attributes and obsolete items have
		// been read successfully.
		readElement(element); 
				
		// Reached only when every step above succeeded; a failed import leaves by exception before
		// the object is marked.
		setClean(false);

	}

	/**
	 * Because validate runs first, the null checks below can only skip lastRunServerVersion; a
	 * stored status of 1 is written as Status="IS_RUNNING".
	 */
	public Element exportToElement(org.w3c.dom.Document doc) throws ValidationException 
	{
		validate();

		Element element = doc.createElement("LuState");

		if (serverID != null) {
			element.setAttribute("ServerID", serverID);
		}

		if (status != null) {
			element.setAttribute("Status", getStatusValue());
		}

		if (result != null) {
			element.setAttribute("Result", getResultValue());
		}

		if (lastUpdateTime != null) {
			element.setAttribute("LastUpdateTime", lastUpdateTime.toString());
		}

		if (startTime != null) {
			element.setAttribute("StartTime", startTime.toString());
		}

		if (nextStartTime != null) {
			element.setAttribute("NextStartTime", nextStartTime.toString());
		}

		if (lastRunServerVersion != null) {
			element.setAttribute("LastRunServerVersion", lastRunServerVersion);
		}

		// Generic children are exported before obsolete items, each through its own
		// exportToElement, and appended in vector order.
		java.util.Vector v = getChildren();
		for(int i=0; i<v.size(); i++) {
			Transportable t = (Transportable)v.get(i);
			element.appendChild(t.exportToElement(doc));
		}

		for(int i=0; i<getObsoleteItemCount(); i++) {
			ObsoleteItem o = getObsoleteItem(i);
			Element e = doc.createElement("ObsoleteItem");
			e.setAttribute("DeletedI", o.getDeletedI());
			// A DeletedT of -1 is left out, so an item with DeletedT -1 exports with only its
			// DeletedI attribute.
			if (o.getDeletedT() != -1) {
				e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
			}
			element.appendChild(e);
		}

		updateElement(element);
		return element;
	}

	/**
	 * Serializes without the Metadata child.
	 */
	public void doSerialize(java.io.OutputStream os_for_xml_generating) throws ValidationException {
		doSerialize(os_for_xml_generating, false);
	}

	/**
	 * Writes the element straight to the stream as UTF-8 instead of building a DOM; it follows
	 * exportToElement but also emits NameSpace and the four underscore attributes taken from getI,
	 * getT, getD and getV.
	 */
	public void doSerialize(java.io.OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException {
		try {
			StringBuffer strAttrs;
			validate();

			strAttrs = new StringBuffer("<LuState ");
			if (serverID != null) {
				strAttrs.append("ServerID=\"").append(checkXMLContent(serverID)).append("\" ");
			}

			if (status != null) {
				strAttrs.append("Status=\"").append(getStatusValue()).append("\" ");
			}

			if (result != null) {
				strAttrs.append("Result=\"").append(getResultValue()).append("\" ");
			}

			if (lastUpdateTime != null) {
				strAttrs.append("LastUpdateTime=\"").append(lastUpdateTime.toString()).append("\" ");
			}

			if (startTime != null) {
				strAttrs.append("StartTime=\"").append(startTime.toString()).append("\" ");
			}

			if (nextStartTime != null) {
				strAttrs.append("NextStartTime=\"").append(nextStartTime.toString()).append("\" ");
			}

			if (lastRunServerVersion != null) {
				strAttrs.append("LastRunServerVersion=\"").append(checkXMLContent(lastRunServerVersion)).append("\" ");
			}

			if(nameSpace != null && nameSpace.trim().length() > 0)
				strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");

			strAttrs.append("_i=\"").append(getI()).append("\" ");
			strAttrs.append("_t=\"").append(getT()).append("\" ");
			strAttrs.append("_d=\"").append(getD()).append("\" ");
			strAttrs.append("_v=\"").append(getV()).append("\" ");

			// trim drops the space after the last attribute, and the tag is left open so the code
			// below can end it with either '>' and content or '/>'.
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

			// Records whether '>' has been written, which decides the ending: with no children,
			// items or metadata the output ends in "/>", otherwise in "</LuState>".
			boolean closed = false;
			java.util.Vector v = getChildren();
			int cNum = v.size();
			int oNum = getObsoleteItemCount();
			if( cNum > 0 || oNum > 0){
				os_for_xml_generating.write('>');
				closed = true;
				for(int i=0; i<v.size(); i++) {
					Transportable t = (Transportable)v.get(i);
					t.doSerialize(os_for_xml_generating);
				}

				// Obsolete items serialize themselves, after all generic children, matching the
				// order exportToElement uses.
				for(int i=0; i<getObsoleteItemCount(); i++) {
					ObsoleteItem o = getObsoleteItem(i);
					o.doSerialize(os_for_xml_generating);
				}
			}

			// Metadata is written only when requested and present, after children and items, and
			// it opens the tag body itself if nothing before did.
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
					StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
					metaStr.append(metadata.getChecksum()).append("\"");
					// Owner is added only when non-null, while the checksum is always written.
					if(metadata.getOwner() != null)
						metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
					metaStr.append("/>");
					os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
				}
			}
			
			if(!closed)
				os_for_xml_generating.write("/>".getBytes("UTF-8"));
			else
				os_for_xml_generating.write("</LuState>".getBytes("UTF-8"));
		} catch(IOException e) {
			// Only the IOException message is kept; bytes already written stay in the stream, so
			// the output may hold an incomplete element.
			throw new ValidationException(e.getMessage());
		}
	}
}
