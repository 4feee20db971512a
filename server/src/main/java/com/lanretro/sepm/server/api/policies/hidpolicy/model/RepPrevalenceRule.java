/*
 * Holds a reputation rule that pairs an on/off flag with a RiskPrevalenceBand. Both accessors
 * store and return values unchanged, and the API descriptions are attached to the getters.
 */
package com.lanretro.sepm.server.api.policies.hidpolicy.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanretro.sepm.core.exception.InvalidArgumentException;

import io.swagger.annotations.ApiModelProperty;

public class RepPrevalenceRule {

    @JsonProperty(value = "enabled")
    private Boolean enabled;

    /**
     * Jackson's default enum handling reads the JSON string as the constant of the same name, for
     * example "HUNDREDS". A name that is not a constant fails deserialization.
     */
    @JsonProperty(value = "rep_prevalence_band")
    private RiskPrevalenceBand repPrevalenceBand;

    @ApiModelProperty(required = false, value = "Indicates whether this rule is enabled")
    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    @ApiModelProperty(required = false, value = "Convict file if downloaded and has this prevalence band or lower")
    public RiskPrevalenceBand getRepPrevalenceBand() {
        if (repPrevalenceBand == null) {
            return null;
        } else {
            return repPrevalenceBand;
        }
    }

    public void setRepPrevalenceBand(RiskPrevalenceBand repPrevalenceBand) throws InvalidArgumentException {
        this.repPrevalenceBand = repPrevalenceBand;
    }
}
