/*
 * Holds peer-to-peer authentication settings as a Jackson-mapped bean whose getters and setters
 * pass values straight through. Only the enabled flag has a default, and the numeric limits carry
 * no range checks, so any integer, including zero, negative or null, is kept as given.
 */
package com.lanretro.sepm.server.api.policies.firewallpolicy.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class PeerToPeerAuthConfiguration {

    /**
     * Starts as Boolean.FALSE, so a new instance or JSON without this key reads as false rather
     * than null; setEnabled(null) can still make it null.
     */
    private Boolean enabled = Boolean.FALSE;

    /**
     * No bounds are enforced on this or the following time and attempt counts.
     */
    @JsonProperty("max_auth_attempts")
    private Integer maxAuthAttempts;

    @JsonProperty("time_between_auth_attempts")
    private Integer timeBetweenAuthAttempts;

    @JsonProperty("time_before_re_auth")
    private Integer timeBeforeReauth;

    @JsonProperty("time_for_remote_blocked")
    private Integer timeForRemoteBlocked;

    @JsonProperty("session_timeout")
    private Integer sessionTimeout;

    private Boolean excludeHosts;

    @JsonProperty("hosts")
    private ArrayList<HostConfiguration> hosts;

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Integer getMaxAuthAttempts() {
        return maxAuthAttempts;
    }

    public void setMaxAuthAttempts(Integer maxAuthAttempts) {
        this.maxAuthAttempts = maxAuthAttempts;
    }

    public Integer getTimeBetweenAuthAttempts() {
        return timeBetweenAuthAttempts;
    }

    public void setTimeBetweenAuthAttempts(Integer timeBetweenAuthAttempts) {
        this.timeBetweenAuthAttempts = timeBetweenAuthAttempts;
    }

    public Integer getTimeBeforeReauth() {
        return timeBeforeReauth;
    }

    public void setTimeBeforeReauth(Integer timeBeforeReauth) {
        this.timeBeforeReauth = timeBeforeReauth;
    }

    public Integer getTimeForRemoteBlocked() {
        return timeForRemoteBlocked;
    }

    public void setTimeForRemoteBlocked(Integer timeForRemoteBlocked) {
        this.timeForRemoteBlocked = timeForRemoteBlocked;
    }

    public Integer getSessionTimeout() {
        return sessionTimeout;
    }

    public void setSessionTimeout(Integer sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
    }

    public ArrayList<HostConfiguration> getHosts() {
        return hosts;
    }

    public void setHosts(ArrayList<HostConfiguration> hosts) {
        this.hosts = hosts;
    }

    public Boolean getExcludeHosts() {
        return excludeHosts;
    }

    public void setExcludeHosts(Boolean excludeHosts) {
        this.excludeHosts = excludeHosts;
    }
}
