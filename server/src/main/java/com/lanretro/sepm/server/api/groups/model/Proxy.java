/*
 * JSON model for HTTP proxy settings with snake_case keys: mode, host, HTTP and HTTPS ports,
 * whether authentication is required, its type, and optional user name, password and domain. The
 * static Integer constants name the codes for mode (NONE 0, SYSTEM 1, CUSTOM 2) and for auth type
 * (BASIC 0, NTLM 1), but the fields are plain Integers, so this class does not restrict them to
 * those codes.
 */
package com.lanretro.sepm.server.api.groups.model;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanretro.sepm.server.common.validator.InputTextConstraint;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.Size;

public class Proxy {

    /**
     * Mode and auth type codes overlap, for instance 0 is both NONE and BASIC, so a number only
     * makes sense alongside the field that holds it; being boxed Integers, they should be compared
     * with equals, since == compares references.
     */
    public static final Integer NONE = 0;
    public static final Integer SYSTEM = 1;
    public static final Integer CUSTOM = 2;

    public static final Integer BASIC = 0;
    public static final Integer NTLM = 1;

    @JsonProperty("http_mode")
    @JsonEnumDefaultValue
    private Integer httpMode;

    @JsonProperty("http_host")
    @InputTextConstraint
    private String httpHost;

    @JsonProperty("http_port")
    private Integer httpPort;

    @JsonProperty("http_auth_required")
    private Boolean httpAuthRequired;

    /**
     * range[0,1] matches BASIC and NTLM in the API docs only; other values are not rejected here.
     */
    @ApiModelProperty(allowableValues = "range[0,1]")
    @JsonProperty("http_auth_type")
    private Integer httpAuthType;

    /**
     * The three credential fields are left out of JSON output when null and, when present, must be
     * 1 to 64, 1 to 32 and 1 to 15 characters for user name, password and domain.
     */
    @JsonProperty("http_user_name")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @InputTextConstraint
    @Size(min = 1, max = 64, message = "{error.proxy.username.invalidLength}")
    private String httpUserName;

    @JsonProperty("http_password")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @InputTextConstraint
    @Size(min = 1, max = 32, message = "{error.proxy.password.invalidLength}")
    private String httpPassword;

    @JsonProperty("http_domain")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @InputTextConstraint
    @Size(min = 1, max = 15, message = "{error.proxy.domain.invalidLength}")
    private String httpDomain;

    @JsonProperty("https_port")
    private Integer httpsPort;

    public Integer getHttpMode() {
	return httpMode;
    }

    public void setHttpMode(Integer httpMode) {
	this.httpMode = httpMode;
    }

    public String getHttpHost() {
	return httpHost;
    }

    public void setHttpHost(String httpHost) {
	this.httpHost = httpHost;
    }

    public Integer getHttpPort() {
	return httpPort;
    }

    public void setHttpPort(Integer httpPort) {
	this.httpPort = httpPort;
    }

    public Boolean getHttpAuthRequired() {
	return httpAuthRequired;
    }

    public void setHttpAuthRequired(Boolean httpAuthRequired) {
	this.httpAuthRequired = httpAuthRequired;
    }

    public Integer getHttpAuthType() {
	return httpAuthType;
    }

    public void setHttpAuthType(Integer httpAuthType) {
	this.httpAuthType = httpAuthType;
    }

    public String getHttpUserName() {
	return httpUserName;
    }

    public void setHttpUserName(String httpUserName) {
	this.httpUserName = httpUserName;
    }

    public String getHttpPassword() {
	return httpPassword;
    }

    public void setHttpPassword(String httpPassword) {
	this.httpPassword = httpPassword;
    }

    public String getHttpDomain() {
	return httpDomain;
    }

    public void setHttpDomain(String httpDomain) {
	this.httpDomain = httpDomain;
    }

    public Integer getHttpsPort() {
	return httpsPort;
    }

    public void setHttpsPort(Integer httpsPort) {
	this.httpsPort = httpsPort;
    }

}
