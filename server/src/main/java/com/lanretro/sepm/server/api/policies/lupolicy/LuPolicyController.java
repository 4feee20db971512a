/*
 * Serves GET requests that return one LiveUpdate settings policy by ID for the caller's domain.
 * getPolicy rejects an empty ID and requires the current administrator to be a system
 * administrator. It then looks the policy up through PolicyManager by ID, the LuPolicy type and
 * the administrator's domain. The stored object found there is handed to LuPolicyHelper to build
 * the response model.
 */
package com.lanretro.sepm.server.api.policies.lupolicy;

import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.exception.AuthorizationException;
import com.lanretro.sepm.core.exception.ConflictException;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.ObjectNotFoundException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.api.policies.lupolicy.model.LuConfiguration;
import com.lanretro.sepm.server.api.policies.model.Policy;
import com.lanretro.sepm.server.module.admin.administrator.AdminRightsContextHolder;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.common.audit.Auditable;
import com.lanretro.sepm.server.module.common.constants.ApplicationConstants;
import com.lanretro.sepm.server.module.common.data.configobject.TopLevelObject;
import com.lanretro.sepm.server.module.policy.PolicyManager;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(LuPolicyController.BASE_URL)
@Api(value = "All of the Symantec Endpoint Protection Manager-related LiveUpdate Settings policy operations.",
        tags = "production")
public class LuPolicyController {
    public static final String BASE_URL = "/api/v1/policies/lu";
    private static Logger logger = LoggerFactory
            .getLogger(LuPolicyController.class.getName());
    private static ResourceBundleService rb = ServerUtil.getResourceBundle();

    @Autowired
    private PolicyManager policyMgr;

    /**
     * The ID is taken from the path segment that follows the base path.
     */
    @RequestMapping(value = "{id}", method = RequestMethod.GET)
    @ResponseBody
    @ApiOperation("Get the LiveUpdate settings policy for specified policy id. A system administrator account is required for this REST API.")
    @Auditable
    public Policy<LuConfiguration, Object> getPolicy(@ApiParam(required = true,
            value = "The ID of the LiveUpdate settings policy to get.") @PathVariable("id") String id)
            throws InvalidArgumentException, AuthorizationException, ObjectNotFoundException, ConflictException, DAOException, RootException {
        // Spring's isEmpty treats both null and the empty string as empty; an ID of only
        // whitespace passes on to the lookup.
        if (StringUtils.isEmpty(id)) {
            throw new InvalidArgumentException(rb.getMessage("error.webservice.invalidArgument"));
        }

        AdministratorTO admin = AdminRightsContextHolder.getCurrentAdmin();
        // Any admin type other than SYSTEM_ADMIN is refused before the lookup runs, so such
        // callers get an authorization error whether or not the ID exists.
        if (admin.getAdminType() != ApplicationConstants.SYSTEM_ADMIN) {
            logger.error("Only system administrator is allowed to get policy!");
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }

        String domainGuid = AdminRightsContextHolder.getCurrentAdmin().getDomainId();

        // The lookup is narrowed by the LuPolicy type and the admin's domain, which are passed
        // along with the ID.
        TopLevelObject foundPolicy = policyMgr.getPolicyById(id, "LuPolicy", domainGuid);
        // No match ends in ObjectNotFoundException; otherwise LuPolicyHelper.getLuPolicy converts
        // the stored object into the returned model.
        if (foundPolicy == null) {
            throw new ObjectNotFoundException("error.policy.invalidArgument.policyNotFound");
        }
        return LuPolicyHelper.getLuPolicy(foundPolicy);
    }
}
