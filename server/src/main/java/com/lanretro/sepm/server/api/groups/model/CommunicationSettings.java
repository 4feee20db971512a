/*
 * Describes how a group's clients talk to the management server: a PULL or PUSH mode, several
 * heartbeat intervals, a nested server summary, on/off switches and randomization values, each
 * bound to a snake_case JSON key. Nothing here validates values, so negative, zero or null numbers
 * pass through unchanged. Fields and accessors are interleaved in the source, which does not
 * affect how Jackson binds them.
 */
package com.lanretro.sepm.server.api.groups.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CommunicationSettings {

    /*
     PUSH or PULL ?
     */
    public enum ModeEnum {
        /**
         * Declaration order fixes each constant's ordinal, and getMode relies on it: PULL sits at
         * index 0 and PUSH at index 1. These match their value fields only because the constants
         * are numbered in order.
         */
        PULL(0), PUSH(1);
        private int value;
        /**
         * values() returns a new array on each call, so caching it once keeps getMode from copying
         * the array on every lookup.
         */
        private static ModeEnum[] allValues = values();
        /**
         * Looks up by array position, not by the value field: getMode(1) returns PUSH, and any
         * index outside 0..1 throws ArrayIndexOutOfBoundsException. Reordering the constants or
         * giving them non-sequential values would make getMode(c.getValue()) return a different
         * constant.
         */
        public static ModeEnum getMode(int index) {
            return allValues[index];
        }
        ModeEnum(int value) {
            this.value = value;
        }
        /**
         * Returns the numeric code given in the constructor, 0 for PULL and 1 for PUSH, which
         * getMode turns back into the constant.
         */
        public int getValue() {
            return value;
        }
        @JsonProperty("mode")
        public String getName() {
            return this.toString();
        }
    }

    @JsonProperty("mode")
    private ModeEnum mode;

    /**
     * The JSON key names the unit as seconds, and the value is carried as given with no conversion
     * or bounds.
     */
    @JsonProperty("upload_op_state_heartbeat_freq_in_seconds")
    private Long uploadOpStateHeartbeatFreq;

    @JsonProperty("upload_log_heartbeat_freq_in_seconds")
    private Long uploadLogHeartbeatFreq;

    @JsonProperty("upload_cmd_state_heartbeat_freq_in_seconds")
    private Long uploadCmdStateHeartbeatFreq;

    @JsonProperty("pull_mode_heartbeat_freq_in_seconds")
    private Long pullModeHeartbeatFreq;

    @JsonProperty("sem_server")
    private ServerListSummary semServer;

    @JsonProperty(value = "app_upload")
    private Boolean appUpload;

    @JsonProperty(value = "connect_to_server")
    private Boolean connectToServer;

    @JsonProperty(value = "download_profile")
    private Boolean downloadProfile;

    /**
     * Frequency, range and the enabled flag are independent fields, and nothing here requires the
     * first two when randomization is enabled.
     */
    @JsonProperty(value = "randomization_frequency")
    private Integer randomizationFrequency;

    @JsonProperty(value = "randomization_range")
    private Integer randomizationRange;

    @JsonProperty(value = "randomization_enabled")
    private Boolean randomizationEnabled;

    public Integer getRandomizationFrequency() {
        return randomizationFrequency;
    }

    public void setRandomizationFrequency(Integer randomizationFrequency) {
        this.randomizationFrequency = randomizationFrequency;
    }

    public Integer getRandomizationRange() {
        return randomizationRange;
    }

    public void setRandomizationRange(Integer randomizationRange) {
        this.randomizationRange = randomizationRange;
    }

    @JsonProperty(value = "remember_current_group")
    private Boolean rememberCurrentGroup;

    @JsonProperty(value = "allow_client_upload_critical_event_immediately")
    private Boolean allowClientUploadCriticalEventImmediately;

    @JsonProperty(value = "remember_current_policy_mode")
    private Boolean rememberCurrentPolicyMode;

    public Boolean getRememberCurrentGroup() {
        return rememberCurrentGroup;
    }

    public void setRememberCurrentGroup(Boolean rememberCurrentGroup) {
        this.rememberCurrentGroup = rememberCurrentGroup;
    }

    public Boolean getRememberCurrentPolicyMode() {
        return rememberCurrentPolicyMode;
    }

    public void setRememberCurrentPolicyMode(Boolean rememberCurrentPolicyMode) {
        this.rememberCurrentPolicyMode = rememberCurrentPolicyMode;
    }

    public Boolean getAllowClientUploadCriticalEventImmediately() {
        return allowClientUploadCriticalEventImmediately;
    }

    public void setAllowClientUploadCriticalEventImmediately(
        Boolean allowClientUploadCriticalEventImmediately) {
        this.allowClientUploadCriticalEventImmediately = allowClientUploadCriticalEventImmediately;
    }

    public ModeEnum getMode() {
        return mode;
    }

    public void setMode(ModeEnum mode) {
        this.mode = mode;
    }

    public Long getUploadOpStateHeartbeatFreq() {
        return uploadOpStateHeartbeatFreq;
    }

    public void setUploadOpStateHeartbeatFreq(Long uploadOpStateHeartbeatFreq) {
        this.uploadOpStateHeartbeatFreq = uploadOpStateHeartbeatFreq;
    }

    public Long getUploadLogHeartbeatFreq() {
        return uploadLogHeartbeatFreq;
    }

    public void setUploadLogHeartbeatFreq(Long uploadLogHeartbeatFreq) {
        this.uploadLogHeartbeatFreq = uploadLogHeartbeatFreq;
    }

    public Long getUploadCmdStateHeartbeatFreq() {
        return uploadCmdStateHeartbeatFreq;
    }

    public void setUploadCmdStateHeartbeatFreq(Long uploadCmdStateHeartbeatFreq) {
        this.uploadCmdStateHeartbeatFreq = uploadCmdStateHeartbeatFreq;
    }

    public Long getPullModeHeartbeatFreq() {
        return pullModeHeartbeatFreq;
    }

    public void setPullModeHeartbeatFreq(Long pullModeHeartbeatFreq) {
        this.pullModeHeartbeatFreq = pullModeHeartbeatFreq;
    }

    public ServerListSummary getSemServer() {
        return semServer;
    }

    public void setSemServer(ServerListSummary semServer) {
        this.semServer = semServer;
    }

    public Boolean getAppUpload() {
        return appUpload;
    }

    public void setAppUpload(Boolean appUpload) {
        this.appUpload = appUpload;
    }

    public Boolean getConnectToServer() {
        return connectToServer;
    }

    public void setConnectToServer(Boolean connectToServer) {
        this.connectToServer = connectToServer;
    }

    public Boolean getDownloadProfile() {
        return downloadProfile;
    }

    public void setDownloadProfile(Boolean downloadProfile) {
        this.downloadProfile = downloadProfile;
    }

    public Boolean getRandomizationEnabled() {
        return randomizationEnabled;
    }

    public void setRandomizationEnabled(Boolean randomizationEnabled) {
        this.randomizationEnabled = randomizationEnabled;
    }
}
