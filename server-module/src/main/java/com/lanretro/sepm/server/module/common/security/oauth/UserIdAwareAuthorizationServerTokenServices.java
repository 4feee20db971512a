/*
 * Extends the authorization-server token contract with removal of stored tokens by user, by user
 * and token, or by domain, plus lookup of a refresh token's date.
 */
package com.lanretro.sepm.server.module.common.security.oauth;

import java.util.Date;

import org.springframework.security.oauth2.provider.token.AuthorizationServerTokenServices;

/**
 * This implementation capture user id for which token has been created.
 *
 */
public interface UserIdAwareAuthorizationServerTokenServices extends AuthorizationServerTokenServices {

    public void removeAccessAndRefreshTokens(String userId);

    public void removeUserTokens(String userId, String accessToken);

    public void removeUserTokensForDomain(String domainId);

    public Date getRefreshTokenDate(String refreshTokenId);
}
