/*
 * Carries one risk event between layers as a plain mutable bean. Every field is private, and each
 * has a getter that returns it and a setter that stores the given value unchanged, with no
 * validation, copying or conversion. Fields the caller never sets keep Java defaults, so strings
 * read null, numbers read 0 and the flag reads false.
 */
package com.lanretro.sepm.server.module.client;

import com.lanretro.sepm.core.model.BaseTO;

/**
 * One risk event of a client, as the risk event query returns it.
 */
public class RiskEventTO implements BaseTO {
    /**
     * Pinned at 1L, so adding or removing fields does not change the serialization identifier.
     * When an older stream is read, fields it lacks keep their defaults.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * Held as text. Nothing here parses it or checks its format, so any string, including null, is
     * accepted.
     */
    private String dateTime;
    private String alertMsg;
    private String source;
    /**
     * An unset int code reads 0, which the getters cannot tell apart from a stored 0.
     */
    private int actualActionId;
    private int status;
    private String webDomain;
    private String virusName;
    /**
     * This is a long, so counts past the int range fit. It also reads 0 until set.
     */
    private long virusCount;
    private String userName;
    private String computerID;
    private String computerName;
    private String domainName;
    private String operatingSystem;
    private String filePath;
    private String scanGUID;
    /**
     * Defaults to false. The JavaBeans is-prefix getter below exposes it as the property
     * userAllowed.
     */
    private boolean userAllowed;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getAlertMsg() {
        return alertMsg;
    }

    public void setAlertMsg(String alertMsg) {
        this.alertMsg = alertMsg;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getActualActionId() {
        return actualActionId;
    }

    public void setActualActionId(int actualActionId) {
        this.actualActionId = actualActionId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getWebDomain() {
        return webDomain;
    }

    public void setWebDomain(String webDomain) {
        this.webDomain = webDomain;
    }

    public String getVirusName() {
        return virusName;
    }

    public void setVirusName(String virusName) {
        this.virusName = virusName;
    }

    public long getVirusCount() {
        return virusCount;
    }

    public void setVirusCount(long virusCount) {
        this.virusCount = virusCount;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getComputerID() {
        return computerID;
    }

    public void setComputerID(String computerID) {
        this.computerID = computerID;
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

    public String getOperatingSystem() {
        return operatingSystem;
    }

    public void setOperatingSystem(String operatingSystem) {
        this.operatingSystem = operatingSystem;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getScanGUID() {
        return scanGUID;
    }

    public void setScanGUID(String scanGUID) {
        this.scanGUID = scanGUID;
    }

    public boolean isUserAllowed() {
        return userAllowed;
    }

    /**
     * Only a primitive flag is stored, so null cannot be passed and there is no unknown state.
     */
    public void setUserAllowed(boolean userAllowed) {
        this.userAllowed = userAllowed;
    }
}
