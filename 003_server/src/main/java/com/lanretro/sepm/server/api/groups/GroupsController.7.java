package com.lanretro.sepm.server.api.groups;

import com.lanretro.sepm.core.common.util.DateTimeUtil;
import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.exception.AuthorizationException;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.ObjectNotFoundException;
import com.lanretro.sepm.core.exception.PolicyLockedException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.api.common.model.MetadataAttributes;
import com.lanretro.sepm.server.api.groups.model.CommunicationSettings;
import com.lanretro.sepm.server.api.groups.model.EndpointNotification;
import com.lanretro.sepm.server.api.groups.model.GeneralSettings;
import com.lanretro.sepm.server.api.groups.model.Immediate;
import com.lanretro.sepm.server.api.groups.model.PasswordProtection;
import com.lanretro.sepm.server.api.groups.model.Restart;
import com.lanretro.sepm.server.api.groups.model.Schedule;
import com.lanretro.sepm.server.api.groups.model.ServerListSummary;
import com.lanretro.sepm.server.api.groups.model.TamperProtection;
import com.lanretro.sepm.server.api.groups.model.UserPauseTillSchedule;
import com.lanretro.sepm.server.api.policies.model.Settings;
import com.lanretro.sepm.server.module.common.data.configobject.TopLevelObject;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Communication;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ObjReference;
import com.lanretro.sepm.server.module.common.data.configobject.schema.RebootOptions;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemServerList;
import com.lanretro.sepm.server.module.common.data.configobject.schema.TamperProtectionPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.TamperProtectionSettings;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.common.util.HashUtility;
import com.lanretro.sepm.server.module.policy.PolicyManager;

import io.swagger.annotations.Api;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * Handles group settings under /api/v1/groups. The merge helpers below edit the stored
 * configuration objects in place.
 */
@Controller
@RequestMapping("/api/v1/groups")
@Api(value = "Acme Endpoint Protection Manager group-related operations.", tags = "production")
public class GroupsController {
    private static Logger logger = LoggerFactory.getLogger(GroupsController.class.getName());
    /**
     * The resource bundle is looked up once when the class loads and is shared by all instances.
     */
    private static ResourceBundleService rb = ServerUtil.getResourceBundle();
    @Autowired
    private PolicyManager policyManager;

    /**
     * The accepted range is 60 to 168000 inclusive. The value must not be null, since unboxing it
     * for the comparison would throw.
     */
    private void validateFrequency(Long value) throws ValidationException {
        if (value < 60l) {
            throw new ValidationException(rb.getMessage("communication.invalid.pull.mode.heartbeat.min.frequency"));
        } else if (value > 168000l) {
            throw new ValidationException(rb.getMessage("communication.invalid.pull.mode.heartbeat.max.frequency"));
        }
    }

    /**
     * Points the communication object's reference at the SemServerList policy or site default list
     * named in the settings. A null sem server means there is nothing to change.
     */
    private void updateSemServerList(Communication comm, CommunicationSettings settings
            , String groupId, String domainId ,String locationId)
            throws InvalidArgumentException, AuthorizationException, InvalidArgumentServiceException, DAOException, ObjectNotFoundException, PolicyLockedException {
        boolean policyFound = false;
        ServerListSummary semServer = settings.getSemServer();
        if (semServer != null) {
            if (comm != null) {
                // A blank server name leaves the communication reference untouched and returns
                // without an error.
                if (StringUtils.isBlank(semServer.getName())) {
                    logger.error("Sem Server details not mentioned in payload.");
                    return;
                }
                // Only SemServerList policies in the caller's domain are searched.
                List<TopLevelObject> policies = this.policyManager.getSummaryForAllPolicies("SemServerList", domainId);
                search:
                if (policies != null && policies.size() > 0) {
                    String policyName = null;
                    TopLevelObject policy = null;
                    Settings<CommunicationSettings, Object> communicationSettings = null;
                    com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes metadata = null;
                    for (TopLevelObject policyObject : policies) {
                        metadata = policyObject.getMetadataAttributes();
                        // If policy exist in DB then set the policy id in objectReference of the communication
                        if (semServer.getName().equalsIgnoreCase(metadata.getName())) {
                            policyFound = true;
                            ObjReference objRef = comm.getObjReference();
                            objRef.setName(metadata.getName());
                            objRef.setTargetType("SemServerList");
                            objRef.setTargetId(policyObject.getId());
                            break search;
                        }
                    }
                }
                // When no named policy matches, the name is tried as the default server list of a
                // site.
                if (!policyFound) {
                    String serverName = semServer.getName().toLowerCase();
                    String defaultServerName = rb.getMessage("info.groups.nameDefPolicyManagerList").toLowerCase();
                    if (serverName.startsWith(defaultServerName)) {
                        // The site name is everything after the first "for" in the lowercased
                        // name, including any leading space. "xfor site1" gives " site1". Only an
                        // all-blank remainder is skipped.
                        String siteName = serverName.substring(serverName.indexOf("for") + 3, serverName.length());
                        if (!StringUtils.isBlank(siteName)) {
                            SemServerList semServerList = this.policyManager.getCommunicationServerList(siteName, "DefaultServerList", comm, domainId);
                            // The request name is lowercased here, so the match against the
                            // returned list's name is case-insensitive on both sides.
                            if (semServerList.getName() != null && semServerList.getName().equalsIgnoreCase(serverName)) {
                                policyFound = true;
                                ObjReference objRef = comm.getObjReference();
                                objRef.setName(semServer.getName());
                                objRef.setTargetId(semServerList.getId());
                                objRef.setTargetType("DefaultServerList");
                            }
                        }
                    }
                }
                // An error is raised only when neither a named policy nor a site default list
                // matched.
                if (!policyFound) {
                    logger.error("Requested a policy type does not exists.:" + "SemServerList");
                    throw new ObjectNotFoundException(rb.getMessage("settings.error.group.policyNotExist"));
                }
            }
            else {
                // A null communication object is only logged. The caller continues with its
                // settings unchanged.
                logger.error("Communication Object type does not exists.");
            }
        } else {
            logger.debug("No SemServer information present in communication Payload");
        }
    }

    /**
     * Copies the tamper protection fields given in the request onto the existing policy. Fields
     * left null keep their stored values.
     */
    private void mergeTamperProtectionSettings(TamperProtection tamperProtection,
                                               TamperProtectionPolicy sepmTamperProtectionSettings) throws InvalidArgumentServiceException, ValidationException {
        com.lanretro.sepm.server.module.common.data.configobject.schema.TamperProtection sepmTamperProtection;
        TamperProtectionSettings sepmTamperSettings;
        // Merge input Tamper protection policy specified in API call with existing tamper protection policy.
        if (tamperProtection != null) {
            sepmTamperProtection = sepmTamperProtectionSettings.getOptTamperProtection();
            if (sepmTamperProtection == null) {
                sepmTamperProtection = new com.lanretro.sepm.server.module.common.data.configobject.schema.TamperProtection();
            }
            // This expects the process settings holder to exist. Only the inner settings object is
            // created when it is missing.
            sepmTamperSettings = sepmTamperProtection.getOptTamperProcessSettings().getOptTamperProtectionSettings();
            if (sepmTamperSettings == null) {
                sepmTamperSettings = new TamperProtectionSettings();
            }

            // The enabled flag is written before any of the checks below. If a later check throws,
            // the passed-in objects are already partly changed.
            Boolean enabled = tamperProtection.getEnabled();
            if (enabled != null) {
                sepmTamperProtection.setOptEnableTP(enabled);
                sepmTamperSettings.setOptEnabled(enabled);
            }

            Integer logAction = tamperProtection.getLogAction();
            // Only values of 1 or less get past this check. Negative values pass here but match no
            // pair below and are rejected there.
            if (logAction != null && logAction > 1) {
                throw new ValidationException(rb.getMessage("tamper.protection.invalid.data"));
            }

            String action = tamperProtection.getAction();
            if (!StringUtils.isBlank(action) && !action.equalsIgnoreCase("BLOCK")
                    && !action.equalsIgnoreCase("ALLOW")) {
                throw new ValidationException(rb.getMessage("tamper.protection.invalid.data"));
            }

            // The accepted pairs are logAction 1 with BLOCK, 0 with BLOCK, 1 with ALLOW and 0 with
            // ALLOW. Every other combination is rejected. Action is compared without regard to
            // case.
            if (logAction == null && StringUtils.isBlank(action)) {
                throw new ValidationException(rb.getMessage("tamper.protection.invalid.parameters"));
            } else if (logAction == 1 && action.equalsIgnoreCase("BLOCK")) {
                sepmTamperSettings.setOptAction(TamperProtectionSettings.BLOCK);
            } else if (logAction == 0 && action.equalsIgnoreCase("BLOCK")) {
                sepmTamperSettings.setOptAction(TamperProtectionSettings.BLOCK_WITHOUT_LOG);
            } else if (logAction == 1 && action.equalsIgnoreCase("ALLOW")) {
                sepmTamperSettings.setOptAction(TamperProtectionSettings.LOG_ONLY);
            } else if (logAction == 0 && action.equalsIgnoreCase("ALLOW")) {
                // Disable Tamper protection.
                sepmTamperSettings.setOptEnabled(false);
                sepmTamperProtection.setOptEnableTP(false);
            } else {
                throw new ValidationException(rb.getMessage("tamper.protection.invalid.data"));
            }

            // Write both objects back because either may have been newly created above and not yet
            // attached.
            sepmTamperProtection.getOptTamperProcessSettings().setOptTamperProtectionSettings(sepmTamperSettings);
            sepmTamperProtectionSettings.setOptTamperProtection(sepmTamperProtection);
        } else {
            logger.error("GroupsController> mergeTamperProtectionSettings >> No tamper protection settings provided.");
        }
    }

    /**
     * Applies the restart settings from the request to the existing reboot options. Null fields
     * leave stored values unchanged.
     */
    private void mergeRebootOptions(GeneralSettings generalSettings
            , RebootOptions sepmRebootOptions) throws InvalidArgumentServiceException, ValidationException {
        logger.debug("GroupsController> mergeRebootOptions >> Start");
        Restart restart = generalSettings.getRestart();
        if (restart != null) {
            Boolean enabled = restart.isEnabled();
            if (enabled != null) {
                // A disabled restart stores NONE, and every other restart field in the request is
                // ignored.
                if (!enabled) {
                    sepmRebootOptions.setOptRebootMethod(RebootOptions.NONE);
                } else {
                    sepmRebootOptions.setOptRebootMethod(RebootOptions.CUSTOM);
                    Boolean forceWhenLoggedOut = restart.getForceWhenLoggedOut();
                    if (forceWhenLoggedOut != null) {
                        sepmRebootOptions.setOptAutoReboot(forceWhenLoggedOut);
                    }
                    Boolean hardReboot = restart.getForce();
                    if (hardReboot != null) {
                        sepmRebootOptions.setOptHardReboot(hardReboot);
                    }

                    //Reboot
                    /*
                     * Reboot is either immediate or scheduled at a later time. A scheduled reboot may be
                     * randomized within a time window and needs a valid time and day.
                     * */

                    boolean immediateFlg = false;
                    boolean validationErr = false;
                    String validationErrMsg = null;

                    Immediate immediate = restart.getImmediate();
                    if (immediate != null) {
                        //Reboot Option is immediate
                        immediateFlg = true;
                        // If a schedule is also given, the block below replaces NOW with LATER.
                        sepmRebootOptions.setOptRebootSchedule(RebootOptions.NOW);
                    }

                    boolean scheduleFlag = false;
                    Schedule schedule = restart.getSchedule();
                    if (schedule != null) {
                        scheduleFlag = true;
                        sepmRebootOptions.setOptRebootSchedule(RebootOptions.LATER);

                        Boolean randomizeStartTime = schedule.getRandomizeStartTime();
                        if (randomizeStartTime != null) {
                            sepmRebootOptions.setOptRandomize(randomizeStartTime);
                        }

                        Integer randomizeHours = schedule.getTimeWindow();
                        if (randomizeHours != null) {
                            // The time window arrives in seconds and is stored as whole hours by
                            // integer division, so 5400 becomes 1 and anything under 3600 becomes
                            // 0.
                            randomizeHours = (randomizeHours / 3600);
                            sepmRebootOptions.setOptRandomizeHours(randomizeHours);
                        }

                        String scheduleTime = schedule.getTime();
                        if (scheduleTime != null) {
                            try {
                                int minutes = DateTimeUtil.convertHHMMToMinutes(scheduleTime);
                                sepmRebootOptions.setOptRebootMinutes(minutes);
                            } catch (javax.validation.ValidationException ex) {
                                logger.error(ex.getMessage(), ex);
                                throw new ValidationException(rb.getMessage("reboot.settings.invalid.time"));
                            }
                        }

                        // Only the first selected day in Monday to Sunday order is kept. Tuesday
                        // plus Friday stores TUESDAY, and selecting no day at all is rejected.
                        if (schedule.isMonday()) {
                            sepmRebootOptions.setOptRebootDay(RebootOptions.MONDAY);
                        } else if (schedule.isTuesday()) {
                            sepmRebootOptions.setOptRebootDay(RebootOptions.TUESDAY);
                        } else if (schedule.isWednesday()) {
                            sepmRebootOptions.setOptRebootDay(RebootOptions.WEDNESDAY);
                        } else if (schedule.isThursday()) {
                            sepmRebootOptions.setOptRebootDay(RebootOptions.THURSDAY);
                        } else if (schedule.isFriday()) {
                            sepmRebootOptions.setOptRebootDay(RebootOptions.FRIDAY);
                        } else if (schedule.isSaturday()) {
                            sepmRebootOptions.setOptRebootDay(RebootOptions.SATURDAY);
                        } else if (schedule.isSunday()) {
                            sepmRebootOptions.setOptRebootDay(RebootOptions.SUNDAY);
                        } else {
                            throw new ValidationException(rb.getMessage("reboot.settings.invalid.day"));
                        }

                        // All days selected means every day
                        if (schedule.isMonday() && schedule.isTuesday() && schedule.isWednesday() && schedule.isThursday()
                                && schedule.isFriday() && schedule.isSaturday() && schedule.isSunday()) {
                            sepmRebootOptions.setOptRebootDay(RebootOptions.TODAY);
                        }
                    }
                    /*
                     *  Reboot option cannot be immediate and scheduled at the same time
                     * */
                    if (immediateFlg && scheduleFlag) {
                        validationErr = true;
                        validationErrMsg = rb.getMessage("reboot.settings.invalid.option");
                        logger.debug("GroupsController> mergeRebootOptions >> Reboot Option can not be immediate and later at the same time.");
                    }

                    //Prompt User
                    /*
                     * Prompt options are optional. Countdown, pause time and schedule exclude one another.
                     * */
                    EndpointNotification endpointNotification = restart.getEndpointNotification();
                    if (endpointNotification != null) {
                        Boolean notificationEnable = endpointNotification.getEnabled();
                        if (notificationEnable != null) {
                            sepmRebootOptions.setOptPromptUser(notificationEnable);
                        }

                        String promptMessage = endpointNotification.getEndpointNotificationMessage();
                        if (!StringUtils.isBlank(promptMessage)) {
                            sepmRebootOptions.setOptPromptMessage(promptMessage);
                        }

                        //Count Down & Pause Time
                        Integer countDown = endpointNotification.getCountdown();
                        Integer pauseTTL = endpointNotification.getUserPauseTTL();
                        UserPauseTillSchedule pauseSchedule = endpointNotification.getUserPauseTillSchedule();

                        // The prompt type is overwritten in order: SNOOZE for a pause schedule,
                        // then COUNTDOWN, then SNOOZE again for a pause time. The last one present
                        // wins.
                        if (pauseSchedule != null) {
                            sepmRebootOptions.setOptPromptType(RebootOptions.SNOOZE);
                        }

                        boolean cntDownFlag = false;
                        boolean pauseTTLFlag = false;

                        if (countDown != null) {
                            cntDownFlag = true;
                            sepmRebootOptions.setOptCountdown(countDown);
                            sepmRebootOptions.setOptPromptType(RebootOptions.COUNTDOWN);
                        }

                        if (pauseTTL != null) {
                            pauseTTLFlag = true;
                            sepmRebootOptions.setOptPromptType(RebootOptions.SNOOZE);
                            sepmRebootOptions.setOptSnoozeInterval(pauseTTL);
                        }


                        // Each of the following checks overwrites the message. When countdown,
                        // pause time and schedule are all set, the schedule and pause time message
                        // is the one thrown.
                        if (cntDownFlag && pauseTTLFlag && scheduleFlag) {
                            //reboot options can not be schedule, countdown and pause at same time
                            validationErr = true;
                            validationErrMsg = rb.getMessage("reboot.settings.invalid.countdown");
                            logger.debug("GroupsController> mergeRebootOptions >> Reboot Option can not have schedule, countdown and pause time.");
                        }

                        if (cntDownFlag && pauseTTLFlag) {
                            validationErr = true;
                            validationErrMsg = "";
                            logger.debug("GroupsController> mergeRebootOptions >> Reboot Option can not have countdown and pause time.");
                        }

                        if (cntDownFlag && scheduleFlag) {
                            validationErr = true;
                            validationErrMsg = rb.getMessage("reboot.settings.invalid.schedule");
                            logger.debug("GroupsController> mergeRebootOptions >> Reboot Option can not have schedule and countdown.");
                        }

                        if (scheduleFlag && pauseTTLFlag) {
                            validationErr = true;
                            validationErrMsg = rb.getMessage("reboot.settings.invalid.data");
                            logger.debug("GroupsController> mergeRebootOptions >> Reboot Option can not have schedule and pause time.");
                        }

                        // All prompt conflicts are collected first and raised once here, after the
                        // settings above have already been written.
                        if (validationErr) {
                            throw new ValidationException(validationErrMsg);
                        }

                    }
                }
            } else {
                logger.debug("GroupsController> mergeRebootOptions >> Restart enabled is not specified.");
            }
        } else {
            logger.debug("GroupsController> mergeRebootOptions >> No Restart settings specified.");
        }
        logger.debug("GroupsController> mergeRebootOptions >> End");
    }

    /**
     * Applies the password and prompt flags from the request. A blank password leaves the stored
     * hashes as they are.
     */
    private void mergePasswordSettings(PasswordProtection passwordProtection
            , com.lanretro.sepm.server.module.common.data.configobject.schema.PasswordProtection sepmPasswordProtection)
            throws InvalidArgumentServiceException, UnsupportedEncodingException, NoSuchAlgorithmException {
        logger.debug("GroupsController> mergePasswordSettings >> Start");
        String password = passwordProtection.getPassword();
        if (!StringUtils.isBlank(password)) {
            char[] pwd = password.toCharArray();
            // All three hash forms are computed from the same password and stored together, so
            // each hash field reflects the same password.
            String passwordHash = HashUtility.calculateHash(HashUtility.charToBytes(pwd));
            String password2Hash = HashUtility.calculateHashLatest_DefaultSaltLength_byteInput(HashUtility.charToBytes(pwd));
            String password3Hash = HashUtility.getPKDBF2Hash(password);
            sepmPasswordProtection.setOptPasswordHash(passwordHash);
            sepmPasswordProtection.setOptPassword2Hash(password2Hash);
            sepmPasswordProtection.setOptPassword3Hash(password3Hash);
        }

        // The installation flag maps to the uninstall prompt, the policy flag to the profile
        // import/export prompt, the service flag to the exit prompt, and the user interface flag
        // to the agent GUI prompt.
        Boolean pwdForInstallation = passwordProtection.getInstallation();
        if (pwdForInstallation != null) {
            sepmPasswordProtection.setOptAskPwdWhenUninstall(pwdForInstallation);
        }

        Boolean pwdForPolicy = passwordProtection.getPolicy();
        if (pwdForPolicy != null) {
            sepmPasswordProtection.setOptAskPwdWhenImportOrExportProfile(pwdForPolicy);
        }

        Boolean pwdForService = passwordProtection.getService();
        if (pwdForService != null) {
            sepmPasswordProtection.setOptAskPwdWhenExit(pwdForService);
        }

        Boolean pwdForUserInterface = passwordProtection.getUserInterface();
        if (pwdForUserInterface != null) {
            sepmPasswordProtection.setOptAskPwdWhenOpenAgentGUI(pwdForUserInterface);
        }
        logger.debug("GroupsController> mergePasswordSettings >> End");
    }
}
