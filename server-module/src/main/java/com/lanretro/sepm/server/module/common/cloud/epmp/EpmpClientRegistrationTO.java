/*
 * Carries cloud client registration and enrollment data between layers as a mutable, serializable
 * bean. Each private field has one getter and one setter, with no checks or conversion. Several
 * accessors use underscore names such as getClient_id, so the bean property names differ from the
 * field names.
 */
package com.lanretro.sepm.server.module.common.cloud.epmp;

import com.lanretro.sepm.core.model.BaseTO;

public class EpmpClientRegistrationTO implements BaseTO {

    /**
     * Kept constant, so serialized forms are treated as compatible across field changes, and
     * fields absent from an older stream deserialize as null.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String clientRegistryId;

    private String epmpCustomerId;
    private String epmpDomainId;
    private String deviceId;
    /**
     * Secret values (productPassword, clientSecret, accessToken, powerSAuthToken, cloudPasswd) are
     * held as plain strings and returned unchanged by their getters.
     */
    private String productPassword;
    private String clientId;
    private String clientSecret;
    private String clientName;
    private String grantTypes;
    private String scope;
    private String clientCredentialsPrivs;
    private String accessToken;
    private String tokenType;
    /**
     * Wrapper type, so a null value stays distinct from 0.
     */
    private Integer expiresIn;
    private String powerSAuthToken;
    private String sepmSiteId;
    private String sepmServerId;
    private String productId;
    private String cloudUser;
    private String cloudPasswd;
    private String email;
    /**
     * Stored as text with no parsing here, while CloudManager.getEnrollmentTimeStamp returns a
     * long.
     */
    private String enrollmentTimestamp;
    private String masterSiteId;
    /**
     * Boolean wrapper: null, true and false are three distinct states, and unboxing a null from
     * the getter throws.
     */
    private Boolean policySyncEnabled;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClientRegistryId() {
        return clientRegistryId;
    }

    public void setClientRegistryId(String clientRegistryId) {
        this.clientRegistryId = clientRegistryId;
    }

    public String getEpmpCustomerId() {
        return epmpCustomerId;
    }

    public void setEpmpCustomerId(String epmpCustomerId) {
        this.epmpCustomerId = epmpCustomerId;
    }

    public String getEpmpDomainId() {
        return epmpDomainId;
    }

    public void setEpmpDomainId(String epmpDomainId) {
        this.epmpDomainId = epmpDomainId;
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
     * JavaBeans introspection derives the property client_id from this pair, not clientId. The
     * same holds for client_secret, client_name, grant_types, client_credentials_privs,
     * access_token, token_type and expires_in.
     */
    public String getClient_id() {
        return clientId;
    }

    public void setClient_id(String clientId) {
        this.clientId = clientId;
    }

    public String getClient_secret() {
        return clientSecret;
    }

    public void setClient_secret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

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
     * Returns the wrapper as stored, so a null passes through unchanged.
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

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEnrollmentTimestamp() {
        return enrollmentTimestamp;
    }

    public void setEnrollmentTimestamp(String enrollmentTimestamp) {
        this.enrollmentTimestamp = enrollmentTimestamp;
    }

    public String getCloudUser() {
        return cloudUser;
    }

    public void setCloudUser(String cloudUser) {
        this.cloudUser = cloudUser;
    }


    public String getCloudPasswd() {
        return cloudPasswd;
    }

    public void setCloudPasswd(String cloudPasswd) {
        this.cloudPasswd = cloudPasswd;
    }

    public String getMasterSiteId() {
        return masterSiteId;
    }

    public void setMasterSiteId(String masterSiteId) {
        this.masterSiteId = masterSiteId;
    }

    /**
     * Named with get rather than is, because JavaBeans recognises the is prefix only for a
     * primitive boolean, not for a Boolean wrapper.
     */
    public Boolean getPolicySyncEnabled() {
        return policySyncEnabled;
    }

    public void setPolicySyncEnabled(Boolean policySyncEnabled) {
        this.policySyncEnabled = policySyncEnabled;
    }
}
