/*
 * Bundles a server IP string, a reporting port and a PHP session id as mutable bean properties,
 * stored as given without checks.
 */
package com.lanretro.sepm.server.api.reporting.model;

public class ReportingInfo {
    private String serverIp;
    /**
     * This is a primitive int, so it reads 0 rather than null when never set, and the setter
     * accepts any int value.
     */
    private int reportingPort;
    private String phpSessionId;

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public int getReportingPort() {
        return reportingPort;
    }

    public void setReportingPort(int reportingPort) {
        this.reportingPort = reportingPort;
    }

    public String getPhpSessionId() {
        return phpSessionId;
    }

    public void setPhpSessionId(String phpSessionId) {
        this.phpSessionId = phpSessionId;
    }
}
