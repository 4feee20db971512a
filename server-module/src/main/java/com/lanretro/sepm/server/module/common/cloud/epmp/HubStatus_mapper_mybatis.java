/*
 * MyBatis annotation mapper for the AGENTSTATUS table and for two latest-timestamp queries. The
 * SQL sits in interface constants because annotation values must be compile-time constants. The
 * result mappings turn columns such as MACHINE_NAME and VERSION_BUILD into HubStatusTO properties
 * serverId and version. The #{...} placeholders bind to those same properties on insert and
 * update.
 */
package com.lanretro.sepm.server.module.common.cloud.epmp;

import java.util.List;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Result;
import org.apache.ibatis.annotations.Results;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface HubStatus_mapper_mybatis {
   /**
    * Rows come back newest first, and HubStatusDAOImpl.get relies on this order when it picks the
    * first row with a matching name.
    */
   String get = "Select * from AGENTSTATUS where AGENTTYPE = #{agentType} and MACHINE_NAME = #{serverId} order by LASTRUNGMT desc";
    String getAll = "Select * from AGENTSTATUS where AGENTTYPE = #{agentType} order by LASTRUNGMT DESC";
    String insert = "INSERT INTO AGENTSTATUS (IDX, AGENTTYPE, AGENTNAME, LASTRUNGMT, VERSION_BUILD, MACHINE_NAME, SERVERGROUP_IDX, LASTRUN_DATA) "
            + "VALUES (#{id}, #{agentType}, #{agentName}, #{lastRunTimeInMilliSecondsGmt}, #{version}, #{serverId}, #{serverIndex}, #{lastRunData})";
    /**
     * Matches on IDX and AGENTTYPE only, so setting IDX to its own value changes nothing. An id
     * with no row updates zero rows.
     */
    String update = "UPDATE AGENTSTATUS SET IDX= #{id}, AGENTTYPE = #{agentType}, AGENTNAME= #{agentName}, LASTRUNGMT = #{lastRunTimeInMilliSecondsGmt}, "
            + "VERSION_BUILD = #{version}, MACHINE_NAME = #{serverId}, SERVERGROUP_IDX = #{serverIndex}, LASTRUN_DATA = #{lastRunData} "
            + "WHERE IDX = #{id} AND AGENTTYPE = #{agentType}";
    /**
     * Changes VERSION_BUILD on every row for this server and type, whatever agent name they carry.
     */
    String updateVersion = "UPDATE AGENTSTATUS SET VERSION_BUILD = #{version} WHERE MACHINE_NAME = #{serverId} AND AGENTTYPE = #{agentType}";
    String removeMarkerFile = "UPDATE AGENTSTATUS SET CONTENT = NULL " +
            " WHERE AGENTNAME = #{agentName} AND AGENTTYPE = #{agentType}";
    /**
     * Returns the largest time_stamp across the five log and alert tables. MAX over an empty table
     * yields NULL, and the extra SELECT 0 keeps the outer MAX from being NULL so the result fits a
     * primitive long, giving 0 when all tables are empty. NOLOCK reads without shared locks and
     * may see uncommitted rows.
     */
    String getLatestEventTimestamp = "SELECT Max(ts) as TIMESTAMP FROM " +
            " (SELECT Max(time_stamp) AS ts FROM  AGENT_TRAFFIC_LOG_1  WITH (nolock)" +
            " UNION SELECT Max(time_stamp) AS ts FROM  AGENT_TRAFFIC_LOG_2  WITH (nolock)" +
            " UNION SELECT Max(time_stamp) AS ts FROM  AGENT_SECURITY_LOG_1  WITH (nolock)" +
            " UNION SELECT Max(time_stamp) AS ts FROM  AGENT_SECURITY_LOG_2  WITH (nolock)" +
            " UNION SELECT Max(time_stamp) AS ts FROM  ALERTS WITH (nolock)" +
            " UNION SELECT 0 ) AS temp";
    /**
     * Uses the same pattern for asset data; only basic_metadata rows of the three listed types
     * count toward the maximum.
     */
    String getLatestAssetTimestamp = "SELECT Max(ts) as TIMESTAMP FROM " +
            " (SELECT Max(last_update_time) AS ts FROM   sem_agent WITH (nolock)" +
            " UNION SELECT Max(time_stamp) AS ts FROM   license WITH (nolock)" +
            " UNION SELECT Max(modify_time) AS ts FROM   client_groups_cache WITH (nolock)" +
            " UNION SELECT Max(time_stamp) AS ts FROM   basic_metadata WITH (nolock) where TYPE in " +
            "('PolicyOverride','SemLocationConfig','MemPolicy')" +
            " UNION SELECT 0 ) AS temp";

    @Select(get)
    @Results(value = {
            @Result(property = "id", column = "IDX"),
            @Result(property = "agentType", column = "AGENTTYPE"),
            @Result(property = "agentName", column = "AGENTNAME"),
            @Result(property = "lastRunTimeInMilliSecondsGmt", column = "LASTRUNGMT", typeHandler = EpochTimeHandler.class),
            @Result(property = "version", column = "VERSION_BUILD"),
            @Result(property = "serverId", column = "MACHINE_NAME"),
            @Result(property = "serverIndex", column = "SERVERGROUP_IDX"),
            @Result(property = "lastRunData", column = "LASTRUN_DATA")
    })
    List<HubStatusTO> get(@Param("agentType")String agentType, @Param("serverId")String serverId);

    /**
     * With a single unannotated parameter, MyBatis binds it to #{agentType} whatever its name.
     */
    @Select(getAll)
    @Results(value = {
            @Result(property = "id", column = "IDX"),
            @Result(property = "agentType", column = "AGENTTYPE"),
            @Result(property = "agentName", column = "AGENTNAME"),
            @Result(property = "lastRunTimeInMilliSecondsGmt", column = "LASTRUNGMT", typeHandler = EpochTimeHandler.class),
            @Result(property = "version", column = "VERSION_BUILD"),
            @Result(property = "serverId", column = "MACHINE_NAME"),
            @Result(property = "serverIndex", column = "SERVERGROUP_IDX"),
            @Result(property = "lastRunData", column = "LASTRUN_DATA")
    })
    List<HubStatusTO> getAll(String agentType);

    @Insert(insert)
    int insert(HubStatusTO hubStatusTo);

    @Update(update)
    int update(HubStatusTO hubStatusTo);

    @Update(updateVersion)
    void updateVersion(@Param("agentType")String agentType, @Param("version")String version,
                       @Param("serverId")String serverId);

    @Update(removeMarkerFile)
    int removeMarkerFile(@Param("agentName") String agentName, @Param("agentType") String agentType);

    @Select(getLatestEventTimestamp)
    @Result(column = "TIMESTAMP", property="timestamp")
    long getLatestEventTimestamp();

    @Select(getLatestAssetTimestamp)
    @Result(column = "TIMESTAMP", property = "timestamp")
    long getLatestAssetTimestamp();

}
