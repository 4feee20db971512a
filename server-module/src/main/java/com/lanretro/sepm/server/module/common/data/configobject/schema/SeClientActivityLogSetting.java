/*
 * Holds six optional settings as nullable fields and moves them between three XML forms: SAX
 * attributes in initByAttributes, DOM elements in importFromElement and exportToElement, and a
 * byte stream in doSerialize. A null field means the attribute is absent, so the exporters skip it
 * and the getDef methods supply the fallback value. Every setter refuses changes once setReadonly
 * has run, and marks the object dirty before it stores the value. ObsoleteItem children travel
 * with the settings in each form, and the base class's readElement and updateElement handle its
 * own attributes.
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

public class SeClientActivityLogSetting extends ConfigObject {


	public static final long serialVersionUID = 1L;

	public SeClientActivityLogSetting(){
		this(true);
	}
	
	/**
	 * Passing false skips init(), so a caller that will fill the object from parsed XML avoids the
	 * base initialisation. nameSpace is set in both cases, and doSerialize later writes it as the
	 * NameSpace attribute.
	 */
	public SeClientActivityLogSetting(boolean needInit){
		nameSpace = "schema";
		if(needInit)
			init();
	}

	public String getObjectTypeName(){
		return "SeClientActivityLogSetting";
	}
	
	// Definition of Basic Type Item Enable
	
	
	
	private Boolean enable;
	
	/**
	 * <p>Default value of "Enable" attribute is "true".</p>
	 * @return Return the default value, "true".
	 */
	public Boolean getDefEnable(){
		return Boolean.TRUE ;
	}

	public Boolean getOptEnable(){
		return enable;
	}

	public void setOptEnable(Boolean value) {
		// Error is unchecked and is not an Exception, so the catch blocks in this class that catch
		// Exception do not catch it.
		if( isReadonly() )
			throw new Error("The schema object is got by readonly, can't be changed!");
		this.setDirty();
		this.enable = value;
	}


	
	// Definition of Basic Type Item MaxLogSize
	
	
	
	private Long maxLogSize;
	
	/**
	 * <p>Default value of "MaxLogSize" attribute is "524288".</p>
	 * @return Return the default value, "524288".
	 */
	public Long getDefMaxLogSize(){
		return 524288L ;
	}

	public Long getOptMaxLogSize(){
		return maxLogSize;
	}

	public void setOptMaxLogSize(Long value) {
		if( isReadonly() )
			throw new Error("The schema object is got by readonly, can't be changed!");
		this.setDirty();
		this.maxLogSize = value;
	}


	
	// Definition of Basic Type Item MaxLogDays
	
	
	
	private Integer maxLogDays;

	/**
	 * Unlike the other five items, MaxLogDays has no getDef method, so a null here has no fallback
	 * in this class.
	 */
	public Integer getOptMaxLogDays(){
		return maxLogDays;
	}

	public void setOptMaxLogDays(Integer value) {
		if( isReadonly() )
			throw new Error("The schema object is got by readonly, can't be changed!");
		this.setDirty();
		this.maxLogDays = value;
	}


	
	// Definition of Basic Type Item MaxLogDamperIdleTime
	
	
	
	private Integer maxLogDamperIdleTime;
	
	/**
	 * <p>Default value of "MaxLogDamperIdleTime" attribute is "60".</p>
	 * @return Return the default value, "60".
	 */
	public Integer getDefMaxLogDamperIdleTime(){
		return 60 ;
	}

	public Integer getOptMaxLogDamperIdleTime(){
		return maxLogDamperIdleTime;
	}

	public void setOptMaxLogDamperIdleTime(Integer value) {
		if( isReadonly() )
			throw new Error("The schema object is got by readonly, can't be changed!");
		this.setDirty();
		this.maxLogDamperIdleTime = value;
	}


	
	// Definition of Basic Type Item MaxLogDamperPeriod
	
	
	
	private Integer maxLogDamperPeriod;
	
	/**
	 * <p>Default value of "MaxLogDamperPeriod" attribute is "7200".</p>
	 * @return Return the default value, "7200".
	 */
	public Integer getDefMaxLogDamperPeriod(){
		return 7200 ;
	}

	public Integer getOptMaxLogDamperPeriod(){
		return maxLogDamperPeriod;
	}

	public void setOptMaxLogDamperPeriod(Integer value) {
		if( isReadonly() )
			throw new Error("The schema object is got by readonly, can't be changed!");
		this.setDirty();
		this.maxLogDamperPeriod = value;
	}


	
	// Definition of Basic Type Item UploadIt
	
	
	
	private Boolean uploadIt;
	
	/**
	 * <p>Default value of "UploadIt" attribute is "false".</p>
	 * @return Return the default value, "false".
	 */
	public Boolean getDefUploadIt(){
		return Boolean.FALSE ;
	}

	public Boolean getOptUploadIt(){
		return uploadIt;
	}

	public void setOptUploadIt(Boolean value) {
		if( isReadonly() )
			throw new Error("The schema object is got by readonly, can't be changed!");
		this.setDirty();
		this.uploadIt = value;
	}


	
	
	
	public int getObjectType(){
		return SchemaConstants.SE_CLIENT_ACTIVITY_LOG_SETTING;
	}
	
	
	
	public void validate() throws ValidationException{

		

	}

	
	
	/**
	 * Only ObsoleteItem children are kept, and setClean(false) records that the object changed.
	 * Any other child type is dropped without an error.
	 */
	public void placeSonObject(AbstractSchema sonObject) throws SAXException{

			if( sonObject instanceof ObsoleteItem ){
				this.addObsoleteItem((ObsoleteItem)sonObject);
				this.setClean(false);
				return;
			} 
			
		
	}
	
	
	public void putTextContent(String tContent) throws SAXException{

		
		
	}
	
	
	/**
	 * Each present attribute overwrites its field directly, without the setters, so the readonly
	 * check and setDirty are not applied. An absent attribute leaves the field as it was.
	 */
	public void initByAttributes(Attributes attris) throws SAXException{
		try{

				String value;

				
				value = attris.getValue("Enable");
				if( value != null ){
					// Only the exact string "1" gives true, so "true", "0" and "yes" all give
					// false.
					this.enable = "1".equals(value);
				}
			
				
				value = attris.getValue("MaxLogSize");
				if( value != null ){
					try{
						this.maxLogSize = new Long(value);
					}catch(Exception e){
						// This ValidationException is caught by the outer catch and rethrown
						// wrapped in a SAXException. For example, MaxLogSize="abc" reaches the SAX
						// parser as a SAXException whose cause names the attribute.
						throw new ValidationException("SeClientActivityLogSetting/MaxLogSize: invalid attribute value:"+value+"!");
					}
				}
			
				
				value = attris.getValue("MaxLogDays");
				if( value != null ){
					try{
						this.maxLogDays = new Integer(value);
					}catch(Exception e){
						throw new ValidationException("SeClientActivityLogSetting/MaxLogDays: invalid attribute value:"+value+"!");
					}
				}
			
				
				value = attris.getValue("MaxLogDamperIdleTime");
				if( value != null ){
					try{
						this.maxLogDamperIdleTime = new Integer(value);
					}catch(Exception e){
						throw new ValidationException("SeClientActivityLogSetting/MaxLogDamperIdleTime: invalid attribute value:"+value+"!");
					}
				}
			
				
				value = attris.getValue("MaxLogDamperPeriod");
				if( value != null ){
					try{
						this.maxLogDamperPeriod = new Integer(value);
					}catch(Exception e){
						throw new ValidationException("SeClientActivityLogSetting/MaxLogDamperPeriod: invalid attribute value:"+value+"!");
					}
				}
			
				
				value = attris.getValue("UploadIt");
				if( value != null ){
					this.uploadIt = "1".equals(value);
				}
			

				// readElement runs only after all six attributes parse, so a bad number stops the
				// base class from reading its own attributes.
				this.readElement(attris);

		}catch( Exception e){
			throw new SAXException(e);
		}
	}
	
	public void setReadonly(){
		super.setReadonly();
		// Readonly is pushed down to each obsolete item so they cannot be changed through this
		// object either.
		for( int i=0; i<this.getObsoleteItemCount(); i++ ){
			ObsoleteItem o = this.getObsoleteItem(i);
			o.setReadonly();
		}
	}
	
	public void checkIntegrity() throws SAXException{

			
	}
	
	public void importFromElement(Element element) throws ValidationException{
		
		// The node name must match exactly. A differently named element is rejected before any
		// field changes.
		if( !("SeClientActivityLogSetting".equals(element.getNodeName()))){
			throw new ValidationException("SeClientActivityLogSetting: can't import element("+element.getNodeName()+")!");
		}

		// The parsing here follows initByAttributes, but a failure is thrown as
		// ValidationException itself and is not wrapped in a SAXException.
		String value = XMLHelper.getAttribute(element, "Enable");
		if( value != null ){
			this.enable = "1".equals(value);
		}
		
		
		value = XMLHelper.getAttribute(element, "MaxLogSize");
		if( value != null ){
			try{
				this.maxLogSize = new Long(value);
			}catch(Exception e){
				throw new ValidationException("SeClientActivityLogSetting/MaxLogSize: invalid attribute value:"+value+"!");
			}
		}
		
		
		value = XMLHelper.getAttribute(element, "MaxLogDays");
		if( value != null ){
			try{
				this.maxLogDays = new Integer(value);
			}catch(Exception e){
				throw new ValidationException("SeClientActivityLogSetting/MaxLogDays: invalid attribute value:"+value+"!");
			}
		}
		
		
		value = XMLHelper.getAttribute(element, "MaxLogDamperIdleTime");
		if( value != null ){
			try{
				this.maxLogDamperIdleTime = new Integer(value);
			}catch(Exception e){
				throw new ValidationException("SeClientActivityLogSetting/MaxLogDamperIdleTime: invalid attribute value:"+value+"!");
			}
		}
		
		
		value = XMLHelper.getAttribute(element, "MaxLogDamperPeriod");
		if( value != null ){
			try{
				this.maxLogDamperPeriod = new Integer(value);
			}catch(Exception e){
				throw new ValidationException("SeClientActivityLogSetting/MaxLogDamperPeriod: invalid attribute value:"+value+"!");
			}
		}
		
		
		value = XMLHelper.getAttribute(element, "UploadIt");
		if( value != null ){
			this.uploadIt = "1".equals(value);
		}
		

		//ObsoleteItem 
		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
		for( int i=0;i<obsoleteItems.size();i++){
			Element e = obsoleteItems.get(i);
			String deletedI = XMLHelper.getAttribute(e, "DeletedI");
			// DeletedI is required and a missing one aborts the import. If DeletedT is absent, the
			// item keeps the value ObsoleteItem gives it by default, and exportToElement treats -1
			// as not set.
			if( deletedI == null ){
				throw new ValidationException("SeClientActivityLogSetting/ObsoleteItem/DeletedI: element is require!");
			}
			ObsoleteItem obItem = new ObsoleteItem(deletedI);
			String deletedT = XMLHelper.getAttribute(e, "DeletedT");
			if( deletedT != null ){
				try{
					obItem.setDeletedT(Long.parseLong(deletedT));
				}catch(Exception e1){
					throw new ValidationException("SeClientActivityLogSetting/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			// Items are appended to those already held, so importing into a non-empty object adds
			// to its list instead of replacing it.
			this.addObsoleteItem(obItem);
		}

		this.readElement(element);
		
		// Marking the object not clean records that the import changed it.
		this.setClean(false);
	}
	
	public Element exportToElement(Document doc) throws ValidationException{

		// validate runs first, so any ValidationException it throws comes before the element is
		// created.
		this.validate();
		
		Element element = doc.createElement("SeClientActivityLogSetting");
			
		
		// Booleans are written as "1" or "0", the same form the two readers accept.
		if( enable != null )
			element.setAttribute("Enable",enable.booleanValue()?"1":"0");
		
		
		if( maxLogSize != null )
			element.setAttribute("MaxLogSize",maxLogSize.toString());
		
		
		if( maxLogDays != null )
			element.setAttribute("MaxLogDays",maxLogDays.toString());
		
		
		if( maxLogDamperIdleTime != null )
			element.setAttribute("MaxLogDamperIdleTime",maxLogDamperIdleTime.toString());
		
		
		if( maxLogDamperPeriod != null )
			element.setAttribute("MaxLogDamperPeriod",maxLogDamperPeriod.toString());
		
		
		if( uploadIt != null )
			element.setAttribute("UploadIt",uploadIt.booleanValue()?"1":"0");
		

		// Generic children come before obsolete items in the element. Each child must implement
		// Transportable, or the cast fails.
		Vector<?> v = this.getChildren();
		for(int i=0;i<v.size();i++){
			Transportable t = (Transportable)v.get(i);
			element.appendChild(t.exportToElement(doc));
		}
		
		for( int i=0; i<this.getObsoleteItemCount(); i++ ){
			ObsoleteItem o = this.getObsoleteItem(i);
			Element e = doc.createElement("ObsoleteItem");
			e.setAttribute("DeletedI", o.getDeletedI());
			// A DeletedT of -1 is left out, so an item imported without DeletedT is exported
			// without it too.
			if( o.getDeletedT() != -1 ){
				e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
			}
			element.appendChild(e);
		}

		// updateElement lets the base class add its own attributes to the element after this class
		// has filled it.
		this.updateElement(element);
		return element;
	}
	
	public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException{
		// Metadata is not written by this form.
		doSerialize(os_for_xml_generating,false);
	}
	
	public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException{
		try{

			this.validate();

			// The opening tag is written without its closing '>', so later steps can end it either
			// as an empty tag "/>" or with '>' and content.
			StringBuffer strAttrs = new StringBuffer("<SeClientActivityLogSetting ");
		
			
			if( enable != null )
				strAttrs.append("Enable=").append((enable.booleanValue()?"\"1\" ":"\"0\" "));
			
			
			if( maxLogSize != null )
				strAttrs.append("MaxLogSize=\"").append(maxLogSize.toString()).append("\" ");
			
			
			if( maxLogDays != null )
				strAttrs.append("MaxLogDays=\"").append(maxLogDays.toString()).append("\" ");
			
			
			if( maxLogDamperIdleTime != null )
				strAttrs.append("MaxLogDamperIdleTime=\"").append(maxLogDamperIdleTime.toString()).append("\" ");
			
			
			if( maxLogDamperPeriod != null )
				strAttrs.append("MaxLogDamperPeriod=\"").append(maxLogDamperPeriod.toString()).append("\" ");
			
			
			if( uploadIt != null )
				strAttrs.append("UploadIt=").append((uploadIt.booleanValue()?"\"1\" ":"\"0\" "));
			

		    // NameSpace is written only when it is not blank. The _i, _t, _d and _v values from
		    // the base class are always written.
		    if( nameSpace != null && nameSpace.trim().length() > 0 )
		    	strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
		    strAttrs.append("_i=\"").append(getI()).append("\" ");
		    strAttrs.append("_t=\"").append(getT()).append("\" ");
		    strAttrs.append("_d=\"").append(getD()).append("\" ");
		    strAttrs.append("_v=\"").append(this.getV()).append("\" ");

			// trim() removes the trailing space left by the last attribute. For example, with only
			// Enable=true set, the stream holds `<SeClientActivityLogSetting Enable="1"
			// NameSpace="schema" _i="…" _t="…" _d="…" _v="…"` at this point.
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

			boolean closed  = false;
			Vector<?> v = this.getChildren();
			int cNum = v.size();
			int oNum = this.getObsoleteItemCount();
			// The closed flag records whether '>' has been written, and it decides the ending at
			// the bottom of the method: "/>" when there is no content, or the full end tag
			// otherwise.
			if( cNum > 0 || oNum > 0 ){
			    os_for_xml_generating.write('>');closed=true;

				for(int i=0;i<v.size();i++){
					Transportable t = (Transportable)v.get(i);
					t.doSerialize(os_for_xml_generating);
				}

				// Obsolete items are written after the generic children, in the same order
				// exportToElement uses.
				for( int i=0; i<this.getObsoleteItemCount(); i++ ){
					ObsoleteItem o = this.getObsoleteItem(i);
					o.doSerialize(os_for_xml_generating);
				}
			}
			
			if( appendMetadata ){
				MetadataAttributes metadata = this.getMetadataAttributes();
				if( metadata != null ){
					// Metadata is content, so it also forces the opening tag to be closed if it
					// has no children or obsolete items. Without that, a Metadata element would
					// land inside the attribute list.
					if( !closed ){
				 	   os_for_xml_generating.write('>');
				 	   closed=true;
					}
					
					// The attribute name is written as ChechSum, exactly as spelled here, so any
					// reader of this output has to use the same name.
					StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
					metaStr.append(metadata.getChecksum()).append("\"");
					if( metadata.getOwner()!=null)
						metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
					metaStr.append("/>");
					os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
				}
			}

			// For example, with no children, no obsolete items and no metadata, the output ends
			// with `_v="…"/>`. Otherwise it ends with `</SeClientActivityLogSetting>`.
			if( !closed ){
			   os_for_xml_generating.write("/>".getBytes("UTF-8"));
			}else{
			   os_for_xml_generating.write("</SeClientActivityLogSetting>".getBytes("UTF-8"));
			}

		}catch( IOException e){
			// Only the message of the IOException is kept. The original exception is not attached
			// as a cause.
			throw new ValidationException(e.getMessage());
		}
	}
	
}
