/*
 * Reads a customer's licensing data: a customer ID and a list of Entitlement objects bound from
 * the entitlements array.
 */
package com.lanretro.sepm.server.api.policies.licensing.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * Both this class and Entitlement ignore unknown keys, so extra fields at either level are
 * skipped. A missing entitlements key leaves the list null, not empty.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LicensingConfiguration {

    @JsonProperty("customer_id")
    private String customerId;

    @JsonProperty("entitlements")
    private List<Entitlement> entitlements;

    @ApiModelProperty(value = "The cloud customer ID the entitlements belong to.")
    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    @ApiModelProperty(value = "The feature entitlements.")
    public List<Entitlement> getEntitlements() {
        return entitlements;
    }

    public void setEntitlements(List<Entitlement> entitlements) {
        this.entitlements = entitlements;
    }
}
