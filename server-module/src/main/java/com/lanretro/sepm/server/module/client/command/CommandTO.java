package com.lanretro.sepm.server.module.client.command;

import com.lanretro.sepm.core.model.StringableTO;
import com.lanretro.sepm.server.module.client.RestartOptionsTO;

/**
 * This class is the transfer object to the internals of CommandBatch module.
 */
public class CommandTO extends StringableTO {

    /**
     * A fixed value keeps serialized forms compatible across changes until it is changed on
     * purpose.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Command id
     */
    private String id;

    /**
     * USN of the command
     */
    private long usn;

    /**
     * Command name
     */
    private String name;

    /**
     * The length of time, in seconds, to wait before the action is aborted if it hasn't finished
     */
    private long timeLimit;

    private String description;

    /**
     * Site id of the initiating entity.
     */
    private String sourceSiteId;

    private String sourceAdminId;

    private long createTime;

    private long timeStamp;

    /**
     * Logical delete indicator
     */
    private int deleted;

    /**
     * Admin Id of the initiating admin
     */
    private String ownerId;

    /**
     * DomainId from which the command is run.
     */
    private String domainId;

    /**
     * Command ref id
     */
    private String refId;

    /**
     * Feature identifier
     */
    private Integer feature;

    /**
     * This number is the sequence number of the command.
     */
    private Long seqNumber;

    /**
     * Source type
     */
    private int sourceType;

    /**
     * source host name or IP
     */
    private String sourceHostIP;

    /**
     * Extra param which server needs to pass to the client, as-is
     */
    private String extraParamsAsXmlContent;

    /**
     * The command parameter. This parameter is a xml.
     */
    private String commandParameter;

    /**
     * Restart options
     */
    private RestartOptionsTO restartOptions;

    public String getId() {
        return id;
    }

    /**
     * This id is stored as the command id and returned by the enqueue methods. It must not already
     * exist in the batch store, or the enqueue is rolled back.
     */
    public void setId(String id) {
        this.id = id;
    }

    public long getUsn() {
        return usn;
    }

    public void setUsn(long usn) {
        this.usn = usn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTimeLimit() {
        return timeLimit;
    }

    /**
     * Values in seconds. A value of 0 or less means no time limit is stored, and anything above
     * 43200, which is 12 hours, is capped at 43200.
     */
    public void setTimeLimit(long timeLimit) {
        this.timeLimit = timeLimit;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSourceSiteId() {
        return sourceSiteId;
    }

    public void setSourceSiteId(String sourceSiteId) {
        this.sourceSiteId = sourceSiteId;
    }

    public String getSourceAdminId() {
        return sourceAdminId;
    }

    public void setSourceAdminId(String sourceAdminId) {
        this.sourceAdminId = sourceAdminId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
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

    public String getOwnerId() {
        return ownerId;
    }

    /**
     * Must be a value the GUID constructor accepts, because the enqueue methods wrap it in a GUID.
     */
    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getDomainId() {
        return domainId;
    }

    /**
     * Must be a value the GUID constructor accepts, because the enqueue methods wrap it in a GUID.
     */
    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public Integer getFeature() {
        return feature;
    }

    public void setFeature(Integer feature) {
        this.feature = feature;
    }

    public Long getSeqNumber() {
        return seqNumber;
    }

    public void setSeqNumber(Long seqNumber) {
        this.seqNumber = seqNumber;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getSourceHostIP() {
        return sourceHostIP;
    }

    public void setSourceHostIP(String sourceHostIP) {
        this.sourceHostIP = sourceHostIP;
    }

    public String getExtraParamsAsXmlContent() {
        return extraParamsAsXmlContent;
    }

    /**
     * Blank means nothing is stored. Otherwise the text is stored as bytes in the platform default
     * charset.
     */
    public void setExtraParamsAsXmlContent(String extraParamsAsXmlContent) {
        this.extraParamsAsXmlContent = extraParamsAsXmlContent;
    }

    public String getCommandParameter() {
        return commandParameter;
    }

    /**
     * Blank means nothing is stored. Otherwise the first XML declaration is removed and the rest
     * is stored as UTF-8 bytes.
     */
    public void setCommandParameter(String commandParameter) {
        this.commandParameter = commandParameter;
    }

    public RestartOptionsTO getRestartOptions() {
        return restartOptions;
    }

    /**
     * Null means the command carries no reboot options. When set, its schedule type and prompt
     * type must not be null.
     */
    public void setRestartOptions(RestartOptionsTO restartOptions) {
        this.restartOptions = restartOptions;
    }
}
