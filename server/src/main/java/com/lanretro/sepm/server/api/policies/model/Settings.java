/*
 * Pairs a configuration of type E with locked options of type T, forming the base that Policy
 * extends. @Valid cascades validation into the configuration object.
 */
package com.lanretro.sepm.server.api.policies.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.Valid;

public class Settings<E, T> {
    @Valid
    @JsonProperty("configuration")
    private E configuration;

    /**
     * NON_NULL omits the "lockedoptions" key from output when no options are set, while
     * configuration is written even as null unless the mapper is set otherwise.
     */
    @JsonProperty("lockedoptions")
    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    private T lockedOptions;

    @ApiModelProperty(required = false, value = "Configuration")
    public E getConfiguration() {
        return configuration;
    }

    public void setConfiguration(E configuration) {
        this.configuration = configuration;
    }

    @ApiModelProperty(required = false, value = "Option names to be locked")
    public T getLockedOptions() {
        return lockedOptions;
    }

    public void setLockedOptions(T lockedoptions) {
        this.lockedOptions = lockedoptions;
    }

    @Override
    public String toString() {
        return "Settings [configuration=" + getConfiguration() + ", lockedoptions=" + getLockedOptions() + "]";
    }

}
