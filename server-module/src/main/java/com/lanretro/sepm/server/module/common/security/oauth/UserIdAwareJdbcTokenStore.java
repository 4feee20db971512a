/*
 * Persists OAuth2 access and refresh tokens in JDBC tables that, beyond the base JdbcTokenStore
 * columns, record user id, domain id and a creation timestamp set by the database. Both store
 * methods resolve the user from the principal, either from a SecurityUserDetails or by parsing the
 * principal string and asking LoginManager, with a fixed id for client-only requests. Refresh
 * tokens are kept one row per client, user and domain by updating instead of inserting. Other
 * methods delete tokens by user, token pair or domain, and read creation dates back, which
 * readRefreshToken uses to set expiry.
 */
package com.lanretro.sepm.server.module.common.security.oauth;

import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.common.util.StringUtil;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.admin.server.ServerManager;
import com.lanretro.sepm.server.module.common.security.SecurityUserDetails;
import com.lanretro.sepm.server.module.common.util.GUIDValidator;
import com.lanretro.sepm.server.module.login.LoginManager;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.support.SqlLobValue;
import org.springframework.security.core.Authentication;
import org.springframework.security.oauth2.common.ExpiringOAuth2RefreshToken;
import org.springframework.security.oauth2.common.OAuth2AccessToken;
import org.springframework.security.oauth2.common.OAuth2RefreshToken;
import org.springframework.security.oauth2.common.util.SerializationUtils;
import org.springframework.security.oauth2.provider.OAuth2Authentication;
import org.springframework.security.oauth2.provider.token.AuthenticationKeyGenerator;
import org.springframework.security.oauth2.provider.token.store.JdbcTokenStore;

/**
 * This implementation captures user id with tokens
 */
public class UserIdAwareJdbcTokenStore extends JdbcTokenStore implements UserIdAwareTokenStore {

    /**
     * Added to the creation day-of-month in readRefreshToken and passed to Date.setDate on the
     * token's expiration, which lets Date roll the overflow into later months: for a January
     * expiration in a non-leap year and creation on day 10, setDate(375) lands on 10 January of
     * the next year.
     */
    private static final int DEFAULT_REFRESH_TOKEN_EXPIRY_DAYS = 365;

    /**
     * Takes eight bound parameters in column order, and the database fills creation_date. This
     * statement is also handed to the base class, and the parameter array in storeAccessToken must
     * match this order.
     */
    private static final String DEFAULT_ACCESS_TOKEN_INSERT_STATEMENT =
            "insert into OAUTH_ACCESS_TOKEN (token_id, token, authentication_id, authentication, refresh_token, client_id, user_id, domain_id,creation_date) values (?, ?, ?, ?, ?, ?, ?,?,current_timestamp)";

    private static final String DEFAULT_ACCESS_TOKEN_DELETE_FROM_USER_ID_STATEMENT =
            "delete from OAUTH_ACCESS_TOKEN where user_id = ?";

    private static final String DEFAULT_REFRESH_TOKEN_SELECT_STATEMENT =
            "select token_id, token, creation_date from oauth_refresh_token where token_id = ?";

    /**
     * Read by getAccessTokenExpirationTime, which therefore returns the creation timestamp itself.
     */
    private static final String CREATION_TIME_FOR_CORRESPONDING_ACCESS_TOKEN =
            "select " + "creation_date" + " from OAUTH_ACCESS_TOKEN where token_id = ?";

    /**
     * With a null user id or domain id, the equality test never matches under SQL null semantics,
     * so storeRefreshToken takes the insert path.
     */
    private static final String SELECT_EXISTING_REFRESH_TOKEN_STATEMENT =
            "select token_id from oauth_refresh_token where client_id = ? and user_id = ? and domain_id = ?";

    private static final String DEFAULT_REFRESH_TOKEN_INSERT_STATEMENT =
            "insert into OAUTH_REFRESH_TOKEN (token_id, token, authentication, client_id, user_id, domain_id, creation_date) values (?, ?, ?, ?, ?, ?, current_timestamp)";

    /**
     * SET columns come first and WHERE columns last, in the same order as the insert's parameters,
     * so storeRefreshToken binds one array to either statement. The update also rewrites token_id,
     * which replaces the old refresh token.
     */
    private static final String UPDATE_REFRESH_TOKEN_STATEMENT =
            "update OAUTH_REFRESH_TOKEN set token_id = ?, token = ?, authentication = ?, creation_date = current_timestamp where client_id = ? and user_id = ? and domain_id = ?";

    private static final String DEFAULT_ACCESS_TOKEN_DELETE_FROM_REFRESH_TOKEN_STATEMENT =
            "delete from oauth_access_token where refresh_token = ?";

    private static final String UPDATE_REFRESH_TOKEN_CREATIONTIME_STATEMENT =
            "update OAUTH_REFRESH_TOKEN set creation_date = current_timestamp where token_id = ?";

    private static final String DEFAULT_REFRESH_TOKEN_DELETE_FROM_USER_ID_STATEMENT =
            "delete from OAUTH_REFRESH_TOKEN where user_id = ?";

    /**
     * Returns the refresh token value as stored in the access row, which storeAccessToken writes
     * unhashed.
     */
    private static final String REFRESH_TOKEN_FOR_CORRESPONDING_ACCESS_TOKEN =
            "select REFRESH_TOKEN from OAUTH_ACCESS_TOKEN where token_id " + "= ?";

    private static final String DELETE_SPECIFIC_ACCESS_TOKEN =
            "delete from OAUTH_ACCESS_TOKEN where user_id=? and token_id=?";

    private static final String DELETE_SPECIFIC_REFRESH_TOKEN =
            "delete from OAUTH_REFRESH_TOKEN where user_id=? and token_id = ?";

    private static final String DELETE_ACCESS_TOKEN_FROM_DOMAIN_ID_STATEMENT =
            "delete from OAUTH_ACCESS_TOKEN where domain_id=?";

    private static final String DELETE_REFRESH_TOKEN_FROM_DOMAIN_ID_STATEMENT =
            "delete from OAUTH_REFRESH_TOKEN where domain_id=?";

    /**
     * Takes a token key; getRefreshTokenDate derives it from the raw token before querying.
     */
    private static final String CREATION_TIME_FOR_REFRESH_ACCESS_TOKEN =
            "select " + "creation_date" + " from OAUTH_REFRESH_TOKEN where token_id = ?";


    /**
     * Field-injected, so it is still null while the constructor runs; only the store methods use
     * it.
     */
    @Autowired
    private LoginManager loginMgr;
    private static Logger logger = LoggerFactory.getLogger(UserIdAwareJdbcTokenStore.class.getName());
    /**
     * Local copy used by storeAccessToken; the overriding setter keeps it equal to the base
     * class's value.
     */
    private String insertAccessTokenSql = DEFAULT_ACCESS_TOKEN_INSERT_STATEMENT;

    private String insertRefreshTokenSql = DEFAULT_REFRESH_TOKEN_INSERT_STATEMENT;

    private String deleteAccessTokenFromUserIdSql = DEFAULT_ACCESS_TOKEN_DELETE_FROM_USER_ID_STATEMENT;

    private String deleteRefreshTokenFromUserIdSql = DEFAULT_REFRESH_TOKEN_DELETE_FROM_USER_ID_STATEMENT;

    /**
     * Separate template over the same DataSource for this class's custom statements.
     */
    private final JdbcTemplate jdbcTemplate;

    /**
     * Produces the authentication_id stored with each access token. It is shared with the base
     * class so that its lookups by authentication compute the same key.
     */
    private AuthenticationKeyGenerator authenticationKeyGenerator = new UserIdAwareAuthenticationKeyGenerator();

    @Autowired
    private ServerManager serverManager;


    public UserIdAwareJdbcTokenStore(final DataSource dataSource) {
        super(dataSource);
        // Field initializers have already run after super(dataSource), so the defaults above are
        // what reach the base class here.
        super.setInsertAccessTokenSql(insertAccessTokenSql);
        super.setInsertRefreshTokenSql(insertRefreshTokenSql);
        super.setAuthenticationKeyGenerator(authenticationKeyGenerator);
        jdbcTemplate = new JdbcTemplate(dataSource);
    }

    @Override
    public void storeAccessToken(final OAuth2AccessToken token, final OAuth2Authentication authentication) {
        // A null authentication stores nothing; the caller gets no exception, and only an error is
        // logged.
        if (authentication == null) {
            logger.error("storeAccessToken>> Error. Given OAuth2Authentication is null.");
            return;
        }

        String refreshToken = null;
        // The raw refresh token value, not its key, goes into the refresh_token column.
        if (token.getRefreshToken() != null) {
            refreshToken = token.getRefreshToken().getValue();
        }
        String userId = null;
        String domainId = null;

        AdministratorTO adminTO;
        Authentication userAuthentication = authentication.getUserAuthentication();
        if (userAuthentication != null) {
            // Three ways lead to a user id: a SecurityUserDetails principal, a parsed principal
            // string looked up through LoginManager, or the fixed id for a client-only request. In
            // any other case it stays null.
            if (userAuthentication.getPrincipal() instanceof SecurityUserDetails) {
                SecurityUserDetails user = (SecurityUserDetails) userAuthentication.getPrincipal();
                userId = user.getAdminUser().getId();
                domainId = user.getAdminUser().getDomainId();
            } else {
                try {
                    adminTO = new AdministratorTO();
                    String principalValue = userAuthentication.getPrincipal().toString();
                    String userName = StringUtil.extractUserName(principalValue);
                    domainId = StringUtil.extractDomainId(principalValue);
                    // The comparison is case-insensitive but the name keeps its case: "Bridge_V1"
                    // on site id S becomes "Bridge_V1_S". If the site lookup fails, the suffix is
                    // the string null.
                    if (0 == userName.toLowerCase().compareTo("bridge_v1")) {
                        userName = userName + "_" + getLocalSiteId();
                        logger.info("storeAccessToken>> Switch userName to " + userName);
                    }
                    // A GUID-shaped domain value is looked up as a domain id, and anything else as
                    // a domain name.
                    if (GUIDValidator.isValidGUID(domainId)) {
                        adminTO = loginMgr.getAdminByDomainId(userName, domainId);
                    } else {
                        String domainName = domainId;
                        adminTO = loginMgr.getAdminDetails(userName, domainName);
                    }
                    userId = adminTO.getId();
                } catch (RootException ex) {
                    // A failed lookup leaves userId null but keeps the parsed domainId, and the
                    // row is still inserted; other exception types propagate.
                    logger.error("storeAccessToken>> Unable to get the Admin details. The detailed error is ", ex);
                }
            }
        } else {
            if (authentication.isClientOnly()) {
                userId = "AF3C39A10A320801000000DBF200C60A";
            }
        }
        String clientId = authentication.getOAuth2Request().getClientId();

        // Values bind in the order of insertAccessTokenSql, with LOB columns serialized through
        // SqlLobValue; a replacement insert statement must keep this column order.
        jdbcTemplate.update(insertAccessTokenSql, new Object[]{extractTokenKey(token.getValue()), new SqlLobValue(SerializationUtils.serialize(token)), authenticationKeyGenerator.extractKey(authentication), new SqlLobValue(SerializationUtils.serialize(authentication)), refreshToken, clientId, userId, domainId}, new int[]{Types.VARCHAR, Types.BLOB, Types.VARCHAR, Types.BLOB, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR});
    }

    @Override
    public void storeRefreshToken(final OAuth2RefreshToken refreshToken, final OAuth2Authentication authentication) {
        if (authentication == null) {
            logger.error("storeRefreshToken>> Error. Given OAuth2Authentication is null.");
            return;
        }
        String userId = null;
        String domainId = null;
        AdministratorTO adminTO;
        Authentication userAuthentication = authentication.getUserAuthentication();
        if (userAuthentication != null) {
            if (userAuthentication.getPrincipal() instanceof SecurityUserDetails) {
                SecurityUserDetails user = (SecurityUserDetails) userAuthentication.getPrincipal();
                userId = user.getAdminUser().getId();
                domainId = user.getAdminUser().getDomainId();
            } else {
                try {
                    adminTO = new AdministratorTO();
                    String principalValue = userAuthentication.getPrincipal().toString();
                    // Unlike storeAccessToken, the bridge user name gets no site-id suffix here,
                    // so the refresh row is keyed on the name as parsed.
                    String userName = StringUtil.extractUserName(principalValue);
                    domainId = StringUtil.extractDomainId(principalValue);
                    if (GUIDValidator.isValidGUID(domainId)) {
                        adminTO = loginMgr.getAdminByDomainId(userName, domainId);
                    } else {
                        String domainName = domainId;
                        adminTO = loginMgr.getAdminDetails(userName, domainName);
                    }
                    userId = adminTO.getId();
                } catch (RootException ex) {
                    logger.error("storeRefreshToken>> Unable to get the Admin details. Exception: ", ex);
                }
            }
        } else {
            // Same fixed id as storeAccessToken. domainId stays null here, so the existing-row
            // check below never matches for client-only tokens.
            if (authentication.isClientOnly()) {
                userId = "AF3C39A10A320801000000DBF200C60A";
            }
        }
        String clientId = authentication.getOAuth2Request().getClientId();

        // If a refresh token already exists for this client, user and domain, it is updated instead of inserted.
        String tokenId = null;
        try {
            // Exactly one row is expected. No row raises EmptyResultDataAccessException, which is
            // caught below, while more than one row raises an exception that is not caught.
            tokenId = jdbcTemplate.queryForObject(SELECT_EXISTING_REFRESH_TOKEN_STATEMENT, new Object[]{clientId, userId, domainId}, String.class);
        } catch (EmptyResultDataAccessException e) {
            logger.debug("storeRefreshToken>> Record does not exist for given userId {" + userId + "} domainId {" + domainId + "}. Message: " + e.getMessage());
        }

        String sqlStatement = null;
        // A blank token id counts as no row and leads to an insert.
        if (tokenId != null && !tokenId.trim().isEmpty()) {
            logger.debug("storeRefreshToken>> Record exists for given userId {" + userId + "}, domainId {" + domainId + "}. Updating the record.");
            sqlStatement = UPDATE_REFRESH_TOKEN_STATEMENT;
        } else {
            logger.debug("storeRefreshToken>> Record does not exist for given userId {" + userId + "}, domainId {" + domainId + "}. Inserting a new record.");
            sqlStatement = insertRefreshTokenSql;
        }

        // The refresh token's base-class key becomes token_id, so an update swaps the row's key,
        // and later lookups by the old refresh token find nothing.
        jdbcTemplate.update(sqlStatement, new Object[]{extractTokenKey(refreshToken.getValue()), new SqlLobValue(SerializationUtils.serialize(refreshToken)), new SqlLobValue(SerializationUtils.serialize(authentication)), clientId, userId, domainId}, new int[]{Types.VARCHAR, Types.BLOB, Types.BLOB, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR});
    }

    @Override
    public void removeAccessAndRefreshToken(String userId) {
        logger.debug("removeAccessAndRefreshToken>> For given userId: " + userId);
        // Access rows go first, then refresh rows; for a user with no tokens both updates are
        // no-ops.
        jdbcTemplate.update(deleteAccessTokenFromUserIdSql, new Object[]{userId});
        jdbcTemplate.update(deleteRefreshTokenFromUserIdSql, new Object[]{userId});
    }

    @Override
    public void setInsertAccessTokenSql(final String insertAccessTokenSql) {
        // Keeps the base class and the local copy used by storeAccessToken on the same statement.
        super.setInsertAccessTokenSql(insertAccessTokenSql);
        this.insertAccessTokenSql = insertAccessTokenSql;
    }

    @Override
    public void setInsertRefreshTokenSql(final String insertRefreshTokenSql) {
        // Same dual update as the access-token setter; storeRefreshToken uses the local copy for
        // its insert path.
        super.setInsertRefreshTokenSql(insertRefreshTokenSql);
        this.insertRefreshTokenSql = insertRefreshTokenSql;
    }

    /**
     * Only removeAccessAndRefreshToken reads this statement, which must take the user id as its
     * one parameter.
     */
    public void setDeleteAccessTokenFromUserIdSql(String deleteAccessTokenFromUserIdSql) {
        this.deleteAccessTokenFromUserIdSql = deleteAccessTokenFromUserIdSql;
    }

    public void setDeleteRefreshTokenFromUserIdSql(String deleteRefreshTokenFromUserIdSql) {
        this.deleteRefreshTokenFromUserIdSql = deleteRefreshTokenFromUserIdSql;
    }

    @Override
    public void setAuthenticationKeyGenerator(final AuthenticationKeyGenerator authenticationKeyGenerator) {
        // Updating both copies keeps stored authentication ids and base-class lookups on the same
        // key.
        super.setAuthenticationKeyGenerator(authenticationKeyGenerator);
        this.authenticationKeyGenerator = authenticationKeyGenerator;
    }

    @Override
    public String getRefreshTokenForCorrespondingAccessTokenId(String accessTokenId) {
        String refreshToken = null;
        try {
            // Null when no access row has the id; an access token stored without a refresh token
            // also yields null.
            refreshToken = jdbcTemplate.queryForObject(REFRESH_TOKEN_FOR_CORRESPONDING_ACCESS_TOKEN, new Object[]{accessTokenId}, String.class);
        } catch (EmptyResultDataAccessException e) {
            logger.debug("getRefreshTokenForCorrespondingAccessTokenId>> Cannot find a refresh " + "token corresponding to the access token. Message is " + e.getMessage());
        }
        return refreshToken;
    }

    /**
     * Returns the access row's creation_date unchanged, not an expiry computed from it, and null
     * when the id has no row.
     */
    @Override
    public Date getAccessTokenExpirationTime(String accessTokenId) {
        Date creationTime = null;
        try {
            creationTime = jdbcTemplate.queryForObject(CREATION_TIME_FOR_CORRESPONDING_ACCESS_TOKEN, new Object[]{accessTokenId}, Date.class);
        } catch (EmptyResultDataAccessException e) {
            logger.debug("getAccessTokenExpirationTime>> Empty data returned. Message is " + e.getMessage());
        }
        return creationTime;
    }

    @Override
    public void removeUserTokens(String userId, String accessToken) {
        String accessTokenId = extractTokenKey(accessToken);
        // The refresh value is read from the access row, so this lookup must come before that row
        // is deleted below.
        String refreshToken = getRefreshTokenForCorrespondingAccessTokenId(accessTokenId);
        // With no linked refresh token the key is null, and the refresh delete matches no row.
        String refreshTokenId = extractTokenKey(refreshToken);
        // Both deletes also require the user id, so tokens that belong to another user stay in
        // place.
        jdbcTemplate.update(DELETE_SPECIFIC_ACCESS_TOKEN, new Object[]{userId, accessTokenId});
        jdbcTemplate.update(DELETE_SPECIFIC_REFRESH_TOKEN, new Object[]{userId, refreshTokenId});
    }

    @Override
    public void removeUserTokensForDomain(String domainId) {
        // Deletes access rows first, then refresh rows, each matched on domain_id only.
        jdbcTemplate.update(DELETE_ACCESS_TOKEN_FROM_DOMAIN_ID_STATEMENT, new Object[]{domainId});
        jdbcTemplate.update(DELETE_REFRESH_TOKEN_FROM_DOMAIN_ID_STATEMENT, new Object[]{domainId});
    }

    @Override
    public OAuth2RefreshToken readRefreshToken(String token) {
        OAuth2RefreshToken refreshToken = null;
        try {
            // Queried by the base-class key of the given value; a missing row leaves the result
            // null rather than throwing.
            refreshToken = jdbcTemplate.queryForObject(DEFAULT_REFRESH_TOKEN_SELECT_STATEMENT, new RowMapper<OAuth2RefreshToken>() {
                public OAuth2RefreshToken mapRow(ResultSet rs, int rowNum) throws SQLException {
                    OAuth2RefreshToken token = deserializeRefreshToken(rs.getBytes(2));

                    // Only expiring tokens get an expiry. The change is made to the deserialized
                    // object and is not written back to the table.
                    if (token instanceof ExpiringOAuth2RefreshToken) {
                        Date creationDate = rs.getDate(3);
                        // Date.getMonth is zero-based, so a January creation logs as month 0.
                        logger.info("readRefreshToken>> Fresh token creation date is: " + creationDate.getDate() + "/" + creationDate.getMonth() + ", will be expired after days: " + DEFAULT_REFRESH_TOKEN_EXPIRY_DAYS);
                        ExpiringOAuth2RefreshToken expiring = (ExpiringOAuth2RefreshToken) token;
                        // Only the expiration's day-of-month is replaced, so its month and year
                        // are kept and the overflow rolls forward from them, as traced at the
                        // expiry constant.
                        expiring.getExpiration().setDate(DEFAULT_REFRESH_TOKEN_EXPIRY_DAYS + creationDate.getDate());
                    }
                    return token;
                }
            }, extractTokenKey(token));
        } catch (EmptyResultDataAccessException ex) {
            logger.warn("readRefreshToken>> Failed to find refresh token", ex);
        } catch (IllegalArgumentException ex) {
            logger.warn("readRefreshToken>> Failed to deserialize refresh token", ex);
            // A row that fails to deserialize is deleted through the base class, and null is
            // returned.
            removeRefreshToken(token);
        }
        return refreshToken;
    }

    @Override
    public Date getRefreshTokenDate(String refreshTokenId) {
        logger.info("getRefreshTokenDate>> refreshTokenId: " + ServerUtil.getMaskedSecureIdStringToPrint(refreshTokenId, true));
        Date creationTime = null;
        // The parameter is hashed with extractTokenKey, so callers pass the raw refresh token
        // value, not a stored key.
        String id = extractTokenKey(refreshTokenId);
        // Nothing is caught here: an unknown token raises EmptyResultDataAccessException to the
        // caller.
        creationTime = jdbcTemplate.queryForObject(CREATION_TIME_FOR_REFRESH_ACCESS_TOKEN, new Object[]{id}, Date.class);
        return creationTime;
    }


    // Besides the base removal, also deletes access tokens whose refresh_token column holds the given value.
    @Override
    public void removeAccessTokenUsingRefreshToken(String refreshToken) {
        super.removeAccessTokenUsingRefreshToken(refreshToken);
        // Rows written by storeAccessToken hold the raw refresh value in refresh_token, so this
        // delete passes it unhashed.
        jdbcTemplate.update(DEFAULT_ACCESS_TOKEN_DELETE_FROM_REFRESH_TOKEN_STATEMENT, new Object[]{refreshToken}, new int[]{Types.VARCHAR});
    }

    @Override
    public void expandRefreshTokenCreationDate(String refreshToken) {
        logger.error("expandRefreshTokenCreationDate>> Set refresh token creation time to current time!");
        // Resetting creation_date to now moves the base date that readRefreshToken adds its expiry
        // days to and that getRefreshTokenDate returns.
        jdbcTemplate.update(UPDATE_REFRESH_TOKEN_CREATIONTIME_STATEMENT, new Object[]{extractTokenKey(refreshToken)}, new int[]{Types.VARCHAR});
    }


    private String getLocalSiteId() {
        String localSiteId = null;

        try {
            // Any failure here, including a null site, is logged at debug level and yields null.
            localSiteId = serverManager.retrieveLocalSite().getId();
        } catch (Exception ex) {
            logger.debug("getLocalSiteId>> Not able to retrieve local site information: " + ex.toString());
        }

        return localSiteId;
    }
}
