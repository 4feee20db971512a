package com.lanretro.sepm.webservice.client;

/**
 * Class representing one risk event reported by a client.
 */
public class RiskEventInfo {
    /**
     * Risk event Id.
     */
    private String eventId;
    /**
     * Id of the computer that reported the event.
     */
    private String computerId;
    /**
     * Name of the computer that reported the event.
     */
    private String computerName;
    /**
     * Domain of the computer.
     */
    private String domainName;
    /**
     * User logged on when the event happened.
     */
    private String userName;
    /**
     * Operating system of the computer.
     */
    private String operatingSystem;
    /**
     * Name of the risk.
     */
    private String riskName;
    /**
     * Path of the infected file.
     */
    private String filePath;
    /**
     * Localized text of the action taken.
     */
    private String action;
    /**
     * Localized text of the event source.
     */
    private String source;
    /**
     * Number of risks the event counts.
     */
    private long count;
    /**
     * Time of the event.
     */
    private String dateTime;
    /**
     * Scan that found the risk.
     */
    private String scanGUID;
    /**
     * Alert message of the event.
     */
    private String event;
    /**
     * "true" when the user allowed the risk, else "false".
     */
    private String userAllowed;
    /**
     * Web domain the risk came from.
     */
    private String webDomain;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getComputerId() {
        return computerId;
    }

    public void setComputerId(String computerId) {
        this.computerId = computerId;
    }

    public String getComputerName() {
        return computerName;
    }

    public void setComputerName(String computerName) {
        this.computerName = computerName;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOperatingSystem() {
        return operatingSystem;
    }

    public void setOperatingSystem(String operatingSystem) {
        this.operatingSystem = operatingSystem;
    }

    public String getRiskName() {
        return riskName;
    }

    public void setRiskName(String riskName) {
        this.riskName = riskName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getScanGUID() {
        return scanGUID;
    }

    public void setScanGUID(String scanGUID) {
        this.scanGUID = scanGUID;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getUserAllowed() {
        return userAllowed;
    }

    public void setUserAllowed(String userAllowed) {
        this.userAllowed = userAllowed;
    }

    public String getWebDomain() {
        return webDomain;
    }

    public void setWebDomain(String webDomain) {
        this.webDomain = webDomain;
    }
}
