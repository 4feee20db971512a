/*
 * Holds one agent behavior log record as thirty-one nullable fields: ten required values (USN
 * through Severity) and twenty-one optional details. Data comes in from SAX attributes through
 * initByAttributes or from a DOM element through importFromElement. Both demand the ten required
 * attributes, parse numbers as decimal text and copy optional attributes only when present. Data
 * goes out as a DOM element through exportToElement or as UTF-8 bytes through doSerialize. Each
 * runs validate() first and then emits the children from getChildren(). After setReadonly(), every
 * setter throws Error, while the two import methods assign fields directly without consulting that
 * flag.
 */
package com.lanretro.sepm.server.module.common.data.configobject.table;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Schema object for one AgentBehaviorLog row. It can be read from SAX attributes or a DOM element
 * and written back as a DOM element or raw UTF-8 XML. USN, DomainId, SiteId, ServerId, GroupId,
 * ComputerId, TimeStamp, EventId, EventTime and Severity are required. Every other field is
 * optional and stays null when absent.
 */
public class AgentBehaviorLog extends AbstractSchema {
    /**
     * Version id used by Java serialization, which applies only if a supertype makes this class
     * Serializable. Changing the value makes streams written with the old value fail to read back.
     */
    public static final long serialVersionUID = 1; 
    /**
     * First of ten required fields, uSN through severity. Each stays null until an import or
     * setter fills it, and validate() treats null as a missing attribute, which also blocks both
     * export paths.
     */
    private java.lang.Long uSN;
    private java.lang.String domainId;
    private java.lang.String siteId;
    private java.lang.String serverId;
    private java.lang.String groupId;
    private java.lang.String computerId;
    /**
     * TimeStamp, EventTime, BeginTime and EndTime are plain Long values parsed from decimal text.
     * No unit or epoch conversion is applied anywhere in this class, so the numbers pass through
     * exactly as given.
     */
    private java.lang.Long timeStamp;
    /**
     * EventId and Severity are Integer, so their accepted input range is narrower than that of the
     * Long fields around them.
     */
    private java.lang.Integer eventId;
    private java.lang.Long eventTime;
    private java.lang.Integer severity;
    /**
     * First of twenty-one optional fields, agentId through domainName. Null means absent: the Opt
     * getters turn it into "" or 0, and both export paths leave the attribute out.
     */
    private java.lang.String agentId;
    private java.lang.String hardwareKey;
    private java.lang.String hostName;
    /**
     * Action, TestMode, Alert and SendSnmpTrap are the optional Integer fields. A present value
     * outside the int range makes either import path fail.
     */
    private java.lang.Integer action;
    private java.lang.Integer testMode;
    private java.lang.String description;
    private java.lang.String vApiName;
    private java.lang.String encodedApiName;
    private java.lang.Long beginTime;
    private java.lang.Long endTime;
    private java.lang.String ruleId;
    private java.lang.String ruleName;
    private java.lang.Long callerProcessId;
    private java.lang.String callerProcessName;
    /**
     * Signed Long, so an input above 9223372036854775807 is rejected at import rather than wrapped
     * to a negative number.
     */
    private java.lang.Long callerReturnAddress;
    private java.lang.String callerReturnModuleName;
    private java.lang.String parameter;
    private java.lang.Integer alert;
    private java.lang.Integer sendSnmpTrap;
    private java.lang.String userName;
    private java.lang.String domainName;
    /**
     * nameSpace starts as "table". doSerialize writes it as a NameSpace attribute, but
     * exportToElement never writes it, so the two output paths give different attribute sets.
     */
    public AgentBehaviorLog(){
        super();
        // super() has already run, so this assignment overrides any nameSpace value the superclass
        // constructor may have set.
        nameSpace = "table";
    }
    /**
     * Matches the element name that importFromElement accepts and that both export paths write.
     */
    public String getObjectTypeName(){
        // The same literal text is hard-coded in importFromElement's name check and in both export
        // paths, so renaming the element means changing all four places.
        return "AgentBehaviorLog";
    }
    public java.lang.Long getUSN(){
        // Returns the raw field, so the result is null until an import or setUSN fills it. Unlike
        // the Opt getters, there is no default value.
        return uSN;
    }
    public void setUSN(java.lang.Long value){
        // Throws Error, not an Exception subclass. A catch (Exception) block in a caller does not
        // stop it, so check isReadonly() before writing to a shared instance. Every setter follows
        // the same rule.
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        // No value check happens here. A null is accepted and only caught later by validate(),
        // which both export paths call before producing output.
        uSN = value;
    }
    public java.lang.String getDomainId(){
        return domainId;
    }
    public void setDomainId(java.lang.String value){
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        // validate() only rejects null, so an empty DomainId set here passes validation and
        // exportToElement still writes it as DomainId="".
        domainId = value;
    }
    public java.lang.String getSiteId(){
        return siteId;
    }
    public void setSiteId(java.lang.String value){
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        siteId = value;
    }
    public java.lang.String getServerId(){
        return serverId;
    }
    public void setServerId(java.lang.String value){
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        serverId = value;
    }
    public java.lang.String getGroupId(){
        return groupId;
    }
    public void setGroupId(java.lang.String value){
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        groupId = value;
    }
    public java.lang.String getComputerId(){
        return computerId;
    }
    public void setComputerId(java.lang.String value){
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        computerId = value;
    }
    public java.lang.Long getTimeStamp(){
        return timeStamp;
    }
    public void setTimeStamp(java.lang.Long value){
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        // setTimeStamp(null) after a successful import puts the object back into a state where
        // validate(), and so both exports, throw the TimeStamp message.
        timeStamp = value;
    }
    public java.lang.Integer getEventId(){
        return eventId;
    }
    public void setEventId(java.lang.Integer value){
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        // The value is not range-checked, so any int, negatives included, is kept and exported as
        // given.
        eventId = value;
    }
    public java.lang.Long getEventTime(){
        return eventTime;
    }
    public void setEventTime(java.lang.Long value){
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        eventTime = value;
    }
    public java.lang.Integer getSeverity(){
        return severity;
    }
    public void setSeverity(java.lang.Integer value){
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        // Last required setter. Once all ten required fields hold non-null values, validate()
        // returns normally.
        severity = value;
    }
    /**
     * Optional string getter. It returns "" when the field is null, so a caller cannot tell an
     * unset value from an empty one. Export paths read the field itself, so an unset value is
     * still left out of the output.
     */
    public java.lang.String getOptAgentId(){
        if ( agentId == null )
            return "";
        else
            return agentId;
    }
    public void setOptAgentId(java.lang.String value){
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        // Passing null clears AgentId so both export paths omit it. Passing "" keeps it, and
        // exportToElement then writes AgentId="".
        agentId = value;
    }
    public java.lang.String getOptHardwareKey(){
        // Example: import an element without HardwareKey into a fresh instance. This getter then
        // returns "", while exportToElement writes no HardwareKey attribute.
        if ( hardwareKey == null )
            return "";
        else
            return hardwareKey;
    }
    public void setOptHardwareKey(java.lang.String value){
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        hardwareKey = value;
    }
    public java.lang.String getOptHostName(){
        if ( hostName == null )
            return "";
        else
            return hostName;
    }
    public void setOptHostName(java.lang.String value){
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        hostName = value;
    }
    /**
     * Optional number getter. It returns 0 when unset, the same result as an explicit 0, so test
     * the raw state through export if the difference matters. TestMode, Alert and SendSnmpTrap
     * behave the same way.
     */
    public java.lang.Integer getOptAction(){
        if ( action == null )
            return 0;
        else
            return action;
    }
    public void setOptAction(java.lang.Integer value){
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        // Setting 0 explicitly makes exportToElement write Action="0", whereas leaving the field
        // null writes nothing. getOptAction returns 0 in both cases.
        action = value;
    }
    public java.lang.Integer getOptTestMode(){
        if ( testMode == null )
            return 0;
        else
            return testMode;
    }
    public void setOptTestMode(java.lang.Integer value){
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        testMode = value;
    }
    public java.lang.String getOptDescription(){
        if ( description == null )
            return "";
        else
            return description;
    }
    public void setOptDescription(java.lang.String value){
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        description = value;
    }
    public java.lang.String getOptVApiName(){
        if ( vApiName == null )
            return "";
        else
            return vApiName;
    }
    public void setOptVApiName(java.lang.String value){
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        vApiName = value;
    }
    public java.lang.String getOptEncodedApiName(){
        if ( encodedApiName == null )
            return "";
        else
            return encodedApiName;
    }
    public void setOptEncodedApiName(java.lang.String value){
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        encodedApiName = value;
    }
    /**
     * Returns 0L when unset. For example, an unset BeginTime and EndTime both read as 0L, so a
     * computed span would be 0 rather than an error.
     */
    public java.lang.Long getOptBeginTime(){
        if ( beginTime == null )
            return 0L;
        else
            return beginTime;
    }
    public void setOptBeginTime(java.lang.Long value){
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        // No rule ties BeginTime to EndTime. A BeginTime of 20 with an EndTime of 10 is stored and
        // exported unchanged.
        beginTime = value;
    }
    public java.lang.Long getOptEndTime(){
        if ( endTime == null )
            return 0L;
        else
            return endTime;
    }
    public void setOptEndTime(java.lang.Long value){
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        endTime = value;
    }
    public java.lang.String getOptRuleId(){
        if ( ruleId == null )
            return "";
        else
            return ruleId;
    }
    public void setOptRuleId(java.lang.String value){
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        ruleId = value;
    }
    public java.lang.String getOptRuleName(){
        if ( ruleName == null )
            return "";
        else
            return ruleName;
    }
    public void setOptRuleName(java.lang.String value){
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        ruleName = value;
    }
    public java.lang.Long getOptCallerProcessId(){
        if ( callerProcessId == null )
            return 0L;
        else
            return callerProcessId;
    }
    public void setOptCallerProcessId(java.lang.Long value){
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        // Stored as Long, so values above the int range, such as 4294967295, are kept without
        // loss.
        callerProcessId = value;
    }
    public java.lang.String getOptCallerProcessName(){
        if ( callerProcessName == null )
            return "";
        else
            return callerProcessName;
    }
    public void setOptCallerProcessName(java.lang.String value){
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        callerProcessName = value;
    }
    public java.lang.Long getOptCallerReturnAddress(){
        // An unset CallerReturnAddress reads as 0L here, the same as a stored value of 0.
        if ( callerReturnAddress == null )
            return 0L;
        else
            return callerReturnAddress;
    }
    public void setOptCallerReturnAddress(java.lang.Long value){
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        callerReturnAddress = value;
    }
    public java.lang.String getOptCallerReturnModuleName(){
        if ( callerReturnModuleName == null )
            return "";
        else
            return callerReturnModuleName;
    }
    public void setOptCallerReturnModuleName(java.lang.String value){
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        callerReturnModuleName = value;
    }
    public java.lang.String getOptParameter(){
        if ( parameter == null )
            return "";
        else
            return parameter;
    }
    public void setOptParameter(java.lang.String value){
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        // Free text with no length or content check. In doSerialize it passes through
        // checkXMLContent like every other string field.
        parameter = value;
    }
    public java.lang.Integer getOptAlert(){
        if ( alert == null )
            return 0;
        else
            return alert;
    }
    public void setOptAlert(java.lang.Integer value){
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        alert = value;
    }
    public java.lang.Integer getOptSendSnmpTrap(){
        if ( sendSnmpTrap == null )
            return 0;
        else
            return sendSnmpTrap;
    }
    public void setOptSendSnmpTrap(java.lang.Integer value){
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        sendSnmpTrap = value;
    }
    public java.lang.String getOptUserName(){
        if ( userName == null )
            return "";
        else
            return userName;
    }
    public void setOptUserName(java.lang.String value){
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        userName = value;
    }
    public java.lang.String getOptDomainName(){
        if ( domainName == null )
            return "";
        else
            return domainName;
    }
    public void setOptDomainName(java.lang.String value){
        if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        // Last setter. DomainName is optional, so clearing it with null never makes validate()
        // fail.
        domainName = value;
    }
    /**
     * Fixed type code for this class. Keep it unchanged, since it is returned as a constant and
     * nothing here derives it.
     */
    public int getObjectType(){
        // The result does not depend on any field value, so it is the same before and after an
        // import.
        return TableConstants.AGENT_BEHAVIOR_LOG;
    }
    /**
     * Checks only the ten required fields and stops at the first null, in declaration order. If
     * both USN and Severity are missing, only the USN message is reported. Optional fields and
     * value ranges are not checked.
     */
    public void validate() throws ValidationException{
        // Example: an object with only DomainId set fails here with the USN message, although nine
        // required fields are null.
        if(uSN == null)
            throw new ValidationException("AgentBehaviorLog/USN: attribute is required!");
        if(domainId == null)
            throw new ValidationException("AgentBehaviorLog/DomainId: attribute is required!");
        if(siteId == null)
            throw new ValidationException("AgentBehaviorLog/SiteId: attribute is required!");
        if(serverId == null)
            throw new ValidationException("AgentBehaviorLog/ServerId: attribute is required!");
        if(groupId == null)
            throw new ValidationException("AgentBehaviorLog/GroupId: attribute is required!");
        if(computerId == null)
            throw new ValidationException("AgentBehaviorLog/ComputerId: attribute is required!");
        if(timeStamp == null)
            throw new ValidationException("AgentBehaviorLog/TimeStamp: attribute is required!");
        if(eventId == null)
            throw new ValidationException("AgentBehaviorLog/EventId: attribute is required!");
        if(eventTime == null)
            throw new ValidationException("AgentBehaviorLog/EventTime: attribute is required!");
        // Returning normally only proves that the ten required fields are non-null. Optional
        // fields and value ranges are not examined.
        if(severity == null)
            throw new ValidationException("AgentBehaviorLog/Severity: attribute is required!");
    }
    /**
     * Does nothing, so any nested object passed here is not kept as a child.
     */
    public void placeSonObject(AbstractSchema sonObject) throws SAXException {
    }
    /**
     * Text content is ignored; all data lives in attributes.
     */
    public void putTextContent(String tContent) throws SAXException {
    }
    /**
     * Fills fields from SAX attributes. Required attributes must be present and numeric ones must
     * parse. Fields are assigned one by one, so a failure midway leaves earlier fields already set
     * on this instance. An absent optional attribute leaves its field unchanged rather than
     * resetting it to null, so reusing an instance can carry old optional values forward.
     */
    public void initByAttributes(Attributes attris) throws SAXException {
        // The outer try turns every failure below into a SAXException. The inner try blocks around
        // each numeric parse replace the bare NumberFormatException with a message naming the
        // attribute and its raw value.
        try {
            // SAX getValue looks the attribute up by qualified name and returns null when it is
            // absent, which is what each required check tests.
            String value = attris.getValue("USN");
            if(value == null)
                throw new ValidationException("AgentBehaviorLog/USN: attribute is required!");
            // Decimal parse. Values like "12a", "" or one past the Long range
            // ("9223372036854775808") throw NumberFormatException, which becomes a
            // ValidationException naming the attribute and raw value.
            try{
                // Example: "42" sets uSN to 42, but " 42" fails, because the text is not trimmed
                // before parsing.
                uSN = new java.lang.Long(value);
            }catch(Exception e) {
                throw new ValidationException("AgentBehaviorLog/USN: invalid attribute value:" + value + "!");
            }
            value = attris.getValue("DomainId");
            if(value == null)
                throw new ValidationException("AgentBehaviorLog/DomainId: attribute is required!");
            // Only absence fails here. An empty DomainId="" is accepted and stored as "".
            domainId = value;
            value = attris.getValue("SiteId");
            if(value == null)
                throw new ValidationException("AgentBehaviorLog/SiteId: attribute is required!");
            siteId = value;
            value = attris.getValue("ServerId");
            if(value == null)
                throw new ValidationException("AgentBehaviorLog/ServerId: attribute is required!");
            serverId = value;
            value = attris.getValue("GroupId");
            if(value == null)
                throw new ValidationException("AgentBehaviorLog/GroupId: attribute is required!");
            groupId = value;
            value = attris.getValue("ComputerId");
            if(value == null)
                throw new ValidationException("AgentBehaviorLog/ComputerId: attribute is required!");
            // By this point six required fields have been assigned. A missing TimeStamp below
            // still throws, leaving those six changed on this instance.
            computerId = value;
            value = attris.getValue("TimeStamp");
            if(value == null)
                throw new ValidationException("AgentBehaviorLog/TimeStamp: attribute is required!");
            try{
                // Negative values such as "-1" parse and are kept, since no lower bound is
                // checked.
                timeStamp = new java.lang.Long(value);
            }catch(Exception e) {
                throw new ValidationException("AgentBehaviorLog/TimeStamp: invalid attribute value:" + value + "!");
            }
            value = attris.getValue("EventId");
            if(value == null)
                throw new ValidationException("AgentBehaviorLog/EventId: attribute is required!");
            try{
                // Integer range applies here. "2147483648" fails even though it would fit in a
                // Long.
                eventId = new java.lang.Integer(value);
            }catch(Exception e) {
                throw new ValidationException("AgentBehaviorLog/EventId: invalid attribute value:" + value + "!");
            }
            value = attris.getValue("EventTime");
            if(value == null)
                throw new ValidationException("AgentBehaviorLog/EventTime: attribute is required!");
            try{
                eventTime = new java.lang.Long(value);
            }catch(Exception e) {
                throw new ValidationException("AgentBehaviorLog/EventTime: invalid attribute value:" + value + "!");
            }
            value = attris.getValue("Severity");
            if(value == null)
                throw new ValidationException("AgentBehaviorLog/Severity: attribute is required!");
            try{
                // Example: Severity="3" sets 3, while Severity="3.0" fails, because only whole
                // decimal numbers parse.
                severity = new java.lang.Integer(value);
            }catch(Exception e) {
                throw new ValidationException("AgentBehaviorLog/Severity: invalid attribute value:" + value + "!");
            }
            // Optional attributes are copied only when present. An empty string is kept as "" and
            // is not treated as absent.
            value = attris.getValue("AgentId");
            if(value != null) {
                // Overwrites any earlier AgentId. When the attribute is absent, a value left from
                // a previous call or a setter survives.
                agentId = value;
            }
            value = attris.getValue("HardwareKey");
            if(value != null) {
                hardwareKey = value;
            }
            value = attris.getValue("HostName");
            if(value != null) {
                hostName = value;
            }
            // A present but non-numeric optional number still fails the whole call, just like a
            // required one.
            value = attris.getValue("Action");
            if(value != null) {
                try{
                    // Example: Action="7" sets 7. Action="" fails the whole call, because an empty
                    // string does not parse as a number, whereas an empty string attribute such as
                    // AgentId="" is accepted.
                    action = new java.lang.Integer(value);
                }catch(Exception e) {
                    throw new ValidationException("AgentBehaviorLog/Action: invalid attribute value:" + value + "!");
                }
            }
            value = attris.getValue("TestMode");
            if(value != null) {
                try{
                    // TestMode="1" sets 1, while TestMode="true" fails, because only decimal
                    // digits with an optional sign parse.
                    testMode = new java.lang.Integer(value);
                }catch(Exception e) {
                    throw new ValidationException("AgentBehaviorLog/TestMode: invalid attribute value:" + value + "!");
                }
            }
            value = attris.getValue("Description");
            if(value != null) {
                description = value;
            }
            value = attris.getValue("VApiName");
            if(value != null) {
                vApiName = value;
            }
            value = attris.getValue("EncodedApiName");
            if(value != null) {
                encodedApiName = value;
            }
            value = attris.getValue("BeginTime");
            if(value != null) {
                try{
                    // Example: BeginTime="100" with no EndTime attribute sets beginTime to 100 and
                    // leaves endTime at its previous value, which is null for a fresh object.
                    beginTime = new java.lang.Long(value);
                }catch(Exception e) {
                    throw new ValidationException("AgentBehaviorLog/BeginTime: invalid attribute value:" + value + "!");
                }
            }
            value = attris.getValue("EndTime");
            if(value != null) {
                try{
                    endTime = new java.lang.Long(value);
                }catch(Exception e) {
                    throw new ValidationException("AgentBehaviorLog/EndTime: invalid attribute value:" + value + "!");
                }
            }
            value = attris.getValue("RuleId");
            if(value != null) {
                ruleId = value;
            }
            value = attris.getValue("RuleName");
            if(value != null) {
                ruleName = value;
            }
            value = attris.getValue("CallerProcessId");
            if(value != null) {
                try{
                    callerProcessId = new java.lang.Long(value);
                }catch(Exception e) {
                    throw new ValidationException("AgentBehaviorLog/CallerProcessId: invalid attribute value:" + value + "!");
                }
            }
            value = attris.getValue("CallerProcessName");
            if(value != null) {
                callerProcessName = value;
            }
            value = attris.getValue("CallerReturnAddress");
            if(value != null) {
                try{
                    // A hex form such as "0x1F" is rejected, since the parse accepts decimal
                    // digits only.
                    callerReturnAddress = new java.lang.Long(value);
                }catch(Exception e) {
                    throw new ValidationException("AgentBehaviorLog/CallerReturnAddress: invalid attribute value:" + value + "!");
                }
            }
            value = attris.getValue("CallerReturnModuleName");
            if(value != null) {
                callerReturnModuleName = value;
            }
            value = attris.getValue("Parameter");
            if(value != null) {
                parameter = value;
            }
            value = attris.getValue("Alert");
            if(value != null) {
                try{
                    alert = new java.lang.Integer(value);
                }catch(Exception e) {
                    throw new ValidationException("AgentBehaviorLog/Alert: invalid attribute value:" + value + "!");
                }
            }
            value = attris.getValue("SendSnmpTrap");
            if(value != null) {
                try{
                    sendSnmpTrap = new java.lang.Integer(value);
                }catch(Exception e) {
                    throw new ValidationException("AgentBehaviorLog/SendSnmpTrap: invalid attribute value:" + value + "!");
                }
            }
            value = attris.getValue("UserName");
            if(value != null) {
                userName = value;
            }
            value = attris.getValue("DomainName");
            if(value != null) {
                // Last attribute read. This method calls neither validate() nor checkIntegrity(),
                // so any further checks are left to the caller.
                domainName = value;
            }
        } catch(RuntimeException e) {
            // Every failure, including the ValidationException thrown above, reaches the SAX
            // caller as a SAXException with the original as its cause.
            throw new SAXException(e);
        } catch(Exception e) {
            // Checked exceptions land here and are wrapped the same way, so callers of this method
            // see only SAXException.
            throw new SAXException(e);
        }
    }
    /**
     * Setters check isReadonly() and throw Error once it reports true.
     */
    public void setReadonly(){
        // Only delegates. This class adds no way to clear the flag, and the import methods assign
        // fields without consulting it.
        super.setReadonly();
    }
    /**
     * No cross-field checks are made after parsing; for example, BeginTime is not compared with
     * EndTime.
     */
    public void checkIntegrity() throws SAXException {
    }
    /**
     * DOM counterpart of initByAttributes with the same required and optional rules. It throws
     * ValidationException directly instead of wrapping it. It also leaves earlier fields set if a
     * later attribute fails.
     */
    public void importFromElement(org.w3c.dom.Element element) throws ValidationException {
        // Rejects any element whose node name is not exactly "AgentBehaviorLog" before reading
        // attributes, so a wrong element changes no field.
        if(!"AgentBehaviorLog".equals(element.getNodeName()))
            throw new ValidationException("AgentBehaviorLog: can't import element(" + element.getNodeName() + ")!");
        // A null result from XMLHelper.getAttribute is treated as an absent attribute.
        String value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "USN");
        // Required checks run in the same order as in initByAttributes, so the first missing or
        // bad attribute in that order decides the message.
        if(value == null)
            throw new ValidationException("AgentBehaviorLog/USN: attribute is required!");
        try{
            // The NumberFormatException is not attached as a cause, so only the message text
            // identifies the bad value.
            uSN = new java.lang.Long(value);
        }catch(Exception e) {
            throw new ValidationException("AgentBehaviorLog/USN: invalid attribute value:" + value + "!");
        }
        value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "DomainId");
        if(value == null)
            throw new ValidationException("AgentBehaviorLog/DomainId: attribute is required!");
        // As in the SAX path, an empty DomainId is accepted, and only a null result from XMLHelper
        // fails.
        domainId = value;
        value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "SiteId");
        if(value == null)
            throw new ValidationException("AgentBehaviorLog/SiteId: attribute is required!");
        siteId = value;
        value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "ServerId");
        if(value == null)
            throw new ValidationException("AgentBehaviorLog/ServerId: attribute is required!");
        serverId = value;
        value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "GroupId");
        if(value == null)
            throw new ValidationException("AgentBehaviorLog/GroupId: attribute is required!");
        groupId = value;
        value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "ComputerId");
        if(value == null)
            throw new ValidationException("AgentBehaviorLog/ComputerId: attribute is required!");
        computerId = value;
        value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "TimeStamp");
        if(value == null)
            throw new ValidationException("AgentBehaviorLog/TimeStamp: attribute is required!");
        try{
            timeStamp = new java.lang.Long(value);
        }catch(Exception e) {
            throw new ValidationException("AgentBehaviorLog/TimeStamp: invalid attribute value:" + value + "!");
        }
        value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "EventId");
        if(value == null)
            throw new ValidationException("AgentBehaviorLog/EventId: attribute is required!");
        try{
            // The int range applies, so EventId="2147483648" fails here just as it does in
            // initByAttributes.
            eventId = new java.lang.Integer(value);
        }catch(Exception e) {
            throw new ValidationException("AgentBehaviorLog/EventId: invalid attribute value:" + value + "!");
        }
        value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "EventTime");
        if(value == null)
            throw new ValidationException("AgentBehaviorLog/EventTime: attribute is required!");
        try{
            eventTime = new java.lang.Long(value);
        }catch(Exception e) {
            throw new ValidationException("AgentBehaviorLog/EventTime: invalid attribute value:" + value + "!");
        }
        value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "Severity");
        if(value == null)
            throw new ValidationException("AgentBehaviorLog/Severity: attribute is required!");
        try{
            severity = new java.lang.Integer(value);
        }catch(Exception e) {
            throw new ValidationException("AgentBehaviorLog/Severity: invalid attribute value:" + value + "!");
        }
        // Absent optional attributes leave the current field value in place and do not clear it.
        value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "AgentId");
        if(value != null) {
            // Example: import an element with AgentId="a1", then one without AgentId, into the
            // same instance. agentId is still "a1" afterwards.
            agentId = value;
        }
        value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "HardwareKey");
        if(value != null) {
            hardwareKey = value;
        }
        value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "HostName");
        if(value != null) {
            hostName = value;
        }
        value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "Action");
        if(value != null) {
            try{
                // A present but unparsable Action throws after all required fields and the earlier
                // optional fields have already been assigned.
                action = new java.lang.Integer(value);
            }catch(Exception e) {
                throw new ValidationException("AgentBehaviorLog/Action: invalid attribute value:" + value + "!");
            }
        }
        value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "TestMode");
        if(value != null) {
            try{
                testMode = new java.lang.Integer(value);
            }catch(Exception e) {
                throw new ValidationException("AgentBehaviorLog/TestMode: invalid attribute value:" + value + "!");
            }
        }
        value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "Description");
        if(value != null) {
            description = value;
        }
        value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "VApiName");
        if(value != null) {
            vApiName = value;
        }
        value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "EncodedApiName");
        if(value != null) {
            encodedApiName = value;
        }
        value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "BeginTime");
        if(value != null) {
            try{
                beginTime = new java.lang.Long(value);
            }catch(Exception e) {
                throw new ValidationException("AgentBehaviorLog/BeginTime: invalid attribute value:" + value + "!");
            }
        }
        value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "EndTime");
        if(value != null) {
            try{
                endTime = new java.lang.Long(value);
            }catch(Exception e) {
                throw new ValidationException("AgentBehaviorLog/EndTime: invalid attribute value:" + value + "!");
            }
        }
        value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "RuleId");
        if(value != null) {
            ruleId = value;
        }
        value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "RuleName");
        if(value != null) {
            ruleName = value;
        }
        value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "CallerProcessId");
        if(value != null) {
            try{
                callerProcessId = new java.lang.Long(value);
            }catch(Exception e) {
                throw new ValidationException("AgentBehaviorLog/CallerProcessId: invalid attribute value:" + value + "!");
            }
        }
        value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "CallerProcessName");
        if(value != null) {
            callerProcessName = value;
        }
        value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "CallerReturnAddress");
        if(value != null) {
            try{
                callerReturnAddress = new java.lang.Long(value);
            }catch(Exception e) {
                throw new ValidationException("AgentBehaviorLog/CallerReturnAddress: invalid attribute value:" + value + "!");
            }
        }
        value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "CallerReturnModuleName");
        if(value != null) {
            callerReturnModuleName = value;
        }
        value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "Parameter");
        if(value != null) {
            parameter = value;
        }
        value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "Alert");
        if(value != null) {
            try{
                alert = new java.lang.Integer(value);
            }catch(Exception e) {
                throw new ValidationException("AgentBehaviorLog/Alert: invalid attribute value:" + value + "!");
            }
        }
        value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "SendSnmpTrap");
        if(value != null) {
            try{
                sendSnmpTrap = new java.lang.Integer(value);
            }catch(Exception e) {
                throw new ValidationException("AgentBehaviorLog/SendSnmpTrap: invalid attribute value:" + value + "!");
            }
        }
        value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "UserName");
        if(value != null) {
            userName = value;
        }
        value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "DomainName");
        if(value != null) {
            // No final validate() call. The required checks above already guarantee the ten fields
            // are non-null when this method returns normally.
            domainName = value;
        }
    }
    /**
     * Builds a DOM element with one attribute per non-null field, followed by the exported
     * children in getChildren() order. NameSpace is not written here.
     */
    public org.w3c.dom.Element exportToElement(org.w3c.dom.Document doc) throws ValidationException {
        // Runs first, so a missing required field throws before any element is created in doc.
        validate();
        // createElement only creates a node owned by doc without attaching it to the tree, so the
        // caller must append the returned element itself.
        org.w3c.dom.Element element = doc.createElement("AgentBehaviorLog");
        // After validate() this is always true for the ten required fields. The null checks only
        // matter for the optional ones.
        if(uSN != null) {
            // Numbers become decimal text through toString. For example, uSN 42 gives USN="42",
            // which importFromElement parses back to 42.
            element.setAttribute("USN",uSN.toString());
        }
        if(domainId != null) {
            // setAttribute stores the raw text. Escaping of quotes or ampersands happens only when
            // the DOM is later serialized.
            element.setAttribute("DomainId",domainId);
        }
        if(siteId != null) {
            element.setAttribute("SiteId",siteId);
        }
        if(serverId != null) {
            element.setAttribute("ServerId",serverId);
        }
        if(groupId != null) {
            element.setAttribute("GroupId",groupId);
        }
        if(computerId != null) {
            element.setAttribute("ComputerId",computerId);
        }
        if(timeStamp != null) {
            element.setAttribute("TimeStamp",timeStamp.toString());
        }
        if(eventId != null) {
            element.setAttribute("EventId",eventId.toString());
        }
        if(eventTime != null) {
            element.setAttribute("EventTime",eventTime.toString());
        }
        if(severity != null) {
            element.setAttribute("Severity",severity.toString());
        }
        // Optional fields are left out when null, so an import followed by an export keeps absent
        // attributes absent.
        if(agentId != null) {
            element.setAttribute("AgentId",agentId);
        }
        if(hardwareKey != null) {
            element.setAttribute("HardwareKey",hardwareKey);
        }
        if(hostName != null) {
            element.setAttribute("HostName",hostName);
        }
        if(action != null) {
            element.setAttribute("Action",action.toString());
        }
        if(testMode != null) {
            element.setAttribute("TestMode",testMode.toString());
        }
        if(description != null) {
            element.setAttribute("Description",description);
        }
        if(vApiName != null) {
            element.setAttribute("VApiName",vApiName);
        }
        if(encodedApiName != null) {
            element.setAttribute("EncodedApiName",encodedApiName);
        }
        if(beginTime != null) {
            // BeginTime and EndTime are written independently, so either can appear without the
            // other.
            element.setAttribute("BeginTime",beginTime.toString());
        }
        if(endTime != null) {
            element.setAttribute("EndTime",endTime.toString());
        }
        if(ruleId != null) {
            element.setAttribute("RuleId",ruleId);
        }
        if(ruleName != null) {
            element.setAttribute("RuleName",ruleName);
        }
        if(callerProcessId != null) {
            element.setAttribute("CallerProcessId",callerProcessId.toString());
        }
        if(callerProcessName != null) {
            element.setAttribute("CallerProcessName",callerProcessName);
        }
        if(callerReturnAddress != null) {
            element.setAttribute("CallerReturnAddress",callerReturnAddress.toString());
        }
        if(callerReturnModuleName != null) {
            element.setAttribute("CallerReturnModuleName",callerReturnModuleName);
        }
        if(parameter != null) {
            element.setAttribute("Parameter",parameter);
        }
        if(alert != null) {
            element.setAttribute("Alert",alert.toString());
        }
        if(sendSnmpTrap != null) {
            element.setAttribute("SendSnmpTrap",sendSnmpTrap.toString());
        }
        if(userName != null) {
            element.setAttribute("UserName",userName);
        }
        if(domainName != null) {
            element.setAttribute("DomainName",domainName);
        }
        // Each child must implement Transportable. Its element is appended in vector order after
        // all attributes are set.
        java.util.Vector<?> v = getChildren();
        // If a child's exportToElement throws, this method aborts and the partly built element
        // stays detached from doc.
        for(int i = 0 ; i < v.size() ; i++) {
            // The cast fails with ClassCastException if getChildren() holds an object that does
            // not implement Transportable.
            Transportable t = ((Transportable)v.get(i));
            // Each child gets the same doc, so its element shares this element's owner document,
            // as appendChild requires.
            element.appendChild(t.exportToElement(doc));
        }
        // Attributes were set in the fixed order above, but DOM does not promise to keep attribute
        // order when the element is later serialized.
        return element;
    }
    /**
     * Writes the same content as exportToElement as raw UTF-8 XML, plus a NameSpace attribute.
     * Output goes straight to the stream, so if a write fails partway, part of a tag may already
     * have been written. The stream is not closed here.
     */
    public void doSerialize(java.io.OutputStream os_for_xml_generating) throws ValidationException {
        // Only IOException is caught below. A ValidationException from validate() or from a
        // child's doSerialize reaches the caller unchanged.
        try {
        // Runs before anything is written, so a missing required field produces no output at all.
        validate();
        // The whole start tag is built in memory first, so nothing reaches the stream until every
        // attribute has been formatted.
        StringBuffer strAttrs = new StringBuffer("<AgentBehaviorLog ");
        if(uSN != null) {
            // Numeric values go out unescaped because Long and Integer toString yield only digits
            // and an optional minus sign.
            strAttrs.append("USN=\"").append(uSN.toString()).append("\" ");
        }
        if(domainId != null) {
            // String values pass through checkXMLContent before being placed between double
            // quotes.
            strAttrs.append("DomainId=\"").append(AbstractSchema.checkXMLContent(domainId)).append("\" ");
        }
        if(siteId != null) {
            // Each string attribute is escaped on its own. Numeric values and the NameSpace value
            // skip checkXMLContent.
            strAttrs.append("SiteId=\"").append(AbstractSchema.checkXMLContent(siteId)).append("\" ");
        }
        if(serverId != null) {
            strAttrs.append("ServerId=\"").append(AbstractSchema.checkXMLContent(serverId)).append("\" ");
        }
        if(groupId != null) {
            strAttrs.append("GroupId=\"").append(AbstractSchema.checkXMLContent(groupId)).append("\" ");
        }
        if(computerId != null) {
            strAttrs.append("ComputerId=\"").append(AbstractSchema.checkXMLContent(computerId)).append("\" ");
        }
        if(timeStamp != null) {
            // In the byte output, attributes appear in the fixed order of these blocks, with the
            // required fields first.
            strAttrs.append("TimeStamp=\"").append(timeStamp.toString()).append("\" ");
        }
        if(eventId != null) {
            strAttrs.append("EventId=\"").append(eventId.toString()).append("\" ");
        }
        if(eventTime != null) {
            strAttrs.append("EventTime=\"").append(eventTime.toString()).append("\" ");
        }
        if(severity != null) {
            strAttrs.append("Severity=\"").append(severity.toString()).append("\" ");
        }
        if(agentId != null) {
            strAttrs.append("AgentId=\"").append(AbstractSchema.checkXMLContent(agentId)).append("\" ");
        }
        if(hardwareKey != null) {
            strAttrs.append("HardwareKey=\"").append(AbstractSchema.checkXMLContent(hardwareKey)).append("\" ");
        }
        if(hostName != null) {
            strAttrs.append("HostName=\"").append(AbstractSchema.checkXMLContent(hostName)).append("\" ");
        }
        if(action != null) {
            // Integer fields are written through toString, so a negative value appears as, for
            // example, Action="-1".
            strAttrs.append("Action=\"").append(action.toString()).append("\" ");
        }
        if(testMode != null) {
            strAttrs.append("TestMode=\"").append(testMode.toString()).append("\" ");
        }
        if(description != null) {
            strAttrs.append("Description=\"").append(AbstractSchema.checkXMLContent(description)).append("\" ");
        }
        if(vApiName != null) {
            strAttrs.append("VApiName=\"").append(AbstractSchema.checkXMLContent(vApiName)).append("\" ");
        }
        if(encodedApiName != null) {
            strAttrs.append("EncodedApiName=\"").append(AbstractSchema.checkXMLContent(encodedApiName)).append("\" ");
        }
        if(beginTime != null) {
            strAttrs.append("BeginTime=\"").append(beginTime.toString()).append("\" ");
        }
        if(endTime != null) {
            strAttrs.append("EndTime=\"").append(endTime.toString()).append("\" ");
        }
        if(ruleId != null) {
            strAttrs.append("RuleId=\"").append(AbstractSchema.checkXMLContent(ruleId)).append("\" ");
        }
        if(ruleName != null) {
            strAttrs.append("RuleName=\"").append(AbstractSchema.checkXMLContent(ruleName)).append("\" ");
        }
        if(callerProcessId != null) {
            strAttrs.append("CallerProcessId=\"").append(callerProcessId.toString()).append("\" ");
        }
        if(callerProcessName != null) {
            strAttrs.append("CallerProcessName=\"").append(AbstractSchema.checkXMLContent(callerProcessName)).append("\" ");
        }
        if(callerReturnAddress != null) {
            strAttrs.append("CallerReturnAddress=\"").append(callerReturnAddress.toString()).append("\" ");
        }
        if(callerReturnModuleName != null) {
            strAttrs.append("CallerReturnModuleName=\"").append(AbstractSchema.checkXMLContent(callerReturnModuleName)).append("\" ");
        }
        if(parameter != null) {
            strAttrs.append("Parameter=\"").append(AbstractSchema.checkXMLContent(parameter)).append("\" ");
        }
        if(alert != null) {
            strAttrs.append("Alert=\"").append(alert.toString()).append("\" ");
        }
        if(sendSnmpTrap != null) {
            strAttrs.append("SendSnmpTrap=\"").append(sendSnmpTrap.toString()).append("\" ");
        }
        if(userName != null) {
            strAttrs.append("UserName=\"").append(AbstractSchema.checkXMLContent(userName)).append("\" ");
        }
        if(domainName != null) {
            strAttrs.append("DomainName=\"").append(AbstractSchema.checkXMLContent(domainName)).append("\" ");
        }
        // Written only when nameSpace has non-blank text. With the constructor default this adds
        // NameSpace="table".
        if(nameSpace != null && nameSpace.trim().length() > 0 ){
            // The blank test only decides whether to write the attribute. The value itself is
            // appended as stored, without trimming.
            strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
        }
        // trim() drops the trailing space left by the last attribute, so '>' or "/>" follows it
        // directly. For example: <AgentBehaviorLog USN="5" ... NameSpace="table"/>.
        os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
        // Records whether '>' has been written, which decides between "/>" and a full end tag
        // below.
        boolean closed = false;
        // getChildren() is inherited, and its elements are written in vector order.
        java.util.Vector<?> v = getChildren();
        // Children decide between a self-closing tag and an open/close pair.
        int cNum = v.size(); 
        // Example: with two children the output is <AgentBehaviorLog ...>, then each child's
        // bytes, then </AgentBehaviorLog>.
        if(cNum > 0 ) {
            // Single-byte write; '>' is ASCII, so it is the same byte in UTF-8.
            os_for_xml_generating.write('>');
            // Set before any child is written, so the closing choice depends only on cNum and not
            // on what the children produce.
            closed = true;
            for(int i = 0 ; i < v.size() ;i++ ) {
                Transportable t = (Transportable)v.get(i);
                // Each child writes to the same stream. If one throws, '>' and the earlier
                // children are already in the stream and no end tag follows.
                t.doSerialize(os_for_xml_generating);
            }
        }
        // With no children the start tag is closed as empty. With children a matching end tag
        // follows their output.
        if(!closed) {
            // Example: an object with no children ends as ... Severity="2" NameSpace="table"/>.
            // getBytes("UTF-8") can only fail with UnsupportedEncodingException, an IOException
            // caught below.
            os_for_xml_generating.write("/>".getBytes("UTF-8"));
        } else {
            // The end tag text is hard-coded to match the start tag, so renaming the element means
            // changing this string too.
            os_for_xml_generating.write("</AgentBehaviorLog>".getBytes("UTF-8"));
        }
        } catch(java.io.IOException ex) {
            // Only the IOException message is carried into the ValidationException; the exception
            // itself is not attached.
            throw new ValidationException(ex.getMessage());
        }
    }
}
