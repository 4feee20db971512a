/*
 * Holds four optional telemetry attributes, one string and three Long values, as a config object
 * that moves between XML and memory. It is filled from SAX attributes through initByAttributes,
 * with nested ObsoleteItem objects passed in through placeSonObject, or from a DOM element through
 * importFromElement. It is written out as a DOM element by exportToElement or as raw UTF-8 markup
 * by doSerialize. Setters refuse changes once setReadonly has frozen the object. A null field
 * simply leaves its attribute out, and validate accepts any state.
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

public class TelemetryState extends ConfigObject  {
	public static final long serialVersionUID = 1L;

	/**
	 * These fields stay null until a setter or a parser assigns them, and a null field is left out
	 * by both export paths.
	 */
	private String reportId;
	private Long lastSuccessfulPostTime;
	private Long submitInterval;
	private Long installTime;

	public TelemetryState(){
		this(true);
	}
	/**
	 * Passing false skips the inherited init() call; the no-argument constructor passes true. The
	 * "schema" namespace set here is what doSerialize writes as the NameSpace attribute.
	 */
	public TelemetryState(boolean needInit){
		nameSpace = "schema";
		if( needInit ){
			init();
		}
	}
	public String getObjectTypeName(){
		return "TelemetryState"; 
	}
	public String getOptReportId(){
		return this.reportId;
	}
	public void setOptReportId(String value){
		// The readonly check comes before setDirty, so a rejected change does not mark the object
		// dirty. It throws Error rather than an exception, so ordinary catch (Exception) blocks do
		// not catch it.
		if(this.isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		this.reportId = value;
	}
	public Long getOptLastSuccessfulPostTime(){
		return this.lastSuccessfulPostTime;
	}
	public void setOptLastSuccessfulPostTime(Long value){
		if(this.isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		this.lastSuccessfulPostTime = value;
	}
	public Long getOptsubmitInterval(){
		return this.submitInterval;
	}
	public void setOptsubmitInterval(Long value){
		if(this.isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		this.submitInterval = value;
	}
	public Long getOptinstallTime(){
		return this.installTime;
	}
	public void setOptinstallTime(Long value){
		if(this.isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		this.installTime = value;
	}
	public int getObjectType(){
		return SchemaConstants.TELEMETRY_STATE;
	}
	/**
	 * Every attribute of this type is optional, so validation never fails and neither export path
	 * is ever stopped by it.
	 */
	public void validate() throws ValidationException {
		
	}
	/**
	 * Only ObsoleteItem children are kept, and the object is marked not clean; any other child
	 * object is silently dropped.
	 */
	public void placeSonObject(AbstractSchema sonObject)throws SAXException {
		if(sonObject instanceof ObsoleteItem ){
			this.addObsoleteItem((ObsoleteItem)sonObject);
			this.setClean(false);
			return;
		}
	}
	public void putTextContent(String tContent)throws SAXException {
		
	}
	/**
	 * Each attribute is optional, and a missing one leaves its field as it was, so parsing onto an
	 * object that already holds values keeps them. Any failure, including a ValidationException
	 * for a bad number, is wrapped in SAXException by the catch blocks below, so the SAX parser
	 * sees one exception type.
	 */
	public void initByAttributes(Attributes attris)throws SAXException {
		
		try{
			String value = attris.getValue("ReportId");
			if(value != null){
				
				this.reportId = value;
			}
			
			value = attris.getValue("LastSuccessfulPostTime");
			if(value != null){
				
				try{
					// new Long(String) throws NumberFormatException for input such as "", "12a" or
					// "9223372036854775808", which is one past Long.MAX_VALUE. That error becomes
					// the ValidationException below.
					this.lastSuccessfulPostTime = new Long( value );
				}catch( Exception e){
					throw new ValidationException("TelemetryState/LastSuccessfulPostTime: invalid attribute value:" + value + "!");
				}
			}
			
			value = attris.getValue("submitInterval");
			if(value != null){
				
				try{
					this.submitInterval = new Long( value );
				}catch( Exception e){
					throw new ValidationException("TelemetryState/submitInterval: invalid attribute value:" + value + "!");
				}
			}
			
			value = attris.getValue("installTime");
			if(value != null){
				
				try{
					this.installTime = new Long( value );
				}catch( Exception e){
					throw new ValidationException("TelemetryState/installTime: invalid attribute value:" + value + "!");
				}
			}
			// This runs last, so a bad numeric attribute stops parsing before the inherited
			// attributes are read.
			readElement(attris);
		}catch(RuntimeException e){
			throw new SAXException(e);
		}catch(Exception e){
			throw new SAXException(e);
		}		
	}

	/**
	 * The obsolete items are frozen along with the parent, so they cannot be changed through it
	 * afterwards.
	 */
	public void setReadonly(){
		super.setReadonly();
		for( int i = 0 ; i < this.getObsoleteItemCount() ; i++){
			ObsoleteItem o = this.getObsoleteItem(i);
			o.setReadonly();
		}
	}
	public void checkIntegrity()throws SAXException {
		
	}	
	public void importFromElement(Element element) throws ValidationException{
		// The tag name must match exactly, including case; any other element is refused before any
		// field is touched.
		if(! "TelemetryState".equals( element.getNodeName()) ){
			throw new ValidationException("TelemetryState: can't import element("+ element.getNodeName() +")!");
		}
		
		String value = XMLHelper.getAttribute( element,"ReportId");
		if(value != null){
			
			this.reportId = value;
		}
		
		value = XMLHelper.getAttribute( element,"LastSuccessfulPostTime");
		if(value != null){
			
			try{
				this.lastSuccessfulPostTime = new Long( value );
			}catch( Exception e){
				throw new ValidationException("TelemetryState/LastSuccessfulPostTime: invalid attribute value:" + value + "!");
			}
		}
		
		value = XMLHelper.getAttribute( element,"submitInterval");
		if(value != null){
			
			try{
				this.submitInterval = new Long( value );
			}catch( Exception e){
				throw new ValidationException("TelemetryState/submitInterval: invalid attribute value:" + value + "!");
			}
		}
		
		value = XMLHelper.getAttribute( element,"installTime");
		if(value != null){
			
			try{
				this.installTime = new Long( value );
			}catch( Exception e){
				throw new ValidationException("TelemetryState/installTime: invalid attribute value:" + value + "!");
			}
		}
		
		// Here obsolete items are rebuilt straight from the child elements rather than through
		// placeSonObject. DeletedI is required, and DeletedT is optional but must parse as a long.
		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName( element, "ObsoleteItem" );
		for( int i = 0 ; i < obsoleteItems.size() ; i++) {
			Element e = obsoleteItems.get(i);
			String deletedI = XMLHelper.getAttribute( e, "DeletedI" );
			if( deletedI == null ){
				throw new ValidationException("TelemetryState/ObsoleteItem/DeletedI: element is require!");
			}
			
			ObsoleteItem obItem = new ObsoleteItem(deletedI);
			String deletedT = XMLHelper.getAttribute( e, "DeletedT" );
			if( deletedT != null ){
				try{
					obItem.setDeletedT( Long.parseLong(deletedT) );
				}catch( Exception ex){
					throw new ValidationException("TelemetryState/ObsoleteItem/DeletedT: invalid attribute value!");	
				}
			}
			
			this.addObsoleteItem(obItem);
		}
		
		
		// Inherited attributes are read after the obsolete items, and the object is then marked
		// not clean.
		this.readElement( element );
		this.setClean(false);
	}

	public Element exportToElement(Document doc) throws ValidationException{
		// For this type validate never throws. The call keeps the same validate-then-build order
		// as the other schema objects.
		validate();
		Element element = doc.createElement( "TelemetryState");
		
		
		if(this.reportId != null){
			element.setAttribute( "ReportId", this.reportId );
		}
		
		
		if(this.lastSuccessfulPostTime != null){
			element.setAttribute( "LastSuccessfulPostTime", this.lastSuccessfulPostTime.toString() );
		}
		
		
		if(this.submitInterval != null){
			element.setAttribute( "submitInterval", this.submitInterval.toString() );
		}
		
		
		if(this.installTime != null){
			element.setAttribute( "installTime", this.installTime.toString() );
		}
		
		
		Vector<?> v = this.getChildren();
		for(int i = 0 ; i < v.size() ; i++ ){
			// Each child is cast to Transportable, so a child of any other type would throw
			// ClassCastException here.
			Transportable t = (Transportable) v.get(i);
			element.appendChild( t.exportToElement(doc) );
		}
		
		for(int i = 0 ; i < this.getObsoleteItemCount() ; i++ ){
			ObsoleteItem o = this.getObsoleteItem(i);
			Element e = doc.createElement("ObsoleteItem");
			e.setAttribute("DeletedI", o.getDeletedI());
			// A DeletedT of -1 is treated as "no time", and the attribute is left out.
			if( o.getDeletedT() != -1){
				e.setAttribute("DeletedT", String.valueOf( o.getDeletedT() ));
			}
			element.appendChild(e);
		}
		this.updateElement(element);
		return element;
	}
	public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
		doSerialize( os_for_xml_generating, false );
	}
	/**
	 * The start tag is built by hand. Only the string attribute goes through checkXMLContent,
	 * because Long.toString yields only digits and a minus sign. NameSpace is appended as it is.
	 */
	public void doSerialize(OutputStream os_for_xml_generating,boolean appendMetadata) throws ValidationException {
		try{
			StringBuffer strAttrs;
			validate();
			strAttrs = new StringBuffer("<TelemetryState ");
			if( reportId != null ){
				strAttrs.append("ReportId=\"" ).append( AbstractSchema.checkXMLContent( reportId ) ).append("\" ");
			}
			if( lastSuccessfulPostTime != null ){
				strAttrs.append("LastSuccessfulPostTime=\"" ).append( lastSuccessfulPostTime.toString() ).append("\" ");
			}
			if( submitInterval != null ){
				strAttrs.append("submitInterval=\"" ).append( submitInterval.toString() ).append("\" ");
			}
			if( installTime != null ){
				strAttrs.append("installTime=\"" ).append( installTime.toString() ).append("\" ");
			}
			
			if(nameSpace != null && nameSpace.trim().length()>0 ){
				
				strAttrs.append("NameSpace=\"").append( nameSpace ).append("\" ");
			}
			
			
			// The four inherited bookkeeping values are always written, even when every telemetry
			// field is null.
			strAttrs.append("_i=\"").append( getI() ).append( "\" ");
			strAttrs.append("_t=\"").append( getT() ).append("\" ");
			strAttrs.append("_d=\"").append( getD() ).append( "\" ");
			strAttrs.append("_v=\"").append( getV() ).append( "\" ");
			// trim drops the trailing space and leaves the start tag open without its '>'. The
			// later writes then finish it: byte 62 ('>') when content follows, or "/>" when the
			// element is empty. For example, with no children, no obsolete items and no metadata
			// the output ends in _v="..."/>.
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			boolean closed = false;
			Vector<?> v = this.getChildren();
			int cNum = v.size();
			int oNum = this.getObsoleteItemCount();
			if( cNum > 0 || oNum>0 ){
				os_for_xml_generating.write(62); 
				closed = true;
				
				for(int i = 0 ; i < v.size() ; i++ ){
					Transportable t = (Transportable) v.get(i);
					t.doSerialize(os_for_xml_generating);
				}
				
				for(int i = 0 ; i < this.getObsoleteItemCount() ; i++ ){
					ObsoleteItem o = this.getObsoleteItem(i);
					o.doSerialize( os_for_xml_generating );
				}
			}
			
			// Metadata goes after children and obsolete items. If nothing has opened the element
			// yet, '>' is written now so the element ends with a closing tag instead of "/>".
			// Checksum and owner are written without checkXMLContent.
			if(appendMetadata) {
				MetadataAttributes metadata = this.getMetadataAttributes();
				if(metadata != null) {
					if(!closed){
						os_for_xml_generating.write(62); 
						closed = true;
					}
					
					StringBuffer metaStr = new StringBuffer("<Metadata ");
					metaStr.append("ChechSum=\"").append(metadata.getChecksum()).append("\"");
					if(metadata.getOwner() != null) {
						metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
					}
					metaStr.append("/>");
					os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
				}
			}
			
			if(!closed){
				os_for_xml_generating.write("/>".getBytes("UTF-8"));
			}else{
				os_for_xml_generating.write("</TelemetryState>".getBytes("UTF-8"));
			}
			
		}catch(IOException e){
			// Only the IOException's message is kept; its cause and stack trace are lost.
			throw new ValidationException(e.getMessage());
		}
	}

}
