/*
 * Describes the state of a signature rule: an enabled flag, a source name and a newly-added flag.
 */
package com.lanretro.sepm.server.api.policies.ips.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

public class IPSRuleState {
    /**
     * Unlike source, enabled and newly_added carry no NON_NULL rule, so how they are written when
     * null follows the mapper's settings.
     */
    @JsonProperty("enabled")
    private Boolean enabled;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("source")
    private String source;

    @JsonProperty("newly_added")
    private Boolean newlyAdded;


    @ApiModelProperty(
            required = false,
            value = "Ability to disable a rule temporarily from enforcement without deleting it")
    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * required = true only documents the property in Swagger; nothing here rejects a missing
     * source.
     */
    @ApiModelProperty(
            required = true,
            value = "Which 3rd-party management system was the source of the rule; ex, SEP, ATP")
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Boolean getNewlyAdded() {
        return newlyAdded;
    }

    public void setNewlyAdded(Boolean newlyAdded) {
        this.newlyAdded = newlyAdded;
    }
}
