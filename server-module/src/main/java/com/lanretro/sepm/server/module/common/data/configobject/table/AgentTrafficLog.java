package com.lanretro.sepm.server.module.common.data.configobject.table;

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

/**
 * AgentTrafficLog Table object.
 */

public class AgentTrafficLog 
	extends AbstractSchema
{
	/**
	 * Changing this value makes instances serialized before the change fail to deserialize with
	 * InvalidClassException.
	 */
	public static final long serialVersionUID = 1L;
	/**
	 * USN is required. It must parse as a Long in both import paths, and validate rejects null.
	 */
	private Long uSN;
	
	/**
	 * DomainId through Severity, together with USN, are required. validate, initByAttributes and
	 * importFromElement all reject a missing value, and their plain getters return the field as
	 * is, possibly null.
	 */
	private String domainId;
	private String siteId;
	private String serverId;
	private String groupId;
	private String computerId;
	private Long timeStamp;
	private Integer eventId;
	private Long eventTime;
	private Integer severity;
	/**
	 * Fields from AgentId on are optional. Their getOpt accessors return "" or 0 for null, and the
	 * export methods write them only when non-null.
	 */
	private String agentId;
	private String hardwareKey;
	private String hostName;
	private Long localHostIP;
	private Long remoteHostIP;
	private String remoteHostName;
	private Integer networkProtocol;
	private Integer localPort;
	private Integer remotePort;
	private Integer trafficDirection;
	private Long beginTime;
	private Long endTime;
	private Integer repetition;
	private String appName;
	private Integer blocked;
	private String ruleId;
	private String ruleName;
	private Integer alert;
	private Integer sendSnmpTrap;
	private String localHostMac;
	private String remoteHostMac;
	private String locationName;
	private String userName;
	private String domainName;

	/**
	 * construction method.
	 *
	 */
	public AgentTrafficLog(){ nameSpace="table"; }

	
	/**
	 * get report definition element name.
	 *
	 * @return element name.
	 */
	public String getObjectTypeName(){ return "AgentTrafficLog"; }

	
	/**
     * get USN field.
     *
     * @return the value of "USN" attribute. 
     */
     public Long getUSN(){ return uSN; }

	
	/**
     * put value to USN field.
     *
	 * @param value  the value of USN attribute.
     */
     public void setUSN( Long value ){ 
     	// Error is thrown rather than an exception, so catch (Exception) blocks do not intercept a
     	// write to a readonly object. Every setter applies the same check before assigning.
     	if( isReadonly() )
			throw new Error( "The schema object is got by readonly, can't be changed!" );

		this.uSN = value; 
     }

	
	/**
     * get DomainId field.
     *
     * @return the value of "DomainId" attribute. 
     */
     public String getDomainId(){ return domainId; }

	
	/**
     * put value to DomainId field.
     *
	 * @param value  the value of DomainId attribute.
     */
     public void setDomainId( String value ){ 
     	if( isReadonly() )
			throw new Error( "The schema object is got by readonly, can't be changed!" );

		this.domainId = value; 
     }

	
	/**
     * get SiteId field.
     *
     * @return the value of "SiteId" attribute. 
     */
     public String getSiteId(){ return siteId; }

	
	/**
     * put value to SiteId field.
     *
	 * @param value  the value of SiteId attribute.
     */
     public void setSiteId( String value ){ 
     	if( isReadonly() )
			throw new Error( "The schema object is got by readonly, can't be changed!" );

		this.siteId = value; 
     }

	
	/**
     * get ServerId field.
     *
     * @return the value of "ServerId" attribute. 
     */
     public String getServerId(){ return serverId; }

	
	/**
     * put value to ServerId field.
     *
	 * @param value  the value of ServerId attribute.
     */
     public void setServerId( String value ){ 
     	if( isReadonly() )
			throw new Error( "The schema object is got by readonly, can't be changed!" );

		this.serverId = value; 
     }

	
	/**
     * get GroupId field.
     *
     * @return the value of "GroupId" attribute. 
     */
     public String getGroupId(){ return groupId; }

	
	/**
     * put value to GroupId field.
     *
	 * @param value  the value of GroupId attribute.
     */
     public void setGroupId( String value ){ 
     	if( isReadonly() )
			throw new Error( "The schema object is got by readonly, can't be changed!" );

		this.groupId = value; 
     }

	
	/**
     * get ComputerId field.
     *
     * @return the value of "ComputerId" attribute. 
     */
     public String getComputerId(){ return computerId; }

	
	/**
     * put value to ComputerId field.
     *
	 * @param value  the value of ComputerId attribute.
     */
     public void setComputerId( String value ){ 
     	if( isReadonly() )
			throw new Error( "The schema object is got by readonly, can't be changed!" );

		this.computerId = value; 
     }

	
	/**
     * get TimeStamp field.
     *
     * @return the value of "TimeStamp" attribute. 
     */
     public Long getTimeStamp(){ return timeStamp; }

	
	/**
     * put value to TimeStamp field.
     *
	 * @param value  the value of TimeStamp attribute.
     */
     public void setTimeStamp( Long value ){ 
     	if( isReadonly() )
			throw new Error( "The schema object is got by readonly, can't be changed!" );

		this.timeStamp = value; 
     }

	
	/**
     * get EventId field.
     *
     * @return the value of "EventId" attribute. 
     */
     public Integer getEventId(){ return eventId; }

	
	/**
     * put value to EventId field.
     *
	 * @param value  the value of EventId attribute.
     */
     public void setEventId( Integer value ){ 
     	if( isReadonly() )
			throw new Error( "The schema object is got by readonly, can't be changed!" );

		this.eventId = value; 
     }

	
	/**
     * get EventTime field.
     *
     * @return the value of "EventTime" attribute. 
     */
     public Long getEventTime(){ return eventTime; }

	
	/**
     * put value to EventTime field.
     *
	 * @param value  the value of EventTime attribute.
     */
     public void setEventTime( Long value ){ 
     	if( isReadonly() )
			throw new Error( "The schema object is got by readonly, can't be changed!" );

		this.eventTime = value; 
     }

	
	/**
     * get Severity field.
     *
     * @return the value of "Severity" attribute. 
     */
     public Integer getSeverity(){ return severity; }

	
	/**
     * put value to Severity field.
     *
	 * @param value  the value of Severity attribute.
     */
     public void setSeverity( Integer value ){ 
     	if( isReadonly() )
			throw new Error( "The schema object is got by readonly, can't be changed!" );

		this.severity = value; 
     }

	
	/**
     * get AgentId field.
     *
     * @return the value of "AgentId" attribute. 
     */
     public String getOptAgentId(){ 
     	// The field itself stays null; only the returned value is replaced. Callers therefore
     	// cannot tell an unset AgentId from one set to "".
     	if( agentId==null )
			return "";
	     return agentId; 
     }

	
	/**
     * put value to AgentId field.
     *
	 * @param value  the value of AgentId attribute.
     */
     public void setOptAgentId( String value ){ 
     	// null is accepted and clears the field. The getter then reports "", while the export
     	// methods omit the attribute entirely.
     	if( isReadonly() )
			throw new Error( "The schema object is got by readonly, can't be changed!" );

		this.agentId = value; 
     }

	
	/**
     * get HardwareKey field.
     *
     * @return the value of "HardwareKey" attribute. 
     */
     public String getOptHardwareKey(){ 
     	if( hardwareKey==null )
			return "";
	     return hardwareKey; 
     }

	
	/**
     * put value to HardwareKey field.
     *
	 * @param value  the value of HardwareKey attribute.
     */
     public void setOptHardwareKey( String value ){ 
     	if( isReadonly() )
			throw new Error( "The schema object is got by readonly, can't be changed!" );

		this.hardwareKey = value; 
     }

	
	/**
     * get HostName field.
     *
     * @return the value of "HostName" attribute. 
     */
     public String getOptHostName(){ 
     	if( hostName==null )
			return "";
	     return hostName; 
     }

	
	/**
     * put value to HostName field.
     *
	 * @param value  the value of HostName attribute.
     */
     public void setOptHostName( String value ){ 
     	if( isReadonly() )
			throw new Error( "The schema object is got by readonly, can't be changed!" );

		this.hostName = value; 
     }

	
	/**
     * get LocalHostIP field.
     *
     * @return the value of "LocalHostIP" attribute. 
     */
     public Long getOptLocalHostIP(){ 
     	// Numeric fields get the same substitution: an unset LocalHostIP reads as 0L, which cannot
     	// be told apart from a stored 0.
     	if( localHostIP==null )
			return 0L;
	     return localHostIP; 
     }

	
	/**
     * put value to LocalHostIP field.
     *
	 * @param value  the value of LocalHostIP attribute.
     */
     public void setOptLocalHostIP( Long value ){ 
     	if( isReadonly() )
			throw new Error( "The schema object is got by readonly, can't be changed!" );

		this.localHostIP = value; 
     }

	
	/**
     * get RemoteHostIP field.
     *
     * @return the value of "RemoteHostIP" attribute. 
     */
     public Long getOptRemoteHostIP(){ 
     	if( remoteHostIP==null )
			return 0L;
	     return remoteHostIP; 
     }

	
	/**
     * put value to RemoteHostIP field.
     *
	 * @param value  the value of RemoteHostIP attribute.
     */
     public void setOptRemoteHostIP( Long value ){ 
     	if( isReadonly() )
			throw new Error( "The schema object is got by readonly, can't be changed!" );

		this.remoteHostIP = value; 
     }

	
	/**
     * get RemoteHostName field.
     *
     * @return the value of "RemoteHostName" attribute. 
     */
     public String getOptRemoteHostName(){ 
     	if( remoteHostName==null )
			return "";
	     return remoteHostName; 
     }

	
	/**
     * put value to RemoteHostName field.
     *
	 * @param value  the value of RemoteHostName attribute.
     */
     public void setOptRemoteHostName( String value ){ 
     	if( isReadonly() )
			throw new Error( "The schema object is got by readonly, can't be changed!" );

		this.remoteHostName = value; 
     }

	
	/**
     * get NetworkProtocol field.
     *
     * @return the value of "NetworkProtocol" attribute. 
     */
     public Integer getOptNetworkProtocol(){ 
     	if( networkProtocol==null )
			return 0;
	     return networkProtocol; 
     }

	
	/**
     * put value to NetworkProtocol field.
     *
	 * @param value  the value of NetworkProtocol attribute.
     */
     public void setOptNetworkProtocol( Integer value ){ 
     	if( isReadonly() )
			throw new Error( "The schema object is got by readonly, can't be changed!" );

		this.networkProtocol = value; 
     }

	
	/**
     * get LocalPort field.
     *
     * @return the value of "LocalPort" attribute. 
     */
     public Integer getOptLocalPort(){ 
     	if( localPort==null )
			return 0;
	     return localPort; 
     }

	
	/**
     * put value to LocalPort field.
     *
	 * @param value  the value of LocalPort attribute.
     */
     public void setOptLocalPort( Integer value ){ 
     	if( isReadonly() )
			throw new Error( "The schema object is got by readonly, can't be changed!" );

		this.localPort = value; 
     }

	
	/**
     * get RemotePort field.
     *
     * @return the value of "RemotePort" attribute. 
     */
     public Integer getOptRemotePort(){ 
     	if( remotePort==null )
			return 0;
	     return remotePort; 
     }

	
	/**
     * put value to RemotePort field.
     *
	 * @param value  the value of RemotePort attribute.
     */
     public void setOptRemotePort( Integer value ){ 
     	if( isReadonly() )
			throw new Error( "The schema object is got by readonly, can't be changed!" );

		this.remotePort = value; 
     }

	
	/**
     * get TrafficDirection field.
     *
     * @return the value of "TrafficDirection" attribute. 
     */
     public Integer getOptTrafficDirection(){ 
     	if( trafficDirection==null )
			return 0;
	     return trafficDirection; 
     }

	
	/**
     * put value to TrafficDirection field.
     *
	 * @param value  the value of TrafficDirection attribute.
     */
     public void setOptTrafficDirection( Integer value ){ 
     	if( isReadonly() )
			throw new Error( "The schema object is got by readonly, can't be changed!" );

		this.trafficDirection = value; 
     }

	
	/**
     * get BeginTime field.
     *
     * @return the value of "BeginTime" attribute. 
     */
     public Long getOptBeginTime(){ 
     	if( beginTime==null )
			return 0L;
	     return beginTime; 
     }

	
	/**
     * put value to BeginTime field.
     *
	 * @param value  the value of BeginTime attribute.
     */
     public void setOptBeginTime( Long value ){ 
     	if( isReadonly() )
			throw new Error( "The schema object is got by readonly, can't be changed!" );

		this.beginTime = value; 
     }

	
	/**
     * get EndTime field.
     *
     * @return the value of "EndTime" attribute. 
     */
     public Long getOptEndTime(){ 
     	if( endTime==null )
			return 0L;
	     return endTime; 
     }

	
	/**
     * put value to EndTime field.
     *
	 * @param value  the value of EndTime attribute.
     */
     public void setOptEndTime( Long value ){ 
     	if( isReadonly() )
			throw new Error( "The schema object is got by readonly, can't be changed!" );

		this.endTime = value; 
     }

	
	/**
     * get Repetition field.
     *
     * @return the value of "Repetition" attribute. 
     */
     public Integer getOptRepetition(){ 
     	if( repetition==null )
			return 0;
	     return repetition; 
     }

	
	/**
     * put value to Repetition field.
     *
	 * @param value  the value of Repetition attribute.
     */
     public void setOptRepetition( Integer value ){ 
     	if( isReadonly() )
			throw new Error( "The schema object is got by readonly, can't be changed!" );

		this.repetition = value; 
     }

	
	/**
     * get AppName field.
     *
     * @return the value of "AppName" attribute. 
     */
     public String getOptAppName(){ 
     	if( appName==null )
			return "";
	     return appName; 
     }

	
	/**
     * put value to AppName field.
     *
	 * @param value  the value of AppName attribute.
     */
     public void setOptAppName( String value ){ 
     	if( isReadonly() )
			throw new Error( "The schema object is got by readonly, can't be changed!" );

		this.appName = value; 
     }

	
	/**
     * get Blocked field.
     *
     * @return the value of "Blocked" attribute. 
     */
     public Integer getOptBlocked(){ 
     	if( blocked==null )
			return 0;
	     return blocked; 
     }

	
	/**
     * put value to Blocked field.
     *
	 * @param value  the value of Blocked attribute.
     */
     public void setOptBlocked( Integer value ){ 
     	if( isReadonly() )
			throw new Error( "The schema object is got by readonly, can't be changed!" );

		this.blocked = value; 
     }

	
	/**
     * get RuleId field.
     *
     * @return the value of "RuleId" attribute. 
     */
     public String getOptRuleId(){ 
     	if( ruleId==null )
			return "";
	     return ruleId; 
     }

	
	/**
     * put value to RuleId field.
     *
	 * @param value  the value of RuleId attribute.
     */
     public void setOptRuleId( String value ){ 
     	if( isReadonly() )
			throw new Error( "The schema object is got by readonly, can't be changed!" );

		this.ruleId = value; 
     }

	
	/**
     * get RuleName field.
     *
     * @return the value of "RuleName" attribute. 
     */
     public String getOptRuleName(){ 
     	if( ruleName==null )
			return "";
	     return ruleName; 
     }

	
	/**
     * put value to RuleName field.
     *
	 * @param value  the value of RuleName attribute.
     */
     public void setOptRuleName( String value ){ 
     	if( isReadonly() )
			throw new Error( "The schema object is got by readonly, can't be changed!" );

		this.ruleName = value; 
     }

	
	/**
     * get Alert field.
     *
     * @return the value of "Alert" attribute. 
     */
     public Integer getOptAlert(){ 
     	if( alert==null )
			return 0;
	     return alert; 
     }

	
	/**
     * put value to Alert field.
     *
	 * @param value  the value of Alert attribute.
     */
     public void setOptAlert( Integer value ){ 
     	if( isReadonly() )
			throw new Error( "The schema object is got by readonly, can't be changed!" );

		this.alert = value; 
     }

	
	/**
     * get SendSnmpTrap field.
     *
     * @return the value of "SendSnmpTrap" attribute. 
     */
     public Integer getOptSendSnmpTrap(){ 
     	if( sendSnmpTrap==null )
			return 0;
	     return sendSnmpTrap; 
     }

	
	/**
     * put value to SendSnmpTrap field.
     *
	 * @param value  the value of SendSnmpTrap attribute.
     */
     public void setOptSendSnmpTrap( Integer value ){ 
     	if( isReadonly() )
			throw new Error( "The schema object is got by readonly, can't be changed!" );

		this.sendSnmpTrap = value; 
     }

	
	/**
     * get LocalHostMac field.
     *
     * @return the value of "LocalHostMac" attribute. 
     */
     public String getOptLocalHostMac(){ 
     	if( localHostMac==null )
			return "";
	     return localHostMac; 
     }

	
	/**
     * put value to LocalHostMac field.
     *
	 * @param value  the value of LocalHostMac attribute.
     */
     public void setOptLocalHostMac( String value ){ 
     	if( isReadonly() )
			throw new Error( "The schema object is got by readonly, can't be changed!" );

		this.localHostMac = value; 
     }

	
	/**
     * get RemoteHostMac field.
     *
     * @return the value of "RemoteHostMac" attribute. 
     */
     public String getOptRemoteHostMac(){ 
     	if( remoteHostMac==null )
			return "";
	     return remoteHostMac; 
     }

	
	/**
     * put value to RemoteHostMac field.
     *
	 * @param value  the value of RemoteHostMac attribute.
     */
     public void setOptRemoteHostMac( String value ){ 
     	if( isReadonly() )
			throw new Error( "The schema object is got by readonly, can't be changed!" );

		this.remoteHostMac = value; 
     }

	
	/**
     * get LocationName field.
     *
     * @return the value of "LocationName" attribute. 
     */
     public String getOptLocationName(){ 
     	if( locationName==null )
			return "";
	     return locationName; 
     }

	
	/**
     * put value to LocationName field.
     *
	 * @param value  the value of LocationName attribute.
     */
     public void setOptLocationName( String value ){ 
     	if( isReadonly() )
			throw new Error( "The schema object is got by readonly, can't be changed!" );

		this.locationName = value; 
     }

	
	/**
     * get UserName field.
     *
     * @return the value of "UserName" attribute. 
     */
     public String getOptUserName(){ 
     	if( userName==null )
			return "";
	     return userName; 
     }

	
	/**
     * put value to UserName field.
     *
	 * @param value  the value of UserName attribute.
     */
     public void setOptUserName( String value ){ 
     	if( isReadonly() )
			throw new Error( "The schema object is got by readonly, can't be changed!" );

		this.userName = value; 
     }

	
	/**
     * get DomainName field.
     *
     * @return the value of "DomainName" attribute. 
     */
     public String getOptDomainName(){ 
     	if( domainName==null )
			return "";
	     return domainName; 
     }

	
	/**
     * put value to DomainName field.
     *
	 * @param value  the value of DomainName attribute.
     */
     public void setOptDomainName( String value ){ 
     	if( isReadonly() )
			throw new Error( "The schema object is got by readonly, can't be changed!" );

		this.domainName = value; 
     }

	
	/**
	 * get the type code of this object.
	 *
	 * @return the object type code.
	 */
	public int getObjectType(){ return 196629; }

	
	/**
	 * validate to verify if an attribute value is given by appropriate value domain.
	 *
	 */
	public void validate() throws ValidationException
	{
		// Only presence is checked. An empty string passes, and numeric fields are not
		// range-checked. The checks run in declaration order, so when several fields are missing,
		// the message names the earliest one. Optional fields are never checked.
		if( uSN == null )
			throw new ValidationException( "AgentTrafficLog/USN: attribute is required!" );

		if( domainId == null )
			throw new ValidationException( "AgentTrafficLog/DomainId: attribute is required!" );

		if( siteId == null )
			throw new ValidationException( "AgentTrafficLog/SiteId: attribute is required!" );

		if( serverId == null )
			throw new ValidationException( "AgentTrafficLog/ServerId: attribute is required!" );

		if( groupId == null )
			throw new ValidationException( "AgentTrafficLog/GroupId: attribute is required!" );

		if( computerId == null )
			throw new ValidationException( "AgentTrafficLog/ComputerId: attribute is required!" );

		if( timeStamp == null )
			throw new ValidationException( "AgentTrafficLog/TimeStamp: attribute is required!" );

		if( eventId == null )
			throw new ValidationException( "AgentTrafficLog/EventId: attribute is required!" );

		if( eventTime == null )
			throw new ValidationException( "AgentTrafficLog/EventTime: attribute is required!" );

		if( severity == null )
			throw new ValidationException( "AgentTrafficLog/Severity: attribute is required!" );
	}
	
	
	/**
	 * This method should be called by the Parser. 
	 * It is used to set SAX parse child Name space object(sub element object) after parsing SAX "endElement" event end.
	 *
	 * @param sonObject  sub element data object.
	 */
	public void placeSonObject( AbstractSchema sonObject )
		throws SAXException
	{
	}

	
	/**
	 * This method should be called by the Parser. 
	 * It is used to tell the string after the SAX "startElement" event.
	 *
	 * @param tContent  the text content.
	 */
	public void putTextContent( String tContent )
		throws SAXException
	{
	}

	
	/**
	 * This method should be called by the Parser. 
	 * It is used to initialize Root Name space object's attribute by parsed SAX attributes.
	 *
	 * @param attris  SAX parsed attributes.
	 */
	public void initByAttributes( Attributes attris ) 
		throws SAXException
	{
		// Fields are assigned directly, not through the setters, so the readonly check does not
		// apply here. Parsing stops at the first bad or missing attribute. Fields assigned before
		// it keep their new values, and later ones keep whatever they held.
		try{
			String value = attris.getValue( "USN" );
			if( value == null )
				throw new ValidationException( "AgentTrafficLog/USN: attribute is required!" );

			try{
				// Long parsing does not trim, so " 12" or "" is rejected as an invalid value,
				// while "-12" is accepted. Any exception from the conversion becomes the same
				// ValidationException.
				this.uSN = new Long( value );
			}catch( Exception ex ){
				throw new ValidationException( "AgentTrafficLog/USN: invalid attribute value:"+value+"!" );
			}

			value = attris.getValue( "DomainId" );
			if( value == null )
				throw new ValidationException( "AgentTrafficLog/DomainId: attribute is required!" );

			this.domainId = value;

			value = attris.getValue( "SiteId" );
			if( value == null )
				throw new ValidationException( "AgentTrafficLog/SiteId: attribute is required!" );

			this.siteId = value;

			value = attris.getValue( "ServerId" );
			if( value == null )
				throw new ValidationException( "AgentTrafficLog/ServerId: attribute is required!" );

			this.serverId = value;

			value = attris.getValue( "GroupId" );
			if( value == null )
				throw new ValidationException( "AgentTrafficLog/GroupId: attribute is required!" );

			this.groupId = value;

			value = attris.getValue( "ComputerId" );
			if( value == null )
				throw new ValidationException( "AgentTrafficLog/ComputerId: attribute is required!" );

			this.computerId = value;

			value = attris.getValue( "TimeStamp" );
			if( value == null )
				throw new ValidationException( "AgentTrafficLog/TimeStamp: attribute is required!" );

			try{
				this.timeStamp = new Long( value );
			}catch( Exception ex ){
				throw new ValidationException( "AgentTrafficLog/TimeStamp: invalid attribute value:"+value+"!" );
			}

			value = attris.getValue( "EventId" );
			if( value == null )
				throw new ValidationException( "AgentTrafficLog/EventId: attribute is required!" );

			try{
				// Integer fields reject anything outside -2147483648..2147483647. So "2147483648"
				// fails here, although the same text would pass for a Long field such as
				// EventTime.
				this.eventId = new Integer( value );
			}catch( Exception ex ){
				throw new ValidationException( "AgentTrafficLog/EventId: invalid attribute value:"+value+"!" );
			}

			value = attris.getValue( "EventTime" );
			if( value == null )
				throw new ValidationException( "AgentTrafficLog/EventTime: attribute is required!" );

			try{
				this.eventTime = new Long( value );
			}catch( Exception ex ){
				throw new ValidationException( "AgentTrafficLog/EventTime: invalid attribute value:"+value+"!" );
			}

			value = attris.getValue( "Severity" );
			if( value == null )
				throw new ValidationException( "AgentTrafficLog/Severity: attribute is required!" );

			try{
				this.severity = new Integer( value );
			}catch( Exception ex ){
				throw new ValidationException( "AgentTrafficLog/Severity: invalid attribute value:"+value+"!" );
			}

			// AgentId and the attributes after it are optional. An absent attribute leaves the
			// field as it was, so an object reused for a second parse can keep values from the
			// first.
			value = attris.getValue( "AgentId" );
			if( value != null ){
				this.agentId = value;
			}

			value = attris.getValue( "HardwareKey" );
			if( value != null ){
				this.hardwareKey = value;
			}

			value = attris.getValue( "HostName" );
			if( value != null ){
				this.hostName = value;
			}

			// Optional numeric attributes are checked only when present. A present but empty or
			// non-numeric value still fails the whole parse.
			value = attris.getValue( "LocalHostIP" );
			if( value != null ){
				try{
					this.localHostIP = new Long( value );
				}catch( Exception ex ){
					throw new ValidationException( "AgentTrafficLog/LocalHostIP: invalid attribute value:"+value+"!" );
				}
			}

			value = attris.getValue( "RemoteHostIP" );
			if( value != null ){
				try{
					this.remoteHostIP = new Long( value );
				}catch( Exception ex ){
					throw new ValidationException( "AgentTrafficLog/RemoteHostIP: invalid attribute value:"+value+"!" );
				}
			}

			value = attris.getValue( "RemoteHostName" );
			if( value != null ){
				this.remoteHostName = value;
			}

			value = attris.getValue( "NetworkProtocol" );
			if( value != null ){
				try{
					this.networkProtocol = new Integer( value );
				}catch( Exception ex ){
					throw new ValidationException( "AgentTrafficLog/NetworkProtocol: invalid attribute value:"+value+"!" );
				}
			}

			value = attris.getValue( "LocalPort" );
			if( value != null ){
				try{
					this.localPort = new Integer( value );
				}catch( Exception ex ){
					throw new ValidationException( "AgentTrafficLog/LocalPort: invalid attribute value:"+value+"!" );
				}
			}

			value = attris.getValue( "RemotePort" );
			if( value != null ){
				try{
					this.remotePort = new Integer( value );
				}catch( Exception ex ){
					throw new ValidationException( "AgentTrafficLog/RemotePort: invalid attribute value:"+value+"!" );
				}
			}

			value = attris.getValue( "TrafficDirection" );
			if( value != null ){
				try{
					this.trafficDirection = new Integer( value );
				}catch( Exception ex ){
					throw new ValidationException( "AgentTrafficLog/TrafficDirection: invalid attribute value:"+value+"!" );
				}
			}

			value = attris.getValue( "BeginTime" );
			if( value != null ){
				try{
					this.beginTime = new Long( value );
				}catch( Exception ex ){
					throw new ValidationException( "AgentTrafficLog/BeginTime: invalid attribute value:"+value+"!" );
				}
			}

			value = attris.getValue( "EndTime" );
			if( value != null ){
				try{
					this.endTime = new Long( value );
				}catch( Exception ex ){
					throw new ValidationException( "AgentTrafficLog/EndTime: invalid attribute value:"+value+"!" );
				}
			}

			value = attris.getValue( "Repetition" );
			if( value != null ){
				try{
					this.repetition = new Integer( value );
				}catch( Exception ex ){
					throw new ValidationException( "AgentTrafficLog/Repetition: invalid attribute value:"+value+"!" );
				}
			}

			value = attris.getValue( "AppName" );
			if( value != null ){
				this.appName = value;
			}

			value = attris.getValue( "Blocked" );
			if( value != null ){
				try{
					this.blocked = new Integer( value );
				}catch( Exception ex ){
					throw new ValidationException( "AgentTrafficLog/Blocked: invalid attribute value:"+value+"!" );
				}
			}

			value = attris.getValue( "RuleId" );
			if( value != null ){
				this.ruleId = value;
			}

			value = attris.getValue( "RuleName" );
			if( value != null ){
				this.ruleName = value;
			}

			value = attris.getValue( "Alert" );
			if( value != null ){
				try{
					this.alert = new Integer( value );
				}catch( Exception ex ){
					throw new ValidationException( "AgentTrafficLog/Alert: invalid attribute value:"+value+"!" );
				}
			}

			value = attris.getValue( "SendSnmpTrap" );
			if( value != null ){
				try{
					this.sendSnmpTrap = new Integer( value );
				}catch( Exception ex ){
					throw new ValidationException( "AgentTrafficLog/SendSnmpTrap: invalid attribute value:"+value+"!" );
				}
			}

			value = attris.getValue( "LocalHostMac" );
			if( value != null ){
				this.localHostMac = value;
			}

			value = attris.getValue( "RemoteHostMac" );
			if( value != null ){
				this.remoteHostMac = value;
			}

			value = attris.getValue( "LocationName" );
			if( value != null ){
				this.locationName = value;
			}

			value = attris.getValue( "UserName" );
			if( value != null ){
				this.userName = value;
			}

			value = attris.getValue( "DomainName" );
			if( value != null ){
				this.domainName = value;
			}

		}catch( RuntimeException e ){			
			// Both branches wrap the cause, so the parser always receives a SAXException whose
			// cause carries the "AgentTrafficLog/<name>" message.
			throw new SAXException( e );		
		}catch( Exception e ){
			throw new SAXException( e );
		}
	}

	
	/**
	 * set read only
	 *
	 */
	public void setReadonly(){

		// After this call the setters throw Error, but initByAttributes and importFromElement
		// still assign fields directly.
		super.setReadonly();
	}

	
	/**
	 * This method should be called by the Parser. 
	 * It is used to check the Root Name object valulity outside object when SAX parse is end.
	 *
	 */
	public void checkIntegrity() throws SAXException 
	{ 
	}

	
	/**
	 * Imports this data object via DOM <CODE>Element</CODE> object. 
	 * 
	 * @param element The <CODE>Element</CODE> object to import from. 
	 */
	public void importFromElement( Element element )
		throws ValidationException
	{
		// The node name must equal "AgentTrafficLog" exactly, so a prefixed name such as
		// "t:AgentTrafficLog" is rejected. Only attributes are read; child elements of the given
		// element are not imported.
		if( !"AgentTrafficLog".equals( element.getNodeName() ))
			throw new ValidationException( "AgentTrafficLog: can't import element("+element.getNodeName()+")!" );

		// A null from XMLHelper.getAttribute is treated as a missing attribute. Required
		// attributes are checked and converted in the same order as in initByAttributes, and the
		// first failure is the one reported.
		String value = XMLHelper.getAttribute( element, "USN" );  
		if( value == null )
			throw new ValidationException( "AgentTrafficLog/USN: attribute is required!" );

		try{
			this.uSN = new Long( value );
		}catch( Exception ex ){
			throw new ValidationException( "AgentTrafficLog/USN: invalid attribute value:"+value+"!" );
		}

		value = XMLHelper.getAttribute( element, "DomainId" );  
		if( value == null )
			throw new ValidationException( "AgentTrafficLog/DomainId: attribute is required!" );

		this.domainId = value;

		value = XMLHelper.getAttribute( element, "SiteId" );  
		if( value == null )
			throw new ValidationException( "AgentTrafficLog/SiteId: attribute is required!" );

		this.siteId = value;

		value = XMLHelper.getAttribute( element, "ServerId" );  
		if( value == null )
			throw new ValidationException( "AgentTrafficLog/ServerId: attribute is required!" );

		this.serverId = value;

		value = XMLHelper.getAttribute( element, "GroupId" );  
		if( value == null )
			throw new ValidationException( "AgentTrafficLog/GroupId: attribute is required!" );

		this.groupId = value;

		value = XMLHelper.getAttribute( element, "ComputerId" );  
		if( value == null )
			throw new ValidationException( "AgentTrafficLog/ComputerId: attribute is required!" );

		this.computerId = value;

		value = XMLHelper.getAttribute( element, "TimeStamp" );  
		if( value == null )
			throw new ValidationException( "AgentTrafficLog/TimeStamp: attribute is required!" );

		try{
			this.timeStamp = new Long( value );
		}catch( Exception ex ){
			throw new ValidationException( "AgentTrafficLog/TimeStamp: invalid attribute value:"+value+"!" );
		}

		value = XMLHelper.getAttribute( element, "EventId" );  
		if( value == null )
			throw new ValidationException( "AgentTrafficLog/EventId: attribute is required!" );

		try{
			this.eventId = new Integer( value );
		}catch( Exception ex ){
			throw new ValidationException( "AgentTrafficLog/EventId: invalid attribute value:"+value+"!" );
		}

		value = XMLHelper.getAttribute( element, "EventTime" );  
		if( value == null )
			throw new ValidationException( "AgentTrafficLog/EventTime: attribute is required!" );

		try{
			this.eventTime = new Long( value );
		}catch( Exception ex ){
			throw new ValidationException( "AgentTrafficLog/EventTime: invalid attribute value:"+value+"!" );
		}

		value = XMLHelper.getAttribute( element, "Severity" );  
		if( value == null )
			throw new ValidationException( "AgentTrafficLog/Severity: attribute is required!" );

		try{
			this.severity = new Integer( value );
		}catch( Exception ex ){
			throw new ValidationException( "AgentTrafficLog/Severity: invalid attribute value:"+value+"!" );
		}

		// As in initByAttributes, absent optional attributes leave the current field values in
		// place, and the readonly check is not applied. Failures surface as ValidationException
		// directly, not wrapped in SAXException.
		value = XMLHelper.getAttribute( element, "AgentId" );  
		if( value != null ){
			this.agentId = value;
		}

		value = XMLHelper.getAttribute( element, "HardwareKey" );  
		if( value != null ){
			this.hardwareKey = value;
		}

		value = XMLHelper.getAttribute( element, "HostName" );  
		if( value != null ){
			this.hostName = value;
		}

		value = XMLHelper.getAttribute( element, "LocalHostIP" );  
		if( value != null ){
			try{
				this.localHostIP = new Long( value );
			}catch( Exception ex ){
				throw new ValidationException( "AgentTrafficLog/LocalHostIP: invalid attribute value:"+value+"!" );
			}
		}

		value = XMLHelper.getAttribute( element, "RemoteHostIP" );  
		if( value != null ){
			try{
				this.remoteHostIP = new Long( value );
			}catch( Exception ex ){
				throw new ValidationException( "AgentTrafficLog/RemoteHostIP: invalid attribute value:"+value+"!" );
			}
		}

		value = XMLHelper.getAttribute( element, "RemoteHostName" );  
		if( value != null ){
			this.remoteHostName = value;
		}

		value = XMLHelper.getAttribute( element, "NetworkProtocol" );  
		if( value != null ){
			try{
				this.networkProtocol = new Integer( value );
			}catch( Exception ex ){
				throw new ValidationException( "AgentTrafficLog/NetworkProtocol: invalid attribute value:"+value+"!" );
			}
		}

		value = XMLHelper.getAttribute( element, "LocalPort" );  
		if( value != null ){
			try{
				this.localPort = new Integer( value );
			}catch( Exception ex ){
				throw new ValidationException( "AgentTrafficLog/LocalPort: invalid attribute value:"+value+"!" );
			}
		}

		value = XMLHelper.getAttribute( element, "RemotePort" );  
		if( value != null ){
			try{
				this.remotePort = new Integer( value );
			}catch( Exception ex ){
				throw new ValidationException( "AgentTrafficLog/RemotePort: invalid attribute value:"+value+"!" );
			}
		}

		value = XMLHelper.getAttribute( element, "TrafficDirection" );  
		if( value != null ){
			try{
				this.trafficDirection = new Integer( value );
			}catch( Exception ex ){
				throw new ValidationException( "AgentTrafficLog/TrafficDirection: invalid attribute value:"+value+"!" );
			}
		}

		value = XMLHelper.getAttribute( element, "BeginTime" );  
		if( value != null ){
			try{
				this.beginTime = new Long( value );
			}catch( Exception ex ){
				throw new ValidationException( "AgentTrafficLog/BeginTime: invalid attribute value:"+value+"!" );
			}
		}

		value = XMLHelper.getAttribute( element, "EndTime" );  
		if( value != null ){
			try{
				this.endTime = new Long( value );
			}catch( Exception ex ){
				throw new ValidationException( "AgentTrafficLog/EndTime: invalid attribute value:"+value+"!" );
			}
		}

		value = XMLHelper.getAttribute( element, "Repetition" );  
		if( value != null ){
			try{
				this.repetition = new Integer( value );
			}catch( Exception ex ){
				throw new ValidationException( "AgentTrafficLog/Repetition: invalid attribute value:"+value+"!" );
			}
		}

		value = XMLHelper.getAttribute( element, "AppName" );  
		if( value != null ){
			this.appName = value;
		}

		value = XMLHelper.getAttribute( element, "Blocked" );  
		if( value != null ){
			try{
				this.blocked = new Integer( value );
			}catch( Exception ex ){
				throw new ValidationException( "AgentTrafficLog/Blocked: invalid attribute value:"+value+"!" );
			}
		}

		value = XMLHelper.getAttribute( element, "RuleId" );  
		if( value != null ){
			this.ruleId = value;
		}

		value = XMLHelper.getAttribute( element, "RuleName" );  
		if( value != null ){
			this.ruleName = value;
		}

		value = XMLHelper.getAttribute( element, "Alert" );  
		if( value != null ){
			try{
				this.alert = new Integer( value );
			}catch( Exception ex ){
				throw new ValidationException( "AgentTrafficLog/Alert: invalid attribute value:"+value+"!" );
			}
		}

		value = XMLHelper.getAttribute( element, "SendSnmpTrap" );  
		if( value != null ){
			try{
				this.sendSnmpTrap = new Integer( value );
			}catch( Exception ex ){
				throw new ValidationException( "AgentTrafficLog/SendSnmpTrap: invalid attribute value:"+value+"!" );
			}
		}

		value = XMLHelper.getAttribute( element, "LocalHostMac" );  
		if( value != null ){
			this.localHostMac = value;
		}

		value = XMLHelper.getAttribute( element, "RemoteHostMac" );  
		if( value != null ){
			this.remoteHostMac = value;
		}

		value = XMLHelper.getAttribute( element, "LocationName" );  
		if( value != null ){
			this.locationName = value;
		}

		value = XMLHelper.getAttribute( element, "UserName" );  
		if( value != null ){
			this.userName = value;
		}

		value = XMLHelper.getAttribute( element, "DomainName" );  
		if( value != null ){
			this.domainName = value;
		}

	}

	
	/**
	 * Exports this data object to DOM <CODE>Element</CODE> object. 
	 * 
	 * @param doc The <CODE>Document</CODE> object.  
	 */
	public Element exportToElement( Document doc )
		throws ValidationException
	{
		// validate() throws before the element is created, so the null checks below never skip a
		// required attribute. They only matter for the optional ones.
		validate();

		Element element = doc.createElement( "AgentTrafficLog" );

		if( uSN != null )
			element.setAttribute( "USN", uSN.toString() );

		if( domainId != null )
			element.setAttribute( "DomainId", domainId );

		if( siteId != null )
			element.setAttribute( "SiteId", siteId );

		if( serverId != null )
			element.setAttribute( "ServerId", serverId );

		if( groupId != null )
			element.setAttribute( "GroupId", groupId );

		if( computerId != null )
			element.setAttribute( "ComputerId", computerId );

		if( timeStamp != null )
			element.setAttribute( "TimeStamp", timeStamp.toString() );

		if( eventId != null )
			element.setAttribute( "EventId", eventId.toString() );

		if( eventTime != null )
			element.setAttribute( "EventTime", eventTime.toString() );

		if( severity != null )
			element.setAttribute( "Severity", severity.toString() );

		if( agentId != null )
			element.setAttribute( "AgentId", agentId );

		if( hardwareKey != null )
			element.setAttribute( "HardwareKey", hardwareKey );

		if( hostName != null )
			element.setAttribute( "HostName", hostName );

		if( localHostIP != null )
			element.setAttribute( "LocalHostIP", localHostIP.toString() );

		if( remoteHostIP != null )
			element.setAttribute( "RemoteHostIP", remoteHostIP.toString() );

		if( remoteHostName != null )
			element.setAttribute( "RemoteHostName", remoteHostName );

		if( networkProtocol != null )
			element.setAttribute( "NetworkProtocol", networkProtocol.toString() );

		if( localPort != null )
			element.setAttribute( "LocalPort", localPort.toString() );

		if( remotePort != null )
			element.setAttribute( "RemotePort", remotePort.toString() );

		if( trafficDirection != null )
			element.setAttribute( "TrafficDirection", trafficDirection.toString() );

		if( beginTime != null )
			element.setAttribute( "BeginTime", beginTime.toString() );

		if( endTime != null )
			element.setAttribute( "EndTime", endTime.toString() );

		if( repetition != null )
			element.setAttribute( "Repetition", repetition.toString() );

		if( appName != null )
			element.setAttribute( "AppName", appName );

		if( blocked != null )
			element.setAttribute( "Blocked", blocked.toString() );

		if( ruleId != null )
			element.setAttribute( "RuleId", ruleId );

		if( ruleName != null )
			element.setAttribute( "RuleName", ruleName );

		if( alert != null )
			element.setAttribute( "Alert", alert.toString() );

		if( sendSnmpTrap != null )
			element.setAttribute( "SendSnmpTrap", sendSnmpTrap.toString() );

		if( localHostMac != null )
			element.setAttribute( "LocalHostMac", localHostMac );

		if( remoteHostMac != null )
			element.setAttribute( "RemoteHostMac", remoteHostMac );

		if( locationName != null )
			element.setAttribute( "LocationName", locationName );

		if( userName != null )
			element.setAttribute( "UserName", userName );

		if( domainName != null )
			element.setAttribute( "DomainName", domainName );


		// Every child returned by getChildren must implement Transportable, or the cast throws
		// ClassCastException. Children are appended in vector order. Unlike doSerialize, no
		// NameSpace attribute is set on the element.
		Vector<?> v = getChildren();
		for( int i=0; i<v.size(); i++ ){
			Transportable t = (Transportable)v.get( i );
			element.appendChild( t.exportToElement( doc ) );
		}

		return element;
	}

	
	/**
	 * Seializes this data object to XML format. 
	 * 
	 * @param os_for_xml_generating <CODE>OutputStream</CODE> object of XML.  
	 * @throws ValidationException
	 */
	public void doSerialize( OutputStream os_for_xml_generating )
		throws ValidationException
	{
		try{

			// Validation runs before any byte is written, so a missing required attribute leaves
			// the stream untouched rather than holding half a tag.
			validate();

			// Each attribute appends name="value" followed by a space, so the buffer always ends
			// in a space until the trim below.
			StringBuffer strAttrs=new StringBuffer( "<AgentTrafficLog " );

			// Numeric values are written with toString and no escaping, since their text is only
			// digits and an optional minus sign. String values go through checkXMLContent.
			if( uSN != null )
				strAttrs.append("USN=\"").append( uSN.toString()).append( "\" " );

			if( domainId != null )
				strAttrs.append("DomainId=\"").append( AbstractSchema.checkXMLContent(domainId)).append( "\" " );

			if( siteId != null )
				strAttrs.append("SiteId=\"").append( AbstractSchema.checkXMLContent(siteId)).append( "\" " );

			if( serverId != null )
				strAttrs.append("ServerId=\"").append( AbstractSchema.checkXMLContent(serverId)).append( "\" " );

			if( groupId != null )
				strAttrs.append("GroupId=\"").append( AbstractSchema.checkXMLContent(groupId)).append( "\" " );

			if( computerId != null )
				strAttrs.append("ComputerId=\"").append( AbstractSchema.checkXMLContent(computerId)).append( "\" " );

			if( timeStamp != null )
				strAttrs.append("TimeStamp=\"").append( timeStamp.toString()).append( "\" " );

			if( eventId != null )
				strAttrs.append("EventId=\"").append( eventId.toString()).append( "\" " );

			if( eventTime != null )
				strAttrs.append("EventTime=\"").append( eventTime.toString()).append( "\" " );

			if( severity != null )
				strAttrs.append("Severity=\"").append( severity.toString()).append( "\" " );

			if( agentId != null )
				strAttrs.append("AgentId=\"").append( AbstractSchema.checkXMLContent(agentId)).append( "\" " );

			if( hardwareKey != null )
				strAttrs.append("HardwareKey=\"").append( AbstractSchema.checkXMLContent(hardwareKey)).append( "\" " );

			if( hostName != null )
				strAttrs.append("HostName=\"").append( AbstractSchema.checkXMLContent(hostName)).append( "\" " );

			if( localHostIP != null )
				strAttrs.append("LocalHostIP=\"").append( localHostIP.toString()).append( "\" " );

			if( remoteHostIP != null )
				strAttrs.append("RemoteHostIP=\"").append( remoteHostIP.toString()).append( "\" " );

			if( remoteHostName != null )
				strAttrs.append("RemoteHostName=\"").append( AbstractSchema.checkXMLContent(remoteHostName)).append( "\" " );

			if( networkProtocol != null )
				strAttrs.append("NetworkProtocol=\"").append( networkProtocol.toString()).append( "\" " );

			if( localPort != null )
				strAttrs.append("LocalPort=\"").append( localPort.toString()).append( "\" " );

			if( remotePort != null )
				strAttrs.append("RemotePort=\"").append( remotePort.toString()).append( "\" " );

			if( trafficDirection != null )
				strAttrs.append("TrafficDirection=\"").append( trafficDirection.toString()).append( "\" " );

			if( beginTime != null )
				strAttrs.append("BeginTime=\"").append( beginTime.toString()).append( "\" " );

			if( endTime != null )
				strAttrs.append("EndTime=\"").append( endTime.toString()).append( "\" " );

			if( repetition != null )
				strAttrs.append("Repetition=\"").append( repetition.toString()).append( "\" " );

			if( appName != null )
				strAttrs.append("AppName=\"").append( AbstractSchema.checkXMLContent(appName)).append( "\" " );

			if( blocked != null )
				strAttrs.append("Blocked=\"").append( blocked.toString()).append( "\" " );

			if( ruleId != null )
				strAttrs.append("RuleId=\"").append( AbstractSchema.checkXMLContent(ruleId)).append( "\" " );

			if( ruleName != null )
				strAttrs.append("RuleName=\"").append( AbstractSchema.checkXMLContent(ruleName)).append( "\" " );

			if( alert != null )
				strAttrs.append("Alert=\"").append( alert.toString()).append( "\" " );

			if( sendSnmpTrap != null )
				strAttrs.append("SendSnmpTrap=\"").append( sendSnmpTrap.toString()).append( "\" " );

			if( localHostMac != null )
				strAttrs.append("LocalHostMac=\"").append( AbstractSchema.checkXMLContent(localHostMac)).append( "\" " );

			if( remoteHostMac != null )
				strAttrs.append("RemoteHostMac=\"").append( AbstractSchema.checkXMLContent(remoteHostMac)).append( "\" " );

			if( locationName != null )
				strAttrs.append("LocationName=\"").append( AbstractSchema.checkXMLContent(locationName)).append( "\" " );

			if( userName != null )
				strAttrs.append("UserName=\"").append( AbstractSchema.checkXMLContent(userName)).append( "\" " );

			if( domainName != null )
				strAttrs.append("DomainName=\"").append( AbstractSchema.checkXMLContent(domainName)).append( "\" " );


			// NameSpace is written only when it is non-blank. The constructor sets "table", so
			// every instance built through it emits NameSpace="table". The value is appended
			// without checkXMLContent.
			if( nameSpace != null && nameSpace .trim().length() > 0 )
				strAttrs.append("NameSpace=\"").append( nameSpace ).append( "\" " );

 			// Trimming drops the space left after the last attribute, so `<AgentTrafficLog USN="7"
 			// ` is written as `<AgentTrafficLog USN="7"` before either '>' or "/>" closes the tag.
 			// Every attribute value must already be escaped by this point, because the text goes
 			// to the stream unchanged as UTF-8 bytes.
 			os_for_xml_generating.write( strAttrs.toString().trim().getBytes( "UTF-8" ) );

 			boolean closed=false;
			// Children are serialized in vector order, and each is cast to Transportable. A child
			// that is not one throws ClassCastException after the opening tag has already been
			// written.
			Vector<?> v = getChildren();
			int cNum = v.size();
			if( cNum > 0 ){	
		 		// A single-byte write is enough for '>', because it is ASCII and its UTF-8
		 		// encoding is that same byte. Children then write their own complete elements into
		 		// the same stream.
		 		os_for_xml_generating.write( '>' );
		 		closed=true;
				
				for( int i=0; i<v.size(); i++ ){

					Transportable t = (Transportable)v.get( i );
					t.doSerialize( os_for_xml_generating );

				}
			}

			// With no children the tag closes itself, for example `<AgentTrafficLog USN="7" ...
			// NameSpace="table"/>`. With children, the matching end tag follows the last child.
			// The closed flag, not cNum, picks the form, so both must stay in step if the branch
			// above changes.
			if( !closed )
		 		os_for_xml_generating.write( "/>".getBytes( "UTF-8" ) );
			else
		 		os_for_xml_generating.write( "</AgentTrafficLog>".getBytes( "UTF-8" ) );

		}catch( IOException e ){
			// Only the message of the IOException is kept; the exception itself is not attached as
			// a cause. Bytes already written stay in the stream.
			throw new ValidationException( e.getMessage() );
		}
		
	}

}
