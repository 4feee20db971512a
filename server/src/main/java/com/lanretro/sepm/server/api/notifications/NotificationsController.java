/*
 * Exposes a POST endpoint that lets only a system administrator create an external notification,
 * and then records an audit entry for it. The request body is bean-validated into a Notification
 * before the method runs. The method then checks the current admin's type and passes name,
 * subject, message and a trimmed hyperlink to NotificationManager. Afterwards it serializes the
 * received notification to JSON for PolicyManager's audit log. Both managers are injected by
 * Spring, while the logger and the resource bundle are static and shared by all requests.
 */
package com.lanretro.sepm.server.api.notifications;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.exception.AuthorizationException;
import com.lanretro.sepm.core.exception.ConflictException;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.ObjectNotFoundException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.core.exception.UnprocessableException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.api.notifications.model.Notification;
import com.lanretro.sepm.server.module.admin.administrator.AdminRightsContextHolder;
import com.lanretro.sepm.server.module.common.constants.ApplicationConstants;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.notifications.NotificationManager;
import com.lanretro.sepm.server.module.policy.PolicyManager;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Spring routes requests under /api/v1/events/notifications here; the single handler below has no
 * sub-path, so it answers the base URL.
 */
@Controller
@RequestMapping(value = "/api/v1/events/notifications")
@Api(value = "Symantec Endpoint Protection Manager events Notifications operations.", tags = {"production"})
public class NotificationsController {

    // slf4j logger object reference
    private static Logger logger = LoggerFactory.getLogger(NotificationsController.class.getName());

    //Resource Bundle Service object reference
    private static ResourceBundleService rb = ServerUtil.getResourceBundle();

    // Field-injected by Spring, so these stay null if the class is built outside the container.
    @Autowired
    private NotificationManager notificationManager;

    @Autowired
    private PolicyManager policyManager;

    // POST - /api/v1/events/notifications
    /**
     * This method posts a new external Notification and writes an audit entry for it.
     * @param notification A representation for the notification.
     * @param request The http servlet request.
     * @exception AuthorizationException If the current administrator is not a system administrator.
     * @exception DAOException Data access exception.
     * @exception ValidationException Error in bean validation flow.
     */
    @RequestMapping(method = { RequestMethod.POST })
    @ResponseStatus(HttpStatus.OK)
    @ApiOperation(value = "Posts an External Notification.")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "The web service successfully processed the web request and returned a result."),
            @ApiResponse(code = 400, message = "The parameters are invalid."),
            @ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
            @ApiResponse(code = 404, message = "The requested resource was not found."),
            @ApiResponse(code = 500, message = "The web service encountered an error while processing the web request.") })
    public void postExternalNotification(@RequestBody @Validated @ApiParam(required = true,
            value = "The external Notificaiton to be added.") Notification notification,
            HttpServletRequest request) throws InvalidArgumentException, AuthorizationException, DAOException, ObjectNotFoundException, ConflictException, UnprocessableException, ValidationException, RootException {

        // admin type 1 is the system administrator
        if(AdminRightsContextHolder.getCurrentAdmin().getAdminType() != ApplicationConstants.SYSTEM_ADMIN){
            // The rights check runs before any manager call, so a non-system admin adds nothing
            // and writes no audit entry; the error text comes from the resource bundle.
            logger.error("Only system administrator is allowed to add new notifications!");
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }

        logger.debug("Calling NotificationManager addExternalNotification(): ");

        // Validation has refused a null or blank hyperlink, so trim() is safe here.
        String originalHyperlink = notification.getHyperlink();
        // Only the trimmed copy reaches the manager, and the Notification object keeps the
        // original string: " abc " is passed on as "abc" but audited as " abc ".
        String trimmedHyperlink = originalHyperlink.trim();

        // If this call throws, the exception leaves the method before the try block, so a failed
        // add is never audited.
        notificationManager.addExternalNotification(notification.getName(), notification.getSubject(),
                notification.getMessage(), trimmedHyperlink);

        // Only JsonProcessingException is caught, and it is only logged, so the notification stays
        // added and the client still gets 200 with no audit entry; other exceptions from the audit
        // call propagate even though the add has already taken place.
        try {
            // A new ObjectMapper per request serializes the validated Notification as received,
            // not only the four values passed to the manager.
            ObjectMapper mapper = new ObjectMapper();
            String notificationsData = mapper.writeValueAsString(notification);
            // The entry records the caller's remote host, a fixed description with the JSON
            // payload appended, and POST as the action.
            policyManager.auditLogToDatabase(request.getRemoteHost(),
                    "Created Notification Condition/Alert using REST API /api/v1/events/notifications with payload: " + notificationsData,RequestMethod.POST.toString());
        } catch (JsonProcessingException ex) {
            logger.error("Exception occured while writing audit entry:" + ex.getMessage());
        }
    }
}
