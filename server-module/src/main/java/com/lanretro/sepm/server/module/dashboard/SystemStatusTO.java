/*
 * Carries dashboard system status as a transfer object: an int level, a last-modified time and two
 * definition strings. The time is copied on both get and set, so callers never share the stored
 * Date instance.
 */
package com.lanretro.sepm.server.module.dashboard;

import com.lanretro.sepm.core.model.BaseTO;

import java.util.Date;

public class SystemStatusTO implements BaseTO {

    public static final long serialVersionUID = 1L;

    private int threatConLevel;

    private Date threatConLastModTime;

    private String latestVirusDefsOnMgrStr;

    private String latestVirusDefsSymcStr;

    public int getThreatConLevel() {
        return threatConLevel;
    }

    public void setThreatConLevel(int threatConLevel) {
        this.threatConLevel = threatConLevel;
    }

    /**
     * Returns a new Date with the same millisecond value, or null when no time has been stored.
     */
    public Date getThreatConLastModTime() {
        if (null != threatConLastModTime) {
            return new Date(threatConLastModTime.getTime());
        }
        return null;
    }

    public void setThreatConLastModTime(Date threatConLastModTime) {
        // A null argument is ignored and the previously stored time stays in place, so this setter
        // cannot reset the field back to null.
        if (null != threatConLastModTime) {
            this.threatConLastModTime = new Date(threatConLastModTime.getTime());
        }
    }

    public String getLatestVirusDefsOnMgrStr() {
        return latestVirusDefsOnMgrStr;
    }

    public void setLatestVirusDefsOnMgrStr(String latestVirusDefsOnMgrStr) {
        this.latestVirusDefsOnMgrStr = latestVirusDefsOnMgrStr;
    }

    public String getLatestVirusDefsSymcStr() {
        return latestVirusDefsSymcStr;
    }

    public void setLatestVirusDefsSymcStr(String latestVirusDefsSymcStr) {
        this.latestVirusDefsSymcStr = latestVirusDefsSymcStr;
    }
}
