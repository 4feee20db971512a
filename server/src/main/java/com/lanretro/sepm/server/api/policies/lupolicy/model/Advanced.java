/*
 * Holds six optional on/off switches for the advanced section of a LiveUpdate policy. They are
 * bound to JSON through the snake_case keys in the field annotations and described to Swagger
 * through the annotations on the getters. Each flag is a boxed Boolean with one getter/setter
 * pair, and no code here ties any flag to another.
 */
package com.lanretro.sepm.server.api.policies.lupolicy.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * Pojo class to store Advanced properties in LuPolicy
 */
public class Advanced implements Serializable {

    /**
     * Fixed serialization identifier: Java serialization compares it when reading, so a serialized
     * Advanced written with a different value fails to deserialize.
     */
    private static final long serialVersionUID = -8949648267192930411L;

    /**
     * Clients send and receive the JSON key in each annotation, not the Java field name. Renaming
     * a field therefore leaves the wire format unchanged, but editing an annotation value changes
     * the API.
     */
    @JsonProperty("allow_patch_by_lu")
    private Boolean allowPatchByLiveUpdate;
    @JsonProperty("allow_manual_lu")
    private Boolean allowManualLiveUpdate;
    @JsonProperty("allow_schedule_change")
    private Boolean allowLocalScheduleChange;
    @JsonProperty("allow_proxy_setting_change")
    private Boolean allowLocalProxySettingChange;
    @JsonProperty("allow_download_smaller_package")
    private Boolean allowClientsDownloadSmallerPackages;
    @JsonProperty("require_http_headers")
    private Boolean requireStandardHttpHeaders;

    /**
     * required = false only affects the generated API documentation; nothing here rejects a
     * missing flag, which simply stays null.
     */
    @ApiModelProperty(required = false, value = "Allow patch by LiveUpdate")
    public Boolean getAllowPatchByLiveUpdate() {
        return allowPatchByLiveUpdate;
    }

    /**
     * Stores the value as given, including null, with no check; every setter in this class works
     * the same way.
     */
    public void setAllowPatchByLiveUpdate(Boolean allowPatchByLiveUpdate) {
        this.allowPatchByLiveUpdate = allowPatchByLiveUpdate;
    }

    @ApiModelProperty(required = false, value = "Allow running LU manually")
    public Boolean getAllowManualLiveUpdate() {
        return allowManualLiveUpdate;
    }

    public void setAllowManualLiveUpdate(Boolean allowManualLiveUpdate) {
        this.allowManualLiveUpdate = allowManualLiveUpdate;
    }

    @ApiModelProperty(required = false, value = "Allow local schedule change")
    public Boolean getAllowLocalScheduleChange() {
        return allowLocalScheduleChange;
    }

    public void setAllowLocalScheduleChange(Boolean allowLocalScheduleChange) {
        this.allowLocalScheduleChange = allowLocalScheduleChange;
    }

    @ApiModelProperty(required = false, value = "Allow local proxy setting change")
    public Boolean getAllowLocalProxySettingChange() {
        return allowLocalProxySettingChange;
    }

    public void setAllowLocalProxySettingChange(Boolean allowLocalProxySettingChange) {
        this.allowLocalProxySettingChange = allowLocalProxySettingChange;
    }

    @ApiModelProperty(required = false, value = "Allow client download smaller LU package")
    public Boolean getAllowClientsDownloadSmallerPackages() {
        return allowClientsDownloadSmallerPackages;
    }

    public void setAllowClientsDownloadSmallerPackages(Boolean allowClientsDownloadSmallerPackages) {
        this.allowClientsDownloadSmallerPackages = allowClientsDownloadSmallerPackages;
    }

    @ApiModelProperty(required = false, value = "Require standard HTTP headers")
    public Boolean getRequireStandardHttpHeaders() {
        return requireStandardHttpHeaders;
    }

    public void setRequireStandardHttpHeaders(Boolean requireStandardHttpHeaders) {
        this.requireStandardHttpHeaders = requireStandardHttpHeaders;
    }
}
