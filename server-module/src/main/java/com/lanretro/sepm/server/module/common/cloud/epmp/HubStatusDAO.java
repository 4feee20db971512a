/*
 * Persistence contract for agent status rows looked up by agent type, server id and agent name. It
 * also covers version updates, bulk status stamping, a content reset and two latest-timestamp
 * queries over event and asset tables.
 */
package com.lanretro.sepm.server.module.common.cloud.epmp;

import java.util.List;

public interface HubStatusDAO {

    List<HubStatusTO> getAll(String agenttype);

    HubStatusTO get(String agentType, String serverId, String agentName);

    List<HubStatusTO> get(String agentType, String serverId);

    int update(String agenttype, HubStatusTO hubStatusTo);

    void updateVersionBuildNumber(String agentType, String version, String serverId);

    void updateHubAgentStatuses(String serverId, String lastRunData, long lastRunDataTimeMillis);

    int removeMarkerFile(String agentName, String agentType);

    long getLatestEventTimestamp();

    long getLatestAssetTimestamp();

}
