package com.lanretro.sepm.webservice.client.command;

import com.lanretro.sepm.webservice.common.model.InputElementError;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for keeping the command result return from command service layer.
 */
public class CommandClientResult {

	/**
     * The first command generated after scanType command execution.
     */
    public final String commandId;

    /**
     * List of <code>InputElementError</code> thrown by the application
     */

    public final List<InputElementError> inputErrors;

    /**
     * No-arg constructor. The serializable classes must have a no-arg
     * constructor.
     */
    public CommandClientResult() {
    	// An empty id and an empty, non-null error list, so readers of a default result need no
    	// null checks.
    	commandId = "";
    	inputErrors = new ArrayList<InputElementError>();
    }

    /**
     * @param commandIdIn The command ID
     * @param inputErrorsIn List of <code>InputElementError</code> thrown by the application
     */
    public CommandClientResult(String commandIdIn, List<InputElementError> inputErrorsIn) {
        // Both fields are final and set only here. The list is stored as given, not copied, and a
        // null list stays null.
        commandId = commandIdIn;
        inputErrors = inputErrorsIn;
    }

}
