/*
 * Carries automatically resolved attack counts for the stats API, along with a lastUpdated value.
 * With no Jackson annotations, the JSON keys come from the getter names, lastUpdated and
 * autoResolvedAttacks.
 */
package com.lanretro.sepm.server.api.stats.model;

import com.lanretro.sepm.server.module.common.model.AutoResolvedAttacks;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

public class AutoResolvedAttacksResponse {

    /**
     * A primitive long, so an object whose setter was never called reports 0.
     */
    private long lastUpdated;
    private List<AutoResolvedAttacks> autoResolvedAttacks;

    @ApiModelProperty(value = "The server time at which the statistics were assembled.")
    public long getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    @ApiModelProperty(value = "The number of automatically resolved attacks per time slot.")
    public List<AutoResolvedAttacks> getAutoResolvedAttacks() {
        return autoResolvedAttacks;
    }

    public void setAutoResolvedAttacks(List<AutoResolvedAttacks> autoResolvedAttacks) {
        this.autoResolvedAttacks = autoResolvedAttacks;
    }
}
