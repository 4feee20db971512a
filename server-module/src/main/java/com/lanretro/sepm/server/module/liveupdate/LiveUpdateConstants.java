/*
 * Holds shared LiveUpdate constants: command return codes, event IDs built as offsets from one
 * base, a command switch, executable and type names, catalog monikers, protocol names and settings
 * file names. Each is public static final and a compile-time constant.
 */
package com.lanretro.sepm.server.module.liveupdate;

public class LiveUpdateConstants {
    /**
     * Named return codes cover only 0, 1, 3, 4 and 7; other values have no name in this class.
     */
    public static final int RETURN_SUCCESS = 0;
    public static final int RETURN_NOTHING_NEW = 1;
    public static final int RETURN_USER_CANCEL = 3;
    public static final int RETURN_ENCOUNTERED_ERROR = 4;
    public static final int RETURN_SUCCESS_REBOOT = 7;

    //Event IDs
    public static final int EVENT_BASE = 1792;
    /**
     * Each event ID is EVENT_BASE plus a fixed offset. For example, STARTED is 1792 + 1 = 1793 and
     * LAUNCH_LUALL_WAIT is 1792 + 37 = 1829. Offsets run 1 to 8 and 10 to 37, so no constant here
     * equals EVENT_BASE + 9. Changing EVENT_BASE shifts every ID.
     */
    public static final int STARTED = EVENT_BASE + 1;
    public static final int SUCCESSED = EVENT_BASE + 2;
    public static final int FAILED = EVENT_BASE + 3;
    public static final int RUN_NOW_SUCCEEDED = EVENT_BASE + 4;
    public static final int RUN_NOW_FAILED = EVENT_BASE + 5;
    public static final int RETRY_STARTED = EVENT_BASE + 6;
    public static final int RETRY_SUCCESSED = EVENT_BASE + 7;
    public static final int RETRY_FAILED = EVENT_BASE + 8;
    public static final int MANUAL_TASK_STARTED = EVENT_BASE + 10;
    public static final int RETRY_OVER_MAX_WINDOW = EVENT_BASE + 11;
    public static final int RETRY_FAILED_TRY_AGAIN = EVENT_BASE + 12;
    public static final int RETRY_PASS_SCHEDULED_TIME = EVENT_BASE + 13;
    public static final int LUALL_LAUNCHED = EVENT_BASE + 14;
    public static final int LUALL_EXITED_ABNORMALLY = EVENT_BASE + 15;
    public static final int LUALL_FINISHED = EVENT_BASE + 16;
    public static final int LAUNCH_LUALL_FAILED = EVENT_BASE + 17;
    public static final int UPLOADING_CONTENT = EVENT_BASE + 18;
    public static final int FILE_PATH_NOT_EXIST = EVENT_BASE + 19;
    public static final int CONTENT_CATEGORY_INSERTED = EVENT_BASE + 20;
    public static final int CONTENT_CATEGORY_UPDATED = EVENT_BASE + 21;
    public static final int PACKAGE_DOWNLOADED = EVENT_BASE + 22;
    public static final int PACKAGE_FAILED = EVENT_BASE + 23;
    public static final int NORMAL_CONTENT_DOWNLOADED = EVENT_BASE + 24;
    public static final int WRONG_URL_PARAM = EVENT_BASE + 25;
    public static final int DOWNLOAD_FAILED = EVENT_BASE + 26;
    public static final int LIVE_UPDATE_CONTENT_CLEANUP = EVENT_BASE + 27;
    public static final int HI_TEMPLATE_UPDATED = EVENT_BASE + 28;
    public static final int TIMEOUT = EVENT_BASE + 29;
    public static final int SET_NEXT_START_TIME_AND_SERVER = EVENT_BASE + 30;
    public static final int SET_NEXT_START_SERVER = EVENT_BASE + 31;
    public static final int CONTENT_FAILED = EVENT_BASE + 32;
    public static final int CONTENT_UP_TO_DATE = EVENT_BASE + 33;
    public static final int RERUN = EVENT_BASE + 34;
    public static final int CONTENT_UNAVAILABLE = EVENT_BASE + 35;
    public static final int MANUAL_TASK_CANCELLED = EVENT_BASE + 36;
    public static final int LAUNCH_LUALL_WAIT = EVENT_BASE + 37;

    /**
     * A switch string in the same leading-dash form as the switches LiveUpdateConfigHelper passes
     * to LaunchService.
     */
    public static final String IS_LIVEUPDATE_RUNNING = "-isLuRunning";

    public static final String LIVEUPDATE_STATE_EXE = "sesmcontinst.exe";
    public static final String LU_UPDATE_GROUP_TYPE = "PRODUCT_UPDATES";
    public static final String LU_CONTENT_CATALOG_CATEGORY_TYPE = "SESM_CONTENT_CATALOG";

    public static final String MONIKER_SESM_CONTENT_CATALOG = "{7073FE74-CAB0-42cc-B839-9808FCB47909}";
    public static final String MONIKER_SPC_CONTENT_CATALOG = "{2A75E5CB-0AB4-F6D4-00BE-15396E8F5C44}";

    /**
     * Protocol names are stored in upper case, so a case-sensitive equals against lower-case text
     * such as https would not match.
     */
    public static final String HTTPS_PROTOCOL = "HTTPS";
    public static final String HTTP_PROTOCOL = "HTTP";
    public static final String LAN_PROTOCOL = "LAN";
    public static final String FTP_PROTOCOL = "FTP";
    public static final String LIVEUPDATE_SETTINGS_HOSTS_FILE = "Settings.Hosts.Liveupdate";
    public static final String LIVEUPDATE_SETTINGS_MERGE_FILE = "Settings.Merge.Liveupdate";
}
