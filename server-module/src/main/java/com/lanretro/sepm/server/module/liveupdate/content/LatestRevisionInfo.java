package com.lanretro.sepm.server.module.liveupdate.content;

/**
 * The latest revision of one kind of content that the vendor has published: the content name, the
 * revision number of the day and the publishing date (epoch milliseconds).
 */
public class LatestRevisionInfo {
    private String contentName;
    private int revision;
    private long date;

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public int getRevision() {
        return revision;
    }

    public void setRevision(int revision) {
        this.revision = revision;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
