/*
 * Wraps the list of ContentDownloadSource entries with a lastUpdated value. Both appear in JSON
 * under their getter names, downloadSources and lastUpdated. A response whose setters were never
 * called holds 0 and a null list.
 */
package com.lanretro.sepm.server.api.stats.model;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

public class ContentDownloadSourceResponse {

    private long lastUpdated;
    private List<ContentDownloadSource> downloadSources;

    @ApiModelProperty(value = "The server time at which the statistics were assembled.")
    public long getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    @ApiModelProperty(value = "The content download sources and their client counts.")
    public List<ContentDownloadSource> getDownloadSources() {
        return downloadSources;
    }

    public void setDownloadSources(List<ContentDownloadSource> downloadSources) {
        this.downloadSources = downloadSources;
    }
}
