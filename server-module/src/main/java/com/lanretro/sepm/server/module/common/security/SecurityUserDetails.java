/*
 * Adapts an AdministratorTO to Spring Security's UserDetails. Password, user name, lock state and
 * enabled state are read from the administrator on each call. Authorities are the collection given
 * at construction.
 */
package com.lanretro.sepm.server.module.common.security;

import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;

import java.util.Collection;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

/**
 * A Spring Security principal that carries the authenticated administrator, so permission checks
 * and the token store can read the administrator's id, domain and rights.
 */
public class SecurityUserDetails implements UserDetails {
    private static final long serialVersionUID = 1L;

    private final AdministratorTO adminUser;
    private final Collection<? extends GrantedAuthority> authorities;

    public SecurityUserDetails(AdministratorTO adminUser, Collection<? extends GrantedAuthority> authorities) {
        this.adminUser = adminUser;
        this.authorities = authorities;
    }

    public AdministratorTO getAdminUser() {
        return adminUser;
    }

    @Override
    public Collection<? extends GrantedAuthority> getAuthorities() {
        return authorities;
    }

    @Override
    public String getPassword() {
        return adminUser.getPassword();
    }

    @Override
    public String getUsername() {
        return adminUser.getUserName();
    }

    @Override
    public boolean isAccountNonExpired() {
        // Expiry of the account and of its credentials is not tracked, so only the lock and
        // enabled flags can make Spring reject this principal.
        return true;
    }

    @Override
    public boolean isAccountNonLocked() {
        // Inverts the administrator's lock flag, since Spring asks whether the account is not
        // locked.
        return !adminUser.isLockAccount();
    }

    @Override
    public boolean isCredentialsNonExpired() {
        return true;
    }

    @Override
    public boolean isEnabled() {
        return adminUser.isEnabled();
    }
}
