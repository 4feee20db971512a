/*
 * Pairs the HTTP and FTP proxy settings used by a LuServer, under the JSON keys http_proxy and
 * ftp_proxy. Both are marked @Valid, so validating this object also checks the port and text
 * constraints inside whichever proxy is present, and an absent proxy stays null.
 */
package com.lanretro.sepm.server.api.policies.lupolicy.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.validation.Valid;

/**
 * Pojo class to store proxy setting in LuPolicy
 */
public class ProxyConfiguration implements Serializable {

    private static final long serialVersionUID = 953469487313359584L;

    @Valid
    @JsonProperty("http_proxy")
    private HttpProxy httpProxy;

    @Valid
    @JsonProperty("ftp_proxy")
    private FtpProxy ftpProxy;

    @ApiModelProperty(required = false, value = "HTTP proxy option")
    public HttpProxy getHttpProxy() {
        return httpProxy;
    }

    public void setHttpProxy(HttpProxy httpProxy) {
        this.httpProxy = httpProxy;
    }

    @ApiModelProperty(required = false, value = "FTP proxy option")
    public FtpProxy getFtpProxy() {
        return ftpProxy;
    }

    public void setFtpProxy(FtpProxy ftpProxy) {
        this.ftpProxy = ftpProxy;
    }
}
