/*
 * Counts clients per product version for the stats API, carrying both the raw and the formatted
 * version string. The two are set separately and nothing here derives one from the other, so each
 * must be filled on its own.
 */
package com.lanretro.sepm.server.api.stats.model;

import io.swagger.annotations.ApiModelProperty;

public class ClientVersion {

    /**
     * A primitive long, 0 until set.
     */
    private long clientsCount;
    private String formattedVersion;
    private String version;

    @ApiModelProperty(value = "The number of clients with this version.")
    public long getClientsCount() {
        return clientsCount;
    }

    public void setClientsCount(long clientsCount) {
        this.clientsCount = clientsCount;
    }

    @ApiModelProperty(value = "The formatted product version.")
    public String getFormattedVersion() {
        return formattedVersion;
    }

    public void setFormattedVersion(String formattedVersion) {
        this.formattedVersion = formattedVersion;
    }

    @ApiModelProperty(value = "The product version.")
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
