package com.lanretro.sepm.server.api.groups;
import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.exception.AuthorizationException;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.ObjectNotFoundException;
import com.lanretro.sepm.core.exception.PolicyLockedException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.api.groups.model.ClientLog;
import com.lanretro.sepm.server.api.groups.model.CommunicationSettings;
import com.lanretro.sepm.server.api.groups.model.ExternalCommunicationSettings;
import com.lanretro.sepm.server.api.groups.model.GeneralSettings;
import com.lanretro.sepm.server.api.groups.model.GroupSettingsConfiguration;
import com.lanretro.sepm.server.api.groups.model.LiveUpdateContentSettings;
import com.lanretro.sepm.server.api.groups.model.PasswordProtection;
import com.lanretro.sepm.server.api.groups.model.SecuritySettings;
import com.lanretro.sepm.server.api.groups.model.TamperProtection;
import com.lanretro.sepm.server.api.policies.model.Settings;
import com.lanretro.sepm.server.common.validator.ArgumentValidator;
import com.lanretro.sepm.server.module.common.data.configobject.TopLevelObject;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Communication;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Log;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LuContentSelection;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ObjReference;
import com.lanretro.sepm.server.module.common.data.configobject.schema.PrestartingProtection;
import com.lanretro.sepm.server.module.common.data.configobject.schema.RebootOptions;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemAgentPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ServerCertificate;
import com.lanretro.sepm.server.module.common.data.configobject.schema.TamperProtectionPolicy;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.common.service.exception.ServiceException;
import com.lanretro.sepm.server.module.policy.PolicyManager;

import io.swagger.annotations.Api;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.InsufficientAuthenticationException;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * Controller for the group endpoints under /api/v1/groups. It converts API setting models into the
 * stored agent policy and communication objects handled by PolicyManager.
 */
@Controller
@RequestMapping(value = "/api/v1/groups")
@Api(value = "Symantec Endpoint Protection Manager group-related operations.", tags = {"production"})
public class GroupsController {

    private static Logger logger = LoggerFactory.getLogger(GroupsController.class.getName());
    // Exception texts returned to callers come from message keys in this bundle. Exception details
    // are written only to the log.
    private static ResourceBundleService rb = ServerUtil.getResourceBundle();
    
    // Spring injects this field, and every read, save and audit write in this class goes through
    // it.
    @Autowired
    private PolicyManager policyManager;

    /**
     * update group level settings like communication, external communication, password, client log, live update content and general settings.
     * @param groupId                   : group id, a 32 character hexadecimal value, identifies the group.
     * @param locationId                : location id, a 32 character hexadecimal value, identifies the locationId, "default" can be used to indicate group level settings
     * @param locationIdNullable        : true, if the location id is not validated. Otherwise, it should be set to false.
     * @param settings                  : Settings object, reference from common schema defined in policies module.
     * @param url                       : request path, appended to the groups resource path in the audit log.
     * @param method                    : Http Method
     * @param remoteHostAddr            : remote host address.
     * @throws ServiceException         : Thrown for service-layer exceptions.  
     * @throws ObjectNotFoundException  : Thrown when a requested object is not found. 
     * @throws DAOException             : Thrown for persistence layer exceptions. 
     * @throws PolicyLockedException    : Thrown when the policy is locked by inheritance.
     */
    private void patchSettings(String groupId, String locationId, boolean locationIdNullable, @Valid Settings<GroupSettingsConfiguration, Object> settings, String url, String method, String remoteHostAddr)
            throws InvalidArgumentServiceException, ServiceException, InsufficientAuthenticationException, ObjectNotFoundException, DAOException, PolicyLockedException, InvalidArgumentException, ValidationException, AuthorizationException {

        logger.debug("GroupsController:patchSettings - patchSettings start");
        // The domain comes from the authentication check rather than from a parameter. Every
        // lookup and save below is scoped to it.
        String domainId = ArgumentValidator.checkAuthenticationAndGetDomainId(null);
        ArgumentValidator.validateArgument(domainId, "domainId");
        ArgumentValidator.validateArgument(groupId, "groupId");
        // Both "default" and locationIdNullable=true skip validation of locationId. The value is
        // still passed unchanged to the communication lookups.
        if (!locationIdNullable && !("default".equals(locationId))) {
            ArgumentValidator.validateArgument(locationId, "locationId");
        }
        // check whether a policy can be edited or not
        policyManager.validatePolicyInheritance(domainId, groupId);

        // A null configuration is not treated as an error. The request only logs it, applies
        // nothing and writes no audit record.
        if (settings.getConfiguration() != null) {
            // The agent policy is loaded once and shared by the password, client log, LiveUpdate
            // and general sections. Each of them changes this same object and saves the whole of
            // it, so every later save also carries the changes from earlier sections.
            SemAgentPolicy agentPolicy = policyManager.getSemAgentPolicy(domainId, groupId);
            // A missing agent policy stops the request before any section is applied. This
            // includes the communication sections, which are given its id.
            if (agentPolicy == null) {
                logger.error("GroupsController> patchSettings >> Unable to locate agent policy of a given group and domain.");
                throw new ServiceException(rb.getMessage("settings.internal.error"));
            }

            // Sections run in the fixed order below, and each one is skipped when null. An
            // exception in one section stops the sections after it and the audit record at the
            // end.
            GroupSettingsConfiguration settingsConfiguration = settings.getConfiguration();
            if (settingsConfiguration == null) {
                logger.error("GroupsController> patchSettings >> Invalid Payload specified.");
                throw new ValidationException(rb.getMessage("settings.invalid.payload"));
            }

            /** Update the client communication settings */
            if (settingsConfiguration.getCommunicationSettings() != null)
                updateCommunicationSettings(groupId, domainId, locationId, settings.getConfiguration().getCommunicationSettings(), url, method, remoteHostAddr, agentPolicy.getId());

            /** Update the client external communication settings */
            if (settingsConfiguration.getExternalCommunicationSettings() != null)
                updateAllExternalCommunicationSettings(groupId, domainId, locationId, settings.getConfiguration().getExternalCommunicationSettings(), agentPolicy.getId());

            /** Update password settings. */
            if (settingsConfiguration.getPasswordProtection() != null)
                updatePasswordSettings(agentPolicy, groupId, domainId, settings.getConfiguration().getPasswordProtection());
            
            /** Update the client log settings */
            if (settingsConfiguration.getClientLog() != null)
                updateClientLogSettings(agentPolicy, groupId, domainId, settings.getConfiguration().getClientLog());

            /** Update the LU content settings. */
            if (settingsConfiguration.getLiveUpdateContentSettings() != null)
                updateLuContentSettings(agentPolicy, groupId, domainId, settings.getConfiguration().getLiveUpdateContentSettings());

            /** update the general settings (restart, security settings, tamperProtection)*/
            if (settingsConfiguration.getGeneralSettings() != null)
                updateGeneralSettings(agentPolicy, groupId, domainId, settings.getConfiguration().getGeneralSettings());
            
            // record the request in the audit log
            policyManager.auditLogToDatabase(remoteHostAddr, "/api/v1/groups/" + url, method);
        }
        else {
            logger.error("GroupsController:patchSettings - no patchSettings provided");
        }
        logger.debug("GroupsController:patchSettings - patchSettings end");
    }
     
    /**
     * get and update client logging settings
     * @param agentPolicy                   : SemAgentPolicy object, representing sem policy configuration settings
     * @param groupId                       : groupId, a 32 character hexadecimal value, identifies the group
     * @param domainId                      : domainId, a 32 character hexadecimal value, identifies the domain
     * @param logSettings                   : logSettings object
     * @throws DAOException                 : Thrown for persistence layer exceptions.
     * @throws InvalidArgumentServiceException : Thrown when invalid data is passed in inputs with models specified in the service layer.
     * @throws PolicyLockedException        : Thrown when the policy is locked by inheritance.
     * @throws InvalidArgumentException     : Thrown when one of the required parameters is missing.
     * @throws ServiceException             : Thrown for service-layer exceptions.
     * @throws AuthorizationException       : Thrown when the user is not authorized to perform an operation.
     */
    private void updateClientLogSettings(SemAgentPolicy agentPolicy, String groupId, String domainId, ClientLog logSettings) throws DAOException, InvalidArgumentServiceException, PolicyLockedException, InvalidArgumentException,
            ServiceException, AuthorizationException {

        logger.debug("GroupsController> updateClientLogSettings start");

        if (logSettings != null) {

            logger.debug("GroupsController> updateClientLogSettings . fetching sepm client log setting");
            Log sepmLogSettings = agentPolicy.getLog();

            /**
             * For groups with no log settings specified,
             * create a default Log object
             */
            if (sepmLogSettings == null)
                sepmLogSettings = new Log();

            /** merge client log settings into sepm format. */
            logger.debug("GroupsController> updateClientLogSettings >> Merging client log settings");
            // The merged object is set back on the policy because a newly created Log is not yet
            // attached to it. Without setLog the save would not include the change.
            mergeClientLogSettings(logSettings, sepmLogSettings);
            agentPolicy.setLog(sepmLogSettings);

            /** Update to the common structure */
            policyManager.updateTopLevelObject(agentPolicy, domainId);

            logger.debug("GroupsController> updateClientLogSettings >> updated client log settings into sepm");

            // These arguments mark the log entry as a group-wide change that is not a password
            // change.
            boolean isPassword = false;
            boolean isLocationSpecific = false;
            final String policyType = "";
            String locationName = "";
            policyManager.createEntryInServerPolicyLogForGroupsLocationsSettings(isPassword, isLocationSpecific, agentPolicy.getId(), policyType, locationName);        
        }
        else {
            //In case no client log settings were given, do nothing
            logger.debug("GroupsController> updateClientLogSettings >> client log settings not specified");
        }

        logger.debug("GroupsController> updateClientLogSettings end");
    }
    
    /**
     * get and update password settings
     * @param agentPolicy                   : SemAgentPolicy object, representing sem policy configuration settings
     * @param groupId                       : groupId, a 32 character hexadecimal value, identifies the group
     * @param domainId                      : domainId, a 32 character hexadecimal value, identifies the domain
     * @param passwordProtection            : passwordProtection object
     * @throws DAOException                 : Thrown for persistence layer exceptions.
     * @throws InvalidArgumentServiceException : Thrown when invalid data is passed in inputs with models specified in the service layer.
     * @throws PolicyLockedException        : Thrown when the policy is locked by inheritance.
     * @throws InvalidArgumentException     : Thrown when one of the required parameters is missing.
     * @throws ServiceException             : Thrown for service-layer exceptions.
     */
    private void updatePasswordSettings(SemAgentPolicy agentPolicy, String groupId, String domainId, PasswordProtection passwordProtection) throws DAOException, InvalidArgumentServiceException, PolicyLockedException, InvalidArgumentException,
            ServiceException {
        logger.debug("GroupsController> updatePasswordSettings start");

        if (passwordProtection != null) {
            logger.debug("GroupsController> updatePasswordSettings . fetching sepm password protection setting");
            com.lanretro.sepm.server.module.common.data.configobject.schema.PasswordProtection sepmPasswordProtection = agentPolicy.getOptPasswordProtection();

            /**
             * For groups with no password settings specified,
             * create default object
             */
            if (sepmPasswordProtection == null)
                sepmPasswordProtection = new com.lanretro.sepm.server.module.common.data.configobject.schema.PasswordProtection();

            logger.debug("GroupsController> updatePasswordSettings >> Merging password settings");

            // mergePasswordSettings can throw encoding and digest exceptions. Those, and a failure
            // to write the log entry, are all reported as the same password.internal.error
            // ServiceException.
            try {

                mergePasswordSettings(passwordProtection, sepmPasswordProtection);
                agentPolicy.setOptPasswordProtection(sepmPasswordProtection);
                policyManager.updateTopLevelObject(agentPolicy, domainId);
                logger.debug("GroupsController> updatePasswordSettings >> updated password settings into sepm");

                // Only the password section flags its server policy log entry as a password
                // change.
                boolean isPassword = true;
                boolean isLocationSpecific = false;
                final String policyType = "";
                String locationName = "";
                policyManager.createEntryInServerPolicyLogForGroupsLocationsSettings(isPassword, isLocationSpecific, agentPolicy.getId(), policyType, locationName);
            }
            catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
                logger.error("GroupsController> updatePasswordSettings >> password settings error"+e.getMessage());
                throw new ServiceException(rb.getMessage("password.internal.error"));
            }
            catch (AuthorizationException e) {
                // The agent policy has already been saved by this point, so this failure does not
                // undo the password change within this method.
                logger.error("GroupsController> updatePasswordSettings >> cannot create audit log: " + e.getMessage());
                throw new ServiceException(rb.getMessage("password.internal.error"));
            }
        }
        else {
            //In case of no specific password was given, do nothing
            logger.debug("GroupsController> updatePasswordSettings >> password settings not specified");
        }

        logger.debug("GroupsController> updatePasswordSettings end");
    }
    
    // Merges the requested general fields and then the server list into the stored Communication
    // object for the location. The result is saved with one call.
    private void updateCommunicationSettings(String groupId, String domainId, String locationId, CommunicationSettings communicationSettings, String url, String method, String remoteHostAddr, String policyId) throws ValidationException,
            InvalidArgumentServiceException, ObjectNotFoundException, InvalidArgumentException, PolicyLockedException, DAOException, AuthorizationException {

        logger.debug("GroupsController> updateCommunicationSettings start");

        /**
         * For groups with no communication settings specified,
         * create a default object
         */
        if (communicationSettings == null)
            communicationSettings = new CommunicationSettings();

        logger.debug("GroupsController> updateCommunicationSettings . fetching sepm communication setting");

        // Communication settings are read and written per location, and locationId may be
        // "default". The agent policy, by contrast, is group-wide.
        Communication sepmCommunicationSettings = policyManager.getCommunicationSettings(domainId, groupId, locationId);
        // When nothing is stored for this domain, group and location, the requested communication
        // settings are ignored and no error is raised.
        if (sepmCommunicationSettings != null) {
            logger.debug("GroupsController> updateCommunicationSettings >> Merging communication settings");

            /** merge communication settings into sepm format. */
            mergeCommunicationSettings(communicationSettings, sepmCommunicationSettings);

            /** merge server list into sepm format. */
            updateSemServerList(sepmCommunicationSettings, communicationSettings, groupId, domainId, locationId);

            /** populate the updated communication setting. */
            policyManager.updateCommunicationSettings(domainId, groupId, locationId, sepmCommunicationSettings);
            logger.debug("GroupsController> updateCommunicationSettings >> updated communication settings into sepm");
        }
        else {
            //In case no sepm communication settings were found, do nothing
            logger.debug("GroupsController> updateCommunicationSettings >> communication settings not specified");
        }

        logger.debug("GroupsController> updateCommunicationSettings end");
    }

    /**
     * update general settings like reboot options, security option and tamper protection.
     * @param agentPolicy : SemAgentPolicy object, representing sem policy configuration settings
     * @param groupId : group id, a 32 character hexadecimal value, identifies the group
     * @param domainId : domainId, a 32 character hexadecimal value, identifies the domain
     * @param generalSettings : generalSettings object
     * @throws ObjectNotFoundException : Thrown when a requested object is not found.
     * @throws InvalidArgumentException : Thrown when one of the required parameters is missing.
     * @throws PolicyLockedException    : Thrown when the policy is locked by inheritance.
     * @throws DAOException : Thrown for persistence layer exceptions.
     * @throws ServiceException : Thrown for service-layer exceptions.
     **/
    private void updateGeneralSettings(SemAgentPolicy agentPolicy, String groupId, String domainId, GeneralSettings generalSettings) throws ObjectNotFoundException, InvalidArgumentException, PolicyLockedException, DAOException,
            ValidationException, InvalidArgumentServiceException, ServiceException {

        logger.debug("GroupsController> updateGeneralSettings start.");

        if (generalSettings != null) {

            // The three results are OR-ed so the sections share a single server policy log entry.
            // If the general settings object is present but restart, security settings and tamper
            // protection are all null, nothing is saved and no entry is written.
            boolean hasBeenUpdated = false;
            /** save reboot settings */
            if (generalSettings.getRestart() != null)
                hasBeenUpdated |= updateRebootSettings(agentPolicy, domainId, groupId, generalSettings);

            /** save security settings */
            if (generalSettings.getSecuritySettings() != null)
                hasBeenUpdated |= updateSecuritySettings(agentPolicy, domainId, groupId, generalSettings.getSecuritySettings());

            /** update tamper protection options */
            if (generalSettings.getTamperProtection() != null)
                hasBeenUpdated |= updateTamperProtectionSettings(agentPolicy, domainId, groupId, generalSettings.getTamperProtection());

            if (hasBeenUpdated == true) {
                boolean isPassword = false;
                boolean isLocationSpecific = false;
                final String policyType = "";
                String locationName = "";

                // By this point the sections above have already been passed to
                // updateTopLevelObject. A failure to write the log entry reaches the caller only
                // as the generic settings.internal.error ServiceException, and the details go to
                // the server log.
                try {
                    policyManager.createEntryInServerPolicyLogForGroupsLocationsSettings(isPassword, isLocationSpecific, agentPolicy.getId(), policyType, locationName);
                }
                catch (AuthorizationException e) {
                    logger.error("GroupsController> updateGeneralSettings >> cannot create audit log: " + e.getMessage());
                    throw new ServiceException(rb.getMessage("settings.internal.error"));
                }
            }
        }
        else {
            logger.debug("GroupsController> updateGeneralSettings >>General Settings not specified.");
        }
        logger.debug("GroupsController> updateGeneralSettings end.");
    }

    /**
     * update tamper protection settings
     * @param agentPolicy                   : SemAgentPolicy object, representing sem policy configuration settings
     * @param domainId                      : domainId, a 32 character hexadecimal value, identifies the domain
     * @param groupId                       : groupId, a 32 character hexadecimal value, identifies the group
     * @param tamperProtection              : tamper protection options object
     * @throws DAOException                 : Thrown for persistence layer exceptions.
     * @throws InvalidArgumentServiceException : Thrown when invalid data is passed in inputs with models specified in the service layer.
     * @throws PolicyLockedException        : Thrown when the policy is locked by inheritance.
     * @throws InvalidArgumentException     : Thrown when one of the required parameters is missing.
     * @throws ServiceException             : Thrown for service-layer exceptions.
     * @throws ValidationException          : Thrown when invalid data is passed in inputs with models specified in the service layer.
     */
    private boolean updateTamperProtectionSettings(SemAgentPolicy agentPolicy, String domainId, String groupId, TamperProtection tamperProtection) throws DAOException, InvalidArgumentServiceException, PolicyLockedException, InvalidArgumentException,
            ServiceException, ValidationException {

        /** update tamper protection options */
        logger.debug("GroupsController> updateTamperProtectionSettings . fetching tamper protection options setting");

        /** fetch existing tamper protection options and merge it. */
        TamperProtectionPolicy sepmTamperProtection = agentPolicy.getOptTamperProtectionPolicy();

        /** For groups with no tamper protection settings specified, create a default object */
        if (sepmTamperProtection == null)
            sepmTamperProtection = new TamperProtectionPolicy();

        logger.debug("GroupsController> updateTamperProtectionSettings >> Merging tamper protection options settings");

        /** merge tamper protection settings into sepm format. */
        mergeTamperProtectionSettings(tamperProtection, sepmTamperProtection);
        // This follows the same attach-then-save pattern as the client log update, because a
        // freshly created policy object is not yet part of agentPolicy.
        agentPolicy.setOptTamperProtectionPolicy(sepmTamperProtection);

        /** Update to the common structure */
        policyManager.updateTopLevelObject(agentPolicy, domainId);

        logger.debug("GroupsController> updateTamperProtectionSettings >> updated tamper protection options into sepm");

        // Returns true whenever it completes, and failures surface only as exceptions. The reboot
        // and security updates behave the same way, so the caller's flag is set whenever one of
        // these sections runs.
        return true;
    }

    /**
     * This method updates reboot settings of an agent policy
     * @param agentPolicy                   : SemAgentPolicy object, representing sem policy configuration settings
     * @param domainId                      : domainId, a 32 character hexadecimal value, identifies the domain
     * @param groupId                       : groupId, a 32 character hexadecimal value, identifies the group
     * @param generalSettings               : generalSettings object, representing general security settings
     * @throws ObjectNotFoundException      : Thrown when a requested object is not found.
     * @throws DAOException                 : Thrown for persistence layer exceptions.
     * @throws InvalidArgumentServiceException : Thrown when invalid data is passed in inputs with models specified in the service layer.
     * @throws PolicyLockedException        : Thrown when the policy is locked by inheritance.
     * @throws InvalidArgumentException     : Thrown when one of the required parameters is missing.
     * @throws ServiceException             : Thrown for service-layer exceptions.
     * @throws ValidationException          : Thrown when invalid data is passed in inputs with models specified in the service layer.
     */
    private boolean updateRebootSettings(SemAgentPolicy agentPolicy, String domainId, String groupId, GeneralSettings generalSettings) throws ObjectNotFoundException, DAOException, ValidationException, InvalidArgumentServiceException,
            PolicyLockedException, InvalidArgumentException, ServiceException {
        logger.debug("GroupsController> updateRebootSettings . fetching sepm reboot options setting");

        /** get the current reboot options from sepm. */
        RebootOptions sepmRebootOptions = agentPolicy.getOptRebootOptions();

        /** For groups with no reboot settings specified, create a default object */
        if (sepmRebootOptions == null)
            sepmRebootOptions = new RebootOptions();

        logger.debug("GroupsController> updateRebootSettings >> Merging reboot options settings");

        // mergeRebootOptions receives the whole GeneralSettings object, not only getRestart().
        mergeRebootOptions(generalSettings, sepmRebootOptions);
        agentPolicy.setOptRebootOptions(sepmRebootOptions);

        /** Update to the common structure */
        policyManager.updateTopLevelObject(agentPolicy, domainId);

        logger.debug("GroupsController> updateRebootSettings >> updated reboot options into sepm");

        return true;
    }

    /**
     * This method updates pre starting protection settings
     * @param agentPolicy                   : SemAgentPolicy object, representing sem policy configuration settings
     * @param domainId                      : domainId, a 32 character hexadecimal value, identifies the domain
     * @param groupId                       : groupId, a 32 character hexadecimal value, identifies the group
     * @param securitySettings              : security settings
     * @throws DAOException                 : Thrown for persistence layer exceptions.
     * @throws PolicyLockedException        : Thrown when the policy is locked by inheritance.
     * @throws InvalidArgumentException     : Thrown when one of the required parameters is missing.
     * @throws ServiceException             : Thrown for service-layer exceptions.
     * @throws ValidationException          : Thrown when invalid data is passed in inputs with models specified in the service layer.
     */
    private boolean updateSecuritySettings(SemAgentPolicy agentPolicy, String domainId, String groupId, SecuritySettings securitySettings) throws DAOException, PolicyLockedException, InvalidArgumentException, ServiceException, ValidationException {
        /** fetch existing prestarting protection and merge it. */
        PrestartingProtection sepmSecurityProtection = agentPolicy.getOptPrestartingProtection();

        /** For groups with no security settings specified, create object */
        if (sepmSecurityProtection == null)
            sepmSecurityProtection = new PrestartingProtection();

        logger.debug("GroupsController> updateSecuritySettings >> Merging security settings");

        /** map the stopped mode into sepm format. */
        SecuritySettings.stoppedModeEnum stoppedMode = securitySettings.getStoppedMode();
        // Maps the API stopped mode onto two stored flags: ALLOW gives enable=false and
        // allowInitTraffic=true, BLOCK gives true and false, ALLOW_STARTUP_ONLY gives true and
        // true. No value produces false and false. A null stopped mode makes the switch throw
        // NullPointerException, and a constant not listed here throws ValidationException. In both
        // cases agentPolicy has not been changed yet.
        switch (stoppedMode) {
            case ALLOW:
                sepmSecurityProtection.setOptEnable(false);
                sepmSecurityProtection.setOptAllowInitTraffic(true);
                break;
            case BLOCK:
                sepmSecurityProtection.setOptEnable(true);
                sepmSecurityProtection.setOptAllowInitTraffic(false);
                break;
            case ALLOW_STARTUP_ONLY:
                sepmSecurityProtection.setOptEnable(true);
                sepmSecurityProtection.setOptAllowInitTraffic(true);
                break;
            default:
                throw new ValidationException(rb.getMessage("security.settings.internal.error"));
        }
        securitySettings.getSecureCommunications();
        agentPolicy.setOptPrestartingProtection(sepmSecurityProtection);

        // A new ServerCertificate replaces the stored one on every security-settings update,
        // whatever the request carries. Only signature validation is set on it.
        ServerCertificate certificate = new ServerCertificate();
        certificate.setOptEnableSignatureValidation(true);
        agentPolicy.setOptServerCertificate(certificate);
        /** Update to the common structure */
        policyManager.updateTopLevelObject(agentPolicy, domainId);

        logger.debug("GroupsController> updateSecuritySettings >> updated security settings options into sepm");


        return true;
    }

    /**
     * Links the agent policy to the LiveUpdate content policy whose name matches the given description.
     * @param agentPolicy                   : SemAgentPolicy object, representing sem policy configuration settings
     * @param groupId                       : groupId, a 32 character hexadecimal value, identifies the group
     * @param domainId                      : domainId, a 32 character hexadecimal value, identifies the domain
     * @param luContentSettings             : LiveUpdate Content settings object
     * @throws DAOException                 : Thrown for persistence layer exceptions.
     * @throws ObjectNotFoundException      : Thrown when no matching LiveUpdate content policy is found.
     * @throws PolicyLockedException        : Thrown when the policy is locked by inheritance.
     * @throws InvalidArgumentException     : Thrown when one of the required parameters is missing.
     * @throws InvalidArgumentServiceException : Thrown when invalid data is passed in inputs with models specified in the service layer.
     * @throws AuthorizationException       : Thrown when the user is not authorized to perform an operation.
     * @throws ServiceException             : Thrown for service-layer exceptions.
     * @throws ValidationException          : Thrown when invalid data is passed in inputs with models specified in the service layer.
     */

    private void updateLuContentSettings(SemAgentPolicy agentPolicy, String groupId, String domainId, LiveUpdateContentSettings luContentSettings) throws DAOException, ObjectNotFoundException, PolicyLockedException,
            InvalidArgumentException, InvalidArgumentServiceException, AuthorizationException, ServiceException, ValidationException {

        logger.debug("GroupsController> updateLuContentSettings start");

        if (luContentSettings != null) {

            logger.debug("GroupsController> updateLuContentSettings . fetching sepm luContent.");

            /* Fetch existing luContent Selection */
            LuContentSelection sepmLuContentSelection = agentPolicy.getOptLuContentSelection();

            /** For groups with no Lucontent settings specified, create a default object */
            if (sepmLuContentSelection == null)
                sepmLuContentSelection = new LuContentSelection();

            /* Do validation of description */
            if (StringUtils.isBlank(luContentSettings.getDescription())) {
                // A blank description, meaning null, empty or whitespace only, is rejected before
                // any policy lookup or write.
                logger.error("Invalid description of LU content policy:lucontent");
                throw new ValidationException(rb.getMessage("lu.error.group.invalidName"));
            }

            boolean policyFound = false;
            // This type string must be the same as the targetType set on the reference below.
            List<TopLevelObject> policies = policyManager.getSummaryForAllPolicies("LuContentPolicy", domainId);

            // A null or empty policy list and a list with no matching name both end in the same
            // policyNotExist ObjectNotFoundException.
            if (policies != null && policies.size() > 0) {
                ObjReference objRef = null;
                com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes metadata = null;
                for (TopLevelObject policyObject : policies) {
                    metadata = policyObject.getMetadataAttributes();
                    // The match ignores case, and the first hit in list order wins because of the
                    // break. A null policy name never matches, since equalsIgnoreCase returns
                    // false for null.
                    if (luContentSettings.getDescription().equalsIgnoreCase(metadata.getName())) {
                        policyFound = true;
                        objRef = new ObjReference();
                        objRef.setTargetType("LuContentPolicy");
                        objRef.setTargetId(policyObject.getId());
                        // The reference takes its name from the request text, not from the stored
                        // policy. For example, a request for "content a" that matches a policy
                        // named "Content A" stores "content a".
                        objRef.setName(luContentSettings.getDescription());
                        sepmLuContentSelection.setObjReference(objRef);
                        agentPolicy.setOptLuContentSelection(sepmLuContentSelection);
                        /** Update to the common structure */
                        policyManager.updateTopLevelObject(agentPolicy, domainId);

                        boolean isPassword = false;
                        boolean isLocationSpecific = false;
                        final String policyType = "";
                        String locationName = "";
                        policyManager.createEntryInServerPolicyLogForGroupsLocationsSettings(isPassword, isLocationSpecific, agentPolicy.getId(), policyType, locationName);
                        break;
                    }
                }
            }
            else {
                logger.error("Requested a policy type does not exist:lucontent");
                throw new ObjectNotFoundException(rb.getMessage("lu.error.group.policyNotExist"));
            }
            // This is reached with policyFound false only when the loop found no match. A matched
            // policy has already been saved and logged inside the loop.
            if (!policyFound) {
                logger.error("Requested a policy type does not exists.:lucontent");
                throw new ObjectNotFoundException(rb.getMessage("lu.error.group.policyNotExist"));
            }
        }
        else {
            logger.debug("GroupsController> updateLuContentSettings >> luContent settings not specified");
        }

        logger.debug("GroupsController> updateLuContentSettings end");
    }

    /**
     * This method updates the low bandwidth and external communication settings.
     */
    private void updateAllExternalCommunicationSettings(String groupId, String domainId, String locationId, ExternalCommunicationSettings settings, String policyId) throws DAOException, ObjectNotFoundException,
            PolicyLockedException, InvalidArgumentException, InvalidArgumentServiceException, ValidationException, ServiceException, AuthorizationException {

        // Low bandwidth settings are applied before external communications. Both receive the same
        // settings object, and only the second is given the group, domain and location.
        logger.debug("GroupsController> updateAllExternalCommunicationSettings start");

        /** Fill/save the low bandwidth settings to the database */
        updateLowBandwidth(settings);

        /** Fill/save the external communications settings to the database */
        updateExternalCommunications(groupId, domainId, locationId, settings);

        logger.debug("GroupsController> updateAllExternalCommunicationSettings End");
    }

}
