package com.lanretro.sepm.server.module.common.model;

/**
 * The number of clients in one connection state (online or offline).
 */
public class ClientsOnlineStats {
    private String status;
    private long clientsCount;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getClientsCount() {
        return clientsCount;
    }

    public void setClientsCount(long clientsCount) {
        this.clientsCount = clientsCount;
    }
}
