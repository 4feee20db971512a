/*
 * Wraps a TransactionalRandomValueTokenServices delegate so that one Spring bean serves both the
 * authorization-server and the resource-server token contracts. Most methods forward to the
 * delegate inside a try block. Spring Security AuthenticationExceptions are logged and rethrown as
 * they are. Any other Throwable is logged with its cause and replaced by a plain OAuth2Exception
 * that carries only a message. loadAuthentication also records the incoming token in the shared
 * ServiceUsageContextHolder before validating it, and it trims the stack traces of what it
 * rethrows. The delegate must be supplied through setTokenService before any call.
 */
package com.lanretro.sepm.server.module.common.security.oauth;

import com.lanretro.sepm.server.module.common.security.ServiceUsageContextHolder;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.oauth2.common.OAuth2AccessToken;
import org.springframework.security.oauth2.common.exceptions.InvalidTokenException;
import org.springframework.security.oauth2.common.exceptions.OAuth2Exception;
import org.springframework.security.oauth2.provider.OAuth2Authentication;
import org.springframework.security.oauth2.provider.TokenRequest;
import org.springframework.security.oauth2.provider.token.ResourceServerTokenServices;
import org.springframework.stereotype.Service;

@Service
public class TransactionalRandomValueTokenServicesFacade implements
        UserIdAwareAuthorizationServerTokenServices, ResourceServerTokenServices {

    /**
     * Logs delegate failures at warn level, with the throwable attached except for invalid-token
     * failures.
     */
    private static Logger logger = LoggerFactory
            .getLogger(TransactionalRandomValueTokenServicesFacade.class
                    .getName());
    /**
     * Set only through setTokenService. While it is null, each wrapped call fails with a
     * NullPointerException that the Throwable branch turns into an OAuth2Exception, while
     * readAccessToken and getRefreshTokenDate let it escape.
     */
    private TransactionalRandomValueTokenServices tokenService;

    @Override
    public OAuth2AccessToken createAccessToken(
            OAuth2Authentication authentication) throws AuthenticationException {
        try {
            return tokenService.createAccessToken(authentication);
        } catch (AuthenticationException ex) {
            logger.warn("oauth authentication error", ex);
            throw ex;
        } catch (Throwable th) {
            logger.warn("Unable to create access token due to unexpected error", th);
            // The original cause is not chained, so only the warning above keeps its stack trace.
            throw new OAuth2Exception("Unable to create access token due to unexpected error");
        }
    }

    @Override
    public OAuth2AccessToken refreshAccessToken(String refreshToken,
                                                TokenRequest tokenRequest) throws AuthenticationException {
        try {
            return tokenService.refreshAccessToken(refreshToken, tokenRequest);
        } catch (AuthenticationException ex) {
            logger.warn("oauth authentication error", ex);
            throw ex;
        } catch (Throwable th) {
            logger.warn(
                    "Unable to refresh access token due to unexpected error",
                    th);
            throw new OAuth2Exception(
                    "Unable to refresh access token due to unexpected error");
        }
    }

    @Override
    public OAuth2AccessToken getAccessToken(OAuth2Authentication authentication) {
        try {
            return tokenService.getAccessToken(authentication);
        } catch (AuthenticationException ex) {
            logger.warn("oauth authentication error", ex);
            throw ex;
        } catch (Throwable th) {
            logger.warn(
                    "Unable to get access access token due to unexpected error",
                    th);
            throw new OAuth2Exception(
                    "Unable to get access token due to unexpected error");
        }
    }

    @Override
    public void removeAccessAndRefreshTokens(String userId) {
        try {
            tokenService.removeAccessAndRefreshTokens(userId);
        } catch (AuthenticationException ex) {
            logger.warn("oauth authentication error", ex);
            throw ex;
        } catch (Throwable th) {
            logger.warn(
                    "Unable to cleanup tokens due to unexpected error",
                    th);
            throw new OAuth2Exception(
                    "Unable to cleanup tokens due to unexpected error");
        }
    }

    @Override
    public OAuth2Authentication loadAuthentication(String accessToken)
            throws AuthenticationException {
        try {
            // Stored before validation, so the holder keeps the token even when loading the
            // authentication fails below.
            ServiceUsageContextHolder.getInstance().setCurrentToken(accessToken);
            return tokenService.loadAuthentication(accessToken);
        } catch (AuthenticationException ex) {
            logger.warn("oauth authentication error", ex);
            // The full trace is already in the log above; replacing it with one empty frame means
            // whatever handles the rethrown exception sees no internal call sites.
            StackTraceElement[] trace = {new StackTraceElement("", "", "", 1)};
            ex.setStackTrace(trace);
            throw ex;
        } catch (InvalidTokenException ex) {
            // InvalidTokenException is an OAuth2Exception, not a Spring Security
            // AuthenticationException, so it reaches this branch and is rethrown with its trace
            // intact and no trace logged.
            logger.warn("Given token is either expired or invalid.");
            throw ex;
        } catch (Throwable th) {
            logger.warn(
                    "Unable to validate token due to unexpected error",
                    th);
            // Gets the same one-frame trace as the authentication branch, and the cause is
            // dropped.
            OAuth2Exception oa2e = new OAuth2Exception(
                    "Unable to validate token due to unexpected error");
            StackTraceElement[] trace = {new StackTraceElement("", "", "", 1)};
            oa2e.setStackTrace(trace);
            throw oa2e;
        }
    }

    /**
     * Setter injection point for the delegate; the class declares no constructor or autowiring for
     * it.
     */
    public void setTokenService(
            TransactionalRandomValueTokenServices tokenService) {
        this.tokenService = tokenService;
    }

    @Override
    public void removeUserTokens(String userId, String accessToken) {
        try {
            tokenService.removeUserTokens(userId, accessToken);
        } catch (AuthenticationException ex) {
            logger.warn("oauth authentication error", ex);
            throw ex;
        } catch (Throwable th) {
            logger.warn(
                    "Unable to cleanup tokens due to unexpected error",
                    th);
            throw new OAuth2Exception(
                    "Unable to cleanup tokens due to unexpected error");
        }
    }

    @Override
    public void removeUserTokensForDomain(String domainId) {
        try {
            tokenService.removeUserTokensForDomain(domainId);
        } catch (AuthenticationException ex) {
            logger.warn("oauth authentication error", ex);
            throw ex;
        } catch (Throwable th) {
            logger.warn(
                    "Unable to cleanup tokens due to unexpected error",
                    th);
            throw new OAuth2Exception(
                    "Unable to cleanup tokens due to unexpected error");
        }
    }

    @Override
    public OAuth2AccessToken readAccessToken(String accessToken) {
        // The delegate's result is discarded, so callers always receive null from this method.
        tokenService.readAccessToken(accessToken);
        return null;
    }

    @Override
    public Date getRefreshTokenDate(String refreshTokenId) {
        // Not wrapped: any exception from the delegate propagates unchanged and unlogged.
        return tokenService.getRefreshTokenDate(refreshTokenId);
    }
}
