/*
 * Jackson target for a client-credentials OAuth2 token response. @JsonProperty maps the snake_case
 * JSON names to the fields, and ignoreUnknown lets other fields in the response, such as scope,
 * pass without failing the read.
 */
package com.lanretro.sepm.server.api.cloud.epmp.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

/**
 * The OAuth2 access token the cloud issues for client credentials.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EPMPAccessTokenInfo {

    @JsonProperty("access_token")
    private String accessToken;

    @JsonProperty("token_type")
    private String tokenType;

    /**
     * Integer, so a response without expires_in leaves it null instead of 0.
     */
    @JsonProperty("expires_in")
    private Integer expiresIn;

    @ApiModelProperty(value = "The access token.")
    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @ApiModelProperty(value = "The token type.")
    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    @ApiModelProperty(value = "The lifetime of the token, in seconds.")
    public Integer getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(Integer expiresIn) {
        this.expiresIn = expiresIn;
    }
}
