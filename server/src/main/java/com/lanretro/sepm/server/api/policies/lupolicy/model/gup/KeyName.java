/*
 * Describes one registry key-name condition: a name and a Boolean "exists" flag. RegistryRule
 * lists these under "key_names".
 */
package com.lanretro.sepm.server.api.policies.lupolicy.model.gup;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanretro.sepm.server.common.validator.InputTextConstraint;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

public class KeyName implements Serializable {

    private static final long serialVersionUID = -8060331206958626584L;

    @InputTextConstraint
    @JsonProperty("name")
    private String name;

    /**
     * Boxed, so a missing JSON key gives null rather than false. Callers must handle all three
     * states.
     */
    @JsonProperty("exists")
    private Boolean exists;

    @ApiModelProperty(required = false, value = "Name of the key")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @ApiModelProperty(required = false, value = "If key exists")
    public Boolean getExists() {
        return exists;
    }

    public void setExists(Boolean exists) {
        this.exists = exists;
    }

}
