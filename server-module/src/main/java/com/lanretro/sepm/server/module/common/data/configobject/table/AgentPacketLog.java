/*
 * Holds one agent packet-log record as twenty-three nullable fields and moves it between XML and
 * Java objects. Ten fields are required and are checked by validate. The other thirteen are
 * optional, and their getters return "" or zero instead of null. The record can be filled from SAX
 * attributes (initByAttributes) or from a DOM element (importFromElement). It can be written out
 * as a DOM element (exportToElement) or as UTF-8 bytes on a stream (doSerialize); both writers
 * call validate first and then recurse into the children returned by getChildren. Every setter
 * first checks isReadonly and throws Error when it is set, while both readers assign the fields
 * directly without that check.
 */
package com.lanretro.sepm.server.module.common.data.configobject.table;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.XMLHelper;

import java.io.OutputStream;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;

/**
 * Each field maps to one XML attribute whose name is the field name with a leading capital, except
 * uSN, which maps to "USN". Numeric fields are stored as Long or Integer objects, so null can
 * stand for an attribute that was never given.
 */
public class AgentPacketLog extends AbstractSchema {
     

	public static final long serialVersionUID = 1L;

	/**
	 * Sets the inherited nameSpace to "table", and doSerialize later writes that value as the
	 * NameSpace attribute whenever it is not blank.
	 */
	public AgentPacketLog() {
		nameSpace="table";
	}

	/**
	 * Returns the same literal that the readers and writers below use as the element tag.
	 */
	public String getObjectTypeName() {
		return "AgentPacketLog";
	}

	/**
	 * Required field, parsed as a Long, for example "42" becomes 42L. Its plain getter returns
	 * null while it is unset, unlike the optional getters further down.
	 */
	private Long uSN;
	public Long getUSN() {
			return uSN;
	}
	/**
	 * Setters throw java.lang.Error rather than an Exception, so a caller's catch (Exception) will
	 * not intercept a write to a read-only object. A null value is accepted here and is only
	 * rejected later, by validate.
	 */
	public void setUSN(Long value) {
	    if (isReadonly()) {
	        throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
	    }
			uSN = value;
	}

	/**
	 * DomainId, SiteId, ServerId, GroupId and ComputerId are required strings that are stored
	 * exactly as read. Only doSerialize passes them through checkXMLContent.
	 */
	private String domainId;
	public String getDomainId() {
			return domainId;
	}
	public void setDomainId(String value) {
	    if (isReadonly()) {
	        throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
	    }
			domainId = value;
	}

	private String siteId;
	public String getSiteId() {
			return siteId;
	}
	public void setSiteId(String value) {
	    if (isReadonly()) {
	        throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
	    }
			siteId = value;
	}

	private String serverId;
	public String getServerId() {
			return serverId;
	}
	public void setServerId(String value) {
	    if (isReadonly()) {
	        throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
	    }
			serverId = value;
	}

	private String groupId;
	public String getGroupId() {
			return groupId;
	}
	public void setGroupId(String value) {
	    if (isReadonly()) {
	        throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
	    }
			groupId = value;
	}

	private String computerId;
	public String getComputerId() {
			return computerId;
	}
	public void setComputerId(String value) {
	    if (isReadonly()) {
	        throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
	    }
			computerId = value;
	}

	/**
	 * TimeStamp and EventTime are both required Long values. Any text that Long cannot parse, such
	 * as "12ab", makes both readers throw ValidationException with "invalid attribute
	 * value:12ab!".
	 */
	private Long timeStamp;
	public Long getTimeStamp() {
			return timeStamp;
	}
	public void setTimeStamp(Long value) {
	    if (isReadonly()) {
	        throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
	    }
			timeStamp = value;
	}

	/**
	 * Required Integer. A reading of "3000000000" exceeds Integer's range of 2147483647, so new
	 * Integer throws, and the readers turn that into a ValidationException.
	 */
	private Integer eventId;
	public Integer getEventId() {
			return eventId;
	}
	public void setEventId(Integer value) {
	    if (isReadonly()) {
	        throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
	    }
			eventId = value;
	}

	private Long eventTime;
	public Long getEventTime() {
			return eventTime;
	}
	public void setEventTime(Long value) {
	    if (isReadonly()) {
	        throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
	    }
			eventTime = value;
	}

	/**
	 * First of the optional fields. It stays null when the attribute is absent, and the writers
	 * then leave the attribute out.
	 */
	private String agentId;
	/**
	 * Maps null to "", so a caller cannot tell an unset agent id from an empty one. The writers
	 * look at the raw field, not at this getter.
	 */
	public String getOptAgentId() {
		if (agentId  == null) 
		{
			return "";
		} 
		else 
		{
			return agentId;
		}
	}

	/**
	 * Passing null clears the value, so the next export or serialization leaves out AgentId
	 * entirely.
	 */
	public void setOptAgentId(String value) {
	    if (isReadonly()) {
	        throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
	    }
			agentId = value;
	}

	private String hardwareKey;
	public String getOptHardwareKey() {
		if (hardwareKey  == null) 
		{
			return "";
		} 
		else 
		{
			return hardwareKey;
		}
	}

	public void setOptHardwareKey(String value) {
	    if (isReadonly()) {
	        throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
	    }
			hardwareKey = value;
	}

	private String hostName;
	public String getOptHostName() {
		if (hostName  == null) 
		{
			return "";
		} 
		else 
		{
			return hostName;
		}
	}

	public void setOptHostName(String value) {
	    if (isReadonly()) {
	        throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
	    }
			hostName = value;
	}

	private Long localHostIP;
	/**
	 * Returns 0L for an unset value, which looks the same as an explicit zero.
	 */
	public Long getOptLocalHostIP() {
		if (localHostIP  == null) 
		{
			return 0L;
		} 
		else 
		{
			return localHostIP;
		}
	}

	public void setOptLocalHostIP(Long value) {
	    if (isReadonly()) {
	        throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
	    }
			localHostIP = value;
	}

	private Long remoteHostIP;
	public Long getOptRemoteHostIP() {
		if (remoteHostIP  == null) 
		{
			return 0L;
		} 
		else 
		{
			return remoteHostIP;
		}
	}

	public void setOptRemoteHostIP(Long value) {
	    if (isReadonly()) {
	        throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
	    }
			remoteHostIP = value;
	}

	private String remoteHostName;
	public String getOptRemoteHostName() {
		if (remoteHostName  == null) 
		{
			return "";
		} 
		else 
		{
			return remoteHostName;
		}
	}

	public void setOptRemoteHostName(String value) {
	    if (isReadonly()) {
	        throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
	    }
			remoteHostName = value;
	}

	/**
	 * Optional Integer. Its getter returns 0 when unset, and values outside Integer's range are
	 * rejected on input.
	 */
	private Integer localPort;
	public Integer getOptLocalPort() {
		if (localPort  == null) 
		{
			return 0;
		} 
		else 
		{
			return localPort;
		}
	}

	public void setOptLocalPort(Integer value) {
	    if (isReadonly()) {
	        throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
	    }
			localPort = value;
	}

	private Integer remotePort;
	public Integer getOptRemotePort() {
		if (remotePort  == null) 
		{
			return 0;
		} 
		else 
		{
			return remotePort;
		}
	}

	public void setOptRemotePort(Integer value) {
	    if (isReadonly()) {
	        throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
	    }
			remotePort = value;
	}

	/**
	 * Optional Integer, parsed and defaulted to 0 in the same way as the port fields.
	 */
	private Integer trafficDirection;
	public Integer getOptTrafficDirection() {
		if (trafficDirection  == null) 
		{
			return 0;
		} 
		else 
		{
			return trafficDirection;
		}
	}

	public void setOptTrafficDirection(Integer value) {
	    if (isReadonly()) {
	        throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
	    }
			trafficDirection = value;
	}

	/**
	 * Unlike its optional Integer neighbours, Blocked is required. Its getter returns null rather
	 * than 0 when unset, so callers should not unbox it before validate has passed.
	 */
	private Integer blocked;
	public Integer getBlocked() {
			return blocked;
	}
	public void setBlocked(Integer value) {
	    if (isReadonly()) {
	        throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
	    }
			blocked = value;
	}

	private String appName;
	public String getOptAppName() {
		if (appName  == null) 
		{
			return "";
		} 
		else 
		{
			return appName;
		}
	}

	public void setOptAppName(String value) {
	    if (isReadonly()) {
	        throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
	    }
			appName = value;
	}

	/**
	 * Alert and SendSnmpTrap are optional Integer flags. Their getters return 0 when the attribute
	 * was absent.
	 */
	private Integer alert;
	public Integer getOptAlert() {
		if (alert  == null) 
		{
			return 0;
		} 
		else 
		{
			return alert;
		}
	}

	public void setOptAlert(Integer value) {
	    if (isReadonly()) {
	        throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
	    }
			alert = value;
	}

	private Integer sendSnmpTrap;
	public Integer getOptSendSnmpTrap() {
		if (sendSnmpTrap  == null) 
		{
			return 0;
		} 
		else 
		{
			return sendSnmpTrap;
		}
	}

	public void setOptSendSnmpTrap(Integer value) {
	    if (isReadonly()) {
	        throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
	    }
			sendSnmpTrap = value;
	}

	/**
	 * Optional free-text field. It is written through checkXMLContent in doSerialize and by DOM
	 * setAttribute in exportToElement.
	 */
	private String eventData;
	public String getOptEventData() {
		if (eventData  == null) 
		{
			return "";
		} 
		else 
		{
			return eventData;
		}
	}

	public void setOptEventData(String value) {
	    if (isReadonly()) {
	        throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
	    }
			eventData = value;
	}

	
	/**
	 * Gives the numeric type code from TableConstants that goes with the type name returned by
	 * getObjectTypeName.
	 */
	public int getObjectType() {
		return TableConstants.AGENT_PACKET_LOG;
	}

	/**
	 * Checks the ten required fields in a fixed order and throws on the first null one. If both
	 * SiteId and EventId are missing, for example, only the SiteId message is raised. Optional
	 * fields are not checked at all.
	 */
	public void validate() throws ValidationException {
			// Each message uses the same "AgentPacketLog/<Attribute>: attribute is required!" text
			// as the readers, so a missing value reads the same however it was found.
			if ( (uSN == null) ) throw new ValidationException("AgentPacketLog/USN: attribute is required!");
			if ( (domainId == null) ) throw new ValidationException("AgentPacketLog/DomainId: attribute is required!");
			if ( (siteId == null) ) throw new ValidationException("AgentPacketLog/SiteId: attribute is required!");
			if ( (serverId == null) ) throw new ValidationException("AgentPacketLog/ServerId: attribute is required!");
			if ( (groupId == null) ) throw new ValidationException("AgentPacketLog/GroupId: attribute is required!");
			if ( (computerId == null) ) throw new ValidationException("AgentPacketLog/ComputerId: attribute is required!");
			if ( (timeStamp == null) ) throw new ValidationException("AgentPacketLog/TimeStamp: attribute is required!");
			if ( (eventId == null) ) throw new ValidationException("AgentPacketLog/EventId: attribute is required!");
			if ( (eventTime == null) ) throw new ValidationException("AgentPacketLog/EventTime: attribute is required!");
			if ( (blocked == null) ) throw new ValidationException("AgentPacketLog/Blocked: attribute is required!");
	}

    /**
     * Does nothing with the child it is given, so nested objects passed in here are not added to
     * this record.
     */
    public void placeSonObject(AbstractSchema sonObject)
        throws org.xml.sax.SAXException {
    }

    /**
     * Text content inside the element is ignored, because all of the data travels in attributes.
     */
    public void putTextContent(String tContent)
        throws org.xml.sax.SAXException {
    }

	/**
	 * Fills the fields from one SAX start-element's attributes in a fixed order. A required
	 * attribute that is null, or a numeric attribute that does not parse, stops the method at that
	 * point. Fields read before the failure keep their new values, and the error reaches the
	 * caller wrapped in a SAXException.
	 */
	public void initByAttributes(Attributes attris) throws org.xml.sax.SAXException {
		String value = null;
		try {
			// A null from getValue means the attribute is absent, and for required attributes that
			// raises a ValidationException straight away.
			value = attris.getValue("USN");
			if (value == null) throw new ValidationException("AgentPacketLog/USN: attribute is required!");
			// The inner try turns the NumberFormatException from new Long into a
			// ValidationException that names the attribute and the bad text.
			try {
				uSN = new Long(value);
			} catch(Exception e){
				throw new ValidationException("AgentPacketLog/USN: invalid attribute value:"+value+"!");
			}
			
			value = attris.getValue("DomainId");
			if (value == null) throw new ValidationException("AgentPacketLog/DomainId: attribute is required!");
			domainId = value;
			
			value = attris.getValue("SiteId");
			if (value == null) throw new ValidationException("AgentPacketLog/SiteId: attribute is required!");
			siteId = value;
			
			value = attris.getValue("ServerId");
			if (value == null) throw new ValidationException("AgentPacketLog/ServerId: attribute is required!");
			serverId = value;
			
			value = attris.getValue("GroupId");
			if (value == null) throw new ValidationException("AgentPacketLog/GroupId: attribute is required!");
			groupId = value;
			
			value = attris.getValue("ComputerId");
			if (value == null) throw new ValidationException("AgentPacketLog/ComputerId: attribute is required!");
			computerId = value;
			
			value = attris.getValue("TimeStamp");
			if (value == null) throw new ValidationException("AgentPacketLog/TimeStamp: attribute is required!");
			try {
				timeStamp = new Long(value);
			} catch(Exception e){
				throw new ValidationException("AgentPacketLog/TimeStamp: invalid attribute value:"+value+"!");
			}
			
			value = attris.getValue("EventId");
			if (value == null) throw new ValidationException("AgentPacketLog/EventId: attribute is required!");
			try {
				eventId = new Integer(value);
			} catch(Exception e){
				throw new ValidationException("AgentPacketLog/EventId: invalid attribute value:"+value+"!");
			}
			
			value = attris.getValue("EventTime");
			if (value == null) throw new ValidationException("AgentPacketLog/EventTime: attribute is required!");
			try {
				eventTime = new Long(value);
			} catch(Exception e){
				throw new ValidationException("AgentPacketLog/EventTime: invalid attribute value:"+value+"!");
			}
			
			// An absent optional attribute leaves the field as it was rather than resetting it to
			// null, so reusing one object for a second record can keep values from the first.
			value = attris.getValue("AgentId");
			if (value != null)  agentId = value;
			
			value = attris.getValue("HardwareKey");
			if (value != null)  hardwareKey = value;
			
			value = attris.getValue("HostName");
			if (value != null)  hostName = value;
			
			value = attris.getValue("LocalHostIP");
			if (value != null) {
				try {
					localHostIP = new Long(value);
				} catch(Exception e){
					throw new ValidationException("AgentPacketLog/LocalHostIP: invalid attribute value:"+value+"!");
				}
			}
			
			value = attris.getValue("RemoteHostIP");
			if (value != null) {
				try {
					remoteHostIP = new Long(value);
				} catch(Exception e){
					throw new ValidationException("AgentPacketLog/RemoteHostIP: invalid attribute value:"+value+"!");
				}
			}
			
			value = attris.getValue("RemoteHostName");
			if (value != null)  remoteHostName = value;
			
			value = attris.getValue("LocalPort");
			if (value != null) {
				try {
					localPort = new Integer(value);
				} catch(Exception e){
					throw new ValidationException("AgentPacketLog/LocalPort: invalid attribute value:"+value+"!");
				}
			}
			
			value = attris.getValue("RemotePort");
			if (value != null) {
				try {
					remotePort = new Integer(value);
				} catch(Exception e){
					throw new ValidationException("AgentPacketLog/RemotePort: invalid attribute value:"+value+"!");
				}
			}
			
			value = attris.getValue("TrafficDirection");
			if (value != null) {
				try {
					trafficDirection = new Integer(value);
				} catch(Exception e){
					throw new ValidationException("AgentPacketLog/TrafficDirection: invalid attribute value:"+value+"!");
				}
			}
			
			// Blocked is read after the optional traffic fields but is still required, so a
			// missing Blocked fails only after the fields before it have been set.
			value = attris.getValue("Blocked");
			if (value == null) throw new ValidationException("AgentPacketLog/Blocked: attribute is required!");
			try {
				blocked = new Integer(value);
			} catch(Exception e){
				throw new ValidationException("AgentPacketLog/Blocked: invalid attribute value:"+value+"!");
			}
			
			value = attris.getValue("AppName");
			if (value != null)  appName = value;
			
			value = attris.getValue("Alert");
			if (value != null) {
				try {
					alert = new Integer(value);
				} catch(Exception e){
					throw new ValidationException("AgentPacketLog/Alert: invalid attribute value:"+value+"!");
				}
			}
			
			value = attris.getValue("SendSnmpTrap");
			if (value != null) {
				try {
					sendSnmpTrap = new Integer(value);
				} catch(Exception e){
					throw new ValidationException("AgentPacketLog/SendSnmpTrap: invalid attribute value:"+value+"!");
				}
			}
			
			value = attris.getValue("EventData");
			if (value != null)  eventData = value;
		}
		catch (RuntimeException re) {
			throw new org.xml.sax.SAXException(re);
		}
		catch (Exception e) {
			throw new org.xml.sax.SAXException(e);
		}
	}

    public void setReadonly() {
        super.setReadonly();
    }

    /**
     * Performs no checks; required-field checking is done by validate.
     */
    public void checkIntegrity() throws org.xml.sax.SAXException {
    }

	/**
	 * Does the same work as initByAttributes but reads from a DOM element, and ValidationException
	 * reaches the caller directly instead of being wrapped in SAXException.
	 */
	public void importFromElement(Element element) throws ValidationException {
		// The tag name is checked before any field is touched, so a wrong element leaves the
		// object unchanged. The match is exact and case-sensitive.
		if (!"AgentPacketLog".equals(element.getNodeName()))
			throw new ValidationException("AgentPacketLog: can't import element("+element.getNodeName()+")!");

		String value = null;
			// A null from XMLHelper.getAttribute is treated as a missing attribute, which is the
			// same rule as the SAX path.
			value = XMLHelper.getAttribute(element, "USN");
			if (value == null) throw new ValidationException("AgentPacketLog/USN: attribute is required!");
			try {
				uSN = new Long(value);
			} catch(Exception e){
				throw new ValidationException("AgentPacketLog/USN: invalid attribute value:"+value+"!");
			}
			
			value = XMLHelper.getAttribute(element, "DomainId");
			if (value == null) throw new ValidationException("AgentPacketLog/DomainId: attribute is required!");
			domainId = value;
			
			value = XMLHelper.getAttribute(element, "SiteId");
			if (value == null) throw new ValidationException("AgentPacketLog/SiteId: attribute is required!");
			siteId = value;
			
			value = XMLHelper.getAttribute(element, "ServerId");
			if (value == null) throw new ValidationException("AgentPacketLog/ServerId: attribute is required!");
			serverId = value;
			
			value = XMLHelper.getAttribute(element, "GroupId");
			if (value == null) throw new ValidationException("AgentPacketLog/GroupId: attribute is required!");
			groupId = value;
			
			value = XMLHelper.getAttribute(element, "ComputerId");
			if (value == null) throw new ValidationException("AgentPacketLog/ComputerId: attribute is required!");
			computerId = value;
			
			value = XMLHelper.getAttribute(element, "TimeStamp");
			if (value == null) throw new ValidationException("AgentPacketLog/TimeStamp: attribute is required!");
			try {
				timeStamp = new Long(value);
			} catch(Exception e){
				throw new ValidationException("AgentPacketLog/TimeStamp: invalid attribute value:"+value+"!");
			}
			
			value = XMLHelper.getAttribute(element, "EventId");
			if (value == null) throw new ValidationException("AgentPacketLog/EventId: attribute is required!");
			try {
				eventId = new Integer(value);
			} catch(Exception e){
				throw new ValidationException("AgentPacketLog/EventId: invalid attribute value:"+value+"!");
			}
			
			value = XMLHelper.getAttribute(element, "EventTime");
			if (value == null) throw new ValidationException("AgentPacketLog/EventTime: attribute is required!");
			try {
				eventTime = new Long(value);
			} catch(Exception e){
				throw new ValidationException("AgentPacketLog/EventTime: invalid attribute value:"+value+"!");
			}
			
			// As in the SAX reader, an absent optional attribute leaves any earlier value in
			// place.
			value = XMLHelper.getAttribute(element, "AgentId");
			if (value != null)  agentId = value;
			
			value = XMLHelper.getAttribute(element, "HardwareKey");
			if (value != null)  hardwareKey = value;
			
			value = XMLHelper.getAttribute(element, "HostName");
			if (value != null)  hostName = value;
			
			value = XMLHelper.getAttribute(element, "LocalHostIP");
			if (value != null) {
				try {
					localHostIP = new Long(value);
				} catch(Exception e){
					throw new ValidationException("AgentPacketLog/LocalHostIP: invalid attribute value:"+value+"!");
				}
			}
			
			value = XMLHelper.getAttribute(element, "RemoteHostIP");
			if (value != null) {
				try {
					remoteHostIP = new Long(value);
				} catch(Exception e){
					throw new ValidationException("AgentPacketLog/RemoteHostIP: invalid attribute value:"+value+"!");
				}
			}
			
			value = XMLHelper.getAttribute(element, "RemoteHostName");
			if (value != null)  remoteHostName = value;
			
			value = XMLHelper.getAttribute(element, "LocalPort");
			if (value != null) {
				try {
					localPort = new Integer(value);
				} catch(Exception e){
					throw new ValidationException("AgentPacketLog/LocalPort: invalid attribute value:"+value+"!");
				}
			}
			
			value = XMLHelper.getAttribute(element, "RemotePort");
			if (value != null) {
				try {
					remotePort = new Integer(value);
				} catch(Exception e){
					throw new ValidationException("AgentPacketLog/RemotePort: invalid attribute value:"+value+"!");
				}
			}
			
			value = XMLHelper.getAttribute(element, "TrafficDirection");
			if (value != null) {
				try {
					trafficDirection = new Integer(value);
				} catch(Exception e){
					throw new ValidationException("AgentPacketLog/TrafficDirection: invalid attribute value:"+value+"!");
				}
			}
			
			// Required despite its place among the optional fields. If it is missing, every field
			// read above has already been overwritten.
			value = XMLHelper.getAttribute(element, "Blocked");
			if (value == null) throw new ValidationException("AgentPacketLog/Blocked: attribute is required!");
			try {
				blocked = new Integer(value);
			} catch(Exception e){
				throw new ValidationException("AgentPacketLog/Blocked: invalid attribute value:"+value+"!");
			}
			
			value = XMLHelper.getAttribute(element, "AppName");
			if (value != null)  appName = value;
			
			value = XMLHelper.getAttribute(element, "Alert");
			if (value != null) {
				try {
					alert = new Integer(value);
				} catch(Exception e){
					throw new ValidationException("AgentPacketLog/Alert: invalid attribute value:"+value+"!");
				}
			}
			
			value = XMLHelper.getAttribute(element, "SendSnmpTrap");
			if (value != null) {
				try {
					sendSnmpTrap = new Integer(value);
				} catch(Exception e){
					throw new ValidationException("AgentPacketLog/SendSnmpTrap: invalid attribute value:"+value+"!");
				}
			}
			
			value = XMLHelper.getAttribute(element, "EventData");
			if (value != null)  eventData = value;
	}

	/**
	 * Builds a DOM element owned by doc, adds every non-null field as an attribute, and then
	 * appends the exported form of each child.
	 */
	public Element exportToElement(Document doc) throws ValidationException {
			// Validating first ensures that all ten required attributes are present, so the null
			// checks on those fields below always pass.
			validate();
			Element el = doc.createElement("AgentPacketLog");
				// Numbers are written with toString, for example USN 42 becomes "42", which the
				// readers parse back to the same value. Unlike doSerialize, no NameSpace attribute
				// is added here.
				if (uSN != null) el.setAttribute( "USN", uSN.toString());
				if (domainId != null) el.setAttribute( "DomainId", domainId);
				if (siteId != null) el.setAttribute( "SiteId", siteId);
				if (serverId != null) el.setAttribute( "ServerId", serverId);
				if (groupId != null) el.setAttribute( "GroupId", groupId);
				if (computerId != null) el.setAttribute( "ComputerId", computerId);
				if (timeStamp != null) el.setAttribute( "TimeStamp", timeStamp.toString());
				if (eventId != null) el.setAttribute( "EventId", eventId.toString());
				if (eventTime != null) el.setAttribute( "EventTime", eventTime.toString());
				if (agentId != null) el.setAttribute( "AgentId", agentId);
				if (hardwareKey != null) el.setAttribute( "HardwareKey", hardwareKey);
				if (hostName != null) el.setAttribute( "HostName", hostName);
				if (localHostIP != null) el.setAttribute( "LocalHostIP", localHostIP.toString());
				if (remoteHostIP != null) el.setAttribute( "RemoteHostIP", remoteHostIP.toString());
				if (remoteHostName != null) el.setAttribute( "RemoteHostName", remoteHostName);
				if (localPort != null) el.setAttribute( "LocalPort", localPort.toString());
				if (remotePort != null) el.setAttribute( "RemotePort", remotePort.toString());
				if (trafficDirection != null) el.setAttribute( "TrafficDirection", trafficDirection.toString());
				if (blocked != null) el.setAttribute( "Blocked", blocked.toString());
				if (appName != null) el.setAttribute( "AppName", appName);
				if (alert != null) el.setAttribute( "Alert", alert.toString());
				if (sendSnmpTrap != null) el.setAttribute( "SendSnmpTrap", sendSnmpTrap.toString());
				if (eventData != null) el.setAttribute( "EventData", eventData);
			// Children are exported in the order they are held in the Vector, and each must be a
			// Transportable or the cast throws ClassCastException.
			Vector v = getChildren();
			for(int i = 0;i < v.size(); i++) {
				Transportable t = (Transportable) v.get(i);
				// Each child builds its own element in the same doc, so the result is one tree
				// that any number of levels can recurse into.
				el.appendChild(t.exportToElement(doc));
			}
		return el;
	}

	/**
	 * Writes this record as UTF-8 XML bytes: a start tag holding the attributes, then either "/>"
	 * or the children followed by a closing tag. The output stream is left open for the caller.
	 */
	public void doSerialize(OutputStream os_for_xml_generating)
		throws ValidationException {
		try {
			// Runs before any byte is written, so a record that fails validation writes nothing to
			// the stream.
			validate();
			// Each attribute is appended with a trailing space, and the last one is removed by the
			// trim before the tag is written.
			StringBuffer strAttrs = new StringBuffer("<AgentPacketLog ");
			if (uSN != null) strAttrs.append("USN=\"").append(uSN.toString()).append("\" ");
			// String values go through checkXMLContent before they are placed between the quotes.
			// Numeric values are written as their toString form without it.
			if (domainId != null) strAttrs.append("DomainId=\"").append(checkXMLContent(domainId)).append("\" ");
			if (siteId != null) strAttrs.append("SiteId=\"").append(checkXMLContent(siteId)).append("\" ");
			if (serverId != null) strAttrs.append("ServerId=\"").append(checkXMLContent(serverId)).append("\" ");
			if (groupId != null) strAttrs.append("GroupId=\"").append(checkXMLContent(groupId)).append("\" ");
			if (computerId != null) strAttrs.append("ComputerId=\"").append(checkXMLContent(computerId)).append("\" ");
			if (timeStamp != null) strAttrs.append("TimeStamp=\"").append(timeStamp.toString()).append("\" ");
			if (eventId != null) strAttrs.append("EventId=\"").append(eventId.toString()).append("\" ");
			if (eventTime != null) strAttrs.append("EventTime=\"").append(eventTime.toString()).append("\" ");
			if (agentId != null) strAttrs.append("AgentId=\"").append(checkXMLContent(agentId)).append("\" ");
			if (hardwareKey != null) strAttrs.append("HardwareKey=\"").append(checkXMLContent(hardwareKey)).append("\" ");
			if (hostName != null) strAttrs.append("HostName=\"").append(checkXMLContent(hostName)).append("\" ");
			if (localHostIP != null) strAttrs.append("LocalHostIP=\"").append(localHostIP.toString()).append("\" ");
			if (remoteHostIP != null) strAttrs.append("RemoteHostIP=\"").append(remoteHostIP.toString()).append("\" ");
			if (remoteHostName != null) strAttrs.append("RemoteHostName=\"").append(checkXMLContent(remoteHostName)).append("\" ");
			if (localPort != null) strAttrs.append("LocalPort=\"").append(localPort.toString()).append("\" ");
			if (remotePort != null) strAttrs.append("RemotePort=\"").append(remotePort.toString()).append("\" ");
			if (trafficDirection != null) strAttrs.append("TrafficDirection=\"").append(trafficDirection.toString()).append("\" ");
			if (blocked != null) strAttrs.append("Blocked=\"").append(blocked.toString()).append("\" ");
			if (appName != null) strAttrs.append("AppName=\"").append(checkXMLContent(appName)).append("\" ");
			if (alert != null) strAttrs.append("Alert=\"").append(alert.toString()).append("\" ");
			if (sendSnmpTrap != null) strAttrs.append("SendSnmpTrap=\"").append(sendSnmpTrap.toString()).append("\" ");
			if (eventData != null) strAttrs.append("EventData=\"").append(checkXMLContent(eventData)).append("\" ");
            // With the value set in the constructor, the start tag ends with NameSpace="table"
            // before it is trimmed.
            if (nameSpace != null && nameSpace.trim().length() > 0)
                strAttrs.append("NameSpace=\"").append(nameSpace).
                    append("\" ");
			// For a record with only USN 5 set (and nameSpace blank), this writes <AgentPacketLog
			// USN="5" with the trailing space trimmed, and the code below then adds "/>" or ">".
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			boolean closed = false;
			Vector v = getChildren();
			int cNum = v.size();
			// Only a non-empty child list opens the tag with '>'. The closed flag then chooses
			// between a self-closing tag and an explicit </AgentPacketLog>.
			if (cNum > 0) {
				os_for_xml_generating.write('>');
				closed = true;
				for(int i=0;i<v.size();i++) {
					Transportable t = (Transportable) v.get(i);
					t.doSerialize(os_for_xml_generating);
				}
			}
			// With no children the output is one self-closing element, for example <AgentPacketLog
			// USN="5"/>.
			if (!closed){
				os_for_xml_generating.write( "/>".getBytes("UTF-8"));
			} else {
				os_for_xml_generating.write( "</AgentPacketLog>".getBytes("UTF-8"));
			}
		}
		catch (java.io.IOException e) {
			// An I/O failure is rethrown as ValidationException with only its message, so the
			// original IOException is not attached as a cause, and bytes already written stay on
			// the stream.
			throw new ValidationException(e.getMessage());
		}
	}
}
