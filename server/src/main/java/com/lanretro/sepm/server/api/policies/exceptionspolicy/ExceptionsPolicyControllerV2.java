/*
 * Exposes REST endpoints under /api/v2/policies/exceptions for deleting, creating, replacing,
 * patching and reading exceptions policies, each stored through PolicyManager under the type
 * string "PolicyOverride". Every handler first rejects callers whose admin type is not
 * SYSTEM_ADMIN. It then takes the domain ID from the current admin in AdminRightsContextHolder and
 * scopes every lookup and write to that domain. Writes go from the request model through a
 * PolicyHelperV2 conversion into a PolicyOverride and then to PolicyManager.setPolicy, while reads
 * go the other way through PolicyHelperV2.getExceptionsPolicy. Name uniqueness within the domain
 * is checked before any write that sets or changes a name.
 */
package com.lanretro.sepm.server.api.policies.exceptionspolicy;

import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.exception.AuthorizationException;
import com.lanretro.sepm.core.exception.ConflictException;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.ObjectNotFoundException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.core.exception.UnprocessableException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.api.policies.PolicyHelperV2;
import com.lanretro.sepm.server.api.policies.exceptionspolicy.model.ExceptionsConfigurationV2;
import com.lanretro.sepm.server.api.policies.exceptionspolicy.model.ExceptionsLockedOptions;
import com.lanretro.sepm.server.api.policies.model.Policy;
import com.lanretro.sepm.server.api.policies.model.Validators;
import com.lanretro.sepm.server.module.admin.administrator.AdminRightsContextHolder;
import com.lanretro.sepm.server.module.common.audit.Auditable;
import com.lanretro.sepm.server.module.common.constants.ApplicationConstants;
import com.lanretro.sepm.server.module.common.data.configobject.GUIDGenerator;
import com.lanretro.sepm.server.module.common.data.configobject.TopLevelObject;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.schema.PolicyOverride;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.policy.PolicyManager;
import com.lanretro.sepm.server.module.policy.PolicyTemplateManager;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.HashMap;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

@Controller
@RequestMapping(value = ExceptionsPolicyControllerV2.BASE_URL)
@Api(value = "All of the Symantec Endpoint Protection Manager-related Exceptions policy operations.", tags = {"production"})
public class ExceptionsPolicyControllerV2 {
    // Base path shared by the class mapping and by the Location header built in createPolicy, so
    // changing it moves both.
    public static final String BASE_URL = "/api/v2/policies/exceptions";
    private static Logger logger = LoggerFactory.getLogger(ExceptionsPolicyControllerV2.class.getName());
    // Localized message source for the AuthorizationException and InvalidArgumentException texts
    // thrown below.
    private static ResourceBundleService rb = ServerUtil.getResourceBundle();
    // Injected by Spring; does every lookup, write and delete of stored policies in this
    // controller.
    @Autowired
    private PolicyManager policyMgr;
    // Supplies the default exceptions policy that createPolicy starts from.
    @Autowired
    private PolicyTemplateManager policyTemplateMgr;

    // Deletes by ID within the caller's domain; an unknown ID is not an error, so the call still
    // answers 204 No Content, and repeating the delete for the same ID gives the same answer.
    @RequestMapping(value = "{id}", method = RequestMethod.DELETE)
    @ResponseStatus(value = HttpStatus.NO_CONTENT)
    @ApiOperation(value = "Deletes an existing Exceptions policy. A system administrator account is required for this REST API.")
    @Auditable()
    public void deletePolicy(@ApiParam(required = true, value = "The ID of the Exceptions policy to delete.") @PathVariable("id") String id) throws InvalidArgumentException, InvalidArgumentServiceException, DAOException, ObjectNotFoundException, AuthorizationException, ConflictException {

        // The rights check comes before any lookup, so a non-system admin gets the same
        // authorization error whether or not the ID exists.
        if (AdminRightsContextHolder.getCurrentAdmin().getAdminType() != ApplicationConstants.SYSTEM_ADMIN) {
            logger.error("Only system administrator is allowed to delete policy!");
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }

        String domainId = AdminRightsContextHolder.getCurrentAdmin().getDomainId();

        // The lookup guards the delete, so the manager's deletePolicy is only called for a policy
        // present in this domain.
        TopLevelObject foundPolicy = policyMgr.getPolicyById(id, "PolicyOverride", domainId);
        if (foundPolicy != null) {
            policyMgr.deletePolicy(id, "PolicyOverride", domainId);
        }
    }

    // Builds the new policy by taking the template's default exceptions policy, giving it a fresh
    // ID and applying the request body to it, then answers 201 Created with a Location header for
    // the new ID.
    @RequestMapping(method = RequestMethod.POST)
    @ResponseBody
    @ApiOperation(value = "Creates a new exceptions policy. A system administrator account is required for this REST API.")
    @ResponseStatus(value = HttpStatus.CREATED)
    @Auditable()
    public void createPolicy(@RequestBody @Validated({Validators.ResourcePostGroup.class}) @ApiParam(required = true, value = "The exceptions policy to be created.") Policy<ExceptionsConfigurationV2, ExceptionsLockedOptions> exceptionsPolicy,
                             HttpServletResponse response) throws InvalidArgumentException, AuthorizationException, ObjectNotFoundException, ConflictException, DAOException, UnprocessableException, ValidationException {

        if (AdminRightsContextHolder.getCurrentAdmin().getAdminType() != ApplicationConstants.SYSTEM_ADMIN) {
            logger.error("Only system administrator is allowed to create policy!");
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }

        String domainId = AdminRightsContextHolder.getCurrentAdmin().getDomainId();

        // Names are matched within the caller's domain; a clash fails with
        // InvalidArgumentException before any ID is generated or anything is written.
        if (policyMgr.getPolicy(exceptionsPolicy.getName(), "PolicyOverride", domainId) != null) {
            logger.error("The policy name is used by other policy!");
            throw new InvalidArgumentException(rb.getMessage("error.policy.NameUsedByOtherPolicy", new Object[]{exceptionsPolicy.getName()}));
        }

        // This one value is set on the policy, passed to setPolicy as its ID and used in the
        // Location header, so all three agree.
        String policyIdCreated = GUIDGenerator.generateGUIDAsString();

        HashMap<String, TopLevelObject> childToplevelObjs = new HashMap<>();
        PolicyOverride policy = policyTemplateMgr.getDefaultExceptionsPolicy(childToplevelObjs);
        // The ID is set on the template copy before the request is converted into it and before it
        // is saved.
        policy.setId(policyIdCreated);
        PolicyHelperV2.convertExceptionsPolicy(exceptionsPolicy, policy);
        // The true flag is passed only on this create path; editPolicy and updatePolicy save with
        // false.
        policyMgr.setPolicy(policy, policyIdCreated, domainId, true, "PolicyOverride");

        // For a generated ID abc the header is /api/v2/policies/exceptions/abc, the same path the
        // GET, PUT, PATCH and DELETE handlers accept.
        response.addHeader("Location", ExceptionsPolicyControllerV2.BASE_URL + "/" + policyIdCreated);
    }

    // Full replace: loads the stored policy, applies the whole request body to it with
    // convertExceptionsPolicy and saves it under the same ID, answering 200; an ID not found in
    // the caller's domain yields ObjectNotFoundException.
    @RequestMapping(value = "{id}", method = RequestMethod.PUT)
    @ResponseBody
    @ApiOperation(value = "Modify existing policy values with PUT request. A system administrator account is required for this REST API.")
    @Auditable()
    public ResponseEntity<String> editPolicy(@RequestBody @Validated({Validators.ResourcePostGroup.class}) @ApiParam(required = true, value = "The exceptions policy to be modified.") Policy<ExceptionsConfigurationV2, ExceptionsLockedOptions> exceptionsPolicy,
                                             @ApiParam(required = true, value = "The ID of the exceptions policy to edit.") @PathVariable("id") String id)
            throws InvalidArgumentException, AuthorizationException, ObjectNotFoundException, DAOException, ConflictException, UnprocessableException, ValidationException {
        if (AdminRightsContextHolder.getCurrentAdmin().getAdminType() != ApplicationConstants.SYSTEM_ADMIN) {
            logger.error("Only system administrator is allowed to edit policy!");
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }

        String domainId = AdminRightsContextHolder.getCurrentAdmin().getDomainId();

        TopLevelObject foundPolicy = policyMgr.getPolicyById(id, "PolicyOverride", domainId);
        if (foundPolicy == null) {
            throw new ObjectNotFoundException("error.policy.invalidArgument.policyNotFound");
        }

        // The uniqueness lookup runs only when the requested name differs case-insensitively from
        // the stored one. Renaming Default to DEFAULT skips it, so a policy never clashes with its
        // own name, while renaming Default to Other fails if Other already exists in the domain.
        if (!exceptionsPolicy.getName().equalsIgnoreCase(foundPolicy.getMetadataAttributes().getName()) &&
                policyMgr.getPolicy(exceptionsPolicy.getName(), "PolicyOverride", domainId) != null) {
            logger.error("The policy name is used by other policy!");
            throw new InvalidArgumentException(rb.getMessage("error.policy.NameUsedByOtherPolicy", new Object[]{exceptionsPolicy.getName()}));
        }

        // The cast relies on the lookup above having been made for the PolicyOverride type.
        PolicyOverride policy = (PolicyOverride) foundPolicy;
        PolicyHelperV2.convertExceptionsPolicy(exceptionsPolicy, policy);
        policyMgr.setPolicy(policy, id, domainId, false, "PolicyOverride");
        return new ResponseEntity<>(HttpStatus.OK);
    }

    // Partial update validated with the patch group instead of the post group; the stored policy
    // is changed through convertExceptionsPolicyPatch rather than the full conversion used by PUT,
    // then saved under the same ID.
    @RequestMapping(value = "{id}", method = RequestMethod.PATCH)
    @ResponseBody
    @ApiOperation(value = "Update exceptions policies by patch. A system administrator account is required for this REST API.")
    @Auditable()
    public ResponseEntity<String> updatePolicy(@RequestBody @Validated({Validators.ResourcePatchGroup.class}) @ApiParam(required = true, value = "The exceptions policy to be modified.") Policy<ExceptionsConfigurationV2, ExceptionsLockedOptions> exceptionsPolicy,
                                               @ApiParam(required = true, value = "The ID of the exceptions policy to update.") @PathVariable("id") String id)
            throws InvalidArgumentException, AuthorizationException, DAOException, ObjectNotFoundException, ConflictException, UnprocessableException, ValidationException, RootException {
        if (AdminRightsContextHolder.getCurrentAdmin().getAdminType() != ApplicationConstants.SYSTEM_ADMIN) {
            logger.error("Only system administrator is allowed to edit policy!");
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }

        String domainId = AdminRightsContextHolder.getCurrentAdmin().getDomainId();

        TopLevelObject foundPolicy = policyMgr.getPolicyById(id, "PolicyOverride", domainId);
        if (foundPolicy == null) {
            throw new ObjectNotFoundException("error.policy.invalidArgument.policyNotFound");
        }

        // A PATCH body may leave out the name; the null test comes first, so equalsIgnoreCase is
        // never called on null and no uniqueness lookup is made in that case.
        if (exceptionsPolicy.getName() != null &&
                !exceptionsPolicy.getName().equalsIgnoreCase(foundPolicy.getMetadataAttributes().getName()) &&
                policyMgr.getPolicy(exceptionsPolicy.getName(), "PolicyOverride", domainId) != null) {
            logger.error("The policy name is used by other policy!");
            throw new InvalidArgumentException(rb.getMessage("error.policy.NameUsedByOtherPolicy", new Object[]{exceptionsPolicy.getName()}));
        }

        PolicyOverride policy = (PolicyOverride) foundPolicy;
        PolicyHelperV2.convertExceptionsPolicyPatch(exceptionsPolicy, policy);
        policyMgr.setPolicy(policy, id, domainId, false, "PolicyOverride");
        return new ResponseEntity<>(HttpStatus.OK);
    }

    // Reads the stored policy for the ID in the caller's domain and returns it converted to the
    // API model, which @ResponseBody writes out as the response body.
    @RequestMapping(value = "{id}", method = RequestMethod.GET)
    @ResponseBody
    @ApiOperation(value = "Get the exceptions policy for specified policy id. A system administrator account is required for this REST API.")
    @Auditable()
    public Policy<ExceptionsConfigurationV2, ExceptionsLockedOptions> getPolicy(
            @ApiParam(required = true, value = "The ID of the exceptions policy to get.") @PathVariable("id") String id)
            throws InvalidArgumentException, AuthorizationException, ObjectNotFoundException, ConflictException, DAOException, RootException {

        if (AdminRightsContextHolder.getCurrentAdmin().getAdminType() != ApplicationConstants.SYSTEM_ADMIN) {
            logger.error("Only system administrator is allowed to get policy!");
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }

        String domainId = AdminRightsContextHolder.getCurrentAdmin().getDomainId();

        TopLevelObject foundPolicy = policyMgr.getPolicyById(id, "PolicyOverride", domainId);
        if (foundPolicy == null) {
            throw new ObjectNotFoundException("error.policy.invalidArgument.policyNotFound");
        }

        return PolicyHelperV2.getExceptionsPolicy((PolicyOverride) foundPolicy);
    }
}
