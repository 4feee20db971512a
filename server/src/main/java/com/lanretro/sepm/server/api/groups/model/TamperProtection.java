package com.lanretro.sepm.server.api.groups.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanretro.sepm.server.common.validator.InputTextConstraint;

/**
 * Tamper protection settings of a group. action is BLOCK or ALLOW and logAction 0 or 1;
 * ALLOW with logAction 0 turns tamper protection off.
 */
public class TamperProtection {

    @JsonProperty("enabled")
    private Boolean enabled;

    @JsonProperty("log_action")
    private Integer logAction;

    @InputTextConstraint
    @JsonProperty("action")
    private String action;

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Integer getLogAction() {
        return logAction;
    }

    public void setLogAction(Integer logAction) {
        this.logAction = logAction;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
