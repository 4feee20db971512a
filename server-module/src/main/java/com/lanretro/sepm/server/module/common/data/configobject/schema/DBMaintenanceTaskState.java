/*
 * Holds the stored state of one database maintenance task as a schema config object with seven
 * required attributes and optional ObsoleteItem children, and converts it between Java fields and
 * XML. Two read paths fill the fields: initByAttributes plus placeSonObject while SAX-parsing, and
 * importFromElement from a DOM element. Two write paths emit it: exportToElement builds a DOM
 * element and doSerialize streams UTF-8 markup, and both call validate first, so an object missing
 * any required attribute cannot be written. Status and Result are kept as Integer codes and mapped
 * to and from their names by the *Value accessors. Every setter throws Error once setReadonly has
 * run, and setReadonly also makes each obsolete item read-only.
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

/**
 * Stores the database maintenance task status.
 * Required attributes: TaskName, ServerID, Status (NOT_RUNNING, IS_RUNNING),
 * Result (SUCCESS, FAIL, START), LastUpdateTime, StartTime, NextStartTime.
 * May contain ObsoleteItem children.
 */
public class DBMaintenanceTaskState extends ConfigObject {
	public static final long serialVersionUID = 1L;

	/**
	 * Status codes; they overlap numerically with the Result codes below (NOT_RUNNING and SUCCESS
	 * are both 0), so a raw Integer only has meaning together with the field it sits in.
	 */
	public static final Integer NOT_RUNNING = Integer.valueOf(0);
	public static final Integer IS_RUNNING = Integer.valueOf(1);
	/**
	 * Result codes, mapped to the names SUCCESS, FAIL and START by getResultValue and back by
	 * setResultValue.
	 */
	public static final Integer SUCCESS = Integer.valueOf(0);
	public static final Integer FAIL = Integer.valueOf(1);
	public static final Integer START = Integer.valueOf(2);
	private String taskName;
	private String serverID;
	private Integer status;
	private Integer result;
	/**
	 * The three time fields are written to XML with Long.toString and read back with the Long
	 * constructor, so any long value round-trips unchanged.
	 */
	private Long lastUpdateTime;
	private Long startTime;
	private Long nextStartTime;
	
	/**
	 * Default constructor that runs the inherited init().
	 */
	public DBMaintenanceTaskState() {
		this(true);
	}
	
	/**
	 * Passing false skips the inherited init() call and only sets the namespace, leaving every
	 * attribute field null until a read path or the setters fill it.
	 */
	public DBMaintenanceTaskState(boolean needInit) {
		super();
		// This namespace is written as the NameSpace attribute by doSerialize, which only emits it
		// when it is non-blank.
		this.nameSpace="schema";
		if ( needInit ) {
			this.init();
		}
	}

	public String getObjectTypeName(){
		return "DBMaintenanceTaskState";
	}
	
	public String getTaskName() {
		return taskName;
	}

	/**
	 * Pattern shared by every plain setter here: refuse changes on a read-only object, mark the
	 * object dirty, then store the value with no checking; range and presence are only checked
	 * later by validate or the getters.
	 */
	public void setTaskName(String value) {
		if ( isReadonly() ) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.setDirty();
		this.taskName = value;
	}

	public String getServerID() {
		return serverID;
	}

	public void setServerID(String value) {
		if ( isReadonly() ) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.setDirty();
		this.serverID = value;
	}

	public Integer getStatus() {
		return status;
	}

	/**
	 * Translates the Integer code into its XML name, for example 1 gives "IS_RUNNING"; a null code
	 * gives null, and any other number, such as 2, throws ValidationException rather than
	 * returning a fallback.
	 */
	public String getStatusValue() throws ValidationException {
		if ( status == null ) {
			return null;
		}
		String s=null;
		switch(status.intValue())
		{
		case 0:
			s="NOT_RUNNING";
			break;
		case 1:
			s="IS_RUNNING";
			break;
		default:
			throw new ValidationException("DBMaintenanceTaskState/Status: invalid attribute value:"+status+"!");
		}
		return s;
	}

	public void setStatus(Integer value) {
		if ( isReadonly() ) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.setDirty();
		this.status = value;
	}
	/**
	 * Accepts only the exact, case-sensitive names NOT_RUNNING and IS_RUNNING and stores the
	 * shared constant for the match; any other string, null included, throws ValidationException.
	 * Unlike setStatus it does not call setDirty.
	 */
	public void setStatusValue(String value) throws ValidationException {
		if ( isReadonly() ) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if("NOT_RUNNING".equals(value))
			this.status = NOT_RUNNING;
		else if("IS_RUNNING".equals(value))
			this.status = IS_RUNNING;
		else throw new ValidationException("DBMaintenanceTaskState/Status: invalid attribute value:"+value+"!");
	}

	public Integer getResult() {
		return result;
	}

	/**
	 * Same mapping as getStatusValue over three codes: 0 gives "SUCCESS", 1 gives "FAIL", 2 gives
	 * "START", and anything else throws.
	 */
	public String getResultValue() throws ValidationException {
		if ( result == null ) {
			return null;
		}
		String s=null;
		switch(result.intValue())
		{
		case 0:
			s="SUCCESS";
			break;
		case 1:
			s="FAIL";
			break;
		case 2:
			s="START";
			break;
		default:
			throw new ValidationException("DBMaintenanceTaskState/Result: invalid attribute value:"+result+"!");
		}
		return s;
	}
	public void setResult(Integer value) {
		if ( isReadonly() ) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.setDirty();
		this.result = value;
	}
	/**
	 * Exact-match parsing of the three result names; any other text, null included, throws
	 * ValidationException, and the object is not marked dirty.
	 */
	public void setResultValue(String value) throws ValidationException {
		if ( isReadonly() ) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if("SUCCESS".equals(value))
			this.result = SUCCESS;
		else if("FAIL".equals(value))
			this.result = FAIL;
		else if("START".equals(value))
			this.result = START;
		else throw new ValidationException("DBMaintenanceTaskState/Result: invalid attribute value:"+value+"!");
	}

	public Long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(Long value) {
		if ( isReadonly() ) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.setDirty();
		this.lastUpdateTime = value;
	}

	public Long getStartTime() {
		return startTime;
	}

	public void setStartTime(Long value) {
		if ( isReadonly() ) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.setDirty();
		this.startTime = value;
	}

	public Long getNextStartTime() {
		return nextStartTime;
	}

	public void setNextStartTime(Long value) {
		if ( isReadonly() ) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.setDirty();
		this.nextStartTime = value;
	}

	public int getObjectType() {
		return SchemaConstants.DB_MAINTENANCE_TASK_STATE;
	}
	
	/**
	 * Checks the required attributes in declaration order and reports only the first one that is
	 * null; it does not check that Status or Result holds a known code, which instead surfaces
	 * when the *Value getters run during export.
	 */
	public void validate() throws ValidationException {
		if ( this.taskName == null ) {
			throw new ValidationException("DBMaintenanceTaskState/TaskName: attribute is required!");
		}
		if ( this.serverID == null ) {
			throw new ValidationException("DBMaintenanceTaskState/ServerID: attribute is required!");
		}
		if ( this.status == null ) {
			throw new ValidationException("DBMaintenanceTaskState/Status: attribute is required!");
		}
		if ( this.result == null ) {
			throw new ValidationException("DBMaintenanceTaskState/Result: attribute is required!");
		}
		if ( this.lastUpdateTime == null ) {
			throw new ValidationException("DBMaintenanceTaskState/LastUpdateTime: attribute is required!");
		}
		if ( this.startTime == null ) {
			throw new ValidationException("DBMaintenanceTaskState/StartTime: attribute is required!");
		}
		if ( this.nextStartTime == null ) {
			throw new ValidationException("DBMaintenanceTaskState/NextStartTime: attribute is required!");
		}
	}

	/**
	 * Called by the SAX parse for each nested object; only ObsoleteItem children are kept and mark
	 * the object as changed, and any other child type is dropped silently.
	 */
	public void placeSonObject(AbstractSchema sonObject) throws SAXException {
		if ( sonObject instanceof ObsoleteItem ) {
			addObsoleteItem((ObsoleteItem)sonObject);
			this.setClean(false);
		} else {
			//ignore the object
		}
	}
	/**
	 * Element text is ignored because this type carries all its data in attributes and child
	 * elements.
	 */
	public void putTextContent(String tContent) throws SAXException {
	}
	
	/**
	 * SAX path: reads the attributes in a fixed order and stops at the first one that is missing
	 * or malformed, so fields read before the failure stay assigned. For example a LastUpdateTime
	 * of "abc" fails the Long conversion and becomes a ValidationException naming that attribute.
	 */
	public void initByAttributes(Attributes attris) throws SAXException {
		String value=null;
		try {
			value=attris.getValue("TaskName");
			if ( value == null ) {
				throw new ValidationException("DBMaintenanceTaskState/TaskName: attribute is required!");
			}
			this.taskName = value;
			value=attris.getValue("ServerID");
			if ( value == null ) {
				throw new ValidationException("DBMaintenanceTaskState/ServerID: attribute is required!");
			}
			this.serverID = value;
			value=attris.getValue("Status");
			if ( value == null ) {
				throw new ValidationException("DBMaintenanceTaskState/Status: attribute is required!");
			}
			// Status and Result go through the *Value setters so that names are turned into codes
			// and unknown names are rejected, while the string and numeric fields are assigned
			// directly without marking the object dirty.
			this.setStatusValue(value);
			value=attris.getValue("Result");
			if ( value == null ) {
				throw new ValidationException("DBMaintenanceTaskState/Result: attribute is required!");
			}
			this.setResultValue(value);
			value=attris.getValue("LastUpdateTime");
			if ( value == null ) {
				throw new ValidationException("DBMaintenanceTaskState/LastUpdateTime: attribute is required!");
			}
			try {
				this.lastUpdateTime = new Long(value);
			} catch(Exception e) {
				throw new ValidationException("DBMaintenanceTaskState/LastUpdateTime: invalid attribute value:"+value+"!");
			}
			value=attris.getValue("StartTime");
			if ( value == null ) {
				throw new ValidationException("DBMaintenanceTaskState/StartTime: attribute is required!");
			}
			try {
				this.startTime = new Long(value);
			} catch(Exception e) {
				throw new ValidationException("DBMaintenanceTaskState/StartTime: invalid attribute value:"+value+"!");
			}
			value=attris.getValue("NextStartTime");
			if ( value == null ) {
				throw new ValidationException("DBMaintenanceTaskState/NextStartTime: attribute is required!");
			}
			try {
				this.nextStartTime = new Long(value);
			} catch(Exception e) {
				throw new ValidationException("DBMaintenanceTaskState/NextStartTime: invalid attribute value:"+value+"!");
			}
			
			// The remaining attributes go to the inherited readElement after all seven required
			// ones are accepted.
			readElement(attris);
		} catch(RuntimeException e) {
			throw new SAXException(e);
		} catch(Exception e) {
			throw new SAXException(e);
		}
	}

	/**
	 * Freezes this object and then each obsolete item, so neither the attributes nor the items can
	 * be changed afterwards.
	 */
	public void setReadonly() {
		super.setReadonly();
		for(int i=0;i<this.getObsoleteItemCount();i++) {
			ObsoleteItem o = this.getObsoleteItem(i);
			o.setReadonly();
		}
	}

	/**
	 * Nothing to cross-check after parsing for this type.
	 */
	public void checkIntegrity() throws SAXException {
	}

	/**
	 * DOM path: the element name must be exactly DBMaintenanceTaskState, then the attributes are
	 * read and checked in the same order and with the same messages as initByAttributes, stopping
	 * at the first error.
	 */
	public void importFromElement(Element element) throws ValidationException {
		if(! "DBMaintenanceTaskState".equals(element.getNodeName()) ) {
				throw new ValidationException("DBMaintenanceTaskState: can't import element("+element.getNodeName()+")!");
		}
		String value=XMLHelper.getAttribute(element, "TaskName");
		if ( value == null ) {
			throw new ValidationException("DBMaintenanceTaskState/TaskName: attribute is required!");
		}
		this.taskName = value;
		value=XMLHelper.getAttribute(element, "ServerID");
		if ( value == null ) {
			throw new ValidationException("DBMaintenanceTaskState/ServerID: attribute is required!");
		}
		this.serverID = value;
		value=XMLHelper.getAttribute(element, "Status");
		if ( value == null ) {
			throw new ValidationException("DBMaintenanceTaskState/Status: attribute is required!");
		}
		this.setStatusValue(value);
		value=XMLHelper.getAttribute(element, "Result");
		if ( value == null ) {
			throw new ValidationException("DBMaintenanceTaskState/Result: attribute is required!");
		}
		this.setResultValue(value);
		value=XMLHelper.getAttribute(element, "LastUpdateTime");
		if ( value == null ) {
			throw new ValidationException("DBMaintenanceTaskState/LastUpdateTime: attribute is required!");
		}
		try {
			this.lastUpdateTime = new Long(value);
		} catch(Exception e) {
			throw new ValidationException("DBMaintenanceTaskState/LastUpdateTime: invalid attribute value:"+value+"!");
		}
		value=XMLHelper.getAttribute(element, "StartTime");
		if ( value == null ) {
			throw new ValidationException("DBMaintenanceTaskState/StartTime: attribute is required!");
		}
		try {
			this.startTime = new Long(value);
		} catch(Exception e) {
			throw new ValidationException("DBMaintenanceTaskState/StartTime: invalid attribute value:"+value+"!");
		}
		value=XMLHelper.getAttribute(element, "NextStartTime");
		if ( value == null ) {
			throw new ValidationException("DBMaintenanceTaskState/NextStartTime: attribute is required!");
		}
		try {
			this.nextStartTime = new Long(value);
		} catch(Exception e) {
			throw new ValidationException("DBMaintenanceTaskState/NextStartTime: invalid attribute value:"+value+"!");
		}
		
		// Each ObsoleteItem child must carry DeletedI; DeletedT is optional and, when present,
		// must parse as a long or the whole import fails.
		ArrayList<Element> obs = XMLHelper.getChildElementByName(element, "ObsoleteItem");		
		for(int i=0;i<obs.size();i++){
			Element e = obs.get(i);
			String deletedI=XMLHelper.getAttribute(e, "DeletedI");
			if(deletedI==null)
				throw new ValidationException("DBMaintenanceTaskState/ObsoleteItem/DeletedI: element is require!");
			
			ObsoleteItem obItem=new ObsoleteItem(deletedI);
			
			String deletedT=XMLHelper.getAttribute(e, "DeletedT");
			if(deletedT!=null){
				try {
					obItem.setDeletedT(Long.parseLong(deletedT));
				} catch (Exception ex) {
					throw new ValidationException("DBMaintenanceTaskState/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			
			 // Items are appended to those already held, so importing into an object that already
			 // has items keeps the old ones.
			 addObsoleteItem(obItem);
		}
		
		// The inherited readElement handles the rest of the element, and the object is then marked
		// as changed.
		readElement(element);
		this.setClean(false);		
	}

	/**
	 * Calls validate before creating anything, so a missing required attribute throws and no
	 * partial element is returned; the null checks that follow therefore always pass after a
	 * successful validate.
	 */
	public Element exportToElement(Document doc) throws ValidationException {
		this.validate();
		Element element = doc.createElement("DBMaintenanceTaskState");
		if ( this.taskName != null ) {
			element.setAttribute("TaskName", this.taskName);
		}
		if ( this.serverID != null ) {
			element.setAttribute("ServerID", this.serverID);
		}
		if ( this.status != null ) {
			element.setAttribute("Status", this.getStatusValue());
		}
		if ( this.result != null ) {
			element.setAttribute("Result", this.getResultValue());
		}
		if ( this.lastUpdateTime != null ) {
			element.setAttribute("LastUpdateTime", this.lastUpdateTime.toString());
		}
		if ( this.startTime != null ) {
			element.setAttribute("StartTime", this.startTime.toString());
		}
		if ( this.nextStartTime != null ) {
			element.setAttribute("NextStartTime", this.nextStartTime.toString());
		}
		
		// Generic children are appended first and obsolete items after them, the same order
		// doSerialize writes.
		Vector<?> v = getChildren();
		for(int i=0;i<v.size();i++) {
			Transportable t = (Transportable)v.get(i);
			element.appendChild(t.exportToElement(doc));
		}
		
		for(int i=0;i<this.getObsoleteItemCount();i++){
			ObsoleteItem o=this.getObsoleteItem(i);
			Element e=doc.createElement("ObsoleteItem");
			e.setAttribute("DeletedI",o.getDeletedI());
			// DeletedT is left out when it equals -1, mirroring importFromElement, which only sets
			// it when the attribute is present.
			if(o.getDeletedT()!=-1)
				e.setAttribute("DeletedT",String.valueOf(o.getDeletedT()));
			element.appendChild(e);
		}
		
		// The finished element goes through the inherited updateElement before being returned.
		updateElement(element);
		return element;
	}
	
	/**
	 * Serializes without the Metadata child.
	 */
	public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
		doSerialize(os_for_xml_generating,false);
	}
    /**
     * Streams the element as UTF-8 text. The opening tag is written without its closing bracket;
     * the tag is then closed with '>' only when children, obsolete items or metadata follow, and
     * otherwise self-closed with "/>". For example with no children, no items and appendMetadata
     * false the output ends in _v="..."/>.
     */
    public void doSerialize(OutputStream os_for_xml_generating,boolean appendMetadata) throws ValidationException {
    	try {
    		this.validate();
    		StringBuffer strAttrs = new StringBuffer("<DBMaintenanceTaskState ");
    		if ( this.taskName != null ) {
    			// Only the two free-text attributes pass through checkXMLContent; the enum names
    			// and numbers cannot contain markup characters.
    			strAttrs.append("TaskName=\"").append(AbstractSchema.checkXMLContent(this.taskName)).append("\" ");
    		}
    		if ( this.serverID != null ) {
    			strAttrs.append("ServerID=\"").append(AbstractSchema.checkXMLContent(this.serverID)).append("\" ");
    		}
    		if ( this.status != null ) {
    			strAttrs.append("Status=\"").append(this.getStatusValue()).append("\" ");
    		}
    		if ( this.result != null ) {
    			strAttrs.append("Result=\"").append(this.getResultValue()).append("\" ");
    		}
    		if ( this.lastUpdateTime != null ) {
    			strAttrs.append("LastUpdateTime=\"").append(this.lastUpdateTime.toString()).append("\" ");
    		}
    		if ( this.startTime != null ) {
    			strAttrs.append("StartTime=\"").append(this.startTime.toString()).append("\" ");
    		}
    		if ( this.nextStartTime != null ) {
    			strAttrs.append("NextStartTime=\"").append(this.nextStartTime.toString()).append("\" ");
    		}
    		
    		if(this.nameSpace!=null&&this.nameSpace.trim().length()>0)
    			strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");
     		// The four internal attributes _i, _t, _d and _v are always written, after the schema
     		// attributes and the optional NameSpace.
     		strAttrs.append("_i=\"").append(this.getI()).append("\" ");
    		strAttrs.append("_t=\"").append(this.getT()).append("\" ");
    		strAttrs.append("_d=\"").append(this.getD()).append("\" ");
    		strAttrs.append("_v=\"").append(this.getV()).append("\" ");
    		
    		// trim removes the trailing space left by the last attribute, so whichever closing
    		// bracket follows sits right after the final quote.
    		os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
    		boolean closed=false;

			Vector<?> v = getChildren();
			int cNum=v.size();
			int oNum=this.getObsoleteItemCount();
			int num=cNum+oNum;
			// The combined count of generic children and obsolete items decides whether the
			// opening tag must be closed with '>' so nested output can follow.
			if(num>0){
				os_for_xml_generating.write((int)'>');
				closed=true;
				for(int i=0;i<v.size();i++) {
					Transportable t = (Transportable)v.get(i);
					t.doSerialize(os_for_xml_generating);
				}
				
				for(int i=0;i<this.getObsoleteItemCount();i++){
					ObsoleteItem o=this.getObsoleteItem(i);
					o.doSerialize(os_for_xml_generating);
				}		
			}			
			// Metadata is written only when requested and present; if nothing else closed the
			// opening tag yet, it is closed here so the Metadata element ends up nested inside.
			if(appendMetadata){
				MetadataAttributes metadata=getMetadataAttributes();
				if(metadata!=null){
					if(!closed){
						os_for_xml_generating.write((int)'>');
						closed=true;
		    		}					
					
					StringBuffer metaStr=new StringBuffer("<Metadata ChechSum=\"");
					metaStr.append(metadata.getChecksum()).append("\"");
					if(metadata.getOwner()!=null)
						metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
					metaStr.append("/>");
					os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
				}
			}		
	          			
    		// closed records whether '>' was written, which decides between a self-closing tag and
    		// an explicit end tag.
    		if(!closed)
    			os_for_xml_generating.write("/>".getBytes("UTF-8"));
    		else
    			os_for_xml_generating.write("</DBMaintenanceTaskState>".getBytes("UTF-8"));
		} catch (IOException e) {
			// Stream write failures are reported as ValidationException carrying only the
			// IOException message.
			throw new ValidationException(e.getMessage());
		}		
	}

}
