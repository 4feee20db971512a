package com.lanretro.sepm.server.module.policy;
import com.lanretro.sepm.core.exception.AuthorizationException;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.ObjectNotFoundException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.module.admin.administrator.AdminRightsContextHolder;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.client.ClientManager;
import com.lanretro.sepm.server.module.common.bl.database.DatabaseConfigManager;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.TopLevelObject;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AppliedPolicyArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AutoLocation;
import com.lanretro.sepm.server.module.common.data.configobject.schema.CloudAppliedPolicyArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.HiHostIntegrityPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Location;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LocationArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ObjReference;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemAgentPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemClientGroup;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemDomain;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemGroupPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemLocationConfig;
import com.lanretro.sepm.server.module.common.security.PermissionCheckHelper;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.common.util.GUIDValidator;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class PolicyManagerImpl implements PolicyManager {
    private final Logger logger = LoggerFactory.getLogger(CLASS_NAME);

    @Autowired
    private DatabaseConfigManager dbConfigManager;

    @Autowired
    private ClientManager clientManager;

    @Autowired
    private ResourceBundleService rb;

    @Override
    @Transactional(rollbackFor = RootException.class)
    public void assignLocationSpecificPolicy(final String groupId, final String locationId, final String policyType, final String policyId) throws RootException {
        AdministratorTO adminTxObj = AdminRightsContextHolder.getCurrentAdmin();

        // admin type 1 is the system administrator
        if (adminTxObj.getAdminType() != 1) {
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
        if (adminTxObj.getAdminType() != 1) {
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

        if (adminTxObj.getAdminType() != 1) {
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
        if (adminTxObj.getAdminType() != 1) {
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
}
