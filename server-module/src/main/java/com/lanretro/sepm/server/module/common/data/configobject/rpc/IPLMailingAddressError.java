/*
 * Models an rpc error record with an optional error code, message token and reason, and moves it
 * between XML and fields. Reason is kept as an Integer code whose only accepted name is UNKNOWN
 * (0), and getOptReasonValue and setOptReasonValue translate between code and name on every XML
 * path. Values come in from SAX attributes (initByAttributes) or a DOM element
 * (importFromElement). They go out as a DOM element (exportToElement) or as UTF-8 text written
 * straight to a stream (doSerialize). Setters refuse changes once the inherited read-only flag is
 * set.
 */
package com.lanretro.sepm.server.module.common.data.configobject.rpc;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.XMLHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class IPLMailingAddressError extends AbstractSchema {
	public static final long serialVersionUID = 1L;
	//Integer constants denoting the distinct possible values for the schema attribute "Reason":
	public static final Integer UNKNOWN     = 0;
	//******************************************************
	

	private String        errorCode;
	private String        errorMessageToken;
	/**
	 * Integer code for the Reason attribute; null means the attribute is absent, and it is then
	 * left out of every export.
	 */
	private Integer        reason;
	
	{
		// Instance initializer: every object starts in the "rpc" namespace, which doSerialize
		// writes out as a NameSpace attribute.
		nameSpace = "rpc";
	}
	


	public String getObjectTypeName(){
		return "IPLMailingAddressError";
	}

	
	public String getOptErrorCode(){
		return this.errorCode;
	}
	public void setOptErrorCode(final String value){
		if(isReadonly()){
			// Throws an Error rather than a checked exception, so callers do not declare it; the
			// same guard sits in every setter.
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.errorCode = value;
	}

	
	
	public String getOptErrorMessageToken(){
		return this.errorMessageToken;
	}
	public void setOptErrorMessageToken(final String value){
		if(isReadonly()){
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.errorMessageToken = value;
	}

	
	
	public Integer getOptReason(){
		return this.reason;
	}
	
	public String getOptReasonValue() throws ValidationException {
		if(this.reason == null){
			return null;
		}
		String s = null;
		// Only code 0 has a name; any other stored integer, for example 7 set via setOptReason,
		// fails here when the object is exported or serialized.
		switch(this.reason.intValue()){
			case 0:
				s="UNKNOWN";
				break;
			default:
				throw new ValidationException("IPLMailingAddressError/Reason: invalid attribute value:"+this.reason+"!");
		}
		return s;
	}
	
	public void setOptReason(final Integer value){
		if(isReadonly()){
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.reason = value;
	}
	
	
	public void setOptReasonValue(final String value) throws ValidationException {
		if(isReadonly()){
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		// A null name clears the reason; the match is case-sensitive, so "unknown" is rejected.
		if(value == null){
			this.reason = null;
		}
		else if("UNKNOWN".equals(value)){
			this.reason = UNKNOWN;
		}
		else{
			throw new ValidationException("IPLMailingAddressError/Reason: invalid attribute value:"+value+"!");
		}
	}
	
	
	
	public int getObjectType(){
		return 262262;
	}


	public void validate() throws ValidationException {
		
	}


	public void placeSonObject(AbstractSchema sonObject) throws SAXException {
	
	}


	public void putTextContent(String tContent) throws SAXException {
		
	}


	public void initByAttributes(Attributes attris) throws SAXException {
		try{
			    String v;
	            v= attris.getValue("ErrorCode");
	            // An absent attribute leaves the field as it was rather than clearing it, so a
	            // repeated import only overwrites what the new input carries.
	            if(v!=null){
	                this.errorCode = v;
	            };
				v= attris.getValue("ErrorMessageToken");
	            if(v!=null){
	                this.errorMessageToken = v;
	            };
				v= attris.getValue("Reason");
	            if(v!=null){
	                // Reason goes through the setter so an unrecognised name raises
	                // ValidationException, which the catch below wraps in a SAXException.
	                this.setOptReasonValue(v);
	            };
		}
		catch(Exception e){
			throw new SAXException(e);
		}
	}


	public void setReadonly() {
		super.setReadonly();
	}


	public void checkIntegrity() throws SAXException {
	
	}


	public void importFromElement(final Element element) throws ValidationException {
		// Rejects elements of any other name before reading attributes, so nothing is changed on a
		// mismatch.
		if(!"IPLMailingAddressError".equals(element.getNodeName())){
			throw new ValidationException("IPLMailingAddressError: can't import element("+element.getNodeName()+")!");
		}
		
		String v;
		v=XMLHelper.getAttribute(element, "ErrorCode");
        if(v!=null){
            this.errorCode = v;
        };
		v=XMLHelper.getAttribute(element, "ErrorMessageToken");
        if(v!=null){
            this.errorMessageToken = v;
        };
		v=XMLHelper.getAttribute(element, "Reason");
        if(v!=null){
            this.setOptReasonValue(v);
        };
	}


	public Element exportToElement(Document doc) throws ValidationException {
		this.validate();
		Element element = doc.createElement("IPLMailingAddressError");
		//attributes:
			 if(this.errorCode!=null){
				 element.setAttribute("ErrorCode",this.errorCode);
			 };
			 if(this.errorMessageToken!=null){
				 element.setAttribute("ErrorMessageToken",this.errorMessageToken);
			 };
			 if(this.reason!=null){
				 // Reason is written by name, not number, so it reads back through
				 // setOptReasonValue.
				 element.setAttribute("Reason",this.getOptReasonValue());
			 };
		
		//child Sons:
		Vector<?> v = this.getChildren();
		for(int i=0;i< v.size();i++){
			Transportable t = (Transportable)v.get(i);
			element.appendChild(t.exportToElement(doc));
		}
		return element;
	}


	public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException{
		try {
			this.validate();
			//first, we try to write the starter-string:
			
			StringBuffer strAttrs = new StringBuffer("<IPLMailingAddressError ");
			
			 if(this.errorCode!=null){
				 strAttrs.append("ErrorCode=\"").append(checkXMLContent(this.errorCode)).append("\" ");
			 };

			 if(this.errorMessageToken!=null){
				 strAttrs.append("ErrorMessageToken=\"").append(checkXMLContent(this.errorMessageToken)).append("\" ");
			 };

			 if(this.reason!=null){
				 strAttrs.append("Reason=\"").append(this.getOptReasonValue()).append("\" ");
			 };

			if(this.nameSpace!=null && this.nameSpace.trim().length()>0){
				strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");
			};
			
			
			// trim drops the trailing space left by the last appended attribute; with ErrorCode
			// "E1" and reason 0 the tag so far is <IPLMailingAddressError ErrorCode="E1"
			// Reason="UNKNOWN" NameSpace="rpc".
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			
			//now, serialize children:
			boolean closed = false;
			Vector<?> v = this.getChildren();	
			int i;
			int cNum = v.size();
			if(cNum >0){
				// 62 is the byte for '>', closing the start tag before the child elements are
				// written inside it.
				os_for_xml_generating.write(62);
				closed = true;
				
				Transportable t;  
				for(i=0;i< v.size();i++){
					t = (Transportable)v.get(i);
					t.doSerialize(os_for_xml_generating);
				}
			}
			
			
			//at last, close this schema-object:
			if(!closed){
				// With no children the start tag becomes self-closing, so the example above ends
				// in />.
				os_for_xml_generating.write("/>".getBytes("UTF-8"));
			}
			else{
				os_for_xml_generating.write("</IPLMailingAddressError>".getBytes("UTF-8"));
			}
		} 
		catch(IOException e) {
			// Only the message of the I/O failure is kept; bytes written before the failure stay
			// in the stream.
			throw new ValidationException(e.getMessage());
		}
	}
	
	
}
