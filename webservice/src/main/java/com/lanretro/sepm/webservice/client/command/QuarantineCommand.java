package com.lanretro.sepm.webservice.client.command;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * Input for runClientCommandQuarantine. Bean validation checks only the length of commandType, so
 * any 1 to 256 character string passes, not just the two constants below.
 */
public class QuarantineCommand {
	 /**
     * Constants for admin quarantine.
     */
    public static final String INPUT_ADMIN_QUARANTINE = "Quarantine";
    /**
     * Values for commandType. Comparison against them is left to the code that handles the
     * command.
     */
    public static final String INPUT_ADMIN_QUARANTINE_UNDO = "Undo";
	
    /**
     * The type of command (eg. Quarantine, Undo)
     */
    @NotNull(message = "{error.client.command.invalidArgument.commandType}")
    @Size(min = 1, max = 256, message = "{error.client.command.invalidArgument.commandType}")
    private String commandType;

    /**
     * The type of target objects (eg. Computer, Group)
     */
    @NotNull(message = "{error.client.command.invalidArgument.targetType}")
    @Size(min = 1, max = 256, message = "{error.client.command.invalidArgument.targetType}")
    private String targetObjectType;

    /**
     * The IDs of target objects (eg. computer IDs or group IDs)
     */
    @NotNull(message = "{error.client.command.invalidArgument.targetObjectIds}")
    @Size(min = 1, message = "{error.client.command.invalidArgument.targetObjectIds}")
    private String[] targetObjectIds;

    /**
     * @return the commandType
     */
    public String getCommandType() {
        return commandType;
    }

    /**
     * @param commandType the commandType to set
     */
    public void setCommandType(String commandType) {
        this.commandType = commandType;
    }
    
    /**
     *
     * @return The type of target objects (eg. Computer, Group)
     */
    public String getTargetObjectType() {
        return targetObjectType;
    }
    
    /**
     * @param objectType the type of target objects (eg. Computer, Group)
     */
    public void setTargetObjectType(String objectType) {
        this.targetObjectType = objectType;
    }
    /**
     *
     * @return The IDs of target objects (eg. computer IDs or group IDs)
     */
    public String[] getTargetObjectIds() {
        // Returns the stored array itself, so a caller's changes alter this command.
        return targetObjectIds;
    }
    
    /**
     * @param objectIds the IDs of target objects (eg. computer IDs or group IDs)
     */
    public void setTargetObjectIds(String[] objectIds) {
        this.targetObjectIds = objectIds;
    }
}
