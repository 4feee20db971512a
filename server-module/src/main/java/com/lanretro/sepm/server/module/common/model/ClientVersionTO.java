package com.lanretro.sepm.server.module.common.model;

/**
 * The number of clients that run one client version, with the version in its display form.
 */
public class ClientVersionTO {
    private String version;
    private String formattedVersion;
    private long clientsCount;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getFormattedVersion() {
        return formattedVersion;
    }

    public void setFormattedVersion(String formattedVersion) {
        this.formattedVersion = formattedVersion;
    }

    public long getClientsCount() {
        return clientsCount;
    }

    public void setClientsCount(long clientsCount) {
        this.clientsCount = clientsCount;
    }
}
