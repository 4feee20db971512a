package com.lanretro.sepm.server.module.common.model;

/**
 * The number of clients that run one virus definitions version.
 */
public class ClientDefStatus {
    private String version;
    private long clientsCount;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public long getClientsCount() {
        return clientsCount;
    }

    public void setClientsCount(long clientsCount) {
        this.clientsCount = clientsCount;
    }
}
