/*
 * Holds one record of eleven attributes and moves it between XML and Java. It is filled from SAX
 * attributes (initByAttributes), from a DOM element (importFromElement) or through setters, and it
 * is written out as a DOM element (exportToElement) or as UTF-8 bytes on a stream (doSerialize).
 * Both output paths call validate first, so a record missing any of its six required attributes is
 * never written. Once setReadonly has been called, every setter throws. Byte-array attributes
 * travel as hex text, and numeric ones as decimal text.
 */
package com.lanretro.sepm.server.module.common.data.configobject.table;

import com.lanretro.sepm.core.common.util.StringUtil;
import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.XMLHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * DTD Attributes: 
 * (
 *   ExcludedId #CDATA(required), 
 *   Hash #CDATA(required), 
 *   ExcludeMode #CDATA(required), 
 *   MacAddress #CDATA(optional), 
 *   IpAddress #Binary(optional), 
 *   SubnetMask #Number(optional), 
 *   IpRangeStart #Binary(optional), 
 *   IpRangeEnd #Binary(optional), 
 *   TimeStamp #Number(required), 
 *   USN #Number(required), 
 *   Deleted #Number(required)
 * )
 */

public class LanDeviceExcluded extends AbstractSchema {	

	public static final long serialVersionUID=1L;
	
	// ***Attributes List***

    private String excludedId;

    /**
     * Required. Stored exactly as read, with no format check.
     */
    private String hash;

    /**
     * Required. Parsed from decimal text with new Integer, so a value such as "2.0" is rejected
     * while being read.
     */
    private Integer excludeMode;

    /**
     * Optional. null means absent, and the attribute is then left out of both outputs.
     */
    private String macAddress;

    /**
     * Optional raw bytes, held as a private copy. In XML they are written through
     * StringUtil.toHexString and read back through StringUtil.fromHexString.
     */
    private byte[] ipAddress;

    /**
     * Optional. null means absent; the getter reports that case as 0.
     */
    private Long subnetMask;

    /**
     * Optional range bound, stored and encoded the same way as ipAddress.
     */
    private byte[] ipRangeStart;

    /**
     * Optional range bound, stored and encoded the same way as ipAddress.
     */
    private byte[] ipRangeEnd;

    /**
     * Required, like uSN and deleted below; all three are read as decimal numbers.
     */
    private Long timeStamp;

    private Long uSN;

    private Integer deleted;

// ***Attributes End***
	
	public LanDeviceExcluded() {
		// doSerialize writes this value as a NameSpace attribute because it is not blank.
		// exportToElement does not write it.
		nameSpace = "table";
	}
	
	public String getObjectTypeName() {
		// The same tag name is checked by importFromElement and written by both exporters.
		return "LanDeviceExcluded";
	}
	

	// ***Attributes Method***
    public String getExcludedId() {
        return excludedId;
    }

    public void setExcludedId(String value) {
        // The check comes before the assignment, so a read-only object is never changed. It throws
        // Error rather than Exception, so a catch (Exception) in the caller will not stop it.
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        excludedId = value;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        hash = value;
    }

    public Integer getExcludeMode() {
        return excludeMode;
    }

    public void setExcludeMode(Integer value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        excludeMode = value;
    }

    public String getOptMacAddress() {
        // An absent MAC address is returned as "", so callers cannot tell an absent value from an
        // empty one. Setting "" would still export MacAddress="".
        if (macAddress == null) {
            return "";
        }
        return macAddress;
    }

    public void setOptMacAddress(String value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        macAddress = value;
    }

    public byte[] getOptIpAddress() {
        if (ipAddress == null) {
            // When no bytes are held, the result of decoding an empty hex string is returned
            // instead of null.
            return StringUtil.fromHexString("");
        }
        // Returns a copy, so a caller that edits the array cannot change the stored bytes.
        return Arrays.copyOf(ipAddress, ipAddress.length);
    }

    public void setOptIpAddress(byte[] value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        // null clears the attribute, so it is left out of the output again. Any other array is
        // copied, so later edits by the caller are not seen here.
        if (value == null) {
            ipAddress = null;
        } else {
            ipAddress = Arrays.copyOf(value, value.length);
        }
    }

    public Long getOptSubnetMask() {
        if (subnetMask == null) {
            // When absent, 0 is reported, which matches an explicit mask of 0 as far as callers
            // can tell.
            return 0L;
        }
        return subnetMask;
    }

    public void setOptSubnetMask(Long value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        subnetMask = value;
    }

    public byte[] getOptIpRangeStart() {
        if (ipRangeStart == null) {
            return StringUtil.fromHexString("");
        }
        return Arrays.copyOf(ipRangeStart, ipRangeStart.length);
    }

    public void setOptIpRangeStart(byte[] value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        if (value == null) {
            ipRangeStart = null;
        } else {
            ipRangeStart = Arrays.copyOf(value, value.length);
        }
    }

    public byte[] getOptIpRangeEnd() {
        if (ipRangeEnd == null) {
            return StringUtil.fromHexString("");
        }
        return Arrays.copyOf(ipRangeEnd, ipRangeEnd.length);
    }

    public void setOptIpRangeEnd(byte[] value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        if (value == null) {
            ipRangeEnd = null;
        } else {
            ipRangeEnd = Arrays.copyOf(value, value.length);
        }
    }

    public Long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Long value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        timeStamp = value;
    }

    public Long getUSN() {
        return uSN;
    }

    public void setUSN(Long value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        uSN = value;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        deleted = value;
    }

// ***Attributes Methods End***
	
	public int getObjectType() {
		return TableConstants.LAN_DEVICE_EXCLUDED;
	}
	
	/**
	 * Only presence is checked: hex lengths, ranges and the MAC format are not. Fields are tested
	 * in order, so only the first missing one is reported. For example, with both hash and uSN
	 * null, the message names Hash.
	 */
	public void validate() throws ValidationException {
		// ***Attributes Validate***


		if (excludedId == null) {
			throw new ValidationException("LanDeviceExcluded/ExcludedId: attribute is required!");
		}

		if (hash == null) {
			throw new ValidationException("LanDeviceExcluded/Hash: attribute is required!");
		}

		if (excludeMode == null) {
			throw new ValidationException("LanDeviceExcluded/ExcludeMode: attribute is required!");
		}


		if (timeStamp == null) {
			throw new ValidationException("LanDeviceExcluded/TimeStamp: attribute is required!");
		}

		if (uSN == null) {
			throw new ValidationException("LanDeviceExcluded/USN: attribute is required!");
		}

		if (deleted == null) {
			throw new ValidationException("LanDeviceExcluded/Deleted: attribute is required!");
		}
		
		// ***Attributes Validate End***
	}

	
	
	// *** implementation for AbstractSchema ***
	
	public void placeSonObject(AbstractSchema sonObject) throws SAXException {
	}
	
	/**
	 * Text between the tags is discarded; the data lives only in attributes.
	 */
	public void putTextContent(String tContent) throws SAXException {
	}
	

	/**
	 * Reads every field from the attributes of a SAX start tag, in order. A missing required
	 * value, or text that cannot be parsed, raises ValidationException, which the outer catch
	 * wraps into SAXException. Fields assigned before the failure keep their new values. An
	 * optional attribute that is absent leaves its field unchanged rather than resetting it to
	 * null.
	 */
	public void initByAttributes(Attributes attris) throws SAXException {
		try {
			String scvalue;
			
			// ***Attributes Init***

			scvalue = attris.getValue("ExcludedId");
			if (scvalue == null) {
				throw new ValidationException("LanDeviceExcluded/ExcludedId: attribute is required!");
			} else {
				excludedId = scvalue;
			}

			scvalue = attris.getValue("Hash");
			if (scvalue == null) {
				throw new ValidationException("LanDeviceExcluded/Hash: attribute is required!");
			} else {
				hash = scvalue;
			}

			scvalue = attris.getValue("ExcludeMode");
			if (scvalue == null) {
				throw new ValidationException("LanDeviceExcluded/ExcludeMode: attribute is required!");
			} else {
				try {
					// Any parse failure is caught and rethrown with the offending text. For
					// example, "abc" or "3000000000" (beyond the int range) ends parsing here.
					excludeMode = new Integer(scvalue);
				} catch (Exception es) {
					throw new ValidationException("LanDeviceExcluded/ExcludeMode: invalid attribute value:" + scvalue + "!");
				}
			}

			scvalue = attris.getValue("MacAddress");
			if (scvalue != null) {
				macAddress = scvalue;
			}

			scvalue = attris.getValue("IpAddress");
			if (scvalue != null) {
				try {
					// Any exception from the hex decoder is turned into a ValidationException that
					// names IpAddress and the raw text.
					ipAddress = StringUtil.fromHexString(scvalue);
				} catch (Exception regee) {
					throw new ValidationException("LanDeviceExcluded/IpAddress: invalid attribute value:" + scvalue + "!");
				}
			}

			scvalue = attris.getValue("SubnetMask");
			if (scvalue != null) {
				try {
					// Values beyond the long range fail here as well, for example
					// "99999999999999999999".
					subnetMask = new Long(scvalue);
				} catch (Exception es) {
					throw new ValidationException("LanDeviceExcluded/SubnetMask: invalid attribute value:" + scvalue + "!");
				}
			}

			scvalue = attris.getValue("IpRangeStart");
			if (scvalue != null) {
				try {
					ipRangeStart = StringUtil.fromHexString(scvalue);
				} catch (Exception regee) {
					throw new ValidationException("LanDeviceExcluded/IpRangeStart: invalid attribute value:" + scvalue + "!");
				}
			}

			scvalue = attris.getValue("IpRangeEnd");
			if (scvalue != null) {
				try {
					ipRangeEnd = StringUtil.fromHexString(scvalue);
				} catch (Exception regee) {
					throw new ValidationException("LanDeviceExcluded/IpRangeEnd: invalid attribute value:" + scvalue + "!");
				}
			}

			scvalue = attris.getValue("TimeStamp");
			if (scvalue == null) {
				throw new ValidationException("LanDeviceExcluded/TimeStamp: attribute is required!");
			} else {
				try {
					timeStamp = new Long(scvalue);
				} catch (Exception es) {
					throw new ValidationException("LanDeviceExcluded/TimeStamp: invalid attribute value:" + scvalue + "!");
				}
			}

			scvalue = attris.getValue("USN");
			if (scvalue == null) {
				throw new ValidationException("LanDeviceExcluded/USN: attribute is required!");
			} else {
				try {
					uSN = new Long(scvalue);
				} catch (Exception es) {
					throw new ValidationException("LanDeviceExcluded/USN: invalid attribute value:" + scvalue + "!");
				}
			}

			scvalue = attris.getValue("Deleted");
			if (scvalue == null) {
				throw new ValidationException("LanDeviceExcluded/Deleted: attribute is required!");
			} else {
				try {
					deleted = new Integer(scvalue);
				} catch (Exception es) {
					throw new ValidationException("LanDeviceExcluded/Deleted: invalid attribute value:" + scvalue + "!");
				}
			}
			
			// ***Attributes Init End***
			
		}
		catch(RuntimeException re) {
			// Both catch branches wrap the exception as the cause of a SAXException, so callers
			// see one exception type whatever failed.
			throw new SAXException(re);
		}
		catch(Exception e) {
			throw new SAXException(e);
		}
	}	
	
	/**
	 * After this call every setter throws. Field assignments made by initByAttributes and
	 * importFromElement do not check the flag.
	 */
	public void setReadonly() {
		super.setReadonly();
	}
	
	/**
	 * No checks beyond those done while reading the attributes.
	 */
	public void checkIntegrity() throws SAXException {
		// do nothing
	}
	
	// *** implementation for AbstractSchema end ***
	

	public void importFromElement(Element element) throws ValidationException {
		
		// Same rules as initByAttributes, but read from a DOM element, and ValidationException is
		// thrown directly without wrapping. A null from XMLHelper.getAttribute is treated as an
		// absent attribute.
		String value;
		
		// check object name
		if(!"LanDeviceExcluded".equals(element.getNodeName())) {
			// The tag name is checked before any field is touched. An element named, for example,
			// "Other" leaves the object unchanged.
			throw new ValidationException("LanDeviceExcluded: can't import element("+element.getNodeName()+")!");
		}

		// ***Attributes Import***

		value = XMLHelper.getAttribute(element, "ExcludedId");
		if(value==null) {
			throw new ValidationException("LanDeviceExcluded/ExcludedId: attribute is required!");
		} else {
			excludedId = value;
		}

		value = XMLHelper.getAttribute(element, "Hash");
		if(value==null) {
			throw new ValidationException("LanDeviceExcluded/Hash: attribute is required!");
		} else {
			hash = value;
		}

		value = XMLHelper.getAttribute(element, "ExcludeMode");
		if(value==null) {
			throw new ValidationException("LanDeviceExcluded/ExcludeMode: attribute is required!");
		} else {
			try {
				excludeMode = new Integer(value);
			} catch(Exception es) {
				throw new ValidationException("LanDeviceExcluded/ExcludeMode: invalid attribute value:" + value + "!");
			}
		}

		value = XMLHelper.getAttribute(element, "MacAddress");
		if(value!=null) {
			macAddress = value;
		}

		value = XMLHelper.getAttribute(element, "IpAddress");
		if(value!=null) {
			try {
				// Decoding errors from StringUtil.fromHexString become a ValidationException that
				// quotes the value.
				ipAddress = StringUtil.fromHexString(value);
			} catch(Exception regee) {
				throw new ValidationException("LanDeviceExcluded/IpAddress: invalid attribute value:" + value + "!");
			}
		}

		value = XMLHelper.getAttribute(element, "SubnetMask");
		if(value!=null) {
			try {
				subnetMask = new Long(value);
			} catch(Exception es) {
				throw new ValidationException("LanDeviceExcluded/SubnetMask: invalid attribute value:" + value + "!");
			}
		}

		value = XMLHelper.getAttribute(element, "IpRangeStart");
		if(value!=null) {
			try {
				ipRangeStart = StringUtil.fromHexString(value);
			} catch(Exception regee) {
				throw new ValidationException("LanDeviceExcluded/IpRangeStart: invalid attribute value:" + value + "!");
			}
		}

		value = XMLHelper.getAttribute(element, "IpRangeEnd");
		if(value!=null) {
			try {
				ipRangeEnd = StringUtil.fromHexString(value);
			} catch(Exception regee) {
				throw new ValidationException("LanDeviceExcluded/IpRangeEnd: invalid attribute value:" + value + "!");
			}
		}

		value = XMLHelper.getAttribute(element, "TimeStamp");
		if(value==null) {
			throw new ValidationException("LanDeviceExcluded/TimeStamp: attribute is required!");
		} else {
			try {
				timeStamp = new Long(value);
			} catch(Exception es) {
				throw new ValidationException("LanDeviceExcluded/TimeStamp: invalid attribute value:" + value + "!");
			}
		}

		value = XMLHelper.getAttribute(element, "USN");
		if(value==null) {
			throw new ValidationException("LanDeviceExcluded/USN: attribute is required!");
		} else {
			try {
				uSN = new Long(value);
			} catch(Exception es) {
				throw new ValidationException("LanDeviceExcluded/USN: invalid attribute value:" + value + "!");
			}
		}

		value = XMLHelper.getAttribute(element, "Deleted");
		if(value==null) {
			throw new ValidationException("LanDeviceExcluded/Deleted: attribute is required!");
		} else {
			try {
				deleted = new Integer(value);
			} catch(Exception es) {
				throw new ValidationException("LanDeviceExcluded/Deleted: invalid attribute value:" + value + "!");
			}
		}

		// ***Attributes Import End***
	}
	
	/**
	 * Builds a DOM element. validate runs first, so a missing required field aborts before any
	 * element is created. The result has one attribute per non-null field and no NameSpace
	 * attribute.
	 */
	public Element exportToElement(Document doc) throws ValidationException {
		// validate the element
		validate();
		
		// create the node
		Element element = doc.createElement("LanDeviceExcluded");
		
		// ***Attribute Export***

		if(excludedId!=null) {
			element.setAttribute("ExcludedId", excludedId);
		}

		if(hash!=null) {
			element.setAttribute("Hash", hash);
		}

		if(excludeMode!=null) {
			element.setAttribute("ExcludeMode", excludeMode.toString());
		}

		if(macAddress!=null) {
			element.setAttribute("MacAddress", macAddress);
		}

		if(ipAddress!=null) {
			// Written as hex text, the same form importFromElement decodes with fromHexString.
			element.setAttribute("IpAddress", StringUtil.toHexString(ipAddress));
		}

		if(subnetMask!=null) {
			element.setAttribute("SubnetMask", subnetMask.toString());
		}

		if(ipRangeStart!=null) {
			element.setAttribute("IpRangeStart", StringUtil.toHexString(ipRangeStart));
		}

		if(ipRangeEnd!=null) {
			element.setAttribute("IpRangeEnd", StringUtil.toHexString(ipRangeEnd));
		}

		if(timeStamp!=null) {
			element.setAttribute("TimeStamp", timeStamp.toString());
		}

		if(uSN!=null) {
			element.setAttribute("USN", uSN.toString());
		}

		if(deleted!=null) {
			element.setAttribute("Deleted", deleted.toString());
		}

		// ***Attribute Export End***
		
		// export the children
		Vector<?> v = getChildren();
		// Each child is cast to Transportable. A child of another type causes a
		// ClassCastException, and an export failure in a child propagates out of this method.
		for(int i=0;i<v.size();i++) {
			Transportable t = (Transportable)v.get(i);
			element.appendChild(t.exportToElement(doc));
		}
		
		return element;
	}

	/**
	 * Writes the record as XML bytes directly to the stream. The start tag is built in memory and
	 * written in one call, then the children are written, then the element is closed. String
	 * attributes go through checkXMLContent, while numbers and hex text are appended as they are.
	 * An IOException becomes a ValidationException.
	 */
	public void doSerialize(OutputStream os_for_xml_generating)
			throws ValidationException {
		try {
			// validate the element
			validate();

			StringBuffer strAttrs = new StringBuffer("<LanDeviceExcluded ");

			// ***Attribute Serial***

			if (excludedId != null) {
				// Each attribute adds a trailing space, so the next one needs no separator.
				strAttrs.append("ExcludedId=\"").append(checkXMLContent(excludedId)).append("\" ");
			}

			if (hash != null) {
				strAttrs.append("Hash=\"").append(checkXMLContent(hash)).append("\" ");
			}

			if (excludeMode != null) {
				strAttrs.append("ExcludeMode=\"").append(excludeMode.toString()).append("\" ");
			}

			if (macAddress != null) {
				strAttrs.append("MacAddress=\"").append(checkXMLContent(macAddress)).append("\" ");
			}

			if (ipAddress != null) {
				strAttrs.append("IpAddress=\"").append(StringUtil.toHexString(ipAddress)).append("\" ");
			}

			if (subnetMask != null) {
				strAttrs.append("SubnetMask=\"").append(subnetMask.toString()).append("\" ");
			}

			if (ipRangeStart != null) {
				strAttrs.append("IpRangeStart=\"").append(StringUtil.toHexString(ipRangeStart)).append("\" ");
			}

			if (ipRangeEnd != null) {
				strAttrs.append("IpRangeEnd=\"").append(StringUtil.toHexString(ipRangeEnd)).append("\" ");
			}

			if (timeStamp != null) {
				strAttrs.append("TimeStamp=\"").append(timeStamp.toString()).append("\" ");
			}

			if (uSN != null) {
				strAttrs.append("USN=\"").append(uSN.toString()).append("\" ");
			}

			if (deleted != null) {
				strAttrs.append("Deleted=\"").append(deleted.toString()).append("\" ");
			}

			// ***Attribute Serial End***
			
			
			if(nameSpace!=null&&nameSpace.trim().length()>0) {
				// Unlike the string attributes, nameSpace is appended without checkXMLContent.
				strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
			}
			// trim removes the trailing space after the last attribute. For example,
			// "<LanDeviceExcluded Deleted=\"0\" " becomes "<LanDeviceExcluded Deleted=\"0\""
			// before "/>" or ">" is added.
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

			boolean closed = false;
			// export the children
			Vector<?> v = getChildren();
			int cNum = v.size();
			// Only when there are children is the start tag ended with '>'. Otherwise the tag is
			// self-closed. The flag below picks the matching ending.
			if(cNum>0) {
				// OutputStream.write(int) writes only the low byte, which is enough for the single
				// ASCII character '>'.
				os_for_xml_generating.write((int)'>');
				closed = true;
				for(int i=0;i<v.size();i++) {
					Transportable t = (Transportable)v.get(i);
					// Children write themselves to the same stream, between this element's start
					// tag and its closing tag.
					t.doSerialize(os_for_xml_generating);
				}
			}
			if(!closed) {
				os_for_xml_generating.write("/>".getBytes("UTF-8"));
			}
			else {
				os_for_xml_generating.write("</LanDeviceExcluded>".getBytes("UTF-8"));
			}
		}
		catch(IOException ioe) {
			// Only the message is kept; the original IOException is not attached as the cause.
			throw new ValidationException(ioe.getMessage());
		}
	}

}
