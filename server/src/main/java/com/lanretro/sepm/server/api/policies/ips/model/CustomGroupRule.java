/*
 * Models a named group of custom IPS signatures for JSON binding and Bean Validation. The name and
 * description are text-checked only when validation runs with the POST or PATCH resource group.
 * Validation also cascades from the group into each signature in the list.
 */
package com.lanretro.sepm.server.api.policies.ips.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanretro.sepm.server.api.policies.model.Validators;
import com.lanretro.sepm.server.common.validator.InputTextConstraint;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.Valid;

/**
 * A group of custom IPS signatures.
 */
public class CustomGroupRule {

    /**
     * Bean Validation applies a constraint only for the groups it lists, so a validation call with
     * the default group alone skips this check on name.
     */
    @InputTextConstraint(groups = {Validators.ResourcePostGroup.class, Validators.ResourcePatchGroup.class})
    @JsonProperty("name")
    private String name;

    @InputTextConstraint(groups = {Validators.ResourcePostGroup.class, Validators.ResourcePatchGroup.class})
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("description")
    private String description;

    /**
     * Boolean rather than boolean, so an absent enabled stays null and, with NON_NULL, is left out
     * of the output instead of being written as false.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("enabled")
    private Boolean enabled;

    @Valid
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("signatures")
    private List<CustomIPSSignatureRule> signatures;

    @ApiModelProperty(value = "The name of the custom signature group.")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @ApiModelProperty(value = "The description of the group.")
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @ApiModelProperty(value = "Whether the group is enabled.")
    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    @ApiModelProperty(value = "The custom signatures of the group.")
    public List<CustomIPSSignatureRule> getSignatures() {
        return signatures;
    }

    public void setSignatures(List<CustomIPSSignatureRule> signatures) {
        this.signatures = signatures;
    }
}
