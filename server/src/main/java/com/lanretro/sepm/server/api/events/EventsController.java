/*
 * Exposes two HTTP endpoints under /api/v1/events: a GET that returns the current critical events
 * with a server timestamp and a count, and a POST that acknowledges one event by its ID. Both
 * handlers call PermissionCheckHelper with the injected PermissionManager before they reach the
 * injected EventManager. The class keeps no per-request state in fields, only these two
 * collaborators. Each handler logs a debug line before it calls the manager.
 */
package com.lanretro.sepm.server.api.events;

import com.lanretro.sepm.core.common.util.DateTimeUtil;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.server.api.events.model.CriticalEventsResponse;
import com.lanretro.sepm.server.module.admin.administrator.PermissionManager;
import com.lanretro.sepm.server.module.common.model.CriticalEventsInfo;
import com.lanretro.sepm.server.module.common.security.PermissionCheckHelper;
import com.lanretro.sepm.server.module.events.EventManager;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * <code>EventsController</code> is a controller for managing events of the SEPM system
 */
@Controller
@RequestMapping("/api/v1/events")
@Api(value = "Symantec Endpoint Protection Manager events information operations.", tags = "production")
public class EventsController {

    /**
     * Only debug traces are written through this logger, one before each EventManager call.
     */
    private static Logger logger = LoggerFactory.getLogger(EventsController.class.getName());

    /**
     * Source of the critical events list and target of acknowledgements. Spring fills it by field
     * injection, so it is only set when the controller is created by the container.
     */
    @Autowired
    private EventManager eventManager;

    /**
     * Handed to the permission helper on every request rather than used directly.
     */
    @Autowired
    private PermissionManager permissionManager;

    /**
     * Get the critical events. The source and paging parameters are accepted but currently ignored.
     */
    @RequestMapping(
            value = "critical",
            method = RequestMethod.GET)
    @ResponseBody
    @ApiOperation(value = "Gets information related to critical events.")
    @ApiResponses({
            // These Swagger responses only document the endpoint; they do not set the status codes
            // returned at runtime.
            @ApiResponse(code = 200, message = "The web service successfully processed the web request and returned a result."),
            @ApiResponse(code = 400, message = "The parameters are invalid."),
            @ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
            @ApiResponse(code = 404, message = "The requested resource was not found."),
            @ApiResponse(code = 500, message = "The web service encountered an error while processing the web request.") })
    public CriticalEventsResponse getCriticalEventsInfo(
            @ApiParam(required = false, value = "The source from which to get information. Not currently used.") @RequestParam(value = "source", required = false, defaultValue = "All") String source,
            @ApiParam(required = false, value = "The index page used for returned results. Not currently used.") @RequestParam(value = "pageIndex", required = false, defaultValue = "1") int pageIndex,
            @ApiParam(required = false, value = "The number of results returned for each page. Not currently used.") @RequestParam(value = "pageSize", required = false, defaultValue = "5") int pageSize
    ) throws RootException {

        // The check runs before any event data is read, so a caller it rejects never reaches the
        // EventManager.
        PermissionCheckHelper.checkViewReportsPermission(permissionManager);

        CriticalEventsResponse response = new CriticalEventsResponse();
        logger.debug("Calling Event Manager getCriticalEvents(): ");

        // The same list is both returned and counted below, so the code relies on a non-null
        // result; an empty list gives a count of 0.
        List<CriticalEventsInfo> criticalEventsInfo = eventManager.getCriticalEvents();

        response.setCriticalEventsInfoList(criticalEventsInfo);
        // The timestamp comes from the server clock when the response is built, not from any event
        // in the list.
        response.setLastUpdated(DateTimeUtil.getServerTime());
        // The count is just the list length, for example three returned events give 3. The source,
        // pageIndex and pageSize parameters are not read, so the list is never trimmed to a page.
        response.setTotalUnacknowledgedMessages(criticalEventsInfo.size());

        return response;
    }

    /**
     * Acknowledge a critical event notification
     */
    @RequestMapping(
            value = "acknowledge/{eventID}",
            method = RequestMethod.POST)
    @ResponseStatus(HttpStatus.OK)
    @ApiOperation(value = "Acknowledges a specified event for a given event ID.")
    @ApiResponses({
            // As with the GET handler, these entries feed the Swagger docs only.
            @ApiResponse(code = 200, message = "The web service successfully processed the web request and returned a result."),
            @ApiResponse(code = 400, message = "The parameters are invalid."),
            @ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
            @ApiResponse(code = 404, message = "The requested resource was not found."),
            @ApiResponse(code = 500, message = "The web service encountered an error while processing the web request.") })
    public void postAcknowledgementForNotification(
            @ApiParam(required = true, value = "The event ID to acknowledge.") @PathVariable("eventID") String eventID
    ) throws RootException {

        // Acknowledging an event is gated by the same view-reports check as reading events, not by
        // a separate permission.
        PermissionCheckHelper.checkViewReportsPermission(permissionManager);

        logger.debug("Calling Event Manager acknowledgeCriticalEvent(): ");

        // The path segment is passed on as a raw string with no checks here. A normal return
        // yields status 200 with no body, because of @ResponseStatus on a void method.
        eventManager.acknowledgeCriticalEvent(eventID);
    }

}// end of EventsController
