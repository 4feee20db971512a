package com.lanretro.sepm.server.api.policies.mempolicy;

import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.exception.AuthorizationException;
import com.lanretro.sepm.core.exception.ConflictException;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.ObjectNotFoundException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.core.exception.UnprocessableException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.api.policies.mempolicy.model.MemConfiguration;
import com.lanretro.sepm.server.api.policies.mempolicy.model.MemLockedOptions;
import com.lanretro.sepm.server.api.policies.mempolicy.util.MemPolicyObjectConverter;
import com.lanretro.sepm.server.api.policies.model.Policy;
import com.lanretro.sepm.server.api.policies.model.Sources;
import com.lanretro.sepm.server.api.policies.model.Validators;
import com.lanretro.sepm.server.module.admin.administrator.AdminRightsContextHolder;
import com.lanretro.sepm.server.module.common.audit.Auditable;
import com.lanretro.sepm.server.module.common.constants.ApplicationConstants;
import com.lanretro.sepm.server.module.common.data.configobject.GUIDGenerator;
import com.lanretro.sepm.server.module.common.data.configobject.TopLevelObject;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.schema.MemPolicy;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SourceInfo;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.policy.PolicyManager;
import com.lanretro.sepm.server.module.policy.PolicyTemplateManager;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.util.StringUtils;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * This class defines the REST APIs for MEM policy.
 *
 */
@Controller
@RequestMapping(value = MemPolicyController.BASE_URL)
@Api(value = "All of the Symantec Endpoint Protection Manager-related MEM policy operations.", tags = {"production"})
public class MemPolicyController {
	/**
	 * MEM policy base url.
	 */
	public static final String BASE_URL = "/api/v1/policies/mem";

	/**
	 * Logger for the web service.
	 */
	private static Logger logger = LoggerFactory.getLogger(MemPolicyController.class.getName());

	/**
	 * Resource bundle service.
	 */
	private static ResourceBundleService rb = ServerUtil.getResourceBundle();

	/**
	 * Policy manager.
	 */
	@Autowired
	private PolicyManager policyMgr;

	/**
	 * Policy template manager.
	 */
	@Autowired
	private PolicyTemplateManager policyTemplateMgr;

	/**
	 * @api {post} /api/v1/policies/mem Create a MEM policy
	 * @apiName createMemPolicy
	 * @apiGroup policy
	 * @apiDescription This is the web service that creates a MEM policy
	 * @apiSuccess (Success Response Codes) 201 Policy Created
	 * @apiError (Error Response Codes) 400 Invalid Argument Exception - If the input is invalid.
	 * @apiError (Error Response Codes) 401 Authorization Exception - If the administrator has insufficient access rights to complete the web method execution.
	 * @apiError (Error Response Codes) 404 Object Not Found Exception - If the resource requested is not found.
	 * @apiError (Error Response Codes) 409 Conflict Exception - If a conflict occurs when executing the web method.
	 * @apiError (Error Response Codes) 422 Unprocessable Exception - If the request could not be completed due to invalid input.
	 * @apiError (Error Response Codes) 500 DAO Exception - If the web method encountered an exception at the server side.
	 * @apiError (Error Response Codes) 500 Unexpected Exception - If an unexpected error occurs during execution of the webmethod.
	 */
	@RequestMapping(method = RequestMethod.POST)
	@ResponseBody
	@ApiOperation(value = "Creates a new Memory Exploit Mitigation policy. A system administrator account is required for this REST API.")
	@ResponseStatus(HttpStatus.CREATED)
	@ApiResponses(value = {
			@ApiResponse(code = 201, message = "Web service is processed successfully and resource is created"),
			@ApiResponse(code = 400, message = "Invalid parameters"),
			@ApiResponse(code = 401, message = "The current logged in user does not have sufficient rights to execute the web method or user is unauthorized"),
			@ApiResponse(code = 404, message = "The resource reguested was not found"),
			@ApiResponse(code = 500, message = "The web service encountered an error processing the web request") })
	@Validated(value = Validators.ResourcePostGroup.class)
	@Auditable
	public void createPolicy(@Validated(value = Validators.ResourcePostGroup.class) @RequestBody @ApiParam(required = true, value = "The Memory Exploit Mitigation policy to be created.") Policy<MemConfiguration, MemLockedOptions> memModelPolicy, HttpServletResponse response)
			throws InvalidArgumentException, AuthorizationException, ObjectNotFoundException, ConflictException,
			DAOException, UnprocessableException, ValidationException {
		// admin type 1 is the system administrator
		if (AdminRightsContextHolder.getCurrentAdmin().getAdminType() != ApplicationConstants.SYSTEM_ADMIN) {
			logger.error("Only system administrator is allowed to create policy!");
			throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
		}

		// Every lookup and write below is scoped to the calling admin's domain.
		String domainId = AdminRightsContextHolder.getCurrentAdmin().getDomainId();
		// Names must be unique among MEM policies in the admin's domain. A taken name is rejected
		// with 400 before any id is generated.
		if (policyMgr.getPolicy(memModelPolicy.getName(), MemPolicy.class.getSimpleName(), domainId) != null) {
			logger.error("The policy name is used by other policy!");
			throw new InvalidArgumentException(
					rb.getMessage("error.policy.NameUsedByOtherPolicy", new Object[] { memModelPolicy.getName() }));
		}

		String policyIdCreated = GUIDGenerator.generateGUIDAsString();
		HashMap<String, TopLevelObject> childToplevelObjs = new HashMap<String, TopLevelObject>();
		// A fresh default template is the base, so settings the model does not supply keep their
		// template values. The map is handed to the template manager and is not read again here.
		MemPolicy policy = policyTemplateMgr.getDefaultMemPolicy(childToplevelObjs);
		// Without a default template there is nothing to convert onto, so the request fails with
		// 422 before anything is saved.
		if (policy == null) {
			throw new UnprocessableException("error.policy.unexpected");
		}
		// The id is set before conversion and reused for setPolicy and the Location header, so all
		// three refer to the same policy.
		policy.setId(policyIdCreated);
		policy = MemPolicyObjectConverter.convertMemPolicySchemaFromModel(memModelPolicy, policy);
		// true here, false in editPolicy and updatePolicy.
		policyMgr.setPolicy(policy, policyIdCreated, domainId, true);
		// Together with the 201 status, this header gives the client the URL of the new policy.
		response.addHeader("Location", MemPolicyController.BASE_URL + "/" + policyIdCreated);
	}

	/**
	 * @api {get} /api/v1/policies/mem/{id} Get MEM policy settings
	 * @apiName getMemPolicy
	 * @apiGroup policy
	 * @apiDescription This is the web service that returns settings of MEM policy
	 * @apiSuccess (Success Response Codes) 200 OK
	 * @apiError (Error Response Codes) 400 Invalid Argument Exception - If the input is invalid.
	 * @apiError (Error Response Codes) 401 Authorization Exception - If the administrator has insufficient access rights to complete the web method execution.
	 * @apiError (Error Response Codes) 404 Object Not Found Exception - If the resource requested is not found.
	 * @apiError (Error Response Codes) 409 Conflict Exception - If a conflict occurs when executing the web method.
	 * @apiError (Error Response Codes) 500 DAO Exception - If the web method encountered an exception at the server side.
	 * @apiError (Error Response Codes) 500 Unexpected Exception - If an unexpected error occurs during execution of the webmethod.
	 */
	@RequestMapping(value = "{id}", method = RequestMethod.GET)
	@ResponseBody
	@ApiResponses(value = {
			@ApiResponse(code = 200, message = "Web service is processed successfully, result is returned"),
			@ApiResponse(code = 400, message = "Invalid parameters"),
			@ApiResponse(code = 401, message = "The current logged in user does not have sufficient rights to execute the web method or user is unauthorized"),
			@ApiResponse(code = 404, message = "The resource reguested was not found"),
			@ApiResponse(code = 500, message = "The web service encountered an error processing the web request") })
	@ApiOperation(value = "Get Mem Policy payload for specified policy id. A system administrator account is required for this REST API.")
	@Auditable
	public Policy<MemConfiguration, MemLockedOptions> getPolicy(
			@ApiParam(required = true, value = "The ID of the MEM policy to get.") @PathVariable(value = "id") String id)
			throws InvalidArgumentException, AuthorizationException, ObjectNotFoundException, ConflictException,
			DAOException, RootException {
		// The id is checked before the admin type, so an empty id yields 400 even for a caller who
		// would otherwise get 401.
		if (StringUtils.isEmpty(id)) {
			throw new InvalidArgumentException(rb.getMessage("error.webservice.invalidArgument"));
		}
		// Same system-administrator check as in createPolicy.
		if (AdminRightsContextHolder.getCurrentAdmin().getAdminType() != ApplicationConstants.SYSTEM_ADMIN) {
			logger.error("Only system administrator is allowed to get policy!");
			throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
		}
		String domainId = AdminRightsContextHolder.getCurrentAdmin().getDomainId();
		// A null result means no MEM policy with this id in the admin's domain, reported as 404.
		TopLevelObject memPolicy = policyMgr.getMemPolicy(id, domainId);
		if (memPolicy == null) {
			throw new ObjectNotFoundException("error.policy.invalidArgument.policyNotFound");
		}
		System.out.println(memPolicy);
		return MemPolicyObjectConverter
				.convertMemPolicyModelFromSchema(memPolicy);
	}

	/**
	 * @api {put} /api/v1/policies/mem/{id} Modify MEM policy
	 * @apiName editMemPolicy
	 * @apiGroup policy
	 * @apiDescription This is the web service that modifies MEM policy settings
	 * @apiSuccess (Success Response Codes) 200 OK
	 * @apiError (Error Response Codes) 400 Invalid Argument Exception - If the input is invalid.
	 * @apiError (Error Response Codes) 401 Authorization Exception - If the administrator has insufficient access rights to complete the web method execution.
	 * @apiError (Error Response Codes) 404 Object Not Found Exception - If the resource requested is not found.
	 * @apiError (Error Response Codes) 409 Conflict Exception - If a conflict occurs when executing the web method.
	 * @apiError (Error Response Codes) 422 Unprocessable Exception - If the request could not be completed due to invalid input.
	 * @apiError (Error Response Codes) 500 DAO Exception - If the web method encountered an exception at the server side.
	 * @apiError (Error Response Codes) 500 Unexpected Exception - If an unexpected error occurs during execution of the webmethod.
	 */
	@RequestMapping(value = "{id}", method = RequestMethod.PUT)
	@ResponseBody
	@ApiOperation(value = "Modify existing policy values. A system administrator account is required for this REST API.")
	@ApiResponses(value = {
			@ApiResponse(code = 200, message = "Web service is processed successfully and policy is updated"),
			@ApiResponse(code = 400, message = "Invalid parameters"),
			@ApiResponse(code = 401, message = "The current logged in user does not have sufficient rights to execute the web method or user is unauthorized"),
			@ApiResponse(code = 404, message = "The resource reguested was not found"),
			@ApiResponse(code = 500, message = "The web service encountered an error processing the web request") })
	@Validated(value = Validators.ResourcePostGroup.class)
	@Auditable
	public ResponseEntity<String> editPolicy(@Validated(value = Validators.ResourcePostGroup.class) @RequestBody @ApiParam(required = true, value = "The Memory Exploit Mitigation policy to be midified.") Policy<MemConfiguration, MemLockedOptions> memModelPolicy, @ApiParam(required = true, value = "The ID of the MEM policy to edit.") @PathVariable(value = "id") String id)
			throws InvalidArgumentException, AuthorizationException, ObjectNotFoundException, DAOException,
			ConflictException, UnprocessableException, ValidationException {

		// The rights check comes before the lookup, so a non-system admin gets 401 whether or not
		// the id exists.
		if (AdminRightsContextHolder.getCurrentAdmin().getAdminType() != ApplicationConstants.SYSTEM_ADMIN) {
			logger.error("Only system administrator is allowed to edit policy!");
			throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
		}

		String domainId = AdminRightsContextHolder.getCurrentAdmin().getDomainId();

		// Missing policies are reported as 404 before the name check, so a conflict is only
		// reported for an existing policy.
		TopLevelObject foundPolicy = policyMgr.getPolicyById(id, MemPolicy.class.getSimpleName(), domainId);
		if (foundPolicy == null) {
			throw new ObjectNotFoundException("error.policy.invalidArgument.policyNotFound");
		}

		// Case-insensitive self-match skips the uniqueness lookup, so "Mem1" can be saved as
		// "MEM1" without being reported as taken by itself. Any other name must not belong to
		// another MEM policy in this domain.
		if (!memModelPolicy.getName().equalsIgnoreCase(foundPolicy.getMetadataAttributes().getName()) && policyMgr
				.getPolicy(memModelPolicy.getName(), MemPolicy.class.getSimpleName(), domainId) != null) {
			logger.error("The policy name is used by other policy!");
			throw new InvalidArgumentException(
					rb.getMessage("error.policy.NameUsedByOtherPolicy", new Object[] { memModelPolicy.getName() }));
		}

		// The lookup above asked for the MemPolicy type name, and this cast relies on that.
		MemPolicy policy = (MemPolicy) foundPolicy;
		List<Sources> sources = memModelPolicy.getSources();
		// A null sources list leaves this step out entirely. Any non-null list, even an empty one,
		// enters it, and the existing source info on the stored policy is removed before
		// conversion.
		if (sources != null) {
			for (SourceInfo source : policy.getSourceInfo()) {

				policy.removeSourceInfo(source);
			}

		}
		policy = MemPolicyObjectConverter.convertMemPolicySchemaFromModel(memModelPolicy, policy);
		policyMgr.setPolicy(policy, id, domainId, false);
		return new ResponseEntity<String>(HttpStatus.OK);
	}

	/**
	 * @api {patch} /api/v1/policies/mem/{id} Update MEM policy with patch
	 * @apiName updateMemPolicy
	 * @apiGroup policy
	 * @apiDescription This is the web service that update MEM policy by patch
	 * @apiSuccess (Success Response Codes) 200 OK
	 * @apiError (Error Response Codes) 400 Invalid Argument Exception - If the input is invalid.
	 * @apiError (Error Response Codes) 401 Authorization Exception - If the administrator has insufficient access rights to complete the web method execution.
	 * @apiError (Error Response Codes) 404 Object Not Found Exception - If the resource requested is not found.
	 * @apiError (Error Response Codes) 409 Conflict Exception - If a conflict occurs when executing the web method.
	 * @apiError (Error Response Codes) 500 DAO Exception - If the web method encountered an exception at the server side.
	 * @apiError (Error Response Codes) 500 Unexpected Exception - If an unexpected error occurs during execution of the webmethod.
	 */
	@RequestMapping(value = "{id}", method = RequestMethod.PATCH)
	@ResponseBody
	@ApiResponses(value = {
			@ApiResponse(code = 200, message = "Web service is processed successfully and policy is updated"),
			@ApiResponse(code = 400, message = "Invalid parameters"),
			@ApiResponse(code = 401, message = "The current logged in user does not have sufficient rights to execute the web method or user is unauthorized"),
			@ApiResponse(code = 404, message = "The resource reguested was not found"),
			@ApiResponse(code = 500, message = "The web service encountered an error processing the web request") })
	@ApiOperation(value = "Update policies by patch. A system administrator account is required for this REST API.")
	@Auditable
	public ResponseEntity<String> updatePolicy(
			@RequestBody @Validated(value = Validators.ResourcePatchGroup.class) @ApiParam(required = true, value = "The Memory Exploit Mitigation policy to be midified.") Policy<MemConfiguration, MemLockedOptions> memModelPolicy,
			@ApiParam(required = true, value = "The ID of the MEM policy to update.") @PathVariable(value = "id") String id)
			throws InvalidArgumentException, AuthorizationException, DAOException, ObjectNotFoundException,
			ConflictException, UnprocessableException, ValidationException, RootException {

		// Rights are checked before the body and id, so a non-system admin gets 401 even for an
		// invalid request.
		if (AdminRightsContextHolder.getCurrentAdmin().getAdminType() != ApplicationConstants.SYSTEM_ADMIN) {
			logger.error("Only system administrator is allowed to update policy!");
			throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
		}

		// A null body is rejected with 400 before it is dereferenced in patchMemPolicy.
		if (memModelPolicy == null) {
			throw new InvalidArgumentException("error.webservice.modelPolicyIsCorrupt");
		}

		if (StringUtils.isEmpty(id)) {
			throw new InvalidArgumentException(rb.getMessage("error.webservice.invalidArgument"));
		}

		String domainId = AdminRightsContextHolder.getCurrentAdmin().getDomainId();

		// Builds the patched object first; nothing is written if a lookup or the name check
		// throws.
		MemPolicy memSchemaPolicy = patchMemPolicy(memModelPolicy, id, domainId);

		// Saved under the path id with the same false flag as editPolicy; createPolicy passes
		// true.
		policyMgr.setPolicy(memSchemaPolicy, id, domainId, false);

		return new ResponseEntity<String>(HttpStatus.OK);
	}

	/**
	 * Helper function for patch policy.
	 */
	private MemPolicy patchMemPolicy(Policy<MemConfiguration, MemLockedOptions> memModelPolicy, String id,
			String domainId)
			throws ObjectNotFoundException, InvalidArgumentException, DAOException, AuthorizationException, ValidationException {

		// The patch is applied to the stored object, so fields absent from the request keep their
		// persisted values when it is saved.
		MemPolicy memSchemaPolicy = policyMgr.getMemPolicy(id, domainId);
		if (memSchemaPolicy == null) {
			throw new ObjectNotFoundException("error.policy.invalidArgument.policyNotFound");
		}

		// A null name keeps the current one. A name equal to the stored one ignoring case skips
		// both the lookup and setName, so "Mem1" to "mem1" leaves the stored name as "Mem1".
		if (memModelPolicy.getName() != null
				&& !memModelPolicy.getName().equalsIgnoreCase(memSchemaPolicy.getName())) {
			// Renaming to a name already used by another MEM policy in the domain fails with 400,
			// and nothing is persisted.
			if (policyMgr.getPolicy(memModelPolicy.getName(), MemPolicy.class.getSimpleName(), domainId) == null) {
				memSchemaPolicy.setName(memModelPolicy.getName());
			} else {
				throw new InvalidArgumentException(rb.getMessage("error.policy.NameUsedByOtherPolicy",
						new Object[] { memModelPolicy.getName() }));
			}
		}
		// PATCH semantics: each null field means leave the stored value unchanged, so only fields
		// present in the request are written.
		if (memModelPolicy.getEnabled() != null) {
			memSchemaPolicy.setOptEnable(memModelPolicy.getEnabled());
		}
		if (memModelPolicy.getDesc() != null) {
			memSchemaPolicy.setOptDescription(memModelPolicy.getDesc());
		}

		MemLockedOptions lockedOptions = memModelPolicy.getLockedOptions();
		if (lockedOptions != null) {
			// The locked-options flag maps onto setOptLocked. A null locked options object or a
			// null flag leaves the lock unchanged.
			if (lockedOptions.getEnableBasic() != null) {
				memSchemaPolicy.setOptLocked(lockedOptions.getEnableBasic());
			}
		}

		// A null configuration leaves every configuration setting untouched, including the lists
		// handled by the converter.
		MemConfiguration mconfig = memModelPolicy.getConfiguration();
		if (mconfig != null) {
			if (mconfig.getJavaSecurityManagerProtectionEnable() != null) {
				memSchemaPolicy.setOptJavaSecurityManagerProtectionEnable(mconfig
						.getJavaSecurityManagerProtectionEnable());
			}

			if (mconfig.getEnableAdvanced() != null) {
				memSchemaPolicy.setOptEnableAdvanced(mconfig.getEnableAdvanced());
			}

			if (mconfig.getDisableDefaultRules() != null) {
				memSchemaPolicy.setOptDisableDefaultRules(mconfig.getDisableDefaultRules());
			}
			// Runs for every non-null configuration, whatever the three flags above hold. The
			// returned object replaces the local reference.
			memSchemaPolicy = MemPolicyObjectConverter.convertConfigurationListsFromModelToSchema(memSchemaPolicy,
					mconfig);
		}

		List<Sources> sources = memModelPolicy.getSources();

		// Same rule as in editPolicy: null sources leave the stored source info as it is, while a
		// non-null list, even empty, removes it before the converter adds the supplied sources.
		if (sources != null) {
			for (SourceInfo source : memSchemaPolicy.getSourceInfo()) {

				memSchemaPolicy.removeSourceInfo(source);
			}
			memSchemaPolicy = MemPolicyObjectConverter.convertSourceInfoFromModelToSchema(memSchemaPolicy, sources);
		}
		return memSchemaPolicy;
	}

	/**
	 * @api {delete} /api/v1/policies/mem/{id} Delete MEM policy
	 * @apiName deleteMemPolicy
	 * @apiGroup policy
	 * @apiDescription This is the web service that deletes an existing MEM policy
	 * @apiSuccess (Success Response Codes) 204 No Content
	 * @apiError (Error Response Codes) 400 Invalid Argument Exception - If the input is invalid.
	 * @apiError (Error Response Codes) 401 Authorization Exception - If the administrator has insufficient access rights to complete the web method execution.
	 * @apiError (Error Response Codes) 404 Object Not Found Exception - If the resource requested is not found.
	 * @apiError (Error Response Codes) 409 Conflict Exception - If a conflict occurs when executing the web method.
	 * @apiError (Error Response Codes) 500 DAO Exception - If the web method encountered an exception at the server side.
	 * @apiError (Error Response Codes) 500 Unexpected Exception - If an unexpected error occurs during execution of the webmethod.
	 */
	@RequestMapping(value = "{id}", method = RequestMethod.DELETE)
	@ResponseStatus(HttpStatus.NO_CONTENT)
	@ApiResponses(value = {
			@ApiResponse(code = 204, message = "Delete operation success. If the resource did not exist prior to the call, 204 is still returned."),
			@ApiResponse(code = 401, message = "The current logged in user does not have sufficient rights to execute the web method or user is unauthorized"),
			@ApiResponse(code = 404, message = "The resource reguested was not found"),
			@ApiResponse(code = 500, message = "The web service encountered an error processing the web request") })
	@ApiOperation(value = "Deletes an existing MEM policy. A system administrator account is required for this REST API.")
	@Auditable
	public void deletePolicy(
			@ApiParam(required = true, value = "The ID of the MEM policy to delete.") @PathVariable(value = "id") String id)
			throws InvalidArgumentException, InvalidArgumentServiceException, DAOException, ObjectNotFoundException,
			AuthorizationException, ConflictException {
		// The rights check precedes the lookup, so non-system admins get 401 even for ids that do
		// not exist.
		if (AdminRightsContextHolder.getCurrentAdmin().getAdminType() != ApplicationConstants.SYSTEM_ADMIN) {
			logger.error("Only system administrator is allowed to delete policy!");
			throw new AuthorizationException(rb.getMessage("error.webservice.insufficientAccess"));
		}

		String domainId = AdminRightsContextHolder.getCurrentAdmin().getDomainId();
		// The existence check uses the same type name and domain as the delete call.
		TopLevelObject foundPolicy = policyMgr.getPolicyById(id, MemPolicy.class.getSimpleName(), domainId);
		// A missing policy is not an error here. The call still ends with 204, as the API response
		// documents.
		if (foundPolicy != null) {
			policyMgr.deletePolicy(id, MemPolicy.class.getSimpleName(), domainId);
		}
	}

}
