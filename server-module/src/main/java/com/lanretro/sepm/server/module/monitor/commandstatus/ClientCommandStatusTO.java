/*
 * A mutable holder for one client's status on a command, keyed by command, computer and domain
 * identifiers, with progress, state, timing and result fields. Every field is set and read
 * directly through its accessor pair, with no validation, defaults or derived values. Fields the
 * caller never sets stay at Java defaults: 0 for the numeric primitives and null for the strings
 * and subStateId.
 */
package com.lanretro.sepm.server.module.monitor.commandstatus;

import com.lanretro.sepm.core.model.BaseTO;

public class ClientCommandStatusTO implements BaseTO {
    /**
     * Fixed version id for Java serialization. Changing it makes instances serialized under the
     * old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String hardwareKey;
    /**
     * Plain long with no ordering or uniqueness enforced here. Any comparison between records is
     * up to the code that fills it.
     */
    private long usn;
    /**
     * The four long time fields (currentTimeStamp, beginTime, lastUpdateTime, timeStamp) are
     * stored exactly as given. No unit or epoch is checked or converted here.
     */
    private long currentTimeStamp;
    private long beginTime;
    private long lastUpdateTime;
    /**
     * Primitive int, so an unset state reads as 0 and cannot be told apart from a real state 0.
     */
    private int stateId;
    /**
     * Boxed Integer, unlike stateId, so null can mean no sub-state. Callers unboxing it to int
     * must check for null first or risk a NullPointerException.
     */
    private Integer subStateId;
    private String subStateDesc;
    private int estimatedDuration;
    /**
     * Not clamped, so values outside 0 to 100 are kept as given.
     */
    private int percentComplete;
    private long timeStamp;
    /**
     * Held as an int flag rather than a boolean. Any non-zero meaning is decided by callers, since
     * nothing here interprets it.
     */
    private int deleted;
    private String computerId;
    private String computerName;
    private String computerIp;
    private String domainName;
    private String currentLoginUserName;
    private String commandId;
    private String domainId;
    private String operatingSystem;
    private String binaryFileId;
    /**
     * Kept as raw text. Nothing here parses or checks that it is well-formed XML.
     */
    private String resultInXML;
    private String groupId;

    public String getHardwareKey() {
        return hardwareKey;
    }

    public void setHardwareKey(String hardwareKey) {
        this.hardwareKey = hardwareKey;
    }

    public long getUsn() {
        return usn;
    }

    public void setUsn(long usn) {
        this.usn = usn;
    }

    public long getCurrentTimeStamp() {
        return currentTimeStamp;
    }

    public void setCurrentTimeStamp(long currentTimeStamp) {
        this.currentTimeStamp = currentTimeStamp;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getStateId() {
        return stateId;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    /**
     * Returns the boxed value as stored, which may be null.
     */
    public Integer  getSubStateId() { return subStateId; }

    public void setSubStateId(Integer subStateId) { this.subStateId = subStateId; }

    public String getSubStateDesc() {
        return subStateDesc;
    }

    public void setSubStateDesc(String subStateDesc) {
        this.subStateDesc = subStateDesc;
    }

    public int getEstimatedDuration() {
        return estimatedDuration;
    }

    public void setEstimatedDuration(int estimatedDuration) {
        this.estimatedDuration = estimatedDuration;
    }

    public int getPercentComplete() {
        return percentComplete;
    }

    public void setPercentComplete(int percentComplete) {
        this.percentComplete = percentComplete;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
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

    public String getComputerIp() {
        return computerIp;
    }

    public void setComputerIp(String computerIp) {
        this.computerIp = computerIp;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getCurrentLoginUserName() {
        return currentLoginUserName;
    }

    public void setCurrentLoginUserName(String currentLoginUserName) {
        this.currentLoginUserName = currentLoginUserName;
    }

    public String getCommandId() {
        return commandId;
    }

    public void setCommandId(String commandId) {
        this.commandId = commandId;
    }

    public String getDomainId() {
        return domainId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public String getOperatingSystem() {
        return operatingSystem;
    }

    public void setOperatingSystem(String operatingSystem) {
        this.operatingSystem = operatingSystem;
    }

    public String getBinaryFileId() {
        return binaryFileId;
    }

    public void setBinaryFileId(String binaryFileId) {
        this.binaryFileId = binaryFileId;
    }

    public String getResultInXML() {
        return resultInXML;
    }

    public void setResultInXML(String resultInXML) {
        this.resultInXML = resultInXML;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
