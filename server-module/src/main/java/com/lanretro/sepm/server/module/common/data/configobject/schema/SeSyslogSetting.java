/*
 * Holds a syslog setting record (an enable flag, a server string, a level, a failure threshold, a
 * failure interval and an alive interval) and moves it between Java fields and XML. Values come in
 * from SAX attributes through initByAttributes, with ObsoleteItem children arriving through
 * placeSonObject, or from a DOM element through importFromElement. They go out as a DOM element
 * through exportToElement, or as raw UTF-8 bytes through doSerialize. Each field may be null,
 * meaning the attribute is absent, and the getDef methods return fixed defaults without ever
 * filling the fields. Every setter throws an Error while isReadonly() reports true.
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

public class SeSyslogSetting extends ConfigObject{


	public static final long serialVersionUID = 0x1;

	/**
	 * All six fields are boxed so that null can stand for "not present". The exporters skip null
	 * fields, and the importers leave a field unchanged when its attribute is missing.
	 */
	private Boolean enable;
	private String syslogServer;
	private Integer level;
	private Integer failureThreshold;
	private Integer failureInterval;
	private Integer aliveInterval;

	public SeSyslogSetting(){
		this(true);
	}
	/**
	 * Passing false skips init(); the no-argument constructor always runs it.
	 */
	public SeSyslogSetting(boolean needInit){
		// doSerialize writes this value out as the NameSpace attribute because it is not blank.
		nameSpace="schema";
		if(needInit){
			init();
		}
	}

	public String getObjectTypeName(){
		return "SeSyslogSetting";
	}

	/**
	 * The default is kept apart from the stored value. getOptEnable returns null when nothing is
	 * set, so callers fall back to this false value themselves.
	 */
	public Boolean getDefEnable(){
		return Boolean.FALSE;
	}

	public Boolean getOptEnable(){
		return enable;
	}

	public void setOptEnable(Boolean value){
		// A java.lang.Error is thrown here, so an ordinary catch(Exception) block will not swallow
		// a write to a read-only object.
		if(this.isReadonly()){
			throw(new java.lang.Error("The schema object is got by readonly, can't be changed!"));
		}
		// setDirty runs on every call, even when the new value equals the old one, so any set call
		// marks the object dirty.
		this.setDirty();
		enable=value;
	}

	public String getOptSyslogServer(){
		return syslogServer;
	}

	public void setOptSyslogServer(String value){
		if(this.isReadonly()){
			throw(new java.lang.Error("The schema object is got by readonly, can't be changed!"));
		}
		this.setDirty();
		syslogServer=value;
	}

	public Integer getDefLevel(){
		return 3;
	}

	public Integer getOptLevel(){
		return level;
	}

	public void setOptLevel(Integer value){
		if(this.isReadonly()){
			throw(new java.lang.Error("The schema object is got by readonly, can't be changed!"));
		}
		this.setDirty();
		level=value;
	}

	public Integer getDefFailureThreshold(){
		return 0;
	}

	public Integer getOptFailureThreshold(){
		return failureThreshold;
	}

	public void setOptFailureThreshold(Integer value){
		if(this.isReadonly()){
			throw(new java.lang.Error("The schema object is got by readonly, can't be changed!"));
		}
		this.setDirty();
		failureThreshold=value;
	}

	public Integer getDefFailureInterval(){
		return 0;
	}

	public Integer getOptFailureInterval(){
		return failureInterval;
	}

	public void setOptFailureInterval(Integer value){
		if(this.isReadonly()){
			throw(new java.lang.Error("The schema object is got by readonly, can't be changed!"));
		}
		this.setDirty();
		failureInterval=value;
	}

	public Integer getDefAliveInterval(){
		return 30;
	}

	public Integer getOptAliveInterval(){
		return aliveInterval;
	}

	public void setOptAliveInterval(Integer value){
		if(this.isReadonly()){
			throw(new java.lang.Error("The schema object is got by readonly, can't be changed!"));
		}
		this.setDirty();
		aliveInterval=value;
	}


	public int getObjectType(){
		return SchemaConstants.SE_SYSLOG_SETTING;
	}

	/**
	 * This body is empty, so the validate() calls at the start of both export paths reject nothing
	 * at present.
	 */
	public void validate() throws ValidationException{
	}

	/**
	 * During SAX parsing only ObsoleteItem children are kept; any other child schema object passed
	 * in is dropped without error.
	 */
	public void placeSonObject(AbstractSchema sonObject) throws SAXException{
		if(sonObject instanceof ObsoleteItem){
			addObsoleteItem((ObsoleteItem)sonObject);
			this.setClean(false);
		}
	}

	public void putTextContent(String tContent) throws SAXException{
		//SE_SYSLOG doesn't have text content, ignore it.
	}

	public void initByAttributes(Attributes attris) throws SAXException{
		try{
			 String value=null;
			 value=attris.getValue("Enable");
			 if(value!=null){
				 // Only the exact string "1" gives true. For example "true", "yes" or "0" all give
				 // false, which matches the "1"/"0" form the exporters write.
				 enable=("1".equals(value)?true:false);
			 }
			 value=attris.getValue("SyslogServer");
			 if(value!=null){
				 syslogServer=value;
			 }
			 value=attris.getValue("Level");
			 if(value!=null){
				 try{
				 	// new Integer rejects strings such as "3.0", " 3" or "" with a
				 	// NumberFormatException. That becomes a ValidationException naming the
				 	// attribute, and the outer catch then wraps it in a SAXException.
				 	level=new Integer(value);
				 }catch(Exception e){
					throw new ValidationException("SeSyslogSetting/Level: invalid attribute value:"+value+"!");
				 }
			 }
			 value=attris.getValue("FailureThreshold");
			 if(value!=null){
				 try{
				 	failureThreshold=new Integer(value);
				 }catch(Exception e){
					throw new ValidationException("SeSyslogSetting/FailureThreshold: invalid attribute value:"+value+"!");
				 }
			 }
			 value=attris.getValue("FailureInterval");
			 if(value!=null){
				 try{
				 	failureInterval=new Integer(value);
				 }catch(Exception e){
					throw new ValidationException("SeSyslogSetting/FailureInterval: invalid attribute value:"+value+"!");
				 }
			 }
			 value=attris.getValue("AliveInterval");
			 if(value!=null){
				 try{
				 	aliveInterval=new Integer(value);
				 }catch(Exception e){
					throw new ValidationException("SeSyslogSetting/AliveInterval: invalid attribute value:"+value+"!");
				 }
			 }
			 readElement(attris);
		 }catch(RuntimeException e){
		 	throw new SAXException(e);
		 }catch(Exception e){
		 	throw new SAXException(e);
		 }
	}

	/**
	 * Each obsolete item is also marked read-only, so the items this object owns follow its own
	 * read-only state.
	 */
	public void setReadonly(){
		super.setReadonly();
		for(int i=0;i<getObsoleteItemCount();i++){
			ObsoleteItem o=getObsoleteItem(i);
			o.setReadonly();
		}
	}

	public void checkIntegrity() throws SAXException{
		//Do nothing now
	}

	public void importFromElement(Element element) throws ValidationException{
		// The node name must be exactly "SeSyslogSetting"; any other element is refused before any
		// field is touched.
		if(!"SeSyslogSetting".equals(element.getNodeName())){
			throw new ValidationException("SeSyslogSetting: can't import element("+element.getNodeName()+")!");
		}
		String value=null;
		value=XMLHelper.getAttribute(element,"Enable");
		if(value!=null){
			enable=("1".equals(value)?true:false);
		}
		value=XMLHelper.getAttribute(element,"SyslogServer");
		if(value!=null){
			syslogServer=value;
		}
		value=XMLHelper.getAttribute(element,"Level");
		if(value!=null){
			try{
				level=new Integer(value);
			}catch(Exception e){
				throw new ValidationException("SeSyslogSetting/Level: invalid attribute value:"+value+"!");
			}
		}
		value=XMLHelper.getAttribute(element,"FailureThreshold");
		if(value!=null){
			try{
				failureThreshold=new Integer(value);
			}catch(Exception e){
				throw new ValidationException("SeSyslogSetting/FailureThreshold: invalid attribute value:"+value+"!");
			}
		}
		value=XMLHelper.getAttribute(element,"FailureInterval");
		if(value!=null){
			try{
				failureInterval=new Integer(value);
			}catch(Exception e){
				throw new ValidationException("SeSyslogSetting/FailureInterval: invalid attribute value:"+value+"!");
			}
		}
		value=XMLHelper.getAttribute(element,"AliveInterval");
		if(value!=null){
			try{
				aliveInterval=new Integer(value);
			}catch(Exception e){
				throw new ValidationException("SeSyslogSetting/AliveInterval: invalid attribute value:"+value+"!");
			}
		}
		// Each ObsoleteItem child must carry DeletedI, otherwise the import fails. DeletedT is
		// optional and is parsed as a long; exportToElement writes it back only when it is not -1.
		ArrayList<Element> obsoleteItems=XMLHelper.getChildElementByName(element,"ObsoleteItem");
		for(int i=0;i<obsoleteItems.size();i++){
			Element e=obsoleteItems.get(i);
			String deletedI=XMLHelper.getAttribute(e,"DeletedI");
			if(deletedI==null){
				throw new ValidationException("SeSyslogSetting/ObsoleteItem/DeletedI: element is require!");
			}
			ObsoleteItem obItem=new ObsoleteItem(deletedI);
			String deletedT=XMLHelper.getAttribute(e,"DeletedT");
			if(deletedT!=null){
				try{
					obItem.setDeletedT(Long.parseLong(deletedT));
				}catch(Exception ex){
					throw new ValidationException("SeSyslogSetting/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			this.addObsoleteItem(obItem);
		}
		// The obsolete items are added before readElement and setClean(false) run, so both of
		// these see the full imported state.
		readElement(element);
		this.setClean(false);
	}

	public Element exportToElement(Document doc) throws ValidationException{
		this.validate();
		Element element=doc.createElement("SeSyslogSetting");
		if(enable!=null){
			// Enable is written as "1" or "0", which are the two forms the importers map back to
			// true and false.
			element.setAttribute("Enable",enable?"1":"0");
		}
		if(syslogServer!=null){
			element.setAttribute("SyslogServer",syslogServer);
		}
		if(level!=null){
			element.setAttribute("Level",level.toString());
		}
		if(failureThreshold!=null){
			element.setAttribute("FailureThreshold",failureThreshold.toString());
		}
		if(failureInterval!=null){
			element.setAttribute("FailureInterval",failureInterval.toString());
		}
		if(aliveInterval!=null){
			element.setAttribute("AliveInterval",aliveInterval.toString());
		}

		// Generic children are appended first and obsolete items after them, and updateElement
		// receives the finished element last.
		Vector v=this.getChildren();
		for(int i=0;i<v.size();i++){
			Transportable t=(Transportable)v.get(i);
			element.appendChild(t.exportToElement(doc));
		}
		for(int i=0;i<getObsoleteItemCount();i++){
			ObsoleteItem o=this.getObsoleteItem(i);
			Element e=doc.createElement("ObsoleteItem");
			e.setAttribute("DeletedI",o.getDeletedI());
			if(o.getDeletedT()!=-1){
				e.setAttribute("DeletedT",String.valueOf(o.getDeletedT()));
			}
			element.appendChild(e);
		}
		updateElement(element);
		return element;
	}

	public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException{
		doSerialize(os_for_xml_generating,false);
	}

	/**
	 * Builds the start tag as text instead of through a DOM. The tag is left open so that the
	 * later steps can decide between a self-closing "/>" and a full body with a closing tag.
	 */
	public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException{
		try{
			this.validate();
			//Attributes
			StringBuffer strAttrs=new StringBuffer("<SeSyslogSetting ");

			if(enable!=null){
				// The quotes around the Enable value are part of the appended literal, unlike the
				// other attributes, which append the quotes separately.
				strAttrs.append("Enable=").append(enable?"\"1\" ":"\"0\" ");
			}

			if(syslogServer!=null){
				// SyslogServer is the only schema value passed through checkXMLContent; the others
				// are Integer strings.
				strAttrs.append("SyslogServer=\"").append(AbstractSchema.checkXMLContent(syslogServer)).append("\" ");
			}

			if(level!=null){
				strAttrs.append("Level=\"").append(level.toString()).append("\" ");
			}

			if(failureThreshold!=null){
				strAttrs.append("FailureThreshold=\"").append(failureThreshold.toString()).append("\" ");
			}

			if(failureInterval!=null){
				strAttrs.append("FailureInterval=\"").append(failureInterval.toString()).append("\" ");
			}

			if(aliveInterval!=null){
				strAttrs.append("AliveInterval=\"").append(aliveInterval.toString()).append("\" ");
			}

			if(nameSpace!=null&&nameSpace.trim().length()>0){
				strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
			}
			// These four bookkeeping attributes are always written, whether or not any schema
			// field is set.
			strAttrs.append("_i=\"").append(this.getI()).append("\" ");
			strAttrs.append("_t=\"").append(this.getT()).append("\" ");
			strAttrs.append("_d=\"").append(this.getD()).append("\" ");
			strAttrs.append("_v=\"").append(this.getV()).append("\" ");
			// trim drops the trailing space left after the last attribute, so the tag ends cleanly
			// before the '>' or '/>' that follows.
			os_for_xml_generating.write((strAttrs.toString().trim()).getBytes("UTF-8"));
			//Children,ObsoleteItem
			boolean closed=false;
			Vector v=this.getChildren();
			int cNum=v.size();
			int oNum=getObsoleteItemCount();
			// With no children and no obsolete items, the output stays a bare start tag for now.
			// With one obsolete item the output is "<SeSyslogSetting ...>", then the item, then
			// "</SeSyslogSetting>".
			if(cNum>0||oNum>0){
				os_for_xml_generating.write('>');
				closed=true;
				for(int i=0;i<v.size();i++){
					Transportable t=(Transportable)v.get(i);
					t.doSerialize(os_for_xml_generating);
				}
				for(int i=0;i<getObsoleteItemCount();i++){
					ObsoleteItem o=this.getObsoleteItem(i);
					o.doSerialize(os_for_xml_generating);
				}
			}
			// Metadata is written only when the caller asks for it and getMetadataAttributes
			// returns non-null. If no body has been opened yet, it first writes '>' so that the
			// Metadata element lands inside the tag.
			if(appendMetadata){
				MetadataAttributes metadata=this.getMetadataAttributes();
				if(metadata!=null){
					if(!closed){
						os_for_xml_generating.write('>');
						closed=true;
					}
					StringBuffer metaStr=new StringBuffer("<Metadata ChechSum=\"");
					metaStr.append(metadata.getChecksum()).append("\"");
					if(metadata.getOwner()!=null){
						metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
					}
					metaStr.append("/>");
					os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
				}
			}
			//closing
			if(!closed){
				os_for_xml_generating.write("/>".getBytes("UTF-8"));
			}else{
				os_for_xml_generating.write(("</SeSyslogSetting>").getBytes("UTF-8"));
			}
		}catch(IOException e){
			throw new ValidationException(e.getMessage());
		}
	}
}
