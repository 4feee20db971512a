/*
 * Serves a read-only REST endpoint that returns the latest revision information for antivirus
 * definitions. The handler first checks the caller's view-reports permission, then asks
 * ContentManager for the AV_DEFS content and returns one entry of the result, or null when nothing
 * is found.
 */
package com.lanretro.sepm.server.api.content;

import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.server.module.admin.administrator.PermissionManager;
import com.lanretro.sepm.server.module.common.security.PermissionCheckHelper;
import com.lanretro.sepm.server.module.liveupdate.content.ContentManager;
import com.lanretro.sepm.server.module.liveupdate.content.LatestRevisionInfo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.util.HashSet;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Content controller is mapped to "/api/v1/content"
 */
@Controller
@RequestMapping("/api/v1/content")
@Api(value = "Symantec Endpoint Protection Manager content information operations.", tags = "production")
public class ContentController {

    @Autowired
    private ContentManager contentManager;
    /**
     * This is used only by the permission check at the start of the handler.
     */
    @Autowired
    private PermissionManager permissionManager;

    /**
     * Gets the latest revision information for antivirus definitions from Symantec Security Response.
     *
     * @return latest object
     * @throws RootException
     */
    @RequestMapping(value = "avdef/latest", method = RequestMethod.GET)
    @ResponseBody
    @ApiOperation(value = "Gets the latest revision information for antivirus definitions from Symantec " +
            "Security Response.")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "The web service successfully processed the web request and returned a result."),
            @ApiResponse(code = 400, message = "The parameters are invalid."),
            @ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
            @ApiResponse(code = 404, message = "The requested resource was not found."),
            @ApiResponse(code = 500, message = "The web service encountered an error while processing the web request.")})
    public LatestRevisionInfo getAvDefLatestInfo() throws RootException {
        // STEP 1: Authorization
        PermissionCheckHelper.checkViewReportsPermission(permissionManager);
        // Only the AV_DEFS name is requested, so the lookup covers a single content type; if the
        // permission check throws, this lookup never happens.
        Set<String> contentName = new HashSet<>();
        contentName.add("AV_DEFS");
        Set<LatestRevisionInfo> revisionInfos = this.contentManager.getLatestRevisionInfo(contentName);
        LatestRevisionInfo latestRevisionInfo = null;
        // A null or empty result makes the method return null; if the set holds more than one
        // entry, the method returns whichever entry the set's iterator yields first.
        if (revisionInfos != null && !revisionInfos.isEmpty()) {
            latestRevisionInfo = revisionInfos.iterator().next();
        }
        return latestRevisionInfo;
    }


}
