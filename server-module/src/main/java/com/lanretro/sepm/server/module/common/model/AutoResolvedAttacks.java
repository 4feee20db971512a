package com.lanretro.sepm.server.module.common.model;

/**
 * The number of attacks resolved without an administrator in one time bucket, which starts at
 * epochTime (seconds).
 */
public class AutoResolvedAttacks {
    private long epochTime;
    private long autoResolvedAttacksCount;

    public long getEpochTime() {
        return epochTime;
    }

    public void setEpochTime(long epochTime) {
        this.epochTime = epochTime;
    }

    public long getAutoResolvedAttacksCount() {
        return autoResolvedAttacksCount;
    }

    public void setAutoResolvedAttacksCount(long autoResolvedAttacksCount) {
        this.autoResolvedAttacksCount = autoResolvedAttacksCount;
    }
}
