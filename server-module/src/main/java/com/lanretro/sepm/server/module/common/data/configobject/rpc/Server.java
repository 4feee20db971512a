/*
 * Describes a server endpoint in the rpc namespace: optional IPv4 and IPv6 addresses, HTTP and
 * HTTPS ports, a protocol code, two flags for CA and signature verification, and a certificate
 * name. Every attribute is optional and validate checks nothing, so any combination, including
 * none, can be imported and exported. Absent attributes leave fields null; the getDef methods
 * return fixed defaults but do not fill the fields, so exports simply omit unset attributes. The
 * protocol is held as an integer code and translated to and from the names HTTP and HTTPS at the
 * XML boundary, while booleans travel as "1" or "0".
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

public class Server extends AbstractSchema {

	public static final long serialVersionUID = 1L;
	/**
	 * Codes stored in protocol; setOptProtocolValue assigns these shared instances, while
	 * setOptProtocol accepts any integer.
	 */
	public static final Integer HTTP = Integer.valueOf(0);
	public static final Integer HTTPS = Integer.valueOf(1);
	private String	address;	// Optional 
	private String	addressIpv6;	// Optional 
	private Integer	httpPort;	// Optional 
	private Integer	httpsPort;	// Optional 
	private Integer	protocol;	// Optional 
	private Boolean	httpsVerifyCA;	// Optional 
	private Boolean	verifySignatures;	// Optional 
	private String	certName;	// Optional 
	public Server() {
		nameSpace = "rpc";
	}										
	
	public String getObjectTypeName() {
		return "Server";
	}

	public String getOptAddress() {
		return address;
	}
	
	public void setOptAddress(String value) {
		if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
		address = value;
	}


	public String getOptAddressIpv6() {
		return addressIpv6;
	}
	
	public void setOptAddressIpv6(String value) {
		if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
		addressIpv6 = value;
	}


	/**
	 * Not consulted anywhere in this class; an unset port stays null and is left out of the
	 * exported XML.
	 */
	public Integer getDefHttpPort() {
		return Integer.valueOf(80);
	}

	public Integer getOptHttpPort() {
		return httpPort;
	}
	
	public void setOptHttpPort(Integer value) {
		if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
		httpPort = value;
	}


	public Integer getDefHttpsPort() {
		return Integer.valueOf(443);
	}

	public Integer getOptHttpsPort() {
		return httpsPort;
	}
	
	public void setOptHttpsPort(Integer value) {
		if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
		httpsPort = value;
	}


	public Integer getDefProtocol() {
		return HTTP;
	}

	public Integer getOptProtocol() {
		return protocol;
	}

	/**
	 * Unboxes protocol for the switch: 0 gives "HTTP", 1 gives "HTTPS", and any other code, such
	 * as 2 stored through setOptProtocol, throws ValidationException, which also makes both export
	 * methods fail.
	 */
	public String getOptProtocolValue() throws ValidationException {
		if (protocol == null) return null;
		String s = null;
		switch(protocol) {
		case 0: s = "HTTP";break;
		case 1: s = "HTTPS";break;
		default: throw new ValidationException("Server/Protocol: invalid attribute value:"+protocol.intValue()+"!");
		}
		return s;
	}
	
	public void setOptProtocol(Integer value) {
		if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
		protocol = value;
	}

	/**
	 * Matching is exact and case-sensitive: "HTTPS" sets code 1, "https" is rejected, and null
	 * clears the protocol instead of failing.
	 */
	public void setOptProtocolValue(String value) throws ValidationException {
		if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
		if (value == null) { protocol = null; return; }
		if (("HTTP").equals(value)) protocol = HTTP;
		else if (("HTTPS").equals(value)) protocol = HTTPS;
		else throw new ValidationException("Server/Protocol: invalid attribute value:"+value+"!");	
	}


	public Boolean getDefHttpsVerifyCA() {
		// Not stored into httpsVerifyCA; a null flag stays null and is omitted on export, like the
		// true default returned by getDefVerifySignatures.
		return Boolean.valueOf(false);
	}

	public Boolean getOptHttpsVerifyCA() {
		return httpsVerifyCA;
	}
	
	public void setOptHttpsVerifyCA(Boolean value) {
		if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
		httpsVerifyCA = value;
	}


	public Boolean getDefVerifySignatures() {
		return Boolean.valueOf(true);
	}

	public Boolean getOptVerifySignatures() {
		return verifySignatures;
	}
	
	public void setOptVerifySignatures(Boolean value) {
		if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
		verifySignatures = value;
	}


	public String getOptCertName() {
		return certName;
	}
	
	public void setOptCertName(String value) {
		if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
		certName = value;
	}


	public int getObjectType() {
		return RpcConstants.SERVER;
	}
	
	/**
	 * Nothing is required, so exports never fail on missing values; they can still fail inside
	 * getOptProtocolValue.
	 */
	public void validate() throws ValidationException {
	}

    public void placeSonObject(AbstractSchema sonObject) throws SAXException {
    }
    
	public void putTextContent(String tContent) throws SAXException {
	}

	/**
	 * Absent attributes leave their fields untouched, so values set before the call survive unless
	 * the same attribute appears.
	 */
	public void initByAttributes(Attributes attris) throws SAXException {
    	try {	
	    	String sValue;
			sValue = attris.getValue("Address");
			if (sValue == null) {
			} 
			else {
				address = sValue;
			}
			sValue = attris.getValue("AddressIpv6");
			if (sValue == null) {
			} 
			else {
				addressIpv6 = sValue;
			}
			sValue = attris.getValue("HttpPort");
			if (sValue == null) {
			} 
			else {							
			   try {				
			       // Example: HttpPort="8080" gives 8080, while "80a" throws and is reported as
			       // "Server/HttpPort: invalid attribute value:80a!". No range check is made, so
			       // "0" or "70000" are accepted.
			       httpPort = new Integer(sValue);	
			   }
			   catch(Exception e_in_set) {
			       throw new ValidationException("Server/HttpPort: invalid attribute value:"+sValue+"!");
			   }							
			}
			sValue = attris.getValue("HttpsPort");
			if (sValue == null) {
			} 
			else {							
			   try {				
			       httpsPort = new Integer(sValue);	
			   }
			   catch(Exception e_in_set) {
			       throw new ValidationException("Server/HttpsPort: invalid attribute value:"+sValue+"!");
			   }							
			}
			sValue = attris.getValue("Protocol");
			if (sValue == null) {
			}
			else {								
			   // Unlike the other attributes, Protocol goes through the setter, so its readonly
			   // check applies here, and an unknown name such as "FTP" throws ValidationException,
			   // wrapped below.
			   setOptProtocolValue(sValue);
			}
			sValue = attris.getValue("HttpsVerifyCA");
			if (sValue == null) {
			} 
			else {
			   // Only the exact string "1" means true; "0", "true" or "yes" all become false.
			   httpsVerifyCA = ("1".equals(sValue))?Boolean.TRUE:Boolean.FALSE;
			}
			sValue = attris.getValue("VerifySignatures");
			if (sValue == null) {
			} 
			else {
			   verifySignatures = ("1".equals(sValue))?Boolean.TRUE:Boolean.FALSE;
			}
			sValue = attris.getValue("CertName");
			if (sValue == null) {
			} 
			else {
				certName = sValue;
			}
    	}
        catch(RuntimeException re) {
    	    // Every exception raised above leaves as a SAXException with the original as its
    	    // cause; an Error from a readonly setter is neither and passes through unwrapped.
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
        // Compared against the full node name, so a namespace-prefixed tag is rejected.
        if (!"Server".equals(element.getNodeName())) {
            throw new ValidationException("Server: can't import element("+
                                          element.getNodeName()+")!");
        }

		String sValue;
		sValue = XMLHelper.getAttribute(element, "Address");
		if (sValue == null) {
		} 
		else {
			address = sValue;
		}
		sValue = XMLHelper.getAttribute(element, "AddressIpv6");
		if (sValue == null) {
		} 
		else {
			addressIpv6 = sValue;
		}
		sValue = XMLHelper.getAttribute(element, "HttpPort");
		if (sValue == null) {
		} 
		else {							
		   try {
		       httpPort = new Integer(sValue);
		   }
		   catch(Exception e_in_set) {
		       throw new ValidationException("Server/HttpPort: invalid attribute value:"+sValue+"!");
		   }							
		}
		sValue = XMLHelper.getAttribute(element, "HttpsPort");
		if (sValue == null) {
		} 
		else {							
		   try {
		       httpsPort = new Integer(sValue);
		   }
		   catch(Exception e_in_set) {
		       throw new ValidationException("Server/HttpsPort: invalid attribute value:"+sValue+"!");
		   }							
		}
		sValue = XMLHelper.getAttribute(element, "Protocol");
		if (sValue == null) {
		}
		else {								
		   // Same mapping as in SAX parsing, but an unknown name propagates directly as
		   // ValidationException because this method wraps nothing.
		   setOptProtocolValue(sValue);
		}
		sValue = XMLHelper.getAttribute(element, "HttpsVerifyCA");
		if (sValue == null) {
		} 
		else {
		   // Same rule as the SAX path: only "1" is true.
		   httpsVerifyCA = ("1".equals(sValue))?Boolean.TRUE:Boolean.FALSE;
		}
		sValue = XMLHelper.getAttribute(element, "VerifySignatures");
		if (sValue == null) {
		} 
		else {
		   verifySignatures = ("1".equals(sValue))?Boolean.TRUE:Boolean.FALSE;
		}
		sValue = XMLHelper.getAttribute(element, "CertName");
		if (sValue == null) {
		} 
		else {
			certName = sValue;
		}
        
	}

    // partial xml generating into DOM fragment
    // element must be sub element of element node.
    public Element exportToElement(Document doc) throws ValidationException {
	    validate();
        
	    Element element = doc.createElement("Server");
 	    if (address != null) {
		    element.setAttribute("Address", address);
        }
 	    if (addressIpv6 != null) {
		    element.setAttribute("AddressIpv6", addressIpv6);
        }
 	    if (httpPort != null) {	// has value
		    element.setAttribute("HttpPort", httpPort.toString());
        }
 	    if (httpsPort != null) {	// has value
		    element.setAttribute("HttpsPort", httpsPort.toString());
        }
 	    if (protocol != null) {
		    // Written as the name rather than the code, so importFromElement reads it back through
		    // setOptProtocolValue.
		    element.setAttribute("Protocol", getOptProtocolValue());
        }
 	    if (httpsVerifyCA != null) {	// has value
		    // Exported as "1" or "0", which the import rule maps back to the same value.
		    element.setAttribute("HttpsVerifyCA", (httpsVerifyCA.booleanValue())?"1":"0");
        }
 	    if (verifySignatures != null) {	// has value
		    element.setAttribute("VerifySignatures", (verifySignatures.booleanValue())?"1":"0");
        }
 	    if (certName != null) {
		    element.setAttribute("CertName", certName);
        }
        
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
            StringBuffer strAttrs = new StringBuffer("<Server ");
			// the predefined attributes should all be written first.

			if (address != null) {
			    // String attributes go through checkXMLContent before quoting; ports, protocol
			    // names and flag digits are appended directly.
			    strAttrs.append("Address=\"")
					.append(AbstractSchema.checkXMLContent(address)).append("\" ");
            }
			if (addressIpv6 != null) {
			    strAttrs.append("AddressIpv6=\"")
					.append(AbstractSchema.checkXMLContent(addressIpv6)).append("\" ");
            }
			if (httpPort != null) { // has value
			    strAttrs.append("HttpPort=\"").append(httpPort.toString()).append("\" ");
            }
			if (httpsPort != null) { // has value
			    strAttrs.append("HttpsPort=\"").append(httpsPort.toString()).append("\" ");
            }
			if (protocol != null) {
			    strAttrs.append("Protocol=\"").append(getOptProtocolValue()).append("\" ");
            }
			if (httpsVerifyCA != null) { // has value
			    // The quotes are part of the chosen literal here, giving HttpsVerifyCA="1"
			    // followed by a space.
			    strAttrs.append("HttpsVerifyCA=").append((httpsVerifyCA.booleanValue())?"\"1\" ":"\"0\" ");
            }
			if (verifySignatures != null) { // has value
			    strAttrs.append("VerifySignatures=").append((verifySignatures.booleanValue())?"\"1\" ":"\"0\" ");
            }
			if (certName != null) {
			    strAttrs.append("CertName=\"")
					.append(AbstractSchema.checkXMLContent(certName)).append("\" ");
            }
                        
			if (nameSpace != null && nameSpace.trim().length() > 0) {
				strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
			}

			// write all of attributes.
		  	os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
		  	
		  	// Example: httpsPort 8443, protocol 1 and no children write <Server HttpsPort="8443"
		  	// Protocol="HTTPS" NameSpace="rpc"/>, with attributes in field order.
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
					// Children write to the same stream, between this element's '>' and
					// "</Server>".
					t.doSerialize(os_for_xml_generating);
				}
		  	}
		    
		  	if (!closed) {	// no son object
				os_for_xml_generating.write("/>".getBytes("UTF-8"));
		  	}
		  	else {	// end tag will show that close whole xml element.
				os_for_xml_generating.write("</Server>".getBytes("UTF-8"));
		  	}
		  	
		} 
		catch(IOException ie) {
		  	// Only the IOException's message survives.
		  	throw new ValidationException(ie.getMessage()); 
		}
	}
}
