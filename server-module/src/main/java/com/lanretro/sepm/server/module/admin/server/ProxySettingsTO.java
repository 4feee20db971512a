/*
 * Carries a server's proxy settings: how the proxy is chosen, the host and port, whether and how
 * to authenticate, and the credentials. Every field is a boxed or enum type that starts as null,
 * so an unset value stays distinct from a chosen one. The getDefault methods return fixed
 * fallbacks (USE_IE_SETTINGS, no authentication, BASIC), but the plain getters never fall back to
 * them, so callers must apply the defaults themselves. toString masks the password.
 */
package com.lanretro.sepm.server.module.admin.server;

import com.lanretro.sepm.core.model.BaseTO;

public class ProxySettingsTO implements BaseTO {
    private static final long serialVersionUID = 1L;
    public static enum ProxyUsage {
        USE_IE_SETTINGS, USE_CUSTOM_SETTINGS, PROXY_SETTINGS_NOT_USED
    }
    public static enum AuthenticationType {
        BASIC, NTLM
    }
    private ProxyUsage usage;
    private String serverAddress;
    /**
     * The port is an Integer and may be null, so unboxing it to int before it is set throws a
     * NullPointerException.
     */
    private Integer serverPort;
    private Boolean needAuthentication;
    private AuthenticationType authenticationType;
    private String password;
    private String userName;

    public ProxyUsage getUsage() {
        return usage;
    }
    public void setUsage(ProxyUsage usage) {
        this.usage = usage;
    }
    /**
     * This returns a constant whatever usage is stored; a caller uses it when getUsage returns
     * null.
     */
    public ProxyUsage getDefaultUsage() {
        return ProxyUsage.USE_IE_SETTINGS;
    }

    public String getServerAddress() {
        return serverAddress;
    }
    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }
    public Integer getServerPort() {
        return serverPort;
    }
    public void setServerPort(Integer serverPort) {
        this.serverPort = serverPort;
    }
    public Boolean getNeedAuthentication() {
        return needAuthentication;
    }
    public void setNeedAuthentication(Boolean needAuthentication) {
        this.needAuthentication = needAuthentication;
    }
    public Boolean getDefaultNeedAuthentication() {
        return Boolean.FALSE;
    }
    public AuthenticationType getAuthenticationType() {
        return authenticationType;
    }
    public void setAuthenticationType(AuthenticationType authenticationType) {
        this.authenticationType = authenticationType;
    }
    public AuthenticationType getDefaultAuthenticationType() {
        return AuthenticationType.BASIC;
    }
    public String getPassword() {
        return password;
    }
    public void setPassword(String password) {
        this.password = password;
    }
    public String getUserName() {
        return userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }


    @Override
    public String toString() {
        // The password is always shown as asterisks, so the stored value never appears in the
        // string; needAuthentication is not printed.
        return "ProxySettingsTO:[usage=" + this.getUsage() +
               ";host=" + this.getServerAddress() +
               ";port=" + this.getServerPort() +
               ":authentication=" + this.getAuthenticationType() +
               ";username=" + this.getUserName() +
               ";password=******";
    }
}
