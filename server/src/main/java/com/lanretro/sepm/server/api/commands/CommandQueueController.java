/*
 * Turns REST calls under /api/v1/command-queue into client commands queued through CommandManager,
 * and serves read-only views of command status and uploaded binary files. Most POST endpoints
 * check their own payload, build an optional XML parameter string and pass it to runGroupCommand.
 * runGroupCommand checks that the caller is a system admin, resolves group GUIDs and computer
 * GUIDs or hardware keys, and queues one command per target kind. createCommandTo chooses the
 * feature, the localized description and where the XML goes, all keyed on the command name. Every
 * queued command draws its USNs from UsnManager and shares a template ClientCommandStatusTO built
 * by createClientCommandStatusTo. The status endpoint pages CommandStatusDetail rows, and cancel
 * queues a new cancel command to the clients whose status rows are still cancelable.
 */
package com.lanretro.sepm.server.api.commands;

import com.lanretro.sepm.core.common.util.DateTimeUtil;
import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.common.util.StringUtil;
import com.lanretro.sepm.core.common.util.ValidationUtil;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.InvalidStateException;
import com.lanretro.sepm.core.exception.ObjectNotFoundException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.core.model.PagingOptionsTO;
import com.lanretro.sepm.server.api.commands.model.BinaryFile;
import com.lanretro.sepm.server.api.commands.model.CloudModeCommandData;
import com.lanretro.sepm.server.api.commands.model.CommandTargets;
import com.lanretro.sepm.server.api.commands.model.FingerprintlistPayload;
import com.lanretro.sepm.server.api.commands.model.LicenseEntitlements;
import com.lanretro.sepm.server.api.policies.PolicyHelper;
import com.lanretro.sepm.server.api.policies.licensing.model.Entitlement;
import com.lanretro.sepm.server.api.policies.licensing.model.LicensingConfiguration;
import com.lanretro.sepm.server.api.policies.model.CloudPolicy;
import com.lanretro.sepm.server.api.policies.model.Feature;
import com.lanretro.sepm.server.api.policies.model.Validators;
import com.lanretro.sepm.server.common.util.CloudUtil;
import com.lanretro.sepm.server.common.util.VersionHelper;
import com.lanretro.sepm.server.module.admin.administrator.AdminRightsContextHolder;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.admin.server.ServerManager;
import com.lanretro.sepm.server.module.admin.server.SiteTO;
import com.lanretro.sepm.server.module.binaryfile.BinaryFileManager;
import com.lanretro.sepm.server.module.binaryfile.BinaryFileTO;
import com.lanretro.sepm.server.module.client.ClientManager;
import com.lanretro.sepm.server.module.client.ClientTO;
import com.lanretro.sepm.server.module.client.ComputerTO;
import com.lanretro.sepm.server.module.client.RestartOptionsTO;
import com.lanretro.sepm.server.module.client.command.CommandConstants;
import com.lanretro.sepm.server.module.client.command.CommandManager;
import com.lanretro.sepm.server.module.client.command.CommandTO;
import com.lanretro.sepm.server.module.common.audit.Auditable;
import com.lanretro.sepm.server.module.common.bl.database.UsnManager;
import com.lanretro.sepm.server.module.common.cloud.epmp.CloudManager;
import com.lanretro.sepm.server.module.common.constants.ApplicationConstants;
import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.GUIDGenerator;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.XMLHelper;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Command;
import com.lanretro.sepm.server.module.common.data.configobject.schema.EntitlementList;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LicensingSetting;
import com.lanretro.sepm.server.module.common.data.configobject.schema.RebootOptions;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemClientGroup;
import com.lanretro.sepm.server.module.common.service.PagingHelper;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.common.service.exception.ServiceException;
import com.lanretro.sepm.server.module.common.service.model.CommandStatusDetail;
import com.lanretro.sepm.server.module.common.service.model.Context;
import com.lanretro.sepm.server.module.common.service.model.PagingOptions;
import com.lanretro.sepm.server.module.common.service.model.RestartOptions;
import com.lanretro.sepm.server.module.common.util.GUIDValidator;
import com.lanretro.sepm.server.module.common.util.HashValidationUtil;
import com.lanretro.sepm.server.module.common.util.PageableValidationUtil;
import com.lanretro.sepm.server.module.monitor.commandstatus.ClientCommandStatusFilterTO;
import com.lanretro.sepm.server.module.monitor.commandstatus.ClientCommandStatusTO;
import com.lanretro.sepm.server.module.monitor.commandstatus.CommandStatusManager;
import com.lanretro.sepm.webservice.client.command.CommandServiceHelper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.http.HttpStatus;
import org.springframework.security.authentication.InsufficientAuthenticationException;
import org.springframework.stereotype.Controller;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds no per-request state beyond the injected managers and configuration values. Every endpoint
 * reads the caller from AdminRightsContextHolder, so a request must run in a context where the
 * current admin has been set.
 */
@Controller
@RequestMapping("/api/v1/command-queue")
@Api(value = "Lists all of the Symantec Endpoint Protection Manage suspicious file-related command operations.", tags = {"production"})
public class CommandQueueController {

    // Key into hardwareKeysMap in getFileCommand for hardware keys of agents whose version
    // compares below 14.0.0.0.
    private static final String LAMBO_MINUS_CLIENTS = "LAMBO_MINUS_CLIENTS";
    // Key into hardwareKeysMap in getFileCommand for hardware keys of agents whose version
    // compares at or above 14.0.0.0.
    private static final String LAMBO_PLUS_CLIENTS = "LAMBO_PLUS_CLIENTS";
    public static final String RAPI_CAS_SCAN = "/rapi/cas/scan";

    @Autowired
    private CommandManager commandManager;

    @Autowired
    private CommandStatusManager commandStatusManager;

    @Autowired
    private BinaryFileManager binaryFileManager;

    @Autowired
    private ServerManager serverManager;

    @Autowired
    private ClientManager clientManager;

    // Source of sequence numbers. Each CommandTO and each ClientCommandStatusTO built here takes
    // its own value from getNextUSN, so one request that queues both a group command and a
    // computer command uses three USNs.
    @Autowired
    private UsnManager usnManager;

    // Used here only by applyLicenseOverride, to look up the customer id for the admin's domain so
    // it can be matched against the signed policy.
    @Autowired
    private CloudManager cloudMgr;

    // Supplies the bootstrap URL that becomeCloudManaged writes into the Cloud_Managed parameter
    // list.
    @Autowired
    private CloudUtil cloudUtil;

    // A String bean injected by type. It is passed as the schema argument to
    // CommandServiceHelper.validateEOCPayload when an eoc request is checked.
    @Autowired
    private String eocSchema;

    // Configured limit, passed with the value below to validateEOCPayload. Both come from
    // serverConfigProperties and are read when the controller is created.
    @Value("#{serverConfigProperties['scm.command.max.file.size']}")
    private Integer commandResultMaxFileSize;

    // Second size limit for eoc payloads, also passed straight to validateEOCPayload, which does
    // the checking against it.
    @Value("#{serverConfigProperties['scm.command.eoc.allowed.file.size']}")
    private Integer evidenceOfCompromiseAllowedFileSize;

    // Shared bundle for localized error messages. It is also passed into createCommandTo to
    // resolve command description keys.
    private static ResourceBundleService rb = ServerUtil.getResourceBundle();

    // API sort names and the database columns they stand for. Each API name below is paired with
    // its column, and the begin time is the default sort.
    public static final String DEFAULT_SORT_BY_BEGIN_TIME = "Begintime";
    public static final String DEFAULT_SORT_BY_DB_BEGIN_TIME = "BEGIN_TIME";
    public static final String SORT_BY_COMMANDSTATEID = "Commandstateid";
    public static final String SORT_BY_DB_COMMANDSTATEID = "STATE_ID";
    public static final String SORT_BY_LASTUPDATETIME = "Lastupdatetime";
    public static final String SORT_BY_DB_LASTUPDATETIME = "LAST_UPDATE_TIME";


    private static Logger logger = LoggerFactory.getLogger(CommandQueueController.class.getName());

    // Used for Web Service pagination
    private static final HashMap<String, String> CMD_STATUS_SORT_BY_COLUMNS_MAP = new HashMap<String, String>();

    static {
        // Keys are stored lower-cased, e.g. "commandstateid" maps to STATE_ID.
        // validateGetCommandStatusDetailsArguments accepts only the exact-case API names, so a
        // request that sorts by "commandstateid" is rejected before this map is ever consulted.
        CMD_STATUS_SORT_BY_COLUMNS_MAP.put(SORT_BY_COMMANDSTATEID.toLowerCase(), SORT_BY_DB_COMMANDSTATEID);
        CMD_STATUS_SORT_BY_COLUMNS_MAP.put(SORT_BY_LASTUPDATETIME.toLowerCase(), SORT_BY_DB_LASTUPDATETIME);
        CMD_STATUS_SORT_BY_COLUMNS_MAP.put(DEFAULT_SORT_BY_BEGIN_TIME.toLowerCase(), DEFAULT_SORT_BY_DB_BEGIN_TIME);
    }

    // Queues Override_License to the given groups, computers or hardware ids. The payload becomes
    // a LicensingSetting XML string only after its signature, its policy content and its customer
    // id have all passed checks.
    @RequestMapping(value = "license/override",
            method = RequestMethod.POST)
    @ResponseBody
    @ResponseStatus(HttpStatus.OK)
    @Validated(Validators.ResourcePostGroup.class)
    @ApiOperation(value = "Sends a command from Symantec Endpoint Protection Manager to Symantec Endpoint Protection endpoints to override the default license policy. A system administrator account is required for this REST API.")
    @Auditable
    public Map<String, String> applyLicenseOverride(
            @ApiParam(required = true,
                    value = "the license policy to apply to the selected groups or computers.")
            @Validated(Validators.ResourcePostGroup.class) @RequestBody LicenseEntitlements licenseEntitlements, HttpServletRequest request)
            throws InvalidArgumentException, InvalidArgumentServiceException, InsufficientAuthenticationException, ServiceException, ValidationException {

        // The admin comes from the security context. Its domain id selects the cloud customer
        // whose id must match the policy.
        AdministratorTO currentAdmin = AdminRightsContextHolder.getCurrentAdmin();

        //currentAdmin cannot be null. If it is, throw exception
        if (currentAdmin == null) {
            // The admin type is not checked in this method; runGroupCommand rejects non-system
            // admins later, after the payload has already been validated.
            throw new InsufficientAuthenticationException(rb.getMessage("error.webservice.notAuthorized"));
        }

        //check the validity of the signature
        PolicyHelper.validateSignedPayload(licenseEntitlements.getCertificate(), licenseEntitlements.getSignedPayload());

        //retrieve the policy
        CloudPolicy<LicensingConfiguration> cloudPolicy = PolicyHelper.getCloudLicensingPolicy(licenseEntitlements.getSignedPayload());

        //the policy must be present
        if (cloudPolicy == null) {
            // A signed payload that yields no licensing policy is rejected as a
            // ValidationException rather than treated as empty.
            throw new ValidationException(rb.getMessage("error.license.emptyPolicy"));
        }

        // Only the domain id is used here; runGroupCommand reads the admin again for its own
        // checks.
        String domainId = currentAdmin.getDomainId();

        //validate customerId
        PolicyHelper.validateCustomerId(cloudPolicy, cloudMgr.getCustomerId(new GUID(domainId)));

        // The id lists are flattened into strings because runGroupCommand splits its targets on
        // commas: groups through getGroupGuidList, hardware ids through getDistinctHardwareKeys.
        String groupGuids = StringUtil.getCSV(licenseEntitlements.getGroupIds());
        String computerGuids = StringUtil.getCSV(licenseEntitlements.getComputerIds());
        String hardwareIds = StringUtil.getCSV(licenseEntitlements.getHardwareIds());

        // The policy is converted to XML before anything is queued, so an empty feature list or a
        // bad entitlement state fails the request with no command created.
        String licensePolicy = getLicensePolicy(cloudPolicy);
        logger.info("command payload: " + licensePolicy);
        // A null policy string leaves the command without a parameter, because createCommandTo
        // stores the XML only when it is non-null.
        return runGroupCommand(groupGuids, computerGuids, hardwareIds, "Override_License", licensePolicy, request, null);
    }

    // Queues Reset_Override_License to the given targets with no parameter. No signature or policy
    // is needed, and runGroupCommand still applies its system-admin and non-empty-target checks.
    @RequestMapping(value = "license/resetoverride",
            method = RequestMethod.POST)
    @ResponseBody
    @ResponseStatus(HttpStatus.OK)
    @Validated(Validators.ResourcePostGroup.class)
    @ApiOperation(value = "Sends a command from Symantec Endpoint Protection Manager to Symantec Endpoint Protection endpoints to reset license policy to default instance. A system administrator account is required for this REST API.")
    @Auditable
    public Map<String, String> resetLicenseOverride(
            @ApiParam(required = true,
                    value = "the target groups or computers to which this command should be applied.")
            @Validated(Validators.ResourcePostGroup.class) @RequestBody CommandTargets commandTargets, HttpServletRequest request)
            throws InvalidArgumentException, InvalidArgumentServiceException, InsufficientAuthenticationException, ServiceException {

        if (commandTargets == null) {
            // A missing body is reported with its own message instead of the generic empty-target
            // message from runGroupCommand.
            throw new InvalidArgumentException(rb.getMessage("error.license.override.emptyPayload"));
        }
        String groupGuids = StringUtil.getCSV(commandTargets.getGroupIds());
        String computerGuids = StringUtil.getCSV(commandTargets.getComputerIds());
        String hardwareIds = StringUtil.getCSV(commandTargets.getHardwareIds());
        return runGroupCommand(groupGuids, computerGuids, hardwareIds, "Reset_Override_License", null, request, null);
    }

    // Builds the Override_License XML from the first feature of the policy only; any later
    // features are ignored. The method throws ValidationException when there are no features or
    // when the first feature has no entitlements. Each entitlement becomes a schema Entitlement
    // that keeps its feature name and a state.
    private String getLicensePolicy(CloudPolicy<LicensingConfiguration> cloudPolicy)
            throws InvalidArgumentException, ValidationException {
        List<Feature<LicensingConfiguration>> features = cloudPolicy.getFeatures();
        if ((features == null) || (features.size() == 0)) {
            throw new ValidationException(rb.getMessage("error.license.emptyFeatureList"));
        } else {
            // Only index 0 is read, so the entitlements of a second feature in the same policy
            // never reach the client.
            LicensingConfiguration configuration = features.get(0).getConfiguration();
            if ((configuration != null) && (configuration.getEntitlements() != null) && (configuration.getEntitlements().size() != 0)) {
                List<Entitlement> modelEntitlements = configuration.getEntitlements();

                LicensingSetting licenseSettingSchema = new LicensingSetting();
                // A fresh GUID is generated on each call, so two overrides built from the same
                // policy carry different setting ids.
                licenseSettingSchema.setId((GUIDGenerator.generateGUIDAsString()));
                licenseSettingSchema.setName("Override_License");

                //1. Create EntitlementList
                EntitlementList enList = new EntitlementList();

                for (Entitlement entitlement : modelEntitlements) {
                    com.lanretro.sepm.server.module.common.data.configobject.schema.Entitlement entitlementSchema = new com.lanretro.sepm.server.module.common.data.configobject.schema.Entitlement();
                    entitlementSchema.setOptFeatureName(entitlement.getFeatureName());

                    String entitledState = entitlement.getState();
                    // A missing or empty state is sent as NOT_ENTITLED rather than rejected.
                    if (StringUtils.isEmpty(entitledState)) {
                        entitlementSchema.setOptState(com.lanretro.sepm.server.module.common.data.configobject.schema.Entitlement.NOT_ENTITLED);
                    } else {
                        try {
                            // The state is upper-cased first, so a state sent in lower case is
                            // checked in the same form as an upper-case one. A value the schema
                            // rejects becomes InvalidArgumentException, which fails the whole
                            // request.
                            entitlementSchema.setOptStateValue(entitledState.toUpperCase());
                        } catch (ValidationException ex) {
                            throw new InvalidArgumentException(rb.getMessage("error.license.override.invalidFeatureState"));
                        }
                    }
                    enList.addEntitlement(entitlementSchema);
                }

                licenseSettingSchema.setOptEntitlementList(enList);
                String licensePolicy = null;
                try {
                    // getString serializes the setting. A ValidationException or IOException here
                    // is only logged, so the method then returns null.
                    licensePolicy = licenseSettingSchema.getString();
                } catch (ValidationException | IOException ex) {
                    logger.error("Exception converting the license policy object into string ", ex);
                }
                return licensePolicy;
            } else {
                throw new ValidationException(rb.getMessage("error.license.emptyFeatureList"));
            }
        }
    }


    // Queues ScanNow_EvidenceOfCompromise to groups and computers; no hardware ids are accepted.
    // The XML body is validated against eocSchema and the configured size limits before it is
    // wrapped.
    @RequestMapping(value = "eoc",
            method = RequestMethod.POST)
    @ResponseBody
    @ApiOperation(value = "Sends a command from Symantec Endpoint Protection Manager to Symantec Endpoint Protection endpoints to request an \"Evidence of Compromise\" scan on the endpoint. A system administrator account is required for this REST API.")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "The web service successfully processed the web request and returned a result."),
            @ApiResponse(code = 400, message = "The parameters are invalid."),
            @ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
            @ApiResponse(code = 404, message = "The requested resource was not found."),
            @ApiResponse(code = 500, message = "The web service encountered an error while processing the web request.")
    })
    public Map<String, String> eocCommand(
            @ApiParam(required = true,
                    value = "The list of groups on which to run the command.")
            @RequestParam(required = true, value = "group_ids", defaultValue = "") String groupGuids,
            @ApiParam(required = true,
                    value = "The list of computers on which to run the command.")
            @RequestParam(required = true, value = "computer_ids", defaultValue = "") String computerGuids,
            @ApiParam(required = true,
                    value = "The evidence of compromise command in XML.  See eoc.xsd in the Remote Management" +
                            " and Monitoring documentation for the proper format.")
            @RequestBody String eocCommand,
            HttpServletRequest request)
            throws InvalidArgumentException, InvalidArgumentServiceException, InsufficientAuthenticationException, ServiceException {

        // Any exception from the validation stops the request before a USN is drawn or any command
        // is created.
        CommandServiceHelper.validateEOCPayload(eocCommand, eocSchema, commandResultMaxFileSize, evidenceOfCompromiseAllowedFileSize);
        // The body is embedded as it stands inside FileContent, so the client gets it as nested
        // XML. createCommandTo stores it as the raw command parameter because this command name is
        // on its raw-parameter list.
        return runGroupCommand(groupGuids, computerGuids, null, "ScanNow_EvidenceOfCompromise",
                String.format("<EoCParams><FileContent>%s</FileContent></EoCParams>", eocCommand), request, null);
    }

    // Queues AdminQuarantineEnabled, or AdminQuarantineDisabled when undo is true. It accepts
    // group ids, computer ids and hardware ids, and at least one of them must be non-blank.
    @RequestMapping(value = "quarantine",
            method = RequestMethod.POST)
    @ResponseBody
    @ApiOperation(value = "Sends a command from Symantec Endpoint Protection Manager to (un)quarantine Symantec Endpoint Protection endpoints. A system administrator account is required for this REST API.")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "The web service successfully processed the web request and returned a result."),
            @ApiResponse(code = 400, message = "The parameters are invalid."),
            @ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
            @ApiResponse(code = 404, message = "The requested resource was not found."),
            @ApiResponse(code = 500, message = "The web service encountered an error while processing the web request.")
    })
    public Map<String, String> quarantineCommand(
            @ApiParam(required = true,
                    value = "The list of groups on which to run the command.")
            @RequestParam(required = true, value = "group_ids", defaultValue = "") String groupGuids,
            @ApiParam(required = true,
                    value = "The list of computers on which to run the command.")
            @RequestParam(required = true, value = "computer_ids", defaultValue = "") String computerGuids,
            @ApiParam(required = false,
                    value = "If set to true, will undo quarantine.")
            @RequestParam(required = false, value = "undo", defaultValue = "false") boolean undo,
            @ApiParam(required = true,
                    value = "The list of computer hardware keys")
            @RequestParam(required = true, value = "hardware_ids", defaultValue = "") String hardwareIds,
            HttpServletRequest request)
            throws InvalidArgumentException, InvalidArgumentServiceException, InsufficientAuthenticationException, ServiceException {

        // The undo flag alone picks the command, e.g. undo=true gives AdminQuarantineDisabled.
        // createCommandTo picks the matching description key for each of the two names.
        String commandName = undo ? "AdminQuarantineDisabled" : "AdminQuarantineEnabled";
        return runGroupCommand(groupGuids, computerGuids, hardwareIds, commandName, null, request, null);
    }

    // Queues Invalidate_IronCacheEntries with the fingerprint list marshalled to XML. The body
    // passes bean validation through @Valid and then the per-hash SHA-256 check, both before
    // anything is queued.
    @RequestMapping(value = "ironcache",
            method = RequestMethod.POST)
    @ResponseBody
    @ApiOperation(value = "Sends a command from Symantec Endpoint Protection Manager to Symantec Endpoint Protection endpoints to invalidate IRON cache entries on the endpoint. A system administrator account is required for this REST API.")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "The web service successfully processed the web request and returned a result."),
            @ApiResponse(code = 400, message = "The parameters are invalid."),
            @ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
            @ApiResponse(code = 404, message = "The requested resource was not found."),
            @ApiResponse(code = 500, message = "The web service encountered an error while processing the web request.")
    })
    public Map<String, String> invalidateIronCacheEntries(
            @ApiParam(required = true,
                    value = "The list of groups on which to run the command.")
            @RequestParam(required = true, value = "group_ids", defaultValue = "") String groupGuids,
            @ApiParam(required = true,
                    value = "The list of computers on which to run the command.")
            @RequestParam(required = true, value = "computer_ids", defaultValue = "") String computerGuids,

            @ApiParam(required = true,
                    value = "The hashType and hash list to be applied to endpoints.")
            @Valid @RequestBody FingerprintlistPayload fingerprintlist,
            HttpServletRequest request)
            throws InvalidArgumentException, InvalidArgumentServiceException, InsufficientAuthenticationException, ServiceException, JAXBException {

        // Blank entries pass this check and go into the marshalled XML unchanged.
        validateFingerprintlist(fingerprintlist);
        // createCommandTo sets the ATPI feature for this name and stores the XML as the raw
        // command parameter.
        return runGroupCommand(groupGuids, computerGuids, null, "Invalidate_IronCacheEntries",
                getIronCacheExtraXml(fingerprintlist), request, null);
    }

    // Queues Update_Now with no parameter. createCommandTo switches its feature to LU, so it is
    // the only endpoint here that queues an LU command.
    @RequestMapping(value = "updatecontent",
            method = RequestMethod.POST)
    @ResponseBody
    @ApiOperation(value = "Sends a command from SEPM to SEP endpoints to update content. A system administrator account is required for this REST API.")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "The web service successfully processed the web request and returned a result."),
            @ApiResponse(code = 400, message = "The parameters are invalid."),
            @ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
            @ApiResponse(code = 404, message = "The requested resource was not found."),
            @ApiResponse(code = 500, message = "The web service encountered an error while processing the web request.")
    })
    public Map<String, String> updateContentCommand(
            @ApiParam(required = true,
                    value = "The list of groups on which to run the command.")
            @RequestParam(required = true, value = "group_ids", defaultValue = "") String groupGuids,
            @ApiParam(required = true,
                    value = "The list of computers on which to run the command.")
            @RequestParam(required = true, value = "computer_ids", defaultValue = "") String computerGuids,
            HttpServletRequest request)
            throws InvalidArgumentException, InvalidArgumentServiceException, InsufficientAuthenticationException, ServiceException {

        String commandName = "Update_Now";
        return runGroupCommand(groupGuids, computerGuids, null, commandName, null, request, null);
    }

    // Queues ScanNow_Quick with no parameter. It shares the scan description keys with
    // ScanNow_Full in createCommandTo.
    @RequestMapping(value = "activescan",
            method = RequestMethod.POST)
    @ResponseBody
    @ApiOperation(value = "Sends a command from Symantec Endpoint Protection Manager to Symantec Endpoint Protection endpoints to request an active scan on the endpoint. A system administrator account is required for this REST API.")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "The web service successfully processed the web request and returned a result."),
            @ApiResponse(code = 400, message = "The parameters are invalid."),
            @ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
            @ApiResponse(code = 404, message = "The requested resource was not found."),
            @ApiResponse(code = 500, message = "The web service encountered an error while processing the web request.")
    })
    public Map<String, String> activeScan(
            @ApiParam(required = true,
                    value = "The list of groups on which to run the command.")
            @RequestParam(required = true, value = "group_ids", defaultValue = "") String groupGuids,
            @ApiParam(required = true,
                    value = "The list of computers on which to run the command.")
            @RequestParam(required = true, value = "computer_ids", defaultValue = "") String computerGuids,
            HttpServletRequest request)
            throws InvalidArgumentException, InvalidArgumentServiceException, InsufficientAuthenticationException, ServiceException {

        String commandName = "ScanNow_Quick";
        return runGroupCommand(groupGuids, computerGuids, null, commandName, null, request, null);
    }

    // Queues ScanNow_Full with no parameter. It differs from activeScan only in the command name
    // it passes on.
    @RequestMapping(value = "fullscan",
            method = RequestMethod.POST)
    @ResponseBody
    @ApiOperation(value = "Sends a command from Symantec Endpoint Protection Manager to Symantec Endpoint Protection endpoints to request a full scan on the endpoint. A system administrator account is required for this REST API.")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "The web service successfully processed the web request and returned a result."),
            @ApiResponse(code = 400, message = "The parameters are invalid."),
            @ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
            @ApiResponse(code = 404, message = "The requested resource was not found."),
            @ApiResponse(code = 500, message = "The web service encountered an error while processing the web request.")
    })
    public Map<String, String> fullScan(
            @ApiParam(required = true,
                    value = "The list of groups on which to run the command.")
            @RequestParam(required = true, value = "group_ids", defaultValue = "") String groupGuids,
            @ApiParam(required = true,
                    value = "The list of computers on which to run the command.")
            @RequestParam(required = true, value = "computer_ids", defaultValue = "") String computerGuids,
            HttpServletRequest request)
            throws InvalidArgumentException, InvalidArgumentServiceException, InsufficientAuthenticationException, ServiceException {

        String commandName = "ScanNow_Full";
        return runGroupCommand(groupGuids, computerGuids, null, commandName, null, request, null);
    }

    // Asks the chosen computers to upload a file matched by path and hash. Unlike most POST
    // endpoints it bypasses runGroupCommand and takes only computer GUIDs. It splits the computers
    // by agent version so that newer agents can receive Get_File2 with a file source. The returned
    // map holds the id of each command it queued.
    @RequestMapping(value = "files",
            method = RequestMethod.POST)
    @ResponseBody
    @ApiOperation(value = "Sends a command from Symantec Endpoint Protection Manager to Symantec Endpoint Protection endpoints to request a suspicious file be uploaded back to Symantec Endpoint Protection Manager. A system administrator account is required for this REST API.")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "The web service successfully processed the web request and returned a result."),
            @ApiResponse(code = 400, message = "The parameters are invalid."),
            @ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
            @ApiResponse(code = 404, message = "The requested resource was not found."),
            @ApiResponse(code = 500, message = "The web service encountered an error while processing the web request.")
    })
    public Map<String, String> getFileCommand(
            @ApiParam(required = true,
                    value = "The file path of the suspicious file.")
            @RequestParam(required = true, value = "file_path", defaultValue = "") String filePath,
            @ApiParam(required = true,
                    value = "The list of computers on which to search for the suspicious file.")
            @RequestParam(required = true, value = "computer_ids", defaultValue = "") String computerGuids,
            @ApiParam(required = false,
                    value = "The SHA256 hash value of the suspicious file.")
            @RequestParam(required = false, value = "sha256", defaultValue = "") String sha256,
            @ApiParam(required = false,
                    value = "The MD5 hash value of the suspicious file.")
            @RequestParam(required = false, value = "md5", defaultValue = "") String md5,
            @ApiParam(required = false,
                    value = "The SHA1 hash value of the suspicious file.")
            @RequestParam(required = false, value = "sha1", defaultValue = "") String sha1,
            @ApiParam(required = false,
                    value = "The source to search for the suspicious file. Possible values are: FILESYSTEM (default), QUARANTINE, or BOTH. 12.1.x clients only use FILESYSTEM.")
            @RequestParam(required = false, value = "source", defaultValue = FILESOURCE_FILESYSTEM) String fileSource,
            HttpServletRequest request)
            throws InvalidArgumentException, InvalidArgumentServiceException, InsufficientAuthenticationException, ServiceException {

        // All argument checks run before any lookup: the path, the computer list, the hash formats
        // and the file source.
        validateGetFileArguments(filePath, computerGuids, md5, sha256, sha1, fileSource);

        Map<String, String> commandStatus = new HashMap<String, String>();

        // No null check is made on the admin; the domain id scopes every later client lookup.
        AdministratorTO adminTo = AdminRightsContextHolder.getCurrentAdmin();
        String domainId = adminTo.getDomainId();

        //populate hardware key list for hardware keys corresponding to computer GUIDs
        List<String> hardwareKeyList = populateHardwareKeyList(computerGuids, domainId);

        if (hardwareKeyList.isEmpty()) {
            // The message quotes the whole computer_ids string, not just the GUIDs that failed.
            throw new InvalidArgumentException(rb.getMessage("error.webservice.invalidGuid", new Object[]{computerGuids}));
        }

        // Hardware keys are mapped back to ComputerTO records to read each agent version. An empty
        // result leaves both lists empty, and then nothing is queued below.
        List<ComputerTO> computers = clientManager.getComputersByHardwarekeys(hardwareKeyList, domainId);

        Map<String, List<String>> hardwareKeysMap = new HashMap<String, List<String>>();
        List<String> lamboPlusHardwareList = new ArrayList<String>();
        List<String> lamboMinusHardwareList = new ArrayList<String>();
        hardwareKeysMap.put(LAMBO_PLUS_CLIENTS, lamboPlusHardwareList);
        hardwareKeysMap.put(LAMBO_MINUS_CLIENTS, lamboMinusHardwareList);
        boolean isMixClients = false;
        boolean isLamboPlus = false;
        boolean isLamboMinus = false;
        for (ComputerTO computerTo : computers) {
            if (VersionHelper.compareVersion(computerTo.getAgentVersion(), "14.0.0.0") >= 0) {
                hardwareKeysMap.get(LAMBO_PLUS_CLIENTS).add(computerTo.getHardwareKey());
                isLamboPlus = true;
            } else {
                hardwareKeysMap.get(LAMBO_MINUS_CLIENTS).add(computerTo.getHardwareKey());
                isLamboMinus = true;
            }
        }

        // Mixed targets decide which result keys are used. Both lists being non-empty means two
        // commands with two ids.
        if (isLamboPlus && isLamboMinus) {
            isMixClients = true;
        }

        String commandNameForLamboPlus = null;
        String extraParamsInXmlForLamboPlus = null;
        String commandNameForLamboMinus = null;
        String extraParamsInXmlForLamboMinus = null;

        // Non-system admins are rejected only here, after validation and the client lookups have
        // already run.
        if (adminTo.getAdminType() == ApplicationConstants.SYSTEM_ADMIN) {
            try {
                if (isLamboPlus) {
                    commandNameForLamboPlus = "Get_File";
                    // The file path goes through AbstractSchema.checkXMLContent before being
                    // placed in the element. The hashes are inserted as given after
                    // validateGetFileArguments checked their formats, and an omitted hash becomes
                    // an empty element.
                    extraParamsInXmlForLamboPlus = String.format("<GetFileParams><FilePath>%s</FilePath><SHA256>%s</SHA256><MD5>%s</MD5><SHA1>%s</SHA1></GetFileParams>", AbstractSchema.checkXMLContent(filePath), sha256, md5, sha1);
                    // The source comparison ignores case, so "both" selects Get_File2; the
                    // FileSource element then carries the value exactly as the caller wrote it.
                    // FILESYSTEM keeps the plain Get_File command.
                    if (FILESOURCE_QUARANTINE.equalsIgnoreCase(fileSource) || FILESOURCE_BOTH.equalsIgnoreCase(fileSource)) {
                        commandNameForLamboPlus = "Get_File2";
                        extraParamsInXmlForLamboPlus = String.format("<GetFileParams><FilePath>%s</FilePath><SHA256>%s</SHA256><MD5>%s</MD5><SHA1>%s</SHA1><FileSource>%s</FileSource></GetFileParams>", AbstractSchema.checkXMLContent(filePath), sha256, md5, sha1, fileSource);
                    }
                }

                // Older agents always get plain Get_File with no FileSource element, whatever
                // source was requested.
                if (isLamboMinus) {
                    commandNameForLamboMinus = "Get_File";
                    extraParamsInXmlForLamboMinus = String.format("<GetFileParams><FilePath>%s</FilePath><SHA256>%s</SHA256><MD5>%s</MD5><SHA1>%s</SHA1></GetFileParams>", AbstractSchema.checkXMLContent(filePath), sha256, md5, sha1);
                }

                //get group name
                String groupName = null; //always null here

                //get site id
                String siteId = getSiteId();

                //get host Ip
                String sourceHostIp = getSourceHostIp(request);

                //set default time limit
                long timeLimit = 0;

                //restart options are not needed for this command as of now hence send it null
                RestartOptions restartOptions = null;

                // Each version group gets its own CommandTO and its own USN. createCommandTo
                // parses the XML again to put the file path into the description.
                CommandTO commandToForLamboPlusClients = null;
                if (isLamboPlus) {
                    //1. create command TO
                    commandToForLamboPlusClients = createCommandTo(commandNameForLamboPlus, sourceHostIp, groupName, rb, adminTo, siteId,
                            usnManager.getNextUSN(), timeLimit, extraParamsInXmlForLamboPlus, restartOptions);
                }

                CommandTO commandToForLamboMinusClients = null;
                if (isLamboMinus) {
                    commandToForLamboMinusClients = createCommandTo(commandNameForLamboMinus, sourceHostIp, groupName, rb, adminTo, siteId,
                            usnManager.getNextUSN(), timeLimit, extraParamsInXmlForLamboMinus, restartOptions);
                }
                //2. create client to
                ClientCommandStatusTO clientCommandStatusTo = createClientCommandStatusTo(usnManager.getNextUSN());

                // With mixed agents the newer agents' id is stored under "commandID" and the older
                // agents' id under "commandIdForSep12Clients".
                if (isMixClients) {
                    //get command id for lambo plus
                    String commandId = commandManager.runClientCommand(clientCommandStatusTo, commandToForLamboPlusClients, hardwareKeysMap.get(LAMBO_PLUS_CLIENTS));
                    commandStatus.put("commandID", commandId);
                    //get command id for lambo minus
                    String commandIdForSep12Clients = commandManager.runClientCommand(clientCommandStatusTo, commandToForLamboMinusClients, hardwareKeysMap.get(LAMBO_MINUS_CLIENTS));
                    commandStatus.put("commandIdForSep12Clients", commandIdForSep12Clients);
                } else {
                    // Without mixing, only one flag can be true, so whichever command runs reports
                    // under "commandID".
                    if (isLamboPlus) {
                        String commandId = commandManager.runClientCommand(clientCommandStatusTo, commandToForLamboPlusClients, hardwareKeysMap.get(LAMBO_PLUS_CLIENTS));
                        commandStatus.put("commandID", commandId);
                    }
                    if (isLamboMinus) {
                        String commandIdForSep12Clients = commandManager.runClientCommand(clientCommandStatusTo, commandToForLamboMinusClients, hardwareKeysMap.get(LAMBO_MINUS_CLIENTS));
                        commandStatus.put("commandID", commandIdForSep12Clients);
                    }
                }

            } catch (Exception ex) {
                // Any failure, including an XML parse error in createCommandTo or a failed site or
                // IP lookup, reaches the caller as a ServiceException that carries only the
                // message.
                logger.debug(ex.getMessage());
                throw new ServiceException(ex.getMessage());
            }
        } else {
            throw new InsufficientAuthenticationException(rb.getMessage("error.webservice.notAuthorized"));
        }
        return commandStatus;
    }


    // Returns the union of raw hardware ids and the keys resolved from computer GUIDs. The HashSet
    // removes duplicates and loses the order, e.g. hardwareIds "A,B" plus a GUID that resolves to
    // "B" gives {A, B}. Raw ids are split on commas and taken verbatim, without trimming or
    // lookup.
    private Set<String> getDistinctHardwareKeys(String computerGuids, String hardwareIds) throws InvalidArgumentServiceException {
        Set<String> hardwareKeySet = new HashSet<String>();
        if (StringUtils.isNotBlank(hardwareIds)) {
            String[] hwIdsArr = hardwareIds.split(",");
            hardwareKeySet.addAll(Arrays.asList(hwIdsArr));
        }
        if (StringUtils.isNotBlank(computerGuids)) {
            /*
           populate hardware key list for hardware keys corresponding to computer GUIDs
           */
            List<String> hardwareKeyList = populateHardwareKeyList(computerGuids, AdminRightsContextHolder.getCurrentAdmin().getDomainId());
            hardwareKeySet.addAll(hardwareKeyList);
        }
        return hardwareKeySet;
    }

    // Returns the id, checksum and size of a stored binary file without loading its content. The
    // file id must be a valid GUID, and only system admins get past the check.
    @RequestMapping(value = "file/{file_id}/details",
            method = RequestMethod.GET)
    @ResponseBody
    @ApiOperation(value = "Gets the details of a binary file, such as the checksum and the file size. A system administrator account is required for this REST API.")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "The web service successfully processed the web request and returned a result."),
            @ApiResponse(code = 400, message = "The parameters are invalid."),
            @ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
            @ApiResponse(code = 404, message = "The requested resource was not found."),
            @ApiResponse(code = 410, message = "Cannot find the specified object."),
            @ApiResponse(code = 500, message = "The web service encountered an error while processing the web request.")
    })
    public BinaryFile getBinaryFileDetails(
            @ApiParam(required = true,
                    value = "The file ID from which to get detailed information.")
            @PathVariable("file_id") String binaryFileId)
            throws InvalidArgumentException, InvalidArgumentServiceException, InsufficientAuthenticationException, ServiceException, ObjectNotFoundException {

        // The GUID is validated before the admin check, so a malformed id fails with an argument
        // error even for an unauthorized caller.
        GUIDValidator.validateGUID(binaryFileId);

        AdministratorTO adminTo = AdminRightsContextHolder.getCurrentAdmin();
        if (adminTo.getAdminType() == ApplicationConstants.SYSTEM_ADMIN) {
            try {
                // false asks BinaryFileManager to leave out the content, which keeps this metadata
                // call from loading the file body.
                boolean includeContent = false;
                BinaryFileTO fileTo = binaryFileManager.getBinaryFile(binaryFileId, includeContent);
                BinaryFile binaryFile = new BinaryFile();
                binaryFile.setId(fileTo.getId());
                binaryFile.setChecksum(fileTo.getChecksum());
                binaryFile.setFileSize(fileTo.getFileSize());
                return binaryFile;
            } catch (ObjectNotFoundException onfe) {
                // ObjectNotFoundException is rethrown as it is so that its own error mapping
                // applies. Only other exceptions are turned into ServiceException.
                throw onfe;
            } catch (Exception ex) {
                logger.debug(ex.getMessage());
                throw new ServiceException(ex.getMessage());
            }
        } else {
            throw new InsufficientAuthenticationException(rb.getMessage("error.webservice.notAuthorized"));
        }
    }


    // Queues Collect_ATPBaselineList with no parameter. createCommandTo sets the CMC feature for
    // it, and a group command gets the selected-groups description because runGroupCommand passes
    // isMultiGroup as true.
    @RequestMapping(value = "baseline",
            method = RequestMethod.POST)
    @ResponseBody
    @ApiOperation(value = "Sends a command from Symantec Endpoint Protection Manager to Symantec Endpoint Protection endpoints to request that baseline application information be uploaded back to Symantec Endpoint Protection Manager. A system administrator account is required for this REST API.")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "The web service successfully processed the web request and returned a result."),
            @ApiResponse(code = 400, message = "The parameters are invalid."),
            @ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
            @ApiResponse(code = 404, message = "The requested resource was not found."),
            @ApiResponse(code = 500, message = "The web service encountered an error while processing the web request.")
    })
    public Map<String, String> getBaselineCommand(
            @ApiParam(required = true,
                    value = "The list of group IDs from which to request the baseline information.")
            @RequestParam(required = true, value = "group_ids", defaultValue = "") String groupGuids,
            @ApiParam(required = true,
                    value = "The list of computer IDs from which to request the baseline information.")
            @RequestParam(required = true, value = "computer_ids", defaultValue = "") String computerGuids,
            HttpServletRequest request)
            throws InvalidArgumentException, InvalidArgumentServiceException, InsufficientAuthenticationException, ServiceException {

        return runGroupCommand(groupGuids, computerGuids, null, "Collect_ATPBaselineList", null, request, null);
    }

    // Queues Cloud_Managed with the customer id, domain id, connect token and bootstrap URL packed
    // into a ParamList. This endpoint checks the admin, the body and the targets itself, with
    // specific messages, before runGroupCommand checks them again.
    @RequestMapping(value = "cloudmanaged",
            method = RequestMethod.POST)
    @ResponseBody
    @ResponseStatus(HttpStatus.OK)
    @Validated(Validators.ResourcePostGroup.class)
    @ApiOperation(value = "Sends a command from Symantec Endpoint Protection Manager to Symantec Endpoint Protection endpoints to request that those endpoints communicate directly with the cloud instead of Symantec Endpoint Protection Manager. A system administrator account is required for this REST API.")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "The web service successfully processed the web request and returned a result."),
            @ApiResponse(code = 400, message = "The parameters are invalid."),
            @ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
            @ApiResponse(code = 404, message = "The requested resource was not found."),
            @ApiResponse(code = 500, message = "The web service encountered an error while processing the web request.")
    })
    @Auditable
    public Map<String, String> becomeCloudManaged(
            @ApiParam(required = true,
                    value = "The target groups or computers to which this command should be applied.")
            @Validated(Validators.ResourcePostGroup.class) @RequestBody CloudModeCommandData cloudModeCommandData,
            HttpServletRequest request)
            throws InvalidArgumentException, InvalidArgumentServiceException, InsufficientAuthenticationException, ServiceException {

        //check admin rights
        //1. check admin type
        AdministratorTO currentAdmin = AdminRightsContextHolder.getCurrentAdmin();

        // Unlike runGroupCommand, this endpoint handles a missing admin explicitly and logs it.
        if (currentAdmin == null) {
            logger.error("becomeCloudManaged>> currentAdmin is null.");
            throw new InsufficientAuthenticationException(rb.getMessage("error.webservice.notAuthorized"));
        }

        logger.debug("becomeCloudManaged>> currentAdmin.getAdminType(): " + currentAdmin.getAdminType());

        // The insufficientAccess message separates a wrong admin type from an unauthenticated
        // caller.
        if (currentAdmin.getAdminType() != ApplicationConstants.SYSTEM_ADMIN) {
            logger.error("becomeCloudManaged>> currentAdmin is not sys-admin.");
            throw new InsufficientAuthenticationException(rb.getMessage("error.webservice.insufficientAccess"));
        }

        //2. validate CloudModeCommandData
        if (cloudModeCommandData == null) {
            logger.error("becomeCloudManaged>> cloudModeCommandData is null.");
            throw new InvalidArgumentException(rb.getMessage("error.client.command.cloudManaged.emptyPayload"));
        }
        //3. retrieve and validate commandTargets
        CommandTargets commandTargets = cloudModeCommandData.getCommandTargets();
        // A body without commandTargets is rejected here, before the cloud fields are read.
        if (commandTargets == null) {
            logger.error("becomeCloudManaged>> commandTargets is null.");
            throw new InvalidArgumentException(rb.getMessage("error.client.command.cloudManaged.commandTargets.invalid.nullEmpty"));
        }

        String groupGuids = StringUtil.getCSV(commandTargets.getGroupIds());
        String computerGuids = StringUtil.getCSV(commandTargets.getComputerIds());
        String hardwareIds = StringUtil.getCSV(commandTargets.getHardwareIds());

        logger.debug("becomeCloudManaged>> groupGuids: " + groupGuids + "\n computerGuids: " + computerGuids + "\n hardwareIds: " + hardwareIds);

        // This repeats the empty-target check in runGroupCommand, but with a cloud-specific
        // message listing all three id kinds.
        if (StringUtils.isBlank(groupGuids) && StringUtils.isBlank(computerGuids) && StringUtils.isBlank(hardwareIds)) {
            logger.error("becomeCloudManaged>> commandTarget is not provided.");
            throw new InvalidArgumentException(rb.getMessage("error.client.command.cloudManaged.invalidArgument.targetIds", new Object[]{"group_ids or computer_ids or hardware_ids"}));
        }

        //4. retrieve cloud data
        String cloudCustomerId = cloudModeCommandData.getCloudCustomerId();
        String cloudDomainId = cloudModeCommandData.getCloudDomainId();
        String cloudConnectToken = cloudModeCommandData.getCloudConnectToken();
        // The bootstrap URL comes from server configuration through CloudUtil, not from the
        // request.
        String cloudBootStrapUrl = cloudUtil.get_epmp_bootstrap_url();

        // The connect token is masked in this log line; the other identifiers are logged as they
        // are.
        logger.debug("becomeCloudManaged>> cloudCustomerId3: " + cloudCustomerId + "\n cloudDomainId: " + cloudDomainId + "\n cloudConnectToken: ****** \n cloudBootStrapUrl: " + cloudBootStrapUrl);
        System.out.println("becomeCloudManaged>> cloudCustomerId3: " + cloudCustomerId + "\n cloudDomainId: " + cloudDomainId + "\n cloudConnectToken: ****** \n cloudBootStrapUrl: " + cloudBootStrapUrl);

        //5. format extraParamsInXml
        String extraParamsInXml = "<ParamList>" +
                "<param key=\"epmp-customer-id\" value=\"" + escapeXmlAttribute(cloudCustomerId) + "\"/>" +
                "<param key=\"epmp-domain-id\" value=\"" + escapeXmlAttribute(cloudDomainId) + "\"/>" +
                "<param key=\"connectTokenId\" value=\"" + escapeXmlAttribute(cloudConnectToken) + "\"/>" +
                "<param key=\"bootstrap_url\" value=\"" + escapeXmlAttribute(cloudBootStrapUrl) + "\"/>" +
                "</ParamList>";

        // Hardware ids are passed on, so targets can be given as raw keys as well as GUIDs.
        // createCommandTo stores the ParamList as the raw command parameter for this name.
        return runGroupCommand(groupGuids, computerGuids, hardwareIds, "Cloud_Managed", extraParamsInXml, request, null);

    }


    // Shared path for the group and computer commands. It checks the caller, resolves the targets,
    // then queues up to two commands: one over the group GUID list and one over the hardware keys.
    // hardwareKeySet, when non-null, is used as the computer targets without any lookup; every
    // caller in this class passes null, so the keys are always derived from computerGuids and
    // hardwareIds. The result map holds "commandID_group" and/or "commandID_computer".
    private Map<String, String> runGroupCommand(String groupGuids, String computerGuids, String hardwareIds,
                                                String commandName, String extraParamsInXml, HttpServletRequest request,
                                                Set<String> hardwareKeySet)
            throws InvalidArgumentException, InvalidArgumentServiceException, ServiceException {

        AdministratorTO adminTo = AdminRightsContextHolder.getCurrentAdmin();
        // Every endpoint that delegates here is limited to system admins by this check.
        if (adminTo.getAdminType() != ApplicationConstants.SYSTEM_ADMIN) {
            throw new InsufficientAuthenticationException(rb.getMessage("error.webservice.notAuthorized"));
        }

        // At least one of the three target strings must be non-blank; whitespace-only counts as
        // blank.
        if (StringUtils.isBlank(groupGuids) && StringUtils.isBlank(computerGuids) && StringUtils.isBlank(hardwareIds)) {
            throw new InvalidArgumentException(rb.getMessage("error.webservice.emptyParameter", new Object[]{"group_ids and or computer_ids or hardware_ids"}));
        }

        Map<String, String> commandStatus = new HashMap<String, String>();

        String domainId = adminTo.getDomainId();

        List<String> groupGuidList = null;
        // Malformed group GUIDs throw from getGroupGuidList, and unknown groups are dropped. Only
        // a list in which nothing survives is rejected.
        if (StringUtils.isNotBlank(groupGuids)) {
            // populate the group ID list
            groupGuidList = getGroupGuidList(groupGuids, domainId);
            // Because this lookup runs outside the try below, a database failure reaches the
            // caller as the IllegalStateException from doesGroupExist, not as a ServiceException.
            if (groupGuidList.isEmpty()) {
                throw new InvalidArgumentException(rb.getMessage("error.webservice.invalidInput", new Object[]{"group_ids"}));
            }
        }

        boolean isCommandForComputers = false;
        // A non-blank computer or hardware string marks the request as targeting computers. A
        // resolved set that turns out empty is then an error, rather than being silently skipped.
        if (null == hardwareKeySet) {
            if (StringUtils.isNotBlank(hardwareIds) || StringUtils.isNotBlank(computerGuids)) {
                isCommandForComputers = true;
                hardwareKeySet = getDistinctHardwareKeys(computerGuids, hardwareIds);
            }
        } else {
            isCommandForComputers = true;
        }

        // e.g. computer_ids naming only unknown computers, with no hardware_ids, fails here even
        // when valid group_ids were also given.
        if (isCommandForComputers && (null == hardwareKeySet || hardwareKeySet.isEmpty())) {
            throw new InvalidArgumentException(rb.getMessage("error.webservice.invalidInput", new Object[]{"computer_ids or hardware_ids"}));
        }

        // The set is copied into a list because CommandManager takes a list; the order follows the
        // HashSet.
        List<String> hardwareKeyList = new ArrayList<String>();
        if (null != hardwareKeySet) {
            hardwareKeyList.addAll(hardwareKeySet);
        }

        try {
            //get group name
            String groupName = null; //always null here

            //get site id
            String siteId = getSiteId();

            //get host Ip
            String sourceHostIp = getSourceHostIp(request);

            //set default time limit
            long timeLimit = 0;

            //restart options are not needed for this command as of now hence send it null
            RestartOptions restartOptions = null;

            //1. create client to
            ClientCommandStatusTO clientCommandStatusTo = createClientCommandStatusTo(usnManager.getNextUSN());
            // Group and computer targets get separate CommandTOs, each with its own id and USN.
            // For example group_ids=G1 with computer_ids=C1 returns both result keys, while the
            // one status template is shared by both.
            if (groupGuidList != null) {
                //2. create command TO for group
                CommandTO commandTo = createCommandTo(commandName, sourceHostIp, groupName, rb, adminTo, siteId,
                        usnManager.getNextUSN(), timeLimit, extraParamsInXml, restartOptions, true);

                String commandId = commandManager.runClientCommandOnGroup(clientCommandStatusTo, commandTo, groupGuidList);
                commandStatus.put("commandID_group", commandId);
            }
            if (!hardwareKeyList.isEmpty()) {
                //3. create command TO for computer
                CommandTO commandTo = createCommandTo(commandName, sourceHostIp, groupName, rb, adminTo, siteId,
                        usnManager.getNextUSN(), timeLimit, extraParamsInXml, restartOptions, false);

                // If this second call fails, the group command above has already been queued even
                // though the caller receives a ServiceException.
                String commandId = commandManager.runClientCommand(clientCommandStatusTo, commandTo, hardwareKeyList);
                commandStatus.put("commandID_computer", commandId);
            }
        } catch (Exception ex) {
            // Every failure inside the try is logged at debug level and rethrown as
            // ServiceException, keeping only the message.
            logger.debug(ex.getMessage());
            throw new ServiceException(ex.getMessage());
        }
        return commandStatus;
    }

    // Streams the stored content of a binary file as application/octet-stream. The whole content
    // is loaded into memory first, and its byte length becomes the Content-Length. Only system
    // admins get past the check, and a missing file keeps its ObjectNotFoundException.
    @RequestMapping(value = "file/{file_id}/content",
            method = RequestMethod.GET)
    @ApiOperation(value = "Gets the binary file content for a given file ID. A system administrator account is required for this REST API.")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "The web service successfully processed the web request and returned a result."),
            @ApiResponse(code = 400, message = "The parameters are invalid."),
            @ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
            @ApiResponse(code = 404, message = "The requested resource was not found."),
            @ApiResponse(code = 410, message = "Cannot find the specified object."),
            @ApiResponse(code = 500, message = "The web service encountered an error while processing the web request.")
    })
    public void getBinaryFileContent(
            @ApiParam(required = true,
                    value = "The file ID from which to get the binary content.")
            @PathVariable("file_id") String binaryFileId,
            HttpServletResponse response)
            throws InvalidArgumentException, InvalidArgumentServiceException, InsufficientAuthenticationException, ServiceException, ObjectNotFoundException {

        GUIDValidator.validateGUID(binaryFileId);

        AdministratorTO adminTo = AdminRightsContextHolder.getCurrentAdmin();
        if (adminTo.getAdminType() == ApplicationConstants.SYSTEM_ADMIN) {
            try {
                // true makes BinaryFileManager return the file body, which the stream below wraps.
                boolean includeContent = true;
                BinaryFileTO fileTo = binaryFileManager.getBinaryFile(binaryFileId, includeContent);
                InputStream is = new ByteArrayInputStream(fileTo.getContent());

                // headers must be set before the body is written and the response gets committed
                response.setContentType("application/octet-stream");
                // The length is taken from the same byte array that is streamed, so the header
                // matches the body exactly.
                response.setContentLength(fileTo.getContent().length);
                IOUtils.copy(is, response.getOutputStream());
                // flushBuffer commits the response. After this point an error can no longer change
                // the status or the headers.
                response.flushBuffer();

            } catch (ObjectNotFoundException onfe) {
                throw onfe;
            } catch (IOException ex) {
                // Only the file id is logged, and the caller gets a fixed IO error message rather
                // than the exception text.
                logger.debug("Error writing file to output stream. File_ID: '" + binaryFileId + "'");
                throw new ServiceException("IOError writing file to output stream");
            } catch (Exception ex) {
                logger.debug(ex.getMessage());
                throw new ServiceException(ex.getMessage());
            }
        } else {
            throw new InsufficientAuthenticationException(rb.getMessage("error.webservice.notAuthorized"));
        }
    }

    // Returns one page of per-client status rows for a command. The 1-based page index is turned
    // into a 1-based row offset for the status query and into a 0-based PageRequest for the
    // response. The total count is fetched first, so a command with no rows skips the detail
    // query.
    @RequestMapping(value = "{command_id}",
            method = RequestMethod.GET)
    @ResponseBody
    @ApiOperation(value = "Gets the details of a command status. A system administrator account is required for this REST API.")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "The web service successfully processed the web request and returned a result."),
            @ApiResponse(code = 400, message = "The parameters are invalid."),
            @ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
            @ApiResponse(code = 404, message = "The requested resource was not found."),
            @ApiResponse(code = 500, message = "The web service encountered an error while processing the web request.")
    })
    public Page<CommandStatusDetail> getCommandStatusDetails(
            @ApiParam(required = true,
                    value = "The command ID for which details are needed.")
            @PathVariable("command_id") String commandId,
            @ApiParam(required = false,
                    value = "The index page for returned results. The default page index is 1.")
            @RequestParam(required = false, value = "pageIndex", defaultValue = "1") int pageIndex,
            @ApiParam(required = false,
                    value = "The number of results to include on each page. The default is 20.")
            @RequestParam(required = false, value = "pageSize", defaultValue = "20") int pageSize,
            @ApiParam(required = false,
                    value = "The column by which the results are sorted. The default is by command's start time.")
            @RequestParam(required = false, value = "sort", defaultValue = DEFAULT_SORT_BY_BEGIN_TIME) String sortColumn,
            @ApiParam(required = false,
                    value = "Specifies whether the results are in ascending order (ASC) or descending order (DESC).")
            @RequestParam(required = false, value = "order", defaultValue = "ASC") String sortOrder,
            HttpServletResponse response)
            throws InvalidArgumentServiceException, InvalidArgumentException, DAOException, ServiceException {

        AdministratorTO adminTo = AdminRightsContextHolder.getCurrentAdmin();
        if (adminTo.getAdminType() == ApplicationConstants.SYSTEM_ADMIN) {
            // Validation runs only for system admins. It requires an exact-case sort name, a GUID
            // command id and page values accepted by PageableValidationUtil.
            validateGetCommandStatusDetailsArguments(commandId, pageIndex, pageSize, sortColumn, sortOrder);

            PagingOptions.SortOrder sortDir = PagingOptions.SortOrder.ASCENDING;
            Sort.Direction pageableSortingDirection = Sort.Direction.ASC;

            // The order test is a case-insensitive prefix check, so "desc" or "DESCENDING" sort
            // descending and any other accepted value sorts ascending.
            if (sortOrder.toUpperCase().startsWith("DESC")) {
                sortDir = PagingOptions.SortOrder.DESCENDING;
                pageableSortingDirection = Sort.Direction.DESC;
            }
            PagingOptions pagingOptions = new PagingOptions(pageSize, sortColumn, sortDir);
            Context context = new Context();
            // Offset of the first row, counted from 1: page 3 with size 20 gives (3-1)*20+1 = 41.
            context.setOffSet((pageIndex - 1) * pageSize + 1);

            //validate
            PagingOptionsTO pagingOptionsTo = PagingHelper.validateAndPopulatePagingOptionsTO(pagingOptions, context, CMD_STATUS_SORT_BY_COLUMNS_MAP, DEFAULT_SORT_BY_BEGIN_TIME, 10000); //This builds the paging options objects and is okay to go on to calling getCommandStatusDetails

            // The same filter is used for the count and the detail rows, so the total matches the
            // rows that can be paged.
            ClientCommandStatusFilterTO clientCmdStatusFilterTo = createClientCmdStatusFilterTo();
            //Get size of the available information
            long totalCommandStatusCount = commandStatusManager.getCommandStatusDetailsCount(commandId, clientCmdStatusFilterTo, pagingOptionsTo);

            //Get paged results
            List<ClientCommandStatusTO> clientCommandStatusList = (totalCommandStatusCount == 0 ?
                    new ArrayList<>() :
                    commandStatusManager.retrieveCommandStatusDetails(commandId, clientCmdStatusFilterTo, pagingOptionsTo));


            // The mapping may drop one surplus row, or fail, depending on the page size held in
            // pagingOptionsTo; see createCmdStatusDetailResult.
            List<CommandStatusDetail> commandStatusDetailsList = createCmdStatusDetailResult(clientCommandStatusList, pagingOptionsTo, totalCommandStatusCount);
            // PageRequest counts pages from 0, so pageIndex 3 becomes page 2, with the raw sort
            // column name.
            Pageable pagingOpts = new PageRequest(pageIndex - 1, pageSize, pageableSortingDirection, sortColumn);
            return new PageImpl<>(commandStatusDetailsList, pagingOpts, totalCommandStatusCount);
        } else {
            throw new InsufficientAuthenticationException("error.webservice.notAuthorized");
        }
    }


    // Cancels a command by queuing a new cancel command to every client whose status row is still
    // cancelable. The original command's name must be in
    // CommandConstants.COMMAND_TYPES_CANCELABLE. An evidence-of-compromise scan gets its own
    // cancel command name and description, and every other cancelable command gets CancelScan.
    @RequestMapping(value = "{command_id}/cancel",
            method = RequestMethod.POST)
    @ResponseBody
    @ApiOperation(value = "Cancels an existing command by creating a new cancel command for clients for which the command is still pending. A system administrator account is required for this REST API.")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "The web service successfully processed the web request and returned a result."),
            @ApiResponse(code = 400, message = "The parameters are invalid."),
            @ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
            @ApiResponse(code = 404, message = "The requested resource was not found."),
            @ApiResponse(code = 500, message = "The web service encountered an error while processing the web request.")
    })
    public Map<String, String> cancelCommand(@ApiParam(required = true,
            value = "The command ID to be canceled.")
                                             @PathVariable("command_id") String commandId, HttpServletRequest request)
            throws InsufficientAuthenticationException, InvalidArgumentException,
            com.lanretro.sepm.core.exception.UnsupportedOperationException, DAOException, InvalidStateException, ServiceException,
            InvalidArgumentServiceException, ObjectNotFoundException {


        //Validate rights
        AdministratorTO adminTo = AdminRightsContextHolder.getCurrentAdmin();
        // Rights are checked before the id is validated or anything is read.
        if (adminTo.getAdminType() != ApplicationConstants.SYSTEM_ADMIN) {
            throw new InsufficientAuthenticationException(rb.getMessage("error.webservice.notAuthorized"));
        }

        // commandId has passed GUIDValidator before it is written directly into the command_guid
        // attribute below.
        GUIDValidator.validateGUID(commandId);

        //Get original Command To, must be cancelable
        CommandTO clientCommand = commandManager.retrieveClientCommand(commandId);

        String clientCommandName = clientCommand.getName();
        // Names outside COMMAND_TYPES_CANCELABLE are refused with UnsupportedOperationException,
        // before any status row is read.
        if (!CommandConstants.COMMAND_TYPES_CANCELABLE.contains(clientCommandName)) {
            throw new com.lanretro.sepm.core.exception.UnsupportedOperationException(rb.getMessage("error.client.command.commandName.invalid", new Object[]{clientCommandName}));
        }

        //Find out which clients are waiting on it
        //Send cancellation to those client ids.
        PagingOptionsTO pagingOptsTo = new PagingOptionsTO();
        pagingOptsTo.setStart(1);
        // One query fetches every status row, from row 1 with no real page limit, ordered by USN.
        pagingOptsTo.setPageSize(Integer.MAX_VALUE);
        pagingOptsTo.setSortColumnName("USN");

        ClientCommandStatusFilterTO clientCmdStatusFilterTo = createClientCmdStatusFilterTo();

        List<ClientCommandStatusTO> clientCommandStatusList = commandStatusManager.retrieveCommandStatusDetails(commandId, clientCmdStatusFilterTo, pagingOptsTo);

        // A command with no status rows at all is reported as a bad argument, which sets it apart
        // from one that has finished.
        if (clientCommandStatusList.isEmpty()) {
            throw new InvalidArgumentException(rb.getMessage("error.client.command.retrieveDetails", new Object[]{commandId}));
        }

        List<String> hardwareKeyList = new LinkedList<String>();
        for (ClientCommandStatusTO clientCmdStatus : clientCommandStatusList) {
            // Only clients whose state id is not in COMMAND_STATUSES_NOT_CANCELABLE receive the
            // cancel.
            if (!CommandConstants.COMMAND_STATUSES_NOT_CANCELABLE.contains(clientCmdStatus.getStateId())) {
                hardwareKeyList.add(clientCmdStatus.getHardwareKey());
            }
        }
        if (hardwareKeyList.isEmpty()) {
            // Every row being in a non-cancelable state is reported as ObjectNotFoundException
            // with the alreadyCompleted message.
            throw new ObjectNotFoundException(rb.getMessage("error.client.command.alreadyCompleted", new Object[]{commandId}));
        }


        //get site id
        String siteId = null;
        //get host Ip
        String sourceHostIp = null;
        try {
            // The site and IP lookups declare a plain Exception, so they are wrapped into
            // ServiceException here.
            siteId = getSiteId();
            sourceHostIp = getSourceHostIp(request);
        } catch (Exception ex) {
            logger.debug(ex.getMessage());
            throw new ServiceException(ex.getMessage());
        }


        //set default time limit
        long timeLimit = 0;
        // Set extra params/parameter
        String extraParamsInXml = "<ParamList>" +
                "<param key=\"command_guid\" value=\"" + commandId + "\"/>" +
                "</ParamList>";
        //restart options are not needed for this command as of now hence send it null
        RestartOptions restartOptions = null;

        String cancelCommandName = "CancelScan";
        String descriptionKey = "info.client.command.cancelScan";
        // The name must match exactly; any other cancelable command keeps CancelScan and the
        // generic cancel description.
        if ("ScanNow_EvidenceOfCompromise".equals(clientCommandName)) {
            cancelCommandName = "CancelScan_EvidenceOfCompromise";
            descriptionKey = "info.client.command.cancelScanEvidenceOfCompromise";
        }

        // The original command's create time is formatted with the bundle's short date pattern
        // followed by its time pattern.
        String timestampFormatted = DateTimeUtil.formatDate(new Date(clientCommand.getCreateTime()), rb.getMessage("info.dateFormat.shortDate") + " " + rb.getMessage("info.dateFormat.time"));
        // Underscores in the original name become spaces, e.g. "ScanNow_Full" becomes "ScanNow
        // Full", and the formatted time is the second argument.
        String cancelDescription = MessageFormat.format(rb.getMessage(descriptionKey), clientCommandName.replace("_", " "), timestampFormatted);

        //Truncate any unreasonably long description to 350 characters, and send the cancel.
        cancelDescription = StringUtil.chop(cancelDescription, 350);

        //get group name
        String groupName = null; //always null here

        // createCommandTo has no case for the cancel names, so the feature stays AV, and the
        // ParamList is stored as extra params rather than as a raw parameter.
        CommandTO cancelCommandTo = createCommandTo(cancelCommandName, sourceHostIp, groupName, rb, adminTo, siteId,
                usnManager.getNextUSN(), timeLimit, extraParamsInXml, restartOptions, false);
        // This replaces the description that createCommandTo built, so the cancel shows the
        // chopped description built above.
        cancelCommandTo.setDescription(cancelDescription);

        //create client to
        ClientCommandStatusTO clientCommandStatusTo = createClientCommandStatusTo(usnManager.getNextUSN());
        //run client command
        String cancelCommandId = commandManager.runClientCommand(clientCommandStatusTo, cancelCommandTo, hardwareKeyList);

        Map<String, String> commandStatus = new HashMap<String, String>();
        commandStatus.put("commandID", cancelCommandId);

        return commandStatus;
    }


    // Both status filters are set to -1. getCommandStatusDetails and cancelCommand share this
    // filter, so they see the same rows.
    private ClientCommandStatusFilterTO createClientCmdStatusFilterTo() {
        ClientCommandStatusFilterTO clientCommandstatusFilterTo = new ClientCommandStatusFilterTO();
        clientCommandstatusFilterTo.setCommandStatus(-1);
        clientCommandstatusFilterTo.setDetailCommandStatus(-1);
        return clientCommandstatusFilterTo;
    }

    // Maps status rows to CommandStatusDetail objects, after trimming the list against the page
    // size held in pagingOptionsTo. The threshold is that size minus one, and exactly one extra
    // row is removed. With getPageSize() = 21 the threshold is 20: 21 rows lose their last row,
    // and 22 rows throw ServiceException. The removal changes the caller's list. totalStatusCount
    // is not used in the mapping.
    private static List<CommandStatusDetail> createCmdStatusDetailResult(List<ClientCommandStatusTO> clientCommandStatusList, PagingOptionsTO pagingOptionsTo, Long totalStatusCount) throws ServiceException {
        int requestedPageSize = pagingOptionsTo.getPageSize() - 1;
        int resultsSize = clientCommandStatusList.size();
        //sanity check
        if (resultsSize > requestedPageSize) {
            if (resultsSize != (requestedPageSize + 1)) {
                logger.error("command status result set is larger than expected, expected {} got {} ", requestedPageSize + 1, resultsSize);
                throw new ServiceException(rb.getMessage("error.webservice.dataAccessError"), 1);
            }

            //remove the extra result
            clientCommandStatusList.remove(resultsSize - 1);
        }

        // The capacity is taken from the row count before trimming, which at most over-sizes the
        // list by one slot.
        List<CommandStatusDetail> commandStatusDetailsList = new ArrayList<CommandStatusDetail>(resultsSize);
        for (ClientCommandStatusTO clientCommandStatus : clientCommandStatusList) {
            CommandStatusDetail commandStatusDetail = new CommandStatusDetail();
            commandStatusDetail.setComputerIp(clientCommandStatus.getComputerIp());
            commandStatusDetail.setComputerName(clientCommandStatus.getComputerName());
            commandStatusDetail.setCurrentLoginUserName(clientCommandStatus.getCurrentLoginUserName());
            commandStatusDetail.setDomainName(clientCommandStatus.getDomainName());
            commandStatusDetail.setStateId(clientCommandStatus.getStateId());
            commandStatusDetail.setSubStateDesc(clientCommandStatus.getSubStateDesc());
            commandStatusDetail.setComputerId(clientCommandStatus.getComputerId());
            commandStatusDetail.setHardwareKey(clientCommandStatus.getHardwareKey());
            // Only rows with state id 3 carry the binary file id into the result; in every other
            // row it stays unset.
            if (clientCommandStatus.getStateId() == 3) {
                commandStatusDetail.setBinaryFileId(clientCommandStatus.getBinaryFileId());
            }
            // A null sub-state is reported as -1, so API consumers always receive a number.
            if (clientCommandStatus.getSubStateId() == null) {
                commandStatusDetail.setSubStateId(-1);
            } else {
                commandStatusDetail.setSubStateId(clientCommandStatus.getSubStateId());
            }
            // Zero times become null through getUtcDate; all other times are formatted in UTC.
            commandStatusDetail.setBeginTime(getUtcDate(clientCommandStatus.getBeginTime()));
            commandStatusDetail.setLastUpdateTime(getUtcDate(clientCommandStatus.getLastUpdateTime()));
            commandStatusDetail.setResultInXML(clientCommandStatus.getResultInXML());
            commandStatusDetailsList.add(commandStatusDetail);
        }
        return commandStatusDetailsList;
    }


    // Builds the status template handed to CommandManager with each queued command. Every counter,
    // state and time field starts at 0, the sub-state description is the literal "NULL", and only
    // the timestamp and the USN carry real values.
    private static ClientCommandStatusTO createClientCommandStatusTo(long usn) {
        ClientCommandStatusTO clientCommandStatusTo = new ClientCommandStatusTO();

        // A begin time and last-update time of 0 would be reported as null by getUtcDate.
        long now = 0;
        //set stateID and other data fields
        clientCommandStatusTo.setCurrentTimeStamp(0);
        clientCommandStatusTo.setBeginTime(now);
        clientCommandStatusTo.setLastUpdateTime(now);
        clientCommandStatusTo.setStateId(0);
        clientCommandStatusTo.setSubStateId(0);
        clientCommandStatusTo.setSubStateDesc("NULL");
        clientCommandStatusTo.setEstimatedDuration(0);
        clientCommandStatusTo.setPercentComplete(0);
        // The timestamp is the only real clock value set; it is read from DateTimeUtil at the
        // moment the template is built.
        clientCommandStatusTo.setTimeStamp(DateTimeUtil.getSystemTimeMillis());
        clientCommandStatusTo.setDeleted((byte) 0);
        clientCommandStatusTo.setUsn(usn);

        return clientCommandStatusTo;
    }

    // Overload for single-target commands: it forwards with isMultiGroup false. getFileCommand
    // calls it for both of its version groups.
    private static CommandTO createCommandTo(String commandName, String sourceHostIp, String groupName,
                                             ResourceBundleService rb, AdministratorTO administratorTo, String siteId,
                                             long usn, long timeLimit, String extraParamsInXml, RestartOptions restartOptions)
            throws ServiceException {

        return createCommandTo(commandName, sourceHostIp, groupName, rb, administratorTo, siteId, usn,
                timeLimit, extraParamsInXml, restartOptions, false);

    }


    // Builds a CommandTO from the command name. The name picks the feature, which defaults to AV,
    // and the description key, and it decides whether the XML is stored as raw command parameter
    // or extra-params content. Every caller in this class passes a null groupName, so the InGroup
    // description keys are never chosen here, and Collect_ATPBaselineList uses isMultiGroup to
    // tell group commands apart. For Get_File and Get_File2 the file path is read back out of the
    // XML for the description.
    private static CommandTO createCommandTo(String commandName, String sourceHostIp, String groupName,
                                             ResourceBundleService resourceBundle, AdministratorTO administratorTo, String siteId,
                                             long usn, long timeLimit, String extraParamsInXml, RestartOptions restartOptions,
                                             boolean isMultiGroup)
            throws ServiceException {

        CommandTO commandTo = new CommandTO();
        commandTo.setFeature(Command.AV);
        // The source type is 2 for every command built here, whichever branch runs below.
        commandTo.setSourceType(2); // Always set source
        commandTo.setSourceHostIP(sourceHostIp);

        String descriptionKey = "";
        String extraData = "";
        // The first few names are matched with case-sensitive equals and the later ones with
        // equalsIgnoreCase, so "scannow_quick" would get no scan description key.
        if ("ScanNow_Quick".equals(commandName) || "ScanNow_Full".equals(commandName) || "ScanNow_Custom".equals(commandName)) {
            if (StringUtils.isBlank(groupName)) {
                descriptionKey = "info.client.command.scanSelectedComputers";
            } else {
                descriptionKey = "info.client.command.scanSelectedComputersInGroup";
            }
        } else if ("Update_Now".equals(commandName)) {
            // Update_Now is the only command whose feature becomes LU.
            commandTo.setFeature(Command.LU);
            descriptionKey = "info.client.command.updateSelectedComputers";
        } else if ("Update_ScanNow_Custom".equals(commandName) || "Update_ScanNow_Full".equals(commandName) || "Update_ScanNow_Quick".equals(commandName)) {
            descriptionKey = "info.client.command.updateAndScanSelectedComputers";
        } else if ("ApOn".equals(commandName)) {
            descriptionKey = "info.client.command.enableAutoProtectSelectedComputers";
        } else if ("FwOn".equals(commandName)) {
            commandTo.setFeature(Command.FW);
            if (StringUtils.isBlank(groupName)) {
                descriptionKey = "info.client.command.enableFWSelectedComputers";
            } else {
                descriptionKey = "info.client.command.enableFWSelectedComputersInGroup";
            }
        } else if ("FwOff".equals(commandName)) {
            commandTo.setFeature(Command.FW);
            if (StringUtils.isBlank(groupName)) {
                descriptionKey = "info.client.command.disableFWSelectedComputers";
            } else {
                descriptionKey = "info.client.command.disableFWSelectedComputersInGroup";
            }
        } else if ("DaOn".equals(commandName)) {
            commandTo.setFeature(Command.AV);
            if (StringUtils.isBlank(groupName)) {
                descriptionKey = "info.client.command.enableDASelectedComputers";
            } else {
                descriptionKey = "info.client.command.enableDASelectedComputersInGroup";
            }
        } else if ("DaOff".equals(commandName)) {
            commandTo.setFeature(Command.AV);
            if (StringUtils.isBlank(groupName)) {
                descriptionKey = "info.client.command.disableDASelectedComputers";
            } else {
                descriptionKey = "info.client.command.disableDASelectedComputersInGroup";
            }
        } else if ("ScanNow_PowerEraser".equalsIgnoreCase(commandName)) {
            if (StringUtils.isBlank(groupName)) {
                descriptionKey = "info.client.command.runPowerEraserOnSelectedComputers";
            } else {
                descriptionKey = "info.client.command.runPowerEraserOnSelectedComputersInGroup";
            }
        } else if ("ScanNow_PowerEraserRootkit".equalsIgnoreCase(commandName)) {
            if (StringUtils.isBlank(groupName)) {
                descriptionKey = "info.client.command.runPowerEraserWithRootkitOnSelectedComputers";
            } else {
                descriptionKey = "info.client.command.runPowerEraserWithRootkitOnSelectedComputersInGroup";
            }
        } else if ("ScanNow_PowerEraserRemediation".equalsIgnoreCase(commandName)) {
            if (StringUtils.isBlank(groupName)) {
                descriptionKey = "info.client.command.runRemovePowerEraserDetectionOnSelectedComputers";
            } else {
                descriptionKey = "info.client.command.runRemovePowerEraserDetectionOnSelectedComputersInGroup";
            }
        } else if ("ScanNow_PowerEraserUndo".equalsIgnoreCase(commandName)) {
            if (StringUtils.isBlank(groupName)) {
                descriptionKey = "info.client.command.runRestorePowerEraserRemovalOnSelectedComputers";
            } else {
                descriptionKey = "info.client.command.runRestorePowerEraserRemovalOnSelectedComputersInGroup";
            }
        } else if ("ScanNow_EvidenceOfCompromise".equalsIgnoreCase(commandName)) {
            if (StringUtils.isBlank(groupName)) {
                descriptionKey = "info.client.command.runEvidenceOfCompromiseOnSelectedComputers";
            } else {
                descriptionKey = "info.client.command.runEvidenceOfCompromiseOnSelectedComputersInGroup";
            }
        } else if ("AdminQuarantineEnabled".equalsIgnoreCase(commandName)) {
            if (StringUtils.isBlank(groupName)) {
                descriptionKey = "info.client.command.runQuarantineOnSelectedComputers";
            } else {
                descriptionKey = "info.client.command.runQuarantineOnSelectedComputersInGroup";
            }
        } else if ("AdminQuarantineDisabled".equalsIgnoreCase(commandName)) {
            if (StringUtils.isBlank(groupName)) {
                descriptionKey = "info.client.command.runQuarantineUndoOnSelectedComputers";
            } else {
                descriptionKey = "info.client.command.runQuarantineUndoOnSelectedComputersInGroup";
            }
        } else if ("Get_File".equalsIgnoreCase(commandName) || "Get_File2".equalsIgnoreCase(commandName)) {
            descriptionKey = "info.client.command.getFileFromSelectedComputers";
            //Get the file path from extra params xml
            try {
                // The XML must parse. A malformed parameter string throws here, and getFileCommand
                // then returns it as ServiceException.
                Document doc = XMLHelper.parse(extraParamsInXml);
                NodeList nodes = doc.getElementsByTagName("FilePath");
                if (nodes == null || nodes.getLength() == 0) {
                    //extra data can stay empty;
                } else {
                    // Only the first FilePath element is read, and its text is trimmed before it
                    // becomes the description argument.
                    Node node = XMLHelper.getTextNode((Element) nodes.item(0));
                    if (null != node) {
                        extraData = node.getTextContent().trim();
                    }
                }
            } catch (Exception ex) {
                logger.error("Failed to parse extra param data");
                throw new ServiceException(ex.getMessage());
            }
        } else if ("Collect_ATPBaselineList".equalsIgnoreCase(commandName)) {
            // Both groupName and isMultiGroup are checked, so a group-wide call from
            // runGroupCommand gets the selected-groups description even though groupName is null.
            if (groupName == null && !isMultiGroup) {
                descriptionKey = "info.client.command.collectATPBaselineListFromSelectedComputers";
            } else {
                descriptionKey = "info.client.command.collectATPBaselineListFromSelectedGroups";
            }
            commandTo.setFeature(Command.CMC);
        } else if ("Override_License".equalsIgnoreCase(commandName)) {
            commandTo.setFeature(Command.LICENSE);
            descriptionKey = "info.client.command.overrideLicenseCommandForComputersOrGroups";
        } else if ("Reset_Override_License".equalsIgnoreCase(commandName)) {
            commandTo.setFeature(Command.LICENSE);
            descriptionKey = "info.client.command.resetOverrideLicenseCommandForComputersOrGroups";
        } else if ("Invalidate_IronCacheEntries".equalsIgnoreCase(commandName)) {
            commandTo.setFeature(Command.ATPI);
            if (StringUtils.isBlank(groupName)) {
                descriptionKey = "info.client.command.invalidateIronCacheEntriesOnSelectedComputers";
            } else {
                descriptionKey = "info.client.command.invalidateIronCacheEntriesOnSelectedComputersInGroup";
            }
        } else if ("Cloud_Managed".equalsIgnoreCase(commandName)) {
            commandTo.setFeature(Command.CMC);
            descriptionKey = "info.client.command.cloudManaged";
        }

        // With a null groupName the text gets only extraData, as argument {0}; otherwise the group
        // name is {0} and extraData is {1}. For Get_File the extraData is the file path; for most
        // commands it stays empty.
        String description = groupName == null ? MessageFormat.format(resourceBundle.getMessage(descriptionKey), extraData) : MessageFormat.format(resourceBundle.getMessage(descriptionKey), groupName, extraData);
        // The description is cut to 350 characters by StringUtil.chop, the same limit used for
        // cancel descriptions.
        description = StringUtil.chop(description, 350);

        //get admin id and domain id
        String adminId = administratorTo.getId();
        String domainId = administratorTo.getDomainId();

        //get timestamp
        long now = DateTimeUtil.getSystemTimeMillis();

        //set command data fields
        commandTo.setId(GUIDGenerator.generateGUIDAsString());
        commandTo.setName(commandName);
        commandTo.setDescription(description);
        // The time limit is multiplied by 60; callers here pass 0, which stays 0, while 5 would
        // become 300.
        commandTo.setTimeLimit(timeLimit * 60);
        // The sequence number comes from DateTimeUtil.getServerTime, separate from the USN set
        // below.
        commandTo.setSeqNumber(DateTimeUtil.getServerTime());
        commandTo.setSourceSiteId(siteId);
        commandTo.setSourceAdminId(adminId);
        commandTo.setCreateTime(now);
        commandTo.setTimeStamp(now);
        commandTo.setDeleted((byte) 0);
        commandTo.setOwnerId(adminId);
        commandTo.setDomainId(domainId);
        commandTo.setDomainId(domainId);
        commandTo.setUsn(usn);
        // A null parameter string leaves both fields unset. Names in the list below store the XML
        // as the raw command parameter, and all others store it as extra-params content:
        // Cloud_Managed goes raw, while CancelScan goes to extra params.
        if (extraParamsInXml != null) {
            // these commands carry their payload as a raw command parameter
            if (!("ScanNow_EvidenceOfCompromise".equalsIgnoreCase(commandName) ||
                    "ScanNow_PowerEraser".equalsIgnoreCase(commandName) ||
                    "ScanNow_PowerEraserRootkit".equalsIgnoreCase(commandName) ||
                    "Get_File".equalsIgnoreCase(commandName) ||
                    "Get_File2".equalsIgnoreCase(commandName) ||
                    "Override_License".equalsIgnoreCase(commandName) ||
                    "Invalidate_IronCacheEntries".equalsIgnoreCase(commandName) ||
                    "Cloud_Managed".equalsIgnoreCase(commandName))) {
                commandTo.setExtraParamsAsXmlContent(extraParamsInXml);
            } else {
                commandTo.setCommandParameter(extraParamsInXml);
            }
        }
        // Only ScanNow_PowerEraserRootkit attaches restart options, which are converted from the
        // RestartOptions argument.
        if ("ScanNow_PowerEraserRootkit".equalsIgnoreCase(commandName)) {
            RestartOptionsTO restartOptionsTo = createRestartOptionsTo(restartOptions);
            commandTo.setRestartOptions(restartOptionsTo);
        }
        return commandTo;
    }


    /**
     * Creates the RestartOptionsTO object with values coming from RestartOptions object
     */
    private static RestartOptionsTO createRestartOptionsTo(RestartOptions restartOptions) {

        // Each getter result is read with isEmpty, so these option strings must be non-null.
        String hardRestart = restartOptions.getHardRestart();
        String autoRestart = restartOptions.getAutoRestart();
        String randomize = restartOptions.getRandomize();

        // Empty strings fall back to true. Otherwise Boolean.valueOf is used, so any text other
        // than "true", in any case, gives false.
        Boolean hardRestartVal = true;
        if (!hardRestart.isEmpty()) {
            hardRestartVal = Boolean.valueOf(hardRestart);
        }
        Boolean autoRestartVal = true;
        if (!autoRestart.isEmpty()) {
            autoRestartVal = Boolean.valueOf(autoRestart);
        }

        Boolean randomizeVal = true;
        if (!randomize.isEmpty()) {
            randomizeVal = Boolean.valueOf(randomize);
        }

        String promptValue = restartOptions.getPromptValue();
        String promptType = restartOptions.getPromptType();

        // An empty prompt value means 5, and an empty prompt type means RebootOptions.SNOOZE.
        // Non-empty values go through Integer.valueOf, which throws NumberFormatException on text
        // that is not a number.
        Integer promptValueInt = 5;
        if (!promptValue.isEmpty()) {
            promptValueInt = Integer.valueOf(promptValue);
        }
        Integer promptTypeInt = RebootOptions.SNOOZE;
        if (!promptType.isEmpty()) {
            promptTypeInt = Integer.valueOf(promptType);
        }

        RestartOptionsTO restartOptionsTo = new RestartOptionsTO();
        restartOptionsTo.setAutoRestart(autoRestartVal);
        restartOptionsTo.setHardRestart(hardRestartVal);
        restartOptionsTo.setPromptType(promptTypeInt);
        restartOptionsTo.setPromptValue(promptValueInt);
        restartOptionsTo.setRandomize(randomizeVal);
        // The remaining fields are copied across without any defaults or conversion.
        restartOptionsTo.setRandomizeValue(restartOptions.getRandomizeValue());
        restartOptionsTo.setRestartMessage(restartOptions.getRestartMessage());
        restartOptionsTo.setRestartMethod(restartOptions.getRestartMethod());
        restartOptionsTo.setScheduleDay(restartOptions.getScheduleDay());
        restartOptionsTo.setScheduleTime(restartOptions.getScheduleTime());
        restartOptionsTo.setScheduleType(restartOptions.getScheduleType());

        return restartOptionsTo;
    }

    // Returns true when the last name component of the path contains a colon. File.getName splits
    // on the server's own separator, so on a server whose separator is a backslash
    // "C:\dir\a.txt:s" gives the name "a.txt:s" and true, while "C:\dir\a.txt" gives false. Empty
    // or null paths return false.
    boolean isAdsFilePath(String path) {
        if (StringUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        String name = file.getName();
        return name.contains(":");
    }

    // Each non-blank entry must pass the SHA-256 format check; blank entries are skipped rather
    // than rejected. The first bad entry fails the whole request with a generic invalid-argument
    // message.
    private void validateFingerprintlist(FingerprintlistPayload fingerprintlist) throws InvalidArgumentException {
        for (String sha256 : fingerprintlist.getData()) {
            if (!StringUtils.isBlank(sha256) && !HashValidationUtil.isValidSHA256(sha256)) {
                throw new InvalidArgumentException(rb.getMessage("error.webservice.invalidArgument"));
            }
        }
    }

    // Escapes the five XML special characters so a value can sit inside a double-quoted attribute.
    // For example a"b&c becomes a&quot;b&amp;c. A null value becomes the text "null" through
    // String.valueOf.
    private static String escapeXmlAttribute(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    // Marshals the payload with a JAXBContext built from its runtime class on every call.
    // JAXB_FRAGMENT leaves out the XML declaration, so the result can be stored as a command
    // parameter.
    private String getIronCacheExtraXml(FingerprintlistPayload fingerprintlist) throws JAXBException {

        JAXBContext jaxbContext = JAXBContext.newInstance(fingerprintlist.getClass());
        Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
        jaxbMarshaller.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);
        StringWriter sw = new StringWriter();
        jaxbMarshaller.marshal(fingerprintlist, sw);

        return sw.toString();
    }

    // Validates the status query. The sort name must be one of the three API names in exact case,
    // e.g. "begintime" is rejected. The command id must be a GUID, and the page size, index and
    // order go through bean validation by PageableValidationUtil.
    private void validateGetCommandStatusDetailsArguments(String commandId, int pageIndex, int pageSize, String sortColumn, String sortOrder) throws InvalidArgumentServiceException, InvalidArgumentException {

        Set<String> sortByColNames = new HashSet<String>(Arrays.asList(new String[]{SORT_BY_COMMANDSTATEID, SORT_BY_LASTUPDATETIME, DEFAULT_SORT_BY_BEGIN_TIME}));
        if (!sortByColNames.contains(sortColumn)) {
            throw new InvalidArgumentException(rb.getMessage("error.webservice.invalidArgument"));
        }

        // The sort column is checked first, so a bad sort is reported even when the command id is
        // also malformed.
        GUIDValidator.validateGUID(commandId);

        PageableValidationUtil pageValidationUtil = new PageableValidationUtil(pageSize, pageIndex, sortOrder);
        ValidationUtil.validateObjectAndReturnMessageFromResourceBundle(pageValidationUtil);
    }


    // Accepted values for the source parameter. FILESYSTEM is also the default for the request
    // parameter.
    private static final String FILESOURCE_FILESYSTEM = "FILESYSTEM";
    private static final String FILESOURCE_QUARANTINE = "QUARANTINE";
    private static final String FILESOURCE_BOTH = "BOTH";

    // Holds the upper-case forms; validateGetFileArguments upper-cases the input before the
    // lookup, so matching ignores case.
    private static final Set<String> FILESOURCES = new HashSet<>(Arrays.asList(new String[]{FILESOURCE_FILESYSTEM, FILESOURCE_QUARANTINE, FILESOURCE_BOTH}));

    // Checks the get-file arguments in a fixed order. A path is required and must not name an
    // alternate data stream. At least one computer id is required. Each non-blank hash must have
    // the right format, and at least one hash must be given. The source must be one of the three
    // accepted values.
    private void validateGetFileArguments(String filePath, String computerGuids, String md5, String sha256, String sha1, String fileSource) throws InvalidArgumentException, InvalidArgumentServiceException {

        if (StringUtils.isBlank(filePath)) {
            throw new InvalidArgumentException(rb.getMessage("error.webservice.emptyParameter", new Object[]{"file_path"}));
        }

        // A path whose last component contains a colon is refused with the adsNotAccepted message.
        if (this.isAdsFilePath(filePath)) {
            throw new InvalidArgumentException(rb.getMessage("error.webservice.adsNotAccepted", new Object[]{"file_path"}));
        }

        if (StringUtils.isBlank(computerGuids)) {
            throw new InvalidArgumentException(rb.getMessage("error.webservice.emptyParameter", new Object[]{"computer_ids"}));
        }

        if (!StringUtils.isBlank(sha256) && !HashValidationUtil.isValidSHA256(sha256)) {
            throw new InvalidArgumentException(rb.getMessage("error.webservice.invalidArgument"));
        }
        if (!StringUtils.isBlank(md5) && !HashValidationUtil.isValidMD5(md5)) {
            throw new InvalidArgumentException(rb.getMessage("error.webservice.invalidArgument"));
        }
        if (!StringUtils.isBlank(sha1) && !HashValidationUtil.isValidSHA1(sha1)) {
            throw new InvalidArgumentException(rb.getMessage("error.webservice.invalidArgument"));
        }
        // Format checks come first, so a malformed hash is reported as invalid rather than as
        // missing.
        if (StringUtils.isBlank(sha256) && StringUtils.isBlank(md5) && StringUtils.isBlank(sha1)) {
            throw new InvalidArgumentException(rb.getMessage("error.webservice.emptyHash"));
        }

        if (!FILESOURCES.contains(fileSource.toUpperCase())) {
            throw new InvalidArgumentException(rb.getMessage("error.webservice.invalidArgument"));
        }
    }

    // Splits on commas together with any surrounding whitespace and skips empty pieces, e.g. "G1,
    // ,G2" yields G1 and G2. Each piece must be a valid GUID or the call throws. Groups not found
    // in the domain are dropped, and duplicates are kept.
    private List<String> getGroupGuidList(String groupGuid, String domainId) throws InvalidArgumentServiceException,
            InvalidArgumentException {
        List<String> returnList = new ArrayList<>();
        List<String> groups = Arrays.asList(groupGuid.split("\\s*,\\s*"));
        for (String groupId : groups) {
            if (!groupId.isEmpty()) {
                GUIDValidator.validateGUID(groupId);
                if (doesGroupExist(groupId, domainId)) {
                    returnList.add(groupId);
                }
            }
        }
        return returnList;
    }

    //helper method used only in within this class
    private List<String> populateHardwareKeyList(String computerGuids, String domainId)
            throws InvalidArgumentServiceException {
        List<String> hardwareKeyList = new ArrayList<>();
        if (computerGuids.indexOf(",") > 0) {
            String[] computerGuidList = computerGuids.split(",");
            Set<String> computerGuidSet = new HashSet<>(Arrays.asList(computerGuidList));
            for (String guid : computerGuidSet) {
                // The pieces are validated without trimming; the trim happens only later, inside
                // getHardwareKeyFromComputerGuid.
                GUIDValidator.validateGUID(guid);
                String hardwareKey = getHardwareKeyFromComputerGuid(guid, domainId);
                if (hardwareKey != null && !StringUtils.isBlank(hardwareKey)) {
                    hardwareKeyList.add(hardwareKey);
                }
            }
        } else {
            GUIDValidator.validateGUID(computerGuids);
            String hardwareKey = getHardwareKeyFromComputerGuid(computerGuids, domainId);
            if (hardwareKey != null && !StringUtils.isBlank(hardwareKey)) {
                hardwareKeyList.add(hardwareKey);
            }
        }
        return hardwareKeyList;
    }

    // Looks up the client with the GUID trimmed. Any exception is logged and treated as not found,
    // so callers see null and skip the GUID.
    private String getHardwareKeyFromComputerGuid(String computerGuid, String domainId) {
        ClientTO clientTo = null;
        try {
            logger.debug("Computer GUID " + computerGuid + "  Domain ID::" + domainId);
            clientTo = clientManager.getSemClientForCommand(computerGuid.trim(), domainId);
        } catch (Exception ex) {
            logger.error("failed to get SemClient", ex.getMessage());
        }

        if (clientTo != null) {
            return clientTo.getHardwareKey();
        }
        return null;
    }

    // Returns whether the group exists in the domain. A DAOException is turned into the unchecked
    // IllegalStateException, which escapes the checked-exception handling of runGroupCommand.
    private boolean doesGroupExist(String groupGuid, String domainId) throws InvalidArgumentException {
        SemClientGroup group = null;
        try {
            logger.debug("Group GUID " + groupGuid + "  Domain ID::" + domainId);
            group = clientManager.getClientGroup(groupGuid.trim(), domainId);
        } catch (DAOException ex) {
            logger.error("failed to get SemClientGroup", ex.getMessage());
            throw new IllegalStateException("failed to get SemClientGroup", ex);
        }
        return group != null;
    }

    // Returns the id of the local site, which is stamped on every command as its source site.
    private String getSiteId() throws Exception {
        SiteTO siteTo = serverManager.retrieveLocalSite();
        return siteTo.getId();
    }

    // Returns the client's remote address. Loopback forms are replaced with this host's address
    // from InetAddress.getLocalHost, so "::1" becomes the server's own address. A null request
    // gives an empty string.
    private String getSourceHostIp(HttpServletRequest request) throws Exception {
        String sourceHostIp = "";
        if (request != null) {
            sourceHostIp = request.getRemoteAddr();
            if (sourceHostIp != null && (sourceHostIp.equalsIgnoreCase("localhost") ||
                    sourceHostIp.equalsIgnoreCase("127.0.0.1") ||
                    sourceHostIp.equalsIgnoreCase("0:0:0:0:0:0:0:1") ||
                    sourceHostIp.equalsIgnoreCase("::1"))) {
                sourceHostIp = InetAddress.getLocalHost().getHostAddress();
            }
        }
        return sourceHostIp;
    }

    // Formats epoch milliseconds as an ISO-8601 UTC string with a Z suffix, whatever the server's
    // time zone. A value of 0 means no time and returns null, which is how the zero times from
    // createClientCommandStatusTo appear.
    private static String getUtcDate(long dateTime) {
        if (dateTime != 0) {
            Date beginDate = new Date(dateTime);
            return DateFormatUtils.formatUTC(beginDate, "yyyy-MM-dd'T'HH:mm:ss'Z'");
        }
        return null;
    }
}
