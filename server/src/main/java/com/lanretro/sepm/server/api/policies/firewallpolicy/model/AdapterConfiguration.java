/*
 * Describes the network adapter a firewall rule applies to, bound from snake_case JSON keys.
 * NON_NULL inclusion drops every unset field when the object is written, so a partly filled object
 * serializes only what was set. The nested AdapterType enum lists adapter kinds with their text.
 * The adapterType field is a plain String, however, so nothing here limits it to those values.
 */
package com.lanretro.sepm.server.api.policies.firewallpolicy.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class AdapterConfiguration {

    /**
     * The adapter types a rule can name; the value is the text written to JSON.
     */
    public enum AdapterType {
        ANY("Any"),
        ETHERNET("Ethernet"),
        WIRELESS("Wireless"),
        DIAL_UP("Dial-up"),
        VPN("VPN"),
        PPTP("PPTP"),
        VP_CISCO3000("Cisco VPN 3000"),
        VP_SAFENET("SafeNet VPN"),
        VP_CHECKPOINT("Check Point VPN"),
        VP_NETSCREEN("NetScreen VPN");

        /**
         * Text kept apart from the constant name; for example, DIAL_UP carries "Dial-up" and
         * VP_CISCO3000 carries "Cisco VPN 3000". Read it through getValue, since name() would give
         * the constant instead.
         */
        private final String value;

        AdapterType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    @JsonProperty("enabled")
    private Boolean enabled;

    /**
     * The JSON key adapter_uid differs from the field name adapterId, so renaming the field leaves
     * the wire format unchanged, while changing the annotation breaks it.
     */
    @JsonProperty("adapter_uid")
    private String adapterId;

    @JsonProperty("name")
    private String name;

    @JsonProperty("adapter_type")
    private String adapterType;

    @JsonProperty("identification")
    private String identification;

    @ApiModelProperty(value = "Whether the adapter trigger is enabled.")
    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    @ApiModelProperty(value = "The ID of the network adapter group, if the adapter comes from one.")
    public String getAdapterId() {
        return adapterId;
    }

    public void setAdapterId(String adapterId) {
        this.adapterId = adapterId;
    }

    @ApiModelProperty(value = "The name of the network adapter group, if the adapter comes from one.")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @ApiModelProperty(value = "The type of the adapter.")
    public String getAdapterType() {
        return adapterType;
    }

    public void setAdapterType(String adapterType) {
        this.adapterType = adapterType;
    }

    @ApiModelProperty(value = "The adapter description string the adapter is matched by.")
    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }
}
