/*
 * Holds one IP address for an IPs-and-hosts rule, bound from the JSON key "ip".
 */
package com.lanretro.sepm.server.api.policies.lupolicy.model.gup;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

public class IpData implements Serializable {

    private static final long serialVersionUID = 885948219549310551L;

    /**
     * Unlike HostNameData, this field carries no constraint, so any string, including null, passes
     * validation here.
     */
    @JsonProperty("ip")
    private String ipAddress;

    @ApiModelProperty(required = false, value = "IP address")
    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

}
