/*
 * Spring MVC controller for replication under /api/v1/replication, with three endpoints: status,
 * is_replicated and replicatenow. The two GET endpoints check the view-reports permission and then
 * delegate to ReplicationHelper, turning any helper failure into a ServiceException. The POST
 * endpoint decodes the partner site name, rejects any request that asks for logs or content, and
 * reads the access token from the Authorization header. It then calls the helper for one partner
 * or for all partners and maps the integer result through updateReplicationStatusCode. The only
 * shared state is the injected helper and permission manager plus the static logger and resource
 * bundle.
 */
package com.lanretro.sepm.server.api.replication;

import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.exception.ConflictException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.api.replication.model.ReplicationStatusResponse;
import com.lanretro.sepm.server.common.validator.ArgumentValidator;
import com.lanretro.sepm.server.module.admin.administrator.PermissionManager;
import com.lanretro.sepm.server.module.common.model.ReplicationAllStatus;
import com.lanretro.sepm.server.module.common.security.PermissionCheckHelper;
import com.lanretro.sepm.server.module.common.service.exception.ServiceException;
import com.lanretro.sepm.server.module.replication.ReplicationHelper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.security.authentication.InsufficientAuthenticationException;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * This class represents REST APIs for executing replication related tasks.
 */
@Controller
@RequestMapping("/api/v1/replication")
@Api(value = "Symantec Endpoint Protection Manager data replication-related operations.", tags = { "production" })
public class ReplicationController {

    private static Logger logger = LoggerFactory.getLogger(ReplicationController.class.getName());
    // Resolved once at class load; supplies the localized text for every InvalidArgumentException
    // raised in this controller.
    private static final ResourceBundleService rb = ServerUtil.getResourceBundle();

    // Injected by Spring; every endpoint delegates the actual status lookup or replication run to
    // this helper.
    @Autowired
    private ReplicationHelper replicationHelper;

    // Handed to PermissionCheckHelper by the two GET endpoints; replicateNow does not use it.
    @Autowired
    private PermissionManager permissionManager;

    // Returns the helper's replication status wrapped in a ReplicationStatusResponse, after the
    // view-reports permission check has passed.
    @RequestMapping(value = { "status" }, method = { RequestMethod.GET })
    @ResponseBody
    @ApiOperation(value = "Gets replication status.")
    @ApiResponses(value = { @ApiResponse(code = org.apache.http.HttpStatus.SC_OK, message = "The web service successfully processed the web request and returned a result."),
            @ApiResponse(code = org.apache.http.HttpStatus.SC_BAD_REQUEST, message = "The parameters are invalid."),
            @ApiResponse(code = org.apache.http.HttpStatus.SC_UNAUTHORIZED, message = "The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
            @ApiResponse(code = org.apache.http.HttpStatus.SC_NOT_FOUND, message = "The requested resource was not found."),
            @ApiResponse(code = org.apache.http.HttpStatus.SC_INTERNAL_SERVER_ERROR, message = "The web service encountered an error while processing the web request.") })
    public ReplicationStatusResponse getReplicationStatus() throws RootException, ServiceException {
        ReplicationStatusResponse response = new ReplicationStatusResponse();
        // The permission check sits outside the try block, so its exceptions reach the caller as
        // thrown instead of being rewrapped as ServiceException.
        PermissionCheckHelper.checkViewReportsPermission(permissionManager);

        try {
            response.setReplicationStatus(replicationHelper.getReplicationStatus());
            return response;
        } catch (Throwable ex) {
            // Any failure from the helper, including Errors, is logged at debug level and rethrown
            // as a ServiceException built from the message alone; the original exception object is
            // not passed on.
            logger.debug("ReplicationController> getReplicationStatus>> Exception: " + ex.getMessage());
            throw new ServiceException(ex.getMessage());
        }
    }

    // Same permission check and error wrapping as the status endpoint, but the helper's Boolean is
    // returned directly as the response body.
    @RequestMapping(value = { "is_replicated" }, method = { RequestMethod.GET })
    @ResponseBody
    @ApiOperation(value = "Check whether site has replication partner.")
    @ApiResponses(value = { @ApiResponse(code = org.apache.http.HttpStatus.SC_OK, message = "The web service successfully processed the web request and returned a result."),
            @ApiResponse(code = org.apache.http.HttpStatus.SC_BAD_REQUEST, message = "The parameters are invalid."),
            @ApiResponse(code = org.apache.http.HttpStatus.SC_UNAUTHORIZED, message = "The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
            @ApiResponse(code = org.apache.http.HttpStatus.SC_NOT_FOUND, message = "The requested resource was not found."),
            @ApiResponse(code = org.apache.http.HttpStatus.SC_INTERNAL_SERVER_ERROR, message = "The web service encountered an error while processing the web request.") })
    public Boolean isSiteHasReplicationPartner() throws RootException, ServiceException {
        PermissionCheckHelper.checkViewReportsPermission(permissionManager);

        try {
            return replicationHelper.isSiteReplicated();
        } catch (Throwable ex) {
            logger.debug("ReplicationController> isSiteHasReplicationPartner>> Exception: " + ex.getMessage());
            throw new ServiceException(ex.getMessage());
        }
    }

    // Spring binds all three query parameters with required = false, so each may arrive as null;
    // the raw servlet request is injected only to read the Authorization header.
    @RequestMapping(value = { "replicatenow" }, method = { RequestMethod.POST })
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    @ApiOperation(value = "Initiates a replication for the specified replication partner. A system administrator account is required for this REST API.")
    @ApiResponses(value = { @ApiResponse(code = org.apache.http.HttpStatus.SC_OK, message = "The web service successfully processed the web request and returned a result."),
            @ApiResponse(code = org.apache.http.HttpStatus.SC_BAD_REQUEST, message = "The parameters are invalid."),
            @ApiResponse(code = org.apache.http.HttpStatus.SC_UNAUTHORIZED, message = "The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
            @ApiResponse(code = org.apache.http.HttpStatus.SC_NOT_FOUND, message = "The requested resource was not found."),
            @ApiResponse(code = org.apache.http.HttpStatus.SC_INTERNAL_SERVER_ERROR, message = "The web service encountered an error while processing the web request.") })
    public ReplicationAllStatus replicateNow(@ApiParam(required = true, value = "Replication partner site name.") @RequestParam(required = false, value = "partnerSiteName") String partnerSiteName,
                                             @ApiParam(required = true, value = "Replicate Logs") @RequestParam(required = false, value = "logs") Boolean replicateLogs,
                                             @ApiParam(required = true, value = "Replicate Content And Packages.") @RequestParam(required = false, value = "content") Boolean replicateContentAndPackages,
                                             @ApiParam(required = false, value = "Only used internally.") HttpServletRequest request) throws RootException, InsufficientAuthenticationException, ServiceException,
            InvalidArgumentException, ConflictException {
        // Always reassigned by the try block below or abandoned by its throw, so the empty default
        // is never used.
        String decodedPartnerSiteName = "";

        try {
            // Only non-blank names are URL-decoded, so 'Site%20A' and 'Site+A' both become 'Site
            // A'. A null, empty or whitespace-only value skips decoding and is kept exactly as
            // received.
            decodedPartnerSiteName = StringUtils.isBlank(partnerSiteName) ? partnerSiteName : URLDecoder.decode(partnerSiteName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Maps the checked decoding exception to a localized InvalidArgumentException, so the
            // caller sees a bad-argument error.
            throw new InvalidArgumentException(rb.getMessage("error.replication.partner.sitename"));
        }
        logger.debug("ReplicationController> replicateNow>> Partner site name(decoded): {}", decodedPartnerSiteName);
        // Called after decoding and before the Authorization header is read; the returned domain
        // id is discarded here.
        ArgumentValidator.checkAuthenticationAndGetDomainId(null);

        String authorizationHeader = request.getHeader("Authorization");
        // The extracted token is forwarded to the helper on both the single-partner and the
        // all-partners path.
        String accessToken = ServerUtil.getAuthTokenFromAuthHeader(authorizationHeader);
        ReplicationAllStatus status = new ReplicationAllStatus();
        // Each flag is tri-state: null is forwarded as null, false as FALSE, and true is rejected
        // before any replication starts, so the helper only ever receives null or FALSE.
        Boolean includeLogsFromReplication = Boolean.FALSE;

        if (replicateLogs == null) {
            includeLogsFromReplication = null;
            logger.debug("ReplicationController> replicateNow>> Initiate replicationNow with no logs.");
        } else if (replicateLogs) {
            logger.debug("ReplicationController> replicateNow>> Initiate replicationNow with with logs included.");
            includeLogsFromReplication = Boolean.TRUE;
            String debugMessage = "logs";
            String messageKey = "error.replication.partner.logsenabled";
            // When both flags are true this logs branch runs first and throws with the combined
            // message key, so the content check below is never reached in that case.
            if (replicateContentAndPackages != null && replicateContentAndPackages.booleanValue()) {
                debugMessage = "logs and contents";
                messageKey = "error.replication.partner.logsorcontentenabled";
            }
            logger.error("ReplicationController> replicateNow>> Initiate replicationNow with " + debugMessage + " is not supported.");
            throw new InvalidArgumentException(rb.getMessage(messageKey));
        } else {
            includeLogsFromReplication = Boolean.FALSE;
            logger.debug("ReplicationController> replicateNow>> Initiate replicationNow with logs excluded.");
        }

        Boolean includeContentAndPackagesFromReplication = Boolean.FALSE;
        // Reached only when logs was null or false; e.g. logs=false with content=true throws with
        // the content-only key, error.replication.partner.contentenabled.
        if (replicateContentAndPackages == null) {
            includeContentAndPackagesFromReplication = null;
            logger.debug("ReplicationController> replicateNow>> Initiate replicationNow with no contents.");
        } else if (replicateContentAndPackages) {
            logger.debug("ReplicationController> replicateNow>> Initiate replicationNow with contents included.");
            includeContentAndPackagesFromReplication = Boolean.TRUE;
            String debugMessage = "contents";
            String messageKey = "error.replication.partner.contentenabled";
            if (replicateLogs != null && replicateLogs.booleanValue()) {
                debugMessage = "contents and logs";
                messageKey = "error.replication.partner.logsorcontentenabled";
            }
            logger.error("ReplicationController> replicateNow>> Initiate replicationNow with " + debugMessage + " is not supported.");
            throw new InvalidArgumentException(rb.getMessage(messageKey));
        } else {
            includeContentAndPackagesFromReplication = Boolean.FALSE;
            logger.debug("ReplicationController> replicateNow>> Initiate replicationNow with contents excluded.");
        }

        logger.debug("ReplicationController> replicateNow>> Initiate replicationNow with replicate logs: " + includeLogsFromReplication + ", replicate contents: "
                + includeContentAndPackagesFromReplication);

        int returnCode;
        // Only a null name selects the all-partners call. An empty or whitespace-only name was not
        // decoded and goes unchanged to the named-partner call. Both paths feed the same
        // return-code mapping.
        if (decodedPartnerSiteName == null) {
            logger.debug("ReplicationController> replicateNow>> Initiate replicationNow on all available partners");
            returnCode = this.replicationHelper.replicateAllPartnersNow(accessToken, includeLogsFromReplication, includeContentAndPackagesFromReplication);
            updateReplicationStatusCode(status, returnCode);
        } else {
            logger.debug("ReplicationController> replicateNow>> Initiate replicationNow on given partner, partnerSiteName(decoded): " + decodedPartnerSiteName);
            returnCode = this.replicationHelper.replicateNow(decodedPartnerSiteName, accessToken, includeLogsFromReplication, includeContentAndPackagesFromReplication);
            updateReplicationStatusCode(status, returnCode);
        }
        logger.debug("ReplicationController> replicateNow>> Returning status: " + status);
        return status;
    }

    // Translates the helper's integer result. 3 sets status code 0 and 4 sets status code 1. 0
    // throws with the no-partners message and 1 with the no-active-partners message. Any other
    // value is only logged, and the status is returned with the code it was constructed with.
    private void updateReplicationStatusCode(ReplicationAllStatus status, int returnCode) throws InvalidArgumentException {
        if (returnCode == 3) {
            logger.debug("ReplicationController> updateReplicationStatusCode>> Initiated replicationNow on all available partners successfully.");
            // e.g. returnCode 3 from either helper call produces a response whose code is 0.
            status.setCode(0);
        } else if (returnCode == 0) {
            throw new InvalidArgumentException(rb.getMessage("error.replicationAll.noPartners"));
        } else if (returnCode == 1) {
            throw new InvalidArgumentException(rb.getMessage("error.replicationAll.noActivePartners"));
        } else if (returnCode == 4) {
            // Code 4 is mapped to status code 1 without logging or throwing, so the request still
            // completes normally.
            status.setCode(1);
        } else {
            logger.error("ReplicationController> updateReplicationStatusCode>> Unknown return code: " + returnCode);
        }
    }
}
