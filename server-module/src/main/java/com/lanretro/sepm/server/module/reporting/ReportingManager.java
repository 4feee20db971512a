/*
 * Declares reporting calls whose date-ranged methods take only a ReportFormat, where ReportingDAO
 * takes explicit start and end times. They return types such as RiskDistributionTO,
 * MalwareClientStats and InfectedClientStats rather than the DAO's ReportingTO and RiskTO. Methods
 * that take a ReportFormat or a domainId also declare InvalidArgumentException, and the rest
 * declare only DAOException.
 */
package com.lanretro.sepm.server.module.reporting;

import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.server.module.common.model.AutoResolvedAttacks;
import com.lanretro.sepm.server.module.common.model.ClientDefStatus;
import com.lanretro.sepm.server.module.common.model.ClientVersionTO;
import com.lanretro.sepm.server.module.common.model.ClientsOnlineStats;
import com.lanretro.sepm.server.module.common.model.ContentDownloadSource;
import com.lanretro.sepm.server.module.common.model.InfectedClientStats;
import com.lanretro.sepm.server.module.common.model.MalwareClientStats;
import com.lanretro.sepm.server.module.common.model.RiskDistributionTO;

import java.util.List;
import java.util.Map;

public interface ReportingManager {
    Map<String, String> getThreatStats() throws DAOException;

    /**
     * Returns a list, while the DAO's risk query returns one RiskTO or null.
     */
    List<RiskDistributionTO> getRiskDistributionStats(ReportFormat reportFormat) throws DAOException, InvalidArgumentException;

    List<MalwareClientStats> getMalwareAffectedClientCount(ReportFormat reportFormat) throws DAOException, InvalidArgumentException;

    List<AutoResolvedAttacks> getAutoResolvedAttacksCount(ReportFormat reportFormat) throws DAOException, InvalidArgumentException;

    List<ClientDefStatus> getClientDefStatus() throws  DAOException;

    List<ClientsOnlineStats> getClientsOnlineOfflineStats() throws  DAOException;

    List<ClientVersionTO> getClientVersion() throws  DAOException;

    /**
     * Takes a domainId, although ReportingDAO.getClientContentDownloadSources takes no argument.
     */
    List<ContentDownloadSource> getClientContentDownloadSources(String domainId) throws DAOException, InvalidArgumentException;

    List<InfectedClientStats> getInfectedClientStats(ReportFormat reportFormat) throws DAOException, InvalidArgumentException;

}
