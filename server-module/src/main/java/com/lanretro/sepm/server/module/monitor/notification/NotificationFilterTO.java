/*
 * Holds one saved notification filter as a mutable bean. NotificationDAOImpl's row mapper fills it
 * from alertfilter rows, and its addFilter and updateFilter write it back. NotificationManagerImpl
 * reads id, name and userId for its duplicate-name and Default-rename checks.
 */
package com.lanretro.sepm.server.module.monitor.notification;

import com.lanretro.sepm.core.model.BaseTO;
import java.util.Date;

/**
 * A saved notification filter of an administrator.
 */
public class NotificationFilterTO implements BaseTO {
    private static final long serialVersionUID = 1L;

    /**
     * Maps to alertfilter_idx; addFilter ignores it and writes a new GUID, while updateFilter
     * binds it in the WHERE clause.
     */
    private String id;
    /**
     * Spaces around the value are trimmed when it is read from the database.
     */
    private String userId;
    private String name;
    private Date startDate;
    private Date endDate;
    /**
     * Stored in relativedatetype; the default filter created for a user with no filters sets it to
     * 4.
     */
    private int timeRangeType;
    /**
     * As with notificationType, createdBy and notificationName, a blank value is written as the
     * LIKE wildcard %.
     */
    private String acknowledgedStatus;
    private String notificationType;
    /**
     * Written to filtercreatedby but never set by the row mapper, so filters read back leave it
     * null.
     */
    private String createdBy;
    private String notificationName;
    /**
     * Stored in limitrows; the default filter sets it to 20.
     */
    private int rowLimit;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public int getTimeRangeType() {
        return timeRangeType;
    }

    public void setTimeRangeType(int timeRangeType) {
        this.timeRangeType = timeRangeType;
    }

    public String getAcknowledgedStatus() {
        return acknowledgedStatus;
    }

    public void setAcknowledgedStatus(String acknowledgedStatus) {
        this.acknowledgedStatus = acknowledgedStatus;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getNotificationName() {
        return notificationName;
    }

    public void setNotificationName(String notificationName) {
        this.notificationName = notificationName;
    }

    public int getRowLimit() {
        return rowLimit;
    }

    public void setRowLimit(int rowLimit) {
        this.rowLimit = rowLimit;
    }
}
