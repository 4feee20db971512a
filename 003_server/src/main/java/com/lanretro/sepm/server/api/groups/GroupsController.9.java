package com.lanretro.sepm.server.api.groups;
import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.exception.AuthorizationException;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.ObjectNotFoundException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.api.domains.model.DomainSummary;
import com.lanretro.sepm.server.api.groups.model.ClientLog;
import com.lanretro.sepm.server.api.groups.model.CloudServerCertificate;
import com.lanretro.sepm.server.api.groups.model.CommunicationSettings;
import com.lanretro.sepm.server.api.groups.model.ContentThreshold;
import com.lanretro.sepm.server.api.groups.model.ExternalCommunicationSettings;
import com.lanretro.sepm.server.api.groups.model.GeneralSettings;
import com.lanretro.sepm.server.api.groups.model.Group;
import com.lanretro.sepm.server.api.groups.model.LiveUpdateContentSettings;
import com.lanretro.sepm.server.api.groups.model.LowBandwidthConfiguration;
import com.lanretro.sepm.server.api.groups.model.PasswordProtection;
import com.lanretro.sepm.server.api.groups.model.PrivateCloudConfiguration;
import com.lanretro.sepm.server.api.groups.model.PrivateCloudServer;
import com.lanretro.sepm.server.api.groups.model.PrivateCloudServerGroup;
import com.lanretro.sepm.server.api.groups.model.TamperProtection;
import com.lanretro.sepm.server.api.policies.model.Settings;
import com.lanretro.sepm.server.module.client.ClientGroupTO;
import com.lanretro.sepm.server.module.common.data.configobject.TopLevelObject;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AmlLowBandwidth;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Communication;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ContentMinimumAge;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ExternalCommunication;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Log;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LuContentSelection;
import com.lanretro.sepm.server.module.common.data.configobject.schema.PrestartingProtection;
import com.lanretro.sepm.server.module.common.data.configobject.schema.PrivateInsightServer;
import com.lanretro.sepm.server.module.common.data.configobject.schema.PrivateInsightServerGroup;
import com.lanretro.sepm.server.module.common.data.configobject.schema.RebootOptions;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemAgentPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemServerList;
import com.lanretro.sepm.server.module.common.data.configobject.schema.TamperProtectionPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.TamperProtectionSettings;
import com.lanretro.sepm.server.module.common.data.configobject.schema.TransportServerCertificate;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.policy.PolicyManager;

import io.swagger.annotations.Api;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * Maps group policy data between the stored configuration schema objects and the API model types
 * for the groups endpoints under /api/v1/groups.
 */
@Controller
@RequestMapping(value = "/api/v1/groups")
@Api(value = "Symantec Endpoint Protection Manager group-related operations.",
        tags="production")
public class GroupsController {

    private static Logger logger = LoggerFactory.getLogger(GroupsController.class.getName());
    /**
     * The bundle is fetched once when the class loads and is shared by all requests for the error
     * messages thrown below.
     */
    private static ResourceBundleService rb = ServerUtil.getResourceBundle();

    @Autowired
    private PolicyManager policyManager;

    private Settings<GeneralSettings, Object> getGeneralSettings(
            SemAgentPolicy semAgentPolicy,
            String domainId, String groupId) throws ObjectNotFoundException, DAOException {

        RebootOptions sepmRebootOptions = semAgentPolicy.getOptRebootOptions();
        if (sepmRebootOptions == null) {
            sepmRebootOptions = new RebootOptions();
        }

        TamperProtectionPolicy sepmTamperProtectionSettings =
                semAgentPolicy.getOptTamperProtectionPolicy();
        if (sepmTamperProtectionSettings == null) {
            sepmTamperProtectionSettings = new TamperProtectionPolicy();
        }

        PrestartingProtection sepmSecurityProtection =
                semAgentPolicy.getOptPrestartingProtection();
        if (sepmSecurityProtection == null) {
            sepmSecurityProtection = new PrestartingProtection();
        }

        com.lanretro.sepm.server.module.common.data.configobject.schema.TamperProtection
                sepmTamperProtection = sepmTamperProtectionSettings.getOptTamperProtection();
        if (sepmTamperProtection == null) {
            sepmTamperProtection =
                    new com.lanretro.sepm.server.module.common.data.configobject.schema.TamperProtection();
        }
        // Each missing optional section above is replaced by an empty schema object, so the helper
        // always gets non-null inputs and applies its own defaults.
        TamperProtectionSettings sepmTamperSettings =
                sepmTamperProtection.getOptTamperProcessSettings().
                getOptTamperProtectionSettings();
        if (sepmTamperSettings == null) {
            sepmTamperSettings = new TamperProtectionSettings();
        }

        Settings<GeneralSettings, Object> generalSettings = GroupsHelper.populateGeneralSettings(
                sepmTamperSettings, sepmSecurityProtection, sepmRebootOptions);

        return generalSettings;
    }

    private Settings<CommunicationSettings, Object> getCommunicationSettings(String domainId, String groupId, String locationId)
            throws ObjectNotFoundException, DAOException {
        // A missing communication object is replaced by an empty one before the server list is
        // looked up, so the lookup and the helper never get null settings.
        Communication sepmCommunicationSettings = policyManager.getCommunicationSettings(domainId,
                groupId, locationId);
        if (sepmCommunicationSettings == null) {
            sepmCommunicationSettings = new Communication();
        }

        SemServerList semServerList =
                policyManager.getCommunicationServerList(null, null, sepmCommunicationSettings,
                        domainId);

        Settings<CommunicationSettings, Object> communicationSettings =
                GroupsHelper.populateCommunicationSettings(sepmCommunicationSettings,
                        semServerList);

        return communicationSettings;
    }

    private Settings<LiveUpdateContentSettings, Object> getLuContentSettings(
                        SemAgentPolicy semAgentPolicy, String domainId, String groupId)
            throws ObjectNotFoundException, DAOException, AuthorizationException,
        InvalidArgumentException {
        LuContentSelection sepmLuContentSettings = semAgentPolicy.getOptLuContentSelection();
        if (sepmLuContentSettings == null) {
            sepmLuContentSettings = new LuContentSelection();
        }
        LiveUpdateContentSettings luContent = null;
        // Without an object reference, luContent stays null, and the returned Settings carries a
        // null configuration instead of an empty one.
        if (sepmLuContentSettings.getObjReference() != null) {
            luContent = new LiveUpdateContentSettings();
            TopLevelObject luContentPolicy =
                      policyManager.getPolicyById(sepmLuContentSettings.getObjReference().getTargetId(),
                                                  sepmLuContentSettings.getObjReference().getTargetType(),
                                                  domainId);
            // A reference to a policy that no longer resolves in this domain is an error, not an
            // empty result.
            if(luContentPolicy == null) {
                throw new ObjectNotFoundException("error.policy.invalidArgument.policyNotFound");
            } else if (luContentPolicy.getMetadataAttributes() != null) {
                String description = luContentPolicy.getMetadataAttributes().getName();
                if(!StringUtils.isBlank(description)) {
                    luContent.setDescription(description);
                } else {
                    logger.error("GroupsController> getLuContentSettings>> Description is not available");
                }
            } else {
                logger.error("GroupsController> getLuContentSettings>> Metadata attributes are not available");
            }
        } else {
            logger.error("GroupsController> getLuContentSettings>> No LuContent information available");
        }

        Settings<LiveUpdateContentSettings, Object> luSettings = new Settings<LiveUpdateContentSettings, Object>();
        luSettings.setConfiguration(luContent);
        return luSettings;
    }

    private Settings<PasswordProtection, Object> getPasswordSettings(SemAgentPolicy semAgentPolicy,
                                                                     String domainId, String groupId)
            throws ObjectNotFoundException, DAOException {
        com.lanretro.sepm.server.module.common.data.configobject.schema.PasswordProtection
            sepmPasswordSettings = semAgentPolicy.getOptPasswordProtection();
        // An empty schema object stands in for a missing password section, so the helper always
        // gets a value.
        if (sepmPasswordSettings == null) sepmPasswordSettings = new com.lanretro.sepm.server.module.common.data.configobject.schema.PasswordProtection();
        Settings<PasswordProtection, Object> passwordSettings = GroupsHelper.populatePasswordSettings(sepmPasswordSettings);
        return passwordSettings;                               
    }

    private Settings<ClientLog, Object> getClientLogSettings(SemAgentPolicy semAgentPolicy,
                                                             String domainId, String groupId)
                                                             throws ObjectNotFoundException, DAOException {
        Log sepmLogSettings = semAgentPolicy.getLog();
        // The same rule applies to the log section: an empty Log replaces null.
        if (sepmLogSettings == null) sepmLogSettings = new Log();
        Settings<ClientLog, Object> clientLogSettings = GroupsHelper.populateClientLogSettings(sepmLogSettings);
        return clientLogSettings;
    }

    /**
     * Converts the stored ExternalCommunication schema object into the API model wrapped in
     * Settings. Throws InvalidArgumentServiceException on an unknown server type or protocol.
     */
    private Settings<ExternalCommunicationSettings, Object> populateSettings(
                            ExternalCommunication externalCommunication) throws InvalidArgumentServiceException {

        // The low-bandwidth section is optional. When it is absent, ecSettings keeps no
        // low-bandwidth object, and requiresCloudEnrollment then returns false for it.
        AmlLowBandwidth amlLowBandwidth = externalCommunication.getOptAmlLowBandwidth();
        ExternalCommunicationSettings ecSettings = new ExternalCommunicationSettings();

        //fill the low bandwidth section of external communication
        if ( null != amlLowBandwidth ) {
            // Each flag and the weekly limit takes the stored value first and the schema default
            // second, so the model always carries an explicit value.
            LowBandwidthConfiguration lbConfig = new LowBandwidthConfiguration();

            // If optEnableLowBandwidth is null, use the default value.
            Boolean enableLowBandwidth = amlLowBandwidth.getOptEnableLowBandwidth();
            if (null == enableLowBandwidth) {
                enableLowBandwidth = amlLowBandwidth.getDefEnableLowBandwidth();
            }
            lbConfig.setEnableLowBandwidth(enableLowBandwidth);

            // If optNetworkWeeklyBandwidthLimitKb is null, use the default value.
            Integer networkWeeklyBandwidthLimitKb =
              amlLowBandwidth.getOptNetworkWeeklyBandwidthLimitKb();
            if (null == networkWeeklyBandwidthLimitKb) {
                networkWeeklyBandwidthLimitKb =
                 amlLowBandwidth.getDefNetworkWeeklyBandwidthLimitKb();
            }
            lbConfig.setNetworkWeeklyBandwidthLimitKb(networkWeeklyBandwidthLimitKb);

            // If optEnableLowConnectivity is null, use the default value.
            Boolean enableLowConnectivity = amlLowBandwidth.getOptEnableLowConnectivity();
            if (null == enableLowConnectivity) {
                enableLowConnectivity = amlLowBandwidth.getDefEnableLowConnectivity();
            }
            lbConfig.setEnableLowConnectivity(enableLowConnectivity);


            // If optEnableLowConnectivityClient is null, use the default value. 
            Boolean enableLowConnectivityClient =
              amlLowBandwidth.getOptEnableLowConnectivityClient();
            if ( null == enableLowConnectivityClient ) {
                enableLowConnectivityClient =
                  amlLowBandwidth.getDefEnableLowConnectivityClient();
            }
            lbConfig.setEnableLowConnectivityClient( enableLowConnectivityClient );

            // No default value so just use whatever is contained in contentMinimumAge.

            for( ContentMinimumAge minimumAge : amlLowBandwidth.getContentMinimumAge() ) {
                ContentThreshold threshold = new ContentThreshold();
                threshold.setMoniker(minimumAge.getMoniker());
                threshold.setMinimumAgeDays(minimumAge.getMinimumAgeDays());
                lbConfig.addContentThreshold(threshold);
            }

            // Set LowBandwidthConfiguration object into external communication
            // settings.
            ecSettings.setLowBandwidth(lbConfig);
        }

        // Fill the private cloud section of external communication
        PrivateCloudConfiguration pcConfig = new PrivateCloudConfiguration();
        // The private cloud section is always filled, unlike the low-bandwidth one. Each value
        // falls back to its schema default when the optional value is missing.
        Boolean enableServers = externalCommunication.getOptEnablePrivateInsightServer();
        if (enableServers == null) {
            enableServers = externalCommunication.getDefEnablePrivateInsightServer();
        }
        pcConfig.setEnableServers(enableServers);

        Boolean enableFailover = externalCommunication.getOptEnableFailoverToSymantecServer();
        if (enableFailover == null) {
            // If optEnableFailOver does not exist, populate from default
            enableFailover = externalCommunication.getDefEnableFailoverToSymantecServer();
        }
        pcConfig.setFailOver(enableFailover);

        Integer serverType = externalCommunication.getOptPrivateInsightServerType();
        if (serverType == null) {
            // If optServerType does not exist, populate from default
            serverType = externalCommunication.getDefPrivateInsightServerType();
        }

        // The server type is compared as an Integer against the schema constants. A stored value
        // that is neither ATP nor INSIGHT fails the whole conversion instead of being skipped.
        if (ExternalCommunication.ATP.equals(serverType))
            pcConfig.setServerType("ATP");
        else if (ExternalCommunication.INSIGHT.equals(serverType))
            pcConfig.setServerType("INSIGHT");
        else {
            throw new InvalidArgumentServiceException(rb
                    .getMessage("error.groups.policy.config.externalcommunication.invalidArgument.serverType"));
        }

        // Get Cloud Server Groups
        Vector<PrivateInsightServerGroup> piGroups = externalCommunication
                .getPrivateInsightServerGroup();
        // Every stored server group becomes a model group, even one with no servers, so group
        // positions and count are kept.
        for (PrivateInsightServerGroup piGroup : piGroups) {
            PrivateCloudServerGroup csGroup = new PrivateCloudServerGroup();
            Vector<PrivateInsightServer> piServers = piGroup.getPrivateInsightServer();
            for (PrivateInsightServer piServer : piServers) {
                PrivateCloudServer pcServer = createPrivateCloudServerFromInsightServer(piServer);
                csGroup.addServer(pcServer);
            }

            pcConfig.addGroup(csGroup);
        }

        // Set PrivateCloudConfiguration Object into External Communication settings
        ecSettings.setPrivateCloud(pcConfig);

        Settings<ExternalCommunicationSettings, Object> settings = new Settings<ExternalCommunicationSettings, Object>();
        settings.setConfiguration(ecSettings);
        return settings;
    }

    /**
     * A null input yields an empty PrivateCloudServer rather than null. Null name, description and
     * address become "", and a null port becomes 0.
     */
    private PrivateCloudServer createPrivateCloudServerFromInsightServer( PrivateInsightServer piServer)
    throws InvalidArgumentServiceException {
        PrivateCloudServer pcServer = new PrivateCloudServer();
        if (null != piServer) {
            String name = piServer.getName();
            if (null == name) name = "";
            pcServer.setName(name);

            String description = piServer.getOptDescription();
            if (null == description) description = "";
            pcServer.setDescription(description);

            String address = piServer.getAddress();
            if (null == address) address = "";
            pcServer.setAddress(address);

            Integer port = piServer.getPort();
            if (null == port) port = 0;
            pcServer.setPort(port);

            Integer protocol = piServer.getOptProtocol();
            if (null == protocol) protocol = piServer.getDefProtocol();
            // The stored protocol is an integer code, while the API model uses the strings "HTTP"
            // and "HTTPS". Any other code throws, so one bad server stops the whole external
            // communication conversion.
            if (PrivateInsightServer.HTTP.equals(protocol)) {
                pcServer.setProtocol("HTTP");
            } else if (PrivateInsightServer.HTTPS.equals(protocol)) {
                pcServer.setProtocol("HTTPS");
            } else {
                throw new InvalidArgumentServiceException(rb
                   .getMessage("error.groups.policy.config.externalcommunication.invalidArgument.protocol"));
            }

            Boolean enable = piServer.getOptEnable();
            if (null == enable) enable = piServer.getDefEnable();
            pcServer.setEnable(enable);

            Boolean legacyClientSupport = piServer.getOptLegacyClientSupport();
            if (null == legacyClientSupport) legacyClientSupport = piServer.getDefLegacyClientSupport();
            pcServer.setLegacyClientSupport(legacyClientSupport);

            Vector<TransportServerCertificate> certificates = piServer
                        .getTransportServerCertificate();
            // Certificates are always copied in this direction, whatever the protocol. The reverse
            // conversion keeps them only for HTTPS.
            for (TransportServerCertificate certificate : certificates) {
                CloudServerCertificate csCert = new CloudServerCertificate();
                csCert.setName(certificate.getCertName());
                csCert.setContent(certificate.getContent());
                pcServer.addCertificate(csCert);
            }
        }
        return pcServer;
    }

    /**
     * Builds the stored form from the API model. A null input yields an empty
     * PrivateInsightServer. Values the model leaves null become "", 0 or the schema default,
     * except protocol, which must be given.
     */
    private PrivateInsightServer createPrivateInsightServerFromCloudServer( PrivateCloudServer pcServer)
    throws InvalidArgumentServiceException {
        PrivateInsightServer piServer = new PrivateInsightServer();
        if ( pcServer != null ) {
            String name = pcServer.getName();
            if (null == name) name = "";
            piServer.setName(name);

            String description = pcServer.getDescription();
            if (null == description) description = "";
            piServer.setOptDescription(description);

            String address = pcServer.getAddress();
            if (null == address) address = "";
            piServer.setAddress(address);

            Integer port = pcServer.getPort();
            if (null == port) port = 0;
            piServer.setPort(port);

            String protocol = pcServer.getProtocol();
            // This is the reverse of the mapping in createPrivateCloudServerFromInsightServer. The
            // match is exact and case-sensitive, so "https" or a null protocol is rejected.
            if ( "HTTP".equals(protocol) ) {
                piServer.setOptProtocol(PrivateInsightServer.HTTP);
            } else if ( "HTTPS".equals(protocol) ) {
                piServer.setOptProtocol(PrivateInsightServer.HTTPS);
            } else {
                throw new InvalidArgumentServiceException(rb
                    .getMessage("error.groups.policy.config.externalcommunication.invalidArgument.protocol"));
            }

            Boolean enable = pcServer.getEnable();
            // The fallback default comes from the freshly created PrivateInsightServer, not from
            // the incoming model, so a missing flag takes the schema's own default.
            if (null == enable) enable = piServer.getDefEnable();
            piServer.setOptEnable(enable);

            Boolean legacyClientSupport = pcServer.getLegacyClientSupport();
            if (null == legacyClientSupport) legacyClientSupport = piServer.getDefLegacyClientSupport();
            piServer.setOptLegacyClientSupport(legacyClientSupport);

            // protocol cannot be null here, because any value other than "HTTP" or "HTTPS" has
            // already thrown above. Certificates are copied only for HTTPS, so certificates sent
            // with an HTTP server are dropped without an error.
            if (protocol.equals("HTTPS")) {
                //add transportServerCertificate only when protocol is HTTPS
                Vector<CloudServerCertificate> certificates = pcServer.getCertificates();
                for (CloudServerCertificate certificate : certificates) {
                    // Each certificate must have a non-blank name and content. The first bad one
                    // throws, and the partly filled server is never returned to the caller.
                    if ( StringUtils.isBlank(certificate.getName()) ) {
                        throw new InvalidArgumentServiceException("Certificate name cannot be null or empty");
                    }

                    if ( StringUtils.isBlank(certificate.getContent()))
                        throw new InvalidArgumentServiceException("Certificate content cannot be null or empty");

                    TransportServerCertificate tsCert = new TransportServerCertificate();
                    tsCert.setCertName(certificate.getName());
                    tsCert.setContent(certificate.getContent());
                    piServer.addTransportServerCertificate(tsCert);
                }
            }
        }
        return piServer;
    }

    /**
     * Returns true when the low-bandwidth section has any setting in use: a limit, one of the
     * three flags set to TRUE, or a content threshold. A missing configuration or a missing
     * low-bandwidth section means no enrollment. A flag that is null or FALSE does not count.
     */
    private boolean requiresCloudEnrollment(Settings<ExternalCommunicationSettings, Object> settings ) {
        ExternalCommunicationSettings ecSettings = settings.getConfiguration();
        if (null == ecSettings) return false;

        LowBandwidthConfiguration lowBandwidth = ecSettings.getLowBandwidth();
        if (null == lowBandwidth) return false;

        Integer limit = lowBandwidth.getNetworkWeeklyBandwidthLimitKb();
        // Any limit that is present counts, even zero. Settings built by populateSettings always
        // copy a value or its schema default here, so a low-bandwidth section coming from there
        // usually reports true.
        if (null != limit) return true;

        Boolean value = lowBandwidth.getEnableLowBandwidth();
        if (Boolean.TRUE.equals(value)) return true;

        value = lowBandwidth.getEnableLowConnectivity();
        if (Boolean.TRUE.equals(value)) return true;

        value = lowBandwidth.getEnableLowConnectivityClient();
        if (Boolean.TRUE.equals(value)) return true;

        // A non-empty content threshold list is enough by itself to require enrollment.
        if (Boolean.FALSE.equals(lowBandwidth.getContentThresholds().isEmpty())) return true;

        return false;
    }
   
    private Group populateGroupData( ClientGroupTO queriedGroup) throws RootException {
        if ( queriedGroup == null ) {
            // A null group maps to null here, and populateModel turns that into an empty list.
            return null;
        }

        Group group = new Group();
        String groupId = queriedGroup.getId();
        group.setId(groupId);
        group.setName(queriedGroup.getName());
        group.setFullPathName(queriedGroup.getFullPath());
        DomainSummary domainSummary = new DomainSummary();
        domainSummary.setId(queriedGroup.getDomainId());
        domainSummary.setName(queriedGroup.getDomainName());
        group.setDomain(domainSummary);
        group.setDescription(queriedGroup.getDescription());
        group.setCreated(queriedGroup.getCreatedAt());
        group.setCreatedBy(queriedGroup.getCreatedBy());
        group.setLastModified(queriedGroup.getLastModifiedAt());
        // The model's policy serial number comes from the transfer object's profile serial number,
        // and the custom IPS number comes from its IPS serial number.
        group.setPolicySerialNumber(queriedGroup.getProfileSerialNumber());
        group.setPolicyDate(queriedGroup.getPolicyLastUpdated());
        group.setCustomIpsNumber(queriedGroup.getIpsSerialNumber());
        group.setPolicyInheritanceEnabled(queriedGroup.isPolicyInheritanceEnabled());
        group.setNumberOfPhysicalComputers(queriedGroup.getCountComputers());
        group.setNumberOfRegisteredUsers(queriedGroup.getCountRegisteredUsers());

        return group;
    }

    /**
     * Always returns a list with zero or one element, never null.
     */
    private List<Group> populateModel( ClientGroupTO queriedGroup) throws RootException {
        List<Group> returnGroup = new ArrayList<Group>();
        Group group = populateGroupData(queriedGroup);
        if (group != null) {
            returnGroup.add(group);
        }
        return returnGroup;
    }
}
