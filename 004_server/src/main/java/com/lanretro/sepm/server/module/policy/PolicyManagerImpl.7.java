package com.lanretro.sepm.server.module.policy;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.server.module.common.bl.database.DatabaseConfigManager;
import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.ConfigObject;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes;
import com.lanretro.sepm.server.module.common.data.configobject.TopLevelObject;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.WashIdHelper;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AppliedPolicyArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AutoLocation;
import com.lanretro.sepm.server.module.common.data.configobject.schema.CloudAppliedPolicyArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Communication;
import com.lanretro.sepm.server.module.common.data.configobject.schema.FirewallRuleSystem;
import com.lanretro.sepm.server.module.common.data.configobject.schema.FwActiveResponse;
import com.lanretro.sepm.server.module.common.data.configobject.schema.FwAntiMacSpoofing;
import com.lanretro.sepm.server.module.common.data.configobject.schema.FwDosProtection;
import com.lanretro.sepm.server.module.common.data.configobject.schema.FwFirewallPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.FwPortScan;
import com.lanretro.sepm.server.module.common.data.configobject.schema.FwSmartDhcp;
import com.lanretro.sepm.server.module.common.data.configobject.schema.FwSmartDns;
import com.lanretro.sepm.server.module.common.data.configobject.schema.HiHostIntegrityPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.IDS;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Inheritance;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Location;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LocationArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LuContentSelection;
import com.lanretro.sepm.server.module.common.data.configobject.schema.MacFwFirewallPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ObjReference;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ObjectPool;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SecuritySetting;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemAgentPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemClientGroup;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemDomain;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemGroupPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemLocationConfig;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemServerList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PolicyManagerImpl implements PolicyManager {

    private final Logger logger = LoggerFactory.getLogger(CLASS_NAME);

    @Autowired
    private DatabaseConfigManager dbConfigManager;

    @Autowired
    private PolicyTemplateManager policyTemplateManager;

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
    
}
