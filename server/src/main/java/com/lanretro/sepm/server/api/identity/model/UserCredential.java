/*
 * Binds login input from the JSON keys username, password and domain. The userName field is mapped
 * from the key username, so a client sending userName would not fill it. A missing username and a
 * missing password give the same NotNull message, which does not say which field was absent.
 */
package com.lanretro.sepm.server.api.identity.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanretro.sepm.server.common.validator.InputTextConstraint;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

/**
 * Request body of POST /api/v1/identity/authenticate and /api/v1/reporting/login.
 */
public class UserCredential {

    @NotNull(message = "Invalid Username or Password")
    @InputTextConstraint
    @JsonProperty("username")
    private String userName;

    /**
     * Unlike username, no InputTextConstraint applies here, so this field is checked only for
     * presence.
     */
    @NotNull(message = "Invalid Username or Password")
    @JsonProperty("password")
    private String password;

    /**
     * Not NotNull, so a request without a domain still passes validation.
     */
    @InputTextConstraint
    @JsonProperty("domain")
    private String domain;

    @ApiModelProperty(value = "The user name, or domain\\user.")
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @ApiModelProperty(value = "The password.")
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @ApiModelProperty(value = "The name of the domain. The default domain when it is empty.")
    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}
