package com.lanretro.sepm.server.module.dashboard;

import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;

import java.util.Date;

/**
 * Dashboard service. retrieveDashboardStatus combines system status, action summary and
 * unprotected endpoint counts and may throw any RootException. The two narrower calls throw only
 * DAOException. actionSummaryStartDate is the lower bound of the action summary window.
 */
public interface DashboardManager {

    /**
     * This method retrieves dashboard status.
     * 
     * The data include system status, action summary statistics and unprotected endpoints count, it is for the
     * dashboard page.
     * 
     * @param adminTO
     *            administrator data transfer object
     * @param actionSummaryStartDate
     *            start date for action summary statistics
     * @return DashboardStatusTO data transfer object for dashboard status data
     * @throws RootException
     */
    DashboardStatusTO retrieveDashboardStatus(AdministratorTO adminTO, final Date actionSummaryStartDate)
            throws RootException;

    /**
     * This method retrieves system status.
     * 
     * @return SystemStatusTO data transfer object for system status
     * @throws DAOException
     */
    SystemStatusTO retrieveSystemStatus() throws DAOException;

    /**
     * This method retrieves action summary statistics.
     * 
     * @param adminTO
     *            administrator data transfer object
     * @param actionSummaryStartDate
     *            start date for action summary statistics
     * @return DashboardStatusTO data transfer object for dashboard status data
     * @throws DAOException
     */
    DashboardStatusTO retrieveActionSummary(AdministratorTO adminTO, final Date actionSummaryStartDate)
            throws DAOException;
}
