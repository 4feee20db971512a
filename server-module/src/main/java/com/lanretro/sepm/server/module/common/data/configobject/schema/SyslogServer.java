/*
 * Models one syslog server entry: an enable flag, server address, protocol code, port, facility
 * number and line-separator code, plus any ObsoleteItem records attached to it. An instance is
 * filled either from SAX attributes (initByAttributes, with ObsoleteItem sons arriving through
 * placeSonObject) or from a DOM element (importFromElement). It is written back either as a DOM
 * element (exportToElement) or streamed as UTF-8 XML (doSerialize). Protocol and line separator
 * are held as integer codes but travel in XML as names, translated by the get/setOpt*Value pairs.
 * Both output paths call validate first, so an object without a server address cannot be written.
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

public class SyslogServer extends ConfigObject {
	public static final long serialVersionUID = 1L;
	/**
	 * Protocol codes; getOptProtocolValue turns 0 into "UDP" and 1 into "TCP".
	 */
	public static final Integer UDP = 0;
	public static final Integer TCP = 1;
	/**
	 * Line-separator codes; NULL here is the integer code 2, written as the name "NULL", and is
	 * distinct from a Java null field, which means "not set".
	 */
	public static final Integer CR = 0;
	public static final Integer LF = 1;
	public static final Integer NULL = 2;
	/**
	 * Every field may be null. A null field is left out of both the DOM and the streamed output,
	 * and only serverAddress is demanded by validate.
	 */
	private Boolean enable;
	private String serverAddress;
	private Integer protocol;
	private Integer port;
	private Integer facilityNumber;
	private Integer lineSeparator;

	public SyslogServer() {
		this(true);
	}
	/**
	 * Passing false skips init(). nameSpace is set either way, and doSerialize later writes it as
	 * the NameSpace attribute.
	 */
	public SyslogServer(boolean needInit) {
		nameSpace = "schema";
		if (needInit) {
			init();
		}
	}
	public String getObjectTypeName() {
		return "SyslogServer";
	}

	/**
	 * getDefEnable returns a fixed default, while getOptEnable returns the stored value, which may
	 * be null; nothing shown falls back from one to the other.
	 */
	public Boolean getDefEnable() {
		return Boolean.TRUE;
	}
	public Boolean getOptEnable() {
		return enable;
	}
	public void setOptEnable(Boolean value) {
		// A read-only object rejects changes with an Error rather than a checked exception, so
		// callers' catch (Exception) blocks do not stop it.
		if (isReadonly()) {
			throw new Error(
					"The schema object is got by readonly, can't be changed!");
		}
		setDirty();
        this.enable = value;   
	}

	public String getServerAddress() {		return serverAddress;	}
	public void setServerAddress(String value) {
		if (isReadonly()) {
			throw new Error(
					"The schema object is got by readonly, can't be changed!");
		}
		setDirty();
        this.serverAddress = value;
	}

	public Integer getDefProtocol() {		return UDP;	}
	public Integer getOptProtocol() {		return protocol;	}
	/**
	 * Converts the stored code to its XML name, for example 1 gives "TCP". A code stored through
	 * setOptProtocol that is neither 0 nor 1, such as 5, is accepted there and only fails here,
	 * during export or serialization.
	 */
	public String getOptProtocolValue() throws ValidationException {
		if (protocol == null) {
			return null;
		}
		String s = null;
		switch (protocol.intValue()) {
		case 0:
			s = "UDP";
			break;
		case 1:
			s = "TCP";
			break;
		default:
			throw new ValidationException(
					"SyslogServer/Protocol: invalid attribute value:"
							+ protocol + "!");
		}
		return s;
	}
	public void setOptProtocol(Integer value) {
		if (isReadonly()) {
			throw new Error(
					"The schema object is got by readonly, can't be changed!");
		}
		setDirty();
        this.protocol = value;   
	}

	/**
	 * Matching is exact and case-sensitive, so "udp" throws a ValidationException. A null argument
	 * clears the protocol instead of failing.
	 */
	public void setOptProtocolValue(String value) throws ValidationException {
		if (isReadonly()) {
			throw new Error(
					"The schema object is got by readonly, can't be changed!");
		}
		if (value == null) {
			this.protocol = null;
			return;
		}
		if ("UDP".equals(value)) {
			this.protocol = UDP;
		} else if ("TCP".equals(value)) {
			this.protocol = TCP;
		} else {
			throw new ValidationException(
					"SyslogServer/Protocol: invalid attribute value:" + value
							+ "!");
		}
	}
	/**
	 * The default port is 514, and the default facility number below is 6.
	 */
	public Integer getDefPort() {		return 514;	}
	public Integer getOptPort() {		return port;	}
	public void setOptPort(Integer value) {
		if (isReadonly()) {
			throw new Error(
					"The schema object is got by readonly, can't be changed!");
		}
		setDirty();
        this.port = value;   
	}

	public Integer getDefFacilityNumber() {		return 6;	}
	public Integer getOptFacilityNumber() {		return facilityNumber;	}
	public void setOptFacilityNumber(Integer value) {
		if (isReadonly()) {
			throw new Error(
					"The schema object is got by readonly, can't be changed!");
		}
		setDirty();
        this.facilityNumber = value;   
	}

	public Integer getDefLineSeparator() {		return CR;	}
	public Integer getOptLineSeparator() {		return lineSeparator;	}
	/**
	 * Same scheme as the protocol names: 0, 1 and 2 map to "CR", "LF" and "NULL", and any other
	 * stored code throws.
	 */
	public String getOptLineSeparatorValue() throws ValidationException {
		if (lineSeparator == null) {
			return null;
		}
		String s = null;
		switch (lineSeparator.intValue()) {
		case 0:
			s = "CR";
			break;
		case 1:
			s = "LF";
			break;
		case 2:
			s = "NULL";
			break;
		default:
			throw new ValidationException(
					"SyslogServer/LineSeparator: invalid attribute value:"
							+ lineSeparator + "!");
		}
		return s;
	}
	public void setOptLineSeparator(Integer value) {
		if (isReadonly()) {
			throw new Error(
					"The schema object is got by readonly, can't be changed!");
		}
		setDirty();
        this.lineSeparator = value;   
	}

	/**
	 * This is the inverse of getOptLineSeparatorValue. For example "LF" stores code 1, and an
	 * unknown name such as "CRLF" throws.
	 */
	public void setOptLineSeparatorValue(String value)
			throws ValidationException {
		if (isReadonly()) {
			throw new Error(
					"The schema object is got by readonly, can't be changed!");
		}
		if (value == null) {
			this.lineSeparator = null;
			return;
		}
		if ("CR".equals(value)) {
			this.lineSeparator = CR;
		} else if ("LF".equals(value)) {
			this.lineSeparator = LF;
		} else if ("NULL".equals(value)) {
			this.lineSeparator = NULL;
		} else {
			throw new ValidationException(
					"SyslogServer/LineSeparator: invalid attribute value:"
							+ value + "!");
		}
	}
	public int getObjectType() {
		return SchemaConstants.SYSLOG_SERVER;
	}

	/**
	 * Only the presence of the address is checked here. Port, facility number and the codes are
	 * not range-checked; bad codes surface later through the *Value getters.
	 */
	public void validate() throws ValidationException {
		if (this.serverAddress == null)
			throw new ValidationException(
					"SyslogServer/ServerAddress: attribute is required!");
	}

	/**
	 * Only ObsoleteItem sons are kept. Any other son object passed in is silently ignored.
	 */
	public void placeSonObject(AbstractSchema sonObject) throws SAXException {
		if (sonObject instanceof ObsoleteItem) {
			this.addObsoleteItem((ObsoleteItem) sonObject);
			setClean(false);
			return;
		}
	}

	public void putTextContent(String tContent) throws SAXException {
	}

	/**
	 * Parses attributes in a fixed order and stops at the first bad one. A present Enable counts
	 * as true only for "1", so "true" yields false. A missing ServerAddress fails.
	 */
	public void initByAttributes(Attributes attris) throws SAXException {
		try {
			String value = attris.getValue("Enable");
			if (value != null) {
				enable = ("1".equals(value)) ? Boolean.TRUE : Boolean.FALSE;
			}
			value = attris.getValue("ServerAddress");
			if (value == null) {
				throw new ValidationException(
						"SyslogServer/ServerAddress: attribute is required!");
			}
			serverAddress = value;
			value = attris.getValue("Protocol");
			if (value != null) {
				// This goes through the setter, so on a read-only object the Error it throws
				// escapes both catch clauses below, because Error is not an Exception.
				setOptProtocolValue(value);
			}
			value = attris.getValue("Port");
			if (value != null) {
				try {
					// A non-numeric value such as "abc" makes new Integer throw. That is reported
					// as a ValidationException naming the attribute.
					port = new Integer(value);
				} catch (Exception e) {
					throw new ValidationException(
							"SyslogServer/Port: invalid attribute value:"
									+ value + "!");
				}
			}
			value = attris.getValue("FacilityNumber");
			if (value != null) {
				try {
					facilityNumber = new Integer(value);
				} catch (Exception e) {
					throw new ValidationException(
							"SyslogServer/FacilityNumber: invalid attribute value:"
									+ value + "!");
				}
			}
			value = attris.getValue("LineSeparator");
			if (value != null) {
				setOptLineSeparatorValue(value);
			}
			readElement(attris);
		} catch (RuntimeException e) {
			throw new SAXException(e);
		} catch (Exception e) {
			throw new SAXException(e);
		}
	}
    /**
     * Read-only status is pushed down to each attached ObsoleteItem, so they cannot be changed
     * through this object either.
     */
    public void setReadonly() {
    	super.setReadonly();
		for (int i = 0; i < getObsoleteItemCount(); i++) {
			ObsoleteItem o = getObsoleteItem(i);
			o.setReadonly();
		}
    }
	public void checkIntegrity() throws SAXException {
	}
	/**
	 * Reads the same attributes with the same rules as initByAttributes. It also reads
	 * ObsoleteItem child elements directly, because no SAX callbacks deliver them on this path.
	 */
	public void importFromElement(Element element) throws ValidationException {
		if (!"SyslogServer".equals(element.getNodeName())) {
			throw new ValidationException("SyslogServer: can't import element("
					+ element.getNodeName() + ")!");
		}

		String value = XMLHelper.getAttribute(element, "Enable");
		if (value != null) {
			enable = ("1".equals(value)) ? Boolean.TRUE : Boolean.FALSE;
		}
		value = XMLHelper.getAttribute(element, "ServerAddress");
		if (value == null) {
			throw new ValidationException(
					"SyslogServer/ServerAddress: attribute is required!");
		}
		serverAddress = value;
		value = XMLHelper.getAttribute(element, "Protocol");
		if (value != null) {
			setOptProtocolValue(value);
		}
		value = XMLHelper.getAttribute(element, "Port");
		if (value != null) {
			try {
				port = new Integer(value);
			} catch (Exception e) {
				throw new ValidationException(
						"SyslogServer/Port: invalid attribute value:" + value
								+ "!");
			}
		}
		value = XMLHelper.getAttribute(element, "FacilityNumber");
		if (value != null) {
			try {
				facilityNumber = new Integer(value);
			} catch (Exception e) {
				throw new ValidationException(
						"SyslogServer/FacilityNumber: invalid attribute value:"
								+ value + "!");
			}
		}
		value = XMLHelper.getAttribute(element, "LineSeparator");
		if (value != null) {
			setOptLineSeparatorValue(value);
		}
		ArrayList<Element> children = XMLHelper.getChildElementByName(element,
				"ObsoleteItem");
		for (int i = 0; i < children.size(); i++) {
			Element e = children.get(i);

			// DeletedI is mandatory for each obsolete item. DeletedT is optional and must parse as
			// a long, so "12x" is rejected.
			String deletedI = XMLHelper.getAttribute(e, "DeletedI");
			if (deletedI == null) {
				throw new ValidationException(
						"SyslogServer/ObsoleteItem/DeletedI: element is require!");
			}
			ObsoleteItem item = new ObsoleteItem(deletedI);
			String deletedT = XMLHelper.getAttribute(e, "DeletedT");
			if (deletedT != null) {
				try {
					item.setDeletedT(Long.parseLong(deletedT));
				} catch (Exception ex) {
					throw new ValidationException(
							"SyslogServer/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			addObsoleteItem(item);
		}

		readElement(element);
		// The object is marked not clean after a successful import, just as placeSonObject does
		// when it adds an obsolete item.
		setClean(false);
	}
	public Element exportToElement(Document doc) throws ValidationException {
        // Validation runs before any element is created, so a missing address throws without
        // leaving a partial element in the document.
        this.validate();
		Element element = doc.createElement("SyslogServer");
		if (enable != null) {
			element
					.setAttribute("Enable", enable.booleanValue() ? "1" : "0");
		}
		if (serverAddress != null) {
			element.setAttribute("ServerAddress", serverAddress);
		}
		if (protocol != null) {
			element.setAttribute("Protocol", getOptProtocolValue());
		}
		if (port != null) {
			element.setAttribute("Port", port.toString());
		}
		if (facilityNumber != null) {
			element.setAttribute("FacilityNumber", facilityNumber.toString());
		}
		if (lineSeparator != null) {
			element.setAttribute("LineSeparator", getOptLineSeparatorValue());
		}
		Vector<?> v = getChildren();
		for (int i = 0; i < v.size(); i++) {
			// Each child is cast to Transportable; a child of any other type would throw
			// ClassCastException here.
			Transportable t = (Transportable) v.get(i);
			element.appendChild(t.exportToElement(doc));
		}
		for (int i = 0; i < getObsoleteItemCount(); i++) {
			ObsoleteItem o = getObsoleteItem(i);
			Element e = doc.createElement("ObsoleteItem");
			e.setAttribute("DeletedI", o.getDeletedI());
			// A DeletedT of -1 is left out, so it reads back as absent.
			if (o.getDeletedT() != -1) {
				e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
			}
			element.appendChild(e);
		}
        updateElement(element);
		return element;
	}

    public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException
    {
    	doSerialize(os_for_xml_generating, false);
    }

    /**
     * Builds the start tag in a buffer, and trim drops the trailing space. With only an address
     * and no children or metadata, the output is <SyslogServer ServerAddress="…"
     * NameSpace="schema" _i="…" _t="…" _d="…" _v="…"/>. The address goes through
     * AbstractSchema.checkXMLContent; the other values are written as they are.
     */
    public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException
    {
        try
        {
        	this.validate();
            StringBuffer strAttrs = new StringBuffer("<SyslogServer ");
            if (enable != null) {
            	strAttrs.append("Enable=").append(enable.booleanValue()?"\"1\" ":"\"0\" ");
            }
            if (serverAddress != null) {
            	strAttrs.append("ServerAddress=\"").append(AbstractSchema.checkXMLContent(serverAddress)).append("\" ");
            }
            if (protocol != null) {
            	strAttrs.append("Protocol=\"").append(getOptProtocolValue()).append("\" ");
            }
            if (port != null) {
            	strAttrs.append("Port=\"").append(port.toString()).append("\" ");
            }
            if (facilityNumber != null) {
            	strAttrs.append("FacilityNumber=\"").append(facilityNumber.toString()).append("\" ");
            }
            if (lineSeparator != null) {
            	strAttrs.append("LineSeparator=\"").append(getOptLineSeparatorValue()).append("\" ");
            }

            if (nameSpace != null &&
                nameSpace.trim().length() > 0) {
                strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
            }
            strAttrs.append("_i=\"").append(getI()).append("\" ");
            strAttrs.append("_t=\"").append(getT()).append("\" ");
            strAttrs.append("_d=\"").append(getD()).append("\" ");
            strAttrs.append("_v=\"").append(getV()).append("\" ");

           os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

           // closed records whether '>' has been written. That decides whether the element ends as
           // an empty tag "/>" or with a </SyslogServer> end tag.
           boolean closed = false;
           Vector<?> v = getChildren();
           int cNum = v.size();
           int oNum = getObsoleteItemCount();
           if (cNum > 0 || oNum > 0)
           {
               os_for_xml_generating.write('>');
               closed = true;
        	   for (int i = 0; i < v.size(); i++) {
        		   Transportable t = (Transportable)v.get(i);
        		  	t.doSerialize(os_for_xml_generating);
        	   }
               // Children are written before obsolete items, in the same order exportToElement
               // uses.
               for (int i = 0; i < getObsoleteItemCount(); i++) {
            	   ObsoleteItem o = getObsoleteItem(i);
            	   o.doSerialize(os_for_xml_generating);
               }
            }

            // Metadata alone also forces the start tag open, so a childless object with metadata
            // still gets an end tag. The attribute name ChechSum is written exactly as spelled.
            if (appendMetadata) {
            	MetadataAttributes metadata = getMetadataAttributes();
            	if (metadata != null) {
            		if (!closed) {
            			os_for_xml_generating.write('>');
                        closed = true;
            		}
                	StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
        	    	metaStr.append(metadata.getChecksum()).append("\"");
        	    	if (metadata.getOwner() != null) {
        	    		metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
        	    	}
        	    	metaStr.append("/>");
        	    	os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
            	}
            }
            if (!closed) {
            	os_for_xml_generating.write("/>".getBytes("UTF-8"));
            } else {
            	os_for_xml_generating.write("</SyslogServer>".getBytes("UTF-8"));
            }
        }
        catch(IOException e) {
            // Only the IOException's message is kept in the ValidationException; its cause is not
            // attached.
            throw new ValidationException(e.getMessage());
        }
    }

}
