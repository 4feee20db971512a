/*
 * Holds a firewall configuration as a Jackson-mapped bean: each private field is bound to an
 * explicit snake_case JSON key through @JsonProperty, and a getter and setter pair reads or
 * replaces it with no checks or conversion. The three rule lists share the element type
 * FirewallRuleConfiguration, and the endpoint notification is a nested object. Every field is a
 * wrapper or reference type with no default, so a key missing from the JSON leaves null, and
 * callers must null-check before unboxing a Boolean or Long.
 */
package com.lanretro.sepm.server.api.policies.firewallpolicy.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class MacFirewallConfiguration {

    /**
     * The setter stores the caller's list reference and the getter hands back that same list, so
     * changes made through either side show up in this object.
     */
    @JsonProperty("enforced_rules")
    private ArrayList<FirewallRuleConfiguration> enforcedRules;

    @JsonProperty("baseline_rules")
    private ArrayList<FirewallRuleConfiguration> baselineRules;

    /**
     * The Java name differs from the JSON key "ignore_parent_rules"; the annotation, not the field
     * name, fixes the key, so renaming the field leaves the wire format unchanged.
     */
    @JsonProperty("ignore_parent_rules")
    private ArrayList<FirewallRuleConfiguration> ignoreParentFirewallRules;

    /**
     * The key is all lowercase, "smart_dhcp", even though the accessors spell the name as
     * getSmartDHCP and setSmartDHCP.
     */
    @JsonProperty("smart_dhcp")
    private Boolean smartDHCP;

    @JsonProperty("smart_dns")
    private Boolean smartDNS;

    @JsonProperty("port_scan")
    private Boolean portScanDetection;

    @JsonProperty("dos")
    private Boolean dosDetection;

    @JsonProperty("antimac_spoofing")
    private Boolean antiMacSpoofing;

    @JsonProperty("autoblock")
    private Boolean autoBlock;

    /**
     * A Long rather than a long, so null means the key was absent; nothing here checks the range,
     * and zero or negative values are stored as given.
     */
    @JsonProperty("autoblock_duration")
    private Long autoBlockDuration;

    /**
     * Deserialized as a nested JSON object under "endpoint_notification"; it stays null when the
     * key is missing.
     */
    @JsonProperty("endpoint_notification")
    private EndpointNotification endpointNotification;

    public ArrayList<FirewallRuleConfiguration> getEnforcedRules() {
        return enforcedRules;
    }

    public void setEnforcedRules(ArrayList<FirewallRuleConfiguration> enforcedRules) {
        this.enforcedRules = enforcedRules;
    }

    public ArrayList<FirewallRuleConfiguration> getBaselineRules() {
        return baselineRules;
    }

    public void setBaselineRules(ArrayList<FirewallRuleConfiguration> baselineRules) {
        this.baselineRules = baselineRules;
    }

    public ArrayList<FirewallRuleConfiguration> getIgnoreParentFirewallRules() {
        return ignoreParentFirewallRules;
    }

    public void setIgnoreParentFirewallRules(ArrayList<FirewallRuleConfiguration> ignoreParentFirewallRules) {
        this.ignoreParentFirewallRules = ignoreParentFirewallRules;
    }

    public Boolean getSmartDHCP() {
        return smartDHCP;
    }

    public void setSmartDHCP(Boolean smartDHCP) {
        this.smartDHCP = smartDHCP;
    }

    public Boolean getSmartDNS() {
        return smartDNS;
    }

    public void setSmartDNS(Boolean smartDNS) {
        this.smartDNS = smartDNS;
    }

    public Boolean getPortScanDetection() {
        return portScanDetection;
    }

    public void setPortScanDetection(Boolean portScanDetection) {
        this.portScanDetection = portScanDetection;
    }

    public Boolean getDosDetection() {
        return dosDetection;
    }

    public void setDosDetection(Boolean dosDetection) {
        this.dosDetection = dosDetection;
    }

    public Boolean getAntiMacSpoofing() {
        return antiMacSpoofing;
    }

    public void setAntiMacSpoofing(Boolean antiMacSpoofing) {
        this.antiMacSpoofing = antiMacSpoofing;
    }

    public Boolean getAutoBlock() {
        return autoBlock;
    }

    public void setAutoBlock(Boolean autoBlock) {
        this.autoBlock = autoBlock;
    }

    public Long getAutoBlockDuration() {
        return autoBlockDuration;
    }

    public void setAutoBlockDuration(Long autoBlockDuration) {
        this.autoBlockDuration = autoBlockDuration;
    }

    public EndpointNotification getEndpointNotification() {
        return endpointNotification;
    }

    public void setEndpointNotification(EndpointNotification endpointNotification) {
        this.endpointNotification = endpointNotification;
    }
}
