/*
 * Holds one IPv4 subnet as two strings bound to the JSON keys ip and mask. Neither value is parsed
 * or checked here, so any text is kept exactly as given.
 */
package com.lanretro.sepm.server.api.policies.firewallpolicy.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

public class IPv4Subnet {

    @JsonProperty("ip")
    private String ipAddress;

    @JsonProperty("mask")
    private String mask;

    @ApiModelProperty(value = "The network address.")
    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    @ApiModelProperty(value = "The network mask.")
    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }
}
