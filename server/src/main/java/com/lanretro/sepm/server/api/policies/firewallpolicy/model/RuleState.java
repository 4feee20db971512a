/*
 * Wraps the enabled flag of a firewall rule under the JSON key enabled. As a Boolean it is null
 * when the key is absent, which is distinct from false.
 */
package com.lanretro.sepm.server.api.policies.firewallpolicy.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

public class RuleState {

    @JsonProperty("enabled")
    private Boolean enabled;

    @ApiModelProperty(value = "Whether the firewall rule is enabled.")
    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }
}
