package com.lanretro.sepm.server.module.monitor.logs;

import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.server.module.admin.administrator.AdminRightsContextHolder;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.admin.server.ServerDAO;
import com.lanretro.sepm.server.module.common.bl.database.UsnManager;

import java.util.logging.Level;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Every insert first looks up the current log table, which may switch tables, then writes through
 * LogDAO.
 */
@Service
public class LogManagerImpl implements LogManager {

    @Autowired
    private LogDAO logDAO;

    @Autowired
    private UsnManager usnManager;

    @Autowired
    private ServerDAO serverDao;

    @Value("#{serverConfigProperties['scm.server.id']}")
    private String serverId;

    private static Logger logger = LoggerFactory.getLogger(LogManagerImpl.class.getName());

    // Log types, as used to look up the log table configuration
    public static final int SERVER_SYSTEM_LOG = 101;
    public static final int SERVER_ADMIN_LOG = 102;
    public static final int SERVER_POLICY_LOG = 103;
    public static final int SERVER_CLIENT_LOG = 104;
    public static final int SERVER_ENFORCER_LOG = 105;

    /**
     * REQUIRES_NEW commits the event in its own transaction, so a rollback in the caller does not
     * remove it.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public boolean insertServerEvent(EventTO eventTO) {
        boolean insertResult = false;
        LogConfigTO logConfigTO = getCurrentTableConfig(SERVER_SYSTEM_LOG);
        // Null means there is no config row, or both the size and expiration limits are zero or
        // below; nothing is written.
        if(logConfigTO == null)
            return insertResult;
        insertResult = logDAO.insertServerEvent(eventTO, logConfigTO);
        return insertResult;
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public boolean insertServerEvent(int eventId, String eventDescription, Level logLevel, String siteId) {
        EventTO eventTO = new EventTO();
        //1. ONE OF THE PRIMARY KEY
        eventTO.setId(eventId);
        //2. EVENT DESCRIPTION
        eventTO.setDescription(eventDescription);
        //3. EXTRACTING SERVER ID FROM PROPERTY FILE
        eventTO.setServerId(getServerId());
        //4. SETTNG SITE ID
        eventTO.setSiteId(siteId);
        //5. SETTING SEVERITY (INFO, SEVERE, WARNING)
        eventTO.setSeverity(logLevel.intValue());
        //6. GETTING TIME FROM DATABASE SIDE.
        eventTO.setTimestamp(logDAO.getCurrentDatabaseTime());
        //7. GET NEXT USN AND SET IT
        eventTO.setUsn(usnManager.getNextUSN());
        // This is a call on this, so with Spring's proxy-based transactions the callee's
        // annotation is bypassed and this method's REQUIRES_NEW applies.
        return insertServerEvent(eventTO);
    }

    /**
     * Unlike the other inserts, admin events join the caller's transaction and roll back with it
     * on RootException.
     */
    @Override
    @Transactional(rollbackFor = RootException.class)
    public boolean insertAdminEvent(ServerAdminEventTO eventTO) {
        boolean insertResult = false;
        LogConfigTO logConfigTO = getCurrentTableConfig(SERVER_ADMIN_LOG);
        if(logConfigTO == null)
            return insertResult;
        insertResult = logDAO.insertServerEvent(eventTO, logConfigTO);
        return insertResult;
    }

    @Override
    @Transactional(rollbackFor = RootException.class)
    public boolean insertAdminEvent(int eventId, String description, Level logLevel, String siteId, String adminName, String domainId) {
        ServerAdminEventTO eventTo = new ServerAdminEventTO();
        try {
            AdministratorTO adminTxObj = AdminRightsContextHolder.getCurrentAdmin();

            // 1. One of the primary key
            eventTo.setId(eventId);

            // 2. Event description
            eventTo.setDescription(description);

            // 3. extracting server ID
            eventTo.setServerId(getServerId());

            // 4. Setting site ID
            if (StringUtils.isBlank(siteId)) {
                // A blank site ID falls back to the local site.
                eventTo.setSiteId(serverDao.getLocalSite().getId());
            } else {
                eventTo.setSiteId(siteId);
            }

            // 5. Setting Severity
            eventTo.setSeverity(logLevel.intValue());

            // 6. Getting time from Database
            eventTo.setTimestamp(logDAO.getCurrentDatabaseTime());

            // 7. USN
            eventTo.setUsn(usnManager.getNextUSN());

            // 8. Admin name from tx object
            if (StringUtils.isBlank(adminName)) {
                // A blank admin name falls back to the administrator in the current context.
                eventTo.setAdminName(adminTxObj.getUserName());
            } else {
                eventTo.setAdminName(adminName);
            }

            // 9. domain id
            eventTo.setDomainId(domainId);
        } catch (DAOException e1) {
            // On a DAOException the event is still inserted, with only the fields set before the
            // failure.
            logger.error("insertAdminEvent>> adding entry to server_admin_log failed {}", e1.getMessage());
        }
        return insertAdminEvent(eventTo);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public boolean insertPolicyEvent(EventTO eventTO) {
        boolean insertResult = false;
        LogConfigTO logConfigTO = getCurrentTableConfig(SERVER_POLICY_LOG);
        if(logConfigTO == null)
            return insertResult;
        insertResult = logDAO.insertServerEvent(eventTO, logConfigTO);
        return insertResult;
    }

    /**
     * Default propagation joins the caller's transaction; under proxy-based transactions the
     * self-call at the end does not start a new one.
     */
    @Override
    @Transactional
    public boolean insertPolicyEvent(int id, String eventDescription, String eventData, String domainId,
                                     String objectId, String adminId, String siteId) {
        // Policy events get no severity. Event data is set only when non-empty, and that decides
        // isDataAvailable in the insert.
        EventTO eventTO = new EventTO();

        // 1. Injecting next USN
        eventTO.setUsn(usnManager.getNextUSN());

        // 2. Setting Domain ID
        eventTO.setDomainId(domainId);

        // 3. Setting site ID
        eventTO.setSiteId(siteId);

        // 4. Setting ServerId
        eventTO.setServerId(getServerId());

        // 5. Setting time
        eventTO.setTimestamp(logDAO.getCurrentDatabaseTime());

        // 6. EVENT ID
        eventTO.setId(id);

        //7. OBJECT ID
        eventTO.setObjectId(objectId);

        //8. ADMINISTRATOR ID
        eventTO.setAdministratorId(adminId);

        //9. DESCRIPTION
        eventTO.setDescription(eventDescription);

        //10. SETTING EVENT DATA
        if (!StringUtils.isEmpty(eventData))
            eventTO.setData(eventData);

        return insertPolicyEvent(eventTO);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public boolean insertClientEvent(EventTO eventTO) {
        boolean insertResult = false;
        LogConfigTO logConfigTO = getCurrentTableConfig(SERVER_CLIENT_LOG);
        if(logConfigTO == null)
            return insertResult;
        insertResult = logDAO.insertServerEvent(eventTO, logConfigTO);
        return insertResult;
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public boolean insertClientEvent(int id, String description, Level level, String siteId) {
        EventTO eventTO = new EventTO();
        // 1. One of the primary key
        eventTO.setId(id);
        // 2. The Description of the event
        eventTO.setDescription(description);
        // 3. Getting server ID
        eventTO.setServerId(getServerId());
        // 4. Setting site ID
        eventTO.setSiteId(siteId);
        // 5. Setting the severity
        eventTO.setSeverity(level.intValue());
        // 6. Getting time stamp from database side
        eventTO.setTimestamp(logDAO.getCurrentDatabaseTime());
        // 7. Getting next USN
        eventTO.setUsn(usnManager.getNextUSN());
        return insertClientEvent(eventTO);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public boolean insertEnforcerEvent(EventTO eventTO) {
        boolean insertResult = false;
        LogConfigTO logConfigTO = getCurrentTableConfig(SERVER_ENFORCER_LOG);
        if(logConfigTO == null)
            return insertResult;
        insertResult = logDAO.insertServerEvent(eventTO, logConfigTO);
        return insertResult;
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public boolean insertEnforcerEvent(int id, String description, Level logLevel, String siteId) {
        EventTO eventTO = new EventTO();
        // 1. One of the primary key
        eventTO.setId(id);
        // 2. The Description of the event
        eventTO.setDescription(description);
        // 3. Getting server ID
        eventTO.setServerId(getServerId());
        // 4. Setting site ID
        eventTO.setSiteId(siteId);
        // 5. Setting the severity
        eventTO.setSeverity(logLevel.intValue());
        // 6. Getting time stamp from database side
        eventTO.setTimestamp(logDAO.getCurrentDatabaseTime());
        // 7. Getting next USN
        eventTO.setUsn(usnManager.getNextUSN());
        return insertEnforcerEvent(eventTO);
    }

    /**
     * return the configuration details of a log table
     * @param logType - UNIQUE ID OF A LOG TABLE
     * @return - LogConfigTO
     */
    private synchronized LogConfigTO getCurrentTableConfig(Integer logType) {
        // The method is synchronized so concurrent inserts through this bean do not both detect a
        // full or expired table and switch it twice.
        String currentTableName = null;

        /**
         * FETCH THE DETAILS ABOUT THE CURRENT LOG FROM DB
         * SWITCH IF THE CONDITION IS TRUE
         */
        LogConfigTO logConfigTO = logDAO.getCurrentLogDetails(logType);
        if (logConfigTO != null) {
            // When both limits are zero or below, the log is treated as disabled: the caller gets
            // null and writes nothing.
            if ((logConfigTO.getMaximumSize() <= 0) && (logConfigTO.getExpiration() <= 0)){
                logConfigTO = null;
            } else if (((logConfigTO.getMaximumSize() > 0) && (logConfigTO.getCurrentNumberOfRows() > 0) &&
                    (logConfigTO.getCurrentNumberOfRows() >= logConfigTO.getMaximumSize())) ||
                            (logConfigTO.getExpiration() > 0 && (logDAO.getCurrentDatabaseTime() - logConfigTO.getSwitchTime() > logConfigTO.getExpiration() * 86400000L))) {
                // Switch when a positive maximumSize is set and the table holds at least that many rows, or when more than
                // expiration days have passed since the last switch. For 7 days that is 7 *
                // 86400000 = 604800000 ms; the long literal keeps the product from overflowing
                // int.
                currentTableName = getNextTableName(logConfigTO.getTableList(), logConfigTO.getCurrentTable());
                // The next table is truncated before the config points to it, so the reset row
                // count of 0 matches its contents.
                logDAO.truncateLogTable(currentTableName);
                logConfigTO.setCurrentNumberOfRows(0);
                logConfigTO.setSwitchTime(logDAO.getCurrentDatabaseTime());
                logConfigTO.setCurrentTable(currentTableName);
                // The new current table, row count and switch time are saved so that later lookups
                // see the switched state.
                logDAO.updateLogConfigTable(logConfigTO);
                logger.info("Log table has been switched for the log type :" + logConfigTO.getLogType() +
                                " and the current table name is :" + logConfigTO.getCurrentTable());
            }
        }
        return logConfigTO;
    }

    /**
     * GET NEXT TABLE NAME FROM THE LIST OF TABLES IN A LOG
     * @param tableList - LIST OF TABLE
     * @param currentTableName - CURRENT TABLE NAME
     * @return - NEXT TABLE NAME IN THE LIST
     */
    public static String getNextTableName(String tableList, String currentTableName) {
        // Tables are used in list order and wrap around: for "a,b,c", "a" gives "b" and "c" gives
        // "a". An unknown name also gives "a", and a null argument gives null.
        String nextTable = null;
        if((tableList!= null) && (currentTableName!=null)) {
            String[] tables = tableList.split(",");
            int length = tables.length;
            nextTable = tables[0];
            for(int i=0; i<length-1; i++) {
                if(tables[i].equals(currentTableName)) {
                    nextTable = tables[i+1];
                    break;
                }
            }
        }
        return nextTable;
    }

    /*
    * Returns server ID
     */
    private String getServerId() {
        // Every int overload calls this, so a blank scm.server.id property makes those inserts
        // throw instead of writing.
        if (StringUtils.isBlank(serverId))
            throw new IllegalStateException("server ID was empty");

        return serverId;
    }
    static boolean insertServerEvent_aroundBody2(LogManagerImpl t, int id, String d, Level l, String s) { return t.insertServerEvent(id, d, l, s); }
    static boolean insertAdminEvent_aroundBody4(LogManagerImpl t, ServerAdminEventTO e) { return t.insertAdminEvent(e); }
    static boolean insertAdminEvent_aroundBody6(LogManagerImpl t, int id, String d, Level l, String s, String a, String dom) { return t.insertAdminEvent(id, d, l, s, a, dom); }
    static boolean insertPolicyEvent_aroundBody8(LogManagerImpl t, EventTO e) { return t.insertPolicyEvent(e); }
    static boolean insertEnforcerEvent_aroundBody18(LogManagerImpl t, int id, String d, Level l, String s) { return t.insertEnforcerEvent(id, d, l, s); }
}
