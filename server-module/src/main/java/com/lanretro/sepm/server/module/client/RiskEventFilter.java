package com.lanretro.sepm.server.module.client;

import java.util.List;

/**
 * Specifies the criteria for fetching risk event data.
 * Includes command global identifier, scan global identifier, computer global identifier,
 * a list of file paths.
 */
public class RiskEventFilter {

    /** The RiskEventFilter TO serial version UID. */
    private static final long serialVersionUID = 1L;

    /** The command global identifier. */
    private String commandGUID;
    /** The scan global identifier. */
    private String scanGUID;
    /** The computer global identifier. */
    private String computerGUID;
    /** The paths of files. */
    private List<String> filePaths;

    /**
     * Gets the command global identifier.
     * @return the command global identifier
     */
    public String getCommandGUID() {
        // All criteria start null, and no getter substitutes a default.
        return commandGUID;
    }

    /**
     * Sets the command global identifier.
     * @param commandGUID the command global identifier
     */
    public void setCommandGUID(String commandGUID) {
        // No format check is made on identifiers. Any string, or null, is stored.
        this.commandGUID = commandGUID;
    }

    /**
     * Gets the scan global identifier.
     * @return the scan global identifier
     */
    public String getScanGUID() {
        return scanGUID;
    }

    /**
     * Sets the scan global identifier.
     * @param scanGUID the scan global identifier
     */
    public void setScanGUID(String scanGUID) {
        this.scanGUID = scanGUID;
    }

    /**
     * Gets the computer global identifier.
     * @return the computer global identifier
     */
    public String getComputerGUID() {
        return computerGUID;
    }

    /**
     * Sets the computer global identifier.
     * @param computerGUID the computer global identifier
     */
    public void setComputerGUID(String computerGUID) {
        this.computerGUID = computerGUID;
    }

    /**
     * Gets the paths of files.
     * @return the paths of files
     */
    public List<String> getFilePaths() {
        // Returns the stored list itself, not a copy, so changes made by the caller also change
        // this filter. The result is null if the list was never set.
        return filePaths;
    }

    /**
     * Sets the paths of files.
     * @param filePaths the paths of files
     */
    public void setFilePaths(List<String> filePaths) {
        // Keeps the reference given, so later changes to that list show through here. Null is
        // accepted.
        this.filePaths = filePaths;
    }
}
