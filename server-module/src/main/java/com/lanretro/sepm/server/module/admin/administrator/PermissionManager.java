/*
 * Declares the permission checks the admin server makes for an AdministratorTO: role tests,
 * per-feature rights, group, site and server access, the licensing mode, and authorization of
 * web-service request paths. The path constants are compared against a normalized request path in
 * the implementation, so they are written in lower case with a leading slash and no trailing
 * slash.
 */
package com.lanretro.sepm.server.module.admin.administrator;

import java.net.URL;
import java.util.ArrayList;

public interface PermissionManager {
    /**
     * The license service path is the one limited and domain admins are refused by the URL check.
     */
    String LICENSE_WS_NORMALIZED_PATH = "/sepm/ws/v1/licenseservice";
    String COMMAND_WS_NORMALIZED_PATH = "/sepm/ws/v1/commandservice";
    String POLICY_WS_NORMALIZED_PATH = "/sepm/ws/v1/policyservice";
    String CLIENT_WS_NORMALIZED_PATH = "/sepm/ws/v1/clientservice";
    String LIVEUPDATE_WS_NORMALIZED_PATH = "/sepm/ws/v1/liveupdateservice";

    boolean isLicenseCompliant();

    boolean isSysAdmin(AdministratorTO admin);

    boolean isDomainAdmin(AdministratorTO admin);

    boolean isLimitedAdmin(AdministratorTO admin);


    boolean isRemoteCommandAllowed(AdministratorTO admin);

    boolean isRestartClientCommandAllowed(AdministratorTO admin);

    boolean isCommandTypeAllowed(AdministratorTO admin, CommandType commandType);

    boolean isViewReportsAllowed(AdministratorTO admin);

    boolean isManageGroupsAllowed(AdministratorTO admin);

    boolean isManagePoliciesAllowed(AdministratorTO admin);

    boolean isManagePolicyTypeAllowed(AdministratorTO admin, PolicyType policyType);

    boolean isPolicyEditingAllowed(AdministratorTO admin);

    boolean isGroupFullAccess(AdministratorTO admin, String groupId);

    boolean isGroupReadOnlyAccess(AdministratorTO admin, String groupId);
    
    String getLoginDomainId(final AdministratorTO admin);
    
    boolean isManageSitesAllowed(AdministratorTO admin);

    boolean isSiteFullAccess(AdministratorTO admin, String siteId);

    boolean isSiteCustomAccess(AdministratorTO admin, String siteId);
    
    boolean isManageAllServersAllowed(AdministratorTO admin, String siteId);

    boolean isAllServersFullAccess(AdministratorTO admin, String siteId);

    boolean isAllServersReadOnlyAccess(AdministratorTO admin, String siteId);
    
    ArrayList<String> getFullAccessServers(AdministratorTO admin,String siteId);

    ArrayList<String> getReadOnlyAccessServers(AdministratorTO admin,String siteId);

    /**
     * Policy kinds checked by isManagePolicyTypeAllowed; a limited admin is refused any kind that
     * has no case of its own there.
     */
    enum PolicyType {
        AV, FW, IPS, ADC, LU, EXCEPTIONS, HI, HID, MGMT_SVR_LIST, MEM, NTR, LICENSING_SETTING, TDAD
    }

    /**
     * Remote commands checked by isCommandTypeAllowed; a limited admin needs the general
     * remote-command right plus the matching per-command flag.
     */
    public static enum CommandType {
        SCAN, UPDATE_CONTENT, ENABLE_AP, ENABLE_NTP, DISABLE_NTP, RUN_LU, GET_LU_STATUS,
        ENABLE_DOWNLOAD_INSIGHT,
        DISABLE_DOWNLOAD_INSIGHT, MAX_REPAIR_SCAN, QUARANTINE;
    }

    /**
     * Licensing mode derived from purchased seats; SEP_SNAC means both seat kinds were found.
     */
    public static enum SEPType {
        SEP, SNAC, SEP_SNAC
    }

    public SEPType getSepType();

    /**
     * The URL form checks only the path component, handing it to the String form.
     */
    boolean isURLAllowed(URL url, AdministratorTO admin);

    boolean isURLAllowed(String url, AdministratorTO admin);
}
