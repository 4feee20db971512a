/*
 * Holds one job's progress as a mutable bean whose getters and setters store and return values
 * unchanged.
 */
package com.lanretro.sepm.server.module.client;

import com.lanretro.sepm.core.model.BaseTO;

/**
 * Progress of one enrollment job: its status, the success, failure and total counts, and when it
 * was requested and last updated.
 */
public class EnrolTO implements BaseTO {
    private static final long serialVersionUID = 1L;

    private String jobStatusId;
    private String jobStatus;
    /**
     * Counts start at 0 on a new instance, and the setters accept negative values because no
     * bounds are checked.
     */
    private int successCount;
    private int failCount;
    /**
     * Nothing ties the three counts together or checks that success plus fail stays within total,
     * so callers must keep them consistent.
     */
    private int totalCount;
    /**
     * A boxed Long, unlike the int counts, so a time that was never set stays null instead of
     * reading as 0.
     */
    private Long jobRequestTime;
    private Long rowLastUpdated;

    public String getJobStatusId() {
        return jobStatusId;
    }

    public void setJobStatusId(String jobStatusId) {
        this.jobStatusId = jobStatusId;
    }

    public String getJobStatus() {
        return jobStatus;
    }

    public void setJobStatus(String jobStatus) {
        this.jobStatus = jobStatus;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public void setSuccessCount(int successCount) {
        this.successCount = successCount;
    }

    public int getFailCount() {
        return failCount;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public Long getJobRequestTime() {
        return jobRequestTime;
    }

    public void setJobRequestTime(Long jobRequestTime) {
        this.jobRequestTime = jobRequestTime;
    }

    public Long getRowLastUpdated() {
        return rowLastUpdated;
    }

    public void setRowLastUpdated(Long rowLastUpdated) {
        this.rowLastUpdated = rowLastUpdated;
    }
}
