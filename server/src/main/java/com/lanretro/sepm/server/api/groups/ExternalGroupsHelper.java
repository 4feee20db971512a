/*
 * Static helpers behind the external group endpoints. The policy methods validate a group id and a
 * policy type name, and map the name through PolicyTypeEnum; for CE they also map a subtype
 * through CloudPolicySubTypeEnum. They then check cloud enrollment for the caller's domain, hand
 * the work to PolicyManager and record an audit entry. Other helpers flatten a nested Group
 * payload into a map of ClientGroupTO objects keyed by group id. They also translate
 * external-communication settings both ways between the REST model and the schema objects, filling
 * unset optional values from each schema object's Def getters.
 */
package com.lanretro.sepm.server.api.groups;

import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.exception.AuthorizationException;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.ObjectNotFoundException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.api.common.model.MetadataAttributes;
import com.lanretro.sepm.server.api.groups.model.CloudServerCertificate;
import com.lanretro.sepm.server.api.groups.model.ContentThreshold;
import com.lanretro.sepm.server.api.groups.model.ExternalCommunicationSettings;
import com.lanretro.sepm.server.api.groups.model.Group;
import com.lanretro.sepm.server.api.groups.model.LowBandwidthConfiguration;
import com.lanretro.sepm.server.api.groups.model.PrivateCloudConfiguration;
import com.lanretro.sepm.server.api.groups.model.PrivateCloudServer;
import com.lanretro.sepm.server.api.groups.model.PrivateCloudServerGroup;
import com.lanretro.sepm.server.api.policies.model.Settings;
import com.lanretro.sepm.server.common.validator.ArgumentValidator;
import com.lanretro.sepm.server.module.client.ClientGroupTO;
import com.lanretro.sepm.server.module.common.cloud.epmp.CloudManager;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AmlLowBandwidth;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ContentMinimumAge;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ExternalCommunication;
import com.lanretro.sepm.server.module.common.data.configobject.schema.PrivateInsightServer;
import com.lanretro.sepm.server.module.common.data.configobject.schema.PrivateInsightServerGroup;
import com.lanretro.sepm.server.module.common.data.configobject.schema.TransportServerCertificate;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.common.service.exception.ServiceException;
import com.lanretro.sepm.server.module.policy.CloudPolicySubTypeEnum;
import com.lanretro.sepm.server.module.policy.PolicyManager;
import com.lanretro.sepm.server.module.policy.PolicyTypeEnum;

import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.authentication.InsufficientAuthenticationException;
import org.springframework.web.bind.annotation.RequestMethod;

public class ExternalGroupsHelper {
    /**
     * Error-message bundle for populateSettings and createPrivateCloudServerFromInsightServer,
     * which take no bundle argument; methods with an rb parameter shadow this field and use the
     * caller's bundle.
     */
    private static ResourceBundleService rb = ServerUtil.getResourceBundle();
    private static final Logger logger = LoggerFactory.getLogger(ExternalGroupsHelper.class.getName());

    /**
     * Assigns a cloud policy to a group in a fixed order: authentication, group and policy id
     * checks, type mapping, CE-only subtype mapping, the enrollment check, then assignment, audit
     * and, for MEM, the untarget step. Any failed check throws before PolicyManager is touched, so
     * nothing is assigned or audited. Example: a TDAD type is assigned even in an unenrolled
     * domain, while any other type there throws InsufficientAuthenticationException.
     */
    protected static void assignCloudPolicyToGroup(CloudManager cloudManager, PolicyManager policyManager,
            ResourceBundleService rb, String groupId, String policyType, String policySubType,
            MetadataAttributes policyTxObj, String remoteHost)
            throws RootException, InvalidArgumentServiceException {
        logger.debug("ExternalGroupsHelper:assignCloudPolicyToGroup(): Assigning to policyId: "
                + policyTxObj.getId() + "(policyType: " + policyType
                + ", policySubType: " + policySubType + ") to groupId: " + groupId);

        // The returned domain id is not kept; this call only fails early on an unauthenticated
        // request, before any argument is checked, and the id is fetched again below.
        ArgumentValidator.checkAuthenticationAndGetDomainId(null);

        ArgumentValidator.validateArgument(groupId, "group_id");

        String policyId = policyTxObj.getId();
        ArgumentValidator.validateArgument(policyId, "id");

        // Maps the path's policy type to its schema name; an unknown type yields null and is
        // rejected as an invalid argument.
        String schemaPolicyType = PolicyTypeEnum.getPolicyName(policyType);
        if (schemaPolicyType == null) {
            throw new InvalidArgumentServiceException(rb.getMessage("error.policy.invalidPolicyType"));
        }

        // Stays null for every type except CE, so PolicyManager gets a subtype name only for CE
        // and the policySubType argument is ignored for all other types.
        String policySubTypeName = null;
        if (schemaPolicyType.equalsIgnoreCase(PolicyTypeEnum.CE.getTypeName())) {
            policySubTypeName = CloudPolicySubTypeEnum.getPolicySubTypeName(policySubType);
            if (policySubTypeName == null) {
                throw new InvalidArgumentServiceException(rb.getMessage("error.policy.invalidPolicySubType"));
            }
        }

        String domainId = ArgumentValidator.checkAuthenticationAndGetDomainId(null);
        boolean checkCloudEnrollment = true;
        // TDAD is the single type that skips the enrollment check; every other mapped type needs
        // the domain to be cloud enrolled.
        if (schemaPolicyType.equalsIgnoreCase(PolicyTypeEnum.TDAD.getTypeName())) {
            checkCloudEnrollment = false;
        }
        // The authenticated domain id is wrapped in a GUID for the lookup; an unenrolled domain
        // fails with an authentication error rather than an argument error.
        if (checkCloudEnrollment && !cloudManager.isEnrolled(new GUID(domainId))) {
            throw new InsufficientAuthenticationException(rb.getMessage("error.webservice.domain.notCloudEnrolled"));
        }

        policyManager.assignGroupCloudPolicy(groupId, schemaPolicyType, policySubTypeName, policyId);
        // Written only after the assignment returns; it records the remote host, the endpoint
        // template and PUT, not the concrete group id.
        policyManager.auditLogToDatabase(remoteHost, "/api/v1/ext/groups/{group_id}/policies/{policy_type}", RequestMethod.PUT.toString());

        logger.debug("ExternalGroupsHelper:assignCloudPolicyToGroup(): Assigning to policyId: "
                + policyTxObj.getId() + "(policyType: " + policyType
                + ", policySubType: " + policySubType + ") to groupId: " + groupId + " done.");

        // After assigning a MEM policy, untarget MemPolicy from locations at the first cloud down sync
        if (schemaPolicyType.equalsIgnoreCase(PolicyTypeEnum.MEM.getTypeName())) {
            // Runs only after both the assignment and its audit entry succeed; the domain id goes
            // in as the plain string from authentication.
            cloudManager.untargetPolicesFromLocationsAtFirstCloudDownSync(domainId, new String[]{"MemPolicy"});
        }
    }

    /**
     * Removes the cloud policy of the given type, and CE subtype, from a group under the same
     * authentication, mapping and enrollment rules as assignCloudPolicyToGroup, TDAD exemption
     * included. No policy id is needed because type and subtype select what is withdrawn. Success
     * returns 204 No Content with an empty body; every failure surfaces as a thrown exception, not
     * a response code.
     */
    protected static ResponseEntity<String> withdrawCloudPolicyFromGroup(CloudManager cloudManager,
            PolicyManager policyManager, ResourceBundleService rb, String groupId, String policyType,
            String policySubType, String remoteHost)
            throws RootException, InvalidArgumentServiceException {
        logger.debug("ExternalGroupsHelper:withdrawCloudPolicyFromGroup(): Withdrawing policyType: "
                + policyType + " (policySubType: " + policySubType + ") from groupId: " + groupId);

        ArgumentValidator.checkAuthenticationAndGetDomainId(null);

        ArgumentValidator.validateArgument(groupId, "group_id");

        String schemaPolicyType = PolicyTypeEnum.getPolicyName(policyType);
        if (schemaPolicyType == null) {
            throw new InvalidArgumentServiceException(rb.getMessage("error.policy.invalidPolicyType"));
        }

        String policySubTypeName = null;
        if (schemaPolicyType.equalsIgnoreCase(PolicyTypeEnum.CE.getTypeName())) {
            policySubTypeName = CloudPolicySubTypeEnum.getPolicySubTypeName(policySubType);
            if (policySubTypeName == null) {
                throw new InvalidArgumentServiceException(rb.getMessage("error.policy.invalidPolicySubType"));
            }
        }

        String domainId = ArgumentValidator.checkAuthenticationAndGetDomainId(null);
        boolean checkCloudEnrollment = true;
        if (schemaPolicyType.equalsIgnoreCase(PolicyTypeEnum.TDAD.getTypeName())) {
            checkCloudEnrollment = false;
        }
        if (checkCloudEnrollment && !cloudManager.isEnrolled(new GUID(domainId))) {
            throw new InsufficientAuthenticationException(rb.getMessage("error.webservice.domain.notCloudEnrolled"));
        }

        // Reached only when every check passes, and the DELETE audit record follows it.
        policyManager.withdrawGroupCloudPolicy(groupId, schemaPolicyType, policySubTypeName);
        policyManager.auditLogToDatabase(remoteHost, "/api/v1/ext/groups/{group_id}/policies/{policy_type}", RequestMethod.DELETE.toString());

        logger.debug("ExternalGroupsHelper:withdrawCloudPolicyFromGroup(): Withdrawing policyType: "
                + policyType + " (policySubType: " + policySubType + ") from groupId: " + groupId + " done.");

        return new ResponseEntity<>(HttpStatus.NO_CONTENT);
    }

    /**
     * Looks up the id of the policy of the given type, and CE subtype, applied to a group in the
     * caller's domain. Unlike assign and withdraw, it rejects a blank policy type with an
     * empty-parameter message before mapping. It also runs no enrollment check, so every mapped
     * type is readable in an unenrolled domain, and as a read it writes no audit entry.
     */
    protected static String getCloudPolicyIdFromGroup(PolicyManager policyManager,
            ResourceBundleService rb, String groupId, String policyType, String policySubType)
            throws RootException, InvalidArgumentServiceException {
        logger.debug("ExternalGroupsHelper:getCloudPolicyIdFromGroup():"
                + " Retrieving SEPM policy Id for policyType: "
                + policyType + " (policySubType: " + policySubType + ") of groupId: " + groupId);

        ArgumentValidator.checkAuthenticationAndGetDomainId(null);

        ArgumentValidator.validateArgument(groupId, "group_id");

        if (StringUtils.isBlank(policyType)) {
            throw new InvalidArgumentServiceException(
                    rb.getMessage("error.webservice.emptyParameter", new Object[]{"policy_type"}));
        }

        String schemaPolicyType = PolicyTypeEnum.getPolicyName(policyType);
        // isBlank also treats an empty mapped name as unknown, whereas the assign and withdraw
        // paths test only for null.
        if (StringUtils.isBlank(schemaPolicyType)) {
            throw new InvalidArgumentServiceException(rb.getMessage("error.policy.invalidPolicyType"));
        }

        String policySubTypeName = null;
        if (schemaPolicyType.equalsIgnoreCase(PolicyTypeEnum.CE.getTypeName())) {
            policySubTypeName = CloudPolicySubTypeEnum.getPolicySubTypeName(policySubType);
            if (policySubTypeName == null) {
                throw new InvalidArgumentServiceException(rb.getMessage("error.policy.invalidPolicySubType"));
            }
        }

        String domainId = ArgumentValidator.checkAuthenticationAndGetDomainId(null);

        // Passing the domain id scopes the lookup to the authenticated domain; whatever
        // PolicyManager returns is handed back unchanged.
        String policyId = policyManager.getCloudAppliedPolicyIdFromGroup(groupId,
                schemaPolicyType, policySubTypeName, domainId);

        logger.debug("ExternalGroupsHelper:getCloudPolicyIdFromGroup(): Retrieved SEPM policyId: "
                + policyId + " for policyType: "
                + policyType + " (policySubType: " + policySubType + ") of groupId: " + groupId);

        return policyId;
    }

    /**
     * Withdraws a group's external communication setting by passing PolicyManager null in place of
     * settings for that domain and group. No policy type is involved, so there is no TDAD
     * exemption and enrollment is always required. An unenrolled domain fails with
     * AuthorizationException, unlike the policy methods above. Success returns 204 No Content.
     */
    protected static ResponseEntity<String> withdrawCloudSettingFromGroup(CloudManager cloudManager,
            PolicyManager policyManager, ResourceBundleService rb, String groupId,
            String remoteHost) throws RootException, InvalidArgumentServiceException, IOException {
        logger.debug("ExternalGroupsHelper:withdrawCloudSettingFromGroup(): "
                + "Withdrawing External Communication setting from groupId: " + groupId);

        String domainId = ArgumentValidator.checkAuthenticationAndGetDomainId(null);
        // Only this method also runs validateArgument on the authenticated domain id.
        ArgumentValidator.validateArgument(domainId, "domain_id");

        ArgumentValidator.validateArgument(groupId, "group_id");

        if (!cloudManager.isEnrolled(new GUID(domainId))) {
            throw new AuthorizationException(rb.getMessage("error.webservice.domain.notCloudEnrolled"));
        }

        policyManager.updateGroupCloudExternalCommunicationSettings(domainId, groupId, null);
        policyManager.auditLogToDatabase(remoteHost,
                "/api/v1/ext/groups/{group_id}/policies/external-communication", RequestMethod.DELETE.toString());

        logger.debug("ExternalGroupsHelper:withdrawCloudSettingFromGroup(): "
                + "Withdrawing External Communication setting from groupId: " + groupId + " done.");

        return new ResponseEntity<>(HttpStatus.NO_CONTENT);
    }

    /**
     * Flattens a Group tree depth first into clientGroupTxObjMap, keyed by resolved group id, each
     * entry pointing at its parent's resolved id. The caller supplies the root's parent id and
     * starting level. A blank external reference id at any node aborts the walk, though entries
     * already put stay in the caller's map. Entries sharing a resolved id overwrite each other,
     * and the later one in walk order wins.
     */
    protected static void createClientGroupToMapFromGroupObject(ResourceBundleService rb,
            Group group, String parentId, HashMap<String,
            ClientGroupTO> clientGroupTxObjMap, int nodeLevel)
            throws InvalidArgumentServiceException {
        // Checked first at every node, before the depth check and before anything is put in the
        // map.
        if (StringUtils.isBlank(group.getExternalReferenceId())) {
            throw new InvalidArgumentServiceException(
                    rb.getMessage("error.webservice.emptyParameter", new Object[]{"External Group id"}));
        }
        // Caps nesting depth and so bounds the recursion. Example: with level 0 for the root, a
        // node 5000 levels below it arrives with nodeLevel 5000 and fails as a too-big payload.
        if (nodeLevel >= 5000) {
            throw new InvalidArgumentServiceException(
                    rb.getMessage("error.groups.synchronize.payloadTooBig"));
        }

        ClientGroupTO groupTxObj = new ClientGroupTO();
        groupTxObj.setName(group.getName());

        // fall back to the external group id when the payload has no group id
        String groupId = group.getId();
        if (StringUtils.isBlank(groupId)) {
            groupId = group.getExternalReferenceId();
        }
        groupTxObj.setId(groupId);

        groupTxObj.setParentId(parentId);
        groupTxObj.setDescription(group.getDescription());
        groupTxObj.setPolicyInheritanceEnabled(group.isPolicyInheritanceEnabled());
        groupTxObj.setFullPath(group.getFullPathName());
        // Post-increment: this node stores the level it received, and each child gets the
        // incremented value. Example: a root at 0 records 0 and passes 1 to every child, so
        // siblings share a level.
        groupTxObj.setNodeLevel(nodeLevel++);
        groupTxObj.setExternalReferenceGroupId(group.getExternalReferenceId());
        clientGroupTxObjMap.put(groupId, groupTxObj);
        if (group.getChildGroups() != null) {
            int length = group.getChildGroups().size();
            for (int i = 0; i < length; i++) {
                // Children take groupTxObj.getId(), the resolved id, so when a parent lacks an id
                // they link to its external reference id, matching its map key.
                createClientGroupToMapFromGroupObject(rb, group.getChildGroups().get(i), groupTxObj.getId(), clientGroupTxObjMap, nodeLevel);
            }
        }
    }

    /**
     * Builds the schema AmlLowBandwidth from the low-bandwidth part of a settings payload. A
     * missing configuration or low-bandwidth block yields an object holding only defaults.
     * Otherwise each null field takes its default, each given value is copied, and content
     * thresholds become ContentMinimumAge entries in payload order.
     */
    protected static AmlLowBandwidth convertPayloadToAmlLowBandwidth(ResourceBundleService rb,
            Settings<ExternalCommunicationSettings, Object> settings)
            throws ServiceException, InvalidArgumentServiceException {
        ExternalCommunicationSettings ecSettings = settings.getConfiguration();
        LowBandwidthConfiguration lbConfig = null;
        if (ecSettings != null) {
            lbConfig = ecSettings.getLowBandwidth();
        }
        AmlLowBandwidth amlLowBandwidth = new AmlLowBandwidth();
        if (lbConfig != null) {
            logger.debug("ExternalGroupsHelper:convertPayloadToAmlLowBandwidth(): " + lbConfig.toString());

            Boolean enableLowBandwidth = lbConfig.getEnableLowBandwidth();
            logger.debug("ExternalGroupsHelper:convertPayloadToAmlLowBandwidth(): "
                         + "enableLowBandwidth: " + enableLowBandwidth);
            // Only a null flag takes the default; an explicit false stays false.
            amlLowBandwidth.setOptEnableLowBandwidth(
                    enableLowBandwidth != null ? enableLowBandwidth
                            : amlLowBandwidth.getDefEnableLowBandwidth());

            Integer networkWeeklyBandwidthLimitKb = lbConfig.getNetworkWeeklyBandwidthLimitKb();
            logger.debug("ExternalGroupsHelper:convertPayloadToAmlLowBandwidth(): "
                         + "networkWeeklyBandwidthLimitKb: " + networkWeeklyBandwidthLimitKb);
            // Only negative limits are rejected. Example: -1 throws the bandwidth argument error,
            // 0 is stored as 0, and null falls back to the default below.
            if ((networkWeeklyBandwidthLimitKb != null)
                    && (networkWeeklyBandwidthLimitKb < 0)) {
                throw new InvalidArgumentServiceException(
                        rb.getMessage("error.groups.policy.config.lowbandwidth." +
                                      "invalidArgument.bandwidth"));
            }
            amlLowBandwidth.setOptNetworkWeeklyBandwidthLimitKb(
                    networkWeeklyBandwidthLimitKb != null ? networkWeeklyBandwidthLimitKb
                            : amlLowBandwidth.getDefNetworkWeeklyBandwidthLimitKb());

            Boolean enableLowConnectivity = lbConfig.getEnableLowConnectivity();
            logger.debug("ExternalGroupsHelper:convertPayloadToAmlLowBandwidth():"
                         + " enableLowConnectivity: " + enableLowConnectivity);
            amlLowBandwidth.setOptEnableLowConnectivity(
                    enableLowConnectivity != null ? enableLowConnectivity
                            : amlLowBandwidth.getDefEnableLowConnectivity());

            Boolean enableLowConnectivityClient = lbConfig.getEnableLowConnectivityClient();
            logger.debug("ExternalGroupsHelper:convertPayloadToAmlLowBandwidth(): "
                         + "enableLowConnectivityClient: "
                         + enableLowConnectivityClient);
            amlLowBandwidth.setOptEnableLowConnectivityClient(
                    enableLowConnectivityClient != null ? enableLowConnectivityClient
                            : amlLowBandwidth.getDefEnableLowConnectivityClient());

            // Thresholds are appended one per payload entry, so repeated monikers give repeated
            // entries; the age value is copied without a range check here.
            for (ContentThreshold threshold : lbConfig.getContentThresholds()) {
                ContentMinimumAge minimumAge = new ContentMinimumAge();
                minimumAge.setMoniker(threshold.getMoniker());
                minimumAge.setMinimumAgeDays(threshold.getMinimumAgeDays());
                amlLowBandwidth.addContentMinimumAge(minimumAge);
            }
        } else {
            // No content thresholds are added in this branch, so the object carries just the four
            // default values.
            logger.debug("ExternalGroupsHelper:convertPayloadToAmlLowBandwidth(): "
                         + "No lowbandwidth setting is specified.");

            amlLowBandwidth.setOptEnableLowBandwidth(
                    amlLowBandwidth.getDefEnableLowBandwidth());
            amlLowBandwidth.setOptNetworkWeeklyBandwidthLimitKb(
                    amlLowBandwidth.getDefNetworkWeeklyBandwidthLimitKb());
            amlLowBandwidth.setOptEnableLowConnectivity(
                    amlLowBandwidth.getDefEnableLowConnectivity());
            amlLowBandwidth.setOptEnableLowConnectivityClient(
                    amlLowBandwidth.getDefEnableLowConnectivityClient());
        }
        return amlLowBandwidth;
    }

    /**
     * Reads the stored external communication schema object for a group in a domain through
     * PolicyManager and converts it with populateSettings; this is the one public helper.
     */
    public static Settings<ExternalCommunicationSettings, Object> getCloudExternalCommunicationSettings(
            PolicyManager policyManager, String domainId, String groupId)
            throws DAOException, InvalidArgumentServiceException, ObjectNotFoundException {
        ExternalCommunication externalCommunication
                = policyManager.getCloudExternalCommunicationSettings(domainId, groupId);
        return populateSettings(externalCommunication);
    }

    /**
     * Reverses convertPayloadToAmlLowBandwidth and adds the private cloud part: builds a
     * LowBandwidthConfiguration and a PrivateCloudConfiguration from a stored
     * ExternalCommunication and wraps them in Settings. Each unset Opt value is replaced by its
     * Def value. The server type must resolve to ATP or INSIGHT and each stored server's protocol
     * to HTTP or HTTPS; otherwise conversion throws with a message from the class-level bundle.
     */
    protected static Settings<ExternalCommunicationSettings, Object> populateSettings(ExternalCommunication externalCommunication)
            throws InvalidArgumentServiceException {

        AmlLowBandwidth amlLowBandwidth = externalCommunication.getOptAmlLowBandwidth();
        LowBandwidthConfiguration lbConfig = new LowBandwidthConfiguration();

        final Boolean enableLowBandwidth = amlLowBandwidth.getOptEnableLowBandwidth();
        lbConfig.setEnableLowBandwidth(enableLowBandwidth != null
                ? enableLowBandwidth : amlLowBandwidth.getDefEnableLowBandwidth());

        final Integer networkWeeklyBandwidthLimitKb = amlLowBandwidth.getOptNetworkWeeklyBandwidthLimitKb();
        lbConfig.setNetworkWeeklyBandwidthLimitKb(networkWeeklyBandwidthLimitKb != null
                ? networkWeeklyBandwidthLimitKb : amlLowBandwidth.getDefNetworkWeeklyBandwidthLimitKb());

        final Boolean enableLowConnectivity = amlLowBandwidth.getOptEnableLowConnectivity();
        lbConfig.setEnableLowConnectivity(enableLowConnectivity != null
                ? enableLowConnectivity : amlLowBandwidth.getDefEnableLowConnectivity());

        final Boolean enableLowConnectivityClient = amlLowBandwidth.getOptEnableLowConnectivityClient();
        lbConfig.setEnableLowConnectivityClient(enableLowConnectivityClient != null
                ? enableLowConnectivityClient : amlLowBandwidth.getDefEnableLowConnectivityClient());

        for (ContentMinimumAge minimumAge : amlLowBandwidth.getContentMinimumAge()) {
            ContentThreshold threshold = new ContentThreshold();
            threshold.setMoniker(minimumAge.getMoniker());
            threshold.setMinimumAgeDays(minimumAge.getMinimumAgeDays());
            lbConfig.addContentThreshold(threshold);
        }

        PrivateCloudConfiguration pcConfig = new PrivateCloudConfiguration();

        final Boolean enableServers = externalCommunication.getOptEnablePrivateInsightServer();
        pcConfig.setEnableServers(enableServers != null
                ? enableServers : externalCommunication.getDefEnablePrivateInsightServer());

        final Boolean enableFailover = externalCommunication.getOptEnableFailoverToSymantecServer();
        pcConfig.setFailOver(enableFailover != null
                ? enableFailover : externalCommunication.getDefEnableFailoverToSymantecServer());

        // The resolved type is compared with the schema constants through equals; a value matching
        // neither falls to the error branch.
        final Integer optServerType = externalCommunication.getOptPrivateInsightServerType();
        final Integer serverType = optServerType != null ? optServerType
                : externalCommunication.getDefPrivateInsightServerType();

        if (ExternalCommunication.ATP.equals(serverType)) {
            pcConfig.setServerType("ATP");
        } else if (ExternalCommunication.INSIGHT.equals(serverType)) {
            pcConfig.setServerType("INSIGHT");
        } else {
            throw new InvalidArgumentServiceException(
                    rb.getMessage("error.groups.policy.config.externalcommunication."
                            + "invalidArgument.serverType"));
        }

        // Groups and their servers are copied in stored order; the new PrivateCloudServerGroup
        // receives only the converted servers from its stored group.
        final Vector<PrivateInsightServerGroup> piGroups = externalCommunication.getPrivateInsightServerGroup();
        // copy over the groups
        for (PrivateInsightServerGroup piGroup : piGroups) {
            PrivateCloudServerGroup csGroup = new PrivateCloudServerGroup();
            // copy over the servers
            final Vector<PrivateInsightServer> piServers = piGroup.getPrivateInsightServer();
            for (PrivateInsightServer piServer : piServers) {
                PrivateCloudServer pcServer = createPrivateCloudServerFromInsightServer(piServer);
                csGroup.addServer(pcServer);
            }
            pcConfig.addGroup(csGroup);
        }

        // assemble the final external communications object
        ExternalCommunicationSettings ecSettings = new ExternalCommunicationSettings();
        ecSettings.setLowBandwidth(lbConfig);
        ecSettings.setPrivateCloud(pcConfig);

        // Only the configuration part of Settings is set here.
        Settings<ExternalCommunicationSettings, Object> settings = new Settings<>();
        settings.setConfiguration(ecSettings);

        return settings;
    }

    /**
     * Converts one stored server to its REST form; a null input gives back a new
     * PrivateCloudServer with no field set. A missing name, description or address becomes an
     * empty string and a missing port becomes 0. Protocol, enable and legacy client support fall
     * back to the schema defaults. Example: with protocol unset and a default equal to
     * PrivateInsightServer.HTTPS, the result is "HTTPS"; any value other than the two constants
     * throws.
     */
    protected static PrivateCloudServer createPrivateCloudServerFromInsightServer(PrivateInsightServer piServer)
            throws InvalidArgumentServiceException {
        PrivateCloudServer pcServer = new PrivateCloudServer();

        if (null != piServer) {
            String name = piServer.getName();
            if (null == name) {
                name = "";
            }
            pcServer.setName(name);

            String description = piServer.getOptDescription();
            if (null == description) {
                description = "";
            }
            pcServer.setDescription(description);

            String address = piServer.getAddress();
            if (null == address) {
                address = "";
            }
            pcServer.setAddress(address);

            Integer port = piServer.getPort();
            if (null == port) {
                port = 0;
            }
            pcServer.setPort(port);

            Integer protocol = piServer.getOptProtocol();
            if (null == protocol) {
                protocol = piServer.getDefProtocol();
            }

            if (PrivateInsightServer.HTTP.equals(protocol)) {
                pcServer.setProtocol("HTTP");
            } else if (PrivateInsightServer.HTTPS.equals(protocol)) {
                pcServer.setProtocol("HTTPS");
            } else {
                throw new InvalidArgumentServiceException(
                        rb.getMessage("error.groups.policy.config.externalcommunication."
                                + "invalidArgument.protocol"));
            }

            Boolean enable = piServer.getOptEnable();
            if (null == enable) {
                enable = piServer.getDefEnable();
            }
            pcServer.setEnable(enable);

            Boolean legacyClientSupport = piServer.getOptLegacyClientSupport();
            if (null == legacyClientSupport) {
                legacyClientSupport = piServer.getDefLegacyClientSupport();
            }
            pcServer.setLegacyClientSupport(legacyClientSupport);

            Vector<TransportServerCertificate> certificates = piServer.getTransportServerCertificate();
            // Certificates keep their stored order and are copied by name and content only.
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
     * Tells whether a payload asks for any low-bandwidth behaviour; only that block is examined,
     * so private cloud settings never make it true. A null configuration or block gives false.
     * Otherwise it is true when the weekly limit is present at any value, including 0, when any of
     * the three flags is explicitly TRUE, or when thresholds exist. Example: all flags FALSE,
     * limit null and no thresholds gives false; adding limit 0 gives true.
     */
    protected static boolean
    requiresCloudEnrollment(Settings<ExternalCommunicationSettings, Object> settings) {
        ExternalCommunicationSettings ecSettings = settings.getConfiguration();

        if (null == ecSettings) {
            return false;
        }

        LowBandwidthConfiguration lowBandwidth = ecSettings.getLowBandwidth();
        if (null == lowBandwidth) {
            return false;
        }

        if (null != lowBandwidth.getNetworkWeeklyBandwidthLimitKb()) {
            return true;
        }

        if (Boolean.TRUE.equals(lowBandwidth.getEnableLowBandwidth())) {
            return true;
        }

        if (Boolean.TRUE.equals(lowBandwidth.getEnableLowConnectivity())) {
            return true;
        }

        if (Boolean.TRUE.equals(lowBandwidth.getEnableLowConnectivityClient())) {
            return true;
        }

        // True when at least one content threshold is present.
        if (Boolean.FALSE.equals(lowBandwidth.getContentThresholds().isEmpty())) {
            return true;
        }

        return false;
    }
}
