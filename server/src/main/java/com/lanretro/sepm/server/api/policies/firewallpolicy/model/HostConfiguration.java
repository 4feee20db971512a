/*
 * Describes one host criterion of a firewall rule: a location value plus fields for a host group,
 * the local subnet, a MAC address, a DNS domain or host name, a single IP, an IPv4 or IPv6 subnet,
 * or an IP range. Null fields are omitted from the JSON, so a serialized host shows only what was
 * set.
 */
package com.lanretro.sepm.server.api.policies.firewallpolicy.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class HostConfiguration {

    /**
     * A LocationType, written by constant name, such as LOCAL or DST.
     */
    private LocationType location;

    @JsonProperty("group_name")
    private String groupName;

    /**
     * The group's name and uid are separate fields, and this class does nothing to keep them
     * consistent.
     */
    @JsonProperty("group_uid")
    private String groupUid;

    @JsonProperty("local_subnet")
    private Boolean localSubnet;

    /**
     * Serialized under the key mac as a plain string.
     */
    @JsonProperty("mac")
    private String macAddress;

    @JsonProperty("dns_domain")
    private String dnsDomain;

    @JsonProperty("dns_host")
    private String dnsHost;

    @JsonProperty("ip")
    private String ipAddress;

    /**
     * The IPv4 subnet is a nested IPv4Subnet object, while the IPv6 subnet below is a plain
     * string, so the two are built and read differently.
     */
    @JsonProperty("ipv4_subnet")
    private IPv4Subnet ipv4Subnet;

    @JsonProperty("ipv6_subnet")
    private String ipv6Subnet;

    /**
     * A nested IpRangeConfiguration, serialized under ip_range and left out when null.
     */
    @JsonProperty("ip_range")
    private IpRangeConfiguration ipRange;

    public LocationType getLocation() {
        return location;
    }

    public void setLocation(LocationType location) {
        this.location = location;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupUid() {
        return groupUid;
    }

    public void setGroupUid(String groupUid) {
        this.groupUid = groupUid;
    }

    public Boolean getLocalSubnet() {
        return localSubnet;
    }

    public void setLocalSubnet(Boolean localSubnet) {
        this.localSubnet = localSubnet;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getDnsDomain() {
        return dnsDomain;
    }

    public void setDnsDomain(String dnsDomain) {
        this.dnsDomain = dnsDomain;
    }

    public String getDnsHost() {
        return dnsHost;
    }

    public void setDnsHost(String dnsHost) {
        this.dnsHost = dnsHost;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public IPv4Subnet getIpv4Subnet() {
        return ipv4Subnet;
    }

    public void setIpv4Subnet(IPv4Subnet ipv4Subnet) {
        this.ipv4Subnet = ipv4Subnet;
    }

    public String getIpv6Subnet() {
        return ipv6Subnet;
    }

    public void setIpv6Subnet(String ipv6Subnet) {
        this.ipv6Subnet = ipv6Subnet;
    }

    public IpRangeConfiguration getIpRange() {
        return ipRange;
    }

    public void setIpRange(IpRangeConfiguration ipRange) {
        this.ipRange = ipRange;
    }
}
