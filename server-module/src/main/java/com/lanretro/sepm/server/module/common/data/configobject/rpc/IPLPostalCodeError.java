/*
 * Models an rpc postal-code error whose Reason is one of seven named codes, 0 to 6, alongside a
 * free-text error code and message token, and converts it to and from XML. getOptReasonValue and
 * setOptReasonValue translate between the stored Integer and the attribute name, and every import
 * and export goes through them. Input comes from SAX attributes or a DOM element. Output is a DOM
 * element or a UTF-8 tag streamed by doSerialize with children nested inside. Setters throw an
 * Error once the object is read-only.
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

public class IPLPostalCodeError extends AbstractSchema {
	public static final long serialVersionUID = 1L;
	//Integer constants denoting the distinct possible values for the schema attribute "Reason":
	public static final Integer DECLARED_INVALID_BY_SERVER     = 0;
	public static final Integer DOES_NOT_MATCH_CITY     = 1;
	public static final Integer DOUBLE_BYTE_CHAR     = 2;
	public static final Integer FIELD_IS_MANDATORY     = 3;
	public static final Integer POSTAL_CODE_AND_CITY_REJECTED     = 4;
	public static final Integer MAX_SIZE_EXCEEDED     = 5;
	public static final Integer UNKNOWN     = 6;

	//******************************************************
	

	private String        errorCode;
	private String        errorMessageToken;
	/**
	 * Reason code; null means absent, and the attribute is then skipped on export.
	 */
	private Integer        reason;
	
	{
		nameSpace = "rpc";
	}
	


	public String getObjectTypeName(){
		return "IPLPostalCodeError";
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
		// Maps each of 0 to 6 to its name, for example 4 to POSTAL_CODE_AND_CITY_REJECTED; any
		// code outside that range, set via setOptReason, throws here.
		switch(this.reason.intValue()){
			case 0:
				s="DECLARED_INVALID_BY_SERVER";
				break;
			case 1:
				s="DOES_NOT_MATCH_CITY";
				break;
			case 2:
				s="DOUBLE_BYTE_CHAR";
				break;
			case 3:
				s="FIELD_IS_MANDATORY";
				break;
			case 4:
				s="POSTAL_CODE_AND_CITY_REJECTED";
				break;
			case 5:
				s="MAX_SIZE_EXCEEDED";
				break;
			case 6:
				s="UNKNOWN";
				break;
			default:
				throw new ValidationException("IPLPostalCodeError/Reason: invalid attribute value:"+this.reason+"!");
		}
		return s;
	}
	
	public void setOptReason(final Integer value){
		if(isReadonly()){
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		// The raw code is stored as given; only getOptReasonValue enforces the 0 to 6 range.
		this.reason = value;
	}
	
	
	public void setOptReasonValue(final String value) throws ValidationException {
		if(isReadonly()){
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		// Case-sensitive chain; null clears the reason, and any other string, such as "Unknown",
		// throws.
		if(value == null){
			this.reason = null;
		}
		else if("DECLARED_INVALID_BY_SERVER".equals(value)){
			this.reason = DECLARED_INVALID_BY_SERVER;
		}
		else if("DOES_NOT_MATCH_CITY".equals(value)){
			this.reason = DOES_NOT_MATCH_CITY;
		}
		else if("DOUBLE_BYTE_CHAR".equals(value)){
			this.reason = DOUBLE_BYTE_CHAR;
		}
		else if("FIELD_IS_MANDATORY".equals(value)){
			this.reason = FIELD_IS_MANDATORY;
		}
		else if("POSTAL_CODE_AND_CITY_REJECTED".equals(value)){
			this.reason = POSTAL_CODE_AND_CITY_REJECTED;
		}
		else if("MAX_SIZE_EXCEEDED".equals(value)){
			this.reason = MAX_SIZE_EXCEEDED;
		}
		else if("UNKNOWN".equals(value)){
			this.reason = UNKNOWN;
		}
		else{
			throw new ValidationException("IPLPostalCodeError/Reason: invalid attribute value:"+value+"!");
		}
	}
	
	
	
	public int getObjectType(){
		return 262258;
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
	            // Attributes missing from the input leave the current field values in place.
	            if(v!=null){
	                this.errorCode = v;
	            };
				v= attris.getValue("ErrorMessageToken");
	            if(v!=null){
	                this.errorMessageToken = v;
	            };
				v= attris.getValue("Reason");
	            if(v!=null){
	                // An invalid Reason name raises ValidationException, which the catch turns
	                // into a SAXException for the parser.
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
		// Checks the element name first, so a wrong element changes nothing.
		if(!"IPLPostalCodeError".equals(element.getNodeName())){
			throw new ValidationException("IPLPostalCodeError: can't import element("+element.getNodeName()+")!");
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
            // Same rule as the SAX path: absent attributes are skipped, and Reason is validated by
            // name.
            this.setOptReasonValue(v);
        };
	}


	public Element exportToElement(Document doc) throws ValidationException {
		// validate adds no checks here; the export can still fail in getOptReasonValue for an
		// unnamed code.
		this.validate();
		Element element = doc.createElement("IPLPostalCodeError");
		//attributes:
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
		// Child objects from the inherited list are exported recursively and appended in order.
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
			
			StringBuffer strAttrs = new StringBuffer("<IPLPostalCodeError ");
			
			 if(this.errorCode!=null){
				 // Only the free-text fields are passed through checkXMLContent; the reason name
				 // and the namespace are appended as is.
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
			
			
			// trim strips the last attribute's trailing space; reason 1 alone gives
			// <IPLPostalCodeError Reason="DOES_NOT_MATCH_CITY" NameSpace="rpc".
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			
			//now, serialize children:
			boolean closed = false;
			Vector<?> v = this.getChildren();	
			int i;
			int cNum = v.size();
			if(cNum >0){
				// 62 is the byte for '>'; the start tag is closed this way only when children
				// follow.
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
				// With no children the tag self-closes, so the example above ends in
				// NameSpace="rpc"/>.
				os_for_xml_generating.write("/>".getBytes("UTF-8"));
			}
			else{
				os_for_xml_generating.write("</IPLPostalCodeError>".getBytes("UTF-8"));
			}
		} 
		catch(IOException e) {
			// The I/O failure is rethrown as a ValidationException with its message only.
			throw new ValidationException(e.getMessage());
		}
	}
	
	
}
