/*
 * Serves REST endpoints under the firewall-policy base path that read or delete one firewall
 * policy by id. Each handler first rejects any caller whose current admin type is not the
 * system-administrator constant. It then scopes the lookup to that admin's domain through the
 * injected PolicyManager, which also writes the audit record. Deletion audits before the lookup
 * and succeeds silently when nothing is found. Retrieval throws a not-found error first and audits
 * only a policy it found, then hands the stored object to FirewallPolicyHelper for conversion to
 * the API model.
 */
package com.lanretro.sepm.server.api.policies.firewallpolicy;

import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.exception.AuthorizationException;
import com.lanretro.sepm.core.exception.ConflictException;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.ObjectNotFoundException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.api.policies.firewallpolicy.model.FirewallConfiguration;
import com.lanretro.sepm.server.api.policies.model.Policy;
import com.lanretro.sepm.server.module.admin.administrator.AdminRightsContextHolder;
import com.lanretro.sepm.server.module.common.audit.Auditable;
import com.lanretro.sepm.server.module.common.constants.ApplicationConstants;
import com.lanretro.sepm.server.module.common.data.configobject.TopLevelObject;
import com.lanretro.sepm.server.module.common.data.configobject.schema.FwFirewallPolicy;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.policy.PolicyManager;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

@Controller
@RequestMapping(FirewallPolicyController.BASE_URL)
@Api(value = "All of the Symantec Endpoint Protection Manager-related Firewall policy operations.", tags = "production")
public class FirewallPolicyController {

    /**
     * Also used to build the audited request URI, so a DELETE of id abc is recorded as
     * /api/v1/policies/firewall/abc.
     */
    public static final String BASE_URL = "/api/v1/policies/firewall";
    private static Logger logger = LoggerFactory.getLogger(FirewallPolicyController.class.getName());
    /**
     * Resolves localized text for the authorization error messages thrown by both handlers.
     */
    private static ResourceBundleService rb = ServerUtil.getResourceBundle();

    /**
     * Injected by Spring into the field; every lookup, delete and audit call goes through it.
     */
    @Autowired
    private PolicyManager policyMgr;

    /**
     * Deletes an existing Firewall policy.
     *
     * @param id      id of the Firewall policy to delete.
     * @param request identify access IP and request URI for audit report.
     */
    @RequestMapping(value = "{id}", method = RequestMethod.DELETE)
    @ResponseStatus(HttpStatus.NO_CONTENT)
    @ApiOperation("Deletes an existing Firewall policy. A system administrator account is required for this REST API.")
    @Auditable
    public void deletePolicy(@ApiParam(required = true, value = "The ID of the Firewall policy to delete.") @PathVariable("id") String id,
                             @ApiParam(required = false, value = "Only used internally.") HttpServletRequest request)
            throws InvalidArgumentException, InvalidArgumentServiceException, DAOException, ObjectNotFoundException, AuthorizationException, ConflictException {

        // admin type 1 is the system administrator
        if (AdminRightsContextHolder.getCurrentAdmin().getAdminType() != ApplicationConstants.SYSTEM_ADMIN) {
            logger.error("Only system administrator is allowed to delete policy!");
            // Thrown before any audit or lookup, so a rejected caller leaves no audit-log entry
            // from this method.
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }

        // Audits every authorized delete attempt, including one for an id that turns out not to
        // exist, because it runs before the lookup.
        policyMgr.auditLogToDatabase(request.getRemoteHost(), BASE_URL + "/" + id, RequestMethod.DELETE.name());

        // The policy type string and the admin's domain id together limit both the lookup and the
        // delete to firewall policies in the caller's domain.
        final String domainId = AdminRightsContextHolder.getCurrentAdmin().getDomainId();
        final TopLevelObject foundPolicy = policyMgr.getPolicyById(id, "FwFirewallPolicy", domainId);

        // A missing policy is not an error here: the method returns normally and the client still
        // gets 204 No Content, so repeated deletes of the same id all look successful.
        if (null != foundPolicy) {
            // Delete the policy
            policyMgr.deletePolicy(id, "FwFirewallPolicy", domainId);
        }
    }

    /**
     * Get the firewall policy based on policy id
     *
     * @param id      the firewall policy ID
     * @param request identify access IP and request URI for audit report.
     */
    @RequestMapping(value = "{id}", method = RequestMethod.GET)
    @ResponseBody
    @ApiOperation(value = "Get the firewall policy for specified policy id. A system administrator account is required for this REST API.")
    @Auditable
    public Policy<FirewallConfiguration, Object> getPolicy(@ApiParam(required = true, value = "The ID of the firewall policy to get.") @PathVariable("id") String id,
                                                           @ApiParam(required = false, value = "Only used internally.") HttpServletRequest request)
            throws InvalidArgumentException, AuthorizationException, ObjectNotFoundException, ConflictException, DAOException, RootException {
        // 1. Only system admin can invoke this operation
        if (AdminRightsContextHolder.getCurrentAdmin().getAdminType() != ApplicationConstants.SYSTEM_ADMIN) {
            logger.error("Only system administrator is allowed to get policy!");
            // Same check as deletePolicy, and it also runs before the domain lookup, so nothing is
            // read for an unauthorized caller.
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }
        // 2. Retrieve the policy based on the given policy id
        final String domainId = AdminRightsContextHolder.getCurrentAdmin().getDomainId();
        // The result is later cast to FwFirewallPolicy. An object of another type
        // fails with ClassCastException, not a not-found error.
        final TopLevelObject foundPolicy = policyMgr.getPolicyById(id, "FwFirewallPolicy", domainId);
        // Unlike deletePolicy, a missing policy ends the request with an exception, and the audit
        // call below is never reached.
        if (null == foundPolicy) {
            // The message key string is passed to the exception as it is, rather than being
            // resolved through rb as the authorization messages are.
            throw new ObjectNotFoundException("error.policy.invalidArgument.policyNotFound");
        }
        // 3. Audit
        policyMgr.auditLogToDatabase(request.getRemoteHost(), BASE_URL + "/" + id, RequestMethod.GET.name());
        // 4. return policy
        return FirewallPolicyHelper.getFirewallPolicy((FwFirewallPolicy) foundPolicy, policyMgr, domainId);
    }
}
