/*
 * Wraps only the per-technology risk list. Unlike the other stats responses it has no lastUpdated
 * value, so its JSON holds the single key riskDistributionStats.
 */
package com.lanretro.sepm.server.api.stats.model;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

public class RiskDistributionStatsResponse {

    private List<RiskDistributionStats> riskDistributionStats;

    @ApiModelProperty(value = "The risk distribution per protection technology.")
    public List<RiskDistributionStats> getRiskDistributionStats() {
        return riskDistributionStats;
    }

    public void setRiskDistributionStats(List<RiskDistributionStats> riskDistributionStats) {
        this.riskDistributionStats = riskDistributionStats;
    }
}
