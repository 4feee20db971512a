/*
 * Serves read-only GET endpoints under /api/v1/stats that return reporting statistics as response
 * bodies through Spring MVC. Each handler first runs the view-reports permission check against the
 * injected PermissionManager, so no statistics are fetched before that check has run. Time-range
 * handlers then pack the report type, epoch start and end seconds and the time zone into a
 * ReportFormat through createReportFormat, and pass it to ReportingManager. Results come back
 * either set straight onto a response model or copied field by field from module transfer objects
 * into API model objects by the private mappers at the end. The two injected collaborators are the
 * only shared state, and no handler keeps anything between calls.
 */
package com.lanretro.sepm.server.api.stats;

import com.lanretro.sepm.core.common.util.DateTimeUtil;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.server.api.stats.model.AutoResolvedAttacksResponse;
import com.lanretro.sepm.server.api.stats.model.ClientDefStatusResponse;
import com.lanretro.sepm.server.api.stats.model.ClientVersion;
import com.lanretro.sepm.server.api.stats.model.ClientVersionResponse;
import com.lanretro.sepm.server.api.stats.model.ClientsOnlineStatsResponse;
import com.lanretro.sepm.server.api.stats.model.ContentDownloadSourceResponse;
import com.lanretro.sepm.server.api.stats.model.InfectedClientStatsResponse;
import com.lanretro.sepm.server.api.stats.model.MalwareClientStatsResponse;
import com.lanretro.sepm.server.api.stats.model.RiskDistributionStats;
import com.lanretro.sepm.server.api.stats.model.RiskDistributionStatsResponse;
import com.lanretro.sepm.server.module.admin.administrator.PermissionManager;
import com.lanretro.sepm.server.module.common.model.ClientVersionTO;
import com.lanretro.sepm.server.module.common.model.ContentDownloadSource;
import com.lanretro.sepm.server.module.common.model.InfectedClientStats;
import com.lanretro.sepm.server.module.common.model.RiskDistributionTO;
import com.lanretro.sepm.server.module.common.security.PermissionCheckHelper;
import com.lanretro.sepm.server.module.reporting.ReportFormat;
import com.lanretro.sepm.server.module.reporting.ReportingManager;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/api/v1/stats")
@Api(value = "Symantec Endpoint Protection Manager reporting statistic information.", tags = "production")
public class StatsController {
    /**
     * Built from the class name; only getThreatStats writes to it, at debug level.
     */
    private static Logger logger = LoggerFactory.getLogger(StatsController.class.getName());

    /**
     * Injected by Spring and shared by every handler; Spring creates one instance of this
     * controller by default, so concurrent requests reach the same manager, and the handlers keep
     * all per-request values in locals.
     */
    @Autowired
    private ReportingManager reportingManager;
    /**
     * PermissionManager Class object.
     */
    @Autowired
    private PermissionManager permissionManager;


    /**
     * This function is to retrieve the threat statistics.
     *
     * @return Map<String, Map<String, String>> stats.
     * @throws RootException.
     */
    @RequestMapping(
            value = "threat",
            method = {RequestMethod.GET})
    @ResponseBody
    @ApiOperation(
            value = "Gets threat statistics.")
    @ApiResponses(
            value = {
                    @ApiResponse(
                        code = 200,
                        message = "The web service successfully processed the web request " +
                            "and returned a result."),
                    @ApiResponse(
                        code = 400,
                        message = "The parameters are invalid."),
                    @ApiResponse(
                        code = 401,
                        message = "The user that is currently logged on has insufficient rights to " +
                            "execute the web method, or the user is unauthorized."),
                    @ApiResponse(
                        code = 404,
                        message = "The requested resource was not found."),
                    @ApiResponse(
                        code = 500,
                        message = "The web service encountered an error while processing the web request.") })
    public Map<String, Map<String,String>> getThreatStats() throws RootException {
        // The manager's flat map is wrapped under the single key "Stats". For example, a manager
        // result of {"infectedClients":"3"} is returned as {"Stats":{"infectedClients":"3"}}.
        Map<String, Map<String,String>> stats = new HashMap<>();
        // The check runs before the outer map is filled or the manager is queried, so a request
        // that fails it never triggers the statistics query.
        PermissionCheckHelper.checkViewReportsPermission(permissionManager);
        Map<String,String> items = reportingManager.getThreatStats();
        // Reads the "infectedClients" entry only for the log line; a map without that key logs
        // "null" and is still returned unchanged.
        logger.debug("The number of infected clients are "+items.get("infectedClients"));
        // Unlike most other handlers here, no lastUpdated stamp is added, because the result is a
        // plain map rather than a response model.
        stats.put("Stats",items);
        return stats;
    }

    /**
     * This function provides the risk distribution by protection technology for the given time range.
     *
     * @return RiskDistributionStatsResponse riskDistributionStatsResponse.
     * @throws RootException.
     */
    @RequestMapping(
            value = "client/risk/{startTime}/to/{endTime}",
            method = {RequestMethod.GET})
    @ResponseBody
    @ApiOperation(
            value = "Gets a list for a specified time range the risk distribution by protection technology " +
                    "information for the given time range.")
    @ApiResponses(
            value = {
                    @ApiResponse(
                        code = 200,
                        message = "The web service successfully processed the web request " +
                            "and returned a result."),
                    @ApiResponse(
                        code = 400,
                        message = "The parameters are invalid."),
                    @ApiResponse(
                        code = 401,
                        message = "The user that is currently logged on has insufficient rights to " +
                            "execute the web method, or the user is unauthorized."),
                    @ApiResponse(
                        code = 404,
                        message = "The requested resource was not found."),
                    @ApiResponse(
                        code = 500,
                        message = "The web service encountered an error while processing the web request.") })
    public RiskDistributionStatsResponse getRiskDistributionStats(
            @ApiParam(
                required = true, 
                value = "The start time for gathering these statistics.") 
            @PathVariable("startTime")
            final long epochStartTimeInSeconds,
            @ApiParam(
                required = true, 
                value = "The end time for gathering these statistics.") 
            @PathVariable("endTime") 
            final long epochEndTimeInSeconds,
            @ApiParam(
                required = false, 
                value = "The time zone of the returned events. The default is UTC.") 
            @RequestParam(
                required = false, 
                value = "timeZone", 
                defaultValue = "UTC")
            final String timeZone) 
            throws RootException {

        // Same guard as every other handler, placed before any ReportFormat is built, so a caller
        // without view-reports rights cannot make the server do query work.
        PermissionCheckHelper.checkViewReportsPermission(permissionManager);
        final RiskDistributionStatsResponse response = new RiskDistributionStatsResponse();
        // The report type is fixed to "Month" here, because this route has no reportType path
        // segment. For example, GET client/risk/0/to/86400 builds a ReportFormat with type Month,
        // start 0, end 86400 and zone UTC, the default when no timeZone query parameter is sent.
        final ReportFormat reportFormat = 
            this.createReportFormat("Month", epochStartTimeInSeconds, epochEndTimeInSeconds, timeZone);
        // The manager returns module transfer objects, which are copied into API model objects
        // before they are set on the response.
        final List<RiskDistributionTO> riskDistributionToList =
            this.reportingManager.getRiskDistributionStats(reportFormat);
        List<RiskDistributionStats> riskDistributionStatsList = 
            this.createRiskDistributionStatsList(riskDistributionToList);
        // No lastUpdated value is set on this response, unlike the malware, auto-resolved,
        // content, online-status, version, download-source and infection handlers.
        response.setRiskDistributionStats(riskDistributionStatsList);
        return response;
    }
    
    /**
     * This function provides stats for number of malware affected clients for the given time range.
     *
     * @param reportType reportType.
     * @param epochStartTimeInSeconds epochStartTimeInSeconds.
     * @param epochEndTimeInSeconds epochEndTimeInSeconds.
     * @param timeZone timeZone.
     * @return MalwareClientStatsResponse malwareClientStatsResponse.
     * @throws RootException.
     */
    @RequestMapping(
            value = "client/malware/{reportType}/{startTime}/to/{endTime}",
            method = {RequestMethod.GET})
    @ResponseBody
    @ApiOperation(
        value = "Gets a list for a specified time range of clients reporting malware events.")
    @ApiResponses(
        value = {
                    @ApiResponse(
                        code = 200,
                        message = "The web service successfully processed the web request " +
                            "and returned a result."),
                    @ApiResponse(
                        code = 400,
                        message = "The parameters are invalid."),
                    @ApiResponse(
                        code = 401,
                        message = "The user that is currently logged on has insufficient rights to " +
                            "execute the web method, or the user is unauthorized."),
                    @ApiResponse(
                        code = 404,
                        message = "The requested resource was not found."),
                    @ApiResponse(
                        code = 500,
                        message = "The web service encountered an error while processing the web request.") })
    public MalwareClientStatsResponse getMalwareClientStats(
            @ApiParam(
                required = true, 
                value = "The type of report. Report types are Hour, Day, Week, and Month.") 
            @PathVariable("reportType")
            final String reportType,
            @ApiParam(
                required = true, 
                value = "The start time for gathering these statistics.")
            @PathVariable("startTime")
            final long epochStartTimeInSeconds,
            @ApiParam(
                required = true, 
                value = "The end time for gathering these statistics.") 
            @PathVariable("endTime") 
            final long epochEndTimeInSeconds,
            @ApiParam(
                required = false, 
                value = "The time zone of the returned events. The default is UTC.") 
            @RequestParam(
                required = false, 
                value = "timeZone", 
                defaultValue = "UTC") 
            final String timeZone) 
            throws RootException {

        // Nothing is read from the request before this guard. The reportType segment is passed on
        // unchecked, so any value other than the documented Hour, Day, Week or Month reaches
        // ReportFormat as given.
        PermissionCheckHelper.checkViewReportsPermission(permissionManager);
        final MalwareClientStatsResponse response = new MalwareClientStatsResponse();
        // For example, GET client/malware/Day/0/to/86400?timeZone=UTC yields a ReportFormat with
        // type Day, start 0, end 86400 and zone UTC.
        final ReportFormat reportFormat = 
            this.createReportFormat(reportType, epochStartTimeInSeconds, epochEndTimeInSeconds, timeZone);

        // The manager's result goes straight onto the response without a mapping step, so its type
        // must already match what the response model accepts.
        response.setMalwareClientStats(this.reportingManager.getMalwareAffectedClientCount(reportFormat));
        // The stamp is taken after the query returns, so it marks when the data was gathered, not
        // when the request arrived.
        response.setLastUpdated(DateTimeUtil.getServerTime());
        return response;
    }

    /**
     * This function provides stats for number of autoresolved attacks for the given time range.
     *
     * @param reportType reportType.
     * @param epochStartTimeInSeconds epochStartTimeInSeconds.
     * @param epochEndTimeInSeconds epochEndTimeInSeconds.
     * @param timeZone timeZone.
     * @return AutoResolvedAttacksResponse autoResolvedAttacksResponse.
     * @throws RootException.
     */
    @RequestMapping(
            value = "autoresolved/{reportType}/{startTime}/to/{endTime}",
            method = {RequestMethod.GET})
    @ResponseBody
    @ApiOperation(
        value = "Gets a list of threats that were automatically resolved. Threats include viruses, spyware, and risks.")
    @ApiResponses(
        value = {
                    @ApiResponse(
                        code = 200,
                        message = "The web service successfully processed the web request " +
                            "and returned a result."),
                    @ApiResponse(
                        code = 400,
                        message = "The parameters are invalid."),
                    @ApiResponse(
                        code = 401,
                        message = "The user that is currently logged on has insufficient rights to " +
                            "execute the web method, or the user is unauthorized."),
                    @ApiResponse(
                        code = 404,
                        message = "The requested resource was not found."),
                    @ApiResponse(
                        code = 500,
                        message = "The web service encountered an error while processing the web request.") })
    public AutoResolvedAttacksResponse getAutoResolvedAttacksCount(
            @ApiParam(
                required = true, 
                value = "The type of report. Report types are Hour, Day, Week, and Month.") 
            @PathVariable("reportType")
            final String reportType,
            @ApiParam(
                required = true, 
                value = "The start time for gathering these statistics.")
            @PathVariable("startTime")
            final long epochStartTimeInSeconds,
            @ApiParam(
                required = true, 
                value = "The end time for gathering these statistics.") 
            @PathVariable("endTime") 
            final long epochEndTimeInSeconds,
            @ApiParam(
                required = false, 
                value = "The time zone of the returned events. The default is UTC.") 
            @RequestParam(
                required = false, 
                value = "timeZone", 
                defaultValue = "UTC") 
            final String timeZone) 
            throws RootException {

        // Same order as the malware handler: the permission check runs, then the ReportFormat is
        // built, then the manager is queried, then the stamp is added.
        PermissionCheckHelper.checkViewReportsPermission(permissionManager);
        final AutoResolvedAttacksResponse response = new AutoResolvedAttacksResponse();
        // The route shape matches the malware route, so one request can be sent to both with the
        // same reportType, start, end and timeZone to get matching time buckets.
        final ReportFormat reportFormat = 
            this.createReportFormat(reportType, epochStartTimeInSeconds, epochEndTimeInSeconds, timeZone);

        // The count is passed through directly from the manager, with no mapping and no null
        // handling in this controller.
        response.setAutoResolvedAttacks(this.reportingManager.getAutoResolvedAttacksCount(reportFormat));
        response.setLastUpdated(DateTimeUtil.getServerTime());
        return response;
    }

    /**
     * This function provides client definition status.
     *
     * @return ClientDefStatusResponse clientDefStatusResponse.
     * @throws RootException.
     */
    @RequestMapping(
            value = "client/content",
            method = {RequestMethod.GET})
    @ResponseBody
    @ApiOperation(
        value = "Gets a list of clients for a group by content version.")
    @ApiResponses(
        value = {
                    @ApiResponse(
                        code = 200,
                        message = "The web service successfully processed the web request " +
                            "and returned a result."),
                    @ApiResponse(
                        code = 400,
                        message = "The parameters are invalid."),
                    @ApiResponse(
                        code = 401,
                        message = "The user that is currently logged on has insufficient rights to " +
                            "execute the web method, or the user is unauthorized."),
                    @ApiResponse(
                        code = 404,
                        message = "The requested resource was not found."),
                    @ApiResponse(
                        code = 500,
                        message = "The web service encountered an error while processing the web request.") })
    public ClientDefStatusResponse getClientDefStatus() throws RootException {
        // This route takes no time range, so no ReportFormat is built and the manager call takes
        // no arguments.
        PermissionCheckHelper.checkViewReportsPermission(permissionManager);
        final ClientDefStatusResponse response = new ClientDefStatusResponse();
        // The manager's list is set as returned; whatever the manager gives for no clients (empty
        // or null) reaches the caller unchanged.
        response.setClientDefStatusList(this.reportingManager.getClientDefStatus());
        response.setLastUpdated(DateTimeUtil.getServerTime());
        return response;
    }


    /**
     * This function provides clients online/offline status.
     *
     * @return ClientsOnlineStatsResponse clientsOnlineStatsResponse.
     * @throws RootException.
     */
    @RequestMapping(
            value = "client/onlinestatus",
            method = {RequestMethod.GET})
    @ResponseBody
    @ApiOperation(
            value = "Gets a list and count of the online and offline clients.")
    @ApiResponses(
            value = {
                    @ApiResponse(
                        code = 200,
                        message = "The web service successfully processed the web request " +
                            "and returned a result."),
                    @ApiResponse(
                        code = 400,
                        message = "The parameters are invalid."),
                    @ApiResponse(
                        code = 401,
                        message = "The user that is currently logged on has insufficient rights to " +
                            "execute the web method, or the user is unauthorized."),
                    @ApiResponse(
                        code = 404,
                        message = "The requested resource was not found."),
                    @ApiResponse(
                        code = 500,
                        message = "The web service encountered an error while processing the web request.") })
    public ClientsOnlineStatsResponse getClientsOnlineOfflineCountStats() throws RootException {
        // Like the content-status handler, this route takes no parameters and builds no
        // ReportFormat.
        PermissionCheckHelper.checkViewReportsPermission(permissionManager);
        final ClientsOnlineStatsResponse response = new ClientsOnlineStatsResponse();
        // The online and offline counts come from the manager and are set on the response without
        // mapping.
        response.setClientCountStatsList(reportingManager.getClientsOnlineOfflineStats());
        response.setLastUpdated(DateTimeUtil.getServerTime());
        return response;
    }


    /**
     * This function provides clients version status .
     *
     * @return ClientVersionResponse clientVersionResponse.
     * @throws RootException.
     */
    @RequestMapping(
            value = "client/version",
            method = {RequestMethod.GET})
    @ResponseBody
    @ApiOperation(
            value = "Gets a list and count of clients by client product version.")
    @ApiResponses(
            value = {
                    @ApiResponse(
                        code = 200,
                        message = "The web service successfully processed the web request " +
                            "and returned a result."),
                    @ApiResponse(
                        code = 400,
                        message = "The parameters are invalid."),
                    @ApiResponse(
                        code = 401,
                        message = "The user that is currently logged on has insufficient rights to " +
                            "execute the web method, or the user is unauthorized."),
                    @ApiResponse(
                        code = 404,
                        message = "The requested resource was not found."),
                    @ApiResponse(
                        code = 500,
                        message = "The web service encountered an error while processing the web request.") })
    public ClientVersionResponse getClientVersion() throws RootException {
        // The response variable is not final, unlike in the other handlers, but it is never
        // reassigned.
        PermissionCheckHelper.checkViewReportsPermission(permissionManager);
        ClientVersionResponse response = new ClientVersionResponse();
        // The manager's ClientVersionTO list is copied into API ClientVersion objects. The manager
        // must return a non-null list, because createClientVersionList iterates it without a null
        // check.
        final List<ClientVersion> clientVersionList =
            this.createClientVersionList(this.reportingManager.getClientVersion());
        // Setting the stamp before the list has no effect on the result, because both are plain
        // setters on a fresh response.
        response.setLastUpdated(DateTimeUtil.getServerTime());
        response.setClientVersionList(clientVersionList);
        return response;
    }


    /**
     * This function provides a list of client content download sources.
     *
     * @param locale locale.
     * @return ContentDownloadSourceResponse contentDownloadSourceResponse.
     * @throws RootException.
     */
    @RequestMapping(
            value = "client/content/sources",
            method = {RequestMethod.GET})
    @ResponseBody
    @ApiOperation(
            value = "Gets a list and count of client groups by content download sources.")
    @ApiResponses(
            value = {
                    @ApiResponse(
                        code = 200,
                        message = "The web service successfully processed the web request " +
                            "and returned a result."),
                    @ApiResponse(
                        code = 400,
                        message = "The parameters are invalid."),
                    @ApiResponse(
                        code = 401,
                        message = "The user that is currently logged on has insufficient rights to " +
                            "execute the web method, or the user is unauthorized."),
                    @ApiResponse(
                        code = 404,
                        message = "The requested resource was not found."),
                    @ApiResponse(
                        code = 500,
                        message = "The web service encountered an error while processing the web request.") })

    public ContentDownloadSourceResponse getClientContentDownloadSources(
            @ApiParam(
                required = false, 
                value = "The locale specified and the language in which to return results. The default is en-US.") 
            @RequestParam(
                required = false, 
                value = "locale", 
                defaultValue = "en-US")
            final String locale) 
            throws RootException {

        // The locale query parameter defaults to "en-US" when absent. It is not used until after
        // this check.
        PermissionCheckHelper.checkViewReportsPermission(permissionManager);
        final ContentDownloadSourceResponse response = new ContentDownloadSourceResponse();
        // The locale is passed straight to the manager, so any localisation of the source names
        // happens there. A null or empty result from the manager becomes an empty downloadSources
        // list.
        response.setDownloadSources(
            this.createClientContentDownloadSources(this.reportingManager.getClientContentDownloadSources(locale)));
        response.setLastUpdated(DateTimeUtil.getServerTime());
        return response;
    }

    /**
     * This function provides stats for number of infected clients for the given time range.
     *
     * @param reportType reportType.
     * @param epochStartTimeInSeconds epochStartTimeInSeconds.
     * @param epochEndTimeInSeconds epochEndTimeInSeconds.
     * @param timeZone timeZone.
     * @return InfectedClientStatsResponse infectedClientStatsResponse.
     * @throws RootException.
     */
    @RequestMapping(
            value = "client/infection/{reportType}/{startTime}/to/{endTime}",
            method = {RequestMethod.GET})
    @ResponseBody
    @ApiOperation(
            value = "Gets a list and count for a specified time range of infected clients.")
    @ApiResponses(
            value = {
                    @ApiResponse(
                        code = 200,
                        message = "The web service successfully processed the web request " +
                            "and returned a result."),
                    @ApiResponse(
                        code = 400,
                        message = "The parameters are invalid."),
                    @ApiResponse(
                        code = 401,
                        message = "The user that is currently logged on has insufficient rights to " +
                            "execute the web method, or the user is unauthorized."),
                    @ApiResponse(
                        code = 404,
                        message = "The requested resource was not found."),
                    @ApiResponse(
                        code = 500,
                        message = "The web service encountered an error while processing the web request.") })
    public InfectedClientStatsResponse getInfectedClient(
            @ApiParam(
                    required = true,
                    value = "The type of report. Report types are Hour, Day, Week, and Month.")
                @PathVariable("reportType")
            final String reportType,
            @ApiParam(
                    required = true,
                    value = "The start time for gathering these statistics.")
                @PathVariable("startTime")
            final long epochStartTimeInSeconds,
            @ApiParam(
                    required = true,
                    value = "The end time for gathering these statistics.")
                @PathVariable("endTime")
            final long epochEndTimeInSeconds,
            @ApiParam(
                required = false,
                value = "The time zone of the returned events. The default is UTC.")
            @RequestParam(
                required = false,
                value = "timeZone",
                defaultValue = "UTC")
            final String timeZone)
            throws RootException {

        // This handler refers to the field through this, unlike most others, but the check behaves
        // the same: it runs before any ReportFormat is built.
        PermissionCheckHelper.checkViewReportsPermission(this.permissionManager);
        final InfectedClientStatsResponse response = new InfectedClientStatsResponse();
        // Built with the same helper as the malware and auto-resolved handlers, so the three
        // time-range routes with a reportType segment read their parameters identically.
        final ReportFormat reportFormat =
                this.createReportFormat(reportType, epochStartTimeInSeconds, epochEndTimeInSeconds, timeZone);
        // The manager returns module InfectedClientStats objects, which are converted into the API
        // model type of the same simple name. For example, entries {epochTime 0, clientsCount 2}
        // and {epochTime 3600, clientsCount 5} become two API entries with the same values in the
        // same order.
        response.setInfectedClientStats(
                getInfectionClientCountModel(this.reportingManager.getInfectedClientStats(reportFormat)));
        response.setLastUpdated(DateTimeUtil.getServerTime());
        return response;
    }


    /**
     * Copies the four request values into a new ReportFormat without checks of its own. The start
     * and end are stored as given, so nothing here tests that start precedes end or that either
     * value is non-negative. The declared InvalidArgumentException can only come from the
     * ReportFormat setters, since this method throws nothing itself.
     */
    private ReportFormat createReportFormat(String reportType, long epochStartTimeInSeconds, long epochEndTimeInSeconds,
        String timeZone) throws InvalidArgumentException {
        // A fresh ReportFormat is made on each call, so concurrent requests never share one.
        final ReportFormat reportFormat = new ReportFormat();
        reportFormat.setTimeZone(timeZone);
        reportFormat.setReportType(reportType);
        reportFormat.setEpochStartTimeInSeconds(epochStartTimeInSeconds);
        reportFormat.setEpochEndTimeInSeconds(epochEndTimeInSeconds);
        return reportFormat;
    }

    /**
     * Copies protection name, risk count and protection-enabled client count from each transfer
     * object, keeping the input order. There is no null guard, unlike the two mappers below, so a
     * null list throws a NullPointerException at the loop, and an empty list gives an empty
     * result.
     */
    private List<RiskDistributionStats> createRiskDistributionStatsList(List<RiskDistributionTO> riskDistributionToList) {
        final List<RiskDistributionStats> riskDistributionStatsList = new ArrayList<>();
        for (RiskDistributionTO riskDistributionTo : riskDistributionToList) {
            // A new API object is made for each entry, so the response holds no references to the
            // manager's transfer objects, only to the values their getters return.
            RiskDistributionStats riskDistributionStats = new RiskDistributionStats();
            riskDistributionStats.setProtectionName(riskDistributionTo.getProtectionName());
            riskDistributionStats.setRiskCount(riskDistributionTo.getRiskCount());
            riskDistributionStats.setProtectionEnabledClientCount(riskDistributionTo.getProtectionEnabledClientCount());
            riskDistributionStatsList.add(riskDistributionStats);
        }
        return riskDistributionStatsList;
    }

    /**
     * Copies client count, formatted version and raw version from each ClientVersionTO, in input
     * order. Like the risk mapper it expects a non-null list; an empty input gives an empty list.
     */
    private List<ClientVersion> createClientVersionList(List<ClientVersionTO> clientVersionToList) {
        final List<ClientVersion> clientVersionList = new ArrayList<>();
        for (ClientVersionTO clientVersionTo : clientVersionToList) {
            ClientVersion clientVersion = new ClientVersion();
            clientVersion.setClientsCount(clientVersionTo.getClientsCount());
            clientVersion.setFormattedVersion(clientVersionTo.getFormattedVersion());
            clientVersion.setVersion(clientVersionTo.getVersion());
            clientVersionList.add(clientVersion);
        }
        return clientVersionList;
    }

    /**
     * The module ContentDownloadSource is imported under its simple name, so the API model class
     * of the same simple name has to be written fully qualified throughout this method.
     */
    private List<com.lanretro.sepm.server.api.stats.model.ContentDownloadSource> createClientContentDownloadSources(
            final List<ContentDownloadSource> downloadSources) {

        // The result list is always created, so callers get an empty list and never null.
        final List<com.lanretro.sepm.server.api.stats.model.ContentDownloadSource> sources = new ArrayList<>();
        // A null or empty input skips the loop and returns the empty list. The size test only
        // covers the empty case, which the loop would already handle the same way.
        if (downloadSources != null && downloadSources.size() > 0) {
            for (final ContentDownloadSource s : downloadSources) {
                final com.lanretro.sepm.server.api.stats.model.ContentDownloadSource source =
                        new com.lanretro.sepm.server.api.stats.model.ContentDownloadSource();
                // Only the source key, the source name and the client count are carried over; no
                // other field of the module object reaches the response.
                source.setSourceKey(s.getSourceKey());
                source.setSourceName(s.getSourceName());
                source.setClientCount(s.getClientCount());
                sources.add(source);
            }
        }
        return sources;
    }


    /**
     * The module InfectedClientStats is the imported type, so the API model type of the same
     * simple name is written fully qualified here, as in the download-source mapper.
     */
    private List<com.lanretro.sepm.server.api.stats.model.InfectedClientStats> getInfectionClientCountModel(
        List<InfectedClientStats> infectedClientStats) {
        // Created before the null check, so a null or empty input still yields an empty list
        // rather than null.
        final List<com.lanretro.sepm.server.api.stats.model.InfectedClientStats> response
            = new ArrayList<>();
        // Same guard as the download-source mapper, so this mapper tolerates a null list from the
        // manager.
        if (infectedClientStats != null &&
            infectedClientStats.size() > 0) {
            for (final InfectedClientStats stats : infectedClientStats) {
                final com.lanretro.sepm.server.api.stats.model.InfectedClientStats infectedStats =
                    new com.lanretro.sepm.server.api.stats.model.InfectedClientStats();
                // The epoch time and the client count are copied as returned by the manager, with
                // no time-zone shift here, so any zone handling from the ReportFormat must already
                // be applied in the manager's values.
                infectedStats.setEpochTime(stats.getEpochTime());
                infectedStats.setClientsCount(stats.getClientsCount());
                response.add(infectedStats);
            }
        }
        return response;
    }
}
