/*
 * Holds two token strings, an expiry time and an IP address as a config object with the usual
 * schema XML round trip. It is filled from SAX attributes through initByAttributes, with
 * ObsoleteItem children passed in through placeSonObject, or from a DOM element through
 * importFromElement. It is written out by exportToElement or doSerialize. All four attributes are
 * required: both parsers reject input that lacks any of them, and validate, which runs first in
 * both export paths, rejects an object with any field still null. Setters throw an Error once
 * setReadonly has frozen the object, and otherwise mark it dirty.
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

public class TempTokenToBypass2faInRestApi extends ConfigObject  {
	public static final long serialVersionUID = 1L;

	/**
	 * All four fields start null. An object made with the constructor must have every setter
	 * called with a non-null value before it can be exported or serialized.
	 */
	private String tokenForServlet;
	private String tokenForApi;
	private Long expiresOn;
	private String ipAddress;

	public TempTokenToBypass2faInRestApi(){
		this(true);
	}
	/**
	 * Passing false skips the inherited init() call. The "schema" namespace is later written by
	 * doSerialize as the NameSpace attribute.
	 */
	public TempTokenToBypass2faInRestApi(boolean needInit){
		nameSpace = "schema";
		if( needInit ){
			init();
		}
	}
	public String getObjectTypeName(){
		return "TempTokenToBypass2faInRestApi"; 
	}
	/**
	 * The getDef methods return fixed defaults ("" or 0L), but no code here applies them to the
	 * fields, so a getter still returns null until its field is set.
	 */
	public String getDefTokenForServlet(){
		return "";
	}
	public String getTokenForServlet(){
		return this.tokenForServlet;
	}
	public void setTokenForServlet(String value){
		if(this.isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		this.tokenForServlet = value;
	}
	public String getDefTokenForApi(){
		return "";
	}
	public String getTokenForApi(){
		return this.tokenForApi;
	}
	public void setTokenForApi(String value){
		if(this.isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		this.tokenForApi = value;
	}
	public Long getDefExpiresOn(){
		return 0L;
	}
	public Long getExpiresOn(){
		return this.expiresOn;
	}
	/**
	 * A null value is accepted here and is caught only later by validate. The readonly check comes
	 * before setDirty, so a rejected change leaves the dirty state alone.
	 */
	public void setExpiresOn(Long value){
		if(this.isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		this.expiresOn = value;
	}
	public String getDefIpAddress(){
		return "";
	}
	public String getIpAddress(){
		return this.ipAddress;
	}
	public void setIpAddress(String value){
		if(this.isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		this.ipAddress = value;
	}
	public int getObjectType(){
		return SchemaConstants.TEMP_TOKEN_TO_BYPASS2FA_IN_REST_API;
	}
	/**
	 * Fields are checked in declaration order, and only the first missing one is reported. For
	 * example, with tokenForApi and ipAddress both null, the message names TokenForApi.
	 */
	public void validate() throws ValidationException {
		
		if( tokenForServlet == null ){
			throw new ValidationException("TempTokenToBypass2faInRestApi/TokenForServlet: attribute is required!");
		}
		
		
		if( tokenForApi == null ){
			throw new ValidationException("TempTokenToBypass2faInRestApi/TokenForApi: attribute is required!");
		}
		
		
		if( expiresOn == null ){
			throw new ValidationException("TempTokenToBypass2faInRestApi/ExpiresOn: attribute is required!");
		}
		
		
		if( ipAddress == null ){
			throw new ValidationException("TempTokenToBypass2faInRestApi/IpAddress: attribute is required!");
		}
		
	}
	/**
	 * Only ObsoleteItem children are kept, and the object is marked not clean; any other child is
	 * silently dropped.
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
	 * Attributes are read in a fixed order, and the first missing one stops parsing. Fields
	 * assigned before it stay assigned, so a rejected parse can leave a partly filled object.
	 * Every failure reaches the SAX parser wrapped in SAXException.
	 */
	public void initByAttributes(Attributes attris)throws SAXException {
		
		try{
			String value = attris.getValue("TokenForServlet");
			if(value == null){
				throw new ValidationException("TempTokenToBypass2faInRestApi/TokenForServlet: attribute is required!");
			} else {
				
				this.tokenForServlet = value;
			}
			
			value = attris.getValue("TokenForApi");
			if(value == null){
				throw new ValidationException("TempTokenToBypass2faInRestApi/TokenForApi: attribute is required!");
			} else {
				
				this.tokenForApi = value;
			}
			
			value = attris.getValue("ExpiresOn");
			if(value == null){
				throw new ValidationException("TempTokenToBypass2faInRestApi/ExpiresOn: attribute is required!");
			} else {
				
				try{
					// ExpiresOn must parse as a long; values such as "" or "soon" raise
					// NumberFormatException, which is reported as an invalid value.
					this.expiresOn = new Long( value );
				}catch( Exception e){
					throw new ValidationException("TempTokenToBypass2faInRestApi/ExpiresOn: invalid attribute value:" + value + "!");
				}
			}
			
			value = attris.getValue("IpAddress");
			if(value == null){
				throw new ValidationException("TempTokenToBypass2faInRestApi/IpAddress: attribute is required!");
			} else {
				
				this.ipAddress = value;
			}
			// Inherited attributes are read only after all four required attributes have passed.
			readElement(attris);
		}catch(RuntimeException e){
			throw new SAXException(e);
		}catch(Exception e){
			throw new SAXException(e);
		}		
	}

	/**
	 * The obsolete items are frozen along with the parent, so none of them can be changed through
	 * it afterwards.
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
		// The tag name must match exactly; any other element is refused before any field is
		// touched.
		if(! "TempTokenToBypass2faInRestApi".equals( element.getNodeName()) ){
			throw new ValidationException("TempTokenToBypass2faInRestApi: can't import element("+ element.getNodeName() +")!");
		}
		
		// The rules are the same as in initByAttributes, and the checks stop at the first missing
		// attribute. Fields set before that point keep their new values.
		String value = XMLHelper.getAttribute( element,"TokenForServlet");
		if(value == null){
			throw new ValidationException("TempTokenToBypass2faInRestApi/TokenForServlet: attribute is required!");
		} else {
			
			this.tokenForServlet = value;
		}
		
		value = XMLHelper.getAttribute( element,"TokenForApi");
		if(value == null){
			throw new ValidationException("TempTokenToBypass2faInRestApi/TokenForApi: attribute is required!");
		} else {
			
			this.tokenForApi = value;
		}
		
		value = XMLHelper.getAttribute( element,"ExpiresOn");
		if(value == null){
			throw new ValidationException("TempTokenToBypass2faInRestApi/ExpiresOn: attribute is required!");
		} else {
			
			try{
				this.expiresOn = new Long( value );
			}catch( Exception e){
				throw new ValidationException("TempTokenToBypass2faInRestApi/ExpiresOn: invalid attribute value:" + value + "!");
			}
		}
		
		value = XMLHelper.getAttribute( element,"IpAddress");
		if(value == null){
			throw new ValidationException("TempTokenToBypass2faInRestApi/IpAddress: attribute is required!");
		} else {
			
			this.ipAddress = value;
		}
		
		// Obsolete items are rebuilt straight from the child elements. DeletedI is required, and
		// DeletedT is optional but must parse as a long.
		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName( element, "ObsoleteItem" );
		for( int i = 0 ; i < obsoleteItems.size() ; i++) {
			Element e = obsoleteItems.get(i);
			String deletedI = XMLHelper.getAttribute( e, "DeletedI" );
			if( deletedI == null ){
				throw new ValidationException("TempTokenToBypass2faInRestApi/ObsoleteItem/DeletedI: element is require!");
			}
			
			ObsoleteItem obItem = new ObsoleteItem(deletedI);
			String deletedT = XMLHelper.getAttribute( e, "DeletedT" );
			if( deletedT != null ){
				try{
					obItem.setDeletedT( Long.parseLong(deletedT) );
				}catch( Exception ex){
					throw new ValidationException("TempTokenToBypass2faInRestApi/ObsoleteItem/DeletedT: invalid attribute value!");	
				}
			}
			
			this.addObsoleteItem(obItem);
		}
		
		
		this.readElement( element );
		// Inherited attributes are read last, and the imported object is then marked not clean.
		this.setClean(false);
	}

	public Element exportToElement(Document doc) throws ValidationException{
		// validate throws if any field is null, so once it passes, the null checks below always
		// hold and all four attributes are always written.
		validate();
		Element element = doc.createElement( "TempTokenToBypass2faInRestApi");
		
		
		if(this.tokenForServlet != null){
			element.setAttribute( "TokenForServlet", this.tokenForServlet );
		}
		
		
		if(this.tokenForApi != null){
			element.setAttribute( "TokenForApi", this.tokenForApi );
		}
		
		
		if(this.expiresOn != null){
			element.setAttribute( "ExpiresOn", this.expiresOn.toString() );
		}
		
		
		if(this.ipAddress != null){
			element.setAttribute( "IpAddress", this.ipAddress );
		}
		
		
		Vector<?> v = this.getChildren();
		for(int i = 0 ; i < v.size() ; i++ ){
			// Each child is cast to Transportable, so a child of any other type would throw
			// ClassCastException.
			Transportable t = (Transportable) v.get(i);
			element.appendChild( t.exportToElement(doc) );
		}
		
		for(int i = 0 ; i < this.getObsoleteItemCount() ; i++ ){
			ObsoleteItem o = this.getObsoleteItem(i);
			Element e = doc.createElement("ObsoleteItem");
			e.setAttribute("DeletedI", o.getDeletedI());
			// A DeletedT of -1 means "no time", and the attribute is left out.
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
	 * validate runs before any byte is written, so an object missing an attribute leaves the
	 * stream untouched. The three strings go through checkXMLContent, while ExpiresOn is written
	 * as its decimal digits.
	 */
	public void doSerialize(OutputStream os_for_xml_generating,boolean appendMetadata) throws ValidationException {
		try{
			StringBuffer strAttrs;
			validate();
			strAttrs = new StringBuffer("<TempTokenToBypass2faInRestApi ");
			if( tokenForServlet != null ){
				strAttrs.append("TokenForServlet=\"" ).append( AbstractSchema.checkXMLContent( tokenForServlet ) ).append("\" ");
			}
			if( tokenForApi != null ){
				strAttrs.append("TokenForApi=\"" ).append( AbstractSchema.checkXMLContent( tokenForApi ) ).append("\" ");
			}
			if( expiresOn != null ){
				strAttrs.append("ExpiresOn=\"" ).append( expiresOn.toString() ).append("\" ");
			}
			if( ipAddress != null ){
				strAttrs.append("IpAddress=\"" ).append( AbstractSchema.checkXMLContent( ipAddress ) ).append("\" ");
			}
			
			if(nameSpace != null && nameSpace.trim().length()>0 ){
				
				strAttrs.append("NameSpace=\"").append( nameSpace ).append("\" ");
			}
			
			
			// The four inherited bookkeeping values follow the schema attributes in every output.
			strAttrs.append("_i=\"").append( getI() ).append( "\" ");
			strAttrs.append("_t=\"").append( getT() ).append("\" ");
			strAttrs.append("_d=\"").append( getD() ).append( "\" ");
			strAttrs.append("_v=\"").append( getV() ).append( "\" ");
			// trim drops the trailing space and leaves the start tag without its '>'. The writes
			// below then finish it with '>' when content follows, or with "/>" when the element is
			// empty.
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			boolean closed = false;
			Vector<?> v = this.getChildren();
			int cNum = v.size();
			int oNum = this.getObsoleteItemCount();
			// Children are written first, then obsolete items, each serializing itself into the
			// same stream.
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
			
			// If metadata exists and nothing has opened the element yet, '>' is written now so the
			// element ends with a closing tag. The checksum and owner are not escaped.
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
				os_for_xml_generating.write("</TempTokenToBypass2faInRestApi>".getBytes("UTF-8"));
			}
		}catch(IOException e){
			// Only the IOException's message is kept; its cause is lost.
			throw new ValidationException(e.getMessage());
		}
	}
		
}
