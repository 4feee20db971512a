/*
 * Describes one connection criterion of a firewall rule as a JSON model: the service it refers to,
 * a direction code, ports, protocol numbers given singly or as ranges, ICMP types and codes, and
 * an Ethernet type. Direction and protocol are stored as plain integers, and the two nested enums
 * supply those integer codes through getValue.
 */
package com.lanretro.sepm.server.api.policies.firewallpolicy.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Null fields are left out of the JSON, so a connection shows only the criteria that were set.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ConnectionConfiguration {
    /**
     * Supplies the integer stored in directionId: BOTH gives 0, INCOMNIG 1 and OUTGOING 2, with
     * the constant names used as they stand.
     */
    public enum Direction {
        BOTH(0),
        INCOMNIG(1),
        OUTGOING(2);

        private int direction;

        Direction(int direction) {
            this.direction = direction;
        }

        public int getValue() {
            return this.direction;
        }
    }

    /**
     * Supplies integers for protocolIds; the codes for TCP (6), UDP (17), ICMP (1) and ICMPv6 (58)
     * match the IANA IP protocol numbers.
     */
    public enum Protocol {
        TCP(6),
        UDP(17),
        ICMP(1),
        ICMPv6(58),
        IP(2);

        private int protocol;

        Protocol(int protocol) {
            this.protocol = protocol;
        }

        public int getValue() {
            return this.protocol;
        }
    }

    private Boolean enabled;

    @JsonProperty("svc_name")
    private String serviceName;

    @JsonProperty("svc_uid")
    private String serviceId;

    @JsonProperty("direction_id")
    private Integer directionId;

    @JsonProperty("ports")
    private ArrayList<PortConfiguration> ports;

    /**
     * Holds single protocol numbers, while protocolIdRanges below holds spans; the ICMP type and
     * code fields follow the same pairing of singles and ranges.
     */
    @JsonProperty("protocol_ids")
    private ArrayList<Integer> protocolIds;

    @JsonProperty("protocol_id_ranges")
    private ArrayList<IntegerRange> protocolIdRanges;

    @JsonProperty("ip_fragmented_only")
    private Boolean ipFragmentedOnly;

    /**
     * Serialized as icmp_types, even though the Java field and its accessors use the singular
     * name.
     */
    @JsonProperty("icmp_types")
    private ArrayList<Integer> icmpType;

    @JsonProperty("icmp_type_ranges")
    private ArrayList<IntegerRange> icmpTypeRanges;

    @JsonProperty("icmp_codes")
    private ArrayList<Integer> icmpCodes;

    @JsonProperty("icmp_code_ranges")
    private ArrayList<IntegerRange> icmpCodeRanges;

    /**
     * Kept as a Long, unlike the Integer-valued code fields above.
     */
    @JsonProperty("ether_type_id")
    private Long ethernetTypeId;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public ArrayList<PortConfiguration> getPorts() {
        return ports;
    }

    public void setPorts(ArrayList<PortConfiguration> ports) {
        this.ports = ports;
    }

    public ArrayList<Integer> getProtocolIds() {
        return protocolIds;
    }

    public void setProtocolIds(ArrayList<Integer> protocolIds) {
        this.protocolIds = protocolIds;
    }

    public ArrayList<IntegerRange> getProtocolIdRanges() {
        return protocolIdRanges;
    }

    public void setProtocolIdRanges(ArrayList<IntegerRange> protocolIdRanges) {
        this.protocolIdRanges = protocolIdRanges;
    }

    public Boolean getIpFragmentedOnly() {
        return ipFragmentedOnly;
    }

    public void setIpFragmentedOnly(Boolean ipFragmentedOnly) {
        this.ipFragmentedOnly = ipFragmentedOnly;
    }

    public ArrayList<Integer> getIcmpType() {
        return icmpType;
    }

    public void setIcmpType(ArrayList<Integer> icmpType) {
        this.icmpType = icmpType;
    }

    public ArrayList<Integer> getIcmpCodes() {
        return icmpCodes;
    }

    public void setIcmpCodes(ArrayList<Integer> icmpCodes) {
        this.icmpCodes = icmpCodes;
    }

    public Long getEthernetTypeId() {
        return ethernetTypeId;
    }

    public void setEthernetTypeId(Long ethernetTypeId) {
        this.ethernetTypeId = ethernetTypeId;
    }

    /**
     * Returns the raw integer code; to get a constant, match it against Direction.getValue, since
     * this class has no lookup method.
     */
    public Integer getDirectionId() {
        return directionId;
    }

    public void setDirectionId(Integer directionId) {
        this.directionId = directionId;
    }

    public ArrayList<IntegerRange> getIcmpTypeRanges() {
        return icmpTypeRanges;
    }

    public void setIcmpTypeRanges(ArrayList<IntegerRange> icmpTypeRanges) {
        this.icmpTypeRanges = icmpTypeRanges;
    }

    public ArrayList<IntegerRange> getIcmpCodeRanges() {
        return icmpCodeRanges;
    }

    public void setIcmpCodeRanges(ArrayList<IntegerRange> icmpCodeRanges) {
        this.icmpCodeRanges = icmpCodeRanges;
    }

    public Boolean getEnabled() {
        return this.enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }
}
