/*
 * Carries one command's row for the command status view: identity and description fields, the
 * issue date, and one count per client state. CommandStatusManagerImpl fills the derived fields.
 * It sets affectedClientsCount to the sum of the seven counts and status to the rounded percentage
 * of finished clients. It also replaces the epoch-millisecond text in dateIssued with a formatted
 * date.
 */
package com.lanretro.sepm.server.module.monitor.commandstatus;

import com.lanretro.sepm.core.model.BaseTO;

/**
 * A command with the number of its clients in each state and its completion status in percent.
 */
public class CommandStatusTO implements BaseTO {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String description;
    private String owner;
    /**
     * Holds epoch milliseconds as text when it comes from the DAO, and a formatted date string
     * after the manager processes the row. Its format therefore depends on which step produced the
     * object.
     */
    private String dateIssued;
    /**
     * Only completed, rejected, cancelled and error count as finished in status. Not received,
     * received and in progress count only toward the total.
     */
    private int notReceivedCount;
    private int receivedCount;
    private int inProgressCount;
    private int completedCount;
    private int rejectedCount;
    private int cancelledCount;
    private int errorCount;
    /**
     * The manager overwrites this with the sum of the seven counts, for example 10 for 5
     * completed, 2 error and 3 not received.
     */
    private int affectedClientsCount;
    /**
     * Finished clients over the total, times 100 and rounded, for example 3 of 8 gives 37.5 and so
     * 38. It is 0 when the total is 0.
     */
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getDateIssued() {
        return dateIssued;
    }

    public void setDateIssued(String dateIssued) {
        this.dateIssued = dateIssued;
    }

    public int getNotReceivedCount() {
        return notReceivedCount;
    }

    public void setNotReceivedCount(int notReceivedCount) {
        this.notReceivedCount = notReceivedCount;
    }

    public int getReceivedCount() {
        return receivedCount;
    }

    public void setReceivedCount(int receivedCount) {
        this.receivedCount = receivedCount;
    }

    public int getInProgressCount() {
        return inProgressCount;
    }

    public void setInProgressCount(int inProgressCount) {
        this.inProgressCount = inProgressCount;
    }

    public int getCompletedCount() {
        return completedCount;
    }

    public void setCompletedCount(int completedCount) {
        this.completedCount = completedCount;
    }

    public int getRejectedCount() {
        return rejectedCount;
    }

    public void setRejectedCount(int rejectedCount) {
        this.rejectedCount = rejectedCount;
    }

    public int getCancelledCount() {
        return cancelledCount;
    }

    public void setCancelledCount(int cancelledCount) {
        this.cancelledCount = cancelledCount;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public int getAffectedClientsCount() {
        return affectedClientsCount;
    }

    public void setAffectedClientsCount(int affectedClientsCount) {
        this.affectedClientsCount = affectedClientsCount;
    }

    public int getStatus() {
        return status;
    }

    /**
     * No setter recomputes status or affectedClientsCount, so changing a count leaves them stale
     * until the manager recomputes the row.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
