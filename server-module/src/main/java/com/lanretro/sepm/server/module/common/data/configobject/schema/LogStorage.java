/*
 * Holds log-retention settings (seven day counts and three yes/no flags), a list of
 * LogSettingEntity children and a list of obsolete items, and moves them between memory and XML.
 * Data arrives either through SAX callbacks, where initByAttributes reads the element's attributes
 * and placeSonObject receives each parsed child, or through importFromElement on a DOM element. It
 * leaves either as a DOM element from exportToElement or as UTF-8 bytes from doSerialize. Each
 * option field stays null until set, and a null field is left out of the output. Every mutator
 * checks isReadonly first, and setReadonly passes that flag down to all children.
 */
package com.lanretro.sepm.server.module.common.data.configobject.schema;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.ChildGroup;
import com.lanretro.sepm.server.module.common.data.configobject.ConfigObject;
import com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes;
import com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.XMLHelper;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class LogStorage extends ConfigObject {

	public static final long serialVersionUID = 1L;

	/**
	 * Each Integer option is a number of days; null means the attribute was absent or never set,
	 * and then export and serialization omit the attribute.
	 */
	private Integer delEventsDaysOld;
	private Integer compressEventsDaysOld;
	private Integer delCompressEventsDaysOld;
	private Integer delAlertsDaysOld;
	private Integer delUnackAlertsDaysOld;
	private Integer delScansDaysOld;
	private Integer delCommandsDaysOld;
	/**
	 * The Boolean flags travel in XML as "1" or "0"; like the day counts, null means unset and not
	 * written.
	 */
	private Boolean delUnusedPattern;
	private Boolean delEicarEvents;
	private Boolean delInfectedAlerts;

	/**
	 * Delegates with needInit true, so init() runs before the child group is registered.
	 */
	public LogStorage(){
		this(true);
	}

	/**
	 * The nameSpace set here is what doSerialize later writes as the NameSpace attribute. The
	 * child group is registered whether or not init() runs, so the LogSettingEntity accessors can
	 * always find it.
	 */
	public LogStorage(boolean needInit){
		this.nameSpace = "schema";
		if(needInit) init();

		// child group 88 holds the LogSettingEntity children, unbounded
		children.put(SchemaConstants.LOG_SETTING_ENTITY, new ChildGroup(0, Integer.MAX_VALUE));
	}

	public String getObjectTypeName(){
		return "LogStorage";
	}
	/**
	 * Defaults are fixed constants and are not stored in the field: on a fresh object
	 * getOptDelEventsDaysOld returns null while this returns 60.
	 */
	public Integer getDefDelEventsDaysOld(){
		return 60;
	}

	public Integer getOptDelEventsDaysOld(){
		return delEventsDaysOld;
	}

	/**
	 * The readonly check comes before setDirty, so a rejected call leaves the dirty state
	 * unchanged. Passing null clears the option, which then disappears from exported XML.
	 */
	public void setOptDelEventsDaysOld(Integer delEventsDaysOld){
		if(this.isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		this.delEventsDaysOld=delEventsDaysOld;
	}

	public Integer getDefCompressEventsDaysOld(){
		return 7;
	}

	public Integer getOptCompressEventsDaysOld(){
		return compressEventsDaysOld;
	}

	public void setOptCompressEventsDaysOld(Integer compressEventsDaysOld){
		if(this.isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		this.compressEventsDaysOld=compressEventsDaysOld;
	}

	public Integer getDefDelCompressEventsDaysOld(){
		return 7;
	}

	public Integer getOptDelCompressEventsDaysOld(){
		return delCompressEventsDaysOld;
	}

	public void setOptDelCompressEventsDaysOld(Integer delCompressEventsDaysOld){
		if(this.isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		this.delCompressEventsDaysOld=delCompressEventsDaysOld;
	}

	public Integer getDefDelAlertsDaysOld(){
		return 30;
	}

	public Integer getOptDelAlertsDaysOld(){
		return delAlertsDaysOld;
	}

	public void setOptDelAlertsDaysOld(Integer delAlertsDaysOld){
		if(this.isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		this.delAlertsDaysOld=delAlertsDaysOld;
	}

	public Integer getDefDelUnackAlertsDaysOld(){
		return 30;
	}

	public Integer getOptDelUnackAlertsDaysOld(){
		return delUnackAlertsDaysOld;
	}

	public void setOptDelUnackAlertsDaysOld(Integer delUnackAlertsDaysOld){
		if(this.isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		this.delUnackAlertsDaysOld=delUnackAlertsDaysOld;
	}

	public Integer getDefDelScansDaysOld(){
		return 30;
	}

	public Integer getOptDelScansDaysOld(){
		return delScansDaysOld;
	}

	public void setOptDelScansDaysOld(Integer delScansDaysOld){
		if(this.isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		this.delScansDaysOld=delScansDaysOld;
	}

	public Integer getDefDelCommandsDaysOld(){
		return 30;
	}

	public Integer getOptDelCommandsDaysOld(){
		return delCommandsDaysOld;
	}

	public void setOptDelCommandsDaysOld(Integer delCommandsDaysOld){
		if(this.isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		this.delCommandsDaysOld=delCommandsDaysOld;
	}

	/**
	 * Flag defaults are TRUE, but an unset flag is still null in getOptDelUnusedPattern and is not
	 * serialized.
	 */
	public Boolean getDefDelUnusedPattern(){
		return Boolean.TRUE;
	}

	public Boolean getOptDelUnusedPattern(){
		return delUnusedPattern;
	}

	public void setOptDelUnusedPattern(Boolean delUnusedPattern){
		if(this.isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		this.delUnusedPattern=delUnusedPattern;
	}

	public Boolean getDefDelEicarEvents(){
		return Boolean.TRUE;
	}

	public Boolean getOptDelEicarEvents(){
		return delEicarEvents;
	}

	public void setOptDelEicarEvents(Boolean delEicarEvents){
		if(this.isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		this.delEicarEvents=delEicarEvents;
	}

	public Boolean getDefDelInfectedAlerts(){
		return Boolean.TRUE;
	}

	public Boolean getOptDelInfectedAlerts(){
		return delInfectedAlerts;
	}

	public void setOptDelInfectedAlerts(Boolean delInfectedAlerts){
		if(this.isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		this.delInfectedAlerts=delInfectedAlerts;
	}

	/**
	 * Appends through ConfigObject.addChild; the index overload below inserts at a position
	 * instead. Both reject changes once the object is readonly.
	 */
	public void addLogSettingEntity(LogSettingEntity logSettingEntity){
		if(this.isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		addChild(logSettingEntity);
	}

	public void addLogSettingEntity(int index, LogSettingEntity logSettingEntity){
		if(this.isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		addChild(index, logSettingEntity);
	}

	/**
	 * Builds a new Vector on each call, so adding to or removing from the result does not change
	 * the stored children; use the add, set and remove methods for that. The cast relies on the
	 * group holding only LogSettingEntity objects, which the typed add methods keep true.
	 */
	public Vector<LogSettingEntity> getLogSettingEntity(){
		Vector<LogSettingEntity> v = new Vector<LogSettingEntity>();
		ChildGroup tmpV = children.get(SchemaConstants.LOG_SETTING_ENTITY);
		for(Transportable child : tmpV) {
			v.add((LogSettingEntity)child);
		}
		return v;
	}

	/**
	 * The group is registered in the constructor, so it is present here even when no entity has
	 * been added, giving 0.
	 */
	public int getLogSettingEntityCount(){
		ChildGroup childGroup = children.get(SchemaConstants.LOG_SETTING_ENTITY);
		return childGroup.size();
	}

	public LogSettingEntity getLogSettingEntity(int index){
		ChildGroup childGroup = children.get(SchemaConstants.LOG_SETTING_ENTITY);
		return (LogSettingEntity)childGroup.get(index);
	}

	public void setLogSettingEntity(int index, LogSettingEntity logSettingEntity){
		if(this.isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		setChild(index, logSettingEntity);
	}

	public void removeLogSettingEntity(LogSettingEntity logSettingEntity){
		if(this.isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		removeChild(logSettingEntity);
	}

	public int getObjectType(){
		return SchemaConstants.LOG_STORAGE;
	}

	public void validate() throws ValidationException{
	}

	/**
	 * Called by the SAX-driven parser for each finished child element. ObsoleteItem is checked
	 * first. Every placed child marks the object not clean. An Exception thrown while adding an
	 * entity is wrapped in SAXException so it surfaces to the parser.
	 */
	public void placeSonObject(AbstractSchema sonObject) throws SAXException{
		if(sonObject instanceof ObsoleteItem) {
			this.addObsoleteItem((ObsoleteItem) sonObject);
			this.setClean(false);
			return;
		}
		if(sonObject instanceof LogSettingEntity) {
			try {
				this.addLogSettingEntity((LogSettingEntity)sonObject);
				this.setClean(false);
				return;
			} catch(Exception e) {
				throw new SAXException(e);
			}
		}
	}

	public void putTextContent(String tContent) throws SAXException{
	}

	/**
	 * Fields are assigned directly rather than through the setters, so no readonly check or
	 * setDirty happens here. Attributes that are absent leave their fields untouched. A
	 * non-numeric day count, for example DelScansDaysOld="abc", raises a ValidationException with
	 * the message "LogStorage/DelScansDaysOld: invalid attribute value:abc!", which the outer
	 * catch then wraps in a SAXException.
	 */
	public void initByAttributes(Attributes attris) throws SAXException{
		try {
			String value = attris.getValue("DelEventsDaysOld");
			if(value != null) {
				try {
					delEventsDaysOld = new Integer(value);
				} catch(Exception e) {
					throw new ValidationException("LogStorage/DelEventsDaysOld: invalid attribute value:" + value + "!");
				}
			}
		
			value = attris.getValue("CompressEventsDaysOld");
			if(value != null) {
				try {
					compressEventsDaysOld = new Integer(value);
				} catch(Exception e) {
					throw new ValidationException("LogStorage/CompressEventsDaysOld: invalid attribute value:" + value + "!");
				}
			}
		
			value = attris.getValue("DelCompressEventsDaysOld");
			if(value != null) {
				try {
					delCompressEventsDaysOld = new Integer(value);
				} catch(Exception e) {
					throw new ValidationException("LogStorage/DelCompressEventsDaysOld: invalid attribute value:" + value + "!");
				}
			}
		
			value = attris.getValue("DelAlertsDaysOld");
			if(value != null) {
				try {
					delAlertsDaysOld = new Integer(value);
				} catch(Exception e) {
					throw new ValidationException("LogStorage/DelAlertsDaysOld: invalid attribute value:" + value + "!");
				}
			}
		
			value = attris.getValue("DelUnackAlertsDaysOld");
			if(value != null) {
				try {
					delUnackAlertsDaysOld = new Integer(value);
				} catch(Exception e) {
					throw new ValidationException("LogStorage/DelUnackAlertsDaysOld: invalid attribute value:" + value + "!");
				}
			}
		
			value = attris.getValue("DelScansDaysOld");
			if(value != null) {
				try {
					delScansDaysOld = new Integer(value);
				} catch(Exception e) {
					throw new ValidationException("LogStorage/DelScansDaysOld: invalid attribute value:" + value + "!");
				}
			}
		
			value = attris.getValue("DelCommandsDaysOld");
			if(value != null) {
				try {
					delCommandsDaysOld = new Integer(value);
				} catch(Exception e) {
					throw new ValidationException("LogStorage/DelCommandsDaysOld: invalid attribute value:" + value + "!");
				}
			}
		
			// Only the exact string "1" gives true; "0", "true" or "yes" all give false, and only
			// a missing attribute keeps the field null.
			value = attris.getValue("DelUnusedPattern");
			if(value != null) {
				this.delUnusedPattern = "1".equals(value);
			}
		
			value = attris.getValue("DelEicarEvents");
			if(value != null) {
				this.delEicarEvents = "1".equals(value);
			}
		
			value = attris.getValue("DelInfectedAlerts");
			if(value != null) {
				this.delInfectedAlerts = "1".equals(value);
			}
			// The same attributes go on to readElement after the LogStorage-specific ones have
			// been taken.
			this.readElement(attris);
		} catch(RuntimeException e) {
			throw new SAXException(e);
		}
		catch(Exception e){
			throw new SAXException(e);
		}
	}

	/**
	 * The object's own flag is set first, then each LogSettingEntity and each obsolete item, so
	 * entities fetched later through the getters also reject changes.
	 */
	public void setReadonly(){
		super.setReadonly();
		int objCnt = this.getLogSettingEntityCount();
		for(int i=0; i<objCnt; i++)
			this.getLogSettingEntity(i).setReadonly();
		for(int i=0; i<this.getObsoleteItemCount(); i++) {
			ObsoleteItem o = this.getObsoleteItem(i);
			o.setReadonly();
		}
	}

	public void checkIntegrity() throws SAXException{
	}

	/**
	 * The node name must be exactly "LogStorage", otherwise nothing is read. Attribute parsing
	 * matches initByAttributes, but failures are thrown as ValidationException directly instead of
	 * being wrapped.
	 */
	public void importFromElement(org.w3c.dom.Element element) throws ValidationException{
		if (!"LogStorage".equals(element.getNodeName()))
				throw new ValidationException("LogStorage: can't import element(" + element.getNodeName() + ")!");
		String value = XMLHelper.getAttribute(element, "DelEventsDaysOld");
		if(value != null) {
			try{
				delEventsDaysOld = new Integer(value);
			} catch (Exception e) {
				throw new ValidationException("LogStorage/DelEventsDaysOld: invalid attribute value:" + value + "!");
			}
		}
		value = XMLHelper.getAttribute(element, "CompressEventsDaysOld");
		if(value != null) {
			try{
				compressEventsDaysOld = new Integer(value);
			} catch (Exception e) {
				throw new ValidationException("LogStorage/CompressEventsDaysOld: invalid attribute value:" + value + "!");
			}
		}
		value = XMLHelper.getAttribute(element, "DelCompressEventsDaysOld");
		if(value != null) {
			try{
				delCompressEventsDaysOld = new Integer(value);
			} catch (Exception e) {
				throw new ValidationException("LogStorage/DelCompressEventsDaysOld: invalid attribute value:" + value + "!");
			}
		}
		value = XMLHelper.getAttribute(element, "DelAlertsDaysOld");
		if(value != null) {
			try{
				delAlertsDaysOld = new Integer(value);
			} catch (Exception e) {
				throw new ValidationException("LogStorage/DelAlertsDaysOld: invalid attribute value:" + value + "!");
			}
		}
		value = XMLHelper.getAttribute(element, "DelUnackAlertsDaysOld");
		if(value != null) {
			try{
				delUnackAlertsDaysOld = new Integer(value);
			} catch (Exception e) {
				throw new ValidationException("LogStorage/DelUnackAlertsDaysOld: invalid attribute value:" + value + "!");
			}
		}
		value = XMLHelper.getAttribute(element, "DelScansDaysOld");
		if(value != null) {
			try{
				delScansDaysOld = new Integer(value);
			} catch (Exception e) {
				throw new ValidationException("LogStorage/DelScansDaysOld: invalid attribute value:" + value + "!");
			}
		}
		value = XMLHelper.getAttribute(element, "DelCommandsDaysOld");
		if(value != null) {
			try{
				delCommandsDaysOld = new Integer(value);
			} catch (Exception e) {
				throw new ValidationException("LogStorage/DelCommandsDaysOld: invalid attribute value:" + value + "!");
			}
		}
		value = XMLHelper.getAttribute(element, "DelUnusedPattern");
		if(value != null) {
			this.delUnusedPattern = "1".equals(value);
		}
		value = XMLHelper.getAttribute(element, "DelEicarEvents");
		if(value != null) {
			this.delEicarEvents = "1".equals(value);
		}
		value = XMLHelper.getAttribute(element, "DelInfectedAlerts");
		if(value != null) {
			this.delInfectedAlerts = "1".equals(value);
		}
		// Each LogSettingEntity element becomes a new entity that imports itself and is then
		// appended in document order. Appending goes through addLogSettingEntity, so importing
		// into a readonly object throws Error.
		ArrayList<org.w3c.dom.Element> v = XMLHelper.getChildElementByName(element, "LogSettingEntity");
		for(int i=0; i<v.size(); i++) {
			LogSettingEntity logSettingEntityObj = new LogSettingEntity();
			logSettingEntityObj.importFromElement(v.get(i));
			this.addLogSettingEntity(logSettingEntityObj);
		}
		// DeletedI is required on each ObsoleteItem. DeletedT is optional and parsed as a long:
		// DeletedT="12x" raises "LogStorage/ObsoleteItem/DeletedT: invalid attribute value!".
		ArrayList<org.w3c.dom.Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
		for(int i=0; i<obsoleteItems.size(); i++) {
			org.w3c.dom.Element e = obsoleteItems.get(i);
			String deletedI = XMLHelper.getAttribute(e, "DeletedI");
			if(deletedI == null)
				throw new ValidationException("LogStorage/ObsoleteItem/DeletedI: element is require!");
			ObsoleteItem obItem = new ObsoleteItem(deletedI);
			String deletedT = XMLHelper.getAttribute(e, "DeletedT");
			if(deletedT != null) {
				try{
					obItem.setDeletedT(Long.parseLong(deletedT));
				} catch(Exception ex) {
					throw new ValidationException("LogStorage/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			this.addObsoleteItem(obItem);
		}
		// readElement runs after the children are added, and setClean(false) comes last so the
		// imported state is marked as changed.
		this.readElement(element);
		this.setClean(false);
	}

	/**
	 * Calls validate before anything is built. Only non-null options become attributes, and flags
	 * are written as "1" or "0". The output holds every child from getChildren in order, then the
	 * obsolete items, and updateElement adds its data last.
	 */
	public org.w3c.dom.Element exportToElement(org.w3c.dom.Document doc) throws ValidationException{
		validate();
		org.w3c.dom.Element element = doc.createElement("LogStorage");
		if(delEventsDaysOld != null)
			element.setAttribute("DelEventsDaysOld",delEventsDaysOld.toString());
		if(compressEventsDaysOld != null)
			element.setAttribute("CompressEventsDaysOld",compressEventsDaysOld.toString());
		if(delCompressEventsDaysOld != null)
			element.setAttribute("DelCompressEventsDaysOld",delCompressEventsDaysOld.toString());
		if(delAlertsDaysOld != null)
			element.setAttribute("DelAlertsDaysOld",delAlertsDaysOld.toString());
		if(delUnackAlertsDaysOld != null)
			element.setAttribute("DelUnackAlertsDaysOld",delUnackAlertsDaysOld.toString());
		if(delScansDaysOld != null)
			element.setAttribute("DelScansDaysOld",delScansDaysOld.toString());
		if(delCommandsDaysOld != null)
			element.setAttribute("DelCommandsDaysOld",delCommandsDaysOld.toString());
		if(delUnusedPattern != null)
			element.setAttribute("DelUnusedPattern", delUnusedPattern.booleanValue()?"1":"0");
		if(delEicarEvents != null)
			element.setAttribute("DelEicarEvents", delEicarEvents.booleanValue()?"1":"0");
		if(delInfectedAlerts != null)
			element.setAttribute("DelInfectedAlerts", delInfectedAlerts.booleanValue()?"1":"0");
		Vector<?> v = this.getChildren();
		for(int i=0; i<v.size(); i++) {
			Transportable t = (Transportable)v.get(i);
			element.appendChild(t.exportToElement(doc));
		}
		for(int i=0; i<this.getObsoleteItemCount(); i++) {
			ObsoleteItem o = this.getObsoleteItem(i);
			org.w3c.dom.Element e = doc.createElement("ObsoleteItem");
			e.setAttribute("DeletedI",o.getDeletedI());
			// A DeletedT of -1 is treated as having no timestamp, so the attribute is left out. On
			// import, a missing DeletedT is never set.
			if(o.getDeletedT() != -1)
				e.setAttribute("DeletedT",String.valueOf(o.getDeletedT()));
			element.appendChild(e);
		}
		this.updateElement(element);
		return element;
	}

	public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException{
		this.doSerialize(os_for_xml_generating, false);
	}

	/**
	 * Builds the start tag as text, with each attribute followed by a space, and writes it as
	 * UTF-8. The _i, _t, _d and _v attributes are always written, whatever the option fields hold.
	 * An IOException is turned into a ValidationException that carries only its message.
	 */
	public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException{
		try{
			validate();
			StringBuffer strAttrs = new StringBuffer("<LogStorage ");
			if(delEventsDaysOld != null)
				strAttrs.append("DelEventsDaysOld=\"").append(delEventsDaysOld.toString()).append("\" ");
			if(compressEventsDaysOld != null)
				strAttrs.append("CompressEventsDaysOld=\"").append(compressEventsDaysOld.toString()).append("\" ");
			if(delCompressEventsDaysOld != null)
				strAttrs.append("DelCompressEventsDaysOld=\"").append(delCompressEventsDaysOld.toString()).append("\" ");
			if(delAlertsDaysOld != null)
				strAttrs.append("DelAlertsDaysOld=\"").append(delAlertsDaysOld.toString()).append("\" ");
			if(delUnackAlertsDaysOld != null)
				strAttrs.append("DelUnackAlertsDaysOld=\"").append(delUnackAlertsDaysOld.toString()).append("\" ");
			if(delScansDaysOld != null)
				strAttrs.append("DelScansDaysOld=\"").append(delScansDaysOld.toString()).append("\" ");
			if(delCommandsDaysOld != null)
				strAttrs.append("DelCommandsDaysOld=\"").append(delCommandsDaysOld.toString()).append("\" ");
			if(delUnusedPattern != null)
				strAttrs.append("DelUnusedPattern=").append(delUnusedPattern.booleanValue()?"\"1\" ":"\"0\" ");
			if(delEicarEvents != null)
				strAttrs.append("DelEicarEvents=").append(delEicarEvents.booleanValue()?"\"1\" ":"\"0\" ");
			if(delInfectedAlerts != null)
				strAttrs.append("DelInfectedAlerts=").append(delInfectedAlerts.booleanValue()?"\"1\" ":"\"0\" ");
			// NameSpace is written only when it has non-blank text; the constructor always sets
			// "schema".
			if(this.nameSpace != null && this.nameSpace.trim().length() > 0)
				strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");
			strAttrs.append("_i=\"").append(this.getI()).append("\" ");
			strAttrs.append("_t=\"").append(this.getT()).append("\" ");
			strAttrs.append("_d=\"").append(this.getD()).append("\" ");
			strAttrs.append("_v=\"").append(this.getV()).append("\" ");
			// trim drops the trailing space after the last attribute, so the tag ends cleanly
			// before '>' or "/>" is appended.
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			// closed records whether '>' has already been written, which decides between a
			// self-closing tag and an explicit end tag.
			boolean closed = false;
			Vector<?> v = this.getChildren();
			int cNum = v.size();
			int oNum = this.getObsoleteItemCount();
			// Children are written before obsolete items, the same order exportToElement uses, and
			// each writes its own markup to the same stream.
			if(cNum>0 || oNum>0) {
				os_for_xml_generating.write('>');
				closed = true;
				for(int i=0; i<v.size(); i++) {
					Transportable t = (Transportable)v.get(i);
					t.doSerialize(os_for_xml_generating);
				}
				for(int i=0; i<this.getObsoleteItemCount(); i++) {
					ObsoleteItem o = this.getObsoleteItem(i);
					o.doSerialize(os_for_xml_generating);
				}
			}
			// Metadata is written only when requested and when getMetadataAttributes returns an
			// object. If no children opened the tag, it is opened here first. Owner is added only
			// when non-null.
			if (appendMetadata) {
				MetadataAttributes metadata = getMetadataAttributes();
				if (metadata != null) {
					if (!closed) {
						os_for_xml_generating.write('>');
						closed = true;
					}
					StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
					metaStr.append(metadata.getChecksum()).append("\"");

					if (metadata.getOwner() != null) {
						metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
					}
					 metaStr.append("/>");
					os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
				}
			}
			// With no children, no obsolete items and no metadata the output is a single tag such
			// as <LogStorage DelScansDaysOld="30" ... _v="..."/>; otherwise the content is
			// followed by "</LogStorage>".
			if(!closed)
				os_for_xml_generating.write("/>".getBytes("UTF-8"));
			else
				os_for_xml_generating.write("</LogStorage>".getBytes("UTF-8"));
		}catch(java.io.IOException e){
			throw new ValidationException(e.getMessage());
		}
	}
}
