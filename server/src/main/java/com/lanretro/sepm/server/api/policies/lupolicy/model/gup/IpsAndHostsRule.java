/*
 * Groups the two lists that make up an IPs-and-hosts rule: IP entries under "ip_addrs" and
 * host-name entries under "host_names". RuleSet carries it as one of its rule kinds.
 */
package com.lanretro.sepm.server.api.policies.lupolicy.model.gup;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

import javax.validation.Valid;

public class IpsAndHostsRule implements Serializable {

    private static final long serialVersionUID = 2138066005222034631L;

    @JsonProperty("ip_addrs")
    @Valid
    private List<IpData> ipAddresses;

    @JsonProperty("host_names")
    @Valid
    private List<HostNameData> hostNames;

    @ApiModelProperty(required = false, value = "IP addresses")
    public List<IpData> getIpAddresses() {
        return ipAddresses;
    }

    public void setIpAddresses(List<IpData> ipAddresses) {
        this.ipAddresses = ipAddresses;
    }

    @ApiModelProperty(required = false, value = "Host names")
    public List<HostNameData> getHostNames() {
        return hostNames;
    }

    public void setHostNames(List<HostNameData> hostNames) {
        this.hostNames = hostNames;
    }

}
