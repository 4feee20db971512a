/*
 * A plain mutable holder that gathers the values of one device registration exchange in a single
 * object: device and registry identifiers with the product password, the client registration and
 * token fields, the site and server identifiers, and the HTTP response details. Nothing checks the
 * values or their order; each setter only stores what it is given, and each getter returns the
 * field as it stands. Fields that were never set read as null, except responseCode, which reads as
 * 0.
 */
package com.lanretro.sepm.server.api.cloud.epmp.model;

public class EPMPRegistrationInfo {
    /**
     * The first three fields identify the device registration; they use ordinary camel-case
     * accessors, unlike the token group below.
     */
    private String clientRegistryId;
    private String deviceId;
    private String productPassword;

    /**
     * The accessors for this group use snake_case names such as getClient_name, so a mapper that
     * derives property names from accessor names sees client_name, grant_types, access_token,
     * token_type and expires_in rather than the camel-case field names.
     */
    private String clientName;
    private String grantTypes;
    private String scope;
    private String clientCredentialsPrivs;
    private String accessToken;
    private String tokenType;
    /**
     * A boxed Integer, so an unset lifetime stays null rather than 0; callers that unbox it need a
     * null check.
     */
    private Integer expiresIn;
    private String powerSAuthToken;

    private String sepmSiteId;
    private String sepmServerId;

    /**
     * These hold the status, header text and body message of a response, so a caller can keep the
     * outcome next to the request data; until they are set, the code reads as 0 and the texts as
     * null.
     */
    private int responseCode;
    private String headerInfo;
    private String responseMessage;
    private String productId;

    public String getClientRegistryId() {
        return clientRegistryId;
    }

    public void setClientRegistryId(String clientRegistryId) {
        this.clientRegistryId = clientRegistryId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getProductPassword() {
        return productPassword;
    }

    public void setProductPassword(String productPassword) {
        this.productPassword = productPassword;
    }

    /**
     * The property name that accessor-based mapping derives from this getter is client_name, not
     * clientName.
     */
    public String getClient_name() {
        return clientName;
    }

    public void setClient_name(String clientName) {
        this.clientName = clientName;
    }

    public String getGrant_types() {
        return grantTypes;
    }

    public void setGrant_types(String grantTypes) {
        this.grantTypes = grantTypes;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getClient_credentials_privs() {
        return clientCredentialsPrivs;
    }

    public void setClient_credentials_privs(String clientCredentialsPrivs) {
        this.clientCredentialsPrivs = clientCredentialsPrivs;
    }

    public String getAccess_token() {
        return accessToken;
    }

    public void setAccess_token(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getToken_type() {
        return tokenType;
    }

    public void setToken_type(String tokenType) {
        this.tokenType = tokenType;
    }

    /**
     * Returns null when no lifetime was set, because the field is a boxed Integer.
     */
    public Integer getExpires_in() {
        return expiresIn;
    }

    public void setExpires_in(Integer expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getPowerSAuthToken() {
        return powerSAuthToken;
    }

    public void setPowerSAuthToken(String powerSAuthToken) {
        this.powerSAuthToken = powerSAuthToken;
    }

    public String getSepmSiteId() {
        return sepmSiteId;
    }

    public void setSepmSiteId(String sepmSiteId) {
        this.sepmSiteId = sepmSiteId;
    }

    public String getSepmServerId() {
        return sepmServerId;
    }

    public void setSepmServerId(String sepmServerId) {
        this.sepmServerId = sepmServerId;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getHeaderInfo() {
        return headerInfo;
    }

    public void setHeaderInfo(String headerInfo) {
        this.headerInfo = headerInfo;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
