/*
 * Declares data access for commands: listing command status by filter, paging through and counting
 * per-client status details for one command, reading and updating an auto-refresh time keyed by
 * admin id, storing a command with target and source GUIDs, and checking risk event logs.
 */
package com.lanretro.sepm.server.module.client.command;

import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.model.PagingOptionsTO;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Command;
import com.lanretro.sepm.server.module.monitor.commandstatus.ClientCommandStatusFilterTO;
import com.lanretro.sepm.server.module.monitor.commandstatus.ClientCommandStatusTO;
import com.lanretro.sepm.server.module.monitor.commandstatus.CommandStatusFilterTO;
import com.lanretro.sepm.server.module.monitor.commandstatus.CommandStatusTO;

import java.util.List;

public interface CommandDAO {

    List<CommandStatusTO> getCommandsStatus(CommandStatusFilterTO statusFilterTo);

    int updateAutoRefreshTime(int autoRefreshTime, String adminId);

    int getAutoRefreshTime(String adminId);

    List<ClientCommandStatusTO> getCommandStatusDetails(String commandId, ClientCommandStatusFilterTO filterTo,
            PagingOptionsTO pagingoptionsTO);

    /**
     * Takes the same arguments as getCommandStatusDetails, paging options included.
     */
    long getCommandStatusDetailsCount(String commandId, ClientCommandStatusFilterTO filterTo, PagingOptionsTO pagingoptionsTO);

    /**
     * The only declared method that throws the checked DAOException.
     */
    void addCommand(Command command, GUID targetId, GUID sourceId) throws DAOException;

    boolean hasAllRiskEventLogsForCommand(String hardwareKey, String commandId);
}
