/*
 * Runs the reporting queries through a MyBatis SqlSession, with each statement addressed as
 * NAMESPACE plus a statement id. The date-ranged methods format both OffsetDateTime bounds as
 * "yyyy-MM-dd HH:mm:ss" strings. They put these, along with any ReportFormat values, into a
 * HashMap passed as the parameter object, while the other methods pass a fixed map or no
 * parameter. Key names differ between statements, so each mapper statement must read the exact
 * names used here.
 */
package com.lanretro.sepm.server.module.reporting;

import com.lanretro.sepm.core.database.mybatis.OrdinarySqlSessionDaoSupportImpl;
import com.lanretro.sepm.server.module.common.model.ClientDefStatus;
import com.lanretro.sepm.server.module.common.model.ClientVersionTO;
import com.lanretro.sepm.server.module.common.model.ClientsOnlineStats;
import com.lanretro.sepm.server.module.common.model.ContentDownloadSource;
import com.lanretro.sepm.server.module.common.model.ReportingTO;
import com.lanretro.sepm.server.module.common.model.RiskTO;

import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class ReportingDAOImpl extends OrdinarySqlSessionDaoSupportImpl implements ReportingDAO {
    /**
     * Statement ids are prefixed with this package name, so the mapper namespace must be
     * "com.lanretro.sepm.server.module.reporting".
     */
    private static final String NAMESPACE = ReportingDAOImpl.class.getPackage().getName();

    @Override
    public int getInfectedComputerCountByAdmin() {
        Map<String, Object> args = new HashMap<>();
        // Only rows whose deleted value is 0 are counted. selectOne expects a single row, and the
        // result is unboxed to int.
        args.put("deleted", 0);
        return getSqlSession().selectOne(NAMESPACE + ".getInfectedClientCount", args);
    }

    @Override
    public RiskTO getRiskDistributionStats(OffsetDateTime startDate, OffsetDateTime endDate) {
        // The pattern leaves out the offset, so the string is the wall-clock time in the
        // OffsetDateTime's own offset, not converted to UTC. A null startDate or endDate throws
        // NullPointerException when format is called.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        Map<String, Object> args = new HashMap<>();
        args.put("StartDate", startDate.format(formatter));
        args.put("EndDate", endDate.format(formatter));
        List<RiskTO> result = getSqlSession().selectList(NAMESPACE + ".getRiskDistributionStats",args);
        // A null or empty result list gives null rather than an empty RiskTO, so callers must
        // check for null.
        return (result == null || result.isEmpty() ? null : result.get(0));
    }

    @Override
    public List<ReportingTO> getMalwareClientStats(OffsetDateTime startDate, OffsetDateTime endDate, ReportFormat reportFormat) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        Map<String, Object> args = new HashMap<>();
        args.put("StartDate", startDate.format(formatter));
        args.put("EndDate", endDate.format(formatter));
        // toEpochSecond drops sub-second precision before the multiplication by 1000, so epoch
        // second 1700 is sent as 1700000, a millisecond value.
        args.put("StartDateInSeconds", startDate.toEpochSecond() * 1000);
        args.put("EndDateInSeconds", endDate.toEpochSecond() * 1000);
        args.put("TzOffsetInMinutes", reportFormat.getTimeZoneOffsetInMinutes());
        // toUpperCase uses the default locale. A null reportFormat or a null report type throws
        // NullPointerException before the query runs.
        args.put("GroupBy", reportFormat.getReportType().toUpperCase());
        return getSqlSession().selectList(NAMESPACE + ".getMalwareClientStats", args);
    }
    
    @Override
    public List<ReportingTO> getAutoResolvedAttacksCount(OffsetDateTime startDate, OffsetDateTime endDate, ReportFormat reportFormat) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        Map<String, Object> args = new HashMap<>();
        args.put("StartDate", startDate.format(formatter));
        args.put("EndDate", endDate.format(formatter));
        // Uses the same keys as getMalwareClientStats minus the two millisecond bounds, under a
        // different statement id.
        args.put("TzOffsetInMinutes",reportFormat.getTimeZoneOffsetInMinutes());
        args.put("GroupBy", reportFormat.getReportType().toUpperCase());
        return getSqlSession().selectList(NAMESPACE + ".getAutoResolvedAttacks", args);
    }

	@Override
	public List<ClientDefStatus> getClientDefStatus() {
		Map<String, Object> args = new HashMap<>(); 
		// The pattern type is fixed in code, so callers cannot ask for another.
		args.put("PatternType", "VIRUS_DEFS");
		return getSqlSession().selectList(NAMESPACE+ ".getClientDefStatus", args);
	}

	@Override
	public List<ClientsOnlineStats> getClientsOnlineOfflineStats() {
		Map<String, Object> args = new HashMap<>(); 
		// An empty map is passed, so this statement gets no parameter values.
		return getSqlSession().selectList(NAMESPACE+".getClientsOnlineOfflineStats", args);
	}

	@Override
	public List<ClientVersionTO> getClientVersion() {
    // No parameter object is passed at all.
    return getSqlSession().selectList(NAMESPACE+".getClientVersion");
	}

  @Override
  public List<ContentDownloadSource> getClientContentDownloadSources() {
    return getSqlSession().selectList(NAMESPACE+".getClientContentDownloadSource");
  }

  @Override
    public List<ReportingTO> getInfectedClientStats(OffsetDateTime startDate, OffsetDateTime endDate, ReportFormat reportFormat) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        Map<String, Object> args = new HashMap<>();
        // This statement reads StartAt, EndAt and ReportType instead of the StartDate, EndDate and
        // GroupBy keys used above, so its mapper must use these names.
        args.put("StartAt", startDate.format(formatter));
        args.put("EndAt", endDate.format(formatter));
        args.put("TzOffsetInMinutes", reportFormat.getTimeZoneOffsetInMinutes());
        args.put("ReportType", reportFormat.getReportType().toUpperCase());
        return getSqlSession().selectList(NAMESPACE + ".getInfectedClientStats", args);
    }
}
