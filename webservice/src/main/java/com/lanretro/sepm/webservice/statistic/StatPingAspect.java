package com.lanretro.sepm.webservice.statistic;

import com.lanretro.sepm.webservice.client.command.EvidenceOfCompromiseCommand;
import com.lanretro.sepm.webservice.client.command.PowerEraserCommand;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * A simple AOP Aspect for sending stat pings at the call points listed in
 * the respective @After/@Around pointcuts.
 * <p/>
 * This file contains call points for sending the following stat pings: <br/>
 * 1. RMM Usage - after ALL web service method calls <br/>
 * 2. SMR command - after Power Eraser web service call <br/>
 * 3. EOC payload size - after Evidence of Compromise web service call <br/>
 * <p/>
 * Add more call points as needed by using the @Pointcut annotation on the
 * catchXXXXX() methods below.
 */
@Aspect
// For AOP
@Component
// For Spring component-scan
public class StatPingAspect {
    // Job type of the stat pings
    private final static String SP_JOB_RMM_WEB_SERVICES = "RMMWebServices";
    // Logging
    private static Logger logger = LoggerFactory.getLogger(StatPingAspect.class.getName());

    // IDs of sp_ID
    private static final int SPID_SEPM_WEB_SERVICE_RMM_USAGE = 0x48A9;

    // Input: power eraser command type:
    // "0" ->Scan, "1" -> ScanWithRootkit, "2" -> Remove,
    // "3" -> Restore, "-1" for an invalid or missing command type
    private static final int SPID_SEPM_WEB_SERVICE_SMR_COMMAND = 0x48AA;

    // Input: length of the EOC input XML data
    private static final int SPID_SEPM_WEB_SERVICE_EOC_FILE_SIZE = 0x48AB;

    /**
     * String constants
     */
    private static final String SP_MODULE_ID = "ModuleId";
    private static final String SP_SUB_MODULE_ID = "SubModuleId";
    private static final int SP_DEFAULT_SUB_MODULE_ID = 0;
    private static final String SP_JOB_TYPE = "JobType";
    private static final String SP_PARAM_ = "sp_";
    /**
     * The ActionType query parameter is already present, so every further parameter is appended
     * with "&".
     */
    private static final String SEPM_STATPING_REQUEST =
            "http://localhost:9090/servlet/ConsoleServlet?ActionType=SendStatPing";
    // sent in case the power eraser command type is invalid/not present
    private static final String POWER_ERASER_COMMAND_INVALID = "-1";

    /**
     * Power eraser commands
     */
    private static final String POWER_ERASER_COMMAND_SCAN = "0";
    /**
     * These codes are the values sent for the SMR command ping and must stay in line with the code
     * list above.
     */
    private static final String POWER_ERASER_COMMAND_SCAN_ROOTKIT = "1";
    private static final String POWER_ERASER_COMMAND_REMOVE = "2";
    private static final String POWER_ERASER_COMMAND_RESTORE = "3";

    /**
     * Pointcut catching the Power Eraser command, used to send the stat ping
     * for SPID_SEPM_WEB_SERVICE_SMR_COMMAND
     */
    @Pointcut("execution(public * com.lanretro.sepm.webservice.client.command.CommandServiceImpl.runClientCommandPowerEraser(..))")
    public void catchPowerEraserCommandCall() {

    }

    /**
     * Pointcut for the Evidence of Compromise command, used for the EOC payload size ping.
     */
    @Pointcut("execution(public * com.lanretro.sepm.webservice.client.command.CommandServiceImpl.runClientCommandEvidenceOfCompromise(..))")
    public void catchEocCommandCall() {

    }

    /**
     * After the web service method execution completes (successfully or not),
     * sends a stat ping with the method ID (WebServiceCall.getId()) as the
     * sub-module id and the following parameters:
     * <p/>
     * sp_A -> {$Execution status}, this denotes whether the method execution
     * was a success or not (1 -> success, 0 -> failure) sp_B -> ${Execution
     * time}, the time taken in whole seconds by the system to execute the method
     */
    @Around("com.lanretro.sepm.core.common.SystemArchitecture.allWebServiceMethodCalls() && args(..)")
    public Object sendStatPingForWebService(
            ProceedingJoinPoint joinPoint) throws Throwable {

        Object returnVal = null;
        boolean executionResult = false;
        // Timing starts before proceed, so the measured time covers only the advised method.
        long startTime = System.currentTimeMillis();
        // If the lookup below fails, these placeholders stay in place; they match no
        // WebServiceCall, so no usage ping is sent.
        String className = "Unable to get class name";
        String methodName = "Unable to get method name";

        // Get class & method name
        try {
            // getTarget() can be null, for example for static methods; the resulting exception is
            // caught and the placeholders are kept.
            className = joinPoint.getTarget().getClass().getName();
            methodName = joinPoint.getSignature().getName();
        } catch (Exception e) {
            logger.trace("Unable to get method or class name for web service");
        }

        try {
            logger.trace("A web service is about to be called : " + className
                    + "." + methodName);
            // Execute the web service method call
            returnVal = joinPoint.proceed();
            // This is reached only when proceed returns normally; an exception from the method
            // passes through the finally block unchanged.
            executionResult = true;
        } finally {
            // The inner try keeps a ping failure from replacing the method's return value or its
            // exception.
            try {
                // This is the elapsed time in milliseconds, not a timestamp.
                long elapsedTime = System.currentTimeMillis() - startTime;
                logger.trace("The web service execution was done. Processing time = "
                        + elapsedTime + " ms.");

                // Build the stat ping string...
                // Write the stat request in the form of an URL request
                sendRmmUsagePing(methodName, executionResult, elapsedTime);
            } catch (Throwable e) {
                logger.warn("An exception occurred with message : " + e.getMessage());
            }
        }
        return returnVal;
    }

    /**
     * Catches the Power Eraser command calls and sends a stat ping denoting
     * the requested command type
     */
    @After("catchPowerEraserCommandCall() && args(..)")
    public void sendPowerEraserPing(JoinPoint joinPoint) {
        Object[] args = joinPoint.getArgs();
        // Only a PowerEraserCommand in the first argument is handled; any other call shape sends
        // no ping.
        if ((null != args) && (args.length > 0) && (null != args[0])
                && (args[0] instanceof PowerEraserCommand)) {
            // The value stays "-1" when the command type is null or not one of the four names
            // below.
            String commandCode = POWER_ERASER_COMMAND_INVALID;
            String commandType = ((PowerEraserCommand) args[0]).getCommandType();
            if (null != commandType) {
                // Matching ignores case but needs the whole name, so "scanwithrootkit" gives "1"
                // and "Scan " with a space gives "-1".
                if (commandType.equalsIgnoreCase(PowerEraserCommand.INPUT_SCAN)) {
                    commandCode = POWER_ERASER_COMMAND_SCAN;
                } else if (commandType.equalsIgnoreCase(PowerEraserCommand.INPUT_SCAN_ROOTKIT)) {
                    commandCode = POWER_ERASER_COMMAND_SCAN_ROOTKIT;
                } else if (commandType.equalsIgnoreCase(PowerEraserCommand.INPUT_REMOVE)) {
                    commandCode = POWER_ERASER_COMMAND_REMOVE;
                } else if (commandType.equalsIgnoreCase(PowerEraserCommand.INPUT_RESTORE)) {
                    commandCode = POWER_ERASER_COMMAND_RESTORE;
                }
            }
            // @After also runs when the advised method throws, so the ping is sent whether or not
            // the command succeeded.
            sendPing(SPID_SEPM_WEB_SERVICE_SMR_COMMAND, SP_DEFAULT_SUB_MODULE_ID, commandCode);
        } else {
            logger.debug("PowerEraserPing: Wrong parameter");
        }
    }

    @After("catchEocCommandCall() && args(..)")
    public void sendEoCPing(JoinPoint joinPoint) {
        Object[] args = joinPoint.getArgs();
        if ((null != args) && (args.length > 0) && (null != args[0])
                && (args[0] instanceof EvidenceOfCompromiseCommand)) {
            byte[] payload = ((EvidenceOfCompromiseCommand) args[0]).getInputEoCDataInXml();
            if (null != payload) {
                // The value sent is the byte length of the XML payload, for example "2048" for a
                // 2048-byte array. Like the ping above, it is also sent when the call threw.
                sendPing(SPID_SEPM_WEB_SERVICE_EOC_FILE_SIZE, SP_DEFAULT_SUB_MODULE_ID, payload.length
                        + "");
            } else {
                logger.debug("EocPing: null payload");
            }
        } else {
            logger.debug("EocPing: Wrong parameter");
        }
    }

    /**
     * Send stat pings relevant to RMM usage
     *
     * @param methodName      String the method name
     * @param executionResult boolean true if the call succeeded, false otherwise
     * @param serviceTime     long time the call took in milliseconds
     */
    private void sendRmmUsagePing(String methodName, boolean executionResult, long serviceTime) {
        // The lookup matches by name suffix, so only methods listed in WebServiceCall get a usage
        // ping.
        WebServiceCall call = WebServiceCall.getInstance(methodName);

        // Unlisted methods send nothing. The time is sent as truncated whole seconds: 2500 ms
        // gives "2" and 999 ms gives "0".
        if (null == call) {
            logger.debug("Skipped ping for method " + methodName);
        } else {
            // Send the the appropriate request to the server
            sendPing(SPID_SEPM_WEB_SERVICE_RMM_USAGE, call.getId(), executionResult ? "1" : "0",
                (serviceTime / 1000) + "");
        }
    }

    /**
     * Send stat pings relevant to the specified sub-module
     *
     * @param moduleId    int module id
     * @param subModuleId int sub module id
     * @param params      String values of sp_A, sp_B, sp_C.. etc
     */
    private void sendPing(int moduleId, int subModuleId, String... params) {
        // The resulting query has the form
        // ...&JobType=RMMWebServices&ModuleId=<id>&SubModuleId=<id>&sp_A=..&sp_B=..
        StringBuilder url = new StringBuilder(SEPM_STATPING_REQUEST);
        // Append JobType
        url.append("&").append(SP_JOB_TYPE).append("=").append(SP_JOB_RMM_WEB_SERVICES);
        // Append ModuleId
        url.append("&").append(SP_MODULE_ID).append("=").append(moduleId);
        // Append subModuleId
        url.append("&").append(SP_SUB_MODULE_ID).append("=").append(subModuleId);

        // Simply set the value of the alphabet to 'A'.
        char letter = 'A';
        // Parameters are named sp_A to sp_Z, so more than 26 parameters drops the whole ping
        // instead of sending a partial one.
        if (params.length > 26) {
            logger.warn("StatPing parameter exceeded");
            return;
        }
        for (String param : params) {
            // Set the current value of the alphabet as sp_? and the passed param
            url.append("&").append(SP_PARAM_ + letter).append("=").append(param);
            // Three parameters yield sp_A, sp_B and sp_C, in the order they were passed.
            letter++;
        }

        logger.trace("Sending request... URL: " + url);

        // Send the URL request
        HttpClientUtil.sendUrlNoException(url.toString());
    }

    /**
     * Each webservice method should have an identifier, similar to SPIDs
     * <p/>
     * 100-199: ClientService 200-299: CommandService
     * 300-399: LicenseService
     * 400-499: LiveUpdateService
     * 500-599: PolicyService
     */
    public enum WebServiceCall {
        // 100-199:ClientService
        CLIENT_SERVICE_getComputersByHostName(101),
        CLIENT_SERVICE_getComputersByIP(102),
        CLIENT_SERVICE_getGroupsByName(103),

        // 200-299: CommandService
        COMMAND_SERVICE_getCommandStatusDetails(201),
        COMMAND_SERVICE_runClientCommandDisableDownloadInsight(202),
        COMMAND_SERVICE_runClientCommandDisableNTP(203),
        COMMAND_SERVICE_runClientCommandEnableAP(204),
        COMMAND_SERVICE_runClientCommandEnableDownloadInsight(205),
        COMMAND_SERVICE_runClientCommandEnableNTP(206),
        COMMAND_SERVICE_runClientCommandScan(207),
        COMMAND_SERVICE_runClientCommandUpdateContent(208),
        COMMAND_SERVICE_runClientCommandUpdateContentAndScan(209),
        /**
         * This id is sent as SubModuleId, so each value must stay unique and inside its service's
         * hundred-range.
         */
        COMMAND_SERVICE_runClientCommandPowerEraser(210),
        COMMAND_SERVICE_runClientCommandEvidenceOfCompromise(211),

        // 300-399: LicenseService
        LICENSE_SERVICE_getLicenseSummaryInfo(301),

        // 400-499: LiveUpdateService
        LIVEUPDATE_SERVICE_getLiveUpdateContentVersion(401),
        LIVEUPDATE_SERVICE_runLiveUpdate(402),

        // 500-599: PolicyService
        POLICY_SERVICE_assignPolicy(501),
        POLICY_SERVICE_getPolicySummaryInfo(502),
        POLICY_SERVICE_importPolicy(503);

        /**
         * Sent as the SubModuleId of the RMM usage ping.
         */
        private final int id;

        /**
         * Get the enum instance corresponding to the name specified
         *
         * @param name String name of the WebServiceCall
         * @return WebServiceCall matching the given name, else null
         */
        public static WebServiceCall getInstance(String name) {
            // A null or empty name returns null.
            if (null != name && !name.isEmpty()) {
                // Constants are tried in declaration order and the first whose name ends with the
                // trimmed name, ignoring case, wins. "Scan" alone would return
                // runClientCommandScan (207), not UpdateContentAndScan (209).
                for (WebServiceCall call : WebServiceCall.values()) {
                    // Match from the 'name' and return the matching object
                    if (call.name().toUpperCase().endsWith(name.trim().toUpperCase())) {
                        return call;
                    }
                }
            }

            // No matching instance found
            return null;
        }

        WebServiceCall(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }
    }

}
