/*
 * Turns reporting data from the DAO into lists and maps for display: an infected client count,
 * risk counts per protection technology, time series of malware-affected clients, auto-resolved
 * attacks and infected clients, client definition status, online state, client versions and
 * localized content download sources. The three time-series methods share one path. They validate
 * the ReportFormat and pass UTC bounds to the DAO query. They build a zero-count slot for every
 * hour, day, week or month between the time-zone-local bounds and copy DAO counts onto matching
 * slots. Finally they convert each slot's local calendar fields to epoch seconds and sort
 * ascending. The logger and resource bundle are static, set once when the class loads and shared
 * by all instances.
 */
package com.lanretro.sepm.server.module.reporting;

import com.lanretro.sepm.core.common.util.DateTimeUtil;
import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.common.util.ValidationUtil;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.module.common.model.AutoResolvedAttacks;
import com.lanretro.sepm.server.module.common.model.ClientDefStatus;
import com.lanretro.sepm.server.module.common.model.ClientVersionHelper;
import com.lanretro.sepm.server.module.common.model.ClientVersionTO;
import com.lanretro.sepm.server.module.common.model.ClientsOnlineStats;
import com.lanretro.sepm.server.module.common.model.ContentDownloadSource;
import com.lanretro.sepm.server.module.common.model.InfectedClientStats;
import com.lanretro.sepm.server.module.common.model.MalwareClientStats;
import com.lanretro.sepm.server.module.common.model.ReportingTO;
import com.lanretro.sepm.server.module.common.model.RiskDistributionTO;
import com.lanretro.sepm.server.module.common.model.RiskTO;

import java.time.OffsetDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * Class to implement ReportingManager
 */
@Service
public class ReportingManagerImpl implements ReportingManager {

    /**
     * Put in front of a stored source key, after its first two characters are dropped, to form the
     * resource bundle key that names a content download source.
     */
    public static final String CONTENT_DOWNLOAD_SOURCE_PREFIX = "client.content.source.";

    private static Logger logger;
    private static ResourceBundleService resourceBundle ;

    @Autowired
    private ReportingDAO reportingDAO;

    static {
        logger = LoggerFactory.getLogger(ReportingManagerImpl.class.getName());
        // The bundle supplies the localized names for risk distribution rows and content download
        // sources.
        resourceBundle = ServerUtil.getResourceBundle();
    }

    /**
     * Returns two string entries: infectedClients, the DAO's infected computer count, and
     * lastUpdated, the server time turned into text by string concatenation.
     */
    @Override
    public Map<String, String> getThreatStats() throws DAOException {

        Map<String, String> infectedClientsMap = new HashMap<>();
        int threatCount = reportingDAO.getInfectedComputerCountByAdmin();
        logger.debug("The number of current infected clients are: " + threatCount);

        infectedClientsMap.put("infectedClients", String.valueOf(threatCount));
        infectedClientsMap.put("lastUpdated", "" + DateTimeUtil.getServerTime());
        return infectedClientsMap;
    }

    /**
     * Both bounds are read in UTC, so the report's time zone plays no part here, and the single
     * RiskTO from the DAO is spread into per-technology rows.
     */
    @Override
    public List<RiskDistributionTO> getRiskDistributionStats(ReportFormat reportFormat)
            throws DAOException, InvalidArgumentException {

        List<RiskDistributionTO> riskDistributionTOList;

        // Validation runs before any epoch field of the format is read.
        ValidationUtil.validateObjectAndReturnMessageFromResourceBundle(reportFormat);

        OffsetDateTime startDate = DateTimeUtil.getDateTime(reportFormat.getEpochStartTimeInSeconds(), "UTC");
        OffsetDateTime endDate = DateTimeUtil.getDateTime(reportFormat.getEpochEndTimeInSeconds(), "UTC");

        RiskTO riskTO = reportingDAO.getRiskDistributionStats(startDate, endDate);
        riskDistributionTOList = getRiskDistributionTOs(riskTO);
        return riskDistributionTOList;
    }

    @Override
    public List<MalwareClientStats> getMalwareAffectedClientCount(ReportFormat reportFormat)
            throws DAOException, InvalidArgumentException {
        List<MalwareClientStats> malwareClientStatsList = new ArrayList<>();
        List<ReportingTO> reportingTOList;

        // Forced on before validation, so the backfill branch below runs on every call whatever
        // the caller set.
        reportFormat.setZeroBackfillEnabled(true);
        ValidationUtil.validateObjectAndReturnMessageFromResourceBundle(reportFormat);
        if (reportFormat.getTimeZoneOffsetInMinutes() == 0) {
            // if timeZoneOffsetInMinutes is not passed in by the user, the default offset is set.
            reportFormat.setTimeZoneOffsetInMinutes(DateTimeUtil.getOffsetMinutesFromTimeZone(reportFormat.getTimeZone(),reportFormat.getEpochStartTimeInSeconds()));
        }

        // These local-zone bounds only drive the backfill slots, so slots follow the report's
        // calendar; e.g. a UTC-midnight start in a zone at -300 minutes is 19:00 of the previous
        // local day, so the first day slot is that earlier date.
        OffsetDateTime startDate = DateTimeUtil.getDateTime(reportFormat.getEpochStartTimeInSeconds(), reportFormat.getTimeZone());
        OffsetDateTime endDate = DateTimeUtil.getDateTime(reportFormat.getEpochEndTimeInSeconds(), reportFormat.getTimeZone());

        // The DAO gets UTC bounds together with the format, which carries the report type and the
        // offset filled in above.
        reportingTOList = reportingDAO.getMalwareClientStats(DateTimeUtil.getDateTime(reportFormat.getEpochStartTimeInSeconds(), "UTC"), DateTimeUtil.getDateTime(reportFormat.getEpochEndTimeInSeconds(), "UTC"), reportFormat);
        // A DAO row keeps its count only if a generated slot has an equal hashCode; rows with no
        // matching slot are dropped and slots with no row stay at zero.
        if (reportFormat.isZeroBackfillEnabled()) {
            reportingTOList = generateBackFillData(reportingTOList, reportFormat.getReportType(), startDate, endDate);
        }
        for (ReportingTO reportingTO : reportingTOList) {
            // Each slot's local year, month, day and hour are turned back into an epoch second in
            // the report's zone, giving one point per slot.
            long epochTimeInSeconds = DateTimeUtil.convertToEpochInSecondsFromLocalTime(reportingTO.getYear(), reportingTO.getMonth(), reportingTO.getDay(), reportingTO.getHour(),reportFormat.getTimeZone());
            MalwareClientStats malwareclientStats = new MalwareClientStats();
            malwareclientStats.setClientsCount(reportingTO.getCount());
            malwareclientStats.setEpochTime(epochTimeInSeconds);
            malwareClientStatsList.add(malwareclientStats);

        }
        // sort by epoch time in ascending order.
        Collections.sort(malwareClientStatsList, new Comparator<MalwareClientStats>() {
            @Override
            public int compare(MalwareClientStats malwareClientStats1, MalwareClientStats malwareClientStats2) {
                // Long.compare avoids the overflow that subtracting two epoch values and casting
                // to int could cause; sorting is needed because the merged list comes from HashMap
                // values in no fixed order.
                return Long.compare(malwareClientStats1.getEpochTime(), malwareClientStats2.getEpochTime());
            }
        });
        return malwareClientStatsList;
    }

    /**
     * Same flow as getMalwareAffectedClientCount, including the offset default, but reads
     * auto-resolved attack counts from the DAO.
     */
    @Override
    public List<AutoResolvedAttacks> getAutoResolvedAttacksCount(ReportFormat reportFormat) throws DAOException, InvalidArgumentException {
        List<AutoResolvedAttacks> autoResolvedAttacksList = new ArrayList<>();
        List<ReportingTO> reportingTOList;
        reportFormat.setZeroBackfillEnabled(true);

        ValidationUtil.validateObjectAndReturnMessageFromResourceBundle(reportFormat);

        if (reportFormat.getTimeZoneOffsetInMinutes() == 0) {
            // if timeZoneOffsetInMinutes is not passed in by the user, the default offset is set.
            reportFormat.setTimeZoneOffsetInMinutes(DateTimeUtil.getOffsetMinutesFromTimeZone(reportFormat.getTimeZone(), reportFormat.getEpochStartTimeInSeconds()));
        }

        OffsetDateTime startDate = DateTimeUtil.getDateTime(reportFormat.getEpochStartTimeInSeconds(), reportFormat.getTimeZone());
        OffsetDateTime endDate = DateTimeUtil.getDateTime(reportFormat.getEpochEndTimeInSeconds(), reportFormat.getTimeZone());

        reportingTOList = reportingDAO.getAutoResolvedAttacksCount(DateTimeUtil.getDateTime(reportFormat.getEpochStartTimeInSeconds(), "UTC"), DateTimeUtil.getDateTime(reportFormat.getEpochEndTimeInSeconds(), "UTC"), reportFormat);
        if (reportFormat.isZeroBackfillEnabled()) {
            reportingTOList = generateBackFillData(reportingTOList, reportFormat.getReportType(), startDate, endDate);
        }
        for (ReportingTO reportingTO : reportingTOList) {
            long epochTimeInSeconds = DateTimeUtil.convertToEpochInSecondsFromLocalTime(reportingTO.getYear(), reportingTO.getMonth(), reportingTO.getDay(), reportingTO.getHour(), reportFormat.getTimeZone());
            AutoResolvedAttacks autoResolvedAttacks = new AutoResolvedAttacks();
            autoResolvedAttacks.setAutoResolvedAttacksCount(reportingTO.getCount());
            autoResolvedAttacks.setEpochTime(epochTimeInSeconds);
            autoResolvedAttacksList.add(autoResolvedAttacks);
        }
        // sort by epoch time in ascending order.
        Collections.sort(autoResolvedAttacksList, new Comparator<AutoResolvedAttacks>() {
            @Override
            public int compare(AutoResolvedAttacks autoResolvedAttacks1, AutoResolvedAttacks autoResolvedAttacks2) {
                return Long.compare(autoResolvedAttacks1.getEpochTime(), autoResolvedAttacks2.getEpochTime());
            }
        });
        return autoResolvedAttacksList;
    }

    /**
     * Passed through from the DAO with no conversion.
     */
    @Override
    public List<ClientDefStatus> getClientDefStatus() throws DAOException {
        List<ClientDefStatus> clientDefStatusList;
        clientDefStatusList = reportingDAO.getClientDefStatus();
        return clientDefStatusList;
    }

    /**
     * Passed through from the DAO with no conversion.
     */
    @Override
    public List<ClientsOnlineStats> getClientsOnlineOfflineStats() throws DAOException {
        List<ClientsOnlineStats> clientsOnlineStatsList;
        clientsOnlineStatsList = reportingDAO.getClientsOnlineOfflineStats();
        return clientsOnlineStatsList;
    }

    /**
     * Reuses and changes each DAO object rather than building new ones; the result keeps the DAO's
     * order.
     */
    @Override
    public List<ClientVersionTO> getClientVersion() throws DAOException {
        List<ClientVersionTO> clientVersionTOList = new ArrayList<>();
        for (ClientVersionTO clientVersionTO : reportingDAO.getClientVersion()) {
            try {
                clientVersionTO.setClientsCount(clientVersionTO.getClientsCount());
                clientVersionTO.setVersion(clientVersionTO.getVersion());
                // The helper may throw InvalidArgumentException for a version it cannot format;
                // the catch keeps the row with N/A instead of failing the whole list.
                clientVersionTO.setFormattedVersion(ClientVersionHelper.getFormattedVersionString(clientVersionTO.getVersion()));
            } catch (InvalidArgumentException ex) {
                // If the format fails, set the formattedVersion to N/A
                logger.error("The exception message is" + ex.getMessage());
                clientVersionTO.setFormattedVersion("N/A");
            }
            clientVersionTOList.add(clientVersionTO);
        }
        return clientVersionTOList;
    }

    /**
     * A null or empty locale is read as en-US before names are translated; the result is null when
     * the DAO yields no sources.
     */
    @Override
    public List<ContentDownloadSource> getClientContentDownloadSources(String locale)
            throws DAOException, InvalidArgumentException {
        return this.translateContentDownloadSource(reportingDAO.getClientContentDownloadSources(), useDefaultLocaleIfEmpty(locale));
    }

    /**
     * Follows the same backfill flow as the other time series, but leaves timeZoneOffsetInMinutes
     * as the caller passed it.
     */
    @Override
    public List<InfectedClientStats> getInfectedClientStats(ReportFormat reportFormat) throws DAOException, InvalidArgumentException {
        List<InfectedClientStats> infectedClientStatsList = new ArrayList<>();
        List<ReportingTO> reportingTOList;
        reportFormat.setZeroBackfillEnabled(true);

        ValidationUtil.validateObjectAndReturnMessageFromResourceBundle(reportFormat);
        OffsetDateTime startDate = DateTimeUtil.getDateTime(reportFormat.getEpochStartTimeInSeconds(), reportFormat.getTimeZone());
        OffsetDateTime endDate = DateTimeUtil.getDateTime(reportFormat.getEpochEndTimeInSeconds(), reportFormat.getTimeZone());

        reportingTOList = reportingDAO.getInfectedClientStats(DateTimeUtil.getDateTime(reportFormat.getEpochStartTimeInSeconds(), "UTC"), DateTimeUtil.getDateTime(reportFormat.getEpochEndTimeInSeconds(), "UTC"), reportFormat);
        if (reportFormat.isZeroBackfillEnabled()) {
            reportingTOList = generateBackFillData(reportingTOList, reportFormat.getReportType(), startDate, endDate);
        }
        for (ReportingTO reportingTO : reportingTOList) {
            long epochTimeInSeconds = DateTimeUtil.convertToEpochInSecondsFromLocalTime(reportingTO.getYear(), reportingTO.getMonth(), reportingTO.getDay(), reportingTO.getHour(),reportFormat.getTimeZone());
            InfectedClientStats infectedClientStats = new InfectedClientStats();
            infectedClientStats.setClientsCount(reportingTO.getCount());
            infectedClientStats.setEpochTime(epochTimeInSeconds);
            infectedClientStatsList.add(infectedClientStats);

        }
        // sort by epoch time in ascending order.
        Collections.sort(infectedClientStatsList, new Comparator<InfectedClientStats>() {
            @Override
            public int compare(InfectedClientStats infectedClientStats1, InfectedClientStats infectedClientStats2) {
                return Long.compare(infectedClientStats1.getEpochTime(), infectedClientStats2.getEpochTime());
            }
        });
        return infectedClientStatsList;
    }

    /**
     * StringUtils.isEmpty treats both null and the empty string as empty, so both give en-US; any
     * other value, even one of only spaces, is returned as it is.
     */
    private String useDefaultLocaleIfEmpty(String locale) throws InvalidArgumentException {
        if (StringUtils.isEmpty(locale)) {
            return "en-US";
        } else {
            return locale;
        }
    }

    /**
     * Splits on hyphens: en-US gives language en with country US, fr gives language fr alone, and
     * input with three or more parts falls back to en_US.
     */
    private Locale extractLocale(String input) {
        String[] parts = input.split("-");
        Locale locale;
        if (parts.length == 2)
            locale = new Locale(parts[0], parts[1]);
        else if (parts.length == 1){
            locale = new Locale(parts[0]);
        }
        else{
            locale = new Locale("en","US");
        }
        return locale;
    }

    private List<ContentDownloadSource> translateContentDownloadSource(List<ContentDownloadSource> contentDownloadSources, String inputLocale) {
        if (contentDownloadSources != null && contentDownloadSources.size() > 0) {
            List<ContentDownloadSource> result = new ArrayList<>();
            Locale locale = extractLocale(inputLocale);
            for (ContentDownloadSource old : contentDownloadSources) {
                ContentDownloadSource source = new ContentDownloadSource();
                // The first two characters of the stored key are dropped, so a sourceKey shorter
                // than two characters makes substring throw; the built bundle key, not the stored
                // key, goes into the result.
                String key = CONTENT_DOWNLOAD_SOURCE_PREFIX + old.getSourceKey().substring(2);
                String name = resourceBundle.getMessage(key, locale);
                // A bundle answer equal to the key, compared without case, is taken as a missing
                // translation, and the en-US text is used instead.
                name = key.equalsIgnoreCase(name) ? resourceBundle.getMessage(key, new Locale("en", "US")) : name;
                source.setSourceKey(key);
                source.setSourceName(name);
                source.setClientCount(old.getClientCount());
                result.add(source);
            }
            return result;
        }
        // Null, not an empty list, is returned for null or empty input.
        return null;
    }

    /**
     * The report type is matched without case; an unknown type gives an empty slot map, so the
     * merge returns an empty list and every DAO row is discarded.
     */
    private List<ReportingTO> generateBackFillData(List<ReportingTO> originalData, String reportType, OffsetDateTime startDate, OffsetDateTime endDate){
        Map<Integer,ReportingTO> resultMap = null;
        if (reportType.equalsIgnoreCase("Day")){
            resultMap = generateBackfillDailyData(startDate, endDate);
        } else if (reportType.equalsIgnoreCase("Month")){
            resultMap = generateBackfillMonthlyData(startDate, endDate);
        } else if (reportType.equalsIgnoreCase("Hour")){
            resultMap = generateBackfillHourlyData(startDate, endDate);
        } else if (reportType.equalsIgnoreCase("Week")){
            resultMap = generateBackfillWeeklyData(startDate, endDate);
        } else {
            resultMap = new HashMap<>();
        }

        return mergeOriginalDataWithZeroData(resultMap, originalData);

    }

    /**
     * Makes one slot per calendar day from the start's date to the end's date, both included; e.g.
     * day 1 at 10:00 to day 3 at 08:00 washes to midnights two days apart, so i runs 0 to 2 and
     * three slots are made.
     */
    private Map<Integer,ReportingTO> generateBackfillDailyData(OffsetDateTime startDate, OffsetDateTime endDate) {
        ReportingTO item;
        OffsetDateTime dateTime;
        // Washing to midnight first keeps a partial day from being cut off; unwashed, the example
        // above spans only 46 hours and between would return 1.
        int days = (int) ChronoUnit.DAYS.between(washDailyTime(startDate), washDailyTime(endDate));

        // The capacity is only a sizing hint; the map ends up with days + 1 entries.
        Map<Integer,ReportingTO> zeroData = new HashMap<>(days);
        for (int i = 0; i <=days; i++) {
            // Adding days to the unwashed start does no harm because only date fields are copied
            // into the slot.
            dateTime = startDate.plusDays(i);

            item = new ReportingTO();
            item.setYear(dateTime.getYear());
            item.setMonth(dateTime.getMonthValue());
            item.setDay(dateTime.getDayOfMonth());
            item.setCount(0);
            // Slots are keyed by ReportingTO.hashCode so that DAO rows with the same calendar
            // fields can find them during the merge.
            zeroData.put(item.hashCode(), item);
        }
        return zeroData;
    }

    /**
     * Zeroes hour, minute and second but keeps the nanosecond field and the offset.
     */
    private OffsetDateTime washDailyTime(OffsetDateTime dateTime) {
        return OffsetDateTime.of(dateTime.getYear(), dateTime.getMonthValue(), dateTime.getDayOfMonth(), 0, 0, 0,
                dateTime.getNano(), dateTime.getOffset());
    }

    /**
     * One slot per month from the start's month through the end's month; washing both ends to day
     * 1 means a start late in one month and an end early in the month after next still count as 2
     * months, giving three slots.
     */
    private Map<Integer,ReportingTO> generateBackfillMonthlyData(OffsetDateTime startDate, OffsetDateTime endDate) {
        ReportingTO item;
        OffsetDateTime dateTime;
        int months = (int) ChronoUnit.MONTHS.between(washMonthlyTime(startDate), washMonthlyTime(endDate));

        Map<Integer,ReportingTO> zeroData = new HashMap<>(months);
        for (int i = 0; i <= months; i++) {
            // plusMonths on the unwashed start clamps to the month's last day, e.g. the 31st plus
            // one month in a 30-day month lands on the 30th, which still gives the right month
            // value.
            dateTime = startDate.plusMonths(i);

            item = new ReportingTO();
            item.setYear(dateTime.getYear());
            item.setMonth(dateTime.getMonthValue());
            item.setCount(0);
            zeroData.put(item.hashCode(), item);
        }
        return zeroData;
    }

    private OffsetDateTime washMonthlyTime(OffsetDateTime dateTime) {
        return OffsetDateTime.of(dateTime.getYear(), dateTime.getMonthValue(), 1, 0, 0, 0,
                dateTime.getNano(), dateTime.getOffset());
    }

    /**
     * One slot per clock hour, both ends included; e.g. 09:40 to 12:10 washes to 09:00 and 12:00,
     * so hours is 3 and slots are made for hours 9, 10, 11 and 12.
     */
    private Map<Integer,ReportingTO> generateBackfillHourlyData(OffsetDateTime startDate, OffsetDateTime endDate) {
        ReportingTO item;
        OffsetDateTime dateTime;
        int hours = (int) ChronoUnit.HOURS.between(washHourlyTime(startDate), washHourlyTime(endDate));

        Map<Integer,ReportingTO> zeroData = new HashMap<>(hours);
        for (int i = 0; i <= hours; i++) {
            dateTime = startDate.plusHours(i);

            item = new ReportingTO();
            item.setHour(dateTime.getHour());
            item.setDay(dateTime.getDayOfMonth());
            item.setMonth(dateTime.getMonthValue());
            item.setYear(dateTime.getYear());
            item.setCount(0);
            zeroData.put(item.hashCode(), item);
        }
        return zeroData;
    }

    /**
     * Zeroes minute and second only; the hour, nanosecond and offset are kept.
     */
    private OffsetDateTime washHourlyTime(OffsetDateTime dateTime) {
        return OffsetDateTime.of(dateTime.getYear(), dateTime.getMonthValue(), dateTime.getDayOfMonth(), dateTime.getHour(), 0, 0,
                dateTime.getNano(), dateTime.getOffset());
    }

    /**
     * Each week slot is keyed by the Sunday that starts it, from the Sunday on or before the start
     * to the Sunday on or before the end.
     */
    private Map<Integer,ReportingTO> generateBackfillWeeklyData(OffsetDateTime startDate, OffsetDateTime endDate) {
        ReportingTO item;
        OffsetDateTime dateTime;

        OffsetDateTime startSunnday = getSunnday(washDailyTime(startDate));
        OffsetDateTime endSunnday = getSunnday(washDailyTime(endDate));
        int weeks = (int) ChronoUnit.WEEKS.between(startSunnday, endSunnday);
        // Adds one more week when whole weeks from startSunnday still fall short of endSunday, so
        // the end Sunday's week is never lost.
        if (startSunnday.plusWeeks(weeks).isBefore(endSunnday)){
            weeks ++;
        }

        Map<Integer,ReportingTO> zeroData = new HashMap<>(weeks);
        // The loop includes the last week; e.g. a Wednesday start and an end on the Tuesday
        // thirteen days later give Sundays two weeks apart, so weeks is 2 and three slots are
        // made.
        for (int i = 0; i <=weeks; i++) {
            dateTime = startSunnday.plusWeeks(i);

            item = new ReportingTO();
            item.setYear(dateTime.getYear());
            item.setMonth(dateTime.getMonthValue());
            item.setDay(dateTime.getDayOfMonth());
            item.setCount(0);
            zeroData.put(item.hashCode(), item);
        }
        return zeroData;
    }

    /**
     * DayOfWeek values run from Monday 1 to Sunday 7, so % 7 maps Sunday to 0 and moves any other
     * day back to the previous Sunday; a Wednesday, value 3, moves back three days.
     */
    private OffsetDateTime getSunnday(OffsetDateTime dateTime){
        return dateTime.minusDays(dateTime.getDayOfWeek().getValue() % 7);
    }

    /**
     * Changes slots in place: each DAO row overwrites the zero count of the slot with the same
     * hashCode, and when two rows share one, the later row's count wins.
     */
    private List<ReportingTO> mergeOriginalDataWithZeroData(Map<Integer,ReportingTO> zeroDataMap, List<ReportingTO> originalData) {
        ReportingTO item;
        for ( ReportingTO entry : originalData) {
            item = zeroDataMap.get(entry.hashCode());
            if (item != null) {
                item.setCount(entry.getCount());
            }
        }

        // HashMap values come out in no fixed order; callers sort after converting slots to epoch
        // time.
        return new ArrayList<>(zeroDataMap.values());
    }

    /**
     * Builds four rows in fixed order: antivirus, download insight, intrusion prevention and
     * sonar. Each row takes a bundle name read without a locale argument and the matching client
     * and risk counts from the RiskTO.
     */
    private List<RiskDistributionTO> getRiskDistributionTOs(RiskTO riskTO) {
        List<RiskDistributionTO> riskDistributionTOList = new ArrayList<>();
        RiskDistributionTO riskDistributionTO = new RiskDistributionTO();
        riskDistributionTO.setProtectionName(resourceBundle.getMessage("stats.risk.distribution.protectiontechnology.antivirus.name"));
        riskDistributionTO.setProtectionEnabledClientCount(riskTO.getAvClientCount());
        riskDistributionTO.setRiskCount(riskTO.getAvRiskCount());
        riskDistributionTOList.add(riskDistributionTO);

        riskDistributionTO = new RiskDistributionTO();
        riskDistributionTO.setProtectionName(resourceBundle.getMessage("stats.risk.distribution.protectiontechnology.downloadinsight.name"));
        riskDistributionTO.setProtectionEnabledClientCount(riskTO.getDiClientCount());
        riskDistributionTO.setRiskCount(riskTO.getDiRiskCount());
        riskDistributionTOList.add(riskDistributionTO);

        riskDistributionTO = new RiskDistributionTO();
        riskDistributionTO.setProtectionName(resourceBundle.getMessage("stats.risk.distribution.protectiontechnology.intrusionprevention.name"));
        riskDistributionTO.setProtectionEnabledClientCount(riskTO.getIpClientCount());
        riskDistributionTO.setRiskCount(riskTO.getIpRiskCount());
        riskDistributionTOList.add(riskDistributionTO);

        riskDistributionTO = new RiskDistributionTO();
        riskDistributionTO.setProtectionName(resourceBundle.getMessage("stats.risk.distribution.protectiontechnology.sonar.name"));
        riskDistributionTO.setProtectionEnabledClientCount(riskTO.getSonarClientCount());
        riskDistributionTO.setRiskCount(riskTO.getSonarRiskCount());
        riskDistributionTOList.add(riskDistributionTO);
        return riskDistributionTOList;
    }
}
