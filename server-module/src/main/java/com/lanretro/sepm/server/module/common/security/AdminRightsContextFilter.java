/*
 * When the current authentication is a user-bound OAuth2 token, this looks up the administrator
 * named by its principal. It replaces the user part of the token with a SecurityUserDetails built
 * from that administrator and the token's authorities, and stores the administrator in
 * AdminRightsContextHolder for the rest of the chain. Client-only tokens and other authentication
 * types pass through unchanged. The holder is cleared after the chain returns, whether or not it
 * was set.
 */
package com.lanretro.sepm.server.module.common.security;

import com.lanretro.sepm.core.common.util.StringUtil;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.server.module.admin.administrator.AdminRightsContextHolder;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.login.LoginManager;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.oauth2.provider.OAuth2Authentication;
import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Runs after the OAuth2 resource filter: the request runs as the administrator of its token
 * (principal {@code <domainId>/<user>}), which the permission checks read from
 * AdminRightsContextHolder and the permission evaluators from a SecurityUserDetails principal.
 */
@Component
public class AdminRightsContextFilter extends OncePerRequestFilter {

    @Autowired
    private LoginManager loginMgr;

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        Authentication auth = SecurityContextHolder.getContext().getAuthentication();
        // A client-only token has no user, so there is no administrator to look up.
        if (auth instanceof OAuth2Authentication && !((OAuth2Authentication) auth).isClientOnly()) {
            OAuth2Authentication oauth = (OAuth2Authentication) auth;
            AdministratorTO admin;
            try {
                String principal = auth.getPrincipal().toString();
                admin = loginMgr.getAdminByDomainId(StringUtil.extractUserName(principal), StringUtil.extractDomainId(principal));
            } catch (RootException e) {
                // A failed lookup becomes a ServletException, so the chain does not run for this
                // request.
                throw new ServletException(e);
            }
            SecurityUserDetails user = new SecurityUserDetails(admin, auth.getAuthorities());
            // The original OAuth2Request is kept and only the user authentication is replaced, so
            // code that reads the token's request still sees the same values.
            OAuth2Authentication withAdmin = new OAuth2Authentication(oauth.getOAuth2Request(),
                    new UsernamePasswordAuthenticationToken(user, null, auth.getAuthorities()));
            // Copies the details onto the new authentication, because the new OAuth2Authentication
            // starts without them.
            withAdmin.setDetails(oauth.getDetails());
            SecurityContextHolder.getContext().setAuthentication(withAdmin);
            AdminRightsContextHolder.setContext(admin);
        }
        try {
            chain.doFilter(request, response);
        } finally {
            // Runs even when the chain throws, so no administrator is left in the holder after
            // this request.
            AdminRightsContextHolder.clearContext();
        }
    }
}
