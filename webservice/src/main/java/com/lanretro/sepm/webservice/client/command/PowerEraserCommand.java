package com.lanretro.sepm.webservice.client.command;

import com.lanretro.sepm.server.module.common.service.model.RestartOptions;
import com.lanretro.sepm.webservice.client.RemediateActionPayload;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

public class PowerEraserCommand {
    /**
     * Accepted commandType values. The validator factory matches Remove and Restore ignoring case.
     */
    public static final String INPUT_SCAN = "Scan";
    public static final String INPUT_SCAN_ROOTKIT = "ScanWithRootkit";
    public static final String INPUT_REMOVE = "Remove";
    public static final String INPUT_RESTORE = "Restore";
    public static final String DEFAULT_COMMAND = "InvalidCommand";
    
    /**
     * The type of command (eg. Scan, Remove, Restore)
     */
    @NotNull(message = "{error.client.command.invalidArgument.commandType}")
    @Size(min = 1, max = 256, message = "{error.client.command.invalidArgument.commandType}")
    private String commandType;
    
    /**
     * Has no validation annotations, so it may be null.
     */
    private RestartOptions restartOptions;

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

    private RemediateActionPayload remediateActionPayload;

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
     * @return the remediateActionPayload
     */
    public RemediateActionPayload getRemediateActionPayload() {
        return remediateActionPayload;
    }

    /**
     * @param remediateActionPayload the remediateActionPayload to set
     */
    public void setRemediateActionPayload(RemediateActionPayload remediateActionPayload) {
        this.remediateActionPayload = remediateActionPayload;
    }

    /**
     * @return RestartOptions the restart option
     */
    public RestartOptions getRestartOptions() {
        return restartOptions;
    }

    /**
     * @param restartOptions the restart option
     */
    public void setRestartOptions(RestartOptions restartOptions) {
        this.restartOptions = restartOptions;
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
