/*
 * Holds one task's identifier, status, owner identifier and last update time as a plain mutable
 * bean, read and written only through its getters and setters.
 */
package com.lanretro.sepm.server.module.common.tasksynchronizer;

import com.lanretro.sepm.core.model.BaseTO;

public class TaskTO implements BaseTO {
    private static final long serialVersionUID = 1L;
    private String id;
    private TaskSyncManager.TaskStatus status;
    private String ownerId;
    /**
     * Boxed Long, so it stays null until set, and the unit of the value is not fixed here.
     */
    private Long lastUpdateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public TaskSyncManager.TaskStatus getStatus() {
        return status;
    }

    public void setStatus(TaskSyncManager.TaskStatus status) {
        this.status = status;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public Long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
