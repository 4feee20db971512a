package com.lanretro.sepm.server.module.common.model;

/**
 * The number of infected clients in one time bucket, which starts at epochTime (seconds).
 */
public class InfectedClientStats {
    private long epochTime;
    private long clientsCount;

    public long getEpochTime() {
        return epochTime;
    }

    public void setEpochTime(long epochTime) {
        this.epochTime = epochTime;
    }

    public long getClientsCount() {
        return clientsCount;
    }

    public void setClientsCount(long clientsCount) {
        this.clientsCount = clientsCount;
    }
}
