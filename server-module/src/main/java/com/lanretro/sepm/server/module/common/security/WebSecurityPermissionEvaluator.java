/*
 * Serves Spring Security expression checks as a PermissionEvaluator that answers only one
 * question: may the logged-in administrator reach the URI of this HTTP request. The
 * object-and-permission overload checks its arguments with canHandle. It then hands the request
 * URI and the principal's admin user to PermissionManager, which makes the decision. Any other
 * argument shape, and every call to the id-and-type overload, ends in an IllegalArgumentException
 * whose message text comes from the resource bundle.
 */
package com.lanretro.sepm.server.module.common.security;

import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.module.admin.administrator.PermissionManager;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.PermissionEvaluator;
import org.springframework.security.core.Authentication;

public class WebSecurityPermissionEvaluator implements PermissionEvaluator {

    public static final String KEY = "WEB";
    private static ResourceBundleService rb = ServerUtil.getResourceBundle();
    private static Logger logger = LoggerFactory.getLogger(WebSecurityPermissionEvaluator.class.getName());
    /**
     * Set by Spring injection, so the evaluator must be container-managed for isAuthorized to have
     * a manager to call.
     */
    @Autowired
    private PermissionManager permissionMgr;

    @Override
    public boolean hasPermission(Authentication authentication, Object targetDomainObject,
                                 Object permission) {
        // This logging runs before validation, so a null target or permission throws
        // NullPointerException here instead of reaching the IllegalArgumentException below.
        logger.debug(targetDomainObject.toString() + ":" + permission.toString());
        if (canHandle(authentication, targetDomainObject, permission)) {
            SecurityUserDetails user = (SecurityUserDetails) authentication.getPrincipal();
            HttpServletRequest request = (HttpServletRequest) targetDomainObject;
            return isAuthorized(user, request.getRequestURI());
        }
        throw new IllegalArgumentException(rb
                .getMessage("error.permissioneval.invalidparam") + getClass().toString());
    }

    @Override
    public boolean hasPermission(Authentication authentication, Serializable targetId, String targetType,
                                 Object permission) {
        throw new IllegalArgumentException(rb.getMessage("error.permissioneval.unsupported") + getClass()
                .toString());
    }

    // Tells whether the method is being called with the right parameters
    private boolean canHandle(Authentication authentication, Object targetDomainObject,
                              Object permission) {
        // For example, a call with an HttpServletRequest target and permission "WEB" passes when
        // the principal is a SecurityUserDetails. A call with "web" fails, because KEY.equals is
        // case-sensitive.
        return (authentication != null && (authentication.getPrincipal() instanceof SecurityUserDetails) && (
                targetDomainObject != null) && (targetDomainObject instanceof HttpServletRequest) && (permission
                instanceof String) && KEY.equals(permission));
    }

    /**
     * This method is to check whether user of the specified role is authorized for
     * a specific url.
     * @param user (SecurityUserDetails user)
     * @param url (String url)
     */
    private boolean isAuthorized(SecurityUserDetails user, String url) {
        return permissionMgr.isURLAllowed(url, user.getAdminUser());
    }

}
