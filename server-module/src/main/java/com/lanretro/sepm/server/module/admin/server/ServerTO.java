/*
 * Describes one management server of a site as a serializable bean: its id, name and description,
 * separate HTTP and FTP proxy settings, and a directory server integration config. SiteTO holds a
 * list of these. Setters store the references they are given, so nested objects are shared with
 * the caller.
 */
package com.lanretro.sepm.server.module.admin.server;

import com.lanretro.sepm.core.model.BaseTO;
import com.lanretro.sepm.server.module.common.model.DirectoryServerIntegrationConfig;

/**
 * A management server of a site, with its proxy settings and directory integration.
 */
public class ServerTO implements BaseTO {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String description;
    /**
     * Both proxies use the same ProxySettingsTO type but are kept as separate fields, and either
     * may stay null when not set.
     */
    private ProxySettingsTO httpProxy;
    private ProxySettingsTO ftpProxy;
    /**
     * Null until set, because no default config is created.
     */
    private DirectoryServerIntegrationConfig directoryServerIntegrationConfig;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ProxySettingsTO getHttpProxy() {
        return httpProxy;
    }

    public void setHttpProxy(ProxySettingsTO httpProxy) {
        this.httpProxy = httpProxy;
    }

    public ProxySettingsTO getFtpProxy() {
        return ftpProxy;
    }

    public void setFtpProxy(ProxySettingsTO ftpProxy) {
        this.ftpProxy = ftpProxy;
    }

    public DirectoryServerIntegrationConfig getDirectoryServerIntegrationConfig() {
        return directoryServerIntegrationConfig;
    }

    public void setDirectoryServerIntegrationConfig(DirectoryServerIntegrationConfig directoryServerIntegrationConfig) {
        this.directoryServerIntegrationConfig = directoryServerIntegrationConfig;
    }
}
