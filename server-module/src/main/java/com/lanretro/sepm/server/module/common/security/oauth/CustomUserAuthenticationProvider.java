package com.lanretro.sepm.server.module.common.security.oauth;

import com.lanretro.sepm.core.common.util.StringUtil;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.login.LoginManager;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.stereotype.Component;

/**
 * This is the custom authentication provider that should do the actual authentication for a given userId
 * and password. This will be called by the core spring security classes and we have to implement the
 * authenticate and supports methods.
 * <p/>
 *
 */
@Component
public class CustomUserAuthenticationProvider implements AuthenticationProvider {

    private static Logger logger = LoggerFactory.getLogger(CustomUserAuthenticationProvider.class.getName());

    @Autowired
    private LoginManager loginMgr;

    /**
     * This will be called by spring security core library when someone tries to get the token
     * providing userId and password.
     *
     * @param authentication - UsernamePasswordAuthenticationToken contains the user name and password
     * @return Authentication - an implementation of this contains the user details and
     * authorities(roles) which will be used for authorizing user
     * @throws org.springframework.security.core.AuthenticationException
     */
    @Override
    public Authentication authenticate(Authentication authentication) throws AuthenticationException {
        Authentication returnToken = authentication;
        AdministratorTO authenticatedAdmin = null;
        try {
            String principalValue = authentication.getPrincipal().toString();

            String userName = StringUtil.extractUserName(principalValue);
            String domainId = StringUtil.extractDomainId(principalValue);

            authenticatedAdmin = loginMgr.authenticateAdminByDomainId(userName, authentication.getCredentials()
                    .toString(),domainId);

            if (authenticatedAdmin != null) {
                List<GrantedAuthority> grantedAuthorities = new ArrayList<GrantedAuthority>();
                grantedAuthorities.add(new SimpleGrantedAuthority("ROLE_ADMIN"));

                returnToken =
                        new UsernamePasswordAuthenticationToken(authentication.getPrincipal(),
                                authentication.getCredentials(), grantedAuthorities);
               
  
            } else {
                logger.error("Unable to authenticate user");
                throw new BadCredentialsException("Unable to authenticate user");
            }
        } catch (RootException e) {
            logger.error("CustomUserAuthenticationProvider:Unable to get the Admin details .Error: ",e);
            throw new BadCredentialsException("Unable to authenticate user", e);
        }

        return returnToken;
    }

    /**
     * This is the method implementation to tell the spring security core framework
     * on what type of authentication tokens this provider support
     *
     * @param authentication - calss name for the authentication tokens
     * @return true if this supports the type else false
     */
    @Override
    public boolean supports(Class<? extends Object> authentication) {
        return true;
    }
}
