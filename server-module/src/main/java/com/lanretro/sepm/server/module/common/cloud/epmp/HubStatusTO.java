/*
 * A plain serializable transfer object with one getter and one setter per private field and no
 * checks or logic, so it stores any value, null included, exactly as given.
 */
package com.lanretro.sepm.server.module.common.cloud.epmp;

import com.lanretro.sepm.core.model.BaseTO;

/**
 * An AGENTSTATUS row: the last run of one cloud hub agent on one server.
 */
public class HubStatusTO implements BaseTO {
    /**
     * Changing this value makes instances serialized with the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String agentType;
    private String agentName;
    /**
     * This is the only primitive field, so an unset object reads 0 here, while every String field
     * reads null until set.
     */
    private long lastRunTimeInMilliSecondsGmt;
    private String version;
    private String serverId;
    /**
     * This is held as a String, not a number, so nothing here parses it or checks its range.
     */
    private String serverIndex;
    private String lastRunData;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAgentType() {
        return agentType;
    }

    public void setAgentType(String agentType) {
        this.agentType = agentType;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public long getLastRunTimeInMilliSecondsGmt() {
        return lastRunTimeInMilliSecondsGmt;
    }

    public void setLastRunTimeInMilliSecondsGmt(long lastRunTimeInMilliSecondsGmt) {
        this.lastRunTimeInMilliSecondsGmt = lastRunTimeInMilliSecondsGmt;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerIndex() {
        return serverIndex;
    }

    public void setServerIndex(String serverIndex) {
        this.serverIndex = serverIndex;
    }

    public String getLastRunData() {
        return lastRunData;
    }

    public void setLastRunData(String lastRunData) {
        this.lastRunData = lastRunData;
    }
}
