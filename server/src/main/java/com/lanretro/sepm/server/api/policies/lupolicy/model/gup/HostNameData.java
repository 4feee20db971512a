/*
 * Holds one host name for an IPs-and-hosts rule, bound from the JSON key "host_name".
 */
package com.lanretro.sepm.server.api.policies.lupolicy.model.gup;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanretro.sepm.server.common.validator.InputTextConstraint;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

public class HostNameData implements Serializable {

    private static final long serialVersionUID = 501654554031002743L;

    @InputTextConstraint
    @JsonProperty("host_name")
    private String hostName;

    @ApiModelProperty(required = false, value = "Hostname")
    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

}
