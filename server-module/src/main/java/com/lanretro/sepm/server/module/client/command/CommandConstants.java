/*
 * Holds the shared codes for client commands: string type identifiers, integer status, sub-status,
 * time-range, source and alert-action codes, bounds for restart scheduling, XML parameter
 * templates for fetching a file, and fixed lists that group these codes for validation and
 * cancellation checks. It only declares public static final values and has no behavior, so
 * changing a string or number changes what every comparison against it matches.
 */
package com.lanretro.sepm.server.module.client.command;

import java.util.Arrays;
import java.util.List;

public class CommandConstants {
    /**
     * Time-range selectors: -1 means no time limit, while 1, 2 and 3 select the past 24 hours, 7
     * days and 30 days, so the "any" value sits outside the positive codes just as
     * COMMAND_STATUS_ANY does.
     */
    public static final int TIME_RANGE_ANY_TIME = -1;
    public static final int TIME_RANGE_PAST_24_HOURS = 1;
    public static final int TIME_RANGE_PAST_7_DAYS = 2;
    public static final int TIME_RANGE_PAST_30_DAYS = 3;

    /**
     * Type identifiers are exact, case-sensitive strings, and several share prefixes:
     * Update_ScanNow is a prefix of Update_ScanNow_Quick, _Full and _Custom, so only equals, not
     * startsWith, tells them apart.
     */
    public static final String COMMAND_TYPE_UPDATE_CONTENT_SCAN = "Update_ScanNow";
    public static final String COMMAND_TYPE_SCAN = "ScanNow";
    public static final String COMMAND_TYPE_ANY = "Any";
    public static final String COMMAND_TYPE_UPDATE_CONTENT = "Update_Now";
    public static final String COMMAND_TYPE_RESTART_CLIENT_COMPUTERS = "Reboot";
    public static final String COMMAND_TYPE_ENABLE_AUTO_PROTECT = "ApOn";
    public static final String COMMAND_TYPE_ENABLE_NETWORK = "FwOn";
    public static final String COMMAND_TYPE_DISABLE_NETWORK = "FwOff";
    public static final String COMMAND_TYPE_DELETE_QUARANTINE = "DeleteQuarantine";
    public static final String COMMAND_TYPE_CANCEL_SCAN = "CancelScan";
    public static final String COMMAND_TYPE_SCAN_QUICK = "ScanNow_Quick";
    public static final String COMMAND_TYPE_SCAN_FULL = "ScanNow_Full";
    public static final String COMMAND_TYPE_SCAN_CUSTOM = "ScanNow_Custom";
    public static final String COMMAND_TYPE_UPDATE_SCAN_QUICK = "Update_ScanNow_Quick";
    public static final String COMMAND_TYPE_UPDATE_SCAN_FULL = "Update_ScanNow_Full";
    public static final String COMMAND_TYPE_UPDATE_SCAN_CUSTOM = "Update_ScanNow_Custom";
    public static final String COMMAND_TYPE_ENABLE_DOWNLOAD_ADVISOR = "DaOn";
    public static final String COMMAND_TYPE_DISABLE_DOWNLOAD_ADVISOR = "DaOff";
    /**
     * These two values name the kind of target a command is aimed at rather than a command type,
     * and neither appears in VALID_COMMAND_TYPES.
     */
    public static final String COMMAND_TARGET_OBJECT_TYPE_GROUP = "GROUP";
    public static final String COMMAND_TARGET_OBJECT_TYPE_COMPUTER = "COMPUTER";
    public static final String COMMAND_TYPE_POWER_ERASER_SCAN = "ScanNow_PowerEraser";
    public static final String COMMAND_TYPE_POWER_ERASER_SCAN_ROOTKIT = "ScanNow_PowerEraserRootkit";
    public static final String COMMAND_TYPE_POWER_ERASER_REMEDIATE = "ScanNow_PowerEraserRemediation";
    public static final String COMMAND_TYPE_POWER_ERASER_UNDO = "ScanNow_PowerEraserUndo";
    /**
     * PowerEraser is a substring of each of the four ScanNow_PowerEraser type values above.
     */
    public static final String COMMAND_GROUP_POWER_ERASER = "PowerEraser";
    /**
     * The minute bound runs from 0 to 1439, which covers every minute of one day (24 * 60 = 1440
     * values); the randomize window runs from 1 to 8 hours.
     */
    public static final int RESTART_SCHEDULE_MINUTES_MINIMUM_VALUE = 0;
    public static final int RESTART_SCHEDULE_MINUTES_MAXIMUM_VALUE = 1439;
    public static final int RESTART_RANDOMIZE_HOURS_MINIMUM_VALUE = 1;
    public static final int RESTART_RANDOMIZE_HOURS_MAXIMUM_VALUE = 8;
    public static final int RESTART_NO_PROMPT = 2;
    /**
     * The countdown default equals its maximum of 60, while the snooze default below equals its
     * minimum of 5.
     */
    public static final int RESTART_COUNTDOWN_INTERVAL_MINIMUM_VALUE = 1;
    public static final int RESTART_COUNTDOWN_INTERVAL_MAXIMUM_VALUE = 60;
    public static final int RESTART_COUNTDOWN_INTERVAL_DEFAULT_VALUE = 60;
    public static final int RESTART_SNOOZE_INTERVAL_MINIMUM_VALUE = 5;
    public static final int RESTART_SNOOZE_INTERVAL_MAXIMUM_VALUE = 60;
    public static final int RESTART_SNOOZE_INTERVAL_DEFAULT_VALUE = 5;
    public static final String COMMAND_TYPE_EVIDENCE_OF_COMPROMISE_SCAN = "ScanNow_EvidenceOfCompromise";
    public static final String COMMAND_TYPE_EVIDENCE_OF_COMPROMISE_SCAN_CANCEL = "CancelScan_EvidenceOfCompromise";
    public static final String COMMAND_TYPE_GET_FILE = "Get_File";
    /**
     * Format template with four %s slots, filled in order with the file path, SHA256, MD5 and
     * SHA1; String.format inserts each argument exactly as given, with no XML escaping.
     */
    public static final String GET_FILE_PARAM_CONTENT = "<GetFileParams><FilePath>%s</FilePath><SHA256>%s</SHA256><MD5>%s</MD5><SHA1>%s</SHA1></GetFileParams>";
    /**
     * Matches the FilePath element name used in both GET_FILE templates.
     */
    public static final String GET_FILE_ELEM_FILEPATH = "FilePath";
    public static final String COMMAND_TYPE_INVALIDATE_IRON_CACHE_ENTRIES = "Invalidate_IronCacheEntries";
    public static final String COMMAND_TYPE_GET_FILE2 = "Get_File2";
    /**
     * Same as GET_FILE_PARAM_CONTENT plus a fifth %s for FileSource, so it needs five arguments;
     * with only four, String.format throws MissingFormatArgumentException.
     */
    public static final String GET_FILE2_PARAM_CONTENT = "<GetFileParams><FilePath>%s</FilePath><SHA256>%s</SHA256><MD5>%s</MD5><SHA1>%s</SHA1><FileSource>%s</FileSource></GetFileParams>";
    public static final String COMMAND_TYPE_COLLECT_ATP_BASELINE_LIST = "Collect_ATPBaselineList";
    public static final String COMMAND_TYPE_ADMIN_QUARANTINE = "AdminQuarantineEnabled";
    public static final String COMMAND_TYPE_ADMIN_QUARANTINE_UNDO = "AdminQuarantineDisabled";
    public static final String COMMAND_TYPE_LICENSE_OVERRIDE = "Override_License";
    public static final String COMMAND_TYPE_LICENSE_RESET_OVERRIDE = "Reset_Override_License";
    public static final String COMMAND_TYPE_CLOUD_MANAGED = "Cloud_Managed";

    /**
     * Command status constants
     */
    public static final int COMMAND_STATUS_ANY = -1;
    public static final int COMMAND_STATUS_NOT_RECEIVED = 0;//Accepted by server but not received on client
    /**
     * Codes 0 to 6 follow one another without gaps; 3 to 6 are exactly the codes listed in
     * COMMAND_STATUSES_NOT_CANCELABLE.
     */
    public static final int COMMAND_STATUS_RECEIVED = 1;
    public static final int COMMAND_STATUS_IN_PROGRESS  = 2;
    public static final int COMMAND_STATUS_COMPLETED  = 3;
    public static final int COMMAND_STATUS_REJECTED  = 4;
    public static final int COMMAND_STATUS_CANCELLED = 5;
    public static final int COMMAND_STATUS_ERROR = 6;
    
    /**
     * Sub-status codes are above 100, outside the -1 to 6 range of the status codes.
     */
    public static final int COMMAND_SUB_STATUS_RISKFOUND  = 101;
    public static final int COMMAND_SUB_STATUS_PARTIAL_RISKFOUND = 108;
    public static final int MAX_COMMAND_DESC_LEN = 350;
    /**
     * 12 * 60 * 60 evaluates to 43,200, the number of seconds in twelve hours; the int product is
     * widened to long after the multiplication, which cannot overflow at this size.
     */
    public static final long DISABLE_PROTECTIONTECHNOLOGY_MAX_TIMELIMIT = 12 * 60 * 60;
    /**
     * Arrays.asList returns a fixed-size list, so add or remove throws
     * UnsupportedOperationException. The list holds all eight status codes, including the -1
     * wildcard, so contains(-1) is true and an "any" filter passes validation.
     */
    public static final List<Integer> VALID_COMMAND_STATUSES= Arrays.asList(COMMAND_STATUS_ANY,
                                                                            COMMAND_STATUS_NOT_RECEIVED,
                                                                            COMMAND_STATUS_RECEIVED,
                                                                            COMMAND_STATUS_IN_PROGRESS,
                                                                            COMMAND_STATUS_COMPLETED,
                                                                            COMMAND_STATUS_REJECTED,
                                                                            COMMAND_STATUS_CANCELLED,
                                                                            COMMAND_STATUS_ERROR);
    /**
     * Holds 22 type strings, including the Any wildcard. Update_ScanNow, ScanNow, Get_File,
     * Get_File2, Invalidate_IronCacheEntries, Collect_ATPBaselineList and the admin-quarantine,
     * license and Cloud_Managed types are not in it, so contains returns false for them.
     */
    public static final List<String> VALID_COMMAND_TYPES =  Arrays.asList(
                                                                            COMMAND_TYPE_ANY,
                                                                            COMMAND_TYPE_UPDATE_CONTENT,
																			COMMAND_TYPE_RESTART_CLIENT_COMPUTERS,
																			COMMAND_TYPE_ENABLE_AUTO_PROTECT,
																			COMMAND_TYPE_ENABLE_NETWORK,
																			COMMAND_TYPE_DISABLE_NETWORK,
																			COMMAND_TYPE_DELETE_QUARANTINE,
																			COMMAND_TYPE_CANCEL_SCAN,
																			COMMAND_TYPE_SCAN_QUICK,
																			COMMAND_TYPE_SCAN_FULL,
																			COMMAND_TYPE_SCAN_CUSTOM,
																			COMMAND_TYPE_UPDATE_SCAN_QUICK,
																			COMMAND_TYPE_UPDATE_SCAN_FULL,
																			COMMAND_TYPE_UPDATE_SCAN_CUSTOM,
																            COMMAND_TYPE_ENABLE_DOWNLOAD_ADVISOR,
			                                                                COMMAND_TYPE_DISABLE_DOWNLOAD_ADVISOR,
                                                                            COMMAND_TYPE_POWER_ERASER_SCAN,
                                                                            COMMAND_TYPE_POWER_ERASER_SCAN_ROOTKIT,
                                                                            COMMAND_TYPE_POWER_ERASER_REMEDIATE,
                                                                            COMMAND_TYPE_POWER_ERASER_UNDO,
                                                                            COMMAND_TYPE_EVIDENCE_OF_COMPROMISE_SCAN,
                                                                            COMMAND_TYPE_EVIDENCE_OF_COMPROMISE_SCAN_CANCEL
                                                                            );

    /**
     * Holds eleven types: the six quick, full and custom scan variants, the four PowerEraser types
     * and the evidence-of-compromise scan. Neither cancel type is listed, so no cancel command
     * counts as cancelable here.
     */
    public final static List<String> COMMAND_TYPES_CANCELABLE = Arrays.asList(
                                                                        COMMAND_TYPE_SCAN_FULL,
                                                                        COMMAND_TYPE_SCAN_QUICK,
                                                                        COMMAND_TYPE_SCAN_CUSTOM,
                                                                        COMMAND_TYPE_UPDATE_SCAN_FULL,
                                                                        COMMAND_TYPE_UPDATE_SCAN_QUICK,
                                                                        COMMAND_TYPE_UPDATE_SCAN_CUSTOM ,
                                                                        COMMAND_TYPE_POWER_ERASER_SCAN,
                                                                        COMMAND_TYPE_POWER_ERASER_SCAN_ROOTKIT,
                                                                        COMMAND_TYPE_POWER_ERASER_REMEDIATE,
                                                                        COMMAND_TYPE_POWER_ERASER_UNDO,
                                                                        COMMAND_TYPE_EVIDENCE_OF_COMPROMISE_SCAN);

    /**
     * Statuses 3 to 6 block cancellation; 0, 1 and 2 are absent, so this list does not exclude a
     * command that is not yet received, received or in progress.
     */
    public final static List<Integer> COMMAND_STATUSES_NOT_CANCELABLE = Arrays.asList( COMMAND_STATUS_COMPLETED,
             COMMAND_STATUS_REJECTED,COMMAND_STATUS_CANCELLED, COMMAND_STATUS_ERROR);


    /** Source type for a command originated in the console application */
    public static final int COMMAND_SOURCE_TYPE_SEPM_CONSOLE = 1;

    /** Source type for a command originated in the web service application */
    public static final int COMMAND_SOURCE_TYPE_WEB_SERVICE = 2;

     /** Source type for a command originated in the SPC web service application */
    public static final int COMMAND_SOURCE_TYPE_SPC_WEB_SERVICE = 3;

    /**
     * The action codes are sparse (1, 3, 5, 9, 14, 16, 19, 20), so a range check cannot validate
     * them, and each must be compared against its own constant.
     */
    public static final int ALERTS_ACTUAL_ACTION_QUARANTINED  = 1;
    public static final int ALERTS_ACTUAL_ACTION_DELETED = 3;
    public static final int ALERTS_ACTUAL_ACTION_CLEANED = 5;
    public static final int ALERTS_ACTUAL_ACTION_RESTORED = 9;
    public static final int ALERTS_ACTUAL_ACTION_PENDING_REPAIR = 14;
    public static final int ALERTS_ACTUAL_ACTION_ENDING_RESTART = 16;
    public static final int ALERTS_ACTUAL_ACTION_CLEANED_BY_DELETION = 19;
    public static final int ALERTS_ACTUAL_ACTION_ACESS_DENIED = 20;
}
