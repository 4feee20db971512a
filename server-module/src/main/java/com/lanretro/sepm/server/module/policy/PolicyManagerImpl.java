package com.lanretro.sepm.server.module.policy;
import com.lanretro.sepm.core.common.util.ValidationUtil;
import com.lanretro.sepm.core.exception.AuthorizationException;
import com.lanretro.sepm.core.exception.ConflictException;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.ForbiddenException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.InvalidStateException;
import com.lanretro.sepm.core.exception.ObjectNotFoundException;
import com.lanretro.sepm.core.exception.PolicyLockedException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.core.exception.UnprocessableException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.module.admin.administrator.AdminRightsContextHolder;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorDAO;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.admin.administrator.PermissionManager;
import com.lanretro.sepm.server.module.admin.license.LicenseManager;
import com.lanretro.sepm.server.module.admin.server.ServerDAO;
import com.lanretro.sepm.server.module.admin.server.ServerManager;
import com.lanretro.sepm.server.module.admin.server.SiteTO;
import com.lanretro.sepm.server.module.client.ClientManager;
import com.lanretro.sepm.server.module.common.audit.Auditable;
import com.lanretro.sepm.server.module.common.bl.database.DatabaseConfigManager;
import com.lanretro.sepm.server.module.common.bl.database.MetadataManager;
import com.lanretro.sepm.server.module.common.constants.ApplicationConstants;
import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.ConfigObject;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.GUIDGenerator;
import com.lanretro.sepm.server.module.common.data.configobject.Metadata;
import com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes;
import com.lanretro.sepm.server.module.common.data.configobject.SchemaContainer;
import com.lanretro.sepm.server.module.common.data.configobject.TopLevelObject;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.UnknownContent;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.WashIdHelper;
import com.lanretro.sepm.server.module.common.data.configobject.XMLHelper;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AdditionalAllowedFile;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AdditionalAllowedFileArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AmlLowBandwidth;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AppliedImage;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AppliedImageArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AppliedPolicyArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AutoLocation;
import com.lanretro.sepm.server.module.common.data.configobject.schema.CloudAppliedPolicyArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Communication;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ComputerImage;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ComputerLockdownProtection;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ContentMinimumAge;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ExternalCommunication;
import com.lanretro.sepm.server.module.common.data.configobject.schema.FirewallRuleSystem;
import com.lanretro.sepm.server.module.common.data.configobject.schema.FwActiveResponse;
import com.lanretro.sepm.server.module.common.data.configobject.schema.FwAntiMacSpoofing;
import com.lanretro.sepm.server.module.common.data.configobject.schema.FwDosProtection;
import com.lanretro.sepm.server.module.common.data.configobject.schema.FwFirewallPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.FwPortScan;
import com.lanretro.sepm.server.module.common.data.configobject.schema.FwSmartDhcp;
import com.lanretro.sepm.server.module.common.data.configobject.schema.FwSmartDns;
import com.lanretro.sepm.server.module.common.data.configobject.schema.HiHostIntegrityPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.HidPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.IDS;
import com.lanretro.sepm.server.module.common.data.configobject.schema.IdsPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Inheritance;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LicensingSetting;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LicensingSettingPool;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Location;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LocationArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LockdownSet;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LuContentSelection;
import com.lanretro.sepm.server.module.common.data.configobject.schema.MacFwFirewallPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.MemPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ObjInfo;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ObjReference;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ObjectPool;
import com.lanretro.sepm.server.module.common.data.configobject.schema.OpFileNameMatchEntity;
import com.lanretro.sepm.server.module.common.data.configobject.schema.PolicyOverride;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SecuritySetting;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemAgentPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemClientGroup;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemClientGroupTree;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemDomain;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemGroupPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemLocationConfig;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemServer;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemServerList;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemSite;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ServerArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SourceInfo;
import com.lanretro.sepm.server.module.common.data.configobject.schema.TdadPolicy;
import com.lanretro.sepm.server.module.common.security.PermissionCheckHelper;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.common.util.GUIDValidator;
import com.lanretro.sepm.server.module.common.util.ScmProperties;
import com.lanretro.sepm.server.module.group.GroupDAO;
import com.lanretro.sepm.server.module.group.GroupManager;
import com.lanretro.sepm.server.module.liveupdate.LiveUpdateManager;
import com.lanretro.sepm.server.module.monitor.logs.LogManager;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Spring service for policy lookup, import and assignment. Import and assignment each run in a
 * transaction that rolls back on any RootException.
 */
@Service
public class PolicyManagerImpl implements PolicyManager {
    private static final int MAX_FILES_IN_ERR_MSG = 50;

    private static final String CLASS_NAME = PolicyManagerImpl.class.getName();

    /**
     * Logger instance
     */
    private final Logger logger = LoggerFactory.getLogger(CLASS_NAME);

    @Autowired
    private GroupDAO groupDao;

    @Autowired
    private AdministratorDAO adminDao;

    @Autowired
    private ServerManager serverManager;

    /**
     * Handle database interaction with server configuration
     */
    @Autowired
    private DatabaseConfigManager dbConfigManager;

    /**
     * Handle database interaction with client objects.
     */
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

    /**
     * Within the low bandwidth and communication settings methods:
     * Used only to build the localized location-not-found message in updateCommunicationSettings.
     */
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
        if (adminTxObj.getAdminType() != ApplicationConstants.SYSTEM_ADMIN) {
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
        if (adminTxObj.getAdminType() != ApplicationConstants.SYSTEM_ADMIN) {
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
        if (adminTxObj.getAdminType() != ApplicationConstants.SYSTEM_ADMIN) {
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

    @Override
    @Transactional(rollbackFor = RootException.class)
    public void assignLocationSpecificPolicy(final String groupId, final String locationId, final String policyType, final String policyId) throws RootException {
        AdministratorTO adminTxObj = AdminRightsContextHolder.getCurrentAdmin();

        // admin type 1 is the system administrator
        if (adminTxObj.getAdminType() != ApplicationConstants.SYSTEM_ADMIN) {
            logger.error("Only system administrator is allowed to assign policy!");
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }
        // The caller supplies no domain. The current admin's domain scopes every lookup, so
        // policies are only assigned within that domain.
        String domainId = adminTxObj.getDomainId();

        PolicyTO policyTxObj = new PolicyTO();
        policyTxObj.setId(policyId);
        policyTxObj.setType(policyType);
        policyTxObj.setDomainId(domainId);

        // The location id is resolved to its name within the group, because assignPolicy takes a
        // location name.
        String locationName = getLocationName(groupId, locationId, domainId);

        assignPolicy(policyTxObj, groupId, locationName);
    }

    @Override
    @Transactional(rollbackFor = RootException.class)
    /* Assign cloud policy to the group
     */
    public void assignGroupCloudPolicy(final String groupId, final String policyType, final String policySubTypeName, final String policyId) throws RootException {

        logger.debug("PolicyManagerImpl:assignGroupCloudPolicy(): Assigning policyId: " + policyId + " (policyType: " + policyType
                + " policySubTypeName: " + policySubTypeName + ") to groupId: " + groupId);

        AdministratorTO adminTxObj = AdminRightsContextHolder.getCurrentAdmin();
        // This is the same system administrator check as in assignLocationSpecificPolicy. It runs
        // outside the try block, so a rejection is not logged by the handler below.
        if (adminTxObj.getAdminType() != ApplicationConstants.SYSTEM_ADMIN) {
            logger.error("Only system administrator is allowed to assign policy!, Current admin is: " + adminTxObj.getFullName());
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }
        String domainId = adminTxObj.getDomainId();
        PolicyTO policyTxObj = new PolicyTO();
        policyTxObj.setId(policyId);
        policyTxObj.setType(policyType);
        policyTxObj.setDomainId(domainId);

        try {
            if (StringUtils.isBlank(policyTxObj.getType()) || StringUtils.isBlank(policyTxObj.getID()) || StringUtils.isBlank(policyTxObj.getDomainId())
                            || StringUtils.isBlank(groupId)) {
                throw new InvalidArgumentException("error.policy.invalidArgument");
            }
            GUID domainGuid = new GUID(domainId);
            TopLevelObject policy = dbConfigManager.getTopLevelObject(new GUID(policyTxObj.getID()), policyType, domainGuid);
            if (policy == null) {
                throw new ObjectNotFoundException("error.policy.invalidArgument.policyNotFound");
            }
            // A policy found by id under another type name is rejected rather than assigned under
            // the requested type.
            if (!policyType.equals(policy.getObjectTypeName())) {
                throw new InvalidArgumentException("error.policy.invalidArgument.typeMismatch");
            }

            SemClientGroup matchingGroup = clientManager.getClientGroup(groupId, domainId);
            if (matchingGroup == null) {
                throw new ObjectNotFoundException("error.policy.invalidArgument.groupNotFound");
            }
            // Group permission is checked only after the group is known to exist, so an unknown
            // group is reported as not found rather than as an access error.
            checkGroupPermission(groupId);
            PolicyTypeEnum policyTypeEnum = PolicyTypeEnum.getPolicyType(policyTxObj.getType());
            checkManagePolicyTypeAllowed(PermissionCheckHelper.getAdministratorTO(), policyTypeEnum);
            validateCloudAssignPolicyRequest(policyTxObj.getID(), matchingGroup, policyTypeEnum);

            // The group policy is loaded through the group's object reference. A missing one is
            // treated as a data error, not as a bad argument.
            SemGroupPolicy semGroupPolicy = dbConfigManager.getSemGroupPolicyObject(new GUID(matchingGroup.getObjReference().getTargetId()), domainGuid, true);
            if (semGroupPolicy == null) {
                throw new DAOException("error.policy.fetchGroupPolicy");
            }

            assignCloudPolicyToGroup(policy, policyTypeEnum, policySubTypeName, matchingGroup, semGroupPolicy, domainGuid, true, false);

            logger.debug("PolicyManagerImpl:assignGroupCloudPolicy(): Assigning policyId: " + policyId + " to groupId: " + groupId + " done.");
        } catch (RootException ex) {
            logger.error("PolicyManagerImpl:assignGroupCloudPolicy(): Exception with stack trace: Admin Name"
                    + adminTxObj.getFullName() + ": For policy Type: " + policyType, ex);
            throw ex;
        } finally {
            logger.trace("PolicyManagerImpl:assignGroupCloudPolicy(): Exiting assignGroupCloudPolicy.");
        }
    }

    @Override
    @Transactional(rollbackFor = RootException.class)
    public void assignGroupSpecificPolicy(final String groupId, final String policyType, final String policyId) throws RootException {
        AdministratorTO adminTxObj = AdminRightsContextHolder.getCurrentAdmin();

        if (adminTxObj.getAdminType() != ApplicationConstants.SYSTEM_ADMIN) {
            logger.error("Only system administrator is allowed to assign policy!");
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }

        String domainId = adminTxObj.getDomainId();

        PolicyTO policyTxObj = new PolicyTO();
        policyTxObj.setId(policyId);
        policyTxObj.setType(policyType);
        policyTxObj.setDomainId(domainId);

        // Passing no location name is what separates this from assignLocationSpecificPolicy, which
        // passes the resolved name.
        assignPolicy(policyTxObj, groupId, null);
    }

    @Override
    @Transactional(rollbackFor = RootException.class)
    public void assignQuarantinePolicy(PolicyTO defaultHiPolicyTxObj, PolicyTO policyTxObj, String groupId, String locationName, boolean overridePolicy)
                    throws RootException {
        try {
            if (policyTxObj == null || StringUtils.isBlank(policyTxObj.getType()) || StringUtils.isBlank(policyTxObj.getID())
                            || StringUtils.isBlank(policyTxObj.getDomainId()) || defaultHiPolicyTxObj == null
                            || StringUtils.isBlank(defaultHiPolicyTxObj.getType()) || StringUtils.isBlank(defaultHiPolicyTxObj.getID())
                            || StringUtils.isBlank(defaultHiPolicyTxObj.getDomainId()) || StringUtils.isBlank(groupId)) {
                throw new InvalidArgumentException("error.policy.invalidArgument");
            }

            // This check uses only the type string, so an unsupported type is rejected before any
            // database lookup.
            if (!isQuarantinedLocationAllowed(policyTxObj.getType())) {
                throw new InvalidArgumentException(rb.getMessage("error.policy.invalidForQuarantinedLocation"));
            }

            // The domain comes from policyTxObj, not from the current admin. The default host
            // integrity policy is also looked up in this domain, whatever domain
            // defaultHiPolicyTxObj carries.
            String domainId = policyTxObj.getDomainId();
            GUID domainGuid = new GUID(domainId);

            validateLocationNameLength(locationName);

            PolicyTypeEnum policyType = PolicyTypeEnum.getPolicyType(policyTxObj.getType());
            TopLevelObject policy = dbConfigManager.getTopLevelObject(new GUID(policyTxObj.getID()), policyType.getTypeName(), domainGuid);
            if (policy == null) {
                throw new InvalidArgumentException("error.policy.invalidArgument.policyNotFound");
            }
            if (!policyType.getTypeName().equals(policy.getObjectTypeName())) {
                throw new InvalidArgumentException("error.policy.invalidArgument.typeMismatch");
            }

            PolicyTypeEnum policyTypeHi = PolicyTypeEnum.getPolicyType(defaultHiPolicyTxObj.getType());
            TopLevelObject policyHi = dbConfigManager.getTopLevelObject(new GUID(defaultHiPolicyTxObj.getID()), policyTypeHi.getTypeName(), domainGuid);
            if (policyHi == null) {
                throw new InvalidArgumentException("error.policy.invalidArgument.policyNotFound");
            }
            // The default host integrity policy must match its stored object type and must also be
            // declared as HiHostIntegrityPolicy. An existing policy of any other type is reported
            // as a type mismatch.
            if (!policyTypeHi.getTypeName().equals(policyHi.getObjectTypeName()) || !"HiHostIntegrityPolicy".equals(defaultHiPolicyTxObj.getType())) {
                throw new InvalidArgumentException("error.policy.invalidArgument.typeMismatch");
            }

            // The admin must be allowed to manage both the quarantine policy type and the host
            // integrity type, and must have permission on the group, before the group is loaded.
            checkManagePolicyTypeAllowed(PermissionCheckHelper.getAdministratorTO(), policyType);
            checkManagePolicyTypeAllowed(PermissionCheckHelper.getAdministratorTO(), policyTypeHi);
            checkGroupPermission(groupId);

            SemClientGroup matchingGroup = clientManager.getClientGroup(groupId, domainId);
            validateAssignPolicyRequest(policyTxObj.getID(), matchingGroup, locationName, policyType, domainId, false);

            SemAgentPolicy semAgentPolicy = getAgentPolicy(matchingGroup, domainId);
            assignPolicyToLocation(policy, policyType, matchingGroup, semAgentPolicy, locationName, domainGuid, overridePolicy, true, policyHi);

        } catch (RootException exception) {
            logger.error("PolicyManagerImpl:assignPolicy exception with stack trace", exception);
            throw exception;
        } finally {
            logger.trace("Exiting Policies WebMethod: assignPolicyToGroup");
        }
    }

    @Override
    @Transactional(rollbackFor = RootException.class)
    public void withdrawGroupCloudPolicy(final String groupId, final String policyType, final String policySubTypeName) throws RootException {
        logger.debug("PolicyManagerImpl:withdrawGroupCloudPolicy(): Withdrawing policyType: " + policyType + " (policySubTypeName: "
                + policySubTypeName + ") from groupId: " + groupId);
        AdministratorTO adminTxObj = AdminRightsContextHolder.getCurrentAdmin();
        if (adminTxObj.getAdminType() != ApplicationConstants.SYSTEM_ADMIN) {
            logger.error("PolicyManagerImpl:withdrawGroupCloudPolicy(): Only system administrator is allowed to withdraw policy!, Current admin is: "
                    + adminTxObj.getFullName());
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }
        String domainId = adminTxObj.getDomainId();

        try {
            if (StringUtils.isBlank(policyType) || StringUtils.isBlank(domainId) || StringUtils.isBlank(groupId)) {
                throw new InvalidArgumentException("error.policy.invalidArgument");
            }

            // The raw type string is validated before it is turned into a PolicyTypeEnum below.
            validatePolicyType(policyType);
            checkGroupPermission(groupId);
            PolicyTypeEnum policyTypeEnum = PolicyTypeEnum.getPolicyType(policyType);
            checkManagePolicyTypeAllowed(PermissionCheckHelper.getAdministratorTO(), policyTypeEnum);
            // Only CE, HID, MEM and TDAD can be withdrawn as cloud group policies. Any other type
            // that passed validation is rejected here.
            if (!(policyTypeEnum == PolicyTypeEnum.CE || policyTypeEnum == PolicyTypeEnum.HID || policyTypeEnum == PolicyTypeEnum.MEM || policyTypeEnum == PolicyTypeEnum.TDAD)) {
                throw new InvalidArgumentException("error.policy.invalidArgument.cloudGroupPolicyTypeNotSupported");
            }
            // CE needs a subtype because its two overrides are stored under different reference
            // names. Other types ignore policySubTypeName.
            if ((policyTypeEnum == PolicyTypeEnum.CE) && (StringUtils.isBlank(policySubTypeName) || (!policySubTypeName.equalsIgnoreCase("whitelist") && !policySubTypeName.equalsIgnoreCase("blacklist")))) {
                throw new InvalidArgumentException("error.policy.invalidPolicySubType");
            }

            SemClientGroup matchingGroup = clientManager.getClientGroup(groupId, domainId);
            if (matchingGroup == null) {
                throw new ObjectNotFoundException("error.policy.invalidArgument.groupNotFound");
            }

            GUID domainGuid = new GUID(domainId);
            SemGroupPolicy semGroupPolicy = dbConfigManager.getSemGroupPolicyObject(new GUID(matchingGroup.getObjReference().getTargetId()), domainGuid, true);
            if (semGroupPolicy == null) {
                throw new DAOException("error.policy.fetchGroupPolicy");
            }

            CloudAppliedPolicyArray cloudAppliedPolicyArray = semGroupPolicy.getOptCloudAppliedPolicyArray();
            // A group without a cloud applied policy array has nothing to withdraw, so this also
            // returns normally.
            if (cloudAppliedPolicyArray == null) {
                logger.warn("PolicyManagerImpl:withdrawGroupCloudPolicy(): No cloud applied policy for group: " + groupId);
            } else {
                logger.warn("PolicyManagerImpl:withdrawGroupCloudPolicy(): Found cloud applied policy for group: " + groupId);
                String cloudObjRefName = null;
                // Each supported cloud type is stored under its own reference name. CE has two,
                // one per subtype, so whitelist and blacklist overrides are withdrawn separately.
                if (policyTypeEnum.getTypeName().equals(PolicyTypeEnum.CE.getTypeName())) {
                    // policySubTypeName cannot be null here, because for CE the check above
                    // already rejected a blank name or any name other than whitelist or blacklist.
                    if (policySubTypeName.equalsIgnoreCase("whitelist")) {
                        cloudObjRefName = "CloudWhiteListPolicyOverrideApplied";
                    } else if (policySubTypeName.equalsIgnoreCase("blacklist")) {
                        cloudObjRefName = "CloudBlackListPolicyOverrideApplied";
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
                ObjReference objReference = cloudAppliedPolicyArray.getObjReferenceByTypeAndName(policyTypeEnum.getTypeName(), cloudObjRefName);
                // Withdrawing a policy that is not assigned is not an error. The method logs and
                // returns, leaving the group policy unchanged.
                if (objReference == null) {
                    logger.warn("PolicyManagerImpl:withdrawGroupCloudPolicy(): No assigned policy for policy type: " + policyType + " (policySubType: "
                            + policySubTypeName + ")in group: " + groupId);
                } else {
                    logger.warn("PolicyManagerImpl:withdrawGroupCloudPolicy(): Withdrawing policyId: " + objReference.getTargetId() + " from groupId: "
                                    + groupId);
                    // Removing the reference only changes the loaded object. The update below
                    // writes it back, and a later RootException rolls it back with the
                    // transaction.
                    cloudAppliedPolicyArray.removeObjReference(objReference);
                    dbConfigManager.updateSemGroupPolicyObject(semGroupPolicy, domainGuid);
                    logger.warn("PolicyManagerImpl:withdrawGroupCloudPolicy(): policyType: " + policyType + " (policySubTypeName: " + policySubTypeName
                                    + ") is withdrawn from groupId: " + groupId);
                }
            }
        } catch (RootException ex) {
            logger.error("PolicyManagerImpl:withdrawGroupCloudPolicy(): Exception with stack trace: Admin Name" + adminTxObj.getFullName() + ", for policy type: "
                            + policyType, ex);
            throw ex;
        } finally {
            logger.trace("PolicyManagerImpl:withdrawGroupCloudPolicy(): Exiting withdrawGroupCloudPolicy.");
        }
    }

    @Override
    public boolean isPolicyInheritanceEnabled(final String groupId, final String domainId) throws InvalidArgumentException, DAOException {
        SemClientGroup group = clientManager.getClientGroup(groupId, domainId);
        // No admin type or group permission check is made here, unlike in the assignment methods.
        return isPolicyInheritanceEnabledForGroup(group, domainId);
    }

    @Override
    @Transactional(rollbackFor = RootException.class)
    public void unenrollPolicies(final String domainId) throws RootException, InvalidArgumentServiceException {
        // The id must also be a well-formed GUID, since it is wrapped in a GUID below.
        if (StringUtils.isBlank(domainId) || !GUIDValidator.isValidGUID(domainId)) {
            throw new InvalidArgumentException("invalid domainId");
        }
        SemDomain domain = dbConfigManager.getSemDomainObject(new GUID(domainId));
        if (domain == null) {
            throw new InvalidArgumentException("domain specified by domainId:" + domainId + " doesn't exist");
        }
        // All four unenroll steps share this transaction. A RootException from any of them rolls
        // back the steps already done.
        unenrollExceptionPolicies(domainId);
        unenrollMemPolicies(domainId);
        unenrollLicensingPolicies(domainId);
        unenrollHidPolicies(domainId);
    }

    // True if some location of the group's policy source has host integrity enabled and at least one
    // quarantine policy (AV, FW, OSP, LU, IPS or CE) applied
    @Override
    public boolean hasQuarantinePolicy(final String groupId, final String domainId) throws InvalidArgumentException, DAOException {
        boolean hasQuarantinePolicy = false;
        SemClientGroup clientGroup = clientManager.getClientGroup(groupId, domainId);
        // Locations are read from the group returned by getParentPolicyClientGroup, which need not
        // be the requested group.
        SemClientGroup parentPolicyClientGroup = getParentPolicyClientGroup(clientGroup, domainId);
        SemAgentPolicy semAgentPolicy = getAgentPolicy(parentPolicyClientGroup, domainId);
        AutoLocation autoLocation = semAgentPolicy.getAutoLocation();
        LocationArray locationArray = autoLocation.getLocationArray();
        // The result is false when there are no locations. The loop stops at the first location
        // that qualifies.
        for (Location location : locationArray.getLocation()) {
            SemLocationConfig semLocationConfig = dbConfigManager.getSemLocationConfigObject(new GUID(location.getObjReference().getTargetId()),
                            new GUID(domainId));
            AppliedPolicyArray appliedPolicies = semLocationConfig.getOptAppliedPolicyArray();

            if (hasPolicy(appliedPolicies, "HiHostIntegrityPolicy", "HostIntegrityApplied")) {
                // The reference is present here because hasPolicy just matched the same type and
                // name.
                ObjReference hiPolicyRef = appliedPolicies.getObjReferenceByTypeAndName("HiHostIntegrityPolicy",
                                "HostIntegrityApplied");
                HiHostIntegrityPolicy hiPolicy =
                                (HiHostIntegrityPolicy) dbConfigManager.getTopLevelObject(new GUID(hiPolicyRef.getTargetId()), "HiHostIntegrityPolicy",
                                                new GUID(domainId));
                // A quarantine policy counts only when the location's host integrity policy is
                // enabled.
                if (isHiEnabled(hiPolicy)) {
                    if ((hasPolicy(appliedPolicies, "AvPolicy", "QuarantineAvPolicyApplied"))
                                    || (hasPolicy(appliedPolicies, "FwFirewallPolicy", "QuarantineFWPolicyApplied"))
                                    || (hasPolicy(appliedPolicies, "OpAppProtectionPolicy", "QuarantineOSPPolicyApplied"))
                                    || (hasPolicy(appliedPolicies, "LuPolicy", "QuarantineLuPolicyApplied"))
                                    || (hasPolicy(appliedPolicies, "IdsPolicy", "QuarantineIdsPolicyApplied"))
                                    || (hasPolicy(appliedPolicies, "PolicyOverride", "QuarantineCePolicyApplied"))) {
                        hasQuarantinePolicy = true;
                        break;
                    }
                }
            }
        }
        return hasQuarantinePolicy;
    }

    /**
     * Returns true only when lockdown was already enabled in test mode, and false in every other
     * successful path. Whitelist mode always fails with ForbiddenException. If the list is already
     * assigned, nothing is written, so a disabled lockdown stays disabled in the database.
     */
    @Override
    @Transactional(rollbackFor = RootException.class)
    @Auditable
    public boolean assignFingerPrintListToGroup(String groupId, String fingerprintListId) throws ObjectNotFoundException, ForbiddenException, PolicyLockedException, InvalidArgumentException, DAOException, UnprocessableException {
        // 1. Get domainId which fingerprintListId belongs to
        // 2. get relative local group, check the group exists
        // 3. get group's policy, if it is USE_PARENT throw PolicyLockedException
        // 4. Get ComputerLockdownProtection object, if null create a new one
        // 5. Check lockdown is disabled
        // 6. Check lockdown is whitelist mode
        // 7. Check lockdown is Test mode
        // 8. check fingerprint list is assigned

        GUID domainGuid = getDomainIdForComputerImage(fingerprintListId);
        if (domainGuid == null) {
            throw new ObjectNotFoundException(rb.getMessage("error.server.db.idNotFound", new Object[]{fingerprintListId}));
        }

        // The group is looked up in the fingerprint list's domain, so a group from another domain
        // is reported as not found.
        SemClientGroup group = clientManager.getClientGroup(groupId, domainGuid.toString());
        if (group == null) {
            throw new ObjectNotFoundException(rb.getMessage("error.server.db.idNotFound", new Object[]{groupId}));
        }
        SemGroupPolicy semGroupPolicy = getSemGroupPolicy(group, domainGuid.toString());
        Inheritance inheritance = semGroupPolicy.getInheritance();
        // A group that inherits from its parent cannot be edited here. A null inheritance counts
        // as not locked.
        if (inheritance != null && Inheritance.USE_PARENT.equals(inheritance.getMode())) {
            throw new PolicyLockedException(rb.getMessage("error.server.locked"));
        }
        SemAgentPolicy semAgentPolicy = getAgentPolicy(group, domainGuid.toString());
        ComputerLockdownProtection computerLockdownProtection = semAgentPolicy.getOptComputerLockdownProtection();
        // A policy with no lockdown section gets one that starts disabled, so it goes through the
        // disabled branch below.
        if (computerLockdownProtection == null) {
            computerLockdownProtection = new ComputerLockdownProtection();
            computerLockdownProtection.setOptEnable(false);
            semAgentPolicy.setOptComputerLockdownProtection(computerLockdownProtection);
        }

        boolean conflict = false;
        boolean isDisabledHasAnyFingerprintListOrNameListAssigned = false;
        StringBuilder listFileNames = new StringBuilder("");
        StringBuilder listCompImgNames = new StringBuilder("");
        // The existing assignments are read before the flags are changed, because the check is
        // about what was assigned while lockdown was off. The enable, blacklist and NORMAL
        // settings are changed on the in-memory policy only. They reach the database together with
        // the new image.
        if (isLockdownDisabled(computerLockdownProtection)) {
            isDisabledHasAnyFingerprintListOrNameListAssigned = hasAnyFingerprintListOrNameListAssigned(computerLockdownProtection, domainGuid, listFileNames, listCompImgNames);
            computerLockdownProtection.setOptEnable(true);
            computerLockdownProtection.setOptBlacklistEnabled(true);
            computerLockdownProtection.setOptMode(ComputerLockdownProtection.NORMAL);
        } else if (isWhitelistMode(computerLockdownProtection)){
            throw new ForbiddenException(rb.getMessage("error.server.forbidden"));
        } else if (isLockdownInTestMode(computerLockdownProtection)) {
            conflict = true;
        }

        LockdownSet lockDownSet = computerLockdownProtection.getOptLockdownSet();
        if (lockDownSet == null) {
            lockDownSet = new LockdownSet();
            computerLockdownProtection.setOptLockdownSet(lockDownSet);
        }
        AppliedImageArray appliedImageArray = lockDownSet.getOptAppliedImageArray();
        if (appliedImageArray == null) {
            appliedImageArray = new AppliedImageArray();
            lockDownSet.setOptAppliedImageArray(appliedImageArray);
        }

        boolean needAssign = true;
        // Target ids are matched ignoring case, so assigning the same list twice is a no-op that
        // returns normally. Every applied image is assumed to have a reference with a target id.
        for (AppliedImage image : appliedImageArray.getAppliedImage()) {
            if (image.getObjReference().getTargetId().equalsIgnoreCase(fingerprintListId)) {
                needAssign = false;
            }
        }

        if (needAssign) {
            // This check runs only when a new image would be added. Re-assigning a list that is
            // already present does not fail, even if other lists exist.
            if (isDisabledHasAnyFingerprintListOrNameListAssigned) {
                throw new UnprocessableException(rb.getMessage("error.server.systemLockdownDisabledWithFingerprintAssigned", new Object[]{listFileNames.toString(), listCompImgNames.toString()}));
            }
            // The list is loaded again here even though its domain was found at the start. The
            // image is built from the stored object, not from the id alone.
            ComputerImage compImg = (ComputerImage)dbConfigManager.getTopLevelObject(new GUID(fingerprintListId), "ComputerImage", null);
            if (compImg == null) {
                throw new ObjectNotFoundException(rb.getMessage("error.server.db.idNotFound", new Object[]{fingerprintListId}));
            }
            AppliedImage appliedImage = generateAppliedImage(compImg);
            appliedImageArray.addAppliedImage(appliedImage);
            // One write stores both the lockdown flags and the grown image array.
            dbConfigManager.updateTopLevelObject(semAgentPolicy, domainGuid);
        }
        return conflict;
    }
        
   
   
    /**
     * Steps run in a fixed order: validate, check admin type, load, refuse if assigned, delete,
     * log, prune the domain pool. The pool is updated after the delete inside the same
     * transaction.
     */
    @Override
    @Transactional(rollbackFor = RootException.class)
    @Auditable
    public void deletePolicy(final String policyId, final String type, final String domainId)
        throws InvalidArgumentException, DAOException, ObjectNotFoundException, ConflictException,
        AuthorizationException {

        validatePolicyType(type);
        if (StringUtils.isBlank(domainId) || StringUtils.isBlank(policyId)) {
            throw new InvalidArgumentException("error.policy.invalidPolicyInfo");
        }

        // Only admin type 1 may delete. The check runs after argument validation, so bad input is
        // reported before missing rights.
        if (AdminRightsContextHolder.getCurrentAdmin().getAdminType() != ApplicationConstants.SYSTEM_ADMIN) {
            logger.error("Only system administrator is allowed to delete policy!");
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }

        GUID domainGuid = GUIDGenerator.generateGUIDFromString(domainId);
        GUID policyGuid = GUIDGenerator.generateGUIDFromString(policyId);
        TopLevelObject policy = dbConfigManager.getTopLevelObject(policyGuid, type, domainGuid);
        if (policy == null) {
            throw new ObjectNotFoundException("error.policy.invalidArgument.policyNotFound");
        }

        //check policy is assigned
        if (isPolicyAssigned(policyId, domainId)) {
            throw new ConflictException("error.policy.conflict.assigned");
        }

        //delete policy
        dbConfigManager.deleteTopLevelObject(policy, domainGuid);

        //add event log
        createEntryInServerPolicyLogForExceptions(policy, 1, type);

        //update policy pool
        SemDomain domain = dbConfigManager.getSemDomainObject(domainGuid);
        // The domain is written back only when the policy was actually in its pool.
        if (PolicyHelper.removePolicyFromPolicyPool(policyId, domain)) {
        	dbConfigManager.updateSemDomainObject(domain);
        	logger.warn("Updated SemDomain successfully after remove the policy from pool!");
        }
    }



    @Override
    @Transactional(rollbackFor = RootException.class)
    @Auditable
    public HidPolicy getHidPolicy(final String policyId, final String domainId)
        throws InvalidArgumentException, DAOException, AuthorizationException {

        HidPolicy result = null;

        TopLevelObject tlo = getPolicyById(policyId, "HidPolicy", domainId);
        // Null is returned both when the policy is missing and when the stored object has a
        // different type.
        if (tlo != null && tlo instanceof HidPolicy) {
            result = (HidPolicy)tlo;
        }

        return result;
    }



    @Override
    @Transactional(rollbackFor = RootException.class)
    @Auditable
    public IdsPolicy getIpsPolicy(String policyId, String domainId)
        throws InvalidArgumentException, DAOException, AuthorizationException {

        IdsPolicy result = null;

        TopLevelObject tlo = getPolicyById(policyId, "IdsPolicy", domainId);
        if (tlo != null && tlo instanceof IdsPolicy) {
            result = (IdsPolicy)tlo;
        }
        return result;
    }



    @Override
    @Transactional(rollbackFor = RootException.class)
    @Auditable
    public TdadPolicy getTdadPolicy(String policyId, String domainId)
        throws InvalidArgumentException,  DAOException, AuthorizationException {

        TdadPolicy result = null;

        TopLevelObject tlo = getPolicyById(policyId, "TdadPolicy", domainId);
        if (tlo != null && tlo instanceof TdadPolicy) {
            result = (TdadPolicy)tlo;
        }

        return result;
    }



    @Override
    @Transactional(rollbackFor = RootException.class)
    @Auditable
    public MemPolicy getMemPolicy(final String policyId, final String domainId)
        throws InvalidArgumentException, DAOException, AuthorizationException {

        MemPolicy result = null;

        TopLevelObject tlo = getPolicyById(policyId, "MemPolicy", domainId);
        if (tlo != null
            && tlo instanceof MemPolicy) {
            result = (MemPolicy)tlo;
        }

        return result;
    }



    @Override
    @Transactional(rollbackFor = RootException.class)
    @Auditable
    public LicensingSetting getLicensingSetting(String policyId, String domainId)
        throws InvalidArgumentException, DAOException, AuthorizationException {

        LicensingSetting result = null;

        TopLevelObject tlo = getPolicyById(policyId, "LicensingSetting", domainId);
        if (tlo != null && tlo instanceof LicensingSetting) {
            result = (LicensingSetting)tlo;
        }
        return result;
    }



    /**
     * Get policy by policy Id and Domain Id.
     * @param policyId policy id
     * @param policyType the object type name of the policy, such as IdsPolicy
     * @param domainId domain id
     * @throws InvalidArgumentException if the policy id or domain id is blank
     * @throws DAOException if the database access fails
     * @throws AuthorizationException if the current administrator is not a system administrator
     * @return the found top level object
     */
    @Override
    public TopLevelObject getPolicyById(String policyId, String policyType, String domainId)
        throws InvalidArgumentException, DAOException, AuthorizationException{

        if (StringUtils.isBlank(domainId) || StringUtils.isBlank(policyId)) {
            throw new InvalidArgumentException("error.policy.invalidPolicyId");
        }

        if (AdminRightsContextHolder.getCurrentAdmin().getAdminType() != ApplicationConstants.SYSTEM_ADMIN) {
            logger.error("Only system administrator is allowed to get HID policy!");
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }

        GUID policyGuid = GUIDGenerator.generateGUIDFromString(policyId);

        GUID domainGuid = GUIDGenerator.generateGUIDFromString(domainId);

        // This may be null. The typed getters above treat null as not found.
        TopLevelObject tlo = dbConfigManager.getTopLevelObject(policyGuid, policyType, domainGuid);

        return tlo;
    }



    /**
     * The container holds the policy first, then each referenced object once per target id, in the
     * order the references are first met. Source names come last. Returns null when the policy
     * does not exist.
     */
    @Override
    public SchemaContainer getRawPolicyById(String policyId, String policyType, String domainId)
        throws InvalidArgumentException, DAOException, AuthorizationException {

        if (StringUtils.isBlank(domainId) || StringUtils.isBlank(policyId)) {
            throw new InvalidArgumentException("error.policy.invalidPolicyId");
        }

        if (AdminRightsContextHolder.getCurrentAdmin().getAdminType() != ApplicationConstants.SYSTEM_ADMIN) {
            logger.error("Only system administrator is allowed to get HID policy!");
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }

        GUID policyGuid = GUIDGenerator.generateGUIDFromString(policyId);
        GUID domainGuid = GUIDGenerator.generateGUIDFromString(domainId);
        TopLevelObject policy = dbConfigManager.getTopLevelObject(policyGuid, policyType, domainGuid);
        if (policy == null) {
            return null;
        }
        SchemaContainer schemaContainer = new SchemaContainer();
        schemaContainer.addChild(policy);


        // Insertion order is kept so the output order stays stable. Putting the same id again does
        // not move it.
        Map<String, TopLevelObject> objReferencePool = new LinkedHashMap<String, TopLevelObject>();
        // checkExist is true, so a failed reference lookup aborts the whole export. Unparsed
        // content inside the policy may be rewritten in place while it is scanned.
        extractTopLevelObject(objReferencePool, policy, domainId, true);

        Iterator<Map.Entry<String, TopLevelObject>> it = objReferencePool.entrySet().iterator();
        while (it.hasNext()){
            Map.Entry<String, TopLevelObject> oneEntry = it.next();
            schemaContainer.addChild(oneEntry.getValue());
        }


        addPolicySourceInXml(schemaContainer, domainId);


        return schemaContainer;
    }
    
    /**
     * Add policy source to schema container
     * @param sc the schema container to add the local site, server and domain names to
     * @param domainId domain id
     */
    public void addPolicySourceInXml(SchemaContainer sc, String domainId) {
        
        if (sc == null) {
            return;
        }
        
        try {
            SemSite localSite = serverDao.getLocalSite();
            if (localSite != null && !StringUtils.isEmpty(localSite.getName())) {
                ObjInfo objInfo = new ObjInfo();
                objInfo.setId("LocalSiteName");
                objInfo.setOptName(localSite.getName());
                sc.addChild(objInfo);
            }
            
            
            ServerArray serverArray = serverDao.getServers();
            if (serverArray != null) {
                // Only the first server whose id matches the local server id, ignoring case, is
                // used.
                for (SemServer server : serverArray.getSemServer()) {
                    if (scmProperties.getServerId().equalsIgnoreCase(server.getId())) {
                        if (!StringUtils.isEmpty(server.getName())) {
                            ObjInfo objInfo = new ObjInfo();
                            objInfo.setId("LocalServerName");
                            objInfo.setOptName(server.getName());
                            sc.addChild(objInfo);
                        }
                        break;
                    }
                }
            }
            
            SemDomain localDomain = adminDao.getDomainById(domainId);
            if (localDomain != null && !StringUtils.isEmpty(localDomain.getName())) {
                ObjInfo objInfo = new ObjInfo();
                objInfo.setId("LocalDomainName");
                objInfo.setOptName(localDomain.getName());
                sc.addChild(objInfo);
            }
           
        }catch(Exception ex) {
            logger.error("addPolicySourceInXml >> Failed to fetch policy source info : ", ex);
        }
    }

    /**
     * Get referred top level objects from the given configObject. Unless checkExist is set,
     * a failed DB lookup for a reference is ignored and null is put into the pool
     * @param topLevelObjPool pool receiving the referred objects, keyed by target id
     * @param obj the config object to scan
     * @param domainGUID domain id
     * @param checkExist whether a failed lookup is rethrown
     * @throws DAOException
     */
    private void extractTopLevelObject(
        Map<String, TopLevelObject> topLevelObjPool,
        ConfigObject obj,
        String domainGUID,
        boolean checkExist)
        throws DAOException {

        //handle un-parsed child node
        if (obj instanceof UnknownContent){
            // The unparsed bytes are parsed, scanned for references, then written back from the
            // parsed object. A parse failure is only logged, even when checkExist is set, and that
            // subtree's references are skipped.
            UnknownContent unknown = (UnknownContent)obj;
            try{
                ConfigObject subObj = (ConfigObject)AbstractSchema.readXML(unknown.getContent());
                extractTopLevelObject(topLevelObjPool, subObj, domainGUID, checkExist);
                unknown.setContent(subObj.getBytes());
            }catch (Exception ex) {
                logger.error("extractTopLevelObject >> Exception : ", ex);
            }
        }

        //fetch the referred top level object
        if (obj instanceof ObjReference) {
            ObjReference refer = (ObjReference)obj;
            String targetType = refer.getTargetType();
            String referId = refer.getTargetId();
            TopLevelObject referredObj = null;
            try {
                referredObj = dbConfigManager.getTopLevelObject(new GUID(referId), targetType, new GUID(domainGUID), true);
            }catch(DAOException ce) {
                if (checkExist) {
                    throw ce;
                }
            }

            // One entry is kept per target id. A repeated reference overwrites the earlier value
            // but keeps its position.
            topLevelObjPool.put(referId, referredObj);
        }

        if (obj instanceof ObjReference) {
            ObjReference refer = (ObjReference)obj;
            String targetType = refer.getTargetType();
            String referId = refer.getTargetId();
            TopLevelObject referredObj = null;
            try {
                referredObj = dbConfigManager.getTopLevelObject(new GUID(referId), targetType, new GUID(domainGUID), true);
            }catch(Exception ce) {
                if (checkExist) {
                    throw ce;
                }
            }
            topLevelObjPool.put(referId, referredObj);
        }

        //handle drilling down child
        Iterator<Transportable> it = obj.getChildren().iterator();
        while (it.hasNext()) {
            // Every child is assumed to be a ConfigObject. A child of another type fails with
            // ClassCastException.
            ConfigObject subObj = (ConfigObject)it.next();
            extractTopLevelObject(topLevelObjPool, subObj, domainGUID, checkExist);
        }
    }



    /**
     * The outcome depends on whether the policy exists and on isCreate. Missing with create adds
     * it. Existing without create updates it. Existing with create fails with
     * UnprocessableException. Missing without create fails with ObjectNotFoundException. A blank
     * policyType skips the server policy log entry in both write paths.
     */
    @Override
    @Transactional(rollbackFor = RootException.class)
    @Auditable
    public void setPolicy(TopLevelObject policy, String policyId, String domainId, boolean isCreate, String policyType) 
    		throws InvalidArgumentException, DAOException, ObjectNotFoundException, ConflictException, AuthorizationException, UnprocessableException {

        if (StringUtils.isBlank(domainId) || StringUtils.isBlank(policyId) || policy == null) {
            throw new InvalidArgumentException("error.policy.invalidPolicyInfo");
        }

        // Only admin type 1 may create or edit, and this is checked before any lookup.
        if (AdminRightsContextHolder.getCurrentAdmin().getAdminType() != ApplicationConstants.SYSTEM_ADMIN) {
            logger.error("Only system administrator is allowed to set policy!");
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }

        GUID domainGuid = GUIDGenerator.generateGUIDFromString(domainId);
        GUID policyGuid = GUIDGenerator.generateGUIDFromString(policyId);
        TopLevelObject policyDb = dbConfigManager.getTopLevelObject(policyGuid, policy.getObjectTypeName(), domainGuid);
        if (policyDb == null && isCreate) {
            //create new policy
            dbConfigManager.addTopLevelObject(policy, domainGuid, null);
            if (StringUtils.isNotBlank(policyType)) {
                createEntryInServerPolicyLogForExceptions(policy, 0, policyType);
            }
            
            //update policy pool
            SemDomain domain = dbConfigManager.getSemDomainObject(new GUID(domainId));
            addPolicyToDomain(policy, PolicyTypeEnum.getPolicyType(policy), domain);
            dbConfigManager.updateSemDomainObject(domain);
        } else if (policyDb != null && !isCreate) {
            //update policy content
            dbConfigManager.updateTopLevelObject(policy, domainGuid);
            // The policy is read back after the update, so the log entry reflects what was stored
            // rather than the caller's object.
            TopLevelObject updatedPolicy = dbConfigManager.getTopLevelObject(policyGuid, policy.getObjectTypeName(), domainGuid);
            if (StringUtils.isNotBlank(policyType)) {
                createEntryInServerPolicyLogForExceptions(updatedPolicy, 2, policyType);
            }
        } else {
            if (policyDb != null && isCreate) {
                logger.error("Cannot create policy because it already exists!");
                throw new UnprocessableException(rb.getMessage("error.webservice.cannotCreatePolicyBecauseItAlreadyExists"));
            }

            logger.error("Cannot edit the policy because it doesn't exist!");
            throw new ObjectNotFoundException(rb.getMessage("error.webservice.cannotEditPolicyBecauseItDoesNotExist"));
        }
    }

    @Override
    @Transactional(rollbackFor = RootException.class)
    @Auditable
    public void setPolicy(TopLevelObject policy, String policyId, String domainId, boolean isCreate)
        throws InvalidArgumentException, DAOException, ObjectNotFoundException, ConflictException, AuthorizationException, UnprocessableException {
        // The empty policy type means this overload never writes a server policy log entry.
        this.setPolicy(policy, policyId, domainId, isCreate, "");
    }

    /*
     * Spring service for reading and writing a group's low bandwidth, external communication and
     * communication settings. Every public method runs in one transaction that rolls back on a
     * RootException. Getters resolve the group that actually holds the policy. Location-aware updaters
     * refuse groups with policy inheritance enabled.
     */
    /**
     * To get low bandwidth settings for a particular group id and location id.
     * If we are looking at group level, then we are reading Low Bandwidth settings from the Agent Policy.
     * But if we are at location level, based on the connection used to acquire policy, we can get
     * different settings for the same group but different locations.
     *
     * @param domainId   The Id of domain to which the given group and location belongs.
     * @param groupId    The given group id.
     * @param locationId The given location id. if it is null, location does not matter.
     * @return The low bandwidth settings for a particular group id and location id it is present.
     * @throws DAOException            when any exception occurs in database transactions.
     * @throws ObjectNotFoundException when the given group id does not exist or the given location id does not belong
     *                                 to given group.
     */
    @Override
    @Transactional(rollbackFor = RootException.class)
    public AmlLowBandwidth getLowBandwidthSettings(String domainId, String groupId, String locationId) throws DAOException, ObjectNotFoundException {
        final String METHOD_NAME = "getLowBandwidthSettings";
        AmlLowBandwidth amlLowBandwidth;
        // Built once and reused for every location config lookup of this call.
        GUID domainGuid = new GUID(domainId);

        // get Client group of given group id
        SemClientGroup clientGroup = clientManager.getClientGroup(groupId, domainId);
        if (clientGroup == null) {
            logger.error(METHOD_NAME + " - group cannot be found");
            throw new ObjectNotFoundException("error.policy.invalidArgument.groupNotFound");
        }
        // since all inherited clients will have no policy priority set and custom clients if inherited will
        // have one so we need to find group that has priority. Similarly all child clients will have priority set
        SemClientGroup parentGroup = getParentPolicyClientGroup(clientGroup, domainId);

        // get agent policy which has this group as its parent
        SemAgentPolicy semAgentPolicy = getAgentPolicy(parentGroup, domainId);

        // if location Id is not specified, then return the low bandwidth settings
        if (locationId == null) {
            // The connection is undefined, so we will pick the group level low bandwidth settings
            ExternalCommunication externalCommunication = semAgentPolicy.getOptExternalCommunication();
            // A null locationId means group level, so only the agent policy is consulted and no
            // location lookup or not-found error can happen.
            amlLowBandwidth = this.getAmlLowBandwidth(externalCommunication);
            return amlLowBandwidth;
        } else {
            // Stays null when the location exists but neither its config nor the agent policy
            // holds the extension.
            amlLowBandwidth = null;
            boolean retrieved = false;

            // We are going to try to retrieve this externalCommunication extension object
            // We will first search in the location specific settings
            AutoLocation autoLocation = semAgentPolicy.getAutoLocation();
            LocationArray locationArray = autoLocation.getLocationArray(); // type 'LocationArray'
            // The literal "default", in any letter case, is an alias. It is replaced by the id the
            // location array names as its default location before the search below.
            if ("default".equalsIgnoreCase(locationId)) {
                // translate the locationID into the proper location object
                locationId = locationArray.getDefaultLocation();
            }
            // Linear search with case-insensitive ids; the first match wins. An empty array falls
            // through to the not-found error.
            for (Location loc : locationArray.getLocation()) { // sequential search
                if (locationId.equalsIgnoreCase(loc.getId())) {
                    ObjReference objRefLocation = loc.getObjReference();
                    String locationConfigId = objRefLocation.getTargetId();

                    SemLocationConfig semLocConf = dbConfigManager.getSemLocationConfigObject(new GUID(locationConfigId),
                            domainGuid);
                    ExternalCommunication externalCommunication = semLocConf.getOptExternalCommunication();
                    // A location override takes precedence. Without one, the agent policy value is
                    // used, which may itself be null and is then passed on as null.
                    if (externalCommunication == null) {
                        // there was no override in the LocationConfig for externalCommunication extension,
                        // so we go above Location to AutoLocation to AgentPolicy for the inheritable value
                        // whether or not it exists at that parent layer
                        externalCommunication = semAgentPolicy.getOptExternalCommunication();
                    }
                    amlLowBandwidth = this.getAmlLowBandwidth(externalCommunication);
                    retrieved = true;
                    break;
                }
            }

            // The flag separates "no such location" from "location found but no settings".
            // amlLowBandwidth may legitimately be null in the second case.
            if (!retrieved) {
                // matching location not found
                logger.error(METHOD_NAME + " - location cannot be found");
                throw new ObjectNotFoundException("error.policy.invalidArgument.locationNotFound");
            } else {
                return amlLowBandwidth;
            }
        }
    }

    /**
     * To get External Communication settings for a particular group id and location id.
     * If we are looking at group level, then we are reading External Communication settings from the Agent Policy.
     * But if we are at location level, based on the connection used to acquire policy, we can get
     * different settings for the same group but different locations.
     *
     * @param domainId   The Id of domain to which the given group and location belongs.
     * @param groupId    The given group id.
     * @param locationId The given location id. if it is null, location does not matter.
     * @return The External Communication settings for a particular group id and location id it is present.
     * @throws DAOException            when any exception occurs in database transactions.
     * @throws ObjectNotFoundException when the given group id does not exist or the given location id does not belong
     *                                 to given group.
     */
    @Override
    @Transactional(rollbackFor = RootException.class)
    public ExternalCommunication getExternalCommunicationSettings(String domainId, String groupId, String locationId)
            throws DAOException, ObjectNotFoundException {

        final String METHOD_NAME = "getExternalCommunicationSettings";
        GUID domainGuid = new GUID(domainId);

        // get Client group of given group id
        SemClientGroup clientGroup = clientManager.getClientGroup(groupId, domainId);
        if (clientGroup == null) {
            logger.error(METHOD_NAME + " - group cannot be found");
            throw new ObjectNotFoundException("error.policy.invalidArgument.groupNotFound");
        }

        // since all inherited clients will have no policy priority set and custom clients if inherited will
        // have one so we need to find group that has priority. Similarly all child clients will have priority set
        SemClientGroup parentGroup = getParentPolicyClientGroup(clientGroup, domainId);

        // get agent policy which has this group as its parent
        SemAgentPolicy semAgentPolicy = getAgentPolicy(parentGroup, domainId);

        // if location Id is not specified, then return the external communication settings
        if (locationId == null) {
            // The connection is undefined, so we will pick the group level external communication settings
            return semAgentPolicy.getOptExternalCommunication();
        } else {
            // Returned as null, not thrown, when the location is found but neither layer carries
            // ExternalCommunication.
            ExternalCommunication externalCommunication = null;
            boolean retrieved = false;

            // We are going to try to retrieve this externalCommunication extension object
            // We will first search in the location specific settings
            AutoLocation autoLocation = semAgentPolicy.getAutoLocation();
            LocationArray locationArray = autoLocation.getLocationArray(); // type 'LocationArray'
            if ("default".equalsIgnoreCase(locationId)) {
                // translate the locationID into the proper location object
                locationId = locationArray.getDefaultLocation();
            }// if default

            for (Location loc : locationArray.getLocation()) { // sequential search
                if (locationId.equalsIgnoreCase(loc.getId())) {
                    ObjReference objRefLocation = loc.getObjReference();
                    String locationConfigId = objRefLocation.getTargetId();

                    SemLocationConfig semLocConf = dbConfigManager.getSemLocationConfigObject(new GUID(locationConfigId),
                            domainGuid);
                    externalCommunication = semLocConf.getOptExternalCommunication();
                    if (externalCommunication == null) {
                        // there was no override in the LocationConfig for externalCommunication extension,
                        // so we go above Location to AutoLocation to AgentPolicy for the inheritable value
                        // whether or not it exists at that parent layer
                        externalCommunication = semAgentPolicy.getOptExternalCommunication();
                    }
                    retrieved = true;
                    break;
                } // loc == locationID
            } // for loc

            // Only a location id that matches nothing in the array raises ObjectNotFoundException;
            // a null result alone does not.
            if (!retrieved) {
                // matching location not found
                logger.error(METHOD_NAME + " - location cannot be found");
                throw new ObjectNotFoundException("error.policy.invalidArgument.locationNotFound");
            } else {
                return externalCommunication;
            }

        }
    }

    /**
     * Updates Low Bandwidth Settings for the given group id and location id.
     * If the given group id belongs to some client group or some client itself belongs to some client group,
     * then this operation can not be done.
     * If we are updating at group level, then we are updating Low Bandwidth settings to the Agent Policy.
     * But if we are at location level, based on the existence of External Communication extension in location config,
     * If external communication settings are not present we are updating to agent policy, if is there we are
     * updating it to location config.
     *
     * @param domainId        The Id of domain.
     * @param groupId         The given group Id.
     * @param locationId      The given client location.
     * @param amlLowBandwidth The updated low bandwidth settings.
     * @throws ObjectNotFoundException when the given group Id does not exist in database.
     * @throws DAOException            when any exception occurs in database transactions.
     * @throws PolicyLockedException   if the given group Id has defined some parent group or some client
     *                                 belonging to the group itself is is inherited from some other group.
     */
    @Override
    @Transactional(rollbackFor = RootException.class)
    public void updateLowBandwidthSettings(String domainId, String groupId, String locationId,
                                           AmlLowBandwidth amlLowBandwidth) throws ObjectNotFoundException,
            DAOException, PolicyLockedException, InvalidArgumentException {
        final String METHOD_NAME = "updateLowBandwidthSettings";

        // get Client group of given group id
        SemClientGroup matchingGroup = clientManager.getClientGroup(groupId, domainId);
        if (matchingGroup == null) {
            logger.error(METHOD_NAME + " - group cannot be found");
            throw new ObjectNotFoundException("error.policy.invalidArgument.groupNotFound");
        }

        // Checked before any policy is loaded, so nothing is read or written for a group that
        // inherits its policy.
        if (isPolicyInheritanceEnabledForGroup(matchingGroup, domainId)) {
            throw new PolicyLockedException("error.policy.invalidArgument." + "policyInheritance");
        }

        GUID domainGuid = new GUID(domainId);

        // get agent policy which has this group as its parent
        SemAgentPolicy semAgentPolicy = getAgentPolicy(matchingGroup, domainId);

        // if location Id is not specified, then update the low bandwidth settings using semagentpolicy
        if (locationId == null) {
            ExternalCommunication externalCommunication = semAgentPolicy.getOptExternalCommunication();
            // The new low bandwidth values are merged into the agent policy's current
            // ExternalCommunication rather than replacing the whole extension.
            externalCommunication = this.setAmlLowBandwidth(externalCommunication, amlLowBandwidth);
            semAgentPolicy.setOptExternalCommunication(externalCommunication);
            dbConfigManager.updateTopLevelObject(semAgentPolicy, domainGuid);
            logger.debug(METHOD_NAME + " - Update SemAgentPolicy to DB, ID: " + semAgentPolicy.getId());
        } else {
            // Stays false only if no location id matched, which leads to the not-found error
            // below.
            boolean updated = false;

            // We are going to try to update this externalCommunication extension object
            // if the externalCommunication settings are not present at location we are
            // updating it to semAgentPolicy
            AutoLocation autoLocation = semAgentPolicy.getAutoLocation();
            LocationArray locationArray = autoLocation.getLocationArray(); // type 'LocationArray'
            if ("default".equalsIgnoreCase(locationId)) {
                // translate the locationID into the proper location object
                locationId = locationArray.getDefaultLocation();
            }// if default

            for (Location loc : locationArray.getLocation()) { // sequential search
                if (locationId.equalsIgnoreCase(loc.getId())) {
                    ObjReference objRefLocation = loc.getObjReference();
                    String locationConfigId = objRefLocation.getTargetId();

                    SemLocationConfig semLocConf = dbConfigManager.getSemLocationConfigObject(new GUID(locationConfigId),
                            domainGuid);

                    ExternalCommunication externalCommunication = semLocConf.getOptExternalCommunication();
                    // The write goes where the effective value was read from. If this location has
                    // no override of its own, the change lands on the agent policy and so alters
                    // the value for every location of the group that also has no override. A new
                    // location override is never created here.
                    if (externalCommunication == null) {
                        // there was no override in the LocationConfig for externalCommunication extension,
                        // so we go above Location to AutoLocation to AgentPolicy for the inheritable value
                        // whether or not it exists at that parent layer
                        externalCommunication = semAgentPolicy.getOptExternalCommunication();
                        // The helper's return value is stored back because it is the object to
                        // keep, whether or not the agent policy had an ExternalCommunication
                        // before.
                        externalCommunication = this.setAmlLowBandwidth(externalCommunication, amlLowBandwidth);
                        semAgentPolicy.setOptExternalCommunication(externalCommunication);
                        logger.debug(METHOD_NAME + " - Update SemAgentPolicy to DB, ID: " + semAgentPolicy.getId());
                        dbConfigManager.updateTopLevelObject(semAgentPolicy, domainGuid);
                    } else {
                        // The location config already overrides the extension, so the merge is
                        // applied to it and the agent policy is left untouched.
                        externalCommunication = this.setAmlLowBandwidth(externalCommunication, amlLowBandwidth);
                        semLocConf.setOptExternalCommunication(externalCommunication);
                        dbConfigManager.updateSemLocationConfigObject(semLocConf, domainGuid);
                        dbConfigManager.updateTopLevelObject(semLocConf, domainGuid);
                        logger.debug(METHOD_NAME + " - Update SemLocationConfig to DB, ID: " + semAgentPolicy.getId());
                    }
                    updated = true;
                    break;
                }
            }// for loc

            if (!updated) {
                logger.error(METHOD_NAME + " - location cannot be found.");
                throw new ObjectNotFoundException("error.policy.invalidArgument" + ".locationNotFound");
            }
        }
    }

    /**
     * Writes the low bandwidth part of the cloud-applied external communication on the group's own
     * group policy. There is no location handling and no inheritance check. Missing containers are
     * created on the way down.
     */
    @Override
    @Transactional(rollbackFor = RootException.class)
    public void updateGroupCloudExternalCommunicationSettings(String domainId, String groupId,
                                                              AmlLowBandwidth lowBandwidth)
            throws ObjectNotFoundException, DAOException, ValidationException, IOException {
        final String METHOD_NAME = "updateExternalCommunicationSettings";

        // get Client group of given group id
        SemClientGroup matchingGroup = clientManager.getClientGroup(groupId, domainId);
        if (matchingGroup == null) {
            logger.error(METHOD_NAME + " - group cannot be found");
            throw new ObjectNotFoundException("error.policy.invalidArgument.groupNotFound");
        }

        GUID domainGuid = new GUID(domainId);

        // get Group Policy which has this group as its parent
        SemGroupPolicy semGroupPolicy = dbConfigManager.getSemGroupPolicyObject(new GUID(matchingGroup
                        .getObjReference().getTargetId()), domainGuid,
                true);

        // A missing group policy for an existing group is reported as a data error, not as
        // not-found.
        if (semGroupPolicy == null) {
            throw new DAOException("error.policy.fetchGroupPolicy");
        }
        CloudAppliedPolicyArray cloudAppliedPolicy = semGroupPolicy.getOptCloudAppliedPolicyArray();
        // The array is attached to the group policy before it is filled, so the single save below
        // also persists it.
        if (cloudAppliedPolicy == null) {
            logger.info("No cloud applied policy for group : " + groupId + " Adding new cloud applied policy array.");
            cloudAppliedPolicy = new CloudAppliedPolicyArray();
            semGroupPolicy.setOptCloudAppliedPolicyArray(cloudAppliedPolicy);
        } else {
            logger.info("valid cloud applied policy array found for group : " + groupId);
        }
        ExternalCommunication existingExternalCommunication = cloudAppliedPolicy.getOptExternalCommunication();
        // When settings already exist, only the low bandwidth part is replaced and their other
        // fields are kept. A newly created ExternalCommunication carries only the low bandwidth
        // part.
        if (existingExternalCommunication == null) {
            logger.debug("There is no existing ExternalCommunication Settings in group: " + groupId);
            ExternalCommunication externalCommunication = new ExternalCommunication();
            externalCommunication.setOptAmlLowBandwidth(lowBandwidth);
            cloudAppliedPolicy.setOptExternalCommunication(externalCommunication);
            logger.debug("The ExternalCommunication Settings with Low Bandwidth details got added in group: " + groupId);
        } else {
            logger.debug("The existing ExternalCommunication Settings are: "
                    + existingExternalCommunication.getString());
            existingExternalCommunication.setOptAmlLowBandwidth(lowBandwidth);
            logger.debug("The ExternalCommunication Settings with Low Bandwidth details got updated in group: "
                    + groupId);
        }
        // One save of the group policy covers every case above, because the new or modified
        // objects are all reachable from it.
        dbConfigManager.updateSemGroupPolicyObject(semGroupPolicy, domainGuid);
        logger.debug(METHOD_NAME + " - Update SemGroupPolicy to DB, ID: " + semGroupPolicy.getId());
    }

    /**
     * Reads the cloud-applied external communication from the group's own group policy. Unlike the
     * update, it never creates missing parts.
     */
    @Override
    @Transactional(rollbackFor = RootException.class)
    public ExternalCommunication getCloudExternalCommunicationSettings(String domainId, String groupId)
            throws DAOException, ObjectNotFoundException {
        final String METHOD_NAME = "getCloudExternalCommunicationSettings";

        // get Client group of given group id
        SemClientGroup matchingGroup = clientManager.getClientGroup(groupId, domainId);
        if (matchingGroup == null) {
            logger.error(METHOD_NAME + " - group cannot be found");
            throw new ObjectNotFoundException("error.policy.invalidArgument.groupNotFound");
        }

        GUID domainGuid = new GUID(domainId);

        // get Group Policy which has this group as its parent
        SemGroupPolicy semGroupPolicy = dbConfigManager.getSemGroupPolicyObject(new GUID(matchingGroup
                        .getObjReference().getTargetId()), domainGuid,
                true);

        if (semGroupPolicy == null) {
            throw new DAOException("error.policy.fetchGroupPolicy");
        }
        CloudAppliedPolicyArray cloudAppliedPolicy = semGroupPolicy.getOptCloudAppliedPolicyArray();
        // Two distinct message keys tell a missing cloud array apart from an array without
        // external communication settings.
        if (cloudAppliedPolicy == null) {
            logger.info("No cloud applied policy for group : " + groupId);
            throw new ObjectNotFoundException("error.groups.policy.config" + ".externalcommunication"
                    + ".missingCloudPolicy");
        }

        ExternalCommunication externalCommunication = cloudAppliedPolicy.getOptExternalCommunication();
        if (externalCommunication == null) {
            logger.info("No external communication settings for group : " + groupId);
            throw new ObjectNotFoundException("error.groups.policy.config" + ".externalcommunication"
                    + ".missingSettings");
        }
        return externalCommunication;
    }

    /**
     * Updates External Communication Settings for the given group id and location id.
     * If the given group id belongs to some client group or some client itself belongs to some client group,
     * then this operation can not be done.
     * If we are updating at group level, then we are updating External Communication settings to the Agent Policy.
     * But if we are at location level, based on the existence of External Communication extension in location config,
     * If external communication settings are not present we are updating to agent policy, if is there we are
     * updating it to location config.
     *
     * @param domainId                The Id of domain.
     * @param groupId                 The given group Id.
     * @param locationId              The given client location.
     * @param externalCommunication   The updated external communication settings.
     * @throws ObjectNotFoundException when the given group Id does not exist in database.
     * @throws DAOException            when any exception occurs in database transactions.
     * @throws PolicyLockedException   if the given group Id has defined some parent group or some client
     *                                 belonging to the group itself is is inherited from some other group.
     */
    @Override
    @Transactional(rollbackFor = RootException.class)
    public void updateExternalCommunicationSettings(String domainId, String groupId, String locationId,
                                                    ExternalCommunication externalCommunication)
            throws ObjectNotFoundException, DAOException, PolicyLockedException, InvalidArgumentException {
        final String METHOD_NAME = "updateExternalCommunicationSettings";

        // get Client group of given group id
        SemClientGroup matchingGroup = clientManager.getClientGroup(groupId, domainId);
        if (matchingGroup == null) {
            logger.error(METHOD_NAME + " - group cannot be found");
            throw new ObjectNotFoundException("error.policy.invalidArgument.groupNotFound");
        }

        if (isPolicyInheritanceEnabledForGroup(matchingGroup, domainId)) {
            throw new PolicyLockedException("error.policy.invalidArgument." + "policyInheritance");
        }

        GUID domainGuid = new GUID(domainId);

        // get agent policy which has this group as its parent
        SemAgentPolicy semAgentPolicy = getAgentPolicy(matchingGroup, domainId);
        // audit
        boolean isPassword = false;
        // Audit values: isLocationSpecific turns true only when a location config is written, and
        // locationName stays empty for group-level updates.
        boolean isLocationSpecific = false;
        String policyType = "External Communications Settings";
        String locationName = "";
        // audit

        // if location Id is not specified, then update the external communication settings using semagentpolicy
        if (locationId == null) {
            // The whole ExternalCommunication object is replaced here, unlike the low bandwidth
            // update, which only merges one part into it.
            semAgentPolicy.setOptExternalCommunication(externalCommunication);
            dbConfigManager.updateTopLevelObject(semAgentPolicy, domainGuid);
            logger.debug(METHOD_NAME + " - Update SemAgentPolicy to DB, ID: " + semAgentPolicy.getId());
        } else {
            boolean updated = false;

            // We are going to try to update this externalCommunication extension object
            // if the externalCommunication settings are not present at location we are
            // updating it to semAgentPolicy
            AutoLocation autoLocation = semAgentPolicy.getAutoLocation();
            LocationArray locationArray = autoLocation.getLocationArray(); // type 'LocationArray'
            if ("default".equalsIgnoreCase(locationId)) {
                // translate the locationID into the proper location object
                locationId = locationArray.getDefaultLocation();
            }// if default

            for (Location loc : locationArray.getLocation()) { // sequential search
                if (locationId.equalsIgnoreCase(loc.getId())) {
                    ObjReference objRefLocation = loc.getObjReference();
                    String locationConfigId = objRefLocation.getTargetId();

                    SemLocationConfig semLocConf = dbConfigManager.getSemLocationConfigObject(new GUID(locationConfigId),
                            domainGuid);

                    ExternalCommunication existingExternalCommunication = semLocConf
                            .getOptExternalCommunication();

                    // audit
                    locationName = loc.getName();
                    // audit

                    if (existingExternalCommunication == null) {
                        // there was no override in the LocationConfig for externalCommunication extension,
                        // so we go above Location to AutoLocation to AgentPolicy for the inheritable value
                        // whether or not it exists at that parent layer
                        semAgentPolicy.setOptExternalCommunication(externalCommunication);
                        logger.debug(METHOD_NAME + " - Update SemAgentPolicy to DB, ID: "
                                + semAgentPolicy.getId());
                        dbConfigManager.updateTopLevelObject(semAgentPolicy, domainGuid);
                    } else {
                        // The supplied object replaces the location's override entirely; the agent
                        // policy keeps its own value.
                        semLocConf.setOptExternalCommunication(externalCommunication);
                        dbConfigManager.updateTopLevelObject(semLocConf, domainGuid);
                        logger.debug(METHOD_NAME + " - Update SemLocationConfig to DB, ID: "
                                + semAgentPolicy.getId());

                        // audit
                        isLocationSpecific = true;
                        // audit
                    }
                    updated = true;
                    break;
                }
            }// for loc

            // Raised after the loop so that a location written above never reaches this error.
            if (!updated) {
                logger.error(METHOD_NAME + " - location cannot be found.");
                throw new ObjectNotFoundException("error.policy.invalidArgument" + ".locationNotFound");
            }
        }

        // audit
        try {
            // The audit entry is written only after the settings were stored. An
            // AuthorizationException from it is logged and swallowed, so the caller still sees the
            // update succeed.
            createEntryInServerPolicyLogForGroupsLocationsSettings(false, isLocationSpecific,
                    semAgentPolicy.getId(), policyType, locationName);
        } catch (AuthorizationException e) {
            logger.error("PolicyManager> " + METHOD_NAME + " >> cannot create audit log: " + e.getMessage());
            // Should fail silently
        }
        // audit
    }

    /**
     * Updates Communication Settings for the given group id and location id.
     * If the given group id belongs to some client group or some client itself belongs to some client group,
     * then this operation can not be done.
     * If we are updating at group level, then we are updating Communication settings to the Agent Policy.
     * But if we are at location level, based on the existence of Communication extension in location config,
     * If Communication settings are not present we are updating to agent policy, if is there we are
     * updating it to location config.
     *
     * @param domainId                  The Id of domain.
     * @param groupId                   The given group Id.
     * @param locationId                The given client location.
     * @param sepmCommunicationSettings The updated communication settings.
     * @throws ObjectNotFoundException when the given group Id does not exist in database.
     * @throws DAOException            when any exception occurs in database transactions.
     * @throws PolicyLockedException   if the given group Id has defined some parent group or some client
     *                                 belonging to the group itself is is inherited from some other group.
     */
    @Override
    @Transactional(rollbackFor = RootException.class)
    public void updateCommunicationSettings(String domainId, String groupId, String locationId,
                                            Communication sepmCommunicationSettings)
            throws ObjectNotFoundException, DAOException, PolicyLockedException, InvalidArgumentException {
    	final String METHOD_NAME = "updateCommunicationSettings";
        logger.debug("PolicyManagerImpl >>" + METHOD_NAME + "  Start");
        // get Client group of given group id
        SemClientGroup matchingGroup = clientManager.getClientGroup(groupId, domainId);
        if (matchingGroup == null) {
            logger.error(METHOD_NAME + " - group cannot be found");
            throw new ObjectNotFoundException("error.policy.invalidArgument.groupNotFound");
        }

        if (isPolicyInheritanceEnabledForGroup(matchingGroup, domainId)) {
            throw new PolicyLockedException("error.policy.invalidArgument." + "policyInheritance");
        }

        GUID domainGuid = new GUID(domainId);

        // get agent policy which has this group as its parent
        SemAgentPolicy semAgentPolicy = getAgentPolicy(matchingGroup, domainId);
        // audit
        boolean isPassword = false;
        boolean isLocationSpecific = false;
        String policyType = "Communications Settings";
        String locationName = "";
        // audit

        // if location Id is not specified, then update the Communication settings using semagentpolicy
        if (locationId == null) {
            // A null locationId updates the Communication settings of the agent policy for the
            // whole group.
            semAgentPolicy.setCommunication(sepmCommunicationSettings);
            dbConfigManager.updateTopLevelObject(semAgentPolicy, domainGuid);
            logger.debug(METHOD_NAME + " - Update SemAgentPolicy to DB, ID: " + semAgentPolicy.getId());
        } else {
            boolean updated = false;

            // We are going to try to update this Communication extension object
            // if the Communication settings are not present at location we are
            // updating it to semAgentPolicy
            AutoLocation autoLocation = semAgentPolicy.getAutoLocation();
            LocationArray locationArray = autoLocation.getLocationArray(); // type 'LocationArray'
            if ("default".equalsIgnoreCase(locationId)) {
                // translate the locationID into the proper location object
                locationId = locationArray.getDefaultLocation();
            }// if default

            for (Location loc : locationArray.getLocation()) { // sequential search
                if (locationId.equalsIgnoreCase(loc.getId())) {
                    ObjReference objRefLocation = loc.getObjReference();
                    String locationConfigId = objRefLocation.getTargetId();

                    SemLocationConfig semLocConf = dbConfigManager.getSemLocationConfigObject(new GUID(locationConfigId),
                            domainGuid);

                    // Same override rule as for external communication, but applied to the
                    // Communication extension of the location config.
                    Communication existingSepmCommunication = semLocConf.getOptCommunication();

                    // audit
                    locationName = loc.getName();
                    // audit

                    if (existingSepmCommunication == null) {
                        // there was no override in the LocationConfig for Communication extension,
                        // so we go above Location to AutoLocation to AgentPolicy for the inheritable value
                        // whether or not it exists at that parent layer
                        semAgentPolicy.setCommunication(sepmCommunicationSettings);
                        logger.debug(METHOD_NAME + " - Update SemAgentPolicy to DB, ID: " + semAgentPolicy.getId());
                        dbConfigManager.updateTopLevelObject(semAgentPolicy, domainGuid);
                    } else {
                        // Only the location config is changed, so other locations and the agent
                        // policy keep their Communication settings.
                        semLocConf.setOptCommunication(sepmCommunicationSettings);
                        dbConfigManager.updateTopLevelObject(semLocConf, domainGuid);
                        logger.debug(METHOD_NAME + " - Update SemLocationConfig to DB, ID: "
                                + semAgentPolicy.getId());

                        // audit
                        isLocationSpecific = true;
                        // audit
                    }
                    updated = true;
                    break;
                }
            }// for loc

            if (!updated) {
                logger.error(METHOD_NAME + " - location cannot be found.");
                // Unlike the other methods, this error carries a localized message built from the
                // group id and the location id. The id is the translated one if "default" was
                // passed.
                String errorDescription = rb.getMessage("error.policy.invalidArgument.locationNotFound",
                        new Object[]{groupId, locationId});
                throw new ObjectNotFoundException(errorDescription);
            }
        }

        // audit
        try {
            // Audited with the agent policy id even when the location config was the object
            // written. The location-specific flag tells the two cases apart.
            createEntryInServerPolicyLogForGroupsLocationsSettings(false, isLocationSpecific,
                    semAgentPolicy.getId(), policyType, locationName);
        } catch (AuthorizationException e) {
            logger.error("PolicyManager> " + METHOD_NAME + " >> cannot create audit log: " + e.getMessage());
            // Should fail silently
        }
        // audit
        logger.debug("PolicyManagerImpl >>" + METHOD_NAME + "  End");
    }

    /*
     * Policy reads and checks for client groups and locations. Configuration objects come from
     * DatabaseConfigManager, groups come from ClientManager, and site data comes from the server
     * module.
     */
    @Override
    @Transactional(rollbackFor = RootException.class)
    public void updateTopLevelObject(SemAgentPolicy semAgentPolicy, String domainId) throws DAOException {
        GUID domainGuid = new GUID(domainId);
        dbConfigManager.updateTopLevelObject(semAgentPolicy, domainGuid);
    }

    @Override
    public void validatePolicyInheritance(String domainId, String groupId) throws
            ObjectNotFoundException, PolicyLockedException, DAOException {

        // group not found
        SemClientGroup matchingGroup = clientManager.getClientGroup(groupId, domainId);
        // An unknown group is reported before the inheritance check. A group that inherits its
        // policy from its parent raises PolicyLockedException.
        if (matchingGroup == null) {
            logger.error("validatePolicyInheritance - group cannot be found");
            throw new ObjectNotFoundException("error.policy.invalidArgument.groupNotFound");
        }

        // Group inherits its policy from the parent
        if (isPolicyInheritanceEnabledForGroup(matchingGroup, domainId)) {
            throw new PolicyLockedException("error.policy.invalidArgument.policyInheritance");
        }
    }

    @Override
    @Transactional(rollbackFor = RootException.class)
    @Auditable
    public boolean isPolicyAssigned(String policyId, String domainId) throws DAOException, InvalidArgumentException {
        // The lookup goes from domain to its group tree to the root group, then checks that group
        // and its subgroups. A domain missing, or lacking a target id, raises
        // InvalidArgumentException, and so does a missing tree.
        GUID domainGuid = GUIDGenerator.generateGUIDFromString(domainId);
        SemDomain domain = dbConfigManager.getSemDomainObject(domainGuid);
        if ((domain != null) && (domain.getObjReference() !=  null) && (domain.getObjReference().getTargetId() != null)) {
            GUID groupTreeGuid = GUIDGenerator.generateGUIDFromString(domain.getObjReference().getTargetId());
            SemClientGroupTree groupTree = dbConfigManager.getSemClientGroupTreeObject(groupTreeGuid, domainGuid);
            if (groupTree == null) {
                logger.error("Cannot find SemClientGroupTree by ID " + groupTreeGuid);
                throw new InvalidArgumentException("Cannot find SemClientGroupTree!");
            }
            return isPolicyAssignedFromGroupAndSubGroup(domainGuid, groupTree.getSemClientGroup(), policyId);
        } else {
            logger.error("Cannot find domain by domain ID " + domainGuid);
            throw new InvalidArgumentException("Cannot find SemDomain!");
        }
    }

    @Override
    @Transactional(rollbackFor = RootException.class)
    @Auditable(method = "REST API")
    public void auditLogToDatabase(String remoteHostAddr, String url, String method) {

    }

    @Override
    public Communication getCommunicationSettings(String domainId, String groupId, String locationId)
            throws DAOException, ObjectNotFoundException
        {
        GUID domainGuid = new GUID(domainId);

        SemClientGroup clientGroup = clientManager.getClientGroup(groupId, domainId);
        if (clientGroup == null) {
            logger.error("getExternalCommunicationSettings - group cannot be found");
            String errorDescription = rb.getMessage("error.policy.invalidArgument.groupNotFound", new Object[]{groupId});
            throw new ObjectNotFoundException(errorDescription);
        }

        // Settings are read from the agent policy of the group returned by
        // getParentPolicyClientGroup, not from the requested group itself.
        SemClientGroup parentGroup = getParentPolicyClientGroup(clientGroup, domainId);
        SemAgentPolicy semAgentPolicy = getAgentPolicy(parentGroup, domainId);
        // Location specific settings not requested; retrieve group communication
        if (null == locationId) {
            return semAgentPolicy.getCommunication();
        }

        // Location specific settings requested
        boolean retrieved = false;
        Communication communication = null;
        SemLocationConfig semLocConf;
        AutoLocation autoLocation = semAgentPolicy.getAutoLocation();
        LocationArray locationArray = autoLocation.getLocationArray();
        // Get group default location id (if requested)
        if ("default".equalsIgnoreCase(locationId)) {
            // After this mapping, the resolved default location id, not the word "default", is
            // matched below and shown in the not-found message.
            locationId = locationArray.getDefaultLocation();
        }
        for (Location loc: locationArray.getLocation()) {
            // Location ids are compared case-insensitively, and only the first match is used.
            if (!locationId.equalsIgnoreCase(loc.getId())) {
                continue; // Not this location
            }

            // This is the location we are looking for
            ObjReference objRefLocation = loc.getObjReference();
            String locationConfigId = objRefLocation.getTargetId();

            semLocConf = dbConfigManager.getSemLocationConfigObject(new GUID(locationConfigId), domainGuid);

            // Check if location has a optCommunication
            communication = semLocConf.getOptCommunication();
            // Check if location is configured to use group's communication settings
            if (communication == null) {
                // A location without its own communication settings falls back to the group's
                // agent policy settings.
                communication = semAgentPolicy.getCommunication();
            }

            retrieved = true;
            break;
        }

        // No location found for group. Throw exception
        if (!retrieved) {
            // The message carries the group id and the location id that was searched, after any
            // default mapping.
            logger.error("getExternalCommunicationSettings - location cannot be found");
            String errorDescription = rb.getMessage("error.policy.invalidArgument.locationNotFound",
                    new Object[]{groupId, locationId});
            throw new ObjectNotFoundException(errorDescription);
        }

        return communication;
    }

    /**
     * Gets the agent policy that applies to the client group.
     * @param domainId
     * @param groupId
     * @return the agent policy of the group's policy parent
     */
    @Override
    public SemAgentPolicy getSemAgentPolicy(String domainId, String groupId) throws DAOException, ObjectNotFoundException {

        SemClientGroup clientGroup = clientManager.getClientGroup(groupId, domainId);
        // An unknown group is reported by ObjectNotFoundException rather than a null policy.
        if (clientGroup == null) {
            throw new ObjectNotFoundException("error.policy.invalidArgument.groupNotFound");
        }

        SemClientGroup parentGroup = getParentPolicyClientGroup(clientGroup, domainId);
        SemAgentPolicy  agentPolicy = getAgentPolicy(parentGroup, domainId);

        return agentPolicy;
    }

    /**
     * Get one server information
     *
     * @param comm
     * @param domainId
     * @return server list
     */
    @Override
    public SemServerList getServerList(Communication comm, String domainId)
            throws DAOException, ObjectNotFoundException {
        ObjReference objRef = comm.getObjReference();
        String targetId = objRef.getTargetId();
        String targetType = objRef.getTargetType();
        String name = null;
        String desc = null;

        // For the default list, the name is built from the local site's name and no stored list is
        // read.
        if (targetType.equals("DefaultServerList")) {
            final String siteName = serverDao.getLocalSite().getName();

            name = rb.getMessage("info.groups.listnameDefPolicyManagerList", new Object[]{siteName});
            desc = rb.getMessage("info.groups.descriptionPolicyList");
        } else {
            SemServerList serverList = (SemServerList)dbConfigManager.getTopLevelObject(new GUID(targetId), "SemServerList", new GUID(domainId));
            if (null != serverList) {
                name = serverList.getName();
                desc = serverList.getOptDescription();
            }
        }

        // Only the name and description are copied into a fresh object, so the returned list
        // carries no id.
        SemServerList serverList = new SemServerList();
        serverList.setName(name);
        serverList.setOptDescription(desc);

        return serverList;
    }

	@Override
	public SemServerList getCommunicationServerList(String defaultSiteName, String targetType, Communication comm,
			String domainId) throws DAOException, ObjectNotFoundException {
		ObjReference objRef = comm.getObjReference();
		String targetId = objRef.getTargetId();
		// A null targetType falls back to the type stored in the communication reference.
		if (targetType == null) {
			targetType = objRef.getTargetType();
		}
		String name = null;
		String desc = null;
		SemServerList serverList = new SemServerList();
		serverList.setId(targetId);

		try {
			SiteTO siteTO = serverManager.retrieveLocalSite();
			// The defaultSiteName argument is always replaced by the local site's name, so the
			// caller's value is never used; any failure looking up the local site becomes an
			// ObjectNotFoundException.
			defaultSiteName = siteTO.getName();
		} catch (Exception ex) {
			throw new ObjectNotFoundException("Unable to fid local site" + ex.getMessage());
		}
		if (targetType.equals("DefaultServerList")) {
			TopLevelObject[] topLevelObjects = dbConfigManager.getTopLevelObjectsByType("SemSite", null);
			if ((null != topLevelObjects) && (topLevelObjects.length > 0)) {
				// With several sites, their names are matched below. With exactly one, it is cast
				// to SemSite and used only if its name matches. With none, or a null array, name
				// and description stay null and the id stays the reference's target id.
				if (topLevelObjects.length != 1) {
					HashMap<String, String> sites = new HashMap<>();
					for (int i = 0; (null != topLevelObjects && i < topLevelObjects.length); i++) {
						TopLevelObject topLevelObject = topLevelObjects[i];
						if (topLevelObject != null && topLevelObject.getId() != null
								&& topLevelObject.getMetadataAttributes() != null
								&& topLevelObject.getMetadataAttributes().getName() != null) {
							sites.put(topLevelObject.getId(), topLevelObject.getMetadataAttributes().getName());
						}
					}
					HashMap<String, String> siteNames = new HashMap<>();
					Iterator<Map.Entry<String, String>> siteNamesCurrent = sites.entrySet().iterator();
					while (siteNamesCurrent.hasNext()) {
						Map.Entry<String, String> siteCurrent = siteNamesCurrent.next();
						String id = siteCurrent.getKey();
						String nameCurrent = siteCurrent.getValue();
						// skip sites without a name
						if (StringUtils.isBlank(nameCurrent)) {
							continue;
						}
						// The first site whose name matches the local site case-insensitively
						// supplies the list id, name and description. HashMap iteration order is
						// unspecified, so if two sites share a name, which id wins is not fixed.
						if (defaultSiteName.equalsIgnoreCase(nameCurrent)) {
							name = rb.getMessage("info.groups.listnameDefPolicyManagerList",
									new Object[] { nameCurrent });
							desc = rb.getMessage("info.groups.descriptionPolicyList");
							serverList.setId(id);
							break;
						}
					}
					
				} else {
					String siteName = ((SemSite) topLevelObjects[0]).getName();
					if (defaultSiteName.equalsIgnoreCase(siteName)) {
						name = rb.getMessage("info.groups.listnameDefPolicyManagerList",
								new Object[] {defaultSiteName});
						desc = rb.getMessage("info.groups.descriptionPolicyList");
						serverList.setId(((SemSite) topLevelObjects[0]).getId());
					}
				}
			}
		} else {
			// For a named list, the stored object replaces the placeholder built above, including
			// its id.
			SemServerList storedList = (SemServerList)dbConfigManager.getTopLevelObject(new GUID(targetId), "SemServerList", new GUID(domainId));
			if (null != storedList) {
				serverList = storedList;
				name = serverList.getName();
				desc = serverList.getOptDescription();
			}
		}
		serverList.setName(name);
		serverList.setOptDescription(desc);
		return serverList;
	}

    /**
     * Gets Communication Settings for the Client Group from the agent policy of its policy parent.
     *
     * @param groupId
     * @param domainId
     * @return Communication Object
     */
    @Override
    public Communication getCommunicationSettings(String groupId, String domainId)
            throws DAOException, ObjectNotFoundException {
        SemClientGroup clientGroup = clientManager.getClientGroup(groupId, domainId);
        if (clientGroup == null) {
            throw new ObjectNotFoundException("error.policy.invalidArgument.groupNotFound");
        }
        SemClientGroup parentGroup = getParentPolicyClientGroup(clientGroup, domainId);
        SemAgentPolicy agentPolicy = getAgentPolicy(parentGroup, domainId);
        return agentPolicy.getCommunication();
    }

    @Override
    public String getPolicyIdAssignedToGroup(String domainId, String groupId, String policyType) throws DAOException {

        SemClientGroup matchingGroup = clientManager.getClientGroup(groupId, domainId);

        // parent group with a policy
        matchingGroup = getParentPolicyClientGroup(matchingGroup, domainId);
        SemAgentPolicy semAgentPolicy = getAgentPolicy(matchingGroup, domainId);

        // Lucontent policy
        if (policyType.equals("lucontent")) {
            LuContentSelection luContentSelection = semAgentPolicy.getOptLuContentSelection();
            if (luContentSelection == null) {
                return null;
            }
            ObjReference objReference = luContentSelection.getObjReference();
            if (objReference == null) {
                return null;
            }
            return objReference.getTargetId();
        } else if (policyType.equals("customips")) {  // CUST IPS
            IDS idsLib = semAgentPolicy.getOptIDS();
            if (idsLib == null) {
                return null;
            }

            // Cust IPS references
            Vector<ObjReference> objReference = idsLib.getObjReference();
            List<String> policyIdList = new ArrayList<>();
            for (ObjReference obj : objReference) {
                if (obj.getTargetId() != null) {
                    policyIdList.add(obj.getTargetId());
                }
            }
            // Null target ids are skipped. For example, references to "a", null and "b" give
            // "a,b". If the IDS has no references, this returns an empty string.
            return String.join(",", policyIdList);
        } else {
            return "";
        }
    }

    @Override
    public List<PolicyTO> getPoliciesSummary(String domainId, String groupId, String locationId, Boolean quarantine)
            throws InvalidArgumentException, DAOException, ObjectNotFoundException {
        // check whether policy inheritance is enabled on this group
        Boolean policyInheritanceEnabled = null;
        SemGroupPolicy semGroupPolicy = getGroupPolicyByGroupId(groupId, domainId);
        if (null != semGroupPolicy) {
            Inheritance policyInheritance = semGroupPolicy.getInheritance();
            // This stays null when the group has no SemGroupPolicy, so callers see three states:
            // inherited, not inherited, or unknown.
            policyInheritanceEnabled =
                            policyInheritance != null && Inheritance.USE_PARENT.equals(policyInheritance.getMode());
        }

        // check group validity (will throw ObjectNotFoundException if group id does not exist)
        Location location = getGroupLocation(domainId, groupId, locationId);

        List<PolicyTO> policies = new ArrayList<>();

        // there can be only one location, so get the applied policy array from that
        SemLocationConfig locationConfig = dbConfigManager.getSemLocationConfigObject(new GUID(location.getObjReference().getTargetId()), new GUID(domainId));
        AppliedPolicyArray policyArray = locationConfig.getOptAppliedPolicyArray();
        // check whether the group has any configured policies
        if (policyArray != null) {

            ObjReference appliedObj = null;
            ObjReference localObj = null;
            String appliedObjTargetId = null;
            String appliedObjTargetType = null;
            String localObjTargetId = null;
            PolicyTO policyTo = null;
            boolean isShared = true;

            // Get the policy types that are possible to be applied to locations
            Set<PolicyTypeEnum> policyTypes = PolicyTypeEnum.getLocationSpecificPolicyTypes();

            for (PolicyTypeEnum policyType : policyTypes) {

                // The quarantine argument is unboxed here, so it must not be null. True reads the
                // quarantine and local quarantine slots of each type; false reads the applied and
                // local slots.
                if (quarantine) {
                    logger.debug("getPoliciesSummary>> Process policy type name: "
                            + policyType.getTypeName() + ", quarantine policy name: " + policyType.getQuarantinePolicyName());
                    // get the applied policy object
                    appliedObj = policyArray.getObjReferenceByTypeAndName(policyType.getTypeName(), policyType.getQuarantinePolicyName());
                    if (appliedObj != null) {
                        appliedObjTargetId = appliedObj.getTargetId();
                        // get the corresponding local policy name
                        String localQuarantinePolicyName = policyType.getLocalQuarantinePolicyName();
                        appliedObjTargetType = appliedObj.getTargetType();
                        logger.debug("getPoliciesSummary>> Applied obj targetId: "
                                + appliedObjTargetId + ", targetType: " + appliedObjTargetType + ", local quarantinePolicyName: " + localQuarantinePolicyName);
                        // These variables are declared outside the loop, so isShared must be reset
                        // for every policy type; otherwise a local policy found for an earlier
                        // type would mark this one as not shared.
                        isShared = true;
                        if (localQuarantinePolicyName != null) {
                            // given the local policy name above, retrieve the object reference, and obtain the id from that object reference
                            localObj = policyArray.getObjReferenceByTypeAndName(policyType.getTypeName(), localQuarantinePolicyName);
                            if (localObj != null) {
                                localObjTargetId = localObj.getTargetId();
                                logger.debug("getPoliciesSummary>> local obj targetId: " + localObjTargetId);
                                // if the two ids are the same, then the policy is local
                                if (localObjTargetId.equals(appliedObjTargetId)) {
                                    isShared = false;
                                }
                            }
                        }
                        policyTo = PolicyHelper.populatePolicyTo(policyType.getShortName(), new GUID(appliedObjTargetId), appliedObjTargetType,
                                new GUID(domainId), isShared, policyInheritanceEnabled, dbConfigManager);
                        policies.add(policyTo);
                    }
                } else {
                    logger.debug("getPoliciesSummary>> Process policy type name: "
                            + policyType.getTypeName() + ", applied name: " + policyType.getAppliedName());
                    // get the applied policy object
                    appliedObj = policyArray.getObjReferenceByTypeAndName(policyType.getTypeName(), policyType.getAppliedName());
                    if (appliedObj != null) {
                        appliedObjTargetId = appliedObj.getTargetId();
                        appliedObjTargetType = appliedObj.getTargetType();
                        logger.debug("getPoliciesSummary>> Applied obj targetId: "
                                + appliedObjTargetId + ", targetType: " + appliedObjTargetType + ", local policyName: " + policyType.getLocalPolicyName());
                        isShared = true;
                        if (policyType.getLocalPolicyName() != null) {
                            // given the local policy name above, retrieve the object reference, and obtain the id from that object reference
                            localObj = policyArray.getObjReferenceByTypeAndName(policyType.getTypeName(), policyType.getLocalPolicyName());
                            if (localObj != null) {
                                localObjTargetId = localObj.getTargetId();
                                logger.debug("getPoliciesSummary>> local obj targetId: " + localObjTargetId);
                                // if the two ids are the same, then the policy is local
                                if (localObjTargetId.equals(appliedObjTargetId)) {
                                    isShared = false;
                                }
                            }
                        }
                        policyTo = PolicyHelper.populatePolicyTo(policyType.getShortName(), new GUID(appliedObjTargetId), appliedObjTargetType,
                                new GUID(domainId), isShared, policyInheritanceEnabled, dbConfigManager);
                        policies.add(policyTo);
                    }
                }
            }
        }
        return policies;
    }

    @Override
    public List<PolicyTO> getCloudAppliedPoliciesSummary(List<PolicyTO> cloudPolicies, String groupId, String domainId,
            List<String> policyTypes) throws InvalidArgumentException, DAOException, ObjectNotFoundException {
        // Blank group or domain ids are rejected before any lookup. An unknown group raises
        // ObjectNotFoundException.
        if (StringUtils.isBlank(groupId) || StringUtils.isBlank(domainId)) {
            throw new InvalidArgumentException(rb.getMessage("error.webservice.invalidArgument"));
        }

        SemClientGroup clientGroup = clientManager.getClientGroup(groupId, domainId);
        if (clientGroup == null) {
            throw new ObjectNotFoundException("error.policy.invalidArgument.groupNotFound");
        }
        for (String policyType : policyTypes) {
            // A PolicyOverride type is looked up twice, whitelist first, then blacklist. Every
            // other type is looked up once with no subtype.
            if (policyType.equals("PolicyOverride")) {
                getCloudAppliedPolicies(cloudPolicies, clientGroup, domainId, policyType, "whitelist", Boolean.FALSE);
                getCloudAppliedPolicies(cloudPolicies, clientGroup, domainId, policyType, "blacklist", Boolean.FALSE);
            } else {
                getCloudAppliedPolicies(cloudPolicies, clientGroup, domainId, policyType, null, Boolean.FALSE);
            }

        }
        // The list returned is the same object the caller passed in.
        return cloudPolicies;
    }

    /**
     * Get the cloud applied policies for a given group
     *
     * @param cloudPolicies     List to be filled with the policies
     * @param semClientGroup    The group to query
     * @param domainId          The domain id
     * @param policyType        The policy type
     * @param policySubType     The policy sub type, used for PolicyOverride
     * @param isProcessingParentGroup whether the policy comes from a parent group
     * @throws com.lanretro.sepm.core.exception.ObjectNotFoundException
     * @throws DAOException
     * @throws InvalidArgumentException
     */

    private void getCloudAppliedPolicies(List<PolicyTO> cloudPolicies, SemClientGroup semClientGroup, final String domainId, final String policyType, final String policySubType, Boolean isProcessingParentGroup) throws ObjectNotFoundException, DAOException, InvalidArgumentException {

        // Start from the SemGroupPolicy object that is associated with the SemClientGroup object
        SemGroupPolicy semGroupPolicy = getGroupPolicyByGroupId (semClientGroup.getId(), domainId);

        // Get the Cloud Applied Policy array
        CloudAppliedPolicyArray cloudAppliedPolicyArray = semGroupPolicy.getOptCloudAppliedPolicyArray();
        // A group without its own array borrows the nearest ancestor's array, so any policy found
        // through it is reported as inherited. That array only serves this level's lookup; a miss
        // still recurses from this group's own parent.
        if (cloudAppliedPolicyArray == null) {
            isProcessingParentGroup = Boolean.TRUE;
            cloudAppliedPolicyArray = getCloudAppliedPolicyArray( semClientGroup, domainId);
        }

        // Get the ObjReference object that points to the Cloud Applied Policy for the given policyType
        if (cloudAppliedPolicyArray != null) {
            ObjReference policyRef = null;
            PolicyTO cloudPolicyTo = new PolicyTO();
            // The short name is set for every type before branching, and the id and name are
            // filled in later.
            cloudPolicyTo.setShortName(PolicyTypeEnum.getPolicyType(policyType).getShortName());

            // Mark as cloud policy
            cloudPolicyTo.setCloudPolicy(true);

            // set domain id the same as origin object
            cloudPolicyTo.setDomainId(domainId);

            if (policyType.equals("MemPolicy")) {
                policyRef = cloudAppliedPolicyArray.getObjReferenceByTypeAndName("MemPolicy", "CloudMemPolicyApplied");

            } else if (policyType.equals("HidPolicy")) {
                policyRef = cloudAppliedPolicyArray.getObjReferenceByTypeAndName("HidPolicy", "CloudHidPolicyApplied");

            } else if (policyType.equals("TdadPolicy")) {
                policyRef = cloudAppliedPolicyArray.getObjReferenceByTypeAndName("TdadPolicy", "ExternalTdadPolicyApplied");

            // Sub type of Policy Override which is either 'blacklist' or 'whitelist'
            } else if (policyType.equals("PolicyOverride")) {
                // Ensure that Sub Type is valid
                if (policySubType == null || policySubType.isEmpty() ) {
                    logger.error("getCloudAppliedPolicies> policyType {}: Policy Sub Type is null or empty.", policyType);

                } else {
                    if (policySubType.equals("whitelist")) {
                        policyRef = cloudAppliedPolicyArray.getObjReferenceByTypeAndName("PolicyOverride", "CloudWhiteListPolicyOverrideApplied");

                    } else if (policySubType.equals("blacklist")) {
                        policyRef = cloudAppliedPolicyArray.getObjReferenceByTypeAndName("PolicyOverride", "CloudBlackListPolicyOverrideApplied");

                    } else {
                        logger.error("getCloudAppliedPolicies> policyType {}: subType: {} is not supported in cloud. Skipping update-group-cloud-policy details", policyType, policySubType);
                    }
                }

            } else if (policyType.equals("external-communication")) {
                cloudPolicyTo.setId("external-communication");
                cloudPolicyTo.setName("external-communication");

             } else {
                logger.warn("getCloudAppliedPolicies> policyType (" + policyType + ") is not supported in cloud. Skipping update-group-cloud-policy details");
            }

            // When no reference is found here (an unsupported type, a bad or unsupported sub type,
            // or a type simply not set in this array), the search goes on in the parent group with
            // the inherited flag on. Once the parent is not a SemClientGroup, the walk ends and
            // nothing is added to the list.
            if (policyRef == null) {
                // Groups are part of hierarchy, so get its parent group
                AbstractSchema parent = semClientGroup.getParent();
                if (parent != null && parent instanceof SemClientGroup) {
                    getCloudAppliedPolicies (cloudPolicies, (SemClientGroup)parent, domainId, policyType, policySubType, Boolean.TRUE);
                }

            } else {
                if (!(policyType.equals("external-communication"))) {
                    String targetId = policyRef.getTargetId();
                    String targetType = policyRef.getTargetType();

                    TopLevelObject targetPolicy = dbConfigManager.getTopLevelObject(new GUID(targetId), targetType, new GUID(domainId));

                    // A target of any other type sets the transfer object to null, so nothing is
                    // added. Each cast relies on the stored object matching its reference's target
                    // type.
                    switch (targetType) {
                        case "MemPolicy":
                            MemPolicy mp = (MemPolicy) targetPolicy;
                            cloudPolicyTo.setId(mp.getId());
                            cloudPolicyTo.setName(mp.getName());
                            // True when the reference was found through a parent group or a
                            // borrowed ancestor array.
                            cloudPolicyTo.setInheritedPolicy(isProcessingParentGroup);
                            break;
                        case "HidPolicy":
                            HidPolicy hidp = (HidPolicy) targetPolicy;
                            cloudPolicyTo.setId(hidp.getId());
                            cloudPolicyTo.setName(hidp.getName());
                            cloudPolicyTo.setInheritedPolicy(isProcessingParentGroup);
                            break;
                        case "TdadPolicy":
                            TdadPolicy tdadp = (TdadPolicy) targetPolicy;
                            cloudPolicyTo.setId(tdadp.getId());
                            cloudPolicyTo.setName(tdadp.getName());
                            cloudPolicyTo.setInheritedPolicy(isProcessingParentGroup);
                            break;
                        case "PolicyOverride":
                            PolicyOverride po = (PolicyOverride) targetPolicy;
                            cloudPolicyTo.setId(po.getId());
                            cloudPolicyTo.setName(po.getName());
                            cloudPolicyTo.setInheritedPolicy(isProcessingParentGroup);
                            break;
                        default:
                            cloudPolicyTo = null;
                            break;
                    }

                    if (cloudPolicyTo != null) {
                        cloudPolicies.add(cloudPolicyTo);
                    }

                }
            }

        }
    }

    /**
     * Get the cloud applied policy array for a given group, walking up to its parents.
     *
     * @param semClientGroup  the group
     * @param domainId        domain id
     * @return                CloudAppliedPolicyArray, null if not found.
     * @throws ObjectNotFoundException
     * @throws DAOException
     */
    private CloudAppliedPolicyArray getCloudAppliedPolicyArray(SemClientGroup semClientGroup, final String domainId) throws ObjectNotFoundException, DAOException {
        // Returns the nearest array found walking up from this group. Returns null when no group
        // up to the top has one, or when the group is null.
        CloudAppliedPolicyArray cloudAppliedPolicyArray = null;
        if (semClientGroup != null) {

            String semClientGroupId = semClientGroup.getId();
            String semClientGroupName = semClientGroup.getName();

            // Start from the group's SemGroupPolicy object
            SemGroupPolicy semGroupPolicy = getGroupPolicyByGroupId (semClientGroupId, domainId);

            // Get the Cloud Applied Policy array
            cloudAppliedPolicyArray = semGroupPolicy.getOptCloudAppliedPolicyArray();
            if (cloudAppliedPolicyArray == null) {
                // Groups are part of hierarchy, so get its parent group
                logger.debug("getCloudAppliedPolicyArray>> Cloud not find Cloud Applied Policy for groupId: {}, groupName: {}, checking its parent...", semClientGroupId, semClientGroupName);
                AbstractSchema parent = semClientGroup.getParent();
                if (parent != null && parent instanceof SemClientGroup) {
                    return getCloudAppliedPolicyArray((SemClientGroup) parent, domainId);

                } else {
                    logger.debug("getCloudAppliedPolicyArray>> Cannot find parent. groupId: {}", semClientGroupId);
                    return null;
                }

            } else {
                logger.debug("getCloudAppliedPolicyArray>> Found Cloud Applied Policy for groupId: {}, groupName: {}", semClientGroupId, semClientGroupName);
                return cloudAppliedPolicyArray;
            }

        } else {
            logger.debug("getCloudAppliedPolicyArray>> SemClientGroup is null.");
            return null;
        }
    }
    /**
     * Iterate through all the location objects to find the
     * name of the location with the given location id.
     *
     * @param groupId    The group id
     * @param locationId The location id
     * @param domainId   The domain id
     * @return The location name
     * @throws DAOException
     * @throws ObjectNotFoundException
     * @throws PolicyLockedException
     */
    private String getLocationName(String groupId, String locationId, String domainId) throws ObjectNotFoundException, DAOException, PolicyLockedException {

        SemClientGroup matchingGroup;
        SemAgentPolicy semAgentPolicy;
        AutoLocation autoLocation;
        LocationArray locationArray;
        String locationName = null;

        // A blank group or location id, or an empty domain id, skips the lookup and ends in the
        // location-not-found exception below. The domain id is only checked for emptiness, so a
        // whitespace value goes on to the lookup.
        if (StringUtils.isBlank(groupId) || StringUtils.isBlank(locationId) || StringUtils.isEmpty(domainId)) {
            //fall through to the following ObjectNotFoundException.
        }
        else {
            matchingGroup = clientManager.getClientGroup(groupId, domainId);

            if (matchingGroup == null) {
                throw new ObjectNotFoundException("error.policy.invalidArgument.groupNotFound");
            }

            // A group that inherits policy is rejected instead of resolving names from locations
            // it does not own.
            if (isPolicyInheritanceEnabledForGroup(matchingGroup, domainId)) {
                throw new PolicyLockedException("error.policy.invalidArgument.policyInheritance");
            }

            semAgentPolicy = getAgentPolicy(matchingGroup, domainId);

            autoLocation = semAgentPolicy.getAutoLocation();

            locationArray = autoLocation.getLocationArray();

            // "default", in any letter case, stands for the array's default location id.
            if ("default".equalsIgnoreCase(locationId)) {
                locationId = locationArray.getDefaultLocation();
            }

            /* Now the location array can be traversed to find matching location name */

            Vector<Location> allLocations = locationArray.getLocation();

            for (Location location : allLocations) {
                String currentLocationId = location.getId();

                // Ids are matched exactly and case-sensitively, and the first location with the id
                // wins.
                if (locationId.equals(currentLocationId)) {

                    locationName = location.getName();
                    break;
                }
            }
        }
        /* Handling the null location name or location id by throwing an exception */

        if (locationName != null) {
            return locationName;
        }
        else
        {
            throw new ObjectNotFoundException("error.policy.invalidArgument.locationIdNotFound");
        }
    }

    /**
     * Fetch the Sem Agent Policy object for the given domain and group
     *
     * @param domainGuid
     * @param group
     * @return SemAgentPolicy
     * @throws DAOException
     */
    private SemAgentPolicy getSemAgentPolicy (GUID domainGuid, SemClientGroup group) throws DAOException {
        // Get SemGroupPolicy
        SemGroupPolicy groupPolicy = dbConfigManager.getSemGroupPolicyObject(GUIDGenerator.generateGUIDFromString(group.getObjReference().getTargetId()),
                domainGuid, false);
        // Only a group whose inheritance mode is USE_LOCAL yields an agent policy. A missing group
        // policy, a missing inheritance object or any other mode gives null, and the first
        // SemAgentPolicy reference wins.
        if (groupPolicy != null && groupPolicy.getInheritance() != null && Inheritance.USE_LOCAL.equals(groupPolicy.getInheritance().getMode())) {
            // Get SemAgentPolicy
            for (ObjReference ref:groupPolicy.getObjReference()) {
                if (ref.getTargetType().equals("SemAgentPolicy")) {
                    GUID agentPolicyGuid = GUIDGenerator.generateGUIDFromString(ref.getTargetId());
                    return dbConfigManager.getSemAgentPolicyObject(agentPolicyGuid, domainGuid);
                }
            }
        }

        return null;
    }

    /**
     * Get Low Bandwidth settings
     *
     * @param externalCommunication
     *
     * @return AmlLowBandwidth
     */
    private AmlLowBandwidth getAmlLowBandwidth(ExternalCommunication externalCommunication) {

        AmlLowBandwidth amlLowBandwidth = null;

        if (externalCommunication != null) {
            amlLowBandwidth = externalCommunication.getOptAmlLowBandwidth();
        }

        // With no stored settings, a fresh object is used, so the result is never null.
        if (amlLowBandwidth == null) {
            amlLowBandwidth = new AmlLowBandwidth();
        }


        // Every unset field is filled from its schema default, so callers get a value for all four
        // settings.
        if (amlLowBandwidth.getOptEnableLowBandwidth() == null) {
            amlLowBandwidth.setOptEnableLowBandwidth(amlLowBandwidth.getDefEnableLowBandwidth());
        }

        if (amlLowBandwidth.getOptNetworkWeeklyBandwidthLimitKb()   == null) {
            amlLowBandwidth.setOptNetworkWeeklyBandwidthLimitKb(amlLowBandwidth.getDefNetworkWeeklyBandwidthLimitKb());
        }

        if (amlLowBandwidth.getOptEnableLowConnectivity()   == null) {
            amlLowBandwidth.setOptEnableLowConnectivity(amlLowBandwidth.getDefEnableLowConnectivity());
        }

        if (amlLowBandwidth.getOptEnableLowConnectivityClient() == null) {
            amlLowBandwidth.setOptEnableLowConnectivityClient(amlLowBandwidth.getDefEnableLowConnectivityClient());
        }

        return amlLowBandwidth;
    }


    /**
     * Set Low Bandwidth settings
     *
     * @param extComm       an ExternalCommunication object
     * @param lbFrom        an AmlLowBandwidth object
     *
     * @return an ExternalCommunication object with AmlLowBandwidth object
     *
     * @throws ObjectNotFoundException
     */
    private ExternalCommunication setAmlLowBandwidth(ExternalCommunication extComm, AmlLowBandwidth lbFrom) throws ObjectNotFoundException {
        if (extComm == null) {
            extComm = new ExternalCommunication();
        }
        AmlLowBandwidth lbTo = extComm.getOptAmlLowBandwidth();

        if (lbTo == null) {
            lbTo = new AmlLowBandwidth();
        }

        // Scalar settings are copied as they are, nulls included, so an unset value in lbFrom
        // clears the stored value instead of keeping it.
        lbTo.setOptEnableLowBandwidth(lbFrom.getOptEnableLowBandwidth());
        lbTo.setOptEnableLowConnectivity(lbFrom.getOptEnableLowConnectivity());
        lbTo.setOptEnableLowConnectivityClient(lbFrom.getOptEnableLowConnectivityClient());

        lbTo.setOptNetworkWeeklyBandwidthLimitKb(lbFrom.getOptNetworkWeeklyBandwidthLimitKb());

        // Replace entries with the same moniker, add the others
        for (ContentMinimumAge minimumAge : lbFrom.getContentMinimumAge()) {
            for(ContentMinimumAge toMinimumAge : lbTo.getContentMinimumAge())
            {
                if(toMinimumAge.getMoniker().equals(minimumAge.getMoniker()))
                {
                    lbTo.removeContentMinimumAge(toMinimumAge);
                    // Leave the inner loop right after the removal so iteration does not continue
                    // over the changed collection. At most one stored entry is removed per
                    // incoming entry.
                    break;
                }
            }
            lbTo.addContentMinimumAge(minimumAge);
        }
        extComm.setOptAmlLowBandwidth(lbTo);
        return extComm;

    }


    /**
     * Recursively traverse the group tree to tell whether group or any sub-group
     * has been assigned policy with given Guid.
     *
     * @param domainGuid The domain id
     * @param group      The current group being processed
     * @param policyId   The policy Id
     * @return boolean   Inidcating whether group or any of its subgroup is using
     * the given policy
     * @throws DAOException
     */
    private boolean isPolicyAssignedFromGroupAndSubGroup(GUID domainGuid, SemClientGroup group, String policyId) throws DAOException {
        boolean assigned = false;

        // Null for groups without a local agent policy, which skips their own locations.
        SemAgentPolicy agentPolicy = getSemAgentPolicy(domainGuid, group);
        if (agentPolicy != null) {
            AutoLocation autoLocation = agentPolicy.getAutoLocation();
            LocationArray locationArray = autoLocation.getLocationArray();
            Vector<Location> locations = locationArray.getLocation();
            for (Location location : locations) {
                GUID locationConfigGuid = GUIDGenerator.generateGUIDFromString(location.getObjReference().getTargetId());
                // Every location is expected to point to an existing location config.
                SemLocationConfig locationConfig = this.dbConfigManager.getSemLocationConfigObject(locationConfigGuid, domainGuid);
                AppliedPolicyArray appliedPolicyArray = locationConfig.getOptAppliedPolicyArray();
                if (appliedPolicyArray != null) {
                    Vector<ObjReference> objRefs = appliedPolicyArray.getObjReference();
                    for (ObjReference objRef : objRefs) {
                        // Policy ids are compared ignoring case.
                        if (policyId.equalsIgnoreCase(objRef.getTargetId())) {
                            assigned = true;
                            break;
                        }
                    }
                }
                if (assigned) {
                    break;
                }
            }
        }

        // Subgroups are searched depth-first only when this group's own locations gave no match. A
        // group without a local agent policy is not checked itself, but its subgroups still are.
        // The result is true on the first match anywhere below.
        if (!assigned) {
            for (SemClientGroup subGroup : group.getSemClientGroup()) {
                assigned = isPolicyAssignedFromGroupAndSubGroup(domainGuid, subGroup, policyId);
                if (assigned) {
                    break;
                }
            }
        }

        return assigned;
    }

    /**
     * Builds an applied image in NORMAL mode that refers to the image by id under a fixed
     * reference name.
     */
    private AppliedImage generateAppliedImage(ComputerImage image) {
        ObjReference ref = new ObjReference();
        ref.setName("ComputerImageFromATP");
        ref.setTargetType("ComputerImage");
        ref.setTargetId(image.getId());

        AppliedImage appliedImage = new AppliedImage();
        appliedImage.setObjReference(ref);
        appliedImage.setOptMode(AppliedImage.NORMAL);

        return appliedImage;
    }

    private SemGroupPolicy getSemGroupPolicy(SemClientGroup group, String domainId) throws DAOException {
        GUID domainGuid = new GUID(domainId);
        GUID grouppolicyGuid = new GUID(group.getObjReference().getTargetId());
        SemGroupPolicy groupPolicy = dbConfigManager.getSemGroupPolicyObject(grouppolicyGuid, domainGuid, false);
        // Unlike getSemAgentPolicy, a missing group policy here is an error, not a null result.
        if (groupPolicy == null) {
            throw new DAOException("error.policy.fetchGroupPolicy");
        }
        return groupPolicy;

    }

    private GUID getDomainIdForComputerImage(String computerImageId) throws DAOException {
        GUID domainidGuid = null;
        MetadataAttributes metadataAttr = metaDataMgr.getMetadataAttributes(new GUID(computerImageId), "ComputerImage", null, false);

        // Null when the image has no metadata.
        if (metadataAttr != null) {
            domainidGuid = metadataAttr.getDomain();
        }
        return domainidGuid;
    }

    /**
     * An explicit value wins, and null falls back to the schema default. Lockdown counts as
     * disabled when enable resolves to false.
     */
    private boolean isLockdownDisabled(ComputerLockdownProtection lockDown) {
        return !(lockDown.getOptEnable() == null ? lockDown.getDefEnable() : lockDown.getOptEnable());
    }

    /**
     * Whitelist mode is any state where blacklist mode does not resolve to true.
     */
    private boolean isWhitelistMode(ComputerLockdownProtection lockDown) {
        return !(lockDown.getOptBlacklistEnabled() == null ? lockDown.getDefBlacklistEnabled() : lockDown.getOptBlacklistEnabled());
    }

    private boolean isLockdownInTestMode(ComputerLockdownProtection lockDown) {
        // Same fallback rule; only the TEST mode counts as test mode.
        int mode = lockDown.getOptMode() == null ? lockDown.getDefMode() : lockDown.getOptMode();
        return mode == ComputerLockdownProtection.TEST.intValue();
    }

    /**
     * Log the policy change as a policy event.
     *
     * @param policyEventId
     *            The eventId for the change that happened.
     * @param policyEventMsgKey
     *            The key for the event message
     * @param policy
     *            The policy that has been modified
     * @throws InvalidArgumentException
     */
    private void logPolicyEvent(int policyEventId, final String policyEventMsgKey, PolicyTO policy) throws InvalidArgumentException {
        String policyDisplayName = PolicyTypeEnum.getPolicyDisplayName(policy.getType(), rb);
        // The message receives the localized type name and then the policy name, in that order.
        String eventDescription = rb.getMessage(policyEventMsgKey,  new Object[]{policyDisplayName, policy.getName()});
        logManager.insertPolicyEvent(policyEventId, eventDescription, null, policy.getDomainId(), policy.getID(), policy.getAdministratorId(), null);
    }

    private void importPolicyImpl(PolicyTO policy) throws DAOException, InvalidArgumentException, AuthorizationException {
        AbstractSchema schemaContainer = parsePolicyData(new ByteArrayInputStream(policy.getContent()));
        PolicyTypeEnum policyType = PolicyTypeEnum.getPolicyType(schemaContainer);

        // ensure type is set in PolicyTO object
        policy.setType(policyType.getTypeName());

        // Permission checks run before any database lookup, so a caller without rights fails
        // before the duplicate or domain checks.
        checkManagePolicyTypeAllowed(PermissionCheckHelper.getAdministratorTO(), policyType);
        checkEditSharedPoliciesAllowed(PermissionCheckHelper.getAdministratorTO(), policyType);

        TopLevelObject existingTlo = this.dbConfigManager.getTopLevelObjectsByNameAndType(policy.getName(),
                policy.getType(), new GUID(policy.getDomainId()));
        // A policy with the same name and type already in the domain is rejected, not overwritten.
        if (existingTlo != null) {
            throw new InvalidArgumentException("error.policy.import.duplicate");
        }

        SemDomain domain = adminDao.getDomainById(policy.getDomainId());
        if (domain == null) {
            throw new InvalidArgumentException("error.policy.invalidArgument");
        }

        // The domain object is saved only after the policy objects have been imported.
        importPolicyTopLevelObjects(policy, policyType, schemaContainer, domain);

        // Update the domain object
        this.dbConfigManager.updateTopLevelObject(domain, new GUID(domain.getId()));
    }

    private void importPolicyTopLevelObjects(PolicyTO policy, PolicyTypeEnum policyType, AbstractSchema policySchema, SemDomain sepmDomain)
            throws DAOException, InvalidArgumentException {

        // Get a set-ified list of the object IDs referred to in the ObjectPool
        Set<String> objectPoolObjectIDs = PolicyHelper.getPersistentObjReferenceIDs(this.dbConfigManager, sepmDomain);
        // Construct a new Map ensuring that we don't add *any* objects that are already in the ObjectPool
        HashMap<String, AbstractSchema> objMap = new HashMap<String, AbstractSchema>();
        TopLevelObject policyTlo = null;

        for (Transportable child : policySchema.getChildren()) {// Note that some of the children are not TopLevelObjects
            if (!(child instanceof TopLevelObject)) {
                continue;
            }
            TopLevelObject tlo = (TopLevelObject)child;
            // Children whose id is already in the domain's ObjectPool are skipped entirely, so
            // they are never re-added or re-parented. If an id repeats, the later object replaces
            // the earlier one in objMap, while policyTlo still holds the first.
            if (!objectPoolObjectIDs.contains(tlo.getId())) {// This one is not already in the ObjectPool - so add it to objMap below AND record the first one to be the policyTlo here
                objMap.put(tlo.getId(), tlo);
                // The first child, in getChildren() order, that is not already in the pool becomes
                // the primary policy. Reordering the children changes which object is stored
                // without a parent and linked into the domain.
                if (policyTlo == null) {// We're assuming the first one to be the primary/top one
                    policyTlo = tlo;
                }
            }
        }

        // Reached when the schema has no TopLevelObject children, or when every one is already in
        // the pool.
        if (policyTlo == null) {
            throw new InvalidArgumentException("error.policy.invalidArgument");
        }
        //Wash the other IDs so they don't conflict with what's already in the ObjectPool (if they even end up as DB objects)
        WashIdHelper.washIdList(policyTlo, objMap);
        GUID domainGuid = new GUID(sepmDomain.getId());

        // Here is where we finally do schema-driven validation, as this is given the fullest
        // understanding of how a policy all fits together - e.g. TOs embedded within other TOs
        //
        ArrayList<TopLevelObject> newChildObjects = new ArrayList<TopLevelObject>();// Prepare list of new embedded children to expect
        // Validation may add embedded children to newChildObjects. These are stored before the
        // primary, each parented under the primary's id.
        policyTemplateManager.schemaValidationCheckAndRemedy(policyTlo, newChildObjects);

        for (TopLevelObject obj : newChildObjects) {
            dbConfigManager.addTopLevelObject(obj, domainGuid, new GUID(policyTlo.getId()));
        }

        // Add the primary config object
        addPrimaryPolicyConfigObject(policyTlo, policy, policyType, sepmDomain);

        // Add the rest of the config objects
        for (Transportable child : objMap.values()) {// We don't touch the ones we have already dealt with
            TopLevelObject tlo = (TopLevelObject)child;
            // The primary was already stored with a null parent by addPrimaryPolicyConfigObject,
            // so adding it here would store it a second time. All the others get the primary as
            // parent.
            if (!policyTlo.getId().equals(tlo.getId())) {// We have yet to deal with this - ADD IT
                dbConfigManager.addTopLevelObject(tlo, domainGuid, new GUID(policyTlo.getId()));
            }
        }
    }

    /**
     * Stores the primary policy object and links it into the domain. The unique name and the id
     * are written back into the PolicyTO so the caller sees what was actually stored. Firewall
     * policies are forced enabled and given a Mac component if they have none. Host integrity
     * policies are migrated before storing.
     */
    private void addPrimaryPolicyConfigObject(TopLevelObject policyConfigObject, PolicyTO policy,
                                              PolicyTypeEnum policyType, SemDomain sepmDomain)
            throws DAOException, InvalidArgumentException {
        if (policyConfigObject == null || sepmDomain == null) {
            throw new InvalidArgumentException("error.policy.invalidArgument");
        }

        GUID domainGuid = null;
        domainGuid = new GUID(sepmDomain.getId());

        MetadataAttributes metadata = policyConfigObject.getMetadataAttributes();

        // NOTE: name below can be updated by the method to ensure it is unique
        String uniqueName = PolicyHelper.updateTloWithUniqueName(policy.getName(), policyConfigObject, dbConfigManager,
                domainGuid);
        metadata.setName(uniqueName);

        // The TO gets the same possibly changed name as the stored metadata, so the two stay
        // equal.
        policy.setName(uniqueName);
        policy.setId(policyConfigObject.getId());

        if (policyConfigObject instanceof FwFirewallPolicy) {
            // Enable this policy
            ((FwFirewallPolicy) policyConfigObject).setOptEnable(true);
            // Adds a macFwFirewallPolicy to it if it doesnot exists
            addMacComponentToFwPolicy((FwFirewallPolicy)policyConfigObject);
        }

        if (policyConfigObject instanceof HiHostIntegrityPolicy) {
            PolicyHelper.migrateHostIntegrityPolicy((HiHostIntegrityPolicy)policyConfigObject);
        }

        // A null parent marks this as the top object. Its children are added with this object's id
        // as their parent.
        dbConfigManager.addTopLevelObject(policyConfigObject, domainGuid, null);
        // If the domain has no ObjectPool, the object stays stored but is not linked into the
        // domain, and no error is raised.
        addPolicyToDomain(policyConfigObject, policyType, sepmDomain);
    }

    /**
     * Helper for linking a policy (as a TopLevelObject) into the domain under which is was imported.
     *
     * @param policy       TopLevelObject of the policy being imported
     * @param policyType   The type of policy chosen (the only one allowed in an imported file is expected to match
     *                     this)
     * @param sepmDomain   The DTO representing the domain under which we are to assign the imported policy
     * @throws InvalidArgumentException
     */
    private void addPolicyToDomain(ConfigObject policy, PolicyTypeEnum policyType, SemDomain sepmDomain)
            throws InvalidArgumentException {
        ObjectPool objPool = sepmDomain.getObjectPool();
        // A missing pool makes this a no-op.
        if (objPool != null) {
            ObjReference objRef = policyType.getNewObjReference();
            objRef.setTargetId(((TopLevelObject) policy).getId());
            objRef.setOptEnable(Boolean.TRUE);
            policyType.addObjReferenceToObjectPool(objRef, objPool);
        }
    }

    /**
     * Adds a Mac firewall component with default settings if the policy has none.
     * @param fwPolicy
     */
    private void addMacComponentToFwPolicy(FwFirewallPolicy fwPolicy) {

        // An existing Mac component is left untouched. Defaults are only built when none is
        // present.
        MacFwFirewallPolicy macFwFirewallPolicy = fwPolicy.getOptMacFwFirewallPolicy();
        if (macFwFirewallPolicy == null) {

            macFwFirewallPolicy = new MacFwFirewallPolicy();

            FirewallRuleSystem macFwRuleSystem = new FirewallRuleSystem();
            macFwFirewallPolicy.setOptFirewallRuleSystem(macFwRuleSystem);

            // Add default Mac Settings
            SecuritySetting macSecSett = new SecuritySetting();

            FwSmartDhcp fwSmDhcp = new FwSmartDhcp();
            // Each protection feature is enabled according to its own schema default, not
            // unconditionally.
            fwSmDhcp.setOptEnable(fwSmDhcp.getDefEnable());
            macSecSett.setOptFwSmartDhcp(fwSmDhcp);

            FwSmartDns fwSmDns = new FwSmartDns();
            fwSmDns.setOptEnable(fwSmDns.getDefEnable());
            macSecSett.setOptFwSmartDns(fwSmDns);

            FwPortScan fwPorScan = new FwPortScan();
            fwPorScan.setOptEnable(fwPorScan.getDefEnable());
            macSecSett.setOptFwPortScan(fwPorScan);

            FwDosProtection fwDosProtect = new FwDosProtection();
            fwDosProtect.setOptEnable(fwDosProtect.getDefEnable());
            macSecSett.setOptFwDosProtection(fwDosProtect);

            FwActiveResponse fwActRes = new FwActiveResponse();
            fwActRes.setOptEnable(fwActRes.getDefEnable());
            // Active response is the only feature that also needs a default abuse period.
            fwActRes.setOptDefaultAbusePeriod(fwActRes.getDefDefaultAbusePeriod());
            macSecSett.setOptFwActiveResponse(fwActRes);

            FwAntiMacSpoofing fwAntiMacSpoof = new FwAntiMacSpoofing();
            fwAntiMacSpoof.setOptEnable(fwAntiMacSpoof.getDefEnable());
            macSecSett.setOptFwAntiMacSpoofing(fwAntiMacSpoof);


            macFwFirewallPolicy.setSecuritySetting(macSecSett);

            fwPolicy.setOptMacFwFirewallPolicy(macFwFirewallPolicy);
            logger.info("Added default Mac Settings in Firewall policy - " + fwPolicy.getName());
        }
    }

    @Override
    public boolean isPolicyInheritanceEnabledForGroup(SemClientGroup semClientGroup, String domainId)
            throws DAOException {
        // Get the group's group policy object
        String semGroupPolicyId = semClientGroup.getObjReference().getTargetId();
        SemGroupPolicy semGroupPolicy = dbConfigManager.getSemGroupPolicyObject(new GUID(semGroupPolicyId), new GUID(
                domainId), false);
        Inheritance inheritance = semGroupPolicy.getInheritance();
        // With the constant on the left, a null mode counts as not inheriting, so the method
        // returns false.
        if (Inheritance.USE_PARENT.equals(inheritance.getMode())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Replaces the group-level communication reference with one for the given server list, then
     * persists the agent policy.
     */
    private void assignSemServerListToGroup(SemServerList semServerList, PolicyTypeEnum policyType,
                                            SemClientGroup semClientGroup, SemAgentPolicy semAgentPolicy, GUID domainGuid)
            throws DAOException {

        // Get the communication object from the agent policy object
        Communication comm = semAgentPolicy.getCommunication();

        // Replace the objref with the custom server list
        comm.setObjReference(createObjRefForCustomServerList(semServerList));

        // Persist the changes
        dbConfigManager.updateSemAgentPolicyObject(semAgentPolicy, domainGuid);

        logger.info("The " + policyType.getEnglishDisplayName() + " was updated to use [" + semServerList.getName()
                + "] in the group: " + semClientGroup.getName());
    }

    /**
     * Assigns the server list to one named location of the group. It throws when the location
     * inherits group communication settings, or when no location has that name.
     */
    private void assignSemServerListToLocation(SemServerList semServerList, PolicyTypeEnum policyType, SemClientGroup semClientGroup,
            SemAgentPolicy semAgentPolicy, String locationName, GUID domainGuid) throws DAOException, InvalidArgumentException {

        // Get the autoLocation object from the agent policy object
        AutoLocation autoLocation = semAgentPolicy.getAutoLocation();
        // Get the location array from the autoLocation object
        LocationArray locationArray = autoLocation.getLocationArray();

        boolean locationFound = false;

        for (Transportable item : locationArray.getLocation()) {

            Location currentLocation = (Location)item;
            String currentLocationName = currentLocation.getName();

            // Location names match case-insensitively. Only the first match is updated, because of
            // the break below.
            if (!currentLocationName.equalsIgnoreCase(locationName)) {
                continue;
            }

            SemLocationConfig semLocationConfig = dbConfigManager.getSemLocationConfigObject(new GUID(currentLocation
                    .getObjReference().getTargetId()), domainGuid);

            // Get the communication object from the semLocationConfig object
            Communication comm = semLocationConfig.getOptCommunication();
            // If this is null then the location uses group communication settings and cannot be reassigned
            if (comm == null) {
                logger.error("Can't assign the management server list to group/location: " + semClientGroup.getName()
                        + "/" + currentLocationName + ", because the location is using group communication settings.");
                throw new InvalidArgumentException("error.policy.invalidArgument.communicationInheritance");
            }

            // Replace the objref with the custom server list
            comm.setObjReference(createObjRefForCustomServerList(semServerList));

            // Persist the changes
            dbConfigManager.updateSemLocationConfigObject(semLocationConfig, domainGuid);

            logger.info("The " + policyType.getEnglishDisplayName() + " was updated to use [" + semServerList.getName()
                    + "] in the group/location: " + semClientGroup.getName() + "/" + currentLocationName);

            locationFound = true;
            break;
        }

        // Also reached when the location array is empty.
        if (!locationFound) {
            logger.warn("Unable to find the location " + locationName + " under group " + semClientGroup.getName());
            throw new InvalidArgumentException("error.policy.invalidArgument.locationNotFound", new Object[] {
                    semClientGroup.getName(), locationName });
        }
    }

    /**
     * The reference name picks the slot in the cloud applied policy array. There is at most one
     * reference per target type and name, and overwritePolicy decides whether an occupied slot is
     * retargeted or left as it is. The group policy is persisted only when the array changed.
     */
    private void assignCloudPolicyToGroup(TopLevelObject policy, PolicyTypeEnum policyType, String policySubTypeName,
            SemClientGroup semClientGroup, SemGroupPolicy semGroupPolicy, GUID domainGuid, boolean overwritePolicy, boolean quarantined)
                    throws DAOException, InvalidArgumentException {

        ObjReference objRef = policyType.getNewObjReference();
        objRef.setTargetId(policy.getId());

        boolean updategroupPolicy = false;
        CloudAppliedPolicyArray cloudAppliedPolicy = null;
        boolean replacePolicy = false;
        // policySubTypeName is read only for CE, where it must be whitelist or blacklist, compared
        // case-insensitively. For every other type it is ignored.
        if (policyType == PolicyTypeEnum.CE) {
            if (policySubTypeName.equalsIgnoreCase("whitelist")) {
                objRef.setName("CloudWhiteListPolicyOverrideApplied");
            } else if (policySubTypeName.equalsIgnoreCase("blacklist")) {
                objRef.setName("CloudBlackListPolicyOverrideApplied");
            } else {
                throw new InvalidArgumentException("error.policy.invalidPolicySubType");
            }
        } else if (policyType == PolicyTypeEnum.HID) {
            objRef.setName("CloudHidPolicyApplied");
        } else if (policyType == PolicyTypeEnum.TDAD) {
            objRef.setName("ExternalTdadPolicyApplied");
        } else if (policyType == PolicyTypeEnum.MEM) {
            objRef.setName("CloudMemPolicyApplied");
        } else if (policyType == PolicyTypeEnum.LICENSING) {
            objRef.setName("CloudLicensingSettingApplied");
        } else {
            throw new InvalidArgumentException("error.policy.invalidPolicyInfo");
        }
        // Get the cloud applied policy array
        cloudAppliedPolicy = semGroupPolicy.getOptCloudAppliedPolicyArray();
        // A newly created array is attached before the lookup, so the reference added below is
        // persisted together with it.
        if (cloudAppliedPolicy == null) {// create one if the group policy has none yet
            cloudAppliedPolicy = new CloudAppliedPolicyArray();
            semGroupPolicy.setOptCloudAppliedPolicyArray(cloudAppliedPolicy);
        }
        ObjReference oldRef = cloudAppliedPolicy.getObjReferenceByTypeAndName(objRef.getTargetType(), objRef.getName());
        if (oldRef == null) {// This is a new one
            cloudAppliedPolicy.addObjReference(objRef);
            updategroupPolicy = true;
        } else { // There is one there already
            if (overwritePolicy) {// overwrite it
                logger.warn("Overwrite the assigned policy with  policy ID: " + objRef.getTargetId());
                // The existing reference object is kept and only its target id changes, so any
                // other fields on it survive.
                oldRef.setTargetId(objRef.getTargetId());
                replacePolicy = true;
                updategroupPolicy = true;
            } else {// Nothing to do
                logger.warn("There is already an assigned policy, skip it!");
            }
        }

        String msg = null;
        if (replacePolicy) {
            msg = "The " + policyType.getEnglishDisplayName() + " was updated in the group: "
                    + semClientGroup.getName();
        } else {
            msg = "The " + policyType.getEnglishDisplayName() + " was added to the group: " + semClientGroup.getName();
        }
        logger.info(msg);

        if (updategroupPolicy) {
            // Persist the changes
            dbConfigManager.updateSemGroupPolicyObject(semGroupPolicy, domainGuid);
        }
    }

    //----------------------------------------------------------------------
    //  Unassign Policy
    //----------------------------------------------------------------------

    @Override
    public void untargetPolicesFromGroupLocations(SemClientGroup semClientGroup, 
            String[] policyTypes, GUID domainGuid, boolean recursive) throws DAOException {

        // Removes references of the given policy types from every location of the group. This
        // happens only when the group has an inheritance setting that is not USE_PARENT; a null
        // inheritance also skips the group. A missing agent policy, location array or location
        // config aborts with DAOException. Updates already persisted for earlier locations stay in
        // place.
        logger.debug("untargetPolicesFromGroupLocations: Processing SemClientGroup " + semClientGroup.getName());
        
        // Get the group policy for the group
        ObjReference objRef = semClientGroup.getObjReference();
        SemGroupPolicy groupPolicy = dbConfigManager.getSemGroupPolicyObject(
                new GUID(objRef.getTargetId()), domainGuid, false);
        
        // If inheritance set to true, we obviously cannot remove a policy from locations while inheriting
        if (groupPolicy.getInheritance() != null && 
                !Inheritance.USE_PARENT.equals(groupPolicy.getInheritance().getMode())) {

            SemAgentPolicy semAgentPolicy = this.getAgentPolicy(groupPolicy.getId(), domainGuid.toString());
            if (semAgentPolicy == null) {
                // Thrown before any location is touched.
                throw new DAOException("untargetPolicesFromGroupLocations: semAgentPolicy is null!");             
            }

            // Get the autoLocation object from the agent policy object
            AutoLocation autoLocation = semAgentPolicy.getAutoLocation();
            // Get the location array from the autoLocation object
            LocationArray locationArray = autoLocation.getLocationArray();

            if (locationArray == null) {
                throw new DAOException("untargetPolicesFromGroupLocations: LocationArray is null!");                
            }
            
            for (Transportable item : locationArray.getLocation()) {

                Location currentLocation = (Location)item;
                SemLocationConfig semLocationConfig = dbConfigManager.getSemLocationConfigObject(new GUID(currentLocation
                        .getObjReference().getTargetId()), domainGuid);
                if (semLocationConfig == null) {
                    throw new DAOException("untargetPolicesFromGroupLocations: SemLocationConfig is null!");
                }

                AppliedPolicyArray appliedPolicy = semLocationConfig.getOptAppliedPolicyArray();

                if (appliedPolicy != null) {
                    boolean appliedPolicyArrayChanged = false;

                    Vector<ObjReference> refs = appliedPolicy.getObjReference();

                    // Each reference is checked against every requested type, compared
                    // case-insensitively with the target type. Any match is removed from the
                    // location's applied policy array.
                    for (ObjReference ref : refs) {
                        for (String policyType : policyTypes) {
                            if (ref.getTargetType().equalsIgnoreCase(policyType)) {
                                appliedPolicy.removeObjReference(ref);
                                logger.debug("untargetPolicesFromGroupLocations: Removed ObjReference, Name: " + 
                                        ref.getName() + ", id: " + ref.getTargetId());
                                appliedPolicyArrayChanged = true;
                            }
                        }
                    }
                    // A location is written back only when at least one reference was removed.
                    if (appliedPolicyArrayChanged) {
                        // Persist the changes
                        semLocationConfig.setOptAppliedPolicyArray(appliedPolicy);
                        dbConfigManager.updateSemLocationConfigObject(semLocationConfig, domainGuid);
                    }
                }
            }
        } else {
            logger.debug("untargetPolicesFromGroupLocations: Skip! Using parent policies!");            
        }

        // Child groups are visited even when this group was skipped for inheriting, because each
        // child carries its own inheritance mode.
        if (recursive) {
            // Process all child groups
            for (SemClientGroup childGroup : semClientGroup.getSemClientGroup()) {
                untargetPolicesFromGroupLocations(childGroup, policyTypes, domainGuid, true);
            }
        }        
    }

    /**
     * Only LU_CONTENT and CUSTOMIPS are accepted; any other type throws. LU_CONTENT holds a single
     * reference, which is retargeted in place, so the agent policy is always persisted. CUSTOMIPS
     * holds a list, which gets a new reference unless an equal one is already there.
     */
    private void assignPolicyToGroup(TopLevelObject policy, PolicyTypeEnum policyType, SemClientGroup semClientGroup,
            SemAgentPolicy semAgentPolicy, GUID domainGuid) throws DAOException, InvalidArgumentException {
        ObjReference objRef = policyType.getNewObjReference();
        objRef.setTargetId(policy.getId());

        boolean updateagentPolicy = true;

        if (policyType == PolicyTypeEnum.LU_CONTENT) {
            // Set the target id of the lu content selection object to match the input policy
            if (semAgentPolicy.getOptLuContentSelection() == null) {
                // The selection object is created empty, so the null check on its reference below
                // then takes the else branch.
                semAgentPolicy.setOptLuContentSelection(new LuContentSelection());
            }

            // The existing reference is retargeted in place rather than replaced, so its other
            // fields keep their values.
            if (semAgentPolicy.getOptLuContentSelection().getObjReference() != null) {
                semAgentPolicy.getOptLuContentSelection().getObjReference().setTargetId(policy.getId());
            } else {
                semAgentPolicy.getOptLuContentSelection().setObjReference(objRef);
            }
        } else if (policyType == PolicyTypeEnum.CUSTOMIPS) {
            if (semAgentPolicy.getOptIDS() == null) {
                semAgentPolicy.setOptIDS(new IDS());
            }
            // A duplicate assignment is logged and skips persisting instead of adding a second
            // reference.
            if (isNewReference(semAgentPolicy.getOptIDS(), objRef)) {
                semAgentPolicy.getOptIDS().addObjReference(objRef);
            } else {
                logger.info("The specified " + policyType.getTypeName() + "[id=" + objRef.getTargetId()
                        + "] has already been assigned to target group "
                        + semClientGroup.getName());
                updateagentPolicy = false;
            }
        } else {
            throw new InvalidArgumentException("error.policy.invalidPolicyInfo");
        }

        if (updateagentPolicy) {
            // Persist the changes
            dbConfigManager.updateSemAgentPolicyObject(semAgentPolicy, domainGuid);
        }
    }

    /**
     * assign a policy, to a group location.
     *
     * @param policy
     *            the policy to be assigned
     * @param group
     *            the group to assign
     * @param policyType
     *            the {@link PolicyTypeEnum}
     * @param semAgentPolicy
     *            the {@link SemAgentPolicy}
     * @param locationName
     *            the location name
     * @param domainGuid
     *            the domain id
     * @param quarantined
     *            flag to indicate whether use quarantined location or not
     * @param overwritePolicy
     *            <code>true</code> if the location already has applied policy, then over write it;
     *            <code>false</code> then do not over write it
     * @param defaultHipolicy
     *            if the selected HI policy is null, then this policy will be assigned.
     *
     * @throws DAOException
     *             in case of any error occurred in DB operation.
     * @throws InvalidArgumentException
     *             in case the specified location was not found or the policy is invalid for it.
     */
    private void assignPolicyToLocation(TopLevelObject policy, PolicyTypeEnum policyType,
            SemClientGroup group, SemAgentPolicy semAgentPolicy, String locationName,
            GUID domainGuid, boolean overwritePolicy, boolean quarantined,
            TopLevelObject defaultHipolicy) throws DAOException, InvalidArgumentException {
        // Only the last processed location decides this flag: it is reset for each location and
        // set only after that location's config is saved. It stays false when no location name
        // matches or the location array is empty.
        boolean locationFound = false;
        AutoLocation autoLocation = semAgentPolicy.getAutoLocation();
        LocationArray locationArray = autoLocation.getLocationArray();
        // A blank location name means every location of the group is updated. A non-blank name
        // selects only the first location whose name matches, ignoring case.
        boolean isLocationSpecified = !StringUtils.isBlank(locationName);
        boolean replacePolicy = false;

        for (Transportable item : locationArray.getLocation()) {
            locationFound = false;
            Location currentLocation = (Location) item;
            String currentLocationName = currentLocation.getName();

            if (isLocationSpecified && !currentLocationName.equalsIgnoreCase(locationName)) {
                continue;
            }

            // Each location keeps its applied policies in its own SemLocationConfig, read from and
            // written back to the database for that location only.
            SemLocationConfig semLocationConfig = dbConfigManager.getSemLocationConfigObject(
                    new GUID(currentLocation.getObjReference().getTargetId()), domainGuid);
            AppliedPolicyArray appliedPolicy = semLocationConfig.getOptAppliedPolicyArray();

            try {
                ObjReference objrefHi = PolicyTypeEnum.HI.getNewObjReference();

                // A quarantined location needs an HI reference. If it has none, the default HI
                // policy is added before the requested policy. Nothing is written to the database
                // until updateSemLocationConfigObject below, so a later exception leaves the
                // stored config unchanged.
                if (quarantined
                        && appliedPolicy.getObjReferenceByTypeAndName(objrefHi.getTargetType(),
                                objrefHi.getName()) == null) {
                    if (defaultHipolicy == null) {
                        throw new InvalidArgumentException(
                                rb.getMessage("Default HI policy cannot be null!"));
                    }
                    logger.warn("Assign the default HI policy to the location " + currentLocationName);
                    objrefHi.setTargetId(defaultHipolicy.getId());
                    appliedPolicy.addObjReference(objrefHi);
                }

                // This throws UnsupportedOperationException for policy types that have no
                // quarantined reference. The catch below reports that as a policy that is invalid
                // for a quarantined location.
                ObjReference objRef = policyType.getNewObjReference(quarantined);
                objRef.setTargetId(policy.getId());

                // An existing reference is matched by target type and reference name, not by
                // target id. A location therefore holds at most one reference of each kind, and
                // overwriting only retargets that reference.
                ObjReference oldRef = appliedPolicy.getObjReferenceByTypeAndName(
                        objRef.getTargetType(), objRef.getName());
                if (oldRef != null) {
                    if (overwritePolicy) {
                        logger.warn("Overite the assigned policy with  policy ID: "
                                + objRef.getTargetId());
                        oldRef.setTargetId(objRef.getTargetId());
                        replacePolicy = true;
                    } else {
                        logger.warn("There is already an assigned policy, skip it!");
                    }
                } else {
                    appliedPolicy.addObjReference(objRef);
                    replacePolicy = true;
                }
            } catch (UnsupportedOperationException ex) {
                logger.error("Error to get ObjReference", ex);
                throw new InvalidArgumentException(
                        rb.getMessage("error.policy.invalidForQuarantinedLocation"));
            }

            // The config is saved even when an existing assignment was kept, because the default
            // HI reference may have been added above.
            semLocationConfig.setOptAppliedPolicyArray(appliedPolicy);
            dbConfigManager.updateSemLocationConfigObject(semLocationConfig, domainGuid);
            locationFound = true;

            String msg = null;
            if (replacePolicy) {
                msg = "The " + policyType.getEnglishDisplayName() + " was updated in"
                        + " the group/location: " + group.getName() + "/" + currentLocationName;

            } else {
                msg = "The " + policyType.getEnglishDisplayName() + " was added to"
                        + " the group/location: " + group.getName() + "/" + currentLocationName;

            }
            logger.info(msg);
            if (isLocationSpecified) {
                break;
            }
        }
        // The group name and the requested location name are the message arguments. With a blank
        // location name this only fires when the group has no locations.
        if (!locationFound) {
            throw new InvalidArgumentException("error.policy.invalidArgument.locationNotFound",
                    new Object[] { group.getName(), locationName });
        }
    }

    private ObjReference createObjRefForCustomServerList(SemServerList list) {
        ObjReference objRef = new ObjReference();

        objRef.setTargetId(list.getId());
        objRef.setTargetType(list.getObjectTypeName());
        // Every custom server list link uses this fixed reference name. Only the target id and
        // type change between lists.
        objRef.setName("SemServerListLink");

        return objRef;
    }

    /**
     * Only LuContentPolicy and FwIdsLibrary are treated as group-wide. Every other non-blank type
     * counts as location-specific. A blank type is rejected rather than given a default.
     */
    private boolean isLocationSpecificPolicy(PolicyTO policy) throws InvalidArgumentException {
        String policyType = policy.getType();
        if (StringUtils.isBlank(policyType)) {
            throw new InvalidArgumentException("error.policy.invalidPolicyInfo");
        }
        return !"LuContentPolicy".equals(policyType)
                && !"FwIdsLibrary".equals(policyType);
    }

    private SemAgentPolicy getAgentPolicy(String groupPolicyId, String domainId)
            throws DAOException {
        SemAgentPolicy semAgentPolicy = null;
        GUID domainGuid = new GUID(domainId);
        GUID grouppolicyGuid = new GUID(groupPolicyId);

        SemGroupPolicy groupPolicy = dbConfigManager.getSemGroupPolicyObject(grouppolicyGuid,
                domainGuid, true);

        if (groupPolicy == null) {
            throw new DAOException("error.policy.fetchGroupPolicy");
        }

        Inheritance inherit = groupPolicy.getInheritance();
        // A group policy that uses its parent's settings is not searched. The agent policy stays
        // null and the DAOException below is thrown.
        boolean isInherit = inherit.getMode().equals(Inheritance.USE_PARENT);

        if (!isInherit) {
            // Find the agent policy referenced by the group policy
            Vector<ObjReference> objRefers = groupPolicy.getObjReference();
            int size = objRefers.size();

            // The first reference of type SemAgentPolicy wins. Any later ones are ignored.
            for (int i = 0; i < size; i++) {
                ObjReference objRef = objRefers.get(i);
                if (objRef.getTargetType().equals("SemAgentPolicy")) {
                    semAgentPolicy = dbConfigManager.getSemAgentPolicyObject(
                            new GUID(objRef.getTargetId()), domainGuid);
                    break;
                }
            }
        }

        // The same error is reported for a missing group policy, an inheriting group policy and a
        // group policy with no agent policy reference.
        if (semAgentPolicy == null) {
            throw new DAOException("error.policy.fetchGroupPolicy");
        }

        return semAgentPolicy;
    }

    private SemAgentPolicy getAgentPolicy(SemClientGroup group, String domainId)
            throws DAOException {
        return getAgentPolicy(group.getObjReference().getTargetId(), domainId);
    }

    private void validateCloudAssignPolicyRequest(String policyGuid, SemClientGroup group,
            PolicyTypeEnum policyType) throws InvalidArgumentException, DAOException,
            PolicyLockedException {
        if (policyType == null || group == null || StringUtils.isBlank(policyGuid)) {
            throw new InvalidArgumentException("error.policy.invalidArgument");
        }

        // Cloud groups accept only these five policy types. Every other type is rejected, even
        // when the other arguments are valid.
        if (policyType != PolicyTypeEnum.CE && policyType != PolicyTypeEnum.HID
                && policyType != PolicyTypeEnum.MEM && policyType != PolicyTypeEnum.LICENSING
                && policyType != PolicyTypeEnum.TDAD) {
            throw new InvalidArgumentException(
                    "error.policy.invalidArgument.cloudGroupPolicyTypeNotSupported");
        }
    }

    /**
     * Validate assign policy request to ensure request is valid
     *
     * @param policyGuid
     *            the policy GUID
     * @param group
     *            the group
     * @param locationName
     *            the location Name
     * @param policyType
     *            the PolicyType {@link PolicyTypeEnum}
     * @param domainId
     *            the domain GUID
     * @param withdraw
     *            boolean indicate whether validation for withdraw policy
     * @throws InvalidArgumentException
     *             in case validation failed
     * @throws DAOException
     *             in case any error occurred during DB operation
     * @throws PolicyLockedException
     *             in case if the policy inheritance flag id set to true for the group
     */
    private void validateAssignPolicyRequest(String policyGuid, SemClientGroup group,
            String locationName, PolicyTypeEnum policyType, String domainId, boolean withdraw)
            throws InvalidArgumentException, DAOException, PolicyLockedException {
        // The checks run in this order, so a missing argument is reported before the inheritance
        // lock, the location rules and the license rule.
        if (policyType == null || group == null || StringUtils.isBlank(policyGuid)) {
            throw new InvalidArgumentException("error.policy.invalidArgument");
        }
        if (isPolicyInheritanceEnabledForGroup(group, domainId)) {
            throw new PolicyLockedException("error.policy.invalidArgument.policyInheritance");
        }
        if ((policyType == PolicyTypeEnum.LU_CONTENT || policyType == PolicyTypeEnum.CUSTOMIPS)
                && !StringUtils.isBlank(locationName)) {
            // Content and custom IPS policies can be applied only at group level
            throw new InvalidArgumentException("error.policy.invalidArgument.locationUnexpected");
        }
        // If it is to do withdraw, should check the policy type
        if (withdraw) {
            // AV, LU and LU content policies cannot be withdrawn. Only assignment is allowed for
            // them.
            if (policyType == PolicyTypeEnum.AV || policyType == PolicyTypeEnum.LU
                    || policyType == PolicyTypeEnum.LU_CONTENT) {
                throw new InvalidArgumentException("error.policy.invalidArgument.noWithdraw");
            }
        }

        // A SNAC-only license allows only HI, LU and MSL policies. This check comes last, so it
        // applies to both assign and withdraw requests.
        if (policyType != PolicyTypeEnum.HI && policyType != PolicyTypeEnum.LU
                && policyType != PolicyTypeEnum.MSL && licenseManager.isSNACOnlyProductLicense()) {
            throw new InvalidArgumentException(
                    "error.policy.invalidArgument.policyTypeNotSupportedForSnacOnly");
        }
    }

    /**
     * Parse the policy data and make sure it has the proper format
     *
     * @param policyData
     *            the data in stream
     * @return the <code>SchemaContainer</code> instance from the stream data,
     * @throws InvalidArgumentException
     *             in case the parsing failed
     */
    private AbstractSchema parsePolicyData(InputStream policyData)
            throws InvalidArgumentException {

        AbstractSchema schema = null;
        Document doc;
        boolean found = false;

        // parse the file
        try {
            // The stream is read twice: once here to inspect the root element, and again after
            // reset() for a bare SchemaContainer. The caller must pass a stream whose reset()
            // returns to the first byte. Otherwise the IOException becomes an invalid-policy-file
            // error.
            doc = XMLHelper.parse(policyData);
        } catch (Exception ex) {
            // Every parse failure is reported as the same invalid-file error, and the cause is not
            // kept.
            throw new InvalidArgumentException("error.policy.invalidPolicyFile");
        }

        try {
            Element startElement = doc.getDocumentElement();
            found = "SchemaContainer".equals(startElement.getTagName());

            // A bare SchemaContainer is rebuilt from the raw bytes through readXML. A container
            // inside a package is imported from its DOM element instead.
            if (found) {
                // this is a container
                byte[] data = new byte[2048];
                int count = -1;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Without rewinding, the parse above would already have used up the stream and
                // readXML would get no bytes.
                policyData.reset();
                while ((count = policyData.read(data, 0, 2048)) != -1) {
                    baos.write(data, 0, count);
                }
                schema = SchemaContainer.readXML(baos.toByteArray());
                baos.close();

            } else {

                // is this a package?
                if ("ExportedPackage".equals(startElement.getTagName())) {
                    String type = startElement.getAttribute("Type");
                    // A package is accepted only when both the Type and FormatVersion attributes
                    // match exactly. Any other value, or a missing attribute (an empty string), is
                    // rejected with its own message.
                    if (!"sygate.spm.osp.policy".equals(type)) {
                        throw new InvalidArgumentException("error.policy.exportedPackageType");
                    }

                    String format = startElement.getAttribute("FormatVersion");
                    if (!"1.0".equals(format)) {
                        throw new InvalidArgumentException("error.policy.exportedPackageVersion");
                    }

                    // get the container
                    NodeList nl = startElement.getChildNodes();
                    // Only the first SchemaContainer element directly under the package root is
                    // used. Text nodes, nested elements and any later containers are skipped.
                    for (int i = 0; i < nl.getLength(); i++) {
                        Node node = nl.item(i);
                        if (node.getNodeType() == Node.ELEMENT_NODE
                                && "SchemaContainer".equals(node.getNodeName())) {
                            startElement = (Element) node;
                            found = true;
                            break;
                        }
                    }
                }

                // this container is not a valid *Spm extension (including package)
                if (!found) {
                    throw new InvalidArgumentException("error.policy.invalidPolicyFile");
                }

                // now actuall parse the element
                schema = new SchemaContainer();
                schema.importFromElement(startElement);

            }
        } catch (ValidationException ex1) {
            throw new InvalidArgumentException("error.policy.invalidPolicyFile");
        } catch (IOException ex2) {
            throw new InvalidArgumentException("error.policy.invalidPolicyFile");
        } catch (SAXException ex3) {
            throw new InvalidArgumentException("error.policy.invalidPolicyFile");
        }

        return schema;
    }

    private void checkGroupPermission(String groupId) throws AuthorizationException {
        AdministratorTO adminTo = PermissionCheckHelper.getAdministratorTO();

        // The administrator needs both the manage-groups right and full access to this particular
        // group. Failing either check denies the request.
        if (!permissionManager.isManageGroupsAllowed(adminTo)
                || !permissionManager.isGroupFullAccess(adminTo, groupId)) {
            logger.warn("The policy request by administrator '" + adminTo.getFullName()
                    + "' was denied due to insufficient group permissions.");

            throw new AuthorizationException("error.policy.groupPermission",
                    new Object[] { Integer.valueOf(5) });
        }
    }

    private void checkManagePolicyTypeAllowed(AdministratorTO admin, PolicyTypeEnum policyType)
            throws AuthorizationException {
        // Both the general manage-policies right and the right for this policy type's permission
        // category are required.
        if (!permissionManager.isManagePoliciesAllowed(admin)
                || !permissionManager.isManagePolicyTypeAllowed(admin,
                        policyType.getPermissionPolicyType())) {
            logger.warn("The policy request by administrator '" + admin.getFullName()
                    + "' was denied due to insufficient policy permissions.");

            throw new AuthorizationException("error.policy.policyTypePermission");
        }
    }

    private void checkEditSharedPoliciesAllowed(AdministratorTO admin, PolicyTypeEnum policyType)
            throws AuthorizationException {
        if (!permissionManager.isPolicyEditingAllowed(admin)) {
            logger.warn("The policy request by administrator '" + admin.getFullName()
                    + "' was denied due to no shared policy editing permission.");

            throw new AuthorizationException("error.policy.policyEditPermission");
        }
    }

    /**
     * References are compared by target id only. Type and name are ignored, and entries that are
     * not ObjReference are skipped. An empty IDS always yields true.
     */
    private boolean isNewReference(IDS ids, ObjReference objRef) {
        for (Transportable t : ids.getObjReference()) {
            if (t instanceof ObjReference) {
                ObjReference ref = (ObjReference) t;

                if (objRef.getTargetId().equals(ref.getTargetId())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Validate policy to ensure it contains valid data
     *
     * @param policy
     *            the policy
     * @throws InvalidArgumentException
     *             in case any validation failed
     */
    private void validatePolicy(PolicyTO policy) throws InvalidArgumentException {
        if (policy == null) {
            throw new InvalidArgumentException("error.policy.invalidPolicyInfo");
        }

        // All bean validation messages are collected into one string. Any non-empty result becomes
        // the message of the thrown exception.
        StringBuilder errorMessages = ValidationUtil.getErrorMessagesStr(policy);
        if (errorMessages.length() != 0) {
            throw new InvalidArgumentException(errorMessages.toString());
        }
    }

    /**
     * Validate location name will not exceed the max size (256)
     *
     * @param locationName
     *            the location name to be validated
     * @throws InvalidArgumentException
     *             in case the location name exceeds the maximum size
     */
    private void validateLocationNameLength(String locationName) throws InvalidArgumentException {
        // Null is allowed here. The limit applies to the trimmed name, so 256 characters pass and
        // 257 fail, and surrounding spaces do not count.
        if (locationName != null && locationName.trim().length() > 256) {
            throw new InvalidArgumentException("error.policy.invalidArgument.locationNameLength",
                    new Object[] { Integer.valueOf(256) });
        }
    }

    /**
     * Validate policy name
     *
     * @param policyName
     *            the policy name
     * @throws InvalidArgumentException
     *             in case any validation failed
     */
    private void validatePolicyName(String policyName) throws InvalidArgumentException {
        // Null, empty and whitespace-only names are rejected before the length check, so trim()
        // below never sees null.
        if (StringUtils.isBlank(policyName)) {
            throw new InvalidArgumentException("error.policy.invalidPolicyInfo");
        }

        // The length is measured after trimming. For example, "  abc  " counts as 3 characters.
        if (policyName.trim().length() > 256) {
            throw new InvalidArgumentException("error.policy.invalidArgument.nameLength",
                    new Object[] { Integer.valueOf(256) });
        }

    }

    /**
     * Validate policy type
     *
     * @param policyType
     *            the policy type
     * @throws InvalidArgumentException
     *             in case any validation failed
     */
    private void validatePolicyType(String policyType) throws InvalidArgumentException {
        if (StringUtils.isBlank(policyType)) {
            throw new InvalidArgumentException("error.policy.invalidPolicyInfo");
        }

        if (policyType.trim().length() > 256) {
            throw new InvalidArgumentException("error.policy.invalidArgument.typeLength",
                    new Object[] { Integer.valueOf(256) });
        }
    }

    /**
     * check whether the policy is applied for the specified location.
     *
     * @param appliedPolicies
     *            the assigned policies for the location
     * @param policyType
     *            the policy type of target policy
     * @param policyName
     *            the policy name
     * @return {@code true} if a policy with the specified type and name is found
     */
    private boolean hasPolicy(AppliedPolicyArray appliedPolicies, String policyType,
            String policyName) {

        boolean hasPolicy = false;

        // A location without an applied policy array counts as having no policy, so no null check
        // is needed by callers.
        if (appliedPolicies != null) {
            if (appliedPolicies.getObjReferenceByTypeAndName(policyType, policyName) != null) {
                hasPolicy = true;
            }
        }

        return hasPolicy;
    }

    /**
     * check if HI policy is enabled
     *
     * @param hiPolicy
     *            the policy instance
     * @return true if enabled
     */
    private boolean isHiEnabled(HiHostIntegrityPolicy hiPolicy) {
        boolean isHiEnabled = false;

        // An explicit optional value takes precedence over the default. When both are null, HI is
        // treated as disabled.
        if (hiPolicy.getOptEnable() != null) {
            isHiEnabled = hiPolicy.getOptEnable();
        } else if (hiPolicy.getDefEnable() != null) {
            isHiEnabled = hiPolicy.getDefEnable();
        }

        return isHiEnabled;
    }

    /**
     * get the parent client group whose policy inheritance flag is false
     *
     * @param clientGroup
     *            the client group whose policy inheritance flag is true
     * @param domainId
     *            the domain id to which the client group belongs
     * @return the parent client group whose policy inheritance flag is false
     * @throws DAOException
     *             in case of any error occurred during db operation
     */
    private SemClientGroup getParentPolicyClientGroup(SemClientGroup clientGroup, String domainId)
            throws DAOException {
        // This walks up the parents recursively until it reaches a group whose inheritance check
        // is false. The depth of the recursion equals the number of inheriting ancestors.
        if (isPolicyInheritanceEnabledForGroup(clientGroup, domainId)) {
            clientGroup = (SemClientGroup) clientGroup.getParent();
            return getParentPolicyClientGroup(clientGroup, domainId);
        } else {
            return clientGroup;
        }
    }

    /**
     * This method checks whether file fingerprint list or name list is assigned to Computer lockdown policy.
     *
     * @param computerLockdownProtection
     *            Client policy from admin
     * @param domainGuid
     *            domain id to which the client policy belongs
     * @param listFileNames
     *            StringBuilder holding file fingerprint and name in String format
     * @param listCompImageNames
     *            StringBuilder holding computer fingerprint list and name in string format
     * @return <code>true</code> if an applied image or AdditionalAllowedFile is assigned else false
     */
    private boolean hasAnyFingerprintListOrNameListAssigned(
            ComputerLockdownProtection computerLockdownProtection, GUID domainGuid,
            StringBuilder listFileNames, StringBuilder listCompImageNames) {
        // The result is true as soon as either list is non-empty. This holds even when image names
        // cannot be loaded, or when more entries exist than are listed.
        boolean result = false;
        LockdownSet lockDownSet = computerLockdownProtection.getOptLockdownSet();
        AdditionalAllowedFileArray additionalAllowedFileArray = null;
        ArrayList<String> disabledFileList = new ArrayList<String>();
        ArrayList<String> disabledImageList = new ArrayList<String>();
        if (lockDownSet != null) {
            AppliedImageArray appliedImageArray = lockDownSet.getOptAppliedImageArray();
            additionalAllowedFileArray = lockDownSet.getOptAdditionalAllowedFileArray();

            if (additionalAllowedFileArray != null
                    && additionalAllowedFileArray.getAdditionalAllowedFileCount() > 0) {
                result = true;

                int fileCount = additionalAllowedFileArray.getAdditionalAllowedFileCount();

                // At most 50 names are listed from each list. For example, 120 allowed files give
                // true but only the first 50 names.
                if (fileCount > 50) {
                    fileCount = 50;
                }

                for (int i = 0; i < fileCount; i++) {

                    AdditionalAllowedFile file = additionalAllowedFileArray
                            .getAdditionalAllowedFile(i);
                    OpFileNameMatchEntity ofnme = file.getOpFileNameMatchEntity();
                    disabledFileList.add(ofnme.getKeyString());
                }
            }

            if (appliedImageArray != null && appliedImageArray.getAppliedImageCount() > 0) {
                result = true;
                int imageCount = appliedImageArray.getAppliedImageCount();
                
                if (imageCount > 50) {
                    imageCount = 50;
                }

                for (int i = 0; i < imageCount; i++) {
                    AppliedImage image = appliedImageArray.getAppliedImage(i);
                    if (image.getObjReference() != null) {
                        try {
                            ComputerImage compImg = (ComputerImage) dbConfigManager
                                    .getTopLevelObject(new GUID(image.getObjReference().getTargetId()),
                                            "ComputerImage", domainGuid);
                            disabledImageList.add(compImg.getName());
                        } catch (Exception ex1) {
                            logger.error("Error getting ComputerImage object from db for id: " + image
                                    .getObjReference().getTargetId());
                        }
                    }
                }
            }

            // The names are appended to whatever the caller's builders already hold. Nothing is
            // appended when the lockdown set is null.
            listFileNames.append(StringUtils.join(disabledFileList, ", "));
            listCompImageNames.append(StringUtils.join(disabledImageList, ", "));
        }
        return result;
    }

    private static boolean isQuarantinedLocationAllowed(final String policyType) {
        boolean result = false;

        // Only these six policy types may be assigned to a quarantined location. Any other type,
        // including null, gives false.
        if ("AvPolicy".equals(policyType) || "FwFirewallPolicy".equals(policyType)
                || "LuPolicy".equals(policyType)
                || "PolicyOverride".equals(policyType)
                || "IdsPolicy".equals(policyType)
                || "OpAppProtectionPolicy".equals(policyType)) {
            result = true;
        }

        return result;
    }

	private void unenrollMemPolicies(String domainId) throws InvalidArgumentServiceException, RootException {
		List<TopLevelObject> policies = getSummaryForAllPolicies("MemPolicy", domainId);

		// A null list returns before the cloud cleanup, so group cloud references stay untouched
		// in that case.
		if (policies == null) {
			logger.warn("No mem policies for domain:" + domainId);
			return;
		}

		for (TopLevelObject policy : policies) {
			// Entries of another type are logged and skipped, not treated as an error.
			if (!(policy instanceof MemPolicy)) {
				logger.warn("PolicyManagerImpl>unenrollMemPolicies>>unexpected policy type:" + policy.getClass());
				continue;
			}
			MemPolicy memPolicy = (MemPolicy) policy;

			Vector<SourceInfo> sourceInfos = memPolicy.getSourceInfo();
			if (sourceInfos != null) {
				for (SourceInfo sourceInfo : sourceInfos) {
					memPolicy.removeSourceInfo(sourceInfo);
					logger.debug("PolicyManagerImpl>unenrollMemPolicies>>removed source info successfully!");
				}
			}

			memPolicy.setOptEnableAdvanced(false);

			dbConfigManager.updateTopLevelObject(memPolicy, new GUID(domainId));
		}

		// Mem policies are the only kind unenrolled with both breakInheritance and location
		// assignment on. Groups that held a cloud mem policy keep it on their locations instead of
		// just losing the reference.
		cleanCloudAppliedPolicyArray(domainId, "MemPolicy",
				"CloudMemPolicyApplied", true, true);
	}

	private void unenrollLicensingPolicies(String domainId) throws InvalidArgumentServiceException,
			RootException {
		logger.debug("PolicyManagerImpl>unenrollLicensingPolicies>enter!");
		List<TopLevelObject> policies = getSummaryForAllPolicies("LicensingSetting", domainId);

		if (policies == null) {
			logger.error("PolicyManagerImpl>unenrollLicensingPolicies>No licensing policies for domain:" + domainId);
			return;
		}

		for (TopLevelObject policy : policies) {
			if (!(policy instanceof LicensingSetting)) {
				logger.error("PolicyManagerImpl>unenrollLicensingPolicies>>unexpected policy type:" + policy.getClass());
				continue;
			}
			LicensingSetting licensingSetting = (LicensingSetting) policy;
			
			// Licensing settings are deleted rather than stripped of source info. Afterwards both
			// the per-group cloud references and the domain-level applied pool entry are removed.
			dbConfigManager.deleteTopLevelObject(licensingSetting, new GUID(domainId));
			logger.warn("updated licensing setting in db for " + licensingSetting.getName());
		}

		cleanCloudAppliedPolicyArray(domainId, "LicensingSetting",
				"CloudLicensingSettingApplied", false, false);
		logger.debug("PolicyManagerImpl>unenrollLicensingPolicies> cleaned the cloud applied policy array, finished!");
		
		cleanAppliedPolicyPool(domainId, "LicensingSetting",
				"LicensingSettingApplied");
		logger.debug("PolicyManagerImpl>unenrollLicensingPolicies> cleaned the applied policy pool, finished!");
		
	}

	private void unenrollExceptionPolicies(String domainId) throws InvalidArgumentServiceException,
			RootException {

		List<TopLevelObject> policies = getSummaryForAllPolicies(
				"PolicyOverride", domainId);

		if (policies == null) {
			logger.warn("no exception policies for domain: " + domainId);
			return;
		}

		for (TopLevelObject policy : policies) {
			if (!(policy instanceof PolicyOverride)) {
				logger.warn("PolicyManagerImpl>unenrollExceptionPolicies>> found unexpected policy type:"
						+ policy.getClass());
				continue;
			}

			PolicyOverride policyOverride = (PolicyOverride) policy;

			Vector<SourceInfo> sourceInfos = policyOverride.getSourceInfo();
			if (sourceInfos != null) {
				for (SourceInfo sourceInfo : sourceInfos) {
					policyOverride.removeSourceInfo(sourceInfo);
					logger.debug("PolicyManagerImpl>unenrollExceptionPolicies>>removed source info successfully!");
				}
			}
			
			dbConfigManager.updateTopLevelObject(policyOverride, new GUID(domainId));
		}
		
		// One policy type is stored under three separate cloud reference names, so each is cleared
		// in turn. None of them reassigns locations.
		cleanCloudAppliedPolicyArray(domainId, "PolicyOverride",
				"CloudPolicyOverrideApplied", false, false);
		
		cleanCloudAppliedPolicyArray(domainId, "PolicyOverride",
				"CloudBlackListPolicyOverrideApplied", false, false);
		
		cleanCloudAppliedPolicyArray(domainId, "PolicyOverride",
				"CloudWhiteListPolicyOverrideApplied", false, false);
	}

	/**
	 * Remove source info objects from all HID policies; Remove Cloud HID
	 * Applied Array from all groups of the domain
	 * 
	 * @param domainId
	 * @throws InvalidArgumentServiceException
	 * @throws RootException
	 */
	private void unenrollHidPolicies(String domainId) throws InvalidArgumentServiceException,
			RootException {

		List<TopLevelObject> policies = getSummaryForAllPolicies(
				"HidPolicy", domainId);

		if (policies == null) {
			logger.warn("no HID policies for domain: " + domainId);
			return;
		}

		for (TopLevelObject policy : policies) {
			if (!(policy instanceof HidPolicy)) {
				logger.warn("PolicyManagerImpl>unenrollHidPolicies>> found unexpected policy type:"
						+ policy.getClass());
				continue;
			}

			HidPolicy hidPolicy = (HidPolicy) policy;

			Vector<SourceInfo> sourceInfos = hidPolicy.getSourceInfo();
			if (sourceInfos != null) {
				for (SourceInfo sourceInfo : sourceInfos) {
					hidPolicy.removeSourceInfo(sourceInfo);
					logger.debug("PolicyManagerImpl>unenrollExceptionPolicies>>removed source info successfully!");
				}
			}
			
			dbConfigManager.updateTopLevelObject(hidPolicy, new GUID(domainId));
		}
		
		
		cleanCloudAppliedPolicyArray(domainId, "HidPolicy",
				"CloudHidPolicyApplied", false, false);
		
	}

	private void cleanAppliedPolicyPool(String domainId, String policyType, String policyName) throws RootException {
		logger.debug("cleanAppliedPolicyPool begains.");
		
		SemDomain semDomain = dbConfigManager.getSemDomainObject(new GUID(domainId));
		
		ObjectPool objPool = semDomain.getObjectPool();
		if (objPool != null) {
			// Only the licensing setting pool is looked in, whatever policyType is passed. At most
			// one matching reference is removed.
			LicensingSettingPool pool = objPool.getOptLicensingSettingPool();
			if (pool != null) {
				ObjReference objRef = pool.getObjReferenceByTypeAndName(policyType, policyName);
				if (objRef != null) {
					logger.debug("cleanAppliedPolicyPool: Found applied LicensingSetting policy "
							+ objRef.getTargetId() + " from " + pool.getObjectTypeName() + ", remove it and save to DB!");
					
					pool.removeObjReference(objRef);
					// The domain object is written back only when a reference was actually
					// removed.
					dbConfigManager.updateSemDomainObject(semDomain);
				}
			}
		}
		
		logger.debug("cleanAppliedPolicyPool finished.");
	}
	
	private void cleanCloudAppliedPolicyArray(String domainId, String policyType,
			String policyName, boolean breakInheritance, boolean assignCloudPolicyToLocations) 
					throws RootException {
		
		SemClientGroupTree groupTree = groupDao.getClientGroupTree(domainId.toString());
		// The walk starts at the root group with a null parent policy id, so the root can only use
		// its own cloud reference.
		cleanCloudAppliedPolicyArray(groupTree.getSemClientGroup(), domainId, policyType, policyName, breakInheritance, null, assignCloudPolicyToLocations);
	}
	
	/**
	 * Remove the cloud applied policy of a specific type from the group and all its child groups. If
	 * assignCloudPolicyToLocations is true and the group needs processing, the cloud policy in use (the group's own
	 * or the one inherited from the parent group) is assigned to all locations of the group's agent policy.
	 */
	private void cleanCloudAppliedPolicyArray(SemClientGroup group, String domainId, String policyType, String policyName, boolean breakInheritance, 
			String parentCloudPolicyId, boolean assignCloudPolicyToLocations)  throws RootException{
		logger.debug("cleanCloudAppliedPolicyArray: processing group: " + group.getName());
		
		GUID domainGuid = new GUID(domainId);
		SemGroupPolicy groupPolicy = dbConfigManager.getSemGroupPolicyObject(new GUID(group.getObjReference().getTargetId()), domainGuid, false);
		
		String localCloudPolicyId = null;
		CloudAppliedPolicyArray cloudArray = groupPolicy.getOptCloudAppliedPolicyArray();
		if (cloudArray != null) {
			ObjReference objRef = cloudArray.getObjReferenceByTypeAndName(policyType, policyName);
			if (objRef != null) {
				localCloudPolicyId = objRef.getTargetId();
				logger.debug("cleanCloudAppliedPolicyArray: Found cloud policy " + localCloudPolicyId
						+ " from current group group: " + group.getName() + ", remove it and save it to DB!");
				
				// The reference is removed and the group policy saved before any location
				// assignment below. The group no longer holds the cloud entry even if a later step
				// throws.
				cloudArray.removeObjReference(objRef);
				dbConfigManager.updateSemGroupPolicyObject(groupPolicy, domainGuid);
			}
		}
		
		// The group's own removed reference wins over the ancestor's. Example: root holds A and a
		// child holds nothing, so the child uses A. A grandchild holding B uses B and passes B to
		// its own children.
		String policyIdUsed = (localCloudPolicyId == null) ? parentCloudPolicyId : localCloudPolicyId;
		
		logger.debug("cleanCloudAppliedPolicyArray: Use cloud policy: " + policyIdUsed +
				", will skip current group if it's null, will skip if assignCloudPolicyToLocations("
				+ assignCloudPolicyToLocations + ") is false, will skip group My Company!");
		
		// Only groups that pass needProcessCurrentGroup get locations reassigned. Groups with no
		// cloud policy, either their own or an ancestor's, are skipped. Every group is still
		// recursed into below, whatever is decided here.
		if (assignCloudPolicyToLocations && policyIdUsed != null && 
				needProcessCurrentGroup(group, groupPolicy, localCloudPolicyId, parentCloudPolicyId, breakInheritance, group.getId(), domainId)) {
			
			SemAgentPolicy semAgentPolicy = getAgentPolicy(groupPolicy.getId(), domainGuid.toString());
			if (semAgentPolicy == null) {
				// Throwing here stops the walk. Groups handled earlier have already had their
				// updates written by this point.
				throw new DAOException("cleanCloudAppliedPolicyArray: semAgentPolicy is null!");
			}
			
			AutoLocation autoLocation = semAgentPolicy.getAutoLocation();
			LocationArray locationArray = autoLocation.getLocationArray();
			if (locationArray == null) {
				throw new DAOException("cleanCloudAppliedPolicyArray: LocationArray is null!");
			}
			
			for (Transportable item : locationArray.getLocation()) {
				Location currentLocation = (Location) item;
				assignLocationSpecificPolicy(group.getId(), currentLocation.getId(), policyType, policyIdUsed);
			}
		}
		
		Vector<SemClientGroup> listChildGroups = group.getSemClientGroup();
		for (SemClientGroup childGroup : listChildGroups) {
			
			// Children receive the id this group used, not only the group's own. An ancestor's
			// cloud policy therefore keeps flowing down through groups that held none.
			cleanCloudAppliedPolicyArray(childGroup, domainId, policyType, policyName,
					breakInheritance, policyIdUsed, assignCloudPolicyToLocations);
		}
	}
	
	/**
	 * Returns true for a group that does not inherit (inheritance set and mode not USE_PARENT). An
	 * inheriting group returns true only if it had its own cloud policy, breakInheritance is set,
	 * and that policy differs from the parent's. In that case the group's inheritance is switched
	 * off here as a side effect, before its locations are assigned.
	 */
	private boolean needProcessCurrentGroup(SemClientGroup group, SemGroupPolicy groupPolicy, String localCloudPolicyId,
			String parentCloudPolicyId, boolean breakInheritance, String groupId, String domainId) 
					throws DAOException, ObjectNotFoundException, ForbiddenException {
		boolean needProcessCurrentGroup = true;
		
		if (groupPolicy.getInheritance() == null ||
				Inheritance.USE_PARENT.equals(groupPolicy.getInheritance().getMode())) {
		
			logger.debug("needProcessCurrentGroup: group " + group.getName() + " is inheritited from parent group!");
			if (localCloudPolicyId != null) {
				if (breakInheritance) {
					
					// A null parent id never equals a non-null local id, so a top-level inheriting
					// group with its own cloud policy is always treated as different. The
					// comparison ignores case.
					if (!localCloudPolicyId.equalsIgnoreCase(parentCloudPolicyId)) {
						
						logger.debug("needProcessCurrentGroup: breakInheritance is true and uses different policy from parent, "
								+ "Will turn off inhertitance and continue!");
						groupManager.updateGroupInheritance(groupId, domainId, false);
					}
					else {
						needProcessCurrentGroup = false;
						logger.debug("needProcessCurrentGroup: breakInheritance is true, but group was assigned same cloud policy to parent, skip! ");
					}

				}
				else {
					logger.debug("needProcessCurrentGroup: breakInheritance is false, skip!");
					needProcessCurrentGroup = false;
				}
			}
			else {
				logger.debug("needProcessCurrentGroup: Cloud policy wasn't assigned, skip!");
				needProcessCurrentGroup = false;
			}
		}
		else {
			logger.debug("needProcessCurrentGroup: group " + group.getName() + " is not inheritited from parent group!");
		}
		
		logger.debug("needProcessCurrentGroup: Finally need skip? " + needProcessCurrentGroup);
		return needProcessCurrentGroup;
	}
	
	/**
	 * Find the location with the given id ("default" means the default location) in the agent policy
	 * of the group's policy parent group.
	 * 
	 * @pre the location list in agent's auto location is not null
	 */
	private Location getGroupLocation(String domainId, String groupId, String locationId)
			throws InvalidArgumentException, ObjectNotFoundException, DAOException {
		Location retLocation = null;
		if (StringUtils.isBlank(groupId) || StringUtils.isBlank(locationId)
				|| StringUtils.isBlank(domainId)) {
			throw new InvalidArgumentException(rb.getMessage("error.webservice.invalidArgument"));
		}

		SemClientGroup clientGroup = clientManager.getClientGroup(groupId, domainId);
		if (clientGroup == null) {
			throw new ObjectNotFoundException("error.policy.invalidArgument.groupNotFound");
		}

		SemClientGroup parentGroup = getParentPolicyClientGroup(clientGroup, domainId);
		SemAgentPolicy agentPolicy = getAgentPolicy(parentGroup, domainId);

		if (agentPolicy != null) {
			AutoLocation autoLocation = agentPolicy.getAutoLocation();
			LocationArray locationArray = autoLocation.getLocationArray();
			// "default" matches in any case and is translated to the array's default location id.
			// Other ids must match exactly.
			if ("default".equalsIgnoreCase(locationId)) {
				locationId = locationArray.getDefaultLocation();
			}
			for (Location location : locationArray.getLocation()) {
				if (location.getId().equals(locationId)) {
					retLocation = location;
					break;
				}
			}
		}

		if (retLocation != null) {
			return retLocation;
		}

		// Also reached when the parent group has no agent policy, so callers never get null back.
		throw new ObjectNotFoundException("error.policy.invalidArgument.locationIdNotFound");
	}

	
	@Override
	public TopLevelObject getFirewallPolicyComponent(String id, String type, String domainId)
			throws DAOException, ObjectNotFoundException {

		// Never returns null. A missing object is reported as ObjectNotFoundException.
		GUID guid = GUIDGenerator.generateGUIDFromString(id);
		GUID domainGuid = GUIDGenerator.generateGUIDFromString(domainId);

		TopLevelObject topLevelObject = dbConfigManager
				.getTopLevelObject(guid, type, domainGuid);
		if (topLevelObject != null) {
			return topLevelObject;
		}

		throw new ObjectNotFoundException(
				"error.policy.invalidArgument.firewallPolicyComponentObjectNotFound");
	}
	
	@Override
	public boolean createEntryInServerPolicyLog(int eventId, String eventDescription, String objectId) throws AuthorizationException {
		
		// Domain and administrator ids always come from the current administrator, never from the
		// caller. Event data and site id are always passed as null.
		AdministratorTO administratorTO = PermissionCheckHelper.getAdministratorTO();
		
		String domainId = administratorTO.getDomainId();
		String adminId = administratorTO.getId();
		
		String eventData = null;
		String siteId = null;
		
		return logManager.insertPolicyEvent(eventId, eventDescription, eventData, domainId, objectId, adminId, siteId);
		
	}

	/**
	 * Log policy change based on the content of the exceptions policy provided by the clients
	 *
	 * @param policy The new content of the policy
	 * @param eventId The event id
	 * @param policyType The type of exception policy modified
	 * @return boolean Whether the operation succeeded
	 * @throws AuthorizationException
	 */
	@Override
	public boolean createEntryInServerPolicyLogForExceptions(TopLevelObject policy, int eventId, String policyType)
			throws InvalidArgumentException, AuthorizationException {
		
		String objectId;
		String policyName;
		
		// update server log with metadata if it exists
		MetadataAttributes metadataAttributes = policy.getMetadataAttributes();	
		// Metadata is preferred when present. The id and name fallback only works for
		// PolicyOverride. Any other type without metadata returns false instead of throwing.
		if (metadataAttributes != null) {
			objectId = metadataAttributes.getGuid().toString();
			policyName = metadataAttributes.getName();
		}
		else {
			// use policy name and policy id if no metadata exists
			try {
				objectId = ((PolicyOverride) policy).getId();
				policyName = ((PolicyOverride) policy).getName();
			}
			catch (ClassCastException e) {
				logger.warn("Unable to update policy content audit entry: " + e);
				return false;
			}
		}
		
		// A blank id returns false before the event id is checked. An invalid event id therefore
		// only throws when the object id is present.
		if (StringUtils.isBlank(objectId)) {
			logger.warn("Unable to update policy content audit entry: objectId is empty");
			return false;
		}
		
		// build policy log message
		String policyEventMsgKey;
		// The mapping is 0 add, 2 edit, 1 delete, not in numeric order. Any other value throws
		// instead of returning false.
		if (eventId == 0) {
			policyEventMsgKey = "info.policy.addPolicy";
		}
		else if (eventId == 2) {
			policyEventMsgKey = "info.policy.editPolicy";
		}
		else if (eventId == 1) {
			policyEventMsgKey = "info.policy.deletePolicy";
		}
		else {
			throw new InvalidArgumentException(rb.getMessage("error.policy.invalidEventType"));
		}
		
		String policyDisplayName = PolicyTypeEnum.getPolicyDisplayName(policyType, rb);
		String eventDescription = rb.getMessage(policyEventMsgKey, new Object[]{policyDisplayName, policyName});
		
		return createEntryInServerPolicyLog(eventId, eventDescription, objectId);
		
	}

	/**
	 * Log policy change based on the content provided by the clients when in Policies > Groups & Locations
	 *
	 * @param isPasswordSetting True if modifying settings in the Password tab,
	 *                          false if modifying non-password settings
	 * @param isLocationSpecific True if modifying location-specific settings
	 * @param objectId The id of the object
	 * @param policyType The type of policy
	 * @param locationName Name of the location if it's a location-specific policy
	 * @return Whether the policy change was created in the server policy log
	 */
	@Override
	public boolean createEntryInServerPolicyLogForGroupsLocationsSettings(boolean isPasswordSetting,
																		  boolean isLocationSpecific, String objectId,
																		  String policyType, String locationName)
																	throws AuthorizationException {
		
		if (StringUtils.isBlank(objectId)) {
			logger.warn("Unable to update policy content audit entry: objectId is empty");
			return false;
		}
		
		String eventDescription;
		if (isLocationSpecific) {
			// Location-specific entries accept only these two exact, case-sensitive type names.
			// Anything else returns false without logging an event.
			if ((!StringUtils.equals(policyType, "Communications Settings"))
				&& (!StringUtils.equals(policyType, "External Communications Settings"))) {
				logger.warn("Unable to update policy content audit entry: "
						+ "policyType for location specific policy is invalid");
				return false;
			}
			if (StringUtils.isBlank(locationName)) {
				logger.warn("Unable to update policy content audit entry: "
						+ "locationName for location specific policy is empty");
				return false;
			}
			String eventMsgKey = "info.policy.groups.edit.locationSpecific";
			eventDescription = rb.getMessage(eventMsgKey, new Object[]{policyType, locationName});
		}
		else {
			String eventMsgKey;
			if (isPasswordSetting) {
				eventMsgKey = "info.policy.groups.edit.password";	
			}
			else {
				eventMsgKey = "info.policy.groups.edit.generic";
			}
			// These messages take no arguments, so policyType and locationName are not recorded
			// for non-location edits.
			eventDescription = rb.getMessage(eventMsgKey);
		}
		
		// Always logged as an edit, matching the message key mapping used for event id 2 above.
		int eventId = 2;
		
		return createEntryInServerPolicyLog(eventId, eventDescription, objectId);
		
	}

    static void importPolicy_aroundBody0(PolicyManagerImpl t, PolicyTO p, String g, String l) { try { t.importPolicy(p, g, l); } catch (Exception e) { throw sneakyThrow(e); } }
    static void assignPolicy_aroundBody2(PolicyManagerImpl t, PolicyTO p, String g, String l) { try { t.assignPolicy(p, g, l); } catch (Exception e) { throw sneakyThrow(e); } }
    static boolean assignFingerPrintListToGroup_aroundBody4(PolicyManagerImpl t, String a, String b, org.aspectj.lang.JoinPoint j) { try { return t.assignFingerPrintListToGroup(a, b); } catch (Exception e) { throw sneakyThrow(e); } }
    @SuppressWarnings("unchecked") private static <E extends Exception> RuntimeException sneakyThrow(Exception e) throws E { throw (E) e; }
}
