/*
 * Bundles what a login hands back to a web client: the user's identity and domain, an access token
 * and a refresh token with their expirations, a UserRole, a UserPermission set, client
 * credentials, domain banner text and the server time. Jackson maps each field to the JSON key
 * given by its @JsonProperty, and several keys differ from the Java names, such as accessToken to
 * token and userPermission to permissionSet. The two @NotBlank constraints take effect only where
 * the object goes through bean validation. Otherwise every field is plain get/set state with Java
 * defaults of null or 0.
 */
package com.lanretro.sepm.server.api.identity.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import org.hibernate.validator.constraints.NotBlank;

/**
 * The UserToken model class used for a user access token.
 *
 */
public class UserToken {

    /**
     * The JSON key is lower-case username, while the Java field and accessors use userName.
     */
    @JsonProperty("username")
    private String userName;

    @JsonProperty("fullname")
    private String fullName;
    @JsonProperty("domain")
    private String domain;

    /**
     * A null, empty or whitespace-only token fails validation with the message resolved from this
     * bundle key; plain setter calls never trigger the check.
     */
    @NotBlank(message = "{error.identitycontroller.invalidArgument.emptyAccessToken}")
    @JsonProperty("token")
    private String accessToken;

    /**
     * Left at 0 when never set; per the getter's description the value is a count of seconds.
     */
    @JsonProperty("tokenExpiration")
    private long accessTokenExpiration;

    @JsonProperty("refreshToken")
    private String refreshToken;

    @JsonProperty("refreshTokenExpiration")
    private long refreshTokenExpiration;

    /**
     * Nested objects are serialized as JSON sub-objects and stay null unless a setter assigns
     * them.
     */
    @JsonProperty("role")
    private UserRole role;

    /**
     * Like the token, adminId must be non-blank when validated; each constraint carries its own
     * message key, so each failure resolves its own message.
     */
    @NotBlank(message = "{error.identitycontroller.invalidArgument.emptyAdminId}")
    @JsonProperty("adminId")
    private String adminId;

    @JsonProperty("clientId")
    private String clientId;

    @JsonProperty("clientSecret")
    private String clientSecret;

    /**
     * Serialized under permissionSet, not userPermission, so clients read the flags from that key.
     */
    @JsonProperty("permissionSet")
    private UserPermission userPermission;

    @JsonProperty("bannerTitle")
    private String bannerTitle;

    @JsonProperty("bannerText")
    private String bannerText;

    /**
     * The JSON key is all lower case, domainid, unlike the camel-case domainId accessors.
     */
    @JsonProperty("domainid")
    private String domainId;

    /**
     * Stays 0 unless a caller sets it; this class fixes no unit for it.
     */
    @JsonProperty("serverTime")
    private long serverTime;


    @ApiModelProperty(required = false, value = "The username used to log on to Symantec Endpoint Protection Manager.")
    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @ApiModelProperty(required = false, value = "The user's fullname.")
    public String getfullName() {
        return this.fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    @ApiModelProperty(required = false, value = "The Symantec Endpoint Protection Manager domain to which the username logs on.")
    public String getDomain() {
        return this.domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    @ApiModelProperty(required = true, value = "The access token associated with the user.")
    public String getAccessToken() {
        return this.accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @ApiModelProperty(required = false, value = "The access token expiration value in seconds.")
    public long getAccessTokenExpiration() {
        return this.accessTokenExpiration;
    }

    public void setAccessTokenExpiration(long accessTokenExpiration) {
        this.accessTokenExpiration = accessTokenExpiration;
    }

    @ApiModelProperty(required = false, value = "The user's refresh token.")
    public String getRefreshToken() {
        return this.refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    @ApiModelProperty(required = false, value = "Refresh token expiration value in seconds.")
    public long getRefreshTokenExpiration() {
        return this.refreshTokenExpiration;
    }

    public void setRefreshTokenExpiration(long refreshTokenExpiration) {
        this.refreshTokenExpiration = refreshTokenExpiration;
    }

    @ApiModelProperty(required = false, value = "The user role object.")
    public UserRole getRole() {
        return this.role;
    }

    public void setRole(UserRole role) {
        this.role = role;
    }

    @ApiModelProperty(required = true, value = "The user's Id.")
    public String getAdminId() {
        return this.adminId;
    }

    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }

    @ApiModelProperty(required = false, value = "The client id associated with the application.")
    public String getClientId() {
        return this.clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    @ApiModelProperty(required = false, value = "The client secret associated with the application.")
    public String getClientSecret() {
        return this.clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    @ApiModelProperty(required = false, value = "The user permission object.")
    public UserPermission getUserPermission() {
        return this.userPermission;
    }

    public void setUserPermission(UserPermission userPermission) {
        this.userPermission = userPermission;
    }

    @ApiModelProperty(required = false, value = "The banner title associated with the domain.")
    public String getBannerTitle() {
        return this.bannerTitle;
    }
    public void setBannerTitle(String bannerTitle) {
        this.bannerTitle = bannerTitle;
    }

    @ApiModelProperty(required = false, value = "The banner text associated with the domain.")
    public String getBannerText() {
        return this.bannerText;
    }

    public void setBannerText(String bannerText) {
        this.bannerText = bannerText;
    }

    @ApiModelProperty(required = false, value = "The Id of the domain.")
    public String getDomainId() { return this.domainId; }

    public void setDomainId(String domainId) {this.domainId = domainId; }

    @ApiModelProperty(required = false, value = "The Server Time.")
    public long getServerTime(){return this.serverTime;}

    public void setServerTime(long serverTime){this.serverTime=serverTime;}


}
