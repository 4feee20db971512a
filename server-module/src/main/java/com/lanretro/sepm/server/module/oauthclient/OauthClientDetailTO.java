/*
 * Holds one OAuth client registration as plain properties, with no checks or defaults beyond
 * Java's. The client DAO returns these from its lookups, one per row or null, and hands a whole
 * instance to its insert statement, so MyBatis reads and writes the values through these getter
 * and setter names, and renaming one changes how it is mapped.
 */
package com.lanretro.sepm.server.module.oauthclient;

import com.lanretro.sepm.core.model.BaseTO;

/**
 * An OAuth client registration (OAUTH_CLIENT_DETAILS row) with the application, creator, partner
 * and approval status.
 */
public class OauthClientDetailTO implements BaseTO {
    /**
     * Fixed at 1, so Java serialization does not reject a stored instance just because fields were
     * added or removed, unless this value is changed.
     */
    private static final long serialVersionUID = 1L;

    private String clientId;
    private String clientSecret;
    private String appName;
    /**
     * Kept as a single String, like scope, authorizedGrantTypes and authorities; any list format
     * inside it is up to whoever writes and reads it.
     */
    private String resourceIds;
    private String scope;
    private String authorizedGrantTypes;
    private String webServerRedirectURI;
    private String authorities;
    /**
     * A primitive int, so an unset validity reads as 0, never null.
     */
    private int accessTokenValidity;
    /**
     * A Boolean, so it can be null; unboxing getEnabled() into a boolean then throws
     * NullPointerException.
     */
    private Boolean enabled;
    private String createdBy;
    /**
     * Only an id string; nothing in this class checks it against any partner record.
     */
    private String partnerId;
    private String status;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getResourceIds() {
        return resourceIds;
    }

    public void setResourceIds(String resourceIds) {
        this.resourceIds = resourceIds;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getAuthorizedGrantTypes() {
        return authorizedGrantTypes;
    }

    public void setAuthorizedGrantTypes(String authorizedGrantTypes) {
        this.authorizedGrantTypes = authorizedGrantTypes;
    }

    public String getWebServerRedirectURI() {
        return webServerRedirectURI;
    }

    public void setWebServerRedirectURI(String webServerRedirectURI) {
        this.webServerRedirectURI = webServerRedirectURI;
    }

    public String getAuthorities() {
        return authorities;
    }

    public void setAuthorities(String authorities) {
        this.authorities = authorities;
    }

    public int getAccessTokenValidity() {
        return accessTokenValidity;
    }

    public void setAccessTokenValidity(int accessTokenValidity) {
        this.accessTokenValidity = accessTokenValidity;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
