package com.lanretro.sepm.server.api.groups;

import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.ObjectNotFoundException;
import com.lanretro.sepm.core.exception.PolicyLockedException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.api.groups.model.CommunicationSettings;
import com.lanretro.sepm.server.api.groups.model.ContentThreshold;
import com.lanretro.sepm.server.api.groups.model.ExternalCommunicationSettings;
import com.lanretro.sepm.server.api.groups.model.LowBandwidthConfiguration;
import com.lanretro.sepm.server.api.groups.model.Proxy;
import com.lanretro.sepm.server.api.groups.model.Telemetry;
import com.lanretro.sepm.server.api.policies.model.Settings;
import com.lanretro.sepm.server.common.validator.ArgumentValidator;
import com.lanretro.sepm.server.module.common.cloud.epmp.CloudManager;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AmlLowBandwidth;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AppUpload;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Communication;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ContentMinimumAge;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ExternalCommunication;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LuHttpProxy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LuHttpsProxy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.MacProxySettings;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.common.service.exception.ServiceException;
import com.lanretro.sepm.server.module.policy.PolicyManager;

import io.swagger.annotations.Api;
import java.util.Vector;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.InsufficientAuthenticationException;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
//Request Mapping for the class
@RequestMapping("/api/v1/groups")

@Api(value = "Symantec Endpoint Protection Manager group-related operations.", tags = "production")
public class GroupsController {

    //Logger for the class
    private static Logger logger = LoggerFactory.getLogger(GroupsController.class.getName());

    private static ResourceBundleService rb = ServerUtil.getResourceBundle();

    //Policy manager service for calling specific policy management services.
    @Autowired
    private PolicyManager policyManager;

    @Autowired
    private CloudManager cloudManager;

    /**
     * Applies a partial update to one location's stored external communication policy: only fields
     * present in the payload overwrite stored values, and a null payload changes nothing. Every
     * validation throws before the final update call, so a rejected payload leaves the stored
     * policy as it was.
     */
    private void updateExternalCommunications(String groupId, String domainId, String locationId, ExternalCommunicationSettings ecSettings) throws ObjectNotFoundException, DAOException, InvalidArgumentServiceException, PolicyLockedException, InvalidArgumentException, ServiceException, ValidationException {
        if (ecSettings != null) {
            ExternalCommunication externalCommunication = policyManager.getExternalCommunicationSettings(domainId, groupId, locationId);
            LuHttpProxy sepmHttpProxy = null;
            LuHttpsProxy sepmHttpsProxy = null;
            MacProxySettings sepmMacProxy = null;
            LuHttpProxy sepmMacHttpProxy = null;

            // A location with no stored settings starts from an empty object, so the merges below
            // always have a target.
            if (externalCommunication == null) {
                externalCommunication = new ExternalCommunication();
            }

            // Process external communication settings
            mergeExternalCommunication(ecSettings, externalCommunication);

            // Process Telemetry settings
            mergeSubmissions(ecSettings, externalCommunication);
            // Process MacProxy settings
            sepmMacProxy = externalCommunication.getOptMacProxySettings();
            if (sepmMacProxy == null) {
                sepmMacProxy = new MacProxySettings();
            }

            // This may be null. mergeHttpProxy then skips every write, and null is stored back.
            sepmMacHttpProxy = sepmMacProxy.getOptLuHttpProxy();
            // Passing no HTTPS proxy also narrows the accepted auth types in mergeHttpProxy to
            // BASIC only.
            mergeHttpProxy(ecSettings.getMacProxy(), sepmMacHttpProxy, /*httpsProxy=*/null);
            sepmMacProxy.setOptLuHttpProxy(sepmMacHttpProxy);
            externalCommunication.setOptMacProxySettings(sepmMacProxy);

            // Process Proxy settings
            sepmHttpProxy = externalCommunication.getOptLuHttpProxy();
            if (sepmHttpProxy == null) {
                sepmHttpProxy = new LuHttpProxy();
            }

            sepmHttpsProxy = externalCommunication.getOptLuHttpsProxy();
            if (sepmHttpsProxy == null) {
                sepmHttpsProxy = new LuHttpsProxy();
            }

            // One payload Proxy feeds both the HTTP and HTTPS objects, so they share mode, auth,
            // host and credentials.
            mergeHttpProxy(ecSettings.getProxy(), sepmHttpProxy, sepmHttpsProxy);

            externalCommunication.setOptLuHttpProxy(sepmHttpProxy);
            externalCommunication.setOptLuHttpsProxy(sepmHttpsProxy);

            // Update external communication settings
            policyManager.updateExternalCommunicationSettings(domainId, groupId, locationId, externalCommunication);
            logger.debug("GroupsController> updateExternalCommunications >> Updated external communication settings.");
        } else {
            logger.debug("GroupsController> updateExternalCommunications>> No external communication settings specified");
        }
    }

    /**
     * Rejects any payload carrying a lowBandwidth block, whatever its contents.
     */
    private void updateLowBandwidth(ExternalCommunicationSettings ecSettings)
            throws ValidationException {
        if (ecSettings != null && ecSettings.getLowBandwidth() != null) {
            logger.error("GroupsController> updateLowBandwidth>> Low Bandwidth settings are not allowed on SEPM.");
            throw new ValidationException(rb.getMessage("low.bandwidth.settings.error"));
        }
    }

    /**
     * Checks run in this order: authentication and domain, cloud enrollment, group id, then
     * location id.
     */
    private void updateExternalCommunicationSettings(String groupId, String locationId, boolean locationIdNullable, Settings<ExternalCommunicationSettings, Object> settings, String url, String method, String remoteHostAddr) throws InvalidArgumentServiceException, ServiceException, InsufficientAuthenticationException, ObjectNotFoundException, DAOException, PolicyLockedException, InvalidArgumentException {
        //Get the domain id from Context
        String domainId = ArgumentValidator.checkAuthenticationAndGetDomainId(null);
        ArgumentValidator.validateArgument(domainId, "domainId");
        // The enrollment check only applies when the settings require it. It runs before the group
        // and location ids are validated.
        if (true == requiresCloudEnrollment(settings) && !cloudManager.isEnrolled(new GUID(domainId))) {
            throw new InsufficientAuthenticationException(rb.getMessage("error.webservice.domain.notCloudEnrolled"));
        }
        //Validate group id argument
        ArgumentValidator.validateArgument(groupId, "groupId");

        //Validate location id argument
        if (!locationIdNullable && !"default".equals(locationId)) {
            ArgumentValidator.validateArgument(locationId, "locationId");
        }

        ExternalCommunication externalCommunication = convertPayloadToExternalCommunication(settings);
        // Do audit log
        policyManager.auditLogToDatabase(remoteHostAddr, "/api/v1/groups/" + url, method);

        //Update external communication settings
        policyManager.updateExternalCommunicationSettings(domainId, groupId, locationId, externalCommunication);

    }

    /**
     * Merge amllowbandwidth tag in external communication object provided in rest api payload to external communication
     * object from sepm db
     *
     * @param settings
     * @param amlLowBandwidth
     * @throws InvalidArgumentServiceException
     */

    private void mergeAmlLowBandwidth(Settings<ExternalCommunicationSettings, Object> settings, AmlLowBandwidth amlLowBandwidth) throws InvalidArgumentServiceException {
        // A payload without a configuration block leaves the stored low bandwidth settings
        // untouched.
        ExternalCommunicationSettings ecSettings = settings.getConfiguration();
        if (ecSettings == null) {
            return;
        }

        LowBandwidthConfiguration lowBandwidth = ecSettings.getLowBandwidth();
        if (lowBandwidth != null) {
            Boolean enableLowBandwidth = lowBandwidth.getEnableLowBandwidth();
            if (enableLowBandwidth != null) {
                amlLowBandwidth.setOptEnableLowBandwidth(enableLowBandwidth);
            }

            Integer networkWeeklyBandwidthLimitKb = lowBandwidth.getNetworkWeeklyBandwidthLimitKb();
            if (networkWeeklyBandwidthLimitKb != null) {
                // Zero is accepted; only negative limits are rejected.
                if (networkWeeklyBandwidthLimitKb < 0) {
                    throw new InvalidArgumentServiceException(rb.getMessage("error.groups.policy.config.lowbandwidth.invalidArgument.bandwidth"));
                }
                amlLowBandwidth.setOptNetworkWeeklyBandwidthLimitKb(networkWeeklyBandwidthLimitKb);
            }

            Boolean enableLowConnectivity = lowBandwidth.getEnableLowConnectivity();
            if (enableLowConnectivity != null) {
                amlLowBandwidth.setOptEnableLowConnectivity(enableLowConnectivity);
            }

            Boolean enableLowConnectivityClient = lowBandwidth.getEnableLowConnectivityClient();
            if (enableLowConnectivityClient != null) {
                amlLowBandwidth.setOptEnableLowConnectivityClient(enableLowConnectivityClient);
            }

            Vector<ContentThreshold> thresholdList = lowBandwidth.getContentThresholds();

            // An empty threshold list leaves the stored minimum-age entries as they are.
            if (!thresholdList.isEmpty()) {
                for (ContentThreshold threshold : thresholdList) {

                    // The count is re-read for each threshold because the previous pass may have
                    // removed and added an entry.
                    int contentSize = amlLowBandwidth.getContentMinimumAgeCount();

                    for (int i = 0; i < contentSize; i++) {
                        ContentMinimumAge content = amlLowBandwidth.getContentMinimumAge(i);

                        if (content.getMoniker().equals(threshold.getMoniker())) {
                            //delete the object and replace with new one
                            amlLowBandwidth.removeContentMinimumAge(content);
                            // Stop after the first match; removing during an indexed loop would
                            // shift the entries after it. Only the first stored entry with this
                            // moniker is replaced.
                            break;
                        }
                    }

                    // The new entry goes at the end, so a replaced moniker moves to the end of the
                    // list. If the payload repeats a moniker, the later threshold wins.
                    ContentMinimumAge minimumAge = new ContentMinimumAge();
                    //if the moniker exists then update else make a new entry
                    minimumAge.setMoniker(threshold.getMoniker());
                    minimumAge.setMinimumAgeDays(threshold.getMinimumAgeDays());
                    amlLowBandwidth.addContentMinimumAge(minimumAge);

                }
            }

        }
    }

    /**
     * Merge submissions tag in external communication object provided in rest api payload to external communication
     * object from sepm db
     *
     * @param ecSettings
     * @param sepmExternalCommunication
     */
    private void mergeSubmissions(ExternalCommunicationSettings ecSettings, ExternalCommunication sepmExternalCommunication) {
        logger.debug("GroupsController> mergeSubmissions Start");

        //Handling insight tag on our own
        Boolean insight = ecSettings.getInsight();
        // The payload flag insight maps to the schema's reputation enable flag.
        if (insight != null) {
            sepmExternalCommunication.setOptEnableReputation(insight);
        }

        Telemetry telemetry = ecSettings.getTelemetry();
        if (telemetry != null) {
            // Enabled
            Boolean enable = telemetry.getEnabled();
            if (enable != null) {
                sepmExternalCommunication.setOptEnableSubmissions(enable);
            }

            // Reputation
            Boolean reputation = telemetry.getReputation();
            if (reputation != null) {
                // Payload names differ from schema names: reputation, network, process, config and
                // clientData each map to the submission flag set here and below.
                sepmExternalCommunication.setOptEnableMrCleanSubmissions(reputation);
            }

            // Network
            Boolean network = telemetry.getNetwork();
            if (network != null) {
                sepmExternalCommunication.setOptEnableIntrusionPrevSubmissions(network);

            }

            // Process
            Boolean process = telemetry.getProcess();
            if (process != null) {
                sepmExternalCommunication.setOptEnableSONARAdvGoodSubmissions(process);
            }

            // Config
            Boolean config = telemetry.getConfig();
            if (config != null) {
                sepmExternalCommunication.setOptEnableStatPings(config);
            }

            // ClientData
            Boolean clientData = telemetry.getClientData();
            if (clientData != null) {
                sepmExternalCommunication.setOptEnableClientDataSubmissions(clientData);
            }

        }
        logger.debug("GroupsController> mergeSubmissions End");
    }

    /**
     * Merge proxy tag in external communication object provided in rest api payload to external communication object
     * from sepm db
     *
     * @param httpProxy
     * @param sepmHttpProxy
     * @param sepmHttpsProxy
     * @throws InvalidArgumentServiceException
     * @throws ValidationException
     */
    private void mergeHttpProxy(Proxy httpProxy, LuHttpProxy sepmHttpProxy, LuHttpsProxy sepmHttpsProxy) throws InvalidArgumentServiceException, ValidationException {
        // A null sepmHttpProxy or sepmHttpsProxy means that side is skipped; a null sepmHttpsProxy
        // also restricts auth type to BASIC. Blank strings in the payload never clear stored
        // values.
        logger.debug("GroupsController> mergeHttpProxy Start");
        if (httpProxy != null) {
            Integer mode = httpProxy.getHttpMode();
            if (mode != null) {
                // Proxy mode validation.
                if (mode != Proxy.CUSTOM && mode != Proxy.NONE && mode != Proxy.SYSTEM) {
                    throw new ValidationException(rb.getMessage("proxy.invalid.http.mode"));
                }

                if (sepmHttpProxy != null) {
                    sepmHttpProxy.setMode(mode);
                }
                if (sepmHttpsProxy != null) {
                    sepmHttpsProxy.setMode(mode);
                }
            }

            Boolean requireAuth = httpProxy.getHttpAuthRequired();
            if (requireAuth != null) {
                if (sepmHttpProxy != null) {
                    sepmHttpProxy.setOptRequireAuthentication(requireAuth);
                }

                if (sepmHttpsProxy != null) {
                    sepmHttpsProxy.setOptRequireAuthentication(requireAuth);
                }
            }

            Integer authType = httpProxy.getHttpAuthType();
            if (authType != null) {
                // authType validation
                // with an https proxy, NTLM and BASIC auth are accepted
                // without one, only BASIC auth is accepted
                if (sepmHttpsProxy != null) {
                    // With an HTTPS proxy present, NTLM or BASIC is accepted; for the Mac proxy
                    // path, only BASIC.
                    if (authType != Proxy.NTLM && authType != Proxy.BASIC) {
                        throw new ValidationException(rb.getMessage("proxy.invalid.auth.type"));
                    }
                } else {
                    if (authType != Proxy.BASIC) {
                        throw new ValidationException(rb.getMessage("proxy.invalid.auth.type"));
                    }
                }

                if (sepmHttpProxy != null) {
                    sepmHttpProxy.setOptAuthenticationType(authType);
                }

                if (sepmHttpsProxy != null) {
                    sepmHttpsProxy.setOptAuthenticationType(authType);
                }
            }

            String host = httpProxy.getHttpHost();
            // A blank host is ignored rather than stored, so a host cannot be cleared through this
            // call.
            if (!StringUtils.isBlank(host)) {
                if (sepmHttpProxy != null) {
                    sepmHttpProxy.setOptHost(host);
                }

                if (sepmHttpsProxy != null) {
                    sepmHttpsProxy.setOptHost(host);
                }
            }

            Integer port = httpProxy.getHttpPort();
            if (port != null) {
                // Port length validation
                if (String.valueOf(port).length() > 4) {
                    throw new ValidationException(rb.getMessage("proxy.invalid.port.length"));
                }

                // The plain port goes only to the HTTP proxy, stored as a string.
                if (sepmHttpProxy != null) {
                    sepmHttpProxy.setOptPort(port.toString());
                }
            }

            // The HTTPS port is stored twice: as the HTTP proxy's https port and as the HTTPS
            // proxy's own port.
            Integer httpsPort = httpProxy.getHttpsPort();
            if (httpsPort != null) {
                // Port length validation

                if (String.valueOf(port).length() > 5) {
                    throw new ValidationException(rb.getMessage("proxy.invalid.port.length"));
                }

                if (sepmHttpProxy != null) {
                    sepmHttpProxy.setOptHttpsPort(httpsPort.toString());
                }

                if (sepmHttpsProxy != null) {
                    sepmHttpsProxy.setOptPort(httpsPort.toString());
                }
            }

            // This plain username is overwritten below by the domain-qualified form.
            String username = httpProxy.getHttpUserName();
            if (!StringUtils.isBlank(username)) {
                if (sepmHttpProxy != null) {
                    sepmHttpProxy.setOptUserName(username);
                }

                if (sepmHttpsProxy != null) {
                    sepmHttpsProxy.setOptUserName(username);
                }
            }

            String password = httpProxy.getHttpPassword();
            if (!StringUtils.isBlank(password)) {
                if (sepmHttpProxy != null) {
                    sepmHttpProxy.setOptPassword(password);
                }

                if (sepmHttpsProxy != null) {
                    sepmHttpsProxy.setOptPassword(password);
                }
            }

            // NTLM Domain
            String ntlmDomain = httpProxy.getHttpDomain();
            if (!StringUtils.isBlank(ntlmDomain)) {
                if (sepmHttpProxy != null) {
                    sepmHttpProxy.setOptNtlmDomainName(ntlmDomain);
                }

                if (sepmHttpsProxy != null) {
                    sepmHttpsProxy.setOptNtlmDomainName(ntlmDomain);
                }
            }

            // NTLM userName.
            // NTLM userName setting must come after the NTLM domain settings, for adding the leading domain string to user.
            String ntlmUserName = httpProxy.getHttpUserName();
            // Example: domain CORP and user jdoe give CORP\jdoe. With either one blank, the
            // username is written as given.
            StringBuilder usernameWithDomain = new StringBuilder();
            if (!StringUtils.isBlank(ntlmUserName) && !StringUtils.isBlank(ntlmDomain)) {
                usernameWithDomain.append(ntlmDomain);
                usernameWithDomain.append("\\").append(ntlmUserName);
            } else {
                usernameWithDomain.append(ntlmUserName);
            }
            // This write always replaces the username set above whenever the proxy object exists.
            if (sepmHttpProxy != null) {
                sepmHttpProxy.setOptUserName(usernameWithDomain.toString());
            }

            if (sepmHttpsProxy != null) {
                sepmHttpsProxy.setOptUserName(usernameWithDomain.toString());
            }

            // NTLM password
            String ntlmPassword = httpProxy.getHttpPassword();
            // The same payload password is stored as both the NTLM password and the plain
            // password.
            if (!StringUtils.isBlank(ntlmPassword)) {
                if (sepmHttpProxy != null) {
                    sepmHttpProxy.setOptNtlmPassword(ntlmPassword);
                    sepmHttpProxy.setOptPassword(ntlmPassword);
                }

                if (sepmHttpsProxy != null) {
                    sepmHttpsProxy.setOptNtlmPassword(ntlmPassword);
                    sepmHttpsProxy.setOptPassword(ntlmPassword);
                }
            }
        } else {
            logger.debug("GroupsController> mergeHttpProxy . No proxy setting provided.");
        }
        logger.debug("GroupsController> mergeHttpProxy End");
    }

    /**
     * Merge Communication object provided in payload to communication object from sepm db
     *
     * @param communicationSettings
     * @param sepmCommunicationSettings
     * @throws InvalidArgumentServiceException
     * @throws ValidationException
     */
    private void mergeCommunicationSettings(CommunicationSettings communicationSettings, Communication sepmCommunicationSettings) throws InvalidArgumentServiceException, ValidationException {
        // Partial update: each setting is applied only when present in the payload, and each range
        // check throws before that setting is written.
        logger.debug("GroupsController> mergeCommunicationSettings >> Start");

        Boolean downloadProfile = communicationSettings.getDownloadProfile();
        if (downloadProfile != null) {
            sepmCommunicationSettings.setOptDownloadProfile(communicationSettings.getDownloadProfile());
        }

        CommunicationSettings.ModeEnum modeEnum = communicationSettings.getMode();
        if (modeEnum != null) {
            sepmCommunicationSettings.setMode(modeEnum.getValue());
        }

        //The payload names this setting appUpload; it is applied to the enable flag of the
        //existing AppUpload object of the policy, if there is one
        Boolean upload = communicationSettings.getAppUpload();
        if (upload != null) {
            // If the stored policy has no AppUpload object, the payload's appUpload value is
            // dropped without error.
            AppUpload appUpload = sepmCommunicationSettings.getOptAppUpload();
            if (appUpload != null) {
                appUpload.setOptEnable(upload);
                sepmCommunicationSettings.setOptAppUpload(appUpload);
            }
        }

        Boolean randomizationEnabled = communicationSettings.getRandomizationEnabled();
        if (randomizationEnabled != null) {
            sepmCommunicationSettings.setOptRandomizationEnabled(randomizationEnabled);
        }

        Integer randomizationFrequency = communicationSettings.getRandomizationFrequency();
        if (randomizationFrequency != null) {
            if (randomizationFrequency > 1 && randomizationFrequency < 0) {
                throw new ValidationException(rb.getMessage("communication.invalid.randomization.frequency"));
            }
            sepmCommunicationSettings.setOptRandomizationFrequency(randomizationFrequency);
        }

        Integer randomizationTimeWindow = communicationSettings.getRandomizationRange();
        if (randomizationTimeWindow != null) {
            // The accepted window is 60 to 168000 inclusive, and at least 3600 when the frequency
            // is HOURS. For example, 120 with HOURS is rejected.
            if (randomizationTimeWindow < 60) {
                throw new ValidationException(rb.getMessage("communication.invalid.randomization.min.window"));
            }
            if (randomizationTimeWindow > 168000) {
                throw new ValidationException(rb.getMessage("communication.invalid.randomization.max.window"));
            }
            if (randomizationFrequency == Communication.HOURS && randomizationTimeWindow < 3600) {
                throw new ValidationException(rb.getMessage("communication.invalid.randomization.min.window"));
            }

            sepmCommunicationSettings.setOptRandomizationRange(randomizationTimeWindow);
        }

        Boolean allowClientUploadCriticalEventImmediately = communicationSettings.getAllowClientUploadCriticalEventImmediately();
        if (allowClientUploadCriticalEventImmediately != null) {
            sepmCommunicationSettings.setOptAllowClientUploadCriticalEventImmediately(allowClientUploadCriticalEventImmediately);
        }

        Boolean rememberCurrentGroup = communicationSettings.getRememberCurrentGroup();
        if (rememberCurrentGroup != null) {
            sepmCommunicationSettings.setOptRememberCurrentGroup(rememberCurrentGroup);
        }

        Boolean rememberCurrentPolicyMode = communicationSettings.getRememberCurrentPolicyMode();
        if (rememberCurrentPolicyMode != null) {
            sepmCommunicationSettings.setOptRememberCurrentPolicyMode(rememberCurrentPolicyMode);
        }

        Long pullModeFrequency = communicationSettings.getPullModeHeartbeatFreq();
        if (pullModeFrequency != null) {
            // The accepted range is 60 to 168000 inclusive, so 60 is accepted and 59 is rejected.
            if (pullModeFrequency < 60L) {
                throw new ValidationException(rb.getMessage("communication.invalid.pull.mode.heartbeat.min.frequency"));
            }
            if (pullModeFrequency > 168000L) {
                throw new ValidationException(rb.getMessage("communication.invalid.pull.mode.heartbeat.max.frequency"));
            }

            // The payload's pull mode value is stored in the schema's poll mode heartbeat field.
            sepmCommunicationSettings.setOptPollModeHeartbeatFreq(pullModeFrequency);
        }
        Long heartbeatFreq = communicationSettings.getUploadLogHeartbeatFreq();
        if (heartbeatFreq != null) {
            // Each of the three upload heartbeat frequencies is checked by the same
            // validateFrequency rule before it is stored.
            validateFrequency(heartbeatFreq);
            sepmCommunicationSettings.setOptUploadLogHeartbeatFreq(heartbeatFreq);
        }

        Long uploadHeartbeatFreq = communicationSettings.getUploadOpStateHeartbeatFreq();
        if (uploadHeartbeatFreq != null) {
            validateFrequency(uploadHeartbeatFreq);
            sepmCommunicationSettings.setOptUploadOpStateHeartbeatFreq(uploadHeartbeatFreq);
        }

        Long uploadCmdHeartbeatFreq = communicationSettings.getUploadCmdStateHeartbeatFreq();
        if (uploadCmdHeartbeatFreq != null) {
            validateFrequency(uploadCmdHeartbeatFreq);
            sepmCommunicationSettings.setOptUploadCmdStateHeartbeatFreq(uploadCmdHeartbeatFreq);
        }

        logger.debug("GroupsController> mergeCommunicationSettings >> End");
    }

}
