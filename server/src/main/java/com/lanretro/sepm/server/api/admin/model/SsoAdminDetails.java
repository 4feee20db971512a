/*
 * Adds single sign-on data to the admin summary: URLs, tokens, IDs on both sides, a nonce and a
 * public key. The added fields get snake_case JSON names from @JsonProperty, while the inherited
 * ones keep camelCase names from their getters, so a single object mixes the two styles; for
 * example, "loginName" sits next to "sepm_admin_id". Every added field is a String with no check,
 * so unset ones go out as null.
 */
package com.lanretro.sepm.server.api.admin.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

/**
 * Inherits every account field and getter unchanged; nothing is overridden, so the inherited
 * values serialize exactly as they do for AdminSummaryDetails.
 */
public class SsoAdminDetails extends AdminSummaryDetails {

    @JsonProperty("cloud_onboarding")
    private String cloudOnboardingUrl;
    
    @JsonProperty("restapi_uri")
    private  String restApiUri;
    
    /**
     * The access token, the epmpi token and the nonce are kept as plain text fields alongside the
     * rest and get no special handling in this class.
     */
    @JsonProperty("sepm_accesstoken")
    private String sepmAccessToken;
    
    @JsonProperty("epmp_customer_id")
    private String epmpCustomerId;
    
    /**
     * Domain IDs are kept for each side separately, as epmp_domain_id and sepm_domain_id, with
     * nothing here linking one to the other.
     */
    @JsonProperty("epmp_domain_id")
    private String epmpDomainId;
    
    @JsonProperty("sepm_domain_id")
    private String sepmDomainId;
    
    @JsonProperty("sepm_admin_id")
    private String sepmAdminId;
    
    @JsonProperty("sepm_epmpi_token")
    private String sepmEpmpiToken;
    
    @JsonProperty("sepm_nonce")
    private String sepmNonce;
    
    @JsonProperty("saep_sso_url")
    private String saepSsoUrl;
    
    @JsonProperty("saep_portal_login_url")
    private String saepPortalLoginUrl;
    
    /**
     * Holds the public key as a String; its encoding is whatever the caller stores, since nothing
     * here converts it.
     */
    @JsonProperty("sepm_pub_key")
    private String sepmPubKey;
    
    /**
     * The JSON name "saep_sso_urlRedirect" mixes snake_case and camelCase; clients must send and
     * read exactly that spelling, since Jackson matches names as written.
     */
    @JsonProperty("saep_sso_urlRedirect")
    private String saepSsoUrlRedirect;


    
    /**
     * The only getter in this class marked required, yet nothing validates it, so an unset URL is
     * still written as null.
     */
    @ApiModelProperty(required = true, value = "The cloud onboarding url.")
    public String getCloudOnboardingUrl() {
        return cloudOnboardingUrl;
    }

    public void setCloudOnboardingUrl(String cloudOnboardingUrl) {
        this.cloudOnboardingUrl = cloudOnboardingUrl;
    }

    @ApiModelProperty(required = false, value = "Current logged in admin's access token.")
    public String getSepmAccessToken() {
        return sepmAccessToken;
    }

    public void setSepmAccessToken(String sepmAccessToken) {
        this.sepmAccessToken = sepmAccessToken;
    }

    @ApiModelProperty(required = false, value = "Symantec Endpoint Protection Manager's rest api URI for updating refresh token.")
    public String getRestApiUri() {
        return restApiUri;
    }

    public void setRestApiUri(String restApiUri) {
        this.restApiUri = restApiUri;
    }


    @ApiModelProperty(required = false, value = "EPMP customer id.")
    public String getEpmpCustomerId() {
        return epmpCustomerId;
    }

    public void setEpmpCustomerId(String epmpCustomerId) {
        this.epmpCustomerId = epmpCustomerId;
    }

    @ApiModelProperty(required = false, value = "EPMP domain id.")
    public String getEpmpDomainId() {
        return epmpDomainId;
    }

    public void setEpmpDomainId(String epmpDomainId) {
        this.epmpDomainId = epmpDomainId;
    }

    @ApiModelProperty(required = false, value = "Symantec Endpoint Protection Manager's domain id.")
    public String getSepmDomainId() {
        return sepmDomainId;
    }

    public void setSepmDomainId(String sepmDomainId) {
        this.sepmDomainId = sepmDomainId;
    }

    @ApiModelProperty(required = false, value = "Symantec Endpoint Protection Manager's admin id.")
    public String getSepmAdminId() {
        return sepmAdminId;
    }

    public void setSepmAdminId(String sepmAdminId) {
        this.sepmAdminId = sepmAdminId;
    }

    @ApiModelProperty(required = false, value = "Nonce value.")
    public String getSepmNonce() {
        return sepmNonce;
    }

    public void setSepmNonce(String sepmNonce) {
        this.sepmNonce = sepmNonce;
    }

    @ApiModelProperty(required = false, value = "SAEP single sign on URL.")
    public String getSaepSsoUrl() {
        return saepSsoUrl;
    }

    public void setSaepSsoUrl(String saepSsoUrl) {
        this.saepSsoUrl = saepSsoUrl;
    }

    @ApiModelProperty(required = false, value = "SAEP portal login URL.")
    public String getSaepPortalLoginUrl() {
        return saepPortalLoginUrl;
    }

    public void setSaepPortalLoginUrl(String saepPortalLoginUrl) {
        this.saepPortalLoginUrl = saepPortalLoginUrl;
    }

    
    @ApiModelProperty(required = false, value = "Symantec Endpoint Protection Manager server certificate public key.")
    public String getSepmPubKey() {
        return sepmPubKey;
    }

    public void setSepmPubKey(String sepmPubKey) {
        this.sepmPubKey = sepmPubKey;
    }

    @ApiModelProperty(required = false, value = "SAEP refresh token URL redirect or post.")
    public String getSaepSsoUrlRedirect() {
        return saepSsoUrlRedirect;
    }

    public void setSaepSsoUrlRedirect(String saepSsoUrlRedirect) {
        this.saepSsoUrlRedirect = saepSsoUrlRedirect;
    }
}
