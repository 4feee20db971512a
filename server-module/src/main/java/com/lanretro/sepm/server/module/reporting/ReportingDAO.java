/*
 * Declares the read queries for reporting: counts and lists of client, risk and malware
 * statistics. The date-ranged methods take start and end as OffsetDateTime, and three of them also
 * take a ReportFormat that supplies a time-zone offset and a report type.
 */
package com.lanretro.sepm.server.module.reporting;

import com.lanretro.sepm.server.module.common.model.ClientDefStatus;
import com.lanretro.sepm.server.module.common.model.ClientVersionTO;
import com.lanretro.sepm.server.module.common.model.ClientsOnlineStats;
import com.lanretro.sepm.server.module.common.model.ContentDownloadSource;
import com.lanretro.sepm.server.module.common.model.ReportingTO;
import com.lanretro.sepm.server.module.common.model.RiskTO;

import java.time.OffsetDateTime;
import java.util.List;

public interface ReportingDAO {

    int getInfectedComputerCountByAdmin();

    /**
     * Returns a single RiskTO, which the implementation takes as the first row, or null when there
     * are no rows.
     */
    RiskTO getRiskDistributionStats(OffsetDateTime startDate, OffsetDateTime endDate);

    List<ReportingTO> getMalwareClientStats(OffsetDateTime startDate, OffsetDateTime endDate, ReportFormat reportFormat);


    List<ReportingTO> getAutoResolvedAttacksCount(OffsetDateTime startDate, OffsetDateTime endDate,ReportFormat reportFormat);

    List<ClientDefStatus> getClientDefStatus();

    List<ClientsOnlineStats> getClientsOnlineOfflineStats();

    List<ClientVersionTO> getClientVersion();

    List<ContentDownloadSource> getClientContentDownloadSources();

    List<ReportingTO> getInfectedClientStats(OffsetDateTime startDate, OffsetDateTime endDate, ReportFormat reportFormat);
}
