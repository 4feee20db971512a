/*
 * Keeps this server's cloud (EPMP) enrollment records and picks which server of the local site
 * runs the cloud hub. A single EpmpCloudEnrollmentIdArray under a fixed id lists each enrollment
 * id with its domain, site and status; most lookups walk it and then load the per-domain
 * EpmpCloudEnrollment it points to. Hub agents count as running when their HubStatusTO last-run
 * time lies within a threshold fixed once at startup, and that verdict drives the choice of
 * reporting server from the site's semicolon-separated priority list. Unenrollment chains record
 * deletion, group and policy cleanup, token removal, hub shutdown and a bounded wait for the
 * bridge service.
 */
package com.lanretro.sepm.server.module.common.cloud.epmp;

import com.lanretro.sepm.core.common.util.StringUtil;
import com.lanretro.sepm.core.common.util.XmlParser;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.server.module.admin.administrator.AdminRightsContextHolder;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.admin.domain.DomainManager;
import com.lanretro.sepm.server.module.admin.server.ServerManager;
import com.lanretro.sepm.server.module.admin.server.ServerTO;
import com.lanretro.sepm.server.module.admin.server.SiteTO;
import com.lanretro.sepm.server.module.common.bl.database.DatabaseConfigManager;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.GUIDGenerator;
import com.lanretro.sepm.server.module.common.data.configobject.TopLevelObject;
import com.lanretro.sepm.server.module.common.data.configobject.schema.CloudAppliedPolicyArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.EpmpCloudEnrollment;
import com.lanretro.sepm.server.module.common.data.configobject.schema.EpmpCloudEnrollmentId;
import com.lanretro.sepm.server.module.common.data.configobject.schema.EpmpCloudEnrollmentIdArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.EpmpOAuth2Client;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ExternalCommunication;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemAdministrator;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemClientGroupTree;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemConfigRoot;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemGroupPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemLocalSettings;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemServerState;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemSite;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SysAdministratorArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.TelemetryClientInstallData;
import com.lanretro.sepm.server.module.common.data.configobject.schema.TelemetryDataConfigSettings;
import com.lanretro.sepm.server.module.common.data.configobject.schema.TelemetryMetadata;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.common.service.exception.ServiceException;
import com.lanretro.sepm.server.module.group.GroupDAO;
import com.lanretro.sepm.server.module.group.GroupManager;
import com.lanretro.sepm.server.module.monitor.logs.LogManager;
import com.lanretro.sepm.server.module.policy.PolicyManager;

import java.nio.file.Paths;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Apart from the threshold worked out once after injection, the bean keeps no state between calls:
 * every query reads config objects and hub status rows afresh through the injected managers and
 * DAOs.
 */
@Service
public class CloudManagerImpl implements CloudManager {
    /**
     * Agent-type keys for hub status rows, built by concatenation; for example
     * SEPM_DIET_HUB_RUNNING_STATUS is "SEPM-dHub-RunningStatus". The bare SEPM_DIET_HUB value keys
     * the install and pending rows read by getHubInstallAgentStatus, while the running-status key
     * also scopes the marker rows removed during unenrollment.
     */
    public static final String SEPM_DIET_HUB = "SEPM-dHub";
    public static final String SEPM_DIET_HUB_RUNNING_STATUS = SEPM_DIET_HUB + "-RunningStatus";
    public static final String SEPM_HUB_BRIDGE_INSTALL_STATUS = SEPM_DIET_HUB + "-BridgeInstallStatus";
    /**
     * Agent-type key for the rows recording when each server last stripped policies from
     * cloud-managed locations; untargetPolicesFromLocationsAtFirstCloudDownSync reads all of them
     * to decide whether another clean is due.
     */
    public static final String SEPM_CLOUD_LOCATION_POLICY_CLEAN_STATUS = "SEPM-Cloud-LocationPolicyCleanStatus";
    public static final String SEPM_HUB_UPLOADER_INSTALL_STATUS = SEPM_DIET_HUB + "-UploaderInstallStatus";

    public static final String INSTALL = "INSTALL";

    public static final int SUCCESS_EXIT_CODE = 0;

    /**
     * Element and attribute names looked up in ROOT.xml by getDbPasswd: the first Resource child
     * of the root element carries the encrypted password attribute.
     */
    private static final String ROOT_RESOURCE = "Resource";
    private static final String ROOT_PASSWD = "password";

    /**
     * Hub downtime threshold in minutes from the server config; a null, zero or negative value
     * makes setInactiveHubThresholdTime fall back to 30 minutes.
     */
    @Value(value = "#{serverConfigProperties['scm.apiserver.cloudhub.downtime.threshold.minutes']}")
    private Integer inactiveHubThresholdTimeMin;

    /**
     * Identifier of this server, used to tag its location-policy clean row and to mark its hub
     * agents inactive on unenrollment.
     */
    @Value(value = "#{serverConfigProperties['scm.server.id']}")
    private String sepmServerId;

    /**
     * Threshold in milliseconds that decideHubRunningState compares each agent's idle time
     * against; it holds -1 until setInactiveHubThresholdTime runs after injection.
     */
    private long inactiveHubThresholdTime = -1L;

    private static Logger logger = LoggerFactory.getLogger(CloudManagerImpl.class.getName());

    @Autowired
    private GroupDAO groupDao;

    @Autowired
    private CloudDAO cloudDao;

    @Autowired
    private ServerManager serverManager;

    @Autowired
    private DatabaseConfigManager dbConfigMgr;

    @Autowired
    private HubStatusDAO hubStatusDao;

    @Autowired
    private GroupManager groupManager;

    @Autowired
    private DomainManager domainManager;

    @Autowired
    private PolicyManager policyManager;

    @Autowired
    private HubInstall hubInstall;

    @Autowired
    private LogManager logManager;

    /**
     * Called post initiation of bean. Only get invoked once.
     */
    @PostConstruct
    public void setInactiveHubThresholdTime() {
        // Example: a configured value of 45 gives 45 * 60 * 1000L = 2,700,000 ms; the long literal
        // in the last factor makes the final product a long.
        if (inactiveHubThresholdTimeMin == null || inactiveHubThresholdTimeMin <= 0) {
            logger.debug("setInactiveHubThresholdTime>> The inactiveHubThresholdTimeMin not found in properties. using constant");
            // Default of 30 minutes: 30 * 60 * 1000L = 1,800,000 ms.
            inactiveHubThresholdTime = (short) 30 * 60 * 1000L;
        } else {
            logger.debug("setInactiveHubThresholdTime>> Set the inactiveHubThresholdTime based on properties file");
            inactiveHubThresholdTime = inactiveHubThresholdTimeMin * 60 * 1000L;
        }
    }

    /**
     * returns the cloud communication enabled/disabled status.
     *
     * @return boolean true/false
     */
    @Override
    public boolean isEnrolled() {
        // Passes a null domain id down to the enrollment lookup, so the answer rests on how the
        // config-object lookup treats a missing domain.
        return isEnrolled(null);
    }

    @Override
    public boolean isEnrolled(GUID domainId) {

        // Enrollment here means a stored EpmpCloudEnrollment with a non-null customer id;
        // getCustomerId already absorbs DAO errors, and the catch below turns any other exception
        // into false as well.
        boolean isEnrolled = false;
        String cloudCustomerId = null;
        try {
            cloudCustomerId = getCustomerId(domainId);
            isEnrolled = cloudCustomerId != null;
        } catch (Exception e1) {
            logger.warn("isEnrolled>> Unable to query EPMP cloud enrollment details. Exception: " + e1);
        }
        logger.info("isEnrolled>> isEnrolled: " + isEnrolled);
        return isEnrolled;
    }

    @Override
    public void saveEpmpCloudEnrollment(EpmpClientRegistrationTO cloudEnrollment, String domainId) throws RootException {
        logger.debug("saveEpmpCloudEnrollment>> Saving EpmpCloundEnrollment and EpmpCloudEnrollmentIdArray config object into database, domainId: {}.",
                domainId);
        // The enrollment record is stored first; the id-array bookkeeping below then registers the
        // same id with ENROLLED status, tagged with this server's local site through
        // createEpmpEnrollmentId.
        cloudDao.saveEpmpCloudEnrollment(convertToConfigObject(cloudEnrollment), domainId, false);

        EpmpCloudEnrollmentIdArray epmpCloudEnrollIdArr = getEpmpCloudEnrollmentIdArray();
        EpmpCloudEnrollmentId newEpmpCloudEnrollmentId = createEpmpEnrollmentId(cloudEnrollment.getId(), domainId, EpmpCloudEnrollmentId.ENROLLED);
        // Three cases: there is no array yet, the id is already listed, or it must be appended.
        if (epmpCloudEnrollIdArr == null) {
            logger.debug("saveEpmpCloudEnrollment>> could not find existing enrollment array, creating a new one domainId: {}", domainId);
            EpmpCloudEnrollmentIdArray enrollment = new EpmpCloudEnrollmentIdArray();
            // This fixed id is the one getCloudEnrollmentStateForLocalSite, isMasterSite(String)
            // and getEpmpCloudEnrollment read the array back with, so the values must stay
            // identical.
            enrollment.setId("D5553837A7CF449F82E8EC4174209BD2");
            enrollment.addEpmpCloudEnrollmentId(newEpmpCloudEnrollmentId);
            cloudDao.addEpmpCloudEnrollmentIdArray(enrollment);
        } else if (cloudDao.findEpmpCloudEnrollmentId(newEpmpCloudEnrollmentId)) {
            logger.debug("saveEpmpCloudEnrollment>> updating existing enrollment, enrollmentId: {}; domainId: {}",
                    newEpmpCloudEnrollmentId.getId(), newEpmpCloudEnrollmentId.getSepmDomainId());
            cloudDao.updateEpmpCloudEnrollmentId(newEpmpCloudEnrollmentId);
        } else {
            logger.debug("saveEpmpCloudEnrollment>> Adding a new enrollmentId: {}; domainId: {}",
                    newEpmpCloudEnrollmentId.getId(), newEpmpCloudEnrollmentId.getSepmDomainId());
            cloudDao.addEpmpCloudEnrollmentId(newEpmpCloudEnrollmentId);
        }
    }

    @Override
    public void saveEpmpClientRegistration(EpmpClientRegistrationTO cloudEnrollment, String domainId) throws RootException, InvalidArgumentServiceException,
            DAOException {
        logger.debug("saveEpmpClientRegistration>> Saving EpmpOAuth2Client config object in database");
        // The client record gets a newly generated GUID on every save and stores the client id and
        // secret encrypted; see convertToRegistrationConfigObject.
        cloudDao.saveEpmpOAuth2Client(convertToRegistrationConfigObject(cloudEnrollment), domainId);
    }

    @Transactional(rollbackFor = RootException.class)
    @Override
    public void turnOnTelemetrySettings(String domainId) throws DAOException {
        // Enables telemetry at two levels: the global config root (opt-in and client install data)
        // and the local site's SemSite. Each flag's effective value is its explicit Opt value or,
        // when that is null, the schema default; only flags that are effectively off get set and
        // written.
        SemConfigRoot configRoot = dbConfigMgr.getSemConfigRootObject();
        if (configRoot.getOptTelemetryMetadata() == null) {
            configRoot.setOptTelemetryMetadata(new TelemetryMetadata());
        }
        TelemetryMetadata telemetryMetadata = configRoot.getOptTelemetryMetadata();
        TelemetryDataConfigSettings telemetryDataConfigSettings;
        if (telemetryMetadata.getOptTelemetryDataConfigSettings() == null) {
            // A freshly created settings object is seeded with the schema defaults for anonymous
            // transfer, collection interval and web interface URL before its opt-in value is
            // examined.
            telemetryMetadata.setOptTelemetryDataConfigSettings(new TelemetryDataConfigSettings());
            telemetryDataConfigSettings = telemetryMetadata.getOptTelemetryDataConfigSettings();
            telemetryDataConfigSettings.setEnableAnonymousTransfer(telemetryDataConfigSettings.getDefEnableAnonymousTransfer());
            telemetryMetadata.getOptTelemetryDataConfigSettings().setDefaultDataCollectionInterval(telemetryDataConfigSettings.getDefDefaultDataCollectionInterval());
            telemetryDataConfigSettings.setServerWebInterfaceUrl(telemetryDataConfigSettings.getDefServerWebInterfaceUrl());
        } else {
            telemetryDataConfigSettings = telemetryMetadata.getOptTelemetryDataConfigSettings();
        }
        // Example: OptInValue null with a default of false gives false, so opt-in is set to true
        // and the config root is marked for writing.
        Boolean isTelemetryOn = (telemetryDataConfigSettings.getOptInValue() != null) ? telemetryDataConfigSettings.getOptInValue() : telemetryDataConfigSettings.getDefOptInValue();
        boolean toBeUpdated = false;
        if (!isTelemetryOn) {
            telemetryDataConfigSettings.setOptInValue(true);
            toBeUpdated = true;
        }

        if (configRoot.getOptTelemetryClientInstallData() == null) {
            configRoot.setOptTelemetryClientInstallData(new TelemetryClientInstallData());
        }

        TelemetryClientInstallData telemetryClientInstallData = configRoot.getOptTelemetryClientInstallData();
        Boolean isEnabled = (telemetryClientInstallData.getOptEnabled() != null) ? telemetryClientInstallData.getOptEnabled() : telemetryClientInstallData.getDefEnabled();
        if (!isEnabled) {
            telemetryClientInstallData.setOptEnabled(true);
            toBeUpdated = true;
        }
        // The config root is written once, and only if one of the two flags was flipped;
        // containers created above are stored along with it in that case.
        if (toBeUpdated) {
            dbConfigMgr.updateTopLevelObject(configRoot, new GUID(domainId));
        }

        // The site-level switch uses the site id from SemLocalSettings; the site object is written
        // only when its effective OptEnableSymQual value is off. Both writes are scoped by the
        // caller's domain GUID.
        SemLocalSettings semLocalSettings = dbConfigMgr.getSemLocalSettings();
        if (semLocalSettings != null) {
            GUID siteGuid = new GUID(semLocalSettings.getSiteId());
            SemSite semSite = dbConfigMgr.getSemSiteObject(siteGuid);
            if (semSite != null) {
                Boolean isSiteTelemetryOn = (semSite.getOptEnableSymQual() != null) ? semSite.getOptEnableSymQual() : semSite.getDefEnableSymQual();
                if (!isSiteTelemetryOn) {
                    semSite.setOptEnableSymQual(true);
                    dbConfigMgr.updateTopLevelObject(semSite, new GUID(domainId));
                }
            }
        }
    }

    /**
     * Returns the first active SEPM cloud hub server.
     *
     * @param hubStatusList
     * @return
     */
    @Override
    public String getActiveHubServer(List<HubStatusTO> hubStatusList) {
        // Sorts the caller's list in place, most recent last run first: the comparator returns -1
        // when lhs ran later. Example: runs at 500 and 900 end up ordered 900, 500.
        Collections.sort(hubStatusList, new Comparator<HubStatusTO>() {
            @Override
            public int compare(final HubStatusTO lhs, HubStatusTO rhs) {
                if (lhs.getLastRunTimeInMilliSecondsGmt() - rhs.getLastRunTimeInMilliSecondsGmt() > 0) {
                    return -1;
                } else if (rhs.getLastRunTimeInMilliSecondsGmt() - lhs.getLastRunTimeInMilliSecondsGmt() == 0) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });
        String targetServerId = "";
        // Returns the server id of the first entry with a non-empty id, which after sorting is the
        // most recently active hub; an empty list or only empty ids gives null.
        for (HubStatusTO status : hubStatusList) {
            String serverId = status.getServerId();
            if (StringUtils.isNotEmpty(serverId) && !serverId.equalsIgnoreCase(targetServerId)) {
                return serverId;
            }
        }
        return null;
    }

    @Override
    public HubRunningState getHubAgentRunningStatus(String serverId) {
        // Rows of the running-status type for this server are folded into one state by
        // decideHubRunningState, which also skips any row whose server id differs.
        List<HubStatusTO> statusList = hubStatusDao.get(SEPM_DIET_HUB_RUNNING_STATUS, serverId);
        logger.debug("getHubAgentRunningStatus>> Get hub running status on {}. statusList: {}", serverId, statusList);
        return decideHubRunningState(statusList, serverId);
    }

    @Override
    public List<HubStatusTO> getHubAgentRunningStatuses() {
        // Rows for every server; getReportingServer uses this list to find the running or failing
        // hub.
        List<HubStatusTO> listStatusTo = hubStatusDao.getAll(SEPM_DIET_HUB_RUNNING_STATUS);
        logger.debug("getHubAgentRunningStatuses>> Get all hubs' agent statuses. listStatusTo: {}", listStatusTo);
        return listStatusTo;
    }

    @Override
    public HubStatusTO getHubBridgeAgentInstallStatus(String serverId) {
        // The bridge and uploader install lookups differ only in the agent type and agent name
        // used to select the row.
        HubStatusTO listStatusTo = hubStatusDao.get(SEPM_HUB_BRIDGE_INSTALL_STATUS, serverId, HubAgentName.INSTALL_BRIDGE.name());
        logger.debug("getHubBridgeAgentInstallStatus>> Get hubs' bridge agent install status. listStatusTo: {}", listStatusTo);
        return listStatusTo;
    }

    @Override
    public HubStatusTO getHubUploaderAgentInstallStatus(String serverId) {
        HubStatusTO listStatusTo = hubStatusDao.get(SEPM_HUB_UPLOADER_INSTALL_STATUS, serverId, HubAgentName.INSTALL_UPLOADER.name());
        logger.debug("getHubUploaderAgentInstallStatus>> Get hubs' uploader agent install status. listStatusTo: {}", listStatusTo);
        return listStatusTo;
    }

    @Override
    public HubStatusTO getHubInstallAgentStatus(String serverId) {
        logger.debug("getHubUploaderAgentInstallStatus>> Get hub install agent status.");
        // Both rows share the bare SEPM_DIET_HUB agent type and differ by agent name; an INSTALL
        // row takes precedence over a PENDING one, and null comes back when neither lookup yields
        // a row.
        HubStatusTO installed = hubStatusDao.get(SEPM_DIET_HUB, serverId, HubAgentName.INSTALL.name());
        HubStatusTO pending = hubStatusDao.get(SEPM_DIET_HUB, serverId, HubAgentName.PENDING.name());
        return (installed != null) ? installed : pending;
    }

    /**
     * returns the cloud enrollment state for the local site.
     *
     * @return int enrollment state
     */
    @Override
    public int getCloudEnrollmentStateForLocalSite(GUID domainId) {
        EpmpCloudEnrollment enrollmentObj = null;
        // Starts as UNENROLLED and keeps whatever state was reached if a DAO error interrupts the
        // scan.
        int enrollmentState = EpmpCloudEnrollmentId.UNENROLLED;
        try {
            // Walks the id array in order. Entries with no site id or with the local site id are
            // considered; for each, an enrollment with a customer id in the given domain settles
            // the answer as ENROLLED. Otherwise an entry whose domain matches supplies its own
            // stored status, and a later matching entry can overwrite an earlier one.
            EpmpCloudEnrollmentIdArray enrollmentIds = (EpmpCloudEnrollmentIdArray) dbConfigMgr.getTopLevelObject(new GUID("D5553837A7CF449F82E8EC4174209BD2"),
                    "EpmpCloudEnrollmentIdArray", null, false);

            if (enrollmentIds != null) {
                for (int i = 0; i < enrollmentIds.getEpmpCloudEnrollmentIdCount(); i++) {
                    EpmpCloudEnrollmentId enrollmentIdObject = enrollmentIds.getEpmpCloudEnrollmentId(i);

                    if (enrollmentIdObject.getOptSepmSiteId() == null
                            || enrollmentIdObject.getOptSepmSiteId().equalsIgnoreCase(getLocalSiteId())) {
                        GUID epmpEnrollmentId = new GUID(enrollmentIdObject.getId());
                        enrollmentObj = (EpmpCloudEnrollment) dbConfigMgr.getTopLevelObject(epmpEnrollmentId, "EpmpCloudEnrollment", domainId, false);
                        if (enrollmentObj != null && enrollmentObj.getEpmpCustomerId() != null) {
                            enrollmentState = EpmpCloudEnrollmentId.ENROLLED;
                            break;
                        } else {
                            // Domains compare with equals on the string form of the given GUID, so
                            // case matters here, unlike the site comparison above.
                            if (enrollmentIdObject.getSepmDomainId().equals(domainId.toString())) {
                                logger.info("getCloudEnrollmentStateForLocalSite>> Retrieve the steate from EpmpCloudEnrollmentId directly! State: "
                                        + enrollmentIdObject.getStatus());
                                // An entry still saying ENROLLED while isEnrolled finds no
                                // customer id yields UNENROLLED and ends the scan. Example: entry
                                // status ENROLLED, no enrollment object stored for the domain,
                                // result UNENROLLED.
                                if (enrollmentIdObject.getStatus().equals(EpmpCloudEnrollmentId.ENROLLED) && !isEnrolled(domainId)) {
                                    logger.error("getCloudEnrollmentStateForLocalSite>> Cannot find customer information, this HUB is not enrolled to cloud yet!");
                                    enrollmentState = EpmpCloudEnrollmentId.UNENROLLED;
                                    break;
                                } else {
                                    enrollmentState = enrollmentIdObject.getStatus();
                                }
                            }
                        }
                    }
                }
            }
        } catch (DAOException ex) {
            logger.error("getCloudEnrollmentStateForLocalSite>> Exception reading EPMP enrollment info: %s", ex);
        }
        return enrollmentState;
    }

    /**
     * returns the enrollment info for cloud communication
     *
     * @return EpmpClientRegistrationTO
     */
    @Override
    public EpmpClientRegistrationTO getCloudEnrollmentInfo(GUID domainId) {
        EpmpCloudEnrollment enrollmentObj;
        EpmpClientRegistrationTO enrollmentTxObj  = null;
        try {
            // Returns null when no enrollment exists or reading fails; otherwise the record
            // converted back to a transfer object with the product password decrypted.
            enrollmentObj = getEpmpCloudEnrollment(domainId);
            enrollmentTxObj = getClientRegistrationObj(enrollmentObj);
        } catch (DAOException ex) {
            logger.error("getCloudEnrollmentInfo>> Exception reading EPMP enrollment info: %s", ex);
        }
        return enrollmentTxObj;
    }

    /**
     * Returns the customer id obtained from cloud enrollment
     */
    @Override
    public String getCustomerId(GUID domainId) {
        EpmpCloudEnrollment enrollmentObj;
        String cloudCustomerId = null;
        try {
            // Reads from the first enrollment getEpmpCloudEnrollment finds for the domain; null
            // means not enrolled or a DAO error, which is only logged. isEnrolled relies on this
            // null.
            enrollmentObj = getEpmpCloudEnrollment(domainId);
            if (enrollmentObj != null) {
                cloudCustomerId = enrollmentObj.getEpmpCustomerId();
            }
        } catch (DAOException ex) {
            logger.error("getCustomerId>> Exception reading EPMP enrollment info: %s", ex);
        }
        return cloudCustomerId;
    }

    /**
     * Returns the cloud EPMP domain id obtained from cloud enrollment
     */
    @Override
    public String getEpmpDomainId(GUID domainId) {
        EpmpCloudEnrollment enrollmentObj;
        String cloudDomainId = null;
        try {
            // Same lookup as getCustomerId; yields the cloud-side domain id or null.
            enrollmentObj = getEpmpCloudEnrollment(domainId);
            if (enrollmentObj != null) {
                cloudDomainId = enrollmentObj.getEpmpDomainId();
            }
        } catch (DAOException ex) {
            logger.error("getEpmpDomainId>> Exception reading EPMP enrollment info: %s", ex);
        }
        return cloudDomainId;
    }

    /**
     * Returns the flag whether the local site is the master site of the given domain's enrollment
     */
    @Override
    public boolean isMasterSite(GUID domainId) {
        boolean isMasterSite = false;
        try {
            // True only when an enrollment exists, the local site id is non-blank, the stored
            // master site id is non-blank and both ids match ignoring case. The warning below is
            // logged both for a missing enrollment and for a blank site id.
            EpmpCloudEnrollment enrollmentObj = getEpmpCloudEnrollment(domainId);
            String localSiteId = getLocalSiteId();

            if (enrollmentObj != null && StringUtils.isNotBlank(localSiteId)) {
                if (StringUtils.isNotBlank(enrollmentObj.getOptMasterSiteId())) {
                    isMasterSite = localSiteId.equalsIgnoreCase(enrollmentObj.getOptMasterSiteId());
                }
            } else {
                logger.warn("Local Site Id is null");
            }
        } catch (DAOException ex) {
            logger.error("isMasterSite>> Exception reading EPMP enrollment info: %s", ex);
        }
        return isMasterSite;
    }

    /**
     * Returns the flag for a given siteId, if it is a master site or not
     */
    @Override
    public boolean isMasterSite(String semSiteId) {
        boolean isMasterSite = false;
        if (StringUtils.isEmpty(semSiteId)) {
            return isMasterSite;
        }

        try {
            // Unlike the GUID overload, this scans every array entry whose site id equals the
            // given site and loads its enrollment in that entry's own domain. The first such
            // enrollment with a non-blank master site id decides the answer; entries without one
            // are passed over.
            EpmpCloudEnrollmentIdArray enrollmentIds = (EpmpCloudEnrollmentIdArray) dbConfigMgr.getTopLevelObject(new GUID("D5553837A7CF449F82E8EC4174209BD2"),
                    "EpmpCloudEnrollmentIdArray", null, false);

            if (enrollmentIds != null) {
                for (int i = 0; i < enrollmentIds.getEpmpCloudEnrollmentIdCount(); i++) {
                    EpmpCloudEnrollmentId epmpCloudEnrollmentId = enrollmentIds.getEpmpCloudEnrollmentId(i);
                    GUID domainId = new GUID(epmpCloudEnrollmentId.getSepmDomainId());
                    // Site ids compare ignoring case; an entry without a site id never matches,
                    // since equalsIgnoreCase(null) is false.
                    if (semSiteId.equalsIgnoreCase(epmpCloudEnrollmentId.getOptSepmSiteId())) {
                        GUID epmpEnrollmentId = new GUID(enrollmentIds.getEpmpCloudEnrollmentId(i).getId());
                        EpmpCloudEnrollment enrollmentObj = (EpmpCloudEnrollment) dbConfigMgr.getTopLevelObject(epmpEnrollmentId, "EpmpCloudEnrollment", domainId, false);
                        if (enrollmentObj != null) {
                            if (StringUtils.isNotBlank(enrollmentObj.getOptMasterSiteId())) {
                                isMasterSite = semSiteId.equalsIgnoreCase(enrollmentObj.getOptMasterSiteId());
                                break;
                            }
                        }
                    }
                }
            }
        } catch (DAOException ex) {
            logger.error("isMasterSite>> Exception reading EPMP enrollment info: %s", ex);
        }
        return isMasterSite;
    }


    /**
     * return master site id obtained from cloud enrollment
     */
    @Override
    public String getMasterSiteId(GUID domainId) {
        EpmpCloudEnrollment enrollmentObj;
        String masterSiteId = null;
        try {
            // Null when there is no enrollment, no master site recorded, or a DAO error.
            enrollmentObj = getEpmpCloudEnrollment(domainId);
            if (enrollmentObj != null) {
                masterSiteId = enrollmentObj.getOptMasterSiteId();
            }
        } catch (DAOException ex) {
            logger.error("getMasterSiteId>> Exception reading EPMP enrollment info: %s", ex);
        }
        return masterSiteId;
    }


    @Override
    @Transactional(rollbackFor = RootException.class)
    public void turnOnAutoPolicySyncSetting(GUID domainId) {
        logger.debug("turnOnAutoPolicySyncSetting>> Turning on PolicySyncEnabled settings from EpmpCloundEnrollment config object into database, domainId: {}.", domainId);
        try {
            EpmpCloudEnrollment enrollmentObj = getEpmpCloudEnrollment(domainId);
            if (enrollmentObj != null) {
                // The timestamp is the current epoch milliseconds rendered with String.valueOf; a
                // missing enrollment makes the whole method a no-op.
                enrollmentObj.setOptPolicySyncEnabled(Boolean.TRUE);
                enrollmentObj.setOptPolicySyncEnabledTimestamp(String.valueOf(System.currentTimeMillis()));
                dbConfigMgr.updateTopLevelObject(enrollmentObj, domainId);
            }
            logger.debug("turnOnAutoPolicySyncSetting>> Turned on PolicySyncEnabled settings from EpmpCloundEnrollment config object into database, domainId: {}.", domainId);
        } catch (DAOException ex) {
            logger.error("turnOnAutoPolicySyncSetting>> Exception reading EPMP enrollment info: %s", ex);
        }
    }


    @Override
    public long getEnrollmentTimeStamp(GUID domainId) {
        EpmpCloudEnrollment enrollmentObj;
        long timeStamp = 0;
        try {
            enrollmentObj = getEpmpCloudEnrollment(domainId);
            if (enrollmentObj != null) {
                // The stored value is epoch milliseconds as a string; a missing, blank or
                // non-numeric value, or a DAO error, yields 0.
                // untargetPolicesFromLocationsAtFirstCloudDownSync compares this with the newest
                // clean time, so 0 passes only when no positive clean time is recorded.
                String enrollementTimestampStr = enrollmentObj.getOptEnrollmentTimestamp();

                if (!StringUtils.isBlank(enrollementTimestampStr)) {
                    try {
                        timeStamp = Long.parseLong(enrollementTimestampStr);
                    } catch (NumberFormatException ex) {
                        logger.error("convertLongToString>> Error while parsing value: {} to long. Error: {}",
                                enrollementTimestampStr, ex.getMessage());
                    }
                }
            }
        } catch (DAOException ex) {
            logger.error("getEnrollmentTimeStamp>> Exception reading EPMP enrollment info: %s", ex);
        }
        return timeStamp;
    }

    @Override
    public long getInactiveHubThresholdTime() {
        // Milliseconds, as set by setInactiveHubThresholdTime.
        return inactiveHubThresholdTime;
    }

    @Override
    public boolean getMasterStatus(String domainId) throws InvalidArgumentServiceException, DAOException {
        boolean ismaster = false;
        try {
            // Delegates to groupManager.isADEnabledDuringEnrollment; a DAO error gives false
            // rather than propagating, although the signature declares DAOException.
            ismaster = groupManager.isADEnabledDuringEnrollment(domainId);
        } catch (DAOException ex) {
            logger.error("getMasterStatus>> Exception getting master status: %s", ex);
        }
        return ismaster;
    }

    @Override
    public boolean checkForMultiDomainEnrollment() throws DAOException, RootException {
        try {
            // Returns true as soon as any one domain is enrolled; any exception, including one
            // from the domain listing, gives false.
            List<String> idList = domainManager.getAllDomainIds();
            for (int index = 0; index < idList.size(); index++) {
                String domainId = idList.get(index);
                boolean isEnroll = isEnrolled(new GUID(domainId));
                if (isEnroll) {
                    return true;
                }
            }
        } catch (Exception ex) {
            logger.error("checkForMultiDomainEnrollment>> Exception getting domain details: %s", ex.getMessage());
            return false;
        }
        return false;
    }

    @Override
    @Transactional(rollbackFor = RootException.class)
    public void performUnEnrollmentActions(String domainId) throws ServiceException, RootException {

        // General Steps to perform Cloud Unenroll steps:
        // 1. DELETE ENROLLMENT ENTRIES FROM DB
        // 2. UNSYNC CLOUD GROUP
        // 3. Clean low bandwidth from cloudExternalCommunication
        // 4. Unenroll mem, exception and licensing policies
        // 5. Delete enrollment id entry from db
        // 6. Delete ssoRefreshTokens from SysAdminArray
        // 7. Shutdown hub
        try {
            // The steps run strictly in sequence inside one transaction-annotated method, and a
            // DAO or argument failure at any step ends the sequence there, so later cleanup such
            // as hub shutdown is not reached.
            logger.warn("performUnEnrollmentActions>> Delete Enrollment entries");
            removeCloudEntriesAfterUnEnrollment(domainId);

            logger.warn("performUnEnrollmentActions>> Unsync groups.");
            groupManager.unsynchronizeGroups(domainId);

            logger.warn("performUnEnrollmentActions>> Lowbandwidth clean from cloudExternalCommunication");
            unenrollPolicesFromCloudExternalCommunication(domainId);

            logger.warn("performUnEnrollmentActions>> Unenroll mem, exception and licensing policies");
            policyManager.unenrollPolicies(domainId);

            logger.warn("performUnEnrollmentActions>> Delete EnrollmentId from EpmpCloudEnrollmentIdArray");
            removeEnrollmentIdAfterUnEnrollment(domainId);

            logger.warn("performUnEnrollmentActions>> Delete SSO refreshtokens from SysAdminArray");
            removeSsoRefreshTokensAfterUnEnrollment(domainId);

            logger.warn("performUnEnrollmentActions>> SEPM no longer enrolled to cloud. Shutdown hub services.");
            hubInstall.shutdownBridgeServices();

            logger.warn("performUnEnrollmentActions>> Update hub agent running status to inactive.");
            updateHubAgentStatusesAsInActive();

            // The bridge service state is polled; the loop below exits once it reports 0 or 1, or
            // when the wait budget runs out.
            int bridgeAccountState = hubInstall.getServiceState("SepBridgeSrv");
            logger.warn("performUnEnrollmentActions>> BridgeServiceAccountState: " + bridgeAccountState);

            //Initial sleep interval is 10 seconds
            long sleepInterval = 10000;
            //The total wait period is based on initial sleep interval and number of retries
            long totalWaitPeriod = 0;
            // Budget: 10,000 * 6 * 5 = 300,000 ms. The counter grows before each sleep and the
            // check is <=, so up to 31 sleeps (about 310 s) can occur; an interrupted sleep still
            // counts toward the budget.
            long maximumWaitPeriod = sleepInterval * 6 * 5;

            //Wait for Bridge service is stopped, or timeout.
            while (bridgeAccountState != 0 && bridgeAccountState != 1 && totalWaitPeriod <= maximumWaitPeriod) {
                try {
                    totalWaitPeriod += sleepInterval;
                    logger.warn("performUnEnrollmentActions>> Bridge service is not stopped. Waiting for "
                            + totalWaitPeriod + " milli seconds.");
                    Thread.sleep(sleepInterval);
                    //Check the bridge service state again
                    bridgeAccountState = hubInstall.getServiceState("SepBridgeSrv");
                    logger.warn("performUnEnrollmentActions>> bridgeAccountState: " + bridgeAccountState + " (Desired state: 1)");
                } catch (InterruptedException e) {
                    //It is OK to ignore InterruptedException
                }
            }

            logger.warn("performUnEnrollmentActions>> Removing marker files for assets & events collector. "
                    + "Total time waited for bridge service to be stopped (milli seconds): " + totalWaitPeriod);

            //Remove marker files for assets and events collector
            removeMarkerFiles();
        } catch (DAOException | InvalidArgumentServiceException e1) {
            // Before rethrowing as ServiceException, the local site's id-array entry for this
            // domain is set to UNENROLL_FAILED if that entry still exists.
            logger.error("performUnEnrollmentActions>> Error: {}", e1.getMessage());
            updateEnrollmentStatus(domainId, EpmpCloudEnrollmentId.UNENROLL_FAILED);
            throw new ServiceException(e1.getMessage());
        }
    }


    @Override
    public void saveAllEpmpCloudEnrollment(EpmpClientRegistrationTO enroll, String domainId) throws RootException, InvalidArgumentServiceException, DAOException {
        logger.debug("performEnrollmentActions>> Saving EpmpCloudEnrollmentIdArray,EpmpCloudEnrollment & EpmpOAuth2Client in database.");
        // Saves enrollment, OAuth2 client and id array in one DAO call, passing true where
        // saveEpmpCloudEnrollment passes false to the single-record save.
        cloudDao.saveAllEpmpCloudEnrollment(convertToConfigObject(enroll), convertToRegistrationConfigObject(enroll), domainId, true);
    }

    @Transactional(rollbackFor = RootException.class)
    @Override
    public void unenrollPolicesFromCloudExternalCommunication(String domainId) throws DAOException {
        logger.debug("removeCloudPolicyAfterUnEnrollment>> domainId: {}", domainId);
        // Visits every SemGroupPolicy of the domain and clears only OptAmlLowBandwidth inside the
        // cloud-applied external communication; every policy with a cloud-applied array is written
        // back, even when it has no external communication part.
        TopLevelObject[] policyList = dbConfigMgr.getTopLevelObjectsByType("SemGroupPolicy", new GUID(domainId));
        if (policyList != null) {
            for (TopLevelObject tobj : policyList) {
                SemGroupPolicy semGroupPolicy = (SemGroupPolicy) tobj;
                logger.debug("removeCloudPolicyAfterUnEnrollment>> semGroupPolicy: {} ", semGroupPolicy.toString());
                CloudAppliedPolicyArray cloudAppliedPolicyArray = semGroupPolicy.getOptCloudAppliedPolicyArray();
                if (cloudAppliedPolicyArray != null) {
                    if (cloudAppliedPolicyArray.getOptExternalCommunication() != null) {
                        ExternalCommunication exComObj = cloudAppliedPolicyArray.getOptExternalCommunication();
                        exComObj.setOptAmlLowBandwidth(null);
                        cloudAppliedPolicyArray.setOptExternalCommunication(exComObj);
                    }
                    semGroupPolicy.setOptCloudAppliedPolicyArray(cloudAppliedPolicyArray);
                    logger.debug("removeCloudPolicyAfterUnEnrollment>> updateSemGroupPolicyObject: {} ", cloudAppliedPolicyArray.toString());
                    dbConfigMgr.updateSemGroupPolicyObject(semGroupPolicy, new GUID(domainId));
                }
            }
        }
    }

    /*
        Steps to perform Cloud Unenroll steps:
        DELETE ENROLLMENT ENTRIES FROM DB
     */
    @Transactional(rollbackFor = RootException.class)
    @Override
    public void removeCloudEntriesAfterUnEnrollment(String domainId) throws DAOException {
        // Deletes at most one object of each type, the first returned for the domain; any further
        // EpmpCloudEnrollment or EpmpOAuth2Client objects stay in place.
        TopLevelObject[] enrollObj = dbConfigMgr.getTopLevelObjectsByType("EpmpCloudEnrollment", new GUID(domainId));
        TopLevelObject[] clientObj = dbConfigMgr.getTopLevelObjectsByType("EpmpOAuth2Client", new GUID(domainId));
        if (enrollObj != null && enrollObj.length > 0) {
            dbConfigMgr.deleteTopLevelObject(enrollObj[0], new GUID(domainId));
        }

        if (clientObj != null && clientObj.length > 0) {
            dbConfigMgr.deleteTopLevelObject(clientObj[0], new GUID(domainId));
        }
    }


    /*
       Steps to perform Cloud Unenroll steps:
       UPDATE ENROLLMENT STATUS
    */
    @Override
    @Transactional(rollbackFor = RootException.class)
    public void updateEnrollmentStatus(final String domainId, final Integer status) throws DAOException {
        // Updates the first entry whose domain and local site both match, ignoring case; entries
        // with no site id never match. Nothing is written when the array is missing or no entry
        // matches.
        EpmpCloudEnrollmentIdArray enrollmentIds = dbConfigMgr.getEpmpCloudEnrollmentIdArray();
        if (enrollmentIds == null) {
            return;
        } else {
            boolean enrollmentFound = false;
            for (int i = 0; i < enrollmentIds.getEpmpCloudEnrollmentIdCount(); i++) {
                EpmpCloudEnrollmentId id = enrollmentIds.getEpmpCloudEnrollmentId(i);
                if (id.getSepmDomainId().equalsIgnoreCase(domainId) && id.getOptSepmSiteId() != null &&
                        id.getOptSepmSiteId().equalsIgnoreCase(getLocalSiteId())) {
                    id.setStatus(status);
                    enrollmentIds.setEpmpCloudEnrollmentId(i, id);
                    enrollmentFound = true;
                    break;
                }
            }

            if (enrollmentFound) {
                dbConfigMgr.updateTopLevelObject(enrollmentIds, new GUID(domainId));
            }
        }
    }

    @Override
    public void logCloudEvent(String message, Level severity, Integer eventId) {
        // The event is tagged with the local site id, which is null if the site lookup failed.
        logManager.insertServerEvent(eventId, message, severity, getLocalSiteId());
    }

    /*
    Steps to perform Cloud Unenroll steps:
    Delete EnrollmentId from EpmpCloudEnrollmentIdArray
  */
    @Transactional(rollbackFor = RootException.class)
    @Override
    public void removeEnrollmentIdAfterUnEnrollment(String domainId) throws DAOException {
        // Removes every entry for the domain on the local site, not just the first; entries
        // without a site id stay in the array.
        EpmpCloudEnrollmentIdArray enrollmentIds = dbConfigMgr.getEpmpCloudEnrollmentIdArray();
        if (enrollmentIds != null) {
            boolean enrollmentFound = false;
            for (int i = 0; i < enrollmentIds.getEpmpCloudEnrollmentIdCount(); i++) {
                EpmpCloudEnrollmentId id = enrollmentIds.getEpmpCloudEnrollmentId(i);
                if (id.getSepmDomainId().equalsIgnoreCase(domainId) && id.getOptSepmSiteId() != null &&
                        id.getOptSepmSiteId().equalsIgnoreCase(getLocalSiteId())) {
                    enrollmentIds.removeEpmpCloudEnrollmentId(id);
                    // Stepping i back re-examines the same index after a removal, so a matching
                    // entry that moves into the freed slot is not skipped.
                    i--;
                    enrollmentFound = true;
                }
            }

            if (enrollmentFound) {
                dbConfigMgr.updateTopLevelObject(enrollmentIds, new GUID(domainId));
            }
        }
    }

    /*
  Steps to perform when cloud enrollment start to sync down from cloud for the first time
    Remove CLOUD MANAGED LOCATION all policies
 */
    @Transactional(rollbackFor = RootException.class)
    @Override
    public void untargetPolicesFromLocationsAtFirstCloudDownSync(String domainId, String[] types) throws DAOException {
        GUID domainGuid = new GUID(domainId);
        HubStatusTO hubStatusTo = null;
        long lastRunTime = 0;
        // Scans the clean-status rows of all servers: lastRunTime becomes the newest clean
        // anywhere, and hubStatusTo becomes this server's own row if it has one.
        List<HubStatusTO> listStatusTo = hubStatusDao.getAll(SEPM_CLOUD_LOCATION_POLICY_CLEAN_STATUS);
        for (HubStatusTO hubStatusToTmp : listStatusTo) {
            long tempLastRun = hubStatusToTmp.getLastRunTimeInMilliSecondsGmt();
            if (tempLastRun > lastRunTime) {
                lastRunTime = tempLastRun;
            }
            if (sepmServerId.equalsIgnoreCase(hubStatusToTmp.getServerId())) {
                hubStatusTo =  hubStatusToTmp;
            }
        }

        long enrollmentTime = getEnrollmentTimeStamp(domainGuid);
        logger.debug("untargetPolicesFromLocations>> Last run: " + lastRunTime + ", cloud enrollment time: " + enrollmentTime + ", skipped: " + (enrollmentTime < lastRunTime));
        SemClientGroupTree groupTree = groupDao.getClientGroupTree(domainId);

        // Cleans only when enrollment happened at or after the newest recorded clean on any
        // server. Example: enrolled at 2000 with the last clean at 1500, so the clean runs;
        // afterwards the row holds the current time and later calls skip until a newer enrollment
        // timestamp. With no rows and a timestamp of 0, 0 >= 0 also runs.
        if (groupTree != null && enrollmentTime >= lastRunTime) {
            logger.debug("untargetPolicesFromLocations>> Begin to clean policies from locations...");
            policyManager.untargetPolicesFromGroupLocations(groupTree.getSemClientGroup(), types, domainGuid, true);

            // This server's first clean creates its row with a fresh GUID; later cleans reuse and
            // update that row.
            if (hubStatusTo == null) {
                hubStatusTo = new HubStatusTO();
                hubStatusTo.setId(GUIDGenerator.generateGUIDAsString());
                hubStatusTo.setServerId(sepmServerId);
                hubStatusTo.setAgentType(SEPM_CLOUD_LOCATION_POLICY_CLEAN_STATUS);
            }

            hubStatusTo.setLastRunTimeInMilliSecondsGmt(System.currentTimeMillis());
            hubStatusDao.update(SEPM_CLOUD_LOCATION_POLICY_CLEAN_STATUS, hubStatusTo);

            logger.debug("untargetPolicesFromLocations>> Done, updated Last run: " + hubStatusTo.getLastRunTimeInMilliSecondsGmt() + ", server id: " + sepmServerId);
        }
    }

    /*
       Steps to perform Cloud Unenroll steps:
       Delete ssoRefreshTokens from SysAdminArray
    */
    @Override
    @Transactional(rollbackFor = RootException.class)
    public void removeSsoRefreshTokensAfterUnEnrollment(String domainId) throws DAOException {
        // Clears OptSAEPRefreshToken on every administrator in the array, whatever their domain;
        // the domain id only scopes the write, which happens only if some token was set.
        SysAdministratorArray sysAdminArray = dbConfigMgr.getSysAdministratorArray();
        boolean updated = false;

        if (sysAdminArray != null) {
            int size = sysAdminArray.getSemAdministratorCount();
            for (int i = 0; i < size; ++i) {
                SemAdministrator systemAdmin = sysAdminArray.getSemAdministrator(i);
                if (systemAdmin.getOptSAEPRefreshToken() != null) {
                    systemAdmin.setOptSAEPRefreshToken(null);
                    updated = true;
                }
            }

            if (updated) {
                dbConfigMgr.updateTopLevelObject(sysAdminArray, new GUID(domainId));
            }
        }
    }

    /**
     * Remove marker files for assets collector. It will be used during cloud
     * un-enrollment process.
     *
     * @throws DAOException if any DB error occurs.
     */
    @Override
    @Transactional(rollbackFor = RootException.class)
    public void removeMarkerFiles() throws DAOException {
        //Remove marker file for assets collector
        int rowCount = hubStatusDao.removeMarkerFile(HubAgentName.ASSET_COLLECTOR.name(), SEPM_DIET_HUB_RUNNING_STATUS);
        logger.debug("removeMarkerFiles>> Remove marker file for assets collector. Rows affected: " + rowCount);

        //Remove marker file for events collector
        rowCount = hubStatusDao.removeMarkerFile(HubAgentName.EVENT_COLLECTOR.name(), SEPM_DIET_HUB_RUNNING_STATUS);
        logger.debug("removeMarkerFiles>> Remove marker file for events collector. Rows affected: " + rowCount);
    }

    /**
     * Returns true if the server is the reporting server for the given serverId; else returns false
     */
    @Override
    public boolean isReportingHubServer(String serverId) throws RootException {
        // A null reporting server, returned when no server is online, makes the comparison false;
        // ids are compared ignoring case.
        String reportingServer = getReportingServer();
        logger.debug("isReportingHubServer> reportingServer: {},  serverId: {}", reportingServer, serverId);
        boolean isReportingHubServer = serverId.equalsIgnoreCase(reportingServer);
        logger.debug("isReportingHubServer> isReportingHubServer: {}", isReportingHubServer);
        return isReportingHubServer;
    }

    /**
     * Returns true if the given serverName is matching with the serverId stored in server priority list
     */
    @Override
    public boolean canHubRun(String serverName) throws RootException {
        if (StringUtils.isNotBlank(serverName)) {
            // The priority map is keyed by server id with the server name as value, so the name is
            // first translated into the id of the first entry whose name matches ignoring case. A
            // blank name or an unlisted one yields false.
            Map<String, String> serverPriorityMap = getServerPriorityMap();
            Iterator<Map.Entry<String, String>> it = serverPriorityMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                String sepmServerName = entry.getValue();
                if (serverName.equalsIgnoreCase(sepmServerName)) {
                    return canHubRunByServerId(entry.getKey());
                }
            }
        }
        return false;
    }

    /**
     * Returns true if the given serverId is matching with the serverId stored in server priority list
     */
    @Override
    public boolean canHubRunByServerId(String serverId) throws RootException {
        if (StringUtils.isNotBlank(serverId)) {
            // True when the id matches the chosen reporting server; when no server can be chosen
            // (null or blank id), any non-blank id may run. A blank serverId always gives false.
            String reportingServer = getReportingServer();
            if (StringUtils.isNotBlank(reportingServer)) {
                logger.debug("canHubRunByServerId> Current active server is: {}", reportingServer);
                return serverId.equalsIgnoreCase(reportingServer);
            } else {
                //In case both servers are offline
                logger.debug("canHubRunByServerId> This server '{}' can run.", serverId);
                return true;
            }
        }
        return false;
    }

    @Override
    public String getDbPasswd() {
        String dbPasswd = null;
        // The file is conf/Catalina/localhost/ROOT.xml under catalina.home; the root element's
        // first Resource child holds the password attribute, which StringUtil.decryptLatestForDB
        // turns into plain text.
        String rootXmlPath = getRootPath();
        logger.debug("getDbPasswd->:rootXmlPath {}", rootXmlPath);

        XmlParser parser = new XmlParser();
        parser.readXmlFile(rootXmlPath);
        final Document document = parser.getDocument();
        Element contextElement = document.getDocumentElement();
        Element resourceElement = XmlParser.getFirstChildElement(contextElement, ROOT_RESOURCE);
        String encryptDbPasswd = resourceElement.getAttribute(ROOT_PASSWD);
        dbPasswd = StringUtil.decryptLatestForDB(encryptDbPasswd);
        return dbPasswd;
    }

    @Override
    public String getLocalSiteId() {
        try {
            // Any failure, including a null site, is logged and turned into null; in the
            // equalsIgnoreCase comparisons above, a null site id matches nothing.
            SiteTO siteTo = serverManager.retrieveLocalSite();
            return siteTo.getId();
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
            return null;
        }
    }

    private String getRootPath() {
        // Quotes are stripped from catalina.home, so "\"/opt/srv\"" gives
        // /opt/srv/conf/Catalina/localhost/ROOT.xml; an unset property gives the relative path
        // conf/Catalina/localhost/ROOT.xml.
        String rootPath = System.getProperty("catalina.home", "").replace("\"", "");
        return Paths
                .get(rootPath, "conf", "Catalina", "localhost", "ROOT.xml")
                .toString();
    }

    private EpmpCloudEnrollment getEpmpCloudEnrollment(GUID domainId) throws DAOException {
        EpmpCloudEnrollment enrollmentObjToReturn = null;

        // Returns the first enrollment, in array order, that the config lookup finds for the
        // domain under any listed id; null when the array is missing or no id resolves.
        // getCustomerId, getEpmpDomainId, getMasterSiteId and isMasterSite(GUID) all read this one
        // record.
        EpmpCloudEnrollmentIdArray enrollmentIds = (EpmpCloudEnrollmentIdArray) dbConfigMgr.getTopLevelObject(new GUID("D5553837A7CF449F82E8EC4174209BD2"),
                "EpmpCloudEnrollmentIdArray", null, false);

        if (enrollmentIds != null) {
            for (int i = 0; i < enrollmentIds.getEpmpCloudEnrollmentIdCount(); i++) {
                GUID epmpEnrollmentId = new GUID(enrollmentIds.getEpmpCloudEnrollmentId(i).getId());
                EpmpCloudEnrollment enrollmentObj = (EpmpCloudEnrollment) dbConfigMgr
                        .getTopLevelObject(epmpEnrollmentId, "EpmpCloudEnrollment",
                                domainId, false);
                if (enrollmentObj != null) {
                    enrollmentObjToReturn = enrollmentObj;
                    break;
                }
            }
        }

        return enrollmentObjToReturn;
    }


    private Map<String, String> getOnlineReportingServers() throws RootException {
        // A site with a single reporting server is returned without an online check; otherwise
        // offline servers are removed from the freshly built map, whose priority order is kept.
        Map<String, String> serverPriorityMap = getServerPriorityMap();
        logger.debug("getOnlineReportingServers> Getting online reporting servers...");
        //Return the sever priority map directly in case of single server
        if (serverPriorityMap.size() == 1) {
            return serverPriorityMap;
        }

        Iterator<Map.Entry<String, String>> it = serverPriorityMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            SemServerState serverState = serverManager.getServerState(entry.getKey());
            String serverName = entry.getValue();
            if (!isServerOnline(serverName, serverState)) {
                logger.debug("getOnlineReportingServers> The server {} is not online, remove it!", serverName);
                it.remove();
            }
        }

        return serverPriorityMap;
    }

    /**
     * Picks the server that should run the hub. With no online server it returns null, and with
     * one, that server. With several it keeps the server whose hub is running, and otherwise hands
     * over to the next server after the failing one in priority order.
     */
    private String getReportingServer() throws RootException {
        //Get online reporting servers list
        Map<String, String> serverPriorityMap = getOnlineReportingServers();

        //Return null in case both servers are offline
        if (serverPriorityMap.size() == 0) {
            return null;
        }

        // Keys are server ids in priority order, because getServerPriorityMap builds a
        // LinkedHashMap.
        String[] serverPriorityList = serverPriorityMap.keySet().toArray(new String[serverPriorityMap.keySet().size()]);
        logger.debug("getReportingServer> serverPriorityList: {}", serverPriorityList);

        //Just return the first online reporting server in case of single server
        if (serverPriorityList.length == 1) {
            logger.debug("getReportingServer> Server priority list has only one online server, defaulting to this first server '{}'.",
                    serverPriorityList[0]);
            return serverPriorityList[0];
        }

        //Get hub running status list
        List<HubStatusTO> runningStatusList = getHubAgentRunningStatuses();

        //In case there is no hub running status list
        if (runningStatusList == null || runningStatusList.size() == 0) {
            // No status rows at all: take the first online server in priority order.
            String reportingServer = getCurrentReportingServer(serverPriorityMap);
            logger.debug("getReportingServer> No existing hub running status found. " +
                    "Defaulting to the first running server or first server from the priority list: {}", reportingServer);
            return reportingServer;
        }

        //Keep current running hub
        String currentRunningHub = getRunningHubServerId(runningStatusList);
        if (StringUtils.isNotBlank(currentRunningHub)) {
            logger.debug("getReportingServer> Hub on machine {} is running, and it remains to be the reporting hub", currentRunningHub);
            return currentRunningHub;
        } else {
            //No hub is running, go to find the failed hub and pick out the next one to run
            logger.warn("getReportingServer> No running hub found, picking one from the priority list..");
            String failingHub = getFailingHubServerId(runningStatusList);
            // The failing id is blank only when the bridge row has no server id, since the running
            // check above already failed for any non-blank one; then the first online server is
            // used.
            if (StringUtils.isBlank(failingHub)) {
                String reportingServer = getCurrentReportingServer(serverPriorityMap);
                logger.debug("getReportingServer> No running hub found. " +
                        "Defaulting to the first running server or first server from the priority list: {}", reportingServer);
                return reportingServer;
            }
            logger.debug("getReportingServer> Found failing hub server name: {}", failingHub);
            int failingHubIndex = -1;
            // Failing hub ids are matched against priority-list keys ignoring case; with no break,
            // the last match wins.
            for (int i = 0; i < serverPriorityList.length; i++) {
                if (serverPriorityList[i].equalsIgnoreCase(failingHub)) {
                    failingHubIndex = i;
                }
            }
            //In case of not finding the failed hub in online reporting server list, default to the first running server
            if (failingHubIndex == -1) {
                String reportingServer = getCurrentReportingServer(serverPriorityMap);
                logger.warn("getReportingServer> Not find the failing hub from online reporting server list. " +
                        "Defaulting to the first running or first server from the priority list: {}", reportingServer);
                return reportingServer;
            }
            logger.debug("getReportingServer> Current failed hub is: " + failingHub);
            // Example: online list [A, B, C] with failing C at index 2 gives 3, which wraps to 0,
            // so A takes over; a failing A hands over to B.
            int reportingServerIndex = failingHubIndex + 1;
            //Pick the server after the failing one, wrapping around to the start of the list
            if (reportingServerIndex >= serverPriorityList.length) {
                reportingServerIndex -= serverPriorityList.length;
            }
            logger.debug("getReportingServer> Selected {} as the next reporting server.", serverPriorityList[reportingServerIndex]);
            return serverPriorityList[reportingServerIndex];
        }
    }

    private Map<String, String> getServerPriorityMap() throws RootException {
        // Builds an ordered map from the local site's reporting-server string, e.g. "srvA;srvB"
        // becomes {idA=srvA, idB=srvB}. Names with no matching server get the key "", so a second
        // unmatched name replaces the first. A missing site or empty string gives an empty map,
        // which makes getReportingServer return null.
        Map<String, String> serverPriorityMap = new LinkedHashMap<>();
        SiteTO siteTo = serverManager.retrieveLocalSite();
        if (siteTo != null) {
            String serverString = siteTo.getReportingServer();
            if (StringUtils.isNotEmpty(serverString)) {
                // split drops trailing empty pieces, so "srvA;" yields only srvA.
                if (serverString.contains(";")) {
                    String[] serverList = serverString.split(";");
                    for (String serverName : serverList) {
                        serverPriorityMap.put(getServerId(siteTo, serverName), serverName);
                    }
                } else {
                    serverPriorityMap.put(getServerId(siteTo, serverString), serverString);
                }
            }
        }
        logger.debug("getServerPriorityMap> serverPriorityMap: {}", serverPriorityMap);
        return serverPriorityMap;
    }

    private String getServerId(SiteTO siteTo, String serverString) {
        String serverId = "";
        List<ServerTO> servers = siteTo.getServers();
        logger.debug("getServerId> servers: {}", servers);
        // Uses the last server whose name matches ignoring case; "" when the list is null or
        // nothing matches.
        if (servers != null) {
            Iterator<ServerTO> serverIt = servers.iterator();
            while (serverIt.hasNext()) {
                ServerTO server = serverIt.next();
                if (server.getName().equalsIgnoreCase(serverString)) {
                    serverId = server.getId();
                }
            }
        } else {
            logger.debug("getServerId> Server list is null.");
        }
        logger.debug("getServerId> serverId: {}", serverId);
        return serverId;
    }

    private String getCurrentReportingServer(Map<String, String> serverPriorityMap) throws RootException {
        String reportingServer = null;
        // First online server in priority order; if none is online, the first key regardless of
        // state; an empty map gives null.
        for (Map.Entry<String, String> entrySet : serverPriorityMap.entrySet()) {
            SemServerState serverState = serverManager.getServerState(entrySet.getKey());
            String serverName = entrySet.getValue();
            if (isServerOnline(serverName, serverState)) {
                reportingServer = entrySet.getKey();
                logger.debug("getCurrentReportingServer> The first running server from the priority list: {}", reportingServer);
                break;
            }
        }
        if (StringUtils.isBlank(reportingServer)) {
            Iterator iterator = serverPriorityMap.entrySet().iterator();
            if (iterator.hasNext()) {
                Map.Entry<String, String> entrySet = (Map.Entry<String, String>) iterator.next();
                reportingServer = entrySet.getKey();
            }
            logger.warn("getCurrentReportingServer> No running SEPM server found. Defaulting to the first server from the priority list: {}", reportingServer);
        }
        logger.debug("getCurrentReportingServer> reportingServer: " + reportingServer);
        return reportingServer;
    }


    private static boolean isServerOnline(String serverName, SemServerState serverState) {
        long currentTime = System.currentTimeMillis();
        logger.debug("getReportingServer> serverName: {}, serverState: {}", serverName, serverState);
        // Online means status ONLINE plus a checkpoint no older than 3 * 60 * 1000 = 180,000 ms.
        // Example: a checkpoint 100,000 ms old counts as online, one 200,000 ms old as offline; a
        // missing state, status or checkpoint counts as offline.
        if (serverState != null && serverState.getOptStatus() != null &&
                serverState.getOptStatus().intValue() == SemServerState.ONLINE.intValue() && serverState.getOptLastCheckpointTime() != null) {
            long lastCheckpoint = serverState.getOptLastCheckpointTime();
            if (currentTime - lastCheckpoint <= 3 * 60 * 1000) {
                return true;
            } else {
                logger.debug("isServerOnline> Server: {} is offline (currentTime: " + currentTime
                        + " is 3m greater than lastCheckpoint: "
                        + lastCheckpoint + "), serverState: {}", serverName, serverState);
            }
        } else {
            logger.debug("isServerOnline> Server: {} is offline (currentTime: " + currentTime + "), serverState: {}", serverName, serverState);
        }
        return false;
    }

    /**
     * Return the server id which currently is running the hub
     *
     * @return first running hub's server id or null
     */
    private String getRunningHubServerId(List<HubStatusTO> statusList) {
        // Only the server owning the bridge row is examined, not every server in the list; its
        // state comes from decideHubRunningState.
        if (statusList != null && !statusList.isEmpty()) {
            //Bridge index will always return a valid index, so no need to handle -1
            String serverId = statusList.get(getBridgeIndex(statusList)).getServerId();
            if (StringUtils.isNotBlank(serverId)) {
                HubRunningState hubRunningState = decideHubRunningState(statusList, serverId);
                // Enum values are compared through their toString forms, ignoring case.
                if (hubRunningState.toString().equalsIgnoreCase(HubRunningState.RUNNING.toString())) {
                    return serverId;
                }
            }
        }
        return null;
    }

    /**
     * Returns a failed hub's server id. Currently it is only used in a multiple sepm servers environment.
     *
     * @param statusList a hub status list
     * @return a failing hub server id or null
     */
    private String getFailingHubServerId(List<HubStatusTO> statusList) {
        // Mirror of getRunningHubServerId: the same server is returned when its state is anything
        // other than RUNNING, such as UPLOADER_NOTRUNNING.
        if (statusList != null && !statusList.isEmpty()) {
            String serverId = (statusList.get(getBridgeIndex(statusList))).getServerId();
            if (StringUtils.isNotBlank(serverId)) {
                HubRunningState hubRunningState = decideHubRunningState(statusList, serverId);
                if (!hubRunningState.toString().equalsIgnoreCase(HubRunningState.RUNNING.toString())) {
                    return serverId;
                }
            }
        }
        return null;
    }

    /**
     * Returns a bridge agent's index in the hub running status list.
     *
     * @param statusList a hub status list
     * @return a bridge agent's index
     */
    private int getBridgeIndex(List<HubStatusTO> statusList) {
        // Example: three rows with no BRIDGE row let index reach 3, and 3 % 3 = 0 picks the first
        // row; a bridge row at position 1 stops the count at 1. A null or empty list gives 0, and
        // both callers check for emptiness first.
        int index = 0;
        if (statusList != null && !statusList.isEmpty()) {
            for (HubStatusTO hubStatus : statusList) {
                if (hubStatus != null && HubAgentName.BRIDGE.name().equals(hubStatus.getAgentName())) {
                    break;
                }
                index++;
            }
            //If the hub bridge agent is not found, default to the first agent
            index = index % statusList.size();
        }
        return index;
    }

    private EpmpCloudEnrollment convertToConfigObject(EpmpClientRegistrationTO cloudEnrollment) {

        EpmpCloudEnrollment enrollment = new EpmpCloudEnrollment();
        // The e-mail address comes from the current administrator held by
        // AdminRightsContextHolder, not from the transfer object.
        AdministratorTO adminTo = AdminRightsContextHolder.getCurrentAdmin();

        enrollment.setId(cloudEnrollment.getId());
        enrollment.setEpmpCustomerId(cloudEnrollment.getEpmpCustomerId());
        enrollment.setEpmpDomainId(cloudEnrollment.getEpmpDomainId());
        enrollment.setEmail(adminTo.getEmailAddress());
        // The product password is stored encrypted; getClientRegistrationObj decrypts it again on
        // read.
        enrollment.setOptEncryptedPassword(StringUtil.encryptLatest(cloudEnrollment.getProductPassword()));
        enrollment.setOptClientRegistryId(cloudEnrollment.getClientRegistryId());
        enrollment.setOptDeviceId(cloudEnrollment.getDeviceId());
        enrollment.setOptProductId(cloudEnrollment.getProductId());
        enrollment.setOptEnrollmentTimestamp(cloudEnrollment.getEnrollmentTimestamp());
        enrollment.setOptCloudUser(cloudEnrollment.getCloudUser());
        enrollment.setOptCloudPasswd(cloudEnrollment.getCloudPasswd());

        // A blank master site in the request makes this server's local site the master, which
        // isMasterSite later compares against.
        if (StringUtils.isNotBlank(cloudEnrollment.getMasterSiteId())) {
            enrollment.setOptMasterSiteId(cloudEnrollment.getMasterSiteId());
        } else {
            enrollment.setOptMasterSiteId(getLocalSiteId());
        }

        enrollment.setOptPolicySyncEnabled(cloudEnrollment.getPolicySyncEnabled());
        return enrollment;
    }

    private EpmpClientRegistrationTO getClientRegistrationObj(EpmpCloudEnrollment enrollment) {

        // Reverse mapping of convertToConfigObject; the OAuth2 client id and secret live in a
        // separate object and are not included.
        if (enrollment == null) {
            return null;
        }

        EpmpClientRegistrationTO cloudEnrollment = new EpmpClientRegistrationTO();

        cloudEnrollment.setId(enrollment.getId());
        cloudEnrollment.setEpmpCustomerId(enrollment.getEpmpCustomerId());
        cloudEnrollment.setClientRegistryId(enrollment.getOptClientRegistryId());
        cloudEnrollment.setEpmpDomainId(enrollment.getEpmpDomainId());
        cloudEnrollment.setEmail(enrollment.getEmail());
        cloudEnrollment.setDeviceId(enrollment.getOptDeviceId());
        cloudEnrollment.setProductId(enrollment.getOptProductId());
        cloudEnrollment.setProductPassword(StringUtil.decryptLatest(enrollment.getOptEncryptedPassword()));
        cloudEnrollment.setEnrollmentTimestamp(enrollment.getOptEnrollmentTimestamp());
        cloudEnrollment.setCloudUser(enrollment.getOptCloudUser());
        cloudEnrollment.setCloudPasswd(enrollment.getOptCloudPasswd());
        cloudEnrollment.setMasterSiteId(enrollment.getOptMasterSiteId());
        cloudEnrollment.setPolicySyncEnabled(enrollment.getOptPolicySyncEnabled());

        return cloudEnrollment;
    }

    private EpmpCloudEnrollmentId createEpmpEnrollmentId(String enrollmentIdStr, String domainId, Integer status) {
        EpmpCloudEnrollmentId enrollmentId = new EpmpCloudEnrollmentId();
        enrollmentId.setId(enrollmentIdStr);
        enrollmentId.setSepmDomainId(domainId);
        enrollmentId.setStatus(status);
        // The site id is null when the site lookup fails; such entries are still considered by
        // getCloudEnrollmentStateForLocalSite but skipped by updateEnrollmentStatus and
        // removeEnrollmentIdAfterUnEnrollment.
        enrollmentId.setOptSepmSiteId(getLocalSiteId());
        return enrollmentId;
    }

    private EpmpOAuth2Client convertToRegistrationConfigObject(EpmpClientRegistrationTO cloudEnrollment) {
        EpmpOAuth2Client epmpClient = new EpmpOAuth2Client();

        // Each conversion makes a new GUID, linked to its enrollment only through the enrollment
        // id field set next.
        epmpClient.setId(GUIDGenerator.generateGUID().toString());
        epmpClient.setEpmpCloudEnrollmentId(cloudEnrollment.getId());
        epmpClient.setEncryptedClientId(StringUtil.encryptLatest(cloudEnrollment.getClient_id()));
        epmpClient.setEncryptedClientSecret(StringUtil.encryptLatest(cloudEnrollment.getClient_secret()));
        epmpClient.setOptaccess_token(cloudEnrollment.getAccess_token());
        epmpClient.setOptPowerSAuthToken(cloudEnrollment.getPowerSAuthToken());
        // expires_in is stored in its String.valueOf form.
        epmpClient.setOptexpires_in(String.valueOf(cloudEnrollment.getExpires_in()));

        // The site id is set only when the lookup yields a non-empty value; getLocalSiteId is
        // called a second time to fetch it.
        if (!StringUtils.isEmpty(getLocalSiteId())) {
            epmpClient.setOptSepmSiteId(getLocalSiteId());
        }

        return epmpClient;
    }

    private EpmpCloudEnrollmentIdArray getEpmpCloudEnrollmentIdArray() throws RootException {
        EpmpCloudEnrollmentIdArray epmpCloudEnrollmentIdArray = null;
        try {
            epmpCloudEnrollmentIdArray = dbConfigMgr.getEpmpCloudEnrollmentIdArray();
        } catch (DAOException ex) {
            logger.error("getEpmpCloudEnrollmentIdArray>> Exception reading EPMP enrollment info: %s", ex);
            // Unlike most readers in this class, the DAO error is rethrown, so
            // saveEpmpCloudEnrollment stops before touching the id array.
            throw ex;
        }
        return epmpCloudEnrollmentIdArray;
    }

    /**
     * This method return hub bridge and uploader agents state.
     *
     * @param statusList
     * @param serverId
     * @return
     */
    private HubRunningState decideHubRunningState(List<HubStatusTO> statusList, String serverId) {
        logger.debug("decideHubRunningState>> Deciding running state of hub server: {}", serverId);

        // Only entries in statusList for serverId are weighed, so a later entry for the same
        // agent name overrides an earlier one.
        if (StringUtils.isNotEmpty(serverId) && statusList != null) {
            // Both states start at NONE; a server with no BRIDGE row keeps bridgeState at NONE,
            // which the final step treats like a bridge that is not running.
            HubRunningState bridgeState = HubRunningState.NONE, uploaderState = HubRunningState.NONE;
            boolean assetCollectorRunning = false, eventCollectorRunning = false;
            Iterator it = statusList.iterator();

            long timeNotRunning;
            while (it.hasNext()) {
                HubStatusTO status = (HubStatusTO) it.next();
                if (!serverId.equalsIgnoreCase(status.getServerId())) {
                    continue;
                }
                // Idle time is now minus the row's last run; with the default threshold of
                // 1,800,000 ms, a bridge last seen 600,000 ms ago counts as RUNNING and one seen
                // 2,400,000 ms ago as BRIDGE_NOTRUNNING.
                timeNotRunning = System.currentTimeMillis() - status.getLastRunTimeInMilliSecondsGmt();
                String agentName = status.getAgentName();
                logger.debug("decideHubRunningState>> The hub agent " + agentName + " is down for " + String.valueOf(timeNotRunning)
                        + " milliseconds. inactiveHubThresholdTime: " + inactiveHubThresholdTime);
                // Agent names compare ignoring case against BRIDGE, ASSET_COLLECTOR and
                // EVENT_COLLECTOR; rows for any other agent leave the state unchanged.
                if (agentName.equalsIgnoreCase(HubAgentName.BRIDGE.name())) {
                    bridgeState = timeNotRunning > inactiveHubThresholdTime ? HubRunningState.BRIDGE_NOTRUNNING : HubRunningState.RUNNING;
                } else if (agentName.equalsIgnoreCase(HubAgentName.ASSET_COLLECTOR.name())) {
                    assetCollectorRunning = timeNotRunning <= inactiveHubThresholdTime;
                } else if (agentName.equalsIgnoreCase(HubAgentName.EVENT_COLLECTOR.name())) {
                    eventCollectorRunning = timeNotRunning <= inactiveHubThresholdTime;
                }
            }

            // The uploader counts as running if either collector is within the threshold. Combined
            // result: bridge and uploader running gives RUNNING; only the bridge gives
            // UPLOADER_NOTRUNNING; only the uploader gives BRIDGE_NOTRUNNING; neither gives
            // NOTRUNNING.
            uploaderState = assetCollectorRunning || eventCollectorRunning ? HubRunningState.RUNNING : HubRunningState.UPLOADER_NOTRUNNING;
            if (bridgeState.toString().equalsIgnoreCase(HubRunningState.RUNNING.toString())) {
                return uploaderState.toString().equalsIgnoreCase(HubRunningState.RUNNING.toString()) ? HubRunningState.RUNNING : HubRunningState.UPLOADER_NOTRUNNING;
            } else {
                return uploaderState.toString().equalsIgnoreCase(HubRunningState.UPLOADER_NOTRUNNING.toString()) ? HubRunningState.NOTRUNNING : HubRunningState.BRIDGE_NOTRUNNING;
            }
        } else {
            // NONE is returned only for an empty server id or a null list.
            return HubRunningState.NONE;
        }
    }

    /**
     * This function mark hub agents to inactive on the server.
     *
     * @throws DAOException
     */
    private void updateHubAgentStatusesAsInActive() throws DAOException {
        if (!StringUtils.isEmpty(sepmServerId)) {
            // The row data written is "StatusCode=" plus the numeric value of NOTRUNNING and ";",
            // stamped with the current time; nothing is written when this server's id is empty.
            String lastRundata = "StatusCode=" + String.valueOf(HubRunningState.NOTRUNNING.getValue()) + ";";
            hubStatusDao.updateHubAgentStatuses(sepmServerId, lastRundata, System.currentTimeMillis());
        }
    }
}
