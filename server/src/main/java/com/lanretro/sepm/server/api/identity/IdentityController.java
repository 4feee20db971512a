/*
 * Exposes REST endpoints under /api/v1/identity that log administrators in and out.
 * authenticateUser checks and URL-decodes the credentials, resolves the domain and the
 * administrator record, and picks either a two-token path or a plain-password path. Both paths
 * call generateAccessToken first: it registers an OAuth client for the user, requests a token
 * through OAuthUtil, and fills a UserToken with refresh expiry, role, permissions and banner text.
 * Both then open a servlet session through ServletIntegrationMgr using that access token, so the
 * token must exist before the session login. logout ends the servlet session for a token, and
 * credential failures surface as InvalidArgumentException with a generic message.
 */
package com.lanretro.sepm.server.api.identity;

import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.common.util.StringUtil;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.InvalidStateException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.server.api.identity.model.UserCredential;
import com.lanretro.sepm.server.api.identity.model.UserPermission;
import com.lanretro.sepm.server.api.identity.model.UserRole;
import com.lanretro.sepm.server.api.identity.model.UserToken;
import com.lanretro.sepm.server.common.util.CloudUtil;
import com.lanretro.sepm.server.common.util.OAuthPasswordToken;
import com.lanretro.sepm.server.common.util.OAuthUtil;
import com.lanretro.sepm.server.module.admin.administrator.AdminRightsContextHolder;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorSiteRightsTO;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.common.audit.Auditable;
import com.lanretro.sepm.server.module.common.bl.database.DatabaseConfigManager;
import com.lanretro.sepm.server.module.common.cloud.epmp.CloudManager;
import com.lanretro.sepm.server.module.common.constants.ApplicationConstants;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LoginBanner;
import com.lanretro.sepm.server.module.common.data.configobject.schema.LoginBannerText;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemAdministrator;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemDomain;
import com.lanretro.sepm.server.module.common.model.WebRole;
import com.lanretro.sepm.server.module.common.security.oauth.TransactionalRandomValueTokenServices;
import com.lanretro.sepm.server.module.login.LoginManager;
import com.lanretro.sepm.server.module.oauthclient.OauthClientDetailManager;
import com.lanretro.sepm.server.module.oauthclient.OauthClientDetailTO;
import com.lanretro.sepm.server.servletintegration.ServletIntegrationMgr;
import com.lanretro.sepm.server.servletintegration.ServletSession;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Spring MVC controller whose handlers return JSON bodies or a bare status; all collaborators are
 * injected fields and no per-request state is kept on the instance.
 */
@Controller
@RequestMapping("/api/v1/identity")
@Api(value = "Symantec Endpoint Protection Manager authentication-related operations.",
        tags = {"production"})
public class IdentityController {

    private static Logger logger = LoggerFactory.getLogger(IdentityController.class.getName());

    // Days added to the refresh token's creation date to get its expiry. It is used only in
    // generateAccessToken.
    private static int DEFAULT_REFRESH_TOKEN_EXPIRY_DAYS = 365;

    // Upper bound on the appName request parameter, checked before any lookup happens.
    private static final int TOKEN_APPNAME_MAX_LENGTH = 100;

    @Autowired
    private OauthClientDetailManager clientDetailMgr;

    @Autowired
    private OAuthUtil oauthUtil;
    @Autowired
    private LoginManager loginMgr;
    @Autowired
    private DatabaseConfigManager dbConfigMgr;
    @Autowired
    private CloudManager cloudManager;
    @Autowired
    private CloudUtil cloudUtil;
    @Autowired
    private TransactionalRandomValueTokenServices oauthTokenService;


    // Used only by getHostName, as the host name when the local host cannot be resolved.
    @Value("#{serverConfigProperties['scm.server.name']}")
    private String serverName;

    // Passed as strings, together with certValidationEnabled, to OAuthUtil.getAccessToken to
    // address the token request.
    @Value("#{serverConfigProperties['scm.rmmwebservices.port']}")
    private String portNo;

    @Value("#{serverConfigProperties['scm.webui.oauth.cert.validation.enabled']}")
    private String certValidationEnabled;

    // Opens and closes the servlet sessions that sit beside the OAuth token. Both authenticateUser
    // paths and logout go through it.
    @Autowired
    private ServletIntegrationMgr servletIntegrationMgr;

    /**
     * Web service to authenticate a user. This is the API web service
     * that all clients must consume first to obtain authentication information
     * to other web services
     *
     * @param userCredential
     * @param getBanner
     * @param applicationName application name the token is issued for
     * @param request
     * @return the user token
     * @throws RootException
     * @throws IOException
     */
    @RequestMapping(value = "authenticate", method = RequestMethod.POST)
    @ResponseBody
    @ApiOperation("Authenticates and returns an access token for a valid user.")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "The service successfully processed the web request and returned a result."),
            @ApiResponse(code = 400, message = "The parameters are invalid."),
            @ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
            @ApiResponse(code = 404, message = "The requested resource was not found."),
            @ApiResponse(code = 500, message = "The web service encountered an error while processing the web request.")
    })
    @Auditable
    public UserToken authenticateUser(@ApiParam(required = true, value = "The credentials used to log on to Symantec Endpoint Protection Manager.") @RequestBody @Valid UserCredential userCredential,
                                      @ApiParam(required = false, value = "Displays a logon banner, if configured. The possible values are TRUE or FALSE.")
                                      @RequestParam(value = "getBanner", required = false, defaultValue = "false") String getBanner,
                                      @ApiParam(required = false, value = "Specify an application name to receive a token unique for that app")
                                      @RequestParam(value = "appName", required = false) String applicationName,
                                      HttpServletRequest request) throws IOException, RootException {
        // A null or empty name passes this check. For example, a 101-character name fails here,
        // before any database or OAuth call.
        if (applicationName != null && applicationName.length() > TOKEN_APPNAME_MAX_LENGTH) {
            throw new InvalidArgumentException("Application name must be at most " + TOKEN_APPNAME_MAX_LENGTH + " characters");
        }

        // The value is trimmed before the emptiness check, so an all-whitespace user name is
        // rejected. The same message is used for user name and password, so the caller cannot tell
        // which field was wrong.
        String userName = userCredential.getUserName().trim();
        if (StringUtils.isEmpty(userName)) {
            throw new InvalidArgumentException("Invalid Username or Password");
        }
        // URL-decoding happens after trimming, so "alice%40corp" becomes "alice@corp". URLDecoder
        // also turns '+' into a space, so clients must send a literal plus as %2B.
        userName = StringUtils.isBlank(userName) ? userName : URLDecoder.decode(userName, "UTF-8");
        String password = userCredential.getPassword().trim();
        if (StringUtils.isEmpty(password)) {
            throw new InvalidArgumentException("Invalid Username or Password");
        }
        // The same decoding rule as the user name applies: a password containing '+' must arrive
        // as %2B or it reaches the token service with a space.
        password = StringUtils.isBlank(password) ? password : URLDecoder.decode(password, "UTF-8");

        String domain = userCredential.getDomain();
        // A null or blank domain is left as is here and resolved below.
        domain = StringUtils.isBlank(domain) ? domain : URLDecoder.decode(domain.trim(), "UTF-8");

        if (userName.contains("\\")) {
            List<String> domainUser = StringUtil.splitUserDomain(userName);
            domain = domainUser.get(0);
            userName = domainUser.get(1);
        } else if (StringUtils.isBlank(domain)) {
            // Only when no backslash form and no domain were given is the user's default login
            // domain looked up.
            domain = loginMgr.getDefaultLoginDomainName(userName);
        }
        // An unknown user/domain pair gets the same generic message as a wrong password. The names
        // are only written to the log.
        AdministratorTO adminTo = loginMgr.getAdminDetails(userName, domain);
        if (adminTo == null) {
            logger.error("authenticateUser>> No administrator found for given userName: " + userName + " and domainName: " + domain);
            throw new InvalidArgumentException("Invalid Username or Password");
        }

        // The stored domain name replaces whatever was typed, so the token and the servlet login
        // below use the record's spelling.
        domain = adminTo.getDomainName();
        boolean showBanner = false;
        // Only YES or TRUE, in any case, enable the banner. Values such as "1" or "on" leave it
        // off.
        if ((getBanner != null) && (getBanner.equalsIgnoreCase("YES") || getBanner.equalsIgnoreCase("TRUE"))) {
            showBanner = true;
        }

        // token based logon: the password holds two tokens separated by '-'
        Integer authMethod = adminTo.getAuthenticationMethod();
        // The token-pair path covers the SECURID, VIP and SMARTCARD methods, and directory
        // accounts only when temporary token logon is flagged for this user.
        if (SemAdministrator.SECURID.equals(authMethod) || SemAdministrator.VIP.equals(authMethod)
                || SemAdministrator.SMARTCARD.equals(authMethod) ||
                (SemAdministrator.DIRECTORY.equals(authMethod) && loginMgr.getTempTokenAuthByUser(userName,domain))) {
            // The password must be exactly two parts. "111111-222222" is accepted, while a value
            // with no dash, or with a dash inside a token such as "1-2-3", gives three or one
            // parts and is rejected.
            String[] tokens = password.split("-");
            if (tokens.length != 2) {
                throw new InvalidArgumentException("Invalid Username or Password");
            }

            // The caller's address is bound into both tokens below.
            String clientIpAddress = request.getRemoteAddr();
            logger.debug("authenticateUser>> authMethod: " + authMethod
                    + ", clientIpAddress: " + clientIpAddress);
            if (clientIpAddress != null && (clientIpAddress.equalsIgnoreCase("localhost") || clientIpAddress.equalsIgnoreCase("127.0.0.1") ||
                    clientIpAddress.equalsIgnoreCase("0:0:0:0:0:0:0:1") || clientIpAddress.equalsIgnoreCase("::1"))) {
                try {
                    clientIpAddress = InetAddress.getLocalHost().getHostAddress();
                } catch (Exception ex) {
                    logger.warn("authenticateUser>> Failed to canonicalize localhost IP. authMethod: " + authMethod
                            + ", clientIpAddress: " + clientIpAddress + ", \nException: "
                            + ex.getMessage());
                }
            }
            //append the client ip to the passwords for both servers
            String passForNewServer = tokens[0] + "-" + clientIpAddress;
            String passForOldServer = tokens[1] + "-" + clientIpAddress;

            // If this throws, no servlet login is attempted. Otherwise its access token is handed
            // to the servlet login.
            UserToken userToken = generateAccessToken(userName, domain, passForNewServer, adminTo, showBanner
                    , applicationName);

            logger.debug("authenticateUser>> Successfully generated access token. authMethod: " + authMethod);
            // The trailing true is passed only on this token-pair path. The outcome of this call
            // only changes the log line; the user token is returned either way.
            ServletSession servletSession = servletIntegrationMgr.doLogin(userName, passForOldServer,
                    domain, userToken.getAccessToken(), true);
            String loginMessage = (servletSession == null) ? "Successfully" : "Failed to";

            logger.debug("authenticateUser>> " + loginMessage + " log onto servlet(old-server). authMethod: "
                    + authMethod + ", Returning access token...");
            return userToken;
        } else {
            // Directory passwords may arrive encrypted. If decryptLatest returns null, the value
            // is taken as plain text and used unchanged.
            if (SemAdministrator.DIRECTORY.equals(adminTo.getAuthenticationMethod())) {
                String decryptedPassword = StringUtil.decryptLatest(password);
                password = (decryptedPassword == null) ? password : decryptedPassword;
            }
            UserToken userToken = generateAccessToken(userName, domain, password, adminTo, showBanner, applicationName);

            logger.debug("authenticateUser>> Successfully generated access token for authMethod: " + authMethod);
            // The plain path uses the same password for both the OAuth token and the servlet
            // session.
            ServletSession servletSession = servletIntegrationMgr.doLogin(userName, password,
                    domain, userToken.getAccessToken());

            String loginMessage = (servletSession == null) ? "Successfully" : "Failed to";

            logger.debug("authenticateUser>> " + loginMessage + " log onto servlet(old-server) for authMethod: "
                    + authMethod + ", Returning access token...");
            return userToken;
        }
    }

    /**
     * Web service to log off a user
     *
     * @param token
     * @param request
     * @throws InvalidArgumentException
     */
    @RequestMapping(value = "logout", method = RequestMethod.POST)
    @ResponseStatus(HttpStatus.NO_CONTENT)
    @ApiOperation("Logs off the user that is associated with a specified token.")
    @ApiResponses(value = {
            @ApiResponse(code = 204, message = "Log off is successful."),
            @ApiResponse(code = 400, message = "The parameters are invalid."),
            @ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
            @ApiResponse(code = 404, message = "The requested resource was not found."),
            @ApiResponse(code = 500, message = "The web service encountered an error while processing the web request.")
    })
    @Auditable
    public void logout(@ApiParam(required = true, value = "The user token to log off.") @RequestBody @Valid UserToken token,
                       HttpServletRequest request) throws InvalidArgumentException {
        // A token without adminId returns normally, so the caller still gets 204 even though no
        // session is ended.
        if (token.getAdminId() == null) {
            logger.error("logout>> An attempt to logout was received with a token where adminId is invalid(null).");
            return;
        } else {
            try {
                // The header token is only logged in masked form. The session removal below uses
                // the access token from the request body.
                String authorizationHeader = request.getHeader("Authorization");
                String accessTokenFromHeader = ServerUtil.getAuthTokenFromAuthHeader(authorizationHeader);

                logger.debug("logout>> A Logout request is received from IP: " + request.getRemoteAddr()
                        + ". \n Access token from header: "
                        + ServerUtil.getMaskedSecureIdStringToPrint(accessTokenFromHeader, true)
                        + ". \n Access token from UserToken object: "
                        + ServerUtil.getMaskedSecureIdStringToPrint(token.getAccessToken(), true)
                        + " \n Removing userToken for userName: " + token.getUserName()
                        + ", adminId: " + token.getAdminId() + ", domainId: " + token.getDomainId()
                        + ", currentTime: " + System.currentTimeMillis());
                servletIntegrationMgr.doLogout(token.getAdminId(), token.getAccessToken(), true);
            } catch (EmptyResultDataAccessException ex) {
                logger.debug("logout>> An attempt to logout adminId: " + token.getAdminId()
                        + " resulted in EmptyResultDataAccessException: " + ex.getMessage());
                // The exception carries a message key rather than readable text.
                throw new InvalidArgumentException("error.identitycontroller.invalidArgument.invalidargs");
            }
        }
    }

    /**
     * Generates oauth access token for this user and returns in the userToken object along with other info
     *
     * @param userName
     * @param domain
     * @param password
     * @param adminTo
     * @param showBanner
     * @param applicationName
     * @return userToken
     * @throws InvalidArgumentException
     * @throws InvalidStateException
     * @throws IOException
     * @throws DAOException
     */
    private UserToken generateAccessToken(String userName, String domain, String password, AdministratorTO adminTo,
                                          boolean showBanner, String applicationName
    ) throws InvalidArgumentException, InvalidStateException, IOException, DAOException {

        // This stays null unless a client detail is found. Every failure path ends at the single
        // throw at the bottom of the method.
        OAuthPasswordToken oauthPasswordToken = null;
        UserToken userToken = new UserToken();
        String domainId = adminTo.getDomainId();
        // Two different keys are built. The client is registered under the domain name
        // ("Default/alice") while the token request uses the domain id ("<domainId>/alice").
        String userNameAndDomainId = domainId + "/" + userName;
        String userNameAndDomain = domain + "/" + userName;
        logger.info("generateAccessToken>> Generating access token for userName: " + userName + ", domainName: "
                + domain + ", applicationName: " + applicationName + ", domainId: " + domainId);
        OauthClientDetailTO clientDetail;

        // An empty appName is treated as absent, so the user gets the shared client instead of an
        // app-specific one.
        if ((applicationName != null) && (!applicationName.isEmpty())) {
            clientDetail = clientDetailMgr.registerClientForUser(userNameAndDomain, applicationName);
        } else {
            clientDetail = clientDetailMgr.registerClientForUser(userNameAndDomain);
        }

        // A null client is logged and falls through to the generic failure thrown at the end.
        if (clientDetail == null) {
            logger.error("generateAccessToken>> No client details found for given userNameAndDomain: "
                    + userNameAndDomain + " and applicationName: " + applicationName);
        } else {
            String clientIdStr = "clientId: [" + clientDetail.getClientId() + "]";
            logger.debug("generateAccessToken>> The " + clientIdStr + " has the clientSecret as " +
                    ((clientDetail.getClientSecret() == null) ? "null." : "not null."));
            // The token request uses the local host name from getHostName, the configured port and
            // cert-validation flag, the user's credentials, and the client's id and secret.
            oauthPasswordToken = oauthUtil.getAccessToken(getHostName(), portNo, certValidationEnabled,
                    userNameAndDomainId, password, clientDetail.getClientId(), clientDetail.getClientSecret()
            );

            // Any status other than 200 leaves the UserToken unfilled and ends in the final throw.
            if (oauthPasswordToken.getResponseCode() == HttpStatus.OK.value()) {
                int adminType = adminTo.getAdminType();
                userToken.setUserName(userName);
                userToken.setDomain(domain);
                userToken.setAccessToken(oauthPasswordToken.getAccessToken());
                userToken.setAccessTokenExpiration(oauthPasswordToken.getExpirationAccessToken());
                userToken.setRefreshToken(oauthPasswordToken.getRefreshToken());

                try {
                    // The expiry is the refresh token's stored creation date plus
                    // DEFAULT_REFRESH_TOKEN_EXPIRY_DAYS, computed as a wall-clock time in the
                    // system zone and then turned into epoch seconds.
                    Date refreshTokenCreateDate = oauthTokenService.getRefreshTokenDate(oauthPasswordToken.getRefreshToken());
                    LocalDateTime dateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(refreshTokenCreateDate.getTime()),
                            ZoneId.systemDefault());
                    dateTime = dateTime.plusDays(DEFAULT_REFRESH_TOKEN_EXPIRY_DAYS);
                    ZonedDateTime zdt = dateTime.atZone(ZoneId.systemDefault());
                    long refreshExpirationTime = zdt.toEpochSecond();
                    logger.info(clientIdStr + " Refresh expiration time in seconds (after 365 days):  "
                            + refreshExpirationTime);
                    // Absolute epoch seconds become seconds remaining. A token created 10 days ago
                    // gives about 355 × 86400 = 30,672,000. Adding days to a LocalDateTime keeps
                    // the wall-clock time, so a daylight-saving change can move this by an hour.
                    refreshExpirationTime = refreshExpirationTime - System.currentTimeMillis() / 1000L;

                    // Zero or less means the refresh token is already past its 365-day window.
                    // Login is then refused with a generic message.
                    if (refreshExpirationTime <= 0) {
                        logger.error("generateAccessToken>> " + clientIdStr + " The refreshExpirationTime is invalid.");
                        throw new InvalidArgumentException("Invalid Username or Invalid Password or The account is locked.");
                    }
                    userToken.setRefreshTokenExpiration(refreshExpirationTime);
                    logger.info("generateAccessToken>> " + clientIdStr + " Refresh token expiration time is: " + refreshExpirationTime);
                } catch (EmptyResultDataAccessException ex) {
                    logger.error("generateAccessToken>> " + clientIdStr + " Cannot find refreshToken from database.");
                    throw new InvalidArgumentException("Invalid Username or Invalid Password or The account is locked.");
                }

                userToken.setClientId(clientDetail.getClientId());
                userToken.setClientSecret(clientDetail.getClientSecret());
                userToken.setAdminId(adminTo.getId());
                userToken.setFullName(adminTo.getFullName());
                // Both the role bitmask and its title come from the numeric admin type.
                userToken.setRole(new UserRole(WebRole.getBitMask(adminType),
                        WebRole.getAdminTitle(adminType)));
                userToken.setUserPermission(getUserPermission(adminTo));
                userToken.setDomainId(adminTo.getDomainId());

                try {
                    // The cloud bridge token is set up only when an admin is present in the rights
                    // context and the domain is enrolled. Any exception here is logged and
                    // ignored, so login still succeeds without it.
                    AdministratorTO loggedInAdmin = AdminRightsContextHolder.getCurrentAdmin();
                    if (loggedInAdmin != null && cloudManager.isEnrolled(new GUID(domainId))) {
                        logger.info("generateAccessToken>> " + clientIdStr + " Establising oauth token for SEPM bridge admin. loggedInAdmin(userName): " + loggedInAdmin.getUserName());
                        cloudUtil.establishOAuthTokenForSepmBridgeAdmin(domainId);
                    }
                } catch (Exception ex) {
                    logger.error("generateAccessToken>> Exception while getting token for bridge. adminTo(userName): " + adminTo.getUserName()
                            + ", domainId: " + domainId + ", Exception: " + ex.getMessage(), ex);
                    // eat the exception
                }

                // Banner title and text are always non-null strings on success. They are empty
                // unless the banner was requested and the domain's banner is set to display.
                if (showBanner) {
                    // The domain record is read only when a banner was requested, which avoids a
                    // configuration lookup on every login.
                    SemDomain domainObj = dbConfigMgr.getSemDomainObject(new GUID(adminTo.getDomainId()));
                    LoginBanner bannerObj = domainObj.getOptLoginBanner();

                    if (bannerObj != null && bannerObj.getDisplay()) {
                        userToken.setBannerTitle((bannerObj.getOptLoginBannerTitle() != null) ? bannerObj.getOptLoginBannerTitle() : "");
                        LoginBannerText text = bannerObj.getLoginBannerText();
                        if (text != null) {
                            userToken.setBannerText((text.getOptContent() != null) ? text.getOptContent() : "");
                        } else {
                            userToken.setBannerText("");
                        }
                    } else {
                        userToken.setBannerTitle("");
                        userToken.setBannerText("");
                    }
                } else {
                    userToken.setBannerTitle("");
                    userToken.setBannerText("");
                }
                return userToken;
            } else {
                logger.error("generateAccessToken>> Invalid response code " + oauthPasswordToken.getResponseCode()
                        + " while generating oauth access token for given userNameAndDomain: " + userNameAndDomain
                        + " and applicationName: " + applicationName);
            }
        }

        // This is the shared failure for a missing client detail and for a non-200 token response.
        throw new InvalidArgumentException("Invalid Username or Password or the account is locked!");
    }

    /**
     * Get user permission
     * @param adminTO
     * @return the user permission
     */
    private UserPermission getUserPermission(AdministratorTO adminTO) {
        UserPermission userPermission = new UserPermission();
        // A limited admin's five rights flags are copied directly from its rights object.
        if (adminTO.getAdminType() == ApplicationConstants.LIMITED_ADMIN) {
            userPermission.setGroupRights(adminTO.getAdminRights().isManageGroups());
            userPermission.setReportingRights(adminTO.getAdminRights().isManageReports());
            userPermission.setRemoteCommandRights(adminTO.getAdminRights().isManageRemoteCmds());
            userPermission.setSiteRights(adminTO.getAdminRights().isManageSites());
            userPermission.setPolicyRights(adminTO.getAdminRights().isManagePolicies());
        } else if (adminTO.getAdminType() == ApplicationConstants.DOMAIN_ADMIN) {
            //by default site rights not granted
            userPermission.setSiteRights(false);
            // A domain admin gets site rights only if some site entry has a right value other than
            // 1. For example, values {1, 1, 2} grant it at the third entry and stop the loop. An
            // empty or null map leaves it false. Other admin types get the UserPermission
            // defaults.
            HashMap<String, AdministratorSiteRightsTO> siteRightsMap = adminTO.getAdminRights().getSiteRightsMap();
            //if site right map is not empty
            if (siteRightsMap != null && !siteRightsMap.isEmpty()) {
                Iterator iterator = siteRightsMap.values().iterator();
                while (iterator.hasNext()) {
                    AdministratorSiteRightsTO rightsTo = (AdministratorSiteRightsTO) iterator.next();
                    // any site right other than 1 grants site rights
                    if (rightsTo.getSiteRight() != 1) {
                        userPermission.setSiteRights(true);
                        break;
                    }
                }
            }
        }
        return userPermission;
    }

    /**
     * get the host name
     * @return the local host name, or the configured server name on failure
     */
    private String getHostName() {
        String hostName = null;
        try {
            // The host name is resolved on every call. If resolution fails, the configured
            // scm.server.name is returned instead.
            hostName = InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException ex) {
            logger.error("getHostName>> Failed to get hostName. Exception: " + ex.getMessage());
            hostName = serverName; // use serverName as hostName if not found
        }

        return hostName;
    }
}
