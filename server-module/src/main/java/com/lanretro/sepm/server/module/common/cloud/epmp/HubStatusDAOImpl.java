/*
 * Implements HubStatusDAO on MyBatis. It registers the annotated mapper interface after
 * construction, and each method then gets that mapper from the session and runs its SQL. The
 * name-filtered get and the upsert-style update are built on the mapper's list query.
 * updateHubAgentStatuses chains both over a fixed set of agent names.
 */
package com.lanretro.sepm.server.module.common.cloud.epmp;

import com.lanretro.sepm.core.database.mybatis.OrdinarySqlSessionDaoSupportImpl;

import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Repository;

@Repository
public class HubStatusDAOImpl extends OrdinarySqlSessionDaoSupportImpl implements HubStatusDAO {

    /**
     * The mapper has to be added to the configuration before any getMapper call, which is why this
     * runs at PostConstruct.
     */
    @PostConstruct
    public void init() {
        getSqlSession().getConfiguration().addMapper(HubStatus_mapper_mybatis.class);
    }

    @Override
    public List<HubStatusTO> getAll(String agentType) {
        return getSqlSession().getMapper(HubStatus_mapper_mybatis.class).getAll(agentType);
    }

    /**
     * Filters in memory: the list comes back newest first by LASTRUNGMT, so the first row whose
     * name equals agentName wins. Returns null when no row matches.
     */
    @Override
    public HubStatusTO get(String agentType, String serverId, String agentName) {
        List<HubStatusTO> statusList = getSqlSession().getMapper(HubStatus_mapper_mybatis.class).get(agentType, serverId);
        for (HubStatusTO status : statusList) {
            if (status.getAgentName().equals(agentName)) return status;
        }
        return null;
    }

    @Override
    public List<HubStatusTO> get(String agentType, String serverId) {
        return getSqlSession().getMapper(HubStatus_mapper_mybatis.class).get(agentType, serverId);
    }

    /**
     * Returns the affected row count. If rows exist for the type and server, the row with this id
     * is updated. If no row is updated, a new row is inserted.
     */
    @Override
    public int update(String agenttype, HubStatusTO hubStatusTo) {
        // update the row with this id if rows exist for this agent type and server, otherwise insert
        List<HubStatusTO> hubStatusList = get(agenttype, hubStatusTo.getServerId());
        // Rows existing for the type and server do not mean this id exists, because the mapper's
        // UPDATE matches only on IDX and agent type. A zero count, as with a freshly generated
        // GUID, falls through to the insert below.
        if(hubStatusList != null && hubStatusList.size() > 0) {
            int updated = getSqlSession().getMapper(HubStatus_mapper_mybatis.class).update(hubStatusTo);
            if (updated > 0) {
                return updated;
            }
        }

        // Reached when no rows exist for the server or when the update touched nothing.
        return getSqlSession().getMapper(HubStatus_mapper_mybatis.class).insert(hubStatusTo);
    }

    @Override
    public void updateVersionBuildNumber(String agentType, String version, String serverId) {
        getSqlSession().getMapper(HubStatus_mapper_mybatis.class).updateVersion(agentType, version, serverId);
    }

    /**
     * Applies the same last-run text and time to five running-status agents in turn. Agents with
     * no row are skipped rather than created. Each save goes through update, which runs the list
     * query again before writing.
     */
    @Override
    public void updateHubAgentStatuses(String serverId, String lastRunData, long lastRunDataTimeMillis){
        //update bridge start status
        HubStatusTO hubStatusBridge = get("SEPM-dHub-RunningStatus", serverId, CloudManager.HubAgentName.BRIDGE.name());
        if(hubStatusBridge != null) {
            hubStatusBridge.setLastRunData(lastRunData);
            hubStatusBridge.setLastRunTimeInMilliSecondsGmt(lastRunDataTimeMillis);
            update("SEPM-dHub-RunningStatus", hubStatusBridge);
        }

        //update assetCollector start status
        HubStatusTO hubStatusAssetCollector = get("SEPM-dHub-RunningStatus", serverId, CloudManager.HubAgentName.ASSET_COLLECTOR.name());
        if(hubStatusAssetCollector != null) {
            hubStatusAssetCollector.setLastRunData(lastRunData);
            hubStatusAssetCollector.setLastRunTimeInMilliSecondsGmt(lastRunDataTimeMillis);
            update("SEPM-dHub-RunningStatus", hubStatusAssetCollector);
        }

        //update eventCollector start status
        HubStatusTO hubStatusEventCollector = get("SEPM-dHub-RunningStatus", serverId, CloudManager.HubAgentName.EVENT_COLLECTOR.name());
        if(hubStatusEventCollector != null) {
            hubStatusEventCollector.setLastRunData(lastRunData);
            hubStatusEventCollector.setLastRunTimeInMilliSecondsGmt(lastRunDataTimeMillis);
            update("SEPM-dHub-RunningStatus", hubStatusEventCollector);
        }

        //update assetUploader start status
        HubStatusTO hubStatusAssetUploader = get("SEPM-dHub-RunningStatus", serverId, CloudManager.HubAgentName.ASSET_UPLOADER.name());
        if(hubStatusAssetUploader != null) {
            hubStatusAssetUploader.setLastRunData(lastRunData);
            hubStatusAssetUploader.setLastRunTimeInMilliSecondsGmt(lastRunDataTimeMillis);
            update("SEPM-dHub-RunningStatus", hubStatusAssetUploader);
        }

        //update eventUploader start status
        HubStatusTO hubStatusEventUploader = get("SEPM-dHub-RunningStatus", serverId, CloudManager.HubAgentName.EVENT_UPLOADER.name());
        if(hubStatusEventUploader != null) {
            hubStatusEventUploader.setLastRunData(lastRunData);
            hubStatusEventUploader.setLastRunTimeInMilliSecondsGmt(lastRunDataTimeMillis);
            update("SEPM-dHub-RunningStatus", hubStatusEventUploader);
        }
    }

    @Override
    public int removeMarkerFile(String agentName, String agentType) {
        return getSqlSession().getMapper(HubStatus_mapper_mybatis.class).removeMarkerFile(agentName, agentType);
    }

    @Override
    public long getLatestEventTimestamp() {
        return getSqlSession().getMapper(HubStatus_mapper_mybatis.class).getLatestEventTimestamp();
    }

    @Override
    public long getLatestAssetTimestamp() {
        return getSqlSession().getMapper(HubStatus_mapper_mybatis.class).getLatestAssetTimestamp();
    }

}
