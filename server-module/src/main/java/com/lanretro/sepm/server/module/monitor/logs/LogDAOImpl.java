package com.lanretro.sepm.server.module.monitor.logs;

import com.lanretro.sepm.core.database.mybatis.OrdinarySqlSessionDaoSupportImpl;
import com.lanretro.sepm.server.module.admin.server.ServerDAO;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemSite;

import java.io.UnsupportedEncodingException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class LogDAOImpl extends OrdinarySqlSessionDaoSupportImpl implements LogDAO {

    private static Logger logger = LoggerFactory.getLogger(LogDAOImpl.class.getName());

    @Autowired
    ServerDAO serverDAO;

    /**
     * Constructor
     *
     */
    public LogDAOImpl() {
    }

    /**
     * get the details of current log table for a given log type.
     *
     * @param logType - UNIQUE ID OF A LOG
     * @return - LogConfigTO object represents the current log details for a give log type.
     */
    @Override
    public LogConfigTO getCurrentLogDetails(Integer logType) {
        return getSqlSession().selectOne(NAMESPACE + ".getCurrentServerLogTableDetails", logType);
    }

    /**
     * insert server related event
     *
     * @param eventTO - Event TO
     * @param logConfigTO - configuration of the log the event goes to
     * @return - boolean
     */
    @Override
    public boolean insertServerEvent(EventTO eventTO, LogConfigTO logConfigTO) {
        boolean insertResult = false;
        // A null config means the log has no usable table, so nothing is written and false is
        // returned.
        if (logConfigTO != null) {
            Map<String, Object> args = new HashMap<>();
            String dbTableName = logConfigTO.getCurrentTable();
            args.put("tableName", dbTableName);
            args.put("isDataAvailable", !StringUtils.isEmpty(eventTO.getData()));
            args.put("eventTO", eventTO);
            int rowCount = 0;
            try {

                // A missing site ID is filled from the local site; this changes the caller's event
                // object.
                if(StringUtils.isEmpty(eventTO.getSiteId())) {
                    SemSite semSite = serverDAO.getLocalSite();
                    if(semSite != null) {
                        eventTO.setSiteId(semSite.getId());
                    } else {
                        logger.error("SemSite (local site) object is null. Can't set SiteId on event: "+eventTO.getDescription());
                    }
                }

                //check if the event is related to Policy
                String policyId = eventTO.getObjectId();
                // A non-blank object ID marks a policy event. Its snapshot is loaded into content
                // before the content flag below is computed, so the flag reflects it.
                if (StringUtils.isNotBlank(policyId)) {
                    String contentValue = getPolicySnapshot(policyId);
                    eventTO.setContent(contentValue);
                }
                args.put("isContentAvailable", !StringUtils.isEmpty(eventTO.getContent()));

                /**
                 * 1. ADDING EVENT TO EACH LOG
                 * 2. UPDATING ROW COUNT TO LOG CONFIG TABLE
                 */
                rowCount = getSqlSession().insert(NAMESPACE + ".insertEventSql", args);
                // The stored row count grows only after exactly one row was inserted;
                // LogManagerImpl compares that count with the maximum size to decide when to
                // switch tables.
                if (rowCount == 1) {
                    insertResult = true;
                    logConfigTO.setCurrentNumberOfRows(logConfigTO.getCurrentNumberOfRows() + 1);
                    getSqlSession().insert(NAMESPACE + ".updateRowCount", logConfigTO);
                }

            } catch (Exception e) {
                // Any failure here, including a missing policy snapshot, is logged and becomes a
                // false result rather than an exception.
                logger.warn("An exception has occurred when an attempt was made to insert an event related information into a table that did not exist.", e);
            }
        }
        return insertResult;
    }

    /*
    * truncate a log table
    * @param tableName - TABLE NAME
    */
    @Override
    public void truncateLogTable(String tableName) {
        Map<String, Object> args = new HashMap<>();
        args.put("tableName", tableName);
        getSqlSession().update(NAMESPACE + ".truncateLogTable", args);
    }

    /**
     * update log config table.
     *
     * @param logConfigTO - LogConfigTO
     * @return - boolean (TRUE OR FALSE)
     */
    @Override
    public boolean updateLogConfigTable(LogConfigTO logConfigTO) {
        int updateResult = getSqlSession().update(NAMESPACE + ".updateLogConfigTable", logConfigTO);
        // True only when exactly one config row was updated.
        return (updateResult == 1) ? true : false;
    }

    /**
     * return the current table name for a given log type
     *
     * @param logType - UNIQUE ID OF A LOG
     * @return - current table name
     */
    @Override
    public String getCurrentLogTable(Integer logType) {
        return getSqlSession().selectOne(NAMESPACE + ".getCurrentLogTable", logType);
    }

    /**
     * return the current time from the database side
     *
     * @return - time in milliseconds
     */
    @Override
    public Long getCurrentDatabaseTime() {
        // Database time is used so that switch times and event timestamps come from one clock.
        Timestamp timeStamp = getSqlSession().selectOne(NAMESPACE + ".getCurrentDatabaseTime");
        return timeStamp.getTime();
    }

    /**
     * return the content for policy related event
     *
     * @return - string content of the policy
     */
    private String getPolicySnapshot(String policyId){
        // The snapshot is stored as hex text of UTF-8 bytes. Bad hex gives a null result, but a
        // null hexString throws a NullPointerException that this catch does not cover.
        String hexString = getSqlSession().selectOne(NAMESPACE + ".getPolicySnapshot", policyId);
        byte[] byteForm;
        String decodedString = null;
        try {
            byteForm = Hex.decodeHex(hexString.toCharArray());
            decodedString = new String(byteForm, "UTF-8");
        } catch (DecoderException|UnsupportedEncodingException e) {
            logger.warn("Exception: Unable to decode policy content snapshot: "+e);
        }
        return decodedString;
    }
    /**
     * The package name doubles as the MyBatis mapper namespace.
     */
    private final static String NAMESPACE = LogDAOImpl.class.getPackage().getName();
}
