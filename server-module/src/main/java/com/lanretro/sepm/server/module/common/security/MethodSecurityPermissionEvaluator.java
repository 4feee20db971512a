/*
 * Answers a hasPermission check by looking up the permission string in a map of MethodPermission
 * objects and delegating to the one found, with the authentication and target object. The map is
 * supplied at construction and must not be null. A call whose principal is not a
 * SecurityUserDetails, whose target is null, or whose permission is not a String key of the map
 * throws IllegalArgumentException instead of returning false. The id-and-type form always throws.
 */
package com.lanretro.sepm.server.module.common.security;

import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.localization.ResourceBundleService;

import java.io.Serializable;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.access.PermissionEvaluator;
import org.springframework.security.core.Authentication;

/**
 * Main entry point for permission evaluation - generic version. Dispatches evaluation to the proper
 * implementation of the Permission interface, based on the permission argument.
 */
public class MethodSecurityPermissionEvaluator implements PermissionEvaluator {

    private static ResourceBundleService rb = ServerUtil.getResourceBundle();
    private static Logger logger = LoggerFactory.getLogger(MethodSecurityPermissionEvaluator.class.getName());
    /**
     * Held as passed in, not copied; its keys are the permission strings that canHandle accepts.
     */
    private final Map<String, MethodPermission> permissionMap;

    public MethodSecurityPermissionEvaluator(Map<String, MethodPermission> permissionMap) {
        if (null == permissionMap) {
            throw new IllegalArgumentException("permissionMap parameter can't be null");
        }
        this.permissionMap = permissionMap;
    }

    @Override
    public boolean hasPermission(Authentication authentication, Object targetDomainObject,
                                 Object permission) {
        logger.debug(targetDomainObject + ":" + permission);
        if (canHandle(authentication, targetDomainObject, permission)) {
            // canHandle has already confirmed the map contains this key.
            MethodPermission perm = permissionMap.get(permission);
            return perm.isAuthorized(authentication, targetDomainObject);
        }
        // The message is the localized text for the bundle key followed by this class's name.
        throw new IllegalArgumentException(rb.getMessage("error.permissioneval.invalidparam") + " " + getClass()
                .toString());
    }

    @Override
    public boolean hasPermission(Authentication authentication, Serializable targetId, String targetType,
                                 Object permission) {
        // Only checks against a target object are supported, so checks by id and type always fail
        // here.
        throw new IllegalArgumentException(rb.getMessage("error.permissioneval.unsupported") + " " + getClass()
                .toString());
    }

    // Tells whether the method is being called with the right parameters
    private boolean canHandle(Authentication authentication, Object targetDomainObject,
                              Object permission) {
        // Each condition must hold: for example, a permission "x" that is not a key of the map, or
        // a null target, makes this false, and the caller throws.
        return (authentication != null && (authentication.getPrincipal() instanceof SecurityUserDetails) && (
                targetDomainObject != null) && (permission instanceof String) && permissionMap
                .containsKey(permission));
    }

}
