package com.lanretro.sepm.server.module.common.security;

import org.springframework.security.core.Authentication;

/**
 * Contract for the method level permission checks that are looked up by permission name.
 */
public interface MethodPermission {
    /**
     * Checks whether the caller is authorized for the given method argument.
     *
     * @param authentication  the authentication of the caller
     * @param domainObject    the method argument value the permission is evaluated against
     * @return true if access is granted, false otherwise
     */
    boolean isAuthorized(Authentication authentication, Object domainObject);
}
