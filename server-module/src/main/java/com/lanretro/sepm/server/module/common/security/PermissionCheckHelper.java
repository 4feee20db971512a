/*
 * Static checks that read the administrator bound to the current thread through
 * AdminRightsContextHolder and throw when that administrator may not perform an action. Only
 * getAdministratorTO and checkViewReportsPermission handle a missing administrator. The other
 * checks call getAdminType, getDomainId or the isXxxAdmin flags on it directly, so an
 * administrator must be set before they run. Denials come back either as AuthorizationException
 * carrying a message key or as Spring's InsufficientAuthenticationException.
 */
package com.lanretro.sepm.server.module.common.security;

import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.exception.AuthorizationException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.module.admin.administrator.AdminRightsContextHolder;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.admin.administrator.PermissionManager;
import com.lanretro.sepm.server.module.common.constants.ApplicationConstants;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.authentication.InsufficientAuthenticationException;

public class PermissionCheckHelper {

    private static Logger logger = LoggerFactory.getLogger(PermissionCheckHelper.class.getName());
    /**
     * Used to turn a message key into text for InsufficientAuthenticationException, whereas
     * AuthorizationException is given the key itself.
     */
    private static final ResourceBundleService resourceBundle = ServerUtil.getResourceBundle();

    /**
     * Gives callers a non-null administrator: when the thread has none, it logs a warning and
     * throws instead of returning null.
     */
    public static AdministratorTO getAdministratorTO() throws AuthorizationException {
        AdministratorTO admin;

        admin = AdminRightsContextHolder.getCurrentAdmin();
        if (admin != null) {
            return admin;
        }

        logger.warn("The policy request was denied because the administrator making the request could not be determined.");

        throw new AuthorizationException("error.policy.permissionThreadContext");
    }

    public static void checkViewReportsPermission( PermissionManager permissionManager) throws
            InsufficientAuthenticationException {

        boolean hasPermission = false;
        // Every exception in this block is caught, logged and turned into a denial. That includes
        // the InvalidArgumentException thrown when no administrator is set and any failure inside
        // permissionManager. The caller therefore only ever sees
        // InsufficientAuthenticationException.
        try {
            AdministratorTO admin = AdminRightsContextHolder.getCurrentAdmin();
           if(admin != null) {
               hasPermission = permissionManager.isViewReportsAllowed(admin);
           } else {
               throw new InvalidArgumentException("error.login");
           }
        } catch(Exception e){
            logger.warn("exception happened while in checkViewReportsPermission",e);
            hasPermission = false;
        }

        if(!hasPermission) {
            throw new InsufficientAuthenticationException(resourceBundle.getMessage("error.webservice.insufficientAccess"));
        }
    }

    // Admin types: 1 = system admin, 2 = domain (super) admin, 3 = user admin
    public static void checkPermissionToRetrieveUser(AdministratorTO requestedAdminDetails) {
        AdministratorTO loggedInAdmin = AdminRightsContextHolder.getCurrentAdmin();

        int loggedInAdminType = loggedInAdmin.getAdminType();
        String loggedInAdminDomainId = loggedInAdmin.getDomainId();

        // Type 1 always passes. Any other type is refused when the requested admin's domain
        // differs from its own. Type 2 is also refused when the requested admin is a system admin,
        // and type 3 is refused for anyone but itself. Example: a type 3 admin with id "a" in
        // domain "d" requests id "b" in "d"; the domains match, but the ids differ, so it throws.
        if (1 != loggedInAdminType &&
                (( ! loggedInAdminDomainId.equals(requestedAdminDetails.getDomainId()) ) ||
                        ( 2 == loggedInAdminType &&
                                ApplicationConstants.SYSTEM_ADMIN == requestedAdminDetails.getAdminType() ) ||
                        ( 3 == loggedInAdminType &&
                                ( ! requestedAdminDetails.getId().equals( loggedInAdmin.getId() ) )))) {
            // Unlike the checks below, this throws an unchecked exception with fixed English text
            // rather than a message key.
            throw new InsufficientAuthenticationException("Your account is not authorized to access this resource");
        }
    }
    // Permission is denied to user admins; domain admins may neither add a system admin
    // nor add an admin to a domain other than their own.
    public static void checkPermissionToAddUser(AdministratorTO adminToBeAdded, String domainId) throws AuthorizationException {
        AdministratorTO loggedInAdmin = AdminRightsContextHolder.getCurrentAdmin();

        // A type 1 admin passes both checks below. For a type 2 admin, a null or empty domainId
        // skips the domain check, because StringUtils.isEmpty is true for both.
        int currentAdminType = loggedInAdmin.getAdminType();
        String loggedInDomainId = loggedInAdmin.getDomainId();

        // A USER_ADMIN may not add administrators
        if (3 == currentAdminType) {
            throw new AuthorizationException("error.administration.admin.add.notAuthorized");
        }

        // This checks that the DOMAIN_ADMIN cannot add a SYSTEM_ADMIN
        if (2 == currentAdminType) {
            if (adminToBeAdded.isSysAdmin()) {
                throw new AuthorizationException("error.administration.admin.sysadmin.add.notAuthorized");
            }

            // This checks that the DOMAIN_ADMIN has access to the passed in domain ID
            if (! StringUtils.isEmpty(domainId) && ! loggedInDomainId.equals( domainId ) ) {
                throw new AuthorizationException("error.server.authorization.domainNotAccessible");
            }
        }
    }

    // Check that the admin is not a limited admin and, for a domain admin, that the logged in domain id matches the requested domain id.
    public static void checkPermissionToAccessDomain(String domainId) throws AuthorizationException {
        AdministratorTO loggedInAdmin = AdminRightsContextHolder.getCurrentAdmin();

        // Limited admins are refused whatever domainId is. Domain admins must match domainId
        // exactly by equals, so a null domainId refuses them. Any other admin passes.
        if (loggedInAdmin.isLimitedAdmin()) {
            throw new AuthorizationException("error.server.authorization.domainNotAccessible");
        }
        // This check applies to a "SUPER_ADMIN"
        if (loggedInAdmin.isDomainAdmin()) {
            String currentDomainId = loggedInAdmin.getDomainId();
            if (! currentDomainId.equals( domainId ) ) {
                throw new AuthorizationException("error.server.authorization.domainNotAccessible");
            }
        }
    }

    public static void checkPermissionToEditDomain(String domainId) throws AuthorizationException {
        // domainId is never read: only system admins pass, for every domain.
        AdministratorTO loggedInAdmin = AdminRightsContextHolder.getCurrentAdmin();

        if (!loggedInAdmin.isSysAdmin()) {
            throw new AuthorizationException("error.server.authorization.domainNotEditable");

        }
    }

    public static void checkPermissionToAccessDomainList() throws AuthorizationException {
        AdministratorTO loggedInAdmin = AdminRightsContextHolder.getCurrentAdmin();

        if (!loggedInAdmin.isSysAdmin()) {
            throw new AuthorizationException("error.administration.domains.list.notAuthorized");
        }
    }

    public static void checkIsSystemAdmin() throws AuthorizationException {
        // The same system-admin test as checkPermissionToAccessDomainList, differing only in the
        // message key it throws.
        AdministratorTO loggedInAdmin = AdminRightsContextHolder.getCurrentAdmin();

        if (! loggedInAdmin.isSysAdmin()) {
            throw new AuthorizationException("error.administration.domains.delete.notAuthorized");
        }
    }
}
