/*
 * Holds a reputation rule that pairs an on/off flag with a day count. The count is bounded to 1 to
 * 999 only when validation runs with the Post or Patch group, and the API descriptions are
 * attached to the getters.
 */
package com.lanretro.sepm.server.api.policies.hidpolicy.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanretro.sepm.server.api.policies.model.Validators;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.Valid;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

public class RepDiscoveredRule {

    @JsonProperty(value = "enabled")
    private Boolean enabled;

    @Valid
    @Min(value = 1, groups = {Validators.ResourcePostGroup.class, Validators.ResourcePatchGroup.class})
    @Max(value = 999, groups = {Validators.ResourcePostGroup.class,Validators.ResourcePatchGroup.class})
    @JsonProperty(value="rep_discovered_days")
    private Integer discoveredDays;

    @ApiModelProperty(required = false, value = "Indicates whether this rule is enabled")
    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    @ApiModelProperty(required = false, value = "Convict file if downloaded and has this first seen number of days or fewer ")
    public Integer getDiscoveredDays() {
        return discoveredDays;
    }

    public void setDiscoveredDays(Integer discoveredDays) {
        this.discoveredDays = discoveredDays;
    }
}
