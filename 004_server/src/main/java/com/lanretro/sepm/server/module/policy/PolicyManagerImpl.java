package com.lanretro.sepm.server.module.policy;
import com.lanretro.sepm.core.exception.AuthorizationException;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.InvalidStateException;
import com.lanretro.sepm.core.exception.ObjectNotFoundException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.module.admin.administrator.AdminRightsContextHolder;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorDAO;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.admin.administrator.PermissionManager;
import com.lanretro.sepm.server.module.admin.license.LicenseManager;
import com.lanretro.sepm.server.module.admin.server.ServerDAO;
import com.lanretro.sepm.server.module.admin.server.ServerManager;
import com.lanretro.sepm.server.module.client.ClientManager;
import com.lanretro.sepm.server.module.common.bl.database.DatabaseConfigManager;
import com.lanretro.sepm.server.module.common.bl.database.MetadataManager;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.Metadata;
import com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes;
import com.lanretro.sepm.server.module.common.data.configobject.TopLevelObject;
import com.lanretro.sepm.server.module.common.data.configobject.schema.CloudAppliedPolicyArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ObjReference;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemAgentPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemClientGroup;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemGroupPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemServerList;
import com.lanretro.sepm.server.module.common.security.PermissionCheckHelper;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.common.util.GUIDValidator;
import com.lanretro.sepm.server.module.common.util.ScmProperties;
import com.lanretro.sepm.server.module.group.GroupDAO;
import com.lanretro.sepm.server.module.group.GroupManager;
import com.lanretro.sepm.server.module.liveupdate.LiveUpdateManager;
import com.lanretro.sepm.server.module.monitor.logs.LogManager;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service for policy lookup, import and assignment. Import and assignment each run in a
 * transaction that rolls back on any RootException.
 */
@Service
public class PolicyManagerImpl implements PolicyManager {
    private static final int MAX_FILES_IN_ERR_MSG = 50;

    private static final String CLASS_NAME = PolicyManagerImpl.class.getName();

    private final Logger logger = LoggerFactory.getLogger(CLASS_NAME);

    @Autowired
    private GroupDAO groupDao;

    @Autowired
    private AdministratorDAO adminDao;

    @Autowired
    private ServerManager serverManager;

    @Autowired
    private DatabaseConfigManager dbConfigManager;

    @Autowired
    private ClientManager clientManager;

    @Autowired
    private LicenseManager licenseManager;

    @Autowired
    private PermissionManager permissionManager;

    @Autowired
    private PolicyTemplateManager policyTemplateManager;

    @Autowired
    private MetadataManager metaDataMgr;

    @Autowired
    private ServerDAO serverDao;

    @Autowired
    private ScmProperties scmProperties;

    @Autowired
    private LogManager logManager;

    @Autowired
    private ResourceBundleService rb;

    @Autowired
    private LiveUpdateManager liveUpdateManager;

    @Autowired
    private GroupManager groupManager;

    /**
     * Policy and location-name validation runs outside the try, so those failures are not logged
     * by the catch below. Group permission is checked before the import, so a refused group stops
     * the call before anything is imported.
     */
    @Override
    @Transactional(rollbackFor = RootException.class)
    public void importPolicy(PolicyTO policy, String groupId, String locationName) throws RootException {
        validatePolicy(policy);
        validateLocationNameLength(locationName);
        try {
            if (!StringUtils.isBlank(groupId)) {
                checkGroupPermission(groupId);
            }
            importPolicyImpl(policy);

            // Logged once the import has succeeded, before any group assignment.
            logPolicyEvent(0, "info.policy.addPolicy", policy);

            // The assignment runs in the same transaction as the import. If the assignment fails,
            // the import rolls back with it.
            if (!StringUtils.isBlank(groupId)) {
                // If a group has been specified then assign the newly imported policy to it
                assignPolicy(policy, groupId, locationName);
            }
        } catch (RootException ex) {
            // The same exception is rethrown, so the transaction still sees a RootException and
            // rolls back.
            logger.error("An unexpected error occurred attempting to import the policy file.", ex);
            throw ex;
        }

    }

    /**
     * Returns null when no policy in the domain matches the name, ignoring case. Example: stored
     * "Alpha" and "ALPHA". A request for "alpha" throws, while a request for "Alpha" returns the
     * first.
     */
    @Override
    public PolicyTO getPolicy(String name, String type, String domainId) throws InvalidArgumentException, DAOException,
            AuthorizationException {
        validatePolicyName(name);
        validatePolicyType(type);

        if (StringUtils.isBlank(domainId)) {
            throw new InvalidArgumentException("error.policy.invalidPolicyInfo");
        }

        PolicyTypeEnum policyType = PolicyTypeEnum.getPolicyType(type);
        checkManagePolicyTypeAllowed(PermissionCheckHelper.getAdministratorTO(), policyType);

        PolicyTO policyTxObj = null;
        GUID domainGuid = null;

        domainGuid = new GUID(domainId);
        TopLevelObject[] policies = dbConfigManager.getTopLevelObjectsByType(type, domainGuid);

        List<TopLevelObject> caseInsensitiveMatchedPolicies = new ArrayList<>();

        if (policies != null && policies.length > 0) {
            try {
                // getName is found by reflection on the first element's class and reused for every
                // element. This assumes the whole array shares that class. If another class turns
                // up, the invoke fails and is rethrown as DAOException.
                Method getNameMethod = policies[0].getClass().getMethod("getName");
                for (TopLevelObject policy : policies) {
                    String existingName = (String) getNameMethod.invoke(policy);
                    if (name.equalsIgnoreCase(existingName)) {
                        caseInsensitiveMatchedPolicies.add(policy);
                    }
                }
                TopLevelObject matchedPolicy = null;
                if (!caseInsensitiveMatchedPolicies.isEmpty()) {
                    // With several case-insensitive matches, only an exact-case match is accepted
                    if (caseInsensitiveMatchedPolicies.size() == 1) {
                        matchedPolicy = caseInsensitiveMatchedPolicies.get(0);
                    } else if (caseInsensitiveMatchedPolicies.size() > 1) {
                        for (TopLevelObject policy : caseInsensitiveMatchedPolicies) {
                            String existingName = (String) getNameMethod.invoke(policy);
                            if (name.equals(existingName)) {
                                matchedPolicy = policy;
                                break;
                            }
                        }
                    }

                    if (matchedPolicy == null) {
                        throw new InvalidArgumentException(rb.getMessage(
                                "error.webservice.policy.exactPolicyMatchNotFound", new Object[]{name}));
                    }

                    policyTxObj = new PolicyTO();
                    boolean enabled = PolicyHelper.isPolicyEnabled(matchedPolicy);
                    Metadata metadata = (Metadata) matchedPolicy.getMetadataAttributes();
                    // The transfer object gets the requested name, not the stored one. With a
                    // single case-insensitive match, the caller's casing is kept.
                    PolicyHelper.transferToPolicyTo(name, enabled, metadata, policyTxObj);
                }
            } catch (InvalidArgumentException ex) {
                throw ex;
            } catch (Exception ex) {
                throw new DAOException(ex);
            }
        }

        // Reaching this point with no match is not an error; it is only logged at debug level.
        if (policyTxObj == null) {
            logger.debug("Unable to find a matching policy for '" + name + "' of type '" + type + "' in domain "
                    + domainId);
        }
        return policyTxObj;
    }

    /**
     * Returns null, not an empty list, for "external-communication" and also when the domain has
     * no policies of the type. A non-null result is a fixed-size view backed by the array.
     */
    @Override
    public List<TopLevelObject> getSummaryForAllPolicies(String policyType, String domainId)
            throws AuthorizationException, InvalidArgumentServiceException, InvalidArgumentException, DAOException {

        AdministratorTO adminTxObj = AdminRightsContextHolder.getCurrentAdmin();
        // The admin type is checked before the domain and type are validated. Callers whose type
        // is not 1 are refused whatever the arguments.
        if (adminTxObj.getAdminType() != 1) {
            logger.error("Only system administrator is allowed to assign policy!");
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }

        GUIDValidator.validateGUID(domainId);

        validatePolicyType(policyType);

        if (policyType.equals("external-communication")) {
            // External communication policies are not listed here
            return null;
        } else {

            PolicyTypeEnum policyTypeEnum = PolicyTypeEnum.getPolicyType(policyType);

            GUID domainGuid = null;
            domainGuid = new GUID(domainId);
            TopLevelObject[] policies = dbConfigManager.getTopLevelObjectsByType(policyTypeEnum.getTypeName(),
                    domainGuid);
            List<TopLevelObject> listPolicies = null;
            if (policies != null && policies.length > 0) {
                listPolicies = Arrays.asList(policies);
            }
            return listPolicies;
        }
    }

    /**
     * Unlike the summary call, this returns an empty list when no policies exist. Null is returned
     * only for "external-communication".
     */
    @Override
    public List<String> getPolicyIdsForType(String policyType, String domainId) throws AuthorizationException,
            InvalidArgumentServiceException, InvalidArgumentException, DAOException {

        AdministratorTO adminTxObj = AdminRightsContextHolder.getCurrentAdmin();
        if (adminTxObj.getAdminType() != 1) {
            logger.error("Only system administrator is allowed to assign policy!");
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }

        GUIDValidator.validateGUID(domainId);

        validatePolicyType(policyType);

        if (policyType.equals("external-communication")) {
            return null;
        } else {
            List<String> policyIds = new ArrayList<>();

            PolicyTypeEnum policyTypeEnum = PolicyTypeEnum.getPolicyType(policyType);
            List<MetadataAttributes> attrs = dbConfigManager.getTopLevelObjectAttributesByType(
                    policyTypeEnum.getTypeName(), new GUID(domainId));
            if (attrs != null) {
                for (MetadataAttributes attr : attrs) {
                    policyIds.add(attr.getGuid().toString());
                }
            }
            return policyIds;
        }
    }

    /**
     * The group policy is reached through the group's object reference target. An unknown group
     * gives ObjectNotFoundException, and a missing group policy gives DAOException.
     */
    @Override
    public SemGroupPolicy getGroupPolicyByGroupId(String groupId, String domainId)
            throws ObjectNotFoundException, DAOException {

        // Get group information
        SemClientGroup matchingGroup = clientManager.getClientGroup(groupId, domainId);
        if (matchingGroup == null) {
            throw new ObjectNotFoundException("error.policy.invalidArgument.groupNotFound");
        }

        GUID domainGuid = new GUID(domainId);
        SemGroupPolicy semGroupPolicy = dbConfigManager.getSemGroupPolicyObject(
                new GUID(matchingGroup.getObjReference().getTargetId()), domainGuid, false);
        if (semGroupPolicy == null) {
            throw new DAOException("error.policy.fetchGroupPolicy");
        }
        return semGroupPolicy;
    }

    @Override
    public SemGroupPolicy getGroupPolicy(String groupPolicyId, String domainId)
            throws ObjectNotFoundException, DAOException {

        // No group lookup happens here. The id is used directly as the group policy GUID, and a
        // miss is reported as DAOException.
        SemGroupPolicy semGroupPolicy = dbConfigManager.getSemGroupPolicyObject(
                new GUID(groupPolicyId), new GUID(domainId), false);
        if (semGroupPolicy == null) {
            throw new DAOException("error.policy.fetchGroupPolicy");
        }
        return semGroupPolicy;
    }



    /**
     * Checks run in this order: admin type, blank arguments, domain GUID, policy type, group
     * permission, then manage permission on the type. So a caller whose admin type is not 1 gets
     * an authorization error even when the arguments are bad. A missing assignment anywhere up the
     * chain ends in ObjectNotFoundException, never null.
     */
    @Override
    public String getCloudAppliedPolicyIdFromGroup(String groupId, String policyType, String policySubTypeName,
                                                   String domainId) throws AuthorizationException, InvalidArgumentServiceException,
            InvalidArgumentException, DAOException, ObjectNotFoundException {
        logger.debug("PolicyManagerImpl:getCloudAppliedPolicyIdFromGroup(): Retrieving policyId for policyType: " + policyType +
                " (policySubTypeName: " + policySubTypeName + ") of groupId: " + groupId);
        String policyId = null;
        AdministratorTO adminTxObj = AdminRightsContextHolder.getCurrentAdmin();
        if (adminTxObj.getAdminType() != 1) {
            logger.error("PolicyManagerImpl:getCloudAppliedPolicyIdFromGroup(): Only system administrator is allowed to retrieve an assigned policy!");
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }
        if (StringUtils.isBlank(policyType) || StringUtils.isBlank(domainId) || StringUtils.isBlank(groupId)) {
            throw new InvalidArgumentException("error.policy.invalidArgument");
        }

        GUIDValidator.validateGUID(domainId);
        validatePolicyType(policyType);
        checkGroupPermission(groupId);

        final PolicyTypeEnum policyTypeEnum = PolicyTypeEnum.getPolicyType(policyType);

        checkManagePolicyTypeAllowed(PermissionCheckHelper.getAdministratorTO(), policyTypeEnum);

        // Only CE, HID, MEM and TDAD have a cloud-applied reference name.
        if (policyTypeEnum != PolicyTypeEnum.CE &&
                policyTypeEnum != PolicyTypeEnum.HID &&
                policyTypeEnum != PolicyTypeEnum.MEM &&
                policyTypeEnum != PolicyTypeEnum.TDAD) {
            throw new InvalidArgumentException("error.policy.invalidArgument.cloudGroupPolicyTypeNotSupported");
        } else {
            String cloudObjRefName = getCloudObjectRefName(policyTypeEnum, policySubTypeName);
            SemClientGroup matchingGroup = clientManager.getClientGroup(groupId, domainId);
            policyId = getCloudPolicyAssignedToGroup(matchingGroup, domainId, policyTypeEnum, cloudObjRefName);
            if (policyId == null) {
                throw new ObjectNotFoundException("error.policy.noCloudPushedPolicyFromGroup");
            } else {
                logger.debug("PolicyManagerImpl:getCloudAppliedPolicyIdFromGroup(): Retrieved policyId: "
                        + policyId + " for policyType: " + policyType + " (policySubTypeName: "
                        + policySubTypeName + ") of groupId: " + groupId);
                return policyId;
            }
        }
    }

    /**
     * Maps a cloud-capable policy type to the reference name used in the group's cloud-applied
     * array. The subtype is read only for CE, where it must be "whitelist" or "blacklist",
     * ignoring case.
     */
    private String getCloudObjectRefName(final PolicyTypeEnum policyTypeEnum, final String policySubTypeName)
            throws InvalidArgumentException {
        String cloudObjRefName = null;
        if (policyTypeEnum.getTypeName().equals(PolicyTypeEnum.CE.getTypeName())){
            if (policySubTypeName.equalsIgnoreCase("whitelist")){
                cloudObjRefName = "CloudWhiteListPolicyOverrideApplied";
            } else if (policySubTypeName.equalsIgnoreCase("blacklist")){
                cloudObjRefName = "CloudBlackListPolicyOverrideApplied";
            } else {
                throw new InvalidArgumentException("error.policy.invalidPolicySubType");
            }
        } else if (policyTypeEnum.getTypeName().equals(PolicyTypeEnum.HID.getTypeName())) {
            cloudObjRefName = "CloudHidPolicyApplied";
        } else if (policyTypeEnum.getTypeName().equals(PolicyTypeEnum.MEM.getTypeName())) {
            cloudObjRefName = "CloudMemPolicyApplied";
        } else if (policyTypeEnum.getTypeName().equals(PolicyTypeEnum.TDAD.getTypeName())) {
            cloudObjRefName = "ExternalTdadPolicyApplied";
        } else {
            throw new InvalidArgumentException("error.policy.invalidPolicyInfo");
        }
        return cloudObjRefName;
    }

    /**
     * Looks up the cloud-applied reference first on the group, then on its ancestors. A group
     * without a cloud-applied array and a group whose array lacks the reference are treated alike:
     * both fall through to the parent.
     */
    private String getCloudPolicyAssignedToGroup(final SemClientGroup matchingGroup, final String domainId,
                                                 final PolicyTypeEnum policyTypeEnum, final String cloudObjRefName)
            throws ObjectNotFoundException, DAOException {
        // Get group information
        if (matchingGroup == null) {
            throw new ObjectNotFoundException("error.policy.invalidArgument.groupNotFound");
        }
        String policyId = null;
        GUID domainGuid = new GUID(domainId);
        SemGroupPolicy semGroupPolicy = dbConfigManager.getSemGroupPolicyObject(
                new GUID(matchingGroup.getObjReference().getTargetId()), domainGuid, true);
        if (semGroupPolicy == null) {
            throw new DAOException("error.policy.fetchGroupPolicy");
        }

        CloudAppliedPolicyArray cloudAppliedPolicy = semGroupPolicy.getOptCloudAppliedPolicyArray();
        if (cloudAppliedPolicy == null){
            logger.warn("PolicyManagerImpl:getCloudAppliedPolicyIdFromGroup(): No cloud applied policy for group: " +
                    matchingGroup.getId());
            logger.warn("PolicyManagerImpl:getCloudAppliedPolicyIdFromGroup(): Checking parent group");
        } else {
            logger.warn("PolicyManagerImpl:getCloudAppliedPolicyIdFromGroup(): Found cloud applied policy for group: " +
                    matchingGroup.getId());
            ObjReference objRef = cloudAppliedPolicy.getObjReferenceByTypeAndName(policyTypeEnum.getTypeName(),
                    cloudObjRefName);
            if (objRef == null) {
                logger.warn("PolicyManagerImpl:getCloudAppliedPolicyIdFromGroup(): No assigned policy for policy type: "
                        + policyTypeEnum.getTypeName() + " in group: " + matchingGroup.getId());
            } else {
                policyId = objRef.getTargetId();
                logger.warn("PolicyManagerImpl:getCloudAppliedPolicyIdFromGroup(): There is an assigned policy, its policyId: "
                        + policyId);
            }
        }
        // An empty target id counts as no assignment. The search then moves to the parent, but
        // only while the parent's object type is 170, and the cast relies on that check. A group
        // with no parent, or a parent of another type, ends the search with whatever id was found,
        // possibly null.
        if ((policyId == null || policyId.equals("")) &&
                matchingGroup.getParent() != null &&
                matchingGroup.getParent().getObjectType() == 170) {
            // No policy on group
            // Checking parent
            return getCloudPolicyAssignedToGroup((SemClientGroup) matchingGroup.getParent(), domainId,
                    policyTypeEnum, cloudObjRefName);
        } else {
            return policyId;
        }
    }

    /**
     * The policy and the group are resolved before the permission checks. So a not-found error can
     * come back before an authorization error.
     */
    @Override
    @Transactional(rollbackFor = RootException.class)
    public void assignPolicy(PolicyTO policyTxObj, String groupId, String locationName) throws RootException {
        try {
            if (policyTxObj == null
                    || StringUtils.isBlank(policyTxObj.getType()) || StringUtils.isBlank(policyTxObj.getID())
                    || StringUtils.isBlank(policyTxObj.getDomainId()) || StringUtils.isBlank(groupId)) {
                throw new InvalidArgumentException("error.policy.invalidArgument");
            }

            validateLocationNameLength(locationName);

            String domainId = policyTxObj.getDomainId();
            GUID domainGuid = new GUID(domainId);

            PolicyTypeEnum policyType = PolicyTypeEnum.getPolicyType(policyTxObj.getType());

            // Locate the policy object by policy guid
            TopLevelObject policy = dbConfigManager.getTopLevelObject(new GUID(policyTxObj.getID()),
                    policyType.getTypeName(), domainGuid);
            if (policy == null) {
                throw new ObjectNotFoundException("error.policy.invalidArgument.policyNotFound");
            }

            // The object was fetched by type, but its own type name is checked again. The casts to
            // SemServerList below depend on this check.
            if (!policyType.getTypeName().equals(policy.getObjectTypeName())) {
                throw new InvalidArgumentException("error.policy.invalidArgument.typeMismatch");
            }

            // Get group information
            SemClientGroup matchingGroup = clientManager.getClientGroup(groupId, domainId);
            if (matchingGroup == null) {
                throw new ObjectNotFoundException("error.policy.invalidArgument.groupNotFound");
            }

            checkGroupPermission(groupId);

            // check 'manage' permission on policy type
            checkManagePolicyTypeAllowed(PermissionCheckHelper.getAdministratorTO(), policyType);

            // Request validation runs only after both permission checks have passed.
            validateAssignPolicyRequest(policyTxObj.getID(), matchingGroup, locationName, policyType, domainId, false);

            boolean isLocationSpecificPolicy = isLocationSpecificPolicy(policyTxObj);

            SemAgentPolicy semAgentPolicy = getAgentPolicy(matchingGroup, domainId);

            // This is to throw an exception where HI  or HI(MAC)  policy content is missing
            if (policyType == PolicyTypeEnum.HI) {
                // The assignment is refused only when both content checks fail. Content for either
                // platform is enough.
                if (!liveUpdateManager.isLatestContentAvailable("WIN32BIT",
                        "{1AD331AC-DEF8-4f6f-A7B5-7B259423BBCF}") && !liveUpdateManager.isLatestContentAvailable("Mac",
                        "{A59DBC4F-23E6-41e0-BD2F-96EC0F2BD7E0}")) {
                    throw new InvalidStateException(rb.getMessage("error.policy.content.templateUnAvailable"));
                }
            }
            // Server-list policies skip the location-awareness test. A blank location assigns to
            // the group; any other location assigns to that location.
            if (policyType == PolicyTypeEnum.MSL) {
                if (StringUtils.isBlank(locationName)) {
                    assignSemServerListToGroup((SemServerList) policy, policyType, matchingGroup, semAgentPolicy,
                            domainGuid);
                } else {
                    assignSemServerListToLocation((SemServerList) policy, policyType, matchingGroup, semAgentPolicy,
                            locationName, domainGuid);
                }
            } else {
                // Check if this policy type supports location awareness
                if (isLocationSpecificPolicy) {
                    assignPolicyToLocation(policy, policyType, matchingGroup, semAgentPolicy, locationName, domainGuid,
                            true, false,null);
                } else {
                    assignPolicyToGroup(policy, policyType, matchingGroup, semAgentPolicy, domainGuid);
                }
            }
        } catch (RootException ex) {
            logger.error("PolicyManagerImpl:assignPolicy exception with stack trace", ex);
            throw ex;
        } finally {
            // Runs whether the assignment succeeds or throws.
            logger.trace("Exiting Policies WebMethod: assignPolicyToGroup");
        }
    }

}
