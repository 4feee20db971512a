package com.lanretro.sepm.server.module.common.model;

/**
 * Whether a server synchronizes with its directory servers.
 */
public class DirectoryServerIntegrationConfig {
    private boolean enable;

    public boolean getEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
