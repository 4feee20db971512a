/*
 * Serves REST create, read, replace, partial update and delete of Exceptions policies for the
 * logged-in admin's domain. Each handler runs in the same order. It checks the admin type from
 * AdminRightsContextHolder, reads the domain id from that same admin, looks the policy up through
 * PolicyManager, and then converts between the API model Policy<ExceptionsConfiguration,
 * ExceptionsLockedOptions> and the stored PolicyOverride through PolicyHelper. Create starts from
 * a template supplied by PolicyTemplateManager and saves with the new-policy flag set. Replace and
 * patch load the stored object, change it and save it back under the same id.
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
import com.lanretro.sepm.server.api.policies.PolicyHelper;
import com.lanretro.sepm.server.api.policies.exceptionspolicy.model.ExceptionsConfiguration;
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

/**
 * CRUD endpoints for Exceptions policies, stored under the schema type "PolicyOverride". Every
 * endpoint first requires admin type 1. Every lookup is limited to that admin's own domain.
 */
@Controller
@RequestMapping(ExceptionsPolicyController.BASE_URL)
@Api(value = "All of the Symantec Endpoint Protection Manager-related Exceptions policy operations.", tags = "production")
public class ExceptionsPolicyController {

    /**
     * BASE_URL sets the route of every handler here and also builds the Location header returned
     * by createPolicy, so changing it changes both.
     */
    public static final String BASE_URL = "/api/v1/policies/exceptions";
    private static Logger logger = LoggerFactory.getLogger(ExceptionsPolicyController.class.getName());
    /**
     * Turns the message keys given to AuthorizationException and InvalidArgumentException into
     * localized text before they are thrown.
     */
    private static ResourceBundleService rb = ServerUtil.getResourceBundle();

    /**
     * Handles lookup by id, lookup by name, save and delete, always with the type "PolicyOverride"
     * and the current admin's domain id.
     */
    @Autowired
    private PolicyManager policyMgr;

    /**
     * Used only by createPolicy, to get the default Exceptions policy that a new policy is built
     * on.
     */
    @Autowired
    private PolicyTemplateManager policyTemplateMgr;

    /**
     * Resolved against BASE_URL, so a DELETE to BASE_URL followed by "/" and an id reaches this
     * method.
     */
    @RequestMapping(value = "{id}", method = RequestMethod.DELETE)
    @ResponseStatus(HttpStatus.NO_CONTENT)
    @ApiOperation(value = "Deletes an existing Exceptions policy. A system administrator account is required for this REST API.")
    @Auditable
    public void deletePolicy(
            @ApiParam(required = true, value = "The ID of the Exceptions policy to delete.") @PathVariable(value = "id") String id
    ) throws InvalidArgumentException, InvalidArgumentServiceException, DAOException, ObjectNotFoundException, AuthorizationException, ConflictException {

        // Checked before the lookup, so an unauthorized caller cannot learn whether an id exists.
        if (AdminRightsContextHolder.getCurrentAdmin().getAdminType() != ApplicationConstants.SYSTEM_ADMIN) {
            logger.error("Only system administrator is allowed to delete policy!");
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }

        // A policy with this id in another domain is not found by the lookup below, so deleting it
        // silently does nothing.
        String domainId = AdminRightsContextHolder.getCurrentAdmin().getDomainId();
        // Deleting an id that is not found does nothing and still answers 204, so repeating a
        // delete also succeeds.
        TopLevelObject foundPolicy = policyMgr.getPolicyById(id, "PolicyOverride", domainId);
        if(foundPolicy != null) {
            // Deletes with the same id, type and domain that the lookup just used, so only a
            // policy in the caller's domain is removed.
            policyMgr.deletePolicy(id, "PolicyOverride", domainId);
        }
    }

    /**
     * Mapped to BASE_URL itself, with no id in the path, because the server chooses the id. The
     * body is checked against ResourcePostGroup before the method runs, and the answer is 201 with
     * no body.
     */
    @RequestMapping(method = RequestMethod.POST)
    @ResponseBody
    @ApiOperation(value = "Creates a new exceptions policy. A system administrator account is required for this REST API.")
    @ResponseStatus(value = HttpStatus.CREATED)
    @Auditable
    public void createPolicy(
            @RequestBody @Validated(Validators.ResourcePostGroup.class) @ApiParam(required = true, value = "The exceptions policy to be created.") Policy<ExceptionsConfiguration, ExceptionsLockedOptions> exceptionsPolicy,
            HttpServletResponse response) throws InvalidArgumentException, AuthorizationException, ObjectNotFoundException, ConflictException, DAOException, UnprocessableException, ValidationException  {

        // This check opens every handler in the class and runs before the domain id or any policy
        // is read.
        if (AdminRightsContextHolder.getCurrentAdmin().getAdminType() != ApplicationConstants.SYSTEM_ADMIN) {
            logger.error("Only system administrator is allowed to create policy!");
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }

        // Taken from the logged-in admin, so a new policy is always created in the caller's own
        // domain.
        String domainId = AdminRightsContextHolder.getCurrentAdmin().getDomainId();
        // A name already used by an Exceptions policy in the same domain is rejected before
        // anything is built.
        if (policyMgr.getPolicy(exceptionsPolicy.getName(), "PolicyOverride", domainId) != null) {
            logger.error("The policy name is used by other policy!");
            // The rejected name is passed as a message argument, so the error text can show which
            // name clashed.
            throw new InvalidArgumentException(rb.getMessage("error.policy.NameUsedByOtherPolicy", new Object[]{exceptionsPolicy.getName()}));
        }

        // The id is generated on the server and set before conversion. The stored policy, the save
        // call and the Location header all use this same value.
        String policyIdCreated = GUIDGenerator.generateGUIDAsString();
        // An empty map is created here and passed to getDefaultExceptionsPolicy with the template
        // request.
        HashMap<String, TopLevelObject> childToplevelObjs = new HashMap<String, TopLevelObject>();
        // Starting from the template means any field the conversion does not set keeps the
        // template's value.
        PolicyOverride policy = policyTemplateMgr.getDefaultExceptionsPolicy(childToplevelObjs);
        policy.setId(policyIdCreated);
        // Copies the request's name, configuration and locked options onto the template object,
        // which is then saved as is.
        PolicyHelper.convertExceptionsPolicy(exceptionsPolicy, policy);
        // True marks this as a new policy. editPolicy and updatePolicy pass false with an existing
        // id, which is the only difference in their save calls.
        policyMgr.setPolicy(policy, policyIdCreated, domainId, true, "PolicyOverride");
        // The Location header holds a path relative to the server, for example
        // /api/v1/policies/exceptions/ followed by the new id.
        response.addHeader("Location", ExceptionsPolicyController.BASE_URL + "/" + policyIdCreated);
    }

    /**
     * A PUT uses the same ResourcePostGroup validation as create, so the body must be a complete
     * policy, unlike PATCH.
     */
    @RequestMapping(value = "{id}", method = RequestMethod.PUT)
    @ResponseBody
    @ApiOperation(value = "Modify existing policy values with PUT request. A system administrator account is required for this REST API.")
    @Auditable
    public ResponseEntity<String> editPolicy(
            @RequestBody @Validated(Validators.ResourcePostGroup.class) @ApiParam(required = true, value = "The exceptions policy to be modified.") Policy<ExceptionsConfiguration, ExceptionsLockedOptions> exceptionsPolicy,
            @ApiParam(required = true, value = "The ID of the exceptions policy to edit.") @PathVariable("id") String id)
            throws InvalidArgumentException, AuthorizationException, ObjectNotFoundException, DAOException, ConflictException, UnprocessableException, ValidationException {

        // Same system-admin check as the other handlers, applied before the id is looked up.
        if (AdminRightsContextHolder.getCurrentAdmin().getAdminType() != ApplicationConstants.SYSTEM_ADMIN) {
            logger.error("Only system administrator is allowed to edit policy!");
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }

        // Declared final and used for both the id lookup and the name check, so both stay inside
        // one domain.
        final String domainId = AdminRightsContextHolder.getCurrentAdmin().getDomainId();
        TopLevelObject foundPolicy = policyMgr.getPolicyById(id, "PolicyOverride", domainId);
        // Unlike deletePolicy, a missing id here ends with not found instead of being ignored.
        if (foundPolicy == null) {
            throw new ObjectNotFoundException("error.policy.invalidArgument.policyNotFound");
        }
        // The name is compared with the current name ignoring case. This lets a policy keep its
        // own name, or change only its case, without matching itself in the duplicate lookup.
        if (!exceptionsPolicy.getName().equalsIgnoreCase(foundPolicy.getMetadataAttributes().getName())
                && policyMgr.getPolicy(exceptionsPolicy.getName(), "PolicyOverride", domainId) != null) {
            // Reached only when the new name differs from the current one ignoring case and
            // another Exceptions policy in the domain already has it. For example, renaming "A" to
            // "B" while "B" exists fails, but renaming "A" to "a" passes.
            logger.error("The policy name is used by other policy!");
            throw new InvalidArgumentException(rb.getMessage("error.policy.NameUsedByOtherPolicy", new Object[]{exceptionsPolicy.getName()}));
        }
        // The lookup was made with type "PolicyOverride", which the cast relies on.
        PolicyOverride policy = (PolicyOverride)foundPolicy;
        // The request is applied to the loaded policy rather than a fresh template, so values the
        // conversion leaves alone stay as they were stored.
        PolicyHelper.convertExceptionsPolicy(exceptionsPolicy, policy);
        // Saves under the id from the path with the new-policy flag false, so the existing record
        // is written back rather than a new one created.
        policyMgr.setPolicy(policy, id, domainId, false, "PolicyOverride");
        // Answers 200 with no body.
        return new ResponseEntity(HttpStatus.OK);
    }

    /**
     * PATCH bodies are checked against ResourcePatchGroup, so fields such as the name may be
     * absent. The null check on the name below depends on this.
     */
    @RequestMapping(value = "{id}", method = RequestMethod.PATCH)
    @ResponseBody
    @ApiOperation(value = "Update exceptions policies by patch. A system administrator account is required for this REST API.")
    @Auditable
    public ResponseEntity<String> updatePolicy(
            @RequestBody @Validated(Validators.ResourcePatchGroup.class) @ApiParam(required = true, value = "The exceptions policy to be modified.") Policy<ExceptionsConfiguration, ExceptionsLockedOptions> exceptionsPolicy,
            @ApiParam(required = true, value = "The ID of the exceptions policy to update.") @PathVariable("id") String id) throws InvalidArgumentException, AuthorizationException, DAOException, ObjectNotFoundException, ConflictException, UnprocessableException, ValidationException, RootException {

        if (AdminRightsContextHolder.getCurrentAdmin().getAdminType() != ApplicationConstants.SYSTEM_ADMIN) {
            logger.error("Only system administrator is allowed to edit policy!");
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }

        // The domain comes from the admin, so a PATCH cannot reach a policy in another domain even
        // if the id is known.
        final String domainId = AdminRightsContextHolder.getCurrentAdmin().getDomainId();
        TopLevelObject foundPolicy = policyMgr.getPolicyById(id, "PolicyOverride", domainId);
        if (foundPolicy == null) {
            throw new ObjectNotFoundException("error.policy.invalidArgument.policyNotFound");
        }
        // A missing name means the name stays unchanged, so the duplicate check is skipped.
        if (exceptionsPolicy.getName() != null && !exceptionsPolicy.getName().equalsIgnoreCase(foundPolicy.getMetadataAttributes().getName())
                && policyMgr.getPolicy(exceptionsPolicy.getName(), "PolicyOverride", domainId) != null) {
            logger.error("The policy name is used by other policy!");
            throw new InvalidArgumentException(rb.getMessage("error.policy.NameUsedByOtherPolicy", new Object[]{exceptionsPolicy.getName()}));
        }
        // Safe to cast for the same reason as in editPolicy: the lookup asked for the type
        // "PolicyOverride".
        PolicyOverride policy = (PolicyOverride)foundPolicy;
        // Uses the patch variant of the conversion. Apart from the validation group and the
        // null-name guard, this is the only difference from editPolicy.
        PolicyHelper.convertExceptionsPolicyPatch(exceptionsPolicy, policy);
        policyMgr.setPolicy(policy, id, domainId, false, "PolicyOverride");
        // Same answer as editPolicy: 200 with no body.
        return new ResponseEntity(HttpStatus.OK);
    }

    /**
     * A GET on BASE_URL followed by "/" and an id. The response body is the converted API model,
     * not the stored XML.
     */
    @RequestMapping(value = "{id}", method = RequestMethod.GET)
    @ResponseBody
    @ApiOperation(value = "Get the exceptions policy for specified policy id. A system administrator account is required for this REST API.")
    @Auditable
    public Policy<ExceptionsConfiguration, ExceptionsLockedOptions> getPolicy(
            @ApiParam(required = true, value = "The ID of the exceptions policy to get.") @PathVariable("id") String id)
            throws InvalidArgumentException, AuthorizationException, ObjectNotFoundException, ConflictException, DAOException, RootException {

        // The admin check runs first here as well, so reading is limited to the same admin type as
        // writing.
        if (AdminRightsContextHolder.getCurrentAdmin().getAdminType() != ApplicationConstants.SYSTEM_ADMIN) {
            logger.error("Only system administrator is allowed to get policy!");
            throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
        }

        final String domainId = AdminRightsContextHolder.getCurrentAdmin().getDomainId();
        // Looked up in the caller's domain only. An id from another domain answers not found,
        // exactly like an id that does not exist.
        TopLevelObject foundPolicy = policyMgr.getPolicyById(id, "PolicyOverride", domainId);
        if (foundPolicy == null) {
            // The message key is passed raw here, not resolved through rb as in the authorization
            // error above.
            throw new ObjectNotFoundException("error.policy.invalidArgument.policyNotFound");
        }
        // Converts the stored policy object into the API model returned to the caller.
        return PolicyHelper.getExceptionsPolicy((PolicyOverride)foundPolicy);
    }

}
