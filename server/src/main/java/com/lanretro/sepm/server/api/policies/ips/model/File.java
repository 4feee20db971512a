/*
 * Holds a single file name under the JSON key name. It is text-checked only when validation runs
 * with the POST or PATCH resource group. As a class called File, it needs a qualified name
 * wherever java.io.File is also imported.
 */
package com.lanretro.sepm.server.api.policies.ips.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanretro.sepm.server.api.policies.model.Validators;
import com.lanretro.sepm.server.common.validator.InputTextConstraint;

import io.swagger.annotations.ApiModelProperty;

/**
 * An application a custom IPS signature applies to.
 */
public class File {

    @InputTextConstraint(groups = {Validators.ResourcePostGroup.class, Validators.ResourcePatchGroup.class})
    @JsonProperty("name")
    private String name;

    @ApiModelProperty(value = "The file name of the application.")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
