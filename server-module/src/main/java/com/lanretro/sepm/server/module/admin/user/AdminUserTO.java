/*
 * Holds an administrator's user id, user name, domain id, last logon time and last change time as
 * a serializable bean with plain getters and setters.
 */
package com.lanretro.sepm.server.module.admin.user;

import com.lanretro.sepm.core.model.BaseTO;

/**
 * An ADMINUSER row: the administrator's id, name and domain, and the times of the last logon and
 * change.
 */
public class AdminUserTO implements BaseTO {
    private static final long serialVersionUID = 1L;

    private String userId;
    private String userName;
    private String domainId;
    /**
     * Both time fields are longs that read 0 until set.
     */
    private long lastSpmTime;
    private long lastChange;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDomainId() {
        return domainId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public long getLastSpmTime() {
        return lastSpmTime;
    }

    public void setLastSpmTime(long lastSpmTime) {
        this.lastSpmTime = lastSpmTime;
    }

    public long getLastChange() {
        return lastChange;
    }

    public void setLastChange(long lastChange) {
        this.lastChange = lastChange;
    }
}
