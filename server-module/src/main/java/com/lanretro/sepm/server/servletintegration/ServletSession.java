/*
 * Holds one servlet session's id, session key and reporting data, each set and read through plain
 * accessors with no checks or defaults.
 */
package com.lanretro.sepm.server.servletintegration;

public class ServletSession {
    private String jSessionId;
    private String sessionKey;
    private String reportingData;

    public String getjSessionId() {
        return jSessionId;
    }

    public void setjSessionId(String jSessionId) {
        this.jSessionId = jSessionId;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getReportingData() {
        return reportingData;
    }

    public void setReportingData(String reportingData) {
        this.reportingData = reportingData;
    }
}
