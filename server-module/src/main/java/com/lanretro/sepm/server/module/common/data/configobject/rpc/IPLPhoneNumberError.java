/*
 * Models an rpc phone-number error with two enumerated attributes, InfoType and Reason, plus a
 * free-text error code and message token, and converts it to and from XML. Each enumerated
 * attribute is stored as an Integer code; a getOpt...Value method turns it into a fixed name and a
 * setOpt...Value method turns a name back into a code. All import and export paths use these
 * methods, so a code with no name fails on export and an unknown name fails on import. Input
 * arrives as SAX attributes or a DOM element, and output is a DOM element or UTF-8 text streamed
 * by doSerialize. Setters throw an Error once the object is read-only.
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

public class IPLPhoneNumberError extends AbstractSchema {
	public static final long serialVersionUID = 1L;
	//Integer constants denoting the distinct possible values for the schema attribute "InfoType":
	public static final Integer COMPANY     = 0;
	public static final Integer TECHNICAL_CONTACT     = 1;
	/**
	 * Reason also accepts the name UNKNOWN; setOptReasonValue stores this same constant, 4, for
	 * it, so both attributes use code 4 for UNKNOWN.
	 */
	public static final Integer UNKNOWN     = 4;
	//******************************************************
	//Integer constants denoting the distinct possible values for the schema attribute "Reason":
	public static final Integer DOUBLE_BYTE_CHAR     = 0;
	public static final Integer FIELD_IS_MANDATORY     = 1;
	public static final Integer INVALID_FORMAT     = 2;
	public static final Integer MAX_SIZE_EXCEEDED     = 3;

	//******************************************************
	

	private Integer        infoType;
	private String        errorCode;
	private String        errorMessageToken;
	/**
	 * Reason code; like infoType, null means absent.
	 */
	private Integer        reason;
	
	{
		nameSpace = "rpc";
	}
	


	public String getObjectTypeName(){
		return "IPLPhoneNumberError";
	}

	
	public Integer getOptInfoType(){
		return this.infoType;
	}
	
	public String getOptInfoTypeValue() throws ValidationException {
		if(this.infoType == null){
			return null;
		}
		String s = null;
		// Codes 2 and 4 both yield the name UNKNOWN; 3 or any other code throws, for example after
		// setOptInfoType(3).
		switch(this.infoType.intValue()){
			case 0:
				s="COMPANY";
				break;
			case 1:
				s="TECHNICAL_CONTACT";
				break;
			case 2:
			case 4:
				s="UNKNOWN";
				break;
			default:
				throw new ValidationException("IPLPhoneNumberError/InfoType: invalid attribute value:"+this.infoType+"!");
		}
		return s;
	}
	
	public void setOptInfoType(final Integer value){
		if(isReadonly()){
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.infoType = value;
	}
	
	
	public void setOptInfoTypeValue(final String value) throws ValidationException {
		if(isReadonly()){
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		// Case-sensitive match; null clears the field, and each of the three names stores a code
		// that getOptInfoTypeValue maps back to the same name.
		if(value == null){
			this.infoType = null;
		}
		else if("COMPANY".equals(value)){
			this.infoType = COMPANY;
		}
		else if("TECHNICAL_CONTACT".equals(value)){
			this.infoType = TECHNICAL_CONTACT;
		}
		else if("UNKNOWN".equals(value)){
			this.infoType = UNKNOWN;
		}
		else{
			throw new ValidationException("IPLPhoneNumberError/InfoType: invalid attribute value:"+value+"!");
		}
	}
	
	
	
	public String getOptErrorCode(){
		return this.errorCode;
	}
	public void setOptErrorCode(final String value){
		if(isReadonly()){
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
		// Codes 0 to 4 map one-to-one to names; for example 2 gives INVALID_FORMAT, and passing
		// that name to setOptReasonValue stores 2 again.
		switch(this.reason.intValue()){
			case 0:
				s="DOUBLE_BYTE_CHAR";
				break;
			case 1:
				s="FIELD_IS_MANDATORY";
				break;
			case 2:
				s="INVALID_FORMAT";
				break;
			case 3:
				s="MAX_SIZE_EXCEEDED";
				break;
			case 4:
				s="UNKNOWN";
				break;
			default:
				throw new ValidationException("IPLPhoneNumberError/Reason: invalid attribute value:"+this.reason+"!");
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
		if(value == null){
			this.reason = null;
		}
		else if("DOUBLE_BYTE_CHAR".equals(value)){
			this.reason = DOUBLE_BYTE_CHAR;
		}
		else if("FIELD_IS_MANDATORY".equals(value)){
			this.reason = FIELD_IS_MANDATORY;
		}
		else if("INVALID_FORMAT".equals(value)){
			this.reason = INVALID_FORMAT;
		}
		else if("MAX_SIZE_EXCEEDED".equals(value)){
			this.reason = MAX_SIZE_EXCEEDED;
		}
		else if("UNKNOWN".equals(value)){
			this.reason = UNKNOWN;
		}
		else{
			throw new ValidationException("IPLPhoneNumberError/Reason: invalid attribute value:"+value+"!");
		}
	}
	
	
	
	public int getObjectType(){
		return 262257;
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
			    // InfoType is parsed first; if its name is invalid, the exception stops the import
			    // and ErrorCode, ErrorMessageToken and Reason stay unchanged.
			    v= attris.getValue("InfoType");
	            if(v!=null){
	                this.setOptInfoTypeValue(v);
	            };
	            v= attris.getValue("ErrorCode");
	            if(v!=null){
	                this.errorCode = v;
	            };
				v= attris.getValue("ErrorMessageToken");
	            if(v!=null){
	                this.errorMessageToken = v;
	            };
				v= attris.getValue("Reason");
	            if(v!=null){
	                this.setOptReasonValue(v);
	            };
		}
		catch(Exception e){
			// A ValidationException from either enum setter is wrapped so the SAX parser sees a
			// SAXException.
			throw new SAXException(e);
		}
	}


	public void setReadonly() {
		super.setReadonly();
	}


	public void checkIntegrity() throws SAXException {
	
	}


	public void importFromElement(final Element element) throws ValidationException {
		// A wrong element name throws before any field is touched.
		if(!"IPLPhoneNumberError".equals(element.getNodeName())){
			throw new ValidationException("IPLPhoneNumberError: can't import element("+element.getNodeName()+")!");
		}
		
		String v;
		v=XMLHelper.getAttribute(element, "InfoType");
        if(v!=null){
            this.setOptInfoTypeValue(v);
        };
		v=XMLHelper.getAttribute(element, "ErrorCode");
        if(v!=null){
            this.errorCode = v;
        };
		v=XMLHelper.getAttribute(element, "ErrorMessageToken");
        if(v!=null){
            this.errorMessageToken = v;
        };
		v=XMLHelper.getAttribute(element, "Reason");
        // Absent attributes leave fields unchanged; present enum names go through the validating
        // setters.
        if(v!=null){
            this.setOptReasonValue(v);
        };
	}


	public Element exportToElement(Document doc) throws ValidationException {
		this.validate();
		Element element = doc.createElement("IPLPhoneNumberError");
		//attributes:
			 if(this.infoType!=null){
				 // Enum attributes are exported by name; a stored code with no name throws
				 // ValidationException here, before the element is returned.
				 element.setAttribute("InfoType",this.getOptInfoTypeValue());
			 };
			 if(this.errorCode!=null){
				 element.setAttribute("ErrorCode",this.errorCode);
			 };
			 if(this.errorMessageToken!=null){
				 element.setAttribute("ErrorMessageToken",this.errorMessageToken);
			 };
			 if(this.reason!=null){
				 element.setAttribute("Reason",this.getOptReasonValue());
			 };
		
		//child Sons:
		Vector<?> v = this.getChildren();
		// Children come from the inherited child list; each is exported recursively and appended
		// in list order.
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
			
			StringBuffer strAttrs = new StringBuffer("<IPLPhoneNumberError ");
			
			 if(this.infoType!=null){
				 strAttrs.append("InfoType=\"").append(this.getOptInfoTypeValue()).append("\" ");
			 };

			 if(this.errorCode!=null){
				 strAttrs.append("ErrorCode=\"").append(checkXMLContent(this.errorCode)).append("\" ");
			 };

			 if(this.errorMessageToken!=null){
				 // Free-text fields pass through checkXMLContent; enum names and the namespace are
				 // written as they are.
				 strAttrs.append("ErrorMessageToken=\"").append(checkXMLContent(this.errorMessageToken)).append("\" ");
			 };

			 if(this.reason!=null){
				 strAttrs.append("Reason=\"").append(this.getOptReasonValue()).append("\" ");
			 };

			if(this.nameSpace!=null && this.nameSpace.trim().length()>0){
				strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");
			};
			
			
			// trim removes the trailing space; for example infoType 0 and reason 1 give
			// <IPLPhoneNumberError InfoType="COMPANY" Reason="FIELD_IS_MANDATORY" NameSpace="rpc"
			// before closing.
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			
			//now, serialize children:
			boolean closed = false;
			Vector<?> v = this.getChildren();	
			int i;
			int cNum = v.size();
			if(cNum >0){
				// 62 is the byte for '>': the start tag is closed this way only when children
				// follow, and they are then streamed inside it.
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
				// Without children the tag self-closes, so the example above ends in
				// NameSpace="rpc"/>.
				os_for_xml_generating.write("/>".getBytes("UTF-8"));
			}
			else{
				os_for_xml_generating.write("</IPLPhoneNumberError>".getBytes("UTF-8"));
			}
		} 
		catch(IOException e) {
			// I/O failures surface as a ValidationException carrying only the message.
			throw new ValidationException(e.getMessage());
		}
	}
	
	
}
