/*
 * Reads a cloud policy's name and version from JSON as two strings. Any other keys are ignored, so
 * extra attributes do not fail deserialization. The version is kept as text and is not compared or
 * parsed here.
 */
package com.lanretro.sepm.server.api.policies.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Attributes {

    @JsonProperty("name")
    private String name;

    @JsonProperty("version")
    private String version;

    @ApiModelProperty(value = "The name of the cloud policy.")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @ApiModelProperty(value = "The version of the cloud policy.")
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
