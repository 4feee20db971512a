/*
 * Answers permission questions for an administrator by reading role flags and the rights object on
 * AdministratorTO, and license state through LicenseManager and LicenseDAO. Most checks share one
 * shape: a system or domain admin passes at once, and any other admin is judged by a single right
 * flag or by an access level stored in maps keyed by group, site or server ID. Access levels are
 * plain integers, with 0 meaning full access and 2 meaning read-only or custom access. URL checks
 * normalize the path first, then pick a rule by role and by which web-service path matched.
 */
package com.lanretro.sepm.server.module.admin.administrator;

import com.lanretro.sepm.core.cache.CacheResult;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.server.module.admin.license.LicenseDAO;
import com.lanretro.sepm.server.module.admin.license.LicenseManager;
import com.lanretro.sepm.server.module.admin.license.LicenseStatusTO;
import com.lanretro.sepm.server.module.admin.license.PurchasedSeatCountTO;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PermissionManagerImpl implements PermissionManager {
    /**
     * The logger is named after the interface, not this class.
     */
    private static Logger logger = LoggerFactory.getLogger(PermissionManager.class.getName());

    /**
     * licenseDAO supplies purchased seats for getSepType; licenseMgr supplies the license summary
     * and the SNAC-only and SBE product checks.
     */
    @Autowired
    private LicenseDAO licenseDAO;

    @Autowired
    private LicenseManager licenseMgr;

    @Override
    @CacheResult
    public boolean isLicenseCompliant() {
        // Compliance means only that the license summary carries a next renewal deadline; a
        // DAOException is logged and reported as not compliant rather than thrown.
        try {
            final LicenseStatusTO licenseTo = licenseMgr.getLicenseSummary();
            final String nextRenewalDeadline = licenseTo.getNextRenewalDeadline();
            return nextRenewalDeadline != null;
        } catch (DAOException ex) {
            logger.error(ex.getMessage(), ex);
            return false;
        }
    }

    @Override
    public boolean isViewReportsAllowed(AdministratorTO admin) {
        // System and domain admins pass every feature check; others rely on the matching flag in
        // their admin rights, and the same pattern repeats in the feature checks below.
        if (admin.isSysAdmin() || admin.isDomainAdmin())
            return true;
        return admin.getAdminRights().isManageReports();
    }

    @Override
    public boolean isManageGroupsAllowed(AdministratorTO admin) {
        if (admin.isSysAdmin() || admin.isDomainAdmin())
            return true;
        return admin.getAdminRights().isManageGroups();
    }

    @Override
    public boolean isManagePoliciesAllowed(AdministratorTO admin) {
        if (admin.isSysAdmin() || admin.isDomainAdmin())
            return true;
        return admin.getAdminRights().isManagePolicies();
    }

    @Override
    public boolean isCommandTypeAllowed(AdministratorTO admin, CommandType commandType) {
        // Under a SNAC-only seat license every command except UPDATE_CONTENT is refused here; for
        // UPDATE_CONTENT and for every other license type the returned answer comes from the final
        // isCommandAllowedForAdmin call.
        SEPType sepSnacType = getSepType();
        if (sepSnacType == SEPType.SNAC) {
            if (commandType != CommandType.UPDATE_CONTENT) {
                return false;
            } else {
                isCommandAllowedForAdmin(admin, commandType);
            }
        }
        return isCommandAllowedForAdmin(admin, commandType);
    }

    @Override
    public boolean isManagePolicyTypeAllowed(AdministratorTO admin, PolicyType policyType) {

        boolean allow = false;

        // A null policy type is refused before any role check, so even a system admin gets false.
        if (policyType == null) {
            return false;
        }
        //If the product license is SNAC only - allow only HI, LU and management server list policies
        if (((policyType != PolicyType.HI) && (policyType != PolicyType.LU) && (policyType != PolicyType.MGMT_SVR_LIST))
                && (this.licenseMgr.isSNACOnlyProductLicense()))
            return false;

        // System and domain admins may manage every policy type, except Host Integrity when the
        // product is SBE.
        if (admin.isSysAdmin() || admin.isDomainAdmin()) {
            if (policyType == PolicyType.HI) {
                allow = true;

                //Host Integrity policy can be viewed by both Admin and DomainAdmin except for SBE
                if (this.licenseMgr.isSBEProduct()) {
                    allow = false;
                }
            } else {
                allow = true;
            }
        } else {
            // Limited admins need the specific right for each type; for example FW with
            // isManageFirewallPolicy true and no SNAC-only license yields true. MGMT_SVR_LIST is
            // open to all, while HID, MEM, NTR and TDAD fall to the default and are refused.
            switch (policyType) {
                case AV:
                    allow = admin.getAdminRights().isManageAVPolicy();
                    break;
                case FW:
                    allow = admin.getAdminRights().isManageFirewallPolicy();
                    break;
                case IPS:
                    allow = admin.getAdminRights().isManageIPPolicy();
                    break;
                case LU:
                    allow = admin.getAdminRights().isManageLUPolicy();
                    break;
                case ADC:
                    allow = admin.getAdminRights().isManageADCPolicy();
                    break;
                case EXCEPTIONS:
                    allow = admin.getAdminRights().isManageExceptionPolicy();
                    break;
                case HI:
                    // Host Integrity policy is never allowed for SBE
                    allow = !this.licenseMgr.isSBEProduct() && admin.getAdminRights().isManageHIPolicy();
                    break;
                case MGMT_SVR_LIST:
                    allow = true;
                    break;
                case LICENSING_SETTING:
                    allow = false;
                    if (admin.isSysAdmin() && !this.licenseMgr.isSBEProduct()) {
                        allow = true;
                    }
                    break;
                default:
                    allow = false;
                    break;
            }
        }

        return allow;
    }

    @Override
    public boolean isPolicyEditingAllowed(AdministratorTO admin) {
        if (admin.isSysAdmin() || admin.isDomainAdmin())
            return true;
        return admin.getAdminRights().isAllowPolicyEditing();
    }

    @Override
    public boolean isSysAdmin(AdministratorTO admin) {
        return admin.isSysAdmin();
    }

    @Override
    public boolean isDomainAdmin(AdministratorTO admin) {
        return admin.isDomainAdmin();
    }

    @Override
    public boolean isLimitedAdmin(AdministratorTO admin) {
        return admin.isLimitedAdmin();
    }


    @Override
    public boolean isRemoteCommandAllowed(AdministratorTO admin) {
        // The remote-command right also gates every per-command check in isCommandAllowedForAdmin.
        if (admin.isSysAdmin() || admin.isDomainAdmin())
            return true;
        return admin.getAdminRights().isManageRemoteCmds();
    }

    @Override
    public boolean isRestartClientCommandAllowed(AdministratorTO admin) {
        if (admin.isSysAdmin() || admin.isDomainAdmin())
            return true;
        return admin.getAdminRights().isRestartClientCompsCmd();
    }

    @Override
    public boolean isGroupFullAccess(final AdministratorTO admin, String groupId) {
        // Group rights map group IDs to access levels; a group missing from the map gives null and
        // therefore false.
        if (admin.isSysAdmin() || admin.isDomainAdmin())
            return true;

        final Integer accessLevel = admin.getAdminRights().getGroupRightsMap().get(groupId);
        return accessLevel != null && accessLevel.intValue() == AdministratorHelper.FULL_ACCESS;
    }

    @Override
    public boolean isGroupReadOnlyAccess(final AdministratorTO admin, String groupId) {
        // System and domain admins get false here because isGroupFullAccess already answers true
        // for them, so for those roles only the full-access answer holds.
        if (admin.isSysAdmin() || admin.isDomainAdmin())
            return false;

        final Integer accessLevel = admin.getAdminRights().getGroupRightsMap().get(groupId);
        return accessLevel != null && accessLevel.intValue() == AdministratorHelper.READ_ONLY_ACCESS;
    }

    @Override
    public String getLoginDomainId(final AdministratorTO admin) {
        return admin.getDomainId();
    }

    /* *************************************** SITE MANAGEMENT *********************************************************************
    * */
    /*
     * Checks if admin is allowed to do any action in site management page.
     */
    @Override
    public boolean isManageSitesAllowed(AdministratorTO admin) {
        if (admin.isSysAdmin() || admin.isDomainAdmin() )
            return true;
        return admin.getAdminRights().isManageSites();
    }
    
    /*
     * Checks if admin has full access to the site. 
     */
    @Override
    public boolean isSiteFullAccess(final AdministratorTO admin, String siteId) {
        // System admins have full access to every site. Domain admins, and limited admins holding
        // the manage-sites right, still need a stored site right of 0 for this site; any other
        // admin is refused.
        if (admin.isSysAdmin())
            return true;
        if (!(admin.isDomainAdmin() || (admin.isLimitedAdmin() && isManageSitesAllowed(admin))))
            return false;
        /* 0 - FULL ACCESS */
        return getSiteAccess(admin, siteId, 0);
    }
    
    /* 
     * Checks if admin has custom access
     */
    @Override
    public boolean isSiteCustomAccess(final AdministratorTO admin, String siteId) {
        // Only system admins are excluded; for everyone else, domain admins included, the answer
        // is whether the stored site right equals 2.
        if (admin.isSysAdmin())
            return false;
        /* 2 - CUSTOM ACCESS */
        return getSiteAccess(admin, siteId, 2);
    }
    
    
    /*
     * Checks if admin has the global server right flag set for the site.
     */
    @Override
    public boolean isManageAllServersAllowed(AdministratorTO admin, final String siteId) {
        // The answer is the site's global server right flag from the site rights map; an admin
        // with no map at all gets false.
        if (admin.isSysAdmin() || admin.isDomainAdmin()) {
            return true;
        } else {
            HashMap<String, AdministratorSiteRightsTO> siteRightsMap = admin.getAdminRights().getSiteRightsMap();
            if (siteRightsMap != null) {
                AdministratorSiteRightsTO rightsTo = siteRightsMap.get(siteId);
                return rightsTo.isGlobalServerRightFlag();
            } else
                return false;
        }
    }
    /*
     * Check if the customAdmin has Full Access on all managed servers of a site.
     */
    @Override
    public boolean isAllServersFullAccess(final AdministratorTO admin, String siteId) {
        // Full access to all servers means a global server right of 0; the read-only check below
        // looks for 2 instead.
        if (admin.isSysAdmin() || admin.isDomainAdmin()) {
            return true;
        } else {
            HashMap<String, AdministratorSiteRightsTO> siteRightsMap = admin.getAdminRights().getSiteRightsMap();
            if (siteRightsMap != null) {
                AdministratorSiteRightsTO rightsTo = siteRightsMap.get(siteId);
                return (rightsTo.getGlobalServerRight() == 0);
            } else
                return false;    
        }
    }
    /*
     * Check if the CustomAdmin has Read-Only Access on all managed servers of a site.
     */
    @Override
    public boolean isAllServersReadOnlyAccess(final AdministratorTO admin, final String siteId) {
        if (admin.isSysAdmin() || admin.isDomainAdmin())
            return false;
        else {
            HashMap<String, AdministratorSiteRightsTO> siteRightsMap = admin.getAdminRights().getSiteRightsMap();
            if (siteRightsMap != null) {
                AdministratorSiteRightsTO rightsTo = siteRightsMap.get(siteId);
                return (rightsTo.getGlobalServerRight() == 2);
            } else
                return false;
        }
    }

    /**
     * Server IDs this admin holds at level 0 for the site, with the null and empty cases described
     * at getServers.
     */
    @Override
    public ArrayList<String> getFullAccessServers(AdministratorTO admin, String siteId) {
        /* 0 - FULL ACCESS */
        return getServers(admin, siteId, 0);
    }

    @Override
    public ArrayList<String> getReadOnlyAccessServers(AdministratorTO admin, String siteId) {
        /* 2 - READ-ONLY ACCESS */
        return getServers(admin, siteId, 2);
    }

    @CacheResult(seconds = 900)
    @Override
    public SEPType getSepType() {
        // A seat with agent type 105 marks SEP and one with 151 marks SNAC; other agent types are
        // ignored. For example seats of types 151 and 105 give SEP_SNAC, only 151 gives SNAC, and
        // neither, including an empty array, gives SEP.
        PurchasedSeatCountTO[] seats = licenseDAO.retrievePurchasedSeats();
        SEPType sepType;

        boolean foundSep = false;
        boolean foundSnac = false;
        for (PurchasedSeatCountTO seat : seats) {
            int agentType = seat.getAgentType();
            if (agentType == 105)
                foundSep = true;
            else if (agentType == 151)
                foundSnac = true;
        }

        if (foundSep && foundSnac) {
            sepType = SEPType.SEP_SNAC;
        } else if (foundSnac) {
            sepType = SEPType.SNAC;
        } else {
            /*
            * If the sep type is not SEP or SNAC or SEP_SNAC, the default interpretation
            * is SEP
            */
            sepType = SEPType.SEP;
        }

        return sepType;
    }

    @Override
    public boolean isURLAllowed(URL url, AdministratorTO admin) {
        // Only the path is checked, so the host and query string do not affect the decision.
        return isURLAllowed(url.getPath(), admin);

    }

    @Override
    public boolean isURLAllowed(String urlString, AdministratorTO admin) {

        boolean isUrlAllowed = false;

        // A null path is refused before any role check.
        if (null == urlString) {
            return isUrlAllowed;
        }
        // normalize to lower case, without path parameters, dot segments or extra slashes.
        urlString = normalizePath(urlString);

        // Role decides first: a system admin may reach any path, and a domain admin any path
        // except the license web service. For a limited admin the command and client services need
        // the manage-groups right, the policy service needs the manage-policies right, the
        // LiveUpdate service is open, the license service is refused, and any other path is
        // allowed.
        if (isSysAdmin(admin)) {
            isUrlAllowed = true;
        } else if (isDomainAdmin(admin)) {
            // DomainAdmin can access all URLs except the License web service.
            if (LICENSE_WS_NORMALIZED_PATH.equals(urlString)) {
                isUrlAllowed = false;
            } else {
                isUrlAllowed = true;
            }
        } else if (COMMAND_WS_NORMALIZED_PATH.equals(urlString)) {
            isUrlAllowed = isManageGroupsAllowed(admin);
        } else if (POLICY_WS_NORMALIZED_PATH.equals(urlString)) {
            isUrlAllowed = isManagePoliciesAllowed(admin);
        } else if (CLIENT_WS_NORMALIZED_PATH.equals(urlString)) {
            isUrlAllowed = isManageGroupsAllowed(admin);
        } else if (LIVEUPDATE_WS_NORMALIZED_PATH.equals(urlString)) {
            isUrlAllowed = true;
        } else if (LICENSE_WS_NORMALIZED_PATH.equals(urlString)) {
            // see above.
            isUrlAllowed = false;
        } else {
            isUrlAllowed = true;
        }
        return isUrlAllowed;
    }
    
    /**
     * Lower-cases the path, strips each ';' parameter up to the next slash, then rebuilds it from
     * segments, dropping empty and '.' segments and letting '..' remove the previous one. For
     * example /SEPM/ws/v1/./x/../LicenseService;jsessionid=1 becomes /sepm/ws/v1/licenseservice. A
     * '..' with nothing to remove is dropped, so the result never climbs above the root, and an
     * empty result becomes /.
     */
    private static String normalizePath(String path) {
        String stripped = path.toLowerCase().replaceAll(";[^/]*", "");
        ArrayList<String> segments = new ArrayList<String>();
        for (String segment : stripped.split("/")) {
            if (segment.isEmpty() || ".".equals(segment)) {
                continue;
            }
            if ("..".equals(segment)) {
                if (!segments.isEmpty()) {
                    segments.remove(segments.size() - 1);
                }
            } else {
                segments.add(segment);
            }
        }
        StringBuilder normalized = new StringBuilder();
        for (String segment : segments) {
            normalized.append('/').append(segment);
        }
        return normalized.length() == 0 ? "/" : normalized.toString();
    }

    /**
     * Collects the server IDs whose level in this site's server rights map equals accessLevel. A
     * system admin gets null rather than a list, and an admin with no site rights map gets an
     * empty list, so callers must handle both.
     */
    private ArrayList<String> getServers(AdministratorTO admin, String siteId, int accessLevel) {
        if (admin.isSysAdmin())
            return null;
        ArrayList<String> myList = new ArrayList<String>();
        
        HashMap<String, AdministratorSiteRightsTO> siteRightsMap = admin.getAdminRights().getSiteRightsMap();
        if (siteRightsMap != null) {
            HashMap<String, Integer> serverRights = siteRightsMap.get(siteId).getServerRightsMap();
            for (Map.Entry<String, Integer> entry : serverRights.entrySet()) {
                Integer val = entry.getValue();
                // The stored Integer is unboxed to compare it against the int level.
                if (val == accessLevel) {
                    myList.add(entry.getKey());
                }
            }
            return myList;
        } else
            return new ArrayList<String>();
    }
    
    /**
     * Compares the admin's stored right for the site against the requested level; no site rights
     * map means false.
     */
    private boolean getSiteAccess(final AdministratorTO admin, String siteId, int authorizationLevel) {
        HashMap<String, AdministratorSiteRightsTO> siteRightsMap = admin.getAdminRights().getSiteRightsMap();
        if (siteRightsMap != null) {
            AdministratorSiteRightsTO rightsTo = siteRightsMap.get(siteId);
            return rightsTo.getSiteRight()==authorizationLevel;
        } else
            return false;
    }

    private boolean isCommandAllowedForAdmin(final AdministratorTO admin, CommandType commandType) {
        // Command checks are layered: system and domain admins pass, while others need the general
        // remote-command right first and then the flag for the specific command.
        if (admin.isSysAdmin() || admin.isDomainAdmin())
            return true;
        if (!isRemoteCommandAllowed(admin))
            return false;
        boolean isAllowed;
        // RUN_LU, GET_LU_STATUS and QUARANTINE have no case here, so a limited admin is refused
        // them.
        switch (commandType) {
            case SCAN:
                isAllowed = admin.getAdminRights().isScanCmd();
                break;
            case UPDATE_CONTENT:
                isAllowed = admin.getAdminRights().isUpdateContentCmd();
                break;
            case ENABLE_AP:
                isAllowed = admin.getAdminRights().isEnableAutoProtectCmd();
                break;
            case ENABLE_NTP:
                isAllowed = admin.getAdminRights().isEnableNetThreatProtectionCmd();
                break;
            case DISABLE_NTP:
                isAllowed = admin.getAdminRights().isDisableNetThreatProtectionCmd();
                break;
            case ENABLE_DOWNLOAD_INSIGHT:
                isAllowed = admin.getAdminRights().isEnableDownloadAdvisorCmd();
                break;
            case DISABLE_DOWNLOAD_INSIGHT:
                isAllowed = admin.getAdminRights().isDisableDownloadAdvisorCmd();
                break;
            case MAX_REPAIR_SCAN:
                isAllowed = admin.getAdminRights().isPowerEraserCmdEnabled();
                break;
            default:
                isAllowed = false;
        }
        return isAllowed;
    }
}
