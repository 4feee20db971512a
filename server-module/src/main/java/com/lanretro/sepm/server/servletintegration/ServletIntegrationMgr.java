/*
 * Talks to a local console servlet over HTTPS on behalf of OAuth-authenticated admins. doLogin
 * posts an encrypted password, takes the session id from the last cookie and the session key from
 * the SemLoginInfo reply, caches both in the static sessionCache under the access token, and
 * starts a timer that pings the servlet every three minutes until the token or the cache entry is
 * gone. Admin operations build a URL and body, sign the request with the cached session key, and
 * parse the XML reply into an AbstractSchema. A missing cache entry triggers a re-login with a
 * token-derived password hash, or else a logout.
 */
package com.lanretro.sepm.server.servletintegration;

import com.lanretro.sepm.core.common.util.FileUtil;
import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.common.util.StringUtil;
import com.lanretro.sepm.core.communication.HttpClientUtility;
import com.lanretro.sepm.core.communication.ServerCertificateHelper;
import com.lanretro.sepm.core.exception.AuthorizationException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.module.admin.administrator.AdminRightsContextHolder;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.admin.domain.DomainAddEditTO;
import com.lanretro.sepm.server.module.admin.license.LicenseHelper;
import com.lanretro.sepm.server.module.admin.server.ServerManager;
import com.lanretro.sepm.server.module.client.ClientTO;
import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.ConfigObject;
import com.lanretro.sepm.server.module.common.data.configobject.GUID;
import com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes;
import com.lanretro.sepm.server.module.common.data.configobject.SchemaContainer;
import com.lanretro.sepm.server.module.common.data.configobject.TopLevelObject;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.rpc.IPLRequest;
import com.lanretro.sepm.server.module.common.data.configobject.rpc.IPLResponse;
import com.lanretro.sepm.server.module.common.data.configobject.rpc.IPLSerialNumber;
import com.lanretro.sepm.server.module.common.data.configobject.rpc.NameValuePair;
import com.lanretro.sepm.server.module.common.data.configobject.rpc.RpcData;
import com.lanretro.sepm.server.module.common.data.configobject.rpc.SemLoginInfo;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemDomain;
import com.lanretro.sepm.server.module.common.data.configobject.table.SemClient;
import com.lanretro.sepm.server.module.common.data.configobject.table.SemTable;
import com.lanretro.sepm.server.module.common.security.oauth.TransactionalRandomValueTokenServices;
import com.lanretro.sepm.server.module.common.security.oauth.UserIdAwareTokenStore;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.common.service.exception.ServiceException;
import com.lanretro.sepm.server.module.common.service.exception.ServiceRootException;
import com.lanretro.sepm.server.module.login.DatabaseIDPasswordAuthenticator;
import com.lanretro.sepm.server.module.login.LoginManager;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.internet.InternetHeaders;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.security.authentication.InsufficientAuthenticationException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.oauth2.common.exceptions.InvalidTokenException;
import org.springframework.security.oauth2.provider.OAuth2Authentication;
import org.springframework.stereotype.Component;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

/**
 * This class handles the interaction of NewServer with OldServer (Servlet)
 * This class would also hold a list of jsession id which helps in session life time management of NewServer
 * Each Login/Logout request from the user would correspond to a JSessionId at the Servlet side
 *
 */
@Component
public class ServletIntegrationMgr {

    /**
     * Left null when the property is absent; getReportingPort then falls back to
     * DEFAULT_REPORTING_PORT_NO.
     */
    @Value("#{serverConfigProperties['scm.console.reporting.https.port']}")
    private Integer reportingPortNo;

    /**
     * May be null; getLocalServerUrl and getConsoleServletUrl substitute DEFAULT_SERVER_PORT_NO in
     * that case.
     */
    @Value("#{serverConfigProperties['scm.server.port']}")
    private Integer serverPortNo;

    /**
     * Part of the token-specific password built in generateAccessTokenSpecificSessionId; a blank
     * value contributes an empty string there.
     */
    @Value("#{serverConfigProperties['scm.server.id']}")
    private String serverId;

    /**
     * The four LOGIN_URL pieces are joined by getLoginUrlForLocalServer as LOGIN_URL_1 + host:port
     * + LOGIN_URL_2 + encoded user id + LOGIN_URL_3 + domain + LOGIN_URL_4.
     */
    private static final String LOGIN_URL_1 = "https://";

    private static final String LOGIN_URL_2 = "/servlet/ConsoleServlet?ActionType=Login&UserID=";

    private static final String LOGIN_URL_3 = "&Domain=";

    private static final String LOGIN_URL_4 = "&RequesterSchemaVersion=14.3.1.1100&SwitchToDomain=false&&WindowsUserName=FromLocalRMM&&WindowsDoman=FromLocalRMM&ConsoleUsage=ConsoleUsageRMM&ConsoleLocale=en_US";

    /**
     * Prefix of the POST body sent by doLogin; the URL-encoded, encrypted password follows it.
     */
    private static final String LOGIN_DATA_1 = "Password=";

    /**
     * Appended to the login URL only when doLogin is called with isTempTokenAuthToBypass2fa set.
     */
    private static final String TEMP_TOKEN_AUTH = "&TempTokenAuth=true";

    /**
     * Joined with the host:port from getLocalServerUrl and LOGOUT_URL_2 to form the logoff request
     * URL.
     */
    private static final String LOGOUT_URL_1 = "https://";

    private static final String LOGOUT_URL_2 = "/servlet/ConsoleServlet?ActionType=Logoff";

    /**
     * Path appended after host:port by getKeepAliveUrlForLocalServer.
     */
    private static final String KEEP_ALIVE_URL = "/servlet/ConsoleServlet?ActionType=KeepAlive";

    /**
     * Searched for inside the collected cookie strings by getSessionString; the text after it
     * becomes the session id returned by doReportingLogin.
     */
    private static final String PHP_SESSION_KEY = "PHPSESSID=";

    /**
     * Tag name looked up by getReportingData; the node value of its first child is appended to the
     * reporting data.
     */
    private static final String REPORTING = "ReportingElement";

    private static Logger logger = LoggerFactory.getLogger(ServletIntegrationMgr.class.getName());

    /**
     * Supplies the localized messages placed into the authentication and service exceptions thrown
     * below.
     */
    private static ResourceBundleService rb = ServerUtil.getResourceBundle();

    /**
     * These two markers let getReportingData cut the first SemLoginInfo element, up to its
     * self-closing end, out of the raw Content text.
     */
    private static final String SEM_LOGIN_INFO_TAG = "<SemLoginInfo";
    private static final String CLOSE_TAG = "/>";

    /**
     * Shared mutable host used by getLocalServerUrl and getReportingLoginUrl; doLogin and
     * keepAliveServletSession overwrite it with ServerUtil.getServerIP() before building URLs, so
     * until the first such call it stays "localhost".
     */
    private String serverIp = "localhost";

    private static final int DEFAULT_REPORTING_PORT_NO = 8445;

    private static final int DEFAULT_SERVER_PORT_NO = 8443;

    /**
     * Period of the keep-alive timer; multiplied by 1000 when scheduled, giving 180,000 ms between
     * runs.
     */
    private static final long keepAliveTimerInSeconds = 3 * 60;

    /**
     * Cookie name under which the request signature is sent alongside JSESSIONID.
     */
    private static final String REQUESTSIG = "REQUESTSIG";

    /**
     * Static and therefore shared by every instance; maps an OAuth access token to its servlet
     * session. Entries are added by doLogin, removed by doLogoutFromSessionAthenticationService,
     * and read concurrently by request threads and keep-alive timer threads, hence the
     * synchronized wrapper.
     */
    private static Map<String, ServletSession> sessionCache = Collections.synchronizedMap(new HashMap<String, ServletSession>());

    /**
     * Used both to remove a user's tokens on logout and to load the authentication behind an
     * access token.
     */
    @Autowired
    private TransactionalRandomValueTokenServices oauthTokenService;

    /**
     * Provides the token date that goes into the token-specific password.
     */
    @Autowired
    private UserIdAwareTokenStore userIdTokenStore;

    @Autowired
    private LoginManager loginMgr;

    @Autowired
    private ServerManager serverManager;

    /**
     * Fallback source of an admin's password hash when the admin in the rights context carries
     * none.
     */
    @Autowired
    @Qualifier("dbIDPwdAuthenticator")
    private DatabaseIDPasswordAuthenticator dbIDPwdAuthenticator;

    /**
     * This method does the user login to the Old Server
     *
     * @param userId
     *        - user name of the user mapped to a specific domain
     * @param password
     *        - password of the user
     * @param domain
     *        - name of the domain
     * @param oauthToken
     *        - access token the servlet session is cached under
     * @return the servlet session, or null if no oauth token is given
     * @throws com.lanretro.sepm.core.exception.AuthorizationException
     */
    public ServletSession doLogin(String userId, String password, String domain, String oauthToken) throws AuthorizationException {
        // Delegates with the bypass flag off, so the login URL carries no TempTokenAuth parameter.
        return doLogin(userId, password, domain, oauthToken, false);
    }

    /**
     * A non-empty token already in sessionCache returns the cached session without any HTTP call.
     * Otherwise a fresh login is posted; with an empty token the servlet login still happens but
     * nothing is cached, no keep-alive starts and null is returned. Every failure, HTTP or
     * parsing, surfaces as AuthorizationException with key error.login and the original cause.
     */
    public ServletSession doLogin(String userId, String password, String domain, String oauthToken, boolean isTempTokenAuthToBypass2fa)
            throws AuthorizationException {
        HttpURLConnection conn = null;
        OutputStream ostream = null;
        String JSessionId = null;
        SemLoginInfo semLoginInfo = null;
        String sessionKey = null;
        ServletSession servletSession = null;

        logger.info("doLogin>> Log onto servlet(old-server) userId: " + userId
                + ", domainName: " + domain);
        try {
            // The lookup is assigned inside the condition so a cache hit is returned directly.
            if (!StringUtils.isEmpty(oauthToken) && (servletSession = sessionCache.get(oauthToken)) != null) {
                return servletSession;
            }
            // Refreshes the shared host field because getLoginUrlForLocalServer reads it through
            // getLocalServerUrl.
            serverIp = ServerUtil.getServerIP();
            String strLoginUrl = getLoginUrlForLocalServer(userId, domain);
            if (isTempTokenAuthToBypass2fa) {
                strLoginUrl = strLoginUrl + TEMP_TOKEN_AUTH;
            }
            final java.net.Proxy proxy = java.net.Proxy.NO_PROXY;
            // The server's own certificate is handed to HttpClientUtility.openConnection together
            // with NO_PROXY for this loopback call.
            final X509Certificate[] certs = {ServerCertificateHelper.getInstance().getServerCertificate()};
            conn = (HttpURLConnection) HttpClientUtility.openConnection(new URL(strLoginUrl), proxy, certs);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            ostream = conn.getOutputStream();

            // write post parameters into OutputStream
            String pwdHashKey = LOGIN_DATA_1 + URLEncoder.encode(StringUtil.encryptLatest(password), "UTF-8");
            // For a password p the body becomes "Password=" followed by the URL-encoded result of
            // StringUtil.encryptLatest(p), sent as UTF-8 bytes.
            byte[] data = pwdHashKey.getBytes("UTF-8");
            ostream.write(data);
            ostream.close();
            // Nulling the stream after closing it keeps the finally block from closing it a second
            // time.
            ostream = null;
            // Reading the response code completes the request; any status other than 200 aborts
            // the login.
            if (conn.getResponseCode() != HttpServletResponse.SC_OK) {
                String errorMessage = " HTTPResponseCode: " + conn.getResponseCode() + ", HTTPResponseMessage: "
                        + conn.getResponseMessage();
                logger.error("doLogin>> Log onto servlet(old-server) userId: " + userId + " Error: " + errorMessage);
                throw new Exception(errorMessage);
            }

            // Receives every cookie string as a key with an empty value; here only the returned id
            // is used.
            Hashtable<String, String> session = new Hashtable<String, String>();

            // The id is the value part of the last cookie collected, whatever its name; a blank
            // result aborts the login.
            JSessionId = extractSessionIdFromCookies(session, conn);
            if (StringUtils.isBlank(JSessionId)) {
                String errorMessage = " Error while log onto servlet(old-server). Empty jsession id."
                        + " HTTPResponseMessage: " + conn.getResponseMessage();
                logger.error("doLogin>> userId: " + userId + errorMessage);
                throw new Exception(errorMessage);
            }
            // processResponse throws unless the root ResponseCode is 0 and returns the Content
            // text, which getSemLoginInfo parses into a SchemaContainer to find the SemLoginInfo.
            Document document = getDocumentFromInputStream(conn);
            String content = processResponse(document);
            semLoginInfo = getSemLoginInfo(document, content);
            if (semLoginInfo.getOptSessionKey() != null)
                sessionKey = semLoginInfo.getOptSessionKey();

            // Without a token there is no cache key, so the session is only logged as an error and
            // null is returned.
            if (StringUtils.isEmpty(oauthToken)) {
                String errorMessage = " Error while log onto servlet(old-server). Invalid oauthToken(empty).";
                logger.error("doLogin>> userId: " + userId + errorMessage + " Returning null as servletSession.");
            }
            else {
                servletSession = new ServletSession();
                servletSession.setjSessionId(JSessionId);
                servletSession.setSessionKey(sessionKey);
                // Reporting data is cut from the same document and content, so doReportingLogin
                // can reuse it later from the cache.
                servletSession.setReportingData(getReportingData(document, content));
                // The entry must be in the cache before doKeepAlive, whose first run happens at
                // once and reads it from the cache.
                sessionCache.put(oauthToken, servletSession);
                logger.warn("doLogin>> Log onto servlet(old-server). Added sessionId: "
                        + ServerUtil.getMaskedSecureIdStringToPrint(JSessionId, false)
                        + " into sessionCache for the given oauthtoken: "
                        + ServerUtil.getMaskedSecureIdStringToPrint(oauthToken, true)
                        + ", currentTime: " + System.currentTimeMillis());
                logger.debug("doLogin>> Log onto servlet(old-server). userId: " + userId + ". Calling doKeepAlive to maintain jsessionId.");
                // Each fresh login starts its own timer thread tied to this token.
                doKeepAlive(userId, oauthToken);
                logger.info("doLogin>> Log onto servlet(old-server) done!");
            }
        }
        catch (Exception ex) {
            throw new AuthorizationException("error.login", ex);
        }
        finally {
            // Runs on every path; the stream is only still open here when an exception interrupted
            // the write.
            FileUtil.closeOutputStream(ostream);
            HttpClientUtility.closeConnection(conn);
        }

        return servletSession;
    }

    /**
     * The admin context is cleared in the finally even when OAuth token removal throws; in that
     * case the exception propagates and the servlet logout below does not run.
     */
    public void doLogout(String adminId, String oauthToken, boolean cleanUpOauthTokens) throws InvalidArgumentException {
        try {
            if (cleanUpOauthTokens) {
                doLogoutFromOAuthService(adminId, oauthToken);
            }
        }
        finally {
            AdminRightsContextHolder.clearContext();
        }

        // Servlet-side logout happens whether or not OAuth tokens were cleaned up.
        doLogoutFromSessionAthenticationService(oauthToken);
    }

    private void doLogoutFromOAuthService(String adminId, String oauthToken) throws InvalidArgumentException {
        logger.info("doLogoutFromOAuthService>> Log out from oauth(new-server) service...");
        // Starts as the caller's adminId and is replaced by the current admin's id only when the
        // given one is empty.
        String logoutAdminId = adminId;
        try {
            logger.warn("doLogoutFromOAuthService>> An Oauth logout request is received. Removing userToken for adminId: " + logoutAdminId
                    + ", accessToken: " + ServerUtil.getMaskedSecureIdStringToPrint(oauthToken, true) + ", currentTime: " + System.currentTimeMillis());
            AdministratorTO adminTxObj;
            String currentLoggedInAdminId = "";

            // Reading the rights context may throw; the failure is logged and
            // currentLoggedInAdminId stays empty.
            try {
                adminTxObj = AdminRightsContextHolder.getCurrentAdmin();
                if (adminTxObj != null)
                    currentLoggedInAdminId = adminTxObj.getId();
            }
            catch (Throwable thr) {
                logger.warn("doLogoutFromOAuthService>> There are no admin context for this given adminId: " + logoutAdminId + ", Exception: "
                        + thr.getMessage());
            }

            logger.warn("doLogoutFromOAuthService>> currentLoggedInAdminId: " + currentLoggedInAdminId);
            if (StringUtils.isEmpty(adminId)) {
                logoutAdminId = currentLoggedInAdminId;
                logger.warn("doLogoutFromOAuthService>> Received adminId is null or empty. Defaulting to currently logged in adminId: "
                        + logoutAdminId);
            }

            // A mismatch between the given and current admin id is only logged; tokens are still
            // removed for the given id.
            if (!StringUtils.isEmpty(adminId) && !StringUtils.isEmpty(currentLoggedInAdminId) && !adminId.equalsIgnoreCase(currentLoggedInAdminId)) {
                logger.warn("doLogoutFromOAuthService>> Given adminId is not matching with currently logged in adminid."
                        + " Given-adminId: " + logoutAdminId + ", currenty logged in adminId: " + currentLoggedInAdminId);
            }

            // When both the given and current admin id are empty there is no user to remove tokens
            // for, so removal is skipped.
            if (StringUtils.isEmpty(logoutAdminId)) {
                logger.warn("doLogoutFromOAuthService>> logoutAdminId is invalid. Hence, skipping removeUserTokens invocation.");
            }
            else {
                // Tokens are removed first, then the login manager updates the admin state.
                oauthTokenService.removeUserTokens(logoutAdminId, oauthToken);
                loginMgr.upateAdminStateOnLogout();
            }
        }
        catch (EmptyResultDataAccessException ex) {
            logger.warn("doLogoutFromOAuthService>> An attempt to oauth logout adminId: " + logoutAdminId + " resulted in EmptyResultDataAccessException: "
                    + ex.getMessage());
        }

        logger.info("doLogoutFromOAuthService>> Log out from oauth(new-server) service done!");
    }

    /**
     * Never throws: all failures are logged. Removal from the synchronized map is atomic, so when
     * logout and a keep-alive run race, only the caller that actually removed the entry goes on to
     * send the logoff request.
     */
    private void doLogoutFromSessionAthenticationService(String oauthToken) {
        HttpURLConnection conn = null;
        logger.info("doLogoutFromSessionAthenticationService>> Log out from session(old-server) service...");
        try {
            ServletSession servletSession = sessionCache.remove(oauthToken);
            logger.warn("doLogoutFromSessionAthenticationService>> Removed sessionId: "
                    + (servletSession == null ? "ServletSession is null." : ServerUtil.getMaskedSecureIdStringToPrint(servletSession.getjSessionId(),
                            false)) + " from sessionCache for the given oauthtoken: "
                    + ServerUtil.getMaskedSecureIdStringToPrint(oauthToken, true) + ", currentTime: " + System.currentTimeMillis());
            if (servletSession == null) {
                logger.debug("doLogoutFromSessionAthenticationService>> Nothing to do. Session cache has already cleaned up.");
                return;
            }
            // Uses the shared host field through getLocalServerUrl.
            StringBuilder LOGOUT_URL = new StringBuilder(LOGOUT_URL_1);
            LOGOUT_URL.append(getLocalServerUrl()).append(LOGOUT_URL_2);

            final java.net.Proxy proxy = java.net.Proxy.NO_PROXY;
            final X509Certificate[] certs = {ServerCertificateHelper.getInstance().getServerCertificate()};
            conn = (HttpURLConnection) HttpClientUtility.openConnection(new URL(LOGOUT_URL.toString()), proxy, certs);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            // Only the JSESSIONID cookie is sent; this request carries no signature.
            conn.setRequestProperty("cookie", "JSESSIONID=" + servletSession.getjSessionId());

            // A non-200 status is only logged; the reply is still read below.
            if (conn.getResponseCode() == HttpServletResponse.SC_OK) {
                logger.warn("doLogoutFromSessionAthenticationService>> Successfully logged out from servlet(old-server).");
            }
            else {
                logger.error("doLogoutFromSessionAthenticationService>> Error while log out from servlet(old-server). HTTPResponseCode: "
                        + conn.getResponseCode() + ", HTTPResponseMessage: " + conn.getResponseMessage());
            }
            // For a status of 400 or above getInputStream throws an IOException, and a nonzero
            // ResponseCode makes processResponse throw; both end in the catch below.
            Document document = getDocumentFromInputStream(conn);
            processResponse(document);
        }
        catch (Exception ex) {
            logger.error("doLogoutFromSessionAthenticationService>> Error while log out from session (old-server) service. Exception: "
                    + ex.getMessage(), ex);
        }
        finally {
            HttpClientUtility.closeConnection(conn);
        }
        logger.info("doLogoutFromSessionAthenticationService>> Log out from session(old-server) service done!");
    }

    /**
     * This method does the user login to the Reporting server
     *
     * @param userName
     *        - user name of the user mapped to a specific domain
     * @param pwdHashStr
     *        - password hash
     * @param domain
     *        - name of the domain
     * @throws UnsupportedEncodingException
     *         ,AuthorizationException
     */
    public String doReportingLogin(String userName, String pwdHashStr, String domain, String sourceIp, String accessToken)
            throws AuthorizationException, UnsupportedEncodingException {
        // Reuses or creates the servlet session through doLogin, requires its reporting data to
        // grant the role, posts form data to the reporting login page and returns the session id
        // taken from that response's cookies. An empty accessToken makes doLogin return null, so
        // the dereference below throws and surfaces as AuthorizationException.
        String phpSessionId = null;
        HttpURLConnection conn = null;
        OutputStream os = null;
        logger.info("doReportingLogin>> Log onto webui reporting login...");
        try {
            byte[] postData = null;
            ServletSession servletSession = doLogin(userName, pwdHashStr, domain, accessToken);
            String jsessionId = servletSession.getjSessionId();
            String reportingData = servletSession.getReportingData();

            // check role
            if (reportingData.indexOf("Role=\"1\"") == -1) {
                String errorMessage = " Log onto webui reporting login failed. Role missing.";
                logger.info("doReportingLogin>> userName: " + userName + errorMessage);
                throw new Exception(errorMessage);
            }
            // Built by getReportingLoginData from the user name, servlet session id, optional
            // source IP and URL-encoded reporting data.
            postData = getReportingLoginData(userName, jsessionId, sourceIp, reportingData).getBytes("UTF-8");

            final java.net.Proxy proxy = java.net.Proxy.NO_PROXY;
            final X509Certificate[] certs = {ServerCertificateHelper.getInstance().getServerCertificate()};
            conn = (HttpURLConnection) HttpClientUtility.openConnection(
                    new URL(getReportingLoginUrl()), proxy, certs);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            os = conn.getOutputStream();
            os.write(postData);
            os.close();
            os = null;
            if (conn.getResponseCode() != HttpServletResponse.SC_OK) {
                String errorMessage = " Log onto webui reporting login failed."
                        + " HTTPResponseCode: " + conn.getResponseCode() + " HTTPResponseMessage: "
                        + conn.getResponseMessage();
                logger.error("doReportingLogin>> userName: " + userName + errorMessage);
                throw new Exception(errorMessage);
            }

            Hashtable<String, String> session = new Hashtable<String, String>();
            // The returned id is ignored; the collected cookie table is searched for
            // PHP_SESSION_KEY instead. For a header "PHPSESSID=abc; path=/" the stored key is
            // "PHPSESSID=abc" and the result is "abc".
            extractSessionIdFromCookies(session, conn);
            phpSessionId = getSessionString(session, PHP_SESSION_KEY);
            if (StringUtils.isBlank(phpSessionId)) {
                String errorMessage = " Log onto webui reporting login failed. phpSessionId missing.";
                logger.info("doReportingLogin>> userName: " + userName + errorMessage);
                throw new Exception(errorMessage);
            }

            logger.info("doReportingLogin>> Log onto webui reporting login done!");
        }
        catch (Exception ex) {
            // All failures, including the role check and HTTP errors, become
            // AuthorizationException with key error.login.
            throw new AuthorizationException("error.login", ex);
        }
        finally {
            FileUtil.closeOutputStream(os);
            HttpClientUtility.closeConnection(conn);
        }
        return phpSessionId;
    }

    /**
     * @param domainAddEditTo
     *        the domain to create
     * @return the created domain
     * @throws ServiceException
     * @throws AuthorizationException
     */
    public SemDomain addDomain(DomainAddEditTO domainAddEditTo, String accessToken) throws ServiceException, AuthorizationException {
        // Both ServiceException and AuthorizationException from the request, and any failed cast,
        // are rewrapped as ServiceException carrying only the message. A reply without Content
        // text yields null.
        String url = null;
        byte[] data = null;
        try {
            url = getAddDomainUrl(domainAddEditTo);
            data = getAddDomainData(domainAddEditTo);
            return (SemDomain) getConfigObjectFromServlet(url, data, accessToken);
        }
        catch (Exception ex) {
            throw new ServiceException(ex.getMessage());
        }
    }

    /**
     * Delete the domain
     *
     * @param domainId
     *        Id of the domain
     */
    public void deleteDomain(String domainId, String accessToken) throws RootException, ServiceException {
        // The request has no body, so no output stream is opened and the signature is computed
        // over null data. The reply object is discarded, but a nonzero ResponseCode still raises
        // ServiceException.
        String url = getConsoleServletUrl() + "ActionType=DeleteDomain&GUID=" + domainId;
        getConfigObjectFromServlet(url, null, accessToken);
    }

    /**
     * @param clientTo
     *        the client to delete
     * @throws ServiceException
     * @throws RootException
     */
    public void deleteClient(ClientTO clientTo, long usn, String accessToken) throws RootException, ServiceException, IOException {
        // Copies the transfer object field by field into the schema record; the timestamp is the
        // current time and the USN comes from the caller.
        SemClient client = new SemClient();
        client.setClientId(clientTo.getClientId());
        client.setOptDomainId(clientTo.getDomainId());
        client.setOptGroupId(clientTo.getGroupId());
        client.setOptGroupIsOu(clientTo.getGroupIsOu());
        client.setOptPolicyMode(clientTo.getPolicyMode());
        client.setOptHardwareKey(clientTo.getHardwareKey());
        client.setOptComputerId(clientTo.getComputerId());
        client.setOptComputerName(clientTo.getComputerName());
        client.setOptComputerDomainName(clientTo.getComputerDomainName());
        client.setOptUserName(clientTo.getUserName());
        client.setOptUserDomainName(clientTo.getUserDomainName());
        client.setOptHash(clientTo.getHash());
        client.setTimeStamp(System.currentTimeMillis());
        client.setUSN(usn);
        client.setDeleted(clientTo.getDeleted());

        // The single record is wrapped in a SemTable and sent as the multipart field "Content";
        // the parsed reply is discarded.
        SemTable atable = new SemTable();
        atable.addSemClient(client);
        String url = getConsoleServletUrl() + "ActionType=DeleteRecord&ObjectType=SemClient";
        sendMultipartRequest(url, "Content", atable, accessToken);
    }

    /**
     * @param clientToList
     *        the clients to delete
     * @throws ServiceException
     * @throws RootException
     */
    public AbstractSchema deleteClients(List<ClientTO> clientToList, long usn, String accessToken) throws RootException, ServiceException, IOException {
        // Every record in the batch gets the same caller-supplied USN and its own current-time
        // stamp; an empty list still sends an empty table.
        SemTable atable = new SemTable();
        for (ClientTO clientTo : clientToList) {
            SemClient client = new SemClient();
            client.setClientId(clientTo.getClientId());
            client.setOptDomainId(clientTo.getDomainId());
            client.setOptGroupId(clientTo.getGroupId());
            client.setOptGroupIsOu(clientTo.getGroupIsOu());
            client.setOptPolicyMode(clientTo.getPolicyMode());
            client.setOptHardwareKey(clientTo.getHardwareKey());
            client.setOptComputerId(clientTo.getComputerId());
            client.setOptComputerName(clientTo.getComputerName());
            client.setOptComputerDomainName(clientTo.getComputerDomainName());
            client.setOptUserName(clientTo.getUserName());
            client.setOptUserDomainName(clientTo.getUserDomainName());
            client.setOptHash(clientTo.getHash());
            client.setTimeStamp(System.currentTimeMillis());
            client.setUSN(usn);
            client.setDeleted(clientTo.getDeleted());

            atable.addSemClient(client);
        }

        // Unlike deleteClient, the parsed reply is returned to the caller.
        String url = getConsoleServletUrl() + "ActionType=DeleteRecord&ObjectType=SemClient";
        return sendMultipartRequest(url, "Content", atable, accessToken);
    }

    public IPLResponse getLicenseEntitlement(List<String> serialNumbers, LicenseHelper.INFO_REQUIRED infoRequired,
            String accessToken) throws RootException, ServiceRootException {
        // Rejected before any request is built, so an empty list never reaches the servlet.
        if (serialNumbers.isEmpty()) {
            throw new InvalidArgumentServiceException("error.license.add.emptySerialNumbers");
        }

        IPLRequest iplRequest = new IPLRequest();
        // The enum's value selects which entitlement information the servlet is asked for.
        iplRequest.setOptInfoRequired(infoRequired.getValue());
        for (String tmpStr : serialNumbers) {
            IPLSerialNumber iplSerialNumber = new IPLSerialNumber();
            iplSerialNumber.setOptIPLSerialNumber(tmpStr);
            iplRequest.addIPLSerialNumber(iplSerialNumber);
        }
        // The URL's ObjectType is taken from the request object's type name.
        String url = getLicenseEntitlementUrl(iplRequest);
        // The reply is cast to IPLResponse; a reply without Content text yields null.
        IPLResponse iplResponse = (IPLResponse) sendMultipartRequest(url, "Content", iplRequest, accessToken);
        return iplResponse;
    }

    public void importLicense(ConfigObject transportable, String accessToken) throws ServiceException {
        String url = null;
        try {
            // The URL carries the object's type name and a GUID parameter filled from getI().
            url = getImportLicenseUrl(transportable);
            sendMultipartRequest(url, "Content", transportable, accessToken);
        }
        catch (Exception ex) {
            throw new ServiceException(ex.getMessage());
        }
    }

    /**
     * Gets the http port no for reporting.
     * If the port number is not configured in scm config properties file, then default port no will be taken.
     *
     * @return port no
     */
    public int getReportingPort() {
        return (reportingPortNo == null) ? DEFAULT_REPORTING_PORT_NO : reportingPortNo.intValue();
    }

    /**
     * This method will ensure that the JSessionId in value in the SessionMap doesn't get Invalidated in the tomcat context
     * Peridically(in this case every 3 minutes) the jSessionId is made to do some user activity so that it wont get Invalidated
     * at the tomcat end. The timer stops once the access token or the session is no longer valid.
     */
    public void doKeepAlive(final String userId, final String accessToken) {
        // Names the timer thread after the user and at most three leading token characters: user
        // "admin" with token "abcdef" gives "admin-abc", token "ab" gives "admin-ab", a null token
        // gives "admin".
        String timerTaskName = userId;

        if (accessToken != null) {
            if (accessToken.length() > 3)
                timerTaskName = timerTaskName + "-" + accessToken.substring(0, 3);
            else
                timerTaskName = timerTaskName + "-" + accessToken;
        }

        // A new Timer, and so a new non-daemon thread, is made per call; no reference is kept, so
        // only the task itself cancels it.
        final Timer keepAliveTimer = new Timer(timerTaskName);
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                boolean isSuccess = false;
                String jsessionId = null;

                try {
                    // The cache is read afresh on every run, so a logout that removes the entry
                    // ends the timer at its next run.
                    ServletSession servletSession = sessionCache.get(accessToken);
                    logger.debug("doKeepAlive>> servletSession " + ((servletSession == null) ? "was already cleared." : "is still valid."));

                    if (servletSession != null) {
                        jsessionId = servletSession.getjSessionId();
                        logger.debug("doKeepAlive>> jSessionId " + ((jsessionId == null) ? "was already cleared." : "is still valid."));
                    }

                    // No session id means nothing to keep alive, so the token check is skipped.
                    if ((jsessionId == null) || (jsessionId.trim().isEmpty())) {
                        isSuccess = false;
                    }
                    else {
                        // loadAuthentication may throw for an unknown or expired token; the
                        // catches below turn that into failure.
                        isSuccess = isAccessTokenAuthenticated(accessToken);
                    }
                    logger.debug("doKeepAlive>> Access token (" + ServerUtil.getMaskedSecureIdStringToPrint(accessToken, true) + ") is "
                            + ((isSuccess) ? "valid." : "invalid."));
                }
                catch (InvalidTokenException | AuthenticationException tokenException) {
                    isSuccess = false;
                    logger.warn("doKeepAlive>> InvalidTokenException or AuthenticationException raised against access token ("
                            + ServerUtil.getMaskedSecureIdStringToPrint(accessToken, true) + "). Message: " + tokenException.getMessage());
                }
                catch (Throwable throwable) {
                    isSuccess = false;
                    logger.warn("doKeepAlive>> Error raised against access token (" + ServerUtil.getMaskedSecureIdStringToPrint(accessToken, true)
                            + ") Throwable Message: " + throwable.getMessage());
                }

                // The servlet is pinged only while the token is still authenticated; a failed ping
                // also ends the timer.
                if (isSuccess) {
                    isSuccess = keepAliveServletSession(accessToken);
                    logger.debug("doKeepAlive>> Keep-alive servlet session has run. isSuccess: " + isSuccess);
                }

                // On failure the timer stops; a servlet logoff is sent only when a session id had
                // been found, since otherwise the cache entry is already gone.
                if (isSuccess == false) {
                    try {
                        keepAliveTimer.cancel();
                        if (!((jsessionId == null) || (jsessionId.trim().isEmpty()))) {
                            doLogoutFromSessionAthenticationService(accessToken);
                        }
                    }
                    catch (Throwable throwable) {
                        logger.warn("doKeepAlive>> Error while canceling this session's keepalive thread. Throwable Message: " + throwable.getMessage());
                    }
                }
            }
        };

        // Zero delay means the first run happens at once on the timer thread, then every 180,000
        // ms.
        keepAliveTimer.schedule(task, 0, keepAliveTimerInSeconds * 1000);
    }

    public void runSepmComponentUpgradeTaskNow(String accessToken) throws RootException, ServiceException {
        try {
            // The Hash parameter is StringUtil.calculateHash applied to the keystore password.
            String strKeyStorePass = ServerCertificateHelper.getInstance().getKeystorePass();
            String hashValue = StringUtil.calculateHash(strKeyStorePass);

            // Sent without a body, signed like every other servlet call; the reply is discarded
            // and any failure becomes ServiceException.
            String url = getConsoleServletUrl() +
                    "ActionType=ConfigServer&" +
                    "Action=RunSepmComponentUpgradeTaskNow" +
                    "&Hash=" + hashValue;
            getConfigObjectFromServlet(url, null, accessToken);
        }
        catch (Exception ex) {
            throw new ServiceException(ex.getMessage());
        }
    }

    /**
     * Gets partners RMM port
     *
     * @param accessToken access token of the current session
     * @return RMM port by partner site name
     * @throws RootException
     * @throws ServiceException
     */
    public HashMap<String, String> getPartnersRmmPort(String accessToken) throws RootException, ServiceException {
        // Sends an RpcData with action, requestingSiteName set to the local site and an empty
        // partnerSiteName, then maps each reply pair named "partnerSiteNameRet.X" to X. A pair
        // "partnerSiteNameRet.SiteB" with value "1234" yields the entry SiteB to 1234.
        String localSiteName = null;
        HashMap<String, String> mapPartnerPort = new HashMap<String, String>();
        logger.debug("getPartnersRmmPort>> Begin...");
        try {
            localSiteName = serverManager.getLocalSiteName();
            RpcData rpcData = new RpcData();
            NameValuePair pair = new NameValuePair();
            pair.setName("action");
            pair.setOptValue("getPartnersRmmPort");
            rpcData.addNameValuePair(pair);

            pair = new NameValuePair();
            pair.setName("requestingSiteName");
            pair.setOptValue(localSiteName);
            rpcData.addNameValuePair(pair);

            pair = new NameValuePair();
            pair.setName("partnerSiteName");
            pair.setOptValue("");
            rpcData.addNameValuePair(pair);

            String url = getConsoleServletUrl() + "ActionType=Replication";
            logger.info("getPartnersRmmPort>> requestingSite(localSiteName): {}", localSiteName);
            RpcData retData = (RpcData) sendMultipartRequest(url, "Content", rpcData, accessToken);
            Enumeration<NameValuePair> enumPairs = retData.getNameValuePair().elements();
            while (enumPairs.hasMoreElements()) {
                pair = enumPairs.nextElement();
                String name = pair.getName();
                if (name.startsWith("partnerSiteNameRet.")) {
                    mapPartnerPort.put(name.substring("partnerSiteNameRet.".length()), pair.getOptValue());
                    logger.info("getPartnersRmmPort>> partner site name/RMM port: {}/{}", name.substring("partnerSiteNameRet.".length()), pair.getOptValue());
                }
            }
        }
        catch (ServiceException | RootException ex) {
            logger.error("getPartnersRmmPort>> Cannot get partner's RMM port. Exception: {}", ex.getMessage());
        }

        logger.debug("getPartnersRmmPort>> End...");
        return mapPartnerPort;
    }

    public void replicateNow(String partnerSiteName, String accessToken, Boolean replicateLogs,
            Boolean replicateContentAndPackages) throws RootException, InsufficientAuthenticationException, ServiceException {
        logger.debug("replicateNow>> Starting replicateNow... partnerSiteName: " + partnerSiteName);
        try {
            RpcData rpcData = new RpcData();
            NameValuePair pair = new NameValuePair();
            pair.setName("action");
            pair.setOptValue("replicateNow");
            rpcData.addNameValuePair(pair);

            pair = new NameValuePair();
            pair.setName("siteName");
            pair.setOptValue(partnerSiteName);
            rpcData.addNameValuePair(pair);

            pair = new NameValuePair();
            // twoWay is always sent as true.
            pair.setName("twoWay");
            pair.setOptValue("true");
            rpcData.addNameValuePair(pair);

            // The optional flags are added only when non-null, so the servlet sees no pair at all
            // for a null argument.
            if (replicateLogs != null) {
                pair = new NameValuePair();
                pair.setName("replicateLogs");
                pair.setOptValue(replicateLogs.toString());
                rpcData.addNameValuePair(pair);
            }

            if (replicateContentAndPackages != null) {
                pair = new NameValuePair();
                pair.setName("replicateContentAndPackages");
                pair.setOptValue(replicateContentAndPackages.toString());
                rpcData.addNameValuePair(pair);
            }

            String url = getConsoleServletUrl() + "ActionType=Replication";
            logger.debug("replicateNow>> Sending the replicateNow request to SEPM old server...");
            sendMultipartRequest(url, "Content", rpcData, accessToken);
        }
        catch (InsufficientAuthenticationException isaex) {
            throw isaex;
        }
        catch (Exception ex) {
            throw new ServiceException(ex.getMessage());
        }
    }

    /**
     * Sends a publishTdadNow request to the servlet
     *
     * @param accessToken access token of the current session
     * @throws RootException
     * @throws ServiceException
     */
    public void publishTdadNow(String accessToken) throws RootException, ServiceException {
        try {
            RpcData rpcData = new RpcData();
            NameValuePair pair = new NameValuePair();
            pair.setName("action");
            pair.setOptValue("publishTdadNow");
            rpcData.addNameValuePair(pair);

            // The RpcData holds only the action pair; the reply is discarded.
            String url = getConsoleServletUrl() + "ActionType=PublishTdad";
            logger.debug("publishTdadNow>> sending the publishTdadNow request...");
            sendMultipartRequest(url, "Content", rpcData, accessToken);
        }
        catch (Exception ex) {
            throw new ServiceException(ex.getMessage());
        }
    }

    /**
     * The object is serialized once; the same bytes become the multipart part and, as a UTF-8
     * string under the lower-cased key ("Content" becomes "content"), the table the request
     * signature is computed from.
     */
    private AbstractSchema sendMultipartRequest(String url, String keyName, AbstractSchema obj, String oauthToken) throws ServiceException {
        try {
            byte[] buf = obj.getBytes();
            MimeMultipart multiPart = generateMimeMultipart(keyName, buf);
            Hashtable<String, Object> contentTable = new Hashtable<String, Object>();
            contentTable.put(keyName.toLowerCase(), new String(buf, "UTF-8"));
            return getConfigObjectFromServlet(url, multiPart, contentTable, oauthToken);
        }
        catch (Exception ex) {
            throw new ServiceException(ex.getMessage());
        }
    }

    /**
     * Builds a form-data multipart with one application/binary part named keyName; its boundary is
     * carried in getContentType, which the request copies into its content-type header.
     */
    private MimeMultipart generateMimeMultipart(String keyName, byte[] buf) throws MessagingException {
        final MimeMultipart multiPart = new MimeMultipart("form-data");
        MimeBodyPart bodyPart = new MimeBodyPart(new InternetHeaders(), buf);
        bodyPart.addHeader("Content-Disposition", "form-data; name=\"" + keyName + "\"");
        bodyPart.addHeader("Content-Type", "application/binary");
        multiPart.addBodyPart(bodyPart);
        return multiPart;
    }

    /**
     * Looks up the session id before the session key because the id lookup may regenerate the
     * session, which also fills the key. The signature covers the session id, URL, content table
     * and key, and goes into the cookie. Every failure, including lost sessions, surfaces as
     * ServiceException.
     */
    private AbstractSchema getConfigObjectFromServlet(String url, Multipart multiPart, Hashtable<String, Object> contentTable, String oauthToken)
            throws ServiceException, AuthorizationException {
        HttpURLConnection conn = null;
        AbstractSchema schema = null;
        OutputStream os = null;
        try {
            final java.net.Proxy proxy = java.net.Proxy.NO_PROXY;
            final X509Certificate[] certs = {ServerCertificateHelper.getInstance().getServerCertificate()};
            conn = (HttpURLConnection) HttpClientUtility.openConnection(new URL(url), proxy, certs);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            // The header must carry the boundary generated by MimeMultipart, so it is read from
            // the multipart rather than hard-coded.
            conn.setRequestProperty("content-type", multiPart.getContentType());
            String jsessionId = getJSessionIdForAuthToken(oauthToken);
            String sessionKey = getSessionKeyForAuthToken(oauthToken);
            String requestedSignature = RequestSignatureHelper.getRequestSignature(jsessionId, url,
                    contentTable, sessionKey);
            String cookie = getCookieValue(jsessionId, REQUESTSIG, requestedSignature);
            conn.setRequestProperty("cookie", cookie);

            os = conn.getOutputStream();
            // writeTo emits the boundaries, part headers and bytes; the stream is then nulled so
            // the finally block does not close it again.
            multiPart.writeTo(os);
            os.flush();
            os.close();
            os = null;
            if (conn.getResponseCode() != HttpServletResponse.SC_OK) {
                String errMsg = "Error while communicating with servlet(old-server). HTTPResponseCode: " + conn.getResponseCode()
                        + " HTTPResponseMessage: " + conn.getResponseMessage();
                logger.error("getConfigObjectFromServlet>> " + errMsg);
                throw new ServiceException(errMsg);
            }

            Document document = getDocumentFromInputStream(conn);
            String content = processResponse(document);
            // A reply without Content text leaves the schema null, which callers receive as the
            // result.
            if (content != null) {
                schema = getConfigObjectForElement(document, content);
            }
        }
        catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
            throw new ServiceException(ex.getMessage());
        }
        finally {
            FileUtil.closeOutputStream(os);
            HttpClientUtility.closeConnection(conn);
        }
        return schema;
    }

    /**
     * Byte-body variant: the signature is computed over the raw data, which may be null, and a
     * body is written only when data is non-null.
     */
    private AbstractSchema getConfigObjectFromServlet(String url, byte[] data, String oauthToken) throws ServiceException,
            AuthorizationException {
        HttpURLConnection conn = null;
        AbstractSchema schema = null;
        OutputStream os = null;
        try {
            final java.net.Proxy proxy = java.net.Proxy.NO_PROXY;
            final X509Certificate[] certs = {ServerCertificateHelper.getInstance().getServerCertificate()};

            conn = (HttpURLConnection) HttpClientUtility.openConnection(new URL(url), proxy, certs);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            String jsessionId = getJSessionIdForAuthToken(oauthToken);
            String sessionKey = getSessionKeyForAuthToken(oauthToken);
            String requestedSignature = RequestSignatureHelper.getRequestSignature(jsessionId, url, data, sessionKey);
            String cookie = getCookieValue(jsessionId, REQUESTSIG, requestedSignature);
            conn.setRequestProperty("cookie", cookie);
            if (data != null) {
                os = conn.getOutputStream();
                os.write(data);
                os.close();
                os = null;
            }
            if (conn.getResponseCode() != HttpServletResponse.SC_OK) {
                String errMsg = "Error while communicating with servlet(old-server). HTTPResponseCode: " + conn.getResponseCode()
                        + " HTTPResponseMessage: " + conn.getResponseMessage();
                logger.error("getConfigObjectFromServlet>> " + errMsg);
                throw new ServiceException(errMsg);
            }

            Document document = getDocumentFromInputStream(conn);
            String content = processResponse(document);
            if (content != null) {
                schema = getConfigObjectForElement(document, content);
            }
        }
        catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
            throw new ServiceException(ex.getMessage());
        }
        finally {
            FileUtil.closeOutputStream(os);
            HttpClientUtility.closeConnection(conn);
        }
        return schema;
    }

    /**
     * A cache miss triggers regeneration, and the cache is read again afterwards. If there is
     * still no id, the token is logged out and InsufficientAuthenticationException is thrown. A
     * null token simply misses the cache and takes the same path.
     */
    private String getJSessionIdForAuthToken(String oauthToken) throws InsufficientAuthenticationException {
        String jsessionId = null;

        try {
            ServletSession servletSession = sessionCache.get(oauthToken);
            if (servletSession != null) {
                jsessionId = servletSession.getjSessionId();
            }

            if (StringUtils.isEmpty(jsessionId)) {
                logger.error("getJSessionIdForAuthToken>> No valid sessionId found in sessionCache for the given oauthtoken: "
                        + ServerUtil.getMaskedSecureIdStringToPrint(oauthToken, true) + ", currentTime: " + System.currentTimeMillis()
                        + ". Trying to regenerate the session...");

                // Regeneration swallows its own errors, so success is judged only by re-reading
                // the cache.
                generateAccessTokenSpecificSessionId(oauthToken);

                servletSession = sessionCache.get(oauthToken);
                if (servletSession != null) {
                    jsessionId = servletSession.getjSessionId();
                }

                if (StringUtils.isEmpty(jsessionId)) {
                    doLogoutAndRaiseInsufficientAuthenticationException(oauthToken);
                }
            }
        }
        catch (java.lang.NullPointerException ex) {
            throw new InsufficientAuthenticationException(rb.getMessage("error.webservice.invalidToken"));
        }
        return jsessionId;
    }

    /**
     * Logs in again on behalf of the admin in the current rights context, using a password derived
     * from that admin's stored hash and the token, so that doLogin caches a session under this
     * token. Each early return leaves the cache untouched, and any exception is only logged by the
     * final catch.
     */
    private void generateAccessTokenSpecificSessionId(String accessToken) {
        try {
            AdministratorTO loggedInAdmin = AdminRightsContextHolder.getCurrentAdmin();
            if (loggedInAdmin == null) {
                logger.error("generateAccessTokenSpecificSessionId>> Current logged in admin deatils are null. Cannot proceed, user has to relogin.");
                return;
            }

            String userName = loggedInAdmin.getUserName();
            String domainName = loggedInAdmin.getDomainName();
            String accessTokenId = ServerUtil.extractTokenKey(accessToken);
            logger.warn("generateAccessTokenSpecificSessionId>> userName: " + userName + ", adminId: " + loggedInAdmin.getId() + ", domainName: " + domainName
                    + ", domainId: " + loggedInAdmin.getDomainId());
            // The Date returned by getAccessTokenExpirationTime goes into the derived password;
            // without it nothing can be derived.
            Date accessTokenCreationDate = userIdTokenStore.getAccessTokenExpirationTime(accessTokenId);
            if (accessTokenCreationDate == null) {
                logger.error("generateAccessTokenSpecificSessionId>> Given access token does not have creation time. Cannot proceed, user has to relogin.");
                return;
            }

            String dbPasswordHash = loggedInAdmin.getPassword();
            if (StringUtils.isEmpty(dbPasswordHash)) {
                logger.warn("generateAccessTokenSpecificSessionId>> Retrieved adminTo has null or empty dbPasswordHash. Trying to load adminTo using dbIDPwdAuthenticator...");
                // Fallback when the context admin carries no hash: the authenticator loads the
                // admin by user and domain name.
                AdministratorTO dbPwdAdminTO = dbIDPwdAuthenticator.performPreAuthentication(userName, domainName);
                dbPasswordHash = dbPwdAdminTO.getPasswordHash();
                logger.warn("generateAccessTokenSpecificSessionId>> Retrieving dbPasswordHash using dbIDPwdAuthenticator: "
                        + (StringUtils.isEmpty(dbPasswordHash) ? "failed." : "succeeded."));
            }

            if (StringUtils.isEmpty(dbPasswordHash)) {
                logger.error("generateAccessTokenSpecificSessionId>> Retrieving dbPasswordHash using dbIDPwdAuthenticator is also failed. Cannot proceed, user has to relogin.");
                return;
            }

            long accessTokenCreationTime = accessTokenCreationDate.getTime();
            String localSiteId = serverManager.retrieveLocalSite().getId();
            String localServerId = StringUtils.isBlank(serverId) ? "" : serverId;
            String localServerIp = ServerUtil.getServerIP();
            logger.warn("generateAccessTokenSpecificSessionId>> accessTokenId: " + ServerUtil.getMaskedSecureIdStringToPrint(accessTokenId, false)
                    + ", userName: " + userName + ", domainName: " + domainName + ", accessTokenCreationTime: "
                    + ServerUtil.getMaskedSecureIdStringToPrint("" + accessTokenCreationTime, false) + ", localSiteId: " + localSiteId
                    + ", localServerId: " + localServerId + ", localServerIp: " + localServerIp);

            // Plain concatenation before hashing: hash "H", token id "T", time 1000, site "S", an
            // empty server id and IP "I" give "HT1000SI".
            String accessTokenSpecificPassword = dbPasswordHash + accessTokenId + accessTokenCreationTime + localSiteId + localServerId + localServerIp;
            String accessTokenSpecificPasswordHash = StringUtil.calculateHash(accessTokenSpecificPassword);
            logger.warn("generateAccessTokenSpecificSessionId>> accessTokenSpecificPasswordHash: "
                    + ServerUtil.getMaskedSecureIdStringToPrint(accessTokenSpecificPasswordHash, false));

            // Login happens only while the token is still authenticated; a failed doLogin is
            // caught by the catch below.
            if (isAccessTokenAuthenticated(accessToken)) {
                doLogin(userName, accessTokenSpecificPasswordHash, domainName, accessToken);
            }
            else {
                logger.error("generateAccessTokenSpecificSessionId>> Access token is not valid. Cannot proceed, user has to relogin.");
            }
        }
        catch (Throwable th) {
            logger.error("regenerateAccessTokenSpecificSessionId>> Error while trying to regenerate httpSession for given oauthToken: "
                    + ServerUtil.getMaskedSecureIdStringToPrint(accessToken, true) + ". Exception: " + th.getMessage());
        }
    }

    /**
     * Both the OAuth2Authentication and its user authentication must be present and authenticated;
     * a token with a null user authentication counts as not authenticated. loadAuthentication
     * itself may throw, which callers catch.
     */
    private boolean isAccessTokenAuthenticated(String accessToken) {
        OAuth2Authentication oauth2Authentication = oauthTokenService.loadAuthentication(accessToken);
        boolean isAccessTokenStillAuthenticated = oauth2Authentication != null && oauth2Authentication.isAuthenticated();
        logger.debug("isAccessTokenAuthenticated>> isThisAccessTokenStillAuthenticated: " + isAccessTokenStillAuthenticated);
        if (isAccessTokenStillAuthenticated) {
            Authentication authentication = oauth2Authentication.getUserAuthentication();
            isAccessTokenStillAuthenticated = authentication != null && authentication.isAuthenticated();
            logger.debug("isAccessTokenAuthenticated>> isThisUserStillAuthenticated: " + isAccessTokenStillAuthenticated);
        }
        return isAccessTokenStillAuthenticated;
    }

    /**
     * Always ends by throwing. The logout skips OAuth token removal, clearing only the admin
     * context and the servlet session, and its own failures are only logged.
     */
    private void doLogoutAndRaiseInsufficientAuthenticationException(String oauthToken) throws InsufficientAuthenticationException {
        try {
            logger.debug("doLogoutAndRaiseInsufficientAuthenticationException>> Invalidating poisoned oauthToken by logging out.");
            doLogout(null, oauthToken, false);
            logger.debug("doLogoutAndRaiseInsufficientAuthenticationException>> Invalidated poisoned oauthToken by logged out.");
        }
        catch (Throwable th) {
            logger.error("doLogoutAndRaiseInsufficientAuthenticationException>> Invalidating poisoned oauthToken by logging out failed due to exception: "
                    + th.getMessage());
        }

        throw new InsufficientAuthenticationException(rb.getMessage("error.webservice.invalidToken"));
    }

    /**
     * Does not regenerate anything: a missing cache entry throws a NullPointerException that
     * becomes AuthorizationException, as does an empty key. Callers therefore look up the session
     * id first.
     */
    private String getSessionKeyForAuthToken(String oauthToken) throws AuthorizationException {
        String sessionKey = null;
        try {
            sessionKey = sessionCache.get(oauthToken).getSessionKey();
            if (StringUtils.isEmpty(sessionKey))
                throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }
        catch (java.lang.NullPointerException ex) {
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }

        return sessionKey;
    }

    /**
     * This method returns the local server URL with port number.
     *
     * @return server address and port
     * @throws RootException
     */
    private String getLocalServerUrl() throws RootException {
        // With the host field at its initial value and no configured port this gives
        // "localhost:8443".
        StringBuilder sbuff = new StringBuilder();
        sbuff.append(serverIp).append(":").append((serverPortNo == null) ? String.valueOf(DEFAULT_SERVER_PORT_NO) : serverPortNo.toString());
        return sbuff.toString();
    }

    private Document getDocumentFromInputStream(HttpURLConnection conn) throws ParserConfigurationException, IOException, SAXException {
        BufferedInputStream bis = null;
        DocumentBuilderFactory fac = DocumentBuilderFactory.newInstance();
        // external entities are never resolved
        fac.setFeature("http://xml.org/sax/features/external-general-entities", false);
        fac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        fac.setExpandEntityReferences(false);
        DocumentBuilder db = fac.newDocumentBuilder();
        try {
            // The 2048-byte buffered stream is closed in the finally even when parsing fails.
            bis = new BufferedInputStream(conn.getInputStream(), 2048);
            return db.parse(bis);
        }
        finally {
            FileUtil.closeInputStream(bis);
        }
    }

    /**
     * Collects the cookies of the HttpURLConnection into the specified hashtable and returns the value of the last one
     * as the session id.
     *
     * @param session
     *        specified hashtable
     * @param conn
     *        specified HttpURLConnection
     *
     */
    private static String extractSessionIdFromCookies(Hashtable<String, String> session, HttpURLConnection conn) {
        // Returns the value part of the last cookie collected, or null when none is found. Every
        // cookie string is also stored as a key in the given table for callers that search it by
        // name.
        String strCookie = null;
        String jsessionId = null;
        String value = null;
        int index = 0;

        // Cookies come from the default CookieManager when one is installed,
        // otherwise from the Set-Cookie headers of the connection
        final CookieManager manager = (CookieManager) CookieHandler.getDefault();
        if (manager != null) {
            final CookieStore cookieJar = manager.getCookieStore();
            final List<HttpCookie> cookies = cookieJar.getCookies();
            if (cookies != null && cookies.size() > 0) {
                for (final HttpCookie cookie : cookies) {
                    strCookie = cookie.toString();
                    session.put(strCookie, "");
                }
            }
        }
        else {
            // Header index 0 is the status line with a null key; the loop stops at the first index
            // with no header. Only the name=value part before the first ';' is kept.
            while ((value = conn.getHeaderField(index)) != null) {
                if ("Set-Cookie".equals(conn.getHeaderFieldKey(index))
                        || "Set-Cookie2".equals(conn.getHeaderFieldKey(index))) {

                    strCookie = value.substring(0, value.indexOf(";"));
                    session.put(strCookie, "");
                }
                index++;
            }
        }

        // For a last cookie "JSESSIONID=ABC123" the split gives ["JSESSIONID", "ABC123"] and
        // "ABC123" is returned.
        String[] strArr = null;
        if (!StringUtils.isBlank(strCookie)) {
            strArr = strCookie.split("=");
        }
        if (strArr != null && strArr.length >= 2)
            jsessionId = strArr[1];

        return jsessionId;
    }

    /**
     * This method processes the document and returns the content of the element if
     * response code is 0, else a Service Exception is thrown
     *
     * @param document
     * @return content text, or null if there is none
     * @throws ServiceException
     */
    private String processResponse(Document document) throws ServiceException {
        Element main = document.getDocumentElement();
        String responseCodeAsString = main.getAttribute("ResponseCode");
        String errorMessage = main.getAttribute("ErrorMessage");
        String errorMessageShow = main.getAttribute("ErrorMessageShow");
        logger.debug("processResponse>> responseCodeAsString: " + responseCodeAsString + " errorMessage: " + errorMessage
                + " errorMessageShow: " + errorMessageShow);
        try {
            // A missing ResponseCode attribute reads as "" and fails to parse, giving
            // ServiceException "error.unexpected"; a nonzero code such as 5 with ErrorMessage "x"
            // yields the localized message with parameter "5: x".
            int responseCode = Integer.parseInt(responseCodeAsString);
            if (responseCode != 0) {
                throw new ServiceException(rb.getMessage("error.unexpected.params",
                        new Object[] {
                                responseCodeAsString + ": " + errorMessage
                        }));
            }
        }
        catch (java.lang.NumberFormatException ex) {
            throw new ServiceException("error.unexpected");
        }

        String content = null;
        if (main.hasChildNodes()) {
            // Finds the first Content element anywhere under the root; its text is returned only
            // when its first child is a Text node, which includes CDATA sections. Otherwise the
            // result is null.
            NodeList nodes = main.getElementsByTagName("Content");
            if (nodes.getLength() > 0) {
                Element contentElement = (Element) nodes.item(0);
                if (contentElement.hasChildNodes()) {
                    NodeList contentChildren = contentElement.getChildNodes();
                    if (contentChildren.item(0) instanceof Text) {
                        Text contentText = (Text) contentChildren.item(0);
                        content = contentText.getNodeValue();
                    }
                }
            }
        }
        return content;
    }

    /**
     * This method returns the local login URL with the port number.
     *
     * @param userId
     * @param domain
     * @return login URL
     * @throws RootException
     */
    private String getLoginUrlForLocalServer(String userId, String domain) throws RootException {
        try {
            // URLEncoder turns spaces into '+', so user "a b" with domain "D" gives
            // "...ActionType=Login&UserID=a+b&Domain=D" followed by LOGIN_URL_4.
            userId = URLEncoder.encode(userId, "UTF-8");
            // A null domain becomes an empty Domain parameter.
            if (domain == null)
                domain = "";
            else if (domain.trim().length() > 0)
                domain = URLEncoder.encode(domain, "UTF-8");
        }
        catch (UnsupportedEncodingException uee) {
            // UTF-8 is a charset every Java runtime must support, so this catch only logs.
            logger.warn("getLoginUrlForLocalServer>> Error occured while trying to encode given userId and domain. UnsupportedEncodingException: "
                    + uee.getMessage(), uee);
        }

        StringBuilder sbuff = new StringBuilder(LOGIN_URL_1);
        sbuff.append(getLocalServerUrl()).append(LOGIN_URL_2).append(userId).append(LOGIN_URL_3).append(domain).append(LOGIN_URL_4);
        return sbuff.toString();
    }

    /**
     * This method returns the local keep alive URL, this will make sure that the session in the servlet(Tomcat) doesn't expire
     *
     * @return URL
     * @throws RootException
     */
    private String getKeepAliveUrlForLocalServer() throws RootException {
        // Reuses LOGIN_URL_1 as the scheme prefix in front of host:port and the keep-alive path.
        StringBuilder sbuff = new StringBuilder(LOGIN_URL_1);
        sbuff.append(getLocalServerUrl()).append(KEEP_ALIVE_URL);
        return sbuff.toString();
    }

    /**
     * gets the report data from logged in user
     *
     * @param document
     * @param content
     * @return reporting data
     */
    private String getReportingData(Document document, String content) {
        // Joins the first SemLoginInfo element text with the text of the first ReportingElement
        // child. Content "<X><SemLoginInfo A="1"/></X>" gives "<SemLoginInfo A="1"/>" followed by
        // that text.
        String reportingData = "";
        Element root = document.getDocumentElement();
        if (root != null) {
            String reportingDataValue = "";

            // If the tag is absent, substring(-1) throws StringIndexOutOfBoundsException, which
            // doLogin turns into AuthorizationException.
            int idxStart = content.indexOf(SEM_LOGIN_INFO_TAG);
            content = content.substring(idxStart);

            // The end is the first "/>" after the tag start; adding its length keeps the closing
            // marker in the slice.
            int idxEnd = content.indexOf(CLOSE_TAG);
            String reportingLoginInfo = content.substring(0, idxEnd + CLOSE_TAG.length());

            NodeList nlist = document.getElementsByTagName(REPORTING);
            if (nlist != null && nlist.getLength() != 0) {
                Node node = nlist.item(0);
                Node reportingDataNode = node.getFirstChild();
                reportingDataValue = reportingDataNode.getNodeValue();
            }
            reportingData = reportingLoginInfo + reportingDataValue;
        }
        return reportingData;
    }

    /**
     * gets the report data with user name and sessionid
     *
     * @param userName
     * @param jsessionId
     * @param reportingData
     * @return reporting login data
     */
    private String getReportingLoginData(String userName, String jsessionId, String sourceIp, String reportingData) {
        // Encoding failures are only logged, leaving the user name and reporting data as given.
        // The session id is appended as is, and the source IP is appended only when non-null.
        Calendar cal = Calendar.getInstance();
        try {
            userName = URLEncoder.encode(userName, "UTF-8");
            reportingData = URLEncoder.encode(reportingData, "UTF-8");
        }
        catch (Exception ex) {
            logger.error(ex.getMessage());
        }
        // get time zone offset with daylight saving
        int tz = (cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)) / (60 * 1000) * -1;
        int isDst = (cal.get(Calendar.DST_OFFSET) == 0) ? 0 : 1;
        // Produces a form body such as
        // "TzOffset=240&isDst=1&user_name=admin&sessionid=J&ssc=1&report_data=..." for the
        // reporting login page.
        StringBuffer sb = new StringBuffer("TzOffset=").append(tz).append("&isDst=").append(isDst).append(
                "&user_name=").append(userName).append("&sessionid=").append(jsessionId).append("&ssc=1&report_data=").append(reportingData);

        if (sourceIp != null)
            sb.append("&remote_webui_ip=" + sourceIp);

        return sb.toString();
    }

    /**
     * Get the session string from hashtable
     *
     * @param session
     * @param sessionKey
     * @return session id
     */
    private String getSessionString(Hashtable<String, String> session, String sessionKey) {
        // Returns the trimmed text after sessionKey in the first matching key, or "" when none
        // matches. With several matches, the one that wins depends on Hashtable enumeration order.
        String value = "";
        // search for sessionKey
        Enumeration<String> en = session.keys();
        while (en.hasMoreElements()) {
            Object object = en.nextElement();
            if (object == null) {
                continue;
            }
            String key = object.toString();
            int index = key.indexOf(sessionKey);
            if (index != -1) {
                value = key.substring(index + sessionKey.length()).trim();
                break;
            }
        }
        return value;
    }

    /**
     * Builds the reporting login URL.
     *
     * @return reporting login url
     */
    private String getReportingLoginUrl() throws RootException {
        return "https://" + serverIp + ":" + getReportingPort() + "/Reporting/reports/sr-login.php";
    }

    /**
     * Builds the base URL of the console servlet.
     *
     * @return console servlet URL
     * @throws RootException
     */
    private String getConsoleServletUrl() throws RootException {
        // Reads the server IP on every call instead of the shared field, and ends with '?' so
        // callers append "ActionType=..." directly.
        StringBuilder url = new StringBuilder("https://");
        url.append(ServerUtil.getServerIP())
                .append(":")
                .append((serverPortNo == null) ? String.valueOf(DEFAULT_SERVER_PORT_NO) : serverPortNo.toString())
                .append("/servlet/ConsoleServlet?");
        return url.toString();
    }

    /**
     * Forms the URL for addDomains
     *
     * @param domainAddEditTo
     * @return create domain URL
     * @throws UnsupportedEncodingException
     * @throws RootException
     */
    private String getAddDomainUrl(DomainAddEditTO domainAddEditTo) throws UnsupportedEncodingException, RootException {
        // The domain id parameter is added only when the transfer object has one.
        String url = getConsoleServletUrl() + "ActionType=CreateDomain&Domain=" + URLEncoder.encode(domainAddEditTo.getName(), "UTF-8");

        if (domainAddEditTo.getId() != null) {
            url = url + "&DomainId=" + URLEncoder.encode(domainAddEditTo.getId(), "UTF-8");
        }
        return url;
    }

    private String getImportLicenseUrl(ConfigObject transportable) throws UnsupportedEncodingException, RootException {
        String url = getConsoleServletUrl() + "ActionType=ImportLicense&ObjectType=" + transportable.getObjectTypeName() + "&GUID=" + transportable.getI();
        return url;
    }

    private String getLicenseEntitlementUrl(AbstractSchema transportable) throws RootException {
        StringBuilder url = new StringBuilder(getConsoleServletUrl());
        // Produces "...ConsoleServlet?ActionType=IPLDownloadEntitlements&ObjectType=" followed by
        // the object's type name.
        url.append("ActionType").append("=").append("IPLDownloadEntitlements").append("&").append("ObjectType").append("=").append(
                transportable.getObjectTypeName());
        return url.toString();
    }

    /**
     * @param domainAddEditTo
     * @return post data for creating the domain
     * @throws UnsupportedEncodingException
     */
    private byte[] getAddDomainData(DomainAddEditTO domainAddEditTo) throws UnsupportedEncodingException {
        // Idle periods are converted from days to seconds, so 30 days becomes 30 * 86,400 =
        // 2,592,000. String.valueOf turns a null text field into "null" before it is URL-encoded.
        byte[] data = ("ContactList=" + URLEncoder.encode(String.valueOf(domainAddEditTo.getContactInfo()), "UTF-8") + "&CompanyName="
                + URLEncoder.encode(String.valueOf(domainAddEditTo.getCompanyName()), "UTF-8")

                + "&maxClientIdleTime=" + String.valueOf((domainAddEditTo.getDeleteOldClientsDays() * 24 * 60 * 60)) + "&autoDeleteIdleClient="
                + String.valueOf(domainAddEditTo.isDeleteOldClients())

                + "&maxNPVDIClientIdleTime=" + String.valueOf((domainAddEditTo.getDeleteOldVDIClientsDays() * 24 * 60 * 60))
                + "&autoDeleteIdleNPVDIClient=" + String.valueOf(domainAddEditTo.isDeleteOldVDIClients())

                + "&RememberPassword=" + String.valueOf(domainAddEditTo.isAllowUsersToSaveCredentials()) + "&DisplayLogonBanner="
                + String.valueOf(domainAddEditTo.isShowBanner()) + "&LogonBannerTitle=" + URLEncoder.encode(String.valueOf(domainAddEditTo.getBannerTitle()), "UTF-8") + "&LogonBannerText="
                + URLEncoder.encode(String.valueOf(domainAddEditTo.getBannerText()), "UTF-8") + "&AllowNeverExpiringPassword=" + String.valueOf(domainAddEditTo.isAllowNeverExpiresPasswords())).getBytes(
                "UTF-8");

        return data;
    }

    private AbstractSchema getConfigObjectForElement(Document document, String content) throws ServiceException {
        AbstractSchema schema = null;
        try {
            // getAttribute returns "" for a missing attribute, so an absent OwnerID leaves the
            // metadata without an owner.
            Element main = document.getDocumentElement();
            String checksum = main.getAttribute("Checksum");
            String ownerId = main.getAttribute("OwnerID");
            // Content is trimmed before parsing; only TopLevelObject results receive the checksum
            // and owner metadata.
            schema = AbstractSchema.readXML(content.trim());
            if (schema instanceof TopLevelObject) {
                MetadataAttributes metadata = new MetadataAttributes(checksum);
                if (ownerId != null && ownerId.length() > 0) {
                    metadata.setOwner(new GUID(ownerId));
                }
                ((TopLevelObject) schema).setMetadataAttributes(metadata);
            }
        }
        catch (Exception ex) {
            // Any parse or metadata failure becomes ServiceException with the original message.
            logger.error("getConfigObjectForElement>> Error converting the content received from servlet into Abstract schema. Exception: "
                    + ex.getMessage(), ex);
            throw new ServiceException(ex.getMessage());
        }
        return schema;
    }

    /**
     * This method iterates the Schemacontainer and get the sem login info object out of it
     *
     * @param document
     * @param content
     * @return sem login info, or null if there is none
     * @throws ServiceException
     */
    private SemLoginInfo getSemLoginInfo(Document document, String content) throws ServiceException {
        // A reply that does not parse to a SchemaContainer makes the cast throw, and that
        // exception reaches the caller unchanged. If several SemLoginInfo children exist, the last
        // one wins; with none, the result is null.
        SchemaContainer container = (SchemaContainer) getConfigObjectForElement(document, content);
        SemLoginInfo info = null;
        Vector<Transportable> children = container.getChildren();
        Iterator<Transportable> iter = children.iterator();
        while (iter.hasNext()) {
            AbstractSchema obj = (AbstractSchema) iter.next();
            if (obj instanceof SemLoginInfo) {
                info = (SemLoginInfo) obj;
            }
        }
        return info;
    }

    /**
     * This method will be called periodically to make sure that the web server(tomcat) doesnt clean the current session
     *
     * @return whether the keep alive request succeeded
     */
    private boolean keepAliveServletSession(String oauthToken) {
        // Returns false when the token is not cached, on a non-200 status, on a nonzero
        // ResponseCode, or on any exception. If the entry disappears between the containsKey check
        // and the read, the resulting NullPointerException is caught and also yields false.
        HttpURLConnection conn = null;
        OutputStream ostream = null;
        String jsessionId = null;
        try {
            if (!sessionCache.containsKey(oauthToken))
                return false;

            jsessionId = sessionCache.get(oauthToken).getjSessionId();
            // Refreshes the shared host field before getKeepAliveUrlForLocalServer reads it.
            serverIp = ServerUtil.getServerIP();
            String keepAliveUrl = getKeepAliveUrlForLocalServer();
            final java.net.Proxy proxy = java.net.Proxy.NO_PROXY;
            final X509Certificate[] certs = {ServerCertificateHelper.getInstance().getServerCertificate()};
            conn = (HttpURLConnection) HttpClientUtility.openConnection(new URL(keepAliveUrl), proxy, certs);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            // Only JSESSIONID is sent; the keep-alive call carries no request signature.
            conn.setRequestProperty("cookie", "JSESSIONID=" + jsessionId);

            if (conn.getResponseCode() != HttpServletResponse.SC_OK) {
                logger.error("keepAliveServletSession>> Error while calling KeepAlive session for tomcat, HTTPResponseCode: "
                        + conn.getResponseCode() + ", HTTPResponseMsg " + conn.getResponseMessage());
                return false;
            }

            Document document = getDocumentFromInputStream(conn);
            String response = processResponse(document);
            logger.debug("keepAliveServletSession>> Response string for keepalive: " + response);
        }
        catch (Exception ex) {
            logger.error("keepAliveServletSession>> Error while calling KeepAlive session for tomcat. Exception: " + ex.getMessage(), ex);
            return false;
        }
        finally {
            FileUtil.closeOutputStream(ostream);
            HttpClientUtility.closeConnection(conn);
        }
        return true;
    }

    /**
     * For id "J" and signature "S" the result is "ACCESSTOKEN=; JSESSIONID=J; REQUESTSIG=S".
     */
    private String getCookieValue(String jsessionid, String signatureKey, String signature) {
        String cookie = null;
        cookie = "ACCESSTOKEN=; JSESSIONID=" + jsessionid + "; " + signatureKey + "=" + signature;
        return cookie;
    }
}
