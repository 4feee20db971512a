package com.lanretro.sepm.server.module.policy;
import com.lanretro.sepm.core.exception.AuthorizationException;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.ObjectNotFoundException;
import com.lanretro.sepm.core.exception.PolicyLockedException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorDAO;
import com.lanretro.sepm.server.module.client.ClientManager;
import com.lanretro.sepm.server.module.common.bl.database.DatabaseConfigManager;
import com.lanretro.sepm.server.module.common.bl.database.MetadataManager;
import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.GUIDGenerator;
import com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes;
import com.lanretro.sepm.server.module.common.data.configobject.TopLevelObject;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AmlLowBandwidth;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AppliedImage;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AppliedPolicyArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AutoLocation;
import com.lanretro.sepm.server.module.common.data.configobject.schema.CloudAppliedPolicyArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ComputerImage;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ComputerLockdownProtection;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ContentMinimumAge;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ExternalCommunication;
import com.lanretro.sepm.server.module.common.data.configobject.schema.HidPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Inheritance;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Location;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LocationArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.MemPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ObjReference;
import com.lanretro.sepm.server.module.common.data.configobject.schema.PolicyOverride;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemAgentPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemClientGroup;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemDomain;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemGroupPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemLocationConfig;
import com.lanretro.sepm.server.module.common.data.configobject.schema.TdadPolicy;
import com.lanretro.sepm.server.module.common.security.PermissionCheckHelper;
import com.lanretro.sepm.server.module.monitor.logs.LogManager;

import java.io.ByteArrayInputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PolicyManagerImpl implements PolicyManager {
    private final Logger logger = LoggerFactory.getLogger(CLASS_NAME);
    @Autowired
    private AdministratorDAO adminDao;
    @Autowired
    private DatabaseConfigManager dbConfigManager;

    @Autowired
    private ClientManager clientManager;

    @Autowired
    private MetadataManager metaDataMgr;

    @Autowired
    private LogManager logManager;

    @Autowired
    private ResourceBundleService rb;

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

}
