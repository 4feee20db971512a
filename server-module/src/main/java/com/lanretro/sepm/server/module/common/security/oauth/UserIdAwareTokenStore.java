package com.lanretro.sepm.server.module.common.security.oauth;

import java.util.Date;

import org.springframework.security.oauth2.provider.token.TokenStore;

/**
 * Tokens are stored on per user basis also able to remove all tokens for given user or for given domain.
 * Expose additional method for expanding refresh token expire time, get
 * token id using refresh token, get user token expire time.
 */
public interface UserIdAwareTokenStore extends TokenStore {

    /**
     * Remove given token from store
     * @param accessTokenId Access token id
     */
    void removeAccessAndRefreshToken(String accessTokenId);

    /**
     * Get the token id associated with the given refresh token
     * @param refreshTokenId - refresh token
     * @return the token id or {@code null} if the refresh token does not exist
     */
    String getRefreshTokenForCorrespondingAccessTokenId(String refreshTokenId);

    /**
     * Get the token expiration time
     *
     * @param accessTokenId Access token identifier
     * @return Expires date for the given access token, {@code null} if the
     * access token cannot be found
     */
    Date getAccessTokenExpirationTime(String accessTokenId);

    /**
     * Remove tokens for give user and client
     *
     * @param userName String non null user name, typically admin name
     * @param clientId String non null client id
     */
    void removeUserTokens(final String userName,final String clientId);

    /**
     * Remove tokens for a whole domain
     *
     * @param domainName Non null domain name
     */
    void removeUserTokensForDomain(final String domainName);

    /**
     * Warning - if you add new field to refresh token you will break this method
     */
    void expandRefreshTokenCreationDate(final String refreshTokenValue);

    /**
     * Takes a token value, the same kind expandRefreshTokenCreationDate takes, not an access token
     * id like the lookups above.
     */
    Date getRefreshTokenDate(final String tokenValue);

}
