/*
 * Reads the local site's replication configuration and live state, and turns them into status
 * reports, partner contact strings, REST URLs and replicate-now requests. Every public method that
 * needs the site first resolves it through getLocalSite. That method gets the local site id from
 * the server manager and loads the full site object from the database configuration manager.
 * Per-partner status prefers the live ReplicationState kept on the first server's SemServerState,
 * and falls back to the timestamps stored on the partnership's PartnerState. Replicate-now
 * requests go out only when the first server listed in the local site is this server, and partners
 * already replicating are skipped or rejected.
 */
package com.lanretro.sepm.server.module.replication;

import com.lanretro.sepm.core.common.util.IPAddressUtil;
import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.exception.ConflictException;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.module.admin.server.ServerManager;
import com.lanretro.sepm.server.module.admin.server.SiteTO;
import com.lanretro.sepm.server.module.common.bl.database.DatabaseConfigManager;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.schema.HostAddress;
import com.lanretro.sepm.server.module.common.data.configobject.schema.PartnerState;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Replication;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ReplicationPartnerArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ReplicationPartnership;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ReplicationState;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Schedule;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemServerState;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemSite;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ServerArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SiteContactArray;
import com.lanretro.sepm.server.module.common.model.ReplicationPartnerStatus;
import com.lanretro.sepm.server.module.common.model.ReplicationStatus;
import com.lanretro.sepm.server.module.common.service.exception.ServiceException;
import com.lanretro.sepm.server.module.common.util.ScmProperties;
import com.lanretro.sepm.server.servletintegration.ServletIntegrationMgr;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.InsufficientAuthenticationException;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * Spring bean whose four collaborators are injected into fields.
 */
@Service
public class ReplicationHelper {
    /**
     * Used by formatIpv6ForUseInUri to wrap an IPv6 literal, so its colons are not read as a port
     * separator in a URI.
     */
    private static final String OPENING_SQUARE_BRACKET = "[";
    private static final String CLOSING_SQUARE_BRACKET = "]";

    public static final String CONTROLLER_PREFIX = "/api/v1/cloud/epmp";
    public static final String URI_ENROLL_CLOUD = "enroll";
    public static final String IDENTITY_CONTROLLER_PREFIX = "/api/v1/identity";
    public static final String URI_RESTAPI_LOGIN = "authenticate";
    public static final String URI_RESTAPI_LOGOUT = "logout";

    /**
     * Integer results handed back by replicateNow and replicateAllPartnersNow. NO_PARTNERS and
     * NO_VALID_PARTNERS have the same values as the literal 0 and 1 returned by
     * replicateAllPartnersNow. The value 3 is also what replicateNow returns when it starts a
     * single partner.
     */
    public static final int NO_PARTNERS = 0;
    public static final int NO_VALID_PARTNERS = 1;
    public static final int REPLICATENOWFORALLPARTNERS_INITIATED_SUCCESSFULLY = 3;
    public static final int REPLICATENOWALLPARTNERS_PARTIALLY_INITIATED_SUCCESSFULLY = 4;
    public static final int REPLICATEALLNOW_SUCCESS = 0;
    public static final int REPLICATEALLNOW_PARTIAL_SUCCESS = 1;

    /**
     * Provides the local site's id and, in getReplicationStatus, the list of all sites used to
     * fill in partner ids.
     */
    @Autowired
    private ServerManager serverManager;

    /**
     * Loads SemSite and SemServerState objects by GUID.
     */
    @Autowired
    private DatabaseConfigManager databaseConfigManager;

    /**
     * Carries out the actual replicate-now request for a named partner site.
     */
    @Autowired
    private ServletIntegrationMgr servletIntegrationMgr;

    /**
     * Supplies this server's id, which must match the first server listed in the local site before
     * any replicate-now request is sent.
     */
    @Autowired
    private ScmProperties scmProperties;

    /**
     * Values are reported by constant name through toString. Most describe a run in progress or
     * its last result taken from ReplicationState, while NEVER_REPLICATED and FAILED come only
     * from PartnerState timestamps.
     */
    public enum StatusCode {
        CONNECTING,
              // Connecting to the remote server.
              // The status from ReplicationState object.

        AUTHENTICATING,
              // Authenticating the remote server.
              // The status from ReplicationState object.

        SUBMITTING,
              // Submitting request to the remote server.
              // The status from ReplicationState object.

        PROCESSING,
              // Processing replication data.
              // The status from ReplicationState object.

        DOWNLOAD_PERCENT,
              // Downloading data, with progress.
              // The status from ReplicationState object.

        DOWNLOADING,
              // Downloading data.
              // The status from ReplicationState object.

        CANCELED,
              // Replication is canceled.
              // The status from ReplicationState object.

        UNKNOWN_WITH_CODE,
              // Unknown current replicating status code.
              // The status from ReplicationState object.

        SUCCEEDED,
              // The last replication has been completed successfully.
              // The status from ReplicationState object.
              // and the status from PartnerState object. (when ReplicationState is not available.)

        FAILED_CONNECT,
              // Failed to connect to the replication server.
              // The status from ReplicationState object.

        FAILED_AUTHENTICATE,
              // Failed to authenticate the replication server.
              // The status from ReplicationState object.

        FAILED_DOWNLOAD,
              // Failed to download replication data.
              // The status from ReplicationState object.

        FAILED_PROCESS,
              // Failed to process replication data in the local site.
              // The status from ReplicationState object.

        FAILED_SUBMIT,
              // Failed to submit http request to the remote replication server.
              // The status from ReplicationState object.

        FAILED_DB_VERSION_MISPATCH,
              // Failed to replicate because database version does not match on both of primary and replica sites.
              // The status from ReplicationState object.

        UNKNOWN_WITH_RESULT_CODE,
              // Failed with an unknown result code.
              // The status from ReplicationState object.

        NEVER_REPLICATED,
              // The replication has never been run.
              // The status from PartnerState object. (when ReplicationState is not available.)

        FAILED
              // The last replication has been failed.
              // The status from PartnerState object. (when ReplicationState is not available.)
    }

    private static Logger logger = LoggerFactory.getLogger(ReplicationHelper.class.getName());
    /**
     * Shared localized message source for the exception texts thrown by the replicate-now methods.
     */
    private static final ResourceBundleService rb = ServerUtil.getResourceBundle();

    /**
     * Builds one ReplicationPartnerStatus per enabled partnership of the local site, in
     * configuration order. Disabled partnerships are left out, and a site without replication or
     * partners yields an empty list. Site and partner locations are set to the fixed text "N/A".
     */
    public ReplicationStatus getReplicationStatus() throws ServiceException, RootException {
        ReplicationStatus replicationStatus = new ReplicationStatus();
        SemSite localSite = this.getLocalSite();
        replicationStatus.setSiteName(localSite.getName());
        replicationStatus.setSiteLocation("N/A");
        replicationStatus.setId(localSite.getId());

        List<ReplicationPartnerStatus> replicationPartnerStatusList = new ArrayList<>();
        Replication replication = localSite.getReplication();
        // A missing Replication object is folded into a null array, so the loop below runs zero
        // times in both missing cases.
        ReplicationPartnerArray partnerArray = (replication == null) ? null : replication.getReplicationPartnerArray();
        for (int i = 0; (partnerArray != null) && (i < partnerArray.getReplicationPartnershipCount()); i ++) {
            ReplicationPartnership partner = partnerArray.getReplicationPartnership(i);
            // A partnership with no explicit enable flag counts as enabled.
            if ((partner.getOptEnable() == null) ? true : partner.getOptEnable()) {
                ReplicationPartnerStatus partnerStatus = new ReplicationPartnerStatus();
                partnerStatus.setName(partner.getPartnerSiteName());
                // Get valid site-id info.
                List<SiteTO> siteTos = serverManager.retrieveSites();
                for(SiteTO siteTo : siteTos)
                {
                    if (siteTo.getName().equals(partner.getPartnerSiteName()) )
                    {
                        partnerStatus.setId(siteTo.getId());
                    }
                }
                partnerStatus.setLocation("N/A");
                PartnerState partnerState = partner.getPartnerState();
                // The status string comes from the live ReplicationState when it is usable,
                // otherwise from PartnerState timestamps; see getStatus.
                partnerStatus.setStatus_code(getStatus(partnerState, localSite, partner));
                // The last run time is the success time when the last run succeeded, otherwise the
                // failure time, and 0 when unknown.
                partnerStatus.setLastRunTime(getLastReplicationTime(partner));
                if (partnerState != null && partnerState.getOptLastSuccessfulReplicationTime() != null)
                    partnerStatus.setLastSuccessfulRunTime(partnerState.getOptLastSuccessfulReplicationTime());
                // Next run is 0 for automatic replication (frequency 0) and for a partner that has
                // never run. Otherwise it is the last run plus the schedule period: a daily
                // partner last run at 1,000,000 ms gets 1,000,000 + 86,400,000 = 87,400,000.
                long frequency = getFrequency(partner);
                if (frequency == 0) {
                    partnerStatus.setNextRunTime(frequency);
                } else if (partnerStatus.getLastRunTime() == 0) {
                    partnerStatus.setNextRunTime(0);
                } else {
                    partnerStatus.setNextRunTime(partnerStatus.getLastRunTime() + frequency);
                }
                replicationPartnerStatusList.add(partnerStatus);
            }
        }

        replicationStatus.setReplicationPartnerStatusList(replicationPartnerStatusList);
        return replicationStatus;
    }

    /**
     * Returns the schedule period in milliseconds, or 0 when the partner replicates automatically.
     * The automatic check runs first because it also covers a missing schedule, so getOptSchedule
     * is only dereferenced when a schedule exists with an enable flag of true.
     */
    public long getFrequency(ReplicationPartnership partner) {

        if (isAutoReplicate(partner)) {
            // Automatically replicating...
            return 0;
        }

        Schedule configuredSchedule = partner.getOptSchedule();
        long frequency;
        String startHour = configuredSchedule.getOptStartHour();
        String dayOfWeek = configuredSchedule.getOptStartDayOfWeek();
        // A non-blank weekday wins over a start hour, so a schedule with both set is weekly. Blank
        // or whitespace-only values count as unset.
        if (dayOfWeek != null && dayOfWeek.trim().length() > 0) {
            // Weekly schedule. 7 * 24 * 3600 000 ms
            frequency = 604800000;
        } else if (startHour != null && startHour.trim().length() > 0) {
            // Daily schedule. 24 * 3600 000 ms
            frequency = 86400000;
        } else {
            // Hourly schedule. 3600 000 ms
            frequency = 3600000;
        }
        return frequency;
    }

    /**
     * An explicitly enabled schedule means scheduled replication, so the result is the negation of
     * that flag. A missing schedule or missing flag means automatic.
     */
    public boolean isAutoReplicate(ReplicationPartnership partnerShip) {
        Schedule schedule = partnerShip.getOptSchedule();
        if(schedule != null && schedule.getOptEnable() != null) {
            return !schedule.getOptEnable();
        }
        return true;
    }

    /**
     * Whether the local site replicates is decided by the first partnership alone: its explicit
     * enable flag if set, otherwise its default flag. No replication object, no partner array or
     * an empty partner list gives false.
     */
    public boolean isSiteReplicated() throws ServiceException {
        SemSite localSite = this.getLocalSite();
        Replication replication = localSite.getReplication();
        if (replication != null) {
            ReplicationPartnerArray replicationPartnerArray = replication.getReplicationPartnerArray();
            if (replicationPartnerArray != null) {
                for (Iterator iterator = replicationPartnerArray.getReplicationPartnership().iterator(); iterator.hasNext();) {
                    ReplicationPartnership replicationPartnership = (ReplicationPartnership) iterator.next();
                    // Return the Enable property if set, otherwise the default Enable property
                    if (replicationPartnership.getOptEnable() != null) {
                        return replicationPartnership.getOptEnable();
                    } else {
                        return replicationPartnership.getDefEnable();
                    }

                }
            }
        }
        return false;
    }

    /*
     * Returns list of partner site contacts
     */
    public Vector<String> getPartnerSiteContracts(HashMap<String, String> rmmPortInfoOfRemotePartners) throws ServiceException {
        // Collects one "address:port" contact string per host address of every enabled
        // partnership, in configuration order. The map supplies an RMM port keyed by partner site
        // name. The result is an empty vector when the site has no replication or no partner
        // array.
        SemSite localSite = getLocalSite();
        Replication replication = localSite.getReplication();
        Vector<String> siteContracts = new Vector<String>();

        if (replication != null) {
            ReplicationPartnerArray replicationPartnerArray = replication.getReplicationPartnerArray();
            if (replicationPartnerArray != null) {
                for (Iterator iterator = replicationPartnerArray.getReplicationPartnership().iterator(); iterator.hasNext();) {
                    ReplicationPartnership replicationPartnership = (ReplicationPartnership) iterator.next();
                    // Same enable rule as elsewhere: a null flag counts as enabled.
                    if(replicationPartnership.getOptEnable() == null || replicationPartnership.getOptEnable()) {
                        collectSiteContacts(siteContracts, replicationPartnership, rmmPortInfoOfRemotePartners);
                    }
                }
            }
        }
        return siteContracts;
    }

    public String getRestApiLoginUrl(String siteContact) {
        String loginUrl = "https://" + siteContact + "/sepm"
                + IDENTITY_CONTROLLER_PREFIX + "/" + URI_RESTAPI_LOGIN;
        logger.debug("getRestApiLoginUrl>> loginUrl: " + loginUrl);
        return loginUrl;
    }

    public String getEnrollmentUrl(String siteContact, String domainId) {
        String enrollmentUrl = "https://" + siteContact + "/sepm"
                + CONTROLLER_PREFIX + "/" + URI_ENROLL_CLOUD + "?domainid=" + domainId;
        logger.debug("getEnrollmentUrl>> enrollmentUrl: " + enrollmentUrl);
        return enrollmentUrl;
    }

    /**
     * Null or empty input comes back unchanged, and anything else is wrapped: "::1" becomes
     * "[::1]". No IPv6 check is made here; collectSiteContacts calls isValidIpv6Address before
     * using this.
     */
    public static String formatIpv6ForUseInUri(String ipv6Address)
    {
        if (StringUtils.isEmpty(ipv6Address))
        {
            return ipv6Address;
        }
        /*
         * An IPv6 address used in a URL has to be enclosed in square brackets.
         */
        StringBuffer uriIpv6Address= new StringBuffer(OPENING_SQUARE_BRACKET).append(ipv6Address).append(CLOSING_SQUARE_BRACKET);
        return uriIpv6Address.toString();
    }

    /**
     * Null and empty strings are rejected here before the utility validator sees them.
     */
    public static boolean isValidIpv6Address(String ip)
    {
        if (StringUtils.isEmpty(ip))
        {
            return false;
        }

        return IPAddressUtil.validateIPV6Address(ip);
    }

    /**
     * Description: Initiates replicate now on all valid replication partners.
     * @param accessToken
     * @param replicateLogs
     * @param replicateContentAndPackages
     * @return int, which code response we are sending to UI and ui will show the result accordingly.
     * @throws RootException
     * @throws InsufficientAuthenticationException
     * @throws ServiceException
     * @throws InvalidArgumentException
     * @throws ConflictException
     */
    public int replicateAllPartnersNow(String accessToken, Boolean replicateLogs, Boolean replicateContentAndPackages) throws RootException, InsufficientAuthenticationException, ServiceException, InvalidArgumentException, ConflictException {
        // Starts replicate-now on each enabled partner that is not already replicating, and
        // summarizes the outcome. It returns 0 when the partner array is missing or empty, and 1
        // when there is no replication object or no enabled partner. It returns 4 when some
        // partners were started and some were already running, and 3 when every enabled partner
        // was started. If every enabled partner is already running, an InvalidArgumentException is
        // thrown instead.
        SemSite localSite = this.getLocalSite();
        // Only the first server in the site's server array may issue the request. A null id, or
        // one that differs from this server's configured id ignoring case, fails with a
        // ServiceException before any partner is touched.
        String serverId = localSite.getServerArray().getSemServer(0).getId();
        logger.debug("replicateAllPartnersNow>> Replicate now for all partners. replicateLogs: "+replicateLogs+ ", replicateContentAndPackages: "+replicateContentAndPackages
                + ", serverId: "+serverId+", localSiteName: "+localSite.getName());

        if (serverId==null || !serverId.equalsIgnoreCase(scmProperties.getServerId())) {
            logger.error("replicateAllPartnersNow>> First serverId: "+serverId+" found in local site: " + localSite.getName() +
                    " is not valid. It has to be local serverId: " + scmProperties.getServerId());
            throw new ServiceException(rb.getMessage("error.replication.first.server"));
        }

        logger.debug("replicateAllPartnersNow>> First serverId in local site is valid.");

        Replication replication = localSite.getReplication();
        boolean validPartnerAndInitiatedReplication = false;
        boolean replicationAlreadyRunning = false;
        boolean validPartnerAvailable = false;
        // These name sets feed only the log messages below.
        HashSet <String> replicationAlreadyRunningPartnerNames = new HashSet<>();
        HashSet <String > replicationSuccessfullyStartedPartnerNames = new HashSet<>();
        if (replication != null) {
            ReplicationPartnerArray partnerArray = replication.getReplicationPartnerArray();
            // A missing array or a count of zero or less returns 0 at once. When the replication
            // object itself is null, the method instead falls through and returns 1.
            if (partnerArray == null || partnerArray.getReplicationPartnershipCount() <= 0){
                logger.error("replicateAllPartnersNow>> No Replication Partners available.");
                return 0;
            }

            for (ReplicationPartnership partner : partnerArray.getReplicationPartnership()) {
                String partnerSiteName = partner.getPartnerSiteName();
                if (partner.getOptEnable() == null || partner.getOptEnable()) {
                    validPartnerAvailable = true;
                    // A partner counts as running only when its live ReplicationState shows an
                    // active client status. Lookup failures count as not running, so a request is
                    // sent.
                    if (isReplicating(localSite, partner)) {
                        replicationAlreadyRunning = true;
                        replicationAlreadyRunningPartnerNames.add(partnerSiteName);
                        logger.warn("replicateAllPartnersNow>> Replication is already running on partner: " + partnerSiteName);
                    } else {
                        // Requests go out one partner at a time. An exception from one call stops
                        // the loop, leaving earlier partners already started and no code returned.
                        servletIntegrationMgr.replicateNow(partnerSiteName, accessToken, replicateLogs, replicateContentAndPackages);
                        logger.warn("replicateAllPartnersNow>> Replication is initiated on partner: " + partnerSiteName);
                        validPartnerAndInitiatedReplication = true;
                        replicationSuccessfullyStartedPartnerNames.add(partnerSiteName);
                    }
                } else {
                    logger.error("replicateAllPartnersNow>> Partner is not active: " + partnerSiteName);
                }
            }
        }

        // validPartnerAvailable stays false both for a null replication object and when every
        // partnership is disabled.
        if(!validPartnerAvailable) {
            logger.error("replicateAllPartnersNow>> No single valid Replication partners available.");
            return 1;
        } else {
            logger.warn("replicateAllPartnersNow>> Valid Replication partners are available.");
        }

        //In this condition we are going to return 4, which will be send to ui as partial success.
        if(replicationAlreadyRunning && validPartnerAndInitiatedReplication) {
            logger.warn("replicateAllPartnersNow>> Replication is already running on some partners: "
                                        + replicationAlreadyRunningPartnerNames.toString() + " and initiated on some partners: "
                                        + replicationSuccessfullyStartedPartnerNames.toString());
            // Example: with partner A already running and partner B idle, B is started and 4 comes
            // back. With both idle the result is 3, and with both running the next branch throws.
            return REPLICATENOWALLPARTNERS_PARTIALLY_INITIATED_SUCCESSFULLY;
        }
        else if(replicationAlreadyRunning && !validPartnerAndInitiatedReplication) {
            logger.warn("replicateAllPartnersNow>> Replication is already running on some partners: " + replicationAlreadyRunningPartnerNames.toString()
                                        + " and failed to initiate on some partners.");
            throw new InvalidArgumentException(rb.getMessage("error.replication.currently.running"));
        }
        else if(!replicationAlreadyRunning && !validPartnerAndInitiatedReplication) {
            logger.error("replicateAllPartnersNow>> Replication is **not** running on any partners.Failed to run on any other partners as well.");
            throw new InvalidArgumentException(rb.getMessage("error.replicationAll.failedwithunknownerror"));
        }
        else if(!replicationAlreadyRunning && validPartnerAndInitiatedReplication) {
            logger.debug("replicateAllPartnersNow>> Replication is initiated on all partners: " + replicationSuccessfullyStartedPartnerNames.toString()+" successfully.");
            return REPLICATENOWFORALLPARTNERS_INITIATED_SUCCESSFULLY;
        }

        return REPLICATENOWALLPARTNERS_PARTIALLY_INITIATED_SUCCESSFULLY;
    }

    /**
     * Description: It will return the int codes to ui according to final conditions.
     * @param partnerSiteName
     * @param accessToken
     * @param replicateLogs
     * @param replicateContentAndPackages
     * @return int, which code response we are sending to UI and ui will show the result accordingly.
     * @throws RootException
     * @throws InsufficientAuthenticationException
     * @throws ServiceException
     * @throws InvalidArgumentException
     * @throws ConflictException
     */
    public int replicateNow(String partnerSiteName, String accessToken, Boolean replicateLogs, Boolean replicateContentAndPackages) throws RootException, InsufficientAuthenticationException, ServiceException, InvalidArgumentException, ConflictException {
        // Starts replicate-now on one named partner, matched case-insensitively against enabled
        // partnerships; only the first match is used. It returns 3 when the request was placed, 0
        // when the site has no replication object or partner array, and 1 when no enabled partner
        // has that name. A partner that is already replicating raises ConflictException instead.
        logger.debug("replicateNow>> partnerSiteName: " + partnerSiteName);
        SemSite localSite = this.getLocalSite();
        String serverId = localSite.getServerArray().getSemServer(0).getId();
        logger.debug("replicateNow>> First serverId in local site, serverId: "+serverId+", localSiteName: "+localSite.getName());
        // Same first-server rule as replicateAllPartnersNow: the request is refused unless the
        // local site lists this server first.
        if (serverId==null || !serverId.equalsIgnoreCase(scmProperties.getServerId())) {
            logger.error("replicateNow>> First serverId: "+serverId+" found in local site: " + localSite.getName() +
                    " is not valid. It has to be local serverId: " + scmProperties.getServerId());
            throw new ServiceException(rb.getMessage("error.replication.first.server"));
        }

        logger.debug("replicateNow>> First serverId in local site is valid.");

        Replication replication = localSite.getReplication();
        // Holds the log text for whichever failure path is taken; it is only logged, never
        // returned.
        String debugErrorMessage = "Given partner is not found in the existsing replication partner list of this localsite: " + localSite.getName();
        boolean executedReplicateNowOnGivenPartner = false;
        int replicateNowResponse = ReplicationHelper.NO_PARTNERS;

        if (replication == null){
            replicateNowResponse = ReplicationHelper.NO_PARTNERS;
            debugErrorMessage = "There are no replication partner exists for this localsite: " + localSite.getName();
        } else {
            ReplicationPartnerArray partnerArray = replication.getReplicationPartnerArray();
            if (partnerArray == null) {
                replicateNowResponse = ReplicationHelper.NO_PARTNERS;
                debugErrorMessage = "There are no replication partner array exists for this localsite: " + localSite.getName();
            } else {

                for (ReplicationPartnership partner : partnerArray.getReplicationPartnership()) {
                    // Disabled partners are skipped even when their name matches, so a disabled
                    // match ends as NO_VALID_PARTNERS.
                    if ((partner.getOptEnable() == null || partner.getOptEnable()) && partner.getPartnerSiteName().equalsIgnoreCase(partnerSiteName)){
                        //Site is found. Check replication is already running.
                        if (this.isReplicating(localSite, partner)) {
                            logger.warn("replicateNow>> Partner site is found. Replication is already running on partner: " + partnerSiteName);
                            throw new ConflictException(rb.getMessage("error.replication.currently.running"));
                        }
                        // If the call below throws, the exception leaves the method and this flag
                        // is never read.
                        executedReplicateNowOnGivenPartner = true;
                        servletIntegrationMgr.replicateNow(partnerSiteName, accessToken, replicateLogs, replicateContentAndPackages);
                        // Stops at the first match, so duplicate partner names receive a single
                        // request.
                        break;
                    }
                }

                if (!executedReplicateNowOnGivenPartner) {
                    debugErrorMessage = "Replication exists but no partner site found. ReplicateNow request is failed to find a matching replication-enabled partner (requested partnerSiteName: "
                            + partnerSiteName + ") replicated with local site (lolcalSiteName: "+localSite.getName()+")";
                    replicateNowResponse = ReplicationHelper.NO_VALID_PARTNERS;
                }
            }
        }

        // Success overrides whatever response code was set earlier.
        if (executedReplicateNowOnGivenPartner) {
            logger.debug("replicateNow>> Partner site is found. Replicate now request is successfully placed in local site lolcalSiteName: "
                    + localSite.getName() + " for partner partnerSiteName: " + partnerSiteName);
            replicateNowResponse = ReplicationHelper.REPLICATENOWFORALLPARTNERS_INITIATED_SUCCESSFULLY;
        } else {
            logger.error("replicateNow>> " + debugErrorMessage);
        }
        return replicateNowResponse;
    }

    /**
     * Appends one "address:rmmPort" string per host address of the partner. The RMM port is looked
     * up in the map by partner site name and falls back to "8446" when absent: an address "::1"
     * that passes the IPv6 check becomes "[::1]:8446". A partner without a contact array adds
     * nothing. The map must not be null, since get is called on it for every address.
     */
    private void collectSiteContacts(Vector<String> siteContracts, ReplicationPartnership partner, HashMap<String, String> rmmPortInfoOfRemotePartners) {
        SiteContactArray contactArray = partner.getSiteContactArray();
        if(null == contactArray) {
            logger.error("collectSiteContacts>>: Null sitecontact array in replication partner object.");

            return;
        }

        int addressCount = contactArray.getHostAddressCount();
        for (int k = 0; k < addressCount; k++){
            HostAddress hostAddress = contactArray.getHostAddress(k);
            Integer port = hostAddress.getOptPort();
            String serverIp = hostAddress.getContent();
            // IPv6 literals get brackets so the colon before the port stays unambiguous; other
            // addresses are used as stored.
            if(isValidIpv6Address(serverIp))
            {
                serverIp = formatIpv6ForUseInUri(serverIp);
            }
            // The host address's own port is only checked and logged here; the contact string uses
            // the RMM port below.
            if(port == null) {
                /*
                 * Port value is not set in sitecontact. Report an error here.
                 */
                logger.error("collectSiteContacts>> Port is null.");
            }
            String rmmPort = rmmPortInfoOfRemotePartners.get(partner.getPartnerSiteName());
            logger.debug("collectSiteContacts>> Rmmport from map: " + rmmPort);
            if(rmmPort == null)
                rmmPort = "8446";
            siteContracts.add(serverIp + ":" + rmmPort);
            logger.debug("collectSiteContacts>> Partner contact: " + serverIp);
        }
    }

    /**
     * Any failure, including a null result from the server manager, is rethrown as a
     * ServiceException built from the original message, so callers see one exception type.
     */
    private SemSite getLocalSite() throws ServiceException {
        try {
            SiteTO siteTo = serverManager.retrieveLocalSite();

            String localSiteId = siteTo.getId();
            return databaseConfigManager.getSemSiteObject(new GUID(localSiteId));
        } catch (Throwable ex) {
            throw new ServiceException(ex.getMessage());
        }
    }

    /**
     * The live ReplicationState is used only when it exists, names a source server IP, and the
     * partner has at least one host address. In every other case, including a failed lookup (which
     * is logged), the status is computed from PartnerState timestamps.
     */
    private String getStatus(PartnerState state, SemSite localSite, ReplicationPartnership partner) {
        ReplicationState replicationState = null;

        try {
            replicationState = getLocalReplicationState(localSite, partner);
        } catch (Exception ex) {
            logger.error("getStatus>> Error: "+ex.getMessage(), ex);
        }

        if (replicationState == null) {
            // ReplicationState is null...
            return getStatusFromPartnerState(partner);
        } else {
            String clientIp = replicationState.getReplicatorClientSourceSiteServerIp();
            if (clientIp == null || clientIp.length() < 1) {
                // ReplicationState is inactive...
                return getStatusFromPartnerState(partner);
            }
            SiteContactArray siteContactArray = partner.getSiteContactArray();
            if (siteContactArray == null || siteContactArray.getHostAddressCount() < 1) {
                // No valid partner server...
                return getStatusFromPartnerState(partner);
            }
            return getStatusFromReplicationState(replicationState);
        }
    }

    // Get ReplicatonState object from SemServerState object.
    private ReplicationState getLocalReplicationState(SemSite localSite, ReplicationPartnership partner)
            throws DAOException {
        // Partner names are compared exactly, case included, with each state's source site name.
        String remoteSiteName = partner.getPartnerSiteName();

        // The server state is read for the first server in the local site's server array. A
        // missing site, array or id ends in DAOException, which both callers catch.
        String serverId = null;
        if (localSite != null) {
            ServerArray sa = localSite.getServerArray();
            if (sa != null) {
                serverId = sa.getSemServer(0).getId();
            }
        }

        if (serverId == null) {
            logger.debug("getLocalReplicationState>> Failed to get primary replication server's SemServerState. Use current login server ID.");
            throw new DAOException("serverID cannot be null!");
        }

        // Returns the first non-null entry with a non-blank source site id and a matching source
        // site name, or null when none matches.
        SemServerState serverState = databaseConfigManager.getSemServerState(new GUID(serverId));
            // ReplicationState objects are array. Get correct one based upon site name.
        for (ReplicationState state : serverState.getReplicationState()) {
            if (state != null && state.getOptReplicatorClientSourceSiteId() != null
                    && state.getOptReplicatorClientSourceSiteId().trim().length() != 0
                    && state.getOptReplicatorClientSourceSiteName() != null
                    && state.getOptReplicatorClientSourceSiteName().equals(remoteSiteName)) {
                return state;
            }
        }
        return null;
    }

    // Get replication status from ReplicationPartnership object.
    private String getStatusFromPartnerState(ReplicationPartnership partner) {
        logger.debug("getStatusFromPartnerState>> Retrieving status from PartnerState...");
        PartnerState state = partner.getPartnerState();

        // No PartnerState, or neither time recorded, means NEVER_REPLICATED.
        if (state == null) {
            return StatusCode.NEVER_REPLICATED.toString();
        }

        long timeSuccess = (state.getOptLastSuccessfulReplicationTime() == null)
                ? 0 : state.getOptLastSuccessfulReplicationTime().longValue();
        long timeFailure = (state.getOptLastFailedReplicationTime() == null)
                ? 0 : state.getOptLastFailedReplicationTime().longValue();

        // Missing times count as 0. The later time wins, and a tie counts as failure: success 100
        // and failure 100 give FAILED, success 200 and failure 100 give SUCCEEDED, success 0 and
        // failure 50 give FAILED.
        if (timeSuccess == 0 && timeFailure == 0) {
            return StatusCode.NEVER_REPLICATED.toString();
        } else if (timeSuccess > timeFailure) {
            return StatusCode.SUCCEEDED.toString();
        } else {
            return StatusCode.FAILED.toString();
        }
    }

    // Get replication status from ReplicationState object.
    private String getStatusFromReplicationState(ReplicationState replicationState) {
        StringBuffer buf = new StringBuffer();
        Integer status = replicationState.getOptReplicatorClientStatus();
        // An absent or IDLE client status means no run is in progress, so the last result decides.
        // Any other client status is mapped as a run in progress.
        if (status == null || status.equals(ReplicationState.IDLE)) {
            status = replicationState.getOptLastReplicationResult();
            // A missing last result is reported as SUCCEEDED, the same as OK.
            if (status == null || status.equals(ReplicationState.OK)) {
                buf.append(StatusCode.SUCCEEDED.toString());
            } else {
                if (status.equals(ReplicationState.FAILED_TO_CONNECT)) {
                    buf.append(StatusCode.FAILED_CONNECT.toString());
                } else if (status.equals(ReplicationState.FAILED_TO_AUTHENTIC)) {
                    buf.append(StatusCode.FAILED_AUTHENTICATE.toString());
                } else if (status.equals(ReplicationState.FAILED_TO_DOWNLOAD)) {
                    buf.append(StatusCode.FAILED_DOWNLOAD);
                } else if (status.equals(ReplicationState.FAILED_TO_PROCESS)) {
                    buf.append(StatusCode.FAILED_PROCESS.toString());
                } else if (status.equals(ReplicationState.FAILED_TO_SUBMIT)) {
                    buf.append(StatusCode.FAILED_SUBMIT.toString());
                } else if (status.equals(ReplicationState.DB_VERSION_NO_MATCH)) {
                    buf.append(StatusCode.FAILED_DB_VERSION_MISPATCH.toString());
                } else {
                    // Any other result code lands on UNKNOWN_WITH_RESULT_CODE, whose name is used
                    // as the MessageFormat pattern with the code as argument.
                    buf.append(MessageFormat.format(StatusCode.UNKNOWN_WITH_RESULT_CODE.toString(), status));
                }
            }
            logger.debug("getStatusFromReplicationState>> Retrieving replication status from ReplicationState. status: "
                    + status + ", str: " + buf.toString());
        } else {
            if (status.equals(ReplicationState.REP_CONNECTING)) {
                buf.append(StatusCode.CONNECTING.toString());
            } else if (status.equals(ReplicationState.REP_AUTHENTICATING)) {
                buf.append(StatusCode.AUTHENTICATING.toString());
            } else if (status.equals(ReplicationState.REP_SUBMITING)) {
                buf.append(StatusCode.SUBMITTING.toString());
            } else if (status.equals(ReplicationState.REP_PROCESSING)) {
                buf.append(StatusCode.PROCESSING.toString());
            } else if (status.equals(ReplicationState.REP_DOWNLOADING)) {
                // With a progress value, the DOWNLOAD_PERCENT name is formatted with that value as
                // argument; without one, plain DOWNLOADING is used.
                if (replicationState.getOptReplicatorClientProgress() != null) {
                    Object[] params = new Object[] {
                          replicationState.getOptReplicatorClientProgress()
                    };
                    buf.append(MessageFormat.format(StatusCode.DOWNLOAD_PERCENT.toString(), params));
                } else {
                    buf.append(StatusCode.DOWNLOADING.toString());
                }
            } else if (status.equals(ReplicationState.CANCELED)) {
                buf.append(StatusCode.CANCELED.toString());
            } else {
                // Client status codes not listed above give UNKNOWN_WITH_CODE, formatted the same
                // way with the status as argument.
                buf.append(MessageFormat.format(StatusCode.UNKNOWN_WITH_CODE.toString(), status));
            }
            logger.debug("getStatusFromReplicationState>> Retrieving replication status from ReplicationState. status: "
                    + status + ", str: " + buf.toString());
        }
        return buf.toString();
    }

    private long getLastReplicationTime(ReplicationPartnership partner) {
        // Which timestamp counts as the last run is chosen by isLastReplicationSuccessful: success
        // 500 and failure 700 give 700.
        return getLastReplicationTime(partner, isLastReplicationSuccessful(partner));
    }

    private long getLastReplicationTime(ReplicationPartnership partner, boolean successful) {
        PartnerState state = partner.getPartnerState();
        // Returns 0 when there is no PartnerState or the chosen time is unset, which
        // getReplicationStatus reads as never run.
        if (state == null) {
            return 0;
        }
        Long time = successful ? state.getOptLastSuccessfulReplicationTime()
                : state.getOptLastFailedReplicationTime();
        if (time == null) {
            return 0;
        }
        return time.longValue();
    }

    private boolean isLastReplicationSuccessful(ReplicationPartnership partner) {
        PartnerState state = partner.getPartnerState();
        Long timeSuccessful = (state == null) ? null : state.getOptLastSuccessfulReplicationTime();
        Long timeFailed = (state == null) ? null : state.getOptLastFailedReplicationTime();
        // Defaults to success. No state or no failure time gives true, and a failure with no
        // success time gives false. Otherwise success must be strictly later, so equal times count
        // as failed.
        boolean successful = true;

        if (timeFailed != null) {
            if (timeSuccessful == null) {
                successful = false;
            } else {
                successful = (timeSuccessful > timeFailed);
            }
        }
        return successful;
    }

    /**
     * True only when a ReplicationState for the partner exists, names a source server IP, and has
     * a client status other than null, IDLE or CANCELED. Lookup errors are printed to standard
     * error and treated as not replicating, which lets both replicate-now methods go ahead.
     */
    private boolean isReplicating(SemSite localSite, ReplicationPartnership partner) {
        ReplicationState replicationState = null;

        try {
            replicationState = getLocalReplicationState(localSite, partner);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (replicationState == null) {
            // ReplicationState is null...
            return false;
        } else {
            String clientIp = replicationState.getReplicatorClientSourceSiteServerIp();
            if (clientIp == null || clientIp.length() < 1) {
                // ReplicationState is inactive(no partner site server)...
                return false;
            } else {
                Integer status = replicationState.getOptReplicatorClientStatus();
                if (status == null || status.equals(ReplicationState.IDLE) || status.equals(ReplicationState.CANCELED)) {
                    return false;
                } else {
                    return true;
                }
            }
        }
    }
}
