package com.lanretro.sepm.server.module.policy;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.ObjectNotFoundException;
import com.lanretro.sepm.core.exception.PolicyLockedException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.module.admin.server.ServerDAO;
import com.lanretro.sepm.server.module.admin.server.ServerManager;
import com.lanretro.sepm.server.module.admin.server.SiteTO;
import com.lanretro.sepm.server.module.client.ClientManager;
import com.lanretro.sepm.server.module.common.audit.Auditable;
import com.lanretro.sepm.server.module.common.bl.database.DatabaseConfigManager;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.GUIDGenerator;
import com.lanretro.sepm.server.module.common.data.configobject.TopLevelObject;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AppliedPolicyArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AutoLocation;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Communication;
import com.lanretro.sepm.server.module.common.data.configobject.schema.IDS;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Inheritance;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Location;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LocationArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LuContentSelection;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ObjReference;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemAgentPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemClientGroup;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemClientGroupTree;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemDomain;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemGroupPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemLocationConfig;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemServerList;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemSite;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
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

/**
 * Policy reads and checks for client groups and locations. Configuration objects come from
 * DatabaseConfigManager, groups come from ClientManager, and site data comes from the server
 * module.
 */
@Service
public class PolicyManagerImpl implements PolicyManager {

    @Autowired
    private DatabaseConfigManager dbConfigManager;

    @Autowired
    private ClientManager clientManager;

    @Autowired
    private ServerManager serverManager;

    @Autowired
    private ServerDAO serverDao;

    private final Logger logger = LoggerFactory.getLogger(CLASS_NAME);

    @Autowired
    private ResourceBundleService rb;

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
            name = serverList.getName();
            desc = serverList.getOptDescription();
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
			serverList = (SemServerList)dbConfigManager.getTopLevelObject(new GUID(targetId), "SemServerList", new GUID(domainId));
			if (null != serverList) {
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
}
