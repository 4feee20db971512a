/*
 * Holds one ReplicationStatus value behind a plain getter and setter with no validation, so it
 * reads null until the setter is called.
 */
package com.lanretro.sepm.server.api.replication.model;

import com.lanretro.sepm.server.module.common.model.ReplicationStatus;

public class ReplicationStatusResponse {
    private ReplicationStatus replicationStatus;

    public ReplicationStatus getReplicationStatus() {
        return replicationStatus;
    }

    public void setReplicationStatus(ReplicationStatus replicationStatus) {
        this.replicationStatus = replicationStatus;
    }
}
