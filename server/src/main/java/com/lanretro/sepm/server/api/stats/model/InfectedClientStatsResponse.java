/*
 * Carries the infected-client series as a list of InfectedClientStats points plus a lastUpdated
 * value. The JSON keys follow the getters, and nothing here sorts the points or checks that their
 * slots are distinct.
 */
package com.lanretro.sepm.server.api.stats.model;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

public class InfectedClientStatsResponse {

    private long lastUpdated;
    private List<InfectedClientStats> infectedClientStats;

    @ApiModelProperty(value = "The server time at which the statistics were assembled.")
    public long getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    @ApiModelProperty(value = "The number of infected clients per time slot.")
    public List<InfectedClientStats> getInfectedClientStats() {
        return infectedClientStats;
    }

    public void setInfectedClientStats(List<InfectedClientStats> infectedClientStats) {
        this.infectedClientStats = infectedClientStats;
    }
}
