/*
 * Runs a Jelly script tag that starts or stops the semapisrv service through a LaunchService built
 * from the script context. Attribute setters fill the name, action and rc fields first. doTag then
 * validates them and runs the command, and the command's return code is stored in the context
 * variable that rc names. Bad arguments become a JellyTagException. Any other exception is only
 * logged.
 */
package com.lanretro.sepm.scripting.install;

import com.lanretro.sepm.server.module.common.windowscommand.LaunchService;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.TagSupport;
import org.apache.commons.jelly.XMLOutput;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WindowServiceTag extends TagSupport {

    public static final String STOP_ACTION = "STOP";
    public static final String START_ACTION = "START";

    private static Logger logger = LoggerFactory.getLogger(WindowServiceTag.class.getName());

    private String name;
    private String action;
    private String rc;

    @Override
    public void doTag(XMLOutput output) throws JellyTagException {
        try {
            // Validation runs before any work, so missing or wrong arguments stop the script
            // instead of yielding a return code.
            checkRequiredArguments();
            doWork();
        } catch (IllegalArgumentException ie) {
            throw new JellyTagException(ie);
        } catch (Exception e) {
            logger.error("WindowServiceTag>>do tag:Exception is: {}", e.getMessage());
        }
    }

    private void checkRequiredArguments() throws IllegalArgumentException {
        if (name == null) {
            throw new IllegalArgumentException("Name param is required to identify a service name.");
        }
        // The check ignores case, so "SemApiSrv" passes while any other service name is rejected.
        if (!name.equalsIgnoreCase("semapisrv"))
        {
            throw new IllegalArgumentException("Invalid value provided for name param." +
                    "Only semapisrv is supported");
        }

        if (action == null) {
            throw new IllegalArgumentException("Action param is required.");
        }
    }

    private void doWork() {
        int returnCode = executeCommand();
        // The value stored is the launch service's code, or -1 when the command could not be run.
        context.setVariable(rc, returnCode);
    }

    private int executeCommand() {

        // -1 stays the result if neither action matches or if anything in the try block throws.
        int retCode = -1;
        try {
            // Both context variables must be set before the tag runs; a failure in reading them is
            // caught below and yields -1.
            String presharedSecretKey = context.getVariable("PRESHARED_SECRET").toString();
            String launchServicePort = context.getVariable("LAUNCH_SERVICE_PORT").toString();

            LaunchService launchService = new LaunchService(presharedSecretKey, launchServicePort);
            if (action.equalsIgnoreCase(START_ACTION)) {
                List<String> args = new ArrayList<String>();
                args.add("-startNewServer");
                logger.debug("WindowServiceTag>>Starting" + " semapisrv via launch service");
                retCode = launchService.execute("StartNewServer", args);
                logger.debug("WindowServiceTag>>return code is {}", retCode);
            } else if (action.equalsIgnoreCase(STOP_ACTION)) {
                List<String> args = new ArrayList<String>();                args.add("-stopNewServer");

                logger.debug("WindowServiceTag>>Stopping" + " semapisrv via launch service");
                retCode = launchService.execute("StopNewServer", args);
                logger.debug("WindowServiceTag>>return code is " + retCode);
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return retCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRc(String rc) {
        this.rc = rc;
    }

    public void setAction(String action) {
        // An unsupported value such as "restart" fails here, while attributes are applied and
        // before doTag is called.
        if (!isActionSupported(action)) {
            throw new IllegalArgumentException("Action value is not supported");
        }
        this.action = action;
    }

    private boolean isActionSupported(String action) {
        return action.equalsIgnoreCase(START_ACTION) ||
                action.equalsIgnoreCase(STOP_ACTION);
    }

}
