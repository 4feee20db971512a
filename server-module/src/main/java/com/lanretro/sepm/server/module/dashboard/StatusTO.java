/*
 * Holds the time of the last status update and the date, revision and text of the latest virus
 * definitions, as a Spring component so one instance can be injected where needed. The two Date
 * fields are copied on the way in and on the way out, so a caller can never change the stored
 * value through a Date it passed in or got back.
 */
package com.lanretro.sepm.server.module.dashboard;

import com.lanretro.sepm.core.model.BaseTO;

import java.util.Date;

import org.springframework.stereotype.Component;

@Component
public class StatusTO implements BaseTO {

    private static final long serialVersionUID = 1L;

    private Date lastUpdated;

    private Date latestVirusDefsFromSymcDate;

    private String latestVirusDefsFromSymcRevision;

    private String latestVirusDefsFromSymcStr;

    /**
     * @return the lastUpdated
     */
    public Date getLastUpdated() {
        // Returns a fresh copy, so changing the returned Date leaves the stored value untouched;
        // returns null if never set.
        if (lastUpdated != null) {
            return new Date(lastUpdated.getTime());
        }
        return null;
    }

    /**
     * @param lastUpdated the lastUpdated to set
     */
    public void setLastUpdated(Date lastUpdated) {
        // A null argument is ignored, so the field cannot be cleared once set: calling
        // setLastUpdated(null) after a set keeps the earlier time.
        if (lastUpdated != null) {
            this.lastUpdated = new Date(lastUpdated.getTime());
        }
    }

    /**
     * @return the latestVirusDefsFromSymcDate
     */
    public Date getLatestVirusDefsFromSymcDate() {
        if (latestVirusDefsFromSymcDate != null) {
            return new Date(latestVirusDefsFromSymcDate.getTime());
        }
        return null;
    }

    /**
     * @param latestVirusDefsFromSymcDate the latestVirusDefsFromSymcDate to set
     */
    public void setLatestVirusDefsFromSymcDate(Date latestVirusDefsFromSymcDate) {
        // Same rule as setLastUpdated: null is ignored and a non-null Date is copied before it is
        // stored.
        if (latestVirusDefsFromSymcDate != null) {
            this.latestVirusDefsFromSymcDate = new Date(latestVirusDefsFromSymcDate.getTime());
        }
    }

    /**
     * @return the latestVirusDefsFromSymcRevision
     */
    public String getLatestVirusDefsFromSymcRevision() {
        return latestVirusDefsFromSymcRevision;
    }

    /**
     * @param latestVirusDefsFromSymcRevision the latestVirusDefsFromSymcRevision to set
     */
    public void setLatestVirusDefsFromSymcRevision(String latestVirusDefsFromSymcRevision) {
        // Strings are stored as given, including null, unlike the Date setters.
        this.latestVirusDefsFromSymcRevision = latestVirusDefsFromSymcRevision;
    }

    /**
     * @return the latestVirusDefsFromSymcStr
     */
    public String getLatestVirusDefsFromSymcStr() {
        return latestVirusDefsFromSymcStr;
    }

    /**
     * @param latestVirusDefsFromSymcStr the latestVirusDefsFromSymcStr to set
     */
    public void setLatestVirusDefsFromSymcStr(String latestVirusDefsFromSymcStr) {
        this.latestVirusDefsFromSymcStr = latestVirusDefsFromSymcStr;
    }
 
}
