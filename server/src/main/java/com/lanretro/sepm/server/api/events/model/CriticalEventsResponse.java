/*
 * Bean returned by the critical-events GET endpoint, holding a server timestamp, an unacknowledged
 * count and the event list. The controller sets all three values, and the getter annotations
 * describe each property for Swagger.
 */
package com.lanretro.sepm.server.api.events.model;

import com.lanretro.sepm.server.module.common.model.CriticalEventsInfo;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

public class CriticalEventsResponse {

    private long lastUpdated;
    private int totalUnacknowledgedMessages;
    /**
     * Exposed through getCriticalEventsInfoList, so the bean property is named
     * criticalEventsInfoList rather than after this field.
     */
    private List<CriticalEventsInfo> criticalEventsInfo;

    @ApiModelProperty(required = true, value = "The last time the client updated its critical event status.")
    public long getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    @ApiModelProperty(required = true, value = "The list of unacknowledged notifications.")
    public List<CriticalEventsInfo> getCriticalEventsInfoList() {
        return criticalEventsInfo;
    }

    /**
     * Keeps the caller's list reference as given, without copying it.
     */
    public void setCriticalEventsInfoList(List<CriticalEventsInfo> criticalEventsInfo) {
        this.criticalEventsInfo = criticalEventsInfo;
    }

    @ApiModelProperty(required = true, value = "The number of unacknowledged notifications.")
    public int getTotalUnacknowledgedMessages() {
        return totalUnacknowledgedMessages;
    }

    /**
     * Set on its own and never derived from the list here, so the caller must keep it in step with
     * the list size.
     */
    public void setTotalUnacknowledgedMessages(int totalUnacknowledgedMessages) {
        this.totalUnacknowledgedMessages = totalUnacknowledgedMessages;
    }
}
