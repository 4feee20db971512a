/*
 * Bean with a no-argument constructor and getter/setter pairs for two parallel groups of AvDefs
 * content status, each a date string, an int revision and a presence flag, one group carrying the
 * Server prefix. It is nested in LiveUpdateContentVersionResult, which
 * LiveUpdateService.getLiveUpdateContentVersion returns.
 */
package com.lanretro.sepm.webservice.liveupdate;

public class LiveUpdateAvDefStatus {
    /**
     * Kept as a String, so no date format is enforced here; null until set.
     */
    private String latestAvDefsContentDate;

    /**
     * Defaults to 0 when never set, the same value as a revision of 0.
     */
    private int latestAvDefsContentRevision;

    /**
     * Server-prefixed counterpart of latestAvDefsContentDate, also an unchecked String.
     */
    private String latestServerAvDefsContentDate;

    private int latestServerAvDefsContentRevision;

    /**
     * Defaults to false; nothing here ties the flags to their date or revision fields, so callers
     * keep them consistent.
     */
    private boolean serverAvDefsContentPresent;

    private boolean avDefsContentPresent;

    public String getLatestAvDefsContentDate() {
        return latestAvDefsContentDate;
    }

    public void setLatestAvDefsContentDate(final String latestAvDefsContentDate) {
        this.latestAvDefsContentDate = latestAvDefsContentDate;
    }

    public int getLatestAvDefsContentRevision() {
        return latestAvDefsContentRevision;
    }

    public void setLatestAvDefsContentRevision(final int latestAvDefsContentRevision) {
        this.latestAvDefsContentRevision = latestAvDefsContentRevision;
    }

    public String getLatestServerAvDefsContentDate() {
        return latestServerAvDefsContentDate;
    }

    public void setLatestServerAvDefsContentDate(final String latestServerAvDefsContentDate) {
        this.latestServerAvDefsContentDate = latestServerAvDefsContentDate;
    }

    public int getLatestServerAvDefsContentRevision() {
        return latestServerAvDefsContentRevision;
    }

    public void setLatestServerAvDefsContentRevision(final int latestServerAvDefsContentRevision) {
        this.latestServerAvDefsContentRevision = latestServerAvDefsContentRevision;
    }

    public boolean isServerAvDefsContentPresent() {
        return serverAvDefsContentPresent;
    }

    public void setServerAvDefsContentPresent(boolean serverAvDefsContentPresent) {
        this.serverAvDefsContentPresent = serverAvDefsContentPresent;
    }

    public boolean isAvDefsContentPresent() {
        return avDefsContentPresent;
    }

    public void setAvDefsContentPresent(boolean avDefsContentPresent) {
        this.avDefsContentPresent = avDefsContentPresent;
    }
}
