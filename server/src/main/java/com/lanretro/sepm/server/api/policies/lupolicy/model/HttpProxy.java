/*
 * Holds the HTTP proxy settings of a LiveUpdate policy: which proxy option applies, the host with
 * separate HTTP and HTTPS ports, and optional credentials with an authentication flag and mode.
 * JSON binding uses the keys in the field annotations. Bean Validation checks the text fields with
 * InputTextConstraint and the ports with group-scoped @Min. Every field is a reference type that
 * may be null, and the accessors store and return values unchanged.
 */
package com.lanretro.sepm.server.api.policies.lupolicy.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanretro.sepm.server.api.policies.lupolicy.model.enums.HttpAuthMode;
import com.lanretro.sepm.server.api.policies.lupolicy.model.enums.HttpProxyOptions;
import com.lanretro.sepm.server.api.policies.model.Validators;
import com.lanretro.sepm.server.common.validator.InputTextConstraint;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.validation.Valid;
import javax.validation.constraints.Min;

/**
 * Pojo class to store HTTP proxy setting in LuPolicy
 */
public class HttpProxy implements Serializable {

    private static final long serialVersionUID = 2163192194192286288L;
    @Valid
    @JsonProperty("http_proxy_option")
    private HttpProxyOptions proxyOption;
    @InputTextConstraint
    @JsonProperty("host")
    private String host;
    @JsonProperty("http_port")
    @Min(value = 0, message = "Port number should be greater than 0", groups = {Validators.ResourcePostGroup.class, Validators.ResourcePatchGroup.class})
    private Integer httpPort;
    @JsonProperty("https_port")
    @Min(value = 0, message = "Port number should be greater than 0", groups = {Validators.ResourcePostGroup.class, Validators.ResourcePatchGroup.class})
    private Integer httpsPort;
    /**
     * InputTextConstraint, the project's own validator, is applied to the user name and domain as
     * well as to the host.
     */
    @InputTextConstraint
    @JsonProperty("auth_user_name")
    private String authUserName;
    /**
     * The password is bound to auth_password in both directions and has a public getter, so
     * serializing this object to JSON includes it exactly as stored; this class applies no
     * transformation to it.
     */
    @JsonProperty("auth_password")
    private String authPassword;
    @InputTextConstraint
    @JsonProperty("auth_domain")
    private String authDomain;
    /**
     * The authenticate flag is a separate field from the credentials, and nothing here links them:
     * credentials can be present while the flag is false or null.
     */
    @JsonProperty("authenticate")
    private Boolean authenticate;
    @Valid
    @JsonProperty("auth_mode")
    private HttpAuthMode authMode;

    @ApiModelProperty(required = false, value = "HTTP proxy option")
    public HttpProxyOptions getProxyOption() {
        return proxyOption;
    }

    public void setProxyOption(HttpProxyOptions proxyOption) {
        this.proxyOption = proxyOption;
    }

    @ApiModelProperty(required = false, value = "Host name of the proxy")
    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    @ApiModelProperty(required = false, value = "HTTP port of the proxy")
    public Integer getHttpPort() {
        return httpPort;
    }

    public void setHttpPort(Integer httpPort) {
        this.httpPort = httpPort;
    }

    @ApiModelProperty(required = false, value = "HTTPS port of the proxy")
    public Integer getHttpsPort() {
        return httpsPort;
    }

    public void setHttpsPort(Integer httpsPort) {
        this.httpsPort = httpsPort;
    }

    @ApiModelProperty(required = false, value = "Username of the proxy")
    public String getAuthUserName() {
        return authUserName;
    }

    public void setAuthUserName(String authUserName) {
        this.authUserName = authUserName;
    }

    @ApiModelProperty(required = false, value = "Password of the proxy")
    public String getAuthPassword() {
        return authPassword;
    }

    public void setAuthPassword(String authPassword) {
        this.authPassword = authPassword;
    }

    @ApiModelProperty(required = false, value = "Domain of the proxy")
    public String getAuthDomain() {
        return authDomain;
    }

    public void setAuthDomain(String authDomain) {
        this.authDomain = authDomain;
    }

    @ApiModelProperty(required = false, value = "If the proxy needs authentication")
    public Boolean getAuthenticate() {
        return authenticate;
    }

    public void setAuthenticate(Boolean authenticate) {
        this.authenticate = authenticate;
    }

    @ApiModelProperty(required = false, value = "Authenticate mode of the proxy")
    public HttpAuthMode getAuthMode() {
        return authMode;
    }

    public void setAuthMode(HttpAuthMode authMode) {
        this.authMode = authMode;
    }

}
