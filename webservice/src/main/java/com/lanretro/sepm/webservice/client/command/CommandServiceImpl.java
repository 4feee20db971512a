/*
 * Exposes a SOAP service through which an administrator sends commands to managed computers and
 * pages through the per-client status of an issued command. Every public run method turns its
 * input into a command name and optional extras, then reaches the six-argument executeCommand
 * through one of the shorter overloads. That method checks permissions, validates input, finds the
 * caller's address and resolves computer GUIDs to clients with hardware keys. It then builds the
 * command and status records and hands them to the command manager. GUIDs that cannot be resolved
 * do not abort the call; they come back beside the command ID, and other failures pass through
 * ExceptionTranslator.
 */
package com.lanretro.sepm.webservice.client.command;

import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.core.model.PagingOptionsTO;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.admin.administrator.PermissionManager;
import com.lanretro.sepm.server.module.admin.server.ServerManager;
import com.lanretro.sepm.server.module.admin.server.SiteTO;
import com.lanretro.sepm.server.module.client.ClientManager;
import com.lanretro.sepm.server.module.client.ClientTO;
import com.lanretro.sepm.server.module.client.command.CommandManager;
import com.lanretro.sepm.server.module.client.command.CommandTO;
import com.lanretro.sepm.server.module.common.audit.Auditable;
import com.lanretro.sepm.server.module.common.bl.database.UsnManager;
import com.lanretro.sepm.server.module.common.service.PagingHelper;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.common.service.exception.ServiceException;
import com.lanretro.sepm.server.module.common.service.model.CommandStatusDetailResult;
import com.lanretro.sepm.server.module.common.service.model.Context;
import com.lanretro.sepm.server.module.common.service.model.PagingOptions;
import com.lanretro.sepm.server.module.common.service.model.RestartOptions;
import com.lanretro.sepm.server.module.common.util.GUIDValidator;
import com.lanretro.sepm.server.module.monitor.commandstatus.ClientCommandStatusFilterTO;
import com.lanretro.sepm.server.module.monitor.commandstatus.ClientCommandStatusTO;
import com.lanretro.sepm.server.module.monitor.commandstatus.CommandStatusManager;
import com.lanretro.sepm.server.module.policy.PolicyManager;
import com.lanretro.sepm.webservice.common.constants.WebServiceConstants;
import com.lanretro.sepm.webservice.common.exception.ExceptionTranslator;
import com.lanretro.sepm.webservice.common.exception.InsufficientAccessServiceException;
import com.lanretro.sepm.webservice.common.model.InputElementError;
import com.lanretro.sepm.webservice.common.security.PermissionCheckHelper;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javax.annotation.Resource;
import javax.jws.WebService;
import javax.servlet.http.HttpServletRequest;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.soap.MTOM;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

/**
 * MTOM lets binary request content, such as the evidence-of-compromise byte array, travel as an
 * attachment instead of inline base64.
 */
@MTOM
@WebService(endpointInterface = "com.lanretro.sepm.webservice.client.command.CommandService", serviceName = "CommandService",
        targetNamespace = "http://command.client.webservice.sepm.lanretro.com/", portName = "CommandServicePort")
public class CommandServiceImpl implements CommandService {

    /**
     * Each sortable field has two constants: the name a caller sends and the database column it
     * maps to.
     */
    public static final String SORT_BY_DB_COMMANDSTATEID = "STATE_ID";
    public static final String SORT_BY_COMMANDSTATEID = "Commandstateid";
    public static final String SORT_BY_DB_LASTUPDATETIME = "LAST_UPDATE_TIME";
    public static final String SORT_BY_LASTUPDATETIME = "Lastupdatetime";
    public static final String DEFAULT_SORT_BY_DB_BEGIN_TIME =
            "BEGIN_TIME";
    public static final String DEFAULT_SORT_BY_BEGIN_TIME = "Begintime";
    /**
     * Keys are the lowercased caller names, so Lastupdatetime is stored as lastupdatetime and
     * mapped to LAST_UPDATE_TIME; this map is the only sort mapping handed to PagingHelper for
     * status queries.
     */
    private static final HashMap<String, String> CMD_STATUS_SORT_BY_COLUMNS_MAP =
            new HashMap<String, String>();

    /**
     * The single %s is replaced by the UTF-8 decoded evidence-of-compromise input in
     * getEvidenceOfCompromiseCommandParameters.
     */
    public static final String EOC_PARAM_CONTENT =
            "<EoCParams>" + "<FileContent>%s</FileContent>" + "</EoCParams>";
    /**
     * The logger and resource bundle are static and set once in the static block below, so every
     * instance shares them.
     */
    private static Logger logger;
    private static ResourceBundleService rb;

    static {
        // Runs once at class load, so the sort map is filled before any request can read it.
        CMD_STATUS_SORT_BY_COLUMNS_MAP.put(DEFAULT_SORT_BY_BEGIN_TIME.toLowerCase(),
                                           DEFAULT_SORT_BY_DB_BEGIN_TIME);
        CMD_STATUS_SORT_BY_COLUMNS_MAP.put(SORT_BY_COMMANDSTATEID
                                                   .toLowerCase(), SORT_BY_DB_COMMANDSTATEID);
        CMD_STATUS_SORT_BY_COLUMNS_MAP.put(SORT_BY_LASTUPDATETIME.toLowerCase(),
                                           SORT_BY_DB_LASTUPDATETIME);
        logger = LoggerFactory.getLogger(CommandServiceImpl.class.getName());
        // Every user-facing error message in this class is looked up from this bundle.
        rb = ServerUtil.getResourceBundle();
    }

    @Autowired
    private CommandManager commandManager;
    @Autowired
    private ClientManager clientManager;
    @Autowired
    private PolicyManager policyManager;
    @Autowired
    private ServerManager serverManager;
    @Autowired
    private UsnManager usnManager;
    @Autowired
    private CommandStatusManager commandStatusManager;
    @Autowired
    private PermissionManager permissionManager;
    private WebServiceContext context;
    /**
     * The schema string is only passed to the evidence-of-compromise validation.
     */
    @Autowired
    private String eocSchema;
    /**
     * Both size limits come from server configuration and are passed unchanged to
     * validateEvidenceOfCompromiseCommand.
     */
    @Value("#{serverConfigProperties['scm.command.max.file.size']}")
    private Integer commandResultMaxFileSize;
    @Value("#{serverConfigProperties['scm.command.eoc.allowed.file.size']}")
    private Integer evidenceOfCompromiseAllowedFileSize;


    /**
     * All dependencies arrive by field and setter injection after construction, so the constructor
     * has nothing to do.
     */
    public CommandServiceImpl() {
    }

    /**
     * The container injects the WebServiceContext here; executeCommand later pulls the servlet
     * request out of its message context.
     */
    @Resource
    @Auditable
    public void setContext(WebServiceContext context) {
        this.context = context;
    }

    @Override
    @Auditable
    public CommandClientResult runClientCommandScan(String[] computerGUIDList,
                                                    String scanType) throws ServiceException,
            InvalidArgumentServiceException,
            InsufficientAccessServiceException {
        // The caller's scanType becomes the command name, while "ScanNow" is passed as
        // webMethodInfo, so permission is checked for "ScanNow" but the created command carries
        // the scan type.
        return executeCommand(scanType, "ScanNow", computerGUIDList);
    }

    @Override
    @Auditable
    public CommandClientResult runClientCommandEnableNTP(String[] computerGUIDList) throws
            InsufficientAccessServiceException, InvalidArgumentServiceException, ServiceException {
        // No time limit is given, so the overload passes 0 for it.
        return executeCommand("FwOn", computerGUIDList);
    }


    @Override
    @Auditable
    public CommandClientResult runClientCommandDisableNTP(String[] computerGUIDList,
                                                          long timeLimit) throws
            InsufficientAccessServiceException,
            InvalidArgumentServiceException,
            ServiceException {
        // The time limit goes both to validation and into the created CommandTO.
        return executeCommand("FwOff", computerGUIDList, timeLimit);
    }


    @Override
    @Auditable
    public CommandClientResult runClientCommandUpdateContent(String[] computerGUIDList) throws
            ServiceException,
            InvalidArgumentServiceException,
            InsufficientAccessServiceException {
        return executeCommand("Update_Now", computerGUIDList);
    }


    @Override
    @Auditable
    public CommandClientResult runClientCommandUpdateContentAndScan(String[] computerGUIDList,
                                                                    String scanType) throws
            ServiceException,
            InvalidArgumentServiceException,
            InsufficientAccessServiceException {
        // Same split as the plain scan: permission and validation see "Update_ScanNow", the
        // command itself is named after scanType.
        return executeCommand(scanType, "Update_ScanNow", computerGUIDList);
    }


    @Override
    @Auditable
    public CommandClientResult runClientCommandEnableAP(String[] computerGUIDList) throws
            ServiceException,
            InvalidArgumentServiceException,
            InsufficientAccessServiceException {
        // Like the other no-argument toggles, this passes an empty webMethodInfo, so the command
        // name itself is checked for permission.
        return executeCommand("ApOn", computerGUIDList);
    }

    @Override
    @Auditable
    public CommandClientResult runClientCommandEnableDownloadInsight(String[] computerGUIDList)
            throws ServiceException,
            InvalidArgumentServiceException,
            InsufficientAccessServiceException {
        return executeCommand("DaOn", computerGUIDList);
    }


    @Override
    @Auditable
    public CommandClientResult runClientCommandDisableDownloadInsight(String[] computerGUIDList,
                                                                      long timeLimit) throws
            InsufficientAccessServiceException,
            InvalidArgumentServiceException,
            ServiceException {
        // The caller's time limit travels with the command, as for the other disable command
        // above.
        return executeCommand("DaOff", computerGUIDList, timeLimit);
    }

    @Override
    @Auditable
    public CommandClientResult runClientCommandPowerEraser(PowerEraserCommand command) throws
            InsufficientAccessServiceException,
            InvalidArgumentServiceException,
            ServiceException {
        // Validation runs before any command field is read below, with the client manager
        // available to it.
        CommandServiceHelper.validatePowerEraserCommand(command, clientManager);

        // Only remove and restore carry a remediation payload; scan variants leave the extra XML
        // null.
        String extraParamsInXml = null;
        if (PowerEraserCommand.INPUT_REMOVE.equalsIgnoreCase(command
                                              .getCommandType
                                                      ()) ||
                PowerEraserCommand.INPUT_RESTORE.equalsIgnoreCase(command.getCommandType())) {
            extraParamsInXml = CommandServiceHelper
                    .convertRemediatePayloadToParamXML(command.getRemediateActionPayload());
        }

        // An empty webMethodInfo makes the mapped PowerEraser command name the one checked for
        // permission, and this is the only path that forwards restart options.
        return executeCommand(extractPowerEraserForCommandType(command), "",
                              extractPowerEraserForComputerGuidList(command),
                              0L, extraParamsInXml, command.getRestartOptions());
    }

    @Override
    @Auditable
    public CommandClientResult runClientCommandEvidenceOfCompromise(EvidenceOfCompromiseCommand
            command) throws
            InsufficientAccessServiceException,
            InvalidArgumentServiceException,
            ServiceException {
        // The input is checked against the schema and both configured size limits before anything
        // is built from it.
        CommandServiceHelper.validateEvidenceOfCompromiseCommand(command, eocSchema,
                                                                 commandResultMaxFileSize,
                                                                 evidenceOfCompromiseAllowedFileSize);

        // The fourth argument is the EoCParams XML wrapping the decoded input, stored as the
        // command's extra parameters.
        return executeCommand("ScanNow_EvidenceOfCompromise", "",
                              extractEvidenceOfCompromiseForComputerGuidList(command),
                              getEvidenceOfCompromiseCommandParameters(command));
    }

    @Override
    @Auditable
    public CommandClientResult runClientCommandQuarantine(QuarantineCommand command) throws
            InsufficientAccessServiceException,
            InvalidArgumentServiceException,
            ServiceException {
        // For admin quarantine enable, executeCommand also drops computers whose group has no
        // quarantine policy.
        CommandServiceHelper.validateQuarantineCommand(command);
        return executeCommand(extractQuarantineForCommandType(command), "",
                              extractQuarantineForComputerGuidList(command));
    }

    @Override
    @Auditable
    public CommandStatusDetailResult getCommandStatusDetails(String commandID,
                                                             PagingOptions pagingOptions,
                                                             Context
                                                                     context)
            throws InvalidArgumentServiceException, InsufficientAccessServiceException,
            ServiceException {
        // Filled in by step 4; any failure inside the try goes to ExceptionTranslator.
        CommandStatusDetailResult commandStatusDetailResult = null;
        try {
            // Viewing status needs the service URL permission plus view-reports permission, not
            // the run-command permission used when issuing commands.
            PermissionCheckHelper.checkUrlPermission(WebServiceConstants.COMMAND_SERVICE_NAME, permissionManager);
            PermissionCheckHelper.checkViewReportsPermission(permissionManager);

            // Step 1: validate commandID
            GUIDValidator.validateGUID(commandID);

            // Step 2: validate paging options and convert to TO object
            PagingOptionsTO pagingOptionsTO = PagingHelper
                    .validateAndPopulatePagingOptionsTO(pagingOptions, context,
                                                        CMD_STATUS_SORT_BY_COLUMNS_MAP,
                                                        DEFAULT_SORT_BY_BEGIN_TIME,
                                                        WebServiceConstants.MAX_PAGE_SIZE);

            // Step 3: retrieve client command status
            ClientCommandStatusFilterTO clientCmdStatusFilterTO =
                    CommandServiceHelper
                            .createClientCmdStatusFilterTO();

            // The total count is fetched first so the result can report it whatever the page size.
            long totalCommandStatusCount = commandStatusManager
                    .getCommandStatusDetailsCount(commandID, clientCmdStatusFilterTO,
                                                  pagingOptionsTO);

            // When the count is 0 the detail query is skipped; the result is then built from an
            // empty list with a total of 0.
            List<ClientCommandStatusTO> clientCommandStatusList = (totalCommandStatusCount == 0) ?
                    new ArrayList<ClientCommandStatusTO>()
                    : commandStatusManager
                    .retrieveCommandStatusDetails(commandID,
                                                  clientCmdStatusFilterTO,
                                                  pagingOptionsTO);
            // Step 4: construct return object result
            commandStatusDetailResult = CommandServiceHelper
                    .createCmdStatusDetailResult(clientCommandStatusList, pagingOptionsTO, context,
                                                 totalCommandStatusCount);

        } catch (Throwable t) {
            // Every Throwable, including permission and validation failures from the steps above,
            // is handed to ExceptionTranslator instead of propagating directly.
            ExceptionTranslator.translateAndThrowException(t);
        }
        return commandStatusDetailResult;
    }

    @Override
    @Auditable
    public PagingOptions createPagingOptions() {
        // Returns a new, empty PagingOptions without any permission check.
        return new PagingOptions();
    }

    @Override
    @Auditable
    public Context createContext() {
        // Returns a new, empty Context without any permission check.
        return new Context();
    }

    /**
     * The short overloads fill defaults: empty webMethodInfo, a time limit of 0, no extra XML and
     * no restart options.
     */
    private CommandClientResult executeCommand(String commandName, String[] computerGUIDList)
            throws InvalidArgumentServiceException, InsufficientAccessServiceException,
            ServiceException {
        return executeCommand(commandName, "", computerGUIDList, 0, null, null);
    }

    private CommandClientResult executeCommand(String commandName, String webMethodInfo,
                                               String[] computerGUIDList)
            throws InvalidArgumentServiceException, InsufficientAccessServiceException,
            ServiceException {
        return executeCommand(commandName, webMethodInfo, computerGUIDList, 0, null, null);
    }

    private CommandClientResult executeCommand(String commandName, String webMethodInfo,
                                               String[] computerGUIDList,
                                               String extraParamsInXml)
            throws InvalidArgumentServiceException, InsufficientAccessServiceException,
            ServiceException {
        return executeCommand(commandName, webMethodInfo, computerGUIDList, 0, extraParamsInXml,
                              null);
    }

    private CommandClientResult executeCommand(String commandName, String[] computerGUIDList,
                                               long timeLimit)
            throws InvalidArgumentServiceException, InsufficientAccessServiceException,
            ServiceException {
        return executeCommand(commandName, "", computerGUIDList, timeLimit, null, null);
    }

    /**
     * The single path that runs commands: permissions, validation, source address, client
     * resolution, optional quarantine filter, then record creation and dispatch.
     */
    private CommandClientResult executeCommand(String commandName, String webMethodInfo,
                                               String[] computerGUIDList,
                                               long timeLimit, String extraParamsInXml,
                                               RestartOptions
                                                       restartOptions)
            throws InvalidArgumentServiceException, InsufficientAccessServiceException,
            ServiceException {
        CommandClientResult commandResult = null;
        try {
            PermissionCheckHelper.checkUrlPermission(WebServiceConstants.COMMAND_SERVICE_NAME, permissionManager);
            PermissionCheckHelper.checkRunCommandPermission(permissionManager);
            // The permission type is webMethodInfo when set, otherwise the command name; a scan
            // with type X checks "ScanNow", while FwOn checks "FwOn".
            String commandType = webMethodInfo;
            if ("".equals(commandType)) {
                commandType = commandName;
            }
            PermissionCheckHelper.checkCommandTypePermission(commandType, permissionManager);

            // Validation receives both names and the time limit, after all permission checks have
            // passed.
            CommandServiceHelper.validate(webMethodInfo, commandName, computerGUIDList, timeLimit);

            // Stays empty when no context or servlet request is available.
            String sourceHostIP = StringUtils.EMPTY;

            if (context != null && context.getMessageContext() != null) {
                HttpServletRequest request =
                        (HttpServletRequest) context.getMessageContext()
                                .get(MessageContext.SERVLET_REQUEST);
                if (request != null) {
                    sourceHostIP = request.getRemoteAddr();
                    // Loopback forms are replaced by this host's own address, so a local caller is
                    // recorded with a routable address; a lookup failure is caught by the
                    // Throwable handler below.
                    if (sourceHostIP != null && (sourceHostIP.equalsIgnoreCase("localhost")
                            || sourceHostIP.equalsIgnoreCase("127.0.0.1")
                            || sourceHostIP.equalsIgnoreCase("0:0:0:0:0:0:0:1")
                            || sourceHostIP.equalsIgnoreCase("::1"))) {
                        sourceHostIP = InetAddress.getLocalHost().getHostAddress();
                    }
                }
            }

            logger.debug("A request from " + sourceHostIP + " is trying to issue a command ");

            // The calling administrator's domain limits which clients the GUIDs can resolve to.
            AdministratorTO administratorTO =
                    PermissionCheckHelper.getAdministratorTO();
            // Collects per-GUID failures so one bad GUID does not abort the whole command.
            List<InputElementError> failedComputerGUIDList = new ArrayList<InputElementError>();
            ArrayList<ClientTO> clientList = getClientList(computerGUIDList, failedComputerGUIDList,
                                                           administratorTO.getDomainId());

            // Only the admin quarantine enable command filters clients by quarantine policy; it
            // removes them from clientList in place.
            if ("AdminQuarantineEnabled".equals(commandName)) {
                checkQuarantinePolicy(clientList, failedComputerGUIDList,
                                      administratorTO.getDomainId());
            }

            // getNextUSN is called twice, once for the command record here and once for the status
            // record below.
            CommandTO commandTO = CommandServiceHelper.createCommandTO(commandName, sourceHostIP,
                                                                       null, rb, administratorTO,
                                                                       getSiteId(),
                                                                       usnManager.getNextUSN(),
                                                                       timeLimit,
                                                                       extraParamsInXml,
                                                                       restartOptions);
            ClientCommandStatusTO clientCommandStatusTO = CommandServiceHelper
                    .createClientCommandStatusTO(usnManager.getNextUSN());
            // Keys come only from clients that survived resolution and the quarantine filter; if
            // all GUIDs failed, the list is empty and runClientCommand is still called with it.
            ArrayList<String> hardwareKeyList = getHardwareKeyList(clientList);
            String commandID = commandManager.
                    runClientCommand(clientCommandStatusTO, commandTO, hardwareKeyList);
            // The result pairs the manager's command ID with the GUIDs that were skipped.
            commandResult = new CommandClientResult(commandID, failedComputerGUIDList);
        } catch (Throwable t) {
            ExceptionTranslator.translateAndThrowException(t);
        }
        return commandResult;
    }

    private ArrayList<ClientTO> getClientList(String[] computerGUIDList,
                                              List<InputElementError> failedComputerGUIDList,
                                              String domainId)
            throws InvalidArgumentServiceException, ServiceException {

        ArrayList<ClientTO> clientList = new ArrayList<ClientTO>();
        // The set removes duplicate GUIDs, so each is looked up once, but iteration follows hash
        // order, not input order.
        HashSet<String> computerGUIDSet = new HashSet<String>(Arrays.asList(computerGUIDList));
        for (String computerGUID : computerGUIDSet) {
            ClientTO clientTO = null;
            try {
                logger.debug("Computer GUID " + computerGUID + "  Domain ID::" + domainId);
                // Any lookup exception aborts the whole request with a data-access
                // ServiceException code 1, unlike a missing client, which is only recorded.
                clientTO = clientManager.getSemClientForCommand(computerGUID, domainId);
            } catch (Exception e) {
                logger.error("failed to get SemClient", e);
                throw new ServiceException(rb
                                                   .getMessage("error.webservice.dataAccessError"),
                                           1);
            }

            // An unknown GUID is recorded with code 4 and skipped.
            if (clientTO == null) {
                failedComputerGUIDList.add(new InputElementError(computerGUID, 4,
                        rb.getMessage("error.client.command.noMatchingComputer"))
                );
                continue;
            }

            // A client without a hardware key cannot receive a command, so it fails with code 4
            // too; this entry reports the client's computer ID rather than the input GUID.
            String hardwareKey = clientTO.getHardwareKey();
            if (StringUtils.isBlank(hardwareKey)) {
                logger.warn("clientTO with id {} has empty hardware key", clientTO.getClientId());
                failedComputerGUIDList.add(new InputElementError(clientTO.getComputerId(),
                                                                 4,
                                                                 rb.getMessage
                                                                         ("error.client.command" +
                                                                                  ".noMatchingComputer")));
                continue;
            }

            clientList.add(clientTO);
        }
        return clientList;
    }

    /**
     * Keys are produced in clientList order, one per client.
     */
    private ArrayList<String> getHardwareKeyList(ArrayList<ClientTO> clientList) {
        ArrayList<String> hardwareKeyList = new ArrayList<String>();
        for (ClientTO clientTO : clientList) {
            hardwareKeyList.add(clientTO.getHardwareKey());
        }
        return hardwareKeyList;
    }

    /**
     * Only RootException is mapped to a data-access ServiceException here; other exceptions
     * propagate to the caller's Throwable handler.
     */
    private String getSiteId() throws ServiceException {
        String siteId;
        try {
            SiteTO siteTO = serverManager.retrieveLocalSite();
            siteId = siteTO.getId();
        } catch (RootException re) {
            logger.error("Site information not available");
            throw new ServiceException(rb.getMessage("error.webservice.dataAccessError"),
                                       1);
        }
        return siteId;
    }


    /**
     * Only the COMPUTER target type, in any letter case, yields IDs; any other type produces an
     * empty GUID array.
     */
    private String[] extractPowerEraserForComputerGuidList(PowerEraserCommand command) {
        if ("COMPUTER".equalsIgnoreCase(command.getTargetObjectType
                ())) {
            return command.getTargetObjectIds();
        }

        return new String[0];
    }

    /**
     * Matches the COMPUTER target type without regard to case, as the PowerEraser extractor does.
     */
    private String[] extractQuarantineForComputerGuidList(QuarantineCommand command) {
        if ("COMPUTER".equalsIgnoreCase(command.getTargetObjectType())) {
            return command.getTargetObjectIds();
        }
        // Group targets are not handled
        return new String[0];
    }

    /**
     * Maps the input type case-insensitively to the client command name; the default assigned
     * first is always replaced or an exception is thrown, e.g. an input matching INPUT_REMOVE
     * becomes "ScanNow_PowerEraserRemediation".
     */
    private String extractPowerEraserForCommandType(PowerEraserCommand command)
            throws InvalidArgumentServiceException {
        String commandType = PowerEraserCommand.DEFAULT_COMMAND;
        if (command.getCommandType().equalsIgnoreCase(PowerEraserCommand.INPUT_SCAN)) {
            commandType = "ScanNow_PowerEraser";
        } else if (command.getCommandType().equalsIgnoreCase(PowerEraserCommand.INPUT_SCAN_ROOTKIT)) {
            commandType = "ScanNow_PowerEraserRootkit";
        } else if (command.getCommandType().equalsIgnoreCase(PowerEraserCommand.INPUT_REMOVE)) {
            commandType = "ScanNow_PowerEraserRemediation";
        } else if (command.getCommandType().equalsIgnoreCase(PowerEraserCommand.INPUT_RESTORE)) {
            commandType = "ScanNow_PowerEraserUndo";
        } else {
            String errorMessage = rb.getMessage("error.client.command.commandName.invalid",
                                                new Object[]{command.getCommandType()});
            throw new InvalidArgumentServiceException(errorMessage);
        }

        return commandType;
    }

    /**
     * Only the two admin quarantine inputs are accepted; any other type gets a localized
     * invalid-command-name error carrying the rejected value.
     */
    private String extractQuarantineForCommandType(QuarantineCommand command)
            throws InvalidArgumentServiceException {
        String commandType = "";
        if (command.getCommandType().equalsIgnoreCase(QuarantineCommand.INPUT_ADMIN_QUARANTINE)) {
            commandType = "AdminQuarantineEnabled";
        } else if (command.getCommandType().equalsIgnoreCase(QuarantineCommand.INPUT_ADMIN_QUARANTINE_UNDO)) {
            commandType = "AdminQuarantineDisabled";
        } else {
            String errorMessage = rb.getMessage("error.client.command.commandName.invalid",
                                                new Object[]{command.getCommandType()});
            throw new InvalidArgumentServiceException(errorMessage);
        }
        return commandType;
    }

    /**
     * Get string containing parameters for evidence of compromise command.
     */
    private String getEvidenceOfCompromiseCommandParameters(EvidenceOfCompromiseCommand command) {

        try {
            // Every JVM must support UTF-8, so the UnsupportedEncodingException branch is not
            // reached in practice; it is rethrown unchecked.
            return String.format(EOC_PARAM_CONTENT,
                                 new String(command.getInputEoCDataInXml(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Same COMPUTER-only rule as the other extractors; any other target type yields an empty
     * array.
     */
    private String[] extractEvidenceOfCompromiseForComputerGuidList(EvidenceOfCompromiseCommand
                                                                            command) {
        String[] computerGuidList = new String[0];

        if ("COMPUTER".equalsIgnoreCase(command
                                                .getTargetObjectType())) {
            computerGuidList = command.getTargetObjectIds();
        }

        return computerGuidList;
    }

    /**
     * Drops clients whose group lacks a quarantine policy, moving each into the failed list with
     * code 4.
     */
    private void checkQuarantinePolicy(ArrayList<ClientTO> clientList,
                                       List<InputElementError> failedComputerGUIDList,
                                       String domainId)
            throws ServiceException {
        boolean hasQuarantinePolicy = false;

        ClientTO clientTO = null;
        int i = clientList.size();
        // Walking from the end keeps removals safe: with three clients, i runs 2, 1, 0, and
        // removing index 2 leaves indexes 0 and 1 untouched.
        while (--i >= 0) {
            clientTO = clientList.get(i);
            hasQuarantinePolicy = false;
            try {
                // The policy is looked up per client, so clients sharing a group trigger repeated
                // lookups; any exception aborts the request with code 1.
                hasQuarantinePolicy = policyManager.hasQuarantinePolicy(clientTO.getGroupId()
                        , domainId);
            } catch (Exception e) {
                logger.error("failed to get SemClient", e);
                throw new ServiceException(rb
                                                   .getMessage("error.webservice.dataAccessError"),
                                           1);
            }

            if (!hasQuarantinePolicy) {
                failedComputerGUIDList
                        .add(new InputElementError(clientTO.getComputerId(), 4,
                                rb.getMessage("error.client" +
                                                      ".command.quarantine" +
                                                      ".noQuarantinePolicy")));
                // Removing from the caller's list means executeCommand builds hardware keys only
                // for clients that passed this check.
                clientList.remove(i);
            }
        }
    }
}
