/*
 * Pairs a feature name with a configuration of any type T, read from the JSON keys name and
 * configuration, while other keys are ignored.
 */
package com.lanretro.sepm.server.api.policies.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Feature<T> {

    @JsonProperty("name")
    private String name;

    /**
     * Jackson can bind configuration to a concrete class only when the full parameterized type is
     * given. Read as a raw Feature, it comes back as generic maps and lists.
     */
    @JsonProperty("configuration")
    private T configuration;

    @ApiModelProperty(value = "The name of the feature.")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @ApiModelProperty(value = "The configuration of the feature.")
    public T getConfiguration() {
        return configuration;
    }

    public void setConfiguration(T configuration) {
        this.configuration = configuration;
    }
}
