/*
 * Returns the list of client definition statuses together with a lastUpdated value. The JSON keys
 * follow the getter names, so the list appears as clientDefStatusList and renaming a getter
 * renames the key.
 */
package com.lanretro.sepm.server.api.stats.model;

import com.lanretro.sepm.server.module.common.model.ClientDefStatus;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

public class ClientDefStatusResponse {

    /**
     * Reads 0 until set.
     */
    private long lastUpdated;
    private List<ClientDefStatus> clientDefStatusList;

    @ApiModelProperty(value = "The server time at which the statistics were assembled.")
    public long getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    @ApiModelProperty(value = "The definition status of the clients.")
    public List<ClientDefStatus> getClientDefStatusList() {
        return clientDefStatusList;
    }

    public void setClientDefStatusList(List<ClientDefStatus> clientDefStatusList) {
        this.clientDefStatusList = clientDefStatusList;
    }
}
