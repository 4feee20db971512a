package com.lanretro.sepm.server.module.policy;
import com.lanretro.sepm.core.exception.AuthorizationException;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.ForbiddenException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.ObjectNotFoundException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.client.ClientManager;
import com.lanretro.sepm.server.module.common.bl.database.DatabaseConfigManager;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.GUIDGenerator;
import com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes;
import com.lanretro.sepm.server.module.common.data.configobject.TopLevelObject;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AutoLocation;
import com.lanretro.sepm.server.module.common.data.configobject.schema.CloudAppliedPolicyArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.HidPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Inheritance;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LicensingSetting;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LicensingSettingPool;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Location;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LocationArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.MemPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ObjReference;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ObjectPool;
import com.lanretro.sepm.server.module.common.data.configobject.schema.PolicyOverride;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemAgentPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemClientGroup;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemClientGroupTree;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemDomain;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemGroupPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SourceInfo;
import com.lanretro.sepm.server.module.common.security.PermissionCheckHelper;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.group.GroupDAO;
import com.lanretro.sepm.server.module.group.GroupManager;
import com.lanretro.sepm.server.module.monitor.logs.LogManager;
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
	private GroupDAO groupDao;

	@Autowired
	private DatabaseConfigManager dbConfigManager;

	@Autowired
	private ClientManager clientManager;
	
	@Autowired
	private LogManager logManager;

	@Autowired
	private ResourceBundleService rb;
	
	@Autowired
	private GroupManager groupManager;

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
		
		boolean insertResult = logManager.insertPolicyEvent(eventId, eventDescription, eventData, domainId, objectId, adminId, siteId);
		return insertResult;
		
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
		
		boolean insertResult = createEntryInServerPolicyLog(eventId, eventDescription, objectId);
		return insertResult;
		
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
		
		boolean insertResult = createEntryInServerPolicyLog(eventId, eventDescription, objectId);
		return insertResult;
		
	}
	
}
