/*
 * Groups the IPS settings of a policy for JSON: reputation and protection flags, built-in and MAC
 * signature rule lists, an endpoint notification, and custom signature groups and variables. Every
 * field is nullable and carries NON_NULL, so an instance with nothing set, such as the one the
 * controller attaches, serializes as an empty object. @Valid on the nested objects and lists makes
 * bean validation descend into them.
 */
package com.lanretro.sepm.server.api.policies.ips.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import javax.validation.Valid;

public class IPSConfiguration {
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("url_reputation")
    private Boolean urlReputation;

    /**
     * Read through BrowserProtection.fromValueString, so unknown text is rejected there.
     */
    @Valid
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("browser_protection")
    private BrowserProtection browserProtection;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("enabled")
    private Boolean enabled;

    /**
     * The JSON key is ips_signatures, while the field and accessors keep the spelling
     * ipsSgnatures, so renaming them changes callers but not the wire format.
     */
    @Valid
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("ips_signatures")
    private List<IPSSignatureRule> ipsSgnatures;

    @Valid
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("endpoint_notification")
    private EndpointNotification endpointNotification;

    /**
     * The mac list reuses IPSSignatureRule, so its entries carry the same fields and defaults as
     * ips_signatures.
     */
    @Valid
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("mac")
    private List<IPSSignatureRule> mac;

    /**
     * Plain flag; like the others here, null means omitted from output rather than false.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("server_signature_set")
    private Boolean serverSignatureSet;

    /**
     * Maps to out_of_band; the accessors are getOuOfBand and setOuOfBand.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("out_of_band")
    private Boolean ouOfBand;

    @Valid
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("custom_ips_signature_groups")
    private List<CustomGroupRule> customIpsSignatureGroups;

    @Valid
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("custom_variables")
    private List<CustomVariableRule> customVariables;


    public Boolean getUrlReputation() {
        return urlReputation;
    }

    public void setUrlReputation(Boolean urlReputation) {
        this.urlReputation = urlReputation;
    }

    public BrowserProtection getBrowserProtection() {
        return browserProtection;
    }

    public void setBrowserProtection(BrowserProtection browserProtection) {
        this.browserProtection = browserProtection;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public List<IPSSignatureRule> getIpsSgnatures() {
        return ipsSgnatures;
    }

    public void setIpsSgnatures(List<IPSSignatureRule> ipsSgnatures) {
        this.ipsSgnatures = ipsSgnatures;
    }


    public EndpointNotification getEndpointNotification() {
        return endpointNotification;
    }

    public void setEndpointNotification(EndpointNotification endpointNotification) {
        this.endpointNotification = endpointNotification;
    }

    public List<IPSSignatureRule> getMac() {
        return mac;
    }

    public void setMac(List<IPSSignatureRule> mac) {
        this.mac = mac;
    }

    public Boolean getServerSignatureSet() {
        return serverSignatureSet;
    }

    public void setServerSignatureSet(Boolean serverSignatureSet) {
        this.serverSignatureSet = serverSignatureSet;
    }

    public Boolean getOuOfBand() {
        return ouOfBand;
    }

    public void setOuOfBand(Boolean ouOfBand) {
        this.ouOfBand = ouOfBand;
    }

    public List<CustomGroupRule> getCustomIpsSignatureGroups() {
        return customIpsSignatureGroups;
    }

    public void setCustomIpsSignatureGroups(List<CustomGroupRule> customIpsSignatureGroups) {
        this.customIpsSignatureGroups = customIpsSignatureGroups;
    }

    public List<CustomVariableRule> getCustomVariables() {
        return customVariables;
    }

    public void setCustomVariables(List<CustomVariableRule> customVariables) {
        this.customVariables = customVariables;
    }
}
