/*
 * Carries the endpoint notification settings of a firewall policy as JSON: one flag and text for
 * the block notification, and one flag and text for the ask prompt. Each pair is set and read on
 * its own through plain accessors.
 */
package com.lanretro.sepm.server.api.policies.firewallpolicy.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

/**
 * Class-level NON_NULL drops every unset field from the written JSON, so a partial object
 * serializes only the settings that were given. The Boolean wrappers let an unset flag stay null
 * instead of defaulting to false.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class EndpointNotification {

    @JsonProperty("enabled")
    private Boolean enabled;

    @JsonProperty("message")
    private String message;

    @JsonProperty("ask_enabled")
    private Boolean askEnabled;

    @JsonProperty("ask_message")
    private String askMessage;

    @ApiModelProperty(value = "Whether the user is notified when an application is blocked.")
    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    @ApiModelProperty(value = "The extra text of the block notification.")
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @ApiModelProperty(value = "Whether the user is asked before an application may access the network.")
    public Boolean getAskEnabled() {
        return askEnabled;
    }

    public void setAskEnabled(Boolean askEnabled) {
        this.askEnabled = askEnabled;
    }

    @ApiModelProperty(value = "The extra text of the ask prompt.")
    public String getAskMessage() {
        return askMessage;
    }

    public void setAskMessage(String askMessage) {
        this.askMessage = askMessage;
    }
}
