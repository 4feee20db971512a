/*
 * Holds a threat's id and name bound from JSON keys of the same names. Neither is required or
 * validated here, so either may be null.
 */
package com.lanretro.sepm.server.api.policies.exceptionspolicy.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

/**
 * A known threat named in an exceptions policy.
 */
public class ExceptionThreat {

    @JsonProperty("id")
    private String id;

    @JsonProperty("name")
    private String name;

    @ApiModelProperty(value = "The ID (PVID) of the threat.")
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @ApiModelProperty(value = "The name of the threat.")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
