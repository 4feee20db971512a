/*
 * Returns online and offline client counts for the stats API as a list, plus a lastUpdated value.
 * The list's JSON key comes from its getter, clientCountStatsList, which differs from the element
 * class name. lastUpdated stays 0 if never set.
 */
package com.lanretro.sepm.server.api.stats.model;

import com.lanretro.sepm.server.module.common.model.ClientsOnlineStats;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

public class ClientsOnlineStatsResponse {

    private long lastUpdated;
    private List<ClientsOnlineStats> clientCountStatsList;

    @ApiModelProperty(value = "The server time at which the statistics were assembled.")
    public long getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    @ApiModelProperty(value = "The counts of online and offline clients.")
    public List<ClientsOnlineStats> getClientCountStatsList() {
        return clientCountStatsList;
    }

    public void setClientCountStatsList(List<ClientsOnlineStats> clientCountStatsList) {
        this.clientCountStatsList = clientCountStatsList;
    }
}
