/*
 * Converts administrator records in both directions between the stored schema objects
 * (SemAdministrator, SemAdminPrivilege, AdministratorState) and the transfer objects used by the
 * GUI. The transferToConfig overloads write data. They turn boolean rights into integer code sets
 * stored as strings, and turn group and site rights maps into schema lists. The transferToTO
 * overloads read data back. They parse those strings with isPaneAllowed, rebuild the maps, and
 * resolve inherited client group rights by walking the group tree. Both directions must use the
 * same constant for each code. Other helpers create new records, resolve domain ids, validate
 * lookups and compute remaining password lifetime.
 */
package com.lanretro.sepm.server.module.admin.administrator;

import com.lanretro.sepm.core.common.util.DateTimeUtil;
import com.lanretro.sepm.core.exception.BadFormatException;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.server.module.client.ClientGroupTreeNode;
import com.lanretro.sepm.server.module.common.data.configobject.GUIDGenerator;
import com.lanretro.sepm.server.module.common.data.configobject.IntegerSet;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AdminContext;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AdminPayload;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AdministratorState;
import com.lanretro.sepm.server.module.common.data.configobject.schema.AllowedClientGroup;
import com.lanretro.sepm.server.module.common.data.configobject.schema.DatabasePrivilege;
import com.lanretro.sepm.server.module.common.data.configobject.schema.DirectoryAuthentication;
import com.lanretro.sepm.server.module.common.data.configobject.schema.DisallowedClientGroup;
import com.lanretro.sepm.server.module.common.data.configobject.schema.EnforcerGroupPrivilege;
import com.lanretro.sepm.server.module.common.data.configobject.schema.EnforcerGroupPrivilegeSet;
import com.lanretro.sepm.server.module.common.data.configobject.schema.GroupId;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LoginConfig;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LoginNotification;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ObjReference;
import com.lanretro.sepm.server.module.common.data.configobject.schema.PrivilegeValue;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ReadOnlyClientGroup;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemAdminNotification;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemAdminPrivilege;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemAdministrator;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemDomainArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ServerPrivilege;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ServerPrivilegeSet;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SitePrivilege;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SitePrivilegeSet;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SysAdministratorArray;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SystemNotification;
import com.lanretro.sepm.server.module.common.data.configobject.schema.TempTokenToBypass2faInRestApi;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.common.util.GUIDValidator;
import com.lanretro.sepm.server.module.common.util.HashUtility;

import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * utilities for administrator
 *
 */
public class AdministratorHelper {

    /**
     * Authentication method codes stored in the administrator's optional authentication method.
     * Every reader in this class treats a null stored value as AUTH_DEFAULT, and only AUTH_DEFAULT
     * uses the password age and password hash fields.
     */
    public final static int AUTH_DEFAULT = 0;
    public final static int AUTH_SECURID = 1;
    public final static int AUTH_DIRECTORY = 2;
    public final static int AUTH_VIP = 3;
    public static final int AUTH_CERTIFICATE = 4;

    /**
     * Site right values carried in each site privilege. The site rights reader compares against
     * the literal 2, which equals CUSTOM_AUTHORIZED, to decide whether per-server and
     * per-enforcer-group rights are present.
     */
    public final static int FULL_AUTHORIZED = 0;
    public final static int NOT_AUTHORIZED = 1;
    public final static int CUSTOM_AUTHORIZED = 2;

    /**
     * Per-client-group permission levels held in group rights maps. transferAdminGroupRights files
     * each group into the allowed, disallowed or read-only list by these values and drops any
     * other value.
     */
    public final static int FULL_ACCESS = 0;
    public final static int NO_ACCESS = 1;
    public final static int READ_ONLY_ACCESS = 2;

    /**
     * Codes written into the allowed pane set. DOMAIN_ADMINISTRATOR alone marks a domain
     * administrator, and getAdminType also treats a missing pane string as a domain administrator.
     */
    public static final int DOMAIN_ADMINISTRATOR = 80;
    public static final int MANAGE_REPORTS = 16;
    public static final int MANAGE_GROUPS = 48;
    public static final int MANAGE_SITES = 64;
    public static final int MANAGE_POLICIES = 32;
    /**
     * Codes 33 to 40 go into the disallowed feature set, not the pane set.
     * ALLOW_LOCATION_SPECIFIC_POLICY_EDITING is present when editing is allowed, while each
     * DISALLOW code is present when its policy right is off.
     */
    public static final int ALLOW_LOCATION_SPECIFIC_POLICY_EDITING = 33;
    public static final int DISALLOW_MANAGE_AV_POLICY = 34;
    public static final int DISALLOW_MANAGE_FIREWALL_POLICY = 35;
    public static final int DISALLOW_MANAGE_IP_POLICY = 36;
    public static final int DISALLOW_MANAGE_ADC_POLICY = 37;
    public static final int DISALLOW_MANAGE_LU_POLICY = 38;
    public static final int DISALLOW_MANAGE_EXCEPTIONS_POLICY = 39;
    public static final int DISALLOW_MANAGE_HI_POLICY = 40;

    /**
     * Remote command codes. Each is added to the disallowed command set when its command right is
     * off, and read back negated. DISALLOW_POWER_ERASER_SCAN_CMD follows the same path despite its
     * larger value.
     */
    public static final int DISALLOW_SCAN_CMD = 241;
    public static final int DISALLOW_UPDATE_CONTENT_CMD = 242;
    public static final int DISALLOW_RESTART_CLIENT_GROUPS_CMD = 244;
    public static final int DISALLOW_ENABLE_AUTO_PROTECT_CMD = 245;
    public static final int DISALLOW_ENABLE_NETWORK_THREAT_PROTECTION_CMD = 246;
    public static final int DISALLOW_DISABLE_NETWORK_THREAT_PROTECTION_CMD = 247;
    public static final int DISALLOW_DELETE_FROM_QUARANTINE_CMD = 248;
    public static final int DISALLOW_ENABLE_DOWNLOAD_ADVISOR_CMD = 249;
    public static final int DISALLOW_DISABLE_DOWNLOAD_ADVISOR_CMD = 250;
    public final static int DISALLOW_POWER_ERASER_SCAN_CMD = 3856;

    /**
     * Stored password age meaning no expiry. The expiry readers map it to passwordExpires false,
     * and getPasswordEffectiveDuration treats any negative age as unlimited.
     */
    public final static int PASSWORD_NEVER_EXPIRES = -1;
    public final static int DEFAULT_LOCK_TIME = 0;

    /**
     * Used only by isPaneAllowed, to record a code string that could not be parsed either way.
     */
    private static Logger logger = LoggerFactory.getLogger(AdministratorHelper.class.getName());

    /**
     * A system administrator gets the ids of every domain from the DAO; anyone else gets only the
     * domain id held on the transfer object. The set removes duplicate ids.
     */
    public static Set<String> getDomainIdsForAdmin(AdministratorTO administratorTO, AdministratorDAO adminDAO) throws DAOException {
        Set<String> domainIds = new HashSet();

        if (administratorTO.isSysAdmin()) {
            SemDomainArray semDomainArrary = adminDAO.getAllDomains();
            domainIds.addAll(getDomainIdsFromDomainArray(semDomainArrary));
        } else {
            domainIds.add(administratorTO.getDomainId());
        }

        return domainIds;
    }

    /**
     * Returns an empty list for a null array so callers can iterate without a check. Ids keep the
     * order of the array's references.
     */
    public static List<String> getDomainIdsFromDomainArray(SemDomainArray domainArray) {
        List<String> domainIdList = new ArrayList();
        if (null == domainArray) {
            return domainIdList;
        }

        for (ObjReference objRef : domainArray.getObjReference()) {
            domainIdList.add(objRef.getTargetId());
        }
        return domainIdList;
    }

    /**
     * Derives the type from where the record sits in the config tree. It returns 1 under the
     * system administrator array. It returns 2 under an admin context whose privilege has no pane
     * string, or a pane set containing DOMAIN_ADMINISTRATOR. Everything else gets 3: a null
     * record, another parent, a missing privilege, or panes lacking that code. For example, an
     * admin context whose panes hold only MANAGE_REPORTS yields 3.
     */
    public static int getAdminType(SemAdministrator semAdmin) {
        int adminType = 3;
        if (semAdmin != null) {
            if (semAdmin.getParent() instanceof SysAdministratorArray) {
                adminType = 1;
            } else if (semAdmin.getParent() instanceof AdminContext) {
                SemAdminPrivilege privilege = ((AdminContext) semAdmin.getParent()).getSemAdminPrivilege();
                if (privilege != null) {
                    // A null pane string is checked first, so a privilege that was never given
                    // panes still counts as a domain administrator.
                    if (privilege.getOptAllowedPane() == null
                            || isPaneAllowed(privilege.getOptAllowedPane(), AdministratorHelper.DOMAIN_ADMINISTRATOR)) {
                        adminType = 2;
                    }
                }
            }
        }
        return adminType;
    }

    /**
     * Same as the one-argument form, then stamps the caller's domain id, which the record itself
     * does not carry.
     */
    public static AdministratorTO transferViewOnlyAttributesToTO(SemAdministrator semAdmin, String domainId) {
        AdministratorTO adminTO = transferViewOnlyAttributesToTO(semAdmin);
        adminTO.setDomainId(domainId);
        return adminTO;
    }

    /**
     * Copies identity, type, creation time, enablement and lockout settings. It expects the admin
     * payload to carry a login config, which transferToConfig creates when missing. Password
     * expiry is filled in only for the default method; for other methods the expiry fields keep
     * the transfer object's defaults.
     */
    public static AdministratorTO transferViewOnlyAttributesToTO(SemAdministrator semAdmin) {
        AdministratorTO adminTO = new AdministratorTO();
        adminTO.setId(semAdmin.getId());
        adminTO.setUserName(semAdmin.getName());
        adminTO.setFullName(semAdmin.getOptFullName());
        adminTO.setEmailAddress(semAdmin.getOptEmailAddress());
        adminTO.setAdminType(getAdminType(semAdmin));
        // The stored creation time is epoch milliseconds, which is what the Date constructor
        // takes.
        adminTO.setCreationTime(new Date(semAdmin.getCreationTime()));

        int authMethod = semAdmin.getOptAuthenticationMethod() == null ? AdministratorHelper.AUTH_DEFAULT : semAdmin.getOptAuthenticationMethod();
        adminTO.setAuthenticationMethod(authMethod);
        // A missing enable flag counts as enabled.
        adminTO.setEnabled(semAdmin.getOptEnable() == null ? true : semAdmin.getOptEnable());

        transferLockoutSettingsFromSemAdmin(semAdmin, adminTO);

        if (AdministratorHelper.AUTH_DEFAULT == authMethod) {
            Integer pwdExpDays = semAdmin.getOptPasswordAge();

            // A null age and PASSWORD_NEVER_EXPIRES both mean no expiry. Any other value, e.g. 90,
            // becomes passwordExpires true with "90" days.
            if (pwdExpDays != null && pwdExpDays != PASSWORD_NEVER_EXPIRES) {
                adminTO.setPasswordExpires(true);
                adminTO.setPasswordExpireDays(String.valueOf(pwdExpDays));
            } else {
                adminTO.setPasswordExpires(false);
            }
        }
        return adminTO;
    }

    /**
     * Builds the runtime state record for a newly created administrator: a fresh GUID, the owner
     * link, zeroed counters and timestamps, unlocked and offline.
     */
    public static AdministratorState initializeAdminState(String adminId) {
        AdministratorState state = new AdministratorState();
        state.setId(GUIDGenerator.generateGUIDAsString());
        state.setOwnerId(adminId);
        state.setOptFailedLoginAttemptNumber(0);
        state.setOptLastLoginTime(0L);
        state.setOptLastLogoffTime(0L);
        state.setOptLockStatus(AdministratorState.UNLOCKED);
        state.setOptLockTime(0L);
        state.setOptOnlineStatus(AdministratorState.OFFLINE);
        // Recording now as the last password change starts the age clock that
        // getPasswordEffectiveDuration measures from. A value of 0 there would make that method
        // return null.
        state.setOptLastPasswordChangeTime(DateTimeUtil.getServerTime());
        return state;
    }

    /**
     * Creates a new administrator record with a fresh GUID, the current server time as creation
     * time, and a payload whose login and system notifications start enabled. Name, authentication
     * method and login config are left for transferToConfig.
     */
    public static SemAdministrator initializeSemAdministrator() {
        SemAdministrator semAdmin = new SemAdministrator();
        semAdmin.setId(GUIDGenerator.generateGUIDAsString());
        semAdmin.setCreationTime(DateTimeUtil.getServerTime());

        AdminPayload adminPayload = new AdminPayload();
        semAdmin.setAdminPayload(adminPayload);

        SemAdminNotification semAdminNotification = new SemAdminNotification();
        adminPayload.setOptSemAdminNotification(semAdminNotification);

        LoginNotification loginNotification = new LoginNotification();
        loginNotification.setOptEnabled(true);
        loginNotification.setOptMonitorAllDomains(true);
        semAdminNotification.setOptLoginNotification(loginNotification);

        // Comma-separated event list stored as-is as the system notification event list of every
        // new administrator.
        String sysEventAll = "0x101,0x102,0x103,0x104,0x105,0x106,0x107,0x108,0x109,0x10a,0x10b,0x10c,0x10d,0x10f," +
            "0x200,0x302,0x303,0x305,0x306,0x307,0x309,0x30c,0x30d,0x401,0x402,0x403,0x404,0x405,0x406,0x501,0x502,0x503,0x504,0x505";

        SystemNotification systemNotification = new SystemNotification();
        systemNotification.setOptEnabled(true);
        systemNotification.setEventList(sysEventAll);
        semAdminNotification.setOptSystemNotification(systemNotification);

        semAdminNotification.setOptAllAlertUseSameGroup(true);
        return semAdmin;
    }

    /**
     * Writes GUI-edited identity, authentication and lockout fields into the given record. Most
     * optional fields are only overwritten, not cleared; the exception is the directory
     * authentication, which the default method removes.
     */
    public static void transferToConfig(AdministratorTO adminTO, SemAdministrator semAdmin) {
        // transfer basic info
        semAdmin.setName(adminTO.getUserName());
        semAdmin.setOptFullName(adminTO.getFullName());
        semAdmin.setOptEmailAddress(adminTO.getEmailAddress());
        semAdmin.setOptEnable(adminTO.isEnabled());
        // A blank refresh token leaves any stored token in place rather than erasing it.
        String saepRefreshToken = adminTO.getSaepRefreshToken();
        if (!StringUtils.isBlank(saepRefreshToken)) {
            semAdmin.setOptSAEPRefreshToken(saepRefreshToken);
        }
        // transfer authentication info
        int authMethod = adminTO.getAuthenticationMethod();
        semAdmin.setOptAuthenticationMethod(authMethod);
        if (AdministratorHelper.AUTH_DEFAULT == authMethod) {
            if (adminTO.isPasswordExpires()) {
                // Expiry days arrive as text. A non-numeric value makes parseInt throw
                // NumberFormatException, so nothing after this point is written.
                semAdmin.setOptPasswordAge(Integer.parseInt(adminTO.getPasswordExpireDays()));
            } else {
                semAdmin.setOptPasswordAge(PASSWORD_NEVER_EXPIRES);
            }

            // A blank password field means keep the current password, so the stored hash changes
            // only when a new password is supplied.
            if (!StringUtils.isBlank(adminTO.getPassword())) {
                String hash = HashUtility.getPKDBF2Hash(adminTO.getPassword());
                semAdmin.setOptPasswordHash(hash);
            }
            // Switching to default authentication drops any directory binding. SecurID, VIP and
            // certificate methods reach neither branch, so an existing directory binding stays as
            // it was.
            semAdmin.setOptDirectoryAuthentication(null);
        } else if (AdministratorHelper.AUTH_DIRECTORY == authMethod) {
            // Each save with the directory method replaces the binding with a new object built
            // from the transfer object's server and account name.
            DirectoryAuthentication dirAuthentication = new DirectoryAuthentication();
            dirAuthentication.setOptServer(adminTO.getDirectoryServer());
            dirAuthentication.setOptAccountName(adminTO.getDirSrvAcctName());
            semAdmin.setOptDirectoryAuthentication(dirAuthentication);
        }

        // For these methods the REST bypass token is only updated on an existing token object.
        // This method never creates one, so the transfer object's token is ignored when none is
        // stored.
        if (AdministratorHelper.AUTH_SECURID == authMethod ||
                AdministratorHelper.AUTH_VIP == authMethod ||
                AdministratorHelper.AUTH_CERTIFICATE == authMethod ||
                AdministratorHelper.AUTH_DIRECTORY == authMethod) {

            TempTokenToBypass2faInRestApi token = semAdmin.getOptTempTokenToBypass2faInRestApi();
            if (token != null) {
                token.setTokenForApi(adminTO.getTempTokenToBypass2fa());
            }
        }

        // Transfer account related info.
        LoginConfig loginConfig = semAdmin.getAdminPayload().getOptLoginConfig();
        // Creating the login config here lets transferToTO and transferLockoutSettingsFromSemAdmin
        // read it later without meeting a null.
        if (loginConfig == null) {
            loginConfig = new LoginConfig();
            semAdmin.getAdminPayload().setOptLoginConfig(loginConfig);
        }
        loginConfig.setOptLockAccountUponAlert(adminTO.isLockAccount());
        loginConfig.setOptAttemptThresholdBeforeAlert(Integer.parseInt(adminTO.getLoginAttemptThreshold()));
        // The GUI gives lock time in minutes and the record stores seconds, e.g. "15" becomes 900;
        // readers divide by 60 to get minutes back. Both threshold strings must be integers or
        // parseInt throws.
        loginConfig.setOptLockTime(Integer.parseInt(adminTO.getLockTimeThreshold()) * 60);
        loginConfig.setOptEnableEmailAlertWhenFailure(adminTO.isNotifyLockedState());

    }


    /**
     * Transfer TO to SemAdminPrivilege
     * @param adminTO  TO transfered from GUI
     * @param semAdminPrivilege SemAdminPrivilege to update
     */
    public static void transferToConfig(AdministratorTO adminTO, SemAdminPrivilege semAdminPrivilege) {
        // The pane set is rebuilt from scratch on each call, so a right cleared in the GUI
        // disappears from storage. The command and feature strings are written only for limited
        // administrators; other types keep whatever strings they already had.
        AdministratorRightsTO adminRights = adminTO.getAdminRights();

        IntegerSet allowedPaneSet = new IntegerSet();
        IntegerSet disallowedFeatureSet = new IntegerSet();

        // A domain administrator's pane set is just DOMAIN_ADMINISTRATOR; the individual manage
        // flags are ignored in that case.
        if (adminTO.isDomainAdmin()) {
            // Domain Adminstrator
            allowedPaneSet.add(DOMAIN_ADMINISTRATOR);
        } else {
            // Limited Administrator
            if (adminRights.isManageReports()) {
                allowedPaneSet.add(MANAGE_REPORTS);
            }

            if (adminRights.isManageGroups()) {
                allowedPaneSet.add(MANAGE_GROUPS);
            }

            if (adminRights.isManageSites()) {
                allowedPaneSet.add(MANAGE_SITES);
            }

            if (adminRights.isManagePolicies()) {
                allowedPaneSet.add(MANAGE_POLICIES);
            }

            // Allowing location-specific editing adds a code to the disallowed feature set.
            // transferToTO reads the same code from that set as allowed, so the set mixes one
            // allow flag with the deny flags.
            if (adminRights.isAllowPolicyEditing()) {
                disallowedFeatureSet.add(ALLOW_LOCATION_SPECIFIC_POLICY_EDITING);
            }
        }

        semAdminPrivilege.setOptAllowedPane(allowedPaneSet.toString());
        // The allowed legacy domain is written for every administrator type. The other restriction
        // strings below are written only for limited administrators.
        semAdminPrivilege.setOptAllowedLegacyDomain(adminRights.getRrServerGroups());

        if (adminTO.isLimitedAdmin()) {
            semAdminPrivilege.setOptAllowedComputer(adminRights.getRrComputers());
            semAdminPrivilege.setOptAllowedIP(adminRights.getRrIpAddresses());
            semAdminPrivilege.setOptAllowedLegacyGroup(adminRights.getRrClientGroups());
            semAdminPrivilege.setOptAllowedLegacyServer(adminRights.getRrParentServers());

        	// Each command right that is switched off contributes its DISALLOW code. An
        	// administrator with all ten command rights on therefore gets an empty set.
        	IntegerSet disallowedCmdSet = transferAdminCmdRights(adminRights);

            semAdminPrivilege.setOptDisallowedCommand(disallowedCmdSet.toString());

        	transferAdminPolicyRights(disallowedFeatureSet, adminRights);
            semAdminPrivilege.setOptDisallowedFeature(disallowedFeatureSet.toString());

        }

        // Limited administrators get their per-group rights split into allowed, disallowed and
        // read-only lists. Other types get an empty allowed list, and their disallowed and
        // read-only lists are left untouched.
        if (adminTO.isLimitedAdmin()) {
            HashMap<String, Integer> groupRightsMap = adminRights.getGroupRightsMap();
            transferAdminGroupRights(groupRightsMap, semAdminPrivilege);
        } else {
            semAdminPrivilege.setAllowedClientGroup(new AllowedClientGroup());
        }

        // Site rights are written for every administrator type; a null site rights map stores a
        // null set.
        SitePrivilegeSet sitePrivilegeSet = transferAdminSiteRights(adminRights.getSiteRightsMap());
        semAdminPrivilege.setOptSitePrivilegeSet(sitePrivilegeSet);
    }

    /**
     * Transfer SemAdministrator to AdministratorTO
     * @param semAdmin Admin DO transfered from dao
     * @param clientGroupsTree client group tree
     * @return AdministratorTO AdministratorTO
     */
    public static AdministratorTO transferToTO(SemAdministrator semAdmin, ClientGroupTreeNode clientGroupsTree) {
        AdministratorTO adminTO = transferViewOnlyAttributesToTO(semAdmin);
        adminTO.setAdminType(getAdminType(semAdmin));
        // Type and enabled flag are set again with the same rules transferViewOnlyAttributesToTO
        // has already applied.
        adminTO.setEnabled(semAdmin.getOptEnable() == null ? true : semAdmin.getOptEnable().booleanValue());

        if (adminTO.isDomainAdmin() || adminTO.isLimitedAdmin()) {
            // The cast relies on these administrator types having an admin context as their
            // parent.
            SemAdminPrivilege adminPrivilege = ((AdminContext) semAdmin.getParent()).getSemAdminPrivilege();
            if (adminPrivilege != null) {
                AdministratorRightsTO adminRights = new AdministratorRightsTO();

                // Legacy domains and site rights are read for both domain and limited
                // administrators, mirroring transferToConfig, which writes both for every type.
                adminRights.setRrServerGroups(adminPrivilege.getOptAllowedLegacyDomain());
                SitePrivilegeSet sitePrivilegeSet = adminPrivilege.getOptSitePrivilegeSet();

                if (sitePrivilegeSet != null) {
                    Vector<SitePrivilege> sitePrivileges = sitePrivilegeSet.getSitePrivilege();
                    HashMap<String, AdministratorSiteRightsTO> siteRightsMap = transferAdminSiteRights(sitePrivileges);
                    adminRights.setSiteRightsMap(siteRightsMap);
                }

                // Pane, command and feature strings are parsed only for limited administrators. A
                // domain administrator's rights object carries just legacy domains and site
                // rights.
                if (adminTO.isLimitedAdmin()) {
                    String strAllowedPanes = adminPrivilege.getOptAllowedPane();
                    adminRights.setManageReports(isPaneAllowed(strAllowedPanes, MANAGE_REPORTS));
                    adminRights.setManageGroups(isPaneAllowed(strAllowedPanes, MANAGE_GROUPS));
                    adminRights.setManageSites(isPaneAllowed(strAllowedPanes, MANAGE_SITES));
                    adminRights.setManagePolicies(isPaneAllowed(strAllowedPanes, MANAGE_POLICIES));
                    adminRights.setAllowPolicyEditing(isPaneAllowed(adminPrivilege.getOptDisallowedCommand(),
                            ALLOW_LOCATION_SPECIFIC_POLICY_EDITING));

                    // An unset value falls back to the schema default.
                    adminRights.setAllowReadOnlyRunCommands(adminPrivilege.getOptAllowReadOnlyRunCommands() != null ?
                            adminPrivilege.getOptAllowReadOnlyRunCommands() : adminPrivilege.getDefAllowReadOnlyRunCommands());

                    // A stored "*" is shown as an empty field, so the GUI never displays the
                    // wildcard. transferToConfig writes the field back exactly as the transfer
                    // object holds it.
                    adminRights.setRrComputers("*".equals(adminPrivilege.getOptAllowedComputer()) ?
                            "" : adminPrivilege.getOptAllowedComputer());
                    adminRights.setRrIpAddresses("*".equals(adminPrivilege.getOptAllowedIP()) ? "" :
                            adminPrivilege.getOptAllowedIP());
                    adminRights.setRrClientGroups("*".equals(adminPrivilege.getOptAllowedLegacyGroup()) ? ""
                            : adminPrivilege.getOptAllowedLegacyGroup());

                    adminRights.setRrParentServers("*".equals(adminPrivilege.getOptAllowedLegacyServer()) ? ""
                            : adminPrivilege.getOptAllowedLegacyServer());

                    // Group rights need the tree to expand inheritance, so they are built only
                    // when the manage groups right is set; otherwise the rights object carries no
                    // group map.
                    if (adminRights.isManageGroups()) {
                        HashMap<String, Integer> groupRightsMap = transferAdminGroupRights(adminPrivilege, clientGroupsTree);
                        adminRights.setGroupRightsMap(groupRightsMap);
                    }

                    //remote commands on computers
                    String disallowedCmds = adminPrivilege.getOptDisallowedCommand();
                    // Commands are stored as denials, so each right is the negation of its code's
                    // presence. With a blank or unparsable string, every command reads as allowed.
                    adminRights.setScanCmd(!isPaneAllowed(disallowedCmds, DISALLOW_SCAN_CMD));

                    adminRights.setPowerEraserCmdEnabled(!isPaneAllowed(disallowedCmds, DISALLOW_POWER_ERASER_SCAN_CMD));

                    adminRights.setUpdateContentCmd(!isPaneAllowed(disallowedCmds, DISALLOW_UPDATE_CONTENT_CMD));

                    adminRights.setRestartClientCompsCmd(!isPaneAllowed(disallowedCmds, DISALLOW_RESTART_CLIENT_GROUPS_CMD));

                    adminRights.setEnableAutoProtectCmd(!isPaneAllowed(disallowedCmds, DISALLOW_ENABLE_AUTO_PROTECT_CMD));

                    adminRights.setEnableNetThreatProtectionCmd(!isPaneAllowed(disallowedCmds, DISALLOW_ENABLE_NETWORK_THREAT_PROTECTION_CMD));

                    adminRights.setDisableNetThreatProtectionCmd(!isPaneAllowed(disallowedCmds, DISALLOW_DISABLE_NETWORK_THREAT_PROTECTION_CMD));

                    adminRights.setDeleteFromQuarantineCmd(!isPaneAllowed(disallowedCmds, DISALLOW_DELETE_FROM_QUARANTINE_CMD));

                    adminRights.setEnableDownloadAdvisorCmd(!isPaneAllowed(disallowedCmds, DISALLOW_ENABLE_DOWNLOAD_ADVISOR_CMD));

                    adminRights.setDisableDownloadAdvisorCmd(!isPaneAllowed(disallowedCmds, DISALLOW_DISABLE_DOWNLOAD_ADVISOR_CMD));

                    // The summary flag is only raised here. It is true when at least one of the
                    // ten command rights is on, and keeps its default otherwise.
                    if (adminRights.isScanCmd() || adminRights.isUpdateContentCmd()
                            || adminRights.isRestartClientCompsCmd() || adminRights.isEnableAutoProtectCmd()
                            || adminRights.isEnableNetThreatProtectionCmd() || adminRights.isDisableNetThreatProtectionCmd()
                            || adminRights.isDeleteFromQuarantineCmd() || adminRights.isEnableDownloadAdvisorCmd()
                            || adminRights.isDisableDownloadAdvisorCmd() || adminRights.isPowerEraserCmdEnabled()) {
                        adminRights.setManageRemoteCmds(true);
                    }

                    // Reads the allow-editing code and the seven policy deny codes from the
                    // disallowed feature set, mirroring transferAdminPolicyRights and the editing
                    // branch of transferToConfig.
                    String disallowedFeatures = adminPrivilege.getOptDisallowedFeature();
                    adminRights.setAllowPolicyEditing(isPaneAllowed(disallowedFeatures, ALLOW_LOCATION_SPECIFIC_POLICY_EDITING));
                    adminRights.setManageAVPolicy(!isPaneAllowed(disallowedFeatures, DISALLOW_MANAGE_AV_POLICY));
                    adminRights.setManageFirewallPolicy(!isPaneAllowed(disallowedFeatures, DISALLOW_MANAGE_FIREWALL_POLICY));
                    adminRights.setManageIPPolicy(!isPaneAllowed(disallowedFeatures, DISALLOW_MANAGE_IP_POLICY));
                    adminRights.setManageADCPolicy(!isPaneAllowed(disallowedFeatures, DISALLOW_MANAGE_ADC_POLICY));
                    adminRights.setManageLUPolicy(!isPaneAllowed(disallowedFeatures, DISALLOW_MANAGE_LU_POLICY));
                    adminRights.setManageExceptionPolicy(!isPaneAllowed(disallowedFeatures, DISALLOW_MANAGE_EXCEPTIONS_POLICY));
                    adminRights.setManageHIPolicy(!isPaneAllowed(disallowedFeatures, DISALLOW_MANAGE_HI_POLICY));
                }

                adminTO.setAdminRights(adminRights);

            }
        }

        // A null method means default authentication, matching transferViewOnlyAttributesToTO. The
        // value is boxed here, and the null case is already replaced before the int comparisons
        // below unbox it.
        Integer authMethod = semAdmin.getOptAuthenticationMethod() == null ?
                Integer.valueOf(AdministratorHelper.AUTH_DEFAULT) : semAdmin.getOptAuthenticationMethod();

        adminTO.setAuthenticationMethod(authMethod);

        if (AdministratorHelper.AUTH_DEFAULT == authMethod) {
            Integer pwdExpDays = semAdmin.getOptPasswordAge();

            if (pwdExpDays != null && pwdExpDays != PASSWORD_NEVER_EXPIRES) {
                adminTO.setPasswordExpires(true);
                adminTO.setPasswordExpireDays(String.valueOf(pwdExpDays));
            } else {
                adminTO.setPasswordExpires(false);
            }
        } else if (AdministratorHelper.AUTH_DIRECTORY == authMethod) {
            // A directory-method record is expected to carry its directory authentication object,
            // which transferToConfig creates whenever it stores that method.
            adminTO.setDirectoryServer(semAdmin.getOptDirectoryAuthentication().getOptServer());
            adminTO.setDirSrvAcctName(semAdmin.getOptDirectoryAuthentication().getOptAccountName());
        }

        if (AdministratorHelper.AUTH_SECURID == authMethod ||
                AdministratorHelper.AUTH_VIP == authMethod ||
                AdministratorHelper.AUTH_CERTIFICATE == authMethod ||
                AdministratorHelper.AUTH_DIRECTORY == authMethod) {

            // When a token object exists, both the token and the IP address tied to it are copied
            // for the GUI.
            TempTokenToBypass2faInRestApi token = semAdmin.getOptTempTokenToBypass2faInRestApi();
            if (token != null) {
                adminTO.setTempTokenToBypass2fa(token.getTokenForApi());
                adminTO.setTempTokenIPAddress(token.getIpAddress());
            }
        }

        // transfer account info
        LoginConfig loginConfig = semAdmin.getAdminPayload().getOptLoginConfig();

        // Same lockout mapping as transferLockoutSettingsFromSemAdmin. Null flags read as false,
        // and null thresholds fall back to schema defaults. Lock time seconds are divided by 60
        // with integer division, so 90 seconds shows as 1 minute.
        adminTO.setLockAccount(loginConfig.getOptLockAccountUponAlert() == null ?
                false : loginConfig.getOptLockAccountUponAlert().booleanValue());
        adminTO.setLoginAttemptThreshold(loginConfig.getOptAttemptThresholdBeforeAlert() == null ?
                loginConfig.getDefAttemptThresholdBeforeAlert().toString() :
                loginConfig.getOptAttemptThresholdBeforeAlert().toString());
        adminTO.setLockTimeThreshold(loginConfig.getOptLockTime() == null ?
                String.valueOf(loginConfig.getDefLockTime() / 60) :
                String.valueOf(loginConfig.getOptLockTime() / 60));

        adminTO.setNotifyLockedState(loginConfig.getOptEnableEmailAlertWhenFailure() == null ?
                false : loginConfig.getOptEnableEmailAlertWhenFailure().booleanValue());

        return adminTO;
    }

    /**
     * Transfer SemAdministrator and AdministratorState to AdministratorStateTO
     * @param semAdmin for password expire Time
     * @param adminState for other attributes
     * @param lockStatus from entity object lock.
     * @return AdministratorStateTO
     */
    public static AdministratorStateTO transferToTO(SemAdministrator semAdmin,
            AdministratorState adminState, boolean lockStatus) {
        // The lock flag comes from the caller's entity lock parameter, not from the state record's
        // own lock status field. A missing online status reads as OFFLINE and a missing failed
        // count as 0; null timestamps leave the Date fields unset.
        AdministratorStateTO adminStateTO = new AdministratorStateTO();
        if (adminState != null) {
            if (adminState.getOptOnlineStatus() == null) {
                adminStateTO.setOnlineStatus(AdministratorState.OFFLINE);
            } else {
                adminStateTO.setOnlineStatus(adminState.getOptOnlineStatus());
            }
            adminStateTO.setLockStatus(lockStatus);
            Long lockTime = adminState.getOptLockTime();
            if (lockTime != null) {
                // Stored times are epoch milliseconds. A stored 0, as written by
                // initializeAdminState, still becomes a Date at the epoch rather than staying
                // unset.
                adminStateTO.setLockTime(new Date(lockTime));
            }
            adminStateTO.setLastLoginIP(adminState.getOptLastLoginIpAddress());
            Long lastLoginTime = adminState.getOptLastLoginTime();

            if (lastLoginTime != null) {
                adminStateTO.setLastLoginTime(new Date(lastLoginTime));
            }

            Long lastLogoffTime = adminState.getOptLastLogoffTime();

            if (lastLogoffTime != null) {
                adminStateTO.setLastLogoutTime(new Date(lastLogoffTime));
            }
            Integer failedLoginAttempts = adminState.getOptFailedLoginAttemptNumber();
            if (failedLoginAttempts == null) {
                adminStateTO.setNumLoginAttemptsFailed(0);
            } else {
                adminStateTO.setNumLoginAttemptsFailed(adminState.getOptFailedLoginAttemptNumber());
            }

            Long pwdChangeTime = adminState.getOptLastPasswordChangeTime();
            if (pwdChangeTime != null) {
                adminStateTO.setLastPwdChangeTime(new Date(pwdChangeTime));
            }
        }

        // No remaining lifetime is reported for SecurID or directory logins, or when the stored or
        // default password age is negative. Otherwise the remaining milliseconds come from
        // getPasswordEffectiveDuration, which reads adminState directly, so adminState must be
        // non-null on that path.
        if (semAdmin != null) {
            Integer authMethod =  semAdmin.getOptAuthenticationMethod();
            if (SemAdministrator.SECURID.equals(authMethod) || SemAdministrator.DIRECTORY.equals(authMethod)
                    || (semAdmin.getOptPasswordAge() != null && semAdmin.getOptPasswordAge().intValue() < 0)
                    || (semAdmin.getDefPasswordAge() != null && semAdmin.getDefPasswordAge().intValue() < 0)) {
                adminStateTO.setPwdEffectiveTime(null);
            } else {
                adminStateTO.setPwdEffectiveTime(getPasswordEffectiveDuration(semAdmin, adminState));
            }
        }
        return adminStateTO;
    }

    /**
     * Validates administrator is exist or not, if not exist, thrown invalidargument exception
     * @param adminId administrator id
     * @param domainId  domain Id
     * @param adminDAO  administrator dao
     * @return SemAdministrator  found SemAdministrator
     * @throws DAOException If error occurs when getting sem admin
     * @throws com.lanretro.sepm.core.exception.InvalidArgumentException if administrator id does not valid, but does not throw ServiceException
     * @throws InvalidArgumentServiceException if administrator id does not valid
     */
    public static SemAdministrator validateAdmin(String adminId, String domainId, AdministratorDAO adminDAO)
            throws DAOException, InvalidArgumentException, InvalidArgumentServiceException {
        // The id format is checked before any DAO call, so a malformed id fails without a lookup.
        GUIDValidator.validateGUID(adminId);
        SemAdministrator semAdmin = adminDAO.getSemAdminById(adminId, domainId);
        if (semAdmin == null) {
            // A well-formed id that matches no administrator in the given domain is reported under
            // the invalid-argument message key.
            throw new InvalidArgumentException("error.client.command.invalidArgument");
        }
        return semAdmin;
    }

    /**
     * Transfers lockout settings from semadmin to to
     * @param semAdmin SemAdministrator
     * @param adminTO  admin to
     * @return AdministratorTO
     */
    public static AdministratorTO transferLockoutSettingsFromSemAdmin(SemAdministrator semAdmin, AdministratorTO adminTO) {
        // Expects a non-null login config on the payload, as transferToConfig ensures. Null flags
        // read as false, null thresholds use the schema defaults, and the stored seconds are shown
        // as whole minutes.
        LoginConfig loginConfig = semAdmin.getAdminPayload().getOptLoginConfig();
        adminTO.setLockAccount(loginConfig.getOptLockAccountUponAlert() == null ?
                false : loginConfig.getOptLockAccountUponAlert());
        adminTO.setLoginAttemptThreshold(loginConfig.getOptAttemptThresholdBeforeAlert() == null ?
                loginConfig.getDefAttemptThresholdBeforeAlert().toString() :
                loginConfig.getOptAttemptThresholdBeforeAlert().toString());
        adminTO.setLockTimeThreshold(loginConfig.getOptLockTime() == null ?
                String.valueOf(loginConfig.getDefLockTime() / 60) :
                String.valueOf(loginConfig.getOptLockTime() / 60));
        adminTO.setNotifyLockedState(loginConfig.getOptEnableEmailAlertWhenFailure() == null ?
                false : loginConfig.getOptEnableEmailAlertWhenFailure());
        return adminTO;
    }

    /**
     * Calculates and retrieves the remaining password effective duration for a given administrator,
     * using the last password change time and the password age.
     *
     * A return value of {@code null} means the password has expired or the last password change time is unknown.
     * A negative password age means the password never expires.
     *
     * @param semAdmin SemAdministrator
     * @param adminState AdministratorState
     * @return password effective duration for a given administrator, in millisecond.
     */
    public static Long getPasswordEffectiveDuration(SemAdministrator semAdmin, AdministratorState adminState) {
        // -1 marks "no known change time". It survives to the end only when no change time above 0
        // is stored, and the negative value then yields null.
        long elapsedTime = -1L;
        long time = 0L;
        if (adminState.getOptLastPasswordChangeTime() != null) {
            time = adminState.getOptLastPasswordChangeTime();
        }
        // A change time of 0 is treated as unknown rather than as a change at the epoch.
        if (time >= 1) {
            elapsedTime = DateTimeUtil.getServerTime() - time;
        }

        long pwdAge = 0L;
        Integer pwdAgeDays = semAdmin.getOptPasswordAge();
        if (pwdAgeDays != null) {
            if (pwdAgeDays.intValue() >= 0) {
                // Converts days to milliseconds. The long literal keeps the product in long; e.g.
                // 90 days is 7,776,000,000 ms, beyond int range.
                pwdAge = pwdAgeDays.intValue() * 86400000L;
            } else {
                // A negative age means no expiry, so the remaining time stays close to
                // Long.MAX_VALUE instead of going negative.
                pwdAge = Long.MAX_VALUE;
            }
        } else {
            //pwdAge should be long, default value is 60(days);
            int defaultPwdAgeDays = 60;
            // A missing age uses 60 days. Example: a change 10 days ago gives 60*86400000 -
            // 10*86400000 = 4,320,000,000 ms, which is 50 days left.
            pwdAge = defaultPwdAgeDays * 86400000L;
        }
        // Only a positive elapsed time is subtracted. If the change time equals the current server
        // time, the elapsed 0 is returned unchanged.
        if (elapsedTime >= 1) {
            elapsedTime = pwdAge - elapsedTime;
        }

        //always positive, and better to show 0 for GUI
        if (elapsedTime < 0) {
            return null;
        }
        return elapsedTime;
    }


    /**
     * Sets sites rights for all sites related to the admin
     * @param sitePrivileges sitePrivileges
     * @return HashMap<String, AdministratorSiteRightsTO>  siteRightsMap
     */
    public static HashMap<String, AdministratorSiteRightsTO> transferAdminSiteRights (
        Vector<SitePrivilege> sitePrivileges) {

        // Builds one site rights transfer object per non-null privilege, keyed by site id; a later
        // privilege with the same site id replaces an earlier one.
        HashMap<String, AdministratorSiteRightsTO> siteRightsMap = new HashMap<String, AdministratorSiteRightsTO>();
        int sitePrivilegesSize = sitePrivileges.size();
        int siteRight = 1;

        for (int i = 0; i < sitePrivilegesSize; i++) {

            SitePrivilege sitePrivilege = sitePrivileges.get(i);

            if (sitePrivilege != null) {

                AdministratorSiteRightsTO adminSiteRightTO = new AdministratorSiteRightsTO();

                // Every site privilege is expected to carry a privilege value. The starting value
                // of siteRight is always overwritten here before use.
                siteRight = sitePrivilege.getOptPrivilegeValue().getOptPrivilege();
                adminSiteRightTO.setSiteRight(siteRight);
                adminSiteRightTO.setSiteId(sitePrivilege.getRefSiteId());

                // customized site rights carry per-server and per-enforcer-group rights
                if (siteRight == 2) {
                    // A custom site must carry a database privilege and a server privilege set,
                    // since both are read without null checks.
                    adminSiteRightTO.setDatabaseRight(sitePrivilege.getOptDatabasePrivilege().getOptPrivilegeValue().getOptPrivilege());
                    ServerPrivilegeSet serverPrivilegeSet = sitePrivilege.getOptServerPrivilegeSet();
                    // A set-level value means one right for all servers and is exposed through the
                    // global flag. Without it, the per-server entries become a map from server id
                    // to right.
                    PrivilegeValue globalServerPrivilegeValue = serverPrivilegeSet.getOptPrivilegeValue();
                    if (globalServerPrivilegeValue == null) {
                        HashMap<String, Integer> serverRightsMap = new HashMap<String, Integer>();
                        for (ServerPrivilege serverPrivilege : serverPrivilegeSet.getServerPrivilege()) {
                            serverRightsMap.put(serverPrivilege.getRefServerId(),
                                serverPrivilege.getOptPrivilegeValue().getOptPrivilege());
                        }
                        adminSiteRightTO.setServerRightsMap(serverRightsMap);
                    } else {
                        adminSiteRightTO.setGlobalServerRightFlag(true);
                        adminSiteRightTO.setGlobalServerRight(globalServerPrivilegeValue.getOptPrivilege());
                    }

                    EnforcerGroupPrivilegeSet enforcerGroupPrivilegeSet = sitePrivilege.getOptEnforcerGroupPrivilegeSet();

                    // Enforcer group rights are optional. When the set is absent, the transfer
                    // object gets neither a map nor the global flag.
                    if (enforcerGroupPrivilegeSet != null) {
                        PrivilegeValue globalEnforcerGroupPrivilegeValue = enforcerGroupPrivilegeSet.getOptPrivilegeValue();
                        if (globalEnforcerGroupPrivilegeValue == null) {
                            HashMap<String, Integer> enforcerGrpRightsMap = new HashMap<String, Integer>();
                            for (EnforcerGroupPrivilege enforcerGroupPrivilege : enforcerGroupPrivilegeSet.getEnforcerGroupPrivilege()) {
                                enforcerGrpRightsMap.put(enforcerGroupPrivilege.getRefEnforcerGroupId(),
                                    enforcerGroupPrivilege.getOptPrivilegeValue().getOptPrivilege());
                            }
                            adminSiteRightTO.setEnforcerGrpRightsMap(enforcerGrpRightsMap);
                        } else {
                            adminSiteRightTO.setGlobalEnforcerGrpRightFlag(true);
                            adminSiteRightTO.setGlobalEnforcerGrpRight(globalEnforcerGroupPrivilegeValue.getOptPrivilege());
                        }
                    }
                }
                // Every non-null privilege is stored, whatever its right; only the custom right
                // carries the extra server and enforcer group detail.
                siteRightsMap.put(sitePrivilege.getRefSiteId(), adminSiteRightTO);
            }
        }
        return siteRightsMap;
    }

    /**
     * Inverse of the Vector overload: writes one site privilege per non-null map value, taking the
     * site id from the value rather than the map key. Unlike the reader, it writes database,
     * server and enforcer group privileges for every site right, not only custom ones.
     */
    private static SitePrivilegeSet transferAdminSiteRights(HashMap<String, AdministratorSiteRightsTO> siteRightsMap) {

        SitePrivilegeSet sitePrivilegeSet = null;

        if (siteRightsMap != null) {
            sitePrivilegeSet = new SitePrivilegeSet();
            AdministratorSiteRightsTO siteRightTO = null;

            for (Map.Entry<String, AdministratorSiteRightsTO> siteRight: siteRightsMap.entrySet()) {
                siteRightTO = siteRight.getValue();
                if (siteRightTO != null) {
                    SitePrivilege sitePrivilege = new SitePrivilege();
                    PrivilegeValue globalSitePrivilegeValue = new PrivilegeValue();
                    globalSitePrivilegeValue.setOptPrivilege(siteRightTO.getSiteRight());
                    sitePrivilege.setOptPrivilegeValue(globalSitePrivilegeValue);
                    sitePrivilege.setRefSiteId(siteRightTO.getSiteId());
                    DatabasePrivilege dbPrivilege = new DatabasePrivilege();
                    PrivilegeValue dbPrivilegeValue = new PrivilegeValue();
                    dbPrivilegeValue.setOptPrivilege(siteRightTO.getDatabaseRight());
                    dbPrivilege.setOptPrivilegeValue(dbPrivilegeValue);
                    sitePrivilege.setOptDatabasePrivilege(dbPrivilege);

                    ServerPrivilegeSet serverPrivilegeSet = new ServerPrivilegeSet();

                    // The global flag chooses between one set-level value and a per-server list.
                    // Without the flag, the transfer object is expected to carry a server rights
                    // map.
                    if (siteRightTO.isGlobalServerRightFlag()) {
                        PrivilegeValue serverPrivilegeValue = new PrivilegeValue();
                        serverPrivilegeValue.setOptPrivilege(siteRightTO.getGlobalServerRight());
                        serverPrivilegeSet.setOptPrivilegeValue(serverPrivilegeValue);
                    } else {
                        HashMap<String, Integer> serverRightsMap = siteRightTO.getServerRightsMap();

                        for (Map.Entry<String, Integer> serverRight: serverRightsMap.entrySet()) {
                            ServerPrivilege serverPrivilege = new ServerPrivilege();
                            serverPrivilege.setRefServerId(serverRight.getKey());

                            PrivilegeValue serverPrivilegeValue = new PrivilegeValue();
                            serverPrivilegeValue.setOptPrivilege(serverRight.getValue());
                            serverPrivilege.setOptPrivilegeValue(serverPrivilegeValue);
                            serverPrivilegeSet.addServerPrivilege(serverPrivilege);
                        }
                    }

                    sitePrivilege.setOptServerPrivilegeSet(serverPrivilegeSet);

                    EnforcerGroupPrivilegeSet enforcerGrpPrivilegeSet = new EnforcerGroupPrivilegeSet();

                    if (siteRightTO.isGlobalEnforcerGrpRightFlag()) {
                        PrivilegeValue enforcerGrpPrivilegeValue = new PrivilegeValue();
                        enforcerGrpPrivilegeValue.setOptPrivilege(siteRightTO.getGlobalEnforcerGrpRight());
                        enforcerGrpPrivilegeSet.setOptPrivilegeValue(enforcerGrpPrivilegeValue);
                    } else {
                        HashMap<String, Integer> enforcerGrpRightsMap = siteRightTO.getEnforcerGrpRightsMap();

                        // A missing enforcer group map still writes an enforcer group set, with no
                        // set-level value and no entries.
                        if (enforcerGrpRightsMap != null) {
                            for (Map.Entry<String, Integer> enforcerGrpRight: enforcerGrpRightsMap.entrySet()) {
                                EnforcerGroupPrivilege enforcerGrpPrivilege = new EnforcerGroupPrivilege();
                                enforcerGrpPrivilege.setRefEnforcerGroupId(enforcerGrpRight.getKey());

                                PrivilegeValue enforcerGrpPrivilegeValue = new PrivilegeValue();
                                enforcerGrpPrivilegeValue.setOptPrivilege(enforcerGrpRight.getValue());
                                enforcerGrpPrivilege.setOptPrivilegeValue(enforcerGrpPrivilegeValue);
                                enforcerGrpPrivilegeSet.addEnforcerGroupPrivilege(enforcerGrpPrivilege);
                            }
                        }
                    }

                    sitePrivilege.setOptEnforcerGroupPrivilegeSet(enforcerGrpPrivilegeSet);
                    // Each site privilege is added only after all its nested sets are attached.
                    sitePrivilegeSet.addSitePrivilege(sitePrivilege);
                }
            }
        }
        return sitePrivilegeSet;
    }
    /**
     * Transfer administrator policy rights.
     *
     * @param disallowedFeatureSet IntegerSet
     * @param adminRights Administrator rights
     */
    private static void transferAdminPolicyRights(IntegerSet disallowedFeatureSet, AdministratorRightsTO adminRights) {
        // Every policy right that is off adds its DISALLOW code. The caller's set may already hold
        // ALLOW_LOCATION_SPECIFIC_POLICY_EDITING, which this method leaves in place.
        if (!adminRights.isManageAVPolicy()) {
            disallowedFeatureSet.add(DISALLOW_MANAGE_AV_POLICY);
        }

        if (!adminRights.isManageFirewallPolicy()) {
            disallowedFeatureSet.add(DISALLOW_MANAGE_FIREWALL_POLICY);
        }

        if (!adminRights.isManageIPPolicy()) {
            disallowedFeatureSet.add(DISALLOW_MANAGE_IP_POLICY);
        }

        if (!adminRights.isManageADCPolicy()) {
            disallowedFeatureSet.add(DISALLOW_MANAGE_ADC_POLICY);
        }

        if (!adminRights.isManageLUPolicy()) {
            disallowedFeatureSet.add(DISALLOW_MANAGE_LU_POLICY);
        }

        if (!adminRights.isManageExceptionPolicy()) {
            disallowedFeatureSet.add(DISALLOW_MANAGE_EXCEPTIONS_POLICY);
        }
        if (!adminRights.isManageHIPolicy()) {
            disallowedFeatureSet.add(DISALLOW_MANAGE_HI_POLICY);
        }
    }

    private static IntegerSet transferAdminCmdRights(AdministratorRightsTO adminRights) {
		// Starts empty so that only switched-off rights appear; transferToTO negates presence back
		// into a right.
		IntegerSet disallowedCmdSet = new IntegerSet();
		if (!adminRights.isScanCmd()) {
			disallowedCmdSet.add(DISALLOW_SCAN_CMD);
		}
		if (!adminRights.isUpdateContentCmd()) {
			disallowedCmdSet.add(DISALLOW_UPDATE_CONTENT_CMD);
		}
		if (!adminRights.isRestartClientCompsCmd()) {
			disallowedCmdSet.add(DISALLOW_RESTART_CLIENT_GROUPS_CMD);
		}
		if (!adminRights.isEnableAutoProtectCmd()) {
			disallowedCmdSet.add(DISALLOW_ENABLE_AUTO_PROTECT_CMD);
		}
		if (!adminRights.isEnableNetThreatProtectionCmd()) {
			disallowedCmdSet.add(DISALLOW_ENABLE_NETWORK_THREAT_PROTECTION_CMD);
		}
		if (!adminRights.isDisableNetThreatProtectionCmd()) {
			disallowedCmdSet.add(DISALLOW_DISABLE_NETWORK_THREAT_PROTECTION_CMD);
		}
		if (!adminRights.isEnableDownloadAdvisorCmd()) {
			disallowedCmdSet.add(DISALLOW_ENABLE_DOWNLOAD_ADVISOR_CMD);
		}
		if (!adminRights.isDisableDownloadAdvisorCmd()) {
			disallowedCmdSet.add(DISALLOW_DISABLE_DOWNLOAD_ADVISOR_CMD);
		}
		if (!adminRights.isDeleteFromQuarantineCmd()) {
			disallowedCmdSet.add(DISALLOW_DELETE_FROM_QUARANTINE_CMD);
		}
		if (!adminRights.isPowerEraserCmdEnabled()) {
			disallowedCmdSet.add(DISALLOW_POWER_ERASER_SCAN_CMD);
		}
		return disallowedCmdSet;
	}

    private static HashMap<String, Integer> transferAdminGroupRights(SemAdminPrivilege adminPrivilege, ClientGroupTreeNode clientGroupsTree) {

        // The allowed list is read without a null check, so a privilege must always have one.
        // transferToConfig always sets it, through either the group rights helper or an empty
        // list.
        AllowedClientGroup allowedClientGrps = adminPrivilege.getAllowedClientGroup();
        DisallowedClientGroup disAllowedClientGrps = adminPrivilege.getOptDisallowedClientGroup();
        ReadOnlyClientGroup readOnlyClientGrps = adminPrivilege.getOptReadOnlyClientGroup();
        // Holds explicitly stored rights keyed by group id. Lists are applied in the order
        // allowed, disallowed, read-only, so a group listed twice keeps the later level; e.g.
        // allowed plus read-only gives READ_ONLY_ACCESS. Blank ids, such as the placeholder
        // written for a null rights map, are skipped.
        HashMap<String, Integer> dbGroupRightsMap = new HashMap<String, Integer>();

        int count = allowedClientGrps.getGroupIdCount();
        GroupId gid = null;
        for (int i = 0; i < count; i++) {
            gid = allowedClientGrps.getGroupId(i);
            if (gid != null) {
                if (StringUtils.isBlank(gid.getOptContent())) {
                    continue;
                }
                dbGroupRightsMap.put(gid.getOptContent(), FULL_ACCESS);
            }
        }
        if (disAllowedClientGrps != null) {
            count = disAllowedClientGrps.getGroupIdCount();
            for (int i = 0; i < count; i++) {
                gid = disAllowedClientGrps.getGroupId(i);
                if (gid != null) {
                    if (StringUtils.isBlank(gid.getOptContent())) {
                        continue;
                    }
                    dbGroupRightsMap.put(gid.getOptContent(), NO_ACCESS);
                }
            }
        }

        if (readOnlyClientGrps != null) {
            count = readOnlyClientGrps.getGroupIdCount();
            for (int i = 0; i < count; i++) {
                gid = readOnlyClientGrps.getGroupId(i);
                if (gid != null) {
                    if (StringUtils.isBlank(gid.getOptContent())) {
                        continue;
                    }
                    dbGroupRightsMap.put(gid.getOptContent(), READ_ONLY_ACCESS);
                }
            }
        }

        HashMap<String, Integer> groupRightsMap = new HashMap<String, Integer>();
        // Preorder visits every parent before its children, so a parent's resolved right is
        // already in groupRightsMap when a child inherits it.
        Enumeration clientGrpEnumeration = clientGroupsTree.preorderEnumeration();

        String clientGroupId = null;
        String parentClientGroupId = null;

        while (clientGrpEnumeration.hasMoreElements()) {
            DefaultMutableTreeNode node = (ClientGroupTreeNode) clientGrpEnumeration.nextElement();
            TreeNode[] path = node.getPath();
            // The last element of the node's path from the root is the node itself, so this is the
            // current group's id.
            clientGroupId = ((ClientGroupTreeNode) path[path.length - 1]).getUserObject().getId();

            if (dbGroupRightsMap.containsKey(clientGroupId)) {
                groupRightsMap.put(clientGroupId, dbGroupRightsMap.get(clientGroupId));
            } else { // Because GroupRightsMap only saves explicitly set rights,
                     // So if group id does not exist in dbGroupRightsMap, use its
                     // parent group's rights by default.
                parentClientGroupId = ((ClientGroupTreeNode) node.getParent()).getUserObject().getId();
                // Example: root stored as FULL_ACCESS; child A is not stored and inherits 0;
                // grandchild B is stored read-only and keeps 2; B's unstored child inherits 2. A
                // parent with no resolved right passes on null.
                groupRightsMap.put(clientGroupId, groupRightsMap.get(parentClientGroupId));
            }
        }
        return groupRightsMap;
    }

    /**
     * Transfers admin group rights from adminrights object to schema objects.
     *
     * @param groupRightsMap
     * @param semAdminPrivilege
     */
    private static void transferAdminGroupRights(HashMap<String, Integer> groupRightsMap, SemAdminPrivilege semAdminPrivilege) {

        // Always installs a new allowed list. A null map produces one placeholder GroupId with no
        // content, which the reader skips as blank.
        AllowedClientGroup allowedClientGroup = new AllowedClientGroup();

        if (groupRightsMap != null) {
            DisallowedClientGroup disallowedClientGroup = new DisallowedClientGroup();
            ReadOnlyClientGroup readOnlyClientGroup = new ReadOnlyClientGroup();

            Set<String> groupIds = groupRightsMap.keySet();
            int groupPermissionLevel = 0;

            // Each level puts a group into exactly one list. Values other than FULL_ACCESS,
            // NO_ACCESS and READ_ONLY_ACCESS are dropped, and a null value throws on unboxing.
            for (String groupId : groupIds) {
                groupPermissionLevel = groupRightsMap.get(groupId);
                GroupId group = new GroupId();
                group.setOptContent(groupId);
                if (FULL_ACCESS == groupPermissionLevel) {
                    allowedClientGroup.addGroupId(group);
                } else if (NO_ACCESS == groupPermissionLevel) {
                    disallowedClientGroup.addGroupId(group);
                } else if (READ_ONLY_ACCESS == groupPermissionLevel) {
                    readOnlyClientGroup.addGroupId(group);
                }
            }

            // These two lists are replaced only when a map is given. With a null map, whatever
            // disallowed and read-only lists the privilege held before stay in place.
            semAdminPrivilege.setOptDisallowedClientGroup(disallowedClientGroup);
            semAdminPrivilege.setOptReadOnlyClientGroup(readOnlyClientGroup);
        } else {
            GroupId group = new GroupId();
            allowedClientGroup.addGroupId(group);
        }
        semAdminPrivilege.setAllowedClientGroup(allowedClientGroup);
    }

    /**
     * Check whether the administrator has the right.
     *
     * @param strPanes String
     * @param rightsString the rights
     * @return boolean - rights
     */
    private static boolean isPaneAllowed(String strPanes, int rightsString) {

        // Parses the stored code string into a set and tests membership. A blank or null string
        // leaves the set empty, so the answer is false.
        IntegerSet integerSet = new IntegerSet();

        if (!StringUtils.isBlank(strPanes)) {
            try {
                integerSet.init(strPanes);
            } catch (BadFormatException ex) {
                // If the default parse rejects the string, it is retried through the init overload
                // that takes 16. If that also fails, the error is logged and the empty set makes
                // the answer false instead of throwing.
                try {
                    integerSet.init(strPanes, 16);
                } catch (BadFormatException ex1) {
                    logger.error(ex1.getMessage(), ex1);
                }
            }
        }
        return integerSet.contains(rightsString);
    }
}
