/*
 * Holds one required integer bias for an SSAUTC configuration element in the rpc namespace and
 * moves it between three forms: SAX attributes (initByAttributes), a DOM element
 * (importFromElement and exportToElement) and UTF-8 XML bytes written to a stream (doSerialize).
 * Both export paths call validate first, so a missing bias stops output before anything is
 * written. Setters refuse changes once the inherited readonly flag is set.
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

public class SSAUTC extends AbstractSchema {

	public static final long serialVersionUID = 1L;
	/**
	 * Null until an import method or setBias assigns it; validate rejects the null state.
	 */
	private Integer	bias;	// Required 
	public SSAUTC() {
		// The namespace is emitted only by doSerialize, as a NameSpace attribute; exportToElement
		// does not write it.
		nameSpace = "rpc";
	}											
	
	public String getObjectTypeName() {
		return "SSAUTC";
	}

	public Integer getBias() {
		return bias;
	}
	
	public void setBias(Integer value) {
		// Error is not an Exception, so callers that catch Exception will not intercept this.
		if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
		bias = value;
	}


	public int getObjectType() {
		return RpcConstants.SSAUTC;
	}
	
	public void validate() throws ValidationException {
		if (bias == null) throw new ValidationException("SSAUTC/Bias: attribute is required!");	
	}

    public void placeSonObject(AbstractSchema sonObject) throws SAXException {
    }
    
	public void putTextContent(String tContent) throws SAXException {
	}

	public void initByAttributes(Attributes attris) throws SAXException {
    	try {	
	    	String sValue;
			sValue = attris.getValue("Bias");
			if (sValue == null) {
			   throw new ValidationException("SSAUTC/Bias: attribute is required!");
			}
			else {							
			   try {				
			       // Parses a decimal string: "-300" gives -300, while "1.5" or "" throw
			       // NumberFormatException, which becomes the invalid-value message.
			       bias = new Integer(sValue);	
			   }
			   catch(Exception e_in_set) {
			       throw new ValidationException("SSAUTC/Bias: invalid attribute value:"+sValue+"!");
			   }							
			}
    	}
        catch(RuntimeException re) {
    	    // Both branches wrap the cause in SAXException so the failure can leave through the
    	    // parser callback's signature; the ValidationException thrown above lands in one of
    	    // them.
    	    throw new SAXException(re);	    
    	}
    	catch(Exception e) {
    	    throw new SAXException(e);	    
    	}
	}
	
	public void setReadonly() {
		super.setReadonly();
	} 
	
	public void checkIntegrity() throws SAXException {
	}
	
	// import directly from DOM
	public void importFromElement(Element element) throws ValidationException {
        // Compared against the full node name, so a prefixed tag such as "rpc:SSAUTC" does not
        // match.
        if (!"SSAUTC".equals(element.getNodeName())) {
            throw new ValidationException("SSAUTC: can't import element("+
                                          element.getNodeName()+")!");
        }

		String sValue;
		sValue = XMLHelper.getAttribute(element, "Bias");
		if (sValue == null) {
		   throw new ValidationException("SSAUTC/Bias: attribute is required!");
		}
		else {							
		   try {
		       bias = new Integer(sValue);
		   }
		   catch(Exception e_in_set) {
		       throw new ValidationException("SSAUTC/Bias: invalid attribute value:"+sValue+"!");
		   }							
		}
        
	}

    // partial xml generating into DOM fragment
    // element must be sub element of element node.
    public Element exportToElement(Document doc) throws ValidationException {
	    validate();
        
	    Element element = doc.createElement("SSAUTC");
 	    if (bias != null) {	// has value
		    element.setAttribute("Bias", bias.toString());
        }
        
		// Each child from getChildren is exported recursively and appended under this element, in
		// vector order.
		Vector v = getChildren();
		for(int i=0;i<v.size();i++) {
			Transportable t = (Transportable)v.get(i);
			element.appendChild(t.exportToElement(doc));
		}
        
        return element;
    }
    
	public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
		try {
		    // validate this object
			validate();
            // Each attribute is appended with a trailing space, and trimming before the write
            // drops the last one, so bias 5 with no children yields <SSAUTC Bias="5"
            // NameSpace="rpc"/>.
            StringBuffer strAttrs = new StringBuffer("<SSAUTC ");
			// the predefined attributes should all be written first.

			if (bias != null) { // has value
			    strAttrs.append("Bias=\"").append(bias.toString()).append("\" ");
            }
                        
			if (nameSpace != null && nameSpace.trim().length() > 0) {
				strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
			}

			// write all of attributes.
		  	os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
		  	
		  	// Records whether '>' was written, which decides between the self-closing "/>" and a
		  	// separate end tag.
		  	boolean closed = false;
		  	
		  	// begin writing the son element
			Vector v = getChildren();
		  	int cNum = v.size();
		  	if (cNum>0) {  // has son object

			  	// end of the attribute list
			  	os_for_xml_generating.write('>');
		  		closed = true;
			  	
		  		// write son object
				
				for(int i=0;i<v.size();i++) {
					Transportable t = (Transportable)v.get(i);
					t.doSerialize(os_for_xml_generating);
				}
		  	}
		    
		  	if (!closed) {	// no son object
				os_for_xml_generating.write("/>".getBytes("UTF-8"));
		  	}
		  	else {	// end tag will show that close whole xml element.
				os_for_xml_generating.write("</SSAUTC>".getBytes("UTF-8"));
		  	}
		  	
		} 
		catch(IOException ie) {
		  	// Only the message is kept; the IOException is not attached as a cause.
		  	throw new ValidationException(ie.getMessage()); 
		}
	}
}
