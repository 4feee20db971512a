/*
 * Guards web service calls by asking PermissionManager whether the administrator bound to the
 * current request may use a service URL, a command type, a policy type, site management, remote
 * commands or reports. Each check reads the admin from AdminRightsContextHolder, starts from
 * denied, and turns a denial into an InsufficientAccessServiceException. A missing admin, or any
 * exception thrown while checking, is logged and also counts as denied, so callers see only
 * success or that exception. SERVICE_TO_URLPATH_MAP ties service names to the URL paths used by
 * the URL check, and convertToPolicyType translates public policy type names into
 * PermissionManager's own policy types.
 */
package com.lanretro.sepm.webservice.common.security;

import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.module.admin.administrator.AdminRightsContextHolder;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.admin.administrator.PermissionManager;
import com.lanretro.sepm.webservice.common.exception.InsufficientAccessServiceException;
import com.lanretro.sepm.webservice.policy.PolicyService;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class encapsulates code to check SES permissions in PMAPI WebServices
 */
public class PermissionCheckHelper {
    private static Logger logger = LoggerFactory.getLogger(PermissionCheckHelper.class.getName());

    /**
     * Filled once in the static block and only read afterward; its keys are the service names
     * callers pass to checkUrlPermission.
     */
    private static final Map<String, String> SERVICE_TO_URLPATH_MAP = new HashMap<String, String>();
    private static final ResourceBundleService resourceBundle = ServerUtil.getResourceBundle();

    static {
        SERVICE_TO_URLPATH_MAP.put("LicenseService", "/sepm/ws/v1/licenseservice");
        SERVICE_TO_URLPATH_MAP.put("CommandService", "/sepm/ws/v1/commandservice");
        SERVICE_TO_URLPATH_MAP.put("PolicyService", "/sepm/ws/v1/policyservice");
        SERVICE_TO_URLPATH_MAP.put("ClientService", "/sepm/ws/v1/clientservice");
        SERVICE_TO_URLPATH_MAP.put("LiveUpdateService", "/sepm/ws/v1/liveupdateservice");
    }

    /**
     * This method checks the AdministratorTO stored in AdminRightsContextHolder for given service name against SES permissions.
     * @param serviceName
     * @param permissionManager
     * @throws InsufficientAccessServiceException
     */
    public static void checkUrlPermission(final String serviceName, PermissionManager permissionManager)
            throws InsufficientAccessServiceException {
        // Starts false, so every path that does not reach a positive answer from
        // PermissionManager, including a null admin, ends in the exception below.
        boolean hasPermission = false;
        try {
            // A service name that is not in the map yields a null url, which is passed to
            // isURLAllowed unchanged.
            String url = SERVICE_TO_URLPATH_MAP.get(serviceName);
            AdministratorTO admin = AdminRightsContextHolder.getCurrentAdmin();
            if (admin == null) {
                logger.warn("AdministratorTO is null");
            } else {
                hasPermission = permissionManager.isURLAllowed(url, admin);
            }
        } catch (Exception ex) {
            // Any failure, including runtime exceptions, is swallowed and treated as denial, so
            // callers never see the underlying error, only the access exception.
            logger.warn("exception happened while checkUrlPermission", ex); // here we ignore this exception
            // make hasPermission=false
            hasPermission = false;
        }

        if (!hasPermission) {
            // URL, site, remote command and report checks all share this message key.
            throw new InsufficientAccessServiceException(resourceBundle.getMessage("error.webservice.insufficientAccess"));
        }
    }

    /**
     * This method evaluate whether command type is customized so that we cannot use generic model permission checking.
     * Here we basically decide which permission item from PermissionManager should be used to against commandType.
     * @param commandType
     * @param permissionManager
     * @throws InsufficientAccessServiceException
     */
    public static void checkCommandTypePermission(final String commandType, PermissionManager permissionManager)
            throws InsufficientAccessServiceException {
        // Same shape as the URL check: false unless a branch below gets a positive answer.
        boolean hasPermission = false;
        try {
            AdministratorTO admin = AdminRightsContextHolder.getCurrentAdmin();
            if (admin == null) {
                logger.warn("AdministratorTO is null");
            } else {
                // Most names match case-sensitively with equals, while the Power Eraser and admin
                // quarantine names match ignoring case, so "scannow" is refused but
                // "scannow_powereraser" is accepted. Update_ScanNow needs both the update content
                // and the scan right, and a type that matches no branch leaves hasPermission false
                // and is refused.
                if ("ScanNow".equals(commandType)) {
                    // Scan now
                    hasPermission = permissionManager.isCommandTypeAllowed(admin, PermissionManager.CommandType.SCAN);

                } else if ("FwOn".equals(commandType)) {
                    // enable NTP
                    hasPermission = permissionManager.isCommandTypeAllowed(admin, PermissionManager.CommandType.ENABLE_NTP);

                } else if ("FwOff".equals(commandType)) {
                    // disable NTP
                    hasPermission = permissionManager.isCommandTypeAllowed(admin, PermissionManager.CommandType.DISABLE_NTP);

                } else if ("Update_Now".equals(commandType)) {
                    // Update now
                    hasPermission = permissionManager.isCommandTypeAllowed(admin, PermissionManager.CommandType.UPDATE_CONTENT);

                } else if ("Update_ScanNow".equals(commandType)) {
                    // Update and Scan Now!!!
                    hasPermission = permissionManager.isCommandTypeAllowed(admin, PermissionManager.CommandType.UPDATE_CONTENT)
                            && permissionManager.isCommandTypeAllowed(admin, PermissionManager.CommandType.SCAN);

                } else if ("ApOn".equals(commandType)) {
                    // enable AP
                    hasPermission = permissionManager.isCommandTypeAllowed(admin, PermissionManager.CommandType.ENABLE_AP);

                } else if ("DaOn".equals(commandType)) {
                    // enable Download Insight
                    hasPermission = permissionManager.isCommandTypeAllowed(admin, PermissionManager.CommandType.ENABLE_DOWNLOAD_INSIGHT);

                } else if ("DaOff".equals(commandType)) {
                    // disable Download Insight
                    hasPermission = permissionManager.isCommandTypeAllowed(admin, PermissionManager.CommandType.DISABLE_DOWNLOAD_INSIGHT);

                }else if ("ScanNow_PowerEraser".equalsIgnoreCase(commandType)
                        || "ScanNow_PowerEraserRootkit".equalsIgnoreCase(commandType)
                        || "ScanNow_PowerEraserRemediation".equalsIgnoreCase(commandType)
                        || "ScanNow_PowerEraserUndo".equalsIgnoreCase(commandType)
                        ) {
                    // Power Eraser commands need Max Repair Scan permission; rootkit scans also need restart permission.
                    hasPermission = permissionManager.isCommandTypeAllowed(admin, PermissionManager.CommandType.MAX_REPAIR_SCAN);
                    // The && skips the restart check once max repair scan is refused; a rootkit
                    // scan therefore needs both rights, and the other Power Eraser types need only
                    // the first.
                    if (hasPermission && "ScanNow_PowerEraserRootkit".equalsIgnoreCase(commandType)) {
                        hasPermission = permissionManager.isRestartClientCommandAllowed(admin);
                    }

                } else if ("ScanNow_EvidenceOfCompromise".equals(commandType)) {
                    // Scan now
                    hasPermission = permissionManager.isCommandTypeAllowed(admin, PermissionManager.CommandType.SCAN);

                } else if ("AdminQuarantineEnabled".equalsIgnoreCase(commandType)
                        || "AdminQuarantineDisabled".equalsIgnoreCase(commandType)) {
                    // admin quarantine
                    hasPermission = permissionManager.isCommandTypeAllowed(admin, PermissionManager.CommandType.QUARANTINE);

                } else {
                    // unmapped command type ...
                    logger.warn("command type " + commandType + " is unexpected");
                }
            }
        } catch (Exception ex) {
            logger.warn("exception happened while in checkCommandTypePermission", ex); // here we ignore this exception
            // make hasPermission=false
            hasPermission = false;
        }

        if (!hasPermission) {
            // Command-type refusals use their own message key instead of the shared
            // insufficient-access one.
            throw new InsufficientAccessServiceException(resourceBundle.getMessage("error.client.command.commandTypePermission"));
        }
    }

    /**
     * This method maps given PolicyType to corresponding policyType defined in PermissionManager.
     * @param policyType
     * @param permissionManager
     * @throws InsufficientAccessServiceException
     */
    public static void checkPolicyTypePermission(final String policyType, PermissionManager permissionManager)
            throws InsufficientAccessServiceException {
        // Starts false; a null admin or any failure in conversion or checking leaves it false.
        boolean hasPermission = false;
        try {
            AdministratorTO admin = AdminRightsContextHolder.getCurrentAdmin();
            if (admin == null) {
                logger.warn("AdministratorTO is null");
            } else {
                // convertToPolicyType throws for a null or unknown name, and that is caught below
                // as a denial; types outside its switch come back as null and are passed to
                // isManagePolicyTypeAllowed as they are.
                PermissionManager.PolicyType permissionPolicyType = convertToPolicyType(policyType);
                hasPermission = permissionManager.isManagePolicyTypeAllowed(admin, permissionPolicyType);
            }
        } catch (Exception ex) {
            logger.warn("exception happened while in checkPolicyTypePermission", ex); // here we ignore this exception
            // make hasPermission=false
            hasPermission = false;
        }

        if (!hasPermission) {
            // Policy type refusals have their own message key.
            throw new InsufficientAccessServiceException(resourceBundle.getMessage("error.policy.policyTypePermission"));
        }
    }

    /**
     * Whether it is allowed for given admin to manage sites
     * @param permissionManager
     * @throws InsufficientAccessServiceException
     */
    public static void checkManageSitesPermission(PermissionManager permissionManager)
            throws InsufficientAccessServiceException {
        boolean hasPermission = false;
        try {
            AdministratorTO admin = AdminRightsContextHolder.getCurrentAdmin();
            if (admin == null) {
                logger.warn("AdministratorTO is null");
            } else {
                // Site management is granted or refused per admin only, with no service or type
                // argument.
                hasPermission = permissionManager.isManageSitesAllowed(admin);
            }
        } catch (Exception ex) {
            logger.warn("exception happened while in checkManageSitesPermission", ex); // here we ignore this exception
            // make hasPermission=false
            hasPermission = false;
        }

        if (!hasPermission) {
            throw new InsufficientAccessServiceException(resourceBundle.getMessage("error.webservice.insufficientAccess"));
        }
    }

    /**
     * Whether it is allowed for given admin to run command on client machines
     * @param permissionManager
     * @throws InsufficientAccessServiceException
     */
    public static void checkRunCommandPermission(PermissionManager permissionManager)
            throws InsufficientAccessServiceException {
        boolean hasPermission = false;
        try {
            AdministratorTO admin = AdminRightsContextHolder.getCurrentAdmin();
            if (admin == null) {
                logger.warn("AdministratorTO is null");
            } else {
                // Remote command rights are checked as a whole here; checkCommandTypePermission
                // checks the specific command type.
                hasPermission = permissionManager.isRemoteCommandAllowed(admin);
            }
        } catch (Exception ex) {
            logger.warn("exception happened while in checkRunCommandPermission", ex); // here we ignore this exception
            // make hasPermission=false
            hasPermission = false;
        }

        if (!hasPermission) {
            throw new InsufficientAccessServiceException(resourceBundle.getMessage("error.webservice.insufficientAccess"));
        }
    }

    /**
     * Whether it is allowed for given admin to view reports
     * @param permissionManager
     * @throws InsufficientAccessServiceException
     */
    public static void checkViewReportsPermission(PermissionManager permissionManager)
            throws InsufficientAccessServiceException {
        boolean hasPermission = false;
        try {
            AdministratorTO admin = AdminRightsContextHolder.getCurrentAdmin();
            if (admin == null) {
                logger.warn("AdministratorTO is null");
            } else {
                // The report right is checked per admin only, like the site check.
                hasPermission = permissionManager.isViewReportsAllowed(admin);
            }
        } catch (Exception ex) {
            logger.warn("exception happened while in checkViewReportsPermission", ex); // here we ignore this exception
            // make hasPermission=false
            hasPermission = false;
        }

        if (!hasPermission) {
            throw new InsufficientAccessServiceException(resourceBundle.getMessage("error.webservice.insufficientAccess"));
        }
    }

    /**
     * Uppercases the name before PolicyService.PolicyType.valueOf, so "firewall" and "Firewall"
     * both map to FW; a name that is not a constant makes valueOf throw IllegalArgumentException,
     * and a null name throws before valueOf runs. Two public types each map to IPS and to LU.
     */
    protected static PermissionManager.PolicyType convertToPolicyType(String policyType) {
        PolicyService.PolicyType publicPolicyType = PolicyService.PolicyType.valueOf(policyType.toUpperCase());
        switch (publicPolicyType) {
            case ANTIVIRUS:
                return PermissionManager.PolicyType.AV;
            case APP_AND_DEVICE_CONTROL:
                return PermissionManager.PolicyType.ADC;
            case FIREWALL:
                return PermissionManager.PolicyType.FW;
            case GLOBAL_EXCEPTIONS:
                return PermissionManager.PolicyType.EXCEPTIONS;
            case HOST_INTEGRITY:
                return PermissionManager.PolicyType.HI;
            case INTRUSION_PREVENTION:
            case INTRUSION_PREVENTION_SIGNATURES:
                return PermissionManager.PolicyType.IPS;
            case LIVEUPDATE:
            case LIVEUPDATE_CONTENT:
                return PermissionManager.PolicyType.LU;
            case MANAGEMENT_SERVER_LIST:
                return PermissionManager.PolicyType.MGMT_SVR_LIST;
            // Any other public policy type has no counterpart here and gives null.
            default:
                return null;
        }
    }

    /**
     * Unlike the check methods, this has no catch; it returns the current admin or throws the
     * insufficient-access exception when none is bound.
     */
    public static AdministratorTO getAdministratorTO() throws InsufficientAccessServiceException {
        AdministratorTO admin = AdminRightsContextHolder.getCurrentAdmin();
        if (admin != null) {
            return admin;
        }
        throw new InsufficientAccessServiceException(resourceBundle.getMessage("error.webservice.insufficientAccess"));
    }
}
