/*
 * Wraps a list of ClientVersion entries with a lastUpdated value for the stats API. The JSON keys
 * come from the getters, lastUpdated and clientVersionList, and lastUpdated reads 0 until set.
 */
package com.lanretro.sepm.server.api.stats.model;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

public class ClientVersionResponse {

    private long lastUpdated;
    private List<ClientVersion> clientVersionList;

    @ApiModelProperty(value = "The server time at which the statistics were assembled.")
    public long getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    @ApiModelProperty(value = "The client versions and their client counts.")
    public List<ClientVersion> getClientVersionList() {
        return clientVersionList;
    }

    public void setClientVersionList(List<ClientVersion> clientVersionList) {
        this.clientVersionList = clientVersionList;
    }
}
