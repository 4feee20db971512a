/*
 * Holds one record of 32 boxed attributes and converts it between fields and XML. Ten attributes
 * are required and twenty-two are optional. initByAttributes (SAX) and importFromElement (DOM)
 * fill the fields with the same parsing rules and the same error texts. exportToElement builds a
 * DOM element and doSerialize writes UTF-8 markup to a stream, and both call validate first so a
 * record missing a required attribute is not emitted. The setters refuse changes once isReadonly
 * reports true, while the parse methods assign the fields directly, and child objects from the
 * inherited getChildren list are written after this element's own attributes.
 */
package com.lanretro.sepm.server.module.common.data.configobject.table;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.XMLHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;

/**
 * Inherits from AbstractSchema the nameSpace field, the read-only flag behind isReadonly and
 * setReadonly, and the children list that both export methods walk.
 */
public class AgentSecurityLog extends AbstractSchema{
    public static final long serialVersionUID = 1L;
    public AgentSecurityLog(){
        super();
        // nameSpace is inherited, and doSerialize writes it as a NameSpace attribute whenever it
        // is not blank. So unless something reassigns it, every streamed record carries
        // NameSpace="table"; exportToElement does not write it.
        this.nameSpace = "table";
    }
    /**
     * The same literal is repeated, not read from this method, as the tag name in
     * importFromElement, exportToElement and doSerialize, and as the prefix of every error
     * message. A rename has to touch all of them.
     */
    public String getObjectTypeName() {
        return "AgentSecurityLog";
    }
/**
 * Get value of attribute USN
 * @return
 */
    public Long getUSN() {
        // Returns the raw field, so the result is null on a fresh object until a setter or a parse
        // method assigns it. The getOpt getters further down substitute a default instead.
        return uSN;
    }
/**
 * Set value of attribute USN
 * @param value
 */
    public void setUSN(Long value) {
        // The read-only guard throws java.lang.Error, not an Exception, so catch (Exception)
        // blocks do not stop it. Callers that may hold a read-only instance should test isReadonly
        // themselves before calling any setter.
        if(this.isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        // Null is accepted here, but validate, and so both export methods, will then fail until a
        // non-null value is set again.
        this.uSN = value;
    }
    /**
     * Required attribute. Keeping it boxed lets null mean "not set", which validate rejects, as
     * distinct from any real number including 0.
     */
    private Long uSN;
/**
 * Get value of attribute DomainId
 * @return
 */
    public String getDomainId() {
        return domainId;
    }
/**
 * Set value of attribute DomainId
 * @param value
 */
    public void setDomainId(String value) {
        if(this.isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.domainId = value;
    }
    /**
     * Required, and any string counts, including the empty one. Only null fails validate.
     */
    private String domainId;
/**
 * Get value of attribute SiteId
 * @return
 */
    public String getSiteId() {
        return siteId;
    }
/**
 * Set value of attribute SiteId
 * @param value
 */
    public void setSiteId(String value) {
        if(this.isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.siteId = value;
    }
    private String siteId;
/**
 * Get value of attribute ServerId
 * @return
 */
    public String getServerId() {
        return serverId;
    }
/**
 * Set value of attribute ServerId
 * @param value
 */
    public void setServerId(String value) {
        if(this.isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.serverId = value;
    }
    private String serverId;
/**
 * Get value of attribute GroupId
 * @return
 */
    public String getGroupId() {
        return groupId;
    }
/**
 * Set value of attribute GroupId
 * @param value
 */
    public void setGroupId(String value) {
        if(this.isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.groupId = value;
    }
    private String groupId;
/**
 * Get value of attribute ComputerId
 * @return
 */
    public String getComputerId() {
        return computerId;
    }
/**
 * Set value of attribute ComputerId
 * @param value
 */
    public void setComputerId(String value) {
        if(this.isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.computerId = value;
    }
    private String computerId;
/**
 * Get value of attribute TimeStamp
 * @return
 */
    public Long getTimeStamp() {
        return timeStamp;
    }
/**
 * Set value of attribute TimeStamp
 * @param value
 */
    public void setTimeStamp(Long value) {
        if(this.isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.timeStamp = value;
    }
    /**
     * Required Long, parsed from text with Long rules in both import paths, so any value in the
     * 64-bit signed range is accepted.
     */
    private Long timeStamp;
/**
 * Get value of attribute EventId
 * @return
 */
    public Integer getEventId() {
        return eventId;
    }
/**
 * Set value of attribute EventId
 * @param value
 */
    public void setEventId(Integer value) {
        if(this.isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.eventId = value;
    }
    /**
     * Required Integer. Text beyond the 32-bit int range, such as "2147483648", is rejected as an
     * invalid value during import even though a Long field would take it.
     */
    private Integer eventId;
/**
 * Get value of attribute EventTime
 * @return
 */
    public Long getEventTime() {
        return eventTime;
    }
/**
 * Set value of attribute EventTime
 * @param value
 */
    public void setEventTime(Long value) {
        if(this.isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.eventTime = value;
    }
    /**
     * Required like TimeStamp and parsed the same way. No code here compares EventTime with
     * TimeStamp.
     */
    private Long eventTime;
/**
 * Get value of attribute Severity
 * @return
 */
    public Integer getSeverity() {
        return severity;
    }
/**
 * Set value of attribute Severity
 * @param value
 */
    public void setSeverity(Integer value) {
        if(this.isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.severity = value;
    }
    /**
     * Required. Any int is accepted; no range of severity values is checked anywhere in this
     * class.
     */
    private Integer severity;
/**
 * Get value of attribute AgentId
 * @return String value ,if the attribute isn't set ,return default value
 */
    public String getOptAgentId() {
        // Null becomes "", so this getter cannot tell an unset AgentId from an empty one. The
        // export methods still can: they omit the attribute when the field is null but write
        // AgentId="" when it holds an empty string.
        return agentId == null ? "" :agentId;
    }
/**
 * Set value of attribute AgentId
 * @param value
 */
    public void setOptAgentId(String value) {
        if(this.isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        // Passing null clears the value again: the getter then returns "" and both export methods
        // leave the attribute out.
        this.agentId = value;
    }
    /**
     * Optional. It stays null on a fresh object when no AgentId attribute is present on import.
     */
    private String agentId;
/**
 * Get value of attribute HardwareKey
 * @return String value ,if the attribute isn't set ,return default value
 */
    public String getOptHardwareKey() {
        return hardwareKey == null ? "" :hardwareKey;
    }
/**
 * Set value of attribute HardwareKey
 * @param value
 */
    public void setOptHardwareKey(String value) {
        if(this.isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.hardwareKey = value;
    }
    /**
     * Optional string kept verbatim from the XML. It has no format check here beyond being present
     * or absent.
     */
    private String hardwareKey;
/**
 * Get value of attribute HostName
 * @return String value ,if the attribute isn't set ,return default value
 */
    public String getOptHostName() {
        return hostName == null ? "" :hostName;
    }
/**
 * Set value of attribute HostName
 * @param value
 */
    public void setOptHostName(String value) {
        if(this.isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.hostName = value;
    }
    private String hostName;
/**
 * Get value of attribute LocalHostIP
 * @return Long value ,if the attribute isn't set ,return default value
 */
    public Long getOptLocalHostIP() {
        // The ternary mixes a primitive long with a boxed Long, so its type is long and the result
        // is reboxed. The field is unboxed only on the non-null branch, so a null field yields 0L
        // and never a NullPointerException.
        return localHostIP == null ? (long) 0 :localHostIP;
    }
/**
 * Set value of attribute LocalHostIP
 * @param value
 */
    public void setOptLocalHostIP(Long value) {
        if(this.isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.localHostIP = value;
    }
    /**
     * Optional, parsed with Long rules. Unset reads as 0 through getOptLocalHostIP, so a stored 0
     * and an absent value look the same to callers of the getter.
     */
    private Long localHostIP;
/**
 * Get value of attribute RemoteHostIP
 * @return Long value ,if the attribute isn't set ,return default value
 */
    public Long getOptRemoteHostIP() {
        return remoteHostIP == null ? (long) 0 :remoteHostIP;
    }
/**
 * Set value of attribute RemoteHostIP
 * @param value
 */
    public void setOptRemoteHostIP(Long value) {
        if(this.isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.remoteHostIP = value;
    }
    /**
     * Same handling as LocalHostIP: Long parsing on import, and 0 from the getter when unset.
     */
    private Long remoteHostIP;
/**
 * Get value of attribute RemoteHostName
 * @return String value ,if the attribute isn't set ,return default value
 */
    public String getOptRemoteHostName() {
        return remoteHostName == null ? "" :remoteHostName;
    }
/**
 * Set value of attribute RemoteHostName
 * @param value
 */
    public void setOptRemoteHostName(String value) {
        if(this.isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.remoteHostName = value;
    }
    private String remoteHostName;
/**
 * Get value of attribute TrafficDirection
 * @return Integer value ,if the attribute isn't set ,return default value
 */
    public Integer getOptTrafficDirection() {
        // Here the mix is int and Integer, so the expression is int and is reboxed. A null field
        // gives 0 without being unboxed.
        return trafficDirection == null ? 0 :trafficDirection;
    }
/**
 * Set value of attribute TrafficDirection
 * @param value
 */
    public void setOptTrafficDirection(Integer value) {
        if(this.isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.trafficDirection = value;
    }
    /**
     * Optional Integer. A present but non-numeric TrafficDirection fails the whole import rather
     * than being skipped.
     */
    private Integer trafficDirection;
/**
 * Get value of attribute NetworkProtocol
 * @return Integer value ,if the attribute isn't set ,return default value
 */
    public Integer getOptNetworkProtocol() {
        return networkProtocol == null ? 0 :networkProtocol;
    }
/**
 * Set value of attribute NetworkProtocol
 * @param value
 */
    public void setOptNetworkProtocol(Integer value) {
        if(this.isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.networkProtocol = value;
    }
    private Integer networkProtocol;
/**
 * Get value of attribute HackingType
 * @return Integer value ,if the attribute isn't set ,return default value
 */
    public Integer getOptHackingType() {
        return hackingType == null ? 0 :hackingType;
    }
/**
 * Set value of attribute HackingType
 * @param value
 */
    public void setOptHackingType(Integer value) {
        if(this.isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.hackingType = value;
    }
    /**
     * Optional Integer. Unset and an explicit 0 both read as 0 through getOptHackingType.
     */
    private Integer hackingType;
/**
 * Get value of attribute BeginTime
 * @return Long value ,if the attribute isn't set ,return default value
 */
    public Long getOptBeginTime() {
        return beginTime == null ? (long) 0 :beginTime;
    }
/**
 * Set value of attribute BeginTime
 * @param value
 */
    public void setOptBeginTime(Long value) {
        if(this.isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.beginTime = value;
    }
    /**
     * Optional. No code here relates BeginTime to EndTime; each one is parsed, stored and exported
     * on its own.
     */
    private Long beginTime;
/**
 * Get value of attribute EndTime
 * @return Long value ,if the attribute isn't set ,return default value
 */
    public Long getOptEndTime() {
        return endTime == null ? (long) 0 :endTime;
    }
/**
 * Set value of attribute EndTime
 * @param value
 */
    public void setOptEndTime(Long value) {
        if(this.isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.endTime = value;
    }
    /**
     * Optional Long, read as 0 through getOptEndTime when unset.
     */
    private Long endTime;
/**
 * Get value of attribute Repetition
 * @return Integer value ,if the attribute isn't set ,return default value
 */
    public Integer getOptRepetition() {
        return repetition == null ? 0 :repetition;
    }
/**
 * Set value of attribute Repetition
 * @param value
 */
    public void setOptRepetition(Integer value) {
        if(this.isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.repetition = value;
    }
    /**
     * Optional Integer with the same parse-or-fail rule as the other optional numbers.
     */
    private Integer repetition;
/**
 * Get value of attribute AppName
 * @return String value ,if the attribute isn't set ,return default value
 */
    public String getOptAppName() {
        return appName == null ? "" :appName;
    }
/**
 * Set value of attribute AppName
 * @param value
 */
    public void setOptAppName(String value) {
        if(this.isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.appName = value;
    }
    private String appName;
/**
 * Get value of attribute EventDesc
 * @return String value ,if the attribute isn't set ,return default value
 */
    public String getOptEventDesc() {
        return eventDesc == null ? "" :eventDesc;
    }
/**
 * Set value of attribute EventDesc
 * @param value
 */
    public void setOptEventDesc(String value) {
        if(this.isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.eventDesc = value;
    }
    /**
     * Optional free text. doSerialize passes it through AbstractSchema.checkXMLContent before
     * placing it inside quotes.
     */
    private String eventDesc;
/**
 * Get value of attribute EventData
 * @return String value ,if the attribute isn't set ,return default value
 */
    public String getOptEventData() {
        return eventData == null ? "" :eventData;
    }
/**
 * Set value of attribute EventData
 * @param value
 */
    public void setOptEventData(String value) {
        if(this.isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.eventData = value;
    }
    /**
     * Optional string, handled exactly like EventDesc in every import and export path.
     */
    private String eventData;
/**
 * Get value of attribute Alert
 * @return Integer value ,if the attribute isn't set ,return default value
 */
    public Integer getOptAlert() {
        return alert == null ? 0 :alert;
    }
/**
 * Set value of attribute Alert
 * @param value
 */
    public void setOptAlert(Integer value) {
        if(this.isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.alert = value;
    }
    private Integer alert;
/**
 * Get value of attribute SendSnmpTrap
 * @return Integer value ,if the attribute isn't set ,return default value
 */
    public Integer getOptSendSnmpTrap() {
        return sendSnmpTrap == null ? 0 :sendSnmpTrap;
    }
/**
 * Set value of attribute SendSnmpTrap
 * @param value
 */
    public void setOptSendSnmpTrap(Integer value) {
        if(this.isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.sendSnmpTrap = value;
    }
    /**
     * Optional Integer. Absent reads as 0 through the getter.
     */
    private Integer sendSnmpTrap;
/**
 * Get value of attribute LocalHostMac
 * @return String value ,if the attribute isn't set ,return default value
 */
    public String getOptLocalHostMac() {
        return localHostMac == null ? "" :localHostMac;
    }
/**
 * Set value of attribute LocalHostMac
 * @param value
 */
    public void setOptLocalHostMac(String value) {
        if(this.isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.localHostMac = value;
    }
    private String localHostMac;
/**
 * Get value of attribute RemoteHostMac
 * @return String value ,if the attribute isn't set ,return default value
 */
    public String getOptRemoteHostMac() {
        return remoteHostMac == null ? "" :remoteHostMac;
    }
/**
 * Set value of attribute RemoteHostMac
 * @param value
 */
    public void setOptRemoteHostMac(String value) {
        if(this.isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.remoteHostMac = value;
    }
    private String remoteHostMac;
/**
 * Get value of attribute LocationName
 * @return String value ,if the attribute isn't set ,return default value
 */
    public String getOptLocationName() {
        return locationName == null ? "" :locationName;
    }
/**
 * Set value of attribute LocationName
 * @param value
 */
    public void setOptLocationName(String value) {
        if(this.isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.locationName = value;
    }
    private String locationName;
/**
 * Get value of attribute UserName
 * @return String value ,if the attribute isn't set ,return default value
 */
    public String getOptUserName() {
        return userName == null ? "" :userName;
    }
/**
 * Set value of attribute UserName
 * @param value
 */
    public void setOptUserName(String value) {
        if(this.isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.userName = value;
    }
    private String userName;
/**
 * Get value of attribute DomainName
 * @return String value ,if the attribute isn't set ,return default value
 */
    public String getOptDomainName() {
        return domainName == null ? "" :domainName;
    }
/**
 * Set value of attribute DomainName
 * @param value
 */
    public void setOptDomainName(String value) {
        if(this.isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.domainName = value;
    }
    /**
     * Last of the optional attributes. Every method that walks the attributes handles DomainName
     * last.
     */
    private String domainName;
/**
 * Get integer value of the object
 * @return
 */
    public int getObjectType() {
        // TableConstants has no import, so it resolves from this same package. This gives a
        // numeric type code alongside the string from getObjectTypeName.
        return TableConstants.AGENT_SECURITY_LOG;
    }
/**
 * Validate method implementation
 * @throws ValidationException
 */
    public void validate() throws ValidationException {
        // Only checks that the ten required fields are non-null, in a fixed order, and stops at
        // the first one missing. For example, an object with only USN set fails with
        // "AgentSecurityLog/DomainId: attribute is required!". Optional fields, value ranges and
        // empty strings are not checked.
        if(uSN == null)
            throw new ValidationException("AgentSecurityLog/USN: attribute is required!");
        if(domainId == null)
            throw new ValidationException("AgentSecurityLog/DomainId: attribute is required!");
        if(siteId == null)
            throw new ValidationException("AgentSecurityLog/SiteId: attribute is required!");
        if(serverId == null)
            throw new ValidationException("AgentSecurityLog/ServerId: attribute is required!");
        if(groupId == null)
            throw new ValidationException("AgentSecurityLog/GroupId: attribute is required!");
        if(computerId == null)
            throw new ValidationException("AgentSecurityLog/ComputerId: attribute is required!");
        if(timeStamp == null)
            throw new ValidationException("AgentSecurityLog/TimeStamp: attribute is required!");
        if(eventId == null)
            throw new ValidationException("AgentSecurityLog/EventId: attribute is required!");
        if(eventTime == null)
            throw new ValidationException("AgentSecurityLog/EventTime: attribute is required!");
        if(severity == null)
            throw new ValidationException("AgentSecurityLog/Severity: attribute is required!");
    }

    /**
     * Does nothing, so child objects handed over during SAX parsing are not attached to this
     * record through this method.
     */
    public void placeSonObject(AbstractSchema sonObject) throws org.xml.sax.SAXException {
    }
    /**
     * Text between the tags is ignored; the record lives only in its attributes.
     */
    public void putTextContent(String tContent) throws org.xml.sax.SAXException {
    }
    /**
     * SAX entry point. Required attributes are read first, then the optional ones, in the same
     * order as the fields. Each missing or unparsable value raises ValidationException, which the
     * catch (Exception) at the end wraps into a SAXException. Fields assigned before the failing
     * attribute keep their new values, so a failed call can leave the object partly filled.
     */
    public void initByAttributes(Attributes attris) throws org.xml.sax.SAXException {
        try{
            String value;
            // Attributes.getValue(String) looks up by qualified name, case-sensitively, and
            // returns null when the attribute is absent. That null is what the required check
            // below tests.
            value = attris.getValue("USN");
            if(value == null)
                throw new ValidationException("AgentSecurityLog/USN: attribute is required!");
            else {
                try {
                    // For example, "1024" gives 1024L, while "12a", "" or " 7" (the parser does
                    // not trim) throw NumberFormatException. That is turned into
                    // "AgentSecurityLog/USN: invalid attribute value:12a!" so the bad text appears
                    // in the message.
                    this.uSN = new Long(value);
                } catch (Exception e) {
                    throw new ValidationException("AgentSecurityLog/USN: invalid attribute value:" + value + "!");
                }
            }

            value = attris.getValue("DomainId");
            // For required string attributes only absence fails; an empty value such as
            // DomainId="" is stored as is.
            if(value == null)
                throw new ValidationException("AgentSecurityLog/DomainId: attribute is required!");
            else{
                    this.domainId = value;}

            value = attris.getValue("SiteId");
            if(value == null)
                throw new ValidationException("AgentSecurityLog/SiteId: attribute is required!");
            else{
                this.siteId = value;
            }

            value = attris.getValue("ServerId");
            if(value == null)
                throw new ValidationException("AgentSecurityLog/ServerId: attribute is required!");
            else{
                    this.serverId = value;}

            value = attris.getValue("GroupId");
            if(value == null)
                throw new ValidationException("AgentSecurityLog/GroupId: attribute is required!");
            else{
                    this.groupId = value;}

            value = attris.getValue("ComputerId");
            if(value == null)
                throw new ValidationException("AgentSecurityLog/ComputerId: attribute is required!");
            else{
                    this.computerId = value;}

            value = attris.getValue("TimeStamp");
            if(value == null)
                throw new ValidationException("AgentSecurityLog/TimeStamp: attribute is required!");
            else{
                try{
                    this.timeStamp = new Long(value);
                }catch (Exception e){
                    throw new ValidationException("AgentSecurityLog/TimeStamp: invalid attribute value:" + value + "!");
                }
            }

            value = attris.getValue("EventId");
            if(value == null)
                throw new ValidationException("AgentSecurityLog/EventId: attribute is required!");
            else{
                try{
                    // Integer parsing: "5" gives 5, but "3000000000" exceeds the int range and
                    // becomes an invalid-value error.
                    this.eventId = new Integer(value);
                }catch (Exception e){
                    throw new ValidationException("AgentSecurityLog/EventId: invalid attribute value:" + value + "!");
                }
            }

            value = attris.getValue("EventTime");
            if(value == null)
                throw new ValidationException("AgentSecurityLog/EventTime: attribute is required!");
            else{
                try{
                    this.eventTime = new Long(value);
                }catch (Exception e){
                    throw new ValidationException("AgentSecurityLog/EventTime: invalid attribute value:" + value + "!");
                }
            }

            value = attris.getValue("Severity");
            if(value == null)
                throw new ValidationException("AgentSecurityLog/Severity: attribute is required!");
            else{
                try{
                    this.severity = new Integer(value);
                }catch (Exception e){
                    throw new ValidationException("AgentSecurityLog/Severity: invalid attribute value:" + value + "!");
                }
            }

            // Optional attributes that are absent leave the field unchanged, which on a fresh
            // object means null. A present empty value is stored as "".
            value = attris.getValue("AgentId");
            if(value != null){
                this.agentId = value;
            }
            
            value = attris.getValue("HardwareKey");
            if(value != null){
                this.hardwareKey = value;
            }
            
            value = attris.getValue("HostName");
            if(value != null){
                this.hostName = value;
            }
            
            value = attris.getValue("LocalHostIP");
            if(value != null){
                try{
                    // Present but malformed optional numbers still abort the whole call, even
                    // though leaving the attribute out is allowed.
                    this.localHostIP = new Long(value);
                }catch (Exception e){
                    throw new ValidationException("AgentSecurityLog/LocalHostIP: invalid attribute value:" + value + "!");
                }
            }
            
            value = attris.getValue("RemoteHostIP");
            if(value != null){
                try{
                    this.remoteHostIP = new Long(value);
                }catch (Exception e){
                    throw new ValidationException("AgentSecurityLog/RemoteHostIP: invalid attribute value:" + value + "!");
                }
            }
            
            value = attris.getValue("RemoteHostName");
            if(value != null){
                this.remoteHostName = value;
            }
            
            value = attris.getValue("TrafficDirection");
            if(value != null){
                try{
                    this.trafficDirection = new Integer(value);
                }catch (Exception e){
                    throw new ValidationException("AgentSecurityLog/TrafficDirection: invalid attribute value:" + value + "!");
                }
            }
            
            value = attris.getValue("NetworkProtocol");
            if(value != null){
                try{
                    this.networkProtocol = new Integer(value);
                }catch (Exception e){
                    throw new ValidationException("AgentSecurityLog/NetworkProtocol: invalid attribute value:" + value + "!");
                }
            }
            
            value = attris.getValue("HackingType");
            if(value != null){
                try{
                    this.hackingType = new Integer(value);
                }catch (Exception e){
                    throw new ValidationException("AgentSecurityLog/HackingType: invalid attribute value:" + value + "!");
                }
            }
            
            value = attris.getValue("BeginTime");
            if(value != null){
                try{
                    this.beginTime = new Long(value);
                }catch (Exception e){
                    throw new ValidationException("AgentSecurityLog/BeginTime: invalid attribute value:" + value + "!");
                }
            }
            
            value = attris.getValue("EndTime");
            if(value != null){
                try{
                    this.endTime = new Long(value);
                }catch (Exception e){
                    throw new ValidationException("AgentSecurityLog/EndTime: invalid attribute value:" + value + "!");
                }
            }
            
            value = attris.getValue("Repetition");
            if(value != null){
                try{
                    this.repetition = new Integer(value);
                }catch (Exception e){
                    throw new ValidationException("AgentSecurityLog/Repetition: invalid attribute value:" + value + "!");
                }
            }
            
            // Optional strings from here on are copied verbatim with no parsing, so none of them
            // can fail.
            value = attris.getValue("AppName");
            if(value != null){
                this.appName = value;
            }
            
            value = attris.getValue("EventDesc");
            if(value != null){
                this.eventDesc = value;
            }
            
            value = attris.getValue("EventData");
            if(value != null){
                this.eventData = value;
            }
            
            value = attris.getValue("Alert");
            if(value != null){
                try{
                    this.alert = new Integer(value);
                }catch (Exception e){
                    throw new ValidationException("AgentSecurityLog/Alert: invalid attribute value:" + value + "!");
                }
            }
            
            value = attris.getValue("SendSnmpTrap");
            if(value != null){
                try{
                    this.sendSnmpTrap = new Integer(value);
                }catch (Exception e){
                    throw new ValidationException("AgentSecurityLog/SendSnmpTrap: invalid attribute value:" + value + "!");
                }
            }
            
            value = attris.getValue("LocalHostMac");
            if(value != null){
                this.localHostMac = value;
            }
            
            value = attris.getValue("RemoteHostMac");
            if(value != null){
                this.remoteHostMac = value;
            }
            
            value = attris.getValue("LocationName");
            if(value != null){
                this.locationName = value;
            }
            
            value = attris.getValue("UserName");
            if(value != null){
                this.userName = value;
            }
            
            value = attris.getValue("DomainName");
            if(value != null){
                this.domainName = value;
            }
        }
        catch(RuntimeException e) {
            throw new org.xml.sax.SAXException(e);
        }
        catch (Exception e) {
            // This is where the ValidationExceptions thrown above end up. The original exception
            // is kept inside the SAXException as its wrapped exception.
            throw new org.xml.sax.SAXException(e);
        }
    }
    public void setReadonly()
    {
        // Only delegates to the base class. After this call, every setter in this class throws
        // Error.
        super.setReadonly();
    }
    /**
     * Performs no checks; the required-attribute rules live in validate and in the two import
     * methods.
     */
    public void checkIntegrity() throws org.xml.sax.SAXException {
    }
    /**
     * DOM counterpart of initByAttributes, with the same order, required set and error texts. A
     * ValidationException here reaches the caller directly instead of being wrapped in a
     * SAXException.
     */
    public void importFromElement(Element element) throws ValidationException {
        // getNodeName returns the qualified name, so the match is exact. An element written with a
        // prefix, such as "x:AgentSecurityLog", is refused.
        if(!"AgentSecurityLog".equals(element.getNodeName()))
            throw new ValidationException("AgentSecurityLog: can't import element(" + element.getNodeName() + ")!");

        String value;
        // A null from XMLHelper.getAttribute is treated as an absent attribute, and for USN that
        // fails the import.
        value = XMLHelper.getAttribute(element, "USN");
        if(value == null)
            throw new ValidationException("AgentSecurityLog/USN: attribute is required!");
        else{
            try{
                // Same parsing rule as in the SAX path: "1024" gives 1024L, and non-numeric or
                // padded text gives the invalid-value error naming USN.
                this.uSN = new Long(value);
            }catch (Exception e){
                throw new ValidationException("AgentSecurityLog/USN: invalid attribute value:" + value + "!");
            }
        }

        value = XMLHelper.getAttribute(element, "DomainId");
        if(value == null)
            throw new ValidationException("AgentSecurityLog/DomainId: attribute is required!");
        else{
                this.domainId = value;}

        value = XMLHelper.getAttribute(element, "SiteId");
        if(value == null)
            throw new ValidationException("AgentSecurityLog/SiteId: attribute is required!");
        else{
            this.siteId = value;
        }

        value = XMLHelper.getAttribute(element, "ServerId");
        if(value == null)
            throw new ValidationException("AgentSecurityLog/ServerId: attribute is required!");
        else{
                this.serverId = value;}

        value = XMLHelper.getAttribute(element, "GroupId");
        if(value == null)
            throw new ValidationException("AgentSecurityLog/GroupId: attribute is required!");
        else{
                this.groupId = value;}

        value = XMLHelper.getAttribute(element, "ComputerId");
        if(value == null)
            throw new ValidationException("AgentSecurityLog/ComputerId: attribute is required!");
        else{
                this.computerId = value;}

        value = XMLHelper.getAttribute(element, "TimeStamp");
        if(value == null)
            throw new ValidationException("AgentSecurityLog/TimeStamp: attribute is required!");
        else{
            try{
                this.timeStamp = new Long(value);
            }catch (Exception e){
                throw new ValidationException("AgentSecurityLog/TimeStamp: invalid attribute value:" + value + "!");
            }
        }

        value = XMLHelper.getAttribute(element, "EventId");
        if(value == null)
            throw new ValidationException("AgentSecurityLog/EventId: attribute is required!");
        else{
            try{
                // Int range applies here too: values above 2147483647 are rejected.
                this.eventId = new Integer(value);
            }catch (Exception e){
                throw new ValidationException("AgentSecurityLog/EventId: invalid attribute value:" + value + "!");
            }
        }

        value = XMLHelper.getAttribute(element, "EventTime");
        if(value == null)
            throw new ValidationException("AgentSecurityLog/EventTime: attribute is required!");
        else{
            try{
                this.eventTime = new Long(value);
            }catch (Exception e){
                throw new ValidationException("AgentSecurityLog/EventTime: invalid attribute value:" + value + "!");
            }
        }

        value = XMLHelper.getAttribute(element, "Severity");
        if(value == null)
            throw new ValidationException("AgentSecurityLog/Severity: attribute is required!");
        else{
            try{
                this.severity = new Integer(value);
            }catch (Exception e){
                throw new ValidationException("AgentSecurityLog/Severity: invalid attribute value:" + value + "!");
            }
        }

        // An absent optional attribute keeps the field's previous value. Importing into an object
        // that already holds an AgentId from earlier keeps that AgentId when the element lacks
        // one.
        value = XMLHelper.getAttribute(element, "AgentId");
        if(value != null){
            this.agentId = value;
        }
        
        value = XMLHelper.getAttribute(element, "HardwareKey");
        if(value != null){
            this.hardwareKey = value;
        }
        
        value = XMLHelper.getAttribute(element, "HostName");
        if(value != null){
            this.hostName = value;
        }
        
        value = XMLHelper.getAttribute(element, "LocalHostIP");
        if(value != null){
            try{
                // Malformed optional numbers abort the import partway, after the required fields
                // and the earlier optional ones have already been overwritten.
                this.localHostIP = new Long(value);
            }catch (Exception e){
                throw new ValidationException("AgentSecurityLog/LocalHostIP: invalid attribute value:" + value + "!");
            }
        }
        
        value = XMLHelper.getAttribute(element, "RemoteHostIP");
        if(value != null){
            try{
                this.remoteHostIP = new Long(value);
            }catch (Exception e){
                throw new ValidationException("AgentSecurityLog/RemoteHostIP: invalid attribute value:" + value + "!");
            }
        }
        
        value = XMLHelper.getAttribute(element, "RemoteHostName");
        if(value != null){
            this.remoteHostName = value;
        }
        
        value = XMLHelper.getAttribute(element, "TrafficDirection");
        if(value != null){
            try{
                this.trafficDirection = new Integer(value);
            }catch (Exception e){
                throw new ValidationException("AgentSecurityLog/TrafficDirection: invalid attribute value:" + value + "!");
            }
        }
        
        value = XMLHelper.getAttribute(element, "NetworkProtocol");
        if(value != null){
            try{
                this.networkProtocol = new Integer(value);
            }catch (Exception e){
                throw new ValidationException("AgentSecurityLog/NetworkProtocol: invalid attribute value:" + value + "!");
            }
        }
        
        value = XMLHelper.getAttribute(element, "HackingType");
        if(value != null){
            try{
                this.hackingType = new Integer(value);
            }catch (Exception e){
                throw new ValidationException("AgentSecurityLog/HackingType: invalid attribute value:" + value + "!");
            }
        }
        
        value = XMLHelper.getAttribute(element, "BeginTime");
        if(value != null){
            try{
                this.beginTime = new Long(value);
            }catch (Exception e){
                throw new ValidationException("AgentSecurityLog/BeginTime: invalid attribute value:" + value + "!");
            }
        }
        
        value = XMLHelper.getAttribute(element, "EndTime");
        if(value != null){
            try{
                this.endTime = new Long(value);
            }catch (Exception e){
                throw new ValidationException("AgentSecurityLog/EndTime: invalid attribute value:" + value + "!");
            }
        }
        
        value = XMLHelper.getAttribute(element, "Repetition");
        if(value != null){
            try{
                this.repetition = new Integer(value);
            }catch (Exception e){
                throw new ValidationException("AgentSecurityLog/Repetition: invalid attribute value:" + value + "!");
            }
        }
        
        value = XMLHelper.getAttribute(element, "AppName");
        if(value != null){
            this.appName = value;
        }
        
        value = XMLHelper.getAttribute(element, "EventDesc");
        if(value != null){
            this.eventDesc = value;
        }
        
        value = XMLHelper.getAttribute(element, "EventData");
        if(value != null){
            this.eventData = value;
        }
        
        value = XMLHelper.getAttribute(element, "Alert");
        if(value != null){
            try{
                this.alert = new Integer(value);
            }catch (Exception e){
                throw new ValidationException("AgentSecurityLog/Alert: invalid attribute value:" + value + "!");
            }
        }
        
        value = XMLHelper.getAttribute(element, "SendSnmpTrap");
        if(value != null){
            try{
                this.sendSnmpTrap = new Integer(value);
            }catch (Exception e){
                throw new ValidationException("AgentSecurityLog/SendSnmpTrap: invalid attribute value:" + value + "!");
            }
        }
        
        value = XMLHelper.getAttribute(element, "LocalHostMac");
        if(value != null){
            this.localHostMac = value;
        }
        
        value = XMLHelper.getAttribute(element, "RemoteHostMac");
        if(value != null){
            this.remoteHostMac = value;
        }
        
        value = XMLHelper.getAttribute(element, "LocationName");
        if(value != null){
            this.locationName = value;
        }
        
        value = XMLHelper.getAttribute(element, "UserName");
        if(value != null){
            this.userName = value;
        }
        
        // When all attributes are read without error, the object is complete and satisfies
        // validate, since each required field was just assigned a non-null value.
        value = XMLHelper.getAttribute(element, "DomainName");
        if(value != null){
            this.domainName = value;
        }
    }
    public Element exportToElement(Document doc) throws ValidationException {
        // Fails before anything is created in doc when a required attribute is missing. Because of
        // this, the ten required null checks that follow always pass.
        validate();
        // createElement only creates the node; the caller must insert the returned element into
        // doc or into a parent.
        Element element = doc.createElement("AgentSecurityLog");
        // Numbers are written with toString, for example 42L as "42", which new Long parses back
        // on import, so values round-trip.
        if(this.uSN != null)
            element.setAttribute("USN", this.uSN.toString());
        if(this.domainId != null)
            element.setAttribute("DomainId", this.domainId);
        if(this.siteId != null)
            element.setAttribute("SiteId", this.siteId);
        if(this.serverId != null)
            element.setAttribute("ServerId", this.serverId);
        if(this.groupId != null)
            element.setAttribute("GroupId", this.groupId);
        if(this.computerId != null)
            element.setAttribute("ComputerId", this.computerId);
        if(this.timeStamp != null)
            element.setAttribute("TimeStamp", this.timeStamp.toString());
        if(this.eventId != null)
            element.setAttribute("EventId", this.eventId.toString());
        if(this.eventTime != null)
            element.setAttribute("EventTime", this.eventTime.toString());
        if(this.severity != null)
            element.setAttribute("Severity", this.severity.toString());
        // Optional attributes are written only when non-null, so a re-import of this element
        // leaves those fields untouched. No NameSpace attribute is written on this path.
        if(this.agentId != null)
            element.setAttribute("AgentId", this.agentId);
        if(this.hardwareKey != null)
            element.setAttribute("HardwareKey", this.hardwareKey);
        if(this.hostName != null)
            element.setAttribute("HostName", this.hostName);
        if(this.localHostIP != null)
            element.setAttribute("LocalHostIP", this.localHostIP.toString());
        if(this.remoteHostIP != null)
            element.setAttribute("RemoteHostIP", this.remoteHostIP.toString());
        if(this.remoteHostName != null)
            element.setAttribute("RemoteHostName", this.remoteHostName);
        if(this.trafficDirection != null)
            element.setAttribute("TrafficDirection", this.trafficDirection.toString());
        if(this.networkProtocol != null)
            element.setAttribute("NetworkProtocol", this.networkProtocol.toString());
        if(this.hackingType != null)
            element.setAttribute("HackingType", this.hackingType.toString());
        if(this.beginTime != null)
            element.setAttribute("BeginTime", this.beginTime.toString());
        if(this.endTime != null)
            element.setAttribute("EndTime", this.endTime.toString());
        if(this.repetition != null)
            element.setAttribute("Repetition", this.repetition.toString());
        if(this.appName != null)
            element.setAttribute("AppName", this.appName);
        if(this.eventDesc != null)
            element.setAttribute("EventDesc", this.eventDesc);
        if(this.eventData != null)
            element.setAttribute("EventData", this.eventData);
        if(this.alert != null)
            element.setAttribute("Alert", this.alert.toString());
        if(this.sendSnmpTrap != null)
            element.setAttribute("SendSnmpTrap", this.sendSnmpTrap.toString());
        if(this.localHostMac != null)
            element.setAttribute("LocalHostMac", this.localHostMac);
        if(this.remoteHostMac != null)
            element.setAttribute("RemoteHostMac", this.remoteHostMac);
        if(this.locationName != null)
            element.setAttribute("LocationName", this.locationName);
        if(this.userName != null)
            element.setAttribute("UserName", this.userName);
        if(this.domainName != null)
            element.setAttribute("DomainName", this.domainName);
        // Each child must be a Transportable or the cast throws ClassCastException. Children are
        // exported recursively and appended in list order after the attributes.
        java.util.Vector v = getChildren();
        for(int i = 0; i < v.size(); i++){
            Transportable t = (Transportable)v.get(i);
            element.appendChild(t.exportToElement(doc));
        }
        return element;
    }
    /**
     * Streams the record as markup without building a DOM. Only IOException is converted here; a
     * ValidationException from validate or from a child's doSerialize propagates unchanged, and
     * bytes written before a child fails stay in the stream.
     */
    public void doSerialize(java.io.OutputStream os_for_xml_generating) throws ValidationException {
        try {
            validate();
            // Each attribute is appended followed by one space, and the trim before writing
            // removes the last one. With no children the output looks like <AgentSecurityLog
            // USN="1" DomainId="d" ... Severity="3" NameSpace="table"/>.
            StringBuffer strAttrs = new StringBuffer("<AgentSecurityLog ");
            // Numeric values are appended directly, since their toString output holds only digits
            // and an optional minus sign.
            if(this.uSN != null)
                strAttrs.append("USN=\"").append(this.uSN.toString()).append("\" ");
            // String values go through AbstractSchema.checkXMLContent before being placed inside
            // the double quotes.
            if(this.domainId != null)
                strAttrs.append("DomainId=\"").append(AbstractSchema.checkXMLContent(this.domainId)).append("\" ");
            if(this.siteId != null)
                strAttrs.append("SiteId=\"").append(AbstractSchema.checkXMLContent(this.siteId)).append("\" ");
            if(this.serverId != null)
                strAttrs.append("ServerId=\"").append(AbstractSchema.checkXMLContent(this.serverId)).append("\" ");
            if(this.groupId != null)
                strAttrs.append("GroupId=\"").append(AbstractSchema.checkXMLContent(this.groupId)).append("\" ");
            if(this.computerId != null)
                strAttrs.append("ComputerId=\"").append(AbstractSchema.checkXMLContent(this.computerId)).append("\" ");
            if(this.timeStamp != null)
                strAttrs.append("TimeStamp=\"").append(this.timeStamp.toString()).append("\" ");
            if(this.eventId != null)
                strAttrs.append("EventId=\"").append(this.eventId.toString()).append("\" ");
            if(this.eventTime != null)
                strAttrs.append("EventTime=\"").append(this.eventTime.toString()).append("\" ");
            if(this.severity != null)
                strAttrs.append("Severity=\"").append(this.severity.toString()).append("\" ");
            if(this.agentId != null)
                strAttrs.append("AgentId=\"").append(AbstractSchema.checkXMLContent(this.agentId)).append("\" ");
            if(this.hardwareKey != null)
                strAttrs.append("HardwareKey=\"").append(AbstractSchema.checkXMLContent(this.hardwareKey)).append("\" ");
            if(this.hostName != null)
                strAttrs.append("HostName=\"").append(AbstractSchema.checkXMLContent(this.hostName)).append("\" ");
            if(this.localHostIP != null)
                strAttrs.append("LocalHostIP=\"").append(this.localHostIP.toString()).append("\" ");
            if(this.remoteHostIP != null)
                strAttrs.append("RemoteHostIP=\"").append(this.remoteHostIP.toString()).append("\" ");
            if(this.remoteHostName != null)
                strAttrs.append("RemoteHostName=\"").append(AbstractSchema.checkXMLContent(this.remoteHostName)).append("\" ");
            if(this.trafficDirection != null)
                strAttrs.append("TrafficDirection=\"").append(this.trafficDirection.toString()).append("\" ");
            if(this.networkProtocol != null)
                strAttrs.append("NetworkProtocol=\"").append(this.networkProtocol.toString()).append("\" ");
            if(this.hackingType != null)
                strAttrs.append("HackingType=\"").append(this.hackingType.toString()).append("\" ");
            if(this.beginTime != null)
                strAttrs.append("BeginTime=\"").append(this.beginTime.toString()).append("\" ");
            if(this.endTime != null)
                strAttrs.append("EndTime=\"").append(this.endTime.toString()).append("\" ");
            if(this.repetition != null)
                strAttrs.append("Repetition=\"").append(this.repetition.toString()).append("\" ");
            if(this.appName != null)
                strAttrs.append("AppName=\"").append(AbstractSchema.checkXMLContent(this.appName)).append("\" ");
            if(this.eventDesc != null)
                strAttrs.append("EventDesc=\"").append(AbstractSchema.checkXMLContent(this.eventDesc)).append("\" ");
            if(this.eventData != null)
                strAttrs.append("EventData=\"").append(AbstractSchema.checkXMLContent(this.eventData)).append("\" ");
            if(this.alert != null)
                strAttrs.append("Alert=\"").append(this.alert.toString()).append("\" ");
            if(this.sendSnmpTrap != null)
                strAttrs.append("SendSnmpTrap=\"").append(this.sendSnmpTrap.toString()).append("\" ");
            if(this.localHostMac != null)
                strAttrs.append("LocalHostMac=\"").append(AbstractSchema.checkXMLContent(this.localHostMac)).append("\" ");
            if(this.remoteHostMac != null)
                strAttrs.append("RemoteHostMac=\"").append(AbstractSchema.checkXMLContent(this.remoteHostMac)).append("\" ");
            if(this.locationName != null)
                strAttrs.append("LocationName=\"").append(AbstractSchema.checkXMLContent(this.locationName)).append("\" ");
            if(this.userName != null)
                strAttrs.append("UserName=\"").append(AbstractSchema.checkXMLContent(this.userName)).append("\" ");
            if(this.domainName != null)
                strAttrs.append("DomainName=\"").append(AbstractSchema.checkXMLContent(this.domainName)).append("\" ");
            // A null, empty or whitespace-only nameSpace is skipped. The value is appended without
            // checkXMLContent, unlike the string attributes above.
            if(this.nameSpace != null && this.nameSpace.trim().length() > 0)
                strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");
            // The charset is named explicitly so the bytes do not depend on the platform default.
            // No XML declaration is written here.
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
            // Records whether the start tag was finished with '>', which decides between a
            // self-closing tag and a separate end tag.
            boolean closed = false;
            java.util.Vector v = getChildren();
            int cNum = v.size();
            if(cNum > 0){
                // write(int) emits one byte, which for the ASCII '>' equals its UTF-8 encoding.
                os_for_xml_generating.write('>');
                closed = true;
                for(int i = 0; i < v.size(); i++){
                    Transportable t = (Transportable)v.get(i);
                    // Each child writes straight into the same stream, so children appear between
                    // this start tag and the end tag, in list order.
                    t.doSerialize(os_for_xml_generating);
                }
            }
            // With no children the tag closes as "/>" right after the trimmed attribute list.
            if(!closed)
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            else
                os_for_xml_generating.write("</AgentSecurityLog>".getBytes("UTF-8"));
        } catch (java.io.IOException e) {
            // Only the IOException's message is carried over into the ValidationException; its
            // stack trace and type are not kept.
            throw new ValidationException(e.getMessage());
        }
    }
}
