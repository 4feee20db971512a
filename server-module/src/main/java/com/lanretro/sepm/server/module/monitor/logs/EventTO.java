/*
 * Carries one log event as a mutable bean of plain fields with getters and setters, and is passed
 * whole as the eventTO argument of the insertEventSql mapping in LogDAOImpl. The accessors neither
 * check nor convert values; the DAO fills some fields itself before the insert.
 */
package com.lanretro.sepm.server.module.monitor.logs;

import com.lanretro.sepm.core.model.BaseTO;

/**
 * An event written to one of the server logs.
 */
public class EventTO implements BaseTO {
    private static final long serialVersionUID = 1L;

    private int id;
    private long usn;
    /**
     * A boxed Long, so this can stay null where the primitive id and usn default to 0.
     */
    private Long timestamp;
    /**
     * When empty at insert time, insertServerEvent fills this with the local site's id, changing
     * the caller's object.
     */
    private String siteId;
    private String serverId;
    private String domainId;
    private int severity;
    private String description;
    private String administratorId;
    /**
     * A non-blank value makes insertServerEvent treat the event as policy-related and overwrite
     * content with the decoded policy snapshot.
     */
    private String objectId;
    /**
     * An empty value sets isDataAvailable to false for the insert mapping.
     */
    private String data;
    /**
     * Its emptiness after the policy snapshot step decides isContentAvailable.
     */
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getUsn() {
        return usn;
    }

    public void setUsn(long usn) {
        this.usn = usn;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getDomainId() {
        return domainId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public int getSeverity() {
        return severity;
    }

    public void setSeverity(int severity) {
        this.severity = severity;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAdministratorId() {
        return administratorId;
    }

    public void setAdministratorId(String administratorId) {
        this.administratorId = administratorId;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
