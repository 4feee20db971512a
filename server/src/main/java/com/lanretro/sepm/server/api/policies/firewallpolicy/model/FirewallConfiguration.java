/*
 * Holds the JSON form of a whole firewall policy's settings: three lists of rule models, a set of
 * on/off protection switches, an auto-block duration, a Windows Firewall action with its
 * notification flag, and nested endpoint-notification, peer-to-peer authentication and Mac
 * sections. Unlike ConnectionConfiguration and HostConfiguration, this class has no @JsonInclude,
 * so whether null fields appear as null or are dropped depends on the mapper's global setting.
 */
package com.lanretro.sepm.server.api.policies.firewallpolicy.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class FirewallConfiguration {

    public enum WindowsFirewallAction {
        NO_ACTION,
        DISABLE_ONCE,
        DISABLE,
        ENABLE
    }

    /**
     * All three rule lists use FirewallRuleConfiguration as their element type, so every rule
     * carries the same fields; only the list a rule sits in marks it as enforced, baseline or
     * ignore-parent.
     */
    @JsonProperty("enforced_rules")
    private ArrayList<FirewallRuleConfiguration> enforcedRules;

    @JsonProperty("baseline_rules")
    private ArrayList<FirewallRuleConfiguration> baselineRules;

    @JsonProperty("ignore_parent_rules")
    private ArrayList<FirewallRuleConfiguration> ignoreParentFirewallRules;

    /**
     * The Boolean switches from here down to hide_os are wrapper types, so each can be true, false
     * or null, and a null is not the same as false to a reader of the JSON.
     */
    @JsonProperty("smart_dhcp")
    private Boolean smartDHCP;

    @JsonProperty("smart_dns")
    private Boolean smartDNS;

    @JsonProperty("smart_wins")
    private Boolean smartWins;

    @JsonProperty("token_ring_traffic")
    private Boolean tokenRingTraffic;

    @JsonProperty("netbios_protection")
    private Boolean netBiosProtection;

    @JsonProperty("reverse_dns")
    private Boolean reverseDNSLookup;

    @JsonProperty("port_scan")
    private Boolean portScanDetection;

    @JsonProperty("dos")
    private Boolean dosDetection;

    @JsonProperty("antimac_spoofing")
    private Boolean antiMacSpoofing;

    @JsonProperty("autoblock")
    private Boolean autoBlock;

    /**
     * Numeric companion of autoblock, held as a Long; this class does not fix its unit.
     */
    @JsonProperty("autoblock_duration")
    private Long autoBlockDuration;

    @JsonProperty("stealth_web")
    private Boolean stealthWeb;

    /**
     * The JSON key antiIP_spoofing carries the value of the field and accessors named
     * tcpSequencing; renaming the Java field does not change the wire name.
     */
    @JsonProperty("antiIP_spoofing")
    private Boolean tcpSequencing;

    /**
     * Likewise, the wire name hide_os maps to osFingerprintMasquerading.
     */
    @JsonProperty("hide_os")
    private Boolean osFingerprintMasquerading;

    @JsonProperty("windows_firewall")
    private WindowsFirewallAction windowsFirewallAction;

    @JsonProperty("windows_firewall_notification")
    private Boolean windowsFirewallNotification;

    /**
     * Nested objects for notifications, peer-to-peer authentication and Mac clients; each may be
     * null, in which case that whole section is null in the JSON.
     */
    @JsonProperty("endpoint_notification")
    private EndpointNotification endpointNotification;

    @JsonProperty("p2p_auth")
    private PeerToPeerAuthConfiguration peerToPeerAuth;

    /**
     * Here the key mac names a whole nested configuration, whereas in HostConfiguration the same
     * key holds a single MAC address string.
     */
    @JsonProperty("mac")
    private MacFirewallConfiguration macFirewallConfiguration;


    /**
     * Returns the stored list itself, so a caller that adds to it changes this object; the same
     * holds for the other list accessors.
     */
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

    public MacFirewallConfiguration getMacFirewallConfiguration() {
        return macFirewallConfiguration;
    }

    public void setMacFirewallConfiguration(MacFirewallConfiguration macFirewallConfiguration) {
        this.macFirewallConfiguration = macFirewallConfiguration;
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

    public Boolean getSmartWins() {
        return smartWins;
    }

    public void setSmartWins(Boolean smartWins) {
        this.smartWins = smartWins;
    }

    public Boolean getTokenRingTraffic() {
        return tokenRingTraffic;
    }

    public void setTokenRingTraffic(Boolean tokenRingTraffic) {
        this.tokenRingTraffic = tokenRingTraffic;
    }

    public Boolean getNetBiosProtection() {
        return netBiosProtection;
    }

    public void setNetBiosProtection(Boolean netBiosProtection) {
        this.netBiosProtection = netBiosProtection;
    }

    public Boolean getReverseDNSLookup() {
        return reverseDNSLookup;
    }

    public void setReverseDNSLookup(Boolean reverseDNSLookup) {
        this.reverseDNSLookup = reverseDNSLookup;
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

    public Boolean getStealthWeb() {
        return stealthWeb;
    }

    public void setStealthWeb(Boolean stealthWeb) {
        this.stealthWeb = stealthWeb;
    }

    public Boolean getTcpSequencing() {
        return tcpSequencing;
    }

    public void setTcpSequencing(Boolean tcpSequencing) {
        this.tcpSequencing = tcpSequencing;
    }

    public Boolean getOsFingerprintMasquerading() {
        return osFingerprintMasquerading;
    }

    public void setOsFingerprintMasquerading(Boolean osFingerprintMasquerading) {
        this.osFingerprintMasquerading = osFingerprintMasquerading;
    }

    /**
     * Returns null when no action was set; NO_ACTION is a separate, explicit choice.
     */
    public WindowsFirewallAction getWindowsFirewallAction() {
        return windowsFirewallAction;
    }

    public void setWindowsFirewallAction(WindowsFirewallAction windowsFirewallAction) {
        this.windowsFirewallAction = windowsFirewallAction;
    }

    public Boolean getWindowsFirewallNotification() {
        return windowsFirewallNotification;
    }

    public void setWindowsFirewallNotification(Boolean windowsFirewallNotification) {
        this.windowsFirewallNotification = windowsFirewallNotification;
    }

    public EndpointNotification getEndpointNotification() {
        return endpointNotification;
    }

    public void setEndpointNotification(EndpointNotification endpointNotification) {
        this.endpointNotification = endpointNotification;
    }

    /**
     * Jackson links this accessor to the p2p_auth field through the shared property name
     * peerToPeerAuth, so the getter needs no annotation of its own.
     */
    public PeerToPeerAuthConfiguration getPeerToPeerAuth() {
        return peerToPeerAuth;
    }

    public void setPeerToPeerAuth(PeerToPeerAuthConfiguration peerToPeerAuth) {
        this.peerToPeerAuth = peerToPeerAuth;
    }
}
