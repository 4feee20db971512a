/*
 * One data point of the infected-client series: a time-slot start and the number of infected
 * clients in it. Both are primitive longs that read 0 until set.
 */
package com.lanretro.sepm.server.api.stats.model;

import io.swagger.annotations.ApiModelProperty;

public class InfectedClientStats {

    private long epochTime;
    private long clientsCount;

    @ApiModelProperty(value = "The start of the time slot, in seconds since the epoch.")
    public long getEpochTime() {
        return epochTime;
    }

    public void setEpochTime(long epochTime) {
        this.epochTime = epochTime;
    }

    @ApiModelProperty(value = "The number of infected clients in the time slot.")
    public long getClientsCount() {
        return clientsCount;
    }

    public void setClientsCount(long clientsCount) {
        this.clientsCount = clientsCount;
    }
}
