/*
 * The JSON model for a certificate-based exception rule: the certificate fingerprint plus an
 * optional signer company name and issuer, stored under the "signature_*" keys.
 */
package com.lanretro.sepm.server.api.policies.exceptionspolicy.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.Valid;

public class ExceptionsRuleCertificate extends ExceptionsRule {
    /**
     * Validation descends into the fingerprint's own constraints. Nothing here forbids a null
     * fingerprint.
     */
    @Valid
    @JsonProperty("signature_fingerprint")
    private ExceptionsFingerprint thumbprint;

    /**
     * The Java names differ from the JSON keys: thumbprint maps to signature_fingerprint, signer
     * to signature_company_name and issuer to signature_issuer.
     */
    @JsonProperty("signature_company_name")
    private String signer;

    @JsonProperty("signature_issuer")
    private String issuer;

    @ApiModelProperty(required = true, value = "Hash of the digital certificate")
    public ExceptionsFingerprint getThumbprint() {
        return thumbprint;
    }

    public void setThumbprint(ExceptionsFingerprint thumbprint) {
        this.thumbprint = thumbprint;
    }

    @ApiModelProperty(required = false, value = "The company name on the certificate")
    public String getSigner() {
        return signer;
    }

    public void setSigner(String signer) {
        this.signer = signer;
    }

    @ApiModelProperty(required = false, value = "he issuer of the object signature")
    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

}
