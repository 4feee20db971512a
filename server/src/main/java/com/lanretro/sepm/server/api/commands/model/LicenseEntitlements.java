/*
 * A command body carrying a signed licensing payload and its certificate. Because it extends
 * CommandTargets, it also takes computer_ids, group_ids and hardware_ids at the top level of the
 * same JSON object.
 */
package com.lanretro.sepm.server.api.commands.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

public class LicenseEntitlements extends CommandTargets {
    @NotNull
    @JsonProperty("signed_payload")
    private String signedPayload;

    @NotNull
    @JsonProperty("certificate")
    private String certificate;

    @ApiModelProperty(required = true, value = "The signed licensing policy content")
    public String getSignedPayload() {
        return this.signedPayload;
    }

    public void setSignedPayload(String payload) {
        this.signedPayload = payload;
    }

    @ApiModelProperty(required = true, value = "The signed licensing policy content")
    public String getCertificate() {
        return this.certificate;
    }

    /**
     * Stores the certificate text as given, without parsing it or checking it against the payload.
     */
    public void setCertificate(String cert) {
        this.certificate = cert;
    }
}
