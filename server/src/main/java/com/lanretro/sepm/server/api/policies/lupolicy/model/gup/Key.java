/*
 * Describes one registry key condition: a key name plus a Boolean flag, bound from "key" and
 * "equals".
 */
package com.lanretro.sepm.server.api.policies.lupolicy.model.gup;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanretro.sepm.server.common.validator.InputTextConstraint;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

public class Key implements Serializable {

    private static final long serialVersionUID = -4376738307995584233L;

    @InputTextConstraint
    @JsonProperty("key")
    private String key;

    /**
     * getEquals() is a bean getter, not an override of Object.equals(Object), so instances still
     * compare by identity. A null here means the JSON omitted the flag.
     */
    @JsonProperty("equals")
    private Boolean equals;

    @ApiModelProperty(required = false, value = "Name of the key")
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @ApiModelProperty(required = false, value = "If equals")
    public Boolean getEquals() {
        return equals;
    }

    public void setEquals(Boolean equals) {
        this.equals = equals;
    }

}
