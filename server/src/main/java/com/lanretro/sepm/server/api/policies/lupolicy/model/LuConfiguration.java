/*
 * Top level of the LiveUpdate settings: one optional Platform block per operating system under the
 * JSON keys windows, mac and linux. The @Valid marks make Bean Validation descend into any
 * Platform that is supplied, while a missing platform stays null and is skipped.
 */
package com.lanretro.sepm.server.api.policies.lupolicy.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.Valid;

/**
 * Pojo class to enhance LuPolicy with LuConfiguration object
 */
public class LuConfiguration {

    @Valid
    @JsonProperty("windows")
    private Platform windows;

    @Valid
    @JsonProperty("mac")
    private Platform mac;

    @Valid
    @JsonProperty("linux")
    private Platform linux;

    @ApiModelProperty(required = false, value = "windows setting configuration in LiveUpdate setting policy")
    public Platform getWindows() {
        return windows;
    }

    /**
     * Replaces the whole platform block; nothing is merged with a previously set value.
     */
    public void setWindows(Platform windows) {
        this.windows = windows;
    }

    @ApiModelProperty(required = false, value = "MAC setting configuration in LiveUpdate setting policy")
    public Platform getMac() {
        return mac;
    }

    public void setMac(Platform mac) {
        this.mac = mac;
    }

    @ApiModelProperty(required = false, value = "Linux setting configuration in LiveUpdate setting policy")
    public Platform getLinux() {
        return linux;
    }

    public void setLinux(Platform linux) {
        this.linux = linux;
    }
}
