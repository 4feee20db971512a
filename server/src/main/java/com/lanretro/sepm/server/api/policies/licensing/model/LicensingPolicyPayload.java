/*
 * Request body for creating a licensing policy: the signed policy content and the certificate used
 * to check its signature, read from the JSON fields signed_payload and certificate.
 */
package com.lanretro.sepm.server.api.policies.licensing.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

public class LicensingPolicyPayload {

    /**
     * Both fields must be non-null when bean validation runs on the request body.
     */
    @NotNull
    @JsonProperty("signed_payload")
    private String signedPayload;

    @NotNull
    @JsonProperty("certificate")
    private String certificate;

    @ApiModelProperty(required = true,
            value = "The signed licensing policy content")
    public String getSignedPayload() {
        return signedPayload;
    }

    public void setSignedPayload(String signedPayload) {
        this.signedPayload = signedPayload;
    }

    @ApiModelProperty(required = true,
            value = "The signed licensing policy content")
    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }
}
