/*
 * Counts the clients that download content from one source, named by a key and a display name. The
 * key and name are separate strings, and nothing here keeps them consistent.
 */
package com.lanretro.sepm.server.api.stats.model;

import io.swagger.annotations.ApiModelProperty;

public class ContentDownloadSource {

    private String sourceKey;
    private String sourceName;
    /**
     * A primitive long, so a source built without a count reports 0 clients.
     */
    private long clientCount;

    @ApiModelProperty(value = "The key of the content download source.")
    public String getSourceKey() {
        return sourceKey;
    }

    public void setSourceKey(String sourceKey) {
        this.sourceKey = sourceKey;
    }

    @ApiModelProperty(value = "The localized name of the content download source.")
    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    @ApiModelProperty(value = "The number of clients that download content from this source.")
    public long getClientCount() {
        return clientCount;
    }

    public void setClientCount(long clientCount) {
        this.clientCount = clientCount;
    }
}
