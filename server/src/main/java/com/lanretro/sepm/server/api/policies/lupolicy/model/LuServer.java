/*
 * Describes where a client gets LiveUpdate content: a group update provider, a list of central LU
 * servers, a proxy configuration, and flags choosing among the default management server, a
 * LiveUpdate server or a third-party server, plus FTP-mode and HTTPS-trust flags. The nested
 * objects are marked @Valid, so Bean Validation reaches into them, including each element of the
 * list. The flags are unchecked nullable Booleans, and nothing in the class makes the source flags
 * exclusive, so several may be true at once.
 */
package com.lanretro.sepm.server.api.policies.lupolicy.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanretro.sepm.server.api.policies.lupolicy.model.gup.GroupUpdateProvider;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

import javax.validation.Valid;

/**
 * Pojo class to store LuServer object in Lu Policy
 */
public class LuServer implements Serializable {

    private static final long serialVersionUID = -456171478993057458L;

    @Valid
    @JsonProperty("gup")
    private GroupUpdateProvider gupProvider;

    @Valid
    @JsonProperty("central_lu_servers")
    private List<CenteralLuServer> centralLuServers;

    @Valid
    @JsonProperty("proxy")
    private ProxyConfiguration proxyConfiguration;

    @JsonProperty("activate_ftp_mode")
    private Boolean activateFtpMode;

    @JsonProperty("use_default_mgmt_server")
    private Boolean useDefaultMgmtServer;

    @JsonProperty("use_liveupdate_server")
    private Boolean useLiveUpdateServer;

    /**
     * The JSON key is use_3rd_party_server, not the Java name, and clients must send that key.
     */
    @JsonProperty("use_3rd_party_server")
    private Boolean enableThirdPartyMgmt;

    @JsonProperty("https_trusted")
    private Boolean httpsTrusted;

    @ApiModelProperty(required = false, value = "Group update provider configuration")
    public GroupUpdateProvider getGupProvider() {
        return gupProvider;
    }

    public void setGupProvider(GroupUpdateProvider gupProvider) {
        this.gupProvider = gupProvider;
    }

    @ApiModelProperty(required = false, value = "Central LU servers configuration")
    public List<CenteralLuServer> getCentralLuServers() {
        return centralLuServers;
    }

    /**
     * Keeps the caller's list reference as is, so later changes the caller makes to that list are
     * visible here.
     */
    public void setCentralLuServers(List<CenteralLuServer> centralLuServers) {
        this.centralLuServers = centralLuServers;
    }

    @ApiModelProperty(required = false, value = "Proxy configuration")
    public ProxyConfiguration getProxyConfiguration() {
        return proxyConfiguration;
    }

    public void setProxyConfiguration(ProxyConfiguration proxyConfiguration) {
        this.proxyConfiguration = proxyConfiguration;
    }

    @ApiModelProperty(required = false, value = "Activeate FTP mode")
    public Boolean getActivateFtpMode() {
        return activateFtpMode;
    }

    public void setActivateFtpMode(Boolean activateFtpMode) {
        this.activateFtpMode = activateFtpMode;
    }

    @ApiModelProperty(required = false, value = "If uses default management server as LiveUpdate server")
    public Boolean getUseDefaultMgmtServer() {
        return useDefaultMgmtServer;
    }

    public void setUseDefaultMgmtServer(Boolean useDefaultMgmtServer) {
        this.useDefaultMgmtServer = useDefaultMgmtServer;
    }

    @ApiModelProperty(required = false, value = "If uses LiveUpdate server")
    public Boolean getUseLiveUpdateServer() {
        return useLiveUpdateServer;
    }

    public void setUseLiveUpdateServer(Boolean useLiveUpdateServer) {
        this.useLiveUpdateServer = useLiveUpdateServer;
    }

    @ApiModelProperty(required = false, value = "if enable 3rd party LiveUpdate server")
    public Boolean getEnableThirdPartyMgmt() {
        return enableThirdPartyMgmt;
    }

    public void setEnableThirdPartyMgmt(Boolean enableThirdPartyMgmt) {
        this.enableThirdPartyMgmt = enableThirdPartyMgmt;
    }

    @ApiModelProperty(required = false, value = "if trusts HTTPS")
    public Boolean getHttpsTrusted() {
        return httpsTrusted;
    }

    public void setHttpsTrusted(Boolean httpsTrusted) {
        this.httpsTrusted = httpsTrusted;
    }
}
