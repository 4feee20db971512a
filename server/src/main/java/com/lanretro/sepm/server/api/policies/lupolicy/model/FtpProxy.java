/*
 * Carries the FTP proxy choice, host and port for a LiveUpdate policy, read from JSON and checked
 * by Bean Validation when a caller validates it. The option is an enum, the host is subject to the
 * project's InputTextConstraint, and the port has a lower bound that is enforced only in the POST
 * and PATCH validation groups.
 */
package com.lanretro.sepm.server.api.policies.lupolicy.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanretro.sepm.server.api.policies.lupolicy.model.enums.FtpProxyOptions;
import com.lanretro.sepm.server.api.policies.model.Validators;
import com.lanretro.sepm.server.common.validator.InputTextConstraint;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.validation.Valid;
import javax.validation.constraints.Min;

/**
 * Pojo class to store ftp proxy setting in LuPolicy
 */
public class FtpProxy implements Serializable {


    private static final long serialVersionUID = 2451066699194299564L;
    @Valid
    @JsonProperty("ftp_proxy_option")
    private FtpProxyOptions proxyOption;
    @InputTextConstraint
    @JsonProperty("host")
    private String host;
    @JsonProperty("port")
    @Min(value = 0, message = "Port number should be greater than 0", groups = {Validators.ResourcePostGroup.class, Validators.ResourcePatchGroup.class})
    private Integer port;

    @ApiModelProperty(required = false, value = "FTP proxy option")
    public FtpProxyOptions getProxyOption() {
        return proxyOption;
    }

    public void setProxyOption(FtpProxyOptions proxyOption) {
        this.proxyOption = proxyOption;
    }

    @ApiModelProperty(required = false, value = "host name of FTP proxy")
    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    @ApiModelProperty(required = false, value = "port of FTP proxy")
    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }
}
