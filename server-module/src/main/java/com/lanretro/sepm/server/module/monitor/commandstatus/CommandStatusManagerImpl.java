/*
 * Reads command status data through CommandDAO and enriches it before returning it. Summary rows
 * get a total client count, a completion percentage and a formatted issue date. Detail queries run
 * with read-only rights enabled in the thread's admin context, and that flag is switched off again
 * in a finally block. PowerEraser detail rows in particular sub-states get an XML result telling
 * whether all risk event logs are available.
 */
package com.lanretro.sepm.server.module.monitor.commandstatus;

import com.lanretro.sepm.core.common.util.DateTimeUtil;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.model.PagingOptionsTO;
import com.lanretro.sepm.server.module.admin.administrator.AdminRightsContextHolder;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.client.command.CommandDAO;
import com.lanretro.sepm.server.module.common.bl.database.DatabaseConfigManager;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Command;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CommandStatusManagerImpl implements CommandStatusManager {

    /**
     * The %s placeholder is filled with "Yes" or "No".
     */
    private static final String LOG_CAPTURE_RESULT_XML = "<LogCaptureResult AllRiskEventLogsAvailable=\"%s\" />";

    @Autowired
    private CommandDAO commandStatusDAO;

    @Autowired
    private DatabaseConfigManager dbConfigMgr;

    @Override
    public List<CommandStatusTO> retrieveCommandStatus(CommandStatusFilterTO commandStatusFilterTO) {
        // Overwrites the caller's filter object, so the caller sees range type 1 afterwards.
        if (commandStatusFilterTO.getTimeRangeType() == 0) {
            commandStatusFilterTO.setTimeRangeType(1);
        }

        List<CommandStatusTO> commandStatusList = commandStatusDAO.getCommandsStatus(commandStatusFilterTO);
        for (CommandStatusTO commandStatusTO : commandStatusList) {
            int completionStatus = 0;
            // Sums all seven state counts; this total is stored as the affected client count.
            int overallTotal = commandStatusTO.getNotReceivedCount() + commandStatusTO.getReceivedCount() + commandStatusTO.getInProgressCount()
                    + commandStatusTO.getCompletedCount() + commandStatusTO.getRejectedCount() + commandStatusTO.getCancelledCount() + commandStatusTO.getErrorCount();
            // With no clients the status stays 0 instead of dividing by zero.
            if (overallTotal != 0) {
                // Completed, rejected, cancelled and error count as finished. Example: 2 not
                // received, 1 in progress, 5 completed and 2 errors give 7/10, and Math.round
                // gives a status of 70.
                float fractionOfCommandsCompleted = (float) (commandStatusTO.getCompletedCount() + commandStatusTO.getRejectedCount() + commandStatusTO.getCancelledCount() + commandStatusTO
                        .getErrorCount()) / overallTotal;
                completionStatus = Math.round(fractionOfCommandsCompleted * 100);
            }
            commandStatusTO.setAffectedClientsCount(overallTotal);
            commandStatusTO.setStatus(completionStatus);
            // The DAO returns the issue time as epoch milliseconds in text form; non-numeric text
            // throws NumberFormatException.
            String create_time = commandStatusTO.getDateIssued();
            if (create_time != null) {
                Date date = new Date(Long.parseLong(create_time));
                Date gmtDate = DateTimeUtil.convertGMTDate(date, TimeZone.getDefault());
                // The long month pattern prints the full month name, for example "05 March 2021
                // 14:03:09".
                String dateStr = DateTimeUtil.formatDate(gmtDate, "dd MMMMMMMM yyyy HH:mm:ss");
                commandStatusTO.setDateIssued(dateStr);
            }
        }
        return commandStatusList;
    }

    @Override
    public int retrieveAutoRefreshTime(AdministratorTO adminTO) {
        return commandStatusDAO.getAutoRefreshTime(adminTO.getId());
    }

    @Override
    @Transactional
    public void updateAutoRefreshTime(int commandStatusAutoRefresh, AdministratorTO adminTO) {
        commandStatusDAO.updateAutoRefreshTime(commandStatusAutoRefresh, adminTO.getId());

    }

    @Override
    public List<ClientCommandStatusTO> retrieveCommandStatusDetails(String commandId, ClientCommandStatusFilterTO clientCommandstatusFilterTO, PagingOptionsTO pagingOptionsTO) throws DAOException {
        List<ClientCommandStatusTO> commandsStatusDetail;
        try {
            // Enabled before the DAO call. The finally block sets it to false whether the call
            // succeeds or fails, rather than restoring the previous value.
            AdminRightsContextHolder.getContext().setIncludeReadOnly(true);
            commandsStatusDetail = commandStatusDAO.getCommandStatusDetails(commandId, clientCommandstatusFilterTO, pagingOptionsTO);
            // Runs inside the same try block, so its lookups also happen with read-only rights
            // enabled.
            commandsStatusDetail = updatePowerEraserCommandWithEventCaptureResult(commandsStatusDetail);
        } catch (DataAccessException e) {
            // Only Spring DataAccessException is wrapped with this message key; other runtime
            // exceptions pass through unchanged.
            throw new DAOException("error.monitor.commandStatus.detail.retrieve", e);
        } finally {
            AdminRightsContextHolder.getContext().setIncludeReadOnly(false);
        }
        return commandsStatusDetail;
    }

    @Override
    public long getCommandStatusDetailsCount(String commandId, ClientCommandStatusFilterTO clientCommandstatusFilterTO, PagingOptionsTO pagingOptionsTO) throws DAOException {
        try {
            AdminRightsContextHolder.getContext().setIncludeReadOnly(true);
            return commandStatusDAO.getCommandStatusDetailsCount(commandId, clientCommandstatusFilterTO, pagingOptionsTO);
        } catch (DataAccessException e) {
            throw new DAOException("error.monitor.commandStatus.detail.retrieve", e);
        } finally {
            AdminRightsContextHolder.getContext().setIncludeReadOnly(false);
        }
    }


    /**
     * Edits matching items in place and returns the same list; a null or empty list is returned
     * untouched. Each item causes a configuration lookup by command and domain GUID.
     */
    private List<ClientCommandStatusTO> updatePowerEraserCommandWithEventCaptureResult(List<ClientCommandStatusTO> commandsStatusDetail) throws DAOException {
        if (commandsStatusDetail != null && commandsStatusDetail.size() > 0) {
            for (ClientCommandStatusTO item: commandsStatusDetail) {
                Command metadata = (Command) dbConfigMgr.getTopLevelObject(new GUID(item.getCommandId()), "Command", new GUID(item.getDomainId()));
                //Check if it is a PowerEraser command in state 3 with sub-state 101 or 108.
                if (metadata != null && metadata.getName().indexOf("PowerEraser") > 0 &&
                        item.getStateId() == 3 &&
                        (item.getSubStateId() == 101 || item.getSubStateId() == 108) ) {
                    // Runs one DAO query per matching item, keyed by computer and command.
                    boolean logAvailable = commandStatusDAO.hasAllRiskEventLogsForCommand(item.getComputerId(), item.getCommandId());
                    String logCaptureResult = String.format(LOG_CAPTURE_RESULT_XML, logAvailable ? "Yes": "No");
                    item.setResultInXML(logCaptureResult);
                }
            }
        }
        return commandsStatusDetail;
    }
}
