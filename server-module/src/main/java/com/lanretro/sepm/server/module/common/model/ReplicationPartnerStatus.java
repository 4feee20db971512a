/*
 * Plain holder filled through setters and read through getters. status_code keeps its underscore
 * in both accessor names, so the bean property those accessors define is status_code, not
 * statusCode.
 */
package com.lanretro.sepm.server.module.common.model;

/**
 * Replication status of one partner site. Times are epoch milliseconds.
 */
public class ReplicationPartnerStatus {
    private String id;
    private String name;
    private String location;
    private String status_code;
    /**
     * lastRunTime and nextRunTime are primitive longs that read 0 when never set.
     */
    private long lastRunTime;
    /**
     * A Long rather than long, so it can hold null, unlike the other two times. Unboxing a null
     * value into a long throws NullPointerException.
     */
    private Long lastSuccessfulRunTime;
    private long nextRunTime;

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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getStatus_code() {
        return status_code;
    }

    public void setStatus_code(String status_code) {
        this.status_code = status_code;
    }

    public long getLastRunTime() {
        return lastRunTime;
    }

    public void setLastRunTime(long lastRunTime) {
        this.lastRunTime = lastRunTime;
    }

    public Long getLastSuccessfulRunTime() {
        return lastSuccessfulRunTime;
    }

    public void setLastSuccessfulRunTime(Long lastSuccessfulRunTime) {
        this.lastSuccessfulRunTime = lastSuccessfulRunTime;
    }

    public long getNextRunTime() {
        return nextRunTime;
    }

    public void setNextRunTime(long nextRunTime) {
        this.nextRunTime = nextRunTime;
    }
}
