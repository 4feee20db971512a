/*
 * Read-only REST endpoint, GET /api/v1/gup/status, that returns the group update provider list.
 * The controller holds no state. It hands the call to the injected GUPManager and writes the
 * returned list straight into the response body as JSON. A RootException from the manager is not
 * caught here, so it propagates to Spring's exception handling. The Swagger annotations only
 * document the operation and its possible status codes.
 */
package com.lanretro.sepm.server.api.gup;

import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.server.module.gup.GUPManager;
import com.lanretro.sepm.server.module.gup.models.GUPData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/api/v1/gup")
@Api(value = "Symantec Endpoint Protection Manager Group Update Provider-related operations.",
                tags = { "production" })
public class GUPController {
    // Spring fills this field by injection. The class has no constructor or setter for it, so
    // using the controller outside a Spring context leaves it null.
    @Autowired
    private GUPManager gupManager;

    // The class and method paths combine into /api/v1/gup/status. Only GET is mapped, so other
    // methods are rejected by Spring.
    @RequestMapping(value = "status",
                    method = RequestMethod.GET)
    @ResponseBody
    @ApiOperation(
                    value = "Gets a list of group update providers."
    )
    @ApiResponses(
                    value = {
                                    @ApiResponse(
                                                    code = 200,
                                                    message = "The web service successfully processed the web request and returned a result."
                                    ),
                                    @ApiResponse(
                                                    code = 400,
                                                    message = "The parameters are invalid."
                    ), @ApiResponse(
                                    code = 401,
                                    message = "The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."
                    ), @ApiResponse(
                                    code = 404,
                                    message = "The requested resource was not found."
                    ), @ApiResponse(
                                    code = 500,
                                    message = "The web service encountered an error while processing the web request."
                    )
                                    })
    public List<GUPData> getGupData() throws RootException {
        // The manager's list is returned unchanged, with no filtering or paging, and an empty list
        // serializes as [].
        return gupManager.getGUPData();
    }

}
