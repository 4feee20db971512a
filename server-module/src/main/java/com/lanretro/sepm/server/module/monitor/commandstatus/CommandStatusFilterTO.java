/*
 * Holds the filter criteria for the command status list: time range, command type, command status
 * and auto-refresh interval. The type and status setters reject any value not found in the
 * CommandConstants valid sets.
 */
package com.lanretro.sepm.server.module.monitor.commandstatus;

import com.lanretro.sepm.core.model.BaseTO;
import com.lanretro.sepm.server.module.client.command.CommandConstants;

public class CommandStatusFilterTO implements BaseTO{

    private static final long serialVersionUID = 1L;

    /**
     * Zero counts as unset; CommandStatusManagerImpl replaces it with 1 before querying.
     */
    private int timeRangeType;
    private String commandType;
    private String commandStatus;
    private int autoRefreshTime;

    public int getTimeRangeType() {
        return timeRangeType;
    }

    public void setTimeRangeType(int timeRangeType) {
        this.timeRangeType = timeRangeType;
    }

    public String getCommandType() {
        return commandType;
    }

    /**
     * An unknown type throws IllegalArgumentException and leaves the stored value unchanged.
     */
    public void setCommandType(String commandType) {
        if (!CommandConstants.VALID_COMMAND_TYPES.contains(commandType)) {
            throw new IllegalArgumentException("Invalid command type:"
                    + commandType);
        }
        this.commandType = commandType;
    }

    public String getCommandStatus() {
        return commandStatus;
    }

    /**
     * The text is parsed as an integer before the lookup, so null or non-numeric input throws
     * NumberFormatException. Accepted text is stored as given, for example "3".
     */
    public void setCommandStatus(String commandStatus) {
        if (!CommandConstants.VALID_COMMAND_STATUSES.contains(Integer.parseInt(commandStatus))) {
            throw new IllegalArgumentException("Invalid command status:"
                    + commandStatus);
        }
        this.commandStatus = commandStatus;
    }

    public int getAutoRefreshTime() {
        return autoRefreshTime;
    }

    public void setAutoRefreshTime(int autoRefreshTime) {
        this.autoRefreshTime = autoRefreshTime;
    }

}
