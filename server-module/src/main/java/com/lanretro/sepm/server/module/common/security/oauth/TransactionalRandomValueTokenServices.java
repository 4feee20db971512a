package com.lanretro.sepm.server.module.common.security.oauth;

import com.lanretro.sepm.core.common.util.ServerUtil;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.dao.IncorrectResultSizeDataAccessException;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.oauth2.common.OAuth2AccessToken;
import org.springframework.security.oauth2.common.exceptions.ClientAuthenticationException;
import org.springframework.security.oauth2.provider.ClientDetailsService;
import org.springframework.security.oauth2.provider.OAuth2Authentication;
import org.springframework.security.oauth2.provider.TokenRequest;
import org.springframework.security.oauth2.provider.token.AuthenticationKeyGenerator;
import org.springframework.security.oauth2.provider.token.DefaultTokenServices;
import org.springframework.security.oauth2.provider.token.ResourceServerTokenServices;
import org.springframework.security.oauth2.provider.token.TokenStore;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * This is an implementation of the OAuth2 token services(included as part of the spring security core)
 * Added within this implementation is the ability to delete the tokens of a user or of a domain.
 * An expired existing access token is removed before a new token is created.
 */
public class TransactionalRandomValueTokenServices extends DefaultTokenServices implements
        UserIdAwareAuthorizationServerTokenServices, ResourceServerTokenServices, InitializingBean {

    private static Logger logger = LoggerFactory.getLogger(TransactionalRandomValueTokenServices.class.getName());

    private boolean supportRefreshToken = false;

    private boolean checkExistingAuthentication = true;

    private final AuthenticationKeyGenerator authenticationKeyGenerator = new UserIdAwareAuthenticationKeyGenerator();

    private UserIdAwareTokenStore tokenStore;

    @Value("#{serverConfigProperties['scm_rmm_refresh_token_expiration_days']}")
    private String refreshTokenValidityDaysStr;

    @Override
    public void afterPropertiesSet() throws Exception {
        Assert.notNull(tokenStore, "tokenStore must be set");
    }

    /**
     * Create an access token from the authentication. When existing authentication is checked,
     * an unexpired existing access token is returned, and an expired one is removed before
     * a new token is created.
     * <p/>
     * {@inheritDoc}
     *
     * @param authentication The authentication request.
     */
    @Override
    @Transactional(noRollbackFor = ClientAuthenticationException.class)
    public OAuth2AccessToken createAccessToken(OAuth2Authentication authentication) throws AuthenticationException {

        if (checkExistingAuthentication) {
            synchronized (this) {

                OAuth2AccessToken existingAccessToken = null;
                try {
                    existingAccessToken = tokenStore.getAccessToken(authentication);
                } catch (IncorrectResultSizeDataAccessException exception) {
                    String clientId = authentication.getOAuth2Request().getClientId();
                    Collection<OAuth2AccessToken> tokens = tokenStore.findTokensByClientId(clientId);
                    logger.debug("createAccessToken>> Cannot retrieve unique access token by authentication" +
                            ", so find tokens by client id to return the first entry of this authentication from list. client id: " + clientId);

                    if (tokens != null && tokens.size() > 0) {
                        String authenticationKey = authenticationKeyGenerator.extractKey(authentication);
                        Iterator<OAuth2AccessToken> it = tokens.iterator();
                        while (it.hasNext()) {
                            OAuth2AccessToken token = it.next();
                            OAuth2Authentication tokenAuthentication = token == null ? null : tokenStore.readAuthentication(token);
                            if (tokenAuthentication != null && authenticationKey.equals(authenticationKeyGenerator.extractKey(tokenAuthentication))) {
                                existingAccessToken = token;
                                logger.debug("createAccessToken>> Find the first access token. Token: " + ServerUtil.getMaskedSecureIdStringToPrint(existingAccessToken.getValue(), true));
                                break;
                            }
                        }
                    }
                }

                if (existingAccessToken != null) {
                    if (!existingAccessToken.isExpired()) {
                        return existingAccessToken;
                    }
                    tokenStore.removeAccessToken(existingAccessToken);
                }
            }
        }

        return super.createAccessToken(authentication);
    }

    @Override
    @Transactional(noRollbackFor = ClientAuthenticationException.class)
    public OAuth2AccessToken refreshAccessToken(String refreshTokenValue, TokenRequest tokenRequest)
            throws AuthenticationException {
        OAuth2AccessToken oauth2AccessToken = super.refreshAccessToken(refreshTokenValue, tokenRequest);

        //expand refresh token expiration date
        tokenStore.expandRefreshTokenCreationDate(refreshTokenValue);
        return oauth2AccessToken;
    }

    /**
     * This method overrides the one in super(DefaultTokenServices) and has different transaction rule.
     * so that when ClientAuthenticationException is thrown from this method,
     * the transaction won't be rolled back and the open session in the thread can be used.
     *
     */
    @Override
    @Transactional(noRollbackFor = ClientAuthenticationException.class)
    public OAuth2Authentication loadAuthentication(String accessTokenValue) throws AuthenticationException {
        return super.loadAuthentication(accessTokenValue);
    }

    /**
     * Remove the Access and Refresh token from token table for a userId.
     *
     * @param userId - user id
     */
    @Override
    @Transactional(noRollbackFor = ClientAuthenticationException.class)
    public void removeAccessAndRefreshTokens(String userId) {
        tokenStore.removeAccessAndRefreshToken(userId);
    }

    @Override
    public void setSupportRefreshToken(boolean supportRefreshToken) {
        super.setSupportRefreshToken(supportRefreshToken);
        this.supportRefreshToken = supportRefreshToken;
    }

    @Override
    public void setReuseRefreshToken(boolean reuseRefreshToken) {
        super.setReuseRefreshToken(reuseRefreshToken);
    }

    @Override
    public void setTokenStore(TokenStore tokenStore) {
        super.setTokenStore(tokenStore);
        this.tokenStore = (UserIdAwareTokenStore)tokenStore;
    }

    @Override
    public void setClientDetailsService(ClientDetailsService clientDetailsService) {
        super.setClientDetailsService(clientDetailsService);
    }

    public void setCheckExistingAuthentication(boolean checkExistingAuthentication) {
        this.checkExistingAuthentication = checkExistingAuthentication;
    }

    /**
     * Remove all Access and Refresh token for a userId except the given access token.
     * @param userId    userId
     * @param selectedTokenValue    access token to retain
     */
    @Override
    @Transactional(noRollbackFor = ClientAuthenticationException.class)
    public void removeUserTokens(String userId, String selectedTokenValue) {
        tokenStore.removeUserTokens(userId, selectedTokenValue);
    }

    /**
     * Remove all Access and Refresh token for users in the specified domain.
     * @param domainId    domainId
     */
    @Override
    @Transactional(noRollbackFor = ClientAuthenticationException.class)
    public void removeUserTokensForDomain(String domainId) {
        tokenStore.removeUserTokensForDomain(domainId);
    }

    /**
     * Returns the Date object representing the date and time that specified OAuth2RefreshToken was created.
     * @param refreshTokenId refresh token id
     * @return The Date object representing the date and time that specified OAuth2RefreshToken was created.
     */
    @Override
    public Date getRefreshTokenDate(String refreshTokenId) {
        return tokenStore.getRefreshTokenDate(refreshTokenId);
    }
}
