/*
 * Plain holder with a no-argument constructor and paired accessors, filled one field at a time.
 * clientCount is a primitive long, so an unset count reads as 0, while the key and name stay null
 * until set.
 */
package com.lanretro.sepm.server.module.common.model;

/**
 * The number of clients that get their content from one download source.
 */
public class ContentDownloadSource {
    private String sourceKey;
    private String sourceName;
    private long clientCount;

    public String getSourceKey() {
        return sourceKey;
    }

    public void setSourceKey(String sourceKey) {
        this.sourceKey = sourceKey;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public long getClientCount() {
        return clientCount;
    }

    public void setClientCount(long clientCount) {
        this.clientCount = clientCount;
    }
}
