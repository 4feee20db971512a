/*
 * A request body holding the customer id, domain id, client id, client secret and optional master
 * site id, checked with Bean Validation before use. Jackson maps each field to the JSON name in
 * its @JsonProperty, and @JsonSerialize with NON_NULL drops fields that are null when the object
 * is written back out. The @ApiModelProperty notes on the getters only feed the Swagger model
 * description and do not change validation.
 */
package com.lanretro.sepm.server.api.cloud.epmp.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.NotBlank;

/**
 * EPMP user credentials.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class EPMPUserCredential {

    /**
     * Must be present, contain a non-whitespace character, and be 1 to 256 characters long; all
     * three checks report the same message key, so the error does not say which check failed.
     */
    @JsonProperty("epmpCustomerId")
    @NotNull(message = "{error.cloud.epmp.invalidArgument.epmpCustomerId}")
    @NotBlank(message = "{error.cloud.epmp.invalidArgument.epmpCustomerId}")
    @Size(min = 1, max = 256, message = "{error.cloud.epmp.invalidArgument.epmpCustomerId}")
    private String epmpCustomerId;

    /**
     * Uses the same three checks and the same 256-character limit as the customer id, each
     * reported under the domain message key.
     */
    @JsonProperty("epmpDomainId")
    @NotNull(message = "{error.cloud.epmp.invalidArgument.epmpDomainId}")
    @NotBlank(message = "{error.cloud.epmp.invalidArgument.epmpDomainId}")
    @Size(min = 1, max = 256, message = "{error.cloud.epmp.invalidArgument.epmpDomainId}")
    private String epmpDomainId;

    /**
     * Only null and blank values are rejected here; unlike the two ids above, it has no length
     * limit.
     */
    @JsonProperty("clientId")
    @NotNull(message = "{error.invalidArgument.clientID}")
    @NotBlank(message = "{error.invalidArgument.clientID}")
    private String clientId;

    @JsonProperty("clientSecret")
    @NotNull(message = "{error.invalidArgument.clientSecret}")
    @NotBlank(message = "{error.invalidArgument.clientSecret}")
    private String clientSecret;

    /**
     * Carries no constraint, so the value may be missing, null or empty.
     */
    @JsonProperty("masterSiteId")
    private String masterSiteId;

    /**
     * Jackson needs this no-argument constructor to create the object before it fills the fields.
     */
    public EPMPUserCredential() {
    }

    @ApiModelProperty(required = true, value = "epmp customer id")
    public String getEpmpCustomerId() {
        return epmpCustomerId;
    }

    public void setEpmpCustomerId(String epmpCustomerId) {
        this.epmpCustomerId = epmpCustomerId;
    }

    @ApiModelProperty(required = true, value = "epmp domain id")
    public String getEpmpDomainId() {
        return epmpDomainId;
    }

    public void setEpmpDomainId(String epmpDomainId) {
        this.epmpDomainId = epmpDomainId;
    }

    @ApiModelProperty(required = true, value = "epmp email id")
    public String getClientID() {
        return clientId;
    }

    public void setClientID(String clientId) {
        this.clientId = clientId;
    }

    @ApiModelProperty(required = true, value = "epmp customer encrypted password")
    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getMasterSiteId() {
        return masterSiteId;
    }

    public void setMasterSiteId(String masterSiteId) {
        this.masterSiteId = masterSiteId;
    }
}
