/*
 * Reads one feature entitlement from licensing JSON: a feature name, a state and a service end
 * date, all kept as strings.
 */
package com.lanretro.sepm.server.api.policies.licensing.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

/**
 * Unknown keys are ignored on reading, so extra fields from the source do not fail
 * deserialization. The end date stays a string and is never parsed into a date here, so a
 * malformed value is not caught by this class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Entitlement {

    @JsonProperty("feature_name")
    private String featureName;

    @JsonProperty("state")
    private String state;

    @JsonProperty("service_end_date")
    private String serviceEndDate;

    @ApiModelProperty(value = "The name of the entitled feature.")
    public String getFeatureName() {
        return featureName;
    }

    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    @ApiModelProperty(value = "The entitlement state of the feature.")
    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    @ApiModelProperty(value = "The end date of the service, as yyyy-MM-dd.")
    public String getServiceEndDate() {
        return serviceEndDate;
    }

    public void setServiceEndDate(String serviceEndDate) {
        this.serviceEndDate = serviceEndDate;
    }
}
