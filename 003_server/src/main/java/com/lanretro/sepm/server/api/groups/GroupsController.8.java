package com.lanretro.sepm.server.api.groups;
import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.exception.AuthorizationException;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.ObjectNotFoundException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.api.groups.model.ClientLog;
import com.lanretro.sepm.server.api.groups.model.CommunicationSettings;
import com.lanretro.sepm.server.api.groups.model.ContentThreshold;
import com.lanretro.sepm.server.api.groups.model.ExternalCommunicationSettings;
import com.lanretro.sepm.server.api.groups.model.GeneralSettings;
import com.lanretro.sepm.server.api.groups.model.GroupSettingsConfiguration;
import com.lanretro.sepm.server.api.groups.model.LiveUpdateContentSettings;
import com.lanretro.sepm.server.api.groups.model.LowBandwidthConfiguration;
import com.lanretro.sepm.server.api.groups.model.PasswordProtection;
import com.lanretro.sepm.server.api.groups.model.PrivateCloudConfiguration;
import com.lanretro.sepm.server.api.groups.model.PrivateCloudServer;
import com.lanretro.sepm.server.api.groups.model.PrivateCloudServerGroup;
import com.lanretro.sepm.server.api.policies.model.Settings;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AmlLowBandwidth;
import com.lanretro.sepm.server.module.common.data.configobject.schema.BehaviorLogSetting;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ContentMinimumAge;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ExternalCommunication;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Log;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LogUpload;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LuHttpProxy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LuHttpsProxy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.MacProxySettings;
import com.lanretro.sepm.server.module.common.data.configobject.schema.PacketLogSetting;
import com.lanretro.sepm.server.module.common.data.configobject.schema.PrivateInsightServer;
import com.lanretro.sepm.server.module.common.data.configobject.schema.PrivateInsightServerGroup;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SecurityLogSetting;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemAgentPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SystemLogSetting;
import com.lanretro.sepm.server.module.common.data.configobject.schema.TrafficLogSetting;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.common.service.exception.ServiceException;
import com.lanretro.sepm.server.module.policy.PolicyManager;

import io.swagger.annotations.Api;
import java.util.Vector;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
@RequestMapping(value = "/api/v1/groups")
@Api(value = "Symantec Endpoint Protection Manager group-related operations.", tags={"production"})
public class GroupsController {

    private static Logger logger = LoggerFactory.getLogger(GroupsController.class.getName());

    private static ResourceBundleService rb = ServerUtil.getResourceBundle();

    @Autowired
    private PolicyManager policyManager;

    // Merges a partial client log payload into the existing policy log settings. A null payload
    // field leaves the stored value unchanged, so only the fields the caller sent are overwritten.
    private void mergeClientLogSettings(ClientLog logSettings, Log sepmLogSettings) throws
            InvalidArgumentServiceException {
        logger.debug("GroupsController> mergeClientLogSettings >> Start");

        /* General */
        Integer maxUpload = logSettings.getMaxUpload();
        if(maxUpload != null){
            LogUpload logUpload = sepmLogSettings.getOptLogUpload();
            logUpload.setOptMaxUploadLogSize(maxUpload);
            // The same LogUpload instance is set back on the parent, so the change takes effect
            // either way.
            sepmLogSettings.setOptLogUpload(logUpload);
        }


        /* SYSTEM LOGS */
        SystemLogSetting systemLogSettings = sepmLogSettings.getOptSystemLogSetting();

        Integer systemMaxSize = logSettings.getSystemMaxsize();
        if(systemMaxSize != null){
            // The stored size is 1024 times the payload value, so 5 becomes 5120. Payload values
            // above 2097151 overflow int in this multiplication. The day count and the upload flag
            // below are copied unscaled.
            systemLogSettings.setOptMaxLogSize(systemMaxSize * 1024);
        }

        Integer systemTTL = logSettings.getSystemTTL();
        if(systemTTL != null){
            systemLogSettings.setOptMaxLogDays(systemTTL);
        }

        Boolean systemUpload = logSettings.getSystemUpload();
        if(systemUpload != null){
            systemLogSettings.setOptUploadIt(systemUpload);
        }

        if(systemLogSettings != null){
            sepmLogSettings.setOptSystemLogSetting(systemLogSettings);
        }


        /* SECURITY LOGS */
        SecurityLogSetting securityLogSetting = sepmLogSettings.getOptSecurityLogSetting();

        Integer securityMaxSize = logSettings.getSecurityMaxsize();
        if(securityMaxSize != null){
            // Security sizes use the same 1024 scaling as system sizes. The damper period and idle
            // time are copied unscaled.
            securityLogSetting.setOptMaxLogSize(securityMaxSize * 1024);
        }

        Integer securityTTL = logSettings.getSecurityTTL();
        if(securityTTL != null){
            securityLogSetting.setOptMaxLogDays(securityTTL);
        }

        Boolean securityUpload = logSettings.getSecurityUpload();
        if(securityUpload != null){
            securityLogSetting.setOptUploadIt(securityUpload);
        }

        Integer securityDamperPeriod = logSettings.getSecurityDamperTime();
        if(securityDamperPeriod != null){
            securityLogSetting.setOptMaxLogDamperPeriod(securityDamperPeriod);
        }

        Integer securityDamperIdleTime = logSettings.getSecurityIdleTime();
        if(securityDamperIdleTime != null){
            securityLogSetting.setOptMaxLogDamperIdleTime(securityDamperIdleTime);
        }

        if(securityLogSetting != null){
            sepmLogSettings.setOptSecurityLogSetting(securityLogSetting);
        }


        /* TRAFFIC LOGS */
        TrafficLogSetting trafficLogSetting = sepmLogSettings.getOptTrafficLogSetting();

        Integer trafficMaxsize = logSettings.getTrafficMaxsize();
        if(trafficMaxsize != null){
            // Traffic sizes are scaled by 1024 in the same way, so 2 becomes 2048.
            trafficLogSetting.setOptMaxLogSize(trafficMaxsize * 1024);
        }

        Integer trafficTTL = logSettings.getTrafficTTL();
        if(trafficTTL != null){
            trafficLogSetting.setOptMaxLogDays(trafficTTL);
        }

        Boolean trafficUpload = logSettings.getTrafficUpload();
        if(trafficUpload != null){
            trafficLogSetting.setOptUploadIt(trafficUpload);
        }

        Integer trafficDamperPeriod = logSettings.getTrafficDamperTime();
        if(trafficDamperPeriod != null){
            trafficLogSetting.setOptMaxLogDamperPeriod(trafficDamperPeriod);
        }

        Integer trafficDamperIdleTime = logSettings.getTrafficIdleTime();
        if(trafficDamperIdleTime != null){
            trafficLogSetting.setOptMaxLogDamperIdleTime(trafficDamperIdleTime);
        }

        if(trafficLogSetting != null){
            sepmLogSettings.setOptTrafficLogSetting(trafficLogSetting);
        }


        /* PACKET LOGS */
        PacketLogSetting packetLogSetting = sepmLogSettings.getOptPacketLogSetting();

        Integer packetMaxsize = logSettings.getPacketMaxsize();
        if(packetMaxsize != null){
            // Packet logs have size, retention and upload options but no damper settings.
            packetLogSetting.setOptMaxLogSize(packetMaxsize * 1024);
        }

        Integer packetTTL = logSettings.getPacketTTL();
        if(packetTTL != null){
            packetLogSetting.setOptMaxLogDays(packetTTL);
        }

        Boolean packetUpload = logSettings.getPacketUpload();
        if(packetUpload != null){
            packetLogSetting.setOptUploadIt(packetUpload);
        }

        if(packetLogSetting != null){
            sepmLogSettings.setOptPacketLogSetting(packetLogSetting);
        }


        /* Control Logs */
        BehaviorLogSetting behaviorLogSetting = sepmLogSettings.getOptBehaviorLogSetting();

        Integer controlMaxsize = logSettings.getControlMaxsize();
        if(controlMaxsize != null) {
            // The payload's control log values are stored in the behavior log setting, with the
            // same 1024 size scaling.
            behaviorLogSetting.setOptMaxLogSize(controlMaxsize * 1024);
        }

        Integer controlTTL = logSettings.getControlTTL();
        if(controlTTL != null) {
            behaviorLogSetting.setOptMaxLogDays(controlTTL);
        }

        Boolean controlUpload = logSettings.getControlUpload();
        if(controlUpload != null) {
            behaviorLogSetting.setOptUploadIt(controlUpload);
        }

        if(behaviorLogSetting != null){
            sepmLogSettings.setOptBehaviorLogSetting(behaviorLogSetting);
        }

        logger.debug("GroupsController> mergeClientLogSettings >> End");
    }

    // Merges external communication settings into the given policy object in place. A null
    // settings object changes nothing.
    private void mergeExternalCommunication(ExternalCommunicationSettings ecSettings,
                                            ExternalCommunication externalCommunication) throws
            InvalidArgumentServiceException {
        if(null == ecSettings ) {
            return;
        }

        PrivateCloudConfiguration pcConfig = ecSettings.getPrivateCloud();
        if(null != pcConfig) {
            Boolean enableServers = pcConfig.getEnableServers();
            if(null != enableServers) {
                // Like the client log merge, scalar options here are written only when the payload
                // supplies them.
                externalCommunication.setOptEnablePrivateInsightServer(enableServers);
            }

            String serverType = pcConfig.getServerType();
            if(null != serverType) {
                // Only the exact strings "ATP" and "INSIGHT" are accepted, and the match is
                // case-sensitive. When this throws, the enable flag set above has already been
                // written to the policy object.
                if(serverType.equals("ATP")) {
                    externalCommunication.setOptPrivateInsightServerType(ExternalCommunication.ATP);
                }
                else if(serverType.equals("INSIGHT")) {
                    externalCommunication.setOptPrivateInsightServerType(ExternalCommunication.INSIGHT);
                }
                else {
                    throw new InvalidArgumentServiceException(rb.getMessage("error.groups.policy.config.externalcommunication.invalidArgument.serverType"));
                }
            }

            Boolean failOver = pcConfig.getFailOver();
            if(null != failOver) {
                externalCommunication.setOptEnableFailoverToSymantecServer(failOver);
            }

            Vector<PrivateCloudServerGroup> pcGroups = pcConfig.getGroups();

            //Get the private insights groups from the SEPM
            Vector<PrivateInsightServerGroup> piGroups = externalCommunication.getPrivateInsightServerGroup();
            //Clear all of the private insight servers and groups from the SEPM
            for(PrivateInsightServerGroup piGroup: piGroups) {
                externalCommunication.removePrivateInsightServerGroup(piGroup);
            }
            //Add the groups to the SEPM
            //Add the servers to each group
            for (PrivateCloudServerGroup pcGroup : pcGroups) {
                PrivateInsightServerGroup piGroup = new PrivateInsightServerGroup();
                Vector<PrivateCloudServer> pcServers = pcGroup.getServers();
                for (PrivateCloudServer pcServer : pcServers) {
                    PrivateInsightServer piServer = createPrivateInsightServerFromCloudServer(pcServer);
                    piGroup.addPrivateInsightServer(piServer);
                }
                externalCommunication.addPrivateInsightServerGroup(piGroup);
            }
        }
        else {
            // Without a private cloud section, the flags, the server type and the groups are all
            // left as they were.
            logger.debug("GroupsController> mergeExternalCommunication>> No private cloud settings specified");
        }
    }

    // Reads only the low bandwidth part of the payload. A null configuration is treated the same
    // as a missing low bandwidth section.
    private AmlLowBandwidth convertPayloadToAmlLowBandwidth(Settings<ExternalCommunicationSettings,
                                                            Object> settings) throws ServiceException,
            InvalidArgumentServiceException {

        ExternalCommunicationSettings ecSettings = settings.getConfiguration();
        LowBandwidthConfiguration lbConfig = null;
        if(ecSettings != null) {
            lbConfig = ecSettings.getLowBandwidth();
        }

        // The object is always freshly built, so every option ends up either at the payload value
        // or at its schema default. Nothing is inherited from the stored policy.
        AmlLowBandwidth amlLowBandwidth = new AmlLowBandwidth();
        if(lbConfig != null) {
            Boolean enableLowBandwidth = lbConfig.getEnableLowBandwidth();
            amlLowBandwidth.setOptEnableLowBandwidth((enableLowBandwidth != null) ? enableLowBandwidth :
                    amlLowBandwidth.getDefEnableLowBandwidth());
            Integer networkWeeklyBandwidthLimitKb = lbConfig.getNetworkWeeklyBandwidthLimitKb();
            // Negative limits are rejected, while zero is accepted and stored as given. A null
            // limit falls through to the default below.
            if(networkWeeklyBandwidthLimitKb != null && networkWeeklyBandwidthLimitKb < 0) {
                throw new InvalidArgumentServiceException(rb.getMessage("error.groups.policy.config.lowbandwidth.invalidArgument.bandwidth"));
            }
            amlLowBandwidth.setOptNetworkWeeklyBandwidthLimitKb((networkWeeklyBandwidthLimitKb != null) ?
                    networkWeeklyBandwidthLimitKb
            : amlLowBandwidth.getDefNetworkWeeklyBandwidthLimitKb());
            Boolean enableLowConnectivity = lbConfig.getEnableLowConnectivity();
            amlLowBandwidth.setOptEnableLowConnectivity((enableLowConnectivity != null) ? enableLowConnectivity :
            amlLowBandwidth.getDefEnableLowConnectivity());
            Boolean enableLowConnectivityClient = lbConfig.getEnableLowConnectivityClient();
            amlLowBandwidth.setOptEnableLowConnectivityClient((enableLowConnectivityClient != null) ?
                                                               enableLowConnectivityClient :
            amlLowBandwidth.getDefEnableLowConnectivityClient());
            // Thresholds are appended in payload order with no check for repeated monikers, so
            // duplicates are kept as separate entries.
            for(ContentThreshold threshold : lbConfig.getContentThresholds()) {
                ContentMinimumAge minimumAge = new ContentMinimumAge();
                minimumAge.setMoniker(threshold.getMoniker());
                minimumAge.setMinimumAgeDays(threshold.getMinimumAgeDays());
                amlLowBandwidth.addContentMinimumAge(minimumAge);
            }
        }
        else {
            //if it's null we need to apply the defaults
            amlLowBandwidth.setOptEnableLowBandwidth(amlLowBandwidth.getDefEnableLowBandwidth());
            amlLowBandwidth.setOptNetworkWeeklyBandwidthLimitKb(amlLowBandwidth.getDefNetworkWeeklyBandwidthLimitKb());
            amlLowBandwidth.setOptEnableLowConnectivity(amlLowBandwidth.getDefEnableLowConnectivity());
            amlLowBandwidth.setOptEnableLowConnectivityClient(amlLowBandwidth.getDefEnableLowConnectivityClient());
        }
        return amlLowBandwidth;
    }

    // Builds a new ExternalCommunication from the payload instead of merging into an existing one.
    // A null field takes the schema default, not the previously stored value.
    private ExternalCommunication convertPayloadToExternalCommunication(Settings<ExternalCommunicationSettings,
                                                                        Object> settings) throws ServiceException,
            InvalidArgumentServiceException {
        ExternalCommunicationSettings ecSettings = settings.getConfiguration();
        PrivateCloudConfiguration pcConfig = null;
        if(ecSettings != null) {
            pcConfig = ecSettings.getPrivateCloud();
        }

        ExternalCommunication externalCommunication = new ExternalCommunication();
        if(pcConfig != null) {
            Boolean enableServers = pcConfig.getEnableServers();
            // A null flag means the default value, which differs from the merge path, where a null
            // flag keeps the current value.
            if(null == enableServers) {
                externalCommunication.setOptEnablePrivateInsightServer(externalCommunication.getDefEnablePrivateInsightServer());
            }
            else {
                externalCommunication.setOptEnablePrivateInsightServer(enableServers);
            }

            Boolean failover = pcConfig.getFailOver();
            if(null == failover) {
                externalCommunication.setOptEnableFailoverToSymantecServer(externalCommunication.getDefEnableFailoverToSymantecServer());
            }
            else {
                externalCommunication.setOptEnableFailoverToSymantecServer(failover);
            }

            String serverType = pcConfig.getServerType();
            if(null == serverType) {
                externalCommunication.setOptPrivateInsightServerType(externalCommunication.getDefPrivateInsightServerType());
            }
            else if(serverType.equals("ATP")) {
                externalCommunication.setOptPrivateInsightServerType(ExternalCommunication.ATP);
            }
            else if(serverType.equals("INSIGHT")) {
                externalCommunication.setOptPrivateInsightServerType(ExternalCommunication.INSIGHT);
            }
            else {
                // An unknown server type is rejected before any groups are built, so no partial
                // object is returned.
                throw new InvalidArgumentServiceException(rb.getMessage("error.groups.policy.config.externalcommunication.invalidArgument.serverType"));
            }

            Vector<PrivateCloudServerGroup> pcGroups = pcConfig.getGroups();
            for (PrivateCloudServerGroup pcGroup : pcGroups) {
                PrivateInsightServerGroup piGroup = new PrivateInsightServerGroup();
                Vector<PrivateCloudServer> pcServers = pcGroup.getServers();
                for (PrivateCloudServer pcServer : pcServers) {
                    PrivateInsightServer piServer = createPrivateInsightServerFromCloudServer(pcServer);
                    piGroup.addPrivateInsightServer(piServer);
                }
                externalCommunication.addPrivateInsightServerGroup(piGroup);
            }
        }
        else {
            externalCommunication.setOptEnablePrivateInsightServer(externalCommunication.getDefEnablePrivateInsightServer());
            externalCommunication.setOptEnableFailoverToSymantecServer(externalCommunication.getDefEnableFailoverToSymantecServer());
            externalCommunication.setOptPrivateInsightServerType(externalCommunication.getDefPrivateInsightServerType());
        }
        //handle low bandwidth here
        AmlLowBandwidth amlLowBandwidth = convertPayloadToAmlLowBandwidth(settings);
        externalCommunication.setOptAmlLowBandwidth(amlLowBandwidth);

        return externalCommunication;
    }

    private Settings<GroupSettingsConfiguration, Object> populateGroupSettings(String domainId,
                                                                               String groupId, String locationId, String remoteHostAddress)
            throws InvalidArgumentServiceException, ObjectNotFoundException, DAOException,
            InvalidArgumentException, AuthorizationException {

        // The agent policy is read once and shared by the password, client log, general and
        // LiveUpdate readers, so all four reflect the same snapshot.
        SemAgentPolicy agentPolicy = policyManager.getSemAgentPolicy(domainId, groupId);

        Settings<CommunicationSettings, Object> communicationSettings =
                getCommunicationSettings(domainId, groupId, locationId);

        Settings<PasswordProtection, Object> passwordSettings =
                getPasswordSettings(agentPolicy, domainId, groupId);

        Settings<ClientLog, Object> clientLogSettings =
                getClientLogSettings(agentPolicy, domainId, groupId);

        Settings<GeneralSettings, Object> generalSettings =
                getGeneralSettings(agentPolicy, domainId, groupId);

        Settings<ExternalCommunicationSettings, Object> externalSettings =
                getExternalCommunicationSettings(domainId, groupId, locationId);

        Settings<LiveUpdateContentSettings, Object> luContentSettings =
                getLuContentSettings(agentPolicy, domainId, groupId);

        // Each section is copied from its own Settings wrapper into a single configuration, and
        // that configuration is returned in a new wrapper.
        GroupSettingsConfiguration settingsConfiguration = new GroupSettingsConfiguration();
        settingsConfiguration.setClientLog(clientLogSettings.getConfiguration());
        settingsConfiguration.setPasswordProtection(passwordSettings.getConfiguration());
        settingsConfiguration.setExternalCommunicationSettings(externalSettings.getConfiguration());
        settingsConfiguration.setGeneralSettings(generalSettings.getConfiguration());
        settingsConfiguration.setLiveUpdateContentSettings(luContentSettings.getConfiguration());
        settingsConfiguration.setCommunicationSettings(communicationSettings.getConfiguration());

        Settings<GroupSettingsConfiguration, Object> groupSettings = new Settings<>();
        groupSettings.setConfiguration(settingsConfiguration);

        // The audit entry is written only after every section has been read. If any reader throws,
        // no entry is recorded. The path is logged as the literal template, not with the actual
        // IDs.
        policyManager.auditLogToDatabase(remoteHostAddress,
                "/api/v1/groups/{groupId}/locations/{locationId}/settings",
                                RequestMethod.GET.toString());

        return groupSettings;
    }

    private Settings<ExternalCommunicationSettings, Object> getExternalCommunicationSettings(
            String domainId, String groupId, String locationId)
            throws ObjectNotFoundException, DAOException, InvalidArgumentServiceException {

        ExternalCommunication sepmExternalCommunication =
                policyManager.getExternalCommunicationSettings(domainId, groupId, locationId);

        // A missing policy object is replaced with an empty one, so the helper below always
        // receives non-null arguments.
        if (sepmExternalCommunication == null) {
            sepmExternalCommunication = new ExternalCommunication();
        }

        // Each proxy section falls back to a new empty instance when absent, keeping the helper
        // free of null checks.
        LuHttpProxy sepmHttpProxy = sepmExternalCommunication.getOptLuHttpProxy();
        if (sepmHttpProxy == null) {
            sepmHttpProxy = new LuHttpProxy();
        }

        LuHttpsProxy sepmHttpsProxy = sepmExternalCommunication.getOptLuHttpsProxy();
        if (sepmHttpsProxy == null) {
            sepmHttpsProxy = new LuHttpsProxy();
        }

        MacProxySettings sepmMacProxySettings = sepmExternalCommunication.getOptMacProxySettings();
        if (sepmMacProxySettings == null) {
            sepmMacProxySettings = new MacProxySettings();
        }

        // The helper takes the HTTPS proxy before the HTTP proxy, so keep this argument order when
        // changing the call.
        Settings<ExternalCommunicationSettings, Object> externalSettings =
                GroupsHelper.populateExternalCommunicationSettings(sepmHttpsProxy, sepmHttpProxy, sepmMacProxySettings,
                        sepmExternalCommunication);
        return externalSettings;
    }

}
