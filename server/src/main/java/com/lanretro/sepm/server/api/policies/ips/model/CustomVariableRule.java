/*
 * Models a named variable for custom IPS signatures, with a value and an optional description. All
 * three strings are text-checked when validation runs with the POST or PATCH resource group.
 */
package com.lanretro.sepm.server.api.policies.ips.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanretro.sepm.server.api.policies.model.Validators;
import com.lanretro.sepm.server.common.validator.InputTextConstraint;

import io.swagger.annotations.ApiModelProperty;

/**
 * A variable that custom IPS signatures can refer to.
 */
public class CustomVariableRule {

    /**
     * name and value share the group-limited check of description, so validation outside the POST
     * and PATCH groups checks none of the three.
     */
    @InputTextConstraint(groups = {Validators.ResourcePostGroup.class, Validators.ResourcePatchGroup.class})
    @JsonProperty("name")
    private String name;

    @InputTextConstraint(groups = {Validators.ResourcePostGroup.class, Validators.ResourcePatchGroup.class})
    @JsonProperty("value")
    private String value;

    /**
     * Only description carries a field-level NON_NULL, so this class drops it when unset while
     * name and value are not dropped when null.
     */
    @InputTextConstraint(groups = {Validators.ResourcePostGroup.class, Validators.ResourcePatchGroup.class})
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("description")
    private String description;

    @ApiModelProperty(value = "The name of the variable.")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @ApiModelProperty(value = "The value of the variable.")
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @ApiModelProperty(value = "The description of the variable.")
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
