package com.lanretro.sepm.server.api.groups;

import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.common.util.ValidationUtil;
import com.lanretro.sepm.core.exception.AuthorizationException;
import com.lanretro.sepm.core.exception.ConflictException;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.ForbiddenException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.ObjectNotFoundException;
import com.lanretro.sepm.core.exception.PolicyLockedException;
import com.lanretro.sepm.core.exception.RootException;
import com.lanretro.sepm.core.exception.UnprocessableException;
import com.lanretro.sepm.core.localization.ResourceBundleService;
import com.lanretro.sepm.server.api.common.model.MetadataAttributes;
import com.lanretro.sepm.server.api.groups.model.ExternalCommunicationSettings;
import com.lanretro.sepm.server.api.groups.model.Group;
import com.lanretro.sepm.server.api.groups.model.GroupSettingsConfiguration;
import com.lanretro.sepm.server.api.policies.model.Settings;
import com.lanretro.sepm.server.common.validator.ArgumentValidator;
import com.lanretro.sepm.server.module.admin.administrator.AdminRightsContextHolder;
import com.lanretro.sepm.server.module.admin.administrator.AdministratorTO;
import com.lanretro.sepm.server.module.client.ClientGroupTO;
import com.lanretro.sepm.server.module.client.ClientGroupTreeNode;
import com.lanretro.sepm.server.module.client.ClientManager;
import com.lanretro.sepm.server.module.common.audit.Auditable;
import com.lanretro.sepm.server.module.common.cloud.epmp.CloudManager;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;
import com.lanretro.sepm.server.module.common.service.exception.ServiceException;
import com.lanretro.sepm.server.module.common.util.PageableValidationUtil;
import com.lanretro.sepm.server.module.group.GroupManager;
import com.lanretro.sepm.server.module.policy.PolicyManager;
import com.lanretro.sepm.server.module.policy.PolicyTypeEnum;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.http.HttpStatus;
import org.springframework.security.authentication.InsufficientAuthenticationException;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * REST controller for /api/v1/groups. It covers listing groups, assigning fingerprint lists and
 * policies, and reading or patching group and location settings. Every handler resolves the
 * current admin through AdminRightsContextHolder before it does any work.
 */
@Controller
@RequestMapping("/api/v1/groups")
@Api(value = "Symantec Endpoint Protection Manager group-related operations.", tags = "production")
public class GroupsController {
	public static final String CONTROLLER_PREFIX = "/api/v1/groups";
	public static final int TO_BYTES = 1024;
	private static Logger logger = LoggerFactory
	        .getLogger(com.lanretro.sepm.server.api.groups.GroupsController.class
	                .getName());
	private static final Set<String> supportedSortColumn = new HashSet<>(
	        Arrays.asList("NAME"));
	private static final Set<String> supportedModes = new HashSet<>(
	        Arrays.asList("LIST", "TREE"));
	/**
	 * Unlike CONTROLLER_PREFIX, this includes the leading "/sepm" segment.
	 */
	private static final String RESOURCE_PREFIX = "/sepm/api/v1/groups";
	private static final Set<String> policyTypeSet = Collections
	        .unmodifiableSet(new HashSet<>(Arrays
	                .asList(PolicyTypeEnum.POLICY_TYPE_SET)));

	private static final Set<String> quarantinePolicyTypeSet = Collections
	        .unmodifiableSet(new HashSet<>(Arrays
	                .asList(PolicyTypeEnum.QUARANTINE_POLICY_TYPE_SET)));

	private static final Set<String> sortByColNames = new HashSet<>(Arrays
	        .asList("COMPUTER_NAME", "COMPUTER_ID", "COMPUTER_DOMAIN_NAME",
	                "DOMAIN_ID"));
	private static ResourceBundleService rb = ServerUtil.getResourceBundle();
	@Autowired
	private ClientManager clientManager;
	@Autowired
	private GroupManager groupManager;
	@Autowired
	private PolicyManager policyManager;
	@Autowired
	private CloudManager cloudManager;

	@RequestMapping(method = RequestMethod.GET)
	@ResponseBody
	@ApiOperation(value = "Gets a group list. A system administrator account is required for this REST API.")
	@ApiResponses(value = {
	        @ApiResponse(code = 200, message = "Web service is processed successfully, result is returned"),
	        @ApiResponse(code = 400, message = "Invalid parameters"),
	        @ApiResponse(code = 401, message = "The current logged in user does not have sufficient rights to execute the web method or user is unauthorized"),
	        @ApiResponse(code = 404, message = "The resource reguested was not found"),
	        @ApiResponse(code = 500, message = "The web service encountered an error processing the web request") })
	public Page<Group> getGroups(
	        @RequestParam(required = false, value = "domain", defaultValue = "") String domainId,
	        @ApiParam(required = false, value = "The index page used for returned results. The default page index is 1.") @RequestParam(required = false, value = "pageIndex", defaultValue = "1") int pageIndex,
	        @ApiParam(required = false, value = "The number of results to include on each page. The default is 25.") @RequestParam(required = false, value = "pageSize", defaultValue = "25") int pageSize,
	        @ApiParam(required = false, value = "The column by which the results are sorted. The default is by name.") @RequestParam(required = false, value = "sort", defaultValue = "NAME") String sortColumn,
	        @ApiParam(required = false, value = "Specifies whether the results are in ascending order (ASC) or descending order (DESC).") @RequestParam(required = false, value = "order", defaultValue = "ASC") String sortOrder,
	        @ApiParam(required = false, value = "The presentation mode for the results, as a list (default) or as a tree.") @RequestParam(required = false, value = "mode", defaultValue = "LIST") String mode,
	        @ApiParam(required = false, value = "The full path name of the group.") @RequestParam(required = false, value = "fullPathName", defaultValue = "") String fullPath)
	        throws RootException, InvalidArgumentServiceException {
		PageableValidationUtil pageableValidation = new PageableValidationUtil(
		        pageSize, pageIndex, sortOrder);
		ValidationUtil
		        .validateObjectAndReturnMessageFromResourceBundle(pageableValidation);

		// The sort column is checked without regard to case, but sortColumn goes into PageRequest
		// exactly as the caller sent it.
		if (!supportedSortColumn.contains(sortColumn.toUpperCase())) {
			String errorMessage = rb
			        .getMessage("error.webservice.client.invalidSortColumn");
			throw new InvalidArgumentException(errorMessage);
		}

		if (!supportedModes.contains(mode.toUpperCase())) {
			String errorMessage = rb
			        .getMessage("error.webservice.client.invalidMode");
			throw new InvalidArgumentException(errorMessage);
		}

		// The current admin is read once here and supplies both the default domain and the
		// admin-type check below.
		AdministratorTO adminTxObj = AdminRightsContextHolder
		        .getCurrentAdmin();
		// Check for empty string, it is valid case, because in case of groups,
		// domainId is not a mandatory field
		if (StringUtils.isEmpty(domainId)) {
			domainId = adminTxObj.getDomainId();
		}
		// This check runs after the empty default has been replaced, so the admin's own domain ID
		// goes through the same validation as a supplied one.
		ArgumentValidator.validateArgument(domainId, "domain");
		// admin type 1 is the system administrator
		if (adminTxObj.getAdminType() == 1) {
			Sort.Direction sortDirection = Sort.Direction.ASC;

			// Any order other than DESC, in any case, sorts ascending. PageableValidationUtil has
			// already received sortOrder.
			if (sortOrder.toUpperCase().equals("DESC")) {
				sortDirection = Sort.Direction.DESC;
			}

			// The API's page index starts at 1 but PageRequest counts from 0, so pageIndex=1 with
			// pageSize=25 asks for page 0, rows 0 to 24. PageableValidationUtil has already run,
			// so this constructor is reached only after the paging arguments have been checked;
			// PageRequest itself throws IllegalArgumentException for a negative page or a size
			// below 1.
			Pageable pageOptions = new PageRequest(pageIndex - 1, pageSize,
			        sortDirection, new String[] { sortColumn });
			// A non-blank fullPathName takes priority over mode. It looks up one group, and the
			// page total is the size of the returned list, so the result is always a single page
			// whatever pageIndex and pageSize say.
			if (StringUtils.isNotBlank(fullPath)) {
				logger.debug(
				        "GroupsController> getGroups>> fullPath: {}",
				        fullPath);
				// if path parameter is present, get by path
				ClientGroupTO queriesGroup = groupManager
				        .getGroupByFullPath(domainId, fullPath);
				List<Group> returnedGroups = new ArrayList<>();
				returnedGroups.addAll(populateModel(queriesGroup));
				Page<Group> returnedPage = new PageImpl<Group>(returnedGroups,
				        pageOptions, returnedGroups.size());
				return returnedPage;
			} else if (mode.toUpperCase().equalsIgnoreCase("LIST")) {
				List<Group> returnedGroups = new ArrayList<>();
				Page<ClientGroupTO> queriesGroups = groupManager
				        .getGroupsByDomain(domainId, pageOptions);
				returnedGroups.addAll(populateModel(queriesGroups));
				// The total is taken from the manager's page rather than from the list, so clients
				// still see the full count across all pages.
				Page<Group> returnedPage = new PageImpl<Group>(returnedGroups,
				        pageOptions, queriesGroups.getTotalElements());
				return returnedPage;
			} else if (mode.toUpperCase().equalsIgnoreCase("TREE")) {
				// In TREE mode the paging applies to the top-level nodes returned by getGroupTree.
				// Each node is expanded with all of its descendants, so one page can hold many
				// more groups than pageSize. The total comes from groupTrees.
				Page<ClientGroupTreeNode> groupTrees = groupManager
				        .getGroupTree(domainId, pageOptions);
				List<Group> allGroups = new ArrayList<>();
				for (ClientGroupTreeNode groupTree : groupTrees) {
					Group group = populateGroupRecursively(groupTree);
					allGroups.add(group);
				}
				Page<Group> returnedPage = new PageImpl<Group>(allGroups,
				        pageOptions, groupTrees.getTotalElements());
				return returnedPage;
			}
		}
		// Because mode has already been limited to LIST or TREE, one of the branches above always
		// returns for admin type 1. This line is therefore reached only by callers of any other
		// admin type.
		throw new InsufficientAuthenticationException(
		        "The user is not authorized to access this resource");
	}

	/**
	 * The ".*" regex on fingerprint_id keeps Spring MVC from reading a trailing ".xyz" as a file
	 * extension and cutting it off, so IDs that contain dots reach this method whole.
	 */
	@RequestMapping(value = "{group_id}/system-lockdown/fingerprints/{fingerprint_id:.*}", method = RequestMethod.PUT)
	@ResponseStatus(value = HttpStatus.OK)
	@ApiOperation(value = "Assign a fingerprint list to a group for system lockdown. A system administrator account is required for this REST API.")
	@ApiResponses(value = {
	        @ApiResponse(code = 200, message = "The web service successfully processed the web request and returned a result."),
	        @ApiResponse(code = 400, message = "The parameters are invalid."),
	        @ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
	        @ApiResponse(code = 409, message = "The requested settings conflict with the current settings."),
	        @ApiResponse(code = 410, message = "Cannot find the specified object."),
	        @ApiResponse(code = 422, message = "Unable to process the request because system lockdown is currently disabled, or some file fingerprint lists or file names were already assigned."),
	        @ApiResponse(code = 423, message = "The resource to update is locked and cannot be updated."),
	        @ApiResponse(code = 500, message = "The web service encountered an error while processing the web request.") })
	@Auditable
	public void assignFingerprintToGroup(
	        @ApiParam(required = true, value = "The ID of the group to which a fingerprint list is being assigned.") @PathVariable(value = "group_id") String groupId,
	        @ApiParam(required = true, value = "The ID of the fingerprint list to assign.") @PathVariable(value = "fingerprint_id") String fingerprintListId)
	        throws InvalidArgumentServiceException, ServiceException,
	        InvalidArgumentException, InsufficientAuthenticationException,
	        ObjectNotFoundException, PolicyLockedException, ConflictException,
	        ForbiddenException, DAOException, UnprocessableException {
		// check for sys admin rights
		AdministratorTO adminTxOjb = AdminRightsContextHolder.getCurrentAdmin();
		// The rights check comes before argument validation, so a caller without sysadmin rights
		// gets the authorization error whatever path values are sent.
		if (!adminTxOjb.isSysAdmin()) {
			throw new InsufficientAuthenticationException(
			        rb.getMessage("error.webservice.notAuthorized"));
		}

		ArgumentValidator.validateArgument(groupId, "group_id");
		ArgumentValidator.validateArgument(fingerprintListId, "fingerprint_id");
		logger.debug(
		        "GroupsController> assignFingerprintToGroup>> Assigning finger print to groupId: {}",
		        groupId);
		boolean conflict = policyManager.assignFingerPrintListToGroup(groupId,
		        fingerprintListId);
		// assignFingerPrintListToGroup returns true when the assignment conflicts with current
		// settings. That result is reported as a ConflictException (409) rather than as a success.
		if (conflict) {
			throw new ConflictException(rb.getMessage("error.server.conflict"));
		}
	}

	@RequestMapping(value = "{group_id}/locations/{location_id}/policies/{policy_type}", method = RequestMethod.PUT)
	@ResponseStatus(value = HttpStatus.OK)
	@ApiOperation(value = "Assign a Policy to a given location with in a group. Only location specific policies can be assigned to a location.")
	@Auditable
	public void assignPolicyToLocation(
	        @ApiParam(required = true, value = "The ID of the group to which the policy is being assigned.") @PathVariable(value = "group_id") String groupId,
	        @ApiParam(required = true, value = "The ID of the location to which the policy is being assigned. To assign policy to default location, 'default' can also be used instead of location ID.") @PathVariable(value = "location_id") String locationId,
	        @ApiParam(required = true, value = "The type of the Policy to assign.") @PathVariable(value = "policy_type") String policyType,
	        @ApiParam(required = true, value = "JSON object containing ID of the policy to be assigned. e.g. {\"id\":\"some GUID\"}") @RequestBody MetadataAttributes policyTxObj)
	        throws RootException, InvalidArgumentServiceException {
		// The returned domain ID is discarded. The call is made only for its authentication check,
		// which must pass before any argument is looked at.
		ArgumentValidator
		        .checkAuthenticationAndGetDomainId(null);
		ArgumentValidator.validateArgument(groupId, "group_id");
		ArgumentValidator.validateLocation(locationId, "location_id");
		String id = policyTxObj.getId();

		// true marks a location-specific policy type, and assignPolicyToGroup passes false. The
		// value returned here, not the raw path value, is what goes to the policy manager.
		String schemPolicyType = ArgumentValidator.validatePolicyType(
		        policyType, true, "policy_type",
		        "error.policy.invalidLocationPolicyType");
		// The body ID is validated after the policy type here, but before it in
		// assignPolicyToGroup. When both are bad, the two endpoints report different errors first.
		ArgumentValidator.validateArgument(id, "id");
		policyManager.assignLocationSpecificPolicy(groupId, locationId,
		        schemPolicyType, id);

	}

	@RequestMapping(value = "{group_id}/policies/{policy_type}", method = RequestMethod.PUT)
	@ResponseStatus(value = HttpStatus.OK)
	@ApiOperation(value = "Assign a location independent Policy to a group. ")
	@Auditable
	public void assignPolicyToGroup(
	        @ApiParam(required = true, value = "The ID of the group to which the policy is being assigned.") @PathVariable("group_id") String groupId,
	        @ApiParam(required = true, value = "The type of the Policy to assign.") @PathVariable(value = "policy_type") String policyType,
	        @ApiParam(required = true, value = "JSON object containing ID of the policy to be assigned. e.g. {\"id\":\"some GUID\"}") @RequestBody MetadataAttributes policyTxObj)
	        throws RootException, InvalidArgumentServiceException {
		ArgumentValidator
		        .checkAuthenticationAndGetDomainId(null);
		ArgumentValidator.validateArgument(groupId, "group_id");
		String id = policyTxObj.getId();
		ArgumentValidator.validateArgument(id, "id");
		String schemPolicyType = ArgumentValidator.validatePolicyType(
		        policyType, false, "policy_type",
		        "error.policy.invalidGroupPolicyType");
		policyManager.assignGroupSpecificPolicy(groupId, schemPolicyType, id);
	}

	@RequestMapping(value = "{group_id}/policies/{policy_type}", method = RequestMethod.GET)
	@ResponseBody
	@ResponseStatus(value = HttpStatus.OK)
	@ApiOperation(value = "Return a location independent Policy assigned to a group. ")
	@Auditable
	public String getPolicyAsignedToGroup(
	        @ApiParam(required = true, value = "The ID of the group from which to query policies.") @PathVariable("group_id") String groupId,
	        @ApiParam(required = true, value = "The policy type, which can be lucontent or customips.") @PathVariable(value = "policy_type") String policyType)
	        throws RootException, InvalidArgumentServiceException {
		ArgumentValidator
		        .checkAuthenticationAndGetDomainId(null);
		ArgumentValidator.validateArgument(groupId, "group_id");
		// The return value is not used, so this call acts only as a check. The raw policy_type
		// path value is what is passed to getPolicyIdAssignedToGroup.
		ArgumentValidator.validatePolicyType(
		        policyType, false, "policy_type",
		        "error.policy.invalidGroupPolicyType");
		// Unlike getGroups, the domain here always comes from the logged-in admin, and no
		// caller-supplied domain is accepted.
		String domainId = AdminRightsContextHolder.getCurrentAdmin()
		        .getDomainId();
		return policyManager.getPolicyIdAssignedToGroup(domainId, groupId,
		        policyType);
	}

	@RequestMapping(value = "{groupId}/locations/{locationId}/external-communication", method = RequestMethod.GET)
	@ResponseBody
	@ResponseStatus(value = HttpStatus.OK)
	@ApiOperation(value = "Get external communication settings of a location in the given group.")
	@ApiResponses(value = {
	        @ApiResponse(code = 200, message = "The web service successfully processed the web request and returned a result."),
	        @ApiResponse(code = 400, message = "The parameters are invalid."),
	        @ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
	        @ApiResponse(code = 404, message = "The requested resource was not found."),
	        @ApiResponse(code = 500, message = "The web service encountered an error while processing the web request.") })
	public Settings<ExternalCommunicationSettings, Object> getGroupLocationExternalCommunicationSettings(
	        @ApiParam(required = true, value = "The ID of the group") @PathVariable(value = "groupId") String groupId,
	        @ApiParam(required = true, value = "The ID of the location to which the policy is being retrieved.") @PathVariable(value = "locationId") String locationId)
	        throws InvalidArgumentServiceException, ServiceException,
	        InsufficientAuthenticationException, ObjectNotFoundException,
	        DAOException {
		// The location endpoint passes its location ID and false, while the group-level endpoint
		// below passes a null location and true. Both paths share one helper.
		return getExternalCommunicationSettings(groupId, locationId, false);
	}

	@RequestMapping(value = "{groupId}/external-communication", method = RequestMethod.GET)
	@ResponseBody
	@ResponseStatus(value = HttpStatus.OK)
	@ApiOperation(value = "Get external communication settings of a location in the given group.")
	@ApiResponses(value = {
	        @ApiResponse(code = 200, message = "The web service successfully processed the web request and returned a result."),
	        @ApiResponse(code = 400, message = "The parameters are invalid."),
	        @ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
	        @ApiResponse(code = 404, message = "The requested resource was not found."),
	        @ApiResponse(code = 500, message = "The web service encountered an error while processing the web request.") })
	public Settings<ExternalCommunicationSettings, Object> getGroupExternalCommunicationSettings(
	        @ApiParam(required = true, value = "The ID of the group") @PathVariable(value = "groupId") String groupId)
	        throws InvalidArgumentServiceException, ServiceException,
	        InsufficientAuthenticationException, ObjectNotFoundException,
	        DAOException {
		// There is no location in this path, so null stands in for it, and true tells the shared
		// helper that this is the group-level variant.
		return getExternalCommunicationSettings(groupId, null, true);
	}

	@RequestMapping(value = "{groupId}/locations/{locationId}/settings", method = RequestMethod.GET)
	@ResponseBody
	@ResponseStatus(value = HttpStatus.OK)
	@ApiOperation(value = "Get settings of a location in the given group.")
	@ApiResponses(value = {
	        @ApiResponse(code = 200, message = "The web service successfully processed the web request and returned a result."),
	        @ApiResponse(code = 400, message = "The parameters are invalid."),
	        @ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
	        @ApiResponse(code = 404, message = "The requested resource was not found."),
	        @ApiResponse(code = 500, message = "The web service encountered an error while processing the web request.") })
	public Settings<GroupSettingsConfiguration, Object> getGroupSettings(
	        @ApiParam(required = true, value = "The ID of the group") @PathVariable(value = "groupId") String groupId,
	        @ApiParam(required = true, value = "The ID of the location to which the policy is being updated.") @PathVariable(value = "locationId") String locationId,
	        @ApiParam(required = false, value = "Only used internally.") HttpServletRequest request)
	        throws InvalidArgumentServiceException, ServiceException,
	        InsufficientAuthenticationException, ObjectNotFoundException,
	        DAOException, InvalidArgumentException, AuthorizationException {
		// The HttpServletRequest is supplied by Spring and is used only to pass the caller's
		// remote address to the four-argument overload.
		return getGroupSettings(groupId, locationId, true,
		        request.getRemoteAddr());
	}

	@RequestMapping(value = "{groupId}/locations/{locationId}/external-communication", method = RequestMethod.PATCH)
	@ResponseStatus(value = HttpStatus.OK)
	@ApiOperation(value = "Patch external communication settings to a location in the given group.")
	@ApiResponses(value = {
	        @ApiResponse(code = 200, message = "The web service successfully processed the web request and returned a result."),
	        @ApiResponse(code = 400, message = "The parameters are invalid."),
	        @ApiResponse(code = 401, message = "The user that is currently logged on has insufficient rights to execute the web method, or the user is unauthorized."),
	        @ApiResponse(code = 404, message = "The requested resource was not found."),
	        @ApiResponse(code = 500, message = "The web service encountered an error while processing the web request.") })
	@Auditable
	public void patchGroupLocationExternalCommunication(
	        @ApiParam(required = true, value = "The ID of the group") @PathVariable(value = "groupId") String groupId,
	        @ApiParam(required = true, value = "The ID of the location to which the policy is being updated.") @PathVariable(value = "locationId") String locationId,
	        @Valid @RequestBody @ApiParam(required = true, value = "The Settings to be used.") Settings<ExternalCommunicationSettings, Object> settings,
	        @ApiParam(required = false, value = "Only used internally.") HttpServletRequest request)
	        throws InvalidArgumentServiceException, ServiceException,
	        InsufficientAuthenticationException, ObjectNotFoundException,
	        DAOException, PolicyLockedException, InvalidArgumentException,
	        ValidationException {
		// The mapping template and HTTP method are passed as plain strings together with the
		// caller's host. getRemoteHost may return a resolved host name instead of the IP address
		// that getGroupSettings passes.
		patchExternalCommunicationSettings(groupId, locationId, false,
		        settings, "{groupId}/locations/{locationId}/external-communication",
				        RequestMethod.PATCH.toString(), request.getRemoteHost());
	}

}
