package com.lanretro.sepm.server.module.monitor.commandstatus;

import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.model.PagingOptionsTO;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;

import java.util.List;

public interface CommandStatusManager {
    /**
     * Get filtered list of command statuses to display on monitor->command status page
     */
    List<CommandStatusTO> retrieveCommandStatus(CommandStatusFilterTO commandStatusFilterTO);

    /**
     * Returns Command status auto refresh time setting for this administrator.
     */
    int retrieveAutoRefreshTime(AdministratorTO adminTO);

    /**
     * Update Command status auto refresh time setting for this administrator.
     */
    void updateAutoRefreshTime(int commandStatusAutoRefresh, AdministratorTO adminTO);

    /**
     * gets the list of all client status targeted for this command
     */
    List<ClientCommandStatusTO> retrieveCommandStatusDetails(String commandId, ClientCommandStatusFilterTO clientCommandstatusFilterTO,PagingOptionsTO pagingOptionsTO) throws DAOException ;

    /**
     * Takes the same arguments as retrieveCommandStatusDetails, so one filter gives both the page
     * of rows and their total.
     */
    long getCommandStatusDetailsCount(String commandId, ClientCommandStatusFilterTO clientCommandstatusFilterTO,
            PagingOptionsTO pagingOptionsTO) throws DAOException;
}
