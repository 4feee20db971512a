/*
 * Reports the status of one agent on a server as JSON with snake_case names: its name, server id
 * and name, version, last run time, last status and error, and its installation state. The
 * constructor starts the text fields as empty strings and the numeric fields as 0. The two
 * installation fields are not set there, so they stay null until a caller sets them. Every setter
 * stores its value as given, without checks.
 */
package com.lanretro.sepm.server.api.cloud.epmp.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

public class HubAgentStatus {

    @JsonProperty("agent_name")
    private String agentName;
    @JsonProperty("server_id")
    private String serverId;
    @JsonProperty("version_build")
    private String versionBuild;
    /**
     * Starts at 0, which stands for no recorded run.
     */
    @JsonProperty("last_runtime")
    private long lastRuntime;
    /**
     * The status code and the error code are separate ints, and both start at 0.
     */
    @JsonProperty("last_status_code")
    private int lastStatusCode;
    @JsonProperty("last_error_code")
    private int lastErrorCode;
    @JsonProperty("last_error_msg")
    private String lastErrorMsg; // error strings
    @JsonProperty("install_status")
    private String installationStatus; // the status that indicates if the agent is installed or not
    @JsonProperty("install_status_msg")
    private String installationStatusMsg; // the error messages happen during installation
    @JsonProperty("server_name")
    private String serverName;

    /**
     * The installation status and its message are not set here, so unlike the other text fields
     * they stay null and are written as null unless a caller sets them.
     */
    public HubAgentStatus() {
        this.agentName = "";
        this.serverId = "";
        this.versionBuild = "";
        this.lastRuntime = 0L;
        this.lastErrorCode = 0;
        this.lastStatusCode = 0;
        this.lastErrorMsg = "";
        this.serverName = "";
    }

    public void setAgentName(String value) {
        this.agentName = value;
    }

    @ApiModelProperty(value = "")
    public String getAgentName() {
        return this.agentName;
    }

    public void setServerId(String value) {
        this.serverId = value;
    }

    @ApiModelProperty(value = "")
    public String getServerId() {
        return this.serverId;
    }

    public void setVersionBuild(String value) {
        this.versionBuild = value;
    }

    @ApiModelProperty(value = "")
    public String getVersionBuild() {
        return this.versionBuild;
    }

    public void setLastRuntime(long value) {
        this.lastRuntime = value;
    }

    @ApiModelProperty(value = "")
    public long getLastRuntime() {
        return this.lastRuntime;
    }

    public void setLastStatusCode(int value) {
        this.lastStatusCode = value;
    }

    @ApiModelProperty(value = "")
    public int getLastStatusCode() {
        return this.lastStatusCode;
    }

    public void setLastErrorCode(int value) {
        this.lastErrorCode = value;
    }

    @ApiModelProperty(value = "")
    public int getLastErrorCode() {
        return this.lastErrorCode;
    }

    public void setLastErrorMsg(String value) {
        this.lastErrorMsg = value;
    }

    @ApiModelProperty(value = "")
    public String getLastErrorMsg() {
        return this.lastErrorMsg;
    }

    /**
     * Returns null when no installation status has been set, because the constructor does not set
     * it.
     */
    public String getInstallationStatus() {
        return installationStatus;
    }

    public void setInstallationStatus(String installationStatus) {
        this.installationStatus = installationStatus;
    }

    @ApiModelProperty(value = "")
    public String getInstallationStatusMsg() {
        return installationStatusMsg;
    }

    @ApiModelProperty(value = "")
    public void setInstallationStatusMsg(String installationStatusMsg) {
        this.installationStatusMsg = installationStatusMsg;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    @ApiModelProperty(value = "")
    public String getServerName() {
        return serverName;
    }
}
