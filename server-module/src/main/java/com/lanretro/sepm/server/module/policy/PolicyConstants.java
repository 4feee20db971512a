/*
 * Holds fixed strings and integers shared by the policy manager: platform labels, library names,
 * brace-wrapped Windows and Mac identifier strings, function names, requirement identifiers with
 * their display and function names, a registry separator and numeric policy event IDs. The class
 * has no methods or state. Every member is a public static final constant expression, so classes
 * that use one keep the old value until they are recompiled.
 */
package com.lanretro.sepm.server.module.policy;

/**
 * Defines constants for use by the policy manager.
 */
public class PolicyConstants {
    /**
     * The three platform labels are case-sensitive, so equals checks must match the capitalization
     * shown.
     */
    public static final String PLATFORM_WINDOWS = "Windows";
    public static final String PLATFORM_MAC = "Mac";    
    public static final String PLATFORM_LINUX = "Linux";
    
    /**
     * The Mac library name is the Windows name plus a "_Mac" suffix, so something stored under one
     * name is not found under the other.
     */
    public static final String HI_REQ_TEMPLATE_LIBRARY_NAME = "DownloadedHiReqTemplateLibrary";
    public static final String HI_REQ_TEMPLATE_LIBRARY_NAME_MAC = "DownloadedHiReqTemplateLibrary_Mac";

    
    /**
     * Server and client each have a Windows and a Mac form, and all four strings are distinct.
     */
    public static final String SERVER_MONIKER_HI_12_WIN =  "{10A44203-D0BD-4c6b-8E21-9D3797F07C95}";
    public static final String SERVER_MONIKER_HI_12_MAC =  "{3D536A52-C508-4bd1-9654-2FBCF673DA46}";

    public static final String CLIENT_MONIKER_HI_12_WIN =  "{1AD331AC-DEF8-4f6f-A7B5-7B259423BBCF}";
    public static final String CLIENT_MONIKER_HI_12_MAC = "{A59DBC4F-23E6-41e0-BD2F-96EC0F2BD7E0}";

    /**
     * Function names are case-sensitive identifiers whose values mostly mirror the constant's
     * suffix in mixed case; for example, FUNC_NAME_FILE_EXIST holds "FileExist".
     */
    public static final String FUNC_NAME_CHECK_OS = "CheckOS";
    public static final String FUNC_NAME_CHECK_PROCESS = "CheckProcess";
    public static final String FUNC_NAME_CHECK_SERVICE = "CheckService";
    public static final String FUNC_NAME_POPUP = "Popup";

    public static final String FUNC_NAME_CHECK_OS_LANGUAGE = "CheckOSLanguage";
    public static final String FUNC_NAME_CHECK_SERVICE_PACK = "CheckServicePack";
    public static final String FUNC_NAME_FILE_EXIST = "FileExist";
    public static final String FUNC_NAME_FILE_CHECKSUM_EQUAL_TO = "FileChecksumEqualTo";
    public static final String FUNC_NAME_FILE_SIZE_COMPARE = "FileSizeCompare";
    public static final String FUNC_NAME_FILE_DATE_COMPARE = "FileDateCompare";
    public static final String FUNC_NAME_FILE_AGE = "FileAge";
    public static final String FUNC_NAME_FILE_VERSION = "FileVersion";
    public static final String FUNC_NAME_FILE_DOWNLOAD = "FileDownload";
    public static final String FUNC_NAME_REGISTRY_KEY_EXIST = "RegistryKeyExist";
    public static final String FUNC_NAME_REGISTRY_VALUE_EXIST = "RegistryValueExist";
    public static final String FUNC_NAME_REGISTRY_VALUE = "RegistryValue";
    public static final String FUNC_NAME_REGISTRY_SET_VALUE = "RegistrySetValue";
    public static final String FUNC_NAME_REGISTRY_INCREMENT_VALUE = "RegistryIncrementValue";
    public static final String FUNC_NAME_CHECK_AV_INSTALLATION = "CheckAvInstallation";
    public static final String FUNC_NAME_CHECK_AV_RUNNING = "CheckAvRunning";
    public static final String FUNC_NAME_CHECK_AV_UPTODATE = "CheckAvUpToDate";
    public static final String FUNC_NAME_CHECK_PATCH = "CheckPatch";
    public static final String FUNC_NAME_SAVED_TIME_PERIOD_COMPARE = "SavedTimePeriodCompare";
    public static final String FUNC_NAME_CHECK_ASW_INSTALLATION = "CheckAswInstallation";
    public static final String FUNC_NAME_CHECK_ASW_RUNNING = "CheckAswRunning";
    public static final String FUNC_NAME_CHECK_ASW_UPTODATE = "CheckAswUpToDate";
    public static final String FUNC_NAME_CHECK_FW_INSTALLATION = "CheckFwInstallation";
    public static final String FUNC_NAME_CHECK_FW_RUNNING = "CheckFwRunning";
    public static final String FUNC_NAME_LOG = "Log";
    public static final String FUNC_NAME_SLEEP = "Sleep";
    public static final String FUNC_NAME_RUN = "Run";
    public static final String FUNC_NAME_RUN_SCRIPT = "RunScript";
    public static final String FUNC_NAME_SAVE_TIME = "SaveTime";
    public static final String FUNC_NAME_ENFORCE_AV = "EnforceAv";
    public static final String FUNC_NAME_ENFORCE_SERVICE_PACK = "EnforceServicePack";
    public static final String FUNC_NAME_ENFORCE_PATCH = "EnforcePatch";
    public static final String FUNC_NAME_ENFORCE_ASW = "EnforceAsw";
    public static final String FUNC_NAME_ENFORCE_FW = "EnforceFw";

    /**
     * The separator contains $ and *, which are regular expression metacharacters, so String.split
     * given this string unquoted treats it as a pattern rather than literal text.
     */
    public static final String REG_KEY_VALUE_SPLIT = "@@##``$$&&!!~~**%%##";

    /**
     * Requirement identifiers, the display names below and the FUNC_SSEP_ names line up by suffix;
     * for example, the SAV_AP constants give "SAV-APEnabled", its readable name and
     * "NortonEnable", so the three blocks must be kept in step.
     */
    public static final String REQ_IP_FIREWALL = "FirewallRunning";
    public static final String REQ_SAV_AP = "SAV-APEnabled";
    public static final String REQ_SAV_INSTALLED = "SAVInstalled";
    public static final String REQ_MAC_UPTODATE = "MacUpdate";
    public static final String REQ_NORTON_CONFIDENTIAL ="NortonConfidential";

    public static final String REQ_NAME_IP_FIREWALL = "IPFirewall Running";
    public static final String REQ_NAME_SAV_AP = "Symantec anti-virus production Auto-Protect is enabled";
    public static final String REQ_NAME_SAV_INSTALLED = "Symantec anti-virus production is installed";
    public static final String REQ_NAME_MAC_UPTODATE = "Mac OS update is up to date";
    public static final String REQ_NAME_NORTON_CONFIDENTIAL = "Norton Confidential is installed";

    public static final String FUNC_SSEP_IP_FIREWALL = "IpfwStart";
    public static final String FUNC_SSEP_SAV_AP = "NortonEnable";
    public static final String FUNC_SSEP_SAV_INSTALLED = "SavInstall";
    public static final String FUNC_SSEP_MAC_UPTODATE = "SystemUpdate";
    /**
     * Unlike the other function names, this value starts with a lowercase letter, so
     * case-sensitive lookups must use it exactly as written.
     */
    public static final String FUNC_SSEP_NORTON_CONFIDENTIAL = "confidentialUpdate";

    /**
     * Event IDs run from 0 to 5 with no gaps or duplicates, so a new event would take 6 to stay
     * distinct.
     */
    public static final int POLICY_ADD_EVENT_ID = 0;
    public static final int POLICY_DELETE_EVENT_ID = 1;
    public static final int POLICY_EDIT_EVENT_ID = 2;
    public static final int POLICY_ADD_UPONINSTALL_EVENT_ID = 3;
    public static final int POLICY_ADD_UPONUPGRADE_EVENT_ID = 4;
    public static final int POLICY_ADD_UPONDOMAINCREATION_EVENT_ID = 5;

}
