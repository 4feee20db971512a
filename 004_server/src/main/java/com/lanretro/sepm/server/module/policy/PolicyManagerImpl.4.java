package com.lanretro.sepm.server.module.policy;
import com.lanretro.sepm.core.exception.AuthorizationException;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.ObjectNotFoundException;
import com.lanretro.sepm.core.exception.PolicyLockedException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.module.client.ClientManager;
import com.lanretro.sepm.server.module.common.bl.database.DatabaseConfigManager;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AmlLowBandwidth;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AutoLocation;
import com.lanretro.sepm.server.module.common.data.configobject.schema.CloudAppliedPolicyArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Communication;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ExternalCommunication;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Location;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LocationArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ObjReference;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemAgentPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemClientGroup;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemGroupPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemLocationConfig;
import java.io.IOException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service for reading and writing a group's low bandwidth, external communication and
 * communication settings. Every public method runs in one transaction that rolls back on a
 * RootException. Getters resolve the group that actually holds the policy. Location-aware updaters
 * refuse groups with policy inheritance enabled.
 */
@Service
public class PolicyManagerImpl implements PolicyManager {

    /**
     * Logger instance
     */
    private final Logger logger = LoggerFactory.getLogger(PolicyManagerImpl.CLASS_NAME);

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

    /**
     * Used only to build the localized location-not-found message in updateCommunicationSettings.
     */
    @Autowired
    private ResourceBundleService rb;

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

   
}
