/*
 * Exposes one POST endpoint that turns a user credential into a reporting session. The user name
 * is split into domain and user, or a default domain is looked up, and then LoginManager loads the
 * administrator's details. Unknown users and limited administrators without report-management
 * rights are rejected. For anyone else, ServletIntegrationMgr logs in to reporting with the client
 * address from getSourceHostIp and the bearer token from the Authorization header. On success the
 * PHP session id, server IP and reporting port are returned; otherwise the request ends in an
 * exception.
 */
package com.lanretro.sepm.server.api.reporting;

import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.common.util.StringUtil;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.api.identity.model.UserCredential;
import com.lanretro.sepm.server.api.reporting.model.ReportingInfo;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.common.constants.ApplicationConstants;
import com.lanretro.sepm.server.module.login.LoginManager;
import com.lanretro.sepm.server.servletintegration.ServletIntegrationMgr;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.InsufficientAuthenticationException;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/api/v1/reporting")
@Api(value = "Symantec Endpoint Protection Manager authentication-related reporting operations.",
        tags = {"production"})
public class ReportingController {
    // The logger and the resource bundle are static, so every instance of the controller shares
    // them; the bundle is used only for the not-authorized message.
    private static Logger logger = LoggerFactory.getLogger(ReportingController.class.getName());
    private static final ResourceBundleService resourceBundle = ServerUtil.getResourceBundle();

    // Supplies both the default login domain and the administrator lookup used before any
    // reporting login is tried.
    @Autowired
    private LoginManager loginMgr;

    // Performs the reporting login and reports the port that is returned to the caller.
    @Autowired
    private ServletIntegrationMgr servletIntegrationMgr;

    // Mapped to POST /api/v1/reporting/authenticate; @Valid makes Spring validate the body before
    // this method runs.
    @RequestMapping(value = "authenticate", method = RequestMethod.POST)
    @ResponseBody
    @ApiOperation(value = "Authenticates and returns a PHP session token for a valid user.")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "The web service successfully processed the web request and " +
                    "returned a result."),
            @ApiResponse(code = 400, message = "The parameters are invalid."),
            @ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to " +
                    "execute the web method, or the user is unauthorized."),
            @ApiResponse(code = 404, message = "The requested resource was not found."),
            @ApiResponse(code = 500, message = "The web service encountered an error while processing the web request.")
    })
    public ReportingInfo authenticateUser(
            @ApiParam(required = true, value = "The credentials used to log on to Symantec Endpoint Protection " +
                    "Manager.")
            @RequestBody @Valid UserCredential userCredential,
            @ApiParam(required = true, value = "Provided by default.")
            HttpServletRequest request) throws Exception {

        AdministratorTO adminTo = null;
        String phpSessionId = null;
        // A null user name or password fails here with a NullPointerException. Surrounding
        // whitespace is removed from both before lookup and login.
        String userName = userCredential.getUserName().trim();
        String password = userCredential.getPassword().trim();
        // This domain is kept only when the user name has no backslash and the value is not blank.
        String domain = userCredential.getDomain();


        // if user name contains slash to separate user and domain, get domain and user individually
        if (userName.contains("\\")) {
            // Index 0 of the split is taken as the domain and index 1 as the user, so a domain
            // sent in the body is ignored whenever the name has a backslash.
            List<String> domainUser = StringUtil.splitUserDomain(userName);
            domain = domainUser.get(0);
            userName = domainUser.get(1);
        } else if (StringUtils.isBlank(domain)) {
            // The default domain is looked up only when there is no backslash and no domain was
            // sent.
            domain = loginMgr.getDefaultLoginDomainName(userName);
        }

        // The lookup uses the trimmed, possibly split user name together with the resolved domain.
        adminTo = loginMgr.getAdminDetails(userName, domain);
        // An unknown administrator and a failed session both throw the same error.login key.
        if (adminTo == null) {
            logger.error("authenticateUser>> Admin details are null for userName: " + userName + ", domain: " +
                    domain);
            // throw invalid argument exception for the reason specified in exception details
            throw new InvalidArgumentException("error.login");
        } else if (adminTo.getAdminType() == ApplicationConstants.LIMITED_ADMIN
                && !adminTo.getAdminRights().isManageReports()) {
            // Only limited administrators are checked for the manage-reports right; every other
            // administrator type passes through to the login.
            throw new InsufficientAuthenticationException(
                    resourceBundle.getMessage("error.webservice.notAuthorized"));
        }

        // If the header is missing this value is null, and whatever the token helper returns for
        // it is passed on unchanged.
        String authorizationHeader = request.getHeader("Authorization");
        String accessToken = ServerUtil.getAuthTokenFromAuthHeader(authorizationHeader);

        // The client's IP address and bearer token are passed through with the credentials.
        phpSessionId = servletIntegrationMgr.doReportingLogin(userName, password, domain,
                getSourceHostIp(request), accessToken);
        // A null session id is logged and then falls through to the same error.login exception
        // used for an unknown administrator.
        if (phpSessionId != null) {
            ReportingInfo reportingInfo = new ReportingInfo();
            reportingInfo.setPhpSessionId(phpSessionId);
            // The server IP comes from ServerUtil, not from the incoming request.
            reportingInfo.setServerIp(ServerUtil.getServerIP());
            reportingInfo.setReportingPort(servletIntegrationMgr.getReportingPort());
            return reportingInfo;
        } else {
            logger.error("authenticateUser>> The phpSessionId is null for userName: " + userName +
                    ", domain: " + domain);
        }
        // throw invalid argument exception for the reason specified in exception details
        throw new InvalidArgumentException("error.login");
    }

    /*
     * Returns the IP of host from which the logon process happened.
     */
    private String getSourceHostIp(HttpServletRequest request) {
        // An empty string is returned when the request is null.
        String sourceHostIp = "";
        if (request != null) {
            // getRemoteAddr gives the address of the direct peer, so a loopback value means the
            // client connected from this same machine.
            sourceHostIp = request.getRemoteAddr();
            // Both IPv4 and IPv6 loopback forms are matched, and the comparison ignores case.
            if (sourceHostIp != null && (sourceHostIp.equalsIgnoreCase("localhost")
                    || sourceHostIp.equalsIgnoreCase("127.0.0.1")
                    || sourceHostIp.equalsIgnoreCase("0:0:0:0:0:0:0:1")
                    || sourceHostIp.equalsIgnoreCase("::1"))) {
                try {
                    // Swaps the loopback form for this machine's own address, so the reporting
                    // login is given a host address instead of a loopback one.
                    sourceHostIp = InetAddress.getLocalHost().getHostAddress();
                } catch (UnknownHostException ex) {
                    // On failure the loopback string read from the request is kept and returned.
                    logger.error("getSourceHostIp>> UnknownHostException: " + ex.getMessage(), ex);
                }
            }
        }
        return sourceHostIp;
    }
}
