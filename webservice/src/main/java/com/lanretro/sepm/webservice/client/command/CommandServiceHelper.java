/*
 * Builds and checks the records behind client commands sent through the web service. It validates
 * incoming command requests, turns them into command transfer objects with localized descriptions
 * and restart settings, converts remediation payloads into parameter XML, and pages command status
 * rows into web service results. The validators throw InvalidArgumentServiceException with text
 * from the shared resource bundle and return normally when input is accepted. For the PowerEraser
 * rootkit command, validateRestartOptions may rewrite the prompt type and prompt value on the
 * caller's RestartOptions, and createCommandTO reads that same object through
 * createRestartOptionsTO. All state is static: the bundle, the logger and the command-name tables,
 * which are filled once when the class loads.
 */
package com.lanretro.sepm.webservice.client.command;

import com.lanretro.sepm.core.common.util.DateTimeUtil;
import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.common.util.StringUtil;
import com.lanretro.sepm.core.common.util.ValidationUtil;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.core.model.PagingOptionsTO;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.client.ClientManager;
import com.lanretro.sepm.server.module.client.RestartOptionsTO;
import com.lanretro.sepm.server.module.client.command.CommandConstants;
import com.lanretro.sepm.server.module.client.command.CommandTO;
import com.lanretro.sepm.server.module.common.constants.ApplicationConstants;
import com.lanretro.sepm.server.module.common.data.configobject.GUIDGenerator;
import com.lanretro.sepm.server.module.common.data.configobject.schema.Command;
import com.lanretro.sepm.server.module.common.data.configobject.schema.RebootOptions;
import com.lanretro.sepm.server.module.common.service.PagingHelper;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.common.service.exception.ServiceException;
import com.lanretro.sepm.server.module.common.service.model.CommandStatusDetail;
import com.lanretro.sepm.server.module.common.service.model.CommandStatusDetailResult;
import com.lanretro.sepm.server.module.common.service.model.Context;
import com.lanretro.sepm.server.module.common.service.model.RestartOptions;
import com.lanretro.sepm.server.module.common.util.GUIDValidator;
import com.lanretro.sepm.server.module.monitor.commandstatus.ClientCommandStatusFilterTO;
import com.lanretro.sepm.server.module.monitor.commandstatus.ClientCommandStatusTO;
import com.lanretro.sepm.webservice.client.ClientServiceHelper;
import com.lanretro.sepm.webservice.client.PowerEraserScanItem;
import com.lanretro.sepm.webservice.client.RemediateActionPayload;
import com.lanretro.sepm.webservice.common.validation.ArrayValidator;

import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper for command web service.
 */
public class CommandServiceHelper {

    /**
     * Shared bundle from which every localized error message thrown by the validators below is
     * built; it is fetched once when the class loads.
     */
    private static ResourceBundleService rb = ServerUtil.getResourceBundle();
    /**
     * Used for the debug dump of generated parameter XML, the warning on oversized EOC payloads
     * and the error on oversized status pages.
     */
    private static Logger logger = LoggerFactory.getLogger(ClientServiceHelper.class.getName());

    /**
     * Keys are the web method name joined directly to the command name, because validate looks up
     * webMethodInfo + commandName. For example, method "ScanNow" with command "ScanNow_Full" gives
     * the key "ScanNowScanNow_Full".
     */
    private static final Set<String> COMMAND_NAMES = new HashSet<String>();
    /**
     * validate uses this list to name the accepted commands in its error text, so the order of
     * entries here is the order the caller sees.
     */
    public static final Vector<String> VALID_COMMANDS_TYPE_SCAN = new Vector<>();
    public static final Vector<String> VALID_COMMANDS_TYPE_UPDATE_CONTENT_SCAN = new Vector<>();
    static {
        // Entries without a method prefix, such as Update_Now or FwOn, match only when
        // webMethodInfo + commandName spells them out in full.
        COMMAND_NAMES.add("ScanNowScanNow_Quick");
        COMMAND_NAMES.add("ScanNowScanNow_Full");
        COMMAND_NAMES.add("ScanNowScanNow_Custom");
        COMMAND_NAMES.add("Update_ScanNowUpdate_ScanNow_Custom");
        COMMAND_NAMES.add("Update_ScanNowUpdate_ScanNow_Full");
        COMMAND_NAMES.add("Update_ScanNowUpdate_ScanNow_Quick");
        COMMAND_NAMES.add("Update_Now");
        COMMAND_NAMES.add("FwOn");
        COMMAND_NAMES.add("FwOff");
        COMMAND_NAMES.add("ApOn");
        COMMAND_NAMES.add("DaOn");
        COMMAND_NAMES.add("DaOff");
        COMMAND_NAMES.add("ScanNow_PowerEraser");
        COMMAND_NAMES.add("ScanNow_PowerEraserRootkit");
        COMMAND_NAMES.add("ScanNow_PowerEraserRemediation");
        COMMAND_NAMES.add("ScanNow_PowerEraserUndo");
        COMMAND_NAMES.add("ScanNow_EvidenceOfCompromise");
        COMMAND_NAMES.add("AdminQuarantineEnabled");
        COMMAND_NAMES.add("AdminQuarantineDisabled");

        // Order matters: validate prints every entry but the last as a comma-joined run and passes
        // the last one as a separate argument.
        VALID_COMMANDS_TYPE_SCAN.add("ScanNow_Quick");
        VALID_COMMANDS_TYPE_SCAN.add("ScanNow_Full");
        VALID_COMMANDS_TYPE_SCAN.add("ScanNow_Custom");

        // Used in the same way as the scan list, for the Update_ScanNow method's error message.
        VALID_COMMANDS_TYPE_UPDATE_CONTENT_SCAN.add("Update_ScanNow_Quick");
        VALID_COMMANDS_TYPE_UPDATE_CONTENT_SCAN.add("Update_ScanNow_Full");
        VALID_COMMANDS_TYPE_UPDATE_CONTENT_SCAN.add("Update_ScanNow_Custom");
    }

    /**
     * Creates a CommandTO object with the supplied fields.
     *
     * @param commandName name of command
     * @param sourceHostIP IP address of the source
     * @param groupName name of group
     * @param resourceBundle resource bundle
     * @param administratorTO administrator
     * @param siteId site id
     * @param usn update sequence number
     * @param timeLimit time limit
     * @param extraParamsInXml extra parameters in xml document
     * @param restartOptions RestartOptions object
     *
     * @return command transform object
     */
    public static CommandTO createCommandTO(String commandName, String sourceHostIP, String groupName,
            ResourceBundleService resourceBundle, AdministratorTO administratorTO, String siteId, long usn, long timeLimit,
            String extraParamsInXml, RestartOptions restartOptions) {
        // The feature starts as AV. Only the Update_Now, firewall, baseline-list and cloud-managed
        // branches replace it. The source type marks the command as issued through the web
        // service.
        CommandTO commandTO = new CommandTO();
        commandTO.setFeature(Command.AV);
        commandTO.setSourceType(CommandConstants.COMMAND_SOURCE_TYPE_WEB_SERVICE);
        commandTO.setSourceHostIP(sourceHostIP);
        String descriptionKey = "";
        // The scan, update, firewall and Da branches compare the name case-sensitively with
        // equals. The PowerEraser, EvidenceOfCompromise, quarantine, Get_File, baseline and cloud
        // branches use equalsIgnoreCase. Most branches choose the InGroup key when groupName holds
        // non-whitespace text, and the plain selected-computers key otherwise.
        if ("ScanNow_Quick".equals(commandName) || "ScanNow_Full".equals(commandName) || "ScanNow_Custom".equals(commandName)) {
            if (StringUtils.isBlank(groupName)) {
                descriptionKey = "info.client.command.scanSelectedComputers";
            } else {
                descriptionKey = "info.client.command.scanSelectedComputersInGroup";
            }
        } else if ("Update_Now".equals(commandName)) {
            commandTO.setFeature(Command.LU);
            descriptionKey = "info.client.command.updateSelectedComputers";
        } else if ("Update_ScanNow_Custom".equals(commandName) || "Update_ScanNow_Full".equals(commandName)
                || "Update_ScanNow_Quick".equals(commandName)) {
            descriptionKey = "info.client.command.updateAndScanSelectedComputers";
        } else if ("ApOn".equals(commandName)) {
            descriptionKey = "info.client.command.enableAutoProtectSelectedComputers";
        } else if ("FwOn".equals(commandName)) {
            commandTO.setFeature(Command.FW);
            if (StringUtils.isBlank(groupName)) {
                descriptionKey = "info.client.command.enableFWSelectedComputers";
            } else {
                descriptionKey = "info.client.command.enableFWSelectedComputersInGroup";
            }
        } else if ("FwOff".equals(commandName)) {
            commandTO.setFeature(Command.FW);
            if (StringUtils.isBlank(groupName)) {
                descriptionKey = "info.client.command.disableFWSelectedComputers";
            } else {
                descriptionKey = "info.client.command.disableFWSelectedComputersInGroup";
            }
        } else if ("DaOn".equals(commandName)) {
            commandTO.setFeature(Command.AV);
            if (StringUtils.isBlank(groupName)) {
                descriptionKey = "info.client.command.enableDASelectedComputers";
            } else {
                descriptionKey = "info.client.command.enableDASelectedComputersInGroup";
            }
        } else if ("DaOff".equals(commandName)) {
            commandTO.setFeature(Command.AV);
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
        } else if ("Get_File".equalsIgnoreCase(commandName)) {
            descriptionKey = "info.client.command.getFileFromSelectedComputers";
        } else if ("Collect_ATPBaselineList".equalsIgnoreCase(commandName)) {
            commandTO.setFeature(Command.CMC);
            descriptionKey = "info.client.command.collectATPBaselineListFromSelectedComputers";
        } else if ("Cloud_Managed".equalsIgnoreCase(commandName)) {
            descriptionKey = "info.client.command.cloudManaged";
            commandTO.setFeature(Command.CMC);
        }
        // groupName is MessageFormat's only argument, so a {0} placeholder in the looked-up
        // message receives it. The formatted text is cut to MAX_COMMAND_DESC_LEN by
        // StringUtil.chop before it is stored.
        String description = MessageFormat.format(resourceBundle.getMessage(descriptionKey), groupName);
        description = StringUtil.chop(description, CommandConstants.MAX_COMMAND_DESC_LEN);

        // Get computer administrator and domain of administrator
        String adminId = administratorTO.getId();
        String domainId = administratorTO.getDomainId();
        // One timestamp is taken so that the create time and the time stamp are identical. The
        // sequence number comes separately from DateTimeUtil.getServerTime.
        long now = DateTimeUtil.getSystemTimeMillis();

        // Each call generates a new GUID, so two calls with the same inputs still produce distinct
        // commands.
        commandTO.setId(GUIDGenerator.generateGUIDAsString());
        commandTO.setName(commandName);
        commandTO.setDescription(description);
        // The caller's timeLimit is multiplied by 60 before it is stored; for example, 30 is
        // stored as 1800.
        commandTO.setTimeLimit(timeLimit * 60);
        commandTO.setSeqNumber(DateTimeUtil.getServerTime());
        commandTO.setSourceSiteId(siteId);
        commandTO.setSourceAdminId(adminId);
        commandTO.setCreateTime(now);
        commandTO.setTimeStamp(now);
        commandTO.setDeleted(0);
        commandTO.setOwnerId(adminId);
        commandTO.setDomainId(domainId);
        commandTO.setDomainId(domainId);
        commandTO.setUsn(usn);
        // Extra parameters exist
        if (extraParamsInXml != null) {
            // Put parameters XML document to the appropriate field
            if ("ScanNow_EvidenceOfCompromise".equalsIgnoreCase(commandName)
                    || "ScanNow_PowerEraser".equalsIgnoreCase(commandName)
                    || "ScanNow_PowerEraserRootkit".equalsIgnoreCase(commandName)
                    || "Get_File".equalsIgnoreCase(commandName)) {
                // The EOC, PowerEraser, rootkit and Get_File commands carry their XML as the
                // command parameter, and every other command carries it as extra-params content. A
                // null extraParamsInXml leaves both unset.
                commandTO.setCommandParameter(extraParamsInXml);
            } else {
                commandTO.setExtraParamsAsXmlContent(extraParamsInXml);
            }
        }

        // Only the rootkit variant gets restart options. A null restartOptions still yields a
        // fully defaulted RestartOptionsTO rather than none.
        if ("ScanNow_PowerEraserRootkit".equalsIgnoreCase(commandName)) {
            RestartOptionsTO restartOptionsTO = createRestartOptionsTO(restartOptions);
            commandTO.setRestartOptions(restartOptionsTO);
        }

        return commandTO;
    }
    /**
     * Creates RestartOptionsTO object with given values
     *
     * @param restartOptions parameter to pass values to the RestartOptionsTO constructor
     *
     * @return RestartOptionsTO
     */
    public static RestartOptionsTO createRestartOptionsTO(RestartOptions restartOptions) {
        // A null restartOptions is treated as if every text field were empty, which selects each
        // default below.
        RestartOptionsTO restartOptionsTO = new RestartOptionsTO();

        final String EMPTY_STRING = "";

        String hardRestart = restartOptions != null ? restartOptions.getHardRestart() : EMPTY_STRING;
        String autoRestart = restartOptions != null ? restartOptions.getAutoRestart() : EMPTY_STRING;
        String randomize = restartOptions != null ? restartOptions.getRandomize() : EMPTY_STRING;
        String promptValue = restartOptions != null ? restartOptions.getPromptValue() : EMPTY_STRING;
        String promptType = restartOptions != null ? restartOptions.getPromptType() : EMPTY_STRING;

        // Empty or null text keeps true. Otherwise Boolean.valueOf returns true only for "true" in
        // any letter case, so "yes" or "1" becomes false; the same rule applies to autoRestart and
        // randomize.
        Boolean hardRestartVal = true;
        if (!StringUtils.isEmpty(hardRestart)) {
            hardRestartVal = Boolean.valueOf(hardRestart);
        }

        Boolean autoRestartVal = true;
        if (!StringUtils.isEmpty(autoRestart)) {
            autoRestartVal = Boolean.valueOf(autoRestart);
        }

        Boolean randomizeVal = true;
        if (!StringUtils.isEmpty(randomize)) {
            randomizeVal = Boolean.valueOf(randomize);
        }

        // The default 5 applies when the text is empty. Numeric text such as "10" becomes 10, with
        // no range check in this method.
        Integer promptValueInt = 5;
        if (!StringUtils.isEmpty(promptValue)) {
            // Non-numeric text keeps the default. validateRestartOptions checks the text only for
            // countdown and snooze prompts.
            try {
                promptValueInt = Integer.valueOf(promptValue);
            } catch (NumberFormatException ne) {
                promptValueInt = 5;
            }
        }

        // The prompt type defaults to SNOOZE. Unlike the prompt value, it is parsed without a
        // catch, so non-numeric text throws NumberFormatException out of this method. After
        // validateRestartOptions succeeds on the same object, the text always parses, because that
        // method rejects non-digits and rewrites empty or overflowing digits to SNOOZE.
        Integer promptTypeInt = RebootOptions.SNOOZE;
        if (!StringUtils.isEmpty(promptType)) {
            promptTypeInt = Integer.valueOf(promptType);
        }

           restartOptionsTO.setAutoRestart(autoRestartVal);
           restartOptionsTO.setHardRestart(hardRestartVal);
           restartOptionsTO.setPromptType(promptTypeInt);
           restartOptionsTO.setPromptValue(promptValueInt);
           restartOptionsTO.setRandomize(randomizeVal);

           // The randomize value, message, restart method and schedule fields are copied only from
           // a non-null input. With null input they keep whatever RestartOptionsTO holds after
           // construction.
           if (restartOptions != null) {
               restartOptionsTO.setRandomizeValue(restartOptions.getRandomizeValue());
               restartOptionsTO.setRestartMessage(restartOptions.getRestartMessage());
               restartOptionsTO.setRestartMethod(restartOptions.getRestartMethod());
               restartOptionsTO.setScheduleDay(restartOptions.getScheduleDay());
               restartOptionsTO.setScheduleTime(restartOptions.getScheduleTime());
               restartOptionsTO.setScheduleType(restartOptions.getScheduleType());
           }
            return restartOptionsTO;
        }

    /**
     * Creates a ClientCommandStatusTO object.
     *
     * @param usn update sequence number
     *
     * @return client command status transform object
     */
    public static ClientCommandStatusTO createClientCommandStatusTO(long usn) {
        // Builds a fresh status row. All times, states, progress and duration are zeroed, the
        // sub-state description is the literal text "NULL" rather than a null reference, the time
        // stamp is now and the row is marked not deleted.
        ClientCommandStatusTO clientCommandStatusTO = new ClientCommandStatusTO();
        clientCommandStatusTO.setCurrentTimeStamp(0L);
        clientCommandStatusTO.setBeginTime(0L);
        clientCommandStatusTO.setLastUpdateTime(0L);
        clientCommandStatusTO.setStateId(0);
        clientCommandStatusTO.setSubStateId(0);
        clientCommandStatusTO.setSubStateDesc("NULL");
        clientCommandStatusTO.setEstimatedDuration(0);
        clientCommandStatusTO.setPercentComplete(0);
        clientCommandStatusTO.setTimeStamp(DateTimeUtil.getSystemTimeMillis());
        clientCommandStatusTO.setDeleted(0);
        clientCommandStatusTO.setUsn(usn);
        return clientCommandStatusTO;
    }

    /**
     * Validates given method info, command name, set of computer GUIDs in this command.
     *
     * @param webMethodInfo
     *            name of web service method
     * @param commandName
     *            name of command
     * @param computerGUIDList
     *            GUID list (array) of computers to get command.
     * @param timeLimit
     *          time limit for completion of command.
     * @throws InvalidArgumentServiceException
     *             in case of invalid command name
     */
    public static void validate(String webMethodInfo, String commandName, String[] computerGUIDList, long timeLimit) throws InvalidArgumentServiceException, InvalidArgumentException {
        // Validate computerGUIDList
        validateComputerGUIDs(computerGUIDList);

        // Computer GUIDs were checked just above, so a bad GUID list fails before the name is
        // examined. A name is accepted only when it is non-blank, at most 256 characters after
        // trimming, and webMethodInfo + commandName is in COMMAND_NAMES. The untrimmed name is
        // used for the lookup, so a name with surrounding spaces is rejected.
        if (!StringUtils.isBlank(commandName)) {
            if (commandName.trim().length() <= 256 && COMMAND_NAMES.contains(webMethodInfo + commandName)) {
                // DaOff and FwOff commands need a time limit of at least 1.
                if (("FwOff".equals(commandName) || "DaOff".equals(commandName)) && timeLimit < 1) {
                    // The time-limit rule applies only after the name is accepted. For example,
                    // FwOff with timeLimit 0 throws here, while FwOn with 0 passes.
                    throw new InvalidArgumentServiceException(rb.getMessage("error.client.command.timeLimit.invalid", new Object[] {timeLimit}));
                }

                // valid command!
                return;
            }
        }

        // construct error message
        String errorMessage = null;
        // Every rejection falls through to this point. An over-long name is reported by its length
        // before any list of valid names is considered. A null or blank name skips this branch and
        // gets an invalid-name message.
        if (!StringUtils.isBlank(commandName) && commandName.trim().length() > 256) {
            errorMessage = rb.getMessage("error.client.command.invalidArgument.commandNameLength", new Object[] {256});
        } else {
            Vector<String> validCommandNames = null;
            // Only the ScanNow and Update_ScanNow methods list their accepted names in the error.
            // Every other method gets a message that just echoes the rejected name.
            if (webMethodInfo.equals("ScanNow") || webMethodInfo.equals("Update_ScanNow")) {
                if (webMethodInfo.equals("ScanNow")) {
                    validCommandNames = VALID_COMMANDS_TYPE_SCAN;
                } else {
                    validCommandNames = VALID_COMMANDS_TYPE_UPDATE_CONTENT_SCAN;
                }
                // reforming the error message for ScanNow_* and Update_ScanNow_* type of commands in case of invalid command.
                int validCommandNamesLength = validCommandNames.size();
                // For ScanNow, the leading names are joined as "ScanNow_Quick, ScanNow_Full", and
                // "ScanNow_Custom" is passed as the separate third argument.
                String leadingCommandNames = StringUtil.convertToString(validCommandNames.subList(0, validCommandNamesLength - 1), ", ");
                errorMessage = rb.getMessage("error.client.command.commandNames.invalid", new Object[]{commandName, leadingCommandNames, 
                            validCommandNames.get(validCommandNamesLength - 1)});
            } else {
                errorMessage = rb.getMessage("error.client.command.commandName.invalid", new Object[]{commandName});
            }
        }

        // throw InvalidArgumentServiceException
        throw new InvalidArgumentServiceException(errorMessage);
    }
    /**
     * Validates the php poweer eraser command.
     * @param command php power eraser command
     * @param clientManager client manager
     * @throws InvalidArgumentServiceException if the argument is invalid
     */
    public static void validatePowerEraserCommand(PowerEraserCommand command, ClientManager clientManager) throws InvalidArgumentServiceException {
        // A null command gets the generic invalid-argument message.
        if (command == null) {
            throw new InvalidArgumentServiceException(rb.getMessage("error.client.command.invalidArgument"));
        } else {
            //Run default validations on the incoming command object.
            validateCommandObject(command);
            // Field-level bean validation runs first, so its messages take precedence over the
            // target-type check. The type comparison ignores letter case, so "computer" is
            // accepted.
            if (!command.getTargetObjectType().equalsIgnoreCase("COMPUTER")) {
                //only computers can be targeted by this command.
                throw new InvalidArgumentServiceException(rb.getMessage("error.client.command.invalidArgument"));
            }

            // Only the rootkit scan type has its restart options checked. That check may also
            // rewrite an empty or unparseable prompt type and prompt value on the same
            // RestartOptions object.
            if (command.getCommandType().equalsIgnoreCase(PowerEraserCommand.INPUT_SCAN_ROOTKIT)) {
                 validateRestartOptions(command.getRestartOptions());
            }
            // Remove and restore accept at most one target id and require a payload. The validator
            // chosen by command type then checks the first target id against that payload.
            if (PowerEraserCommand.INPUT_REMOVE.equalsIgnoreCase(command.getCommandType())
                    || PowerEraserCommand.INPUT_RESTORE.equalsIgnoreCase(command.getCommandType())) {
                // these two operations only support one computer.
                if (command.getTargetObjectIds().length > 1) {
                    throw new InvalidArgumentServiceException(rb.getMessage("error.client.command.powerEraser.common.tooManyComputerIds"));
                }
                if (command.getRemediateActionPayload() == null) {
                    throw new InvalidArgumentServiceException(rb.getMessage("error.client.command.remediateActionPayload.null"));
                }
                RemediateActionPayloadValidator validator = RemediateActionPayloadValidator.create(command.getCommandType(), clientManager);
                validator.validate(command.getTargetObjectIds()[0], command.getRemediateActionPayload());
            }
        }
    }

    /**
     * Converts the php detection remediation payload into the param xml format.
     * @param remediatePayload remediatePayload
     * @return param xml
     */
    public static String convertRemediatePayloadToParamXML(RemediateActionPayload remediatePayload) {
        // 1. Group by scanGUID
        HashMap<String, ArrayList<PowerEraserScanItem>> scanMap = new HashMap<String, ArrayList<PowerEraserScanItem>>();
        // Items are grouped by scan GUID, with input order kept inside each group. For example,
        // items (g1, a), (g2, b), (g1, c) give g1 → [a, c] and g2 → [b].
        for (PowerEraserScanItem scanItem : remediatePayload.getScanList().getScans()) {
            ArrayList<PowerEraserScanItem> sameScanIDList = scanMap.get(scanItem.getScanGUID());
            if (sameScanIDList == null) {
                sameScanIDList = new ArrayList<PowerEraserScanItem>();
                scanMap.put(scanItem.getScanGUID(), sameScanIDList);
            }
            sameScanIDList.add(scanItem);
        }
        // 2. convert to xml param format
        StringBuffer sb = new StringBuffer();
        sb.append("<ParamList>");
        sb.append("<ScanList>");
        // 2.1 fill in each PowerEraserDetectionRemediationScanFileItem
        for (String scanGUID : scanMap.keySet()) {
            sb.append("<Scan guid=\"" + StringEscapeUtils.escapeXml10(scanGUID) + "\">");
            for (PowerEraserScanItem scanFile : scanMap.get(scanGUID)) {
                sb.append("<File name=\"" + StringEscapeUtils.escapeXml10(scanFile.getFilePath()) + "\"/>");
            }
            sb.append("</Scan>");
        }
        sb.append("</ScanList>");
        sb.append("</ParamList>");
        // The whole generated XML, file paths included, goes to the debug log. An empty scan list
        // still yields a ParamList holding an empty ScanList.
        logger.debug("Converted PowerEraserDetectionRemediationPayload to an xml. XML value = " + sb.toString());
        return sb.toString();
    }

    /**
     * Validates the evidence of compromise payload.
     * @param eocPayload eocPayload
     * @param eocSchema evidence of compromise xsd
     * @param commandResultMaxFileSize command result max file size
     * @param evidenceOfCompromiseAllowedFileSize evidence of compromise allowed file size
     * @throws InvalidArgumentServiceException if argument is invalid
     */
    public static void validateEOCPayload(String eocPayload, String eocSchema, Integer commandResultMaxFileSize, Integer evidenceOfCompromiseAllowedFileSize) throws InvalidArgumentServiceException {

        // A null or 0 limit selects the application default. A value above 2097152000 is clamped
        // to 2097152000; for example, 2100000000 becomes 2097152000.
        int commandResultMaxFileSizeValue = (commandResultMaxFileSize == null || commandResultMaxFileSize == 0) ?
                ApplicationConstants.DEFAULT_SCM_COMMAND_RESULT_MAX_FILE_SIZE : ((commandResultMaxFileSize > 2097152000) ?
                        2097152000 : commandResultMaxFileSize);
        // The allowed size also falls back to its default for null or 0, but it has no upper
        // clamp.
        int evidenceOfCompromiseAllowedFileSizeValue = (evidenceOfCompromiseAllowedFileSize == null || evidenceOfCompromiseAllowedFileSize == 0) ?
                ApplicationConstants.DEFAULT_SCM_COMMAND_EOC_ALLOWED_FILE_SIZE : evidenceOfCompromiseAllowedFileSize;

        // The length is counted in bytes under the platform default charset, so multibyte
        // characters count more than once.
        int eocFileContentLength = eocPayload.getBytes().length;
        // Exceeding the hard limit rejects the payload. Exceeding only the allowed size logs a
        // warning and continues to schema validation. For example, with limits 1000 and 500, a
        // 700-byte payload warns and a 1200-byte payload throws.
        if (eocFileContentLength > commandResultMaxFileSizeValue) {
            throw new InvalidArgumentServiceException(
                    new InvalidArgumentException("error.client.command.eocFileTooLarge", new Object[] { Long
                            .toString(commandResultMaxFileSizeValue) }).getLocalizedMessage());
        } else if (eocFileContentLength > evidenceOfCompromiseAllowedFileSizeValue) {
            logger.warn(new InvalidArgumentException(
                    "error.client.command.eocFileExceedsMaxAllowedSize",
                    new Object[] { Long.toString(evidenceOfCompromiseAllowedFileSizeValue) }).getLocalizedMessage());
        }

        // Validate XML against the schema
        if (!ValidationUtil.isValidateXML(eocSchema, eocPayload)) {
            // The schema check runs last, so size errors are reported even for XML that would also
            // fail the schema.
            throw new InvalidArgumentServiceException(rb.getMessage("error.client.command.invalidEocData"));
        }
    }
    /**
     * Validates the evidence of comprimise command.
     * @param command evidence of compromise command
     * @param eocSchema evidence of compromise xsd
     * @param commandResultMaxFileSize command result max file size
     * @param evidenceOfCompromiseAllowedFileSize evidence of compromise allowed file size
     * @throws InvalidArgumentServiceException if the argument is invalid
     */
    public static void validateEvidenceOfCompromiseCommand(EvidenceOfCompromiseCommand command, String eocSchema, Integer commandResultMaxFileSize, Integer evidenceOfCompromiseAllowedFileSize) throws InvalidArgumentServiceException {
        // A null command gets the generic invalid-argument message, and the payload is never read.
        if (command == null) {
            throw new InvalidArgumentServiceException(rb.getMessage("error.client.command.invalidArgument"));
        } else {
            //Run default validations on the incoming command object.
            validateCommandObject(command);
            // After bean validation, only a COMPUTER target type, in any letter case, is accepted.
            if (!command.getTargetObjectType().equalsIgnoreCase("COMPUTER")) {
                //only computers can be targeted by this command.
                throw new InvalidArgumentServiceException(rb.getMessage("error.client.command.invalidArgument"));
            }
        }
        // The bytes are decoded as UTF-8 and passed on as a String, which validateEOCPayload
        // measures after re-encoding in the default charset. UTF-8 is always available on the Java
        // platform, and the catch maps the checked exception to the invalid-EOC-data message.
        try {
            byte[] eocFileContent = command.getInputEoCDataInXml();
            String xml = new String(eocFileContent, "UTF-8");
            validateEOCPayload(xml, eocSchema, commandResultMaxFileSize, evidenceOfCompromiseAllowedFileSize);
        } catch (UnsupportedEncodingException e) {
            throw new InvalidArgumentServiceException(rb.getMessage("error.client.command.invalidEocData"));
        }
    }

    /**
     * validate the quarantine command.
     * @param command command
     * @throws InvalidArgumentServiceException if command is invalid
     */
    public static void validateQuarantineCommand(QuarantineCommand command) throws InvalidArgumentServiceException {
        if (command == null) {
            throw new InvalidArgumentServiceException(rb.getMessage("error.client.command.invalidArgument"));
        } else {
            //Run default validations on the incoming command object.
            validateCommandObject(command);
            // Accepts COMPUTER or GROUP in any letter case, and only after bean validation has
            // passed.
            if (!command.getTargetObjectType().equalsIgnoreCase("COMPUTER")
                    && !command.getTargetObjectType().equalsIgnoreCase("GROUP")) {
                //quarantine can only run on only computers or groups.
                throw new InvalidArgumentServiceException(rb.getMessage("error.client.command.invalidArgument"));
            }
        }
    }
    /**
     * Create the clientCmdStatusFilterTO object.
     * @return ClientCmdStatusFilterTO
     */
    public static ClientCommandStatusFilterTO createClientCmdStatusFilterTO() {

        // Sets both status filters to -1; every other filter field keeps its value from
        // construction.
        ClientCommandStatusFilterTO clientCommandStatusFilterTO = new ClientCommandStatusFilterTO();
        clientCommandStatusFilterTO.setCommandStatus(-1);
        clientCommandStatusFilterTO.setDetailCommandStatus(-1);

        return clientCommandStatusFilterTO;
    }

    /**
     * Create the CmdStatusDetailResult object.
     * @param clientCommandStatusList List of Client Command Status
     * @param pagingOptionsTO Paging Options
     * @param context Context
     * @param totalStatusCount Total statusCount
     * @return CmdStatusDetailResult
     * @throws ServiceException when the result set is larger than expected
     */
    public static CommandStatusDetailResult createCmdStatusDetailResult(List<ClientCommandStatusTO> clientCommandStatusList, PagingOptionsTO pagingOptionsTO, Context context, Long totalStatusCount) throws ServiceException {

        CommandStatusDetailResult commandStatusDetailResult = new CommandStatusDetailResult();

        // The caller's list is expected to hold one row more than the page returned. For example,
        // with page size 11, requestedPageSize is 10.
        int requestedPageSize = pagingOptionsTO.getPageSize() - 1;

        int resultsSize = clientCommandStatusList.size();
        // Continuing that example: 10 rows or fewer means no more results, and an empty list lands
        // here too. Exactly 11 rows marks more results and removes the 11th row from the caller's
        // own list. 12 or more rows is logged and raises ServiceException.
        if (resultsSize <= requestedPageSize) {
            commandStatusDetailResult.setMoreResultsAvailable(false);
        } else if (resultsSize == requestedPageSize + 1) {
            commandStatusDetailResult.setMoreResultsAvailable(true);
            // remove the extra row
            clientCommandStatusList.remove(resultsSize - 1);
        } else {
            logger.error("command status result set is larger than expected, expected {} got {} ", requestedPageSize + 1, resultsSize);
            throw new ServiceException(rb.getMessage("error.webservice.dataAccessError"), 1);
        }
        // The capacity uses the size counted before the extra row was removed, and the loop walks
        // the trimmed list.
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
            // state 3: command finished, result file is available
            if (clientCommandStatus.getStateId() == CommandConstants.COMMAND_STATUS_COMPLETED) {
                commandStatusDetail.setBinaryFileId(clientCommandStatus.getBinaryFileId());
            }

            // A null sub-state is reported as -1, so the detail always carries a number.
            if (clientCommandStatus.getSubStateId() == null) {
                commandStatusDetail.setSubStateId(-1);
            } else {
                commandStatusDetail.setSubStateId(clientCommandStatus.getSubStateId());
            }
            // Times of 0 become null through getUTCDate; any other time becomes a UTC ISO-style
            // string.
            commandStatusDetail.setBeginTime(getUTCDate(clientCommandStatus.getBeginTime()));
            commandStatusDetail.setLastUpdateTime(getUTCDate(clientCommandStatus.getLastUpdateTime()));
            commandStatusDetail.setResultInXML(clientCommandStatus.getResultInXML());
            commandStatusDetailsList.add(commandStatusDetail);
        }

        commandStatusDetailResult.setCmdStatusDetail(commandStatusDetailsList);
        // The total is passed through as given; it is not derived from the page contents.
        commandStatusDetailResult.setTotalNumberOfResults(totalStatusCount);

        // The context is built from requestedPageSize, which is the page size minus one, together
        // with the more-results flag decided above.
        commandStatusDetailResult.setContext(PagingHelper.getContext(context, requestedPageSize,
                commandStatusDetailResult.getMoreResultsAvailable()));
        return commandStatusDetailResult;
    }

    /**
     * Convert the DateTime in long to UTC formatted String.
     * @param dateTime Date and Time in long
     * @return UTCformatted date time
     */
    private static String getUTCDate(long dateTime) {
        // 0 yields null. Any other value is read as epoch milliseconds and formatted in UTC; for
        // example, 86400000 gives "1970-01-02T00:00:00Z".
        String utcDate = null;
        if (dateTime != 0) {
            Date date = new Date(dateTime);
            utcDate = DateFormatUtils.formatUTC(date, "yyyy-MM-dd'T'HH:mm:ss'Z'");
        }
        return utcDate;
    }

    /**
     * Validate computerGuids used in the command.
     * @param computerGUIDList list of computer guids.
     * @throws InvalidArgumentServiceException if the computer guids are invalid.
     */
    private static void validateComputerGUIDs(String[] computerGUIDList) throws InvalidArgumentServiceException, InvalidArgumentException {
        // Check computerGUIDList is a valid array
        ArrayValidator.<String>validateArray(computerGUIDList);
        // Check each element is valid GUID
        for (String guid : computerGUIDList) {
            // ArrayValidator runs before this loop, so the loop sees only an array it accepted.
            // The first malformed GUID stops validation with its exception.
            GUIDValidator.validateGUID(guid);
        }
    }

    /**
     * Checks rootkit restart options field by field and throws on the first bad one. When prompt
     * type or prompt value holds empty or int-overflowing digit text, it writes a default back to
     * the caller's object, and createRestartOptionsTO later reads that default.
     */
    private static void validateRestartOptions(RestartOptions restartOptions) throws InvalidArgumentServiceException {
        if (restartOptions == null) {
            // A null object gets an error naming the rootkit command type, since only that type
            // reaches this check.
            throw new InvalidArgumentServiceException(rb.getMessage("error.client.command.invalidRestartOptions", new Object[] {PowerEraserCommand.INPUT_SCAN_ROOTKIT}));
        }

        // RestartMethod

        int restartMethod = restartOptions.getRestartMethod();
        // The restart method must be SERVER, CLIENT or CUSTOM. Its value also decides further down
        // which prompt types are allowed.
        if (!(restartMethod == RebootOptions.SERVER.intValue() || restartMethod == RebootOptions.CLIENT.intValue() || restartMethod == RebootOptions.CUSTOM.intValue())) {
            throw new InvalidArgumentServiceException(rb.getMessage("error.client.command.restart.invalidRestartMethod", new Object[] {RebootOptions.SERVER, RebootOptions.CLIENT, RebootOptions.CUSTOM}));
        }

        //scheduleType, scheduleDay, scheduleTime
        int scheduleType = restartOptions.getScheduleType();
        if (!(scheduleType == RebootOptions.NOW.intValue() || scheduleType == RebootOptions.LATER.intValue())) {
            // Only NOW and LATER are accepted as schedule types.
            throw new InvalidArgumentServiceException(rb.getMessage("error.client.command.restart.invalidScheduleType", new Object[] {RebootOptions.NOW, RebootOptions.LATER}));
        }

        // The check above rejects every other type, so this condition holds for each value that
        // reaches it, and day and time are checked for NOW as well as LATER.
        if (scheduleType == RebootOptions.LATER.intValue() || scheduleType == RebootOptions.NOW.intValue()) {
            int scheduleDay = restartOptions.getScheduleDay();
            // The day must lie between TODAY and SUNDAY, both ends included.
            if (!(scheduleDay >= RebootOptions.TODAY.intValue() && scheduleDay <= RebootOptions.SUNDAY.intValue())) {
                throw new InvalidArgumentServiceException(rb.getMessage("error.client.command.restart.invalidScheduleDay", new Object[] {RebootOptions.TODAY, RebootOptions.SUNDAY}));
            }

            int scheduleTime = restartOptions.getScheduleTime();
            // The schedule time must lie within the minimum and maximum constants, both ends
            // included.
            if (scheduleTime < CommandConstants.RESTART_SCHEDULE_MINUTES_MINIMUM_VALUE || scheduleTime > CommandConstants.RESTART_SCHEDULE_MINUTES_MAXIMUM_VALUE) {
                throw new InvalidArgumentServiceException(rb.getMessage("error.client.command.restart.invalidScheduleTime", new Object[] {CommandConstants.RESTART_SCHEDULE_MINUTES_MINIMUM_VALUE, CommandConstants.RESTART_SCHEDULE_MINUTES_MAXIMUM_VALUE}));
            }
        }

        // Randomize, randomizeValue
        String randomize = restartOptions.getRandomize();
        // A null randomize skips both checks. Otherwise only "true" or "false" in any letter case,
        // or empty text, is accepted, and randomizeValue is range-checked only when randomize is
        // true.
        if (randomize != null) {
            if (!((randomize.trim().length() <= 256) && (randomize.equalsIgnoreCase("True")  ||  randomize.equalsIgnoreCase("False") || randomize.isEmpty()))) {
                throw new InvalidArgumentServiceException(rb.getMessage("error.client.command.restart.randomize"));
            }

            if (randomize.equalsIgnoreCase("true")) {
                int randomizeValue = restartOptions.getRandomizeValue();
                if (randomizeValue < CommandConstants.RESTART_RANDOMIZE_HOURS_MINIMUM_VALUE || randomizeValue > CommandConstants.RESTART_RANDOMIZE_HOURS_MAXIMUM_VALUE) {
                    throw new InvalidArgumentServiceException(rb.getMessage("error.client.command.restart.invalidRandomizeValue", new Object[] {randomizeValue, CommandConstants.RESTART_RANDOMIZE_HOURS_MINIMUM_VALUE, CommandConstants.RESTART_RANDOMIZE_HOURS_MAXIMUM_VALUE}));
                }
            }
        }

        // PromptType
        String promptType = StringUtils.defaultString(restartOptions.getPromptType());
        try {
            // Traces: "" matches the pattern, then parseInt throws and the catch sets SNOOZE.
            // "12345678901" matches but overflows int and also becomes SNOOZE. "abc" fails the
            // pattern and throws the prompt-type error before any parsing. A digit string that
            // equals none of NO_PROMPT, COUNTDOWN or SNOOZE throws the same error.
            if (!promptType.matches("^$|\\d*") || promptType.trim().length() > 256 || !(Integer.parseInt(promptType) == CommandConstants.RESTART_NO_PROMPT || Integer.parseInt(promptType) == RebootOptions.COUNTDOWN.intValue() || Integer.parseInt(promptType) == RebootOptions.SNOOZE.intValue())) {
                throw new InvalidArgumentServiceException(rb.getMessage("error.client.command.restart.invalidPromptType", new Object[] {CommandConstants.RESTART_NO_PROMPT, RebootOptions.SNOOZE, RebootOptions.COUNTDOWN}));
            }
        } catch (NumberFormatException ne) {
            promptType = String.valueOf(RebootOptions.SNOOZE);
            // The replacement is written back to restartOptions, so later readers such as
            // createRestartOptionsTO see SNOOZE instead of the original text.
            restartOptions.setPromptType(promptType);
        }

        // SERVER allows only no prompt or countdown. An empty prompt type, already turned into
        // SNOOZE above, is therefore rejected when the method is SERVER.
        if ((restartMethod == RebootOptions.SERVER.intValue()) && !(Integer.parseInt(promptType) == CommandConstants.RESTART_NO_PROMPT || Integer.parseInt(promptType) == RebootOptions.COUNTDOWN.intValue())) {
            throw new InvalidArgumentServiceException(rb.getMessage("error.client.command.restart.restartMethodForced.invalidPromptType", new Object[] {CommandConstants.RESTART_NO_PROMPT, RebootOptions.COUNTDOWN}));
        }

        // CLIENT requires SNOOZE, while CUSTOM has no pairing rule with the prompt type.
        if ((restartMethod == RebootOptions.CLIENT.intValue()) && !(Integer.parseInt(promptType) == RebootOptions.SNOOZE.intValue())) {
            throw new InvalidArgumentServiceException(rb.getMessage("error.client.command.restart.restartMethodDelayed.invalidPromptType", new Object[] {RebootOptions.SNOOZE}));
        }

        // PromptValue
        if ((Integer.parseInt(promptType)) == RebootOptions.COUNTDOWN.intValue()) {
           // A countdown value must be digits within the inclusive countdown range. Empty or
           // overflowing digits are replaced by "5" and written back without a range check, and
           // non-digit text throws.
           String countDownValue = StringUtils.defaultString(restartOptions.getPromptValue());
            try {
                if (!countDownValue.matches("^$|\\d*") || !((Integer.parseInt(countDownValue) >= CommandConstants.RESTART_COUNTDOWN_INTERVAL_MINIMUM_VALUE) && (Integer.parseInt(countDownValue) <= CommandConstants.RESTART_COUNTDOWN_INTERVAL_MAXIMUM_VALUE))) {
                    throw new InvalidArgumentServiceException(rb.getMessage("error.client.command.restart.invalidCountDownValue", new Object[] {CommandConstants.RESTART_COUNTDOWN_INTERVAL_MINIMUM_VALUE, CommandConstants.RESTART_COUNTDOWN_INTERVAL_MAXIMUM_VALUE}));
                }
            } catch (NumberFormatException ne) {
                countDownValue = String.valueOf(5);
                restartOptions.setPromptValue(countDownValue);
            }
        }

        if ((Integer.parseInt(promptType)) == RebootOptions.SNOOZE.intValue()) {
           // A snooze value follows the same pattern, with a 256-character limit. Empty or
           // overflowing digits are replaced by the snooze default constant and written back.
           String snoozeValue = StringUtils.defaultString(restartOptions.getPromptValue());
            try {
                if (!(snoozeValue.matches("^$|\\d*") && (snoozeValue.trim().length() <= 256) && (Integer.parseInt(snoozeValue) >= CommandConstants.RESTART_SNOOZE_INTERVAL_MINIMUM_VALUE) && (Integer.parseInt(snoozeValue) <= CommandConstants.RESTART_SNOOZE_INTERVAL_MAXIMUM_VALUE))) {
                    throw new InvalidArgumentServiceException(rb.getMessage("error.client.command.restart.invalidSnoozeValue", new Object[] {CommandConstants.RESTART_SNOOZE_INTERVAL_MINIMUM_VALUE, CommandConstants.RESTART_SNOOZE_INTERVAL_MAXIMUM_VALUE}));
                }
            } catch (NumberFormatException ne) {
                snoozeValue = String.valueOf(CommandConstants.RESTART_SNOOZE_INTERVAL_DEFAULT_VALUE);
                restartOptions.setPromptValue(snoozeValue);
           }

        }

        String hardRestart = StringUtils.defaultString(restartOptions.getHardRestart());
        // Null and empty are accepted. Otherwise only "true" or "false" in any letter case passes;
        // autoRestart below follows the same rule.
        if (hardRestart.trim().length() > 256 || !((hardRestart.equalsIgnoreCase("True")) || (hardRestart.equalsIgnoreCase("False") || hardRestart.isEmpty()))) {
            throw new InvalidArgumentServiceException(rb.getMessage("error.client.command.restart.hardRestart"));
        }

        String autoRestart = StringUtils.defaultString(restartOptions.getAutoRestart());
        if (autoRestart.trim().length() > 256 || !((autoRestart.equalsIgnoreCase("True")) || (autoRestart.equalsIgnoreCase("False") || autoRestart.isEmpty()))) {
            throw new InvalidArgumentServiceException(rb.getMessage("error.client.command.restart.autoRestart"));
        }

        String restartMessage = restartOptions.getRestartMessage();
        // Trimmed text of 256 characters or more is rejected, so at most 255 characters after
        // trimming are allowed, matching the 255 passed to the message.
        if (restartMessage != null && (restartMessage.trim().length() >= 256)) {
            throw new InvalidArgumentServiceException(rb.getMessage("error.client.command.restart.invalidRestartMessageLength", new Object[] {255}));
        }
    }

    /**
     * Gathers every validation message key for the object and throws one exception carrying all of
     * their texts, so the caller sees each field error at once.
     */
    private static void validateCommandObject(Object commandObject) throws InvalidArgumentServiceException {
        //Run default validations on the incoming command object.
        List<String> errorMessageKeys = ValidationUtil.getErrorMessages(commandObject);
        int noOfValidationErrors = errorMessageKeys.size();
        if (noOfValidationErrors > 0) {
            StringBuilder errorMessageString = new StringBuilder();
            for (String messageKey : errorMessageKeys) {
                // A key that is not in the bundle and is longer than two characters has its first
                // and last characters dropped before lookup; for example, "{abc}" is looked up as
                // "abc". Any other key goes to rb.getMessage unchanged.
                if (!rb.hasMessageKey(messageKey) && messageKey != null && messageKey.length() > 2) {
                    messageKey = messageKey.substring(1, messageKey.length() - 1);
                }
                String errorMessage = rb.getMessage(messageKey);
                // A single error yields its text alone. With several errors each text is preceded
                // by a newline, so two errors give "\nA\nB".
                errorMessageString.append((noOfValidationErrors == 1 ? "" : "\n") + errorMessage);
            }
            throw new InvalidArgumentServiceException(errorMessageString.toString());
        }
    }
}
