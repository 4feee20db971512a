package com.lanretro.sepm.server.module.common.security.oauth;

import com.lanretro.sepm.server.module.common.security.SecurityUserDetails;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

import org.springframework.security.core.Authentication;
import org.springframework.security.oauth2.provider.OAuth2Authentication;
import org.springframework.security.oauth2.provider.OAuth2Request;
import org.springframework.security.oauth2.provider.token.DefaultAuthenticationKeyGenerator;

/**
 * Builds the authentication key of a stored token from the user, the client and the scope, as the
 * default generator does, but names the user by administrator id and domain when the principal
 * carries an administrator. Two administrators with the same name in different domains then never
 * share a token.
 */
public class UserIdAwareAuthenticationKeyGenerator extends DefaultAuthenticationKeyGenerator {

    @Override
    public String extractKey(OAuth2Authentication authentication) {
        Map<String, String> values = new LinkedHashMap<String, String>();
        OAuth2Request authorizationRequest = authentication.getOAuth2Request();
        if (!authentication.isClientOnly()) {
            values.put("username", getUserKey(authentication.getUserAuthentication()));
        }
        values.put("client_id", authorizationRequest.getClientId());
        if (authorizationRequest.getScope() != null) {
            values.put("scope", String.join(" ", new TreeSet<String>(authorizationRequest.getScope())));
        }
        return generateKey(values);
    }

    private static String getUserKey(Authentication userAuthentication) {
        if (userAuthentication.getPrincipal() instanceof SecurityUserDetails) {
            SecurityUserDetails user = (SecurityUserDetails) userAuthentication.getPrincipal();
            return user.getAdminUser().getDomainId() + "/" + user.getAdminUser().getId();
        }
        return userAuthentication.getName();
    }
}
